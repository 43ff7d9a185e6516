/*
 * Holds one controller's tunnel settings and moves them between memory, the ControllerTunnelInfo
 * table and TLV buffers; the settings are three addresses kept as ints plus two AES type/key
 * pairs. Setters record which fields changed in the chgStatus bit mask unless called with
 * userCalled true, and updateDb, validateControllerTunnelInfo and createTlvs read that mask to
 * decide what to write or check. AES keys are held as clear text and are passed through the
 * configured encrypter on the way into the database and decrypted on the way out. createTlvs
 * writes the settings into a TLV buffer, either every value or only the changed field types,
 * depending on the create context's mode. parseTlvs reads values back from extracted TLVs without
 * marking changes, then replaces the stored row.
 */
package com.renrator.nms.ctrl.tlv.data;

import com.renrator.nms.crypt.StringEncrypter;
import com.renrator.nms.ctrl.tlv.ControllerTlvConstants;
import com.renrator.nms.ctrl.tlv.ControllerTlvCreate;
import com.renrator.nms.ctrl.tlv.ControllerTlvInsert;
import com.renrator.nms.ctrl.tlv.ControllerTlvParser;
import com.renrator.nms.ctrl.tlv.ExtractTlvStruct;
import com.renrator.nms.ctrl.tlv.InsertTlvStruct;
import com.renrator.nms.ctrl.util.ControllerException;
import com.renrator.nms.ctrl.util.ControllerLogManager;
import com.renrator.nms.ctrl.util.ControllerResult;
import com.renrator.nms.database.DbConnectionMgr;
import com.renrator.nms.database.DbOperations;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorIpAddress;
import com.renrator.nms.util.RenratorUtil;
import com.renrator.nms.util.NmsException;
import com.renrator.nms.util.NmsLogManager;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Controller tunnel configuration: tunnel addresses and AES settings.
 */
public class ControllerTunnelInfo implements ControllerTlvConstants, Serializable, Cloneable, DbOperations
{
   /**
    * Tunnel addresses are kept as raw int values; parseTlvs logs them through
    * RenratorIpAddress.getIpAddressString.
    */
   private int localIpAddr;
   private int subNetMask;
   private int gatewayIpAddr;
   private  byte ctrlAesType;
   /**
    * Clear-text key; the empty-string default lets the equals test in saveClearTxtCtrlAesKey run
    * before any key is set.
    */
   private  String ctrlAesKey = "";
   private  byte gwaySrvAesType;
   private  String gwaySrvAesKey = "";
   // Bit flags of the fields changed through the setters
   private int chgStatus;

   public int getLocalIpAddr() {
      return localIpAddr;
   }

   public void setLocalIpAddr(int localIpAddr) {
      setLocalIpAddr(localIpAddr, false);
   }

   /**
    * Every two-argument setter follows this pattern: nothing happens unless the value differs, and
    * a differing value with userCalled false sets the field's bit (localIpAddr 1, subNetMask 2,
    * gatewayIpAddr 4, ctrlAesType 8, ctrlAesKey 0x10, gwaySrvAesType 0x20, gwaySrvAesKey 0x40).
    * parseTlvs passes true, so values read from a device are stored without being marked as
    * changed.
    */
   public void setLocalIpAddr(int localIpAddr, boolean userCalled) {
      if (this.localIpAddr != localIpAddr){
         this.localIpAddr = localIpAddr;
         if(!userCalled)
            chgStatus = (chgStatus | 1);
      }
   }

   public int getSubNetMask() {
      return subNetMask;
   }

   public void setSubNetMask(int subNetMask) {
      setSubNetMask(subNetMask, false);
   }

   public void setSubNetMask(int subNetMask, boolean userCalled) {
      if(this.subNetMask != subNetMask){
         this.subNetMask = subNetMask;
         if(!userCalled)
            chgStatus = (chgStatus | 2);
      }
   }

   public int getGatewayIpAddr() {
      return gatewayIpAddr;
   }

   public void setGatewayIpAddr(int gatewayIpAddr) {
      setGatewayIpAddr(gatewayIpAddr, false);
   }

   public void setGatewayIpAddr(int gatewayIpAddr, boolean userCalled) {
      if(this.gatewayIpAddr != gatewayIpAddr){
         this.gatewayIpAddr = gatewayIpAddr;
         if(!userCalled)
            chgStatus = (chgStatus | 4);
      }
   }

