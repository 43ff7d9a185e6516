/*
 * Holds one access point's gateway controller tunnel settings. It turns them into TLV entries for
 * a device buffer, reads them back from parsed TLVs, and hands persistence to the syscfg database
 * helpers. Each one-argument setter records the field it changed as a bit in chgStatus, while the
 * two-argument setters called with restoreFromDb true (as parseTlvs does) update values without
 * marking them. createTlvs reads chgStatus and addflag to choose which entries to emit, writes
 * them through TlvInsert at the TlvCreate offset, and then either clears chgStatus or updates the
 * database. The AES key is kept in clear text, and only the getAesKey/setAesKey pair passes
 * through the configured string encrypter.
 */
package com.renrator.nms.tlv;

import com.renrator.nms.crypt.StringEncrypter;
import com.renrator.nms.database.DbConnectionMgr;
import com.renrator.nms.database.util.syscfg.NmsNodeDeleteOperations;
import com.renrator.nms.database.util.syscfg.NmsNodeInsertOperations;
import com.renrator.nms.database.util.syscfg.NmsNodeSelectOperations;
import com.renrator.nms.database.util.syscfg.NmsNodeUpdateOperations;
import com.renrator.nms.rmi.NmsResult;
import com.renrator.nms.util.RenratorUtil;
import com.renrator.nms.util.NmsException;
import com.renrator.nms.util.NmsLogManager;
import com.renrator.nms.util.SetLogManager;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.Serializable;
import java.sql.Connection;
import java.util.ArrayList;

public class GatewayControllerConfig implements Cloneable, Serializable, TlvConstants, TlvCreateParseOperations {
	/**
	 * Addresses, mask and controller id are plain ints written as int-valued TLVs (value type 1);
	 * port, AES type and the operation flag are single bytes written with value type 3.
	 */
	private int localIpAddr;
	private int subNetMask;
	private int gatewayIpAddr;
	private byte port;
	private int ctrlId;
	private int ctrlIpAddr;
	private int remoteIpAddr;
	private byte aesType;
	
	/**
	 * Both strings start empty rather than null so the equals calls in setTunnelName and
	 * saveClearTxtAesKey and the length calls in createTlvs can use them directly; those setters
	 * ignore null arguments.
	 */
	private String aesKey = "";
	private String tunnelName = "";
	private byte tunnelStatus;
	
	/**
	 * Operation selector read by createTlvs: 1 writes the full configuration and then calls
	 * insertIntoDb, 0 writes only the controller id plus the flag and then calls deleteFromDb, and
	 * any other value, such as DEFAULT_OPERATION, writes just the header entry.
	 */
	private byte addflag;
	/**
	 * Bit mask of changed fields: 0x2 local IP, 0x4 subnet mask, 0x8 gateway IP, 0x10 remote IP,
	 * 0x20 AES type, 0x40 AES key, 0x80 controller id, 0x100 port, 0x200 tunnel name, 0x400
	 * controller IP, 0x800 addflag. Any nonzero value makes createTlvs emit entries; it is reset
	 * by setChgStatus or by a successful createTlvs call in mode 0.
	 */
	private int chgStatus;
	/**
	 * The cast makes the byte hold -1, which matches neither 1 nor 0 in createTlvs.
	 */
	private static final byte DEFAULT_OPERATION = (byte) 0xff;
	
	public GatewayControllerConfig () {
		super();
		
		aesKey = "";
		tunnelName = "";
		addflag = DEFAULT_OPERATION;
		try {
			/* Mark the chgStatus property as transient
			 */
			BeanInfo info = Introspector.getBeanInfo(getClass());
			
			//Get All properties
			PropertyDescriptor[] pd = info.getPropertyDescriptors ();		
			
			for (int i=0; i<pd.length; i++) {
				PropertyDescriptor tmp = pd [i];
				if (tmp.getName ().equals ("chgStatus")) {
					// Setting the "transient" attribute on the chgStatus property descriptor is
					// the java.beans convention that makes XMLEncoder skip that property, so the
					// change mask is not stored with the bean; Introspector caches the BeanInfo
					// per class, so later introspection sees this attribute.
					tmp.setValue ("transient", Boolean.TRUE);				
				}
			}		
		} catch (IntrospectionException ex) {
			// On introspection failure the trace is only printed; the object is still built, just
			// without the transient marking.
			ex.printStackTrace ();
		}
		
	}
	
