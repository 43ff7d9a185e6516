/*
 * Serves SNMP get and set requests for the gateway server interface table by mapping column
 * sub-IDs to GatewayInterfaceNodeListEntry accessors. The constructor installs
 * GatewayInterfaceNodeListTableModelListener, which finds and creates rows. getVarbind wraps a
 * getter's result in an SnmpInt or SnmpIpAddress. setVarbind checks the varbind class before
 * calling the matching setter, which applies its own range and format checks. Columns 1 to 5 hold
 * the interface fields and column 20 the row status.
 */
package com.renrator.nms.snmp.table;

import com.adventnet.snmp.snmp2.SnmpInt;
import com.adventnet.snmp.snmp2.SnmpIpAddress;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.adventnet.snmp.snmp2.agent.AgentSnmpException;
import com.adventnet.snmp.snmp2.agent.AgentUtil;
import com.adventnet.utilities.common.AgentException;
import com.renrator.nms.snmp.RenratorSnmpAgent;

import java.util.Hashtable;

public class GatewayInterfaceNodeListTableRequestHandler extends RenratorTableRequestHandler {

    public static final int GATEWAYSERVERIFLISTPORTINDEX = 1;
    public static final int GATEWAYSERVERIFLISTIP = 2;
    public static final int GATEWAYSERVERIFLISTIPMASK = 3;
    public static final int GATEWAYSERVERIFLISTDEFAULTGATEWAY = 4;
    public static final int GATEWAYSERVERIFLISTLINKRATE = 5;
    /**
     * Status sits apart from the data columns at 20; the model listener reports it as the status
     * column and column 1 as the first column.
     */
    public static final int GATEWAYSERVERIFLISTSTATUS = 20;

    /**
     * Computed once, when the class loads, from the table suffix {1,2,6,1} and shared by all
     * handler instances.
     */
    private static int[] gatewayServerNodeIfTableOidRep = getTableOidRep(new int[] {1,2,6,1});

    public static int[] getGatewayServerNodeIfTableOidRep() {
        return gatewayServerNodeIfTableOidRep;
    }

    @Override
    public int[] getOidRep() {
        return getGatewayServerNodeIfTableOidRep();
    }


    RenratorSnmpAgent agentName = null;

    /**
     * Lists every column sub-ID this table answers, in ascending order, including the status
     * column 20.
     */
    protected int[] getSubidList() {
        return new int[] { 
                            GATEWAYSERVERIFLISTPORTINDEX,
                            GATEWAYSERVERIFLISTIP,
                            GATEWAYSERVERIFLISTIPMASK,
                            GATEWAYSERVERIFLISTDEFAULTGATEWAY,
                            GATEWAYSERVERIFLISTLINKRATE,
                            GATEWAYSERVERIFLISTSTATUS 
                         };
    }

    public GatewayInterfaceNodeListTableRequestHandler( RenratorSnmpAgent agent ) {
        super();
        setRenratorTableListener( new GatewayInterfaceNodeListTableModelListener()  );

	agentName = agent;
    }


    /**
     * Built on the first call and reused afterwards; keys are the column constant names and values
     * their sub-IDs.
     */
    private Hashtable objectHash;
    @Override
    public Hashtable getObjectHash() {
        if ( objectHash == null ) {
            objectHash = new Hashtable();
            
            objectHash.put( "GATEWAYSERVERIFLISTPORTINDEX", new Integer (GATEWAYSERVERIFLISTPORTINDEX));
            objectHash.put( "GATEWAYSERVERIFLISTIP", new Integer (GATEWAYSERVERIFLISTIP));
            objectHash.put( "GATEWAYSERVERIFLISTIPMASK", new Integer (GATEWAYSERVERIFLISTIPMASK));
            objectHash.put( "GATEWAYSERVERIFLISTDEFAULTGATEWAY", new Integer (GATEWAYSERVERIFLISTDEFAULTGATEWAY));
            objectHash.put( "GATEWAYSERVERIFLISTLINKRATE", new Integer (GATEWAYSERVERIFLISTLINKRATE));
            objectHash.put( "GATEWAYSERVERIFLISTSTATUS", new Integer (GATEWAYSERVERIFLISTSTATUS));
        }
        return objectHash;
    }

