/*
 * Dialog that lets the user pick one diagnostic test between an AP node and a CPE node and asks
 * the AP to run it over RMI. The constructor stores both nodes, builds the explanatory label and
 * the radio group, and centers the dialog on its parent. Execute maps the selected radio button to
 * a message type code and sends it, with a DiagnosticParams built from both nodes, through
 * sendMessageToApNode. The dialog closes with RET_OK only when the result reports success. Cancel,
 * Escape and the window close control all go through doClose with RET_CANCEL, and returnStatus can
 * be read afterwards.
 */
package com.renrator.nms.ap.client.view.panels;

import com.renrator.nms.ap.client.util.ApGuiUtils;
import com.renrator.nms.ap.model.ApNode;
import com.renrator.nms.client.util.WrappingLabel;
import com.renrator.nms.client.view.NmsView;
import com.renrator.nms.client.view.panels.SafeMessageDialog;
import com.renrator.nms.cpe.model.CpeNode;
import com.renrator.nms.rmi.NmsResult;
import com.renrator.nms.rmi.NmsRmiUtil;
import com.renrator.nms.util.DiagnosticParams;
import com.renrator.nms.util.RenratorUtil;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;

public class ApDiagnosticToolsDialog extends javax.swing.JDialog {
	/** A return status code - returned if Cancel button has been pressed */
	public static final int RET_CANCEL = 0;
	/** A return status code - returned if OK button has been pressed */
	public static final int RET_OK = 1;

	/**
	 * Both nodes are dereferenced to build the label text, so neither may be null. The label is
	 * created before initComponents because initComponents places it in the dialog.
	 */
	public ApDiagnosticToolsDialog(Frame parent, boolean modal, ApNode apNode, CpeNode cpeNode) {
		super(parent, modal);
		addCancelByEscapeKey();

		panelComment = new WrappingLabel("Select a diagnostic test to run between " + apNode.toString() + " and "
				+ cpeNode.getBasicCpeInfo().getCpeName() + ".  Some tests may take several minutes to run.", true, 2, 40);
		this.apNode = apNode;
		this.cpeNode = cpeNode;

		initComponents();
		initData();
		setLocationRelativeTo(parent);
		requestFocus();
	}

	/**
	 * @return the return status of this dialog - one of RET_OK or RET_CANCEL
	 */
	public int getReturnStatus() {
		// Meaningful once the dialog has closed. For a modal dialog, setVisible(true) returns only
		// then.
		return returnStatus;
	}

