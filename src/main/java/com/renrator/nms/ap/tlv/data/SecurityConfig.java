/*
 * Holds the wireless security settings of one VAP and moves them between three places: an outgoing
 * TLV buffer, TLV entries parsed from the device, and the VapSecurityConfig table. The
 * single-argument setters record each real local edit as a bit in chgStatus. The fromDevice
 * overloads that parseTlvs uses update the value without marking it. validateSecurityConfig checks
 * only the marked fields, and createTlvs turns the state into TLV entries: full values when
 * apTlvCreate's getGs() is 1, and bare type codes for marked fields when it is 0. updateDb writes
 * just the marked columns, parseTlvs replaces the stored row through insertIntoDb, and queryDb
 * reloads the fields without touching the mask.
 */
package com.renrator.nms.ap.tlv.data;

import com.renrator.nms.ap.tlv.ApSysConfig;
import com.renrator.nms.ap.tlv.ApTlvConstants;
import com.renrator.nms.ap.tlv.ApTlvCreate;
import com.renrator.nms.ap.tlv.ApTlvInsert;
import com.renrator.nms.ap.tlv.ApTlvParser;
import com.renrator.nms.ap.tlv.ExtractTlvStruct;
import com.renrator.nms.ap.tlv.InsertTlvStruct;
import com.renrator.nms.ap.tlv.ThinApSysConfig;
import com.renrator.nms.ap.util.ApException;
import com.renrator.nms.ap.util.ApLogManager;
import com.renrator.nms.ap.util.ApResult;
import com.renrator.nms.database.DbConnectionMgr;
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

/**
 * Cloneable lets getClone rely on Object.clone for a field-by-field copy. Serializable covers
 * every field, so the nested RadiusConfig must itself be serializable for serialization to
 * succeed.
 */
public class SecurityConfig implements Cloneable, Serializable, ApTlvConstants {

		 /**
		  * Key format selector that validation accepts as 1 or 2. Type 1 means hexadecimal keys of
		  * 10 or 26 characters and a 64-character passphrase. Type 2 means keys of 5 or 13
		  * characters and a passphrase of 8 to 63. Its change bit is 0x200.
		  */
		 private byte keyInputType;
		 /**
		  * Decides which other fields matter. Types 6, 8 and 10 use the passphrase and group key
		  * interval, and 5, 7, 9 and 11 mark the VAP's RadiusConfig. Types 2, 3 and 4 send the
		  * four static keys, and type 1 sends them only with cipher 0. Its change bit is 0x1.
		  */
		 private byte authType;
		 /**
		  * Change bit 0x2; the default value 6 exempts the static keys from validation.
		  */
		 private byte cipherSetting;
		 /**
		  * Only the value 1 enables validation, comparison and full TLV output of the other
		  * security fields; the default 0 leaves them unchecked and unsent. Change bit 0x4.
		  */
		 private byte encryptionSetting;
		 /**
		  * The keys start as empty strings so that the setters' equals checks and
		  * compareSecurityConfig have a non-null receiver, unless queryDb later loads a SQL NULL.
		  * Keys 1 to 4 use change bits 0x8, 0x10, 0x20 and 0x40.
		  */
		 private String encryptionKey1 = "";
		 private String encryptionKey2 = "";
		 private String encryptionKey3 = "";
		 private String encryptionKey4 = "";
		 /**
		  * Used only by auth types 6, 8 and 10; change bit 0x100.
		  */
		 private String passPhrase  = "";
		 /**
		  * Picks the one key that validation inspects; the range 1 to 4 is enforced only when bit
		  * 0x80 is set.
		  */
		 private byte defaultKeyId;
		 /**
		  * Valid range 1 to 3600, enforced only when bit 0x400 is set and the auth type is 6, 8 or
		  * 10; the default is 600.
		  */
		 private int groupKeyUpdateInterval;
		 /**
		  * Bit mask of fields set locally: 0x1 auth, 0x2 cipher, 0x4 encryption setting, 0x8 to
		  * 0x40 keys 1 to 4, 0x80 default key, 0x100 passphrase, 0x200 key input type, 0x400 group
		  * key interval. Only setChgStatus and the gs 0 path of createTlvs clear bits.
		  */
		 private int chgStatus;  // is not a db attribute
		 // Backup RADIUS server and RADIUS timeout/retry for 802.1X/WPA, defaults as in UrlRedirection
		 private byte secRadiusConfigured = 0;
		 private boolean secRadiusConfiguredFlag;
		 /**
		  * Created for every instance; getClone gives the copy its own instance instead of sharing
		  * this one.
		  */
		 private RadiusConfig secRadiusConfig = new RadiusConfig(RadiusConfig.WIRELESS_SECU);
		 /**
		  * Neither these RADIUS values nor the backup server fields are written by the TLV, string
		  * or database methods here; they travel with the object only through cloning and
		  * serialization.
		  */
		 private byte radiusTimeout = 3;
		 private byte radiusRetryCount = 4;
	 	
		 /**
		  * Default state is auth 1, cipher 6, encryption off, key 1 as default, key input type 2
		  * and a group interval of 600. chgStatus stays 0, so a fresh object has nothing marked.
		  */
		 public SecurityConfig() {
			super();
			cipherSetting = 6;
			encryptionSetting = 0;
			authType = 1;
			defaultKeyId = 1;
			keyInputType = 2;
			groupKeyUpdateInterval = 600;
			try
			{
				// Marks the chgStatus bean property transient, so java.beans encoders that honour
				// that attribute, such as XMLEncoder, skip the change mask. An
				// IntrospectionException is only printed and leaves the object usable.
				PropertyDescriptor[] pds = Introspector.getBeanInfo(this.getClass()).getPropertyDescriptors();
				for(int i=0;i<pds.length;i++)
				{
					PropertyDescriptor pd = pds[i];
					if(pd.getName().equals("chgStatus"))
						pd.setValue("transient",Boolean.TRUE);
				}
			}
			catch(IntrospectionException e)
			{
				e.printStackTrace();
			}
		}
	    
			public byte getKeyInputType() {
				return keyInputType;
			}

			/**
			 * A field is updated only on a real change, so repeating the current value never sets
			 * a bit. A device value (fromDevice true) changes the field without setting 0x200, so
			 * parsed values do not look like pending edits. Example: with keyInputType 2,
			 * setKeyInputType(1) stores 1 and sets 0x200, while setKeyInputType(1, true) stores 1
			 * and leaves chgStatus as it was.
			 */
			public void setKeyInputType(byte keyInputType,boolean fromDevice) {
				if (this.keyInputType != keyInputType)
				{
					this.keyInputType = keyInputType;
					if(!fromDevice)
					{
						chgStatus |= 0x200;
					}
				}
			}
			
			/**
			 * Local edit path: delegates with fromDevice false, so a change is marked; each
			 * single-argument setter below does the same.
			 */
			public void setKeyInputType(byte keyInputType) {
				setKeyInputType(keyInputType,false);
			}

			public byte getAuthType() {
				return authType;
			}

