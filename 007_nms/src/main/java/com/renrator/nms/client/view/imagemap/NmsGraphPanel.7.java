package com.renrator.nms.client.view.imagemap;

import com.renrator.nms.ap.client.model.ApGraphMap;
import com.renrator.nms.ap.model.ApNode;
import com.renrator.nms.ap.store.ApGroupCollection;
import com.renrator.nms.ap.thirdpartyAp.ThirdPartyApConfig;
import com.renrator.nms.ap.tlv.data.FtApCpeList;
import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.client.view.IModelUpdate;
import com.renrator.nms.ctrl.model.RenratorController;
import com.renrator.nms.ctrl.model.RenratorControllerCollection;
import com.renrator.nms.ctrl.tlv.data.ControllerMobileInfo;
import com.renrator.nms.gui.NmsLookandFeel;
import com.renrator.nms.model.RenratorMesh;
import com.renrator.nms.model.RenratorMeshCollection;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.model.NmsNodeCollection;
import com.renrator.nms.tlv.FtApInfoHash;
import com.renrator.nms.tlv.GatewayControllerConfig;
import com.renrator.nms.tlv.NodeApInfo;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorIpAddress;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.event.ComponentListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

/**
 * Draws node, bridge, controller, AP and mobile-node labels on the map and records a
 * SelectableRegion per label for later hit tests.
 */