   public byte getCtrlAesType() {
      return ctrlAesType;
   }

   public void setCtrlAesType(byte ctrlAesType, boolean userCalled) {
      if(this.ctrlAesType != ctrlAesType){
         this.ctrlAesType = ctrlAesType;
         if(!userCalled)
            chgStatus = (chgStatus | 8);
      }
   }

   public void setCtrlAesType(byte ctrlAesType) {
      setCtrlAesType(ctrlAesType, false);
   }

   /**
    * Returns the key as held in memory, which is clear text, unlike getCtrlAesKey.
    */
   public String retrieveCtrlAesKey() {
      return ctrlAesKey;
   }

   /**
    * Setting the same key again leaves chgStatus untouched, because the equals test fails first.
    */
   public void saveClearTxtCtrlAesKey(String ctrlAesKey, boolean userCalled){
      if(!this.ctrlAesKey.equals(ctrlAesKey)){
         this.ctrlAesKey = ctrlAesKey;
         if(!userCalled)
            chgStatus = (chgStatus | 0x10);

      }
   }

   public void saveClearTxtCtrlAesKey(String ctrlAesKey){
      saveClearTxtCtrlAesKey(ctrlAesKey, false);
   }

   /**
    * Returns the encrypted form of the clear-text key, which is the form insertIntoDb and updateDb
    * store. On an encryption error it logs and returns null, so null is what gets bound to the
    * statement.
    */
   public String getCtrlAesKey() {
      String tempString = null;
      try {
         tempString = RenratorUtil.getConfigEncrypter().encrypt(ctrlAesKey);
      }catch(StringEncrypter.EncryptionException ee){
         ControllerLogManager.severe("TLV decryption failed");
         return null;
      }
      return tempString;
   }

   /**
    * The inverse of getCtrlAesKey: it takes stored encrypted text, decrypts it and keeps the clear
    * text. It never sets a chgStatus bit, and on a decryption error the previous key stays in
    * place. queryDb loads keys through it.
    */
   public void setCtrlAesKey(String ctrlAesKey) {
      String tempString = null;
      try {
        tempString = RenratorUtil.getConfigEncrypter().decrypt(ctrlAesKey);
      }catch(StringEncrypter.EncryptionException ee){
         ControllerLogManager.severe("TLV decryption failed");
         return;
      }
      this.ctrlAesKey = tempString;
   }

   public byte getGwaySrvAesType() {
      return gwaySrvAesType;
   }

   public void setGwaySrvAesType(byte gwaySrvAesType, boolean userCalled) {
      if(this.gwaySrvAesType != gwaySrvAesType){
         this.gwaySrvAesType = gwaySrvAesType;
         if(!userCalled)
            chgStatus = (chgStatus | 0x20);
      }
   }

   public void setGwaySrvAesType(byte gwaySrvAesType) {
      setGwaySrvAesType(gwaySrvAesType, false);
   }

   public String retrieveGwaySrvAesKey() {
      return gwaySrvAesKey;
   }

   public void saveClearTxtGwaySrvAesKey(String gwaySrvAesKey, boolean userCalled){
      if(!this.gwaySrvAesKey.equals(gwaySrvAesKey)){
         this.gwaySrvAesKey = gwaySrvAesKey;
         if(!userCalled)
            chgStatus = chgStatus | 0x40;
      }
   }

   public void saveClearTxtGwaySrvAesKey(String gwaySrvAesKey){
      saveClearTxtGwaySrvAesKey(gwaySrvAesKey, false);
   }

   /**
    * Encrypted form of the gateway key, obtained the same way as getCtrlAesKey, with null on an
    * encryption error.
    */
   public String getGwaySrvAesKey() {
      String tempString = null;
      try {
         tempString = RenratorUtil.getConfigEncrypter().encrypt(gwaySrvAesKey);
      }catch(StringEncrypter.EncryptionException ee){
         ControllerLogManager.severe("TLV decryption failed");
         return null;
      }
      return tempString;
   }