			/**
			 * Same change-only pattern as setKeyInputType, marking bit 0x1.
			 */
			public void setAuthType(byte authType,boolean fromDevice) {
				if (this.authType != authType)
				{
					this.authType = authType;
					if(!fromDevice)
						chgStatus |= 0x1;
				}
			}
			
			public void setAuthType(byte authType) {
				setAuthType(authType,false);
			}

			public byte getCipherSetting() {
				return cipherSetting;
			}

			/**
			 * Same pattern, marking bit 0x2.
			 */
			public void setCipherSetting(byte cipherSetting,boolean fromDevice) {
				if (this.cipherSetting != cipherSetting)
				{
					this.cipherSetting = cipherSetting;
					if(!fromDevice)
						chgStatus |= 0x2;
				}
				
			}
			
			public void setCipherSetting(byte cipherSetting){
				setCipherSetting(cipherSetting,false);
			}

			public byte getEncryptionSetting() {
				return encryptionSetting;
			}

			/**
			 * Same pattern, marking bit 0x4.
			 */
			public void setEncryptionSetting(byte encryptionSetting,boolean fromDevice) {
				if (this.encryptionSetting != encryptionSetting)
				{
					this.encryptionSetting = encryptionSetting;
					if(!fromDevice)
						chgStatus |= 0x4;
				}
			}

			
			public void setEncryptionSetting(byte encryptionSetting){
				setEncryptionSetting(encryptionSetting,false);
			}

			public int getGroupKeyUpdateInterval() {
				return groupKeyUpdateInterval;
			}

			/**
			 * Same pattern with bit 0x0400; the int comparison needs no null handling, unlike the
			 * string setters.
			 */
			public void setGroupKeyUpdateInterval(int groupKeyUpdateInterval,boolean fromDevice) {
				if(this.groupKeyUpdateInterval != groupKeyUpdateInterval)
				{
					this.groupKeyUpdateInterval = groupKeyUpdateInterval;
					if(!fromDevice)
						chgStatus |= 0x0400;
				}	
			}
			
			public void setGroupKeyUpdateInterval(int groupKeyUpdateInterval){
				setGroupKeyUpdateInterval(groupKeyUpdateInterval,false);
			}

			public String getPassPhrase() {
				return passPhrase;
			}

			/**
			 * String setters check in two steps. If the field is null, the new value is stored and
			 * marked at once; otherwise equals decides, so passing the same text again marks
			 * nothing. Example: field "abc" and argument "abcd" stores "abcd" and sets 0x100
			 * unless fromDevice is true.
			 */
			public void setPassPhrase(String passPhrase,boolean fromDevice) {
				if (this.passPhrase == null) {
					this.passPhrase = passPhrase;
					if(!fromDevice)
						chgStatus |= 0x0100;
				}
				if (!this.passPhrase.equals(passPhrase)) {
					this.passPhrase = passPhrase;
					if(!fromDevice)
						chgStatus |= 0x0100;
				}
			}
			
			
			public void setPassPhrase(String passPhrase){
				setPassPhrase(passPhrase,false);
			}

			public String getEncryptionKey1() {
				return encryptionKey1;
			}

			/**
			 * Follows the setPassPhrase pattern with bit 0x0008; keys 2, 3 and 4 below use 0x0010,
			 * 0x0020 and 0x0040.
			 */
			public void setEncryptionKey1(String encryptionKey1,boolean fromDevice) {
				if (this.encryptionKey1 == null) {
					this.encryptionKey1 = encryptionKey1;
					if(!fromDevice)
						chgStatus |= 0x0008;
				}
				if (!this.encryptionKey1.equals(encryptionKey1)) {
					this.encryptionKey1 = encryptionKey1;
					if(!fromDevice)
						chgStatus |= 0x0008;
				}
			}
			
			
			public void setEncryptionKey1(String encryptionKey1){
				setEncryptionKey1(encryptionKey1,false);
			}

			public String getEncryptionKey2() {
				return encryptionKey2;
			}

			public void setEncryptionKey2(String encryptionKey2,boolean fromDevice) {
				if (this.encryptionKey2 == null) {
					this.encryptionKey2 = encryptionKey2;
					if(!fromDevice)
						chgStatus |= 0x0010;
				}
				if (!this.encryptionKey2.equals(encryptionKey2)) {
					this.encryptionKey2 = encryptionKey2;
					if(!fromDevice)
						chgStatus |= 0x0010;
				}
			}
			
			public void setEncryptionKey2(String encryptionKey2){
				setEncryptionKey2(encryptionKey2,false);
			}

			public String getEncryptionKey3() {
				return encryptionKey3;
			}

			public void setEncryptionKey3(String encryptionKey3,boolean fromDevice) {
				if (this.encryptionKey3 == null) {
					this.encryptionKey3 = encryptionKey3;
					if(!fromDevice)
						chgStatus |= 0x0020;
				}
				if (!this.encryptionKey3.equals(encryptionKey3)) {
					this.encryptionKey3 = encryptionKey3;
					if(!fromDevice)
						chgStatus |= 0x0020;
				}
			}
			
			public void setEncryptionKey3(String encryptionKey3){
				setEncryptionKey3(encryptionKey3,false);
			}

			public String getEncryptionKey4() {
				return encryptionKey4;
			}

			public void setEncryptionKey4(String encryptionKey4,boolean fromDevice) {
				if (this.encryptionKey4 == null) {
					this.encryptionKey4 = encryptionKey4;
					if(!fromDevice)
						chgStatus |= 0x0040;
				}
				if (!this.encryptionKey4.equals(encryptionKey4)) {
					this.encryptionKey4 = encryptionKey4;
					if(!fromDevice)
						chgStatus |= 0x0040;
				}
			}
			
			public void setEncryptionKey4(String encryptionKey4){
				setEncryptionKey4(encryptionKey4,false);
			}
			
			public byte getDefaultKeyId() {
				return defaultKeyId;
			}

			public void setDefaultKeyId(byte defaultKeyId){
			     setDefaultKeyId(defaultKeyId,false);
			}
			
			/**
			 * Same change-only marking with bit 0x0080.
			 */
			public void setDefaultKeyId(byte defaultKeyId,boolean fromDevice) {
				if (this.defaultKeyId != defaultKeyId) {
					this.defaultKeyId = defaultKeyId;
					if(!fromDevice)
					  chgStatus |= 0x0080;
				}
			}

			/**
			 * Overwrites the whole mask. Passing 0 drops every pending mark, so
			 * validateSecurityConfig, createTlvs and updateDb then act on nothing.
			 */
			public void setChgStatus(int chgStatus) {
				this.chgStatus = chgStatus;
			}

			public int getChgStatus() {
				return chgStatus;
			}
			
			/**
			 * This function returns the security parameters delimited by &quot;:&quot;.
			 * 
			 */
			public String getSecurityString() {
				// The order is fixed: auth, cipher, encryption setting, keys 1 to 4, default key
				// id, passphrase, group interval, key input type. Each value is followed by a
				// colon, the last one included. With the constructor defaults the result is
				// 1:6:0:::::1::600:2: because the empty keys and passphrase leave adjacent colons.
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
				sb.append(groupKeyUpdateInterval);
				sb.append(":");
				sb.append(keyInputType);
				sb.append(":");
				return (sb.toString());
			}
			
