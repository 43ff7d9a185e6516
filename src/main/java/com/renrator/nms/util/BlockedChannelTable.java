package com.renrator.nms.util;

import com.renrator.nms.model.PersistenceManager;

import java.io.Serializable;

/**
 * Singleton holding the table of blocked channels, loaded through
 * PersistenceManager.
 */
public class BlockedChannelTable implements Serializable {

	private static BlockedChannelTable instance = null;
	
	private Integer channelList[][] = null;

	
	/**
	 * @return the instance 
	 */
	public static BlockedChannelTable getInstance() {
		if (instance == null) {
			instance = new BlockedChannelTable();
		}
		return instance;
	}
	
	private BlockedChannelTable(){
		this.getChannelList(true);
	}
	
	
	public void loadValuesFromFile(){
		try {
			
			channelList = PersistenceManager.loadBlockedChannelTable();
			
		} catch (Exception exception) {
			Debug.error(exception);
		}
	}

	/**
	 * @return the channelList 
	 */
	public Integer[][] getChannelList() {
		return getChannelList(false);
	}
	
	public Integer[][] getChannelList(boolean loadValues) {
		if(loadValues)
		{
			loadValuesFromFile();
		}
		return channelList;
	}

	/**
	 * @param channelList the channelList to set
	 */
	public void setChannelList(Integer[][] channelList) {
		this.channelList = channelList;
	}
	
	
	
}
