/*
 * Serves the VAP statistics table. getVarbind reads a column from an ApVapStatisticsEntry row and
 * wraps it in an SNMP type. setVarbind accepts writes only to the status column and refuses the
 * six counters, the group name and the station count. Byte, packet and error counts come back as
 * SnmpCounter64, the station count and status as SnmpInt, and the group name as SnmpString.
 * getSubidList, getObjectHash and getObjectTypeHash list the same nine columns, and the
 * constructor installs an ApVapStatisticsTableModelListener.
 */
package com.renrator.nms.snmp.ap.table;

import com.adventnet.snmp.snmp2.SnmpCounter64;
import com.adventnet.snmp.snmp2.SnmpInt;
import com.adventnet.snmp.snmp2.SnmpString;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.adventnet.snmp.snmp2.agent.AgentSnmpException;
import com.adventnet.snmp.snmp2.agent.AgentUtil;
import com.adventnet.utilities.common.AgentException;
import com.adventnet.utils.agent.utils;
import com.renrator.nms.snmp.RenratorSnmpAgent;
import com.renrator.nms.snmp.table.RenratorTableEntry;
import com.renrator.nms.snmp.table.RenratorTableRequestHandler;

import java.util.Hashtable;

public class ApVapStatisticsTableRequestHandler extends RenratorTableRequestHandler {

	/**
	 * Column sub-ids, with no column at 9, so the status column sits at 10 and a request for 9
	 * falls to the default branch of both switches.
	 */
	public static final int APVAPGROUPNAME = 1;
	public static final int APVAPINBYTES = 2;
	public static final int APVAPINPACKETS = 3;
	public static final int APVAPRECEIVEERRORS = 4;
	public static final int APVAPOPBYTES = 5;
	public static final int APVAPOPPACKETS = 6;
	public static final int APVAPTRANSMITERRORS = 7;
	public static final int APVAPNUMBEROFSTATIONS =8;
	public static final int APVAPSTATISTICSSTATUS = 10;
	
	/**
	 * Computed once at class load from the relative path {2,5,3,1} through the inherited
	 * getTableOidRep, and returned by getOidRep.
	 */
	private static int[] apVapStatisticsTableOidRep = getTableOidRep(new int[]{2,5,3,1});
	public static int[] getApVapStatisticsTableOidRep() { return apVapStatisticsTableOidRep; }
	public int[] getOidRep(){ return getApVapStatisticsTableOidRep(); }
	protected int[] getSubidList(){ return new int[]{APVAPGROUPNAME, APVAPINBYTES, APVAPINPACKETS, APVAPRECEIVEERRORS, APVAPOPBYTES, APVAPOPPACKETS, APVAPTRANSMITERRORS, APVAPNUMBEROFSTATIONS, APVAPSTATISTICSSTATUS}; }

	RenratorSnmpAgent agentName = null;
	private Hashtable objectHash;
	private Hashtable objectTypeHash;
	
	public ApVapStatisticsTableRequestHandler(RenratorSnmpAgent arg) {
		
		this.setRenratorTableListener(new ApVapStatisticsTableModelListener());
		this.agentName = arg;
	}

	public Hashtable getObjectHash() {
		if(objectHash == null) {
			objectHash = new Hashtable();
			objectHash.put("APVAPGROUPNAME",new Integer(APVAPGROUPNAME));
			objectHash.put("APVAPINBYTES",new Integer(APVAPINBYTES));
			objectHash.put("APVAPINPACKETS",new Integer(APVAPINPACKETS));
			objectHash.put("APVAPRECEIVEERRORS",new Integer(APVAPRECEIVEERRORS));
			objectHash.put("APVAPOPBYTES",new Integer(APVAPOPBYTES));
			objectHash.put("APVAPOPPACKETS",new Integer(APVAPOPPACKETS));
			objectHash.put("APVAPTRANSMITERRORS",new Integer(APVAPTRANSMITERRORS));
			objectHash.put("APVAPNUMBEROFSTATIONS",new Integer(APVAPNUMBEROFSTATIONS));
			objectHash.put("APVAPSTATISTICSSTATUS",new Integer(APVAPSTATISTICSSTATUS));
		}
		return objectHash;
	}

