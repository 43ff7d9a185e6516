package com.renrator.nms.snmp.ap.table;

import com.adventnet.utilities.common.AgentException;
import com.renrator.nms.ap.model.ApGroup;
import com.renrator.nms.snmp.util.ConversionUtils;

import java.util.ArrayList;

/**
 * Row of the AP group creation table. The index is the AP node index followed by the group name,
 * encoded as ints.
 */
public class ApGroupCreationEntry extends ApEntry
{

  private String apGroupName;
 

  public String getApGroupName()
  {
    return apGroupName;
  }
  public void setIndex(int []index)
  {
    super.setIndex(index);
    // The name is decoded from offset 1 because offset 0 holds the AP node index.
    apGroupName = ConversionUtils.instArrayToVapName(index,1);
  }

  /**
   * Returns 1 or 3, or the AP node status itself whenever that status is not 1.
   */
  public Integer getApGroupCreationStatus()
  	throws AgentException
  {
 
    // Get the APNodeStatus Config
   	Integer apNodeStatus = getApNodeStatus();
   	// If the AP is not active, the group row reports the AP's status.
   	if(apNodeStatus.intValue() != 1)
   	  	return  apNodeStatus;
   	  	
  	ApGroup apGroup = getApGroup();
  	// A group found in neither the cache nor the group manager still reports 1.
  	if(apGroup == null)
	  return  new Integer(1);

    // A group still held in the cache is not ready yet.
    if(getCachedApGroupConfig() != null)
      return new Integer(3);
    // Else return Active	  		
  	return new Integer(1);
  }
  /**
   * Synchronized so that status sets on one entry run one at a time. A null status or one outside
   * 1-6 gives error 10. Statuses 2, 4 and 5 always give error 12.
   */
  public  synchronized void setApGroupCreationStatus(Integer status)
  	throws AgentException
  {
    if(status == null)
      throw new AgentException("",(byte)10);

  	ApGroup apGroup = getApGroup();
  	 
    switch( status.intValue() )
    {
    	case 1:
    	case 3:
    	{
		    // Create the apGroup if needed and reserve it to the node involved.
		    if(apGroup == null)
		    {
		      apGroup = new ApGroup();
		      // A new group starts out holding only this AP node's serial number.
		      apGroup.addApNodeSerialNo(apNodeIndex());
		    }
		    String groupName = ConversionUtils.instArrayToVapName(getInstanceOID(),1);
		    if(status.intValue() == 3)
		    {
		      getConfigManager().addApGroupName(groupName);
		      // Cached under the expanded instance built with (1,32,33). Every get and remove of
		      // this cache entry must use the same arguments, or it will not find the entry.
		      getConfigManager().addCachedObject(getClass().getName(),getConfigManager().getExpandedInst(getInstanceOID(),1,32,33),apGroup);
		      
		      // An existing group in the manager is never replaced here.
		      if( getConfigManager().getApGrpMgr().get(groupName) == null)
		      	getConfigManager().getApGrpMgr().put(groupName, apGroup);
		    }
		    if(status.intValue() == 1)
		    {
		      ArrayList apNodeList = new ArrayList();
		      // Stays 5 unless this node is newly added to an existing group, in which case it
		      // becomes 6.
		      int operation = 5;
		      ApGroup grp = getConfigManager().getApGrpMgr().get(groupName);
		      if(grp != null)
		      {
		        // Add this node to the existing group if it is not a member yet.
		        if(!grp.contains(apNodeIndex()))
		        {
		          operation = 6;
		          grp.add(Integer.valueOf(apNodeIndex()));
		        }
		      }
		      else
		      {
		        apNodeList.add(Integer.valueOf(apNodeIndex()));
		      }

		      // apNodeList is empty whenever the group is already in the manager.
		      getConfigManager().applyApGroupCreationConfig(apGroupName,operation,null,apNodeList);
		      
		      // Remove the Group update struct from the cache.
		      getConfigManager().removeCachedObject(getClass().getName(),getConfigManager().getExpandedInst(getInstanceOID(),1,32,33));
		    }
		    break;
    	}
    	case 2:
    	case 4:
    	case 5:
  				throw new AgentException("",(byte)12);
    	case 6:
    	{
		    // Status 6 needs an existing group, either cached or in the manager.
		    if(apGroup == null)
		    	throw new AgentException("",(byte)12);

		    int operation = 6;
		    ApGroup grp = getConfigManager().getApGrpMgr().get(apGroupName);
		    ArrayList apNodeList = new ArrayList();
		    // The node is passed on only if it is already a member of the group.
		    if(grp != null && grp.contains(apNodeIndex()))
		    	apNodeList.add(Integer.valueOf(apNodeIndex()));

		    getConfigManager().applyApGroupCreationConfig(apGroupName,operation,null,apNodeList);

		    // Remove the Group update struct from the cache.
		    getConfigManager().removeCachedObject(getClass().getName(),getConfigManager().getExpandedInst(getInstanceOID(),1,32,33));
		    break;
    	}
	    default:
	    	throw new AgentException("",(byte)10);
		}
  }  
  
  public Integer getrowStatus() {
  
  	Integer rowStatus = super.getrowStatus();
  	// Destroy states from the super class are passed through, otherwise
  	// the status is derived from the group configuration.
  	if(rowStatus.intValue() == 7 || 
  	   rowStatus.intValue() == 6)
  		return rowStatus;
  	
  	
  	// 2 is reported if deriving the status throws.
  	Integer ret = new Integer(2);
  	try 
   	{
  	  ret  = getApGroupCreationStatus();
   	}catch(AgentException ex)
   	{}
   	return ret;
  }
  
  public void setrowStatus(Integer value) {
   	// Errors are ignored here.
   	try 
   	{
      setApGroupCreationStatus(value);
     }catch(AgentException ex)
     {}
  }
 
  /**
   * This method obtains the group held in the config cache while a set
   * is in progress.
   */
  public ApGroup getCachedApGroupConfig()
 	 throws AgentException
  {
    // Uses the same key as setApGroupCreationStatus.
    return (ApGroup)getConfigManager().getCachedObject(getClass().getName(),getConfigManager().getExpandedInst(getInstanceOID(),1,32,33));
  }

  /**
   * This method obtains the ApGroup, preferring the cached one over
   * the one in the group manager.
   */
  public ApGroup getApGroup()
   throws AgentException 
  {
    ApGroup apGroup = null;
    
    // First lookup the cache 
    apGroup = getCachedApGroupConfig();

    if(apGroup != null)
    {
      return apGroup;
    }

  	// Now get the group itself, from the CFG mgr structure.
    apGroup = getConfigManager().getApGrpMgr().get(apGroupName);

    return apGroup;	
    
  }

 }
