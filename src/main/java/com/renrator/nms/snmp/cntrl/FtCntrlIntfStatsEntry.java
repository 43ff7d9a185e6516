/*
 * Presents one controller interface's traffic counters as a row of an SNMP agent table built on
 * the AdventNet BaseTableEntry. The counter getters read live from the ControllerPerformance
 * passed to the two-argument constructor. Only the interface index and base node index columns
 * come from fields. getAttributes gathers either every column or only the requested ones into a
 * map keyed by column sub-id, calling those getters for each value.
 */
package com.renrator.nms.snmp.cntrl;

import com.adventnet.snmp.snmp2.agent.BaseTableEntry;
import com.adventnet.utilities.common.AgentException;
import com.renrator.nms.ctrl.tlv.data.ControllerPerformance;
import com.renrator.nms.snmp.RenratorSnmpAgent;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class FtCntrlIntfStatsEntry extends BaseTableEntry {
	// Fields
	protected Integer ftBaseNodeIndex = new Integer(1);
	/**
	 * Set from the interface number in the two-argument constructor. This and ftBaseNodeIndex are
	 * the only columns whose getters return a field.
	 */
	protected Integer ftCntrlIntfStatsIntfIndex = new Integer(1);
	/**
	 * The counter fields start at 1 and change only through their setters. The matching getters
	 * read stats or return zero instead, so these values never appear in getAttributes output.
	 */
	protected Long ftCntrlIntfStatsTxPkts = new Long(1);
	protected Long ftCntrlIntfStatsTxBytes = new Long(1);
	protected Long ftCntrlIntfStatsTxDropPkts = new Long(1);
	protected Long ftCntrlIntfStatsTxErrorPkts = new Long(1);
	protected Long ftCntrlIntfStatsRxPkts = new Long(1);
	protected Long ftCntrlIntfStatsRxBytes = new Long(1);
	protected Long ftCntrlIntfStatsRxDropPkts = new Long(1);
	protected Long ftCntrlIntfStatsRxErrorPkts = new Long(1);

	RenratorSnmpAgent agentName = null;
	
	/**
	 * Source of every counter column except TxErrorPkts. It stays null after the no-argument
	 * constructor, and then any other counter getter, and so getAttributes(), throws
	 * NullPointerException.
	 */
	ControllerPerformance stats;

	// Constants
	static final int FTCNTRLINTFSTATSINTFINDEX = 1;
	static final int FTCNTRLINTFSTATSTXPKTS = 2;
	static final int FTCNTRLINTFSTATSTXBYTES = 3;
	static final int FTCNTRLINTFSTATSTXDROPPKTS = 4;
	static final int FTCNTRLINTFSTATSTXERRORPKTS = 5;
	static final int FTCNTRLINTFSTATSRXPKTS = 6;
	static final int FTCNTRLINTFSTATSRXBYTES = 7;
	static final int FTCNTRLINTFSTATSRXDROPPKTS = 8;
	static final int FTCNTRLINTFSTATSRXERRORPKTS = 9;

	/**
	 * Static, so one value is shared by every row of this class. setAttributes overwrites it with
	 * each sub-id it visits, leaving the last one processed.
	 */
	static Integer failedSubId = new Integer(-1);

	public FtCntrlIntfStatsEntry() {
	}
	
	public FtCntrlIntfStatsEntry(int intf, ControllerPerformance stats) {
		// Keeps the performance object itself rather than copying counters; every counter getter
		// queries it again on each read.
		this.stats = stats;
		
		// Autoboxed to Integer. ftBaseNodeIndex keeps its default of 1 unless setFtBaseNodeIndex
		// is called.
		ftCntrlIntfStatsIntfIndex = intf;
		
	}

	public void setAgentRef(RenratorSnmpAgent agentName) {
		this.agentName = agentName;
	}

	public Integer getFailedSubId() {
		return FtCntrlIntfStatsEntry.failedSubId;
	}

	public void setFailedSubId(Integer failedSubId) {
		FtCntrlIntfStatsEntry.failedSubId = failedSubId;
	}

	/**
	 * Reads all nine columns in one pass, so a failing getter aborts the whole call and no partial
	 * map is returned.
	 */
	public Hashtable getAttributes() throws Exception {
		Hashtable tableData = new Hashtable();

		tableData.put(new Integer(FTCNTRLINTFSTATSINTFINDEX), getFtCntrlIntfStatsIntfIndex());
		tableData.put(new Integer(FTCNTRLINTFSTATSTXPKTS), getFtCntrlIntfStatsTxPkts());
		tableData.put(new Integer(FTCNTRLINTFSTATSTXBYTES), getFtCntrlIntfStatsTxBytes());
		tableData.put(new Integer(FTCNTRLINTFSTATSTXDROPPKTS), getFtCntrlIntfStatsTxDropPkts());
		tableData.put(new Integer(FTCNTRLINTFSTATSTXERRORPKTS), getFtCntrlIntfStatsTxErrorPkts());
		tableData.put(new Integer(FTCNTRLINTFSTATSRXPKTS), getFtCntrlIntfStatsRxPkts());
		tableData.put(new Integer(FTCNTRLINTFSTATSRXBYTES), getFtCntrlIntfStatsRxBytes());
		tableData.put(new Integer(FTCNTRLINTFSTATSRXDROPPKTS), getFtCntrlIntfStatsRxDropPkts());
		tableData.put(new Integer(FTCNTRLINTFSTATSRXERRORPKTS), getFtCntrlIntfStatsRxErrorPkts());

		return tableData;
	}

	/**
	 * Returns only the requested columns. Each element must be an Integer or the cast throws
	 * ClassCastException, and sub-ids outside 1 to 9 are skipped. For example, the sequence 2, 9,
	 * 12 yields a map with keys 2 and 9, and a repeated sub-id just rewrites the same key.
	 */
	public Hashtable getAttributes(Enumeration en) throws Exception {
		Hashtable tableData = new Hashtable();

		while (en.hasMoreElements()) {
			switch (((Integer) en.nextElement()).intValue()) {

			case FTCNTRLINTFSTATSINTFINDEX: {
				tableData.put(new Integer(FTCNTRLINTFSTATSINTFINDEX), getFtCntrlIntfStatsIntfIndex());
				break;
			}

			case FTCNTRLINTFSTATSTXPKTS: {
				tableData.put(new Integer(FTCNTRLINTFSTATSTXPKTS), getFtCntrlIntfStatsTxPkts());
				break;
			}

			case FTCNTRLINTFSTATSTXBYTES: {
				tableData.put(new Integer(FTCNTRLINTFSTATSTXBYTES), getFtCntrlIntfStatsTxBytes());
				break;
			}

			case FTCNTRLINTFSTATSTXDROPPKTS: {
				tableData.put(new Integer(FTCNTRLINTFSTATSTXDROPPKTS), getFtCntrlIntfStatsTxDropPkts());
				break;
			}

			case FTCNTRLINTFSTATSTXERRORPKTS: {
				tableData.put(new Integer(FTCNTRLINTFSTATSTXERRORPKTS), getFtCntrlIntfStatsTxErrorPkts());
				break;
			}

			case FTCNTRLINTFSTATSRXPKTS: {
				tableData.put(new Integer(FTCNTRLINTFSTATSRXPKTS), getFtCntrlIntfStatsRxPkts());
				break;
			}

			case FTCNTRLINTFSTATSRXBYTES: {
				tableData.put(new Integer(FTCNTRLINTFSTATSRXBYTES), getFtCntrlIntfStatsRxBytes());
				break;
			}

			case FTCNTRLINTFSTATSRXDROPPKTS: {
				tableData.put(new Integer(FTCNTRLINTFSTATSRXDROPPKTS), getFtCntrlIntfStatsRxDropPkts());
				break;
			}

			case FTCNTRLINTFSTATSRXERRORPKTS: {
				tableData.put(new Integer(FTCNTRLINTFSTATSRXERRORPKTS), getFtCntrlIntfStatsRxErrorPkts());
				break;
			}

			}
		}
		return tableData;
	}

	public void setAttributes(Hashtable attributes, Vector stringList) throws AgentException {
		Object attribValue = null;
		int vectorLen = stringList.size();

		for (int i = 0; i < vectorLen; i++) {
			// Each sub-id is looked up in attributes and recorded in the static failedSubId before
			// dispatch, so a caller can tell which column was being handled.
			Integer subids = (Integer) stringList.elementAt(i);
			attribValue = attributes.get(subids);
			failedSubId = subids;
			switch (failedSubId.intValue()) {

			} // end of switch
		} // end of for
	}

	public Integer getFtBaseNodeIndex() throws AgentException {
		return ftBaseNodeIndex;
	}

	public synchronized void setFtBaseNodeIndex(Integer ftBaseNodeIndex) throws AgentException {

		this.ftBaseNodeIndex = ftBaseNodeIndex;

	}

	public Integer getFtCntrlIntfStatsIntfIndex() throws AgentException {
		return ftCntrlIntfStatsIntfIndex;
	}

	public synchronized void setFtCntrlIntfStatsIntfIndex(Integer ftCntrlIntfStatsIntfIndex) throws AgentException {

		this.ftCntrlIntfStatsIntfIndex = ftCntrlIntfStatsIntfIndex;

	}

	public Long getFtCntrlIntfStatsTxPkts() throws AgentException {
		return stats.getTxpkts();
	}

	/**
	 * Like every counter setter here, this only updates the field; the getter keeps returning the
	 * value read from stats.
	 */
	public synchronized void setFtCntrlIntfStatsTxPkts(Long ftCntrlIntfStatsTxPkts) {

		this.ftCntrlIntfStatsTxPkts = ftCntrlIntfStatsTxPkts;

	}

	public Long getFtCntrlIntfStatsTxBytes() throws AgentException {
		return stats.getTxbytes();
	}

	public synchronized void setFtCntrlIntfStatsTxBytes(Long ftCntrlIntfStatsTxBytes) {

		this.ftCntrlIntfStatsTxBytes = ftCntrlIntfStatsTxBytes;

	}

	public Long getFtCntrlIntfStatsTxDropPkts() throws AgentException {
		// Cast to long so the drop count boxes as a Long like the other counters.
		return (long) stats.getTxdrppkts();
	}

	public synchronized void setFtCntrlIntfStatsTxDropPkts(Long ftCntrlIntfStatsTxDropPkts) {

		this.ftCntrlIntfStatsTxDropPkts = ftCntrlIntfStatsTxDropPkts;

	}

	public Long getFtCntrlIntfStatsTxErrorPkts() throws AgentException {
		// Reports a constant zero; stats is not consulted for this column.
		return 0L;
	}

	public synchronized void setFtCntrlIntfStatsTxErrorPkts(Long ftCntrlIntfStatsTxErrorPkts) {

		this.ftCntrlIntfStatsTxErrorPkts = ftCntrlIntfStatsTxErrorPkts;

	}

	public Long getFtCntrlIntfStatsRxPkts() throws AgentException {
		return stats.getRxpkts();
	}

	public synchronized void setFtCntrlIntfStatsRxPkts(Long ftCntrlIntfStatsRxPkts) {

		this.ftCntrlIntfStatsRxPkts = ftCntrlIntfStatsRxPkts;

	}

	public Long getFtCntrlIntfStatsRxBytes() throws AgentException {
		return stats.getRxbytes();
	}

	public synchronized void setFtCntrlIntfStatsRxBytes(Long ftCntrlIntfStatsRxBytes) {

		this.ftCntrlIntfStatsRxBytes = ftCntrlIntfStatsRxBytes;

	}

	public Long getFtCntrlIntfStatsRxDropPkts() throws AgentException {
		return (long) stats.getRxdrppkts();
	}

	public synchronized void setFtCntrlIntfStatsRxDropPkts(Long ftCntrlIntfStatsRxDropPkts) {

		this.ftCntrlIntfStatsRxDropPkts = ftCntrlIntfStatsRxDropPkts;

	}

	public Long getFtCntrlIntfStatsRxErrorPkts() throws AgentException {
		// Receive errors come from getRxerrors, cast to long for boxing like the drop counts.
		return (long) stats.getRxerrors();
	}

	public synchronized void setFtCntrlIntfStatsRxErrorPkts(Long ftCntrlIntfStatsRxErrorPkts) {

		this.ftCntrlIntfStatsRxErrorPkts = ftCntrlIntfStatsRxErrorPkts;

	}

	/**
	 * Has no effect here; this table keeps no row status.
	 */
	public void setrowStatus(Integer changedValue) {
	}
}
