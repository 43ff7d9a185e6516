/*
 * Holds a hotspot black scan channel list and a derived scan channel list, writes pending black
 * list changes as child TLVs under one parent TLV, and reads both lists back from parsed TLVs.
 * Public add and remove calls give a channel an operation mode and set chgStatus to 1. createTlvs
 * sends only channels whose mode differs from the default. When the gs flag is 1 and the insert
 * succeeds, it then drops channels marked 0 and returns the rest to the default. parseTlvs stores
 * channels without marking a change, and each band TLV sets the interface id for the channel TLVs
 * after it.
 */
package com.renrator.nms.cis.tlv.data;

import com.renrator.nms.cis.tlv.CisTlvConstants;
import com.renrator.nms.cis.tlv.CisTlvCreate;
import com.renrator.nms.cis.tlv.CisTlvCreateParseOptions;
import com.renrator.nms.cis.tlv.CisTlvInsert;
import com.renrator.nms.cis.tlv.CisTlvParser;
import com.renrator.nms.cis.tlv.ExtractTlvStruct;
import com.renrator.nms.cis.tlv.InsertTlvStruct;
import com.renrator.nms.cis.util.CisException;
import com.renrator.nms.cis.util.CisLogManager;

import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.Serializable;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.LinkedList;

public class CisHotspotGlobalConfig implements Cloneable, Serializable, CisTlvConstants, CisTlvCreateParseOptions
{
	/**
	 * Filled only from parsed TLVs; nothing in this class writes these channels back out, and
	 * clearDerivedScanChannels is the only way to empty the list.
	 */
	private LinkedList<ChannelInfo> derivedScanChannels = new LinkedList<ChannelInfo>();
	/**
	 * Each channel carries an operation mode: 1 when added by a call, 0 when marked for deletion,
	 * and the default when unchanged. Entries marked 0 stay in the list until a successful
	 * createTlvs with gs 1 resets it.
	 */
	private LinkedList<ChannelInfo> blackScanChannels = new LinkedList<ChannelInfo>();
	
	/**
	 * 1 while a black list change waits to be sent, 0 otherwise; a new instance starts at 0, so
	 * createTlvs writes nothing until a change is made.
	 */
	private int chgStatus;
		
	/**
	 * Sets a "transient" attribute on the chgStatus property descriptor; java.beans persistence
	 * such as XMLEncoder skips properties marked this way, so the pending-change flag is not saved
	 * with the bean. An introspection failure is only printed, and the instance is still built.
	 */
	public CisHotspotGlobalConfig()
	{
		try
        {
        	@SuppressWarnings("rawtypes")
			Class cls = this.getClass();
            PropertyDescriptor[] PropertyDescriptorArr= Introspector.getBeanInfo(cls).getPropertyDescriptors();
            PropertyDescriptor propertyDesc;
            for(int i=0;i<PropertyDescriptorArr.length;i++)
            	{
                propertyDesc = PropertyDescriptorArr[i];
                if(propertyDesc.getName().equals("chgStatus"))
                	propertyDesc.setValue("transient", Boolean.TRUE);
            	}                
        } catch (IntrospectionException e) {
            e.printStackTrace();
        }
	}
	
