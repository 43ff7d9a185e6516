/*
 * Holds an AP's guest and admin account credentials, records which of them changed in a bitmask,
 * builds TLV entries from the changed ones to send to the AP, and reads TLVs from the AP back into
 * the object. Passwords set through the Mrm setters or parsed from the AP are encrypted with the
 * config encrypter and decrypted only when sent or validated. Public setters raise change bits,
 * while parseTlvs passes flag true so values reported by the AP do not look pending. createTlvs
 * clears the bits for gs 0 and 4, and for gs 1 stores guest changes with updateDb. parseTlvs
 * replaces the table row with insertIntoDb.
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
import com.renrator.nms.database.DbOperations;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorUtil;
import com.renrator.nms.util.NmsException;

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
 * Ap User management data object. This contains the guest and admin
 * usernames/passwords of the AP.
 * 
 */

public class ApUserManagement implements ApTlvConstants, Serializable, Cloneable, DbOperations, ApTlvCreateParseOperations {

    /**
     * Guest username, written to and read from the gusername column and sent in the guest username
     * TLV.
     */
    private String username;

    /**
     * Guest password in its stored form: encrypted when set through setPasswordMrm or parseTlvs,
     * kept exactly as given by setPassword or queryDb. It is written to gpassword, and createTlvs
     * and validation read it decrypted through getPasswordMrm.
     */
    private String password;

    /**
     * Username of the admin user
     */
    private String adminUsername;

    /**
     * Password of the admin user
     */
    private String adminPassword;

    /**
     * login username is not an application specific attribute. It will also
     * not be stored in db.
     */
    private transient String loginUsername;

    /**
     * login password is not an application specific attribute. It will also
     * not be stored in db.
     */
    private transient String loginPassword;

    /**
     * Bitmask of pending changes: 1 guest username, 2 guest password, 4 admin username, 8 admin
     * password. createTlvs also reads 0x10 and 0x20 for the login credentials, which no setter
     * here raises, so those bits arrive only through setChgStatus. Example: changing the guest
     * username and then the admin password gives 1 | 8 = 9.
     */
    private int chgStatus;

    /*
     * This flag is true when the AP reports the user as an admin user and
     * false when it reports a guest user.
     */
    private boolean userPermission;

    public ApUserManagement() {
        // Fields start as empty strings, so the first setter call compares with "" and raises a
        // bit only for a non-empty value.
        username = "";
        password = "";

        adminUsername = "";
        adminPassword = "";

        loginUsername = "";
        loginPassword = "";

        chgStatus = 0;

        // set chgStatus and the login credentials as transient attributes.
        try {
            // Marks these three bean properties with the attribute "transient" so java.beans
            // encoders such as XMLEncoder leave them out; an introspection failure is only printed
            // and the object keeps its empty defaults.
            PropertyDescriptor[] props = Introspector.getBeanInfo(this.getClass()).getPropertyDescriptors();
            for (int i = 0; i < props.length; i++) {
                PropertyDescriptor property = props[i];
                if (property.getName().equals("chgStatus")) {
                    property.setValue("transient", Boolean.TRUE);
                }
                if (property.getName().equals("loginUsername")) {
                    property.setValue("transient", Boolean.TRUE);
                }
                if (property.getName().equals("loginPassword")) {
                    property.setValue("transient", Boolean.TRUE);
                }
            }
        } catch (IntrospectionException e) {
            e.printStackTrace();
        }
    }

    /**
     * This method sets the username locally.
     * 
     * @param username
     */
    public void setUsername(String username, boolean flag) {
        // With flag false, bit 1 is raised only when the value really differs; with flag true, as
        // parseTlvs uses, the value is stored without marking it pending. A null argument never
        // equals the current text, so it is stored and flagged. Example: holding "guest",
        // setUsername("guest") changes nothing, while setUsername("g2") turns chgStatus 0 into 1.
        if (this.username == null) {
            this.username = username;
            if (!flag)
                chgStatus = chgStatus | 1;

        } else if (!this.username.equals(username)) {
            this.username = username;
            if (!flag)
                chgStatus = chgStatus | 1;
        }
    }

    /**
     * Always flags a real change, so callers such as copyApUserManagement mark the guest username
     * for sending.
     */
    public void setUsername(String username) {
        setUsername(username, false);
    }

    public String getUsername() {
        return this.username;
    }

