/*
 * Serves the SNMP mesh topology table, turning column numbers of a MeshTopologyEntry row into
 * SnmpInt or SnmpString values on reads and accepting writes only to the link status column. The
 * constructor installs a MeshTopologyTableModelListener, and getVarbind and setVarbind then work
 * on rows passed in through the inherited base handler, switching on the column number. The column
 * constants are shared by both switch statements, the sub-id list and the two name lookup tables.
 */
package com.renrator.nms.snmp.table;

import com.adventnet.snmp.snmp2.SnmpInt;
import com.adventnet.snmp.snmp2.SnmpString;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.adventnet.snmp.snmp2.agent.AgentSnmpException;
import com.adventnet.snmp.snmp2.agent.AgentUtil;
import com.adventnet.utilities.common.AgentException;
import com.renrator.nms.snmp.RenratorSnmpAgent;

import java.util.Hashtable;

public class MeshTopologyTableRequestHandler extends RenratorTableRequestHandler {
	public static final int NEIGHBORNODEINDEX =1;
	public static final int NEIGHBORNODELINKINDEX =2;
	public static final int NEIGHBORNODELINKTYPE = 3;
	public static final int LOGICALIFNUM = 4;
	public static final int SUPERIFNUM =5;
	public static final int REMOTEPIFNUM = 6;
	public static final int NEIGHBOURNODEDISPLAYNAME = 7;
	public static final int NEIGHBOURNODESERIALNUM = 8;
	public static final int NEIGHBORNODELINKSTATUS = 10;
	
	/**
	 * Computed once when the class loads, so every instance returns this same array.
	 */
	private static int[] meshTopologyTableOidRep = getTableOidRep(new int[]{1,6,2,1});
	
	public static int[] getMeshTopologyTableOidRep()
	{
		return meshTopologyTableOidRep;
	}
	
	public int[] getOidRep() {
		return getMeshTopologyTableOidRep();
	}

	/**
	 * Column 9 is absent, so the served column sequence jumps from 8 to 10.
	 */
	protected int[] getSubidList() {
		int[]subid = {1,2,3,4,5,6,7,8,10};
		return subid;
	}

	RenratorSnmpAgent agentName = null;
	public MeshTopologyTableRequestHandler(RenratorSnmpAgent agentName)
	{
		setRenratorTableListener(new MeshTopologyTableModelListener());
		this.agentName = agentName;
	}

	private Hashtable objectHash;

	/**
	 * Built on first call and reused afterwards; maps six column names to their numbers and leaves
	 * out LOGICALIFNUM, SUPERIFNUM and REMOTEPIFNUM (columns 4, 5 and 6).
	 */
	public Hashtable getObjectHash()
	{
	    if (objectHash == null)
	    {
	    	objectHash = new Hashtable();
		objectHash.put("NEIGHBORNODEINDEX", new Integer(NEIGHBORNODEINDEX));
	        objectHash.put("NEIGHBORNODELINKINDEX", new Integer(NEIGHBORNODELINKINDEX));
		objectHash.put("NEIGHBORNODELINKTYPE", new Integer(NEIGHBORNODELINKTYPE));
		objectHash.put("NEIGHBOURNODEDISPLAYNAME", new Integer(NEIGHBOURNODEDISPLAYNAME));
		objectHash.put("NEIGHBOURNODESERIALNUM", new Integer(NEIGHBOURNODESERIALNUM));
		objectHash.put("NEIGHBORNODELINKSTATUS", new Integer(NEIGHBORNODELINKSTATUS));
	    }
	    return objectHash;
	}

	private Hashtable objectTypeHash;

