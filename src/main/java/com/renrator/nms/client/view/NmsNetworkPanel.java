/*
 * Builds a vertical split pane with a network graph on top and a tabbed set of inventory tables
 * below, and keeps the table selections, popup menus and graph selection in step. The mesh,
 * controller and CIS tabs are created in initComponents, while the faults and performance tabs
 * appear only when their own init methods are called. In each table the selected view row is
 * mapped to a model row through the panel's sorter, handed to that table's popup menu and pushed
 * to the graph. The graph calls back through the setSelectedIndexIn*Tables methods to select a
 * row. The most recently constructed panel is held in a static field, and a static set of failed
 * nodes drives the error text in the status label.
 */
package com.renrator.nms.client.view;

import com.renrator.nms.cis.model.CisNode;
import com.renrator.nms.client.cis.CisInventoryTableModel;
import com.renrator.nms.client.cis.CisPopupMenu;
import com.renrator.nms.client.model.CurrentFaultsTableModel;
import com.renrator.nms.client.model.NetworkTableModel;
import com.renrator.nms.client.model.PerformanceTableModel;
import com.renrator.nms.client.util.RenratorActionListenerCollection;
import com.renrator.nms.client.util.NmsClientLogManager;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.imagemap.NetworkGraphPanel;
import com.renrator.nms.client.view.infodisplay.InfoManager;
import com.renrator.nms.ctrl.client.model.NetworkControllerInventoryTableModel;
import com.renrator.nms.ctrl.client.util.ControllerGuiUtils;
import com.renrator.nms.ctrl.model.ControllerNode;
import com.renrator.nms.ctrl.model.RenratorController;
import com.renrator.nms.ctrl.tlv.data.MeshMobileNodeList;
import com.renrator.nms.gui.RenratorTabbedPane;
import com.renrator.nms.gui.NmsLookandFeel;
import com.renrator.nms.model.RenratorMesh;
import com.renrator.nms.model.NmsCurrentFaultCollection;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.model.NmsNodeCollection;
import com.renrator.nms.tableutil.RenratorJTablePanel;
import com.renrator.nms.util.RenratorUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.plaf.basic.BasicSplitPaneDivider;

/**
 * Network panel: the network graph on top and the inventory tabs below.
 * 
 */
