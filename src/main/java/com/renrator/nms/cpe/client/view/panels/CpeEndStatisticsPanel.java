/*
 * Shows a Swing panel that sends a statistics request to each CPE node in a caller-supplied list
 * over RMI and holds two auto-refreshing tables whose models are built from that same list. The
 * constructor creates the models, lays out the widgets, then configures the two table panels and
 * puts input filters on the interval and duration fields. Pressing Start checks that both fields
 * are non-blank and then sends one message per non-null node, carrying the parsed interval and
 * duration. Failures are logged and shown in dialogs. dispose releases the two table panels that
 * the constructor casts and stores.
 */
package com.renrator.nms.cpe.client.view.panels;

import com.renrator.nms.client.view.NmsView;
import com.renrator.nms.client.view.panels.SafeMessageDialog;
import com.renrator.nms.cpe.client.model.CpeEndStatisticsTableModel;
import com.renrator.nms.cpe.client.model.CpeNeighbourApStatisticsTableModel;
import com.renrator.nms.cpe.client.util.CpeGuiUtils;
import com.renrator.nms.cpe.client.util.NmsCpeLogManager;
import com.renrator.nms.cpe.model.CpeNode;
import com.renrator.nms.cpe.util.CpeResult;
import com.renrator.nms.rmi.NmsRmiUtil;
import com.renrator.nms.tableutil.RenratorJTablePanel;
import com.renrator.nms.util.Disposable;
import com.renrator.nms.util.DocumentSizeFilter;
import com.renrator.nms.util.RenratorUtil;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.text.AbstractDocument;

public class CpeEndStatisticsPanel extends javax.swing.JPanel implements Disposable {

    private JPanel cpeLabelPanel1;
    private JPanel cpeLabelPanel2;
    private JLabel cpeStatLabel;
    private JPanel cpeStatPanel;
    private JLabel durataionLabel;
    private JTextField durationTextField;
    private JLabel durationTimeLabel;
    private JPanel inputPanel;
    private JLabel intervalLabel;
    private JTextField intervalTextField;
    private JLabel intervalTimeLabel;
    private JPanel jPanel1;
    private JPanel jPanel3;
    private JPanel jPanel4;
    private JLabel neighbourApLabel;
    private JPanel neighbourApPanel;
    private JButton startButton;
    private JPanel statsPanel;
    private RenratorJTablePanel castCpeEndStatsPanel;
    private RenratorJTablePanel castCpeNeighbourApPanel;
    private CpeEndStatisticsTableModel cpeEndStatsTableModel;
    private CpeNeighbourApStatisticsTableModel cpeNeighbourApTableModel;
    /**
     * The constructor always replaces this initial empty list with the caller's list. If the
     * caller passes null, pressing Start throws on size() and the exception is only logged.
     */
    ArrayList<CpeNode> cpeNodeArray = new ArrayList<CpeNode>();

