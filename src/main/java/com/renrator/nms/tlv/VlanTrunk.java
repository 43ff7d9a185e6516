/*
 * Holds the VLAN trunk settings of one index (trunk, mgmtFlag, mgmtId, nativeVlanId) with a change
 * mask. createTlvs encodes them as a group of sub-TLVs into the buffer of a TlvCreate, and
 * parseTlvs decodes such a group into the array from tlvParser.getSc().getVt(). Every tracked
 * setter sets the same bit 2, so any single change makes createTlvs send all of these values
 * together. Unlike VlanConfig, the index travels zero-based, and after a send the database row is
 * updated rather than inserted or deleted; parsing inserts.
 */
package com.renrator.nms.tlv;

import com.renrator.nms.database.DbConnectionMgr;
import com.renrator.nms.database.DbOperations;
import com.renrator.nms.database.util.syscfg.NmsNodeDeleteOperations;
import com.renrator.nms.database.util.syscfg.NmsNodeInsertOperations;
import com.renrator.nms.database.util.syscfg.NmsNodeSelectOperations;
import com.renrator.nms.database.util.syscfg.NmsNodeUpdateOperations;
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

public class VlanTrunk implements TlvConstants, Serializable, DbOperations, TlvCreateParseOperations{
	/**
	 * Starts at -1; setIfIndex stores without touching chgStatus, unlike the other setters.
	 */
	private byte ifIndex=-1;
	private byte trunk=0;
	private byte mgmtFlag;
	private short mgmtId=0;
	/**
	 * The setters here only ever set bit 2, and createTlvs emits the field entries only when that
	 * bit is present.
	 */
	private int chgStatus;
	private short nativeVlanId;

	public VlanTrunk()
	{
		mgmtFlag = 0;
		// Native VLAN id defaults to 1 while mgmtId and trunk default to 0.
		nativeVlanId = 1;

		chgStatus = 0;

		BeanInfo info;
		try {
			info = Introspector.getBeanInfo(this.getClass());
			PropertyDescriptor propDescriptors [] = info.getPropertyDescriptors();
			for (int count = 0; count < propDescriptors.length; count++) {
				PropertyDescriptor pd = propDescriptors[count];
				if (pd.getName().equals("chgStatus")) {
					pd.setValue("transient", Boolean.TRUE);
				}
			}
		} catch (IntrospectionException e) {
			e.printStackTrace();
		}
	}

	public byte getTrunk() {
		return (trunk);
	}

	public void setTrunk(byte trunk, boolean init) {
		// Only a real change marks the mask, and trunk, mgmtFlag, mgmtId and nativeVlanId all
		// share bit 2; init true stores without marking.
		if (trunk != this.trunk) {
			this.trunk = trunk;
			if (!init) {
				chgStatus |= 2;
			}
		}
	}

	public void setTrunk(byte trunk) {
		setTrunk(trunk,false);
	}

	/**
	 * @return Returns the chgStatus.
	 */
	public int getChgStatus() {
		return chgStatus;
	}

	/**
	 * @return Returns the mgmtFlag.
	 */
	public byte getMgmtFlag() {
		return mgmtFlag;
	}

	/**
	 * @param mgmtFlag The mgmtFlag to set.
	 */
	public void setMgmtFlag(byte mgmtFlag, boolean init) {
		if (mgmtFlag != this.mgmtFlag) {
			this.mgmtFlag = mgmtFlag;
			if (!init) {
				chgStatus |= 2;
			}
		}
	}

	/**
	 * @param mgmtFlag The mgmtFlag to set.
	 */
	public void setMgmtFlag(byte mgmtFlag) {
		setMgmtFlag(mgmtFlag,false);
	}

	/**
	 * @return Returns the mgmtId.
	 */
	public short getMgmtId() {
		return mgmtId;
	}

	/**
	 * @param mgmtId The mgmtId to set.
	 */
	public void setMgmtId(short mgmtId, boolean init) {
		if (mgmtId != this.mgmtId) {
			this.mgmtId = mgmtId;
			if (!init) {
				chgStatus |= 2;
			}
		}
	}

