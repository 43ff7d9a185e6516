/*
 * Presents one FMC base node's configuration as an SNMP table row. Each getter fetches the node's
 * CisNode from the config manager singleton by the row's cis index and reads one field. Each
 * setter checks the value, refuses bad input with an AgentException (mostly code 10), writes the
 * value into the same node config and, for most fields, raises the shared pending-change flag. The
 * device takes the changes only when the operations object is set to start; that hands the node,
 * the id-changed flag and the new id to applyFmcConfig and then clears all three. Reboot, factory
 * reset and refresh are write triggers that always read back as done, and the row status cannot be
 * set.
 */
package com.renrator.nms.snmp.fmc.table;

import com.adventnet.utilities.common.AgentException;
import com.renrator.nms.cis.model.CisNode;
import com.renrator.nms.snmp.RenratorSnmpConfigManager;
import com.renrator.nms.snmp.table.RenratorTableEntry;
import com.renrator.nms.util.RenratorIpAddress;
import com.renrator.nms.util.NmsLogManager;

import java.util.StringTokenizer;

/**
 * Table entry of the FMC node configuration table. The getters and setters
 * map the SNMP objects onto the configuration of the FMC base node.
 */
public class FmcNodeConfigEntry extends RenratorTableEntry {

	/**
	 * fmcCisIndex: index for the node cis
	 */
	private int fmcCisIndex = 0;

	/**
	 * Values 1 to 4 are the states getFmctOperations reports, and writing any of them is refused.
	 * Values 5 and 6 are the writable actions, rollback and start.
	 */
	public final static int FMC_DOWN_OR_DISCONNECTED = 10;
	public final static int FMC_CONFIG_APPLY_DONE = 1;
	public final static int FMC_CONFIG_APPLY_ERROR = 2;
	public final static int FMC_CONFIG_APPLY_PENDING = 3;
	public final static int FMC_CONFIG_APPLY_IN_PROGRESS = 4;
	public final static int FMC_CONFIG_APPLY_ROLLBACK = 5;
	public final static int FMC_CONFIG_APPLY_START = 6;
	public final static int FMC_CONFIG_APPLY_FORCE = 7;

	/**
	 * Set when the fmc id has been changed; passed on when the fmc config is
	 * applied.
	 */
	private boolean fmcFlag = false;

	/**
	 * Each action object (reboot, factory reset, refresh) takes 1 as the write trigger and always
	 * reads back 2.
	 */
	public final static int REBOOT_FMC_START = 1;
	public final static int REBOOT_FMC_DONE  = 2;
	
	public final static int FACTORY_RESET_FMC_START = 1;
	public final static int FACTORY_RESET_FMC_DONE  = 2;
	
	public final static int REFRESH_FMC_START = 1;
	public final static int REFRESH_FMC_DONE  = 2;
	
	/**
	 * operationsFlag is static, so a SET on any row marks changes pending for
	 * every row, and the next apply from any row consumes it. fmcFlag and fmcId belong to the row.
	 */
	private static boolean operationsFlag = false; 
	/**
	 * Holds the new id from the last accepted setFmcBaseNodeId and is passed to applyFmcConfig. It
	 * is reset to 0 after every operations SET.
	 */
	private int fmcId = 0;
	/**
	 * Both bounds are inclusive: 2001 and 2100 are accepted, while 2000 and 2101 are refused.
	 */
	private static final int MIN_FMC_ID = 2001;
	private static final int MAX_FMC_ID = 2100;
	
	//Truth Values
	public final static int TRUTHVALUE_YES	= 1;
	public final static int TRUTHVALUE_NO	= 2;
	
	public int fmcCisIndex() {
		return this.fmcCisIndex;
	}

	@Override
	public void setIndex(final int[] index) {
		// Only the first sub-identifier is kept, because the table is indexed by the cis index
		// alone.
		this.fmcCisIndex = index[0];
	}

	public Integer getFmcIndex() {
		return new Integer(fmcCisIndex);
	}

	public synchronized void setFmcIndex(Integer val) {
		// the index cannot be set separately, it is the base node's cis index.
	}

	public String getFmcBaseNodeDisplayName() throws AgentException {
		String cisName = null;

		CisNode node = getCisNode(fmcCisIndex());
		cisName = node.getCisSysConfig().getCisSpecificConfig().getCisName();

		return cisName;
	}

