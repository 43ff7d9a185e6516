/*
 * Backs one row of the CPE list table, keyed by {AP index, CPE index}. It reads the AP's CPE map
 * of ApCpeInfo by serial string and its list of ApCpeConfig. Row status combines the base status
 * with whether the map entry and the config exist. setrowStatus writes: 3 creates the config and
 * map entry, 1 sends a CPEConfig built from them to the config manager, and 6 asks the manager to
 * delete it.
 */
package com.renrator.nms.snmp.ap.table;

import com.adventnet.utilities.common.AgentException;
import com.renrator.nms.ap.tlv.ApSysConfig;
import com.renrator.nms.ap.tlv.data.ApCpeConfig;
import com.renrator.nms.ap.tlv.data.ApCpeInfo;
import com.renrator.nms.policymgr.CPEConfig;
import com.renrator.nms.policymgr.SLAPolicy;
import com.renrator.nms.snmp.RenratorSnmpConfigManager;
import com.renrator.nms.util.RenratorIpAddress;
import com.renrator.nms.util.RenratorMacAddress;
import com.renrator.nms.util.RenratorUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class ApCpeListEntry extends ApEntry {
	/**
	 * Decimal text of the CPE index; for example, index {3, 1001} gives "1001". It is the key into
	 * the AP's CPE map and is parsed back by getCpeSerial, so setIndex must run before any getter.
	 */
	String cpeSerial;

	public void setIndex(int[] index) {
		super.setIndex(index);
		cpeSerial = new Integer(index[1]).toString();
	}

	public Integer getCpeSerial() {

		return Integer.parseInt(cpeSerial);
	}

	public synchronized void setCpeSerial(Integer value) {

	}

	public String getCpeIpAddress() throws AgentException {
		
		// The CPE map must hold an entry under cpeSerial, since this getter and the other address
		// getters use the result of get without a null check.
		return RenratorIpAddress.getIpAddressString(getApSysConfig(apNodeIndex())
				.getFtApCpeList().get(cpeSerial).getCpeIpAddress());
	}

	public synchronized void setCpeIpAddress(String value) {

	}

	public String getCpeIpMask() throws AgentException {
		
		return RenratorIpAddress.getIpAddressString(getApSysConfig(apNodeIndex())
				.getFtApCpeList().get(cpeSerial).getCpeIpMask());
	}

	public synchronized void setCpeIpMask(String value) {

	}

	public String getCpeGwIpAddr() throws AgentException {
		
		return RenratorIpAddress.getIpAddressString(getApSysConfig(apNodeIndex())
				.getFtApCpeList().get(cpeSerial).getCpeGwIpAddr());
	}

	public synchronized void setCpeGwIpAddr(String value) {

	}

	public Integer getCpeConfigInfo() throws AgentException {

		return new Integer(getApSysConfig(apNodeIndex()).getFtApCpeList().get(
				cpeSerial).getCpeConfigInfo());

	}

	public synchronized void setCpeConfigInfo(Integer value) {

	}

	public String getCpeName() throws AgentException {

		return (getConfigManager().getApNode(getApNodeIndex()).getApSysConfig().getFtApCpeList()
				.get(cpeSerial)).getCpeName();
	}

	public synchronized void setCpeName(String value) {

	}

	public String getCpeMacAddr() throws AgentException {
		
		return RenratorMacAddress.getStrMacAddress(getApSysConfig(apNodeIndex())
				.getFtApCpeList().get(cpeSerial).getCpeMacAddress());
	}

	public synchronized void setCpeMacAddr(String value) {
	}

	public String getCpeSerialString() throws AgentException {

		return (getConfigManager().getApNode(getApNodeIndex()).getApSysConfig().getFtApCpeList()
				.get(cpeSerial)).getCpeSerialStr();
	}

	public synchronized void setCpeSerialString(String value)
			throws AgentException {
		// Null is refused with code 10; any other string replaces the serial text in the map
		// entry.
		if (value == null) {
			throw new AgentException("", (byte) 10);
		}
		
		getConfigManager().getApNode(getApNodeIndex()).getApSysConfig().getFtApCpeList()
				.get(cpeSerial).setCpeSerialStr(value);
		

	}

	/**
	 * Reports 1 when the AP holds an ApCpeInfo for this serial, 3 when it holds only an
	 * ApCpeConfig, and 6 otherwise. An AgentException during the lookup leaves the value at 2.
	 */
	public Integer getCpeStatus() throws AgentException {
		Integer statusVal = new Integer(2);// for notready
		try {
			if (getApSysConfig(apNodeIndex()).getFtApCpeList().get(cpeSerial) != null) {
				statusVal = 1;// active
			} else if (isCpeConfigPresent(getCpeSerial())) {// notInService
				statusVal = 3;

			} else {
				statusVal = 6;// for destroy
			}
		} catch (AgentException e) {

		}
		return statusVal;
	}

	public synchronized void setCpeStatus(Integer aDelegate) {

	}

	public Integer getrowStatus() {
		// Base values 6 and 7 pass through. Otherwise a serial of 0 or less reads 7 and a positive
		// serial takes getCpeStatus; for example, base 1 with CPE 1001 in the map gives 1.
		Integer statusVal = super.getrowStatus();
		try {
			if (statusVal.intValue() == 7 || statusVal.intValue() == 6) {
				return statusVal;
			}
			statusVal = new Integer(7);// notexist
			if (getCpeSerial().intValue() > 0) {
				statusVal = getCpeStatus();

			}
		} catch (AgentException e) {

		}
		return statusVal;
	}

	public void setrowStatus(Integer statusVal) {
		// An AgentException anywhere below is swallowed, so steps already taken stay done and the
		// caller sees no error. Values other than 1, 3 and 6 do nothing.
		try {
			// With a config already present, only a missing map entry is created, and the method
			// returns here either way.
			if (3 == statusVal.intValue()) {
				if (isCpeConfigPresent(getCpeSerial())) {
					if (getApSysConfig(apNodeIndex()).getFtApCpeList().get(cpeSerial) == null) {
						// The serial text is cpeSerial converted to an IP and back through
						// RenratorUtil, after a fixed prefix. The config and the map entry get the
						// same text.
						String sysSerialNo = RenratorUtil
								.convertIpToSerial(RenratorUtil
										.convertSerialToIp(cpeSerial));
						ApCpeInfo info = new ApCpeInfo();
						info.setCpeSerialStr("X000000" + sysSerialNo);
						getApSysConfig(apNodeIndex()).getFtApCpeList().put(
								cpeSerial, info);
						// A nonzero change status makes ApCpeConfigListEntry.getCpeConfigStatus
						// report 3 for this row.
						getApSysConfig(apNodeIndex()).getFtApCpeConfigList().setChgStatus(17);
						getConfigManager().addCpeList(
								getApSysConfig(apNodeIndex()));
					}

					return;
				}

				ApCpeConfig config = new ApCpeConfig();
				String sysSerialNo = RenratorUtil.convertIpToSerial(RenratorUtil
						.convertSerialToIp(cpeSerial));
				config.setCpeSerialStr("X000000" + sysSerialNo);
				getApSysConfig(apNodeIndex()).getFtApCpeConfigList()
						.getCpeConfigList().add(config);
				getApSysConfig(apNodeIndex()).getFtApCpeConfigList().setChgStatus(17);
				ApCpeInfo info = new ApCpeInfo();
				info.setCpeSerialStr("X000000" + sysSerialNo);
				getApSysConfig(apNodeIndex()).getFtApCpeList().put(cpeSerial,
						info);
				getConfigManager()
						.addCpeList(getApSysConfig(apNodeIndex()));
				

			}
			if (1 == statusVal.intValue()) {

				HashMap<Integer, String> aps = new HashMap<Integer, String>();
				ApCpeConfig apCpeConfig = getCpeConfig(getCpeSerial());
				// Both the config and the map entry must exist; otherwise the method returns with
				// nothing sent to the manager.
				if (apCpeConfig == null
						|| getApSysConfig(apNodeIndex()).getFtApCpeList().get(cpeSerial) == null) {
					return;
				}
				// The config priority keys the CPE's AP list; for example, priority 2 maps 2 to
				// this AP's serial string.
				int key = new Integer(apCpeConfig.getPriority());

				aps.put(key, getApNode().getApSysConfig().getApSerialNoStr());

				CPEConfig cpe = new CPEConfig();
				cpe.setSerialNumber(getCpeSerialString());
				cpe.getAPList().put(key, getApNode().getApSysConfig().getApSerialNoStr());
				// The SLA rates are copied from the matching config.
				cpe.getSLAConfig().setMaxDownloadRate(
						apCpeConfig.getApCpeSlaDownloadRate());
				cpe.getSLAConfig().setMaxUploadRate(
						apCpeConfig.getApCpeSlaUploadRate());
				// Guarantee type 0 gives SHARED; 1 and any other value leave DEDICATED.
				SLAPolicy.ConnectionType type = SLAPolicy.ConnectionType.DEDICATED;
				if (apCpeConfig.getApCpeSlaGuaranteeType() == 0)
					type = SLAPolicy.ConnectionType.SHARED;
				if (apCpeConfig.getApCpeSlaGuaranteeType() == 1)
					type = SLAPolicy.ConnectionType.DEDICATED;
				
				cpe.getSLAConfig().setConnectionType(type);
				getConfigManager().addCpeConfig(cpe);
			}
			if (6 == statusVal.intValue()) {
				// Deletion goes by the serial string read from the map entry, so it runs only
				// while that entry exists. The map entry and config list are not changed here.
				if (getApSysConfig(apNodeIndex()).getFtApCpeList().get(cpeSerial) != null) {
					getConfigManager().deleteCpeConfig(getCpeSerialString());
				}
			}
		} catch (AgentException e) {

		}

	}

	public RenratorSnmpConfigManager getConfigManager() throws AgentException {
		return RenratorSnmpConfigManager.getConfigManager();
	}

	/**
	 * Runs the same scan as getCpeConfig and returns true exactly when that would return a config.
	 */
	public boolean isCpeConfigPresent(int cpeSerialNo) throws AgentException {

		ArrayList<ApCpeConfig> ap = (ArrayList<ApCpeConfig>) (ArrayList) getApSysConfig(apNodeIndex())
				.getFtApCpeConfigList().getCpeConfigList();
		for (int i = 0; i < ap.size(); i++) {
			ApCpeConfig config = ap.get(i);
			if (config.getCpeSerialInt() == cpeSerialNo) {
				return true;
			}
		}
		return false;
	}

	public ApSysConfig getApSysConfig(int apNodeIndex) throws AgentException {
		return getConfigManager().getApNode(apNodeIndex).getApSysConfig();
	}

	public ApCpeConfig getCpeConfig(int cpeSerialNo) throws AgentException {
		ArrayList<ApCpeConfig> ap = (ArrayList<ApCpeConfig>) (ArrayList) getApSysConfig(apNodeIndex())
				.getFtApCpeConfigList().getCpeConfigList();
		for (int i = 0; i < ap.size(); i++) {
			ApCpeConfig config = ap.get(i);
			if (config.getCpeSerialInt() == cpeSerialNo) {
				return config;
			}
		}
		return null;
	}
}
