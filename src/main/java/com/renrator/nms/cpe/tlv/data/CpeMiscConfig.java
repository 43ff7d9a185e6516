/*
 * Holds one CPE's miscellaneous device data (software and hardware versions, MAC addresses, memory
 * and flash sizes, model, boot version, reset reason, country code and public safety state),
 * writes it as TLVs into an outgoing buffer, reads it back from a reply, and stores it in the
 * CpeMiscConfig table. The bitmask chgStatus is shared state: some setters raise bits in it,
 * createTlvs emits one sub-entry per raised bit, and only the gs 0 path clears it. parseTlvs fills
 * the fields from a parsed reply and then replaces the database row through insertIntoDb. updateDb
 * writes only the changed columns, and queryDb reloads the stored columns.
 */
package com.renrator.nms.cpe.tlv.data;

import com.renrator.nms.cpe.database.DbCpeInterface;
import com.renrator.nms.cpe.database.DbCpeOperations;
import com.renrator.nms.cpe.tlv.CpeSysConfig;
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
import com.renrator.nms.util.SetLogManager;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Its fields carry no change tracking of their own. Which values go out in the next message
 * depends on the bits in chgStatus.
 */
public class CpeMiscConfig implements CpeTlvConstants, Serializable, Cloneable, DbCpeInterface, CpeTlvCreateParseOperations {

	private long lastSetConfigTime;
	private String uptime = "";
	private int tlvVersion;
	private String radioMacAddr = "";
	private String ethMacAddr = "";
	private int nodeMemSize;
	private int nodeFlashSize;
	private short countryCode;
	
	private int resetReason;
	private int reset_additional_info;
	private String resetReasonStr = "";
	private int intModelNo;
	private String modelNo = "";
	private String bootVer = "";
	private int prodSubId;
	private String swVersion = "";
	private int hwVersion;
	private byte publicSafetyState;

	/**
	 * Bitmask of pending changes. In this class, bit 1 is raised by setLastSetConfigTime, 0x200 by
	 * setCountryCode and 0x2000 by setPublicSafetyState. The other bits that createTlvs tests are
	 * raised only through setChgStatus.
	 */
	private int chgStatus;
	
	// reset reason descriptions, indexed by reset reason code
	public static final String []fieldDescriptions =	{
														"Unknown reason",
														"Application was not responding",
														"Watch dog timer or external reset",
														"Configuration change",
														"Code Upgrade",
														"User requested reboot"
														};
	
	public long getLastSetConfigTime() {
		return lastSetConfigTime;
	}
	
	/**
	 * Raising bit 1 makes the next createTlvs include this time and makes updateDb write the
	 * lastSetConfigTime column.
	 */
	public void setLastSetConfigTime(long lastSetConfigTime) {
		this.lastSetConfigTime = lastSetConfigTime;
		this.chgStatus |= 1;
	}
	
	public String getUptime() {
		return uptime;
	}
	
	public void setUptime(String uptime) {
		this.uptime = uptime;
	}
	
	public int getTlvVersion() {
		return tlvVersion;
	}
	
	public void setTlvVersion(int tlvVersion) {
		this.tlvVersion = tlvVersion;
	}
	
	public String getRadioMacAddr() {
		return radioMacAddr;
	}
	
	public void setRadioMacAddr(String radioMacAddr) {
		// Assigns only when the value differs. No change bit is raised, so this value alone never
		// triggers a TLV.
		if( ! this.radioMacAddr.equals(radioMacAddr) ) {
			this.radioMacAddr = radioMacAddr;
		}
	}
	
	public String getEthMacAddr() {
		return ethMacAddr;
	}
	
	public void setEthMacAddr(String ethMacAddr) {
		if( ! this.ethMacAddr.equals(ethMacAddr) ) {
			this.ethMacAddr = ethMacAddr;
		}
	}
	
	public String getSwVersion() {
		return swVersion;
	}
	
	public void setSwVersion(String swVersion) {
		setSwVersion(swVersion, false);
	}
	