    /**
     * This method sets the guest password and stores it in encrypted form.
     * 
     * @param password
     */
    public void setPasswordMrm(String password, boolean flag) {
        // Encrypts first and compares the new ciphertext with the stored one, so a change is
        // detected by comparing encrypted strings, not plain text. On encryption failure it logs
        // and returns, leaving both the field and bit 2 untouched.
        String enPwd = null;
        try {
            enPwd = RenratorUtil.getConfigEncrypter().encrypt(password);
        } catch (StringEncrypter.EncryptionException ee) {
            ApLogManager.severe("Guest Password encryption failed");
            return;
        }
        if (this.password == null) {
            this.password = enPwd;
            if (!flag)
                chgStatus = chgStatus | 2;
        } else if (!this.password.equals(enPwd)) {
            this.password = enPwd;
            if (!flag)
                chgStatus = chgStatus | 2;
        }
    }

    public void setPasswordMrm(String password) {
        setPasswordMrm(password, false);
    }

    /**
     * Stores the value exactly as given, without encrypting or flagging; copyApUserManagement uses
     * it to carry another object's stored form.
     */
    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * This method returns the password in decrypted form.
     * 
     * @return the password
     */
    public String getPasswordMrm() {
        // After logging, a failed decryption returns null; createTlvs then calls length() on that
        // null, while validation tests for null first.
        String plainPwd = null;
        try {
            plainPwd = RenratorUtil.getConfigEncrypter().decrypt(this.password);
        } catch (StringEncrypter.EncryptionException ee) {
            ApLogManager.severe("Guest Password decryption failed");
        }
        return plainPwd;
    }

    public String getPassword() {
        return this.password;
    }

    /**
     * This method sets the admin username locally.
     * 
     * @param adminUsername
     */
    public void setAdminUsername(String adminUsername, boolean flag) {
        // Same rules as setUsername, raising bit 4 instead of 1.
        if (this.adminUsername == null) {
            this.adminUsername = adminUsername;
            if (!flag)
                chgStatus = chgStatus | 4;

        } else if (!this.adminUsername.equals(adminUsername)) {
            this.adminUsername = adminUsername;
            if (!flag)
                chgStatus = chgStatus | 4;
        }
    }

    public void setAdminUsername(String adminUsername) {
        setAdminUsername(adminUsername, false);
    }

    public String getAdminUsername() {
        return this.adminUsername;
    }

    /**
     * This method sets the admin password and stores it in encrypted form.
     * 
     * @param adminPassword
     */
    public void setAdminPasswordMrm(String adminPassword, boolean flag) {
        // Mirrors setPasswordMrm with bit 8; on encryption failure neither the field nor the bit
        // changes.
        String enPwd = null;
        try {
            enPwd = RenratorUtil.getConfigEncrypter().encrypt(adminPassword);
        } catch (StringEncrypter.EncryptionException ee) {
            ApLogManager.severe("Admin Password encryption failed");
            return;
        }

        if (this.adminPassword == null) {
            this.adminPassword = enPwd;
            if (!flag)
                chgStatus = chgStatus | 8;
        } else if (!this.adminPassword.equals(enPwd)) {
            this.adminPassword = enPwd;
            if (!flag)
                chgStatus = chgStatus | 8;
        }
    }

    public void setAdminPasswordMrm(String adminPassword) {
        setAdminPasswordMrm(adminPassword, false);
    }

    /**
     * Raw assignment like setPassword: no encryption and no change bit.
     */
    public void setAdminPassword(String adminPassword) {
        this.adminPassword = adminPassword;
    }

    /**
     * This method returns the password in decrypted form.
     * 
     * @return the password
     */
    public String getAdminPasswordMrm() {
        // Returns null after logging when decryption fails.
        String plainPwd = null;
        try {
            plainPwd = RenratorUtil.getConfigEncrypter().decrypt(this.adminPassword);
        } catch (StringEncrypter.EncryptionException ee) {
            ApLogManager.severe("Admin Password decryption failed");
        }
        return plainPwd;
    }

    public String getAdminPassword() {
        return this.adminPassword;
    }

    /**
     * This method sets the status in the chgStatus member variable
     */
    public void setChgStatus(int chgStatus) {
        // Replaces the whole mask; createTlvs calls it with 0 after a successful send for gs 0 or
        // 4, and it is the only way here to raise 0x10 or 0x20.
        this.chgStatus = chgStatus;
    }