   /**
    * Decrypts stored text into the clear-text gateway key without marking a change, and keeps the
    * old key on failure.
    */
   public void setGwaySrvAesKey(String gwaySrvAesKey) {
      String tempString = null;
      try {
         tempString = RenratorUtil.getConfigEncrypter().decrypt(gwaySrvAesKey);
      }catch(StringEncrypter.EncryptionException ee){
         ControllerLogManager.severe("TLV decryption failed");
         return;
      }
      this.gwaySrvAesKey = tempString;
   }

   public int getChgStatus(){
      return chgStatus;
   }

   /**
    * Replaces the whole mask; createTlvs passes 0 to clear every change bit after a successful
    * send.
    */
   public void setChgStatus(int chgStatus){
      this.chgStatus = chgStatus;
   }

   /**
    * Joins raw int and byte values with ":", and every value, including the last, is followed by a
    * colon.
    */
   public String getControllerTunnelInfoString() {
      StringBuffer buf = new StringBuffer();
      buf.append(localIpAddr).append(":");
      buf.append(subNetMask).append(":");
      buf.append(gatewayIpAddr).append(":");
      buf.append(ctrlAesType).append(":");
      buf.append(ctrlAesType).append(":");
      buf.append(gwaySrvAesType).append(":");
      buf.append(gwaySrvAesKey).append(":");
      return buf.toString();
   }

   /**
    * clone() copies each field; all fields are primitives or immutable Strings, so later setter
    * calls on either object do not affect the other. Returns null, after logging, if clone throws.
    */
   public ControllerTunnelInfo getClone() {
      ControllerTunnelInfo clName = null;
      try {
         clName =(ControllerTunnelInfo)clone();
      }catch(Exception ex){
         NmsLogManager.getLogger().severe(ex);
      }
      return clName;
   }

