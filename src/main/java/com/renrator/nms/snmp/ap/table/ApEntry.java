/*
 * Exposes one access point as a row of an SNMP table, converting between column values (integers
 * and strings) and the AP configuration held by RenratorSnmpConfigManager. Every accessor finds
 * its AP through apNodeIndex, which setIndex takes from the row index, and then reads or writes
 * either the ApNode system config or the NodeApInfo record. For addressing and DHCP fields, the
 * store is chosen per call: a StandaloneApInfo AP keeps these values in its ApNode system config,
 * and any other AP keeps them on NodeApInfo. Setters are synchronized on the entry and reject
 * unsupported values with AgentException. The operations column both reports a derived status and
 * starts commands on the manager.
 */
package com.renrator.nms.snmp.ap.table;

import com.adventnet.utilities.common.AgentException;
import com.renrator.nms.ap.model.ApNode;
import com.renrator.nms.ap.standalone.StandaloneApInfo;
import com.renrator.nms.ap.tlv.data.ApWideConfig;
import com.renrator.nms.snmp.RenratorSnmpConfigManager;
import com.renrator.nms.snmp.table.RenratorTableEntry;
import com.renrator.nms.tlv.NodeApInfo;
import com.renrator.nms.util.RenratorIpAddress;

/**
 * One instance serves one table row, and all AP state lives in the config manager rather than in
 * fields of this class.
 */
public class ApEntry extends RenratorTableEntry{
	/**
	 * Stays 0 until setIndex runs; getrowStatus treats 0 as no row and reports 7.
	 */
	private int apNodeIndex = 0;
	/**
	 * Values 1 to 4 are returned by getApNodeOperations as status. Values 5 and 6 are accepted
	 * only as commands written to that column.
	 */
	public static final int AP_CONFIG_APPLY_DONE = 1;
	public static final int AP_CONFIG_APPLY_ERROR = 2;
	public static final int AP_CONFIG_APPLY_PENDING = 3;
	public static final int AP_CONFIG_APPLY_IN_PROGRESS = 4;
	public static final int AP_CONFIG_APPLY_ROLLBACK = 5;
	public static final int AP_CONFIG_APPLY_START = 6;
	
	/**
	 * These continue the numbering of the apply states so that one integer column carries both
	 * statuses and commands. 10 to 12 are read-only statuses that the setter rejects.
	 */
	public static final int AP_OPERATION_REBOOT = 7;
	public static final int AP_OPERATION_FACTORY_RESET = 8;
	public static final int AP_OPERATION_LOGIN = 9;
	public static final int AP_DOWN_OR_DISCONNECTED = 10;
	public static final int AP_CONNECTION_FAILED = 11;
	public static final int AP_LOGIN_FAILED = 12;
	public static final int AP_REFRESH_CONFIG = 13;
	
	/**
	 * Read and write values of the select-for-upgrade column.
	 */
	public static final int AP_NODE_INCLUDE_IN_UPGRADE = 1;
	public static final int AP_NODE_EXCLUDE_FROM_UPGRADE = 2;
	
	/**
	 * Internal DNS mode bytes. The SNMP column uses these plus one, so static is 1 and dynamic is
	 * 2.
	 */
	public static final int DNS_MODE_STATIC = 0;
	public static final int DNS_MODE_DYNAMIC = 1;
	
	public static final int TRUTH_VALUE_ENABLED = 1;
	public static final int TRUTH_VALUE_DISABLED = 2;
	
	/**
	 * Stored DHCP byte that getApDhcpState reports as enabled, the same as byte 1.
	 */
	public static final int DHCP_STATE_AT_FACTORY_DEFAULTS = 3;
	
	private Integer upgradeApSoftware = new Integer(AP_NODE_INCLUDE_IN_UPGRADE);	
	/**
	 * One SNMP TimeTick is a hundredth of a second, so elapsed milliseconds are divided by 10.
	 */
	private static final int MILLI_SECONDS_PER_TIMETICKS = 10;
	/**
	 * Always 0; passed as the mesh argument to refreshApNode and getApUpgradePercentDone.
	 */
	private static final int meshIndex = 0;
	/**
	 * Inclusive bounds checked by setNTPTimeZone before anything else.
	 */
	public static final int MIN_NTP_TIMEZONE = 0;
	public static final int MAX_NTP_TIMEZONE = 278;
	
