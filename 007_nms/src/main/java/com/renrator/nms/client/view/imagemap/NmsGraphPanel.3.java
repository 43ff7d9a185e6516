package com.renrator.nms.client.view.imagemap;

import com.renrator.nms.ap.client.model.ApGraphMap;
import com.renrator.nms.ap.model.ApNode;
import com.renrator.nms.ap.thirdpartyAp.ThirdPartyApConfig;
import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.client.view.IModelUpdate;
import com.renrator.nms.client.view.ImageCollectionManager;
import com.renrator.nms.ctrl.tlv.data.ControllerMobileInfo;
import com.renrator.nms.ctrl.tlv.data.MeshMobileNodeList;
import com.renrator.nms.gui.NmsLookandFeel;
import com.renrator.nms.model.RenratorMesh;
import com.renrator.nms.model.RenratorMeshCollection;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.model.NmsNodeCollection;
import com.renrator.nms.tlv.FtApInfoHash;
import com.renrator.nms.tlv.NodeApInfo;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorIpAddress;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.event.ComponentListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

public class NmsGraphPanel extends GraphPanel implements MouseListener, KeyListener, MouseMotionListener, IModelUpdate, ComponentListener {
	
	private boolean radarDetected = false;
	private NmsNodeCollection nmsNodeCollection = null;
	private RenratorMeshCollection meshCollection;
	private MeshMobileNodeList meshMobileNodeList = null;
	private MeshMobileNodeList foreignMobileNodeList = null;
	
	private static BasicStroke mobileStroke = null;
	private static BasicStroke defaultStroke = null;
	private static Color mobileStrokeColor = null;
	private static Color mobileOneWayStrokeColor = null;
	private static Color mobileGwsStrokeColor = null;
	
	private HashMap<Integer, SelectableRegion> buttonAreas;
	private HashMap<Integer, SelectableRegion> ctrlAreas;
	private HashMap<Integer, HashMap<ApGraphMap, SelectableRegion>> apAndNodeMap;
	private HashMap<ControllerMobileInfo, SelectableRegion> mobileAreasMap;
	private HashMap<ControllerMobileInfo, SelectableRegion> mobileTextAreasMap;
	
	private int currentMeshId;
	private boolean isNoCtrlMode = false;
	private ControllerMobileInfo selectedCtrlMobileInfo = null;
	
