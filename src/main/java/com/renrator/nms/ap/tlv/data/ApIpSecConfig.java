/*
 * Holds one access point's IPsec settings (name, gateway address as an int, passphrase, enabled
 * state) and moves them between TLV buffers exchanged with the AP, a database table keyed by AP
 * serial, and other instances of this class. Setters record local edits as bits in chgStatus (2
 * gateway, 4 passphrase, 8 state), while the fromAp variants used by parseTlvs update values
 * without flagging them. createTlvs reads those bits to decide whether anything is written and,
 * for gs 0, which field types to list. updateDb and validateApIpSecConfig read the same bits, so
 * chgStatus must still hold them when those run. The passphrase is kept in clear in memory and is
 * encrypted only on its way to and from the database.
 */
package com.renrator.nms.ap.tlv.data;

import com.renrator.nms.ap.tlv.ApTlvConstants;
import com.renrator.nms.ap.tlv.ApTlvCreate;
import com.renrator.nms.ap.tlv.ApTlvCreateParseOperations;
import com.renrator.nms.ap.tlv.ApTlvInsert;
import com.renrator.nms.ap.tlv.ApTlvParser;
import com.renrator.nms.ap.tlv.ExtractTlvStruct;
import com.renrator.nms.ap.tlv.InsertTlvStruct;
import com.renrator.nms.ap.util.ApException;
import com.renrator.nms.ap.util.ApLogManager;
import com.renrator.nms.ap.util.ApResult;
import com.renrator.nms.crypt.StringEncrypter;
import com.renrator.nms.database.DbConnectionMgr;
import com.renrator.nms.util.RenratorIpAddress;
import com.renrator.nms.util.RenratorUtil;

import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;

public class ApIpSecConfig implements Cloneable, Serializable, ApTlvConstants, ApTlvCreateParseOperations {

    private String ipSecName;
    private int gwIpAddress;
    private String passPhrase = "";
    private byte state;
    /**
     * Bit set of fields changed locally: 2 gateway, 4 passphrase, 8 state; zero means nothing
     * pending. The name has no bit of its own.
     */
    private int chgStatus;
    /**
     * The two names an enabled config alternates between each time createTlvs writes it with gs 1;
     * IPSEC_1 is the default the constructor assigns.
     */
    private final String IPSEC_1 = "IPSEC_1";
    private final String IPSEC_2 = "IPSEC_2";

    /** OPERATIONAL **/
    public ApIpSecConfig() {
        ipSecName = IPSEC_1;

        try {
            // Sets the transient attribute that java.beans encoders check on the chgStatus
            // property descriptor, so the pending-change bits are left out of bean-based
            // persistence; if introspection fails the stack trace is printed and construction
            // still completes.
            PropertyDescriptor[] descriptorArray = Introspector.getBeanInfo(
                    getClass()).getPropertyDescriptors();
            for (int i = 0; i < descriptorArray.length; i++) {
                PropertyDescriptor desc = descriptorArray[i];
                if (desc.getName().equals("chgStatus"))
                    desc.setValue("transient", Boolean.TRUE);
            }
        } catch (IntrospectionException ex) {
            ex.printStackTrace();
        }
    }

    public int getChgStatus() {
        return chgStatus;
    }
    public void setChgStatus(int chgStatus) {
        this.chgStatus = chgStatus;
    }
    
    public String getIpSecName() {
        return ipSecName;
    }
    public void setIpSecName(String ipSecName) {
        this.ipSecName = ipSecName;
    }

    public int getGwIpAddress() {
        return gwIpAddress;
    }
    /**
     * Bit 2 is raised only when the value actually differs and the change did not come from the
     * AP, so re-reading the same address leaves chgStatus untouched.
     */
    public void setGwIpAddress(int gwIpAddress, boolean fromAp) {
        if (this.gwIpAddress != gwIpAddress) {
            this.gwIpAddress = gwIpAddress;
            if (! fromAp)
                chgStatus |= 2;
        }
    }
    public void setGwIpAddress(int gwIpAddress) {
       setGwIpAddress(gwIpAddress, false);
    }

