/*
 * Keeps one node's AES flag and AES key, with the key held as ciphertext from the configured
 * string encrypter, plus a chgStatus bit mask that marks local edits. Setters called with
 * fromDevice false set bit 1, while parseTlvs passes true so values read from the device are
 * adopted without being marked. When chgStatus is nonzero, createTlvs builds a header entry plus
 * flag and key entries and has TlvInsert write them into tlvCreate's buffer, advancing its offset.
 * The database methods keep the row keyed by the nodeIpAddr argument: parseTlvs saves by
 * delete-then-insert, createTlvs updates, and queryDb reads the values back.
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
 * No field identifies the node; every database method takes the row key as its nodeIpAddr
 * argument.
 */
public class EncryptionObject implements TlvConstants, Serializable, Cloneable, DbOperations, TlvCreateParseOperations { 

	/**
	 * Written to the database as a short and cast back to a byte by queryDb.
	 */
	private byte aesFlag;
	/**
	 * Holds ciphertext when set through setAesKeyMrm, but whatever raw string setAesKey or queryDb
	 * supply otherwise; it is persisted exactly as held.
	 */
	private String aesKey;
	/**
	 * Bit mask of pending changes; the setters here only set bit 1, and createTlvs acts when the
	 * mask is nonzero and adds flag and key entries when bit 1 is set.
	 */
	private int chgStatus;
	
	/**
	 * Gives the chgStatus bean property the transient attribute, which java.beans encoders such as
	 * XMLEncoder honour by not writing that property out.
	 */
	public EncryptionObject() {
		try {
			PropertyDescriptor[] propertyDescriptors = Introspector.getBeanInfo(getClass()).getPropertyDescriptors();
			for (int i=0; i<propertyDescriptors.length; i++) {
				PropertyDescriptor property = propertyDescriptors[i];
				if (property.getName().equals("chgStatus")) {
					property.setValue("transient", Boolean.TRUE);
				}
			}   
		} catch (IntrospectionException ie) {
			// Introspection failure is only printed; the object is still built with all fields at
			// their defaults.
			ie.printStackTrace();
		}	
	}

	/**
	 * Sets AesFlag
	 * defaults chgStatus but that can be changed if the update was from the device
	 * @param fromDevice - true if the value came from the device
	 */
	public void setAesFlag(byte aesFlag, boolean fromDevice) {
		// Setting the value it already has changes nothing, so chgStatus stays as it was.
		if (this.aesFlag != aesFlag) {
			this.aesFlag = aesFlag;
			// Values from the device are not marked, so createTlvs has nothing to send back for
			// them.
			if (fromDevice == false) {
				this.chgStatus |= 1;
			}
		}
	}

	/**
	 * Sets AesFlag
	 * defaults to changed status
	 */
	public void setAesFlag(byte aesFlag) {
		// Local callers get the marking behaviour: a new value sets bit 1 of chgStatus.
		setAesFlag(aesFlag, false);
	}
	
	public byte getAesFlag() {
		return aesFlag;
	}
	

	/**
	 * Sets AesKey, stored encrypted
	 * defaults chgStatus but that can be changed if the update was from the device
	 * @param fromDevice - true if the value came from the device
	 */	
	public void setAesKeyMrm(String key, boolean fromDevice) {
		// The plaintext is encrypted first, so the change test compares ciphertexts; a key counts
		// as changed only when the encrypter output differs from the stored string.
		String encryptedKey = null;
		try {
			encryptedKey = RenratorUtil.getConfigEncrypter().encrypt(key);
		} catch (StringEncrypter.EncryptionException e) {
			// On failure the method returns early, leaving aesKey and chgStatus untouched.
			NmsLogManager.getLogger().severe("TLV encryption failed");
			return;
		}
		
		// With no stored key the new one is always adopted, since equals cannot be called on null.
		if (aesKey == null) {
			aesKey = encryptedKey;
			if (fromDevice == false) {
				this.chgStatus |= 1;
				Debug.print("aes key is being changed");
			}
		} else {
			if (!aesKey.equals(encryptedKey)) {
				this.aesKey = encryptedKey;	
				if (fromDevice == false) {
					this.chgStatus |= 1;
					Debug.print("aes key is being changed");
				}
			}	
		}
	}	

	
	/**
	 * Sets AesKey
	 * defaults to changed status
	 */		
	public void setAesKeyMrm(String key) {
		setAesKeyMrm(key, false);
	}
	
