/*
 * Declares callbacks to accept or cancel a config object, plus its mesh id and delay.
 */
package com.renrator.nms.client.util;

public interface OkCancelInterface
	{
	public boolean doOk(Object config);
	public void doCancel(Object config);
	public Object getConfig();
	public int getConfigMeshId();
	public int getDelayTime();
	}
