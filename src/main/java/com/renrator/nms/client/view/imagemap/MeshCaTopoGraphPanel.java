/*
 * Draws one mesh's channel-allocation topology: node icons and the links between them, taken from
 * a ChannelAllocationResult's virtual or physical neighbor lists depending on the topology byte
 * given at construction. The constructor fetches the mesh's node collection remotely and copies
 * each node's location into nodeLocationMap, which drawing, hit testing and dragging then use
 * instead of the nodes' own locations. paint renders off-screen through redrawAllAreas in a fixed
 * order (background, edges, nodes, selected node again, lock icon) and copies the buffer to the
 * screen, scaled by the zoom util. Mouse handlers hit-test the regions recorded during drawing to
 * select, drag, pan or zoom; keyPressed maps keys to toolbar zoom operations, dialogs and server
 * refreshes.
 */
package com.renrator.nms.client.view.imagemap;

import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.client.util.RenratorActionListenerCollection;
import com.renrator.nms.client.util.NmsClientLogManager;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.IModelUpdate;
import com.renrator.nms.client.view.ImageCollectionManager;
import com.renrator.nms.client.view.MeshCaTopoMainPanel;
import com.renrator.nms.client.view.MeshCaTopoToolBar;
import com.renrator.nms.client.view.NmsMainPanel;
import com.renrator.nms.client.view.NmsView;
import com.renrator.nms.client.view.panels.NodeCliDialog;
import com.renrator.nms.client.view.panels.NodeLogDownloadDialog;
import com.renrator.nms.client.view.panels.SafeMessageDialog;
import com.renrator.nms.gui.NmsLookandFeel;
import com.renrator.nms.model.RenratorMesh;
import com.renrator.nms.model.RenratorMeshCollection;
import com.renrator.nms.model.GeminiNmsNode;
import com.renrator.nms.model.LeoNmsNode;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.model.NmsNodeCollection;
import com.renrator.nms.rmi.NmsRmiUtil;
import com.renrator.nms.tlv.ChannelAllocationResult;
import com.renrator.nms.tlv.ChannelMapResult;
import com.renrator.nms.tlv.NeighborTopology;
import com.renrator.nms.tlv.NodeSysConfig;
import com.renrator.nms.tlv.NodeSysDiagnostics;
import com.renrator.nms.tlv.TopoEdgeInfo;
import com.renrator.nms.tlv.WorkingChannelResult;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorIpAddress;
import com.renrator.nms.util.RenratorUtil;
import com.renrator.nms.util.NmsLogManager;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.Robot;
import java.awt.event.ComponentListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JOptionPane;

/**
 * Fields such as zu, selectedIndex, nodeAreas, nodeTextAreas, the fonts and the mouse-state flags
 * are not declared here and come from the GraphPanel hierarchy; this class fills and reads them
 * during each redraw.
 */