	/**
	 * Sets AesKey
	 * Stores the value directly in the field without encrypting it
	 * or changing the change status
	 */		
	public void setAesKey(String aesKey) {
		// Bypasses encryption and change tracking, so the caller must supply a value already in
		// stored form.
		this.aesKey = aesKey;
	}
	
	
	/**
	 * Decrypts the stored key, then converts it with getHexFromStringKeyForEncry; if decryption
	 * throws, the failure is logged and null is returned.
	 */
	public String getAesKeyMrm() {
		String decryptedKey = null;
		try {
			decryptedKey = RenratorUtil.getConfigEncrypter().decrypt(aesKey);
			decryptedKey = RenratorUtil.getHexFromStringKeyForEncry(decryptedKey);
		} catch (StringEncrypter.EncryptionException e) {
			NmsLogManager.getLogger().severe("TLV decryption failed");
			return decryptedKey;
		}
		return decryptedKey;
	}	

	public String getAesKey() {
		return aesKey;
	}
	
	public int getChgStatus(){
		return this.chgStatus;
	}

	
    /**
     * createTlvs uses this to clear the mask to 0 once the change has been written to the buffer.
     */
    public void setChgStatus(int chgStatus) {
    	this.chgStatus = chgStatus;
	}

	/**
	 * Object.clone copies the fields; aesKey is then assigned a new String with the same text. If
	 * an exception is thrown, it is logged and the result of clone, or null if clone itself
	 * failed, is returned.
	 */
	public EncryptionObject getClone() {
		EncryptionObject clone = null;
		try {
			clone = (EncryptionObject) clone();
			// also clone the strings
			clone.aesKey = new String(aesKey);
		} catch (Exception e) {
			Debug.error(e);
		}
		
		return clone;
	}
	
	
	/**
	 * delete instance
	 * @param conn
	 * @param nodeIpAddr node IP Address is key 
	 * @throws NmsException
	 */
	public void deleteFromDb(Connection conn, int nodeIpAddr) throws NmsException {
		try {
			// Removes every row for the node, not just one.
			PreparedStatement ps = conn.prepareStatement("delete from EncryptionObject where nodeIpAddr = ?");
			ps.setInt(1, nodeIpAddr);
			ps.executeUpdate();
			ps.close();
			
		}
		catch(Exception e) {
			Debug.error(e);
			throw new NmsException(e.getMessage(), e);
		}
	}

	/**
	 * insert instance
	 * @param conn
	 * @throws NmsException
	 */
	public void insertIntoDb(Connection conn, int nodeIpAddr) throws NmsException {
		try {
			// Deleting first gives replace semantics, so repeated saves through this method leave
			// one row per node.
			deleteFromDb(conn, nodeIpAddr);
			
			PreparedStatement ps = conn.prepareStatement("insert into EncryptionObject (" + 
																											"nodeIpAddr, " +
																											"aesFlag, " +
																											"aesKey " +
																											") values (?,?,?)");
			ps.setInt(1, nodeIpAddr);
			// The byte is widened to a short to match the column; negative flags stay negative.
			ps.setShort(2, (short) aesFlag);
			ps.setString(3, aesKey);
			ps.executeUpdate();
			ps.close();
								
		} catch (Exception e) {
			Debug.error(e);
			throw new NmsException(e.getMessage(), e);
		}
	}
	
