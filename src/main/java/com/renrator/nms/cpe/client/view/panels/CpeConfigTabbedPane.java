package com.renrator.nms.cpe.client.view.panels;

import com.renrator.nms.gui.RenratorTabbedPane;

import java.awt.Component;

/**
 * tabbed pane holding configuration panels
 */
public class CpeConfigTabbedPane extends RenratorTabbedPane implements CpeOkCancelInterface {

	private static String DEBUG_PRINT = "[GUI]::[DEBUG] CpeConfigTabbedPane : ";
	private static String ERROR_PRINT = "[GUI]::[ERROR] CpeConfigTabbedPane : ";
	/**
	 * Returned only when checkConfig is false.
	 */
	private int configOperation = 5;
	private boolean checkConfig = true;

	public CpeConfigTabbedPane() {}
	
	public CpeConfigTabbedPane(int configOperation, boolean checkConfig) {
		this.configOperation = configOperation;
		this.checkConfig = checkConfig;
	}

	/**
	 * returns the ok clicked state of all its panels
	 */
	@Override
	public boolean doOk(Object dataObject) {
		// for every tab doOk
		int tabIndex = 0;
		// Stops at the first tab whose doOk returns false. Earlier tabs have already applied their
		// changes. Every tab must implement CpeOkCancelInterface, or the cast throws
		// ClassCastException.
		for (tabIndex = 0; tabIndex < getTabCount(); ++tabIndex) {
			Component panel = getComponentAt(tabIndex);
			CpeOkCancelInterface okCancel = (CpeOkCancelInterface) panel;
			// Each tab receives null, not the caller's dataObject.
			if (!okCancel.doOk(null)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * performs cancel operations on all tabbed panels
	 */
	@Override
	public void doCancel(Object dataObject) {
		// for every tab doCancel
		int tabIndex = 0;
		// Unlike doOk, every tab is cancelled, with no early exit.
		for (tabIndex = 0; tabIndex < getTabCount(); ++tabIndex) {
			Component panel = getComponentAt(tabIndex);
			CpeOkCancelInterface okCancel = (CpeOkCancelInterface) panel;
			okCancel.doCancel(null);
		}
	}

	/**
	 * returns the config object of its currently selected component
	 */
	@Override
	public Object getConfig() {
		Component panel = null;
		// get currently selected tab
		panel = getSelectedComponent();
		// Falls back to the first tab. With no tabs, getComponentAt(0) throws
		// IndexOutOfBoundsException.
		if (panel == null) {
			panel = getComponentAt(0);
		}
		// return the config of currently selected tab
		CpeOkCancelInterface okCancel = (CpeOkCancelInterface) panel;
		return okCancel.getConfig();
	}
	
	/**
	 * returns the config operation of the selected tab, or the fixed one
	 * when checkConfig is off
	 */
	@Override
	public int getConfigOperation() {
		if(checkConfig) {
			Component panel = null;
			// get currently selected tab
			panel = getSelectedComponent();
			if (panel == null) {
				panel = getComponentAt(0);
			}
			// return the config operation of currently selected tab
			CpeOkCancelInterface okCancel = (CpeOkCancelInterface) panel;
			return okCancel.getConfigOperation();
		} else {
			return configOperation;
		}
	}

}
