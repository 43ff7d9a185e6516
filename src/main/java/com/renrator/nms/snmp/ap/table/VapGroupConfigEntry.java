/*
 * Presents one VAP group of one AP node as an SNMP table row, reading and writing the VAP's
 * settings through the static RenratorSnmpConfigManager accessor. The row index holds the AP node
 * index followed by the encoded VAP name. setIndex decodes the name, and the VAP-setting accessors
 * then look the VAP up by that name on every call, so the row itself keeps only the name and the
 * verify state besides its constants. On/off settings stored as 1 or 0 appear over SNMP as
 * TRUTH_VALUE_ENABLE (1) or TRUTH_VALUE_DISABLE (2). The apply and verify columns start operations
 * on the manager, and row status cannot be changed.
 */
package com.renrator.nms.snmp.ap.table;

import com.adventnet.utilities.common.AgentException;
import com.renrator.nms.ap.model.ApGroup;
import com.renrator.nms.snmp.RenratorSnmpConfigManager;
import com.renrator.nms.snmp.util.ConversionUtils;

import java.util.Iterator;

public class VapGroupConfigEntry extends ApEntry {

	private String vapGroupName;
	protected final int TRUTH_VALUE_ENABLE = 1;
	protected final int TRUTH_VALUE_DISABLE = 2;

	
	public static final int VAP_CONFIG_APPLY_DONE = 1;
	public static final int VAP_CONFIG_APPLY_ERROR = 2;
	public static final int VAP_CONFIG_APPLY_PENDING = 3;
	public static final int VAP_CONFIG_APPLY_IN_PROGRESS = 4;
	public static final int VAP_CONFIG_APPLY_ROLLBACK = 5;
	public static final int VAP_CONFIG_APPLY_START = 6;
	public static final int VAP_CONFIG_RECONCILE = 7;
	public static final int VAP_CONFIG_AP_APPLY_SPECIFIC = 8;
	public static final int VERIFY_OPERATION_START = 1;
	public static final int VERIFY_OPERATION_VERIFYING = 2;
	public static final int VERIFY_OPERATION_CONSISTENT = 3;
	public static final int VERIFY_OPERATION_INCONSISTENT = 4;

	private Integer vapConfigVerify = new Integer(3);

	/**
	 * Position 0 of the index is the AP node index, as the table listener builds it, and the VAP
	 * name is decoded from position 1 onward once the superclass has stored the index.
	 */
	public void setIndex(int[] index) {
		super.setIndex(index);
		vapGroupName = ConversionUtils.instArrayToVapName(index, 1);
	}

	public String getVapGroupName() {
		return vapGroupName;
	}

	/**
	 * Ignored because the name comes only from the row index through setIndex.
	 */
	public synchronized void setVapGroupName(String vapGroupName) {
		// Do nothing.
	}

	/**
	 * Maps stored state 1 to TRUTH_VALUE_ENABLE and 0 to TRUTH_VALUE_DISABLE; any other stored
	 * value raises AgentException with code 12. The SSID-suppress, VLAN, WDS, ICB, IAPP, WMM and
	 * CPE getters below use the same mapping.
	 */
	public Integer getVapEnable() throws AgentException {
		
		int vapEnable = getConfigManager().getVap(vapGroupName).getVapState();

		switch (vapEnable) {
		case 1:
			return new Integer(TRUTH_VALUE_ENABLE);
		case 0:
			return new Integer(TRUTH_VALUE_DISABLE);
		}

		throw new AgentException("", (byte) 12);
	}

	/**
	 * Reverse of getVapEnable: 1 stores state 1 and 2 stores state 0. Null gives code 10 and any
	 * other number gives code 12, and in both cases the VAP is left unchanged.
	 */
	public synchronized void setVapEnable(Integer vapEnable)
			throws AgentException {

		if (vapEnable == null)
			throw new AgentException("", (byte) 10);

		switch (vapEnable.intValue()) {
		case TRUTH_VALUE_ENABLE:
			
			getConfigManager().getVap(vapGroupName).setVapState((byte) 1);
			break;
		case TRUTH_VALUE_DISABLE:
			getConfigManager().getVap(vapGroupName).setVapState((byte) 0);
			break;
		default:
			throw new AgentException("", (byte) 12);
		}
	}

