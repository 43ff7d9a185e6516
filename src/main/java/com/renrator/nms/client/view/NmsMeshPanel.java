/*
 * Builds the view for one mesh as a vertical split. The top half is a graph panel. The bottom half
 * holds tabs of tables (node inventory, access point inventory, performance, station and mobile
 * tables, current faults, tunnel status) above a strip of buttons for tabs the user has minimized.
 * The constructor loads the mesh's remote collections. initComponents then refreshes them through
 * updateDataCollections before initInventoryComponents(true) builds every table model over those
 * fields. modelUpdated pushes the current collections into each model and fires change events, and
 * refreshAllViews and newNodeAdded reload the collections first. A selection in one table is
 * mirrored into the graph panel and a sibling table by row lookups keyed on node IP, serial number
 * or AP serial number. The last panel constructed is kept in a static field, which the static
 * failed-node helpers and the tab buttons use.
 */
package com.renrator.nms.client.view;

import com.renrator.nms.ap.client.model.ApInventoryTableModel;
import com.renrator.nms.ap.client.model.ApPerformanceTableModel;
import com.renrator.nms.ap.client.model.VapMobileInventoryTableModel;
import com.renrator.nms.ap.client.model.VapStationInventoryTableModel;
import com.renrator.nms.ap.client.util.ApGuiUtils;
import com.renrator.nms.ap.model.ApNode;
import com.renrator.nms.ap.store.ApFaultLogCollection;
import com.renrator.nms.ap.store.ApGroupCollection;
import com.renrator.nms.ap.store.ApGroupMgr;
import com.renrator.nms.ap.store.ApNodeCollection;
import com.renrator.nms.ap.store.LoadedApBssidHash;
import com.renrator.nms.ap.store.RogueApHash;
import com.renrator.nms.ap.store.TrustedApHash;
import com.renrator.nms.ap.store.VapGroupMgr;
import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.client.model.InventoryTableModel;
import com.renrator.nms.client.model.NewCurrentFaultsTableModel;
import com.renrator.nms.client.model.NodeTunnelStatusTablePanel;
import com.renrator.nms.client.model.PerformanceTableModel;
import com.renrator.nms.client.util.NmsClientLogManager;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.imagemap.NmsGraphPanel;
import com.renrator.nms.client.view.infodisplay.InfoManager;
import com.renrator.nms.ctrl.client.model.MobileNodeTableModel;
import com.renrator.nms.ctrl.client.util.ControllerExecuteConfigUtil;
import com.renrator.nms.ctrl.client.util.ControllerGuiUtils;
import com.renrator.nms.ctrl.store.ForeignMobileInfoCollection;
import com.renrator.nms.ctrl.tlv.data.ControllerMobileInfo;
import com.renrator.nms.ctrl.tlv.data.MeshMobileNodeList;
import com.renrator.nms.gui.RenratorTabbedPane;
import com.renrator.nms.gui.NmsLookandFeel;
import com.renrator.nms.model.NmsCurrentFaultCollection;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.model.NmsNodeCollection;
import com.renrator.nms.tableutil.RenratorJTablePanel;
import com.renrator.nms.tlv.LeoAceNodeSysConfig;
import com.renrator.nms.tlv.LeoMiscConfig;
import com.renrator.nms.tlv.LeoNodeSysConfig;
import com.renrator.nms.tlv.NodeApInfo;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.Disposable;
import com.renrator.nms.util.RenratorIpAddress;
import com.renrator.nms.util.RenratorUtil;
import com.renrator.nms.util.FtUsedIpConfig;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.geom.Line2D;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.ResourceBundle;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JProgressBar;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.UIManager;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.plaf.basic.BasicButtonUI;
import javax.swing.plaf.basic.BasicSplitPaneDivider;

/**
 * Receives model updates for a single mesh id and implements Disposable so its child table panels
 * and graph panel can be released when the mesh view closes.
 */
public class NmsMeshPanel extends JSplitPane implements IModelUpdate, Disposable {

	private JProgressBar progressBar;

	/**
	 * Every table panel is added to this pane as a tab, and minimizing or closing a tab takes it
	 * out of the pane without disposing the panel.
	 */
	private JTabbedPane nmsTabbedPane;
	/**
	 * Shared by the inventory, performance and mobile node tables; whichever table handled the
	 * last selection or click sets its selected node.
	 */
	private NmsNodePopupMenu nmsPopupMenu;
	/**
	 * Attached to the inventory or performance table instead of nmsPopupMenu whenever the selected
	 * row's node is a LeoAce bridge node.
	 */
	private NmsNodePopupMenuPMP nmsPopupMenuPmp;

	/// -------------------------------------------------------------------\

	// Inventory Panel
	private RenratorJTablePanel inventoryPanel;
	/**
	 * Built over nmsNodeCollection and meshMobileNodeList; row lookups by node IP on this model
	 * drive cross-selection from the performance table.
	 */
	private InventoryTableModel inventoryTableModel;
	/**
	 * Cached table reference. initializeInventoryPanel compares it with the panel's current table
	 * and attaches listeners only when they differ.
	 */
	private JTable inventoryTable;

	/// -------------------------------------------------------------------\

	// Access point Inventory Panel
	private ApNodePopupMenu apPopupMenu;
	/**
	 * Its tab is added only when Utils.isApSupport() is true, but its table is wired with
	 * listeners either way.
	 */
	private RenratorJTablePanel apInventoryPanel;
	/**
	 * Maps a model row to an AP serial number, which the graph panel resolves to a NodeApInfo for
	 * the AP popup menu.
	 */
	private ApInventoryTableModel apInventoryTableModel;
	private JTable apInventoryTable;

	/// -------------------------------------------------------------------\

	// Current Faults Panel
	private RenratorJTablePanel faultsPanel;
	/**
	 * Constructed with the mesh id alone; modelUpdated later passes it the node collection.
	 */
	private NewCurrentFaultsTableModel faultsTableModel;

	/// -------------------------------------------------------------------\

	// Performance Panel
	private RenratorJTablePanel performancePanel;
	/**
	 * Row lookups by node IP on this model let inventory selections be mirrored into the
	 * performance table.
	 */
	private PerformanceTableModel performanceTableModel;
	private JTable performanceTable;

	/// -------------------------------------------------------------------\

	private RenratorJTablePanel apPerformancePanel;
	private ApPerformanceTableModel apPerformanceTableModel;
	/**
	 * Cached so initializeAccessPointPerformancePanel attaches listeners only once per table
	 * instance.
	 */
	private JTable apPerformanceTable;

	/// -------------------------------------------------------------------\

	private RenratorJTablePanel vapStationInventoryPanel;
	/**
	 * Shows stations for one AP. The AP table click handlers, setSelectedIndexInApTables and
	 * modelUpdated each reload it with the chosen ApNode.
	 */
	private VapStationInventoryTableModel vapStationInventoryTableModel;
	private JTable vapStationInventoryTable;

	/// -------------------------------------------------------------------\

	private RenratorJTablePanel mobileNodeTablePanel;
	/**
	 * Rows carry ControllerMobileInfo entries; the selection handler matches their serial numbers
	 * against managed nodes to pick a popup menu.
	 */
	private MobileNodeTableModel mobileNodeTableModel;
	private JTable mobileNodeTable;

	/**
	 * Its tab is always added but is disabled when RenratorUtil.isModeStatic() is true.
	 */
	private RenratorJTablePanel vapMobileInventoryPanel;
	private VapMobileInventoryTableModel vapMobileInventoryTableModel;
	private JTable vapMobileInventoryTable;

	/**
	 * Built once from the node that InfoManager has selected at build time. It is shown only
	 * through showTunnelStatusPanel(true), which refreshes its rows first.
	 */
	private NodeTunnelStatusTablePanel nodeTunnelStatusPanel;

	/**
	 * Created in the constructor and filled by setStatus and setErrorStatus with the status
	 * message and the node up/down counts.
	 */
	public JLabel statusLabel;
	private NmsGraphPanel nmsGraphPanel;
	private RenratorToolBar renratorToolBar;
	/**
	 * Replaced by each updateDataCollections call, so models keep the old reference until
	 * modelUpdated hands them the new one.
	 */
	private NmsNodeCollection nmsNodeCollection;
	private NmsCurrentFaultCollection nmsCurrentFaultCollection;

	private Font plainFont;
	private Font boldFont;
	/**
	 * Suffix that setStatus appends to the label; setStatus recomputes it on each call from
	 * whether failedNodesHash is empty.
	 */
	private String errorString = "";
	/**
	 * The last message given to setStatus, replayed by refreshStatus and clearErrorStatusString so
	 * the node counts can refresh without a new message.
	 */
	private String lastStatusString = "idle";
	/**
	 * Static, so failures recorded through addFailedNode are shared by every panel instance. Keys
	 * and values are both the node IP int written as a decimal string, so a repeated IP is stored
	 * once.
	 */
	private static HashMap<String, String> failedNodesHash = new HashMap();
	/**
	 * Holds the most recently constructed panel; static helpers and the tab buttons act on this
	 * one instance.
	 */
	private static NmsMeshPanel instance = null;

	private int currentMeshId;
	/**
	 * Reported as held by haveRwLock() only while meshCaRunning is false.
	 */
	private boolean haveRwLock = false;
	/**
	 * Starts true in the constructor and is changed only through setRequestAllowed.
	 */
	private boolean requestAllowed = true;
	/**
	 * setWriteLockTimer stops any running timer before replacing it, so at most one timer set here
	 * keeps running.
	 */
	private Timer writeLockTimer;
	private boolean newFault = false;
	private ApNodeCollection apNodeCollection;
	private ApGroupCollection apGroupCollection;

	private MeshMobileNodeList meshMobileNodeList;
	private ForeignMobileNodePopupMenu foreignMobileNodePopupMenu;

	/**
	 * bottomPanel holds the tabs with the minimized-tab strip below them; minimizedPanel is that
	 * strip, laid out left to right.
	 */
	private JPanel bottomPanel, minimizedPanel;

	private boolean meshCaRunning = false;

	/**
	 * Localized fault labels loaded once in the constructor; setErrorLevel fetches its labels from
	 * the bundle on each call.
	 */
	private String CriticalErrorsStr = null;
	private String CriticalErrorStr = null;
	private String MajorErrorsStr = null;
	private String MajorErrorStr = null;
	private String WarningsStr = null;
	private String WarningStr = null;

	// Firmware image partitions
	private static final byte IMG_A = 1;
	/**
	 * Partition codes compared with the misc config's active-partition byte in
	 * getActivePartitionLabel; any other byte yields an empty label.
	 */
	private static final byte IMG_B = 2;

