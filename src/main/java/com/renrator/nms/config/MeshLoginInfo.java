package com.renrator.nms.config;

import com.renrator.nms.crypt.StringEncrypter;
import com.renrator.nms.util.RenratorUtil;
import com.renrator.nms.util.MrmLogManager;
import com.renrator.nms.util.NmsLogManager;

import java.io.Serializable;

/**
 * Login details for one mesh. userName and password hold encrypted text when set through
 * saveUserName and saveClearTextPwd. The plain getters and setters pass the stored form unchanged,
 * which is what XML bean encoding and decoding of this class read and write.
 */
public class MeshLoginInfo implements Serializable {

    private int userSpecifiedMeshId ;
    /**
     * IP address held as an int and compared by value with LoginInfo.getIpAddress() when looking
     * for preloaded entries.
     */
    private int meshIp ;


    private String userName ;
    private String password ;

    //
    // To indicate that this is a mesh pre-loaded on a discovered node
    // 
    private boolean preLoadedMesh ;

    //
    // To indicate that this is a mesh added manually to NMS
    // 
    private boolean manualAddMesh ;


    /**
     * New entries start as not manually added and not preloaded.
     */
    public MeshLoginInfo (){
       setManualAddMesh (false);
   }

    /**
     * @return Returns the mesh ID.
     */
    public int getUserSpecifiedMeshId() {
        return userSpecifiedMeshId;
    }
    /**
     * @param userSpecifiedMeshId The mesh ID to set.
     */
    public void setUserSpecifiedMeshId(int userSpecifiedMeshId) {
        this.userSpecifiedMeshId = userSpecifiedMeshId;
    }
    /**
     * @return Returns the associated IP address.
     */
    public int getMeshIp() {
        return meshIp;
    }
    /**
     * @param meshIp The  IP address to set.
     */
    public void setMeshIp(int meshIp) {
        this.meshIp = meshIp;
    }
    /**
     * @return the userName
     */
    public String getUserName() {
        return userName;
    }
    /**
     * @param userName the userName to set
     */
    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * Returns the decrypted user name. If decryption throws or yields null, it returns an empty
     * string, so callers never get null.
     */
    public String retrieveUserName(){
        String ret = null;
        try {
            ret = RenratorUtil.getConfigEncrypter().decrypt(userName);
        } catch (StringEncrypter.EncryptionException e) {
            NmsLogManager.getLogger().severe("Mesh userName decryption failed");
        }
        if(ret == null)
            ret = "";
        return ret;
    }

    /**
     * If encryption fails, the error is only logged and the previously stored value stays in
     * place.
     */
    public void saveUserName(String clearUserName){
        try {
            this.userName = RenratorUtil.getConfigEncrypter().encrypt(clearUserName);
        } catch (StringEncrypter.EncryptionException e) {
            NmsLogManager.getLogger().severe("Mesh userName encryption failed");
        }
    }

    /**
     * If encryption fails, the error is only logged and the previously stored password is kept.
     */
    public void saveClearTextPwd(String clearPassword){
        try {
            this.password = RenratorUtil.getConfigEncrypter().encrypt(clearPassword);
        } catch (StringEncrypter.EncryptionException e) {
            NmsLogManager.getLogger().severe("Mesh login password encryption failed");
        }
    }

      /**
       * Same contract as retrieveUserName: an empty string is returned instead of null on any
       * failure.
       */
      public String retrieveClearTextPwd(){
        String ret = null;
        try {
            ret = RenratorUtil.getConfigEncrypter().decrypt(password);

            MrmLogManager.getLogger().info("MeshLoginInfo: IP Address "+meshIp + "Username "+userName);
        } catch (StringEncrypter.EncryptionException e) {
            NmsLogManager.getLogger().severe("Mesh login password decryption failed");
        }
        if(ret == null)
            ret = "";
        return ret;
    }
   /**
     * @return the password
     */
    public String getPassword() {
        return password;
    }
    /**
     * @param password the password to set
     */
    public void setPassword(String password) {
        this.password = password;
    }
    /**
     * @return the preLoadedMesh
     */
    public boolean isPreLoadedMesh() {
        return preLoadedMesh;
    }
    /**
     * @param preLoadedMesh the preLoadedMesh to set
     */
    public void setPreLoadedMesh(boolean preLoadedMesh) {
        this.preLoadedMesh = preLoadedMesh;
    }
    /**
     * @return the manualAddMesh
     */
    public boolean isManualAddMesh() {
        return manualAddMesh;
    }
    /**
     * @param manualAddMesh the manualAddMesh to set
     */
    public void setManualAddMesh(boolean manualAddMesh) {
        this.manualAddMesh = manualAddMesh;
    }
}