	public String getVapGroupSsid() throws AgentException {
		
		return getConfigManager().getVap(vapGroupName).getSSID();
	}

	/**
	 * The parameter holds the new SSID, not a group name; the VAP is still chosen by the field
	 * this.vapGroupName, so the row's name does not change.
	 */
	public synchronized void setVapGroupSsid(String vapGroupName)
			throws AgentException {

		if (vapGroupName == null)
			throw new AgentException("", (byte) 10);

		getConfigManager().getVap(this.vapGroupName).setSSID(vapGroupName);
	}

	public Integer getVapSsidSuppress() throws AgentException {
		
		int vapSsidSuppress = getConfigManager().getVap(vapGroupName).getSuppressSSID();

		switch (vapSsidSuppress) {
		case 1:
			return new Integer(TRUTH_VALUE_ENABLE);
		case 0:
			return new Integer(TRUTH_VALUE_DISABLE);
		}

		throw new AgentException("", (byte) 12);
	}

	public synchronized void setVapSsidSuppress(Integer vapSsidSuppress)
			throws AgentException {
		if (vapSsidSuppress == null)
			throw new AgentException("", (byte) 10);

		switch (vapSsidSuppress.intValue()) {
		case TRUTH_VALUE_ENABLE:
			getConfigManager().getVap(vapGroupName).setSuppressSSID((byte)1);
			break;
		case TRUTH_VALUE_DISABLE:
			getConfigManager().getVap(vapGroupName).setSuppressSSID((byte) 0);
			break;
		default:
			throw new AgentException("", (byte) 12);
		}
	}

	public Integer getVapDtimPeriod() throws AgentException {
		return new Integer(getConfigManager().getVap(vapGroupName).getDtimInterval());
	}

	/**
	 * shortValue keeps only the low 16 bits, so 70000, for example, would be stored as 4464; the
	 * fragmentation and RTS threshold setters narrow the same way.
	 */
	public synchronized void setVapDtimPeriod(Integer vapDtimPeriod)
			throws AgentException {

		if (vapDtimPeriod == null)
			throw new AgentException("", (byte) 10);

		
		getConfigManager().getVap(vapGroupName).setDtimInterval(vapDtimPeriod.shortValue());

	}

	public Integer getVapFragmentationThreshold() throws AgentException {
		return new Integer(getConfigManager().getVap(vapGroupName).getFragThreshold());
	}

	public synchronized void setVapFragmentationThreshold(
			Integer vapFragmentationThreshold) throws AgentException {
		if (vapFragmentationThreshold == null)
			throw new AgentException("", (byte) 10);

		
		getConfigManager().getVap(vapGroupName)
				.setFragThreshold(vapFragmentationThreshold.shortValue());
	}

	public Integer getVapRtsThreshold() throws AgentException {
		return new Integer(getConfigManager().getVap(vapGroupName).getRtsThreshold());
	}

	public synchronized void setVapRtsThreshold(Integer vapRtsThreshold)
			throws AgentException {
		if (vapRtsThreshold == null)
			throw new AgentException("", (byte) 10);

		getConfigManager().getVap(vapGroupName).setRtsThreshold(vapRtsThreshold
				.shortValue());
	}

	public Integer getVapVlanEnable() throws AgentException {
		
		int vapVlanEnable = getConfigManager().getVap(vapGroupName).getAdvancedConfig()
				.getVlanState();

		switch (vapVlanEnable) {
		case 1:
			return new Integer(TRUTH_VALUE_ENABLE);
		case 0:
			return new Integer(TRUTH_VALUE_DISABLE);
		}

		throw new AgentException("", (byte) 12);
	}

	public synchronized void setVapVlanEnable(Integer vapVlanEnable)
			throws AgentException {

		if (vapVlanEnable == null)
			throw new AgentException("", (byte) 10);

		switch (vapVlanEnable.intValue()) {
		case TRUTH_VALUE_ENABLE:
			getConfigManager().getVap(vapGroupName).getAdvancedConfig().setVlanState((byte) 1);
			break;
		case TRUTH_VALUE_DISABLE:
			getConfigManager().getVap(vapGroupName).getAdvancedConfig().setVlanState((byte)0);
			break;
		default:
			throw new AgentException("", (byte) 12);
		}

	}

