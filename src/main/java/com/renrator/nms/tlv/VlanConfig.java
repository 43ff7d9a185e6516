/*
 * Holds one VLAN interface setting (interface index, add flag, VLAN number, priority, tagged) with
 * a bit mask of the fields changed since it was last cleared. createTlvs encodes it as a group of
 * sub-TLVs into the buffer of a TlvCreate, and parseTlvs decodes such a group into the array from
 * tlvParser.getSc().getVc(). Each setter marks its own bit unless called with init true, so parsed
 * or bookkeeping values set no change bits. After a successful encode, getGs() decides whether the
 * mask is cleared or the entry is written to the database.
 */
package com.renrator.nms.tlv;

import com.renrator.nms.database.DbConnectionMgr;
import com.renrator.nms.database.DbOperations;
import com.renrator.nms.database.util.syscfg.NmsNodeDeleteOperations;
import com.renrator.nms.database.util.syscfg.NmsNodeInsertOperations;
import com.renrator.nms.database.util.syscfg.NmsNodeSelectOperations;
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

public class VlanConfig implements TlvConstants, Serializable, DbOperations, TlvCreateParseOperations{
	private byte ifIndex;
	private byte addFlag;
	private short vlanNo;
	private byte priority = -1;
	private byte tagged;
	/**
	 * Change mask: 1 ifIndex, 2 addFlag, 4 vlanNo, 8 priority, 0x10 tagged.
	 */
	private int chgStatus;

