package com.renrator.nms.client.util;

import com.renrator.nms.model.NmsNodeCollection;
import com.renrator.nms.tlv.NodeRadioConfig2;

/**
 * A class which contains mode, channel & bandwidth
 *
 */
public class ModeChannelObject implements Comparable<ModeChannelObject>{

	/**
	 * Only mode and channel take part in equals, hashCode and compareTo. Objects for different
	 * radios with the same mode and channel are therefore equal, since radioIndex and the
	 * collection serve only the display text.
	 */
	private int radioIndex;
    private short mode;
    private short channel;
    private short bw;
    private NmsNodeCollection nmsNodeCollection;

    public ModeChannelObject(int radioIndex, short mode, short channel, NmsNodeCollection nmsNodeCollection) {

	  this.radioIndex = radioIndex;
	  this.mode = mode;
      this.channel = channel;
      this.nmsNodeCollection = nmsNodeCollection;
    }

	/**
	 * Creates the object for radio index 0.
	 */
    public ModeChannelObject(short mode, short channel, NmsNodeCollection nmsNodeCollection) {

    	this(0, mode, channel, nmsNodeCollection);
    }

    public short getMode() {
        return mode;
    }

    public short getChannel() {
        return channel;
    }

    /**
	 * Overriding the equals() of java.lang.Object
	 * @param obj object to be compared.
      * @return true if objects are equal else will return false.
	 */
    @Override
    public boolean equals(Object obj) {

        if(this == obj){
            return true;
        }
        if((obj == null)||(obj.getClass()!=this.getClass())){
            return false;
        }

        ModeChannelObject that = (ModeChannelObject) obj;

        return this.mode == that.mode && this.channel == that.channel;

    }

	/**    
	 * Overriding the requirement for hashcode() of java.lang.Object
     * @return Returns the hashCode for the object, consistent with equals().
	 */
    @Override
    public int hashCode() {

        int hash = 7;
        hash = 31 * hash + mode;
        hash = 31 * hash + channel;
        return hash;
    }

	/**
	 * Gets the short description of mode and channel
	 * @return Mode / channel description     
	 */
    @Override
    public String toString() {

		// Bandwidth is derived from mode and channel rather than stored. Mode is cast to byte for
		// the display helpers.
		byte bandwidth = NodeRadioConfig2.getChannelBandWidth(mode, channel);
		
		String modeString = RegionRadioBoundsUtil.getDisplayFromMode((byte) mode, channel, (short)bandwidth);
		String channelString = RegionRadioBoundsUtil.getDisplayFromChannel(radioIndex, (byte) mode, channel, nmsNodeCollection);

		return "Channel " + channelString + ", " + modeString;
    }

    /**
	 * Gets small description of mode and channel
     * @param mode short    mode
     * @param channel short   channel
     * @param freq short   frequency
	 * @return Mode / channel description     
	 */
    public static String getModeChannelStringSmall(short mode, short channel, short freq) {

    	// Example: mode 0, channel 36, freq 5180 gives "Ch 36, (5GHz OFDM)/5180Mhz".
    	return "Ch " + channel + ", (" + getModeString(mode) + ")/" + freq + "Mhz";
    }

	/**
	 * Get string for mode
	 * @param mode
	 * @return mode string
	 */
    public static String getModeString(short mode) {

    	String modeStr;
        switch (mode) {
        case 0:
        	modeStr = "5GHz OFDM";
        	break;

        case 1:
        	modeStr = "2.4GHz DSSS";
        	break;

        case 2:
        	modeStr = "2.4GHz OFDM";
        	break;

        case 3:
        	modeStr = "4.9GHz";
        	break;

        case 4:
        	modeStr = "900MHz";
        	break;

        case 5:
        	modeStr = "5GHz 11n";
        	break;

        case 6:
        	modeStr = "2.4GHz 11n";
        	break;

        case 7:
        	modeStr = "5GHz 11n+";
        	break;

        case 8:
        	modeStr = "5GHz 11n-";
        	break;

        case 9:
        	modeStr = "2.4GHz 11n+";
        	break;

        case 10:
        	modeStr = "2.4GHz 11n-";
        	break;

        case 11:
        	modeStr = "4.9GHz 11n";
        	break;

        case 12:
        	modeStr = "4.9GHz 11n+";
        	break;

        case 13:
        	modeStr = "4.9GHz 11n-";
        	break;

        // An unknown mode value gives an empty string, not an error.
        default:
        	modeStr = "";
        	break;

        }

        return modeStr;
    }
    
    /**
	 * Method to compare Mode and channel description
     * 
	 * @param anotherItem   object to be compared
	 * @return 
	 *        a negative value if object is less than anotherItem
     *         a positive value if object is greater than anotherItem
     *         0 if both objects are identical
     */
    @Override
    public int compareTo(ModeChannelObject anotherItem) {
    	// Orders by mode first and then by channel, which is consistent with equals.
    	if(Short.valueOf(mode).compareTo(anotherItem.getMode()) == 0) {
    		return Short.valueOf(channel).compareTo(anotherItem.getChannel());
    	}
    	return Short.valueOf(mode).compareTo(anotherItem.getMode());       
    }
}