	/**
	 * Draws the edge from a controller-reported mobile node to its attach point. If selected edges
	 * are hidden, a selected call draws nothing. The stroke is reset to defaultStroke in finally
	 * on every path, including exceptions.
	 */
	private void drawMobileEdgesInControllerMode(Graphics g, ControllerMobileInfo controllerMobileInfo, NmsNode selectedNmsNode, boolean isSelected) {		
		final String methodSource = "NmsGraphPanel :: drawMobileEdgesInControllerMode";		
		if(!isShowSelectedEdges()){
			if(isSelected)
				return;
		}		
		try {
			int localMeshId = controllerMobileInfo.getLocalMeshId();
			int mobileNodeIp = controllerMobileInfo.getNodeIpAddr();
			int staticNodeIp =  controllerMobileInfo.getStaticIpAddress();
			int staticMeshId =  controllerMobileInfo.getStaticMeshId();
			int gateWayNodeIp =  staticNodeIp;
			NmsNode gateWayNode = null;	
			boolean isForeign =false;
			// When the mobile node's local mesh differs from its static mesh, the edge goes to the
			// first gateway-server node in collection order. If there is none, it goes to the
			// first bridge node, and the edge is colored as foreign.
			if(localMeshId!=staticMeshId){
				for(Object o:nmsNodeCollection.values()){
					NmsNode localNode = (NmsNode) o;
					if(localNode.isGwServer()){
						gateWayNode = localNode;
						gateWayNodeIp = localNode.getNodeIp();
						isForeign = true;
						break;
					}
				}
				if(gateWayNode==null){
					for(Object o:nmsNodeCollection.values()){
						NmsNode localNode = (NmsNode) o;
						if(localNode.isBridgeNode()){
							gateWayNode = localNode;
							gateWayNodeIp = localNode.getNodeIp();
							isForeign = true;
							break;
						}				
					}
				}				
			}else{
				gateWayNode = nmsNodeCollection.getNmsNode(staticNodeIp);	
			}
			
  			Color edgeStrokeColor = defaultEdgeColor;
  			Color selectedNodeStrokeColor = null;
  			BasicStroke selectedNodeStroke = null;
   			
 			// With no gateway found (foreign mesh) or no node at staticNodeIp (same mesh), no edge
 			// is drawn.
 			if(gateWayNode!=null){
 				
				if(gateWayNode!=null){
					boolean	isUp = gateWayNode.isNodeUp();
					/**
					* if normal node is not UP then the the edges are not drawn
					* if gateway node is not UP then the edges are not drawn
					* if the nodes displayed is a mobile node again then the edges are not drawn
					*/				
					if(!isUp || gateWayNode.isMobileNode())
						return;
				}					
				
				if(selectedNmsNode!=null && selectedNmsNode.isApConnected() && isShowAps()){
					drawApEdges(g, selectedNmsNode, false,controllerMobileInfo);
				}
				
				Color attachEdgeColor =mobileStrokeColor;
				BasicStroke attachdeStroke = mobileStroke; 
				// Both ends are shifted down by the same 4 px, so the line stays parallel to the
				// centre-to-centre line.
				int offset =4;
				// Attach type 1 gets mobileStrokeColor and every other value the one-way color. A
				// foreign edge overrides both.
				if(controllerMobileInfo.getStaticAttachType() == 1)
					attachEdgeColor = mobileStrokeColor;
				else
					attachEdgeColor = mobileOneWayStrokeColor;
				
				if(isForeign)
					attachEdgeColor = mobileGwsStrokeColor;
 				
				// The mobile node's position is derived from the gateway IP, so the same mobile
				// node can sit at different places for different gateways.
				Point nodeLocation = getLocationForMobileNode(mobileNodeIp,gateWayNodeIp);
				Point selectedNodeLocatiom= gateWayNode.getLocation();
				
				Point bt = null;
				Point sn = null;
				Graphics2D g2 = (Graphics2D)g;
				if(useVectorZoom){
					bt = zu.getScreenCoordinates(nodeLocation);
					sn = zu.getScreenCoordinates(selectedNodeLocatiom);
				}else{
					bt = nodeLocation;
					sn = selectedNodeLocatiom;					
				}
								
  				Image node1Image = getImageForMobileNode(controllerMobileInfo,selectedNmsNode,isSelected);
 				// Both endpoints are centred using the mobile image's size, not the gateway's. A
 				// 32x32 image at scale 1 puts each end at x+16, y+16+4 = y+20.
 				int node1Width = node1Image.getWidth(null);
 				int node1Height = node1Image.getHeight(null);
				// In vector zoom the half-size must match the drawn size: 32 px at scaleX 1.5
				// becomes 48, so the end moves 24 px right.
				if(useVectorZoom){
					node1Width = (int)(node1Width*zu.scaleX);
					node1Height = (int)(node1Height*zu.scaleY);
				}
				
				// A selected edge first gets a wider line (2 px, or 4 px when zoomed in past 1.0),
				// and the normal line is then drawn over it.
				if(isSelected) {
					g2.setColor(selectedEdgeColor);
					BasicStroke moblieSelectedStroke = new BasicStroke(2);
					if(zu.scaleX>1.0)
						moblieSelectedStroke = new BasicStroke(4);
					g2.setStroke(moblieSelectedStroke);					
					g2.drawLine(bt.x + node1Width/2,bt.y + node1Height/2+offset, sn.x + node1Width/2, sn.y + node1Height/2+offset);
					g2.setColor(Color.blue);
				} else {
					g2.setStroke(mobileStroke); 
					g2.setColor(attachEdgeColor);
				}
				
				BasicStroke normalStroke = new BasicStroke(1);
				if(zu.scaleX>1.0)
					normalStroke = new BasicStroke(2);
 				
 				g2.setStroke(mobileStroke);
 				g2.drawLine(bt.x + node1Width/2,bt.y + node1Height/2+offset, sn.x + node1Width/2, sn.y + node1Height/2+offset);
  			}			
		} catch(Exception ex) {
			Debug.error(ex);
		} finally {
			((Graphics2D)g).setStroke(defaultStroke);
		}	
	}
	
