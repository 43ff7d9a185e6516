/*
 * Builds a Swing panel with two sortable, auto-refreshing tables for one CIS node, one of static
 * nodes and one of mobile nodes, under a search field that filters both. The constructor takes the
 * CIS node from either the mesh view or the mobility view, based on the given toolbar, and fetches
 * that node's info collection from the server. It then builds the tables. refreshAllViews
 * re-fetches the collection into a field, and modelUpdated hands that field to both table models,
 * so a fetch must come before modelUpdated for new data to appear. Selection and mouse listeners
 * on the mobile table turn a view row into a model row and pass the matching CisNodeInfo to a
 * shared popup menu.
 */
package com.renrator.nms.client.view.imagemap;

import com.renrator.nms.cis.model.CisNode;
import com.renrator.nms.cis.store.CisNodeInfoCollection;
import com.renrator.nms.cis.tlv.data.CisNodeInfo;
import com.renrator.nms.client.FtRemoteInstance;
import com.renrator.nms.client.util.NmsClientLogManager;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.IModelUpdate;
import com.renrator.nms.client.view.mobility.FmcMeshView;
import com.renrator.nms.client.view.mobility.FmcMobilityView;
import com.renrator.nms.client.view.mobility.MobilityPopupMenu;
import com.renrator.nms.client.view.mobility.MobilityToolBar;
import com.renrator.nms.ctrl.client.model.MobilityViewMobilityListTableModel;
import com.renrator.nms.ctrl.client.model.MobilityViewStaticListTableModel;
import com.renrator.nms.gui.RenratorTabbedPane;
import com.renrator.nms.gui.NmsLookandFeel;
import com.renrator.nms.mob.view.MobilityViewConfig;
import com.renrator.nms.model.NmsNodeCollection;
import com.renrator.nms.model.PersistenceManager;
import com.renrator.nms.tableutil.RenratorJTablePanel;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.Disposable;
import com.renrator.nms.util.RenratorUtil;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ResourceBundle;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.UIManager;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Tabular mobility view with a search field and tabs listing the static and
 * mobile nodes of the selected CIS node.
 */
public class MobilityTabularMainPanel extends JPanel implements IModelUpdate, Disposable{
    private JProgressBar progressBar = new JProgressBar();
    private JTabbedPane nmsTabbedPane;    

    private MobilityPopupMenu mPopupMenu;
    /**
     * Static Table
     */
    private RenratorJTablePanel    staticTablePanel;
    private MobilityViewStaticListTableModel  staticTableModel;
    private JTable              staticTable;
    /**Mobile Table**/
    private RenratorJTablePanel    mobileTablePanel;
    private MobilityViewMobilityListTableModel  mobileTableModel;
    private JTable              mobileTable;
    /**
     *  status label
     */
    public JLabel statusLabel; 
    
    private JPanel topPanel;
    private JLabel jLabel1;
    private JTextField SearchExpressionTextField;
    /**
     * Graph
     */
    private NmsGraphPanel   nmsGraphPanel;
    /**
     * Nms Node Collection
     */
    private NmsNodeCollection nmsNodeCollection; 
    
    private Font plainFont;
    private Font boldFont;
    
    /**
     * Set by every constructor call, so getInstance returns the most recently built panel, or null
     * before any has been built.
     */
    private static MobilityTabularMainPanel instance = null;
    
    /**
     * These two flags change only through their setters; no method in this class reads them.
     */
    private boolean haveRwLock = false;
    
    private boolean requestAllowed = true;
    
    private Timer writeLockTimer;
    
    private MobilityAggregativeGraphPanel mobilityAgrGraphPanel;
    
    private MobilityViewConfig mobilityViewConfig;
    
    private int graphId;
    
    private MobilityToolBar mobilityToolBar;
    
    private CisNode cisNode;
    
    private CisNodeInfoCollection cisNodeInfoCollection;
    
