/*
 * Holds one access point's security settings, records which of them were edited locally, and moves
 * them between TLV buffers, a database table and this object. Each setter marks a local edit as a
 * bit in chgStatus. Values parsed from TLVs are applied with valid set to true, so they leave
 * those bits alone. validateCpeSecurityConfig checks only the fields whose bits are set.
 * createTlvs encodes the entries chosen by the current settings and, when the database is in use,
 * writes the changed columns through updateDb; parseTlvs applies a parsed TLV list and replaces
 * the stored row through insertIntoDb, and queryDb reloads the fields from that row.
 */
package com.renrator.nms.cpe.tlv.data;

import com.renrator.nms.ap.util.ApLogManager;
import com.renrator.nms.cpe.database.DbCpeInterface;
import com.renrator.nms.cpe.tlv.CpeTlvConstants;
import com.renrator.nms.cpe.tlv.CpeTlvCreate;
import com.renrator.nms.cpe.tlv.CpeTlvCreateParseOperations;
import com.renrator.nms.cpe.tlv.CpeTlvInsert;
import com.renrator.nms.cpe.tlv.CpeTlvParser;
import com.renrator.nms.cpe.tlv.ExtractTlvStruct;
import com.renrator.nms.cpe.tlv.InsertTlvStruct;
import com.renrator.nms.cpe.util.CpeException;
import com.renrator.nms.cpe.util.CpeLogManager;
import com.renrator.nms.cpe.util.CpeResult;
import com.renrator.nms.database.DbConnectionMgr;
import com.renrator.nms.mnmtransport.FtConnectionMgr;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorUtil;
import com.renrator.nms.util.SetLogManager;

import java.io.Serializable;
import java.nio.ByteBuffer;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Implementing Cloneable lets getClone use Object.clone. The TLV create and parse entry points and
 * the database methods below all read or update the same fields and the same chgStatus mask.
 */
