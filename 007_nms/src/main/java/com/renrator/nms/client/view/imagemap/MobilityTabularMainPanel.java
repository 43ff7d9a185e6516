/*
 * Builds a Swing panel that shows the stations of one CIS node in two tables, static and mobile,
 * inside a tabbed pane, with a shared search field above them that filters both. The constructor
 * takes the CIS node selected in either the mesh view or the mobility view, fetches its node info
 * collection remotely by CIS id, and builds both tables from that node and the view config.
 * refreshAllViews fetches the collection again, pushes it into both table models and fires a table
 * change. Both tables share one popup menu: selection and mouse events turn the clicked or
 * selected view row into a model row and tell the menu which node info is current. The lock flags,
 * write-lock timer and graph panel are only stored here, for other code to read and set.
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
 * class MobilityTabularMainPanel - Provides table layout for CIS/FMC  
 * 
 **/

public class MobilityTabularMainPanel extends JPanel implements IModelUpdate, Disposable {

    /**
     * Its value is set only through updateStatus, which always defers the change to the Swing
     * event thread.
     */
    private JProgressBar progressBar = new JProgressBar();

	private JTabbedPane nmsTabbedPane;
    /**
     * One menu serves both tables: whichever table initializer runs first creates it and the other
     * reuses it, and dispose releases it.
     */
    private MobilityPopupMenu mPopupMenu;
    
	private RenratorJTablePanel staticTablePanel;
    private MobilityViewStaticListTableModel staticTableModel;
    private JTable staticTable;
    
    private RenratorJTablePanel mobileTablePanel;
    private MobilityViewMobilityListTableModel mobileTableModel;
    private JTable mobileTable;
    
    public JLabel statusLabel;
    
    private JPanel topPanel;
    private JLabel jLabel1;
    private JTextField SearchExpressionTextField;
    private NmsGraphPanel nmsGraphPanel;
    
    private NmsNodeCollection nmsNodeCollection;
    
    @SuppressWarnings("unused")
    private Font plainFont, boldFont;

    /**
     * Set by every constructor call, so getInstance returns the most recently built panel, or null
     * before any is built.
     */
    private static MobilityTabularMainPanel instance = null;
    /**
     * Lock and request flags are plain fields with no synchronization; they start as no write lock
     * and requests allowed.
     */
    private boolean haveRwLock = false;
    private boolean requestAllowed = true;
    private Timer writeLockTimer;
    private MobilityAggregativeGraphPanel mobilityAgrGraphPanel;
    
    private MobilityViewConfig mobilityViewConfig;
    private int graphId;
    private MobilityToolBar mobilityToolBar;
    private CisNode cisNode;
    /**
     * Stays null if the first remote fetch fails; a failed refresh later keeps the previous
     * collection.
     */
    private CisNodeInfoCollection cisNodeInfoCollection; 
    
    /**
     * cisNode and mobilityViewConfig must be set before initComponents, because the table models
     * are built from them.
     */
    public MobilityTabularMainPanel(MobilityViewConfig initialConfig, int graphId, MobilityToolBar toolBar) {
        super();
        instance = this;
        requestAllowed = true;
        mobilityViewConfig = initialConfig;
        this.graphId = graphId;
        mobilityToolBar = new MobilityToolBar(false);
        
        // The tool bar only decides which view's singleton supplies the selected CIS node.
        if(toolBar.isMeshView())
        	cisNode = FmcMeshView.getInstance().getSelectedCisNode();
        else
        	cisNode = FmcMobilityView.getInstance().getSelectedCisNode();
        
        statusLabel = new JLabel();
                // A failed fetch is only logged. A null cisNode also lands in this catch, because
                // getCisId throws inside the try.
                try {
			cisNodeInfoCollection = FtRemoteInstance.getRemoteCisNodeInfoCollection(cisNode.getCisId());
		} catch (Exception e) {
			Debug.error(e);
		}
        
        // Picks a Helvetica font for English and the locale font otherwise; both are 12 point.
        if (RenratorUtil.isEnglish()) {
            plainFont = RenratorUtil.getEnglishFont("Helvetica", Font.PLAIN, 12);
            boldFont = RenratorUtil.getEnglishFont("Helvetica", Font.BOLD, 12);
        } else {
            plainFont = RenratorUtil.getFont(Font.PLAIN, 12);
            boldFont = RenratorUtil.getFont(Font.BOLD, 12);
        }
        
        // Creates the search field and tabbed pane before the tables are built, since the table
        // panels attach to both.
        initComponents();
        staticTablePanel.setFilter(SearchExpressionTextField);
        
    }
    
