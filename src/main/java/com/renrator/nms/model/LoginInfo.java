/*
 * Carries what a client supplies at login: user name, password, an int-encoded IP address, a
 * chosen mesh, a view type and a context, plus flags for special login modes. It is Serializable,
 * so it can travel between client and server, and Cloneable, with getClone returning a
 * field-by-field copy. The fields bridgeInterface, fakePasswordToGetMeshes and clientId are
 * transient, so after deserialization they hold false, false and 0 rather than the sender's
 * values. The context and view-type constants are declared at the end of the class.
 */
package com.renrator.nms.model;

import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorIpAddress;

import java.io.Serializable;

public class LoginInfo implements Serializable, Cloneable {

    /**
     * Yields a login with null user name, null password and address 0; the other fields keep their
     * declared defaults.
     */
    public LoginInfo() {
        this(null, null, 0);
    }

    /**
     * The address is kept as an int; toString converts it to text through
     * RenratorIpAddress.getIpAddressString.
     */
    public LoginInfo(String username, String password, int ipAddress) {
        this.username = username;
        this.password = password;
        this.ipAddress = ipAddress;
    }

    public void setChatString(String chatString) {
        this.chatString = chatString;
    }

    public String getChatString() {
        return chatString;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUsername() {
        return username;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPassword() {
        return password;
    }

    public int getIpAddress() {
        return ipAddress;
    }

    public void setIpAddress(int ipAddress) {
        this.ipAddress = ipAddress;
    }

    /**
     * Defaults to MESH (1); PTMP (2) is the other constant declared for it, though the setter
     * accepts any int.
     */
    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    /**
     * An unset context reads 0, the same value as UNKNOWN_CONTEXT.
     */
    public int getContext() {
        return context;
    }

    public void setContext(int context) {
        this.context = context;
    }

    public int getMeshId() {
        return meshId;
    }

    public void setMeshId(int meshId) {
        this.meshId = meshId;
    }

    public boolean isBridgeInterface() {
        return bridgeInterface;
    }

    public void setBridgeInterface(boolean bridgeInterface) {
        this.bridgeInterface = bridgeInterface;
    }

    /**
     * Only the address is printed, so logging this object leaves out the user name and password.
     */
    public String toString() {
        return "LoginInfo for " + RenratorIpAddress.getIpAddressString(ipAddress);
    }

    /**
     * This and getFakePasswordToGetMeshes below read the same transient flag.
     */
    public boolean isFakePasswordToGetMeshes() {
        return fakePasswordToGetMeshes;
    }

    public void setFakePasswordToGetMeshes(boolean fakePasswordToGetMeshes) {
        this.fakePasswordToGetMeshes = fakePasswordToGetMeshes;
    }

    public boolean getFakePasswordToGetMeshes() {
        return fakePasswordToGetMeshes;
    }

    public boolean isLogOff() {
        return logOff;
    }

    public void setLogOff(boolean logOff) {
        this.logOff = logOff;
    }

    public int getUserSpecifiedMeshId() {
        return userSpecifiedMeshId;
    }

    public void setUserSpecifiedMeshId(int userSpecifiedMeshId) {
        this.userSpecifiedMeshId = userSpecifiedMeshId;
    }

    public boolean isPreLoad() {
        return preLoad;
    }

    public void setPreLoad(boolean preLoad) {
        this.preLoad = preLoad;
    }

    public int getForceMeshId() {
        return forceMeshId;
    }

    public void setForceMeshId(int forceMeshId) {
        this.forceMeshId = forceMeshId;
    }

    /**
     * clientId is transient, so a deserialized copy reports 0 here until set again.
     */
    public long getClientId() {
        return clientId;
    }

    public void setClientId(long clientId) {
        this.clientId = clientId;
    }
    
    /**
     * Object.clone copies fields shallowly, so the copy shares the String references; if cloning
     * throws, the error is logged and null is returned, so callers must handle null.
     */
    public LoginInfo getClone () {
	LoginInfo loginInfo = null;
	try {
	    loginInfo = (LoginInfo) clone();
	} catch (Exception dbEx) {
	    Debug.error(dbEx);
	}
	return loginInfo;
    }
    private String username;
    private String password;
    private int ipAddress;
    private String chatString;
    private int context;
    /**
     * Separate from forceMeshId and userSpecifiedMeshId; each has its own setter and none is
     * derived from another here.
     */
    private int meshId;		// new mesh selected
    private int forceMeshId;	// specifies mesh to be forcefully logged in

    private int userSpecifiedMeshId; //user specified mesh for MRM/SBM

    private boolean preLoad = false; //for special handling during readOnly preLoad

    private int viewType = MESH;
    /**
     * Transient: not written by serialization and false after reading back.
     */
    private transient boolean bridgeInterface = false;
    private transient boolean fakePasswordToGetMeshes = false;
    private transient long clientId;
    
    private boolean logOff = false;

    /**
     * 0 matches the default of the context field, so a LoginInfo whose context is never set reads
     * as this value.
     */
    public static final int UNKNOWN_CONTEXT = 0;
    public static final int MRM_CONTEXT = 1;
    public static final int NMS_NODE_CONTEXT = 2;
    public static final int MRM_CONFIG_CONTEXT = 3;
    public static final int SERVER_CONTEXT = 4;

    /**
     * Initial value of viewType.
     */
    public static final int MESH = 1;

    public static final int PTMP = 2;
}
