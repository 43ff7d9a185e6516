/*
 * Builds a tabbed Swing view of CPE devices with up to four tables (network CPE inventory and
 * performance, standalone CPE inventory and performance), chosen by the client's run mode. The
 * constructor fetches the remote CPE, node, info and conflict collections, then builds the tabs.
 * Each tab pairs a table model with a sortable table panel, a selection listener that pushes the
 * chosen CPE into the Info view and a popup menu, and a mouse listener that opens a single-CPE or
 * group popup. modelUpdated reloads whichever models the mode created. manageCPE sends manage and
 * unmanage requests over RMI and stores each CPE's access level, which the static icon helpers map
 * to images.
 */
package com.renrator.nms.cpe.client.view;

import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.client.util.NmsClientLogManager;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.IModelUpdate;
import com.renrator.nms.client.view.ImageCollectionManager;
import com.renrator.nms.client.view.infodisplay.InfoManager;
import com.renrator.nms.cpe.client.model.CpeInventoryTableModel;
import com.renrator.nms.cpe.client.model.CpePerformanceTableModel;
import com.renrator.nms.cpe.client.model.StandaloneCpeInventoryTableModel;
import com.renrator.nms.cpe.client.model.StandaloneCpePerformanceTableModel;
import com.renrator.nms.cpe.client.util.ConfigCpeExecuteUtil;
import com.renrator.nms.cpe.client.util.CpeAccessCheckList;
import com.renrator.nms.cpe.client.util.CpeRenratorActionListenerCollection;
import com.renrator.nms.cpe.client.util.CpeGuiUtils;
import com.renrator.nms.cpe.client.util.NmsCpeLogManager;
import com.renrator.nms.cpe.config.BasicCpeInfo;
import com.renrator.nms.cpe.config.CpeInfo;
import com.renrator.nms.cpe.config.CpeInfoCollection;
import com.renrator.nms.cpe.model.CpeConflictList;
import com.renrator.nms.cpe.model.CpeNode;
import com.renrator.nms.cpe.model.RenratorCpe;
import com.renrator.nms.cpe.model.RenratorCpeCollection;
import com.renrator.nms.cpe.store.CpeNodeCollection;
import com.renrator.nms.cpe.util.CpeResult;
import com.renrator.nms.gui.RenratorTabbedPane;
import com.renrator.nms.gui.NmsLookandFeel;
import com.renrator.nms.rmi.NmsRmiUtil;
import com.renrator.nms.tableutil.RenratorJTablePanel;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.AbstractCellEditor;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.Timer;
import javax.swing.UIManager;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/*
 * NMS Network cpe panel.
 * Extends RenratorTabbedPane and implements IModelUpdate
 */
public class NmsNetworkCpePanel extends RenratorTabbedPane implements IModelUpdate
{
    /**
     * Log prefixes: DEBUG_PRINT marks trace and status lines and ERROR_PRINT marks failures caught
     * in this class.
     */
    private static String DEBUG_PRINT = "[GUI]::[DEBUG] NmsNetworkCpePanel :";
    private static String ERROR_PRINT = "[GUI]::[ERROR] NmsNetworkCpePanel :";
    
	/**
	 * Set to this in the constructor; refreshNetworkCpeViewTab checks it before reloading the
	 * models.
	 */
	private NmsNetworkCpePanel instance = null;
    
	private JTabbedPane nmsTabbedPane;
	/**
	 * Both fonts are chosen in the constructor from the client language, each at 12 points.
	 */
	private Font plainFont;
	private Font boldFont;
    
	private String errorString = "";
    
    //Cpe Inventory
    private CpeInventoryTableModel cpeInventoryTableModel;
    /**
     * Sortable wrapper around the inventory model. Its sorter turns view rows into model rows in
     * the listeners below, and its table is cached in cpeInventoryJTable.
     */
    private RenratorJTablePanel cpeInventoryJTablePanel;
    private JTable cpeInventoryJTable;
    
    //Cpe Performance
    private CpePerformanceTableModel cpePerformanceTableModel;
    private RenratorJTablePanel cpePerformanceTablePanel;
    private JTable cpePerformanceTable;
        
    //Standalone Cpe Inventory
    private StandaloneCpeInventoryTableModel scpeInventoryTableModel;
    private RenratorJTablePanel scpeInventoryTablePanel;
    private JTable scpeInventoryTable;
    
    //Standalone Cpe Performance
    private StandaloneCpePerformanceTableModel scpePerformanceTableModel;
    private RenratorJTablePanel scpePerformanceTablePanel;
    private JTable scpePerformanceTable;
    
    /**
     * The popup menus are shared. perCpePopupMenu serves both network tables, standaloneCpeMenu
     * both standalone tables, and groupCpePopupMenu any table with more than one row selected.
     * Whichever initializer runs first creates each one.
     */
    private CpePopupMenu perCpePopupMenu;
    private GroupCpePopupMenu groupCpePopupMenu;  
    private SCpePopupMenu standaloneCpeMenu;
    
    /**
     * Remote collections fetched in the constructor. ftCpeCollection holds the per-CPE access
     * levels, and several methods refetch it before use. The node and info collections are looked
     * up by CPE serial.
     */
    private RenratorCpeCollection ftCpeCollection = null;
    private CpeNodeCollection cpeNodeCollection = null;
    private CpeInfoCollection cpeInfoCollection = null;
    /**
     * Static, so it is shared by every instance; getCpeStatusImageIcon refetches it on each call.
     */
    private static CpeConflictList cpeConflictList = null;
    
    /**
     * Supplied through setWriteLockTimer. The panel only stores it, and stops a running timer when
     * it is replaced.
     */
    private Timer writeLockTimer;
      
    /**
     * Order of work: remote collections first, then fonts by language, then the tabs.
     */
    public NmsNetworkCpePanel()
    {        
        instance = this;
        
        try 
        {
            // If a fetch throws, only the message is logged. Fields assigned before the throw keep
            // their values and the rest stay null.
            ftCpeCollection = RenratorNMS.getRemoteFtCpeCollection();
            cpeNodeCollection = RenratorNMS.getRemoteCpeNodeCollection();
            cpeInfoCollection = RenratorNMS.getRemoteCpeInfoCollection();
            cpeConflictList = RenratorNMS.getRemoteCpeConflictInstance();
        } 
        catch (Exception e) 
        {
            Debug.print(ERROR_PRINT + e.getMessage());
        }
        
        if(RenratorUtil.isEnglish())
        {
            // English uses Helvetica through getEnglishFont; other languages take
            // RenratorUtil.getFont with the same style and size.
            plainFont = RenratorUtil.getEnglishFont("Helvetica", Font.PLAIN, 12);
            boldFont = RenratorUtil.getEnglishFont("Helvetica", Font.BOLD, 12);
        }
        else
        {
            plainFont = RenratorUtil.getFont(Font.PLAIN, 12);
            boldFont = RenratorUtil.getFont(Font.BOLD, 12);
        }
        
        initComponents();
    }
    