public class MeshCaTopoGraphPanel extends GraphPanel implements
		MouseListener, KeyListener, MouseMotionListener, IModelUpdate,
		ComponentListener {
	/**
	 * Filled by getNodes; it stays null if every attempt there fails, and nearly every drawing and
	 * input method dereferences it.
	 */
	private NmsNodeCollection nmsNodeCollection = null;
	/**
	 * These strokes and colors are static but are reassigned by every constructor call, so all
	 * instances share whatever the latest construction set.
	 */
	private static BasicStroke ethernetStroke = null;
	private static BasicStroke radioStroke = null;
	private static BasicStroke virtualRadioStroke = null;
	private static BasicStroke defaultStroke = null;

	/**
	 * Used by drawPhyEdges for links that only one endpoint reports.
	 */
	private static Color radioOneWayStrokeColor = null;
	
	private static Color radioStrokeColor = null;
	private static Color ethernetStrokeColor = null;
	private MeshCaTopoToolBar toolBar;
	private NmsNode panelNode;
	/**
	 * Replaced in the constructor by the main panel's channel color list; keys are the strings
	 * returned by getChannelModeString.
	 */
	private HashMap<String, Color> channelColorMap = new HashMap<String, Color>();
	/**
	 * Keyed by node IP as an int, holding clones of the node locations in buffer coordinates, so
	 * dragging here moves the drawing without changing the NmsNode objects.
	 */
	private HashMap<Integer, Point> nodeLocationMap = new HashMap<Integer, Point>();
	/**
	 * When null, drawAllEdges and drawNmsNodes draw nothing, leaving only the background and lock
	 * status.
	 */
	private ChannelAllocationResult channelAllocationResult;
	
	/**
	 * Compared only against VIRTUAL_TOPOLOGY; any other value selects the physical neighbor list.
	 */
	private byte topologyType;
	
	public static final byte VIRTUAL_TOPOLOGY = 0;
    public static final byte PHYSICAL_TOPOLOGY = 1;
    
    /**
     * Returned by getQuadrant to choose which axis a parallel radio link is shifted along.
     */
    private static final int NORTH_SOUTH = 0;
    private static final int EAST_WEST = 1;
	
	/**
	 * The steps run in a set order: fields and styles first, then the background and node fetch,
	 * then the region maps that paint clears, and only then the listeners, so no event arrives
	 * before the maps exist.
	 */
	public MeshCaTopoGraphPanel(int meshId, NmsNode nmsNode,
			MeshCaTopoToolBar toolBar, ChannelAllocationResult caResult, byte topo) {
		super(meshId);
		this.currentMeshId = meshId;
		this.panelNode = nmsNode;
		this.toolBar = toolBar;
		this.channelAllocationResult = caResult;
		this.topologyType = topo;
		// BorderLayout holds the 1x1 focus text area added below.
		setLayout(new BorderLayout());
		// Ethernet links are solid and 3 wide; radio links are dashed 4 on, 4 off, 1 wide for
		// physical and 2 wide for virtual views; defaultStroke is restored after edge drawing.
		ethernetStroke = new BasicStroke(3); // Ethernet color is green
		radioStroke = new BasicStroke(1, BasicStroke.CAP_BUTT,
				BasicStroke.JOIN_ROUND, 10, new float[] { 4, 4 }, 0);
		virtualRadioStroke = new BasicStroke(2, BasicStroke.CAP_BUTT,
				BasicStroke.JOIN_ROUND, 10, new float[] { 4, 4 }, 0);
		defaultStroke = new BasicStroke(1);
		ethernetStrokeColor = Color.green.darker();
		// defaultEdgeColor comes from the superclass and serves as the fallback when no channel
		// color is found.
		radioStrokeColor = defaultEdgeColor;
		ethernetStrokeColor = Color.green.darker();
		radioOneWayStrokeColor = Color.red;
		// Overwrites the empty map created at the field declaration.
		channelColorMap = MeshCaTopoMainPanel.getChannelsColorList();

		// English locales get named Helvetica fonts; others use the locale font from RenratorUtil,
		// in the same three sizes for normal, zoomed-out and zoomed-in labels.
		if (RenratorUtil.isEnglish()) {
			nameFont = RenratorUtil.getEnglishFont("Helvetica", Font.PLAIN, 12);
			zoomedOutNameFont = RenratorUtil.getEnglishFont("Helvetica",
					Font.PLAIN, 10);
			zoomedInNameFont = RenratorUtil.getEnglishFont("Helvetica",
					Font.BOLD, 14);
			modelNoFont = RenratorUtil.getEnglishFont("Helvetica", Font.PLAIN,
					10);
		} else {
			nameFont = RenratorUtil.getFont(Font.PLAIN, 12);
			zoomedOutNameFont = RenratorUtil.getFont(Font.PLAIN, 10);
			zoomedInNameFont = RenratorUtil.getFont(Font.BOLD, 14);
			modelNoFont = RenratorUtil.getFont(Font.PLAIN, 10);
		}

		// Load background image
		refreshBackgroundImage();

		// Get nodes in this mesh
		getNodes();

		// Created after getNodes; paint clears them and each redraw refills them with the regions
		// of the nodes it draws.
		nodeAreas = new HashMap<Integer, SelectableRegion>();
		nodeTextAreas = new HashMap<Integer, SelectableRegion>();

		refreshImageAreas();

		addMouseListener(this);
		addMouseMotionListener(this);
		addKeyListener(this);
		addComponentListener(this);
		// The hidden 1x1 text area takes keyboard focus in mouseClicked, so it needs this listener
		// for key presses to reach keyPressed.
		jFocusTextArea.addKeyListener(this);
		jFocusTextArea.setSize(1, 1);
		add(jFocusTextArea);
		jFocusTextArea.setFocusable(true);

		// Swapped in by setDraggingEnabled and mouseReleased while a node is moved.
		defaultCursor = new Cursor(Cursor.DEFAULT_CURSOR);
		moveCursor = new Cursor(Cursor.MOVE_CURSOR);

		// Robot is used only in setDraggingEnabled to move the pointer onto the node; a creation
		// failure is swallowed and that method then skips the move when robot is null.
		try {
			robot = new Robot();
		} catch (Exception e) {
		}
	}

	/**
	 * Delegates to the superclass with this panel's mesh id.
	 */
	public void refreshBackgroundImage() {
		super.refreshBackgroundImage(currentMeshId);
	}

	/**
	 * Tries the remote fetch up to twice, showing a modal error dialog after each failure before
	 * retrying; after two failures it reports the mesh as down to NmsView.
	 */
	public void getNodes() {
		boolean success = false;
		int numAttempts = 0;
		do {
			try {
 				NmsClientLogManager.getLogger()
						.fine("Before Get at MeshCaTopoGraphPanel:getNodes:RenratorNms.getRemoteNmsCollection() for internal meshID "
								+currentMeshId);
				nmsNodeCollection = RenratorNMS
						.getRemoteNmsCollection(currentMeshId);
				NmsClientLogManager
						.getLogger()
						.fine(
								"After Get at MeshCaTopoGraphPanel:getNodes:RenratorNms.getRemoteNmsCollection() for internal meshID "
										+ currentMeshId);
				// success is set before the location copy, so an exception thrown while copying
				// counts as an attempt but ends the loop because success is already true.
				success = true;

				// Each node's location is cloned, so later drags change only this panel's map; a
				// node whose getLocation returns null throws here.
				for (NmsNode node : nmsNodeCollection.values()) {
					nodeLocationMap.put(node.getNodeIp(), (Point) node
							.getLocation().clone());
				}
			} catch (Exception e) {
				numAttempts++;
				SafeMessageDialog
						.showMessageDialog(
								this,
								Utils
										.getBundleString("Could_not_connect_to_the_Hotview_server._Please_check_that_Hotview_servere_is_running_and_click_Ok_to_reconnect."),
								Utils
										.getBundleString("Could_not_contact_Hotview_server"),
								JOptionPane.ERROR_MESSAGE);
			}
		} while (!success && numAttempts < 2);

		if (!success) {
			NmsView.getInstance().meshDown(currentMeshId);
		}
	}

	/**
	 * Regions are rebuilt during paint, so a repaint is all that is needed to refresh them.
	 */
	public void refreshImageAreas() {
		repaint();
	}
	
	/**
	 * Builds a map from each node's IP, as a decimal string, to a list of NeighborTopology holding
	 * only the neighbor addresses from that node's diagnostic topology edges, matching the key
	 * format of the channel allocation topo lists.
	 */
	private HashMap<String, ArrayList<NeighborTopology>> createDummyStructure(){
		HashMap<String, ArrayList<NeighborTopology>> list = new HashMap<String, ArrayList<NeighborTopology>>();
		
		for (Iterator<NmsNode> ci = nmsNodeCollection.values().iterator(); ci
				.hasNext();) {
			NmsNode nmsNode = ci.next();
			ArrayList<NeighborTopology> nbrList = new ArrayList<NeighborTopology>();
			Object[] edges = nmsNode.getNodeSysDiagnostics().getTopo().getEdges().values().toArray();
			for(int i=0; i<edges.length; i++){
				TopoEdgeInfo edge = (TopoEdgeInfo)edges[i];
				NeighborTopology topo = new NeighborTopology(edge.getNeighborAddr());
				nbrList.add(topo);
			}
			// The decimal string key format matches the one drawAllEdges parses back with
			// Integer.parseInt.
			list.put(""+nmsNode.getNodeIp(), nbrList);
		}
		
		return list;
	}

	/**
	 * The off-screen buffer is created only while bufferedGraphics is null, sized to canvasWidth
	 * by canvasHeight, and the zoom util is told that size.
	 */
	@Override
	public void paint(Graphics g) {
		if (bufferedGraphics == null) {
			bufferedImage = createImage(canvasWidth, canvasHeight);
			zu.setBufferWidth(canvasWidth);
			zu.setBufferHeight(canvasHeight);
			bufferedGraphics = bufferedImage.getGraphics();
		}
		// Regions are cleared before the redraw, so hit testing only sees nodes drawn in this
		// pass; a node absent from the topo list cannot be clicked.
		clearAllAreas();
		redrawAllAreas(bufferedGraphics, canvasWidth, canvasHeight);

		g.setColor(NmsLookandFeel.GRAPH_BACKGROUND);
		g.fillRect(0, 0, getWidth(), getHeight());
		// redrawAllAreas has already run, so selectNmsNode uses the zoomed-image position set on
		// the previous paint; for example a panel 800 wide, canvas 1000, a 40 pixel image and
		// zoomFactor 3 give x = 800 - 120 - 50 = 630.
		if (isShowZoomedImage()) {
			Image img = ImageCollectionManager.getImage(2);
			final int width = Math.min(getWidth(), canvasWidth);
			zoomedImageX = width - img.getWidth(null) * zoomFactor - 50;
			zoomedImageY = 10;
		}

		Dimension ds = getSize();
		Dimension d = zu.getBufferDimensions(ds);
		// With vector zoom the buffer already holds screen coordinates, so it is drawn 1:1;
		// otherwise the zu window starting at startX, startY is stretched over the whole panel.
		if (useVectorZoom) {
			g.drawImage(bufferedImage, 0, 0, canvasWidth, canvasHeight,
					Color.lightGray, this);
		} else {
			g.drawImage(bufferedImage, 0, 0, ds.width, ds.height, zu.startX,
					zu.startY, zu.startX + d.width, zu.startY + d.height,
					java.awt.Color.lightGray, this);
		}
	}

	/**
	 * Records one drawn link by endpoint IP strings and port numbers so that the reverse direction
	 * can be recognised and skipped; a reverse lookup builds a new instance with source and
	 * destination swapped.
	 */
	class EdgeDrawn {
	
		
		private String sourceNodeIpString;
		private int sourcePort;
		private NmsNode sourceNode = null;
		private String destNodeIpString;
		private int destPort;
		private NmsNode destNode = null;

		/**
		 * Nodes are looked up only when both IP strings are non-null and both ports are non-zero,
		 * so edges built with port 0 keep null nodes; the IP strings must be decimal or
		 * Integer.valueOf throws.
		 */
		EdgeDrawn(String source, int sourcePort, String dest, int destPort) {
			this.sourceNodeIpString = source;
			this.sourcePort = sourcePort;
			this.destNodeIpString = dest;
			this.destPort = destPort;
			if ((this.sourceNodeIpString != null) && (this.sourcePort != 0) && 
					(this.destNodeIpString != null) && (this.destPort != 0)) {
				this
						.setSourceNode(nmsNodeCollection
								.getNmsNode(Integer.valueOf(this.sourceNodeIpString)));
				this
						.setDestNode(nmsNodeCollection
								.getNmsNode(Integer.valueOf(this.destNodeIpString)));
			}
		}

		public String toString() {
			return "Edge " + getSourceNodeIpString() + " port "
					+ getSourcePort() + " to " + getDestNodeIpString()
					+ " port " + getDestPort();
		}

		/**
		 * Two edges are equal only when both IP strings and both ports match in the same
		 * direction, which is what the contains checks in the draw methods rely on.
		 */
		public boolean equals(Object obj) {
			if (this == obj) {
				return true;
			}
			if ((obj == null) || (obj.getClass() != this.getClass())) {
				return false;
			}
			EdgeDrawn that = (EdgeDrawn) obj;
			return (this.getSourceNodeIpString().equals(that
					.getSourceNodeIpString())
					&& (this.getSourcePort() == that.getSourcePort())
					&& (this.getDestNodeIpString().equals(that
							.getDestNodeIpString())) && (this.getDestPort() == that
					.getDestPort()));
		}

		/**
		 * Combines the same four fields equals compares, with a null string counting as 0, so
		 * equal edges hash alike in any hashed collection.
		 */
		public int hashCode() {
			int hash = 7;
			hash = 31
					* hash
					+ (null == this.getSourceNodeIpString() ? 0
							: this.getSourceNodeIpString().hashCode());

			hash = 31 * hash + this.getSourcePort();
			hash = 31 * hash
					+ (null == this.getDestNodeIpString() ? 0 : this
							.getDestNodeIpString().hashCode());
			hash = 31 * hash + this.getDestPort();
			return hash;
		}

		public String getSourceNodeIpString() {
			return sourceNodeIpString;
		}

		public void setSourceNodeIpString(String sourceNodeIpString) {
			this.sourceNodeIpString = sourceNodeIpString;
		}

		public String getDestNodeIpString() {
			return destNodeIpString;
		}

		public void setDestNodeIpString(String destNodeIpString) {
			this.destNodeIpString = destNodeIpString;
		}

		public int getSourcePort() {
			return sourcePort;
		}

		public void setSourcePort(int sourcePort) {
			this.sourcePort = sourcePort;
		}

		public int getDestPort() {
			return destPort;
		}

		public void setDestPort(int destPort) {
			this.destPort = destPort;
		}

		public NmsNode getSourceNode() {
			return sourceNode;
		}

		public void setSourceNode(NmsNode sourceNode) {
			this.sourceNode = sourceNode;
		}

		public NmsNode getDestNode() {
			return destNode;
		}

		public void setDestNode(NmsNode destNode) {
			this.destNode = destNode;
		}

	}

	
	/**
	 * A single wirelessEdgesDrawn list is shared across every source in this pass, so a link
	 * recorded while drawing one endpoint is skipped when its other endpoint's list is processed.
	 */
	public void drawAllEdges(Graphics g) {
		if(channelAllocationResult != null){
			ArrayList<EdgeDrawn> wirelessEdgesDrawn = new ArrayList<EdgeDrawn>();
			HashMap<String, ArrayList<NeighborTopology>> mainTopoList = new HashMap<String, ArrayList<NeighborTopology>>();
			
			if(topologyType == VIRTUAL_TOPOLOGY){
				mainTopoList = channelAllocationResult.getVirTopoList();
			}else{
				mainTopoList = channelAllocationResult.getPhyTopoList();
			}
			
			for(String nodeIpStr : mainTopoList.keySet()){
				
				// Keys must be decimal integers; parseInt throws for anything else and nothing
				// here catches it.
				int sourceNodeIp = Integer.parseInt(nodeIpStr);
				
				// Skip entries without a node address
				if (sourceNodeIp == 0) { 
					continue; 
				}
				ArrayList<NeighborTopology> edges = mainTopoList.get(nodeIpStr);
				
				// A source missing from the collection is passed on as null; the draw methods'
				// catch blocks then log the error and stop that source's links.
				NmsNode nmsNode = nmsNodeCollection.getNmsNode(sourceNodeIp);
				NmsNode selectedNode = null;
				// selectedIndex holds the selected node's IP, used directly as a collection key,
				// with -1 meaning no selection.
				if (selectedIndex != -1) {
					selectedNode = nmsNodeCollection
							.getNmsNode(selectedIndex);
				}
				boolean selected = false;
				if ((nmsNode != null) && (nmsNode.equals(selectedNode))) {
					selected = true;
				}
				
				if(topologyType  == VIRTUAL_TOPOLOGY){
					drawVirEdges(g, nmsNode, selected, edges, wirelessEdgesDrawn);
				}else{
					drawPhyEdges(g, nmsNode, wirelessEdgesDrawn);
				}
			}
		}
	}
	
	/**
	 * For each neighbor of the source, finds the destination node, reads back which interface the
	 * destination reports toward the source, skips the pair if its reverse is already drawn, and
	 * colors the line by the source radio's channel string.
	 */
	private void drawVirEdges(Graphics g, NmsNode nmsNode, boolean selected, 
			ArrayList<NeighborTopology> edges, ArrayList<EdgeDrawn> wirelessEdgesDrawn){
		try {
			HashMap<String, ArrayList<NeighborTopology>> mainTopoList = channelAllocationResult.getVirTopoList();
			
			for (int i = 0; i < edges.size(); i++) {
				NeighborTopology nbrTopo = edges.get(i);

				int destNodeIp = nbrTopo.getNeighborIp();
				int localIf = nbrTopo.getLocalIf();
				int remoteIf = nbrTopo.getRemoteIf();
				int ifType = nbrTopo.getIfType();
				
				NmsNode destNmsNode = nmsNodeCollection.getNmsNode(destNodeIp);
				
				if (destNmsNode == null) {
					continue;
				}
				// Set from the destination's entry pointing back at the source, with the last
				// matching entry winning; it stays -1 when none matches, so radio index -2 is
				// looked up and no color is found.
				int sourceNodeLocalIf = -1;
				ArrayList<NeighborTopology> destNodeEdges = mainTopoList.get(""+destNmsNode.getNodeIp());
				for(NeighborTopology topo : destNodeEdges){
					if(nmsNode.getNodeIp() == topo.getNeighborIp()){
						sourceNodeLocalIf = topo.getRemoteIf();
					}
				}

				Color edgeColor = defaultEdgeColor;
				BasicStroke edgeStroke = null;
				// dualLink and the offsets are never changed in this method, so virtual links are
				// never shifted and the selection stroke is 2 wide, or 4 when zoomed in.
				boolean dualLink = false;
				int xOffset = 0;
				int yOffset = 0;
				EdgeDrawn localEdge = new EdgeDrawn(
						"" + nmsNode.getNodeIp(),  localIf,
						"" + destNmsNode.getNodeIp(), remoteIf);
				
				EdgeDrawn reverseEdge = new EdgeDrawn(
						"" + destNmsNode.getNodeIp(), remoteIf,
						"" + nmsNode.getNodeIp(), localIf);

				if ((destNmsNode != null) && (!wirelessEdgesDrawn.contains(reverseEdge))) {
					// Interface numbers are 1-based here, so subtracting one gives the radio
					// index; interface 2 looks up radio 1.
					String radioString = getChannelModeString(nmsNode, sourceNodeLocalIf-1);
					
					Color c = channelColorMap.get(radioString);
					if (c == null) {
						NmsClientLogManager
								.getLogger()
								.info(
										"MeshCaTopoGraphPanel - got null color for radioString = "
												+ radioString
												+ " for node = "
												+ nmsNode.toString()
												+ " for if = "
												+ (sourceNodeLocalIf - 1) + " \n" + ", hence using default radio color");
					}
					
					edgeColor = (c == null ? radioStrokeColor : c);
					edgeStroke = virtualRadioStroke;
					// An interface type of 2 is drawn as ethernet, overriding any channel color.
					if (ifType == 2) {
						edgeStroke = ethernetStroke;
						edgeColor = ethernetStrokeColor;
					}
					Point p1 = nodeLocationMap
							.get((nmsNode.getNodeIp()));
					Point p2 = nodeLocationMap.get(
							(destNmsNode.getNodeIp()));
					// Locations are stored in buffer coordinates and must be converted when vector
					// zoom draws directly in screen space.
					if (useVectorZoom) {
						p1 = zu.getScreenCoordinates(p1);
						p2 = zu.getScreenCoordinates(p2);
					}
					// Stores the forward edge so that when the destination's list is processed its
					// reverse edge matches this one.
					wirelessEdgesDrawn.add(localEdge);

					Graphics2D g2d = (Graphics2D) g;
					g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
							RenderingHints.VALUE_ANTIALIAS_ON);

					// The image size is only a fallback; both endpoints' own sizes replace it,
					// since neither node can be null past the check above.
					Image img = ImageCollectionManager.getImage(0);
					int width = img.getWidth(null); // Assuming all icons same
													// size as
													// edge_Icon
					int height = img.getHeight(null); // Assuming all icons
														// same size as
														// edge_Icon

					int dwidth = img.getWidth(null); // Assuming all icons same
														// size as
														// edge_Icon
					int dheight = img.getHeight(null); // Assuming all icons
														// same size as
														// edge_Icon
					if (nmsNode != null) {
						width = nmsNode.getSize().width;
						height = nmsNode.getSize().height;
					}
					if (destNmsNode != null) {
						dwidth = destNmsNode.getSize().width;
						dheight = destNmsNode.getSize().height;
					}
					// Scale icon sizes as per current zoom factors
					if (useVectorZoom) {
						width *= zu.scaleX;
						height *= zu.scaleY;
						dwidth *= zu.scaleX;
						dheight *= zu.scaleY;
					}

					// The selected case first draws a wider line in the selection color, then the
					// normal line is drawn over it in the edge color.
					if (selected) {
						g2d.setColor(selectedEdgeColor);
						BasicStroke b;
						if (dualLink) {
							b = new BasicStroke(4);
						} else {
							b = new BasicStroke(2);
						}
						if (zu.scaleX > 1.0) {
							if (dualLink) {
								b = new BasicStroke(6);
							} else {
								b = new BasicStroke(4);
							}
						}
						g2d.setStroke(b);

						// Lines join icon centers: the top-left location plus half the icon size.
						g2d.drawLine((p1.x + (width / 2) + xOffset),
								(p1.y + (height / 2) + yOffset),
								(p2.x + (dwidth / 2) + xOffset),
								(p2.y + (dheight / 2) + yOffset));
						g2d.setColor(edgeColor);
					} else {
						g2d.setStroke(edgeStroke);
						g2d.setColor(edgeColor);
					}

					// Both branches end with edgeStroke set before the main line is drawn.
					g2d.setStroke(edgeStroke);
					g2d.drawLine(p1.x + (width / 2) + xOffset, p1.y + (height / 2) + yOffset, p2.x + (dwidth / 2) + xOffset,
							p2.y + (dheight / 2) + yOffset);
				}

			}
		} catch (Exception e) {
			Debug.error(e);
			return;
		} finally {
			// Restoring the default stroke keeps node outlines and text from inheriting a dashed
			// or thick stroke, even after an exception.
			Graphics2D g2d = (Graphics2D) g;
			g2d.setStroke(defaultStroke);
		}

	}

	/**
	 * Draws a physical link only when the destination also lists the source; ethernet links need a
	 * gateway server or ethernet shortcuts on both ends, and radio links are de-duplicated and
	 * shifted so parallel links stay apart.
	 */
	private void drawPhyEdges(Graphics g, NmsNode nmsNode, ArrayList<EdgeDrawn> wirelessEdgesDrawn){
		try {
			HashMap<String, ArrayList<NeighborTopology>> mainTopoList = channelAllocationResult.getPhyTopoList();
			
			NmsNode selectedNode = null;
			if (selectedIndex != -1) {
				selectedNode = nmsNodeCollection
						.getNmsNode(selectedIndex);
			}
			
			// A null source node or a missing list throws here and is caught below, dropping the
			// rest of this source's links.
			ArrayList<NeighborTopology> nodeNbrTopo = mainTopoList.get("" + nmsNode.getNodeIp());
			
			for (int i = 0; i < nodeNbrTopo.size(); i++) {
				NeighborTopology nbrTopo = nodeNbrTopo.get(i);
				int destNodeIp = nbrTopo.getNeighborIp();
				NmsNode destNmsNode = nmsNodeCollection.getNmsNode(destNodeIp);
				
				if (destNmsNode == null) {
					continue;
				}
				ArrayList<NeighborTopology> destNbrTopo = mainTopoList.get(""+destNmsNode.getNodeIp());
				
				boolean twoWay = false;
				NeighborTopology nodeTopo = null;
				for(int j=0; j<destNbrTopo.size(); j++){
					NeighborTopology topo = destNbrTopo.get(j);
					if(nmsNode.getNodeIp() == topo.getNeighborIp()){
						nodeTopo = topo;
						twoWay = true;
						break;
					}
				}
				
				// nodeTopo is set only when the destination reports the source as a neighbor, so
				// one-sided links are not drawn.
				if(nodeTopo != null){
					Color edgeColor = defaultEdgeColor;
					BasicStroke edgeStroke = null;
					boolean dualLink = false;
					boolean destDualLink = false;
					int ifType = nbrTopo.getIfType();
					int xOffset = 0;
					int yOffset = 0;
					if (destNmsNode != null) {
						boolean selected = false;
	
						if (nmsNode.equals(selectedNode)) {
							selected = true;
						}
	
						if (ifType == 2) {
							// When neither condition holds, edgeStroke stays null and the line is
							// skipped further down.
							if (destNmsNode.isGwServer() || nmsNode.isGwServer()
									|| 
									((destNmsNode.getNodeSysConfig()
											.getEthernetShortcutConfig().size() > 0)
									&& (nmsNode.getNodeSysConfig()
											.getEthernetShortcutConfig().size() > 0))) {
								edgeStroke = ethernetStroke;
								edgeColor = (twoWay == true
										? ethernetStrokeColor : radioOneWayStrokeColor);
								// For the arrow shown on the edges
								// these offsets are needed.
								yOffset = 6;
								xOffset = 6;
							}
						}
	
						else if ((ifType == 1)
								|| (ifType == 8)) {
							// Converts the 1-based radio numbers in the topology to interface
							// indexes through NodeSysConfig.
							int localIf = NodeSysConfig
									.getRadioIfIndexGivenRadioNum(nbrTopo.getLocalIf() - 1);
							int remoteIf = NodeSysConfig
									.getRadioIfIndexGivenRadioNum(nbrTopo.getRemoteIf() - 1);
							EdgeDrawn localEdge=null;
							EdgeDrawn reverseEdge=null;
							EdgeDrawn secondEdge = null;
							// Leo nodes key edges by interface so that two radio links between the
							// same pair can both be drawn; secondEdge is the crossed pairing used
							// when the ports differ. Other node types use port 0, giving at most
							// one radio line per pair.
							if(nmsNode instanceof LeoNmsNode){
							    localEdge = new EdgeDrawn("" + nmsNode.getNodeIp(),  localIf,
										"" + destNmsNode.getNodeIp(), remoteIf);
								reverseEdge = new EdgeDrawn(
										"" + destNmsNode.getNodeIp(), remoteIf,
										"" + nmsNode.getNodeIp(), localIf);
								if(localIf!=remoteIf){
									secondEdge = new EdgeDrawn("" + destNmsNode.getNodeIp(),  localIf,
											"" + nmsNode.getNodeIp(), remoteIf);
								}
							}else{
								localEdge = new EdgeDrawn("" + nmsNode.getNodeIp(),  0,
										"" + destNmsNode.getNodeIp(), 0);
								reverseEdge = new EdgeDrawn(
										"" + destNmsNode.getNodeIp(), 0,
										"" + nmsNode.getNodeIp(), 0);
							}
							
							// The reverse direction of this radio link is already drawn
							if ((destNmsNode == null) || (wirelessEdgesDrawn.contains(reverseEdge))) {
								continue;
							}
							// If the crossed link has already been drawn, this one uses the remote
							// port so the two links are shifted in opposite directions.
							int drawingPort = localIf;
							if((secondEdge!=null)&& (wirelessEdgesDrawn.contains(secondEdge))){
								drawingPort = remoteIf;
							}
							// Selecting either endpoint of a link highlights it.
							if ((twoWay==true)&&(destNmsNode.equals(selectedNode))) {
								selected = true;
							}
							edgeColor = (twoWay == true
									? radioStrokeColor : radioOneWayStrokeColor);
							edgeStroke = radioStroke;
							Point p1;
							Point p2;
							if(useVectorZoom){
								p1 = zu.getScreenCoordinates(nodeLocationMap
										.get(nmsNode.getNodeIp()));
								p2 = zu.getScreenCoordinates(nodeLocationMap
										.get(destNmsNode.getNodeIp()));
							}else{
								p1 = nodeLocationMap
									.get(nmsNode.getNodeIp());
								p2 = nodeLocationMap.get(destNmsNode.getNodeIp());
							}
							// Shift the line sideways so both radio ports' links stay visible
							int quadrant = getQuadrant(p1,p2);
							// Port 5 shifts the line by +2 and any other port by -2, across the
							// link; for example (0,0) to (10,50) has slope 5, so the shift is
							// along x.
							if(drawingPort == 5){
								if(quadrant == NORTH_SOUTH){
									xOffset = 2;
								}else{
									yOffset = 2;
								}
							}else{
								if(quadrant == NORTH_SOUTH){
									xOffset = -2;
								}else{
									yOffset = -2;
								}
							}
							
							wirelessEdgesDrawn.add(localEdge);
						}
						
						// Drawn during the edge pass, so node icons drawn afterwards can cover the
						// question mark.
						if (destNmsNode.isVersionMismatch()) {
							// Draw question marks
							drawQuestion(destNmsNode, g);
						}
						
						// The ethernet branch does not compute endpoints, so they are computed
						// again here for both link kinds.
						Point p1;
						Point p2;
						if (useVectorZoom) {
							p1 = zu.getScreenCoordinates(nodeLocationMap
									.get((nmsNode.getNodeIp())));
							p2 = zu.getScreenCoordinates(nodeLocationMap
									.get((destNmsNode.getNodeIp())));
						}else{
							p1 = nodeLocationMap
								.get((nmsNode.getNodeIp()));
							p2 = nodeLocationMap.get(
									(destNmsNode.getNodeIp()));
						}
						// A null stroke means the link matched neither the ethernet nor the radio
						// rules.
						if (edgeStroke == null) {
							continue;
						}
						Graphics2D g2d = (Graphics2D) g;
						g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
									RenderingHints.VALUE_ANTIALIAS_ON);
							
						int width = nmsNode.getSize().width;
							int height = nmsNode.getSize().height;
	
							int dwidth = destNmsNode.getSize().width;
							int dheight = destNmsNode.getSize().height;
	
							// Scale icon sizes as per current zoom factors
							if (useVectorZoom) {
								width *= zu.scaleX;
								height *= zu.scaleY;
								dwidth *= zu.scaleX;
								dheight *= zu.scaleY;
							}
	
						if (selected) {
								g2d.setColor(selectedEdgeColor);
								BasicStroke b;
								if (dualLink) {
									b = new BasicStroke(4);
								} else {
									b = new BasicStroke(2);
								}
								if (zu.scaleX > 1.0) {
									if (dualLink) {
										b = new BasicStroke(6);
									} else {
										b = new BasicStroke(4);
									}
								}
								g2d.setStroke(b);
	
								g2d.setColor(edgeColor);
							} else {
								g2d.setStroke(edgeStroke);
								g2d.setColor(edgeColor);
							}
	
							// The stroke is reset to edgeStroke after the branches, so the main
							// line uses the link's own stroke in both cases.
							g2d.setStroke(edgeStroke);
							g2d.drawLine((p1.x + (width / 2) + xOffset),(
								p1.y + (height / 2) + yOffset),(
								p2.x + (dwidth / 2) + xOffset),(p2.y + (dheight / 2) + yOffset));
						}
				}
			}
		} catch (Exception e) {
			Debug.error(e);
			return;
		} finally {
			Graphics2D g2d = (Graphics2D) g;
			g2d.setStroke(defaultStroke);
		}
	}
	
	// returns NORTH_SOUTH for steep connections (|slope| > 1),
	// EAST_WEST otherwise
	private int getQuadrant(Point source, Point dest){
		// Float division makes a vertical line infinite rather than throwing, which gives
		// NORTH_SOUTH, while identical points give NaN and fall through to EAST_WEST; the catch
		// covers null points, for example a missing location. (0,0) to (10,5) has slope 0.5, so
		// EAST_WEST.
		try{
			float slope = (((float)dest.y-(float)source.y)/((float)dest.x-(float)source.x));
			if((slope > 1)||(slope < -1)){
				return NORTH_SOUTH;
			}
		}catch(RuntimeException e){
			return NORTH_SOUTH;
		}
		return EAST_WEST;
	}

	/**
	 * Called before every redraw so that stale regions from moved or removed nodes cannot be hit.
	 */
	public void clearAllAreas() {
		nodeAreas.clear();
		nodeTextAreas.clear();
	}

	/**
	 * Edges are drawn before nodes so that icons cover line ends, and the selected node is drawn
	 * last so it sits above its neighbors.
	 */
	public void redrawAllAreas(Graphics g, int totalWidth, int totalHeight) {
		Graphics2D g2d = (Graphics2D) g;
		g.setColor(NmsLookandFeel.BACKGROUND);
		g.fillRect(0, 0, totalWidth, totalHeight);

		// Draw base image
		if (baseImage != null && isShowBackgroundImage()) {
			// Stretch mode scales the buffer's full size by the zoom factors and anchors the image
			// at the screen position of the buffer origin.
			if (stretchBackgroundToFit) {
				double widthD = bufferedImage.getWidth(null);
				double heightD = bufferedImage.getHeight(null);
				int width = (int) (zu.scaleX * widthD);
				int height = (int) (zu.scaleY * heightD);
				Point p = zu.getScreenCoordinates(new Point(0, 0));
				g.drawImage(baseImage, p.x, p.y, width, height, this);
			} else if (useVectorZoom) {
				// Vector zoom scales the image's own size rather than the buffer's.
				int width = (int) (zu.scaleX * baseImage.getWidth(null));
				int height = (int) (zu.scaleY * baseImage.getHeight(null));
				Point p = zu.getScreenCoordinates(new Point(0, 0));
				g.drawImage(baseImage, p.x, p.y, width, height, this);
			} else {
				g.drawImage(baseImage, 0, 0, baseImage.getWidth(null),
						baseImage.getHeight(null), this);
			}
		}

		drawAllEdges(g);
		drawNmsNodes(g);

		// Paints the selected node again on top of the others
		if (selectedIndex != -1) {
			selectNmsNode(g, selectedIndex);
		}
		drawAdditionalStatus(g);
	}

	/**
	 * Shows a lock icon in the top-left corner when the mesh is up and its access value is not 2;
	 * any exception, including a remote lookup failure, is only logged.
	 */
	private void drawAdditionalStatus(Graphics g) {
		try {
			RenratorMesh renratorMesh = RenratorMeshCollection
					.getRemoteInstance().get("" + currentMeshId);
			if (renratorMesh == null) {
				return;
			}
			if (renratorMesh.isMeshUp()) {
				int accessPriv = renratorMesh.getAccess();
				if (accessPriv != 2) {
					Image lockImg = ImageCollectionManager.getImage(97);
					g.drawImage(lockImg, 5, 5, 32, 32, this);
				}
			}
		} catch (Exception e) {
			Debug.error(e);
		}
	}

	/**
	 * Iterates the keys of the same list the edges use, so a node absent from the list is neither
	 * drawn nor given a clickable region.
	 */
	public void drawNmsNodes(Graphics g) {
		if (channelAllocationResult != null) {
			HashMap<String, ArrayList<NeighborTopology>> topoList = new HashMap<String, ArrayList<NeighborTopology>>();

			if (topologyType == VIRTUAL_TOPOLOGY) {
				topoList = channelAllocationResult.getVirTopoList();
			} else {
				topoList = channelAllocationResult.getPhyTopoList();
			}

			for (String nodeIpStr : topoList.keySet()) {

				int nodeIp = Integer.parseInt(nodeIpStr);

				// Skip entries without a node address
				if (nodeIp == 0) {
					continue;
				}

				drawNmsNode(g, nodeIp);
			}
		}
	}

	/**
	 * Picks an image index by selection, then mobile before indoor and outdoor, then node class;
	 * Gemini nodes are further split by radio count (indoor 0, 1 or more, outdoor 1 or other), and
	 * each leaf chooses by whether the node is up.
	 */
	public Image getImageForNode(NmsNode nmsNode, boolean selected) {
		int imageIndex = 0;

		if (selected) {
			if (nmsNode.isMobileNode()) {
				if (nmsNode.isNodeUp())
					imageIndex = 109;
				else
					imageIndex = 118;
			} else if (nmsNode.isIndoor()) {
				// indoor node
				// added for gemini nodes
				if (nmsNode instanceof GeminiNmsNode) {
					if (nmsNode.getNumRadios() == 0) {
						if (nmsNode.isNodeUp())
							imageIndex = 201;
						else
							imageIndex = 202;
					} else if (nmsNode.getNumRadios() == 1) {
						if (nmsNode.isNodeUp())
							imageIndex = 167;
						else
							imageIndex = 169;
					} else {
						if (nmsNode.isNodeUp())
							imageIndex = 175;
						else
							imageIndex = 177;
					}
				} else if (nmsNode instanceof LeoNmsNode) {
					if (nmsNode.isNodeUp())
						imageIndex = 273;
					else
						imageIndex = 275;
				}
				else {
					if (nmsNode.isNodeUp())
						imageIndex = 3;
					else
						imageIndex = 46;
				}
			} else {
				// outdoor node
				if (nmsNode instanceof GeminiNmsNode) {
					if (nmsNode.getNumRadios() == 1) {
						if (nmsNode.isNodeUp())
							imageIndex = 171;
						else
							imageIndex = 173;
					} else {
						if (nmsNode.isNodeUp())
							imageIndex = 179;
						else
							imageIndex = 181;
					}
				} else if (nmsNode instanceof LeoNmsNode) {
					if (nmsNode.isNodeUp())
						imageIndex = 274;
					else
						imageIndex = 276;
				} else {
					if (nmsNode.isNodeUp())
						imageIndex = 5;
					else
						imageIndex = 47;
				}
			}
		} else {
			// not selected
			if (nmsNode.isMobileNode()) {
				if (nmsNode.isNodeUp())
					imageIndex = 108;
				else
					imageIndex = 117;
			} else if (nmsNode.isIndoor()) {
				// indoor node
				// added for gemini nodes
				if (nmsNode instanceof GeminiNmsNode) {
					if (nmsNode.getNumRadios() == 0) {
						if (nmsNode.isNodeUp())
							imageIndex = 199;
						else
							imageIndex = 200;
					} else if (nmsNode.getNumRadios() == 1) {
						if (nmsNode.isNodeUp())
							imageIndex = 166;
						else
							imageIndex = 168;
					} else {
						if (nmsNode.isNodeUp())
							imageIndex = 174;
						else
							imageIndex = 176;
					}
				} else if (nmsNode instanceof LeoNmsNode) {
					if (nmsNode.isNodeUp())
						imageIndex = 269;
					else
						imageIndex = 271;
				} else {
					if (nmsNode.isNodeUp())
						imageIndex = 2;
					else
						imageIndex = 44;
				}
			} else {
				// outdoor node
				// added for Gemini nodes
				if (nmsNode instanceof GeminiNmsNode) {
					if (nmsNode.getNumRadios() == 1) {
						if (nmsNode.isNodeUp())
							imageIndex = 170;
						else
							imageIndex = 172;
					} else {
						if (nmsNode.isNodeUp())
							imageIndex = 178;
						else
							imageIndex = 180;
					}
				} else if (nmsNode instanceof LeoNmsNode) {
					if (nmsNode.isNodeUp())
						imageIndex = 270;
					else
						imageIndex = 272;
				} else {
					if (nmsNode.isNodeUp())
						imageIndex = 4;
					else
						imageIndex = 45;
				}
			}
		}

		return ImageCollectionManager.getImage(imageIndex);
	}

	/**
	 * Draws the node icon, its role badges, a selectable region, the name label and the port LEDs;
	 * an unknown IP is logged and skipped before anything is drawn.
	 */
	public void drawNmsNode(Graphics g, int nodeIp) {

		NmsNode nmsNode = nmsNodeCollection.getNmsNode(nodeIp);
		if (nmsNode == null) {
			NmsClientLogManager
					.getLogger()
					.info(
							"MeshCaTopoGraphPanel - Not drawing node. Found null NmsNode for ipAddress = "
									+ nodeIp);
			return;
		}

		Image img = getImageForNode(nmsNode, false);
		int width = img.getWidth(null); // Assuming all icons same size as
										// s0_icon.gif
		int height = img.getHeight(null); // Assuming all icons same size as
											// s0_icon.gif

		Point p = nodeLocationMap.get((nmsNode.getNodeIp()));
		if (useVectorZoom) {
			p = zu.getScreenCoordinates(p);
			width *= zu.scaleX;
			height *= zu.scaleY;
		}
		g.drawImage(img, p.x, p.y, width, height, this);
		

		if (nmsNode != null) {
			if (nmsNode.isHeadNode()) {
				drawHeadNode(nodeIp, img, g);
			}
			if (nmsNode.isBridgeNode()) {
				drawBridgeNode(nodeIp, img, g);
			}
			if (nmsNode.isGwServer()) {
				drawServerNode(nodeIp, img, g);
			}

			if (nmsNode.is900MHzNode()) {
				draw900MHZNode(nodeIp, img, g);
			}
		}

		// The region takes the unscaled buffer location but the scaled size when vector zoom is
		// on; getIndexOfNodeAtMouseLocation converts the mouse into buffer coordinates before
		// testing it.
		Integer ip = nodeIp;
		SelectableRegion area = null;
		if (nodeAreas.containsKey(ip)) {
			area = nodeAreas.get(ip);
		}
		// paint clears the map first, so a new region is normally created here on every redraw.
		if (area == null) {
			area = new SelectableRegion();
			area.init(this, nodeLocationMap.get(nmsNode.getNodeIp()).x,
					nodeLocationMap.get(nmsNode.getNodeIp()).y,
					width, height);
			nodeAreas.put(ip, area);
		} else {
			area.X = nodeLocationMap.get((nmsNode.getNodeIp())).x;
			area.Y = nodeLocationMap.get((nmsNode.getNodeIp())).y;
			area.W = width;
			area.H = height;
		}

		drawName(g, nodeIp, img, false);
		drawDynamicInfoOnNode(nodeIp, img, g, false);
	}

	/**
	 * Draws the selected node over its normal drawing: a raised 3 pixel ring, three nested
	 * outlines, the selected icon, and, when enabled, an enlarged copy with its badges at
	 * zoomedImageX and zoomedImageY.
	 */
	public void selectNmsNode(Graphics g, int nodeIp) {
		int imageIndex = 0;
		NmsNode nmsNode = nmsNodeCollection.getNmsNode(nodeIp);
		
		Image img = getImageForNode(nmsNode, true);
		
		Graphics2D g2d = (Graphics2D) g;
		g2d.setColor(new Color(160, 100, 100));
		int ringWidth = 3;

		int width = nmsNode.getSize().width; 
		int height = nmsNode.getSize().height;

		Point nodeLocation = nodeLocationMap.get((nmsNode.getNodeIp()));
		Point p = nodeLocation;
		// Scale icon sizes as per current zoom factors
		if (useVectorZoom) {
			p = zu.getScreenCoordinates(nodeLocation);
			width *= zu.scaleX;
			height *= zu.scaleY;
		}

		// For a 32x32 icon at (100,50) the ring is filled at (97,47) with size 38x38.
		g2d.fill3DRect(p.x - ringWidth, p.y - ringWidth, width + 2 * ringWidth,
				height + 2 * ringWidth, true);
		g2d.setColor(new Color(190, 130, 130));
		for (int i = 0; i < 3; i++) {
			g2d.drawRect(p.x + i, p.y + i, width - 2 * i, height - 2 * i);
		}
		g2d.drawImage(img, p.x, p.y, width, height, this);
		
		// The enlarged copy uses the unselected image scaled by zoomFactor, framed 5 and 2 pixels
		// out.
		if (isShowZoomedImage()) {
			Image zImg = getImageForNode(nmsNode, false);
			g2d.setColor(Color.gray);
			g2d.draw3DRect(zoomedImageX - 5, zoomedImageY - 5, zImg.getWidth(null)
					* zoomFactor + 2 * 5, zImg.getHeight(null) * zoomFactor
					+ 2 * 5, true);
			g2d.setColor(new Color(190, 130, 130));
			g2d.draw3DRect(zoomedImageX - 2, zoomedImageY - 2, zImg.getWidth(null)
					* zoomFactor + 2 * 2, zImg.getHeight(null) * zoomFactor
					+ 2 * 2, true);
			g2d.drawImage(zImg, zoomedImageX, zoomedImageY, zImg.getWidth(null)
					* zoomFactor, zImg.getHeight(null) * zoomFactor, this);
			NmsClientLogManager.getLogger().fine(
					"[GUI] :: NmsGraphPanel :: selectNmsNode(g, nmsNode) \n"
							+ "--------- Zoomed Image X= " + (zoomedImageX - 5)
							+ "; Y= " + (zoomedImageY - 5) + "; width = "
							+ (zImg.getWidth(null) * zoomFactor + 2 * 5)
							+ "; height = "
							+ (zImg.getHeight(null) * zoomFactor + 2 * 5));
		}
	
		if (nmsNode != null) {
			if (nmsNode.isHeadNode()) {
				drawHeadNode(nodeIp, img, g);
				if (isShowZoomedImage()) {
					// Badge sizes for the enlarged copy add one pixel to the icon width before
					// scaling and are placed relative to its top-left.
					int zWidth = (1 + img.getWidth(null)) * zoomFactor;
					int zHeight = img.getHeight(null) * zoomFactor;
					Image hImg = ImageCollectionManager.getImage(64);
					g.drawImage(hImg, zoomedImageX + zWidth / 4, zoomedImageY,
							zWidth / 2, zHeight / 2, this);
				}
			}
			if (nmsNode.isBridgeNode()) {
				drawBridgeNode(nodeIp, img, g);
				if (isShowZoomedImage()) {
					int zWidth = (1 + img.getWidth(null)) * zoomFactor;
					int zHeight = img.getHeight(null) * zoomFactor;
					Image hImg = ImageCollectionManager.getImage(92);
					g.drawImage(hImg, zoomedImageX + zWidth / 2, zoomedImageY
							+ zHeight / 3, zWidth / 2, zHeight / 2, this);
				}
			}
			if (nmsNode.isGwServer()) {
				drawServerNode(nodeIp, img, g);
				if (isShowZoomedImage()) {
					int zWidth = (1 + img.getWidth(null)) * zoomFactor;
					int zHeight = img.getHeight(null) * zoomFactor;
					Image hImg = ImageCollectionManager.getImage(93);
					g.drawImage(hImg, zoomedImageX, zoomedImageY + zHeight / 3,
							zWidth / 2, zHeight / 2, this);
				}
			}

			if (nmsNode.is900MHzNode()) {
				draw900MHZNode(nodeIp, img, g);
				if (isShowZoomedImage()) {
					int zWidth = (1 + img.getWidth(null)) * zoomFactor;
					int zHeight = img.getHeight(null) * zoomFactor;
					Image hImg = ImageCollectionManager.getImage(252);
					g.drawImage(hImg, zoomedImageX - zWidth/3, zoomedImageY, zWidth/3, zHeight/3, this);
				}
			}
		}
		drawName(g, nodeIp, img, true);

		// Draw all the dynamic node info (port status, sw errors) right here
		drawDynamicInfoOnNode(nodeIp, img, g, true);
	}

	/**
	 * Places the head badge near the top of the icon at half size; for a 32 wide icon the anchor
	 * is x + 2 and the drawing adds width / 4, so it lands 10 pixels in. Leo nodes move the anchor
	 * left and down by width / 4 - 2, using the width for both axes.
	 */
	public void drawHeadNode(int nodeIp, Image img, Graphics g) {
		NmsNode nmsNode = nmsNodeCollection.getNmsNode(nodeIp);
		int width = img.getWidth(null); // Assuming all icons same size as
										// s0_icon.gif
		int height = img.getHeight(null); // Assuming all icons same size as
											// s0_icon.gif
		int staticNodeIp = 0;

		Point nodeLocation = nodeLocationMap.get((nmsNode.getNodeIp()));
		int hX = nodeLocation.x + ((width / 8) - 2);
		int hY = nodeLocation.y;
		
		if (nmsNode instanceof LeoNmsNode){
			hX = nodeLocation.x - ((width/4) - 2 );
			hY = nodeLocation.y +((width/4) -2 );
		}
		Point p = new Point(hX, hY);

		if (useVectorZoom) {
			p = zu.getScreenCoordinates(p);
			width *= zu.scaleX;
			height *= zu.scaleY;
		}
		g.drawImage(ImageCollectionManager.getImage(64), p.x
				+ width / 4, p.y, width / 2, height / 2, this);
	}
	
	/**
	 * The badge keeps its own image size, scaled by zoom, and is drawn to the left of the anchor
	 * by its own width.
	 */
	public void draw900MHZNode(int nodeIp, Image img, Graphics g) {
		int width = img.getWidth(null); // Assuming all icons same size as
										// s0_icon.gif
		int height = img.getHeight(null); // Assuming all icons same size as
											// s0_icon.gif
		int staticNodeIp = 0;
		NmsNode nmsNode = nmsNodeCollection.getNmsNode(nodeIp);
		Point nodeLocation = nodeLocationMap.get((nmsNode.getNodeIp()));
		Point p = new Point(nodeLocation.x + ((width / 8) - 2), nodeLocation.y);
		Image mhzImage = ImageCollectionManager.getImage(252);
		int imageWidth = mhzImage.getWidth(this);
		int imageHeight = mhzImage.getHeight(this);

		if (useVectorZoom) {
			p = zu.getScreenCoordinates(p);
			imageWidth = (int) (imageWidth * zu.scaleX);
			imageHeight = (int) (imageHeight * zu.scaleY);
		}
		g.drawImage(mhzImage, p.x - imageWidth, p.y, imageWidth, imageHeight,
				this);
	}

	/**
	 * The server badge sits on the left, a third of the icon height down, at half the icon size,
	 * with the same Leo shift as the head badge.
	 */
	public void drawServerNode(int nodeIp, Image img, Graphics g) {
		int width = img.getWidth(null); // Assuming all icons same size as
										// s0_icon.gif
		int height = img.getHeight(null); // Assuming all icons same size as
											// s0_icon.gif
		int staticNodeIp = 0;
		NmsNode nmsNode = nmsNodeCollection.getNmsNode(nodeIp);
		Point nodeLocation = nodeLocationMap.get((nmsNode.getNodeIp()));
		int hX = nodeLocation.x + ((width / 8) - 2);
		int hY = nodeLocation.y;
		
		if (nmsNode instanceof LeoNmsNode){
			hX = nodeLocation.x - ((width/4) - 2 );
			hY = nodeLocation.y +((width/4) -2 );
		}
		Point p = new Point(hX, hY);
		if (useVectorZoom) {
			p = zu.getScreenCoordinates(p);
			width *= zu.scaleX;
			height *= zu.scaleY;

		}
		g.drawImage(ImageCollectionManager.getImage(93), p.x, p.y
				+ height / 3, width / 2, height / 2, this);
	}

	/**
	 * The bridge badge sits on the right half, a third of the icon height down, at half size.
	 */
	public void drawBridgeNode(int nodeIp, Image img, Graphics g) {
		int width = img.getWidth(null); // Assuming all icons same size as
										// s0_icon.gif
		int height = img.getHeight(null); // Assuming all icons same size as
											// s0_icon.gif
		int staticNodeIp = 0;
		NmsNode nmsNode = nmsNodeCollection.getNmsNode(nodeIp);
		Point nodeLocation = nodeLocationMap.get((nmsNode.getNodeIp()));
		int hX = nodeLocation.x + ((width / 8) - 2);
		int hY = nodeLocation.y;
		
		if (nmsNode instanceof LeoNmsNode){
			hX = nodeLocation.x - ((width/4) - 2 );
			hY = nodeLocation.y +((width/4) -2 );
		}
		Point p = new Point(hX, hY);
		if (useVectorZoom) {
			p = zu.getScreenCoordinates(p);
			width *= zu.scaleX;
			height *= zu.scaleY;

		}
		g.drawImage(ImageCollectionManager.getImage(92), p.x
				+ width / 2, p.y + height / 3, width / 2, height / 2, this);
	}

	// draw the bang icon next to the node
	public void drawBang(int nodeIp, Graphics g) {
		// Draws the badge at the full icon size, shifted right by an eighth of the icon width plus
		// half the (scaled) width.
		NmsNode nmsNode = nmsNodeCollection.getNmsNode(nodeIp);
		Image img = getImageForNode(nmsNode, false);

		int width = img.getWidth(null); // Assuming all icons same size as
										// s0_icon.gif
		int height = img.getHeight(null); // Assuming all icons same size as
											// s0_icon.gif

		Point nodeLocation = nodeLocationMap.get((nmsNode.getNodeIp()));
		Point p = new Point(nodeLocation.x + (width / 8), nodeLocation.y);

		if (useVectorZoom) {
			p = zu.getScreenCoordinates(p);
			width *= zu.scaleX;
			height *= zu.scaleY;
		}
		g.drawImage(ImageCollectionManager.getImage(67), p.x
				+ width / 2, p.y, width, height, this);
	}

	
	/**
	 * Positioned like drawBang, using the question image at full icon size.
	 */
	public void drawQuestion(NmsNode n, Graphics g) {
		NmsNode nmsNode = n;
		Image img = getImageForNode(nmsNode, false);

		int width = img.getWidth(null); // Assuming all icons same size as
		// s0_icon.gif
		int height = img.getHeight(null); // Assuming all icons same size as
											// s0_icon.gif
		int staticNodeIp = 0;
		// The node's config and mobile info must be non-null; an exception here reaches
		// drawPhyEdges' catch, which ends that source's links.
		staticNodeIp = nmsNode.getNodeSysConfig().getNodeMobileInfo().getStaticIpAddress();

		Point nodeLocation = nodeLocationMap.get((nmsNode.getNodeIp()));
		Point p = new Point(nodeLocation.x + (width / 8), nodeLocation.y);

		if (useVectorZoom) {
			p = zu.getScreenCoordinates(p);
			width *= zu.scaleX;
			height *= zu.scaleY;
		}
		g.drawImage(ImageCollectionManager.getImage(185), p.x
				+ width / 2, p.y, width, height, this);
	}

	
	/**
	 * Draws one LED per configured port along the bottom edge of the icon, plus a software-error
	 * bulb at the top-left; any exception is logged and the remaining indicators are skipped.
	 */
	private void drawDynamicInfoOnNode(int nodeIp, Image img, Graphics g,
			boolean selected) {
		try {
			NmsNode nmsNode = nmsNodeCollection.getNmsNode(nodeIp);
			if (nmsNode == null) {
				return;
			}

			int width = img.getWidth(null);
			int height = img.getHeight(null);
			Point p = nodeLocationMap.get((nmsNode.getNodeIp()));
			
			int fLedDiameter = 3;
			if (useVectorZoom) {
				p = zu.getScreenCoordinates(p);
				width *= zu.scaleX;
				height *= zu.scaleY;
			}
			int zWidth = img.getWidth(null) * zoomFactor;
			int zHeight = img.getHeight(null) * zoomFactor;
			// The LED size scales with zu.scaleX even without vector zoom; a scale of 2 gives 6
			// pixels.
			int ledDiameter = (int) (fLedDiameter * zu.scaleX);

			NodeSysDiagnostics diag = nmsNode.getNodeSysDiagnostics();
			NodeSysConfig nodeSysConfig = nmsNode.getNodeSysConfig();
			int yOff = -4;
			int xOff = 1;
			int x = 0;
			int y = 0;
			
			// Leo nodes start the LED row 7 pixels in instead of 1.
			if(nmsNode instanceof LeoNmsNode){
				// These offsets are used because of different positioning of ports in Leo nodes. 
				xOff = 7;
	
			}
			
			int xOffScaled = xOff;
			if (useVectorZoom) {
				xOffScaled = (int) (xOff * zu.scaleX);
				// LEDs sit 4 pixels (scaled) above the icon's bottom; for p.y 100 and height 32
				// that is y 128.
				y = p.y + height + ((int) (yOff * zu.scaleX));
			} else {
				y = p.y + height + yOff;
			}
			boolean on = true;
			boolean draw = true;
			Color color = null;

			// draw tiny bulbs at bottom of each node
			// which represents the
			// status of each of the ethernet ports of that node
			for (int i = 0; i < nodeSysConfig.getIm().length; i++) {
				color = null;

				// Interfaces with index -1 are skipped on real hardware and those with -5 under
				// simulation; skipped ports do not advance the x offset, so the remaining LEDs
				// stay packed.
				if ((nodeSysConfig.getIm()[i].getIfIndex() == -1)
						&& (!RenratorNMS.isSimulateHw())) {
					draw = false;
				}
				else if(RenratorNMS.isSimulateHw() && (nodeSysConfig.getIm()[i].getIfIndex() == -5)){
					draw = false;
				} else {
					draw = true;
					// For an enabled port, link status 0 is yellow; status 1 is green with
					// auto-negotiation or speed 1, cyan with speed 0; other statuses are gray.
					// Disabled ports are gray, and any case left without a color, such as status 1
					// with an auto-negotiation value of 2, is drawn black and logged.
					if (nodeSysConfig.getIm()[i].getPortEnable() == 1) {
						switch (diag.getPf()[i].getLinkStatus()) {
						case 0:
							color = Color.yellow;
							break;
						case 1:
							if (nodeSysConfig.getIm()[i]
									.getPortAutoNeg() == 1) {
								color = Color.green;
								break;
							}
							if (nodeSysConfig.getIm()[i]
									.getPortAutoNeg() == 0) {
								if (nodeSysConfig.getIm()[i]
										.getPortSpeed() == 1) {
									color = Color.green;
									break;
								}
								if (nodeSysConfig.getIm()[i]
										.getPortSpeed() == 0) {
									color = Color.cyan;
								}
							}
							break;
						default:
							color = Color.gray;
							break;
						}
					} else {
						color = Color.gray;
					}

					x = p.x + xOffScaled;
					if (draw) {
						if (color == null) {
							color = Color.black;
							Debug.print("No color set for the node " 
									+ nmsNode + " port no " + i); 	
						}

						drawBulb(g, new Point(x, y), color, ledDiameter, on);
					}

					if (isShowZoomedImage() && selected) {
						int zLedDiameter = fLedDiameter * zoomFactor;
						if (draw) {
							drawBulb(g, new Point(zoomedImageX
									+ (xOff * zoomFactor), zoomedImageY
									+ (zHeight) + (yOff * zoomFactor)), color,
									zLedDiameter, on);
						}
					}

					// Each LED advances by its diameter plus a 2 pixel gap, so offsets run 1, 6,
					// 11 and so on.
					xOff = xOff + fLedDiameter + 2;
					// The scaled offset is truncated to int on each step, so the scaled gaps can
					// drift slightly from the unscaled ones.
					xOffScaled += (fLedDiameter + 2) * zu.scaleX;
				}
			}

			// draw bulb for sw errors
			Color swColor = null;
			boolean minorError = diag.getNf().getMinorSwError() > 0;
			boolean majorError = diag.getNf().getMajorSwError() > 0;

			// A major error shows red even when minor errors are also counted.
			if (majorError)
				swColor = Color.red;
			else if (minorError)
				swColor = Color.yellow;

			if (swColor != null) {
				g.setColor(swColor);

				xOff = 1;
				yOff = 5;
				// The bulb is 8 pixels scaled by zoom; the "sw" text fits inside only above a
				// scale of 2.8.
				int bulbSize = (int) (8.0 * zu.scaleX);
				drawBulb(g, new Point(p.x, p.y), swColor, bulbSize, true);
				if (zu.scaleX > 2.8) { // draw the text
					g.setFont(zoomedInNameFont);
					g.setColor(Color.black);
					g
							.drawString("sw", p.x + (int) (1.0 * zu.scaleX),
									p.y + (int) (6.0 * zu.scaleY));
				}
			
				if (isShowZoomedImage() && selected) {
					g.setFont(zoomedInNameFont);
					xOff = 1;
					yOff = 5;
					drawBulb(g, new Point(zoomedImageX + 1, zoomedImageY + 3),
							swColor, 6*zoomFactor, true);
					g.setColor(Color.black);
					g.drawString("sw", zoomedImageX + (xOff * zoomFactor),
							zoomedImageY + (yOff * zoomFactor));
				}
			}

		} catch (Exception e) {
			Debug.error(e);
		}
	}

	/**
	 * Draws a raised box 6 pixels wider than the text in a zoom-dependent font; when off, the box
	 * is darkened twice and the text drawn gray.
	 */
	public void drawButton(Graphics g, String dispStr, Point p, Color color,
			boolean on) {
		if ((hideLabelsForXZoomOut)
				&& (zu.scaleX < 0.5))
			return;

		Font font;
		if (zu.scaleX < 0.8) {
			font = zoomedOutNameFont;
		} else if (zu.scaleX > 1.0) {
			font = zoomedInNameFont;
		} else {
			font = modelNoFont;
		}

		Color innerColor = null;
		Graphics2D g2 = (Graphics2D) g;
		if (on) {
			g.setColor(color);
			innerColor = Color.black;
		} else {
			g.setColor(color.darker().darker());
			innerColor = Color.gray;
		}

		fontMetrics = getFontMetrics(font);

		int w = fontMetrics.stringWidth(dispStr) + 6;
		int h = fontMetrics.getHeight();
		g2.fill3DRect(p.x, p.y, w, h, true);

		g2.setColor(innerColor);
		g2.setFont(font);
		g2.drawString(dispStr, p.x + 5, p.y + h - 3);
	}

	/**
	 * Centers a label box 5 pixels below the icon, moves it to x 5 if it would start left of 0,
	 * and records its region in screen coordinates, matching how getIndexOfNodeAtMouseLocation
	 * tests text regions with raw mouse coordinates.
	 */
	public void drawName(Graphics g, int nodeIp, Image img, boolean selected) {
		if ((hideLabelsForXZoomOut)
				&& (zu.scaleX < 0.5))
			return;
		NmsNode nmsNode = nmsNodeCollection.getNmsNode(nodeIp);
		String nodeName = "";
		if (nmsNode != null) {
			nodeName = nmsNode.toString();
		} else {
			nodeName = RenratorUtil.ipToSerialString(RenratorIpAddress
					.getIpAddressString(nodeIp)).substring(4);
		}
		Font font;
		if (zu.scaleX < 0.8) {
			font = zoomedOutNameFont;
		} else if (zu.scaleX > 1.0) {
			font = zoomedInNameFont;
		} else {
			font = nameFont;
		}
		fontMetrics = getFontMetrics(font);

		// A node whose toString returns null is labelled with a placeholder.
		if (nodeName == null) {
			nodeName = "<No Name Set>";
		}

		Point nodeLocation = nodeLocationMap.get((nmsNode.getNodeIp()));
		Point p = nodeLocation;
		int width = img.getWidth(null);
		int height = img.getHeight(null);

		if (useVectorZoom) {
			p = zu.getScreenCoordinates(nodeLocation);
			width *= zu.scaleX;
			height *= zu.scaleY;
		}
		int textX = 0;
		int textY = height + 5;

		textX += p.x;
		textY += p.y;

		Color backColor = (selected == true ? NmsLookandFeel.TABLE_SELECTION_BACKGROUND
				: NmsLookandFeel.NODE_NAME_BACKGROUND);
		Color foreColor = (selected == true ? NmsLookandFeel.TABLE_SELECTION_FOREGROUND
				: NmsLookandFeel.NODE_NAME_FOREGROUND);

		Graphics2D g2 = (Graphics2D) g;
		g2.setColor(backColor);
		int w = fontMetrics.stringWidth(nodeName) + 10;
		int h = fontMetrics.getHeight() + 5;

		// For p.x 100, an icon 32 wide and a box 60 wide, textX = 100 + 16 - 30 = 86.
		textX = textX + (width / 2) - w / 2;
		if (textX < 0) {
			textX = 5;
		}
		Integer nodeip = nodeIp;
		SelectableRegion area = null;
		if (nodeTextAreas.containsKey(nodeip)) {
			area = nodeTextAreas.get(nodeip);
		}
		if (area == null) {
			area = new SelectableRegion();
			area.init(this, textX, textY, w, h);
			nodeTextAreas.put(nodeip, area);
		} else {
			area.X = textX;
			area.Y = textY;
			area.W = w;
			area.H = h;
		}
		g2.fill3DRect(textX, textY, w, h, true);
		g2.setColor(foreColor);
		g2.setFont(font);
		g2.drawString(nodeName, textX + 5, textY + h - 5);

		if (nmsNode != null) {
			final String NOT_CONFIGURED = "N/A";
			String radio1String = "Radio 1 : " + NOT_CONFIGURED;
			String radio2String = "Radio 2 : " + NOT_CONFIGURED;

			int numRadios = nmsNode.getNumRadios();
		}
	}

	/**
	 * Repaints the main view as well as this panel so that other views reflect the new selection.
	 */
	@Override
	public void setSelectedIndex(int newIndex, boolean fromExternalSource) {
		if (newIndex == -1) {
			selectedIndex = -1;
		} else {
			selectedIndex = newIndex;
		}
		NmsView.getInstance().repaint();

		repaint();
	}

	/**
	 * Consumes the event after updating the selection from the node under the pointer, or -1 when
	 * none is hit.
	 */
	public void selectNode(MouseEvent e) {
		boolean eaten = false;
		boolean nullSelection = true;
		setSelectedIndex(getIndexOfNodeAtMouseLocation(e));

		e.consume();
	}

	/**
	 * Tests icon regions first in buffer coordinates, then label regions in raw mouse coordinates,
	 * and returns the first matching node IP; HashMap iteration order decides which of two
	 * overlapping regions wins.
	 */
	public int getIndexOfNodeAtMouseLocation(MouseEvent e) {
		int ret = -1;
		Point p = zu.getBuffCoordinates(new Point(e.getX(), e.getY()));

		for (Integer ip : nodeAreas.keySet()) {
			SelectableRegion srn = nodeAreas.get(ip);
			if (srn.inside(p.x, p.y)) {
				NmsClientLogManager.getLogger().fine(
						"++---> Index of image region found : " + ip);
				NmsClientLogManager.getLogger().fine(
						"p.x = " + p.x + ", p.y=" + p.y);
				NmsClientLogManager.getLogger().fine(
						"area = " + srn.toString());
				return ip;
			}
		}

		p = new Point(e.getX(), e.getY());
		for (Integer ip : nodeTextAreas.keySet()) {
			SelectableRegion srn = nodeTextAreas.get(ip);
			if (srn.inside(p.x, p.y)) {
				NmsClientLogManager.getLogger().fine(
						"----> Index of text region found : " + ip);
				return ip;
			}
		}

		return ret;
	}

	/**
	 * Focusing the hidden text area routes later key presses to keyPressed.
	 */
	public void mouseClicked(MouseEvent e) {
		jFocusTextArea.requestFocus();
		selectNode(e);
	}

	/**
	 * In region-selection mode this records the rubber-band start point; mouseReleased acts on it
	 * only when mouseUpExpected is set.
	 */
	public void mousePressed(MouseEvent e) {
		requestFocusInWindow();
		if (regionSelectionMode) {
			int x = e.getX();
			int y = e.getY();
			x1 = x;
			y1 = y;
			mouseUpExpected = true;
		}
		selectNode(e);
	}

	public void mouseReleased(MouseEvent e) {
		if (regionSelectionMode) {
			if (!mouseUpExpected)
				return;
			// Uses the last corner drawn by moveNode, which is aspect-corrected, rather than the
			// release point.
			x2 = lastx2;
			y2 = lasty2;
			int tempx1 = x1;
			int tempy1 = y1;
			int tempx2 = x2;
			int tempy2 = y2;

			// Swapping puts the smaller coordinate first; a drag from (300,200) to (100,50)
			// becomes (100,50) to (300,200).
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
			NmsClientLogManager.getLogger().info(
					"User selected rectangular region " + tempx1 + ':'
							+ tempy1 + ':' + (tempx2 - tempx1) + ':'
							+ (tempy2 - tempy1));

			zu.setNewBufferRegion(tempx1, tempy1, tempx2, tempy2, new Dimension(
					getWidth(), getHeight()));
			// After the zoom util takes the new region, toolbar operation 0 is invoked;
			// newTransaction makes the next rubber band skip erasing a rectangle that was never
			// drawn.
			toolBar.callZoomOp(0);
			repaint();

			newTransaction = true;
			regionSelectionMode = false;
			return;
		}

		if (isPanning) {
			isPanning = false;
			setCursor(defaultCursor);
		}

		if (isDragging && selectedIndex != -1) {
			NmsClientLogManager.getLogger().info("Dragging completed");
			// The drop point is converted to buffer coordinates, the space both the location map
			// and icon regions use.
			Point p = zu.getBuffCoordinates(e.getPoint());
			printLocations();
			NmsNode nmsNode = nmsNodeCollection.getNmsNode(selectedIndex);
			if (nmsNode != null) {
				nodeLocationMap.get((nmsNode.getNodeIp()))
						.setLocation(p);
			}
			nodeAreas.get(selectedIndex).setLocation(p);
			setCursor(defaultCursor);
			isDragging = false;
			draggingEnabled = false;
		}
		// The selection is re-evaluated at the release point after any drag has finished.
		selectNode(e);
	}

	public void mouseEntered(MouseEvent e) {
	}

	public void mouseExited(MouseEvent e) {
	}

	public void mouseMoved(MouseEvent e) {
	}

	/**
	 * Only every third drag event is handled, which cuts the number of repaints during a drag.
	 */
	public void mouseDragged(MouseEvent e) {
		mouseDragCount++;
		if (mouseDragCount != 3) {
			return;
		} else {
			mouseDragCount = 0;
		}
		moveNode(e);
	}

	/**
	 * Handles the rubber-band region, panning, or moving the selected node, checked in that order.
	 */
	private void moveNode(MouseEvent e) {
		if (regionSelectionMode) {
			int x = e.getX();
			int y = e.getY();

			// - Draw a rectangle maintaining same aspect ratio
			int w = x - x1;
			int h = y - y1;
			// The rectangle keeps the panel's aspect ratio: for a panel 800 wide and 400 high the
			// ratio is 0.5, so a drag 100 wide gets a height of 50.
			double aspectRatio = (double) getHeight() / (double) getWidth();
			if ((x - lastx2) > (y - lasty2)) {
				h = (int) (aspectRatio * w);
			} else {
				w = (int) (h / aspectRatio);
			}
			x = x1 + w;
			y = y1 + h;

			if (screenGc == null)
				screenGc = getGraphics();
			// On the first move after a zoom there is no earlier rectangle to erase.
			if (newTransaction) {
				newTransaction = false;
			} else {
				drawRect(x1, y1, lastx2, lasty2); // Clear old
			}
			lastx2 = x;
			lasty2 = y;
			drawRect(x1, y1, lastx2, lasty2); // Draw new
		} else if (isPanning && panningRef != null) {
			Point p = e.getPoint();
			// Moves the zoom window by the pointer's movement since the last event, so the content
			// follows the pointer.
			zu.moveTo(new Point(panningRef.x - p.x, panningRef.y - p.y),
					getSize());
			panningRef = p;
			repaint();
		} else if (selectedIndex != -1) {
			draggingEnabled = true;
			isDragging = true;
			Point p = zu.getBuffCoordinates(e.getPoint());
			// Both maps are keyed by node IP, the same value selectedIndex holds.
			nodeLocationMap.get(selectedIndex).setLocation(p);
			nodeAreas
					.get(selectedIndex).setLocation(p);
			repaint();
		}
	}

	public void modelUpdated() {
		repaint();
	}

	/**
	 * When enabled with a node selected, switches to the move cursor and uses the Robot to put the
	 * pointer on the node's top-left corner on screen, so the drag starts from the node.
	 */
	public void setDraggingEnabled(boolean draggingEnabled) {
		this.draggingEnabled = draggingEnabled;
		if (selectedIndex != -1) {
			if (draggingEnabled == true) {
				isDragging = true;
				setCursor(moveCursor);
				if (robot != null) {
					Point location = getLocationOnScreen();
					NmsNode nmsNode = nmsNodeCollection
							.getNmsNode(selectedIndex);
					Point p = nodeLocationMap.get((nmsNode.getNodeIp()));
					if (useVectorZoom) {
						p = zu.getScreenCoordinates(p);
					}
					int x = location.x + p.x;
					int y = location.y + p.y;
					NmsLogManager.getLogger().info(
							"x=" + x + " , y=" + y + " Panel location = "
									+ location.x + "," + location.y);
					robot.mouseMove(x, y);
				}
			}
		}
	}

	/**
	 * Logs each node's stored location as "{x,y}," between separator lines, in collection order.
	 */
	public void printLocations() {
		NmsClientLogManager.getLogger().info("-------------------------");
		for (int i = 0; i < nmsNodeCollection.size(); i++) {
			NmsNode nmsNode = nmsNodeCollection.elementAt(i);
			Point nodeLocation = nodeLocationMap.get((nmsNode.getNodeIp()));
			NmsClientLogManager.getLogger().info(
					"{" + nodeLocation.x + "," + nodeLocation.y + "},");
		}
		NmsClientLogManager.getLogger().info("-------------------------");
	}

	public void keyTyped(KeyEvent keyEvent) {
	}

	public void keyReleased(KeyEvent keyEvent) {
	}

	/**
	 * Keys are tested in a fixed order: Ctrl with G, T or E by key text; '+', '-' and Home for
	 * zoom; '$', '@' and '&' by character; then Ctrl+Shift with codes equal to KeyEvent.VK_F3
	 * through VK_F12; and finally Ctrl+D.
	 */
	public void keyPressed(KeyEvent keyEvent) {
		int keyCode = keyEvent.getKeyCode();
		String keyText = KeyEvent.getKeyText(keyCode);
		if (keyText.equalsIgnoreCase("G")) {
			if (keyEvent.isControlDown()) {
				RenratorActionListenerCollection.setfocusMeshController();
			}
		} else if (keyText.equalsIgnoreCase("T")) {
			if (keyEvent.isControlDown()) {
				// if we know the selected node, then we
				// have to just show dialog box for routing table
				// info of that particular node.
				NmsNode selectedNode = nmsNodeCollection
						.getNmsNode(selectedIndex);
				RenratorActionListenerCollection.nodeTopoInfoActionPerformed(currentMeshId,
						selectedNode);
			}
		} else if (keyText.equalsIgnoreCase("E")) {
			if (keyEvent.isControlDown()) {
				boolean status = false;
				JCheckBoxMenuItem menuItem = NmsView.getInstance()
						.getM_showTreeBar();
				if (menuItem != null) {
					status = menuItem.isSelected();
					menuItem.setSelected(!status);
					RenratorActionListenerCollection
							.setShowTreeBarActionPerformed(!status);
				}
			}
		} else if (keyEvent.getKeyChar() == '+') {
			// ZOOM IN
			if (((currentDisabledMask & 4)) == 0) {
				toolBar.callZoomOp(2);
			}
		} else if (keyEvent.getKeyChar() == '-') {
			// ZOOM OUT
			if (((currentDisabledMask & 8)) == 0) {
				toolBar.callZoomOp(3);
			}
		} else if (keyEvent.getKeyCode() == KeyEvent.VK_HOME) {
			// SHOW INITIAL
			if (((currentDisabledMask & 0x100)) == 0) {
				toolBar.callZoomOp(8);
			}
		} else if (keyEvent.getKeyChar() == '$') {
			try {
				NmsNodeCollection nodeCollection = NmsNodeCollection
						.getRemoteInstance(currentMeshId);
				RenratorActionListenerCollection.importNCActionPerformed(
						nodeCollection, this);
			} catch (RemoteException e) {
				Debug.error(e);
			}
		} else if (keyEvent.getKeyChar() == '@') {
			try {
				NmsRmiUtil.getRmiRemoteObject().changeMrmLogLevel(300);
			} catch (RemoteException e) {
				Debug.error(e);
			}
		} else if (keyEvent.getKeyChar() == '&') {
			try {
				NmsRmiUtil.getRmiRemoteObject().changeMrmLogLevel(500);
			} catch (RemoteException e) {
				Debug.error(e);
			}
		} else if (keyEvent.isShiftDown() && keyEvent.isControlDown()){
			if (keyEvent.getKeyCode() == 120) {
				// Both dialogs need a selected node and the mesh's read/write lock; without the
				// lock the key is ignored.
				if (selectedIndex >= 0) {
					// check whether a lock is obtained for this node's mesh
					if (!NmsMainPanel.getInstance().getMeshPane(currentMeshId)
							.haveRwLock()) {
						return;
					}
					NmsNode selectedNode = nmsNodeCollection
							.getNmsNode(selectedIndex);
					new NodeLogDownloadDialog(NmsView.getInstance(), true,
							selectedNode).setVisible(true);
				}
			} else if (keyEvent.getKeyCode() == 116) {
				// The mask chooses what refreshAllNodes reloads; -1 is used for all config data.
				refreshFromServer(-1,
						"All node Config Data");
			} else if (keyEvent.getKeyCode() == 117) {
				refreshFromServer(
						7, "All node Mesh Config");
			} else if (keyEvent.getKeyCode() == 118) {
				Frame topFrame = NmsView.getInstance();
				int answer = JOptionPane
						.showConfirmDialog(
								topFrame,
								Utils
										.getBundleString("Press_OK_to_put_the_mesh_into_Factory_defaults_after_upgrade_If_you_don't_understand_what_this_means,_press_cancel_to_avoid_serious_problems")
										+ "\n",
								Utils.getBundleString("Warning"),
								JOptionPane.OK_CANCEL_OPTION);
				// The factory-default refresh runs only after the user confirms the warning.
				if (answer == JOptionPane.OK_OPTION) {
					refreshFromServer(
					16,
							"After Upgrade Fact Def");
				}
			} else if (keyEvent.getKeyCode() == 119) {
				refreshFromServer(
						4,
						"Mesh Config without Gateways");
			}else if (keyEvent.getKeyCode() == 121) {
				if (selectedIndex >= 0) {
					// check whether a lock is obtained for this node's mesh
					if (!NmsMainPanel.getInstance().getMeshPane(currentMeshId)
							.haveRwLock()) {
						return;
					}
					NmsNode selectedNode = nmsNodeCollection
							.getNmsNode(selectedIndex);
					new NodeCliDialog(NmsView.getInstance(), true,
							selectedNode).setVisible(true);
				}
			} else if (keyEvent.getKeyCode() == 114) {	
				if (selectedIndex >= 0){
					NmsNode selectedNode = nmsNodeCollection
							.getNmsNode(selectedIndex);
					RenratorActionListenerCollection.refreshConfigFromNode(currentMeshId, selectedNode,
							null);
				}
			} else if (keyEvent.getKeyCode() == 122) {
				try {
					if (selectedIndex >= 0) {
						NmsNode selectedNode = nmsNodeCollection
								.getNmsNode(selectedIndex);
						NmsClientLogManager.getLogger().fine(
								"EdgeDebug - Printing nmsNode on client");
						int mask = 0;
						selectedNode.printCfg(mask);
						NmsRmiUtil
								.getRmiRemoteObject()
								.printNodeCfg(currentMeshId,
										RenratorUtil.getClientId(),
										selectedNode.getNodeIp(), mask);
					} else {
						NmsClientLogManager.getLogger().fine(
								"EdgeDebug - --------------------------");
						nmsNodeCollection.printCfg(currentMeshId, 0);
						NmsClientLogManager.getLogger().fine(
								"EdgeDebug - --------------------------");
					}
				} catch (Exception e) {
					Debug.error(e);
				}
			} else if (keyEvent.getKeyCode() == KeyEvent.VK_F12) {
				if (selectedIndex >= 0) {
					try {
						NmsNode selectedNode = nmsNodeCollection
								.getNmsNode(selectedIndex);
						String message = selectedNode.getNodeSysConfig()
								.getNmc().getResetReasonStr()
								+ " : "
								+ selectedNode.getNodeSysConfig().getNmc()
										.getReset_additional_info();
						JOptionPane.showMessageDialog(NmsView.getInstance(),
								message, Utils
										.getBundleString("HotPort_Last_Reboot_Reason"),
								JOptionPane.INFORMATION_MESSAGE);
					} catch (Exception e) {
						Debug.error(e);
					}
				}
			}
			// Any Ctrl+Shift key ends with a repaint, even when no branch matched.
			repaint();
		}else if ((keyEvent.isControlDown())&&
				((keyEvent.getKeyCode() == KeyEvent.VK_D)||
				(keyEvent.getKeyChar() == 'd')|| (keyEvent.getKeyChar() == 'D'))){
			RenratorActionListenerCollection.dfsEnableActionPerformed(currentMeshId, null);
		}
	}

	public void setMeshwideConfigEnabled(boolean flag) {
	}

	/**
	 * Runs the remote refresh through showWorkingDialogAndDoOperation with a please-wait message,
	 * then refreshes every view; failures are shown in an error dialog with the cause's message
	 * and logged.
	 */
	public void refreshFromServer(final int mask, String description) {
		Runnable r = new Runnable() {
			public void run() {
				try {
					final NmsNodeCollection nodeCollection = NmsNodeCollection
							.getRemoteInstance(currentMeshId);

					nodeCollection.refreshAllNodes(currentMeshId,
							RenratorUtil.getClientId(), mask);
					NmsView.getInstance().refreshAllViews();
				} catch (RemoteException e) {
					SafeMessageDialog.showMessageDialog(
							MeshCaTopoGraphPanel.this,
							"Got an exception. " + e.detail.getMessage(),
							"Error encountered", JOptionPane.ERROR_MESSAGE);
					Debug.error(e);
				} catch (Exception e) {
					SafeMessageDialog.showMessageDialog(
							MeshCaTopoGraphPanel.this,
							"Got an exception. " + (e.getCause() != null ? e.getCause() : e).getMessage(),
							"Error encountered", JOptionPane.ERROR_MESSAGE);
					Debug.error(e);
				}
			}
		};

		RenratorActionListenerCollection.showWorkingDialogAndDoOperation(currentMeshId,
				r, Utils.getBundleString("Refreshing_") + description + " "
						+ Utils.getBundleString("from_server.") + "\n"
						+ Utils.getBundleString("Please_wait") + "...");

	}

	public void refreshSelectableRegion() {
		modelUpdated();
	}

	/**
	 * Swapping the result changes both links and the set of drawn nodes on the next paint.
	 */
	public void updateCaTopoView(ChannelAllocationResult caResult) {
		this.channelAllocationResult = caResult;
		repaint();
	}

	/**
	 * Searches the node's working-channel list for the entry whose interface index matches the
	 * radio index and formats its channel; the last matching entry with a non-zero channel wins.
	 * The result is the key used to look up edge colors.
	 */
	public String getChannelModeString(NmsNode node, int radioIndex) {
		String radioString = "Radio " + radioIndex + 1 + " : "
				+ "N/A";
		ChannelMapResult caMapResult = channelAllocationResult
				.getCaChannelMap();
		HashMap<String, ArrayList<WorkingChannelResult>> nodeWorkingChannelMap = caMapResult
				.getCaNodeChannelMap();

		ArrayList<WorkingChannelResult> channelResultList = nodeWorkingChannelMap
				.get(""+node.getNodeIp());
		if (channelResultList != null) {
			for (WorkingChannelResult wcresult : channelResultList) {
				if (radioIndex == wcresult.getIfIndex()) {
					int rindex = wcresult.getIfIndex();
					byte mode = wcresult.getMode();
					short chan = wcresult.getChan();
					byte chbw = wcresult.getChbw();
					
					// A channel of 0 keeps the default N/A string, which normally has no color and
					// so falls back to the default radio color.
					if (chan != 0) {
						radioString = MeshCaTopoMainPanel
								.getChannelModeString(rindex, mode, chan, chbw);
					}

				}
			}
		}

		return radioString;
	}

	@Override
	public void dispose() {
		// Only defers to the superclass; this class releases nothing of its own here.
		super.dispose();
	}

}
