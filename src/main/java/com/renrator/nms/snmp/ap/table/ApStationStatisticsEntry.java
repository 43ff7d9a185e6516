/*
 * Represents one row of a per-station statistics table whose index carries a VAP and a station
 * MAC. setIndex must run before any getter, because it fills macAddress from the index. Reads look
 * the station up afresh in the AP node's VAP performance data. Most getters fail with an
 * AgentException when the station is absent, while RSSI falls back to 0. The setApStation methods
 * and setrowStatus have empty bodies, so written values are not kept.
 */
package com.renrator.nms.snmp.ap.table;

import com.adventnet.utilities.common.AgentException;
import com.renrator.nms.ap.tlv.data.ApStaStats;
import com.renrator.nms.ap.tlv.data.ApVapPerf;
import com.renrator.nms.util.RenratorMacAddress;

import java.util.ArrayList;

public class ApStationStatisticsEntry extends VapSpecificConfigEntry {

	/**
	 * Station MAC packed into a long. A value of 0 means no MAC has been derived from an index,
	 * which getrowStatus treats specially.
	 */
	private long macAddress = 0;
	
	public long macAddress() {
		return macAddress;
	}

    /**
     * The base class handles the shared index first. The MAC sub-identifiers then start at offset
     * indices[1] + 2, so with indices[1] = 5 they are read from position 7 onward.
     */
    public void setIndex(int indices[]) {
        super.setIndex(indices);
        macAddress = RenratorMacAddress.getLongMacAddress(indices, (indices[1] + 2));
    }
	
	
	    public String getApStationVapGroupName() throws AgentException {
	      return vapName();
	    }

	    public String getApStationMacAddress() throws AgentException {
	      return(RenratorMacAddress.getStrMacAddress(macAddress));
	    }

	    public synchronized void setApStationMacAddress(String value) {
	    }

	    /**
	     * Unlike the other statistics getters, this one returns 0 for a missing station instead of
	     * throwing. It performs the lookup twice, once to test and once to read.
	     */
	    public Integer getApStationRssi() throws AgentException {
	    	if(getApStationStats(vapName(),macAddress) != null)
	    		return(new Integer(getApStationStats(vapName(),macAddress).getIsi_rssi()));
	    	else 
	    		return(new Integer(0));
	    }

	    public synchronized void setApStationRssi(Integer value) {
	    }

	    public Integer getApStationPower() throws AgentException {
	      return(requireApStationStats().getIsi_capinfo());
	    }

	    public synchronized void setApStationPower(Integer value) {
	    }

	    /**
	     * Returns the integer frequency as decimal text; for example, 2437 becomes "2437".
	     */
	    public String getApStationFrequency() throws AgentException {
	      return(new Integer((requireApStationStats().getIsi_freq())).toString());
	    }

	    public synchronized void setApStationFrequency(String value) {
	    }

	    public Integer getApStationAuthMode() throws AgentException {
	      return(requireApStationStats().getIsi_authmode());
	    }

	    public synchronized void setApStationAuthMode(Integer value){	
	    }

	    public Integer getApStationCipherMode() throws AgentException {
	      return(requireApStationStats().getIsi_cipher());
	    }

	    public synchronized void setApStationCipherMode(Integer value) {
	    }

	    public Long getApStationInData() throws AgentException {
	      return(new Long(requireApStationStats().getNs_rx_data()));
	    }

	    public synchronized void setApStationInData(Long value) {
	    }

	    public Long getApStationInMgmt() throws AgentException {
	      return(new Long(requireApStationStats().getNs_rx_mgmt()));
	    }

	    public synchronized void setApStationInMgmt(Long value) {
	    }

	    public Long getApStationInCtrl() throws AgentException {
	      return(new Long(requireApStationStats().getNs_rx_ctrl()));
	    }

	    public synchronized void setApStationInCtrl(Long value) {
	    }

	    public Long getApStationInBytes() throws AgentException {
	      return(requireApStationStats().getNs_rx_bytes());
	    }

	    public synchronized void setApStationInBytes(Long value) {
	    }

	    public Long getApStationInBeacons() throws AgentException {
	      return(requireApStationStats().getNs_rx_beacons());
	    }

	    public synchronized void setApStationInBeacons(Long value) {
	    }