	/**
	 * Records the mesh id and lock state, publishes this panel as the shared instance, and loads
	 * the remote collections before building any Swing component. If a remote lookup throws, the
	 * stack trace is printed and construction carries on, so later steps may find the collection
	 * fields unset. The toolbar is fetched from the main panel before initComponents because the
	 * graph panel is constructed with it.
	 */
	public NmsMeshPanel(int meshId, boolean haveLock) {
		super(JSplitPane.VERTICAL_SPLIT);

		// Set first, so getInstance returns this panel to anything called during the rest of
		// construction.
		instance = this;
		currentMeshId = meshId;
		haveRwLock = haveLock;
		requestAllowed = true;
		System.out.println("Mesh Lock: Mesh Id=" + meshId + " Mesh lock="
				+ haveRwLock);

		try {
			// Loaded here and replaced again by updateDataCollections(true) in initComponents
			// before any table model is built.
			nmsNodeCollection = NmsNodeCollection.getRemoteInstance(meshId, false, true);
			nmsCurrentFaultCollection = NmsCurrentFaultCollection
					.getInstance(meshId);
			// Fills apNodeCollection and apGroupCollection and forces the related AP stores to
			// load for this mesh.
			loadRemoteApCollectionForNewMesh(meshId);
			CriticalErrorsStr = Utils.getBundleString("Critical_Errors)");
			CriticalErrorStr = Utils.getBundleString("Critical_Error)");
			MajorErrorsStr = Utils.getBundleString("Major_Errors)");
			MajorErrorStr = Utils.getBundleString("Major_Errors)");
			WarningsStr = Utils.getBundleString("Warnings)");
			WarningStr = Utils.getBundleString("Warning)");
			// Created inside the try after the remote calls, so the label exists only when none of
			// those calls threw.
			statusLabel = new JLabel();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// English uses Helvetica; other locales use the font RenratorUtil chooses.
		if (RenratorUtil.isEnglish()) {
			plainFont = RenratorUtil.getEnglishFont("Helvetica", Font.PLAIN, 12);
			boldFont = RenratorUtil.getEnglishFont("Helvetica", Font.BOLD, 12);
		} else {
			plainFont = RenratorUtil.getFont(Font.PLAIN, 12);
			boldFont = RenratorUtil.getFont(Font.BOLD, 12);
		}
		// Needs NmsMainPanel to be constructed already, because the graph panel and
		// setMeshwideConfigEnabled use this toolbar.
		renratorToolBar = NmsMainPanel.getInstance().getRenratorToolBar();
		initComponents();
	}

	/**
	 * Returns the last panel constructed, or null before any panel exists.
	 */
	public static NmsMeshPanel getInstance() {
		return instance;
	}

	public int getMeshId() {
		return currentMeshId;
	}

	/**
	 * Rebuilds the tabs from the existing models and panels without creating new ones.
	 */
	public void initInventoryComponents() {
		initInventoryComponents(false);
	}

	/**
	 * With true, creates every table model and panel over the current collection fields. With
	 * false, it keeps them and only empties the minimized-tab strip. Either way each initialize
	 * method then adds its tab again. The order of those calls sets the tab order: inventory, AP
	 * inventory, mobile nodes (removed at once), performance, AP performance, stations, station
	 * mobile information, faults.
	 */
	public void initInventoryComponents(boolean initComponent) {
		if (initComponent == true) {
			inventoryTableModel = new InventoryTableModel(nmsNodeCollection,
					meshMobileNodeList);
			inventoryPanel = new RenratorJTablePanel(inventoryTableModel, 0, 30);

			apInventoryTableModel = new ApInventoryTableModel(currentMeshId,
					nmsNodeCollection, apNodeCollection, apGroupCollection);
			apInventoryPanel = new RenratorJTablePanel(apInventoryTableModel, 0,
					30);
			// The AP, fault, performance, station and mobile panels are set to refresh on their
			// own; the node inventory panel gets no such call here.
			apInventoryPanel.setAutoRefresh(true);

			faultsTableModel = new NewCurrentFaultsTableModel(currentMeshId);
			faultsPanel = new RenratorJTablePanel(faultsTableModel, 0, 30);
			faultsPanel.setAutoRefresh(true);
			performanceTableModel = new PerformanceTableModel(nmsNodeCollection,
					meshMobileNodeList);
			performancePanel = new RenratorJTablePanel(performanceTableModel, 0,
					30);
			performancePanel.setAutoRefresh(true);

			apPerformanceTableModel = new ApPerformanceTableModel(currentMeshId,
					nmsNodeCollection, apNodeCollection);
			apPerformancePanel = new RenratorJTablePanel(apPerformanceTableModel,
					0, 30);
			apPerformancePanel.setAutoRefresh(true);

			vapStationInventoryTableModel = new VapStationInventoryTableModel(
					currentMeshId, nmsNodeCollection, apNodeCollection, null);
			vapStationInventoryPanel = new RenratorJTablePanel(
					vapStationInventoryTableModel, 0, 30);
			vapStationInventoryPanel.setAutoRefresh(true);

			vapMobileInventoryTableModel = new VapMobileInventoryTableModel(
					currentMeshId, nmsNodeCollection, apNodeCollection);
			vapMobileInventoryPanel = new RenratorJTablePanel(
					vapMobileInventoryTableModel, 0, 30);
			vapMobileInventoryPanel.setAutoRefresh(true);

			mobileNodeTableModel = new MobileNodeTableModel(currentMeshId);
			mobileNodeTablePanel = new RenratorJTablePanel(mobileNodeTableModel);
			mobileNodeTablePanel.setAutoRefresh(true);
			
			// getNodeTunnelStatus returns an empty row array when InfoManager has no selected node
			// or that node has no used-IP entry.
			nodeTunnelStatusPanel = new NodeTunnelStatusTablePanel(this, getNodeTunnelStatus());

		} else {
			// The buttons for minimized tabs are dropped because every tab is about to be
			// re-added.
			minimizedPanel.removeAll();
		}
		initializeInventoryPanel();
		initializeAccessPointInventoryPanel();
		initializeMobileNodePanel();
		// The mobile node tab is added and then taken out of the pane again, so its table and
		// listeners are wired while the tab itself is not shown.
		nmsTabbedPane.remove(mobileNodeTablePanel);
		initializePerformancePanel();
		initializeAccessPointPerformancePanel();
		initializeStationInventoryPanel();
		initializeVapMobileInventoryPanel();
		initializeFaultPanel();
		
	}

	/**
	 * Builds the layout and tabs. updateDataCollections must run before
	 * initInventoryComponents(true) because the models are created over the collection fields. The
	 * divider starts at the graph panel's default height unless that exceeds 70% of the screen
	 * height, in which case it is set to 60%. For example, on a 1000-pixel-high screen a default
	 * of 800 is over 700, so the divider goes to 600, while a default of 650 is kept.
	 */
	public void initComponents() {
		setOneTouchExpandable(true);
		setResizeWeight(1.0D);
		// Sets a look-and-feel default, whose key is read from the client resource bundle, to the
		// selected-tab colour before the tabbed pane below is created.
		UIManager.put(
				ResourceBundle.getBundle("com/renrator/nms/client/NmsClientResources")
						.getString("TabbedPane.selected"),
				NmsLookandFeel.SELECTED_TAB_COLOR);
		bottomPanel = new JPanel();
		minimizedPanel = new JPanel();
		bottomPanel.setLayout(new BorderLayout());
		minimizedPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
		JPanel iconPanel = new JPanel();
		iconPanel.setLayout(new FlowLayout());
		bottomPanel.add(iconPanel, BorderLayout.SOUTH);
		nmsTabbedPane = new RenratorTabbedPane();
		nmsTabbedPane.setBackground(NmsLookandFeel.BACKGROUND);
		nmsTabbedPane.setForeground(NmsLookandFeel.FOREGROUND);
		// Forced refresh so the models created next see the current remote collections rather than
		// those from the constructor.
		updateDataCollections(true);
		initInventoryComponents(true);
		nmsGraphPanel = new NmsGraphPanel(currentMeshId, renratorToolBar);
		nmsGraphPanel.setLayout(new BorderLayout());
		// The graph panel serves as a KeyListener, so key events on this split pane are handled by
		// the graph.
		this.addKeyListener(nmsGraphPanel);
		bottomPanel.add(nmsTabbedPane, BorderLayout.CENTER);
		JPanel panel1 = new JPanel();
		panel1.setLayout(new BorderLayout());
		panel1.add(minimizedPanel, BorderLayout.WEST);
		bottomPanel.add(panel1, BorderLayout.SOUTH);
		setTopComponent(nmsGraphPanel);
		setBottomComponent(bottomPanel);
		this.setBackground(NmsLookandFeel.BACKGROUND);
		int dividerLocation = nmsGraphPanel.getDefaultHeight();

		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();

		if ((screenSize.height * 0.7) < dividerLocation) {
			dividerLocation = (int) (screenSize.height * 0.6);
		}
		this.setDividerLocation(dividerLocation);
		this.setAutoscrolls(true);
		// Needs setOneTouchExpandable(true) above, because the divider's one-touch arrow buttons
		// are what it resizes.
		setDividerSizeAndButtonSizes();
	}

	/**
	 * Depth-first search of the component tree. It checks each child in order and recurses into a
	 * container child before moving to the next sibling. It returns the first
	 * BasicSplitPaneDivider found, or null if there is none.
	 */
	public Container lookupDivider(Container container) {
		ArrayList dividerList = new ArrayList();
		Component[] components = container.getComponents();

		for (int i = 0; i < components.length; i++) {
			if (components[i] instanceof BasicSplitPaneDivider) {
				return (BasicSplitPaneDivider) components[i];
			} else if (components[i] instanceof Container) {
				Container divider = lookupDivider((Container) components[i]);
				if (divider != null) {
					return divider;
				}
			}
		}
		return null;
	}

	/**
	 * Collects every JButton in the subtree, depth first. A JButton is itself a Container, but it
	 * matches the first test, so the search never descends into buttons.
	 */
	public ArrayList<JButton> lookupButtons(Container container) {
		ArrayList listButtonList = new ArrayList();
		Component[] components = container.getComponents();

		for (int i = 0; i < components.length; i++) {
			if (components[i] instanceof JButton) {
				listButtonList.add((JButton) components[i]);
			} else if (components[i] instanceof Container) {
				listButtonList.addAll(lookupButtons((Container) components[i]));
			}
		}
		return listButtonList;
	}

	/**
	 * Widens the divider to 15 pixels and makes each of its one-touch arrow buttons 10 by 10.
	 */
	public void setDividerSizeAndButtonSizes() {
		this.setDividerSize(15);
		ArrayList<JButton> listButtonList = lookupButtons(lookupDivider(this));
		for (int i = 0; i < listButtonList.size(); i++) {
			JButton b = listButtonList.get(i);
			if (b != null) {
				b.setSize(10, 10);
				b.setPreferredSize(new Dimension(10, 10));
				b.setMinimumSize(new Dimension(10, 10));
			}
		}
	}

	/**
	 * The graph panel learns of the node first, then the collections are reloaded and every table
	 * model refreshed.
	 */
	public void newNodeAdded(NmsNode n) {
		nmsGraphPanel.newNodeAdded(n);
		updateDataCollections(false);
		modelUpdated();
	}

	/**
	 * Adds the inventory tab, whose header carries minimize and close buttons, and wires the
	 * table. It runs at build time and again whenever the tab is restored. The isNewTable check
	 * attaches listeners only when the panel's table differs from the cached one, so restoring
	 * does not stack duplicate listeners on the same table. The popup menus are created lazily
	 * because the performance and mobile panels share them.
	 */
	public void initializeInventoryPanel() {
		String title = Utils.getBundleString("Inventory");
		// If the panel is already in the pane, JTabbedPane removes that tab first, so re-adding
		// moves the tab to the end instead of duplicating it.
		nmsTabbedPane.addTab(title, inventoryPanel);
		JPanel tabTitlePanel = new ButtonTabComponent(nmsTabbedPane, title);
		nmsTabbedPane.setTabComponentAt(
				nmsTabbedPane.indexOfComponent(inventoryPanel), tabTitlePanel);
		boolean isNewTable = inventoryTable != inventoryPanel.getTable();
		inventoryTable = inventoryPanel.getTable();
		if (nmsPopupMenu == null) {
			nmsPopupMenu = new NmsNodePopupMenu(currentMeshId, this);
		}
		if (nmsPopupMenuPmp == null) {
			nmsPopupMenuPmp = new NmsNodePopupMenuPMP(currentMeshId, this);
		}
		// Default menu until a selection or click shows whether the row is a bridge node.
		inventoryTable.setComponentPopupMenu(nmsPopupMenu);

		if (isNewTable)
		inventoryTable.getSelectionModel().addListSelectionListener(
				new ListSelectionListener() {
					public void valueChanged(ListSelectionEvent e) {
						ListSelectionModel lsm = (ListSelectionModel) e.getSource();
						int firstIndex = e.getFirstIndex();
						int lastIndex = e.getLastIndex();
						boolean isAdjusting = e.getValueIsAdjusting();
						// Events are ignored while the selection is still adjusting or while the
						// panel reports auto-selecting, so only settled selections change the
						// menus and the graph.
						boolean isAutoSelecting = inventoryPanel
								.isAutoSelecting();
						if ((isAdjusting) || (isAutoSelecting)) {
							return;
						}
						if (lsm.isSelectionEmpty()) {
							NmsClientLogManager.getLogger().info(" <none>");
							nmsPopupMenu.setSelectedNode(null);
							nmsPopupMenuPmp.setSelectedNode(null);
						} else {
							int minIndex = lsm.getMinSelectionIndex();
							// The sorter maps the view row to the model row, since sorting can
							// reorder the table.
							int modelIndex = inventoryPanel.getSorter()
									.modelIndex(minIndex);
							NmsNode nmsNode = inventoryTableModel
									.getNmsNodeAtRow(modelIndex);
							// LeoAce bridge nodes get the PMP menu and every other node, including
							// a null one, gets the standard menu.
							if ((nmsNode != null) && nmsNode.isLeoAceBridgeNode()) {
								nmsPopupMenuPmp.setSelectedNode(nmsNode);
								inventoryTable
										.setComponentPopupMenu(nmsPopupMenuPmp);
							} else {
								nmsPopupMenu.setSelectedNode(nmsNode);
								inventoryTable.setComponentPopupMenu(nmsPopupMenu);
							}
							// A mobile node in controller mode is highlighted through its
							// controller mobile info, and -1 clears the plain node selection in
							// the graph.
							if ((nmsNode != null) && nmsNode.isMobileNode()
									&& nmsNode.isControllerMode()) {
								setSelectedMobileNodeInGraphPanel(getControllerMobileInfoForNodeIpAddr(nmsNode
										.getNodeIp()));
								setSelectedIndexInGraphPanel(-1);
							} else if (nmsNode != null) {
								setSelectedIndexInGraphPanel(nmsNode.getNodeIp());
								// The matching performance row is selected only when the lookup
								// returns a row above 0.
								int index = performanceTableModel
										.getRowForNodeIp(nmsNode.getNodeIp());
								if (index > 0) {
									int row = performancePanel.getViewIndex(index);
									performanceTable
											.getSelectionModel()
											.setSelectionInterval(row, row);
								}
								setSelectedMobileNodeInGraphPanel(null);
							}
						}
					}
				});
		// Mouse movement updates the firmware tooltip and, through showMeshFirmwareInfoMouseMoved,
		// also the selected row.
		if (isNewTable)
		inventoryTable.addMouseMotionListener(new MouseMotionListener() {
			@Override
			public void mouseDragged(MouseEvent e) {
			}

			@Override
			public void mouseMoved(MouseEvent e) {
				showMeshFirmwareInfoMouseMoved(e);
			}
		});

		if (isNewTable)
		inventoryTable.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				maybeShowPopup(e);
			}

			public void mousePressed(MouseEvent e) {
				maybeShowPopup(e);
			}

			public void mouseReleased(MouseEvent e) {
				maybeShowPopup(e);
			}

			// Called on click, press and release because AWT raises the popup trigger on press on
			// some platforms and on release on others. Each event selects the row under the
			// pointer and sets the menu's node. The menu is shown only on the trigger event. A
			// null node from the model falls into the standard-menu branch, so that menu gets no
			// selected node.
			private void maybeShowPopup(MouseEvent e) {
				int r = inventoryTable.rowAtPoint(e.getPoint());

				inventoryTable.getSelectionModel().setSelectionInterval(r, r);
				int modelIndex = inventoryPanel.getSorter().modelIndex(r);
				NmsNode nmsNode = inventoryTableModel
						.getNmsNodeAtRow(modelIndex);

				if ((nmsNode != null) && nmsNode.isLeoAceBridgeNode()) {
					inventoryTable.setComponentPopupMenu(nmsPopupMenuPmp);
					nmsPopupMenuPmp.setSelectedNode(nmsNode);
					nmsPopupMenuPmp.updateFields();
					if (e.isPopupTrigger()) {
						nmsPopupMenuPmp.show(e.getComponent(), e.getX(),
								e.getY());
					}
				} else {
					inventoryTable.setComponentPopupMenu(nmsPopupMenu);
					nmsPopupMenu.setSelectedNode(nmsNode);
					nmsPopupMenu.updateFields();
					if (e.isPopupTrigger()) {
						nmsPopupMenu.show(e.getComponent(), e.getX(), e.getY());
					}
				}
			}
		});
	}

	/**
	 * Moving over a row selects it, which also runs the selection listener and moves the graph
	 * selection. When the pointer is over column 5 and the node's TLV version is 14 or higher,
	 * Leo, LeoAce bridge and LeoAce mesh nodes get a tooltip with active partition, boot count,
	 * stability and switch count. Any other case clears the tooltip.
	 */
	private void showMeshFirmwareInfoMouseMoved(MouseEvent e) {
		Point p = e.getPoint();
		int r = inventoryTable.rowAtPoint(p);
		int columnNo = inventoryPanel.getTable().columnAtPoint(p);
		inventoryTable.getSelectionModel().setSelectionInterval(r, r);
		int modelIndex = inventoryPanel.getSorter().modelIndex(r);
		NmsNode nmsNode = inventoryTableModel.getNmsNodeAtRow(modelIndex);
		if ((columnNo == 5) && (nmsNode != null)
				&& (nmsNode.getNodeSysConfig().getOc().getTlvVersion() >= 14)) {
			if (nmsNode.isLeoNode()
					|| nmsNode.isLeoAceBridgeNode()
					|| nmsNode.isLeoAceMeshNode()) {
				LeoMiscConfig currentMiscCfg = null;
				// Leo nodes carry a LeoNodeSysConfig; the two LeoAce kinds carry a
				// LeoAceNodeSysConfig; both expose the same misc config.
				if (nmsNode.isLeoNode()) {
					LeoNodeSysConfig sysConfig = (LeoNodeSysConfig) nmsNode
							.getNodeSysConfig();
					currentMiscCfg = sysConfig.getLeoMiscConfig();
				} else {
					LeoAceNodeSysConfig sysConfig = (LeoAceNodeSysConfig) nmsNode
							.getNodeSysConfig();
					currentMiscCfg = sysConfig.getLeoMiscConfig();
				}
				inventoryPanel.setTooltip(Utils
						.getBundleString("Active_Partition")
						+ getActivePartitionLabel(currentMiscCfg
								.getImgActvPartition())
						+ "  "
						+ Utils.getBundleString("Boot_Count")
						+ currentMiscCfg.getImgBootCount()
						+ "  "
						+ Utils.getBundleString("Stability")
						+ (currentMiscCfg.getImgStability() == 1 ? Utils
								.getBundleString("Stable") : Utils
								.getBundleString("Unstable")) + "  "
						+ Utils.getBundleString("Switch_Count")
						+ currentMiscCfg.getImgSwitchCount());
			} else {
				inventoryPanel.setTooltip("");
			}
		} else {
			inventoryPanel.setTooltip("");
		}
	}

	/**
	 * Returns the label for partition A or B, or an empty string for any other code.
	 */
	public String getActivePartitionLabel(byte actPartition) {
		if (actPartition == IMG_A) {
			return Utils.getBundleString("Image_A");
		} else if (actPartition == IMG_B) {
			return Utils.getBundleString("Image_B");
		}

		return "";
	}

	/**
	 * Adds the AP inventory tab only with AP support, then wires the AP table and its popup in
	 * either case, using the same isNewTable guard as the other tables.
	 */
	public void initializeAccessPointInventoryPanel() {
		String title = ApGuiUtils.getBundleString("Access_Point_Inventory");
		if (Utils.isApSupport()) {
			nmsTabbedPane.addTab(title, apInventoryPanel);
			JPanel tabTitlePanel = new ButtonTabComponent(nmsTabbedPane, title);
			nmsTabbedPane.setTabComponentAt(
					nmsTabbedPane.indexOfComponent(apInventoryPanel),
					tabTitlePanel);
		}
		boolean isNewTable = apInventoryTable != apInventoryPanel.getTable();
		apInventoryTable = apInventoryPanel.getTable();
		if (apPopupMenu == null) {
			apPopupMenu = new ApNodePopupMenu(currentMeshId, this);
		}
		apInventoryTable.setComponentPopupMenu(apPopupMenu);

		if (isNewTable)
		apInventoryTable.getSelectionModel().addListSelectionListener(
				new ListSelectionListener() {
					public void valueChanged(ListSelectionEvent e) {
						ListSelectionModel lsm = (ListSelectionModel) e.getSource();
						int firstIndex = e.getFirstIndex();
						int lastIndex = e.getLastIndex();
						boolean isAdjusting = e.getValueIsAdjusting();
						boolean isAutoSelecting = apInventoryPanel
								.isAutoSelecting();
						if ((isAdjusting) || (isAutoSelecting)) {
							return;
						}
						if (lsm.isSelectionEmpty()) {
							NmsClientLogManager.getLogger().info(" <none>");
							apPopupMenu.setSelectedApNode(null, 1);
						} else {
							int minIndex = lsm.getMinSelectionIndex();
							int modelIndex = apInventoryPanel.getSorter()
									.modelIndex(minIndex);
							// The row yields an AP serial number, and the graph panel turns that
							// into the NodeApInfo that the popup menu and graph selection need.
							int apSerialNo = apInventoryTableModel
									.getApSerialNoAtRow(modelIndex);
							NodeApInfo nai = nmsGraphPanel
									.getNodeApInfoForApSerialNo(apSerialNo);
							apPopupMenu.setSelectedApNode(nai, 1);
							apPopupMenu.updateFields();
							setSelectedApIndexInGraphPanel(apSerialNo);
						}
					}
				});
		if (isNewTable)
		apInventoryTable.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				maybeShowPopup(e);
			}

			public void mousePressed(MouseEvent e) {
				maybeShowPopup(e);
			}

			public void mouseReleased(MouseEvent e) {
				maybeShowPopup(e);
			}

			// Besides selecting the row and updating the AP menu, it reloads the station inventory
			// model with the clicked AP, so the station tab follows the last AP clicked.
			private void maybeShowPopup(MouseEvent e) {
				String fn = "NmsMeshPanel :: initializeAccessPointInventoryPanel : maybeShowPopup";
				int r = apInventoryTable.rowAtPoint(e.getPoint());
				apInventoryTable.getSelectionModel().setSelectionInterval(r, r);
				int modelIndex = apInventoryPanel.getSorter().modelIndex(r);
				int apSerialNo = apInventoryTableModel
						.getApSerialNoAtRow(modelIndex);
				ApNode apNode = apNodeCollection.getApNode(apSerialNo);
				vapStationInventoryTableModel.updateDataCollections(
						nmsNodeCollection, apNodeCollection, apNode);
				vapStationInventoryTableModel.fireTableDataChanged();
				NodeApInfo nai = nmsGraphPanel
						.getNodeApInfoForApSerialNo(apSerialNo);
				apPopupMenu.setSelectedApNode(nai, 1);
				apPopupMenu.updateFields();
				if (e.isPopupTrigger()) {
					apPopupMenu.show(e.getComponent(), e.getX(), e.getY());
				}
			}
		});
	}

	/**
	 * The faults tab has no listeners of its own; setErrorLevel finds it again by component to
	 * update its title and colours.
	 */
	public void initializeFaultPanel() {
		String title = Utils.getBundleString("Current_Faults");
		nmsTabbedPane.addTab(title, faultsPanel);
		JPanel tabTitlePanel = new ButtonTabComponent(nmsTabbedPane, title);
		nmsTabbedPane.setTabComponentAt(
				nmsTabbedPane.indexOfComponent(faultsPanel), tabTitlePanel);
	}

	/**
	 * Refreshes the rows from the node currently selected in InfoManager, adds the tab if it is
	 * not there (or moves it to the end if it is), and selects it.
	 */
	public void initializeNodeTunnelStatusPanel() {
		String title = Utils.getBundleString("Tunnel_Status");
		nodeTunnelStatusPanel.updateData(getNodeTunnelStatus());
		nmsTabbedPane.addTab(title, nodeTunnelStatusPanel);
		JPanel tabTitlePanel = new ButtonTabComponent(nmsTabbedPane, title);
		nmsTabbedPane.setTabComponentAt(
				nmsTabbedPane.indexOfComponent(nodeTunnelStatusPanel), tabTitlePanel
		);	
		nmsTabbedPane.setSelectedIndex(nmsTabbedPane.indexOfComponent(nodeTunnelStatusPanel));
		
	}

	// Last fault counts shown on the Current Faults tab
	private int lastNumCritical = 0;
	private int lastNumErrors = 0;
	private int lastNumWarnings = 0;

	/**
	 * Returns early when all three counts equal the last ones, so repeated polling does not
	 * rebuild the tab. Otherwise it appends a part per non-zero count. For counts 2, 0, 1 the
	 * title becomes the fault label, ": ", "(2 " with the plural critical label, then "(1 " with
	 * the singular warning label. The background turns black and the text red, because critical
	 * outranks errors, which outrank warnings. With all zeros the default colours return and the
	 * title is the bare label. Any exception is swallowed.
	 */
	public void setErrorLevel(int numCritical, int numErrors, int numWarnings) {
		if ((lastNumCritical == numCritical) && (lastNumErrors == numErrors)
				&& (lastNumWarnings == numWarnings)) {
			return; // no need for repaint if nothing has changed.
		}
		lastNumCritical = numCritical;
		lastNumErrors = numErrors;
		lastNumWarnings = numWarnings;
		try {
			StringBuffer title = new StringBuffer();
			title.append(Utils.getBundleString("Current_Faults"));

			// indexOfComponent gives -1 when the faults tab is minimized or closed. The tab
			// setters then throw, and the outer catch ends the call quietly with the new counts
			// already stored.
			int faultTabIndex = nmsTabbedPane.indexOfComponent(faultsPanel);
			if ((numCritical > 0) || (numErrors > 0) || (numWarnings > 0)) {
				title.append(": ");
				nmsTabbedPane.setBackgroundAt(faultTabIndex, Color.black);
			} else {
				nmsTabbedPane.setBackgroundAt(faultTabIndex,
						NmsLookandFeel.BACKGROUND);
				nmsTabbedPane.setForegroundAt(faultTabIndex,
						NmsLookandFeel.FOREGROUND);
			}
			if (numCritical > 0) {
				title.append("("
						+ numCritical
						+ " "
						+ (numCritical == 1 ? Utils
								.getBundleString("Critical_Error)") : Utils
								.getBundleString("Critical_Errors)")));
			}
			if (numErrors > 0) {
				title.append("("
						+ numErrors
						+ " "
						+ (numErrors == 1 ? Utils
								.getBundleString("Major_Error)") : Utils
								.getBundleString("Major_Errors)")));
			}
			if (numWarnings > 0) {
				title.append("("
						+ numWarnings
						+ " "
						+ (numWarnings == 1 ? Utils
								.getBundleString("Warning)") : Utils
								.getBundleString("Warnings)")));
			}
			nmsTabbedPane.setTitleAt(faultTabIndex, title.toString());
			if (numCritical > 0) {
				nmsTabbedPane.setForegroundAt(faultTabIndex, Color.red);
			} else if (numErrors > 0) {
				nmsTabbedPane.setForegroundAt(faultTabIndex, Color.orange);
			} else if (numWarnings > 0) {
				nmsTabbedPane.setForegroundAt(faultTabIndex, Color.yellow);
			}
			try {
				ListSelectionModel lsm = faultsPanel.getTable()
						.getSelectionModel();
				int selectedRow = lsm.getMinSelectionIndex();
				// With no row selected, row 0 is selected so the faults table always has a
				// selection after an update.
				if (selectedRow == -1) {
					selectedRow = 0;
				}
				lsm.setSelectionInterval(selectedRow, selectedRow);
				faultsPanel.fireTableDataChanged();
				refreshFaults();
			} catch (Exception e) {
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Mirrors initializeInventoryPanel for the performance table, sharing the same two node popup
	 * menus. Selections here are copied into the inventory table instead.
	 */
	public void initializePerformancePanel() {
		String title = Utils.getBundleString("Performance");
		nmsTabbedPane.addTab(title, performancePanel);
		JPanel tabTitlePanel = new ButtonTabComponent(nmsTabbedPane, title);
		nmsTabbedPane.setTabComponentAt(
				nmsTabbedPane.indexOfComponent(performancePanel), tabTitlePanel);

		boolean isNewTable = performanceTable != performancePanel.getTable();
		performanceTable = performancePanel.getTable();
		if (nmsPopupMenu == null) {
			nmsPopupMenu = new NmsNodePopupMenu(currentMeshId, this);
		}
		if (nmsPopupMenuPmp == null) {
			nmsPopupMenuPmp = new NmsNodePopupMenuPMP(currentMeshId, this);
		}
		performanceTable.setComponentPopupMenu(nmsPopupMenu);

		if (isNewTable)
		performanceTable.getSelectionModel().addListSelectionListener(
				new ListSelectionListener() {
					public void valueChanged(ListSelectionEvent e) {
						ListSelectionModel lsm = (ListSelectionModel) e.getSource();
						int firstIndex = e.getFirstIndex();
						int lastIndex = e.getLastIndex();
						boolean isAdjusting = e.getValueIsAdjusting();
						boolean isAutoSelecting = performancePanel
								.isAutoSelecting();
						if ((isAdjusting) || (isAutoSelecting)) {
							return;
						}
						if (lsm.isSelectionEmpty()) {
							NmsClientLogManager.getLogger().info(" <none>");
						} else {
							int minIndex = lsm.getMinSelectionIndex();
							int modelIndex = performancePanel.getSorter()
									.modelIndex(minIndex);
							NmsNode nmsNode = performanceTableModel
									.getNmsNodeAtRow(modelIndex);
							if ((nmsNode != null) && nmsNode.isLeoAceBridgeNode()) {
								nmsPopupMenuPmp.setSelectedNode(nmsNode);
								performanceTable
										.setComponentPopupMenu(nmsPopupMenuPmp);
							} else {
								nmsPopupMenu.setSelectedNode(nmsNode);
								performanceTable.setComponentPopupMenu(nmsPopupMenu);
							}

							if ((nmsNode != null) && nmsNode.isMobileNode()
									&& nmsNode.isControllerMode()) {
								setSelectedMobileNodeInGraphPanel(getControllerMobileInfoForNodeIpAddr(nmsNode
										.getNodeIp()));
								setSelectedIndexInGraphPanel(-1);
							} else if (nmsNode != null) {
								setSelectedIndexInGraphPanel(nmsNode.getNodeIp());
								int index = inventoryTableModel
										.getRowForNodeIp(nmsNode.getNodeIp());
								// As in the inventory listener, only a lookup result above 0
								// selects the matching inventory row.
								if (index > 0) {
									int row = inventoryPanel.getViewIndex(index);
									inventoryTable
											.getSelectionModel()
											.setSelectionInterval(row, row);
								}
								setSelectedMobileNodeInGraphPanel(null);
							}
						}
					}
				});
		if (isNewTable)
		performanceTable.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				maybeShowPopup(e);
			}

			public void mousePressed(MouseEvent e) {
				maybeShowPopup(e);
			}

			public void mouseReleased(MouseEvent e) {
				maybeShowPopup(e);
			}

			// Same flow as the inventory table's handler: select the row under the pointer, choose
			// the PMP or standard menu by node type, and show it on the platform's popup trigger.
			private void maybeShowPopup(MouseEvent e) {
				int r = performanceTable.rowAtPoint(e.getPoint());
				performanceTable.getSelectionModel().setSelectionInterval(r, r);
				int modelIndex = performancePanel.getSorter().modelIndex(r);
				NmsNode nmsNode = performanceTableModel
						.getNmsNodeAtRow(modelIndex);
				if ((nmsNode != null) && nmsNode.isLeoAceBridgeNode()) {
					performanceTable.setComponentPopupMenu(nmsPopupMenuPmp);
					nmsPopupMenuPmp.setSelectedNode(nmsNode);
					nmsPopupMenuPmp.updateFields();
					if (e.isPopupTrigger()) {
						nmsPopupMenuPmp.show(e.getComponent(), e.getX(),
								e.getY());
					}
				} else {
					performanceTable.setComponentPopupMenu(nmsPopupMenu);
					nmsPopupMenu.setSelectedNode(nmsNode);
					nmsPopupMenu.updateFields();
					if (e.isPopupTrigger()) {
						nmsPopupMenu
								.show(e.getComponent(), e.getX(), e.getY());
					}
				}
			}
		});
	}

	/**
	 * Same wiring as the AP inventory table. This handler calls updateFields before
	 * setSelectedApNode, so the menu fields are refreshed ahead of the new AP being set.
	 */
	public void initializeAccessPointPerformancePanel() {
		String title = ApGuiUtils.getBundleString("Access_Point_Performance");
		if (Utils.isApSupport()) {
			nmsTabbedPane.addTab(title, apPerformancePanel);
			JPanel tabTitlePanel = new ButtonTabComponent(nmsTabbedPane, title);
			nmsTabbedPane.setTabComponentAt(
					nmsTabbedPane.indexOfComponent(apPerformancePanel),
					tabTitlePanel);
		}
		boolean isNewTable = apPerformanceTable != apPerformancePanel.getTable();
		apPerformanceTable = apPerformancePanel.getTable();
		if (apPopupMenu == null) {
			apPopupMenu = new ApNodePopupMenu(currentMeshId, this);
		}
		apPerformanceTable.setComponentPopupMenu(apPopupMenu);
		if (isNewTable)
		apPerformanceTable.getSelectionModel().addListSelectionListener(
				new ListSelectionListener() {
					public void valueChanged(ListSelectionEvent e) {
						ListSelectionModel lsm = (ListSelectionModel) e.getSource();
						int firstIndex = e.getFirstIndex();
						int lastIndex = e.getLastIndex();
						boolean isAdjusting = e.getValueIsAdjusting();
						boolean isAutoSelecting = apPerformancePanel
								.isAutoSelecting();
						if ((isAdjusting) || (isAutoSelecting)) {
							return;
						}
						if (lsm.isSelectionEmpty()) {
							NmsClientLogManager.getLogger().info(" <none>");
							apPopupMenu.setSelectedApNode(null, 1);
						} else {
							int minIndex = lsm.getMinSelectionIndex();
							int modelIndex = apPerformancePanel.getSorter()
									.modelIndex(minIndex);
							int apSerialNo = apPerformanceTableModel
									.getApSerialNoAtRow(modelIndex);
							NodeApInfo nai = nmsGraphPanel
									.getNodeApInfoForApSerialNo(apSerialNo);
							apPopupMenu.updateFields();
							apPopupMenu.setSelectedApNode(nai, 1);
							setSelectedApIndexInGraphPanel(apSerialNo);
						}
					}
				});
		if (isNewTable)
		apPerformanceTable.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				maybeShowPopup(e);
			}

			public void mousePressed(MouseEvent e) {
				maybeShowPopup(e);
			}

			public void mouseReleased(MouseEvent e) {
				maybeShowPopup(e);
			}

			// Like the AP inventory handler, it points the station inventory model at the clicked
			// AP before updating the AP popup menu.
			private void maybeShowPopup(MouseEvent e) {
				String fn = "NmsMeshPanel :: initializeAccessPointPerformancePanel : maybeShowPopup";
				int r = apPerformanceTable.rowAtPoint(e.getPoint());
				apPerformanceTable.getSelectionModel()
						.setSelectionInterval(r, r);
				int modelIndex = apPerformancePanel.getSorter().modelIndex(r);
				int apSerialNo = apPerformanceTableModel
						.getApSerialNoAtRow(modelIndex);
				ApNode apNode = apNodeCollection.getApNode(apSerialNo);
				vapStationInventoryTableModel.updateDataCollections(
						nmsNodeCollection, apNodeCollection, apNode);
				vapStationInventoryTableModel.fireTableDataChanged();

				NodeApInfo nai = nmsGraphPanel
						.getNodeApInfoForApSerialNo(apSerialNo);
				apPopupMenu.setSelectedApNode(nai, 1);
				apPopupMenu.updateFields();
				if (e.isPopupTrigger()) {
					apPopupMenu.show(e.getComponent(), e.getX(), e.getY());
				}
			}
		});
	}

	/**
	 * The station table gets no listeners; its rows change only when an AP handler reloads the
	 * model.
	 */
	public void initializeStationInventoryPanel() {
		String title = ApGuiUtils.getBundleString("Station_Inventory");
		if (Utils.isApSupport()) {
			nmsTabbedPane.addTab(title, vapStationInventoryPanel);
			JPanel tabTitlePanel = new ButtonTabComponent(nmsTabbedPane, title);
			nmsTabbedPane.setTabComponentAt(
					nmsTabbedPane.indexOfComponent(vapStationInventoryPanel),
					tabTitlePanel);
		}
		vapStationInventoryTable = vapStationInventoryPanel.getTable();
	}

	/**
	 * The tab is always added, but in static mode it stays present and disabled.
	 */
	public void initializeVapMobileInventoryPanel() {
		String title = ApGuiUtils.getBundleString("Station_Mobile_Information");
		nmsTabbedPane.addTab(title, vapMobileInventoryPanel);
		JPanel tabTitlePanel = new ButtonTabComponent(nmsTabbedPane, title);
		nmsTabbedPane.setTabComponentAt(
				nmsTabbedPane.indexOfComponent(vapMobileInventoryPanel),
				tabTitlePanel);
		if (RenratorUtil.isModeStatic()) {
			int index = nmsTabbedPane
					.indexOfComponent(vapMobileInventoryPanel);
			nmsTabbedPane.setEnabledAt(index, false);
		}

		vapMobileInventoryTable = vapMobileInventoryPanel.getTable();
	}

	/**
	 * Wires the mobile node table. A row whose serial number matches a managed node's NMC serial
	 * uses the standard node menu. A row with no such match is treated as foreign and uses the
	 * foreign mobile node menu. In static mode the tab is disabled.
	 */
	public void initializeMobileNodePanel() {
		String title = ControllerGuiUtils.getBundleString("Mobile_Nodes");
		nmsTabbedPane.addTab(title, mobileNodeTablePanel);
		JPanel tabTitlePanel = new ButtonTabComponent(nmsTabbedPane, title);
		nmsTabbedPane.setTabComponentAt(
				nmsTabbedPane.indexOfComponent(mobileNodeTablePanel),
				tabTitlePanel);
		if (RenratorUtil.isModeStatic()) {
			int index = nmsTabbedPane
					.indexOfComponent(mobileNodeTablePanel);
			nmsTabbedPane.setEnabledAt(index, false);
		}
		boolean isNewTable = mobileNodeTable != mobileNodeTablePanel.getTable();
		mobileNodeTable = mobileNodeTablePanel.getTable();

		if (nmsPopupMenu == null) {
			nmsPopupMenu = new NmsNodePopupMenu(currentMeshId, this);
		}

		if (foreignMobileNodePopupMenu == null) {
			foreignMobileNodePopupMenu = new ForeignMobileNodePopupMenu(this);
		}

		if (isNewTable)
		mobileNodeTable.getSelectionModel().addListSelectionListener(
				new ListSelectionListener() {
					public void valueChanged(ListSelectionEvent e) {
						ListSelectionModel lsm = (ListSelectionModel) e
								.getSource();
						int firstIndex = e.getFirstIndex();
						int lastIndex = e.getLastIndex();
						boolean isAdjusting = e.getValueIsAdjusting();
						boolean isAutoSelecting = mobileNodeTablePanel
								.isAutoSelecting();
						if ((isAdjusting) || (isAutoSelecting)) {
							return;
						}
						if (lsm.isSelectionEmpty()) {
							NmsClientLogManager.getLogger().info(" <none>");
							nmsPopupMenu.setSelectedNode(null);
							foreignMobileNodePopupMenu
									.setSelectedController(null);
						} else {
							int minIndex = lsm.getMinSelectionIndex();
							int modelIndex = mobileNodeTablePanel.getSorter()
									.modelIndex(minIndex);
							ControllerMobileInfo ctrlMobileInfo = mobileNodeTableModel
									.getNodeMobileInfoAtRow(modelIndex);
							NmsNode nmsNode = null;
							String nodeSerialNo = "";
							// Linear scan of the node collection; the first node whose NMC serial
							// equals the row's serial wins.
							if (ctrlMobileInfo != null) {
								nodeSerialNo = ctrlMobileInfo.getNodeSerialNo();
								for (NmsNode node : nmsNodeCollection.values()) {
									String serialNo = ctrlMobileInfo
											.getNodeSerialNo();
									if (serialNo.equals(node
											.getNodeSysConfig().getNmc()
											.getSerNo())) {
										nmsNode = node;
										break;
									}
								}

								if (nmsNode != null) {

									mobileNodeTable
											.setComponentPopupMenu(nmsPopupMenu);
									nmsPopupMenu.setSelectedNode(nmsNode);
									if ((nmsNode != null)
											&& nmsNode.isMobileNode()
											&& nmsNode.isControllerMode()) {
										setSelectedMobileNodeInGraphPanel(getControllerMobileInfoForNodeIpAddr(nmsNode
												.getNodeIp()));
										setSelectedIndexInGraphPanel(-1);
									}
								} else {
									mobileNodeTable
											.setComponentPopupMenu(foreignMobileNodePopupMenu);
									foreignMobileNodePopupMenu
											.setSelectedController(getForeignMobileInfoForNodeSerial(nodeSerialNo));
									setSelectedMobileNodeInGraphPanel(getForeignMobileInfoForNodeSerial(nodeSerialNo));
									setSelectedIndexInGraphPanel(-1);
								}
							}

						}
					}
				});
		if (isNewTable)
		mobileNodeTable.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				maybeShowPopup(e);
			}

			public void mousePressed(MouseEvent e) {
				maybeShowPopup(e);
			}

			public void mouseReleased(MouseEvent e) {
				maybeShowPopup(e);
			}

			// Selects the row under the pointer and updates whichever menu fits the row, using
			// flag to remember the choice. The menu is shown directly on the popup trigger. The
			// table's component popup is cleared only when the row has no mobile info.
			private void maybeShowPopup(MouseEvent e) {
				int r = mobileNodeTable.rowAtPoint(e.getPoint());
				mobileNodeTable.getSelectionModel().setSelectionInterval(r, r);
				int modelIndex = mobileNodeTablePanel.getSorter()
						.modelIndex(r);
				boolean flag = false;
				ControllerMobileInfo ctrlMobileInfo = mobileNodeTableModel
						.getNodeMobileInfoAtRow(modelIndex);
				NmsNode nmsNode = null;
				String nodeSerialNo = "";
				if (ctrlMobileInfo != null) {
					nodeSerialNo = ctrlMobileInfo.getNodeSerialNo();
					for (NmsNode node : nmsNodeCollection.values()) {
						String serialNo = ctrlMobileInfo.getNodeSerialNo();
						if (serialNo.equals(node.getNodeSysConfig().getNmc()
								.getSerNo())) {
							nmsNode = node;
							break;
						}
					}
					if (nmsNode != null) {
						nmsPopupMenu.setSelectedNode(nmsNode);
						nmsPopupMenu.updateFields();
						flag = true;						
					} else {						
						foreignMobileNodePopupMenu
								.setSelectedController(getForeignMobileInfoForNodeSerial(nodeSerialNo));
						foreignMobileNodePopupMenu.updateFields();
						flag = false;
					}

					if (e.isPopupTrigger()) {
						if(flag) {
							nmsPopupMenu.updateFields();
							nmsPopupMenu.show(e.getComponent(), e.getX(), e.getY());
						}
						else {
							foreignMobileNodePopupMenu.show(e.getComponent(), e.getX(), e.getY());
						}
					}
				} else {
					mobileNodeTable.setComponentPopupMenu(null);
				}
			}
		});
	}

	/**
	 * Posts the update to the Swing event thread; does nothing when no progress bar has been set.
	 */
	public void updateStatus(int value) {
		Runnable doSetProgressBarValue = new Runnable() {
			public void run() {
				if (progressBar != null) {
					progressBar.setValue(value);
				}
			}
		};
		SwingUtilities.invokeLater(doSetProgressBarValue);
	}

	/**
	 * Builds the label text as the message, five spaces, the node total with up and down counts,
	 * then the error suffix when any failed node is recorded. For example, message "idle" with 5
	 * nodes, 4 up and 1 down gives "idle", then "5 " plus the localized nodes label, ": 4 " plus
	 * the active label, ", 1 " plus the down label. A red bold suffix follows if failedNodesHash
	 * is non-empty. The message is kept for refreshStatus.
	 */
	public void setStatus(String s) {
		int downCnt = nmsNodeCollection.getNodesDownCount();
		if (failedNodesHash.size() == 0) {
			errorString = "";
		} else {
			errorString = " - Get configuration failed! See the Fault Log under the \"Mesh\" Menu item for details.";
		}
		if (errorString.equals("")) {
			statusLabel.setFont(plainFont);
			statusLabel.setForeground(NmsLookandFeel.STATUS_PANEL_FOREGROUND);
		} else {
			statusLabel.setFont(boldFont);
			statusLabel.setForeground(Color.red);
		}
		lastStatusString = s;
		String nodeStatus = nmsNodeCollection.size() + " "
				+ Utils.getBundleString("node(s)_in_mesh") + ": "
				+ nmsNodeCollection.getNodesUpCount() + " "
				+ Utils.getBundleString("active") + ", "
				+ nmsNodeCollection.getNodesDownCount() + " "
				+ Utils.getBundleString("down");

		statusLabel.setText(s + "     " + nodeStatus + errorString);
		statusLabel.setVisible(true);
	}

	/**
	 * Clears the static map shared by all panels; the label changes only on the next setStatus.
	 */
	public void clearFailedHash() {
		failedNodesHash.clear();
	}

	/**
	 * setStatus recomputes errorString from failedNodesHash, so if failed nodes remain, the red
	 * suffix comes back at once.
	 */
	public void clearErrorStatusString() {
		errorString = "";
		statusLabel.setFont(plainFont);
		statusLabel.setForeground(NmsLookandFeel.STATUS_PANEL_FOREGROUND);
		setStatus(lastStatusString);
	}

	public void refreshStatus() {
		setStatus(lastStatusString);
	}

	/**
	 * Stores the error suffix but shows only the message and counts; the suffix appears on the
	 * next setStatus, while failed nodes remain.
	 */
	public void setErrorStatus(String s) {
		statusLabel.setFont(boldFont);
		statusLabel.setForeground(Color.red);

		String nodeStatus = nmsNodeCollection.size() + " "
				+ Utils.getBundleString("node(s)_in_mesh") + ": "
				+ nmsNodeCollection.getNodesUpCount() + " "
				+ Utils.getBundleString("active") + ", "
				+ nmsNodeCollection.getNodesDownCount() + " "
				+ Utils.getBundleString("down");

		errorString = " - Get configuration failed! See the Fault Log under the \"Mesh\" Menu item for details.";
		statusLabel.setText(s + "     " + nodeStatus);
		statusLabel.setVisible(true);
	}

	/**
	 * Records the IP and shows the message in red on the shared instance. Any exception, including
	 * the one raised when no panel exists yet, is ignored.
	 */
	public static void addFailedNode(int ip, String message) {
		failedNodesHash.put("" + ip, "" + ip);
		try {
			getInstance().setErrorStatus(message);
		} catch (Exception ignore) {
		}
	}

	/**
	 * The label is reset only when the last failed node is removed; removing an IP that was never
	 * added changes nothing.
	 */
	public static void removeFailedNode(int ip) {
		failedNodesHash.remove("" + ip);
		if (failedNodesHash.size() == 0) {
			try {
				getInstance().errorString = "";
				getInstance().refreshStatus();
			} catch (Exception ignore) {
			}
		}
	}

	/**
	 * Hands the current collection fields to every table model and fires their change events. It
	 * then re-sets InfoManager's selected node and AP to their current values, and finally reloads
	 * the station model for that selected AP. It does not fetch remote data; callers that need
	 * fresh collections call updateDataCollections first.
	 */
	public void modelUpdated() {
		String fn = "[GUI]: NmsMeshPanel :: modelUpdated() called ";
		inventoryTableModel.updateDataCollections(nmsNodeCollection, meshMobileNodeList);
		inventoryPanel.fireTableDataChanged();

		faultsTableModel.updateDataCollections(nmsNodeCollection);
		faultsTableModel.fireTableDataChanged();

		performanceTableModel.updateDataCollections(nmsNodeCollection, meshMobileNodeList);
		performancePanel.fireTableDataChanged();

		apInventoryTableModel.updateDataCollections(nmsNodeCollection,
				apNodeCollection, apGroupCollection);
		apInventoryPanel.fireTableDataChanged();

		apPerformanceTableModel.updateDataCollections(nmsNodeCollection,
				apNodeCollection);
		apPerformancePanel.fireTableDataChanged();

		vapMobileInventoryTableModel.updateDataCollections(nmsNodeCollection,
				apNodeCollection);
		vapMobileInventoryPanel.fireTableDataChanged();

		mobileNodeTableModel.updateDataCollections(nmsNodeCollection);
		mobileNodeTablePanel.fireTableDataChanged();

		NmsNode n = InfoManager.getInstance().getSelectedNode();
		InfoManager.getInstance().setSelectedNode(n);

		NmsClientLogManager.getLogger().fine(fn);

		ApNode apNode = InfoManager.getInstance().getSelectedApNode();
		InfoManager.getInstance().setSelectedApNode(apNode);

		vapStationInventoryTableModel.updateDataCollections(nmsNodeCollection,
				apNodeCollection, apNode);
		vapStationInventoryPanel.fireTableDataChanged();
	}



	/**
	 * The graph panel's selected index is treated as a node IP when looked up in the inventory
	 * model.
	 */
	public NmsNode getSelectedNodeInGraphPanel() {
		int selectedIdx = nmsGraphPanel.getSelectedIndex();
		return inventoryTableModel.getNmsNodeForNodeIp(selectedIdx);
	}

	/**
	 * Callers pass a node IP, or -1 to clear the node selection in the graph.
	 */
	public void setSelectedIndexInGraphPanel(int selectedIndex) {
		nmsGraphPanel.setSelectedIndex(selectedIndex, true);
	}

	/**
	 * Also selects the AP in the tree panel when one exists.
	 */
	public void setSelectedApIndexInGraphPanel(int selectedIndex) {
		nmsGraphPanel.setSelectedApIndex(selectedIndex, true);
		if (NmsTreePanel.getInstance() != null)
			NmsTreePanel.getInstance().setSelectedNode(selectedIndex);
	}

	public void setSelectedMobileNodeInGraphPanel(ControllerMobileInfo cmi) {
		nmsGraphPanel.setSelectedIndex(cmi, true);
	}

	/**
	 * Maps the mesh id to the user-specified id, fetches that mesh's mobile list and returns the
	 * first entry whose node IP matches. It returns null when the list is null or has no match.
	 */
	public ControllerMobileInfo getControllerMobileInfoForNodeIpAddr(
			int nodeIpAddr) {
		int userMeshId = ControllerExecuteConfigUtil
				.getUserSpecifiedMeshId(currentMeshId);
		MeshMobileNodeList mobileNodeList = RenratorNMS
				.getRemoteMeshMobileNodeList(userMeshId);
		if (mobileNodeList != null) {
			for (ControllerMobileInfo ctrlMobInfo : mobileNodeList.values()) {
				if (ctrlMobInfo.getNodeIpAddr() == nodeIpAddr) {
					return ctrlMobInfo;
				}
			}
		}
		return null;
	}

	/**
	 * Looks up the foreign mobile list for the user-specified mesh id and returns the entry whose
	 * serial matches. It prints a RemoteException and returns null.
	 */
	private ControllerMobileInfo getForeignMobileInfoForNodeSerial(
			String serialNumber) {
		int userMeshId = ControllerExecuteConfigUtil
				.getUserSpecifiedMeshId(currentMeshId);
		try {
			MeshMobileNodeList foreignMobileNodeList = ForeignMobileInfoCollection
					.getRemoteInstance().get("" + userMeshId);
			for (ControllerMobileInfo ctrlMobileInfo : foreignMobileNodeList
					.values()) {
				if (ctrlMobileInfo.getNodeSerialNo().equals(serialNumber)) {
					return ctrlMobileInfo;
				}
			}
		} catch (RemoteException ex) {
			ex.printStackTrace();
		}
		return null;
	}

	/**
	 * Selects the rows for nodeIpAddr in the inventory and performance tables; selectedIndex is
	 * only logged. Both selections are cleared when the performance lookup finds no row. On any
	 * exception both are cleared and modelUpdated reloads every model. The do-while body runs
	 * once, since retry stays false.
	 */
	public void setSelectedIndexInTables(int selectedIndex, int nodeIpAddr) {
		boolean retry = false;
		do {
			try {
				NmsClientLogManager.getLogger().fine(
						"setSelectedIndexInInventoryTable(" + selectedIndex
								+ ") called in NmsMainPanel");
				int index = inventoryTableModel.getRowForNodeIp(nodeIpAddr);
				if (index >= 0) {
					int row = inventoryPanel.getViewIndex(index);
					inventoryTable.getSelectionModel().setSelectionInterval(
							row, row);
				}
				index = performanceTableModel.getRowForNodeIp(nodeIpAddr);
				if (index >= 0) {
					int row = performancePanel.getViewIndex(index);
					performanceTable.getSelectionModel().setSelectionInterval(
							row, row);
				}

				if (index < 0) {
					inventoryTable.clearSelection();
					performanceTable.clearSelection();
				}
			} catch (Exception e) {
				NmsClientLogManager.getLogger().severe(e);
				inventoryTable.clearSelection();
				performanceTable.clearSelection();
				modelUpdated();
			}
		} while (retry);
	}

	/**
	 * Selects the mobile node row for the serial or clears the selection. On an exception it
	 * clears the selection and reloads every model.
	 */
	public void setSelectedIndexInTables(String serialNumber) {
		boolean retry = false;
		do {
			try {
				NmsClientLogManager.getLogger().fine(
						"setSelectedIndexInInventoryTable(" + serialNumber
								+ ") called in NmsMainPanel");
				int index = mobileNodeTableModel
						.getRowForNodeSerial(serialNumber);
				if (index >= 0) {
					int row = mobileNodeTablePanel.getViewIndex(index);
					mobileNodeTable.getSelectionModel()
							.setSelectionInterval(row, row);
				} else {
					mobileNodeTable.clearSelection();
				}
			} catch (Exception e) {
				mobileNodeTable.clearSelection();
				modelUpdated();
			}
		} while (retry);
	}

	/**
	 * Selects the AP in both AP tables and points the station inventory at that AP. The station
	 * model is reloaded only when the AP inventory lookup succeeds. On an exception both AP tables
	 * are cleared and every model reloaded.
	 */
	public void setSelectedIndexInApTables(int serialNumber) {
		boolean retry = false;
		do {
			try {
				NmsClientLogManager.getLogger().fine(
						"setSelectedIndexInApTables(" + serialNumber
								+ ") called in NmsMeshPanel");
				int index = apInventoryTableModel.getRowOfApNode(serialNumber);
				if (index >= 0) {
					int row = apInventoryPanel.getViewIndex(index);
					apInventoryTable.getSelectionModel().setSelectionInterval(
							row, row);
					int apSerialNo = apInventoryTableModel
							.getApSerialNoAtRow(index);
					ApNode apNode = apNodeCollection.getApNode(apSerialNo);
					vapStationInventoryTableModel.updateDataCollections(
							nmsNodeCollection, apNodeCollection, apNode);
					vapStationInventoryTableModel.fireTableDataChanged();
				}

				index = apPerformanceTableModel.getRowOfApNode(serialNumber);
				if (index >= 0) {
					int row = apPerformancePanel.getViewIndex(index);
					apPerformanceTable.getSelectionModel()
							.setSelectionInterval(row, row);
				}
			} catch (Exception e) {
				apInventoryTable.clearSelection();
				apPerformanceTable.clearSelection();
				modelUpdated();
			}
		} while (retry);
	}

	public NmsGraphPanel getNmsGraphPanel() {
		return nmsGraphPanel;
	}

	public NmsNodeCollection getNmsNodeCollection() {
		return nmsNodeCollection;
	}

	/**
	 * A rename triggers the full reload in refreshAllViews so every table shows the new name.
	 */
	public void nodeNameChanged(NmsNode nmsNode) {
		refreshAllViews();
	}

	public void nodeReportedUp(NmsNode n) {
		nmsGraphPanel.repaint();
	}

	public void refreshFaults() {
		nmsGraphPanel.repaint();
		repaint();
	}

	/**
	 * Reloads the remote collections, pushes them into the models and repaints. setStatus("") also
	 * replaces the remembered status message with an empty one.
	 */
	public void refreshAllViews() {
		updateDataCollections(false);
		modelUpdated();
		setStatus("");
		nmsGraphPanel.repaint();
		repaint();
	}

	/**
	 * The graph panel is updated whenever it exists; the toolbar only when isModeHotviewLite() is
	 * true.
	 */
	public void setMeshwideConfigEnabled(boolean flag) {
		if (flag) {
			Debug.print("Enabling Meshwide Config for MeshId = "
					+ currentMeshId);
		}
		if (nmsGraphPanel != null) {
			nmsGraphPanel.setMeshwideConfigEnabled(flag);
		}
		if (RenratorUtil.isModeHotviewLite() && (renratorToolBar != null)) {
			renratorToolBar.setMeshwideConfigEnabled(flag);
		}
	}

	public void topologyDiscoveryComplete() {
		Debug.print("Topology Discovery complete called for MeshId = "
				+ currentMeshId);
		try {
			setMeshwideConfigEnabled(true);
		} catch (Exception e) {
		}
	}

	/**
	 * The lock counts as held only while the mesh CA is not running, whatever setRwLock stored.
	 */
	public boolean haveRwLock() {
		return haveRwLock && !isMeshCaRunning();
	}

	public void setRwLock(boolean lock) {
		haveRwLock = lock;
	}

	/**
	 * Fetches the AP node collection with id 0 rather than meshId; updateDataCollections later
	 * replaces it with the lookup for currentMeshId. The other getRemoteInstance calls are forced
	 * loads whose results, apart from the group collection, are not kept. A failure is printed and
	 * logged, and the fields stay as set so far.
	 */
	private void loadRemoteApCollectionForNewMesh(int meshId) {
		try {
			boolean force = true;
			apNodeCollection = RenratorNMS.getRemoteApCollection(0);

			ApFaultLogCollection.getRemoteInstance(meshId, force);
			apGroupCollection = ApGroupCollection.getRemoteInstance(meshId,
					force);
			ApGroupMgr.getRemoteInstance(meshId, force);
			VapGroupMgr.getRemoteInstance(meshId, force);
			LoadedApBssidHash.getRemoteInstance(force);
			RogueApHash.getRemoteInstance(force);
			TrustedApHash.getRemoteInstance(force);
		} catch (Exception e) {
			e.printStackTrace();
			Debug.error(e);
		}
	}

	public boolean isNewFault() {
		return newFault;
	}

	public void setNewFault(boolean newFault) {
		this.newFault = newFault;
	}

	/**
	 * Disposes the graph panel and every table panel, stops the tunnel panel's timer and nulls the
	 * main references. Tabs are removed before the panels are disposed. Most fields are null
	 * afterwards, so modelUpdated or the tab initializers must not be called on this panel again.
	 */
	public void dispose() {
		nmsGraphPanel.dispose();
		nmsTabbedPane.removeAll();
		inventoryPanel.dispose();
		inventoryPanel = null;
		apInventoryPanel.dispose();
		apInventoryPanel = null;
		mobileNodeTablePanel.dispose();
		mobileNodeTablePanel = null;
		performancePanel.dispose();
		performancePanel = null;
		apPerformancePanel.dispose();
		apPerformancePanel = null;
		vapStationInventoryPanel.dispose();
		vapStationInventoryPanel = null;
		vapMobileInventoryPanel.dispose();
		vapMobileInventoryPanel = null;
		faultsPanel.dispose();
		faultsPanel = null;
		nodeTunnelStatusPanel.stopTimer();

		nmsGraphPanel = null;
		nmsTabbedPane = null;
		nmsPopupMenu = null;
		nmsPopupMenuPmp = null;
		apPopupMenu = null;
	}

	/**
	 * Replaces the node, AP, AP group and mobile node references with fresh remote lookups. The
	 * mobile list uses the user-specified mesh id. force appears only in the log message. If one
	 * lookup throws, the fields assigned before it keep their new values and the rest keep their
	 * old ones.
	 */
	public void updateDataCollections(boolean force) {
		try {
			nmsNodeCollection = RenratorNMS.getRemoteNmsCollection(currentMeshId);
			apNodeCollection = RenratorNMS.getRemoteApCollection(currentMeshId);
			apGroupCollection = RenratorNMS.getRemoteApGroupCollection(currentMeshId);
			int userMeshId = ControllerExecuteConfigUtil.getUserSpecifiedMeshId(currentMeshId);
			meshMobileNodeList = RenratorNMS.getRemoteMeshMobileNodeList(userMeshId);
		} catch (Exception e) {
			Debug.printlnWithLocationInfo(
					"NmsMeshPanel :: updateDataCollections(force = " + force
							+ ")");
			Debug.error(e);
		}
	}

	public Timer getWriteLockTimer() {
		return writeLockTimer;
	}

	/**
	 * The old timer is stopped only if it is running; the new timer is stored but not started.
	 */
	public void setWriteLockTimer(Timer writeLockTimer) {
		if (this.writeLockTimer != null && this.writeLockTimer.isRunning()) {
			this.writeLockTimer.stop();
		}
		this.writeLockTimer = writeLockTimer;
	}

	public boolean isRequestAllowed() {
		return requestAllowed;
	}

	public void setRequestAllowed(boolean requestAllowed) {
		this.requestAllowed = requestAllowed;
	}

	public boolean isMeshCaRunning() {
		return meshCaRunning;
	}

	public void setMeshCaRunning(boolean meshCaRunning) {
		this.meshCaRunning = meshCaRunning;
	}

	/**
	 * Tab header with the title label, a minimize button and a close button. Each button finds its
	 * own tab through indexOfTabComponent, so it still works after tabs have moved.
	 */
	class ButtonTabComponent extends JPanel {
		private final JTabbedPane pane;

		public ButtonTabComponent(final JTabbedPane pane, String tabTitle) {
			super(new FlowLayout(FlowLayout.LEFT, 0, 0));
			if (pane == null) {
				throw new NullPointerException("TabbedPane is null");
			}
			this.pane = pane;
			setOpaque(false);
			JLabel label = new JLabel();
			label.setFont(pane.getFont());
			label.setForeground(Color.BLACK);
			label.setText(tabTitle);
			add(label);

			label.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 5));

			JButton minimizeButton = new TabMinimizeButton(tabTitle);
			add(minimizeButton);

			JButton button = new TabCloseButton();
			add(button);
			setBorder(BorderFactory.createEmptyBorder(2, 0, 0, 0));
		}

		private class TabMinimizeButton extends JButton implements
				ActionListener {
			private String tabTitle = "";

			public TabMinimizeButton(String tabTitle) {
				this.tabTitle = tabTitle;
				int size = 17;
				setPreferredSize(new Dimension(size, size));
				setToolTipText("Minimize Window");
				setUI(new BasicButtonUI());
				setContentAreaFilled(false);
				setFocusable(false);
				setBorder(BorderFactory.createEtchedBorder());
				setBorderPainted(false);
				addMouseListener(buttonMouseListener);
				setRolloverEnabled(true);
				addActionListener(this);
			}

			/**
			 * Removes the tab and adds a button named by the tab title to the minimized strip. The
			 * preferred width is 7 pixels per character, so "Performance" (11 characters) gets 77
			 * by 20. When no tabs remain, the divider moves to 545. A left click on the button
			 * restores the tab, and the popup trigger opens the restore/close menu.
			 */
			public void actionPerformed(ActionEvent e) {
				int i = pane.indexOfTabComponent(ButtonTabComponent.this);
				if (i != -1) {

					pane.remove(i);

					final JButton btn = new JButton(tabTitle);
					int txtLen = tabTitle.length();
					btn.setPreferredSize(new Dimension(txtLen * 7, 20));
					btn.setMinimumSize(new Dimension(150, 20));
					btn.setToolTipText(tabTitle);
					btn.setFont(RenratorUtil.getFont(Font.BOLD, 10));
					btn.setUI(new BasicButtonUI());
					btn.setContentAreaFilled(false);
					btn.setFocusable(false);
					btn.setBorder(BorderFactory.createEtchedBorder());
					btn.setBorderPainted(false);
					btn.addMouseListener(buttonMouseListener);
					btn.setRolloverEnabled(true);
					minimizedPanel.add(btn);
					if (pane.getTabCount() == 0) {
						instance.setDividerLocation(545);
					}
					final TabPopupMenu popupMenu = new TabPopupMenu(pane, btn);
					btn.addMouseListener(new MouseAdapter() {
						@Override
						public void mouseClicked(MouseEvent e) {
							super.mouseClicked(e);
							maybeShowPopup(e);
						}

						@Override
						public void mousePressed(MouseEvent e) {
							super.mousePressed(e);
							maybeShowPopup(e);
						}

						@Override
						public void mouseReleased(MouseEvent e) {
							super.mouseReleased(e);
							maybeShowPopup(e);
						}

						private void maybeShowPopup(MouseEvent e) {
							if (e.isPopupTrigger()) {
								popupMenu.show(e.getComponent(), e.getX(),
										e.getY());
							} else if (e.getButton() == MouseEvent.BUTTON1 && e.getID() == MouseEvent.MOUSE_CLICKED) {
								JButton btn = popupMenu.getBtn();
								minimizedPanel.remove(btn);
								// Restoring relies on the button text equalling the localized tab
								// title that restorePanel compares against.
								restorePanel(btn.getText());
							}
						}
					});
				}
			}

			/**
			 * Left empty so a look-and-feel change does not replace the BasicButtonUI set in the
			 * constructor.
			 */
			public void updateUI() {
			}

			/**
			 * Draws a small downward triangle around x = 8: lines from (8,11) to (5,5), from
			 * (8,11) to (11,5), and from (5,5) to (11,5). It is shifted one pixel while pressed
			 * and drawn magenta on rollover.
			 */
			protected void paintComponent(Graphics g) {
				super.paintComponent(g);
				Graphics2D g2 = (Graphics2D) g.create();
				if (getModel().isPressed()) {
					g2.translate(1, 1);
				}
				g2.setStroke(new BasicStroke(2));
				g2.setColor(Color.DARK_GRAY);
				if (getModel().isRollover()) {
					g2.setColor(Color.MAGENTA);
				}
				int delta = 8;
				g2.draw(new Line2D.Double(delta, delta + 3, delta - 3, delta
						- 3));
				g2.draw(new Line2D.Double(delta, delta + 3, delta + 3, delta
						- 3));
				g2.draw(new Line2D.Double(delta - 3, delta - 3, delta + 3,
						delta - 3));
				g2.dispose();
			}
		}

		private class TabCloseButton extends JButton implements ActionListener {
			public TabCloseButton() {
				int size = 17;
				setPreferredSize(new Dimension(size, size));
				setToolTipText("Close Window");
				setUI(new BasicButtonUI());
				setContentAreaFilled(false);
				setFocusable(false);
				setBorder(BorderFactory.createEtchedBorder());
				setBorderPainted(false);
				addMouseListener(buttonMouseListener);
				setRolloverEnabled(true);
				addActionListener(this);
			}

			/**
			 * Removes the tab without adding a minimized button, so a closed tab can come back
			 * only through a rebuild or, for tunnel status, showTunnelStatusPanel. Removing the
			 * last tab moves the divider to 545.
			 */
			public void actionPerformed(ActionEvent e) {
				int i = pane.indexOfTabComponent(ButtonTabComponent.this);
				if (i != -1) {
					pane.remove(i);
				}
				if (pane.getTabCount() == 0) {
					instance.setDividerLocation(545);
				}
			}

			public void updateUI() {
			}

			/**
			 * Draws an X inset 6 pixels from each edge; on a 17 by 17 button the strokes run from
			 * (6,6) to (10,10) and from (10,6) to (6,10).
			 */
			protected void paintComponent(Graphics g) {
				super.paintComponent(g);
				Graphics2D g2 = (Graphics2D) g.create();
				if (getModel().isPressed()) {
					g2.translate(1, 1);
				}
				g2.setStroke(new BasicStroke(2));
				g2.setColor(Color.DARK_GRAY);
				if (getModel().isRollover()) {
					g2.setColor(Color.MAGENTA);
				}
				int delta = 6;
				g2.drawLine(delta, delta, getWidth() - delta - 1, getHeight()
						- delta - 1);
				g2.drawLine(getWidth() - delta - 1, delta, delta, getHeight()
						- delta - 1);
				g2.dispose();
			}
		}

		/**
		 * Field initializers run after super(...) and before the rest of the constructor, so this
		 * listener exists when the buttons are created. It paints a button's border only while the
		 * pointer is over it.
		 */
		private final MouseListener buttonMouseListener = new MouseAdapter() {
			public void mouseEntered(MouseEvent e) {
				Component component = e.getComponent();
				if (component instanceof AbstractButton) {
					AbstractButton button = (AbstractButton) component;
					button.setBorderPainted(true);
				}
			}

			public void mouseExited(MouseEvent e) {
				Component component = e.getComponent();
				if (component instanceof AbstractButton) {
					AbstractButton button = (AbstractButton) component;
					button.setBorderPainted(false);
				}
			}
		};
	}

	/**
	 * Menu for a minimized-tab button: restore re-adds the tab, and close discards the button.
	 */
	class TabPopupMenu extends JPopupMenu {
		private JMenuItem restoreWindowMenuItem;
		private JMenuItem closeWindowMenuItem;
		private JTabbedPane pane;
		private JButton btn;

		public TabPopupMenu(final JTabbedPane pane, final JButton btn) {
			this.pane = pane;
			this.btn = btn;
			restoreWindowMenuItem = new JMenuItem("Restore Window");
			closeWindowMenuItem = new JMenuItem("Close Window");
			restoreWindowMenuItem.setFont(RenratorUtil.getFont(Font.BOLD, 11));
			closeWindowMenuItem.setFont(RenratorUtil.getFont(Font.BOLD, 11));

			// Removes the button, re-adds the matching tab and resets the divider with the same
			// rule as initComponents: the graph's default height, or 60% of the screen when that
			// height exceeds 70%.
			restoreWindowMenuItem.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					String text = btn.getText();
					minimizedPanel.remove(btn);
					restorePanel(text);
					int dividerLocation = nmsGraphPanel.getDefaultHeight();

					Dimension screenSize = Toolkit.getDefaultToolkit()
							.getScreenSize();

					if ((screenSize.height * 0.7) < dividerLocation) {
						dividerLocation = (int) (screenSize.height * 0.6);
					}
					setDividerLocation(dividerLocation);
				}
			});
			add(restoreWindowMenuItem);
			// Only the button is dropped; the panel stays out of the pane. When both the strip and
			// the tab pane are empty, the divider moves to 600.
			closeWindowMenuItem.addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent evt) {
					minimizedPanel.remove(btn);
					minimizedPanel.repaint();
					if (minimizedPanel.getComponents().length == 0
							&& pane.getTabCount() == 0) {
						instance.setDividerLocation(600);
					}
				}
			});
			add(closeWindowMenuItem);
		}

		public JButton getBtn() {
			return btn;
		}
	}

	/**
	 * Matches the text against each localized tab title and re-runs that tab's initializer; text
	 * that matches none of them restores nothing.
	 */
	private void restorePanel(String text) {
		if (text.equals(Utils.getBundleString("Inventory"))) {
			initializeInventoryPanel();
		} else if (text.equals(ApGuiUtils
				.getBundleString("Access_Point_Inventory"))) {
			initializeAccessPointInventoryPanel();
		} else if (text.equals(ControllerGuiUtils
				.getBundleString("Mobile_Nodes"))) {
			initializeMobileNodePanel();
		} else if (text.equals(Utils.getBundleString("Performance"))) {
			initializePerformancePanel();
		} else if (text.equals(ApGuiUtils
				.getBundleString("Access_Point_Performance"))) {
			initializeAccessPointPerformancePanel();
		} else if (text.equals(ApGuiUtils
				.getBundleString("Station_Inventory"))) {
			initializeStationInventoryPanel();
		} else if (text.equals(ApGuiUtils
				.getBundleString("Station_Mobile_Information"))) {
			initializeVapMobileInventoryPanel();
		} else if (text.equals(Utils.getBundleString("Current_Faults"))) {
			initializeFaultPanel();
		}
	}
	/**
	 * Returns "UP" or "DOWN" for configuration type 2, checked through isEthscNodeStatusUp, and
	 * for type 3, checked through isGWIStatusUp. Any other type, or a missing graph panel or node,
	 * gives an empty string.
	 */
	public String getTunnelStatus(int cfg, NmsNode nmsNode)
	{		
		String status = "";
		NmsGraphPanel ngPanel = getNmsGraphPanel();
		if(ngPanel != null && nmsNode != null) {
			if(cfg == 2) {
				if (ngPanel.isEthscNodeStatusUp(nmsNode ) == true) {
					status += "UP";
				} else {
					status += "DOWN";
				}
			}
			else if(cfg == 3) {
				if (ngPanel.isGWIStatusUp(nmsNode ) == true) {
					status += "UP";
				} else {
					status += "DOWN";
				}
			}
		}
		else {
			return status;
		}		
		return status;
	}

	/**
	 * Builds one row per entry in the selected node's local IP map: the config type string, the
	 * tunnel IP as an address string, and the status from getTunnelStatus. Row order follows the
	 * map's key iteration. It returns an empty zero-row array when InfoManager has no selected
	 * node or the node has no used-IP config.
	 */
	public String[][] getNodeTunnelStatus() {
		String[][] data = new String[0][3];
		NmsNode node = InfoManager.getInstance().getSelectedNode();
		HashMap<Integer,FtUsedIpConfig> usedIpMap = nmsNodeCollection.getUsedIpConfig();
		if(node != null && usedIpMap.get(node.getNodeIp()) != null) {

			FtUsedIpConfig usedIpConfig = usedIpMap.get(node.getNodeIp());
			int size = usedIpConfig.getLocalIpMap().size();
			data = new String[size][3];		
			int row = 0;
			for (Integer tunIp : usedIpConfig.getLocalIpMap().keySet()) {
				Integer configType = usedIpConfig.getLocalIpMap().get(tunIp);
				String cfgStr = FtUsedIpConfig.getConfigTypeStr(configType);
				data[row][0] = cfgStr;
				data[row][1] = RenratorIpAddress.getIpAddressString(tunIp);			
				data[row][2] = getTunnelStatus(configType, node);
				row++;
			}
		}
		return data;
	}
	
	/**
	 * Removing a panel that is not in the pane leaves the tabs unchanged.
	 */
	public void removeNodeTunnelStatusPanel() {
		String title = Utils.getBundleString("Tunnel_Status");
		nmsTabbedPane.remove(nodeTunnelStatusPanel);
	}
	
	/**
	 * Showing refreshes the rows and selects the tab; hiding only removes it.
	 */
	public void showTunnelStatusPanel(boolean show) {
		if(show) {
			initializeNodeTunnelStatusPanel();
		}
		else {
			removeNodeTunnelStatusPanel();
		}
	}
}