	/**
	 * Plain int form of the row index, used by the operations and country-code methods.
	 */
	public int apNodeIndex(){
		return apNodeIndex;
	}
	
	@Override
	public void setIndex(int[] index) {
		apNodeIndex= index[0];
	}
	
	public Integer getApNodeIndex() {
		return new Integer(apNodeIndex);
	}	
	
	public synchronized void setApNodeIndex(Integer apNodeIndex) {
	}

	/**
	 * Stored bytes 1 and 3 both map to enabled (1) and 0 maps to disabled (2). For example, a
	 * factory-default byte of 3 reads as 1. Any other byte throws AgentException with code 12.
	 */
	public Integer getApDhcpState() throws AgentException {
		// Looked up first only to choose the store. The non-standalone branch then reads the DHCP
		// byte from NodeApInfo.
		NodeApInfo nodeApInfo = getConfigManager().getApInfo(apNodeIndex);
		byte dhcpMode;
		if(nodeApInfo instanceof StandaloneApInfo) {
			dhcpMode = getConfigManager().getApNode(apNodeIndex).getApSysConfig().getApDhcpClient().getDhcpState();
		}else {
			dhcpMode = getConfigManager().getApInfo(apNodeIndex).getDhcpState();
		}
		switch(dhcpMode) {
		case 1:
			return new Integer(TRUTH_VALUE_ENABLED);
		case 3:
			return new Integer(TRUTH_VALUE_ENABLED);
		case 0:
			return new Integer(TRUTH_VALUE_DISABLED);
		default:
			throw new AgentException("", (byte) 12);
		}
	}	
	
	/**
	 * Maps internal byte 0 to column value 1 and byte 1 to 2. Any other stored byte throws code
	 * 12.
	 */
	public Integer getApDnsMode() throws AgentException {		
		switch(getConfigManager().getApNode(apNodeIndex).getApSysConfig().getApWc().getDnsMode()) {
		case 0:
			return new Integer(DNS_MODE_STATIC+1);
		case 1:
			return new Integer(DNS_MODE_DYNAMIC+1);
		default:
			throw new AgentException("", (byte) 12);
		}
	}
	
	/**
	 * Reverse of getApDnsMode: column value 1 stores byte 0 and value 2 stores byte 1. Null or any
	 * other value throws code 10 without touching the config.
	 */
	public synchronized void setApDnsMode(Integer apDnsMode) throws AgentException {
		if (apDnsMode == null) {
			throw new AgentException("", (byte) 10);
		}
		switch(apDnsMode) {
		case DNS_MODE_STATIC+1: {
			ApWideConfig apWc = getConfigManager().getApNode(apNodeIndex).getApSysConfig().getApWc();
			apWc.setDnsMode((byte) DNS_MODE_STATIC);
			break;
		}
		case DNS_MODE_DYNAMIC+1: {
			ApWideConfig apWc = getConfigManager().getApNode(apNodeIndex).getApSysConfig().getApWc();
			apWc.setDnsMode((byte) DNS_MODE_DYNAMIC);
			break;
		}
		default:
			throw new AgentException("", (byte) 10);
		}
		
	}
	
	
	/**
	 * Reads the stored primary DNS address and formats it as a string with RenratorIpAddress.
	 */
	public String getApDnsPriIpAddress() throws AgentException {
		return RenratorIpAddress.getIpAddressString(getConfigManager().getApNode(apNodeIndex).getApSysConfig().getApWc().getPrimaryDnsIp());
	}
	
	/**
	 * The address is written only while the stored DNS mode is static. In dynamic mode the call
	 * returns normally and changes nothing, so the mode must be set to static before the addresses
	 * are written.
	 */
	public synchronized void setApDnsPriIpAddress(String apDnsPriIpAddress)throws AgentException {
		if (apDnsPriIpAddress == null) {
			throw new AgentException("", (byte) 10);
		}
		byte dnsMode = getConfigManager().getApNode(apNodeIndex).getApSysConfig().getApWc().getDnsMode();
		if(dnsMode == DNS_MODE_STATIC) {
			getConfigManager().getApNode(apNodeIndex).getApSysConfig().getApWc().setPrimaryDnsIp(RenratorIpAddress.getIpAddress(apDnsPriIpAddress));
		}
	}	
	
	public String getApDnsSecIpAddress() throws AgentException {
		return RenratorIpAddress.getIpAddressString(getConfigManager().getApNode(apNodeIndex).getApSysConfig().getApWc().getSecondaryDnsIp());
	}
	
