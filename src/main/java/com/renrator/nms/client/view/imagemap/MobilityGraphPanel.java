/*
 * A Swing panel that draws a mobility topology: static nodes at stored or default positions,
 * mobile nodes stacked beside the node they attach to, lines between them, links between coupled
 * mobile nodes, name and IP labels, status dots and port LEDs. Node data comes from one of two
 * sources. When a MobilityView instance exists, it is the remote CisNodeInfoCollection of the
 * selected CIS node. Otherwise it is the remote mesh collection and each mesh's mobile node list.
 * Each paint clears the hit regions, reloads the node lists from the view config, recomputes
 * mobile positions into mobileStaticNodeMap, then draws edges, nodes and the selection. Mouse
 * handlers hit-test against the regions recorded during that paint, keep the selection as a node
 * IP, move nodes and save the config on release, and key presses call toolbar zoom operations.
 */
package com.renrator.nms.client.view.imagemap;

import com.renrator.nms.cis.model.CisNode;
import com.renrator.nms.cis.store.CisNodeInfoCollection;
import com.renrator.nms.cis.tlv.data.CisMobileNodeInfo;
import com.renrator.nms.cis.tlv.data.CisNodeInfo;
import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.client.FtRemoteInstance;
import com.renrator.nms.client.util.NmsClientLogManager;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.IModelUpdate;
import com.renrator.nms.client.view.ImageCollectionManager;
import com.renrator.nms.client.view.infodisplay.InfoManager;
import com.renrator.nms.client.view.mobility.MobilityActionListenerCollection;
import com.renrator.nms.client.view.mobility.MobilityPopupMenu;
import com.renrator.nms.client.view.mobility.MobilityToolBar;
import com.renrator.nms.client.view.mobility.MobilityView;
import com.renrator.nms.client.view.mobility.MobilityViewPanel;
import com.renrator.nms.ctrl.tlv.data.CisMeshInfo;
import com.renrator.nms.ctrl.tlv.data.ControllerMobileInfo;
import com.renrator.nms.ctrl.tlv.data.MeshMobileNodeList;
import com.renrator.nms.gui.NmsLookandFeel;
import com.renrator.nms.mob.view.IconInfo;
import com.renrator.nms.mob.view.IconInfoCollection;
import com.renrator.nms.mob.view.MobilityViewConfig;
import com.renrator.nms.mob.view.NodeInfo;
import com.renrator.nms.model.RenratorMesh;
import com.renrator.nms.model.RenratorMeshCollection;
import com.renrator.nms.model.MobilityViewTopologyManager;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.model.NmsNodeCollection;
import com.renrator.nms.model.PersistenceManager;
import com.renrator.nms.tlv.BytesBuffer;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorIpAddress;
import com.renrator.nms.util.RenratorUtil;
import com.renrator.nms.util.ImageFileUtil;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Robot;
import java.awt.event.ComponentListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import javax.imageio.ImageIO;
import javax.swing.JOptionPane;

/**
 * Fields used without a declaration here, such as zu, nodeAreas, nodeTextAreas, selectedIndex,
 * useVectorZoom, zoomFactor and the name fonts, are inherited from GraphPanel. This class fills
 * them while painting and reads them again when handling mouse and key events.
 */