public class NmsGraphPanel extends GraphPanel implements MouseListener,KeyListener
		,MouseMotionListener,IModelUpdate, ComponentListener
{
	private NmsNodeCollection nmsNodeCollection = null;
	private RenratorMeshCollection meshCollection;
	private RenratorControllerCollection ftCtrlCollection;
	private ApGroupCollection apGroupCollection = null;

	protected Font bridgeDownFont;
	protected Font bridgeUpFont;

	/**
	 * Bridge-label hit regions, keyed by node index.
	 */
	private HashMap<Integer , SelectableRegion> buttonAreas;
	private HashMap<Integer , SelectableRegion> ctrlAreas;
	private HashMap<ApGraphMap , SelectableRegion> apRegionMap;
	/**
	 * For each parent node IP, its AP labels and their hit regions.
	 */
	private HashMap<Integer , HashMap<ApGraphMap , SelectableRegion>> apAndNodeMap;
	
	/**
	 * Name-label hit regions for foreign mobile nodes, keyed by the info object itself.
	 */
	private HashMap<ControllerMobileInfo , SelectableRegion > mobileTextAreasMap;
	
	private int currentMeshId;

	private int apIndex = -1 ;
	// Shows mobile nodes in the map when there is no controller
    private boolean isNoCtrlMode= false;
	
	/**
	 * Draws the name box below the node image, the optional IP and model labels above it, then the
	 * bridge, controller and AP labels to its right. map selects which third-party AP row is
	 * highlighted and may be null.
	 */
	public void drawName(Graphics g, NmsNode node, Image img,
			boolean toHighlight, ApGraphMap map)
	{

		// Below half scale, labels may be suppressed entirely.
		if( hideLabelsForXZoomOut && (zu.scaleX < 0.5)) return;

		String nodeName = node.toString();

		Font vf;
		// Below 0.8 use the small font, above 1.0 the large one; 0.8 to 1.0 inclusive keeps the
		// normal font.
		if (zu.scaleX < 0.8)
		{
			vf = zoomedOutNameFont;
		}
		else if (zu.scaleX > 1.0)
		{
			vf = zoomedInNameFont;
		}
		else
			vf = nameFont;

		fontMetrics = getFontMetrics(vf);

		if (nodeName == null)
			nodeName = "<No Name Set>";

		Point locPt = node.getLocation(); // original position

		Point nodePt = locPt;
		int width = img.getWidth(null);
		int height = img.getHeight(null);

		if (useVectorZoom)
		{
			nodePt = zu.getScreenCoordinates(locPt);

			width = (int) (width * zu.scaleX);
			height = (int) (height * zu.scaleY);
		}

		int xOffset = 0;

		int yOffset;

		// The name box sits 5 px below the image plus 15 px for each extra label line: a 32 px
		// image with both lines shown gives 32+5+30 = 67.
		yOffset = height + 5;

		if (isShowModelNumbers())
		{
			yOffset += 15;
		}

		if (isShowIpAddresses())
		{
			yOffset += 15;
		}

		int x = xOffset + nodePt.x;
		int y = yOffset + nodePt.y;

		Color bgColor = null;
		Color fgColor = null;
		if (toHighlight)
		{
			bgColor = NmsLookandFeel.TABLE_SELECTION_BACKGROUND;
			fgColor = NmsLookandFeel.TABLE_SELECTION_FOREGROUND;
		}
		else
		{
			bgColor = NmsLookandFeel.NODE_NAME_BACKGROUND;
			fgColor = NmsLookandFeel.NODE_NAME_FOREGROUND;
		}

		Graphics2D g2 = (Graphics2D) g;

		g2.setColor(bgColor);

		int strWidth = fontMetrics.stringWidth(nodeName);

		int padding = 5;

		int w = strWidth + 2 * padding;
		int h = fontMetrics.getHeight() + padding;

		// Centres the box under the image; a box pushed past the left edge is pinned at x=5.
		x = x + (width / 2 - w / 2);

		if (x<0)
			x=5;

		// Bridge-label regions are keyed by the node's position in nmsNodeCollection, not by its
		// IP.
		int nodeIndex = nmsNodeCollection.indexOf(node);
		
		// Gateway and controller share the same IP address, so the node IP alone is the key
		Integer nodeUniqueKey = node.getNodeIp();
		SelectableRegion sarea = null;
		
		// Regions are reused and moved in place rather than replaced, so any state held in a
		// SelectableRegion survives a repaint.
		if(nodeTextAreas.containsKey(nodeUniqueKey)){
			sarea = nodeTextAreas.get(nodeUniqueKey);
		}
		
		int yOffset_sub = 0;
		
		// Height of the extra label lines above the name box, 15 px each.
		if(isShowModelNumbers() && isShowIpAddresses()){
			yOffset_sub = 30;
		}else if(isShowModelNumbers() || isShowIpAddresses()){
			yOffset_sub = 15;
		}
		// The selectable area also covers the model number and IP labels above the name
		if(sarea == null){
			sarea = new SelectableRegion();
			// The hit area starts yOffset_sub above the name box: with both extra labels shown, a
			// name box at y=100 gives a region from y=70 with height h+30.
			sarea.init(this, x, y-yOffset_sub, w, h+ yOffset_sub );
			nodeTextAreas.put(nodeUniqueKey, sarea);
		}else{
			sarea.X = x;
			sarea.Y = y-yOffset_sub;
			sarea.W = w;
			sarea.H = h+ yOffset_sub;
		}	
		g2.fill3DRect(x, y, w, h, true);

		g2.setColor(fgColor);
		g2.setFont(vf);

		g2.drawString(nodeName, x + padding, y + h - padding);

		if (isShowIpAddresses())
		{
			String ipStr;
			ipStr = RenratorIpAddress.getIpAddressString(node.getNodeIp());

			int xOffset1 = nodePt.x - 5;
			// The IP label sits 16 px above the name box, so when both lines are shown the model
			// label at y-30 lies above it.
			int yOffset1 = y - 16;

			int x1 = xOffset1 ;
			int y1 = yOffset1 ;

			int padding1 = 2;
			int padding2 = 3;

			fontMetrics = getFontMetrics(modelNoFont);
			w = fontMetrics.stringWidth(ipStr) + (2 * padding1);
			x1 = nodePt.x + (width / 2 - w / 2);

			h = fontMetrics.getHeight();

			g2.setColor(Color.gray);
			g2.fill3DRect(x1, y1, w, h, true);

			Color textColor;

			if (toHighlight)
			{
				textColor = Color.yellow;
			}
			else
			{
				textColor = Color.white;
			}
			g2.setColor(textColor);
			g2.setFont(modelNoFont);

			g2.drawString(ipStr, x1 + padding2, y1 + h - padding2);
		}

		if (isShowModelNumbers())
		{

			String modelStr = node.getModelMiniString();
			if(node.isMobileNode() && isNoCtrlMode){
				modelStr = "Mobile Node : "+modelStr;	
			}
			int xOffset1 = nodePt.x - 5;
			int yOffset1 = y - yOffset_sub;

			int x1 = xOffset1 ;
			int y1 = yOffset1 ;

			int padding1 = 2;
			int padding2 = 3;

			fontMetrics = getFontMetrics(modelNoFont);
			w = fontMetrics.stringWidth(modelStr) + (2 * padding1);
			x1 = nodePt.x + (width / 2 - w / 2);

			h = fontMetrics.getHeight();

			g2.setColor(Color.gray);
			g2.fill3DRect(x1, y1, w, h, true);

			Color textColor;

			if (toHighlight)
			{
				textColor = Color.yellow;
			}
			else
			{
				textColor = Color.white;
			}
			g2.setColor(textColor);
			g2.setFont(modelNoFont);
			g2.drawString(modelStr, x1 + padding2, y1 + h - padding2);
		}

		if (node.isBridgeNode())
		{
			int meshId = node.getUserBridgeMeshId();
			// Falls back to the numeric id when no mesh has this user mesh id.
			String meshName = "To Mesh " + meshId;
			for (RenratorMesh mesh : (Collection<RenratorMesh>) (Collection) meshCollection.values())
			{
				if (mesh.getUserMeshId() == meshId)
				{
					meshName = "To " + mesh.toString();
					break;
				}
			}

			// Green on a bridge link that is up, yellow otherwise.
			if (node.getBridgeLinkStatus())
			{
				g2.setColor(Color.green);
				vf = bridgeUpFont;
				fontMetrics = getFontMetrics(vf);
				g2.setFont(vf);
			}
			else
			{
				g2.setColor(Color.yellow);
				vf = bridgeDownFont;
				fontMetrics = getFontMetrics(vf);
				g2.setFont(vf);
			}
			xOffset = nodePt.x + width + 5;
			yOffset = nodePt.y + height / 4;
			int padding1 = 2;
			int padding2 = 3;

			x = xOffset ;
			y = yOffset ;

			w = fontMetrics.stringWidth(meshName) + (2 * padding1);
			h = fontMetrics.getHeight();

			g2.fill3DRect(x, y, w, h, true);

			g2.setColor(Color.black);

			g2.drawString(meshName, x + padding2, y + h - padding2);
			
			SelectableRegion selectRegion = null ; 
			selectRegion = buttonAreas.get(nodeIndex);
			if(selectRegion == null ){
				selectRegion = new SelectableRegion();
				selectRegion.init(this, x, y, w, h) ;
				buttonAreas.put(nodeIndex , selectRegion);
			}else{
				selectRegion.X = x ;
				selectRegion.Y = y ;
				selectRegion.W = w ;
				selectRegion.H = h ;
			}
			 
		}
		GatewayControllerConfig config;
		if (node.isGwServer())
		{
			config = node.getNodeSysConfig().getGatewayControllerConfig();
			int ctrlId = config.getCtrlId();
			// Controller id 0 draws no controller label and no region.
			if (ctrlId == 0)
			{
				// do nothing
			}
			else
			{
				String ctrlName = "To Controller " + ctrlId;
				for (RenratorController ctrl : (Collection<RenratorController>) (Collection) ftCtrlCollection.values())
				{
					if (ctrl.getCtrlId() == ctrlId)
					{
						ctrlName = "To " + ctrl.toString();
						break;
					}
				}

				// Only a tunnel status of 1 counts as up.
				if (config.getTunnelStatus() == 1)
				{
					g2.setColor(Color.green);
					vf = bridgeUpFont;
					fontMetrics = getFontMetrics(vf);
					g2.setFont(vf);
				}
				else
				{
					g2.setColor(Color.yellow);
					vf = bridgeDownFont;
					fontMetrics = getFontMetrics(vf);
					g2.setFont(vf);
				}
				xOffset = nodePt.x + width + 5;
				// 10 px below the bridge label's row so both can show on one node.
				yOffset = nodePt.y + height / 4 + 10;
				int padding1 = 2;
				int padding2 = 3;

				x = xOffset ;
				y = yOffset ;

				w = fontMetrics.stringWidth(ctrlName) + 25;
				h = fontMetrics.getHeight();

				g2.fill3DRect(x, y, w, h, true);

				g2.setColor(Color.black);
				g2.drawString(ctrlName, x + padding2, y + h - padding2);

				// Keyed by controller id, so gateways pointing at the same controller share one
				// region and the last one drawn sets its bounds.
				SelectableRegion selectRegion  = ctrlAreas.get(ctrlId); 
				if(selectRegion == null){
					selectRegion = new SelectableRegion() ;
					selectRegion.init(this, x, y, w, h) ;
					ctrlAreas.put(ctrlId,selectRegion) ;
				}else{
					selectRegion.X = x ;
					selectRegion.Y = y ;
					selectRegion.W = w ;
					selectRegion.H = h ;
				}
			}
		}

		// Access points connected to this node

		if (node.isApConnected() && isShowAps())
		{
            String debugLoc = " NmsGraphPanel :: drawName :" ;
			
            int parentNodeId = node.getNodeIp();
			
            ArrayList<ThirdPartyApConfig> thirdPartyConfList = node
					.getNodeSysConfig().get3rdPartyApConfig();

			FtApInfoHash ftApInfoHash = node.getNodeSysConfig().getFtApInfoHash();

			// Row height is read from whichever font metrics were set last above (name,
			// model-number or bridge font), before the switch to bridgeDownFont below, so AP row
			// height follows the labels shown above rather than the AP font.
			int ht = fontMetrics.getHeight();

			xOffset = nodePt.x + 50;

			int padding2 = 3;

			int yOffsetAp = 0;

			x = xOffset;
			int ThrApIndex = 0;
			vf = bridgeDownFont;
			fontMetrics = getFontMetrics(vf);

			// Third-party rows come first and integrated AP rows follow, sharing yOffsetAp, so
			// each row sits 15 px below the previous one.
			for (int i = 0; i < thirdPartyConfList.size(); i++, ThrApIndex++)
			{
				ThirdPartyApConfig thirdPartyConfig = thirdPartyConfList.get(i);
				int apNodeIP = thirdPartyConfig.getIpAddress();

				String IP = RenratorIpAddress.getIpAddressString(apNodeIP);
				String name = thirdPartyConfig.getName();
				String url = IP;
				if (thirdPartyConfig.getUrl() != null
						&& !(thirdPartyConfig.getUrl().trim().equals("")))
				{
					url = thirdPartyConfig.getUrl();
				}

				String nodeStatus = "AP " + ThrApIndex + " : "+ name;

				w = fontMetrics.stringWidth(nodeStatus) + 25;

				y = nodePt.y + height / 4 + yOffsetAp;

				boolean from3rdPartyApMap = false;
				// The highlight applies only when the passed map points at this AP's IP.
				if (map != null)
				{
					if (map.getApNodeIp() == apNodeIP)
					{
						from3rdPartyApMap = true;
					}
				}

				Color cc = Color.darkGray;
				Color tt = Color.white;
				if (from3rdPartyApMap)
				{
					cc = Color.blue;
					tt = Color.yellow;
				}

				g2.setColor(cc);
				g2.fill3DRect(x, y, w, ht, true);
				g2.setColor(tt);
				g2.setFont(vf);
				g2.drawString(nodeStatus, x + 22, y + ht - padding2);

				g2.drawImage(getImageForThirdPartyApNode(node, from3rdPartyApMap), x, y, 16, 16, Color.lightGray, this);

				ApGraphMap thirdPartyApObj = new ApGraphMap();
				long macAddress = 0;
				thirdPartyApObj.setMacAddress(macAddress);
				thirdPartyApObj.setApNodeIp(apNodeIP);
				thirdPartyApObj.setApSerialNo(0);
				thirdPartyApObj.setApUrl(url);
				thirdPartyApObj.setParentNodeIp(parentNodeId);

				// Type 0 marks a third-party AP; integrated APs use type 1 with real MAC and
				// serial, so the two kinds never share a key.
				thirdPartyApObj.setApType((byte) 0);
				SelectableRegion selectRegion = null;

				apRegionMap = apAndNodeMap.get(parentNodeId);
				if (apRegionMap == null)
				{
					selectRegion = new SelectableRegion();
					apRegionMap = new HashMap<ApGraphMap, SelectableRegion>();
					selectRegion.init(this, x, y, w, ht);
				}
				else
				{
					// Reuse the existing region so that it keeps its state
					selectRegion = apRegionMap
							.get(thirdPartyApObj);
					if (selectRegion == null)
					{
						selectRegion = new SelectableRegion();
						selectRegion.init(this, x, y, w, ht);
					}else{
					   selectRegion.X =x ;
					   selectRegion.Y =y ;
					   selectRegion.W =w ;
					   selectRegion.H =ht ;
					}
				}
				// Reuse works only through ApGraphMap's equals and hashCode, since the key is a
				// freshly built object each paint.
				apRegionMap.put(thirdPartyApObj, selectRegion);

				yOffsetAp += 15;
			}

			for (NodeApInfo ap : (Collection<NodeApInfo>) (Collection) ftApInfoHash.values())
			{
				long apMac = ap.getApMac();String macId = Long.toString(apMac);	
				int apNodeIP = ap.getIpAddr();
				String apId = ap.getApSerialNo();
				int txID = 0;
				int serialNo = ap.getApSerialNoInt();
				String apGroupName = ap.getApGroupName();

				String IP = RenratorIpAddress.getIpAddressString(apNodeIP);
				
				ApNode apNode = null;
				// A failed remote lookup is only logged; apNode stays null and the label falls
				// back to the "HOTPOINT - " text.
				try
				{
				     apNode = RenratorNMS.getRemoteApCollection(0).getApNode(serialNo);
				     apGroupCollection = RenratorNMS.getRemoteApGroupCollection(currentMeshId);
				}
				catch (Exception e)
				{
					Debug.printlnWithLocationInfo(debugLoc);
					Debug.error(e);
				}
				
				// Uses the AP node's own name when known, else the serial string.
				String nodeStatus = apNode != null ? apNode.toString()
						: "HOTPOINT - " + apId;

				w = fontMetrics.stringWidth(nodeStatus) + 25;

				y = nodePt.y + height / 4 + yOffsetAp;
				boolean fromFtApMap = false;
				// -1 means no integrated AP is selected; otherwise the selection is matched by
				// serial number.
				if (this.apIndex != -1 && this.apIndex == serialNo)
				{
					fromFtApMap = true;                
				}
				Color cc = Color.darkGray;
				Color tt = Color.white;
				if (fromFtApMap)
				{
					cc = Color.blue;
					tt = Color.yellow;
				}

				g2.setColor(cc);
				g2.fill3DRect(x, y, w, ht, true);
				g2.setColor(tt);
				g2.setFont(vf);
				g2.drawString(nodeStatus, x + 22, y + ht - padding2);
				Image apImage = getImageForFtIntegratedApNode(apNode, node, fromFtApMap, ap, apGroupCollection.getAccessTypeForThisApGroup(apGroupName));

				g2.drawImage(apImage, x, y, 16, 16, Color.lightGray, this);
				
				// CPEs connected to an AP that is up
				FtApCpeList cpeList = null;
				// The CPE overlay and count only apply to an AP that is up and reports a non-empty
				// CPE list; otherwise the count stays 0.
				int cpeCount = 0;
				if(apNode != null && apNode.isApNodeUp()){
					  cpeList = apNode.getApSysConfig().getFtApCpeList();
				}
			    if(cpeList != null && cpeList.size() != 0 ){	
			    	cpeCount = cpeList.size();
					drawCpeOnApNode(apImage,g,x,y);
				}
				
				boolean isApNodeUp = apNode != null ? apNode.isApNodeUp() : false;

				ApGraphMap apObj = new ApGraphMap();
				apObj.setMacAddress(apMac);
				apObj.setApNodeIp(apNodeIP);
				apObj.setApSerialNo(serialNo);
				apObj.setApUrl(IP);
				apObj.setParentNodeIp(parentNodeId);
				apObj.setApCpeCount(cpeCount);

				apObj.setApType((byte) 1);
				apObj.setApUp(isApNodeUp);
				SelectableRegion selectRegion = null;

				apRegionMap = apAndNodeMap.get(parentNodeId);
				if (apRegionMap == null)
				{
					selectRegion = new SelectableRegion();
					apRegionMap = new HashMap<ApGraphMap, SelectableRegion>();
					selectRegion.init(this, x, y, w, ht);
				}
				else
				{
					// Reuse the existing region so that it keeps its state
					selectRegion = apRegionMap
							.get(apObj);

					if (selectRegion == null)
					{

						selectRegion = new SelectableRegion();
						selectRegion.init(this, x, y, w, ht);

					}else{
					   selectRegion.X =x ;
					   selectRegion.Y =y ;
					   selectRegion.W =w ;
					   selectRegion.H =ht;
					}
				}
				apRegionMap.put(apObj, selectRegion);

				yOffsetAp += 15;
			}
			// The per-node region map is stored only after both AP loops have run.
			apAndNodeMap.put(parentNodeId, apRegionMap);
		}

	}

	/**
	 * Same layout as drawName's name, IP and model labels, for a mobile node placed by its node
	 * and static IP addresses; no bridge, controller or AP labels are drawn.
	 */
	public void drawNameForForeignMobileNode(Graphics g,
			ControllerMobileInfo mi, Image img, boolean toHighlight)
	{

		if (hideLabelsForXZoomOut && (zu.scaleX < 0.5))
			return;

		String nodeName = "";
		nodeName = mi.toString();

		Font vf;
		if (zu.scaleX < 0.8)
		{
			vf = zoomedOutNameFont;
		}
		else if (zu.scaleX > 1.0)
		{
			vf = zoomedInNameFont;
		}
		else
			vf = nameFont;

		fontMetrics = getFontMetrics(vf);

		// Checked after toString, so it applies only if toString returns null.
		if (nodeName == null)
			nodeName = "<No Name Set>";

		int ipAddr = mi.getStaticIpAddress();
		int nodeIp = mi.getNodeIpAddr();
		int meshId = mi.getLocalMeshId();

		Point locPt = getLocationForMobileNode( nodeIp, ipAddr);

		Point nodePt = locPt;
		int width = img.getWidth(null);
		int height = img.getHeight(null);

		if (useVectorZoom)
		{
			nodePt = zu.getScreenCoordinates(locPt);
			width = (int) (width * zu.scaleX);
			height = (int) (height * zu.scaleY);
		}

		int xOffset = 0;
		int yOffset; 

		yOffset = height + 5;

		if (isShowModelNumbers())
		{
			yOffset += 15;
		}

		if (isShowIpAddresses())
		{
			yOffset += 15;
		}

		int x = xOffset + nodePt.x;
		int y = yOffset + nodePt.y;

		Color bgColor = null;
		Color fgColor = null;
		if (toHighlight)
		{
			bgColor = NmsLookandFeel.TABLE_SELECTION_BACKGROUND;
			fgColor = NmsLookandFeel.TABLE_SELECTION_FOREGROUND;
		}
		else
		{
			bgColor = NmsLookandFeel.NODE_NAME_BACKGROUND;
			fgColor = NmsLookandFeel.NODE_NAME_FOREGROUND;
		}

		Graphics2D g2 = (Graphics2D) g;

		g2.setColor(bgColor);

		int strWidth = fontMetrics.stringWidth(nodeName);

		int padding = 5;

		int w = strWidth + 2 * padding;
		int h = fontMetrics.getHeight() + padding;

		x = x + (width / 2 - w / 2);

		if (x<0)
			x=5;

		int yOffset_sub = 0;
		
		if(isShowModelNumbers() && isShowIpAddresses()){
			yOffset_sub = 30;
		}else if(isShowModelNumbers() || isShowIpAddresses()){
			yOffset_sub = 15;
		}
		SelectableRegion sarea = null;
		
		if(mobileTextAreasMap.containsKey(mi)){
			sarea = mobileTextAreasMap.get(mi);
		}
		
		if(sarea == null){
			sarea = new SelectableRegion();
			sarea.init(this, x, y-yOffset_sub, w, h+yOffset_sub);
			mobileTextAreasMap.put(mi, sarea);
		}else{
			sarea.X = x;
			sarea.Y = y-yOffset_sub;
			sarea.W = w;
			sarea.H = h+yOffset_sub;
		}
		g2.fill3DRect(x, y, w, h, true);

		g2.setColor(fgColor);
		g2.setFont(vf);

		g2.drawString(nodeName, x + padding, y + h - padding);

		if (isShowIpAddresses())
		{
			String ipStr;
			ipStr = RenratorIpAddress.getIpAddressString(nodeIp);

			int xOffset1 = nodePt.x - 5;
			int yOffset1 = y - 16;

			int x1 = xOffset1 ;
			int y1 = yOffset1 ;

			int padding1 = 2;
			int padding2 = 3;

			fontMetrics = getFontMetrics(modelNoFont);
			w = fontMetrics.stringWidth(ipStr) + (2 * padding1);
			x1 = nodePt.x + (width / 2 - w / 2);
			h = fontMetrics.getHeight();

			g2.setColor(Color.gray);
			g2.fill3DRect(x1, y1, w, h, true);

			Color textColor;

			if (toHighlight)
			{
				textColor = Color.yellow;
			}
			else
			{
				textColor = Color.white;
			}
			g2.setColor(textColor);
			g2.setFont(modelNoFont);

			g2.drawString(ipStr, x1 + padding2, y1 + h - padding2);
		}

		if (isShowModelNumbers())
		{
			// Fixed text, as no model string is shown for foreign mobile nodes.
			String modelStr = "Foreign Mobile Node";
			int xOffset1 = nodePt.x - 5;
			int yOffset1 = y - yOffset_sub;

			int x1 = xOffset1 ;
			int y1 = yOffset1 ;

			int padding1 = 2;
			int padding2 = 3;

			fontMetrics = getFontMetrics(modelNoFont);
			w = fontMetrics.stringWidth(modelStr) + (2 * padding1);
			x1 = nodePt.x + (width / 2 - w / 2);

			h = fontMetrics.getHeight();

			g2.setColor(Color.gray);
			g2.fill3DRect(x1, y1, w, h, true);

			Color textColor;

			if (toHighlight)
			{
				textColor = Color.yellow;
			}
			else
			{
				textColor = Color.white;
			}
			g2.setColor(textColor);
			g2.setFont(modelNoFont);
			g2.drawString(modelStr, x1 + padding2, y1 + h - padding2);
		}
	}
	
}