	/**
	 * Follows the same static-mode rule as the primary DNS setter.
	 */
	public synchronized void setApDnsSecIpAddress(String apDnsSecIpAddress) throws AgentException{
		if (apDnsSecIpAddress == null) {
			throw new AgentException("", (byte) 10);
		}
		byte dnsMode = getConfigManager().getApNode(apNodeIndex).getApSysConfig().getApWc().getDnsMode();
		if(dnsMode == DNS_MODE_STATIC) {
			getConfigManager().getApNode(apNodeIndex).getApSysConfig().getApWc().setSecondaryDnsIp(RenratorIpAddress.getIpAddress(apDnsSecIpAddress));
		}
	}	
	
	/**
	 * Column value 1 writes byte 1 and value 2 writes byte 0, in whichever store the standalone
	 * check selects. A write never produces byte 3.
	 */
	public synchronized void setApDhcpState(Integer apDhcpState) throws AgentException {
		if (apDhcpState == null) {
			throw new AgentException("", (byte) 10);
		}
		NodeApInfo apInfo = getConfigManager().getApInfo(apNodeIndex);
		boolean isStandaloneAP = apInfo instanceof StandaloneApInfo;
		
		switch(apDhcpState) {
		case TRUTH_VALUE_ENABLED:
			if(isStandaloneAP) {
				getConfigManager().getApNode(apNodeIndex).getApSysConfig().getApDhcpClient().setDhcpState((byte) 1);	
			}else {
				apInfo.setDhcpState((byte) 1);
			}
			break;
		case TRUTH_VALUE_DISABLED:
			if(isStandaloneAP) {
				getConfigManager().getApNode(apNodeIndex).getApSysConfig().getApDhcpClient().setDhcpState((byte) 0);	
			}else {
				apInfo.setDhcpState((byte) 0);
			}
			break;
		default:
			throw new AgentException("", (byte) 10);
		}
	}	
	
	/**
	 * For standalone APs this reads getMyIpAddress, while setApIpAddress writes a separate field
	 * through setNewIpAddress.
	 */
	public String getApIpAddress() throws AgentException {
		NodeApInfo apInfo = getConfigManager().getApInfo(apNodeIndex);
		if (apInfo instanceof StandaloneApInfo) {			
			return RenratorIpAddress.getIpAddressString(getConfigManager().getApNode(apNodeIndex).getApSysConfig().getMyIpAddress());
		}else{
			return RenratorIpAddress.getIpAddressString(apInfo.getIpAddr());
		}
	}	
	
	/**
	 * Standalone APs receive the parsed address through setNewIpAddress on the system config.
	 * Other APs have it written directly to NodeApInfo.
	 */
	public synchronized void setApIpAddress(String apIpAddress) throws AgentException{
		NodeApInfo apInfo = getConfigManager().getApInfo(apNodeIndex);
		if (apInfo instanceof StandaloneApInfo) {			
			getConfigManager().getApNode(apNodeIndex).getApSysConfig().setNewIpAddress(RenratorIpAddress.getIpAddress(apIpAddress));
		}else{
			apInfo.setIpAddr(RenratorIpAddress.getIpAddress(apIpAddress));
		}
		
	}	
	
	/**
	 * Same split as the IP address: the standalone subnet mask comes from the system config, any
	 * other from NodeApInfo.
	 */
	public String getApIpMask() throws AgentException {
		NodeApInfo genInfo = getConfigManager().getApInfo(apNodeIndex);
		if(genInfo instanceof StandaloneApInfo) {
			return RenratorIpAddress.getIpAddressString(getConfigManager().getApNode(apNodeIndex).getApSysConfig().getSubNetMask());
		}
		return RenratorIpAddress.getIpAddressString(getConfigManager().getApInfo(apNodeIndex).getIpMask());
	}
	public synchronized void setApIpMask(String apIpMask) throws AgentException {
		NodeApInfo genInfo = getConfigManager().getApInfo(apNodeIndex);
		if(genInfo instanceof StandaloneApInfo) {
			 getConfigManager().getApNode(apNodeIndex).getApSysConfig().setSubNetMask(RenratorIpAddress.getIpAddress(apIpMask));
		}else {
			genInfo.setIpMask(RenratorIpAddress.getIpAddress(apIpMask));
		}
	}
	
