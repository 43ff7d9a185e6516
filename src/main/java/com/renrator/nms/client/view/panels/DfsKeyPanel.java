/*
 * Shows the DFS agreement, an acceptance checkbox and a key field for the current mesh. The
 * constructor loads the head node's mesh-wide configuration with the same fallback as
 * DfsEnablePanel and builds the form. The agreement button opens the bundled HTML agreement in a
 * modal dialog and, once that closes, enables the acceptance checkbox unless dfsEnabled is set.
 * Ticking the checkbox makes the key field editable, and doOk accepts without reading the form.
 */
package com.renrator.nms.client.view.panels;

import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.NmsView;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.model.NmsNodeCollection;
import com.renrator.nms.tlv.MeshwideConfig;
import com.renrator.nms.util.Debug;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Frame;
import java.io.IOException;
import java.net.URL;

import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class DfsKeyPanel extends AbstractConfigPanel {
	
	/**
	 * Key length in characters; the key field is also sized to 32 columns.
	 */
	final private int DFS_KEY_LENGTH = 32;
	private String iv = "fedcba9876543210";
	private String passPhrase = "PASSPHRASE_PLACEHOLDER";
	boolean dfsEnabled=false;

	
	/**
	 * Any failure while reading the current mesh leaves a null collection and an empty
	 * MeshwideConfig, so the panel still opens.
	 */
	public DfsKeyPanel() {
		try {
			currentMeshId = NmsView.getInstance().getCurrentMeshId();
			nmsNodeCollection = RenratorNMS.getRemoteNmsCollection(currentMeshId);
			mc = nmsNodeCollection.getHeadMeshConfig();
		} catch (Exception e) {
			nmsNodeCollection = null;
			mc = new MeshwideConfig();
		}
		initComponents();
		initData();
	}
	
    private void initComponents() {
        dfsDescriptionLabel = new javax.swing.JLabel();
        eulaButtonPanel = new javax.swing.JPanel();
        dfsButton = new javax.swing.JButton();
        dfsCheckBox = new javax.swing.JCheckBox();
        jPanel3 = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        dfsTextField = new javax.swing.JTextField();

        setBorder(javax.swing.BorderFactory.createEmptyBorder(20, 20, 20, 20));
        setLayout(new java.awt.BorderLayout());

        dfsDescriptionLabel.setFont(new java.awt.Font("Dialog", 0, 10));
        dfsDescriptionLabel.setText("<html>"+Utils.getBundleString("Please_read_the_Dynamic_Frequency_Selection_Agreement_(DFS)_carefully_before_using_the_feature.")+" <br> "
        		+ Utils.getBundleString("This_Dynamic_Frequency_Selection_Agreement_sets_forth_the_terms_and_conditions_controlling_your_right_to_use_and_the_manner_of_your_use_of_the_DFS_feature.")+" <br> "
        		+ Utils.getBundleString("DFS_activation_will_not_be_permitted_until_you_have_agreed_to_the_DFS_terms_by_checking_the_checkbox_below.")
        		+"</html>");
        add(dfsDescriptionLabel, java.awt.BorderLayout.NORTH);

        dfsButton.setText(Utils.getBundleString("Renrator_DFS_Agreement"));
        dfsButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                dfsButtonActionPerformed(evt);
            }
        });

        eulaButtonPanel.add(dfsButton);

        dfsCheckBox.setText(Utils.getBundleString("I_accept_the_terms_of_this_DFS_agreement"));
        
        dfsCheckBox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                dfsCheckBoxActionPerformed(evt);
            }
        });

        eulaButtonPanel.add(dfsCheckBox);

        add(eulaButtonPanel, java.awt.BorderLayout.CENTER);

        jLabel1.setText(Utils.getBundleString("DFS Key_:"));
        jPanel3.add(jLabel1);

        dfsTextField.setColumns(32);
        jPanel3.add(dfsTextField);

        add(jPanel3, java.awt.BorderLayout.SOUTH);

    }

    private void dfsButtonActionPerformed(java.awt.event.ActionEvent evt) {
        JPanel privacyPolicyPanel = new JPanel();
        privacyPolicyPanel.setLayout(new BorderLayout());
        
        // define the editor pane/html viewer
        JEditorPane editorPane = new JEditorPane();
        editorPane.setEditable(false);

        // supply some content to the editor pane
        URL policyURL = null; 
        try {
        		// The agreement is loaded from the classpath; a missing resource gives null and
        		// leaves the viewer empty.
        		policyURL = getClass().getResource("/html/dfs.html");
        } catch (Exception e) {
        		Debug.error(e);
        }

        if (policyURL != null) {
            try {
                // A read failure is only logged, and the dialog still opens.
                editorPane.setPage(policyURL);
            } catch (IOException e) {
                Debug.print("Attempted to read a bad URL: " + policyURL);
            }
        }
        JScrollPane editorScrollPane = new JScrollPane(editorPane);
        editorScrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
        editorScrollPane.setPreferredSize(new Dimension(500, 300));
        editorScrollPane.setMinimumSize(new Dimension(250, 10));
        privacyPolicyPanel.add(editorScrollPane, BorderLayout.CENTER);
        Frame parent = Utils.getFrame(this);
        // The dialog is modal, so setVisible blocks until the user closes it, and the checkbox is
        // enabled only after that.
        StatusDialog d = new StatusDialog(parent, true, Utils.getBundleString("Renrator_Dynamic_Frequency_Selection_Agreement"), privacyPolicyPanel);
        d.setVisible(true);
        if (!dfsEnabled) {
                dfsCheckBox.setEnabled(true);
        }
       
    }

    private void dfsCheckBoxActionPerformed(java.awt.event.ActionEvent evt) {
        // Runs on every click, checked or unchecked, and only ever sets the field editable.
        dfsTextField.setEditable(true);
    }

	private void initData() {
	}

	public boolean doOk(Object o) {
		return true;
	}

	public void doCancel(Object o) {
	}
	
	
	/**
	 * Turns each pair of hex digits into one byte; for example, "0aff" gives {10, -1}. An odd
	 * trailing digit is ignored, and a non-hex pair throws NumberFormatException.
	 */
	private byte[] hex2byte(String str) {
		byte[] bytes = new byte[str.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] = (byte) Integer.parseInt(str.substring(2 * i, 2 * i + 2), 16);
		}

		return bytes;
	}
	
    private javax.swing.JButton dfsButton;

    private javax.swing.JCheckBox dfsCheckBox;
    private javax.swing.JLabel dfsDescriptionLabel;
    private javax.swing.JTextField dfsTextField;
    private javax.swing.JPanel eulaButtonPanel;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JPanel jPanel3;

    private int currentMeshId;
    private NmsNodeCollection nmsNodeCollection;
	private MeshwideConfig mc;
	
	/**
	 * Standalone launcher run on the event thread; it creates a node from a fixed number before
	 * opening the dialog.
	 */
	public static void main(String args[])
	{
		EventQueue.invokeLater(new Runnable() {

			public void run() {
				new NmsNode(167774226, true);
				
				ConfigDialog d = new ConfigDialog(new JFrame(), true, "Enable DFS", new DfsKeyPanel(), null);
				d.setVisible(true);
			}
		});
	}

	
}
