/*
 * Supplies the values for one row of the CPE table, keyed by a single integer CPE node index. Each
 * getter first asks the CPE config manager for the live CpeNode at that index and reads from its
 * system config. With no node, it falls back to the stored CPEConfig for the same index or to a
 * fixed empty or zero value. Setters write to the same places and reject null with error code 10,
 * though some have empty bodies. Operation codes written through setCpeNodeOperations go to the
 * CPE config manager; statistics requests use this entry's duration and interval fields.
 */
package com.renrator.nms.snmp.cpe.table;

import com.adventnet.utilities.common.AgentException;
import com.renrator.nms.cpe.model.CpeNode;
import com.renrator.nms.cpe.tlv.CpeSysConfig;
import com.renrator.nms.cpe.tlv.data.CpeMacFilterConfig;
import com.renrator.nms.policymgr.CPEConfig;
import com.renrator.nms.snmp.RenratorSnmpConfigManager;
import com.renrator.nms.snmp.table.RenratorTableEntry;
import com.renrator.nms.util.RenratorIpAddress;

import java.util.HashMap;

/**
 * CpeEntry provides data for a single row of the CPE table.
 */
public class CpeEntry extends RenratorTableEntry {
	/**
	 * Stays zero until setIndex is called; getrowStatus treats zero as a row with no index.
	 */
	private int cpeNodeIndex = 0;

	public int cpeNodeIndex() {
		return cpeNodeIndex;
	}

	public void setIndex(int[] index) {
		// Only the first sub-identifier of the instance index is kept, so index {7} selects CPE
		// node 7.
		this.cpeNodeIndex = index[0];
	}

	public Integer getCpeNodeIndex() {
		return new Integer(cpeNodeIndex);
	}

	public synchronized void setCpeNodeIndex(Integer cpeNodeIndex) {
	}

	public String getCpeSerialNo() throws AgentException {
		// The live node takes precedence; the stored configuration is consulted only when the
		// manager has no node for this index.
		if (getCpeNode()!= null) {
			return getCpeNode().getCpeSerialStr();
		} else {
			
			return getCpeConfig().getSerialNumber();
		}
	}

	public synchronized void setCpeSerialNo(String cpeSerialNo) throws AgentException {
		if (cpeSerialNo == null) {
			// A null setter argument is rejected with error code 10 before anything is touched,
			// the same pattern used by the other checked setters.
			throw new AgentException("", (byte) 10);
		}
		getCpeConfig().setSerialNumber( cpeSerialNo);
	}

	public String getCpeName() throws AgentException {
		
		if (getCpeNode()!= null) {
			return getCpeNode().getCpeSysConfig().getCpeCommonParam().getCpeNodeName();
		}else {
			return getCpeConfig().getBasicInfo().getDisplayName();
		}
	}

	public synchronized void setCpeName(String cpeName) throws AgentException {
		if (cpeName == null) {
			throw new AgentException("", (byte) 10);
		}
		if (getCpeNode()!= null) {
			getCpeNode().getCpeSysConfig().getCpeCommonParam().setCpeNodeName(cpeName);
		}else {
			getCpeConfig().getBasicInfo().setDisplayName(cpeName);
		}
	}

	public Integer getCpeType() throws AgentException {
		if (getCpeNode()!= null) {
			// Reads the node's auto-or-pre-config byte; getCpeStatus treats the value 1 as its own
			// branch.
			return new Integer(getCpeNode().getCpeSysConfig().getCpeCommonParam().getAutoOrPreConfig());
		}else {
			// With no live node the type is reported as 0.
			return 0;
		}

	}

	public synchronized void setCpeType(Integer cpeType) throws AgentException {
		if (cpeType == null) {
			throw new AgentException("", (byte) 10);
		}
		if (getCpeNode()!= null) {
			// The value is narrowed to a byte, so 257 is stored as 1; when there is no live node
			// the value is not stored anywhere.
			getCpeNode().getCpeSysConfig().getCpeCommonParam().setAutoOrPreConfig(cpeType.byteValue());
		}

	}

	public Integer getCpeSyncStatus() throws AgentException {
		if (getCpeNode()!= null) {
        // Without a node this returns 0, a value getCpeStatus itself never yields.
        return new Integer(getCpeStatus(getCpeNode()));
		}else {
			return 0;
		}

	}

	public synchronized void setCpeSyncStatus(Integer cpeSyncStatus) throws AgentException {

	}

