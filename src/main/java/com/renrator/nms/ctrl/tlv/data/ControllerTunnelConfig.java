/*
 * Holds one controller's tunnel settings and saves them to and loads them from the
 * ControllerNbrTunnelConfig table, where a row is keyed by cUniqueId and ctrlId. Setters called
 * with a chgFlag of false set a bit in chgStatus, but only when the value actually changes.
 * validateControllerTunnelConfig and updateDb then act only on the fields whose bits are set. The
 * AES key is held as clear text in memory: getAesKey encrypts it on the way to the database, and
 * setAesKey, used by queryDb, decrypts it on the way back. Only setChgStatus clears chgStatus, so
 * callers must reset it themselves after saving.
 */
package com.renrator.nms.ctrl.tlv.data;

import com.renrator.nms.crypt.StringEncrypter;
import com.renrator.nms.ctrl.tlv.ControllerTlvConstants;
import com.renrator.nms.ctrl.util.ControllerLogManager;
import com.renrator.nms.ctrl.util.ControllerResult;
import com.renrator.nms.database.DbOperations;
import com.renrator.nms.util.RenratorUtil;
import com.renrator.nms.util.NmsException;
import com.renrator.nms.util.NmsLogManager;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.Calendar;

/**
 * This class is used to collect and retrieve the Tunnel configuration
 * between the various devices in the system.
 *
 */
