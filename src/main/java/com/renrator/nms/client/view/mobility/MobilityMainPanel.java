/*
 * Hosts a desktop pane of internal frames inside a panel and finds, resizes, reloads and refreshes
 * the mobility view panels those frames hold. A panel is found by turning a view configuration
 * into a frame title and then asking the desktop pane for the component under that title. The
 * title is taken first as a mesh view name, and otherwise through CisMobilityViewWizard. Resizing
 * removes and disposes the old frame, loads the view again and selects the window by its title. A
 * nested metal tabbed-pane UI supplies arrow scroll buttons and a mouse handler that selects tabs
 * and shows a popup with a Close item.
 */
package com.renrator.nms.client.view.mobility;

import com.renrator.nms.client.cis.CisActionListenerCollection;
import com.renrator.nms.client.cis.CisMobilityViewWizard;
import com.renrator.nms.client.model.FtDesktopPane;
import com.renrator.nms.client.model.FtInternalFrame;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.IModelUpdate;
import com.renrator.nms.client.view.imagemap.MobilityGraphPanel;
import com.renrator.nms.gui.NmsLookandFeel;
import com.renrator.nms.mob.view.MobilityViewConfig;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JProgressBar;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicArrowButton;
import javax.swing.plaf.metal.MetalTabbedPaneUI;

public class MobilityMainPanel extends JPanel implements IModelUpdate{

	/**
	 * Built only by createStatusPanel, which never adds it to this panel, so a caller has to place
	 * it somewhere to show it.
	 */
	public JPanel statusPanel;
    private JProgressBar progressBar;
    public JLabel statusLabel;
	private FtDesktopPane ftDesktopPane;
	private MobilityViewPanel viewPanel;
	private MobilityGraphPanel curGraphPanel;

	
	public MobilityMainPanel(FtDesktopPane ftDesktopPane){
		
		// Stored before initComponents runs because initComponents reads it back through
		// getFtDesktopPane to add it at the centre.
		setFtDesktopPane(ftDesktopPane);
		initComponents();
	}

	public void initComponents() {

		setLayout(new BorderLayout());
		setBackground(NmsLookandFeel.BACKGROUND);
		add(getFtDesktopPane(), BorderLayout.CENTER);
	}
	
    public void createStatusPanel() {
    	
        statusPanel = new JPanel();
        statusPanel.setLayout(new BoxLayout(statusPanel, BoxLayout.X_AXIS));
        statusPanel.setBackground(NmsLookandFeel.STATUS_PANEL_BACKGROUND);
        statusPanel.setForeground(NmsLookandFeel.STATUS_PANEL_FOREGROUND);
        progressBar = new JProgressBar();
        progressBar.setForeground(NmsLookandFeel.STATUS_PANEL_FOREGROUND);
        progressBar.setBackground(NmsLookandFeel.STATUS_PANEL_BACKGROUND);
        progressBar.setBorderPainted(false);
        // The bar animates without a value, but it is hidden at the end of this method, so at
        // first only the label shows.
        progressBar.setIndeterminate(true);
        statusLabel = new JLabel();
        // statusLabel must already exist here, since setStatus writes to it.
        setStatus(Utils.getBundleString("Idle."));
        statusPanel.add(Box.createRigidArea(new Dimension(25, 0)));
        statusPanel.add(statusLabel);
        statusPanel.add(progressBar);
        statusPanel.add(Box.createHorizontalGlue());
        statusPanel.setVisible(true);
        progressBar.setVisible(false);
    }
    
	/**
	 * statusLabel is created only in createStatusPanel, so calling this before that method throws
	 * NullPointerException.
	 */
	public void setStatus(String message) {

		statusLabel.setText(message);
		statusLabel.setVisible(true);

	}
	
	public void modelUpdated() {
	}
	
	/**
	 * Returns null when no title can be derived or no frame has that title. The mobility view
	 * singleton is consulted only when the mesh lookup leaves the title blank, which includes a
	 * missing mesh instance or a name that is not a mesh view name. The found component is cast,
	 * so a frame holding another type throws ClassCastException.
	 */
	public MobilityViewPanel getMobilityViewPanel(MobilityViewConfig mvc) {
		MobilityView mobilityView = null;
		String title = "";
		mobilityView =  MobilityView.getMeshViewInstance();  
		if(mobilityView != null && mobilityView.isMeshViewName(mvc.getViewName())){						
				title = mobilityView.getMeshViewName(mvc.getViewName());
			}
			if(title.trim().equals("")){			
				//Means no mesh view available hence checking for MobilityView
				mobilityView = MobilityView.getMobilityViewInstance();
				if(mobilityView != null){
				title = CisMobilityViewWizard.getViewName(mvc.getViewName(),false);
			}
		}
			if(!title.trim().equals("")){
				Component c = getFtDesktopPane().getIFrameComponent(title);
				if(c != null) {			
					return (MobilityViewPanel)c;
				}
				else
					return null;
			}else
				return null;
		}