public class CpeSecurityConfig implements
		CpeTlvConstants ,
		Serializable ,
		CpeTlvCreateParseOperations ,
	    DbCpeInterface,
	    Cloneable
{
	private byte keyInputType;
    private byte authType;
    private byte cipherSetting;
    private byte encryptionSetting;
    private String encryptionKey1 = "";
    private String encryptionKey2 = "";
    private String encryptionKey3 = "";
    private String encryptionKey4 = "";
    private String passPhrase = "";
    private byte defaultKeyId;
    private int eapType;
    private String certificateKey="";
    private String caCertFilePath="";
    private String nodeCertFilePath="";
    private String nodeKeyFilePath="";
	/**
	 * Bit mask of locally edited fields: 0x1 authType, 0x2 cipherSetting, 0x4 encryptionSetting,
	 * 0x8, 0x10, 0x20 and 0x40 for encryption keys 1 to 4, 0x80 defaultKeyId, 0x100 passPhrase,
	 * 0x200 keyInputType, 0x400 eapType, 0x800 certificateKey, 0x1000 caCertFilePath, 0x2000
	 * nodeCertFilePath and 0x4000 nodeKeyFilePath. Setters only ever OR bits in; only setChgStatus
	 * replaces or clears the mask.
	 */
	private int  chgStatus;
    /**
     * These equal the limits that createTlvs writes as the literals 32 and 64 when it truncates
     * keys and the passphrase.
     */
    public static final short MAX_CPE_ENCRYPTION_KEY_LEN=32;
    public static final short MAX_CPE_PASSPHRASE_LEN =64;

	/**
	 * The defaults are assigned to the fields directly rather than through the setters, so a new
	 * object starts with chgStatus 0. It therefore has no pending edits, and
	 * validateCpeSecurityConfig passes it unchanged.
	 */
	public CpeSecurityConfig()
    {
        cipherSetting = 6;
        encryptionSetting = 0;
        authType = 1;
        defaultKeyId = 1;
        keyInputType = 2;
    }

	/**
	 * Joins eleven fields with ':' and adds a leading and a trailing colon, in the order key input
	 * type, auth, cipher, encryption setting, keys 1 to 4, passphrase, default key id, eapType. A
	 * default object gives ":2:1:6:0::::::1:0:", where the six colons in a row come from the four
	 * empty keys and the empty passphrase.
	 */
	public String getCpeSecurityConfigString()
    {
        StringBuffer sb = new StringBuffer();
        sb.append(":");
        sb.append(keyInputType);
        sb.append(":");
        sb.append(authType);
        sb.append(":");
        sb.append(cipherSetting);
        sb.append(":");
        sb.append(encryptionSetting);
        sb.append(":");
        sb.append(encryptionKey1);
        sb.append(":");
        sb.append(encryptionKey2);
        sb.append(":");
        sb.append(encryptionKey3);
        sb.append(":");
        sb.append(encryptionKey4);
        sb.append(":");
        sb.append(passPhrase);
        sb.append(":");
        sb.append(defaultKeyId);
        sb.append(":");
        sb.append(eapType);
        sb.append(":");
        return sb.toString();

    }
	public byte getKeyInputType()
    {
        return keyInputType;
    }

    /**
     * This is the pattern shared by the byte and int setters. The field is assigned only when the
     * value differs, and the bit is set only when valid is false. Writing the same value again is
     * a no-op and never clears a bit. Example: with keyInputType 2, setKeyInputType((byte)1)
     * stores 1 and sets 0x200, while setKeyInputType((byte)1, true) would store 1 and leave the
     * mask unchanged.
     */
    public void setKeyInputType(byte keyInputType, boolean valid)
    {
        if (this.keyInputType != keyInputType)
        {
            this.keyInputType = keyInputType;
            if (!valid)
                chgStatus |= 0x200;
        }
    }

    /**
     * The one-argument form always counts as a local edit, the same as passing valid=false.
     */
    public void setKeyInputType(byte keyInputType)
    {
        setKeyInputType(keyInputType, false);
    }
	public byte getAuthType()
    {
        return authType;
    }

    public void setAuthType(byte authType, boolean valid)
    {
        if (this.authType != authType)
        {
            this.authType = authType;
            if (!valid)
                chgStatus |= 0x1;
        }
    }

    public void setAuthType(byte authType)
    {
        setAuthType(authType, false);
    }

    public byte getCipherSetting()
    {
        return cipherSetting;
    }

    public void setCipherSetting(byte cipherSetting, boolean valid)
    {
        if (this.cipherSetting != cipherSetting)
        {
            this.cipherSetting = cipherSetting;
            if (!valid)
                chgStatus |= 0x2;
        }
    }

    public void setCipherSetting(byte cipherSetting)
    {
        setCipherSetting(cipherSetting, false);
    }

    public byte getEncryptionSetting()
    {
        return encryptionSetting;
    }

    public void setEncryptionSetting(byte encryptionSetting, boolean valid)
    {
        if (this.encryptionSetting != encryptionSetting)
        {
            this.encryptionSetting = encryptionSetting;
            if (!valid)
                chgStatus |= 0x4;
        }
    }

    public void setEncryptionSetting(byte encryptionSetting)
    {
        setEncryptionSetting(encryptionSetting, false);
    }

    public int getEapType()
    {
    	return eapType;
    }
    /**
     * eapType is the only int setting. createTlvs sends it through setITlvValue, and parseTlvs
     * reads it back with removeInt.
     */
    public void setEapType(int eapType, boolean valid)
    {
        if (this.eapType != eapType)
        {
        	this.eapType = eapType;
            if (!valid)
                chgStatus |= 0x400;
        }
    }

    public void setEapType(int eapType)
    {
        setEapType(eapType, false);
    }
    public String getPassPhrase()
    {
        return passPhrase;
    }

    /**
     * This is the pattern shared by the String setters. A null field first takes the new value and
     * gets its bit set, and then equals decides whether a non-null field changes. Fields start as
     * empty strings and become null only through a null argument, or through queryDb reading a SQL
     * NULL, which JDBC getString returns as null.
     */
    public void setPassPhrase(String passPhrase, boolean valid)
    {
    	if (this.passPhrase == null) {
    		this.passPhrase = passPhrase;
            if (!valid)
                chgStatus |= 0x100;
        }    
    	if( !this.passPhrase.equals(passPhrase) ) {
            this.passPhrase = passPhrase;
            if (!valid) {
                chgStatus |= 0x100;
            }
        }
    }

    public void setPassPhrase(String passPhrase)
    {
        setPassPhrase(passPhrase, false);
    }

    public String getEncryptionKey1()
    {
        return encryptionKey1;
    }

    public void setEncryptionKey1(String encryptionKey, boolean valid)
    {
    	if (this.encryptionKey1 == null) {
    		this.encryptionKey1 = encryptionKey;
        	if (!valid)
                chgStatus |= 0x8;
        }    
    	if( !this.encryptionKey1.equals(encryptionKey) ) {
        	this.encryptionKey1 = encryptionKey;
            if (!valid) {
                chgStatus |= 0x8;
            }
        }
    }

    public void setEncryptionKey1(String encryptionKey)
    {
        setEncryptionKey1(encryptionKey, false);
    }

	 public String getEncryptionKey2()
    {
        return encryptionKey2;
    }

    public void setEncryptionKey2(String encryptionKey, boolean valid)
    {
    	if (this.encryptionKey2 == null) {
    		this.encryptionKey2 = encryptionKey;
        	if (!valid)
                chgStatus |= 0x10;
        }    
    	if( !this.encryptionKey2.equals(encryptionKey) ) {
        	this.encryptionKey2 = encryptionKey;
            if (!valid) {
                chgStatus |= 0x10;
            }
        }
    }

    public void setEncryptionKey2(String encryptionKey)
    {
        setEncryptionKey2(encryptionKey, false);
    }

    public String getEncryptionKey3()
    {
        return encryptionKey3;
    }

    public void setEncryptionKey3(String encryptionKey, boolean valid)
    {
    	if (this.encryptionKey3 == null) {
    		this.encryptionKey3 = encryptionKey;
        	if (!valid)
                chgStatus |= 0x20;
        }    
    	if( !this.encryptionKey3.equals(encryptionKey) ) {
        	this.encryptionKey3 = encryptionKey;
            if (!valid) {
                chgStatus |= 0x20;
            }
        }
    }

    public void setEncryptionKey3(String encryptionKey)
    {
        setEncryptionKey3(encryptionKey, false);
    }

    public String getEncryptionKey4()
    {
        return encryptionKey4;
    }

    public void setEncryptionKey4(String encryptionKey, boolean valid)
    {
    	if (this.encryptionKey4 == null) {
    		this.encryptionKey4 = encryptionKey;
        	if (!valid)
                chgStatus |= 0x40;
        }    
    	if( !this.encryptionKey4.equals(encryptionKey) ) {
        	this.encryptionKey4 = encryptionKey;
            if (!valid) {
                chgStatus |= 0x40;
            }
        }
    }

    public void setEncryptionKey4(String encryptionKey)
    {
        setEncryptionKey4(encryptionKey, false);
    }


    public byte getDefaultKeyId()
    {
        return defaultKeyId;
    }

    public void setDefaultKeyId(byte defaultKeyId)
    {
        setDefaultKeyId(defaultKeyId, false);
    }

    public void setDefaultKeyId(byte defaultKeyId, boolean valid)
    {
        if (this.defaultKeyId != defaultKeyId)
        {
            this.defaultKeyId = defaultKeyId;
            if (!valid)
                chgStatus |= 0x80;
        }
    }
    /**
     * Replaces the whole mask rather than ORing into it. The gs 0 branch of createTlvs uses it to
     * clear every pending bit with 0.
     */
    public void setChgStatus(int chgStatus)
    {
        this.chgStatus = chgStatus;
    }

    public int getChgStatus()
    {
        return chgStatus;
    }
    
	/**
	 * Uses the same fields as getCpeSecurityConfigString but in a different order, with no leading
	 * colon, the passphrase after the default key id, and keyInputType last. A default object
	 * gives "1:6:0:::::1::0:2:". Callers that split either string must use the matching order.
	 */
	public String getSecurityString()
    {
        StringBuffer sb = new StringBuffer();
        sb.append(authType);
        sb.append(":");
        sb.append(cipherSetting);
        sb.append(":");
        sb.append(encryptionSetting);
        sb.append(":");
        sb.append(encryptionKey1);
        sb.append(":");
        sb.append(encryptionKey2);
        sb.append(":");
        sb.append(encryptionKey3);
        sb.append(":");
        sb.append(encryptionKey4);
        sb.append(":");
        sb.append(defaultKeyId);
        sb.append(":");
        sb.append(passPhrase);
        sb.append(":");
        sb.append(eapType);
        sb.append(":");
        sb.append(keyInputType);
        sb.append(":");
        return sb.toString();
    }

    /**
     * Returns on the first failing check with status false and a message; if nothing fails it
     * returns status true. Every check is gated by the bit of the field it tests, so values loaded
     * from the device or the database are never rejected unless they were also edited locally.
     */
    public CpeResult validateCpeSecurityConfig()
    {
       CpeResult rs = new CpeResult();
       rs.setReturnStatus(false);

        // The encryption setting is the only field checked whatever its other settings are.
        // Example: setEncryptionSetting((byte)2) sets 0x4 and fails here with "Invalid Encryption
        // Setting !".
        if (((this.chgStatus & 0x4) != 0) && ((this.getEncryptionSetting() != 1) && (this.getEncryptionSetting() != 0))) {
            rs.setReturnMessage("Invalid Encryption Setting !");
            return rs;
        }
        // With no pending bits, or with encryption setting 0, nothing further is checked and the
        // result passes.
        if ( this.getChgStatus()!=0) {
            if ( this.getEncryptionSetting() == 1) {
            	// check for authType
            	if ( ((this.chgStatus & 0x1) != 0) && (this.getAuthType() != 0 && this.getAuthType() != 1 && this.getAuthType() != 2 && this.getAuthType() != 3
                	&& this.getAuthType() != 4 && this.getAuthType() != 5 && this.getAuthType() != 6 && this.getAuthType() != 7 && this.getAuthType() != 8
                    && this.getAuthType() != 9 && this.getAuthType() != 10)) {
                	rs.setReturnMessage("Invalid Authentication Type !");
                	return rs;
            	}
            	// The auth type picks which check applies. Types 6, 8 and 10 check the passphrase.
            	// Other types, except 3, 5, 7 and 9, check the selected key, but only when the
            	// cipher setting is not 6. Types 3, 5, 7 and 9 get no field checks at all.
            	byte authType = this.getAuthType();
            	if ( authType == 6 || authType == 8 || authType == 10) {
                	if ( (this.chgStatus & 0x100) != 0  ) {
                		// The passphrase checks run in this order: not blank after trim; with key
                		// input type 1, exactly 64 characters that are all hexadecimal; then a
                		// length of 8 to 64 for every input type. Example: key input type 2 with
                		// "secret" (6 characters) fails the range check, while 64 hex characters
                		// with type 1 pass all of them.
                		if ( this.passPhrase == null || this.passPhrase.trim().equals("")) {
                			rs.setReturnMessage("Passphrase cannot be blank. Please enter a valid passhrase .");
                			return rs;
                		}
                		else if (this.keyInputType == 1 && this.passPhrase.length() != 64) {
                			rs.setReturnMessage("Passphrase length is not 64 hexadecimal characters. Current length is "+this.passPhrase.length());
                			return rs;
                		}
                		else if (this.keyInputType == 1 && RenratorUtil.isHexString(this.passPhrase) == false) {
                			rs.setReturnMessage("Please enter hexadecimal characters for Passphrase.");
                			 return rs;
                		} 
                		else if (this.passPhrase.length() < 8 || this.passPhrase.length() > 64) {
                			rs.setReturnMessage("Passphrase field is out of range of [8-63] ASCII characters");
                			 return rs;
                		} 
                	}
                	if ( (this.chgStatus & 0x400) != 0 ) {
                	}
            	}
            	else if ( authType != 7 && authType != 5 && authType != 9 && authType != 3 && this.getCipherSetting() != 6) {
                    // check encryption key1 , key2, key3, key4 based on default key id
                    if ( (this.chgStatus & 0x80) != 0 && (this.getDefaultKeyId() < 1 || this.getDefaultKeyId() > 4) ) {
                        rs.setReturnMessage("Default Key ID is out of range [1-4]");
                        return rs;
                     }
                    else if ( ((this.chgStatus & 0x200) != 0) && (this.getKeyInputType() !=1 && this.getKeyInputType() !=2) ) {
                        
             		rs.setReturnMessage("Key Input Type is invalid");
                        return rs;

                    }
                    // check encryption key 1 
                    if ( this.getDefaultKeyId() == 1) {
                        // Only the key selected by defaultKeyId is checked, and only when that
                        // key's own bit is set. Key input type 1 needs 10 or 26 hex characters,
                        // and type 2 needs 5 or 13 characters. Example: "0123456789" with type 1
                        // passes, and "abc" with type 2 fails. For any other input type, only the
                        // blank check applies.
                        if ( (this.chgStatus & 0x8) != 0) {
                        	if ( this.getEncryptionKey1() == null || this.getEncryptionKey1().trim().equals("")) {
                            	rs.setReturnMessage("Encryption key1 cannot be blank. Please enter an encryption key!");
                                return rs;
                            }
                        	else if (this.getKeyInputType() == 1 && ((this.getEncryptionKey1().length() != 10 && this.getEncryptionKey1().length() != 26) || 
                        		RenratorUtil.isHexString(this.getEncryptionKey1()) == false)) {
                        		rs.setReturnMessage("Encryption key1 is out range. Key should be hexadecimal string of length 10/26 characters");
                                return rs;
                        	} 
                        	else if (this.getKeyInputType() == 2 && ((this.getEncryptionKey1().length() != 5 && this.getEncryptionKey1().length() != 13))) {
                        		rs.setReturnMessage("Encryption key1 is out range. Key should be of length 5/13 characters");
                                return rs;
                        	}
                        }
                    }
                    else if ( this.getDefaultKeyId() == 2) {
                        // check for encryption key2
                        if( ((this.chgStatus & 0x10) != 0) ) {
                        	if ( (this.getEncryptionKey2() == null || this.getEncryptionKey2().trim().equals("")) ) {
                            	rs.setReturnMessage("Encryption key2 cannot be blank. Please enter an encryption key!");
                                return rs;
                            }
                        	else if (this.getKeyInputType() == 1 && ((this.getEncryptionKey2().length() != 10 && this.getEncryptionKey2().length() != 26) || 
                        		RenratorUtil.isHexString(this.getEncryptionKey2()) == false)) {
                        		rs.setReturnMessage("Encryption key2 is out range. Key should be hexadecimal string of length 10/26 characters");
                                return rs;
                        	} 
                        	else if (this.getKeyInputType() == 2 && ((this.getEncryptionKey2().length() != 5 && this.getEncryptionKey2().length() != 13))) {
                        		rs.setReturnMessage("Encryption key2 is out range. Key should be of length 5/13 characters");
                                return rs;
                        	}
                        }
                    } else if ( this.getDefaultKeyId() == 3) {
                        // check for encryption key3
                        if ( (this.chgStatus & 0x20) != 0) {
                            if ( this.getEncryptionKey3() == null || this.getEncryptionKey3().trim().equals("")) {
                                rs.setReturnMessage("Encryption key3 cannot be blank. Please enter an encryption key!");
                                return rs;
                            }
                        	else if (this.getKeyInputType() == 1 && ((this.getEncryptionKey3().length() != 10 && this.getEncryptionKey3().length() != 26) || 
                        		RenratorUtil.isHexString(this.getEncryptionKey3()) == false)) {
                        		rs.setReturnMessage("Encryption key3 is out range. Key should be hexadecimal string of length 10/26 characters");
                                return rs;
                        	} 
                        	else if (this.getKeyInputType() == 2 && ((this.getEncryptionKey3().length() != 5 && this.getEncryptionKey3().length() != 13))) {
                        		rs.setReturnMessage("Encryption key3 is out range. Key should be of length 5/13 characters");
                                return rs;
                        	}
                        }
                    } else if ( this.getDefaultKeyId() == 4) {
                        // check for encryption key4
                        if ( (this.chgStatus & 0x40) != 0) {
                            if ( this.getEncryptionKey4() == null || this.getEncryptionKey4().trim().equals("")) {
                                rs.setReturnMessage("Encryption key4 cannot be blank. Please enter an encryption key!");
                                return rs;
                            }
                        	else if (this.getKeyInputType() == 1 && ((this.getEncryptionKey4().length() != 10 && this.getEncryptionKey4().length() != 26) || 
                        		RenratorUtil.isHexString(this.getEncryptionKey4()) == false)) {
                        		rs.setReturnMessage("Encryption key4 is out range. Key should be hexadecimal string of length 10/26 characters");
                                return rs;
                        	} 
                        	else if (this.getKeyInputType() == 2 && ((this.getEncryptionKey4().length() != 5 && this.getEncryptionKey4().length() != 13))) {
                        		rs.setReturnMessage("Encryption key4 is out range. Key should be of length 5/13 characters");
                                return rs;
                        	}
                        }
                    }
                }
            }
        }
        
        // Reached only when no check returned early.
        rs.setReturnStatus(true);
        return rs;
    }

	/**
	 * Appends this object's TLV entries to insertTlvs, writes them into the buffer held by
	 * tlvCreate, and advances its offset. Returns false only when CpeTlvInsert.startInsert fails.
	 * The whole flow depends on tlvCreate.getGs() and on the pending bits in chgStatus.
	 */
	public boolean createTlvs(int cpeSerial,
            ArrayList<InsertTlvStruct> insertTlvs,
            CpeTlvCreate tlvCreate,
            Connection dbConnection)
			throws CpeException
	{
		try {
            // ix is both the index of the next entry to fill and the count of entries filled so
            // far. Each block fills entry ix, increments it, and then appends a fresh struct, so
            // the next block always finds an entry at index ix. The list therefore ends with one
            // unfilled struct that the count leaves out.
            int ix = 0;
            
            // A gs value of 1 sends the configured settings and 0 sends a two-entry list; any
            // other value adds nothing and returns true.
            switch (tlvCreate.getGs()) {
	            case 1:
	            {
	                // With no pending bits nothing is appended, the offset stays put, and the
	                // method still returns true.
	                if (this.getChgStatus() != 0) {
	                	
	                    // Entry 0 is the header. Its length is set to the final entry count only
	                    // at the end, once every entry is known.
	                    insertTlvs.add(new InsertTlvStruct());
	                    insertTlvs.get(ix).setTlvType(458752);
	                    insertTlvs.get(ix).setTlvValueType((byte) 0);
	                    ++ix;
	                    insertTlvs.add(new InsertTlvStruct());
	                    
	                    // When encryption is on, the auth type, key input type and cipher are
	                    // sent, followed by the entries that depend on the auth type. When it is
	                    // off, only the header and the encryption setting go out, so ix ends at 2.
	                    if( this.getEncryptionSetting() == 1 ){
		                    SetLogManager.info("vap authtype changed on " + cpeSerial);
		                    insertTlvs.get(ix).setTlvType(459008);
		                    insertTlvs.get(ix).setTlvValueType((byte) 3);
		                    insertTlvs.get(ix).setBTlvValue(this.getAuthType());
		                    ++ix;
		                    insertTlvs.add(new InsertTlvStruct());
		                    
		                    SetLogManager.info("vap KeyInputType changed on " + cpeSerial);
		                    insertTlvs.get(ix).setTlvType(461312);
		                    insertTlvs.get(ix).setTlvValueType((byte) 3);
		                    insertTlvs.get(ix).setBTlvValue(this.getKeyInputType());
		                    ++ix;
		                    insertTlvs.add(new InsertTlvStruct());
		                    
		                    SetLogManager.info("vap CipherSetting changed on " + cpeSerial);
		                    insertTlvs.get(ix).setTlvType(459264);
		                    insertTlvs.get(ix).setTlvValueType((byte) 3);
		                    insertTlvs.get(ix).setBTlvValue(this.getCipherSetting());
		                    ++ix;
		                    insertTlvs.add(new InsertTlvStruct());
		                    
		                    // All four keys and the default key id are sent together for auth
		                    // types 2, 3 and 4, or for type 1 with cipher 0, whichever key bits
		                    // are set.
		                    if ( this.getAuthType() == 3 || this.getAuthType() == 4 || this.getAuthType() == 2 || (this.getAuthType() == 1 && this.getCipherSetting() == 0)) {
		                       SetLogManager.info("vap EncryptionKey1 changed on " + cpeSerial);
		                       insertTlvs.get(ix).setTlvType(459776);
		                       insertTlvs.get(ix).setTlvValueType((byte) 7);
		                       insertTlvs.get(ix).setTlvLen((short)32);
		                       // The byte count is taken before the character length is checked.
		                       // Keys of up to 32 characters are sent whole, with the TLV length
		                       // set to their UTF-8 byte count. Longer keys are cut to their first
		                       // 32 characters with length 32. Example: "abcde" is sent with
		                       // length 5. The setTlvLen(32) above is overwritten in both
		                       // branches.
		                       int bytearr = getEncryptionKey1().getBytes("UTF-8").length;
		                       if (getEncryptionKey1().length() <= 32) {
		                       insertTlvs.get(ix).setStrTlvValue(getEncryptionKey1());
		                       insertTlvs.get(ix).setTlvLen((short)bytearr);
		                       
		                       } else {
		                    	   insertTlvs.get(ix).setStrTlvValue(getEncryptionKey1().substring(0,32));
		                    	   insertTlvs.get(ix).setTlvLen((short)32);
		                       }
		                       ++ix;
		                       insertTlvs.add(new InsertTlvStruct()); 
		                       
		                   	 SetLogManager.info("vap EncryptionKey2 changed on " + cpeSerial);
		                   insertTlvs.get(ix).setTlvType(460032);
		                   insertTlvs.get(ix).setTlvValueType((byte) 7);
		                   insertTlvs.get(ix).setTlvLen((short)32);
		                   bytearr = getEncryptionKey2().getBytes("UTF-8").length;
		                   if (getEncryptionKey2().length() <= 32) {
		                   insertTlvs.get(ix).setStrTlvValue(getEncryptionKey2());
		                   insertTlvs.get(ix).setTlvLen((short)bytearr);
		                   } else {
		                	   insertTlvs.get(ix).setStrTlvValue(getEncryptionKey2().substring(0,32));
		                	   insertTlvs.get(ix).setTlvLen((short)32);
		                   }
		                   ++ix;
		                   insertTlvs.add(new InsertTlvStruct());
		                   
		                   SetLogManager.info("vap EncryptionKey3 changed on " + cpeSerial);
		                   insertTlvs.get(ix).setTlvType(460288);
		                   insertTlvs.get(ix).setTlvValueType((byte) 7);
		                   insertTlvs.get(ix).setTlvLen((short)32);
		                   bytearr = getEncryptionKey3().getBytes("UTF-8").length;
		                   if (getEncryptionKey3().length() <= 32) {
		                   insertTlvs.get(ix).setStrTlvValue(getEncryptionKey3());
		                   insertTlvs.get(ix).setTlvLen((short)bytearr);
		                   
		                   } else {
		                	   insertTlvs.get(ix).setStrTlvValue(getEncryptionKey3().substring(0,32));
		                	   insertTlvs.get(ix).setTlvLen((short)32);
		                   }
		                   ++ix;
		                   insertTlvs.add(new InsertTlvStruct());             
		                   
		                   SetLogManager.info("vap EncryptionKey4 changed on " + cpeSerial);
		                   insertTlvs.get(ix).setTlvType(460544);
		                   insertTlvs.get(ix).setTlvValueType((byte) 7);
		                   insertTlvs.get(ix).setTlvLen((short)32);
		                   bytearr = getEncryptionKey4().getBytes("UTF-8").length;
		                   if (getEncryptionKey4().length() <= 32 ) {
		                   insertTlvs.get(ix).setStrTlvValue(getEncryptionKey4());
		                   insertTlvs.get(ix).setTlvLen((short)bytearr);
		                   
		                   } else {
		                	   insertTlvs.get(ix).setStrTlvValue(getEncryptionKey4().substring(0,32));
		                	   insertTlvs.get(ix).setTlvLen((short)32);
		                   }
		                   ++ix;
		                   insertTlvs.add(new InsertTlvStruct());  
		                   
		                   SetLogManager.info("vap DefaultKeyId changed on " + cpeSerial);
		                   insertTlvs.get(ix).setTlvType(460800);
		                   insertTlvs.get(ix).setTlvValueType((byte) 3);
		                   insertTlvs.get(ix).setBTlvValue(this.getDefaultKeyId());
		                   
		                               ++ix;
		                               insertTlvs.add(new InsertTlvStruct());
		                           }
		
		                           // Auth types 6, 8 and 10 send eapType as an int entry, followed
		                           // by the passphrase. These types never meet the key condition
		                           // above, so for a given auth type only one of the two blocks
		                           // runs.
		                           if ( this.getAuthType() == 10 || this.getAuthType() == 6 || this.getAuthType() == 8 ) {
		                       SetLogManager.info("vap GroupKeyUpdateInterval changed on " + cpeSerial);
		                       insertTlvs.get(ix).setTlvType(461568);
		                       insertTlvs.get(ix).setTlvValueType((byte) 1);
		                       insertTlvs.get(ix).setITlvValue(this.getEapType());
		                       ++ix;
		
		                       // SetPassPhrase
		                       insertTlvs.add(new InsertTlvStruct());
		                       SetLogManager.info("vap PassPhrase changed on " + cpeSerial);
		                       insertTlvs.get(ix).setTlvType(461056);
		                       insertTlvs.get(ix).setTlvValueType((byte) 7);
		                       insertTlvs.get(ix).setTlvLen((short)64);
		                       // Applies the same rule as the keys but with 64: up to 64
		                       // characters are sent whole with their UTF-8 byte length, and
		                       // anything longer is cut to 64 characters with length 64.
		                       int bytearr = getPassPhrase().getBytes("UTF-8").length;
		                       
		                       if (getPassPhrase().length() <= 64) {
		                    	   insertTlvs.get(ix).setStrTlvValue(getPassPhrase());
		                    	   insertTlvs.get(ix).setTlvLen((short)bytearr);
		                    	   
		                       } else {
		                    	   insertTlvs.get(ix).setStrTlvValue(getPassPhrase().substring(0,64));
		                    	   insertTlvs.get(ix).setTlvLen((short)64);
		                       }
		                               ++ix;
		                               insertTlvs.add(new InsertTlvStruct());
		                           }
		                           
		                           // Auth types 5 and 7 send only the parts whose bits are set:
		                           // the certificate key, then the CA certificate, node
		                           // certificate and node key files.
		                           if ( this.getAuthType() == 5 || this.getAuthType() == 7 ) {
		                               if (((this.chgStatus & 0x800) != 0  )) {
				                            SetLogManager.info("vap Certificate key changed on " + cpeSerial);
				                            insertTlvs.get(ix).setTlvType(461824);
				                            insertTlvs.get(ix).setTlvValueType((byte) 7);
				                            insertTlvs.get(ix).setTlvLen((short)64);
				                            int bytearr = getCertificateKey().getBytes("UTF-8").length;
				                            
				                            // Unlike the keys and the passphrase, this test
				                            // compares the UTF-8 byte count with 64, while
				                            // substring still cuts at 64 characters.
				                            if (bytearr <= 64) {
				                         	   insertTlvs.get(ix).setStrTlvValue(getCertificateKey());
				                         	  insertTlvs.get(ix).setTlvLen((short)bytearr);
				                            } else {
				                         	   insertTlvs.get(ix).setStrTlvValue(getCertificateKey().substring(0,64));
				                         	   insertTlvs.get(ix).setTlvLen((short)64);
				                            }
				                            ++ix;
				                            insertTlvs.add(new InsertTlvStruct());
		                               }
		                               if ( (this.chgStatus & 0x1000) != 0 ) {
		                           		ByteBuffer bb;
		            					// The file is loaded into a ByteBuffer, and the bytes
		            					// still remaining in it become the TLV length, cast to
		            					// short, before the buffer is handed over as the binary
		            					// value.
		            					bb = FtConnectionMgr.getFileByteBuffer(this.getCaCertFilePath());
		            	            	int caCertLen = bb.remaining();
		                            SetLogManager.info("vap CA Certificate changed on " + cpeSerial);
		                            insertTlvs.get(ix).setTlvType(462080);
		                            insertTlvs.get(ix).setTlvValueType((byte) 6);
		                            insertTlvs.get(ix).setTlvLen((short)caCertLen);
		                            insertTlvs.get(ix).setBinTlvValue(bb);
		                            ++ix;
		                            insertTlvs.add(new InsertTlvStruct());
		                        }
		                               if ( (this.chgStatus & 0x2000) != 0 ) {
		                              		ByteBuffer bb;
		               					bb = FtConnectionMgr.getFileByteBuffer( this.getNodeCertFilePath());
		               	            	int nodeCertLen = bb.remaining();
		                               SetLogManager.info("vap Node Certificate changed on " + cpeSerial);
		                               insertTlvs.get(ix).setTlvType(462336);
		                               insertTlvs.get(ix).setTlvValueType((byte) 6);
		                               insertTlvs.get(ix).setTlvLen((short)nodeCertLen);
		                               insertTlvs.get(ix).setBinTlvValue(bb);
		                               ++ix;
		                               insertTlvs.add(new InsertTlvStruct());
		                           }
		                               if ( (this.chgStatus & 0x4000) != 0 ) {
		                              		ByteBuffer bb;
		               					bb = FtConnectionMgr.getFileByteBuffer( this.getNodeKeyFilePath());
		               	            	int nodeKeyLen = bb.remaining();
		                               SetLogManager.info("vap Node Key changed on " + cpeSerial);
		                               insertTlvs.get(ix).setTlvType(462592);
		                               insertTlvs.get(ix).setTlvValueType((byte) 6);
		                               insertTlvs.get(ix).setTlvLen((short)nodeKeyLen);
		                               insertTlvs.get(ix).setBinTlvValue(bb);
		                               ++ix;
		                               insertTlvs.add(new InsertTlvStruct());
		                           }
			                           // Runs for every auth type once encryption is on, ORing bit
			                           // 0x1 into the change mask of the object returned by
			                           // getCpeSc().getCpeMm().
			                           tlvCreate.getCpeSc().getCpeMm().setChgStatus(tlvCreate.getCpeSc().getCpeMm().getChgStatus() | 0x1);
		                          }
		                           }
		
	                           // The encryption setting is always the last entry filled, on both
	                           // the encryption-on and encryption-off paths.
	                           SetLogManager.info("vap EncryptionSetting changed on " + cpeSerial);
	                           insertTlvs.get(ix).setTlvType(459520);
	                           insertTlvs.get(ix).setTlvValueType((byte) 3);
	                           insertTlvs.get(ix).setBTlvValue(this.getEncryptionSetting());
		                    	
	                           ++ix;
	                       	
	                           insertTlvs.add(new InsertTlvStruct());
	                           // Example: encryption on with auth type 6 fills the header, auth
	                           // type, key input type, cipher, eapType, passphrase and encryption
	                           // setting, so ix is 7 and the header length is 7.
	                           insertTlvs.get(0).setTlvLen((short)(ix));
	                        // The count passed in is ix, so the trailing unfilled struct is not
	                        // written. If startInsert fails the method returns false before the
	                        // offset moves or the database is updated.
	                        CpeTlvInsert tlvInsert = new CpeTlvInsert(tlvCreate.getBb(), tlvCreate.getOffset(),
	                        		tlvCreate.getMaxBufLen(), insertTlvs, (short) ix,
	                            tlvCreate.getFirstTlv());
	                        if (tlvInsert.startInsert() == false) {
	                            CpeLogManager.severe("error inserting tlvs for cpe vap config " + tlvCreate.getOffset() + " numTlvs " + ix);
	                            return false;
	                        }
	                        // update the offset
	                        tlvCreate.setOffset(tlvInsert.getOffsetLength());
	                        tlvCreate.setLength(tlvCreate.getOffset());
	                        // updateDb writes the columns named by chgStatus, which this branch
	                        // does not clear afterwards.
	                        if (DbConnectionMgr.isUseDbFlag()) {
	                            updateDb(dbConnection, cpeSerial);
	                        }
	                        // After a successful insert, bit 0x20 is ORed into the same getCpeMm()
	                        // change mask.
	                        tlvCreate.getCpeSc().getCpeMm().setChgStatus(tlvCreate.getCpeSc().getCpeMm().getChgStatus() | 0x20);
	
	                    }
	                 
	                return true;
	            }
	            case 0:
	            {
	            	// When isCpeSecurtityConfig() is false, break leads to the final return true
	            	// with nothing appended.
	            	if (! tlvCreate.getCpeSc().isCpeSecurtityConfig())
	                	break;
	            	insertTlvs.add(new InsertTlvStruct());
	                insertTlvs.get(ix).setTlvType(458752);
	                insertTlvs.get(ix).setTlvValueType((byte) 0);
	                ++ix;
	                insertTlvs.add(new InsertTlvStruct());
	                // The second entry carries value type 0 with no value set, so the header
	                // length becomes 2.
	                insertTlvs.get(ix).setTlvType(461824);
	                insertTlvs.get(ix).setTlvValueType((byte) 0);
	                ++ix;
	                insertTlvs.add(new InsertTlvStruct());
	                insertTlvs.get(0).setTlvLen((short)ix);
	                
	                CpeTlvInsert tlvInsert = new CpeTlvInsert(tlvCreate.getBb(), tlvCreate.getOffset(),
	                		tlvCreate.getMaxBufLen(), insertTlvs, (short) ix,
	                            tlvCreate.getFirstTlv());
	                if (tlvInsert.startInsert() == false) {
	                    CpeLogManager.severe("error inserting tlvs for cpe vap security config " + tlvCreate.getOffset() + " numTlvs " + ix);
	                    return false;
	                }
	                tlvCreate.setOffset(tlvInsert.getOffsetLength());
	                tlvCreate.setLength(tlvCreate.getOffset());
	                // Clears every pending bit; the gs 1 branch never does this.
	                this.setChgStatus(0);
	                return true;
	                
	            }
	            default:
	            	break;
            }
            return true;
        } catch (Exception e) {
            // Any failure, including encoding or file loading errors, is rethrown as a
            // CpeException that carries only the message.
            throw new CpeException (e.getMessage());
        }

    }

    /**
     * Applies each parsed entry to its field through the valid=true setters, so parsed values do
     * not mark edits; bits that are already set stay set. Afterwards the full row is rewritten
     * when the database is in use.
     */
    public void parseTlvs(int cpeSerial,
            ArrayList<ExtractTlvStruct> extractTlvs,
            CpeTlvParser tlvParser,
            Connection dbConnection) throws CpeException
    {
    	try {
            // Starts at index 1, skipping entry 0, and stops at the parser's count rather than at
            // the list size.
            for (int ix = 1; ix < tlvParser.getNumTlvs(); ++ix) {

                switch (extractTlvs.get(ix).getTlvType()) {
                case 459008: {
                    this.setAuthType(extractTlvs.get(ix).getEbb().removeByte(), true);
                    CpeLogManager.fine("cpe VAP Authoriztion Type is " + this.getAuthType());
                    break;
                }
                case 459264: {
                    this.setCipherSetting(extractTlvs.get(ix).getEbb().removeByte(), true);
                    CpeLogManager.fine("cpe VAP Cipher Setting is " + this.getCipherSetting());
                    break;
                }
                case 459520: {
                    this.setEncryptionSetting(extractTlvs.get(ix).getEbb().removeByte(), true);
                    CpeLogManager.fine("cpe VAP Encryption Setting is " + this.getEncryptionSetting());
                    break;
                }
                case 459776: {
                	// String entries with a length of zero set the field to "" rather than reading
                	// from the buffer. The same rule applies to the other three keys, the
                	// passphrase and the certificate key.
                	if(extractTlvs.get(ix).getTlvLen()>0){
                		this.setEncryptionKey1(extractTlvs.get(ix).getEbb().removeCString(), true);
                	}
                	else{
                		this.setEncryptionKey1("", true);
                	}
                    CpeLogManager.fine("cpe VAP Encryption Key1 received");
                    break;
                }
                
                case 460032: {
                	if(extractTlvs.get(ix).getTlvLen()>0){
                		this.setEncryptionKey2(extractTlvs.get(ix).getEbb().removeCString(), true);
                	}
                	else{
                		this.setEncryptionKey2("", true);
                	}
                    CpeLogManager.fine("cpe VAP Encryption Key2 received");
                    break;
                }
                case 460288: {
                	if(extractTlvs.get(ix).getTlvLen()>0){
                		this.setEncryptionKey3(extractTlvs.get(ix).getEbb().removeCString(), true);
                	}
                	else{
                		this.setEncryptionKey3("", true);
                	}
                    CpeLogManager.fine("cpe VAP Encryption Key3 received");
                    break;
                }
                case 460544: {
                	if(extractTlvs.get(ix).getTlvLen()>0){
                		this.setEncryptionKey4(extractTlvs.get(ix).getEbb().removeCString(), true);
                	}
                	else{
                		this.setEncryptionKey4("", true);
                	}
                    CpeLogManager.fine("cpe VAP Encryption Key4 received");
                    break;
                }
                case 460800: {
                    this.setDefaultKeyId(extractTlvs.get(ix).getEbb().removeByte(), true);
                    CpeLogManager.fine("cpe VAP Encryption default keyid is " + this.getDefaultKeyId());
                    break;
                }
                case 461056: {
                	if(extractTlvs.get(ix).getTlvLen()>0){
                		this.setPassPhrase(extractTlvs.get(ix).getEbb().removeCString(), true);
                	}
                	else{
                		this.setPassPhrase("", true);
                	}
                    
                    CpeLogManager.fine("cpe VAP Pass Phrase received");
                    break;
                }
                case 461312:{
                	this.setKeyInputType(extractTlvs.get(ix).getEbb().removeByte(), true);
                	CpeLogManager.fine("cpe VAP key input type is " + this.getKeyInputType());
                	break;
                }
                case 461568:
                	
                	// This is the only sub-type read as an int; every other scalar sub-type is
                	// read as a single byte.
                	this.setEapType(extractTlvs.get(ix).getEbb().removeInt(), true);
                	CpeLogManager.fine("cpe VAP group key update is " + this.getEapType());
                	break;
				
                case 461824: {
                	if(extractTlvs.get(ix).getTlvLen()>0){
                		this.setCertificateKey(extractTlvs.get(ix).getEbb().removeCString(), true);
                	}
                	else{
                		this.setCertificateKey("", true);
                	}
                CpeLogManager.fine("cpe VAP Certificate Key received");
                break;
                }
                default : {
                    // An unknown sub-type is logged and skipped, and the loop goes on with the
                    // next entry.
                    ApLogManager.severe("unknown sub-type in CPE_VAP_SECURITY_TLV" + extractTlvs.get(ix).getTlvType());
                    break;
                }
                } // end switch
            } // end for loop

            // The row is replaced as a whole with the values just parsed.
            if (DbConnectionMgr.isUseDbFlag()) {
                insertIntoDb(dbConnection, cpeSerial);
            }
            return;

        } 
    	catch (Exception e) {
            throw new CpeException (e.getMessage(), e);
        }
    }

	/**
	 * Removes every row stored for this serial number.
	 */
	public void deleteFromDb(Connection dbCon, int cpeSerialInt) throws CpeException {
		try {
		
            String sql = "delete from CpeSecurityConfig where cpeSerialInt = ?";
            PreparedStatement stmt = dbCon.prepareStatement(sql);
            stmt.setInt(1, cpeSerialInt);
            stmt.executeUpdate();
            stmt.close();
            return;

		} catch (Exception ex) {
			Debug.error(ex);
			throw new CpeException (ex.getMessage(), ex);
		}
	}

	/**
	 * Deleting first keeps a single row per serial number. Only the twelve listed columns are
	 * written, so the certificate key and the file paths are not part of the row.
	 */
	public void insertIntoDb(Connection dbCon, int cpeSerialInt) throws CpeException {
		try {
			
            this.deleteFromDb(dbCon, cpeSerialInt);

            String sql = "insert into CpeSecurityConfig "
                            + "(cpeSerialInt,"
                            + " keyInputType,authType," +
                           		" cipherSetting ,"
                           		+ " encryptionSetting," +
                                 " encryptionKey1,"
                                 + " encryptionKey2,"
                                 + " encryptionKey3," +
                                  " encryptionKey4,"
                                  + " passPhrase,"
                                  + " defaultKeyId," +
                           		 " eapType )"  
                                  + " values (?, ?, ?, ?, ?, ?, ?," +
                                  " ?, ?, ?,?,?)";

            // The parameter indexes follow the column order in the statement, starting with the
            // serial number at 1.
            PreparedStatement stmt = dbCon.prepareStatement(sql);
            stmt.setInt(1, cpeSerialInt);
            stmt.setByte(2, this.keyInputType);
            stmt.setByte(3, this.authType);
            stmt.setByte(4, this.cipherSetting);
            stmt.setByte(5, this.encryptionSetting);
            stmt.setString(6, this.encryptionKey1);
            stmt.setString(7, this.encryptionKey2);
            stmt.setString(8, this.encryptionKey3);
            stmt.setString(9, this.encryptionKey4);
            stmt.setString(10, this.passPhrase);
            stmt.setByte(11, this.defaultKeyId);
            stmt.setInt(12, this.eapType);
            stmt.executeUpdate();
            stmt.close();
            return;

		} catch (Exception ex) {
			Debug.error(ex);
			throw new CpeException (ex.getMessage(), ex);
		}
	}

	/**
	 * Writes only the columns whose bits are set, and always writes dateTime, in the row for
	 * cpeSerialInt. Numeric values are placed into the SQL text, while strings are bound as
	 * parameters.
	 */
	public void updateDb(Connection dbCon, int cpeSerialInt) throws CpeException {
		try {
			
        // With no pending bits, no statement is run.
        if (this.chgStatus != 0) {
        	StringBuffer sql = new StringBuffer("update CpeSecurityConfig set");
        	// string values are bound as statement parameters, in the order their columns are appended
        	ArrayList<String> stringValues = new ArrayList<String>();

        	// Example: with bits 0x1, 0x8 and 0x100 and auth type 6, the statement reads "update
        	// CpeSecurityConfig set authType = 6, encryptionKey1 = ?, passPhrase = ?, dateTime = ?
        	// where cpeSerialInt = N", and key1 and the passphrase are bound at positions 1 and 2.
        	if ((getChgStatus() & 0x1) != 0) {
        		sql.append(" authType = "+this.authType+",");
        	}

            if ((getChgStatus() & 0x4) != 0) {
            	sql.append(" encryptionSetting = "+this.encryptionSetting+",");
            }

            if ((getChgStatus() & 0x8) != 0) {
            	sql.append(" encryptionKey1 = ?,");
            	stringValues.add(encryptionKey1);
            }
            
            if ((getChgStatus() & 0x10) != 0) {
            	sql.append(" encryptionKey2 = ?,");
            	stringValues.add(encryptionKey2);
            }

            if ((getChgStatus() & 0x20) != 0) {
            	sql.append(" encryptionKey3 = ?,");
            	stringValues.add(encryptionKey3);
            }
            
            if ((getChgStatus() & 0x40) != 0) {
            	sql.append(" encryptionKey4 = ?,");
            	stringValues.add(encryptionKey4);
            }
            
            if ((getChgStatus() & 0x80) != 0) {
            	sql.append(" defaultKeyId = "+this.defaultKeyId+",");
            }
            
            if((getChgStatus() & 0x200) != 0) {
            	sql.append(" keyInputType = "+this.keyInputType+",");
            }
            
            if((getChgStatus() & 0x2) != 0) {
            	sql.append(" cipherSetting = "+this.cipherSetting+",");
            }

            if ((getChgStatus() & 0x100) != 0) {
            	sql.append(" passPhrase = ?,");
            	stringValues.add(passPhrase);
            }
            
            if ((getChgStatus() & 0x400) != 0) {
            	sql.append(" eapType = "+this.eapType+",");
            }

            // Every earlier clause ends with a comma, and this clause closes the list. If only
            // bits 0x800 to 0x4000 are set, the statement updates dateTime alone.
            sql.append(" dateTime = ? where cpeSerialInt = "+cpeSerialInt);

            PreparedStatement stmt = dbCon.prepareStatement(sql.toString());
            int paramIndex = 1;
            for (String value : stringValues) {
            	stmt.setString(paramIndex++, value);
            }
            // The timestamp takes the parameter index right after the last bound string, which is
            // 1 when no strings were added.
            stmt.setTimestamp(paramIndex, new Timestamp(Calendar.getInstance().getTimeInMillis()));
            stmt.executeUpdate();
            stmt.close();
        }
        return;

		} catch (Exception ex) {
			Debug.error(ex);
			throw new CpeException (ex.getMessage(), ex);
		}
	}

	/**
	 * Loads the fields straight from the stored row, bypassing the setters, so chgStatus is left
	 * as it was.
	 */
	public void queryDb(Connection dbCon, int cpeSerialInt, int slotNumber) throws CpeException {
		try {
            String sql = "select keyInputType, authType," +
                    					" cipherSetting ,"
                    				+ " encryptionSetting," +
                                      " encryptionKey1,"
                                      + " encryptionKey2,"
                                      + " encryptionKey3," +
                                       " encryptionKey4,"
                                       + " passPhrase,"
                                       + " defaultKeyId," +
                                       " eapType " 
                               		+ " from CpeSecurityConfig where cpeSerialInt = ?";

            PreparedStatement stmt = dbCon.prepareStatement(sql,
                    ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
            stmt.setInt(1, cpeSerialInt);
            ResultSet rs = stmt.executeQuery();

            // If several rows match, the last one read wins; if none match, the fields keep their
            // current values.
            while (rs.next()) {
            	this.keyInputType = rs.getByte("keyInputType");
                this.authType = rs.getByte("authType");
                this.cipherSetting = rs.getByte("cipherSetting");
                this.encryptionSetting = rs.getByte("encryptionSetting");
                this.encryptionKey1 = rs.getString("encryptionKey1");
                this.encryptionKey2 = rs.getString("encryptionKey2");
                this.encryptionKey3 = rs.getString("encryptionKey3");
                this.encryptionKey4 = rs.getString("encryptionKey4");
                this.passPhrase = rs.getString("passPhrase");
                this.defaultKeyId = rs.getByte("defaultKeyId");
                this.eapType = rs.getInt("eapType");
            }

            rs.close();
            stmt.close();
            return;

		} catch (Exception ex) {
			Debug.error(ex);
			throw new CpeException (ex.getMessage(), ex);
		}
	}
	/**
	 * Object.clone makes a field-by-field copy, so the clone carries the same chgStatus and shares
	 * the same String instances. If clone throws, the error is logged and null is returned.
	 */
	public CpeSecurityConfig getClone() {
		CpeSecurityConfig clonedObject = null;

        try {
        	clonedObject =(CpeSecurityConfig) this.clone();
        } catch(Exception ex) {
         CpeLogManager.error(ex);
        }

        return clonedObject;
    }

	public String getCertificateKey() {
		return certificateKey;
	}

	public void setCertificateKey(String certificateKey) {
		 setCertificateKey(certificateKey,false);
	}
	 /**
	  * Bit 0x800 is tested only by createTlvs. The certificate key appears in neither string form
	  * and in none of the database columns.
	  */
	 public void setCertificateKey(String certificateKey, boolean valid)
	    {
	    	if (this.certificateKey == null) {
	    		this.certificateKey = certificateKey;
	        	if (!valid)
	                chgStatus |= 0x800;
	        }    
	    	if( !this.certificateKey.equals(certificateKey) ) {
	        	this.certificateKey = certificateKey;
	            if (!valid) {
	                chgStatus |= 0x800;
	            }
	        }
	    }

	public String getCaCertFilePath() {
		return caCertFilePath;
	}

	public void setCaCertFilePath(String caCertFilePath) {
		setCaCertFilePath(caCertFilePath, false);
	}
	/**
	 * Bit 0x1000 makes createTlvs load this path through FtConnectionMgr.getFileByteBuffer. The
	 * node certificate and node key paths below follow the same rule, with bits 0x2000 and 0x4000.
	 */
	public void setCaCertFilePath(String caCertFilePath, boolean valid)
	{
		if (this.caCertFilePath == null) {
			this.caCertFilePath = caCertFilePath;
    	if (!valid)
            chgStatus |= 0x1000;
    }    
		if( !this.caCertFilePath.equals(caCertFilePath) ) {
    	this.caCertFilePath = caCertFilePath;
        if (!valid) {
            chgStatus |= 0x1000;
        }
    }
	}
	public String getNodeCertFilePath() {
		return nodeCertFilePath;
	}

	public void setNodeCertFilePath(String nodeCertFilePath) {
		setNodeCertFilePath( nodeCertFilePath,false);
	}
	public void setNodeCertFilePath(String nodeCertFilePath, boolean valid)
	{
		if (this.nodeCertFilePath == null) {
    		this.nodeCertFilePath = nodeCertFilePath;
        	if (!valid)
                chgStatus |= 0x2000;
        }    
    	if( !this.nodeCertFilePath.equals(nodeCertFilePath) ) {
        	this.nodeCertFilePath = nodeCertFilePath;
            if (!valid) {
                chgStatus |= 0x2000;
            }
        }
	}

	public String getNodeKeyFilePath() {
		return nodeKeyFilePath;
	}

	public void setNodeKeyFilePath(String nodeKeyFilePath) {
		setNodeKeyFilePath(nodeKeyFilePath,false);
	}
	public void setNodeKeyFilePath(String nodeKeyFilePath, boolean valid)
	{
		if (this.nodeKeyFilePath == null) {
    		this.nodeKeyFilePath = nodeKeyFilePath;
        	if (!valid)
                chgStatus |= 0x4000;
        }    
    	if( !this.nodeKeyFilePath.equals(nodeKeyFilePath) ) {
        	this.nodeKeyFilePath= nodeKeyFilePath;
            if (!valid) {
                chgStatus |= 0x4000;
            }
        }
	}


}