	/**
	 * Expects tlvInsertStuct to be empty on entry, because the parent is read back at index 0 and
	 * each later element at its running index. Returns true without writing when no change is
	 * pending, returns false when the buffer insert fails, and wraps any exception in a
	 * CisException.
	 */
	public boolean createTlvs(int cUniqueId, ArrayList<InsertTlvStruct> tlvInsertStuct, CisTlvCreate cisCreate, Connection conn) throws CisException
	{
		byte gs = cisCreate.getGs();
		try
		{
			if(getChgStatus() == 0)
				return true;	
		
			short idx = 0;
			// Counts the TLVs filled so far and also points at the next slot to fill; each filled
			// slot is followed by appending a fresh empty element, so the list stays one longer
			// than the count.
			short tlvIndex = idx;			
			
			// create parent TLV
			
			tlvInsertStuct.add(new InsertTlvStruct());
			
			tlvInsertStuct.get(tlvIndex).setTlvType(4259840);
			tlvInsertStuct.get(tlvIndex).setTlvValueType((byte) 0);

			tlvIndex++;
			tlvInsertStuct.add(new InsertTlvStruct());
			
			// Black list TLVs go out only when gs is 1 and the misc config TLV version is above 3;
			// otherwise only the parent is written.
			if(gs == 1)
			{
				if (cisCreate.getCSc().getCisMiscConfig().getTlvVersion() > 3)
				{	
			        LinkedList<ChannelInfo> channelList = this.getBlackScanChannels();
			        int sizeOfList = channelList.size();
			        ChannelInfo chlTemp = null;
			        for(int indx=0; indx < sizeOfList; indx++)
			        {					
						chlTemp = channelList.get(indx);
						// Each channel sent adds three TLVs in a fixed order: band, channel
						// number, then operation mode.
						if (chlTemp.getOperationMode() != ChannelInfo.DEFAULT_OPERATION_MODE) // send only when value changed
						{
							// band
							tlvInsertStuct.get(tlvIndex).setTlvType(4260352);
							tlvInsertStuct.get(tlvIndex).setTlvValueType((byte) 3);				
							tlvInsertStuct.get(tlvIndex).setBTlvValue(chlTemp.getMode());				
							
							tlvIndex++;
							tlvInsertStuct.add(new InsertTlvStruct());
			
							// channel number
							tlvInsertStuct.get(tlvIndex).setTlvType(4260608);
							tlvInsertStuct.get(tlvIndex).setTlvValueType((byte) 2);			
							tlvInsertStuct.get(tlvIndex).setSTlvValue(chlTemp.getChannelNumber());	
							
							tlvIndex++;
							tlvInsertStuct.add(new InsertTlvStruct());						
															
							// operation mode
							tlvInsertStuct.get(tlvIndex).setTlvType(4261376);
							tlvInsertStuct.get(tlvIndex).setTlvValueType((byte) 3);			
							tlvInsertStuct.get(tlvIndex).setBTlvValue(chlTemp.getOperationMode());						
							tlvIndex++;																	
							tlvInsertStuct.add(new InsertTlvStruct());						
						}						
			        }
				}
			}			
																		
			// ORs 0x40000 into the chgStatus of the object from getCisMm(); this runs before the
			// insert, so that bit stays set even if the insert fails.
			cisCreate.getCSc().getCisMm().setChgStatus(cisCreate.getCSc().getCisMm().getChgStatus() | 0x40000);
			// The parent length is a TLV count. With one changed channel, the parent is at 0 and
			// the channel TLVs at 1 to 3, so tlvIndex ends at 4 and four TLVs are inserted. With
			// none, the count is 1 and only the parent goes out; the trailing empty element is
			// never passed on.
			tlvInsertStuct.get(0).setTlvLen(tlvIndex); 
									
			CisTlvInsert tlvInsert = new CisTlvInsert(cisCreate.getBb(), cisCreate.getOffset(), cisCreate.getMaxBufLen(), tlvInsertStuct, tlvIndex, cisCreate.getFirstTlv());

			// If the insert fails, chgStatus stays set and the black list keeps its pending
			// changes.
			if(!tlvInsert.startInsert())
			{
				CisLogManager.severe("error inserting tlvs for CisHotspotGlobalConfig " + cisCreate.getOffset() + " numTlvs " + tlvIndex);
				return false;
			}	
			
			cisCreate.setOffset(tlvInsert.getOffsetLength());
			cisCreate.setLength(cisCreate.getOffset());			
			
			// irrespective of tlv version we need to reset the channels that are in the black scan channels list
			// back to the default operation mode
			if(gs == 1)
				resetBlackScanChannelsOpMode();
			
			setChgStatus(0);			
		}
		catch(Exception ex)
		{
			throw new CisException(ex.getMessage());
		}
				
		return true;	
	}