	public synchronized void setFmcBaseNodeDisplayName(String val)
			throws AgentException {
		if (val == null) {
			throw new AgentException("", (byte) 10); // wrongValue(10)
		}
		// Strings longer than 255 characters are refused.
		if (val.length() < 0 || val.length() > 255) {
			throw new AgentException("", (byte) 10); // wrongValue(10)
		}

		getCisNode(fmcCisIndex()).getCisSysConfig().getCisSpecificConfig()
				.setCisName(val);
		// Marks a pending change, so getFmctOperations can report FMC_CONFIG_APPLY_PENDING until
		// the next operations SET.
		operationsFlag = true;
		return;
	}

	public String getFmcBaseNodeLocation() throws AgentException {
		CisNode node = getCisNode(fmcCisIndex());
		return node.getCisSysConfig().getCisMiscConfig().getLocation();
	}

	public synchronized void setFmcBaseNodeLocation(String val)
			throws AgentException {
		if (val == null) {
			throw new AgentException("", (byte) 10); // wrongValue(10)
		}
		if (val.length() < 0 || val.length() > 255) {
			throw new AgentException("", (byte) 10); // wrongValue(10)
		}

		getCisNode(fmcCisIndex()).getCisSysConfig().getCisMiscConfig()
				.setLocation(val);
		operationsFlag = true;
		return;
	}

	public Integer getFmcBaseNodeId() throws AgentException {
		CisNode node = getCisNode(fmcCisIndex());
		return node.getCisSysConfig().getCisId();
	}

	public synchronized void setFmcBaseNodeId(Integer val)
			throws AgentException {
		if (val == null) {
			throw new AgentException("", (byte) 10); // wrongValue(10)
		}
		// The Integer is unboxed for the comparison; null was refused just above, so unboxing
		// cannot throw NullPointerException here.
		if (val < MIN_FMC_ID || val > MAX_FMC_ID) {
			throw new AgentException("", (byte) 10); // wrongValue(10)
		}

		// The id is written into the node config at once. The id and the flag are also kept on
		// this row, so the next start passes the changed id to applyFmcConfig.
		fmcId = val.intValue();
		getCisNode(fmcCisIndex()).getCisSysConfig().setCisId(val);
		operationsFlag = true;
		fmcFlag = true;
		return;
	}

	public String getFmcBaseNodeIpAddr() throws AgentException {
		int ipaddr = 0;
        // When no node is found, the address stays 0 and is converted like any other value.
        if(getCisNode(fmcCisIndex()) != null) {
    		ipaddr = getCisNode(fmcCisIndex()).getCisSysConfig()
				.getCisSpecificConfig().getCisIpAddr();
        }

		return RenratorIpAddress.getIpAddressString(ipaddr);
	}

	public synchronized void setFmcBaseNodeIpAddr(String val)
			throws AgentException {
		if (val == null) {
			throw new AgentException("", (byte) 10); // wrongValue(10)
		}
		if (new StringTokenizer(val, ".", true).countTokens() > 7) {
			throw new AgentException("", (byte) 10);
		}
		int ipAddr = RenratorIpAddress.getIpAddress(val);

		getCisNode(fmcCisIndex()).getCisSysConfig().getCisSpecificConfig()
				.setCisIpAddr(ipAddr);
		operationsFlag = true;
		return;
	}

	public String getFmcBaseNodeNetmask() throws AgentException {
		return RenratorIpAddress.getIpAddressString(getCisNode(fmcCisIndex())
				.getCisSysConfig().getCisSpecificConfig().getCisIpMask());
	}

	public synchronized void setFmcBaseNodeNetmask(String val)
			throws AgentException {
		if (val == null) {
			throw new AgentException("", (byte) 10); // wrongValue(10)
		}
		// Same token limit of 7 as for the IP address.
		if (new StringTokenizer(val, ".", true).countTokens() > 7) {
			throw new AgentException("", (byte) 10);
		}
		int netMask = RenratorIpAddress.getIpAddress(val);

		getCisNode(fmcCisIndex()).getCisSysConfig().getCisSpecificConfig()
				.setCisIpMask(netMask);
		operationsFlag = true;

		return;
	}

	public String getFmcBaseNodeGwAddr() throws AgentException {
		return RenratorIpAddress.getIpAddressString(getCisNode(fmcCisIndex())
				.getCisSysConfig().getCisSpecificConfig().getGatewayIpAddr());
	}

	public synchronized void setFmcBaseNodeGwAddr(String val)
			throws AgentException {
		if (val == null) {
			throw new AgentException("", (byte) 10); // wrongValue(10)
		}
		// Same token limit of 7 as for the IP address.
		if (new StringTokenizer(val, ".", true).countTokens() > 7) {
			throw new AgentException("", (byte) 10);
		}
		int gwAddr = RenratorIpAddress.getIpAddress(val);

		getCisNode(fmcCisIndex()).getCisSysConfig().getCisSpecificConfig()
				.setGatewayIpAddr(gwAddr);
		operationsFlag = true;

		return;
	}

