/*
 * Edits the DFS flag in the mesh-wide configuration of the current mesh. The constructor fetches
 * the head node's mesh-wide configuration, builds an explanatory label and one checkbox, and sets
 * the checkbox from the stored flag. doOk writes the checkbox back as 1 or 0 and hands the edited
 * configuration and the mesh id to the inherited config and configMeshId fields.
 */
package com.renrator.nms.client.view.panels;

import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.client.util.WrappingLabel;
import com.renrator.nms.client.view.NmsView;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.model.NmsNodeCollection;
import com.renrator.nms.tlv.MeshwideConfig;

import java.awt.EventQueue;

import javax.swing.JFrame;

public class DfsEnablePanel extends AbstractConfigPanel {

	/**
	 * Any failure while reading the current mesh falls back to an empty MeshwideConfig with a null
	 * collection, so the panel still opens.
	 */
	public DfsEnablePanel() {
		try {
			currentMeshId = NmsView.getInstance().getCurrentMeshId();
			nmsNodeCollection = RenratorNMS.getRemoteNmsCollection(currentMeshId);
			mc = nmsNodeCollection.getHeadMeshConfig();
		} catch (Exception e) {
			nmsNodeCollection = null;
			mc = new MeshwideConfig();
		}
		
		panelComment = new WrappingLabel("Enable Dynamic Frequency Selection (DFS) to allow detection of radar signals which " +
				"must be protected from 802.11a interference.  Upon detection of these signals, operating frequency will be " +
				"switched to avoid interference.", 
				true, 3, 40);
		// initComponents must run first because initData uses the checkbox it creates.
		initComponents();
		initData();
	}

    private void initComponents() {
        jPanel1 = new javax.swing.JPanel();
        jTextArea1 = panelComment;
        jPanel2 = new javax.swing.JPanel();
        dfsCheckBox = new javax.swing.JCheckBox();

        setLayout(new javax.swing.BoxLayout(this, javax.swing.BoxLayout.Y_AXIS));

        setBorder(javax.swing.BorderFactory.createEmptyBorder(20, 20, 20, 20));
        jPanel1.setLayout(new java.awt.BorderLayout());

        // An X alignment of 0 left-aligns both rows inside the vertical BoxLayout.
        jPanel1.setAlignmentX(0.0F);
        
        jPanel1.add(jTextArea1, java.awt.BorderLayout.CENTER);

        add(jPanel1);

        jPanel2.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        add(javax.swing.Box.createRigidArea(new java.awt.Dimension(0, 15)));

        jPanel2.setAlignmentX(0.0F);
        dfsCheckBox.setText("Enable Dynamic Frequency Selection");
        dfsCheckBox.setToolTipText("<html>Enable Dynamic Frequency Selection to allow detection of radar signals which " +
				"must be protected from 802.11a interference.<br>Upon detection of these signals, operating frequency will be " +
				"switched to avoid interference.</html>");
        dfsCheckBox.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        dfsCheckBox.setMargin(new java.awt.Insets(0, 0, 0, 0));
        jPanel2.add(dfsCheckBox);

        add(jPanel2);

    }

	private void initData() {
		// Only the value 1 counts as enabled; any other byte leaves the box unchecked.
		dfsCheckBox.setSelected(mc.getMmc().getDfsEnabled() == 1);
	}

	/**
	 * Always returns true; the caller reads the edited configuration from config and configMeshId.
	 */
	public boolean doOk(Object o) {
		mc.getMmc().setDfsEnabled(dfsCheckBox.isSelected() ? (byte)1: (byte)0);
		config = mc;
		configMeshId = currentMeshId;
		return true;
	}

	public void doCancel(Object o) {
	}
    private javax.swing.JCheckBox dfsCheckBox;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JTextArea jTextArea1;
    private int currentMeshId;
    private NmsNodeCollection nmsNodeCollection;
	private MeshwideConfig mc;
	private WrappingLabel panelComment;

	/**
	 * Standalone launcher run on the event thread; it creates a node from a fixed number before
	 * opening the dialog.
	 */
	public static void main(String args[])
	{
		EventQueue.invokeLater(new Runnable() {

			public void run() {
				new NmsNode(167774226, true);

				ConfigDialog d = new ConfigDialog(new JFrame(), true, "Enable DFS", new DfsEnablePanel(), null);
				d.setVisible(true);
			}
		});
	}


}
