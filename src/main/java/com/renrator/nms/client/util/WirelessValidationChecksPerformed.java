/*
 * Records which wireless validation checks have run. Five checks are kept as boolean flags in a
 * map keyed by label strings, and two more flags mark that an override channel or an unknown
 * channel was seen. Each radio also gets a list of (mode, channel) pairs, and a new pair is
 * checked against the other radio's list to find a channel clash between the two radios. Every
 * flag starts false and can only be turned on, because nothing here resets it.
 */
package com.renrator.nms.client.util;

import com.renrator.nms.util.Debug;

import java.util.ArrayList;
import java.util.HashMap;

public class WirelessValidationChecksPerformed {
	
    private final String activeAntennaString;
    private final String dualBandAntennaString;
    private final String dfsChannelString;
    private final String licensedChannelString;
    private final String publicSafetyString;
    
    /**
     * Every key is put as false in the constructor, so get never returns null and the getters can
     * unbox its result.
     */
    private HashMap<String, Boolean> checks = new HashMap<String, Boolean>();
    
    /**
     * A radioIdx of 0 uses the radio1 list, and any other index uses the radio2 list.
     */
    private ArrayList<ModeChannelStruct> channelArray_radio1;
    private ArrayList<ModeChannelStruct> channelArray_radio2;
    
    private boolean overrideChannelPresent;
    private boolean unknownChannelPresent;
    
    public WirelessValidationChecksPerformed() {
    	activeAntennaString = new String("Active Antenna");
    	dualBandAntennaString = new String("Dual Band Antenna");
    	dfsChannelString = new String("DFS Channel");
    	licensedChannelString = new String("Licensed Channel");
    	publicSafetyString = new String("Public Safety");
    	
    	channelArray_radio1 = new ArrayList<ModeChannelStruct>();
    	channelArray_radio2 = new ArrayList<ModeChannelStruct>();
    	overrideChannelPresent = false;
    	unknownChannelPresent = false;
    	
    	checks.put(activeAntennaString, false);
    	checks.put(dualBandAntennaString, false);
    	checks.put(dfsChannelString, false);
    	checks.put(licensedChannelString, false);
    	checks.put(publicSafetyString, false);
    }
    
    public boolean getActiveAntennaChecked() {
    	return checks.get(activeAntennaString);
    }
    
    public void setActiveAntennaChecked() {
    	// Each setter only turns its check on, and no method turns one back off.
    	checks.put(activeAntennaString, true);
    }
    
    public boolean getDualBandAntennaChecked() {
    	return checks.get(dualBandAntennaString);
    }
    
    public void setDualBandAntennaChecked() {
    	checks.put(dualBandAntennaString, true);
    }
    
    public boolean getDfsChannelChecked() {
    	return checks.get(dfsChannelString);
    }
    
    public void setDfsChannelChecked() {
    	checks.put(dfsChannelString, true);
    }
    
    public boolean getLicensedChannelChecked() {
    	return checks.get(licensedChannelString);
    }
    
    public void setLicensedChannelChecked() {
    	checks.put(licensedChannelString, true);
    }
    
    public boolean getPublicSafetyChecked() {
    	return checks.get(publicSafetyString);
    }
    
    public void setPublicSafetyChecked() {
    	checks.put(publicSafetyString, true);
    }
	
	public void addChannelPresent(short radioIdx, short mode, short channelNum) {
		ModeChannelStruct modeChan = new ModeChannelStruct(mode, channelNum);
		// A clash with the other radio is only logged as a debug message and the pair is still
		// added. The same pair added twice on one radio is not reported, because only the other
		// radio's list is searched.
		if(checkChannelPresent(radioIdx, mode, channelNum)) {
			Debug.printlnWithLocationInfo("Adding duplicate channel " + modeChan);
		}
		if(radioIdx == 0) {
			channelArray_radio1.add(modeChan);
		} else {
			channelArray_radio2.add(modeChan);
		}
	}
	
	/**
	 * Checks whether the channel is already used on the other radio; modes 1 and 2
	 * on the same channel count as the same channel.
	 */
	public boolean checkChannelPresent(short radioIdx, short mode, short channel) {
		ModeChannelStruct modeChan = new ModeChannelStruct(mode, channel);
		// Mode 4 is never reported as a clash, whatever either list holds.
		if(mode == 4) {
			return false;
		}
		if(radioIdx == 0) {
			// Example: radio2 holds (mode 1, channel 36). A check for radio 0 with mode 2 on
			// channel 36 misses the exact match, but the mode-1 lookup finds it and the method
			// returns true.
			if(channelArray_radio2.contains(modeChan)) {
				return true;
			} else if(mode == 2 && channelArray_radio2.contains(new ModeChannelStruct((short) 1, channel))) {
				return true;
			} else if(mode == 1 && channelArray_radio2.contains(new ModeChannelStruct((short) 2, channel))) {
				return true;
			}
		} else {
			if(channelArray_radio1.contains(modeChan)) {
				return true;
			} else if(mode == 2 && channelArray_radio1.contains(new ModeChannelStruct((short) 1, channel))) {
				return true;
			} else if(mode == 1 && channelArray_radio1.contains(new ModeChannelStruct((short) 2, channel))) {
				return true;
			}
		}
		return false;
	}
	
	public boolean checkOverrideChannelPresent() {
		return overrideChannelPresent;
	}
	
	public void addOverrideChannelPresent() {
		overrideChannelPresent = true;
	}
	
	public boolean checkUnknownChannelPresent() {
		return unknownChannelPresent;
	}
	
	public void addUnknownChannelPresent() {
		unknownChannelPresent = true;
	}
	
	/**
	 * This is a value pair whose equals and hashCode use both fields, so ArrayList.contains
	 * matches by value and not by object identity.
	 */
	private class ModeChannelStruct {
		private short mode;
		private short channel;
		ModeChannelStruct(short mode, short channel) {
			this.mode = mode;
			this.channel = channel;
		}
		
		@Override
        public boolean equals(Object obj) {
            if (this == obj) return true;
            // The classes are compared exactly, so an object of another type, even a subclass,
            // never matches.
            if ((obj == null) || (obj.getClass() != this.getClass()))
                return false;
            ModeChannelStruct that = (ModeChannelStruct) obj;
            return (this.getMode() == that.getMode()) && (this.getChannel() == that.getChannel());
        }

        @Override
        public int hashCode() {
            // Example: mode 1 and channel 6 give 31*7+1 = 218, then 31*218+6 = 6764.
            int hash = 7;
            hash = 31 * hash + this.getMode();
            hash = 31 * hash + this.getChannel();
            return hash;
        }

        @Override
        public String toString() {
        	// The two numbers are joined with no separator, so mode 1 and channel 6 print as "16".
        	return Short.toString(getMode()) + Short.toString(getChannel());
        }

		public short getMode() {
			return mode;
		}

		public short getChannel() {
			return channel;
		}
		
	}

}
