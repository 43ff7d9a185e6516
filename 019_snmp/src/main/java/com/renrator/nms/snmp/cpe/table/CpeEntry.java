/*
 * Presents one CPE node as an SNMP table row. Each column is answered from the live CpeNode held
 * by the CPE config manager when one exists, and otherwise from the stored CPEConfig kept under
 * the same node index. setIndex binds the row to a node, and most column accessors then look the
 * node and config up again through the static config manager. Operation writes are dispatched to
 * the CPE config manager, and getCpeStatus reduces node state to three status codes. getrowStatus
 * folds these codes into a row status and swallows lookup errors.
 */
package com.renrator.nms.snmp.cpe.table;

import com.adventnet.utilities.common.AgentException;
import com.renrator.nms.cpe.model.CpeNode;
import com.renrator.nms.cpe.tlv.data.CpeMacFilterConfig;
import com.renrator.nms.policymgr.CPEConfig;
import com.renrator.nms.snmp.RenratorSnmpConfigManager;
import com.renrator.nms.snmp.table.RenratorTableEntry;
import com.renrator.nms.util.RenratorIpAddress;

import java.util.HashMap;

public class CpeEntry extends RenratorTableEntry {
    /**
     * Row key taken from the first index element. It stays 0 until setIndex runs, and getrowStatus
     * treats 0 as an unbound row.
     */
    private int cpeNodeIndex = 0;
    /**
     * SNMP TimeTicks count hundredths of a second, so an elapsed millisecond value is divided by
     * 10 to get ticks.
     */
    private static final int MILLI_SECONDS_PER_TIMETICKS = 10;
    /**
     * Per-entry stats settings passed to getCpeStatsFromCpeEnd on a stats request. They start at
     * 60 and 5 and change only through the two stats config setters.
     */
    private int duration = 60;
    private int timeInterval = 5;

    /* definition of config operation state in CpeNode */
    public static final int CPE_CONFIG_APPLY_DONE       = 1;
    /**
     * getCpeNodeOperations reports only DONE, PENDING and IN_PROGRESS. setCpeNodeOperations acts
     * on the command codes and answers the pure state codes with an error.
     */
    public static final int CPE_CONFIG_APPLY_ERROR      = 2;
    public static final int CPE_CONFIG_APPLY_PENDING    = 3;
    public static final int CPE_CONFIG_APPLY_IN_PROGRESS= 4;
    public static final int CPE_CONFIG_APPLY_ROLLBACK   = 5;
    public static final int CPE_CONFIG_APPLY_START      = 6;
    public static final int CPE_OPERATION_REBOOT        = 7;
    public static final int CPE_OPERATION_LOGIN         = 8;
    public static final int CPE_DOWN_OR_DISCONNECTED    = 9;
    public static final int CPE_CONNECTION_FAILED       = 10;
    public static final int CPE_LOGIN_FAILED            = 11;
    public static final int CPE_REFRESH_CONFIG          = 12;
    public static final int CPE_GET_STATS_FROM_CPE      = 13;
    public static final int CPE_CHANGE_CONFIG_STATE     = 14;

    /* definition of  statuses in CpeNode */
    private static final int Offline                  = 1;
    /**
     * Private codes returned by getCpeStatus and compared in getCpeNodeStatus. A node that matches
     * no load/manage pairing counts as Offline.
     */
    private static final int Associated               = 2;
    private static final int LoggedIn                 = 3;

    /**
     * Value reported by getCpeAclPolicy when no live node exists. setCpeAclPolicy refuses it, so
     * only ALLOW and DENY can be written.
     */
    public static final byte FILTER_TYPE_NONE             = 0; 

    /* definition of acl policy */
    public static final byte FILTER_TYPE_ALLOW            = 1; 
    public static final byte FILTER_TYPE_DENY             = 2; 

    /**
     * Primitive form used for config manager lookups; getCpeNodeIndex returns the same value
     * boxed.
     */
    public int cpeNodeIndex() {
        return cpeNodeIndex;
    }


    /**
     * Only index[0] is used here; CpeAclEntry reads the MAC from the remaining elements itself.
     */
    public void setIndex(int[] index) {
        cpeNodeIndex = index[0];
    }

    public Integer getCpeNodeIndex() {
        return new Integer(cpeNodeIndex);
    }

    public synchronized void setCpeNodeIndex(Integer value) {
    }

    /**
     * Prefers the serial of the live node and falls back to the stored CPEConfig for a node that
     * is only configured.
     */
    public String getCpeSerialNo() throws AgentException {
        if (getCpeNode() != null) {
            return getCpeNode().getCpeSerialStr();
        }
        return getCpeConfig().getSerialNumber();
    }