	public Integer getVapVlanId() throws AgentException {
		return (getConfigManager().getVap(vapGroupName)).getAdvancedConfig().getVlanTag();

	}

	/**
	 * The null test comes first, so the unboxing comparisons never see null. Tag values 0 and 1
	 * are refused with code 10, and any other value, including a negative one, is passed on.
	 */
	public synchronized void setVapVlanId(Integer vapVlanId)
			throws AgentException {

		if (vapVlanId == null || vapVlanId == 0 || vapVlanId == 1)
			throw new AgentException("", (byte) 10);

		(getConfigManager().getVap(vapGroupName)).getAdvancedConfig().setVlanTag(vapVlanId);
	}

	public Integer getVapWdsEnable() throws AgentException {
		
		int vapWdsEnable = getConfigManager().getVap(vapGroupName).getWdsState();

		switch (vapWdsEnable) {
		case 1:
			return new Integer(TRUTH_VALUE_ENABLE);
		case 0:
			return new Integer(TRUTH_VALUE_DISABLE);
		}

		throw new AgentException("", (byte) 12);
	}

	public synchronized void setVapWdsEnable(Integer vapWdsEnable)
			throws AgentException {

		if (vapWdsEnable == null)
			throw new AgentException("", (byte) 10);

		switch (vapWdsEnable.intValue()) {
		case TRUTH_VALUE_ENABLE:
			
			getConfigManager().getVap(vapGroupName).setWdsState((byte) 1);
			break;
		case TRUTH_VALUE_DISABLE:
			
			getConfigManager().getVap(vapGroupName).setWdsState((byte) 0);
			break;
		default:
			throw new AgentException("", (byte) 12);
		}

	}

	/**
	 * No separate enable flag is kept: the column reads as enabled whenever the VAP bit rate is
	 * above 0, so a configured limit of 500 reads back as TRUTH_VALUE_ENABLE.
	 */
	public Integer getVapRateLimitEnable() throws AgentException {
		if ((getConfigManager().getVap(vapGroupName)).getDataRateConfig().getVapBitRate() > 0) {
			return new Integer(TRUTH_VALUE_ENABLE);
		} else {
			return new Integer(TRUTH_VALUE_DISABLE);
		}

	}

	/**
	 * Enabling writes a bit rate of 1 and disabling writes 0, replacing any limit set through
	 * setVapRateLimit; a rate of 500, for example, becomes 1 after an enable.
	 */
	public synchronized void setVapRateLimitEnable(Integer vapRateLimitEnable)
			throws AgentException {

		if (vapRateLimitEnable == null)
			throw new AgentException("", (byte) 10);

		switch (vapRateLimitEnable.intValue()) {
		case TRUTH_VALUE_ENABLE:

			(getConfigManager().getVap(vapGroupName)).getDataRateConfig().setVapBitRate(1);
			break;
		case TRUTH_VALUE_DISABLE:

			(getConfigManager().getVap(vapGroupName)).getDataRateConfig().setVapBitRate(0);
			break;
		default:
			throw new AgentException("", (byte) 12);
		}
	}

	public Integer getVapRateLimit() throws AgentException {
		return (getConfigManager().getVap(vapGroupName)).getDataRateConfig().getVapBitRate();
	}

	/**
	 * Writing 0 here also makes getVapRateLimitEnable read as disabled, because both columns share
	 * the one bit-rate value.
	 */
	public synchronized void setVapRateLimit(Integer vapRateLimit)
			throws AgentException {

		if (vapRateLimit == null)
			throw new AgentException("", (byte) 10);

		(getConfigManager().getVap(this.vapGroupName)).getDataRateConfig().setVapBitRate(vapRateLimit);
	}

	/**
	 * Same derivation as getVapRateLimitEnable, but using the per-user bit rate.
	 */
	public Integer getVapUserRateLimitEnable() throws AgentException {
		if ((getConfigManager().getVap(vapGroupName)).getDataRateConfig().getUserBitRate() > 0) {
			return new Integer(TRUTH_VALUE_ENABLE);
		} else {
			return new Integer(TRUTH_VALUE_DISABLE);
		}

	}

