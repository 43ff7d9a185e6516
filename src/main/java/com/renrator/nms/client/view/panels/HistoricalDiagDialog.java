/*
 * Lets the user pick ping or iperf and a record count, asks the server over RMI for that many
 * stored diagnostic results, and shows them in a read-only table. The constructor builds the
 * widgets. The Show button runs showButtonActionPerformed, which checks the count, maps the combo
 * choice to a chart type and calls queryDiagDb. Its result, or null if the call failed, goes to
 * showResults, which turns the per-column lists into table rows.
 */
package com.renrator.nms.client.view.panels;

import com.renrator.nms.client.util.Utils;
import com.renrator.nms.rmi.NmsRmiUtil;
import com.renrator.nms.util.Debug;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;

/**
 * Dialog showing the diagnostic results (ping or iperf tests) the server stored in its
 * database: the latest records of the chosen kind, one row per test.
 */
public class HistoricalDiagDialog extends JDialog {

    /** Chart types understood by the server's diagnostic query. */
    private static final int PING_RESULTS = 0;
    /**
     * Combo index 1 maps to this value; every other index maps to PING_RESULTS.
     */
    private static final int IPERF_RESULTS = 1;
    /**
     * Result key that showResults moves to the first table column when it is present.
     */
    private static final String DATE_TIME_COLUMN = "dateTime";

    /**
     * initComponents must run before pack so pack can size the dialog from the components.
     * setLocationRelativeTo comes last so it centres the final size over the parent.
     */
    public HistoricalDiagDialog(Frame parent, boolean modal) {
        super(parent, Utils.getBundleString("View_Historical_Diagnostic_Data"), modal);
        initComponents();
        pack();
        setLocationRelativeTo(parent);
    }

    private void initComponents() {
        // Closing the window releases the dialog just as the Close button does.
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);

        JPanel queryPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        queryPanel.add(new JLabel(Utils.getBundleString("Test_Type")));
        typeComboBox = new JComboBox(new String[] { Utils.getBundleString("Ping"), Utils.getBundleString("Iperf") });
        queryPanel.add(typeComboBox);
        queryPanel.add(new JLabel(Utils.getBundleString("Number_of_Records")));
        recordsTextField = new JTextField("100", 6);
        queryPanel.add(recordsTextField);
        showButton = new JButton(Utils.getBundleString("Show"));
        showButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                showButtonActionPerformed();
            }
        });
        queryPanel.add(showButton);
        getContentPane().add(queryPanel, BorderLayout.NORTH);

        // Rows are display-only: every cell reports itself as not editable.
        resultTableModel = new DefaultTableModel() {
            public boolean isCellEditable(int row, int column) {
                return false;
            }
        };
        JScrollPane scrollPane = new JScrollPane(new JTable(resultTableModel));
        scrollPane.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        scrollPane.setPreferredSize(new java.awt.Dimension(800, 400));
        getContentPane().add(scrollPane, BorderLayout.CENTER);

        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        closeButton = new JButton(Utils.getBundleString("Close"));
        closeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                dispose();
            }
        });
        buttonPanel.add(closeButton);
        getContentPane().add(buttonPanel, BorderLayout.SOUTH);
    }

    private void showButtonActionPerformed() {
        int numRecords;
        try {
            // Surrounding spaces are trimmed, so " 50 " gives 50. An empty or non-numeric entry
            // shows an error and returns without querying. Zero or negative values are not
            // rejected here and are passed on unchanged.
            numRecords = Integer.parseInt(recordsTextField.getText().trim());
        } catch (NumberFormatException e) {
            JOptionPane.showMessageDialog(this, Utils.getBundleString("Number_of_Records") + " " + Utils.getBundleString("is_invalid."),
                    Utils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
            return;
        }
        int chartType = (typeComboBox.getSelectedIndex() == 1) ? IPERF_RESULTS : PING_RESULTS;
        HashMap<String, ArrayList<Object>> results = null;
        try {
            // Any failure in the lookup or the call is only logged and leaves results null, so
            // showResults still runs: it clears the table and shows the no-records message.
            results = NmsRmiUtil.getRmiRemoteObject().queryDiagDb(chartType, numRecords);
        } catch (Exception e) {
            Debug.error(e);
        }
        showResults(results);
    }

    /**
     * The results come as one list per column; the time column is shown first.
     */
    private void showResults(HashMap<String, ArrayList<Object>> results) {
        ArrayList<String> columns = new ArrayList<String>();
        if (results != null) {
            columns.addAll(results.keySet());
        }
        // Columns are sorted by name, then dateTime is moved to the front. For example, keys {max,
        // dateTime, avg} sort to [avg, dateTime, max] and end as [dateTime, avg, max].
        Collections.sort(columns);
        if (columns.remove(DATE_TIME_COLUMN)) {
            columns.add(0, DATE_TIME_COLUMN);
        }
        // Columns can be non-empty only when results is non-null. The row count comes from the
        // first column's list, so longer lists are cut to that length and shorter lists leave null
        // cells.
        int rowCount = columns.isEmpty() ? 0 : results.get(columns.get(0)).size();
        Object[][] data = new Object[rowCount][columns.size()];
        for (int c = 0; c < columns.size(); c++) {
            ArrayList<Object> values = results.get(columns.get(c));
            for (int r = 0; r < rowCount && r < values.size(); r++) {
                data[r][c] = values.get(r);
            }
        }
        // Replaces both the rows and the column headers in one step.
        resultTableModel.setDataVector(data, columns.toArray());
        if (rowCount == 0) {
            JOptionPane.showMessageDialog(this, Utils.getBundleString("No_records_found."),
                    Utils.getBundleString("View_Historical_Diagnostic_Data"), JOptionPane.INFORMATION_MESSAGE);
        }
    }

    private JComboBox typeComboBox;
    private JTextField recordsTextField;
    private JButton showButton;
    private JButton closeButton;
    private DefaultTableModel resultTableModel;
}