	/**
	 * Built on first call like getObjectHash, with the same six names; 2 marks the integer columns
	 * and 4 the two string columns, matching the ASN.1 tags for INTEGER and OCTET STRING.
	 */
	public Hashtable getObjectTypeHash()
	{
		if (objectTypeHash == null)
		{
			objectTypeHash = new Hashtable();
			objectTypeHash.put("NEIGHBORNODEINDEX", new Integer(2));
			objectTypeHash.put("NEIGHBORNODELINKINDEX", new Integer(2));
			objectTypeHash.put("NEIGHBORNODELINKTYPE", new Integer(2));
			objectTypeHash.put("NEIGHBOURNODEDISPLAYNAME",
						new Integer(4));
			objectTypeHash.put("NEIGHBOURNODESERIALNUM", new Integer(4));
			objectTypeHash.put("NEIGHBORNODELINKSTATUS", new Integer(2));
		}
		return objectTypeHash;
	}

	/**
	 * The entry is cast without a check, so callers must pass MeshTopologyEntry rows; for example
	 * column 7 yields the neighbour display name as an SnmpString and column 10 the link status as
	 * an SnmpInt, while any other id, such as 9, goes to the no-such-instance branch for the given
	 * varbind number.
	 */
	public SnmpVar getVarbind(RenratorTableEntry entry,
						int				id,
						boolean 			isGetNext,
						int				varbindnum)
		throws AgentException, AgentSnmpException
	{
		MeshTopologyEntry mte = (MeshTopologyEntry) entry;
		switch (id)
		{
		case NEIGHBORNODEINDEX:
			return new SnmpInt(mte.getNeighborNodeIndex());
		case NEIGHBORNODELINKINDEX:
			return new SnmpInt(mte.getNeighborNodeLinkIndex());
		case NEIGHBORNODELINKTYPE:
			return new SnmpInt(mte.getNeighborNodeLinkType());
		case LOGICALIFNUM:
			return new SnmpInt(mte.getLocalLogicalIf());
		case SUPERIFNUM:
			return new SnmpInt(mte.getSuperIf());
		case REMOTEPIFNUM:
			return new SnmpInt(mte.getRemotePif());
		case NEIGHBOURNODEDISPLAYNAME:
			return new SnmpString(mte.getNeighborNodeDisplayName());
		case NEIGHBOURNODESERIALNUM:
			return new SnmpString(mte.getNeighborNodeSerialNum());
		case NEIGHBORNODELINKSTATUS:
			return new SnmpInt(mte.getNeighborNodeLinkStatus());
		default:
			AgentUtil.throwNoSuchInstance(varbindnum);
			return null;
		}
	}

	/**
	 * Only column 10 can be written; columns 1, 2, 3, 7 and 8 raise a not-writable error, and
	 * columns 4, 5 and 6 have no case here, so they reach the no-such-instance branch.
	 */
	public void setVarbind(RenratorTableEntry entry,
			                      int id,
					      SnmpVar val,
					      int varbindnum)
		throws AgentException, AgentSnmpException
	{
		MeshTopologyEntry mte = (MeshTopologyEntry) entry;
		switch (id)
		{
		case NEIGHBORNODEINDEX:
			AgentUtil.throwNotWritable(varbindnum);
		case NEIGHBORNODELINKINDEX:
			AgentUtil.throwNotWritable(varbindnum);
		case NEIGHBORNODELINKTYPE:
			AgentUtil.throwNotWritable(varbindnum);
		case NEIGHBOURNODEDISPLAYNAME:
			AgentUtil.throwNotWritable(varbindnum);
		case NEIGHBOURNODESERIALNUM:
			AgentUtil.throwNotWritable(varbindnum);
		case NEIGHBORNODELINKSTATUS:
			// The value must be an SnmpInt before it is cast and stored as the entry's link
			// status.
			if (!(val instanceof SnmpInt))
			{
				AgentUtil.throwWrongType(varbindnum);
			}
			mte.setNeighborNodeLinkStatus(((SnmpInt)val).intValue());
			break;
		default:
			AgentUtil.throwNoSuchInstance(varbindnum);
			break;
		}
	}
}
