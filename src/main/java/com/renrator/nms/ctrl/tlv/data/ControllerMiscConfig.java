/*
 * Holds a controller's miscellaneous settings and identity data, and converts them to and from TLV
 * lists and rows of the ControllerMiscConfig table. Each tracked setter records a local edit as a
 * bit in chgStatus. The two-argument overloads take fromDb set to true, which parseTlvs passes for
 * device-reported values so they do not mark the field as changed. createTlvs reads that mask to
 * decide which TLV entries to build. Its gs 1 branch sends values and then persists the flagged
 * columns through updateDb. Its gs 0 branch lists the flagged items and then clears the mask.
 * parseTlvs stores every recognised TLV on the object and then replaces the whole database row
 * through insertIntoDb.
 */
package com.renrator.nms.ctrl.tlv.data;

import com.renrator.nms.ctrl.database.DbControllerOperations;
import com.renrator.nms.ctrl.tlv.ControllerTlvConstants;
import com.renrator.nms.ctrl.tlv.ControllerTlvCreate;
import com.renrator.nms.ctrl.tlv.ControllerTlvCreateParseOptions;
import com.renrator.nms.ctrl.tlv.ControllerTlvInsert;
import com.renrator.nms.ctrl.tlv.ControllerTlvParser;
import com.renrator.nms.ctrl.tlv.ExtractTlvStruct;
import com.renrator.nms.ctrl.tlv.InsertTlvStruct;
import com.renrator.nms.ctrl.util.ControllerException;
import com.renrator.nms.ctrl.util.ControllerLogManager;
import com.renrator.nms.ctrl.util.ControllerResult;
import com.renrator.nms.database.DbConnectionMgr;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * The constants interfaces it implements supply names used here without qualification, such as
 * MAX_NODE_LOCATION_LEN in createTlvs. Cloneable is what lets getClone call Object.clone without
 * an exception.
 */
