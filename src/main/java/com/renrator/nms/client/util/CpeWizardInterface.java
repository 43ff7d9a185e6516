/*
 * Wizard contract returning a config object, an int operation code and a boolean flag.
 */
package com.renrator.nms.client.util;

public interface CpeWizardInterface
{
	public Object getConfig();
	
	public int getConfigOperation();
	
	public boolean executeAtFinish();
}
