package com.renrator.nms.snmp.ap.table;

import com.adventnet.utilities.common.AgentException;
import com.renrator.nms.ap.tlv.data.ApVapPerf;

import java.util.ArrayList;

/**
 * One row of the per-VAP traffic counters. Each counter is looked up by the row's VAP name in the
 * diagnostics of the row's AP node.
 */
public class ApVapStatisticsEntry extends VapSpecificConfigEntry {
	
    public ApVapStatisticsEntry(){
    	
    }

    
    /**
     * Get Bytes received by the vap
     * @return Bytes received by the vap
     */
    public Long getApVapInBytes() throws AgentException {
       // Each getter calls getVapPerf on its own, so counters read in one request may come from
       // separate node fetches.
       return requireVapPerf().getRxbytes();
    }
    /**
     * Ignored; bytes received by the vap are read-only.
     * @param apVapInBytes bytes received by the vap
     */
    public synchronized void setApVapInBytes(Long apVapInBytes) {
    }
    /**
     * Get Packets received by the vap
     * @return Packets received by the vap
     */
    public Long getApVapInPackets() throws AgentException {
    	   return requireVapPerf().getRxpkts();
    }
    /**
     * Ignored; packets received by the vap are read-only.
     * @param apVapInPackets packets received by the vap
     */
    public synchronized void setApVapInPackets(Long apVapInPackets) {
    }
    
    /**
     * Get Packets Received with errors by the vap
     * @return Packets Received with errors by the vap
     */
    public Long getApVapReceiveErrors() throws AgentException {
    	// The receive-error count comes back as an int and is widened to Long, so it matches the
    	// other counters and the Counter64 column type.
    	return new Integer(requireVapPerf().getRxerrors()).longValue();
    }
    /**
     * Ignored; packets received with errors by the vap are read-only.
     * @param apVapReceiveErrors packets received with errors by the vap
     */
    public synchronized void setApVapReceiveErrors(Long apVapReceiveErrors) {
    }
    
    /**
     * Get Bytes transmitted by the vap
     * @return Bytes transmitted by the vap
     */
    public Long getApVapOpBytes() throws AgentException {
    	return requireVapPerf().getTxbytes();
    }
    /**
     * Ignored; bytes transmitted by the vap are read-only.
     * @param apVapOpBytes bytes transmitted by the vap
     */
    public synchronized void setApVapOpBytes(Long apVapOpBytes) {
    }
    /**
     * Get Packets transmitted by the vap
     * @return Packets transmitted by the vap
     */
    public Long getApVapOpPackets() throws AgentException {
    	return requireVapPerf().getTxpkts();
    }
    /**
     * Ignored; packets transmitted by the vap are read-only.
     * @param apVapOpPackets packets transmitted by the vap
     */
    public synchronized void setApVapOpPackets(Long apVapOpPackets) {
    }
    
    /**
     * Get Packets Transmitted with errors by the vap
     * @return Packets Transmitted with errors by the vap
     */
    public Long getApVapTransmitErrors() throws AgentException {
    	return new Integer(requireVapPerf().getTxerrors()).longValue();
    }
    /**
     * Ignored; packets transmitted with errors by the vap are read-only.
     * @param apVapTransmitErrors packets transmitted with errors by the vap
     */
    public synchronized void setApVapTransmitErrors(Long apVapTransmitErrors) {
    }

    /**
     * Get VapStatistics status
     * @return VapStatistics status
     */
    public Integer getApVapStatisticsStatus() throws AgentException {
        return getVapSpecificConfigStatus();
    }
    /**
     * Set VapStatistics status
     * @param vapglobstatus VapStatistics status
     */
    public synchronized void setApVapStatisticsStatus(Integer vapglobstatus) throws AgentException {
        setVapSpecificConfigStatus(vapglobstatus);
    }   
    
    /**
     * Returns the performance record whose VAP name equals vapInterfaceName, or null when none
     * matches. The list is fetched again from the refreshed AP node on every call.
     */
    public ApVapPerf getVapPerf(String vapInterfaceName) throws AgentException
    {
        // The diagnostics list is untyped, so it is cast through a raw ArrayList to reach the
        // ApVapPerf element type.
        ArrayList<ApVapPerf> vapList = (ArrayList<ApVapPerf>) (ArrayList) getConfigManager()
                .getRefreshedApNode(apNodeIndex()).getApSysDiagnostics().getVapPerf();
        for(ApVapPerf vap : vapList){
        	if(vap.getVapName().equals(vapInterfaceName))
        		return vap;
        }
        return null;
    }

    private ApVapPerf requireVapPerf() throws AgentException
    {
        String name = vapName();
        ApVapPerf perf = getVapPerf(name);
        if (perf == null)
            throw new AgentException("", (byte) 22);
        return perf;
    }

}
