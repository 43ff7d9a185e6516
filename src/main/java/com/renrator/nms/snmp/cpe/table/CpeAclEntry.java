/*
 * Extends the CPE row with a MAC address, so each row stands for one MAC filter entry of one CPE
 * node, with the MAC decoded from the index. Row status is read from and written to the filter's
 * add flag in the node's MAC filter map, and the filter is created on first activation.
 */
package com.renrator.nms.snmp.cpe.table;

import com.adventnet.utilities.common.AgentException;
import com.renrator.nms.cpe.tlv.data.CpeMacFilterConfig;
import com.renrator.nms.util.RenratorMacAddress;

import java.util.HashMap;
import java.util.Iterator;

public class CpeAclEntry extends CpeEntry {

    /**
     * MAC of this row as a long. It stays 0 until setIndex runs, and getrowStatus treats 0 as an
     * unbound row.
     */
    private long macAddress = 0;

    public void setIndex(int[] index) {
        super.setIndex(index);
        // Decodes the MAC from the index starting at element 1, after the node index at element 0.
        macAddress = RenratorMacAddress.getLongMacAddress(index,1);
    }

    //
    // Accessor methods for the columns
    //
    public String getCpeAclMac() {
        return RenratorMacAddress.getStrMacAddress(macAddress);
    }
    public synchronized void setCpeAclMac(String mac) {
    }
    
    
    /**
     * Reports 3 when the filter's add flag is 0 or 1, and 1 for any other flag value.
     */
    public Integer getCpeAclStatus() throws AgentException {
        getCpeNodeStatus();
        if (getCpeMacFilterConfig().getAclAddFlag() != 1 && getCpeMacFilterConfig().getAclAddFlag() != 0) {
            return new Integer(1); 
        }
        return new Integer(3);
    }
    public synchronized void setCpeAclStatus(Integer inVal) throws AgentException {
        if (inVal == null) throw new AgentException("",(byte)10);

        
        CpeMacFilterConfig macFilterEntry = getCpeMacFilterConfig();
        
        switch(inVal.intValue()) {
            case 1:
            case 3:
                // create the filter entry if it does not exist yet and mark it for adding
                if(macFilterEntry == null) {
                    macFilterEntry = new CpeMacFilterConfig();
                    macFilterEntry.setMacAddress(macAddress);
                    // Stored under its MAC, so getCpeMacFilterConfig finds it on later calls.
                    getMacFilterList().put(macAddress,macFilterEntry);
                }
                macFilterEntry.setAclAddFlag((byte) 1); 
                break;
            case 2:
            case 4:
            case 5:
                    throw new AgentException("",(byte)12);                    
            case 6:
                // Destroying a filter that does not exist fails with code 12. An existing filter
                // stays in the map with its add flag cleared to 0.
                if(macFilterEntry == null) {
                    throw new AgentException("",(byte)12);
                }
                macFilterEntry.setAclAddFlag((byte) 0);
                break;
            
            default:
                throw new AgentException("",(byte)10);
        }
        
    }

    public Integer getrowStatus() {
        Integer res = super.getrowStatus();
        // A node-level 7 or 6 is passed through unchanged, so MAC lookups run only for other
        // node-level results.
        if(res.intValue() == 7 || res.intValue() == 6) {
            return res;
        }
        try {
            // An unset MAC gives 7, a MAC with no filter entry gives 6, and otherwise the filter's
            // status is returned. An AgentException leaves the node-level result.
            res = (macAddress != 0) ? getCpeMacFilterConfig() == null ? 
                                             new Integer(6): getCpeAclStatus() :
                                       new Integer(7);
        } catch (AgentException ex) {            
        }
        return res;
    }

    public void setrowStatus(Integer value) {
        try {
            setCpeAclStatus(value);
        } catch (AgentException ex) {
        }
    }
    
    /**
     * Scans the map values comparing MACs instead of looking up by key, and returns the first
     * match or null.
     */
    protected CpeMacFilterConfig getCpeMacFilterConfig() throws AgentException {
        
        Iterator<CpeMacFilterConfig> iterator = getMacFilterList().values().iterator();
        CpeMacFilterConfig temp;
        while (iterator.hasNext()){
            temp = iterator.next();
            if(temp.getMacAddress() == macAddress) 
                return temp;
        }
        
        return null;
    }

    protected HashMap<Long,CpeMacFilterConfig> getMacFilterList() throws AgentException {
        return getCpeNode().getCpeSysConfig().getCpeCommonParam().getMacFilter();
    }
    
}