    /**
     * Order matters: cisNode must be set before the collection is fetched and before
     * initComponents, because both table models are built from it. The toolbar argument is read
     * only for isMeshView; the field gets a new toolbar built with false. If the fetch throws, the
     * error is logged and cisNodeInfoCollection stays null until updateDataCollections succeeds.
     */
    public MobilityTabularMainPanel(MobilityViewConfig initialConfig,int graphId,MobilityToolBar mobilityToolBar) {
        instance = this;
        this.requestAllowed = true;
        this.mobilityViewConfig = initialConfig;
        this.graphId = graphId;
        this.mobilityToolBar = new MobilityToolBar(false);
        if(mobilityToolBar.isMeshView())
           this.cisNode = FmcMeshView.getInstance().getSelectedCisNode();
        else
           this.cisNode = FmcMobilityView.getInstance().getSelectedCisNode();
        
        statusLabel = new JLabel();
        try {
            cisNodeInfoCollection = FtRemoteInstance.getRemoteCisNodeInfoCollection(cisNode.getCisId());
        } catch (Exception e) {
            Debug.error(e);
        }
        // English locales get Helvetica through getEnglishFont; other locales get the platform
        // font from getFont. Both use plain and bold styles at size 12.
        if (RenratorUtil.isEnglish()) {
            this.plainFont = RenratorUtil.getEnglishFont("Helvetica", Font.PLAIN, 12);
            this.boldFont = RenratorUtil.getEnglishFont("Helvetica", Font.BOLD, 12);
        } else {
            this.plainFont = RenratorUtil.getFont(Font.PLAIN, 12);
            this.boldFont = RenratorUtil.getFont(Font.BOLD, 12);
        }
        initComponents();
        staticTablePanel.setFilter(SearchExpressionTextField);       
    }
    public static MobilityTabularMainPanel getInstance() {
        return instance;
    }    
    /**
     *  Builds the search bar and the tabbed table pane.
     */
    public void initComponents() {
        // UIManager defaults are global and are read when a component installs its UI. This key
        // therefore has to be set before the tabbed pane below is created to colour its selected
        // tab.
        UIManager.put(ResourceBundle.getBundle("com/renrator/nms/client/NmsClientResources").getString("TabbedPane.selected"), NmsLookandFeel.SELECTED_TAB_COLOR);
        setLayout(new BorderLayout());
        topPanel = new JPanel();
        topPanel.setPreferredSize(new Dimension(250,25));
        topPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
        jLabel1 = new JLabel();
        jLabel1.setPreferredSize(new Dimension(120, 20));
        jLabel1.setText("Search Expression :");       
        add(topPanel, BorderLayout.PAGE_START);
        SearchExpressionTextField = new JTextField();
        SearchExpressionTextField.setPreferredSize(new Dimension(200, 20));
        topPanel.add(jLabel1);
        topPanel.add(SearchExpressionTextField);
            // The pane and the search field must exist before initInventoryComponents, because the
            // table setup adds tabs to this pane and binds each table's filter to that field.
            nmsTabbedPane = new RenratorTabbedPane();
            nmsTabbedPane.setBackground(NmsLookandFeel.BACKGROUND);
            nmsTabbedPane.setForeground(NmsLookandFeel.FOREGROUND);
            nmsTabbedPane.setPreferredSize(new Dimension(800, 220));

            initInventoryComponents();
            int width = mobilityViewConfig.getScreenWidth();
           int  height = mobilityViewConfig.getScreenHeight();

             // The persisted resolution overrides the config's screen size and falls back to the
             // MobilityViewConfig defaults when no property is stored. A stored value that is not
             // numeric makes parseInt throw NumberFormatException. A value of zero or below is
             // replaced by 800 or 600.
             width = Integer.parseInt(PersistenceManager.getInstance().getNmsProperty("mobViewResolutionWidth", MobilityViewConfig.MOB_VIEW_SCREEN_DEF_WIDTH + ""));
             height = Integer.parseInt(PersistenceManager.getInstance().getNmsProperty("mobViewResolutionHeight", MobilityViewConfig.MOB_VIEW_SCREEN_DEF_HEIGHT + ""));
             if (width <=0)
                 width = 800;
             if (height <=0)
                 height = 600;
            
            add(nmsTabbedPane, BorderLayout.CENTER);
            // A Swing component has only one parent slot. Adding topPanel again moves it from the
            // PAGE_START constraint used above to NORTH, so it still appears once.
            add(topPanel, BorderLayout.NORTH);
            
    }

    /**
     * Both models are built from the same cisNode and config. Because the static tab is added
     * first, Static is tab index 0 and Mobile is tab index 1.
     */
    public void initInventoryComponents() {
        staticTableModel =  new  MobilityViewStaticListTableModel(cisNode,mobilityViewConfig);        
        staticTablePanel  = new RenratorJTablePanel(staticTableModel, 4, 30);
        staticTablePanel.setAutoRefresh(true);      
        mobileTableModel =  new  MobilityViewMobilityListTableModel(cisNode,mobilityViewConfig);        
        mobileTablePanel  = new RenratorJTablePanel(mobileTableModel, 4, 30);
        mobileTablePanel.setAutoRefresh(true);       
        initializeStaticTablePanel();
        initializeMobileTablePanel();

    }
    
