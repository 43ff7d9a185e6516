/*
 * Builds a vertical split pane for one controller id: a controller graph on top, and below it a
 * tabbed set of auto-refreshing controller tables with a strip for minimized tabs. The inventory
 * and performance tabs are always built. Which tunnel statistics tabs appear depends on the
 * controller types found in the remote node collection, and newControllerAdded adds missing ones
 * later. Selecting a row in the inventory or performance table updates the shared popup menu and
 * the graph, and setSelectedIndexInTables selects the matching rows from a unique id. Each
 * constructor stores itself in a static instance, which the nested tab classes and the static
 * failed-node methods then act on.
 */
package com.renrator.nms.client.view;

import com.renrator.nms.client.util.NmsClientLogManager;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.imagemap.ControllerGraphPanel;
import com.renrator.nms.ctrl.client.model.ControllerInventoryTableModel;
import com.renrator.nms.ctrl.client.model.ControllerPerformanceTableModel;
import com.renrator.nms.ctrl.client.model.CtrlApTunnelStatisticsTableModel;
import com.renrator.nms.ctrl.client.model.CtrlCtrlTunnelStatisticsTableModel;
import com.renrator.nms.ctrl.client.model.CtrlMeshTunnelStatisticsTableModel;
import com.renrator.nms.ctrl.client.util.ControllerGuiUtils;
import com.renrator.nms.ctrl.client.view.panels.ControllerPopupMenu;
import com.renrator.nms.ctrl.model.ControllerNode;
import com.renrator.nms.ctrl.store.ControllerNodeCollection;
import com.renrator.nms.gui.NmsLookandFeel;
import com.renrator.nms.model.NmsCurrentFaultCollection;
import com.renrator.nms.tableutil.RenratorJTablePanel;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorUtil;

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
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.geom.Line2D;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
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
 * The top component is the graph panel, and the bottom is a panel holding the tabs plus the
 * minimized strip. IModelUpdate callers refresh every existing table through modelUpdated.
 */
public class NmsControllerPanel extends JSplitPane implements IModelUpdate {
	/**
	 * updateStatus checks this for null because this class never assigns it.
	 */
	private JProgressBar progressBar;
	private JTabbedPane nmsTabbedPane;
	private NetworkPopupMenu networkPopupMenu;
	/**
	 * This is public and is not assigned in this class. setStatus, setErrorStatus and
	 * clearErrorStatusString all dereference it, so it must be set before any of them runs.
	 */
	public JLabel statusLabel;
	private ControllerGraphPanel controllerGraphPanel;
	private RenratorToolBar renratorToolBar;

	/**
	 * Each tab uses three fields: a model, the panel built around that model, and the table taken
	 * from the panel. The three tunnel statistics panels stay null until their tab is created, and
	 * modelUpdated and newControllerAdded test them for null.
	 */
	private JTable ctrlInventoryTable;
	private RenratorJTablePanel ctrlInvetoryTablePanel;
	private ControllerInventoryTableModel ctrlInvetoryTableModel;

	private JTable ctrlPerformanceTable;
	private RenratorJTablePanel ctrlPerformanceTablePanel;
	private ControllerPerformanceTableModel ctrlPerformanceTableModel;

	private JTable ctrlCtrlStatisticsTable;
	private RenratorJTablePanel ctrlCtrlStatisticsTablePanel;
	private CtrlCtrlTunnelStatisticsTableModel ctrlCtrlStatisticsTableModel;
	
	private JTable ctrlApStatisticsTable;
	private RenratorJTablePanel ctrlApStatisticsTablePanel;
	private CtrlApTunnelStatisticsTableModel ctrlApStatisticsTableModel;

	private JTable ctrlMeshStatisticsTable;
	private RenratorJTablePanel ctrlMeshStatisticsTablePanel;
	private CtrlMeshTunnelStatisticsTableModel ctrlMeshStatisticsTableModel;
	
	private NmsCurrentFaultCollection nmsCurrentFaultCollection;

	private Font plainFont;
	private Font boldFont;
	/**
	 * This suffix goes after the status text, and empty means no failed nodes. setStatus
	 * recomputes it from failedNodesHash each time, so assigning it directly lasts only until the
	 * next setStatus.
	 */
	private String errorString = "";
	/**
	 * This holds the caller text last given to setStatus. refreshStatus and clearErrorStatusString
	 * replay it, so the node counts can be rebuilt without the caller passing its text again.
	 */
	private String lastStatusString = "idle";

	/**
	 * This map is static, so all panels share it. Key and value are both the decimal text of the
	 * int passed in, so 5 is stored as "5" to "5". Adding the same value twice keeps a single
	 * entry, so one removal clears it.
	 */
	private static HashMap<String,String> failedNodesHash = new HashMap<String,String>();
	
	/**
	 * The last constructed panel wins. The nested classes call instance.setDividerLocation, and
	 * addFailedNode and removeFailedNode go through getInstance.
	 */
	private static NmsControllerPanel instance = null;
	private ControllerNodeCollection ctrlNodeCollection;
	private ControllerPopupMenu ctrlPopupMenu;
	private JPanel bottomPanel;
	private JPanel minimizedPanel;
	/**
	 * Every table model, the graph panel and the popup menu are built with this id.
	 */
	private int currentCtrlId;
	/**
	 * Only stored and returned here. setHaveRwLock is the sole writer.
	 */
	private boolean haveRwLock = false;
	
