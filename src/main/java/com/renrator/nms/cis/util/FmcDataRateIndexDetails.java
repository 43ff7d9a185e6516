/*
 * Maps each numeric data-rate index to display strings for the 11a/g, 11b, HT20 and HT40 modes,
 * with index 0 standing for AUTO in every mode. Callers read the public fields directly, and
 * getDataRateIndexDetailsSet returns all entries as a list.
 */
package com.renrator.nms.cis.util;

import java.util.ArrayList;
import java.util.EnumSet;

public enum FmcDataRateIndexDetails {
	// index, 11a/g rate, 11b rate, HT20 rate, HT40 rate
	INDEX_0	(0,"AUTO","AUTO","AUTO","AUTO"),
	
	INDEX_1	(1,"6","1","6.5","13.5"),
	INDEX_2	(2,"9","2","13.0","27.0"),
	INDEX_3	(3,"12","5.5","19.5","40.5"),
	INDEX_4	(4,"18","11","26.0","54.0"),
	INDEX_5	(5,"24","11","39.0","81.0"),
	INDEX_6	(6,"36","11","52.0","108.0"),
	INDEX_7	(7,"48","11","58.5","121.5"),
	INDEX_8	(8,"54","11","65.0","150.0"),
	
	INDEX_9	(9,"54","11","13.0","27.0"),
	INDEX_10(10,"54","11","26.0","54.0"),
	INDEX_11(11,"54","11","39.0","81.0"),
	INDEX_12(12,"54","11","52.0","108.0"),
	INDEX_13(13,"54","11","78.0","162.0"),
	INDEX_14(14,"54","11","104.0","216.0"),
	INDEX_15(15,"54","11","117.0","243.0"),
	INDEX_16(16,"54","11","130.0","270/300");
	
	public byte rateIndex;
	public String bModeRate;
	public String agModeRate;
	public String ht20ModeRate;
	public String ht40ModeRate;
	
	/**
	 * The a/g rate comes before the 11b rate, matching the column comment; for INDEX_3, agModeRate
	 * is "12" and bModeRate is "5.5".
	 */
	private FmcDataRateIndexDetails(int index,String agModeRate,String bModeRate,String ht20ModeRate,String ht40ModeRate){
		// Narrowed to byte; the indices 0 to 16 fit without loss.
		this.rateIndex = (byte)index;
		this.bModeRate = bModeRate;
		this.agModeRate = agModeRate;
		this.ht20ModeRate = ht20ModeRate;
		this.ht40ModeRate = ht40ModeRate;
	}
	
	public static ArrayList<FmcDataRateIndexDetails> getDataRateIndexDetailsSet(){
			// EnumSet iterates in declaration order, so the list runs from INDEX_0 to INDEX_16,
			// and each call builds a new list.
			return new ArrayList<FmcDataRateIndexDetails>(EnumSet.allOf(FmcDataRateIndexDetails.class));
	}
	
	public static void main(String args[]){
		ArrayList<FmcDataRateIndexDetails> allRates = FmcDataRateIndexDetails.getDataRateIndexDetailsSet();
		for(FmcDataRateIndexDetails pair:allRates){
			// Printed order is index, 11b, a/g, HT20, which differs from the constructor's
			// argument order.
			System.out.println(pair.rateIndex+" | "+pair.bModeRate+" | "+pair.agModeRate+" | "+pair.ht20ModeRate);
		
		}			
	}
	
}