	/** This method is called from within the constructor to
	 * initialize the form.
	 */
	private void initComponents() {
		buttonGroup1 = new javax.swing.ButtonGroup();
		jPanel1 = new javax.swing.JPanel();
		// The label built in the constructor becomes the north component of the content panel.
		jTextArea1 = panelComment;
		jPanel2 = new javax.swing.JPanel();
		pingRadioButton = new javax.swing.JRadioButton();
		tcpIperfRadioButton = new javax.swing.JRadioButton();
		simultaneousTcpIperfRadioButton = new javax.swing.JRadioButton();
		udpIperfRadioButton = new javax.swing.JRadioButton();
		simultaneousUdpIperfRadioButton = new javax.swing.JRadioButton();
		buttonPanel = new javax.swing.JPanel();
		okButton = new javax.swing.JButton();
		cancelButton = new javax.swing.JButton();

		setTitle("Diagnostic Tests");
		addWindowListener(new java.awt.event.WindowAdapter() {
			public void windowClosing(java.awt.event.WindowEvent evt) {
				closeDialog(evt);
			}
		});

		jPanel1.setBorder(javax.swing.BorderFactory.createEmptyBorder(20, 20, 20, 20));
		jPanel1.setLayout(new java.awt.BorderLayout(0, 20));

		jPanel1.add(jTextArea1, java.awt.BorderLayout.NORTH);

		jPanel2.setLayout(new javax.swing.BoxLayout(jPanel2, javax.swing.BoxLayout.Y_AXIS));

		// All five radio buttons share buttonGroup1, so at most one is selected, and ping starts
		// selected.
		buttonGroup1.add(pingRadioButton);
		pingRadioButton.setSelected(true);
		pingRadioButton.setText(ApGuiUtils.getBundleString("Ping_Test"));
		jPanel2.add(pingRadioButton);

		buttonGroup1.add(tcpIperfRadioButton);
		tcpIperfRadioButton.setText(ApGuiUtils.getBundleString("TCP_IPerf_Test"));
		jPanel2.add(tcpIperfRadioButton);

		buttonGroup1.add(simultaneousTcpIperfRadioButton);
		simultaneousTcpIperfRadioButton.setText(ApGuiUtils.getBundleString("Bi_-_Directional_TCP_Iperf_Test_(Simultaneous)"));
		jPanel2.add(simultaneousTcpIperfRadioButton);

		buttonGroup1.add(udpIperfRadioButton);
		udpIperfRadioButton.setText(ApGuiUtils.getBundleString("UDP_Iperf_Test"));
		jPanel2.add(udpIperfRadioButton);

		buttonGroup1.add(simultaneousUdpIperfRadioButton);
		simultaneousUdpIperfRadioButton.setText(ApGuiUtils.getBundleString("Bi_-_Directional_UDP_Iperf_Test_(Simultaneous)"));
		simultaneousUdpIperfRadioButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				simultaneousUdpIperfRadioButtonActionPerformed(evt);
			}
		});

		jPanel2.add(simultaneousUdpIperfRadioButton);

		jPanel1.add(jPanel2, java.awt.BorderLayout.CENTER);

		getContentPane().add(jPanel1, java.awt.BorderLayout.CENTER);

		buttonPanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT));

		okButton.setText(ApGuiUtils.getBundleString("Execute"));
		okButton.setToolTipText("Add these settings to channel override table");
		okButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				okButtonActionPerformed(evt);
			}
		});

		buttonPanel.add(okButton);

		cancelButton.setText(ApGuiUtils.getBundleString("Cancel"));
		cancelButton.setToolTipText(ApGuiUtils.getBundleString("Abort_these_settings"));
		cancelButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				cancelButtonActionPerformed(evt);
			}
		});

		buttonPanel.add(cancelButton);

		getContentPane().add(buttonPanel, java.awt.BorderLayout.SOUTH);

		// pack sizes the dialog from its components before the constructor calls
		// setLocationRelativeTo, which needs the final size to center correctly.
		pack();
	}

	/**
	 * The first selected button in the chain decides the message type code. With the button group
	 * at most one matches, and if none does the code stays 0. For example, choosing the UDP test
	 * sends 9 and the simultaneous TCP test sends 11.
	 */
	private void okButtonActionPerformed(java.awt.event.ActionEvent evt) {
		// Message type of the selected diagnostic test
		int messageType = 0;
		if (pingRadioButton.isSelected())
			messageType = 10;
		else if (tcpIperfRadioButton.isSelected())
			messageType = 8;
		else if (udpIperfRadioButton.isSelected())
			messageType = 9;
		else if (simultaneousTcpIperfRadioButton.isSelected())
			messageType = 11;
		else if (simultaneousUdpIperfRadioButton.isSelected())
				messageType = 12;
		final Frame topFrame = NmsView.getInstance();
		NmsResult configResult = null;
		try {
			// The value from getCpeSerialInt is passed twice: as the message argument, and inside
			// DiagnosticParams together with the AP's IP address, the AP serial string and the CPE
			// serial string.
			int cpeIp = cpeNode.getBasicCpeInfo().getCpeSerialInt();
			final DiagnosticParams params = new DiagnosticParams(apNode.getApSysConfig().getMyIpAddress(),
					apNode.getApSysConfig().getApSerialNoStr(), cpeIp, cpeNode.getBasicCpeInfo().getCpeSerialStr());
			configResult = NmsRmiUtil.getRmiRemoteObject().sendMessageToApNode(apNode.getMeshId(),
					RenratorUtil.getClientId(), apNode.getSerialNo(), messageType, cpeIp, params,
					0, false);
		}
		catch (Exception e) {
			// Any exception, including one thrown while building the params, shows this error and
			// leaves configResult null, so the dialog stays open for another try.
			SafeMessageDialog.showMessageDialog(topFrame, "Failed to execute diagnostic command on HotPoint AP "
					+ apNode.toString() + ".\nAP may not be reachable.");
		}
		// A null result or a false return status keeps the dialog open with no message. Only
		// success closes it with RET_OK.
		if ((configResult != null) && (configResult.getReturnStatus()))
			doClose(RET_OK);
	}

	private void cancelButtonActionPerformed(java.awt.event.ActionEvent evt) {
		doClose(RET_CANCEL);
	}

	/** Closes the dialog */
	private void closeDialog(java.awt.event.WindowEvent evt) {
		doClose(RET_CANCEL);
	}

	private void simultaneousUdpIperfRadioButtonActionPerformed(java.awt.event.ActionEvent evt) {
	}

	private void initData() {
	}

	private void doClose(int retStatus) {
		// The status is stored before hiding, so code waiting on a modal setVisible(true) sees the
		// final value. dispose then releases the window's native resources.
		returnStatus = retStatus;
		setVisible(false);
		dispose();
	}

	// Close the dialog on a key cancel
	private void addCancelByEscapeKey() {
		// The binding sits on the root pane with WHEN_IN_FOCUSED_WINDOW, so Escape cancels
		// whichever child has focus.
		int noModifiers = 0;
		ActionListener actionListener = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				cancelButtonActionPerformed(e);
			}
		};
		KeyStroke escapeKey = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, noModifiers);
		JRootPane rootPane = this.getRootPane();
		rootPane.registerKeyboardAction(actionListener, escapeKey, JComponent.WHEN_IN_FOCUSED_WINDOW);
	}

	/**
	 * @param args the command line arguments
	 */
	public static void main(String args[]) {
		// Builds and shows the dialog on the event dispatch thread, with a fresh frame as its
		// parent.
		java.awt.EventQueue.invokeLater(new Runnable() {
			public void run() {
				new ApDiagnosticToolsDialog(new JFrame(), true, null, null).setVisible(true);
			}
		});
	}

	private javax.swing.ButtonGroup buttonGroup1;
	private javax.swing.JPanel buttonPanel;
	private javax.swing.JButton cancelButton;
	private javax.swing.JPanel jPanel1;
	private javax.swing.JPanel jPanel2;
	private javax.swing.JTextArea jTextArea1;
	private javax.swing.JButton okButton;
	private javax.swing.JRadioButton pingRadioButton;
	private javax.swing.JRadioButton simultaneousTcpIperfRadioButton;
	private javax.swing.JRadioButton simultaneousUdpIperfRadioButton;
	private javax.swing.JRadioButton tcpIperfRadioButton;
	private javax.swing.JRadioButton udpIperfRadioButton;

	/**
	 * Starts as RET_CANCEL, so closing without a successful run reports cancel.
	 */
	private int returnStatus = RET_CANCEL;
	private WrappingLabel panelComment;
	private ApNode apNode;
	private CpeNode cpeNode;
}
