/*
 * Holds one shared copy of the approved country code table, read through PersistenceManager when
 * the instance is created and reloaded only when getCountryCodeList(true) is called; every other
 * call returns the cached array.
 */
package com.renrator.nms.util;

import com.renrator.nms.model.PersistenceManager;

import java.io.Serializable;

/**
 * This class is used to save and initialize the ApprovedCountryCodeTable
 */
public class ApprovedCountryCodeTable implements Serializable {

	private static ApprovedCountryCodeTable instance;

	private String[][] countryCodeList = null ;

	public static ApprovedCountryCodeTable getInstance() {

		if (instance == null) {
			instance = new ApprovedCountryCodeTable();
		}
		return instance;
	}

	private ApprovedCountryCodeTable() {
		getCountryCodeList(true);
	}

	public void loadValuesFromFile() {
		try {
			// On failure the error is logged and the previous list is kept, which is null before
			// any successful load.
			countryCodeList = PersistenceManager.loadApprovedCountryCodeTable();
		} catch (Exception e) {
			Debug.error(e);
		}
	}

	public String[][] getCountryCodeList() {
		return getCountryCodeList(false);
	}
	public String[][] getCountryCodeList(boolean loadFirst) {

		if( loadFirst) {
			loadValuesFromFile();
		}
		return countryCodeList;
	}

	public void setCountryCodeList(String[][] countryCodeList) {
		this.countryCodeList = countryCodeList;
	}

}
