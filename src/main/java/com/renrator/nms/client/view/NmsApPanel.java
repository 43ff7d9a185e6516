package com.renrator.nms.client.view;

import com.renrator.nms.ap.client.model.SApInventoryTableModel;
import com.renrator.nms.ap.client.model.SApMobileInventoryTableModel;
import com.renrator.nms.ap.client.model.SApPerformanceTableModel;
import com.renrator.nms.ap.client.model.StationInvetoryTableModel;
import com.renrator.nms.ap.client.util.ApGuiUtils;
import com.renrator.nms.ap.model.ApNode;
import com.renrator.nms.ap.standalone.StandaloneApInfo;
import com.renrator.nms.ap.standalone.StandaloneApMgr;
import com.renrator.nms.ap.store.ApNodeCollection;
import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.client.util.NmsClientLogManager;
import com.renrator.nms.client.view.imagemap.ApGraphPanel;
import com.renrator.nms.client.view.infodisplay.InfoManager;
import com.renrator.nms.gui.RenratorTabbedPane;
import com.renrator.nms.gui.NmsLookandFeel;
import com.renrator.nms.model.NmsCurrentFaultCollection;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.tableutil.RenratorJTablePanel;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.Disposable;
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
 a split panel with the AP group graph on top and the inventory and performance tables below

 */