	/**
	 * For standalone APs, the gateway is the IP address held in the system config's ApGc object.
	 */
	public String getApDefaultGateway() throws AgentException {
		NodeApInfo genInfo = getConfigManager().getApInfo(apNodeIndex);
		if(genInfo instanceof StandaloneApInfo) {
			return RenratorIpAddress.getIpAddressString(getConfigManager().getApNode(apNodeIndex).getApSysConfig().getApGc().getIpAddress());
		}
		return RenratorIpAddress.getIpAddressString(getConfigManager().getApInfo(apNodeIndex).getGatewayIpAddr());
	}
	public synchronized void setApDefaultGateway(String apDefaultGateway) throws AgentException {
		NodeApInfo genInfo = getConfigManager().getApInfo(apNodeIndex);
		if(genInfo instanceof StandaloneApInfo) {
			getConfigManager().getApNode(apNodeIndex).getApSysConfig().getApGc().setIpAddress(RenratorIpAddress.getIpAddress(apDefaultGateway));
		}else {
			genInfo.setGatewayIpAddr(RenratorIpAddress.getIpAddress(apDefaultGateway));
		}
		
	}
	
	/**
	 * Returns the configured name joined to the serial number with a hyphen. For example, name
	 * "Lobby" and serial "S100" read as "Lobby-S100". When the AP collection is not loaded, it
	 * throws code 5.
	 */
	public String getApName() throws AgentException {
		if (getConfigManager().getApNodeCollection()!= null) {
			String serial = getConfigManager().getApInfo(apNodeIndex).getApSerialNo();
			String apName = getConfigManager().getApNode(apNodeIndex).getApSysConfig().getApName();
			return (apName + "-" +serial);			
		} else {
			throw new AgentException("Ap not loaded yet",(byte) 5);
		}
	}

	/**
	 * Stores the value exactly as given, without the serial suffix that getApName appends.
	 */
	public synchronized void setApName(String apName) throws AgentException {
		if (getConfigManager().getApNodeCollection()!= null) {
			getConfigManager().getApNode(apNodeIndex).getApSysConfig().setApName(apName);
		} else {
			throw new AgentException("Ap not loaded yet",(byte) 5);
		}
	}
	
	/**
	 * Group name is kept on NodeApInfo for every AP type.
	 */
	public String getApGroupName() throws AgentException {
		return getConfigManager().getApInfo(apNodeIndex).getApGroupName();
	}

	public synchronized void setApGroupName(String groupName) throws AgentException {		
		getConfigManager().getApInfo(apNodeIndex).setApGroupName(groupName);
	}
	
	/**
	 * Reports enabled (1) only for VLAN ids 2 through 4094. For example, id 100 reads 1, while ids
	 * 1 and 4095 read 2.
	 */
	public Integer getApMgmtVlanEnable() throws AgentException {
		if (getConfigManager().getApNode(apNodeIndex).getApSysConfig().getApVlanId() > 1 && getConfigManager().getApNode(apNodeIndex).getApSysConfig().getApVlanId() <= 4094) {
			return new Integer(1);
		}
		return new Integer(2);
	}

	/**
	 * Disabling works because getApMgmtVlanEnable treats VLAN id 1 as disabled, so after value 2
	 * is written the next read returns 2.
	 */
	public synchronized void setApMgmtVlanEnable(Integer apMgmtVlanEnable) throws AgentException {
		if (apMgmtVlanEnable == null) {
			throw new AgentException("", (byte) 10);
		}
		// The value 1 changes nothing. The value 2 sets the VLAN id to 1 in the system config.
		switch(apMgmtVlanEnable) {
		case 1:
			break;
		case 2:
			getConfigManager().getApNode(apNodeIndex).getApSysConfig().setApVlanId(1);
			break;
		default:
			throw new AgentException("", (byte) 10);
		}	
	}
	
	/**
	 * Returns the raw stored VLAN id, autoboxed.
	 */
	public Integer getApMgmtVlanId() throws AgentException {
		return getConfigManager().getApNode(apNodeIndex).getApSysConfig().getApVlanId();
	}

	/**
	 * Any non-null id is stored unchecked. The enable column then follows the 2 to 4094 rule for
	 * whatever was stored.
	 */
	public synchronized void setApMgmtVlanId(Integer apMgmtVlanId) throws AgentException {
		if (apMgmtVlanId == null) {
			throw new AgentException("", (byte) 10);
		}
		getConfigManager().getApNode(apNodeIndex).getApSysConfig().setApVlanId(apMgmtVlanId);
	}
	