    public String getPassPhrase() {
        return passPhrase;
    }
    public void setPassPhrase(String passPhrase, boolean fromAp) {
        // A null current value is replaced first, flagging bit 4 for local edits; afterwards the
        // equals test updates and flags only when the text differs from the stored one.
        if (this.passPhrase == null) {
            this.passPhrase = passPhrase;
            if (! fromAp)
                chgStatus |= 4;
        }
        
        if (! this.passPhrase.equals(passPhrase) ) {
            this.passPhrase = passPhrase;
            if (! fromAp)
                chgStatus |= 4;
        }
    }
    public void setPassPhrase(String passPhrase) {
        setPassPhrase(passPhrase, false);
    }
    /**
     * Writes the decrypted database value straight to the field without touching chgStatus, so
     * loading never looks like a pending edit; if decryption fails the previous passphrase is kept
     * and only a log entry remains.
     */
    public void setPassPhraseCrypt(String passPhrase) {
        
        try {
            // the decrypted value is applied to this object
            this.passPhrase = RenratorUtil.getConfigEncrypter().decrypt(passPhrase);
            
        } catch (StringEncrypter.EncryptionException e) {
            ApLogManager.severe("TLV encryption failed");
        }
    }
    public String getPassPhraseCrypt() {
        
        // Starts as the empty string, so a failed encryption yields an empty string rather than
        // null for callers such as insertIntoDb and updateDb.
        String retPassPhrase = "";
        
        try {
            String encryptedPassPhrase = RenratorUtil.getConfigEncrypter().encrypt(this.passPhrase);
            retPassPhrase = encryptedPassPhrase;
            
        } catch (StringEncrypter.EncryptionException e) {
            ApLogManager.severe("TLV encryption failed");
        }
        
        return retPassPhrase;
    }

    public byte getState() {
        return state;
    }
    /**
     * Bit 8 marks a locally changed state; validateApIpSecConfig accepts only 0 and 1, and
     * createTlvs treats 1 as enabled.
     */
    public void setState(byte state, boolean fromAp) {
        if (this.state != state) {
            this.state = state;
            if (! fromAp)
                chgStatus |= 8;
        }
    }
    public void setState(byte state) {
        setState(state, false);
    }
    /** END OPERATIONAL GETTERS/SETTERS **/

    /**
     * Assemble a compact colon-separated description
     * of this ip security config
     */
    public String getIpSecConfigString() {
        // Field order is name, gateway as its raw int, passphrase, state; a new config given
        // passphrase abcdefgh and state 1 yields IPSEC_1:0:abcdefgh:1.
        StringBuffer ipSecStr = new StringBuffer();

        ipSecStr.append(ipSecName);
        ipSecStr.append(":");
        ipSecStr.append(gwIpAddress);
        ipSecStr.append(":");
        ipSecStr.append(passPhrase);
        ipSecStr.append(":");
        ipSecStr.append(state);
        return ipSecStr.toString();
    }

    /**
     * Make a clone of this object
     * 
     * @return ApIpSecConfig cloned object
     */
    public ApIpSecConfig getClone() {
        ApIpSecConfig clone = null;
        try {
            // Object.clone copies every field, chgStatus included; any failure is logged and null
            // is returned, so callers must check the result.
            clone = (ApIpSecConfig) this.clone();
        } catch (Exception e) {
            ApLogManager.error(e);
        }
        return clone;
    }

