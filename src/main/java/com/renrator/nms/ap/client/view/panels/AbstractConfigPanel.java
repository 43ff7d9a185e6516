package com.renrator.nms.ap.client.view.panels;

import com.renrator.nms.client.util.OkCancelInterface;

import javax.swing.JPanel;

/**
 * This class extends JPanel and implements OkCancelInterface. It stores the configuration values
 * of a panel together with the mesh id and delay time they apply to.
 */
public abstract class AbstractConfigPanel extends JPanel implements OkCancelInterface 
{
	
	protected Object config;
	/**
	 * The mesh id stays -1 and the delay stays 0 until a subclass assigns them, and the getters
	 * below report those defaults until then.
	 */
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