	/**
	 * Software version comes from the ApMc part of the system config and is guarded by the
	 * collection check, which throws code 5.
	 */
	public String getApSoftwareVer() throws AgentException {
		if (getConfigManager().getApNodeCollection()!= null) {
			return getConfigManager().getApNode(apNodeIndex).getApSysConfig().getApMc().getSwVersion();
		} else {
			throw new AgentException("Ap not loaded yet",(byte) 5);
		}
	}

	public synchronized void setApSoftwareVer(String apSoftwareVer) {
	}
	
	/**
	 * Serial number is read from NodeApInfo, the same source getApName uses for its suffix.
	 */
	public String getApSerialNo() throws AgentException {
		return getConfigManager().getApInfo(apNodeIndex).getApSerialNo();
	}	
	
	public synchronized void setApSerialNo(String apSerialNo) {
	}
	
	/**
	 * Both MAC columns read from ApMc through the getApNode helper.
	 */
	public String getApMacAddr() throws AgentException {
		return getApNode().getApSysConfig().getApMc().getApMac();
	}	
	
	public synchronized void  setApMacAddr(String apMacAddr) {
	}
	
	public String getApRadioMacAddr() throws AgentException {
		return getApNode().getApSysConfig().getApMc().getApRadioMac();
	}	
	public synchronized void  setApRadioMacAddr(String apRadioMacAddr) {
	}
	
	
	/**
	 * Status is chosen by the first matching check in a fixed priority. For example, an AP that is
	 * up, has login state 2 and has pending changes reports 12, because login state is tested
	 * before the pending check.
	 */
	public Integer getApNodeOperations() throws AgentException {

		if(getConfigManager().getApNode(apNodeIndex()).isApNodeUp() == false) {
			return new Integer(AP_DOWN_OR_DISCONNECTED);
		}		
		if(getConfigManager().getApInfo(apNodeIndex()).retreiveLoginState() == 2) {
			return new Integer(AP_LOGIN_FAILED);
		}
		if(getConfigManager().getApInfo(apNodeIndex()).retreiveLoginState() == 3) {
			return new Integer(AP_CONNECTION_FAILED);
		}
		if(getConfigManager().isNodeOperationInProgress(0,apNodeIndex()) == true) {
			return new Integer(AP_CONFIG_APPLY_IN_PROGRESS);
		}
		if(getConfigManager().isLastApNodeOperationFailure(apNodeIndex()) == true) {
			return new Integer(AP_CONFIG_APPLY_ERROR);
		}
		if(getConfigManager().isApConfigChanged(apNodeIndex()) == true) {
			return new Integer(AP_CONFIG_APPLY_PENDING);
		}

		return new Integer(AP_CONFIG_APPLY_DONE);
	}
	
	/**
	 * Accepts only command values. Values that exist only as read status are rejected: apply
	 * statuses with code 12 and connectivity statuses with code 10. Null and unknown values also
	 * get code 10.
	 */
	public synchronized void setApNodeOperations(Integer apNodeOperations) throws AgentException {
		if (apNodeOperations == null) {
			throw new AgentException("", (byte) 10);
		}			
		switch(apNodeOperations){
		case AP_OPERATION_REBOOT:
			getConfigManager().sendMessageToApNode(apNodeIndex(),1, null);
			break;
		case AP_OPERATION_FACTORY_RESET:
			getConfigManager().sendMessageToApNode(apNodeIndex(),5, null);
			break;
		case AP_OPERATION_LOGIN : 
			getConfigManager().sendLoginIntoAp(apNodeIndex);
			break;
		case AP_CONFIG_APPLY_DONE:
		case AP_CONFIG_APPLY_IN_PROGRESS:
		case AP_CONFIG_APPLY_ERROR:
		case AP_CONFIG_APPLY_PENDING:
			throw new AgentException("", (byte) 12);
		case AP_DOWN_OR_DISCONNECTED:
		case AP_CONNECTION_FAILED:
		case AP_LOGIN_FAILED:
			throw new AgentException("", (byte) 10);
		case AP_CONFIG_APPLY_START:			
			// Starting an apply is refused with code 13 while the manager reports a config
			// operation in progress for this AP, so a second apply is not started over a running
			// one.
			if (getConfigManager().isConfigOperationInProgress(apNodeIndex()) == true) {
				throw new AgentException("",(byte) 13);
			} else {
				getConfigManager().applyApNode(apNodeIndex());
			}
			break; 
		case AP_CONFIG_APPLY_ROLLBACK:
			getConfigManager().rollbackApNode(apNodeIndex);
			break;
		case AP_REFRESH_CONFIG :
			// Refresh passes meshIndex, which is always 0, together with this row's index.
			getConfigManager().refreshApNode(apNodeIndex,meshIndex);
			break;
		default:
			throw new AgentException("", (byte) 10);
		}

	}
	
