/*
 * Decodes one detailed per-VAP statistics record from a BytesBuffer and holds the values as
 * read-only fields. The constructor reads fields strictly in wire order, so each read depends on
 * the previous ones having consumed their bytes; the trailing InterfaceStats picks up from where
 * the MAC fields leave the buffer. toString joins every value, then the nested interface
 * statistics, into one line.
 */
package com.renrator.nms.ap.tlv;

import com.renrator.nms.util.RenratorMacAddress;

import java.io.Serializable;

/**
 * Extends VapStats but redeclares its own name, station, failure and interface fields; the
 * constructors run the VapStats no-arg constructor, so the fields VapStats declares stay at their
 * defaults and the getters here shadow them.
 */
public class VapStatsDetailed extends VapStats implements Serializable {
	
	private String vapName;
	private String ifName;
	private int numStations;
	private int numAssocFailures;
	private int numAuthFailures;
	private int minNumStations;
	private int maxNumStations;
	private int avgNumStations;
	private int minSnr;
	private int maxSnr;
	private int avgSnr;
	private int minSignal;
	private int maxSignal;
	private int avgSignal;
	private int minNoise;
	private int maxNoise;
	private int avgNoise;
	private String macLastAssocFailed;
	private String macLastAuthFailed;

	private InterfaceStats vapIfStats;
	
	
	public VapStatsDetailed() {
		
	}
	
	/**
	 * Consumes a fixed 116-byte prefix (32 name + 12 interface name + 15 ints + two 6-byte MACs)
	 * before InterfaceStats reads the rest; a negative tlvLen reads nothing and leaves every field
	 * at its default.
	 */
	public VapStatsDetailed(BytesBuffer bb, int tlvLen) {
		if (tlvLen >= 0) {
    		// Names are fixed-width and padded; trim() strips every char up to U+0020, so NUL
    		// padding is removed too, and bytes decode with the platform default charset.
    		vapName =  (new String(bb.removeBytes(32).getBuffer())).trim();
	    	ifName = (new String(bb.removeBytes(12).getBuffer())).trim();
	    	numStations = (int)bb.removeInt();
	    	numAssocFailures = (int)bb.removeInt();
	    	numAuthFailures = (int)bb.removeInt();
	    	minNumStations = (int)bb.removeInt();
	    	maxNumStations = (int)bb.removeInt();
	    	avgNumStations = (int)bb.removeInt();
	    	// Unlike VapStats, the SNR, signal and noise readings are stored exactly as received,
	    	// with no 256 subtracted.
	    	minSnr = (int)bb.removeInt();
	    	maxSnr = (int)bb.removeInt();
	    	avgSnr = (int)bb.removeInt();
	    	minSignal = (int)bb.removeInt();
	    	maxSignal = (int)bb.removeInt();
	    	avgSignal = (int)bb.removeInt();
	    	minNoise = (int)bb.removeInt();
	    	maxNoise = (int)bb.removeInt();
	    	avgNoise = (int)bb.removeInt();
	    	byte [] macAddress = bb.removeBytes(6).getBuffer();
	    	// The six raw bytes go through a long and back to text via RenratorMacAddress, so both
	    	// MAC fields hold formatted strings rather than numbers.
	    	macLastAssocFailed = (new String(RenratorMacAddress.getStrMacAddress(RenratorMacAddress.getLongMacAddress(macAddress)))).trim();
	    	macAddress = bb.removeBytes(6).getBuffer();
	    	macLastAuthFailed = (new String(RenratorMacAddress.getStrMacAddress(RenratorMacAddress.getLongMacAddress(macAddress)))).trim();

	    	// Must come last: InterfaceStats continues reading from the buffer position left after
	    	// the second MAC, and gets the same tlvLen.
	    	vapIfStats = new InterfaceStats(bb, tlvLen);
		}
	}
	
	public String getVapName() {
		return vapName;
	}
	
	public int getNumStations() {
		return numStations;
	}

	public int getNumAssocFailures() {
		return numAssocFailures;
	}

	public int getNumAuthFailures() {
		return numAuthFailures;
	}

	
	public String getIfName() {
		return ifName;
	}

	public int getMinNumStations() {
		return minNumStations;
	}

	public int getMaxNumStations() {
		return maxNumStations;
	}

	public int getAvgNumStations() {
		return avgNumStations;
	}

	public int getMinSnr() {
		return minSnr;
	}

	public int getMaxSnr() {
		return maxSnr;
	}

	public int getAvgSnr() {
		return avgSnr;
	}

	public int getMinSignal() {
		return minSignal;
	}

	public int getMaxSignal() {
		return maxSignal;
	}

	public int getAvgSignal() {
		return avgSignal;
	}

	public int getMinNoise() {
		return minNoise;
	}

	public int getMaxNoise() {
		return maxNoise;
	}

	public int getAvgNoise() {
		return avgNoise;
	}

	public String getMacLastAssocFailed() {
		return macLastAssocFailed;
	}

	public String getMacLastAuthFailed() {
		return macLastAuthFailed;
	}


	public InterfaceStats getVapIfStats() {
		return vapIfStats;
	}
	
	@Override
	public String toString() {
		// The nested interface text is appended with no separator, directly after the last MAC
		// value.
		StringBuffer sb = new StringBuffer("vap name:" + vapName);
		sb.append(" interface name:" + ifName);
		sb.append(" number of stations:" + numStations);
		sb.append(" number of association failures:" + numAssocFailures);
		sb.append(" number of authentication failures:" + numAuthFailures);
		sb.append(" minimum number of stations:" + minNumStations);
		sb.append(" maximum number of stations:" + maxNumStations);
		sb.append(" average number of stations:" + avgNumStations);
		sb.append(" minimum signal to noise ratio:" + minSnr);
		sb.append(" maximum signal to noise ration:" + maxSnr);
		sb.append(" average signal to noise ratio:" + avgSnr);
		sb.append(" minimum signal:" + minSignal);
		sb.append(" maximum signal:" + maxSignal);
		sb.append(" average signal:" + avgSignal);
		sb.append(" minimum noise:" + minNoise);
		sb.append(" maximum noise:" + maxNoise);
		sb.append(" average noise:" + avgNoise);
		sb.append(" mac of last association failed:" + macLastAssocFailed);
		sb.append(" mac of last authentication failed:" + macLastAuthFailed);
		sb.append(this.getVapIfStats().toString());
		return sb.toString();
	}
}