   /**
    * Removes every row for this controller id; any failure is logged and rethrown as NmsException.
    */
   public void deleteFromDb(Connection dbConn, int cUniqueId) throws NmsException {
      try{
         PreparedStatement pstmt = dbConn.prepareStatement("delete from ControllerTunnelInfo where cUniqueId = ?");
         pstmt.setInt(1, cUniqueId);
         pstmt.executeUpdate();
         pstmt.close();
      }catch(Exception ee){
         NmsLogManager.getLogger().severe(ee);
         throw new NmsException(ee.getMessage(), ee);
      }
   }
   public void insertIntoDb(Connection dbConn, int cUniqueId) throws NmsException {
      try {
         // Deleting first makes the insert a replace, so repeated calls leave one row per
         // cUniqueId.
         deleteFromDb(dbConn, cUniqueId);
          PreparedStatement pstmt =
             dbConn.prepareStatement("insert into ControllerTunnelInfo (cUniqueId, " +
                "localIpAddr, subNetMask, gatewayIpAddr, ctrlAesType, ctrlAesKey, " +
                "gwaySrvAesType, gwaySrvAesKey ) values (?, ?, ?, ?, ?, ?, ?, ?)");
          pstmt.setInt(1, cUniqueId);
          pstmt.setInt(2, localIpAddr);
          pstmt.setInt(3, subNetMask);
          pstmt.setInt(4, gatewayIpAddr);
          // The byte is widened to short for the column; queryDb narrows it back.
          pstmt.setShort(5, ctrlAesType);
          // The key is stored encrypted, through getCtrlAesKey.
          pstmt.setString(6, getCtrlAesKey());
          pstmt.setShort(7, gwaySrvAesType);
          pstmt.setString(8, getGwaySrvAesKey());
          pstmt.executeUpdate();
          pstmt.close();
       }catch(Exception ee){
          NmsLogManager.getLogger().severe(ee);
          throw new NmsException(ee.getMessage(), ee);
       }
   }
   /**
    * Writes only the columns whose chgStatus bits are set, and always stamps dateTime. With no
    * bits set it does nothing at all.
    */
   public void updateDb(Connection dbConn, int cUniqueId) throws NmsException {
      try{
         if(getChgStatus() != 0){
            StringBuffer query = new StringBuffer("update ControllerTunnelInfo set");
            int paramIdx = 0;
            int ctrlAesKeyIdx = 0;
            int gwaySrvAesKeyIdx = 0;
            // Numeric values are written into the SQL text itself. The two keys become ?
            // parameters numbered in the order they are appended.
            if((getChgStatus() & 1) != 0){
               query.append(" localIpAddr =  " + localIpAddr + ","); }
            if((getChgStatus() & 2) != 0){
               query.append(" subNetMask =  " + subNetMask + ","); }
            if((getChgStatus() & 4) != 0){
               query.append(" gatewayIpAddr =  " + gatewayIpAddr + ","); }
            if((getChgStatus() & 8) != 0){
               query.append(" ctrlAesType =  " + ctrlAesType + ","); }
            if((getChgStatus() & 0x10) != 0){
               query.append(" ctrlAesKey =  ?,");
               ctrlAesKeyIdx = ++paramIdx; }
            if((getChgStatus() & 0x20) != 0){
               query.append(" gwaySrvAesType =  " + gwaySrvAesType + ","); }
            if((getChgStatus() & 0x40) != 0){
               query.append(" gwaySrvAesKey =  ?,");
               gwaySrvAesKeyIdx = ++paramIdx; }
            // The comma left by the last changed column is absorbed here, since dateTime always
            // follows. Example: chgStatus 0x11 gives "set localIpAddr = n, ctrlAesKey = ?,
            // dateTime = ? where cUniqueId = ?" with the key at 1, the timestamp at 2 and the id
            // at 3.
            query.append(" dateTime = ? where cUniqueId = ?");
            PreparedStatement pstmt = dbConn.prepareStatement(query.toString());
            if(ctrlAesKeyIdx != 0)
               pstmt.setString(ctrlAesKeyIdx, getCtrlAesKey());
            if(gwaySrvAesKeyIdx != 0)
               pstmt.setString(gwaySrvAesKeyIdx, getGwaySrvAesKey());
            // paramIdx continues after however many key parameters were numbered, so the timestamp
            // and id always take the last two slots.
            pstmt.setTimestamp(++paramIdx, new Timestamp(Calendar.getInstance().getTimeInMillis()));
            pstmt.setInt(++paramIdx, cUniqueId);
            pstmt.executeUpdate();
            pstmt.close();
         }
      }catch(Exception ee){
         NmsLogManager.getLogger().severe(ee);
         throw new NmsException(ee.getMessage(), ee);
      }
   }
   public void queryDb(Connection dbConn, int cUniqueId, int apUniqueId) throws NmsException {
      try{

       // Loads by cUniqueId only.
       PreparedStatement pstmt = dbConn.prepareStatement("select localIpAddr, subNetMask, gatewayIpAddr, ctrlAesType, ctrlAesKey, gwaySrvAesType, gwaySrvAesKey from ControllerTunnelInfo where cUniqueId = ?",
        ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
       pstmt.setInt(1, cUniqueId);
       ResultSet rs = pstmt.executeQuery();
       // With no row the fields keep their values, and with several rows the last one wins. Direct
       // assignment and setCtrlAesKey leave chgStatus as it was.
       while(rs.next()){
          localIpAddr = rs.getInt("localIpAddr");
          subNetMask = rs.getInt("subNetMask");
          gatewayIpAddr = rs.getInt("gatewayIpAddr");
          // The short column is narrowed back to a byte.
          ctrlAesType = (byte)rs.getShort("ctrlAesType");
          setCtrlAesKey(rs.getString("ctrlAesKey"));
          gwaySrvAesType = (byte)rs.getShort("gwaySrvAesType");
          setGwaySrvAesKey(rs.getString("gwaySrvAesKey"));
       }
       rs.close();
       pstmt.close();
      }catch(Exception ee){
         NmsLogManager.getLogger().severe(ee);
         throw new NmsException(ee.getMessage(), ee);
      }
   }

   /**
    * Uses the one-argument setters, so every differing value sets its change bit. It copies the
    * three addresses, the controller AES type and the clear-text controller key.
    */
   public void copyControllerTunnelInfo(ControllerTunnelInfo ctlrTunnelInfo){
      setLocalIpAddr(ctlrTunnelInfo.getLocalIpAddr());
        setSubNetMask(ctlrTunnelInfo.getSubNetMask());
        setGatewayIpAddr(ctlrTunnelInfo.getGatewayIpAddr());
        setCtrlAesType(ctlrTunnelInfo.getCtrlAesType());
        // A null source key leaves this object's key as it is.
        if(ctlrTunnelInfo.retrieveCtrlAesKey() != null)
          saveClearTxtCtrlAesKey(ctlrTunnelInfo.retrieveCtrlAesKey());
   }

   /**
    * Checks the fields in a fixed order and returns at the first failure, with status false and a
    * message.
    */
   public ControllerResult validateControllerTunnelInfo() {
     ControllerResult cResult = new ControllerResult();
     // Status starts false so that each early return reports failure; only the end of the method
     // sets it true.
     cResult.setReturnStatus(false);


     // An object with no change bits passes without any check.
     if(getChgStatus() != 0){

        // The address and gateway are checked with flag false and the mask with flag true, using
        // RenratorUtil.validateIpAddr.
        if(!RenratorUtil.validateIpAddr(getLocalIpAddr(), false)){
           cResult.setReturnMessage("Invalid HotSwitch Tunnel IP Address");
           return cResult;
        } else if(!RenratorUtil.validateIpAddr(getSubNetMask(), true)){
           cResult.setReturnMessage("Invalid HotSwitch Subnet IP Address");
           return cResult;
       } else if(!RenratorUtil.validateIpAddr(getGatewayIpAddr(), false)){
          cResult.setReturnMessage("Invalid HotSwitch Default Gateway IP Address");
          return cResult;
       } else if(getCtrlAesType() != 1 &&
          getCtrlAesType() != 0){
        cResult.setReturnMessage("Invalid Controller-Controller AES Type");
        return cResult;
     }  else if(getCtrlAesType() == 1 &&
          retrieveCtrlAesKey().length() != 64 && retrieveCtrlAesKey().length() != 32){
        cResult.setReturnMessage("Invalid Controller-Controller AES Key should " +
           "either 32 or 64 Characters");
        return cResult;
     } else if(getGwaySrvAesType() != 1 &&
           getGwaySrvAesType() != 0){
         cResult.setReturnMessage("Invalid Controller-Mesh AES Type");
         return cResult;
       }  else if(getGwaySrvAesType() == 1 &&
          retrieveGwaySrvAesKey().length() != 32 && retrieveGwaySrvAesKey().length() != 64){
        cResult.setReturnMessage("Invalid Controller-Mesh AES Key should " +
           "either 32 or 64 Characters");
        return cResult;
     }
     }
     cResult.setReturnStatus(true);
     return cResult;
   }

   /**
    * This method creates the controller tunnel TLVs
    * @param cUniqueId
    * @param insertTlvStruct
    * @param controllerTlvCreate
    * @param dbConn
    * @return false if the TLVs could not be inserted
    * @throws ControllerException
    */
   public boolean createTlvs(int cUniqueId, ArrayList<InsertTlvStruct> insertTlvStruct, ControllerTlvCreate controllerTlvCreate, Connection dbConn) throws com.renrator.nms.ctrl.util.ControllerException {
      // totalStruct is both the next list index and the count of TLVs handed to
      // ControllerTlvInsert, so the caller must pass an empty list for index 0 to be this method's
      // header.
      short totalStruct = 0;
      // This mode byte chooses the branch: 1 writes full values and 0 writes only the changed
      // types; any other value writes nothing and returns true.
      byte apSc = controllerTlvCreate.getGs();
       try {
       // Create Controller Tunnel Information Struct
         if(apSc == 1){
            // Nothing is written while no field is marked changed.
            if(getChgStatus() != 0){
               // Header entry with value type 0; its length is later set to the number of TLVs
               // counted.
               insertTlvStruct.add(new InsertTlvStruct());
               insertTlvStruct.get(totalStruct).setTlvType(2228224);
               insertTlvStruct.get(totalStruct).setTlvValueType((byte) 0);
               totalStruct++;
              // Local Ip Address
               insertTlvStruct.add(new InsertTlvStruct());
               insertTlvStruct.get(totalStruct).setTlvType(2228480);
               insertTlvStruct.get(totalStruct).setTlvValueType((byte) 1);
               // Value type 1 entries carry an int, type 3 a byte, and type 4 a string with an
               // explicit length.
               insertTlvStruct.get(totalStruct).setITlvValue(getLocalIpAddr());
               totalStruct++;

              // SubNet Mask
               insertTlvStruct.add(new InsertTlvStruct());
               insertTlvStruct.get(totalStruct).setTlvType(2228736);
               insertTlvStruct.get(totalStruct).setTlvValueType((byte) 1);
               insertTlvStruct.get(totalStruct).setITlvValue(getSubNetMask());
               totalStruct++;

              // Gatway Ip Address
               insertTlvStruct.add(new InsertTlvStruct());
               insertTlvStruct.get(totalStruct).setTlvType(2228992);
               insertTlvStruct.get(totalStruct).setTlvValueType((byte) 1);
               insertTlvStruct.get(totalStruct).setITlvValue(getGatewayIpAddr());
               totalStruct++;

              // Controller-Controller AES Type
               insertTlvStruct.add(new InsertTlvStruct());
               insertTlvStruct.get(totalStruct).setTlvType(2229248);
               insertTlvStruct.get(totalStruct).setTlvValueType((byte) 3);
               insertTlvStruct.get(totalStruct).setBTlvValue(getCtrlAesType());
               totalStruct++;
              // Controller-Controller AES Key
               insertTlvStruct.add(new InsertTlvStruct());
               insertTlvStruct.get(totalStruct).setTlvType(2229504);
               insertTlvStruct.get(totalStruct).setTlvValueType((byte) 4);
               // Keys are capped at 64 characters: a 70-character key is sent as its first 64 with
               // length 64, and a 32-character key is sent whole with length 32.
               if(ctrlAesKey.length() <= 64) {
                  insertTlvStruct.get(totalStruct).setStrTlvValue(ctrlAesKey);
                  insertTlvStruct.get(totalStruct).setTlvLen((short)ctrlAesKey.length());
               } else{
                  insertTlvStruct.get(totalStruct).setStrTlvValue(ctrlAesKey.substring(0, 64));
                  insertTlvStruct.get(totalStruct).setTlvLen((short)64);
               }
               totalStruct++;
              // Gateway AES Type
               insertTlvStruct.add(new InsertTlvStruct());
               insertTlvStruct.get(totalStruct).setTlvType(2229760);
               insertTlvStruct.get(totalStruct).setTlvValueType((byte) 3);
               insertTlvStruct.get(totalStruct).setBTlvValue(getGwaySrvAesType());
               totalStruct++;

              // Gateway AES Key
               insertTlvStruct.add(new InsertTlvStruct());
               insertTlvStruct.get(totalStruct).setTlvType(2230016);
               insertTlvStruct.get(totalStruct).setTlvValueType((byte) 4);
               if(gwaySrvAesKey.length() <= 64) {
                  insertTlvStruct.get(totalStruct).setStrTlvValue(retrieveGwaySrvAesKey());
                  insertTlvStruct.get(totalStruct).setTlvLen((short) retrieveGwaySrvAesKey().length());
               } else{
                  insertTlvStruct.get(totalStruct).setStrTlvValue(gwaySrvAesKey.substring(0, 64));
                  insertTlvStruct.get(totalStruct).setTlvLen((short)64);
               }
               totalStruct++;

              // Set cookie
               insertTlvStruct.add(new InsertTlvStruct());
               // Last value entry, carrying the value 1.
               insertTlvStruct.get(totalStruct).setTlvType(2230272);
               insertTlvStruct.get(totalStruct).setTlvValueType((byte) 3);
               insertTlvStruct.get(totalStruct).setITlvValue(1);
               totalStruct++;

               // Trailing empty TLV
               insertTlvStruct.add(new InsertTlvStruct());

               // Set the no of structures inserted
               insertTlvStruct.get(0).setTlvLen(totalStruct);

               // The count is header plus 8 value entries, which is 9, while the list also holds
               // the uncounted trailing empty entry, making 10.
               ControllerTlvInsert cWiTlvInsert = new ControllerTlvInsert(controllerTlvCreate.getBb(), controllerTlvCreate.getOffset(),
                  controllerTlvCreate.getMaxBufLen(), insertTlvStruct, totalStruct, controllerTlvCreate.getFirstTlv());
               // On success the create context's offset and length both move to the end of the
               // written data.
               if(cWiTlvInsert.startInsert()){
                  controllerTlvCreate.setOffset(cWiTlvInsert.getOffsetLength());
                  controllerTlvCreate.setLength(controllerTlvCreate.getOffset());
                  // Marks bit 0x800 in the CSc's CtrlMm change mask; this object's own chgStatus
                  // is not cleared in this branch.
                  controllerTlvCreate.getCSc().getCtrlMm().setChgStatus(controllerTlvCreate.getCSc().getCtrlMm().getChgStatus() | 0x800);
                  // The database is only touched when database use is enabled and a connection was
                  // given.
                  if(DbConnectionMgr.isUseDbFlag() && dbConn != null) {
                     updateDb(dbConn, cUniqueId);
                  }
                  return true;
               } else {
                  ControllerLogManager.severe("error inserting tlvs for CSc config " + controllerTlvCreate.getOffset() + " numTlvs "
                     + totalStruct);
                  return false;}
            }else
               return true;
         } else if(apSc == 0){
            // Sends the header plus one value-less entry (value type 0) for each set change bit,
            // in bit order.
            if(getChgStatus() != 0){
               insertTlvStruct.add(new InsertTlvStruct());
               insertTlvStruct.get(totalStruct).setTlvType(2228224);
               insertTlvStruct.get(totalStruct).setTlvValueType((byte) 0);
               totalStruct++;
               // A spare entry is added ahead of time, and each included field fills it and adds
               // the next one, so the list always ends with one unused, uncounted entry. Example:
               // chgStatus 0x05 yields header, local address and gateway, giving a count of 3 and
               // a list size of 4.
               insertTlvStruct.add(new InsertTlvStruct());
              // Local Ip Address
               if((getChgStatus() & 1) != 0){
                  insertTlvStruct.get(totalStruct).setTlvType(2228480);
                  insertTlvStruct.get(totalStruct).setTlvValueType((byte) 0);
                  totalStruct++;
                  insertTlvStruct.add(new InsertTlvStruct());
               }

              // SubNet Mask
               if((getChgStatus() & 2) != 0){
                  insertTlvStruct.get(totalStruct).setTlvType(2228736);
                  insertTlvStruct.get(totalStruct).setTlvValueType((byte) 0);
                  totalStruct++;
                  insertTlvStruct.add(new InsertTlvStruct());
               }

              // Gatway Ip Address
               if((getChgStatus() & 4) != 0){
                  insertTlvStruct.get(totalStruct).setTlvType(2228992);
                  insertTlvStruct.get(totalStruct).setTlvValueType((byte) 0);
                  totalStruct++;
                  insertTlvStruct.add(new InsertTlvStruct());
               }

              // Controller-Controller AES Type
               if((getChgStatus() & 8) != 0){
                  insertTlvStruct.get(totalStruct).setTlvType(2229248);
                  insertTlvStruct.get(totalStruct).setTlvValueType((byte) 0);
                  totalStruct++;
                  insertTlvStruct.add(new InsertTlvStruct());
               }

              // Controller-Controller AES Key
               if((getChgStatus() & 0x10) != 0){
                  insertTlvStruct.get(totalStruct).setTlvType(2229504);
                  insertTlvStruct.get(totalStruct).setTlvValueType((byte) 0);
                  totalStruct++;
                  insertTlvStruct.add(new InsertTlvStruct());
               }
              // Gateway AES Type
               if((getChgStatus() & 0x20) != 0){
                  insertTlvStruct.get(totalStruct).setTlvType(2229760);
                  insertTlvStruct.get(totalStruct).setTlvValueType((byte) 0);
                  totalStruct++;
                  insertTlvStruct.add(new InsertTlvStruct());
               }

              // Gateway AES Key
               if((getChgStatus() & 0x40) != 0){
                  insertTlvStruct.get(totalStruct).setTlvType(2230016);
                  insertTlvStruct.get(totalStruct).setTlvValueType((byte) 0);
                  totalStruct++;
                  insertTlvStruct.add(new InsertTlvStruct());
               }

               // Set the no of structures inserted
               insertTlvStruct.get(0).setTlvLen(totalStruct);

               ControllerTlvInsert cWiTlvInsert = new ControllerTlvInsert(controllerTlvCreate.getBb(), controllerTlvCreate.getOffset(),
                  controllerTlvCreate.getMaxBufLen(), insertTlvStruct, totalStruct,controllerTlvCreate.getFirstTlv());
               if(cWiTlvInsert.startInsert()){
                  controllerTlvCreate.setOffset(cWiTlvInsert.getOffsetLength());
                  controllerTlvCreate.setLength(controllerTlvCreate.getOffset());
                  // Clearing only after a successful insert means that if the insert fails, the
                  // same fields stay marked for the next attempt.
                  setChgStatus(0);   //clear the change status flags
               }else{
                  ControllerLogManager.severe("error inserting tlvs for apSc config " + controllerTlvCreate.getOffset() + " numTlvs "
                     + totalStruct);
                  return false;}
            }
       }
       // Also reached when the mode is neither 0 nor 1, or when mode 0 has no changes.
       return true;
       } catch (Exception ee) {
          // Any runtime failure, including from updateDb, is logged and rethrown as
          // ControllerException.
          Debug.error(ee);
          throw new ControllerException(ee.getMessage(), ee);
       }
   }
   /**
    * This method extracts all the TLVs for Tunnel Information
    * @param uniqueId
    * @param extractTlvStruct
    * @param controllerTlvParser
    * @param dbConn
    * @throws com.renrator.nms.ctrl.util.ControllerException
    */
   public void parseTlvs(int uniqueId, ArrayList<ExtractTlvStruct> extractTlvStruct, ControllerTlvParser controllerTlvParser, Connection dbConn) throws com.renrator.nms.ctrl.util.ControllerException {

      try{
         // Starts at 1 to skip the header entry, and the bound comes from the parser's TLV count
         // rather than from the list size.
         for(int i = 1; i < controllerTlvParser.getNumTlvs(); i++){
            switch(extractTlvStruct.get(i).getTlvType()){
               case 2228480:
                  // Passing true stores device values without setting change bits.
                  setLocalIpAddr(extractTlvStruct.get(i).getEbb().removeInt(), true);
                  ControllerLogManager.fine("Tunnel Ip Address is " +  RenratorIpAddress.getIpAddressString(getLocalIpAddr()));
                  break;
               case 2228736:
                  setSubNetMask(extractTlvStruct.get(i).getEbb().removeInt(), true);
                  ControllerLogManager.fine("Tunnel Ip Mask is " +  RenratorIpAddress.getIpAddressString(getSubNetMask()));
                  break;
               case 2228992:
                  setGatewayIpAddr(extractTlvStruct.get(i).getEbb().removeInt(), true);
                  ControllerLogManager.fine("Tunnel Gateway Ip Address is " +  RenratorIpAddress.getIpAddressString(getGatewayIpAddr()));
                  break;
               case 2229248:
                  setCtrlAesType(extractTlvStruct.get(i).getEbb().removeByte(), true);
                  ControllerLogManager.fine("Tunnel Aes Type is " +  getCtrlAesType());
                  break;
               case 2229504:
                  saveClearTxtCtrlAesKey(extractTlvStruct.get(i).getEbb().removeCString(), true);
                  // This logs the encrypted form, because getCtrlAesKey encrypts.
                  ControllerLogManager.fine("Tunnel Aes Key is " +  getCtrlAesKey());
                  break;
               case 2229760:
                  setGwaySrvAesType(extractTlvStruct.get(i).getEbb().removeByte(), true);
                  ControllerLogManager.fine("GW Tunnel Aes Type is " +  getGwaySrvAesType());
                  break;
               case 2230016:
                  saveClearTxtGwaySrvAesKey(extractTlvStruct.get(i).getEbb().removeCString(), true);
                  ControllerLogManager.fine("GW Tunnel Aes Key is " +  getGwaySrvAesKey());
                  break;
               // Unknown types are logged and skipped, and parsing continues with the next entry.
               default:
                  ControllerLogManager.severe("unknown sub-type " + extractTlvStruct.get(i).getTlvType() + " in apwide config tlv");
                  break;
            }
         }
         // Replaces the stored row (delete then insert) with the parsed values when database use
         // is enabled.
         if(DbConnectionMgr.isUseDbFlag() && dbConn != null)
         insertIntoDb(dbConn, uniqueId);
      }catch(Exception ee) {
         Debug.error(ee);
         throw new ControllerException(ee.getMessage(), ee);
      }
   }
}