    /**
     * Applies the tab colours and adds tabs by run mode. Standalone-CPE mode gets only the two
     * standalone tabs. Hotview Lite outside that mode gets only the two network tabs. Any other
     * mode gets all four, network tabs first. Models for tabs that are not built stay null, which
     * is why modelUpdated repeats the same two conditions.
     */
    private void initComponents()
    {
        //Sets the selected tab's color in the tabbedPane
    	UIManager.put(ResourceBundle.getBundle("com/renrator/nms/client/NmsClientResources").
                getString("TabbedPane.selected"), NmsLookandFeel.SELECTED_TAB_COLOR);
    	setBackground(NmsLookandFeel.BACKGROUND);
    	setForeground(NmsLookandFeel.FOREGROUND);
    	
    	if(!RenratorUtil.isModeStandAloneCpe())
    	{    		
	        // Inventory is built before performance in both branches, so groupCpePopupMenu, which
	        // only the inventory initializers create, exists when the performance mouse listeners
	        // use it.
	        initializeCpeInventoryPanel();
	        initializeCpePerformancePanel();	        
    	}
    	if(!RenratorUtil.isModeHotviewLite() || RenratorUtil.isModeStandAloneCpe())
    	{
	        initializeStandaloneCpeInventoryPanel();
	        initializeStandaloneCpePerformancePanel();
    	}
    }
    
    /**
     * Walks every CPE in ftCpeCollection and requests the matching lock. A standalone CPE that has
     * both node and info records gets a per-serial lock. A network CPE whose system config has the
     * auto-or-pre-config flag equal to 1 gets a node lock. A CPE with no node record gets no lock
     * request.
     */
    public void refreshCpeCollection()
    {
    	// The loop holds the collection's add-element lock, so code that adds under the same lock
    	// cannot change the values during iteration.
    	Object lockObject = ftCpeCollection.getAddElementLock();
    	synchronized(lockObject)
    	{    		
	        for(RenratorCpe ftcpe : ftCpeCollection.values())
	        {
	            int cpeSerial = ftcpe.getCpeSerial();
	            CpeNode cpeNode = cpeNodeCollection.getCpeNode(cpeSerial);
	            CpeInfo cpeInfo = cpeInfoCollection.getCpeInfo(cpeSerial);
	            
	            if(cpeInfo != null && cpeNode != null && CpeInventoryTableModel.isStandaloneCpe(cpeNode))
	            {
	                CpeRenratorActionListenerCollection.acquireLockForCpe(cpeSerial, null);
	            }
	            
	            // Exclusive with the branch above, since one branch tests isStandaloneCpe and this
	            // one tests its negation.
	            if(cpeNode != null && !CpeInventoryTableModel.isStandaloneCpe(cpeNode))
	            {	            
	                if((cpeNode.getCpeSysConfig() != null) && (cpeNode.getCpeSysConfig().getCpeCommonParam().getAutoOrPreConfig() == 1))
	                {
	                	CpeRenratorActionListenerCollection.acquireLockForCpeNode(cpeNode, null, false);
	                }
	            }
	        }
    	}
    }
    
    /**
     * Refetches the remote collection, replacing the field, and scans its values one by one for a
     * matching serial. Returns null when none matches. manageCPE instead looks entries up by the
     * serial's string form as key.
     */
    public RenratorCpe getRenratorCpe(int cpeSerial)
    {
    	ftCpeCollection = RenratorNMS.getRemoteFtCpeCollection();
    	for(RenratorCpe ftCpe : ftCpeCollection.values())
    	{
    		if(ftCpe.getCpeSerial() == cpeSerial)
    		{
    			return ftCpe;
    		}
    	}
    	return null;
    }
    
    /**
     * Builds the network CPE inventory tab: model, auto-refreshing table panel, a button-style
     * Sync_Status column, the shared popup menus, then a selection listener and a mouse listener.
     */
    private void initializeCpeInventoryPanel()
    {
        cpeInventoryTableModel = new CpeInventoryTableModel();
        cpeInventoryJTablePanel = new RenratorJTablePanel(cpeInventoryTableModel);
        cpeInventoryJTablePanel.setAutoRefresh(true);
        addTab(CpeGuiUtils.getBundleString("CPE_Inventory"), cpeInventoryJTablePanel);
        cpeInventoryJTable = cpeInventoryJTablePanel.getTable();
        
        // The column is found by its localized header text, and JTable.getColumn throws
        // IllegalArgumentException if no header matches. The editor built with actionRequired true
        // makes conflict cells clickable, and ButtonRenderer draws them.
        TableColumn syncColumn = cpeInventoryJTable.getColumn(CpeGuiUtils.getBundleString("Sync_Status"));
        syncColumn.setCellEditor(new TableImageEditor(true));
        syncColumn.setCellRenderer(new ButtonRenderer());
 
        if (perCpePopupMenu == null) 
        {
        	perCpePopupMenu = new CpePopupMenu(-2,this);
        }
        
        if(groupCpePopupMenu == null)
        {
        	groupCpePopupMenu = new GroupCpePopupMenu(this);
        }
        
        // Ignores events while the user is still dragging and while the panel selects rows itself.
        // Only a finished user selection updates the Info view and the popup menu.
        cpeInventoryJTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() 
        {

            public void valueChanged(ListSelectionEvent e) {

                ListSelectionModel lsm = (ListSelectionModel)e.getSource();
                int firstIndex = e.getFirstIndex();
                int lastIndex = e.getLastIndex();
                boolean isAdjusting = e.getValueIsAdjusting();                
                boolean isAutoSelecting = cpeInventoryJTablePanel.isAutoSelecting();
                
                if (isAdjusting || isAutoSelecting)
                {
                    // Selection is still adjusting or was made by auto-selection
                    return;
                }
                
                if (lsm.isSelectionEmpty())
                {
                    // Nothing selected
                } 
                else 
                {
                    // With several rows selected, only the lowest view row is used. viewIndex
                    // holds the model row that the sorter returns for it.
                    int minIndex = lsm.getMinSelectionIndex();
                    int viewIndex =  cpeInventoryJTablePanel.getSorter().modelIndex(minIndex);                       

                    // Example: if sorting shows model row 5 at view row 0 and view row 0 is
                    // selected, the serial and the node both come from model row 5.
                    int cpeSerialNumber = cpeInventoryTableModel.getCpeSerialNoAtRow(viewIndex);
                    CpeNode cpeNode  = cpeInventoryTableModel.getCpeNodeForSerialNumber(cpeSerialNumber);
                    
                    // Propagate the selection to the Info View
                    InfoManager.getInstance().setSelectedCpeNode(cpeNode, cpeSerialNumber);
                    // CpePopupMenu receives the node, a null second argument and the serial.
                    perCpePopupMenu.setSelectedNode(cpeNode, null, cpeSerialNumber);
                }
            }
        });
        
