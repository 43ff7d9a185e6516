package com.renrator.nms.client.view.imagemap;

import com.renrator.nms.ap.client.model.ApGraphMap;
import com.renrator.nms.ap.store.ApGroupCollection;
import com.renrator.nms.ap.store.ApNodeCollection;
import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.ApNodePopupMenu;
import com.renrator.nms.client.view.RenratorToolBar;
import com.renrator.nms.client.view.ForeignMobileNodePopupMenu;
import com.renrator.nms.client.view.IModelUpdate;
import com.renrator.nms.client.view.ImageCollectionManager;
import com.renrator.nms.client.view.MeshPopupMenu;
import com.renrator.nms.client.view.NmsNodePopupMenu;
import com.renrator.nms.client.view.NmsView;
import com.renrator.nms.client.view.infodisplay.FloatableInfoBar;
import com.renrator.nms.client.view.panels.SafeMessageDialog;
import com.renrator.nms.ctrl.model.RenratorControllerCollection;
import com.renrator.nms.ctrl.store.ForeignMobileInfoCollection;
import com.renrator.nms.ctrl.tlv.data.ControllerMobileInfo;
import com.renrator.nms.ctrl.tlv.data.MeshMobileNodeList;
import com.renrator.nms.gui.NmsLookandFeel;
import com.renrator.nms.model.RenratorMesh;
import com.renrator.nms.model.RenratorMeshCollection;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.model.NmsNodeCollection;
import com.renrator.nms.tlv.MeshwideConfig;
import com.renrator.nms.util.RenratorUtil;
import com.renrator.nms.util.NmsLogManager;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Robot;
import java.awt.event.ComponentListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import javax.swing.JOptionPane;