	public VlanConfig()
	{
		addFlag = -1;
		ifIndex = -1;
		vlanNo = -1;

		chgStatus = 0;

		// Marks the chgStatus bean property with the "transient" attribute, which java.beans
		// XMLEncoder honors by leaving it out of its output; an introspection failure is only
		// printed and construction still completes.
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

	public void setIfIndex(byte ifIndex, boolean init) {
		// A bit is set only when the value actually changes, so repeating the current value leaves
		// chgStatus alone; init true stores without marking, and the other setters follow the same
		// pattern.
		if (this.ifIndex != ifIndex) {
			this.ifIndex = ifIndex;
            if (!init) {
                chgStatus |= 1;
            }
		}
	}

	public void setIfIndex(byte ifIndex) {
		setIfIndex(ifIndex, false);
	}

	public byte getIfIndex() {
		return (ifIndex);
	}

	public void setAddFlag(byte addFlag, boolean init) {
		if (this.addFlag != addFlag) {
			this.addFlag = addFlag;
			if (!init) {
				chgStatus |= 2;
			}
		}
	}

	public void setAddFlag(byte addFlag) {
		setAddFlag(addFlag, false);
	}

	public byte getAddFlag() {
		return (addFlag);
	}

	public void setVlanNo(short vlanNo, boolean init) {
		if (this.vlanNo != vlanNo) {
			this.vlanNo = vlanNo;
			 if (!init) {
				 chgStatus |= 4;
			 }
		}
	}

	public void setVlanNo(short vlanNo) {
		setVlanNo(vlanNo, false);
	}

	public short getVlanNo() {
		return (this.vlanNo);
	}

	public void setPriority(byte priority, boolean init) {
		if (this.priority != priority) {
			this.priority = priority;
            if (!init) {
                chgStatus |= 8;
            }
		}
	}

	public void setPriority(byte priority) {
		setPriority(priority, false);
	}

	public byte getPriority() {
		return (priority);
	}

	/**
	 * Overwrites the whole mask; createTlvs passes 0 to drop all pending changes.
	 */
	public void setChgStatus(int chgStatus) {
		this.chgStatus = chgStatus;
	}

	public int getChgStatus() {
		return (chgStatus);
	}

	public byte getTagged() {
		return (tagged);
	}

	public void setTagged(byte tagged) {
		setTagged(tagged, false);
	}

	public void setTagged(byte tagged, boolean init) {
		if (this.tagged != tagged) {
			this.tagged = tagged;
            if (!init) {
                chgStatus |= 0x10;
            }
		}
	}
	public void deleteFromDb(Connection conn, int id) throws NmsException {
		NmsNodeDeleteOperations.deleteFromDb(this, conn, id);
	}

	public void insertIntoDb(Connection conn, int id) throws NmsException {
		NmsNodeInsertOperations.insertIntoDb(this, conn, id);
	}

	public void updateDb(Connection conn, int id) throws NmsException {
	}
	public void queryDb(Connection conn, int id, int nodeId) throws NmsException {
		NmsNodeSelectOperations.queryDb(this, conn, id, nodeId);
	}

	public boolean createTlvs(int version, ArrayList<InsertTlvStruct> lisTlv, TlvCreate tlvCreate, Connection conn)
			throws NmsException {
		return true;
	}

	/**
	 * Emits nothing and returns true when the mask is zero. Otherwise it fills: header at 0, index
	 * at 1, addFlag, vlanNo and tagged at 2 to 4, and priority at 5 only if bit 8 is set. Example:
	 * mask 8 gives header length 6, mask 4 gives 5. lisTlv must start empty because entries are
	 * addressed from 0. A failed insert returns false with the mask untouched.
	 */
	public boolean createTlvs(int version, ArrayList<InsertTlvStruct> lisTlv, TlvCreate tlvCreate, Connection conn, int ifIndex) throws NmsException {
		int offset;
		short i;
		short vlanIdx;
		int added = 0;

		byte check;

		check = tlvCreate.getGs();

		if (getChgStatus() != 0) {
			if (check == 1) {
				SetLogManager.info("VLAN config changed on " + version);
			}

			vlanIdx = 0;
			lisTlv.add(new InsertTlvStruct());
			lisTlv.get(vlanIdx).setTlvType(917504);
			lisTlv.get(vlanIdx).setTlvValueType((byte) 0);

			i = 1;
			lisTlv.add(new InsertTlvStruct());
			lisTlv.get(i).setTlvType(917760);
			lisTlv.get(i).setTlvValueType((byte) 3);
			// The index goes out one-based; the byte sum is widened to int and cast back, so 127
			// would wrap to -128.
			lisTlv.get(i).setBTlvValue((byte)((byte)ifIndex + 1));

			i = 2;
			lisTlv.add(new InsertTlvStruct());
			if (getChgStatus() != 0) {
				lisTlv.get(i).setTlvType(918016);
				lisTlv.get(i).setTlvValueType((byte) 3);
				lisTlv.get(i).setBTlvValue(getAddFlag());

				i++;
				lisTlv.add(new InsertTlvStruct());
				lisTlv.get(i).setTlvType(918272);
				lisTlv.get(i).setTlvValueType((byte) 2);
				lisTlv.get(i).setSTlvValue(getVlanNo());

				i++;
				lisTlv.add(new InsertTlvStruct());
				lisTlv.get(i).setTlvType(918784);
				lisTlv.get(i).setTlvValueType((byte) 3);
				lisTlv.get(i).setBTlvValue(getTagged());

				i++;
				lisTlv.add(new InsertTlvStruct());
			}

			if ((getChgStatus() & 8) != 0) {
				lisTlv.get(i).setTlvType(918528);
				lisTlv.get(i).setTlvValueType((byte) 3);
				lisTlv.get(i++).setBTlvValue(getPriority());

				lisTlv.add(new InsertTlvStruct());
			}



			//init vlan_tlv header
			lisTlv.get(vlanIdx).setTlvLen(i);

			// i counts the header plus the filled entries and excludes the empty struct appended
			// after the last one.
			TlvInsert tlvInsertObj = new TlvInsert(tlvCreate.getBb(), tlvCreate.getOffset(), tlvCreate.getMaxBufLen(), lisTlv, i, tlvCreate.getFirstTlv());

			if (!tlvInsertObj.startInsert()) {
				NmsLogManager.getLogger().severe("error inserting tlvs for vlan config " + tlvCreate.getOffset() + " numTlvs " + i);
				return false;
			}

			// added starts at 0, so tlvCreate's offset and length both become the value
			// getOffsetLength returns, narrowed to short.
			offset = tlvInsertObj.getOffsetLength();
			added = added + offset;
			tlvCreate.setOffset((short) added);
			tlvCreate.setLength(tlvCreate.getOffset());

			// With getGs() 0 the mask is cleared; with 1 it stays set and bit 8 is ORed into the
			// change status of getSc().getMm().
			if (check == 0) {
				setChgStatus(0);
			}
			else if (check == 1) {
				tlvCreate.getSc().getMm().setChgStatus(
						tlvCreate.getSc().getMm().getChgStatus() | 8);
				
				if(DbConnectionMgr.isUseDbFlag()){
					// addFlag 1 stores the one-based index unmarked and inserts; addFlag 0 deletes
					// while ifIndex still holds its old value, then resets it to -1; other values
					// touch neither.
					if (getAddFlag() == 1) {
						setIfIndex((byte)(ifIndex + 1),true);
						insertIntoDb(conn, version);
					}
					else if (getAddFlag() == 0) {
						deleteFromDb(conn, version);
						setIfIndex((byte)-1,true);
					}
				}	

			}
		}
		return (true);
	}


	/**
	 * Starts at 1 to skip the header. vlanIdx defaults to 1, so sub-entries before any index entry
	 * go to element 0. An out-of-range index logs and returns with no database write, and only the
	 * element of the last index seen is inserted.
	 */
	public void parseTlvs(int version, ArrayList<ExtractTlvStruct> lisTlv, TlvParser tlvParser, Connection conn) throws NmsException {

		int i;
		byte vlanIdx = 1;

			for (i = 1; i < tlvParser.getNumTlvs(); i++) {
				switch (lisTlv.get(i).getTlvType()) {
					case 917760:
						vlanIdx = lisTlv.get(i).getEbb().removeByte();
						if (vlanIdx < 1 || vlanIdx > tlvParser.getSc().getVc().length) {
							NmsLogManager.getLogger().severe("invalid vlan if idx " + vlanIdx + " in VLAN_TLV");
							return;
						}
						tlvParser.getSc().getVc()[vlanIdx - 1].setIfIndex(vlanIdx, true);
						NmsLogManager.getLogger().fine("vlan if idx is "+ tlvParser.getSc().getVc()[vlanIdx - 1].getIfIndex());
						break;
					case 918016:
						tlvParser.getSc().getVc()[vlanIdx - 1].setAddFlag(lisTlv.get(i).getEbb().removeByte(), true);
						NmsLogManager.getLogger().fine("vlan addFlag is "+ tlvParser.getSc().getVc()[vlanIdx - 1].getAddFlag());
						break;
					case 918272:
						tlvParser.getSc().getVc()[vlanIdx - 1].setVlanNo(lisTlv.get(i).getEbb().removeShort(), true);
						NmsLogManager.getLogger().fine("vlan num is "+ tlvParser.getSc().getVc()[vlanIdx - 1].getVlanNo());
						break;
					case 918528:
						tlvParser.getSc().getVc()[vlanIdx - 1].setPriority(lisTlv.get(i).getEbb().removeByte(), true);
						NmsLogManager.getLogger().fine("vlan priority is "+ tlvParser.getSc().getVc()[vlanIdx - 1].getPriority());
						break;
					case 918784:
						tlvParser.getSc().getVc()[vlanIdx - 1].setTagged(lisTlv.get(i).getEbb().removeByte(), true);
						NmsLogManager.getLogger().fine("vlan tag is "+ tlvParser.getSc().getVc()[vlanIdx - 1].getTagged());
						break;
					default:
						NmsLogManager.getLogger().severe("unknown sub-type in VLAN_TLV");
						break;
				} // switch end
			} // for end
			if(DbConnectionMgr.isUseDbFlag()){
				tlvParser.getSc().getVc()[vlanIdx - 1].insertIntoDb(conn, version);
			}

	}
	public static final int MIN_VLAN_INDEX = 2;
	public static final int MAX_VLAN_INDEX = 4095;
	public static final int MAX_LEO_VLAN_INDEX = 4094;

}