	/**
	 * Like setVapRateLimitEnable, this overwrites the per-user bit rate with 1 or 0, dropping any
	 * limit set through setVapUserRateLimit.
	 */
	public synchronized void setVapUserRateLimitEnable(
			Integer vapUserRateLimitEnable) throws AgentException {
		if (vapUserRateLimitEnable == null)
			throw new AgentException("", (byte) 10);

		switch (vapUserRateLimitEnable.intValue()) {
		case TRUTH_VALUE_ENABLE:
			(getConfigManager().getVap(vapGroupName)).getDataRateConfig().setUserBitRate(1);
			break;
		case TRUTH_VALUE_DISABLE:
			(getConfigManager().getVap(vapGroupName)).getDataRateConfig().setUserBitRate(0);
			break;
		default:
			throw new AgentException("", (byte) 12);
		}
	}

	public Integer getVapUserRateLimit() throws AgentException {
		return (getConfigManager().getVap(vapGroupName)).getDataRateConfig().getUserBitRate();
	}

	public synchronized void setVapUserRateLimit(Integer vapUserRateLimit)
			throws AgentException {
		if (vapUserRateLimit == null)
			throw new AgentException("", (byte) 10);

		(getConfigManager().getVap(vapGroupName)).getDataRateConfig().setUserBitRate(vapUserRateLimit);
	}

	public Integer getVapIcbEnable() throws AgentException {
		
		int vapIcbEnable = getConfigManager().getVap(vapGroupName).getAdvancedConfig()
				.getIcbSetting();

		switch (vapIcbEnable) {
		case 1:
			return new Integer(TRUTH_VALUE_ENABLE);
		case 0:
			return new Integer(TRUTH_VALUE_DISABLE);
		}

		throw new AgentException("", (byte) 12);
	}

	public synchronized void setVapIcbEnable(Integer vapIcbEnable)
			throws AgentException {

		if (vapIcbEnable == null)
			throw new AgentException("", (byte) 10);

		switch (vapIcbEnable.intValue()) {
		case TRUTH_VALUE_ENABLE:
			
			getConfigManager().getVap(vapGroupName).getAdvancedConfig().setIcbSetting((byte) 1);
			break;
		case TRUTH_VALUE_DISABLE:
			
			getConfigManager().getVap(vapGroupName).getAdvancedConfig().setIcbSetting((byte) 0);
			break;
		default:
			throw new AgentException("", (byte) 12);
		}

	}

	public Integer getVapIappEnable() throws AgentException {
		
		int vapIappEnable = getConfigManager().getVap(vapGroupName).getAdvancedConfig()
				.getIappState();

		switch (vapIappEnable) {
		case 1:
			return new Integer(TRUTH_VALUE_ENABLE);
		case 0:
			return new Integer(TRUTH_VALUE_DISABLE);
		}

		throw new AgentException("", (byte) 12);
	}

	public synchronized void setVapIappEnable(Integer vapIappEnable)
			throws AgentException {
		if (vapIappEnable == null)
			throw new AgentException("", (byte) 10);

		switch (vapIappEnable.intValue()) {
		case TRUTH_VALUE_ENABLE:
			getConfigManager().getVap(vapGroupName).getAdvancedConfig().setIappState(1);
			break;
		case TRUTH_VALUE_DISABLE:
			getConfigManager().getVap(vapGroupName).getAdvancedConfig().setIappState(0);
			break;
		default:
			throw new AgentException("", (byte) 12);
		}

	}

	public Integer getVapIappPort() throws AgentException {
		return getConfigManager().getVap(vapGroupName).getAdvancedConfig().getIappPort();
	}

	public synchronized void setVapIappPort(Integer vapIappPort)
			throws AgentException {
		if (vapIappPort == null)
			throw new AgentException("", (byte) 10);

		getConfigManager().getVap(vapGroupName).getAdvancedConfig().setIappPort(vapIappPort);

	}

	public Integer getVapWmmEnable() throws AgentException {
		
		int vapWmmEnable = getConfigManager().getVap(vapGroupName).getAdvancedConfig()
				.getWmmState();

		switch (vapWmmEnable) {
		case 1:
			return new Integer(TRUTH_VALUE_ENABLE);
		case 0:
			return new Integer(TRUTH_VALUE_DISABLE);
		}

		throw new AgentException("", (byte) 12);
	}