public class ControllerMiscConfig implements Cloneable, Serializable,
		ControllerTlvConstants, ControllerTlvCreateParseOptions {

	private String controllerMac;
	private String serialNo;
	private String swVersion;
	private String uncommitedVer;
	private long lastSetConfigTime;
	private String uptime;
	private long controllerBootupTime;
	private int tlvVersion;
	private int statsRefreshInterval;
	private String location;
	private int phyLocX;
	private int phyLocY;
	private int phyLocA;
	private int nodeMemSize;
	private int nodeFlashSize;
	private String rolloverVer;
	private int resetReason;
	private int reset_additional_info;
	private String resetReasonStr;
	private int intModelNo;
	private String modelNo;
	private int prodSubId=0;
	private String bootVer;
	private byte channelAllocEnable;
	private int capability;

	/**
	 * Bit mask of pending changes, one bit per field: 1 swVersion, 4 serialNo, 0x40
	 * statsRefreshInterval, 0x80/0x100/0x200 phyLocX/Y/A, 0x10000 lastSetConfigTime, 0x80000
	 * location, 0x100000 controllerMac, 0x1000000 channelAllocEnable. createTlvs also tests bits
	 * that no setter here sets, such as 8, 0x8000 and 0x20000; only setChgStatus can raise those.
	 */
	private int chgStatus;

	/**
	 * These values double as indexes into fieldDescriptions. For example, FT_RESET_REASON_UPGRADE
	 * (4) selects "Code Upgrade".
	 */
	public static final int FT_RESET_REASON_UNKNOWN = 0;
	public static final int FT_RESET_REASON_APPNOTRESP = 1;
	public static final int FT_RESET_REASON_WD_TIMER = 2;
	public static final int FT_RESET_REASON_CONFIG = 3;
	public static final int FT_RESET_REASON_UPGRADE = 4;
	public static final int FT_RESET_REASON_USER_REQ = 5;

	public static final int MIN_CTRL_ID = 1001;
	public static final int MAX_CTRL_ID = 1100;
	/**
	 * Indexed by reset reason code in parseTlvs, so the order of the entries must match the
	 * FT_RESET_REASON_* values.
	 */
	public static final String[] fieldDescriptions = { "Unknown reason",
			"Application was not responding",
			"Watch dog timer or external reset", "Configuration change",
			"Code Upgrade", "User requested reboot" };
	public String getControllerMac() {
		return controllerMac;
	}

	public void setControllerMac(String controllerMac) {
		this.setControllerMac(controllerMac, false);
	}

	/**
	 * A null current value always takes the new one and is marked changed, even if the new value
	 * is also null. Otherwise the value is stored and marked only when equals reports a
	 * difference. parseTlvs calls the public one-argument form, so a MAC read from the device
	 * raises bit 0x100000 too.
	 */
	private void setControllerMac(String controllerMac, boolean fromDb) {
		if (this.controllerMac == null) {
			this.controllerMac = controllerMac;
			if (!fromDb) {
				this.chgStatus |= 0x100000;
			}
		} else if (!this.controllerMac.equals(controllerMac)) {
			this.controllerMac = controllerMac;
			if (!fromDb) {
				this.chgStatus |= 0x100000;
			}
		}
	}

	public String getSerialNo() {
		return serialNo;
	}

	public void setSerialNo(String serialNo) {
		this.setSerialNo(serialNo, false);
	}

	/**
	 * Same pattern as the other String setters: with fromDb true the value is stored but chgStatus
	 * is left alone, so data coming back from the device or database does not look like a pending
	 * edit.
	 */
	public void setSerialNo(String serialNo, boolean fromDb) {
		if (this.serialNo == null) {
			this.serialNo = serialNo;
			if (!fromDb) {
				this.chgStatus |= 4;
			}
		} else if (!this.serialNo.equals(serialNo)) {
			this.serialNo = serialNo;
			if (!fromDb) {
				this.chgStatus |= 4;
			}
		}
	}

	public String getSwVersion() {
		return swVersion;
	}

	public void setSwVersion(String swVersion) {
		this.setSwVersion(swVersion, false);
	}

	/**
	 * Marks bit 1 only on a real change. Calling it again with the same non-null version leaves
	 * the mask as it was.
	 */
	public void setSwVersion(String swVersion, boolean fromDb) {
		if (this.swVersion == null) {
			this.swVersion = swVersion;
			if (!fromDb)
				this.chgStatus |= 1;

		} else if (!this.swVersion.equals(swVersion)) {
			this.swVersion = swVersion;
			if (!fromDb)
				this.chgStatus |= 1;
		}
	}

	public long getLastSetConfigTime() {
		return lastSetConfigTime;
	}

	/**
	 * Unlike the other tracked setters, this one has no comparison and no fromDb form, so every
	 * call raises 0x10000, even with an unchanged time.
	 */
	public void setLastSetConfigTime(long lastSetConfigTime) {
		this.lastSetConfigTime = lastSetConfigTime;
		this.chgStatus |= 0x10000;
	}

	public int getChgStatus() {
		return chgStatus;
	}

	/**
	 * Replaces the whole mask. createTlvs uses it to zero the mask after a gs 0 build, and any
	 * caller can use it to raise bits that have no setter.
	 */
	public void setChgStatus(int chgStatus) {
		this.chgStatus = chgStatus;
	}

	public String getUptime() {
		return uptime;
	}

	/**
	 * The raw string is stored before parsing, so it is kept even if the split or hex parse below
	 * throws. The input must hold at least three space-separated hex fields for days, hours and
	 * minutes. An empty string fails at Integer.parseInt.
	 */
	public void setUptime(String uptime) {
		this.uptime = uptime;
		String[] upTimeString = uptime.split(" ");
		int days = Integer.parseInt(upTimeString[0], 16);
		int hours = Integer.parseInt(upTimeString[1], 16);
		int minutes = Integer.parseInt(upTimeString[2], 16);

		// Example: "1 a 1e" is 1 day, 10 hours and 30 minutes. That gives 86,400,000 + 36,000,000
		// + 1,800,000 = 124,200,000 ms, which is subtracted from the current clock to estimate
		// when the device booted.
		long upDays = days * 86400L * 1000;
		long upHours = hours * 60L * 60 * 1000;
		long upMins = minutes * 60L * 1000;
		long duration = upDays + upHours + upMins;
		this.controllerBootupTime = System.currentTimeMillis() - duration;
	}

	public int getTlvVersion() {
		return tlvVersion;
	}

	public void setTlvVersion(int tlvVersion) {
		this.tlvVersion = tlvVersion;
	}

	/**
	 * Recomputes uptime from the stored boot estimate rather than the raw string, so the value
	 * grows between refreshes. If setUptime never ran, the boot time is 0 and this returns the
	 * current epoch milliseconds.
	 */
	public long getUptimeForStatsStorage() {
		return System.currentTimeMillis() - this.getControllerBootupTime();
	}

	public long getControllerBootupTime() {
		return controllerBootupTime;
	}

	public int getStatsRefreshInterval() {
		return statsRefreshInterval;
	}

	public void setStatsRefreshInterval(int statsRefreshInterval) {
		this.setStatsRefreshInterval(statsRefreshInterval, false);
	}

	/**
	 * Primitive fields compare with != instead of a null check. Bit 0x40 is raised only when the
	 * interval actually differs and the value did not come from the device or database.
	 */
	public void setStatsRefreshInterval(int statsRefreshInterval, boolean fromDb) {
		if (this.statsRefreshInterval != statsRefreshInterval) {
			this.statsRefreshInterval = statsRefreshInterval;
			if (!fromDb)
				this.chgStatus |= 0x40;
		}
	}

	/**
	 * Bit 0x80000 drives both the location TLV in createTlvs and the "location = ?" column in
	 * updateDb.
	 */
	public void setLocation(String location, boolean fromDb) {
		if (this.location == null) {
			this.location = location;
			if (!fromDb)
				this.chgStatus |= 0x80000;
		} else if (!this.location.equals(location)) {
			this.location = location;
			if (!fromDb)
				this.chgStatus |= 0x80000;
		}
	}

	public void setLocation(String location) {
		this.setLocation(location, false);
	}

	public String getLocation() {
		return location;
	}

	public void setModelNo(String modelNo) {
		this.modelNo = modelNo;
	}

	public String getModelNo() {
		return modelNo;
	}

	public void setIntModelNo(int modelNo) {
		this.intModelNo = modelNo;
	}

	public int getIntModelNo() {
		return intModelNo;
	}

	public int getPhyLocX() {
		return phyLocX;
	}

	public void setPhyLocX(int phyLocX) {
		this.setPhyLocX(phyLocX, false);
	}

	/**
	 * Raises 0x80 on a local change. In the gs 1 branch of createTlvs, that bit produces a TLV
	 * carrying phyLocX.
	 */
	public void setPhyLocX(int phyLocX, boolean fromDb) {
		if (this.phyLocX != phyLocX) {
			this.phyLocX = phyLocX;
			if (!fromDb)
				this.chgStatus |= 0x80;
		}

	}

	public int getPhyLocY() {
		return phyLocY;
	}

	public void setPhyLocY(int phyLocY) {
		this.setPhyLocY(phyLocY, false);
	}

	public void setPhyLocY(int phyLocY, boolean fromDb) {
		if (this.phyLocY != phyLocY) {
			this.phyLocY = phyLocY;
			if (!fromDb)
				this.chgStatus |= 0x100;
		}

	}

	public int getPhyLocA() {
		return phyLocA;
	}

	public void setPhyLocA(int phyLocA) {
		this.setPhyLocA(phyLocA, false);
	}

	public void setPhyLocA(int phyLocA, boolean fromDb) {
		if (this.phyLocA != phyLocA) {
			this.phyLocA = phyLocA;
			if (!fromDb)
				this.chgStatus |= 0x200;
		}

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

	public String getRolloverVer() {
		return rolloverVer;
	}

	public void setRolloverVer(String rolloverVer) {
		this.rolloverVer = rolloverVer;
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

	public void setReset_additional_info(int reset_additional_info) {
		this.reset_additional_info = reset_additional_info;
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

	// cloning support
	public ControllerMiscConfig getClone() {
		ControllerMiscConfig controllerMiscConfig = null;

		try {
			// All fields are primitives or Strings, so a shallow Object.clone gives a copy that
			// shares no mutable state with this object. On any failure the error is logged and
			// null is returned, so callers must check for null.
			controllerMiscConfig = (ControllerMiscConfig) this.clone();
		} catch (Exception exp) {
			ControllerLogManager.error(exp);
		}

		return controllerMiscConfig;
	}

	/**
	 * Appends InsertTlvStruct entries to insertTlvList and writes them into tlvCreate's buffer,
	 * starting at its current offset. The list must be empty on entry because the code reads
	 * entries by position from index 0. Returns false only when ControllerTlvInsert rejects the
	 * list. Any exception is logged and rethrown as ControllerException. If gs is neither 1 nor 0,
	 * or gs is 0 with an empty mask, nothing is built and it returns true.
	 */
	public boolean createTlvs(int uniqueId,
			ArrayList<InsertTlvStruct> insertTlvList,
			ControllerTlvCreate tlvCreate, Connection con)
			throws ControllerException {

		// numInserts is always the index of the next slot to fill. A spare blank entry is always
		// appended after each filled one, so that slot exists before it is written.
		short numInserts = 0;
		byte gs = tlvCreate.getGs();

		try {
			// gs 1 builds value-carrying entries for the fields that are locally editable. Each
			// included field also ORs a bit into the chgStatus of tlvCreate.getCSc().getCtrlMm(),
			// and this object's own mask is left untouched here.
			if (gs == 1) {
				numInserts = 0;
				// Entry 0 is a header with value type 0. Its length is filled in at the end with
				// the total count.
				insertTlvList.add(new InsertTlvStruct());
				insertTlvList.get(numInserts)
						.setTlvType(2555904);
				insertTlvList.get(numInserts).setTlvValueType(
						(byte) 0);
				numInserts++;

				insertTlvList.add(new InsertTlvStruct());

				if ((this.getChgStatus() & 0x10000) != 0) {
					insertTlvList.get(numInserts).setTlvType(
							2561280);
					insertTlvList
							.get(numInserts)
							.setTlvValueType(
									(byte) 5);
					insertTlvList.get(numInserts).setLTlvValue(
							this.getLastSetConfigTime());
					numInserts++;
					insertTlvList.add(new InsertTlvStruct());
					// This updates the mask of a different object reached through tlvCreate, not
					// this one. For example, location ORs 1 there and channelAllocEnable ORs
					// 0x4000.
					tlvCreate
							.getCSc()
							.getCtrlMm()
							.setChgStatus(
									tlvCreate.getCSc().getCtrlMm()
											.getChgStatus()
											| 1);
				}

				if ((this.getChgStatus() & 0x40) != 0) {
					insertTlvList.get(numInserts).setTlvType(
							2557696);
					insertTlvList.get(numInserts).setTlvValueType(
							(byte) 1);
					insertTlvList.get(numInserts).setITlvValue(
							this.getStatsRefreshInterval());
					numInserts++;
					insertTlvList.add(new InsertTlvStruct());
					tlvCreate
							.getCSc()
							.getCtrlMm()
							.setChgStatus(
									tlvCreate.getCSc().getCtrlMm()
											.getChgStatus()
											| 0x80);
				}
				
				if ((this.getChgStatus() & 0x200) != 0) {
					insertTlvList.get(numInserts).setTlvType(
							2558464);
					insertTlvList.get(numInserts).setTlvValueType(
							(byte) 1);
					insertTlvList.get(numInserts).setITlvValue(
							this.getPhyLocA());
					numInserts++;
					insertTlvList.add(new InsertTlvStruct());
					tlvCreate
							.getCSc()
							.getCtrlMm()
							.setChgStatus(
									tlvCreate.getCSc().getCtrlMm()
											.getChgStatus()
											| 0x80);
				}
				
				if ((this.getChgStatus() & 0x80) != 0) {
					insertTlvList.get(numInserts).setTlvType(
							2557952);
					insertTlvList.get(numInserts).setTlvValueType(
							(byte) 1);
					insertTlvList.get(numInserts).setITlvValue(
							this.getPhyLocX());
					numInserts++;
					insertTlvList.add(new InsertTlvStruct());
					tlvCreate
							.getCSc()
							.getCtrlMm()
							.setChgStatus(
									tlvCreate.getCSc().getCtrlMm()
											.getChgStatus()
											| 0x80);
				}
				
				if ((this.getChgStatus() & 0x100) != 0) {
					insertTlvList.get(numInserts).setTlvType(
							2558208);
					insertTlvList.get(numInserts).setTlvValueType(
							(byte) 1);
					insertTlvList.get(numInserts).setITlvValue(
							this.getPhyLocY());
					numInserts++;
					insertTlvList.add(new InsertTlvStruct());
					tlvCreate
							.getCSc()
							.getCtrlMm()
							.setChgStatus(
									tlvCreate.getCSc().getCtrlMm()
											.getChgStatus()
											| 0x80);
				}

				if ((this.getChgStatus() & 0x80000) != 0) {
					insertTlvList.get(numInserts).setTlvType(
							2560768);
					insertTlvList.get(numInserts).setTlvValueType(
							(byte) 7);
					// Set to 64 first, then replaced by the exact UTF-8 byte count in both
					// branches below. The count is taken in bytes, not chars, so multibyte text is
					// measured correctly.
					insertTlvList.get(numInserts).setTlvLen((short) 64);
					byte[] temp = null;
					int actualLength = this.getLocation().getBytes("UTF-8").length;
					// Up to 64 UTF-8 bytes are sent whole, with the length set to the UTF-8 byte
					// count, e.g. "Lab" gives 3. Longer text is cut by whole characters to at most
					// 64 bytes and sent with its byte count.
					if (actualLength <= MAX_NODE_LOCATION_LEN)
					{
						insertTlvList.get(numInserts).setStrTlvValue(
								this.getLocation());
						insertTlvList.get(numInserts).setTlvLen(
								(short) actualLength);
					} else {
						String loc = this.getLocation();
						while (loc.getBytes("UTF-8").length > MAX_NODE_LOCATION_LEN) {
							loc = loc.substring(0, loc.offsetByCodePoints(loc.length(), -1));
						}
						insertTlvList.get(numInserts).setStrTlvValue(loc);
						insertTlvList.get(numInserts).setTlvLen(
								(short) loc.getBytes("UTF-8").length);
					}
					numInserts++;
					insertTlvList.add(new InsertTlvStruct());
					tlvCreate
							.getCSc()
							.getCtrlMm()
							.setChgStatus(
									tlvCreate.getCSc().getCtrlMm()
											.getChgStatus()
											| 1);
				}
				
				if ((this.getChgStatus() & 0x1000000) != 0) {
					insertTlvList.get(numInserts).setTlvType(
							2562304);
					insertTlvList.get(numInserts).setTlvValueType(
							(byte) 3);
					insertTlvList.get(numInserts).setBTlvValue(
							this.getChannelAllocEnable());
					numInserts++;
					insertTlvList.add(new InsertTlvStruct());
					tlvCreate
							.getCSc()
							.getCtrlMm()
							.setChgStatus(
									tlvCreate.getCSc().getCtrlMm()
											.getChgStatus()
											| 0x4000);
				}

				// The header length counts itself. Example: header plus statsRefreshInterval plus
				// location gives 3, while the list then holds 4 entries including the blank tail.
				insertTlvList.get(0)
						.setTlvLen(numInserts);

				// The count passed here is numInserts, which leaves out the trailing blank entry
				// that is always present in the list.
				ControllerTlvInsert tlvInsert = new ControllerTlvInsert(
						tlvCreate.getBb(), tlvCreate.getOffset(),
						tlvCreate.getMaxBufLen(), insertTlvList, numInserts,
						tlvCreate.getFirstTlv());
				if (!tlvInsert.startInsert()) {
					ControllerLogManager.severe("error inserting tlvs for "
							+ "apWc config " + tlvCreate.getOffset()
							+ " numTlvs " + numInserts);
					return false;
				}
				// Both the offset and the length are moved to the end of what was written, so the
				// next section's TLVs are appended after these.
				tlvCreate.setOffset(tlvInsert.getOffsetLength());
				tlvCreate.setLength(tlvCreate.getOffset());

				// Only the gs 1 branch writes to the database, and it does so after a successful
				// insert. The mask is not cleared, so updateDb still sees the flagged columns.
				if (DbConnectionMgr.isUseDbFlag() && con != null) {
					this.updateDb(con, uniqueId);
				}
			} else if ((gs == 0) && this.getChgStatus() != 0) {
				// gs 0 runs only when some bit is set. Most entries are sent with value type 0 and
				// no value. Type, model, sub-id, coordinates, memory size and reset reason entries
				// carry an int.
				numInserts = 0;

				insertTlvList.add(new InsertTlvStruct());
				insertTlvList.get(numInserts).setTlvType(
						2555904);
				insertTlvList.get(numInserts).setTlvValueType(
						(byte) 0);
				numInserts++;

				insertTlvList.add(new InsertTlvStruct());

				// The order of these checks fixes the order of the entries in the list. It differs
				// from the gs 1 order, for example phyLocA comes last here instead of first.
				if ((this.getChgStatus() & 0x100000) != 0) {
					insertTlvList.get(numInserts).setTlvType(
							2561024);
					insertTlvList.get(numInserts).setTlvValueType(
							(byte) 0);
					numInserts++;

					insertTlvList.add(new InsertTlvStruct());
				}

				if ((this.getChgStatus() & 4) != 0) {
					insertTlvList.get(numInserts).setTlvType(
							2556672);
					insertTlvList.get(numInserts).setTlvValueType(
							(byte) 0);
					numInserts++;

					insertTlvList.add(new InsertTlvStruct());
				}

				if ((this.getChgStatus() & 1) != 0) {
					insertTlvList.get(numInserts).setTlvType(
							2556160);
					insertTlvList.get(numInserts).setTlvValueType(
							(byte) 0);
					numInserts++;

					insertTlvList.add(new InsertTlvStruct());
				}

				if ((this.getChgStatus() & 0x10000) != 0) {
					insertTlvList.get(numInserts).setTlvType(
							2561280);
					insertTlvList
							.get(numInserts)
							.setTlvValueType(
									(byte) 5);
					// forceRefreshFromController acts as a one-shot flag. It sends 0 instead of
					// the stored time and is cleared at once, so the next build falls back to the
					// value read from the database for uniqueId.
					if (tlvCreate.getCSc().isForceRefreshFromController()) {
						insertTlvList.get(numInserts).setLTlvValue(0L);
						tlvCreate.getCSc().setForceRefreshFromController(false);
					} else {
						insertTlvList.get(numInserts).setLTlvValue(
								DbControllerOperations
										.getLastSetConfigTimeFromDb(uniqueId));
					}
					numInserts++;

					insertTlvList.add(new InsertTlvStruct());
				}

				if ((this.getChgStatus() & 0x200000) != 0) {
					insertTlvList.get(numInserts).setTlvType(
							2561536);
					insertTlvList.get(numInserts).setTlvValueType(
							(byte) 0);
					numInserts++;

					insertTlvList.add(new InsertTlvStruct());
				}

				if ((this.getChgStatus() & 0x400000) != 0) {
					insertTlvList.get(numInserts).setTlvType(
							2561792);
					insertTlvList.get(numInserts).setTlvValueType(
							(byte) 0);
					numInserts++;

					insertTlvList.add(new InsertTlvStruct());
				}
				

				if ((this.getChgStatus() & 0x40) != 0) {
					insertTlvList.get(numInserts).setTlvType(
							2557696);
					insertTlvList.get(numInserts).setTlvValueType(
							(byte) 0);
					numInserts++;

					insertTlvList.add(new InsertTlvStruct());
				}

				if ((this.getChgStatus() & 0x80000) != 0) {
					insertTlvList.get(numInserts).setTlvType(
							2560768);
					insertTlvList.get(numInserts).setTlvValueType(
							(byte) 7);
					insertTlvList.get(numInserts).setTlvValueType(
							(byte) 0);
					numInserts++;

					insertTlvList.add(new InsertTlvStruct());
				}

				if ((this.getChgStatus() & 8) != 0) {
					insertTlvList.get(numInserts).setTlvType(
							2556928);
					insertTlvList.get(numInserts).setTlvValueType(
							(byte) 0);
					numInserts++;

					insertTlvList.add(new InsertTlvStruct());
				}
				if ((this.getChgStatus() & 0x8000) != 0) {
					insertTlvList.get(numInserts).setTlvType(
							2560000);
					insertTlvList.get(numInserts).setTlvValueType(
							(byte) 1);
					insertTlvList.get(numInserts).setITlvValue(
							this.getIntModelNo());
					numInserts++;

					insertTlvList.add(new InsertTlvStruct());
				}
				if ((this.getChgStatus() & 0x20000) != 0) {
					insertTlvList.get(numInserts).setTlvType(
							2560256);
					insertTlvList.get(numInserts).setTlvValueType(
							(byte) 1);
					insertTlvList.get(numInserts).setITlvValue(
							this.getProdSubId());
					numInserts++;

					insertTlvList.add(new InsertTlvStruct());
				}

				if ((this.getChgStatus() & 0x20) != 0) {

					insertTlvList.get(numInserts).setTlvType(
							2557440);
					insertTlvList.get(numInserts).setTlvValueType(
							(byte) 0);
					numInserts++;

					insertTlvList.add(new InsertTlvStruct());
				}
				if ((this.getChgStatus() & 0x80) != 0) {
					insertTlvList.get(numInserts).setTlvType(
							2557952);
					insertTlvList.get(numInserts).setTlvValueType(
							(byte) 1);
					insertTlvList.get(numInserts).setITlvValue(
							this.getPhyLocX());
					numInserts++;

					insertTlvList.add(new InsertTlvStruct());
				}

				if ((this.getChgStatus() & 0x100) != 0) {
					insertTlvList.get(numInserts).setTlvType(
							2558208);
					insertTlvList.get(numInserts).setTlvValueType(
							(byte) 1);
					insertTlvList.get(numInserts).setITlvValue(
							this.getPhyLocY());
					numInserts++;

					insertTlvList.add(new InsertTlvStruct());
				}

				if ((this.getChgStatus() & 0x200) != 0) {
					insertTlvList.get(numInserts).setTlvType(
							2558464);
					insertTlvList.get(numInserts).setTlvValueType(
							(byte) 1);
					insertTlvList.get(numInserts).setITlvValue(
							this.getPhyLocA());
					numInserts++;

					insertTlvList.add(new InsertTlvStruct());
				}

				if ((this.getChgStatus() & 0x400) != 0) {
					insertTlvList.get(numInserts).setTlvType(
							2558720);
					insertTlvList.get(numInserts).setTlvValueType(
							(byte) 1);
					insertTlvList.get(numInserts).setITlvValue(
							this.getNodeMemSize());
					numInserts++;

					insertTlvList.add(new InsertTlvStruct());
				}

				if ((this.getChgStatus() & 0x1000) != 0) {
					insertTlvList.get(numInserts).setTlvType(
							2559232);
					insertTlvList.get(numInserts).setTlvValueType(
							(byte) 0);
					numInserts++;

					insertTlvList.add(new InsertTlvStruct());
				}

				if ((this.getChgStatus() & 0x2000) != 0) {
					insertTlvList.get(numInserts).setTlvType(
							2559488);
					insertTlvList.get(numInserts).setTlvValueType(
							(byte) 1);
					insertTlvList.get(numInserts).setITlvValue(
							this.getResetReason());
					numInserts++;

					insertTlvList.add(new InsertTlvStruct());
				}

				// Same header rule as the gs 1 branch: the count includes entry 0 but not the
				// blank tail.
				insertTlvList.get(0)
						.setTlvLen(numInserts);

				ControllerTlvInsert tlvInsert = new ControllerTlvInsert(
						tlvCreate.getBb(), tlvCreate.getOffset(),
						tlvCreate.getMaxBufLen(), insertTlvList, numInserts,
						tlvCreate.getFirstTlv());
				if (!tlvInsert.startInsert()) {
					ControllerLogManager.severe("error inserting tlvs for "
							+ "apWc config " + tlvCreate.getOffset()
							+ " numTlvs " + numInserts);
					return false;
				}

				tlvCreate.setOffset(tlvInsert.getOffsetLength());
				tlvCreate.setLength(tlvCreate.getOffset());

				// Clearing happens only after a successful insert. A failed insert returns false
				// with the mask intact, so the same items are requested again next time.
				this.setChgStatus(0);

			}
		} catch (Exception exp) {
			ControllerLogManager.error(exp);
			throw new ControllerException(exp.getMessage(), exp);
		}

		return true;
	}

	/**
	 * Walks the parsed TLVs and stores each recognised type on this object, then, when database
	 * use is enabled and a connection is given, replaces the stored row. Types not listed are
	 * skipped. Any exception outside the uptime case aborts the loop and is rethrown as
	 * ControllerException, before any database write.
	 */
	public void parseTlvs(int uniqueId,
			ArrayList<ExtractTlvStruct> extractTlvList,
			ControllerTlvParser tlvParser, Connection con)
			throws ControllerException {

		int numExtractions = 0;

		try {
			// Starts at index 1, so entry 0 is never dispatched. The bound comes from tlvParser,
			// not from the list size, so the list must hold at least getNumTlvs() entries.
			for (int tlvIdx = 1; tlvIdx < tlvParser.getNumTlvs(); tlvIdx++) {
				switch (extractTlvList.get(tlvIdx).getTlvType()) {
				case 2557440:
					this.setBootVer(extractTlvList.get(tlvIdx).getEbb()
							.removeCString());
					ControllerLogManager.info("boot ver is " + "\""
							+ this.getBootVer() + "\"");
					break;
				case 2561024:
					StringBuffer controllerMac = new StringBuffer(
							extractTlvList.get(tlvIdx).getEbb().removeCString());
					// put colons between the byte pairs

					int midPoint = 2;
					// Inserts a colon at offsets 2, 5, 8, 11 and 14, each offset moving by 3 to
					// allow for the colon just added. Example: "aabbccddeeff" becomes
					// "aa:bb:cc:dd:ee:ff". Input shorter than 14 characters makes insert throw.
					for (int i = 0; i < 5; i++, midPoint += 3) {
						controllerMac.insert(midPoint, ':');
					}
					this.setControllerMac(controllerMac.toString());
					ControllerLogManager.info("ap mac addr is "
							+ this.getControllerMac());
					break;
				case 2560000:
					this.setIntModelNo(extractTlvList.get(tlvIdx).getEbb()
							.removeInt());
					// Copies the model number to the object returned by getCSd(). Any exception
					// there is swallowed so that parsing continues.
					try {
						tlvParser.getCSd().setIntModelNo(this.getIntModelNo());
					} catch (Exception e) {
						// ignore we are setting intmodelno only when it is
						// parsed
					}
					ControllerLogManager.info("int model no is "
							+ this.getIntModelNo());
					break;
				case 2560768:
					// A zero-length location TLV is stored as an empty string rather than read
					// from the buffer. In both cases fromDb is true, so no change bit is raised.
					if(extractTlvList.get(tlvIdx).getTlvLen() > 0){
						this.setLocation(extractTlvList.get(tlvIdx).getEbb()
								.removeString(), true);
					}else{
						this.setLocation("", true);
					}
					ControllerLogManager.info("location is " + "\""
							+ this.getLocation() + "\"");
					break;
				case 2556928:
					this.setModelNo(extractTlvList.get(tlvIdx).getEbb()
							.removeCString());
					ControllerLogManager.info("model is " + "\""
							+ this.getModelNo() + "\"");
					break;
				case 2558976:
					this.setNodeFlashSize(extractTlvList.get(tlvIdx).getEbb()
							.removeInt());
					ControllerLogManager.info("node flash size in MB is "
							+ this.getNodeFlashSize());
					break;
				case 2558720:
					this.setNodeMemSize(extractTlvList.get(tlvIdx).getEbb()
							.removeInt());
					ControllerLogManager.info("node mem size in MB is "
							+ this.getNodeMemSize());
					break;
				case 2558464:
					// Coordinates, serial number, refresh interval, software version and channel
					// setting use their fromDb overloads, so values echoed back by the device do
					// not mark themselves as pending edits.
					this.setPhyLocA(extractTlvList.get(tlvIdx).getEbb()
							.removeInt(), true);
					ControllerLogManager.info("phy loc a is "
							+ this.getPhyLocA());
					break;
				case 2557952:
					this.setPhyLocX(extractTlvList.get(tlvIdx).getEbb()
							.removeInt(), true);
					ControllerLogManager.info("phy loc x is "
							+ this.getPhyLocX());
					break;
				case 2558208:
					this.setPhyLocY(extractTlvList.get(tlvIdx).getEbb()
							.removeInt(), true);
					ControllerLogManager.info("phy loc y is "
							+ this.getPhyLocY());
					break;
				case 2560256:
					this.setProdSubId(extractTlvList.get(tlvIdx).getEbb()
							.removeInt());
					ControllerLogManager.info("prod sub id is "
							+ this.getProdSubId());
					break;
				case 2559744:
					this.setReset_additional_info(extractTlvList.get(tlvIdx).getEbb()
							.removeInt());
					ControllerLogManager.info("reset additonal info is "+ this.getReset_additional_info());
					break;
				
				case 2559488:
					this.setResetReason(extractTlvList.get(tlvIdx).getEbb()
							.removeInt());
					// Only reasons 0 to 5 have descriptions. Any other value is described as an
					// unknown reason.
					int reason = this.getResetReason();
					this.setResetReasonStr((reason >= 0 && reason < fieldDescriptions.length)
							? fieldDescriptions[reason]
							: fieldDescriptions[FT_RESET_REASON_UNKNOWN]);

					ControllerLogManager.info("reset reason is "
							+ this.getResetReasonStr());
					break;
				case 2559232:
					this.setRolloverVer(extractTlvList.get(tlvIdx).getEbb()
							.removeCString());
					ControllerLogManager.info("rollover ver is " + "\""
							+ this.getRolloverVer() + "\"");
					break;

				case 2556672:
					this.setSerialNo(extractTlvList.get(tlvIdx).getEbb()
							.removeCString(), true);
					ControllerLogManager.info("AP Serial no is "
							+ this.getSerialNo());
					break;

				case 2557696:
					this.setStatsRefreshInterval(extractTlvList.get(tlvIdx)
							.getEbb().removeInt(), true);
					ControllerLogManager.info("Stats refresh interval is "
							+ this.getStatsRefreshInterval());
					break;

				case 2556160:
					this.setSwVersion(extractTlvList.get(tlvIdx).getEbb()
							.removeCString(), true);
					ControllerLogManager.info("AP sofware version is "
							+ this.getSwVersion());
					break;

				case 2561536:
					// Errors from setUptime are caught locally, so a malformed uptime string is
					// logged and the remaining TLVs are still parsed.
					try {
						if(extractTlvList.get(tlvIdx).getTlvLen() > 0){
							this.setUptime(extractTlvList.get(tlvIdx).getEbb()
									.removeString());
						}else{
							this.setUptime("");
						}
						ControllerLogManager.info("Uptime for "+this.getSerialNo()+"= "+this.getUptime());
					} catch (Exception exp) {
						ControllerLogManager.error(exp);
					}
					break;
					
				case 2562048:
					this.setUncommitedVer(extractTlvList.get(tlvIdx).getEbb()
							.removeCString());
					ControllerLogManager.info("uncommited software ver is "
							+ "\"" + this.getUncommitedVer() + "\"");
					break;
				case 2562304:
					this.setChannelAllocEnable(extractTlvList.get(tlvIdx)
							.getEbb().removeByte(), true);
					ControllerLogManager.info("channel alloc enable is "
							+ this.getChannelAllocEnable());
					break;
				case 2562560:
					this.setCapability(extractTlvList.get(tlvIdx)
							.getEbb().removeInt());
					ControllerLogManager.info("capability is "
							+ this.getCapability());
					break;
				}
			}

			// insertIntoDb deletes and rewrites the whole row, so every stored column reflects the
			// object after this parse, not only the TLVs that were received.
			if (DbConnectionMgr.isUseDbFlag() && con != null) {
				this.insertIntoDb(con, uniqueId);
			}

		} catch (Exception exp) {
			ControllerLogManager.error(exp);
			throw new ControllerException(exp.getMessage(), exp);
		}
	}

	/**
	 * Removes rows keyed by uniqueId from both ControllerMiscConfig and ApMiscBssidConfig.
	 * Deleting zero rows is not an error.
	 */
	public void deleteFromDb(Connection dbCon, int uniqueId)
			throws ControllerException {

		try {
			PreparedStatement deleteStmt = dbCon
					.prepareStatement("delete from ControllerMiscConfig where cUniqueId = ?");

			deleteStmt.setInt(1, uniqueId);

			deleteStmt.executeUpdate();

			deleteStmt.close();
			
			PreparedStatement deleteStmt1 = dbCon
					.prepareStatement("delete from ApMiscBssidConfig where apSerialInt = ?");

			deleteStmt1.setInt(1, uniqueId);

			deleteStmt1.executeUpdate();

			deleteStmt1.close();

		} catch (Exception exp) {
			ControllerLogManager.error(exp);
			throw new ControllerException(exp.getMessage(), exp);
		}
	}

	/**
	 * Deletes first and then inserts, so repeated calls leave a single ControllerMiscConfig row
	 * for uniqueId. This also removes ApMiscBssidConfig rows for that id, through deleteFromDb.
	 * uncommitedVer, capability, uptime and the reset fields are not stored. chgStatus is not
	 * changed.
	 */
	public void insertIntoDb(Connection dbCon, int uniqueId)
			throws ControllerException {

		try {
			this.deleteFromDb(dbCon, uniqueId);

			PreparedStatement insertStmt = dbCon
					.prepareStatement("insert into ControllerMiscConfig (cUniqueId, "
							+ "controllerMac, serialNo, swVersion, lastSetConfigTime,"
							+ "tlvVersion, statsRefreshInterval, location, phyLocX, "
							+ "phyLocY, phyLocA, nodeMemSize, nodeFlashSize, rolloverVer,"
							+ "intModelNo, modelNo, prodSubId, bootVer, channelAllocEnable) "
							+ "values (?, ?, ?, ?, ?, ?, ?, ?, "
							+ "?, ?, ?, ?, ?, ?, ?, ?, "
							+ "?, ?, ?)");

			insertStmt.setInt(1, uniqueId);
			insertStmt.setString(2, this.controllerMac);
			insertStmt.setString(3, this.serialNo);
			insertStmt.setString(4, this.swVersion);
			insertStmt.setLong(5, this.lastSetConfigTime);
			insertStmt.setInt(6, this.tlvVersion);
			insertStmt.setInt(7, this.statsRefreshInterval);
			insertStmt.setString(8, this.location);
			insertStmt.setInt(9, this.phyLocX);
			insertStmt.setInt(10, this.phyLocY);
			insertStmt.setInt(11, this.phyLocA);

			insertStmt.setInt(12, this.nodeMemSize);
			insertStmt.setInt(13, this.nodeFlashSize);
			insertStmt.setString(14, this.rolloverVer);
			insertStmt.setInt(15, this.intModelNo);
			insertStmt.setString(16, this.modelNo);
			insertStmt.setInt(17, this.prodSubId);
			insertStmt.setString(18, this.bootVer);
			// The byte is widened to short for the column. queryDb narrows it back with a (byte)
			// cast.
			insertStmt.setShort(19, this.channelAllocEnable);

			insertStmt.executeUpdate();

			insertStmt.close();

		} catch (Exception exp) {
			ControllerLogManager.error(exp);
			throw new ControllerException(exp.getMessage(), exp);
		}
	}

	/**
	 * Writes only the columns whose bits are set, always stamping dateTime with the current time.
	 * It does nothing when the mask is zero. If only bits without a column are set, just dateTime
	 * is updated. The mask is left as it is.
	 */
	public void updateDb(Connection dbCon, int uniqueId)
			throws ControllerException {

		try {

			if (this.chgStatus != 0) {
				StringBuffer updateQueryBuff = new StringBuffer(
						"update ControllerMiscConfig set");

				// Numbers are written straight into the SQL text, while location, being free text,
				// goes in as a bind parameter. Every clause ends with a comma, which is valid
				// because the dateTime clause always follows.
				if ((chgStatus & 0x40) != 0) {
					updateQueryBuff.append(" statsRefreshInterval = "
							+ this.statsRefreshInterval + ",");
				}
				if ((chgStatus & 0x80000) != 0) {
					updateQueryBuff.append(" location = ?,");
				}
				if ((chgStatus & 0x80) != 0) {
					updateQueryBuff.append(" phyLocX = " + this.phyLocX + ",");
				}
				if ((chgStatus & 0x100) != 0) {
					updateQueryBuff.append(" phyLocY = " + this.phyLocY + ",");
				}
				if ((chgStatus & 0x200) != 0) {
					updateQueryBuff.append(" phyLocA = " + this.phyLocA + ",");
				}
				
				if ((chgStatus & 0x1000000) != 0) {
					updateQueryBuff.append(" channelAllocEnable = " + this.channelAllocEnable + ",");
				}
				
				if ((chgStatus & 0x10000) != 0) {
					updateQueryBuff.append(" lastSetConfigTime =  " + this.lastSetConfigTime + ",");
				}
				
				// change flags other than these are not stored in the db table
				
				updateQueryBuff.append(" dateTime = ? where cUniqueId = "+uniqueId);

				PreparedStatement updateStmt = dbCon
						.prepareStatement(updateQueryBuff.toString());
				// Bind positions depend on which clauses were added. Example: with 0x40 and
				// 0x80000 set, the SQL is "set statsRefreshInterval = 30, location = ?, dateTime =
				// ? where cUniqueId = 7", so location binds at 1 and the timestamp at 2. Without
				// location, the timestamp is at 1.
				int paramIdx = 1;
				if ((chgStatus & 0x80000) != 0) {
					updateStmt.setString(paramIdx++, this.location);
				}
				Timestamp timeToBeInserted = new Timestamp(Calendar.getInstance().getTimeInMillis());
				updateStmt.setTimestamp(paramIdx, timeToBeInserted );

				updateStmt.executeUpdate();
				updateStmt.close();
			}
		} catch (Exception exp) {
			ControllerLogManager.error(exp);
			throw new ControllerException(exp.getMessage(), exp);
		}

	}

	/**
	 * Loads the stored row for uniqueId by assigning fields directly, bypassing the setters, so
	 * chgStatus is unchanged. If no row exists, the fields keep their current values. If several
	 * rows match, the last one read wins.
	 */
	public void queryDb(Connection dbCon, int uniqueId, int dbOpsReturnSpec)
			throws ControllerException {
		try {
			PreparedStatement selectAPStmt = dbCon
					.prepareStatement(
							"select controllerMac, serialNo, swVersion, lastSetConfigTime,"
									+ "tlvVersion, statsRefreshInterval, location, phyLocX, phyLocY, phyLocA,"
									+ "nodeMemSize, nodeFlashSize, rolloverVer, intModelNo, modelNo, prodSubId,"
									+ "bootVer, channelAllocEnable from ControllerMiscConfig where cUniqueId = ?",
							ResultSet.TYPE_SCROLL_INSENSITIVE,
							ResultSet.CONCUR_READ_ONLY);

			selectAPStmt.setInt(1, uniqueId);

			ResultSet resultSet = selectAPStmt.executeQuery();

			while (resultSet.next()) {
				this.controllerMac = resultSet.getString("controllerMac");
				this.serialNo = resultSet.getString("serialNo");
				this.swVersion = resultSet.getString("swVersion");
				this.lastSetConfigTime = resultSet.getLong("lastSetConfigTime");
				this.tlvVersion = resultSet.getInt("tlvVersion");
				this.statsRefreshInterval = resultSet
						.getInt("statsRefreshInterval");
				this.location = resultSet.getString("location");
				this.phyLocX = resultSet.getInt("phyLocX");
				this.phyLocY = resultSet.getInt("phyLocY");
				this.phyLocA = resultSet.getInt("phyLocA");
				this.nodeMemSize = resultSet.getInt("nodeMemSize");
				this.nodeFlashSize = resultSet.getInt("nodeFlashSize");
				this.rolloverVer = resultSet.getString("rolloverVer");
				this.intModelNo = resultSet.getInt("intModelNo");
				this.modelNo = resultSet.getString("modelNo");
				this.prodSubId = resultSet.getInt("prodSubId");
				this.bootVer = resultSet.getString("bootVer");
				// Read as short and narrowed to byte, matching the setShort used when inserting.
				this.channelAllocEnable = (byte) resultSet
						.getShort("channelAllocEnable");
			}

			resultSet.close();
			selectAPStmt.close();

		} catch (Exception exp) {
			ControllerLogManager.error(exp);
			throw new ControllerException(exp.getMessage(), exp);
		}
	}

	/**
	 * Returns status false with a message only when location is flagged as changed and is longer
	 * than 512 chars. The limit counts UTF-16 chars, not the 64-byte UTF-8 limit applied in
	 * createTlvs. All other cases return true.
	 */
	public ControllerResult validateControllerMiscConfig() {

		ControllerResult apResult = new ControllerResult();

		apResult.setReturnStatus(false);

		if ((chgStatus & 0x80000) != 0 && this.getLocation().length()> 512) {
			apResult.setReturnMessage("HotSwitch Location " + this.getLocation()
					+ " for node " + this
					+ " must be 512 characters or less.");

			return apResult;
		}

		apResult.setReturnStatus(true);

		return apResult;
	}

	public String getUncommitedVer() {
		return uncommitedVer;
	}

	public void setUncommitedVer(String uncommitedVer) {
		this.uncommitedVer = uncommitedVer;
	}

	public byte getChannelAllocEnable() {
		return channelAllocEnable;
	}

	/**
	 * Raises 0x1000000 on a local change. That bit produces a byte TLV in the gs 1 branch of
	 * createTlvs and a channelAllocEnable column update in updateDb.
	 */
	public void setChannelAllocEnable(byte channelAllocEnable, boolean fromDb) {
		if(this.channelAllocEnable != channelAllocEnable){
			this.channelAllocEnable = channelAllocEnable;
			if(!fromDb)
				this.chgStatus |= 0x1000000;
		}
	}


	public void setChannelAllocEnable(byte channelAllocEnable) {
		this.setChannelAllocEnable(channelAllocEnable, false);
	}
	
	public int getCapability() {
		return capability;
	}

	/**
	 * Untracked: set only from parsed TLVs, with no change bit, and not written by insertIntoDb.
	 */
	public void setCapability(int capability) {
		this.capability = capability;
	}
}