	/**
	 * Draws one line from the node's centre to each AP label, third-party APs first and then the
	 * hash entries. Labels stack 15 px apart.
	 */
	private void drawApEdges(Graphics g, NmsNode node, boolean isSelected,ControllerMobileInfo controllerMobileInfo) {
		Debug.printlnWithLocationInfo("NmsGraphPanel:drawApEdges");
		if(!isShowSelectedEdges()){
			if(isSelected)
				return;
		}	
		try {
			int w = node.getSize().width;
			int h = node.getSize().height;
			
			Point	p = node.getLocation();
			
			// A mobile node with controller info is placed relative to its referral node, matching
			// where drawMobileEdgesInControllerMode puts it.
			if(node.isMobileNode() && controllerMobileInfo !=null){
				int listenerNodeIp = getReferralLocationIp(controllerMobileInfo);
				NmsNode listenerNode = nmsNodeCollection.getNmsNode(listenerNodeIp);
				// without a known referral node the node's own location is kept
				if(listenerNode!=null){
					p = getLocationForMobileNode(node.getNodeIp(), listenerNodeIp);
				}
			}
			Point p1 = p;
			if(useVectorZoom){
				p1 = zu.getScreenCoordinates(p1);
				w = (int)(w*zu.scaleX);
				h = (int)(h*zu.scaleY);
			}
			
			Color edgeStrokeColor = defaultEdgeColor;
			BasicStroke strokeStroke2 = new BasicStroke(1);
 
			int hGap = 0;
			int nameWidth = 0;
			int diffHeight = 0;
			int border = 0;
			String textString = node.toString();
			nameWidth = fontMetrics.stringWidth(textString)+10;
			Image imDefualt = getImageForNode(node, false);
			// Labels sit 50 screen pixels right of the node, a gap that does not scale with zoom.
			hGap = p1.x+50;
			diffHeight = imDefualt.getHeight(null);
			if(useVectorZoom){
				diffHeight = (int)(diffHeight*zu.scaleY);
			}
			int h1 = fontMetrics.getHeight();
			ArrayList list = node.getNodeSysConfig().get3rdPartyApConfig();
			FtApInfoHash ftApInfoHash = node.getNodeSysConfig().getFtApInfoHash();
			int apCount=0;
			int sum=0;
			for(int i=0;i<list.size();i++){
				Point endP = null;
				ThirdPartyApConfig apConfig=(ThirdPartyApConfig)list.get(i);
				if(apConfig.getAddFlag()==1){ 
					int ipAddr = apConfig.getIpAddress();
					String apIp = RenratorIpAddress.getIpAddressString(ipAddr);
					String name = "AP "+(apCount+1)+" : "+apIp;
					nameWidth = fontMetrics.stringWidth(name)+6; // for aligning
					// using the offset for y value
					int yAlignFact = p1.y + diffHeight/4 + sum; 
					Point nodeLinePoint = new Point(hGap,yAlignFact);
					endP=nodeLinePoint;
					border = nameWidth;
					int labelHeight = h1;
					
					if(isSelected){
						edgeStrokeColor = selectedEdgeColor;
					}
					Graphics2D g2 = (Graphics2D) g;
					g2.setColor(edgeStrokeColor);
					g2.setStroke(strokeStroke2);
					// The line runs from the node centre to the label centre. A label 74 px wide
					// (text plus 6) ends the line at hGap+37.
					g2.drawLine((p1.x + w/2), p1.y + h/2, (endP.x + border/2), (endP.y + labelHeight/2));
					
				}
				sum+=15;
			}
			for(Object o:ftApInfoHash.values()){
				Point endP = null;
				NodeApInfo apInfo = (NodeApInfo) o;
				apInfo.getApMac();
				int ipAddr = apInfo.getIpAddr();
				String serNo = apInfo.getApSerialNo();
				String apMacString  = RenratorIpAddress.getIpAddressString(ipAddr);
				ApNode apNode = null;
				// A failed AP lookup is only logged, and the label falls back to the serial-number
				// form.
				try {
					apNode = RenratorNMS.getRemoteApCollection(0).getApNode(apInfo.getApSerialNoInt());
				} catch (Exception e) {
					Debug.error(e);
				}
				String name = "";
				if(apNode!=null){
					name = apNode.toString();
				}else{
					name = "HOTPOINT - "+serNo;
				}
				
				nameWidth = fontMetrics.stringWidth(name)+6; // for aligning
				// using the offset for y value
				int yAlignFact = p1.y + diffHeight/4 + sum; 
				Point nodeLinePoint = new Point(hGap,yAlignFact);
				endP=nodeLinePoint;
				border = nameWidth;
				int labelHeight = h1;
				
				if(isSelected){
					edgeStrokeColor = selectedEdgeColor;
				}
				Graphics2D g2 = (Graphics2D) g;
				g2.setColor(edgeStrokeColor);
				g2.setStroke(strokeStroke2);
				g2.drawLine((p1.x + w/2), p1.y + h/2, (endP.x + border/2), (endP.y + labelHeight/2));
				sum+=15;
			}
 
			
		} catch(Exception ex) {
			Debug.error(ex);
		} finally {
			((Graphics2D)g).setStroke(defaultStroke);
		}		
	}
	
