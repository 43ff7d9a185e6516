package com.renrator.nms.client.view.imagemap;
import com.renrator.nms.client.util.FmrpRouteParams;
import com.renrator.nms.client.view.IModelUpdate;
import com.renrator.nms.ctrl.client.util.ControllerExecuteConfigUtil;
import com.renrator.nms.ctrl.tlv.data.ControllerMobileInfo;
import com.renrator.nms.ctrl.tlv.data.MeshMobileNodeList;
import com.renrator.nms.model.GeminiNmsNode;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.model.NmsNodeCollection;
import com.renrator.nms.tlv.NodeHopConfig;
import com.renrator.nms.tlv.TopoEdgeInfo;
import com.renrator.nms.util.Debug;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.event.ComponentListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class NmsGraphPanel extends GraphPanel implements MouseListener, KeyListener, MouseMotionListener,
	IModelUpdate, ComponentListener {

    private NmsNodeCollection nmsNodeCollection = null;
    private MeshMobileNodeList meshMobileNodeList = null;

    private static BasicStroke ethernetStroke = null;
    private static BasicStroke radioStroke = null;
    private static BasicStroke mobileStroke = null;
    private static BasicStroke fmrpEthernetStroke = null;
    private static BasicStroke fmrpRadioStroke = null;
    private static BasicStroke defaultStroke = null;

    private static Color ethernetStrokeColor = null;
    private static Color radioStrokeColor = null;
    private static Color radioOneWayStrokeColor = null;
    private static Color mobileStrokeColor = null;
    private static Color mobileOneWayStrokeColor = null;

    private int currentMeshId;
    private boolean isNoCtrlMode = false;

    /**
     * to draw FMRP Routes
     * 
     */
    private void drawFmrpRouteEdges(Graphics g) {
	String TAG = "[GUI] :: NmsGraphPanel :: drawFmrpRouteEdges()";
	FmrpRouteParams fmrpRouteParams = FmrpRouteParams.getInstance();
	int sorceNodeIp = fmrpRouteParams.getSourceNodeIp();
	int destinationNodeIp = fmrpRouteParams.getDestinationNodeIp();
	boolean useLine = false;
	// An IP of -1 means no route endpoint is set, so nothing is drawn and only a debug line is
	// logged.
	if ((sorceNodeIp != -1) && (destinationNodeIp != -1)) {

	    NmsNode sourceNode = nmsNodeCollection.getNmsNode(sorceNodeIp);
	    NmsNode destinationNode = nmsNodeCollection.getNmsNode(destinationNodeIp);
	    if ((sourceNode != null) && (destinationNode != null)) {
		int costVal = fmrpRouteParams.getCostVal();
		NodeHopConfig[] nodeHopConfigArray = fmrpRouteParams.getNodeHopConfigs();
		Color edgeColor = defaultEdgeColor;
		BasicStroke edgeStroke = ethernetStroke;
		int drawX = 0;
		int drawY = 0;
		// Cost 0, 1 and 2 pick the best, medium and low route colours; any other cost keeps the
		// default edge colour.
		if (costVal == 0) {
		    edgeColor = bestRouteEdgeColor;
		} else if (costVal == 1) {
		    edgeColor = mediumRouteEdgeColor;
		} else if (costVal == 2) {
		    edgeColor = lowRouteEdgeColor;
		}
		// Each hop is drawn from entry i to entry i+1, so an array of fewer than two entries draws
		// nothing.
		for (int i = 0; i < nodeHopConfigArray.length - 1; i++) {
		    NodeHopConfig nodeHopConfig = nodeHopConfigArray[i];
		    int node1Ip = nodeHopConfig.getNodeIp();
		    int node2Ip = nodeHopConfigArray[i + 1].getNodeIp();
		    if ((node1Ip != -1) && (node2Ip != -1)) {

			NmsNode node1 = null;
			NmsNode node2 = null;
			// A hop IP of 0 stands for the route's source node.
			if (node1Ip == 0)
			    node1 = sourceNode;
			else
			    node1 = nmsNodeCollection.getNmsNode(node1Ip);
			node2 = nmsNodeCollection.getNmsNode(node2Ip);
			Point locationSource = null;
			int nodeWidth = 0;
			int nodeHeight = 0;
			Point locationDestination = null;
			if ((node1 != null) && (node2 != null)) {
			    if ((node1Ip == 0) && (nodeHopConfig.getInputNumber() == 0)) {
				locationSource = sourceNode.getLocation();
				nodeWidth = sourceNode.getSize().width;
				nodeHeight = sourceNode.getSize().height;
			    } else {
				locationSource = node1.getLocation();
				nodeWidth = node1.getSize().width;
				nodeHeight = node1.getSize().height;
			    }
			    if ((node2Ip == destinationNodeIp) && (nodeHopConfig.getOutputNumber() == 0)) {
				locationDestination = destinationNode.getLocation();
			    } else
				locationDestination = node2.getLocation();
			} else {
			    Debug.print(TAG + "Node1 =" + node1 + " Node2 = " + node2);
			    // One unknown hop node stops the whole route from drawing, not just this hop.
			    return;
			}
			if (!isNoCtrlMode) {
			    // Outside no-controller mode a mobile endpoint is placed relative to its static
			    // attach node, not at its own stored location.
			    if ((node1.isMobileNode() || node2.isMobileNode()) && meshMobileNodeList != null) {
				for (Iterator<ControllerMobileInfo> iterator = meshMobileNodeList.values().iterator(); iterator
					.hasNext();) {
				    ControllerMobileInfo controllerMobileInfo = iterator.next();

				    if (node1.isMobileNode()) {
					if (controllerMobileInfo.getNodeIpAddr() == node1.getNodeIp()) {
					    int staticIp = controllerMobileInfo.getStaticIpAddress();
					    locationSource = getLocationForMobileNode(node1.getNodeIp(), staticIp);
					}
				    }
				    if (node2.isMobileNode()) {
					if (controllerMobileInfo.getNodeIpAddr() == node2.getNodeIp()) {
					    int staticIp = controllerMobileInfo.getStaticIpAddress();
					    locationDestination = getLocationForMobileNode(node2.getNodeIp(), staticIp);
					}
				    }
				}
			    }
			}

			Point p1 = locationSource;
			Point p2 = locationDestination;

			// scale it to the zoom factor
			if (useVectorZoom) {
			    p1 = zu.getScreenCoordinates(locationSource);
			    p2 = zu.getScreenCoordinates(locationDestination);
			}

			Graphics2D g2 = (Graphics2D) g;

			g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

			// The line runs between icon centres, so half the icon size is added; a 40-pixel icon
			// at scale 1.5 becomes 60 wide, giving an offset of 30.
			int imgWd = nodeWidth;
			int imgHt = nodeHeight;
			if (useVectorZoom) {
			    imgWd = (int) (imgWd * zu.scaleX);
			    imgHt = (int) (imgHt * zu.scaleY);
			}
			if (useLine) {
			    g2.drawLine(p1.x + imgWd / 2 + drawX, p1.y + imgHt / 2 + drawY, p2.x + imgWd
				    / 2 + drawX, p2.y + imgHt / 2 + drawY);
			    g2.setColor(edgeColor);
			} else {
			    g2.setColor(edgeColor);
			}
			// Output 2 is drawn as ethernet and 1 as radio; output 0 falls back to the input
			// number, where 2 means ethernet and anything else radio.
			if (nodeHopConfig.getOutputNumber() == 2) {
			    g2.setStroke(fmrpEthernetStroke);
			} else if (nodeHopConfig.getOutputNumber() == 1) {
			    g2.setStroke(fmrpRadioStroke);
			} else if (nodeHopConfig.getOutputNumber() == 0) {
			    if (nodeHopConfig.getInputNumber() == 2) {
				g2.setStroke(fmrpEthernetStroke);
			    } else {
				g2.setStroke(fmrpRadioStroke);
			    }
			}
			drawArrow(p1.x + imgWd / 2 + drawX, p1.y + imgHt / 2 + drawY, p2.x + imgWd
				/ 2 + drawX, p2.y + imgHt / 2 + drawY, g2);
		    }
		}

	    } else {
		Debug.print(TAG + "sourceNode =" + sourceNode + " DestinationNode = " + destinationNode);
		return;
	    }
	} else {
	    Debug.print(TAG + "souceNodeIp = " + sorceNodeIp + " DestinationNodeIp = " + destinationNodeIp);
	    return;
	}
    }

    /**
     * Draw Edges during Device Mode And controller Mode.
     * 
     * @param g
     * @param node --> Nms node
     * @param edgesDrawn --> to avoid drawing the edge from both sides
     */
    private void drawEdges(Graphics g, NmsNode node, ArrayList<EdgeDrawn> edgesDrawn) {

	String TAG = "[GUI] :: NmsGraphPanel :: drawEdges() - for static nodes";
	try {

	    node.getNodeSysDiagnostics().getTopo().getEdges();
	    // In controller mode a mobile node's edges are not drawn here.
	    if (node.isMobileNode() && !isNoCtrlMode) {
		Debug.print(TAG + " GOT " + node + " MOBILE NODE AS MOBILE NODE ");
		return;
	    }

	    Object[] edgeArr = node.getNodeSysDiagnostics().getTopo().getEdges().values().toArray();
	    NmsNode selectedNode = null;
	    if (selectedIndex != -1)
		selectedNode = nmsNodeCollection.getNmsNode(selectedIndex);

	    for (int i = 0; i < edgeArr.length; i++) {
		TopoEdgeInfo edge = (TopoEdgeInfo) edgeArr[i];
		// mobile-mesh neighbours are skipped unless running without a controller
		if ((edge.getMobilType() == 1)
			&& (!isNoCtrlMode)) {
		    continue;
		}
		NmsNode neighbor = null;
		neighbor = nmsNodeCollection.getNmsNode(edge.getNeighborAddr());
		if (neighbor != null && neighbor.isMobileNode() && !isNoCtrlMode) {

		    Debug.print(TAG + " GOT MOBILE NODE " + neighbor + " AS NEIGHBOUR FOR " + node);
		    continue;
		}

		Color strokeColor = defaultEdgeColor;
		BasicStroke stroke = null;
		boolean isSuperPortEdge = false;
		int superPortNum = 0;
		byte linkType = edge.getIfType();
		int drawX = 0;
		int drawY = 0;

		if (neighbor != null) {
		    boolean selected = false;
		    if (node.equals(selectedNode)) {
			selected = true;
		    }
		    // Link type 2 is ethernet. The link counts as two-way when the neighbour has an edge
		    // key that starts with "<nodeIp>_2".
		    if (linkType == 2) {
			boolean isTwoWay = false;
			try {

			    String prev = String.valueOf(node.getNodeIp() + "_" + linkType);
			    for (Iterator<String> it = neighbor.getNodeSysDiagnostics().getTopo().getEdges()
				    .keySet().iterator(); it.hasNext();) {
				String str = it.next();
				if (str.startsWith(prev)) {
				    isTwoWay = true;
				    break;
				}
			    }
			} catch (Exception e) {
			}
			stroke = ethernetStroke;
			strokeColor = (isTwoWay ? ethernetStrokeColor : radioOneWayStrokeColor);
			// The 6-pixel shift keeps an ethernet line from lying on top of a radio line between
			// the same pair.
			drawX = 6;
			drawY = 6;
		    } else if ((linkType == 1)
			    || (linkType == 8)) {
			superPortNum = edge.getLocalSuperIf();
			int localPortNum = edge.getLocalPortNum();
			int currentIntremoteIf = edge.getRemotePif();
			EdgeDrawn edgeDrawn = null;
			EdgeDrawn fullVersion = null;
			EdgeDrawn reversedEdgeEntry = null;
			// Gemini nodes and TLV sub-version 1 or later tell links apart by port; older nodes
			// use port 0, which leaves one radio edge per node pair.
			if ((node instanceof GeminiNmsNode)
				|| (node.getNodeSysConfig().getOc().getTlvSubVersion() >= 1)) {
			    edgeDrawn = new EdgeDrawn("" + node.getNodeIp(), localPortNum, ""
				    + neighbor.getNodeIp(), currentIntremoteIf);
			    reversedEdgeEntry = new EdgeDrawn("" + neighbor.getNodeIp(), currentIntremoteIf, ""
				    + node.getNodeIp(), localPortNum);
			    // When the ports differ, the reverse of this link can also be recorded with the
			    // ports swapped, so that form is checked as well.
			    if (localPortNum != currentIntremoteIf) {
				// If the ports are not the same, then the reverse direction is different
				// than the
				// entry above.
				fullVersion = new EdgeDrawn("" + neighbor.getNodeIp(), localPortNum, ""
					+ node.getNodeIp(), currentIntremoteIf);
			    }
			} else {
			    // For older revisions, ignore port numbers
			    edgeDrawn = new EdgeDrawn("" + node.getNodeIp(), 0, "" + neighbor.getNodeIp(), 0);
			    reversedEdgeEntry = new EdgeDrawn("" + neighbor.getNodeIp(), 0, "" + node.getNodeIp(),
				    0);
			}
			// If the neighbour already drew this link from its side, it is skipped so it isn't
			// painted twice.
			if ((neighbor != null) && !edgesDrawn.contains(reversedEdgeEntry)) {
			    // remoteIf only decides which side the line is shifted to. It is the remote port
			    // when the swapped form is already drawn, and the local port otherwise.
			    int remoteIf = ((fullVersion != null) && (edgesDrawn.contains(fullVersion))) ? currentIntremoteIf
				    : localPortNum;

			    // Check if a reverse entry for this edge exists
			    boolean isTwoWay = false;
			    try {

				// regex matching the reverse entry in the neighbour's edge keys
				String regex = node.getNodeIp() + "_(" + 1
					+ "|" + 8 + ")_" + "\\d+" + "_"
					+ currentIntremoteIf + "_" + 0;

				HashMap<String, TopoEdgeInfo> neighborDiagEdgeMap = neighbor.getNodeSysDiagnostics()
					.getTopo().getEdges();
				if ((node instanceof GeminiNmsNode)
					|| node.getNodeSysConfig().getOc().getTlvSubVersion() >= 1) {

				    for (Iterator<String> it = neighborDiagEdgeMap.keySet().iterator(); it.hasNext();) {
					String str = (String) it.next();
					if (str.matches(regex)) {
					    isTwoWay = true;
					    break;
					}
				    }
				} else {
				    // For older revisions, ignore port numbers
				    String prev = String.valueOf(node.getNodeIp() + "_" + linkType);
				    for (Iterator<String> it = neighborDiagEdgeMap.keySet().iterator(); it.hasNext();) {
					String str = it.next();
					if (str.startsWith(prev)) {
					    isTwoWay = true;
					    break;
					}
				    }
				}
				// A link also counts as selected when the neighbour is the selected node, but only
				// when the link is two-way.
				if (isTwoWay && neighbor.equals(selectedNode))
				    selected = true;
			    } catch (Exception e) {
			    }
			    // If the two-way check throws, the exception is swallowed and the link gets the
			    // one-way colour.
			    strokeColor = (isTwoWay ? radioStrokeColor : radioOneWayStrokeColor);
			    stroke = radioStroke;
			    Point p1, p2;

			    p1 = node.getLocation();
			    p2 = neighbor.getLocation();

			    // scale it to the zoom factor
			    if (useVectorZoom) {
				p1 = zu.getScreenCoordinates(node.getLocation());
				p2 = zu.getScreenCoordinates(neighbor.getLocation());
			    }

			    // Port 5 is shifted +2 and other ports -2, on Y in quadrant 1 and on X otherwise.
			    // Two radio links between one pair therefore end up 4 pixels apart.
			    int quadrant = getQuadrant(p1, p2);
			    if (remoteIf == 5) {
				if (quadrant == 1)
				    drawY = 2;
				else
				    drawX = 2;
			    } else {
				if (quadrant == 1)
				    drawY = -2;
				else
				    drawX = -2;
			    }
			    edgesDrawn.add(edgeDrawn);
			} else {
			    continue;
			}
		    }

		    // A version mismatch shows the question mark instead of the down marker.
		    if (neighbor.isVersionMismatch()) {
			drawQuestion(neighbor, g);
		    } else if (!neighbor.isNodeUp()) {
			drawBang(neighbor, g);
		    }

		    // now draw
		    Point p1, p2;

		    p1 = node.getLocation();
		    p2 = neighbor.getLocation();

		    // scale it to the zoom factor
		    if (useVectorZoom) {
			p1 = zu.getScreenCoordinates(node.getLocation());
			p2 = zu.getScreenCoordinates(neighbor.getLocation());
		    }

		    Graphics2D g2 = (Graphics2D) g;

		    g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

		    // Both ends are offset by this node's icon size; the neighbour's own size is not used.
		    int imgWd = node.getSize().width;
		    int imgHt = node.getSize().height;
		    if (useVectorZoom) {
			imgWd = (int) (imgWd * zu.scaleX);
			imgHt = (int) (imgHt * zu.scaleY);
		    }
		    // A selected edge first gets a wider highlight line, 2 or 4 pixels and wider above
		    // zoom 1.0. The normal stroke is then drawn on top of it.
		    if (selected) {
			g2.setColor(selectedEdgeColor);
			BasicStroke selectedStroke = null;
			if (isSuperPortEdge)
			    selectedStroke = new BasicStroke(4f);
			else
			    selectedStroke = new BasicStroke(2f);

			if (zu.scaleX > 1.0) {
			    if (isSuperPortEdge)
				selectedStroke = new BasicStroke(6f);
			    else
				selectedStroke = new BasicStroke(4f);
			}

			g2.setStroke(selectedStroke);
			g2.drawLine(p1.x + imgWd / 2 + drawX, p1.y + imgHt / 2 + drawY, p2.x + imgWd / 2 + drawX,
				p2.y + imgHt / 2 + drawY);
			g2.setColor(strokeColor);
		    } else {
			g2.setStroke(stroke);
			g2.setColor(strokeColor);
		    }
		    g2.setStroke(stroke);
		    g2.drawLine(p1.x + imgWd / 2 + drawX, p1.y + imgHt / 2 + drawY, p2.x + imgWd / 2 + drawX, p2.y
			    + imgHt / 2 + drawY);
		}
	    }

	} catch (Exception e) {
	    // Any drawing error is logged, and this node's remaining edges are skipped.
	    Debug.error(e);
	} finally {
	    ((Graphics2D) g).setStroke(defaultStroke);
	}

    }

    /**
     * Returns the mobile node's static attach IP unless the node is foreign and currentMeshId
     * equals the internal ID derived from its local mesh.
     */
    private int getReferralLocationIp(ControllerMobileInfo controllerMobileInfo) {

	int referralIp = -1;
	int localMeshId = controllerMobileInfo.getLocalMeshId();
	int nodeIp = controllerMobileInfo.getNodeIpAddr();
	int staticIp = controllerMobileInfo.getStaticIpAddress();
	int staticMeshId = controllerMobileInfo.getStaticMeshId();
	referralIp = staticIp;

	int externalStaticMeshId = ControllerExecuteConfigUtil.getInternalMeshIdFromUserMeshId(localMeshId);
	if (localMeshId == staticMeshId || currentMeshId != externalStaticMeshId) {
	    return referralIp;
	}

	NmsNode gateWayNode = null;
	// prefer the gateway server node
	for (Iterator<NmsNode> it = nmsNodeCollection.values().iterator(); it.hasNext();) {
	    NmsNode nmsNode = it.next();
	    if (nmsNode.isGwServer()) {
		gateWayNode = nmsNode;
		referralIp = nmsNode.getNodeIp();
		break;
	    }
	}

	// otherwise fall back to a bridge node
	if (gateWayNode == null) {
	    for (Iterator<NmsNode> it = nmsNodeCollection.values().iterator(); it.hasNext();) {
		NmsNode nmsNode = it.next();
		if (nmsNode.isBridgeNode()) {
		    gateWayNode = nmsNode;
		    referralIp = nmsNode.getNodeIp();
		    break;
		}
	    }
	}

	return referralIp;
    }

    private void drawForeignMobileEdgesInControllerMode(Graphics g, ControllerMobileInfo controllerMobileInfo,
	    boolean isSelected) {
	String TAG = "NmsGraphPanel :: drawForeignMobileEdgesInControllerMode";

	// A selected foreign mobile edge is hidden when selected edges are not shown.
	if (!isShowSelectedEdges() && isSelected)
	    return;

	try {
	    int localMeshId = controllerMobileInfo.getLocalMeshId();
	    int nodeIp = controllerMobileInfo.getNodeIpAddr();
	    int staticIp = controllerMobileInfo.getStaticIpAddress();
	    int staticMeshId = controllerMobileInfo.getStaticMeshId();

	    // referral to the static connected node(referral to the node to which this mobile node is
	    // connected)
	    int referralIp = -1;
	    referralIp = staticIp;

	    NmsNode nmsNode = nmsNodeCollection.getNmsNode(referralIp);
	    Color color = defaultEdgeColor;
	    BasicStroke stroke = null;

	    // A line is drawn only to a static attach node that is known, up and not itself mobile.
	    if (nmsNode != null && nmsNode.isNodeUp() && !nmsNode.isMobileNode()) {
		color = mobileStrokeColor;
		stroke = mobileStroke;
		// The 4-pixel vertical shift keeps the mobile link off any static edge between the same
		// points.
		int drawY = 4;

		// attach type other than 1 gets the one-way color
		Color lineColor = (controllerMobileInfo.getStaticAttachType() == 1 ? mobileStrokeColor
			: mobileOneWayStrokeColor);
		Point p1 = getLocationForMobileNode(nodeIp, referralIp);
		Point p2 = nmsNode.getLocation();

		if (useVectorZoom) {
		    p1 = zu.getScreenCoordinates(p1);
		    p2 = zu.getScreenCoordinates(p2);
		}
		Graphics2D g2 = (Graphics2D) g;
		Image image = getImageForForeignMobileNode(controllerMobileInfo, isSelected);
		// Centring uses the foreign node's image size, scaled with the zoom.
		int imgWd = image.getWidth(null);
		int imgHt = image.getHeight(null);
		if (useVectorZoom) {
		    imgWd = (int) (imgWd * zu.scaleX);
		    imgHt = (int) (imgHt * zu.scaleY);
		}
		// A selected link first gets a highlight line that is wider above zoom 1.0; the mobile
		// stroke is then drawn on top of it.
		if (isSelected) {
		    g2.setColor(selectedEdgeColor);
		    BasicStroke dottedLineStroke = new BasicStroke(2f);
		    if (zu.scaleX > 1.0) {
			dottedLineStroke = new BasicStroke(4f);
		    }
		    g2.setStroke(dottedLineStroke);
		    g2.drawLine(p1.x + imgWd / 2, p1.y + imgHt / 2 + drawY, p2.x + imgWd / 2, p2.y + imgHt / 2
			    + drawY);
		    g2.setColor(Color.blue);
		} else {
		    g2.setStroke(stroke);
		    g2.setColor(lineColor);
		}
		BasicStroke dottedLineStroke = new BasicStroke(1f);
		if (zu.scaleX > 1.0) {
		    dottedLineStroke = new BasicStroke(2f);
		}
		g2.setStroke(stroke);
		g2.drawLine(p1.x + imgWd / 2, p1.y + imgHt / 2 + drawY, p2.x + imgWd / 2, p2.y + imgHt / 2
			+ drawY);
	    }

	} catch (Exception e) {
	    Debug.error(e);
	} finally {
	    ((Graphics2D) g).setStroke(defaultStroke);
	}
    }

}