	/**
	 * Restores DEFAULT_OPERATION without touching chgStatus, so a 0x800 bit set earlier by
	 * setAddflag stays set.
	 */
	public void resetAddFlag ()
	{
		addflag = DEFAULT_OPERATION;
	}
	
	public int getLocalIpAddr ()
	{
		return localIpAddr;
	}
	
	public void setLocalIpAddr (int localIpAddr)
	{
		setLocalIpAddr (localIpAddr, false);
	}
	
	/**
	 * The value is stored, and its bit ORed into chgStatus, only when it differs from the current
	 * value, so setting the same value twice leaves the mask unchanged; with restoreFromDb true
	 * the value is stored unmarked. The other paired setters follow this pattern with their own
	 * bits.
	 */
	public void setLocalIpAddr (int localIpAddr, boolean restoreFromDb)
	{
		if (this.localIpAddr != localIpAddr) {
			this.localIpAddr = localIpAddr;
			if (restoreFromDb == false) {
				this.chgStatus = this.chgStatus | 0x2;
			}
		}
	}
	
	public int getSubNetMask ()
	{
		return subNetMask;
	}

	public void setSubNetMask (int subNetMask)
	{
		setSubNetMask (subNetMask, false);
	}
	
	public void setSubNetMask (int subNetMask, boolean restoreFromDb)
	{
		if (this.subNetMask != subNetMask) {
			this.subNetMask = subNetMask;
			if (restoreFromDb == false) {
				this.chgStatus = this.chgStatus | 0x4;
			}
		}
	}
	
	public int getGatewayIpAddr ()
	{
		return gatewayIpAddr;
	}
	
	public void setGatewayIpAddr (int gatewayIpAddr)
	{
		setGatewayIpAddr (gatewayIpAddr, false);
	}
	
	public void setGatewayIpAddr (int gatewayIpAddr, boolean restoreFromDb)
	{
		if (this.gatewayIpAddr != gatewayIpAddr) {
			this.gatewayIpAddr = gatewayIpAddr;
			if (restoreFromDb == false) {
				this.chgStatus = this.chgStatus | 0x8;
			}
		}
	}
	
	public byte getPort ()
	{
		return port;
	}
	
	public void setPort (byte port)
	{
		setPort (port, false);
	}
	
	public void setPort (byte port, boolean restoreFromDb)
	{
		if (this.port != port) {
			this.port = port;
			if (restoreFromDb == false) {
				this.chgStatus = this.chgStatus | 0x100;
			}
		}
	}
	
	public int getCtrlId ()
	{
		return ctrlId;
	}
	
	public void setCtrlId (int ctrlId)
	{
		setCtrlId (ctrlId, false);
	}
	
	public void setCtrlId (int ctrlId, boolean restoreFromDb)
	{
		if (this.ctrlId != ctrlId) {
			this.ctrlId = ctrlId;
			if (restoreFromDb == false) {
				this.chgStatus = this.chgStatus | 0x80;
			}
		}
	}
	
	public int getCtrlIpAddr ()
	{
		return ctrlIpAddr;
	}
	
	public void setCtrlIpAddr (int ctrlIpAddr)
	{
		setCtrlIpAddr (ctrlIpAddr, false);
	}
	
	public void setCtrlIpAddr (int ctrlIpAddr, boolean restoreFromDb)
	{
		if (this.ctrlIpAddr != ctrlIpAddr) {
			this.ctrlIpAddr = ctrlIpAddr;
			if (restoreFromDb == false) {
				this.chgStatus = this.chgStatus | 0x400;
			}
		}
	}
	
	public String getTunnelName ()
	{
		return tunnelName;
	}
	
	public void setTunnelName (String tunnelName)
	{
		setTunnelName(tunnelName, false);
	}
	
