/*
 * Holds one radio mode and channel pairing for an access point, and formats it as text. Equality,
 * hashing and ordering all use just mode and channel. So two objects that differ only in radio
 * index or node count as the same entry in sets, maps and sorted collections. toString asks the
 * attached node for its TLV version. getModeChannelStringSmall then looks up the mode's name in
 * that version's radio mode table.
 */
package com.renrator.nms.client.util;

import com.renrator.nms.ap.model.ApNode;
import com.renrator.nms.ap.store.ApNodeCollection;
import com.renrator.nms.util.RadioModeTable;

import java.util.HashMap;

public class ApModeChannelObject implements Comparable<ApModeChannelObject>{

	private int radioIndex;
	private short mode;
	private short channel;
	private short bw;
	private ApNodeCollection apNodeCollection;
    private ApNode apNode;

	/**
	 * The node may be null, in which case toString prints just the channel.
	 */
	public ApModeChannelObject(int radioIndex,short mode,short channel, ApNodeCollection apNodeCollection, ApNode apNode)
	{
		this.radioIndex= radioIndex;
		this.mode= mode;
		this.channel= channel;
		this.apNodeCollection = apNodeCollection;
        this.apNode = apNode;
	}

    public ApModeChannelObject(int radioIndex,short mode,short channel, ApNodeCollection apNodeCollection)
    {
        this(radioIndex,mode,channel,apNodeCollection,null);
    }

    /**
     * In this form the radio index defaults to 0.
     */
    public ApModeChannelObject(short mode,short channel, ApNodeCollection apNodeCollection, ApNode apNode)

    {
        this(0, mode, channel, apNodeCollection, apNode);
    }

	public short getMode()
	{
		return mode;
	}

	public short getChannel() {
		return channel;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;

		if ((obj == null) || (obj.getClass() != this.getClass()))
			return false;

		// object must be ApModeChannelObject at this point
		ApModeChannelObject test = (ApModeChannelObject)obj;
		return (mode == test.mode) &&
		(channel == test.channel);
	}

	@Override
	public int hashCode() {
		int hash = 7;
		hash = 31 * hash + mode;
		hash = 31 * hash + channel;
		return hash;
	}

	@Override
	public int compareTo(ApModeChannelObject anotherItem) {
    	// Mode is compared first and channel breaks ties. Example: mode 2 channel 11 sorts before
    	// mode 3 channel 1, and with equal modes channel 6 sorts before channel 11.
    	if((Short.valueOf(this.mode)).compareTo(Short.valueOf(anotherItem.getMode()))==0) {
			return (Short.valueOf(this.channel)).compareTo(Short.valueOf(anotherItem.getChannel()));
    	} else {
    		return (Short.valueOf(this.mode)).compareTo(Short.valueOf(anotherItem.getMode()));
    	}
	}


    public static String getModeChannelStringSmall(short mode, short channel, int apTlvVersion)
    {
        HashMap<String, Byte> rmHashMap = RadioModeTable.getRmHashMap(apTlvVersion);
        // Stays empty when no table entry's byte equals the mode, giving text such as "Ch 6, ()".
        String modeString = "";
        for(String radioMode : rmHashMap.keySet())
        {
            byte rMode   = rmHashMap.get(radioMode);

            // The byte and the short are both widened to int, so the comparison is numeric.
            if(rMode == mode)
            {
                modeString   = radioMode;
            }
        }
        return "Ch " + channel + ", ("+ modeString +")";
    }

	@Override
	public String toString()
	{
        if(apNode!=null) {
            return getModeChannelStringSmall(mode, channel, apNode.getApSysConfig().getApMc().getTlvVersion());
        }
        else {
            // Without a node there is no TLV version to pick a mode table, so the mode name is
            // left out.
            return "Ch "+channel;
        }
	}
}