    @Override
    public boolean createTlvs(int apSerial, ArrayList<InsertTlvStruct> tlvArysize, ApTlvCreate tlvObj, Connection con) throws ApException {

        ApTlvInsert insertTlvObj = null;
        short tlvCount = 0;

        // gs 1 writes the full configuration, gs 0 writes only the types of changed fields with no
        // values, and any other gs returns true without touching the buffer.
        byte tlvGs = tlvObj.getGs();
        if(tlvGs==1){

            try {
                // Nothing is written unless some bit is set; the name toggle below uses
                // setIpSecName, which raises no bit.
                if (getChgStatus() != 0) {
                    // an enabled config alternates between the two IPsec names
                    if (getState() == 1) {
                        if (IPSEC_1.equals(getIpSecName()))
                            setIpSecName(IPSEC_2);
                        else if (IPSEC_2.equals(getIpSecName()))
                            setIpSecName(IPSEC_1);
                    }

                    // Entries are filled by index right after each add, so tlvArysize must arrive
                    // empty; index 0 is a header entry whose length is later set to the entry
                    // count.
                    tlvArysize.add(new InsertTlvStruct());
                    tlvArysize.get(tlvCount).setTlvType(8060928);
                    tlvArysize.get(tlvCount).setTlvValueType((byte) 0);
                    tlvCount++;
                                    
                    tlvArysize.add(new InsertTlvStruct());
                    tlvArysize.get(tlvCount).setTlvType(8061184);
                    tlvArysize.get(tlvCount).setTlvValueType((byte) 7);
                    tlvArysize.get(tlvCount).setTlvLen((short)32);
                    // When the name fits in 32 characters the length is its UTF-8 byte count, so
                    // IPSEC_2 gives 7; longer names are cut to 32 characters and given length 32.
                    int len = getIpSecName().getBytes("UTF-8").length;
                    
                    if(getIpSecName().length() <= 32)
                    {
                        tlvArysize.get(tlvCount).setStrTlvValue(getIpSecName());
                        tlvArysize.get(tlvCount).setTlvLen((short)len);

                    }
                    else
                    { 
                        tlvArysize.get(tlvCount).setStrTlvValue(getIpSecName().substring(0, 32));
                        tlvArysize.get(tlvCount).setTlvLen((short)32);

                    }
                    tlvCount++;

                    tlvArysize.add(new InsertTlvStruct());
                    // Passphrase (same 64-character rule as the name) and gateway are sent only
                    // for an enabled config, so a disabled one carries header, name and state for
                    // a count of 3, an enabled one 5.
                    if(getState() == 1)
                    {
                        tlvArysize.get(tlvCount).setTlvType(8061696);
                        tlvArysize.get(tlvCount).setTlvValueType((byte) 7);
                        tlvArysize.get(tlvCount).setTlvLen((short)64);
                        len = getPassPhrase().getBytes("UTF-8").length;

                        if(getPassPhrase().length() <= 64)
                        {
                            tlvArysize.get(tlvCount).setStrTlvValue(getPassPhrase());
                            tlvArysize.get(tlvCount).setTlvLen((short)len);
                        }
                        else
                        {
                            tlvArysize.get(tlvCount).setStrTlvValue(getPassPhrase().substring(0, 64));
                            tlvArysize.get(tlvCount).setTlvLen((short)64);
                        }
                        tlvCount++;

                        tlvArysize.add(new InsertTlvStruct());
                        tlvArysize.get(tlvCount).setTlvType(8061440);
                        tlvArysize.get(tlvCount).setTlvValueType((byte) 1);
                        tlvArysize.get(tlvCount).setITlvValue(getGwIpAddress());
                        tlvCount++;
                        // Each filled entry is followed by an add for the next, so the list ends
                        // with one unfilled entry; only the first tlvCount entries are handed to
                        // ApTlvInsert.
                        tlvArysize.add(new InsertTlvStruct());
                    }

                    tlvArysize.get(tlvCount).setTlvType(8061952);
                    tlvArysize.get(tlvCount).setTlvValueType((byte) 3);
                    tlvArysize.get(tlvCount).setBTlvValue(getState());
                    tlvCount++; 
                    tlvArysize.add(new InsertTlvStruct());

                    // The header's length field carries the number of entries including itself,
                    // not a byte length.
                    tlvArysize.get(0).setTlvLen(tlvCount);          
                    insertTlvObj = new ApTlvInsert(tlvObj.getBb(), tlvObj.getOffset(),
                            tlvObj.getMaxBufLen(), tlvArysize, tlvCount,tlvObj.getFirstTlv());
                    if (!insertTlvObj.startInsert()) {
                        ApLogManager.severe("error inserting tlvs for apWc config "
                                        + tlvObj.getOffset() + " numTlvs " + tlvCount);
                        return false;
                    }
                    // On success the shared offset and length advance past the written TLVs, and
                    // bit 1 is ORed into the change status held by tlvObj.getApSc().getApMm().
                    tlvObj.setOffset(insertTlvObj.getOffsetLength());
                    tlvObj.setLength(tlvObj.getOffset());
                    tlvObj.getApSc()
                    .getApMm()
                    .setChgStatus(
                            tlvObj.getApSc().getApMm().getChgStatus()
                            | 1);
                    // chgStatus is not cleared in this branch, so updateDb still sees which
                    // columns to write.
                    if (DbConnectionMgr.isUseDbFlag())
                        updateDb(con, apSerial);
                }
            }catch (Exception e) {
                ApLogManager.error(e);
                throw new ApException(e.getMessage(),e);
            }


            return true;
        }else if(tlvGs==0){

            try {
                if (getChgStatus() != 0) {
                    // Entries after the header use value type 0 with no value and follow the fixed
                    // order state, gateway, passphrase, each only when its bit is set; chgStatus 6
                    // gives header, gateway, passphrase for a count of 3.
                    tlvArysize.add(new InsertTlvStruct());
                    tlvArysize.get(tlvCount).setTlvType(8060928);
                    tlvArysize.get(tlvCount).setTlvValueType((byte) 0);
                    tlvCount++;

                    tlvArysize.add(new InsertTlvStruct());
                    if ((getChgStatus() & 8) != 0) {
                        tlvArysize.get(tlvCount).setTlvType(8061952);
                        tlvArysize.get(tlvCount).setTlvValueType((byte) 0);
                        tlvCount++;
                        tlvArysize.add(new InsertTlvStruct());
                    }

                    if ((getChgStatus() & 2) != 0) {
                        tlvArysize.get(tlvCount).setTlvType(8061440);
                        tlvArysize.get(tlvCount).setTlvValueType((byte) 0);
                        tlvCount++;
                        tlvArysize.add(new InsertTlvStruct());
                    }
                    
                    if ((getChgStatus() & 4) != 0) {
                        tlvArysize.get(tlvCount).setTlvType(8061696);
                        tlvArysize.get(tlvCount).setTlvValueType((byte) 0);
                        tlvCount++;
                        tlvArysize.add(new InsertTlvStruct());
                    }

                    tlvArysize.get(0).setTlvLen(tlvCount);
                    insertTlvObj = new ApTlvInsert(tlvObj.getBb(), tlvObj.getOffset(),
                            tlvObj.getMaxBufLen(), tlvArysize, tlvCount,tlvObj.getFirstTlv());
                    if (insertTlvObj.startInsert()) {
                        tlvObj.setOffset(insertTlvObj.getOffsetLength());
                        tlvObj.setLength(tlvObj.getOffset());
                        // Cleared only after a successful insert, so after a failed write the bits
                        // stay set.
                        setChgStatus(0);
                    } else {
                        ApLogManager.severe("error inserting tlvs for apIpSecConfig config "
                                + tlvObj.getOffset() + " numTlvs " + tlvCount);
                        return false;
                    }
                }
            }catch (Exception e) {
                ApLogManager.error(e);
                throw new ApException(e.getMessage(),e);
            }

            return true;
        }
        return true;
    }

