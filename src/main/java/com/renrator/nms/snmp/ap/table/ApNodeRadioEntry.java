/*
 * Represents one row of the AP node radio table, keyed by a four-part index of node, radio, mode
 * and channel. setIndex unpacks that index into fields, and the getters turn them into Integer
 * column values or look up the node's radio modes and channels through the inherited AP node's
 * system configuration.
 */
package com.renrator.nms.snmp.ap.table;

import com.adventnet.utilities.common.AgentException;

import java.util.ArrayList;

public class ApNodeRadioEntry extends ApEntry {
	int ifIndex = 0;
	private byte apNodeRadioIndex = 0;

	private byte apNodeRadioMode = 0;
	
	private int apNodeChan = 0;
	
	/*
	 * Radio index values in the table index are one more
	 * than the actual radio index values
	 */
	
	public byte getapNodeRadioIndex() {
		return (byte) (apNodeRadioIndex - 1);
	}
	/**
	 * Expects at least four elements, and the superclass gets the whole array first; index[1] and
	 * index[2] are narrowed to byte, so values above 127 wrap.
	 */
	public void setIndex(int index[]){
		super.setIndex(index);
		apNodeRadioIndex = (byte)index[1];
		apNodeRadioMode = (byte) index[2];
		apNodeChan = index[3];
	}

	//Adjusting up (by 1) the real radio mode. 
	public byte getapNodeRadioMode() {
		// The value is reported one higher than it is stored; for example, an index mode of 3 is
		// returned as 4.
		return (byte) (apNodeRadioMode + 1);
	}

	public int getapNodeChan() {
		return apNodeChan;
	}

	
	public Integer getApNodeRadioMode() throws AgentException {
		int mode = getapNodeRadioMode();
		return new Integer(mode);
	}

	public Integer getApNodeRadioChannel() throws AgentException {
		int chan = getapNodeChan();
		return new Integer(chan);
	}

	public Integer getApNodeRadioStatus() throws AgentException {
		return getApNodeStatus();
	}

	/**
	 * The lookup uses the value from getapNodeRadioIndex, so the stored radio index is reduced by
	 * one first; a stored 1 queries radio 0.
	 */
	public ArrayList<Byte> getApNodeRadioModeList() throws AgentException {
		ArrayList<Byte> lastParamsArray = null;

		lastParamsArray = getApNode().getApSysConfig().getApRmCl()
				.getRadioMode(getapNodeRadioIndex());

		return lastParamsArray;
	}

	public ArrayList<Integer> getApNodeRadioChannelList(byte radioMode)
			throws AgentException {
		ArrayList<Integer> lastParamsArray = null;
		
		lastParamsArray = getApNode().getApSysConfig().getApRmCl()
				.getChannel((byte)ifIndex, radioMode);
		
		return lastParamsArray;
	}

}
