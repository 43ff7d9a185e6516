/*
 * Lets the user view and edit an AP node's location text. The stored location from the node's
 * system config is loaded into a text field, and a size filter is then attached to that field. On
 * OK the current text is written back into the same config object. The node and the current mesh
 * id are then recorded in the inherited config fields for the caller to use.
 */
package com.renrator.nms.ap.client.view.panels;

import com.renrator.nms.ap.client.util.ApGuiUtils;
import com.renrator.nms.ap.model.ApNode;
import com.renrator.nms.ap.tlv.ApSysConfig;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.NmsView;
import com.renrator.nms.client.view.panels.ConfigDialog;
import com.renrator.nms.util.DocumentSizeFilter;

import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.text.AbstractDocument;

public class ApNodeLocationPanel extends AbstractConfigPanel {

	// Variables declaration - do not modify
	private JLabel jLabel1;
	private JLabel jLabel3;
	private JPanel jPanel1;
	private JPanel jPanel2;
	private JTextField locationTextField;
	// End of variables declaration

	private ApNode panelNode;

	/**
	 * The order matters: components must exist before initData fills the field, and the filter is
	 * attached only after the stored location is loaded, so the loaded value is not passed through
	 * it.
	 */
	public ApNodeLocationPanel(ApNode node) {
		panelNode = node;
		initComponents();
		initData();
		addValidation();
		// Selecting the whole text means the user's first keystroke replaces the old location
		// instead of appending to it.
		locationTextField.selectAll();
	}

	/** This method is called from within the constructor to
	 * initialize the form.
	 */
	private void initComponents() {
		jPanel1 = new JPanel();
		jLabel3 = new JLabel();
		jPanel2 = new JPanel();
		jLabel1 = new JLabel();
		locationTextField = new JTextField();

		// Two left-aligned FlowLayout rows are stacked vertically: the instruction label on top,
		// then the label and input field.
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

		setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));
		jPanel1.setLayout(new FlowLayout(FlowLayout.LEFT));

		// An X alignment of 0 makes both rows share the left edge in the vertical BoxLayout.
		jPanel1.setAlignmentX(0.0F);
		jLabel3.setText(ApGuiUtils.getBundleString("Use_the_HotPoint's_\"Location\"_setting_to_provide_a_description_of_the_HotPoint's_whereabouts."));
		jPanel1.add(jLabel3);

		add(jPanel1);

		jPanel2.setLayout(new FlowLayout(FlowLayout.LEFT));

		// A fixed 15-pixel vertical gap separates the instruction row from the input row.
		add(Box.createRigidArea(new Dimension(0, 15)));
		

		jPanel2.setAlignmentX(0.0F);
		jLabel1.setText(ApGuiUtils.getBundleString("Enter_HotPoint_Location:"));
		jPanel2.add(jLabel1);

		locationTextField.setColumns(40);
		locationTextField.setToolTipText(Utils.getBundleString("HotPort_location_may_be_up_to_64_characters."));
		jPanel2.add(locationTextField);

		add(jPanel2);

	}

	private void initData() {
		ApSysConfig sc = panelNode.getApSysConfig();
		locationTextField.setText(sc.getApMc().getLocation());
	}

	private void addValidation() {
		AbstractDocument locationDoc = (AbstractDocument) locationTextField.getDocument();
		// The filter is built with 64, the same limit the tooltip gives the user.
		locationDoc.setDocumentFilter(new DocumentSizeFilter(64));
	}

	@Override
	public boolean doOk(Object o) {
		// No validation is done here, so any text is accepted, even an empty one, and the method
		// always returns true.
		ApSysConfig sc = panelNode.getApSysConfig();
		String location = locationTextField.getText();

		sc.getApMc().setLocation(location);
		// config and configMeshId are inherited fields that carry the edited node and its mesh
		// back to whoever runs the dialog.
		this.config = panelNode;
		this.configMeshId = NmsView.getInstance().getCurrentMeshId();
		return true;
	}

	@Override
	public void doCancel(Object o) {
	}

	public static void main(String[] args) {
		// Stand-alone launcher that shows the panel in a modal ConfigDialog for a fresh ApNode on
		// the event thread.
		java.awt.EventQueue.invokeLater(new Runnable() {
			public void run() {
				ApNode n = new ApNode();
				new ConfigDialog(new javax.swing.JFrame(), true, "HotPort Location", new ApNodeLocationPanel(n), null).setVisible(true);
			}
		});
	}

}
