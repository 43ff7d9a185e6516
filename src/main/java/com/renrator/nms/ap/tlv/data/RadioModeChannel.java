/*
 * Package-private serializable holder pairing a list of radio mode bytes with a map from each mode
 * byte to an Integer-to-Integer map. Getters return the live collections, so callers change them
 * in place, while setters replace the references.
 */
package com.renrator.nms.ap.tlv.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

class RadioModeChannel implements Serializable {
	private ArrayList<Byte> radioModeList = new ArrayList<Byte>();
	private HashMap<Byte, HashMap<Integer, Integer>> channelList = new HashMap<Byte, HashMap<Integer, Integer>>();

	public ArrayList<Byte> getRadioModeList() {
		return radioModeList;
	}

	public void setRadioModeList(ArrayList<Byte> radioModeList) {
		this.radioModeList = radioModeList;
	}

	public HashMap<Byte, HashMap<Integer, Integer>> getChannelList() {
		return channelList;
	}

	public void setChannelList(HashMap<Byte, HashMap<Integer, Integer>> channelList) {
		this.channelList = channelList;
	}

}