	public String getCpeModelNo() throws AgentException {
		if (getCpeNode()!= null) {
		return getCpeNode().getModelDescription();
		}
		return "";

	}

	public synchronized void setCpeModelNo(String cpeModelNo) throws AgentException {

	}

	public String getCpeSoftwareVer() throws AgentException {
		if (getCpeNode()!= null) {
			return getCpeNode().getCpeSysConfig().getCpeMiscConfig().getSwVersion();
		}
		return "";
	}

	public synchronized void setCpeSoftwareVer(String cpeSoftwareVer) {

	}

	public String getCpeMacAddr() throws AgentException {
		if (getCpeNode()!= null) {
			return getCpeNode().getCpeSysConfig().getCpeMiscConfig().getEthMacAddr();
		}
		return "";
	}

	public synchronized void setCpeMacAddr(String cpeMacAddr) {

	}

	public String getCpeRadioMacAddr() throws AgentException {
		if (getCpeNode()!= null) {
			return getCpeNode().getCpeSysConfig().getCpeMiscConfig().getRadioMacAddr();
		}
		return "";
	}

	public synchronized void setCpeRadioMacAddr(String cpeRadioMacAddr) {

	}

	public Integer getCpeNodeOperations() throws AgentException {
		// In-progress is checked before pending, so a node that is both being applied and changed
		// reports 4, not 3.
		if (getCpeConfigManager().isCpeNodeOperationInProgress(cpeNodeIndex())) {
			return new Integer(CPE_CONFIG_APPLY_IN_PROGRESS);

		}else if (getCpeConfigManager().isCpeConfigChanged(cpeNodeIndex)) {
			return new Integer(CPE_CONFIG_APPLY_PENDING);
		}else {
			return new Integer(CPE_CONFIG_APPLY_DONE);
		}


	}

	public static final int CPE_CONFIG_APPLY_DONE = 1;

	public static final int CPE_CONFIG_APPLY_ERROR = 2;

	public static final int CPE_CONFIG_APPLY_PENDING = 3;

	public static final int CPE_CONFIG_APPLY_IN_PROGRESS = 4;

	public static final int CPE_CONFIG_APPLY_ROLLBACK  = 5;

	public static final int CPE_CONFIG_APPLY_START = 6;

	public static final int CPE_OPERATION_REBOOT = 7;

	public static final int CPE_OPERATION_LOGIN = 8;

	public static final int CPE_DOWN_OR_DISCONNECTED = 9;

	public static final int CPE_CONNECTION_FAILED = 10;

	public static final int CPE_LOGIN_FAILED = 11;

	public static final int CPE_REFRESH_CONFIG = 12;

	public static final int CPE_GET_STATS_FROM_CPE = 13;

	public static final int CPE_CHANGE_CONFIG_STATE = 14;


	public synchronized void setCpeNodeOperations(Integer cpeNodeOperations) throws AgentException {
		if (cpeNodeOperations == null) {
			throw new AgentException("", (byte) 10);
		}
		// Codes that only describe a state (1 to 4) are rejected with error 12, while failure
		// states 9 to 11 and unknown codes get error 10; the remaining codes trigger manager
		// actions.
		switch (cpeNodeOperations) {
			case CPE_CONFIG_APPLY_PENDING:
				case CPE_CONFIG_APPLY_IN_PROGRESS:
					case CPE_CONFIG_APPLY_DONE:
						case CPE_CONFIG_APPLY_ERROR:
							throw new AgentException("", (byte) 12);
			case CPE_REFRESH_CONFIG :
				case CPE_CONFIG_APPLY_ROLLBACK   :
					getCpeConfigManager().refreshCpeNode(cpeNodeIndex());
					break;
			case CPE_CONFIG_APPLY_START :
				// A second apply while one is running is refused with error 13 rather than
				// starting another.
				if (getCpeConfigManager().isCpeNodeOperationInProgress(cpeNodeIndex())) {
					throw new AgentException("", (byte) 13);
				}
				getCpeConfigManager().applyCpeNode(cpeNodeIndex());
				break;
				case CPE_OPERATION_REBOOT:
					// message type 1 requests a reboot
					getCpeConfigManager().sendMessageToCpeNode(cpeNodeIndex(), 1,null);
					break;
					// A login request is accepted but has no effect.
					case CPE_OPERATION_LOGIN:
						break;
						case CPE_GET_STATS_FROM_CPE:
							// Uses this entry's duration and interval fields, so set those before
							// requesting statistics; with the defaults the request carries 60 and
							// 5.
							getCpeConfigManager().getCpeStatsFromCpeEnd(duration,timeInterval,cpeNodeIndex());
							break;
							case CPE_CHANGE_CONFIG_STATE:
								getCpeConfigManager().changeCpeConfigState(cpeNodeIndex());
								break;
								case CPE_DOWN_OR_DISCONNECTED:
									case CPE_CONNECTION_FAILED:
										case CPE_LOGIN_FAILED :
											throw new AgentException("", (byte) 10);
			default:
				throw new AgentException("", (byte) 10);
		}
	}

