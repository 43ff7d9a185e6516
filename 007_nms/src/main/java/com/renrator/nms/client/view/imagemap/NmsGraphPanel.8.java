package com.renrator.nms.client.view.imagemap;

import com.renrator.nms.ap.client.model.ApGraphMap;
import com.renrator.nms.ap.model.ApNode;
import com.renrator.nms.ap.store.ApGroupCollection;
import com.renrator.nms.ap.store.ApNodeCollection;
import com.renrator.nms.ap.thirdpartyAp.ThirdPartyApConfig;
import com.renrator.nms.ap.tlv.data.FtApCpeList;
import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.client.view.ApNodePopupMenu;
import com.renrator.nms.client.view.RenratorToolBar;
import com.renrator.nms.client.view.IModelUpdate;
import com.renrator.nms.client.view.NmsNodePopupMenu;
import com.renrator.nms.client.view.NmsView;
import com.renrator.nms.client.view.infodisplay.InfoManager;
import com.renrator.nms.ctrl.tlv.data.ControllerMobileInfo;
import com.renrator.nms.gui.NmsLookandFeel;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.model.NmsNodeCollection;
import com.renrator.nms.tlv.FtApInfoHash;
import com.renrator.nms.tlv.NodeApInfo;
import com.renrator.nms.tlv.NodeSysConfig;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorIpAddress;
import com.renrator.nms.util.NmsLogManager;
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
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

/**
 * Graph panel that draws mobile node names with optional IP and model labels, plus a column of AP
 * boxes per node. It keeps selectable regions keyed by mobile info and by parent node IP so clicks
 * can be mapped back to nodes and APs.
 */