			/**
			 * The result status starts false and is set true only when no check fails. The first
			 * failing check sets its message and returns at once, so at most one message is
			 * reported. A config with chgStatus 0 or encryptionSetting other than 1 skips every
			 * check and succeeds.
			 */
			public ApResult validateSecurityConfig(ApSysConfig apSysConfig)
			{
				ApResult apResult = new ApResult();
				apResult.setReturnStatus(false);
				// only changed configs with encryption enabled need checking
				if (getChgStatus() != 0 && getEncryptionSetting() == 1)
				{
					byte thisAuth = getAuthType();
					// A ThinApSysConfig whose controller roaming mode is 0 cannot use auth types
					// 3, 5, 7, 9 or 11; other system config types skip this check.
					if (apSysConfig instanceof ThinApSysConfig && apSysConfig.getApControllerConfig().getApRoamingMode() == 0 &&
			        	                         (thisAuth == 3 || thisAuth == 5 ||
			        	                        	  thisAuth == 7 || thisAuth == 9 || thisAuth == 11))
					{
						apResult.setReturnMessage("Invalid Authentication Type! Cannot configure 802.1x, WPA, WPA2, " +
								                             "\nWPA-AUTO and Login-Based Authentication Type for Thin AP in No Controller Mode");
						return apResult;
					}
					
					// Auth types 6, 8 and 10 go to the passphrase branch below, and every other
					// type may need static key checks.
					if (thisAuth != 6 && thisAuth != 8 && thisAuth != 10)
					{
						// encryption keys are checked only for the remaining auth types with cipher other than 6
						if (thisAuth != 7 && thisAuth != 5 && thisAuth != 9 && thisAuth != 3 && thisAuth != 11 &&
								getCipherSetting() != 6 && thisAuth != 3)
						{
							// Range and type checks run only for fields marked as changed, so an
							// out-of-range stored value that was not edited passes.
							if ((getChgStatus() & 0x0080) != 0 && (getDefaultKeyId() < 1 || getDefaultKeyId() > 4))  // default key id
							{
								apResult.setReturnMessage("Default Key ID is out of range [1-4]");
								return apResult;
							}
							
							// A changed key input type must be 1 or 2; any other value is rejected
							// before any key format is checked.
							if ((getChgStatus() & 0x0200) != 0 && getKeyInputType() != 1 && getKeyInputType() != 2)  // key input type
							{
								apResult.setReturnMessage("Key Input Type is invalid");
								return apResult;
							}
							int keyInputType = getKeyInputType();
							// Only the key chosen as default is validated, and only if its own bit
							// is set. For example, defaultKeyId 2 with only bit 0x8 set checks
							// nothing here.
							if (getDefaultKeyId() == 1)  // default key id is 1
							{
								if ((getChgStatus() & 0x0008) != 0)    // key 1
								{
									// Blank means null or only whitespace after trim, so a key of
									// a single space is rejected.
									if(getEncryptionKey1() == null||getEncryptionKey1().trim().equals(""))
								    {
					            		 apResult.setReturnMessage("Encryption key1 cannot be blank. Please enter an encryption key!");
					            		 return apResult;
								    }
									// Because && binds tighter than ||, a type 1 key fails when
									// its length is neither 10 nor 26, or when it is not
									// hexadecimal. A 10-character hex string passes; the same
									// string with one letter g fails.
									if (getKeyInputType() == 1 &&
													 (getEncryptionKey1().length() != 10 && getEncryptionKey1().length() != 26 || !RenratorUtil.isHexString(getEncryptionKey1())))
									{
										apResult.setReturnMessage("Encryption key1 is out range. Key should be hexadecimal string of length 10/26 characters");
										return apResult;
									}
									// Type 2 keys need only a length of 5 or 13 with any
									// characters: abcde passes, abcdef fails.
									if (getKeyInputType() == 2 && getEncryptionKey1().length() != 5 && getEncryptionKey1().length() != 13)
									{
										apResult.setReturnMessage("Encryption key1 is out range. Key should be of length 5/13 characters");
										return apResult;
									}
								}
							}
							else if (getDefaultKeyId() == 2)  // default key id is 2
							{
								if ((getChgStatus() & 0x0010) != 0)    // key 2
								{
						              if(getEncryptionKey2() == null||getEncryptionKey2().trim().equals(""))
									   {
						            		 apResult.setReturnMessage("Encryption key2 cannot be blank. Please enter an encryption key!");
						            		 return apResult;
									    }
									if (getKeyInputType() == 1 &&
											 (getEncryptionKey2().length() != 10 && getEncryptionKey2().length() != 26 || !RenratorUtil.isHexString(getEncryptionKey2())))
									{
										apResult.setReturnMessage("Encryption key2 is out range. Key should be hexadecimal string of length 10/26 characters");
										return apResult;
									}
									if (getKeyInputType() == 2 && getEncryptionKey2().length() != 5 && getEncryptionKey2().length() != 13)
									{
										apResult.setReturnMessage("Encryption key2 is out range. Key should be of length 5/13 characters");
										return apResult;
									}
								}
							}
							else if (getDefaultKeyId() == 3)  // default key id is 3
							{
								if ((getChgStatus() & 0x0020) != 0)    // key 3
								{
									if(getEncryptionKey3() == null||getEncryptionKey3().trim().equals(""))
								    {
					            		 apResult.setReturnMessage("Encryption key3 cannot be blank. Please enter an encryption key!");
					            		 return apResult;
								    }
									if (getKeyInputType() == 1 &&
											  (getEncryptionKey3().length() != 10 && getEncryptionKey3().length() != 26 || !RenratorUtil.isHexString(getEncryptionKey3())))
									{
										apResult.setReturnMessage("Encryption key3 is out range. Key should be hexadecimal string of length 10/26 characters");
										return apResult;
									}
									if (getKeyInputType() == 2 && getEncryptionKey3().length() != 5 && getEncryptionKey3().length() != 13)
									{
										apResult.setReturnMessage("Encryption key3 is out range. Key should be of length 5/13 characters");
										return apResult;
									}
								}
							}
							else if (getDefaultKeyId() == 4 && (getChgStatus() & 0x0040) != 0)  // default key id is 4, key 4
							{
								if(getEncryptionKey4() == null||getEncryptionKey4().trim().equals(""))
							    {
				            		 apResult.setReturnMessage("Encryption key4 cannot be blank. Please enter an encryption key!");
				            		 return apResult;
							    }
								if (getKeyInputType() == 1 &&
										(getEncryptionKey4().length() != 10 && getEncryptionKey4().length() != 26 || !RenratorUtil.isHexString(getEncryptionKey4())))
								{
									apResult.setReturnMessage("Encryption key4 is out range. Key should be hexadecimal string of length 10/26 characters");
									return apResult;
								}
								if (getKeyInputType() == 2 && getEncryptionKey4().length() != 5 && getEncryptionKey4().length() != 13)
								{
									apResult.setReturnMessage("Encryption key4 is out range. Key should be of length 5/13 characters");
									return apResult;
								}
							}
						}
					}
					else
					{
						// Passphrase checks also run when only the key input type changed, because
						// switching type changes which length rule the stored passphrase must
						// meet. Example: a 64-character passphrase valid under type 1 is rejected
						// after a switch to type 2, which accepts 8 to 63.
						if ((getChgStatus() & 0x0100) != 0 || (getChgStatus() & 0x0200)!=0)
						{
						  if(getPassPhrase()==null || getPassPhrase().trim().equals(""))
						  {
							  apResult.setReturnMessage("Passphrase cannot be blank. Please enter a valid passhrase .");
							  return apResult;
						  }
		              
						  // Length is tested before the hex check, so a wrong-length entry reports
						  // its current length.
						  if (getKeyInputType() == 1 && getPassPhrase().length() != 64)
						   {
	                          apResult.setReturnMessage("Passphrase length is not 64 hexadecimal characters. Current length is " + getPassPhrase().length());
	                          return apResult;
						   }
						if (getKeyInputType() == 1 && !RenratorUtil.isHexString(getPassPhrase())) {  
							apResult.setReturnMessage("Please enter hexadecimal characters for Passphrase.");
							return apResult;
						}
						// Type 2 bounds are inclusive: 8 and 63 characters pass, 7 and 64 fail.
						if (getKeyInputType() == 2 && (getPassPhrase().length() < 8 || getPassPhrase().length() > 63)) {  
							apResult.setReturnMessage("Passphrase field is out of range of [8-63] ASCII characters");
							return apResult;
						}
					}
						// Still inside the 6, 8 and 10 branch, so the group interval range is
						// enforced only for those auth types.
						if ((getChgStatus() & 0x0400) != 0)
						{
							if (getGroupKeyUpdateInterval() < 1 || getGroupKeyUpdateInterval() > 3600)
							{
								apResult.setReturnMessage("Group Key Update value is out of range [1-3600]");
								return apResult;
							}
						}
					}
				}
				
				apResult.setReturnStatus(true);
				return apResult;
			}
			