	public void parseTlvs(int cUniqueId, ArrayList<ExtractTlvStruct> tlvExtractStruct, CisTlvParser tlvParse, Connection conn) throws CisException
	{
		try
		{
			byte ifx =0x00;
			
			// A band TLV sets ifx for the channel TLVs after it, so a channel seen before any band
			// gets interface 0. Parsed entries never set chgStatus, and channels already in a list
			// are neither removed nor duplicated.
			for (int i = 1; i < tlvParse.getNumTlvs(); i++) 
			{	
				// Parsing loop starts from index = 1. So that 0 = TLV_PARENT will not be parsed.
				switch(tlvExtractStruct.get(i).getTlvType())
				{
					// black scan channel number
					case 4260608:
					{
						addBlackScanChannel(ifx, tlvExtractStruct.get(i).getEbb().removeShort(), true);
						break;
					}
					// derived scan band
					case 4260864:
					{
						ifx = tlvExtractStruct.get(i).getEbb().removeByte();
						break;
					}
					// black scan band
					case 4260352:
					{
						ifx = tlvExtractStruct.get(i).getEbb().removeByte();
						break;
					}
					// derived scan channel number
					case 4261120:
					{
						addDerivedScanChannel(ifx, tlvExtractStruct.get(i).getEbb().removeShort(), true);
						break;
					}
					default:
					{
						// Unknown types are only logged, and the loop moves on to the next TLV.
						CisLogManager.severe("unknown tlv type "+tlvExtractStruct.get(i).getTlvType());
						break;
					}
				}
			}
		}
		catch(Exception ex)
		{
			throw new CisException(ex.getMessage());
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

	public void addBlackScanChannel(byte ifId, short channel)
	{
		addBlackScanChannel(ifId, channel, false);
	}
	
	/**
	 * ChannelInfo equality decides what counts as a duplicate. A matching entry, including one
	 * marked 0 by removeBlackScanChannel, is left unchanged, and chgStatus is not touched.
	 */
	public void addBlackScanChannel(byte ifId, short channel, boolean blnFromTlv)
	{	
		ChannelInfo chlTemp = new ChannelInfo(ifId, channel);
		
		if(!blackScanChannels.contains(chlTemp))
		{		
			blackScanChannels.add(chlTemp);
			if(!blnFromTlv)
			{
				// channels not taken from a parsed TLV are marked as added
				// and flag a pending change
				chlTemp.setOperationMode((byte) 1);
				chgStatus = 1;
			}
		}
	}

	public void removeBlackScanChannel(byte ifId, short channel)
	{
		// A channel not in the list is ignored and chgStatus stays as it was; a found channel
		// stays in the list marked 0 until resetBlackScanChannelsOpMode drops it.
		int index = blackScanChannels.indexOf(new ChannelInfo(ifId, channel));
		
		if(index != -1)
		{
			blackScanChannels.get(index).setOperationMode((byte) 0);
			chgStatus = 1;
		}
	}
	
	/**
	 * Derived channels carry no pending mode and never set chgStatus.
	 */
	private void addDerivedScanChannel(byte ifId, short channel, boolean blnFromTlv)
	{	
		ChannelInfo chlTemp = new ChannelInfo(ifId, channel);
		
		if(!derivedScanChannels.contains(chlTemp))
		{		
			derivedScanChannels.add(chlTemp);
		}
	}	

	public void clearDerivedScanChannels()
	{
		derivedScanChannels.clear();
	}
	
	// drop the channels marked as deleted and reset the others
	// to the default operation mode
	public void resetBlackScanChannelsOpMode()
	{
		// Removals are collected first and applied after the loop, because removing from the
		// LinkedList inside the for-each would throw ConcurrentModificationException.
		ArrayList<ChannelInfo> al = new ArrayList<ChannelInfo>();
		
		for(ChannelInfo chi : blackScanChannels)
		{
			if(chi.getOperationMode() == 0)
				al.add(chi);
			else
				chi.setOperationMode(ChannelInfo.DEFAULT_OPERATION_MODE);			
		}
		
		if(!al.isEmpty())
			blackScanChannels.removeAll(al);
	}
	
	/**
	 * Returns the live list, so changes made through it skip the chgStatus bookkeeping.
	 */
	public LinkedList<ChannelInfo> getBlackScanChannels() 
	{
		return blackScanChannels;
	}	

	public LinkedList<ChannelInfo> getDerivedScanChannels() 
	{
		return derivedScanChannels;
	}	
}
