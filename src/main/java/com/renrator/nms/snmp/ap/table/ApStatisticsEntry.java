/*
 * Supplies the values for one row of the per-radio statistics table, keyed by a node index and a
 * 1-based radio number. Each getter fetches a refreshed ApNode through the inherited
 * getRefreshedApNode and reads its diagnostics: wired figures come from getEthPerf, and wireless
 * figures come from the getRadioPerf list at this row's radio position. Status reads and writes
 * pass through to the inherited node status. The counter setters have empty bodies and drop
 * whatever value they receive.
 */
package com.renrator.nms.snmp.ap.table;

import com.adventnet.utilities.common.AgentException;
import com.renrator.nms.ap.model.ApNode;
import com.renrator.nms.snmp.RenratorSnmpConfigManager;

public class ApStatisticsEntry extends ApEntry 
{
	/**
	 * Holds index[1] as stored by setIndex; it stays 0 until then, and in that case the getter
	 * below yields -1.
	 */
	private byte apwirelessRadioIndex = 0;	
	
	// the radio number in the index is 1-based, the radio list is 0-based
	public byte getapwirelessRadioIndex() 
	{
		// Example: index {5,2} stores 2 and returns 1, the second element of the radio list; the
		// byte cast in setIndex wraps values above 127.
		return (byte)(this.apwirelessRadioIndex-1);
	}

	public void setIndex(int[] index) 
	{
		// super.setIndex receives the whole array first; this override then keeps index[1], so the
		// array must have at least two elements.
		super.setIndex(index);
		this.apwirelessRadioIndex = (byte)index[1];
	}
	
	public Long getApWiredInBytes() throws AgentException
	{
		
		return getRefreshedApNode().getApSysDiagnostics().getEthPerf().getRxbytes();
	}

	public synchronized void setApWiredInBytes(Long value)
    
	{}

	public  Long getApWiredInPackets() throws AgentException
	{
		return getRefreshedApNode().getApSysDiagnostics().getEthPerf().getRxpkts();
	}

	   public synchronized void setApWiredInPackets( Long value)
	    
		{}

	public  Long getApWiredReceiveErrors() throws AgentException
	   
	   {
		   // The error count is wrapped in an Integer, turned into a long and autoboxed to the
		   // Long return type, while the byte and packet getters return the diagnostics value
		   // directly.
		   return new Integer(getRefreshedApNode().getApSysDiagnostics().getEthPerf().getRxerrors()).longValue();
	   }

	   public synchronized void setApWiredReceiveErrors(Long value)
	    
		{}
	
	   
	   public  Long getApWiredOpBytes() throws AgentException
	   {
		   return getRefreshedApNode().getApSysDiagnostics().getEthPerf().getTxbytes();
	   }

	   public synchronized void setApWiredOpBytes( Long value)
	        
		{}
	
	   public  Long getApWiredOpPackets() throws AgentException
	   {
		   return getRefreshedApNode().getApSysDiagnostics().getEthPerf().getTxpkts();  
	   }

	   public synchronized void setApWiredOpPackets( Long value)
	       
		{}
	
	   public  Long getApWiredTransmitErrors() throws AgentException
	   {
		   return new Integer(getRefreshedApNode().getApSysDiagnostics().getEthPerf().getTxerrors()).longValue();
	   }

	   public synchronized void setApWiredTransmitErrors( Long value)
	    
		{}
	
	   public Long getApWirelessInBytes() throws AgentException
	   {
		   // getapwirelessRadioIndex has already converted the 1-based radio number, so get
		   // receives the 0-based position for this row.
		   return getRefreshedApNode().getApSysDiagnostics().getRadioPerf().get(getapwirelessRadioIndex()).getRxbytes();
		   		
	   }

	   public synchronized void setApWirelessInBytes(Long value)
	       
		{}
	
	   public  Long getApWirelessInPackets() throws AgentException
	   {
		   return getRefreshedApNode().getApSysDiagnostics().getRadioPerf().get(getapwirelessRadioIndex()).getRxpkts();
			

	   }

	   public synchronized void setApWirelessInPackets( Long value)
	       
	   {}
	   
	   
	   
	   public  Long getApWirelessReceiveErrors() throws AgentException
	   {
		   return new Integer(getRefreshedApNode().getApSysDiagnostics().getRadioPerf().get(getapwirelessRadioIndex()).getRxerrors()).longValue();
	   	
	   }

	
	   public synchronized void setApWirelessReceiveErrors(Long value)
	   
	   {}
	   
	   public  Long getApWirelessOpBytes() throws AgentException
	   {
		   return getRefreshedApNode().getApSysDiagnostics().getRadioPerf().get(getapwirelessRadioIndex()).getTxbytes();
		
	   }

	  
	   public synchronized void setApWirelessOpBytes(Long value)
	    
	   {}
	   public  Long getApWirelessOpPackets() throws AgentException
	   {
		   return getRefreshedApNode().getApSysDiagnostics().getRadioPerf().get(getapwirelessRadioIndex()).getTxpkts();
		
	   }

	   public synchronized void setApWirelessOpPackets( Long value)
	   
	   {}
	   
	   public  Long getApWirelessTransmitErrors() throws AgentException
	   {
		   return new Integer(
				   	getRefreshedApNode().getApSysDiagnostics().getRadioPerf().get(getapwirelessRadioIndex()).getTxerrors()).longValue();
	   
	   }

	public synchronized void setApWirelessTransmitErrors(Long value)
	   
	{}
	   

	
	   public Integer getApStatisticsStatus() throws AgentException
	   {
		   // Delegates to the inherited getApNodeStatus; setApStatisticsStatus below writes back
		   // through setApNodeStatus.
		   return getApNodeStatus();
		
	   }

	    public synchronized void setApStatisticsStatus( Integer status) throws AgentException
	    
	    {
	        setApNodeStatus(status);
	    }

	    
	   
	   
	   
	 
	   public ApNode getRadioNumber() throws AgentException
	   {
		   // Looks up the ApNode in the shared config manager by apNodeIndex() and returns the
		   // node object itself.
		   return RenratorSnmpConfigManager.getConfigManager().getApNode(apNodeIndex());
	   }
	
	
}
