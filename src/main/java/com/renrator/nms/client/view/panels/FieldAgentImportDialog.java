/*
 * Shows the field-agent licence state and imports a new licence file. The constructor fetches the
 * current licence over RMI and fills three table models (management serials, N mode serial/key
 * pairs, dual radio serial/key pairs). It does this before building the widgets, because the
 * widgets take those models. Import reads the chosen file, checks its expiry and its system id
 * against this machine, sends it to the server, then refreshes the same models and the expiry
 * labels. A network path asks a licence server at the entered IP for an authorisation instead.
 */
package com.renrator.nms.client.view.panels;

import com.renrator.nms.client.model.HotPortTableModel;
import com.renrator.nms.client.util.RenratorIpAddressPanel;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.license.FieldAgentAuthInfo;
import com.renrator.nms.rmi.INmsConfigRemote;
import com.renrator.nms.rmi.INmsLicenseRemote;
import com.renrator.nms.rmi.NmsRmiUtil;
import com.renrator.nms.tableutil.RenratorJTablePanel;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.NmsLogManager;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class FieldAgentImportDialog extends javax.swing.JPanel {

    /**
     * Static, so every instance shares it; each constructor call overwrites it with the server's
     * current licence, and initData reads it for the expiry labels.
     */
    private static FieldAgentAuthInfo fai;
    /**
     * Backs the management table; it is created on the first updateCurrentAuthorizedList call and
     * refilled in place on later calls, so the panel built from it stays bound to the same model.
     */
    private HotPortTableModel hotPortTableModel;
    private HotPortTableModel nModeHotPortTableModel;
    private HotPortTableModel dualRadioHotPortTableModel;
    private RenratorJTablePanel hotportJTablePanel;
    private JLabel fileLabel;
    private JFileChooser fileChooser;
    private File localFile;

    /**
     * If the RMI fetch or the table fill throws, the exception is swallowed and the models stay
     * null when initComponents hands them to the table panels.
     */
    public FieldAgentImportDialog() {
        try {
            fai = NmsRmiUtil.getRmiRemoteObject().getRemoteFieldAgentAuthInfo();
            updateCurrentAuthorizedList(fai);
        } catch (Exception e) {
        }
        // Must follow the model setup above, since initComponents passes hotPortTableModel and the
        // other two models straight into the RenratorJTablePanel constructors.
        initComponents();
        initData();
    }

    /**
     * Sets the start state after the widgets exist: the local option is selected but its row is
     * hidden, the network widgets are hidden, and the expiry labels show the fetched licence or
     * "N/A".
     */
    void initData() {
        localOptionPanel.setVisible(false);
        localRadioButton.setSelected(true);
        enableDisableNetworkComponents(false);
        updateExpiryDate(fai);
    }

    /**
     * Fills the three expiry labels. A date before the current moment is shown with an "Expired !!
     * since" prefix; for example, a date one day in the past reads "Expired !! since " followed by
     * that date's toString(). The N mode and dual radio dates may be null and then show "N/A", and
     * a null licence sets all three labels to "N/A".
     */
    void updateExpiryDate(FieldAgentAuthInfo lfai) {
        if (lfai != null) {
            Date today = new Date();
            Date date = lfai.getExpiryDate();
            // The management expiry date is used without a null check, unlike the two optional
            // dates below.
            String txt = (date.before(today) ? "Expired !! since " + date.toString() : date.toString());
            nodeQuantityLabel.setText(txt);

            date = lfai.getNModeExpiryDate();
            if (date != null) {
                txt = (date.before(today) ? "Expired !! since " + date.toString() : date.toString());
            } else {
                txt = "N/A";
            }
            nModeLicExpLabel.setText(txt);

            date = lfai.getDualRadioExpiryDate();
            if (date != null) {
                txt = (date.before(today) ? "Expired !! since " + date.toString() : date.toString());
            } else {
                txt = "N/A";
            }
            dualRadioLicExpLabel.setText(txt);
        } else {
            nodeQuantityLabel.setText("N/A");
            nModeLicExpLabel.setText("N/A");
            dualRadioLicExpLabel.setText("N/A");
        }
    }

    /**
     * Rebuilds the rows of all three tables from one licence object; a null licence leaves the
     * lists empty, so each table gets 30 empty rows.
     */
    void updateCurrentAuthorizedList(FieldAgentAuthInfo fai) {
        // Each table holds at most 30 rows of three columns (1-based row number, serial, key); a
        // list longer than 30 throws ArrayIndexOutOfBoundsException partway through the refresh.
        String[][] nodeList = new String[30][3];
        ArrayList<String> serialList = new ArrayList<String>();
        HashMap<String, String> nModeSerialKeyMap = new HashMap<String, String>();
        HashMap<String, String> dualRadioSerialKeyMap = new HashMap<String, String>();
        if (fai != null) {
            serialList = fai.getSerialNumList();
            nModeSerialKeyMap = fai.getNModeSerialNumList();
            dualRadioSerialKeyMap = fai.getDualRadioSerialNumList();
        }

        for (int i = 0; i < serialList.size(); i++) {
            nodeList[i][0] = (i + 1) + "";
            nodeList[i][1] = serialList.get(i);
            // The management list has no keys, so the third column is left blank.
            nodeList[i][2] = "";
        }
        if (hotPortTableModel == null) {
            hotPortTableModel = new HotPortTableModel(nodeList, 2);
        } else {
            hotPortTableModel.updateTable(nodeList);
        }
        // Fired even when the model was just created, so every path ends with listeners told the
        // data changed.
        hotPortTableModel.fireTableDataChanged();

        /* -- for nmode */
        String[][] data = getTableData(nModeSerialKeyMap);

        if (nModeHotPortTableModel == null) {
            nModeHotPortTableModel = new HotPortTableModel(data);
        } else {
            nModeHotPortTableModel.updateTable(data);
        }
        nModeHotPortTableModel.fireTableDataChanged();

        /* -- for dual radio */
        data = getTableData(dualRadioSerialKeyMap);

        if (dualRadioHotPortTableModel == null) {
            dualRadioHotPortTableModel = new HotPortTableModel(data);
        } else {
            dualRadioHotPortTableModel.updateTable(data);
        }
        dualRadioHotPortTableModel.fireTableDataChanged();
    }

    /**
     * Turns a serial-to-key map into rows numbered from 1. The row order follows HashMap key
     * iteration and is not sorted, and rows past the map's size stay null. For example, two
     * entries give rows "1" and "2" with their serial and key, then 28 null rows.
     */
    private String[][] getTableData(HashMap<String, String> serialKeyMap) {
        String[][] data = new String[30][3];
        int index = 0;
        for (String serial : serialKeyMap.keySet()) {
            data[index][0] = (index + 1) + "";
            data[index][1] = serial;
            data[index][2] = serialKeyMap.get(serial);
            index++;
        }
        return data;
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {
        jPanel1 = new JPanel();
        localPanel = new JPanel();
        localOptionPanel = new JPanel();
        localRadioButton = new JRadioButton();
        importFilePanel = new JPanel();
        jLabel1 = new JLabel();
        jLabel2 = new JLabel();
        browseButton = new JButton();
        networkPanel = new JPanel();
        jPanel6 = new JPanel();
        networkRadioButton = new JRadioButton();
        networkIpPanel = new JPanel();
        saveBtnPanel = new JPanel();
        saveBtn = new JButton();
        tablePanel = new JPanel();
        mgmtLicenseTablePanel = new JPanel();
        // hotPortTableModel is whatever the constructor built, possibly null if the remote fetch
        // failed.
        mgmtHotPortTablePanel = new RenratorJTablePanel(hotPortTableModel);
        statusPanel = new JPanel();
        jLabel3 = new JLabel();
        nodeQuantityLabel = new JLabel();
        nModeLicenseTablePanel = new JPanel();
        nmodeHotPortTablePanel1 = new RenratorJTablePanel(nModeHotPortTableModel);
        statusPanel1 = new JPanel();
        jLabel4 = new JLabel();
        nModeLicExpLabel = new JLabel();
        dualRadioLicenseTablePanel = new JPanel();
        dualRadioHotPortTablePanel2 = new RenratorJTablePanel(dualRadioHotPortTableModel);
        statusPanel2 = new JPanel();
        jLabel5 = new JLabel();
        dualRadioLicExpLabel = new JLabel();

        setPreferredSize(new java.awt.Dimension(600, 630));
        setLayout(new java.awt.BorderLayout());

        jPanel1.setBorder(javax.swing.BorderFactory.createTitledBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)), "Sync Data"));
        jPanel1.setMinimumSize(new java.awt.Dimension(610, 125));
        jPanel1.setPreferredSize(new java.awt.Dimension(610, 125));
        jPanel1.setLayout(new java.awt.BorderLayout());

        localPanel.setPreferredSize(new java.awt.Dimension(627, 58));
        localPanel.setLayout(new javax.swing.BoxLayout(localPanel, javax.swing.BoxLayout.Y_AXIS));

        localOptionPanel.setLayout(new java.awt.BorderLayout());

        localRadioButton.setText("Local ");
        localRadioButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                localRadioButtonActionPerformed(evt);
            }
        });
        localOptionPanel.add(localRadioButton, java.awt.BorderLayout.CENTER);

        localPanel.add(localOptionPanel);

        // The alignment values only take effect if the parent layout reads them; here the parent
        // is a Y_AXIS BoxLayout.
        importFilePanel.setAlignmentX(3.0F);
        importFilePanel.setAlignmentY(3.0F);
        importFilePanel.setMaximumSize(new java.awt.Dimension(32767, 50));
        importFilePanel.setMinimumSize(new java.awt.Dimension(600, 35));
        importFilePanel.setPreferredSize(new java.awt.Dimension(600, 35));
        importFilePanel.setLayout(new java.awt.FlowLayout(FlowLayout.LEFT));

        jLabel1.setText("Choose File: ");
        importFilePanel.add(jLabel1);

        jLabel2.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
        jLabel2.setMaximumSize(new java.awt.Dimension(500, 20));
        jLabel2.setPreferredSize(new java.awt.Dimension(300, 20));
        importFilePanel.add(jLabel2);

        browseButton.setText("Browse");
        browseButton.setToolTipText("Choose file to import Node serial authorization list");
        browseButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                browseButtonActionPerformed(evt);
            }
        });
        importFilePanel.add(browseButton);

        localPanel.add(importFilePanel);

        jPanel1.add(localPanel, java.awt.BorderLayout.NORTH);

        networkPanel.setMinimumSize(new java.awt.Dimension(600, 55));
        networkPanel.setPreferredSize(new java.awt.Dimension(600, 55));
        networkPanel.setLayout(new java.awt.BorderLayout());

        jPanel6.setMinimumSize(new java.awt.Dimension(79, 25));
        jPanel6.setPreferredSize(new java.awt.Dimension(79, 25));
        jPanel6.setLayout(new java.awt.BorderLayout());

        networkRadioButton.setText(" Network");
        // Starts disabled, and initData later hides it, so in the start state only the local
        // import path is reachable.
        networkRadioButton.setEnabled(false);
        networkRadioButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                networkRadioButtonActionPerformed(evt);
            }
        });
        jPanel6.add(networkRadioButton, java.awt.BorderLayout.CENTER);

        networkPanel.add(jPanel6, java.awt.BorderLayout.NORTH);

        networkIpPanel.setPreferredSize(new java.awt.Dimension(600, 30));
        // The IP field sits inside the hidden network row; saveBtnActionPerformed reads it only
        // when the network radio button is selected.
        ipPanel = new com.renrator.nms.client.util.RenratorIpAddressPanel("IP Address", 0, 100, "Enter the Licensing Server IP");
        networkIpPanel.add(ipPanel, java.awt.BorderLayout.CENTER);

        networkPanel.add(networkIpPanel, java.awt.BorderLayout.CENTER);

        jPanel1.add(networkPanel, java.awt.BorderLayout.CENTER);

        saveBtnPanel.setPreferredSize(new java.awt.Dimension(600, 40));

        saveBtn.setText("Import");
        saveBtn.setToolTipText("Import node serial numbers from above file into local storage");
        saveBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                saveBtnActionPerformed(evt);
            }
        });
        saveBtnPanel.add(saveBtn);

        jPanel1.add(saveBtnPanel, java.awt.BorderLayout.SOUTH);

        add(jPanel1, java.awt.BorderLayout.NORTH);

        // Three rows, one per licence kind, with 5 pixels between them; the column count of 0 lets
        // the grid size columns from the rows.
        tablePanel.setLayout(new GridLayout(3, 0, 0, 5));

        mgmtLicenseTablePanel.setBorder(javax.swing.BorderFactory.createTitledBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)), "Management License Status"));
        mgmtLicenseTablePanel.setLayout(new BorderLayout());

        mgmtHotPortTablePanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        mgmtHotPortTablePanel.setPreferredSize(new Dimension(600, 200));
        mgmtLicenseTablePanel.add(mgmtHotPortTablePanel, BorderLayout.CENTER);

        statusPanel.setLayout(new GridLayout(1, 2));

        jLabel3.setHorizontalAlignment(JLabel.RIGHT);
        jLabel3.setText("Expiry Date       :   ");
        statusPanel.add(jLabel3);

        nodeQuantityLabel.setText("0");
        statusPanel.add(nodeQuantityLabel);

        mgmtLicenseTablePanel.add(statusPanel, BorderLayout.NORTH);

        tablePanel.add(mgmtLicenseTablePanel);

        nModeLicenseTablePanel.setBorder(javax.swing.BorderFactory.createTitledBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)), "N Mode License Status"));
        nModeLicenseTablePanel.setPreferredSize(new java.awt.Dimension(600, 300));
        nModeLicenseTablePanel.setLayout(new java.awt.BorderLayout());

        nmodeHotPortTablePanel1.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        nmodeHotPortTablePanel1.setPreferredSize(new Dimension(600, 200));
        nModeLicenseTablePanel.add(nmodeHotPortTablePanel1, BorderLayout.CENTER);

        statusPanel1.setLayout(new GridLayout(1, 2));

        jLabel4.setHorizontalAlignment(JLabel.RIGHT);
        jLabel4.setText("Expiry Date       :   ");
        statusPanel1.add(jLabel4);

        nModeLicExpLabel.setText("0");
        statusPanel1.add(nModeLicExpLabel);

        nModeLicenseTablePanel.add(statusPanel1, BorderLayout.NORTH);

        tablePanel.add(nModeLicenseTablePanel);

        dualRadioLicenseTablePanel.setBorder(javax.swing.BorderFactory.createTitledBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)), "Dual Radio Status"));
        dualRadioLicenseTablePanel.setPreferredSize(new java.awt.Dimension(600, 300));
        dualRadioLicenseTablePanel.setLayout(new java.awt.BorderLayout());

        dualRadioHotPortTablePanel2.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        dualRadioHotPortTablePanel2.setPreferredSize(new Dimension(600, 200));
        dualRadioLicenseTablePanel.add(dualRadioHotPortTablePanel2, BorderLayout.CENTER);

        statusPanel2.setLayout(new GridLayout(1, 2));

        jLabel5.setHorizontalAlignment(JLabel.RIGHT);
        jLabel5.setText("Expiry Date       :   ");
        statusPanel2.add(jLabel5);

        dualRadioLicExpLabel.setText("0");
        statusPanel2.add(dualRadioLicExpLabel);

        dualRadioLicenseTablePanel.add(statusPanel2, BorderLayout.NORTH);

        tablePanel.add(dualRadioLicenseTablePanel);

        add(tablePanel, java.awt.BorderLayout.CENTER);
    }

    /**
     * The two radio buttons are not shown in a ButtonGroup, so each handler clears the other
     * button itself to keep exactly one selected.
     */
    private void localRadioButtonActionPerformed(ActionEvent evt) {
        networkRadioButton.setSelected(false);
        localRadioButton.setSelected(true);
        enableDisableNetworkComponents(false);
        enableDisableLocalComponents(true);
    }

    /**
     * Each call hides the IP panel, the IP field and the network radio button, whatever value is
     * passed in.
     */
    private void enableDisableNetworkComponents(boolean flag) {
        networkIpPanel.setVisible(false);
        ipPanel.setVisible(false);
        networkRadioButton.setVisible(false);
    }

    /**
     * Greys out or restores the file label, path label and Browse button together, so the local
     * controls always change state as one group.
     */
    private void enableDisableLocalComponents(boolean flag) {

        jLabel2.setEnabled(flag);
        browseButton.setEnabled(flag);
        jLabel1.setEnabled(flag);
    }

    /**
     * Local path: read the file, reject it if it has no expiry or the expiry is already past, read
     * a machine id from an OS command, require the file's sysId to appear in that output, then
     * import over RMI and refresh the tables and labels. Every failure in this path is logged
     * through Debug.error and leaves the dialog unchanged.
     */
    private void saveBtnActionPerformed(ActionEvent evt) {
        String sysId = "";
        // Only OS names containing "linux" or "windows" (ignoring case) get a machine id; on any
        // other OS sysId keeps its initial value.
        String osType = System.getProperty("os.name", "not specified");
        String LINUX_OS = "linux";
        String WINDOWS_OS = "windows";
        if (!networkRadioButton.isSelected()) {
            try {
                // localFile is set only by Browse, so the import works on whatever file was last
                // approved in the chooser.
                FieldAgentAuthInfo faiFile = FieldAgentAuthInfo.readFromFile(localFile);
                // Reject a file without an expiry date or one that has already expired
                Calendar cal = new GregorianCalendar();
                // "Already expired" means strictly before the current moment. For example, an
                // expiry one minute ago is rejected, while one a minute ahead passes here.
                if ((faiFile.getExpiryDate() == null) || (cal.getTime().after(faiFile.getExpiryDate()))) {
                    JOptionPane.showMessageDialog(this, "License File is invalid. Already Expired", "Invalid File", JOptionPane.ERROR_MESSAGE);
                    return;
                }

                if (osType.toLowerCase().contains(LINUX_OS)) {
                    String out = null;
                    try {
                        // All output lines of hostid are joined without separators, so the sysId
                        // check below is a substring test against that whole text.
                        Process p = Runtime.getRuntime().exec("hostid");
                        BufferedReader stdInput = new BufferedReader(new InputStreamReader(p.getInputStream()));
                        while ((out = stdInput.readLine()) != null) {
                            sysId += out;
                        }
                    } catch (Exception e) {
                        NmsLogManager.getLogger().warning("Cannot get sysId -" + e.getMessage());
                    }
                } else if (osType.toLowerCase().contains(WINDOWS_OS)) {
                    String out = null;
                    try {
                        String[] cmd = new String[3];
                        cmd[0] = "cmd.exe";
                        cmd[1] = "/C";
                        // The vol command prints volume details; the loop keeps the last line that
                        // mentions "serial number" or already contains the file's sysId.
                        cmd[2] = "vol";
                        Process p = Runtime.getRuntime().exec(cmd);
                        BufferedReader stdInput = new BufferedReader(new InputStreamReader(p.getInputStream()));
                        while ((out = stdInput.readLine()) != null) {
                            // Compared in lower case, so the match ignores letter case; the final
                            // contains check below does not lower-case.
                            if ((out.toLowerCase().contains("serial number") || out.toLowerCase().contains(faiFile.getSysId().trim().toLowerCase()))) {
                                sysId = out;
                            }
                        }
                    } catch (Exception e) {
                        NmsLogManager.getLogger().warning("Cannot get sysId -" + e.getMessage());
                    }
                }

                // The trimmed sysId only has to appear somewhere in the collected text, not equal
                // it exactly.
                if (!sysId.contains(faiFile.getSysId().trim())) {
                    JOptionPane.showMessageDialog(this, "License File not meant for this laptop", "Invalid File", JOptionPane.ERROR_MESSAGE);
                    return;
                }


                if (faiFile == null) {
                    return;
                }
                INmsConfigRemote remoteConfigInstance = NmsRmiUtil.getRmiRemoteObject();
                // The server import must succeed before the local tables are refreshed; if it
                // throws, the catch below skips the refresh and the message.
                remoteConfigInstance.importFieldAgentAuthInfo(faiFile);
                updateCurrentAuthorizedList(faiFile);
                updateExpiryDate(faiFile);
                // The text comes from the resource bundle under this key, and it asks the user to
                // restart before the change takes effect.
                JOptionPane.showMessageDialog(this, Utils.getBundleString("License_File_Activated._Please_restart_HotView_Pro_for_this_change_to_take_effect."), "Invalid File", JOptionPane.ERROR_MESSAGE);
            } catch (Exception e) {
                Debug.error(e);
            }
            return;
        }

        // Network path, reached only when the network radio button is selected. Both remote
        // objects are looked up before the try, so a failure in these lookups is not caught by
        // this method's handler.
        INmsLicenseRemote remoteInstance = NmsRmiUtil.getRmiRemoteLicenseObject(ipPanel.getStringIpAddress());
        INmsConfigRemote remoteConfigInstance = NmsRmiUtil.getRmiRemoteObject();
        try {
            // The machine-id detection runs only in the local branch, so sysId is still unchanged
            // from its initial value when it is sent here.
            FieldAgentAuthInfo fai = remoteInstance.requestAuth(sysId);
            Calendar cal = new GregorianCalendar();
            // The expiry is set on the client as the current moment plus getNumDays days; for
            // example, 30 gives an expiry 30 days from now, and a negative count gives a date in
            // the past.
            cal.add(Calendar.DAY_OF_MONTH, fai.getNumDays());
            fai.setExpiryDate(cal.getTime());
            // This path does not refresh the tables or labels, unlike the local import.
            remoteConfigInstance.importFieldAgentAuthorization(fai);
        } catch (Exception e) {
            Debug.error(e);
        }
    }

    /**
     * A fresh chooser is made on each click. localFile and the path label change only when the
     * user approves a file; cancelling keeps the previous choice.
     */
    private void browseButtonActionPerformed(ActionEvent evt) {
        try {
            fileChooser = new JFileChooser();
            if (fileChooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
                localFile = fileChooser.getSelectedFile();
                jLabel2.setText(localFile.getAbsolutePath());
            }
        } catch (Exception e) {
            Debug.error(e);
        }
    }

    private void networkRadioButtonActionPerformed(ActionEvent evt) {
        networkRadioButton.setSelected(true);
        localRadioButton.setSelected(false);
        enableDisableNetworkComponents(true);
        enableDisableLocalComponents(false);
    }

    private JButton browseButton;
    private JPanel dualRadioHotPortTablePanel2;
    private JLabel dualRadioLicExpLabel;
    private JPanel dualRadioLicenseTablePanel;
    private JPanel importFilePanel;
    private JLabel jLabel1;
    /**
     * Shows the absolute path of the chosen import file; it is empty until Browse succeeds.
     */
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JPanel jPanel1;
    private JPanel jPanel6;
    private JPanel localOptionPanel;
    private JPanel localPanel;
    private JRadioButton localRadioButton;
    private JPanel mgmtHotPortTablePanel;
    private JPanel mgmtLicenseTablePanel;
    private JLabel nModeLicExpLabel;
    private JPanel nModeLicenseTablePanel;
    private JPanel networkIpPanel;
    private RenratorIpAddressPanel ipPanel;
    private JPanel networkPanel;
    private JRadioButton networkRadioButton;
    private JPanel nmodeHotPortTablePanel1;
    /**
     * Despite the name, this holds the management licence expiry text set by updateExpiryDate, not
     * a count.
     */
    private JLabel nodeQuantityLabel;
    private JButton saveBtn;
    private JPanel saveBtnPanel;
    private JPanel statusPanel;
    private JPanel statusPanel1;
    private JPanel statusPanel2;
    private JPanel tablePanel;
}