    /**
     * This method gets the chg status.
     * 
     */
    public int getChgStatus() {
        return this.chgStatus;
    }

    public String getLoginUsername() {
        return this.loginUsername;
    }

    public void setLoginUsername(String loginUsername) {
        this.loginUsername = loginUsername;
    }

    public String getLoginPassword() {
        return this.loginPassword;
    }

    public void setLoginPassword(String loginPassword) {
        this.loginPassword = loginPassword;
    }

    /**
     * This method returns the compression state, which is always 1.
     * 
     * @return the compression state, 1 for compression
     */
    public byte getCompressionState() {
        return 1;
    }

    /*
     * This method gets the Value of the userPermission flag, true if the user
     * is an admin user.
     */
    public boolean isAdminUser() {
        return this.userPermission;
    }

    /*
     * This method sets the Value of the userPermission flag, true if the user
     * is an admin user.
     */
    public void setAdminUser(boolean flag) {
        this.userPermission = flag;
    }

    /**
     * This method gets a clone of this object.
     * 
     */
    public ApUserManagement getClone() {
        // Object.clone copies every field, including the transient ones, and the strings are then
        // replaced by new String copies. username and password are copied without a null check, so
        // a null there makes new String throw; the catch logs it and returns the clone with its
        // remaining strings still shared with this object.
        ApUserManagement cloneVal = null;
        try {
            cloneVal = (ApUserManagement) this.clone();
            cloneVal.username = new String(this.username);
            cloneVal.password = new String(this.password);

            if (this.adminUsername != null)
                cloneVal.adminUsername = new String(this.adminUsername);
            if (this.adminPassword != null)
                cloneVal.adminPassword = new String(this.adminPassword);

            if (this.loginUsername != null)
                cloneVal.loginUsername = new String(this.loginUsername);
            if (this.loginPassword != null)
                cloneVal.loginPassword = new String(this.loginPassword);
            cloneVal.userPermission = this.userPermission;
        } catch (Exception e) {
            Debug.error(e);
        }
        return cloneVal;
    }

    /**
     * This method deleted the entry from the db.
     * 
     * @param con
     *            The dbconnection
     * @param apSerialInt
     *            the serial number of the ap whose entry is to be deleted.
     */
    public void deleteFromDb(Connection con, int apSerialInt) throws NmsException {
        try {

            // Removes every row for this AP serial; any failure is logged and rethrown as
            // NmsException with the original as cause.
            PreparedStatement stmt = con.prepareStatement("delete from ApUserManagement where apSerialInt = ?");
            stmt.setInt(1, apSerialInt);
            stmt.executeUpdate();
            stmt.close();
        } catch (Exception exp) {
            Debug.error(exp);
            throw new NmsException(exp.getMessage(), exp);
        }

    }

    /**
     * This method inserts the ap config into the db.
     */
    public void insertIntoDb(Connection con, int apSerial) throws NmsException {

        try {

            // Delete-then-insert keeps a single row per apSerialInt. Only the guest pair is
            // stored: the admin, login and chgStatus values never reach the table, and the
            // password goes in its stored form.
            deleteFromDb(con, apSerial);
            PreparedStatement insStmt = con.prepareStatement("insert into ApUserManagement (apSerialInt, gusername, gpassword) values (?, ?, ?)");
            insStmt.setInt(1, apSerial);
            insStmt.setString(2, username);
            insStmt.setString(3, password);
            insStmt.executeUpdate();
            insStmt.close();

        } catch (Exception exp) {
            Debug.error(exp);
            throw new NmsException(exp.getMessage(), exp);
        }

    }