	/**
	 * Empties the inherited node and text region maps together with this class's own region maps.
	 */
	public void clearAllAreas(){
		nodeAreas.clear();
		nodeTextAreas.clear();
		buttonAreas.clear();
		ctrlAreas.clear();
		apAndNodeMap.clear();
		mobileAreasMap.clear();
		mobileTextAreasMap.clear();
	}
	
	@Override
	public void redrawAllAreas(Graphics g, int w, int h) {
		Graphics2D g2 = (Graphics2D)g;
		g.setColor(NmsLookandFeel.BACKGROUND);
		g.fillRect(0, 0, w, h);
		if ((baseImage != null) && (isShowBackgroundImage() == true)) {
			 if(stretchBackgroundToFit == true){
				double imageWidth = bufferedImage.getWidth(null);
				double imageHeight = bufferedImage.getHeight(null);
				int scaledWidth = (int)(zu.scaleX*imageWidth);
				int scaledHeight = (int)(zu.scaleY*imageHeight);
				Point p = zu.getScreenCoordinates(new Point(0,0));
					
 
				g.drawImage(baseImage, p.x, p.y, scaledWidth,scaledHeight, this);
			} else if(useVectorZoom == true) {
				int scaledWidth = (int)(zu.scaleX*baseImage.getWidth(null));
				int scaledHeight = (int)(zu.scaleY*baseImage.getHeight(null));
				Point p = zu.getScreenCoordinates(new Point(0,0));
				g.drawImage(baseImage, p.x, p.y, scaledWidth,scaledHeight, this);
			} else {
				// Without zoom or stretch, the image is drawn at its native size at the panel
				// origin.
				g.drawImage(baseImage, 0, 0, baseImage.getWidth(null), baseImage.getHeight(null), this);
			}
		}
		getAccessPointsAndMapToRegion();
		
		drawAllEdges(g);
		if(selectedIndex!=-1){
			NmsNode selectedNmsNode = nmsNodeCollection.getNmsNode(selectedIndex);
			if(selectedNmsNode!=null && ((selectedNmsNode.isMobileNode() && isNoCtrlMode) ||(selectedNmsNode.isMobileNode() && selectedNmsNode.isHeadNode()))){
				// selectNmsNode runs both before and after drawNmsNodes, so its output is painted
				// both under and over the node images.
				selectNmsNode(g, selectedNmsNode);
			}else if(selectedNmsNode!=null && selectedNmsNode.isMobileNode() == false){
				selectNmsNode(g, selectedNmsNode);
			}
		}		
		if(selectedCtrlMobileInfo!=null){
			// The stored selection is swapped for the current list entry with the same node IP, so
			// fresh data is drawn. With no match, the old object is kept.
			Set keySet = meshMobileNodeList.keySet();
			for(Object key:keySet){
				ControllerMobileInfo localMobileInfo = (ControllerMobileInfo) meshMobileNodeList.get((String)key);
				if(selectedCtrlMobileInfo.getNodeIpAddr()==localMobileInfo.getNodeIpAddr()){
					selectedCtrlMobileInfo = localMobileInfo;
					break;
				}
			}
			// A selection in the currently shown mesh is drawn as a local mobile node; any other
			// mesh takes the foreign path.
			if(selectedCtrlMobileInfo.getLocalMeshId()==getUserSpecifiedMeshId(currentMeshId)){
				int nodeIp = selectedCtrlMobileInfo.getNodeIpAddr();
				NmsNode selectedNmsNode = nmsNodeCollection.getNmsNode(nodeIp);
				if(selectedNmsNode!=null && selectedNmsNode.isMobileNode())
					drawMobileEdgesInControllerMode(g, selectedCtrlMobileInfo,selectedNmsNode, true);
			}else{
				drawForeignMobileEdgesInControllerMode(g, selectedCtrlMobileInfo,true);
			}
		}


		// Nodes are drawn after the edges so node images cover the line ends.
		drawNmsNodes(g);

		if(selectedIndex!=-1){
			NmsNode selectedNmsNode = nmsNodeCollection.getNmsNode(selectedIndex);
			if(selectedNmsNode!=null &&(( selectedNmsNode.isMobileNode() && isNoCtrlMode)||(selectedNmsNode.isMobileNode() && selectedNmsNode.isHeadNode())))
				selectNmsNode(g, selectedNmsNode);
			else if(selectedNmsNode!=null && selectedNmsNode.isMobileNode() == false){
				selectNmsNode(g, selectedNmsNode);
			}
		}
		
		if(selectedCtrlMobileInfo!=null){
			if(selectedCtrlMobileInfo.getLocalMeshId()==getUserSpecifiedMeshId(currentMeshId)){
				NmsNode selectedNmsNode = nmsNodeCollection.getNmsNode(selectedCtrlMobileInfo.getNodeIpAddr());
				if(selectedNmsNode!=null && selectedNmsNode.isMobileNode())
					selectMobileNode(g, selectedCtrlMobileInfo,selectedNmsNode);
			}else{
				selectForeignMobileNode(g, selectedCtrlMobileInfo);
			}
		}
		
		drawAdditionalStatus(g);
		
		
	}
 
	
	private void drawAdditionalStatus(Graphics g){
		
 		int yLoc = 5;
		// Each icon has its own try, so a failure on one does not stop the other from being drawn.
		try {
			RenratorMesh mesh = (RenratorMesh) RenratorMeshCollection.getRemoteInstance().get(currentMeshId+"");
			if( mesh!=null && mesh.isMeshUp()){
				// image 97: locked mesh indicator
				if(mesh.getAccess()!=2)
					g.drawImage(ImageCollectionManager.getImage(97), 5, yLoc, 32, 32, this);
			}
		} catch (Exception e) {
			Debug.error(e);
		}
		try {
			// image 98: radar detected indicator
			if(radarDetected)
				g.drawImage(ImageCollectionManager.getImage(98), 40, yLoc, 32, 53, this);
		} catch (Exception e) {
			Debug.error(e);
		}
	}
	