    @Override
    public void parseTlvs(int apSerial, ArrayList<ExtractTlvStruct> tlvArySize, ApTlvParser tlvObj, Connection con) throws ApException {
        try{
            // Index 0 is the header entry, so parsing starts at 1; tlvObj.getNumTlvs bounds the
            // loop rather than the list size.
            for(int i=1;i<tlvObj.getNumTlvs();i++){
                switch(tlvArySize.get(i).getTlvType()){
                case 8061184:
                    setIpSecName(tlvArySize.get(i).getEbb().removeCString());
                    ApLogManager.info("IpSec Name is " + getIpSecName());
                    break;
                case 8061440:
                    // Values from the AP pass fromAp true, so they replace local values without
                    // raising change bits; the name setter takes no flag and never raises one.
                    setGwIpAddress(tlvArySize.get(i).getEbb().removeInt(), true);
                    ApLogManager.info("IpSec Gw IPAddress is  " + RenratorIpAddress.getIpAddressString(getGwIpAddress()));
                    break;
                case 8061696:
                    setPassPhrase(tlvArySize.get(i).getEbb().removeCString(), true);
                    ApLogManager.info("IpSec PassPhrase received");
                    break;
                case 8061952:
                    setState(tlvArySize.get(i).getEbb().removeByte(), true);
                    ApLogManager.info("IpSec State is " + getState());
                    break;
                default:
                    ApLogManager.severe("unknown sub-type in IPSEC_TLV" + tlvArySize.get(i).getTlvType());
                }
            }

            // The whole row is rewritten from current fields, so fields the AP did not send are
            // stored with their existing values.
            if (DbConnectionMgr.isUseDbFlag()) {
                insertIntoDb(con, apSerial);
            }

        }catch (Exception e) {
            ApLogManager.error(e);
            throw new ApException(e.getMessage(),e);
        }

    }