	public void setSwVersion(String swVersion, boolean fromCpe) {
		if( ! this.swVersion.equals(swVersion) ) {
			this.swVersion = swVersion;
		}
	}
	
	public int getHwVersion() {
		return hwVersion;
	}
	
	public void setHwVersion(int hwVersion) {
		if( this.hwVersion != hwVersion ) {
			this.hwVersion = hwVersion;
		}
	}
	
	public void setModelNo(String modelNo) {
		this.modelNo = modelNo;
	}
	
	public String getModelNo() {
		return modelNo;
	}

	public void setIntModelNo(int intModelNo) {
		this.intModelNo = intModelNo;
	}
	
	public int getIntModelNo() {
		return intModelNo;
	}
	
	public int getNodeMemSize() {
		return nodeMemSize;
	}
	
	public void setNodeMemSize(int nodeMemSize) {
		this.nodeMemSize = nodeMemSize;
	}
	
	public int getNodeFlashSize() {
		return nodeFlashSize;
	}
	
	public void setNodeFlashSize(int nodeFlashSize) {
		this.nodeFlashSize = nodeFlashSize;
	}
	
	public int getResetReason() {
		return resetReason;
	}
	
	public void setResetReason(int resetReason) {
		this.resetReason = resetReason;
	}
	
	public int getReset_additional_info() {
		return reset_additional_info;
	}

	public void setReset_additional_info(int resetAdditionalInfo) {
		reset_additional_info = resetAdditionalInfo;
	}

	public String getResetReasonStr() {
		return resetReasonStr;
	}
	
	public void setResetReasonStr(String resetReasonStr) {
		this.resetReasonStr = resetReasonStr;
	}
	
	public int getProdSubId() {
		return prodSubId;
	}

	public void setProdSubId(int prodSubId) {
		this.prodSubId = prodSubId;
	}

	public String getBootVer() {
		return bootVer;
	}

	public void setBootVer(String bootVer) {
		this.bootVer = bootVer;
	}

