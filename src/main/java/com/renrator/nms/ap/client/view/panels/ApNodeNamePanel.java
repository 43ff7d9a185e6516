/*
 * Renames an AP node. The current name is loaded into a field capped by a size filter. On OK a
 * blank name is refused. The user must then confirm each other node in the current mesh that
 * already has the same name. Only after that is the new name stored in the node's system config
 * and reported with the mesh id through the inherited config fields.
 */
package com.renrator.nms.ap.client.view.panels;

import com.renrator.nms.ap.client.util.ApGuiUtils;
import com.renrator.nms.ap.model.ApNode;
import com.renrator.nms.ap.store.ApNodeCollection;
import com.renrator.nms.ap.tlv.ApSysConfig;
import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.client.view.NmsView;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.util.DocumentSizeFilter;

import java.awt.Insets;
import java.util.Iterator;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.text.AbstractDocument;

public class ApNodeNamePanel extends AbstractConfigPanel {

	/**
	 * The mesh id is captured once at construction and used for both the duplicate lookup and
	 * configMeshId, so switching meshes while the dialog is open does not change which mesh is
	 * checked.
	 */
	private int currentMeshId;
	// Variables declaration - do not modify
	private JLabel jLabel1;
	private JTextField nameTextField;
	// End of variables declaration

	private ApNode apNode;

	private NmsNode panelNode;

	public ApNodeNamePanel(ApNode node) {

		apNode = node;
		currentMeshId = NmsView.getInstance().getCurrentMeshId();
		initComponents();
		initData();
		addValidation();
		nameTextField.selectAll();
	}

	private void addValidation() {
		AbstractDocument nameDoc = (AbstractDocument) nameTextField.getDocument();
		// The name field is filtered to 31, a tighter limit than the 64 used for the location.
		nameDoc.setDocumentFilter(new DocumentSizeFilter(31));
	}

	/** This method is called from within the constructor to
	 * initialize the form.
	 */
	private void initComponents() {
		jLabel1 = new JLabel();
		nameTextField = new JTextField();

		setBorder(new EmptyBorder(new Insets(20, 20, 20, 20)));
		jLabel1.setText(ApGuiUtils.getBundleString("Enter_Ap_Node_Name:"));
		this.add(jLabel1);

		nameTextField.setColumns(20);
		this.add(nameTextField);

	}

	private void initData() {
		ApSysConfig sc = apNode.getApSysConfig();
		nameTextField.setText(sc.getApName());
	}

	@Override
	public void doCancel(Object o) {
	}

	@Override
	public boolean doOk(Object o) {
		ApSysConfig sc = apNode.getApSysConfig();
		String name = nameTextField.getText();
		// Whitespace-only input such as "   " is rejected, but a name that passes is stored
		// untrimmed, so leading and trailing spaces are kept.
		if (name.trim().length() == 0) {
			javax.swing.JOptionPane.showMessageDialog(this, ApGuiUtils.getBundleString("Access_Point_Name_cannot_be_blank._Please_enter_a_valid_name."), ApGuiUtils.getBundleString("Input_Error"), javax.swing.JOptionPane.ERROR_MESSAGE);
			return false;
		}
		//check for duplicate name and ask for permission
		try {
			// Every node in the mesh other than this one (matched by serial number) is compared by
			// exact, case-sensitive equals against the untrimmed name.
			ApNodeCollection apNodeCollection = RenratorNMS.getRemoteApCollection(currentMeshId);
			Iterator iter = apNodeCollection.values().iterator();
			while (iter.hasNext()) {
				ApNode node = (ApNode) iter.next();
				ApSysConfig nodeSysConfig = node.getApSysConfig();

				if (nodeSysConfig.getSerialNo() != this.apNode.getSerialNo() && nodeSysConfig.getApName().equals(name)) {
					// Each matching node raises its own prompt, so two duplicates mean two
					// prompts, and the user must answer Yes to each one.
					int answer = JOptionPane.showConfirmDialog(this, ApGuiUtils.getBundleString("Another_Access_Point_already_has_the_name") + " '" + name + "'." + "\n\n" + ApGuiUtils.getBundleString("Do_you_wish_to_continue?"), ApGuiUtils.getBundleString("AccessPoint_Name_Change"), JOptionPane.YES_NO_OPTION);
					// Closing the prompt yields an answer that is not YES_OPTION, so it cancels
					// the rename just as No does.
					if (answer != JOptionPane.YES_OPTION) {
						return false;
					}
				}
			}
		}
		catch (Exception ignore) {
		}

		// The name is read again from the field, which gives the same untrimmed text that was just
		// checked.
		sc.setApName(nameTextField.getText());
		this.config = apNode;
		this.configMeshId = currentMeshId;

		return true;
	}

}
