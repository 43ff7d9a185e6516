/*
 * Adds the CPE configuration columns to a CPE row: priority, upload and download SLA rates,
 * guarantee type, and a RowStatus-style config status. Each column reads or writes the ApCpeConfig
 * whose serial matches this row's serial. That config is found by a linear scan of the AP's config
 * list on every call, so nothing is cached. Setters range-check before narrowing to byte or short
 * and refuse bad input with code 10; a row with no matching config fails with code 12.
 */
package com.renrator.nms.snmp.ap.table;

import com.adventnet.utilities.common.AgentException;
import com.renrator.nms.ap.tlv.data.ApCpeConfig;
import com.renrator.nms.ap.tlv.data.FtApCpeConfigList;

import java.util.ArrayList;
import java.util.Iterator;

public class ApCpeConfigListEntry extends ApCpeListEntry {

    public Integer getCpePriority() throws AgentException {
        return new Integer(requireApCpeConfig().getPriority());
    }

    public synchronized void setCpePriority(Integer aDelegate)
            throws AgentException {
        // Only priorities 1 to 3 pass, so 0 or 4 throw code 10. setrowStatus in ApCpeListEntry
        // uses this priority as the key of the CPE's AP list.
        if (aDelegate == null || aDelegate.intValue() < 1
                || aDelegate.intValue() > 3) {
            throw new AgentException("", (byte) 10);
        }
        requireApCpeConfig().setPriority(aDelegate.byteValue());
    }

    public Integer getCpeSlaUpLoadRate() throws AgentException {
        return new Integer(requireApCpeConfig().getApCpeSlaUploadRate());
    }

    public synchronized void setCpeSlaUpLoadRate(Integer aDelegate)
            throws AgentException {
        // Checking the short range first keeps shortValue from wrapping: 40000 is refused with
        // code 10 instead of being stored as -25536.
        if (aDelegate == null || aDelegate.intValue() < Short.MIN_VALUE
                || aDelegate.intValue() > Short.MAX_VALUE) {
            throw new AgentException("", (byte) 10);
        }
        requireApCpeConfig().setApCpeSlaUploadRate(aDelegate.shortValue());
    }

    public Integer getCpeSlaDownLoadRate() throws AgentException {
        return new Integer(requireApCpeConfig().getApCpeSlaDownloadRate());
    }

    public synchronized void setCpeSlaDownLoadRate(Integer aDelegate)
            throws AgentException {
        if (aDelegate == null || aDelegate.intValue() < Short.MIN_VALUE
                || aDelegate.intValue() > Short.MAX_VALUE) {
            throw new AgentException("", (byte) 10);
        }
        requireApCpeConfig().setApCpeSlaDownloadloadRate(aDelegate.shortValue());
    }

    public Integer getCpeSlaGuranteeType() throws AgentException {
        return new Integer(requireApCpeConfig().getApCpeSlaGuaranteeType());
    }

    public synchronized void setCpeSlaGuranteeType(Integer aDelegate)
            throws AgentException {
        // Accepts -128 to 127. setrowStatus in ApCpeListEntry maps 0 to SHARED and every other
        // value to DEDICATED.
        if (aDelegate == null || aDelegate.intValue() < Byte.MIN_VALUE
                || aDelegate.intValue() > Byte.MAX_VALUE) {
            throw new AgentException("", (byte) 10);
        }
        requireApCpeConfig().setApCpeSlaGuaranteeType(aDelegate.byteValue());
    }

    public Integer getCpeConfigStatus() throws AgentException {
        // super.getrowStatus is ApCpeListEntry's, which gives 1 only when the AP's CPE map lists
        // this serial. For example, a listed CPE with a config and change status 17 reads 3, and
        // with change status 0 it reads 1.
        Integer statusVal = super.getrowStatus();

        if(statusVal.intValue() != 1){
            return statusVal;
        }else if(getApCpeConfig() == null){
            return new Integer(6);
        }else if(getFtApCpeConfigList().getChgStatus() != 0){
            return new Integer(3);
        }
        return new Integer(1);
    }

    public synchronized void setCpeConfigStatus(Integer aDelegate) throws AgentException {
        if (aDelegate == null) {
            throw new AgentException("", (byte) 10);
        }
        // Looked up before the switch, so it is null when this serial has no config; only the
        // destroy branch uses it.
        ApCpeConfig apCpeConfig = getApCpeConfig();
        switch (aDelegate.intValue()) {
        case 1: // RowStatus active;
        case 3: // RowStatus notInService;
            break;

        case 2: // RowStatus notReady;
        case 4: // RowStatus createAndGo;
        case 5: // RowStatus createAndWait;
            throw new AgentException("", (byte) 12);

        case 6: // RowStatus destroy;

        	if(apCpeConfig == null){
        		throw new AgentException("", (byte) 12);
        	}
          // Removes the matching object from the AP's config list; the CPE map entry and the
          // manager's CPE config are left as they are by this method.
          getFtApCpeConfigList().getCpeConfigList().remove(apCpeConfig);
            break;

        // Covers 0, negatives and anything above 6, all refused with code 10.
        default: // RowStatus > 6;
            throw new AgentException("", (byte) 10);
        }
    }

    private ApCpeConfig getApCpeConfig() throws AgentException {
        ArrayList<ApCpeConfig> list = (ArrayList<ApCpeConfig>) (ArrayList) getConfigManager().getApNode(apNodeIndex()).getApSysConfig().getFtApCpeConfigList().getCpeConfigList();
        ApCpeConfig cpeConfig = null;
        for (Iterator i = list.iterator(); i.hasNext();) {
            cpeConfig = (ApCpeConfig) i.next();
            if (cpeConfig.getCpeSerialInt() == getCpeSerial().intValue()) {
                return cpeConfig;
            }
        }
        return null;
    }
    /**
     * Turns a missing config into code 12, so every column getter and setter except the two status
     * methods fails the same way.
     */
    private ApCpeConfig requireApCpeConfig() throws AgentException {
        ApCpeConfig apCpeConfig = getApCpeConfig();
        if (apCpeConfig == null) {
            throw new AgentException("", (byte) 12);
        }
        return apCpeConfig;
    }
    private FtApCpeConfigList getFtApCpeConfigList() throws AgentException {
        return getConfigManager().getApNode(apNodeIndex()).getApSysConfig().getFtApCpeConfigList();
    }

}