	/**
	 * A null name is ignored rather than stored, which keeps tunnelName non-null for the equals
	 * call here and for the length calls in createTlvs.
	 */
	public void setTunnelName (String tunnelName, boolean restoreFromDb)
	{
		if (tunnelName != null && !this.tunnelName.equals(tunnelName)) {
			this.tunnelName = tunnelName;
			if (restoreFromDb == false) {
				this.chgStatus = this.chgStatus | 0x200;
			}
		}
	}
	
	public int getRemoteIpAddr ()
	{
		return remoteIpAddr;
	}
	
	public void setRemoteIpAddr (int remoteIpAddr)
	{
		setRemoteIpAddr (remoteIpAddr, false);
	}
	
	public void setRemoteIpAddr (int remoteIpAddr, boolean restoreFromDb)
	{
		if (this.remoteIpAddr != remoteIpAddr) {
			this.remoteIpAddr = remoteIpAddr;
			if (restoreFromDb == false) {
				this.chgStatus = this.chgStatus | 0x10;
			}
		}
	}
	
	public byte getAesType ()
	{
		return aesType;
	}
	
	public void setAesType (byte aesType, boolean restoreFromDb)
	{
		if (this.aesType != aesType) {
			this.aesType = aesType;
			if (restoreFromDb == false) {
				this.chgStatus = this.chgStatus | 0x20;
			}
		}
	}
	
	public void setAesType (byte aesType)
	{
		setAesType (aesType, false);
	}
	
	/**
	 * This clear-text value is what createTlvs writes into the TLV and what
	 * getGatewayControllerConfigString includes.
	 */
	public String retrieveAesKey ()
	{
		// internal use only, returns the clear TEXT version of AES Key
		return aesKey;
	}
	
	/**
	 * Follows the same change rule as the other setters, marking bit 0x40; since null is ignored,
	 * an empty string is the way to clear the key, as parseTlvs does for a zero-length TLV.
	 */
	public void saveClearTxtAesKey (String aesKey, boolean restoreFromDb)
	{
		if (aesKey != null && !this.aesKey.equals(aesKey)) {
			this.aesKey = aesKey;
			if (restoreFromDb == false) {
				this.chgStatus = this.chgStatus | 0x40;
			}
		}
	}
	
	public void saveClearTxtAesKey (String aesKey)
	{
		saveClearTxtAesKey (aesKey, false);
	}
	
	/**
	 * Together with setAesKey this forms the aesKey bean property, so bean-based storage sees only
	 * the encrypted form produced by the configured encrypter.
	 */
	public String getAesKey ()
	{
		// returns the encrypted version
		String encryptedAesKey = null;
		try {
			encryptedAesKey = RenratorUtil.getConfigEncrypter().encrypt (aesKey);
		} catch (StringEncrypter.EncryptionException ex) {
			NmsLogManager.getLogger().severe("TLV decryption failed");
		}
		// Null when encryption throws, after the error is logged.
		return encryptedAesKey;
				
	}
	/**
	 * Stores the decrypted text straight into the field without setting bit 0x40, so loading an
	 * encrypted key does not mark the configuration changed.
	 */
	public void setAesKey (String aesKey)
	{
		// accepts the encrypted version
		String decrypt = null;
		
		try {
			decrypt = RenratorUtil.getConfigEncrypter().decrypt(aesKey);
		} 
		catch (StringEncrypter.EncryptionException e) {
			NmsLogManager.getLogger().severe("TLV decryption failed");
			// On a decryption error the previously held key is kept.
			return;
		}
		
		this.aesKey = decrypt;
	}
	
	public byte getAddflag() {
		return addflag;
	}
	
	/**
	 * Unlike the field setters, this marks bit 0x800 on every call, even when the flag value is
	 * unchanged.
	 */
	public void setAddflag(byte addflag) {
		this.addflag = addflag;
		this.chgStatus = this.chgStatus | 0x800;
	}

	public int getChgStatus() {
		return chgStatus;
	}

	/**
	 * Replaces the whole mask; passing 0 discards every pending change, as createTlvs does after a
	 * successful mode 0 write.
	 */
	public void setChgStatus(int chgStatus) {
		this.chgStatus = chgStatus;
	}
	
