/*
 * Keeps, for each radio, its supported radio modes and a channel-to-maximum-power map for each
 * mode, filled by parsing sub-TLVs and queried when choosing a channel and power. parseTlvs walks
 * the sub-TLVs in order while tracking a current radio, mode and channel, so each power entry
 * attaches to the latest channel and mode of the latest radio. The reserved DFS channel list is
 * rebuilt on each parse. initRadioModeChannel must size the radio list first, because parsing and
 * the getters index into it. createTlvs writes only for a set request with chgStatus nonzero, and
 * clears chgStatus after a successful insert.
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
import java.util.Collection;
import java.util.HashMap;

public class ApRadioModeChannelList implements Serializable,ApTlvConstants,Cloneable,ApTlvCreateParseOperations{

	/**
	 * Holds one entry per radio, indexed by radio number, and is created by initRadioModeChannel.
	 */
	private ArrayList<RadioModeChannel> radioModeChannel = new ArrayList<RadioModeChannel>();
	
	/**
	 * A nonzero value means changes are pending for createTlvs; the constructor excludes this
	 * property from bean persistence.
	 */
	private int chgStatus;
	
	private ArrayList<Integer> reservedDfsChans	=	new ArrayList<Integer>();

	public static final int DEFAULT_POWER = 26;
	public static final int MIN_POWER = 1;

	public ApRadioModeChannelList() {
		super();

		// mark chgStatus as transient for introspection
		try{
			// Introspector caches BeanInfo per class, so the "transient" attribute set on the
			// chgStatus descriptor stays visible to later XMLEncoder-style persistence, which
			// skips properties marked that way.
			BeanInfo beanInfo = Introspector.getBeanInfo(this.getClass());

			PropertyDescriptor[] pdtd=beanInfo.getPropertyDescriptors();

			for(int var=0;var<pdtd.length;var++){
				PropertyDescriptor temp=pdtd[var];
				if(temp.getName().equals("chgStatus")){
					temp.setValue("transient", Boolean.TRUE);
				}
			}

		}catch(IntrospectionException e){

			e.printStackTrace();

		}

	}

	/**
	 * Discards any parsed data and creates numRadio empty entries. With numRadio of 0, parseTlvs
	 * fails at its first radio lookup.
	 */
	public void initRadioModeChannel(int numRadio)
	{
		//reset the list
		this.radioModeChannel.clear();
		for(int var=0;var<numRadio;var++)
		{
			this.radioModeChannel.add(new RadioModeChannel());
		}
	}

	public int getChgStatus() {
		return chgStatus;
	}

	public void setChgStatus(int chgStatus) {
		this.chgStatus = chgStatus;
	}


	public ArrayList<Integer> getReservedDfsChans() {
		return reservedDfsChans;
	}

	public void setReservedDfsChans(ArrayList<Integer> reservedDfsChans) {
		this.reservedDfsChans = reservedDfsChans;
	}

	/**
	 * tlvData is expected to be empty on entry, because the code appends to it but addresses
	 * element 0. That entry gets the fixed type and value type, and its length is set to the
	 * sub-TLV count of 1. The list then goes to ApTlvInsert at the current buffer offset. On
	 * success the offset and length advance and chgStatus is cleared; on failure the error is
	 * logged, false is returned and chgStatus is kept.
	 */
	public boolean createTlvs(int radio,ArrayList<InsertTlvStruct> tlvData,ApTlvCreate create,Connection connection) throws ApException{

		short numTlvs;

		byte gs=create.getGs();

		try{

			int sub=0;

			// nothing to write unless this is a set request with pending changes
			if(gs!=0||this.getChgStatus()==0){
				return true;
			}


			tlvData.add(new InsertTlvStruct());
			tlvData.get(sub).setTlvType(8847360);
			tlvData.get(sub).setTlvValueType((byte)0);
			numTlvs=(short)(sub+1);


			//add 1 to the tlvs for master tlv
			tlvData.add(new InsertTlvStruct());
			tlvData.get(0).setTlvLen(numTlvs);



			ApTlvInsert tlvInsert=new ApTlvInsert(create.getBb(), create.getOffset(), create.getMaxBufLen(),
					tlvData, numTlvs, create.getFirstTlv());

			if(tlvInsert.startInsert()){
				create.setOffset(tlvInsert.getOffsetLength());
				create.setLength(create.getOffset());
				this.setChgStatus(0);
				return true;
			}
			else{
				ApLogManager.severe("error inserting tlvs for apSc config "+create.getOffset()+" numTlvs "+numTlvs);
				return false;
			}

		}catch(Exception e){
			ApLogManager.error(e);
			throw new ApException(e.getMessage(),e);
		}

	}


	/**
	 * Starts at index 1, so entry 0 is not read as a sub-TLV. It assumes radio 0 until a
	 * radio-index sub-TLV switches the working mode list and channel map. An index beyond the list
	 * built by initRadioModeChannel throws and is rethrown as ApException.
	 */
	public void parseTlvs(int radioIndex,ArrayList<ExtractTlvStruct> tlvData, ApTlvParser tlvUtils,Connection connection) throws ApException{
		int i;

		try{

			Byte radioMode=null;
			Integer channel=null;
			Integer power=null;
			int radioIndexTemp	=	0;
			ArrayList<Byte> radioModeList	=	radioModeChannel.get(radioIndexTemp).getRadioModeList();
			HashMap<Byte,HashMap<Integer,Integer>> channelList = radioModeChannel.get(radioIndexTemp).getChannelList();
			HashMap<Integer,Integer> chanList	=	null;
			ArrayList<String> parsedModes = new ArrayList<String>();
			this.getReservedDfsChans().clear();
			for(i=1;i<tlvUtils.getNumTlvs();i++){

				switch(tlvData.get(i).getTlvType()){


				case 8847616: // radio mode
					radioMode = tlvData.get(i).getEbb().removeByte();

					if(!radioModeList.contains(radioMode))
					{
						radioModeList.add(radioMode);
					}

					chanList	=	channelList.get(radioMode);
					// Each mode's channel map is rebuilt from scratch at the mode's first sub-TLV
					// for a radio in each parse; a repeat keeps the channels recorded after the
					// earlier one. The mode list only grows, without duplicates.
					if(!parsedModes.contains(radioIndexTemp + ":" + radioMode)) {
						parsedModes.add(radioIndexTemp + ":" + radioMode);
						channelList.put(radioMode, new HashMap<Integer,Integer>());
					}
					ApLogManager.info("radio Mode : "+radioMode);
					break;

				case 8847872: // channel
					// The channel is only remembered here; it takes effect when the next power
					// sub-TLV arrives.
					channel = tlvData.get(i).getEbb().removeInt();
					ApLogManager.info("Channel : "+channel);
					break;

				case 8848128: // max power for the last channel
					power = tlvData.get(i).getEbb().removeInt();
					ApLogManager.info("Max Power: "+power);
					chanList  =   channelList.get(radioMode);
					// A power sub-TLV that arrives before any mode finds no map under the null
					// mode, so a map keyed by null is created.
					if(chanList == null) {
						chanList = new HashMap<Integer,Integer>();
						channelList.put(radioMode, chanList);
					}
					
					// Only the first power seen for a channel in the current map is kept; for
					// example, channel 36 with powers 20 then 23 stays at 20.
					if(!chanList.keySet().contains(channel))
						chanList.put(channel, power);
					break;
				case 8848384: // radio index

					radioIndexTemp = Integer.valueOf(tlvData.get(i).getEbb().removeInt());
					radioModeList	= radioModeChannel.get(radioIndexTemp).getRadioModeList();
					channelList	=	radioModeChannel.get(radioIndexTemp).getChannelList();
					ApLogManager.info("radio Index : "+radioIndexTemp);
					break;

				case 8848896: // reserved adaptive DFS channel
					Short channel1	=	(Short)(tlvData.get(i).getEbb().removeShort());
					ApLogManager.info("reserved dfs chan is "+channel1);
					this.getReservedDfsChans().add(Integer.valueOf(channel1));
					break;
				default:
					ApLogManager.severe("unknown sub-type "+tlvData.get(i).getTlvType()+" in station stats tlv");
					break;
				}

			}


		}catch(Exception e){
			ApLogManager.error(e);
			throw new ApException(e.getMessage(),e);
		}


	}

	public ArrayList<Byte> getRadioMode(byte radioIndex)
	{
		return radioModeChannel.get(radioIndex).getRadioModeList();
	}

	/**
	 * Returns a new list of the channel numbers in that mode's map, in HashMap order. Changing the
	 * returned list does not alter the stored map.
	 */
	public ArrayList<Integer> getChannel(byte radioIndex,byte radioMode)
	{
		HashMap<Byte,HashMap<Integer,Integer>> channelList	=	radioModeChannel.get(radioIndex).getChannelList();
		return new ArrayList<Integer>(channelList.get(Byte.valueOf(radioMode)).keySet());
	}

	/**
	 * For a known channel, returns its recorded power. Otherwise the first loop raises the start
	 * value of 26 to the largest recorded power and the second lowers it to the smallest. For
	 * example, powers {20, 30} give 20 and {28} gives 28. When the mode has no map at all, 26 is
	 * returned.
	 */
	public int getMaxTransmitPower(byte radioIndex,byte radioMode,int channel)
	{
		HashMap<Integer,Integer> maxPowerMap = radioModeChannel.get(radioIndex).getChannelList().get((Byte)radioMode);
		if (maxPowerMap != null) {
			if (maxPowerMap.containsKey(channel))
				return maxPowerMap.get(channel);
			else {
				int maxPower = DEFAULT_POWER;
				for(Integer pwr: maxPowerMap.values())
					if (pwr > maxPower)
						maxPower = pwr;
				for(Integer pwr: maxPowerMap.values())
					if (pwr < maxPower)
						maxPower = pwr;
				return maxPower;
			}
		}
		return DEFAULT_POWER;
	}

	/**
	 * Uses Object.clone, which copies field references, so the clone shares the radio and DFS
	 * lists with this object. If cloning fails, the error is logged and null is returned.
	 */
	public ApRadioModeChannelList getClone()
	{
		ApRadioModeChannelList radioModeChannelClone = null;
		try {
			radioModeChannelClone = (ApRadioModeChannelList)this.clone();
		}
		catch(Exception ex) {
			ApLogManager.error(ex);
		}
		return radioModeChannelClone;
	}
}