	/**
	 * @param mgmtId The mgmtId to set.
	 */
	public void setMgmtId(short mgmtId) {
		setMgmtId(mgmtId,false);
	}

	/**
	 * @param chgStatus The chgStatus to set.
	 */
	public void setChgStatus(int chgStatus) {
		this.chgStatus = chgStatus;
	}

	/**
	 * @return Returns the ifIndex.
	 */
	public byte getIfIndex() {
		return ifIndex;
	}

	/**
	 * @param ifIndex The ifIndex to set.
	 */
	public void setIfIndex(byte ifIndex) {
		// Not tracked: createTlvs sends its own index argument, not this field.
		this.ifIndex = ifIndex;
	}

	/* (non-Javadoc)
	 * @see com.renrator.nms.database.DbOperations#deleteFromDb(java.sql.Connection, int)
	 */
	public void deleteFromDb(Connection conn, int id) throws NmsException {
		NmsNodeDeleteOperations.deleteFromDb(this, conn, id);
	}

	/* (non-Javadoc)
	 * @see com.renrator.nms.database.DbOperations#insertIntoDb(java.sql.Connection, int)
	 */
	public void insertIntoDb(Connection conn, int id) throws NmsException {
		NmsNodeInsertOperations.insertIntoDb(this, conn, id);
	}

	/* (non-Javadoc)
	 * @see com.renrator.nms.database.DbOperations#updateDb(java.sql.Connection, int)
	 */
	public void updateDb(Connection conn, int id) throws NmsException {
		NmsNodeUpdateOperations.updateDb(this, conn, id);
	}

	/* (non-Javadoc)
	 * @see com.renrator.nms.database.DbOperations#queryDb(java.sql.Connection, int, int)
	 */
	public void queryDb(Connection conn, int id, int nodeId) throws NmsException {
		NmsNodeSelectOperations.queryDb(this, conn, id, nodeId);
	}

	/* (non-Javadoc)
	 * @see com.renrator.nms.tlv.TlvCreateParseOperations#createTlvs(int, java.util.ArrayList, com.renrator.nms.tlv.TlvCreate, java.sql.Connection)
	 */
	public boolean createTlvs(int version, ArrayList<InsertTlvStruct> lisTlv, TlvCreate tlvCreate, Connection conn)
			throws NmsException {
		return true;
	}