public class NmsApPanel extends JSplitPane implements IModelUpdate, Disposable
    {

    // gui components to be added to the main NmsMainPanel
    private JProgressBar progressBar;
    private JTabbedPane nmsTabbedPane;

    private RenratorJTablePanel sapPerformancePanel;
    private SApPerformanceTableModel sapPerformanceTableModel;
    private JTable sapPerformanceTable;

    private RenratorJTablePanel sapStationInventoryPanel;
    private StationInvetoryTableModel sapStationInventoryTableModel;
    private JTable sapStationInventoryTable;

    private ApNodePopupMenu apPopupMenu;

    private RenratorJTablePanel sapInventoryPanel;
    private SApInventoryTableModel sapInventoryTableModel;
    private JTable sapInventoryTable;

    private RenratorJTablePanel sapMobileInventoryPanel;
    private SApMobileInventoryTableModel sapMobileInventoryTableModel;
    private JTable sapMobileInventoryTable;

  	private JTable vapStationInventoryTable;

  	private boolean haveRwLock=false;

    public JLabel statusLabel;

    private ApGraphPanel apGraphPanel;
    
    // variables handy to keep around from the NmsApp
    private RenratorToolBar renratorToolBar;
    
    //list of models
    private StandaloneApMgr standaloneApMgr;

    private ApNodeCollection apNodeCollection;
     
    private NmsCurrentFaultCollection nmsCurrentFaultCollection;

    // two fonts we use to set status string
    private Font plainFont;
    private Font boldFont;

    // status strings
    private String errorString = "";
    private String lastStatusString = "idle";

    // to keep track of nodes that failed to connect
    // we start empty
    private static HashMap<String, String> failedNodesHash = new HashMap<String, String>();

    /**
     * Set by each constructor, so getInstance returns the most recently built panel. The static
     * failed-node methods and the tab buttons reach the panel through it.
     */
    private static NmsApPanel instance = null;
	private Timer writeLockTimer;

    private JPanel bottomPanel;
    private JPanel minimizedPanel;
	String apGroupName;

	private ArrayList<StandaloneApInfo> apGroupList=new ArrayList<StandaloneApInfo>();
 	private Object apGroupListLock = new Object();
 	
 	// AP on which the request is allowed...
 	private HashMap<Integer,Boolean> requestAllowMap = new HashMap<Integer,Boolean>();
 	
    
  /**
     * Constructs the panel
 
     @param groupName the name of the AP group displayed by this panel
 	 @param rwLock whether the client holds the read/write lock
 	 */
    
    public NmsApPanel(String groupName, boolean rwLock)
    	{
    	super(JSplitPane.VERTICAL_SPLIT);
    	String fn = "NmsApPanel :: NmsApPanel():";
    	instance = this;
    	haveRwLock = rwLock;
    	apGroupName = groupName;
 	
		try
			{
			//get the models to be displayed
			standaloneApMgr = RenratorNMS.getRemoteStandaloneApMgr();
			apNodeCollection = RenratorNMS.getRemoteApCollection(0); // even ones that are down
			}
		catch (Exception e)
			{
	  		Debug.D0_AP(fn + e.getMessage());
 			}

		// requests are allowed on every AP that is currently up
		for(ApNode apNode:apNodeCollection.values())
			{
			// The map is seeded only with APs that are up when the panel is built. Down or missing
			// APs start with no entry, so they do not block isRequestAllowed.
			if(apNode!=null && apNode.isApNodeUp())
				requestAllowMap.put(apNode.getSerialNo(), true);
			}
		
        // pick the fonts depending on whether the default language is English
        if(RenratorUtil.isEnglish())
        	{
			plainFont = RenratorUtil.getEnglishFont("Helvetica", Font.PLAIN, 12);
			boldFont = RenratorUtil.getEnglishFont("Helvetica", Font.BOLD, 12);
        	}
        else
        	{
			plainFont = RenratorUtil.getFont( Font.PLAIN, 12);
			boldFont = RenratorUtil.getFont( Font.BOLD, 12);
        	}
       
        
		// NmsMainPanel must already exist, and its toolbar must be set, before this panel is
		// built.
		renratorToolBar = NmsMainPanel.getInstance().getRenratorToolBar();
		
    	// This comes last because building the components uses standaloneApMgr, the fonts and the
    	// toolbar set above.
    	initComponents();	// now we have graph panel and tables
		
    	}

   
    public static NmsApPanel getInstance()
        {
    	return instance;
        }

    public void initInventoryComponents()
    	{
    	initInventoryComponents(false);
    	}
    
    /**
     * With true, the four table models and panels are created; this must happen only once. With
     * false, the existing panels are reused, and only the minimized buttons are cleared before all
     * four tabs are re-added. The false path needs minimizedPanel, which initComponents creates.
     */
    public void initInventoryComponents(boolean initComponents)
		{
    	
    	if(initComponents)
    		{
			//create the table models and panels associated with their respective tables
			sapInventoryTableModel = new SApInventoryTableModel(getApNodeCollection(), getApGroupList());
			
			sapInventoryPanel = new RenratorJTablePanel(sapInventoryTableModel, 0, 30);
			sapInventoryPanel.setAutoRefresh(true);
			
			sapPerformanceTableModel = new SApPerformanceTableModel(getApNodeCollection(), getApGroupList());
			
			sapPerformancePanel = new RenratorJTablePanel(sapPerformanceTableModel, 0, 30);
			sapPerformancePanel.setAutoRefresh(true);
			
			sapStationInventoryTableModel = new StationInvetoryTableModel(apGroupName);
			
			sapStationInventoryPanel = new RenratorJTablePanel(sapStationInventoryTableModel, 0, 30);
			
			sapMobileInventoryTableModel = new SApMobileInventoryTableModel(getApNodeCollection(), getApGroupList());

			sapMobileInventoryPanel = new RenratorJTablePanel(sapMobileInventoryTableModel, 0, 30);
			sapMobileInventoryPanel.setAutoRefresh(true);
			
    		}
    	else
    		{
    		// All four tabs are re-added below, so every minimized button would otherwise stand
    		// for a tab that is open again.
    		minimizedPanel.removeAll();
    		}
    	
    	// Tabs appear in the order of these calls.
    	initializeApNetworkInventoryPanel();
    	initializeAccessPointPerformancePanel();
    	initializeStationInventoryPanel();
    	initializeMobileInventoryPanel();
		}
    
    /**
     * initializes the user interface components
     */
	public void initComponents()
		{
		setOneTouchExpandable(true);
		// A resize weight of 1.0 gives all extra height to the top graph panel when the split pane
		// grows.
		setResizeWeight(1.0);

		UIManager.put(ResourceBundle.getBundle("com/renrator/nms/client/NmsClientResources").getString("TabbedPane.selected"), NmsLookandFeel.SELECTED_TAB_COLOR);

		bottomPanel = new JPanel();
		minimizedPanel = new JPanel();
		bottomPanel.setLayout(new BorderLayout());
		minimizedPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
		
		JPanel iconPanel=new JPanel();
		iconPanel.setLayout(new FlowLayout());
		bottomPanel.add(iconPanel, BorderLayout.SOUTH);
		
		nmsTabbedPane = new RenratorTabbedPane();
		nmsTabbedPane.setBackground(NmsLookandFeel.BACKGROUND);
		nmsTabbedPane.setForeground(NmsLookandFeel.FOREGROUND);
		
		// This runs before the graph panel is created. Each table model gets its group list
		// through getApGroupList, which rebuilds from standaloneApMgr, so the models already hold
		// this group's APs here.
		initInventoryComponents(true); // true for first time
		
		
		for(StandaloneApInfo standaloneApInfo:standaloneApMgr.values())
			{
			if(standaloneApInfo.getApGroupName().equalsIgnoreCase(apGroupName))
    		getApGroupList().add(standaloneApInfo);
			}
       
		apGraphPanel = new ApGraphPanel(renratorToolBar, apGroupName,getApGroupList());
		apGraphPanel.setLayout(new BorderLayout());
		
		// Key events on the split pane are forwarded to the graph panel.
		addKeyListener(apGraphPanel);
		
		bottomPanel.add(nmsTabbedPane, BorderLayout.CENTER);
		JPanel panel = new JPanel();
		panel.setLayout(new BorderLayout());
		panel.add(minimizedPanel,BorderLayout.WEST);
		bottomPanel.add(panel,BorderLayout.SOUTH);
		
		setTopComponent(apGraphPanel);
		setBottomComponent(bottomPanel);
		setBackground(NmsLookandFeel.BACKGROUND);

		/* limit the divider location to the actual screen size */
		int dividerLocation = apGraphPanel.getDefaultHeight();
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		
		// Example: on a 1000-pixel-high screen the limit is 700. A default graph height of 800
		// exceeds it, so the divider goes to 650. A default height of 600 is kept as is.
		if(screenSize.height * 0.7 < dividerLocation)
			dividerLocation = (int)(screenSize.height * 0.65);
		
		setDividerLocation(dividerLocation);
		
		setAutoscrolls(true);
		
		// set the divider size and make the the divider button a bit smaller
		setDividerSizeAndButtonSizes();
		}

  /**
   * Recursively looks down the Component tree for the split pane divider.
   @param container the container to search
   @return the divider, or null if none is found
   */
  public Container lookupDivider(Container container)
	{
   	ArrayList <JButton> listButtonList = new ArrayList<JButton>();

   	// get the container contents
   	Component acomponent[] = container.getComponents();

      // search through contents of the container
      for(int ii=0; ii < acomponent.length; ii++)
         {
             // The divider test comes before the Container test because a divider is itself a
             // Container. The search is depth-first, and the first divider found is returned.
             if( acomponent[ii] instanceof BasicSplitPaneDivider)
               {
            	   return (BasicSplitPaneDivider)acomponent[ii];
               }
             else
            if (acomponent[ii] instanceof Container)
                {
           	 	Container divider = lookupDivider((Container)acomponent[ii]);
           	 	if(divider != null)
           	 		return divider;
                }
         }

      // Returns null when no divider exists anywhere below the container.
      return null;
	}

   /**
     * Recursively looks down the Component tree to return a list of <code>JButton</code>
     * objects.
 	@param container the container to search for buttons
 	@return An ArrayList of Swing JButtons
 	@see javax.swing.JButton
	*/

  public ArrayList<JButton> lookupButtons(Container container)
 	{
 	// create a list
    	ArrayList <JButton> listButtonList = new ArrayList<JButton>();

    	// get the container contents
    	Component acomponent[] = container.getComponents();

        // search through contents of the container
        for(int ii=0; ii < acomponent.length; ii++)
           {
               // JButton is tested first because a button is also a Container; a button's own
               // children are never searched.
               if( acomponent[ii] instanceof JButton)
                 {
                 listButtonList.add(((JButton)acomponent[ii]));
                 }
               else
              if (acomponent[ii] instanceof Container)
                  {
             	 listButtonList.addAll( lookupButtons((Container)acomponent[ii]) );
                  }
           }

        return listButtonList;
 	}

  /**
   * Sets the size of the divider and the subsequent buttons
   */

  public void setDividerSizeAndButtonSizes()
		{
		setDividerSize(15);

		//
		// look down the container stack to get the divider buttons
		//
		ArrayList<JButton> listButtonList = lookupButtons(lookupDivider(this));

		// These are the divider's one-touch expand buttons; each is forced to 10x10.
		for(int ii=0; ii<listButtonList.size(); ii++)
			{
			JButton b = listButtonList.get(ii);
			if(b!=null)
				{
				b.setSize(10, 10);
				b.setPreferredSize(new Dimension(10,10));
				b.setMinimumSize(new Dimension(10,10));
				}
			}
		}

  /**
   * Updates the panel when a new Node is added to the model.
   */
  public void newApNodeAdded()
      	  {
        // Does nothing until initComponents has created the graph panel.
        if(apGraphPanel != null)
        	{
    		apGraphPanel.refreshStandaloneAp();
        	// The collections are refetched before the tables are updated so the tables read the
        	// new data.
        	updateDataCollections(false);
        	modelUpdated();
        	}
        }

 /**
  * True if the manager holds any standalone AP at all, in any group.
  */
 public boolean isStandaloneApPresent() {
	 if(standaloneApMgr.size() > 0)
		return true;
	 
	return false;
}

  public void initializeApNetworkInventoryPanel()
		{
        String title = ApGuiUtils.getBundleString("Access_Point_Inventory");
        nmsTabbedPane.addTab(title, sapInventoryPanel);

        JPanel tabTitlePanel = new ButtonTabComponent(nmsTabbedPane, title);

        nmsTabbedPane.setTabComponentAt(nmsTabbedPane.indexOfComponent(sapInventoryPanel), tabTitlePanel);

		boolean isNewTable = sapInventoryTable != sapInventoryPanel.getTable();
		sapInventoryTable = sapInventoryPanel.getTable();
		
		// One popup menu is shared by the inventory and performance tables. Whichever initializer
		// runs first creates it.
		if(apPopupMenu == null)
			apPopupMenu = new ApNodePopupMenu(0,this);
		
		if (isNewTable)
		sapInventoryTable.getSelectionModel().addListSelectionListener(new ListSelectionListener()
            {
        	public void valueChanged(ListSelectionEvent e)
	            {
	    		ListSelectionModel lsm = (ListSelectionModel)e.getSource();
	    		
	    		int firstIndex = e.getFirstIndex();
	    		int lastIndex = e.getLastIndex();
	    		boolean isAdjusting = e.getValueIsAdjusting();
	    		
	    		boolean isAutoSelecting = sapInventoryPanel.isAutoSelecting();
	    		
				//if the selection is in progress or if the autoSelecting flag in the panel is set, Ignore the selection event
	    		if (isAdjusting || isAutoSelecting)
	    			return;
	    		
	    		if (!lsm.isSelectionEmpty())
		    		{
		    		//map the selected view row to the model row to find the AP serial number
		    		int minIndex = lsm.getMinSelectionIndex();
		    			    					
		    		// The table may be sorted, so the selected view row is mapped to the model row
		    		// before reading the serial number.
		    		int modelIndex = sapInventoryPanel.getSorter().modelIndex(minIndex);
		                     
		    		int apSerialNo = sapInventoryTableModel.getApSerialNoAtRow(modelIndex);
		
		    		StandaloneApInfo standaloneApInfo = getApGraphPanel().getStandaloneApInfoForSerialNo(apSerialNo);
		    		
		    		apPopupMenu.setSelectedApNode(standaloneApInfo,2);
		    		apPopupMenu.updateFields();
		    		
		    		// The graph selection is changed only for a positive serial number.
		    		if(apSerialNo > 0)
		    			{
		    			setSelectedIndexInGraphPanel(apSerialNo);
		    			}
		    		}
	            }
            });

		if (isNewTable)
		sapInventoryTable.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e)
				{
				maybeShowPopup(e);
 				}
			
			 
			 public void mousePressed(MouseEvent e)
				      {
				      maybeShowPopup(e);
				      }

				    public void mouseReleased(MouseEvent e)
				      {
				      maybeShowPopup(e);
				      }

				    private void maybeShowPopup(MouseEvent e)
				      {
				    	//select the row under the cursor
				    	int r = sapInventoryTable.rowAtPoint(e.getPoint());
			    		// The row under the cursor is selected first, so the popup and the station
			    		// table act on the clicked row rather than the previous selection.
			    		sapInventoryTable.getSelectionModel().setSelectionInterval(r, r);
			    		//map the view row to the model row
			    		int modelIndex = sapInventoryPanel.getSorter().modelIndex(r);
				      
			    		int apSerialNo = sapInventoryTableModel.getApSerialNoAtRow(modelIndex);
				      if(apSerialNo>0)   	
				    	  {
				    	  
				    	  ApNode apNode = getApNodeCollection().getApNode(apSerialNo);
				    	  
				    	  sapStationInventoryTableModel.updateDataCollections(apNode);
						
				    	// now set the selected AP node in the popup menu
						StandaloneApInfo standaloneApInfo = getApGraphPanel().getStandaloneApInfoForSerialNo(apSerialNo);
						apPopupMenu.setSelectedApNode(standaloneApInfo,2);
						apPopupMenu.updateFields();
						
				      // Every press, release and click is checked because platforms differ on
				      // which mouse event is the popup trigger. The station table is updated on
				      // every click, popup or not.
				      if (e.isPopupTrigger())
				        {
				    	  apPopupMenu.show(e.getComponent(), e.getX(), e.getY());
				        }
				    	  }	
				    	}	 			 
			 
		});
		
	}
		


  	public void initializeAccessPointPerformancePanel()
    	{
    	String title = ApGuiUtils.getBundleString("Standalone_Access_Point_Performance");
        nmsTabbedPane.addTab(title, sapPerformancePanel);
        
        JPanel tabTitlePanel = new ButtonTabComponent(nmsTabbedPane, title);
        
        nmsTabbedPane.setTabComponentAt(nmsTabbedPane.indexOfComponent(sapPerformancePanel), tabTitlePanel);
        
        sapInventoryTable = sapInventoryPanel.getTable();
        
        boolean isNewTable = sapPerformanceTable != sapPerformancePanel.getTable();
        sapPerformanceTable = sapPerformancePanel.getTable();
        
        if(apPopupMenu == null)
			apPopupMenu = new ApNodePopupMenu(0,this);
        
		if (isNewTable)
		sapPerformanceTable.getSelectionModel().addListSelectionListener(new ListSelectionListener()
        	{
        	public void valueChanged(ListSelectionEvent e)
	            {
	    		ListSelectionModel lsm = (ListSelectionModel)e.getSource();
	    		
	    		int firstIndex = e.getFirstIndex();
	    		int lastIndex = e.getLastIndex();
	    		boolean isAdjusting = e.getValueIsAdjusting();
	    		
	    		boolean isAutoSelecting = sapPerformancePanel.isAutoSelecting();
	    		
				//if the selection is in progress or if the autoSelecting flag in the panel is set, Ignore the selection event
	    		if (isAdjusting || isAutoSelecting)
	    			return;
	    		
	    		if (!lsm.isSelectionEmpty())
		    		{
		    		//map the selected view row to the model row to find the AP serial number
		    		int minIndex = lsm.getMinSelectionIndex();
		    			    					
		    		int modelIndex = sapPerformancePanel.getSorter().modelIndex(minIndex);
		                     
		    		int apSerialNo = sapPerformanceTableModel.getApSerialNoAtRow(modelIndex);
		
		    		StandaloneApInfo standaloneApInfo = getApGraphPanel().getStandaloneApInfoForSerialNo(apSerialNo);
			    		
			    	apPopupMenu.setSelectedApNode(standaloneApInfo,2);
			    	apPopupMenu.updateFields();
		    		
		    		if(apSerialNo > 0)
		    			setSelectedIndexInGraphPanel(apSerialNo);
		    		}
	            }
			});
        if (isNewTable)
        sapPerformanceTable.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e)
				{
				maybeShowPopup(e);
 				}
			
			 
			 public void mousePressed(MouseEvent e)
				      {
				      maybeShowPopup(e);
				      }

				    public void mouseReleased(MouseEvent e)
				      {
				      maybeShowPopup(e);
				      }

				    private void maybeShowPopup(MouseEvent e)
				      {
				    	//select the row under the cursor
				    	int r = sapPerformanceTable.rowAtPoint(e.getPoint());
			    		sapPerformanceTable.getSelectionModel().setSelectionInterval(r, r);
			    		//map the view row to the model row
			    		int modelIndex = sapPerformancePanel.getSorter().modelIndex(r);
				      
			    		int apSerialNo = sapPerformanceTableModel.getApSerialNoAtRow(modelIndex);
				      if(apSerialNo>0)   	
				    	  {
				    	  
				    	  ApNode apNode = getApNodeCollection().getApNode(apSerialNo);
				    	  
				    	  sapStationInventoryTableModel.updateDataCollections(apNode);
						
				    	// now set the selected AP node in the popup menu
						StandaloneApInfo standaloneApInfo = getApGraphPanel().getStandaloneApInfoForSerialNo(apSerialNo);
						apPopupMenu.setSelectedApNode(standaloneApInfo,2);
						apPopupMenu.updateFields();
						
				      if (e.isPopupTrigger())
				        {
				    	  apPopupMenu.show(e.getComponent(), e.getX(), e.getY());
				        }
				    	  }	
				    	}	 			 
			 
		});
           }

	public void initializeStationInventoryPanel()
		{
	    String title = ApGuiUtils.getBundleString("Station_Inventory");
	    nmsTabbedPane.addTab(title, sapStationInventoryPanel);
	    
        JPanel tabTitlePanel = new ButtonTabComponent(nmsTabbedPane, title);
        
        nmsTabbedPane.setTabComponentAt(nmsTabbedPane.indexOfComponent(sapStationInventoryPanel), tabTitlePanel);

		sapStationInventoryTable = sapStationInventoryPanel.getTable();
		}

    public void initializeMobileInventoryPanel(){
        String title = ApGuiUtils.getBundleString("Station_Mobile_Information");
        nmsTabbedPane.addTab(title, sapMobileInventoryPanel);
        
        JPanel tabTitlePanel = new ButtonTabComponent(nmsTabbedPane, title);
        
        nmsTabbedPane.setTabComponentAt(nmsTabbedPane.indexOfComponent(sapMobileInventoryPanel), tabTitlePanel);
        
        sapMobileInventoryTable = sapMobileInventoryPanel.getTable();
    }

