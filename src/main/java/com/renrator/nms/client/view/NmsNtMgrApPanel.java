/*
 * Builds the network-manager AP screen as a vertical split: the AP group graph on top, and an AP
 * group inventory table in a tab below it, with a strip of buttons for minimized tabs.
 * updateDataCollection pulls the standalone AP list and node states from the remote collections in
 * RenratorNMS. It creates one NtMgrViewInfo per AP group, sorts each AP serial into that group's
 * up or down map, and drops groups that no longer have any AP. Selecting a table row selects the
 * same group in the graph, and setSelectedIndexInTables goes the other way. The two update methods
 * refresh the rows of groups whose APs reported a fault or configuration change, then repaint
 * every view. The static instance is set first in the constructor, and the tab buttons use it to
 * move the divider.
 */
package com.renrator.nms.client.view;

import com.renrator.nms.ap.client.util.ApGuiUtils;
import com.renrator.nms.ap.client.view.ApGroupPopupMenu;
import com.renrator.nms.ap.model.ApNode;
import com.renrator.nms.ap.model.RenratorApGroup;
import com.renrator.nms.ap.standalone.StandaloneApInfo;
import com.renrator.nms.ap.standalone.StandaloneApMgr;
import com.renrator.nms.ap.store.ApGroupCollection;
import com.renrator.nms.ap.store.ApNodeCollection;
import com.renrator.nms.ap.util.ApFaultOrConfigChange;
import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.client.nt.NtMgrGroupInventoryTableModel;
import com.renrator.nms.client.nt.NtMgrViewCollection;
import com.renrator.nms.client.nt.NtMgrViewInfo;
import com.renrator.nms.client.util.NmsClientLogManager;
import com.renrator.nms.client.view.imagemap.ApGroupGraphPanel;
import com.renrator.nms.gui.RenratorTabbedPane;
import com.renrator.nms.gui.NmsLookandFeel;
import com.renrator.nms.nt.client.NtClientApNode;
import com.renrator.nms.nt.client.NtClientApNodeCollection;
import com.renrator.nms.nt.common.mgr.model.ApNodeDetails;
import com.renrator.nms.rmi.NmsRmiUtil;
import com.renrator.nms.tableutil.RenratorJTablePanel;
import com.renrator.nms.tlv.NmsClientCollection;
import com.renrator.nms.tlv.NmsClientInfo;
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
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Observable;
import java.util.Observer;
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
 * Only the most recently constructed panel is reachable through getInstance, because each
 * constructor call overwrites the static instance.
 */
public class NmsNtMgrApPanel extends JSplitPane implements IModelUpdate, Disposable, Observer {

	/**
	 * Read only by updateStatus, which skips the update while this is null.
	 */
	private JProgressBar progressBar;
	private JTabbedPane nmsTabbedPane;
	
	private ApGroupGraphPanel apGraphPanel;
	private ApGroupPopupMenu apPopupMenu;
	/**
	 * Wraps tableModel. It is replaced only by initInventoryComponents(true) and cleared in
	 * dispose.
	 */
	private RenratorJTablePanel tabelPanel;
	private NtMgrGroupInventoryTableModel tableModel;
	/**
	 * The table that the selection and mouse listeners were last attached to. Comparing against it
	 * keeps a restored tab from stacking a second set of listeners on the same table.
	 */
	private JTable grpTable;
	
	private NmsClientInfo nmsClientInfo;
	
	public JLabel statusLabel;

	private RenratorToolBar renratorToolBar;
	
    private Font plainFont;   
    
    
    private String lastStatusString = "idle";
   
    private static HashMap<String, String> failedNodesHash = new HashMap<String, String>();
	
    private static NmsNtMgrApPanel instance = null;
    
    private Timer writeLockTimer;

	/**
	 * Holds the tabbed pane in its center and the minimized-tab strip along its bottom edge.
	 */
	private JPanel bottomPanel;
	
	/**
	 * A left-aligned row with one button per minimized tab. Clicking a button removes it and
	 * restores its tab.
	 */
	private JPanel minimizedPanel;

	
	/**
	 * NmsMainPanel must already exist, because its toolbar is read here. The toolbar is assigned
	 * before initComponents because the graph panel is built with it.
	 */
	public NmsNtMgrApPanel(){
		super(JSplitPane.VERTICAL_SPLIT);
		instance = this;
        if (RenratorUtil.isEnglish()) {
            plainFont = RenratorUtil.getEnglishFont("Helvetica", Font.PLAIN, 12);
        } else {
            plainFont = RenratorUtil.getFont(Font.PLAIN, 12);
        }
        this.renratorToolBar = NmsMainPanel.getInstance().getRenratorToolBar();
		
		initComponents();
		
	}