    private Hashtable objectTypeHash;
    @Override
    public Hashtable getObjectTypeHash() {
        // Type codes line up with getVarbind: 2 for the SnmpInt columns (port index, link rate,
        // status) and 64 for the three SnmpIpAddress columns.
        if ( objectTypeHash == null ) {
            objectTypeHash = new Hashtable();
            
            objectTypeHash.put( "GATEWAYSERVERIFLISTPORTINDEX" , new Integer(2));
            objectTypeHash.put( "GATEWAYSERVERIFLISTIP" , new Integer(64));
            objectTypeHash.put( "GATEWAYSERVERIFLISTIPMASK" , new Integer(64));
            objectTypeHash.put( "GATEWAYSERVERIFLISTDEFAULTGATEWAY" , new Integer(64));
            objectTypeHash.put( "GATEWAYSERVERIFLISTLINKRATE" , new Integer(2));
            objectTypeHash.put( "GATEWAYSERVERIFLISTSTATUS" , new Integer(2));
        }
        return objectTypeHash;
    }

    @Override
    public SnmpVar getVarbind( RenratorTableEntry entry, int index, boolean nxt, int reqType )
	throws AgentException, AgentSnmpException
    {
        // Stays null only when the column is unknown, in which case AgentUtil.throwNoSuchInstance
        // is called for the request type.
        SnmpVar var = null;
        GatewayInterfaceNodeListEntry  row = (GatewayInterfaceNodeListEntry)entry;

		switch ( index ) {
            case GATEWAYSERVERIFLISTPORTINDEX:
			var = new SnmpInt( row.getGatewayServerIfPortIndex() );
			break;
            case GATEWAYSERVERIFLISTIP:
			var = new SnmpIpAddress( row.getGatewayServerIfIp() );
			break;
            case GATEWAYSERVERIFLISTIPMASK:
			var = new SnmpIpAddress( row.getGatewayServerIfIpMask() );
			break;
            case GATEWAYSERVERIFLISTDEFAULTGATEWAY:
			var = new SnmpIpAddress( row.getGatewayServerIfDefaultGateway() );
			break;
            case GATEWAYSERVERIFLISTLINKRATE:
			var = new SnmpInt( row.getGatewayServerIfLinkRate() );
			break;
  		// Reads getGatewayServerNodeIfStatus directly rather than the derived getrowStatus, so the
  		// base-status and empty-list rules of getrowStatus do not apply to this column.
  		case GATEWAYSERVERIFLISTSTATUS:                                         
  			var = new SnmpInt( row.getGatewayServerNodeIfStatus() );
  			break;
         default:
             AgentUtil.throwNoSuchInstance( reqType );
        }

		return var;
    }

  @Override
  public void setVarbind( RenratorTableEntry entry, int index, SnmpVar var, int reqType )
        throws AgentException, AgentSnmpException
  {
     // Integer columns are boxed from intValue() and IP columns pass the varbind object cast to
     // String. Errors from the entry setters, such as codes 10 and 12 from the status setter,
     // propagate to the agent, unlike setrowStatus, which discards them.
     GatewayInterfaceNodeListEntry  row =
                (GatewayInterfaceNodeListEntry)entry;

        switch ( index ) {
            case GATEWAYSERVERIFLISTPORTINDEX:
			if ( !(var instanceof SnmpInt) ) {
                        	AgentUtil.throwWrongType( reqType );
                	}
                	row.setGatewayServerIfPortIndex( ((SnmpInt)var).intValue() );
                	break;
            case GATEWAYSERVERIFLISTIP:
			if ( !(var instanceof SnmpIpAddress) ) {
                        	AgentUtil.throwWrongType( reqType );
                	}
                	row.setGatewayServerIfIp( (String)var.getVarObject() );
                	break;
            case GATEWAYSERVERIFLISTIPMASK:
			if ( !(var instanceof SnmpIpAddress) ) {
                        	AgentUtil.throwWrongType( reqType );
                	}
                	row.setGatewayServerIfIpMask( (String)var.getVarObject() );
                	break;
            case GATEWAYSERVERIFLISTDEFAULTGATEWAY:
			if ( !(var instanceof SnmpIpAddress) ) {
                        	AgentUtil.throwWrongType( reqType );
                	}
                	row.setGatewayServerIfDefaultGateway( (String)var.getVarObject() );
                	break;
            case GATEWAYSERVERIFLISTLINKRATE:
			if ( !(var instanceof SnmpInt) ) {
                        	AgentUtil.throwWrongType( reqType );
                	}
                	row.setGatewayServerIfLinkRate( ((SnmpInt)var).intValue() );
                	break;
            // Status writes go straight to setGatewayServerNodeIfStatus: 3 on a new row caches a
            // pending config, 1 commits it and 6 removes an interface.
            case GATEWAYSERVERIFLISTSTATUS:
		 	if ( !(var instanceof SnmpInt) ) {
                        AgentUtil.throwWrongType( reqType );
                }
                row.setGatewayServerNodeIfStatus( ((SnmpInt)var).intValue() );
                break;

            default:
                AgentUtil.throwNoSuchInstance( reqType );
        }
    }
}