/**
	 
	   @param i The value (0-100) to use to update the progress bar
	 
	 */
    public void updateStatus(int i)
        {
        Runnable doSetProgressBarValue =
                new Runnable()
            {
            public void run()
                {
                if (progressBar != null)
                    progressBar.setValue(i);
                }
            };

        // Swing components are changed only on the event dispatch thread, so the update is queued
        // there.
        SwingUtilities.invokeLater(doSetProgressBarValue);
        }

   /**
     Sets the status string; this panel has no status display

     @param s the status string
 	 */

 	public void setStatus(String s)
 	    {
 	    }

    /**
     Clears the table of failed nodes
 	 */

 	public void clearFailedHash()
 	    {
 	    failedNodesHash.clear();
 	    }

    /**
     Clears the error string and resets the status label
 	 */

 	public void clearErrorStatusString()
 	    {
 	    errorString = "";

 	    statusLabel.setFont(plainFont);
 	    statusLabel.setForeground(NmsLookandFeel.STATUS_PANEL_FOREGROUND);
 	    setStatus(lastStatusString);
 	    }

    /**
     Copies the last status string to the panel

 	 */

 	public void refreshStatus()
 	    {
 	    setStatus(lastStatusString);
 	    }

    /**
     Sets the error string; this panel has no error display

     @param s the error string
 	 */

 	public void setErrorStatus(String s)
 	    {
 	    }

    /**
     Adds the given IP to the hash of failed nodes

     @param ip the IP address as an int
     @param message the error message to show
 	 */

 	public static void addFailedNode(int ip, String message)
 	    {
 	    // The map is used as a set keyed by the IP's decimal text, so repeated failures for one IP
 	    // are stored once. It is static and shared by all panels.
 	    failedNodesHash.put("" + ip, "" + ip);

 	    try
 	    	{
 	    	// Before any panel exists, getInstance returns null and the resulting exception is
 	    	// ignored. The IP is still recorded.
 	    	getInstance().setErrorStatus(message);
 	    	}
 	    catch(Exception ignore)
 	    	{
 	    	}
 	    }

 	/**
     Removes the given IP from the hash of failed nodes, clearing the error string when none are left

     @param ip the IP address as an int
 	 */

 	public static void removeFailedNode(int ip)
 	    {
 	    failedNodesHash.remove("" + ip);

 	    // The error string is cleared only when the last failed IP is removed. Removing an IP that
 	    // was never added also clears it if the set is then empty.
 	    if(failedNodesHash.size() == 0)
 	    	{
 	    	try
 	    		{
 	    		getInstance().errorString = "";
 	    		getInstance().refreshStatus();
 	    		}
 	    	catch(Exception ignore)
 	    		{
 	    		}
 	    	}
 	    }
    
    /**
     * This triggers repaint on the graph.
     * nothing to do with the tables here. 
     */
    public void refreshFaults()
    	{
    	apGraphPanel.repaint();
    	repaint();
    	}

    public void refreshAllViews()
		{
		updateDataCollections(false);
		modelUpdated();
		setStatus("");
		apGraphPanel.updatGroupList(getApGroupList());
		apGraphPanel.repaint();
		repaint();
		}

    public void refreshViewsWithoutDataUpdate()
		{
		modelUpdated();
		setStatus("");
		apGraphPanel.repaint();
		repaint();
		}

	  public void modelUpdated()
    	{
		try
			{
			sapInventoryTableModel.updateDataCollections(getApNodeCollection(), getApGroupList());
			
			sapInventoryPanel.fireTableDataChanged();
			
			sapPerformanceTableModel.updateDataCollections(getApNodeCollection(), getApGroupList());
			
			sapPerformancePanel.fireTableDataChanged();
			
			sapStationInventoryTableModel.updateDataCollections();
			
			sapStationInventoryPanel.fireTableDataChanged();
			
			sapMobileInventoryTableModel.updateDataCollections(getApNodeCollection(), getApGroupList());
			
			sapMobileInventoryPanel.fireTableDataChanged();
			//Adding this to set the selection for refresh
			ApNode n =InfoManager.getInstance().getSelectedApNode();
			InfoManager.getInstance().setSelectedApNode(n);
			//Update table model for the selected AP in the station inventory table
			if(n!=null)
				sapStationInventoryTableModel.updateDataCollections(n);
			}
		catch(Exception e)
			{
			// An exception here only prints a stack trace. Any table after the failing one is not
			// updated in this pass.
			e.printStackTrace();
			}
    	}

