package com.renrator.nms.ap.client.view;

import com.renrator.nms.client.view.IModelUpdate;
import com.renrator.nms.gui.RenratorTabbedPane;

/**
 * Tabbed pane registered as an IModelUpdate. modelUpdated does nothing, so model changes do not
 * refresh it.
 */
public class NmsNetworkApPanel extends RenratorTabbedPane implements IModelUpdate 
{

	/**
	 * constructor
	 */
	public NmsNetworkApPanel() 
	{
		super();	
	}
	
	/** 
	 * update the UI.
	 * Called because of a change in the model
	 * @see com.renrator.nms.client.view.IModelUpdate#modelUpdated()
	 */
	public void modelUpdated() 
	{		
	}
}