			/**
			 * Reports whether this config matches source on the settings that matter. The first
			 * differing field is logged and false is returned at that point. When both have
			 * encryption off, nothing else is compared and the result is true.
			 */
			public boolean  compareSecurityConfig(VapConfig curVap, SecurityConfig source)
			{
				if (getEncryptionSetting() != source.getEncryptionSetting())
				{
					ApLogManager.info("##### Conflict encryption setting " + getEncryptionSetting() +" "+ source.getEncryptionSetting());
					return false;
				}
				if (getEncryptionSetting() == 1)
				{
					if (getAuthType() != source.getAuthType())
					{
						ApLogManager.info("##### Conflict Auth type " + getAuthType() +" "+ source.getAuthType());
						return false;
					}
					if (getCipherSetting() != source.getCipherSetting())
					{
						ApLogManager.info("##### Conflict cipher " + getCipherSetting() +" "+ source.getCipherSetting());
						return false;
					}
					if (getGroupKeyUpdateInterval() != source.getGroupKeyUpdateInterval())
					{
						ApLogManager.info("##### Conflict group key update interval " + getGroupKeyUpdateInterval() +" "+ source.getGroupKeyUpdateInterval());
						return false;
					}
					if (getKeyInputType() != source.getKeyInputType())
					{
						ApLogManager.info("##### Conflict key input type " + getKeyInputType() +" "+ source.getKeyInputType());
						return false;
					}
					if (getDefaultKeyId() != source.getDefaultKeyId())
					{
						ApLogManager.info("##### Conflict default keyid " + getDefaultKeyId() +" "+ source.getDefaultKeyId());
						return false;
					}
					// encryption keys only matter with WDS on or for these auth types
					if (curVap.getWdsState() == 1 || source.getAuthType()==3 ||
														 source.getAuthType()==4 ||
																	source.getAuthType()==2 ||
																				   source.getAuthType()==1)
					{
						if (!getEncryptionKey1().equals(source.getEncryptionKey1()))
						{
							ApLogManager.info("##### Conflict encryption key1");
							return false;
						}
						if (!getEncryptionKey2().equals(source.getEncryptionKey2()))
						{
							ApLogManager.info("##### Conflict Encryption key2");
							return false;
						}
						if (!getEncryptionKey3().equals(source.getEncryptionKey3()))
						{
							ApLogManager.info("##### Conflict encryption key3");
							return false;
						}
						if (!getEncryptionKey4().equals(source.getEncryptionKey4()))
						{
							ApLogManager.info("##### Conflict encryption key4");
							return false;
						}
					}
					if (!getPassPhrase().equals(source.getPassPhrase()))
					{
						ApLogManager.info("##### Conflict passphrase");
						return false;
					}
				}
				return true;
			}
			
