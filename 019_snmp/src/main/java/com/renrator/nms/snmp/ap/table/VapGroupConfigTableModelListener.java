/*
 * Drives walks of the VAP group table. Each index is decoded into a VAP name, the shared
 * RenratorSnmpConfigManager is asked for the first or next name, and that name is encoded back
 * into an index; a VapGroupConfigEntry is then built for each index. getIndexSize returns 0 while
 * getMaxIndexSize returns 33.
 */
package com.renrator.nms.snmp.ap.table;

import com.adventnet.snmp.snmp2.SnmpVar;
import com.adventnet.snmp.snmp2.agent.AgentUtil;
import com.adventnet.utilities.common.AgentException;
import com.renrator.nms.snmp.RenratorSnmpConfigManager;
import com.renrator.nms.snmp.table.RenratorTableModelListener;
import com.renrator.nms.snmp.util.ConversionUtils;

public class VapGroupConfigTableModelListener extends
        RenratorTableModelListener
{
  public static final int MAX_INDEX_SIZE = 33 ;
  public static final int EXPANDED_INDEX_SIZE = 32;

  public static final int INDEX_SIZE = 0 ;
  
  @Override
  protected VapGroupConfigEntry createEntry(int[] index) 
  {
    VapGroupConfigEntry e = new VapGroupConfigEntry();
    // The entry receives the full index, from which its VAP name is taken.
    e.setInstanceOID( index );
    return(e);
  }

  @Override
  protected int[] getNextIndex(int[] index) throws AgentException 
  {
    // The order of the walk is the order given by the manager's getNextVapNameLength, applied to
    // the decoded current name.
    String vapName = ConversionUtils.instArrayToVapName( index );
    String vapNameNext = RenratorSnmpConfigManager.getConfigManager().getNextVapNameLength( vapName );
    return( ConversionUtils.vapNameToInstArray( vapNameNext ) );
  }

  @Override
  protected int[] getFirstIndex() throws AgentException 
  {
     String vapName = RenratorSnmpConfigManager.getConfigManager().getFirstVapNameLength();
     return( ConversionUtils.vapNameToInstArray( vapName ) );
  }
 
  @Override
  public int getIndexSize() 
  {
    return INDEX_SIZE;
  }

  @Override
  public int getMaxIndexSize() 
  {
     return MAX_INDEX_SIZE;
  }

  @Override
  public SnmpVar[] getIndexVar( int[] arr ) throws AgentException 
  {  
    // single OCTET STRING index
    return( AgentUtil.resolveIndex( arr, new byte[]{4} ) );
  }
  
   @Override
    public int getFirstColumn() {
        return 1;
    }

    @Override
    public int getStatusColumn() {
        // The status column is number 30, and columns start at 1.
        return 30;
    }
  
}