	/**
	 * Held so that setWriteLockTimer can stop a running timer before replacing it.
	 */
	private Timer writeLockTimer;

	/**
	 * The static instance is set before anything else, so code reached from initComponents can
	 * already find this panel through getInstance.
	 */
	public NmsControllerPanel(int ctrlId, boolean haveLock) {
		super(VERTICAL_SPLIT);
		String fn = "NmsControllerPanel :: NmsControllerPanel():";
		instance = this;
        currentCtrlId = ctrlId;
        setHaveRwLock(haveLock);
		try {
			// If this throws, the exception is only logged and the field stays null.
			// initComponents then fails on its first use of the collection.
			ctrlNodeCollection = ControllerNodeCollection.getRemoteInstance(ctrlId, true);
		} catch (Exception e) {
			Debug.D0_AP(fn + e.getMessage());
		}
		// An English locale gets a named Helvetica face at 12 points, and any other locale gets
		// the utility's default face at the same size. setStatus switches between the plain and
		// bold fonts.
		if (RenratorUtil.isEnglish()) {
			plainFont = RenratorUtil.getEnglishFont("Helvetica", Font.PLAIN, 12);
			boldFont = RenratorUtil.getEnglishFont("Helvetica", Font.BOLD, 12);
		} else {
			plainFont = RenratorUtil.getFont(Font.PLAIN, 12);
			boldFont = RenratorUtil.getFont(Font.BOLD, 12);
		}

		// The toolbar must be fetched before initComponents, because the graph panel constructor
		// receives it.
		renratorToolBar = NmsMainPanel.getInstance().getRenratorToolBar();
		initComponents();
	}

	public static NmsControllerPanel getInstance() {
		return instance;
	}

	/**
	 * A resize weight of 1.0 gives all extra height to the graph when the split pane grows, so the
	 * tab area keeps its size.
	 */
	public void initComponents() {
		setOneTouchExpandable(true);
		setResizeWeight(1.0);
		
		// The UIManager key is read from a resource bundle. It sets a global default color that
		// affects every tabbed pane created after this call.
		UIManager.put(ResourceBundle.getBundle("com/renrator/nms/client/NmsClientResources").
				getString("TabbedPane.selected"), NmsLookandFeel.SELECTED_TAB_COLOR);
		
		bottomPanel = new JPanel();
		minimizedPanel = new JPanel();
		bottomPanel.setLayout(new BorderLayout());
		minimizedPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
		JPanel iconPanel = new JPanel();
		iconPanel.setLayout(new FlowLayout());
	    bottomPanel.add(iconPanel, BorderLayout.SOUTH);
	
		nmsTabbedPane = new JTabbedPane();
		nmsTabbedPane.setBackground(NmsLookandFeel.BACKGROUND);
		nmsTabbedPane.setForeground(NmsLookandFeel.FOREGROUND);
		
		// The flags are ORed over every node, so one matching node is enough to add a tab. For
		// example, one integrated controller among five others is enough for the mesh tunnel tab.
		boolean wlanController = false;
		boolean integratedController = false;
		boolean standaloneApController = false;
		boolean leoGatewayController = false;
        
        @SuppressWarnings("rawtypes")
		Iterator it = ctrlNodeCollection.keySet().iterator();
        String cUniqueId;
        ControllerNode ctrlNode;
        
        while(it.hasNext()) {
        	cUniqueId = (String) it.next();
        	ctrlNode = ctrlNodeCollection.get(cUniqueId);

        	if(ctrlNode.getControllerSysConfig().isWLanController()) {
        		wlanController = true;
        	}
        	if(ctrlNode.getControllerSysConfig().isIngegratedMobilityController()) {
        		integratedController = true;
        	}
        	if(ctrlNode.getControllerSysConfig().isStandAloneApMobilityController() || ctrlNode.getControllerSysConfig().isLeoStandAloneApMobilityController()) {
        		standaloneApController = true;
        	}
        	if (ctrlNode.getControllerSysConfig().isLeoGatewayController()) {
        		leoGatewayController = true;
			}
        }
        
		// Tabs are appended in this order: inventory, performance, then mesh, AP and
		// controller-to-controller tunnels. The last two share one condition, so they always
		// appear together.
		initializeInventoryPanel();
		initializePerformancePanel();
		if(integratedController) {
			initializeCtrlMeshStatisticsPanel();
		}
		if(integratedController || standaloneApController || leoGatewayController) {
			initializeCtrlApStatisticsPanel();
		}
		if(integratedController || standaloneApController || leoGatewayController) {
			initializeCtrlCtrlStatisticsPanel();
		}
        
		// addKeyListener takes the graph panel, so the graph receives key events that reach this
		// split pane.
		controllerGraphPanel = new ControllerGraphPanel(currentCtrlId, renratorToolBar);
		getControllerGraphPanel().setLayout(new BorderLayout());
		addKeyListener(getControllerGraphPanel());
		
		bottomPanel.setSize(800, 600);
		bottomPanel.add(nmsTabbedPane, BorderLayout.CENTER);
	      
		
		JPanel panel1 = new JPanel();
		panel1.setLayout(new BorderLayout());
		panel1.add(minimizedPanel, BorderLayout.WEST);
		// BorderLayout lays out only the latest component added to a region. This panel, which
		// holds the minimized strip, therefore takes the south position that iconPanel was given
		// earlier.
		bottomPanel.add(panel1, BorderLayout.SOUTH);

		setTopComponent(getControllerGraphPanel());
		setBottomComponent(bottomPanel);
		setBackground(NmsLookandFeel.BACKGROUND);
		// Worked example: with a default graph height of 800 on a 1080-pixel screen, 0.7 × 1080 =
		// 756 is less than 800. The divider therefore goes to 0.65 × 1080 = 702. With a default
		// height of 700 the divider stays at 700.
		int dividerLocation = getControllerGraphPanel().getDefaultHeight();
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		if(screenSize.height * 0.7 < dividerLocation) {
			dividerLocation = (int) (screenSize.height * 0.65);
		}

		setDividerLocation(dividerLocation);
		setAutoscrolls(true);

		// This runs last, after the top and bottom components are set.
		setDividerSizeAndButtonSizes();
	}