public class MobilityGraphPanel extends GraphPanel implements
		MouseListener, KeyListener, MouseMotionListener, IModelUpdate, ComponentListener 
{
    private MobilityPopupMenu mobilityPopupMenu;	

    /* Static nodes of the view */
    private ArrayList<NodeInfo> staticNodeList;
    /* Mobile nodes of the view */
    private ArrayList<NodeInfo> mobileNodeList;
    
    
    /**
     * These stroke and colour fields are static, yet every constructor call assigns them again.
     * All panels therefore share the values set by the most recently constructed panel.
     */
    private static BasicStroke defaultStroke = null;
    private static BasicStroke mobileStroke = null;
    private static Color mobileStrokeColor = null;
    private static Color  mobileOneWayStrokeColor = null;
    
    /**
     * Maps an attach-node IP to a map from mobile-node IP to that mobile node's unscaled position.
     * updateMobileNodeLocations rebuilds it on every redraw. drawAllEdges iterates its keys, and
     * getLocationForMobileNode reads positions from it.
     */
    private  HashMap<Integer,HashMap<Integer, Point>>  mobileStaticNodeMap;  
    /**
     * Records coupled mobile pairs found during placement, mapping the already placed partner's IP
     * to the IP of the node placed after it. updateMobileNodeLocations clears and refills it on
     * each pass.
     */
    private HashMap<Integer,Integer> mNodeCouplingMap;
    
    
    
    /** the background image path and file to read */
    private String bgImageFilename;

    /** Used when dragging nodes */
    private Point draggingRef;

    /** The mobility view configuration **/
    private MobilityViewConfig mobilityViewConfig;
    
    private CisMeshInfo cisMeshInfo;

    private Font statusFont;
    
    private MobilityToolBar mobilityToolBar;
    
    /**
     * Chooses the data source everywhere in the class. It is true whenever the matching
     * MobilityView singleton (mesh or mobility, per the toolbar) exists, so CIS lookups are used
     * instead of the mesh collection.
     */
    private boolean isCisView = false;
    /**
     * Only when this flag is set and a mesh view instance exists does a mobile node whose attach
     * node is missing from this view fall back to the gateway of the viewed mesh.
     */
    private boolean isMeshView = false;
    
    /**
     * Filled only by refreshImageAreas, and only in CIS view. getCisNodeInfo and
     * getCisNodeInfoForGWS scan it linearly.
     */
    private CisNodeInfoCollection cisNodeInfoCollection; 
    
    /**
     * Captured once at construction. refreshImageAreas uses its CIS id to fetch the node
     * collection.
     */
    private CisNode cisNode;
    
    private MobilityView mobilityView ;
    
    private static BasicStroke ethernetStroke = null;
    private static Color  ethernetStrokeColor = null;
    
    /**
     * The order of steps matters. mobilityView must be resolved before createPopupMenus, which
     * passes it to the popup. cisNode must be set before refreshImageAreas reads its id.
     * ftMeshCollection must be loaded, outside CIS view, before any painting calls the mesh
     * lookups.
     */
    public MobilityGraphPanel(MobilityViewConfig initialConfig, int graphId,MobilityToolBar aMobilityToolBar) 
    {
    	
        super(graphId);
        this.mobilityViewConfig = initialConfig;
        this.mobilityToolBar=aMobilityToolBar;
        this.isMeshView = aMobilityToolBar.isMeshView();
        if(aMobilityToolBar.isMeshView())
        {
        	mobilityView = MobilityView.getMeshViewInstance();
        }
        else
        {
        	mobilityView = MobilityView.getMobilityViewInstance();
        }
        
        // Only the existence of the view singleton decides the mode, so the mesh-view flag and the
        // CIS flag can both be true at once.
        if(mobilityView != null)
        {
        	isCisView = true;
        }
        
        createPopupMenus();
        setLayout(new BorderLayout());
        
        // Must come before refreshImageAreas, which calls cisNode.getCisId() in CIS view.
        cisNode = InfoManager.getInstance().getSelectedCisNode();
        
        defaultStroke = new BasicStroke(1);
        // Produces a 2 px dashed line with 2-unit dashes and gaps, butt caps and round joins.
        // drawAllEdges uses it for attach edges.
        mobileStroke = new BasicStroke(2, BasicStroke.CAP_BUTT, BasicStroke.JOIN_ROUND, 10, new float[]{2}, 0); 
        mobileStrokeColor = Color.green.darker();
        mobileOneWayStrokeColor  = Color.gray.darker();
        ethernetStrokeColor = Color.green.darker();
        ethernetStroke = new BasicStroke(3);
        
        // The English path asks for named Helvetica faces, while the other path takes the platform
        // font from RenratorUtil. Both give the same sizes: 12 normal, 10 zoomed out, 14 bold
        // zoomed in, 10 for the IP tag and 12 bold for status.
        if (RenratorUtil.isEnglish()) {
            nameFont = RenratorUtil.getEnglishFont("Helvetica", Font.PLAIN,
                    12);
            zoomedOutNameFont = RenratorUtil.getEnglishFont("Helvetica",
                    Font.PLAIN, 10);
            zoomedInNameFont = RenratorUtil.getEnglishFont("Helvetica",
                    Font.BOLD, 14);
            modelNoFont = RenratorUtil.getEnglishFont("Helvetica",
                    Font.PLAIN, 10);
            statusFont = RenratorUtil.getEnglishFont("Helvetica",
                    Font.BOLD, 12);
        } else {
            nameFont = RenratorUtil.getFont(Font.PLAIN, 12);
            zoomedOutNameFont = RenratorUtil.getFont(Font.PLAIN, 10);
            zoomedInNameFont = RenratorUtil.getFont(Font.BOLD, 14);
            modelNoFont = RenratorUtil.getFont(Font.PLAIN, 10);
            statusFont = RenratorUtil.getFont(Font.BOLD, 12);
        }

        // Any exception falls back to no background. For example, a null path makes new File throw
        // NullPointerException. A path to a missing file does not throw; setBackgroundImage simply
        // leaves the image unchanged.
        try {
            bgImageFilename = mobilityViewConfig.getBgImagePath();
            File bgFile = new File(bgImageFilename);
            setBackgroundImage(bgFile, false);
        } catch (Exception e) {
            defaultBackgroundImage();
        }

        // These initial lists are replaced again in every redrawAllAreas. The false and true
        // arguments select static and mobile layout respectively.
        staticNodeList = mobilityViewConfig.getStaticNodeList();
        mobileNodeList = mobilityViewConfig.getMobilieNodeList();
       
        staticNodeList = MobilityViewTopologyManager.SetTopologyDefaultLayout(staticNodeList,false);
        mobileNodeList = MobilityViewTopologyManager.SetTopologyDefaultLayout(mobileNodeList,true);
        
        

        // Both hit-region maps are keyed by node IP. paint clears them and the draw methods refill
        // them.
        nodeAreas = new HashMap<>();
        nodeTextAreas = new HashMap<>();
        mobileStaticNodeMap = new HashMap<Integer,HashMap<Integer, Point>>();
        mNodeCouplingMap = new HashMap<Integer,Integer>();
        // Only the controller path needs the mesh collection. getNmsNodeForNodeInfo and
        // getControlerMobileInfoForNodeInfo iterate it, so it must be loaded before those run
        // outside CIS view.
        if(!isCisView)
        {
        	try{
        		ftMeshCollection = RenratorNMS.getRemoteMeshCollection();
        		
        	}catch(Exception e)
        	{
        		Debug.error(e);
        	}
        }
        
        refreshImageAreas();

        addMouseListener(this);
        addMouseMotionListener(this);
        addKeyListener(this);
        this.addComponentListener(this);
        defaultCursor = new Cursor(Cursor.DEFAULT_CURSOR);
        moveCursor = new Cursor(Cursor.MOVE_CURSOR);
        // Creating a Robot can fail on some displays. The exception is ignored, robot stays null,
        // and setDraggingEnabled checks for null before using it.
        try {
            robot = new Robot();
        } catch (Exception ignore) {
        }
        // The panel must be focusable to receive the keyPressed zoom shortcuts. mousePressed asks
        // for focus again on each press.
        setFocusable(true);
        requestFocusInWindow();
    }
    
    @Override
    public boolean isShowModelNumbers() {
        return false;
    }

    
    private RenratorMeshCollection ftMeshCollection;
    
    /**
     * Creates the popup menu for this panel
     */
    private void createPopupMenus() {
		 mobilityPopupMenu = new MobilityPopupMenu(mobilityViewConfig,this,mobilityView);
    }

    /**
     * Popup triggers fire on press on some platforms and on release on others, so clicked, pressed
     * and released all call this method. Each caller runs selectNode first, so updateFields sees
     * the new selection before the menu is shown. The 100 ms sleep runs on the calling thread.
     */
    private void maybeShowPopup(MouseEvent e) {
        if (e.isPopupTrigger()) {

            try {
                Thread.sleep(100);
            } catch (Exception ignore) {
            }

            mobilityPopupMenu.updateFields();
            
            mobilityPopupMenu.show(e.getComponent(), e.getX(), e.getY());
        }

    }

    /**
     * With baseImage null, redrawAllAreas skips the background block and shows only the plain
     * background fill.
     */
    public void defaultBackgroundImage() {
        baseImage = null;
        repaint();
    }

    
    /**
     * Re-fetches the CIS node collection for the selected CIS node. Outside CIS view it does
     * nothing. If the remote call fails, the error is logged and the previously loaded collection
     * is kept.
     */
    @Override
    public void refreshImageAreas() {
    	
    	 if (isCisView) 
    	 {
    		 
    		 try
    		 {
                 cisNodeInfoCollection = FtRemoteInstance
         			.getRemoteCisNodeInfoCollection(cisNode.getCisId());
                 
             } catch (Exception e) {
                 Debug.error(e);
             }
    		     		
    	 }
    	
    }

    /**
     * Clearing before every redraw forces the draw methods to create fresh regions from this
     * frame's coordinates. They only call init on a region when none exists for that IP.
     */
    public void clearAllAreas() {
        nodeAreas.clear();
        nodeTextAreas.clear();
    }

    /**
     * The off-screen buffer is created once, at the canvas size of the first paint. Later
     * setCanvasWidth or setCanvasHeight calls do not recreate it, because bufferedGraphics is no
     * longer null.
     */
    @Override
    public void paint(Graphics g) {
        if (bufferedGraphics == null) {

            bufferedImage = createImage(getCanvasWidth(), getCanvasHeight());

            zu.setBufferWidth(getCanvasWidth());
            zu.setBufferHeight(getCanvasHeight());
            
            bufferedGraphics = bufferedImage.getGraphics();
        }

		// Regions are rebuilt during the redraw below, so mouse hit tests always match the frame
		// last painted.
		clearAllAreas();

        redrawAllAreas(bufferedGraphics, getCanvasWidth(), getCanvasHeight());

        g.setColor(NmsLookandFeel.GRAPH_BACKGROUND);

        g.fillRect(0, 0, getCanvasWidth(), getCanvasHeight());

        Dimension ds = new Dimension(getCanvasWidth(), getCanvasHeight());

        // d is the size of the buffer window that zu currently shows.
        Dimension d = zu.getBufferDimensions(ds);

        // With vector zoom, the buffer already holds zoomed geometry and is copied one to one.
        // Otherwise the window starting at zu.startX and zu.startY is stretched over the canvas.
        // For example, a 400x300 window on an 800x600 canvas is shown at 2x.
        if (useVectorZoom) {
            g.drawImage(bufferedImage, 0, 0, getCanvasWidth(),
                    getCanvasHeight(), Color.lightGray, this);
        } else {
            g.drawImage(bufferedImage, 0, 0, ds.width, ds.height, zu.startX,
                    zu.startY, zu.startX + d.width, zu.startY + d.height,
                    Color.lightGray, this);
        }
    }

    /**
     * Draws one line from each attach node to each mobile node stored under it, plus coupling
     * links. It relies on updateMobileNodeLocations having filled mobileStaticNodeMap in the same
     * redraw. In CIS view the attach node must be static or a gateway. Outside CIS view it must be
     * an NmsNode that is up and not mobile. Attach nodes that fail these checks get no lines.
     */
    @Override
    public void drawAllEdges(Graphics g) 
    {
    	for (Integer sourceNodeIp : mobileStaticNodeMap.keySet()) {
    			
    	// The try sits inside the loop, so an exception for one attach node is logged and the
    	// remaining attach nodes are still drawn.
    	try{
    		
    		boolean drawEdge = false;
        	NodeInfo staticNodeInfo = null;
        	
        	if(isCisView)
            {
            	CisNodeInfo cisNodeInfo = getCisNodeInfo(sourceNodeIp);
                staticNodeInfo = getNodeInfo(sourceNodeIp);
                if(cisNodeInfo != null && staticNodeInfo != null && (cisNodeInfo.isStaticNode() || cisNodeInfo.isGwsNode()))
                {
                	drawEdge = true;
                }
            }
            else
            {
            	NmsNode staticNode = getNmsNodeForNodeInfo(sourceNodeIp);
                staticNodeInfo = getNodeInfo(sourceNodeIp);
                if(staticNode != null && staticNodeInfo != null && staticNode.isNodeUp() && !(staticNode.isMobileNode()))
                {
                	drawEdge = true;
                }
            }
        	
        	if(drawEdge)
        	{
        			HashMap<Integer, Point> mobileNodeMap =  mobileStaticNodeMap.get(sourceNodeIp);
        			 
        			int TOTAL_EDGES = mobileNodeMap.size()  ;
        			
        			int CONTROLLER_BUS_BRANCH_LEN = 120;
                   
        			/* Falls back to the topology layout when the node has no position yet */
    		    	Point staticNodeLocation =  new Point(staticNodeInfo.getLocX(), staticNodeInfo.getLocY());
    		    	if(staticNodeLocation == null || (staticNodeLocation.x == 0 && staticNodeLocation.y == 0))
     			   {
     				  // The default position is written back to the NodeInfo, so later drawing and
     				  // hit testing in this frame use the same point.
     				  staticNodeLocation = MobilityViewTopologyManager.getLocationForNode(mobilityViewConfig.getViewName(),staticNodeInfo.getNodeSerialStr());
     				  staticNodeInfo.setLocX(staticNodeLocation.x);
     				  staticNodeInfo.setLocY(staticNodeLocation.y);
     			   }
    		    	
        		    int i =0;		
     				        		        		
        		    for(Integer mobileNodeIp : mobileNodeMap.keySet())
                    {
        		    		  // Coupled mobiles with coupling status 1 get their mobile-to-mobile
        		    		  // link drawn here, before the attach edge, so the attach edge is
        		    		  // painted over it.
        		    		  if (isCisView) 
                              {
        		    			  CisNodeInfo ctrlMobileInfo   = getCisNodeInfo(mobileNodeIp); 
        		    			  if(ctrlMobileInfo != null && ctrlMobileInfo.isMobileNode()){
        		    				  
        		    				  CisMobileNodeInfo cInfo = (CisMobileNodeInfo)ctrlMobileInfo;
        		    				  if(cInfo.getCouplingInfoStatus()  ==  1){
        		    				
              	        				this.drawMobiletoMobileEdgesInCouplingMode(g,   (CisMobileNodeInfo)ctrlMobileInfo,false);
        		    				  }
                              } }
		    		    		  
               			  // Because drawEdge required a NodeInfo for sourceNodeIp, this lookup
               			  // takes the mobileStaticNodeMap branch and returns the position placed
               			  // under this attach node.
               			  Point mobNodeLocation =  getLocationForMobileNode(mobileNodeIp,sourceNodeIp);
        				
	                     
                          Graphics2D g2d = (Graphics2D) g;

                          g2d.setColor(mobileStrokeColor);
                          
                          g2d.setStroke(mobileStroke);
                          g2d.setColor(mobileStrokeColor);
                          
                          if (isCisView) {
                        	  CisNodeInfo ctrlMobileInfo   = getCisNodeInfo(mobileNodeIp);
                        	  
                        	  if(ctrlMobileInfo  !=  null && ctrlMobileInfo.isMobileNode()){
                        		  
  	  		    		  		CisMobileNodeInfo mInfo = (CisMobileNodeInfo)ctrlMobileInfo;
                        		  
                        		// Attach type 1 keeps mobileStrokeColor and any other value uses
                        		// mobileOneWayStrokeColor. Outside CIS view every attach edge
                        		// keeps mobileStrokeColor.
                        		if(mInfo.getAttachType() == 1)
                         			g2d.setColor(mobileStrokeColor);
                                else
                                	g2d.setColor(mobileOneWayStrokeColor);
                        	  }
                          		
                          }
                          
                          //edge co-ordinates
                        	  Point p1 = new Point(staticNodeLocation.x ,staticNodeLocation.y );
                        	  // The mobile end is shifted 10 units down from the stored mobile
                        	  // position, while the static end uses the node position as is.
                        	  Point p2 = new Point(mobNodeLocation.x ,mobNodeLocation.y+10 ) ;
                          
	                          // Positions are stored unscaled. With vector zoom they are converted
	                          // to screen coordinates here; otherwise they stay in buffer
	                          // coordinates and paint magnifies the buffer.
	                          if (useVectorZoom) {
	                        	  p1 = zu.getScreenCoordinates(p1);
	                        	  p2 = zu.getScreenCoordinates(p2);
	                          	  
	                          }
	                        
		                  
			                  g2d.drawLine(p1.x, p1.y, p2.x, p2.y);

		                  i++;
                    }
        	}
    	}catch(Exception e)
    	{
    		Debug.error(e);
    	}
    	finally
    	{
    		// Restores the 1 px stroke even after an exception, so the nodes and labels drawn
    		// afterwards are not dashed.
    		Graphics2D g2d = (Graphics2D) g;
            g2d.setStroke(defaultStroke);
    	}
    		
       }

    }
    
   
    @Override
    public boolean isShowBackgroundImage() {
        return true;
    }

    /**
     * The order is fixed: background, node lists, mobile positions, edges, nodes, selection. Nodes
     * are drawn after edges so icons cover line ends. The selection is drawn last so its highlight
     * lies on top.
     */
    @Override
    public void redrawAllAreas(Graphics g, int totalWidth, int totalHeight) {
        Graphics2D g2d = (Graphics2D) g;

        g.setColor(NmsLookandFeel.BACKGROUND);
        g.fillRect(0, 0, totalWidth, totalHeight);

        if (baseImage != null && isShowBackgroundImage()) {
            int width = baseImage.getWidth(null);
            int height = baseImage.getHeight(null);
            // When stretched, the image is sized to the buffer dimensions times the zoom scale and
            // placed at the screen position of buffer origin (0,0).
            if (stretchBackgroundToFit) {
                double widthD = bufferedImage.getWidth(null);
                double heightD = bufferedImage.getHeight(null);
                width = (int) (zu.scaleX * widthD);
                height = (int) (zu.scaleY * heightD);
                Point p = zu.getScreenCoordinates(new Point(0, 0));
                g.drawImage(baseImage, p.x, p.y, width, height, this);
            } else if (useVectorZoom) {
                width = (int) (zu.scaleX * baseImage.getWidth(null));
                height = (int) (zu.scaleY * baseImage.getHeight(null));
                Point p = zu.getScreenCoordinates(new Point(0, 0));
                g.drawImage(baseImage, p.x, p.y, width, height, this);
            } else {
                width = baseImage.getWidth(null);
                height = baseImage.getHeight(null);
                g.drawImage(baseImage, 0, 0, baseImage.getWidth(null),
                        baseImage.getHeight(null), this);
            }
        }


        // The lists are reloaded from the config on every redraw, so changes stored there, such as
        // a dragged node's new position, appear in the next frame.
        staticNodeList = mobilityViewConfig.getStaticNodeList();
        mobileNodeList = mobilityViewConfig.getMobilieNodeList();
        
        /* Applies the default topology layout to the node positions */
        staticNodeList = MobilityViewTopologyManager.SetTopologyDefaultLayout(staticNodeList,false);
        mobileNodeList = MobilityViewTopologyManager.SetTopologyDefaultLayout(mobileNodeList,true);
        
        // Must run before drawAllEdges and drawNodes, which both read the mobileStaticNodeMap it
        // rebuilds.
        updateMobileNodeLocations();
        
        drawAllEdges(g);
        drawNodes(g);

        // selectedIndex holds a node IP rather than a list index, and -1 means nothing is
        // selected.
        if (selectedIndex != -1) {
            selectNode(g, selectedIndex);
          
        }
    }
    
    /**
     * If sourceNodeIp has a NodeInfo in this view, the position comes from mobileStaticNodeMap, so
     * updateMobileNodeLocations must already have placed the mobile node under that key. Otherwise
     * the mobile node's own stored position is used; if that is (0,0), the topology default
     * replaces it and is written back. For example, sourceNodeIp -1 with no matching NodeInfo
     * takes the stored-position branch.
     */
    public Point getLocationForMobileNode(int mobileNodeIp,int sourceNodeIp)
    {
    	
    	NodeInfo  destNodeInfo = this.getNodeInfo(sourceNodeIp);
    	
    	if(destNodeInfo  ==  null){
    			
    			NodeInfo  mobNodeInfo = this.getNodeInfo(mobileNodeIp);
    			Point mobNodeLocation =  new Point(mobNodeInfo.getLocX(),mobNodeInfo.getLocY());
    			
    			if(mobNodeLocation == null || (mobNodeLocation.x == 0 && mobNodeLocation.y == 0))
    			{
    				mobNodeLocation = MobilityViewTopologyManager.getLocationForNode(mobilityViewConfig.getViewName(),mobNodeInfo.getNodeSerialStr());
    				mobNodeInfo.setLocX(mobNodeLocation.x);
    				mobNodeInfo.setLocY(mobNodeLocation.y);
 		    	}
    	
    	return mobNodeLocation;
    	}else
    	{
    		HashMap<Integer, Point> mobileList = mobileStaticNodeMap.get(sourceNodeIp);
    		return mobileList.get(mobileNodeIp);
    	}
    }
    
    /**
     * Places every mobile node next to its attach node. For each mobile it resolves the attach IP,
     * applies the mesh gateway fallback, checks for a coupled partner, then computes a point right
     * of and below the attach node, stacking 55 units per mobile already placed there. Because
     * placement follows mobileNodeList order, the first node of a coupled pair is stacked normally
     * and the second is put beside it.
     */
    public void  updateMobileNodeLocations(){
    	
    	// Both maps are rebuilt from scratch each pass, so nodes that have been detached or
    	// removed leave no stale positions.
    	this.mobileStaticNodeMap.clear();
    	this.mNodeCouplingMap.clear(); 
    	 
    	for(NodeInfo nodeInfo: mobileNodeList)
    	{
    	
    	   Point destLocation = null;
    	   // Stays -1 when neither the CIS data nor the controller list gives an attachment.
    	   int staticNodeIp = -1;
    	   int mobileNodeIp = nodeInfo.getNodeIpAddr();
    	   
    	   CisNodeInfo  cisNodeInfo= null; 
           if(isCisView)
           {
        	   cisNodeInfo = getCisNodeInfo(nodeInfo.getNodeIpAddr());
        	   if(cisNodeInfo != null && cisNodeInfo.isMobileNode())
               {
            	   CisMobileNodeInfo  cisMobNodeInfo = (CisMobileNodeInfo)cisNodeInfo;
            	   staticNodeIp = cisMobNodeInfo.getAttachementIp();
               }
           }
           else
           {
        	 // The controller path uses the static IP from the mesh mobile node lists and has no
        	 // gateway fallback.
        	 ControllerMobileInfo ctrlMobileInfo=this.getControlerMobileInfoForNodeInfo(nodeInfo.getNodeIpAddr());
			 if(ctrlMobileInfo != null){
				staticNodeIp = ctrlMobileInfo.getStaticIpAddress();
			 }
           }
          
           // A mobile node is placed only if its attach node has a NodeInfo in this view's config
           // lists. Otherwise it gets no map entry and is drawn at its own stored position.
           NodeInfo  destNodeInfo = this.getNodeInfo(staticNodeIp);
			  
		   /* Special case for the Mesh View: attach to the gateway of the viewed mesh */
           if (destNodeInfo == null && MobilityView
						.getMeshViewInstance() != null && isMeshView) {
        	   
					
					// The view id is converted to an int via its decimal text. Integer.parseInt
					// throws NumberFormatException if that text is not an integer.
					int mobViewMeshId = Integer.parseInt("" +mobilityViewConfig.getViewId());
					
					if(cisNodeInfo  !=  null && cisNodeInfo.isMobileNode())
                    {
               	   CisMobileNodeInfo  cisMobNodeInfo = (CisMobileNodeInfo)cisNodeInfo;
               	   int meshId = cisMobNodeInfo.getAtttachMeshId(); 
               	     
               	   // The gateway substitution happens only when the mobile's attach mesh differs
               	   // from the viewed mesh. When they are equal, destNodeInfo stays null and the
               	   // mobile node is not placed in the map.
               	   if(mobViewMeshId != meshId)
                      {
               		   CisNodeInfo gwsCisNodeInfo = this.getCisNodeInfoForGWS(mobViewMeshId);
               		    destNodeInfo = this.getNodeInfo(gwsCisNodeInfo.getIpAddr());
               		    staticNodeIp = gwsCisNodeInfo.getIpAddr();
                      }
                  
                  }
               
                
				}
           
			CisNodeInfo couplingNodeInfo = null;
			boolean  couplingPresent = false;
           
           // Coupling counts only when this mobile and its remote partner both report coupling
           // status 1 and the partner is attached to the same static IP. The partner must also
           // already be in the map, which means it came earlier in mobileNodeList.
           if(isCisView  && cisNodeInfo !=  null)
           {
        	   if(cisNodeInfo.isMobileNode()){
        	   
        		   CisMobileNodeInfo cisMobNodeInfo = (CisMobileNodeInfo)cisNodeInfo;
        		
        		   if(cisMobNodeInfo.getCouplingInfoStatus() == 1){
        			   
        			int cIp = cisMobNodeInfo.getCouplingInfoRemoteIp();
        			couplingNodeInfo  = this.getCisNodeInfo(cIp);
        			
        			int couplingLinkStatus_1 = cisMobNodeInfo.getCouplingInfoLinkStatus();
        			
        			
        			int cStaticIp = -1;
        			CisMobileNodeInfo  couplingCisMobNodeInfo = null;
        			
        			if(couplingNodeInfo  !=  null && couplingNodeInfo.isMobileNode())
	                {
        	   			couplingCisMobNodeInfo = (CisMobileNodeInfo)couplingNodeInfo;
        	   			cStaticIp = couplingCisMobNodeInfo.getAttachementIp();
        	   			
	                }
        			
        			// cStaticIp stays -1 unless the partner is a mobile node in the CIS data, so
        			// an unknown partner skips the check.
        			if(cStaticIp != -1)
      	   			{
      	   				if(cStaticIp == staticNodeIp )
   	   					{
      	   					if(couplingCisMobNodeInfo.getCouplingInfoStatus() == 1)
      	   					{
      	   			  			// Searches every attach group for the partner's IP. break leaves
      	   			  			// only the inner loop, but one match is enough to set
      	   			  			// couplingPresent.
      	   			  			for (HashMap<Integer, Point> nodeMap : this.mobileStaticNodeMap.values()) {
      	   						
      	   			  		 		for (Integer existingMobIp : nodeMap.keySet()) {
      	   			  		 			
         	   			  		 			if(existingMobIp.intValue() ==  cIp) {
         	   			  		 				
         	   			  		 				couplingPresent  = true;
         	   			  		 				//we should spread out both of them.
         	   			  		 				mNodeCouplingMap.put(existingMobIp, mobileNodeIp);
         	   			  		 		
         	   			  		 				NmsClientLogManager.getLogger().info("MobilityGraphPanel : getMobileNodeLocation() - coupling present for diff status");
         	   			  		 			    break;
         	   			  		 			}
         	   			  		 		
         	   			  		 		}
      	   			  		 		} 
      	   					}
   	   					}
      	   			
      	   				}
        			
        		   }
        	   }
           }
          
		if (destNodeInfo != null) {
			destLocation = new Point(destNodeInfo.getLocX(), destNodeInfo
					.getLocY());

			if (destLocation == null
					|| (destLocation.x == 0 && destLocation.y == 0)) {
				destLocation = MobilityViewTopologyManager
						.getLocationForNode(mobilityViewConfig.getViewName(),
								destNodeInfo.getNodeSerialStr());
				destNodeInfo.setLocX(destLocation.x);
				destNodeInfo.setLocY(destLocation.y);
			}

			Point p = destLocation;

			// The base point is 120 units right of and 80 units below the attach node. The attach
			// node's position is defaulted first if it is (0,0).
			int mnX = p.x + 120;
			int mnY = p.y + 80;
			//Add name offset

			int offsetY = 0;
			// The label offset leaves room for the attach node's name box: 5 extra units when IP
			// tags are shown, plus the normal name font height and a 5-unit gap.
			if (isShowIpAddresses()) {
				offsetY = offsetY + 5;
			}

			Font font = nameFont;

			// The normal name font is used whatever the zoom, because these positions are unscaled
			// and zoom is applied only when drawing.
			FontMetrics metrics = getFontMetrics(font);
			offsetY = offsetY + metrics.getHeight() + 5;

			HashMap<Integer, Point> mobileList = mobileStaticNodeMap
					.get(staticNodeIp);

			int inc = 0;
			
			if( mobileList != null){
			   // Adds 55 units for each mobile already stored under this attach node, which is the
			   // same as 55 times the map size. For example, attach at (300,200), font height 15,
			   // IP tags off, two mobiles already placed: x=420, y=200+80+110+20=410.
			   for (int i = 0; i < mobileList.size(); i++) {
						inc = inc + 55; // Next node
			   }
			}
			mnY = mnY + inc;
			Point location = new Point(mnX, mnY + offsetY);
			
			
			//FOR couplingPresent
			
			if(couplingPresent == true &&   mobileList != null )
			{
			
				 int yLoc = mnY + offsetY;
					if(couplingNodeInfo != null)
					{
						Point cLock = mobileList.get(couplingNodeInfo.getIpAddr());
						if(cLock != null)
							yLoc = cLock.y;
					}
					
					// cisNodeInfo cannot be null here, because couplingPresent is only set inside
					// the CIS block that requires it.
					int  offsetX = metrics.stringWidth(cisNodeInfo.getNodeName())+ 10; 
					
					//minimum horizontal offset
					
					if(offsetX < 200)
						offsetX = 200;
	                 
					location = new Point(mnX+offsetX,yLoc);
			}
			
					
			if (mobileList == null) {
				mobileList = new HashMap<Integer, Point>();
				mobileList.put(mobileNodeIp, location);
			} else {

						mobileList.put(mobileNodeIp, location);
			}

			// Putting the map back registers it when it was created just above. For an existing
			// map this put is a no-op.
			mobileStaticNodeMap.put(staticNodeIp, mobileList);
		}
           }
    }
    
    /**
     * Static nodes are drawn before mobile nodes, so mobile icons and labels paint over static
     * ones where they overlap.
     */
    public void drawNodes(Graphics g) {
        for (NodeInfo nodeInfo : staticNodeList) {
            drawStaticNode(g, nodeInfo);
        }
        for (NodeInfo nodeInfo : mobileNodeList) {
            drawMobileNode(g, nodeInfo);
        }
    }

    /**
     * index is a node IP. The matching node is drawn again in its highlighted form over the normal
     * drawing, and an IP present in both lists is highlighted in both.
     */
    public void selectNode(Graphics g, int index) 
    {
        for (NodeInfo nodeInfo : staticNodeList) {           
            if (nodeInfo.getNodeIpAddr() ==  index)
            {
               selectStaticNode(g, nodeInfo);
               
            }
        }
        for (NodeInfo nodeInfo : mobileNodeList) 
        {
            if (nodeInfo.getNodeIpAddr() == index ) 
            {
               selectMobileNode(g, nodeInfo);
            }
        }
    }

    /**
     * Returns polygon vertices on a circle of radius R centred 10 units above (cx,cy). Vertex j
     * sits at angle radInc·π/sides, with radInc stepping by 2. Odd sides start at the top (angle
     * 0). Even sides start half a step over, so for sides 4 and R 10 the first vertex is (cx+7,
     * cy-17).
     */
    private int[][] generateShapeArrays(int cx, int cy, int R, int sides) {

        int radInc = 0;

        if (sides % 2 == 0)
            radInc = 1;

        int[] x = new int[sides];
        int[] y = new int[sides];
        for (int j = 0; j < sides; j++) {
            x[j] = cx
                    + (int) (R * Math.sin(radInc * Math.PI
                            / sides));
            y[j] = cy
                    - (int) (R * Math.cos(radInc * Math.PI
                            / sides)) - 10;
            radInc = radInc + 2;
        }

        // For a triangle, the two lower vertices are forced to the same y so rounding cannot tilt
        // the base.
        if (sides == 3)
            y[2] = y[1];

        return new int[][] { x, y };
    }

    /**
     * The order of checks decides the text. A node that is up but reported as mobile is flagged as
     * a conflict before the plain up or down cases. With no data at all for the IP, the node-found
     * text is used.
     */
    private String getStaticStatus(NodeInfo nodeInfo) {
		String status = "";
		if (isCisView) {
			CisNodeInfo cisNodeInfo = getCisNodeInfo(nodeInfo
					.getNodeIpAddr());
			if (cisNodeInfo != null && cisNodeInfo.isStatus()
					&& cisNodeInfo.isMobileNode()) {
				status = "Conflict in the Mobility View Configuration and the HotPort Information";
			} else if (cisNodeInfo != null && cisNodeInfo.isStatus()) {
				status = "HotPort is Up and running";
			} else if (cisNodeInfo != null && !cisNodeInfo.isStatus()) {
				status = "HotPort is down";
			} else {
				status = "HotPort Node found";
			}
		} else {
			NmsNode node = getNmsNodeForNodeInfo(nodeInfo.getNodeIpAddr());
			if (node != null && node.isNodeUp() && node.isMobileNode()) {
				status = "Conflict in the Mobility View Configuration and the HotPort Information";
			} else if (node != null && node.isNodeUp()) {
				status = "HotPort is Up and running";
			} else if (node != null && !node.isNodeUp()) {
				status = "HotPort is down";
			} else {
				status = "HotPort Node found";
			}
		}
		return status;

	}
    
    /**
     * This mirrors the static check with roles swapped: a conflict is an up node reported as
     * static (CIS) or as not mobile (controller). Outside CIS view, when neither an NmsNode nor a
     * controller entry exists, the initial empty text is returned.
     */
    private String getMobileStatus(NodeInfo nodeInfo) {
		String status = "";
		if (isCisView) {
			CisNodeInfo cisNodeInfo = getCisNodeInfo(nodeInfo
					.getNodeIpAddr());
			if (cisNodeInfo != null && cisNodeInfo.isStatus()
					&& cisNodeInfo.isStaticNode()) {
				status = "Conflict in the Mobility View Configuration and the HotPort Information";
			} else if (cisNodeInfo != null && cisNodeInfo.isStatus()) {
				status = "HotPort is Up and running";
			} else if (cisNodeInfo != null && !cisNodeInfo.isStatus()) {
				status = "HotPort is down";
			} else {
				status = "HotPort Node found";
			}
		} else {
			ControllerMobileInfo ctrlMobileInfo = getControlerMobileInfoForNodeInfo(nodeInfo
					.getNodeIpAddr());
			NmsNode node = getNmsNodeForNodeInfo(nodeInfo.getNodeIpAddr());
			if (node != null && node.isNodeUp() && !(node.isMobileNode())) {
				status = "Conflict in the Mobility View Configuration and the HotPort Information";
			} else if (node != null && node.isNodeUp()) {
				status = "HotPort is Up and running";
			} else if (node != null && !node.isNodeUp()) {
				status = "HotPort is down";
			} else if (node == null && ctrlMobileInfo != null) {
				status = "HotPort not found";
			}
		}
		return status;
	}
    
    /**
     * Yellow stays for a node with no data. Dark red marks a conflict, dark green up and blue
     * down, checked in the same order as getStaticStatus so the dot colour matches the hover text.
     */
    private Color getStaticNodeStatusColor(NodeInfo nodeInfo) {
		
    	Color statusColor = Color.YELLOW ;
		if (isCisView) {
			CisNodeInfo cisNodeInfo = getCisNodeInfo(nodeInfo
					.getNodeIpAddr());
			if (cisNodeInfo != null && cisNodeInfo.isStatus()
					&& cisNodeInfo.isMobileNode()) {
				statusColor = Color.RED.darker();
			} else if (cisNodeInfo != null && cisNodeInfo.isStatus()) {
				statusColor = Color.GREEN.darker();
			} else if (cisNodeInfo != null && !cisNodeInfo.isStatus()) {
				statusColor = Color.BLUE ;
			} 
		} else {
			NmsNode node = getNmsNodeForNodeInfo(nodeInfo.getNodeIpAddr());
			if (node != null && node.isNodeUp() && node.isMobileNode()) {
				statusColor = Color.RED.darker();
			} else if (node != null && node.isNodeUp()) {
				statusColor = Color.GREEN.darker();
			} else if (node != null && !node.isNodeUp()) {
				statusColor = Color.BLUE;
			} 
		}
		return statusColor;
	}
    
    /**
     * A CIS node with no data gets dark yellow. Outside CIS view, dark yellow needs a controller
     * entry without an NmsNode, and plain yellow remains when both are missing.
     */
    private Color getMobileNodeStatusColor(NodeInfo nodeInfo) {
		
    	Color statusColor = Color.YELLOW ;
    	if (isCisView) 
    	{
			
    		CisNodeInfo cisNodeInfo = getCisNodeInfo(nodeInfo.getNodeIpAddr());
			if (cisNodeInfo != null && cisNodeInfo.isStatus()
					&& !(cisNodeInfo.isMobileNode())) {
				statusColor = Color.RED.darker();
			} else if (cisNodeInfo != null && cisNodeInfo.isStatus()) {
				statusColor = Color.GREEN.darker();
			} else if (cisNodeInfo != null && !cisNodeInfo.isStatus()) {
				statusColor = Color.BLUE ;
			} else if (cisNodeInfo == null) {
				statusColor = Color.YELLOW.darker();
			}
		} else {
			ControllerMobileInfo ctrlMobileInfo = getControlerMobileInfoForNodeInfo(nodeInfo
					.getNodeIpAddr());
			NmsNode node = getNmsNodeForNodeInfo(nodeInfo.getNodeIpAddr());
			
			if (node != null && node.isNodeUp() && !(node.isMobileNode())) {
				statusColor = Color.RED.darker();
			} else if (node != null && node.isNodeUp()) {
				statusColor = Color.GREEN.darker();
			} else if (node != null && !node.isNodeUp()) {
				statusColor = Color.BLUE;
			} else if (node == null && ctrlMobileInfo != null) {
				statusColor = Color.YELLOW.darker();
			}
		}
		
		return statusColor;
	}
    
    /**
     * The icon's top-left corner is drawn radius units up and left of the node position, and the
     * status dot sits below that corner at twice the radius. For example, unzoomed at (100,100)
     * with radius 5, the icon starts at (95,95) and the dot fills a 10x10 square at (95,105).
     */
    public void drawStaticNode(Graphics g, NodeInfo nodeInfo)
    {
    	
    	 
    	Point nodeLocation =  new Point(nodeInfo.getLocX(),nodeInfo.getLocY());
        int radius = 5;
	   
	    if(nodeLocation == null || (nodeLocation.x == 0 && nodeLocation.y == 0))
		{
			  nodeLocation = MobilityViewTopologyManager.getLocationForNode(mobilityViewConfig.getViewName(),nodeInfo.getNodeSerialStr());
			  nodeInfo.setLocX(nodeLocation.x);
			  nodeInfo.setLocY(nodeLocation.y);
		  }
    	  
        // Static nodes use the non-mobile fallback image when their role has no image.
        Image nodeImage = getNodeImage(nodeInfo.getRole());

        int width = nodeImage.getWidth(null);
        int height = nodeImage.getHeight(null);

        if (useVectorZoom) {
            nodeLocation = zu.getScreenCoordinates(nodeLocation);
            width = (int) (zu.scaleX * width);
            height = (int) (zu.scaleY * height);
            radius = (int) (zu.scaleX * radius);
        } 
                
        int apX = nodeLocation.x - radius;
        int apY = nodeLocation.y - radius;
        int apW = radius * 2;
        int apH = radius * 2;
        
        
        g.drawImage(nodeImage, apX, apY , width, height, this);
        
        Graphics2D g2d = (Graphics2D) g;
        g2d.setPaint(getStaticNodeStatusColor(nodeInfo));
        
        g2d.fillOval(apX, apY + apH , apW, apH);
        g2d.setPaint(Color.BLACK);
        g2d.drawOval(apX, apY + apH , apW, apH);
        
        // Since paint clears nodeAreas first, this normally takes the init branch using the screen
        // position and the scaled icon size. The else branch, reached only if a region already
        // exists, writes the unscaled NodeInfo position and the natural image size.
        SelectableRegion area = nodeAreas.get(nodeInfo.getNodeIpAddr());

        if(area ==  null)
        {
        	
         area = new SelectableRegion();
         area.init(this,nodeLocation.x, nodeLocation.y,
        		  width, height );
		  try
		  {
			  nodeAreas.put(nodeInfo.getNodeIpAddr(), area);
		  }catch(Exception e)
		  {
		  	NmsClientLogManager.getLogger().info("======================================START=====================================================");
		  	NmsClientLogManager.getLogger().info("MobilityGraphPanel: Error adding area to Node Serial No " + nodeInfo.getNodeSerialStr());
		  	NmsClientLogManager.getLogger().info("MobilityGraphPanel: Error " + e.getMessage());
		  	NmsClientLogManager.getLogger().info("========================================END=====================================================");
		  	Debug.error(e);
		  }
		  
        }
        else
        {
        	/*Want to set the modifed Location here*/
        	area.X = nodeInfo.getLocX();
        	area.Y = nodeInfo.getLocY();
        	area.W = nodeImage.getWidth(null);
        	area.H = nodeImage.getHeight(null);
        }
        
       
        drawName(g, nodeInfo, false,false);
    }

    /**
     * The link is drawn only when this node and its partner are both mobile with coupling status
     * 1. Each end is resolved through getLocationForMobileNode under its own attach IP. Both ends
     * are shifted by half the icon size, plus 4 units down. The link uses the 3 px ethernetStroke
     * and the colour from getMobileNodeCouplingLinkColor.
     */
    private void drawMobiletoMobileEdgesInCouplingMode(Graphics g, CisMobileNodeInfo cisMobileInfo, boolean selected)
    {
    	/*
    	 * Draws the link between a mobile node and the mobile node it is coupled with.
    	 */

    	      String fn = "MobilityGraphPanel :: drawMobiletoMobileEdgesInControllerMode";
    	      
    	      try
    	      {
    	    	  CisNodeInfo coupledNodeInfo = null;
    	    	  
    	    	  if(cisMobileInfo.getCouplingInfoStatus() != 1)
    	    	  {	  
    	    		  return;  
    	    	  }
    	    	  
    	    	  int cIp =  cisMobileInfo.getCouplingInfoRemoteIp();
    	    	  coupledNodeInfo  = this.getCisNodeInfo(cIp);
    	    	  
    	    	  if(coupledNodeInfo == null || !coupledNodeInfo.isMobileNode() || ((CisMobileNodeInfo)coupledNodeInfo).getCouplingInfoStatus() != 1) 
    	    	  {
    	    		  return;
    	    	  }
    	    	  
    	    	  int mobNodeMeshId  = cisMobileInfo.getMeshId();
          		  int mobNodeIp = cisMobileInfo.getIpAddr();
          		  int mobNodeStaticIp = cisMobileInfo.getAttachementIp();
          		  int mobNodeStaticMeshId = cisMobileInfo.getAtttachMeshId();
               
          		  int referralLocationIp = mobNodeStaticIp;
                  NmsNode   staticNode = null;
               	
	              
              		Color edgeColor = defaultEdgeColor;
              		BasicStroke edgeStroke = null;
              		int yOffset = 0;
              		if(coupledNodeInfo != null && coupledNodeInfo.isMobileNode()){
              			
              			CisMobileNodeInfo cmi = (CisMobileNodeInfo)coupledNodeInfo;
              			
              			
              			edgeColor  = getMobileNodeCouplingLinkColor(cisMobileInfo,cmi);
              			edgeStroke = ethernetStroke;
              			yOffset  =  4;
              			
              			int cReferrealIp = -1;
              			
              			if(cmi != null)
              			{
              				cReferrealIp  = cmi.getAttachementIp();
              			}
              			
              			// The partner's attach IP is passed with its IP, so its end resolves to
              			// where updateMobileNodeLocations placed it, or to its own position if its
              			// attach node is not in this view.
              			if(cReferrealIp !=  -1)
              			{  
	              			
              				Point sourceNodeLocation =  getLocationForMobileNode(cisMobileInfo.getIpAddr(),referralLocationIp);
		              		Point destNodeLocation =  getLocationForMobileNode(cIp,cReferrealIp);
		              		
		                 
		              		  Point p1;
		                      Point p2;
		                      
		                      
		                      // With vector zoom both ends are converted to screen coordinates,
		                      // and the icon size used to centre them is scaled to match.
		                      if (useVectorZoom) {
		                          p1 = zu.getScreenCoordinates(sourceNodeLocation);
		                          p2 = zu.getScreenCoordinates(destNodeLocation);
		                      } else {
		                          p1 = sourceNodeLocation;
		                          p2 = destNodeLocation;
		                      }
		                      
		                      int width = 20;
		                      int height = 20;
		                  
		                      Graphics2D g2d = (Graphics2D) g;
		                      
		                      Image img = getNodeImage(cisMobileInfo.getIpAddr(),true);
		                     
		                      width = img.getWidth(null);
			        	      height = img.getHeight(null);
			        	      
			        	      if (useVectorZoom) 
			        	      {
			        	    	  width = (int) (zu.scaleX * width);
			  		        	  height = (int) (zu.scaleY * height);
		  		        	  }
		        	      
		        	      // When selected, a highlight line is drawn first in selectedEdgeColor, 2
		        	      // px wide or 4 px above zoom 1. The colour is then set to blue for the
		        	      // final line, which is drawn with edgeStroke over the highlight.
		        	      if (selected) 
		  		        {
		                    g2d.setColor(selectedEdgeColor);
		                    BasicStroke b = new BasicStroke(2.0F);
		                    if (zu.scaleX > 1.0)
		                    	b = new BasicStroke(4.0F);
		                    
		                    g2d.setStroke(b);
		                    g2d.drawLine(p1.x + width / 2, p1.y + height / 2
		                            + yOffset, p2.x + width / 2, p2.y + height / 2 + yOffset);
		                    g2d.setColor(Color.blue);
		                } else {
		                    g2d.setStroke(edgeStroke);
		                    g2d.setColor(edgeColor);
		                }
	
		                BasicStroke b = new BasicStroke(1.0F);
		                if(zu.scaleX > 1.0)
		                { 	b = new BasicStroke(2.0F);}
		                
		               
		                 g2d.setStroke(edgeStroke);
		                  
		                 g2d.drawLine(p1.x + width / 2, p1.y + height / 2
		                            + yOffset, p2.x + width / 2, p2.y + height / 2 + yOffset);
		                   
              			} else{
              				    NmsClientLogManager.getLogger().warning(fn+" Mobile Node Info null");
              			}
		              		
              
              		}
    	      }catch(Exception e)
    	      {
    	    	  Debug.error(e);
    	      }
    	      finally
    	      {
    	    	  Graphics2D g2d = (Graphics2D) g;
    	    	  // Restores the 1 px stroke even if drawing failed, so later drawing is
    	    	  // unaffected.
    	    	  g2d.setStroke(defaultStroke);
    	      }
    }
    
    
    /**
     * The link is green unless both nodes report coupling status 1 and equal link status values,
     * which gives RGB (102,102,255). For example, link statuses 2 and 2 give that blue, while 1
     * and 2 stay green.
     */
    private Color getMobileNodeCouplingLinkColor(CisMobileNodeInfo mobileNode,CisMobileNodeInfo coupledNode)
    {
    	Color color = Color.green;
    	
    	if ( mobileNode == null  || coupledNode   ==   null   || mobileNode.getCouplingInfoStatus() !=  1
    			|| coupledNode.getCouplingInfoStatus()   != 1)
    		return color;
    	 
    	 int  mStatus = mobileNode.getCouplingInfoLinkStatus();
  	     int  cStatus = coupledNode.getCouplingInfoLinkStatus();
  	     
  	     if ( mStatus  ==  cStatus  )
  	    	color = new Color(102,102, 255);
  	    
    	return color;
    }

    /**
     * The attach IP is resolved with the same rules as updateMobileNodeLocations, including the
     * gateway fallback, so getLocationForMobileNode looks up the same map key the node was placed
     * under. The same rules are repeated in selectMobileNode, drawDynamicInfoOnNode and drawName;
     * a change to them must be made in all five places or icons, labels and LEDs drift apart.
     */
    public void drawMobileNode(Graphics g, NodeInfo nodeInfo) {
        
    	int staticNodeIp = -1 ;
        if(isCisView)
        {
        	CisNodeInfo cisNodeInfo = getCisNodeInfo(nodeInfo.getNodeIpAddr());
        	if(cisNodeInfo != null && cisNodeInfo.isMobileNode())
            {
        		CisMobileNodeInfo  cisMobNodeInfo = (CisMobileNodeInfo)cisNodeInfo;
        		staticNodeIp = cisMobNodeInfo.getAttachementIp();
            }
        	
        	NodeInfo  destNodeInfo = this.getNodeInfo(staticNodeIp);
			  
			  /* Special case for the Mesh View: attach to the gateway of the viewed mesh */
            if (destNodeInfo == null && MobilityView
						.getMeshViewInstance() != null && isMeshView) {
         	   
					
					int mobViewMeshId = Integer.parseInt("" +mobilityViewConfig.getViewId());
					
					if(cisNodeInfo  !=  null && cisNodeInfo.isMobileNode())
                    {
               	   CisMobileNodeInfo  cisMobNodeInfo = (CisMobileNodeInfo)cisNodeInfo;
               	   int meshId = cisMobNodeInfo.getAtttachMeshId(); 
               	     
               	   if(mobViewMeshId != meshId)
                      {
               		   CisNodeInfo gwsCisNodeInfo = this.getCisNodeInfoForGWS(mobViewMeshId);
               		   
               		    staticNodeIp = gwsCisNodeInfo.getIpAddr();
                      }
                  
                  }
                
				}
            
        } else 
        {
        
        	ControllerMobileInfo ctrlMobileInfo=this.getControlerMobileInfoForNodeInfo(nodeInfo.getNodeIpAddr());
  			
        	if(ctrlMobileInfo != null ){
  				staticNodeIp = ctrlMobileInfo.getStaticIpAddress();
  			}
        }
    	
        Point nodeLocation = getLocationForMobileNode(nodeInfo.getNodeIpAddr(), staticNodeIp);
        
        int radius = 5;

        // Mobile nodes use the mobile fallback image when their role has no image.
        Image nodeImage = getNodeImage(nodeInfo.getRole(), true);
        
        int width = nodeImage.getWidth(null);
        int height = nodeImage.getHeight(null);
        
        if (useVectorZoom) {
            nodeLocation = zu.getScreenCoordinates(nodeLocation);
            width = (int) (zu.scaleX * width);
            height = (int) (zu.scaleY * height);
            radius = (int) (zu.scaleX * radius);
        }
        
        Font font;
        if (zu.scaleX < 0.8) {
            font = zoomedOutNameFont;
        } else if (zu.scaleX > 1.0) {
            font = zoomedInNameFont;
        } else
            font = statusFont;
        
        
        int apX = nodeLocation.x - radius;
        int apY = nodeLocation.y - radius;
        int apW = radius * 2;
        int apH = radius * 2;
        
        g.drawImage(nodeImage, apX, apY , width, height, this);
      
        Graphics2D g2d = (Graphics2D) g;
        g2d.setPaint(getMobileNodeStatusColor(nodeInfo));
        
        g2d.fillOval(apX, apY + apH , apW, apH);
        g2d.setPaint(Color.BLACK);
        g2d.drawOval(apX, apY + apH , apW, apH); 
        
          // A "!" is drawn on the icon when the node has no live data in the current source: no
          // controller entry outside CIS view, or no CIS entry in CIS view. Its font follows the
          // zoom thresholds used for names.
          if(((!isCisView) &&  (this.getControlerMobileInfoForNodeInfo(nodeInfo.getNodeIpAddr()) == null)) ||
        	 (isCisView &&  (this.getCisNodeInfo(nodeInfo.getNodeIpAddr()) == null)))
            {
    			  if (zu.scaleX < 0.8) {
          	        font = zoomedOutNameFont;
          	    } else if (zu.scaleX > 1.0) {
          	        font = zoomedInNameFont;
          	    } else {
          	        font = nameFont;
          	    }
          	    fontMetrics = getFontMetrics(font);
         	    g.setFont(font);
         	    g.setColor(Color.BLACK);
         	    
         	    int x = 3;
        	    int y = 10;
        	      
         	    if (useVectorZoom) 
        	    {
        	      x = (int) (zu.scaleX * x);
  		          y = (int) (zu.scaleY * y);
  		        }

    			  g.drawString("!", apX + x, apY + apH
          	    		+ fontMetrics.getHeight() - 5);
            }
          
          
          // The hit region is recorded for mouse selection and hover, as in drawStaticNode.
          // Because paint clears the map first, the init branch is the usual one.
          SelectableRegion area = nodeAreas.get(nodeInfo.getNodeIpAddr());

          if(area ==  null)
          {
          	
           area = new SelectableRegion();
           area.init(this,nodeLocation.x, nodeLocation.y,
          		  width, height );
  		  try
		  {
			  nodeAreas.put(nodeInfo.getNodeIpAddr(), area);
		  }catch(Exception e)
		  {
		  	NmsClientLogManager.getLogger().info("======================================START=====================================================");
		  	NmsClientLogManager.getLogger().info("MobilityGraphPanel: Error adding area to Node Serial No " + nodeInfo.getNodeSerialStr());
		  	NmsClientLogManager.getLogger().info("MobilityGraphPanel: Error " + e.getMessage());
		  	NmsClientLogManager.getLogger().info("========================================END=====================================================");
		  	Debug.error(e);
		  }
          	
          }
          else
          {
          	/*Want to set the modifed Location here */
          	area.X = nodeInfo.getLocX();
          	area.Y = nodeInfo.getLocY();
          	area.W = nodeImage.getWidth(null);
          	area.H = nodeImage.getHeight(null);
          }
          
         
          
          drawName(g, nodeInfo, false,true);
          // Port LEDs are drawn last so they sit on top of the icon and its label.
          drawDynamicInfoOnNode(nodeInfo, nodeImage, g,false);
    }
    
    /**
     * Draws the controller-mode attach line from a mobile node to its static node, only when that
     * node is up and not mobile. Both points are moved 10 units up and left, then shifted back by
     * half of a 20-unit box. Unzoomed, the line therefore runs between the two positions, 4 units
     * lower.
     */
    private void drawMobileNodeEdges(Graphics g, NodeInfo mobNodeInfo, boolean selected)
    {
    	               
    	String fn = "MobilityGraphPanel :: drawMobileNodeEdges";
    	
    	ControllerMobileInfo ctrlMobileInfo=this.getControlerMobileInfoForNodeInfo(mobNodeInfo.getNodeIpAddr());	
    	if(ctrlMobileInfo != null ){
    	
    		try
    		{
    			
    			int mobNodeMeshId = ctrlMobileInfo.getLocalMeshId();
           		int mobNodeIp = ctrlMobileInfo.getNodeIpAddr();
           		int mobNodeStaticIp = ctrlMobileInfo.getStaticIpAddress();
           		int mobNodeStaticMeshId = ctrlMobileInfo.getStaticMeshId();
                
           		int referralLocationIp = mobNodeStaticIp;
           		Point mobNodeLocation =  this.getLocationForMobileNode(mobNodeInfo.getNodeIpAddr(),mobNodeStaticIp);
                     	
           		
                NmsNode  destNmsNode = this.getNmsNodeForNodeInfo(mobNodeStaticIp);
                
                NodeInfo  destNodeInfo = this.getNodeInfo(mobNodeStaticIp);
                
                Color edgeColor = defaultEdgeColor;
                BasicStroke edgeStroke = null;
                int yOffset = 0;
                if (destNmsNode != null && destNodeInfo != null && destNmsNode.isNodeUp() && !(destNmsNode.isMobileNode())) {
                		
                		edgeColor = mobileStrokeColor;
                		edgeStroke = mobileStroke;
                		yOffset  =  4;
               
                		// Static attach type 1 keeps the solid mobile colour; any other value uses
                		// mobileOneWayStrokeColor.
                		if(ctrlMobileInfo.getStaticAttachType()  ==  1)
                			edgeColor = mobileStrokeColor;
                		else
                			edgeColor = mobileOneWayStrokeColor;
                		                      			
                		    Point destLocation =  new Point(destNodeInfo.getLocX(), destNodeInfo.getLocY());
                		    if(destLocation == null || (destLocation.x == 0 && destLocation.y == 0))
                		    {
                		    	destLocation = MobilityViewTopologyManager.getLocationForNode(mobilityViewConfig.getViewName(),destNodeInfo.getNodeSerialStr());
                		    	destNodeInfo.setLocX(destLocation.x);
                		    	destNodeInfo.setLocY(destLocation.y);
                    		}
                		    
                		    int radius = 10;
                		    Point sourceNodeLocation = new Point(mobNodeLocation.x - radius , mobNodeLocation.y - radius);
                		    Point destNodeLocation = new Point(destLocation.x - radius , destLocation.y - radius);
                		    
                		    Point p1;
                            Point p2;
                            
                            
                            if (useVectorZoom) {
                                p1 = zu.getScreenCoordinates(sourceNodeLocation);
                                p2 = zu.getScreenCoordinates(destNodeLocation);
                            } else {
                                p1 = sourceNodeLocation;
                                p2 = destNodeLocation;
                            }
                            
                            int width = 20;
                            int height = 20;
                        
                            Graphics2D g2d = (Graphics2D) g;
                		
                            // With vector zoom the 20-unit box is scaled, so the endpoint becomes
                            // the screen point of (position − 10) plus 10 times the scale.
                            if (useVectorZoom) 
                              {
                            	   width = (int) (zu.scaleX * width);
    		        			   height = (int) (zu.scaleY * height);
    		                	
                              }
		        	      
		        	      if (selected) 
		  		        {
		                    g2d.setColor(selectedEdgeColor);
		                    BasicStroke b = new BasicStroke(2.0F);
		                    if (zu.scaleX > 1.0)
		                    	b = new BasicStroke(4.0F);
		                    
		                    g2d.setStroke(b);
		                    g2d.drawLine(p1.x + width / 2, p1.y + height / 2
		                            + yOffset, p2.x + width / 2, p2.y + height / 2 + yOffset);
		                    g2d.setColor(Color.blue);
		                } else {
		                    g2d.setStroke(edgeStroke);
		                    g2d.setColor(edgeColor);
		                }
	
		                BasicStroke b = new BasicStroke(1.0F);
		                if(zu.scaleX > 1.0)
		                { 	b = new BasicStroke(2.0F);}
		                
		               
		                 g2d.setStroke(edgeStroke);
		                          
		
		                 g2d.drawLine(p1.x + width / 2, p1.y + height / 2
		                            + yOffset, p2.x + width / 2, p2.y + height / 2 + yOffset);
		                
                }
             
    		}catch(Exception e)
    		{
    			Debug.error(e);
    		}finally
    		{
    			Graphics2D g2d = (Graphics2D) g;
                // The default stroke is restored in finally so a failed drawing does not leave the
                // dashed stroke on g.
                g2d.setStroke(defaultStroke);
    		}
    	}
    }

    /**
     * Returns the size set through setCanvasWidth and setCanvasHeight. paint uses these for the
     * buffer and the visible copy.
     */
    public int getCanvasWidth() {
        return canvasWidth;
    }

    public int getCanvasHeight() {
        return canvasHeight;
    }

    /**
     * Draws the selected look over the normal drawing. A raised reddish 3D frame extends 3 px
     * beyond the icon on each side, three nested outlines sit inside it, then come the icon, the
     * status dot and a label in selection colours.
     */
    public void selectStaticNode(Graphics g, NodeInfo nodeInfo) {
    	
    	Point nodeLocation =  new Point(nodeInfo.getLocX(),nodeInfo.getLocY());
         if(nodeLocation == null || (nodeLocation.x == 0 && nodeLocation.y == 0))
    	 {
    		  nodeLocation = MobilityViewTopologyManager.getLocationForNode(mobilityViewConfig.getViewName(),nodeInfo.getNodeSerialStr());
    		  nodeInfo.setLocX(nodeLocation.x);
    		  nodeInfo.setLocY(nodeLocation.y);
    	}

        int radius = 5;

        Image nodeImage = getNodeImage(nodeInfo.getRole());
        
        int width = nodeImage.getWidth(null);
        int height = nodeImage.getHeight(null);
        
        if (useVectorZoom) {
            nodeLocation = zu.getScreenCoordinates(nodeLocation);
            width = (int) (zu.scaleX * width);
            height = (int) (zu.scaleY * height);
            radius = (int) (zu.scaleX * radius);
        }

                
        int apX = nodeLocation.x - radius;
        int apY = nodeLocation.y - radius;
        int apW = radius * 2;
        int apH = radius * 2;
        
        Graphics2D g2d = (Graphics2D) g;

        g2d.setColor(new Color(160, 100, 100));
        int ringWidth = 3;
        g2d.fill3DRect(apX - ringWidth, apY - ringWidth,
                width + 2 * ringWidth, height + 2 * ringWidth, true);
        g2d.setColor(new Color(190, 130, 130));

        for (int i = 0; i < 3; i++) {
            g2d.drawRect(apX + i, apY + i, width - 2
                    * i, height - 2 * i);
        }

        g.drawImage(nodeImage, apX, apY , width, height, this);
        
        g2d.setColor(getStaticNodeStatusColor(nodeInfo));
        g2d.fillOval(apX, apY + apH , apW, apH);
        g2d.setColor(Color.BLACK);
        g2d.drawOval(apX, apY + apH , apW, apH); 
        
        drawName(g, nodeInfo, true,false);
        
    }

    /**
     * Resolves the attach IP the same way as drawMobileNode, then draws the selection frame, icon,
     * status dot, the "!" marker when data is missing, the selected label and the port LEDs.
     */
    public void selectMobileNode(Graphics g, NodeInfo nodeInfo) 
    {
    	int staticNodeIp =-1 ;
    	
    	if(isCisView)
        {        
        	CisNodeInfo cisNodeInfo = getCisNodeInfo(nodeInfo.getNodeIpAddr());
        	if(cisNodeInfo != null && cisNodeInfo.isMobileNode())
            {
        		CisMobileNodeInfo  cisMobNodeInfo = (CisMobileNodeInfo)cisNodeInfo;
        		 staticNodeIp = cisMobNodeInfo.getAttachementIp();
        		 
        		 NodeInfo  destNodeInfo = this.getNodeInfo(staticNodeIp);
				  
				  /* Special case for the Mesh View: attach to the gateway of the viewed mesh */
                if (destNodeInfo == null && MobilityView
							.getMeshViewInstance() != null && isMeshView) {
             	   
						
						int mobViewMeshId = Integer.parseInt("" +mobilityViewConfig.getViewId());
						
	                   	   int meshId = cisMobNodeInfo.getAtttachMeshId(); 
	                   	     
	                   	   if(mobViewMeshId != meshId)
	                          {
	                   		   CisNodeInfo gwsCisNodeInfo = this.getCisNodeInfoForGWS(mobViewMeshId);
	                   		   
	                   		    staticNodeIp = gwsCisNodeInfo.getIpAddr();
	                          }
                }
            }
        } else 
        {
        
        	ControllerMobileInfo ctrlMobileInfo=this.getControlerMobileInfoForNodeInfo(nodeInfo.getNodeIpAddr());
  			if(ctrlMobileInfo != null){
  				staticNodeIp = ctrlMobileInfo.getStaticIpAddress();
  			}
        }
    	
    	Point nodeLocation = getLocationForMobileNode(nodeInfo.getNodeIpAddr(),staticNodeIp);
        
        int radius = 5;

        Image nodeImage = getNodeImage(nodeInfo.getRole(), true);

        int width = nodeImage.getWidth(null);
        int height = nodeImage.getHeight(null);
        
        if (useVectorZoom) {
            nodeLocation = zu.getScreenCoordinates(nodeLocation);
            width = (int) (zu.scaleX * width);
            height = (int) (zu.scaleY * height);
            radius = (int) (zu.scaleX * radius);
        }
        
        Font font;
        if (zu.scaleX < 0.8) {
            font = zoomedOutNameFont;
        } else if (zu.scaleX > 1.0) {
            font = zoomedInNameFont;
        } else
            font = statusFont;
        
        
        int apX = nodeLocation.x - radius;
        int apY = nodeLocation.y - radius;
        int apW = radius * 2;
        int apH = radius * 2;
        
        Graphics2D g2d = (Graphics2D) g;

        g2d.setColor(new Color(160, 100, 100));
        int ringWidth = 3;
        g2d.fill3DRect(apX - ringWidth, apY - ringWidth,
                width + 2 * ringWidth, height + 2 * ringWidth, true);
        g2d.setColor(new Color(190, 130, 130));

        for (int i = 0; i < 3; i++) {
            g2d.drawRect(apX + i, apY + i, apW - 2
                    * i, apH - 2 * i);
        }

        g.drawImage(nodeImage, apX , apY , width, height, this); 
        g2d.setColor(getMobileNodeStatusColor(nodeInfo));
        g2d.fillOval(apX, apY + apH , apW, apH);
        g2d.setColor(Color.BLACK);
        g2d.drawOval(apX, apY + apH , apW, apH); 
        	
        if (((!isCisView) && (this.getControlerMobileInfoForNodeInfo(nodeInfo
				.getNodeIpAddr()) == null))
				|| (isCisView && (this.getCisNodeInfo(nodeInfo.getNodeIpAddr()) == null))) 
		{
              if (zu.scaleX < 0.8) {
                       font = zoomedOutNameFont;
              } else if (zu.scaleX > 1.0) {
                       font = zoomedInNameFont;
              } else {
                       font = nameFont;
              }
              fontMetrics = getFontMetrics(font);
              g.setFont(font);
              g.setColor(Color.BLACK);

              int x = 3;
              int y = 10;

              if (useVectorZoom) {
                       x = (int) (zu.scaleX * x);
                       y = (int) (zu.scaleY * y);
              }

              g.drawString("!", apX + x, apY + apH + fontMetrics.getHeight()
                                 - 5);
       }
        
        drawName(g, nodeInfo, true,true);
        
        drawDynamicInfoOnNode(nodeInfo, nodeImage, g,false);
    }

    /**
     * Reads only CIS data and returns early when there is none, or when a mobile node's coupling
     * status is not 1. Otherwise it draws one LED per port entry below the icon's left edge. Green
     * means enabled and active are both 1; anything else is gray. Any exception is logged and
     * stops the remaining LEDs.
     */
    private void drawDynamicInfoOnNode(NodeInfo nodeInfo, Image img,
            Graphics g, boolean selected) {
        try {
        	if(nodeInfo == null)
        	{
        		return;
        	}
        
        	CisNodeInfo  cisNodeInfo =   getCisNodeInfo(nodeInfo.getNodeIpAddr()); 
        	
        	if(cisNodeInfo ==  null)
        	{
        		return;
        	}
        		
        	if(cisNodeInfo != null && cisNodeInfo.isMobileNode() && ((CisMobileNodeInfo)cisNodeInfo).getCouplingInfoStatus()  !=  1 )
        	{
        		return;
        	}
        	
        	
        	int width = img.getWidth(null);
        	int height = img.getHeight(null);
        	
        	CisMobileNodeInfo mobileNodeInfo  = null;
        	int staticNodeIp = -1;
        	
        	if(cisNodeInfo.isMobileNode())
        	{
        		mobileNodeInfo = (CisMobileNodeInfo)cisNodeInfo;
        		staticNodeIp = mobileNodeInfo.getAttachementIp();  
        	}
        	 
        	NodeInfo  destNodeInfo = this.getNodeInfo(staticNodeIp);
			  
			  /* Special case for the Mesh View: attach to the gateway of the viewed mesh */
           	  if (destNodeInfo == null && MobilityView
						.getMeshViewInstance() != null && isMeshView) {
         	   
					
					int mobViewMeshId = Integer.parseInt("" +mobilityViewConfig.getViewId());
					
					if(cisNodeInfo  !=  null && cisNodeInfo.isMobileNode())
                    {
               	   CisMobileNodeInfo  cisMobNodeInfo = (CisMobileNodeInfo)cisNodeInfo;
               	   int meshId = cisMobNodeInfo.getAtttachMeshId(); 
               	     
               	   if(mobViewMeshId != meshId)
                      {
               		   CisNodeInfo gwsCisNodeInfo = this.getCisNodeInfoForGWS(mobViewMeshId);
               		  
               		    staticNodeIp = gwsCisNodeInfo.getIpAddr();
                      }
                
                  }
                
				}
           
        	   int nodeIp  = cisNodeInfo.getIpAddr();
        	   int meshId  = cisNodeInfo.getMeshId();
        	   // Non-mobile nodes use their stored or default position. Mobile nodes replace it
        	   // with the placed position, so the LEDs follow the icon.
        	   Point p =  new Point(nodeInfo.getLocX(), nodeInfo.getLocY());
        	   
        	   if(p == null || (p.x == 0 && p.y == 0))
       		   {
       			  p = MobilityViewTopologyManager.getLocationForNode(mobilityViewConfig.getViewName(),nodeInfo.getNodeSerialStr());
       			  nodeInfo.setLocX(p.x);
       			  nodeInfo.setLocY(p.y);
       			   
       		   }
        	   
        	   if(mobileNodeInfo  !=  null)
        	   {
        		   p =	getLocationForMobileNode(nodeIp,staticNodeIp);
        	   }
        	   
        	   
		        int fLedDiameter = 3; // Default for Normal Mode

		        if (useVectorZoom) {
		        	  p = zu.getScreenCoordinates(p);
			          width = (int) (zu.scaleX * width);
			          height = (int) (zu.scaleY * height);
		        }

		        	           
		        int zWidth = img.getWidth(null) * zoomFactor;
		        int zHeight = img.getHeight(null) * zoomFactor;
		
		        // The LED diameter is 3 times the zoom scale, truncated, so 3 at scale 1 and 1 at
		        // scale 0.5.
		        int ledDiameter  = (int)(zu.scaleX  *  fLedDiameter);
		        
		        int yOff = -4;
			    int xOff = 1;
			    
			    int  xOffScaled = 0;
			    int  x = 0;
			    int  y = 0;
			    
			    // The LED row starts 1 unit right of the node position and 4 units above the
			    // icon's bottom edge. Both offsets are scaled under vector zoom; for example, at
			    // scale 1 with p.y 200 and a 32-unit icon, y is 228.
			    if(useVectorZoom)
			    {
			    	xOffScaled = (int)(xOff * zu.scaleX);
			    	y = p.y + height+ (int)(yOff * zu.scaleX);
			    }
			    		
			    else
			    {
			    	xOffScaled =  xOff;
			    	y = p.y + height + yOff;
			    }
 
            
			        
			       boolean on = true;
			       boolean draw = true;
           
        	   
           for (byte i = 0; i < cisNodeInfo.getPortInfo().length; i++)
		   {
        	        Color color = null;
        	        
					// Ports with index -1 are skipped on real hardware, and ports with index -5
					// are skipped when hardware is simulated.
					if(cisNodeInfo.getPortInfo()[i].getPortIndex() == -1 && !(RenratorNMS.isSimulateHw()))
					{
						draw = false;
					}
					else if(RenratorNMS.isSimulateHw() && cisNodeInfo.getPortInfo()[i].getPortIndex() == -5 )
					{
						draw = false;
					}
					else
					{
				
						draw = true;
						
						if(cisNodeInfo.getPortInfo()[i].getPortEnabled() == 1 && cisNodeInfo.getPortInfo()[i].getPortActive() == 1)
							color = Color.green;
						else
							color = Color.gray;
					
						x  =  p.x +   xOffScaled;
					
						if(draw)
						{
					      if(color == null)
						  {
					    	   color = Color.black;
						       Debug.print("No color set for the node "+cisNodeInfo+" port no "+i);
						  }
					
						drawBulb(g, new Point(x, y), color, ledDiameter, on);
						}
					
						// When a zoomed image is shown and the node is selected, the LED is
						// repeated at zoomFactor scale relative to zoomedImageX and zoomedImageY.
						if (isShowZoomedImage() && selected) {
								int zLedDiameter = fLedDiameter * zoomFactor;
								
								if(draw)
								{
								drawBulb(
		        	        		g,
		        	        		new Point(zoomedImageX + xOff
		        	        				* zoomFactor, zoomedImageY
		        	        				+ zHeight + yOff * zoomFactor),
		        	        		 color,
		                             		zLedDiameter, on);
								}
							}

						// Each LED advances 5 units (diameter 3 plus a 2-unit gap), scaled under
						// vector zoom. At scale 1 the LEDs land at p.x+1, p.x+6, p.x+11 and so on.
						xOff = xOff + fLedDiameter + 2;
						//gap between LEDs is 2
						xOffScaled = (int)(xOffScaled +  (fLedDiameter +2)*zu.scaleX);
					}
	            } 	        	
        } catch (Exception e) {
            Debug.error(e);
        }
    }

    /**
     * Scans the meshes in order and calls RenratorNMS.getRemoteMeshMobileNodeList for each one
     * until a match is found. List keys are the IP written as a decimal string. This needs
     * ftMeshCollection, which is only loaded outside CIS mode.
     */
    private ControllerMobileInfo getControlerMobileInfoForNodeInfo(int nodeIpAddr)
    {
    	for(RenratorMesh ftMesh : ftMeshCollection.values())
    	{
    			ftMesh.getNmsNodeCollection();
				MeshMobileNodeList meshMobileNodeList=RenratorNMS.getRemoteMeshMobileNodeList(ftMesh.getUserMeshId());
				
				if(meshMobileNodeList != null && meshMobileNodeList.containsKey(""+nodeIpAddr))
				{
					return meshMobileNodeList.get(""+nodeIpAddr);
				}
    	}
    	
    	return null;
    	
    }
    
    
    /**
     * Linear scan returning the first entry with this IP, or null. Painting calls it several times
     * per node, so the cost grows with the collection size.
     */
    public CisNodeInfo  getCisNodeInfo(int nodeIpAddr)
    {
    	for(CisNodeInfo cisNodeInfo : cisNodeInfoCollection.values())
    	{
    		 if(cisNodeInfo.getIpAddr() ==  nodeIpAddr)
    			 return cisNodeInfo;
    	}
    	return null;
    }
    
    /**
     * Returns the first gateway node whose mesh id equals meshId, or null when the mesh has none
     * in the collection.
     */
    private CisNodeInfo  getCisNodeInfoForGWS(int meshId)
    {
    	for(CisNodeInfo cisNodeInfo : cisNodeInfoCollection.values())
    	{
    		 if(cisNodeInfo.isGwsNode() &&  cisNodeInfo.getMeshId() ==  meshId)
    			 return cisNodeInfo;
    	}
    	return null;
    }
    
    /**
     * Returns the node from the first mesh whose collection contains the IP, skipping meshes with
     * no node collection. It returns null when no mesh has it.
     */
    private NmsNode getNmsNodeForNodeInfo(int nodeIpAddr)
    {
    	NmsNode node  =  null;
    	for(RenratorMesh ftMesh : ftMeshCollection.values())
    	{
    		 NmsNodeCollection nc =  ftMesh.getNmsNodeCollection();
    		 
    		 if(nc != null)
    		 {
    			 node = nc.getNmsNode(nodeIpAddr);
    			 if(node != null)
    			 {
    				 return node;
    			 }
    		 }
    	}
    	
    	return node;
    }

    /**
     * Labels are hidden below zoom 0.5 when hideLabelsForXZoomOut is set. The name comes from the
     * CIS node name or NmsNode.toString, falling back to the serial number. Mobile labels use the
     * placed position, resolved with the same attach rules as drawMobileNode.
     */
    public void drawName(Graphics g, NodeInfo nodeInfo, boolean selected, boolean isMobileNode) {
        if (hideLabelsForXZoomOut && zu.scaleX < 0.5) {
            return;
        }
        
        Font font;
        String nodeName = "";
        if (isCisView) 
        {

            CisNodeInfo cisNodeInfo = getCisNodeInfo(nodeInfo.getNodeIpAddr());
		   if (cisNodeInfo != null) {
				nodeName = cisNodeInfo.getNodeName();
		    }
           
        } else {

            NmsNode node = getNmsNodeForNodeInfo(nodeInfo.getNodeIpAddr());

            if (node != null) {
                nodeName = node.toString();
            }
        }

        if (nodeName.trim().equals("")) {
            nodeName = "HotPort - " + nodeInfo.getNodeSerialStr();
        }

        // Font thresholds: below 0.8 the zoomed-out font, above 1.0 the zoomed-in font, otherwise
        // the normal font. drawMobileNode and selectMobileNode use the same thresholds.
        if (zu.scaleX < 0.8) {
            font = zoomedOutNameFont;
        } else if (zu.scaleX > 1.0) {
            font = zoomedInNameFont;
        } else
            font = nameFont;

        fontMetrics = getFontMetrics(font);

        if (nodeName == null)
            nodeName = "<No Name Set>";

        //unscaled
        Point nodeLocation =  new Point(nodeInfo.getLocX(),nodeInfo.getLocY());
        
        if(nodeLocation == null || (nodeLocation.x == 0 && nodeLocation.y == 0))
		{
	    	  nodeLocation = MobilityViewTopologyManager.getLocationForNode(mobilityViewConfig.getViewName(),nodeInfo.getNodeSerialStr());
	    	  nodeInfo.setLocX(nodeLocation.x);
	    	  nodeInfo.setLocY(nodeLocation.y); 
	    }
         
        /* Mobile nodes are placed relative to the node they are attached to */
        
        if(isMobileNode){
        	
        	    	int staticNodeIp = -1;
        	    	
        	    	if(isCisView)
        	        {
        	        	CisNodeInfo cisNodeInfo = getCisNodeInfo(nodeInfo.getNodeIpAddr());
        	        	if(cisNodeInfo != null && cisNodeInfo.isMobileNode())
        	            {
        	        		CisMobileNodeInfo  cisMobNodeInfo = (CisMobileNodeInfo)cisNodeInfo;
        	        		staticNodeIp = cisMobNodeInfo.getAttachementIp();
        	            }
        	        	
        	        	NodeInfo  destNodeInfo = this.getNodeInfo(staticNodeIp);
            			  
            			  /* Special case for the Mesh View: attach to the gateway of the viewed mesh */
                        if (destNodeInfo == null && MobilityView
            						.getMeshViewInstance() != null && isMeshView) {
            	   
        					
        					int mobViewMeshId = Integer.parseInt("" +mobilityViewConfig.getViewId());
        					
        					if(cisNodeInfo  !=  null && cisNodeInfo.isMobileNode())
                            {
        						 CisMobileNodeInfo  cisMobNodeInfo = (CisMobileNodeInfo)cisNodeInfo;
                                 int meshId = cisMobNodeInfo.getAtttachMeshId(); 
                                 
                                 if(mobViewMeshId != meshId)
                                  {
                           		   CisNodeInfo gwsCisNodeInfo = this.getCisNodeInfoForGWS(mobViewMeshId);
                           		   staticNodeIp = gwsCisNodeInfo.getIpAddr();
                                  }
                            
                           
                              }
            	   
                    }
        	            
        	        } else 
        	        {
        	        
        	        	ControllerMobileInfo ctrlMobileInfo=this.getControlerMobileInfoForNodeInfo(nodeInfo.getNodeIpAddr());
        	  			if(ctrlMobileInfo != null){
        	  				staticNodeIp = ctrlMobileInfo.getStaticIpAddress();
        	  			}
        	        }
        	    	
        	    	nodeLocation = getLocationForMobileNode(nodeInfo.getNodeIpAddr(),staticNodeIp);
                
                
        }
         
         // A nominal 25x25 box is used for centring the label, not the real icon size.
         int width = 25;
         int height = 25;
        
        Point p = nodeLocation;

        if (useVectorZoom) {
            p = zu.getScreenCoordinates(nodeLocation);
            width = (int) (zu.scaleX * width);
            height = (int) (zu.scaleY * height);
        }

        
        // The box is centred under that nominal box, 5 units below it plus 5 more when IP tags are
        // shown. For example, at scale 1, p=(100,100) and a name 60 wide: w=70, textX=100+12−35=77
        // and textY=130.
        int textX = 0;
        int textY = height + 5;
        
        
        
      
        if (isShowIpAddresses()) {
            textY = textY + 5 ;
        }
        
        textX = textX + p.x;
        textY = textY + p.y;

        Color backColor = selected ? NmsLookandFeel.TABLE_SELECTION_BACKGROUND
                : NmsLookandFeel.NODE_NAME_BACKGROUND;
        Color foreColor = selected ? NmsLookandFeel.TABLE_SELECTION_FOREGROUND
                : NmsLookandFeel.NODE_NAME_FOREGROUND;

        Graphics2D g2 = (Graphics2D) g;

        g2.setColor(backColor);

        int w = fontMetrics.stringWidth(nodeName) + 10;
        int h = fontMetrics.getHeight() + 5;
        
        textX = textX + (width/2) - (w/2);
        
        // A box that would start left of the panel edge is moved to x=5.
        if(textX < 0)
        	textX = 5;

        // When IP tags are shown, the hit region is stretched 15 units upward so hovering or
        // clicking the IP tag also finds the node.
        int extraTextHeight = 0;

        if (isShowIpAddresses()) {
            extraTextHeight = 15;
        }

        SelectableRegion area = nodeTextAreas
                .get(nodeInfo.getNodeIpAddr());

        if (area ==  null) {
            area = new SelectableRegion();
            area.init(this, textX, textY - extraTextHeight, w, h
                    + extraTextHeight);

            nodeTextAreas.put(nodeInfo.getNodeIpAddr(), area);
        }
        else
        {
        	/*Want to set the modifed Location  here*/
        	area.X = textX;
        	area.Y = textY - extraTextHeight;
        	area.W = w;
        	area.H = h + extraTextHeight; 
        }
        

        g2.fill3DRect(textX, textY, w, h, true);

        g2.setColor(foreColor);
        g2.setFont(font);
        g2.drawString(nodeName, textX + 5, textY + h - 5);
        
        // The IP tag is a gray box 16 units above the name box, centred the same way, with yellow
        // text when selected and white otherwise.
        if (isShowIpAddresses()) {
            String ipAddressString = RenratorIpAddress.getIpAddressString(nodeInfo.getNodeIpAddr());
            
            int ipX = p.x - 5;
            int ipY = textY - 16;
            int ipW = 0;
            int ipH = 0;
            
            fontMetrics = getFontMetrics(modelNoFont);
            ipW = fontMetrics.stringWidth(ipAddressString) + 6;
                    
            ipX = p.x + (width/2) - (ipW/2);
            ipH = fontMetrics.getHeight();
            
            g2.setColor(Color.gray);
            g2.fill3DRect(ipX, ipY, ipW, ipH, true);

            g2.setColor(selected ? Color.yellow : Color.white);
            g2.setFont(modelNoFont);

            g2.drawString(ipAddressString, ipX + 3, ipY + ipH - 3);

        }

    }

    /**
     * newIndex is a node IP, with -1 clearing the selection. The popup gets the NodeInfo, the
     * NmsNode (looked up only outside CIS view) and the CIS entry for the IP, then the panel
     * repaints to show the highlight.
     */
    @Override
    public void setSelectedIndex(int newIndex, boolean fromExternalSource) {
        if (newIndex == -1) {
            selectedIndex = -1;
            mobilityPopupMenu.selectedNode(null,null,null);
        } else {
            selectedIndex = newIndex;
            NodeInfo nodeInfo = getNodeInfo(newIndex);
            
            NmsNode node = null;
            
            if(!isCisView)
            {
            	node = getNmsNodeForNodeInfo(nodeInfo.getNodeIpAddr());
            }
            
            mobilityPopupMenu.selectedNode(node,nodeInfo,getCisNodeInfo(nodeInfo.getNodeIpAddr()));
        }

        repaint();
    }

    /**
     * Searches the config's lists directly instead of the cached fields, static list first. An IP
     * present in both lists therefore returns the static entry; with no match it returns null.
     */
    public NodeInfo getNodeInfo(int nodeIndex) {
    	
    	for(NodeInfo nodeInfo : mobilityViewConfig.getStaticNodeList() )
    	{
    		if(nodeInfo.getNodeIpAddr() ==  nodeIndex )
    		{
    			return nodeInfo;
    		}
    	}
    	
    	for(NodeInfo nodeInfo : mobilityViewConfig.getMobilieNodeList() )
    	{
    		if(nodeInfo.getNodeIpAddr() ==  nodeIndex )
    		{
    			return nodeInfo;
    		}
    	}

        return null;
    }

    /**
     * Clicking empty space yields -1 and clears the selection. The event is consumed after
     * selection.
     */
    public void selectNode(MouseEvent e) 
    {

        setSelectedIndex(getIndexOfNodeAtMouseLocation(e),false);
       
        e.consume();
    }

    /**
     * Static nodes are checked before mobile nodes, and for each node the icon region before the
     * label region. The first hit decides the status text, and a miss returns the empty text.
     */
    public String getStatusAtMouseLocation(MouseEvent e) {
    	
    	 Point p = new Point(e.getX(), e.getY());

         for (NodeInfo nodeInfo : mobilityViewConfig.getStaticNodeList()) {
             SelectableRegion area = nodeAreas
                     .get(nodeInfo.getNodeIpAddr());

             if (area != null && area.inside(p.x, p.y)) {
                 return getStaticStatus(nodeInfo);
             }

             area = nodeTextAreas.get(nodeInfo.getNodeIpAddr());

             if (area != null && area.inside(p.x, p.y))
                 return getStaticStatus(nodeInfo);
         }
         
         for (NodeInfo nodeInfo : mobilityViewConfig.getMobilieNodeList()) {
             SelectableRegion area = nodeAreas
                     .get(nodeInfo.getNodeIpAddr());

             if (area != null && area.inside(p.x, p.y)) {
                 return getMobileStatus(nodeInfo);
             }

             area = nodeTextAreas.get(nodeInfo.getNodeIpAddr());

             if (area != null && area.inside(p.x, p.y))
                 return getMobileStatus(nodeInfo);
         }
         
         return "";
    }
    
    /**
     * Returns the IP of the first node whose icon or label region holds the point, or -1. It uses
     * the regions recorded in the last paint, so the result matches what is on screen.
     */
    public int getIndexOfNodeAtMouseLocation(MouseEvent e) {
        int ret = -1;

        Point p = new Point(e.getX(), e.getY());

        for (NodeInfo nodeInfo : mobilityViewConfig.getStaticNodeList()) {
            SelectableRegion area = nodeAreas
                    .get(nodeInfo.getNodeIpAddr());

            if (area != null && area.inside(p.x, p.y)) {
                return nodeInfo.getNodeIpAddr();
            }

            area = nodeTextAreas.get(nodeInfo.getNodeIpAddr());

            if (area != null && area.inside(p.x, p.y))
                return nodeInfo.getNodeIpAddr();
        }

        for (NodeInfo nodeInfo : mobilityViewConfig.getMobilieNodeList()) {
            SelectableRegion area = nodeAreas
                    .get(nodeInfo.getNodeIpAddr());

            if (area != null && area.inside(p.x, p.y)) {
                return nodeInfo.getNodeIpAddr();
            }

            area = nodeTextAreas.get(nodeInfo.getNodeIpAddr());

            if (area != null && area.inside(p.x, p.y))
                return nodeInfo.getNodeIpAddr();
        }
        return ret;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        selectedMouseClick = e.getButton();

        selectNode(e);
        maybeShowPopup(e);
    }

    @Override
    public void mousePressed(MouseEvent e) {
        selectedMouseClick = e.getButton();

        requestFocusInWindow();

        // In region-selection mode, the press point becomes the first corner of the zoom
        // rectangle. A press off any node starts panning instead. A press on a node, with
        // something already selected, records the drag reference in buffer coordinates. That last
        // check uses the selection from before this press, because selectNode runs afterwards.
        if (regionSelectionMode) {
            int x = e.getX();
            int y = e.getY();

            x1 = x;
            y1 = y;

            mouseUpExpected = true;
        } else if (!isHotSpot(e)) {
            isPanning = true;

            Point p = e.getPoint();
            panningRef = p;
            setCursor(moveCursor);
        } else if (selectedIndex != -1) {

            Point p = zu.getBuffCoordinates(e.getPoint());
            draggingRef = p;
        }

        selectNode(e);
        
        
        maybeShowPopup(e);
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        // Without a matching press in selection mode, the release is ignored.
        if (regionSelectionMode) {
            if (!mouseUpExpected)
                return;

            // The rectangle's far corner is the last point seen while dragging, not the release
            // point.
            x2 = lastx2;
            y2 = lasty2;

            // setting the region
            int tempx1 = x1;
            int tempy1 = y1;
            int tempx2 = x2;
            int tempy2 = y2;

            // The corners are sorted so the region runs from top-left to bottom-right. For
            // example, a press at (300,200) dragged to (100,50) gives (100,50)-(300,200).
            if (tempx1 > tempx2) {
                int t = tempx1;
                tempx1 = tempx2;
                tempx2 = t;
            }

            if (tempy1 > tempy2) {
                int t = tempy1;
                tempy1 = tempy2;
                tempy2 = t;
            }

            lastx2 = 0;
            lasty2 = 0;

            zu.setNewBufferRegion(tempx1, tempy1, tempx2, tempy2, new Dimension(
                    getCanvasWidth(), getCanvasHeight()));
            
            // After the new buffer region is set, the toolbar is told to run zoom operation 0.
            // Selection mode then ends, and the next rectangle starts without erasing an old one.
            this.getMobilityToolBar().callZoomOp(0);
            repaint();

            newTransaction = true;

            regionSelectionMode = false;

            return;
        }

        if (isPanning) {
            isPanning = false;
            setCursor(defaultCursor);
        }

        // Finishing a drag stores the release point, in buffer coordinates, as the node's position
        // and saves the config through MobilityActionListenerCollection. The label region is
        // removed so the next paint recreates it.
        if (isDragging && selectedIndex != -1) {
        	NmsClientLogManager.getLogger().info("Mobility View Dragging completed");
            NodeInfo nodeInfo = getNodeInfo(selectedIndex);

            Point p = zu.getBuffCoordinates(e.getPoint());

            nodeInfo.setLocX(p.x);
            nodeInfo.setLocY(p.y);

            MobilityActionListenerCollection.updateAndRefreshMobilityView(this.mobilityViewConfig,false);
            printLocations();
            
            nodeTextAreas.remove(selectedIndex);
            
            (nodeAreas.get(selectedIndex)).setLocation(p);
            
            setCursor(defaultCursor);

            isDragging = false;
            draggingEnabled = false;
        }

        // The node under the release point is selected again, so releasing over empty space clears
        // the selection.
        selectNode(e);
        maybeShowPopup(e);
    }

    @Override
    public void mouseEntered(MouseEvent e) {
    }

    @Override
    public void mouseExited(MouseEvent e) {
    }

    @Override
    public void mouseMoved(MouseEvent e) {
    	
    	// Hover status only works when a view instance exists, which is the CIS case. The text
    	// goes to the MobilityViewPanel that shows this config.
    	if(mobilityView !=  null)
    	{  
    		MobilityViewPanel panel = mobilityView.getMobilityMainPanel().getMobilityViewPanel(mobilityViewConfig);
	    	if(panel != null)
	    	{
	    		panel.setStatus(getStatusAtMouseLocation(e));
	    	}
    	}
    }

    @Override
    public void mouseDragged(MouseEvent e) {
        // Only every third drag event is acted on, with the counter reset to 0 each time, and only
        // when the gesture started with the left button.
        mouseDragCount++;

        if (mouseDragCount != 3)
            return;

        mouseDragCount = 0;

        if (selectedMouseClick == MouseEvent.BUTTON1) {
        	moveNode(e);
        }
    }
    
    private void moveNode(MouseEvent e){
    	 // The rectangle follows the panel's aspect ratio. If x moved more than y since the last
    	 // point, h is derived from w; otherwise w is derived from h. For example, on an 800x600
    	 // panel the ratio is 0.75, so w 200 gives h 150.
    	 if (regionSelectionMode) {
             int x = e.getX();
             int y = e.getY();

             int w = x - x1;
             int h = y - y1;

             double aspectRatio = (double) getHeight() / getWidth();

             if (x - lastx2 > y - lasty2) {
                 h = (int) (aspectRatio * w);
             } else {
                 w = (int) (h / aspectRatio);
             }

             if (screenGc == null) {
                 screenGc = getGraphics();
             }

             // The first rectangle of a gesture has nothing to erase. Later ones redraw the
             // previous rectangle first, as the existing comment says, then draw the new one.
             if (newTransaction) {
                 newTransaction = false;
             } else {
            	 
                 drawRect(x1, y1, lastx2, lasty2); // clears old rect;
             }

             lastx2 = x;
             lasty2 = y;

             drawRect(x1, y1, lastx2, lasty2);
         } 
    	 else if (isPanning && panningRef !=  null) 
    	 {
             Point p = e.getPoint();

             // Panning moves the view by the difference between the previous and current mouse
             // points. For example, dragging 10 px right passes (-10,0), and the reference then
             // moves to the current point.
             zu.moveTo(new Point(panningRef.x - p.x, panningRef.y - p.y), getSize());

             panningRef = p;
             repaint();
             return;
         } 
         else if (selectedIndex != -1)
         {
        	
        	/* Note that selectionMode and dragging mode are two different things. */

             draggingEnabled =  true;
        	 isDragging = true;
             NodeInfo nodeInfo = getNodeInfo(selectedIndex);
             Point p = zu.getBuffCoordinates(e.getPoint());
             nodeInfo.setLocX(p.x);
             nodeInfo.setLocY(p.y);
             
             
             (nodeAreas.get(selectedIndex)).setLocation(p);
                       
             repaint();
         }
         
    }

	/**
	 * True when the event point falls on any node icon or label region from the last paint.
	 */
	public boolean isHotSpot(MouseEvent e) {

        if (getIndexOfNodeAtMouseLocation(e) != -1)
            return true;

        return false;
    }

	/**
	 * Turning dragging on while a node is selected sets isDragging and the move cursor. The next
	 * release in mouseReleased then stores the node's position and saves the config.
	 */
	@Override
	public void setDraggingEnabled(boolean draggingEnabled) {
        this.draggingEnabled = draggingEnabled;

        if (selectedIndex != -1 && draggingEnabled) {
            isDragging = true;
            setCursor(moveCursor);

            if (robot != null) {
                Point location = this.getLocationOnScreen();
                Point p = null;

                if (useVectorZoom) {
                    p = zu.getScreenCoordinates(p);
                }

                int x = location.x + p.x;
                int y = location.y + p.y;
                NmsClientLogManager.getLogger().info("x=" + x + " , y=" + y + " Panel location = " + location.x + "," + location.y);
                robot.mouseMove(x, y);
            }
        }

    }
    
    @Override
    public void printLocations() {
    }

    @Override
    public void keyTyped(KeyEvent keyEvent) {

    }

    @Override
    public void keyReleased(KeyEvent keyEvent) {
    }

    /**
     * Each key calls the toolbar zoom operation with the same number as the bit tested in
     * currentDisabledMask: '+' 2, '-' 3, right 4, left 5, up 6, down 7, home 8. A set bit blocks
     * that key; for example, a mask of 4 blocks '+'. The panel repaints after every key press.
     */
    @Override
    public void keyPressed(KeyEvent keyEvent) {
        int keyCode = keyEvent.getKeyCode();
        String keyText = KeyEvent.getKeyText(keyCode);

        if (keyText.equalsIgnoreCase("A")) {
            if (keyEvent.isControlDown()) {
            }

        } else if (keyEvent.getKeyChar() == '+') {
            if ((currentDisabledMask & (1 << 2)) == 0) {
                this.getMobilityToolBar().callZoomOp(2);
            }            
        } else if (keyEvent.getKeyChar() == '-') {
            if ((currentDisabledMask & (1 << 3)) == 0) {
                this.getMobilityToolBar().callZoomOp(3);
            }            
        } else if (keyEvent.getKeyCode() == KeyEvent.VK_UP) {
            if ((currentDisabledMask & (1 << 6)) == 0) {
                this.getMobilityToolBar().callZoomOp(6);
            }            
        } else if (keyEvent.getKeyCode() == KeyEvent.VK_DOWN) {
            if ((currentDisabledMask & (1 << 7)) == 0) {
                this.getMobilityToolBar().callZoomOp(7);
            }            
        } else if (keyEvent.getKeyCode() == KeyEvent.VK_RIGHT) {
            if ((currentDisabledMask & (1 << 4)) == 0) {
                this.getMobilityToolBar().callZoomOp(4);
            }            
        } else if (keyEvent.getKeyCode() == KeyEvent.VK_LEFT) {
            if ((currentDisabledMask & (1 << 5)) == 0) {
                this.getMobilityToolBar().callZoomOp(5);
            }            
        } else if (keyEvent.getKeyCode() == KeyEvent.VK_HOME) {
            if ((currentDisabledMask & (1 << 8)) == 0) {
                this.getMobilityToolBar().callZoomOp(8);
            }            
        } else if (keyEvent.getKeyCode() == KeyEvent.VK_DELETE) {
            keyEvent.isControlDown();
        } else if (keyEvent.isControlDown()) {
        }

        repaint();
    }

    @Override
    public void setMeshwideConfigEnabled(boolean flag) {
    }

    /**
     * A null file clears the background. A file that does not exist leaves the current image
     * unchanged. A readable image becomes baseImage whether or not ImageCollectionManager accepted
     * it, but only an accepted external image has its absolute path saved into the config and the
     * view refreshed.
     */
    public void setBackgroundImage(File backgroundImageFile, boolean external) {
        if (backgroundImageFile != null) {
            if (backgroundImageFile.exists()) {
                try {
                    Image bgImage = ImageIO.read(backgroundImageFile);
                    boolean backgroundSet = ImageCollectionManager
                            .setAsBackgroundImage(bgImage);

                    if (backgroundSet && external) {
                        // successfully set background image
                    	mobilityViewConfig
                                .setBgImagePath(backgroundImageFile
                                        .getAbsolutePath());
                        	MobilityActionListenerCollection
                        .updateAndRefreshMobilityView(mobilityViewConfig, false);
                    }

                    this.baseImage = bgImage;
                    repaint();
                } catch (IOException ioe) {
                    // Only IOException is handled here and just logged, so the previous baseImage
                    // stays in place.
                    Debug.print("Image " + backgroundImageFile
                            + " could not be read.");
                }
            }
        } else {
            defaultBackgroundImage();
        }
    }

    /**
     * Copies the named image into the images directory under the same file name, written as GIF.
     * An image wider than 20 and also taller than 20 is refused with an error dialog. For example,
     * 16x16 and 32x16 are written, while 32x32 is refused. Any failure, including an unreadable
     * file, is logged and returns false.
     */
    public static boolean saveImageFile(String name) {
        boolean retVal = false;
        File givenFile = new File(name);
        String imageFile = PersistenceManager.getInstance()
                .getImagesDirectoryPath()
                + File.separator + givenFile.getName();
        File saveFile = new File(imageFile);
        try {
            BufferedImage bgImage = ImageIO.read(givenFile);
            if (bgImage.getWidth() > 20 && bgImage.getHeight() > 20) {
                JOptionPane.showMessageDialog(null, Utils
                        .getBundleString("Incompatible_Image_File"), Utils
                        .getBundleString("Configuration_Failure"),
                        JOptionPane.ERROR_MESSAGE);
                return retVal;

            }
            javax.imageio.ImageIO.write(bgImage, "gif", saveFile);
            retVal = true;
        } catch (Exception e) {
            Debug.print("Write image error for " + saveFile.getPath());
            Debug.error(e);
        }
        return retVal;
    }

    /**
     * @param canvasHeight
     *            the canvasHeight to set
     */
    public void setCanvasHeight(int canvasHeight) {
        this.canvasHeight = canvasHeight;
    }

    /**
     * @param canvasWidth
     *            the canvasWidth to set
     */
    public void setCanvasWidth(int canvasWidth) {
        this.canvasWidth = canvasWidth;
    }
    
    /**
     * Uses the non-mobile fallback, as static nodes do.
     */
    public static Image getNodeImage(int role)
    {
    	return getNodeImage(role,false);
    }

	/**
	 * Roles 0, 1 and 2 use built-in images. Higher roles use the icon held for that role id in the
	 * remote icon collection, fetched through RenratorNMS.getRemoteIconInfoCollection on each
	 * call. A negative role, or a role with no icon, falls back to a built-in image chosen by
	 * isMobile.
	 */
	public static Image getNodeImage(int role, boolean isMobile) 
    {
		Image nodeImage = null;
        
        if (role == 0) 
        {
       		nodeImage = ImageCollectionManager.getImage(298);
       	} 
        else if (role == 1)
        {
       		nodeImage = ImageCollectionManager.getImage(299);
       	} else  if (role == 2)
		{
			nodeImage = ImageCollectionManager.getImage(300);
		} else if (role > 2)
		{
			
			try {
				
				IconInfoCollection iconCollection = RenratorNMS.getRemoteIconInfoCollection();
				
				// Every icon entry for the role is visited. The image itself comes from the image
				// map keyed by role, so several matching entries just decode the same image again.
				for(IconInfo iconInfo : iconCollection.getIconInfoMap().values())
				{
					if(iconInfo.getRoleId() ==  role)
					{
						
						HashMap<Integer,BytesBuffer> imageInfoMap = iconCollection.getIconImageMap();
						
						if(iconCollection != null && imageInfoMap.containsKey(role))
						{
							
							BytesBuffer bytesBfr =  imageInfoMap.get(role);
							nodeImage = ImageFileUtil.bytesToImage(bytesBfr.getBuffer());
						}
					}
				}
			}catch(Exception e)
			{
				Debug.error(e);
			}
			
		}
		
		// Roles with no image, and negative roles, get the mobile or non-mobile fallback, so
		// callers always receive an image to measure and draw.
		if(nodeImage ==  null)
        {
			if(isMobile)
			{
        		nodeImage = ImageCollectionManager.getImage(300); 	
			}
        	else
        	{
        		 nodeImage = ImageCollectionManager.getImage(299); 
        	}
        }
		
		
		return nodeImage;
	}
	

	/**
	 * mouseReleased and keyPressed reach the toolbar through this getter to run zoom operations,
	 * so replacing the toolbar with the setter redirects those calls.
	 */
	public MobilityToolBar getMobilityToolBar() {
		return mobilityToolBar;
	}

	public void setMobilityToolBar(MobilityToolBar mobilityToolBar) {
		this.mobilityToolBar = mobilityToolBar;
	}

}