	public MobilityViewPanel getPreviousViewPanel() {
		return viewPanel;
	}

	public void setPreviousViewPanel(MobilityViewPanel apPowerCoveragePanel) {
		this.viewPanel = apPowerCoveragePanel;
	}
	
	
	/**
	 * Scans the frames in the order getAllFrames gives and returns the panel of the first selected
	 * frame whose title maps to a component, or null if none matches.
	 */
	public MobilityViewPanel getCurrentViewPanel() {
		JInternalFrame[] frames = getFtDesktopPane().getDesktopPane().getAllFrames();
		for(int i=0;i<frames.length;i++){
			if(frames[i].isSelected()){
			Component c = getFtDesktopPane().getIFrameComponent(frames[i].getTitle());
			if(c != null) {
				return (MobilityViewPanel)c;
			}
			}
		}
		return null;
	}
	
	
	
	/**
	 * Does nothing if no panel is found. Otherwise it sets the new size on the old panel, removes
	 * its frame by the config's view name and disposes it. It then reloads the config for graphId
	 * and selects the window by that same name.
	 */
	public void resetScrollSize(int graphId, MobilityViewConfig mvCfg, int width, int height) {
		MobilityViewPanel viewPanel =  getMobilityViewPanel(mvCfg);
		if(viewPanel != null){
			MobilityViewConfig mvc = viewPanel.getMobilityViewConfig();
			Dimension dm = new Dimension(width,height);
			viewPanel.setPreferredSize(dm);
			viewPanel.setMinimumSize(dm);
			getFtDesktopPane().removeInternalFrame(mvc.getViewName());
			viewPanel.dispose();
			MobilityActionListenerCollection.loadConfigActionPerformed(mvc, graphId);
			getFtDesktopPane().selectWindow(mvc.getViewName());
		}
	}
	
	/**
	 * Follows the same steps as the graphId overload, but the frame title comes from
	 * CisMobilityViewWizard.getViewName(name, false) and the reload goes through
	 * loadCisMobilityViewActionPerformed with cisId.
	 */
	public void resetScrollSize(MobilityViewConfig mvCfg, int width, int height,int cisId) {
		MobilityViewPanel viewPanel = getMobilityViewPanel(mvCfg);
		if(viewPanel != null){
			MobilityViewConfig mvc = viewPanel.getMobilityViewConfig();
			String title = CisMobilityViewWizard.getViewName(mvc.getViewName(),false);
			Dimension dm = new Dimension(width,height);
			viewPanel.setPreferredSize(dm);
			viewPanel.setMinimumSize(dm);
			getFtDesktopPane().removeInternalFrame(title);
			viewPanel.dispose();
			CisActionListenerCollection.loadCisMobilityViewActionPerformed(mvc, cisId);
			getFtDesktopPane().selectWindow(title);
		}
	}
	/**
	 * Each frame keeps its x and y but takes the full size; for example, a frame at (10, 20) with
	 * the call (800, 600) ends at (10, 20) with size 800x600. Every frame is cast to
	 * FtInternalFrame, so another frame type throws ClassCastException.
	 */
	public void autoResize(int width, int height) {
		getFtDesktopPane().setBounds(0,0,width,height);
		
		JInternalFrame[] frames = getFtDesktopPane().getDesktopPane().getAllFrames();
		for(int i=0;i<frames.length;i++){
			FtInternalFrame frame = (FtInternalFrame)frames[i];
			frame.setBounds(frame.getX(),frame.getY(),width,height); // Setting all internal frames with new Bound.
		}
	
		getFtDesktopPane().repaint();
		
	}
	
	/**
	 * Frames whose title maps to no component are skipped; each of the others gets
	 * refreshAllViews.
	 */
	public void refreshAllViewPanel() {
		
		JInternalFrame[] frames = getFtDesktopPane().getDesktopPane().getAllFrames();
		for(int i=0;i<frames.length;i++){
			FtInternalFrame frame = (FtInternalFrame)frames[i];
			Component c = getFtDesktopPane().getIFrameComponent(frames[i].getTitle());
			if(c != null) {
				MobilityViewPanel mobilityPanel=(MobilityViewPanel)c;
				if(mobilityPanel != null){
					mobilityPanel.refreshAllViews();
				}
			}
			
		}
	}
	
	
	public FtDesktopPane getFtDesktopPane() {
		return ftDesktopPane;
	}

