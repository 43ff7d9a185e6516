/*
 * Runs a singleton Swing window with two tabs: one upgrades firmware on managed nodes, the other
 * hosts an ImageActivationDialog. refreshData pulls meshes, ApNode, ControllerNode, CisNode and
 * CpeNode objects from the RMI server into the static nodeMap and sets per-model flags. The node
 * type combo box then turns one nodeMap entry into UpgradeTableEntry rows and, through
 * clearTextFields, into one image-file row per true flag. Browse stores an ImageHeader per node
 * type byte. Start validates, builds UpgradeRequest objects and hands them to a SwingWorker, which
 * uploads files, starts and polls the upgrade, and lets handleUpgradeComplete retry or reset.
 */
package com.renrator.nms.client.view.panels;

import com.renrator.nms.ap.model.ApNode;
import com.renrator.nms.ap.store.ApNodeCollection;
import com.renrator.nms.cis.model.CisNode;
import com.renrator.nms.cis.model.RenratorCis;
import com.renrator.nms.cis.model.RenratorCisCollection;
import com.renrator.nms.cis.store.CisNodeCollection;
import com.renrator.nms.client.model.ImageFileUploadTableModel;
import com.renrator.nms.client.model.ImageUpgradeMeshIdTableModel;
import com.renrator.nms.client.model.ImageUpgradeTableModel;
import com.renrator.nms.client.model.UpgradeTableEntry;
import com.renrator.nms.client.util.ImageFileUploadTableParams;
import com.renrator.nms.client.util.NmsClientLogManager;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.NmsView;
import com.renrator.nms.client.view.UpgradeImageFileFilter;
import com.renrator.nms.cpe.model.CpeNode;
import com.renrator.nms.cpe.store.CpeNodeCollection;
import com.renrator.nms.ctrl.model.ControllerNode;
import com.renrator.nms.ctrl.model.RenratorController;
import com.renrator.nms.ctrl.model.RenratorControllerCollection;
import com.renrator.nms.ctrl.store.ControllerNodeCollection;
import com.renrator.nms.ctrl.tlv.ControllerSysConfig;
import com.renrator.nms.gui.SwingWorker;
import com.renrator.nms.model.RenratorMesh;
import com.renrator.nms.model.RenratorMeshCollection;
import com.renrator.nms.model.GeminiNmsNode;
import com.renrator.nms.model.LeoAceNmsNode;
import com.renrator.nms.model.LeoNmsNode;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.model.NmsNodeCollection;
import com.renrator.nms.model.PersistenceManager;
import com.renrator.nms.model.TaurusNmsNode;
import com.renrator.nms.rmi.LargeFilePacket;
import com.renrator.nms.rmi.NmsResult;
import com.renrator.nms.rmi.NmsRmiUtil;
import com.renrator.nms.tableutil.RenratorJTablePanel;
import com.renrator.nms.upgrade.CpeUpgradeRequest;
import com.renrator.nms.upgrade.ImageHeader;
import com.renrator.nms.upgrade.UpgradeConstants;
import com.renrator.nms.upgrade.UpgradeManager;
import com.renrator.nms.upgrade.UpgradeRequest;
import com.renrator.nms.upgrade.UpgradeResult;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.rmi.NoSuchObjectException;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.AbstractCellEditor;
import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * Singleton frame. The constructor is private and getInstance creates the window lazily.
 * closeButtonActionPerformed disposes it and clears the instance, so the next getInstance builds a
 * fresh window with fresh table models. nodeMap, meshIdMap and selectedMeshIds are static, so they
 * are shared with any other instance, such as the one main creates.
 */
public class ImageUpgradeDialog extends JFrame implements UpgradeConstants{

    /**
     * These display strings fill the node type combo box and also serve as keys of nodeMap. Every
     * handler compares the selected item against them to pick a branch, so the combo items and
     * these keys must stay identical. NODE_CIS is a literal, not a bundle string.
     */
    public static final String NODE_HOTPOINT = Utils.getBundleString("HotPoint");
    public static final String NODE_HOTPORT = Utils.getBundleString("HotPort");
    public static final String NODE_HOTSWITCH = Utils.getBundleString("HotSwitch");
    public static final String NODE_HOTCLIENT = Utils.getBundleString("HotClient");
    public static final String NODE_CIS = "FMC";
    /**
     * Key under which PersistenceManager keeps the last accepted upgrade file path. The Browse
     * editor opens its file chooser from this value and writes the new absolute path back after
     * each valid file.
     */
    public static final String upgradeFilePrefString = "UpgradeFileLocation";

    private static ImageUpgradeDialog instance = null;
    /**
     * Maps each node type constant to a HashMap of its up nodes. NODE_HOTPORT maps mesh id to a
     * map of node IP to NmsNode; the other keys map a unique id or serial to one node. refreshData
     * rebuilds it, and the lookup helpers read it through unchecked casts, so a key holding the
     * wrong shape fails with ClassCastException.
     */
    private static HashMap<String,HashMap> nodeMap = new HashMap<String,HashMap>();
    /**
     * Maps the id of every up mesh to its title string. It fills the mesh selection table and
     * decides which ids may enter selectedMeshIds.
     */
    private static HashMap<Integer,String> meshIdMap = new HashMap<Integer, String>();
    /**
     * Mesh ids ticked in the mesh table. refreshData clears it and the mesh check box editor
     * toggles ids in and out. convertToUpgradeTableEntry(ArrayList) lists nodes only for these
     * ids.
     */
    private static ArrayList<Integer> selectedMeshIds = new ArrayList<Integer>();
    /**
     * Number of retries already made in the current run. handleUpgradeComplete raises it,
     * getUpgradeRequestArray stamps it on every request, and updateStartStopButton resets it to
     * zero.
     */
    private int retryCount;
    /**
     * Set by stopUpgrade and cleared by Start. When handleUpgradeComplete sees it set, it resets
     * the form instead of retrying or reporting failures.
     */
    private boolean stop;
    /**
     * Per-model presence flags for mesh nodes. refreshData and convertToUpgradeTableEntry set them
     * from the nodes they find. createFileUploadDefaultParamsArry adds one image row per true
     * flag, and Start asks for an image only for a model whose flag is true and that has a flagged
     * row.
     */
    private boolean isTaurus;
    private boolean isGemini;
    private boolean isGemini900Mhz;
    private boolean isLeo;
    private boolean isLeo900Mhz;
    private boolean isLeoAce900Mhz;
    private boolean isLeoAce;
    /**
     * Flags for ApNode types 0, 1 and 3 among up APs, recomputed on each refresh and on each pick
     * of NODE_HOTPOINT.
     */
    private boolean isThickAp;
    private boolean isThinAp;
    private boolean isMimoAp;
    /**
     * Flags for the two kinds of up controllers, derived from the ControllerSysConfig role tests.
     * Each decides whether its image row appears under NODE_HOTSWITCH.
     */
    private boolean isHotSwitch;
    private boolean isHotSwitchLeo;
    /**
     * Once true, it ends both the worker's wait and the polling loop. The worker, the polling
     * thread and upgradeComplete() all write it.
     */
    private boolean upgradeComplete = false;
    /**
     * Mirrors the idle state of the start button. While false, the Browse buttons and mesh check
     * boxes render disabled and ignore clicks, so files and meshes cannot change during an
     * upgrade.
     */
    private boolean fileBrowseEnabled = true;
    /**
     * Rows shown in the image file table. clearTextFields empties and refills it. The Browse
     * editor writes path, file name and firmware version into the matching rows in place, then
     * pushes the list back into the model.
     */
    private ArrayList<ImageFileUploadTableParams> imageArry = new ArrayList<ImageFileUploadTableParams>();
    private ImageActivationDialog activationDialog = null;
    /**
     * Read from the server in refreshData; both values go to UpgradeImageFileFilter each time a
     * file chooser opens.
     */
    private int securityLevel = 0;
    private boolean fipsEnabled = false;