	/**
	 * Joins local IP, mask, gateway IP, remote IP, AES type and the clear-text AES key with
	 * colons, each int in signed decimal. For example, values 1, 2, 3, 4, type 5 and key "k" give
	 * "1:2:3:4:5:k", and an address with the top bit set prints as a negative number. Port,
	 * controller id, controller IP and tunnel name are left out.
	 */
	public String getGatewayControllerConfigString () 
	{
		StringBuffer buf = new StringBuffer ();
		
		buf.append (this.localIpAddr);
		buf.append (":");
		buf.append (this.subNetMask);
		buf.append (":");
		buf.append (this.gatewayIpAddr);
		buf.append (":");
		buf.append (this.remoteIpAddr);
		buf.append (":");
		buf.append (this.aesType);
		buf.append (":");
		buf.append (this.aesKey);
		return buf.toString();
	}
	
	/**
	 * Appends entries to tlvs and writes them through TlvInsert into the TlvCreate buffer, with
	 * tc.getGs() choosing the mode. Returns false only when startInsert reports failure and true
	 * otherwise, including when nothing needs writing; any exception is logged and rethrown as
	 * NmsException.
	 */
	public boolean createTlvs (int apId, ArrayList<InsertTlvStruct> tlvs, TlvCreate tc, Connection conn)
		throws NmsException
	{
		boolean retValue = false;
		byte gettingTlv = tc.getGs ();
		
		try {
			if (gettingTlv == 1) {
				// Entries are built only when some change bit is set and the TLV version from
				// tc.getSc().getOc() is at least 4.
				if (getChgStatus() != 0 && tc.getSc ().getOc ().getTlvVersion () >= 4) {
			
					short index = 0;
					tlvs.add (new InsertTlvStruct ());
					// Entry 0 is the header with value type 0; its length is filled in with the
					// final entry count after all sub-entries are added.
					tlvs.get (index).setTlvType (3538944);
					tlvs.get (index).setTlvValueType ((byte) 0);
					
					index++;
					// A blank entry is appended before each field is filled in, so tlvs.get(index)
					// always exists; the last field of the add and remove branches skips this
					// append, while mode 0 leaves one blank entry past index.
					tlvs.add (new InsertTlvStruct ());
					
					if (getAddflag() == 1) {
						SetLogManager.info("gw controller config added on " + apId);
						/*
						 * 1. Set local IP Address
						 */
						tlvs.get (index).setTlvType (3539200);
						tlvs.get (index).setTlvValueType ((byte) 1);
						tlvs.get (index).setITlvValue (this.getLocalIpAddr ());
						index++;
						tlvs.add (new InsertTlvStruct ());
						
						/*
						 * 2. Set Subnet IP Address
						 */
						tlvs.get (index).setTlvType (3539456);
						tlvs.get (index).setTlvValueType ((byte) 1);
						tlvs.get (index).setITlvValue (this.getSubNetMask ());
						index++;
						tlvs.add (new InsertTlvStruct ());
						
						/*
						 * 3. Set Gateway IP Address
						 */
						tlvs.get (index).setTlvType (3539712);
						tlvs.get (index).setTlvValueType ((byte) 1);
						tlvs.get (index).setITlvValue (this.getGatewayIpAddr ());
						index++;
						tlvs.add (new InsertTlvStruct ());
						
						/*
						 * 4. Set Port number
						 */
						tlvs.get (index).setTlvType (3540992);
						tlvs.get (index).setTlvValueType ((byte) 3);
						tlvs.get (index).setBTlvValue (this.getPort ());
						index++;
						tlvs.add (new InsertTlvStruct ());
						
						/*
						 * 5. Set Controller Id
						 */
						tlvs.get (index).setTlvType (3540736);
						tlvs.get (index).setTlvValueType ((byte) 1);
						tlvs.get (index).setITlvValue (this.getCtrlId ());
						index++;
						tlvs.add (new InsertTlvStruct ());
						
						/*
						 * 6. Set Controller IP Address
						 */
						tlvs.get (index).setTlvType (3541504);
						tlvs.get (index).setTlvValueType ((byte) 1);
						tlvs.get (index).setITlvValue (this.getCtrlIpAddr ());
						index++;
						tlvs.add (new InsertTlvStruct ());
						
						/*
						 * 7. Set Remote IP Address
						 */
						tlvs.get (index).setTlvType (3539968);
						tlvs.get (index).setTlvValueType ((byte) 1);
						tlvs.get (index).setITlvValue (this.getRemoteIpAddr ());
						index++;
						tlvs.add (new InsertTlvStruct ());
						
						/*
						 * 8. Set AES Type
						 */
						tlvs.get (index).setTlvType (3540224);
						tlvs.get (index).setTlvValueType ((byte) 3);
						tlvs.get (index).setBTlvValue (this.getAesType ());
						index++;
						tlvs.add (new InsertTlvStruct ());
						
						/*
						 * 9. Set Aes Key
						 */
						tlvs.get (index).setTlvType (3540480);
						tlvs.get (index).setTlvValueType ((byte) 4);
						// The key is capped at 64 characters: a 70-character key gets length 64
						// and its first 64 characters, while a 20-character key is written whole
						// with length 20. Lengths are character counts cast to short.
						if (retrieveAesKey().length () < 64) {
							tlvs.get (index).setTlvLen ((short) retrieveAesKey().length ());
							tlvs.get (index).setStrTlvValue (retrieveAesKey ());
						} else {
							tlvs.get (index).setTlvLen ((short) 64);
							tlvs.get (index).setStrTlvValue (retrieveAesKey ().substring (0, 64));
						}
						
						index++;
						tlvs.add (new InsertTlvStruct ());
						
						/*
						 * 10. Set Tunnel Name
						 */
						tlvs.get (index).setTlvType (3541248);
						tlvs.get (index).setTlvValueType ((byte) 4);
						// The tunnel name is capped the same way at 32 characters: Math.min gives
						// the length, so a 40-character name is written with length 32 and its
						// first 32 characters.
						tlvs.get (index).setTlvLen ((short) Math.min (getTunnelName ().length (), 32));
						if (getTunnelName ().length () < 32) {
							tlvs.get (index).setStrTlvValue (getTunnelName ());
						} else {
							tlvs.get (index).setStrTlvValue (getTunnelName ().substring (0, 32));
						}
						index++;
						tlvs.add (new InsertTlvStruct ());
						
						/*
						 * 11. Tunnel add operation status
						 */
						tlvs.get (index).setTlvType (3541760);
						tlvs.get (index).setTlvValueType ((byte) 3);
						// The flag value 1 itself is written as the last entry.
						tlvs.get (index).setBTlvValue (getAddflag());
						
						index++;
						
					} 
					else if(getAddflag() == 0) {
						SetLogManager.info("gw controller config removed on " + apId);
						/*
						 * Set controller Id
						 */
						tlvs.get (index).setTlvType (3540736);
						tlvs.get (index).setTlvValueType ((byte) 1);
						tlvs.get (index).setITlvValue (this.getCtrlId ());
						index++;
						tlvs.add (new InsertTlvStruct ());
						/*
						 * Set Tunnel remove operation status
						 */
						tlvs.get (index).setTlvType (3541760);
						tlvs.get (index).setTlvValueType ((byte) 3);
						tlvs.get (index).setBTlvValue (getAddflag());
						
						index++;
					}
					
					// index now equals the number of filled entries, header included: 12 for an
					// add (header plus 11 fields), 3 for a removal, and 1 when addflag is neither
					// value. This count, not tlvs.size(), is what TlvInsert receives.
					tlvs.get (0).setTlvLen (index);
					
					// Writing starts at the current tc offset and is bounded by tc.getMaxBufLen();
					// on success the offset reached becomes both the new offset and the total
					// length.
					TlvInsert ti = new TlvInsert (tc.getBb (), tc.getOffset (), tc.getMaxBufLen (), tlvs, index, tc.getFirstTlv ());
					
					if (ti.startInsert () == true) {
						tc.setOffset (ti.getOffsetLength ());
						tc.setLength (tc.getOffset ());
						
						// Marks bit 0x8000 on the mask of the object returned by
						// tc.getSc().getMm(); this object's own chgStatus stays set in mode 1.
						tc.getSc ().getMm ().setChgStatus (tc.getSc ().getMm ().getChgStatus () | 0x8000);
						
						// The database calls run only after the TLVs were written, so a failed
						// insert leaves the database untouched.
						if (getAddflag() == 1) {
							/*
							 * Insert values into Db
							 */
							
							if (DbConnectionMgr.isUseDbFlag () == true) {
								insertIntoDb(conn,apId);
							}
						} else if(getAddflag() == 0) {
							/*
							 * Delete values from Db
							 */
							if (DbConnectionMgr.isUseDbFlag () == true) {
								deleteFromDb(conn,apId);
							}
						}
						retValue = true;
						
					} else {
						NmsLogManager.getLogger().severe("error inserting tlvs for apWc config " + tc.getOffset () + " numTlvs " + index);			
					}
				} 
				
				else {
					// With no pending change, or a TLV version below 4, nothing is written and the
					// call still returns true.
					retValue = true;
				}
			} 
			
			else if (gettingTlv == 0) {
				// Mode 0 lists only the changed fields, each as a type with value type 0 and no
				// value, in a fixed order independent of the bit values. Bit 0x800 alone makes
				// chgStatus nonzero but adds no field, giving just the header.
				if (getChgStatus() != 0 && tc.getSc ().getOc ().getTlvVersion () >= 4) {
					short index = 0;
					tlvs.add (new InsertTlvStruct ());
					tlvs.get (index).setTlvType (3538944);
					tlvs.get (index).setTlvValueType ((byte) 0);
					
					index++;				
					tlvs.add (new InsertTlvStruct ());
					
					if ((this.getChgStatus() & 0x2) != 0) {					
						tlvs.get (index).setTlvType (3539200);
						tlvs.get (index).setTlvValueType ((byte) 0);
						index++;
						tlvs.add (new InsertTlvStruct ());
					}
									
					if ((this.getChgStatus() & 0x4) != 0) { 				
						tlvs.get (index).setTlvType (3539456);
						tlvs.get (index).setTlvValueType ((byte) 0);
						index++;
						tlvs.add (new InsertTlvStruct ());
					}	
																
					if ((this.getChgStatus() & 0x8) != 0) { 					
						tlvs.get (index).setTlvType (3539712);
						tlvs.get (index).setTlvValueType ((byte) 0);
						index++;
						tlvs.add (new InsertTlvStruct ());
					}	
					
					if ((this.getChgStatus() & 0x100) != 0) { 				
						tlvs.get (index).setTlvType (3540992);
						tlvs.get (index).setTlvValueType ((byte) 0);
						index++;
						tlvs.add (new InsertTlvStruct ());
					}	
					
					if ((this.getChgStatus() & 0x80) != 0) { 					
						tlvs.get (index).setTlvType (3540736);
						tlvs.get (index).setTlvValueType ((byte) 0);
						index++;
						tlvs.add (new InsertTlvStruct ());
					}	
					
					if ((this.getChgStatus() & 0x400) != 0) { 					
						tlvs.get (index).setTlvType (3541504);
						tlvs.get (index).setTlvValueType ((byte) 0);
						index++;
						tlvs.add (new InsertTlvStruct ());
					}	
						
					if ((this.getChgStatus() & 0x10) != 0) { 					
						tlvs.get (index).setTlvType (3539968);
						tlvs.get (index).setTlvValueType ((byte) 0);
						index++;
						tlvs.add (new InsertTlvStruct ());
					}	
					
					if ((this.getChgStatus() & 0x20) != 0) { 					
						tlvs.get (index).setTlvType (3540224);
						tlvs.get (index).setTlvValueType ((byte) 0);
						index++;
						tlvs.add (new InsertTlvStruct ());
					}	
					
					if ((this.getChgStatus() & 0x40) != 0) { 				
						tlvs.get (index).setTlvType (3540480);
						tlvs.get (index).setTlvValueType ((byte) 0);
						index++;
						tlvs.add (new InsertTlvStruct ());
					}
					
					if ((this.getChgStatus() & 0x200) != 0) { 					
						tlvs.get (index).setTlvType (3541248);
						tlvs.get (index).setTlvValueType ((byte) 0);
						index++;
						tlvs.add (new InsertTlvStruct ());
					}	
					
					tlvs.get (0).setTlvLen (index);
					
					TlvInsert ti = new TlvInsert (tc.getBb (), tc.getOffset (), tc.getMaxBufLen (), tlvs, index, tc.getFirstTlv ());
					
					if (ti.startInsert () == true) {
						tc.setOffset (ti.getOffsetLength ());
						tc.setLength (tc.getOffset ());
						// The mask is cleared only after a successful write, so a failed insert
						// keeps the changes pending for a later call.
						this.setChgStatus(0);
						retValue = true;
					} else {
						NmsLogManager.getLogger().severe("error inserting tlvs for apSc config " + tc.getOffset () + " numTlvs " + index);			
					}	
				} else {
					retValue = true;
				}
			}
			
			else {
				// Any gs value other than 0 or 1 returns true without writing.
				retValue = true;
			}
		} catch (Exception e) {
			NmsLogManager.getLogger().severe(e);
			throw new NmsException (e.getMessage(), e);
		}
		
		return retValue;
	}
	
