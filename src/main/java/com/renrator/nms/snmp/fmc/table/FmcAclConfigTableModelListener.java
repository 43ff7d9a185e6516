/*
 * Walks the rows of the FMC ACL table for the SNMP agent. Each row index is the CIS node index,
 * then the length-prefixed serial number, then a CA code: 1 for "Renrator CA" and 2 for "Renrator
 * Upgrade". getFirstIndex and getNextIndex step through CIS nodes in the config manager's order.
 * For each node they pass the previous serial to ConfigSearchUtils, which answers with "serial|CA
 * name" or an empty string. From that answer they build a candidate index. The config manager's
 * cached-object lookup then settles the instance to return, using expanded instance forms that are
 * collapsed back afterwards.
 */
package com.renrator.nms.snmp.fmc.table;

import com.adventnet.snmp.snmp2.SnmpVar;
import com.adventnet.snmp.snmp2.agent.AgentUtil;
import com.adventnet.utilities.common.AgentException;
import com.renrator.nms.snmp.RenratorSnmpConfigManager;
import com.renrator.nms.snmp.table.RenratorTableModelListener;
import com.renrator.nms.snmp.util.ConfigSearchUtils;
import com.renrator.nms.snmp.util.ConversionUtils;

public class FmcAclConfigTableModelListener extends RenratorTableModelListener
{
	/**
	 * Index arrays are allocated at this size, and positions past the CA code stay zero.
	 */
	public static final int MAX_INDEX_SIZE = 35;
	public static final int EXPANDED_INDEX_SIZE = 34;
	public static final int INDEX_SIZE =3;
	/**
	 * The entry keeps this instance OID and later expands it to key its cached copy.
	 */
	protected FmcAclMobileNodesConfigEntry createEntry( int[] inst )
	{
    	FmcAclMobileNodesConfigEntry entry = new FmcAclMobileNodesConfigEntry();
        entry.setInstanceOID( inst );
    	return entry;
	}

	/**
	 * Column numbers come from the request handler, so the listener and handler agree that column
	 * 1 is first and column 10 is the row status.
	 */
	public int getFirstColumn()
	{
    	return FmcAclConfigTableRequestHandler.FMCACLSERIALNUMBER;
	}

	public int getStatusColumn()
	{
    	return FmcAclConfigTableRequestHandler.FMCACLSTATUS;
	}


    /**
     * Gets the next index of the 'Fmc.Acl.Node' table in lexical order.
     * <BR> NOTE: This is called in cases of 'walk'.
     * @param inst the current index in the table.
     * @return instance id of the row table entry.
     * @throws AgentException in case of failure.
     */
    protected int[] getNextIndex( int[] inst ) throws AgentException
    {
    	RenratorSnmpConfigManager cfgMgr = RenratorSnmpConfigManager.getConfigManager();
        int[] index = new int[ MAX_INDEX_SIZE ];
        int cisNodeIndex = inst[0];
        // inst[1] holds the serial length, so the CA code sits right after the serial at
        // inst[1]+2. For example, [4, 3, a, b, c, 2] gives node 4 and CA 2.
        int fmcACLCA = inst[inst[1]+2];
        String fmcNum = ConversionUtils.instArrayToVapName( inst, 1 );
        // The decoded name is used whole, whatever its length.
        System.out.println("fmcAclNum::"+fmcNum);
        String fmcAclNum = fmcNum.trim();
        // The loop treats 0 as no further node, so an incoming node index of 0 skips it entirely.
        while ( cisNodeIndex != 0 )
        {
        	String configString =ConfigSearchUtils.getNextAclMobileNodeConfig( cisNodeIndex, fmcAclNum ) ;
        	if( (configString.equals("")) == false)
        	{
        		// A non-empty answer must contain a '|'. Without one, the [1] lookup on the next
        		// line throws ArrayIndexOutOfBoundsException.
        		String serialNumber = configString.split( "\\|" )[0];
        		String CAName=configString.split( "\\|" )[1];
        		// Any other CA name leaves fmcACLCA at the value read from inst.
        		if (CAName.trim().equals("Renrator CA"))
        		{
        			fmcACLCA = 1;
        		}
        		else if(CAName.trim().equals("Renrator Upgrade"))
        		{
        			fmcACLCA = 2;
        		}
        		index[0] = cisNodeIndex;
        		// The serial's converted form is written from position 1, and the CA code goes at
        		// position length+2, where the entry's setIndex reads it. For serial "AB", the CA
        		// lands at index 4.
        		ConversionUtils.copyIntArrayElements(ConversionUtils.vapNameToInstArray(serialNumber) ,index, 0, 1, serialNumber.length()+1);
                int[] serialCA = new int[1];
                serialCA[0] = fmcACLCA;
                ConversionUtils.copyIntArrayElements(serialCA,index,0,1+serialNumber.length()+1,1);
            	// Both instances are expanded with the same arguments, so the cached lookup
            	// compares them in one form. The result is collapsed back with those same
            	// arguments.
            	int[] expandedInst = cfgMgr.getExpandedInst( inst, 1, 32, EXPANDED_INDEX_SIZE );
        		int[] row_inst = cfgMgr.getExpandedInst( index, 1, 32, EXPANDED_INDEX_SIZE );
        		
     			int[] cachedInst = cfgMgr.getCachedObjectInst(FmcAclMobileNodesConfigEntry.class.getName(), expandedInst, row_inst );
    			
    			return cfgMgr.getCollapsedInst(cachedInst, 1, 32, EXPANDED_INDEX_SIZE );
        	}
        	else
        	{
            	// This node has no further ACL entry, so the scan moves to the next node and
            	// restarts with an empty serial and CA 0.
            	cisNodeIndex = cfgMgr.getNextCisNodeIndex( cisNodeIndex );
            	fmcAclNum = "";
            	fmcACLCA = 0;
            }
        }
        // Once every node is exhausted, only the current instance goes to the cached lookup.
        int[] expandedInst = cfgMgr.getExpandedInst( inst, 1, 32, EXPANDED_INDEX_SIZE );
    	return cfgMgr.getCollapsedInst( cfgMgr.getCachedObjectInst( FmcAclMobileNodesConfigEntry.class.getName(), expandedInst ),1,32, EXPANDED_INDEX_SIZE);
    }

