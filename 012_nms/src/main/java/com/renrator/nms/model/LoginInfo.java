/*
 * Holds one client's login details as a serializable bean: username, password, an int-encoded
 * address, a context code, several mesh ids and a few session flags. Fields marked transient
 * (bridgeInterface, fakePasswordToGetMeshes, clientId) are skipped by Java serialization, so a
 * deserialized copy has them as false or 0. The text form names only the address.
 */
package com.renrator.nms.model;

import com.renrator.nms.util.RenratorIpAddress;

import java.io.Serializable;

public class LoginInfo implements Serializable
{
    private String username;
    private String password;
    /**
     * The address is held as an int and turned into text by RenratorIpAddress.getIpAddressString.
     */
    private int ipAddress;
    /**
     * The three mesh id fields all default to 0 and are never checked against one another here.
     */
    private String chatString;
    private int context;
    private int meshId;
    private int forceMeshId;
    private int userSpecifiedMeshId;
    private boolean preLoad = false;
    /**
     * Transient, so this flag does not travel with a serialized copy and comes back false.
     */
    private transient boolean bridgeInterface = false;
    private transient boolean fakePasswordToGetMeshes = false;
    /**
     * Transient as well, so a deserialized copy reports client id 0 until setClientId is called.
     */
    private transient long clientId;
    private boolean logOff = false;
    
    /**
     * The context field defaults to 0, which equals UNKNOWN_CONTEXT until setContext is called.
     */
    public static final int UNKNOWN_CONTEXT = 0;
    public static final int MRM_CONTEXT = 1;
    public static final int NMS_NODE_CONTEXT = 2;
    public static final int MRM_CONFIG_CONTEXT = 3;
    
    /**
     * Delegates to the three-argument constructor with null username and password and address 0.
     */
    public LoginInfo()
    {
        this(null, null, 0);
    }
    
    public LoginInfo(String username, String password, int ipAddress)
    {
        super();
        this.username = username;
        this.password = password;
        this.ipAddress = ipAddress;
    }
    public void setChatString(String chatString)
    {
        this.chatString = chatString;
    }
    public String getChatString()
    {
        return chatString;
    }
    public void setUsername(String username)
    {
        this.username = username;
    }
    public String getUsername()
    {
        return username;
    }
    public void setPassword(String password)
    {
        this.password = password;
    }
    public String getPassword()
    {
        return password;
    }
    public int getIpAddress()
    {
        return ipAddress;
    }
    public void setIpAddress(int ipAddress)
    {
        this.ipAddress = ipAddress;
    }
    public int getContext()
    {
        return context;
    }
    public void setContext(int context)
    {
        this.context = context;
    }
    public int getMeshId()
    {
        return meshId;
    }
    public void setMeshId(int meshId)
    {
        this.meshId = meshId;
    }
    public boolean isBridgeInterface()
    {
        return bridgeInterface;
    }
    public void setBridgeInterface(boolean bridgeInterface)
    {
        this.bridgeInterface = bridgeInterface;
    }
    
    /**
     * Leaves out username and password; the address is rendered as text, so the output is
     * "LoginInfo for " followed by that text.
     */
    public String toString()
    {
        return "LoginInfo for " + RenratorIpAddress.getIpAddressString(ipAddress);
    }
    public boolean isFakePasswordToGetMeshes()
    {
        return fakePasswordToGetMeshes;
    }
    public void setFakePasswordToGetMeshes(boolean fakePasswordToGetMeshes)
    {
        this.fakePasswordToGetMeshes = fakePasswordToGetMeshes;
    }
    /**
     * Reads the same field as isFakePasswordToGetMeshes, so both getters always agree.
     */
    public boolean getFakePasswordToGetMeshes()
    {
        return fakePasswordToGetMeshes;
    }
    public boolean isLogOff()
    {
        return logOff;
    }
    public void setLogOff(boolean logOff)
    {
        this.logOff = logOff;
    }
    public int getUserSpecifiedMeshId()
    {
        return userSpecifiedMeshId;
    }
    public void setUserSpecifiedMeshId(int userSpecifiedMeshId)
    {
        this.userSpecifiedMeshId = userSpecifiedMeshId;
    }
    public boolean isPreLoad()
    {
        return preLoad;
    }
    public void setPreLoad(boolean preLoad)
    {
        this.preLoad = preLoad;
    }
    public int getForceMeshId()
    {
        return forceMeshId;
    }
    public void setForceMeshId(int forceMeshId)
    {
        this.forceMeshId = forceMeshId;
    }
    
    public long getClientId()
    {
        return clientId;
    }
    
    public void setClientId(long clientId)
    {
        this.clientId = clientId;
    }
}
