/*
 * Holds one access point's controller settings: local, mask, gateway and remote addresses as ints,
 * an AES type and key, a node type and a roaming mode. The key is kept in clear text in memory and
 * converted through the config encrypter only in getAesKey and setAesKey. The one-argument setters
 * record each real change as a bit in chgStatus. createTlvs reads those bits to write either every
 * value or only the changed field types into the outgoing buffer, and updateDb reads them to build
 * its SQL. parseTlvs applies received values without setting bits and then rewrites the database
 * row, which is keyed by apSerialInt.
 */
package com.renrator.nms.ap.tlv.data;

import com.renrator.nms.ap.tlv.ApSysConfig;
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
 * This class contains the AP controller details received and sent in TLV's
 *
 */
public class ApControllerConfig implements Cloneable,
		Serializable, ApTlvConstants, ApTlvCreateParseOperations {

	// AP Controller Local Ip Address
	private int localIpAddr;

	// AP Controller Subnet Mask
	private int subNetMask;

	// AP Controller Gateway Ip Address
	private int gatewayIpAddr;

	// AP Controller Remote Ip Address
	private int remoteIpAddr;

	// AES Encryption Type
	private byte aesType;

	// AES Encryption Key
	private String aesKey;

	// AP Node Type
	private short apNodeType;

	// AP Node Mode
	private short apRoamingMode;

	// change status
	private int chgStatus;

	/**
	 * Sets aesKey to an empty string so saveClearTxtAesKey can call equals on it from the start.
	 * Marks the chgStatus bean property with the "transient" attribute so java.beans encoders skip
	 * it; Introspector caches bean info per class, so the flag stays on the shared descriptor for
	 * later introspection.
	 */
	public ApControllerConfig() {
		// make chgStatus a transient property
		aesKey = "";
		try {

			PropertyDescriptor[] propertyDescriptors = Introspector
					.getBeanInfo(this.getClass()).getPropertyDescriptors();
			for (int katr = 0; katr < propertyDescriptors.length; katr++) {
				PropertyDescriptor pd = propertyDescriptors[katr];
				String name = pd.getName();
				if (name.equals("chgStatus")) {
					pd.setValue("transient", Boolean.TRUE);
				}
			}
		} catch (IntrospectionException e) {
			e.printStackTrace();
		}
	}

	public int getLocalIpAddr() {
		return localIpAddr;
	}

	public void setLocalIpAddr(int localIpAddr) {
		setLocalIpAddr(localIpAddr, false);
	}
	
	/**
	 * Setting an equal value returns early, so a no-op never sets a change bit. fromTlvs true
	 * means the value came from the device and is not flagged to be sent back; false sets bit 2 of
	 * chgStatus. The other setters follow the same pattern: mask 4, gateway 8, remote 0x10, AES
	 * type 0x20, key 0x40, node type 0x80, roaming mode 0x100.
	 */
	public void setLocalIpAddr(int localIpAddr, boolean fromTlvs) {
		if (this.localIpAddr == localIpAddr) {
			return;
		}

		this.localIpAddr = localIpAddr;
		if (fromTlvs == false) {
			chgStatus |= 2;
		}
	}

	public int getSubNetMask() {
		return subNetMask;
	}

	public void setSubNetMask(int subNetMask) {
		setSubNetMask(subNetMask, false);
	}
	
	public void setSubNetMask(int subNetMask, boolean fromTlvs) {
		if (this.subNetMask == subNetMask) {
			return;
		}

		this.subNetMask = subNetMask;
		if (fromTlvs == false) {
			chgStatus |= 4;
		}
	}

	public int getGatewayIpAddr() {
		return gatewayIpAddr;
	}

	public void setGatewayIpAddr(int gatewayIpAddr) {
		setGatewayIpAddr(gatewayIpAddr, false);
	}
	
	public void setGatewayIpAddr(int gatewayIpAddr, boolean fromTlvs) {
		if (this.gatewayIpAddr == gatewayIpAddr) {
			return;
		}

		this.gatewayIpAddr = gatewayIpAddr;
		if (fromTlvs == false) {
			chgStatus |= 8;
		}
	}

	public int getRemoteIpAddr() {
		return remoteIpAddr;
	}

	public void setRemoteIpAddr(int remoteIpAddr) {
		setRemoteIpAddr(remoteIpAddr, false);
	}

	public void setRemoteIpAddr(int remoteIpAddr, boolean fromTlvs) {
		if (this.remoteIpAddr == remoteIpAddr) {
			return;
		}

		this.remoteIpAddr = remoteIpAddr;
		if (fromTlvs == false) {
			chgStatus |= 0x10;
		}
	}

	public byte getAesType() {
		return aesType;
	}

	public void setAesType(byte aesType, boolean fromTlvs) {
		if (this.aesType == aesType) {
			return;
		}

		this.aesType = aesType;
		if (fromTlvs == false) {
			chgStatus |= 0x20;
		}
	}

	public void setAesType(byte aesType) {
		setAesType(aesType, false);
	}

	public String retrieveAesKey() {
		return (aesKey);
	}

	/**
	 * Compares against the current clear-text key, so passing null while a key is set stores null,
	 * and the next call then throws on equals.
	 */
	public void saveClearTxtAesKey(String aesKey, boolean fromTlvs) {
		if (this.aesKey.equals(aesKey)) {
			return;
		}

		this.aesKey = aesKey;
		if (fromTlvs == false) {
			chgStatus |= 0x40;
		}
	}

	public void saveClearTxtAesKey(String aesKey) {
		saveClearTxtAesKey(aesKey, false);
	}

	/**
	 * Returns the encrypted form of the in-memory clear key; this is what the database and the
	 * logs receive. If encryption fails, the error is logged and null is returned.
	 */
	public String getAesKey() {
		String encAesKey = null;
		try {
			encAesKey = (RenratorUtil.getConfigEncrypter().encrypt(
					aesKey));
		} catch (StringEncrypter.EncryptionException e) {
			ApLogManager.severe("TLV decryption failed");
		}
		return (encAesKey);
	}

	// data base
	public void setAesKey(String encAesKey) {

		String nonEncAesKey = null;
		try {
			nonEncAesKey = RenratorUtil.getConfigEncrypter()
					.decrypt(encAesKey);
		} catch (StringEncrypter.EncryptionException e) {
			ApLogManager.severe("TLV decryption failed");
			return;
		}
		this.aesKey = nonEncAesKey;
	}

	public short getApNodeType() {
		return apNodeType;
	}

	public void setApNodeType(short apNodeType, boolean fromTlvs) {
		if (this.apNodeType == apNodeType) {
			return;
		}

		this.apNodeType = apNodeType;
		if (fromTlvs == false) {
			chgStatus |= 0x80;
		}
	}

	public void setApNodeType(short apNodeType) {
		setApNodeType(apNodeType, false);
	}

	public short getApRoamingMode() {
		return apRoamingMode;
	}

	public void setApRoamingMode(short apRoamingMode, boolean fromTlvs) {
		if (this.apRoamingMode == apRoamingMode) {
			return;
		}

		this.apRoamingMode = apRoamingMode;
		if (fromTlvs == false) {
			chgStatus |= 0x100;
		}
	}

	public void setApRoamingMode(short apRoamingMode) {
		setApRoamingMode(apRoamingMode, false);
	}

	public int getChgStatus() {
		return chgStatus;
	}

	public void setChgStatus(int chgStatus) {
		this.chgStatus = chgStatus;
	}
	
	/**
	 * Joins the eight values with colons, with the key in clear text. For example, addresses 10,
	 * 20, 30, 40, AES type 0, an empty key, node type 0 and roaming mode 1 give
	 * "10:20:30:40:0::0:1".
	 */
	public String getApControllerConfigString() {
		StringBuffer dataBuffer = new StringBuffer();
		dataBuffer.append(localIpAddr);
		dataBuffer.append(":");
		dataBuffer.append(subNetMask);
		dataBuffer.append(":");
		dataBuffer.append(gatewayIpAddr);
		dataBuffer.append(":");
		dataBuffer.append(remoteIpAddr);
		dataBuffer.append(":");
		dataBuffer.append(aesType);
		dataBuffer.append(":");
		dataBuffer.append(aesKey);
		dataBuffer.append(":");
		dataBuffer.append(apNodeType);
		dataBuffer.append(":");
		dataBuffer.append(apRoamingMode);

		return (dataBuffer.toString());
	}

	public boolean createTlvs(int apSerialInt, ArrayList<InsertTlvStruct> iTlvStruct,
			ApTlvCreate apTlvCreate, Connection conn)
			throws ApException {
		return (createTlvs(apSerialInt, iTlvStruct, apTlvCreate, conn, false));
	}

	/**
	 * create AP Controller config tlvs and store in byte buffer for
	 * transmission
	 * 
	 * @param iTlvStruct
	 * @param apSerialInt
	 * @param apTlvCreate
	 * @param conn
	 * @param ignoreController
	 *            - true if no Aes Options distribution required for controllers
	 * @throws ApException
	 */
	public boolean createTlvs(int apSerialInt, ArrayList<InsertTlvStruct> iTlvStruct,
			ApTlvCreate apTlvCreate, Connection conn, boolean ignoreController)
			throws ApException {
		// iTlvStruct must be empty on entry, because entries are filled by index starting at 0.
		// Each step adds a blank struct, fills the one at index numTlvs and moves on, so one blank
		// entry is always ready at the end. Nothing is written when chgStatus is 0 or the gs value
		// is neither 0 nor 1, and the method then returns true.
		boolean retVal = true;
		byte gsInfo = apTlvCreate.getGs();

		try {
			if (gsInfo == 1) {
				if (getChgStatus() != 0) {
					short numTlvs = 0;

					// Entry 0 is the header; its length is set later to the total entry count,
					// which includes the header itself.
					iTlvStruct.add(new InsertTlvStruct());
					iTlvStruct.get(numTlvs).setTlvType(9175040);
					iTlvStruct.get(numTlvs).setTlvValueType((byte) 0);
					numTlvs++;

					iTlvStruct.add(new InsertTlvStruct());
					iTlvStruct.get(numTlvs).setTlvType(9175296);
					iTlvStruct.get(numTlvs).setTlvValueType((byte) 1);
					iTlvStruct.get(numTlvs).setITlvValue(getLocalIpAddr());
					numTlvs++;

					iTlvStruct.add(new InsertTlvStruct());
					iTlvStruct.get(numTlvs).setTlvType(9175552);
					iTlvStruct.get(numTlvs).setTlvValueType((byte) 1);
					iTlvStruct.get(numTlvs).setITlvValue(getSubNetMask());
					numTlvs++;

					iTlvStruct.add(new InsertTlvStruct());
					iTlvStruct.get(numTlvs).setTlvType(9175808);
					iTlvStruct.get(numTlvs).setTlvValueType((byte) 1);
					iTlvStruct.get(numTlvs).setITlvValue(getGatewayIpAddr());
					numTlvs++;

					iTlvStruct.add(new InsertTlvStruct());
					iTlvStruct.get(numTlvs).setTlvType(9176064);
					iTlvStruct.get(numTlvs).setTlvValueType((byte) 1);
					iTlvStruct.get(numTlvs).setITlvValue(getRemoteIpAddr());
					numTlvs++;

					// With ignoreController true, the blank struct added here gets the node type
					// instead of the AES type. A full run gives ten entries (header, four
					// addresses, AES type, key, node type, roaming mode, spare); with
					// ignoreController true it gives eight.
					iTlvStruct.add(new InsertTlvStruct());
					if (ignoreController == false) {
						iTlvStruct.get(numTlvs)
								.setTlvType(9176320);
						iTlvStruct.get(numTlvs).setTlvValueType((byte) 3);
						iTlvStruct.get(numTlvs).setBTlvValue(getAesType());
						numTlvs++;

						iTlvStruct.add(new InsertTlvStruct());
						iTlvStruct.get(numTlvs)
								.setTlvType(9176576);
						iTlvStruct.get(numTlvs).setTlvValueType((byte) 4);
						// the key is limited to 64 characters
						if (retrieveAesKey().length() < 64) {
							iTlvStruct.get(numTlvs).setStrTlvValue(
									retrieveAesKey());
							iTlvStruct.get(numTlvs).setTlvLen(
									(short) retrieveAesKey().length());
						} else {
							iTlvStruct.get(numTlvs).setStrTlvValue(
									retrieveAesKey().substring(0, 64));
							iTlvStruct.get(numTlvs).setTlvLen(
									(short) 64);
						}
						numTlvs++;

						iTlvStruct.add(new InsertTlvStruct());
					}

					iTlvStruct.get(numTlvs).setTlvType(9176832);
					iTlvStruct.get(numTlvs).setTlvValueType((byte) 2);
					iTlvStruct.get(numTlvs).setSTlvValue(getApNodeType());
					numTlvs++;

					iTlvStruct.add(new InsertTlvStruct());
					iTlvStruct.get(numTlvs).setTlvType(9177088);
					iTlvStruct.get(numTlvs).setTlvValueType((byte) 2);
					iTlvStruct.get(numTlvs).setSTlvValue(getApRoamingMode());
					numTlvs++;

					//Add the spare byte here
					iTlvStruct.add(new InsertTlvStruct());
					iTlvStruct.get(numTlvs).setTlvType(9177344);
					iTlvStruct.get(numTlvs).setTlvValueType((byte) 3);
					iTlvStruct.get(numTlvs).setBTlvValue((byte)1);
					numTlvs++;
					
					
					// Leaves one unused blank struct after the spare entry, so the list holds
					// numTlvs + 1 entries.
					iTlvStruct.add(new InsertTlvStruct());

					iTlvStruct.get(0).setTlvLen(numTlvs);
					// Writes numTlvs entries into the shared buffer at the current offset. On
					// success, the offset and length both move to the end of what was written.
					ApTlvInsert apTlvInsert = new ApTlvInsert(
							apTlvCreate.getBb(), apTlvCreate.getOffset(),
							apTlvCreate.getMaxBufLen(), iTlvStruct, numTlvs, apTlvCreate.getFirstTlv());

					if (apTlvInsert.startInsert() == true) {
						apTlvCreate.setOffset(apTlvInsert.getOffsetLength());
						apTlvCreate.setLength((apTlvCreate.getOffset()));
						// Sets bit 1 on the chgStatus of the object reached through
						// getApSc().getApMm(), not on this object. This object's chgStatus is left
						// as is so that updateDb below can still read it.
						apTlvCreate.getApSc()
								.getApMm()
								.setChgStatus(
										apTlvCreate.getApSc().getApMm()
												.getChgStatus() | 1);
					} else {
						StringBuffer mesg = new StringBuffer();
						mesg.append("error inserting tlvs for apWc config ");
						mesg.append(apTlvCreate.getOffset());
						mesg.append(" numTlvs ");
						mesg.append(numTlvs);
						ApLogManager.severe(mesg.toString());
						retVal = false;
					}
					
					// The database is updated only after a successful insert and only when
					// database use is switched on.
					if(retVal)
						if(DbConnectionMgr.isUseDbFlag()) updateDb(conn, apSerialInt);
				}

			} else if (gsInfo == 0) {
				// In this branch each changed field is sent as its type code alone, with value
				// type 0 and no value. For example, chgStatus 0x24 yields header, mask, AES type
				// and spare, so numTlvs is 4.
				if (getChgStatus() != 0) {

					short numTlvs = 0;

					iTlvStruct.add(new InsertTlvStruct());
					iTlvStruct.get(numTlvs).setTlvType(9175040);
					iTlvStruct.get(numTlvs).setTlvValueType((byte) 0);
					numTlvs++;

					iTlvStruct.add(new InsertTlvStruct());
					if ((getChgStatus() & 2) != 0) {
						iTlvStruct.get(numTlvs).setTlvType(9175296);
						iTlvStruct.get(numTlvs).setTlvValueType(
								(byte) 0);
						numTlvs++;
						iTlvStruct.add(new InsertTlvStruct());
					}

					if ((getChgStatus() & 4) != 0) {
						iTlvStruct.get(numTlvs).setTlvType(9175552);
						iTlvStruct.get(numTlvs).setTlvValueType(
								(byte) 0);
						numTlvs++;
						iTlvStruct.add(new InsertTlvStruct());
					}

					if ((getChgStatus() & 8) != 0) {
						iTlvStruct.get(numTlvs).setTlvType(9175808);
						iTlvStruct.get(numTlvs).setTlvValueType(
								(byte) 0);
						numTlvs++;
						iTlvStruct.add(new InsertTlvStruct());
					}

					if ((getChgStatus() & 0x10) != 0) {
						iTlvStruct.get(numTlvs).setTlvType(
								9176064);
						iTlvStruct.get(numTlvs).setTlvValueType(
								(byte) 0);
						numTlvs++;
						iTlvStruct.add(new InsertTlvStruct());
					}

					if ((getChgStatus() & 2) != 0) {
						iTlvStruct.get(numTlvs).setTlvType(9175296);
						iTlvStruct.get(numTlvs).setTlvValueType(
								(byte) 0);
						numTlvs++;
						iTlvStruct.add(new InsertTlvStruct());
					}

					if ((getChgStatus() & 0x20) != 0) {
						iTlvStruct.get(numTlvs)
								.setTlvType(9176320);
						iTlvStruct.get(numTlvs).setTlvValueType(
								(byte) 0);
						numTlvs++;
						iTlvStruct.add(new InsertTlvStruct());

					}

					if ((getChgStatus() & 0x40) != 0) {
						iTlvStruct.get(numTlvs)
								.setTlvType(9176576);
						iTlvStruct.get(numTlvs).setTlvValueType(
								(byte) 0);
						numTlvs++;
						iTlvStruct.add(new InsertTlvStruct());
					}

					
					//Add the spare byte here
					iTlvStruct.get(numTlvs).setTlvType(9177344);
					iTlvStruct.get(numTlvs).setTlvValueType((byte) 0);
					numTlvs++;

					iTlvStruct.get(0).setTlvLen(numTlvs);

					ApTlvInsert apTlvInsert = new ApTlvInsert(
							apTlvCreate.getBb(), apTlvCreate.getOffset(),
							apTlvCreate.getMaxBufLen(), iTlvStruct, numTlvs, apTlvCreate.getFirstTlv());

					if (apTlvInsert.startInsert() == true) {
						apTlvCreate.setOffset(apTlvInsert.getOffsetLength());
						apTlvCreate.setLength((apTlvCreate.getOffset()));
						// Clearing the bits after a successful write means the next call writes
						// nothing until a setter records a new change. On failure the bits stay so
						// they can be sent again.
						setChgStatus(0);
					} else {
						StringBuffer mesg = new StringBuffer();
						mesg.append("error inserting tlvs for apSc config ");
						mesg.append(apTlvCreate.getOffset());
						mesg.append(" numTlvs ");
						mesg.append(numTlvs);
						ApLogManager.severe(mesg.toString());
						retVal = false;
					}
				}
			}
		} catch (Exception e) {
			// Any runtime failure, such as an index error from a list that was not empty on entry,
			// is logged and rethrown as ApException.
			ApLogManager.error(e);
			throw (new ApException(e.getMessage(), e));
		}

		return (retVal);
	}

	/**
	 * Parse AP Controller config TLV's
	 * 
	 * @param eTlvStruct
	 *            - struct to hold tlvStuff
	 * @param apTlvParse
	 *            - struct to parse TLV's
	 * @param conn
	 *            - db connection
	 * @param apSerialInt
	 *            - current AP
	 * @throws ApException
	 */
	public void parseTlvs(int apSerialInt, ArrayList<ExtractTlvStruct> eTlvStruct,
			ApTlvParser apTlvParse, Connection conn) throws ApException {
		try {
			// Starts at index 1 to skip the header entry and stops before getNumTlvs(). Each case
			// reads its value from the entry's own buffer by type, using the fromTlvs form of the
			// setter so received values never set change bits.
			for (int parseCount = 1; parseCount < apTlvParse.getNumTlvs(); parseCount++) {
				switch (eTlvStruct.get(parseCount).getTlvType()) {
				case 9175296: {
					setLocalIpAddr(eTlvStruct.get(parseCount).getEbb()
							.removeInt(), true);
					StringBuffer mesg = new StringBuffer();
					mesg.append("AP Controller Local IpAddress is ");
					mesg.append(getLocalIpAddr());
					ApLogManager.info(mesg.toString());
					break;
				}
				case 9175552: {
					setSubNetMask(eTlvStruct.get(parseCount).getEbb()
							.removeInt(), true);
					StringBuffer mesg = new StringBuffer();
					mesg.append("AP Controller Subnet Mask is ");
					mesg.append(getSubNetMask());
					ApLogManager.info(mesg.toString());
					break;
				}
				case 9175808: {
					setGatewayIpAddr(eTlvStruct.get(parseCount).getEbb()
							.removeInt(), true);
					StringBuffer mesg = new StringBuffer();
					mesg.append("AP Controller Gateway IpAddress is ");
					mesg.append(getGatewayIpAddr());
					ApLogManager.info(mesg.toString());
					break;
				}
				case 9176064: {
					setRemoteIpAddr(eTlvStruct.get(parseCount).getEbb()
							.removeInt(), true);
					StringBuffer mesg = new StringBuffer();
					mesg.append("AP Controller Remote IpAddress is ");
					mesg.append(getRemoteIpAddr());
					ApLogManager.info(mesg.toString());
					break;
				}
				case 9176320: {
					setAesType(eTlvStruct.get(parseCount).getEbb()
							.removeByte(), true);
					StringBuffer mesg = new StringBuffer();
					mesg.append("AP Controller AES Type is ");
					mesg.append(getAesType());
					ApLogManager.info(mesg.toString());
					break;

				}
				case 9176576: {

					// A zero-length key entry has no string to read, so an empty key is stored
					// instead.
					if (eTlvStruct.get(parseCount).getTlvLen() > 0) {
						saveClearTxtAesKey(eTlvStruct.get(parseCount).getEbb()
								.removeCString(), true);
					} else {
						saveClearTxtAesKey("", true);
					}
					// Logs the encrypted form returned by getAesKey, not the clear text.
					StringBuffer mesg3 = new StringBuffer();
					mesg3.append("AP Controller AES Key is ");
					mesg3.append(getAesKey());
					ApLogManager.info(mesg3.toString());
					break;
				}
				case 9176832: {
					setApNodeType(eTlvStruct.get(parseCount).getEbb()
							.removeShort(), true);
					StringBuffer mesg = new StringBuffer();
					mesg.append("AP Node Type is ");
					mesg.append(getApNodeType());
					ApLogManager.info(mesg.toString());
					break;
				}
				case 9177088: {
					setApRoamingMode(eTlvStruct.get(parseCount).getEbb()
							.removeShort(), true);
					StringBuffer mesg = new StringBuffer();
					mesg.append("AP Roaming Mode is ");
					mesg.append(getApRoamingMode());
					ApLogManager.info(mesg.toString());
					break;
				}
				// Unrecognised type codes are logged and skipped; parsing goes on with the next
				// entry.
				default:
					StringBuffer mesg = new StringBuffer();
					mesg.append("unknown sub-type ");
					mesg.append(eTlvStruct.get(parseCount).getTlvType());
					mesg.append(" in apwide config tlv");
					ApLogManager.severe(mesg.toString());
					break;
				}
			}

			// Replaces the stored row (delete then insert) with the values as they stand after
			// parsing, including any values no TLV in this batch carried.
			if(DbConnectionMgr.isUseDbFlag()) insertIntoDb(conn, apSerialInt);
		} catch (Exception e) {
			ApLogManager.error(e);
			throw (new ApException(e.getMessage(), e));
		}
	}

	/**
	 * return clone of AP Controller-wide config data
	 * 
	 */

	public ApControllerConfig getClone() {
		// Object.clone copies the fields one to one. Every field is a primitive or a String, so
		// the copy shares no mutable state with this object. If clone throws, the error is logged
		// and null is returned.
		ApControllerConfig apWc = null;
		try {
			apWc = (ApControllerConfig) this.clone();

		} catch (Exception e) {
			ApLogManager.error(e);
		}
		return (apWc);
	}

	/**
	 * delete AP Controller-wide config data from database
	 * 
	 * @param con
	 * @throws ApException
	 */
	public void deleteFromDb(Connection con, int apSerialInt) throws ApException {
		try {
			// Removes every row for the serial, so it also clears any duplicate rows.
			PreparedStatement statement = con
					.prepareStatement("delete from ApControllerConfig where apSerialInt = ?");
			statement.setInt(1, apSerialInt);
			statement.executeUpdate();
			statement.close();

		} catch (Exception e) {
			ApLogManager.error(e);
			throw (new ApException(e.getMessage(), e));
		}
	}

	/**
	 * insert AP Controller-wide config data into database
	 * 
	 * @param con
	 * @throws ApException
	 */
	public void insertIntoDb(Connection con, int apSerialInt) throws ApException {
		try {
			// Deleting first leaves at most one row for the serial from this path. chgStatus is
			// neither read nor cleared here.
			deleteFromDb(con, apSerialInt);

			PreparedStatement statement = con.prepareStatement("insert into "
					+ "ApControllerConfig (" + "apSerialInt, "
					+ "localIpAddr, " + "subNetMask, " + "gatewayIpAddr, "
					+ "remoteIpAddr, " + "aesType, " + "aesKey, "
					+ "apNodeType, " + "apRoamingMode " + ") values ("
					+ "?, ?, ?, ?, ?, ?, ?, ?, ?)");

			statement.setInt(1, apSerialInt);
			statement.setInt(2, localIpAddr);
			statement.setInt(3, subNetMask);
			statement.setInt(4, gatewayIpAddr);
			statement.setInt(5, remoteIpAddr);
			// aesType is stored as a short, and the key as its encrypted form.
			statement.setShort(6, aesType);
			statement.setString(7, getAesKey());
			statement.setShort(8, apNodeType);
			statement.setShort(9, apRoamingMode);
			statement.executeUpdate();
			statement.close();

		} catch (Exception e) {
			ApLogManager.error(e);
			throw (new ApException(e.getMessage(), e));
		}
	}

	/**
	 * update AP Controller-wide config data in database
	 * 
	 * @param con
	 * @throws ApException
	 */
	public void updateDb(Connection con, int apSerialInt) throws ApException {
		try {
			// With no bits set there is nothing to update. With only bit 1 set, no field matches,
			// and the statement updates just dateTime.
			if (getChgStatus() == 0) {
				return;
			}

			// Every assignment ends with a comma, and the dateTime assignment always follows,
			// which closes the list. For example, chgStatus 0x24 gives "update ApControllerConfig
			// set subNetMask =  M, aesType =  T, dateTime = ? where apSerialInt = S". The bits are
			// not cleared here.
			StringBuffer whereBuff = new StringBuffer(
					"update ApControllerConfig set");

			if ((getChgStatus() & 2) != 0) {
				whereBuff.append(" localIpAddr =  ").append(localIpAddr)
						.append(",");
			}
			if ((getChgStatus() & 4) != 0) {
				whereBuff.append(" subNetMask =  ").append(subNetMask)
						.append(",");
			}
			if ((getChgStatus() & 8) != 0) {
				whereBuff.append(" gatewayIpAddr =  ").append(gatewayIpAddr)
						.append(",");
			}
			if ((getChgStatus() & 0x10) != 0) {
				whereBuff.append(" remoteIpAddr =  ").append(remoteIpAddr)
						.append(",");
			}
			if ((getChgStatus() & 0x20) != 0) {
				whereBuff.append(" aesType =  ").append(aesType).append(",");
			}
			if ((getChgStatus() & 0x40) != 0) {
				// The encrypted key is placed between single quotes in the statement text; the
				// other values are numbers.
				whereBuff.append(" aesKey =  '").append(getAesKey())
						.append("',");
			}
			if ((chgStatus & 0x80) != 0) {
				whereBuff.append(" apNodeType =  ").append(apNodeType)
						.append(",");
			}
			if ((chgStatus & 0x100) != 0) {
				whereBuff.append(" apRoamingMode =  ").append(apRoamingMode)
						.append(",");
			}

			// update dateTime
			whereBuff.append(" dateTime = ? where apSerialInt = "
					+ apSerialInt);

			PreparedStatement statement = con.prepareStatement(whereBuff
					.toString());
			statement.setTimestamp(1, new Timestamp(Calendar.getInstance()
					.getTimeInMillis()));
			statement.executeUpdate();
			statement.close();

		} catch (Exception e) {
			ApLogManager.error(e);
			throw (new ApException(e.getMessage(), e));
		}
	}

	/**
	 * retrieve AP Controller-wide config information from database
	 * 
	 * @param conn
	 * @throws ApException
	 */
	public void queryDb(Connection conn, int apSerialInt, int status) throws ApException {

		// Assigns fields directly instead of through the setters, so loading never sets change
		// bits. If no row is found, the fields keep their current values; if several rows are
		// found, the last one read wins.
		try {
			PreparedStatement statement = conn
					.prepareStatement(
							"select localIpAddr, subNetMask, "
									+ "gatewayIpAddr, remoteIpAddr, aesType, aesKey, apNodeType, apRoamingMode  from ApControllerConfig where apSerialInt = ?",
							ResultSet.TYPE_SCROLL_INSENSITIVE,
							ResultSet.CONCUR_READ_ONLY);
			statement.setInt(1, apSerialInt);
			ResultSet rs = statement.executeQuery();
			while (rs.next()) {
				localIpAddr = rs.getInt("localIpAddr");
				subNetMask = rs.getInt("subNetMask");
				gatewayIpAddr = rs.getInt("gatewayIpAddr");
				remoteIpAddr = rs.getInt("remoteIpAddr");
				// The column is read as a short and narrowed to a byte.
				aesType = (byte) rs.getShort("aesType");
				// Goes through setAesKey to decrypt; if decryption fails, the previous key is
				// kept.
				setAesKey(rs.getString("aesKey"));
				apNodeType = rs.getShort("apNodeType");
				apRoamingMode = rs.getShort("apRoamingMode");

			}

			rs.close();
			statement.close();
		} catch (Exception e) {
			ApLogManager.error(e);
			throw (new ApException(e.getMessage(), e));
		}
	}

	/**
	 * copy data from one object to another
	 */

	public void copyApControllerConfig(ApControllerConfig srcApControllerConfig) {
		// Uses the one-argument setters, so each field that differs from the source sets its
		// change bit. A later createTlvs or updateDb will then pick those fields up.
		setLocalIpAddr(srcApControllerConfig.getLocalIpAddr());
		setSubNetMask(srcApControllerConfig.getSubNetMask());
		setGatewayIpAddr(srcApControllerConfig.getGatewayIpAddr());
		setRemoteIpAddr(srcApControllerConfig.getRemoteIpAddr());
		setAesType(srcApControllerConfig.getAesType());
		if (srcApControllerConfig.retrieveAesKey() != null) {
			saveClearTxtAesKey(srcApControllerConfig.retrieveAesKey());
		}
		setApNodeType(srcApControllerConfig.getApNodeType());
		setApRoamingMode(srcApControllerConfig.getApRoamingMode());
	}

	/**
	 * check for data validity in an object
	 * 
	 * @param apSysConfig
	 * @return ApResult - returns true if data is valid else returns false with
	 *         error message
	 */

	public ApResult validateApControllerConfig(ApSysConfig apSysConfig) {

		// The result starts as a failure, and each failed check returns it at once with a message.
		// Reaching the end marks it valid. Only fields whose change bit is set are checked, so
		// with chgStatus 0 the result is valid straight away.
		ApResult result = new ApResult();
		result.setReturnStatus(false);

		if (getChgStatus() != 0) {

			// A flagged roaming mode must be 0, 1 or 2; 3, for example, is rejected.
			if (((getChgStatus() & 0x100) != 0)) {
				if (getApRoamingMode() != 0) {
					if (getApRoamingMode() != 1) {
						if (getApRoamingMode() != 2) {
							result
									.setReturnMessage("Invalid AP Controller Mode State");
							return result;
						}
					}
				}

			}

			// Roaming mode 0 skips every remaining check. Mode 1 also checks the flagged local,
			// mask and gateway values; the mask uses the true form of validateIpAddr. Any nonzero
			// mode checks a flagged remote address.
			if (!(getApRoamingMode()==0)) {

				if (getApRoamingMode()==1) {

					if ((getChgStatus() & 2) != 0) {
						if (RenratorUtil
								.validateIpAddr(getLocalIpAddr(), false) == false) {
							result
									.setReturnMessage("Invalid Ap Controller Config Local IP Address");
							return result;
						}
					}

					if ((getChgStatus() & 4) != 0) {
						if (RenratorUtil
								.validateIpAddr(getSubNetMask(), true) == false) {
							result
									.setReturnMessage("Invalid Ap Controller Config IP Mask");
							return result;
						}
					}

					if ((getChgStatus() & 8) != 0) {
						if (RenratorUtil.validateIpAddr(getGatewayIpAddr(),
								false) == false) {
							result
									.setReturnMessage("Invalid Ap Controller Config Gateway IP Address");
							return result;
						}
					}

				}

				if ((getChgStatus() & 0x10) != 0) {
					if (RenratorUtil.validateIpAddr(getRemoteIpAddr(), false) == false) {
						result
								.setReturnMessage("Invalid Ap Controller Config Remote IP Address");
						return result;
					}
				}

				// The node type checked here comes from the apSysConfig argument, not from this
				// object's apNodeType. For node type 1, any change to the AES type or key fails
				// validation.
				if (apSysConfig.getApNodeType() 
						== 1) {
					// no controller support for ThinAp
					if ((getChgStatus() & 0x20) != 0
							|| (getChgStatus() & 0x40) != 0) {
						result
								.setReturnMessage("Invalid AP Controller Configuration. Encryption setting not allowed for Thin AP.");
						return result;
					}
				} else {

					// A flagged AES type must be 0 or 1.
					if ((getChgStatus() & 0x20) != 0) {
						if (getAesType() != 1) {
							if (getAesType() != 0) {
								result
										.setReturnMessage("Invalid AP Controller Config Encryption State");
								return result;
							}
						}
					}

					if ((getChgStatus() & 0x40) != 0) {

						if (getAesType() == 1) {

							// The key is checked only when it is flagged and the AES type is 1. It
							// is encrypted by getAesKey and then decrypted back, so the check sees
							// the in-memory clear text.
							String aesKey = null;
							try {
								aesKey = RenratorUtil
										.getConfigEncrypter()
										.decrypt(getAesKey());

								// key must be hex with 32 or 64 characters
								if (aesKey.matches("[0-9a-fA-F]+")) {
									if (aesKey.length() == 32) {
										// valid key, continue
									} else if (aesKey.length() == 64) {
										// valid key, continue
									} else {
										result
												.setReturnMessage("Invalid AP Controller Config encryption key "
														+ aesKey);
										return result;
									}
								} else {
									result
											.setReturnMessage("Invalid AP Controller Config encryption key "
													+ aesKey);
									return result;
								}

							} catch (StringEncrypter.EncryptionException e) {
								// A decryption failure is printed and does not fail validation on
								// its own; control falls through to the success result.
								e.printStackTrace();
							}

						}

					}
				}
			}
		}

		result.setReturnStatus(true);
		return result;
	}
}
