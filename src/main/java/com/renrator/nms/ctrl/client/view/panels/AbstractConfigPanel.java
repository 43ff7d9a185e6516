/*
 * Base for configuration panels: holds the config object, the mesh id (-1 until set) and the delay
 * time (0) that the OkCancelInterface getters return.
 */
package com.renrator.nms.ctrl.client.view.panels;

import com.renrator.nms.client.util.OkCancelInterface;

import javax.swing.JPanel;

public abstract  class AbstractConfigPanel extends JPanel implements OkCancelInterface
{
	protected Object config;
	protected int configMeshId = -1;
	protected int delayTime = 0;


	
	@Override
	public Object getConfig() {
		return config;
	}

	@Override
	public int getConfigMeshId() {
		return configMeshId;
	}

	@Override
	public int getDelayTime() {
		return delayTime;
	}
}