	/**
	 * Text of the last config operation error the manager recorded for this AP.
	 */
	public String getApNodeErrorString() throws AgentException {
		return getConfigManager().getLastApNodeConfigOperationError(apNodeIndex);
	}	
	
	public synchronized void setApNodeErrorString(String apNodeErrorString) {
	}
	
	/**
	 * Converts the manager's per-AP upgrade selection flag into 1 (include) or 2 (exclude).
	 */
	public Integer getApSelectForUpgrade() throws AgentException{
		if (getConfigManager().getApNodeSelectForUpgrade(apNodeIndex) == true) {
			return new Integer(AP_NODE_INCLUDE_IN_UPGRADE);
		}

		return new Integer(AP_NODE_EXCLUDE_FROM_UPGRADE);
	}
	
	/**
	 * Unknown values throw code 12 here, unlike the code 10 used by the other setters in this
	 * class.
	 */
	public synchronized void setApSelectForUpgrade(Integer upgradeAp) throws AgentException {
		if (upgradeAp == null) {
			throw new AgentException("", (byte) 10);
		}
		switch(upgradeAp) {
		case AP_NODE_INCLUDE_IN_UPGRADE :
			getConfigManager().selectApNodeForUpgrade(apNodeIndex);
			break;
		case AP_NODE_EXCLUDE_FROM_UPGRADE :
			getConfigManager().deselectApNodeForUpgrade(apNodeIndex);
			break;
		
		default:
			throw new AgentException("", (byte) 12);
		}	
	}
	
	/**
	 * The percentage is fetched with meshIndex 0 and does not depend on apNodeIndex, so every row
	 * reports the same value.
	 */
	public Integer getApSoftwareUpgradeCompletion() throws AgentException {
		return new Integer(getConfigManager().getApUpgradePercentDone(meshIndex));
	}
	
	public synchronized void setApSoftwareUpgradeCompletion(Integer value) {
	}
	
	public Long getApUpTime() throws AgentException {
		ApNode apNode = getConfigManager().getApNode(apNodeIndex);
		// Elapsed milliseconds since the stored boot time, divided by 10 to give TimeTicks. For
		// example, a boot 60,000 ms ago gives 6,000.
		long upTime =(System.currentTimeMillis() - apNode.getApSysConfig().getApMc().getApBootupTime())/MILLI_SECONDS_PER_TIMETICKS;
		return new Long(upTime);
	}
		
	public synchronized void setApUpTime(Long apUpTime) {
	}
	
	/**
	 * Stored values 1 and 2 pass through unchanged. Any other stored byte throws code 12.
	 */
	public Integer getApProxyArpState() throws AgentException {
		ApNode apNode = getConfigManager().getApNode(apNodeIndex);
		switch(apNode.getApSysConfig().getApWc().getProxyArpState()) {
		case 1:
			return new Integer(1);
		case 2:
			return new Integer(2);
		default:
			throw new AgentException("", (byte) 12);
		}
	}
	
	public synchronized void setApProxyArpState(Integer proxyArpState) throws AgentException {
		if (proxyArpState == null) {
			throw new AgentException("", (byte) 10);
		}
		switch(proxyArpState) {
		case 1:
			getConfigManager().getApNode(apNodeIndex).getApSysConfig().getApWc().setProxyArpState((byte)1);

			break;
		case 2:
			getConfigManager().getApNode(apNodeIndex).getApSysConfig().getApWc().setProxyArpState((byte)2);
			break;
			
		default:
			throw new AgentException("", (byte) 10);

		}
	}
	
