/*
 * Serves SNMP GET and SET requests for per-VAP traffic statistics rows, rooted at
 * apVapStatisticsTableOidRep. Six read-only counter columns come from ApVapStatisticsEntry
 * getters, which look up the VAP's performance record on a refreshed AP node, and column 10 holds
 * the row status. The constructor installs ApVapStatisticsTableModelListener, which creates the
 * entries this handler casts and reports 10 as its status column, matching APVAPSTATISTICSSTATUS.
 */
package com.renrator.nms.snmp.ap.table;

import com.adventnet.snmp.snmp2.SnmpCounter64;
import com.adventnet.snmp.snmp2.SnmpInt;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.adventnet.snmp.snmp2.agent.AgentSnmpException;
import com.adventnet.snmp.snmp2.agent.AgentUtil;
import com.adventnet.utilities.common.AgentException;
import com.adventnet.utils.agent.utils;
import com.renrator.nms.snmp.RenratorSnmpAgent;
import com.renrator.nms.snmp.table.RenratorTableEntry;
import com.renrator.nms.snmp.table.RenratorTableRequestHandler;

import java.util.Hashtable;

/**
 * Read/Modify SNMP Table "ApVapStatisticsTable".
 */
public class ApVapStatisticsTableRequestHandler extends RenratorTableRequestHandler {


	/**
	 * Counters take ids 1 to 6 and status takes 10, so ids 7 to 9 are absent from getSubidList and
	 * fall to the default branches.
	 */
	public static final int APVAPINBYTES = 1;
	public static final int APVAPINPACKETS = 2;
	public static final int APVAPRECEIVEERRORS = 3;
	public static final int APVAPOPBYTES = 4;
	public static final int APVAPOPPACKETS = 5;
	public static final int APVAPTRANSMITERRORS = 6;
	public static final int APVAPSTATISTICSSTATUS = 10;

	/**
	 * One shared array, returned uncopied by both getters below, so callers must not modify it.
	 */
	private static final int[] apVapStatisticsTableOidRep = {1, 3, 6, 1, 4, 1, 22835, 2, 5, 2, 1};

	public static int[] getApVapStatisticsTableOidRep() {
		return apVapStatisticsTableOidRep;
	}

	public int[] getOidRep() {
		return apVapStatisticsTableOidRep;
	}

	protected int[] getSubidList() {
		return new int[] { 1, 2, 3, 4, 5, 6, 10 };
	}

	RenratorSnmpAgent agentName = null;

	public ApVapStatisticsTableRequestHandler(RenratorSnmpAgent agentName) {
		setRenratorTableListener(new ApVapStatisticsTableModelListener());
		this.agentName = agentName;
	}

	private Hashtable objectHash;

	public Hashtable getObjectHash() {
		if (objectHash == null) {
			objectHash = new Hashtable();
			objectHash.put("APVAPINBYTES", new Integer(1));
			objectHash.put("APVAPINPACKETS", new Integer(2));
			objectHash.put("APVAPRECEIVEERRORS", new Integer(3));
			objectHash.put("APVAPOPBYTES", new Integer(4));
			objectHash.put("APVAPOPPACKETS", new Integer(5));
			objectHash.put("APVAPTRANSMITERRORS", new Integer(6));
			objectHash.put("APVAPSTATISTICSSTATUS", new Integer(10));
		}
		return objectHash;
	}
	
	private Hashtable objectTypeHash;

	/**
	 * Every counter column carries the same type code 70, matching the SnmpCounter64 values
	 * getVarbind builds. Status uses 2, as the SnmpInt columns do in the AP table.
	 */
	public Hashtable getObjectTypeHash() {
		if (objectTypeHash == null) {
			objectTypeHash = new Hashtable();
			objectTypeHash.put("APVAPINBYTES", new Integer(70));
			objectTypeHash.put("APVAPINPACKETS", new Integer(70));
			objectTypeHash.put("APVAPRECEIVEERRORS", new Integer(70));
			objectTypeHash.put("APVAPOPBYTES", new Integer(70));
			objectTypeHash.put("APVAPOPPACKETS", new Integer(70));
			objectTypeHash.put("APVAPTRANSMITERRORS", new Integer(70));
			objectTypeHash.put("APVAPSTATISTICSSTATUS", new Integer(2));
		}
		return objectTypeHash;
	}
	/**
	 * Each counter getter throws AgentException when no performance record matches the row's VAP
	 * name, so a GET on a VAP without data fails instead of returning zero. utils.getLongArray
	 * converts the Long into the argument SnmpCounter64 takes. The entry widens the error counts
	 * from int to Long before they reach this point.
	 */
	public SnmpVar getVarbind(RenratorTableEntry tableEntry, int col, boolean isSet, int reqid) throws AgentException, AgentSnmpException {
		
		ApVapStatisticsEntry entry = (ApVapStatisticsEntry)tableEntry;
		SnmpVar var = null;

		switch (col) {
			case APVAPINBYTES: 
				var = new SnmpCounter64(utils.getLongArray(entry.getApVapInBytes()));
				break;
			case APVAPINPACKETS: 
				var = new SnmpCounter64(utils.getLongArray(entry.getApVapInPackets()));
				break;
			case APVAPRECEIVEERRORS: 
				var = new SnmpCounter64(utils.getLongArray(entry.getApVapReceiveErrors()));
				break;
			case APVAPOPBYTES: 
				var = new SnmpCounter64(utils.getLongArray(entry.getApVapOpBytes()));
				break;
			case APVAPOPPACKETS: 
				var = new SnmpCounter64(utils.getLongArray(entry.getApVapOpPackets()));
				break;	
			case APVAPTRANSMITERRORS: 
				var = new SnmpCounter64(utils.getLongArray(entry.getApVapTransmitErrors()));
				break;	
			case APVAPSTATISTICSSTATUS: 
				var = new SnmpInt(entry.getApVapStatisticsStatus());
				break;		
			default:
				AgentUtil.throwNoSuchInstance( reqid );
		}
		
		return var;
	}

	/**
	 * Only the status column accepts writes, and only as an SnmpInt. The value goes to
	 * setApVapStatisticsStatus, which delegates to setVapSpecificConfigStatus. All six counter
	 * columns are reported not writable.
	 */
	public void setVarbind(RenratorTableEntry tableEntry, int col, SnmpVar var, int requestId) throws AgentException, AgentSnmpException {
		ApVapStatisticsEntry entry = (ApVapStatisticsEntry)tableEntry;

		switch( col ) {
			case APVAPINBYTES: 	
				AgentUtil.throwNotWritable( requestId );
			case APVAPINPACKETS: 		
				AgentUtil.throwNotWritable( requestId );
			case APVAPRECEIVEERRORS: 	
				AgentUtil.throwNotWritable( requestId );
			case APVAPOPBYTES: 		
				AgentUtil.throwNotWritable( requestId );
			case APVAPOPPACKETS: 	
				AgentUtil.throwNotWritable( requestId );
			case APVAPTRANSMITERRORS: 	
				AgentUtil.throwNotWritable( requestId );
			case APVAPSTATISTICSSTATUS: 	
				if (!(var instanceof SnmpInt)) {
					AgentUtil.throwWrongType( requestId );
				}
				entry.setApVapStatisticsStatus(((SnmpInt)var).intValue());
				break;
			default: 
				AgentUtil.throwNoSuchInstance( requestId );
		}
	}
}
