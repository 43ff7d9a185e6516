/*
 * Holds per-node miscellaneous state (mobility scan state, FIPS state, image partition and
 * counters, MAC aging values, switch image version and a CaResultInfo) and converts it to and from
 * TLV records. Setters that take a change flag record pending changes as bits in chgStatus.
 * createTlvs reads those bits to choose which sub-TLVs to append to the outgoing buffer. parseTlvs
 * writes incoming sub-TLVs into the LeoMiscConfig owned by the parser's node config and then
 * stores that object, while the DB methods hand the object to the Leo node syscfg helper classes.
 */
package com.renrator.nms.tlv;

import com.renrator.nms.database.DbConnectionMgr;
import com.renrator.nms.database.DbOperations;
import com.renrator.nms.database.util.syscfg.LeoNodeDeleteOperations;
import com.renrator.nms.database.util.syscfg.LeoNodeInsertOperations;
import com.renrator.nms.database.util.syscfg.LeoNodeSelectOperations;
import com.renrator.nms.database.util.syscfg.LeoNodeUpdateOperations;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.NmsException;
import com.renrator.nms.util.NmsLogManager;
import com.renrator.nms.util.SetLogManager;

import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.Serializable;
import java.sql.Connection;
import java.util.ArrayList;

/**
 * Implements TlvCreateParseOperations for building and reading TLVs and DbOperations for
 * persistence; being Cloneable lets getClone make a shallow field copy through Object.clone.
 */