/**
 * @return the AP node selected in the graph panel
 */
public ApNode getSelectedApNodeInGraphPanel()
	{
	int selectedIdx =apGraphPanel.getSelectedIndex();
	// The graph's selected index is turned into an inventory model row, and the AP is read from
	// that row.
	int row = sapInventoryTableModel.getRowOfApNode(selectedIdx);
	ApNode  apNode= sapInventoryTableModel.getApNodeAtRow(row);
	
	return apNode;
	}

/**
 * Sets the selection in the graph panel
 * @param selectedIndex
 */
public void setSelectedIndexInGraphPanel(int selectedIndex)
	{
	apGraphPanel.setSelectedIndex(selectedIndex,true);
	}

public void setSelectedIndexInTables(int selectedIndex) {
	boolean retry = false;
	do{
		try{
			NmsClientLogManager.getLogger().fine("setSelectedIndexInInventoryTable("+selectedIndex+") called in NmsApPanel");
			int index = sapInventoryTableModel.getRowOfApNode(selectedIndex);
			// The model row is converted to a view row because the table may be sorted.
			int row = sapInventoryPanel.getViewIndex(index);
			sapInventoryTable.getSelectionModel().setSelectionInterval(row, row);
			int apSerial = sapInventoryTableModel.getApSerialNoAtRow(index);
			ApNode apNode = this.getApNodeCollection().getApNode(apSerial);
			sapStationInventoryTableModel.updateDataCollections(apNode);
			index = sapPerformanceTableModel.getRowOfApNode(selectedIndex);
			row = sapPerformancePanel.getViewIndex(index);
			sapPerformanceTable.getSelectionModel().setSelectionInterval(row, row);
		}catch(Exception e){
			//clear all the table selection.
			sapInventoryTable.clearSelection();
			sapPerformanceTable.clearSelection();
			// On any failure, both table selections are cleared and all models are reloaded.
			modelUpdated();
		}
	}while(retry);		
}