    /**
     * A null value is rejected with error code 10. Writes always go to the stored CPEConfig, even
     * when a live node exists, so in that case getCpeSerialNo keeps showing the live node's
     * serial.
     */
    public synchronized void setCpeSerialNo(String value) throws AgentException {
        if (value == null) {
            throw new AgentException("", (byte) 10);
        }
        getCpeConfig().setSerialNumber(value);
    }

    public String getCpeName() throws AgentException {
        if (getCpeNode() != null) {
            return getCpeNode().getCpeSysConfig().getCpeCommonParam().getCpeNodeName();
        }
        return getCpeConfig().getBasicInfo().getDisplayName();
    }

    /**
     * Writes to the live node's common parameters when a live node is present, otherwise to the
     * stored config's display name, matching where getCpeName reads.
     */
    public synchronized void setCpeName(String value) throws AgentException {
        if (value == null) {
            throw new AgentException("", (byte) 10);
        }
        if (getCpeNode() != null) {
            getCpeNode().getCpeSysConfig().getCpeCommonParam().setCpeNodeName(value);
        }
        else {
            getCpeConfig().getBasicInfo().setDisplayName(value);
        }
    }

    /**
     * Reports the node's auto-or-preconfig byte, which getCpeStatus compares against 1; returns 0
     * when no live node exists.
     */
    public Integer getCpeType() throws AgentException {
        if (getCpeNode() != null) {
            return new Integer(getCpeNode().getCpeSysConfig().getCpeCommonParam().getAutoOrPreConfig());
        }
        return 0;
    }

    /**
     * The value is narrowed with byteValue, so only the low 8 bits are kept: 257 is stored as 1.
     * Without a live node the value passes the null check and is dropped.
     */
    public synchronized void setCpeType(Integer inType) throws AgentException {
        if (inType == null) {
            throw new AgentException("", (byte) 10);
        }
        if (getCpeNode() != null) {
            getCpeNode().getCpeSysConfig().getCpeCommonParam().setAutoOrPreConfig(inType.byteValue());
        }
    }


    /**
     * One of the three getCpeStatus codes for a live node, 0 otherwise.
     */
    public Integer getCpeSyncStatus() throws AgentException {
        if (getCpeNode() != null) {
            return new Integer(getCpeStatus(getCpeNode()));
        }
        return 0;
    }

    public synchronized void setCpeSyncStatus(Integer insyncStatus) throws AgentException {
    }

    /**
     * This column and the other live-node-only columns return an empty string when the node is
     * absent; the stored config is not consulted.
     */
    public String getCpeModelNo() throws AgentException {
        if (getCpeNode() != null) {
            return getCpeNode().getModelDescription();
        }
        return "";
    }

    public synchronized void setCpeModelNo(String modelNo) throws AgentException {
    }

    public String getCpeSoftwareVer() throws AgentException {
        if (getCpeNode() != null) {
            return getCpeNode().getCpeSysConfig().getCpeMiscConfig().getSwVersion();
        }
        return "";
    }

    public synchronized void setCpeSoftwareVer(String softwareVersion) {
    }

    public String getCpeMacAddr() throws AgentException {
        if (getCpeNode() != null) {
            return getCpeNode().getCpeSysConfig().getCpeMiscConfig().getEthMacAddr();
        }
        return "";
    }

    public synchronized void setCpeMacAddr(String macAddress) {
    }

    public String getCpeRadioMacAddr() throws AgentException {
        if (getCpeNode() != null) {
            return getCpeNode().getCpeSysConfig().getCpeMiscConfig().getRadioMacAddr();
        }
        return "";
    }

    public synchronized void setCpeRadioMacAddr(String radioMacAddress) {
    }

    /**
     * In-progress takes precedence over pending. A node with a running operation and unapplied
     * changes reports IN_PROGRESS, and a node with neither reports DONE.
     */
    public Integer getCpeNodeOperations() throws AgentException {
        if (getCpeConfigManager().isCpeNodeOperationInProgress(cpeNodeIndex()))
            return new Integer(CPE_CONFIG_APPLY_IN_PROGRESS);
        if (getCpeConfigManager().isCpeConfigChanged(cpeNodeIndex()))
            return new Integer(CPE_CONFIG_APPLY_PENDING);
        return new Integer(CPE_CONFIG_APPLY_DONE); 
    }

