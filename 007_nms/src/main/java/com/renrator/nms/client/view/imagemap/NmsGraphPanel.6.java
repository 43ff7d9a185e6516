package com.renrator.nms.client.view.imagemap;

import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.client.view.IModelUpdate;
import com.renrator.nms.client.view.ImageCollectionManager;
import com.renrator.nms.ctrl.tlv.data.ControllerMobileInfo;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.tlv.NodeSysConfig;
import com.renrator.nms.tlv.NodeSysDiagnostics;
import com.renrator.nms.util.Debug;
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

public class NmsGraphPanel extends GraphPanel implements MouseListener,
		KeyListener, MouseMotionListener, IModelUpdate, ComponentListener {
	/**
	 * When true, mobile nodes in drawDynamicInfoOnNode are placed through getLocationForMobileNode
	 * instead of their stored location.
	 */
	private boolean isNoCtrlMode = false;

	/**
	 * Foreign devices are placed by their static IP. The overload without the flag uses the
	 * referral location IP instead.
	 */
	private void drawDyanmicInfoOnForeignMobileNode(
			ControllerMobileInfo ctrlMobileNode, NmsNode node, Image image,
			Graphics g, boolean isInZUImodelPanel) {
		drawDynamicInfoOnMobileNode(ctrlMobileNode, node, image, g,
				isInZUImodelPanel, true);
	}

	private void drawDynamicInfoOnMobileNode(
			ControllerMobileInfo ctrlMobileNode, NmsNode node, Image image,
			Graphics g, boolean isInZUImodelPanel) {
		drawDynamicInfoOnMobileNode(ctrlMobileNode, node, image, g,
				isInZUImodelPanel, false);
	}

	/**
	 * Shared by both mobile wrappers. The flag only chooses which IP positions the node. Port, sw
	 * and radar drawing match drawDynamicInfoOnNode except that the radar label has no interface
	 * suffix.
	 */
	private void drawDynamicInfoOnMobileNode(
			ControllerMobileInfo ctrlMobileNode, NmsNode node, Image image,
			Graphics g, boolean isInZUImodelPanel, boolean drawAsForeignDevice) {
		try{
		// A null node draws nothing. A null image throws below and is only logged.
		if (node == null)
			return;
		int x, y;
		int imgWidth = image.getWidth(null);
		int imgHeight = image.getHeight(null);
		int ip;
		if (drawAsForeignDevice) {
			ip = ctrlMobileNode.getStaticIpAddress();
		} else {
			ip = getReferralLocationIp(ctrlMobileNode);
		}
		int br = ctrlMobileNode.getNodeIpAddr();
		int mesh = ctrlMobileNode.getLocalMeshId();
		Point topLeft = getLocationForMobileNode(br, ip);
		int nodeRadius = 3;
		if (useVectorZoom) {
			topLeft = zu.getScreenCoordinates(topLeft);
			imgWidth *= zu.scaleX;
			imgHeight *= zu.scaleY;
		}
		int zImgWidth = image.getWidth(null) * zoomFactor;
		int zImgHeight = image.getHeight(null) * zoomFactor;
		int bx = (int) (zu.scaleX * nodeRadius);

		x = 1;
		y = -4;

		NodeSysDiagnostics nodeSysF = node.getNodeSysDiagnostics();
		NodeSysConfig nodeSysP = node.getNodeSysConfig();

		int xOffset = 1;
		int yOffset = 0;
		if (useVectorZoom) {
			xOffset = (int) (x * zu.scaleX);
			yOffset = topLeft.y + imgHeight + (int) (y * zu.scaleX);
		} else {
			xOffset = x;
			yOffset = topLeft.y + imgHeight + y;
		}

		boolean oval = true;
		int status = 1;
		// Same pairing as in drawDynamicInfoOnNode: getPf() needs an entry for every getIm()
		// index, or the exception ends drawing after the bulbs already painted.
		for (int i = 0; i < nodeSysP.getIm().length; i++) {
			Color pinC = null;
			boolean draw = true;

			//does it exist on the base node
			if ((nodeSysP.getIm()[i].getIfIndex() == -1)
					&& !RenratorNMS.isSimulateHw()) {
				draw = false;
			} else if (RenratorNMS.isSimulateHw()
					&& (nodeSysP.getIm()[i].getIfIndex() == -5)) {
				draw = false;
			} else {
				// check if it has link
				if (nodeSysP.getIm()[i].getPortEnable() == 1) {
					// Enabled port colours: link status 0 is yellow, status 1 is green or cyan
					// depending on auto-negotiation and speed, and anything else is gray. Status 1
					// with auto-negotiation or speed outside 0 and 1 leaves pinC null, which is
					// drawn black below.
					switch (nodeSysF.getPf()[i].getLinkStatus()) {
					case 0:
						pinC = Color.yellow;
						break;
					case 1:
						if (nodeSysP.getIm()[i].getPortAutoNeg() == 1) {
							pinC = Color.green;
							break;
						} else if (nodeSysP.getIm()[i].getPortAutoNeg() == 0) {
							if (nodeSysP.getIm()[i].getPortSpeed() == 1)
								pinC = Color.green;
							else if (nodeSysP.getIm()[i].getPortSpeed() == 0)
								pinC = Color.cyan;
						}
						break;

					default:
						pinC = Color.gray;
						break;
					}
				} else {
					pinC = Color.gray;
				}
			}

			int x1 = topLeft.x + xOffset;
			if (draw) {
				if (pinC == null) {
					pinC = Color.black;
					// just to debug
					Debug.print("No color set for the node " + node
							+ " port no " + i);
				}
				drawBulb(g, new Point(x1, yOffset), pinC, bx, oval);
			}

			if (isShowZoomedImage() && isInZUImodelPanel) {
				int zNodeRadius = nodeRadius * zoomFactor;
				if (draw)
					drawBulb(g,
							new Point(zoomedImageX + x * zoomFactor, zoomedImageY
									+ zImgHeight + y * zoomFactor), pinC,
							zNodeRadius, oval);

			}
			// only ports that are present take up a slot in the row
			if (draw) {
				// The zoomed-image position moves 5 unscaled units per drawn port. xOffset adds 5
				// * scaleX and truncates at each step, so at scaleX 1.5 the offsets run 1, 8, 15
				// and rounding error builds up along the row.
				x += nodeRadius + 2;
				xOffset = (int) (xOffset + (nodeRadius + 2) * zu.scaleX);
			}
		}
		Color swErrorC = null;
		boolean minorSW, majorSW;
		minorSW = (nodeSysF.getNf().getMinorSwError() > 0) ? true : false;
		majorSW = (nodeSysF.getNf().getMajorSwError() > 0) ? true : false;
		// Major errors take precedence, so a node with both counts above zero shows red.
		if (majorSW) {
			swErrorC = Color.red;
		} else if (minorSW) {
			swErrorC = Color.yellow;
		}
		if (swErrorC != null) {
			g.setColor(swErrorC);
			x = 1;
			y = 5;
			bx = (int) (8 * zu.scaleX);
			drawBulb(g, new Point(topLeft.x, topLeft.y), swErrorC, bx, true);
			// The bulb is always drawn, but its "sw" text appears only above 2.8x horizontal
			// scale.
			if (zu.scaleX > 2.8) {
				g.setFont(zoomedInNameFont);
				g.setColor(Color.black);
				g.drawString("sw", topLeft.x + (int) (x * zu.scaleX), topLeft.y
						+ (int) (6 * zu.scaleY));
			}

			if (isShowZoomedImage() && isInZUImodelPanel) {
				g.setFont(zoomedInNameFont);
				x = 1;
				y = 5;
				drawBulb(g,
						new Point(zoomedImageX + x, zoomedImageY + 3),
						swErrorC, 6 * zoomFactor, true);
				g.setColor(Color.black);
				g.drawString("sw", zoomedImageX + x * zoomFactor, zoomedImageY
						+ y * zoomFactor);

			}
		}
		Color radarC = null;
		boolean isRadar;
		isRadar = node.isRadarDetected();

		if (isRadar) {
			radarC = Color.red;
		}
		if (radarC != null) {
			g.setColor(radarC);
			x = 15;
			y = 5;
			bx = (int) (8 * zu.scaleX);
			drawBulb(g,
					new Point(topLeft.x + (int) (x * zu.scaleX), topLeft.y),
					radarC, bx, true);
			if (zu.scaleX > 2.8) {
				g.setFont(zoomedInNameFont);
				g.setColor(Color.black);
				g.drawString("R", topLeft.x + (int) ((x + 3) * zu.scaleX),
						topLeft.y + (int) (6 * zu.scaleY));
			}

			if (isShowZoomedImage() && isInZUImodelPanel) {
				g.setFont(zoomedInNameFont);
				x = 15;
				y = 5;
				drawBulb(g,
						new Point(zoomedImageX + x * zoomFactor,
								zoomedImageY + 3),
						radarC, 6 * zoomFactor, true);
				g.setColor(Color.black);
				g.drawString("R", zoomedImageX + x * zoomFactor + 10,
						zoomedImageY + y * zoomFactor);

			}
		}
		
		}catch(Exception e){
			Debug.error(e);
		}
	}

	private void drawDynamicInfoOnNode(NmsNode node, Image image, Graphics g,
			boolean isInZUImodelPanel) {
		/**
		 * If isShowZoomedImage() is true, the zoomed image is drawn at
		 * zoomedImageX and zoomedImageY as well. With vector zoom the node
		 * location is converted to screen coordinates before drawing.
		 */
		try{
		
		if (node == null)
			return;
		int x, y;
		int imgWidth = image.getWidth(null);
		int imgHeight = image.getHeight(null);
		// Read for every node before the mobile check, so a node without mobile info throws here
		// and nothing is drawn for it.
		int ip = node.getNodeSysConfig().getNodeMobileInfo()
				.getStaticIpAddress();
		Point topLeft;
		if (node.isMobileNode() && isNoCtrlMode) {
			topLeft = getLocationForMobileNode(node.getNodeIp(), ip);
		} else {
			topLeft = node.getLocation();
		}
		// This runs after the mobile placement above, so IVS family nodes always use their stored
		// location moved 2 down, even when they are mobile in no-controller mode.
		if (node.isNodeIVSFamily()) {
			Point nodeLoc = node.getLocation();
			topLeft = new Point(nodeLoc.x, nodeLoc.y+2);
		}
		int nodeRadius = 3;
		if (useVectorZoom) {
			topLeft = zu.getScreenCoordinates(topLeft);
			imgWidth *= zu.scaleX;
			imgHeight *= zu.scaleY;
		}
		int zImgWidth = image.getWidth(null) * zoomFactor;
		int zImgHeight = image.getHeight(null) * zoomFactor;
		int bx = (int) (zu.scaleX * nodeRadius);

		x = 1;
		y = -4;

		NodeSysDiagnostics nodeSysF = node.getNodeSysDiagnostics();
		NodeSysConfig nodeSysP = node.getNodeSysConfig();

		int xOffset = 1;
		int yOffset = 0;
		if (useVectorZoom) {
			xOffset = (int) (x * zu.scaleX);
			yOffset = topLeft.y + imgHeight + (int) (y * zu.scaleX);
		} else {
			xOffset = x;
			yOffset = topLeft.y + imgHeight + y;
		}

		boolean oval = true;
		int status = 1;
		// Each getIm() entry is paired with the getPf() entry at the same index, so the
		// diagnostics array must be at least as long. A shorter one throws, the catch below logs
		// it, and the sw and radar indicators are not drawn.
		for (int i = 0; i < nodeSysP.getIm().length; i++) {
			Color pinC = null;
			boolean draw = true;

			//does it exist on the base node
			if ((nodeSysP.getIm()[i].getIfIndex() == -1)
					&& !RenratorNMS.isSimulateHw()) {
				draw = false;
			} else if (RenratorNMS.isSimulateHw()
					&& (nodeSysP.getIm()[i].getIfIndex() == -5)) {
				draw = false;
			} else {
				// check if it has link
				if (nodeSysP.getIm()[i].getPortEnable() == 1) {
					// Same colour rule as for mobile nodes. A null colour from status 1 falls
					// through to black.
					switch (nodeSysF.getPf()[i].getLinkStatus()) {
					case 0:
						pinC = Color.yellow;
						break;
					case 1:
						if (nodeSysP.getIm()[i].getPortAutoNeg() == 1) {
							pinC = Color.green;
							break;
						} else if (nodeSysP.getIm()[i].getPortAutoNeg() == 0) {
							if (nodeSysP.getIm()[i].getPortSpeed() == 1)
								pinC = Color.green;
							else if (nodeSysP.getIm()[i].getPortSpeed() == 0)
								pinC = Color.cyan;
						}
						break;

					default:
						pinC = Color.gray;
						break;
					}
				} else {
					pinC = Color.gray;
				}
			}

			int x1 = topLeft.x + xOffset;
			if (draw) {
				if (pinC == null) {
					pinC = Color.black;
					// just to debug
					Debug.print("No color set for the node " + node
							+ " port no " + i);
				}
				drawBulb(g, new Point(x1, yOffset), pinC, bx, oval);
			}

			if (isShowZoomedImage() && isInZUImodelPanel) {
				int zNodeRadius = nodeRadius * zoomFactor;
				if (draw)
					drawBulb(g,
							new Point(zoomedImageX + x * zoomFactor, zoomedImageY
									+ zImgHeight + y * zoomFactor), pinC,
							zNodeRadius, oval);

			}
			// only ports that are present take up a slot in the row
			if (draw) {
				// Zoomed-image x moves 5 units per drawn port. The screen offset truncates 5 *
				// scaleX at each step, so error builds up along the row.
				x += nodeRadius + 2;
				xOffset = (int) (xOffset + (nodeRadius + 2) * zu.scaleX);
			}
		}
		Color swErrorC = null;
		boolean minorSW, majorSW;
		minorSW = (nodeSysF.getNf().getMinorSwError() > 0) ? true : false;
		majorSW = (nodeSysF.getNf().getMajorSwError() > 0) ? true : false;
		if (majorSW) {
			swErrorC = Color.red;
		} else if (minorSW) {
			swErrorC = Color.yellow;
		}
		if (swErrorC != null) {
			g.setColor(swErrorC);
			x = 1;
			y = 5;
			bx = (int) (8 * zu.scaleX);
			drawBulb(g, new Point(topLeft.x, topLeft.y), swErrorC, bx, true);
			if (zu.scaleX > 2.8) {
				g.setFont(zoomedInNameFont);
				g.setColor(Color.black);
				g.drawString("sw", topLeft.x + (int) (x * zu.scaleX), topLeft.y
						+ (int) (6 * zu.scaleY));
			}

			if (isShowZoomedImage() && isInZUImodelPanel) {
				g.setFont(zoomedInNameFont);
				x = 1;
				y = 5;
				drawBulb(g,
						new Point(zoomedImageX + x, zoomedImageY + 3),
						swErrorC, 6 * zoomFactor, true);
				g.setColor(Color.black);
				g.drawString("sw", zoomedImageX + x * zoomFactor, zoomedImageY
						+ y * zoomFactor);

			}
		}
		Color radarC = null;
		boolean isRadar;
		isRadar = node.isRadarDetected();

		if (isRadar) {
			radarC = Color.red;
		}
		if (radarC != null) {
			g.setColor(radarC);
			x = 15;
			y = 5;
			bx = (int) (8 * zu.scaleX);
			// The radar label carries the interface string and is drawn as a button to the right
			// of the bulb.
			String intfStr = getRadarIntfStr(node);
			String label = "R"+intfStr;
			drawBulb(g,
					new Point(topLeft.x + (int) (x * zu.scaleX), topLeft.y),
					radarC, bx, true);
			drawButton(g, label, new Point((topLeft.x + (int) ((x + 10)* zu.scaleX)),topLeft.y),radarC, true);
			if (zu.scaleX > 2.8) {
				g.setFont(zoomedInNameFont);
				g.setColor(Color.black);
				g.drawString(label, topLeft.x + (int) ((x + 3) * zu.scaleX),
						topLeft.y + (int) (6 * zu.scaleY));
			}

			if (isShowZoomedImage() && isInZUImodelPanel) {
				g.setFont(zoomedInNameFont);
				x = 15;
				y = 5;
				drawBulb(g,
						new Point(zoomedImageX + x * zoomFactor,
								zoomedImageY + 3),
						radarC, 6 * zoomFactor, true);
				drawButton(g, label, new Point(topLeft.x + (int) ((x + 10)*
						zu.scaleX), topLeft.y),radarC, true);
				g.setColor(Color.black);
					g.drawString(label, zoomedImageX + x * zoomFactor + 4,
							zoomedImageY + y * zoomFactor);

			}
		}
		
		}catch(Exception e){
			Debug.error(e);
		}
	}

	

	public void drawForeignMobileNodeLinkControllerMode(
			ControllerMobileInfo ctrlMobileNode, Image image, Graphics g) {
		int imgWidth = image.getWidth(null);
		int imgHeight = image.getHeight(null);
		int ip = ctrlMobileNode.getStaticIpAddress();
		int br = ctrlMobileNode.getNodeIpAddr();
		int mesh = ctrlMobileNode.getLocalMeshId();
		Point topLeft = getLocationForMobileNode(br, ip);
		// The shift is in unscaled map units, applied before vector zoom conversion. A
		// 32-pixel-wide image moves 2 to the right.
		topLeft = new Point(topLeft.x + (imgWidth / 8 - 2), topLeft.y);
		if (useVectorZoom) {
			topLeft = zu.getScreenCoordinates(topLeft);
			imgWidth *= zu.scaleX;
			imgHeight *= zu.scaleY;
		}

		// When the local mesh id differs from the static one, image 182 is drawn over the right
		// half. The attach-type image always fills the left half: 164 for type 1 and 165 for any
		// other type.
		if (ctrlMobileNode.getLocalMeshId() != ctrlMobileNode.getStaticMeshId()) {
			g.drawImage(ImageCollectionManager.getImage(182), topLeft.x + imgWidth / 2,
					topLeft.y + imgHeight / 3, imgWidth / 2, imgHeight / 2,
					this);

		}

		if (ctrlMobileNode.getStaticAttachType() == 1) {
			g.drawImage(ImageCollectionManager.getImage(164), topLeft.x,
					topLeft.y + imgHeight / 3, imgWidth / 2, imgHeight / 2,
					this);
		} else {
			g.drawImage(ImageCollectionManager.getImage(165), topLeft.x,
					topLeft.y + imgHeight / 3, imgWidth / 2, imgHeight / 2,
					this);
		}
	}

	public void drawDirectLinkOnMobileNode(ControllerMobileInfo ctrlMobileNode,
			Image image, Graphics g) {
		int imgWidth = image.getWidth(null);
		int imgHeight = image.getHeight(null);
		int brolf = getReferralLocationIp(ctrlMobileNode);
		int br = ctrlMobileNode.getNodeIpAddr();
		Point topLeft = getLocationForMobileNode(br, brolf);
		topLeft = new Point(topLeft.x + (imgWidth / 8 - 2), topLeft.y);
		if (useVectorZoom) {
			topLeft = zu.getScreenCoordinates(topLeft);
			imgWidth *= zu.scaleX;
			imgHeight *= zu.scaleY;
		}

		// Only attach type 1 is drawn here and drawInDirectLinkOnMobileNode draws only type 0, so
		// other types are drawn by neither.
		if (ctrlMobileNode.getStaticAttachType() == 1) {
			g.drawImage(ImageCollectionManager.getImage(164), topLeft.x,
					topLeft.y + imgHeight / 3, imgWidth / 2, imgHeight / 2,
					this);
		}

	}

	public void drawInDirectLinkOnMobileNode(
			ControllerMobileInfo ctrlMobileNode, Image image, Graphics g) {
		int imgWidth = image.getWidth(null);
		int imgHeight = image.getHeight(null);
		int brolf = getReferralLocationIp(ctrlMobileNode);
		int br = ctrlMobileNode.getNodeIpAddr();
		Point topLeft = getLocationForMobileNode(br, brolf);
		topLeft = new Point(topLeft.x + (imgWidth / 8 - 2), topLeft.y);
		if (useVectorZoom) {
			topLeft = zu.getScreenCoordinates(topLeft);
			imgWidth *= zu.scaleX;
			imgHeight *= zu.scaleY;
		}

		// Only type 0, unlike the controller-mode method, which draws image 165 for every type
		// other than 1.
		if (ctrlMobileNode.getStaticAttachType() == 0) {
			g.drawImage(ImageCollectionManager.getImage(165), topLeft.x,
					topLeft.y + imgHeight / 3, imgWidth / 2, imgHeight / 2,
					this);
		}
	}

	public void drawForeignStateOnMobileNode(
			ControllerMobileInfo ctrlMobileNode, Image image, Graphics g) {
		int imgWidth = image.getWidth(null);
		int imgHeight = image.getHeight(null);
		int brolf = getReferralLocationIp(ctrlMobileNode);
		int br = ctrlMobileNode.getNodeIpAddr();
		Point topLeft = getLocationForMobileNode(br, brolf);
		topLeft = new Point(topLeft.x + (imgWidth / 8 - 2), topLeft.y);
		if (useVectorZoom) {
			topLeft = zu.getScreenCoordinates(topLeft);
			imgWidth *= zu.scaleX;
			imgHeight *= zu.scaleY;
		}

		if (ctrlMobileNode.getLocalMeshId() != ctrlMobileNode.getStaticMeshId()) {
			g.drawImage(ImageCollectionManager.getImage(182), topLeft.x + imgWidth / 2,
					topLeft.y + imgHeight / 3, imgWidth / 2, imgHeight / 2,
					this);

		}

	}

	public void drawMobileNodeLinkControllerMode(
			ControllerMobileInfo ctrlMobileNode, Image image, Graphics g) {
		int imgWidth = image.getWidth(null);
		int imgHeight = image.getHeight(null);
		int brolf = getReferralLocationIp(ctrlMobileNode);
		int br = ctrlMobileNode.getNodeIpAddr();
		int mesh = ctrlMobileNode.getLocalMeshId();
		Point topLeft = getLocationForMobileNode(br, brolf);
		topLeft = new Point(topLeft.x + (imgWidth / 8 - 2), topLeft.y);
		if (useVectorZoom) {
			topLeft = zu.getScreenCoordinates(topLeft);
			imgWidth *= zu.scaleX;
			imgHeight *= zu.scaleY;
		}

		if (ctrlMobileNode.getLocalMeshId() != ctrlMobileNode.getStaticMeshId()) {
			g.drawImage(ImageCollectionManager.getImage(182), topLeft.x + imgWidth / 2,
					topLeft.y + imgHeight / 3, imgWidth / 2, imgHeight / 2,
					this);

		}

		if (ctrlMobileNode.getStaticAttachType() == 1) {
			g.drawImage(ImageCollectionManager.getImage(164), topLeft.x,
					topLeft.y + imgHeight / 3, imgWidth / 2, imgHeight / 2,
					this);
		} else {
			g.drawImage(ImageCollectionManager.getImage(165), topLeft.x,
					topLeft.y + imgHeight / 3, imgWidth / 2, imgHeight / 2,
					this);
		}
	}

	public void drawButton(Graphics g, String text, Point pt, Color color	,boolean mode){
		// Nothing is drawn when labels are hidden and the horizontal scale is below one half.
		if (hideLabelsForXZoomOut && zu.scaleX < 0.5)
			return;

		Font f;
		// Scales from 0.8 up to and including 1 use modelNoFont.
		if (zu.scaleX < 0.8)
			f = zoomedOutNameFont;
		else if (zu.scaleX > 1)
			f = zoomedInNameFont;
		else
			f = modelNoFont;
		String str = null;

		Graphics2D g2 = (Graphics2D) g;
		Color c = null;
		// Inactive buttons get a twice-darkened fill and gray text.
		if(mode){
			g.setColor(color);
		    c =  Color.black;
		}
		else{
		    g.setColor(color.darker().darker());
			c = Color.gray;
		}
		// Overwrites the inherited fontMetrics field as a side effect.
		fontMetrics = getFontMetrics(f);
		// The width pads the text by 3 on each side. The text starts 5 in, and its baseline sits 3
		// above the bottom edge.
		int w = (fontMetrics.stringWidth(text) + 3 * 2);
		int h = (fontMetrics.getHeight());
		g2.fill3DRect(pt.x, pt.y, w, h, true);
		g2.setColor(c);
		g2.setFont(f);
        int AA = 5;
		g2.drawString(text, pt.x+AA, pt.y + h -3);                
		

	}
}
