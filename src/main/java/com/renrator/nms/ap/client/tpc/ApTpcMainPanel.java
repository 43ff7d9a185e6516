/*
 * Builds the access-point coverage workspace for one controller: a vertical split with a strip of
 * ApPowerCoveragePanel tabs on top, config, summary and filter panels below, and a status bar at
 * the bottom. Switching tabs refreshes the owning ApTpcView's toolbar and menus and resets the
 * three lower panels. If the tab just left has its save flag set, the user is asked whether to
 * save it. The last selected tab is kept in apPowerCoveragePanel so the listener can tell which
 * tab was left. A custom Metal tab UI adds a right-click Close menu that frees a tab's AP serials
 * and clears the lower panels.
 */
package com.renrator.nms.ap.client.tpc;

import com.renrator.nms.ap.client.tpc.view.panels.ApCoverageConfigPanel;
import com.renrator.nms.ap.client.tpc.view.panels.ApCoverageFilterPanel;
import com.renrator.nms.ap.client.tpc.view.panels.ApCoverageSummaryPanel;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.IModelUpdate;
import com.renrator.nms.client.view.imagemap.CoverageGraphPanel;
import com.renrator.nms.ctrl.model.ControllerNode;
import com.renrator.nms.gui.NmsLookandFeel;
import com.renrator.nms.util.RenratorUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JProgressBar;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicArrowButton;
import javax.swing.plaf.metal.MetalTabbedPaneUI;

public class ApTpcMainPanel extends javax.swing.JPanel implements IModelUpdate

{

	public JPanel statusPanel;

	private JPanel bottomSplitPanel;
	private JSplitPane bottomSplitPane;
	private JProgressBar progressBar;
	public JLabel statusLabel;
	private JTabbedPane tabbedApPane;
    private Font plainFont;
    private Font boldFont;

	/**
	 * Holds the tab that was selected before the latest tab change, not necessarily the one now
	 * selected; the change listener reads it and then replaces it with the new selection.
	 */
	private ApPowerCoveragePanel apPowerCoveragePanel;
	private ApCoverageSummaryPanel apCoverageSummaryPanel;
	private ApCoverageFilterPanel apCoverageFilterPanel;
	private ApCoverageConfigPanel apCoverageConfigPanel;
	private CoverageGraphPanel curGraphPanel;
	private ControllerNode controllerNode;

	public ApTpcMainPanel(ControllerNode controller)

	{
		this.controllerNode=controller;
		if (RenratorUtil.isEnglish()) 
        { 
            plainFont = RenratorUtil.getEnglishFont("Helvetica", Font.PLAIN, 12);
            boldFont = RenratorUtil.getEnglishFont("Helvetica", Font.BOLD, 12);
        } 
        else 
        {
            plainFont = RenratorUtil.getFont(Font.PLAIN, 12);
            boldFont = RenratorUtil.getFont(Font.BOLD, 12);
        }
		// The change listener is attached after this call because tabbedApPane is created inside
		// initComponents.
		initComponents();
		tabbedApPane.addChangeListener(new ChangeListener() {
			
			public void stateChanged(ChangeEvent evt) {
				
				// The view obtained for this controller is used both to refresh toolbar and menus
				// and to save or close the tab being left.
				ApTpcView viewInstance=ApTpcView.getNewInstance(controllerNode);
				viewInstance.enableDisableToolBar();
				viewInstance.enableDisableMenuItems();
				apCoverageConfigPanel.updateFields();
				apCoverageFilterPanel.updateApFilterTable();
				apCoverageSummaryPanel.clearSummaryPanel();
			   // At this point apPowerCoveragePanel still refers to the previously selected tab,
			   // so the prompt concerns the tab being left, not the one just chosen; it appears
			   // only while that tab's save flag is true.
			   if(getPreviousPowerCoveragePanel()!=null && getPreviousPowerCoveragePanel().isSaveFlag()==true)
			   		{
			   			String groupName = apPowerCoveragePanel.getGroupName();
			             int result = JOptionPane.showConfirmDialog(getPreviousPowerCoveragePanel(), Utils.getBundleString("You_will_lose_unsaved_changes._Do_you_want_to_save_changes_to_")+" "+groupName+"?", 
                    			   "Save Changes", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);

	               
	               // Yes saves the left tab and closes it only when the save reports failure; No,
	               // or dismissing the dialog, closes it without saving.
	               if (result == JOptionPane.YES_OPTION)
	               {          
	                    boolean status = viewInstance.saveComputationResults(apPowerCoveragePanel);
		                if(!status) {
		                	viewInstance.closeApPowerCoveragePanel(apPowerCoveragePanel);
		                }
	               }
	               else
		                	viewInstance.closeApPowerCoveragePanel(apPowerCoveragePanel);
			   		}
			   // Recording the new selection last means the next change compares against this tab;
			   // with no tabs open it becomes null and the next change skips the prompt.
			   setPreviousPowerCoveragePanel(getCurrentPowerCoveragePanel());
			}
		});
	}