    public void deleteFromDb(Connection con, int apSerial) throws ApException {
        PreparedStatement ds=null;

        try{
            String ipSecTableDeleteSql = "delete from ApIpSecConfig where apSerialInt = ?";
            ds=con.prepareStatement(ipSecTableDeleteSql);
            ds.setInt(1, apSerial);
            ds.executeUpdate();
            ds.close();
        }catch (Exception e) {
            ApLogManager.error(e);
            throw new ApException(e.getMessage(),e);
        }

    }

    public void insertIntoDb(Connection con, int apSerial) throws ApException {
        PreparedStatement ps;
        try{
            // Deleting first leaves one row per apSerial after the insert, so this acts as a
            // replace; the passphrase column receives the encrypted form, or an empty string if
            // encryption fails.
            deleteFromDb(con, apSerial);


            String ipSecSql = "insert into ApIpSecConfig (apSerialInt, ipSecName, gwIpAddress, " +
            "passPhrase, state) values (?, ?, ?, ?, ?)";

            ps = con.prepareStatement(ipSecSql);
            ps.setInt(1, apSerial);
            ps.setString(2, ipSecName);
            ps.setInt(3, gwIpAddress);
            ps.setString(4, getPassPhraseCrypt());
            ps.setShort(5, state);
            ps.executeUpdate();
            ps.close();
            
        }catch (Exception e) {
            ApLogManager.error(e);
            throw new ApException(e.getMessage(),e);
        }
    }

    public void updateDb(Connection con, int apSerial) throws ApException {
        PreparedStatement ps = null;
        try {
            if(chgStatus != 0)
            {

                // ipSecName is always written because it has no change bit, while state, gateway
                // and passphrase are added only for set bits. For chgStatus 10 the text is update
                // ApIpSecConfig set ipSecName = ?, state = ?, gwIpAddress = ?, dateTime = ? where
                // apSerialInt = ?, so state binds at 2, gateway at 3, timestamp at 4 and serial at
                // 5; binding below must follow the append order.
                StringBuffer ipSecUpdateSql = new StringBuffer("update ApIpSecConfig set");

                ipSecUpdateSql.append(" ipSecName = ?,");

                if ((getChgStatus() & 8) != 0) {
                    ipSecUpdateSql.append(" state = ?,");
                }

                if ((getChgStatus() & 2) != 0) {
                    ipSecUpdateSql.append(" gwIpAddress = ?,");
                }
                
                if ((getChgStatus() & 4) != 0) {
                    ipSecUpdateSql.append(" passPhrase = ?,");
                }

                ipSecUpdateSql.append(" dateTime = ? where apSerialInt = ?");

                ps = con.prepareStatement(ipSecUpdateSql.toString());
                int idx = 1;
                ps.setString(idx++, getIpSecName());
                if ((getChgStatus() & 8) != 0) {
                    ps.setShort(idx++, getState());
                }
                if ((getChgStatus() & 2) != 0) {
                    ps.setInt(idx++, getGwIpAddress());
                }
                if ((getChgStatus() & 4) != 0) {
                    ps.setString(idx++, getPassPhraseCrypt());
                }
                ps.setTimestamp(idx++, new Timestamp( Calendar.getInstance().getTimeInMillis()));
                ps.setInt(idx, apSerial);
                ps.executeUpdate();
                ps.close();

            }
        }catch (Exception e) {
            ApLogManager.error(e);
            throw new ApException(e.getMessage(),e);
        }

    }

