package com.renrator.nms.util;

import java.util.ArrayList;
import java.util.HashMap;

public class RadioModeTable {

	public static final byte RADIOMODE_11A =  0;
	public static final byte RADIOMODE_11B = 1;
	public static final byte RADIOMODE_11G = 2;
	public static final byte RADIOMODE_108G_STATIC = 3;
	public static final byte RADIOMODE_108G_DYNAMIC = 4;
	public static final byte RADIOMODE_TURBO_STATIC = 5;
	public static final byte RADIOMODE_TURBO_DYNAMIC = 6;
	public static final byte RADIOMODE_PUREG = 7;
	public static final byte RADIOMODE_AUTO = 8;
	public static final String RADIOSTRING_AUTO = "Auto";

	@SuppressWarnings("boxing")
	private static HashMap<String, Byte> hashMap = new HashMap<String, Byte>();
	static {
		hashMap.put("802.11a",  RADIOMODE_11A);
		hashMap.put("802.11b",  RADIOMODE_11B);
		// "802.11b/g" maps to RADIOMODE_11G, while plain "802.11g" maps to RADIOMODE_PUREG.
		hashMap.put("802.11b/g",  RADIOMODE_11G);
		hashMap.put("108g Static Turbo",  RADIOMODE_108G_STATIC);
		hashMap.put("108g Dynamic Turbo",  RADIOMODE_108G_DYNAMIC);
		hashMap.put("802.11a Static Turbo",  RADIOMODE_TURBO_STATIC);
		hashMap.put("802.11a Dynamic Turbo",  RADIOMODE_TURBO_DYNAMIC);
		hashMap.put("802.11g",  RADIOMODE_PUREG);
		hashMap.put(RADIOSTRING_AUTO,  RADIOMODE_AUTO);
	}

	/**
	 * Convert String -> Byte
	 * @param radioString
	 * @return The byte radio mode.
	 *          returns -1 for not found.
	 */
	public static byte getRadioMode(String radioString){
		byte b = -1;
		try {
			// An unknown or null key makes get return null, and unboxing it throws
			// NullPointerException. That is caught here, so the result stays -1.
			b = hashMap.get(radioString).byteValue();
		}catch (Exception e) {
		}
		return b;
	}

	/**
	 * 
	 * @return The mode type HashMap
	 */
	public static HashMap<String, Byte> getRmHashMap(){
		// This returns the live static map, so entries a caller adds or removes change what
		// getRadioMode finds for every caller.
		return hashMap;
	}

	
	/**
	 * Get an array of integers for a given radio mode.
	 * Radio must be one of the types: RADIOMODE_11B, RADIOMODE_11G, RADIOMODE_PUREG.
	 * This method returns a list of applicable data rates for the radio mode
	 * @return List of valid data rates.
	 */
	public static ArrayList<Integer> getDataRatesForMode(String radioMode) {
		// An unrecognised string becomes -1, which falls to the default case below.
		byte rMode =  getRadioMode(radioMode);
		return getDataRatesForMode(rMode);
	}

	/**
	 * Get an array of integers for a given radio mode.
	 * Radio must be one of the types: RADIOMODE_11B, RADIOMODE_11G, RADIOMODE_PUREG.
	 * This method returns a list of applicable data rates for the radio mode
	 * @return List of valid data rates.
	 */
	public static ArrayList<Integer> getDataRatesForMode(byte rMode) {

		// A new list is built on each call, so a caller may change it freely. Index 0 is always
		// the auto entry.
		ArrayList<Integer> oneAL = new ArrayList<Integer>();
		
		switch(rMode){
		
		case (RADIOMODE_11B):
			oneAL.add(0);  // zero value represents auto.
			oneAL.add(1);
			oneAL.add(2);
			oneAL.add(5);
			oneAL.add(11);		
			break;

		case (RADIOMODE_11G):  
			oneAL.add(0);   // zero value represents auto.
			oneAL.add(1);
			oneAL.add(2);
			oneAL.add(5);
			oneAL.add(6);
			oneAL.add(9);
			oneAL.add(11);
			oneAL.add(12);
			oneAL.add(18);
			oneAL.add(24);
			oneAL.add(36);
			oneAL.add(48);
			oneAL.add(54);
			break;

		case (RADIOMODE_108G_STATIC):  // TODO need update
			oneAL.add(0);
			oneAL.add(6);
			oneAL.add(12);
			oneAL.add(18);
			oneAL.add(24);
			oneAL.add(36);
			oneAL.add(48);
			oneAL.add(54);
			break;

		case (RADIOMODE_PUREG):  
			oneAL.add(0);
			oneAL.add(6);
			oneAL.add(9);
			oneAL.add(12);
			oneAL.add(18);
			oneAL.add(24);
			oneAL.add(36);
			oneAL.add(48);
			oneAL.add(54);
			break;
		
		case (RADIOMODE_11A):  // TODO need update
		case(RADIOMODE_108G_DYNAMIC):  // TODO
		case(RADIOMODE_TURBO_STATIC):  // TODO
		case(RADIOMODE_TURBO_DYNAMIC):  // TODO
		case(RADIOMODE_AUTO):  // TODO
		// Any other value, including -1, yields a list holding only 0.
		default:
			oneAL.add(0);
			break;
		}
		return oneAL;
	}

}