	public void parseTlvs (int apId, ArrayList<ExtractTlvStruct> tlvs, TlvParser tparser, Connection conn)
		throws NmsException
	{
		try {
			
			// Starts at 1 to skip the header entry. Each case reads its value from that entry's
			// Ebb buffer and stores it with restoreFromDb true, so parsed values never set change
			// bits.
			for (int i=1; i<tparser.getNumTlvs (); i++) {
				switch (tlvs.get(i).getTlvType ()) {
					case 3539200:
						setLocalIpAddr (tlvs.get(i).getEbb ().removeInt (), true);
						NmsLogManager.getLogger().fine("GW Controller Local IpAddress is " + this.getLocalIpAddr ());
						break;
						
					case 3539456:
						setSubNetMask (tlvs.get(i).getEbb ().removeInt (), true);
						NmsLogManager.getLogger().fine("GW Controller Subnet Mask is " + this.getSubNetMask ());
						break;
						
					case 3539712:
						setGatewayIpAddr (tlvs.get(i).getEbb ().removeInt (), true);
						NmsLogManager.getLogger().fine("AP Controller Gateway IpAddress is " + this.getGatewayIpAddr ());
						break;
						
					case 3539968:
						setRemoteIpAddr (tlvs.get(i).getEbb ().removeInt (), true);
						NmsLogManager.getLogger().fine("GW Controller Remote IpAddress is " + this.getRemoteIpAddr ());
						break;
					
					case 3540224:
						setAesType (tlvs.get(i).getEbb ().removeByte (), true);
						NmsLogManager.getLogger().fine("GW Controller AES Type is " + this.getAesType ());
						break;
						
					case 3540480:
						// A zero-length string TLV stores an empty string without reading from the
						// buffer.
						if (tlvs.get(i).getTlvLen () > 0) {
							saveClearTxtAesKey(tlvs.get(i).getEbb ().removeCString (), true);
						} else {
							saveClearTxtAesKey("", true);
						}
						NmsLogManager.getLogger().fine("GW Controller AES Key received");
						break;
					
					case 3540736:
						setCtrlId (tlvs.get(i).getEbb ().removeInt (), true);
						NmsLogManager.getLogger().fine("GW Controller Id is " + this.getCtrlId ());
						break;
					
					case 3540992:
						setPort (tlvs.get(i).getEbb ().removeByte (), true);
						NmsLogManager.getLogger().fine("GW Controller Port is " + this.getPort ());
						break;
					
					case 3541248:
						if (tlvs.get(i).getTlvLen () > 0) {
							setTunnelName (tlvs.get(i).getEbb ().removeCString (), true);
						} else {
							setTunnelName("", true);
						}
						NmsLogManager.getLogger().fine ("GW Controller Tunnel Name is " + this.getTunnelName ());
						break;
						
					case 3541504:
						setCtrlIpAddr (tlvs.get(i).getEbb ().removeInt (), true);
						NmsLogManager.getLogger().fine("GW Controller IpAddress is " + this.getCtrlIpAddr ());
						break;
					case 3542016:
						// Tunnel status is only read here; createTlvs never writes it.
						setTunnelStatus(tlvs.get(i).getEbb ().removeByte());
						NmsLogManager.getLogger().fine("GW Controller Tunnel Status is " + this.getTunnelStatus ());
						break;
						
					// Unknown sub-types are logged and skipped, and parsing continues with the
					// next entry.
					default: {
						NmsLogManager.getLogger().severe("unknown sub-type " + tlvs.get (i).getTlvType () + 
								" in gwContorller config tlv");
						break;
					}
				}
			}
			
			// When the database flag is on, every parse ends with insertIntoDb, even if no entry
			// matched a known type.
			if (DbConnectionMgr.isUseDbFlag () == true) {
				/*
				 * Insert values into Db
				 */
				insertIntoDb (conn,apId);
			}
		} catch (Exception e) {
			NmsLogManager.getLogger().severe(e);
			throw new NmsException (e.getMessage(), e);
		}		
	}
		
