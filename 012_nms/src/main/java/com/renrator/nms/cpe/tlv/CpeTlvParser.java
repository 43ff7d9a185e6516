/*
 * Decodes one received CPE message held in a byte buffer and routes each block of settings into
 * the config and diagnostics objects given to the constructor. startParsing first extracts the
 * message header at offset 0 and takes its length minus one as the number of blocks that follow.
 * It then extracts one block at a time from the running offset and hands each to the handler
 * chosen by the block head's type. Handlers receive this parser and call getNumTlvs() to learn how
 * many entries the current block holds, so that field must be set before each dispatch.
 */
package com.renrator.nms.cpe.tlv;

import com.renrator.nms.cpe.tlv.data.CpeMacFilterConfig;
import com.renrator.nms.cpe.tlv.data.CpeSecurityConfig;
import com.renrator.nms.cpe.tlv.data.CpeVapConfig;
import com.renrator.nms.cpe.util.CpeException;
import com.renrator.nms.cpe.util.CpeExceptionStrings;
import com.renrator.nms.cpe.util.CpeFaultStruct;
import com.renrator.nms.cpe.util.CpeLogManager;
import com.renrator.nms.database.DbConnectionMgr;
import com.renrator.nms.util.RenratorMacAddress;

import java.io.Serializable;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashMap;

