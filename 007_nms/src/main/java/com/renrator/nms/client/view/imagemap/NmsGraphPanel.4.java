package com.renrator.nms.client.view.imagemap;

import com.renrator.nms.ap.client.model.ApGraphMap;
import com.renrator.nms.ap.model.ApNode;
import com.renrator.nms.client.view.IModelUpdate;
import com.renrator.nms.client.view.ImageCollectionManager;
import com.renrator.nms.ctrl.store.ForeignMobileInfoCollection;
import com.renrator.nms.ctrl.tlv.data.ControllerMobileInfo;
import com.renrator.nms.ctrl.tlv.data.MeshMobileNodeList;
import com.renrator.nms.model.GeminiNmsNode;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.model.NmsNodeCollection;
import com.renrator.nms.tlv.NodeApInfo;
import com.renrator.nms.util.NmsLogManager;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.event.ComponentListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Set;

/**
 * Graph panel that chooses node and mobile node images and draws nodes,
 * mobile nodes and their labels.
 */
@SuppressWarnings("serial")
public class NmsGraphPanel extends GraphPanel implements MouseListener,
		KeyListener, MouseMotionListener, IModelUpdate, ComponentListener {

	private NmsNodeCollection nmsNodeCollection = null;

	private MeshMobileNodeList meshMobileNodeList = null;
	private MeshMobileNodeList foreignMobileNodeList = null;

	private ApGraphMap apGraphMap = null;
	private HashMap<ControllerMobileInfo, SelectableRegion> mobileAreasMap;
	private HashMap<ControllerMobileInfo, SelectableRegion> mobileTextAreasMap;
	private int currentMeshId;

	// image ids are indexes into ImageCollectionManager
	public Image getImageForNode(NmsNode nmsNode, boolean isSelected) {

		int imageId = 0;
		if (isSelected) {
			if (nmsNode.isNodeIVSFamily()) {
				if (nmsNode.isNodeUp()) {
					imageId = 272;
				} else {
					imageId = 273;
				}
			} else if (nmsNode.isMobileNode()) {
				if (nmsNode.isNodeUp()) {
					imageId = 109;
				} else {
					imageId = 118;
				}

			} else if (nmsNode.isIndoor()) {
				if (nmsNode instanceof GeminiNmsNode) {
					// Indoor Gemini nodes have three cases: 0 radios, 1 radio, and 2 or more.
					if (nmsNode.getNumRadios() == 0) {
						if (nmsNode.isNodeUp()) {
							imageId = 201;
						} else {
							imageId = 202;
						}
					} else if (nmsNode.getNumRadios() == 1) {
						if (nmsNode.isNodeUp()) {
							imageId = 167;
						} else {
							imageId = 169;
						}
					} else {
						if (nmsNode.isNodeUp()) {
							imageId = 175;
						} else {
							imageId = 177;
						}
					}
				}

				else {
					if (nmsNode.isNodeUp()) {
						imageId = 3;
					} else {
						imageId = 46;
					}
				}
			} else if (nmsNode instanceof GeminiNmsNode) {
				// Outdoor Gemini nodes have only two cases: exactly 1 radio, and anything else,
				// which includes 0.
				if (nmsNode.getNumRadios() == 1) {
					if (nmsNode.isNodeUp()) {
						imageId = 171;
					} else {
						imageId = 173;
					}
				} else {
					if (nmsNode.isNodeUp()) {
						imageId = 179;
					} else {
						imageId = 181;
					}
				}

			} else {
				if (nmsNode.isNodeUp()) {
					imageId = 5;
				} else {
					imageId = 47;
				}
			}
		} else {
			if (nmsNode.isNodeIVSFamily()) {
				if (nmsNode.isNodeUp()) {
					imageId = 272;
				} else {
					imageId = 273;
				}
			} else if (nmsNode.isMobileNode()) {
				if (nmsNode.isNodeUp()) {
					imageId = 108;
				} else {
					imageId = 117;
				}

			} else if (nmsNode.isIndoor()) {
				if (nmsNode instanceof GeminiNmsNode) {
					if (nmsNode.getNumRadios() == 0) {
						if (nmsNode.isNodeUp()) {
							imageId = 199;
						} else {
							imageId = 200;
						}
					} else if (nmsNode.getNumRadios() == 1) {
						if (nmsNode.isNodeUp()) {
							imageId = 166;
						} else {
							imageId = 168;
						}
					} else {
						if (nmsNode.isNodeUp()) {
							imageId = 174;
						} else {
							imageId = 176;
						}
					}
				} else {
					if (nmsNode.isNodeUp()) {
						imageId = 2;
					} else {
						imageId = 44;
					}
				}
			} else if (nmsNode instanceof GeminiNmsNode) {
				if (nmsNode.getNumRadios() == 1) {
					if (nmsNode.isNodeUp()) {
						imageId = 170;
					} else {
						imageId = 172;
					}
				} else {
					if (nmsNode.isNodeUp()) {
						imageId = 178;
					} else {
						imageId = 180;
					}
				}

			} else {
				if (nmsNode.isNodeUp()) {
					imageId = 4;
				} else {
					imageId = 45;
				}
			}
		}
		return ImageCollectionManager.getImage(imageId);
	}

	public Image getImageForFtIntegratedApNode(ApNode apNode,
											   NmsNode nmsNode, boolean isSelected,
											   NodeApInfo nodeApInfo, int apStatus) {

		// A null apNode leaves radioType at -1, so neither the tri-mode nor the thin-AP branch is
		// taken and the generic images below are used.
		int imageId = 0;
		int radioType = -1;
		if (apNode != null)
			radioType = apNode.getApSysConfig().getApWc()
					.getRadioType();
		// radio type 5: tri-mode AP; AP node type 1: thin AP
		if (radioType == 5) {
			return getImageForFtIntegratedTriModeAp(apNode, nmsNode,
					isSelected, nodeApInfo, apStatus);
		} else if (apNode != null
				&& apNode.getApSysConfig().getApNodeType() == 1)
			return getImageForFtIntegratedThinAp(apNode, nmsNode, isSelected,
					nodeApInfo, apStatus);

		// A down node and a down AP show the same image. Login states 2 and 3 are checked before
		// apStatus, so they win over any AP status.
		if(!nmsNode.isNodeUp()) {
			if(isSelected){
				imageId = 124;
			}
			else{
				imageId = 121;
			}
		}
		else if(!nodeApInfo.isIsApUp()){
			if(isSelected){
				imageId = 124;
			}
			else{
				imageId = 121;
			}
		}
		else{
			if (nodeApInfo.retreiveLoginState() == 2)
				imageId = 131;
			else if (nodeApInfo.retreiveLoginState() == 3)
				imageId = 119;
			else if (apNode != null && apNode.isApNodeUp()
					&& apStatus == 2) {
				if (isSelected) {
					imageId = 123;
				} else {
					imageId = 120;
				}
			} else if (apNode != null && apNode.isApNodeUp()
					&& apStatus == 1) {
				// For apStatus 1 and for 0 or 4, selection does not change the image.
				if (isSelected) {
					imageId = 130;
				} else {
					imageId = 130;
				}
			} else if (apNode != null && apNode.isApNodeUp()
					&& (apStatus == 0 || apStatus == 4)) {
				if (isSelected) {
					imageId = 129;
				} else {
					imageId = 129;
				}
			}else if (nodeApInfo.isIsApUp()
					&& nodeApInfo.getDhcpState() == 2) {
				imageId = 115;
			}else {
				imageId = 137;
			}
		}
		return ImageCollectionManager.getImage(imageId);
	}

	public Image getImageForFtIntegratedTriModeAp(ApNode apNode,
												  NmsNode nmsNode, boolean isSelected,
			NodeApInfo nodeApInfo, int apStatus) {
		int imageId = 0;

		 if(!nmsNode.isNodeUp()){
                if(isSelected){
                       imageId = 237;
                }
                else{
                       imageId = 238;
                }
        }
		 else if(!nodeApInfo.isIsApUp()){
                if(isSelected){
                       imageId = 237;
                }
                else{
                       imageId = 238;
                }
         }
         else{
			if (nodeApInfo.retreiveLoginState() == 2)
				imageId = 239;
			else if (nodeApInfo.retreiveLoginState() == 3)
				imageId = 119;
			else if (apNode != null && apNode.isApNodeUp()
					&& apStatus == 2) {
				if (isSelected) {
					imageId = 240;
				} else {
					imageId = 236;
				}
			} else if (apNode != null && apNode.isApNodeUp()
					&& apStatus == 1) {
				if (isSelected) {
					imageId = 241;
				} else {
					imageId = 241;
				}
			}else if (apNode != null && apNode.isApNodeUp()
					&& (apStatus == 0 || apStatus == 4)) {
				if (isSelected) {
					imageId = 242;
				} else {
					imageId = 242;
				}
			} else if (nodeApInfo.isIsApUp()
					&& nodeApInfo.getDhcpState() == 2) {
				imageId = 115;
			} else {
				imageId = 243;
			}
		}
		return ImageCollectionManager.getImage(imageId);
	}

	public Image getImageForFtIntegratedThinAp(ApNode apNode, NmsNode nmsNode,
											   boolean isSelected, NodeApInfo nodeApInfo, int apStatus) {
		int imageId = 0;
		if(!nmsNode.isNodeUp()){
            if(isSelected){
                    imageId =  258;
            }
            else{
                    imageId =  254;
            }
          }
       else if(!nodeApInfo.isIsApUp()){
            if(isSelected){
                    imageId =  258;
            }
            else{
                    imageId =  254;
            }
      }
       else{
		if (nodeApInfo.retreiveLoginState() == 2)
			imageId = 239;
		else if (nodeApInfo.retreiveLoginState() == 3)
			imageId = 119;
		else if (apNode != null && apNode.isApNodeUp()
				&& apStatus == 2) {
			if (isSelected) {
				imageId = 257;
			} else {
				imageId = 253;
			}
		} else if (apNode != null && apNode.isApNodeUp()
				&& apStatus == 1) {
			if (isSelected) {
				imageId = 259;
			} else {
				imageId = 255;
			}
		}else if (apNode != null && apNode.isApNodeUp()
				&& (apStatus == 0 || apStatus == 4)) {
			if (isSelected) {
				imageId = 260;
			} else {
				imageId = 256;
			}
		} else if (nodeApInfo.isIsApUp()
				&& nodeApInfo.getDhcpState() == 2) {
			imageId = 115;
		} else {
			imageId = 243;
		}
	}
		return ImageCollectionManager.getImage(imageId);
	}

	public Image getImageForThirdPartyApNode(NmsNode nmsNode, boolean isSelected) {
		int imageId = 0;
		if (isSelected) {
			if (nmsNode.isNodeUp())
				imageId = 135;
			else
				imageId = 136;
		} else {
			if (nmsNode.isNodeUp())
				imageId = 133;
			else
				imageId = 134;
		}
		return ImageCollectionManager.getImage(imageId);
	}

	public void drawNmsNode(Graphics graphics, NmsNode nmsNode) {

		boolean isSelected = false;

		Image image = getImageForNode(nmsNode, isSelected);

		// The unscaled image size becomes the node size. The selectable region and the stacking of
		// mobile nodes read this size, so it must be set before either is used.
		int imageWidth = image.getWidth(null);
		int imageHeight = image.getHeight(null);

		// set node size
		nmsNode.setSize(new Dimension(imageWidth, imageHeight));

		Point location = nmsNode.getLocation();
		if (useVectorZoom) {
			location = zu.getScreenCoordinates(location);
			imageWidth *= zu.scaleX;
			imageHeight *= zu.scaleY;
		}
		// Overlays are drawn after the base image so they stay on top of it.
		graphics.drawImage(image, location.x, location.y, imageWidth,
				imageHeight, this);

		// draw head node and bridge node label if they exists
		if (nmsNode.isHeadNode()) {
			drawHeadNode(nmsNode, image, graphics);
		}

		if (nmsNode.isBridgeNode()) {
			drawBridgeNode(nmsNode, image, graphics);
		}

		// draw server node on Imagemap
		if (nmsNode.isGwServer()) {
			drawServerNode(nmsNode, image, graphics);
		}

		// draw access point on Imagemap
		if (nmsNode.isApConnected()) {
			drawAccessPoint(nmsNode, image, graphics);
		}

		if (nmsNode.is900MHzNode()) {
			draw900MHZNode(nmsNode, image, graphics);
		}

		// make a new selectable area on image
		nmsNodeCollection.indexOf(nmsNode);
		// Regions are keyed by node IP. An existing region is moved and resized in place rather
		// than replaced. Its coordinates are model coordinates, not zoomed screen ones.
		SelectableRegion region = null;
		Integer nodeId = nmsNode.getNodeIp();
		if (nodeAreas.containsKey(nodeId)) {
			region = nodeAreas.get(nodeId);
		}
		if (region == null) {
			region = new SelectableRegion();
			region.init(this, nmsNode.getLocation().x,
					nmsNode.getLocation().y, nmsNode.getSize().width,
					nmsNode.getSize().height);
			nodeAreas.put(nodeId, region);
		} else {
			region.X = nmsNode.getLocation().x;
			region.Y = nmsNode.getLocation().y;
			region.W = nmsNode.getSize().width;
			region.H = nmsNode.getSize().height;
		}

		// draw node name
		drawName(graphics, nmsNode, image, isSelected, apGraphMap);
		// draw dynamic info
		drawDynamicInfoOnNode(nmsNode, image, graphics, isSelected);
	}

	/**
	 * Mobile nodes are stacked in a column 160 px right of their referral node. Each one sits
	 * below the referral node's labels, its AP lines and every mobile node listed before it.
	 * Example: model numbers and IPs shown, font height 12, two 3rd-party APs and one FT AP give
	 * 15+15+12+5+45 = 92. A preceding mobile icon 32 px high adds 32+12+20+20 = 84, so the next
	 * one lands at y+176.
	 */
	public Point getLocationForMobileNode(int nodeIpAddress,
			int referralLocationId) {

		int yOffset;

		NmsNode referralNode = nmsNodeCollection.getNmsNode(referralLocationId);

		// Without a referral node, the mobile node keeps its own location, so nodeIpAddress must
		// be in the collection here.
		if (null == referralNode) {
			NmsNode referredNmsNode = nmsNodeCollection
					.getNmsNode(nodeIpAddress);
			return referredNmsNode.getLocation();
		}

		Point referralNodeLocation = referralNode.getLocation();
		int xOffset = referralNodeLocation.x + 160;
		yOffset = referralNodeLocation.y;

		int offset = 0;

		if (isShowModelNumbers()) {
			offset += 15;
		}

		if (isShowIpAddresses()) {
			offset += 15;
		}

		final FontMetrics fontMetrics = getFontMetrics(nameFont);
		int fontheight = fontMetrics.getHeight();

		offset += fontheight + 5;

		// offset for access point of the node
		if (referralNode.isApConnected() && isShowAps()) {
			// Each AP entry adds one 15 px label line: 3rd-party entries first, then FT AP
			// entries.
			ArrayList _3rd_party_ap_list = referralNode.getNodeSysConfig().get3rdPartyApConfig();
            for(int i=0;i<_3rd_party_ap_list.size();i++){
            	offset += 15;
            }

			for(NodeApInfo nodeApInfo : (Collection<NodeApInfo>) (Collection) referralNode.getNodeSysConfig()
					.getFtApInfoHash().values()) {
				offset += 15;
			}

		}

		// Stacking order follows the key iteration order of the list. A node is placed after all
		// matching entries met before it. A gateway server or bridge referral counts every entry,
		// not only those that name it as their static node.
		if (meshMobileNodeList != null) {
			for (String meshId : (Set<String>) (Set) meshMobileNodeList.keySet()) {
				ControllerMobileInfo controllerInfo = (ControllerMobileInfo) meshMobileNodeList
						.get(meshId);

				// we have to check upto which static node, mobile node is referred
				if (referralNode.isGwServer() || referralNode.isBridgeNode()
						|| controllerInfo.getStaticIpAddress() == referralLocationId) {
					if (controllerInfo.getNodeIpAddr() == nodeIpAddress)
						return new Point(xOffset, yOffset + offset);
					else {
						NmsNode mobileNode = nmsNodeCollection
								.getNmsNode(Integer.parseInt(meshId));
						// A mobile node not in the collection has no size yet, so the height of
						// its unselected image is used instead.
						if (null != mobileNode) {
							offset += mobileNode.getSize().height;
						} else {
							offset += getImageForMobileNode(controllerInfo, null,
									false).getHeight(null);
						}

						// space for the name text below the mobile node image
						offset += fontheight + 20;

						if (isShowModelNumbers()) {
							offset += 20;
						}
					}
				}
			}
		}

		// The foreign list is fetched remotely on every call, keyed by the user-specified mesh id
		// as a decimal string. Foreign nodes stack after local ones. On RemoteException the error
		// is logged and the offset computed so far is used.
		try {
			foreignMobileNodeList = (MeshMobileNodeList) ForeignMobileInfoCollection
					.getRemoteInstance().get(
							"" + getUserSpecifiedMeshId(currentMeshId));
			if (foreignMobileNodeList != null) {
				for (String foreignMeshId : (Set<String>) (Set) foreignMobileNodeList.keySet()) {
					ControllerMobileInfo controllerInfo = (ControllerMobileInfo) foreignMobileNodeList.get(foreignMeshId);
					if (referralLocationId == controllerInfo.getStaticIpAddress()) {
						if (controllerInfo.getNodeIpAddr() == nodeIpAddress)	{
							return new Point(xOffset, yOffset + offset);
						} else {
							offset += getImageForMobileNode(controllerInfo, null, false).getHeight(null);
							offset += fontheight + 20;
							if (isShowModelNumbers()) {
								offset += 20;
							}
						}
					}
				}
			}
		} catch(RemoteException rme) {
			NmsLogManager.getLogger().severe(rme);
		}

		return new Point(xOffset, yOffset + offset);
	}

	/**
	 * To draw a single foreign mobile node icon on screen
	 *
	 * @param graphics
	 * @param controllerMobileInfo
	 */
	public void drawForeignMobileNode(Graphics graphics,
			ControllerMobileInfo controllerMobileInfo) {

		boolean isSelected = false;

		// extract the icon according to the state designated
		Image image = getImageForForeignMobileNode(controllerMobileInfo,isSelected);

		// get the image width and height
		int imageWidth = image.getWidth(null);
		int imageHeight = image.getHeight(null);

		// finding the static IP address
		int staticIp = controllerMobileInfo.getStaticIpAddress();
		NmsNode staticIpNode = nmsNodeCollection.getNmsNode(staticIp);

		// Drawing goes on only when the static node exists, is up and is not itself a mobile node.
		if (!(staticIpNode != null
				&& (staticIpNode == null
						|| (staticIpNode.isNodeUp() && !staticIpNode
								.isMobileNode())))) {
			// no usable static node is found
			return;
		}

		int nodeIp = controllerMobileInfo.getNodeIpAddr();
		controllerMobileInfo.getLocalMeshId();

		// get the mobile node location
		Point nodeLocation = getLocationForMobileNode(nodeIp, staticIp);
		// nodeLocation stays in model coordinates for the region. Only drawPoint is converted to
		// the screen.
		Point drawPoint = nodeLocation;

		// if in vector zooming
		if (useVectorZoom) {
			drawPoint = zu.getScreenCoordinates(drawPoint);
			imageWidth *= zu.scaleX;
			imageHeight *= zu.scaleY;
		}

		graphics.drawImage(image, drawPoint.x, drawPoint.y, imageWidth,
				imageHeight, this);

		// attach type 1: direct, 0: indirect
		if (controllerMobileInfo.getStaticAttachType() == 1) {
			drawDirectLinkOnMobileNode(controllerMobileInfo, image, graphics);
		}

		if (controllerMobileInfo.getStaticAttachType() == 0) {
			drawInDirectLinkOnMobileNode(controllerMobileInfo, image, graphics);
		}

		// A local mesh id that differs from the static mesh id marks the node as foreign.
		if (controllerMobileInfo.getLocalMeshId() != controllerMobileInfo
				.getStaticMeshId()) {
			drawForeignStateOnMobileNode(controllerMobileInfo, image, graphics);
		}

		// make a new selectable area on image
		SelectableRegion region = null;
		if (mobileAreasMap.containsKey(controllerMobileInfo)) {
			region = mobileAreasMap.get(controllerMobileInfo);
		}

		if (region == null) {
			region = new SelectableRegion();
			region.init(this, nodeLocation.x, nodeLocation.y, imageWidth,
					imageHeight);
			mobileAreasMap.put(controllerMobileInfo, region);
		} else {
			region.X = nodeLocation.x;
			region.Y = nodeLocation.y;
			region.W = imageWidth;
			region.H = imageHeight;
		}

		// draw mobile node name
		drawNameForForeignMobileNode(graphics, controllerMobileInfo, image,
				isSelected);
		// draw mobile node information
		NmsNode mobileNode = getForeignMobileNodeInfo(controllerMobileInfo);

		// Dynamic info is drawn only when the foreign node can be resolved to an NmsNode.
		if (mobileNode != null) {
			drawDyanmicInfoOnForeignMobileNode(controllerMobileInfo,
					mobileNode, image, graphics, isSelected);
		}
	}

	/**
	 * To draw a mobile node icon on the screen, in case of controller mode
	 * enabled
	 *
	 * @param graphics
	 * @param controllerMobileInfo
	 * @param mobileNode
	 */
	public void drawMobileNodeInControllerMode(Graphics graphics,
			ControllerMobileInfo controllerMobileInfo, NmsNode mobileNode) {

		boolean isSelected = false;

		// extract the icon according to the state designated
		Image image = getImageForMobileNode(controllerMobileInfo, mobileNode,
				isSelected);

		// get the image width and height
		int imageWidth = image.getWidth(null);
		int imageHeight = image.getHeight(null);

		int referralMobileLoc = getReferralLocationIp(controllerMobileInfo);

		NmsNode referredMobileNode = nmsNodeCollection
				.getNmsNode(referralMobileLoc);

		// Same rule as for foreign nodes: the referral node must exist, be up and not be mobile.
		if (!(referredMobileNode != null
				&& (referredMobileNode == null || (referredMobileNode
						.isNodeUp() && !referredMobileNode.isMobileNode())))) {
			// no usable static node is found
			return;
		}

		int nodeIp = controllerMobileInfo.getNodeIpAddr();

		// The size must be set before getLocationForMobileNode, which reads mobile node sizes when
		// stacking the nodes below this one. mobileNode may be null.
		if (mobileNode != null)
			mobileNode.setSize(new Dimension(imageWidth, imageHeight));

		controllerMobileInfo.getLocalMeshId();

		// get the mobile node location
		Point nodeLocation = getLocationForMobileNode(nodeIp,
				referralMobileLoc);
		Point drawPoint = nodeLocation;

		// if in vector zooming
		if (useVectorZoom) {
			drawPoint = zu.getScreenCoordinates(drawPoint);
			imageWidth *= zu.scaleX;
			imageHeight *= zu.scaleY;
		}

		graphics.drawImage(image, drawPoint.x, drawPoint.y, imageWidth,
				imageHeight, this);

		// attach type 1: direct, 0: indirect
		if (controllerMobileInfo.getStaticAttachType() == 1) {
			drawDirectLinkOnMobileNode(controllerMobileInfo, image, graphics);
		}

		if (controllerMobileInfo.getStaticAttachType() == 0) {
			drawInDirectLinkOnMobileNode(controllerMobileInfo, image, graphics);
		}

		if (controllerMobileInfo.getLocalMeshId() != controllerMobileInfo
				.getStaticMeshId()) {
			drawForeignStateOnMobileNode(controllerMobileInfo, image, graphics);
		}

		// A null region means either no match or a stale entry that was just dropped. In both
		// cases a new region is created and stored.
		SelectableRegion region = getSelectableRegionFromCtrlMobileInfo(controllerMobileInfo, true);
		if (region == null) {
			region = new SelectableRegion();
			region.init(this, nodeLocation.x, nodeLocation.y, imageWidth,
					imageHeight);
			mobileAreasMap.put(controllerMobileInfo, region);
		} else {
			region.X = nodeLocation.x;
			region.Y = nodeLocation.y;
			region.W = imageWidth;
			region.H = imageHeight;

		}

		// draw mobile node name
		drawNameForMobileNode(graphics, controllerMobileInfo, mobileNode,
				image, isSelected);
		// draw mobile node information
		drawDynamicInfoOnMobileNode(controllerMobileInfo, mobileNode,
				image, graphics, isSelected);
	}

	// finds the region of an equal mobile info; a stale entry whose static IP changed is removed
	private SelectableRegion getSelectableRegionFromCtrlMobileInfo(ControllerMobileInfo controllerMobileInfo, boolean isMobileArea) {
		if (isMobileArea) {
			for(ControllerMobileInfo cmbinfo : mobileAreasMap.keySet()) {
				if (cmbinfo.getLocalMeshId() == controllerMobileInfo.getLocalMeshId()
						&& cmbinfo.getNodeIpAddr() == controllerMobileInfo.getNodeIpAddr()
						&& cmbinfo.getNodeName().equals(controllerMobileInfo.getNodeName())
						&& cmbinfo.getNodeSerialNo().equals(controllerMobileInfo.getNodeSerialNo())
						&& cmbinfo.getStaticMeshId() == controllerMobileInfo.getStaticMeshId()
						&& cmbinfo.getStaticIpAddress() == controllerMobileInfo.getStaticIpAddress()
						&& cmbinfo.getStaticAttachType() == controllerMobileInfo.getStaticAttachType()) {
					return mobileAreasMap.get(cmbinfo);
				} else if (cmbinfo.getLocalMeshId() == controllerMobileInfo.getLocalMeshId()
						&& cmbinfo.getNodeIpAddr() == controllerMobileInfo.getNodeIpAddr()
						&& cmbinfo.getNodeName().equals(controllerMobileInfo.getNodeName())
						&& cmbinfo.getNodeSerialNo().equals(controllerMobileInfo.getNodeSerialNo())
						&& cmbinfo.getStaticMeshId() == controllerMobileInfo.getStaticMeshId()
						&& cmbinfo.getStaticIpAddress() != controllerMobileInfo.getStaticIpAddress()) {
					// Returning right after the removal ends the loop, so the key set iterator is
					// never used after the map changes.
					mobileAreasMap.remove(cmbinfo);
					return null;
				}
			}
		} else {
			for(ControllerMobileInfo cmbinfo : mobileTextAreasMap.keySet()) {
				if (cmbinfo.getLocalMeshId() == controllerMobileInfo.getLocalMeshId()
						&& cmbinfo.getNodeIpAddr() == controllerMobileInfo.getNodeIpAddr()
						&& cmbinfo.getNodeName().equals(controllerMobileInfo.getNodeName())
						&& cmbinfo.getNodeSerialNo().equals(controllerMobileInfo.getNodeSerialNo())
						&& cmbinfo.getStaticMeshId() == controllerMobileInfo.getStaticMeshId()
						&& cmbinfo.getStaticIpAddress() == controllerMobileInfo.getStaticIpAddress()
						&& cmbinfo.getStaticAttachType() == controllerMobileInfo.getStaticAttachType()) {
					return mobileTextAreasMap.get(cmbinfo);
				} else if (cmbinfo.getLocalMeshId() == controllerMobileInfo.getLocalMeshId()
						&& cmbinfo.getNodeIpAddr() == controllerMobileInfo.getNodeIpAddr()
						&& cmbinfo.getNodeName().equals(controllerMobileInfo.getNodeName())
						&& cmbinfo.getNodeSerialNo().equals(controllerMobileInfo.getNodeSerialNo())
						&& cmbinfo.getStaticMeshId() == controllerMobileInfo.getStaticMeshId()
						&& cmbinfo.getStaticIpAddress() != controllerMobileInfo.getStaticIpAddress()) {
					mobileTextAreasMap.remove(cmbinfo);
					return null;
				}
			}
		}
		return null;
	}

}
