/*
 * Lets the user edit a mobility view's screen width and height inside an OK/Cancel dialog. The
 * constructor fills the two text fields either from the given config or, when that config is null,
 * from the stored NMS properties, with the class default constants as fallback. On OK, doOk checks
 * that both fields hold integers, then takes one of two paths. With no config, it passes the size
 * to changeMobilityViewScreenResolution. With a config, it shows a restart notice, writes the size
 * into the config and refreshes the view through updateAndRefreshMobilityView. Cancel does
 * nothing.
 */
package com.renrator.nms.client.view.mobility;

import com.renrator.nms.client.util.OkCancelInterface;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.panels.OkCancelDialog;
import com.renrator.nms.mob.view.MobilityViewConfig;
import com.renrator.nms.model.PersistenceManager;

import javax.swing.JOptionPane;

public class MobilityScreenResolutionPanel extends javax.swing.JPanel implements OkCancelInterface {

	private OkCancelDialog parentDialog;
	/**
	 * Null chooses the stored-property path in both initData and doOk; otherwise the size is read
	 * from and written back to this object.
	 */
	private MobilityViewConfig mobViewConfig;

	/** Creates new form MobilityScreenResolutionPanel */
	public MobilityScreenResolutionPanel(MobilityViewConfig mvc) {
		mobViewConfig = mvc;
		// Must follow initComponents, because initData writes into text fields that initComponents
		// creates; swapping the two calls would throw a NullPointerException.
		initComponents();
		initData();
	}

	/**
	 * This method is called from within the constructor to initialize the form.
	 */
	// <editor-fold defaultstate="collapsed" desc=" Generated Code "> 
	private void initComponents() {
		java.awt.GridBagConstraints gridBagConstraints;

		jPanel1 = new javax.swing.JPanel();
		jLabel1 = new javax.swing.JLabel();
		jLabel2 = new javax.swing.JLabel();
		widthTextField = new javax.swing.JTextField();
		heightTextField = new javax.swing.JTextField();

		setLayout(new java.awt.BorderLayout());

		jPanel1.setLayout(new java.awt.GridBagLayout());

		// Default constraints use relative placement, so this label sits in the first cell of row
		// 0 and the width field lands to its right; the height pair is pinned to cells (0,1) and
		// (1,1), giving a two-by-two grid.
		jLabel1.setText(Utils.getBundleString("Screen_Width") + " : ");
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
		gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
		jPanel1.add(jLabel1, gridBagConstraints);

		jLabel2.setText(Utils.getBundleString("Screen_Height") + " : ");
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
		gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
		jPanel1.add(jLabel2, gridBagConstraints);

		widthTextField.setColumns(4);
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
		jPanel1.add(widthTextField, gridBagConstraints);

		heightTextField.setColumns(4);
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
		jPanel1.add(heightTextField, gridBagConstraints);

		add(jPanel1, java.awt.BorderLayout.CENTER);

	}// </editor-fold> 

	private void initData() {

		// These defaults are overwritten in both branches below.
		int width = MobilityViewConfig.MOB_VIEW_SCREEN_DEF_WIDTH;
		int height = MobilityViewConfig.MOB_VIEW_SCREEN_DEF_HEIGHT;

		if (mobViewConfig == null) {
			// Property values are parsed as ints. An absent property yields the default constant
			// as text, which parses back to the same number. A stored non-numeric value throws
			// NumberFormatException out of the constructor.
			width = Integer.parseInt(PersistenceManager.getInstance().getNmsProperty("mobViewResolutionWidth", "" + MobilityViewConfig.MOB_VIEW_SCREEN_DEF_WIDTH));
			height = Integer.parseInt(PersistenceManager.getInstance().getNmsProperty("mobViewResolutionHeight", "" + MobilityViewConfig.MOB_VIEW_SCREEN_DEF_HEIGHT));
		} else {
			width = mobViewConfig.getScreenWidth();
			height = mobViewConfig.getScreenHeight();
		}

		widthTextField.setText("" + width);
		heightTextField.setText("" + height);

	}

	public OkCancelDialog getParentDialog() {
		return parentDialog;
	}

	public void setParentDialog(OkCancelDialog parentDialog) {
		this.parentDialog = parentDialog;
	}

	/**
	 * Rejects only empty or whitespace-only text and warns about the first such field, width
	 * before height; text like "abc" passes here and is caught by the parse in doOk.
	 */
	private boolean isValidInput() {
		String width = widthTextField.getText();
		if (width == null || width.trim().equals("")) {
			JOptionPane.showMessageDialog(this, Utils.getBundleString("please_enter_valid_screen_width"), Utils.getBundleString("Input_Error"), JOptionPane.WARNING_MESSAGE);
			return false;
		}
		String height = heightTextField.getText();
		if (height == null || height.trim().equals("")) {
			JOptionPane.showMessageDialog(this, Utils.getBundleString("please_enter_valid_screen_height"), Utils.getBundleString("Input_Error"), JOptionPane.WARNING_MESSAGE);
			return false;
		}
		return true;
	}

	/**
	 * Returns false without changing anything when a field is blank or not a number, and true once
	 * the new size has been handed on.
	 */
	public boolean doOk(Object obj) {
		if (!isValidInput()) {
			return false;
		}
		int width;
		int height;
		try {
			// Trimming lets " 320 " parse as 320; any int is taken, including zero or negative
			// values.
			width = Integer.parseInt(widthTextField.getText().trim());
		} catch (NumberFormatException e) {
			JOptionPane.showMessageDialog(this, Utils.getBundleString("please_enter_valid_screen_width"), Utils.getBundleString("Input_Error"), JOptionPane.WARNING_MESSAGE);
			return false;
		}
		try {
			height = Integer.parseInt(heightTextField.getText().trim());
		} catch (NumberFormatException e) {
			JOptionPane.showMessageDialog(this, Utils.getBundleString("please_enter_valid_screen_height"), Utils.getBundleString("Input_Error"), JOptionPane.WARNING_MESSAGE);
			return false;
		}

		// A null config changes the resolution through the listener collection with a false flag.
		// The other branch edits the config in place and refreshes with true.
		if (mobViewConfig == null) {
			MobilityActionListenerCollection.changeMobilityViewScreenResolution(width, height, false);
		} else {

			//IMP = notify the user that changes will take effect after restart

			JOptionPane.showMessageDialog(MobilityScreenResolutionPanel.this, Utils.getBundleString("Changing_screen_resolution_restart"), Utils.getBundleString("Screen_resolution_change"), JOptionPane.INFORMATION_MESSAGE);

			// The modal message above blocks until dismissed, so the config is changed only after
			// the user acknowledges the restart notice.
			mobViewConfig.setScreenWidth(width);
			mobViewConfig.setScreenHeight(height);

			MobilityActionListenerCollection.updateAndRefreshMobilityView(mobViewConfig, true);

		}
		return true;

	}

	/**
	 * Nothing was changed before OK, so cancelling has nothing to undo.
	 */
	public void doCancel(Object obj) {
	}

	public Object getConfig() {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	public int getConfigMeshId() {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	public int getDelayTime() {
		return 0;
	}

	// Variables declaration - do not modify
	private javax.swing.JTextField heightTextField;
	private javax.swing.JLabel jLabel1;
	private javax.swing.JLabel jLabel2;
	private javax.swing.JPanel jPanel1;
	private javax.swing.JTextField widthTextField;
	// End of variables declaration

}