	/**
	 * Appends a header entry plus one sub-entry per raised chgStatus bit to tlvList, then inserts
	 * them into the buffer held by cpeTlvCreate. With gs 1, each entry carries its value. With gs
	 * 0, most entries have value type 0 and no value. Returns false only when the insert fails.
	 */
	public boolean createTlvs(int cpeSerialInt, ArrayList<InsertTlvStruct> tlvList, CpeTlvCreate cpeTlvCreate,
			Connection conn) throws CpeException {
		
		byte gs = cpeTlvCreate.getGs();
		try {
			// Returns early with nothing changed, so the buffer and offset stay untouched.
			if( getChgStatus() == 0 ) {
				return true;
			}
			short numTlvs = 0;
			
			// Entry 0 is the header, and its length is filled in after all sub-entries are
			// counted.
			tlvList.add(new InsertTlvStruct());
			tlvList.get(numTlvs).setTlvType(589824);
			tlvList.get(numTlvs).setTlvValueType((byte) 0);
			numTlvs++;
			// The list always keeps one blank entry at index numTlvs for the next block to fill.
			// The last blank entry is never filled and lies past the count given to CpeTlvInsert.
			tlvList.add(new InsertTlvStruct());
			
			if(gs == 1) {
				// last set config time
				if( (getChgStatus() & 1) != 0 ) {
					SetLogManager.info( "last set config time " + getLastSetConfigTime() );
					tlvList.get(numTlvs).setTlvType(590080);
					tlvList.get(numTlvs).setTlvValueType((byte) 5);
					tlvList.get(numTlvs).setLTlvValue( getLastSetConfigTime() );
					numTlvs++;
					tlvList.add(new InsertTlvStruct());
				}
				
				// country code
				if( (getChgStatus() & 0x200) != 0 ) {
					tlvList.get(numTlvs).setTlvType(593408);
					tlvList.get(numTlvs).setTlvValueType((byte) 2);
					// Country code is sent as a short, with value type 2.
					tlvList.get(numTlvs).setSTlvValue(getCountryCode());
					numTlvs++;
					tlvList.add(new InsertTlvStruct());
				}
				
				// public safety state
				if( (getChgStatus() & 0x2000) != 0 ) {
					tlvList.get(numTlvs).setTlvType(593664);
					tlvList.get(numTlvs).setTlvValueType((byte) 3);
					// In this branch public safety carries its byte value with type 3. The gs 0
					// branch sends the same type code with value type 0.
					tlvList.get(numTlvs).setBTlvValue(getPublicSafetyState());
					numTlvs++;
					tlvList.add(new InsertTlvStruct());
				}
			} else if(gs == 0) {
				// last set config time
				if( (getChgStatus() & 1) != 0 ) {
					tlvList.get(numTlvs).setTlvType(590080);
					tlvList.get(numTlvs).setTlvValueType((byte) 5);
					// The force-refresh flag sends 0 instead of the stored time and is cleared
					// right away, so it affects one message only.
					if (cpeTlvCreate.getCpeSc().isForceRefreshFromCpe()){
						tlvList.get(numTlvs).setLTlvValue(0);
						cpeTlvCreate.getCpeSc().setForceRefreshFromCpe(false);
					}
					else
						tlvList.get(numTlvs).setLTlvValue( DbCpeOperations.getLastSetConfigTimeFromDb(cpeSerialInt));
					numTlvs++;
					tlvList.add(new InsertTlvStruct());
				}
				
				// software version
				if( (getChgStatus() & 2) != 0 ) {
					tlvList.get(numTlvs).setTlvType(590336);
					tlvList.get(numTlvs).setTlvValueType((byte) 0);
					numTlvs++;
					tlvList.add(new InsertTlvStruct());
				}
				
				// hardware version
				if( (getChgStatus() & 0x1000) != 0 ) {
					tlvList.get(numTlvs).setTlvType(593152);
					tlvList.get(numTlvs).setTlvValueType((byte) 0);
					numTlvs++;
					tlvList.add(new InsertTlvStruct());
				}
				
				// radio mac address
				if( (getChgStatus() & 4) != 0 ) {
					tlvList.get(numTlvs).setTlvType(590592);
					tlvList.get(numTlvs).setTlvValueType((byte) 0);
					numTlvs++;
					tlvList.add(new InsertTlvStruct());
				}
				
				// ethernet mac address
				if( (getChgStatus() & 8) != 0 ) {
					tlvList.get(numTlvs).setTlvType(590848);
					tlvList.get(numTlvs).setTlvValueType((byte) 0);
					numTlvs++;
					tlvList.add(new InsertTlvStruct());
				}
				
				// country code
				if( (getChgStatus() & 0x200) != 0 ) {
					tlvList.get(numTlvs).setTlvType(593408);
					tlvList.get(numTlvs).setTlvValueType((byte) 2);
					tlvList.get(numTlvs).setSTlvValue(getCountryCode());
					numTlvs++;
					tlvList.add(new InsertTlvStruct());
				}
				
				// public safety state
				if( (getChgStatus() & 0x2000) != 0 ) {
					tlvList.get(numTlvs).setTlvType(593664);
					tlvList.get(numTlvs).setTlvValueType((byte) 0);
					numTlvs++;
					tlvList.add(new InsertTlvStruct());
				}
				
				// model number
				if( (getChgStatus() & 0x10) != 0 ) {
					tlvList.get(numTlvs).setTlvType(591104);
					tlvList.get(numTlvs).setTlvValueType((byte) 0);
					numTlvs++;
					tlvList.add(new InsertTlvStruct());
				}
				
				// int model number
				if( (getChgStatus() & 0x400) != 0 ) {
					tlvList.get(numTlvs).setTlvType(592640);
					tlvList.get(numTlvs).setTlvValueType((byte) 0);
					numTlvs++;
					tlvList.add(new InsertTlvStruct());
				}
				
				// product sub id
				if( (getChgStatus() & 0x800) != 0 ) {
					tlvList.get(numTlvs).setTlvType(592896);
					tlvList.get(numTlvs).setTlvValueType((byte) 0);
					numTlvs++;
					tlvList.add(new InsertTlvStruct());
				}
				
				// boot version
				if( (getChgStatus() & 0x20) != 0 ) {
					tlvList.get(numTlvs).setTlvType(591360);
					tlvList.get(numTlvs).setTlvValueType((byte) 0);
					numTlvs++;
					tlvList.add(new InsertTlvStruct());
				}
				
				// node memory size
				if( (getChgStatus() & 0x40) != 0 ) {
					tlvList.get(numTlvs).setTlvType(591616);
					tlvList.get(numTlvs).setTlvValueType((byte) 0);
					numTlvs++;
					tlvList.add(new InsertTlvStruct());
				}
				
				// node flash size
				if( (getChgStatus() & 0x80) != 0 ) {
					tlvList.get(numTlvs).setTlvType(591872);
					tlvList.get(numTlvs).setTlvValueType((byte) 0);
					numTlvs++;
					tlvList.add(new InsertTlvStruct());
				}
				
				// reset reason
				if( (getChgStatus() & 0x100) != 0 ) {
					tlvList.get(numTlvs).setTlvType(592128);
					tlvList.get(numTlvs).setTlvValueType((byte) 0);
					numTlvs++;
					tlvList.add(new InsertTlvStruct());
				}
			}
			// The header length counts the header itself. For example, gs 1 with chgStatus 0x201
			// gives the header, the time and the country code, so numTlvs is 3 while tlvList holds
			// 4 entries.
			tlvList.get(0).setTlvLen(numTlvs);
			// Insertion starts at the current offset of the shared buffer. On success, both offset
			// and length move to the end of the written data, so the next block appends after this
			// one.
			CpeTlvInsert cpeTlvInsert = new CpeTlvInsert(cpeTlvCreate.getBb(), cpeTlvCreate.getOffset(), 
					cpeTlvCreate.getMaxBufLen(), tlvList, numTlvs, cpeTlvCreate.getFirstTlv());
			if(cpeTlvInsert.startInsert()){
				cpeTlvCreate.setOffset(cpeTlvInsert.getOffsetLength());
				cpeTlvCreate.setLength(cpeTlvCreate.getOffset());
			}
			else {
				CpeLogManager.severe( "error inserting tlvs for cpe auto config " + cpeTlvCreate.getOffset() + " numTlvs " + numTlvs );
				// chgStatus is left as it was on failure, so the pending bits remain.
				return false;
			}
				
			// The gs 1 path does not clear chgStatus, so a later gs 0 call still sees the same
			// bits.
			if(gs == 1) {
				if( DbConnectionMgr.isUseDbFlag() ) {
					updateDb(conn, cpeSerialInt);
				}
				
				// flag the maintenance manager when the last set config time,
				// country code or public safety state has changed
				if( (getChgStatus() & 1) != 0 || 
						(getChgStatus() & 0x200) != 0 ||
						(getChgStatus() & 0x2000) != 0 ) {
					// Bit 1 is ORed in so that the maintenance manager's other pending bits are
					// kept.
					cpeTlvCreate.getCpeSc().getCpeMm().setChgStatus( cpeTlvCreate.getCpeSc().getCpeMm().getChgStatus()
							| 1 );
				}
			}
			
			// Clearing happens only after a successful gs 0 insert. The early return and the
			// failure path both keep the bits.
			if(gs == 0)
				setChgStatus(0);
			return true;
		} catch(Exception e) {
			// Any failure, including database errors from updateDb, is rethrown with its message
			// only.
			throw new CpeException(e.getMessage());
		}
	}
	