	/**
	 * update if any changes 
	 * @param conn
	 * @throws NmsException
	 */
	public void updateDb(Connection conn, int nodeIpAddr) throws NmsException {
		PreparedStatement ps = null;
		try {
			// Nothing is written while the mask is 0; a write also stamps dateTime with the
			// current time and leaves chgStatus as it is. If no row exists for the node, the
			// update affects zero rows and nothing is added.
			if (chgStatus != 0) {
				ps = conn.prepareStatement("update EncryptionObject set " + 
																						"aesFlag = ?, " +
																						"aesKey = ?, " +
																						"dateTime = ? " +
																						"where nodeIpAddr = ?");
				ps.setShort(1, (short) aesFlag);
				ps.setString(2, aesKey);
				ps.setTimestamp(3, new Timestamp(Calendar.getInstance().getTimeInMillis()));
				ps.setInt(4, nodeIpAddr);
				ps.executeUpdate();
				ps.close();
			}
		}
		catch(Exception e) {
			Debug.error(e);
			throw new NmsException(e.getMessage(), e);
		}
	}
	/**
	 * populate instance from database
	 * @param conn
	 * @throws NmsException
	 */
	public void queryDb(Connection conn, int nodeIpAddr, int configType) throws NmsException {
		PreparedStatement ps = null;
		try {
			// If several rows match, the last one read wins; if none match, aesFlag and aesKey
			// keep their previous values. chgStatus is not touched by loading.
			ps = conn.prepareStatement("select aesFlag, aesKey from EncryptionObject " +
																	   "where nodeIpAddr = ?", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			ps.setInt(1, nodeIpAddr);
			
			ResultSet rs = ps.executeQuery();
			
			while (rs.next()) {
				aesFlag = (byte) rs.getShort(1);
				aesKey = rs.getString(2);
			}
			rs.close();
			ps.close();
		} catch (Exception e) { 
			Debug.error(e);
			throw new NmsException(e.getMessage(), e);
		}
	}	

    /**
     * Create TLVs for the object
     * @return false if the tlvs could not be inserted
    */
   public boolean createTlvs(int nodeIpAddr, ArrayList<InsertTlvStruct> insertTlvs, TlvCreate tlvCreate, Connection conn) throws NmsException{
	   
       // Only getGs values 1 and 0 add entries; any other value returns true with the list
       // unchanged.
       byte gs = tlvCreate.getGs();

       short tlvCount = 0; 
       
       if (gs == 1) {
           if (getChgStatus() != 0) {
        	   SetLogManager.info("AES changed on " + nodeIpAddr);
               // create insert tlvs to insert into null buffer 
               
               // 1st tlv is the header
               tlvCount = 0;
               // Entry 0 is the header; its length is filled in once the number of entries is
               // known.
               insertTlvs.add(new InsertTlvStruct());
           	   insertTlvs.get(tlvCount).setTlvType(1572864);
               insertTlvs.get(tlvCount).setTlvValueType((byte) 0);
               tlvCount++;

               // An entry is appended before the bit test, so the list always holds one element
               // more than tlvCount, and TlvInsert is told to use tlvCount. With bit 1 set the
               // list has 4 elements and tlvCount is 3; otherwise 2 and 1.
               insertTlvs.add(new InsertTlvStruct());
               if((getChgStatus() & 1) != 0) {
                   insertTlvs.get(tlvCount).setTlvType(1573120);
                   insertTlvs.get(tlvCount).setTlvValueType((byte) 3);
                   insertTlvs.get(tlvCount).setBTlvValue(getAesFlag());
                   tlvCount++;
                   
    				insertTlvs.add(new InsertTlvStruct());
                   insertTlvs.get(tlvCount).setTlvType(1573376);
                   insertTlvs.get(tlvCount).setTlvValueType((byte) 4);
                   // The key entry length is fixed at 64, and the decrypted hex key is cut to its
                   // first 64 characters when longer.
                   insertTlvs.get(tlvCount).setTlvLen((short)64);
                   if (getAesKeyMrm().length() <= 64)
                       insertTlvs.get(tlvCount).setStrTlvValue(getAesKeyMrm());
                   else
                       insertTlvs.get(tlvCount).setStrTlvValue(getAesKeyMrm().substring(0, 
                               64));
                   tlvCount++;
                   insertTlvs.add(new InsertTlvStruct());
                   
               }
               // update tlv length
               insertTlvs.get(0).setTlvLen(tlvCount);
               
               // Writes the first tlvCount entries into tlvCreate's buffer at its current offset,
               // bounded by its maximum buffer length.
               TlvInsert tlvInsert = new TlvInsert(tlvCreate.getBb(),
                       tlvCreate.getOffset(),
                       tlvCreate.getMaxBufLen(), insertTlvs,
                       tlvCount, tlvCreate.getFirstTlv());
               // On failure tlvCreate's offset and this object's chgStatus are left as they were.
               if (tlvInsert.startInsert() == false) {
                   NmsLogManager.getLogger().severe("error inserting tlvs for encryption Object config "
                           + tlvCreate.getOffset() + " numTlvs " + tlvCount);
                   return false;
               }
               // Moves the offset to the end of the inserted data and sets the length equal to it,
               // so the buffer covers everything written so far.
               tlvCreate.setOffset(tlvInsert.getOffsetLength());
               tlvCreate.setLength(tlvCreate.getOffset());
               // update chged status for this node
               tlvCreate.getSc().getMm().setChgStatus(tlvCreate.getSc().getMm().getChgStatus()
                       | 0x200);
               // Only with database use enabled; in this branch this object's own chgStatus is not
               // cleared.
               if (DbConnectionMgr.isUseDbFlag())
                   updateDb(conn, nodeIpAddr);
           }

       }
       else if (gs == 0) {
           // Same entry layout as the branch above, except that the key entry is given no value or
           // length, and this object's mask is cleared after a successful insert.
           if (getChgStatus() != 0) {
               // create insert tlvs to insert into null buffer 

               // 1st tlv is the header
               tlvCount = 0;
               insertTlvs.add(new InsertTlvStruct());
           	   insertTlvs.get(tlvCount).setTlvType(1572864);
               insertTlvs.get(tlvCount).setTlvValueType((byte) 0);
               tlvCount++;

               insertTlvs.add(new InsertTlvStruct());
               if((getChgStatus() & 1) != 0) {
                   insertTlvs.get(tlvCount).setTlvType(1573120);
                   insertTlvs.get(tlvCount).setTlvValueType((byte) 3);
                   insertTlvs.get(tlvCount).setBTlvValue(getAesFlag());
                   tlvCount++;
                   
    				insertTlvs.add(new InsertTlvStruct());
                   insertTlvs.get(tlvCount).setTlvType(1573376);
                   insertTlvs.get(tlvCount).setTlvValueType((byte) 4);
                   insertTlvs.get(tlvCount).setTlvValueType((byte) 0);
                   tlvCount++;
                   insertTlvs.add(new InsertTlvStruct());
                   
               }
               // update tlv length
               insertTlvs.get(0).setTlvLen(tlvCount);
               
               TlvInsert tlvInsert = new TlvInsert(tlvCreate.getBb(),
                       tlvCreate.getOffset(),
                       tlvCreate.getMaxBufLen(), insertTlvs,
                       tlvCount, tlvCreate.getFirstTlv());
               if (tlvInsert.startInsert() == false) {
                   NmsLogManager.getLogger().severe("error inserting tlvs for encryption Object config "
                           + tlvCreate.getOffset() + " numTlvs " + tlvCount);
                   return false;
               }
               // After advancing offset and length as above, chgStatus goes to 0, so another call
               // makes no entries until a setter marks a change again.
               tlvCreate.setOffset(tlvInsert.getOffsetLength());
               tlvCreate.setLength(tlvCreate.getOffset());
               // reset chged status for this object
               this.setChgStatus(0);   
           }
       }
       // Also returned when nothing was pending or the getGs value matched neither branch.
       return true;
   }

   /**
    * parse encryption TLV 
    * @param mmNodeAddr node address used as the database key
    * @param extractTlvs extracted tlvs, the first one being the header
    * @param tlvParser
    * @param conn
    */
   public void parseTlvs(int mmNodeAddr, ArrayList<ExtractTlvStruct> extractTlvs, TlvParser tlvParser, Connection conn) throws NmsException {
	   // Starts at 1 to skip the header, and the bound comes from tlvParser's count rather than
	   // the list size.
	   for (int i = 1; i < tlvParser.getNumTlvs(); i++) {
		   
			   switch (extractTlvs.get(i).getTlvType()) { 
			   case 1573120:
	           	      // Consumes one byte from the entry's buffer; fromDevice true keeps chgStatus
	           	      // unchanged.
	           	      setAesFlag(extractTlvs.get(i).getEbb().removeByte(), true);
	    			  break;
			   case 1573376:
	           	      // Reads a C string from the entry and stores it encrypted, without marking a
	           	      // change.
	           	      setAesKeyMrm(extractTlvs.get(i).getEbb().removeCString(), true);
	    			  break;
	           	default:
	           		// Entries of other types are logged and skipped; the loop continues.
	           		NmsLogManager.getLogger().severe("unknown sub-type in ENCRYPTION_OBJ_TLV");
	           		break;
	     	}
	   }	       	

	   // Saves with delete-then-insert, so the row for mmNodeAddr holds the parsed values.
	   if (DbConnectionMgr.isUseDbFlag())
		   	insertIntoDb(conn, mmNodeAddr);
   }
	
}