/**
 * @return the apGraphPanel
 */
public ApGraphPanel getApGraphPanel() {
	return apGraphPanel;
}

public StandaloneApMgr getStandaloneApMgr()
    {
    return standaloneApMgr;
    }
/**
 * the IModelUpdate thing to do when a node name is changed
 */
public void nodeNameChanged(NmsNode nmsNode)
	{
	refreshAllViews();
	}

/**
 * the IModelUpdate thing to do when a node is reported up -
 * repaint the graph
 */
public void nodeReportedUp(NmsNode n)
	{
	apGraphPanel.repaint();
	}

public void setMeshwideConfigEnabled(boolean flag)
	{
	apGraphPanel.setMeshwideConfigEnabled(flag);
    }

public void topologyDiscoveryComplete() {
   
	try
		{
		
		setMeshwideConfigEnabled(true);

		} // try
	catch (Exception e)
		{
		}
	}

/**
 * Reloads the standalone AP manager and the AP collection from the server
 * and rebuilds the list of APs in this group
 * @param force
 */
public void updateDataCollections(boolean force)
	{
	try
		{
		// If a fetch throws, fields assigned before it keep their new values, the rest keep the
		// old ones, and the group list is not rebuilt.
		standaloneApMgr = RenratorNMS.getRemoteStandaloneApMgr();
		
		apNodeCollection = RenratorNMS.getRemoteApCollection(0);

		getApGroupList().clear();
		
		for(StandaloneApInfo standaloneApInfo:standaloneApMgr.values())
			{
			if(standaloneApInfo.getApGroupName().equalsIgnoreCase(apGroupName))
    		getApGroupList().add(standaloneApInfo);
			}
		}
	catch (Exception e)
		{
		Debug.printlnWithLocationInfo("NmsMeshPanel :: updateDataCollections(force = " + force + ")");
		Debug.error(e);
		}
	}

