/*
 * Supplies the row instances that an SNMP walk visits in the AP group creation table, each one an
 * AP node index followed by the encoded group name. getFirstIndex and getNextIndex walk AP nodes
 * through the config manager and group names through ConfigSearchUtils, then ask the config
 * manager for any cached ApGroupCreationEntry row that sorts before the instance found. Instances
 * are expanded with the arguments 1, 32, 33 before the cache lookup and collapsed with the same
 * arguments afterwards, so both calls must keep matching arguments.
 */
package com.renrator.nms.snmp.ap.table;

import com.adventnet.snmp.snmp2.SnmpVar;
import com.adventnet.snmp.snmp2.agent.AgentUtil;
import com.adventnet.utilities.common.AgentException;
import com.renrator.nms.snmp.RenratorSnmpConfigManager;
import com.renrator.nms.snmp.table.RenratorTableModelListener;
import com.renrator.nms.snmp.util.ConfigSearchUtils;
import com.renrator.nms.snmp.util.ConversionUtils;

public class ApGroupCreationTableModelListener extends RenratorTableModelListener
{

  /**
   * MAX_INDEX_SIZE sizes the instance buffers; INDEX_SIZE is 0 and doubles as the array position
   * of the AP node index, while EXPANDED_INDEX_SIZE equals the last expand argument 33.
   */
  public static final int MAX_INDEX_SIZE = 34;
  public static final int EXPANDED_INDEX_SIZE = 33;
  public static final int INDEX_SIZE = 0;


  /**
   * Only the instance OID is set here; the entry finds its group through the config manager when
   * asked.
   */
  protected ApGroupCreationEntry createEntry(int[] instanceOID)
  {
  	ApGroupCreationEntry entry = new ApGroupCreationEntry();
    entry.setInstanceOID(instanceOID);
    return entry;
  }
  public int getFirstColumn()
  {
    return com.renrator.nms.snmp.ap.table.ApGroupCreationTableRequestHandler.APGROUPCREATIONNAME;
  }
  
  public int getStatusColumn()
  {
    return com.renrator.nms.snmp.ap.table.ApGroupCreationTableRequestHandler.APGROUPCREATIONSTATUS;
  }
  
  protected int[] getNextIndex(int[] inst)
  	throws AgentException 
  {
    int apNodeIdx = -1; 
    String prevGrpName = null; 
    // The index is the AP node index followed by the group name. Walk
    // the AP nodes and return the next group name after the given one.
    RenratorSnmpConfigManager mgr = RenratorSnmpConfigManager.getConfigManager();
    int[] newInst = new int[MAX_INDEX_SIZE];
    // inst must hold at least the node index; a node index of 0 skips the loop and goes straight
    // to the cache-only lookup.
    apNodeIdx = inst[INDEX_SIZE];
    prevGrpName  = ConversionUtils.instArrayToVapName(inst,ApGroupCreationTableRequestHandler.APGROUPCREATIONNAME);

    while(apNodeIdx != 0 )
    {
      // Asks for the group name that follows prevGrpName on this node; an empty result means this
      // node has no further group.
      String currGrpName = ConfigSearchUtils.getSnmpNextApGroupName(apNodeIdx,prevGrpName);

      if(! currGrpName.equals("") )
      {
      	   newInst[INDEX_SIZE] = apNodeIdx;
		   // Length plus one elements of the encoded name are copied, placed using positions 0 and
		   // 1, so a two-character name copies three elements into newInst.
		   ConversionUtils.copyIntArrayElements(ConversionUtils.vapNameToInstArray(currGrpName),newInst,INDEX_SIZE,ApGroupCreationTableRequestHandler.APGROUPCREATIONNAME,currGrpName.length()+1);
  		   
  		   // inst, not newInst, is expanded first, so the previous instance is passed to
  		   // getCachedObjectInst ahead of the one just found.
  		   int[] newExpandedInst = mgr.getExpandedInst(inst,1,32,33);
  		   int[] currentExpandedInst = mgr.getExpandedInst(newInst,1,32,33);

  		   // Take any cached entry lying between the two instances into account.
  		   int []  effectivePrevInst = mgr.getCachedObjectInst(ApGroupCreationEntry.class.getName(),newExpandedInst,currentExpandedInst);
           return mgr.getCollapsedInst(effectivePrevInst,1,32,33);
      }	
      // No group left on this node: move to the next AP node and clear prevGrpName so the last
      // node's name is not carried into its search.
      apNodeIdx = mgr.getNextApNodeIndex(apNodeIdx);
      prevGrpName = "";
    }
    
    // No more group names left, only cached entries remain.
    ConfigSearchUtils.setApIdx(apNodeIdx);
    // The loop only exits with apNodeIdx at 0, so ConfigSearchUtils was just given 0 as its AP
    // position, and the cache lookup now runs from inst alone.
    int[] newExpandedInst = mgr.getExpandedInst(inst,1,32,33);
    int []  effectivePrevInst = mgr.getCachedObjectInst(ApGroupCreationEntry.class.getName(),newExpandedInst);
    return mgr.getCollapsedInst(effectivePrevInst,1,32,33);
  }