    public synchronized void setCpeNodeOperations(Integer inOperation) throws AgentException {

        // The switch below unboxes the Integer, so null must be rejected first to avoid a
        // NullPointerException.
        if (inOperation == null) {
            throw new AgentException("", (byte) 10);
        }

        switch (inOperation){
            case CPE_CONFIG_APPLY_START:        
                // A second apply while one is running is refused with error code 13 instead of
                // being queued.
                if (getCpeConfigManager().isCpeNodeOperationInProgress(cpeNodeIndex())) {
                    throw new AgentException("", (byte) 13);
                }
                getCpeConfigManager().applyCpeNode(cpeNodeIndex());
                break;

            // These state codes are results read through getCpeNodeOperations and cannot be
            // written as commands.
            case CPE_CONFIG_APPLY_DONE: 
            case CPE_CONFIG_APPLY_PENDING: 
            case CPE_CONFIG_APPLY_ERROR:
            case CPE_CONFIG_APPLY_IN_PROGRESS:
                throw new AgentException("", (byte) 12);
            // Rollback and refresh both reload the node through refreshCpeNode.
            case CPE_CONFIG_APPLY_ROLLBACK: 
            case CPE_REFRESH_CONFIG: 
                getCpeConfigManager().refreshCpeNode(cpeNodeIndex());
                break;

            // Accepted with no action.
            case CPE_OPERATION_LOGIN:
                break;

            case CPE_OPERATION_REBOOT:
                getCpeConfigManager().sendMessageToCpeNode(cpeNodeIndex(), 1, null);
                break;

            case CPE_CHANGE_CONFIG_STATE:
                getCpeConfigManager().changeCpeConfigState(cpeNodeIndex());
                break;

            case CPE_DOWN_OR_DISCONNECTED:
            case CPE_CONNECTION_FAILED:
            case CPE_LOGIN_FAILED:
                throw new AgentException("", (byte) 10);

            case CPE_GET_STATS_FROM_CPE:
                // Uses the values held in this entry's duration and timeInterval fields, which
                // default to 60 and 5.
                getCpeConfigManager().getCpeStatsFromCpeEnd(duration,timeInterval,cpeNodeIndex());
                break;

            default:
                throw new AgentException("", (byte) 10);
        }
    }

    public String getCpeNodeErrorString() throws AgentException {
        return "";
    }

    public synchronized void setCpeNodeErrorString(String value) {
    }

    public Integer getCpeSelectForUpgrade() throws AgentException {
        return new Integer(0);
    }

    public synchronized void setCpeSelectForUpgrade(Integer inSelectForUpgrade) throws AgentException {
    }

    public Integer getCpeSoftwareUpgradeCompletion() throws AgentException {
        return new Integer(0);
    }

    public synchronized void setCpeSoftwareUpgradeCompletion(Integer inCpeUpgradeCompletion) {
    }

    /**
     * Counts ticks since the node's recorded boot time, treating bootupTime as a millisecond
     * timestamp on the System.currentTimeMillis scale: a node booted 12,340 ms ago gives 1234. The
     * result is zero when no live node exists or no boot time is recorded.
     */
    public Long getCpeUpTime() throws AgentException {
        long uptime = 0;

        if (getCpeNode() != null && 
            getCpeNode().getCpeSysConfig().getCpeCommonParam().getBootupTime() > 0) {
            uptime = (System.currentTimeMillis()-getCpeNode().getCpeSysConfig().getCpeCommonParam().getBootupTime())/
                     MILLI_SECONDS_PER_TIMETICKS;

            return new Long(uptime);
        }
        return new Long(uptime);
    }

    public synchronized void setCpeUpTime(Long inUptime) {
    }

    /**
     * Reads come from the node's basic info, while setCpeQueryAddress1 writes through
     * setCpeQueryField1 on the common parameters. The same split applies to address fields 2 and
     * 3.
     */
    public String getCpeQueryAddress1() throws AgentException {
        if (getCpeNode() != null) {
            return getCpeNode().getBasicCpeInfo().getCpeSearchFiled1(); 
        }
        return getCpeConfig().getBasicInfo().getAddrField1();
    }

    public synchronized void setCpeQueryAddress1(String value) throws AgentException {
        if (value == null) {
            throw new AgentException("", (byte) 10);
        }

        if (getCpeNode() != null) {
            getCpeNode().getCpeSysConfig().getCpeCommonParam().setCpeQueryField1(value); 
        }
        else
            getCpeConfig().getBasicInfo().setAddrField1(value);
    }

