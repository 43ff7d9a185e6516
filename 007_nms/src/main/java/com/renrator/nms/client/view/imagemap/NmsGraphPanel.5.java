package com.renrator.nms.client.view.imagemap;

import com.renrator.nms.ap.client.model.ApGraphMap;
import com.renrator.nms.client.view.IModelUpdate;
import com.renrator.nms.client.view.ImageCollectionManager;
import com.renrator.nms.ctrl.tlv.data.ControllerMobileInfo;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.model.NmsNodeCollection;
import com.renrator.nms.util.NmsLogManager;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.event.ComponentListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

public class NmsGraphPanel extends GraphPanel implements MouseListener,
		KeyListener, MouseMotionListener, IModelUpdate, ComponentListener{

	private NmsNodeCollection nmsNodeCollection = null;

	private ApGraphMap apGraphMap = null;

	private boolean isNoCtrlMode = false;

	/**
	 * Paints the selection highlight for a foreign mobile node. Nothing is drawn unless the node
	 * found at the static home IP exists, is up and is not itself mobile.
	 */
	public void selectForeignMobileNode(Graphics g, ControllerMobileInfo info) {

		NmsNode nmsNode = null;
		Image im1 = getImageForForeignMobileNode(info, true);

		int tickWidth = 3;
		Graphics2D g2d = (Graphics2D) g;
		g2d.setColor(new Color(160, 100, 100));

		int imageWidth = im1.getWidth(null);
		int imageHeight = im1.getHeight(null);
		
		int staticHomeIPaddr=info.getStaticIpAddress();
		int locatedIPAddr=info.getNodeIpAddr();
		info.getLocalMeshId();
		
		// nmsNodeCollection must be set before this runs. The home node is looked up by static IP,
		// while the position below uses the located IP.
		nmsNode=nmsNodeCollection.getNmsNode(staticHomeIPaddr);
		if(nmsNode!=null)
		{
			if(nmsNode!=null ){
				if(!nmsNode.isNodeUp())
					return;
				if(nmsNode.isMobileNode())
					return;
			}
		}else
			return;
		
		Point pMobileFound=getLocationForMobileNode(locatedIPAddr, staticHomeIPaddr);
		Point _selectedMobileNodePoint = pMobileFound;
		if(useVectorZoom)
		{
			_selectedMobileNodePoint=zu.getScreenCoordinates(_selectedMobileNodePoint);
			imageWidth = (int) (imageWidth * zu.scaleX);
			imageHeight = (int) (imageHeight * zu.scaleY);
		}
		// The filled frame reaches tickWidth past the image on every side. For example, a 32x32
		// image at (100,50) gets a 38x38 block at (97,47). The image is drawn last so that it
		// covers the inside of this block.
		g2d.fill3DRect(_selectedMobileNodePoint.x - tickWidth, _selectedMobileNodePoint.y - tickWidth, imageWidth
				+ (2 * tickWidth), imageHeight + (2 * tickWidth), true);

		g2d.setColor(new Color(190, 130, 130));
		// Three rectangles, each inset one pixel more than the last (0, 1 and 2), form a 3-pixel
		// border inside the image bounds.
		for (int i = 0; i < 3; i++) {
			g2d.drawRect(_selectedMobileNodePoint.x + i, _selectedMobileNodePoint.y + i, imageWidth - (2 * i),
					imageHeight - (2 * i));
		}

		g2d.drawImage(im1, _selectedMobileNodePoint.x, _selectedMobileNodePoint.y, imageWidth, imageHeight, this);

		if (isShowZoomedImage()) {
			Image im2 = getImageForForeignMobileNode(info, false);
			g2d.setColor(Color.gray);
			// The gray frame sits 5 pixels outside the zoomed image and the coloured one 2 pixels
			// outside. For example, 32 wide at zoomFactor 3 gives a 96-wide image and a 106-wide
			// outer frame.
			g2d.draw3DRect(zoomedImageX - 5, zoomedImageY - 5, im2.getWidth(null) * zoomFactor + 10, im2
					.getHeight(null)
					* zoomFactor + 10, true);
			g2d.setColor(new Color(190, 130, 130));
			g2d.draw3DRect(zoomedImageX - 2, zoomedImageY - 2, im2.getWidth(null) * zoomFactor + 4, im2.getHeight(null)
					* zoomFactor + 4, true);
			g2d.drawImage(im2, zoomedImageX, zoomedImageY, im2.getWidth(null) * zoomFactor, im2.getHeight(null)
					* zoomFactor, this);
		}

		// The attach-type checks compare one value, so at most one link badge is drawn. The
		// foreign-mesh badge below is checked separately and can appear alongside either one.
		if (info.getStaticAttachType() == 1) {
			drawDirectLinkOnMobileNode(info, im1, g);
			if(isShowZoomedImage()) {
				// Badge maths for the zoomed view. For example, width 31 gives (31+1)*3 = 96, so
				// the badge is 48 wide and starts 12 pixels in.
				int width = im1.getWidth(null)+1;

				width = width*zoomFactor;
				int height = im1.getHeight(null)*zoomFactor;
			
				g.drawImage(ImageCollectionManager.getImage(164), zoomedImageX + (width / 8), zoomedImageY, width / (2), height / 2, this);
			}
		}
		if (info.getStaticAttachType() == 0) {
			drawInDirectLinkOnMobileNode(info, im1, g);
			if(isShowZoomedImage()) {
				int width = im1.getWidth(null)+1;

				width = width*zoomFactor;
				int height = im1.getHeight(null)*zoomFactor;
			
				g.drawImage(ImageCollectionManager.getImage(165), zoomedImageX + (width / 8), zoomedImageY, width / (2), height / 2, this);
			}
		}
		if (info.getLocalMeshId() != info.getStaticMeshId()) {
			drawForeignStateOnMobileNode(info, im1, g);
			if(isShowZoomedImage()) {
				int width = im1.getWidth(null)+1;

				width = width*zoomFactor;
				int height = im1.getHeight(null)*zoomFactor;
			
				g.drawImage(ImageCollectionManager.getImage(182), zoomedImageX + (width / 2), zoomedImageY, width / (2), height / 2,
					this);
			}
		}
		drawNameForForeignMobileNode(g, info, im1,true);

		// nmsNode is reused here. Dynamic info is drawn only when the foreign lookup finds a node.
		nmsNode = this.getForeignMobileNodeInfo(info);
		if (nmsNode != null) {
			drawDyanmicInfoOnForeignMobileNode(info, nmsNode, im1, g,true);
		}
	}

	/**
	 * Same highlight as for a foreign node, except that the home node comes from
	 * getReferralLocationIp and the position from the node's own IP. The first argument to
	 * getLocationForMobileNode is the current IP and the second is the home IP that was checked.
	 */
	public void selectMobileNode(Graphics g, ControllerMobileInfo info, NmsNode nmsNodes) {
		Image im1 = getImageForMobileNode(info, nmsNodes, true);
		NmsNode nmsNode = null;
		
		int tickWidth = 3;
		Graphics2D g2d = (Graphics2D) g;
		g2d.setColor(new Color(160, 100, 100));

		int imageWidth = im1.getWidth(null);
		int imageHeight = im1.getHeight(null);
		
		int mobileHomeIPaddr=getReferralLocationIp(info);
		int staticHomeIPaddr=info.getNodeIpAddr();
		info.getLocalMeshId();
		
		nmsNode=nmsNodeCollection.getNmsNode(mobileHomeIPaddr);
		if(nmsNode!=null)
		{
			if(nmsNode!=null ){
				if(!nmsNode.isNodeUp())
					return;
				if(nmsNode.isMobileNode())
					return;
			}
		}else
			return;
		
		Point pMobileFound=getLocationForMobileNode(staticHomeIPaddr, mobileHomeIPaddr);
		Point _selectedMobileNodePoint = pMobileFound;
		if(useVectorZoom)
		{
			_selectedMobileNodePoint=zu.getScreenCoordinates(_selectedMobileNodePoint);
			imageWidth = (int) (imageWidth * zu.scaleX);
			imageHeight = (int) (imageHeight * zu.scaleY);
		}
		g2d.fill3DRect(_selectedMobileNodePoint.x - tickWidth, _selectedMobileNodePoint.y - tickWidth, imageWidth
				+ (2 * tickWidth), imageHeight + (2 * tickWidth), true);

		g2d.setColor(new Color(190, 130, 130));

		for (int i = 0; i < 3; i++) {
			g2d.drawRect(_selectedMobileNodePoint.x + i, _selectedMobileNodePoint.y + i, imageWidth - (2 * i),
					imageHeight - (2 * i));
		}

		g2d.drawImage(im1, _selectedMobileNodePoint.x, _selectedMobileNodePoint.y, imageWidth, imageHeight, this);

		if (isShowZoomedImage()) {
			Image im2 = getImageForMobileNode(info, nmsNodes, false);
			g2d.setColor(Color.gray);
			g2d.draw3DRect(zoomedImageX - 5, zoomedImageY - 5, im2.getWidth(null) * zoomFactor + 10, im2
					.getHeight(null)
					* zoomFactor + 10, true);
			g2d.setColor(new Color(190, 130, 130));
			g2d.draw3DRect(zoomedImageX - 2, zoomedImageY - 2, im2.getWidth(null) * zoomFactor + 4, im2.getHeight(null)
					* zoomFactor + 4, true);
			g2d.drawImage(im2, zoomedImageX, zoomedImageY, im2.getWidth(null) * zoomFactor, im2.getHeight(null)
					* zoomFactor, this);
		}

		if (info.getStaticAttachType() == 1) {
			drawDirectLinkOnMobileNode(info, im1, g);
			if(isShowZoomedImage()) {
				int width = im1.getWidth(null)+1;

				width = width*zoomFactor;
				int height = im1.getHeight(null)*zoomFactor;
			
				g.drawImage(ImageCollectionManager.getImage(164), zoomedImageX + (width / 8), zoomedImageY, width / (2), height / 2, this);
			}
		}
		if (info.getStaticAttachType() == 0) {
			drawInDirectLinkOnMobileNode(info, im1, g);
			if(isShowZoomedImage()) {
				int width = im1.getWidth(null)+1;

				width = width*zoomFactor;
				int height = im1.getHeight(null)*zoomFactor;
			
				g.drawImage(ImageCollectionManager.getImage(165), zoomedImageX + (width / 8), zoomedImageY, width / (2), height / 2, this);
			}
		}
		if (info.getLocalMeshId() != info.getStaticMeshId()) {
			drawForeignStateOnMobileNode(info, im1, g);
			if(isShowZoomedImage()) {
				int width = im1.getWidth(null)+1;

				width = width*zoomFactor;
				int height = im1.getHeight(null)*zoomFactor;
			
				g.drawImage(ImageCollectionManager.getImage(182), zoomedImageX + (width / 2), zoomedImageY, width / (2), height / 2,
					this);
			}
		}
		drawNameForMobileNode(g, info, nmsNodes, im1, true);
		drawDynamicInfoOnMobileNode(info, nmsNodes, im1, g,true);
	}

	/**
	 * Highlight for a fixed node. The frame size comes from nmsNode.getSize(), not from the image,
	 * while the role badges below are sized from the image.
	 */
	public void selectNmsNode(Graphics g, NmsNode nmsNode) {

		Image im1 = getImageForNode(nmsNode, true);

		Graphics2D g2d = (Graphics2D) g;
		g2d.setColor(new Color(160, 100, 100));
		int tickWidth = 3;
		// With vector zoom, both the point and the size are mapped, so the frame and the image
		// stay aligned at any scale.
		int imageWidth = nmsNode.getSize().width;
		int imageHeight = nmsNode.getSize().height;
		Point p1 = nmsNode.getLocation();
		Point _selectedNodePoint = p1;
		if(useVectorZoom)
		{
			_selectedNodePoint=zu.getScreenCoordinates(_selectedNodePoint);
			imageWidth = (int) (imageWidth * zu.scaleX);
			imageHeight = (int) (imageHeight * zu.scaleY);
		}
		g2d.fill3DRect(_selectedNodePoint.x - tickWidth, _selectedNodePoint.y - tickWidth, imageWidth
				+ (2 * tickWidth), imageHeight + (2 * tickWidth), true);

		g2d.setColor(new Color(190, 130, 130));
		for (int i = 0; i < 3; i++) {
			g2d.drawRect(_selectedNodePoint.x + i, _selectedNodePoint.y + i, imageWidth - (2 * i),
					imageHeight - (2 * i));
		}
		g2d.drawImage(im1, _selectedNodePoint.x, _selectedNodePoint.y, imageWidth, imageHeight, this);

		if (isShowZoomedImage()) {
			Image im2 = getImageForNode(nmsNode, false);
			g2d.setColor(Color.gray);
			g2d.draw3DRect(zoomedImageX - 5, zoomedImageY - 5, im2.getWidth(null) * zoomFactor + 10, im2
					.getHeight(null)
					* zoomFactor + 10, true);
			g2d.setColor(new Color(190, 130, 130));
			g2d.draw3DRect(zoomedImageX - 2, zoomedImageY - 2, im2.getWidth(null) * zoomFactor + 4, im2.getHeight(null)
					* zoomFactor + 4, true);
			g2d.drawImage(im2, zoomedImageX, zoomedImageY, im2.getWidth(null) * zoomFactor, im2.getHeight(null)
					* zoomFactor, this);

			NmsLogManager.getLogger().fine("[GUI] :: NmsGraphPanel :: selectNmsNode(g, nmsNode) " +
					"\n--------- Zoomed Image X= " + (zoomedImageX - 5) + "; Y= " 
					+ (zoomedImageY - 5) + "; width = " +  (im2.getWidth(null) * zoomFactor + 10)
					+ "; height = " +  (im2.getHeight(null) * zoomFactor + 10));
		}

		// Role badges are checked independently, and a node with several roles gets several
		// stacked badges. The draw order decides which badge ends up on top.
		if (nmsNode.isHeadNode()) {
			drawHeadNode(nmsNode, im1, g);
			if(isShowZoomedImage()) {
				int width = im1.getWidth(null)+1;

				width = width*zoomFactor;
				int height = im1.getHeight(null)*zoomFactor;
			
				g.drawImage(ImageCollectionManager.getImage(64), zoomedImageX + (width / 4), zoomedImageY, width / (2), height / 2, this);
			}
		}

		if (nmsNode.isBridgeNode()) {
			drawBridgeNode(nmsNode, im1, g);
			if(isShowZoomedImage()) {
				int width = im1.getWidth(null)+1;

				width = width*zoomFactor;
				int height = im1.getHeight(null)*zoomFactor;
			
				g.drawImage(ImageCollectionManager.getImage(92), zoomedImageX + (width / 2), zoomedImageY + (height / 3), width / (2),
					height / 2, this);
			}
					
		}
		if (nmsNode.isGwServer()) {
			drawServerNode(nmsNode, im1, g);
			if(isShowZoomedImage()) {
				int width = im1.getWidth(null)+1;

				width = width*zoomFactor;
				int height = im1.getHeight(null)*zoomFactor;
			
				g.drawImage(ImageCollectionManager.getImage(93), zoomedImageX, zoomedImageY + (height / 3), width / (2), height / 2, this);
			}
		}
		if (nmsNode.isApConnected()) {
			drawAccessPoint(nmsNode, im1, g);
			if(isShowZoomedImage()) {
				int width = im1.getWidth(null)+1;

				width = width*zoomFactor;
				int height = im1.getHeight(null)*zoomFactor;
			
				g.drawImage(ImageCollectionManager.getImage(106), zoomedImageX, zoomedImageY + (height / 3), width / (2), height / 2, this);
			}
			
		}
		
		if (nmsNode.is900MHzNode()) {
			draw900MHZNode(nmsNode, im1, g);
			if(isShowZoomedImage()) {
				int width = im1.getWidth(null)+1;

				width = width*zoomFactor;
				int height = im1.getHeight(null)*zoomFactor;
			
				g.drawImage(ImageCollectionManager.getImage(252), zoomedImageX - (width / 3), zoomedImageY , width / (3), height / 3, this);
			}
			
		}

		// Unlike the mobile variants, dynamic info is drawn here before the name.
		drawDynamicInfoOnNode(nmsNode, im1, g,true);
		drawName(g, nmsNode, im1, true, this.apGraphMap);
	}

	/**
	 * Expects getNodeMobileInfo() to be non-null, because its static IP is read before any check.
	 */
	public void drawNodeDownX(NmsNode nmsNode, Image im1, Graphics g) {
		int imWidth = im1.getWidth(null);
		int imHeight = im1.getHeight(null);

		int mobileNodes = nmsNode.getNodeSysConfig().getNodeMobileInfo().getStaticIpAddress();
		Point p1 = nmsNode.getLocation();
		// A mobile node is moved to its mobile location only when isNoCtrlMode is set; otherwise
		// its stored location is used.
		if (nmsNode.isMobileNode() && isNoCtrlMode)
			p1 = this.getLocationForMobileNode(nmsNode.getNodeIp(), mobileNodes);
		//zoom changes
		Point _selectedNodePoint = p1;
		if(useVectorZoom)
		{
			_selectedNodePoint=zu.getScreenCoordinates(_selectedNodePoint);
			imWidth = (int) (imWidth * zu.scaleX);
			imHeight = (int) (imHeight * zu.scaleY);
		}
		
		Image imx = ImageCollectionManager.getImage(43);
		g.drawImage(imx, _selectedNodePoint.x + (imWidth / 4), _selectedNodePoint.y, imWidth / 2, imHeight / 2, this);
	}

	public void drawHeadNode(NmsNode nmsNode, Image im1, Graphics g) {
		int imWidth = im1.getWidth(null);
		int imHeight = im1.getHeight(null);

		// When there is no mobile info, mobileNodes stays 0 and the node's stored location is
		// used.
		int mobileNodes = 0;
		if (nmsNode.getNodeSysConfig().getNodeMobileInfo() != null)
			mobileNodes = nmsNode.getNodeSysConfig().getNodeMobileInfo().getStaticIpAddress();

		Point p1 = nmsNode.getLocation();
		// A static IP of 0 is treated as having no home, so no relocation happens.
		if (nmsNode.isMobileNode() && isNoCtrlMode && mobileNodes != 0)
			p1 = this.getLocationForMobileNode(nmsNode.getNodeIp(), mobileNodes);

		// The anchor is nudged right in map coordinates, before zoom mapping. For example, a
		// 32-wide image moves 32/8-2 = 2 pixels.
		Point pMesh1 = new Point(p1.x + (imWidth / 8 - 2), (p1.y));
		if(useVectorZoom)
		{
			pMesh1=zu.getScreenCoordinates(pMesh1);
			imWidth = (int) (imWidth * zu.scaleX);
			imHeight = (int) (imHeight * zu.scaleY);
		}
		
		Image imx = ImageCollectionManager.getImage(64);
		g.drawImage(imx, pMesh1.x + (imWidth / 4), pMesh1.y, imWidth / 2, imHeight / 2, this);
	}

	/**
	 * This badge uses its own image size, not the node image's. It is drawn ending at the anchor,
	 * so it sits to the left of the node.
	 */
	public void draw900MHZNode(NmsNode nmsNode, Image im1, Graphics g) {
		int imWidth = im1.getWidth(null);
		int imHeight = im1.getHeight(null);

		int mobileNodes = 0;
		if (nmsNode.getNodeSysConfig().getNodeMobileInfo() != null)
			mobileNodes = nmsNode.getNodeSysConfig().getNodeMobileInfo().getStaticIpAddress();

		Point p1 = nmsNode.getLocation();
		if (nmsNode.isMobileNode() && isNoCtrlMode && mobileNodes != 0)
			p1 = this.getLocationForMobileNode(nmsNode.getNodeIp(), mobileNodes);

		Point pMesh1 = new Point(p1.x + (imWidth / 8 - 2), (p1.y));
		
		Image imx = ImageCollectionManager.getImage(252);
		// These sizes use this panel as observer, so they may be -1 until the image has loaded.
		int imxWidth = imx.getWidth(this);
		int imxHeight = imx.getHeight(this);
		if(useVectorZoom)
		{
			pMesh1=zu.getScreenCoordinates(pMesh1);
			imxWidth = (int) (imxWidth * zu.scaleX);
			imxHeight = (int) (imxHeight * zu.scaleY);
		}
		
		g.drawImage(imx, pMesh1.x - imxWidth , pMesh1.y, imxWidth , imxHeight , this);
	}

	public void drawServerNode(NmsNode nmsNode, Image im1, Graphics g) {
		int imWidth = im1.getWidth(null);
		int imHeight = im1.getHeight(null);

		int mobileNodes = 0;
		if (nmsNode.getNodeSysConfig().getNodeMobileInfo() != null)
			mobileNodes = nmsNode.getNodeSysConfig().getNodeMobileInfo().getStaticIpAddress();

		Point p1 = nmsNode.getLocation();
		if (nmsNode.isMobileNode() && isNoCtrlMode && mobileNodes != 0)
			p1 = this.getLocationForMobileNode(nmsNode.getNodeIp(), mobileNodes);

		Point pMesh2 = new Point(p1.x + (imWidth / 8 - 2), (p1.y));
		if(useVectorZoom)
		{
			pMesh2=zu.getScreenCoordinates(pMesh2);
			imWidth = (int) (imWidth * zu.scaleX);
			imHeight = (int) (imHeight * zu.scaleY);
		}
		Image imx = ImageCollectionManager.getImage(93);

		// The badge sits a third of the way down, at half size, with no horizontal shift.
		g.drawImage(imx, pMesh2.x, (pMesh2.y + (imHeight / 3)), imWidth / 2, imHeight / 2, this);
	}

	public void drawBridgeNode(NmsNode nmsNode, Image im1, Graphics g) {
		int imWidth = im1.getWidth(null);
		int imHeight = im1.getHeight(null);

		int mobileNodes = 0;
		if (nmsNode.getNodeSysConfig().getNodeMobileInfo() != null)
			mobileNodes = nmsNode.getNodeSysConfig().getNodeMobileInfo().getStaticIpAddress();

		Point p1 = nmsNode.getLocation();
		if (nmsNode.isMobileNode() && isNoCtrlMode && mobileNodes != 0)
			p1 = this.getLocationForMobileNode(nmsNode.getNodeIp(), mobileNodes);

		Point pMesh3 = new Point(p1.x + (imWidth / 8 - 2), (p1.y));
		if(useVectorZoom)
		{
			pMesh3=zu.getScreenCoordinates(pMesh3);
			imWidth = (int) (imWidth * zu.scaleX);
			imHeight = (int) (imHeight * zu.scaleY);
		}
		Image imx = ImageCollectionManager.getImage(92);

		// The badge sits half a width right and a third of the way down.
		g.drawImage(imx, pMesh3.x + (imWidth / 2), pMesh3.y + (imHeight / 3), imWidth / 2, imHeight / 2, this);
	}

	public void drawAccessPoint(NmsNode nmsNode, Image im1, Graphics g) {
		int imWidth = im1.getWidth(null);
		int imHeight = im1.getHeight(null);

		int mobileNodes = 0;
		if (nmsNode.getNodeSysConfig().getNodeMobileInfo() != null)
			mobileNodes = nmsNode.getNodeSysConfig().getNodeMobileInfo().getStaticIpAddress();

		Point p1 = nmsNode.getLocation();
		if (nmsNode.isMobileNode() && isNoCtrlMode && mobileNodes != 0)
			p1 = this.getLocationForMobileNode(nmsNode.getNodeIp(), mobileNodes);

		Point pMesh4 = new Point(p1.x + (imWidth / 8 - 2), (p1.y));
		if(useVectorZoom)
		{
			pMesh4=zu.getScreenCoordinates(pMesh4);
			imWidth = (int) (imWidth * zu.scaleX);
			imHeight = (int) (imHeight * zu.scaleY);
		}
		Image imx = ImageCollectionManager.getImage(106);

		g.drawImage(imx, pMesh4.x + (imWidth / 2), pMesh4.y, imWidth / 2, imHeight / 2, this);
	}

	/**
	 * x and y are already screen coordinates. For example, width 32 puts the badge anchor at (x-4,
	 * y-6). The position is fixed before the zoom step, and only the badge size follows the zoom.
	 */
	public void drawCpeOnApNode(Image im1, Graphics g, int x, int y) {
		int imWidth = im1.getWidth(null);
		int imHeight = im1.getHeight(null);

		Point pCpe1 = new Point(x + ((imWidth / 4) - 12), (y - 6));
		if(useVectorZoom)
		{
			x = (int) (x * zu.scaleX);
			int scaledPosX = (int) (x * zu.scaleY);
			imWidth = (int) (imWidth * zu.scaleX);
			imHeight = (int) (imHeight * zu.scaleY);
		}
		Image imx = ImageCollectionManager.getImage(225);
		g.drawImage(imx, pCpe1.x + imWidth / 2, pCpe1.y + (imHeight / 3), imWidth / 2, imHeight / 2, this);
	}

	/**
	 * Sizes come from the unselected node image. Like drawNodeDownX, this expects mobile info to
	 * be present.
	 */
	public void drawBang(NmsNode nmsNode, Graphics g) {
		Image im1 = this.getImageForNode(nmsNode, false);
		int imWidth = im1.getWidth(null);
		int imHeight = im1.getHeight(null);

		int mobileNodes = nmsNode.getNodeSysConfig().getNodeMobileInfo().getStaticIpAddress();

		Point p1 = nmsNode.getLocation();
		if (nmsNode.isMobileNode() && isNoCtrlMode)
			p1 = this.getLocationForMobileNode(nmsNode.getNodeIp(), mobileNodes);

		// The offset here is imWidth/8 without the 2-pixel correction, and the badge is drawn at
		// the full image size, not half.
		Point pMesh5 = new Point(p1.x + (imWidth / 8), (p1.y));
		if(useVectorZoom)
		{
			pMesh5=zu.getScreenCoordinates(pMesh5);
			imWidth = (int) (imWidth * zu.scaleX);
			imHeight = (int) (imHeight * zu.scaleY);
		}
		Image imx = ImageCollectionManager.getImage(67);
		g.drawImage(imx, pMesh5.x + (imWidth / 2), pMesh5.y, imWidth, imHeight, this);
	}

	/**
	 * Same placement and size as drawBang, using a different image.
	 */
	public void drawQuestion(NmsNode nmsNode, Graphics g) {
		Image im1 = this.getImageForNode(nmsNode, false);
		int imWidth = im1.getWidth(null);
		int imHeight = im1.getHeight(null);

		int mobileNodes = nmsNode.getNodeSysConfig().getNodeMobileInfo().getStaticIpAddress();

		Point p1 = nmsNode.getLocation();
		if (nmsNode.isMobileNode() && isNoCtrlMode)
			p1 = this.getLocationForMobileNode(nmsNode.getNodeIp(), mobileNodes);

		Point pMesh5 = new Point(p1.x + (imWidth / 8), (p1.y));
		if(useVectorZoom)
		{
			pMesh5=zu.getScreenCoordinates(pMesh5);
			imWidth = (int) (imWidth * zu.scaleX);
			imHeight = (int) (imHeight * zu.scaleY);
		}
		Image imx = ImageCollectionManager.getImage(185);
		g.drawImage(imx, pMesh5.x + (imWidth / 2), pMesh5.y, imWidth, imHeight, this);
	}

}
