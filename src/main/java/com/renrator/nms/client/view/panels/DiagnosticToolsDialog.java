/*
 * Lets the user pick one diagnostic test to run from a start node toward an end node, then sends
 * that request to the start node over RMI. The constructor stores both nodes, builds the prompt
 * and the radio buttons, and routes Escape, window closing and Cancel through the same cancel
 * path. Execute maps the selected button to a message type and sends it together with the end
 * node's address. The dialog closes with RET_OK only when the remote call returns a result that
 * reports success; otherwise it stays open. Callers read getReturnStatus once the dialog has been
 * hidden.
 */
package com.renrator.nms.client.view.panels;

import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.util.WrappingLabel;
import com.renrator.nms.client.view.NmsView;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.rmi.NmsResult;
import com.renrator.nms.rmi.NmsRmiUtil;
import com.renrator.nms.util.RenratorUtil;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;

/*
 * Initiates the node diagnostic test from client.
 * Supported: Ping, UDP and TCP Iperf, and Simultaneous Bidirectional UDP and TCP Iperf tests
 */
public class DiagnosticToolsDialog extends javax.swing.JDialog {

    /**
     * Codes reported by getReturnStatus; RET_CANCEL is also the starting value.
     */
    public static final int RET_CANCEL = 0;
    public static final int RET_OK = 1;
    private ButtonGroup buttonGroup1;
    private JTextArea jTextArea1;
    private JRadioButton pingRadioButton, udpIperfRadioButton, tcpIperfRadioButton, simultaneousUdpIperfRadioButton, simultaneousTcpIperfRadioButton;
    private JButton cancelButton, okButton;
    private JPanel buttonPanel, jPanel1, jPanel2;

    /**
     * @param parent Main View frame
     * @param modal whether the dialog is modal
     * @param startpoint Start node for the diagnostic test
     * @param endpoint End node to target
     */
    public DiagnosticToolsDialog(java.awt.Frame parent, boolean modal, NmsNode startpoint, NmsNode endpoint) {
        super(parent, modal);

        addCancelByEscapeKey();

        // Both nodes have toString called on them here, so neither may be null.
        panelComment = new WrappingLabel("Select a diagnostic test to run between " 
                + startpoint.toString() + " and " + endpoint.toString() + ".  Some tests may take several minutes to run.", true, 3, 40);
        this.startNode = startpoint;
        this.endNode = endpoint;

        // initComponents places panelComment in the layout, so the label must exist before this
        // call.
        initComponents();
        initData();
        setLocationRelativeTo(parent);
        requestFocus();
    }

    /**
     * Reads RET_OK only after a successful Execute. For a modal dialog, setVisible(true) blocks
     * until doClose hides it, so the value is final by the time the caller continues.
     */
    public int getReturnStatus() {
        return returnStatus;
    }