	public String getCpeNodeErrorString() throws AgentException {
		return "";
	}

	public synchronized void setCpeNodeErrorString(String cpeNodeErrorString) {

	}

	public Integer getCpeSelectForUpgrade() throws AgentException {
		return 0;
	}

	public synchronized void setCpeSelectForUpgrade(Integer cpeSelectForUpgrade) throws AgentException {

	}

	public Integer getCpeSoftwareUpgradeCompletion() throws AgentException {
		return 0;
	}

	public synchronized void setCpeSoftwareUpgradeCompletion(Integer cpeSoftwareUpgradeCompletion) {

	}

	public Long getCpeUpTime() throws AgentException {
		// A bootup time of zero or less is treated as unknown and yields 0.
		if ((getCpeNode()!= null) && (getCpeNode().getCpeSysConfig().getCpeCommonParam().getBootupTime() > 0)) {
			// Elapsed milliseconds are divided by ten to give timeticks: a node booted 12345 ms
			// ago reports 1234, and the remainder is truncated.
			return new Long((System.currentTimeMillis() - getCpeNode().getCpeSysConfig().getCpeCommonParam().getBootupTime())
			/ MILLI_SECONDS_PER_TIMETICKS);
		}else {
			return (long) 0;
		}
	}

	// one timetick is 10 milli seconds
	private static final int MILLI_SECONDS_PER_TIMETICKS = 10;

	public synchronized void setCpeUpTime(Long cpeUpTime) {
	}

	public String getCpeQueryAddress1() throws AgentException {
		if (getCpeNode()!= null) {
			return getCpeNode().getBasicCpeInfo().getCpeSearchFiled1();
		}else {
			return getCpeConfig().getBasicInfo().getAddrField1();
		}

	}

	public synchronized void setCpeQueryAddress1(String cpeQueryAddress1) throws AgentException {

		if (cpeQueryAddress1== null) {
			throw new AgentException("", (byte) 10);
		}
		if (getCpeNode()!= null) {
			// With a live node the value goes into the common-parameter query field, while the
			// getter reads the node's basic CPE info instead.
			getCpeNode().getCpeSysConfig().getCpeCommonParam().setCpeQueryField1(cpeQueryAddress1);
		}else {
			getCpeConfig().getBasicInfo().setAddrField1(cpeQueryAddress1);
		}


	}

	public String getCpeQueryAddress2() throws AgentException {
		if (getCpeNode()!= null) {
			return getCpeNode().getBasicCpeInfo().getCpeSearchFiled2();
			}else {
				return getCpeConfig().getBasicInfo().getAddrField2();
			}

	}

	public synchronized void setCpeQueryAddress2(String cpeQueryAddress2) throws AgentException {

		if (cpeQueryAddress2== null) {
			throw new AgentException("", (byte) 10);
		}
		if (getCpeNode()!= null) {
			getCpeNode().getCpeSysConfig().getCpeCommonParam().setCpeQueryField2(cpeQueryAddress2);
		}else {
			getCpeConfig().getBasicInfo().setAddrField2(cpeQueryAddress2);
		}
	}

	public String getCpeQueryAddress3() throws AgentException {
		if (getCpeNode()!= null) {
			return getCpeNode().getBasicCpeInfo().getCpeSearchFiled3();
			}else {
				return getCpeConfig().getBasicInfo().getAddrField3();
			}
	}

	public synchronized void setCpeQueryAddress3(String cpeQueryAddress3) throws AgentException {

		if (cpeQueryAddress3== null) {
			throw new AgentException("", (byte) 10);
		}
		if (getCpeNode()!= null) {
			getCpeNode().getCpeSysConfig().getCpeCommonParam().setCpeQueryField3(cpeQueryAddress3);
		}else {
			getCpeConfig().getBasicInfo().setAddrField3(cpeQueryAddress3);
		}

	}