    public static MobilityTabularMainPanel getInstance() { return instance;}
    
    /**
     * Lays out the search row at the top and the tabbed pane in the center, and fills the tabs via
     * initInventoryComponents.
     */
    public void initComponents() {
        // The UIManager key name is read from the client resource bundle. Setting it changes the
        // selected-tab colour for every tabbed pane created afterwards, not only this one.
        UIManager.put(ResourceBundle.getBundle("com/renrator/nms/client/NmsClientResources").
          getString("TabbedPane.selected"), NmsLookandFeel.SELECTED_TAB_COLOR);
        
        setLayout(new BorderLayout());
       
        //add search filter 
        topPanel = new JPanel();
        topPanel.setPreferredSize(new java.awt.Dimension(250, 25));
        topPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
        
        jLabel1 = new JLabel();
        jLabel1.setPreferredSize(new java.awt.Dimension(120, 20));
        jLabel1.setText(Utils.getBundleString("Search_Expression_:"));
        
        add(topPanel, BorderLayout.PAGE_START);
        
        SearchExpressionTextField = new JTextField();
        SearchExpressionTextField.setPreferredSize(new java.awt.Dimension(200, 20));
        
        topPanel.add(jLabel1);
        topPanel.add(SearchExpressionTextField);
        
        //create tabPane
        nmsTabbedPane = new RenratorTabbedPane();
        nmsTabbedPane.setBackground(NmsLookandFeel.BACKGROUND);
        nmsTabbedPane.setForeground(NmsLookandFeel.FOREGROUND);
        nmsTabbedPane.setPreferredSize(new java.awt.Dimension(800, 220));
        
        // Must run after nmsTabbedPane and SearchExpressionTextField exist, since the tab
        // initializers add to the one and filter on the other.
        initInventoryComponents();
        int width = mobilityViewConfig.getScreenWidth();
        int height = mobilityViewConfig.getScreenHeight();

		// The persisted properties replace the config's screen size; when a property is absent,
		// the config's default constant is used. A value that is not a number makes parseInt throw
		// NumberFormatException.
		width = Integer.parseInt(PersistenceManager.getInstance().getNmsProperty("mobViewResolutionWidth", "" + MobilityViewConfig.MOB_VIEW_SCREEN_DEF_WIDTH));
		height = Integer.parseInt(PersistenceManager.getInstance().getNmsProperty("mobViewResolutionHeight", "" + MobilityViewConfig.MOB_VIEW_SCREEN_DEF_HEIGHT));
        
        // Zero or negative sizes fall back to 800 by 600; for example, a stored width of 0 becomes
        // 800.
        if (width <= 0)
            width = 800;
        if (height <= 0)
            height = 600;
        
     
        add(nmsTabbedPane, BorderLayout.CENTER);
        add(topPanel, BorderLayout.NORTH);
        
    }
    
    /**
     * Both models receive the same CIS node and config; the static tab is added before the mobile
     * tab, which fixes the tab order.
     */
    public void initInventoryComponents() {

        staticTableModel = new MobilityViewStaticListTableModel(cisNode, mobilityViewConfig);
        staticTablePanel = new RenratorJTablePanel(staticTableModel, 4, 30);
        staticTablePanel.setAutoRefresh(true);
        
        mobileTableModel = new MobilityViewMobilityListTableModel(cisNode, mobilityViewConfig);
        mobileTablePanel = new RenratorJTablePanel(mobileTableModel, 4, 30);
        mobileTablePanel.setAutoRefresh(true);

        initializeStaticTablePanel();
        initializeMobileTablePanel();
    }
    