    public void queryDb(Connection con, int apSerial, int hisoryPerid) throws ApException {
        PreparedStatement ps = null;
        try{
            String ipSecSql = "select  ipSecName, gwIpAddress, passPhrase, " +
            "state from ApIpSecConfig where apSerialInt = ?";

            // Fields are assigned directly, bypassing the flagging setters, so loading leaves
            // chgStatus unchanged; if several rows match the last one read wins, and with no row
            // the current values stay.
            ps = con.prepareStatement(ipSecSql, ResultSet.TYPE_SCROLL_INSENSITIVE,ResultSet.CONCUR_READ_ONLY);
            ps.setInt(1, apSerial);
            ResultSet rst = ps.executeQuery();
            while(rst.next()){
                ipSecName = rst.getString("ipSecName");  
                gwIpAddress = rst.getInt("gwIpAddress");
                setPassPhraseCrypt(rst.getString("passPhrase"));
                state = (byte)rst.getShort("state");
            }
            rst.close();
            ps.close();

        }catch (Exception e) {
            ApLogManager.error(e);
            throw new ApException(e.getMessage(),e);
        }
        
    }

    /**
     * Copy the values of the parameter IpSec Config object values to 
     * this object
     */
    public void copyApIpSecConfig(ApIpSecConfig ipSecObj) {
        // Uses the flagging setters, so each field that differs from ipSecObj becomes a pending
        // change; the name is copied but, having no bit, never counts as one.
        setGwIpAddress(ipSecObj.getGwIpAddress());
        setIpSecName(ipSecObj.getIpSecName());
        setPassPhrase(ipSecObj.getPassPhrase());
        setState(ipSecObj.getState());
    }

    /**
     * Validate the Ap Ip Security Config object
     * This method will verify the current changed fields
     * in this IP security config object has valid values
     * 
     * @return ApResult - a struct returning the validity
     */
    public ApResult validateApIpSecConfig() {
        ApResult result = new ApResult();
        result.setReturnStatus(false);

        // Only fields whose bits are set are checked, in the order state, gateway, passphrase, and
        // the first failure returns with status false; chgStatus 4 with a 7-character passphrase
        // returns Invalid PassPhrase, and chgStatus 0 always passes.
        if (getChgStatus() != 0) {
            if ((getChgStatus() & 8) != 0) {
                if ((getState() != 1) && (getState() != 0)) {
                    result.setReturnMessage("Invalid IpSec State");
                    return result;
                }
            }
            if ((getChgStatus() & 2) != 0) {
                if (!RenratorUtil.validateIpAddr(getGwIpAddress(), false)) {
                    result.setReturnMessage("Invalid IpSec Gateway IP Address");
                    return result;
                }
            }
            if ((getChgStatus() & 4) != 0) {
                if ((getPassPhrase() == null) ||
                    (getPassPhrase().length() < 8) || (getPassPhrase().length() > 64)) {
                    result.setReturnMessage("Invalid PassPhrase");
                    return result;
                }
            }
        }
        result.setReturnStatus(true);
        return result;
    }

}