	/**
	 * Roaming mode 0 draws every mobile node as an ordinary node. Any other mode hides non-head
	 * mobile nodes. A mobile head node, if present, is drawn alone (the last one found wins). Only
	 * without a head node are the controller's mobile lists drawn.
	 */
	public void drawNmsNodes(Graphics g) {
		NmsNode headNode = null;
		int roamingMode =nmsNodeCollection.getHeadMeshConfig().getMmc().getRoamingMode();
		isNoCtrlMode = roamingMode == 0 ? true:false;
		
		for(int i = 0; i < nmsNodeCollection.size(); i++) {
			NmsNode nmsNode = (NmsNode) nmsNodeCollection.elementAt(i);
			if(nmsNode.isMobileNode()==false){
				drawNmsNode(g, nmsNode);
			}else if(nmsNode.isMobileNode() == true){ // add all mobile nodes in the mode if controller is not available
				if(isNoCtrlMode){
					drawNmsNode(g, nmsNode);
				}else{
					if(nmsNode.isHeadNode())
						headNode = nmsNode;
					else{
						deleteNmsNodeAreas(nmsNode.getNodeIp());
					}
				}
			}
		}
		if(isNoCtrlMode){
			deleteAllMobileNodes();
		}else{
			if(headNode!=null){
				drawNmsNode(g, headNode);
			}else{
				if(meshMobileNodeList!=null){
					Set keySet = meshMobileNodeList.keySet();
					for(Object key:keySet){
						ControllerMobileInfo localMobileInfo = (ControllerMobileInfo) meshMobileNodeList.get((String)key);
						// Keys must be decimal node IPs; a non-numeric key throws out of this
						// method.
						NmsNode oldNode =nmsNodeCollection.getNmsNode(Integer.parseInt((String)key));
						// Entries whose IP belongs to a non-mobile node are skipped because that
						// node was already drawn above.
						if(oldNode==null || oldNode.isMobileNode()){
							drawMobileNodeInControllerMode(g, localMobileInfo,oldNode);
						}
					}
				}	
				if(foreignMobileNodeList!=null){
					Set keySet = foreignMobileNodeList.keySet();
					for(Object key:keySet){
						ControllerMobileInfo mobileInfo = (ControllerMobileInfo) foreignMobileNodeList.get((String)key);
						if(mobileInfo!=null)
							drawForeignMobileNode(g, mobileInfo);
					}
				}
			}
		}
		
	}
	
