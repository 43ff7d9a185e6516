/*
 * Keeps a blacklist of scan channels, whose entries carry an operation mode marking a pending add
 * (1) or removal (0), plus a derived channel list that only parsing fills. The add and remove
 * methods set chgStatus, and createTlvs serializes the pending blacklist entries only while it is
 * nonzero. On a successful insert, createTlvs applies pending removals, resets modes and clears
 * chgStatus, and only when gs is 1 does it send and reset entries. parseTlvs reads a flat run of
 * sub-TLVs, where each mode TLV sets the band used by the channel TLVs that follow it.
 */
package com.renrator.nms.cis.tlv.data;

import com.renrator.nms.cis.tlv.CisTlvConstants;
import com.renrator.nms.cis.tlv.CisTlvCreate;
import com.renrator.nms.cis.tlv.CisTlvCreateParseOptions;
import com.renrator.nms.cis.tlv.CisTlvInsert;
import com.renrator.nms.cis.tlv.CisTlvParser;
import com.renrator.nms.cis.tlv.ExtractTlvStruct;
import com.renrator.nms.cis.tlv.InsertTlvStruct;
import com.renrator.nms.cis.util.CisException;
import com.renrator.nms.cis.util.CisLogManager;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.Serializable;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;

public class CisHotspotGlobalConfig implements Cloneable, Serializable, CisTlvConstants, CisTlvCreateParseOptions{

	private LinkedList<ChannelInfo> derivedScanChannels;
	private LinkedList<ChannelInfo> blackScanChannels;
	private int chgStatus;

	public CisHotspotGlobalConfig() {
		derivedScanChannels = new LinkedList<ChannelInfo>();
		blackScanChannels = new LinkedList<ChannelInfo>();

		try {
			// Flagging the chgStatus descriptor as transient makes java.beans XMLEncoder skip that
			// property, so the change flag is not written when the bean is encoded.
			BeanInfo info = Introspector.getBeanInfo(getClass());
			PropertyDescriptor[] propertyDescriptors = info
					.getPropertyDescriptors();
			for (int i = 0; i < propertyDescriptors.length; ++i) {
				PropertyDescriptor pd = propertyDescriptors[i];
				if (pd.getName().equals("chgStatus")) {
					pd.setValue("transient", Boolean.TRUE);
				}
			}
		} catch (IntrospectionException e) {
			CisLogManager.error(e);
		}
	}

	@Override
	public boolean createTlvs(int startOffset,
			ArrayList<InsertTlvStruct> pTlvIns, CisTlvCreate create, Connection conn) throws CisException {
		
		int currentIdx = 0, numTlvs = 0;
		byte gs = create.getGs();
		try
		{	if (getChgStatus() == 0)
				return true;
			pTlvIns.add(new InsertTlvStruct());
			pTlvIns.get(currentIdx).setTlvType(4259840);
			pTlvIns.get(currentIdx).setTlvValueType((byte) 0);
			currentIdx++;
			
			
			// One spare struct is always kept at the end, so each filled entry is followed by an
			// empty one. Only the first numTlvs entries are handed to the inserter, so the spare
			// is never written.
			pTlvIns.add(new InsertTlvStruct());
	
			if (gs == 1) {
				if(create.getCSc().getCisMiscConfig().getTlvVersion() > 3) {
					Iterator<ChannelInfo> it = this.getBlackScanChannels().iterator();
					while(it.hasNext()) {
						ChannelInfo ci = it.next();
						// Each changed entry yields three sub-TLVs: mode, channel and operation
						// mode. For example, one pending channel gives currentIdx 4 (header plus
						// three), so numTlvs is 4.
						if(ci.getOperationMode() != ChannelInfo.DEFAULT_OPERATION_MODE) {
							pTlvIns.get(currentIdx).setTlvType(4260352);
							pTlvIns.get(currentIdx).setTlvValueType((byte) 3);
							pTlvIns.get(currentIdx).setBTlvValue(ci.getMode());
							currentIdx++;
							pTlvIns.add(new InsertTlvStruct());
							
							pTlvIns.get(currentIdx).setTlvType(4260608);
							pTlvIns.get(currentIdx).setTlvValueType((byte) 2);
							pTlvIns.get(currentIdx).setSTlvValue(ci.getChannelNumber());
							currentIdx++;
							pTlvIns.add(new InsertTlvStruct());
							
							pTlvIns.get(currentIdx).setTlvType(4261376);
							pTlvIns.get(currentIdx).setTlvValueType((byte) 3);
							pTlvIns.get(currentIdx).setBTlvValue(ci.getOperationMode());
							currentIdx++;
							pTlvIns.add(new InsertTlvStruct());
						}
					}
				}

				create.getCSc().getCisMm().setChgStatus(
					create.getCSc().getCisMm().getChgStatus() | 0x40000);					
			}
			// With gs not 1, only the header is counted here, so numTlvs is 1, yet chgStatus is
			// still cleared after a successful insert.
			numTlvs = (short) currentIdx;
			// The header's length field holds the sub-TLV count, header included, rather than a
			// byte length.
			pTlvIns.get(0).setTlvLen((short) numTlvs);
			CisTlvInsert tlvInsert = new CisTlvInsert(create.getBb(),
					create.getOffset(),
					create.getMaxBufLen(), pTlvIns, (short) numTlvs,
					create.getFirstTlv());
			if (tlvInsert.startInsert()) {
				create.setOffset(tlvInsert.getOffsetLength());
				create.setLength(create.getOffset());
				// Modes are reset only after the buffer write succeeds, so a failed insert leaves
				// every pending mark in place for the next attempt.
				if (gs == 1)
					resetBlackScanChannelsOpMode();
				setChgStatus(0);

				return true;
			}
			CisLogManager.severe("error inserting tlvs for CisHotspotGlobalConfig "
					+ create.getOffset()
					+ " numTlvs "
					+ numTlvs);
			return false;
		}catch(Exception e) {
			throw new CisException(e.getMessage());
		}
	}

