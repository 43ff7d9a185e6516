/*
 * Shared holder for a two-column country code table read through PersistenceManager. The
 * constructor loads it once, and later calls to getCountryCodeList return the cached array unless
 * they ask for a re-read.
 */
package com.renrator.nms.util;

import com.renrator.nms.model.PersistenceManager;

import java.io.Serializable;

public class ApprovedCountryCodeTable implements Serializable {

  private static ApprovedCountryCodeTable instance;

  private String[][] countryCodeList = null;

  public static ApprovedCountryCodeTable getInstance() {
    if (instance == null)
      instance = new ApprovedCountryCodeTable();

    return instance;
  }

  private ApprovedCountryCodeTable() {
    getCountryCodeList(true);
  }

  /**
   * On a load error the error is logged and the previous table stays, which is null at startup.
   */
  public void loadValuesFromFile() {
    try {
    	countryCodeList = PersistenceManager.loadApprovedCountryCodeTable();
    } catch (Exception e) {
      Debug.error(e);
    }
  }

  public String[][] getCountryCodeList() {
    return getCountryCodeList(false);
  }
  
  /**
   * With fileRead true the table is reloaded before it is returned.
   */
  public String[][] getCountryCodeList(boolean fileRead) {
	    
	  if(fileRead)
		  loadValuesFromFile();
	  
	  return countryCodeList;
	}

  public void setCountryCodeList(String[][] countryCodeList) {
	this.countryCodeList = countryCodeList;
}

  

  /**
   * Re-reads the table and prints each row as its first and second entries, so every row needs at
   * least two.
   */
  public static final void main(String[] args) {
    ApprovedCountryCodeTable table = ApprovedCountryCodeTable.getInstance();
    String[][] list = table.getCountryCodeList(true);
    
    for(String[] values : list){ 
      String code = values[0];
      String param = values[1];
      System.out.println(code + " - " + param);
    }
  }

}
