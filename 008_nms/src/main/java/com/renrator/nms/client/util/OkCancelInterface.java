/*
 * Contract for panels driven by OK and Cancel actions, adding config, mesh id and delay accessors
 * to the help interface.
 */
package com.renrator.nms.client.util;

import com.renrator.nms.help.HelpInterface;

public interface OkCancelInterface extends HelpInterface {
	
	public boolean doOk(Object config);
	
	public void doCancel(Object config);
	
	public Object getConfig();
	
	public int getConfigMeshId();

	public int getDelayTime();
}
