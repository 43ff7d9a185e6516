/*
 * Holds one node's account settings (guest and admin credentials and mesh name) and moves them
 * between TLV buffers and a UserManagement table. Local edits go through setters with fromMrm
 * false, which record each changed field as a bit in chgStatus. createTlvs reads those bits to
 * emit only the changed sub-TLVs, and on a set pass flags the owning config object and writes the
 * changed columns through updateDb. parseTlvs goes the other way: it applies received sub-TLVs
 * with fromMrm true, so no bits are set, and then replaces the stored row through insertIntoDb.
 * Passwords are kept in encrypted form; the Mrm accessors encrypt or decrypt, and the plain
 * accessors move the stored form unchanged.
 */
package com.renrator.nms.tlv;

import com.renrator.nms.crypt.StringEncrypter;
import com.renrator.nms.database.DbConnectionMgr;
import com.renrator.nms.database.DbOperations;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorUtil;
import com.renrator.nms.util.NmsException;
import com.renrator.nms.util.NmsLogManager;
import com.renrator.nms.util.SetLogManager;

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

/**
 * Implements both the DB persistence and the TLV create/parse contracts, so one instance is the
 * in-memory copy that is serialized to the device, parsed from it and stored per node address.
 */
public class UserManagement implements TlvConstants, Serializable, Cloneable,
        DbOperations, TlvCreateParseOperations {
    private String username;
    /**
     * Holds ciphertext when set through setPasswordMrm, and whatever form was stored when set
     * through setPassword or loaded by queryDb.
     */
    private String password;
    private String adminUsername;
    private String adminPassword;
    private String meshName;
    /**
     * Kept out of Java serialization, and also marked transient for bean persistence in the
     * constructor.
     */
    private transient String loginUsername;
    private transient String loginPassword;

    // changed fields: 1 guest username, 2 guest password, 4 admin username,
    // 8 admin password, 0x10 mesh name
    private int chgStatus = 0;
    /**
     * Set only by the user-policy sub-TLV in parseTlvs; true means the logged-in user has admin
     * rights.
     */
    private boolean userPermission;

    private byte mobilityLicense;

    /**
     * Sets the "transient" attribute on the descriptors of chgStatus, loginUsername and
     * loginPassword, which java.beans XML persistence honours, so those properties are skipped
     * when the bean is written out.
     */
    public UserManagement() {
        try {
            for (PropertyDescriptor pd : Introspector.getBeanInfo(getClass())
                    .getPropertyDescriptors()) {
                if (pd.getName().equals("chgStatus"))
                    pd.setValue("transient", Boolean.TRUE);

                if (pd.getName().equals("loginUsername"))
                    pd.setValue("transient", Boolean.TRUE);

                if (pd.getName().equals("loginPassword"))
                    pd.setValue("transient", Boolean.TRUE);

            }
        } catch (IntrospectionException e) {
            // A failed introspection is only printed; the object is still built, with all
            // properties persistable.
            e.printStackTrace();
        }

    }

    
    /**
     * Assigns only on an actual change: the first value (field null) always counts, and later
     * values count only when they differ. For example, with username "guest", setting "guest" does
     * nothing, while setting "bob" locally stores it and sets bit 1. fromMrm true means the value
     * came from the device, so the field updates but no bit is set. A null newVal over a non-null
     * name is stored and flagged, because equals(null) is false.
     */
    public void setUsername(String newVal, boolean fromMrm) {
        if (username == null) {
            username = newVal;
            if (!fromMrm)
                chgStatus |= 1;
        } else if (!username.equals(newVal)) {
            username = newVal;
            if (!fromMrm)
                chgStatus |= 1;
        }
    }

    /**
     * Treats the value as a local edit, so a change sets bit 1.
     */
    public void setUsername(String newVal) {
        setUsername(newVal, false);
    }

    
    public String getUsername() {
        return username;
    }

    
    /**
     * Encrypts the plaintext first, then compares it with the stored ciphertext to decide whether
     * bit 2 is set. If encryption fails, it logs and returns, leaving both the password and
     * chgStatus as they were.
     */
    public void setPasswordMrm(String newVal, boolean fromMrm) {
        String encryptedPasswd = null;

        try {
            encryptedPasswd = RenratorUtil.getConfigEncrypter().encrypt(
                    newVal);
        } catch (StringEncrypter.EncryptionException e) {
            NmsLogManager.getLogger().severe("TLV encryption failed");
            return;
        }

        if (password == null) {
            password = encryptedPasswd;
            if (!fromMrm)
                chgStatus |= 2;
        } else if (!password.equals(encryptedPasswd)) {
            password = encryptedPasswd;
            if (!fromMrm)
                chgStatus |= 2;
        }
    }

    public void setPasswordMrm(String newVal) {
        setPasswordMrm(newVal, false);
    }

    
    /**
     * Stores the value as given, with no encryption and no change bit; it is meant for values
     * already in stored form.
     */
    public void setPassword(String newVal) {
        password = newVal;
    }

    
    /**
     * Decrypts the stored password for sending to the device; it returns null when decryption
     * fails.
     */
    public String getPasswordMrm() {
        String decryptedPasswd = null;

        try {
            decryptedPasswd = RenratorUtil.getConfigEncrypter().decrypt(
                    password);
        } catch (StringEncrypter.EncryptionException e) {
            NmsLogManager.getLogger().severe("TLV decryption failed");
        }

        return decryptedPasswd;

    }

    
    public String getPassword() {
        return password;
    }

    
    /**
     * Same change rule as setUsername, but it records the change in bit 4.
     */
    public void setAdminUsername(String newVal, boolean fromMrm) {
        if (adminUsername == null) {
            adminUsername = newVal;
            if (!fromMrm)
                chgStatus |= 4;
        } else if (!adminUsername.equals(newVal)) {
            adminUsername = newVal;
            if (!fromMrm)
                chgStatus |= 4;
        }
    }

    public void setAdminUsername(String newVal) {
        setAdminUsername(newVal, false);
    }

    
    public String getAdminUsername() {
        return adminUsername;
    }

    
    /**
     * Same flow as setPasswordMrm for the admin password, with bit 8 as the change flag.
     */
    public void setAdminPasswordMrm(String newVal, boolean fromMrm) {
        String encryptedPasswd = null;

        try {
            encryptedPasswd = RenratorUtil.getConfigEncrypter().encrypt(
                    newVal);
        } catch (StringEncrypter.EncryptionException e) {
            NmsLogManager.getLogger().severe("TLV encryption failed");
            return;
        }

        if (adminPassword == null) {
            adminPassword = encryptedPasswd;
            if (!fromMrm)
                chgStatus |= 8;
        } else if (!adminPassword.equals(encryptedPasswd)) {
            adminPassword = encryptedPasswd;
            if (!fromMrm)
                chgStatus |= 8;
        }
    }

    public void setAdminPasswordMrm(String newVal) {
        setAdminPasswordMrm(newVal, false);
    }

    
    /**
     * Raw assignment of the stored form, with no encryption or change bit.
     */
    public void setAdminPassword(String newVal) {
        adminPassword = newVal;
    }

    
    /**
     * Returns the admin password in plaintext, or null if decryption fails.
     */
    public String getAdminPasswordMrm() {
        String decryptedPasswd = null;

        try {
            decryptedPasswd = RenratorUtil.getConfigEncrypter().decrypt(
                    adminPassword);
        } catch (StringEncrypter.EncryptionException e) {
            NmsLogManager.getLogger().severe("TLV decryption failed");
        }

        return decryptedPasswd;

    }

    
    public String getAdminPassword() {
        return adminPassword;
    }

    
    /**
     * Same change rule as setUsername, but it records the change in bit 0x10.
     */
    public void setMeshName(String newVal, boolean fromMrm) {
        if (meshName == null) {
            meshName = newVal;
            if (!fromMrm)
                chgStatus |= 0x10;
        } else if (!meshName.equals(newVal)) {
            meshName = newVal;
            if (!fromMrm)
                chgStatus |= 0x10;
        }
    }

    public void setMeshName(String newVal) {
        setMeshName(newVal, false);
    }

    
    public String getMeshName() {
        return meshName;
    }

    
    /**
     * Replaces the whole mask; createTlvs passes 0 here after a clear pass.
     */
    public void setChgStatus(int newVal) {
        chgStatus = newVal;
    }

    
    public int getChgStatus() {
        return chgStatus;
    }

    public String getLoginUsername() {
        return loginUsername;
    }

    public void setLoginUsername(String loginUsername) {
        this.loginUsername = loginUsername;
    }

    public String getLoginPassword() {
        return loginPassword;
    }

    public void setLoginPassword(String loginPassword) {
        this.loginPassword = loginPassword;
    }

    public boolean isAdminUser() {
        return userPermission;
    }

    public void setAdminUser(boolean userPermission) {
        this.userPermission = userPermission;
    }

    
    /**
     * Makes a shallow clone, then gives the clone its own String instances. username, password and
     * meshName are copied unconditionally; the admin and login fields are copied only when
     * non-null. chgStatus and mobilityLicense come over through clone(). If any step throws, the
     * error is logged and the method returns whatever clone holds at that point, which is null
     * only if clone() itself failed.
     */
    public UserManagement getClone() {
        UserManagement clone = null;

        try {
            clone = (UserManagement) clone();
            clone.username = new String(username);
            clone.password = new String(password);

            if (adminUsername != null)
                clone.adminUsername = new String(adminUsername);

            if (adminPassword != null)
                clone.adminPassword = new String(adminPassword);

            clone.meshName = new String(meshName);

            if (loginUsername != null)
                clone.loginUsername = new String(loginUsername);

            if (loginPassword != null)
                clone.loginPassword = new String(loginPassword);

            clone.userPermission = userPermission;

        } catch (Exception e) {
            Debug.error(e);
        }

        return clone;

    }

    /**
     * Removes every row for the node; any SQL error is logged and rethrown as NmsException.
     */
    public void deleteFromDb(Connection conn, int nodeIpAddr)
            throws NmsException {
        try {
            PreparedStatement st = conn
                    .prepareStatement("delete from UserManagement where nodeIpAddr = ?");
            st.setInt(1, nodeIpAddr);
            st.executeUpdate();
            st.close();
        } catch (Exception e) {
            Debug.error(e);
            throw new NmsException(e.getMessage(), e);
        }
    }

    /**
     * Deletes first, so this method always leaves at most one row per node. Only the guest name,
     * password and mesh name are written; admin fields and dateTime are not.
     */
    public void insertIntoDb(Connection conn, int nodeIpAddr)
            throws NmsException {
        try {
            // delete existing records for this nodeIpAddr
            deleteFromDb(conn, nodeIpAddr);
            PreparedStatement st = conn
                    .prepareStatement("insert into UserManagement (nodeIpAddr, gusername, gpassword, meshName) values (?, ?, ?, ?)");

            st.setInt(1, nodeIpAddr);
            st.setString(2, username);
            st.setString(3, password);
            st.setString(4, meshName);

            st.executeUpdate();

            st.close();
        } catch (Exception e) {
            Debug.error(e);
            throw new NmsException(e.getMessage(), e);
        }
    }

    
    /**
     * Builds the SET list from bits 1, 2 and 0x10, in that order. Each clause ends with a comma,
     * which the closing dateTime clause absorbs. Example: chgStatus 0x12 gives "set gpassword = ?,
     * meshName = ?, dateTime = ? where nodeIpAddr = N", with the password and mesh name bound
     * first and the timestamp bound at 3. If only bits 4 or 8 are set, the update touches only
     * dateTime. The mask is not cleared here.
     */
    public void updateDb(Connection conn, int nodeIpAddr) throws NmsException {
        try {
            if (chgStatus == 0)
                return;

            StringBuffer statement = new StringBuffer("update UserManagement set");
            ArrayList<String> values = new ArrayList<String>();

            if ((chgStatus & 1) != 0) {
                statement.append(" gusername = ?,");
                values.add(username);
            }

            if ((chgStatus & 2) != 0) {
                statement.append(" gpassword = ?,");
                values.add(password);
            }

            if ((chgStatus & 0x10) != 0) {
                statement.append(" meshName = ?,");
                values.add(meshName);
            }

            statement.append(" dateTime = ? where nodeIpAddr = " + nodeIpAddr);

            PreparedStatement st = conn.prepareStatement(statement.toString());

            // Parameters are bound in the order their clauses were appended, so the timestamp
            // takes the placeholder right after the last value.
            int index = 1;
            for (String value : values)
                st.setString(index++, value);

            st.setTimestamp(index, new Timestamp(Calendar.getInstance().getTimeInMillis()));

            st.executeUpdate();

            st.close();
        } catch (Exception e) {
            Debug.error(e);
            throw new NmsException(e.getMessage(), e);
        }
    }

    
    /**
     * If several rows match, the last one wins; if none match, the fields keep their previous
     * values. The password is loaded in its stored, encrypted form.
     */
    public void queryDb(Connection conn, int nodeIpAddr, int fromConf)
            throws NmsException {
        try {
            PreparedStatement st = conn
                    .prepareStatement(
                            "select gusername, gpassword, meshName from UserManagement where nodeIpAddr = ?",
                            ResultSet.TYPE_SCROLL_INSENSITIVE,
                            ResultSet.CONCUR_READ_ONLY);

            st.setInt(1, nodeIpAddr);

            ResultSet res = st.executeQuery();

            while (res.next()) {
                username = res.getString(1);
                password = res.getString(2);
                meshName = res.getString(3);
            }

            res.close();
            st.close();
        } catch (Exception e) {
            Debug.error(e);
            throw new NmsException(e.getMessage(), e);
        }
    }

    
    /**
     * Appends a header entry at index 0 and then one entry for each changed field, always creating
     * the next blank entry before filling it. The list therefore ends with one unused entry that
     * is not counted. Example: chgStatus 0x05 with gs 1 gives header, guest username, admin
     * username and one blank entry. currentTlv ends at 3, which is both the header length and the
     * count passed to TlvInsert. With no changes, nothing is appended and the method returns true.
     */
    public boolean createTlvs(int nodeIpAddr,
            ArrayList<InsertTlvStruct> tlvList, TlvCreate tcObj, Connection conn) throws NmsException {
        short numTlvs = 0;
        short currentTlv = 0;
        // gs 1 sets the values, gs 0 clears them
        byte gs = tcObj.getGs();

        try {
            if (getChgStatus() == 0)
                return true;

            tlvList.add(new InsertTlvStruct());
            tlvList.get(currentTlv).setTlvType(327680);
            tlvList.get(currentTlv).setTlvValueType((byte) 0);
            currentTlv++;

            tlvList.add(new InsertTlvStruct());

            // In set mode the name goes as value type 7, with its UTF-8 byte length when it is at
            // most 32 chars. For example, "josé" is 4 chars and 5 bytes, so the length is 5.
            // Longer names are cut to 32 chars with length 32. In clear mode the entry carries
            // value type 0.
            if ((getChgStatus() & 1) != 0) {
                tlvList.get(currentTlv).setTlvType(327936);
                tlvList.get(currentTlv).setTlvValueType((byte) 4);
                if (gs == 1) {
                    SetLogManager.info("guest user name changed on "
                            + nodeIpAddr);

                    tlvList.get(currentTlv).setTlvValueType((byte) 7);
                    int escapedNameLen = getUsername().getBytes("UTF-8").length;

                    if (getUsername().length() <= 32) {
                        tlvList.get(currentTlv).setStrTlvValue(getUsername());
                        tlvList.get(currentTlv).setTlvLen(
                                (short) escapedNameLen);

                    } else {
                        tlvList.get(currentTlv).setStrTlvValue(
                                getUsername()
                                        .substring(0, 32));
                        tlvList.get(currentTlv)
                                .setTlvLen((short) 32);

                    }
                } else if (gs == 0)
                    tlvList.get(currentTlv)
                            .setTlvValueType((byte) 0);

                currentTlv++;
                tlvList.add(new InsertTlvStruct());
            }
            // The password is sent as decrypted plaintext with a fixed length of 32, whatever its
            // real length. If decryption fails, getPasswordMrm returns null, so length() throws
            // and the method ends in NmsException.
            if ((getChgStatus() & 2) != 0) {

                tlvList.get(currentTlv).setTlvType(328192);
                tlvList.get(currentTlv).setTlvValueType((byte) 4);
                if (gs == 1) {
                    SetLogManager.info("guest user passwd changed on "
                            + nodeIpAddr);

                    tlvList.get(currentTlv).setTlvLen((short) 32);
                    if (getPasswordMrm().length() <= 32)
                        tlvList.get(currentTlv).setStrTlvValue(
                                getPasswordMrm());
                    else
                        tlvList.get(currentTlv).setStrTlvValue(
                                getPasswordMrm().substring(0,
                                        32));
                } else if (gs == 0) {
                    tlvList.get(currentTlv)
                            .setTlvValueType((byte) 0);
                }
                currentTlv++;
                tlvList.add(new InsertTlvStruct());
            }
            // Same encoding as the guest username: value type 7, byte length, and a 32-char cut.
            if ((getChgStatus() & 4) != 0) {

                tlvList.get(currentTlv).setTlvType(328448);
                tlvList.get(currentTlv).setTlvValueType((byte) 4);
                if (gs == 1) {
                    SetLogManager
                            .info("admin user name changed on " + nodeIpAddr);
                    tlvList.get(currentTlv).setTlvValueType((byte) 7);

                    int escapedNameLen = getAdminUsername().getBytes("UTF-8").length;

                    if (getAdminUsername().length() <= 32) {
                        tlvList.get(currentTlv).setStrTlvValue(
                                getAdminUsername());
                        tlvList.get(currentTlv).setTlvLen(
                                (short) escapedNameLen);

                    } else {
                        tlvList.get(currentTlv).setStrTlvValue(
                                getAdminUsername().substring(0,
                                        32));
                        tlvList.get(currentTlv)
                                .setTlvLen((short) 32);

                    }
                } else if (gs == 0) {

                    tlvList.get(currentTlv)
                            .setTlvValueType((byte) 0);
                }

                currentTlv++;
                tlvList.add(new InsertTlvStruct());
            }
            // Emitted only in set mode; in clear mode bit 8 adds no entry, and the current blank
            // entry stays available for the mesh name.
            if ((getChgStatus() & 8) != 0) {
                if (gs == 1) {
                    SetLogManager.info("guest user passwd changed on " + nodeIpAddr);
                    tlvList.get(currentTlv).setTlvType(328704);
                    tlvList.get(currentTlv).setTlvValueType((byte) 4);
                    tlvList.get(currentTlv).setTlvLen((short) 32);

                    if (getAdminPasswordMrm().length() <= 32)
                        tlvList.get(currentTlv).setStrTlvValue(getAdminPasswordMrm());
                    else
                        tlvList.get(currentTlv).setStrTlvValue(
                                getAdminPasswordMrm().substring(0, 32));

                    currentTlv++;
                    tlvList.add(new InsertTlvStruct());
                }

            }
            // The peer's TLV version picks the encoding. Version 0 uses the older type code with
            // value type 4 and a fixed length of 32. Version 1 and above use the newer code with
            // value type 7 and a UTF-8 byte length. A negative version matches neither branch, so
            // nothing is emitted.
            if ((getChgStatus() & 0x10) != 0) {
            	if (tcObj.getSc().getOc().getTlvVersion() == 0) {
            		tlvList.get(currentTlv).setTlvType(328960);
            		 tlvList.get(currentTlv).setTlvValueType((byte) 4);
            		 if (gs == 1) {
            			 SetLogManager.info("mesh name changed on " + nodeIpAddr);
            			 tlvList.get(currentTlv).setTlvLen((short) 32);
            			 if (getMeshName().length() <= 32)
                             tlvList.get(currentTlv).setStrTlvValue(getMeshName());
                         else
                             tlvList.get(currentTlv).setStrTlvValue(
                                     getMeshName().substring(0, 32));
                    } else if (gs == 0)
                        tlvList.get(currentTlv).setTlvValueType((byte) 0);
                    currentTlv++;
                    tlvList.add(new InsertTlvStruct());
            	} else if(tcObj.getSc().getOc().getTlvVersion() >= 1){
            		tlvList.get(currentTlv).setTlvType(329728);
            		tlvList.get(currentTlv).setTlvValueType((byte) 7);
            		
            		if (gs == 1) {
            			SetLogManager.info("mesh name changed on " + nodeIpAddr);
            			tlvList.get(currentTlv).setTlvLen((short) 32);
                        int escapedNameLen = getMeshName().getBytes("UTF-8").length;
                        
                        if (getMeshName().length() <= 32) {
                            tlvList.get(currentTlv).setStrTlvValue(getMeshName());
                            tlvList.get(currentTlv).setTlvLen((short)escapedNameLen);
                        } else {
                            tlvList.get(currentTlv).setStrTlvValue(getMeshName().substring(0, 32));
                            tlvList.get(currentTlv).setTlvLen((short) 32);
                        }
            		} else if (gs == 0)
                        tlvList.get(currentTlv).setTlvValueType((byte) 0);
            		
            		currentTlv++;
                    tlvList.add(new InsertTlvStruct());
            	}
            		
            }

            // The header's length field holds the entry count including the header itself.
            tlvList.get(numTlvs).setTlvLen(currentTlv);

            // Serializes the counted entries into tcObj's buffer starting at its current offset
            // and within its maximum length. On success, both the offset and the length become the
            // new end offset.
            TlvInsert t = new TlvInsert(tcObj.getBb(),
                    tcObj.getOffset(), tcObj.getMaxBufLen(), tlvList,
                    currentTlv, tcObj.getFirstTlv());
            if (true == t.startInsert()) {

                tcObj.setOffset(t.getOffsetLength());
                tcObj.setLength(tcObj.getOffset());

                // when clearing, reset the change status
                if (gs == 0) {
                    setChgStatus(0);
                    return true;
                }
                // Passes the change to the owning config object: a mesh-name change sets bit 1 on
                // its Mm status, and any credential change sets 0x100. The changed columns are
                // then written if the DB is enabled. chgStatus itself is left set on this path.
                if (gs == 1) {
                    if ((getChgStatus() & 0x10) != 0)
                        tcObj.getSc()
                                .getMm()
                                .setChgStatus(
                                        tcObj.getSc().getMm().getChgStatus()
                                                | 1);
                    if ((getChgStatus() & 4) != 0
                            || (getChgStatus() & 8) != 0
                            || (getChgStatus() & 1) != 0
                            || (getChgStatus() & 2) != 0)
                        tcObj.getSc()
                                .getMm()
                                .setChgStatus(
                                        tcObj.getSc().getMm().getChgStatus()
                                                | 0x100);
                    if (DbConnectionMgr.isUseDbFlag()) {
                        updateDb(conn, nodeIpAddr);

                    }
                }
            } else {
                // On an insert failure, the offset, length and chgStatus are left untouched and
                // false is returned.
                NmsLogManager.getLogger().severe(
                        "error inserting tlvs for user mgmt config "
                                + tcObj.getOffset() + " numTlvs "
                                + currentTlv);
                return false;
            }
        } catch (Exception e) {
            // Any exception, including a bad charset or a null value, is rethrown with its message
            // only, so the original cause is not attached.
            throw new NmsException(e.getMessage());
        }

        return true;
    }

    
    /**
     * Starts at index 1 to skip the header entry; getNumTlvs counts the header. Every value is
     * applied with fromMrm true, so parsing never marks fields as locally changed.
     */
    public void parseTlvs(int nodeIpAddr,
            ArrayList<ExtractTlvStruct> tlvList, TlvParser tpObj,
            Connection conn) throws NmsException {
        for (int i = 1; i < tpObj.getNumTlvs(); i++) {

            switch (tlvList.get(i).getTlvType()) {
                case 327936:
                    // Peers below TLV version 2 always get the guest username "guest", and the
                    // payload is not read.
                    if (tpObj.getSc().getOc().getTlvVersion() < 2) {
                        setUsername("guest", true);
                    } else {
                        setUsername(tlvList.get(i).getEbb().removeCString(),
                                true);
                    }
                    NmsLogManager.getLogger().fine(
                            "guest username is " + getUsername());
                    break;
                case 328192:
                    setPasswordMrm(tlvList.get(i).getEbb().removeCString(),
                            true);
                    NmsLogManager.getLogger().fine(
                            "guest password updated");
                    break;
                case 328960:
                    setMeshName(tlvList.get(i).getEbb().removeCString(), true);
                    NmsLogManager.getLogger().fine(
                            "mesh name is " + getMeshName());
                    break;
                case 329728:
                	// An empty newer-format mesh name is stored as "", without reading the buffer.
                	if(tlvList.get(i).getTlvLen() > 0) {
                		setMeshName(tlvList.get(i).getEbb().removeString(), true);
                	} else {
                		setMeshName("", true);
                	}
                    NmsLogManager.getLogger().fine(
                            "mesh name is " + getMeshName());
                    break;
                case 330240:
                	// bit 1 marks an admin user, bit 2 a guest user
                	byte usrPcy = tlvList.get(i).getEbb().removeByte();
                	// The admin bit is checked first, so a byte with both bits set marks an admin.
                	// A byte with neither bit set leaves userPermission as it was.
                	if((usrPcy & 1) != 0) {
                		setAdminUser(true);
                		NmsLogManager.getLogger().fine(
                         "User is Admin");
                	} else if((usrPcy & 2) != 0) {
                		setAdminUser(false);
                		NmsLogManager.getLogger().fine(
                         "User is Guest");
                	}
                	  
                	break;
                default:

                    // An unknown sub-type is logged, and parsing continues with the next entry.
                    NmsLogManager.getLogger().severe(
                            "unknown sub-type in CFG_ACCOUNT_MGMT_TLV "
                                    + tlvList.get(i).getTlvType());

            }

        }

        // persist the parsed values
        if (DbConnectionMgr.isUseDbFlag())
            insertIntoDb(conn, nodeIpAddr);
    }


    /**
     * Only stored and returned here; nothing in this class reads or writes it otherwise.
     */
    public byte getMobilityLicense() {
        return mobilityLicense;
    }


    public void setMobilityLicense(byte mobilityLicense) {
        this.mobilityLicense = mobilityLicense;
    }


    /**
     * Always returns 1, whatever the object's state.
     */
    public byte getCompressionState() {
        
        return 1;
    }

}