	/* (non-Javadoc)
	 * @see com.renrator.nms.tlv.TlvCreateParseOperations#createTlvs(int, java.util.ArrayList, com.renrator.nms.tlv.TlvCreate, java.sql.Connection, int)
	 */
	public boolean createTlvs(int version, ArrayList<InsertTlvStruct> lisTlv, TlvCreate tlvCreate, Connection conn,
			int i) throws NmsException {
		// Returns true with no output when the mask is zero; otherwise entry 0 is the header and
		// entry 1 the index. With bit 2 set, mgmtId, mgmtFlag, the optional native VLAN id and
		// trunk follow. Example: with native VLAN the entries run 0 to 5 and idx ends at 6,
		// without it 5; a nonzero mask lacking bit 2 yields only header and index, idx 2. lisTlv
		// must start empty because entries are addressed from 0.
		int offset;
		short tlvIdx;
		short idx;
		int added = 0;

		byte check;

		check = tlvCreate.getGs();

		if (getChgStatus() != 0) {
			if (check == 1) {
				SetLogManager.info("VLAN Trunk config changed on " + version);
			}

			tlvIdx = 0;
			lisTlv.add(new InsertTlvStruct());
			lisTlv.get(tlvIdx).setTlvType(2097152);
			lisTlv.get(tlvIdx).setTlvValueType((byte) 0);

			idx = 1;
			lisTlv.add(new InsertTlvStruct());
			lisTlv.get(idx).setTlvType(2097408);
			lisTlv.get(idx).setTlvValueType((byte) 3);
			// Sent zero-based as given; parseTlvs accepts 0 up to array length minus 1 and uses it
			// directly as the array index.
			lisTlv.get(idx).setBTlvValue((byte)i);

			idx = 2;
			lisTlv.add(new InsertTlvStruct());
			if ((getChgStatus() & 2) != 0) {
				lisTlv.get(idx).setTlvType(2097920);
				lisTlv.get(idx).setTlvValueType((byte) 2);
				lisTlv.get(idx).setSTlvValue(getMgmtId());

				idx = 3;
				lisTlv.add(new InsertTlvStruct());
				lisTlv.get(idx).setTlvType(2098176);
				lisTlv.get(idx).setTlvValueType((byte) 3);
				lisTlv.get(idx).setBTlvValue(getMgmtFlag());

				idx = 4;
				lisTlv.add(new InsertTlvStruct());
				// native VLAN is only sent for some node types and TLV versions
				if(NodeSysConfig.checkTlvVersionAndNodeType(tlvCreate.getSc().getOc().getTlvVersion(),
						tlvCreate.getSc().getOc().getTlvProdId()) == 3 ||
						NodeSysConfig.checkTlvVersionAndNodeType(tlvCreate.getSc().getOc().getTlvVersion(),
								tlvCreate.getSc().getOc().getTlvProdId()) == 4 ||
								tlvCreate.getSc().getOc().getTlvVersion()>=4 && NodeSysConfig.checkTlvVersionAndNodeType(tlvCreate.getSc().getOc().getTlvVersion(),
										tlvCreate.getSc().getOc().getTlvProdId()) == 2){
					// && binds tighter than ||, so the TLV version test of at least 4 limits only
					// result 2; results 3 and 4 include the native VLAN id for any version.
					lisTlv.get(idx).setTlvType(2098432);
					lisTlv.get(idx).setTlvValueType((byte) 2);
					lisTlv.get(idx).setSTlvValue(getNativeVlanId());

					idx++;
					lisTlv.add(new InsertTlvStruct());
				}
				
				lisTlv.get(idx).setTlvType(2097664);
				lisTlv.get(idx).setTlvValueType((byte) 3);
				lisTlv.get(idx).setBTlvValue(getTrunk());

				idx++;
				lisTlv.add(new InsertTlvStruct());
			}


			//init vtrunk_tlv header
			lisTlv.get(tlvIdx).setTlvLen(idx);

			// idx is both the header length and the entry count, counting the header but not the
			// empty struct appended after the last filled entry.
			TlvInsert tlvInsertObj = new TlvInsert(tlvCreate.getBb(), tlvCreate.getOffset(), tlvCreate.getMaxBufLen(), lisTlv, idx, tlvCreate.getFirstTlv());

			if (!tlvInsertObj.startInsert()) {
				NmsLogManager.getLogger().severe("error inserting tlvs for vlan trunk " + tlvCreate.getOffset() + " numTlvs " + idx);
				return false;
			}

			// added starts at 0, so tlvCreate's offset and length both become the value
			// getOffsetLength returns, narrowed to short.
			offset = tlvInsertObj.getOffsetLength();
			added = added + offset;
			tlvCreate.setOffset((short) added);
			tlvCreate.setLength(tlvCreate.getOffset());

			// getGs() 0 clears the mask; 1 keeps it, ORs bit 8 into the change status of
			// getSc().getMm() and, with the database flag, updates the existing row; any other
			// value changes nothing.
			if (check == 0) {
				setChgStatus(0);
			}
			else if (check == 1) {
				tlvCreate.getSc().getMm().setChgStatus(
						tlvCreate.getSc().getMm().getChgStatus() | 8);
				
				if(DbConnectionMgr.isUseDbFlag()){	
					updateDb(conn, version);
				}	
			}
		}
		return (true);
	}


