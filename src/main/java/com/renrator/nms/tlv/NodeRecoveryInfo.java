/*
 * Holds a node's recovery settings (radio mask, a list type and either serial strings or
 * macAddrList long values) plus a recovery state, and converts them into TLV entries. createTlvs
 * chooses its entries from the TlvCreate gs value and the chgStatus bits, then writes them through
 * TlvInsert. parseTlvs stores a recovery state read from parsed entries. A nonzero state that is
 * not CA_RECOVERED later makes createTlvs, under gs 1, queue bit 2 and send a single state entry
 * in place of the list.
 */
package com.renrator.nms.tlv;

import com.renrator.nms.util.NmsException;
import com.renrator.nms.util.NmsLogManager;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.Serializable;
import java.sql.Connection;
import java.util.ArrayList;

public class NodeRecoveryInfo implements TlvConstants, Serializable,
		TlvCreateParseOperations {
	private int nodeIpAddr;
	private ArrayList<Long> macAddrList;
	private ArrayList<String> serialList;
	private int radioMask;
	private int nodeListType;
	private int recoveryState;
	private int chgStatus = 0;
	/**
	 * Recovery state values; CA_RECOVERED does not trigger the one-shot send in createTlvs, while
	 * any other nonzero state does.
	 */
	public static final int NODE_RECOVERED = 1;
	public static final int CA_RECOVERED = 2;

	/**
	 * Both lists start empty so createTlvs can loop over them without null checks.
	 */
	public NodeRecoveryInfo() {
		this.recoveryState = 0;
		this.macAddrList = new ArrayList<Long>();
		this.serialList = new ArrayList<String>();

		try {
			BeanInfo beanInfo = Introspector.getBeanInfo(this.getClass());
			PropertyDescriptor[] descriptor = beanInfo
					.getPropertyDescriptors();
			for (int i = 0; i < descriptor.length; i++) {
				PropertyDescriptor p = descriptor[i];
				if (p.getName().equals("chgStatus")) {
					p.setValue("transient", Boolean.TRUE);
				}
			}
		} catch (IntrospectionException e) {
			e.printStackTrace();
		}

	}

	
	public void setChgStatus(int chgStatus) {
		this.chgStatus = chgStatus;
	}

	public int getChgStatus() {
		return this.chgStatus;
	}
	
	public boolean createTlvs(int gOffset, ArrayList<InsertTlvStruct> ilist,
			TlvCreate tc, Connection con) throws NmsException {
		byte gs = tc.getGs();	
		// a pending recovery state that is not CA_RECOVERED is sent once and then cleared
		if((this.getChgStatus() == 0) && (this.getRecoveryState()!=0) && (gs == 1) && (this.getRecoveryState() != NodeRecoveryInfo.CA_RECOVERED))
		{
		 // Example: recoveryState 1, chgStatus 0 and gs 1 become chgStatus 2 and state 0, so the
		 // entries are the header plus the 4457984 entry, two in all.
		 this.setChgStatus(this.getChgStatus() | 2);
		 this.setRecoveryState(0);
		}
		
		if (this.getChgStatus() != 0) {

			short numTlvs = 0;
			ilist.add(new InsertTlvStruct());
			ilist.get(numTlvs).setTlvType(
					4456448);
			ilist.get(numTlvs).setTlvValueType((byte) 0);
			numTlvs++;
			ilist.add(new InsertTlvStruct());

			// With gs 0 the same type-only entry is written whatever the bits are; with gs 1, bit
			// 2 selects it and otherwise the radio mask and node list are sent; any other gs sends
			// only the header.
			if (gs == 0) {
				ilist.get(numTlvs).setTlvType(
						4457984);
				ilist.get(numTlvs).setTlvValueType((byte) 0);
				numTlvs++;
				ilist.add(new InsertTlvStruct());
			}else if(gs == 1){		
				if ((this.getChgStatus() & 2) != 0) {
					ilist.get(numTlvs).setTlvType(
							4457984);
					ilist.get(numTlvs).setTlvValueType((byte) 0);
					numTlvs++;
					ilist.add(new InsertTlvStruct());
				}else{
				ilist.get(numTlvs).setTlvType(
						4456704);
				ilist.get(numTlvs).setTlvValueType((byte) 1);
				ilist.get(numTlvs).setITlvValue(this.getRadioMask());
				numTlvs++;
				ilist.add(new InsertTlvStruct());
				ilist.get(numTlvs).setTlvType(
						4456960);
				ilist.get(numTlvs).setTlvValueType((byte) 1);
				ilist.get(numTlvs).setITlvValue(this.getNodeListType());
				numTlvs++;

				ilist.add(new InsertTlvStruct());
				// listCount stays 0 for list types other than 1 and 2, so only the count entry
				// follows. Example: type 1 with two serials gives header, mask, type, two serial
				// entries and a count entry holding 2, six entries.
				int listCount = 0;
				if(this.getNodeListType() == 1){
					for (String serv: this.getSerialList()) {
						ilist.get(numTlvs).setTlvType(
								4457216);
						ilist.get(numTlvs).setTlvValueType((byte) 4);
						// Each serial entry is given a fixed length of 15.
						ilist.get(numTlvs).setTlvLen((short)15);
						ilist.get(numTlvs).setStrTlvValue(serv);
						numTlvs++;
						ilist.add(new InsertTlvStruct());
					}
					listCount = this.getSerialList().size();
				}
				else if(this.getNodeListType() == 2){
					for (Long serv: this.getMacAddrList()) {
						ilist.get(numTlvs).setTlvType(
								4457472);
						ilist.get(numTlvs).setTlvValueType((byte) 5);
						ilist.get(numTlvs).setLTlvValue(serv);
						numTlvs++;
						ilist.add(new InsertTlvStruct());
					}
					listCount = this.getMacAddrList().size();
				}
				ilist.get(numTlvs).setTlvType(
						4457728);
				ilist.get(numTlvs).setTlvValueType((byte) 1);
				ilist.get(numTlvs).setITlvValue(listCount);
				numTlvs++;
				ilist.add(new InsertTlvStruct());
}		
					
			}
			ilist.get(0).setTlvLen(numTlvs);
			TlvInsert tInsert = new TlvInsert(tc.getBb(), tc.getOffset(), tc
					.getMaxBufLen(), ilist, numTlvs, tc.getFirstTlv());
			if (!tInsert.startInsert()) {
				NmsLogManager.getLogger().severe(
						"error inserting tlvs for node other config "
								+ tc.getOffset() + " numTlvs " + numTlvs);
				return false;
			}
			tc.setOffset(tInsert.getOffsetLength());
			tc.setLength(tc.getOffset());
			// Only gs 0 clears chgStatus; with gs 1 the bits stay set and 0x80 is ORed into the
			// chgStatus of tc.getSc().getMm().
			if(gs == 0)
			{
				this.setChgStatus(0);
			}
			else if(gs == 1)
			{
				tc.getSc().getMm().setChgStatus(tc.getSc().getMm().getChgStatus() | 0x80);
			}
		}
	return true;
	}

	public void parseTlvs(int gOffset, ArrayList<ExtractTlvStruct> elist,
			TlvParser tp, Connection conn) throws NmsException {
		// Skips element 0 and stops at tp.getNumTlvs(), not elist.size(); type 4457984 stores the
		// int read from the entry's buffer as recoveryState, and any other type is logged as
		// severe and skipped.
		for (int i = 1; i < tp.getNumTlvs(); i++) {
			switch (elist.get(i).getTlvType()) {

			case 4457984:
				this.setRecoveryState(elist.get(i).getEbb().removeInt());
				NmsLogManager.getLogger().fine("recovery state is "+this.getRecoveryState());
				break;

			default:
				NmsLogManager.getLogger().severe("unknown sub-type in CFG_RADIO_TLV");
				break;
			}

		}

	}

	public int getNodeIpAddr() {
		return nodeIpAddr;
	}

	public void setNodeIpAddr(int nodeIpAddr) {
		this.nodeIpAddr = nodeIpAddr;
	}

	public ArrayList<Long> getMacAddrList() {
		return macAddrList;
	}

	/**
	 * The list object itself is kept, so later changes by the caller show up in the next
	 * createTlvs; a null list fails there once type 2 is chosen.
	 */
	public void setMacAddrList(ArrayList<Long> macAddrList) {
		this.macAddrList = macAddrList;
	}

	public ArrayList<String> getSerialList() {
		return serialList;
	}


	public void setSerialList(ArrayList<String> serialList) {
		this.serialList = serialList;
	}


	public int getRadioMask() {
		return radioMask;
	}

	public void setRadioMask(int radioMask) {
		this.radioMask = radioMask;
	}

	public int getNodeListType() {
		return nodeListType;
	}

	public void setNodeListType(int nodeListType) {
		this.nodeListType = nodeListType;
	}
	public int getRecoveryState() {
		return recoveryState;
	}

	public void setRecoveryState(int recoveryState) {
		this.recoveryState = recoveryState;
	}


}