public class LeoMiscConfig implements TlvConstants, Serializable,
		DbOperations, TlvCreateParseOperations, Cloneable
{

	private byte mobilityScanState;
	private CaResultInfo caResult;
	/**
	 * Bitmask of pending changes that createTlvs tests with bits 2, 4, 8 and 0x20; zero means
	 * there is nothing to send.
	 */
	private int chgStatus;
	private byte fipsState;
	private byte imgActvPartition;
	private byte imgStability; // persistent image stability
	private byte imgBootCount; // current boot count
	private byte imgSwitchCount; // image switch count
	private int macAgingInterval; // MAC aging check interval
	private int macAgingTime; // MAC aging time
	private String switchImgVer; // switch image version
	private int switchImgSvnRev; // switch image build number

	/**
	 * Marks the chgStatus bean property as transient in this class's bean info, so java.beans
	 * encoders such as XMLEncoder skip it. An IntrospectionException is only printed, and
	 * construction continues so caResult is still created.
	 */
	public LeoMiscConfig()
	{
		PropertyDescriptor[] objs;
		try {
			objs = Introspector.getBeanInfo(this.getClass())
					.getPropertyDescriptors();
			for (int i = 0; i < objs.length; i++) {
				PropertyDescriptor pd = null;
				pd = objs[i];

				if (pd.getName().equals("chgStatus")) {
					pd.setValue("transient", Boolean.TRUE);
				}
			}
		} catch (IntrospectionException e) {
			e.printStackTrace();
		}
		caResult = new CaResultInfo();
	}

	public byte getMobilityScanState()
	{
		return mobilityScanState;
	}

	/**
	 * Assigns and flags only when the value actually differs; with noChgFlag false it ORs bit 2
	 * into chgStatus so createTlvs will emit the mobility scan sub-TLV. For example, going from 0
	 * to 1 sets bit 2, and a second call with 1 changes nothing. parseTlvs passes true so values
	 * read from the device are not queued to be sent back.
	 */
	public void setMobilityScanState(byte mobilityScanState, boolean noChgFlag)
	{
		if (this.mobilityScanState != mobilityScanState) {
			this.mobilityScanState = mobilityScanState;
			// mark the mobility scan state as changed
			if (noChgFlag == false)
				this.chgStatus |= 2;
		}
	}
	
	/**
	 * Always flags the change for the next createTlvs.
	 */
	public void setMobilityScanState(byte mobilityScanState)
	{
		setMobilityScanState(mobilityScanState, false);
	}
	
	public byte getFipsState() {
		return fipsState;
	}

	public void setFipsState(byte fipsState) {
		this.fipsState = fipsState;
	}

	public int getChgStatus()
	{
		return chgStatus;
	}

	public void setChgStatus(int chgStatus)
	{
		this.chgStatus = chgStatus;
	}

	/**
	 * Returns true at once when chgStatus is zero. The gs action selects the branch: 1 writes the
	 * mobility scan value, and 0 writes empty sub-TLVs for each flagged bit. Any other action
	 * returns true having added only the header entries, with nothing written to the buffer.
	 */
	public boolean createTlvs(int nodeId, ArrayList<InsertTlvStruct> tlvInsList,
			TlvCreate tlvCreate, Connection conn) throws NmsException
	{
		byte act = tlvCreate.getGs();
		short numTlvs;

		try {
			if (this.getChgStatus() == 0) {
				return true;
			}

			/*
			 * first location is reserved for the tlv-length tlv
			 */
			numTlvs = 0;
			// Slot 0 is the header entry whose length is filled in later with the final entry
			// count.
			tlvInsList.add(new InsertTlvStruct()); // added
			tlvInsList.get(numTlvs).setTlvType(4128768);
			tlvInsList.get(numTlvs).setTlvValueType((byte) 0);
			numTlvs++; // tlv type
			// The list always stays one entry ahead of numTlvs, so index numTlvs is a blank slot
			// ready for the next sub-TLV.
			tlvInsList.add(new InsertTlvStruct()); // added

			if (act == 1) {

				SetLogManager.info("leo misc config changed on " + nodeId);

				// mobility scan state
				if ((this.getChgStatus() & 2) != 0
						&& tlvCreate.getSc().getOc().getTlvVersion() >= 5) {
					// Sent only when bit 2 is set and the node's TLV version is at least 5, as
					// value type 3 carrying the state byte; it then ORs 4 into the chgStatus of
					// the object returned by getSc().getMm().
					tlvInsList.get(numTlvs).setTlvType(4129280);
					tlvInsList.get(numTlvs).setTlvValueType((byte) 3);
					tlvInsList.get(numTlvs).setBTlvValue(
							this.getMobilityScanState());
					numTlvs++;
					tlvInsList.add(new InsertTlvStruct());
					tlvCreate.getSc().getMm()
							.setChgStatus(
									tlvCreate.getSc().getMm().getChgStatus()
											| 4);
				}

				// numTlvs counts the header too: with only the mobility entry added it is 2, and
				// the list holds 3 entries including the spare one.
				tlvInsList.get(0).setTlvLen(numTlvs);
				TlvInsert tlvIns = new TlvInsert(tlvCreate.getBb(),
						tlvCreate.getOffset(), tlvCreate.getMaxBufLen(),
						tlvInsList, numTlvs, tlvCreate.getFirstTlv());

				if (tlvIns.startInsert() == true) {
					// On success the offset moves to the end of the written data and the length is
					// set equal to it; the DB is then updated if the DB is in use.
					tlvCreate.setOffset(tlvIns.getOffsetLength());
					tlvCreate.setLength(tlvCreate.getOffset());
					if (DbConnectionMgr.isUseDbFlag() == true) {
						this.updateDb(conn, nodeId);
					}
				} else {
					NmsLogManager.getLogger().severe(
							"error inserting tlvs for Hybrid VLAN Config "
									+ tlvCreate.getOffset() + " numTlvs "
									+ numTlvs);
					// On failure the offset is left unchanged and the caller gets false.
					return false;
				}
			}
			else if (act == 0) {
				// Each flagged bit adds an empty-valued entry of its type, subject to a minimum
				// TLV version: bit 2 needs version 5, bit 8 needs version 8, bit 0x20 needs
				// version 14, and bit 4 has no version check. For example, chgStatus 0x0C on
				// version 7 adds only the bit 4 entry, giving numTlvs 2.
				if ((this.getChgStatus() & 2) != 0
						&& tlvCreate.getSc().getOc().getTlvVersion() >= 5) {
					tlvInsList.get(numTlvs).setTlvType(4129280);
					tlvInsList.get(numTlvs).setTlvValueType((byte) 0); // empty TLV
					numTlvs++;
					tlvInsList.add(new InsertTlvStruct());
				}

				if ((this.getChgStatus() & 8) != 0
						&& tlvCreate.getSc().getOc().getTlvVersion() >= 8) {
					tlvInsList.get(numTlvs).setTlvType(4131072);
					tlvInsList.get(numTlvs).setTlvValueType((byte) 0); // empty TLV
					numTlvs++;
					tlvInsList.add(new InsertTlvStruct());
				}

				if ((this.getChgStatus() & 0x20) != 0
						&& tlvCreate.getSc().getOc().getTlvVersion() >= 14) {
					tlvInsList.get(numTlvs).setTlvType(4131328);
					tlvInsList.get(numTlvs).setTlvValueType((byte) 0);
					numTlvs++;
					tlvInsList.add(new InsertTlvStruct());
				}

				if ((this.getChgStatus() & 4) != 0) {
					tlvInsList.get(numTlvs).setTlvType(4129536);
					tlvInsList.get(numTlvs).setTlvValueType((byte) 0); // empty TLV
					numTlvs++;
					tlvInsList.add(new InsertTlvStruct());
				}

				tlvInsList.get(0).setTlvLen(numTlvs);

				TlvInsert tlvIns = new TlvInsert(tlvCreate.getBb(),
						tlvCreate.getOffset(), tlvCreate.getMaxBufLen(),
						tlvInsList, numTlvs, tlvCreate.getFirstTlv());
				if (tlvIns.startInsert() == true) {
					tlvCreate.setOffset(tlvIns.getOffsetLength());
					tlvCreate.setLength(tlvCreate.getOffset());
					// Clearing every bit after a successful write makes the next call return
					// early.
					this.setChgStatus(0);
				} else {
					NmsLogManager.getLogger().severe(
							"error inserting tlvs for LeoMisc Config "
									+ tlvCreate.getOffset() + " numTlvs "
									+ numTlvs);
					return false;
				}
			}

			return true;
		} catch (Exception e) {
			NmsLogManager.getLogger().severe(e);
			// Any exception, including one from the DB update, is logged and rethrown as
			// NmsException with the same message.
			throw new NmsException(e.getMessage(), e);
		}
	}

	/**
	 * Accepts only LeoNodeSysConfig or LeoAceNodeSysConfig node configs and throws otherwise. Each
	 * payload is read from its own entry buffer: a byte for the mobility, FIPS and image entries,
	 * and an int for the CA entries. Values go into the node config's LeoMiscConfig rather than
	 * necessarily into this object.
	 */
	public void parseTlvs(int nodeId, ArrayList<ExtractTlvStruct> tlvParseList,
			TlvParser tlvParse, Connection conn) throws NmsException
	{
		int i = 1, type = 0;

		if ((tlvParse.getSc() instanceof LeoNodeSysConfig) == false
				&& (tlvParse.getSc() instanceof LeoAceNodeSysConfig) == false ) {
			throw new NmsException(
					"Invalid Information being processed in LesMiscConfig");
		}
		LeoNodeSysConfig mesh = null;
		LeoAceNodeSysConfig leoAceNodeSysConfig=null;
		NodeSysConfig sc = tlvParse.getSc();
		boolean isLeo = false, isLeoAce=false;
		if(sc instanceof LeoNodeSysConfig) {
			mesh=(LeoNodeSysConfig)sc;
			isLeo = true;
		}else if(sc instanceof LeoAceNodeSysConfig) {
			leoAceNodeSysConfig = (LeoAceNodeSysConfig)sc;
			isLeoAce=true;
		}

		// Starts at 1 to skip the header entry, and is bounded by the parser's count rather than
		// the list size.
		for (i = 1; i < tlvParse.getNumTlvs(); i++) {
			type = tlvParseList.get(i).getTlvType();

			switch (type) {
			case 4129280: { // mobility scan state
				byte mode = tlvParseList.get(i).getEbb().removeByte();
				NmsLogManager.getLogger().fine("Mobility Scan State is " + mode);
				if (isLeo) {
					// Passing true keeps a value read from the device from setting the change bit.
					mesh.getLeoMiscConfig().setMobilityScanState(mode, true);
				}else if (isLeoAce) {
					leoAceNodeSysConfig.getLeoMiscConfig().setMobilityScanState(mode, true);
				}
				break;
			}
			case 4129536: { // CA scan state
				// CA entries update the node config's CaResultInfo in place through getCaResult.
				int caState = tlvParseList.get(i).getEbb().removeInt();
				NmsLogManager.getLogger().fine("CA Scan State is " + caState);
				if (isLeo) {
					mesh.getLeoMiscConfig().getCaResult()
							.setCaResultState(caState);
				}else if (isLeoAce) {
					leoAceNodeSysConfig.getLeoMiscConfig().getCaResult()
					.setCaResultState(caState);
				}
				break;
			}
			case 4129792: { // CA scan last action
				int caAct = tlvParseList.get(i).getEbb().removeInt();
				NmsLogManager.getLogger().fine(
						"CA Scan Last Action is " + caAct);
				if (isLeo) {
					mesh.getLeoMiscConfig().getCaResult().setLastAction(caAct);
				}else if (isLeoAce) {
					leoAceNodeSysConfig.getLeoMiscConfig().getCaResult().setLastAction(caAct);
				}
				break;
			}
			case 4130048: { // CA scan current action
				int caAct = tlvParseList.get(i).getEbb().removeInt();
				NmsLogManager.getLogger().fine(
						"CA Scan Current Action is " + caAct);
				if (isLeo) {
					mesh.getLeoMiscConfig().getCaResult().setCurAction(caAct);
				}else if (isLeoAce) {
					leoAceNodeSysConfig.getLeoMiscConfig().getCaResult().setCurAction(caAct);
				}
				break;
			}
			case 4130304: { // CA scan error code
				int caError = tlvParseList.get(i).getEbb().removeInt();
				NmsLogManager.getLogger().fine
								("CA Scan Error Code is " + caError);
				if (isLeo) {
					mesh.getLeoMiscConfig().getCaResult()
							.setCaErrorCode(caError);
				}else if(isLeoAce) {
					leoAceNodeSysConfig.getLeoMiscConfig().getCaResult()
					.setCaErrorCode(caError);
				}
				break;
			}
			case 4130560: { // CA scan current action percentage
				int caPerc = tlvParseList.get(i).getEbb().removeInt();
				NmsLogManager.getLogger().fine(
						"CA Scan Current Action Percentage is " + caPerc);
				if (isLeo) {
					mesh.getLeoMiscConfig().getCaResult().setPercentage(caPerc);
				}else if(isLeoAce) {
					leoAceNodeSysConfig.getLeoMiscConfig().getCaResult().setPercentage(caPerc);
				}
				break;
			}
			case 4130816: { // CA scan current action duration
				int caDur = tlvParseList.get(i).getEbb().removeInt();
				NmsLogManager.getLogger().fine(
						"CA Scan Current Action Duration is " + caDur);
				if (isLeo) {
					mesh.getLeoMiscConfig().getCaResult().setDuration(caDur);
				}else if(isLeoAce) {
					leoAceNodeSysConfig.getLeoMiscConfig().getCaResult().setDuration(caDur);
				}
				break;
			}
			case 4131072: { // FIPS state
				byte fipsState = tlvParseList.get(i).getEbb().removeByte();
				NmsLogManager.getLogger().fine("FIPS State is " + fipsState);
				if (isLeo) {
					mesh.getLeoMiscConfig().setFipsState(fipsState);
				}else if(isLeoAce) {
					leoAceNodeSysConfig.getLeoMiscConfig().setFipsState(fipsState);
				}
				break;
			}
			case 4131328:{ // image active partition
				byte imgActvPartition = tlvParseList.get(i).getEbb().removeByte();
				NmsLogManager.getLogger().fine("Image Active Partition is " + imgActvPartition);
				if(isLeo) {
					mesh.getLeoMiscConfig().setImgActvPartition(imgActvPartition);
				}else if(isLeoAce) {
					leoAceNodeSysConfig.getLeoMiscConfig().setImgActvPartition(imgActvPartition);
				}
				break;
			}
			case 4131584:{ // image stability state
				byte imgStability = tlvParseList.get(i).getEbb().removeByte();
				NmsLogManager.getLogger().fine("Image Stability State is " + imgStability);
				if(isLeo) {
					mesh.getLeoMiscConfig().setImgStability(imgStability);
				}else if(isLeoAce) {
					leoAceNodeSysConfig.getLeoMiscConfig().setImgStability(imgStability);
				}
				break;
			}
			case 4131840:{ // image boot count
				byte imgBootCount = tlvParseList.get(i).getEbb().removeByte();
				NmsLogManager.getLogger().fine("Image Boot Count is " + imgBootCount);
				if(isLeo) {
					mesh.getLeoMiscConfig().setImgBootCount(imgBootCount);
				}else if(isLeoAce) {
					leoAceNodeSysConfig.getLeoMiscConfig().setImgBootCount(imgBootCount);
				}
				break;
			}
			case 4132096:{ // image switch count
				byte imgSwitchCount = tlvParseList.get(i).getEbb().removeByte();
				NmsLogManager.getLogger().fine("Image Swtich Count is " + imgSwitchCount);
				if(isLeo) {
					mesh.getLeoMiscConfig().setImgSwitchCount(imgSwitchCount);
				}else if(isLeoAce) {
					leoAceNodeSysConfig.getLeoMiscConfig().setImgSwitchCount(imgSwitchCount);
				}
				break;
			}
			// An unknown type is logged and skipped, and the loop continues with the next entry.
			default:
				NmsLogManager.getLogger().severe(
						"unknown sub-type in LEO_MISC_TLV");
			}
		}

		// Stores the node config's LeoMiscConfig after all entries have been applied.
		if (DbConnectionMgr.isUseDbFlag() == true) {
			try {
				DbOperations dbObj = null;
				if (isLeo) {
					dbObj = mesh.getLeoMiscConfig();
				} else if (isLeoAce) {
					dbObj = leoAceNodeSysConfig.getLeoMiscConfig();
				}
				dbObj.insertIntoDb(conn, nodeId);
			} catch (NmsException ne) {
				Debug.error(ne);
				Debug.print("Failed to persist LeoMiscConfig to DB.");
			}
		}

	}

	/**
	 * Each DB method passes this object and the node id to the matching static syscfg helper, and
	 * queryDb also passes the row index.
	 */
	public void deleteFromDb(Connection conn, int id) throws NmsException
	{
		LeoNodeDeleteOperations.deleteFromDb(this, conn, id);
	}

	public void insertIntoDb(Connection conn, int id) throws NmsException
	{
		LeoNodeInsertOperations.insertIntoDb(this, conn, id);
	}

	public void updateDb(Connection conn, int id) throws NmsException
	{
		LeoNodeUpdateOperations.updateDb(this, conn, id);
	}

	public void queryDb(Connection conn, int id, int index) throws NmsException
	{
		LeoNodeSelectOperations.queryDb(this, conn, id, index);
	}

	
	public CaResultInfo getCaResult()
	{
		return caResult;
	}

	public void setCaResult(CaResultInfo caResult)
	{
		this.caResult = caResult;
	}

	public byte getImgActvPartition() {
		return imgActvPartition;
	}

	public void setImgActvPartition(byte imgActvPartition) {
		this.imgActvPartition = imgActvPartition;
	}

	public byte getImgStability() {
		return imgStability;
	}

	public void setImgStability(byte imgStability) {
		this.imgStability = imgStability;
	}

	public byte getImgBootCount() {
		return imgBootCount;
	}

	public void setImgBootCount(byte imgBootCount) {
		this.imgBootCount = imgBootCount;
	}

	public byte getImgSwitchCount() {
		return imgSwitchCount;
	}

	public void setImgSwitchCount(byte imgSwitchCount) {
		this.imgSwitchCount = imgSwitchCount;
	}


	public int getMacAgingInterval() {
		return macAgingInterval;
	}

	public void setMacAgingInterval(int macAgingInterval) {
		this.macAgingInterval = macAgingInterval;
	}

	public int getMacAgingTime() {
		return macAgingTime;
	}

	public void setMacAgingTime(int macAgingTime) {
		this.macAgingTime = macAgingTime;
	}

	/**
	 * Takes the MAC aging interval and time of the given config.
	 */
	public void copyMacAgingFrom(LeoMiscConfig other) {
		setMacAgingInterval(other.getMacAgingInterval());
		setMacAgingTime(other.getMacAgingTime());
	}

	public String getSwitchImgVer() {
		return switchImgVer;
	}

	public void setSwitchImgVer(String switchImgVer) {
		this.switchImgVer = switchImgVer;
	}

	public int getSwitchImgSvnRev() {
		return switchImgSvnRev;
	}

	public void setSwitchImgSvnRev(int switchImgSvnRev) {
		this.switchImgSvnRev = switchImgSvnRev;
	}

	/**
	 * Object.clone copies fields shallowly, so the clone shares the same CaResultInfo instance; if
	 * cloning throws, the error is logged and null is returned.
	 */
	public LeoMiscConfig getClone() {
		LeoMiscConfig clone = null;
		try {
			clone = (LeoMiscConfig) clone();
		} catch (Exception e) {
			Debug.error(e);
		}
		return clone;
	}
}