	public String getCpeIpAddress() throws AgentException {
		if (getCpeNode()!= null) {
			return RenratorIpAddress.getIpAddressString(getCpeNode().getCpeSysConfig().getCpeIpAddress());
		}
		return "";
	}

	public synchronized void setCpeIpAddress(String cpeIpAddress) throws AgentException {
		// Only null is rejected; a non-null address is accepted without being stored.
		if (cpeIpAddress== null) {
			throw new AgentException("", (byte) 10);
		}
	}

	/**
	 * get the MAC filter type (ACL policy) of the CPE
	 */
	public Integer getCpeAclPolicy() throws AgentException {
		if (getCpeNode()!= null) {
			// The filter type is the byte held in the node's common parameters; the values 0, 1
			// and 2 correspond to the FILTER_TYPE constants below.
			byte macFilter = getCpeNode().getCpeSysConfig().getCpeCommonParam().getMacFilterType();
			return new Integer(macFilter);
		}else {
			return 0;
		}

	}

	/**
	 * set the MAC filter type (ACL policy) of the CPE; only allow and deny are accepted
	 */
	public synchronized void setCpeAclPolicy(Integer cpeAclPolicy) throws AgentException {
		if (cpeAclPolicy== null) {
			throw new AgentException("", (byte) 10);
		}
		// Example: 2 is accepted as deny and written only if it differs from the current filter
		// type; 0 (none) or 3 fall to the default and fail with error 10.
		switch (cpeAclPolicy.intValue()) {
			case FILTER_TYPE_ALLOW :
				case FILTER_TYPE_DENY :
					// A policy can only be set on a live node; without one the request fails with
					// error 12.
					if (getCpeNode() == null) {
						throw new AgentException("", (byte) 12);
					}
					if(getCpeNode().getCpeSysConfig().getCpeCommonParam().getMacFilterType() != cpeAclPolicy.byteValue()){
        				byte macFilterType = cpeAclPolicy.byteValue();
        				getCpeNode().getCpeSysConfig().getCpeCommonParam().setMacFilterType(macFilterType);
					}
					return ;
					default:
						throw new AgentException("", (byte) 10);
		}

	}


	public static final byte FILTER_TYPE_NONE = 0;

	public static final byte FILTER_TYPE_ALLOW = 1;

	public static final byte FILTER_TYPE_DENY = 2;

	/**
	 * These statistics settings belong to each entry and are not shared between rows; they are
	 * read when CPE_GET_STATS_FROM_CPE is written.
	 */
	private int duration = 60;

	public Integer getCpeStatsDurationConfig() throws AgentException {
		return duration;
	}

	public synchronized void setCpeStatsDurationConfig(Integer cpeStatsDurationConfig) throws AgentException {
		// Unboxing the argument means a null value throws NullPointerException rather than an
		// AgentException.
		this.duration = cpeStatsDurationConfig ;
	}

	private int timeInterval = 5;


	public Integer getCpeStatsTimeIntervalConfig() throws AgentException {
		return timeInterval;
	}

	public synchronized void setCpeStatsTimeIntervalConfig(Integer cpeStatsTimeIntervalConfig) throws AgentException {
		timeInterval = cpeStatsTimeIntervalConfig;
	}

	private static final int Offline = 1;

	private static final int Associated = 2;

	private static final int LoggedIn = 3;

	public Integer getCpeNodeStatus() throws AgentException {
		int cpeNodeStatus =Offline ;
		if (getCpeNode() == null) {
			// With neither a live node nor a stored config the status is 6, returned at once. With
			// only a stored config, the checks below run against a null node, which getCpeStatus
			// maps to Offline.
			if (getCpeConfigManager().getCpeConfigMap().get(cpeNodeIndex()) == null) {
				return (cpeNodeStatus = new Integer(6));
			}else {
				cpeNodeStatus = new Integer(Associated);
			}
		}
		if (getCpeStatus(getCpeNode()) == Offline) {
			cpeNodeStatus = new Integer(Associated);
		}
		if ((getCpeStatus(getCpeNode()) == LoggedIn ) || (getCpeStatus(getCpeNode()) == Associated )) {
			cpeNodeStatus = new Integer(Offline);
		}
		return cpeNodeStatus;
	}