    private void initComponents() {
        buttonGroup1 = new ButtonGroup();
        jPanel1 = new JPanel();
        jTextArea1 = panelComment;
        jPanel2 = new JPanel();
        pingRadioButton = new JRadioButton();
        tcpIperfRadioButton = new JRadioButton();
        simultaneousTcpIperfRadioButton = new JRadioButton();
        udpIperfRadioButton = new JRadioButton();
        simultaneousUdpIperfRadioButton = new JRadioButton();
        buttonPanel = new JPanel();
        okButton = new JButton();
        cancelButton = new JButton();

        setTitle("Diagnostic Tools");
        // Closing through the window frame counts as a cancel.
        addWindowListener(new java.awt.event.WindowAdapter() {

            public void windowClosing(java.awt.event.WindowEvent evt) {
                closeDialog(evt);
            }
        });

        jPanel1.setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));
        jPanel1.setLayout(new BorderLayout(0, 20));

        jPanel1.add(jTextArea1, java.awt.BorderLayout.NORTH);

        jPanel2.setLayout(new BoxLayout(jPanel2, BoxLayout.Y_AXIS));

        // All five buttons share one ButtonGroup, so picking one clears the others, and Ping is
        // preselected so a test is chosen from the start.
        buttonGroup1.add(pingRadioButton);
        pingRadioButton.setSelected(true);
        pingRadioButton.setText(Utils.getBundleString("Ping_Test"));
        jPanel2.add(pingRadioButton);

        buttonGroup1.add(tcpIperfRadioButton);
        tcpIperfRadioButton.setText(Utils.getBundleString("TCP_IPerf_Test"));
        jPanel2.add(tcpIperfRadioButton);

        buttonGroup1.add(simultaneousTcpIperfRadioButton);
        simultaneousTcpIperfRadioButton.setText(Utils.getBundleString("Bi_-_Directional_TCP_Iperf_Test_(Simultaneous)"));
        jPanel2.add(simultaneousTcpIperfRadioButton);

        buttonGroup1.add(udpIperfRadioButton);
        udpIperfRadioButton.setText(Utils.getBundleString("UDP_Iperf_Test"));
        jPanel2.add(udpIperfRadioButton);

        buttonGroup1.add(simultaneousUdpIperfRadioButton);
        simultaneousUdpIperfRadioButton.setText(Utils.getBundleString("Bi_-_Directional_UDP_Iperf_Test_(Simultaneous)"));
        simultaneousUdpIperfRadioButton.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                simultaneousUdpIperfRadioButtonActionPerformed(evt);
            }
        });

        jPanel2.add(simultaneousUdpIperfRadioButton);

        jPanel1.add(jPanel2, BorderLayout.CENTER);

        getContentPane().add(jPanel1, BorderLayout.CENTER);

        buttonPanel.setLayout(new java.awt.FlowLayout(FlowLayout.RIGHT));

        okButton.setText(Utils.getBundleString("Execute"));
        okButton.setToolTipText("Add these settings to channel override table");
        okButton.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                okButtonActionPerformed(evt);
            }
        });

        buttonPanel.add(okButton);

        cancelButton.setText(Utils.getBundleString("Cancel"));
        cancelButton.setToolTipText(Utils.getBundleString("Abort_these_settings"));
        cancelButton.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                cancelButtonActionPerformed(evt);
            }
        });

        buttonPanel.add(cancelButton);

        getContentPane().add(buttonPanel, java.awt.BorderLayout.SOUTH);

        // Sizes the dialog to the preferred sizes of its contents, so it has to run after every
        // component has been added.
        pack();
    }

    /**
     * The selected button picks the message code sent to the node: Ping 25, TCP 23, UDP 24,
     * simultaneous TCP 26, simultaneous UDP 27. For example, choosing UDP Iperf sends 24. These
     * codes are separate from the test types in DiagnosticResultsPanel.
     */
    private void okButtonActionPerformed(ActionEvent evt) {
        // send the command to node
	int messageType = 0;
	if (pingRadioButton.isSelected()) {
            messageType = 25;
        } else if (tcpIperfRadioButton.isSelected()) {
            messageType = 23;
        } else if (udpIperfRadioButton.isSelected()) {
            messageType = 24;
        } else if (simultaneousTcpIperfRadioButton.isSelected()) {
            messageType = 26;
        } else if (simultaneousUdpIperfRadioButton.isSelected()) {
            messageType = 27;
        } 

        // The main view frame serves as the parent of the error message.
        Frame topFrame = NmsView.getInstance();
        NmsResult configResult = null;
        // The request is addressed to the start node by its mesh ID and IP, together with this
        // client's ID, and carries the end node's address as an Integer argument. Any exception
        // from the lookup or from the call falls into the catch below.
        try {
	    // send the end node ip address
            configResult = NmsRmiUtil.getRmiRemoteObject().sendMessageToNode(startNode.getMeshId(),
		    RenratorUtil.getClientId(), startNode.getNodeIp(), messageType, Integer.valueOf(endNode.getNodeIp()), null, 0, false);

        } catch (Exception e) {
            // After a failure configResult stays null, so the dialog remains open and the user can
            // try again.
            SafeMessageDialog.showMessageDialog(topFrame, "Failed to execute diagnostic command on node "
                    + startNode.toString() + ".\nPlease try again later.");
        }

        // A null result, or one whose status is false, leaves the dialog open without any message.
        if ((configResult != null) && configResult.getReturnStatus()) {
            doClose(RET_OK);
        }
    }

    private void cancelButtonActionPerformed(ActionEvent evt) {
        doClose(RET_CANCEL);
    }

    private void closeDialog(java.awt.event.WindowEvent evt) {
        doClose(RET_CANCEL);
    }

    private void simultaneousUdpIperfRadioButtonActionPerformed(java.awt.event.ActionEvent evt) {
    }

    private void initData() {
    }

    /**
     * The status is stored before hiding, so a caller blocked in a modal setVisible sees it as
     * soon as that call returns; dispose then releases the window's native resources.
     */
    private void doClose(int retStatus) {
        returnStatus = retStatus;
        setVisible(false);
        dispose();
    }

    private void addCancelByEscapeKey() {
        // A modifier mask of 0 binds the plain Escape key, without Shift, Ctrl or Alt.
        int noModifiers = 0;
        javax.swing.Action escapeAction = new javax.swing.AbstractAction() {

            public void actionPerformed(ActionEvent evt) {
                cancelButtonActionPerformed(evt);
            }
        };

        javax.swing.KeyStroke escapeKey = javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_ESCAPE, noModifiers);
        javax.swing.JRootPane rootPane = getRootPane();

        // WHEN_IN_FOCUSED_WINDOW makes Escape fire no matter which child component has the focus.
        rootPane.registerKeyboardAction(escapeAction, escapeKey, javax.swing.JComponent.WHEN_IN_FOCUSED_WINDOW);
    }

    /**
     * Opens the dialog on the Swing event thread.
     */
    public static void main(final String args[]) {
        java.awt.EventQueue.invokeLater(new Runnable() {

            public void run() {
                DiagnosticToolsDialog dialog = new DiagnosticToolsDialog(new javax.swing.JFrame(), true, null, null);

                dialog.setVisible(true);
            }
        });
    }

    // Variables declaration - do not modify
    private int returnStatus = RET_CANCEL;
    private WrappingLabel panelComment;
    private NmsNode startNode;
    private NmsNode endNode;
}
