package com.renrator.nms.snmp.table;

import com.adventnet.snmp.snmp2.SnmpVar;
import com.adventnet.utilities.common.AgentException;
import com.adventnet.utils.agent.utils;

import java.util.Hashtable;

/**
 * Caches rows by index string. get, getNext and getFirst return null for rows whose status is 6 or
 * 7.
 */
public abstract class RenratorTableModelListener {

	protected Hashtable instanceHash = new Hashtable();

	protected RenratorTableEntry getFromIndex(int[] index)
	{
		RenratorTableEntry fEntry = null;
		String key = utils.intArrayToString(index);
		if(instanceHash.containsKey(key)){
			fEntry =(RenratorTableEntry) instanceHash.get(key);
		}
		else{
			 // A row with status 6 or 7 is not cached, so each lookup builds it anew.
			 fEntry = createEntry(index) ;
			int rowStatus = fEntry.getrowStatus().intValue();
			if(rowStatus != 7 && rowStatus != 6){
				instanceHash.put(key, fEntry);
			}
		}
		return fEntry;
	}

	//get method of entry
	public RenratorTableEntry get(int[] index) throws AgentException
	{
		RenratorTableEntry fEntry = getFromIndex(index);
		int rowStatus = fEntry.getrowStatus().intValue();
		return rowStatus != 7 && rowStatus != 6 ? fEntry : null;
	}
	
	
	//get next methos of entry
	public RenratorTableEntry getNext(int[] index) throws AgentException
	{
		validateIndex(index);
		RenratorTableEntry fEntry = getFromIndex(getNextIndex(index));
		int rowStatus = fEntry.getrowStatus().intValue();
		return rowStatus != 7 && rowStatus != 6 ? fEntry : null;
	}
	
	// get first of entry
	public RenratorTableEntry getFirst() throws AgentException
	{
		RenratorTableEntry fEntry = getFromIndex(getFirstIndex());
		int rowStatus = fEntry.getrowStatus().intValue();
		return rowStatus != 7 && rowStatus != 6 ? fEntry : null;
	}
	
	// add row for an entry
	public RenratorTableEntry addRow(int[] index, boolean mode)throws AgentException
	{
		validateIndex(index);
		// A new entry is built even when one is already cached for this index.
		RenratorTableEntry fEntry = createEntry(index);
		if(fEntry.getrowStatus().intValue() == 7){
			throw new AgentException("", (byte) 22);
		}
		fEntry.setrowStatus(new Integer(mode ? 1 : 3));
		int rowStatus = fEntry.getrowStatus().intValue();
		// Status is read back after setting it. A row left at 6 or 7 is not stored and the request
		// fails with code 22.
		if(rowStatus != 6 && rowStatus != 7){
			String key = utils.intArrayToString(index);
			// An entry already cached under this key stays in the hash; the new one is returned
			// but not stored.
			if(!instanceHash.containsKey(key)){
				instanceHash.put(key, fEntry);
			}
			return fEntry;
		}
		throw new AgentException("", (byte) 22);
	}
	
	// delete row for an entry
	public void deleteRow(int[] index) throws AgentException
	{
		validateIndex(index);
		// Status 6 is set on the cached or newly built entry before it leaves the cache; the next
		// lookup of this index builds a fresh entry.
		getFromIndex(index).setrowStatus(6);
		String key = utils.intArrayToString(index);
		if(instanceHash.containsKey(key)){
			instanceHash.remove(key);
		}
	}
	
	// create entry method of table model listener
	protected abstract RenratorTableEntry createEntry(int[] index);
	
	// get next index method of table model listener
	protected abstract int[] getNextIndex(int[] index)throws AgentException;
	
	// get first index method of table model listener
	protected abstract int[] getFirstIndex()throws AgentException;
		
	public void validateIndex(int[] index)throws AgentException
	{
		// With the default getMaxIndexSize, the index length must equal getIndexSize exactly;
		// otherwise any length from getIndexSize to getMaxIndexSize is accepted.
		if(getIndexSize() == getMaxIndexSize()){
			if(index.length != getIndexSize()){
				throw new AgentException("", (byte) 22);
			}
		}
		else{
			if(getMaxIndexSize()< index.length || index.length <getIndexSize()){
				throw new AgentException("", (byte) 22);
			}
		}
	}
	  // get index size methos of table model listener 
	public abstract int getIndexSize();
	
	// get maximum index size methos of table model listener 
	public int getMaxIndexSize() {
		// Tables with variable-length indexes override this to return more than getIndexSize.
		return this.getIndexSize();
	}
	
	// get index variable methos of table model listener 
	public abstract SnmpVar[] getIndexVar(int[] index) throws AgentException;
	
	//get first column method of table model listener 
	public abstract int getFirstColumn();
	
	//get status column method of table model listener 
	public abstract int getStatusColumn();
}