/**
	 * @return the writeLockTimer
	 */
	public Timer getWriteLockTimer()
		{
		return writeLockTimer;
		}
	
	/**
	 * @param writeLockTimer the writeLockTimer to set
	 */
	public void setWriteLockTimer(Timer writeLockTimer)
		{

		// A running timer is stopped before it is replaced, so this panel keeps at most one
		// running write-lock timer. Passing null just stops the current one.
		if(this.writeLockTimer != null && this.writeLockTimer.isRunning())
			{
			this.writeLockTimer.stop();
			}
		this.writeLockTimer = writeLockTimer;
		}
	
public String getApGroupName(int serialNo)
	{
	String groupName="";
	for(StandaloneApInfo standaloneApInfo:standaloneApMgr.values())
		{
		// Unlike the group list, which ignores case, this compares group names exactly. It returns
		// "" for a serial that is not in this group under the same case.
		if(standaloneApInfo.getApSerialNoInt()==serialNo && standaloneApInfo.getApGroupName().equals(apGroupName))
			return standaloneApInfo.getApGroupName();
		}
	
	return groupName;
	}


public String getApGroupName() {
	return apGroupName;
	}

public void setApGroupName(String apGroupName) {
	this.apGroupName = apGroupName;
	}

public ArrayList<Integer> getApSerialListForSAPGroup() {
	ArrayList<Integer> apPresentList=new ArrayList<Integer>();
	for(StandaloneApInfo standaloneApInfo: getApGroupList())
		{
		Integer serialNo=standaloneApInfo.getApSerialNoInt();
		
		// Duplicate serial numbers are dropped and first-seen order is kept.
		if(!apPresentList.contains(serialNo))
			apPresentList.add(serialNo);
		
		}
	
	return apPresentList;
	}

public ArrayList<StandaloneApInfo> getApGroupList() 
	{
	synchronized (apGroupListLock)
		{
		// The list is cleared and rebuilt from the standalone AP manager on every call, and the
		// same list object is returned each time. A caller holding an earlier reference sees it
		// emptied and refilled by later calls. The lock covers only the rebuild, not a caller's
		// later iteration.
		this.apGroupList.clear();
		
		for (StandaloneApInfo standaloneApInfo : standaloneApMgr.values())
			{
			if(standaloneApInfo.getApGroupName().equalsIgnoreCase(apGroupName))
    		this.apGroupList.add(standaloneApInfo);
			}
		
		return this.apGroupList;
		}
	}

public void setApGroupList(ArrayList<StandaloneApInfo> apGroupList) 
	{
	// This replaces the list object, but the next getApGroupList call clears it and refills it
	// from the manager, so the contents passed in are not kept.
	this.apGroupList = apGroupList;
	}

public boolean isHaveRwLock()
	{
	return haveRwLock;
	}
public void setHaveRwLock(boolean haveRwLock)
	{
	this.haveRwLock = haveRwLock;
	}

@Override
public void dispose()
	{
	
	apGraphPanel.dispose();
	// release mem of all tabs
	nmsTabbedPane.removeAll();
	
	sapInventoryPanel.dispose();
	sapInventoryPanel=null;
	
	sapPerformancePanel.dispose();
	sapPerformancePanel=null;	
	
	sapStationInventoryTableModel = null;
	
	sapMobileInventoryPanel.dispose();
	sapMobileInventoryPanel=null;
	
	nmsTabbedPane=null;
	apPopupMenu=null;
	}

public ApNodeCollection getApNodeCollection()
	{
	return apNodeCollection;
	}

public boolean isRequestAllowed() {
	// A request is refused if any AP in the map is marked false. With an empty map the answer is
	// true. APs that were never put in the map do not affect the result.
	for (boolean requestAllowed:requestAllowMap.values())
		{
		
		if(!requestAllowed)
			return false;
		
		}
	return true;
	}

public void setRequestAllowed(boolean requestAllowed,int apSerial) {
	requestAllowMap.put(apSerial, requestAllowed);
	}