    /**
     * This method updates the db. Takes the status from chgStatus.
     * 
     */
    public void updateDb(Connection con, int apSerial) throws NmsException {

        try {

            // Nothing is written when no bit is set. Only bits 1 and 2 add columns, but dateTime
            // is always set, so a mask holding only admin bits still updates the row's timestamp.
            // chgStatus is left as it is.
            if (this.chgStatus != 0) {
                StringBuffer query = new StringBuffer("update ApUserManagement set");

                if ((this.chgStatus & 1) != 0) {
                    query.append(" gusername =  ?,");
                }
                if ((this.chgStatus & 2) != 0) {
                    query.append(" gpassword =  ?,");
                }

                // Example: apSerial 42 and chgStatus 3 give "update ApUserManagement set gusername
                // =  ?, gpassword =  ?, dateTime = ? where apSerialInt = 42". Each optional column
                // ends with a comma, so dateTime can follow directly whichever columns were added.
                query.append(" dateTime = ? where apSerialInt = " + apSerial);

                PreparedStatement stmt = con.prepareStatement(query.toString());

                // Parameters are bound under the same bit tests and in the same order as the
                // columns above; changing one side alone shifts the indexes.
                int paramIndex = 1;
                if ((this.chgStatus & 1) != 0) {
                    stmt.setString(paramIndex++, this.username);
                }
                if ((this.chgStatus & 2) != 0) {
                    stmt.setString(paramIndex++, this.password);
                }

                Calendar cal = Calendar.getInstance();
                stmt.setTimestamp(paramIndex, new Timestamp(cal.getTimeInMillis()));

                stmt.executeUpdate();
                stmt.close();
            }

        } catch (Exception exp) {
            Debug.error(exp);
            throw new NmsException(exp.getMessage(), exp);
        }

    }