	/**
	 * Object.clone copies the fields one by one; they are all primitives or Strings, so the copy
	 * shares only immutable strings and carries the same chgStatus and addflag. Returns null,
	 * after logging, if cloning throws.
	 */
	public GatewayControllerConfig getClone ()
	{
		GatewayControllerConfig apgwc = null;
		
		try {
			apgwc = (GatewayControllerConfig) this.clone ();
		} catch (Exception e) {
			NmsLogManager.getLogger().severe(e);
		}
		
		return apgwc;
	}
	
	/**
	 * Each database method passes this object and apId to a static syscfg helper.
	 */
	public void deleteFromDb (Connection conn, int apId)
	throws NmsException
	{
		NmsNodeDeleteOperations.deleteFromDb(this, conn, apId);
	}
	
	public void insertIntoDb (Connection conn, int apId)
	throws NmsException
	{
		NmsNodeInsertOperations.insertIntoDb(this, conn, apId);
	}
	
	public void updateDb (Connection conn, int apId)
	throws NmsException
	{
		NmsNodeUpdateOperations.updateDb(this, conn, apId);
	}
	
	public void queryDb(Connection conn, int apId, int readSet)
	throws NmsException
	{
		NmsNodeSelectOperations.queryDb(this, conn, apId, readSet);
	}
	