//
// the following classes are used in association with the tabbed pane
// The goal is to have a tab title with buttons to minimize or close the particular tab.
//
// The first class arranges the components of the tab title:
// 1. put the label, the minimize and the 'x' buttons to the left
// 2. make the background transparent
//
   
   class ButtonTabComponent extends JPanel
	   {
	
		private final JTabbedPane pane;
		
	    public ButtonTabComponent(JTabbedPane pane, String tabTitle)
	        {
	        //unset default FlowLayout' gaps
	        super(new FlowLayout(FlowLayout.LEFT, 0, 0));
	        // The null check can only come after super, which must be the first statement.
	        if (pane == null)
	        	{
	        	throw new NullPointerException("TabbedPane is null");
	        	}
	        	this.pane = pane;
	        setOpaque(false);
	    
	        //make JLabel read titles
	        JLabel label = new JLabel();
	        label.setFont(pane.getFont());
	        label.setForeground(Color.BLACK);
	        label.setText(tabTitle);
	        add(label);
	        //add more space between the label and the button
	        label.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 5));
	        //tab buttons
			JButton minimizeButton = new TabMinimizeButton(tabTitle);
			add(minimizeButton);
			
			JButton  button= new TabCloseButton();
	        add(button);
	        //add more space to the top of the component
	        setBorder(BorderFactory.createEmptyBorder(2, 0, 0, 0));
	        }
	
	    
	    /**
	     * updateUI is overridden as a no-op so a look-and-feel change does not replace the
	     * BasicButtonUI set in the constructor.
	     */
	    private class TabMinimizeButton extends JButton implements ActionListener
	 	   {
	 	    
	    	private String tabTitle="";

	 		public TabMinimizeButton(String tabTitle)
	 		   {
	 		    
	 		    this.tabTitle=tabTitle;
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

	 		@Override
	 		 public void actionPerformed(ActionEvent e)
	 		    {
	 		    // The tab index is looked up at click time because positions shift as other tabs
	 		    // are removed. It is -1 if this tab is no longer in the pane.
	 		    int i = pane.indexOfTabComponent(ButtonTabComponent.this);
	 		    if (i != -1)
	 		    	{
	 		    	pane.remove(i);
	 		    	// Creating a 'MINIMIZE' button 
	 		        
	 				JButton btn = new JButton(tabTitle);
	 		        int txtLen = tabTitle.length();
	 		        // The preferred width is 7 pixels per title character, so a 22-character title
	 		        // gives 154x20. The minimum width is 150.
	 		        btn.setPreferredSize(new Dimension(txtLen*7, 20 ));
	 		        btn.setMinimumSize(new Dimension(150, 20));
	 		        btn.setToolTipText(tabTitle);
	 		        btn.setFont(RenratorUtil.getFont( Font.BOLD,10));
	 		      
	 		        btn.setUI(new BasicButtonUI());
	 		       
	 		        btn.setContentAreaFilled(false);
	 		        btn.setFocusable(false);
	 		        btn.setBorder(BorderFactory.createEtchedBorder());
	 		        btn.setBorderPainted(false);
	 		        btn.addMouseListener(buttonMouseListener);
	 		        btn.setRolloverEnabled(true);
	 		    	minimizedPanel.add(btn);
	 		        if(pane.getTabCount() == 0)
	 		        	{
	 		        	NmsApPanel.instance.setDividerLocation(545);	// shrink only if no tab is left in the panel
	 		        	}
	 		       
	 		       // Each minimized button gets its own popup menu, which keeps the pane and the
	 		       // button it restores or closes.
	 		       TabPopupMenu popupMenu = new TabPopupMenu(pane,btn );
	 		       btn.addMouseListener(new MouseAdapter()
		 		        {
		 		        @Override
		 		        public void mouseClicked( MouseEvent e)
		 		            {
		 		            super.mouseClicked(e);

		 		            maybeShowPopup(e);
		 		            }

		 		        @Override
					 public void mousePressed(MouseEvent e)
					        {
					        super.mousePressed(e);

					        maybeShowPopup(e);
					        }

		 		        @Override
		 		        public void mouseReleased(MouseEvent e)
					        {
					        super.mouseReleased(e);

					        maybeShowPopup(e);
					        }

		 			   private void maybeShowPopup(MouseEvent e)
			 		        {
			 			   	if (e.isPopupTrigger())
		 				        {
		 				        popupMenu.show(e.getComponent(), e.getX(), e.getY());
		 				        }
		 				  
		 			   		else if(e.getButton() == MouseEvent.BUTTON1 && e.getID() == MouseEvent.MOUSE_CLICKED)	// on left click, restore the tab
		     		  			{
		 			   			// The popup menu holds the same button this listener is attached
		 			   			// to. Left-clicking it removes the button and re-adds the tab with
		 			   			// that title.
		 			   			JButton btn = popupMenu.getBtn();
		 		       			minimizedPanel.remove(btn);
		 		       			restorePanel(btn.getText());
     		  				}

		 			  }
	 		        
	 		        });
	 		    	}
	 		    }
	 		

	 		// we don't need to update UI
	        @Override
	        public void updateUI()
	            {
	            }

	        //Paint the minimize arrow
	        
	        @Override
	        protected void paintComponent(Graphics g)
	            {
	            super.paintComponent(g);
	            // Drawing goes through a copy, so the translate, stroke and colour changes do not
	            // leak into the Graphics passed in. The copy is disposed at the end.
	            Graphics2D g2 = (Graphics2D)g.create();
	            //shift the image for pressed buttons
	            if (getModel().isPressed())
	            	{
	            	g2.translate(1, 1);
	            	}
	            g2.setStroke(new BasicStroke(2));
	            g2.setColor(Color.DARK_GRAY);
	            if (getModel().isRollover())
	            	{
	            	g2.setColor(Color.MAGENTA);
	            	}
	            int delta = 8;
	            // With delta 8 the three lines are (8,11)-(5,5), (8,11)-(11,5) and (5,5)-(11,5).
	            // Together they form a downward-pointing triangle inside the 17x17 button.
	            g2.draw(new Line2D.Double(delta, delta+3, delta-3, delta-3));
	            g2.draw(new Line2D.Double(delta, delta+3, delta+3, delta-3));
	            g2.draw(new Line2D.Double(delta-3, delta-3, delta+3, delta-3));
	            g2.dispose();
	            }
	 	   }
	    
	    private class TabCloseButton extends JButton implements ActionListener
	 	   {
	 		public TabCloseButton()
	 		    {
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

	 		@Override
	 		public void actionPerformed(ActionEvent e)
	 		    {
	 		    int i = pane.indexOfTabComponent(ButtonTabComponent.this);
	 		    if (i != -1)
	 		    	{
	 		    	pane.remove(i);
	 		    	}
	 		    
	 		   if(pane.getTabCount() == 0)
					{
					NmsApPanel.instance.setDividerLocation(545);	// shrink only if no tab is left in the panel
					}
	 			}

	 		// we don't need to update UI
	        @Override
	        public void updateUI()
	            {
	            }

	        //Paint the cross
	        
	        @Override
	        protected void paintComponent(Graphics g)
	            {
	            super.paintComponent(g);
	            Graphics2D g2 = (Graphics2D)g.create();
	            //shift the image for pressed buttons
	            if (getModel().isPressed())
	            	{
	            	g2.translate(1, 1);
	            	}
	            g2.setStroke(new BasicStroke(2));
	            g2.setColor(Color.DARK_GRAY);
	            if (getModel().isRollover())
	            	{
	            	g2.setColor(Color.MAGENTA);
	            	}
	            int delta = 6;
	            // On a 17x17 button with delta 6 the two lines are (6,6)-(10,10) and
	            // (10,6)-(6,10). This is an X inset 6 pixels from each edge; the -1 accounts for
	            // the last pixel being at width-1.
	            g2.drawLine(delta, delta, getWidth() - delta - 1, getHeight() - delta - 1);
	            g2.drawLine(getWidth() - delta - 1, delta, delta, getHeight() - delta - 1);
	            g2.dispose();
	            }
	 	   }
	    
	    /**
	     * Instance field initializers run before the rest of the constructor body, so this shared
	     * listener already exists when the constructor creates the minimize and close buttons and
	     * registers it on them.
	     */
	    private final MouseListener buttonMouseListener = new MouseAdapter() {
	        
	    	@Override
	        public void mouseEntered(MouseEvent e)
	            {
	            Component component = e.getComponent();
	            if (component instanceof AbstractButton)
	            	{
	            	AbstractButton button = (AbstractButton)component;
	            	button.setBorderPainted(true);
	            	}
	            }

	        @Override
	        public void mouseExited(MouseEvent e)
	            {
	            Component component = e.getComponent();
	            if (component instanceof AbstractButton)
	            	{
	            	AbstractButton button = (AbstractButton)component;
	            	button.setBorderPainted(false);
	            	}
	            }
	    };
	    
	    }
   
   
   class TabPopupMenu extends JPopupMenu
   	{

	private JMenuItem restoreWindowMenuItem;
	private JMenuItem closeWindowMenuItem;

	private JTabbedPane pane;

	private JButton btn;
	
	
	public TabPopupMenu(JTabbedPane pane,JButton btn)
		{
		super();
		
		this.pane=pane;
		this.btn=btn;
		
		restoreWindowMenuItem = new JMenuItem("Restore Window");
		closeWindowMenuItem=new JMenuItem("Close Window");
		
		restoreWindowMenuItem.setFont(RenratorUtil.getFont( Font.BOLD, 11));
		closeWindowMenuItem.setFont(RenratorUtil.getFont( Font.BOLD, 11));
		
		restoreWindowMenuItem.addActionListener(new ActionListener()
	        {
	        @Override
	        public void actionPerformed(ActionEvent evt)
	            {
	       			String text = btn.getText();
	       			minimizedPanel.remove(btn);
	       			restorePanel(text);
	
	       		// This uses the same 0.7 screen-height limit as initComponents but falls back to
	       		// 0.6 instead of 0.65. Example: on a 1000-pixel screen with a default height of
	       		// 800, the divider goes to 600.
	       		int dividerLocation = apGraphPanel.getDefaultHeight();

	    		/* limit the divider location to the actual screen size */
	    		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
	    		
	    		if(screenSize.height * 0.7 < dividerLocation)
	    			dividerLocation = (int)(screenSize.height * 0.6);
	    		
	    		NmsApPanel.this.setDividerLocation(dividerLocation);
	    		
	            }
	        });
		add(restoreWindowMenuItem);
	
		
		closeWindowMenuItem.addActionListener(new ActionListener()
	        {
			@Override
	        public void actionPerformed(ActionEvent evt)
	            {
				minimizedPanel.remove(btn);
				minimizedPanel.repaint();
				
				// The divider is moved only when nothing is left to show: no minimized buttons and
				// no open tabs.
				if(minimizedPanel.getComponents().length == 0 && pane.getTabCount() == 0)
					{
					NmsApPanel.instance.setDividerLocation(600);
					}
	            }
	    
	        });
		
		add(closeWindowMenuItem);
		}
	   public JButton getBtn()
	   {
		   return btn;
	   }
   	}
   private void restorePanel(String text) {
	
   	// The minimized button's text is matched against the localized tab titles to pick the tab to
   	// rebuild. Text matching none of them restores nothing. A restored tab is appended at the end
   	// of the pane, so tab order can differ from the original.
   	if(text.equals(ApGuiUtils.getBundleString("Access_Point_Inventory")))
		{
		this.initializeApNetworkInventoryPanel();
		}
	else if(text.equals(ApGuiUtils.getBundleString("Standalone_Access_Point_Performance")))
		{
		this.initializeAccessPointPerformancePanel();
		}
	else if(text.equals(ApGuiUtils.getBundleString("Station_Inventory")))
		{
		this.initializeStationInventoryPanel();
		}
	else if(text.equals(ApGuiUtils.getBundleString("Station_Mobile_Information")))
		{
		this.initializeMobileInventoryPanel();
		}

	}
/**
 * Rows in the station model, which reflect the AP last passed to it.
 */
public int getStationCount()
	{
	return sapStationInventoryTableModel.getRowCount();
	}

public int getDownApCount()
	{
	int count = 0;
	for(StandaloneApInfo apInfo:getApGroupList())
		{
		// Every entry in the group list counts as exactly one of up or down: missing or not-up
		// means down.
		ApNode apNode = apNodeCollection.getApNode(apInfo.getApSerialNoInt());
		// an AP missing from the collection counts as down
		if(apNode == null || (apNode != null && apNode.isApNodeUp() == false))
			count++;
		}
	
	return count;
	}
public int getUpApCount()
	{
	int count = 0;
	for(StandaloneApInfo apInfo:getApGroupList())
		{
		ApNode apNode = apNodeCollection.getApNode(apInfo.getApSerialNoInt());
		if(apNode != null && (apNode != null && apNode.isApNodeUp() == true))count++;
		}
	return count;
	}




}