	/* (non-Javadoc)
	 * @see com.renrator.nms.tlv.TlvCreateParseOperations#parseTlvs(int, java.util.ArrayList, com.renrator.nms.tlv.TlvParser, java.sql.Connection)
	 */
	public void parseTlvs(int version, ArrayList<ExtractTlvStruct> lisTlv, TlvParser tlvParser, Connection conn) throws NmsException {

		// tlvIdx starts at -1, so any sub-entry before the index entry aborts with a log and no
		// database write. The index must fall in 0 up to array length minus 1. Values are stored
		// with init true, so parsing sets no change bits. The final insert targets the element of
		// the last index seen and is skipped when none was seen, for example when numTlvs is 1 or
		// less.
		int i;
		byte tlvIdx = -1;
		

			for (i = 1; i < tlvParser.getNumTlvs(); i++) {
				if (lisTlv.get(i).getTlvType() != 2097408 && tlvIdx < 0) {
					NmsLogManager.getLogger().severe("vtrunk idx missing in VTRUNK_TLV");
					return;
				}
				switch (lisTlv.get(i).getTlvType()) {
					case 2097408:
						tlvIdx = lisTlv.get(i).getEbb().removeByte();
						if (tlvIdx < 0 || tlvIdx >= tlvParser.getSc().getVt().length) {
							NmsLogManager.getLogger().severe("invalid vtrunk idx " + tlvIdx + " in VTRUNK_TLV");
							return;
						}
						tlvParser.getSc().getVt()[tlvIdx].setIfIndex(tlvIdx);
						NmsLogManager.getLogger().fine("vtrunk idx is "+ tlvIdx);
						break;
					case 2097920:
						tlvParser.getSc().getVt()[tlvIdx].setMgmtId(lisTlv.get(i).getEbb().removeShort(), true);
						NmsLogManager.getLogger().fine("vtrunk mgmtId is "+ tlvParser.getSc().getVt()[tlvIdx].getMgmtId());
						break;
					case 2098176:
						tlvParser.getSc().getVt()[tlvIdx].setMgmtFlag(lisTlv.get(i).getEbb().removeByte(), true);
						NmsLogManager.getLogger().fine("vtrunk mgmtFlag is "+ tlvParser.getSc().getVt()[tlvIdx].getMgmtFlag());
						break;
					case 2097664:
						tlvParser.getSc().getVt()[tlvIdx].setTrunk(lisTlv.get(i).getEbb().removeByte(), true);
						NmsLogManager.getLogger().fine("vtrunk trunk is "+ tlvParser.getSc().getVt()[tlvIdx].getTrunk());
						break;
					case 2098432:
						tlvParser.getSc().getVt()[tlvIdx].setNativeVlanId(lisTlv.get(i).getEbb().removeShort(), true);
						NmsLogManager.getLogger().fine("vtrunk nativeId is "+ tlvParser.getSc().getVt()[tlvIdx].getNativeVlanId());
						break;
					default:
						NmsLogManager.getLogger().severe("unknown sub-type in VTRUNK_TLV");
						break;
				} // switch end
				
			} // for end
			if(DbConnectionMgr.isUseDbFlag() && tlvIdx >= 0){
				tlvParser.getSc().getVt()[tlvIdx].insertIntoDb(conn, version);
			}
	}
	/**
	 * @return Returns the nativeVlanId.
	 */
	public short getNativeVlanId() {
		return nativeVlanId;
	}
	/**
	 * @param nativeVlanId The nativeVlanId to set.
	 */
	public void setNativeVlanId(short nativeVlanId, boolean init) {
		// Shares bit 2 with the other tracked setters; init true stores without marking.
		if(nativeVlanId!=this.nativeVlanId){
			this.nativeVlanId = nativeVlanId;
			if (!init) {
				chgStatus |= 2;
			}
		}
	}
	/**
	 * @param nativeVlanId The nativeVlanId to set.
	 */
	public void setNativeVlanId(short nativeVlanId) {
		setNativeVlanId(nativeVlanId,false);
	}
}