			/**
			 * Appends TLV entries to insertTlvs and writes them into apTlvCreate's buffer at its
			 * current offset. The list must be empty on entry, because positions are tracked by
			 * tlvIndex from 0 and entry 0 receives the count. Returns false for a blank VAP name
			 * or a failed insert, and true otherwise, including when gs is neither 0 nor 1 or
			 * nothing is marked. Any exception, such as an encoding failure, is logged and
			 * rethrown as ApException.
			 */
			public boolean createTlvs(int serialNo, VapConfig vapConfig, String vapName, ArrayList<InsertTlvStruct> insertTlvs, ApTlvCreate apTlvCreate, Connection con) throws ApException
			{
				byte gs = apTlvCreate.getGs();
				
				int tlvIndex = 0;
				
				try
				{
					/* 
					 * if the vapName is empty then return error
					 */
					if(vapName == null || vapName.trim().equals(""))
								return false ;
					
					// The gs 1 path sends full values for the current state whenever anything is
					// marked.
					if(gs == 1)
					{
						if (getChgStatus() != 0)
						{
							// Entry 0 is a header with value type 0, and its length field later
							// holds the number of entries. Each fill is followed by adding a fresh
							// struct, so the list ends with one unfilled entry that the count
							// excludes.
							insertTlvs.add(new InsertTlvStruct());
							insertTlvs.get(tlvIndex).setTlvType(7667712);
							insertTlvs.get(tlvIndex).setTlvValueType((byte) 0); 
							
					    	// insert the vapname
							tlvIndex++;
							insertTlvs.add( new InsertTlvStruct());
							insertTlvs.get(tlvIndex).setTlvType(7667968);
							insertTlvs.get(tlvIndex).setTlvValueType((byte) 7);
							insertTlvs.get(tlvIndex).setTlvLen((short) 32);
										
							// The length is the UTF-8 byte count of the whole name. A name over 32
							// characters is cut to its first 32 characters with length 32; for
							// example, guest gives length 5.
							int len = vapName.getBytes("UTF-8").length ;
							if (vapName.length() <= 32)
							{
								insertTlvs.get(tlvIndex).setStrTlvValue(vapName);
								insertTlvs.get(tlvIndex).setTlvLen((short) len);
							}
							else
							{
								insertTlvs.get(tlvIndex).setStrTlvValue(vapName.substring(0, 32));
								insertTlvs.get(tlvIndex).setTlvLen((short) 32);
							}
							tlvIndex++;
							insertTlvs.add(new InsertTlvStruct());
							
							if (getEncryptionSetting() == 1)
							{
								ApLogManager.info("Set VAP AuthType to " + getAuthType());
								insertTlvs.get(tlvIndex).setTlvType(7668224);
								insertTlvs.get(tlvIndex).setTlvValueType((byte) 3);
								insertTlvs.get(tlvIndex).setBTlvValue(getAuthType());
								tlvIndex++;
								insertTlvs.add(new InsertTlvStruct());
								
								ApLogManager.info("Set VAP KeyInputType to " + getKeyInputType());
								insertTlvs.get(tlvIndex).setTlvType(7670528);
								insertTlvs.get(tlvIndex).setTlvValueType((byte) 3);
								insertTlvs.get(tlvIndex).setBTlvValue(getKeyInputType());
								tlvIndex++;
								insertTlvs.add(new InsertTlvStruct());
								
								ApLogManager.info("Set VAP CipherSetting to " + getCipherSetting());
								insertTlvs.get(tlvIndex).setTlvType(7668480);
								insertTlvs.get(tlvIndex).setTlvValueType((byte) 3);
								insertTlvs.get(tlvIndex).setBTlvValue(getCipherSetting());
								tlvIndex++;
								insertTlvs.add(new InsertTlvStruct());
								
								// encryption keys and default key id
								if (getAuthType() == 3 || getAuthType() == 4 || getAuthType() == 2 ||
										getAuthType() == 1 && getCipherSetting() == 0)
								{
									ApLogManager.info("Set VAP EncryptionKey1");
									insertTlvs.get(tlvIndex).setTlvType(7668992);
									insertTlvs.get(tlvIndex).setTlvValueType((byte) 7);
									insertTlvs.get(tlvIndex).setTlvLen((short) 32);
									int len1 = getEncryptionKey1().getBytes("UTF-8").length ;
									if (getEncryptionKey1().length() <= 32)
									{
										insertTlvs.get(tlvIndex).setStrTlvValue(getEncryptionKey1());
										insertTlvs.get(tlvIndex).setTlvLen((short) len1);								
									}
									else
									{
										insertTlvs.get(tlvIndex).setStrTlvValue(getEncryptionKey1().substring(0, 32));
										insertTlvs.get(tlvIndex).setTlvLen((short) 32);
									}
									tlvIndex++;
									insertTlvs.add(new InsertTlvStruct());
									
									ApLogManager.info("Set VAP EncryptionKey2");
									insertTlvs.get(tlvIndex).setTlvType(7669248);
									insertTlvs.get(tlvIndex).setTlvValueType((byte) 7);
									insertTlvs.get(tlvIndex).setTlvLen((short) 32);
									int len2 = getEncryptionKey2().getBytes("UTF-8").length ;
									if (getEncryptionKey2().length() <= 32)
									{
										insertTlvs.get(tlvIndex).setStrTlvValue(getEncryptionKey2());
										insertTlvs.get(tlvIndex).setTlvLen((short) len2);							
									}
									else
									{
										insertTlvs.get(tlvIndex).setStrTlvValue(getEncryptionKey2().substring(0, 32));
										insertTlvs.get(tlvIndex).setTlvLen((short) 32);							
									}
									tlvIndex++;
									insertTlvs.add(new InsertTlvStruct());
									
									ApLogManager.info("Set VAP EncryptionKey3");
									insertTlvs.get(tlvIndex).setTlvType(7669504);
									insertTlvs.get(tlvIndex).setTlvValueType((byte) 7);
									insertTlvs.get(tlvIndex).setTlvLen((short) 32);
									int len3 = getEncryptionKey3().getBytes("UTF-8").length ;
									if (getEncryptionKey3().length() <= 32)
									{
										insertTlvs.get(tlvIndex).setStrTlvValue(getEncryptionKey3());
										insertTlvs.get(tlvIndex).setTlvLen((short) len3);
									}
									else
									{
										insertTlvs.get(tlvIndex).setStrTlvValue(getEncryptionKey3().substring(0, 32));
										insertTlvs.get(tlvIndex).setTlvLen((short) 32);
									}
									tlvIndex++;
									insertTlvs.add(new InsertTlvStruct());
									
									ApLogManager.info("Set VAP EncryptionKey4");
									insertTlvs.get(tlvIndex).setTlvType(7669760);
									insertTlvs.get(tlvIndex).setTlvValueType((byte) 7);
									insertTlvs.get(tlvIndex).setTlvLen((short) 32);
									int len4 = getEncryptionKey4().getBytes("UTF-8").length ;
									if (getEncryptionKey4().length() <= 32)
									{
										insertTlvs.get(tlvIndex).setStrTlvValue(getEncryptionKey4());
										insertTlvs.get(tlvIndex).setTlvLen((short) len4);
									}
									else
									{
										insertTlvs.get(tlvIndex).setStrTlvValue(getEncryptionKey4().substring(0, 32));
										insertTlvs.get(tlvIndex).setTlvLen((short) 32);
									}
									tlvIndex++;
									insertTlvs.add(new InsertTlvStruct());
									
									ApLogManager.info("Set VAP DefaultKeyId to " + getDefaultKeyId());
									insertTlvs.get(tlvIndex).setTlvType(7670016);
									insertTlvs.get(tlvIndex).setTlvValueType((byte) 3);
									insertTlvs.get(tlvIndex).setBTlvValue(getDefaultKeyId());					
									tlvIndex++;
									insertTlvs.add(new InsertTlvStruct());
								}
								
								// group key update interval and passphrase
								if (getAuthType() == 10 || getAuthType() == 6 || getAuthType() == 8)
								{
									ApLogManager.info("Set VAP GroupKeyUpdateInterval to " + getGroupKeyUpdateInterval());
									insertTlvs.get(tlvIndex).setTlvType(7670784);
									insertTlvs.get(tlvIndex).setTlvValueType((byte) 1);
									insertTlvs.get(tlvIndex).setITlvValue(getGroupKeyUpdateInterval());							
									tlvIndex++;
									insertTlvs.add(new InsertTlvStruct());
									
									ApLogManager.info("Set VAP PassPhrase");
									insertTlvs.get(tlvIndex).setTlvType(7670272);
									insertTlvs.get(tlvIndex).setTlvValueType((byte) 7);
									insertTlvs.get(tlvIndex).setTlvLen((short) 64);
									// The passphrase uses the same cut-and-length rule as the
									// keys, with a cap of 64 characters instead of 32.
									int len1 = getPassPhrase().getBytes("UTF-8").length  ;
									if (getPassPhrase().length() <= 64)
									{
										insertTlvs.get(tlvIndex).setStrTlvValue(getPassPhrase());
										insertTlvs.get(tlvIndex).setTlvLen((short) len1);
									}
									else{
										insertTlvs.get(tlvIndex).setStrTlvValue(getPassPhrase().substring(0, 64));
										insertTlvs.get(tlvIndex).setTlvLen((short) 64);
									}
									tlvIndex++;
									insertTlvs.add(new InsertTlvStruct());	
								}
								
								// these auth types need the RADIUS config to be sent as well
								if (getAuthType() == 5 || getAuthType() == 9 || getAuthType() == 7 || getAuthType() == 11)
								{
									// No RADIUS entries are written here; instead bit 1 is set on
									// the VAP's RadiusConfig change mask.
									vapConfig.getRadiusConfig().setChgStatus(vapConfig.getRadiusConfig().getChgStatus() | 1);
								}
							}
							
							/*
							 * Lastly add the encryption setting.
							 */
							ApLogManager.info("Set VAP EncryptionSetting to " + getEncryptionSetting());
							// Encryption setting is written last whether encryption is on or off.
							// With encryption off, the list is just header, name and this entry, a
							// count of 3.
							insertTlvs.get(tlvIndex).setTlvType(7668736);
							insertTlvs.get(tlvIndex).setTlvValueType((byte) 3);
							insertTlvs.get(tlvIndex).setBTlvValue(getEncryptionSetting());		
							tlvIndex++;
							insertTlvs.add(new InsertTlvStruct());
													
							// The count includes the header. Example: auth 6 with encryption on
							// gives header, name, auth, key input type, cipher, interval,
							// passphrase and encryption setting, so 8.
							insertTlvs.get(0).setTlvLen((short) tlvIndex);
						   // The count passed with the list excludes the trailing unfilled struct.
						   ApTlvInsert apTlvInsert = new ApTlvInsert(apTlvCreate.getBb(), apTlvCreate.getOffset(), apTlvCreate.getMaxBufLen(), insertTlvs, (short) tlvIndex, apTlvCreate.getFirstTlv());
						   if (apTlvInsert.startInsert() != true)
						   {
						     ApLogManager.severe("error inserting tlvs for apWc config " + apTlvCreate.getOffset() + " numTlvs " + tlvIndex);
						     return false;
						   }
						   // On success the writer's offset and total length move past the
						   // inserted bytes, and bit 1 is set on the ApSc's ApMm change mask.
						   apTlvCreate.setOffset(apTlvInsert.getOffsetLength());
						   apTlvCreate.setLength(apTlvCreate.getOffset());
						   apTlvCreate.getApSc().getApMm().setChgStatus(apTlvCreate.getApSc().getApMm().getChgStatus() | 1);
						   // chgStatus is not cleared in this path; updateDb reads it to decide
						   // which columns to write.
						   if (DbConnectionMgr.isUseDbFlag())
						   {
							   updateDb(con, serialNo, vapName);
							   return true;
						   }
						}
						return true;
					}
					
					// Any gs other than 0 or 1 ends here and returns true without writing, as does
					// gs 0 with nothing marked.
					if (gs != 0 || getChgStatus() == 0)
						return true;
					
					// only the types of the changed fields are sent
					insertTlvs.add(new InsertTlvStruct());
					insertTlvs.get(tlvIndex).setTlvType(7667712);
					insertTlvs.get(tlvIndex).setTlvValueType((byte) 0);
					tlvIndex++;
					
					insertTlvs.add(new InsertTlvStruct());
					insertTlvs.get(tlvIndex).setTlvType(7667968);
					// This path gives the name value type 4 and keeps its length at 32 whatever
					// the name's size.
					insertTlvs.get(tlvIndex).setTlvValueType((byte) 4);
					insertTlvs.get(tlvIndex).setTlvLen((short) 32);
					if (vapName.length() <= 32)
						insertTlvs.get(tlvIndex).setStrTlvValue(vapName);
					else
						insertTlvs.get(tlvIndex).setStrTlvValue(vapName.substring(0, 32));
					tlvIndex++;
					insertTlvs.add(new InsertTlvStruct());
					
					// Each marked field adds one entry with value type 0 that carries only its
					// type code. The order is auth, encryption, keys 1 to 4, default key, key
					// input type, cipher, passphrase, group interval. Example: chgStatus 0x0101
					// yields header, name, auth and passphrase, a count of 4.
					if ((getChgStatus() & 0x0001) != 0)
					{
						insertTlvs.get(tlvIndex).setTlvType(7668224);
						insertTlvs.get(tlvIndex).setTlvValueType((byte) 0);
						tlvIndex++;
						insertTlvs.add(new InsertTlvStruct());
					}
					if ((getChgStatus() & 0x0004) != 0)
					{
						insertTlvs.get(tlvIndex).setTlvType(7668736);
						insertTlvs.get(tlvIndex).setTlvValueType((byte) 0);
						tlvIndex++;
						insertTlvs.add(new InsertTlvStruct());
					}
					if ((getChgStatus() & 0x0008) != 0)
					{
						insertTlvs.get(tlvIndex).setTlvType(7668992);
						insertTlvs.get(tlvIndex).setTlvValueType((byte) 0);
						tlvIndex++;
						insertTlvs.add(new InsertTlvStruct());
					}
					if ((getChgStatus() & 0x0010) != 0)
					{
						insertTlvs.get(tlvIndex).setTlvType(7669248);
						insertTlvs.get(tlvIndex).setTlvValueType((byte) 0);
						tlvIndex++;
						insertTlvs.add(new InsertTlvStruct());
					}
					if ((getChgStatus() & 0x0020) != 0)
					{
						insertTlvs.get(tlvIndex).setTlvType(7669504);
						insertTlvs.get(tlvIndex).setTlvValueType((byte) 0);
						tlvIndex++;
						insertTlvs.add(new InsertTlvStruct());
					}
					if ((getChgStatus() & 0x0040) != 0)
					{
						insertTlvs.get(tlvIndex).setTlvType(7669760);
						insertTlvs.get(tlvIndex).setTlvValueType((byte) 0);
						tlvIndex++;
						insertTlvs.add(new InsertTlvStruct());
					}
					if ((getChgStatus() & 0x0080) != 0)
					{
						insertTlvs.get(tlvIndex).setTlvType(7670016);
						insertTlvs.get(tlvIndex).setTlvValueType((byte) 0);
						tlvIndex++;
						insertTlvs.add(new InsertTlvStruct());
					}
					if ((getChgStatus() & 0x0200) != 0)
					{
						insertTlvs.get(tlvIndex).setTlvType(7670528);
						insertTlvs.get(tlvIndex).setTlvValueType((byte) 0);
						tlvIndex++;
						insertTlvs.add(new InsertTlvStruct());
					}
					if ((getChgStatus() & 0x0002) != 0)
					{
						insertTlvs.get(tlvIndex).setTlvType(7668480);
						insertTlvs.get(tlvIndex).setTlvValueType((byte) 0);
						tlvIndex++;
						insertTlvs.add(new InsertTlvStruct());
					}
					if ((getChgStatus() & 0x0100) != 0)
					{
						insertTlvs.get(tlvIndex).setTlvType(7670272);
						insertTlvs.get(tlvIndex).setTlvValueType((byte) 0);
						tlvIndex++;
						insertTlvs.add(new InsertTlvStruct());
					}
					if ((getChgStatus() & 0x0400) != 0)
					{
						insertTlvs.get(tlvIndex).setTlvType(7670784);
						insertTlvs.get(tlvIndex).setTlvValueType((byte) 0);
						tlvIndex++;
						insertTlvs.add(new InsertTlvStruct());
					}
					
					insertTlvs.get(0).setTlvLen((short) tlvIndex);
					ApTlvInsert apTlvInsert = new ApTlvInsert(apTlvCreate.getBb(), apTlvCreate.getOffset(), apTlvCreate.getMaxBufLen(), insertTlvs, (short) tlvIndex, apTlvCreate.getFirstTlv());
					if (apTlvInsert.startInsert())
					{
						apTlvCreate.setOffset(apTlvInsert.getOffsetLength());
						apTlvCreate.setLength(apTlvCreate.getOffset());
						// The mask is cleared only after a successful insert, so a failed insert
						// keeps the marks for another attempt.
						setChgStatus(0);
						return true;
					}
					ApLogManager.severe("error inserting tlvs for apWc config " + apTlvCreate.getOffset() + " numTlvs " + tlvIndex);
					return false;
				}
				catch (Exception e) {
					ApLogManager.error(e);
					throw new ApException(e.getMessage(), e);
				}
			}
			
