package com.renrator.nms.client.util;

/**
 * Contract for a node wizard: its config, its finish step and the target mesh.
 */
public interface NodeWizardInterface 
{
	public Object getConfig();
	public boolean executeAtFinish();

	/*
	 * Identifies which mesh is to receive the new configuration.
	 */
	public int getConfigMeshId();

	
}