	public static NmsNtMgrApPanel getInstance() {
		return instance;
	}

	
	/**
	 * Re-adds the inventory tab around the existing table panel instead of building a new model.
	 * It is used when a minimized tab is restored.
	 */
	public void initInventoryComponents() {
		initInventoryComponents(false);
	}
	
	/**
	 * With true, a fresh model and table panel are created, and their new JTable later gets
	 * listeners attached. With false, the minimized strip is emptied and the current table panel
	 * is added back as a tab; because grpTable is unchanged, no listeners are duplicated.
	 */
	public void initInventoryComponents(final boolean initComponents){		
		if (initComponents) {
    		tableModel = new NtMgrGroupInventoryTableModel();
    		
    		setTabelPanel(new RenratorJTablePanel(tableModel, 0, 30));
    	} else {
    		minimizedPanel.removeAll();
    	}
		initializeApNetworkInventoryPanel();
	}
	
	
	
	
	/**
	 * A resize weight of 1 gives all extra height to the top graph. updateDataCollection runs
	 * before the table model is created, so the view collection is already filled when the
	 * inventory table is first built.
	 */
	public void initComponents() {
		this.setOneTouchExpandable(true);
		this.setResizeWeight(1);
		// The UIManager key is read from the client resource bundle rather than written literally,
		// and it maps to the selected-tab color.
		UIManager.put(ResourceBundle.getBundle("com/renrator/nms/client/NmsClientResources").getString("TabbedPane.selected"), NmsLookandFeel.SELECTED_TAB_COLOR);
		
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
		
		updateDataCollection();
		
		initInventoryComponents(true);
        
		apGraphPanel = new ApGroupGraphPanel(renratorToolBar);
        apGraphPanel.setLayout(new BorderLayout());
		
        // Key presses on the split pane are forwarded to the graph panel, which serves as the key
        // listener.
        this.addKeyListener(this.apGraphPanel);
        

    
        bottomPanel.add(nmsTabbedPane,BorderLayout.CENTER);
        
        JPanel panel = new JPanel();
        panel.setLayout(new BorderLayout());
        panel.add(minimizedPanel, BorderLayout.WEST);
        
        bottomPanel.add(panel, BorderLayout.SOUTH);
        
        this.setTopComponent(apGraphPanel);
        this.setBottomComponent(bottomPanel);
        
        this.setBackground(NmsLookandFeel.BACKGROUND);

      //Calculate the divider location from the graph panel height, limited by the screen height
        
        int dividerLocation = apGraphPanel.getDefaultHeight();
		// The divider starts at the graph's default height, unless that is more than 70% of the
		// screen height; in that case it is cut to 65%. Example: a 1080-pixel screen and a
		// 900-pixel graph give 756 < 900, so the divider goes to 702. A 700-pixel graph stays at
		// 700.
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		if ((screenSize.height * 0.7) < dividerLocation) {
			 dividerLocation = (int)(screenSize.height * 0.65);
		 }
		this.setDividerLocation(dividerLocation);
		// The divider size and the one-touch button sizes are set last, because the divider and
		// its arrow buttons exist only once the split pane is set up as one-touch expandable.
		this.setAutoscrolls(true);
		
        // Set the Divider Size and Button size
        setDividerSizeAndButtonSizes();

	}
	
	/**
	 * Depth-first search over the child tree that returns the first BasicSplitPaneDivider found,
	 * or null when the tree has none.
	 */
	public Container lookupDivider(final Container parent) {
		final ArrayList<JButton> buttonList = new ArrayList<JButton>();
		Component[] components = parent.getComponents();
		for (int i=0; i<components.length; i++) {
			if (components[i] instanceof BasicSplitPaneDivider) {
				return (BasicSplitPaneDivider)components[i];
			} else if (components[i] instanceof Container) {
				Container divider = lookupDivider((Container)components[i]);
				if (divider != null) {
					return divider;
				}
			}
		}

		return null;
	}

	/**
	 * Collects every JButton under parent, recursively. A JButton is matched before the Container
	 * test, so the search never looks inside a button. Used on the divider, this yields its
	 * one-touch arrow buttons.
	 */
	public ArrayList<JButton> lookupButtons(final Container parent) {
		final ArrayList<JButton> buttonList = new ArrayList<JButton>();
		Component[] components = parent.getComponents();
		for (int i=0; i<components.length; i++) {
			if (components[i] instanceof JButton) {
				buttonList.add((JButton)components[i]);
			} else if (components[i] instanceof Container) {
				buttonList.addAll(lookupButtons((Container)components[i]));
			}
		}

		return buttonList;
	}