@SuppressWarnings("unchecked")
public class NmsGraphPanel extends GraphPanel implements MouseListener,
		KeyListener, MouseMotionListener, IModelUpdate,
		ComponentListener {

	private NmsNodeCollection nmsNodeCollection = null;

	private RenratorMeshCollection meshCollection;
	private RenratorControllerCollection ftCtrlCollection;
	private ApNodeCollection apNodeCollection = null;
	private ApGroupCollection apGroupCollection = null;

    private MeshMobileNodeList meshMobileNodeList = null;
    private MeshMobileNodeList foreignMobileNodeList = null;

	private MeshwideConfig meshwideConfig = null;
	private NmsNodePopupMenu nmsPopupMenu;
	private ForeignMobileNodePopupMenu foreignMobileNodePopupMenu;
	private MeshPopupMenu meshPopupMenu;
	private ApNodePopupMenu apNodePopupMenu;
	private FloatableInfoBar floatableInfoBar;
	private RenratorToolBar renratorToolBar;

	private boolean headNodeDown = false;
	private boolean radarDetected = false;
	private boolean meshUpOnNextNodeUp = false;
	private boolean meshDown = false;

	private static boolean colorsSet = false;
	private static BasicStroke ethernetStroke = null;
	private static BasicStroke radioStroke = null;
	private static BasicStroke dualRadioStroke = null;
	private static BasicStroke mobileStroke = null;
	private static BasicStroke fmrpEthernetStroke = null;
	private static BasicStroke fmrpRadioStroke = null;
	private static BasicStroke defaultStroke = null;

	private static Color ethernetStrokeColor = null;
	private static Color radioStrokeColor = null;
	private static Color radioOneWayStrokeColor = null;
	private static Color dualRadioBiBiStrokeColor = null;	
	private static Color dualRadioBiUniStrokeColor = null;
	private static Color dualRadioUniUniStrokeColor = null;
	private static Color mobileStrokeColor = null;
	private static Color mobileOneWayStrokeColor = null;
	private static Color mobileGwsStrokeColor = null;
	
	protected Font bridgeDownFont;
	protected Font bridgeUpFont;
    private int apMeshId = 0;
    private Integer buttonIndex = null;
    private ApGraphMap apGraphMap = null;
    private boolean apSelected = false;
    private Integer ctrlIndex = null;
    private HashMap<Integer, SelectableRegion> buttonAreas;
    private HashMap<Integer, SelectableRegion> ctrlAreas;
    private HashMap<ApGraphMap, SelectableRegion> apRegionMap;
    private HashMap<Integer, HashMap<ApGraphMap, SelectableRegion>> apAndNodeMap;
    private HashMap<ControllerMobileInfo, SelectableRegion> mobileAreasMap;
    private HashMap<ControllerMobileInfo, SelectableRegion> mobileTextAreasMap;
    private int currentMeshId;
    private int apIndex = -1;
    private boolean isNoCtrlMode = false;
    private ControllerMobileInfo selectedCtrlMobileInfo = null;

	private static final int NORTH_SOUTH = 0;
	private static final int EAST_WEST = 1;

	public NmsGraphPanel(int currentMeshId, RenratorToolBar renratorToolBar) {
		super(currentMeshId);
		this.currentMeshId = currentMeshId;
		createPopupMenus();
		this.renratorToolBar = renratorToolBar;
		setLayout(new BorderLayout());
		// Strokes and colours are static and built once for all panels; radioStrokeColor keeps
		// whatever defaultEdgeColor held when the first panel was built.
		if (!colorsSet) {
			ethernetStroke = new BasicStroke(3);
			// Dash array {4, 4} draws 4 pixels on and 4 off; {2} below means 2 on and 2 off.
			fmrpRadioStroke = new BasicStroke(3, BasicStroke.CAP_BUTT, BasicStroke.JOIN_ROUND, 10,
					new float[] { 4, 4 }, 0);
			fmrpEthernetStroke = new BasicStroke(2);
			radioStroke = new BasicStroke(1, BasicStroke.CAP_BUTT, BasicStroke.JOIN_ROUND, 10,
					new float[] { 4, 4 }, 0);
			dualRadioStroke = new BasicStroke(3, BasicStroke.CAP_BUTT, BasicStroke.JOIN_ROUND, 10,
					new float[] { 2 }, 0);
			mobileStroke = new BasicStroke(2, BasicStroke.CAP_BUTT, BasicStroke.JOIN_ROUND, 10, new float[] { 2 }, 0);
			defaultStroke = new BasicStroke(1);
			ethernetStrokeColor = Color.green.darker();
			radioStrokeColor = defaultEdgeColor;
			radioOneWayStrokeColor = Color.red;
			dualRadioBiBiStrokeColor = defaultEdgeColor;
            dualRadioBiUniStrokeColor = new Color(177, 0, 230);
			dualRadioUniUniStrokeColor = Color.red;
			mobileStrokeColor = new Color(90, 40, 230);
            mobileOneWayStrokeColor = Color.cyan.darker();
            mobileGwsStrokeColor = new Color(2, 220, 80);
			colorsSet = true;
        }
		if (RenratorUtil.isEnglish()) {
			nameFont = RenratorUtil.getEnglishFont("Helvetica", Font.PLAIN, 12);
			zoomedOutNameFont = RenratorUtil.getEnglishFont("Helvetica", Font.PLAIN, 10);
			zoomedInNameFont = RenratorUtil.getEnglishFont("Helvetica", Font.BOLD, 14);
			modelNoFont = RenratorUtil.getEnglishFont("Helvetica", Font.PLAIN, 10);
			bridgeDownFont = RenratorUtil.getEnglishFont("Helvetica", Font.PLAIN, 10);
			bridgeUpFont = RenratorUtil.getEnglishFont("Helvetica", Font.BOLD, 10);
		} else {
			nameFont = RenratorUtil.getFont(Font.PLAIN, 12);
			zoomedOutNameFont = RenratorUtil.getFont(Font.PLAIN, 10);
			zoomedInNameFont = RenratorUtil.getFont(Font.BOLD, 14);
			modelNoFont = RenratorUtil.getFont(Font.PLAIN, 10);
			bridgeDownFont = RenratorUtil.getFont(Font.PLAIN, 10);
			bridgeUpFont = RenratorUtil.getFont(Font.BOLD, 10);
		}
		refreshBackgroundImage();
		// Must run before refreshImageAreas, which walks nmsNodeCollection.
		getNodes();
		getApNodeCollection();
		nodeAreas = new HashMap();
		nodeTextAreas = new HashMap();
		buttonAreas = new HashMap();
		ctrlAreas = new HashMap();
		apAndNodeMap = new HashMap();
		mobileAreasMap = new HashMap();
		mobileTextAreasMap = new HashMap();
		refreshImageAreas();
		this.addMouseListener(this);
		this.addMouseMotionListener(this);
		this.addKeyListener(this);
		this.addComponentListener(this);
		jFocusTextArea.addKeyListener(this);
		// A 1x1 text area is added so the panel has a focusable child that feeds key events to
		// this listener.
		jFocusTextArea.setSize(1,1);
		this.add(jFocusTextArea);
		jFocusTextArea.setFocusable(true);

		defaultCursor = new Cursor(Cursor.DEFAULT_CURSOR);
		moveCursor = new Cursor(Cursor.MOVE_CURSOR);
		
        try {
            robot = new Robot();
        } catch (Exception e) {
        }
        getAccessPointsAndMapToRegion();
        // roaming mode 0: no controller tracking
        isNoCtrlMode = (meshwideConfig.getMmc().getRoamingMode() == 0);
	}


	public int getUserSpecifiedMeshId(int meshId) {
        if (meshCollection != null) {
            RenratorMesh ftMesh = (RenratorMesh) meshCollection.get(Integer
                    .toString(meshId));
            if (ftMesh != null) {
                return ftMesh.getUserMeshId();
            } else {
                NmsLogManager.getLogger().fine("MAC: ftMesh is null for meshId " + meshId);
            }
        }
		return meshId;
	}

	public void refreshBackgroundImage() {
		super.refreshBackgroundImage(currentMeshId);
	}

	public void setHeadNodeDown(boolean headNodeDown) {
		if (this.headNodeDown != headNodeDown) {
			// Once the head node goes down, a later setMeshDown message stays up until the head
			// node comes back; only that return clears meshDown.
			if (headNodeDown && !meshUpOnNextNodeUp) {
				meshUpOnNextNodeUp = true;
			} else if (!headNodeDown && meshUpOnNextNodeUp) {
				meshDown = false;
				meshUpOnNextNodeUp = false;
			}
			this.headNodeDown = headNodeDown;
			// Repaints only on a real change of state.
			repaint();
		}
	}

	public void setMeshDown() {
		if (!meshDown) {
			meshDown = true;
			repaint();
		}
	}

	public void setRadarDetected(boolean radarDetected) {
		this.radarDetected = radarDetected;
	}

	public boolean getRadarDetected() {
		return radarDetected;
	}

	public void getNodes() {
        // At most two attempts, each failure showing a modal error dialog; after the second the
        // mesh is reported down. An exception part way leaves fields assigned earlier in the try
        // holding their new values.
        boolean callDone = false;
		int count = 0;
		do {
			try {
                NmsLogManager.getLogger().fine("Before Get at NmsGraphPanel:getNodes:RenratorNms.getRemoteNmsCollection() for internal meshID " + currentMeshId);
                nmsNodeCollection = RenratorNMS
                        .getRemoteNmsCollection(currentMeshId);
                this.meshMobileNodeList = RenratorNMS
                        .getRemoteMeshMobileNodeList(getUserSpecifiedMeshId(currentMeshId));
				// meshCollection is assigned only below, so on the first call
				// getUserSpecifiedMeshId sees it null and this lookup and the one above use the
				// internal mesh id.
				this.foreignMobileNodeList = (MeshMobileNodeList)ForeignMobileInfoCollection.getRemoteInstance().get("" + getUserSpecifiedMeshId(currentMeshId));
				this.meshwideConfig = RenratorNMS
						.getMeshwideConfig(currentMeshId);
				this.meshCollection = RenratorNMS.getRemoteMeshCollection();
                this.ftCtrlCollection = RenratorNMS.getRemoteFtControllerCollection();
                NmsLogManager.getLogger().fine("After Get at NmsGraphPanel:getNodes:RenratorNms.getRemoteNmsCollection() for internal meshID " + currentMeshId);
				callDone = true;
			} catch (Exception e) {
				count++;
				SafeMessageDialog.showMessageDialog(this, Utils
						.getBundleString("Could_not_connect_to_the_Hotview_server._Please_check_that_Hotview_servere_is_running_and_click_Ok_to_reconnect."), Utils
						.getBundleString("Could_not_contact_Hotview_server"),
						JOptionPane.ERROR_MESSAGE);
			}
		} while (!callDone && count < 2);
		if (!callDone) {
			NmsView.getInstance().meshDown(currentMeshId);
		}
	}

	
    @Override
    public void refreshImageAreas() {
		NmsLogManager.getLogger().fine("refreshImageAreas Called");
		for (int count = 0; count < nmsNodeCollection.size(); count++) {
			newNodeAdded(nmsNodeCollection.elementAt(count));
		}
	}

	public void newNodeAdded(NmsNode node) {
		repaint();
	}

	public void paint(java.awt.Graphics g) {
		// The off-screen buffer is created once at the canvas size and is not rebuilt here when
		// that size changes.
		if (bufferedGraphics == null) {
			bufferedImage = createImage(canvasWidth, canvasHeight);
			zu.setBufferWidth(canvasWidth);
			zu.setBufferHeight(canvasHeight);
			bufferedGraphics = bufferedImage.getGraphics();
		}
		clearAllAreas();
		redrawAllAreas(bufferedGraphics, canvasWidth, canvasHeight);
		g.setColor(NmsLookandFeel.GRAPH_BACKGROUND);
		g.fillRect(0, 0, this.getWidth(), this.getHeight());

		if (isShowZoomedImage()) {
			Image tmpImage = ImageCollectionManager.getImage(2);
			// Right-aligned with a 10 pixel margin; a 800 pixel width, 32 pixel image and zoom 2
			// give x = 800 - 64 - 10 = 726.
			zoomedImageX = Math.min(getWidth(), canvasWidth)
					- (tmpImage.getWidth(null) * zoomFactor) - 10;
			zoomedImageY = 10;
		}

		Dimension pd = this.getSize();
		Dimension d = zu.getBufferDimensions(pd);
		// Vector zoom draws the whole buffer at canvas size; otherwise the zu window from
		// startX/startY is stretched over the panel.
		if (useVectorZoom) {
			g.drawImage(bufferedImage, 0, 0, canvasWidth, canvasHeight,
					Color.lightGray, this);
		} else {
			g.drawImage(bufferedImage, 0, 0, pd.width, pd.height, zu.startX,
					zu.startY, zu.startX + d.width, zu.startY + d.height,
					Color.lightGray, this);
		}
		// Drawn last so the messages sit on top of the graph.
		drawMeshStatusMessage(g);
		drawLicenseStatusMessage(g);
	}

	private void drawMeshStatusMessage(Graphics g) {
		// Only one message shows, in the order mesh down, head node down, radar.
		if (meshDown) {
			g.setFont(zoomedInNameFont);
			g.setColor(Color.red);
			g.drawString(
					Utils
							.getBundleString("Management_capability_to_this_mesh_has_been_lost_as_a_result_of_a_user-requested_operation."),
					68, 30);
		} else if (headNodeDown) {
			g.setFont(zoomedInNameFont);
			g.setColor(Color.red);
			g
					.drawString(
							Utils
									.getBundleString("Management_capability_to_this_mesh_has_been_lost_as_a_result_of_a_network_communication_failure."),
							68, 30);
		} else if (radarDetected) {
			g.setFont(zoomedInNameFont);
			g.setColor(Color.red);
			g.drawString(Utils.getBundleString("Radar_detected_on_this_mesh."),
					68, 30);
		}
	}

	public void drawAllEdges(Graphics g) {
        NmsNode headNode = null;
        // Refetched on every paint so controller mobile data stays current.
        meshMobileNodeList = RenratorNMS
                .getRemoteMeshMobileNodeList(getUserSpecifiedMeshId(currentMeshId));
        if (isShowAllEdges()) {
            NmsNode node;
            // Roaming mode is read again from the head mesh config on each paint, overriding the
            // value set in the constructor.
            isNoCtrlMode = nmsNodeCollection.getHeadMeshConfig().getMmc().getRoamingMode() == 0;
            // One list is shared by every node in this pass.
            ArrayList<EdgeDrawn> edgeDrawn = new ArrayList<EdgeDrawn>();
            for (int i = 0; i < nmsNodeCollection.size(); i++) {
                node = nmsNodeCollection.elementAt(i);
                if (!node.isMobileNode()) {
                    if (node.isApConnected() && isShowAps()) {
                        drawApEdges(g, node, false, null);
                    }
					drawEdges(g, node, edgeDrawn);
				} else if (node.isMobileNode()) {
                    if (isNoCtrlMode) {
						if (node.isApConnected() && isShowAps()) {
                            drawApEdges(g, node, false, null);
                        }
						drawEdges(g, node,edgeDrawn);
                    } else if (node.isHeadNode()) {
                        headNode = node;
                    } else {
                        // In controller mode only the head mobile node is drawn from the node
                        // collection; the others lose their areas and are drawn from the
                        // controller list instead.
                        deleteNmsNodeAreas(node.getNodeIp());
                    }
                }
            }
            if (isNoCtrlMode) {
                deleteAllMobileNodes();
            } else {
                if (headNode != null) {
                    if (headNode.isApConnected() && isShowAps()) {
                        drawApEdges(g, headNode, false, null);
                    }
                    drawEdges(g, headNode, edgeDrawn);
                } else {
                    if (meshMobileNodeList != null) {
                        Set keySet = meshMobileNodeList.keySet();
                        ControllerMobileInfo ctrlMobileInfo;
                        NmsNode nmsNode;
                        for (Iterator iter = keySet.iterator(); iter.hasNext();) {
                            String key = (String) iter.next();
                            ctrlMobileInfo = (ControllerMobileInfo) meshMobileNodeList
                                    .get(key);
                            // Keys are parsed as node ids; a non-numeric key throws
                            // NumberFormatException out of the paint.
                            nmsNode = nmsNodeCollection.getNmsNode(Integer
                                    .parseInt(key));
                            // Keys that match a fixed node are skipped so that node is not drawn
                            // as a mobile.
                            if (nmsNode != null && !nmsNode.isMobileNode()) {
                                continue;
                            }
                            drawMobileEdgesInControllerMode(g, ctrlMobileInfo,
                                    nmsNode, false);
                        }                        
                    }
					try {
						foreignMobileNodeList = (MeshMobileNodeList)ForeignMobileInfoCollection.getRemoteInstance().get("" + getUserSpecifiedMeshId(currentMeshId));
						if (foreignMobileNodeList != null) {
						    Set keySet = foreignMobileNodeList.keySet();
						    for (Iterator iter = keySet.iterator(); iter.hasNext();) {
						        ControllerMobileInfo mobileInfo = (ControllerMobileInfo) foreignMobileNodeList
						                .get((String) iter.next());
							    // A null entry is only logged and is still passed on to be drawn.
							    if(mobileInfo == null) {
							        NmsLogManager.getLogger().warning("Mobile Node Info null");
							    }
						        drawForeignMobileEdgesInControllerMode(g, mobileInfo, false);
						    }
						}
					} catch (RemoteException e) {
						NmsLogManager.getLogger().severe(e);
					}
                }
            }
			if(isDisplayFmrpRouteEdge()){
				drawFmrpRouteEdges(g);
			}
        } else if (isShowSelectedEdges() && selectedIndex != -1) {
			// A fresh list, since only the selected node is drawn.
			drawEdges(g, nmsNodeCollection.getNmsNode(selectedIndex), new ArrayList<EdgeDrawn>());
		}
	}
	
	
	// Steep slopes count as north-south, shallow ones as east-west.
	private int getQuadrant(Point p1, Point p2) {
		try {
			// Float division never throws here: a vertical pair gives an infinite slope
			// (north-south) and two equal points give NaN, which fails both tests and falls to
			// east-west. For example, (0,0) to (10,30) has slope 3, so north-south, and (0,0) to
			// (30,10) has slope 0.33, so east-west.
			float slope = ((float) p2.y - p1.y) / ((float) p2.x - p1.x);
			if((slope > 1) || (slope < -1)) {
				return NORTH_SOUTH;
			}
			return EAST_WEST;
		} catch (RuntimeException e) {
			return NORTH_SOUTH;
		}
	}

}