	/**
	 * Uses the first mesh whose user mesh id equals the mobile's local mesh id. Returns null when
	 * no mesh matches, the remote collection is absent, or the lookup fails.
	 */
	private NmsNode getForeignMobileNodeInfo(ControllerMobileInfo controllerMobileInfo) {
		NmsNode foreignNode = null;
		try {
			try {
				int mobileNodeIp = controllerMobileInfo.getNodeIpAddr();
				int localMeshId = controllerMobileInfo.getLocalMeshId();
				for(Object o:meshCollection.values()){
					RenratorMesh mesh = (RenratorMesh) o;
					if(mesh.getUserMeshId()==localMeshId){
						NmsNodeCollection remoteNmsCollection = RenratorNMS.getRemoteNmsCollection(mesh.getMeshId());
						if(remoteNmsCollection!=null){
							foreignNode = remoteNmsCollection.getNmsNode(mobileNodeIp);
						}
						break;
					}
				}
			} catch(Exception ex) {
				Debug.error(ex);
			}
		} catch(Throwable t) {
			// any other failure still returns the node found so far
		}
		return foreignNode;
	}
	
	public Image getImageForForeignMobileNode(ControllerMobileInfo controllerMobileInfo, boolean isSelected) {
		boolean isUp = false;
		boolean isKnown = false;
		NmsNode foreignNode = null;
		try {
			int mobileNodeIp = controllerMobileInfo.getNodeIpAddr();
			int localMeshId = controllerMobileInfo.getLocalMeshId();
			RenratorMesh foreignMesh = null;
			for(Object o:meshCollection.values()){
				RenratorMesh mesh = (RenratorMesh) o;
				if(mesh.getUserMeshId()==localMeshId){
					foreignMesh = mesh;
					break;
				}
			}
			if(foreignMesh!=null){
				NmsNodeCollection remoteNmsCollection = RenratorNMS.getRemoteNmsCollection(foreignMesh.getMeshId());
				if(remoteNmsCollection!=null){
					foreignNode = remoteNmsCollection.getNmsNode(mobileNodeIp);
				}
				MeshMobileNodeList remoteMobileNodeList = RenratorNMS.getRemoteMeshMobileNodeList(localMeshId);
				if(foreignNode!=null){
					isUp = foreignNode.isNodeUp();
					isKnown = true;
				}else if(remoteMobileNodeList!=null){
					// a node only known to the remote controller is shown as down
					for(Object o:remoteMobileNodeList.values()){
						if(((ControllerMobileInfo) o).getNodeIpAddr()==mobileNodeIp){
							isUp = false;
							isKnown = true;
							break;
						}
					}
				}
			}
		} catch(Exception ex) {
			Debug.error(ex);
		}
		// Known and up gives 108, and known and down gives 117. A node found in neither the remote
		// collection nor the remote mobile list gives 183.
		int imageId;
		if(isKnown && isUp)
			imageId = 108;
		else if(isKnown && !isUp)
			imageId = 117;
		else
			imageId = 183;
		return ImageCollectionManager.getImage(imageId);
	}
	
	/**
	 * Selected nodes use 108/117 and unselected nodes use 109/118, chosen by up state. A null node
	 * always counts as down.
	 */
	public Image getImageForMobileNode(ControllerMobileInfo controllerMobileInfo,NmsNode nmsNode,boolean isSelected) {
		int nodeIp= 0;
		boolean isUp = true;
		Image mobileNodeImage = null;
		if(isSelected){
			if(nmsNode!=null){
				isUp = nmsNode.isNodeUp();			
				if(isUp)
					mobileNodeImage = ImageCollectionManager.getImage(108);
				else
					mobileNodeImage = ImageCollectionManager.getImage(117);
			}else{
				mobileNodeImage = ImageCollectionManager.getImage(117);
			}
		}else 
		{
			if(nmsNode!=null){
				isUp = nmsNode.isNodeUp();			
				if(isUp)
					mobileNodeImage = ImageCollectionManager.getImage(109);
				else
					mobileNodeImage = ImageCollectionManager.getImage(118);
			}else{
				mobileNodeImage = ImageCollectionManager.getImage(118);
			}			
		}
 		return mobileNodeImage;
	}
	
}
