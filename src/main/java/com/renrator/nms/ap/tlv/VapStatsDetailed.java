/*
 * Decodes detailed per-VAP statistics from a BytesBuffer in a fixed field order and exposes them
 * through getters, some of which override VapStats. The version argument picks the layout: version
 * 3 and above carry an extra 6-byte radio MAC right after the interface name. Each layout ends by
 * handing the rest of the buffer to InterfaceStats with the same version. The bytes read here must
 * therefore match the sender's layout exactly, or every later field is read from the wrong
 * position. toString joins all fields and the interface statistics into one line.
 */
package com.renrator.nms.ap.tlv;

import com.renrator.nms.util.RenratorMacAddress;

import java.io.Serializable;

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
	/**
	 * Stays empty for versions below 3, whose layout has no radio MAC.
	 */
	private String apRadioMac = "";

	/**
	 * Leaves every field at its default, with vapIfStats null.
	 */
	public VapStatsDetailed() {
	}

	/**
	 * A negative version matches neither branch, so nothing is read from buf and the fields keep
	 * their defaults, with vapIfStats null.
	 */
	public VapStatsDetailed(BytesBuffer buf, int version) {
		String str;
		byte[] macAddr;
		if (version >= 0 && version < 3) {
			// Fixed-width fields of 32 and 12 bytes are decoded with the platform default charset;
			// trim removes padding characters at or below space, NUL included.
			this.vapName = new String(buf.removeBytes(32).getBuffer()).trim();
			this.ifName = new String(buf.removeBytes(12).getBuffer()).trim();
			// Fifteen ints are read in this exact order: current stations, association and
			// authentication failures, then min, max and average of station count, SNR, signal and
			// noise.
			this.numStations = buf.removeInt();
			this.numAssocFailures = buf.removeInt();
			this.numAuthFailures = buf.removeInt();
			this.minNumStations = buf.removeInt();
			this.maxNumStations = buf.removeInt();
			this.avgNumStations = buf.removeInt();
			this.minSnr = buf.removeInt();
			this.maxSnr = buf.removeInt();
			this.avgSnr = buf.removeInt();
			this.minSignal = buf.removeInt();
			this.maxSignal = buf.removeInt();
			this.avgSignal = buf.removeInt();
			this.minNoise = buf.removeInt();
			this.maxNoise = buf.removeInt();
			this.avgNoise = buf.removeInt();

			// Each 6-byte MAC is packed into a long and formatted back as text by
			// RenratorMacAddress.
			macAddr = buf.removeBytes(6).getBuffer();
			str = RenratorMacAddress.getStrMacAddress(RenratorMacAddress
					.getLongMacAddress(macAddr));
			this.macLastAssocFailed = new String(str).trim();

			macAddr = buf.removeBytes(6).getBuffer();
			str = RenratorMacAddress.getStrMacAddress(RenratorMacAddress
					.getLongMacAddress(macAddr));
			this.macLastAuthFailed = new String(str).trim();

			// InterfaceStats continues reading from wherever this parse stopped, so it depends on
			// every removal above it.
			this.vapIfStats = new InterfaceStats(buf, version);
		} else if (version >= 3) {
			this.vapName = new String(buf.removeBytes(32).getBuffer()).trim();
			this.ifName = new String(buf.removeBytes(12).getBuffer()).trim();

			// The radio MAC sits between the interface name and the counters, which moves every
			// later field 6 bytes further than in the older layout.
			macAddr = buf.removeBytes(6).getBuffer();
			this.apRadioMac = new String(
					RenratorMacAddress.getStrMacAddress(RenratorMacAddress
							.getLongMacAddress(macAddr))).trim();

			this.numStations = buf.removeInt();
			this.numAssocFailures = buf.removeInt();
			this.numAuthFailures = buf.removeInt();
			this.minNumStations = buf.removeInt();
			this.maxNumStations = buf.removeInt();
			this.avgNumStations = buf.removeInt();
			this.minSnr = buf.removeInt();
			this.maxSnr = buf.removeInt();
			this.avgSnr = buf.removeInt();
			this.minSignal = buf.removeInt();
			this.maxSignal = buf.removeInt();
			this.avgSignal = buf.removeInt();
			this.minNoise = buf.removeInt();
			this.maxNoise = buf.removeInt();
			this.avgNoise = buf.removeInt();

			// From here on the order matches the older layout: the two failure MACs, then the
			// interface statistics.
			macAddr = buf.removeBytes(6).getBuffer();
			str = RenratorMacAddress.getStrMacAddress(RenratorMacAddress
					.getLongMacAddress(macAddr));
			this.macLastAssocFailed = new String(str).trim();

			macAddr = buf.removeBytes(6).getBuffer();
			str = RenratorMacAddress.getStrMacAddress(RenratorMacAddress
					.getLongMacAddress(macAddr));
			this.macLastAuthFailed = new String(str).trim();

			this.vapIfStats = new InterfaceStats(buf, version);
		}
	}

	@Override
	public String getVapName() {
		return vapName;
	}

	@Override
	public int getNumStations() {
		return numStations;
	}

	@Override
	public int getNumAssocFailures() {
		return numAssocFailures;
	}

	@Override
	public int getNumAuthFailures() {
		return numAuthFailures;
	}

	public String getIfName() {
		return ifName;
	}

	public String getApRadioMac() {
		return apRadioMac;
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

	@Override
	public InterfaceStats getVapIfStats() {
		return vapIfStats;
	}

	@Override
	public String toString() {

		StringBuffer buf = new StringBuffer("vap name:" + this.vapName);
		buf.append(" interface name:" + this.ifName);
		buf.append(" ap radio mac address:" + this.apRadioMac);
		buf.append(" number of stations:" + this.numStations);
		buf.append(" number of association failures:" + this.numAssocFailures);
		buf.append(" number of authentication failures:"
				+ this.numAuthFailures);
		buf.append(" minimum number of stations:" + this.minNumStations);
		buf.append(" maximum number of stations:" + this.maxNumStations);
		buf.append(" average number of stations:" + this.avgNumStations);
		buf.append(" minimum signal to noise ratio:" + this.minSnr);
		buf.append(" maximum signal to noise ration:" + this.maxSnr);
		buf.append(" average signal to noise ratio:" + this.avgSnr);
		buf.append(" minimum signal:" + this.minSignal);
		buf.append(" maximum signal:" + this.maxSignal);
		buf.append(" average signal:" + this.avgSignal);
		buf.append(" minimum noise:" + this.minNoise);
		buf.append(" maximum noise:" + this.maxNoise);
		buf.append(" average noise:" + this.avgNoise);
		buf.append(" mac of last association failed:"
				+ this.macLastAssocFailed);
		buf.append(" mac of last authentication failed:"
				+ this.macLastAuthFailed);
		// Requires vapIfStats to be set, which only a constructor given a version of 0 or more
		// does; its text is appended with no separator.
		buf.append(this.getVapIfStats().toString());

		return buf.toString();

	}
}