	@SuppressWarnings({ "rawtypes" })
	public Container lookupDivider(Container container) {
		ArrayList listButtonList = new ArrayList();
		
        Component[] components = container.getComponents();
        for (int i = 0; i < components.length; i++) {
            if (components[i] instanceof BasicSplitPaneDivider)
                return (BasicSplitPaneDivider) components[i];
            else {
                // Recursive: if the container contains yet another containers
                if (components[i] instanceof Container) {
                    Container divider = lookupDivider((Container) components[i]);
                    if (divider != null)
                        return divider;
                }
            }
        }
        return null;
	}
	
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public ArrayList<JButton> lookupButtons(Container container) {
		ArrayList<JButton> listButtonList = new ArrayList<JButton>();
		
        Component[] components = container.getComponents();
        for (int i = 0; i < components.length; i++) {
            if (components[i] instanceof JButton)
                listButtonList.add((JButton) components[i]);
            else {
                // Recursive: if the container contains yet another containers
                if (components[i] instanceof Container) {
                	ArrayList moreComponents = (ArrayList) lookupButtons((Container) components[i]);
                    if (moreComponents != null) {
                    	listButtonList.addAll(moreComponents);
                    }
                }
            }
        }
        
		return listButtonList;
	}
	
	/**
	 * Sets the divider to 15 pixels and shrinks each button found on it, such as the one-touch
	 * expand arrows, to 10 by 10 pixels.
	 */
	public void setDividerSizeAndButtonSizes() {
		setDividerSize(15);
		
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
	 * The order is: refresh the tables, rebuild the status line with empty caller text, then
	 * repaint the graph and this pane.
	 */
	public void refreshAllViews() {
		modelUpdated();
		setStatus("");
		controllerGraphPanel.repaint();
		repaint();
	}
	
	/**
	 * restorePanel also calls this. Each call builds a new model, panel and table and appends the
	 * tab at the end, so a restored inventory tab ends up last. The popup menu is shared with the
	 * performance table, and whichever initializer runs first creates it.
	 */
	public void initializeInventoryPanel() {
		ctrlInvetoryTableModel = new ControllerInventoryTableModel(currentCtrlId);
		ctrlInvetoryTablePanel = new RenratorJTablePanel(ctrlInvetoryTableModel, 0, 30);
		ctrlInvetoryTablePanel.setAutoRefresh(true);
		String title = ControllerGuiUtils.getBundleString("Inventory");
        nmsTabbedPane.addTab(title, ctrlInvetoryTablePanel);
        JPanel tabTitlePanel = new ButtonTabComponent(nmsTabbedPane, title);
        // The tab just added is located by its component, and its header is replaced with a
        // ButtonTabComponent showing the title plus minimize and close buttons.
        nmsTabbedPane.setTabComponentAt(nmsTabbedPane.indexOfComponent(ctrlInvetoryTablePanel),tabTitlePanel);
        ctrlInventoryTable = ctrlInvetoryTablePanel.getTable();
		if (ctrlPopupMenu == null) {
			ctrlPopupMenu = new ControllerPopupMenu(currentCtrlId, this);
		}
		ctrlInventoryTable.setComponentPopupMenu(ctrlPopupMenu);
        // Events are ignored while the selection is still adjusting, or while the panel is
        // selecting rows by itself. An empty selection clears the node in the popup menu.
        ctrlInventoryTable.getSelectionModel().addListSelectionListener(new ListSelectionListener(){
			public void valueChanged(ListSelectionEvent e) {
                ListSelectionModel lsm = (ListSelectionModel)e.getSource();
                int firstIndex = e.getFirstIndex();
                int lastIndex = e.getLastIndex();
                boolean isAdjusting = e.getValueIsAdjusting();
                boolean isAutoSelecting = ctrlInvetoryTablePanel.isAutoSelecting();
                if (isAdjusting || isAutoSelecting){
                	return;
                } else if (lsm.isSelectionEmpty()) {
					NmsClientLogManager.getLogger().info(" <none>");
					ctrlPopupMenu.setSelectedControllerNode(null);
                } else {
                    int minIndex = lsm.getMinSelectionIndex();
                    
                    // The table may be sorted, so the view row is mapped through the sorter to a
                    // model row before the node is looked up. For example, view row 0 can be model
                    // row 4.
                    int modelIndex = ctrlInvetoryTablePanel.getSorter().modelIndex(minIndex);
                    ControllerNode ctrlNode = ctrlInvetoryTableModel.getControllerNodeAtRow(modelIndex);
                    
                    ctrlPopupMenu.setSelectedControllerNode(ctrlNode);
                    setSelectedIndexInGraphPanel(ctrlNode.getCUniqueId());
                }
            }
        });
		
		// All three mouse events go to maybeShowPopup, because Swing reports the popup trigger on
		// press on some platforms and on release on others.
		ctrlInventoryTable.addMouseListener(new MouseAdapter() {
		            public void mouseClicked(MouseEvent e) {
				maybeShowPopup(e);
			}

			public void mousePressed(MouseEvent e) {
				maybeShowPopup(e);
			}

			public void mouseReleased(MouseEvent e) {
				maybeShowPopup(e);
			}

			private void maybeShowPopup(MouseEvent e) {
				//Select the single row under the pointer.
				int r = ctrlInventoryTable.rowAtPoint(e.getPoint());
				ctrlInventoryTable.getSelectionModel().setSelectionInterval(r, r);
				// The row under the pointer is selected first, so updateFields sees that row's
				// node before the menu is shown. A plain left click also changes the selection.
				ctrlPopupMenu.updateFields();
				if(e.isPopupTrigger()){
					ctrlPopupMenu.show(e.getComponent(), e.getX(), e.getY());
				}

			}
		});
	}
	
	/**
	 * Works the same way as initializeInventoryPanel, but for performance rows. Both share the
	 * single popup menu and push selections to the graph.
	 */
	public void initializePerformancePanel() {
		ctrlPerformanceTableModel = new ControllerPerformanceTableModel(currentCtrlId);
		ctrlPerformanceTablePanel = new RenratorJTablePanel(ctrlPerformanceTableModel, 0
				, 30);
		ctrlPerformanceTablePanel.setAutoRefresh(true);
    	String title = ControllerGuiUtils.getBundleString("Performance");
        nmsTabbedPane.addTab(title, ctrlPerformanceTablePanel);
        JPanel tabTitlePanel = new ButtonTabComponent(nmsTabbedPane, title);
        nmsTabbedPane.setTabComponentAt(nmsTabbedPane.indexOfComponent(ctrlPerformanceTablePanel),tabTitlePanel);
		ctrlPerformanceTable = ctrlPerformanceTablePanel.getTable();
		if (ctrlPopupMenu == null) {
			ctrlPopupMenu = new ControllerPopupMenu(currentCtrlId, this);
		}
		ctrlPerformanceTable.setComponentPopupMenu(ctrlPopupMenu);
		// Same rules as the inventory listener: adjusting events and auto-selection are ignored,
		// and the view row is mapped to a model row before lookup.
		ctrlPerformanceTable.getSelectionModel().addListSelectionListener(new ListSelectionListener(){
			public void valueChanged(ListSelectionEvent e) {
                ListSelectionModel lsm = (ListSelectionModel)e.getSource();
                int firstIndex = e.getFirstIndex();
                int lastIndex = e.getLastIndex();
                boolean isAdjusting = e.getValueIsAdjusting();
                boolean isAutoSelecting = ctrlPerformanceTablePanel.isAutoSelecting();
                if (isAdjusting || isAutoSelecting){
                	return;
                } else if (lsm.isSelectionEmpty()) {
					NmsClientLogManager.getLogger().info(" <none>");
					ctrlPopupMenu.setSelectedControllerNode(null);
                } else {
                    int minIndex = lsm.getMinSelectionIndex();
                    
					int modelIndex = ctrlPerformanceTablePanel.getSorter().modelIndex(minIndex);
					
                    ControllerNode ctrlNode = ctrlPerformanceTableModel.getControllerNodeAtRow(modelIndex);
                    
                    ctrlPopupMenu.setSelectedControllerNode(ctrlNode);
                    setSelectedIndexInGraphPanel(ctrlNode.getCUniqueId());
                }
            }
        });
		
		ctrlPerformanceTable.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
	maybeShowPopup(e);
}

public void mousePressed(MouseEvent e) {
	maybeShowPopup(e);
}

public void mouseReleased(MouseEvent e) {
	maybeShowPopup(e);
}

// The row is selected and the menu fields updated on every click. The menu itself opens only on
// the platform popup trigger.
private void maybeShowPopup(MouseEvent e) {
		//Select the single row under the pointer.
		int r = ctrlPerformanceTable.rowAtPoint(e.getPoint());
		ctrlPerformanceTable.getSelectionModel().setSelectionInterval(r, r);
		ctrlPopupMenu.updateFields();
	if(e.isPopupTrigger()){
		ctrlPopupMenu.show(e.getComponent(), e.getX(), e.getY());
	}
}
        });
	}

	/**
	 * The tunnel statistics tabs get no popup menu or selection listener. Only the inventory and
	 * performance tables are linked to the graph.
	 */
	public void initializeCtrlMeshStatisticsPanel() {
		ctrlMeshStatisticsTableModel = new CtrlMeshTunnelStatisticsTableModel(currentCtrlId);
		ctrlMeshStatisticsTablePanel = new RenratorJTablePanel(ctrlMeshStatisticsTableModel, 0, 30);
		ctrlMeshStatisticsTablePanel.setAutoRefresh(true);
    	String title = ControllerGuiUtils.getBundleString("Mesh_Tunnels");
        nmsTabbedPane.addTab(title, ctrlMeshStatisticsTablePanel);
        JPanel tabTitlePanel = new ButtonTabComponent(nmsTabbedPane, title);
        nmsTabbedPane.setTabComponentAt(nmsTabbedPane.indexOfComponent(ctrlMeshStatisticsTablePanel),tabTitlePanel);
        ctrlMeshStatisticsTable = ctrlMeshStatisticsTablePanel.getTable();
	}
	
	/**
	 * restorePanel also calls this. Each call creates a new model and panel and replaces the
	 * fields.
	 */
	public void initializeCtrlApStatisticsPanel() {
		ctrlApStatisticsTableModel = new CtrlApTunnelStatisticsTableModel(currentCtrlId);
		ctrlApStatisticsTablePanel = new RenratorJTablePanel(ctrlApStatisticsTableModel, 0
									, 30);
		ctrlApStatisticsTablePanel.setAutoRefresh(true);
    	String title = ControllerGuiUtils.getBundleString("HotPoint_Tunnels");
        nmsTabbedPane.addTab(title, ctrlApStatisticsTablePanel);
        JPanel tabTitlePanel = new ButtonTabComponent(nmsTabbedPane, title);
        nmsTabbedPane.setTabComponentAt(nmsTabbedPane.indexOfComponent(ctrlApStatisticsTablePanel),tabTitlePanel);
        ctrlApStatisticsTable = ctrlApStatisticsTablePanel.getTable();
	}

	/**
	 * newControllerAdded calls this only while ctrlCtrlStatisticsTablePanel is null. After the
	 * first call the field stays set, even if the tab is later closed.
	 */
	public void initializeCtrlCtrlStatisticsPanel() {
		ctrlCtrlStatisticsTableModel = new CtrlCtrlTunnelStatisticsTableModel(currentCtrlId);
		ctrlCtrlStatisticsTablePanel = new RenratorJTablePanel(ctrlCtrlStatisticsTableModel, 0, 30);
		ctrlCtrlStatisticsTablePanel.setAutoRefresh(true);
    	String title = ControllerGuiUtils.getBundleString("HotSwitch_Tunnels");
        nmsTabbedPane.addTab(title, ctrlCtrlStatisticsTablePanel);
        JPanel tabTitlePanel = new ButtonTabComponent(nmsTabbedPane, title);
        nmsTabbedPane.setTabComponentAt(nmsTabbedPane.indexOfComponent(ctrlCtrlStatisticsTablePanel),tabTitlePanel);
        ctrlCtrlStatisticsTable = ctrlCtrlStatisticsTablePanel.getTable();
	}
	
	/**
	 * The flags here come from the one new node, not from the whole collection. A tab is created
	 * only when its panel field is still null, so a tab the user closed is not brought back. Every
	 * table is then refreshed.
	 */
	public void newControllerAdded(ControllerNode ctrlNode) {
		
		controllerGraphPanel.newControllerAdded(ctrlNode);
		
		boolean wlanController = false;
		boolean integratedController = false;
		boolean standaloneApController = false;
		boolean leoGatewayController = false;
    	
    	if(ctrlNode.getControllerSysConfig().isWLanController()) {
    		wlanController = true;
    	}
    	if(ctrlNode.getControllerSysConfig().isIngegratedMobilityController()) {
    		integratedController = true;
    	}
    	if(ctrlNode.getControllerSysConfig().isStandAloneApMobilityController() || ctrlNode.getControllerSysConfig().isLeoStandAloneApMobilityController()) {
    		standaloneApController = true;
    	}
    	if(ctrlNode.getControllerSysConfig().isLeoGatewayController()) {
			leoGatewayController = true;
		}
    	if(integratedController && ctrlMeshStatisticsTablePanel == null) {
    		initializeCtrlMeshStatisticsPanel();
    	}
    	if ((integratedController || standaloneApController || leoGatewayController) && ctrlApStatisticsTablePanel == null) {
			initializeCtrlApStatisticsPanel();
		}
    	if ((integratedController || standaloneApController || leoGatewayController) && ctrlCtrlStatisticsTablePanel == null) {
			initializeCtrlCtrlStatisticsPanel();
		}
		
		modelUpdated();
	}
	
	/*
	 * Implementation of IModelUpdate interface 
	 */
	public void modelUpdated() {
		// The inventory and performance panels are refreshed without a null check. Any exception
		// is printed and swallowed, so a failure in one table skips the tables after it.
		try {
			ctrlInvetoryTablePanel.fireTableDataChanged();

			ctrlPerformanceTablePanel.fireTableDataChanged();

			if(ctrlMeshStatisticsTablePanel != null) {
				ctrlMeshStatisticsTablePanel.fireTableDataChanged();
			}

			if(ctrlApStatisticsTablePanel != null) {
			    ctrlApStatisticsTablePanel.fireTableDataChanged();
			}
			
			if(ctrlCtrlStatisticsTablePanel != null) {
			    ctrlCtrlStatisticsTablePanel.fireTableDataChanged();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	public ControllerGraphPanel getControllerGraphPanel() {
		return controllerGraphPanel;
	}
	
	
	public void setSelectedIndexInGraphPanel(int selectedIndex) {
		controllerGraphPanel.setSelectedIndex(selectedIndex, true);
	}
	
	/**
	 * The graph's selected index is treated as a unique id and resolved through the inventory
	 * model.
	 */
	public ControllerNode getSelectedNodeInGraphPanel() {
		int selectedIdx = controllerGraphPanel.getSelectedIndex();
		return ctrlInvetoryTableModel.getControllerNodeForCUniqueId(selectedIdx);
	}

	/**
	 * For each table, the unique id is mapped to a model row and then to a view row, which is
	 * selected. On any exception both selections are cleared and every table is refreshed.
	 */
	public void setSelectedIndexInTables(int selectedIndex) {
		boolean retry = false;
		
		do {
			try {
				NmsClientLogManager.getLogger().info("setSelectedIndexInTable(" + selectedIndex + ") called in NmsControllerPanel");
				
				// Inventory
				int index = ctrlInvetoryTableModel.getRowForNodeCUniqueId(selectedIndex);
				int row = ctrlInvetoryTablePanel.getViewIndex(index);
				ctrlInventoryTable.getSelectionModel().setSelectionInterval(row, row);

				// Performance
				index = ctrlPerformanceTableModel.getRowForNodeCUniqueId(selectedIndex);
				row = ctrlPerformanceTablePanel.getViewIndex(index);
				ctrlPerformanceTable.getSelectionModel().setSelectionInterval(row, row);
			} catch (Exception e) {
				ctrlInventoryTable.clearSelection();
				ctrlPerformanceTable.clearSelection();
				
				modelUpdated();
			}
		} while(retry);
	}
	
	public void setMeshwideConfigEnabled(boolean flag) {
		controllerGraphPanel.setMeshwideConfigEnabled(flag);
	}

	/**
	 * Any exception from enabling the graph's configuration controls is discarded.
	 */
	public void topologyDiscoveryComplete() {
		try {
			setMeshwideConfigEnabled(true);
		} catch (Exception e) {}
	}

	/**
	 * A tab header with a title label, a minimize button and a close button. The buttons look up
	 * their own tab with indexOfTabComponent when clicked, because tab indices shift as tabs are
	 * removed and added.
	 */
	class ButtonTabComponent extends JPanel {
	    private final JTabbedPane pane;
	    
	    private class TabMinimizeButton extends JButton implements ActionListener {
	    	/**
	    	 * Kept so that the minimized strip button shows the title, and so that restorePanel
	    	 * can match it against the bundle strings.
	    	 */
	    	private String tabTitle = "";
	        public TabMinimizeButton(String tabTitle) {
	        	this.tabTitle = tabTitle;
	            int size = 17;
	            setPreferredSize(new Dimension(size, size));
	            setToolTipText("Minimize Window");
	            //Make the button look the same for all Laf's
	            setUI(new BasicButtonUI());
	            //Make it transparent
	            setContentAreaFilled(false);
	            //No need to be focusable
	            setFocusable(false);
	            setBorder(BorderFactory.createEtchedBorder());
	            setBorderPainted(false);
	            //Making nice rollover effect
	            //we use the same listener for all buttons
	            addMouseListener(buttonMouseListener);
	            setRolloverEnabled(true);
	            //Minimize the proper tab by clicking the button
	            addActionListener(this);
	        }

	        /**
	         * The tab is removed and replaced by a strip button carrying its title. The preferred
	         * width is 7 pixels per character, so an 11-character title gives 77 by 20 pixels.
	         */
	        public void actionPerformed(ActionEvent e) {
	            int i = pane.indexOfTabComponent(ButtonTabComponent.this);
	            if (i != -1) {
	            	pane.remove(i);
	            	JButton btn = new JButton(tabTitle);
	            	int txtLen = tabTitle.length();
	            	btn.setPreferredSize(new Dimension(txtLen*7, 20));
	            	btn.setMinimumSize(new Dimension(150, 20));
	            	btn.setToolTipText(tabTitle);
	            	btn.setFont(RenratorUtil.getFont(Font.BOLD, 10));
	            	
	                //Make the button look the same for all Laf's
	                btn.setUI(new BasicButtonUI());
	                //Make it transparent
	                btn.setContentAreaFilled(false);
	                //No need to be focusable
	                btn.setFocusable(false);
	                btn.setBorder(BorderFactory.createEtchedBorder());
	                btn.setBorderPainted(false);
	                //Making nice rollover effect
	                //we use the same listener for all buttons
	                btn.addMouseListener(buttonMouseListener);
	                btn.setRolloverEnabled(true);
	                
	                minimizedPanel.add(btn);
	                // When the last tab is minimized, the divider moves to a fixed 545 pixels.
	                if(pane.getTabCount() == 0) {
	                	instance.setDividerLocation(545);
	                }
	                // Each strip button gets its own popup menu, which holds the button for
	                // restore and close.
	                final TabPopupMenu popupMenu = new TabPopupMenu(pane, btn);
	                btn.addMouseListener(new MouseAdapter() {
	                    public void mouseClicked(MouseEvent e) {
	                super.mouseClicked(e);
					maybeShowPopup(e);
	}

	public void mousePressed(MouseEvent e) {
		super.mousePressed(e);
		maybeShowPopup(e);
	}

	public void mouseReleased(MouseEvent e) {
		super.mouseReleased(e);
		maybeShowPopup(e);
	}

	// A popup trigger opens the menu. A left-button click removes the button and rebuilds its tab
	// through restorePanel. Unlike the menu's Restore item, this path leaves the divider where it
	// is.
	private void maybeShowPopup(MouseEvent e) {
		if(e.isPopupTrigger()){
			popupMenu.show(e.getComponent(), e.getX(), e.getY());
		} else if (e.getButton() == MouseEvent.BUTTON1 && e.getID() == MouseEvent.MOUSE_CLICKED) {
			JButton btn = popupMenu.getBtn();
			minimizedPanel.remove(btn);
			restorePanel(btn.getText());
		}
	}
	                });
	            }
	        }

	        //we don't want to update UI for this button
	        public void updateUI() {
	        }

	        //Paint the minimize arrow
	        protected void paintComponent(Graphics g) {
	            super.paintComponent(g);
	            Graphics2D g2 = (Graphics2D) g.create();
	            //shift the image for pressed buttons
	            if (getModel().isPressed()) {
	                // The drawing shifts one pixel while the button is pressed, which gives
	                // pushed-in feedback.
	                g2.translate(1, 1);
	            }
	            g2.setStroke(new BasicStroke(2));
	            g2.setColor(Color.DARK_GRAY);
	            if (getModel().isRollover()) {
	                g2.setColor(Color.MAGENTA);
	            }
	            // With delta 8, the lines join (8,11), (5,5) and (11,5), which outlines a triangle
	            // pointing down.
	            int delta = 8;
	            g2.draw(new Line2D.Double(delta, delta+3, delta-3, delta-3));
	            g2.draw(new Line2D.Double(delta, delta+3, delta+3, delta-3));
	            g2.draw(new Line2D.Double(delta-3, delta-3, delta+3, delta-3));
	            g2.dispose();
	        }
	    }
	    
	    /**
	     * Closing removes the tab without adding a strip button. The panel field stays set, so
	     * newControllerAdded does not recreate the tab, but restorePanel still can.
	     */
	    private class TabCloseButton extends JButton implements ActionListener {
	        public TabCloseButton() {
	            int size = 17;
	            setPreferredSize(new Dimension(size, size));
	            setToolTipText("Close Window");
	            //Make the button look the same for all Laf's
	            setUI(new BasicButtonUI());
	            //Make it transparent
	            setContentAreaFilled(false);
	            //No need to be focusable
	            setFocusable(false);
	            setBorder(BorderFactory.createEtchedBorder());
	            setBorderPainted(false);
	            //Making nice rollover effect
	            //we use the same listener for all buttons
	            addMouseListener(buttonMouseListener);
	            setRolloverEnabled(true);
	            //Close the proper tab by clicking the button
	            addActionListener(this);
	        }

	        public void actionPerformed(ActionEvent e) {
	            int i = pane.indexOfTabComponent(ButtonTabComponent.this);
	            if (i != -1) {
	                pane.remove(i);
	            }
	    		// This check runs even when the tab was not found. An empty pane moves the divider
	    		// to 545 pixels.
	    		if(pane.getTabCount() == 0) {
	    			instance.setDividerLocation(545);
	    		}
	        }

	        //we don't want to update UI for this button
	        public void updateUI() {
	        }

	        //Paint the cross
	        protected void paintComponent(Graphics g) {
	            super.paintComponent(g);
	            Graphics2D g2 = (Graphics2D) g.create();
	            //shift the image for pressed buttons
	            if (getModel().isPressed()) {
	                g2.translate(1, 1);
	            }
	            g2.setStroke(new BasicStroke(2));
	            g2.setColor(Color.DARK_GRAY);
	            if (getModel().isRollover()) {
	                g2.setColor(Color.MAGENTA);
	            }
	            // On a 17-pixel button, each stroke runs from 6 to 10 on both axes, drawing a
	            // cross of two diagonals.
	            int delta = 6;
	            g2.drawLine(delta, delta, getWidth() - delta - 1, getHeight() - delta - 1);
	            g2.drawLine(getWidth() - delta - 1, delta, delta, getHeight() - delta - 1);
	            g2.dispose();
	        }
	    }

	    /**
	     * A null pane throws at once, before anything is added. The title becomes both the label
	     * text and the minimize button's remembered title.
	     */
	    public ButtonTabComponent(final JTabbedPane pane, String tabTitle) {
	        //unset default FlowLayout' gaps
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
	        //add more space between the label and the buttons
	        label.setBorder(BorderFactory.createEmptyBorder(0,0,0,5));
	        
            JButton minimizeButton = new TabMinimizeButton(tabTitle);
            add(minimizeButton);
            
            JButton button = new TabCloseButton();
	        add(button);
	        //add more space to the top of the component
	        setBorder(BorderFactory.createEmptyBorder(2, 0, 0, 0));
	    }

	    /**
	     * Field initializers run before the constructor body. This listener is therefore already
	     * set when the constructor creates the buttons that register it. It shows a button's
	     * border only while the pointer is over it.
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
	 * The popup for one minimized strip button, offering Restore and Close.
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

	        restoreWindowMenuItem.addActionListener(new ActionListener() {
	            public void actionPerformed(ActionEvent evt) {
	                // The title is read before the button is removed, and then the tab is rebuilt.
	                // The divider uses 0.6 here rather than 0.65: on a 1000-pixel screen with a
	                // default height of 750, 700 is less than 750, so the divider goes to 600.
	                String text = btn.getText();
	                minimizedPanel.remove(btn);
	                restorePanel(text);
	            	int dividerLocation = getControllerGraphPanel().getDefaultHeight();
	        		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
	        		if(screenSize.height * 0.7 < dividerLocation) {
	        			dividerLocation = (int) (screenSize.height * 0.6);
	        		}
		            setDividerLocation(dividerLocation);
	            }
	        });
	        add(restoreWindowMenuItem);
	        
	        closeWindowMenuItem.addActionListener(new ActionListener() {
	            public void actionPerformed(ActionEvent evt) {
	                // Closing drops the strip button only, and no tab is rebuilt. The divider
	                // moves to 600 only when both the strip and the tab pane are empty.
	                minimizedPanel.remove(btn);
	                minimizedPanel.repaint();
		    		if(minimizedPanel.getComponents().length == 0 && pane.getTabCount() == 0) {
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
	 * The title is matched against each bundle string in turn, and the first match rebuilds that
	 * tab at the end of the pane. Text matching none of them does nothing.
	 */
	private void restorePanel(String text) {
        if(text.equals(ControllerGuiUtils.getBundleString("Inventory"))) {
            initializeInventoryPanel();
        }
        else if(text.equals(ControllerGuiUtils.getBundleString("Performance"))) {
            initializePerformancePanel();
        }
        else if(text.equals(ControllerGuiUtils.getBundleString("Mesh_Tunnels"))) {
            initializeCtrlMeshStatisticsPanel();
        }
        else if(text.equals(ControllerGuiUtils.getBundleString("HotPoint_Tunnels"))) {
            initializeCtrlApStatisticsPanel();
        }
        else if(text.equals(ControllerGuiUtils.getBundleString("HotSwitch_Tunnels"))) {
            initializeCtrlCtrlStatisticsPanel();
        }
	}	

	public int getCurrentCtrlId() {
		return currentCtrlId;
	}

	public ControllerNodeCollection getCtrlNodeCollection() {
		return ctrlNodeCollection;
	}

	public boolean haveRwLock() {
		return haveRwLock;
	}

	public void setHaveRwLock(boolean haveRwLock) {
		this.haveRwLock = haveRwLock;
	}

	/**
	 * invokeLater posts the update to the Swing event thread, so any thread may call this. val is
	 * a final copy for the inner Runnable.
	 */
	public void updateStatus(int value) {
		final int val = value;
		Runnable doSetProgressBarValue = new Runnable() {
			public void run() {
				if (progressBar != null) {
					progressBar.setValue(val);
				}
			}
		};
		SwingUtilities.invokeLater(doSetProgressBarValue);
	}
	
	/**
	 * The error suffix and the red bold style depend only on whether failedNodesHash is non-empty.
	 * The text is the caller status, five spaces, then the counts. For example, 3 nodes with 2 up
	 * and 1 down give 3, then 2 with the localized word for active, then 1 with the one for down.
	 */
	public void setStatus(String status) {
		int nodesdown = ctrlNodeCollection.getNodesDownCount();
		if (failedNodesHash.size() == 0) errorString = "";
		else errorString = " - Get configuration failed! See the Fault Log under the \"Monitor\" Menu item for details.";
		if (errorString.equals("")) {
			statusLabel.setFont(plainFont);
			statusLabel.setForeground(NmsLookandFeel.STATUS_PANEL_FOREGROUND);
		} else {
			statusLabel.setFont(boldFont);
			statusLabel.setForeground(Color.red);
		}
		lastStatusString = status;
		String nodeStatus = ctrlNodeCollection.size() + " " + "HotSwitch(s)" 
			+ ": " + ctrlNodeCollection.getNodesUpCount() + " " + Utils.getBundleString("active") + ", " + ctrlNodeCollection.getNodesDownCount() + " " + Utils.getBundleString("down");
		statusLabel.setText(status + "     " + nodeStatus + errorString);
		statusLabel.setVisible(true);
	}	
	/**
	 * Only the map is cleared. The label keeps its error look until the next setStatus.
	 */
	public void clearFailedHash() {
		failedNodesHash.clear();
	}	
	/**
	 * The last status is replayed through setStatus, which recomputes errorString from the map. If
	 * failed nodes remain, the red error text comes straight back.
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
	 * lastStatusString is left unchanged, so a later refreshStatus shows the earlier caller text
	 * again.
	 */
	public void setErrorStatus(String status) {
		statusLabel.setFont(boldFont);
		statusLabel.setForeground(Color.red);
		String nodeStatus = ctrlNodeCollection.size() + " " + "HotSwitch(s)" 
			+ ": " + ctrlNodeCollection.getNodesUpCount() + " " + Utils.getBundleString("active") + ", " + ctrlNodeCollection.getNodesDownCount() + " " + Utils.getBundleString("down");
		errorString = " - Get configuration failed! See the HotSwitch Log under the \"Monitor\" Menu item for details.";
		statusLabel.setText(status + "     " + nodeStatus);
		statusLabel.setVisible(true);
	}	

	/**
	 * The map is updated before the label. If no panel exists yet, the exception is swallowed, and
	 * the entry still makes the next setStatus show the error.
	 */
	public static void addFailedNode(int ip, String message){
		failedNodesHash.put(""+ip,""+ip);
		try{getInstance().setErrorStatus(message);}catch(Exception e){}
	}

	/**
	 * The label is refreshed only when this removal leaves the map empty. Removing an address that
	 * is not present changes nothing.
	 */
	public static void removeFailedNode(int ip){
		failedNodesHash.remove(""+ip);
		if (failedNodesHash.size() == 0){
			try{
				getInstance().errorString = "";
				getInstance().refreshStatus();
			}catch(Exception e){}
		}
	}

	public Timer getWriteLockTimer() {
		return writeLockTimer;
	}

	/**
	 * A running timer is stopped before it is replaced, so two timers never run through this
	 * field. Passing null stops the current timer and clears the field.
	 */
	public void setWriteLockTimer(Timer writeLockTimer) {
		if ((this.writeLockTimer != null) && (this.writeLockTimer.isRunning()))
			this.writeLockTimer.stop();
		this.writeLockTimer = writeLockTimer;
	}

}