	public synchronized void setCpeNodeStatus(Integer cpeNodeStatus) throws AgentException {
		if (cpeNodeStatus == null) {
			throw new AgentException("", (byte) 10);
		}
		// Values 1, 3 and 6 are accepted without any effect; 2, 4 and 5 fail with error 12, and
		// every other value fails with error 10.
		switch (cpeNodeStatus) {
			case Offline:
				case LoggedIn :
					case CPE_CONFIG_APPLY_START :
						break;
						case Associated :
							case CPE_CONFIG_APPLY_IN_PROGRESS:
								case CPE_CONFIG_APPLY_ROLLBACK   :
									throw new AgentException("", (byte) 12);
				default:
					throw new AgentException("", (byte) 10);
		}
	}

	public Integer getrowStatus() {
    	try {
        	// A row with index 0 and any AgentException raised while computing the status both
        	// yield 7.
        	if (cpeNodeIndex==0) {
        	    return 7;
        	}
			return getCpeNodeStatus();
		} catch (AgentException exception) {
		}
		return 7;
    }

    public void setrowStatus(Integer rowStatus) {
    	try {
			// Errors from setCpeNodeStatus are caught here, so the caller is never told that a row
			// status was rejected.
			setCpeNodeStatus(rowStatus);
		} catch (AgentException exception) {
		}
    }


	public RenratorSnmpConfigManager getConfigManager() throws AgentException {
		return RenratorSnmpConfigManager.getConfigManager();
	}

	public CpeSnmpConfigManager getCpeConfigManager() throws AgentException {
		// The general config manager is fetched first and its result discarded, then the CPE
		// manager is obtained from the same class.
		getConfigManager();
		return RenratorSnmpConfigManager.getCpeConfigManager();
	}

	public CpeNode getCpeNode() throws AgentException {
		// The lookup runs on every call, so each getter sees the manager's current node and gets
		// null once it is gone.
		return getCpeConfigManager().getCpeNode(cpeNodeIndex);
	}

	/**
	 * Maps the load and manage status of a CPE node to Offline, Associated or LoggedIn.
	 * A load/manage status of 0 means offline, 1 means connected.
	 */
	public static int getCpeStatus(CpeNode node) {
		// Two routes lead to the same load/manage mapping: nodes whose auto-or-pre-config byte is
		// 1, and nodes whose config state counts as pre-configured. Load 0 with manage 0 gives
		// Offline, 1/0 gives Associated and 1/1 gives LoggedIn. Any other pair, such as 0/1, and
		// any other node fall through to Offline.
		if ((node != null) && (node.getCpeSysConfig() != null) && (node.getCpeSysConfig().getCpeCommonParam().getAutoOrPreConfig() == 1)) {
			if ((node.getBasicCpeInfo().getCpeLoadStatus() == 0)
				&& (node.getBasicCpeInfo().getCpeManageStatus() == 0)) {
				return Offline;
			}else if ((node.getBasicCpeInfo().getCpeLoadStatus() == 1)
				&& (node.getBasicCpeInfo().getCpeManageStatus() == 0)) {
				return Associated;
			}else if ((node.getBasicCpeInfo().getCpeLoadStatus() == 1)
				&& (node.getBasicCpeInfo().getCpeManageStatus() == 1)) {
				return LoggedIn;
			}
		} else if ((node != null) && (CpeSysConfig.isPreConfigCpe(node.getBasicCpeInfo().getCpeConfigState()))) {
			if ((node.getBasicCpeInfo().getCpeLoadStatus() == 0)
				&& (node.getBasicCpeInfo().getCpeManageStatus() == 0)) {
				return Offline;
			}else if ((node.getBasicCpeInfo().getCpeLoadStatus() == 1)
				&& (node.getBasicCpeInfo().getCpeManageStatus() == 0)) {
				return Associated;
			}else if ((node.getBasicCpeInfo().getCpeLoadStatus() == 1)
				&& (node.getBasicCpeInfo().getCpeManageStatus() == 1)) {
				return LoggedIn;
			}
		} else {
			return Offline;
		}
		return Offline;
	}
	
	protected HashMap<Long,CpeMacFilterConfig> getMacFilterList() throws AgentException{
		// Requires a live node for this index; the result of getCpeNode is not null-checked here.
		return getCpeNode().getCpeSysConfig().getCpeCommonParam().getMacFilter();
	}

	public CPEConfig getCpeConfig() throws AgentException {
		// Returns null when the manager holds no config for this index; getCpeNodeStatus checks
		// for exactly that case.
		return getCpeConfigManager().getCpeConfigMap().get(cpeNodeIndex());

	}

}