	/**
	 * Built once and cached; the type codes line up with what getVarbind returns: 70 for the six
	 * SnmpCounter64 columns, 4 for the SnmpString group name and 2 for the two SnmpInt columns.
	 */
	public Hashtable getObjectTypeHash(){
		if(objectTypeHash == null) {
			objectTypeHash = new Hashtable();
			objectTypeHash.put("APVAPGROUPNAME",new Integer(4));
			objectTypeHash.put("APVAPINBYTES",new Integer(70));
			objectTypeHash.put("APVAPINPACKETS",new Integer(70));
			objectTypeHash.put("APVAPRECEIVEERRORS",new Integer(70));
			objectTypeHash.put("APVAPOPBYTES",new Integer(70));
			objectTypeHash.put("APVAPOPPACKETS",new Integer(70));
			objectTypeHash.put("APVAPTRANSMITERRORS",new Integer(70));
			objectTypeHash.put("APVAPNUMBEROFSTATIONS",new Integer(2));
			objectTypeHash.put("APVAPSTATISTICSSTATUS",new Integer(2));
		}
		return objectTypeHash;
	}

	// implementing abstract methods from RenratorTableRequestHandler
	public SnmpVar getVarbind (RenratorTableEntry tblRow, int columnId, boolean sentNextMultiVarBind, int index) throws AgentException, AgentSnmpException{
		// Each counter getter on the entry looks up the VAP's performance data again, so a row
		// whose VAP has no performance entry raises the entry's AgentException instead of
		// returning a value.
		ApVapStatisticsEntry entry = (ApVapStatisticsEntry)tblRow;
		switch (columnId) {
			
			case APVAPGROUPNAME:
				return new SnmpString(entry.getApVapGroupName());
			case APVAPINBYTES:
				// The Long counter is turned by utils.getLongArray into the long array that
				// SnmpCounter64 is built from; the other five counters are converted the same way.
				return new SnmpCounter64(utils.getLongArray(entry.getApVapInBytes()));
			case APVAPINPACKETS:
				return new SnmpCounter64(utils.getLongArray(entry.getApVapInPackets()));
			case APVAPRECEIVEERRORS:
				return new SnmpCounter64(utils.getLongArray(entry.getApVapReceiveErrors()));
			case APVAPOPBYTES:
				return new SnmpCounter64(utils.getLongArray(entry.getApVapOpBytes()));
			case APVAPOPPACKETS:
				return new SnmpCounter64(utils.getLongArray(entry.getApVapOpPackets()));
			case APVAPTRANSMITERRORS:
				return new SnmpCounter64(utils.getLongArray(entry.getApVapTransmitErrors()));
			case APVAPNUMBEROFSTATIONS:
				// The station count comes from ConfigSearchUtils through the entry, not from the
				// performance data the counters read.
				return new SnmpInt(entry.getNumberOfClientStation());
			case APVAPSTATISTICSSTATUS:
				return new SnmpInt(entry.getApVapStatisticsStatus());
			default:	AgentUtil.throwNoSuchInstance(index);
		}
		return null;
	}
	public void setVarbind (RenratorTableEntry tblRow, int columnId, SnmpVar snmpVar, int index) throws AgentException, AgentSnmpException{
		ApVapStatisticsEntry entry = (ApVapStatisticsEntry)tblRow;
		switch (columnId) {
			// Every column except status is refused with a not-writable error; these cases have no
			// break and depend on the AgentUtil call raising it.
			case APVAPGROUPNAME:
				AgentUtil.throwNotWritable(index);
			case APVAPINBYTES:
				AgentUtil.throwNotWritable(index);
			case APVAPINPACKETS:
				AgentUtil.throwNotWritable(index);
			case APVAPRECEIVEERRORS:
				AgentUtil.throwNotWritable(index);
			case APVAPOPBYTES:
				AgentUtil.throwNotWritable(index);
			case APVAPOPPACKETS:
				AgentUtil.throwNotWritable(index);
			case APVAPTRANSMITERRORS:
				AgentUtil.throwNotWritable(index);
			case APVAPNUMBEROFSTATIONS:
				AgentUtil.throwNotWritable(index);
			// Status is the only writable column: the value must be an SnmpInt, and it is stored
			// through the entry's inherited VAP config status setter.
			case APVAPSTATISTICSSTATUS:
				if( !( snmpVar instanceof SnmpInt ) ) {
					AgentUtil.throwWrongType(index);
				}
				entry.setApVapStatisticsStatus(((SnmpInt)snmpVar).intValue());
				break;
			default:	AgentUtil.throwNoSuchInstance(index);
		}
		return;
	}
	//End : implementing abstract methods from RenratorTableRequestHandler
}