	/**
	 * Maps stored NTP byte 1 to 1 and byte 0 to 2. Other bytes throw code 12.
	 */
	public Integer getApNTPSettings() throws AgentException {
		switch (getConfigManager().getApNode(apNodeIndex).getApSysConfig().getApWc().getNtpState()) {
		case 0:
			return new Integer(2);
		case 1:
			return new Integer(1);
		default:
			throw new AgentException("", (byte) 12);
		}
	}
	
	/**
	 * Reverse of getApNTPSettings: value 1 stores byte 1 and value 2 stores byte 0.
	 */
	public synchronized void setApNTPSettings(Integer NTPSettings) throws AgentException {
		if (NTPSettings == null) {
			throw new AgentException("", (byte) 10);
		}
		switch (NTPSettings) {
		case 1:
			getConfigManager().getApNode(apNodeIndex).getApSysConfig().getApWc().setNtpState((byte)1);
			break;
		case 2:
			getConfigManager().getApNode(apNodeIndex).getApSysConfig().getApWc().setNtpState((byte)0);
			break;
		default:
			throw new AgentException("", (byte) 10);
		}
	}
	
	/**
	 * NTP server string from the wide config, guarded by the collection check, which throws code
	 * 5.
	 */
	public String getNTPServerURL() throws AgentException {
		if (getConfigManager().getApNodeCollection() != null) {
			return getConfigManager().getApNode(apNodeIndex).getApSysConfig().getApWc().getServerURL();
		} else {
			throw new AgentException("Ap not loaded yet",(byte) 5);
		}
	}

	/**
	 * The URL is written only when getApNTPSettings reads 1, so NTP must be enabled before the
	 * server is set. That read can itself throw code 12 for an unknown stored state.
	 */
	public synchronized void setNTPServerURL(String ntpServerUrl) throws AgentException {
		if (getConfigManager().getApNodeCollection() != null) {
			if(getApNTPSettings().intValue() == 1){
				getConfigManager().getApNode(apNodeIndex).getApSysConfig().getApWc().setServerURL(ntpServerUrl);
			} else {
				throw new AgentException("", (byte) 10); //NTP is disabled so cant set url
			}		
		} else {
			throw new AgentException("Ap not loaded yet",(byte) 5);
		}
	}
	
	public Integer getNTPTimeZone() throws AgentException {
		if (getConfigManager().getApNodeCollection() != null) {
			return  new Integer(getConfigManager().getApNode(apNodeIndex).getApSysConfig().getApWc().getTimezone());
		} else {
			throw new AgentException("Ap not loaded yet",(byte) 5);
		}
	}

	/**
	 * The range check runs before the collection and NTP checks. For example, 279 is rejected with
	 * code 10 even when the AP is loaded and NTP is enabled.
	 */
	public synchronized void setNTPTimeZone(Integer ntpTimeZone) throws AgentException {
		if (ntpTimeZone < MIN_NTP_TIMEZONE || ntpTimeZone > MAX_NTP_TIMEZONE) {
			throw new AgentException("", (byte) 10); //wrong timezone value
		}
		if (getConfigManager().getApNodeCollection() != null) {
			if(getApNTPSettings().intValue() == 1){
				getConfigManager().getApNode(apNodeIndex).getApSysConfig().getApWc().setTimezone(ntpTimeZone);
			} else {
				throw new AgentException("", (byte) 10); //NTP is disabled so cant set timezone
			}		
		} else {
			throw new AgentException("Ap not loaded yet",(byte) 5);
		}
	}
	
	
	/**
	 * Maps stored byte 1 to 1 and byte 0 to 2. Other bytes throw code 12.
	 */
	public Integer getApIgmpSnoopState() throws AgentException {
		switch (getConfigManager().getApNode(apNodeIndex).getApSysConfig().getApWc().getIgmpSnoopState()) {
			case 0:
				return new Integer(2);
			case 1:
				return new Integer(1);
			default:
				throw new AgentException("", (byte) 12);
		}
	}		
	
	/**
	 * Value 1 stores byte 1 and value 2 stores byte 0. Null or anything else throws code 10.
	 */
	public synchronized void setApIgmpSnoopState(Integer igmpSnoopState) throws AgentException {
		if (igmpSnoopState == null) {
			throw new AgentException("", (byte) 10);
		}
		switch(igmpSnoopState) {
		case 1:
			getConfigManager().getApNode(apNodeIndex).getApSysConfig().getApWc().setIgmpSnoopState((byte)1);

			break;
		case 2:
			getConfigManager().getApNode(apNodeIndex).getApSysConfig().getApWc().setIgmpSnoopState((byte)0);
			break;
			
		default:
			throw new AgentException("", (byte) 10);

		}
	}
	