	/**
	 * Index 0 is the header, so reading starts at 1 and stops at the parser's count. Each case
	 * consumes its value from that entry's own buffer with the read matching the value's width.
	 * Country code and public safety are set with fromCpe true, so values read back raise no
	 * change bits.
	 */
	public void parseTlvs(int cpeSerialInt, ArrayList<ExtractTlvStruct> tlvList, CpeTlvParser cpeTlvParser,
			Connection conn) throws CpeException {
		try {
			for( int i = 1; i < cpeTlvParser.getNumTlvs(); ++i ) {
				switch(tlvList.get(i).getTlvType()) {
					// last set config time is not read back
					case 590080: {
					}
					break;
					
					case 590336: {
						setSwVersion(tlvList.get(i).getEbb().removeCString(), true);
						CpeLogManager.info("Cpe sofware version is " + getSwVersion());
					}
					break;
				
					case 593152: {
						setHwVersion(tlvList.get(i).getEbb().removeInt());
						CpeLogManager.info("Hardware Version is" + getHwVersion());
					} break;
						
					case 590592: {
						// Inserts a colon after every two characters, five times. Example:
						// "001122334455" becomes "00:11:22:33:44:55", with inserts at 2, 5, 8, 11
						// and 14. A string shorter than 10 characters makes an insert index go
						// past the end, and that exception surfaces as a CpeException.
						String ss = tlvList.get(i).getEbb().removeCString();
						StringBuffer sb = new StringBuffer(ss);
						for( int j = 0, k = 2; j < 5; ++j, k += 3 )
							sb.insert(k, ':');
						setRadioMacAddr(sb.toString());
						CpeLogManager.info("cpe radio mac addr is " + getRadioMacAddr());
					}
					break;
					
					case 590848: {
						String ss = tlvList.get(i).getEbb().removeCString();
						StringBuffer sb = new StringBuffer(ss);
						for( int j = 0, k = 2; j < 5; ++j, k += 3 )
							sb.insert(k, ':');
						setEthMacAddr(sb.toString());
						CpeLogManager.info("cpe ethernet mac addr is " + getEthMacAddr());
					}
					break;
					
					case 591104: {
						setModelNo(tlvList.get(i).getEbb().removeCString());
						CpeLogManager.info( "model is \"" + getModelNo() + "\"" );
					}
					break;
					
					case 591360: {
						setBootVer(tlvList.get(i).getEbb().removeCString());
						CpeLogManager.info( "boot ver is \"" + getBootVer() + "\"" );
					}
					break;
					
					case 591616: {
						setNodeMemSize(tlvList.get(i).getEbb().removeInt());
						CpeLogManager.info( "node mem size in MB is " + getNodeMemSize() );
					}
					break;
					
					case 591872: {
						setNodeFlashSize(tlvList.get(i).getEbb().removeInt());
						CpeLogManager.info( "node flash size in MB is " + getNodeFlashSize() );
					}
					break;
					
					case 592128: {
						setResetReason(tlvList.get(i).getEbb().removeInt());
						// The code is used directly as an index, so only 0 through 5 map to a
						// description. Any other value is reported as the unknown reason.
						int reason = getResetReason();
						setResetReasonStr(reason >= 0 && reason < fieldDescriptions.length
								? fieldDescriptions[reason] : fieldDescriptions[0]);
						CpeLogManager.info( "reset reason is " + getResetReasonStr() );
					} break;
					
					case 592384: {
						setReset_additional_info(tlvList.get(i).getEbb().removeInt());
						CpeLogManager.info("reset additonal info is " + getReset_additional_info());
					} break;
					
					case 592640: {
						setIntModelNo(tlvList.get(i).getEbb().removeInt());
						CpeLogManager.info( "int model no is " + getIntModelNo() );
					}
					break;
					
					case 592896: {
						setProdSubId(tlvList.get(i).getEbb().removeInt());
						CpeLogManager.info( "prod sub id is " + getProdSubId() );
					}
					break;
					
					case 593408: {
						setCountryCode(tlvList.get(i).getEbb().removeShort(), true);
						CpeLogManager.info("Country Code is" + getCountryCode());
					}
					break;
					
					case 593664: {
						setPublicSafetyState(tlvList.get(i).getEbb().removeByte(), true);
						CpeLogManager.info("public Safety state is" + getPublicSafetyState());
					} break; 
					
					// An unknown sub-type is logged and skipped, and its buffer is not read.
					default:
						CpeLogManager.severe( "unknown sub-type in CPE_MISC_TLV" );
						break;
				}
			}
			// The row is rewritten from all in-memory fields, including those this reply did not
			// carry, so they keep their previous values.
			if( DbConnectionMgr.isUseDbFlag() ) {
				insertIntoDb(conn, cpeSerialInt);
			}
		} catch(Exception e) {
			throw new CpeException(e.getMessage());
		}
	}
	