    public void initializeStaticTablePanel(){
        String title = Utils.getBundleString("Static");
        nmsTabbedPane.addTab(title, staticTablePanel);
        staticTable = staticTablePanel.getTable();
        staticTablePanel.setFilter(SearchExpressionTextField);
        staticTable.setComponentPopupMenu(mPopupMenu); 
        staticTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {                
                ListSelectionModel lsm = (ListSelectionModel) e.getSource();               
                e.getFirstIndex();
                e.getLastIndex();
                boolean isAdjusting = e.getValueIsAdjusting();
                boolean isAutoSelecting = staticTablePanel.isAutoSelecting();
                // Only a settled, user-driven selection is handled. Intermediate drag events and
                // selections the panel makes by itself during auto-refresh are ignored.
                if (!isAdjusting && !isAutoSelecting) {
                    if (lsm.isSelectionEmpty()) {
                        NmsClientLogManager.getLogger().info(" <none>");
                    } else {
                        int minIndex = lsm.getMinSelectionIndex();
                        // The lowest selected view index is mapped to a model index through the
                        // panel's sorter; the handler does nothing further with the mapped value.
                        staticTablePanel.getSorter().modelIndex(minIndex);
                    }
                }
            }
        });   
        staticTable.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                maybeShowPopup(e);
            }

            public void mousePressed(MouseEvent e) {
                maybeShowPopup(e);
            }

            public void mouseReleased(MouseEvent e) {
                maybeShowPopup(e);
            }

            // Runs on click, press and release, so the row under the pointer is selected before
            // any popup that follows.
            private void maybeShowPopup(MouseEvent e) {
                int r = staticTable.rowAtPoint(e.getPoint());           
                staticTable.getSelectionModel().setSelectionInterval(r, r);
                staticTablePanel.getSorter().modelIndex(r);

            }
        });

    }
    /**
     * Sets up the mobile node tab and its right-click popup menu.
     */
    public void initializeMobileTablePanel(){
        // The popup menu is created here if it is still null, and the same instance serves every
        // later selection and mouse event on the mobile table.
        String title = Utils.getBundleString("Mobile");
        nmsTabbedPane.addTab(title, mobileTablePanel);
        mobileTable = mobileTablePanel.getTable();
        mobileTablePanel.setFilter(SearchExpressionTextField);
         if(mPopupMenu == null){
           mPopupMenu = new MobilityPopupMenu(this.mobilityViewConfig,null,true);
        }
        mobileTable.setComponentPopupMenu(mPopupMenu);        
        mobileTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {                
                ListSelectionModel lsm = (ListSelectionModel) e.getSource();
               
                e.getFirstIndex();
                e.getLastIndex();                
                boolean isAdjusting = e.getValueIsAdjusting();
                boolean isAutoSelecting = mobileTablePanel.isAutoSelecting();
                if (!isAdjusting && !isAutoSelecting) {
                    // An empty selection clears the menu's node, so menu actions have no stale
                    // target.
                    if (lsm.isSelectionEmpty()) {
                        NmsClientLogManager.getLogger().info(" <none>");
                        mPopupMenu.selectedNode(null);
                    } else {
                        lsm.getMinSelectionIndex();               
                        // A row goes through two mappings: JTable's own sort conversion from view
                        // to model, and then the panel sorter's modelIndex. The result indexes the
                        // model's node info rows.
                        int selectedIndex = mobileTablePanel.getTable().getSelectedRow();
                        int selectedRow = mobileTablePanel.getTable().convertRowIndexToModel(selectedIndex); 
                        if ((selectedIndex != -1)) {
                            int selected = mobileTablePanel.getSorter().modelIndex(selectedRow);
                            CisNodeInfo nodeInfo = mobileTableModel.getNodeInfoForRow(selected);
                            mPopupMenu.selectedNode(cisNode,nodeInfo);
                        }
                    }
                }
            }
        });

        mobileTable.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {               
                maybeShowPopup(e);
            }

            public void mousePressed(MouseEvent e) {                
                maybeShowPopup(e);
            }

            public void mouseReleased(MouseEvent e) {
                maybeShowPopup(e);
            }

            // Only the mobile table shows the menu itself. The menu is loaded with the node under
            // the pointer and its fields are refreshed before showing. Java marks the popup
            // trigger on press on some platforms and on release on others, which is why all three
            // mouse handlers call this and the menu opens only when isPopupTrigger is true.
            private void maybeShowPopup(MouseEvent e) {
                int r = mobileTable.rowAtPoint(e.getPoint());           
                mobileTable.getSelectionModel().setSelectionInterval(r, r);               
                int selectedIndex = mobileTablePanel.getTable().getSelectedRow();
                int selectedRow = mobileTablePanel.getTable().convertRowIndexToModel(selectedIndex);                 
                if ((selectedIndex != -1)) {
                    int selected = mobileTablePanel.getSorter().modelIndex(selectedRow);
                    CisNodeInfo cisNodeInfo = mobileTableModel.getNodeInfoForRow(selected);                    
                    mobileTable.setComponentPopupMenu(mPopupMenu);  
                    mPopupMenu.selectedNode(cisNode,cisNodeInfo);                    
                    mPopupMenu.updateFields();
                    if (e.isPopupTrigger()) {                       
                        mPopupMenu.show(e.getComponent(), e.getX(), e.getY());
             
            }
        }
              
            }
        });            
        
    }   

  
    /**
     * Can be called from any thread. The value is copied into a final local so the anonymous
     * Runnable can capture it, and invokeLater applies it on the event dispatch thread, where
     * Swing components must be changed.
     */
    public void updateStatus(int i) {
        final int useI = i;
        Runnable doSetProgressBarValue = new Runnable() {
            public void run() {
                progressBar.setValue(useI);
            }
        };
        SwingUtilities.invokeLater(doSetProgressBarValue);
    }
   

    /**
     * Fetches the node info collection of the selected CIS node from the server.
     */
    public void updateDataCollections() {
        // If the remote call throws, the assignment never happens, so the previously fetched
        // collection stays in place.
        try {
            cisNodeInfoCollection = FtRemoteInstance.getRemoteCisNodeInfoCollection(cisNode.getCisId());
        } catch (Exception e) {
            Debug.error(e);
        }
    }  

    /** 
     * Called by the listener if this panel is listening to a model.
     */
    public void modelUpdated() {    
        String fn = "[GUI]: MobilityTabularMainPanel :: modelUpdated() called ";
        // Both models receive the same collection object. Each update is followed by
        // fireTableDataChanged on its panel so the table redraws with the new rows.
        staticTableModel.updateDataCollections(cisNodeInfoCollection);
        staticTablePanel.fireTableDataChanged();
        mobileTableModel.updateDataCollections(cisNodeInfoCollection);
        mobileTablePanel.fireTableDataChanged();
    }

    /**
     * Reloads the data from the server and refreshes all views.
     */
    public void refreshAllViews() {
        // The order is fetch, then push to the models, then repaint. Swapping the first two would
        // show the previous collection.
        updateDataCollections();  
        modelUpdated();   
        repaint();
    }
    
    public boolean haveRwLock(){
        return haveRwLock;
    }
    public void setRwLock(boolean lock){
        haveRwLock = lock;
    }
    public Timer getWriteLockTimer(){
        return writeLockTimer;
    }    
    /**
     * A running timer is stopped before it is replaced so it cannot keep firing. The new timer is
     * stored but not started, and passing null simply drops the old one.
     */
    public void setWriteLockTimer(Timer newTimer){
        if(this.writeLockTimer != null){
            if(this.writeLockTimer.isRunning()){
                this.writeLockTimer.stop();
            }    
        }
        this.writeLockTimer = newTimer;
    }
    public boolean isRequestAllowed() {
        return requestAllowed;
    }

    public void setRequestAllowed(boolean requestAllowed) {
        this.requestAllowed = requestAllowed;
    }
    public MobilityAggregativeGraphPanel getMobilityAgrGraphPanel() {
        return mobilityAgrGraphPanel;
    }

    public void setMobilityAgrGraphPanel(MobilityAggregativeGraphPanel mobilityAgrGraphPanel) {
        this.mobilityAgrGraphPanel = mobilityAgrGraphPanel;
    }

    /**
     * The popup menu is the only resource released here.
     */
    public void dispose() {
        mPopupMenu.dispose();
    }    
}
