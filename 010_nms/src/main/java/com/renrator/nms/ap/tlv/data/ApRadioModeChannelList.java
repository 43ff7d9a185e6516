/*
 * Keeps the radio modes an AP reports and, for each mode, a map from channel to maximum transmit
 * power, which parseTlvs fills from a flat run of sub-TLVs and getRadioMode, getChannel and
 * getMaxTransmitPower read back. createTlvs writes one request TLV into the buffer held by
 * ApTlvCreate only while chgStatus is nonzero and the command type is 0, then clears chgStatus so
 * the request is not written again. chgStatus is kept out of java.beans persistence by the
 * constructor.
 */
package com.renrator.nms.ap.tlv.data;

import com.renrator.nms.ap.tlv.ApTlvConstants;
import com.renrator.nms.ap.tlv.ApTlvCreate;
import com.renrator.nms.ap.tlv.ApTlvCreateParseOperations;
import com.renrator.nms.ap.tlv.ApTlvInsert;
import com.renrator.nms.ap.tlv.ApTlvParser;
import com.renrator.nms.ap.tlv.ExtractTlvStruct;
import com.renrator.nms.ap.tlv.InsertTlvStruct;
import com.renrator.nms.ap.util.ApException;
import com.renrator.nms.ap.util.ApLogManager;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.Serializable;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashMap;

public class ApRadioModeChannelList implements Serializable, ApTlvConstants, Cloneable, ApTlvCreateParseOperations 
{
	// sub tlv vars
	private ArrayList<Byte> radioModeList;
	/**
	 * Keyed by radio mode; each inner map goes from channel to the first maximum power reported
	 * for that channel.
	 */
	private HashMap<Byte, HashMap<Integer, Integer>> channelList;
	/**
	 * Nonzero means a request is pending for createTlvs; it is reset to 0 only after a successful
	 * insert.
	 */
	private int chgStatus;

    //---------------------------------------------------
    // generic vars
    //---------------------------------------------------
    public static final int DEFAULT_POWER = 26;
    public static final int MIN_POWER = 01;
    
	public ApRadioModeChannelList()
	{
	    radioModeList = new ArrayList<Byte>();
	    channelList = new HashMap<Byte, HashMap<Integer,Integer>>();
		try
		{
			 // Introspector caches BeanInfo per class, so tagging the descriptor here makes
			 // java.beans encoders skip chgStatus for every instance.
			 BeanInfo info =  Introspector.getBeanInfo(getClass());

			 PropertyDescriptor[] propertyDescriptors = info.getPropertyDescriptors();

			 for(int i = 0; i < propertyDescriptors.length; i++) 
			 {
				 PropertyDescriptor pd = propertyDescriptors[i];
				 if (pd.getName().equals("chgStatus")) 
				 {
					 pd.setValue("transient", Boolean.TRUE);
				 }
			 }
		}
		catch (IntrospectionException e) 
		{
			e.printStackTrace();
		}	
	}

	public int getChgStatus()
	{
		return chgStatus;
	}

	public void setChgStatus(int chgStatus)
	{
		this.chgStatus = chgStatus;
	}

	/*
	 * ApTlvCreateParseOperations Implementation
	 */
	
	//create method
	public boolean createTlvs(int componentId, ArrayList<InsertTlvStruct> insTlvList,
			ApTlvCreate apTlvCreate, Connection con) throws ApException 
			{
		
		byte cmdType = apTlvCreate.getGs();
		
		try 
		{
			if(cmdType == 0 && getChgStatus() != 0)
			{
							// Entries are addressed from index 0, so insTlvList is expected to
							// arrive empty.
							int i = 0;
							insTlvList.add(new InsertTlvStruct());
							insTlvList.get(i).setTlvType(8847360);
							insTlvList.get(i).setTlvValueType((byte) 0);
							i++;
							
							// One TLV is inserted, so numTlv is 1 and it is also written as the
							// length of the first entry.
							short numTlv = (short)i;
							
							insTlvList.add(new InsertTlvStruct());
							insTlvList.get(0).setTlvLen(numTlv);
							
							//creating the object of class to insert the tlv's in the buffer
							ApTlvInsert drTlv = new ApTlvInsert(apTlvCreate.getBb(), apTlvCreate.getOffset(), apTlvCreate.getMaxBufLen(),insTlvList, numTlv, apTlvCreate.getFirstTlv());
							
							//this is the method to start inserting the data in the buffer
							boolean isCreated = drTlv.startInsert();
									
							if(isCreated)
							{
										//where are we let's update this information to the main tlv structure
										apTlvCreate.setOffset(drTlv.getOffsetLength());
										// The length is set from the new offset, so it counts
										// everything written into the buffer up to this point.
										apTlvCreate.setLength(apTlvCreate.getOffset());
										setChgStatus(0);
										return true;
							}
					
							// chgStatus stays nonzero on failure, so a later call tries the insert
							// again.
							ApLogManager.severe("error inserting tlvs for apSc config "+apTlvCreate.getOffset()+" numTlvs "+numTlv);
							return false;
			}
	
			} catch (Exception e) 
			{
				ApLogManager.error(e);
				throw new ApException(e.getMessage(), e);
			} 
	
		// Reached when nothing was pending or the command type was not 0; nothing is written in
		// that case.
		return true;
	}