	public int getChgStatus() {
		return chgStatus;
	}

	public void setChgStatus(int chgStatus) {
		this.chgStatus = chgStatus;
	}
	
	public byte getPublicSafetyState() {
		return publicSafetyState;
	}

	/**
	 * The change bit is raised only when the value actually differs and the caller is not the CPE
	 * reply. An equal value leaves chgStatus unchanged.
	 */
	public void setPublicSafetyState(byte publicSafetyState, boolean fromCpe) {
		if( this.publicSafetyState != publicSafetyState ) {
			this.publicSafetyState = publicSafetyState;
			if( ! fromCpe )
				this.chgStatus |= 0x2000;
		}
	}

	public void setPublicSafetyState(byte publicSafetyState) {
		setPublicSafetyState(publicSafetyState, false);
	}


	public short getCountryCode() {
		return countryCode;
	}

	/**
	 * Same rule as public safety: a real change from a local caller raises 0x200, and a value read
	 * from the CPE does not.
	 */
	public void setCountryCode(short countryCode, boolean fromCpe) {
		if( this.countryCode != countryCode ) {
			this.countryCode = countryCode;
			if( ! fromCpe )
				this.chgStatus |= 0x200;
		}
	}
	
	public void setCountryCode(short countryCode) {
		setCountryCode(countryCode, false);
	}
	