	public synchronized void setVapWmmEnable(Integer vapWmmEnable)
			throws AgentException {
		if (vapWmmEnable == null)
			throw new AgentException("", (byte) 10);

		switch (vapWmmEnable.intValue()) {
		case TRUTH_VALUE_ENABLE:
			
			getConfigManager().getVap(vapGroupName).getAdvancedConfig().setWmmState((byte) 1);
			break;
		case TRUTH_VALUE_DISABLE:
			
			getConfigManager().getVap(vapGroupName).getAdvancedConfig().setWmmState((byte) 0);
			break;
		default:
			throw new AgentException("", (byte) 12);
		}
	}

	/**
	 * The status comes from manager state in priority order. An operation in progress outranks a
	 * failed last operation, which outranks unapplied changes, and when none of these holds the
	 * result is VAP_CONFIG_APPLY_DONE.
	 */
	public Integer getVapConfigApply() throws AgentException {

		if (getConfigManager().isVapOperationInProgress(vapGroupName)) {
			return new Integer(VAP_CONFIG_APPLY_IN_PROGRESS);
		} else if (getConfigManager().isVapLastOperationInFailure(vapGroupName)) {
			return new Integer(VAP_CONFIG_APPLY_ERROR);
		} else if (getConfigManager().isVapConfigChanged(vapGroupName)) {
			return new Integer(VAP_CONFIG_APPLY_PENDING);
		}

		return new Integer(VAP_CONFIG_APPLY_DONE);

	}

	/**
	 * Values 1 to 4 are only reported by the getter and are refused with code 12. Values 5, 7 and
	 * 8 are accepted but do nothing here. Only 6 starts an apply, and any other value gives code
	 * 10.
	 */
	public synchronized void setVapConfigApply(Integer vapConfigApply)
			throws AgentException {

		if (vapConfigApply == null)
			throw new AgentException("", (byte) 10);

		switch (vapConfigApply.intValue()) {
		case VAP_CONFIG_APPLY_DONE:
		case VAP_CONFIG_APPLY_ERROR:
		case VAP_CONFIG_APPLY_PENDING:
		case VAP_CONFIG_APPLY_IN_PROGRESS:
			throw new AgentException("", (byte) 12);
		case VAP_CONFIG_APPLY_ROLLBACK:
		case VAP_CONFIG_RECONCILE:
		case VAP_CONFIG_AP_APPLY_SPECIFIC:
			break;
		case VAP_CONFIG_APPLY_START:
			// A second start while an operation is running is refused with code 13 before any work
			// begins.
			if (getConfigManager().isVapOperationInProgress(vapGroupName)) {
				throw new AgentException("", (byte) 13);
			}

			// The apply is scoped to the AP group that this row's AP node belongs to, read from
			// that node's system configuration.
			String apGroupName = getConfigManager().getApNode(apNodeIndex()).getApSysConfig()
					.getApGroupName();

			getConfigManager().applyVapGroupConfig(vapGroupName, apGroupName);
			break;

		default:
			throw new AgentException("", (byte) 10);
		}

	}

	public String getVapConfigErrorString() throws AgentException {
		return getConfigManager()
				.getLastVapConfigOperationError(vapGroupName);
	}

	public synchronized void setVapConfigErrorString(String vapConfigErrorString) {
		// Do nothing.
	}

	/**
	 * Returns state held in this row object, not in the manager; it starts as
	 * VERIFY_OPERATION_CONSISTENT, so a row that was never verified reports consistent.
	 */
	public Integer getVapConfigVerify() throws AgentException {
		return vapConfigVerify;
	}

	/**
	 * Only VERIFY_OPERATION_START is accepted. The comparison runs within this call, so on return
	 * the state is already CONSISTENT or INCONSISTENT. VERIFYING is set first, and it is left in
	 * place if compareVapConfig throws.
	 */
	public synchronized void setVapConfigVerify(Integer vapConfigVerify)
			throws AgentException {
		if (vapConfigVerify == null)
			throw new AgentException("", (byte) 10);

		switch (vapConfigVerify.intValue()) {
		case VERIFY_OPERATION_START:
			this.vapConfigVerify = new Integer(VERIFY_OPERATION_VERIFYING);

			boolean configIdentical = getConfigManager().compareVapConfig(vapGroupName);

			if (configIdentical) {
				this.vapConfigVerify = new Integer(VERIFY_OPERATION_CONSISTENT);
			} else {
				this.vapConfigVerify = new Integer(VERIFY_OPERATION_INCONSISTENT);
			}
			break;
		default:
			throw new AgentException("", (byte) 12);
		}
	}