public class CpeTlvParser implements CpeTlvConstants, CpeExceptionStrings,
		Serializable {

	/**
	 * Raw message bytes; every extraction in startParsing reads from this same buffer at the
	 * current offset.
	 */
	private BytesBuffer buffer;
	/**
	 * Byte length of the message, passed to every extraction as the readable limit.
	 */
	private int length;
	/**
	 * Entry count of the most recently extracted group, head included; handlers loop over indexes
	 * 1 to numTlvs - 1 through getNumTlvs().
	 */
	private short numTlvs = 0;
	private int i;
	private int j;
	/**
	 * Blocks still to be read after the header; counts down to zero in startParsing.
	 */
	private short totalTlvs;
	/**
	 * Length field of the current block's head, compared against numTlvs.
	 */
	private short typeLen;
	/**
	 * Read position for the next extraction, taken from each CpeTlvExtract after it runs.
	 */
	private short offset = 0;

	/**
	 * Entries of the current group; index 0 is always the group head.
	 */
	private ArrayList<ExtractTlvStruct> tlvArray;

	private CpeSysConfig cpeSc;

	private CpeSysDiagnostics cpeSd;

	/**
	 * Type of the message header, kept so callers can read it after parsing.
	 */
	private int mainTlvType;

	public CpeTlvParser(CpeSysConfig cpeSc, CpeSysDiagnostics cpeSd,
			BytesBuffer buffer, int length) {
		super();
		this.buffer = buffer;
		this.length = length;
		this.cpeSc = cpeSc;
		this.cpeSd = cpeSd;

	}

	public void setBb(BytesBuffer buffer) {
		this.buffer = buffer;
	}

	public BytesBuffer getBb() {
		return this.buffer;
	}

	public void setLength(int length) {
		this.length = length;
	}

	/**
	 * @param cpeSd
	 *            the cpeSd to set
	 */
	public void setCpeSd(CpeSysDiagnostics cpeSd) {
		this.cpeSd = cpeSd;
	}

	/**
	 * @return the cpeSd
	 */
	public CpeSysDiagnostics getCpeSd() {
		return cpeSd;
	}

	/**
	 * Returns true when the header and every announced block were read, and false when anything
	 * failed; the connection is passed on to the handlers and also used for the ACL database
	 * insert.
	 */
	public boolean startParsing(CpeFaultStruct faultStruct,
			Connection connection) throws CpeException {

		DbConnectionMgr.isUseDbFlag();

		int start = 1;

		Connection con;

		int offsetLength = 0;

		con = connection;

		if (connection == null) {
			con = null;
		}

		try {

			tlvArray = new ArrayList<ExtractTlvStruct>();
			CpeTlvExtract extract = new CpeTlvExtract(buffer, length,
					(short) 0, tlvArray);

			if (extract.startExtract() != true) {
				throw new CpeException("Failed to extract Tlvs");
			}

			numTlvs = extract.getNumTlvs();
			offset = extract.getOffset();

			// the first TLV must be one of the three message header types
			if (tlvArray.get(0).getTlvType() != -917504
					&& tlvArray.get(0).getTlvType() != -983040
					&& tlvArray.get(0).getTlvType() != -1048576) {
				throw new CpeException("First tlv is " + tlvArray.get(0).getTlvType());
			}
			mainTlvType = tlvArray.get(0).getTlvType();

			// The header's length counts the header itself plus the blocks. A length of 3 leaves
			// totalTlvs at 2, so two blocks are read; a length of 1 leaves 0, and the method
			// returns true at once.
			totalTlvs = tlvArray.get(0).getTlvLen();

			totalTlvs--;

			// A header length of 0 gives -1 here and is rejected.
			if (totalTlvs <= 0) {
				if (totalTlvs < 0) {
					throw new CpeException("Invalid no. of tlvs " + totalTlvs);

				}
				return true;
			}

			while (totalTlvs > 0) {

				// A fresh list for each block keeps the previous block's entries out, since index
				// 0 must be this block's head.
				tlvArray = new ArrayList<ExtractTlvStruct>();

				extract = new CpeTlvExtract(buffer, length, offset, tlvArray);

				if (extract.startExtract() == true) {

					numTlvs = extract.getNumTlvs();
					offset = extract.getOffset();

					if (numTlvs > 0) {
						typeLen = tlvArray.get(0).getTlvLen();

						totalTlvs--;

						// The head's length must equal the number of entries just extracted, head
						// included; a head that says 4 but yields 3 entries stops parsing.
						if (typeLen != numTlvs) {
							throw new CpeException(
									"The sub-TLV count " + typeLen+ "for this message type " +
											 tlvArray.get(0).getTlvType() +
											 " does not match extracted TLV count " + numTlvs);
						}
						// Dispatch on the block head's type; an unknown type is logged and
						// skipped, and parsing goes on with the next block.
						switch (tlvArray.get(0).getTlvType()) {
						case 65536: // auto config
							cpeSc.getCpeAutoConfigParam().parseTlvs(cpeSc.getCpeSerialInt(),
									tlvArray, this, connection);
							break;

						case 131072: // common parameters
							cpeSc.getCpeCommonParam().parseTlvs(cpeSc.getCpeSerialInt(),
									tlvArray, this,connection);
							break;

						case 196608: // pre config
							cpeSc.getCpePreConfigParam().parseTlvs(cpeSc.getCpeSerialInt(),
									tlvArray, this, connection);
							break;

						case 262144: // performance diagnostics
							cpeSd.getCpeDiagPerformance().parseTlvs(
									cpeSd.getCpeSerialInt(), tlvArray, this,
									connection);
							break;

						case 327680: // user management
							cpeSc.getCpeUserMgmt().parseTlvs(cpeSc.getCpeSerialInt(),
									tlvArray, this, connection);
							break;

						case 393216: // VAP config
							CpeVapConfig vapConfig = cpeSc.getCpeVapConfig();
							if (vapConfig == null) {
								vapConfig = new CpeVapConfig();
							}
							vapConfig.parseTlvs(cpeSc.getCpeSerialInt(),
									tlvArray, this, connection);
							break;

						case 458752: // security config
							CpeVapConfig vapParam = cpeSc
									.getCpeVapConfig();

							CpeSecurityConfig secConfig;

							if (cpeSc.getCpeVapConfig() == null) {
								vapParam = new CpeVapConfig();
								secConfig = vapParam.getCpeSecurityConfig();
							} else {
								secConfig = cpeSc.getCpeVapConfig()
										.getCpeSecurityConfig();
							}

							secConfig.parseTlvs(cpeSc.getCpeSerialInt(),
									tlvArray, this, connection);
							break;

						case 524288: // ACL config
							// MAC filter map from the common parameters; new addresses are added
							// to it before the list is written to the database.
							HashMap<Long, CpeMacFilterConfig> aclList = cpeSc.getCpeCommonParam()
									.getMacFilter();

							CpeMacFilterConfig cpeMacFilterConfig;

							// Each entry after the head is expected to be a MAC address sub-TLV
							// whose value is read as a long.
							for (int index = 1; index < numTlvs; index++) {
								switch (tlvArray.get(index).getTlvType()) {

								case 524544: // ACL MAC address
									cpeMacFilterConfig = new CpeMacFilterConfig();

									cpeMacFilterConfig.setMacAddress(
											((BytesBuffer) tlvArray.get(index).getEbb()).removeLong(),
											true);

									// When the map is null the address is only logged; a MAC that
									// is already in the map keeps its existing entry.
									if (aclList != null) {
										Long macAdd = cpeMacFilterConfig
												.getMacAddress();

										if (aclList.get(macAdd) == null) {
											aclList.put(macAdd,
													cpeMacFilterConfig);
										}
									}

									CpeLogManager.info("ACL MAC Address is " +

									RenratorMacAddress.getStrMacAddress(cpeMacFilterConfig
											.getMacAddress()));

									cpeMacFilterConfig = null;

									break;

								default:
									CpeLogManager.severe("unknown sub-type in CPE_ACL_CONFIG_TLV");
									break;
								}

							}

							// With database use enabled, the whole ACL list of the common
							// parameters is written once, after all entries are read.
							if (DbConnectionMgr.isUseDbFlag() == true) {
								cpeSc.getCpeCommonParam().insertAclListIntoDb(con,
										cpeSc.getCpeSerialInt());
							}

							break;

						case 589824: // miscellaneous config
							cpeSc.getCpeMiscConfig().parseTlvs(cpeSc.getCpeSerialInt(),
									tlvArray, this,connection);
							break;

						case 1179648: // basic CPE info
							cpeSc.getBasicCpeInfo().parseTlvs(cpeSc.getCpeSerialInt(),
									tlvArray, this);
							break;

						default:
							CpeLogManager.severe("unknown tlv type " + tlvArray.get(0).getTlvType());
							break;
						}

					} else {
						throw new CpeException("No tlvs extracted at offset " + offset);
					}
				} else {
					throw new CpeException("Failed to extract Tlvs");
				}
			}
		} catch (Exception e) {
			// Errors thrown above, including the CpeExceptions, end here. They are logged and the
			// method returns false.
			CpeLogManager.severe(e);
			return false;
		}

		return true;
	}

	public short getNumTlvs() {
		return numTlvs;
	}

	public void setNumTlvs(short numTlvs) {
		this.numTlvs = numTlvs;
	}

	public int getLength() {
		return length;
	}

	public short getTotalTlvs() {
		return totalTlvs;
	}

	public void setTotalTlvs(short totalTlvs) {
		this.totalTlvs = totalTlvs;
	}

	public short getTypeLen() {
		return typeLen;
	}

	public void setTypeLen(short typeLen) {
		this.typeLen = typeLen;
	}

	public short getOffset() {
		return offset;
	}

	public void setOffset(short offset) {
		this.offset = offset;
	}

	/**
	 * @return the cpeSc
	 */
	public CpeSysConfig getCpeSc() {
		return cpeSc;
	}

	/**
	 * @param cpeSc
	 *            the cpeSc to set
	 */
	public void setCpeSc(CpeSysConfig cpeSc) {
		this.cpeSc = cpeSc;
	}

	/**
	 * @return the mainTlvType
	 */
	public int getMainTlvType() {
		return mainTlvType;
	}

	/**
	 * @param mainTlvType
	 *            the mainTlvType to set
	 */
	public void setMainTlvType(int mainTlvType) {
		this.mainTlvType = mainTlvType;
	}

}