	/**
	 * The checks run in order of precedence: in progress, then last apply failed, then pending,
	 * then done.
	 */
	public Integer getFmctOperations() throws AgentException {
		if(getConfigManager().isFmcConfigOperationsInProgress(fmcCisIndex()))
		{
			return new Integer(FMC_CONFIG_APPLY_IN_PROGRESS);
		}
		
		if(getConfigManager().isLastFmcConfigOperationFailed(fmcCisIndex()))
		{
			return new Integer(FMC_CONFIG_APPLY_ERROR);
		}
		
		// Pending needs both the config manager's change mark and the static flag. Once an
		// operations SET has cleared the flag, DONE is reported even if the manager still sees
		// changes.
		if(getConfigManager().isCisConfigChanged(fmcCisIndex()) && operationsFlag)
		{
			return new Integer(FMC_CONFIG_APPLY_PENDING);
		}
		
		return new Integer(FMC_CONFIG_APPLY_DONE);
	}

	/**
	 * setFmctOperations
	 * <p>Glue code to get the fmc config apply methods invoked here</p>
	 * 
	 * @param val
	 */
	public synchronized void setFmctOperations(Integer val) throws AgentException {
		// Every failure, including the AgentExceptions thrown inside, is logged below and passed
		// on, so the SET reports it.
		try
		{
			if (val == null) {
				throw new AgentException("", (byte) 10); // wrongValue(10)
			}
			switch (val.intValue()) {
			case FMC_CONFIG_APPLY_ROLLBACK:
				getConfigManager().rollbackFmcConfig(getFmcIndex());
				break;
			case FMC_CONFIG_APPLY_START:
				// A start while an apply is already running is refused with code 13, and nothing
				// is applied.
				if(getConfigManager().isFmcConfigOperationsInProgress(fmcCisIndex()))
				{
					throw new AgentException("", (byte) 13);
				}
				else
				{
					if (!fmcFlag)
					{
						getConfigManager().applyFmcConfig(getFmcIndex().intValue(),
							getCisNode(fmcCisIndex()), fmcFlag, fmcId);
					}
					else
					{
						getConfigManager().applyFmcConfig(getFmcIndex().intValue(),
							getCisNode(fmcCisIndex()), fmcFlag, fmcId);
					}
				}
				// Clears the pending state; the finally block repeats this on every path.
				operationsFlag = false;
				fmcFlag = false;
				fmcId = 0;
				break;
			// The status values are read-only and are refused with code 12. Any other unlisted
			// value, including 7, gets code 10.
			case FMC_CONFIG_APPLY_ERROR:
			case FMC_CONFIG_APPLY_DONE:
			case FMC_CONFIG_APPLY_IN_PROGRESS:
			case FMC_CONFIG_APPLY_PENDING:
				throw new AgentException("", (byte) 12);
			default:
				throw new AgentException("", (byte) 10); // wrongValue((byte)10)
			}
		}
		catch(Exception e)
		{
			// Rethrowing the caught Exception fits the throws clause, which names only
			// AgentException, because of Java's precise rethrow: the try block can throw only
			// AgentException or unchecked exceptions.
			NmsLogManager.getLogger().info("setFmctOperations : "+e);	
			throw e;
		}
		finally
		{
			// This runs on success, refusal and failure alike. Even a refused rollback or start
			// therefore discards the pending flag, the id-changed flag and the stored id.
			operationsFlag = false;
			fmcFlag = false;
			fmcId = 0;
		}

	}
	
	/**
	 * getRebootFMC
	 * <p>A get on the Reboot SNMP object - doesn't do anything</p>
	 * 
	 * @return
	 */
	public Integer getRebootFMC() throws AgentException {
		return new Integer(REBOOT_FMC_DONE);
	}

	/**
	 * setRebootFMC
	 * 
	 * <p>Accepts the Reboot SNMP param; only {@link #REBOOT_FMC_START} is
	 * allowed</p>
	 * 
	 * @param val
	 * 
	 */
	public synchronized void setRebootFMC(Integer val) throws AgentException {
		if (val == null) {
			throw new AgentException("", (byte) 10); // wrongValue(10)
		}

		switch (val.intValue()) {
		case REBOOT_FMC_START:
			// Starts the reboot for this row's cis index. The object keeps no state, so a later
			// GET still reads DONE.
			getConfigManager().rebootFMC(fmcCisIndex);
			break;
		default:
			throw new AgentException("", (byte) 10); // wrongValue((byte)
																	// 10)
		}
	}
	