	public void initComponents()
	{

		bottomSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
		tabbedApPane= new JTabbedPane(SwingConstants.TOP,JTabbedPane.SCROLL_TAB_LAYOUT);
		getTabbedApPane().setBackground(NmsLookandFeel.BACKGROUND);
		getTabbedApPane().setForeground(NmsLookandFeel.FOREGROUND);
		// Installing CloseTabbedPaneUI routes tab clicks through TabMouseHandler, which adds the
		// Close popup.
		getTabbedApPane().setUI(new CloseTabbedPaneUI());
		setLayout(new BorderLayout());


		createStatusPanel();
		
		add(statusPanel,BorderLayout.SOUTH);
		UIManager.put("TabbedPane.selected", NmsLookandFeel.SELECTED_TAB_COLOR);
		
		UIManager.put("TabbedPane.contentAreaColor", NmsLookandFeel.BACKGROUND);

		setLayout(new BorderLayout());
		add(statusPanel,BorderLayout.SOUTH);

		
		initSplitPaneBottomComponents();
	    bottomSplitPane.setTopComponent(getTabbedApPane());
		bottomSplitPane.setBottomComponent(bottomSplitPanel);
		bottomSplitPane.setOneTouchExpandable(true);
		// The divider starts 480 pixels down but moves up on short screens: for a screen height of
		// 768, (768-100)*0.7 is 467.6, below 480, so the divider goes to (int)(668*0.6) = 400.
		int dividerLocation = 480;

			Dimension screenSize=Toolkit.getDefaultToolkit().getScreenSize();
			if ((screenSize.height-100)*0.7<dividerLocation)
				dividerLocation=(int)((screenSize.height-100)*0.6);
		bottomSplitPane.setDividerLocation(dividerLocation);
		 
		
		add(bottomSplitPane,BorderLayout.CENTER);

	}

	/**
	 * Creates the three lower panels for the same controller and lays them out as config on the
	 * left, summary in the centre and filter on the right; the getCurrent...Panel getters return
	 * these same instances.
	 */
	public void initSplitPaneBottomComponents() {

		bottomSplitPanel= new JPanel();
		bottomSplitPanel.setLayout(new BorderLayout());

	    apCoverageSummaryPanel= new ApCoverageSummaryPanel(controllerNode);
	    apCoverageFilterPanel= new ApCoverageFilterPanel(controllerNode); 
	    apCoverageConfigPanel= new ApCoverageConfigPanel(controllerNode);
	    
        bottomSplitPanel.add(apCoverageConfigPanel, BorderLayout.WEST);
		bottomSplitPanel.add(apCoverageSummaryPanel,BorderLayout.CENTER);
        bottomSplitPanel.add(apCoverageFilterPanel,BorderLayout.EAST);
	}
	
	
	/**
	 * The row is a 25-pixel gap, the status label with the localized idle text, an indeterminate
	 * progress bar that starts hidden, and glue that takes up the remaining width on the right.
	 */
	public void createStatusPanel()
	{
		statusPanel=new JPanel();
		statusPanel.setLayout(new BoxLayout(statusPanel,BoxLayout.X_AXIS));
		statusPanel.setBackground(NmsLookandFeel.STATUS_PANEL_BACKGROUND);
		statusPanel.setForeground(NmsLookandFeel.STATUS_PANEL_FOREGROUND);
		progressBar=new JProgressBar();
		progressBar.setForeground(NmsLookandFeel.STATUS_PANEL_FOREGROUND);
		progressBar.setBackground(NmsLookandFeel.STATUS_PANEL_BACKGROUND);
		progressBar.setBorderPainted(false);
		progressBar.setIndeterminate(true);
		statusLabel=new JLabel();
        setStatus(Utils.getBundleString("Idle."));
		statusPanel.add(Box.createRigidArea(new Dimension(25,0)));
		statusPanel.add(statusLabel);
		statusPanel.add(progressBar);
		statusPanel.add(Box.createHorizontalGlue());
		statusPanel.setVisible(true);
		progressBar.setVisible(false);
		add(statusPanel);
	}
	/**
	 * Also forces the label visible in case it had been hidden.
	 */
	public void setStatus(String s)

