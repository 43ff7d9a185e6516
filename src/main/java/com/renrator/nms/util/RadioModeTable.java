/*
 * Translates between display labels for radio modes and their byte codes, and supplies per-mode
 * rate lists and default multicast rates. Label lookups go through one of two maps. The first is a
 * base map filled in the static block. The second is a static copy of it, made when
 * getDisplayForMode first runs, which can hold extra labels for AP version 10 and above. That copy
 * is shared static state and nothing here resets it, so any call that passes version 10 or more
 * changes what every later lookup sees. The rate methods are plain switches on the byte code and
 * do not consult either map.
 */
package com.renrator.nms.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class RadioModeTable {
    /**
     * Byte codes 0 to 22, one per mode. Codes 0 to 20 each appear exactly once as a value in the
     * base map, while RADIOMODE_11NAPS_5MHZ and RADIOMODE_11NAPS_10MHZ only enter through
     * getDisplayForMode.
     */
    public static final byte RADIOMODE_11A = 0;
    public static final byte RADIOMODE_11B = 1;
    public static final byte RADIOMODE_11G = 2;
    public static final byte RADIOMODE_108G_STATIC = 3;
    public static final byte RADIOMODE_108G_DYNAMIC = 4;
    public static final byte RADIOMODE_TURBO_STATIC = 5;
    public static final byte RADIOMODE_TURBO_DYNAMIC = 6;
    public static final byte RADIOMODE_PUREG = 7;
    public static final byte RADIOMODE_AUTO = 8;
    public static final byte RADIOMODE_11A_PUBLIC_SAFETY_5MHZ = 9;
    public static final byte RADIOMODE_11A_PUBLIC_SAFETY_10MHZ = 10;
    public static final byte RADIOMODE_11A_PUBLIC_SAFETY_20MHZ = 11;
    public static final byte RADIOMODE_11NA = 12;
    public static final byte RADIOMODE_11NG = 13;
    public static final byte RADIOMODE_11NA_40PLUS = 14;
    public static final byte RADIOMODE_11NA_40MINUS = 15;
    public static final byte RADIOMODE_11NG_40PLUS = 16;
    public static final byte RADIOMODE_11NG_40MINUS = 17;
    public static final byte RADIOMODE_11NAPS = 18;
    public static final byte RADIOMODE_11NAPS_40PLUS = 19;
    public static final byte RADIOMODE_11NAPS_40MINUS = 20;
    public static final byte RADIOMODE_11NAPS_5MHZ = 21;
    public static final byte RADIOMODE_11NAPS_10MHZ = 22;
    
    /**
     * These labels must match map keys character for character. RADIOSTRING_RADIOMODE_11NAPS
     * equals the base key for code 18, so getDisplayForMode can remove it, while the 20MHz label
     * differs only by the missing space before MHz and takes over code 18.
     */
    public static final String RADIOSTRING_AUTO = "Auto";
    public static final String RADIOSTRING_RADIOMODE_11NAPS = "802.11a/n(20 MHz) Public Safety";
    public static final String RADIOSTRING_RADIOMODE_11NAPS_5MHZ = "802.11a/n(5MHz) Public Safety";
    public static final String RADIOSTRING_RADIOMODE_11NAPS_10MHZ = "802.11a/n(10MHz) Public Safety";
    public static final String RADIOSTRING_RADIOMODE_11NAPS_20MHZ = "802.11a/n(20MHz) Public Safety";


    /**
     * Base label-to-code map with one label per code, filled once in the static block below;
     * getRmHashMap returns this live map, not a copy, while newRadioHashMap is null.
     */
    private static HashMap<String, Byte> hashMap = new HashMap<String, Byte>();
	/**
	 * Stays null until getDisplayForMode first runs; from then on every lookup and reverse lookup
	 * uses it in place of hashMap.
	 */
	private static HashMap<String, Byte> newRadioHashMap = null;
    
    static {
        // Keys are the exact strings accepted by getRadioMode and returned by getRadioModeString.
        hashMap.put("802.11a", new Byte(RADIOMODE_11A));
        hashMap.put("802.11b", new Byte(RADIOMODE_11B));
        hashMap.put("802.11b/g", new Byte(RADIOMODE_11G));
        hashMap.put("108g Static Turbo", new Byte(RADIOMODE_108G_STATIC));
        hashMap.put("108g Dynamic Turbo", new Byte(RADIOMODE_108G_DYNAMIC));
        hashMap.put("802.11a Static Turbo", new Byte(RADIOMODE_TURBO_STATIC));
        hashMap.put("802.11a Dynamic Turbo", new Byte(RADIOMODE_TURBO_DYNAMIC));
        hashMap.put("802.11g", new Byte(RADIOMODE_PUREG));
        hashMap.put("802.11a(5MHz) Public Safety", new Byte(RADIOMODE_11A_PUBLIC_SAFETY_5MHZ));
        hashMap.put("802.11a(10MHz) Public Safety", new Byte(RADIOMODE_11A_PUBLIC_SAFETY_10MHZ));
        hashMap.put("802.11a(20MHz) Public Safety", new Byte(RADIOMODE_11A_PUBLIC_SAFETY_20MHZ));
        hashMap.put("Auto",new Byte(RADIOMODE_AUTO));
        hashMap.put("802.11a/n(20 MHz)", new Byte(RADIOMODE_11NA));
        hashMap.put("802.11b/g/n(20 MHz)", new Byte(RADIOMODE_11NG));
        hashMap.put("802.11a/n(40 MHz) Plus", new Byte(RADIOMODE_11NA_40PLUS));
        hashMap.put("802.11a/n(40 MHz) Minus", new Byte(RADIOMODE_11NA_40MINUS));
        hashMap.put("802.11b/g/n(40 MHz) Plus", new Byte(RADIOMODE_11NG_40PLUS));
        hashMap.put("802.11b/g/n(40 MHz) Minus", new Byte(RADIOMODE_11NG_40MINUS));
        hashMap.put("802.11a/n(20 MHz) Public Safety", new Byte(RADIOMODE_11NAPS));
        hashMap.put("802.11a/n(40 MHz) Plus Public Safety", new Byte(RADIOMODE_11NAPS_40PLUS));
        hashMap.put("802.11a/n(40 MHz) Minus Public Safety", new Byte(RADIOMODE_11NAPS_40MINUS));
    }

    /**
     * Looks up the code for a label in whichever map is active. A missing or null key makes get
     * return null, unboxing that throws NullPointerException, and the catch turns it into -1. That
     * value matches no case in the rate switches, so getDataRatesForMode("bogus") yields just [0].
     */
    public static byte getRadioMode(String key) {
        try {
        	if (newRadioHashMap == null){
        		return hashMap.get(key).byteValue();
        	} else {
        		return newRadioHashMap.get(key).byteValue();
        	}
        } catch (Exception e) {
            return -1;
        }
    }

    public static String getRadioModeString(byte value) {
    	// Version 0 never adds the version 10 labels, so this reads whichever map is already
    	// active.
    	return getRadioModeString(value, 0);
    }
    
	public static String getRadioModeString(byte value, int apVersion) {
		// Version 10 or more first makes sure the extra labels exist, so code 21 can resolve to
		// "802.11a/n(5MHz) Public Safety" and code 18 to the 20MHz label without the space.
		if (apVersion>= 10) {
			getDisplayForMode(apVersion);
		}
		if (newRadioHashMap == null) {
			// Linear reverse search over the keys; each code has at most one label in either map,
			// so the result does not depend on iteration order. For example, code 8 returns
			// "Auto".
			for (Iterator it = hashMap.keySet().iterator(); it.hasNext();) {
				String key = (String) it.next();
				if (hashMap.get(key).byteValue() == value) {
					return key;
				}
			}
		} else {
			for (Iterator it = newRadioHashMap.keySet().iterator(); it.hasNext();) {
				String key = (String) it.next();
				if (newRadioHashMap.get(key).byteValue() == value) {
					return key;
				}
			}
		}
        // Reached for codes with no label, such as -1, or 21 and 22 before the version 10 labels
        // were added.
        return "";
    }
	
	/**
	 * Always creates the shared copy, even for versions below 10, so afterwards getRmHashMap() and
	 * getRadioMode read newRadioHashMap.
	 */
	public static HashMap<String, Byte> getRmHashMap(int apVersion) {
		getDisplayForMode(apVersion);
		return getRmHashMap();
	}
	
	/**
	 * Returns the live active map, not a copy, so changes a caller makes to it affect later
	 * lookups.
	 */
	public static HashMap<String, Byte> getRmHashMap() {
		if (newRadioHashMap == null){
			return hashMap;
		} else {
			return newRadioHashMap;
		}
	}
	
	/**
	 * An unknown label becomes -1 through getRadioMode and so yields [0].
	 */
	public static ArrayList<Integer> getNewDataRatesForMode(String radioMode) {
		return getNewDataRatesForMode(getRadioMode(radioMode));
		
	}
	
	/**
	 * Every list starts with 0 followed by the mode's rates in ascending order. Codes without a
	 * case, such as RADIOMODE_AUTO, RADIOMODE_108G_STATIC or the turbo modes, return [0] alone.
	 * Unlike getDataRatesForMode, this table gives 11NA and 11NG separate lists and covers the 5
	 * and 10 MHz 11NAPS codes.
	 */
	public static ArrayList<Integer> getNewDataRatesForMode(byte value) {
		ArrayList<Integer> dataRates = new ArrayList<Integer>();
		dataRates.add(0);
		switch (value) {

		case RADIOMODE_11A:
			dataRates.add(6000);
			dataRates.add(9000);
			dataRates.add(12000);
			dataRates.add(18000);
			dataRates.add(24000);
			dataRates.add(36000);
			dataRates.add(48000);
			dataRates.add(54000);
			break;

		case RADIOMODE_11B:
			dataRates.add(1000);
			dataRates.add(2000);
			dataRates.add(5500);
			dataRates.add(11000);
			break;

		case RADIOMODE_11G:
			dataRates.add(1000);
			dataRates.add(2000);
			dataRates.add(5500);
			dataRates.add(11000);
			dataRates.add(12000);
			dataRates.add(18000);
			dataRates.add(24000);
			dataRates.add(36000);
			dataRates.add(48000);
			dataRates.add(54000);
			break;

		case RADIOMODE_PUREG:
			dataRates.add(12000);
			dataRates.add(18000);
			dataRates.add(24000);
			dataRates.add(36000);
			dataRates.add(48000);
			dataRates.add(54000);
			break;

		// These four 40 MHz codes share one list starting at 6500; the 11NG 40 MHz codes below
		// begin with 1000 to 11000 instead.
		case RADIOMODE_11NA_40PLUS:
		case RADIOMODE_11NA_40MINUS:
		case RADIOMODE_11NAPS_40PLUS:
		case RADIOMODE_11NAPS_40MINUS:
			dataRates.add(6500);
			dataRates.add(13500);
			dataRates.add(27000);
			dataRates.add(40500);
			dataRates.add(54000);
			dataRates.add(81000);
			dataRates.add(108000);
			dataRates.add(162000);
			dataRates.add(216000);
			dataRates.add(243000);
			dataRates.add(270000);
			dataRates.add(300000);
			break;

		case RADIOMODE_11NG_40PLUS:
		case RADIOMODE_11NG_40MINUS:
			dataRates.add(1000);
			dataRates.add(2000);
			dataRates.add(5500);
			dataRates.add(11000);
			dataRates.add(13500);
			dataRates.add(27000);
			dataRates.add(40500);
			dataRates.add(54000);
			dataRates.add(81000);
			dataRates.add(108000);
			dataRates.add(162000);
			dataRates.add(216000);
			dataRates.add(243000);
			dataRates.add(270000);
			dataRates.add(300000);
			break;
			
		case RADIOMODE_11NA:
		case RADIOMODE_11NAPS:
			dataRates.add(6500);
			dataRates.add(13000);
			dataRates.add(19500);
			dataRates.add(26000);
			dataRates.add(39000);
			dataRates.add(52000);
			dataRates.add(78000);
			dataRates.add(104000);
			dataRates.add(117000);
			dataRates.add(130000);
			break;

		case RADIOMODE_11NG:
			dataRates.add(1000);
			dataRates.add(2000);
			dataRates.add(5500);
			dataRates.add(11000);
			dataRates.add(13000);
			dataRates.add(19500);
			dataRates.add(26000);
			dataRates.add(39000);
			dataRates.add(52000);
			dataRates.add(78000);
			dataRates.add(104000);
			dataRates.add(117000);
			dataRates.add(130000);
			break;

		case RADIOMODE_11A_PUBLIC_SAFETY_5MHZ:
			dataRates.add(1500);
			dataRates.add(2250);
			dataRates.add(3000);
			dataRates.add(4500);
			dataRates.add(6000);
			dataRates.add(9000);
			dataRates.add(12000);
			dataRates.add(13500);
			break;
			
		case RADIOMODE_11A_PUBLIC_SAFETY_10MHZ:
			dataRates.add(3000);
			dataRates.add(4500);
			dataRates.add(6000);
			dataRates.add(9000);
			dataRates.add(12000);
			dataRates.add(18000);
			dataRates.add(24000);
			dataRates.add(27000);
			break;

		case RADIOMODE_11A_PUBLIC_SAFETY_20MHZ:
			dataRates.add(6000);
			dataRates.add(9000);
			dataRates.add(12000);
			dataRates.add(18000);
			dataRates.add(24000);
			dataRates.add(36000);
			dataRates.add(48000);
			dataRates.add(54000);
			break;
			
		case RADIOMODE_11NAPS_5MHZ:
			dataRates.add(1625);
			dataRates.add(3250);
			dataRates.add(4875);
			dataRates.add(6500);
			dataRates.add(9750);
			dataRates.add(13000);
			dataRates.add(19500);
			dataRates.add(26000);
			dataRates.add(29250);
			dataRates.add(32500);
			break;
			
		case RADIOMODE_11NAPS_10MHZ:
			dataRates.add(3250);
			dataRates.add(6500);
			dataRates.add(9750);
			dataRates.add(13000);
			dataRates.add(19500);
			dataRates.add(26000);
			dataRates.add(39000);
			dataRates.add(52000);
			dataRates.add(58500);
			dataRates.add(65000);
			break;
		}
		return dataRates;
	}
	
	public static ArrayList<Integer> getDataRatesForMode(String radioMode) {
		return getDataRatesForMode(getRadioMode(radioMode));
		
	}
	
	/**
	 * Same layout, a leading 0 then ascending rates, but grouped differently. 11NA, 11NG and
	 * 11NAPS share one list, all six 40 MHz codes share another, and TURBO_STATIC, PUREG and the
	 * 20 MHz public safety code reuse the 11A list. Codes 21 and 22 and the dynamic and auto modes
	 * get [0].
	 */
	public static ArrayList<Integer> getDataRatesForMode(byte value) {
		ArrayList<Integer> dataRates = new ArrayList<Integer>();
		dataRates.add(0);
		switch (value) {

		case RADIOMODE_11A:
		case RADIOMODE_TURBO_STATIC:
		case RADIOMODE_PUREG:
		case RADIOMODE_11A_PUBLIC_SAFETY_20MHZ:
			dataRates.add(6000);
			dataRates.add(9000);
			dataRates.add(12000);
			dataRates.add(18000);
			dataRates.add(24000);
			dataRates.add(36000);
			dataRates.add(48000);
			dataRates.add(54000);
			break;

		case RADIOMODE_11B:
			dataRates.add(1000);
			dataRates.add(2000);
			dataRates.add(5500);
			dataRates.add(11000);
			break;

		case RADIOMODE_11G:
			dataRates.add(1000);
			dataRates.add(2000);
			dataRates.add(5500);
			dataRates.add(6000);
			dataRates.add(9000);
			dataRates.add(11000);
			dataRates.add(12000);
			dataRates.add(18000);
			dataRates.add(24000);
			dataRates.add(36000);
			dataRates.add(48000);
			dataRates.add(54000);
			break;

		case RADIOMODE_108G_STATIC:
			dataRates.add(6000);
			dataRates.add(12000);
			dataRates.add(18000);
			dataRates.add(24000);
			dataRates.add(36000);
			dataRates.add(48000);
			dataRates.add(54000);
			break;

		case RADIOMODE_11NA:
		case RADIOMODE_11NG:
		case RADIOMODE_11NAPS:
			dataRates.add(6500);
			dataRates.add(13000);
			dataRates.add(19500);
			dataRates.add(26000);
			dataRates.add(39000);
			dataRates.add(52000);
			dataRates.add(58500);
			dataRates.add(65000);
			dataRates.add(78000);
			dataRates.add(104000);
			dataRates.add(117000);
			dataRates.add(130000);
			break;
			
		case RADIOMODE_11NA_40PLUS:
		case RADIOMODE_11NA_40MINUS:
		case RADIOMODE_11NG_40PLUS:
		case RADIOMODE_11NG_40MINUS:
		case RADIOMODE_11NAPS_40PLUS:
		case RADIOMODE_11NAPS_40MINUS:
			dataRates.add(13500);
			dataRates.add(27000);
			dataRates.add(40500);
			dataRates.add(54000);
			dataRates.add(81000);
			dataRates.add(108000);
			dataRates.add(121500);
			dataRates.add(150000);
			dataRates.add(162000);
			dataRates.add(216000);
			dataRates.add(243000);
			dataRates.add(270000);
			dataRates.add(300000);
			break;
			
		case RADIOMODE_11A_PUBLIC_SAFETY_5MHZ:
			dataRates.add(1500);
			dataRates.add(2000);
			dataRates.add(3000);
			dataRates.add(4500);
			dataRates.add(6000);
			dataRates.add(9000);
			dataRates.add(12000);
			dataRates.add(13000);
			break;
			
		case RADIOMODE_11A_PUBLIC_SAFETY_10MHZ:
			dataRates.add(3000);
			dataRates.add(4500);
			dataRates.add(6000);
			dataRates.add(9000);
			dataRates.add(12000);
			dataRates.add(18000);
			dataRates.add(24000);
			dataRates.add(27000);
			break;
	
		}
		return dataRates;
	}
	
	public static ArrayList<Integer> getOldDataRatesForMode(String radioMode) {
		return getOldDataRatesForMode(getRadioMode(radioMode));
		
	}
	
	/**
	 * Groups the codes it covers the same way as getDataRatesForMode but lists small whole
	 * numbers, for example 54 where that method has 54000. Every 11n code returns [0] here.
	 */
	public static ArrayList<Integer> getOldDataRatesForMode(byte value) {
		ArrayList<Integer> dataRates = new ArrayList<Integer>();
		dataRates.add(0);
		switch (value) {

		case RADIOMODE_11A:
		case RADIOMODE_TURBO_STATIC:
		case RADIOMODE_PUREG:
		case RADIOMODE_11A_PUBLIC_SAFETY_20MHZ:
			dataRates.add(6);
			dataRates.add(9);
			dataRates.add(12);
			dataRates.add(18);
			dataRates.add(24);
			dataRates.add(36);
			dataRates.add(48);
			dataRates.add(54);
			break;

		case RADIOMODE_11B:
			dataRates.add(1);
			dataRates.add(2);
			dataRates.add(5);
			dataRates.add(11);
			break;

		case RADIOMODE_11G:
			dataRates.add(1);
			dataRates.add(2);
			dataRates.add(5);
			dataRates.add(6);
			dataRates.add(9);
			dataRates.add(11);
			dataRates.add(12);
			dataRates.add(18);
			dataRates.add(24);
			dataRates.add(36);
			dataRates.add(48);
			dataRates.add(54);
			break;

		case RADIOMODE_108G_STATIC:
			dataRates.add(6);
			dataRates.add(12);
			dataRates.add(18);
			dataRates.add(24);
			dataRates.add(36);
			dataRates.add(48);
			dataRates.add(54);
			break;

		case RADIOMODE_11A_PUBLIC_SAFETY_5MHZ:
			dataRates.add(1);
			dataRates.add(2);
			dataRates.add(3);
			dataRates.add(4);
			dataRates.add(6);
			dataRates.add(9);
			dataRates.add(12);
			dataRates.add(13);
			break;
			
		case RADIOMODE_11A_PUBLIC_SAFETY_10MHZ:
			dataRates.add(3);
			dataRates.add(5);
			dataRates.add(6);
			dataRates.add(9);
			dataRates.add(12);
			dataRates.add(18);
			dataRates.add(24);
			dataRates.add(27);
			break;

		}
		return dataRates;
	}
    
	// Builds the mode map on first use; the version 10 entries join it on the first call for
	// version 10 or higher
	public static HashMap<String, Byte> getDisplayForMode(int apVersion) {
		// Copying once leaves hashMap untouched, and later calls reuse the same copy.
		if (newRadioHashMap == null) {
			newRadioHashMap = new HashMap<String, Byte>();
			newRadioHashMap.putAll(hashMap);
		}
		// The 5MHz label doubles as a marker that the version 10 entries are present, so repeat
		// calls skip this block. Nothing removes them again, so a later call with a lower version
		// still sees them.
		if (apVersion>= 10 && !newRadioHashMap.containsKey(RADIOSTRING_RADIOMODE_11NAPS_5MHZ)) {
			newRadioHashMap.remove(RADIOSTRING_RADIOMODE_11NAPS);
			newRadioHashMap.put(RADIOSTRING_RADIOMODE_11NAPS_5MHZ, new Byte(RADIOMODE_11NAPS_5MHZ));
			newRadioHashMap.put(RADIOSTRING_RADIOMODE_11NAPS_10MHZ, new Byte(RADIOMODE_11NAPS_10MHZ));
			newRadioHashMap.put(RADIOSTRING_RADIOMODE_11NAPS_20MHZ, new Byte(RADIOMODE_11NAPS));
		}
		return newRadioHashMap;		
	}
	
	/**
	 * Builds a fresh code-to-rate map on each call, overriding entries by version, then reads the
	 * requested code. For a code with no entry, such as RADIOMODE_108G_DYNAMIC, or 21 and 22 below
	 * version 10, get returns null and unboxing it to int throws NullPointerException.
	 */
	public static int getDefaultVapMulticastRate(byte radioMode, int apVersion) {
		HashMap<Byte,Integer> multicastRates = new HashMap<Byte, Integer>();
		multicastRates.put(RADIOMODE_11A, 6000);
		multicastRates.put(RADIOMODE_11B, 1000);
		multicastRates.put(RADIOMODE_11G, 1000);
		multicastRates.put(RADIOMODE_108G_STATIC, 6000);
		multicastRates.put(RADIOMODE_TURBO_STATIC, 6000);
		multicastRates.put(RADIOMODE_AUTO, 1000);
		multicastRates.put(RADIOMODE_11NA_40PLUS, 13500);
		multicastRates.put(RADIOMODE_11NA_40MINUS, 13500);

		multicastRates.put(RADIOMODE_11NG, 6500);
		multicastRates.put(RADIOMODE_11NG_40PLUS, 13500);
		multicastRates.put(RADIOMODE_11NG_40MINUS, 13500);
		multicastRates.put(RADIOMODE_11NAPS_40PLUS, 13500);
		multicastRates.put(RADIOMODE_11NAPS_40MINUS, 13500);

		// Only version 10 exactly gives PUREG 12000; versions 9 and 11 both give 6000.
		if (apVersion == 10) {
			multicastRates.put(RADIOMODE_PUREG, 12000);
		} else {
			multicastRates.put(RADIOMODE_PUREG, 6000);
		}

		// Overrides the earlier auto and 11n defaults. RADIOMODE_AUTO gives 1000 below version 10
		// and 0 from 10 up, and RADIOMODE_11NG gives 6500 and then 1000.
		if (apVersion >= 10) {
			multicastRates.put(RADIOMODE_AUTO, 0);
			
			multicastRates.put(RADIOMODE_11NG, 1000);
			multicastRates.put(RADIOMODE_11NA_40PLUS, 6500);
			multicastRates.put(RADIOMODE_11NA_40MINUS, 6500);
			multicastRates.put(RADIOMODE_11NG_40PLUS, 1000);
			multicastRates.put(RADIOMODE_11NG_40MINUS, 1000);
			multicastRates.put(RADIOMODE_11NAPS_40PLUS, 6500);
			multicastRates.put(RADIOMODE_11NAPS_40MINUS, 6500);
			multicastRates.put(RADIOMODE_11NAPS_5MHZ, 1625);
			multicastRates.put(RADIOMODE_11NAPS_10MHZ, 3250);
		}

		// Set after the version block, so these codes get the same rate for every version.
		multicastRates.put(RADIOMODE_11A_PUBLIC_SAFETY_5MHZ, 1500);
		multicastRates.put(RADIOMODE_11A_PUBLIC_SAFETY_10MHZ, 3000);
		multicastRates.put(RADIOMODE_11A_PUBLIC_SAFETY_20MHZ, 6000);
		multicastRates.put(RADIOMODE_11NA, 6500);
		multicastRates.put(RADIOMODE_11NAPS, 6500);
		return multicastRates.get(radioMode);
	}
	
}