	/**
	 * The column is the stored aging time divided by 60 using integer division. For example, a
	 * stored 150 reads as 2.
	 */
	public Integer getMcastAgingTimeout() throws AgentException {
	    if (getConfigManager().getApNodeCollection() != null) {
	        int retTime = getConfigManager().getApNode(apNodeIndex).getApSysConfig().getApWc().getMultiCastAgingTime();
	        return new Integer(retTime/60);
	    }
	    else {
	        throw new AgentException("Ap not loaded yet",(byte) 5);
	    }
	}

	/**
	 * Stores the column value multiplied by 60, so writing 3 stores 180 and reads back as 3.
	 */
	public synchronized void setMcastAgingTimeout(Integer mcastAgingTimeout) throws AgentException {
	    if (getConfigManager().getApNodeCollection() != null) {
	        int agingTime = mcastAgingTimeout.intValue();
	        getConfigManager().getApNode(apNodeIndex).getApSysConfig().getApWc().setMultiCastAgingTime(agingTime * 60);
	    }
	    else {
	        throw new AgentException("Ap not loaded yet",(byte) 5);
	    }
	}	
	
	/**
	 * Country code is read from the wide config through the getApNode helper.
	 */
	public Integer getApCountryCode()throws AgentException{
		return getApNode().getApSysConfig().getApWc().getCountryCode();

	}
	
	/**
	 * The code is saved in the local config first and then sent to the AP as message 6 with the
	 * code as payload.
	 */
	public synchronized void setApCountryCode(Integer countryCode)throws AgentException{
		if(countryCode == null){
			throw new AgentException("", (byte) 10);
		}
		getApNode().getApSysConfig().getApWc().setCountryCode(countryCode.intValue());
		getConfigManager().sendMessageToApNode(apNodeIndex(), 6, countryCode);
	}
	
	/**
	 * Login states 2 and 3 report 2. Every other state, including an AP that is down, reports 1.
	 */
	public Integer getApNodeStatus() throws AgentException {
		if (getConfigManager().getApInfo(apNodeIndex).retreiveLoginState() == 2 || getConfigManager().getApInfo(apNodeIndex).retreiveLoginState() == 3) {
			return new Integer(2);
		}
		return new Integer(1);
	}
	
	/**
	 * Accepted values return without any effect on the AP. Rejected values are split between code
	 * 12 and code 10, as the labelled cases show.
	 */
	public synchronized void setApNodeStatus(Integer rowStatus) throws AgentException {
		
		if(rowStatus == null) {
			throw new AgentException("", (byte) 10);
		}
		switch(rowStatus) {
			case 1 : //active
			case 3 : //notReady
			case 6 : //destroy
				break;
			
			case 2 : //notInService
			case 5 : //createAndWait
			case 4 : //createAndGo
				throw new AgentException("", (byte) 12);

			default:
				throw new AgentException("", (byte) 10);
		
		}	
	}
	
	 @Override
	 public Integer getrowStatus() {
        Integer rowStatus=new Integer(2);
        try {
            if(apNodeIndex != 0 && getApNode()!=null){
                rowStatus=getApNodeStatus();
            }
            else {
                rowStatus=new Integer(7);
            }
        } catch(AgentException e){
             
        }
        return rowStatus;
      }
      @Override
      public void setrowStatus( Integer value ) {
          try {
              setApNodeStatus(value);
          }catch(AgentException e){
              
          }
      }
	  /**
	   * Fetches the manager through its static getter on every call, and every accessor in this
	   * class reaches AP data this way.
	   */
	  public RenratorSnmpConfigManager getConfigManager() throws AgentException {
		return RenratorSnmpConfigManager.getConfigManager();
	  }
	  /**
	   * Shorthand for the manager lookup of this row's ApNode. getrowStatus relies on it returning
	   * null to detect a missing AP.
	   */
	  public ApNode getApNode() throws AgentException {
		return getConfigManager().getApNode(apNodeIndex);
	  }
	  /**
	   * Delegates to the manager's getRefreshedApNode for this row's index.
	   */
	  public ApNode getRefreshedApNode() throws AgentException {
		  return getConfigManager().getRefreshedApNode(apNodeIndex);
	  }
}