        // All three mouse callbacks call maybeShowPopup because Swing reports the popup trigger on
        // press on some platforms and on release on others. Each call also updates the selected
        // CPE in the Info view and the menu, even for a plain click.
        cpeInventoryJTable.addMouseListener(new MouseAdapter()   
		{
	        public void mouseClicked(MouseEvent e)   { maybeShowPopup(e); }
	        public void mousePressed(MouseEvent e)   { maybeShowPopup(e); }
	        public void mouseReleased(MouseEvent e)  { maybeShowPopup(e); }
	        
	        private void maybeShowPopup(MouseEvent e) 
	        {
				int r = cpeInventoryJTable.rowAtPoint(e.getPoint());
				// rowAtPoint gives a view row, so it goes through the sorter before the model is
				// read.
				int row = cpeInventoryJTablePanel.getSorter().modelIndex(r);
				int cpeSerialNumber = cpeInventoryTableModel.getCpeSerialNoAtRow(row);
				// Only a positive serial is acted on; any other value leaves the menus and the
				// Info view unchanged.
				if(cpeSerialNumber > 0)
				{
					CpeNode cpeNode  = cpeInventoryTableModel.getCpeNodeForSerialNumber(cpeSerialNumber);
					InfoManager.getInstance().setSelectedCpeNode(cpeNode, cpeSerialNumber);
					perCpePopupMenu.updateFields();
					perCpePopupMenu.setSelectedNode(cpeNode, null, cpeSerialNumber);					
					
					if (e.isPopupTrigger()) 
					{
						int[] selectedRows = cpeInventoryJTable.getSelectedRows();
						// With more than one row selected, the group menu gets the node of every
						// selected row, in ascending view order, each converted through the
						// sorter. Otherwise the per-CPE menu opens. The clicked row is not added
						// to the selection here.
						if(selectedRows.length > 1)
						{
				        	ArrayList<CpeNode> groupCpes = new ArrayList<CpeNode>();
				        	for(int selectedRow : selectedRows)
				        	{
				        		int modelRow = cpeInventoryJTablePanel.getSorter().modelIndex(selectedRow);
				        		int currentSerialNumber = cpeInventoryTableModel.getCpeSerialNoAtRow(modelRow);
								CpeNode currentCpe = cpeInventoryTableModel.getCpeNodeForSerialNumber(currentSerialNumber);
								groupCpes.add(currentCpe);
				        	}
				        	groupCpePopupMenu.setGroupCpes(groupCpes);
				        	groupCpePopupMenu.show(e.getComponent(), e.getX(), e.getY());
						}
						else
						{
							perCpePopupMenu.show(e.getComponent(), e.getX(), e.getY());
						}
					}
				}
		    }
	   }); 
        
    }
    
    /**
     * Same structure as the inventory tab but without the Sync_Status column. It reuses
     * perCpePopupMenu and the groupCpePopupMenu built by the inventory initializer, which
     * initComponents calls first.
     */
    private void initializeCpePerformancePanel()
    {
        cpePerformanceTableModel = new CpePerformanceTableModel();
        cpePerformanceTablePanel = new RenratorJTablePanel(cpePerformanceTableModel);
        cpePerformanceTablePanel.setAutoRefresh(true);
        addTab(CpeGuiUtils.getBundleString("CPE_Performance"), cpePerformanceTablePanel);
        cpePerformanceTable = cpePerformanceTablePanel.getTable();
        
        if (perCpePopupMenu == null) 
        {
        	perCpePopupMenu = new CpePopupMenu(-2,this);
        }
        
        // Same filtering and view-to-model mapping as the inventory listener, feeding the same
        // Info view and per-CPE menu.
        cpePerformanceTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() 
        {

            public void valueChanged(ListSelectionEvent e) {

                ListSelectionModel lsm = (ListSelectionModel)e.getSource();
                int firstIndex = e.getFirstIndex();
                int lastIndex = e.getLastIndex();
                boolean isAdjusting = e.getValueIsAdjusting();                
                boolean isAutoSelecting = cpePerformanceTablePanel.isAutoSelecting();
                
                if (isAdjusting || isAutoSelecting)
                {
                    // Selection is still adjusting or was made by auto-selection
                    return;
                }
                
                if (lsm.isSelectionEmpty())
                {
                    // Nothing selected
                } 
                else 
                {
                    int minIndex = lsm.getMinSelectionIndex();
                    int viewIndex =  cpePerformanceTablePanel.getSorter().modelIndex(minIndex);                    

                    int cpeSerialNumber = cpePerformanceTableModel.getCpeSerialNoAtRow(viewIndex);
                    CpeNode cpeNode  = cpePerformanceTableModel.getCpeNodeForSerialNumber(cpeSerialNumber);
                    
                    InfoManager.getInstance().setSelectedCpeNode(cpeNode, cpeSerialNumber);
                    perCpePopupMenu.setSelectedNode(cpeNode, null, cpeSerialNumber);
                }                
            }
        });
        
        cpePerformanceTable.addMouseListener(new MouseAdapter()   
		{
	        public void mouseClicked(MouseEvent e)   { maybeShowPopup(e); }
	        public void mousePressed(MouseEvent e)   { maybeShowPopup(e); }
	        public void mouseReleased(MouseEvent e)  { maybeShowPopup(e); }
	        
	        private void maybeShowPopup(MouseEvent e) 
	        {
				int r = cpePerformanceTable.rowAtPoint(e.getPoint());
				int row = cpePerformanceTablePanel.getSorter().modelIndex(r);
				// Unlike the inventory tables, the clicked row becomes the only selection before
				// anything else, and this also fires the table's selection listener.
				cpePerformanceTable.getSelectionModel().setSelectionInterval(r, r);
				int cpeSerialNumber = cpePerformanceTableModel.getCpeSerialNoAtRow(row);
				if(cpeSerialNumber > 0)
				{
					CpeNode cpeNode  = cpePerformanceTableModel.getCpeNodeForSerialNumber(cpeSerialNumber);
					InfoManager.getInstance().setSelectedCpeNode(cpeNode, cpeSerialNumber);
					perCpePopupMenu.updateFields();
					perCpePopupMenu.setSelectedNode(cpeNode, null, cpeSerialNumber);
					
					if (e.isPopupTrigger()) 
					{
						// Read after the selection was reset to the clicked row above.
						int[] selectedRows = cpePerformanceTable.getSelectedRows();
						if(selectedRows.length > 1)
						{
				        	ArrayList<CpeNode> groupCpes = new ArrayList<CpeNode>();
				        	for(int selectedRow : selectedRows)
				        	{
				        		int modelRow = cpePerformanceTablePanel.getSorter().modelIndex(selectedRow);
				        		int currentSerialNumber = cpePerformanceTableModel.getCpeSerialNoAtRow(modelRow);
								CpeNode currentCpe = cpePerformanceTableModel.getCpeNodeForSerialNumber(currentSerialNumber);
								groupCpes.add(currentCpe);
				        	}
				        	groupCpePopupMenu.setGroupCpes(groupCpes);
				        	groupCpePopupMenu.show(e.getComponent(), e.getX(), e.getY());
						}
						else
						{
							perCpePopupMenu.show(e.getComponent(), e.getX(), e.getY());
						}
					}
				}
		    }
	   });
        
    }
    
    /**
     * Builds the standalone CPE inventory tab. Its menu gets the node, a CpeInfo from the model's
     * static lookup and null as the third argument, while CpePopupMenu gets null info and the
     * serial.
     */
    private void initializeStandaloneCpeInventoryPanel()
    {
        scpeInventoryTableModel = new StandaloneCpeInventoryTableModel();
        scpeInventoryTablePanel = new RenratorJTablePanel(scpeInventoryTableModel);
        scpeInventoryTablePanel.setAutoRefresh(true);
        addTab(CpeGuiUtils.getBundleString("Standalone_CPE_Inventory"), scpeInventoryTablePanel);
        scpeInventoryTable = scpeInventoryTablePanel.getTable();
        
        if(standaloneCpeMenu == null)
        {
        	standaloneCpeMenu = new SCpePopupMenu(-2, this);
        }
        
        // Created here as well because in standalone-CPE mode the network inventory initializer
        // does not run.
        if(groupCpePopupMenu == null)
        {
        	groupCpePopupMenu = new GroupCpePopupMenu(this);
        }
                
        scpeInventoryTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() 
        {

            public void valueChanged(ListSelectionEvent e) {

                ListSelectionModel lsm = (ListSelectionModel)e.getSource();
                int firstIndex = e.getFirstIndex();
                int lastIndex = e.getLastIndex();
                boolean isAdjusting = e.getValueIsAdjusting();                
                boolean isAutoSelecting = scpeInventoryTablePanel.isAutoSelecting();
                
                if (isAdjusting || isAutoSelecting)
                {
                    // Selection is still adjusting or was made by auto-selection
                    return;
                }
                
                if (lsm.isSelectionEmpty())
                {
                    // Nothing selected
                } 
                else 
                {
                    int minIndex = lsm.getMinSelectionIndex();
                    // viewIndex holds the sorter's model row, as in the network listeners.
                    int viewIndex =  scpeInventoryTablePanel.getSorter().modelIndex(minIndex);                       

                    int cpeSerialNumber = scpeInventoryTableModel.getCpeSerialNoAtRow(viewIndex);
                    CpeNode cpeNode  = scpeInventoryTableModel.getCpeNodeForSerialNumber(cpeSerialNumber);
                    // The info lookup is a static method of StandaloneCpeInventoryTableModel, not
                    // a call on this instance.
                    CpeInfo cpeInfo = StandaloneCpeInventoryTableModel.getCpeInfoForSerialNumber(cpeSerialNumber);
                    // Propagate the selection to the Info View
                    InfoManager.getInstance().setSelectedCpeNode(cpeNode, cpeSerialNumber);
                    standaloneCpeMenu.setSelectedNode(cpeNode, cpeInfo, null);
                }
            }
        });
        
        scpeInventoryTable.addMouseListener(new MouseAdapter()   
		{
	        public void mouseClicked(MouseEvent e)   { maybeShowPopup(e); }
	        public void mousePressed(MouseEvent e)   { maybeShowPopup(e); }
	        public void mouseReleased(MouseEvent e)  { maybeShowPopup(e); }
	        
	        private void maybeShowPopup(MouseEvent e) 
	        {
				int r = scpeInventoryTable.rowAtPoint(e.getPoint());
				int row = scpeInventoryTablePanel.getSorter().modelIndex(r);
				int cpeSerialNumber = scpeInventoryTableModel.getCpeSerialNoAtRow(row);
				if(cpeSerialNumber > 0)
				{
					CpeNode cpeNode  = scpeInventoryTableModel.getCpeNodeForSerialNumber(cpeSerialNumber);
					CpeInfo cpeInfo = StandaloneCpeInventoryTableModel.getCpeInfoForSerialNumber(cpeSerialNumber);
					InfoManager.getInstance().setSelectedCpeNode(cpeNode, cpeSerialNumber);
					standaloneCpeMenu.updateFields();					
					standaloneCpeMenu.setSelectedNode(cpeNode, cpeInfo, null);					
					
					if (e.isPopupTrigger()) 
					{
						int[] selectedRows = scpeInventoryTable.getSelectedRows();
						if(selectedRows.length > 1)
						{
				        	ArrayList<CpeNode> groupCpes = new ArrayList<CpeNode>();
				        	for(int selectedRow : selectedRows)
				        	{
				        		int modelRow = scpeInventoryTablePanel.getSorter().modelIndex(selectedRow);
				        		int currentSerialNumber = scpeInventoryTableModel.getCpeSerialNoAtRow(modelRow);
								CpeNode currentCpe = scpeInventoryTableModel.getCpeNodeForSerialNumber(currentSerialNumber);
								groupCpes.add(currentCpe);
				        	}
				        	groupCpePopupMenu.setGroupCpes(groupCpes);
				        	groupCpePopupMenu.show(e.getComponent(), e.getX(), e.getY());
						}
						else
						{
							// A single selected row opens the standalone menu instead of the
							// network per-CPE menu.
							standaloneCpeMenu.show(e.getComponent(), e.getX(), e.getY());
						}						
					}
				}	
		    }
	   });        
    }
    
    /**
     * Builds the standalone CPE performance tab. It relies on groupCpePopupMenu and
     * standaloneCpeMenu from initializeStandaloneCpeInventoryPanel, which initComponents always
     * runs just before it.
     */
    private void initializeStandaloneCpePerformancePanel()
    {
        scpePerformanceTableModel = new StandaloneCpePerformanceTableModel();
        scpePerformanceTablePanel = new RenratorJTablePanel(scpePerformanceTableModel);
        scpePerformanceTablePanel.setAutoRefresh(true);
        addTab(CpeGuiUtils.getBundleString("Standalone_CPE_Performance"), scpePerformanceTablePanel);
        scpePerformanceTable = scpePerformanceTablePanel.getTable();
        
        if(standaloneCpeMenu == null)
        {
        	standaloneCpeMenu = new SCpePopupMenu(-2, this);
        }
        
        scpePerformanceTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() 
        {

            public void valueChanged(ListSelectionEvent e) {

                ListSelectionModel lsm = (ListSelectionModel)e.getSource();
                int firstIndex = e.getFirstIndex();
                int lastIndex = e.getLastIndex();
                boolean isAdjusting = e.getValueIsAdjusting();                
                boolean isAutoSelecting = scpePerformanceTablePanel.isAutoSelecting();
                
                if (isAdjusting || isAutoSelecting)
                {
                    // Selection is still adjusting or was made by auto-selection
                    return;
                }
                
                if (lsm.isSelectionEmpty())
                {
                    // Nothing selected
                } 
                else 
                {
                    int minIndex = lsm.getMinSelectionIndex();
                    int viewIndex =  scpePerformanceTablePanel.getSorter().modelIndex(minIndex);                    

                    int cpeSerialNumber = scpePerformanceTableModel.getCpeSerialNoAtRow(viewIndex);
                    CpeNode cpeNode  = scpePerformanceTableModel.getCpeNodeForSerialNumber(cpeSerialNumber);
                    CpeInfo cpeInfo = scpePerformanceTableModel.getCpeInfoForSerialNumber(cpeSerialNumber);
                    
                    // This listener updates only the standalone menu and leaves the Info view
                    // selection as it was; the mouse path below does the same.
                    standaloneCpeMenu.setSelectedNode(cpeNode, cpeInfo, null);
                }                
            }
        });
        
        scpePerformanceTable.addMouseListener(new MouseAdapter()   
		{
	        public void mouseClicked(MouseEvent e)   { maybeShowPopup(e); }
	        public void mousePressed(MouseEvent e)   { maybeShowPopup(e); }
	        public void mouseReleased(MouseEvent e)  { maybeShowPopup(e); }
	        
	        private void maybeShowPopup(MouseEvent e) 
	        {
				int r = scpePerformanceTable.rowAtPoint(e.getPoint());
				int row = scpePerformanceTablePanel.getSorter().modelIndex(r);
				// As in the network performance table, the clicked row becomes the sole selection
				// before the model is read.
				scpePerformanceTable.getSelectionModel().setSelectionInterval(r, r);
				int cpeSerialNumber = scpePerformanceTableModel.getCpeSerialNoAtRow(row);
				if(cpeSerialNumber > 0)
				{
					CpeNode cpeNode  = scpePerformanceTableModel.getCpeNodeForSerialNumber(cpeSerialNumber);
					CpeInfo cpeInfo = scpePerformanceTableModel.getCpeInfoForSerialNumber(cpeSerialNumber);
					standaloneCpeMenu.updateFields();
					standaloneCpeMenu.setSelectedNode(cpeNode, cpeInfo, null);
					
					if (e.isPopupTrigger()) 
					{
						int[] selectedRows = scpePerformanceTable.getSelectedRows();
						if(selectedRows.length > 1)
						{
				        	ArrayList<CpeNode> groupCpes = new ArrayList<CpeNode>();
				        	for(int selectedRow : selectedRows)
				        	{
				        		int modelRow = scpePerformanceTablePanel.getSorter().modelIndex(selectedRow);
				        		int currentSerialNumber = scpePerformanceTableModel.getCpeSerialNoAtRow(modelRow);
								CpeNode currentCpe = scpePerformanceTableModel.getCpeNodeForSerialNumber(currentSerialNumber);
								groupCpes.add(currentCpe);
				        	}
				        	groupCpePopupMenu.setGroupCpes(groupCpes);
				        	groupCpePopupMenu.show(e.getComponent(), e.getX(), e.getY());
						}
						else
						{
							standaloneCpeMenu.show(e.getComponent(), e.getX(), e.getY());
						}					
					}
				}
		    }
	   });
    }
            
    /**
     * instance is assigned in the constructor, so after construction this always forwards to
     * modelUpdated.
     */
    public void refreshNetworkCpeViewTab()
    {           
        if (instance != null)
        {            
            modelUpdated();
        }
    }
        
    /**
     * Reloads each model that initComponents created, using the same mode tests, and fires a
     * data-changed event on its panel so the table redraws. Calling this with a different mode
     * result than at construction would reach a null model.
     */
    public void modelUpdated()
    {
    	if(!RenratorUtil.isModeStandAloneCpe())
    	{   
	        cpeInventoryTableModel.updateCollection();
	        cpeInventoryJTablePanel.fireTableDataChanged();
	        
	        // Each model has its own reload method: the inventory models use updateCollection,
	        // network performance uses updatePerformanceCollection and standalone performance uses
	        // updateCpeCollection.
	        cpePerformanceTableModel.updatePerformanceCollection();
	        cpePerformanceTablePanel.fireTableDataChanged();
    	}
    	if(!RenratorUtil.isModeHotviewLite() || RenratorUtil.isModeStandAloneCpe())
    	{
	        scpeInventoryTableModel.updateCollection();
	        scpeInventoryTablePanel.fireTableDataChanged();
	        
	        scpePerformanceTableModel.updateCpeCollection();
	        scpePerformanceTablePanel.fireTableDataChanged();
    	}
        
        CpeNode n = InfoManager.getInstance().getSelectedCpeNode();
        // After the reload, the Info view's current node is passed back to it with serial -1.
        InfoManager.getInstance().setSelectedCpeNode(n, -1);
    }
    
    /**
     * Reloads first and repaints after, so the repaint draws the refreshed data.
     */
    public void refreshAllViews()
    {
        this.modelUpdated();
        this.repaint();
    }
    
    /**
     * Like refreshCpeCollection, but on a freshly fetched ftCpeCollection and without holding its
     * add lock. A CPE is considered only when it has an info record. It gets a per-serial lock
     * when its node record is missing or standalone, and a node lock when it is a network CPE
     * whose auto-or-pre-config flag is 1.
     */
    public void checkAccessOnCpeCollection()
    {
        ftCpeCollection = RenratorNMS.getRemoteFtCpeCollection();
        for(RenratorCpe ftcpe : ftCpeCollection.values())
        {
            int cpeSerial = ftcpe.getCpeSerial();
            CpeInfo cpeInfo = cpeInfoCollection.getCpeInfo(cpeSerial);
            
            if(cpeInfo != null)
            {
                // The node is looked up by the serial stored in the info record.
                CpeNode cpeNode = cpeNodeCollection.getCpeNode(cpeInfo.getCpeSerial());
                if(cpeNode == null || CpeInventoryTableModel.isStandaloneCpe(cpeNode))
                {                    
                    CpeRenratorActionListenerCollection.acquireLockForCpe(cpeSerial, null);
                }
                
                if(cpeNode != null && !CpeInventoryTableModel.isStandaloneCpe(cpeNode))
                {
                	if((cpeNode.getCpeSysConfig() != null) && (cpeNode.getCpeSysConfig().getCpeCommonParam().getAutoOrPreConfig() == 1))
	                {
	                	CpeRenratorActionListenerCollection.acquireLockForCpeNode(cpeNode, null, false);
	                }	            
                }
            }
        }
    }
    
    /**
     * Selects the row for one serial in all four tables. Each model gives the model row, its panel
     * converts that to a view row, and that row becomes the table's single selection.
     */
    public void setSelectedIndexInCpeTables(int serialNumber)
    {
    	boolean retry = false;
    	do
    	{
	    	try
	    	{
	    		// Logged at fine level through the client logger.
	    		NmsClientLogManager.getLogger().fine(DEBUG_PRINT + "setSelectedIndexInCpeTables(" + serialNumber + ") called in NmsNetworkCpePanel");
	    		
	            int index = cpeInventoryTableModel.getRowForSerialNumber(serialNumber);
	            int row = cpeInventoryJTablePanel.getViewIndex(index);
	            cpeInventoryJTable.getSelectionModel().setSelectionInterval(row, row);
	        
	            index = cpePerformanceTableModel.getRowForSerialNumber(serialNumber);
	            row = cpePerformanceTablePanel.getViewIndex(index);
	            cpePerformanceTable.getSelectionModel().setSelectionInterval(row, row);
	        
	            index = scpeInventoryTableModel.getRowForSerialNumber(serialNumber);
	            row = scpeInventoryTablePanel.getViewIndex(index);
	            scpeInventoryTable.getSelectionModel().setSelectionInterval(row, row);
	        
	            index = scpePerformanceTableModel.getRowForSerialNumber(serialNumber);
	            row = scpePerformanceTablePanel.getViewIndex(index);
	            scpePerformanceTable.getSelectionModel().setSelectionInterval(row, row);
			} 
	    	catch (Exception e) 
	    	{
	    		Debug.D0_AP(ERROR_PRINT + ": setSelectedIndexInCpeTables: serialNumber is " + serialNumber);
	    		cpeInventoryJTable.clearSelection();
	    		cpePerformanceTable.clearSelection();
	    		scpeInventoryTable.clearSelection();
	    		scpePerformanceTable.clearSelection();
	    		modelUpdated();
			}
    	}
    	while(retry);
        
    }    
    
    public CpeInventoryTableModel getCpeInventoryTableModel() 
    {
		return cpeInventoryTableModel;
	}
    
    /**
     * Manages or unmanages the given CPEs.
     * @param cpeInfoList
     * @param isManageEnabled
     */
    public void manageCPE(ArrayList<BasicCpeInfo> cpeInfoList, boolean isManageEnabled)
    {
        // Null or empty input returns before any lock or RMI call.
        if (cpeInfoList == null || cpeInfoList.size() == 0)
        {
            return;
        }

        int cpeSerialNo;
        RenratorCpe ftCpe;
        int cpeAccessLevel;
        // Starts as success because an unmanage request does not call addCpeToAccessCheckList
        // before the lock check below.
        CpeResult cpeResult = new CpeResult();
        cpeResult.setReturnStatus(true);

        ftCpeCollection = RenratorNMS.getRemoteFtCpeCollection();

        for (BasicCpeInfo basicInfo : cpeInfoList)
        {
            cpeSerialNo = basicInfo.getCpeSerial();
            // The collection is keyed by the serial's decimal string, so serial 1234 is looked up
            // as "1234". A missing entry ends the whole method and leaves later entries
            // unprocessed.
            ftCpe = ftCpeCollection.get("" + cpeSerialNo);

            if (ftCpe == null)
                return;
            // Access codes follow getImageIcon: 1 is read-only, 2 read-write and 0 deny; any other
            // value, such as the 4 set after a release, draws the default icon.
            cpeAccessLevel = ftCpe.getAccess();

            try
            {
                // Set the manage status
                if (isManageEnabled)
                {
                    // Manage status 1 marks managed and 0 unmanaged on the info object sent to the
                    // server below. A manage request must first get the write lock through the
                    // access check list.
                    basicInfo.setCpeManageStatus(1);
                    cpeResult = CpeAccessCheckList.getInstance().addCpeToAccessCheckList(cpeSerialNo);
                }
                else
                {
                    basicInfo.setCpeManageStatus(0);
                }
                //if Write Lock is acquired
                if (cpeResult.getReturnStatus())
                {

                    // The whole cpeInfoList is sent on each pass of the loop, not just this entry,
                    // so a list of three CPEs makes three manageCpeList calls.
                    cpeResult = NmsRmiUtil.getRmiRemoteObject().manageCpeList(RenratorUtil.getClientId(), cpeInfoList);

                    // If successfully managed the device
                    if (cpeResult.getReturnStatus() && isManageEnabled)
                    {
                        // A successful manage grants read-write access, code 2; a failed one keeps
                        // the level read before the call.
                        cpeAccessLevel = 2;
                        NmsCpeLogManager.info(DEBUG_PRINT + " Managed CPE Serial " + cpeSerialNo);
                    }
                    //If Failed to Manage and it was a Manage request
                    else if (!cpeResult.getReturnStatus() && isManageEnabled)
                    {
                        NmsCpeLogManager.info(DEBUG_PRINT + " Failed to Manage CPE Serial " + cpeSerialNo);
                    }
                    // If it was an unmanage request and preconfig it can't be released
                    if (!isManageEnabled && basicInfo.getCpeConfigState() != 1)
                    {
                        // When the release succeeds the access code becomes 4; otherwise the
                        // earlier level is kept.
                        cpeResult = CpeAccessCheckList.getInstance().releaseLockForCpe(cpeSerialNo);
                        if (cpeResult.getReturnStatus())
                            cpeAccessLevel = 4;
                    }
                    ftCpe.setAccess(cpeAccessLevel);
                }
                else
                {
                    NmsCpeLogManager.info(DEBUG_PRINT + " Failed to Manage CPE Serial " + cpeSerialNo);
                    // On a lock failure the result's value carries the current access level: 1 and
                    // 0 are copied, and any other value becomes 4. A null or non-Integer value
                    // throws here and ends in the catch block's generic dialog.
                    Integer accessLevel = (Integer) cpeResult.getValue();

                    if (accessLevel.intValue() == 1)
                    {
                        ftCpe.setAccess(1);
                    }
                    else if (accessLevel.intValue() == 0)
                    {
                        ftCpe.setAccess(0);
                    }
                    else
                    {
                        ftCpe.setAccess(4);
                    }
                    String reasonString = "";
                    if (cpeResult.getReturnMessage() != null)
                    {
                        reasonString = " " + cpeResult.getReturnMessage();
                    }
                    // Shows one modal error dialog for each failing CPE, with the server's message
                    // appended after a space when it is present.
                    JOptionPane.showMessageDialog(this, CpeGuiUtils.getBundleString("Failed_to_manage_the_CPE") + reasonString,
                                                  Utils.getBundleString("Error"), JOptionPane.ERROR_MESSAGE);
                }
            }
            catch(Exception e)
            {
                // Any exception, including an RMI failure, is logged as access denied and shown as
                // a generic failure, and the loop goes on with the next entry.
                NmsCpeLogManager.info(ERROR_PRINT + " Access denied on CPE Serial " + cpeSerialNo);
                JOptionPane.showMessageDialog(this, CpeGuiUtils.getBundleString("Failed_to_manage_the_CPE"), Utils.getBundleString("Error"),
                                              JOptionPane.ERROR_MESSAGE);
            }
        }
        return;
    }
    
    /**
     * Returns a status keyword. CONFLICT comes first whenever the refetched conflict list has an
     * entry for the node's serial, whatever the node status. Otherwise the status byte 0, 1 or 2
     * gives Offline, Associated or LoggedIn, and any other byte also gives Offline.
     */
    public static String getCpeStatusImageIcon(CpeNode node,CpeInfo cpeInfo)
    { 
    	cpeConflictList = RenratorNMS.getRemoteCpeConflictInstance(); //conflict list
    	
    	if(cpeConflictList.getCpeConflictInfo(node.getBasicCpeInfo().getCpeSerial()) != null)
    	{
    		return "CONFLICT";
    	}
	    byte nodeConfigType = ConfigCpeExecuteUtil.getCpeNodeStatus(node);
        if(nodeConfigType == 0)
        {
            return "Offline";
        }
        else if(nodeConfigType == 1)
        {            
            return "Associated";            
        }
	    else if(nodeConfigType == 2)
	    {
            return "LoggedIn";            
	    }
        else
        {
            return "Offline";
        }
    }

    /**
     * Looks up the CPE by serial string in the remote painting collection and maps access code 1,
     * 2 and 0 to the read-only, read-write and deny icons. A missing entry, a failed lookup or any
     * other code gives the default icon.
     */
    public static ImageIcon getImageIcon(CpeNode node,boolean isReadOnly) 
    { 
    	RenratorCpe ftCpe = null;
        try 
	    {
	    	ftCpe = RenratorCpeCollection.getRemotePaintingInstance().get("" + node.getBasicCpeInfo().getCpeSerial());
		} 
	    catch (Exception e) 
	    {
	    	NmsCpeLogManager.info(ERROR_PRINT + e.getMessage());
	    	NmsCpeLogManager.error(e);
		}
	    if(ftCpe != null && ftCpe.getAccess() == 1)
	    {
	    	return cpeReadOnlyImageIcon;
	    }
	    else if(ftCpe != null && ftCpe.getAccess() == 2)
	    {
	    	return cpeReadWriteImageIcon;
	    }
	    else if(ftCpe != null && ftCpe.getAccess() == 0)
	    {
	    	return cpeDenyImageIcon;
	    }
	    else
	    {
	    	return defaultImageIcon;
	    }
    } 
    
    /**
     * Same mapping as getImageIcon, but keyed by the serial in cpeInfo instead of the node's basic
     * info.
     */
    public static ImageIcon getImageIconForStandaloneCPE(CpeInfo cpeInfo, CpeNode node) 
    {   
    	RenratorCpe ftCpe = null;
        try 
	    {
	    	ftCpe = RenratorCpeCollection.getRemotePaintingInstance().get("" + cpeInfo.getCpeSerial());
		} 
	    catch (Exception e) 
	    {
	    	NmsCpeLogManager.info(ERROR_PRINT + e.getMessage());
	    	NmsCpeLogManager.error(e);
		}
	    
	    if(ftCpe != null && ftCpe.getAccess() == 1)
	    {
	    	return cpeReadOnlyImageIcon;
	    }
	    else if(ftCpe != null && ftCpe.getAccess() == 2)
	    {
	    	return cpeReadWriteImageIcon;
	    }
	    else if(ftCpe != null && ftCpe.getAccess() == 0)
	    {
	    	return cpeDenyImageIcon;
	    }
	    else
	    {
	    	return defaultImageIcon;
	    }
    }
    
    public Timer getWriteLockTimer() {
		return writeLockTimer;
	}
	/**
	 * Stops the previous timer if it is still running before replacing it, so the replaced timer
	 * stops firing. A null argument clears the field after that stop.
	 */
	public void setWriteLockTimer(Timer writeLockTimer) {
		if(this.writeLockTimer != null && this.writeLockTimer.isRunning())
		{			
			this.writeLockTimer.stop();
		}
		this.writeLockTimer = writeLockTimer;
	}
	
	//	Editor for the sync status column.
	class TableImageEditor extends AbstractCellEditor implements TableCellEditor,ActionListener {
		/**
		 * The same button is returned as both the editor component and the editor value, so one
		 * button serves every edited cell.
		 */
		JButton button;
		String value = null;
		/**
		 * With actionRequired false the button has no listener and clicks do nothing. With true,
		 * clicks reach actionPerformed with the command CONFLICT.
		 */
		public TableImageEditor(boolean actionRequired) {
			button = new JButton();
			button.setBorderPainted(false);
			button.setOpaque(false);
			button.setContentAreaFilled(false);
			if(actionRequired)
			{
				button.addActionListener(this);
				button.setActionCommand("CONFLICT");
			}
		}

		/**
		 * Runs when a Sync_Status button is clicked. It reads column 4 of the selected row, and
		 * when that value prints as CONFLICT and the row's node has a system config, it asks
		 * CpeRenratorActionListenerCollection to verify that config. fireEditingStopped is called
		 * on every path, so the cell leaves edit mode and the renderer draws it again.
		 */
		public void actionPerformed(ActionEvent e) {
			int row = cpeInventoryJTablePanel.getTable().getSelectedRow();
			if (row >= 0) 
			{
				Object obj = cpeInventoryTableModel.getValueAt(row, 4);
				if (obj != null && obj.toString().equals("CONFLICT")) {
					if (e.getActionCommand().equals("CONFLICT")) {
						// The serial and the node come from the sorter's model row for the
						// selected view row.
						int selected = cpeInventoryJTablePanel.getSorter().modelIndex(row);
						int cpeSerialNumber = cpeInventoryTableModel.getCpeSerialNoAtRow(selected);
						CpeNode cpeNode  = cpeInventoryTableModel.getCpeNodeForSerialNumber(cpeSerialNumber);
						if(cpeNode != null && cpeNode.getCpeSysConfig() != null)
						{
							System.out.println("conflict called");
							 CpeRenratorActionListenerCollection.doVerifyCpeSysConfig(cpeSerialNumber, cpeNode);
						}						
						
					}
				}
		    }else
		    	System.out.println("conflict not called");
			fireEditingStopped();
		}

		public Object getCellEditorValue() {
			return button;
		}
		public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
			return button;
		}
	}
    
	// Renderer for image columns.
	class TableImageRenderer extends JButton implements TableCellRenderer {
		/**
		 * A transparent, borderless button, so only the icon shows in the cell.
		 */
		public TableImageRenderer() {
			super();
	    	setBorderPainted(false);
			setOpaque(false);
			setContentAreaFilled(false);
	    }
	    /**
	     * Ignores the value argument and rereads the inventory model at the given row and column.
	     * In an ImageIcon column the icon is matched by reference against the static icons and
	     * given a matching tooltip; an unknown icon falls back to the default icon with an empty
	     * tooltip. A non-icon value only sets the tooltip to its text. A null value leaves the
	     * previous icon and tooltip, because the button is reused across cells.
	     */
	    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
			Object obj = cpeInventoryTableModel.getValueAt(row, column);
			if (obj != null) {
				Class type = cpeInventoryJTablePanel.getTableModel().getColumnClass(column);
				if (type == ImageIcon.class && obj instanceof ImageIcon) {
					if (obj == autoOfflineImageIcon) {
						setIcon(autoOfflineImageIcon);
						setToolTipText("Offline");
					} else if (obj == autoOnlineImageIcon) {
						setIcon(autoOnlineImageIcon);
						setToolTipText("Associated and Offline");
					} else if (obj == preOfflineImageIcon) {
						setIcon(preOfflineImageIcon);
						setToolTipText("Offline");
					} else if (obj == preOnlineImageIcon) {
						setIcon(preOnlineImageIcon);
						setToolTipText("Associated and Offline");
					} else if (obj == manageImageIcon) {
						setIcon(manageImageIcon);
						setToolTipText("Logged In");
					} else if (obj == cpeReadOnlyImageIcon) {
						setIcon(cpeReadOnlyImageIcon);
						setToolTipText("Read-Only Access");
					} else if (obj == cpeReadWriteImageIcon) {
						setIcon(cpeReadWriteImageIcon);
						setToolTipText("Read-Write Access");
					} else if (obj == cpeDenyImageIcon) {
						setIcon(cpeDenyImageIcon);
						setToolTipText("Deny Access");
					} else if (obj == conflictImageIcon) {
						setIcon(conflictImageIcon);
						setToolTipText("Conflict");
					} else {
						setIcon(defaultImageIcon);
						setToolTipText("");
					}
				} else {
					setToolTipText("" + obj.toString());
				}
			}
			return this;
		}
	}
	
	/**
	 * Draws Sync_Status cells as buttons. A CONFLICT value gets a bordered, filled button with red
	 * text, or yellow text on red for the selected row; other values get black text. Swing reuses
	 * this one component for every cell, so border, opacity and fill are reset on each call before
	 * the CONFLICT case turns them back on.
	 */
	class ButtonRenderer extends JButton implements TableCellRenderer 
    {
        public Component getTableCellRendererComponent(JTable table, 
                Object value, boolean isSelected, boolean hasFocus, 
                int row, int column) 
        {
        	setBorder(null);
	        setBorderPainted(false);
			setOpaque(false);
			setContentAreaFilled(false);
			if(row >= 0)
			{
				boolean selected = false;
                // getSelectedRow gives the first selected row, so with several rows selected only
                // that one gets the selected colours.
                int selectedRow = cpeInventoryJTablePanel.getTable().getSelectedRow();
                if (selectedRow >= 0 && selectedRow == row) 
                {
                	selected = true;
                }
                else
                {
                	selected = false;
                }
	        	Object obj = cpeInventoryTableModel.getValueAt(row, column);
	        	// The model value decides the styling and the tooltip, while the value argument
	        	// supplies the button text at the end.
	        	setBackground(cpeInventoryJTablePanel.getBackground());
	        	if (obj != null && obj.toString().equals("CONFLICT")) 
	        	{
    				cpeInventoryJTablePanel.setTooltip("Db and Node Configurations are out of sync");
    				setBorderPainted(true);
    				setOpaque(true);
    				setContentAreaFilled(true);
    				if(selected)
    				{
    					setBackground(Color.RED);
    					setForeground(Color.YELLOW);
    				}
    				else
    				{
        				setForeground(Color.RED);
    				}
    			}
		    	else
		    	{	
	    			cpeInventoryJTablePanel.setTooltip("");
	    			setToolTipText(obj.toString());
	    			setForeground(Color.black);
		    	}
			}
        	setText(value.toString());
            return this;
        }
    }
    
    /**
     * Loaded once when the class initializes and shared by every instance. The renderers compare
     * table values to these objects by reference, so a separate but equal ImageIcon would not
     * match.
     */
    private static ImageIcon cpeReadWriteImageIcon = new ImageIcon(ImageCollectionManager.getImage(103));
    private static ImageIcon cpeReadOnlyImageIcon = new ImageIcon(ImageCollectionManager.getImage(102));
    private static ImageIcon cpeDenyImageIcon = new ImageIcon(ImageCollectionManager.getImage(224));
    private static ImageIcon autoOfflineImageIcon = new ImageIcon(ImageCollectionManager.getImage(228));
	private static ImageIcon autoOnlineImageIcon = new ImageIcon(ImageCollectionManager.getImage(229));
	private static ImageIcon preOfflineImageIcon = new ImageIcon(ImageCollectionManager.getImage(230));
	private static ImageIcon preOnlineImageIcon = new ImageIcon(ImageCollectionManager.getImage(231));
	private static ImageIcon manageImageIcon = new ImageIcon(ImageCollectionManager.getImage(232));
	private static ImageIcon defaultImageIcon = new ImageIcon(ImageCollectionManager.getImage(220));
	private static ImageIcon conflictImageIcon = new ImageIcon(ImageCollectionManager.getImage(233));
}
