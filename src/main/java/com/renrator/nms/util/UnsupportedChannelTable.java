/*
 * A lazily created singleton that holds channel information keyed first by an Integer and then by
 * a Byte. The table is loaded through PersistenceManager when the instance is built.
 * getChannelList(true) reloads it, and getChannelList() returns the current table. A failed load
 * is logged and keeps the previous table, which is null before any successful load.
 */
package com.renrator.nms.util;

import com.renrator.nms.model.PersistenceManager;

import java.util.ArrayList;
import java.util.HashMap;

public class UnsupportedChannelTable {

	private static UnsupportedChannelTable instance;
	
	private HashMap<Integer, HashMap<Byte, ArrayList<ChannelInfo>>> channelList = null;
	
	public static UnsupportedChannelTable getInstance() {
		if (instance == null) {
			instance = new UnsupportedChannelTable();
		}
		return instance;
	}

	private UnsupportedChannelTable() {
		getChannelList(true);
	}

	public void loadValuesFromFile() {
		try {
			channelList = PersistenceManager.loadUnsupportedChannelTable();
		} catch (Exception e) {
			Debug.error(e);
		}
	}

	public HashMap<Integer, HashMap<Byte, ArrayList<ChannelInfo>>> getChannelList() {
		return getChannelList(false);
	}

	public HashMap<Integer, HashMap<Byte, ArrayList<ChannelInfo>>> getChannelList(boolean isReload) {
		if (isReload) {
			loadValuesFromFile();
		}
		return channelList;
	}

	public void setChannelList(HashMap<Integer, HashMap<Byte, ArrayList<ChannelInfo>>> channelList) {
		this.channelList = channelList;
	}
}
