/*
 * Exposes traffic counters for one controller tunnel as a read-only SNMP table row of nine columns
 * addressed by sub-id. Every getter reads the ControllerTunnelStats object passed to the
 * two-argument constructor; rows built with the no-argument constructor have no stats object to
 * read. getAttributes gathers columns through those getters, setAttributes accepts any sub-ids and
 * stores nothing, and the public setters only update local fields that no getter returns.
 */
package com.renrator.nms.snmp.cntrl;

import com.adventnet.snmp.snmp2.agent.BaseTableEntry;
import com.adventnet.utilities.common.AgentException;
import com.renrator.nms.ctrl.model.ControllerNode;
import com.renrator.nms.ctrl.tlv.data.ControllerTunnelStats;
import com.renrator.nms.snmp.RenratorSnmpAgent;
import com.renrator.nms.util.RenratorIpAddress;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class FtCntrlTnlStatsEntry extends BaseTableEntry {
    /**
     * Stored and returned only; this class never uses it to find a node.
     */
    protected java.lang.Integer ftBaseNodeIndex = new Integer(1);
    /**
     * Written by the matching setters but never returned; the getters read the stats object
     * instead.
     */
    protected java.lang.String ftCntrlTnlStatsRemoteIp = "255.255.255.0";
    protected java.lang.Long ftCntrlTnlStatsTxPkts = new Long(1);
    protected java.lang.Long ftCntrlTnlStatsTxBytes = new Long(1);
    protected java.lang.Long ftCntrlTnlStatsTxDropPkts = new Long(1);
    protected java.lang.Long ftCntrlTnlStatsTxErrorPkts = new Long(1);
    protected java.lang.Long ftCntrlTnlStatsRxPkts = new Long(1);
    protected java.lang.Long ftCntrlTnlStatsRxBytes = new Long(1);
    protected java.lang.Long ftCntrlTnlStatsRxDropPkts = new Long(1);
    protected java.lang.Long ftCntrlTnlStatsRxErrorPkts = new Long(1);
    RenratorSnmpAgent agentName=null;
    static final int FTCNTRLTNLSTATSREMOTEIP = 1;
    static final int FTCNTRLTNLSTATSTXPKTS = 2;
    static final int FTCNTRLTNLSTATSTXBYTES = 3;
    static final int FTCNTRLTNLSTATSTXDROPPKTS = 4;
    static final int FTCNTRLTNLSTATSTXERRORPKTS = 5;
    static final int FTCNTRLTNLSTATSRXPKTS = 6;
    static final int FTCNTRLTNLSTATSRXBYTES = 7;
    static final int FTCNTRLTNLSTATSRXDROPPKTS = 8;
    static final int FTCNTRLTNLSTATSRXERRORPKTS = 9;
    /**
     * Static, so shared by every instance; setAttributes records each incoming sub-id here even
     * though no column is written.
     */
    static Integer failedSubId = new Integer(-1);
	private ControllerNode cntrlNode;
	/**
	 * Source of the remote address and the counters reported by the getters, read afresh on each
	 * call.
	 */
	private ControllerTunnelStats stats;
    /**
     * Constructor which can be used for creating Form or ValueObject instance
     */
    public FtCntrlTnlStatsEntry() {
    }

    /**
     * Constructor which keeps the controller node and the tunnel statistics
     * backing this row
     */
    public FtCntrlTnlStatsEntry(ControllerNode cntrlNode, ControllerTunnelStats stats) {
		this.cntrlNode = cntrlNode;
		this.stats = stats;
    }
    
    public void setAgentRef(RenratorSnmpAgent agentName){
    	   this.agentName=agentName;	   
       }

	 public Integer getFailedSubId() {
		return failedSubId;
	 }
	 public void setFailedSubId(Integer failedSubId) {
		this.failedSubId = failedSubId;
	 }
    /**
     * Gathers all nine columns, each read from stats at call time, so two calls can return
     * different counts.
     */
    public Hashtable getAttributes() throws java.lang.Exception {
        Hashtable ht = new Hashtable();
        ht.put(new Integer(FTCNTRLTNLSTATSREMOTEIP), getFtCntrlTnlStatsRemoteIp());
        ht.put(new Integer(FTCNTRLTNLSTATSTXPKTS), getFtCntrlTnlStatsTxPkts());
        ht.put(new Integer(FTCNTRLTNLSTATSTXBYTES), getFtCntrlTnlStatsTxBytes());
        ht.put(new Integer(FTCNTRLTNLSTATSTXDROPPKTS), getFtCntrlTnlStatsTxDropPkts());
        ht.put(new Integer(FTCNTRLTNLSTATSTXERRORPKTS), getFtCntrlTnlStatsTxErrorPkts());
        ht.put(new Integer(FTCNTRLTNLSTATSRXPKTS), getFtCntrlTnlStatsRxPkts());
        ht.put(new Integer(FTCNTRLTNLSTATSRXBYTES), getFtCntrlTnlStatsRxBytes());
        ht.put(new Integer(FTCNTRLTNLSTATSRXDROPPKTS), getFtCntrlTnlStatsRxDropPkts());
        ht.put(new Integer(FTCNTRLTNLSTATSRXERRORPKTS), getFtCntrlTnlStatsRxErrorPkts());
        return ht;
    }

    @Override
    public Hashtable getAttributes(Enumeration subIds) throws java.lang.Exception {
        Hashtable ht = new Hashtable();
        while (subIds.hasMoreElements()) {
            switch (((java.lang.Integer) subIds.nextElement()).intValue()) {

                case FTCNTRLTNLSTATSREMOTEIP :
                    ht.put(new Integer(FTCNTRLTNLSTATSREMOTEIP), getFtCntrlTnlStatsRemoteIp());
                    break;
                case FTCNTRLTNLSTATSTXPKTS :
                    ht.put(new Integer(FTCNTRLTNLSTATSTXPKTS), getFtCntrlTnlStatsTxPkts());
                    break;
                case FTCNTRLTNLSTATSTXBYTES :
                    ht.put(new Integer(FTCNTRLTNLSTATSTXBYTES), getFtCntrlTnlStatsTxBytes());
                    break;
                case FTCNTRLTNLSTATSTXDROPPKTS :
                    ht.put(new Integer(FTCNTRLTNLSTATSTXDROPPKTS), getFtCntrlTnlStatsTxDropPkts());
                    break;
                case FTCNTRLTNLSTATSTXERRORPKTS :
                    ht.put(new Integer(FTCNTRLTNLSTATSTXERRORPKTS), getFtCntrlTnlStatsTxErrorPkts());
                    break;
                case FTCNTRLTNLSTATSRXPKTS :
                    ht.put(new Integer(FTCNTRLTNLSTATSRXPKTS), getFtCntrlTnlStatsRxPkts());
                    break;
                case FTCNTRLTNLSTATSRXBYTES :
                    ht.put(new Integer(FTCNTRLTNLSTATSRXBYTES), getFtCntrlTnlStatsRxBytes());
                    break;
                case FTCNTRLTNLSTATSRXDROPPKTS :
                    ht.put(new Integer(FTCNTRLTNLSTATSRXDROPPKTS), getFtCntrlTnlStatsRxDropPkts());
                    break;
                case FTCNTRLTNLSTATSRXERRORPKTS :
                    ht.put(new Integer(FTCNTRLTNLSTATSRXERRORPKTS), getFtCntrlTnlStatsRxErrorPkts());
                    break;
            }
        }
        return ht;
    }

    /**
     * Each sub-id is looked up and recorded, but the switch has only a default case, so no value
     * is stored and no AgentException is raised for any column.
     */
    public void setAttributes(Hashtable attributes, Vector subIds) throws AgentException {
		
		java.lang.Object obj = null;
		int subIdsCount = subIds.size();
		for (int i=0 ; i < subIdsCount ; i++) {
			failedSubId = (java.lang.Integer)subIds.elementAt(i);
			obj = attributes.get(failedSubId);
			/* all statistics columns are read-only */
			switch (failedSubId.intValue()) {
				default :
					break;
			}
		}
    }

    public java.lang.Integer getFtBaseNodeIndex() throws AgentException {
        return this.ftBaseNodeIndex;
    }

    public synchronized void setFtBaseNodeIndex(java.lang.Integer ftBaseNodeIndex) throws AgentException {
        this.ftBaseNodeIndex = ftBaseNodeIndex;
    }

	

    public java.lang.String getFtCntrlTnlStatsRemoteIp() throws AgentException {
        // The remote address comes from the stats object and is converted to dotted string form by
        // RenratorIpAddress; the field set by the setter below is not consulted.
        return RenratorIpAddress.getIpAddressString(stats.getRemoteIpAddress());
    }

    public synchronized void setFtCntrlTnlStatsRemoteIp(java.lang.String ftCntrlTnlStatsRemoteIp) throws AgentException {
        this.ftCntrlTnlStatsRemoteIp = ftCntrlTnlStatsRemoteIp;
    }

    public java.lang.Long getFtCntrlTnlStatsTxPkts() throws AgentException {
        return stats.getTxpkts();
    }

    /**
     * Setters here only change local fields; the reported counters change only when the stats
     * object does.
     */
    public synchronized void setFtCntrlTnlStatsTxPkts(java.lang.Long ftCntrlTnlStatsTxPkts) {
        this.ftCntrlTnlStatsTxPkts = ftCntrlTnlStatsTxPkts;
    }

    public java.lang.Long getFtCntrlTnlStatsTxBytes() throws AgentException {
        return stats.getTxbytes();
    }

    public synchronized void setFtCntrlTnlStatsTxBytes(java.lang.Long ftCntrlTnlStatsTxBytes) {
        this.ftCntrlTnlStatsTxBytes = ftCntrlTnlStatsTxBytes;
    }

    public java.lang.Long getFtCntrlTnlStatsTxDropPkts() throws AgentException {
        // The drop count from stats is wrapped in a new Long, unlike the packet and byte getters,
        // which return the stats value directly.
        return new Long(stats.getTxdrppkts());
    }

    public synchronized void setFtCntrlTnlStatsTxDropPkts(java.lang.Long ftCntrlTnlStatsTxDropPkts) {
        this.ftCntrlTnlStatsTxDropPkts = ftCntrlTnlStatsTxDropPkts;
    }

    public java.lang.Long getFtCntrlTnlStatsTxErrorPkts() throws AgentException{
        return new Long(0);
    }

    public synchronized void setFtCntrlTnlStatsTxErrorPkts(java.lang.Long ftCntrlTnlStatsTxErrorPkts) {
        this.ftCntrlTnlStatsTxErrorPkts = ftCntrlTnlStatsTxErrorPkts;
    }

    public java.lang.Long getFtCntrlTnlStatsRxPkts() throws AgentException{
        // Receive counters follow the transmit pattern: packets and bytes are returned as stats
        // gives them, drops and errors are wrapped in a new Long.
        return stats.getRxpkts();
    }

    public synchronized void setFtCntrlTnlStatsRxPkts(java.lang.Long ftCntrlTnlStatsRxPkts) {
        this.ftCntrlTnlStatsRxPkts = ftCntrlTnlStatsRxPkts;
    }

    public java.lang.Long getFtCntrlTnlStatsRxBytes() throws AgentException{
        return stats.getRxbytes();
    }

    public synchronized void setFtCntrlTnlStatsRxBytes(java.lang.Long ftCntrlTnlStatsRxBytes) {
        this.ftCntrlTnlStatsRxBytes = ftCntrlTnlStatsRxBytes;
    }

    public java.lang.Long getFtCntrlTnlStatsRxDropPkts() throws AgentException{
        return new Long(stats.getRxdrppkts());
    }

    public synchronized void setFtCntrlTnlStatsRxDropPkts(java.lang.Long ftCntrlTnlStatsRxDropPkts) {
        this.ftCntrlTnlStatsRxDropPkts = ftCntrlTnlStatsRxDropPkts;
    }

    public java.lang.Long getFtCntrlTnlStatsRxErrorPkts() throws AgentException{
        return new Long(stats.getRxerrors());
    }

    public synchronized void setFtCntrlTnlStatsRxErrorPkts(java.lang.Long ftCntrlTnlStatsRxErrorPkts) {
        this.ftCntrlTnlStatsRxErrorPkts = ftCntrlTnlStatsRxErrorPkts;
    }

	/**
	 * Accepts and ignores the value; this table has no row-status column among its nine sub-ids.
	 */
	public void setrowStatus(Integer val) {
		
	}


}