    /**
     * Adds the static tab and links its table to the shared filter and popup menu.
     */
    public void initializeStaticTablePanel() {
    	String title = Utils.getBundleString("Static");
        nmsTabbedPane.addTab(title, staticTablePanel);

        staticTable = staticTablePanel.getTable();
        staticTablePanel.setFilter(SearchExpressionTextField);
        
        if (this.mPopupMenu == null)
        	this.mPopupMenu = new MobilityPopupMenu(mobilityViewConfig, null, true);
        
        staticTable.setComponentPopupMenu(mPopupMenu);
        
        staticTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                //Ignore extra messages.
                ListSelectionModel lsm = (ListSelectionModel) e.getSource();
                int firstIndex = e.getFirstIndex();
                int lastIndex = e.getLastIndex();
                boolean isAdjusting = e.getValueIsAdjusting();

                boolean isAutoSelecting = staticTablePanel.isAutoSelecting();
                // Ignores events sent while the selection is still being dragged, and those caused
                // by the panel's own auto-selection, so the menu updates once per real user
                // choice.
                if (isAdjusting == false  && !isAutoSelecting) {
                    if (lsm.isSelectionEmpty()) {
                    	NmsClientLogManager.getLogger().info(" <none>");
						mPopupMenu.selectedNode(null);
                    } else {
                    	int minIndex = lsm.getMinSelectionIndex();
                    	// Sorting makes the view row differ from the model row, so the index is
                    	// converted through the panel's sorter before the model is read.
                    	int modelIndex = staticTablePanel.getSorter().modelIndex(minIndex);
                                                
                        CisNodeInfo nodeInfo 	= staticTableModel.getNodeInfoForRow(modelIndex);
                        
                        mPopupMenu.selectedNode(cisNode, nodeInfo);
                    }
                }
            }
        });
        
        // All three mouse events call the same handler because which one counts as the popup
        // trigger depends on the platform.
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

            private void maybeShowPopup(MouseEvent e) {
            	
            	int r = staticTable.rowAtPoint(e.getPoint());
            	// Selects the row under the pointer first, so the popup acts on the clicked row
            	// rather than on an older selection.
            	staticTable.getSelectionModel().setSelectionInterval(r, r);
            	int modelIndex = staticTablePanel.getSorter().modelIndex(r);
 				
            	CisNodeInfo cisNodeInfo = staticTableModel.getNodeInfoForRow(modelIndex);
                
                // By the time a mouse event arrives, initInventoryComponents has also built the
                // mobile table, so mobileTable is set here.
                mobileTable.setComponentPopupMenu(mPopupMenu);
                
                mPopupMenu.selectedNode(cisNode, cisNodeInfo);
				// Every click refreshes the menu's fields, even a click that does not open the
				// menu.
				mPopupMenu.updateFields();
				
				// The menu opens only for the platform's popup gesture; other clicks only update
				// the selection and the menu state.
				if (e.isPopupTrigger()){
					mPopupMenu.show(e.getComponent(), e.getX(), e.getY());
				}
            }
        });
    }
    
    /**
     * Mirrors the static tab setup for mobile stations, using the same search field and popup
     * menu.
     */
    public void initializeMobileTablePanel() {
    	String title = Utils.getBundleString("Mobile");
        nmsTabbedPane.addTab(title, mobileTablePanel);
        
        mobileTable = mobileTablePanel.getTable();
        mobileTablePanel.setFilter(SearchExpressionTextField);
        
        if (this.mPopupMenu == null)
        	this.mPopupMenu = new MobilityPopupMenu(mobilityViewConfig, null, true);
        
        mobileTable.setComponentPopupMenu(mPopupMenu);
        
        mobileTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                //Ignore extra messages.
                ListSelectionModel lsm = (ListSelectionModel) e.getSource();
                int firstIndex = e.getFirstIndex();
                int lastIndex = e.getLastIndex();
                boolean isAdjusting = e.getValueIsAdjusting();

                boolean isAutoSelecting = mobileTablePanel.isAutoSelecting();
                if (isAdjusting == false && !isAutoSelecting) {
                    if (lsm.isSelectionEmpty()) {
                    	NmsClientLogManager.getLogger().info(" <none>");
						mPopupMenu.selectedNode(null);
                    } else {
                    	int minIndex = lsm.getMinSelectionIndex();
                    	// Uses the table's selected row rather than the minimum selection index.
                    	// It converts that row with the JTable's own convertRowIndexToModel and
                    	// then with the panel's sorter.
                    	int selectedIndex = mobileTablePanel.getTable().getSelectedRow();
						int selectedRow = mobileTablePanel.getTable().convertRowIndexToModel(
								selectedIndex);
                        // With no selected row the listener returns without touching the popup
                        // menu.
                        if(selectedIndex == -1)
                            return; 
                        int selected = mobileTablePanel.getSorter()
								.modelIndex(selectedRow);
                        
                        CisNodeInfo nodeInfo = mobileTableModel.getNodeInfoForRow(selected);
                        
                        mPopupMenu.selectedNode(cisNode, nodeInfo);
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

            private void maybeShowPopup(MouseEvent e) {
            	
            	int r = mobileTable.rowAtPoint(e.getPoint());
            	mobileTable.getSelectionModel().setSelectionInterval(r, r);
        		
        		int selectedIndex = mobileTablePanel.getTable().getSelectedRow();
						int selectedRow = mobileTablePanel.getTable().convertRowIndexToModel(
								selectedIndex);
                // Returns early when no row is selected, so the popup is neither updated nor
                // shown.
                if(selectedIndex == -1)
                    return; 
                int selected = mobileTablePanel.getSorter()
								.modelIndex(selectedRow);
            	
            	CisNodeInfo cisNodeInfo = mobileTableModel.getNodeInfoForRow(selected);
                
                mobileTable.setComponentPopupMenu(mPopupMenu);
                
                mPopupMenu.selectedNode(cisNode, cisNodeInfo);
				mPopupMenu.updateFields();
				
				if (e.isPopupTrigger()){
					mPopupMenu.show(e.getComponent(), e.getX(), e.getY());
				}
            }
        });
        
    }
    
    /**
     * May be called from any thread: the progress value is set later on the Swing event thread
     * through invokeLater.
     */
    public void updateStatus(final int progress) {
        // make it run in the gui thread
        Runnable doSetProgressBarValue = new Runnable() {
            public void run() {
                progressBar.setValue(progress);
            }
        };
        SwingUtilities.invokeLater(doSetProgressBarValue);
    }
    
    /**
     * Only replaces the stored collection; the tables see it after modelUpdated. If the fetch
     * throws, the old collection is kept and the error is logged.
     */
    public void updateDataCollections() {
            
    	try{
        	cisNodeInfoCollection 	= FtRemoteInstance.getRemoteCisNodeInfoCollection(cisNode.getCisId());
    	} catch (Exception e) {
            Debug.error(e);
        }
    }
    
    /**
     * Pushes the currently stored collection into both models without fetching, then fires a data
     * change on each panel so the tables redraw.
     */
    public void modelUpdated() {
        String fn = "[GUI]: MobilityTabularMainPanel :: modelUpdated() called ";
        
        // --------------
		//Update static stations tab
		// --------------
        staticTableModel.updateDataCollections(cisNodeInfoCollection);
        staticTablePanel.fireTableDataChanged();
        
        // --------------
		//Update Mobility stations tab
		// --------------
        mobileTableModel.updateDataCollections(cisNodeInfoCollection);
        mobileTablePanel.fireTableDataChanged();
        
    }
    
    /**
     * The order matters: fetch first, then update the models, then repaint. If the fetch fails,
     * the previous collection is pushed again.
     */
    public void refreshAllViews(){
        
        updateDataCollections();
        
        modelUpdated();
        
        repaint();
        
    }
    
    public boolean haveRwLock() {
        return haveRwLock;
    }
    
    public void setRwLock(boolean lock) {
        haveRwLock = lock;
    }
    
    public Timer getWriteLockTimer() {
        return writeLockTimer;
    }
    
    /**
     * Stops the previous timer if it is still running, so a replaced timer never keeps firing.
     * Passing null clears the timer.
     */
    public void setWriteLockTimer(Timer writeLockTimer) {
        if ((this.writeLockTimer != null) && this.writeLockTimer.isRunning()) {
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

	//-------------------------------------------
	/**
	 * Method getMobilityAgrGraphPanel.
	 * @return MobilityAggregativeGraphPanel
	 */
	public MobilityAggregativeGraphPanel getMobilityAgrGraphPanel() {
		return mobilityAgrGraphPanel;
	}

	//-------------------------------------------
	/**
	 * Method setMobilityAgrGraphPanel.
	 * @param mobilityAgrGraphPanel MobilityAggregativeGraphPanel
	 */
	public void setMobilityAgrGraphPanel(
			MobilityAggregativeGraphPanel mobilityAgrGraphPanel) {
		this.mobilityAgrGraphPanel = mobilityAgrGraphPanel;
	}
    
    /**
     * May return null if no fetch has ever succeeded.
     */
    public CisNodeInfoCollection getCisNodeInfoCollection() {
		return cisNodeInfoCollection;
	}

	/* (non-Javadoc)
	 * @see com.renrator.nms.util.Disposable#dispose()
	 */
	public void dispose() {
		// Releases the shared popup menu used by both tables.
		mPopupMenu.dispose();
	}
    
}