			 /**
			  * Applies values from parsed entries to this object and, when the database is
			  * enabled, replaces the stored row with the result. Starts at position 2, skipping
			  * the positions createTlvs fills with the header and the VAP name. Stops at the
			  * parser's own count, so numStr must hold at least that many entries.
			  */
			 public void  parseTlvs(int serialNo, String vapName, ArrayList<ExtractTlvStruct> numStr, ApTlvParser apTlvParser, Connection conn) throws ApException 
			 {
				int currIndex = 2;
				 try{
				
			while(currIndex < apTlvParser.getNumTlvs())
	        	{
	        		switch (numStr.get(currIndex).getTlvType())
	        		{
	        		case 7668224:
						// Every setter here is called with fromDevice true, so device values
						// update fields without marking chgStatus, and bits already set for local
						// edits stay set.
						setAuthType(numStr.get(currIndex).getEbb().removeByte(),true);
						ApLogManager.info("VAP Authoriztion Type is " + getAuthType());
	        			break;	        			
	        		case 7670528:
						setKeyInputType(numStr.get(currIndex).getEbb().removeByte(),true);
						ApLogManager.info("VAP key input type is " + getKeyInputType());
	        			break;
	        			
	        		case 7668480:
						setCipherSetting(numStr.get(currIndex).getEbb().removeByte(),true);
						ApLogManager.info("VAP Cipher Setting is " + getCipherSetting());
	        			break;
	        		case 7668736:
						setEncryptionSetting(numStr.get(currIndex).getEbb().removeByte(),true);
						ApLogManager.info("VAP Encryption Setting is " + getEncryptionSetting());
	        			break;
				       case 7668992:
					// A zero-length string entry clears the field to an empty string instead of
					// reading from its buffer.
					if (numStr.get(currIndex).getTlvLen() > 0)
						setEncryptionKey1(numStr.get(currIndex).getEbb().removeCString(),true);
					else
						setEncryptionKey1("",true);
					ApLogManager.info("VAP Encryption Key1 parsed");
			        break;	        			
			       case 7669248:
					if (numStr.get(currIndex).getTlvLen() > 0)
						setEncryptionKey2(numStr.get(currIndex).getEbb().removeCString(),true);
					else
						setEncryptionKey2("",true);
					ApLogManager.info("VAP Encryption Key2 parsed");
			        break;	        			
			       case 7669504:
					if (numStr.get(currIndex).getTlvLen() > 0)
						setEncryptionKey3(numStr.get(currIndex).getEbb().removeCString(),true);
					else
						setEncryptionKey3("",true); 
					ApLogManager.info("VAP Encryption Key3 parsed");
			        break;	        			
			       case 7669760:
					if (numStr.get(currIndex).getTlvLen() > 0)
						setEncryptionKey4(numStr.get(currIndex).getEbb().removeCString(),true);
					else
						setEncryptionKey4("",true);
					ApLogManager.info("VAP Encryption Key4 parsed");
			        break;	        			
			       case 7670016:
					setDefaultKeyId(numStr.get(currIndex).getEbb().removeByte(),true);
					ApLogManager.info("VAP Encryption default keyid is " + getDefaultKeyId());
			        break;
			       case 7670272:
					if (numStr.get(currIndex).getTlvLen() > 0)
						setPassPhrase(numStr.get(currIndex).getEbb().removeCString(),true);
					else
						setPassPhrase("",true);
					ApLogManager.info("VAP Pass Phrase parsed");
			        break;
			       case 7670784:
					setGroupKeyUpdateInterval(numStr.get(currIndex).getEbb().removeInt(),true);
					ApLogManager.info("VAP group key update is " + getGroupKeyUpdateInterval());
			       break;
	        		// Unknown types are logged and skipped, and the loop still advances, so one
	        		// unexpected entry does not stop the later ones.
	        		default: 
	        			ApLogManager.severe("unknown sub-type in VAP_SECURITY_CONFIG_TLV" + numStr.get(currIndex).getTlvType() );
	        			break;
	        		} /*switch */
	        		currIndex++;
	        		
	        	}/*numtlvs*/	
			       
			       // insertIntoDb deletes and reinserts, so the stored row reflects the whole
			       // object, not only the fields just parsed.
			       if (DbConnectionMgr.isUseDbFlag())
			       {
			       insertIntoDb(conn, serialNo, vapName);
			       }
			      	
			  } 
				 catch (Exception e) {
						ApLogManager.error(e);
						throw new ApException(e.getMessage(), e);
					}
			  } /* parseTlv */
			 
