/*
 * Holds one radio's CA settings (interface index, mode, channel, channel width) and tracks which
 * of them changed in a bit mask. It moves those settings between this object, a TLV buffer and the
 * database. createTlvs writes a header entry plus sub-entries into the TlvCreate buffer when
 * changes are pending or a radio config 2 request is flagged, then clears the mask. parseTlvs
 * reads sub-entries into the matching element of the system config's CA array without marking
 * changes, then stores that element. The four database methods pass this object to the Leo node
 * operation classes.
 */
package com.renrator.nms.tlv;

import com.renrator.nms.database.DbConnectionMgr;
import com.renrator.nms.database.DbOperations;
import com.renrator.nms.database.util.syscfg.LeoNodeDeleteOperations;
import com.renrator.nms.database.util.syscfg.LeoNodeInsertOperations;
import com.renrator.nms.database.util.syscfg.LeoNodeSelectOperations;
import com.renrator.nms.database.util.syscfg.LeoNodeUpdateOperations;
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

public class CANodeRadioConfig implements TlvConstants, Serializable, DbOperations,TlvCreateParseOperations {


	private byte ifIndex;
	private byte	mode;
	private short chan;
	private byte    chbw;

	/**
	 * Bit mask of pending changes: 1 for mode, 2 for channel and 4 for channel width. ifIndex
	 * changes are not tracked. createTlvs reads the mask to decide whether to send, and resets it
	 * to 0.
	 */
	private int chgStatus = 0;


	public CANodeRadioConfig() {
		super();

		try {
			/*
			 * mark the chgStatus property as transient.
			 */
			BeanInfo info = Introspector.getBeanInfo(this.getClass());
			PropertyDescriptor[] fields = info.getPropertyDescriptors();
			for (int i = 0, n = fields.length; i < n; ++i) {
				PropertyDescriptor field = fields[i];
				if(field.getName().equals("chgStatus")) {
					// Tags the chgStatus property descriptor with the transient attribute, which
					// java.beans.XMLEncoder honours by not writing that property.
					field.setValue("transient", Boolean.TRUE);
				}
			}
		} catch (IntrospectionException e) {
			e.printStackTrace();
		}



	}
	public byte getMode() {
		return mode;
	}

	public void setMode(byte mode, boolean skipChgStatus) {
		// The bit is set only when the value differs, so setting the same mode twice leaves
		// chgStatus untouched. Passing skipChgStatus true stores the value without marking it,
		// which parseTlvs does for parsed values.
		if (mode != this.mode) {
			this.mode = mode;
			if (skipChgStatus == false)
				chgStatus |= 1;
		}
	}

	public void setMode(byte mode) {
		this.setMode(mode, false);
	}

	public int getChgStatus() {
		return chgStatus;
	}

	public void setChgStatus(int chgStatus) {
		this.chgStatus = chgStatus;
	}
	public short getChan() {
		return chan;
	}

	public void setChan(short chan) {
		this.setChan(chan,false);
	}
	public void setChan(short chan, boolean skipChgStatus) {
		if (chan != this.chan) {
			this.chan = chan;
			if (skipChgStatus == false)
				chgStatus |= 2;
		}
	}

	public byte getChbw() {
		return chbw;
	}

	public void setChbw(byte chbw) {
		this.setChbw(chbw,false);
	}

	public void setChbw(byte chbw, boolean skipChgStatus) {
		if (chbw != this.chbw) {
			this.chbw = chbw;
			if (skipChgStatus == false)
				chgStatus |= 4;
		}
	}

	public byte getIfIndex() {
		return ifIndex;
	}

	/**
	 * Unlike the other setters, this one never touches chgStatus.
	 */
	public void setIfIndex(byte ifIndex) {
		this.ifIndex = ifIndex;

	}

