/*
 * Decodes the summary statistics of one VAP from a BytesBuffer: a 32-byte padded name, six ints,
 * then a nested InterfaceStats that reads whatever follows in the same buffer. Fields are set only
 * by the parsing constructor and read through getters; the no-arg constructor leaves every field
 * at its default.
 */
package com.renrator.nms.ap.tlv;

import java.io.Serializable;

public class VapStats implements Serializable {
	
	private String vapName;
	private int numStations;
	private int numAssocFailures;
	private int numAuthFailures;
	private int snr;
	private int signal;
	private int noise;
	private InterfaceStats vapIfStats;
	
	
	public VapStats() {
		
	}
	
	public VapStats(BytesBuffer bb, int tlvLen) {		
		// A negative tlvLen skips all reads, leaving the buffer untouched and vapIfStats null.
		if (tlvLen >= 0) {
			// trim() strips the padding, NUL bytes included, since it removes every char up to
			// U+0020.
			vapName =  (new String(bb.removeBytes(32).getBuffer())).trim();
	    	numStations = bb.removeInt();
	    	numAssocFailures = bb.removeInt();
	    	numAuthFailures = bb.removeInt();
	    	snr =  bb.removeInt();
	    	// Signal and noise are stored as the received value minus 256; a raw 200 becomes -56.
	    	signal = bb.removeInt() - 256;
	    	noise = bb.removeInt() - 256;
	    	// Reads last, from the buffer position following the noise field.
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

	public int getSnr() {
		return snr;
	}

	public int getSignal() {
		return signal;
	}

	public int getNoise() {
		return noise;
	}


	public InterfaceStats getVapIfStats() {
		return vapIfStats;
	}
	
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer("vap name:" + vapName);
		sb.append(" number of stations:" + numStations);
		sb.append(" number of association failures:" + numAssocFailures);
		sb.append(" number of authentication failures:" + numAuthFailures);
		sb.append(" signal to noise ratio:" + snr);
		sb.append(" signal level:" + signal);
		sb.append(" noise level:" + noise);
		sb.append(" VapInterface stats \n");
		sb.append(this.getVapIfStats().toString());
		return sb.toString();
	}
}