			 /**
			  * Object.clone copies every field and shares the immutable strings. The RADIUS config
			  * is then replaced with its own copy, so edits to the clone's backup server do not
			  * reach this object. If cloning fails, the error is logged and null is returned.
			  */
			 public SecurityConfig  getClone()
			 {
				 SecurityConfig clonedVal = null ;
				 try
				 {
					 clonedVal  = (SecurityConfig) clone() ;
					 clonedVal.secRadiusConfig = secRadiusConfig.getClone();
					 
				 }
				 catch (Exception e) {
						ApLogManager.error(e);	
					}
				 
				 return clonedVal;
			 }
			 
			 /**
			  * Removes every row for this serial number and VAP name; rows for other VAPs on the
			  * same AP remain.
			  */
			 public void deleteFromDb(Connection connection, int serialNoInt, String vapName) throws ApException
			 {
				 try
				 {
					 
				
				 PreparedStatement pstmt = connection.prepareStatement("delete from VapSecurityConfig where apSerialInt = ? and vapName = ?");
				 pstmt.setInt(1, serialNoInt);
				pstmt.setString(2,vapName);
				 pstmt.executeUpdate();
				
				 pstmt.close();
				
				 }
				 catch (Exception e) {
						ApLogManager.error(e);
						throw new ApException(e.getMessage(), e);
					}
			 }
			 
