package com.renrator.nms.client.view.panels;

import com.renrator.nms.ap.model.ApNode;
import com.renrator.nms.client.util.OkCancelInterface;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.NmsView;
import com.renrator.nms.tlv.NodeApInfo;
import com.renrator.nms.util.Debug;

import java.awt.Component;
import java.util.ArrayList;

import javax.swing.JTabbedPane;

/**
 * Every tab component must implement OkCancelInterface, or the casts throw ClassCastException. nai
 * and apNode are static, so they are shared by all instances.
 */
public class ConfigTabbedPane extends JTabbedPane implements OkCancelInterface
{
	private static NodeApInfo nai;
	private static ApNode apNode;
	private boolean isApPane;
	
	
	public ConfigTabbedPane(boolean isApPane) {
		super();
		this.isApPane = isApPane;
	}

	
	
	public ConfigTabbedPane() {
		this(false);
	}

	/**
	 * @see com.renrator.nms.client.util.OkCancelInterface
	 * 
	 * Checks that the mesh nodes are available (unless this is an AP pane).
	 * When the OK button is active, calls doOk() on every tab; otherwise
	 * only on the selected tab. Each sub tabbed pane's doOk() iterates over
	 * its own subtabs.
	 */
	public boolean doOk(Object o) {
		// Requires this pane to sit inside a ConfigDialog.
		ConfigDialog d = (ConfigDialog)Utils.getDialog(this);
    	int meshId = NmsView.getInstance().getCurrentMeshId();
        NmsView.getInstance().getGraphPanel();
        // AP panes skip the meshwide node-down check.
        if(!isApPane)
        {
        if(!ConfigDialog.checkMeshwideNodesDown(meshId))
        {
        	return false;
        }
        } 

		int tabIndex=0;
		Component selectedComponent=null;
		if(d.isOkButtonActivated)
		{
			// Stops at the first tab that rejects; later tabs are not asked.
			for(tabIndex=0; tabIndex<this.getTabCount(); tabIndex++) {
				Component panel = this.getComponentAt(tabIndex);
				OkCancelInterface foo= (OkCancelInterface)panel;
				if(!foo.doOk(null)) { return false; }
			}
		}
		else
		{
			selectedComponent  = this.getSelectedComponent();
			if(selectedComponent!=null)
			{
				OkCancelInterface foo= (OkCancelInterface)selectedComponent;
				if(!foo.doOk(null)) { return false; }
			}
			else
			{
				Debug.print("ConfigTabbedPane :: selectedComponent = "+selectedComponent);
				
			}
		}
        // The AP checks run only after setNodeApInfo has supplied a non-null value.
        if(nai != null)
        {
			if(!ConfigDialog.checkApNodeCollectionDownAndRwAccess(meshId,getApNodeArrayList())) { return false; }
			if(!ConfigDialog.checkGatewayFeaturesEnabled(getApNode())) { return false; }
        }
		return true;
	}

	public void doCancel(Object o) {
		int tabIndex=0;
		// Every tab is cancelled; there is no early stop.
		for(tabIndex=0; tabIndex<this.getTabCount(); tabIndex++) {
			Component panel = this.getComponentAt(tabIndex);
			OkCancelInterface foo= (OkCancelInterface)panel;
			foo.doCancel(null);
		}
	}

	/**
	 * @see com.renrator.nms.client.util.OkCancelInterface
	 */
	public Object getConfig()
	{
		Component panel=null;
		panel = this.getSelectedComponent();
		if(panel==null) {
			//This is some indication that the initialization is
			//going on...just return the first tab's config.
			panel = this.getComponentAt(0);
		}

		OkCancelInterface foo= (OkCancelInterface)panel;
		return foo.getConfig();
	}

	public int getConfigMeshId()
	{
		Component panel=null;
		panel = this.getSelectedComponent();
		if(panel==null) {
			//This is some indication that the initialization is
			//going on...just return the first tab's config.
			panel = this.getComponentAt(0);
		}

		OkCancelInterface foo= (OkCancelInterface)panel;
		return foo.getConfigMeshId();
	}

	public int getDelayTime()
	{
		Component panel=null;
		panel = this.getSelectedComponent();
		if(panel==null) {
			//This is some indication that the initialization is
			//going on...just return the first tab's config.
			panel = this.getComponentAt(0);
		}

		OkCancelInterface foo= (OkCancelInterface)panel;
		return foo.getDelayTime();
	}
	public static void setNodeApInfo(NodeApInfo nodeApinfo)
	{
		nai=nodeApinfo;
	}
	/**
	 * A single-element list holding the AP serial; nai must be non-null.
	 */
	public static ArrayList<Integer> getApNodeArrayList()
    {
		ArrayList<Integer> apList = new ArrayList<Integer>();
		apList.add(nai.getApSerialNoInt());
		return apList;
    }
	public ApNode getApNode()
	{
		return apNode;
	}
	public static void setApNode(ApNode panelNode)
	{
		apNode=panelNode;
	}
}