    /**
     * The same list reference is given to both models and is read again on every Start press, so
     * later changes to the list change which nodes are contacted.
     */
    public CpeEndStatisticsPanel(ArrayList<CpeNode> cpeNodeArray) {
        this.cpeNodeArray=cpeNodeArray;
        // Both models must exist before initComponents, which passes them to the
        // RenratorJTablePanel constructors.
        cpeEndStatsTableModel = new CpeEndStatisticsTableModel(cpeNodeArray);
        cpeNeighbourApTableModel = new CpeNeighbourApStatisticsTableModel(cpeNodeArray);
        initComponents();
        // The cast is only valid after initComponents has created cpeStatPanel as a
        // RenratorJTablePanel.
        castCpeEndStatsPanel = (RenratorJTablePanel) cpeStatPanel;
        castCpeEndStatsPanel.setColumnWidthAndTooltips();
        castCpeEndStatsPanel.setAutoRefresh(true);
        castCpeEndStatsPanel.getTable().setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
        castCpeNeighbourApPanel=(RenratorJTablePanel) neighbourApPanel;
        castCpeNeighbourApPanel.setColumnWidthAndTooltips();
        castCpeNeighbourApPanel.setAutoRefresh(true);
        castCpeNeighbourApPanel.getTable().setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
        addValidation();
        // Selecting the default text lets the first keystroke replace it.
        intervalTextField.selectAll();
        intervalTextField.setRequestFocusEnabled(true);
    }
    private void initComponents() {

        statsPanel = new JPanel();
        cpeLabelPanel1 = new JPanel();
        cpeStatLabel = new JLabel();
        cpeStatPanel = new RenratorJTablePanel(cpeEndStatsTableModel);
        cpeLabelPanel2 = new JPanel();
        neighbourApLabel = new JLabel();
        neighbourApPanel=new RenratorJTablePanel(cpeNeighbourApTableModel);
        inputPanel = new JPanel();
        jPanel3 = new JPanel();
        intervalLabel = new JLabel();
        intervalTextField = new JTextField();
        intervalTimeLabel = new JLabel();
        jPanel4 = new JPanel();
        durataionLabel = new JLabel();
        durationTextField = new JTextField();
        durationTimeLabel = new JLabel();
        jPanel1 = new JPanel();
        startButton = new JButton();

        // The 10 pixel vertical gap separates the table area in the centre from the input panel in
        // the south.
        setLayout(new java.awt.BorderLayout(0, 10));

        setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));
        setPreferredSize(new java.awt.Dimension(900, 400));

        statsPanel.setLayout(new BoxLayout(statsPanel, BoxLayout.Y_AXIS));

        cpeStatLabel.setText(CpeGuiUtils.getBundleString("CPE_Statistics"));
        cpeLabelPanel1.add(cpeStatLabel);

        statsPanel.add(cpeLabelPanel1);

        // Both tables get the same 700 by 85 preferred height and are stacked in a vertical
        // BoxLayout under their labels.
        cpeStatPanel.setPreferredSize(new java.awt.Dimension(700, 85));
        statsPanel.add(cpeStatPanel);

        neighbourApLabel.setText(CpeGuiUtils.getBundleString("Neighbour_AP_Statistics"));
        cpeLabelPanel2.add(neighbourApLabel);

        statsPanel.add(cpeLabelPanel2);

        neighbourApPanel.setPreferredSize(new java.awt.Dimension(700, 85));
        statsPanel.add(neighbourApPanel);

        add(statsPanel, BorderLayout.CENTER);

        inputPanel.setLayout(new GridBagLayout());

        inputPanel.setBorder(BorderFactory.createTitledBorder(CpeGuiUtils.getBundleString("Time_Period")));

        intervalLabel.setText(CpeGuiUtils.getBundleString("Interval_:"));
        jPanel3.add(intervalLabel);

        intervalTextField.setColumns(5);
        // These defaults, 5 for interval and 60 for duration, are what gets sent if the user
        // presses Start without editing either field.
        intervalTextField.setText("5");
        intervalTextField.setToolTipText("");
        jPanel3.add(intervalTextField);

        intervalTimeLabel.setText(CpeGuiUtils.getBundleString("(Seconds)"));
        jPanel3.add(intervalTimeLabel);

        // gridx and gridy are left at RELATIVE, so the interval group takes the first cell, to the
        // left of the duration group at column 1, row 0.
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        inputPanel.add(jPanel3, gridBagConstraints);

        durataionLabel.setText(CpeGuiUtils.getBundleString("Duration_:"));
        jPanel4.add(durataionLabel);

        durationTextField.setColumns(5);
        durationTextField.setText("60");
        jPanel4.add(durationTextField);

        durationTimeLabel.setText(CpeGuiUtils.getBundleString("(Seconds)"));
        jPanel4.add(durationTimeLabel);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        inputPanel.add(jPanel4, gridBagConstraints);

        startButton.setText(CpeGuiUtils.getBundleString("Start"));
        startButton.addActionListener(new java.awt.event.ActionListener() {
        	@Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                startButtonActionPerformed(evt);
            }
        });
        jPanel1.add(startButton);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        // REMAINDER makes the button row span both columns, which centres Start under the two
        // input groups.
        gridBagConstraints.gridwidth = java.awt.GridBagConstraints.REMAINDER;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        inputPanel.add(jPanel1, gridBagConstraints);

        add(inputPanel, BorderLayout.SOUTH);
    }

    private void startButtonActionPerformed(ActionEvent evt) {
        try {
        	// Never changed, so every request is sent with a delay of 0.
        	int delay=0;
            String timeInterval = intervalTextField.getText();
            String duration = durationTextField.getText();
            // trim means a field holding only spaces counts as empty. The dialog then appears and
            // the method returns before any node is contacted.
            if (timeInterval.equals(null) || timeInterval.trim().equals("")) {
                JOptionPane.showMessageDialog(this, CpeGuiUtils.getBundleString("Interval_cannot_be_empty"), CpeGuiUtils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
                return;
            } else if (duration.equals(null) || duration.trim().equals("")) {
                JOptionPane.showMessageDialog(this, CpeGuiUtils.getBundleString("Duration_cannot_be_empty"), CpeGuiUtils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
                return;
            }//Calling the rmi method
    		CpeResult cpeResult = null;
    		// Remote failures are shown over the main frame, while input errors use this panel as
    		// their parent.
    		Frame topFrame = NmsView.getInstance();
        
			// The text is parsed inside the loop for every node. A value too large for an int,
			// such as 9999999999, throws on the first node and is reported in an input error
			// dialog. A failed remote call is reported and the remaining nodes are still sent.
			for (int i=0 ; i < cpeNodeArray.size(); i++){
				CpeNode cpeNode = cpeNodeArray.get(i);
				// Null entries in the list are skipped without any message.
				if (cpeNode != null) {
		            int cpeSerial = cpeNode.getCpeSerial();
					// message type 2 requests statistics
					try {
						// Both parseInt calls run before sendMessageToCpeNode is invoked, so bad
						// input stops the loop before any message leaves for that node.
						cpeResult = NmsRmiUtil.getRmiRemoteObject().sendMessageToCpeNode(RenratorUtil.getClientId(),cpeSerial,2,Integer.parseInt(timeInterval),Integer.parseInt(duration),delay,false);
					} catch (NumberFormatException nfe) {
						NmsCpeLogManager.error(nfe);
						JOptionPane.showMessageDialog(this, "Invalid interval or duration: " + nfe.getMessage(), CpeGuiUtils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
						// Returning ends the whole loop, because every later node would fail the
						// same parse.
						return;
					} catch (Exception nodeEx) {
						NmsCpeLogManager.error(nodeEx);
						SafeMessageDialog.showMessageDialog(topFrame, "Failed to get statistics: " + nodeEx.getMessage());
						// continue skips the status check below, since cpeResult would still hold
						// the previous node's result and would report that node's failure a second
						// time.
						continue;
					}
					// A null result is treated as nothing to report.
					if (cpeResult != null) {
		                // Each failing node gets its own dialog, so three failing nodes produce
		                // three dialogs in turn.
		                if(!cpeResult.getReturnStatus()) {
		                	SafeMessageDialog.showMessageDialog(topFrame, "Failed to get statistics: "+cpeResult.getReturnMessage());
		                }
		            }
		        }
			}
        } catch (Exception ex) {
            // Anything not caught per node, such as an exception while reading the fields or
            // looping over the list, is logged only and the user sees no dialog.
            NmsCpeLogManager.error(ex);
        }
    }

    private void addValidation() {
        // The cast holds for a default JTextField, whose document extends AbstractDocument.
        AbstractDocument doc = (AbstractDocument) intervalTextField.getDocument();
        // Interval and duration get the same filter settings, a limit of 10 and the pattern
        // [0-9]+, so both fields follow one input rule.
        doc.setDocumentFilter(new DocumentSizeFilter(10, "[0-9]+"));
        AbstractDocument doc2 = (AbstractDocument) durationTextField.getDocument();
        doc2.setDocumentFilter(new DocumentSizeFilter(10, "[0-9]+"));
    }

    public void dispose() {
        // Both fields are set only after initComponents in the constructor, so dispose relies on
        // the constructor having completed.
        castCpeEndStatsPanel.dispose();
        castCpeNeighbourApPanel.dispose();
    }
}