  protected int[] getFirstIndex()
	throws AgentException
  {
    RenratorSnmpConfigManager mgr = RenratorSnmpConfigManager.getConfigManager();
    int[] newInst = new int[MAX_INDEX_SIZE];
 	int[] tmpInst = new int[MAX_INDEX_SIZE];
 	
 	int nextApSerNo = 0;
 	String nextApGrpName = "" ;
  	     	 
    // Resets the search position in ConfigSearchUtils before walking the nodes.
    ConfigSearchUtils.setApIdx(nextApSerNo);
	
   	// The walk starts by asking for the node after 0 and stops when 0 comes back.
   	while( (nextApSerNo = mgr.getNextApNodeIndex(nextApSerNo)) != 0)
  	{ 
  		nextApGrpName = ConfigSearchUtils.getSnmpNextApGroupName(nextApSerNo,nextApGrpName);
  		
  		//return the first group name in the list
  		if(! nextApGrpName.equals(""))
  		{
           newInst[INDEX_SIZE] = nextApSerNo;
		   ConversionUtils.copyIntArrayElements(ConversionUtils.vapNameToInstArray(nextApGrpName),newInst,INDEX_SIZE,ApGroupCreationTableRequestHandler.APGROUPCREATIONNAME,nextApGrpName.length()+1);
  		   // tmpInst is never written, so the cache lookup runs from the untouched buffer up to
  		   // the first group instance found.
  		   int[] expandedTmpInst = mgr.getExpandedInst(tmpInst,1,32,33);
  		   int[] expandedNewInst = mgr.getExpandedInst(newInst,1,32,33);
  		   
  		   // Take any cached entry lying before the first group into account.
  		   int []  effectiveFirstInst = mgr.getCachedObjectInst(ApGroupCreationEntry.class.getName(),expandedTmpInst,expandedNewInst);
           return mgr.getCollapsedInst(effectiveFirstInst,1,32,33);
  		}
  	}
  	    
    // No group names present, only cached entries remain.
    int []  effectiveFirstInst = mgr.getCachedObjectInst(ApGroupCreationEntry.class.getName(),EXPANDED_INDEX_SIZE);
    // With no group on any node, the cache lookup gets only the expanded size, and its result is
    // collapsed the same way as above.
    return mgr.getCollapsedInst(effectiveFirstInst,1,32,33);  
  }

  public int getIndexSize()
  {
    return ApGroupCreationTableModelListener.INDEX_SIZE;
  }

  public int getMaxIndexSize()
  {
    return ApGroupCreationTableModelListener.MAX_INDEX_SIZE;
  }

  public SnmpVar[] getIndexVar(int[] instanceOID)
    throws AgentException
  {
    // Splits the instance into two index values using type codes 2 and 4, in the order node index
    // then group name.
    return AgentUtil.resolveIndex(instanceOID,new byte[]{2,4});
  }

}