	public void setFtDesktopPane(FtDesktopPane ftDesktopPane) {
		this.ftDesktopPane = ftDesktopPane;
	}
	
    class CloseTabbedPaneUI extends MetalTabbedPaneUI {

    	    	
    	/**
    	 * Only the four compass directions are accepted; any other value raises
    	 * IllegalArgumentException before a button is built.
    	 */
    	protected JButton createScrollButton(int direction) {
    	    if (direction != SOUTH && direction != NORTH &&
    		direction != EAST && direction != WEST) {
    	        throw new IllegalArgumentException("Direction must be one of: " +
    					       "SOUTH, NORTH, EAST or WEST");
    	    }

    	    return new ScrollableTabButton(direction);
    	}

    	//The scrollable tab button for the tabs
    	private class ScrollableTabButton extends BasicArrowButton implements UIResource, SwingConstants {
    	    
    		/**
    		 * Arguments map to background, shadow, dark shadow and highlight, drawn from the
    		 * current UIManager TabbedPane colours with black as the dark shadow.
    		 */
    		public ScrollableTabButton(int direction) {
    	        super(direction,
    		  UIManager.getColor("TabbedPane.selected"),
    		  UIManager.getColor("TabbedPane.darkShadow"),
    		  Color.black,
    		  UIManager.getColor("TabbedPane.selected"));
    	    }
    	}
    	
    	/**
    	 * Replaces the base UI's listener, and TabMouseHandler's super calls reach only
    	 * MouseAdapter's empty methods, so tabs are selected only in mouseReleased.
    	 */
    	protected MouseListener createMouseListener() {
        	return  new TabMouseHandler();
    	}

    	
    	class TabMouseHandler extends MouseAdapter {
    		
    		/**
    		 * One popup per handler, reused for every trigger.
    		 */
    		TabPopupMenu popupMenu = new TabPopupMenu();
    		
    	
    		@Override
			public void mousePressed(MouseEvent e) {
    			super.mousePressed(e);
    			// Checked on both press and release because platforms differ on which event
    			// reports the popup trigger.
    			maybeShowPopupMenu(e);
    		}

    		@Override
    		public void mouseReleased(MouseEvent e) {
    			super.mouseReleased(e);
    		    JTabbedPane tabPane = (JTabbedPane)e.getSource();
    		    if (!tabPane.isEnabled()) {
    			return;
    		    }
    		    // tabForCoordinate gives -1 when the point is outside every tab.
    		    int tabIndex = tabForCoordinate(tabPane, e.getX(), e.getY());
    		    if (tabIndex >= 0 && tabPane.isEnabledAt(tabIndex)) {
    			if (tabIndex == tabPane.getSelectedIndex()) {
    			    // request focus even if tab is selected so we can navigate w/ArrowKeys
    			    tabPane.requestFocus();
    			    // rects is the base UI's array of tab bounds, so only the clicked tab is
    			    // repainted.
    			    tabPane.repaint(rects[tabIndex]);
    			} else {
    			    tabPane.setSelectedIndex(tabIndex);
    			}
    		    }
    		    	

    			maybeShowPopupMenu(e);
    		}
    		
    		
    		public void maybeShowPopupMenu (MouseEvent e){
    			 JTabbedPane tabPane = (JTabbedPane)e.getSource();
    			 int tabIndex = tabForCoordinate(tabPane, e.getX(), e.getY());
    				// The popup shows only on the already selected tab, so a trigger reported on
    				// press over an unselected tab shows nothing.
    				if ( tabIndex >= 0 && tabPane.getSelectedIndex() == tabIndex && e.isPopupTrigger()) {
    					popupMenu.show(e.getComponent(), e.getX(), e.getY());
    			    }
    		}
    	}
    	
    	class TabPopupMenu extends JPopupMenu {
    	    private JMenuItem closeItem = null;
    	    private JMenuItem acquireItem = null;
    	    private JMenuItem logOffItem = null;
    	    private JMenuItem viewWriteAccess;
    	    private boolean isMeshPopUp = true;
    	    TabPopupMenu() {
    	    	closeItem = new JMenuItem("Close");
    	    	closeItem.addActionListener(new ActionListener() {
    	    		public void actionPerformed(ActionEvent evt) {
    	    		}
    	    	});
    			add(closeItem);
    			
    	    }
    	}
    }
}