	    public Long getApStationInWdsData() throws AgentException {
	      return(new Long(requireApStationStats().getNs_rx_wds_data()));
	    }

	    public synchronized void setApStationInWdsData(Long value) {
	    }

	    public Long getApStationInWdsBytes() throws AgentException {
	      return(requireApStationStats().getNs_rx_wds_bytes());
	    }

	    public synchronized void setApStationInWdsBytes(Long value) {
	    }

	    public Long getApStationOpData() throws AgentException {
	      return(new Long(requireApStationStats().getNs_tx_data()));
	    }

	    public synchronized void setApStationOpData(Long value) {
	    }

	    public Long getApStationOpMgmt() throws AgentException {
	      return(new Long(requireApStationStats().getNs_tx_mgmt()));
	    }

	    public synchronized void setApStationOpMgmt(Long value) {
	    }

	    public Long getApStationOpBytes() throws AgentException {
	      return(requireApStationStats().getNs_tx_bytes());
	    }

	    public synchronized void setApStationOpBytes(Long value) {
	    }

	    public Long getApStationOpWdsData() throws AgentException {
	      return(new Long(requireApStationStats().getNs_tx_wds_data()));
	    }

	    public synchronized void setApStationOpWdsData(Long value) {
	    }

	    public Long getApStationOpWdsBytes() throws AgentException {
	      return(requireApStationStats().getNs_tx_wds_bytes());
	    }

	    public synchronized void setApStationOpWdsBytes(Long value) {
	    }

	    /**
	     * Reuses the VAP-specific configuration status as the row's statistics status.
	     */
	    public Integer getApStationStatisticsStatus() throws AgentException {
	        return getVapSpecificConfigStatus();
	    }

	    public synchronized void setApStationStatisticsStatus(Integer value) throws AgentException {
	    }
	    
	    /**
	     * Any status other than 6 or 7 defaults to 2. A row with a MAC takes the statistics
	     * status, and a row whose MAC is still 0 reports 7; if reading the statistics status
	     * throws, the default 2 is kept. For example, base status 1 with macAddress 0 gives 7.
	     */
	    public Integer getrowStatus() {
	        Integer rowStatus = super.getrowStatus();
	        // rows already being removed keep their status
	        if(rowStatus.intValue() == 7 || 
	           rowStatus.intValue() == 6) {
	            return rowStatus;
	        }
	        else {
	        	Integer rstat = new Integer(2);
	            try {
		        	if(macAddress() != 0) {
		        		rstat = getApStationStatisticsStatus();
		        	}
		        	else {
		        		rstat = new Integer(7);
		        	}
	            }
	            catch(AgentException ae) {
	            }
	        	return rstat;
	        }
	    }
	    
	    /**
	     * Row status cannot be changed through this entry.
	     */
	    public void setrowStatus(Integer rowstat) {
	    }
	    
	    /**
	     * Shared lookup for the throwing getters. Each call rescans from a freshly fetched node,
	     * so reading several columns of one row repeats the fetch for each column.
	     */
	    private ApStaStats requireApStationStats() throws AgentException {
	        ApStaStats apStaStats = getApStationStats(vapName(), macAddress);
	        if(apStaStats == null) {
	            // not an SNMP error status, so the agent reports no such instance
	            throw new AgentException("No such station", (byte) 22);
	        }
	        return(apStaStats);
	    }
	    
	    /**
	     * Returns the first station whose packed MAC equals macAddr within any VAP record whose
	     * name equals vapName. If two records share a name, the second is searched only when the
	     * first has no match. Returns null when nothing matches, including when the VAP is absent.
	     */
	    public ApStaStats getApStationStats(String vapName, long macAddr) throws AgentException {
	        for(ApVapPerf apVapPerf:(ArrayList<ApVapPerf>)(ArrayList)getConfigManager().getRefreshedApNode(apNodeIndex()).getApSysDiagnostics().getVapPerf()) {
	        	if(apVapPerf.getVapName().equals(vapName)) {
	        		for(ApStaStats apStaStats:(ArrayList<ApStaStats>)(ArrayList)apVapPerf.getApStaStats()) {
	        			if(apStaStats.getIsi_macaddr() == macAddr) {
	        				return(apStaStats);
	        			}
	        		}
	        	}
	        }
	    	return(null);
	    }
}