	/**
	 * Checks run only when a public safety change is pending. The result status stays false unless
	 * every check passes.
	 */
	public CpeResult validateCpeMiscConfig(CpeSysConfig cpeSysConfig) {
		
		CpeResult Result = new CpeResult();
		Result.setReturnStatus(false);
		if( (chgStatus & 0x2000) != 0 ) {
			// A pre-config CPE rejects any pending public safety change, whatever its value.
			if (cpeSysConfig.isPreConfigCpe()){
				Result.setReturnMessage("Cannot set Public Safety for Pre Config CPE!");
				return Result;
			}
			
			// Only 0 and 1 are accepted.
			if((getPublicSafetyState() != 1) && (getPublicSafetyState() != 0)) {
				Result.setReturnMessage("Invalid CPE Public Safety Setting!");
				return Result;
			}
		}
		Result.setReturnStatus(true);
		return Result;
	}

	/**
	 * Removes every row for this serial.
	 */
	public void deleteFromDb(Connection conn, int cpeSerialInt)	throws CpeException {
		try{
			PreparedStatement stmt =
				conn.prepareStatement("delete from CpeMiscConfig where cpeSerialInt = ?");
			stmt.setInt(1, cpeSerialInt);
			stmt.executeUpdate();
			stmt.close();
		}
		catch(Exception e){
			CpeLogManager.error(e);
			throw new CpeException(e.getMessage(), e);
		}
	}

	/**
	 * Deleting first keeps one row per serial. The row does not hold uptime, reset reason, reset
	 * additional info or public safety state.
	 */
	public void insertIntoDb(Connection conn, int cpeSerialInt)	throws CpeException {
		try{
			deleteFromDb(conn, cpeSerialInt);

			PreparedStatement stmt =
				conn.prepareStatement("insert into CpeMiscConfig (cpeSerialInt, "+
							"swVersion, hwVersion, radioMacAddr, ethMacAddr, "+
							"tlvVersion, nodeMemSize, nodeFlashSize, intModelNo, "+
							"modelNo, prodSubId, bootVer, countryCode, lastSetConfigTime) "+
					    	"values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?);");
			stmt.setInt(1, cpeSerialInt);
			stmt.setString(2, swVersion);
			stmt.setInt(3, hwVersion);
			stmt.setString(4, radioMacAddr);
			stmt.setString(5, ethMacAddr);
			stmt.setInt(6, tlvVersion);
			stmt.setInt(7, nodeMemSize);
			stmt.setInt(8, nodeFlashSize);
			stmt.setInt(9, intModelNo);
			stmt.setString(10, modelNo);
			stmt.setInt(11, prodSubId);
			stmt.setString(12, bootVer);
			stmt.setShort(13, countryCode);
			stmt.setLong(14, lastSetConfigTime);
			stmt.executeUpdate();
			stmt.close();
		}
		catch(Exception e){
			CpeLogManager.error(e);
			throw new CpeException(e.getMessage(), e);
		}
	}