	/**
	 * Copies through the one-argument setters, so every field that differs from this object's
	 * value sets its change bit; addflag, tunnelStatus and chgStatus are not copied.
	 */
	public void copyGatewayControllerConfig (GatewayControllerConfig apgwc)
	{
		this.setLocalIpAddr(apgwc.getLocalIpAddr ());
		this.setSubNetMask(apgwc.getSubNetMask ());
		this.setGatewayIpAddr(apgwc.getGatewayIpAddr ());
		this.setPort(apgwc.getPort ());
		this.setCtrlId(apgwc.getCtrlId ());
		this.setCtrlIpAddr(apgwc.getCtrlIpAddr());
		
		this.setRemoteIpAddr(apgwc.getRemoteIpAddr ());
		this.setAesType(apgwc.getAesType ());
		
		if (apgwc.retrieveAesKey () != null) {
			this.saveClearTxtAesKey(apgwc.retrieveAesKey ());
		}		
		if (apgwc.getTunnelName() != null) {
			this.setTunnelName(apgwc.getTunnelName ());
		}
	}
	
	/**
	 * The returned NmsResult ends with status true for every value of chgStatus.
	 */
	public NmsResult validateGatewayControllerConfig ()
	{
		NmsResult nr = new NmsResult ();
		nr.setReturnStatus (false);
		
		if (getChgStatus() != 0) {
	
			if ((this.getChgStatus() & 0x2) != 0) {
				
			}
			
			if ((this.getChgStatus() & 0x4) != 0) { 
				
			}
						
			if ((this.getChgStatus() & 0x8) != 0) { 
				
			}	
			
			if ((this.getChgStatus() & 0x10) != 0) { 
				
			}	
					
			if ((this.getChgStatus() & 0x20) != 0) { 
				
			}	
			
			if ((this.getChgStatus() & 0x40) != 0) {
				
			}
		}
		nr.setReturnStatus (true);
		return nr;
	}

	public byte getTunnelStatus() {
		return tunnelStatus;
	}

	/**
	 * Set from parsed TLVs without touching chgStatus.
	 */
	public void setTunnelStatus(byte tunnelStatus) {
		this.tunnelStatus = tunnelStatus;
	}


}
