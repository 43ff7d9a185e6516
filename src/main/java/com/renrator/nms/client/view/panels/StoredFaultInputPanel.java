/*
 * Builds a search form for one mesh's stored faults and runs the search on demand. The constructor
 * lays out the grid, then fills the severity choices and the node choices, showing each node of
 * the mesh by a serial string derived from its IP. Search copies the choices and time bounds into
 * an FtEventLogSearchFilter and opens a StatusDialog holding a StoredFaultLogPanel for that
 * filter. OK and Cancel do nothing.
 */
package com.renrator.nms.client.view.panels;

import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.model.NmsNodeCollection;
import com.renrator.nms.tlv.FtFaultStructure;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorIpAddress;
import com.renrator.nms.util.RenratorUtil;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

/**
 * Search form for the faults the server stored for a mesh: severity, node and time range.
 * Search opens the matching faults in a stored fault log view.
 */
public class StoredFaultInputPanel extends AbstractConfigPanel {

    /**
     * 24-hour time to the minute; the labels show this same pattern so the user sees the expected
     * input.
     */
    private static final String DATE_FORMAT = "yyyy-MM-dd HH:mm";

    private int currentMeshId;
    /**
     * Goes into the filter and the dialog title, while currentMeshId selects the node collection
     * and also goes into the filter.
     */
    private int userMeshId;
    /** Node choice text to node ip. */
    private HashMap<String, Integer> nodeIpMap = new HashMap<String, Integer>();

    public StoredFaultInputPanel(int currentMeshId, int userMeshId) {
        this.currentMeshId = currentMeshId;
        this.userMeshId = userMeshId;
        // initComponents must run first, since initData adds items to the combo boxes it creates.
        initComponents();
        initData();
    }

    private void initComponents() {
        // Five rows of label and field; the last row pairs an empty label with the Search button.
        setLayout(new GridLayout(5, 2, 6, 6));
        setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));

        add(new JLabel(Utils.getBundleString("Severity")));
        severityComboBox = new JComboBox();
        add(severityComboBox);

        add(new JLabel(Utils.getBundleString("HotPort")));
        nodeComboBox = new JComboBox();
        add(nodeComboBox);

        add(new JLabel(Utils.getBundleString("From") + " (" + DATE_FORMAT + ")"));
        beginTextField = new JTextField(16);
        add(beginTextField);

        add(new JLabel(Utils.getBundleString("To") + " (" + DATE_FORMAT + ")"));
        endTextField = new JTextField(16);
        add(endTextField);

        add(new JLabel());
        searchButton = new JButton(Utils.getBundleString("Search"));
        searchButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                searchButtonActionPerformed();
            }
        });
        add(searchButton);
    }

    private void initData() {
        // The all-entry is added first to both combos, so it is the default selection.
        severityComboBox.addItem(FtFaultStructure.ALL_SEARCH_STR);
        for (String severity : FtFaultStructure.getFaultSeverityHash().values()) {
            severityComboBox.addItem(severity);
        }
        nodeComboBox.addItem(FtFaultStructure.ALL_SEARCH_STR);
        // If the fetch fails, the error is logged and the node combo keeps only the all-entry.
        try {
            NmsNodeCollection nmsNodeCollection = RenratorNMS.getRemoteNmsCollection(currentMeshId);
            for (NmsNode node : nmsNodeCollection.values()) {
                String serial = RenratorUtil.ipToSerialString(RenratorIpAddress.getIpAddressString(node.getNodeIp()));
                nodeIpMap.put(serial, node.getNodeIp());
                nodeComboBox.addItem(serial);
            }
        } catch (Exception e) {
            Debug.error(e);
        }
    }

    /**
     * An empty time field leaves that bound open (0).
     */
    private long parseTime(JTextField field) throws ParseException {
        String text = field.getText().trim();
        if (text.length() == 0) {
            return 0;
        }
        // A new SimpleDateFormat per call, in the default time zone; text that does not match the
        // pattern throws ParseException to the caller.
        return new SimpleDateFormat(DATE_FORMAT).parse(text).getTime();
    }

    private void searchButtonActionPerformed() {
        FtFaultStructure.FtEventLogSearchFilter filter = new FtFaultStructure().new FtEventLogSearchFilter();
        filter.setMeshId("" + currentMeshId);
        filter.setUserSpecifiedMeshId("" + userMeshId);
        filter.setFaultSeverity(severityComboBox.getSelectedItem().toString());
        String node = nodeComboBox.getSelectedItem().toString();
        filter.setNodeSerialNumber(node);
        // The all-entry has no map key, so no ip is set and only the serial text goes into the
        // filter.
        if (nodeIpMap.containsKey(node)) {
            filter.setNodeIpAddress(nodeIpMap.get(node));
        }
        try {
            // If either bound fails to parse, the search stops after an error dialog; the two
            // bounds are not checked against each other.
            filter.setBeginTime(parseTime(beginTextField));
            filter.setEndTime(parseTime(endTextField));
        } catch (ParseException e) {
            JOptionPane.showMessageDialog(this, Utils.getBundleString("Invalid_date_format") + ": " + DATE_FORMAT,
                    Utils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
            return;
        }
        new StatusDialog(Utils.getFrame(this), true, Utils.getBundleString("Faults_Log_For_Mesh") + " " + userMeshId,
                new StoredFaultLogPanel(filter)).setVisible(true);
    }

    /**
     * Nothing to apply: the panel only launches searches.
     */
    @Override
    public boolean doOk(Object o) {
        return true;
    }

    @Override
    public void doCancel(Object o) {
    }

    private JComboBox severityComboBox;
    private JComboBox nodeComboBox;
    private JTextField beginTextField;
    private JTextField endTextField;
    private JButton searchButton;
}