    /** Creates new form ImageUpgradeDialog */
    private ImageUpgradeDialog() {
    	// The models are built before initComponents because it passes them to the
    	// RenratorJTablePanel constructors. Built afterwards, the panels would receive null
    	// models.
    	imageUpgradeTableModel = new ImageUpgradeTableModel(new UpgradeTableEntry[0]);
    	imgFileUploadTableModel = new ImageFileUploadTableModel(new ArrayList<ImageFileUploadTableParams>());
    	imgUpgradeMeshIdTableModel = new ImageUpgradeMeshIdTableModel(new Object[][]{});
        initComponents();
        // meshIdPanel, tablePanel and imageTablePanel are declared as JPanel but hold
        // RenratorJTablePanel instances from initComponents, so these casts succeed. The cast
        // references give access to the table, sorter and tooltip methods.
        imgUpgradeMeshIdTablePanel = (RenratorJTablePanel)meshIdPanel;
        imgUpgradeMeshIdTablePanel.setColumnWidthAndTooltips();
        /** Check box editor and renderer for the mesh selection column */
        TableColumn addColumn = imgUpgradeMeshIdTablePanel.getTable().getColumnModel().getColumn(2);
        // Column 2 of the mesh table holds the selection check box. Its editor and renderer both
        // read selectedMeshIds, not the cell value.
        addColumn.setCellEditor(new MeshIdCellEditor());
        addColumn.setCellRenderer(new CheckBoxRendererForMeshId());

        castUpgradePanel = (RenratorJTablePanel)tablePanel;
        castUpgradePanel.setColumnWidthAndTooltips();
        castUpgradePanel.setCellRendering(false);
        JTable table = castUpgradePanel.getTable();

        // Column 2 of the upgrade table is the upgrade flag. Its header becomes a check box that
        // sets column 2 on every row. Column 3 shows each row's UpgradeResult as a progress bar or
        // as error text.
        TableColumn upgradeColumn = table.getColumnModel().getColumn(2);
        // Header check box that selects or clears the upgrade flag of all rows
        UpgradeColumnHeaderRenderer upgrColumnRenderer = new UpgradeColumnHeaderRenderer();
        // The custom header renderer replaces the default one, so the column title is copied onto
        // the check box text.
        upgrColumnRenderer.setText(table.getColumnName(2));
        upgradeColumn.setHeaderRenderer(upgrColumnRenderer);
        TableColumn statusColumn = table.getColumnModel().getColumn(3);
        // JProgressBarRenderer casts each cell value to UpgradeResult, so column 3 of the model
        // must hold UpgradeResult objects.
        statusColumn.setCellRenderer(new JProgressBarRenderer());

        imgFileUploadTablePanel = (RenratorJTablePanel)imageTablePanel;
        imgFileUploadTablePanel.setColumnWidthAndTooltips();
        imgFileUploadTablePanel.setCellRendering(false);
        // The Browse editor reads getSelectedRow, which is the first selected row, to decide which
        // image row receives a chosen file.
        imgFileUploadTablePanel.getTable().setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
        // Column 3 of the image table is the Browse button column. Its editor performs the file
        // choice; its renderer only draws the button.
        TableColumn browseColumn = imgFileUploadTablePanel.getTable().getColumnModel().getColumn(3);
        browseColumn.setCellEditor(new ButtonCellEditor());
        browseColumn.setCellRenderer(new ButtonRenderer());
        // Hovering over a cell sets the panel tooltip through imgFileTableMouseMoved. Dragging
        // does nothing.
        imgFileUploadTablePanel.getTable().addMouseMotionListener(new MouseMotionListener(){
        	public void mouseDragged(MouseEvent e) {
			}
			public void mouseMoved(MouseEvent e) {
				imgFileTableMouseMoved(e);
			}
        });

        imgFileUploadTablePanel.getTable().addMouseListener(new MouseAdapter() {
			public void mouseExited(MouseEvent e) {
				imgFileTableMouseExited(e);
			}
		});

        // Key presses on the combo box go to handleNodeTypeComboBoxKeyPressed, which toggles an
        // upgrade path option on Ctrl+U.
        nodeTypeComboBox.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
            	handleNodeTypeComboBoxKeyPressed(evt);
            }
            public void keyTyped(KeyEvent evt) {
            }
        });


        JFrame parent = NmsView.getInstance();
        // Places the frame relative to the main NmsView window.
        this.setLocationRelativeTo(parent);

        // The activation tab embeds an ImageActivationDialog. jTabbedPane1StateChanged passes it
        // the current combo index and refreshes it whenever that tab is chosen.
        activationDialog = new ImageActivationDialog();
        // add the ImageActivationDialog onto the activationPanel
        activationPanel.add(activationDialog);
    }

    /**
     * Get the Singleton instance.
     */
    public static ImageUpgradeDialog getInstance() {
        // Double-checked locking. The outer test skips the lock once the window exists, and the
        // inner test stops two threads that both saw null from each building a window.
        if (instance == null) {
            synchronized (ImageUpgradeDialog.class) {
                if (instance == null) {
                    instance = new ImageUpgradeDialog();
                }
            }
        }
        return instance;
    }

    public static void releaseInstance() {
        // Only drops the reference; disposing the window is up to the caller.
        // closeButtonActionPerformed does both, after which getInstance builds a new window.
        instance = null;
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        jScrollPane = new JScrollPane();
        jTabbedPane1 = new JTabbedPane();
        upgradePanel = new JPanel();
        designPanel = new JPanel();
        nodeTypePanel = new JPanel();
        nTypePanel = new JPanel();
        nodeTypeLabel = new JLabel();
        nodeTypeComboBox = new JComboBox<String>();
        meshIdPanel = new RenratorJTablePanel(imgUpgradeMeshIdTableModel);
        jPanel = new JPanel();
        tablePanel = new  RenratorJTablePanel(imageUpgradeTableModel,true,false);
        activateLaterCheckBox = new JCheckBox();
        imagePanel = new JPanel();
        imageTablePanel = new RenratorJTablePanel(imgFileUploadTableModel);
        buttonPanel = new JPanel();
        startButton = new JButton();
        stopButton = new JButton();
        closeButton = new JButton();
        activationPanel = new JPanel();

        // The title bar close button does nothing by itself. The window listener routes it to
        // closeButtonActionPerformed, so a running upgrade gets the same confirm-and-stop step as
        // the Close button.
        setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
        setTitle(Utils.getBundleString("Upgrade_Nodes"));
        // getResource returns null when the image is missing from the classpath, and the ImageIcon
        // constructor then throws, so the window cannot be built without this resource.
        setIconImage(new ImageIcon(getClass().getResource("/images/logo16-A.gif")).getImage());
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent evt) {
                formWindowClosing(evt);
            }
        });

        // Every tab switch reloads all node data from the server through refreshData, which also
        // clears the mesh selection.
        jTabbedPane1.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent evt) {
                jTabbedPane1StateChanged(evt);
            }
        });

        upgradePanel.setPreferredSize(new Dimension(650, 600));
        upgradePanel.setLayout(new BorderLayout());

        designPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        designPanel.setLayout(new BorderLayout());

        nodeTypePanel.setBorder(BorderFactory.createTitledBorder(Utils.getBundleString("Select_Node_Type")));
        nodeTypePanel.setLayout(new BorderLayout());

        nTypePanel.setLayout(new FlowLayout(FlowLayout.CENTER, 15, 5));

        nodeTypeLabel.setText(Utils.getBundleString("Product_Type_:"));
        nTypePanel.add(nodeTypeLabel);

        // The combo items are the node type constants. Their position is the index handed to the
        // activation dialog, so reordering them changes what that dialog receives.
        nodeTypeComboBox.setModel(new DefaultComboBoxModel<String>(new String[] {NODE_HOTPOINT, NODE_HOTPORT, NODE_HOTSWITCH,NODE_HOTCLIENT,NODE_CIS}));
        // Picking an item rebuilds the node table and image rows for that type.
        // JComboBox.setSelectedItem fires action events too, so refreshUI also triggers this
        // listener.
        nodeTypeComboBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                nodeTypeComboBoxActionPerformed(evt);
            }
        });
        nTypePanel.add(nodeTypeComboBox);

        nodeTypePanel.add(nTypePanel, BorderLayout.NORTH);
        // meshIdPanel sits under the type selector. enableDisableFields makes it visible only for
        // NODE_HOTPORT.
        meshIdPanel.setPreferredSize(new Dimension(230, 60));
        nodeTypePanel.add(meshIdPanel, BorderLayout.CENTER);

        designPanel.add(nodeTypePanel, BorderLayout.NORTH);

        jPanel.setLayout(new BorderLayout(0, 10));

        jPanel.add(tablePanel, BorderLayout.CENTER);
        activateLaterCheckBox.setText(Utils.getBundleString("Activate_Later"));
        activateLaterCheckBox.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        activateLaterCheckBox.setMargin(new Insets(0, 0, 0, 0));
        // Its state becomes each request's activation flag in getUpgradeRequestArray: unchecked
        // means activate right after the upgrade.
        jPanel.add(activateLaterCheckBox, BorderLayout.SOUTH);

        designPanel.add(jPanel, BorderLayout.CENTER);

        imagePanel.setBorder(BorderFactory.createTitledBorder(Utils.getBundleString("Select_Upgrade_Image")));
        imagePanel.setPreferredSize(new Dimension(230, 150));
        imagePanel.setLayout(new BorderLayout());
        imagePanel.add(imageTablePanel, BorderLayout.CENTER);

        designPanel.add(imagePanel, BorderLayout.SOUTH);

        upgradePanel.add(designPanel, BorderLayout.CENTER);

        buttonPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        buttonPanel.setLayout(new GridBagLayout());

        startButton.setText(Utils.getBundleString("Start"));
        startButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                startButtonActionPerformed(evt);
            }
        });
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.insets = new Insets(0, 20, 0, 20);
        buttonPanel.add(startButton, gridBagConstraints);

        stopButton.setText(Utils.getBundleString("Stop"));
        stopButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                stopButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.insets = new Insets(0, 20, 0, 20);
        buttonPanel.add(stopButton, gridBagConstraints);

        closeButton.setText(Utils.getBundleString("Close"));
        closeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                closeButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.insets = new Insets(0, 20, 0, 20);
        buttonPanel.add(closeButton, gridBagConstraints);

        upgradePanel.add(buttonPanel, BorderLayout.SOUTH);

        // The upgrade tab is index 0 and the activation tab is index 1; jTabbedPane1StateChanged
        // tests for index 1.
        jTabbedPane1.addTab(Utils.getBundleString("Image_Upgrade"), upgradePanel);

        activationPanel.setPreferredSize(new Dimension(600, 440));

        activationPanel.setLayout(new BorderLayout());

        jTabbedPane1.addTab(Utils.getBundleString("Image_Activation"), activationPanel);

        jScrollPane.setViewportView(jTabbedPane1);

        getContentPane().add(jScrollPane, BorderLayout.CENTER);

        pack();
    }

    /**
     * Reloads node data on every tab switch. On the activation tab it also passes the combo index,
     * so the activation dialog shows the same node type, and then refreshes that dialog.
     */
    private void jTabbedPane1StateChanged(ChangeEvent evt) {
        JTabbedPane source = (JTabbedPane) evt.getSource();
        refreshData();
        if (source.getSelectedIndex() == 1) {
            activationDialog.setNodeTypeSelection(nodeTypeComboBox.getSelectedIndex());
            refreshActivationDialog();
        }
    }

    private void formWindowClosing(WindowEvent evt) {
       // Routes a window close through the Close button handler. That handler does not read its
       // event, so null is passed.
       closeButtonActionPerformed(null);
    }

    /**
     * Rebuilds the upgrade table for the chosen type. The table is emptied first, so a branch that
     * fails leaves no rows from the previous type. Each branch sets the model flags its image rows
     * depend on, and clearTextFields at the end rebuilds the image rows from those flags. Any
     * exception, including a RemoteException from the AP or controller queries, is logged and the
     * remaining steps are skipped.
     */
    private void nodeTypeComboBoxActionPerformed(ActionEvent evt) {
    	try
    	{
	        String selectedValue = nodeTypeComboBox.getSelectedItem().toString();
	        Utils.getBundleString("Upgrade_Image:");
	        // used to enable or disable activateLaterCheckBox
	        boolean activateFlag = true;
	        activateLaterCheckBox.setVisible(true);
	        imageUpgradeTableModel.updateTable(new UpgradeTableEntry[]{});
	        if(selectedValue.equals(NODE_HOTPORT))
	        {
	        	// Mesh node branch: only this type shows the mesh table. The first model row's
	        	// mesh id is added to selectedMeshIds, so a single up mesh needs no click before
	        	// its nodes are listed.
	        	enableDisableFields(true);
	    		imgUpgradeMeshIdTableModel.updateTable(getStringArryForMeshTable());
				if(imgUpgradeMeshIdTableModel.getRowCount() > 0)
				{
					// Put the selection on the first row of the mesh table
					imgUpgradeMeshIdTablePanel.getTable().getSelectionModel().setSelectionInterval(0,0);
					String mIdStr = imgUpgradeMeshIdTableModel.getMeshIdAtRow(0).toString();
			        Integer meshId = Integer.valueOf(mIdStr);
		            // containsKey keeps out ids no longer in meshIdMap. The contains test stops
		            // the same id being added twice when the combo fires again.
		            if(meshIdMap.containsKey(meshId) && !selectedMeshIds.contains(meshId)){
		        		selectedMeshIds.add(meshId);
		            }
				}
				// convertToUpgradeTableEntry(ArrayList) also recomputes the mesh model flags from
				// the selected meshes only, and clearTextFields later uses those flags.
				imageUpgradeTableModel.updateTable(convertToUpgradeTableEntry(selectedMeshIds));
	        }
	        else if(selectedValue.equals(NODE_HOTPOINT))
	        {
		        // ApNode upgrades cannot be deferred from this form: Activate Later is disabled
		        // for this type here, in refreshUI and in updateStartStopButton.
		        activateFlag = false;
		        // AP flags are recomputed from a fresh server query, not from nodeMap. It uses the
		        // same type codes as refreshData (0, 1 and 3) and ignores APs that are not up.
		        ApNodeCollection apNodeCollection = NmsRmiUtil.getRmiRemoteObject().getApNodeCollection(0, RenratorUtil.getClientId());
	    		isThickAp = false;
	    		isThinAp = false;
	    		isMimoAp = false;
            	for(ApNode node : apNodeCollection.values()){
            		if(node.isApNodeUp()){
            			isThickAp |= node.getApSysConfig().getApNodeType() == 0;
            			isThinAp |= node.getApSysConfig().getApNodeType() == 1;
            			isMimoAp |= node.getApSysConfig().getApNodeType() == 3;
            		}
            	}
            	enableDisableFields(false);
	        	imageUpgradeTableModel.updateTable(convertToUpgradeTableEntry(NODE_HOTPOINT));
	        }
	        else if(selectedValue.equals(NODE_HOTSWITCH))
	        {
	        	// Controller flags are recomputed from a fresh query over every controller's node
	        	// collection, counting only nodes that are up.
	        	RenratorControllerCollection ftCtrlCollection = NmsRmiUtil.getRmiRemoteObject().getRenratorControllerCollection(RenratorUtil.getClientId());
				isHotSwitch = false;
				isHotSwitchLeo = false;
				for (RenratorController ftCtrl : ftCtrlCollection.values()) {
					ControllerNodeCollection cnc = ftCtrl.getControllerNodeCollection();
					for (ControllerNode ctrlNode : cnc.values()) {
						if (ctrlNode.isCtrlNodeUp()) {
							isHotSwitchLeo |= (ctrlNode.getControllerSysConfig().isLeoGatewayController() || ctrlNode.getControllerSysConfig().isLeoStandAloneApMobilityController());
							isHotSwitch |= (ctrlNode.getControllerSysConfig().isWLanController() || ctrlNode.getControllerSysConfig().isStandAloneApMobilityController() || ctrlNode.getControllerSysConfig().isIngegratedMobilityController());
						}
					}
				}
				enableDisableFields(false);
				imageUpgradeTableModel.updateTable(convertToUpgradeTableEntry(NODE_HOTSWITCH));
	        }
	        else if(selectedValue.equals(NODE_CIS))
	        {
	        	enableDisableFields(false);
	        	// NODE_CIS and the CPE type hide the Activate Later box.
	        	activateLaterCheckBox.setVisible(false);
	        	imageUpgradeTableModel.updateTable(convertToUpgradeTableEntry(NODE_CIS));
	        }
	        else if(selectedValue.equals(NODE_HOTCLIENT))
	        {
	        	enableDisableFields(false);
	        	activateLaterCheckBox.setVisible(false);
				UpgradeTableEntry[] entries = convertToUpgradeTableEntry(NODE_HOTCLIENT);
				// With no CPE in nodeMap the method returns early. The table stays empty, and the
				// check box state, image rows and repaint below are skipped.
				if(entries.length == 0){
					JOptionPane.showMessageDialog(this, "There are no logged-in HotClients. Please login to HotClients for upgrading.",
		        			"Information Message", JOptionPane.INFORMATION_MESSAGE);
		        	return;
				}
	        	imageUpgradeTableModel.updateTable(entries);
	        }
	        // activateFlag is false only for NODE_HOTPOINT, so the box is enabled for every other
	        // type.
	        activateLaterCheckBox.setEnabled(activateFlag);
	        // Rebuilds the image rows from the flags set above; any file chosen before the type
	        // change is dropped.
	        clearTextFields(selectedValue);
	        imagePanel.repaint();
    	}catch(Exception e){
    		NmsClientLogManager.getLogger().severe(e);
    	}
    }

    /**
     * Maps the view row to the model row through the sorter before reading the model, so tooltips
     * stay correct while the table is sorted. Column 2 uses the row's full file path instead of
     * the cell value. rowAtPoint and columnAtPoint return -1 outside the cells, which the bounds
     * check skips.
     */
    private void imgFileTableMouseMoved(MouseEvent evt) {

		Point p = evt.getPoint(); // mouse position inside the table
		int row = imgFileUploadTablePanel.getTable().rowAtPoint(p);
		int col = imgFileUploadTablePanel.getTable().columnAtPoint(p);

		if(row >=0 && col >= 0) {
			row = imgFileUploadTablePanel.getSorter().modelIndex(row);
			Object value = imgFileUploadTableModel.getValueAt(row,col);
			ImageFileUploadTableParams param = imgFileUploadTableModel.getFileUploadParam(row);
			if(col == 2)
			{
				imgFileUploadTablePanel.setTooltip(param.getFilePath());
			}
			else if(value != null)
			{
				imgFileUploadTablePanel.setTooltip(value.toString());
			}
		}
	}

    private void imgFileTableMouseExited(MouseEvent e)
	{
		return;
	}

    /**
     * Ctrl+U while NODE_HOTPOINT is selected flips UpgradeManager's isThinAPToCPEAllowed setting
     * and reports the new value in a dialog. Other keys and other node types do nothing. The key
     * is identified through KeyEvent.getKeyText, so the match follows that text for the key code.
     */
    private void handleNodeTypeComboBoxKeyPressed(KeyEvent evt)
	{
    	if (evt == null) return;
    	   //select the node type selected at the moment

    	String selectedValue = nodeTypeComboBox.getSelectedItem().toString();

    	  // check for Ctrl-U entry
    	  int keyCode = evt.getKeyCode();
    	  String keyText = KeyEvent.getKeyText(keyCode);

    	  if (keyText.equalsIgnoreCase("U") && evt.isControlDown()){
    		  if(selectedValue.equals(NODE_HOTPOINT))
    		  {
    			  if(UpgradeManager.isThinAPToCPEAllowed()){
    				  UpgradeManager.setIsThinAPToCPEAllowed(false);
    			  }else{
    				  UpgradeManager.setIsThinAPToCPEAllowed(true);
    			  }
    			  String message = "Set Upgrade Path: HotPoint Nano ==> HotClient (" + (UpgradeManager.isThinAPToCPEAllowed()? "Allowed" : "Not Allowed") + ")"; 
    			  JOptionPane.showMessageDialog(this, message, "Upgrade Option", JOptionPane.INFORMATION_MESSAGE);
    		  }
          	  
    	  }
	}

    /**
     * Builds one row per up mesh: the id as text, the title, and a label for the check box column,
     * which the renderer ignores in favour of selectedMeshIds. Row order follows HashMap key
     * iteration, not id order. An empty meshIdMap gives a zero-row array.
     */
    private String[][] getStringArryForMeshTable()
    {
    	String[][] meshArry = new String[meshIdMap.size()][3];
    	int count = 0;
    	for(Integer meshId : meshIdMap.keySet())
    	{
    		meshArry[count][0] = meshId.toString();
    		meshArry[count][1] = meshIdMap.get(meshId);
    		meshArry[count][2] = Utils.getBundleString("Select");
    		count++;
    	}
    	return meshArry;
    }

    /**
     * Appends one image row per true model flag of the given type. Each row is labelled with the
     * same bundle string that getDisplayNodeType returns for that model's byte, so Start, Browse
     * and getUpgradeRequestArray can match rows to node types by text. It appends to imageArry and
     * returns that same list, so callers must clear it first, as clearTextFields does. NODE_CIS
     * and the CPE type always get exactly one row; a mesh type with no flags set gets none.
     */
    private ArrayList<ImageFileUploadTableParams> createFileUploadDefaultParamsArry(String selectedValue)
    {
    	NmsClientLogManager.getLogger().info(
    			"CreateFileUploadDefaultParamsArry(" + selectedValue + "): " +
    			"fipsEnabled = " + fipsEnabled + ", isTaurus = " + isTaurus + ",\n" +
    			" isGemini900Mhz ="+ isGemini900Mhz + ", isGemini= " + isGemini + ",\n" +
    			" isLeo900Mhz ="+ isLeo900Mhz + ", isLeo= " + isLeo + "\n" +
    			", isThickAp= " + isThickAp + ",isThinAp= " + isThinAp + "\n" +
		    	", isHotSwitch= " + isHotSwitch + ", isHotSwitchLeo= " + isHotSwitchLeo
    		    );
    	if(selectedValue.equals(NODE_HOTPORT))
        {
			// Each row needs its own params object. imageArry stores references, so reusing one
			// object would make later rows overwrite earlier ones. The same holds in the branches
			// below.
			ImageFileUploadTableParams param = new ImageFileUploadTableParams();
    		// add a row for each HotPort model present
    		if(isTaurus)
    		{
    			param.setComponent(NODE_HOTPORT);
    			param.setNodeType(Utils.getBundleString("HotPort_3xxx"));
				imageArry.add(param);
    		}
    		if(isGemini)
    		{
    			param = new ImageFileUploadTableParams();
    			param.setComponent(NODE_HOTPORT);
    			param.setNodeType(Utils.getBundleString("HotPort_6xxx"));
	    		imageArry.add(param);
    		}
    		if(isGemini900Mhz)
    		{
    			param = new ImageFileUploadTableParams();
    			param.setComponent(NODE_HOTPORT);
    			param.setNodeType(Utils.getBundleString("HotPort_6xxx_900MHz"));
    			imageArry.add(param);
    		}
    		if(isLeo)
    		{
    			param = new ImageFileUploadTableParams();
    			param.setComponent(NODE_HOTPORT);
    			param.setNodeType(Utils.getBundleString("HotPort_7xxx"));
	    		imageArry.add(param);
    		}
    		if(isLeo900Mhz)
    		{
    			param = new ImageFileUploadTableParams();
    			param.setComponent(NODE_HOTPORT);
    			param.setNodeType(Utils.getBundleString("HotPort_7xxx_900MHz"));
    			imageArry.add(param);
    		}
    		if(isLeoAce900Mhz)
    		{
    			param = new ImageFileUploadTableParams();
    			param.setComponent(NODE_HOTPORT);
    			param.setNodeType(Utils.getBundleString("HotPort_7900"));
    			imageArry.add(param);
    		}
    		if(isLeoAce)
    		{
    			param = new ImageFileUploadTableParams();
    			param.setComponent(NODE_HOTPORT);
    			param.setNodeType(Utils.getBundleString("HotPort_5xxx"));
    			imageArry.add(param);
    		}
        }
        else if(selectedValue.equals(NODE_HOTPOINT))
        {
			// AP rows: one per AP type flag, labelled to match bytes 3, 7 and 10 of
			// getDisplayNodeType.
			ImageFileUploadTableParams param = new ImageFileUploadTableParams();
			if(isThickAp)
			{
	    		// add a row for upgrading thick APs
	    		param.setComponent(NODE_HOTPOINT);
	    		param.setNodeType(Utils.getBundleString("HotPoint_4xxx"));
	    		imageArry.add(param);
			}
			if(isThinAp)
			{
				param = new ImageFileUploadTableParams();
            	param.setComponent(NODE_HOTPOINT);
            	param.setNodeType(Utils.getBundleString("HotPoint_Nano"));
            	imageArry.add(param);
			}
			if(isMimoAp){
				param = new ImageFileUploadTableParams();
            	param.setComponent(NODE_HOTPOINT);
            	param.setNodeType(Utils.getBundleString("HotPoint_5xxx"));
            	imageArry.add(param);
			}
        }
        else if(selectedValue.equals(NODE_HOTSWITCH))
        {
			// Controller rows: one per controller flag, labelled to match bytes 4 and 9.
			ImageFileUploadTableParams param = new ImageFileUploadTableParams();
			if(isHotSwitch){
				param.setComponent(NODE_HOTSWITCH);
				param.setNodeType(Utils.getBundleString("HotSwitch"));
				imageArry.add(param);
			}
			if(isHotSwitchLeo){
				param = new ImageFileUploadTableParams();
            	param.setComponent(NODE_HOTSWITCH);
            	param.setNodeType(Utils.getBundleString("HotPort_7xxx(Controller)"));
            	imageArry.add(param);
			}
        }
        else if(selectedValue.equals(NODE_CIS))
        {
			// NODE_CIS gets one row whatever nodes exist, labelled to match byte 13.
			ImageFileUploadTableParams param = new ImageFileUploadTableParams();
    		// add a row for upgrading in case of CIS nodes.
    		param.setComponent(NODE_CIS);
    		param.setNodeType(Utils.getBundleString("CIS"));
    		imageArry.add(param);
        }
        else if(selectedValue.equals(NODE_HOTCLIENT))
        {
			// The CPE type gets one row, labelled to match byte 5, whose file later serves both
			// standalone and per-AP CPE requests.
			ImageFileUploadTableParams param = new ImageFileUploadTableParams();
    		// add a row for updating/upgrading CPE
    		param.setComponent(NODE_HOTCLIENT);
    		param.setNodeType(Utils.getBundleString("HotClient"));
    		imageArry.add(param);
        }
    	return imageArry;
    }

    /**
     * Reloads the node maps and the node type flags from the server.
     */
    public void refreshData()
    {
    	// Queries the RMI server for security level, meshes, APs, controllers, CisNode and CpeNode
    	// collections, and rebuilds every nodeMap entry, meshIdMap and the model flags. The static
    	// maps and selectedMeshIds are cleared first, so a mesh selection is lost on each call,
    	// including each tab switch. A RemoteException partway leaves only the entries rebuilt
    	// before it; the exception is printed, not shown to the user.
    	try{
	    	securityLevel = NmsRmiUtil.getRmiRemoteObject().getSecurityLevel(RenratorUtil.getClientId());
			RenratorMeshCollection meshCollection = NmsRmiUtil.getRmiRemoteObject().getRenratorMeshCollection(RenratorUtil.getClientId());
            meshIdMap.clear();
            nodeMap.clear();
            selectedMeshIds.clear();
	        isTaurus = false;
	        isGemini = false;
	        isGemini900Mhz = false;
	        isLeo = false;
	        isLeo900Mhz = false;
	        isLeoAce900Mhz = false;
	        isLeoAce = false;
			// Built locally and stored under NODE_HOTPORT after the loop: mesh id to a map of node
			// IP to NmsNode.
			HashMap<Integer, HashMap<Integer, NmsNode>> meshIdVsNodes = new HashMap<Integer, HashMap<Integer, NmsNode>>();

			// fipsEnabled is set if any node in any up mesh is a FIPS node
	        fipsEnabled = false;
	        // Only up meshes enter meshIdMap and meshIdVsNodes, so nodes of a down mesh are never
	        // offered for upgrade.
	        for (RenratorMesh mesh : meshCollection.values()) {
	        	/** Add only those meshes which are up */
	            if(mesh.isMeshUp()){
	                meshIdMap.put(mesh.getUserMeshId(), mesh.toTitleString());
	                HashMap<Integer, NmsNode> nodesInMesh = new HashMap<Integer, NmsNode>();
	                meshIdVsNodes.put(mesh.getUserMeshId(), nodesInMesh);
	                NmsNodeCollection nodeCollection = mesh.getNmsNodeCollection();
	                for(NmsNode node : nodeCollection.values())
	                {
	                	// fipsEnabled latches true on the first FIPS node and then stays true for
	                	// the rest of this refresh.
	                	if (node.isFIPSNode()) {
	                		fipsEnabled = true;
	                	}
	                	nodesInMesh.put(node.getNodeIp(), node);
	                	// Each flag latches true on its first matching node. GeminiNmsNode splits
	                	// on the 900 MHz test. LeoNmsNode splits first on isGwServer and then on
	                	// the matching 900 MHz test, so each node sets exactly one flag of its
	                	// pair.
	                	if(node instanceof TaurusNmsNode && !isTaurus){isTaurus = true;}
	                	if (node instanceof GeminiNmsNode){
	                		if (node.isGemini900MHzNode()){
	                			if (!isGemini900Mhz) isGemini900Mhz |= node.isGemini900MHzNode();
	                		}else{
	                			if (!isGemini) isGemini |= (node instanceof GeminiNmsNode);
	                		}
	                	}
	                	if (node instanceof LeoNmsNode){
	                	    if(node.isGwServer()){
	                	        if(node.isLeoGwServer900Mhz()){
	                	            if(!isLeo900Mhz)isLeo900Mhz |= true;
	                	        }
	                	        else if(!isLeo)isLeo = true;
	                	    }else{
	                            if(node.isLeo900MHzNode()){
			                	    if(!isLeo900Mhz)isLeo900Mhz |= node.isLeo900MHzNode();
	                            }else if(!isLeo)isLeo |= true;
	                	    }
	                	}
	                	// LeoAceNmsNode is tested on its own after the Leo checks and splits into
	                	// its two flags on its 900 MHz test.
	                	if (node instanceof LeoAceNmsNode){
	                	    if(node.isLeoAceNode900Mhz()){
	                	        if(!isLeoAce900Mhz)isLeoAce900Mhz |= true;
	                	    }else if(!isLeoAce)isLeoAce |= true;
	                	}
	                }
	                NmsClientLogManager.getLogger().info("MeshId:" + mesh.getUserMeshId() + " no:of nodes:" + nodesInMesh.size());
	            }
	        }
	        nodeMap.put(NODE_HOTPORT, meshIdVsNodes);
	        // APs are keyed by serial number. That serial becomes the row id in the upgrade table
	        // and the key used by getApNode.
	        ApNodeCollection apNodeCollection = NmsRmiUtil.getRmiRemoteObject().getApNodeCollection(0, RenratorUtil.getClientId());
	        HashMap<Integer, ApNode> idVsApNode = new HashMap<Integer, ApNode>();
    		isThickAp = false;
    		isThinAp = false;
    		isMimoAp = false;

        	for(ApNode node : apNodeCollection.values()){
        		if(node.isApNodeUp()){
        			idVsApNode.put(node.getSerialNo(), node);
        			isThickAp |= node.getApSysConfig().getApNodeType() == 0;
        			isThinAp |= node.getApSysConfig().getApNodeType() == 1;
        			isMimoAp |= node.getApSysConfig().getApNodeType() == 3;
        		}
        	}
        	NmsClientLogManager.getLogger().info("RefreshData: number of APs got from collection:" + idVsApNode.size());
        	nodeMap.put(NODE_HOTPOINT, idVsApNode);
	        // getRenratorControllerCollection
			RenratorControllerCollection ftCtrlCollection = NmsRmiUtil.getRmiRemoteObject().getRenratorControllerCollection(RenratorUtil.getClientId());
            HashMap<Integer, ControllerNode> idVsCtrlNode = new HashMap<Integer, ControllerNode>();
			ArrayList<RenratorController> ctrlList = new ArrayList<RenratorController>();
				isHotSwitch = false;
				isHotSwitchLeo = false;
				for (RenratorController ftCtrl : ftCtrlCollection.values()) {
					ControllerNodeCollection cnc = ftCtrl.getControllerNodeCollection();
					for (ControllerNode ctrlNode : cnc.values()) {
						if (ctrlNode.isCtrlNodeUp()) {
							// Controllers are keyed by getCUniqueId across all controller
							// collections; that id is the row id and the key used by getCtrlNode.
							idVsCtrlNode.put(ctrlNode.getCUniqueId(), ctrlNode);
							isHotSwitchLeo |= (ctrlNode.getControllerSysConfig().isLeoGatewayController() || ctrlNode.getControllerSysConfig().isLeoStandAloneApMobilityController());
							isHotSwitch |= (ctrlNode.getControllerSysConfig().isWLanController() || ctrlNode.getControllerSysConfig().isStandAloneApMobilityController() || ctrlNode.getControllerSysConfig().isIngegratedMobilityController());
						}
					}
				}
				nodeMap.put(NODE_HOTSWITCH, idVsCtrlNode);
	        NmsClientLogManager.getLogger().info("RefreshData: number of Controllers got from collection:" + idVsCtrlNode.size());

	        // refresh CIS info
	        RenratorCisCollection ftCisCollection = NmsRmiUtil.getRmiRemoteObject().getRenratorCisCollection(RenratorUtil.getClientId());
            HashMap<Integer, CisNode> idVsCisNode = new HashMap<Integer, CisNode>();
			for (RenratorCis ftCis : ftCisCollection.values())
			{
				CisNodeCollection cnc = ftCis.getCisNodeCollection();
				for (CisNode cisNode : cnc.values())
				{
					if (cisNode.isCisNodeUp()) {
						// CisNode entries are keyed by getCUniqueId, and only those that are up
						// are kept.
						idVsCisNode.put(cisNode.getCUniqueId(), cisNode);
					}
				}
			}
            nodeMap.put(NODE_CIS, idVsCisNode);
	        NmsClientLogManager.getLogger().info("RefreshData: number of CIS's got from collection:" + idVsCisNode.size());
	        
			CpeNodeCollection cpeNodeCollection = NmsRmiUtil.getRmiRemoteObject().getCpeNodeCollection(RenratorUtil.getClientId());
			NmsClientLogManager.getLogger().info("RefreshData: number of CPEs got from collection:" + cpeNodeCollection.values().size());
			
			HashMap<Integer, CpeNode> cpeMap = new HashMap<Integer, CpeNode>();
			for (CpeNode node : cpeNodeCollection.values()){
				// filter out those CPE that are not managed (those that have invalid cpeManageStatus)
				if(node.isStandAloneCpe() || (node.getBasicCpeInfo().getCpeManageStatus() == 1 && node.getBasicCpeInfo().getApSerial() != 0) ){
					cpeMap.put(node.getCpeSerial(), node);
				}
			}
			NmsClientLogManager.getLogger().info("RefreshData: number of CPEs managed/standalone CPEs:" + cpeMap.size());
			nodeMap.put(NODE_HOTCLIENT, cpeMap);

	        NmsClientLogManager.getLogger().info("RefreshData: fipsEnabled = " + fipsEnabled + ", isTaurus = " + isTaurus + ",\n" +
					 " isGemini900Mhz ="+ isGemini900Mhz + ", isGemini= " + isGemini + ",\n" +
					 " isLeo900Mhz ="+ isLeo900Mhz + ", isLeo= " + isLeo + "\n" +
					 ", isLeoAce900Mhz= " + isLeoAce900Mhz + "\n" +
					 ", isLeoAce= " + isLeoAce + "\n" +
	                 ", isThickAp= " + isThickAp + ",isThinAp= " + isThinAp + "\n" +
			    	 ", isHotSwitch= " + isHotSwitch + ", isHotSwitchLeo= " + isHotSwitchLeo
			    	 );
    	} catch(RemoteException ex) {
    		ex.printStackTrace();
    	}
    }

    private void refreshActivationDialog()
    {
        activationDialog.refresh();
    }

	/**
     * Reloads the data and selects the given node type and node (or mesh id for HotPort).
     * @param nodeType node type to select
     * @param nodeId node or mesh id to preselect, 0 for none
     */
    private void refresh(final String nodeType, final int nodeId)
    {
    	// refreshData runs on the calling thread with its blocking RMI calls. Only the widget
    	// updates are queued to the event thread, so refreshUI runs after the maps have been
    	// rebuilt.
    	refreshData();
    	/** Make it run in the UI Thread */
    	SwingUtilities.invokeLater(new Runnable(){
			public void run() {
				refreshUI(nodeType,nodeId);
			}
    	});
    }
    private void refreshUI(String nodeType, int nodeId)
    {
        // setSelectedItem fires nodeTypeComboBoxActionPerformed synchronously, which rebuilds the
        // table for nodeType before the preselection below. For NODE_HOTPORT a non-zero nodeId is
        // a mesh id: that mesh row is selected, added to selectedMeshIds and the table rebuilt.
        // For other types it is a node id and becomes the only flagged row.
        nodeTypeComboBox.setSelectedItem(nodeType);
        if(nodeType.equals(NODE_HOTPORT))
        {
			if(nodeId != 0)
			{
				for(int row=0;row < imgUpgradeMeshIdTableModel.getRowCount(); row++)
				{
					int rowIdx = imgUpgradeMeshIdTablePanel.getSorter().modelIndex(row);
					String meshIdStr = imgUpgradeMeshIdTableModel.getMeshIdAtRow(rowIdx).toString();
					int meshId = Integer.parseInt(meshIdStr);
					if(meshId == nodeId){
						// put selection on row
						imgUpgradeMeshIdTablePanel.getTable().getSelectionModel().setSelectionInterval(rowIdx, rowIdx);
				        if(meshIdMap.containsKey(meshId) && !selectedMeshIds.contains(meshId)){
			        		selectedMeshIds.add(meshId);
				        }
					}
				}
				imageUpgradeTableModel.updateTable(convertToUpgradeTableEntry(selectedMeshIds));
			}
        }
        else
        {
			if(nodeId != 0){
				// Clearing first makes the given node the only selection; setUpgradeFlag receives
				// the node id, not a row index.
				imageUpgradeTableModel.clearAllUpgradeFlag();
				imageUpgradeTableModel.setUpgradeFlag(nodeId,true);
			}
        }
        /** to refresh the fields with default values */
        clearTextFields(nodeType);
        // Returns the form to idle: Activate Later cleared, Start enabled, Stop disabled, and the
        // retry count zeroed by updateStartStopButton.
        activateLaterCheckBox.setSelected(false);
        updateStartStopButton(true);
        boolean activateFlag = true;
        if(nodeType.equals(NODE_HOTPOINT))
        {
	    	activateFlag = false;
        }
        activateLaterCheckBox.setEnabled(activateFlag);
    }

    /**
     * Asks for confirmation and stops a running upgrade, then closes the window.
     */
    public void closeButtonActionPerformed(ActionEvent evt) {
		// A disabled Start button is taken to mean an upgrade is in progress. The user must
		// confirm, and the running upgrade is then stopped on the server before the window closes.
		// OK_OPTION and YES_OPTION are both 0, so the Yes answer passes this test.
		if(!startButton.isEnabled()){
			int retVal = JOptionPane.showConfirmDialog(this, "Upgrade is in progress. Do you want to stop and close the window?",
					"Confirm", JOptionPane.YES_NO_OPTION);
			if (retVal != JOptionPane.OK_OPTION) {
				return;
			}
			stopUpgrade();
		}
		/** stop the upgrade status polling thread */
        isToUpdateGui = false;
        // The polling loop checks isToUpdateGui on each pass, so clearing it above ends polling
        // once its current call returns.
        this.dispose();
        // After this the next getInstance builds a new window; this one is no longer reachable
        // through the singleton.
        releaseInstance();
    }
    /**
     * Marks the run as stopped and sends the server the ids of every row flagged for upgrade. For
     * CPE rows, an integrated CPE also contributes its AP serial once, because integrated CPE
     * requests were sent under that AP serial; a standalone CPE contributes only its own serial. A
     * RemoteException is logged and the local stop flag stays set.
     */
    private void stopUpgrade(){
		String fn = "ImageUpgradeDialog::stopUpgrade: ";
    	try {
    		setStop(true);
    		UpgradeTableEntry[] entries = imageUpgradeTableModel.getDataModel();
    		ArrayList<Integer> progressList = new ArrayList<Integer>();
    		String selectedValue = nodeTypeComboBox.getSelectedItem().toString();
			if (selectedValue.equals(NODE_HOTCLIENT))
			{
				Debug.D3_UPGRADE(fn + " for " + entries.length + " HotClient");
				for (int i = 0; i < entries.length; i++)
				{
					Debug.D4_UPGRADE(fn + " entries[" + i + "].upgradeFlag=" + entries[i].getUpgradeFlag());
					if (entries[i].getUpgradeFlag())
					{
						CpeNode cpeNode = getCpeNode(entries[i].getNodeUniqueId());
						if (!cpeNode.isStandAloneCpe()) {
							int apSerial = cpeNode.getBasicCpeInfo().getApSerial();
							if (!progressList.contains(apSerial)) {
								progressList.add(apSerial);
							}
						}
						progressList.add(entries[i].getNodeUniqueId());
					}
				}
			}
			else
			{
				Debug.D3_UPGRADE(fn + " for " + entries.length + " non-HotClient nodes.");
				for (int i = 0; i < entries.length; i++)
				{
					Debug.D4_UPGRADE(fn + " entries[" + i + "].upgradeFlag=" + entries[i].getUpgradeFlag());
					if (entries[i].getUpgradeFlag()) {
						progressList.add(entries[i].getNodeUniqueId());
					}
				}
			}
			// Unboxes the list into the int array the RMI call takes. For example, two flagged
			// integrated CPEs 21 and 22 under AP 7 give [7, 21, 22].
			int[] nodeUniqueId = new int[progressList.size()];
			for(int i=0;i<nodeUniqueId.length;i++){
				nodeUniqueId[i] = progressList.get(i);
			}
			NmsRmiUtil.getRmiRemoteObject().stopUpgrade(RenratorUtil.getClientId(), nodeUniqueId);

    	} catch (RemoteException ex) {
    		NmsClientLogManager.getLogger().severe(ex);
    	}
    }
    private void stopButtonActionPerformed(ActionEvent evt) {
    	// Both buttons stay disabled while the blocking stop call runs on the event thread, and
    	// the form then returns to idle. The worker's handleUpgradeComplete later sees isStop and
    	// resets the form again.
    	disableStartStopButtons();
    	stopUpgrade();
        updateStartStopButton(true);
    }

    /**
     * Validates before any request is built. It counts flagged rows per node type byte, rejects
     * zero or more than 32, and for each present model with at least one flagged row requires its
     * image row to hold a firmware version. Only then are requests built and the worker started.
     */
    private void startButtonActionPerformed(ActionEvent evt) {
        UpgradeTableEntry[] entries = imageUpgradeTableModel.getDataModel();
        setStop(false);
        int geminiCount = 0;
        int selectedCount = 0;
        int taurusCount = 0;
        int gemini900MHzCount = 0;
        int leoCount = 0;
        int leo900MHzCount = 0;
        int leoAce900MHzCount = 0;
        int leoAceCount = 0;
        int thickApCount = 0;
        int thinApCount = 0;
        int mimoApCount = 0;
        int hotSwitchCount = 0;
        int hotSwitchLeoCount = 0;
        for (int i = 0; i < entries.length; i++)
        	if (entries[i].getUpgradeFlag())
            {
            	selectedCount++;
            	// The bytes match those set by the convertToUpgradeTableEntry methods. Rows of
            	// byte 5 or 13 add only to selectedCount, and none of the image checks below
            	// covers those two bytes.
            	if(entries[i].getNodeType() == 1){taurusCount++;}
            	else if (entries[i].getNodeType() == 2) { geminiCount++;	}
            	else if (entries[i].getNodeType() == 6) { gemini900MHzCount++;}
            	else if(entries[i].getNodeType() == 8){leoCount++;}
            	else if(entries[i].getNodeType() == 11){leo900MHzCount++;}
            	else if(entries[i].getNodeType() == 12){leoAce900MHzCount++;}
            	else if(entries[i].getNodeType() == 14){leoAceCount++;}
            	else if(entries[i].getNodeType() == 3) {thickApCount++;}
            	else if(entries[i].getNodeType() == 7) {thinApCount++;}
            	else if(entries[i].getNodeType() == 10) {mimoApCount++;}
            	else if(entries[i].getNodeType() == 4) {hotSwitchCount++;}
            	else if(entries[i].getNodeType() == 9) {hotSwitchLeoCount++;}
            }
        if (selectedCount == 0) {
            JOptionPane.showMessageDialog(this,"No nodes are selected for upgrade. please select\n at least one node to start upgrade.",
                "Information Message", JOptionPane.INFORMATION_MESSAGE);
            return;
        }
        if(selectedCount > 32){
        	JOptionPane.showMessageDialog(this,"Maximum 32  nodes can only be selected for upgrade.",
        			"Information Message", JOptionPane.INFORMATION_MESSAGE);
        	return;
        }
        String selectedValue = nodeTypeComboBox.getSelectedItem().toString();
        if(selectedValue.equals(NODE_HOTPORT))
        {
        	// && binds tighter than ||, so this reads (isTaurus && taurusCount > 0) || (no mesh
        	// model flag set at all). In the second case the byte 1 image row is checked as well.
        	if (isTaurus && taurusCount > 0 || (!isTaurus && !isGemini && !isGemini900Mhz && !isLeo && !isLeo900Mhz && !isLeoAce900Mhz && !isLeoAce))
        	{
		    	JTable table = imgFileUploadTablePanel.getTable();
		        // Image rows are matched to a model by the display text in column 0. Column 1
		        // holds the firmware version that Browse copies from a valid image header, so a
		        // blank version means no valid file was chosen for that row. Rows are read in view
		        // order, which is enough because every row is scanned.
		        for(int row=0;row < table.getRowCount();row++)
		        {
		        	Object typeValue = table.getValueAt(row,0);
		        	if(typeValue != null && typeValue.toString().equals(getDisplayNodeType((byte) 1)))
		        	{
		        		Object versionValue = table.getValueAt(row,1);
		        		if(versionValue == null || versionValue.toString().trim().equals(""))
		        		{
		        			JOptionPane.showMessageDialog(this,Utils.getBundleString("MSG_No_Valid_Upgrade_Image") + ".\n"
								+ Utils.getBundleString("MSG_Browser_Button_To_Select_Upgrade_File") +".",
					    		 Utils.getBundleString("Invalid_Upgrade_Image"), JOptionPane.ERROR_MESSAGE);
				            return;
		        		}
		        	}
		        }
        	}
        	if (isGemini && geminiCount > 0) {
		    	JTable table = imgFileUploadTablePanel.getTable();
		        for(int row=0;row < table.getRowCount();row++){
		        	Object typeValue = table.getValueAt(row,0);
		        	if(typeValue != null && typeValue.toString().equals(getDisplayNodeType((byte) 2))){
		        		Object versionValue = table.getValueAt(row,1);
		        		if(versionValue == null || versionValue.toString().trim().equals(""))
		        		{
		        			JOptionPane.showMessageDialog(this,Utils.getBundleString("MSG_No_Valid_Upgrade_Image") + ".\n"
								+ Utils.getBundleString("MSG_Browser_Button_To_Select_Upgrade_File") +".",
					    		 Utils.getBundleString("Invalid_Upgrade_Image"), JOptionPane.ERROR_MESSAGE);
				            return;
		        		}
		        	}
		        }
        	}
        	if (isGemini900Mhz && gemini900MHzCount > 0) {
		    	JTable table = imgFileUploadTablePanel.getTable();
		        for(int row=0;row < table.getRowCount();row++){
		        	Object typeValue = table.getValueAt(row,0);
		        	if(typeValue != null && typeValue.toString().equals(getDisplayNodeType((byte) 6))){
		        		Object versionValue = table.getValueAt(row,1);
		        		if(versionValue == null || versionValue.toString().trim().equals(""))
		        		{
		        			JOptionPane.showMessageDialog(this,Utils.getBundleString("MSG_No_Valid_Upgrade_Image") + ".\n"
								+ Utils.getBundleString("MSG_Browser_Button_To_Select_Upgrade_File") +".",
					    		 Utils.getBundleString("Invalid_Upgrade_Image"), JOptionPane.ERROR_MESSAGE);
				            return;
		        		}
		        	}
		        }
        	}
        	if (isLeo && leoCount > 0) {
		    	JTable table = imgFileUploadTablePanel.getTable();
		        for(int row=0;row < table.getRowCount();row++){
		        	Object typeValue = table.getValueAt(row,0);
		        	if(typeValue != null && typeValue.toString().equals(getDisplayNodeType((byte) 8))){
		        		Object versionValue = table.getValueAt(row,1);
		        		if(versionValue == null || versionValue.toString().trim().equals(""))
		        		{
		        			JOptionPane.showMessageDialog(this,"No valid Upgrade Image is specified.\n"
								+ Utils.getBundleString("MSG_Browser_Button_To_Select_Upgrade_File") +".",
					    		 Utils.getBundleString("Invalid_Upgrade_Image"), JOptionPane.ERROR_MESSAGE);
				            return;
		        		}
		        	}
		        }
        	}
            if (isLeo900Mhz && leo900MHzCount > 0)
            {
                JTable table = imgFileUploadTablePanel.getTable();
                for (int row = 0; row < table.getRowCount(); row++)
                {
                    Object typeValue = table.getValueAt(row, 0);
                    if (typeValue != null && typeValue.toString().equals(getDisplayNodeType((byte) 11)))
                    {
                        Object versionValue = table.getValueAt(row, 1);
                        if (versionValue == null || versionValue.toString().trim().equals(""))
                        {
                            JOptionPane.showMessageDialog(this, "No valid Upgrade Image is specified.\n"
                                + Utils.getBundleString("MSG_Browser_Button_To_Select_Upgrade_File") +".",
                                Utils.getBundleString("Invalid_Upgrade_Image"), JOptionPane.ERROR_MESSAGE);
                            return;
                        }
                    }
                }
            }
            if (isLeoAce900Mhz && leoAce900MHzCount > 0)
            {
                JTable table = imgFileUploadTablePanel.getTable();
                for (int row = 0; row < table.getRowCount(); row++)
                {
                    Object typeValue = table.getValueAt(row, 0);
                    if (typeValue != null && typeValue.toString().equals(getDisplayNodeType((byte) 12)))
                    {
                        Object versionValue = table.getValueAt(row, 1);
                        if (versionValue == null || versionValue.toString().trim().equals(""))
                        {
                            JOptionPane.showMessageDialog(this, "No valid Upgrade Image is specified.\n"
                                + Utils.getBundleString("MSG_Browser_Button_To_Select_Upgrade_File") +".",
                                Utils.getBundleString("Invalid_Upgrade_Image"), JOptionPane.ERROR_MESSAGE);
                            return;
                        }
                    }
                }
            }
        	if (isLeoAce && leoAceCount > 0) {
		    	JTable table = imgFileUploadTablePanel.getTable();
		        for(int row=0;row < table.getRowCount();row++){
		        	Object typeValue = table.getValueAt(row,0);
		        	if(typeValue != null && typeValue.toString().equals(getDisplayNodeType((byte) 14))){
		        		Object versionValue = table.getValueAt(row,1);
		        		if(versionValue == null || versionValue.toString().trim().equals(""))
		        		{
		        			JOptionPane.showMessageDialog(this,"No valid Upgrade Image is specified.\n"
								+ Utils.getBundleString("MSG_Browser_Button_To_Select_Upgrade_File") +".",
					    		 Utils.getBundleString("Invalid_Upgrade_Image"), JOptionPane.ERROR_MESSAGE);
				            return;
		        		}
		        	}
		        }
        	}
        }
        else if (selectedValue.equals(NODE_HOTPOINT))
        {	// for each selected AP type, check that an upgrade image has been chosen
        	// The same check for each AP model: bytes 3, 7 and 10 are matched to their image rows
        	// by display text, and each is checked only when that type is present and flagged.
        	if(isThickAp && thickApCount > 0)
        	{
		    	JTable table = imgFileUploadTablePanel.getTable();
		        for(int row=0;row < table.getRowCount();row++){
		        	Object typeValue = table.getValueAt(row,0);
		        	if(typeValue != null && typeValue.toString().equals(getDisplayNodeType((byte) 3))){
		        		Object versionValue = table.getValueAt(row,1);
		        		if(versionValue == null || versionValue.toString().trim().equals(""))
		        		{
		        			JOptionPane.showMessageDialog(this,Utils.getBundleString("MSG_No_Valid_Upgrade_Image") + ".\n"
								+ Utils.getBundleString("MSG_Browser_Button_To_Select_Upgrade_File") +".",
					    		 Utils.getBundleString("Invalid_Upgrade_Image"), JOptionPane.ERROR_MESSAGE);
				            return;
		        		}
		        	}
		        }
	        }
	        if(isThinAp && thinApCount > 0)
	        {
		    	JTable table = imgFileUploadTablePanel.getTable();
		        for(int row=0;row < table.getRowCount();row++){
		        	Object typeValue = table.getValueAt(row,0);
		        	if(typeValue != null && typeValue.toString().equals(getDisplayNodeType((byte) 7))){
		        		Object versionValue = table.getValueAt(row,1);
		        		if(versionValue == null || versionValue.toString().trim().equals(""))
		        		{
		        			JOptionPane.showMessageDialog(this,Utils.getBundleString("MSG_No_Valid_Upgrade_Image") + ".\n"
								+ Utils.getBundleString("MSG_Browser_Button_To_Select_Upgrade_File") +".",
					    		 Utils.getBundleString("Invalid_Upgrade_Image"), JOptionPane.ERROR_MESSAGE);
				            return;
		        		}
		        	}
		        }
	        }
	        if(isMimoAp && mimoApCount > 0)
	        {
		    	JTable table = imgFileUploadTablePanel.getTable();
		        for(int row=0;row < table.getRowCount();row++){
		        	Object typeValue = table.getValueAt(row,0);
		        	if(typeValue != null && typeValue.toString().equals(getDisplayNodeType((byte) 10))){
		        		Object versionValue = table.getValueAt(row,1);
		        		if(versionValue == null || versionValue.toString().trim().equals(""))
		        		{
		        			JOptionPane.showMessageDialog(this,"No valid Upgrade Image is specified.\n"
								+ "Use the \"Browse\" button to select an upgrade file.",
					    		 "Invalid Upgrade Image", JOptionPane.ERROR_MESSAGE);
				            return;
		        		}
		        	}
		        }
	        }
        }
        else if(selectedValue.equals(NODE_HOTSWITCH))
        {
        	// The same check for the two controller models, bytes 4 and 9.
        	if (isHotSwitch && hotSwitchCount > 0)
        	{
		    	JTable table = imgFileUploadTablePanel.getTable();
		        for(int row=0;row < table.getRowCount();row++){
		        	Object typeValue = table.getValueAt(row,0);
		        	if(typeValue != null && typeValue.toString().equals(getDisplayNodeType((byte) 4))){
		        		Object versionValue = table.getValueAt(row,1);
		        		if(versionValue == null || versionValue.toString().trim().equals(""))
		        		{
		        			JOptionPane.showMessageDialog(this,Utils.getBundleString("MSG_No_Valid_Upgrade_Image") + ".\n"
								+ Utils.getBundleString("MSG_Browser_Button_To_Select_Upgrade_File") +".",
					    		 Utils.getBundleString("Invalid_Upgrade_Image"), JOptionPane.ERROR_MESSAGE);
				            return;
		        		}
		        	}
		        }
        	}
	        if (isHotSwitchLeo && hotSwitchLeoCount > 0) {
		    	JTable table = imgFileUploadTablePanel.getTable();
		        for(int row=0;row < table.getRowCount();row++)
		        {
		        	Object typeValue = table.getValueAt(row,0);
		        	if(typeValue != null && typeValue.toString().equals(getDisplayNodeType((byte) 9))){
		        		Object versionValue = table.getValueAt(row,1);
		        		if(versionValue == null || versionValue.toString().trim().equals(""))
		        		{
		        			JOptionPane.showMessageDialog(this,Utils.getBundleString("MSG_No_Valid_Upgrade_Image") + ".\n"
								+ Utils.getBundleString("MSG_Browser_Button_To_Select_Upgrade_File") +".",
					    		 Utils.getBundleString("Invalid_Upgrade_Image"), JOptionPane.ERROR_MESSAGE);
				            return;
		        		}
		        	}
		        }
	        }
        }
        // A fresh run starts at retry zero. An empty request array means getUpgradeRequestArray
        // already reported the failure, or nothing was flagged, so the buttons are left unchanged.
        retryCount = 0;
        UpgradeRequest[] requestList = getUpgradeRequestArray(imageUpgradeTableModel.getDataModel(), retryCount);
        if (requestList.length == 0) {
            return;
        }
        // Switches the form to busy before the worker starts, so the selection, files and meshes
        // cannot change while requests are in flight.
        updateStartStopButton(false);
        sendUpgradeRequest(requestList);
    }

    /**
     * Runs one upgrade attempt on a SwingWorker thread. It uploads each chosen image file, except
     * files that retry requests already name, then asks the server to start the upgrade. It then
     * starts a polling thread and blocks on the dialog's monitor until the completion flag is set.
     * handleUpgradeComplete runs on the worker thread afterwards and may call this method again,
     * so each retry gets its own worker.
     */
    private void sendUpgradeRequest(final UpgradeRequest[] requests)
    {
    	String fn = "ImageUpgradeDialog::sendUpgradeRequest: ";
    	// A retry whose requests could not be built sends nothing and ends the run.
    	if (requests.length == 0) {
    		clearUpgradeFields();
    		return;
    	}
    	SwingWorker sendConfigWorker = new SwingWorker() {
        	public Object construct() {
        		String fn = "ImageUpgradeDiag::SwingWorker::construct: ";
        		try {
    			    try {
    			        // Both buttons are disabled during the upload. The finally block leaves
    			        // Stop enabled and Start disabled whether the upload worked or threw.
    			        disableStartStopButtons();
    			        /** Upload the selected image files to the server, except for retry requests */
    			        for(File imageFile:imageFileMap.values()){
    			            // A file counts as already sent when any request with a non-zero retry
    			            // count names its absolute path. On retry 1, for instance, every
    			            // request carrying a file has retryCount 1, so each of those files is
    			            // skipped and only files no request names are uploaded again.
    			            boolean isRetryRequest = false;
    			            for(UpgradeRequest request:requests){
    			                if(request.getRetryCount() > 0 && request.getImageFile().equals(imageFile.getAbsolutePath())){
    			                    isRetryRequest = true;
    			                    break;
    			                }
    			            }
    			            if(isRetryRequest){
    			                /** We dont want to upload the file again when it is a retry request */
    			                continue;
    			            }
    			            try{
    			                // A null result counts as success. A result with a false status
    			                // becomes an exception, so the catch shows the error dialog and
    			                // rethrows, and the outer handler then marks the run complete.
    			                NmsResult result = LargeFilePacket.sendLargeFile(imageFile.getAbsolutePath());
    			                if(result != null && !result.getReturnStatus()){
    			                    throw new Exception(result.getReturnMessage());
    			                }
    			            }catch(Exception e){
        			            Debug.error(e);
        			            // Show the error in a dialog and then throw it upward.
        			            SafeMessageDialog.showMessageDialog(ImageUpgradeDialog.getInstance(),
        			                    Utils.getBundleString("Could_not_upload_the_file_to_MRM._Please_verify_your_network_connection.") + "\n",
        			                    Utils.getBundleString("Could_not_upload_Upgrade_File"), JOptionPane.ERROR_MESSAGE);
    			                throw(e);
    			            }
    			        }
    			    } finally {
    			        startButton.setEnabled(false);
    			        stopButton.setEnabled(true);
    			    }
	    			// Reset before startUpgrade so that a completion left over from an earlier
	    			// attempt does not end this attempt's wait.
	    			upgradeComplete = false;
	    			ArrayList<UpgradeResult> results = NmsRmiUtil.getRmiRemoteObject().startUpgrade(RenratorUtil.getClientId(), requests);
	    			if(results != null){
	    				NmsClientLogManager.getLogger().info("Received Upgrade sesults from server");
	    				for(UpgradeResult result : results){
	    					NmsClientLogManager.getLogger().info(result.toString());
	    				}
	    				// The immediate results from startUpgrade fill the progress cells before
	    				// polling begins.
	    				imageUpgradeTableModel.updateStatus(results.toArray(new UpgradeResult[results.size()]));
	    			}
	    			else{
	    				NmsClientLogManager.getLogger().severe("Upgrade Results not received from server");
	    				JOptionPane.showMessageDialog(ImageUpgradeDialog.getInstance(),
	    						"Could not recieve upgrade results from node(s). Please retry upgrade operation again.",
	    						"Upgrade Failure",JOptionPane.ERROR_MESSAGE);
	    				// Stop any upgrade in progress
	    				upgradeComplete = true;
	    				stopUpgrade();
	    			}
	    			Debug.D3_UPGRADE(fn + "Swing worker successfully sent the upgrade request");
    			} catch(NoSuchObjectException ex){
    				NmsClientLogManager.getLogger().severe(ex);
    				upgradeComplete = true;
    			} catch(RemoteException ex){
    				NmsClientLogManager.getLogger().severe(ex);
    				upgradeComplete = true;
    				handleUpgradeComplete();
    				return null;
    			} catch(Exception e) {
    				NmsClientLogManager.getLogger().severe(e);
    				upgradeComplete = true;
    			}
				try {
				    // After any failure above, upgradeComplete is already true, so no poller
				    // starts and handleUpgradeComplete runs at once.
				    if (!upgradeComplete) {
    				    // start a thread that polls the upgrade results
    					Thread upgradeRunnable = new Thread("upgradeRunnable ")
    					{
    					    @Override
							public void run() {
    					        try {
    					            // poll until the upgrade completes or the window is closed
        					        while(!upgradeComplete && isToUpdateGui){
        					            ArrayList<UpgradeResult> results = NmsRmiUtil.getRmiRemoteObject().getUpgradeResults(RenratorUtil.getClientId());
        					            if(results != null && isToUpdateGui){
        					                imageUpgradeTableModel.updateStatus(results.toArray(new UpgradeResult[results.size()]));
        					            }else{
        					            	NmsClientLogManager.getLogger().info("in upgradeRunnable results is: " + results);
        					            }
        					        }
    					        } catch(Exception e){
    					            Debug.error(e);
    					            ImageUpgradeDialog.getInstance().upgradeComplete();
    					        }
    					    }
    					};
    					upgradeRunnable.start();

						Debug.D3_UPGRADE(fn + "Swing worker waiting for upgrade to complete");
					    // Wait until upgradeComplete() notifies the dialog
						synchronized (ImageUpgradeDialog.this) {
						    while (!upgradeComplete) {
						        ImageUpgradeDialog.this.wait();
						    }
						}
						Debug.D3_UPGRADE(fn + "Swing worker wokeup and going to handleUpgradeComplete");
	    				// handleUpgradeComplete runs here on the worker thread, after polling has
	    				// stopped.
	    				handleUpgradeComplete();
				    } else {
	    				handleUpgradeComplete();
				    }
				} catch (InterruptedException ie) {
				    NmsClientLogManager.getLogger().severe(ie);
				}
            	return null;
        	}
        	public void finished() {
        	}
        };

		Debug.D4_UPGRADE(fn + "start sendConfigWorker Swing worker");
        sendConfigWorker.start();
    }

    /**
     * Decides what follows an attempt from each row's error code. Any row with code 34 marks a
     * user stop and suppresses retries. Otherwise rows with code 35 count as failed, except
     * integrated CPE rows (byte 5 with an AP), which are not added. The method then resets on
     * stop, retries while fewer than five retries were made, or after five reports the failed
     * nodes and offers activation of the others.
     */
    public void handleUpgradeComplete()
    {
        String fn = "ImageUpgradeDialog::handleUpgradeComplete: ";
        try{
        	UpgradeTableEntry[] tableEntries = imageUpgradeTableModel.getDataModel();
	        ArrayList<UpgradeTableEntry> failedList = new ArrayList<UpgradeTableEntry>();
	        boolean isUpgradeStoppedByUser = false;
	        setRetryState(false);
	        setRetryState(false);
	        for(int i=0; i < tableEntries.length; i++){
	            // The first stopped row ends the scan. For example, rows with codes 0, 34 and 35
	            // give isUpgradeStoppedByUser and an empty failedList, so no retry follows.
	            if(tableEntries[i].getResult().getErrorCode() == 34){
	                isUpgradeStoppedByUser = true;
	                Debug.print(fn + "Current retryCount=" + retryCount + ", table["
	                		+ i + "] of length=" + ", is found to be stopped by user.  Stop for all.");
	                break;
	            }
	        }
	        if(!isUpgradeStoppedByUser){
	            for(int i=0; i < tableEntries.length; i++){
	                Debug.print(fn + "Current retryCount=" + retryCount + ", table[" + i + "] of length=" + 
	                		  "tableEntries.length=" + tableEntries.length + ", erroCode=" + tableEntries[i].getResult().getErrorCode());
	                // Upgrade has failed for this node, so include it for retry
	                if(tableEntries[i].getResult().getErrorCode() == 35){
	                    if(tableEntries[i].getNodeType() == 5){
                            CpeNode cpeNode = getCpeNode(tableEntries[i].getNodeUniqueId());
                            if(cpeNode.isStandAloneCpe()){
                                failedList.add(tableEntries[i]);
                            }
                        }else{
                            failedList.add(tableEntries[i]);
                        }
	                }
	            }
	        }
	        // isStop is tested first, so a stop from the Stop or Close button wins over pending
	        // failures.
	        if(isStop()){
	        	imageUpgradeTableModel.clearAllUpgradeFlag();
	            String component = nodeTypeComboBox.getSelectedItem().toString();
	            clearTextFields(component);
	            updateStartStopButton(true);
	            return;
			}else if(retryCount < 5 && failedList.size() > 0){
		        // retryCount runs from 1 to 5 here and setRetryState marks the retry. The request
		        // array is rebuilt from every row still flagged, succeeded rows included, and each
		        // request carries the new retryCount.
		        retryCount++;
		        setRetryState(true);
			    setTitle("Firmware Upgrade: Retrying attempt-" + retryCount);
			    Debug.print(fn + "Attempt new retryCount:" + retryCount + "for failedList.size:" + failedList.size());
				// Give 3 additional seconds for each successive retry. on fifth retry, wait for 15 seconds.
				Thread.sleep(3000*retryCount);
				sendUpgradeRequest(getUpgradeRequestArray(tableEntries, retryCount));
				return;
			}else if(retryCount >= 5 && failedList.size() > 0){
		        // Past the fifth retry, failed rows are unflagged and their results reset, so only
		        // nodes that succeeded stay flagged. showActivationMessage becomes true when any
		        // such node remains.
		        boolean showActivationMessage = false;
				String warningMsg = "Image upgrade failed on the following nodes." + "\n";
				for(UpgradeTableEntry failedEntry : failedList)
		        {
		        	warningMsg += failedEntry.getNodeDisplayName() + "\n";
		        	failedEntry.setUpgradeFlag(false);
		        	failedEntry.setResult(new UpgradeResult());
		        }
		        // if there are any nodes succeeded, show the option pane
		        // to get the confirmation for the activation.
		        for (int i=0; i < tableEntries.length; i++) {
		            if (tableEntries[i].getUpgradeFlag()) {
		                showActivationMessage = true;
		            }
		        }
		        // Captures the Activate Later box before the dialogs; together with
		        // showActivationMessage it decides below whether the form is reset.
		        boolean isActivate = !activateLaterCheckBox.isSelected();
		        if (showActivationMessage) {
		        	// The upgrade window is hidden while a dialog owned by NmsView is shown, and
		        	// shown again afterwards.
		        	setVisible(false);
		            int answer = 0;
		        	// if activate later is selected, only show the list of failed nodes
                    if (activateLaterCheckBox.isSelected()) {
                        String title = Utils.getBundleString("Image_Upgrade") + "?";
                        SafeMessageDialog.showMessageDialog(NmsView.getInstance(), warningMsg,
                                title, JOptionPane.WARNING_MESSAGE);
                        showActivationMessage = false;
		            } else {
		            	// if activate now is selected, prompt the user whether to continue
		            	// with the activation of the successfully upgraded nodes
                        warningMsg += "Would you like to proceed with image activation on the nodes on which the \n" +
                  		"upgrade has succeeded ? If you click OK, then the nodes for which upgrade \n" +
                        "failed may no longer be in the same mesh as the ones for which upgrade \n" +
		            	"passed.";
                        Object[] buttonStrings = { Utils.getBundleString("OK"), Utils.getBundleString("Cancel") };
                        String title = Utils.getBundleString("Image_Activation") + "?";
                        answer = SafeMessageDialog.showOptionDialog(NmsView.getInstance(), warningMsg, title, JOptionPane.OK_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE,
                                null, buttonStrings, buttonStrings[0]);
					}
                    // OK is option index 0, which equals YES_OPTION. Choosing it resends the
                    // still-flagged successful nodes under the next retry count after a
                    // three-second pause.
                    if (answer == JOptionPane.YES_OPTION) {
						retryCount++;
						setTitle("Firmware Upgrade: Retrying attempt-" + retryCount);
						Thread.sleep(3000);
						sendUpgradeRequest(getUpgradeRequestArray(tableEntries, retryCount));
		            }else{
		                showActivationMessage = false;
		            }
		            setVisible(true);
		        }else{
                    setVisible(false);
                    String title = Utils.getBundleString("Image_Upgrade") + "?";
                    SafeMessageDialog.showMessageDialog(NmsView.getInstance(), warningMsg,
                            title, JOptionPane.WARNING_MESSAGE);
		            showActivationMessage = false;
                    setVisible(true);
		        }
		        // When activation was resent and Activate Later is off, the form stays busy for
		        // the new worker; every other path returns it to idle.
		        if (showActivationMessage && isActivate) {
		            return;
		        }
		        // reset all the parameters
		        clearUpgradeFields();
			}else{
				// successfully complete here so reset all the parameters
				clearUpgradeFields();
	        }
		}catch(Exception ex){
        	// Failures here, including an interrupted sleep, are only logged.
        	NmsClientLogManager.getLogger().severe(ex);
        }
    }

    // clears the upgrade flags and image fields and re-enables the start button
    private void clearUpgradeFields(){
    	// Used after success, after a run that ends without a retry, and when a retry produces no
    	// requests.
    	imageUpgradeTableModel.clearAllUpgradeFlag();
    	String component = nodeTypeComboBox.getSelectedItem().toString();
        clearTextFields(component); // resets the file display name
        updateStartStopButton(true);
    }

    /**
     * Called by the polling thread on error and by other callers when the run ends. The flag is
     * written before the monitor is taken, and the waiting worker rechecks it under the monitor
     * after each wakeup.
     */
    public void upgradeComplete(){
    	upgradeComplete = true;
    	synchronized(this){
    		this.notifyAll();
    	}
    }

    /**
     * Builds the upgrade table entries for all nodes in the given meshes.
     * @param meshIdList ids of the selected meshes
     * @return
     */
    private UpgradeTableEntry[] convertToUpgradeTableEntry(ArrayList<Integer> meshIdList)
    {
        // Lists the nodes of the given meshes as rows keyed by node IP, and resets and recomputes
        // the mesh model flags from those nodes only, so the image rows match the selection. Each
        // row gets the node type byte its image row uses. It needs refreshData to have filled
        // nodeMap, because the NODE_HOTPORT entry is read without a null check.
        ArrayList<UpgradeTableEntry> nodeList = new ArrayList<UpgradeTableEntry>();
        isTaurus = false;
        isGemini = false;
        isGemini900Mhz = false;
        isLeo = false;
        isLeo900Mhz = false;
        isLeoAce900Mhz = false;
        isLeoAce = false;
		HashMap<Integer,HashMap<Integer, NmsNode>> meshIdVsNodes = (HashMap<Integer, HashMap<Integer, NmsNode>>)nodeMap.get(NODE_HOTPORT);
        for (Integer meshId : meshIdList)
        {
        	HashMap<Integer, NmsNode> nodesInMesh = meshIdVsNodes.get(meshId);
			// A mesh id with no entry in the map, such as a mesh that went down before the last
			// refresh, adds no rows.
			if(nodesInMesh != null)
			{
				for(NmsNode node : nodesInMesh.values())
		        {
		        	UpgradeTableEntry entry = new UpgradeTableEntry(node.getNodeIp(),node.toString(),node.getNodeSysConfig().getNmc().getSoftwareVer());
	            	// Node type bytes: 1 for TaurusNmsNode, 6 or 2 for GeminiNmsNode by the 900
	            	// MHz test, 11 or 8 for LeoNmsNode, and 12 or 14 for LeoAceNmsNode. A later
	            	// test overwrites an earlier byte if a node matches more than one class.
	            	if(node instanceof TaurusNmsNode)
	            	{
	            		if(!isTaurus){isTaurus = true;}
	            		entry.setNodeType((byte) 1);
	            	}
	            	if(node instanceof GeminiNmsNode)
	            	{
	            		if (node.isGemini900MHzNode()){
	            			if(!isGemini900Mhz) isGemini900Mhz |= node.isGemini900MHzNode();
            				entry.setNodeType((byte) 6);
	            		}else{
	            			if(!isGemini) isGemini |= (node instanceof GeminiNmsNode);
	            			entry.setNodeType((byte) 2);
	            		}
	            	}
	                if (node instanceof LeoNmsNode)
	                {
	                    if (node.isGwServer())
	                    {
	                        if (node.isLeoGwServer900Mhz())
	                        {
	                            if (!isLeo900Mhz)
	                            {
	                                isLeo900Mhz |= true;
	                            }
		            			entry.setNodeType((byte) 11);
	                        }
	                        else
	                        {
	                            if (!isLeo)
	                            {
	                                isLeo = true;
	                            }
		            			entry.setNodeType((byte) 8);
	                        }
	                    }
	                    else
	                    {
	                        if (node.isLeo900MHzNode())
	                        {
	                            if (!isLeo900Mhz)
	                            {
	                                isLeo900Mhz |= node.isLeo900MHzNode();
	                            }
		            			entry.setNodeType((byte) 11);
	                        }
	                        else
	                        {
	                            if (!isLeo)
	                            {
	                                isLeo |= true;
	                            }
		            			entry.setNodeType((byte) 8);
	                        }
	                    }
	                }
                    if (node instanceof LeoAceNmsNode)
                    {
                        if (node.isLeoAce900MHzNode())
                        {
                            if (!isLeoAce900Mhz)
                            {
                                isLeoAce900Mhz = true;
                            }
                            entry.setNodeType((byte) 12);
                        }
                        else
                        {
                            if (!isLeoAce)
                            {
                                isLeoAce = true;
                            }
                            entry.setNodeType((byte) 14);
                        }
                    }
	                /** Preserve the values of those nodes which are there in the current table */
                    if (imageUpgradeTableModel != null)
                    {
                        // A row equal under UpgradeTableEntry.equals to one already in the table
                        // takes over its upgrade flag, so ticked nodes stay ticked when meshes are
                        // added or removed.
                        for (int i = 0; i < imageUpgradeTableModel.getRowCount(); i++)
                        {
                            UpgradeTableEntry tableEntry = imageUpgradeTableModel.getDataModel()[i];
                            if (tableEntry != null && tableEntry.equals(entry))
                            {
                                entry.setUpgradeFlag(tableEntry.getUpgradeFlag());
                                break;
                            }
                        }
                    }
                    nodeList.add(entry);
		        }
			}
        }
        NmsClientLogManager.getLogger().info(
    			"convertToUpgradeTableEntry(ArrayList<Integer> meshIdList): fipsEnabled = " + fipsEnabled + ", isTaurus = " + isTaurus + ",\n" +
    			" isGemini900Mhz ="+ isGemini900Mhz + ", isGemini= " + isGemini + ",\n" +
    			" isLeo900Mhz ="+ isLeo900Mhz + ", isLeo= " + isLeo + ", isLeoAce= " + isLeoAce900Mhz + ", isLeoAce5xxx= " + isLeoAce);
        return nodeList.toArray(new UpgradeTableEntry[]{});
    }

    /**
     * Builds the upgrade table entries (node name, firmware version) for all nodes of the given type.
     * @param nodeType node type key of nodeMap
     * @return
     */
    private UpgradeTableEntry[] convertToUpgradeTableEntry(String nodeType)
    {
    	// Unlike the mesh-list version, this lists every node of the type, does not reset the
    	// model flags and does not carry over existing upgrade flags. Arrays are sized from the
    	// map and filled in its iteration order, so rows follow HashMap order.
    	HashMap valueObject = nodeMap.get(nodeType);
    	UpgradeTableEntry[] upgradeTableEntry = new UpgradeTableEntry[]{};
    	if(nodeType.equals(NODE_HOTPORT))
    	{
    		HashMap<Integer, HashMap<Integer, NmsNode>> meshIdVsNodes = (HashMap<Integer, HashMap<Integer, NmsNode>>)valueObject;
            ArrayList<UpgradeTableEntry> nodeList = new ArrayList<UpgradeTableEntry>();
            for(HashMap<Integer, NmsNode> nodesInMesh : meshIdVsNodes.values())
            {
                for(NmsNode node : nodesInMesh.values())
		        {
		        	UpgradeTableEntry entry = new UpgradeTableEntry(node.getNodeIp(),node.toString(),node.getNodeSysConfig().getNmc().getSoftwareVer());
	            	if(node instanceof GeminiNmsNode)
	            	{
	            		if (node.isGemini900MHzNode()){
	            			entry.setNodeType((byte) 6);
	            		}else{
	            			entry.setNodeType((byte) 2);
	            		}
	            	}
	                if (node instanceof LeoNmsNode)
	                {
	                    if (node.isGwServer())
	                    {
	                        if (node.isLeoGwServer900Mhz())
	                        {
	                            if (!isLeo900Mhz)
	                            {
	                                isLeo900Mhz |= true;
	                            }
		            			entry.setNodeType((byte) 11);
	                        }
	                        else
	                        {
	                            if (!isLeo)
	                            {
	                                isLeo = true;
	                            }
		            			entry.setNodeType((byte) 8);
	                        }
	                    }
	                    else
	                    {
	                        if (node.isLeo900MHzNode())
	                        {
	                            if (!isLeo900Mhz)
	                            {
	                                isLeo900Mhz |= node.isLeo900MHzNode();
	                            }
		            			entry.setNodeType((byte) 11);
	                        }
	                        else
	                        {
	                            if (!isLeo)
	                            {
	                                isLeo |= true;
	                            }
		            			entry.setNodeType((byte) 8);
	                        }
	                    }
	                }
                    if (node instanceof LeoAceNmsNode)
                    {
                        if (node.isLeoAce900MHzNode())
                        {
                            entry.setNodeType((byte) 12);
                        }
                        else
                        {
                            entry.setNodeType((byte) 14);
                        }
                    }
                    nodeList.add(entry);
		        }
            }
            upgradeTableEntry = nodeList.toArray(new UpgradeTableEntry[]{});
            // real update the upgradeTableModel is done at invoking site
    	}
    	else if(nodeType.equals(NODE_HOTPOINT))
    	{
    		HashMap<Integer, ApNode> apMap = (HashMap<Integer, ApNode>)valueObject;
    		upgradeTableEntry = new UpgradeTableEntry[valueObject.size()];
    		int i=0;
    		for (ApNode apNode : apMap.values()) {
    			upgradeTableEntry[i] = new UpgradeTableEntry(apNode.getSerialNo(), apNode.toString(), apNode.getApSysConfig().getApMc().getSwVersion());
    			// ApNode type 0 becomes byte 3 and type 3 becomes byte 10. Any other type,
    			// including 1, becomes byte 7. Rows are keyed by AP serial number.
    			if (apNode.getApSysConfig().getApNodeType() == 0) {
    				upgradeTableEntry[i].setNodeType((byte) 3);
    			} else if (apNode.getApSysConfig().getApNodeType() == 3) {
    				upgradeTableEntry[i].setNodeType((byte) 10);
    			} else {
					upgradeTableEntry[i].setNodeType((byte) 7);
				}
				i++;
			}
    	}
    	else if(nodeType.equals(NODE_HOTSWITCH))
    	{
    		HashMap<Integer,ControllerNode> ctrlMap = (HashMap<Integer,ControllerNode>)valueObject;
    		upgradeTableEntry = new UpgradeTableEntry[valueObject.size()];
			int i = 0;
			for (ControllerNode ctrlNode : ctrlMap.values()) {
				upgradeTableEntry[i] = new UpgradeTableEntry(ctrlNode.getCUniqueId(), ctrlNode.toString(), ctrlNode
						.getControllerSysConfig().getControllerMiscConfig().getSwVersion());
				// Every controller starts as byte 4 and becomes byte 9 when its integer model
				// number is 2024, 2025 or 2026. The byte decides which image row it needs.
				upgradeTableEntry[i].setNodeType((byte) 4);
				ControllerSysConfig ctrlSysConfig = ctrlNode.getControllerSysConfig();
				if (ctrlSysConfig.getControllerMiscConfig().getIntModelNo() == 2024 ||
						ctrlSysConfig.getControllerMiscConfig().getIntModelNo() == 2025 ||
						ctrlSysConfig.getControllerMiscConfig().getIntModelNo() == 2026) {
					upgradeTableEntry[i].setNodeType((byte) 9);
				}
				i++;
			}

    	}
    	else if(nodeType.equals(NODE_CIS))
    	{
    		HashMap<Integer,CisNode> ctrlMap = (HashMap<Integer,CisNode>)valueObject;
    		upgradeTableEntry = new UpgradeTableEntry[valueObject.size()];
    		int i=0;
    		for (CisNode ctrlNode : ctrlMap.values()) {
    			upgradeTableEntry[i] = new UpgradeTableEntry(ctrlNode.getCUniqueId(), ctrlNode.toString(), ctrlNode.getCisSysConfig().getCisMiscConfig().getSwVersion());
    			// CisNode rows are always byte 13 and keyed by unique id.
    			upgradeTableEntry[i].setNodeType((byte) 13);
				i++;
			}
    	}
    	else if(nodeType.equals(NODE_HOTCLIENT))
    	{

    		HashMap<Integer,CpeNode> cpeMap = (HashMap<Integer,CpeNode>)valueObject;
    		upgradeTableEntry = new UpgradeTableEntry[valueObject.size()];
    		int i=0;
    		for (CpeNode cpeNode : cpeMap.values())
    		{
    			// CPE rows use the CPE serial as id and the CPE name from its basic info, and are
    			// always byte 5. getUpgradeRequestArray later splits them into standalone and
    			// integrated CPEs.
    			upgradeTableEntry[i] = new UpgradeTableEntry(cpeNode.getCpeSerial(), cpeNode.getBasicCpeInfo().getCpeName(),
    					cpeNode.getCpeSysConfig().getCpeMiscConfig().getSwVersion());
    			upgradeTableEntry[i].setNodeType((byte) 5);
    			i++;
			}
    	}
    	return upgradeTableEntry;
    }

    /**
     * getUpgradeRequestArray(): create and return an array of UpgradeRequest
     * @param tableEntries entries of the upgrade table
     * @param retryCount current retry count
     * @return UpgradeRequest[]
     */
    private UpgradeRequest[] getUpgradeRequestArray(UpgradeTableEntry[] tableEntries, int retryCount)
    {
    	// Builds requests in three steps. First it maps each image row that has a file path to its
    	// File, keyed by display text. For the CPE type it then splits rows into standalone CPEs
    	// and integrated CPEs grouped by AP serial. Finally it makes one UpgradeRequest per
    	// flagged remaining row, with file, header and a mesh, CIS or controller id. Any exception
    	// is shown to the user and yields an empty array.
    	boolean isActivate = !activateLaterCheckBox.isSelected();

    	ArrayList<UpgradeRequest> upgradeRequests = new ArrayList<UpgradeRequest>();
    	try
    	{
            File fileObj = null;
        	// create the imageFileMap
            imageFileMap.clear();
            JTable table = imgFileUploadTablePanel.getTable();
            for(int row=0;row < table.getRowCount();row++)
            {
            	int rowIdx = imgFileUploadTablePanel.getSorter().modelIndex(row);
            	ImageFileUploadTableParams param = imgFileUploadTableModel.getFileUploadParam(rowIdx);
            	String typeValue = param.getNodeType();
            	// Rows without a chosen file are skipped. A flagged node whose model has no file
            	// still gets a request, only without the image fields.
            	if(param.getFilePath() != null && typeValue != null && param.getFilePath().toString().length() != 0)
        		{
            		fileObj = new  File(param.getFilePath());
	            	imageFileMap.put(typeValue,fileObj);
        		}
            }
            ArrayList<UpgradeRequest> integratedCpeRequests = new ArrayList<UpgradeRequest>();
            if(nodeTypeComboBox.getSelectedItem().toString().equals(NODE_HOTCLIENT)){
            	HashMap<Integer, ArrayList<UpgradeTableEntry>> integratedCpeMap = new HashMap<Integer, ArrayList<UpgradeTableEntry>>();
	            ArrayList<UpgradeTableEntry> standAloneCpeList = new ArrayList<UpgradeTableEntry>();
            	for(int i=0;i<tableEntries.length;i++){
            		// Unflagged integrated CPEs are dropped here. Every standalone CPE row is kept
            		// and filtered by its flag in the common loop below.
            		CpeNode cpeNode = getCpeNode(tableEntries[i].getNodeUniqueId());
            		if(cpeNode.isStandAloneCpe()){
            			standAloneCpeList.add(tableEntries[i]);
            		}else{
            			int apSerial = cpeNode.getBasicCpeInfo().getApSerial();
            			if(tableEntries[i].getUpgradeFlag()){
	            			if(!integratedCpeMap.containsKey(apSerial)){
	            				ArrayList<UpgradeTableEntry> list = new ArrayList<UpgradeTableEntry>();
	            				list.add(tableEntries[i]);
	            				integratedCpeMap.put(apSerial,list);
	            			} else {
	            				integratedCpeMap.get(apSerial).add(tableEntries[i]);
	            			}
            			}
            		}
            	}
            	// The CPE file is looked up by the byte 5 display text. tableEntries is then
            	// replaced by the standalone rows, so integrated CPEs are sent only through the
            	// per-AP requests.
            	integratedCpeRequests = prepareCpeUpgradeRequest(integratedCpeMap,imageFileMap.get(getDisplayNodeType((byte) 5)));
            	tableEntries = standAloneCpeList.toArray(new UpgradeTableEntry[]{});
            }
            for (int i=0;i<tableEntries.length;i++)
            {
            	boolean isUpgrade = tableEntries[i].getUpgradeFlag();
            	if(isUpgrade)
            	{
                    UpgradeRequest upgradeRequest = new UpgradeRequest(tableEntries[i].getNodeType(),tableEntries[i].getNodeUniqueId());
                    upgradeRequest.setRetryCount(retryCount);
                    upgradeRequest.setActivationFlag(isActivate);
                    // The header is looked up by the node type byte the Browse editor stored it
                    // under, and the file by that byte's display text.
                    final byte nodeType = tableEntries[i].getNodeType();
                    File imageFile = imageFileMap.get(getDisplayNodeType(nodeType));
                    if(imageFile != null){
                        // Put the absolute path of the image file on the MRM, so that it can read it.
                        upgradeRequest.setImageFile(imageFile.getAbsolutePath());
                        upgradeRequest.setImageFileName(imageFile.getName());
                        upgradeRequest.setFileLenth(imageFile.length());
                        upgradeRequest.setImageHeader(imageHeaderMap.get(nodeType));
                    }
		    		// The mesh id field carries a different id per family: the node's mesh id for
		    		// mesh node bytes, the CIS id for byte 13 and the controller id for bytes 4
		    		// and 9. AP and standalone CPE requests leave it unset.
		    		switch(tableEntries[i].getNodeType()){
	        			case 1:
	        			case 2:
	        			case 6:
	        			case 8:
	        			case 11:
	        			case 12:
	        			case 14:
		    				upgradeRequest.setMeshId(getNmsNode(tableEntries[i].getNodeUniqueId()).getMeshId());
		    				break;
	        			case 13:
		    				upgradeRequest.setMeshId(getCisNode(tableEntries[i].getNodeUniqueId()).getCisId());
		    				break;
	        			case 4:
	        			case 9:
		    				upgradeRequest.setMeshId(getCtrlNode(tableEntries[i].getNodeUniqueId()).getCtrlId());
		    				break;
		    			default:
		    				break;
		    		}
            		upgradeRequests.add(upgradeRequest);
            	}
            }
            // Per-AP CPE requests go after the per-node requests.
            upgradeRequests.addAll(integratedCpeRequests);
    	}catch(Exception e){
    		e.printStackTrace();
    		JOptionPane.showMessageDialog(this,
    				"Could not prepare the upgrade request for the selected node(s). Please refresh and select the upgrade image again.",
    				Utils.getBundleString("Upgrade_Failure"), JOptionPane.ERROR_MESSAGE);
    		return new UpgradeRequest[]{};
    	}
    	return upgradeRequests.toArray(new UpgradeRequest[]{});
    }

    /**
     * Makes one CpeUpgradeRequest per AP serial, carrying the shared CPE image and the serial
     * strings of that AP's flagged CPEs. Activation is off for these requests whatever the
     * Activate Later box says. Example: CPEs 11 and 12 under AP 7 plus CPE 13 under AP 9 give two
     * requests, one for AP 7 with two serials and one for AP 9 with one.
     */
    private ArrayList<UpgradeRequest> prepareCpeUpgradeRequest(HashMap<Integer, ArrayList<UpgradeTableEntry>> apCpeMap, File fileObj){
    	Iterator<Map.Entry<Integer, ArrayList<UpgradeTableEntry>>> iter = apCpeMap.entrySet().iterator();
    	ArrayList<UpgradeRequest> requests = new ArrayList<UpgradeRequest>();
    	while(iter.hasNext()){
    		Map.Entry<Integer, ArrayList<UpgradeTableEntry>> entry = iter.next();
    		// create an UpgradeRequest and add it to requests ArrayList
    		CpeUpgradeRequest ugr = new CpeUpgradeRequest((byte) 5,entry.getKey().intValue());
            // fileObj must not be null because it is dereferenced for every group. With no
            // HotClient file chosen, the exception reaches getUpgradeRequestArray, which then
            // returns no requests.
            ugr.setImageFile(fileObj.getAbsolutePath());
            ugr.setFileLenth(fileObj.length());
            ugr.setImageFileName(fileObj.getName());
            ugr.setActivationFlag(false);
            ugr.setImageHeader(imageHeaderMap.get((byte) 5));
    		ArrayList<UpgradeTableEntry> cpeList = entry.getValue();
    		ArrayList<String> cpeSerials = new ArrayList<String>();
    		// Entries were filtered by flag when the map was built, so this check keeps all of
    		// them.
    		for(int i=0;i<cpeList.size();i++){
    			UpgradeTableEntry ugrEntry = cpeList.get(i);
    			if(ugrEntry.getUpgradeFlag()){
    				cpeSerials.add(getCpeNode(ugrEntry.getNodeUniqueId()).getBasicCpeInfo().getCpeSerialStr());
    			}
    		}
    		ugr.setCpeSerialNumbers(cpeSerials);
    		requests.add(ugr);
    	}
    	return requests;
    }

    /** Helper methods for getting associated system objects *************************************************/
    ArrayList<Integer> getMeshIdList() {
        // Copies the up mesh ids in HashMap order; the caller can change the copy without touching
        // meshIdMap.
        ArrayList<Integer> meshIds = new ArrayList<Integer>();
        for (Integer meshId : meshIdMap.keySet()) {
           meshIds.add(meshId);
        }
        return meshIds;
    }

    /**
     * Collects the nodes of the given meshes. Every id must have an entry under NODE_HOTPORT,
     * since a missing one makes get return null and the call fail.
     */
    NmsNode[] getNmsNode(Integer[] meshIds)
    {
		HashMap<Integer,HashMap<Integer, NmsNode>> meshIdVsNodes = (HashMap<Integer,HashMap<Integer, NmsNode>>)nodeMap.get(NODE_HOTPORT);
    	ArrayList<NmsNode> nodeList = new ArrayList<NmsNode>();
		for(int i=0;i<meshIds.length;i++)
		{
			nodeList.addAll(meshIdVsNodes.get(meshIds[i]).values());
		}
    	return nodeList.toArray(new NmsNode[]{});
    }
    ApNode[] getAllApNode(){
		HashMap<Integer,ApNode> apMap = (HashMap<Integer,ApNode>)nodeMap.get(NODE_HOTPOINT);
    	return apMap.values().toArray(new ApNode[]{});
    }
    ControllerNode[] getAllCtrlNode()
    {
		HashMap<Integer,ControllerNode> ctrlMap = (HashMap<Integer,ControllerNode>)nodeMap.get(NODE_HOTSWITCH);
    	return ctrlMap.values().toArray(new ControllerNode[]{});
    }
    /**
     * Searches every mesh for the node IP, because the row id alone does not say which mesh holds
     * it. It returns the first match, or null when no mesh has the id.
     */
    NmsNode getNmsNode(int nodeUniqueId)
    {
		HashMap<Integer,HashMap<Integer, NmsNode>> meshIdVsNodes = (HashMap<Integer,HashMap<Integer, NmsNode>>)nodeMap.get(NODE_HOTPORT);
		for(HashMap<Integer, NmsNode> nodesInMesh : meshIdVsNodes.values())
		{
			NmsNode node = nodesInMesh.get(nodeUniqueId);
			if(node != null){return node;}
		}
    	return null;
    }
    ApNode getApNode(int nodeUniqueId)
    {
		// Like the other single-node lookups, this returns null for an id not in the map, for
		// example a node that was down at the last refreshData.
		HashMap<Integer,ApNode> apMap = (HashMap<Integer,ApNode>)nodeMap.get(NODE_HOTPOINT);
		return apMap.get(nodeUniqueId);
    }
    CpeNode getCpeNode(int nodeUniqueId)
    {
 		HashMap<Integer,CpeNode> cpeMap = (HashMap<Integer,CpeNode>)nodeMap.get(NODE_HOTCLIENT);
 		return cpeMap.get(nodeUniqueId);
    }
    ControllerNode getCtrlNode(int nodeUniqueId)
    {
		HashMap<Integer,ControllerNode> ctrlMap = (HashMap<Integer,ControllerNode>)nodeMap.get(NODE_HOTSWITCH);
		return ctrlMap.get(nodeUniqueId);
    }
    // helper function for switch statement
    CisNode getCisNode(int nodeUniqueId)
    {
		HashMap<Integer,CisNode> cisMap = (HashMap<Integer,CisNode>)nodeMap.get(NODE_CIS);
		return cisMap.get(nodeUniqueId);
    }
    /** Helper methods for editing the GUI *******************************************************************/
    private void enableDisableFields(boolean flag)
    {
    	// Shows the mesh table only for NODE_HOTPORT; every other branch passes false.
    	meshIdPanel.setVisible(flag);
    }
    /**
     * Rebuilds the image rows for the given type from the current model flags, discarding any file
     * and version already chosen in the rows. imageHeaderMap is left as it is.
     */
    private void clearTextFields(String component){
    	imageArry.clear();
    	createFileUploadDefaultParamsArry(component);
    	imgFileUploadTableModel.updateTable(imageArry);
    }
    /**
     * Switches between idle (true) and busy (false). Start and Stop flip, the retry count resets,
     * and the wait cursor covers the form and upgrade table but not that table's scroll pane. The
     * type selector, mesh table, Browse buttons and upgrade check boxes follow the state.
     * fireTableDataChanged makes the Browse renderers read fileBrowseEnabled again.
     */
    public void updateStartStopButton(boolean state){
    	startButton.setEnabled(state);
        stopButton.setEnabled(!state);
        retryCount = 0;
        if(state){
	    	setTitle(Utils.getBundleString("Upgrade_Nodes"));
        	designPanel.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        	castUpgradePanel.getTable().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        }else{
        	designPanel.setCursor(new Cursor(Cursor.WAIT_CURSOR));
        	castUpgradePanel.getScrollPane().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        	castUpgradePanel.getTable().setCursor(new Cursor(Cursor.WAIT_CURSOR));
        }
        nodeTypeComboBox.setEnabled(state);
        meshIdPanel.setEnabled(state);
        imgUpgradeMeshIdTablePanel.setEnabled(state);
        fileBrowseEnabled = state;
        imgFileUploadTablePanel.fireTableDataChanged();
        boolean activateFlag = state;
        // For NODE_HOTPOINT Activate Later stays disabled in both states.
        if(nodeTypeComboBox.getSelectedItem().equals(NODE_HOTPOINT)){
	    	activateFlag = false;
        }
        activateLaterCheckBox.setEnabled(activateFlag);
        imageUpgradeTableModel.setUpgradeSelectable(state);
    }
    public void disableStartStopButtons(){
        // Used while an upload or a stop call is in flight, when neither button should accept a
        // click.
        startButton.setEnabled(false);
        stopButton.setEnabled(false);
    }
    /**
     * A window already showing is only restored from the icon state and raised, keeping its
     * current selection. Otherwise data is reloaded, the given type and node are preselected, and
     * the window is shown.
     */
    public void showWindow(final String nodeType,final int nodeId)
    {
    	if(this.isShowing())
    	{
    		if (this.getExtendedState() == Frame.ICONIFIED){
    			this.setExtendedState(Frame.NORMAL);
    		}
    		this.toFront();
    	}
    	else
    	{
    		refresh(nodeType,nodeId);
    		refreshActivationDialog();
        	this.setVisible(true);
    	}
    }
    /**
     * Maps a node type byte to the bundle string shown in column 0 of the image table. Start,
     * Browse and getUpgradeRequestArray all match rows by comparing against this text, so a byte
     * stays linked to its image row only while both use the same bundle key. Bytes not listed give
     * the literal Unknown.
     */
    public static String getDisplayNodeType(byte nodeType)
    {
    	String displayString = "";
		switch(nodeType){
			case 1:
				displayString = Utils.getBundleString("HotPort_3xxx");
				break;
			case 2:
				displayString = Utils.getBundleString("HotPort_6xxx");
				break;
			case 5:
				displayString = Utils.getBundleString("HotClient");
				break;
			case 7:
				displayString = Utils.getBundleString("HotPoint_Nano");
				break;
			case 3:
				displayString = Utils.getBundleString("HotPoint_4xxx");
				break;
			case 10:
				displayString = Utils.getBundleString("HotPoint_5xxx");
				break;
			case 4:
				displayString = Utils.getBundleString("HotSwitch");
				break;
			case 9:
				displayString = Utils.getBundleString("HotPort_7xxx(Controller)");
				break;
			case 13:
				displayString = Utils.getBundleString("CIS");
				break;
			case 8:
				displayString = Utils.getBundleString("HotPort_7xxx");
				break;
            case 6:
                displayString = Utils.getBundleString("HotPort_6xxx_900MHz");
                break;
            case 11:
                displayString = Utils.getBundleString("HotPort_7xxx_900MHz");
                break;
            case 12:
                displayString = Utils.getBundleString("HotPort_7900");
                break;
            case 14:
                displayString = Utils.getBundleString("HotPort_5xxx");
                break;
			default:
				displayString = "Unknown";
    	}
    	return displayString;
    }
    public static void main(String args[]) {
        // Builds a window on the event thread without going through getInstance, so the singleton
        // does not hold it.
        EventQueue.invokeLater(new Runnable() {
            public void run() {
                new ImageUpgradeDialog().setVisible(true);
            }
        });
    }
    private JCheckBox activateLaterCheckBox;
    private JPanel activationPanel;
    private JPanel buttonPanel;
    private JButton closeButton;
    private JPanel designPanel;
    private JPanel imagePanel;
    private JPanel imageTablePanel;
    private JPanel jPanel;
    private JScrollPane jScrollPane;
    private JTabbedPane jTabbedPane1;
    private JPanel meshIdPanel;
    private JPanel nTypePanel;
    private JComboBox nodeTypeComboBox;
    private JLabel nodeTypeLabel;
    private JPanel nodeTypePanel;
    private JButton startButton;
    private JButton stopButton;
    private JPanel tablePanel;
    private JPanel upgradePanel;
    private ImageUpgradeTableModel imageUpgradeTableModel;
    private RenratorJTablePanel castUpgradePanel;
    private ArrayList<Object> upgradeNodeAry = new ArrayList<Object>();
    private String nodeType = NODE_HOTPORT;
    private ArrayList<UpgradeRequest> upgradeRequestArray = new ArrayList<UpgradeRequest>();
    /**
     * Maps the display text of each image row to its chosen File. getUpgradeRequestArray rebuilds
     * it, and the upload loop in sendUpgradeRequest reads it.
     */
    private HashMap<String,File> imageFileMap = new HashMap<String,File>();
    /**
     * Header of the last valid file chosen for each node type byte. Browse writes it and
     * getUpgradeRequestArray reads it; clearTextFields does not clear it.
     */
    private HashMap<Byte, ImageHeader> imageHeaderMap = new HashMap<Byte, ImageHeader>();
    private ImageFileUploadTableModel imgFileUploadTableModel;
    private RenratorJTablePanel imgFileUploadTablePanel;
    private ImageUpgradeMeshIdTableModel imgUpgradeMeshIdTableModel;
    private RenratorJTablePanel imgUpgradeMeshIdTablePanel;

    public boolean isStop() {
		return stop;
	}
	public void setStop(boolean stop) {
		this.stop = stop;
	}

	/**
	 * Reset at the start of handleUpgradeComplete and set true just before a retry is sent;
	 * isRetryState exposes it.
	 */
	private boolean retryState = false;

	/**
	 * Read by the polling loop before each poll and again before each table update.
	 */
	private boolean isToUpdateGui = true;/*set to false when the window is closed*/
	public boolean isRetryState() {
		return retryState;
	}



	public void setRetryState(boolean retryState) {
		this.retryState = retryState;
	}
	/**-----------------inner classes for editing tables*/

	/** Header renderer with a check box that selects or clears the upgrade flag of all rows */
	 private class UpgradeColumnHeaderRenderer extends JCheckBox implements TableCellRenderer, MouseListener, ItemListener
	 {
		 /**
		  * Captured in getTableCellRendererComponent and used by itemStateChanged, so the header
		  * must have painted once before a click can take effect.
		  */
		 JTable table;
		 TableColumn upgradeColumn;
		 /** Used to remember whether the mouse was actually pressed on the button */
		 private boolean mousePressed = false;
		public UpgradeColumnHeaderRenderer() {
			// The header check box starts checked.
			this.setSelected(true);
		}
		/**
		 * Called on every header paint. The contains checks stop the mouse and item listeners
		 * being added again on each repaint, and automatic row sorter creation is switched off on
		 * the table.
		 */
		public Component getTableCellRendererComponent(
				JTable table, Object value, boolean isSelected,
				boolean hasFocus, int row, int column)
		{
			this.table = table;
		    if (table != null)
		    {
		    	JTableHeader header = table.getTableHeader();
            	table.setAutoCreateRowSorter(false);
            	if (header != null)
            	{
                setForeground(header.getForeground());
                setBackground(header.getBackground());
                setFont(header.getFont());
                if (!Arrays.asList(header.getMouseListeners()).contains(this)) {
                    header.addMouseListener(this);
                }
            }
         /** Add a Listner to the Renderer */
         if (!Arrays.asList(getItemListeners()).contains(this)) {
             addItemListener(this);
         }
        }
        return this;
    }

    /**
     * Writes the new check state into column 2 of every model row. Writing through the model
     * bypasses view sorting, so each row changes regardless of order. The event comes from doClick
     * in mouseClicked.
     */
    public void itemStateChanged(ItemEvent e) {
            if (e.getSource() instanceof AbstractButton == false) return;
            boolean state = (e.getStateChange() == ItemEvent.SELECTED);
            /** Set the upgrade column of every row to the check box state */
            TableModel tableModel = table.getModel();
            for(int i=0;i<tableModel.getRowCount();i++)
            {
            	table.getModel().setValueAt(state,i,2);
            }
        }

        /**
         * Acts only after a press on the header and a single click in view column 2, then toggles
         * the check box with doClick, which fires itemStateChanged. The header is repainted after
         * every click, since the renderer only stamps its current look.
         */
        public void mouseClicked(MouseEvent e) {
			if (mousePressed)
			{
				mousePressed = false;
           	JTableHeader header = (JTableHeader)(e.getSource());
				header.getTable();
	            TableColumnModel columnModel = header.getColumnModel();
	            int viewColumn = columnModel.getColumnIndexAtX(e.getX());
	            int column = columnModel.getColumn(viewColumn).getModelIndex();
	            if (viewColumn == 2 && e.getClickCount() == 1 && column != -1)
	            {
	                doClick();
	            }
			}
			//Repaint the Header Frame
          ((JTableHeader)(e.getSource())).repaint();
      	}

        public void mouseEntered(MouseEvent e) {

       }

       public void mouseExited(MouseEvent e) {

       }

      public void mouseReleased(MouseEvent e) {
      }

      public void mousePressed(MouseEvent e) {
        // Records the press so that mouseClicked toggles only for clicks that began on the header.
        mousePressed = true;
      }
	 }

   private class JProgressBarRenderer implements TableCellRenderer
   {
        /**
         * One progress bar and one text field are shared by all cells and reconfigured on each
         * call.
         */
        JProgressBar progressBar = new JProgressBar();
	     JTextField txtFld;
	     public JProgressBarRenderer()
     	{
        	progressBar.setIndeterminate(false);
			progressBar.setStringPainted(true);
     	    progressBar.setMaximum(100);
     	    txtFld = new JTextField();
       	txtFld.setEditable(false);
       	if(RenratorUtil.isEnglish())
       	{
       		progressBar.setFont(RenratorUtil.getEnglishFont("Helvetica",Font.BOLD,11));
       		txtFld.setFont(RenratorUtil.getEnglishFont("Helvetica",Font.BOLD,11));
       	}
        else
       	{
	            progressBar.setFont(RenratorUtil.getFont(Font.BOLD,11));
	            txtFld.setFont(RenratorUtil.getFont(Font.BOLD,11));
        	}
     }
	   /**
	    * Code 34 shows its message in blue text and any other non-zero code in red text instead of
	    * a bar. Code 0 at 100 percent shows a green bar labelled activation complete or upgrade
	    * done. Below 100 it shows a blue bar with the percentage, for example 40 giving 40%, and
	    * the tooltip tells not started (0) from in progress.
	    */
	   public Component getTableCellRendererComponent(JTable table, Object value,boolean isSelected, boolean hasFocus,int row, int column)
	   {
         UpgradeResult result = (UpgradeResult)value;
         if (result.getErrorCode() == 34)
	      {
	         txtFld.setForeground(Color.BLUE);
             txtFld.setText(result.getErrorMsg());
	         txtFld.setToolTipText(result.getErrorMsg());
	         return txtFld;	
         }
	      else if (result.getErrorCode() != 0)
	      {
         	txtFld.setForeground(Color.RED);
             txtFld.setText(result.getErrorMsg());
	         txtFld.setToolTipText(result.getErrorMsg());
	         return txtFld;
	      }

	      if (result.getProgress() == 100)
         {
        	progressBar.setForeground(Color.GREEN);
            if (result.getActivationFlag() && result.isActivated())
            {
                progressBar.setString(Utils.getBundleString("Image_Activation_Complete."));
                progressBar.setToolTipText(Utils.getBundleString("Image_Activation_Complete."));
            }
            else {
            	progressBar.setString(Utils.getBundleString("Upgrade_Done") + ".");
            	progressBar.setToolTipText(Utils.getBundleString("Image_upgrade_successful"));
            }
         }
         else
         {
        	progressBar.setForeground(Color.BLUE);
            progressBar.setString(result.getProgress() + "%");
            String msg = (result.getProgress() != 0) ? Utils.getBundleString("Image_upgrade_in_progress"):Utils.getBundleString("Image_not_yet_started"); 
            progressBar.setToolTipText(msg);
         }
         progressBar.setValue(result.getProgress());
         return progressBar;
       }
   }
   /**
    * Editor for the Browse column. Pressing the button opens a file chooser, reads the file's
    * image header for the node type of the selected row, and stores path, file name and firmware
    * version in every imageArry row carrying that type's display text.
    */
   class ButtonCellEditor extends AbstractCellEditor implements TableCellEditor,ActionListener
   {
        JButton button;
	     String value = "";
	     JTable table;
	     public ButtonCellEditor(){
	        button	= new JButton();
	        button.addActionListener(this);
	        button.setBorderPainted(false);
	        button.setEnabled(fileBrowseEnabled);
        }

     /**
      * Returns null because the chosen file goes straight into imageArry instead of through
      * setValueAt.
      */
     public Object getCellEditorValue() { return null; }

       public Component getTableCellEditorComponent(JTable table,Object value,boolean isSelected,int row,int column) {

         	this.value = (String)value;
            this.table = table;
            button.setBorder(null);
            button.setText(Utils.getBundleString("Browse"));
            button.setEnabled(fileBrowseEnabled);
            return button;
       }

       /**
        * Uses the table's selected row to find the image row's type; with no row selected or
        * browsing disabled, it only refreshes the table and stops editing. A cancelled chooser
        * takes the same path.
        */
       public void actionPerformed(ActionEvent e) {
	        try{
                int selectedRow = imgFileUploadTablePanel.getTable().getSelectedRow();
                if(fileBrowseEnabled && selectedRow >= 0)
                {
                	String startDir = PersistenceManager.getInstance().getNmsProperty(upgradeFilePrefString, "");
	            	JFileChooser fc = new JFileChooser(startDir);
	    		  	fc.addChoosableFileFilter(new UpgradeImageFileFilter(securityLevel, fipsEnabled));
			  		int returnVal = fc.showOpenDialog(ImageUpgradeDialog.getInstance());
	    		  	// If no branch below matches the row's text, tmpImgHeader stays null, the
	    		  	// validity check is skipped, and the row loop changes nothing, since it
	    		  	// requires a header.
	    		  	byte nodeType = 1;
	    			ImageHeader tmpImgHeader = null;
				  	if (returnVal == JFileChooser.APPROVE_OPTION){
				  		File file = fc.getSelectedFile();
	                    String selectedItem = nodeTypeComboBox.getSelectedItem().toString();
	                    if(selectedItem.equals(NODE_HOTSWITCH))
	                    {
		    				Object typeValue = imgFileUploadTablePanel.getTable().getValueAt(selectedRow,0);
		    				if(typeValue != null && typeValue.toString().equals(getDisplayNodeType((byte) 4)))
		                	{
                                nodeType = 4;
                                tmpImgHeader = UpgradeManager.getImageHeader(file, nodeType);
		    				}else if(typeValue != null && typeValue.toString().equals(getDisplayNodeType((byte) 9))){
		    					nodeType = 9;
                                tmpImgHeader = UpgradeManager.getImageHeader(file, nodeType);
		    				}
	                    }else if(selectedItem.equals(NODE_CIS)){
                			nodeType = 13;
                            tmpImgHeader = UpgradeManager.getImageHeader(file, nodeType);
                		}
	                    else if(selectedItem.equals(NODE_HOTPOINT))
	                    {
	        				Object typeValue = imgFileUploadTablePanel.getTable().getValueAt(selectedRow,0);
	                    	if(typeValue != null && typeValue.toString().equals(getDisplayNodeType((byte) 3)))
	                    	{
                                nodeType = 3;
                                tmpImgHeader = UpgradeManager.getImageHeader(file, nodeType);
		    				}
	                        else if(typeValue != null && typeValue.toString().equals(getDisplayNodeType((byte) 7)))
	                    	{
                                nodeType = 7;
                                tmpImgHeader = UpgradeManager.getImageHeader(file, nodeType);
		    				}else if(typeValue != null && typeValue.toString().equals(getDisplayNodeType((byte) 10))){
		    					nodeType = 10;
                                tmpImgHeader = UpgradeManager.getImageHeader(file, nodeType);
		    				}
		    			}
	                    else if(selectedItem.equals(NODE_HOTCLIENT))
	                    {
                            nodeType = 5;
                            tmpImgHeader = UpgradeManager.getImageHeader(file, nodeType);
	                    }
                        else if(selectedItem.equals(NODE_HOTPORT))
	                    {
	        				Object typeValue = imgFileUploadTablePanel.getTable().getValueAt(selectedRow,0);
		    				// For NODE_HOTPORT each branch also needs its model flag, so a row is
		    				// matched only while that model is present in the selected meshes.
		    				if(isTaurus && typeValue != null && typeValue.toString().equals(getDisplayNodeType((byte) 1)))
		                	{
                                nodeType = 1;
                                tmpImgHeader = UpgradeManager.getImageHeader(file, nodeType);
		    				}else if(isGemini && typeValue != null && typeValue.toString().equals(getDisplayNodeType((byte) 2))){
		    					nodeType = 2;
                                tmpImgHeader = UpgradeManager.getImageHeader(file, nodeType);
		                	}else if(isGemini900Mhz && typeValue != null && typeValue.toString().equals(getDisplayNodeType((byte) 6))){
                                nodeType = 6;
                                tmpImgHeader = UpgradeManager.getImageHeader(file, nodeType);
                            }else if(isLeo && typeValue != null && typeValue.toString().equals(getDisplayNodeType((byte) 8))){
		    					nodeType = 8;
                                tmpImgHeader = UpgradeManager.getImageHeader(file, nodeType);
		                	} else if (isLeo900Mhz && typeValue != null && typeValue.toString().equals(getDisplayNodeType((byte) 11))) {
		                        nodeType = 11;
		                        tmpImgHeader = UpgradeManager.getImageHeader(file, nodeType);
		                    }else if (isLeoAce900Mhz && typeValue != null && typeValue.toString().equals(getDisplayNodeType((byte) 12))) {
		                        nodeType = 12;
		                        tmpImgHeader = UpgradeManager.getImageHeader(file, nodeType);
		                    }else if(isLeoAce && typeValue != null && typeValue.toString().equals(getDisplayNodeType((byte) 14))){
		    					nodeType = 14;
                                tmpImgHeader = UpgradeManager.getImageHeader(file, nodeType);
		                	}
	                    }
	                    // A header that fails isValidImage aborts before anything is stored or
	                    // saved.
	                    if(tmpImgHeader != null && !tmpImgHeader.isValidImage()){
	                    	// show error message and return
	                    	JOptionPane.showMessageDialog(ImageUpgradeDialog.getInstance(),
	                    			Utils.getBundleString("MSG_Not_A_Valid_Image_File") +".",
	                    			Utils.getBundleString("Invalid_Upgrade_Image"), JOptionPane.ERROR_MESSAGE);
	                    	return;
	                    }

	                    // The header is stored per node type byte and the path per row text;
	                    // getUpgradeRequestArray reads both. The path is also saved under
	                    // upgradeFilePrefString as the chooser's next start location.
	                    imageHeaderMap.put(nodeType, tmpImgHeader);
			            PersistenceManager.getInstance().setNmsProperty(upgradeFilePrefString, file.getAbsolutePath());
			            for(ImageFileUploadTableParams param : imageArry){
		            		if(param.getNodeType().equals(getDisplayNodeType(nodeType)) && tmpImgHeader != null){
			            		param.setFirwareVersion(tmpImgHeader.getFirmwareVersion());
		            			param.setFilePath(file.getAbsolutePath());
		            			param.setFileDisplayName(file.getName());
		            		}
		            	}
	                }
                }
			    // Pushes the edited imageArry back into the model and ends editing, so the button
			    // renderer takes over the cell again.
			    if(imgFileUploadTableModel != null ){
		        	imgFileUploadTableModel.updateTable(imageArry);
		        }
	        	fireEditingStopped();
	        }catch(Exception ex){
	        	Debug.error(ex);
	        }
       }
   }
   /**
    * Draws every Browse cell with one shared button whose enabled state follows fileBrowseEnabled.
    */
   class ButtonRenderer extends JButton implements TableCellRenderer
   {
	     public Component getTableCellRendererComponent(JTable table,Object value,boolean isSelected,boolean hasFocus,int row,int column) {
         setBorder(null);
	        setText(Utils.getBundleString("Browse"));
            setEnabled(fileBrowseEnabled);
            return this;
	     }
   }
   /**
    * Editor for the mesh check box column. A click toggles the row's mesh id in selectedMeshIds
    * and rebuilds the upgrade table and image rows from the new selection. The cell value is kept
    * but never used.
    */
   class MeshIdCellEditor extends AbstractCellEditor implements TableCellEditor,ActionListener
   	{
	     JCheckBox checkBox;
	     String value = null;
	     public MeshIdCellEditor()
	     {
		     checkBox	= new JCheckBox();
             checkBox.addActionListener(this);
	     	   checkBox.setBorderPainted(false);
   	  	}
       public void actionPerformed(ActionEvent e)
       {
    	    if(fileBrowseEnabled)
    	    {
				// The selected view row is mapped to its model row before reading the mesh id.
				// Example: ticking mesh 3 while mesh 1 is ticked changes selectedMeshIds from [1]
				// to [1, 3] and lists the nodes of both meshes.
				int selectedRow = imgUpgradeMeshIdTablePanel.getTable().getSelectedRow();
				selectedRow = imgUpgradeMeshIdTablePanel.getSorter().modelIndex(selectedRow);
				String meshIdStr = imgUpgradeMeshIdTableModel.getMeshIdAtRow(selectedRow).toString();
		        Integer meshId = Integer.valueOf(meshIdStr);
	            if(meshIdMap.containsKey(meshId))
	            {
	                if(selectedMeshIds.contains(meshId)){
		        		// meshId is an Integer, so this calls remove(Object) and removes by value,
		        		// not by index.
		        		selectedMeshIds.remove(meshId);
	                }else{
		        		selectedMeshIds.add(meshId);
	        		}
	            }
        	    // Rebuilding recomputes the model flags, and clearTextFields then recreates the
        	    // image rows, so files already chosen are dropped whenever the mesh selection
        	    // changes.
        	    UpgradeTableEntry[] fullList = convertToUpgradeTableEntry(selectedMeshIds);
        	    imageUpgradeTableModel.updateTable(fullList);
	        	clearTextFields(NODE_HOTPORT);
	        	imagePanel.revalidate();
	        	imagePanel.repaint();
	        	fireEditingStopped();
    	    }
	     }
       public Object getCellEditorValue() { return null; }
       /**
        * The check box state comes from selectedMeshIds for the row's mesh, after mapping the view
        * row through the sorter; the box is disabled while an upgrade runs.
        */
       public Component getTableCellEditorComponent(JTable table,Object value,boolean isSelected,int row,int column) {
         this.value = (String)value;
         boolean flag = false;
         row = imgUpgradeMeshIdTablePanel.getSorter().modelIndex(row);
         String meshIdStr = imgUpgradeMeshIdTableModel.getMeshIdAtRow(row).toString();
         Integer meshId = Integer.valueOf(meshIdStr);
         if(selectedMeshIds.contains(meshId))
         {
        	 flag = true;
         }
         checkBox.setEnabled(fileBrowseEnabled);
         checkBox.setSelected(flag);
     	    return checkBox;
       }
}
	/**
	 * Renders each mesh check box from selectedMeshIds rather than the cell value, after mapping
	 * the view row through the sorter, and greys it out while an upgrade runs.
	 */
	class CheckBoxRendererForMeshId extends JCheckBox implements TableCellRenderer
	{
	     public Component getTableCellRendererComponent(JTable table,Object value,boolean isSelected,boolean hasFocus,int row,int column) {
            setBorder(null);
            boolean flag = false;
            row = imgUpgradeMeshIdTablePanel.getSorter().modelIndex(row);
	        String meshIdStr = imgUpgradeMeshIdTableModel.getMeshIdAtRow(row).toString();
	        Integer meshId = Integer.valueOf(meshIdStr);
	        if(selectedMeshIds.contains(meshId))
	        {
	       	 flag = true;
	        }
            setEnabled(fileBrowseEnabled);
            setSelected(flag);
            return this;
	     }
	}
}