public class NmsNetworkPanel
      extends JSplitPane
      implements
         IModelUpdate
{
   /**
    * updateStatus writes this bar's value, always on the event dispatch thread.
    */
   private JProgressBar progressBar = new JProgressBar();
   private JTabbedPane nmsTabbedPane;
   private NmsNodePopupMenu nmsPopupMenu;
   private NmsNodePopupMenuPMP nmsPopupMenuPmp;
   private NetworkPopupMenu networkPopupMenu;
   private NetworkCtrlPopupMenu networkCtrlPopupMenu;
   private CisPopupMenu cisPopopMenu;

   private RenratorJTablePanel networkPanel;
   private NetworkTableModel networkTableModel;
   private JTable inventoryTable;

   private RenratorJTablePanel networkCtrlPanel;
   private NetworkControllerInventoryTableModel networkCtrlTableModel;
   private JTable ctrlInventoryTable;

   private RenratorJTablePanel faultsPanel;
   private CurrentFaultsTableModel faultsTableModel;

   private RenratorJTablePanel performancePanel;
   private PerformanceTableModel performanceTableModel;
   private JTable performanceTable;

   private JTable cisInventoryTable;
   private RenratorJTablePanel cisInventoryTablePanel;
   private CisInventoryTableModel cisInventoryTableModel;

   public JLabel statusLabel;
   private NetworkGraphPanel networkGraphPanel;
   private RenratorToolBar renratorToolBar;

   /**
    * Read by setStatus, setErrorStatus and initializePerformancePanel for node counts and the
    * performance table rows.
    */
   private NmsNodeCollection nmsNodeCollection;
   private NmsCurrentFaultCollection nmsCurrentFaultCollection;

   private Font plainFont;
   private Font boldFont;

   /**
    * Suffix appended to the status text; an empty value selects the plain font and normal colour
    * in setStatus, and a non-empty one selects bold red.
    */
   private String errorString = "";
   /**
    * Kept so that refreshStatus and clearErrorStatusString can redisplay the last message with
    * fresh node counts.
    */
   private String lastStatusString = "idle";
   /**
    * Static and shared by every panel; both key and value are the node's ip as a decimal string,
    * so adding the same ip twice leaves one entry.
    */
   private static HashMap<String,String> failedNodesHash = new HashMap<String,String>();
   /**
    * Set in the constructor, so it refers to the most recently constructed panel and is null until
    * one exists.
    */
   private static NmsNetworkPanel instance = null;
   /**
    * Passed to the fault table model and the node popup menus when their tabs are built.
    */
   private int currentMeshId;
   private MeshMobileNodeList meshMobileNodeList;

   /**
    * Constructs a new instance.
    */
   public NmsNetworkPanel()
   {
      // Vertical split: the top component is the graph and the bottom one is the tab pane.
      super(JSplitPane.VERTICAL_SPLIT);
      // Assigned before any components are built, so getInstance already returns this panel while
      // initComponents runs.
      instance = this;
      // Both fonts are 12 point; the status methods switch between them, plain for normal text and
      // bold for errors.
      if (RenratorUtil.isEnglish())
      {
         plainFont = RenratorUtil.getEnglishFont("Helvetica",Font.PLAIN,12);
         boldFont = RenratorUtil.getEnglishFont("Helvetica",Font.BOLD,12);
      }
      else
      {
         plainFont = RenratorUtil.getFont(Font.PLAIN,12);
         boldFont = RenratorUtil.getFont(Font.BOLD,12);
      }
      // Relies on NmsMainPanel already having an instance, because its toolbar is handed to the
      // graph panel.
      renratorToolBar = NmsMainPanel.getInstance().getRenratorToolBar();
      initComponents();
   }

   public static NmsNetworkPanel getInstance()
   {
      return instance;
   }
   /**
    * Get the mesh id for this panel
    * 
    * @return the current mesh id
    */
   public int getMeshId()
   {
      return currentMeshId;
   }

   /**
    * Initialize the UI components
    */
   public void initComponents()
   {
      setOneTouchExpandable(true);
      // A resize weight of 1 gives all extra height to the top component, so the graph grows and
      // the tab pane keeps its size.
      setResizeWeight(1);
      // The UIManager key is read from the client resource bundle, and the selected-tab colour is
      // stored under it before the tabbed pane is created.
      UIManager.put(ResourceBundle.getBundle("com/renrator/nms/client/NmsClientResources").getString("TabbedPane.selected"),NmsLookandFeel.SELECTED_TAB_COLOR);

      nmsTabbedPane = new RenratorTabbedPane();
      nmsTabbedPane.setBackground(NmsLookandFeel.BACKGROUND);
      nmsTabbedPane.setForeground(NmsLookandFeel.FOREGROUND);

      // Tabs are appended in this order: network, controller, CIS. Faults and performance, if
      // added later, come after them.
      initializeNetworkPanel();
      initializeNetworkCtrlPanel();
      initializeNetworkCisPanel();

      networkGraphPanel = new NetworkGraphPanel(renratorToolBar);
      networkGraphPanel.setLayout(new BorderLayout());
      addKeyListener(networkGraphPanel);
      setTopComponent(networkGraphPanel);
      setBottomComponent(nmsTabbedPane);

      setBackground(NmsLookandFeel.BACKGROUND);
      // The divider starts at the graph's default height but is capped for small screens. For
      // example, on a 1000-pixel-high screen a default of 800 exceeds 700 (70%) and becomes 650
      // (65%), while a default of 600 is kept.
      int dividerLocation = networkGraphPanel.getDefaultHeight();
      Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
      if (((screenSize.height) * 0.7) < dividerLocation)
         dividerLocation = (int) ((screenSize.height) * 0.65);
      setDividerLocation(dividerLocation);
      setAutoscrolls(true);
      // Searches this pane's children for the divider and resizes its buttons.
      setDividerSizeAndButtonSizes();
   }

   /**
    * 
    * Recursively searches the given container for the split pane divider and returns it, or null if none is found.
    */
   public Container lookupDivider(
                                  Container container)
   {
      // Searches depth-first in getComponents order and returns the first BasicSplitPaneDivider it
      // meets, at any nesting depth.
      ArrayList<Component> listButtonList = new ArrayList<Component>();
      Component[] acomponent = container.getComponents();
      for (int i = 0; i < acomponent.length; i++)
      {
         if (acomponent[i] instanceof javax.swing.plaf.basic.BasicSplitPaneDivider)
            return (javax.swing.plaf.basic.BasicSplitPaneDivider) acomponent[i];
         if (acomponent[i] instanceof Container)
         {
            Container divider = lookupDivider((Container) acomponent[i]);
            if (divider != null)
               return divider;
         }
      }
      return null;
   }

   /**
    * 
    * Recursively collects the buttons contained in the given container (such as the split pane divider).
    */
   public ArrayList<JButton> lookupButtons(
                                           Container container)
   {
      // A JButton is collected but not searched further, because the first branch matches before
      // the Container check. Other containers are searched recursively, and the result is empty if
      // there are no buttons.
      ArrayList<JButton> listButtonList = new ArrayList<JButton>();
      Component[] acomponent = container.getComponents();
      for (int i = 0; i < acomponent.length; i++)
      {
         if (acomponent[i] instanceof JButton)
         {
            listButtonList.add((JButton) acomponent[i]);
         }
         else if (acomponent[i] instanceof Container)
         {
            listButtonList.addAll(lookupButtons((Container) acomponent[i]));
         }
      }
      return listButtonList;
   }

   /**
    * 
    * Sets the divider size and shrinks the divider buttons, setting their size, preferred size and minimum size to the
    * same value.
    */

   public void setDividerSizeAndButtonSizes()
   {
      this.setDividerSize(15);
      // Depends on lookupDivider finding a divider; lookupButtons calls getComponents on its
      // argument, so it needs a non-null container.
      ArrayList<JButton> listButtonList = lookupButtons(lookupDivider(this));
      for (int i = 0; i < listButtonList.size(); i++)
      {
         JButton b = listButtonList.get(i);
         if (b != null)
         {
            // Size, preferred size and minimum size are all set to 10x10, so layout managers
            // cannot grow the one-touch buttons past the 15-pixel divider.
            b.setSize(10, 10);
            b.setPreferredSize(new Dimension(10, 10));
            b.setMinimumSize(new Dimension(10, 10));
         }
      }
   }

   /**
    * Notifies the graph that a mesh was added and refreshes the tables
    */
   public void newMeshAdded(RenratorMesh m)
   {
      // The graph is updated first, then the three inventory tables are refreshed through
      // modelUpdated.
      networkGraphPanel.newMeshAdded(m);
      modelUpdated();
   }
   
   public void newControllerAdded(RenratorController m)
   {
      // The controller is not passed on; the graph gets null, the same call refreshNetworkViewTab
      // makes, and then the tables are refreshed.
      networkGraphPanel.newMeshAdded(null);
      modelUpdated();
   }

   /**
    * Initialize the network tab
    */
   public void initializeNetworkPanel()
   {
      networkTableModel = new NetworkTableModel();
      networkPanel = new RenratorJTablePanel(networkTableModel);
      nmsTabbedPane.addTab(Utils.getBundleString("Inventory_Network"),networkPanel);
      inventoryTable = networkPanel.getTable();
      // The popup menu is created only once, even if this method runs again.
      if (networkPopupMenu == null)
      {
         networkPopupMenu = new NetworkPopupMenu (this);
      }
      inventoryTable.setComponentPopupMenu(networkPopupMenu);
      inventoryTable.getSelectionModel().addListSelectionListener(new ListSelectionListener()
      {
         public void valueChanged(ListSelectionEvent e)
         {
            ListSelectionModel lsm = (ListSelectionModel) e.getSource();
            int firstIndex = e.getFirstIndex();
            int lastIndex = e.getLastIndex();
            boolean isAdjusting = e.getValueIsAdjusting();
            boolean isAutoSelecting = networkPanel.isAutoSelecting();
            // Events are ignored while the selection is still changing, or while the table panel
            // reports it is auto-selecting, so only finished selections reach the popup menu and
            // the graph.
            if (isAdjusting || isAutoSelecting)
               return;

            if (lsm.isSelectionEmpty())
            {
               NmsClientLogManager.getLogger().fine(" <none>");
               networkPopupMenu.setSelectedMesh(null);
            }
            else
            {
               int minIndex = lsm.getMinSelectionIndex();
               // Converts the view row to a model row because the table can be sorted; for
               // example, view row 0 may be model row 3 after a column sort.
               int modelIndex = networkPanel.getSorter().modelIndex(minIndex);
               RenratorMesh renratorMesh = networkTableModel.getMeshAtRow(modelIndex);
               networkPopupMenu.setSelectedMesh(renratorMesh);
               // A row with no mesh sends mesh id 0 to the graph.
               final int meshId = (renratorMesh != null)? renratorMesh.getMeshId():0 ;
               setSelectedIndexInGraphPanel(meshId);
            }
         }
      });
      inventoryTable.addMouseListener(new MouseAdapter()
      {
         public void mouseClicked(
                                  MouseEvent e)
         {
            maybeShowPopup(e);
            // The graph's selected index is used as a mesh id here. It is read after
            // maybeShowPopup has selected the clicked row, which runs the selection listener and
            // pushes that row's mesh id to the graph.
            int selectedIndex =  networkGraphPanel.getSelectedIndex();
            if (selectedIndex != -1)
            {
               if (e.getClickCount() == 2)
               {
                  RenratorMesh selectedMesh = networkTableModel.getMeshForMeshId(selectedIndex);
                  // A double-click on a selected row opens that mesh's own tab.
                  RenratorActionListenerCollection.jumpToMeshTab(selectedMesh.getMeshId(),null);
               }
            }
         }

         public void mousePressed(
                                  MouseEvent e)
         {
            maybeShowPopup(e);
         }

         public void mouseReleased(
                                   MouseEvent e)
         {
            maybeShowPopup(e);
         }

         private void maybeShowPopup(
                                     MouseEvent e)
         {
            // With the default selection model, a -1 from a click below the last row leaves the
            // selection unchanged rather than clearing it.
            final int r = inventoryTable.rowAtPoint(e.getPoint());
            inventoryTable.getSelectionModel().setSelectionInterval(r, r);
            int selectedIndex =  networkGraphPanel.getSelectedIndex();
            if (selectedIndex != -1)
            {
               // The menu is refreshed from the graph's current mesh, which the selection listener
               // has just set from the selected row.
               RenratorMesh selectedMesh = networkTableModel.getMeshForMeshId(selectedIndex);
               if (selectedMesh != null)
               {
                  networkPopupMenu.setSelectedMesh(selectedMesh);
                  networkPopupMenu.updateFields();
               }
            }
            // Whether an event is a popup trigger depends on the platform (press on some, release
            // on others), so all three mouse handlers route through this method.
            if (e.isPopupTrigger())
            {
               networkPopupMenu.show(e.getComponent(),e.getX(),e.getY());
            }
         }
      });
   }

   /**
    * Initialize the controller inventory tab
    */
   public void initializeNetworkCtrlPanel()
   {
      networkCtrlTableModel = new NetworkControllerInventoryTableModel();
      networkCtrlPanel = new RenratorJTablePanel(networkCtrlTableModel);
      nmsTabbedPane.addTab(ControllerGuiUtils.getBundleString("HotSwitch_Inventory"),networkCtrlPanel);
      // In static mode, or without controller support, the tab is removed again, but the table,
      // menu and listeners below are still built and refreshed.
      if (RenratorUtil.isModeStatic() || !Utils.isCtrlSupport() )
      {
         int index = nmsTabbedPane.indexOfComponent(networkCtrlPanel);
         nmsTabbedPane.remove(index);
      }
      ctrlInventoryTable = networkCtrlPanel.getTable();
      if (networkCtrlPopupMenu == null)
      {
         networkCtrlPopupMenu = new NetworkCtrlPopupMenu (this,true);
      }
      ctrlInventoryTable.setComponentPopupMenu(networkCtrlPopupMenu);
      ctrlInventoryTable.getSelectionModel().addListSelectionListener(new ListSelectionListener()
      {
         public void valueChanged(ListSelectionEvent e)
         {
            ListSelectionModel lsm = (ListSelectionModel) e.getSource();
            int firstIndex = e.getFirstIndex();
            int lastIndex = e.getLastIndex();
            boolean isAdjusting = e.getValueIsAdjusting();
            boolean isAutoSelecting = networkCtrlPanel.isAutoSelecting();
            if (isAdjusting || isAutoSelecting)
               return;

            if (lsm.isSelectionEmpty())
            {
               NmsClientLogManager.getLogger().fine(" <none>");
               networkCtrlPopupMenu.setSelectedController(null);
            }
            else
            {
               int minIndex = lsm.getMinSelectionIndex();
               int modelIndex = networkCtrlPanel.getSorter().modelIndex(minIndex);
               ControllerNode ctrlNode = networkCtrlTableModel.getControllerNodeAtRow(modelIndex);
               networkCtrlPopupMenu.setSelectedController(ctrlNode);
               // Sets the controller's unique id in the graph, and the next line selects that
               // controller in the graph.
               setSelectedCtrlIndexInGraphPanel(ctrlNode.getCUniqueId());
               networkGraphPanel.setSelectedCtrlIndex(ctrlNode.getCUniqueId(),true);
            }
         }
      });
      ctrlInventoryTable.addMouseListener(new MouseAdapter()
      {
         public void mouseClicked(
                                  MouseEvent e)
         {
            maybeShowPopup(e);
            // Unlike the network table, this reads the table's own selected row rather than the
            // graph's index, and maps it through the sorter.
            int selectedIndex =  ctrlInventoryTable.getSelectedRow();
            if (selectedIndex != -1)
            {
               if (e.getClickCount() == 2)
               {
                  ControllerNode selectedCtrlNode = networkCtrlTableModel.getControllerNodeAtRow(networkCtrlPanel.getSorter().modelIndex(selectedIndex));
                  RenratorActionListenerCollection.jumpToControllerTab(selectedCtrlNode.getCtrlId(),null);
               }
            }
         }

         public void mousePressed(
                                  MouseEvent e)
         {
            maybeShowPopup(e);
         }

         public void mouseReleased(
                                   MouseEvent e)
         {
            maybeShowPopup(e);
         }

         private void maybeShowPopup(
                                     MouseEvent e)
         {
            final int r = ctrlInventoryTable.rowAtPoint(e.getPoint());
            ctrlInventoryTable.getSelectionModel().setSelectionInterval(r, r);
            // Only a row hit by the pointer updates the menu's controller; updateFields then runs
            // in either case.
            int selectedIndex =  r;
            if (selectedIndex != -1)
            {
               ControllerNode selectedCtrlNode = networkCtrlTableModel.getControllerNodeAtRow(networkCtrlPanel.getSorter().modelIndex(selectedIndex));
               networkCtrlPopupMenu.setSelectedController(selectedCtrlNode);
            }
            networkCtrlPopupMenu.updateFields();
            if (e.isPopupTrigger())
            {
               networkCtrlPopupMenu.show(e.getComponent(),e.getX(),e.getY());
            }
         }
      });
   }

   /**
    * Initialize the CIS inventory tab
    */
   public void initializeNetworkCisPanel()
   {
      cisInventoryTableModel = new CisInventoryTableModel();
      cisInventoryTablePanel = new RenratorJTablePanel(cisInventoryTableModel);
      nmsTabbedPane.addTab(Utils.getBundleString("CIS_Inventory"),cisInventoryTablePanel);
      // In static mode the CIS tab stays in place but is disabled, unlike the controller tab,
      // which is removed.
      if (RenratorUtil.isModeStatic())
      {
         int index = nmsTabbedPane.indexOfComponent(cisInventoryTablePanel);
         nmsTabbedPane.setEnabledAt(index,false);
      }
      cisInventoryTable = cisInventoryTablePanel.getTable();
      if (cisPopopMenu == null)
      {
         cisPopopMenu = new CisPopupMenu ();
      }
      cisInventoryTable.setComponentPopupMenu(cisPopopMenu);
      cisInventoryTable.getSelectionModel().addListSelectionListener(new ListSelectionListener()
      {
         public void valueChanged(ListSelectionEvent e)
         {
            ListSelectionModel lsm = (ListSelectionModel) e.getSource();
            int firstIndex = e.getFirstIndex();
            int lastIndex = e.getLastIndex();
            boolean isAdjusting = e.getValueIsAdjusting();
            boolean isAutoSelecting = cisInventoryTablePanel.isAutoSelecting();
            if (isAdjusting || isAutoSelecting)
               return;

            if (lsm.isSelectionEmpty())
            {
               NmsClientLogManager.getLogger().info( " <none>");
               cisPopopMenu.setSelectedCisNode(null);
            }
            else
            {
               int minIndex = lsm.getMinSelectionIndex();
               int modelIndex = cisInventoryTablePanel.getSorter().modelIndex(minIndex);
               final CisNode cisNode = cisInventoryTableModel.getCisNodeAtRow(modelIndex);
               // A null node leaves the menu and the graph unchanged.
               if (cisNode != null)
               {
                  cisPopopMenu.setSelectedCisNode(cisNode);
                  // The graph gets the CIS unique id first and then selects the CIS with it, the
                  // same two steps as the controller table.
                  networkGraphPanel.setCUniqIdOfCis(cisNode.getCUniqueId());
                  networkGraphPanel.setSelectedCisIndex(cisNode.getCUniqueId(), true);                  
               }
            }
         }
      });
      cisInventoryTable.addMouseListener(new MouseAdapter()
      {
         public void mouseClicked(
                                  MouseEvent e)
         {
            maybeShowPopup(e);
            int selectedIndex =  cisInventoryTable.getSelectedRow();
            if (selectedIndex != -1)
            {
               if (e.getClickCount() == 2)
               {
                  CisNode selectedCtrlNode = cisInventoryTableModel.getCisNodeAtRow(cisInventoryTablePanel.getSorter().modelIndex(selectedIndex));
                  // The double-click jump happens only when the row resolves to a CIS node.
                  if (selectedCtrlNode != null)
                     RenratorActionListenerCollection.jumpToCisTab(selectedCtrlNode.getCisId(),null);
               }
            }
         }

         public void mousePressed(
                                  MouseEvent e)
         {
            maybeShowPopup(e);
         }

         public void mouseReleased(
                                   MouseEvent e)
         {
            maybeShowPopup(e);
         }

         private void maybeShowPopup(
                                     MouseEvent e)
         {
            final int r = cisInventoryTable.rowAtPoint(e.getPoint());
            cisInventoryTable.getSelectionModel().setSelectionInterval(r, r);
            int selectedIndex =  r;
            if (selectedIndex != -1)
            {
               CisNode selectedCisNode = cisInventoryTableModel.getCisNodeAtRow(cisInventoryTablePanel.getSorter().modelIndex(selectedIndex));
               cisPopopMenu.setSelectedCisNode(selectedCisNode);
            }
            cisPopopMenu.updateFields();
            if (e.isPopupTrigger())
            {
               cisPopopMenu.show(e.getComponent(),e.getX(),e.getY());
            }
         }
      });
   }

   /**
    * Initialize the fault tab
    */
   public void initializeFaultPanel()
   {
      // The tab is built for currentMeshId as it is at this call. Until this method runs,
      // setErrorLevel finds no faults tab and returns without doing anything.
      faultsTableModel = new CurrentFaultsTableModel(currentMeshId);
      faultsPanel = new RenratorJTablePanel(faultsTableModel);
      // Auto-refresh is turned on for this panel, as it is for the performance panel.
      faultsPanel.setAutoRefresh(true);
      nmsTabbedPane.addTab(Utils.getBundleString("Current_Faults"),faultsPanel);
   }

   /**
    * Counts from the last title update. They start at 0, so a first call with no faults at all
    * returns at once and leaves the plain title.
    */
   private int lastNumCritical = 0;
   private int lastNumErrors = 0;
   private int lastNumWarnings = 0;

   /**
    * Set error levels to be displayed
    * 
    * @param numCritical
    *           number of critical errors
    * @param numErrors
    *           number of errors
    * @param numWarnings
    *           numbers of warnings
    */
   public void setErrorLevel(
                             final int numCritical,
                             final int numErrors,
                             final int numWarnings)
   {
      // Unchanged counts skip the update entirely.
      if ((lastNumCritical == numCritical) && (lastNumErrors == numErrors) && (lastNumWarnings == numWarnings))
         return;

      int faultsIndex = nmsTabbedPane.indexOfComponent(faultsPanel);
      // The cached counts are stored only after the tab is found, so a call made before the tab
      // exists is applied later, once the tab is there.
      if (faultsIndex == -1)
         return;

      lastNumCritical = numCritical;
      lastNumErrors = numErrors;
      lastNumWarnings = numWarnings;

      try
      {
         StringBuffer title = new StringBuffer();
         title.append(Utils.getBundleString("Current_Faults"));
         // Example: counts 1, 2, 0 give the base title, then ": ", then "(1 " plus the
         // Critical_Error) text, then "(2 " plus the Major_Errors) text; the lookup keys
         // themselves end in ")". The foreground is then set to red.
         if ((numCritical > 0) || (numErrors > 0) || (numWarnings > 0))
         {
            title.append(": ");

            // The faults tab is found by its panel. Any fault makes its background black, and
            // the foreground is then set below by the highest severity: red for critical, else
            // orange for errors, else yellow for warnings.
            nmsTabbedPane.setBackgroundAt(faultsIndex,Color.black);
         }
         else
         {
            // With zero counts the tab gets back its normal colours, and its title becomes just
            // the base text.
            nmsTabbedPane.setBackgroundAt(faultsIndex,NmsLookandFeel.BACKGROUND);
            nmsTabbedPane.setForegroundAt(faultsIndex,NmsLookandFeel.FOREGROUND);
         }
         if (numCritical > 0)
         {
            title.append("(" + numCritical + " " + ((numCritical == 1)? Utils.getBundleString("Critical_Error)") : Utils.getBundleString("Critical_Errors)")));
         }
         if (numErrors > 0)
         {
            title.append("(" + numErrors + " " + ((numErrors == 1)? Utils.getBundleString("Major_Error)") : Utils.getBundleString("Major_Errors)")));
         }
         if (numWarnings > 0)
         {
            title.append("(" + numWarnings + " " + ((numWarnings == 1)? Utils.getBundleString("Warning)") : Utils.getBundleString("Warnings)")));
         }

         nmsTabbedPane.setTitleAt(faultsIndex,title.toString());
         if (numCritical > 0)
         {
            nmsTabbedPane.setForegroundAt(faultsIndex,Color.red);
         }
         else if (numErrors > 0)
         {
            nmsTabbedPane.setForegroundAt(faultsIndex,Color.orange);
         }
         else if (numWarnings > 0)
         {
            nmsTabbedPane.setForegroundAt(faultsIndex,Color.yellow);
         }

         try
         {
            // Keeps the current row selected, or row 0 if none is, before refreshing the data.
            // Failures in this step and in the whole title update are ignored.
            ListSelectionModel lsm = faultsPanel.getTable().getSelectionModel();
            int selectedRow = lsm.getMinSelectionIndex();
            if (selectedRow == -1)
            {
               selectedRow = 0;
            }
            lsm.setSelectionInterval(selectedRow,selectedRow);
            faultsPanel.fireTableDataChanged();
         }
         catch (Exception ignore)
         {
         }
      }
      catch (Exception ignore)
      {
      }
   }

   /**
    * Initialize the performance tab
    */
   public void initializePerformancePanel()
   {
      // The model is built from nmsNodeCollection and meshMobileNodeList as they are at this call.
      performanceTableModel = new PerformanceTableModel(nmsNodeCollection,meshMobileNodeList);
      performancePanel = new RenratorJTablePanel(performanceTableModel);
      performancePanel.setAutoRefresh(true);
      nmsTabbedPane.addTab(Utils.getBundleString("Performance"),performancePanel);
      performanceTable = performancePanel.getTable();
      // Two node menus exist, and the table's component popup is swapped between them according to
      // the type of the selected node.
      if (nmsPopupMenu == null)
      {
         nmsPopupMenu = new NmsNodePopupMenu (currentMeshId,this);
      }
      if (nmsPopupMenuPmp == null)
      {
         nmsPopupMenuPmp = new NmsNodePopupMenuPMP (currentMeshId,this);
      }
      performanceTable.setComponentPopupMenu(nmsPopupMenu);
      performanceTable.getSelectionModel().addListSelectionListener(new ListSelectionListener()
      {
         public void valueChanged(ListSelectionEvent e)
         {
            ListSelectionModel lsm = (ListSelectionModel) e.getSource();
            int firstIndex = e.getFirstIndex();
            int lastIndex = e.getLastIndex();
            boolean isAdjusting = e.getValueIsAdjusting();
            boolean isAutoSelecting = performancePanel.isAutoSelecting();
            if (isAdjusting || isAutoSelecting)
               return;

            if (lsm.isSelectionEmpty())
            {
               NmsClientLogManager.getLogger().fine(" <none>");
            }
            else
            {
               int minIndex = lsm.getMinSelectionIndex();
               int modelIndex = performancePanel.getSorter().modelIndex(minIndex);
               NmsNode nmsNode = performanceTableModel.getNmsNodeAtRow(modelIndex);
               // Nodes for which isLeoAceBridgeNode is true use the PMP menu; all other nodes use
               // the standard menu. The chosen menu also gets the selected node.
               if (nmsNode.isLeoAceBridgeNode())
               {
                  nmsPopupMenuPmp.setSelectedNode(nmsNode);
                  performanceTable.setComponentPopupMenu(nmsPopupMenuPmp);
               }
               else
               {
                  nmsPopupMenu.setSelectedNode(nmsNode);
                  performanceTable.setComponentPopupMenu(nmsPopupMenu);
               }
               // Passes the model row index to the graph, whereas the network table passes a mesh
               // id.
               setSelectedIndexInGraphPanel(modelIndex);
            }
         }
      });
      performanceTable.addMouseListener(new MouseAdapter()
      {
         public void mouseClicked(
                                  MouseEvent e)
         {
            maybeShowPopup(e);
         }

         public void mousePressed(
                                  MouseEvent e)
         {
            maybeShowPopup(e);
         }

         public void mouseReleased(
                                   MouseEvent e)
         {
            maybeShowPopup(e);
         }

         private void maybeShowPopup(
                                     MouseEvent e)
         {
            final int r = performanceTable.rowAtPoint(e.getPoint());
            // Selecting the row runs the listener above when the selection changes, and the
            // listener gives the chosen menu its node before updateFields runs below.
            performanceTable.getSelectionModel().setSelectionInterval(r, r);
            int selectedindex = r;
            int modelIndex = performancePanel.getSorter().modelIndex(selectedindex);
            NmsNode nmsNode = performanceTableModel.getNmsNodeAtRow(modelIndex);
            // The same node-type test as the selection listener picks which menu is installed,
            // refreshed and shown.
            if (nmsNode.isLeoAceBridgeNode())
            {
               performanceTable.setComponentPopupMenu(nmsPopupMenuPmp);
               nmsPopupMenuPmp.updateFields();
               if (e.isPopupTrigger())
               {
                  nmsPopupMenuPmp.show(e.getComponent(),e.getX(),e.getY());
               }
            }
            else
            {
               performanceTable.setComponentPopupMenu(nmsPopupMenu);
               nmsPopupMenu.updateFields();
               if (e.isPopupTrigger())
               {
                  nmsPopupMenu.show(e.getComponent(),e.getX(),e.getY());
               }
            }
         }
      });
   }

   public void updateStatus(final int i)
   {
      // The progress value is captured as a final and applied later on the event dispatch thread,
      // so this method can be called from any thread.
      Runnable doSetProgressBarValue = new Runnable()
      {
         public void run()
         {
            progressBar.setValue(i);
         }
      };
      SwingUtilities.invokeLater(doSetProgressBarValue);
   }

   public void setStatus(String s)
   {
      int downCount = nmsNodeCollection.getNodesDownCount();

      // no failed nodes left: clear the error string
      if (failedNodesHash.size() == 0)
      {
         // errorString is rebuilt from failedNodesHash on every call, so an error text set
         // elsewhere lasts only until the next setStatus.
         errorString = "";
      } 
      // some failed nodes remain: show the error string
      else
      {
         errorString = " - Get configuration failed! See the Fault Log under the \"Monitor\" Menu item for details.";
      } 
      if (errorString.equals(""))
      {
         statusLabel.setFont(plainFont);
         statusLabel.setForeground(NmsLookandFeel.STATUS_PANEL_FOREGROUND);
      }
      else
      {
         statusLabel.setFont(boldFont);
         statusLabel.setForeground(Color.red);
      }
      lastStatusString = s;
      // Example: 5 nodes, 4 up and 1 down give "5 " plus the node(s)_in_mesh text, then ": 4 "
      // plus the active text, then ", 1 " plus the down text. The label shows s, five spaces, this
      // node status and errorString.
      String nodeStatus = nmsNodeCollection.size() + " " + Utils.getBundleString("node(s)_in_mesh") + ": " + nmsNodeCollection.getNodesUpCount() + " " + Utils.getBundleString("active") + ", " + nmsNodeCollection.getNodesDownCount() + " " + Utils.getBundleString("down");
      // statusLabel is public and is not created in this class, so it must be set before any
      // status method runs.
      statusLabel.setText(s + "     " + nodeStatus + errorString);
      statusLabel.setVisible(true);

   }

   /**
    * 
    * Clears the set of failed nodes.
    */
   public void clearFailedHash()
   {
      // The status label is not updated here; the error text clears on the next setStatus.
      failedNodesHash.clear();
   }   

   /**
    * 
    * Clears the error string, restores the normal status label style and redisplays the last status.
    */
   public void clearErrorStatusString()
   {
      errorString = "";
      statusLabel.setFont(plainFont);
      statusLabel.setForeground(NmsLookandFeel.STATUS_PANEL_FOREGROUND);
      // setStatus recomputes errorString, so the error text comes back if failedNodesHash still
      // holds entries.
      setStatus(lastStatusString);
   }   

   /**
    * 
    * Redisplays the last status string.
    */
   public void refreshStatus()
   {
      setStatus(lastStatusString);
   }

   public void setErrorStatus(String s)
   {
      statusLabel.setFont(boldFont);
      statusLabel.setForeground(Color.red);
      // The label gets the caller's message and node counts without errorString, which only shows
      // through a later setStatus and only while failed nodes remain.
      String nodeStatus = nmsNodeCollection.size() + " " + Utils.getBundleString("node(s)_in_mesh") + ": " + nmsNodeCollection.getNodesUpCount() + " " + Utils.getBundleString("active") + ", " + nmsNodeCollection.getNodesDownCount() + " " + Utils.getBundleString("down");
      errorString = " - Get configuration failed! See the Fault Log under the \"Mesh\" Menu item for details.";
      statusLabel.setText(s + "     " + nodeStatus);
      statusLabel.setVisible(true);
   }

   /**
    * 
    * Records a failed node and shows the given message as an error status.
    */
   public static void addFailedNode(int ip, String message)
   {
      // Records the ip as a decimal string, and repeated failures for one ip keep a single entry.
      failedNodesHash.put (ip + "", ip + "");
      // Any exception, such as no panel having been constructed yet, is ignored, but the failure
      // stays recorded in the set.
      try {getInstance().setErrorStatus(message);} catch (Exception e){}
   }
   
   /**
    * @see #addFailedNode(int, String)
    */
   public static void removeFailedNode(int ip)
   {
      // Removing an ip that is not present does nothing. The status is redisplayed only when the
      // last failed node is removed.
      failedNodesHash.remove(ip + "");
      if (failedNodesHash.size() == 0)
      {   
         try {getInstance().errorString = "";getInstance().refreshStatus();} catch (Exception e){}
      }
   }

   
   public void modelUpdated()
   {
      String fn = "[GUI] : NmsNetowrkPanel :: modelUpdated() called";
      NmsClientLogManager.getLogger().fine(fn);
      try
      {
         // Only the three inventory tables are refreshed here; the faults and performance panels
         // rely on their own auto-refresh.
         networkPanel.fireTableDataChanged();
         networkCtrlPanel.fireTableDataChanged();
         cisInventoryTablePanel.fireTableDataChanged();
         NmsNode n = InfoManager.getInstance().getSelectedNode();
         // The selected node and controller node are read from InfoManager and written back
         // unchanged.
         InfoManager.getInstance().setSelectedNode(n);
         ControllerNode ctrlNode = InfoManager.getInstance().getSelectedCtrlNode();
         InfoManager.getInstance().setSelectedCtrlNode(ctrlNode);
         
      }
      catch (Exception e) 
      {
         // Failures are printed and not rethrown, so callers continue.
         e.printStackTrace();
      }
   }

   public RenratorMesh getSelectedMeshInGraphPanel()
   {
      // The graph's selected index is looked up as a mesh id.
      int selectedIdx = networkGraphPanel.getSelectedIndex();
      return networkTableModel.getMeshForMeshId(selectedIdx);
   }

   public void setSelectedIndexInGraphPanel(int selectedIndex)
   {
      networkGraphPanel.setSelectedIndex(selectedIndex,true);
   }
   public void setSelectedCtrlIndexInGraphPanel(int selectedIndex)
   {
      // Only stores the controller's unique id in the graph. The controller selection listener
      // also calls setSelectedCtrlIndex to select it.
      networkGraphPanel.setCUniqIdOfController(selectedIndex);    
   }

   public void setSelectedIndexInTables(
                                        int selectedIndex)
   {
      // retry is never set, so the loop body runs once. On any failure the selection is cleared
      // and the tables are refreshed.
      boolean retry = false;
      do
      {
         try
         {
            NmsClientLogManager.getLogger().fine("setSelectedIndexInInventoryTable(" + selectedIndex + ") called in NmsMainPanel");
            // Maps the mesh id to a model row, then the model row to a view row for the sorted
            // table.
            int row = networkTableModel.getRowForMeshId(selectedIndex);
            int index = networkPanel.getViewIndex(row);
            inventoryTable.getSelectionModel().setSelectionInterval(index,index);
         }
         catch (Exception e)
         {
            inventoryTable.clearSelection();
            modelUpdated();
         }
      }
      while (retry);
   }

   public void setSelectedIndexInCtrlTables(
                                        int selectedcUniqueId)
   {
      boolean retry = false;
      do
      {
         try
         {
            NmsClientLogManager.getLogger().fine("setSelectedIndexInCtrlTables(" + selectedcUniqueId + ") called in NmsNetworkPanel");
            // Here index holds the model row and row holds the view row that gets selected.
            int index = networkCtrlTableModel.getRowForNodeCUniqueId(selectedcUniqueId);
            int row = networkCtrlPanel.getViewIndex(index);
            ctrlInventoryTable.getSelectionModel().setSelectionInterval(row,row);
         }
         catch (Exception e)
         {
            ctrlInventoryTable.clearSelection();
            modelUpdated();
         }
      }
      while (retry);
   }

   public void setSelectedIndexInCisTables(
                                            int selectedcUniqueId)
   {
      boolean retry = false;
      do
      {
         try
         {
            NmsClientLogManager.getLogger().fine("setSelectedIndexInCisTables(" + selectedcUniqueId + ") called in NmsNetworkPanel");
            // The CIS unique id is mapped to a model row and then to a view row, as in the
            // controller table.
            int index = cisInventoryTableModel.getRowForNodeCUniqueId(selectedcUniqueId);
            int row = cisInventoryTablePanel.getViewIndex(index);
            cisInventoryTable.getSelectionModel().setSelectionInterval(row,row);
         }
         catch (Exception e)
         {
            cisInventoryTable.clearSelection();
            modelUpdated();
         }
      }
      while (retry);
   }

   public NetworkGraphPanel getNetworkGraphPanel()
   {
      return networkGraphPanel;
   }

   /**
    * Returns the current cached value of NodeCollection
    * 
    * @return NmsNodeCollection the current NodeCollection
    */
   public NmsNodeCollection getNmsNodeCollection()
   {
      return nmsNodeCollection;
   }

   /**
    * notifies everything that a node's name has changed
    */
   public void nodeNameChanged(
                               final NmsNode nmsNode)
   {
      refreshAllViews();
   }

   public void nodeReportedUp(
                              final NmsNode n)
   {
      networkGraphPanel.repaint();
   }

   public void refreshFaults()
   {
      networkGraphPanel.repaint();
      repaint();
   }

   public void refreshAllViews()
   {
      modelUpdated();
      // Passing an empty message still rebuilds the node counts and the error suffix.
      setStatus("");
      networkGraphPanel.repaint();
      repaint();
   }

   public void setMeshwideConfigEnabled(
                                        boolean b)
   {
      networkGraphPanel.setMeshwideConfigEnabled(b);
   }

   /**
    * Any exception from enabling mesh-wide configuration is ignored.
    */
   public void topologyDiscoveryComplete()
   {
      try
      {
         setMeshwideConfigEnabled(true);
      }
      catch (Exception e)
      {
      }
   }

   public void refreshNetworkViewTab()
   {
      // Does nothing until the graph panel has been built.
      if (networkGraphPanel != null)
      {
         networkGraphPanel.newMeshAdded(null);
         modelUpdated();
      }
   }
}