public class ControllerTunnelConfig implements ControllerTlvConstants, Serializable,
                                               Cloneable, DbOperations 
{

    /**
     * Used with cUniqueId as the row key in every database statement here.
     */
    private int ctrlId;
    /**
     * Not written to the database or the config string, and not tracked in chgStatus.
     */
    private int ctrlIpAddress;
    /**
     * Change bit 2; validated with RenratorUtil.validateIpAddr(value, false).
     */
    private int localIpAddr;
    /**
     * Change bit 4.
     */
    private int remoteIpAddr;
    /**
     * Change bit 8; the only address validated with the second validateIpAddr argument set to
     * true.
     */
    private int subNetMask;
    /**
     * Change bit 0x10.
     */
    private int gatewayIpAddr;
    /**
     * Change bit 0x20; validation accepts only 0 or 1, and 1 also requires the key length check.
     */
    private byte aesType;
    /**
     * Clear-text key, change bit 0x40; it starts empty so the equals comparison in
     * saveClearTxtAesKey has a non-null receiver on first use.
     */
    private String aesKey ="";
    /**
     * Change bit 0x80; it starts empty for the same equals comparison in setTunnelName.
     */
    private String tunnelName = "";
    /**
     * Written by insertIntoDb and read by queryDb, but it has no change bit, so updateDb never
     * writes it.
     */
    private int tunnelInterfaceId;
    /**
     * Not persisted or validated by any method here.
     */
    private byte tunnelStatus;
    /**
     * DEFAULT_OPERATION is a static compile-time constant, so it is already set when this instance
     * field is initialized, even though it is declared later.
     */
    private byte addFlag = DEFAULT_OPERATION;
    // bit flags marking which fields were changed since the last reset
    private int chgStatus;
    /**
     * (byte)0xFF is -1 as a signed Java byte.
     */
    private static final byte DEFAULT_OPERATION = (byte)0xFF;
    /**
     * constructor
     */
    public ControllerTunnelConfig() 
    {
    }
    
    /**
     * constructor
     * 
     * @param ctrlId
     */
    public ControllerTunnelConfig(int ctrlId)
    {
      this.ctrlId = ctrlId;
    }
    
    /**
     * @return the ipAddress
     */
    public int getCtrlIpAddress()
    {
        return ctrlIpAddress;
    }
    /**
     * @param ipAddress the ipAddress to set
     */
    public void setCtrlIpAddress(int ipAddress) 
    {
        ctrlIpAddress = ipAddress;
    }
    /**
     * @return the localIpAddr
     */
    public int getLocalIpAddr() 
    {
        return localIpAddr;
    }
    /**
     * @param localIpAddr the localIpAddr to set
     */
    public void setLocalIpAddr(int localIpAddr) 
    {
        // Passes false so a differing value is recorded in chgStatus.
        setLocalIpAddr(localIpAddr, false);
    }
    
    /**
     * With chgFlag true the value is stored without setting a bit; setting an unchanged value does
     * nothing either way. Example: with chgStatus 0, a new local address gives 2, then a new mask
     * gives 2|8 = 10.
     */
    public void setLocalIpAddr(int localIpAddr, boolean chgFlag)
    {
        if (this.localIpAddr != localIpAddr){
            this.localIpAddr = localIpAddr;
            if(!chgFlag) {
                this.chgStatus |= 2;
            }
        }
    }
    
    /**
     * @return the subNetMask
     */
    public int getSubNetMask() {
        return subNetMask;
    }
    /**
     * @param subNetMask the subNetMask to set
     */
    public void setSubNetMask(int subNetMask) {
        setSubNetMask(subNetMask, false);
    }
    
    /**
     * Same pattern as setLocalIpAddr, using bit 8.
     */
    public void setSubNetMask(int subNetMask, boolean chgFlag) 
    {
        if (this.subNetMask != subNetMask){
            this.subNetMask = subNetMask;
            if(!chgFlag) {
                this.chgStatus |= 8;
            }
        }
    }
    
    /**
     * @return the gatewayIpAddr
     */
    public int getGatewayIpAddr() {
        return gatewayIpAddr;
    }
    /**
     * @param gatewayIpAddr the gatewayIpAddr to set
     */
    public void setGatewayIpAddr(int gatewayIpAddr) {
        setGatewayIpAddr(gatewayIpAddr, false);
    }
    
    /**
     * Same pattern, using bit 0x10.
     */
    public void setGatewayIpAddr(int gatewayIpAddr, boolean chgFlag) 
    {
        if (this.gatewayIpAddr != gatewayIpAddr){
            this.gatewayIpAddr = gatewayIpAddr;
            if(!chgFlag) {
                this.chgStatus |= 0x10;
            }
        }
    }
    
    /**
     * @return the remoteIpAddr
     */
    public int getRemoteIpAddr() {
        return remoteIpAddr;
    }
    /**
     * @param remoteIpAddr the remoteIpAddr to set
     */
    public void setRemoteIpAddr(int remoteIpAddr) {
        setRemoteIpAddr(remoteIpAddr, false);
    }
    
    /**
     * Same pattern, using bit 4.
     */
    public void setRemoteIpAddr(int remoteIpAddr, boolean chgFlag) 
    {
        if (this.remoteIpAddr != remoteIpAddr){
            this.remoteIpAddr = remoteIpAddr;
            if(!chgFlag) {
                this.chgStatus |= 4;
            }
        }
    }
    
    /**
     * @return the aesType
     */
    public byte getAesType() {
        return aesType;
    }
    
    /**
     * @param aesType the aesType to set
     */
    public void setAesType(byte aesType, boolean chgFlag) 
    {
        // Same pattern, using bit 0x20.
        if (this.aesType != aesType){
            this.aesType = aesType;
            if(!chgFlag) {
                this.chgStatus |= 0x20;
            }
        }
    }
    
    public void setAesType(byte aesType) {
        setAesType(aesType, false);
    }
    
    /**
     * @return the aesKey
     */
    public String retreiveAesKey() {
        // Returns the clear-text key, unlike getAesKey, which returns the encrypted form.
        return aesKey;
    }
    /**
     * @param aesKey the aesKey to set
     */
    public void saveClearTxtAesKey(String aesKey, boolean chgFlag) 
    {
        // Compares against the held clear text, so storing the same key again sets no bit.
        if (!this.aesKey.equals(aesKey)){
            this.aesKey= aesKey;
            if(!chgFlag) {
                this.chgStatus |= 0x40;
            }
        }
    }
    
    public void saveClearTxtAesKey(String aesKey) {
        saveClearTxtAesKey(aesKey, false);
    }
    
    /**
     * @return the aesKey
     */
    public String getAesKey() 
    {
        // Encrypts the clear-text key with the shared config encrypter for storage; on
        // EncryptionException it logs and returns null.
        String encryptedStr = null;
        try{
            StringEncrypter config = RenratorUtil.getConfigEncrypter();
            encryptedStr =  config.encrypt(aesKey);
        } catch(StringEncrypter.EncryptionException e){
            ControllerLogManager.severe("TLV decryption failed");
        }
        return encryptedStr;
    }
    /**
     * @param aesKey the aesKey to set
     */
    public void setAesKey(final String aesKey) {
        
        // Expects encrypted text. On failure it returns early and keeps the previous key. It never
        // touches chgStatus, so loading a row does not mark the key changed.
        String clearTxt = null;
        try{
            StringEncrypter config = RenratorUtil.getConfigEncrypter();
            clearTxt =  config.decrypt(aesKey);
        } catch(StringEncrypter.EncryptionException e){
            ControllerLogManager.severe("TLV decryption failed");
            return;
        }
        this.aesKey= clearTxt;
    }
    /**
     * @return the tunnelName
     */
    public String getTunnelName() 
    {
        return tunnelName;
    }
    /**
     * @param tunnelName the tunnelName to set
     */
    public void setTunnelName(String tunnelName, boolean chgFlag) 
    {
        // Same pattern, using bit 0x80.
        if (!this.tunnelName.equals(tunnelName)){
            this.tunnelName = tunnelName;
            if(!chgFlag) {
                this.chgStatus |= 0x80;
            }
        }
    }
    
    
    public void setTunnelName(String tunnelName) {
        setTunnelName(tunnelName, false);
    }
    /**
     * @return the addFlag
     */
    public byte getAddFlag() {
        return addFlag;
    }
    /**
     * @param addFlag the addFlag to set
     */
    public void setAddFlag(byte addFlag) {
        // Sets bit 0x200 every time, even if the value is the same; no method here tests that bit.
        this.addFlag = addFlag;
        this.chgStatus |= 0x200;
    }
    
    public void resetAddFlag()
    {
      // Restores the default without clearing bit 0x200.
      addFlag = DEFAULT_OPERATION;
    }
    /**
     * @return the changeStatus
     */
    public int getChgStatus() {
        return chgStatus;
    }
    /**
     * @param changeStatus the changeStatus to set
     */
    public void setChgStatus(int changeStatus) 
    {
        // The only way to clear the change bits; pass 0 after a successful save so later updates
        // do not rewrite old fields.
        this.chgStatus = changeStatus;
    }
    
    /**
     * Builds a colon-separated string of the Controller Tunnel Configuration
     */
    public String getControllerTunnelConfigString()
    {
        // Fields are joined with colons, including the clear-text key, and the string ends with a
        // colon. Example: ctrlId 5 and tunnelName "t1" give "5:...:t1:".
        StringBuffer buffer = new StringBuffer();

        buffer.append(getCtrlId());
        buffer.append(":");
        buffer.append(localIpAddr);
        buffer.append(":");
        buffer.append(subNetMask);
        buffer.append(":");
        buffer.append(gatewayIpAddr);   
        buffer.append(":");
        buffer.append(remoteIpAddr); 
        buffer.append(":");
        buffer.append(aesType); 
        buffer.append(":");
        buffer.append(aesKey);  
        buffer.append(":");
        buffer.append(tunnelName);  
        buffer.append(":");
        return buffer.toString();
    }
    
    public ControllerTunnelConfig getClone()
    {
        ControllerTunnelConfig clonedConfig = null;
        try
        {
            // Object.clone makes a shallow field copy, and Cloneable lets it succeed. Any
            // exception is logged and null is returned.
            clonedConfig = (ControllerTunnelConfig) this.clone();
        }catch(Exception excp)
        {
          NmsLogManager.getLogger().severe(excp);
        }
        return clonedConfig;
    }
    
    public void deleteFromDb(Connection conn, int cUniqueId) throws NmsException
    {
        try
        {
            // Removes the row matching cUniqueId and this object's ctrlId; any failure is logged
            // and rethrown as NmsException.
            PreparedStatement updtStmt = conn.prepareStatement("delete from ControllerNbrTunnelConfig where cUniqueId = ? and ctrlId = ?");
            updtStmt.setInt(1, cUniqueId);
            updtStmt.setInt(2, getCtrlId());
            updtStmt.executeUpdate();
            updtStmt.close();
        }catch(Exception e)
        {
           NmsLogManager.getLogger().severe(e);
           throw new NmsException(e.getMessage(), e); 
        }
    }

    public void insertIntoDb(Connection conn, int cUniqueId) throws NmsException 
    {
        try
        {
            // Deleting first makes the insert replace an existing row with the same key instead of
            // adding a second one.
            deleteFromDb(conn, cUniqueId);

            PreparedStatement insertStmt = conn.prepareStatement("insert into " +
                    "ControllerNbrTunnelConfig (cUniqueId, ctrlId, localIpAddr, subNetMask, gatewayIpAddr, " +
                    "remoteIpAddr, aesType, aesKey, tunnelName, tunnelInterfaceId ) " +
                    "values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");

            insertStmt.setInt(1,cUniqueId);
            insertStmt.setInt(2, ctrlId);
            insertStmt.setInt(3, localIpAddr);
            insertStmt.setInt(4, subNetMask);
            insertStmt.setInt(5, gatewayIpAddr);
            insertStmt.setInt(6, remoteIpAddr);
            // The byte is widened to short, so 0 and 1 are stored unchanged.
            insertStmt.setShort(7, aesType);
            // Stores the encrypted form of the key, which setAesKey decrypts in queryDb.
            insertStmt.setString(8, getAesKey());
            insertStmt.setString(9, tunnelName);
            insertStmt.setInt(10, tunnelInterfaceId);

            insertStmt.executeUpdate();
            insertStmt.close();
            
        }catch(Exception e)
        {
            NmsLogManager.getLogger().severe(e);
            throw new NmsException(e.getMessage(), e); 
        }
    }

    public void updateDb(final Connection conn, int cUniqueId) throws NmsException 
    {
        try 
        {
            // With no change bits set, nothing is written, not even dateTime.
            if (getChgStatus() != 0)
            {
                // Each changed field adds a clause ending in a comma, and the fixed dateTime
                // clause always ends the list. Example: chgStatus 0x0A gives "set localIpAddr = L,
                // subNetMask = M, dateTime = ? where ...". A chgStatus of only 0x200 updates just
                // dateTime.
                StringBuffer updtQuery = new StringBuffer("update ControllerNbrTunnelConfig set");
                if ((getChgStatus() & 2) != 0){
                    updtQuery.append(" localIpAddr = "+" "+ localIpAddr + ",");
                }
                if ((getChgStatus() & 8) != 0){
                    updtQuery.append(" subNetMask = "+" " + subNetMask + "," );
                }
                if ((getChgStatus() & 0x10) != 0){
                    updtQuery.append(" gatewayIpAddr = "+" " + gatewayIpAddr + "," );
                }
                if ((getChgStatus() & 4) != 0){
                    updtQuery.append(" remoteIpAddr = "+" "+ remoteIpAddr + "," );
                }
                if ((getChgStatus() & 0x20) != 0){
                    updtQuery.append(" aesType = "+" " + aesType + "," );
                }
                if ((getChgStatus() & 0x40) != 0){
                    // The key is encrypted and placed inline between quotes.
                    updtQuery.append(" aesKey = "+" '" + getAesKey()+ "'," );
                }
                if ((getChgStatus() & 0x80) != 0){
                    // Apostrophes in the name are escaped by the helper before the name is quoted
                    // inline.
                    updtQuery.append(" tunnelName = "+" '" + RenratorUtil.escapeSeqForApostrophe(tunnelName) + "'," );
                } 
                updtQuery.append(" dateTime = ? where cUniqueId = "+ cUniqueId + " and ctrlId = " + getCtrlId());  
                PreparedStatement updtStmt = conn.prepareStatement(updtQuery.toString());
                // The timestamp is the only bound parameter and records the current time.
                updtStmt.setTimestamp(1, new Timestamp(Calendar.getInstance().getTimeInMillis()));
                updtStmt.executeUpdate();
                updtStmt.close();
            }
        }catch(Exception e)
        {
            NmsLogManager.getLogger().severe(e);
            throw new NmsException(e.getMessage(), e);
        }
    }
        
    public void queryDb(final Connection conn, int cUniqueId, int ctrlId) throws NmsException {
        try
        {
            // Rows are matched by cUniqueId and this object's current ctrlId.
            PreparedStatement queryStmt = conn.prepareStatement("select ctrlId, localIpAddr, " +
                        "subNetMask, gatewayIpAddr, " +
                        "remoteIpAddr, aesType, " +
                        "aesKey, tunnelName, " +
                        "tunnelInterfaceId  " +
                        "from ControllerNbrTunnelConfig where cUniqueId = ? and ctrlId = ?", ResultSet.TYPE_SCROLL_INSENSITIVE,
                        ResultSet.CONCUR_READ_ONLY);
            queryStmt.setInt(1,cUniqueId);
            queryStmt.setInt(2, getCtrlId());
        
            ResultSet rs = queryStmt.executeQuery();
            
            // Fields are assigned directly, not through setters, so chgStatus is left as it was.
            // If several rows match, the last one wins; if none match, the object is unchanged.
            while(rs.next()){
                
                this.localIpAddr = rs.getInt("localIpAddr");
                this.subNetMask = rs.getInt("subNetMask");
                this.gatewayIpAddr = rs.getInt("gatewayIpAddr");
                this.remoteIpAddr = rs.getInt("remoteIpAddr");
                // Read as short and narrowed back to byte, mirroring setShort in insertIntoDb.
                this.aesType = (byte)rs.getShort("aesType");
                // Decrypts the stored key; if decryption fails, the previous clear-text key
                // remains.
                setAesKey(rs.getString("aesKey"));
                this.tunnelName = rs.getString("tunnelName");
                this.ctrlId = rs.getInt("ctrlId");
                this.tunnelInterfaceId = rs.getInt("tunnelInterfaceId");

            }
            rs.close();
            queryStmt.close();
        }catch(Exception e){
            NmsLogManager.getLogger().severe(e);
            throw new NmsException(e.getMessage(), e);
        }
    }
    
    /**
     * Goes through the default setters, so only fields that differ get change bits. A null key or
     * name in the source is skipped. ctrlId, tunnelInterfaceId, tunnelStatus and addFlag are not
     * copied.
     */
    public void copyControllerTunnelConfig(ControllerTunnelConfig otherTunnelConfig){
        this.setLocalIpAddr(otherTunnelConfig.getLocalIpAddr());
        this.setSubNetMask(otherTunnelConfig.getSubNetMask());
        this.setGatewayIpAddr(otherTunnelConfig.getGatewayIpAddr());
        this.setRemoteIpAddr(otherTunnelConfig.getRemoteIpAddr());
        this.setAesType(otherTunnelConfig.getAesType());
        if (otherTunnelConfig.retreiveAesKey() != null)
          this.saveClearTxtAesKey(otherTunnelConfig.retreiveAesKey());
        if (otherTunnelConfig.getTunnelName() != null)
            this.setTunnelName(otherTunnelConfig.getTunnelName());
    }
    
    public ControllerResult validateControllerTunnelConfig()
    {
        // The status starts as false, so every early return reports failure with its message.
        ControllerResult returnResult = new ControllerResult();
        returnResult.setReturnStatus(false);
        
        // Only changed fields are checked, in the order local, mask, gateway, remote, AES type,
        // key; the first failure returns.
        if (getChgStatus() != 0) {
            
            if((getChgStatus() & 2) != 0){
                if(!RenratorUtil.validateIpAddr(localIpAddr, false)){
                    returnResult.setReturnMessage("Invalid Controller Tunnel IP Address");
                    return returnResult;
                }
            }
            if ((getChgStatus() & 8) != 0){
                if(!RenratorUtil.validateIpAddr(subNetMask, true)){
                    returnResult.setReturnMessage("Invalid Controller Tunnel Subnet Mask");
                    return returnResult;
                }
            }
            if ((getChgStatus() & 0x10) != 0){
                if(!RenratorUtil.validateIpAddr(gatewayIpAddr, false)){
                    returnResult.setReturnMessage("Invalid Controller Tunnel Gateway IP Address");
                    return returnResult;
                }
            }
            if ((getChgStatus() & 4) != 0){
                if(!RenratorUtil.validateIpAddr(remoteIpAddr, false)){
                    returnResult.setReturnMessage("Invalid Controller Tunnel Remote IP Address");
                    return returnResult;
                }
            }
            if ((getChgStatus() & 0x20) != 0){
                if((aesType != 1) && (aesType != 0)){
                    returnResult.setReturnMessage("Invalid Controller Tunnel AES Type");
                    return returnResult;
                }
            }
            if ((getChgStatus() & 0x40) != 0)
            {
                // The length is checked only when aesType is 1. Example: a 48-character key is
                // rejected, while 32 or 64 passes. With type 0, any length is accepted.
                if((aesType == 1) && (aesKey.length() != 32)
                   && (aesKey.length() != 64)) {
                    returnResult.setReturnMessage("Invalid Controller Tunnel " +
                                                  "AES Key should either 32 or " +
                                                  "64 Characters");
                    return returnResult;
                }
            }
        }
        // Also reached when chgStatus is 0, so an unchanged object always validates.
        returnResult.setReturnStatus(true);
        return returnResult;
    }

    public int getCtrlId() {
        return ctrlId;
    }

    /**
     * Sets no change bit, but updateDb and deleteFromDb use this value in their WHERE clause, so
     * changing it changes which row they affect.
     */
    public void setCtrlId(int ctrlId) {
        this.ctrlId = ctrlId;
    }

    public int getTunnelInterfaceId() {
        return tunnelInterfaceId;
    }

    public void setTunnelInterfaceId(int tunnelInterfaceId) {
        // Not tracked; it reaches the database only through insertIntoDb.
        this.tunnelInterfaceId = tunnelInterfaceId;
    }

    public byte getTunnelStatus() {
        return tunnelStatus;
    }

    public void setTunnelStatus(byte tunnelStatus) {
        // Held in memory only.
        this.tunnelStatus = tunnelStatus;
    }
    
    
}
