/*
 * Shows the results of one diagnostic test as a table under a description label. The constructor
 * picks a ping or Iperf table model from the test type, builds the components around that model,
 * then has the table panel set its column widths and tooltips. dispose hands clean-up to the same
 * table panel. Static helpers translate the numeric test codes used by nodes and by access points
 * into this panel's test types, and turn those types into display strings.
 */
package com.renrator.nms.client.view.panels;

import com.renrator.nms.client.model.IperfResultsTableModel;
import com.renrator.nms.client.model.PingResultsTableModel;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.tableutil.RenratorJTablePanel;
import com.renrator.nms.tableutil.RenratorTableModel;
import com.renrator.nms.util.Disposable;
import com.renrator.nms.util.IperfResults;
import com.renrator.nms.util.PingResults;

public class DiagnosticResultsPanel extends javax.swing.JPanel implements Disposable {
    //test types to be used by the panel.
    public static final int IPERF_UDP = 1;
    public static final int IPERF_TCP = 2;
    public static final int PING =3;
    public static final int SIMUL_IPERF_UDP = 4;
    public static final int SIMUL_IPERF_TCP = 5;

    /** Creates new form DiagnosticResultsPanel */
    public DiagnosticResultsPanel(int testType, Object testResults) {

        // Only PING gets the ping model; every other value, including the four Iperf types and any
        // unknown value, casts testResults to IperfResults, so the caller must pass the results
        // object that matches the type.
        switch (testType) {
            case PING:
                resultsTableModel = new PingResultsTableModel((PingResults)testResults);
                break;
            default:
                resultsTableModel = new IperfResultsTableModel((IperfResults)testResults);
                break;

        }

        // The model has to be chosen before this call, because initComponents builds the table
        // panel from resultsTableModel.
        initComponents();
        // The cast always holds, since initComponents assigns a RenratorJTablePanel to
        // resultsPanel.
        castResultsPanel = (RenratorJTablePanel)resultsPanel;
	castResultsPanel.setColumnWidthAndTooltips();
    }


    private void initComponents() {//GEN-BEGIN:initComponents
        jPanel1 = new javax.swing.JPanel();
        descriptionLabel = new javax.swing.JLabel();
        // Built on the model already picked in the constructor.
        resultsPanel  = new RenratorJTablePanel(resultsTableModel);

        setBorder(javax.swing.BorderFactory.createEmptyBorder(20, 20, 20, 20));
        setLayout(new java.awt.BorderLayout());

        descriptionLabel.setText(descriptionString);
        jPanel1.add(descriptionLabel);


        add(jPanel1, java.awt.BorderLayout.NORTH);

	// Under BorderLayout the CENTER component is stretched to fill whatever space the label row
	// leaves, so this size matters mainly when an enclosing window is packed.
	resultsPanel.setPreferredSize(new java.awt.Dimension(700, 117));
        add(resultsPanel, java.awt.BorderLayout.CENTER);

        
    }//GEN-END:initComponents

    //to clean up our jtable events
    public void dispose() {
        // Hands clean-up to the table panel; call it once the panel is no longer shown.
        castResultsPanel.dispose();
    }

    //
    // Translate nmsNode test type to diagnostic test type
    //
    public static int getDiagTypeFromNmsType(int nmsTestType) {
        // Node codes not listed here fall through to PING; for example 106 returns IPERF_TCP (2),
        // and 0 returns PING (3).
        switch (nmsTestType) {
            case 107:
                return IPERF_UDP;
            case 106:
                return IPERF_TCP;
            case 109:
                return SIMUL_IPERF_UDP;
            case 108:
                return SIMUL_IPERF_TCP;
            default:
                return PING;
	}
    }

    //
    // Translate AP test type to diagnostic test type
    //
    public static int getDiagTypeFromApType(int apTestType) {
        // Same translation for access point codes, which differ from the node codes for the same
        // test: UDP Iperf is 22 here and 107 in getDiagTypeFromNmsType. Anything unlisted maps to
        // PING.
        switch (apTestType) {
            case 22:
                return IPERF_UDP;
            case 21:
                return IPERF_TCP;
            case 25:
                return SIMUL_IPERF_UDP;
            case 24:
                return SIMUL_IPERF_TCP;
            default:
                return PING;
	}
    }

    //
    // Get display string from diag test type
    //
    public static String getDisplayFromDiagTest(int testType) {
        // Any value outside the five test types returns null, so callers must handle a null
        // display string.
        switch (testType) {
            case (IPERF_UDP):
                return "UDP Iperf Test";
            case (IPERF_TCP):
                return "TCP Iperf Test";
            case (SIMUL_IPERF_UDP):
                return "Simultaneous UDP Iperf Test";
            case (SIMUL_IPERF_TCP):
                return "Simultaneous TCP Iperf Test";
            case (PING):
                return "Ping Test";
            default:
                return null;
	}
    }

    /**
     * Builds a modal StatusDialog around a results panel on the Swing event thread.
     */
    public static void main(String args[]) {
        java.awt.EventQueue.invokeLater(new Runnable() {

            public void run() {
                NmsNode node = new NmsNode(167774226, true);
                StatusDialog dialog = new StatusDialog(new javax.swing.JFrame(), true, "Node Statistics", new DiagnosticResultsPanel(0, null));
                dialog.setVisible(true);
            }
        });
    }


    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JLabel descriptionLabel;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel resultsPanel;
    // End of variables declaration//GEN-END:variables

    private String descriptionString;
    /**
     * Refers to the same object as resultsPanel, but with its concrete type so that dispose and
     * the column setup can reach the table panel's own methods.
     */
    private RenratorJTablePanel castResultsPanel;
    /**
     * Assigned in the constructor before initComponents and shared with the table panel that
     * displays it.
     */
    private RenratorTableModel  resultsTableModel;

}
