/*
 * Presents a Swing window for upgrading and activating firmware on the mobile nodes listed in the
 * selected CisNode's certificate data, with every query and command going through the remote RMI
 * object. One window is kept by createNewInstance and cleared again on close. refreshData rebuilds
 * the serial list from the node's mobile certificates and pulls three lists (ready for activation,
 * upgrade required, upgrading), and convertToUpgradeTableEntry turns the upgrade-required list
 * into rows of the Upgrade table. The Start button acts by selected tab: tab 0 checks the ticked
 * rows and sends an upgrade request on a SwingWorker, and tab 2 sends the activation request built
 * by the activation panel. Stop sends the stop request built by the status panel, and every tab
 * switch refreshes the data and turns status polling on or off.
 */
package com.renrator.nms.client.cis;

import com.renrator.nms.cis.model.CisNode;
import com.renrator.nms.cis.tlv.data.CisMobileNodeCertInfo;
import com.renrator.nms.cis.tlv.data.CisUpgradeInfo;
import com.renrator.nms.cis.upgrade.FmcNodesUpgradeRequest;
import com.renrator.nms.cis.upgrade.FmcNodesUpgradeResult;
import com.renrator.nms.cis.upgrade.FmcNodesUpgradeResultCollection;
import com.renrator.nms.cis.util.CisResult;
import com.renrator.nms.client.util.NmsClientLogManager;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.NmsView;
import com.renrator.nms.ctrl.tlv.data.CisMeshInfo;
import com.renrator.nms.gui.SwingWorker;
import com.renrator.nms.rmi.NmsRmiUtil;
import com.renrator.nms.tableutil.RenratorJTablePanel;
import com.renrator.nms.upgrade.UpgradeConstants;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorUtil;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * Implements UpgradeConstants so that interface's constants can be used here without
 * qualification. The tab indices 0 (Upgrade), 1 (Upgrade_Status) and 2 (Image_Activation), fixed
 * by the order of addTab in initComponents, drive the branches of the Start button,
 * updateButtonPanel and the tab listener.
 */
public class FmcNodesUpgradeDialog extends javax.swing.JFrame implements UpgradeConstants {
    /**
     * Display strings for the node type combo box. Only NODE_MOBILE is put in the combo model, and
     * refreshUI compares the requested type with it to choose between rebuilding the table and
     * flagging a single row.
     */
    public static final String NODE_STATIC = Utils.getBundleString("Static");
    public static final String NODE_MOBILE = Utils.getBundleString("Mobile");

    public static final String upgradeFilePrefString = "UpgradeFileLocation";
    /**
     * Status value that marks an image or an upgrade status type as active firmware.
     * convertToUpgradeTableEntry compares it with each image's status, and checkUpgradeStatus
     * compares it with each result's upgrade status type.
     */
    private static final byte FT_IMG_FIRMWARE_ACTIVE = 3;
    
    /**
     * Created in the constructor before initComponents runs, because initComponents passes this
     * model to the RenratorJTablePanel it builds; reversing that order would hand the panel a null
     * model.
     */
    private FmcNodesUpgradeTableModel imageUpgradeTableModel;
    private RenratorJTablePanel castUpgradePanel;
    /**
     * Single shared window, set by createNewInstance and set back to null by releaseInstance when
     * the window closes.
     */
    private static FmcNodesUpgradeDialog instance = null;
    /**
     * Reset to zero when an upgrade starts and whenever updateStartStopButton runs, then passed
     * along to getUpgradeRequest.
     */
    private int retryCount;
    /**
     * Set true by stopUpgrade and false when an upgrade starts. handleUpgradeComplete reads it to
     * choose between its stopped path and the full reset.
     */
    private boolean stop;
    /**
     * Mirrors the enabled state last given to updateStartStopButton.
     */
    private boolean fileBrowseEnabled = true;
    private FmcNodesActivationDialog activationDialog;
    private FmcNodesUpgradeStatusDialog upgStatusDialog;
    /**
     * Refreshed from the remote object on every refreshData and refreshUI call.
     */
    private int securityLevel = 0;
    /**
     * One CisUpgradeInfo per mobile certificate serial number, rebuilt by refreshData.
     * getFmcFmwUpgradeList rewrites each entry's list type before every query, so these entries
     * carry whichever type was requested last.
     */
    private ArrayList<CisUpgradeInfo> cisSerialList;


    /** Creates the upgrade window for the given FMC node. */
    private FmcNodesUpgradeDialog(CisNode selectedNode) {
        // Writes the static node field, so the node chosen here is seen by every instance.
        selectedCisNode = selectedNode;
        imageUpgradeTableModel = new FmcNodesUpgradeTableModel(new FmcNodesUpgradeTableEntry[0]);
        cisSerialList = new ArrayList<CisUpgradeInfo>();

        initComponents();
        // tablePanel is declared as a JPanel, but initComponents builds it as a
        // RenratorJTablePanel, which is why this cast succeeds.
        castUpgradePanel = (RenratorJTablePanel) tablePanel;
        castUpgradePanel.setColumnWidthAndTooltips();
        castUpgradePanel.setCellRendering(false);
        JTable table = castUpgradePanel.getTable();
        // Column 2 gets a checkbox header that starts checked, and column 3 gets one that starts
        // unchecked. Clicking either header sets that whole column through
        // UpgradeColumnHeaderRenderer.
        TableColumn upgradeColumn = table.getColumnModel().getColumn(2);
        UpgradeColumnHeaderRenderer upgrColumnRenderer = new UpgradeColumnHeaderRenderer();
        upgrColumnRenderer.setText(table.getColumnName(2));
        upgradeColumn.setHeaderRenderer(upgrColumnRenderer);
        
        TableColumn actvLaterColumn = table.getColumnModel().getColumn(3);
        UpgradeColumnHeaderRenderer actvLaterColumnRenderer = new UpgradeColumnHeaderRenderer(true);
        actvLaterColumnRenderer.setText(table.getColumnName(3));
        actvLaterColumn.setHeaderRenderer(actvLaterColumnRenderer);

        nodeTypeComboBox.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent evt) {
                handleNodeTypeComboBoxKeyPressed(evt);

            }