	{
		statusLabel.setText(s);
		statusLabel.setVisible(true);
	}
	
	/**
	 * Required by IModelUpdate; a model update causes no change in this panel.
	 */
	public void modelUpdated() {
		
	}
	
	public ApCoverageConfigPanel getCurrentConfigPanel()

	{
		return apCoverageConfigPanel;
	}

	
	public ApCoverageFilterPanel getCurrentFilterPanel()

	{
		return apCoverageFilterPanel;
	}
	
	
	public ApCoverageSummaryPanel getCurrentSummaryPanel()

	{
		return apCoverageSummaryPanel;
	}
	
	
	public ApPowerCoveragePanel getPreviousPowerCoveragePanel()

	{
		return apPowerCoveragePanel;
	}
	
	public void setPreviousPowerCoveragePanel(ApPowerCoveragePanel apPowerCoveragePanel)

	{
		this.apPowerCoveragePanel=apPowerCoveragePanel;
	}
	
	/* get the active Ap TabPanel */
	
	public ApPowerCoveragePanel getCurrentPowerCoveragePanel()
   {
     // Returns null when no tab is open; otherwise the cast requires the selected tab component to
     // be an ApPowerCoveragePanel.
     if(getTabbedApPane().getTabCount()>0)
     {
		//get the active Panel
		return (ApPowerCoveragePanel)getTabbedApPane().getSelectedComponent();
	 }
	 return null;
   }
	
	/* get tabbedPane instance */
	
	public JTabbedPane getTabbedApPane()
	{
	  return tabbedApPane;
	}
	
	/**
	 * Linear search over all tabs for the first panel whose group id matches; returns null when
	 * none matches or no tab is open.
	 */
	public ApPowerCoveragePanel getApPowerCoveragePanel(int groupId)

	{
		  
		  if(getTabbedApPane().getTabCount()>0)
	      {
	        for(int index=0;index<getTabbedApPane().getTabCount();index++)
	        {
	        	ApPowerCoveragePanel apPowerCoveragePanel=(ApPowerCoveragePanel)getTabbedApPane().getComponentAt(index);
	        	if(apPowerCoveragePanel!=null && apPowerCoveragePanel.getGroupId()==groupId)
	        		return apPowerCoveragePanel;
			  }
	      }
		  return null;		
	}
	
	
	//This class is used to implement popup menu on a tab 
	
	    class CloseTabbedPaneUI extends MetalTabbedPaneUI {					
		
		
		/**
		 * Replaces the Metal scroll arrows used by SCROLL_TAB_LAYOUT with ScrollableTabButton; any
		 * direction other than the four compass constants raises IllegalArgumentException.
		 */
		@Override
		protected JButton createScrollButton(int direction) 
		{
         	
			if (direction != SOUTH && direction != NORTH && direction != EAST && direction != WEST) 
			{
				throw new IllegalArgumentException("Direction must be one of: SOUTH, NORTH, EAST or WEST");
			}
            return new ScrollableTabButton(direction);
			
        }
		
		    
		    /**
		     * Arrow button whose fill and highlight use the TabbedPane.selected colour and whose
		     * shadow uses TabbedPane.darkShadow, read from UIManager when each button is built;
		     * UIResource marks it as installed by the UI.
		     */
		    private class ScrollableTabButton extends BasicArrowButton implements UIResource, SwingConstants 
		    {

				public ScrollableTabButton(int direction)
				{
					super(direction, UIManager.getColor("TabbedPane.selected"), UIManager.getColor("TabbedPane.darkShadow"),
							Color.black, UIManager.getColor("TabbedPane.selected"));
				}
				
		   }
			