			 public void insertIntoDb(Connection connection, int serialNoInt, String vapName) throws ApException
			 {
				 try
				 {
					 // Deleting first replaces any existing rows for the pair with one row of
					 // current values. The RADIUS backup fields and chgStatus are not among the
					 // written columns.
					 deleteFromDb(connection, serialNoInt, vapName);
					
					 PreparedStatement pstmt = connection.prepareStatement("insert into VapSecurityConfig (apSerialInt, vapName, keyInputType, authType, cipherSetting , " +
						 "encryptionSetting, encryptionKey1, encryptionKey2, encryptionKey3, encryptionKey4, passPhrase, defaultKeyId, groupKeyUpdateInterval " +
					 ") values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");
					 pstmt.setInt(1, serialNoInt);
					 pstmt.setString(2,vapName);
					 pstmt.setByte(3,keyInputType);
					 pstmt.setByte(4, authType);
					 pstmt.setByte(5, cipherSetting);
					 pstmt.setByte(6,encryptionSetting );
					 pstmt.setString(7,encryptionKey1);
					 pstmt.setString(8,encryptionKey2);
					 pstmt.setString(9,encryptionKey3);
					 pstmt.setString(10,encryptionKey4);
					 pstmt.setString(11,passPhrase);
					 pstmt.setByte(12, defaultKeyId);
					 pstmt.setInt(13, groupKeyUpdateInterval);
					 pstmt.executeUpdate();
					
					 pstmt.close();
				
				 }
				 catch (Exception e) {
						ApLogManager.error(e);
						throw new ApException(e.getMessage(), e);
					}
			 }
			 
			 public void updateDb(Connection connection, int serialNoInt, String vapName) throws ApException
			 {
				 try
				 {
					 // Does nothing when the mask is 0.
					 if(chgStatus != 0)
					 {
						 StringBuffer strBuf = new StringBuffer("update VapSecurityConfig set");
						 ArrayList<String> strParams = new ArrayList<String>();
														 
						// Numeric columns are placed straight into the SQL text. Key and
						// passphrase columns use placeholders whose values are queued in strParams
						// in the order they are appended, which the binding below relies on.
						if ((getChgStatus() & 0x0001) != 0) 
							strBuf.append(" authType =  " + this.authType + ",");
						if((getChgStatus() & 0x0004) != 0)
							strBuf.append(" encryptionSetting =  " + this.encryptionSetting + ",");
						if((getChgStatus() & 0x0008) != 0)
						{
							strBuf.append(" encryptionKey1 =  ?,");
							strParams.add(this.encryptionKey1);
						}
						if((getChgStatus() & 0x0010) != 0)
						{
							strBuf.append(" encryptionKey2 =  ?,");
							strParams.add(this.encryptionKey2);
						}
						if((getChgStatus() & 0x0020) != 0)
						{
							strBuf.append(" encryptionKey3 =  ?,");
							strParams.add(this.encryptionKey3);
						}
						if((getChgStatus() & 0x0040) != 0) 
						{
							strBuf.append(" encryptionKey4 =  ?,");
							strParams.add(this.encryptionKey4);
						}
						if((getChgStatus() & 0x0080) != 0) 
							strBuf.append(" defaultKeyId =  " + this.defaultKeyId + ",");
						if((getChgStatus() & 0x0200) != 0) 
							strBuf.append(" keyInputType =  " + this.keyInputType + ",");
						if((getChgStatus() & 0x0002) != 0) // cipher
							strBuf.append(" cipherSetting =  " + this.cipherSetting + ",");
						if((getChgStatus() & 0x0100) != 0)
						{
							strBuf.append(" passPhrase =  ?,");
							strParams.add(this.passPhrase);
						}
						if((getChgStatus() & 0x0400) != 0)
							strBuf.append(" groupKeyUpdateInterval =  " + this.groupKeyUpdateInterval + ",");
						// Every marked clause ends with a comma, and the dateTime clause that is
						// always present closes the list. Example: chgStatus 0x0108 with serial 12
						// builds set encryptionKey1 = ?, passPhrase = ?, dateTime = ? where
						// apSerialInt = 12 and vapName = ?
						strBuf.append(" dateTime = ?");
						strBuf.append(" where apSerialInt = " + serialNoInt + " and vapName = ?");
						PreparedStatement pstmt = connection.prepareStatement(strBuf.toString());
						
						// Binds the queued strings first, then the current time, then the VAP
						// name, matching placeholder order; chgStatus is left unchanged.
						int paramIndex = 1;
						for (String strParam : strParams)
							pstmt.setString(paramIndex++, strParam);
						pstmt.setTimestamp(paramIndex++, new Timestamp(Calendar.getInstance().getTimeInMillis()));
						pstmt.setString(paramIndex, vapName);
						pstmt.executeUpdate();
						pstmt.close();
					 }
				 }
				 catch (Exception e) {
						ApLogManager.error(e);
						throw new ApException(e.getMessage(), e);
					}
			 }
			 
			 /**
			  * Loads the stored fields for this serial number and VAP name. If no row matches,
			  * every field keeps its value; if several match, the last one read wins. chgStatus
			  * and the RADIUS fields are not touched, and a SQL NULL in a string column leaves
			  * that field null.
			  */
			 public void queryDb(Connection connection, int serialNoInt, String vapName, int columns) throws ApException
			 {
				 try
				 {
					 PreparedStatement pstmt = connection.prepareStatement("select keyInputType, authType, cipherSetting , " +
						 "encryptionSetting, encryptionKey1, encryptionKey2, encryptionKey3, encryptionKey4, passPhrase, defaultKeyId, groupKeyUpdateInterval " +
						" from VapSecurityConfig where apSerialInt = ? and vapName = ?",
								 ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
					
					 pstmt.setInt(1, serialNoInt);
					 pstmt.setString(2,vapName);
					 ResultSet rs = pstmt.executeQuery();
					 while(rs.next())
					 {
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
							 this.groupKeyUpdateInterval = rs.getInt("groupKeyUpdateInterval");
					 }
					 rs.close();
					 pstmt.close();			
				 }
				 catch (Exception e) {
						ApLogManager.error(e);
						throw new ApException(e.getMessage(), e);
					}
			 }

			 /**
			  * These RADIUS accessors read and write plainly with no change marking, so editing
			  * them never makes validateSecurityConfig, createTlvs or updateDb act.
			  */
			 public byte getSecRadiusConfigured() {
				 return secRadiusConfigured;
			 }

			 public void setSecRadiusConfigured(byte secRadiusConfigured) {
				 this.secRadiusConfigured = secRadiusConfigured;
			 }

			 public boolean isSecRadiusConfiguredFlag() {
				 return secRadiusConfiguredFlag;
			 }

			 public void setSecRadiusConfiguredFlag(boolean secRadiusConfiguredFlag) {
				 this.secRadiusConfiguredFlag = secRadiusConfiguredFlag;
			 }

			 public RadiusConfig getSecRadiusConfig() {
				 return secRadiusConfig;
			 }

			 public void setSecRadiusConfig(RadiusConfig secRadiusConfig) {
				 this.secRadiusConfig = secRadiusConfig;
			 }

			 public byte getRadiusTimeout() {
				 return radiusTimeout;
			 }

			 public void setRadiusTimeout(byte radiusTimeout) {
				 this.radiusTimeout = radiusTimeout;
			 }

			 public byte getRadiusRetryCount() {
				 return radiusRetryCount;
			 }

			 public void setRadiusRetryCount(byte radiusRetryCount) {
				 this.radiusRetryCount = radiusRetryCount;
			 }

}