            @Override
            public void keyTyped(KeyEvent evt) {
            }
        });

        // Centers the window over the main NMS view frame.
        JFrame parent = NmsView.getInstance();
        setLocationRelativeTo(parent);
        // The status and activation panels can only be created and added after initComponents has
        // built the tab panels they sit in. Until then upgStatusDialog is null, which the tab
        // listener checks for.
        upgStatusDialog = new FmcNodesUpgradeStatusDialog();
        statusPanel.add(upgStatusDialog);
        activationDialog = new FmcNodesActivationDialog();
        activationPanel.add(activationDialog);

    }

    /**
     * Double-checked creation: the lock is taken only while no instance exists. The node argument
     * is used only when the window is first built; later calls return the existing window and
     * ignore it.
     */
    public static FmcNodesUpgradeDialog createNewInstance(CisNode selectedNode) {
        if (instance == null) {
            synchronized (FmcNodesUpgradeDialog.class) {
                if (instance == null) {
                    instance = new FmcNodesUpgradeDialog(selectedNode);
                }
            }
        }
        return instance;

    }

    public static FmcNodesUpgradeDialog getInstance() {
        return instance;
    }

    /**
     * Called from closeButtonActionPerformed, so the next createNewInstance builds a new window
     * for whatever node it is given.
     */
    public static void releaseInstance() {
        instance = null;
    }

    /**
     * Builds and lays out the window's components.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        jPanel1 = new JPanel();
        nodeTypePanel = new JPanel();
        nTypePanel = new JPanel();
        nodeTypeLabel = new JLabel();
        nodeTypeComboBox = new JComboBox<>();
        jScrollPane = new JScrollPane();
        jTabbedPane1 = new JTabbedPane();
        upgradePanel = new JPanel();
        designPanel = new JPanel();
        jPanel = new JPanel();
        tablePanel = new RenratorJTablePanel(imageUpgradeTableModel, true, false);
        statusPanel = new JPanel();
        activationPanel = new JPanel();
        buttonPanel = new JPanel();
        startButton = new JButton();
        stopButton = new JButton();
        closeButton = new JButton();

        // Closing from the title bar does nothing by default. The window listener below sends it
        // through closeButtonActionPerformed instead, so the singleton is released as well as the
        // window disposed.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        setTitle(Utils.getBundleString("Upgrade_Nodes"));
        setIconImage(new ImageIcon(getClass().getResource("/images/logo16-A.gif")).getImage());
        addWindowListener(new WindowAdapter() {

            @Override
            public void windowClosing(WindowEvent evt) {
                formWindowClosing(evt);
            }
        });

        jPanel1.setPreferredSize(new Dimension(757, 653));
        jPanel1.setLayout(new BorderLayout());

        nodeTypePanel.setBorder(BorderFactory.createTitledBorder(Utils.getBundleString("Select_Node_Type")));
        nodeTypePanel.setLayout(new BorderLayout());

        nTypePanel.setLayout(new FlowLayout(FlowLayout.CENTER, 15, 5));

        nodeTypeLabel.setText(Utils.getBundleString("HotPort_Type") + " :");
        nTypePanel.add(nodeTypeLabel);

        // The combo model holds only the mobile type, so node type selection has a single choice.
        nodeTypeComboBox.setModel(new DefaultComboBoxModel(new String[]{NODE_MOBILE}));
        nodeTypeComboBox.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                nodeTypeComboBoxActionPerformed(evt);
            }
        });
        nTypePanel.add(nodeTypeComboBox);
        nodeTypePanel.add(nTypePanel, BorderLayout.NORTH);
        jPanel1.add(nodeTypePanel, BorderLayout.NORTH);

        jTabbedPane1.setPreferredSize(new Dimension(655, 458));
        // The listener is attached before the tabs are added. Adding the first tab selects index 0
        // and fires it during construction, before upgStatusDialog exists.
        jTabbedPane1.addChangeListener(new ChangeListener() {

            @Override
            public void stateChanged(ChangeEvent evt) {
                jTabbedPane1StateChanged(evt);
            }
        });

        upgradePanel.setPreferredSize(new Dimension(650, 600));
        upgradePanel.setLayout(new BorderLayout());

        designPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        designPanel.setLayout(new BorderLayout());

        jPanel.setLayout(new BorderLayout(0, 10));
        jPanel.add(tablePanel, BorderLayout.CENTER);

        designPanel.add(jPanel, BorderLayout.CENTER);

        upgradePanel.add(designPanel, BorderLayout.CENTER);

        // The order of these three addTab calls sets the indices 0, 1 and 2 tested by the Start
        // button, updateButtonPanel and the tab listener.
        jTabbedPane1.addTab(Utils.getBundleString("Upgrade"), upgradePanel);

        statusPanel.setLayout(new BorderLayout());
        jTabbedPane1.addTab(Utils.getBundleString("Upgrade_Status"), statusPanel);

        activationPanel.setPreferredSize(new Dimension(600, 440));
        activationPanel.setLayout(new BorderLayout());
        jTabbedPane1.addTab(Utils.getBundleString("Image_Activation"), activationPanel);

        jScrollPane.setViewportView(jTabbedPane1);

        jTabbedPane1.getAccessibleContext().setAccessibleName(Utils.getBundleString("Upgrade"));
        jPanel1.add(jScrollPane, BorderLayout.CENTER);

        buttonPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        buttonPanel.setLayout(new GridBagLayout());

        startButton.setText(Utils.getBundleString("Start"));
        startButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                startButtonActionPerformed(evt);
            }
        });
        // Each button gets a fresh constraints object with default relative placement, so the
        // three buttons line up left to right with 20-pixel side insets.
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.insets = new Insets(0, 20, 0, 20);
        buttonPanel.add(startButton, gridBagConstraints);

        stopButton.setText(Utils.getBundleString("Stop"));
        stopButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                stopButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.insets = new Insets(0, 20, 0, 20);
        buttonPanel.add(stopButton, gridBagConstraints);

        closeButton.setText(Utils.getBundleString("Close"));
        closeButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                closeButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.insets = new Insets(0, 20, 0, 20);
        buttonPanel.add(closeButton, gridBagConstraints);

        jPanel1.add(buttonPanel, BorderLayout.SOUTH);

        getContentPane().add(jPanel1, BorderLayout.CENTER);

        pack();
    }

    /**
     * Every tab switch first runs refreshData, which makes several remote calls on the event
     * thread. Only the status tab (index 1) turns on progress polling, and every other index turns
     * it off.
     */
    private void jTabbedPane1StateChanged(final ChangeEvent evt) {
        final JTabbedPane source = (JTabbedPane) evt.getSource();
        // Index 1 is the status tab: polling is switched on before its panel refreshes, and the
        // Start button is hidden there.
        refreshData();
        if (source.getSelectedIndex() == 1) {
            upgStatusDialog.setGetProgress(true);
            refreshUpgradeStatusDialog();
            updateButtonPanel();
        } else if (source.getSelectedIndex() == 2) {
            refreshActivationDialog();
            if(upgStatusDialog != null) {
                upgStatusDialog.setGetProgress(false);
            }
            updateButtonPanel();
        } else {
            // The null check matters because the first addTab during initComponents lands here
            // with index 0 before the status panel has been created.
            if(upgStatusDialog != null) {
                upgStatusDialog.setGetProgress(false);
            }
            updateButtonPanel();
        }

    }

    private void formWindowClosing(WindowEvent evt) {
        closeButtonActionPerformed(null);
    }

    /**
     * Rebuilds the table whenever the combo selection changes. Any exception is logged rather than
     * rethrown.
     */
    private void nodeTypeComboBoxActionPerformed(ActionEvent evt) {
        try {
            String selectedValue = nodeTypeComboBox.getSelectedItem().toString();
            Utils.getBundleString("Upgrade_Image:");
            // Empties the model before filling it from the current upgrade-required list.
            imageUpgradeTableModel.updateTable(new FmcNodesUpgradeTableEntry[0]);
            imageUpgradeTableModel.updateTable(convertToUpgradeTableEntry());
            clearTextFields(selectedValue);
        } catch (Exception e) {
            NmsClientLogManager.getLogger().severe(e);
        }
    }

    private void handleNodeTypeComboBoxKeyPressed(KeyEvent evt) {
        if (evt == null) {
            return;
        }
        nodeTypeComboBox.getSelectedItem().toString();
        int keyCode = evt.getKeyCode();
        String keyText = KeyEvent.getKeyText(keyCode);
        if (keyText.equalsIgnoreCase("U")) {
            if (evt.isControlDown()) {
            }
        }
    }

    
    /**
     * Linear search of the selected node's mesh map values by mesh id. Returns an empty string
     * when no mesh matches.
     */
    private String getMeshName(int meshId) {
        HashMap<Integer, CisMeshInfo> cisMeshInfoMap = getSelectedCisNode().getCisSysConfig().getCisMeshInfoMap();
        Collection<CisMeshInfo> cisMeshInfoCol = cisMeshInfoMap.values();
        for (CisMeshInfo cisMeshInfo:cisMeshInfoCol){
            if (cisMeshInfo.getMeshId() == meshId){
                return cisMeshInfo.getMeshName();
            }
        }
        return "";
    }
    
    /**
     * Refreshes the client-side state in a fixed order: security level, then the serial list from
     * the mobile certificates, then the three remote lists, then the upgrade results. Any
     * exception is printed and the remaining steps are skipped.
     */
    public void refreshData() {
        try {
            securityLevel = NmsRmiUtil.getRmiRemoteObject().getSecurityLevel(RenratorUtil.getClientId());
            // build the serial list from the mobile node certificates


            ArrayList<CisMobileNodeCertInfo> mobileCerts = selectedCisNode.getCisSysConfig().getMobilityAclConfig().getMobileNodeCertInfo();
            CisUpgradeInfo info;
            // The list is cleared and refilled in place, so references held elsewhere see the new
            // serials. Each entry starts with list type 2.
            getCisSerialList().clear();
            for (CisMobileNodeCertInfo certData : mobileCerts) {
                info = new CisUpgradeInfo(certData.getSerialNum(), 2);
                getCisSerialList().add(info);
            }
            
            // Types 3, 1 and 2 fill the ready-for-activation, upgrade-required and upgrading lists
            // in turn. A stored list is replaced only when the call succeeds with an ArrayList
            // value. When there are no serials, getFmcFmwUpgradeList returns null and the previous
            // lists stay as they were.
            CisResult result = getFmcFmwUpgradeList(3);
            if (result != null && result.getReturnStatus() && result.getValue() != null && (result.getValue() instanceof ArrayList)) {
                setRdyForActnList((ArrayList<CisUpgradeInfo>) result.getValue());

            }
            result = getFmcFmwUpgradeList(1);
            if (result != null && result.getReturnStatus() && result.getValue() != null && (result.getValue() instanceof ArrayList)) {
                setUpgRequiredList((ArrayList<CisUpgradeInfo>) result.getValue());

            }
             result = getFmcFmwUpgradeList(2);
            if (result != null && result.getReturnStatus() && result.getValue() != null && (result.getValue() instanceof ArrayList)) {
                setUpgradingList((ArrayList<CisUpgradeInfo>) result.getValue());

            }
            // Fetches the current results, copying serial numbers from the upgrading list just
            // loaded, then updates upgradeComplete. A null collection would throw inside
            // checkUpgradeStatus and be printed by the catch below.
            checkUpgradeStatus(getFmcNodesUpgradeResult());

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void refreshUpgradeStatusDialog() {
        upgStatusDialog.refresh();
    }

    private void refreshActivationDialog() {
        activationDialog.refresh();
    }

    /**
     * refreshData runs on the caller's thread, and the widget updates are queued for the event
     * thread afterwards.
     */
    private void refresh(final String nodeType, final int nodeId) {
        refreshData();
        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {
                refreshUI(nodeType, nodeId);
            }
        });
    }

    /**
     * A nonzero nodeId selects a specific node. For the mobile type the whole table is rebuilt.
     * For any other type all flags are cleared, then only that node is ticked for upgrade with
     * activate-later off. Controls are re-enabled at the end.
     */
    private void refreshUI(String nodeType, int nodeId) {
         try {
            securityLevel = NmsRmiUtil.getRmiRemoteObject().getSecurityLevel(RenratorUtil.getClientId());
            nodeTypeComboBox.setSelectedItem(nodeType);
            if (nodeType.equals(NODE_MOBILE)) {
                if (nodeId != 0) {
                    imageUpgradeTableModel.updateTable(convertToUpgradeTableEntry());
                }
            } else {
                if (nodeId != 0) {
                    imageUpgradeTableModel.clearAllUpgradeFlag();
                    imageUpgradeTableModel.clearAllActivateFlag();
                    imageUpgradeTableModel.setUpgradeFlag(nodeId, true);
                    imageUpgradeTableModel.setActivateLaterFlag(nodeId, false);
                }
            }
            clearTextFields(nodeType);
            updateStartStopButton(true);
        } catch (Exception e) {
            Debug.error(e);
        }
    }

    /**
     * Returns null when the serial list is empty or the remote call throws; otherwise returns the
     * server's status for the current serials.
     */
    public CisResult getFmcNodesUpgradeStatus(Integer[] meshIds) {
        CisResult result = null;
        try {
            if (getCisSerialList().size() > 0) {
                result = NmsRmiUtil.getRmiRemoteObject().getFmcNodesUpgradeStatus(RenratorUtil.getClientId(),
                        getSelectedCisNode().getCUniqueId(), getSelectedCisNode().getCisId(), getCisSerialList());
            }

        } catch (Exception ex) {
            NmsClientLogManager.getLogger().severe(ex);
        }
        return result;
    }

    /**
     * Stores the fetched collection in the results field. For each entry in the upgrading list, it
     * copies that entry's serial number onto every result with the same node IP. If the remote
     * call throws, the previously stored results are returned unchanged, and the return value may
     * be null.
     */
    public FmcNodesUpgradeResultCollection getFmcNodesUpgradeResult() {
        try {
            results = NmsRmiUtil.getRmiRemoteObject().getFmcNodesUpgradeStatus(RenratorUtil.getClientId(), getSelectedCisNode().getCisId());
            for (CisUpgradeInfo info : getUpgradingList()) {
                if (results != null) {
                    for (FmcNodesUpgradeResult result : results.values()) {
                        if (result.getNodeIp() == info.getNodeIp()) {
                            result.setSerialNumber(info.getSerialNumber());
                        }
                    }
                }
            }
        } catch (RemoteException ex) {
            NmsClientLogManager.getLogger().severe(ex);
        }
        return results;
    }

    /**
     * Stamps the requested list type onto every shared serial entry before the call, because the
     * server reads the type from the entries themselves. Returns null when there are no serials or
     * the call throws.
     */
    public CisResult getFmcFmwUpgradeList(int type) {
        CisResult result = null;
        try {

            for (CisUpgradeInfo info : getCisSerialList()) {
                info.setListType(type);
            }
            if (getCisSerialList().size() > 0) {
                result = NmsRmiUtil.getRmiRemoteObject().getFmcFmwUpgradeList(RenratorUtil.getClientId(), getSelectedCisNode().getCUniqueId(), getSelectedCisNode().getCisId(), getCisSerialList());
            }
        } catch (RemoteException ex) {
            NmsClientLogManager.getLogger().severe(ex);
        }
        return result;
    }

    /**
     * The flag is overwritten for each result, so it ends up reflecting only the last result
     * visited. Example: results visited as [type 3 with status 4, type 1] leave the flag false. An
     * empty collection leaves upgradeComplete as it was. When the flag is false and results exist,
     * the stop button is enabled.
     */
    public boolean checkUpgradeStatus(FmcNodesUpgradeResultCollection results) {
        boolean flag = false;
        for (FmcNodesUpgradeResult result : results.values()) {
            if (result.getUpgradeStatusType() == FT_IMG_FIRMWARE_ACTIVE && ((result.getUpgradeStatus() == 3) || (result.getUpgradeStatus() == 4))) {
                flag = true;
            } else {
                flag = false;
            }
        }
        if (flag) {
            upgradeComplete = true;
        } else if (!flag && results.size() > 0) {
            upgradeComplete = false;
            stopButton.setEnabled(true);
        }
        return upgradeComplete;
    }

    /**
     * Also reached from the title bar close through formWindowClosing, so both paths dispose the
     * window and drop the singleton.
     */
    public void closeButtonActionPerformed(ActionEvent evt) {
        dispose();
        releaseInstance();
    }

    /**
     * The stop flag is set before the worker starts, so a later handleUpgradeComplete takes its
     * stopped path. The stop request is built from the status panel on the worker thread and sent
     * with command code 140.
     */
    private void stopUpgrade() {
      String fn = "FmcNodesUpgradeDialog::stopUpgrade: ";
        try {

            setStop(true);
            SwingWorker sendConfigWorker = new SwingWorker() {

                @Override
                public Object construct() {
                    try {
                        FmcNodesUpgradeRequest requests = upgStatusDialog.getStopRequestArray();
                        NmsRmiUtil.getRmiRemoteObject().activateOrStopImage(RenratorUtil.getClientId(), requests, 140);

                    } catch (RemoteException ex) {
                        ex.printStackTrace();
                    }
                    return null;
                    
                }

                @Override
                public void finished() {

                }
            };

            sendConfigWorker.start();
        } catch (Exception ex) {
            NmsClientLogManager.getLogger().severe(ex);
        }
    }

    /**
     * Controls are re-enabled immediately, before the stop request has been sent.
     */
    private void stopButtonActionPerformed(ActionEvent evt) {
        updateStartStopButton(true);
        stopUpgrade();
    }

    private void startButtonActionPerformed(ActionEvent evt) {
       
        // Tab 0 starts an upgrade, tab 1 has no start action, and tab 2 sends an activation
        // request.
        if (jTabbedPane1.getSelectedIndex() == 0) {
            FmcNodesUpgradeTableEntry[] entries = imageUpgradeTableModel.getFmcDataModel();
            setStop(false);
            int selectedCount = 0;
            for (int i = 0; i < entries.length; i++) {
                if (entries[i].getUpgradeFlag()) {
                    selectedCount++;
                }
            }

            // Between 1 and 16 ticked rows are accepted. For example, 0 or 17 ticked rows show a
            // message and return without sending anything.
            if (selectedCount == 0) {
                JOptionPane.showMessageDialog(this,
                        "No nodes are selected for upgrade. please select\n at least one node to start upgrade.",
                        "Information Message", JOptionPane.INFORMATION_MESSAGE);
                return;
            }
           if (selectedCount > 16) {
                JOptionPane.showMessageDialog(this,
                        "Maximum 16  nodes can only be selected for upgrade.",
                        "Information Message", JOptionPane.INFORMATION_MESSAGE);
                return;
            }
            // refuse nodes that already have an upgrade running
            getFmcNodesUpgradeResult();
            StringBuffer existingList = new StringBuffer();
            for (int i = 0; i < entries.length; i++) {
                if (entries[i].getUpgradeFlag()) {
                    // The row's unique id is the value isAlreadyInUpgrade compares with each
                    // result's node IP. Matching serial numbers are joined with commas and line
                    // breaks for the message.
                    if (isAlreadyInUpgrade(entries[i].getNodeUniqueId())) {
                        if (existingList.length() > 0) {
                            existingList.append(",\n");
                        }
                        existingList.append(entries[i].getSerialNumber());
                    }
                }
            }
            if (existingList.length() > 0) {
                JOptionPane.showMessageDialog(this,
                        "An existing Upgrade operation is running in the following nodes \n"+ existingList.toString() + " \nPlease remove these nodes to proceed with the operation on other nodes",
                        "Information Message", JOptionPane.INFORMATION_MESSAGE);
                return;
            }
            nodeTypeComboBox.getSelectedItem().toString();

            // The request is built from the full model, but getUpgradeRequest includes only the
            // ticked rows.
            retryCount = 0;
            FmcNodesUpgradeRequest requestList =
                    getUpgradeRequest(imageUpgradeTableModel.getFmcDataModel(), retryCount);
            
            sendUpgradeRequest(requestList);
        } else if (jTabbedPane1.getSelectedIndex() == 1) {
           
        } else if (jTabbedPane1.getSelectedIndex() == 2) {
           
            // The activation request comes from the activation panel and is sent on a worker
            // thread with command code 141. A RemoteException is only printed.
            SwingWorker sendConfigWorker = new SwingWorker() {

                @Override
                public Object construct() {
                    try {
                        FmcNodesUpgradeRequest requests = activationDialog.getActivateRequestArray();
                        NmsRmiUtil.getRmiRemoteObject().activateOrStopImage(RenratorUtil.getClientId(), requests, 141);

                    } catch (RemoteException ex) {
                        ex.printStackTrace();
                    }
                    return null;
                    
                }

                @Override
                public void finished() {
                }
            };

            sendConfigWorker.start();
        }
        
    }

    /**
     * True only when a result for this node has upgrade status type 0, 2, 3 or 4 together with
     * upgrade status 2. Example: type 3 with status 2 gives true, while type 1 with status 2 or
     * type 3 with status 4 gives false.
     */
    private boolean isAlreadyInUpgrade(int nodeIp) {
        FmcNodesUpgradeResultCollection results = getFmcNodesUpgradeResult();
        if (results.size() <= 0) {
            return false;
        }
        
        for (FmcNodesUpgradeResult result :results.values()) {
            if (result.getNodeIp() == nodeIp) {
                if ((result.getUpgradeStatusType() == 2 ||
                            result.getUpgradeStatusType() == 4 ||
                            result.getUpgradeStatusType() == 3 ||
                            result.getUpgradeStatusType() == 0 ) && 
                            result.getUpgradeStatus() == 2) {
                    return true;
                }
            }
               
        }
        return false;
    }

    /**
     * The remote start call runs on a worker thread. If it throws, returns null or reports
     * failure, handleUpgradeComplete runs on that worker thread to reset the table and controls;
     * on success nothing is changed here.
     */
    private void sendUpgradeRequest(final FmcNodesUpgradeRequest requests) {
        String fn = "FmcNodesUpgradeDialog::sendUpgradeRequest: ";

        SwingWorker sendConfigWorker = new SwingWorker() {

            @Override
            public Object construct() {
                String fn = "ImageUpgradeDiag::SwingWorker::construct: ";
                CisResult cisResult = null;

                try {
                    cisResult = NmsRmiUtil.getRmiRemoteObject().startFmcNodesUpgrade(RenratorUtil.getClientId(), selectedCisNode.getCisId(), requests);

                    Debug.D3_UPGRADE(fn + "Swing worker successfully sent the upgrade request");

                } catch (RemoteException ex) {
                    NmsClientLogManager.getLogger().severe(ex);
                } catch (Exception e) {
                     NmsClientLogManager.getLogger().severe(e);
                }


                if (cisResult == null || !cisResult.getReturnStatus()) {
                    handleUpgradeComplete();
                }
                return null;
            }

            @Override
            public void finished() {
            }
        };
        Debug.D4_UPGRADE(fn + "start sendConfigWorker Swing worker");

        sendConfigWorker.start();
    }

    /**
     * Re-fetches the results and makes two passes over them. An error code of 34 on any result
     * ends the first pass; when no result has code 34, the second pass collects the node IPs of
     * results with error code 35.
     */
    public void handleUpgradeComplete() {
        String fn = "FmcNodesUpgradeDialog::handleUpgradeComplete: ";
        try {
            FmcNodesUpgradeResultCollection rCollection = getFmcNodesUpgradeResult();
            ArrayList<Integer> failedList = new ArrayList<Integer>();

            FmcNodesUpgradeResult result;
            boolean isUpgradeStoppedByUser = false;
            Iterator it = rCollection.values().iterator();
            while (it.hasNext()) {
                result = (FmcNodesUpgradeResult) it.next();
                if (result.getErrorCode() == 34) {
                    isUpgradeStoppedByUser = true;
                    break;
                }
            }
            if (!isUpgradeStoppedByUser) {
                it = rCollection.values().iterator();
                while (it.hasNext()) {
                    result = (FmcNodesUpgradeResult) it.next();
                    if (result.getErrorCode() == 35) {
                        failedList.add(result.getNodeIp());
                    }
                }

            }
            // The stopped path clears only the upgrade ticks and keeps the activate-later flags.
            // The normal path through clearUpgradeFields clears both.
            if (isStop()) {
                imageUpgradeTableModel.clearAllUpgradeFlag();
                String component = nodeTypeComboBox.getSelectedItem().toString();
                clearTextFields(component);
                updateStartStopButton(true);
                return;
            }

            clearUpgradeFields();
        } catch (Exception ex) {
            NmsClientLogManager.getLogger().severe(ex);
        }
    }

    /**
     * Resets the table to no upgrade and no activate-later ticks, then re-enables the controls.
     */
    private void clearUpgradeFields() {
        imageUpgradeTableModel.clearAllUpgradeFlag();
        imageUpgradeTableModel.clearAllActivateFlag();

        String component = nodeTypeComboBox.getSelectedItem().toString();

        clearTextFields(component);
        updateStartStopButton(true);
    }

    /**
     * Builds one row per upgrade-required entry. The displayed version comes from image A if its
     * status is active, otherwise from image B, otherwise it is empty. Example: image A status 1
     * and image B status 3 gives image B's version.
     */
    private FmcNodesUpgradeTableEntry[] convertToUpgradeTableEntry() {
        String firmwareVersion = "";
        ArrayList<FmcNodesUpgradeTableEntry> nodeList = new ArrayList<FmcNodesUpgradeTableEntry>();
        FmcNodesUpgradeTableEntry tableEntry;
        for (CisUpgradeInfo info : getUpgRequiredList()) {
            // firmware version determine here (either imgA or imgB version)
            if (info.getImgAStatus() == FT_IMG_FIRMWARE_ACTIVE) {
                firmwareVersion = info.getImgAfmwVer();
            } else if (info.getImgBStatus() == FT_IMG_FIRMWARE_ACTIVE) {
                firmwareVersion = info.getImgBfmwVer();
            } else {
                firmwareVersion = "";
            }
            tableEntry = new FmcNodesUpgradeTableEntry(info.getNodeIp(),
                    info.toString(),
                    firmwareVersion,
                    info.getSerialNumber());
            tableEntry.setNodeType((byte) 2);
            // assign upgrade flag and firmware version based on the table entries
            if (imageUpgradeTableModel != null) {
                // A new row that equals an existing row (by the entry's equals) keeps the user's
                // upgrade and activate-later ticks, and its version is replaced by the entry's
                // current firmware version.
                for (int i = 0; i < imageUpgradeTableModel.getRowCount(); i++) {
                    FmcNodesUpgradeTableEntry entry = imageUpgradeTableModel.getFmcDataModel()[i];

                    if (entry != null && entry.equals(tableEntry)) {
                        tableEntry.setUpgradeFlag(entry.getUpgradeFlag());                        
                        tableEntry.setFirmwareVersion(info != null ? info.getCurrentFirmwareVersion() : "");
                        tableEntry.setActivateLater(entry.isActivateLater());
                        break;
                    }
                }
            }
            nodeList.add(tableEntry);
        }

        return nodeList.toArray(new FmcNodesUpgradeTableEntry[0]);
    }

    /**
     * Linear search of the upgrade-required list by node IP; returns null when none match.
     */
    private CisUpgradeInfo getCisUpgradeInfo(int nodeIp) {
        for (CisUpgradeInfo info : upgRequiredList) {
            if (info.getNodeIp() == nodeIp) {
                return info;
            }
        }
        return null;
    }

    /**
     * Same search over the upgrading list; returns null when the node is not there.
     */
    public CisUpgradeInfo getCisUpgradeInfoFromUpgradingList(int nodeIp) {
        for (CisUpgradeInfo info : upgradingList) {
            if (info.getNodeIp() == nodeIp) {
                return info;
            }
        }
        return null;
    }

    /**
     * The request is created with type 2 and the selected node's unique id. Each ticked row adds
     * an entry keyed by serial number and node type, with activateImage 0 when activation is
     * deferred and 1 otherwise. If an exception occurs it is printed and the partly filled request
     * is returned.
     */
    private FmcNodesUpgradeRequest getUpgradeRequest(FmcNodesUpgradeTableEntry[] tableEntries, int retryCount) {
        FmcNodesUpgradeRequest upgradeRequest = new FmcNodesUpgradeRequest(2, getSelectedCisNode().getCUniqueId());
        CisUpgradeInfo upgInfo;
        try {
            for (int i = 0; i < tableEntries.length; i++) {
                if (tableEntries[i].getUpgradeFlag()){
                    upgInfo = new CisUpgradeInfo( tableEntries[i].getSerialNumber(), tableEntries[i].getNodeType());
                    upgInfo.setActivateImage(tableEntries[i].isActivateLater() ? (byte) 0 : (byte) 1);
                    upgradeRequest.setFmcUniqueId(getSelectedCisNode().getCUniqueId());
                    upgradeRequest.setFmcId(getSelectedCisNode().getCisId());
                    upgradeRequest.getCisUpgradeList().add(upgInfo);
                    
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return upgradeRequest;
    }

    private void clearTextFields(String component) {
    }

    /**
     * Tab 1 shows only Stop. Tabs 0 and 2 show only Start, relabeled Start or Activate.
     */
    private void updateButtonPanel() {
        if (jTabbedPane1.getSelectedIndex() == 0) {
            startButton.setText(Utils.getBundleString("Start"));
            startButton.setVisible(true);
            stopButton.setVisible(false);
        } else if (jTabbedPane1.getSelectedIndex() == 1) {
            startButton.setText(Utils.getBundleString("OK"));
            startButton.setVisible(false);
            stopButton.setVisible(true);
        } else if (jTabbedPane1.getSelectedIndex() == 2) {
            startButton.setText(Utils.getBundleString("Activate"));
            startButton.setVisible(true);
            stopButton.setVisible(false);
        }

    }

    /**
     * Sets the completion flag before waking threads waiting on this window's monitor. notifyAll
     * must be called while holding that monitor, hence the synchronized block.
     */
    public void upgradeComplete() {
        setUpgradeComplete(true);
        synchronized (this) {
            notifyAll();
        }
    }

    /**
     * true means idle: Start, the combo box and the upgrade ticks are enabled and cursors are
     * normal. false means busy: a wait cursor over the design panel and table, while the scroll
     * pane keeps the default cursor.
     */
    public void updateStartStopButton(boolean state) {
        startButton.setEnabled(state);
        retryCount = 0;
        if (state) {
            setTitle(Utils.getBundleString("Upgrade_Nodes"));
            designPanel.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            castUpgradePanel.getTable().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        } else {
            designPanel.setCursor(new Cursor(Cursor.WAIT_CURSOR));
            castUpgradePanel.getScrollPane().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            castUpgradePanel.getTable().setCursor(new Cursor(Cursor.WAIT_CURSOR));
        }

        nodeTypeComboBox.setEnabled(state);
        fileBrowseEnabled = state;

        imageUpgradeTableModel.setUpgradeSelectable(state);

    }

    /**
     * A window already showing is restored from iconified and raised without refreshing. Otherwise
     * its data is refreshed first, synchronously in refreshData, and then it is shown.
     */
    public void showWindow(String nodeType, int nodeId) {
        if (isShowing()) {
            if (getExtendedState() == JFrame.ICONIFIED) {
                setExtendedState(JFrame.NORMAL);
            }
            toFront();
        } else {
            refresh(nodeType, nodeId);
            setVisible(true);
        }
    }

    /**
     * Only node type 2 has a localized label; every other value shows "Unknown".
     */
    public static String getDisplayNodeType(byte nodeType) {
        String displayString = "";
        switch (nodeType) {
            case 2:
                displayString = Utils.getBundleString("Mobile_Node");
                break;
            default:
                displayString = "Unknown";
                break;
        }
        return displayString;
    }

    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {
        EventQueue.invokeLater(new Runnable() {

            @Override
            public void run() {
                // Builds a window directly with a null node, outside createNewInstance, so
                // getInstance still returns null afterwards.
                new FmcNodesUpgradeDialog(null).setVisible(true);
            }
        });
    }
    /**
     * Starts true. checkUpgradeStatus and upgradeComplete() change it.
     */
    private boolean upgradeComplete = true;
    /**
     * Last collection fetched by getFmcNodesUpgradeResult; kept when a later fetch throws.
     */
    private FmcNodesUpgradeResultCollection results;

    public boolean isStop() {
        return stop;
    }

    public void setStop(boolean stop) {
        this.stop = stop;
    }

    public CisNode getSelectedCisNode() {
        return selectedCisNode;
    }

    /**
     * Writes the static field, so the change applies to every instance.
     */
    public void setSelectedCisNode(CisNode selectedCisNode) {
        FmcNodesUpgradeDialog.selectedCisNode = selectedCisNode;
    }
    private static CisNode selectedCisNode;

    public boolean isUpgradeComplete() {
        return upgradeComplete;
    }

    public void setUpgradeComplete(boolean upgradeComplete) {
        this.upgradeComplete = upgradeComplete;
    }
    /**
     * These lists start empty and are replaced outright by refreshData's setters rather than
     * filled in place.
     */
    private ArrayList<CisUpgradeInfo> rdyForActnList = new ArrayList<CisUpgradeInfo>();

    public ArrayList<CisUpgradeInfo> getRdyForActnList() {
        return rdyForActnList;
    }

    public void setRdyForActnList(ArrayList<CisUpgradeInfo> rdyForActnList) {
        this.rdyForActnList = rdyForActnList;
    }

    public ArrayList<CisUpgradeInfo> getUpgRequiredList() {
        return upgRequiredList;
    }

    public void setUpgRequiredList(ArrayList<CisUpgradeInfo> upgRequiredList) {
        this.upgRequiredList = upgRequiredList;
    }

    public ArrayList<CisUpgradeInfo> getUpgradingList() {
        return upgradingList;
    }

    public void setUpgradingList(ArrayList<CisUpgradeInfo> upgradingList) {
        this.upgradingList = upgradingList;
    }
    private ArrayList<CisUpgradeInfo> upgRequiredList = new ArrayList<CisUpgradeInfo>();
    private ArrayList<CisUpgradeInfo> upgradingList = new ArrayList<CisUpgradeInfo>();
    private JPanel activationPanel;
    private JPanel buttonPanel;
    private JButton closeButton;
    private JPanel designPanel;
    private JPanel jPanel;
    private JPanel jPanel1;
    private JScrollPane jScrollPane;
    private JTabbedPane jTabbedPane1;
    private JPanel nTypePanel;
    private JComboBox nodeTypeComboBox;
    private JLabel nodeTypeLabel;
    private JPanel nodeTypePanel;
    private JButton startButton;
    private JPanel statusPanel;
    private JButton stopButton;
    private JPanel tablePanel;
    private JPanel upgradePanel;

    /**
     * Returns the live list, which getFmcFmwUpgradeList mutates.
     */
    public ArrayList<CisUpgradeInfo> getCisSerialList() {
        return cisSerialList;
    }

    /**
     * Checkbox drawn as a column header. A click on its column toggles it, and the new state is
     * written into every row of that column.
     */
    private class UpgradeColumnHeaderRenderer extends JCheckBox 
    implements TableCellRenderer, MouseListener, ItemListener {

        /**
         * Captured on the first header paint. itemStateChanged reads it, so the header must have
         * been painted before any toggle.
         */
        JTable table;
        TableColumn upgradeColumn;
        /**
         * Set on any press on the header and consumed by the next click, so a click counts only
         * after a press.
         */
        private boolean mousePressed = false;

        private boolean activateLater = false;
        int editCol;

        public UpgradeColumnHeaderRenderer() {
            this(false);
        }

        /**
         * The activate-later header (column 3) starts unchecked and the upgrade header (column 2)
         * starts checked. The item listener is attached later, at render time, so this initial
         * state changes no rows.
         */
        public UpgradeColumnHeaderRenderer(boolean actv) {
            activateLater = actv;
            if (activateLater) {
                setSelected(false);
                editCol = 3;
            } else {
                setSelected(true);
                editCol = 2;
            }

        }

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value,
                boolean isSelected, boolean hasFocus, int row, int column) {
            this.table = table;
            if (table != null) {
                JTableHeader header = table.getTableHeader();
                // Row sorting is switched off on every paint, so header clicks toggle the checkbox
                // instead of sorting.
                table.setAutoCreateRowSorter(false);
                if (header != null) {
                    setForeground(header.getForeground());
                    setBackground(header.getBackground());
                    setFont(header.getFont());
                    // Runs on every header paint; the listeners are added only once.
                    if (!Arrays.asList(header.getMouseListeners()).contains(this)) {
                        header.addMouseListener(this);
                    }
                }
                if (!Arrays.asList(getItemListeners()).contains(this)) {
                    addItemListener(this);
                }
            }
            return this;
        }

        @Override
        public void itemStateChanged(ItemEvent e) {

            if (e.getSource() instanceof AbstractButton == false) {
                return;
            }

            // The same boolean is written into every row of editCol, which is used as the model
            // column index.
            boolean state = (e.getStateChange() == ItemEvent.SELECTED);

            // apply the header check state to every row of the column
            TableModel tableModel = table.getModel();
            for (int x = 0; x < tableModel.getRowCount(); x++) {
                table.getModel().setValueAt(state, x, editCol);

            }
        }

        @Override
        public void mouseClicked(MouseEvent e) {

            if (mousePressed) {
                mousePressed = false;
                JTableHeader header = (JTableHeader) (e.getSource());

                header.getTable();
                TableColumnModel columnModel = header.getColumnModel();
                // Maps the click's x position to a view column and its model index. The checkbox
                // toggles only on a single click inside editCol.
                int viewColumn = columnModel.getColumnIndexAtX(e.getX());
                int column = columnModel.getColumn(viewColumn).getModelIndex();

                if (viewColumn == editCol && e.getClickCount() == 1 && column != -1) {

                    // doClick flips the checkbox and fires itemStateChanged, which pushes the new
                    // state to every row.
                    doClick();

                }


            }

            ((JTableHeader) e.getSource()).repaint();
        }

        @Override
        public void mouseEntered(MouseEvent e) {
        }

        @Override
        public void mouseExited(MouseEvent e) {
        }

        @Override
        public void mouseReleased(MouseEvent e) {
        }

        @Override
        public void mousePressed(MouseEvent e) {
            mousePressed = true;

        }
    }
}