	/**
	 * This method is to be used to Set the Divider Size and Dimensions of the respective buttons...
	 */
	public void setDividerSizeAndButtonSizes() {
		// A 15-pixel divider with its arrow buttons shrunk to 10 by 10 so they fit inside it.
		// Every size setter is applied because different layouts read different ones.
		this.setDividerSize(15);
		final ArrayList<JButton> buttons = lookupButtons(lookupDivider(this));
		for (int i=0; i<buttons.size(); i++) {
			JButton b = buttons.get(i);
			if (b != null) {
				b.setSize(10, 10);
				b.setPreferredSize(new Dimension(10, 10));
				b.setMinimumSize(new Dimension(10, 10));
			}
		}
	}
	
	/**
	 * Adds the inventory tab, headed by the custom title component with minimize and close
	 * buttons. It runs at startup and again when the minimized inventory button is restored. The
	 * listeners below are built on every call but attached only when the table differs from the
	 * one seen last time.
	 */
	public void initializeApNetworkInventoryPanel(){
		final String title = ApGuiUtils.getBundleString("Ap_Group_Inventory");
		
		nmsTabbedPane.addTab(title, getTabelPanel());
		JPanel tabTitlePanel = new ButtonTabComponent(nmsTabbedPane, title);
		nmsTabbedPane.setTabComponentAt(nmsTabbedPane.indexOfComponent(getTabelPanel()), tabTitlePanel);
		
		JTable table = getTabelPanel().getTable();
		boolean isNewTable = (table != grpTable);
		grpTable = table;
		
		// One popup menu is created and shared across every restore of the tab.
		if (apPopupMenu == null) {
			apPopupMenu = new ApGroupPopupMenu(this);
		}
		
		ListSelectionListener listSelectionListener = new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				ListSelectionModel lsm = (ListSelectionModel) e.getSource();
				
                e.getFirstIndex();
                e.getLastIndex();
                e.getValueIsAdjusting();
				
				// Uses the lowest selected view row, maps it through the sorter to a model row,
				// reads the group name from column 0, and pushes that group to the popup menu and
				// the graph.
				if (!lsm.isSelectionEmpty()) {
					int minIndex = lsm.getMinSelectionIndex();
					// The table may be sorted, so the view index must be converted before the
					// model is read.
					int modelIndex = getTabelPanel().getSorter().modelIndex(minIndex);
					String groupName = tableModel.getValueAt(modelIndex, 0).toString();
					final NtMgrViewInfo ntMgrViewInfo = NtMgrViewCollection.getInstance().get(groupName);
					apPopupMenu.setSelectedApGroup(ntMgrViewInfo);
					apPopupMenu.updateFields();
					setSelectedIndexInGraphPanel(groupName);
				}
			}
		};
		
		if (isNewTable) {
			grpTable.getSelectionModel().addListSelectionListener(listSelectionListener);
		}

		MouseListener mouseListener = new MouseAdapter() {
		    public void mouseClicked(MouseEvent e) {
		       maybeShowPopup(e);
		    }
		 
		    public void mousePressed(MouseEvent e) {
		       maybeShowPopup(e);
		    }
		 
		    public void mouseReleased(MouseEvent e) {
		       maybeShowPopup(e);
		    }

			// On every click, press and release, this selects the row under the pointer and loads
			// it into the menu. The menu is shown only when the event is the popup trigger,
			// because Swing platforms differ on which of the three events that is.
			private void maybeShowPopup(MouseEvent e) {
				int r = grpTable.rowAtPoint(e.getPoint());
				grpTable.getSelectionModel().setSelectionInterval(r, r);

				int modelIndex = getTabelPanel().getSorter().modelIndex(r);
				
				String groupName = tableModel.getValueAt(modelIndex, 0).toString();
				NtMgrViewInfo ntMgrViewInfo = NtMgrViewCollection.getInstance().get(groupName);
				if (ntMgrViewInfo != null) {
					apPopupMenu.setSelectedApGroup(ntMgrViewInfo);
					apPopupMenu.updateFields();
					
					if (e.isPopupTrigger()) {
						apPopupMenu.show(e.getComponent(), e.getX(), e.getY());
					}
				}
				
			}
		};
		
		if (isNewTable) {
			grpTable.addMouseListener(mouseListener);
		}
	}

	
	/**
	 * Callable from any thread. The value is applied later on the event dispatch thread through
	 * invokeLater.
	 */
	public void updateStatus(final int i) {
		Runnable doSetProgressBarValue = new Runnable() {
			public void run() {
				if (progressBar != null) {
					progressBar.setValue(i);
				}
			}		
		};

		SwingUtilities.invokeLater(doSetProgressBarValue);
	}

	
	/**
	 * Failures while rebuilding the table are printed and swallowed, so callers such as
	 * refreshAllViews continue with the other views.
	 */
	public void modelUpdated() {
		try{
		    tableModel.updateTable();
		} catch (Exception e){
			e.printStackTrace();

		}
 
	}

	public void setSelectedIndexInGraphPanel(String selectedGroupName) {
		apGraphPanel.setSelectedGroup(selectedGroupName, true);
	}
	
	 /**
	  * Maps the group's model row to a view row and selects it. On any exception, the selection is
	  * cleared and the table is reloaded instead.
	  */
	 public void setSelectedIndexInTables(String apGroupName) {
	 try { 	 
		 int index = tableModel.getRowForApGroupName(apGroupName);
		 int r = tabelPanel.getViewIndex(index);
		 grpTable.getSelectionModel().setSelectionInterval(r,r);}
	 catch (Exception e) {
			grpTable.clearSelection();
			modelUpdated();
		}
	 }

	
	public ApGroupGraphPanel getApGraphPanel() {
		return apGraphPanel;
	}
	
	/**
	 * Refreshes in this order: the inventory table, the main panel's group tabs, then the graph's
	 * image areas.
	 */
	private void refreshAllViews() {
	     modelUpdated();
	     
	     NmsMainPanel.getInstance().refreshApGroupTabs();	     
		 apGraphPanel.refreshImageAreas();
	}



	public void setMeshwideConfigEnabled(boolean isMeshwideConfigurationEnabledBool){
		apGraphPanel.setMeshwideConfigEnabled(isMeshwideConfigurationEnabledBool);

	}

	String apGroupName;
	
	public String getApGroupName() {
		return apGroupName;
	}

	public void setApGroupName(String apGroupName) {
		this.apGroupName = apGroupName;
	}
	
	/**
	 * Releases the graph, the tabs, the table panel and the popup. The static instance still
	 * refers to this panel afterwards.
	 */
	public void dispose() {
		
		apGraphPanel.dispose();
		
		nmsTabbedPane.removeAll();
		
		setTabelPanel(null);
		
		nmsTabbedPane = null;
		apPopupMenu = null;
	}
	
	
    /**
     * Rebuilds the group views from the remote standalone AP manager in three steps: it works out
     * a default access level from the client's ACL, then it creates views and sorts up and down
     * APs, then it prunes empty groups.
     */
    public void updateDataCollection() {
        try {
              NmsClientInfo nmsClientInfo=null;            
              ArrayList<String> apGroupList = new ArrayList<String>();
                
              NmsClientCollection nmsClientColln= NmsRmiUtil.getRmiRemoteObject().getNmsClientSessionInfo();
              // The access level comes from the ACL entry "-3": both low bits set gives 2, only
              // bit 0 gives 1, and anything else gives 0. For example, "7" gives 2, "5" gives 1
              // and "4" gives 0. A missing or non-numeric entry throws from parseInt, and the
              // outer catch logs it, skipping the whole refresh.
              int access = 2; 
              if(nmsClientColln!=null)
                  nmsClientInfo= nmsClientColln.getNmsClientInfo(""+RenratorUtil.getClientId());
              if(nmsClientInfo!=null){
                  apGroupList= nmsClientInfo.getApGroupList();
                  HashMap<String,String> acl =(HashMap) nmsClientInfo.getAcl();
                  String apGrpaccess=acl.get("-3");
                  if((Integer.parseInt(apGrpaccess)&3) ==3)
                           access=2;
                  else if((Integer.parseInt(apGrpaccess)&1)==1)
                          access=1;
                  else if((Integer.parseInt(apGrpaccess)&0) ==0)
                           access=0;
                }
            
            NtMgrViewCollection ntMgrViewCollection = NtMgrViewCollection.getInstance( );
	        ApGroupCollection apGroupCollection = RenratorNMS.getRemoteApGroupCollection(0);
	        NtClientApNodeCollection ntClientApNodeCollection = RenratorNMS.getRemoteNtClientApNodeCollection();
	        ApNodeCollection apNodeCollection = RenratorNMS.getRemoteApCollection(0);
            try {
            	ArrayList<String> groupNameList = new ArrayList<String>();
            	StandaloneApMgr standaloneApMgr = RenratorNMS.getRemoteStandaloneApMgr();
            	// Keeps the ACL-derived level so that it can be restored for every AP in the loop.
            	int aclAccess = access;
       		    for (StandaloneApInfo sapInfo : standaloneApMgr.values()) {
       		    	NtMgrViewInfo ntMgrViewInfo = ntMgrViewCollection.get(sapInfo.getApGroupName());
       		    	// The access value is reset from the client's ACL level for each AP, so a value
       		    	// set for one group does not carry over to the groups handled after it.
       		    	access = (apGroupList.contains(sapInfo.getApGroupName()))? 2 : aclAccess;

        	        // When the group is known to the remote group collection and has no view yet,
        	        // the group's own access level replaces the computed one. Example: a group
        	        // with no view, listed as access 1, gets a view at 1 even if the client's ACL
        	        // gave 2.
        	        RenratorApGroup ftApGroup = apGroupCollection.get(sapInfo.getApGroupName());
        	         if(ftApGroup!=null){
        	        	 if(ntMgrViewInfo==null){
        	        	 access = ftApGroup.getAccess();
        	         }
       		    	
        	         }
       		    	
	     		    // A view is created only the first time its group is seen. Later passes leave
	     		    // the access of an existing view unchanged.
	     		    if(ntMgrViewInfo == null) {
				 
				 ntMgrViewInfo = new NtMgrViewInfo(sapInfo.getApGroupName(), access);
				 ntMgrViewCollection.put(sapInfo.getApGroupName(), ntMgrViewInfo);
       		    }
			 
       		    // Records every group that still has at least one standalone AP, for the pruning
       		    // step below.
       		    if (!groupNameList.contains(sapInfo.getApGroupName())) {
       		    	groupNameList.add(sapInfo.getApGroupName());
       		    }
			 
       		    // The NT client node's state is used first. If there is none, the AP node looked
       		    // up by integer serial is used, and a missing AP node counts as down. Each serial
       		    // is put in one map and removed from the other, so it is never in both.
       		    NtClientApNode ntClientNode = ntClientApNodeCollection.getApNode(sapInfo.getApSerialNo());
       		    if (ntClientNode != null) {
            		  if(ntClientNode.isNtMgrApNodeUp()){
               		   ntMgrViewInfo.getUpHashMap().put(sapInfo.getApSerialNo(), true);
               		   ntMgrViewInfo.getDownHashMap().remove(sapInfo.getApSerialNo());

            		   }
            		   else {
            			   ntMgrViewInfo.getDownHashMap().put(sapInfo.getApSerialNo(), false);
            			   ntMgrViewInfo.getUpHashMap().remove(sapInfo.getApSerialNo());
            
            		   }
                                  
       		    }
            	
       		    else if (ntClientNode == null) {
    			   ApNode	apNode = apNodeCollection.getApNode(sapInfo.getApSerialNoInt());
    			   if (apNode != null && apNode.isApNodeUp()) {
    				   ntMgrViewInfo.getUpHashMap().put(sapInfo.getApSerialNo(), true);
    				   ntMgrViewInfo.getDownHashMap().remove(sapInfo.getApSerialNo());
       		      }
    			   
    			   else {
    				   ntMgrViewInfo.getDownHashMap().put(sapInfo.getApSerialNo(), false);
    				   ntMgrViewInfo.getUpHashMap().remove(sapInfo.getApSerialNo());
       		     	}

       		    }
       		  }  
  			 
    	 // Any view whose group had no standalone AP in this pass is removed, and its tab in the
    	 // main panel is closed.
    	 NtMgrViewCollection cloneView = ntMgrViewCollection;
            	for(NtMgrViewInfo ntMgrViewInfo:cloneView.values()) {
     	   		 if(!groupNameList.contains(ntMgrViewInfo.getViewId())) {
     	   			 ntMgrViewCollection.remove(ntMgrViewInfo.getViewId());
     	   			NmsMainPanel.getInstance().removeApGroupTabAndUpdateNtMgrView(ntMgrViewInfo.getViewId());
     	   		 }
     	    }this.repaint();
  		   
            } catch(Exception e) {
            	// Failures after the ACL step are logged here. The outer catch covers the session
            	// and ACL lookup.
            	NmsClientLogManager.getLogger().severe(e);
            }

          } catch (Exception e) {
                 NmsClientLogManager.getLogger().severe(e);
           }
          
         
        
        
    }

    /**
     * A tab header made of the title, a minimize button and a close button. Each button looks up
     * its own tab index at click time, so it still acts on the right tab after other tabs move.
     */
    class ButtonTabComponent extends JPanel {
        private final JTabbedPane pane;
         
        public ButtonTabComponent(final JTabbedPane pane, String tabTitle) {
            //unset default FlowLayout' gaps
            super(new FlowLayout(FlowLayout.LEFT, 0, 0));
            // The pane is needed by both buttons' handlers, so a null pane is rejected at
            // construction.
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
            label.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 5));
            JButton minimizeButton = new TabMinimizeButton(tabTitle);
            add(minimizeButton);
            
            JButton button = new TabCloseButton();
            add(button);
            //add more space to the top of the component
            setBorder(BorderFactory.createEmptyBorder(2, 0, 0, 0));
        }
         
        /**
         * Minimizing removes the tab and adds a button named after its title to the minimized
         * strip. restorePanel later matches that title to decide which tab to rebuild.
         */
        private class TabMinimizeButton extends JButton implements ActionListener {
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
             
            public void actionPerformed(ActionEvent e) {
                int i = pane.indexOfTabComponent(ButtonTabComponent.this);
                if (i != -1) {
                    pane.remove(i);
                    
                    JButton btn = new JButton(tabTitle);
                    // FlowLayout sizes by preferred size, so the width is about 7 pixels per
                    // character. A 20-character title gives a 140 by 20 button.
                    int txtLen = tabTitle.length();
                    
                    btn.setPreferredSize(new Dimension(txtLen*7, 20));
                    btn.setMinimumSize(new Dimension(150, 20));
                    
                    btn.setToolTipText(tabTitle);
                    btn.setFont(RenratorUtil.getFont(Font.BOLD, 10));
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
                    // When no tab is left, the divider drops to 545 pixels so the empty tab area
                    // shrinks.
                    if (pane.getTabCount() == 0) {
                    	  instance.setDividerLocation(545);
                      }
                    // Each minimized button gets its own popup, which holds that exact button so
                    // that restore and close remove the right one.
                    final TabPopupMenu popupMenu = new TabPopupMenu(pane, btn);
                    MouseListener mouseListener = new MouseAdapter() {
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
                   		    
                   			// A popup-trigger event opens the restore/close menu, and a plain left
                   			// click (button 1 on a click event) restores the tab straight away.
                   			// Either way, the button is taken out of the strip before the tab is
                   			// rebuilt.
                   			private void maybeShowPopup(MouseEvent e) {
								if (e.isPopupTrigger()) {
									popupMenu.show(e.getComponent(), e.getX(), e.getY());
                   		       } else if (e.getButton() == 1 && e.getID() == MouseEvent.MOUSE_CLICKED) {
                   		    	  JButton btn = popupMenu.getBtn();
                   		    	  minimizedPanel.remove(btn);
                   		    	  restorePanel(btn.getText());
                   		       }
                   			}
                   	};
                       btn.addMouseListener(mouseListener);
               }
            }

            //we don't want to update UI for this button
            public void updateUI() {
            }
 
            //Paint the minimize arrow
            protected void paintComponent(Graphics g) {
                // Draws on a copy of the graphics so the stroke and translation do not leak. A
                // pressed button shifts the drawing by one pixel, and rollover turns it magenta.
                // The three lines form a downward triangle: its top edge runs from (5,5) to (11,5)
                // and its apex is at (8,11).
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
                int delta = 8;

                g2.draw(new Line2D.Double(delta, delta + 3, delta - 3, delta - 3));
                g2.draw(new Line2D.Double(delta, delta + 3, delta + 3, delta - 3));
                g2.draw(new Line2D.Double(delta - 3, delta - 3, delta + 3, delta - 3));
                g2.dispose();
            }
        }
        
        /**
         * Closing removes the tab without adding a button to the minimized strip. As with
         * minimizing, an empty tab pane moves the divider to 545.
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
                
                if (pane.getTabCount() == 0) {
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
                int delta = 6;
                // Two diagonals inset 6 pixels from each edge. At the preferred 17 by 17 size,
                // they run from (6,6) to (10,10) and from (10,6) to (6,10).
                g2.drawLine(delta, delta, getWidth() - delta - 1, getHeight() - delta - 1);
                g2.drawLine(getWidth() - delta - 1, delta, delta, getHeight() - delta - 1);

                g2.dispose();
            }
        }

        /**
         * Shared by the tab buttons and the minimized buttons. The etched border is shown only
         * while the pointer is over a button, which gives the rollover outline.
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
     * The menu for one minimized button. Restore rebuilds the tab and resets the divider. Close
     * only discards the button.
     */
    class TabPopupMenu extends JPopupMenu {
    	private JMenuItem restoreWindowMenuItem;
		private JMenuItem closeWindowMenuItem;
		private JTabbedPane pane;
		private JButton btn;

		public TabPopupMenu(JTabbedPane pane, final JButton btn) {
    		  this.pane = pane;
    		  this.btn = btn;
		      restoreWindowMenuItem = new JMenuItem("Restore Window");
		      closeWindowMenuItem = new JMenuItem("Close Window");
		      restoreWindowMenuItem.setFont(RenratorUtil.getFont(Font.BOLD, 11));
		      closeWindowMenuItem.setFont(RenratorUtil.getFont(Font.BOLD, 11));
	            restoreWindowMenuItem.addActionListener(new ActionListener() {
	          	  public void actionPerformed(ActionEvent evt) {
	          		  // The title is read before the button is removed, because restorePanel needs
	          		  // it.
	          		  String text = btn.getText();
	          		  minimizedPanel.remove(btn);
	          		  restorePanel(text);
	          		  
	          		// The limit test is again 70% of the screen, but the cut-down value here is
	          		// 60%. Example: a 1000-pixel screen and an 800-pixel graph give 700 < 800, so
	          		// the divider goes to 600.
	          		int dividerLocation = apGraphPanel.getDefaultHeight();
	          	 	Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
	          		if ((screenSize.height * 0.7) < dividerLocation) {
	          			 dividerLocation = (int)(screenSize.height * 0.6);
	          		 }
	          		setDividerLocation(dividerLocation);
	          	  }
                });
              add(restoreWindowMenuItem);
              closeWindowMenuItem.addActionListener(new ActionListener() {
            	  public void actionPerformed(ActionEvent evt) {
            		  minimizedPanel.remove(btn);
            		  minimizedPanel.repaint();
            		  // The divider is moved to 600 only when nothing is left at all, with no tabs
            		  // open and no minimized buttons.
            		  if (minimizedPanel.getComponents().length == 0 && pane.getTabCount() == 0) {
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
     * Only the inventory title is recognized. Any other title is ignored, and since callers have
     * already removed its button, that entry is simply gone.
     */
    private void restorePanel(String text) {
    	  if (text.equals(ApGuiUtils.getBundleString("Ap_Group_Inventory"))) {
    		  initializeApNetworkInventoryPanel();
    	  }
    }
    
	/**
	 * Handles a single change event. The argument must be an ApFaultOrConfigChange; any other type
	 * throws a ClassCastException, which is logged. Only the row of the AP's group is updated,
	 * then all views are refreshed.
	 */
	public void update(Observable o, Object arg) {
    	try {
    		
    		ApFaultOrConfigChange apfc = (ApFaultOrConfigChange) arg;
    		int apSerial = apfc.getSrcSerialNo();
    		
            StandaloneApInfo sapInfo = RenratorNMS.getRemoteStandaloneApMgr().getSApInfo(apSerial);
            if (sapInfo != null) {
                NtMgrViewInfo ntMgrViewInfo = NtMgrViewCollection.getInstance().get(sapInfo.getApGroupName());
                if (ntMgrViewInfo != null) {
                    tableModel.updateTable(ntMgrViewInfo);
                }
            }
            refreshAllViews(); 
            if (NmsTreePanel.getInstance() != null && !RenratorUtil.isModeHotviewLite()) {
	            NmsTreePanel.getInstance().refreshTreePanel();
	        }
	        NmsView.setStatusAndRepaintStatusPanel("");	
       
    	} catch (Exception e) {
    		 NmsClientLogManager.getLogger().severe(e);
    	}
    }
    
	    /**
	     * The batch form of update. Each key of the monitor's pending map is an AP serial. Each
	     * AP's group row is updated, and each affected group's panel is refreshed once, in the
	     * order first seen, before the shared refresh.
	     */
	    public void update() {
	    	try {
	    		AbstractMap cHashMap = (AbstractMap) RenratorNMS.getNmsFaultConfigChangeMonitor().getListOfApFaultsThatNeedRefresh();
	    		Iterator <Integer> apList = cHashMap.keySet().iterator();

	    		ArrayList<String> groupNamesToBeRefreshed = new ArrayList<String>();

	    		while (apList.hasNext()) {
	    			// Keys are unboxed to int, so a null key would throw and land in the catch
	    			// below.
	    			int apSerial = apList.next();
	                StandaloneApInfo sapInfo = RenratorNMS.getRemoteStandaloneApMgr().getSApInfo(apSerial);
	                if (sapInfo != null) {
	                    NtMgrViewInfo ntMgrViewInfo = NtMgrViewCollection.getInstance().get(sapInfo.getApGroupName());
	                 	tableModel.updateTable(ntMgrViewInfo);
	                	if (!groupNamesToBeRefreshed.contains(sapInfo.getApGroupName())) {
		                	groupNamesToBeRefreshed.add(sapInfo.getApGroupName());
	                	}
	                }
	    		}
	    		
	    		for (String groupName : groupNamesToBeRefreshed) {
	    			 NmsMainPanel.getInstance().refreshApPanel(groupName);
	    		}
	            refreshAllViews(); 
	            if (NmsTreePanel.getInstance() != null && !RenratorUtil.isModeHotviewLite()) {
		            NmsTreePanel.getInstance().refreshTreePanel();
		        }

		        NmsView.setStatusAndRepaintStatusPanel("");
	       
	    	} catch (Exception e) {
	    		 NmsClientLogManager.getLogger().severe(e);

	        }
		}

	public RenratorJTablePanel getTabelPanel() {
		return tabelPanel;
	}

	/**
	 * Only stores the reference. Callers must add the panel to the tabbed pane themselves, as
	 * initializeApNetworkInventoryPanel does.
	 */
	public void setTabelPanel(RenratorJTablePanel tabelPanel) {
		this.tabelPanel = tabelPanel;
	}
	
    /**
     * Passes null details, so the group name and serial come from the event's AP info.
     */
    public static void handleNtClientNode(int apSerial, StandaloneApInfo sApInfoFromEvent, boolean upFlag) {
		handleNtClientNode(apSerial, null, sApInfoFromEvent, upFlag);
	}
    
	/**
	 * Static, so events can be applied before or without a panel. The group name comes from the
	 * details, then from the event, and otherwise is "DEFAULT"; the serial follows the same order,
	 * and otherwise is empty. The AP info is taken from the event, then from the manager, and
	 * otherwise is built from the details. An AP that is unknown to the manager, or whose login
	 * state is not 1, is registered as a logged-in clone before the up/down state is recorded.
	 */
	public static void handleNtClientNode(int apSerial, ApNodeDetails apNodeDetails, StandaloneApInfo sApInfoFromEvent, boolean upFlag) {
		try {
			String groupName = "DEFAULT";
			if (apNodeDetails != null) {
				groupName = apNodeDetails.getGroupName();
			} else if (sApInfoFromEvent != null) {
				groupName = sApInfoFromEvent.getApGroupName();
			}

			String serialString = "";
			if (apNodeDetails != null) {
				serialString = apNodeDetails.getNodeSerial();
			} else if (sApInfoFromEvent != null) {
				serialString = sApInfoFromEvent.getApSerialNo();
			}
			NtMgrViewCollection ntMgrViewCollection = NtMgrViewCollection.getInstance();
			NtMgrViewInfo ntMgrViewInfo = ntMgrViewCollection.get(groupName);
			StandaloneApMgr sapMgr = RenratorNMS.getRemoteStandaloneApMgr();
			StandaloneApInfo sapInfo = sapMgr.getSApInfo(apSerial);
			sapInfo = (sApInfoFromEvent != null)? sApInfoFromEvent : 
					  (sapInfo != null)? sapInfo : 
						  StandaloneApInfo.getStatndaloneApInfoInstance(apNodeDetails, true, false); 

			boolean isApLoggedIn = false;
			if (sapMgr.get(sapInfo.getApSerialNoInt()) != null) {
				isApLoggedIn = (sapInfo.retreiveLoginState() == 1);
			}

			if (!isApLoggedIn) {
				sapMgr.addSApLoginInfo(true, sapInfo.getClone());
			}
			
			NtMgrViewCollection.getInstance().handleUpDown(groupName, serialString, upFlag);
			NtClientApNode ntMgrApNode = RenratorNMS.getRemoteNtClientApNodeCollection().getApNode(serialString);
			// The NT client node is created or refreshed only when node details came with the
			// event. A new node is stored under the detail serial before it is filled in.
			if (apNodeDetails != null) {
				if(ntMgrApNode == null){
					ntMgrApNode = new NtClientApNode();
					RenratorNMS.getRemoteNtClientApNodeCollection().addApNode(apNodeDetails.getNodeSerial(), ntMgrApNode);
				}

				ntMgrApNode.createNtClientApNode(apNodeDetails);
			}
			
		} catch (Exception e) {
			NmsClientLogManager.getLogger().severe(e);
		}
	}


}
