/*
 * Collects nearby-network scan results that an AP reports as TLVs into a list of NmapInfo entries.
 * parseTlvs rebuilds the list on each report, and createTlvs sends nothing and always returns
 * true.
 */
package com.renrator.nms.ap.tlv.data;

import com.renrator.nms.ap.model.NmapInfo;
import com.renrator.nms.ap.tlv.ApTlvConstants;
import com.renrator.nms.ap.tlv.ApTlvCreate;
import com.renrator.nms.ap.tlv.ApTlvCreateParseOperations;
import com.renrator.nms.ap.tlv.ApTlvParser;
import com.renrator.nms.ap.tlv.ExtractTlvStruct;
import com.renrator.nms.ap.tlv.InsertTlvStruct;
import com.renrator.nms.ap.util.ApException;
import com.renrator.nms.ap.util.ApLogManager;
import com.renrator.nms.util.RenratorMacAddress;

import java.io.Serializable;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Calendar;

public class NmapInfoQueue implements Serializable, Cloneable, ApTlvConstants, ApTlvCreateParseOperations {

	private ArrayList<NmapInfo> nmapQueue = null;

	public NmapInfoQueue() {
		nmapQueue = new ArrayList<NmapInfo>();
	}

	public void addNmapEvent(NmapInfo events) {
		nmapQueue.add(events);

	}

	/**
	 * Returns the live list, so callers see later clears and additions.
	 */
	public ArrayList<NmapInfo> getNmapEvents() {
		return nmapQueue;
	}

	@Override
	public boolean createTlvs(int apserial, ArrayList<InsertTlvStruct> tlvBuffer, ApTlvCreate nmapCreate,
			Connection con) {
		// currently no need to create
		return true;
	}

	/**
	 * Clears the queue, then fills one NmapInfo from BSSID, ESSID and channel entries, starting at
	 * index 2. Type 7475200 closes the entry: it is stamped with the current time and
	 * "apName-serialNo" and queued, and a fresh one is started. Fields after the last closing
	 * entry are dropped, and other types are ignored.
	 */
	@Override
	public void parseTlvs(int apSerial, ArrayList<ExtractTlvStruct> tlvBuffer, ApTlvParser parser, Connection con)
			throws ApException {
		NmapInfo nmapEvent = new NmapInfo();
		nmapQueue.clear();
		for (int i = 2; i < parser.getNumTlvs(); i++) {
			switch (tlvBuffer.get(i).getTlvType()) {
			case 7474176:
				nmapEvent.setBssid(tlvBuffer.get(i).getEbb().removeLong());
				ApLogManager.info("NMAP BSSID " + RenratorMacAddress.getStrMacAddress(nmapEvent.getBssid()));
				break;
			case 7474432:
				nmapEvent.setEssid(tlvBuffer.get(i).getEbb().removeCString());
				ApLogManager.info("NMAP ESSID " + nmapEvent.getEssid());
				break;
			case 7474688:
				nmapEvent.setChannel(tlvBuffer.get(i).getEbb().removeInt());
				ApLogManager.info("NMAP channel " + nmapEvent.getChannel());
				break;
			case 7475200:
				// end of one entry: stamp it and queue it
				nmapEvent.setDate(Calendar.getInstance().getTime());
				nmapEvent.setReportingApName(parser.getApSc().getApName() + "-" + parser.getApSc().getApMc().getSerialNo());
				addNmapEvent(nmapEvent);
				nmapEvent = new NmapInfo();
				break;
			}
		}

	}

	/**
	 * Object.clone is shallow, so the copy shares the same list; returns null after logging if
	 * cloning fails.
	 */
	public NmapInfoQueue getClone() {
		NmapInfoQueue autoInstallInfo = null;
		try {
			autoInstallInfo = (NmapInfoQueue) this.clone();
		} catch (Exception e) {
			ApLogManager.error(e);
		}
		return autoInstallInfo;
	}

}