    public String getCpeQueryAddress2() throws AgentException {
        if (getCpeNode() != null) {
            return getCpeNode().getBasicCpeInfo().getCpeSearchFiled2(); 
        }
        return getCpeConfig().getBasicInfo().getAddrField2();
    }

    public synchronized void setCpeQueryAddress2(String value) throws AgentException {
        if (value == null) {
            throw new AgentException("", (byte) 10);
        }

        if (getCpeNode() != null) {
            getCpeNode().getCpeSysConfig().getCpeCommonParam().setCpeQueryField2(value);
        }
        else
            getCpeConfig().getBasicInfo().setAddrField2(value);
    }

    public String getCpeQueryAddress3() throws AgentException {
        if (getCpeNode() != null) {
            return getCpeNode().getBasicCpeInfo().getCpeSearchFiled3(); 
        }
        return getCpeConfig().getBasicInfo().getAddrField3();
    }

    public synchronized void setCpeQueryAddress3(String value) throws AgentException {
        if (value == null) {
            throw new AgentException("", (byte) 10);
        }
        if (getCpeNode() != null) {
            getCpeNode().getCpeSysConfig().getCpeCommonParam().setCpeQueryField3(value);
        }
        else
            getCpeConfig().getBasicInfo().setAddrField3(value);
    }

    public String getCpeIpAddress() throws AgentException {
        if (getCpeNode() != null) {
            return RenratorIpAddress.getIpAddressString(getCpeNode().getCpeSysConfig().getCpeIpAddress());
        }
        return "";
    }

    public synchronized void setCpeIpAddress(String value) throws AgentException {
        if (value == null) {
            throw new AgentException("", (byte) 10);
        }
    }

    /**
     * Returns the node's MAC filter type byte, or FILTER_TYPE_NONE when no live node exists.
     */
    public Integer getCpeAclPolicy() throws AgentException {
        if (getCpeNode() != null) {
            byte allowOrDeny = getCpeNode().getCpeSysConfig().getCpeCommonParam().getMacFilterType();
            return new Integer(allowOrDeny); 
        }
        return new Integer(FILTER_TYPE_NONE);
    }


    public synchronized void setCpeAclPolicy(Integer inAclPolicy) throws AgentException {
        if (inAclPolicy == null) {
            throw new AgentException("", (byte) 10);
        }

        switch(inAclPolicy.intValue()) {
            case FILTER_TYPE_ALLOW:
            case FILTER_TYPE_DENY:
                // A policy can only be set on a live node; without one the write fails with code
                // 12.
                if (getCpeNode() == null) {
                    throw new AgentException("", (byte) 12);
                }
                // Writes only when the type changes, so repeating the current policy leaves the
                // node untouched.
                if (getCpeNode().getCpeSysConfig().getCpeCommonParam().getMacFilterType() != inAclPolicy.byteValue()) {
                    byte policyType = inAclPolicy.byteValue();
                    getCpeNode().getCpeSysConfig().getCpeCommonParam().setMacFilterType(policyType);
                }
                break;

            default:
                throw new AgentException("", (byte) 10);
        }
    }

    public Integer getCpeStatsDurationConfig() throws AgentException {
        return new Integer(duration);
    }


    public synchronized void setCpeStatsDurationConfig(Integer durationUpValue) throws AgentException {
        duration = durationUpValue.intValue();
    }

    public Integer getCpeStatsTimeIntervalConfig() throws AgentException {
        return new Integer(timeInterval);
    }

    public synchronized void setCpeStatsTimeIntervalConfig(Integer durationUpValue) throws AgentException {
        timeInterval = durationUpValue.intValue();
    }

    //ROWStatus Variables
    public Integer getCpeNodeStatus() throws AgentException {
        // This start value is replaced on every path below, because getCpeStatus only returns
        // Offline, Associated or LoggedIn.
        int value = 7; 

        if (getCpeNode() == null) {
            // No live node and no stored config gives 6. A config without a node falls through and
            // ends at 2, because getCpeStatus(null) returns Offline.
            if (getCpeConfigManager().getCpeConfigMap().get(cpeNodeIndex()) == null) {
                return new Integer(6); 
            }
            value = 2;
        }
        if (getCpeStatus(getCpeNode()) == Offline) {
            value = 2; 
        }
        // Associated and LoggedIn both map to 1; each comparison calls getCpeNode again.
        if (getCpeStatus(getCpeNode()) == LoggedIn||
            getCpeStatus(getCpeNode()) == Associated) {
            value = 1; 
        }

        return value;
    }