	/**
	 * getFactoryDefaultFMC
	 * <p>A get on the Factory Reset SNMP object - doesn't do anything</p>
	 * 
	 * @return
	 */
	public Integer getFactoryDefaultFMC() throws AgentException {
		return new Integer(FACTORY_RESET_FMC_DONE);
	}

	/**
	 * setFactoryDefaultFMC
	 * 
	 * <p>Accepts the Factory Reset SNMP param; only
	 * {@link #FACTORY_RESET_FMC_START} is allowed</p>
	 * 
	 * @param val
	 * 
	 */
	public synchronized void setFactoryDefaultFMC(Integer val) throws AgentException {
		if (val == null) {
			throw new AgentException("", (byte) 10); // wrongValue(10)
		}

		switch (val.intValue()) {
		case FACTORY_RESET_FMC_START:
			// Starts the factory reset for this row's cis index; reads still return DONE
			// afterwards.
			getConfigManager().setFactoryDefaultFMC(fmcCisIndex);
			break;
		default:
			throw new AgentException("", (byte) 10); // wrongValue((byte)
																	// 10)
		}
	}
	
	
	/**
	 * getRefreshFMC
	 * <p>A get on the Refresh SNMP object - doesn't do anything</p>
	 * 
	 * @return
	 */
	public Integer getRefreshFMC() throws AgentException {
		return new Integer(REFRESH_FMC_DONE);
	}

	/**
	 * setRefreshFMC
	 * 
	 * <p>Accepts the Refresh SNMP param; only {@link #REFRESH_FMC_START} is
	 * allowed</p>
	 * 
	 * @param val
	 * 
	 */
	public synchronized void setRefreshFMC(Integer val) throws AgentException {
		if (val == null) {
			throw new AgentException("", (byte) 10); // wrongValue(10)
		}

		switch (val.intValue()) {
		case REFRESH_FMC_START:
			// Starts the refresh for this row's cis index; reads still return DONE afterwards.
			getConfigManager().refreshFMC(fmcCisIndex);
			break;
		default:
			throw new AgentException("", (byte) 10); // wrongValue((byte) 10)
		}
	}	

	public Integer getFmcVlanStateFlag() throws AgentException {
		int vlanState = getCisNode(fmcCisIndex()).getCisSysConfig()
				.getCisSpecificConfig().getVlanState();
		// A stored state of 1 reads as TruthValue yes (1); any other stored value reads as no (2).
		return new Integer(vlanState == 1 ? 1 : 2);
	}
	
	
	
	public synchronized void setFmcVlanStateFlag(Integer val)
			throws AgentException {
		if (val == null) {
			throw new AgentException("", (byte) 10); // wrongValue(10)
		}
		
		// Yes is stored as 1 and no as 0, which matches the getter's mapping.
		switch (val.intValue()) {
		case TRUTHVALUE_YES:
			getCisNode(fmcCisIndex()).getCisSysConfig().getCisSpecificConfig()
					.setVlanState((byte) 1);
			break;
		case TRUTHVALUE_NO:
			getCisNode(fmcCisIndex()).getCisSysConfig().getCisSpecificConfig()
					.setVlanState((byte) 0);
			break;
		}	
	}
	
	
	public Integer getFmcVlanNumber() throws AgentException {
		int vlanTag = getCisNode(fmcCisIndex()).getCisSysConfig()
				.getCisSpecificConfig().getVlanTag();
		return new Integer(vlanTag);
	}
	
	
	public synchronized void setFmcVlanNumber(Integer val)
			throws AgentException {
		if (val == null) {
			throw new AgentException("", (byte) 10); // wrongValue(10)
		}
		// VLAN tags 0 through 4095 are accepted.
		if (val.intValue() < 0 || val.intValue() > 4095) {
			throw new AgentException("", (byte) 10); // wrongValue(10)
		}	
			
		getCisNode(fmcCisIndex()).getCisSysConfig().getCisSpecificConfig()
				.setVlanTag(val);
		operationsFlag = true;
		
	}	
	
	

	@Override
	public void setrowStatus(Integer val) {
		// setFmcConfigEntryStatus throws for every value, and the exception is swallowed here. A
		// row status write through this path therefore changes nothing and reports no error.
		try {
			setFmcConfigEntryStatus(val);
		} catch (AgentException e) {
			// no need to handle here.
		}
	}