	//parse method
	public void parseTlvs(int componentId, ArrayList<ExtractTlvStruct> extractList,
			ApTlvParser tlvParser, Connection con) throws ApException 
	{
		try 
		{
		    // Entry 0 is skipped; sub-TLVs are read from index 1 up to getNumTlvs() - 1.
		    int i =1;
		    // current radio mode and channel, carried across sub-tlvs
    	    Byte temp_radioMode = null;
    	    Integer temp_channel = null;
    	    ArrayList<Byte> parsedModes = new ArrayList<Byte>();
			while(i<tlvParser.getNumTlvs())
    	    {
    			switch(extractList.get(i).getTlvType())
    			{
    			// A mode sub-TLV sets the current mode for the channel and power sub-TLVs that
    			// follow it.
    			case 8847616:

    				temp_radioMode = (Byte)extractList.get(i).getEbb().removeByte();
    				if (!radioModeList.contains(temp_radioMode))
    					radioModeList.add(temp_radioMode);

    				//Initializing the channel hashmap
    				HashMap<Integer, Integer> temp = channelList.get(temp_radioMode);
    				// A mode's map starts afresh at its first sub-TLV in each report; a repeat
    				// within the same report keeps the channels recorded after the earlier one.
    				if (!parsedModes.contains(temp_radioMode))
    				{
    					parsedModes.add(temp_radioMode);
    					temp = new HashMap<Integer, Integer>();
    					channelList.put(temp_radioMode, temp);
    				}
    				
    				ApLogManager.info("radio Mode : "+temp_radioMode);
    				break;
    			case 8847872:

    				temp_channel = (Integer)extractList.get(i).getEbb().removeInt();
    				ApLogManager.info("Channel : "+temp_channel);
    				break;
    			case 8848128:

    				// The power is stored under the most recent mode and channel seen earlier in
    				// the same list.
    				Integer temp_max_power = (Integer)extractList.get(i).getEbb().removeInt();
    				ApLogManager.info("Max Power: "+temp_max_power);
    				
    				HashMap<Integer, Integer> channelPwrMap = channelList.get(temp_radioMode);
    				// Covers a power sub-TLV that arrives before any mode sub-TLV, or after a mode
    				// whose map is missing.
    				if (channelPwrMap == null)
    				{
    					channelPwrMap = new HashMap<Integer, Integer>();
    					channelList.put(temp_radioMode, channelPwrMap);
    					
    				}

    				// The first power for a channel wins, so a repeated channel within a mode
    				// keeps its earlier value.
    				if (!channelPwrMap.keySet().contains(temp_channel))
    				{
    					channelPwrMap.put(temp_channel, temp_max_power);		
    				}
    				break;

    			default:
    				ApLogManager.severe("unknown sub-type "+extractList.get(i).getTlvType()+" in station stats tlv");
    				break;
    			}				// end switch

    			i++;
    	    }

		} catch (Exception e) 
		{
			ApLogManager.error(e);
			throw new ApException(e.getMessage(), e);
		}		
		
		return;
	}
	
	public ArrayList<Byte> getRadioMode()
	{
		return radioModeList;
	}
	
	public ArrayList<Integer> getChannel(byte radioMode)
	{
		// Returns a new list, so changes to it do not touch the stored map.
		return new ArrayList<Integer>(channelList.get(radioMode).keySet());
	}
	
	public int getMaxTransmitPower(byte radioMode, int channel)
	{
		HashMap<Integer, Integer> pwrMap = channelList.get(radioMode);
		
		if (pwrMap == null)
			return DEFAULT_POWER;
		else if (pwrMap.containsKey(channel))
			return pwrMap.get(channel);
		else
		{
			// The first loop lifts the value to the largest stored power, if that is above 26; the
			// second loop then lowers it to the smallest stored power. With powers {20, 30} the
			// result is 30 and then 20, and an empty map gives 26.
			int maxPower = DEFAULT_POWER;
			for(Integer pwr: pwrMap.values())
			{
				if(pwr > maxPower)
					maxPower = pwr;
			}
			for(Integer pwr: pwrMap.values())
			{
				if(pwr < maxPower)
					maxPower = pwr;
			}

			return maxPower;
		}
	}

	
	public ApRadioModeChannelList getClone()
	{
		ApRadioModeChannelList object = null;
		try
		{
			// Object.clone copies fields shallowly, so the clone shares radioModeList and
			// channelList with this object; null is returned if the clone fails.
			object = (ApRadioModeChannelList)clone();
		}
		catch(Exception e)
		{
			ApLogManager.error(e);
		}
		return object;
	}

}