	@Override
	public void deleteFromDb(Connection connection, int nodeId) throws NmsException {

		LeoNodeDeleteOperations.deleteFromDb(this, connection, nodeId);

	}
	@Override
	public void insertIntoDb(Connection connection, int nodeId) throws NmsException {

		LeoNodeInsertOperations.insertIntoDb(this, connection, nodeId);

	}
	@Override
	public void updateDb(Connection connection, int nodeId) throws NmsException {

		LeoNodeUpdateOperations.updateDb(this, connection, nodeId);

	}
	@Override
	public void queryDb(Connection connection, int nodeId, int leoTbl) throws NmsException {
		LeoNodeSelectOperations.queryDb( this, connection, nodeId, leoTbl);

	}
	@Override
	public boolean createTlvs(int nodeId, ArrayList<InsertTlvStruct> insertTlvStruct, TlvCreate tlvCreate, Connection connection) throws NmsException {

		int tlvType;
		short numTlvs;
		short index ;
		byte gs;

		gs = tlvCreate.getGs();

		// Example: changing mode from 0 to 2 gives chgStatus 1, so with gs 1 the full set of
		// entries is built below.
		if (gs == 1 && getChgStatus() != 0) {

			SetLogManager.info("CA Mode config changed on "+nodeId);

			index = 0;

			// Entry 0 is the container entry with value type 0; its length field is later set to
			// the entry count.
			insertTlvStruct.add(new InsertTlvStruct());

			tlvType = 4915200;

			insertTlvStruct.get(index).setTlvType(tlvType);
			insertTlvStruct.get(index).setTlvValueType((byte) 0);
			index = (short) (index + 1);



			insertTlvStruct.add(new InsertTlvStruct());
			tlvType = 4915456;

			insertTlvStruct.get(index).setTlvType(tlvType);
			insertTlvStruct.get(index).setTlvValueType((byte) 3);
			insertTlvStruct.get(index).setBTlvValue(getIfIndex());
			index = (short) (index + 1);


			insertTlvStruct.add(new InsertTlvStruct());
			tlvType = 4916224;

			insertTlvStruct.get(index).setTlvType(tlvType);
			insertTlvStruct.get(index).setTlvValueType((byte) 3);
			insertTlvStruct.get(index).setBTlvValue(getChbw());
			index = (short) (index + 1);

			insertTlvStruct.add(new InsertTlvStruct());
			tlvType = 4915712;

			insertTlvStruct.get(index).setTlvType(tlvType);
			insertTlvStruct.get(index).setTlvValueType((byte) 3);
			insertTlvStruct.get(index).setBTlvValue(getMode());
			index = (short) (index + 1);

			insertTlvStruct.add(new InsertTlvStruct());
			tlvType = 4915968;

			insertTlvStruct.get(index).setTlvType(tlvType);
			insertTlvStruct.get(index).setTlvValueType((byte) 2);
			insertTlvStruct.get(index).setSTlvValue(getChan());
			index = (short) (index + 1);

			insertTlvStruct.add(new InsertTlvStruct());

			// index is 5 here (header plus ifIndex, chbw, mode and chan), so the header's length
			// becomes 5.
			numTlvs = index;
			insertTlvStruct.get(0).setTlvLen(numTlvs);

			// TlvInsert writes the entries into the shared buffer at the current offset, bounded
			// by the maximum buffer length.
			TlvInsert tlvInsert = new TlvInsert(tlvCreate.getBb(), tlvCreate.getOffset(),tlvCreate.getMaxBufLen(),insertTlvStruct, numTlvs,
			tlvCreate.getFirstTlv());
			boolean ret = tlvInsert.startInsert();

			if (ret == false) {

				NmsLogManager.getLogger().severe("error inserting tlvs for ca mode "+tlvCreate.getOffset()+" numTlvs "+numTlvs);
				// Returning here skips the clearing steps below, so chgStatus stays set and the
				// changes remain pending.
				return false;
			}

			// Advancing the offset lets the next writer append after these entries; the length
			// then mirrors the new end.
			tlvCreate.setOffset(tlvInsert.getOffsetLength());

			tlvCreate.setLength(tlvCreate.getOffset());
		} else if (gs == 0 && tlvCreate.getSc().getNodeRadioConfig2 == true) {
			/*
			 * send the CA radio config TLV when radio config 2 is requested,
			 * even if the CA mode has not changed.
			 */

			index = 0;

			insertTlvStruct.add(new InsertTlvStruct());

			tlvType = 4915200;

			insertTlvStruct.get(index).setTlvType(tlvType);
			insertTlvStruct.get(index).setTlvValueType((byte) 0);
			index = (short) (index + 1);

			insertTlvStruct.add(new InsertTlvStruct());
			// Only the header entry is written on this path, so numTlvs is 1.
			numTlvs = index;
			insertTlvStruct.get(0).setTlvLen(numTlvs);

			TlvInsert tlvInsert = new TlvInsert(tlvCreate.getBb(), tlvCreate.getOffset(),tlvCreate.getMaxBufLen(),insertTlvStruct, numTlvs,
			tlvCreate.getFirstTlv());
			boolean ret = tlvInsert.startInsert();

			if (ret == false) {

				NmsLogManager.getLogger().severe("error inserting tlvs for ca radio config "+tlvCreate.getOffset()+" numTlvs "+numTlvs);
				return false;
			}

			tlvCreate.setOffset(tlvInsert.getOffsetLength());

			tlvCreate.setLength(tlvCreate.getOffset());

			setChgStatus(0);

		}

		// With gs 0, any pending changes are discarded whether or not anything was written.
		if (gs == 0) {
			setChgStatus(0);
		}

		if (gs == 1) {

			// The gs 1 path clears chgStatus once the send and the database update are done.
			if (getChgStatus() != 0) {
				// Sets bit 4 in the chgStatus of the object that getMm() returns from the system
				// config, flagging that object as changed too.
				tlvCreate.getSc().getMm().setChgStatus(tlvCreate.getSc().getMm().getChgStatus() | 4);

				if (DbConnectionMgr.isUseDbFlag()) {


					updateDb(connection, nodeId);
				}
				// Cleared only after the update, so updateDb runs while the mask still records the
				// changes.
				setChgStatus(0);
			}
		}

		return true;
	}
	@Override
	public  void parseTlvs(int nodeId, ArrayList<ExtractTlvStruct> extractTlvStruct, TlvParser tlvParser, Connection connection) throws NmsException {


		byte boardIfIndex = 5; //default interface index
		// Parsed values go into the system config's CA array, not into this object. The element is
		// picked by mapping the current boardIfIndex to a radio number.
		LeoNodeSysConfig sysConfig = (LeoNodeSysConfig) tlvParser.getSc();

		//walk down the sub-TLVs of the CA radio config TLV

		for (int j = 1; j <tlvParser.getNumTlvs() ; j++) {


			// Entry 0 is skipped, matching the container entry that createTlvs puts first. The
			// ifIndex sub-entry should come before the others, because each later case uses
			// boardIfIndex to pick the element; until it is seen, the default 5 is used.
			switch (extractTlvStruct.get(j).getTlvType()) {

			case 4915456:
				boardIfIndex = extractTlvStruct.get(j).getEbb().removeByte();

				sysConfig.getCaNodeRadioConfig()[NodeSysConfig.getRadioNumGivenRadioIfIndex(boardIfIndex)].setIfIndex(boardIfIndex);
				NmsLogManager.getLogger().fine("ca mode idx is "+boardIfIndex);

				break;

			case 4915712:
				// skipChgStatus true keeps parsed values from being marked as changes to send
				// back.
				sysConfig.getCaNodeRadioConfig()[NodeSysConfig.getRadioNumGivenRadioIfIndex(boardIfIndex)].setMode(extractTlvStruct.get(j).getEbb().removeByte(),true);
				NmsLogManager.getLogger().fine("ca mode is "+sysConfig.getCaNodeRadioConfig()[NodeSysConfig.getRadioNumGivenRadioIfIndex(boardIfIndex)].getMode());
				break;

			case 4915968:
				sysConfig.getCaNodeRadioConfig()[NodeSysConfig.getRadioNumGivenRadioIfIndex(boardIfIndex)].setChan(extractTlvStruct.get(j).getEbb().removeShort(),true);

				NmsLogManager.getLogger().fine("ca chan is "+sysConfig.getCaNodeRadioConfig()[NodeSysConfig.getRadioNumGivenRadioIfIndex(boardIfIndex)].getChan());

				break;

			case 4916224:
				sysConfig.getCaNodeRadioConfig()[NodeSysConfig.getRadioNumGivenRadioIfIndex(boardIfIndex)].setChbw(extractTlvStruct.get(j).getEbb().removeByte(),true);
				NmsLogManager.getLogger().fine("ca chbw is "+sysConfig.getCaNodeRadioConfig()[NodeSysConfig.getRadioNumGivenRadioIfIndex(boardIfIndex)].getChbw());

				break;

			default:
				// Unknown sub-types are logged and skipped, and parsing goes on with the next
				// entry.
				NmsLogManager.getLogger().severe("unknown sub-type in CA_RADIO_CONFIG_TLV");
				break;
			}
		}

		if (DbConnectionMgr.isUseDbFlag()) {
			// Only the element for the last boardIfIndex seen is inserted into the database.
			sysConfig.getCaNodeRadioConfig()[NodeSysConfig.getRadioNumGivenRadioIfIndex(boardIfIndex)].insertIntoDb(connection,nodeId);
		}

	}
}
