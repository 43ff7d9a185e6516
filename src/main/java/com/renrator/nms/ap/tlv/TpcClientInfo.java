/*
 * Parses one per-client transmit power control entry and exposes it through getters. The
 * constructor reads a 6-byte MAC, three ints, three shorts and thirteen int counters in that
 * order, 76 bytes in all, which matches the entry size TpcStats uses to cap its client count.
 */
package com.renrator.nms.ap.tlv;

import com.renrator.nms.util.RenratorMacAddress;

import java.io.Serializable;

public class TpcClientInfo implements Serializable{
	private long clientMac;
	private int computationState;
	private int stableRssi;
	private int movingRssi;
	private int currentTxPower;
	private int requiredDataPower;
	private int apOperPower;
	/**
	 * Always length 13, matching the fixed loop in the constructor and in toString.
	 */
	private int []modRateCounters = new int[13];

	public TpcClientInfo(BytesBuffer bb, int tlvLen) {
		if (tlvLen >= 0){
			// The MAC is kept as a long and only formatted back to text in toString.
			clientMac = RenratorMacAddress.getLongMacAddress(bb.removeBytes(6).getBuffer());
			computationState = bb.removeInt();
			stableRssi = bb.removeInt();			
			movingRssi = bb.removeInt();						
			// The three power values are read as shorts and widened to int.
			currentTxPower = bb.removeShort();
			requiredDataPower = bb.removeShort();
			apOperPower = bb.removeShort();
			// Each counter is one int, so this loop consumes 52 of the entry's 76 bytes.
			for (int i = 0; i < 13; i++) {
				modRateCounters[i] = bb.removeInt();
			}
		}
	}
	
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		
		sb.append(" client mac:" + RenratorMacAddress.getStrMacAddress(clientMac));
		sb.append(" computationState:" + computationState);
		sb.append(" stable RSSI:" + stableRssi);
		sb.append(" movingRSSI:" + movingRssi);
		sb.append(" currentTxPower:" + currentTxPower);
		sb.append(" requiredDataPower:" + requiredDataPower);
		sb.append(" apOperPower:" + apOperPower);
		sb.append(" modulationRateCounters");
		for(int i = 0; i < 13;i++) {
			sb.append(" " + modRateCounters[i]);
		}
		return sb.toString();
	}

	public long getClientMac() {
		return clientMac;
	}

	public int getComputationState() {
		return computationState;
	}

	public int getStableRSSI() {
		return stableRssi;
	}

	public int getMovingRSSI() {
		return movingRssi;
	}

	public int getCurrentTxPower() {
		return currentTxPower;
	}

	public int getRequiredDataPower() {
		return requiredDataPower;
	}

	public int getApOperPower() {
		return apOperPower;
	}

	/**
	 * Returns the internal array itself, so changes made by a caller show up in this object.
	 */
	public int[] getModRateCounters() {
		return modRateCounters;
	}

}