	@Override
	public void parseTlvs(int startOffset,
			ArrayList<ExtractTlvStruct> pTlvExts, CisTlvParser tp, Connection conn) throws CisException {
		byte mode = 0;
		// When no mode TLV comes first, channels are added with mode 0.
		int i = 1; // index 0 holds the main TLV; its sub-TLVs start at 1
		try {
			while (i < tp.getNumTlvs()) {

				switch (pTlvExts.get(i).getTlvType()) {
				// Both mode TLV types write the same variable, so a channel TLV always uses the
				// most recently read mode, whichever list it belongs to.
				case 4260352:
					mode = pTlvExts.get(i).getEbb().removeByte();
					break;
				case 4260608:
					addBlackScanChannel(mode, pTlvExts.get(i).getEbb()
							.removeShort(), true);
					break;
				case 4260864:
					mode = pTlvExts.get(i).getEbb().removeByte();
					break;
				case 4261120:
					addDerivedScanChannel(mode, pTlvExts.get(i).getEbb()
							.removeShort(),true);
					break;
				default:
					CisLogManager.severe("unknown tlv type "
							+ pTlvExts.get(i).getTlvType());
					break;
				}
				
				i++;
			}
		}catch(Exception e) {
			throw new CisException(e.getMessage());
		}
	}

	/**
	 * @return the chgStatus
	 */
	public int getChgStatus() {
		return chgStatus;
	}

	/**
	 * @param chgStatus
	 *            the chgStatus to set
	 */
	public void setChgStatus(int chgStatus) {
		this.chgStatus = chgStatus;
	}

	public void addBlackScanChannel(byte band, short channel) {
		addBlackScanChannel(band, channel, false);
	}

	/**
	 * Duplicates by ChannelInfo equality are ignored, except that a removal-marked entry is marked
	 * added again when not parsed. Parsed channels (tlvParse true) keep their
	 * operation mode and leave chgStatus alone, so they are not sent back.
	 */
	public void addBlackScanChannel(byte band, short channel, boolean tlvParse) {
		ChannelInfo ci = new ChannelInfo(band, channel);
		int idx = blackScanChannels.indexOf(ci);
		if (idx == -1) {
			blackScanChannels.add(ci);
			if (!tlvParse) {
				// A new entry is marked 1 so that createTlvs will send it as an add.
				ci.setOperationMode((byte) 1);
				chgStatus = 1;
			}
		} else if (!tlvParse && blackScanChannels.get(idx).getOperationMode() == 0) {
			blackScanChannels.get(idx).setOperationMode((byte) 1);
			chgStatus = 1;
		}
	}

	/**
	 * The entry is only marked 0 here and stays in the list until resetBlackScanChannelsOpMode
	 * runs after a successful send. A channel not in the list causes no change.
	 */
	public void removeBlackScanChannel(byte band, short channel) {
		ChannelInfo ci = new ChannelInfo(band, channel);
		int idx = blackScanChannels.indexOf(ci);
		if (idx != -1) {
			blackScanChannels.get(idx).setOperationMode((byte) 0);
			chgStatus = 1;
		}
	}

	private void addDerivedScanChannel(byte band, short channel, boolean fetchChannels) {
		ChannelInfo ci = new ChannelInfo(band, channel);
		// Duplicates, judged by ChannelInfo equality, are dropped. Entries here never get an
		// operation mode set and never touch chgStatus.
		if (!derivedScanChannels.contains(ci)) {
				derivedScanChannels.add(ci);
		}
	}

	public void clearDerivedScanChannels() {
		derivedScanChannels.clear();
	}

	public void resetBlackScanChannelsOpMode() {
		// Removals are gathered first and applied afterwards, because removing from the list while
		// the for-each loop is running would throw ConcurrentModificationException.
		ArrayList<ChannelInfo> removeCis = new ArrayList<ChannelInfo>();
		for(ChannelInfo ci : blackScanChannels) {
			if(ci.getOperationMode() == 0) {
				removeCis.add(ci);				
			}				
			else {
				ci.setOperationMode(ChannelInfo.DEFAULT_OPERATION_MODE);
			}
		}
		if(!removeCis.isEmpty()) {
			blackScanChannels.removeAll(removeCis);
		}
	}

	/**
	 * The live list is returned, so changes made through it do not set chgStatus.
	 */
	public LinkedList<ChannelInfo> getBlackScanChannels() {
		return blackScanChannels;
	}

	public LinkedList<ChannelInfo> getDerivedScanChannels() {
		return derivedScanChannels;
	}
}