    /**
     * Gets the first index of the 'Fmc.Acl.Node' table.
     * <BR> NOTE: This is called in cases of 'walk'.
     * @return the first instance id of the row table entry.
     * @throws AgentException in case of failure.
     */
	protected int[] getFirstIndex() throws AgentException
    {
    	RenratorSnmpConfigManager cfgMgr = RenratorSnmpConfigManager.getConfigManager();
		int[] index = new int[ MAX_INDEX_SIZE ];
        int cisNodeIndex = 0;
        String preAclMobileNodestr = "";
        // Starting from 0, each node is asked for an entry using an empty previous serial, the
        // same value getNextIndex uses after changing node. The first node that answers supplies
        // the first row.
        while ((cisNodeIndex = cfgMgr.getNextCisNodeIndex( cisNodeIndex ) ) != 0 ) 
        {
    		String configString =ConfigSearchUtils.getNextAclMobileNodeConfig( cisNodeIndex, preAclMobileNodestr ) ;
        	if( (configString.equals("")) == false)
        	{
        		index[0] = cisNodeIndex;
        		// Unlike getNextIndex, an unrecognised CA name gives code 0 here.
        		int agentType = 0;
        		String serialNumber = configString.split( "\\|" )[0];
        		String CAName=configString.split( "\\|" )[1];
        		if (CAName.trim().equals("Renrator CA"))
        		{
        			agentType = 1;
        		}
        		else if(CAName.trim().equals("Renrator Upgrade"))
        		{
        			agentType = 2;
        		}
        		ConversionUtils.copyIntArrayElements(ConversionUtils.vapNameToInstArray(serialNumber) ,index, 0, 1, serialNumber.length()+1);
                int[] serialCA = new int[1];
                serialCA[0] = agentType;
                ConversionUtils.copyIntArrayElements(serialCA,index,0,1+serialNumber.length()+1,1);
                int[] tmpInst = new int[MAX_INDEX_SIZE];
            	int[] expandedInst = cfgMgr.getExpandedInst( tmpInst, 1, 32, EXPANDED_INDEX_SIZE );
        		int[] row_inst = cfgMgr.getExpandedInst( index, 1, 32, EXPANDED_INDEX_SIZE );
        		
     			int[] cachedInst = cfgMgr.getCachedObjectInst(FmcAclMobileNodesConfigEntry.class.getName(), expandedInst, row_inst );
    			
    			return cfgMgr.getCollapsedInst(cachedInst, 1, 32, EXPANDED_INDEX_SIZE); 

        	}
        }
    	// When no node has an entry, the cached lookup is called with only the expanded size.
    	return cfgMgr.getCollapsedInst( cfgMgr.getCachedObjectInst( FmcAclMobileNodesConfigEntry.class.getName(), EXPANDED_INDEX_SIZE ),1, 32, EXPANDED_INDEX_SIZE);
    }

    public int getIndexSize()
    {
    	return INDEX_SIZE;
    }

    public int getMaxIndexSize()
    {
    	return MAX_INDEX_SIZE;
    }

    public SnmpVar[] getIndexVar( int[] inst ) throws AgentException
    {
    	// Three index parts decoded with ASN.1 tags INTEGER, OCTET STRING, INTEGER. This
    	// count must stay equal to INDEX_SIZE.
    	return AgentUtil.resolveIndex( inst, new byte[] { 2, 4, 2 });
    }

}