	public synchronized void setFmcConfigEntryStatus(Integer val)
			throws AgentException {
		if (val == null) {
			throw new AgentException("", (byte) 10); // wrongValue(10)
		}
		// The six RowStatus values get code 12 and anything else gets code 10, so rows can be
		// neither created nor destroyed.
		switch (val.intValue()) {
		case 1: // active
		case 2: // notInService
		case 3: // notReady
		case 4: // createandgo
		case 5: // createandwait
		case 6: // destroy
			throw new AgentException("", (byte) 12); // noSuchName(12)
		default:
			throw new AgentException("", (byte) 10); // wrongValue(10)
		}
	}

	@Override
	public Integer getrowStatus() {
		// Starts at 2. Index 0, or a node that is not ready, gives 7. Otherwise the result is 1
		// when the node is up and 2 when it is not. An AgentException leaves whichever value was
		// already set.
		Integer rowStatus = 2;
		try {
			if(fmcCisIndex == 0 || !(getConfigManager().isFmcReady(fmcCisIndex)))
			{
				rowStatus = 7;
			}
			else
			{
				rowStatus = getFmcConfigEntryStatus();
			}
		} catch (AgentException e) {
			// no need to handle here.
		}
		return rowStatus;
	}

	public Integer getFmcConfigEntryStatus() throws AgentException {
		// Returns 1 when the config manager reports the node up, otherwise 2.
		return new Integer(getConfigManager().isFmcUp(fmcCisIndex()) ? 1 : 2);
	}

	public synchronized void setFmcBaseNodeErrorString(String val) {
	}

	public String getFmcBaseNodeErrorString() throws AgentException {
		// Always returns this fixed text; the matching setter ignores its value.
		return "No failure";
	}

	public CisNode getCisNode(int cisIndex) throws AgentException {
		return getConfigManager().getFmcNode(cisIndex);
	}

	/**
	 * The manager is looked up on every call rather than cached in the row.
	 */
	public RenratorSnmpConfigManager getConfigManager() throws AgentException {
		return RenratorSnmpConfigManager.getConfigManager();
	}

	/**
	 * GET-Method for NTP IP
	 */

	public String getFmcNtpIp() throws AgentException {
		return RenratorIpAddress.getIpAddressString(getCisNode(fmcCisIndex())
				.getCisSysConfig().getCisNTPConfig().getNtpServerIP());
	}

	/**
	 * SET-Method for NTP IP
	 */

	public synchronized void setFmcNtpIp(String val) throws AgentException {
		if (val == null) {
			throw new AgentException("", (byte) 10); // wrongValue(10)
		}
		// Set in case only if the status is enabled.
		else if (getCisNode(fmcCisIndex()).getCisSysConfig().getCisNTPConfig()
				.getNtpState() == 0) {
			throw new AgentException("", (byte) 10); // wrongValue(10)
		} else if (new StringTokenizer(val, ".", true).countTokens() > 7) {
			throw new AgentException("", (byte) 10);
		}

		int ntpServerIP = RenratorIpAddress.getIpAddress(val);

		getCisNode(fmcCisIndex()).getCisSysConfig().getCisNTPConfig()
				.setNtpServerIP(ntpServerIP);
		operationsFlag = true;
		return;
	}

	/**
	 * GET-Method for NTP status
	 */

	public Integer getFmcNtpState() throws AgentException {
		// A stored 1 reads as enable (1); 0 or any other value reads as disable (2).
		switch (new Byte(getCisNode(fmcCisIndex()).getCisSysConfig()
				.getCisNTPConfig().getNtpState()).intValue()) {
		case 0:
			return new Integer(2);
		case 1:
			return new Integer(1);
		}

		return new Integer(2);
	}

	/**
	 * SET-Method for NTP status
	 */

	public synchronized void setFmcNtpState(Integer val) throws AgentException {
		if (val == null) {
			throw new AgentException("", (byte) 10); // wrongValue(10)
		}
		// Enable (1) is stored as 1 and disable (2) as 0; both mark a pending change.
		switch (val.intValue()) {
		case 1:// enable
			getCisNode(fmcCisIndex()).getCisSysConfig().getCisNTPConfig()
					.setNtpState((byte) 1);
			operationsFlag = true;
			return;
		case 2:// disable
			getCisNode(fmcCisIndex()).getCisSysConfig().getCisNTPConfig()
					.setNtpState((byte) 0);
			operationsFlag = true;
			return;
		default:
			throw new AgentException("", (byte) 10); // wrongValue(10)
		}
	}
}
