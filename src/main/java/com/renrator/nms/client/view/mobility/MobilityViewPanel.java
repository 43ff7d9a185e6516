/*
 * A Swing panel that puts a MobilityGraphPanel in the centre and a status label along the bottom,
 * sized from persisted NMS properties. The constructor stores the config, id and toolbar, picks
 * fonts, builds the components, then shows "Idle". As an Observer, each notification runs
 * refreshAllViews, which refreshes the graph's image areas and repaints. dispose detaches the key
 * listener and disposes the graph panel.
 */
package com.renrator.nms.client.view.mobility;

import com.renrator.nms.client.view.IModelUpdate;
import com.renrator.nms.client.view.imagemap.MobilityGraphPanel;
import com.renrator.nms.gui.NmsLookandFeel;
import com.renrator.nms.mob.view.MobilityViewConfig;
import com.renrator.nms.model.PersistenceManager;
import com.renrator.nms.util.RenratorUtil;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class MobilityViewPanel extends JPanel implements IModelUpdate, Observer {
	/**
	 * Property keys read in initComponents to size the canvas.
	 */
	public static final String mobResolutionWidth = "mobViewResolutionWidth";
	public static final String mobResolutionHeight = "mobViewResolutionHeight";
 
    private JScrollPane scrollPane;
    private Font plainFont;
    private Font boldFont;
    public JLabel statusLabel;
    private MobilityGraphPanel mobilityGraphPanel;
    private MobilityViewConfig mobilityViewConfig;
    private int graphId;
    private MobilityToolBar mobilityToolBar;
    
    /**
     * graphId and mobilityToolBar must be set before initComponents, which hands both to the new
     * graph panel.
     */
    public MobilityViewPanel(MobilityViewConfig initialConfig,int id,MobilityToolBar toolBar) {
    	
    	mobilityViewConfig = initialConfig;
    	graphId = id;
        mobilityToolBar = toolBar;
        statusLabel = new JLabel();

        // English locales get Helvetica; otherwise RenratorUtil.getFont chooses the family.
        if (RenratorUtil.isEnglish()) {
            plainFont = RenratorUtil.getEnglishFont("Helvetica", Font.PLAIN, 12);
            boldFont  = RenratorUtil.getEnglishFont("Helvetica", Font.BOLD, 12);
        } else {
            plainFont = RenratorUtil.getFont(Font.PLAIN, 12);
            boldFont = RenratorUtil.getFont(Font.BOLD, 12);
        }
        initComponents(initialConfig);
        setStatus("Idle");
    }
    public void initComponents(MobilityViewConfig initialConfig) {
		setLayout(new BorderLayout());
		setBackground(NmsLookandFeel.BACKGROUND);
		add(statusLabel,"South");
		int width = initialConfig.getScreenWidth();
		int height = initialConfig.getScreenHeight();
		// Missing properties default to the MobilityViewConfig screen constants; a stored value
		// that isn't an integer makes parseInt throw NumberFormatException.
		width=Integer.parseInt(PersistenceManager.getInstance().getNmsProperty(mobResolutionWidth,""+MobilityViewConfig.MOB_VIEW_SCREEN_DEF_WIDTH));
		height=Integer.parseInt(PersistenceManager.getInstance().getNmsProperty(mobResolutionHeight,""+MobilityViewConfig.MOB_VIEW_SCREEN_DEF_HEIGHT));

		// Non-positive sizes fall back to 800x600; a stored width of "0" becomes 800.
		if(width<=0){
			width=800;
		}
		if(height<=0){
			height=600;
		}
		// Preferred, minimum and current size are all the same, so layout won't shrink the panel
		// below the canvas size.
		Dimension dm = new Dimension(width,height);
		this.setPreferredSize(dm);
		this.setMinimumSize(dm);
		this.setSize(dm);
		
		mobilityGraphPanel = new MobilityGraphPanel(initialConfig,getGraphId(),mobilityToolBar);		
		mobilityGraphPanel.setLayout(new BorderLayout());
		
		mobilityGraphPanel.setCanvasWidth(width);		
		mobilityGraphPanel.setCanvasHeight(height); 
		
		// Key events on this panel go to the graph panel until dispose removes the listener.
		addKeyListener(mobilityGraphPanel);
		
		// BorderLayout treats a null constraint as CENTER.
		add(mobilityGraphPanel,null);
		this.setBackground(NmsLookandFeel.BACKGROUND);
		this.setVisible(true);
		this.setAutoscrolls(true);
		
	}

	public void modelUpdated() {
		
		
    }

	public MobilityGraphPanel getGraphPanel() {
		return mobilityGraphPanel;
	}
	/**
	 * Must be called before this panel is discarded, so that the graph panel is released.
	 */
	public void dispose() {
		removeKeyListener(mobilityGraphPanel);
		mobilityGraphPanel.dispose();
    }
	public MobilityViewConfig getMobilityViewConfig() {
		return mobilityViewConfig;
	}
	/**
	 * Image areas are refreshed before the repaint and revalidate calls, so the repaint draws the
	 * new areas.
	 */
	public void refreshAllViews() {
		
		modelUpdated();
		mobilityGraphPanel.refreshImageAreas();
		mobilityGraphPanel.repaint();
		mobilityGraphPanel.revalidate();
		this.repaint();
	}
	/**
	 * The observable and the argument are ignored; every notification triggers a full refresh.
	 */
	public void update(Observable o, Object arg) {
		refreshAllViews();		
	}
	public void setStatus(String status) {
		statusLabel.setText(status);
		statusLabel.setVisible(true);
	}
	public int getGraphId() {
		return graphId;
	}
	/**
	 * Changing the id here does not reach the graph panel, which got its id at construction.
	 */
	public void setGraphId(int graphId) {
		this.graphId = graphId;
	}







}