	public String getVapConfigComparison() throws AgentException {
		return getConfigManager().getVapComparisonStr(vapGroupName);
	}

	public synchronized void setVapConfigComparison(
			String vapConfigComparison) {
		// Do nothing.
	}

	public Integer getVapCpeState() throws AgentException {
		
		int vapWmmEnable = getConfigManager().getVap(vapGroupName).getVapCpeState();

		switch (vapWmmEnable) {
		case 1:
			return new Integer(TRUTH_VALUE_ENABLE);
		case 0:
			return new Integer(TRUTH_VALUE_DISABLE);
		}

		throw new AgentException("", (byte) 12);
	}

	/**
	 * Enabling CPE also sets the VAP's RTS threshold to 64; disabling leaves the threshold as it
	 * is.
	 */
	public synchronized void setVapCpeState(Integer vapCpeState)
			throws AgentException {
		if (vapCpeState == null)
			throw new AgentException("", (byte) 10);

		switch (vapCpeState.intValue()) {
		case TRUTH_VALUE_ENABLE:
			
			getConfigManager().getVap(vapGroupName).setVapCpeState((byte) 1);
			getConfigManager().getVap(vapGroupName).setRtsThreshold((short) 64);
			break;
		case TRUTH_VALUE_DISABLE:
			
			getConfigManager().getVap(vapGroupName).setVapCpeState((byte) 0);
			break;
		default:
			throw new AgentException("", (byte) 12);
		}
	}

	/**
	 * Returns 1 when the manager finds the VAP and 3 otherwise.
	 */
	public Integer getVapGroupStatus() throws AgentException {
		if (getConfigManager().getVap(getVapGroupName()) != null)
			return new Integer(1);
		else
			return new Integer(3);
	}

	/**
	 * No value changes the row: 1 to 6 give code 12 and any other value gives code 10, so SNMP
	 * cannot create or delete rows here.
	 */
	public synchronized void setVapGroupStatus(Integer status)
			throws AgentException {
		if (status == null)
			throw new AgentException("", (byte) 10);
		switch (status.intValue()) {
		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
		case 6:
			throw new AgentException("", (byte) 12);
		default:
			throw new AgentException("", (byte) 10);
		}
	}

	/**
	 * Starts at 2, a value that survives only if the manager lookup throws. A known VAP yields 1
	 * through getVapGroupStatus, while a null name or an unknown VAP yields 7, so
	 * getVapGroupStatus's 3 is never returned from here.
	 */
	public Integer getrowStatus() {
		Integer status = new Integer(2);
		try {
			if (vapGroupName != null
					&& getConfigManager().getVap(getVapGroupName()) != null) {
				status = getVapGroupStatus();
			} else {
				status = new Integer(7);
			}
		} catch (AgentException e) {
		}
		return status;
	}

	/**
	 * Every path of setVapGroupStatus throws, and the exception is dropped here, so the call has
	 * no effect and reports nothing to the caller.
	 */
	public void setrowStatus(Integer val) {
		try {
			setVapGroupStatus(val);
		} catch (AgentException e) {
		}
	}

	/**
	 * Fetched through the static accessor on every call rather than cached in the row.
	 */
	public RenratorSnmpConfigManager getConfigManager() throws AgentException {
		return RenratorSnmpConfigManager.getConfigManager();
	}

	/**
	 * Looks up an ApGroup by the VAP name and walks its AP node indexes, reading each node's AP
	 * group name from a clone of that node. The value kept is the one from the last node the
	 * iterator yields. Null is returned when there is no such group or the group has no nodes.
	 */
	public String getApGrpName() throws AgentException{
		ApGroup apGrp = getConfigManager().getApGroup(vapGroupName);
		String apGrpName=null;
		if(apGrp==null){
			return  apGrpName;
		}
		Iterator itr = apGrp.iterator();
		while(itr.hasNext()){
			Integer apNode = (Integer)itr.next();
			apGrpName = getConfigManager().getApNodeCollection().getApNode(apNode.intValue()).getClone()
					.getApSysConfig().getApGroupName();
	
		}
		return apGrpName;
	}
	
}