    /**
     * Values 1, 3 and 6 are accepted with no effect, and 2, 4 and 5 fail with code 12. Null and
     * any other value fail with code 10.
     */
    public synchronized void setCpeNodeStatus(Integer rowStatus) throws AgentException {
        if (rowStatus == null) throw new AgentException("",(byte)10);
        switch(rowStatus.intValue()) {
            case 1:
            case 3:
            case 6:
                break;
            case 2:
            case 4:
            case 5:
                    throw new AgentException("",(byte)12);                    
            default:
                throw new AgentException("",(byte)10);
        }
    }


    /**
     * Index 0 means the entry was never bound, so 7 is returned without touching the config
     * manager. An AgentException during the lookup also leaves 7.
     */
    public Integer getrowStatus() {
        int  value = 7;
        try {
            value = this.cpeNodeIndex == 0 ? 7 : getCpeNodeStatus();
        } catch (AgentException ex) {
        }
        return value;
    }

    /**
     * Errors from setCpeNodeStatus are swallowed, so a rejected value is ignored without notice.
     */
    public void setrowStatus(Integer rowStatus) {
        try {
            setCpeNodeStatus(rowStatus);
        } catch (AgentException ex) {
        }
    }

    //Utility Functions

    public RenratorSnmpConfigManager getConfigManager() throws AgentException{
        return RenratorSnmpConfigManager.getConfigManager();
    }

    /**
     * Resolved through the static RenratorSnmpConfigManager on each call, so entries hold no
     * reference to it.
     */
    public CpeSnmpConfigManager getCpeConfigManager() throws AgentException{
        return getConfigManager().getCpeConfigManager();
    }

    /**
     * The accessors treat a null result as a node with no live state and fall back to the stored
     * config or a default.
     */
    public CpeNode getCpeNode() throws AgentException{
        return getCpeConfigManager().getCpeNode(cpeNodeIndex);
    }

    /**
     * Nodes whose auto-or-preconfig byte is 1 are classified by load and manage status alone. All
     * other nodes, including a null node, must also have config state 2 to be anything but
     * Offline. Load/manage 0/0 is Offline, 1/0 is Associated and 1/1 is LoggedIn, while any other
     * pair, such as 0/1, falls through to Offline.
     */
    public static  int getCpeStatus(CpeNode cpeStatus) {
        if(cpeStatus != null && 
           cpeStatus.getCpeSysConfig() != null && 
           cpeStatus.getCpeSysConfig().getCpeCommonParam().getAutoOrPreConfig() == 1) {
            if(cpeStatus.getBasicCpeInfo().getCpeLoadStatus() == 0 &&
               cpeStatus.getBasicCpeInfo().getCpeManageStatus() == 0 ) {
                return Offline;
            }
            if(cpeStatus.getBasicCpeInfo().getCpeLoadStatus() == 1 &&
               cpeStatus.getBasicCpeInfo().getCpeManageStatus() == 0) {
                return Associated;
            }
            if(cpeStatus.getBasicCpeInfo().getCpeLoadStatus() == 1 &&
               cpeStatus.getBasicCpeInfo().getCpeManageStatus() == 1) {
                return LoggedIn;
            }
        }
        else {
            // these nodes additionally require config state 2
            if(cpeStatus == null || cpeStatus.getBasicCpeInfo().getCpeConfigState() != 2) {
                return Offline;
            }

            if(cpeStatus.getBasicCpeInfo().getCpeLoadStatus() == 0 &&
               cpeStatus.getBasicCpeInfo().getCpeManageStatus() == 0 ) {
                return Offline;
            }
            else if(cpeStatus.getBasicCpeInfo().getCpeLoadStatus() == 1 &&
                    cpeStatus.getBasicCpeInfo().getCpeManageStatus() == 0) {
                return Associated;
            }
            else if(cpeStatus.getBasicCpeInfo().getCpeLoadStatus() == 1 &&
                    cpeStatus.getBasicCpeInfo().getCpeManageStatus() == 1) {
                return LoggedIn;
            }
        }
        return Offline;
    }

    /**
     * Returns the node's MAC filter map, keyed by the MAC as a long; a live node must exist.
     */
    protected HashMap<Long,CpeMacFilterConfig> getMacFilterList() throws AgentException {
        return getCpeNode().getCpeSysConfig().getCpeCommonParam().getMacFilter();
    }

    /**
     * Looks up the stored config for this row in the config map by node index; the accessors fall
     * back to it when no live node exists.
     */
    public CPEConfig getCpeConfig() throws AgentException {
        return (CPEConfig) getCpeConfigManager().getCpeConfigMap().get(cpeNodeIndex());
    }


}