	/**
	 * Builds the SET clause only from bits 0x200 and 1, and each fragment ends in a comma that the
	 * dateTime assignment follows. For example, chgStatus 0x201, country 5, time 123 and serial 7
	 * give "update CpeMiscConfig set countryCode = 5, lastSetConfigTime = 123, dateTime = ? where
	 * cpeSerialInt = 7". With any other nonzero bits, only dateTime is updated.
	 */
	public void updateDb(Connection conn, int cpeSerialInt) throws CpeException {
		try{
			if( chgStatus != 0 ) {
				StringBuffer modQuery = new StringBuffer("update CpeMiscConfig set");
				if( (chgStatus & 0x200) != 0 )
					modQuery.append(" countryCode =  "+countryCode+",");
				if( (chgStatus & 1) != 0 )
					modQuery.append(" lastSetConfigTime =  "+lastSetConfigTime+",");
				
				modQuery.append(" dateTime = ? where cpeSerialInt = "+cpeSerialInt);
				
				PreparedStatement stmt = conn.prepareStatement(modQuery.toString());
				stmt.setTimestamp(1, new Timestamp(Calendar.getInstance().getTimeInMillis()));
				stmt.executeUpdate();
				stmt.close();
			}
		}
		catch(Exception e){
			CpeLogManager.error(e);
			throw new CpeException(e.getMessage(), e);
		}
	}

	/**
	 * Overwrites the stored columns in memory. With no row, the fields keep their values, and with
	 * several rows the last one wins. chgStatus is not touched.
	 */
	public void queryDb(Connection conn, int cpeSerialInt, int status) throws CpeException {
		try {
			PreparedStatement stmt = conn.prepareStatement("select swVersion, hwVersion, radioMacAddr, ethMacAddr, "+
					"tlvVersion, nodeMemSize, nodeFlashSize, intModelNo, modelNo, prodSubId, bootVer, countryCode, "+
					"lastSetConfigTime from CpeMiscConfig where cpeSerialInt = ?", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			stmt.setInt(1, cpeSerialInt);
			ResultSet rs = stmt.executeQuery();
			while (rs.next()) {
				swVersion = rs.getString("swVersion");
				hwVersion = rs.getInt("hwVersion");
				radioMacAddr = rs.getString("radioMacAddr");
				ethMacAddr = rs.getString("ethMacAddr");
				tlvVersion = rs.getInt("tlvVersion");
				nodeMemSize = rs.getInt("nodeMemSize");
				nodeFlashSize = rs.getInt("nodeFlashSize");
				intModelNo = rs.getInt("intModelNo");
				modelNo = rs.getString("modelNo");
				prodSubId = rs.getInt("prodSubId");
				bootVer = rs.getString("bootVer");
				countryCode = rs.getShort("countryCode");
				lastSetConfigTime = rs.getLong("lastSetConfigTime");
			}
			rs.close();
			stmt.close();
		}
		catch(Exception e) {
			CpeLogManager.error(e);
			throw new CpeException(e.getMessage(), e);
		}
	}

	/**
	 * Object.clone copies every field as it stands, chgStatus included. On failure the error is
	 * logged and null is returned.
	 */
	public CpeMiscConfig getClone(){
		CpeMiscConfig retval = null;
		try{
			retval = (CpeMiscConfig) clone();
		}
		catch(Exception e) {
			CpeLogManager.error(e);
		}
		return retval;
	}
}