			/**
			 * Replaces the default tab mouse listener, so a click on a tab selects it on release
			 * in TabMouseHandler rather than on press.
			 */
			@Override    
			protected MouseListener createMouseListener() 
			
			{
				
				return new TabMouseHandler();
	         } 
		
	  class TabMouseHandler extends MouseAdapter 
			
			{
					
			 /**
			  * One menu instance per handler, reused for every popup.
			  */
			 TabPopupMenu popupMenu = new TabPopupMenu();
				public void mousePressed(MouseEvent e) 
				{
					super.mousePressed(e);
					// The popup check runs on both press and release because platforms differ on
					// which event reports isPopupTrigger.
					maybeShowPopupMenu(e);
				}

				public void mouseReleased(MouseEvent e) 
				{
					super.mouseReleased(e);
					JTabbedPane tabPane = (JTabbedPane) e.getSource();
					// A disabled tab pane ignores the release entirely, including the popup check.
					if (!tabPane.isEnabled())
					{
					return;
					}
					
					// tabForCoordinate gives -1 for a point outside every tab, which skips both
					// selection and popup.
					int tabIndex = tabForCoordinate(tabPane, e.getX(), e.getY());

					if (tabIndex >= 0 && tabPane.isEnabledAt(tabIndex))
					{
						// Clicking the tab that is already selected only refocuses and repaints
						// its rectangle from rects; clicking another tab selects it, which fires
						// the change listener and its save prompt.
						if (tabIndex == tabPane.getSelectedIndex()) {
							tabPane.requestFocus();
							tabPane.repaint(rects[tabIndex]);
						} else {
							tabPane.setSelectedIndex(tabIndex);
						}
					}
					maybeShowPopupMenu(e);
				}
		    
				
			public void maybeShowPopupMenu(MouseEvent e)
					
			{
					JTabbedPane tabPane = (JTabbedPane) e.getSource();
					int tabIndex = tabForCoordinate(tabPane, e.getX(), e.getY());
					// The menu opens only over the selected tab, so Close, which acts on the
					// selected component, always closes the tab under the pointer; on release the
					// selection step above runs first, so a right-click on another tab selects it
					// and then opens the menu.
					if (tabIndex >= 0 && tabPane.getSelectedIndex() == tabIndex && e.isPopupTrigger()) 
					{
						
						popupMenu.show(e.getComponent(), e.getX(), e.getY());
					}
					
			}
					
		}
		
		/**
		 * Holds a single Close item for the tab that was right-clicked.
		 */
		class TabPopupMenu extends JPopupMenu 
		
		{

			private JMenuItem closeItem=null;
			private JMenuItem acquireItem = null;
			private JMenuItem logOffItem = null;
			private JMenuItem viewWriteAccess;
	        private boolean isMeshPopUp =true;
			
			TabPopupMenu()
			
			{
				closeItem = new JMenuItem("Close");
				closeItem.addActionListener(new java.awt.event.ActionListener() {
		            public void actionPerformed(java.awt.event.ActionEvent evt){
		            	
		            	ApPowerCoveragePanel apPowerCoveragePanel=(ApPowerCoveragePanel)getTabbedApPane().getSelectedComponent();
		            	if(apPowerCoveragePanel!=null)
		            	{
		            		// Each AP serial in the tab's coverage config is removed from the
		            		// view's serial list, so a later ApTreeNode.refreshTreeModel lists
		            		// those APs again, since it skips serials on that list.
		            		for (Integer id:apPowerCoveragePanel.getGraphPanel().getCoverageConfig().getApMap().keySet()) {
		            			ApTpcView.getNewInstance(controllerNode).getApSerialList().remove(id);
		                	}
		            		getTabbedApPane().remove(apPowerCoveragePanel);
		            	}
		            	apPowerCoveragePanel.dispose();
		            	// The lower panels are cleared because they were showing the closed tab's
		            	// data.
		            	getCurrentSummaryPanel().clearSummaryPanel();
		            	getCurrentFilterPanel().clearApCoverageFilterInfo();
		            	getCurrentConfigPanel().clearFields();
		            	
		        		
		            }
		        });
				add(closeItem);
			}
		   }
		}

}