    /**
     * This method queries the database to obtain the ap config and sets its
     * local variables.
     * 
     */
    public void queryDb(Connection con, int apSerial, int neSerial) throws NmsException {

        try {

            // With no row the fields keep their values, and with several rows the last one read
            // wins. Direct assignment loads the password in stored form and raises no change bits.
            PreparedStatement stmt = con.prepareStatement("select gusername, gpassword from ApUserManagement where apSerialInt = ?", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
            stmt.setInt(1, apSerial);
            ResultSet rs = stmt.executeQuery();
            while (rs.next()) {
                this.username = rs.getString(1);
                this.password = rs.getString(2);
            }

            rs.close();
            stmt.close();

        } catch (Exception exp) {
            Debug.error(exp);
            throw new NmsException(exp.getMessage(), exp);
        }

    }

    /*
     * This method is used to get the Ap Managment Config data of the Ap
     * username:password:adminUsername:adminPassword:
     */
    public String getApUserMgmtConfigString() {
        // Yields username:password:adminUsername:adminPassword: with a trailing colon; passwords
        // appear in stored form, and a null field appends the text "null".
        StringBuffer appendStr = new StringBuffer();
        appendStr.append(username);
        appendStr.append(":");
        appendStr.append(password);
        appendStr.append(":");
        appendStr.append(adminUsername);
        appendStr.append(":");
        appendStr.append(adminPassword);
        appendStr.append(":");

        return appendStr.toString();
    }

    /**
     * This creates the tlvs from this object to be sent to the ap.
     * 
     * @param apSerial
     *            The Serial number of the AP
     * @param insertList
     *            The list containing the tlvs.
     * @param createDataObj
     *            the object containing all the data.
     * @param con
     *            The db connection object
     * @return true if the creation was successful, else false.
     */
    public boolean createTlvs(int apSerial, ArrayList<InsertTlvStruct> insertList, ApTlvCreate createDataObj, Connection con) throws ApException {
        // numTlvs is both the index of the entry being filled and the count passed to ApTlvInsert;
        // after each filled entry a fresh spare is added so the next get(numTlvs) exists. The list
        // must be empty on entry, because entry 0 has to be the header.
        short numTlvs = 0;
        byte gs = createDataObj.getGs();

        try {
            // With no pending changes nothing is added and the call counts as success.
            if (getChgStatus() == 0)
                return true;

            // Entry 0 is a header whose length is set at the end to the number of entries, the
            // header included.
            insertList.add(new InsertTlvStruct());
            insertList.get(numTlvs).setTlvType(7995392);
            insertList.get(numTlvs).setTlvValueType((byte) 0);
            numTlvs++;
            insertList.add(new InsertTlvStruct());

            // gs 4 adds the login username and password only when 0x10 or 0x20 is set, and always
            // adds the compression entry with byte type 3 and value 1.
            if (gs == 4) {
                /* ---ADMIN LOGIN USERNAME TLV--- */
                if ((getChgStatus() & 0x10) != 0) {
                    insertList.get(numTlvs).setTlvType(7996672);
                    insertList.get(numTlvs).setTlvValueType((byte) 7);
                    insertList.get(numTlvs).setTlvLen((short) 32);

                    // Length is the UTF-8 byte count when the name has at most 32 chars; longer
                    // names are cut to 32 chars with length 32. Example: "admin" gives length 5.
                    int length = getLoginUsername().getBytes("UTF-8").length;
                    if (getLoginUsername().length() <= 32) {
                        insertList.get(numTlvs).setStrTlvValue(getLoginUsername());
                        insertList.get(numTlvs).setTlvLen((short) length);
                    } else {
                        insertList.get(numTlvs).setStrTlvValue(getLoginUsername().substring(0, 32));
                        insertList.get(numTlvs).setTlvLen((short) 32);
                    }
                    numTlvs++;
                    insertList.add(new InsertTlvStruct());
                }
                /* ---ADMIN LOGIN PASSWORD TLV--- */
                if ((getChgStatus() & 0x20) != 0) {
                    // The login password is sent whole with its UTF-8 byte length; no 32-character
                    // cut is applied.
                    int length = getLoginPassword().getBytes("UTF-8").length;

                    insertList.add(new InsertTlvStruct());
                    insertList.get(numTlvs).setTlvType(7996928);
                    insertList.get(numTlvs).setTlvValueType((byte) 7);
                    insertList.get(numTlvs).setStrTlvValue(getLoginPassword());
                    insertList.get(numTlvs).setTlvLen((short) length);
                    numTlvs++;
                    insertList.add(new InsertTlvStruct());
                }

                /* ---COMPRESSION MODE TLV--- */
                insertList.get(numTlvs).setTlvType(7997440);
                insertList.get(numTlvs).setTlvValueType((byte) 3);
                insertList.get(numTlvs).setBTlvValue(getCompressionState());
                numTlvs++;
                insertList.add(new InsertTlvStruct());
            }

            /* ---GUEST USERNAME TLV--- */
            if ((getChgStatus() & 1) != 0) {
                // Type 4 is the default. gs 1 switches to string type 7 with the value, gs 0
                // switches to type 0 with no value, and any other gs, such as 4, leaves type 4
                // with no value.
                insertList.get(numTlvs).setTlvType(7995648);
                insertList.get(numTlvs).setTlvValueType((byte) 4);
                if (gs == 1) {
                    insertList.get(numTlvs).setTlvValueType((byte) 7);
                    int length = getUsername().getBytes("UTF-8").length;
                    if (getUsername().length() <= 32) {
                        insertList.get(numTlvs).setStrTlvValue(getUsername());
                        insertList.get(numTlvs).setTlvLen((short) length);
                    } else {
                        insertList.get(numTlvs).setStrTlvValue(getUsername().substring(0, 32));
                        insertList.get(numTlvs).setTlvLen((short) 32);
                    }

                } else if (gs == 0) {
                    insertList.get(numTlvs).setTlvValueType((byte) 0);
                }

                numTlvs++;
                insertList.add(new InsertTlvStruct());
            }

            /* ---GUEST PASSWORD TLV--- */
            if ((getChgStatus() & 2) != 0) {
                insertList.get(numTlvs).setTlvType(7995904);
                insertList.get(numTlvs).setTlvValueType((byte) 4);
                if (gs == 1) {
                    // The guest password is sent decrypted with a fixed length of 32 whatever its
                    // real length, and is cut to 32 chars when longer. A failed decryption returns
                    // null, the length() call throws, and the caller receives ApException.
                    insertList.get(numTlvs).setTlvLen((short) 32);
                    if (getPasswordMrm().length() <= 32) {
                        insertList.get(numTlvs).setStrTlvValue(getPasswordMrm());
                    } else {
                        insertList.get(numTlvs).setStrTlvValue(getPasswordMrm().substring(0, 32));
                    }
                } else if (gs == 0) {
                    insertList.get(numTlvs).setTlvValueType((byte) 0);
                }
                numTlvs++;
                insertList.add(new InsertTlvStruct());
            }
            /* ---ADMIN USERNAME TLV--- */
            if ((getChgStatus() & 4) != 0) {
                // Chooses the value type the same way as the guest username entry.
                insertList.get(numTlvs).setTlvType(7996160);
                insertList.get(numTlvs).setTlvValueType((byte) 4);
                if (gs == 1) {
                    insertList.get(numTlvs).setTlvValueType((byte) 7);

                    int length = getAdminUsername().getBytes("UTF-8").length;
                    if (getAdminUsername().length() <= 32) {
                        insertList.get(numTlvs).setStrTlvValue(getAdminUsername());
                        insertList.get(numTlvs).setTlvLen((short) length);
                    } else {
                        insertList.get(numTlvs).setStrTlvValue(getAdminUsername().substring(0, 32));
                        insertList.get(numTlvs).setTlvLen((short) 32);
                    }
                } else if (gs == 0) {
                    insertList.get(numTlvs).setTlvValueType((byte) 0);
                }
                numTlvs++;
                insertList.add(new InsertTlvStruct());
            }
            /* ---ADMIN PASSWORD TLV--- */
            if ((getChgStatus() & 8) != 0) {
                // The admin password entry is built only for gs 1; with any other gs, bit 8 adds
                // nothing.
                if (gs == 1) {
                    insertList.get(numTlvs).setTlvType(7996416);
                    insertList.get(numTlvs).setTlvValueType((byte) 4);
                    insertList.get(numTlvs).setTlvLen((short) 32);
                    if (getAdminPasswordMrm().length() <= 32) {
                        insertList.get(numTlvs).setStrTlvValue(getAdminPasswordMrm());
                    } else {
                        insertList.get(numTlvs).setStrTlvValue(getAdminPasswordMrm().substring(0, 32));
                    }
                    numTlvs++;
                    insertList.add(new InsertTlvStruct());
                }
            }
            // Example: gs 1 and chgStatus 3 give header, guest username, guest password and a
            // spare, so numTlvs is 3 and the header length is 3.
            insertList.get(0).setTlvLen(numTlvs);
            ApTlvInsert insertTlv = new ApTlvInsert(createDataObj.getBb(), createDataObj.getOffset(), createDataObj.getMaxBufLen(), insertList, numTlvs, createDataObj.getFirstTlv());

            // On success both offset and length move to the end of the written data, so the next
            // block is placed after it.
            if (insertTlv.startInsert()) {
                createDataObj.setOffset(insertTlv.getOffsetLength());
                createDataObj.setLength(createDataObj.getOffset());

                // gs 0 and gs 4 clear every bit after a successful send; gs 1 keeps them, and any
                // other gs returns true with the bits kept.
                if (gs == 0) {
                    setChgStatus(0);
                    return true;
                }

                if (gs == 1) {
                    // Whenever any of bits 1, 2, 4 or 8 is set, 0x100 is raised on the ApMm
                    // reached through the create object's ApSc; guest changes are then written to
                    // the table when the database is in use.
                    if ((getChgStatus() & 4) != 0 || (getChgStatus() & 8) != 0 || (getChgStatus() & 1) != 0 || (getChgStatus() & 2) != 0) {
                        createDataObj.getApSc().getApMm().setChgStatus(createDataObj.getApSc().getApMm().getChgStatus() | 0x100);
                    }
                    if (DbConnectionMgr.isUseDbFlag()) {
                        updateDb(con, apSerial); // update the database with the
                        // configuration.
                    }
                    return true;
                }

                if (gs == 4) {
                    setChgStatus(0);
                }
                return true;
            } else {
                // On insert failure the bits stay set, so the same entries are built again on the
                // next call, and false is returned.
                ApLogManager.severe("error inserting tlvs for user mgmt config " + createDataObj.getOffset() + " numTlvs " + numTlvs);
            }

        } catch (Exception e) {
            // Any exception, including a failed UTF-8 conversion or a null value, becomes
            // ApException carrying only the message.
            throw new ApException(e.getMessage());
        }

        return false;
    }

    /**
     * This parses the incoming tlvs from the ap.
     * 
     * @param apSerial
     *            The serial number of the ap
     * @param tlvList
     *            the list of tlvs from the ap.
     * @param parseDataObject
     *            The parser object containing other data.
     * @param con
     *            The db connection.
     */
    public void parseTlvs(int apSerial, ArrayList<ExtractTlvStruct> tlvList, ApTlvParser parseDataObject, Connection con) throws ApException {
        try {
            // Starts at index 1, skipping the header at 0, and stops at the parser's count rather
            // than the list size. Setters get flag true so reported values raise no change bits;
            // the guest password arrives plain and is encrypted before it is stored.
            for (int tlvCount = 1; tlvCount < parseDataObject.getNumTlvs(); tlvCount++) {
                switch (tlvList.get(tlvCount).getTlvType()) {
                    case 7995648:
                        setUsername(tlvList.get(tlvCount).getEbb().removeCString(), true);
                        ApLogManager.fine("guest username is " + getUsername());
                        break;
                    case 7995904:
                        setPasswordMrm(tlvList.get(tlvCount).getEbb().removeCString(), true);
                        ApLogManager.fine("guest password received");
                        break;
                    case 7997184:
                        // Bit 1 is tested first, so a value of 3 marks an admin; a value with
                        // neither bit, such as 0, leaves the flag as it was.
                        byte userParam = tlvList.get(tlvCount).getEbb().removeByte();
                        /*
                         * The values will come as follows. 1: Indicates Admin
                         * User 2: Indicates Guest User
                         */
                        if ((userParam & 1) != 0) {
                            setAdminUser(true);
                            ApLogManager.fine("User is Admin");
                        } else if ((userParam & 2) != 0) {
                            setAdminUser(false);
                            ApLogManager.fine("User is Guest");
                        }
                        break;

                    default:
                        // Unknown entries are logged and skipped, and parsing goes on with the
                        // next one.
                        ApLogManager.severe("unknown sub-type in CFG_ACCOUNT_MGMT_TLV " + tlvList.get(tlvCount).getTlvType());
                        break;
                }
            }
            // The table row is then replaced with the guest pair now held, including values that
            // this batch did not report.
            if (DbConnectionMgr.isUseDbFlag()) {
                insertIntoDb(con, apSerial);
            }
        } catch (Exception e) {
            ApLogManager.error(e);
            throw new ApException(e.getMessage(), e);
        }
    }

    /**
     * This will copy the values from another apuser mgmt object.
     * 
     * @param apUserMgmt
     *            The object containing data which is to be copied.
     */
    public void copyApUserManagement(ApUserManagement apUserMgmt) {
        // Usernames go through flagging setters, so bits 4 and 1 are raised when they differ;
        // passwords are copied in stored form through raw setters and raise no bit. The source's
        // login fields, userPermission and chgStatus are not copied.
        setAdminUsername(apUserMgmt.getAdminUsername());
        setAdminPassword(apUserMgmt.getAdminPassword());
        setUsername(apUserMgmt.getUsername());
        setPassword(apUserMgmt.getPassword());
    }

    public ApResult validateApUserManagement() {
        // Starts as success and is returned unchanged when no bit is set; checks run in order and
        // only the first failure is reported.
        ApResult result = new ApResult();
        result.setReturnStatus(true);
        if (this.getChgStatus() != 0) {
            String adminUserName = this.getAdminUsername();
            String guestUserName = this.getUsername();
            // Equal non-empty admin and guest usernames fail whichever bits are set, as long as at
            // least one is.
            if ((adminUserName != null) && (!adminUserName.equals("")) && (guestUserName != null) && (!guestUserName.equals(""))
                    && (adminUserName.equals(guestUserName))) {
                result.setReturnMessage("Read-Write UserName and Read-Only UserName cannot be same");
                result.setReturnStatus(false);
            } else if ((this.chgStatus & 4) != 0
                    && (this.getAdminUsername() == null || this.getAdminUsername().trim().equals("") || this.getAdminUsername().length() > 16)) {
                // With bit 4 set, the admin username must be non-null, not blank after trim and at
                // most 16 chars: "administrator_01" (16) passes, "administrator_012" (17) fails.
                result.setReturnMessage("Invalid Admin UserName");
                result.setReturnStatus(false);
            } else if ((this.chgStatus & 8) != 0 && (this.getAdminPassword() == null || this.getAdminPasswordMrm() == null || this.getAdminPasswordMrm().trim().equals(""))) {
                // Password checks look at the decrypted plain text value.
                result.setReturnMessage("Invalid Admin Password");
                result.setReturnStatus(false);
            } else if ((this.chgStatus & 1) != 0
                    && (this.getUsername() == null || this.getUsername().trim().equals("") || this.getUsername().length() > 16)) {
                // Applies the same rules to the guest username when bit 1 is set.
                result.setReturnMessage("Invalid Guest UserName");
                result.setReturnStatus(false);
            } else if ((this.chgStatus & 2) != 0 && (this.getPassword() == null || this.getPasswordMrm() == null || this.getPasswordMrm().trim().equals(""))) {
                // With bit 2 set, the guest password must be stored, must decrypt, and must not be
                // blank; no length is checked here, while createTlvs cuts sent passwords at 32
                // chars.
                result.setReturnMessage("Invalid Guest Password");
                result.setReturnStatus(false);
            }
        }
        return result;
    }
}
