package com.renrator.nms.client.view.panels;

import com.renrator.nms.client.util.OkCancelInterface;
import com.renrator.nms.help.HelpInterface;

import javax.swing.JPanel;

/**
 * Abstract Configuration Panel class 
 * 
 *
 */
public abstract class AbstractConfigPanel extends JPanel implements OkCancelInterface, HelpInterface {

	/** Object to be synchronised with mesh*/
	protected Object config;

	/** Mesh id to which this configuration object to be synchronised to*/
	protected int configMeshId = -1;
	
	/** Time the config panel should keep open*/
	protected int delayTime = 0;
	
	/**
	 * Get the configuration object to be synchronised with mesh
	 * @return Object
	 */
	public Object getConfig() {
		// Stays null until a subclass assigns it.
		return config;
	}

	/**
	 * Get the Mesh Id to which this configuration needs to be sent
	 * @return int
	 */
	public int getConfigMeshId() {
		// Stays -1 until a subclass assigns a mesh.
		return configMeshId;
	}	
	
	/**
	 * Get the Time the config panel should keep open
	 * @return int
	 */
	public int getDelayTime() {
		// Stays 0 unless a subclass sets it.
		return delayTime;
	}

	/**
	 * Help topic of the panel; panels with help pages override this. The empty id has no page,
	 * so no help is offered.
	 */
	public String getHelpTopicId() {
		return "";
	}
	
}