public class NmsGraphPanel extends GraphPanel implements MouseListener,
		KeyListener, MouseMotionListener,IModelUpdate,ComponentListener 
{			
	private NmsNodeCollection nmsNodeCollection = null;
	private ApNodeCollection apNodeCollection = null;	
	private ApGroupCollection apGroupCollection = null;	
	private NmsNodePopupMenu nmsPopupMenu;
	private ApNodePopupMenu apNodePopupMenu;
	
	private RenratorToolBar renratorToolBar;
	
	protected Font bridgeDownFont;
	
	private ApGraphMap apGraphMap = null;
	private HashMap<ApGraphMap, SelectableRegion> apRegionMap ;
	private HashMap<Integer, HashMap<ApGraphMap, SelectableRegion>> apAndNodeMap;
	private HashMap<ControllerMobileInfo, SelectableRegion> mobileTextAreasMap;
	private int currentMeshId;

	private int apIndex = -1;

	private boolean isNoCtrlMode = false;
	private ControllerMobileInfo selectedCtrlMobileInfo = null;

	/**
	 * Draws the name box below the node image and the label boxes above it, then lists the node's
	 * APs to the right. Each drawn box is registered as a selectable region.
	 */
	public void drawNameForMobileNode(Graphics g, 
			ControllerMobileInfo ctrlMobileInfo, NmsNode node,
			Image node_img,boolean is_selected) {
		// Labels are skipped entirely when hiding is enabled and the horizontal zoom is below 0.5.
		if (hideLabelsForXZoomOut && zu.scaleX < 0.5)
			return;

		String name = "";

		if(node != null)
		{
			name = node.toString();
		}
		else
		{
			name = ctrlMobileInfo.toString(); 
		}
		Font theFont;
		// Below 0.8 uses the zoomed-out font and above 1.0 the zoomed-in font. 0.8 through 1.0
		// inclusive uses the normal font.
		if (zu.scaleX < 0.8)
			theFont = zoomedOutNameFont;
		else if (zu.scaleX > 1.0)
			theFont = zoomedInNameFont;
		else
			theFont = nameFont;
		fontMetrics = getFontMetrics(theFont);

		if (name == null) {
			name = "<No Name Set>";
		}
		/*
		 Center the name assuming that the image is also center aligned
		 The location for the name is the location for the node plus the
		 difference between the image width and name width.
		 Also, add the height of the image to draw the name below.
		 */
		int originalRefLocIp = getReferralLocationIp(ctrlMobileInfo);
		int originalMobileIp = ctrlMobileInfo.getNodeIpAddr();
		ctrlMobileInfo.getLocalMeshId();

		Point nodeLoc = getLocationForMobileNode(originalMobileIp,originalRefLocIp);
		Point orgLoc = nodeLoc;
		int xRealUnscaled = node_img.getWidth(null);
		int yRealUnscaled = node_img.getHeight(null);

		int xReal = xRealUnscaled;
		int yReal = yRealUnscaled;
		// Under vector zoom the location becomes screen coordinates and the image size is scaled.
		// Every later offset is then in screen pixels.
		if(useVectorZoom)
		{
			nodeLoc = zu.getScreenCoordinates(orgLoc);
			xReal = (int) (xReal * zu.scaleX);
			yReal = (int) (yReal * zu.scaleY);
		}
		int xDelta = 0;
		// Example: an image 40 px high with both labels shown puts the name 40+5+15+15 = 75 px
		// below the node location.
		int yDelta = yReal+5;

		if (isShowModelNumbers())
			yDelta = yDelta + 15;

		if (isShowIpAddresses())
			yDelta = yDelta + 15;

		int nameX = nodeLoc.x + xDelta;
		int nameY = nodeLoc.y + yDelta;

		Color bgColor = is_selected ?
				NmsLookandFeel.TABLE_SELECTION_BACKGROUND : NmsLookandFeel.NODE_NAME_BACKGROUND;

				Color fgColor = is_selected ?
						NmsLookandFeel.TABLE_SELECTION_FOREGROUND :  NmsLookandFeel.NODE_NAME_FOREGROUND;

						Graphics2D g2d = (Graphics2D) g;
						g2d.setColor(bgColor);

						int boxW = fontMetrics.stringWidth(name) + 10;
						int boxH = fontMetrics.getHeight() + 5;

						// Centers the name box on the image. For example, an image 40 wide and a
						// box 60 wide give an offset of -10.
						int offset =  xReal / 2 - boxW / 2;

						int newXLoc = nameX + offset;
						// Keeps the box from starting left of the panel edge.
						if (newXLoc < 0)
							newXLoc = 5;

						int offsetY = 0;

						// The labels stack upward from the name box: 30 px with both labels shown,
						// 15 px with one. The region height grows by the same amount so a click on
						// a label selects the mobile node.
						if(isShowIpAddresses() && isShowModelNumbers())
						{
							offsetY = 30;
						}

						else if(isShowIpAddresses() || isShowModelNumbers())
						{
							offsetY = 15;
						}

						// The region covers the name box and the labels drawn above it
						SelectableRegion sr= getSelectableRegionFromCtrlMobileInfo(ctrlMobileInfo, false);

						// An existing region is moved in place, so the map keeps one region per
						// mobile info across redraws.
						if(sr == null)
						{
							sr = new SelectableRegion();

							sr.init(this, newXLoc, nameY - offsetY, boxW, boxH + offsetY);
							mobileTextAreasMap.put(ctrlMobileInfo, sr);

						}
						else
						{
							sr.X = newXLoc;
							sr.Y = nameY - offsetY;
							sr.W = boxW;
							sr.H = boxH + offsetY; 	  

						}

						g2d.fill3DRect(newXLoc, nameY, boxW, boxH, true);
						g2d.setColor(fgColor);

						g2d.setFont(theFont);
						g2d.drawString(name, newXLoc + 5, nameY + boxH - 5);

						if(isShowIpAddresses())
						{
							String ipAddress  = RenratorIpAddress.getIpAddressString(originalMobileIp);


							int paddingX =  -5;
							// The IP label is drawn 16 px above the name box. With both labels
							// shown, the model label sits above it at -30.
							int paddingY =  -16;
							int paddingW =  0;
							int paddingH =  0;

								fontMetrics = getFontMetrics(modelNoFont);

								boxW = fontMetrics.stringWidth(ipAddress) + 6;

								int lx = nodeLoc.x + xReal / 2 - boxW / 2;
								int ly = nameY;

								boxH = fontMetrics.getHeight();

								g2d.setColor(Color.gray);
								g2d.fill3DRect(lx, ly + paddingY, boxW + paddingW, boxH + paddingH, true);

								fgColor = is_selected ? Color.yellow : Color.white;

								g2d.setColor(fgColor);
								g2d.setFont(modelNoFont);

								g2d.drawString(ipAddress, lx + 3, ly + boxH + paddingY - 3);

							}

						if(isShowModelNumbers())
						{
							String modelNumber = "Mobile Node";
							int paddingX = -5;
							int paddingY = -offsetY;
							int paddingW = 0;
							int paddingH = 0;


							fontMetrics = getFontMetrics(modelNoFont);

							boxW = fontMetrics.stringWidth(modelNumber) + 6;

							int lx = nodeLoc.x + xReal / 2 - boxW / 2;
							int ly = nameY;

							boxH = fontMetrics.getHeight();

							g2d.setColor(Color.gray);
							g2d.fill3DRect(lx, ly + paddingY, boxW + paddingW, boxH + paddingH, true);

							fgColor = is_selected ? Color.yellow : Color.white;

							g2d.setColor(fgColor);
							g2d.setFont(modelNoFont);

							g2d.drawString(modelNumber, lx + 3, ly + boxH +paddingY - 3);


						}



						if((node != null) && (node.isApConnected()) && (isShowAps()))
						{
							String AppName = " NmsGraphPanel :: drawName :";
							ArrayList nmsThirdPartyAp = node.getNodeSysConfig().get3rdPartyApConfig() ;
							FtApInfoHash ftApInfoHash = node.getNodeSysConfig().getFtApInfoHash();

							{
								// Box height comes from whichever font metrics were last set above
								// (name font or modelNoFont), before the switch to bridgeDownFont.
								boxH = fontMetrics.getHeight();
								// AP boxes sit 50 px right of the node, starting a quarter of the
								// image height down, 15 px apart. For example, with an image 40
								// high the first row is at y+10 and the second at y+25.
								int apX = nodeLoc.x + 50;

								int apYInc = 0;

								int apCount = 0;

								Font thFont = bridgeDownFont;
								fontMetrics = getFontMetrics(thFont);

								for (int i = 0; i < nmsThirdPartyAp.size(); i++) {

									ThirdPartyApConfig tpApConfig = (ThirdPartyApConfig) nmsThirdPartyAp.get(i);
									int tpApIp = tpApConfig.getIpAddress();
									String IpStr = RenratorIpAddress.getIpAddressString(tpApIp);
									String apLabel = "AP " + apCount++ + " : " + tpApConfig.getName(); 
									String tpApUrlStr = "";
									// A blank URL falls back to the dotted IP string.
									if (tpApConfig.getUrl().equals(null) || tpApConfig.getUrl().trim().equals(""))
									{
										tpApUrlStr = IpStr;
									}
									else
									{
										tpApUrlStr = tpApConfig.getUrl();
									}

									int boxWTmp = fontMetrics.stringWidth(apLabel) + 25;
									int ly = nodeLoc.y + yReal/4 + apYInc;
									boolean b = false;
									// A third-party AP is highlighted when the selected AP map
									// entry has the same IP.
									if  (apGraphMap==null)
										b = false;
									else
									{
										if (apGraphMap.getApNodeIp()==tpApIp)
											b=true;
										else
											b=false;
									}

									g2d.setColor(b ? Color.blue : Color.darkGray);                   
									g2d.fill3DRect(apX, ly, boxWTmp, boxH, true);
									g2d.setColor(b ? Color.yellow : Color.white);
									g2d.setFont(thFont);
									g2d.drawString(apLabel, apX+22, ly + boxH - 3);
									g2d.drawImage(getImageForThirdPartyApNode(node,b), apX, ly, 16, 16, Color.lightGray, this);

									// A fresh key object is built on every draw. The lookup below
									// finds the earlier region only if ApGraphMap treats keys with
									// equal fields as equal.
									ApGraphMap apGMapOb = new ApGraphMap();
									// MAC 0, serial 0 and type 0 mark a third-party AP; integrated
									// APs use type 1.
									apGMapOb.setMacAddress(0L); // 3rd Party  Aps
									apGMapOb.setApNodeIp(tpApIp); 
									apGMapOb.setApSerialNo(0);
									apGMapOb.setApUrl(tpApUrlStr);
									apGMapOb.setParentNodeIp(originalMobileIp);
									apGMapOb.setApType((byte)0);

									apRegionMap = apAndNodeMap.get(originalMobileIp);
									SelectableRegion sr1 =null;

									if (apRegionMap == null)
									{
										sr1 = new SelectableRegion();
										apRegionMap = new HashMap<ApGraphMap, SelectableRegion>();
										sr1.init(this, apX, ly, boxWTmp, boxH);
									}
									else
									{
										sr1 = apRegionMap.get(apGMapOb);
										if(sr1 == null)
										{
											sr1 = new SelectableRegion();
											sr1.init(this, apX, ly, boxWTmp, boxH);
										}
										else
										{
											sr1.X = apX;
											sr1.Y = ly;
											sr1.W = boxWTmp;
											sr1.H =  boxH;
										}

									}
									apRegionMap.put(apGMapOb, sr1);
									apYInc = apYInc + 15;

								}
								// values() is cast through a raw Collection to iterate it as
								// NodeApInfo.
								for (NodeApInfo ftAppInfo : (Collection<NodeApInfo>) (Collection) ftApInfoHash.values()) {
									long apMac = ftAppInfo.getApMac();
									String apMacStr = Long.toString(apMac);
									int ipAddr = ftAppInfo.getIpAddr();
									String ipAdr = "";
									ipAdr  =ftAppInfo.getApSerialNo();
									int countVal = 0;
									countVal = ftAppInfo.getApSerialNoInt();
									String meshName = ftAppInfo.getApGroupName();


									ApNode apNode = null;
									try
									{
										// The AP is looked up in collection 0 by serial. On
										// failure the error is logged, apNode stays null and the
										// label falls back to "HOTPOINT - serial".
										apNode = RenratorNMS.getRemoteApCollection(0).getApNode(countVal);
										apGroupCollection = RenratorNMS.getRemoteApGroupCollection(currentMeshId);
									}
									catch (Exception ex)
									{
										Debug.printlnWithLocationInfo(AppName);
										Debug.error(ex);
									}

									String apLabel = apNode != null ? apNode.toString() : "HOTPOINT - " + ipAdr;
									String url = RenratorIpAddress.getIpAddressString(ipAddr);

									int boxWTmp = fontMetrics.stringWidth(apLabel) + 25;
									int ly = nodeLoc.y + yReal/4 + apYInc;
									boolean b = false;
									// An integrated AP is highlighted when the selected AP index
									// equals its serial number.
									if  ((apIndex == -1)  || (apIndex != countVal))
										b = false;
									else
										b=true;

									g2d.setColor(b ? Color.blue : Color.darkGray);                   
									g2d.fill3DRect(apX, ly, boxWTmp, boxH, true);
									g2d.setColor(b ? Color.yellow : Color.white);
									g2d.setFont(thFont);
									g2d.drawString(apLabel, apX+22, ly + boxH - 3);
									Image apImage = getImageForFtIntegratedApNode(apNode,node,b,ftAppInfo,apGroupCollection.getAccessTypeForThisApGroup(meshName));
									g2d.drawImage(apImage, apX, ly, 16, 16, Color.lightGray, this);

									FtApCpeList ftApCpeList = null;
									int cpeCount = 0;
									// CPE data is read only for an AP that is up. The count stays
									// 0 otherwise, and the CPE marker is drawn only for a
									// non-empty list.
									if(apNode != null)
									{
										if(apNode.isApNodeUp())
										{
											ftApCpeList = apNode.getApSysConfig().getFtApCpeList();
											
										}
									}
									if(ftApCpeList != null )
									{
										if(ftApCpeList.size() != 0)
										{
											cpeCount = ftApCpeList.size();
											drawCpeOnApNode(apImage,g,  apX ,ly);

										}
									}


									boolean apNodeStatus = false; 
									if(apNode != null)
									{
										if(apNode.isApNodeUp())
										{
											apNodeStatus=true;
										}
									}


									ApGraphMap apGMapOb = new ApGraphMap();
									apGMapOb.setMacAddress(apMac);
									apGMapOb.setApNodeIp(ipAddr);
									apGMapOb.setApSerialNo(countVal);
									apGMapOb.setApUrl(url);
									apGMapOb.setParentNodeIp(originalMobileIp);
									apGMapOb.setApCpeCount(cpeCount);
									apGMapOb.setApType((byte)1);
									apGMapOb.setApUp(apNodeStatus);		

									SelectableRegion sr1 =null;
									apRegionMap = apAndNodeMap.get(originalMobileIp);

									if (apRegionMap == null)
									{
										sr1 = new SelectableRegion();
										apRegionMap = new HashMap<ApGraphMap, SelectableRegion>();
										sr1.init(this, apX, ly, boxWTmp, boxH);
									}
									else
									{
										sr1 = apRegionMap.get(apGMapOb);
										if(sr1 == null)
										{
											sr1 = new SelectableRegion();
											sr1.init(this, apX, ly, boxWTmp, boxH);


										}
										else
										{
											sr1.X = apX;;
											sr1.Y = ly;
											sr1.W = boxWTmp;
											sr1.H = boxH;
										}

									}

									apRegionMap.put(apGMapOb, sr1);
									apYInc = apYInc + 15;

								}
								// The per-node region map is stored back under the mobile node IP
								// only after both AP loops have run.
								apAndNodeMap.put(originalMobileIp, apRegionMap);            


							}


						}	

	}

	/**
	 * Loads the AP collection for the current mesh into the field. On failure the error is logged
	 * and the previous value is kept.
	 */
	public void getApNodeCollection ()
	{
		try {
			NmsLogManager.getLogger().fine("Before Get at NmsGraphPanel:getAccessPoint:RenratorNms.getRemoteApCollection() for internal meshID " + currentMeshId);
			apNodeCollection = RenratorNMS.getRemoteApCollection(currentMeshId);
			NmsLogManager.getLogger().fine("After Get at NmsGraphPanel:getAccesspPoint:RenratorNms.getRemoteApCollection() for internal meshID " + currentMeshId);

		} catch (Exception ex1) {

			Debug.error(ex1);
		}
	}


	
	/**
	 * Rebuilds the AP regions for every node showing APs, without drawing anything. Regions use
	 * the node's stored location and the font chosen for the current zoom.
	 */
	private void getAccessPointsAndMapToRegion() {
		Font theFont;
		if (zu.scaleX < 0.8)
			theFont = zoomedOutNameFont;
		else if (zu.scaleX > 1.0)
			theFont = zoomedInNameFont;
		else
			theFont = nameFont; 
		fontMetrics = getFontMetrics(theFont);
		for (int j = 0; j < nmsNodeCollection.size(); j++) 
		{
			NmsNode node = nmsNodeCollection.elementAt(j);
			if(node.isApConnected() && isShowAps())
			{
				String name = node.toString();
				Image node_img = getImageForNode(node, false);
				int xReal = node_img.getWidth(null);
				int yReal = node_img.getHeight(null);
				int boxW = fontMetrics.stringWidth(name) + 10;

				int originalRefLocIp = node.getNodeIp();
				Point nodeLoc = node.getLocation();

				// mobile nodes without a controller are placed relative to their static IP
				if(node.isMobileNode() && isNoCtrlMode)
				{
					int staticIP = node.getNodeSysConfig().getNodeMobileInfo().getStaticIpAddress();
					nodeLoc = getLocationForMobileNode(node.getNodeIp(),staticIP);
				}

				ArrayList nmsThirdPartyAp = node.getNodeSysConfig().get3rdPartyApConfig() ;

				FtApInfoHash ftApInfoHash = node.getNodeSysConfig().getFtApInfoHash();   
				int boxH = fontMetrics.getHeight();
				int apX = nodeLoc.x + 50;

				int apYInc = 0;
				int apCount = 0;
				for (int i = 0; i < nmsThirdPartyAp.size(); i++) {
					ThirdPartyApConfig tpApConfig = (ThirdPartyApConfig) nmsThirdPartyAp.get(i);
					int tpApIp = tpApConfig.getIpAddress();
					String IpStr = RenratorIpAddress.getIpAddressString(tpApIp);
					String apLabel = "AP " + apCount++ + " : " + IpStr; 
					String tpApUrlStr = "";
					if (tpApConfig.getUrl().equals(null) || tpApConfig.getUrl().trim().equals(""))
					{
						tpApUrlStr = IpStr;
					}
					else
					{
						tpApUrlStr = tpApConfig.getUrl();
					}


					int boxWTmp = fontMetrics.stringWidth(apLabel) + 6;
					int ly = nodeLoc.y + yReal/4 + apYInc;

					ApGraphMap apGMapOb = new ApGraphMap();
					apGMapOb.setMacAddress(0L);
					apGMapOb.setApNodeIp(tpApIp); 
					apGMapOb.setApSerialNo(0);
					apGMapOb.setApUrl(tpApUrlStr);
					apGMapOb.setParentNodeIp(originalRefLocIp);
					apGMapOb.setApType((byte)0);

					SelectableRegion sr1 =null;

					sr1 = new SelectableRegion();
					apRegionMap = new HashMap<ApGraphMap, SelectableRegion>();
					sr1.init(this, apX, ly, boxWTmp, boxH);

					apRegionMap.put(apGMapOb, sr1);
					apYInc = apYInc + 15;

				}
				for (NodeApInfo ftAppInfo : (Collection<NodeApInfo>) (Collection) ftApInfoHash.values()) {
					long apMac = ftAppInfo.getApMac();
					int ipAddr = ftAppInfo.getIpAddr();
					String IpStr = RenratorIpAddress.getIpAddressString(ipAddr);
					ApNode apNode = null;

					try
					{
						apNode = RenratorNMS.getRemoteApCollection(0).getApNode(ftAppInfo.getApSerialNoInt());
					}
					catch (Exception ex)
					{
						Debug.error(ex);
					}

					String apLabel = apNode != null ? apNode.toString() : "HOTPOINT - " + ftAppInfo.getApSerialNo();
					String url = IpStr;

					String serialNo = "" + ftAppInfo.getApSerialNoInt();


					int boxWTmp = fontMetrics.stringWidth(apLabel) + 6;
					int ly = nodeLoc.y + yReal/4 + apYInc;

					FtApCpeList ftApCpeList = null;
					int cpeCount = 0;

					if(apNode != null )
					{
						if(apNode.isApNodeUp())
						{
							ftApCpeList = apNode.getApSysConfig().getFtApCpeList();
						}
					}
					if(ftApCpeList != null)
					{
						if(ftApCpeList.size() != 0)
						{
							cpeCount = ftApCpeList.size();
						}
					}


					boolean apNodeStatus = false; 
					if(apNode != null )
					{
						if(apNode.isApNodeUp())
						{
							apNodeStatus=true;
						}
					}


					ApGraphMap apGMapOb = new ApGraphMap();
					apGMapOb.setMacAddress(apMac);
					apGMapOb.setApNodeIp(ipAddr);
					apGMapOb.setApSerialNo(ftAppInfo.getApSerialNoInt());
					apGMapOb.setApUrl(url);
					apGMapOb.setParentNodeIp(originalRefLocIp);
					apGMapOb.setApCpeCount(cpeCount);
					apGMapOb.setApType((byte)1);		
					apGMapOb.setApUp(apNodeStatus);		

					SelectableRegion sr1 =null;
					sr1 = new SelectableRegion();
					apRegionMap = new HashMap<ApGraphMap, SelectableRegion>();
					sr1.init(this, apX, ly, boxWTmp, boxH);

					apRegionMap.put(apGMapOb, sr1);
					apYInc = apYInc + 15;


				}

				apAndNodeMap.put(originalRefLocIp, apRegionMap);


			}

		}	   
	}


	/**
	 * Index -1 clears the node selection. isUpdateNmsTable true skips pushing the selection back
	 * to the mesh tables.
	 */
	@Override
	public void setSelectedIndex(int index,boolean isUpdateNmsTable) 
	{

		if (index == -1)
		{			
			selectedIndex = -1;
			// Popup, toolbar and info panel are cleared only while no mobile controller entry is
			// selected.
			if (selectedCtrlMobileInfo == null)       
			{
				nmsPopupMenu.setSelectedNode(null);
				renratorToolBar.setSelectedNode(null);
				InfoManager.getInstance().setSelectedNode(null);

				if(isUpdateNmsTable == false)
				{
					//updating the node  table view of Nms Main Panel
					NmsView.getInstance().getNmsMainPanel().getMeshPane(currentMeshId).setSelectedIndexInTables( index,selectedIndex);
					NmsView.getInstance().getNmsMainPanel().getMeshPane(currentMeshId).setSelectedIndexInTables("" + index);
				}
			}				
		}
		else
		{	

			String status = "";
			String meshName = "";
			selectedIndex = index;
			// Selecting a node drops any AP selection.
			apIndex = -1;
			nmsPopupMenu.setSelectedNode(nmsNodeCollection.getNmsNode(index));
			renratorToolBar.setSelectedNode(nmsNodeCollection.getNmsNode(index));
			InfoManager.getInstance().setSelectedApNode(null);
			InfoManager.getInstance().setSelectedNode(nmsNodeCollection.getNmsNode(index));

			if(isUpdateNmsTable == false)
			{
				if (index >= 0)
				{
					NmsView.getInstance().getNmsMainPanel().getMeshPane(currentMeshId).setSelectedIndexInTables(index,selectedIndex);
				}


			}



			NodeSysConfig nodeSysConfig = nmsNodeCollection.getNmsNode(index).getNodeSysConfig();

			// The status gets " - location", or just " - " when no location is set.
			status += " - " + (nodeSysConfig.getNmc().getLocation() != null ? nodeSysConfig.getNmc().getLocation() : "");

			NmsView.setStatus(nmsNodeCollection.getNmsNode(index).toString() + status );

		}

		NmsView.getInstance().repaint();
		repaint();

	}


	/**
	 * The index here is an AP serial number, used both to find the NodeApInfo and to fetch the
	 * ApNode. -1 clears the AP selection.
	 */
	public void setSelectedApIndex(int index, boolean isUpdateNmsTable) 
	{

		NodeApInfo nmsNodeApInfo; 
		if (index == -1)
		{			
			// The AP index is reset only when no AP map entry is selected.
			if (apGraphMap  == null)
				apIndex = -1;

			int index_t = 0;
			InfoManager.getInstance().setSelectedApNode(null);

			if(isUpdateNmsTable == false)
			{
				//updating the node  table view of Nms Main Panel
				NmsView.getInstance().getNmsMainPanel().getMeshPane(currentMeshId).setSelectedIndexInApTables(index_t);
			}

		}
		else
		{
			String status = "";
			String meshName = "";
			nmsNodeApInfo = getNodeApInfoForApSerialNo(index);
			// For an unknown serial nothing is selected and the status is set to an empty string.
			if (nmsNodeApInfo != null)
			{
				apIndex = index;
				// Selecting an AP drops the node selection.
				selectedIndex = -1;
				apNodePopupMenu.setSelectedApNode(nmsNodeApInfo, 1);

				ApNodeCollection apNodeColl = null;

				try
				{
					apNodeColl = RenratorNMS.getRemoteApCollection(currentMeshId);
				}
				catch (RemoteException ex1)
				{
					Debug.error(ex1);        	
				}
				ApNode apNode = apNodeColl.getApNode(index);
				if(apNode != null)
				{
					InfoManager.getInstance().setSelectedApNode(apNode);

					String locationSuffix = " - " + (apNode.getApSysConfig().getApMc().getLocation() != null
							? apNode.getApSysConfig().getApMc().getLocation() : "");

					status = apNode.toString() + locationSuffix;

				}
				else 
				{
					InfoManager.getInstance().setSelectedApNode(null);
					// meshName is empty here, so the status reads "HOTPOINT - serial".
					status = "HOTPOINT - " + nmsNodeApInfo.getApSerialNo() +  meshName;

				}

				if(isUpdateNmsTable == false)
				{
					if(index >= 0)
					{
						//updating the node  table view of Nms Main Panel
						NmsView.getInstance().getNmsMainPanel().getMeshPane(currentMeshId).setSelectedIndexInApTables(index);
					}

				}



			}

			NmsView.setStatus(status );
		}

		NmsView.getInstance().repaint();
		repaint();
	}

}
