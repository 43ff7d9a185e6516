package com.renrator.common.gui.util;

/**
 * Each wizard exposes an id, a config object and an int config id.
 */
public interface FtWizardInterface {
	
	/**
	 * Gives the Wizard Id
	 */
	public String getWizardId();
	
	
	/**
	 * Gives the config id
	 */
	public int getConfigId();
	
	/**
	 * returns the config object
	 */
	public Object getConfig();
	
	
	/**
	 * validates the config
	 */
	public boolean validateConfig();
	
	/**
	 * Does the processing required. Returns true if successful
	 */
	public boolean executeAtFinish();
	
    public void setParent();
}
