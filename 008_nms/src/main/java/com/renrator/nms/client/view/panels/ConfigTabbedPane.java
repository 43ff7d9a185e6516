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
 * ConfigTabbedPane holds the configuration panels as tabs and forwards the
 * OkCancelInterface calls to them.
 * It contains additional methods for AP node configuration.
 * @see OkCancelInterface
 */

public class ConfigTabbedPane extends JTabbedPane implements OkCancelInterface {

	/** NodeApInfo instance */
	private static NodeApInfo nai;
	/** ApNode object of type ApNode */ 
	private static ApNode apNode;
	/** isApPane boolean variable to distinguish call for NE pane and AP node pane. */
	private boolean isApPane;
	
	private static String HELP_TOPIC_ID = "";
	
	/**
	 * Constructor for ConfigTabbedPane
	 * @param isApPane
	 */
	public ConfigTabbedPane(boolean isApPane)
	{
		this.isApPane = isApPane;
	}
	/**
	 * default constructor with isApPane parameter false;
	 */
	public ConfigTabbedPane()
	{
		this(false);
	}

	/**
	 * Calls doOk(Object o) for all the tabbed panel.
	 * @param o
	 * @return true if doOk(Object o) is successfully executed for all the tabbed panel.
	 * @see ConfigDialog#checkMeshwideNodesDown(int),ConfigDialog#checkGatewayFeaturesEnabled(ApNode),ConfigDialog#checkApNodeCollectionDownAndRwAccess(int, ArrayList)
	 */
	public boolean doOk(Object o) {

		// This pane must sit inside a ConfigDialog, or the cast fails.
		ConfigDialog d = (ConfigDialog) Utils.getDialog(this);
		int meshId = NmsView.getInstance().getCurrentMeshId();
		NmsView.getInstance().getGraphPanel();

		if(!isApPane) {  //only the NE pane checks the mesh-wide node state
			if (!ConfigDialog.checkMeshwideNodesDown(meshId))
				return false;
		}

		Component panel2 = null;
		int tabIndex = 0;
		// With the OK flag set, every tab is validated in order and the first failure skips the
		// remaining tabs. Otherwise only the selected tab is checked.
		if (d.isOkButtonActivated) {
			for (tabIndex = 0; tabIndex < getTabCount(); tabIndex++) {
				panel2 = getComponentAt(tabIndex);
				// Every tab must implement OkCancelInterface. Any other component throws
				// ClassCastException here and in the other forwarding methods.
				OkCancelInterface foo = (OkCancelInterface) panel2;
				if (!foo.doOk(null))
				    return false;
			}

		} else {
			panel2 = getSelectedComponent();
			if (panel2 != null) {
				OkCancelInterface foo = (OkCancelInterface) panel2;
				if (!foo.doOk(null))
				    return false;
			}
			else {
				Debug.print("ConfigTabbedPane :: selectedComponent = " + panel2);
			}
		}

		/**code added for apNode configuration.*/
		if(nai != null) {

			if (!ConfigDialog.checkApNodeCollectionDownAndRwAccess(meshId,getApNodeArrayList()))
				return false;
			if(!ConfigDialog.checkGatewayFeaturesEnabled(getApNode()))
			return false;
		}
		
		return true;
	}

	/**
	 * Calls doCancel(Object o) for all the tabbed panel.
	 * @param o
	 */
	public void doCancel(Object o) {

		int tabIndex = 0;
		for (tabIndex = 0; tabIndex < getTabCount(); tabIndex++) {
			Component panel2 = getComponentAt(tabIndex);
			OkCancelInterface foo = (OkCancelInterface) panel2;

			foo.doCancel(null);
		}

	}
	/**
	 * 
	 * @return Configuration Object of the selected panel
	 * @see ConfigDialog#doApply()
	 */
	public Object getConfig() {
		Component panel = null;
		panel = getSelectedComponent();

		if (panel == null) {
			// With no tab selected the first tab is used, so at least one tab must exist.
			panel = getComponentAt(0);
		}

		OkCancelInterface foo = (OkCancelInterface) panel;

		return foo.getConfig();

	}

	/** 
	 * @return Configuration configMeshId of selected panel
	 * @see ConfigDialog#doApply()
	 */
	public int getConfigMeshId() {

		Component panel = null;

		panel = getSelectedComponent();

		if (panel == null) {
			panel = getComponentAt(0);
		}

		OkCancelInterface foo = (OkCancelInterface) panel;

		return foo.getConfigMeshId();

	}
	/**
	 * @return Configuration Delay Time of the selected panel
	 * @see ConfigDialog#doApply()
	 */
	public int getDelayTime() {

		Component panel = null;

		panel = getSelectedComponent();
		if (panel == null) {
			panel = getComponentAt(0);
		}

		OkCancelInterface foo = (OkCancelInterface) panel;

		return foo.getDelayTime();

	}

	/**
	 * Set NodeApInfo with nodeApinfo
	 * @param nodeApinfo
	 */
	public static void setNodeApInfo(NodeApInfo nodeApinfo) {

		// nai and apNode are static, so the value set here is seen by every ConfigTabbedPane
		// instance.
		nai = nodeApinfo;
	}

	/**
	 * get the ArrayList of serial number of AP nodes.
	 */
	public static ArrayList<Integer> getApNodeArrayList() {

		ArrayList<Integer> apList = new ArrayList<Integer>();
		// Requires setNodeApInfo to have been called with a non-null value. The list always holds
		// exactly one serial number.
		apList.add(nai.getApSerialNoInt());
		return apList;
	}
	/**
	 * 
	 * @return apNode
	 */
	public ApNode getApNode() {
		return apNode;
	}
	/**
	 * set apNode with  panelNode
	 * @param panelNode
	 */
	public static void setApNode(ApNode panelNode) {
		apNode = panelNode;
	}
	public String getHelpTopicId() {
		Component panel = getSelectedComponent();
		if (panel != null) {
			OkCancelInterface foo = (OkCancelInterface) panel;
			return foo.getHelpTopicId();
		}
		// Used only when no tab is selected.
		return HELP_TOPIC_ID;
	}

}
