package com.renrator.nms.snmp.ap.table;

import com.adventnet.utilities.common.AgentException;
import com.renrator.nms.ap.tlv.data.FirewallInfo;

import java.util.ArrayList;

/**
 * Table entry of the ApFirewall table.
 * This class implements the methods for accessing the fields of the ApFirewallEntry table.
 */

public class ApFirewallEntry extends ApEntry
{

	/**
	 * Index components two and three. Together with the AP index, they pick one rule from the AP
	 * firewall list.
	 */
	private  int protocol = 0;	
	private  int port = 0;

	  public ApFirewallEntry()
	  {
	    super();
	  }


	  public int protocol()        
	  { 
	    return(protocol); 
	  }

	  public int port()        
	  { 
	    return(port); 
	  }
	  
	  // table index function
	  public void setIndex(int[] index)
	  {
		  // The parent takes index[0] as the AP index, so the index must hold at least three
		  // elements.
		  super.setIndex(index);
		  protocol = index[1]; 
		  port     = index[2];
	  }  	  

	  /** 
	   * Returns the Integer value for the field protocol;
	   * This object represent AP Firewall Protocol
	   *
	   * @return  Integer representing the field protocol.
	   */

	  public Integer getApFirewallProtocol()
	  { 
		  return protocol;
	  }

	  /** 
	   * Sets the Integer value to the field protocol;
	   * This object represent AP Firewall Protocol
	   *
	   * @param value The Integer value to be set.
	   */

	  public synchronized void setApFirewallProtocol(Integer value)
	  { 
	
	  
	  }

	  /**
	   * Returns the Integer value for the field port;
	   * This object represent AP Firewall port
	   *
	   * @return Integer value which represents the field port
	   */

	  public Integer getApFirewallPort()
	  { 
	    return port;
	  }

	  /**
	   * Set the value of the field port to Integer value;
	   * This object represent AP Firewall port
	   *
	   * @param value Integer value to be set 
	   */

	  public synchronized void setApFirewallPort(Integer value)
	  { 

	   
	  }


	  public Integer getApFirewallEntryStatus()throws AgentException
	  {
		  // While the AP itself is not up (status other than 1), that status is reported in place
		  // of the rule's own state.
		  Integer status = getApNodeStatus();
		  if (status.intValue() != 1) return status;
	      FirewallInfo fw = getFirewallInfo();
		  // operation 0 marks a deleted row, 1 a created row that is not yet active
		  if (fw == null || fw.getOperation() == 0) {
			  return new Integer(6);						  
		  }
		  if (fw.getOperation() == 1) {
			  return new Integer(3);
		  }
		  return new Integer(1);
	  }
	
	  public  synchronized void setApFirewallEntryStatus(Integer value) throws AgentException
	  { 
		if (value == null) throw new AgentException("", (byte) 10);								
		FirewallInfo fw = this.getFirewallInfo();
		// Value 3 builds a new rule, or takes up a deleted one again, and parks it in the cache,
		// keyed by class name and instance OID. Value 1 moves the rule, whether cached or new,
		// into the config list unless it is there and drops the cache entry.
		switch(value) {
		case 1:							
		case 3:
			if (fw == null || fw.getOperation() == 0) {
				if (fw == null) fw = new FirewallInfo();    
				fw.setProtocol(this.protocol);
				fw.setFirewallPort(this.port);
				fw.setOperation((byte) 1);
				if (value.intValue() == 3) { //For cache entry
					this.getConfigManager().addCachedObject(this.getClass().getName(), this.getInstanceOID(), fw);
				}
			}
			if (value.intValue() == 1) {	//For config entry
				//add into firewall entry								    
				if (!this.getFirewallInfoArray().contains(fw)) this.getFirewallInfoArray().add(fw);														
				//remove from cache
				this.getConfigManager().removeCachedObject(this.getClass().getName(), this.getInstanceOID());
			}								
		    break;
		
		case 2:
		case 4:
		case 5:
			throw new AgentException("", (byte) 12);
			
		case 6:
			//mark as delete row and remove from cache
			if (fw == null) throw new AgentException("", (byte) 12);	
			// Deletion only marks the rule with operation 0. It stays in the list, so
			// getFirewallInfo still finds it and the row reports 6.
			fw.setOperation((byte) 0);
			this.getConfigManager().removeCachedObject(this.getClass().getName(), this.getInstanceOID());
			break;
	  
		default:
			throw new AgentException("", (byte) 10);        				
		}
		  
	  }

		
		/**
		 * Return the status of this entry
		 * @return Integer value of status
		 */
		public Integer getrowStatus()
		{
		  // Statuses 7 and 6 from the AP level pass through. Otherwise the rule's own status is
		  // used, falling back to 2 if that lookup throws.
		  Integer status = super.getrowStatus();		   		
		  if (!(status.intValue() == 7 || 
				status.intValue() == 6)) {

			  status = new Integer(2);
			  try {
				  status = getApFirewallEntryStatus();						  
			  }catch(AgentException aex) {
				  
			  }					  
		  }		
		  return status;
		}

		/**
		 * Set the status of this entry
		 * @param status Integer value of status
		 */
    	public void setrowStatus(Integer status)
	   	{		   		
		   	try {
		   		setApFirewallEntryStatus(status);
		   	}catch(AgentException aex) {
		   		
		   	}
	   	}
    	
   
		
		   
/**
 * The cache is searched before the config, so a row being created hides a config rule with the
 * same protocol and port. Within the config, the first match wins.
 */
public FirewallInfo getFirewallInfo()throws AgentException
{
	//search in cache
	FirewallInfo fwInfo = (FirewallInfo)this.getConfigManager().getCachedObject(this.getClass().getName(), this.getInstanceOID());
	if (fwInfo != null) 
		return fwInfo;
	//search in config
	
	ArrayList<FirewallInfo> arrayList = this.getFirewallInfoArray();
	for(FirewallInfo fw : arrayList) {
		if(fw.getProtocol() == this.protocol && fw.getFirewallPort() == this.port) {
			return fw;
		}
	}
	return null;	 
}  

/**
 * From AP Info the Firewall Info pulled and returned for operations
 * @return Firewall Info Array
 */
  public ArrayList<FirewallInfo> getFirewallInfoArray() throws AgentException
  {
	return getApNode().getApSysConfig().getApFwCfg().getFirewallList();
  }
		  
}
