/*
 * Draws one group of standalone access points onto a fixed 1600x1280 off-screen buffer and copies
 * it to the screen, where the zoom helper zu sets either a vector scale or a buffer window. Each
 * paint refreshes the remote node, group and NtMgr client collections. For every access point it
 * records a selectable region for the image and one for the name label, keyed by one shared
 * ApGraphMap object. Mouse handlers hit-test those regions to select, drag, pan or rubber-band
 * zoom, so hit areas always reflect the last paint. selectedIndex holds the selected access
 * point's serial number, or -1 when nothing is selected.
 */
package com.renrator.nms.client.view.imagemap;

import com.renrator.nms.ap.client.model.ApGraphMap;
import com.renrator.nms.ap.client.util.ApGuiUtils;
import com.renrator.nms.ap.model.ApNode;
import com.renrator.nms.ap.model.ApTopologyManager;
import com.renrator.nms.ap.model.RenratorApGroup;
import com.renrator.nms.ap.standalone.StandaloneApInfo;
import com.renrator.nms.ap.store.ApGroupCollection;
import com.renrator.nms.ap.store.ApNodeCollection;
import com.renrator.nms.ap.tlv.ApRadioConfig;
import com.renrator.nms.ap.tlv.data.ApDfsEvent;
import com.renrator.nms.ap.tlv.data.FtApCpeList;
import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.client.nt.NtMgrViewCollection;
import com.renrator.nms.client.nt.NtMgrViewInfo;
import com.renrator.nms.client.util.RenratorActionListenerCollection;
import com.renrator.nms.client.util.NmsClientLogManager;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.ApNodePopupMenu;
import com.renrator.nms.client.view.RenratorToolBar;
import com.renrator.nms.client.view.IModelUpdate;
import com.renrator.nms.client.view.ImageCollectionManager;
import com.renrator.nms.client.view.NmsApPanel;
import com.renrator.nms.client.view.NmsMainPanel;
import com.renrator.nms.client.view.NmsTreePanel;
import com.renrator.nms.client.view.NmsView;
import com.renrator.nms.client.view.infodisplay.FloatableInfoBar;
import com.renrator.nms.client.view.infodisplay.InfoManager;
import com.renrator.nms.client.view.panels.ConfigDialog;
import com.renrator.nms.client.view.panels.SafeMessageDialog;
import com.renrator.nms.gui.NmsLookandFeel;
import com.renrator.nms.nt.client.NtClientApNode;
import com.renrator.nms.nt.client.NtClientApNodeCollection;
import com.renrator.nms.rmi.NmsResult;
import com.renrator.nms.rmi.NmsRmiUtil;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorUtil;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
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
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JCheckBoxMenuItem;

/**
 * Acts as its own mouse, motion, key and component listener; the constructor registers it for each
 * of them.
 */
public class ApGraphPanel extends GraphPanel implements MouseListener, KeyListener, MouseMotionListener, IModelUpdate,
		ComponentListener {
	/**
	 * Remote group collection, replaced on every collection refresh and again while drawing the
	 * access icon.
	 */
	private ApGroupCollection apGroupCollection;
	private ApNodePopupMenu apPopupMenu;
	/**
	 * Live nodes looked up by serial number; a missing entry makes drawing fall back to the
	 * StandaloneApInfo location and size.
	 */
	private ApNodeCollection apNodeCollection;
	private NtClientApNodeCollection ntClientApNodeCollection;
	private FloatableInfoBar floatableInfoBar;
	private RenratorToolBar renratorToolBar;

	private boolean headNodeDown = false;
	private boolean meshUpOnNextNodeUp = false;
	private boolean meshDown = false;
	/**
	 * Panel-wide radar flag; it gates the red banner, the radar icon and every per-node radar
	 * badge.
	 */
	private boolean radarDetected = false;
	/**
	 * The strokes and colours below are static, so only the first constructed panel builds them
	 * and all later panels share them.
	 */
	private static boolean colorsSet = false;
	private static BasicStroke ethernetStroke = null;
	private static BasicStroke radioStroke = null;
	private static BasicStroke defaultStroke = null;
	private static Color ethernetStrokeColor = null;
	private static Color radioStrokeColor = null;
	private static Color radioOneWayStrokeColor = null;
	private String apGroupName;
	/**
	 * Access points shown by this panel. updatGroupList swaps the reference under apGroupListLock,
	 * and readers in this class clone the list before iterating.
	 */
	private ArrayList<StandaloneApInfo> apGroupList;
	private Object apGroupListLock = new Object();
	/**
	 * Group looked up by this panel's name during the last paint; it is refreshed on each
	 * drawApGroupAccessIcon call.
	 */
	private RenratorApGroup ftApGroup;

	public ApGraphPanel(RenratorToolBar renratorToolBar, String group,
			ArrayList<StandaloneApInfo> apList) {
		super(0);

		// Created first so the popup exists before any listener can fire.
		createPopupMenus();
		this.renratorToolBar = renratorToolBar;
		apGroupName = group;
		apGroupList = apList;

		setLayout(new BorderLayout());

		// The static guard makes later instances reuse the first panel's strokes and colours.
		if (!colorsSet) {
			ethernetStroke = new BasicStroke(3.0f);
			radioStroke = new BasicStroke(1.0f, BasicStroke.CAP_BUTT, BasicStroke.CAP_ROUND, 10.0f,
					new float[] { 2.0f }, 0.0f);
			defaultStroke = new BasicStroke(1.0f);
			ethernetStrokeColor = Color.green.darker();
			// Radio links reuse the edge colour inherited from the superclass.
			radioStrokeColor = defaultEdgeColor;
			radioOneWayStrokeColor = Color.red;
			colorsSet = true;
		}
		// English installs get named Helvetica fonts; other locales get the utility's default face
		// at the same sizes and styles.
		if (RenratorUtil.isEnglish()) {
			nameFont = RenratorUtil.getEnglishFont("Helvetica", Font.PLAIN, 12);
			zoomedOutNameFont = RenratorUtil.getEnglishFont("Helvetica", Font.PLAIN, 10);
			zoomedInNameFont = RenratorUtil.getEnglishFont("Helvetica", Font.BOLD, 14);
			modelNoFont = RenratorUtil.getEnglishFont("Helvetica", Font.PLAIN, 10);
		} else {
			nameFont = RenratorUtil.getFont(Font.PLAIN, 12);
			zoomedOutNameFont = RenratorUtil.getFont(Font.PLAIN, 10);
			zoomedInNameFont = RenratorUtil.getFont(Font.BOLD, 14);
			modelNoFont = RenratorUtil.getFont(Font.PLAIN, 10);
		}
		// select a default background image at first
		refreshBackgroundImage();
		// Collections are fetched before any paint can run, since drawing dereferences all three.
		getStandAloneApCollection();
		// Both region maps must exist before refreshImageAreas clears them on the next line, or
		// construction would fail.
		apAreasMap = new HashMap<ApGraphMap, SelectableRegion>();
		apTextAreasMap = new HashMap<ApGraphMap, SelectableRegion>();
		// create sensitive areas for node images
		refreshImageAreas();

		// Register with listeners
		addMouseListener(this);
		addMouseMotionListener(this);
		addKeyListener(this);
		addComponentListener(this);
		// The 1x1 focusable text area forwards its key events to this panel's keyPressed, so key
		// shortcuts also work while it holds focus.
		jFocusTextArea.addKeyListener(this);
		jFocusTextArea.setSize(1, 1);
		add(jFocusTextArea);
		jFocusTextArea.setFocusable(true);
		defaultCursor = new Cursor(Cursor.DEFAULT_CURSOR);
		moveCursor = new Cursor(Cursor.MOVE_CURSOR);
		// A failed Robot creation is swallowed so the panel still builds; setDraggingEnabled then
		// skips the cursor move when robot is null.
		try {
			robot = new Robot();
		} catch (Exception e) {
		}
	}

	public void refreshBackgroundImage() {
		super.refreshBackgroundImage(apGroupName);
	}

	/**
	 * Replaces all three collection references from the remote side. It runs at construction, on
	 * refreshImageAreas and on every redrawAllAreas. If a call throws, the message is logged and
	 * the references not yet reached keep their old values.
	 */
	public void getStandAloneApCollection() {
		String fn = "ApGraphPanel :: getStandAloneApCollection";
		try {
			apNodeCollection = RenratorNMS.getRemoteApCollection(0);
			apGroupCollection = RenratorNMS.getRemoteApGroupCollection(0);

			ntClientApNodeCollection = RenratorNMS.getRemoteNtClientApNodeCollection();
		} catch (Exception e) {
			Debug.D0_AP(fn + e.getMessage());
		}
	}

	/**
	 * Only the reference swap is locked; readers clone whatever list is current.
	 */
	public void updatGroupList(ArrayList<StandaloneApInfo> apList) {

		synchronized (apGroupListLock) {
			setApGroupList(apList);
		}
	}

	/**
	 * Clears the selectable regions of nodes and labels and reloads the collections.
	 */
	@Override
	public void refreshImageAreas() {
		NmsClientLogManager.getLogger().fine("refreshImageAreas Called");
		apAreasMap.clear();
		apTextAreasMap.clear();
		getStandAloneApCollection();
		repaint();
	}

	public void refreshStandaloneAp() {

		repaint();

	}

	/**
	 * Refresh image panel.
	 * 
	 * @param g
	 *            The graphics object
	 */
	@Override
	public void paint(Graphics g) {
		// The buffer has a fixed size regardless of panel size; zu is told those bounds once, when
		// the buffer is first created.
		int canWidth = 1600;
		int canHeight = 1280;

		if (bufferedGraphics == null) {
			bufferedImage = createImage(canWidth, canHeight);
			zu.setBufferWidth(canWidth);
			zu.setBufferHeight(canHeight);
			bufferedGraphics = bufferedImage.getGraphics();
		}
		redrawAllAreas(bufferedGraphics, canWidth, canHeight);

		g.setColor(NmsLookandFeel.GRAPH_BACKGROUND);
		g.fillRect(0, 0, getWidth(), getHeight());

		Dimension ds = getSize();
		Dimension d = zu.getBufferDimensions(ds);

		// With vector zoom the buffer already holds scaled drawing and is copied 1:1. Otherwise
		// zu's window of size d, starting at startX/startY, is stretched over the panel; for
		// example, an 800x640 panel showing a 400x320 window magnifies by 2.
		if (useVectorZoom) {
			g.drawImage(bufferedImage, 0, 0, canWidth, canHeight, Color.lightGray, this);
		} else {
			g.drawImage(bufferedImage, 0, 0, ds.width, ds.height, zu.startX, zu.startY, zu.startX + d.width, zu.startY
					+ d.height, Color.lightGray, this);
		}

		// These messages go straight onto the screen graphics, after the buffer copy, so zoom and
		// pan never move or scale them.
		drawMeshStatusMessage(g);
		drawLicenseStatusMessage(g);
	}

	/**
	 * Writes a fixed-position red banner at (68,30) while the panel's radar flag is set.
	 */
	private void drawMeshStatusMessage(Graphics g) {
		if (isRadarDetected()) {
			g.setFont(zoomedInNameFont);
			g.setColor(Color.red);
			g.drawString(Utils.getBundleString("Radar_detected!"), 68, 30);
		}
	}

	/**
	 * Refetches the group collection on each paint and draws a 32x32 lock icon at (5,5) for access
	 * value 1 or 0; any other value draws none. The radar icon goes beside it at x 40. Each part
	 * has its own try, so a failure in one does not suppress the other.
	 */
	private void drawApGroupAccessIcon(Graphics g) {
		// for Lock AP Group Icon
		try {
			apGroupCollection = RenratorNMS.getRemoteApGroupCollection(0);
			ftApGroup = apGroupCollection.get(getApGroupName());
			if (ftApGroup != null) {
				int accessPriv = ftApGroup.getAccess();
				if (accessPriv == 1) {
					Image lockImg = ImageCollectionManager.getImage(97);
					g.drawImage(lockImg, 5, 5, 32, 32, this);
				} else if (accessPriv == 0) {
					Image lockImg = ImageCollectionManager.getImage(142);
					g.drawImage(lockImg, 5, 5, 32, 32, this);
				}

			}
		} catch (Exception e) {
			Debug.error(e);
		}

		// for radar detected Icon
		try {
			if (isRadarDetected()) {
				Image radarImg = ImageCollectionManager.getImage(98);
				g.drawImage(radarImg, 40, 5, 32, 53, this);
			}
		} catch (Exception e) {
			Debug.error(e);
		}
	}

	@Override
	public void drawAllEdges(Graphics g) {

	}

	/**
	 * Redraw entire image
	 * 
	 * @param g
	 *            Graphics object to paint on
	 */
	@Override
	public void redrawAllAreas(Graphics g, int totalWidth, int totalHeight) {
		Graphics2D g2d = (Graphics2D) g;

		g.setColor(NmsLookandFeel.BACKGROUND);

		g.fillRect(0, 0, totalWidth, totalHeight);

		if (baseImage != null && isShowBackgroundImage()) {
			// Stretch mode scales the buffer's size by the zoom factors. Vector zoom scales the
			// image's own size. Otherwise the image is drawn unscaled at the origin, and paint's
			// window copy applies the zoom.
			if (stretchBackgroundToFit) {
				double widthD = (double) bufferedImage.getWidth(null);
				double heightD = (double) bufferedImage.getHeight(null);
				int width = (int) (zu.scaleX * widthD);
				int height = (int) (zu.scaleY * heightD);
				Point p = zu.getScreenCoordinates(new Point(0, 0));
				g.drawImage(baseImage, p.x, p.y, width, height, this);
			} else if (useVectorZoom) {
				int width = (int) (zu.scaleX * baseImage.getWidth(null));
				int height = (int) (zu.scaleY * baseImage.getHeight(null));
				Point p = zu.getScreenCoordinates(new Point(0, 0));
				g.drawImage(baseImage, p.x, p.y, width, height, this);
			} else {
				g.drawImage(baseImage, 0, 0, baseImage.getWidth(null), baseImage.getHeight(null), this);
			}
		}
		// Refetched each redraw so node up/down state and locations reflect the latest remote
		// data.
		getStandAloneApCollection();
		drawAllEdges(g);

		if (selectedIndex != -1) {

		}

		drawStandAloneApNodes(g);

		// When down APs are hidden, the highlight is skipped only for a live node that is down;
		// APs without a live node are still highlighted, matching drawStandAloneApNodes.
		if (selectedIndex != -1) {
			StandaloneApInfo standAloneApNodeInfo = getStandaloneApInfoForSerialNo(selectedIndex);
			if (standAloneApNodeInfo != null) {
				ApNode apNode = apNodeCollection.getApNode(standAloneApNodeInfo.getApSerialNoInt());
				if (isHideDownSAps()) {
					if (apNode == null || ((apNode != null) && apNode.isApNodeUp())) {
						selectStandAloneApNode(g, standAloneApNodeInfo);
					}
				} else {
					selectStandAloneApNode(g, standAloneApNodeInfo);
				}

			}
		}
		drawApGroupAccessIcon(g);
	}

	/**
	 * Iterates a clone so a list swap or removal during painting does not disturb the loop. Null
	 * entries are skipped, and with hiding on, only APs whose live node exists and is down are
	 * left out.
	 */
	public void drawStandAloneApNodes(Graphics g) {
		ArrayList<StandaloneApInfo> apList = (ArrayList<StandaloneApInfo>) getApGroupList().clone();

		for (StandaloneApInfo standaloneApInfo : apList) {
			if (standaloneApInfo == null) {
				continue;
			}

			ApNode apNode = apNodeCollection.getApNode(standaloneApInfo.getApSerialNoInt());
			if (isHideDownSAps()) {
				if ((apNode != null) && (apNode != null) && !apNode.isApNodeUp()) {

					continue;
				}
				drawStandAloneApNode(g, standaloneApInfo);

			} else {
				drawStandAloneApNode(g, standaloneApInfo);
			}

		}
	}

	/**
	 * Image for an AP known only to NtMgr: one of four images, chosen by selection and by whether
	 * NtMgr reports the node up; a null node counts as down.
	 */
	public Image getImageForStandAloneApNode(NtClientApNode ntClientApNode, boolean selected) {
		int imageIndex = 0;
		int apRadioType = -1;

		if (selected) {
			if (ntClientApNode != null && ntClientApNode.isNtMgrApNodeUp()) {
				imageIndex = 325;
			} else {
				imageIndex = 326;
			}
		} else {
			if (ntClientApNode != null && ntClientApNode.isNtMgrApNodeUp()) {
				imageIndex = 321;
			} else {
				imageIndex = 322;
			}
		}
		Image img = ImageCollectionManager.getImage(imageIndex);

		return img;

	}

	/**
	 * Picks an image family first. A single-radio node whose radio at ifnum 0 has type 5 goes to
	 * the tri-mode set, node type 1 to the thin set, node type 3 to the MIMO set, and anything
	 * else uses the table below. Within each set, access states 2, 1 and 0/4 pick distinct images
	 * only for a live node that is up. Null or down nodes get the down image; for example, an up
	 * node with access state 2 that is selected yields index 140.
	 */
	public Image getImageForStandAloneApNode(ApNode apNode, boolean selected, int apAccessState) {
		int imageIndex = 0;
		int apRadioType = -1;

		if (apNode != null && apNode.getApSysConfig().getNumRadios() <= 1) {
			ApRadioConfig radioCfg = apNode.getApSysConfig().getApWc().getRadioConfigByIfnum(0);
			apRadioType = radioCfg.getRadioType();
		}

		if (apRadioType == 5) {
			return getImageForStandaloneTriModeAp(apNode, selected, apAccessState);
		} else if ((apNode != null) && (apNode.getApSysConfig().getApNodeType() == 1)) {
			return getImageForStandaloneThinAp(apNode, selected, apAccessState);
		} else if ((apNode != null) && (apNode.getApSysConfig().getApNodeType() == 3)) {
			return getImageForStandaloneMimoAp(apNode, selected, apAccessState);
		}

		// Access state 1 yields index 143 whether or not the node is selected.
		if (selected) {
			if ((apNode != null) && apNode.isApNodeUp() && (apAccessState == 2)) {
				imageIndex = 140;
			} else if ((apNode != null) && apNode.isApNodeUp() && (apAccessState == 1)) {
				imageIndex = 143;
			} else if ((apNode != null) && apNode.isApNodeUp()
					&& ((apAccessState == 0) || (apAccessState == 4))) {
				imageIndex = 142;
			} else {
				imageIndex = 141;
			}
		} else {
			if ((apNode != null) && apNode.isApNodeUp() && (apAccessState == 2)) {
				imageIndex = 138;
			} else if ((apNode != null) && apNode.isApNodeUp() && (apAccessState == 1)) {
				imageIndex = 143;
			} else if ((apNode != null) && apNode.isApNodeUp()
					&& ((apAccessState == 0) || (apAccessState == 4))) {
				imageIndex = 142;
			} else {
				imageIndex = 139;
			}
		}
		Image img = ImageCollectionManager.getImage(imageIndex);

		return img;

	}

	// *************** For tri MODE AP **************************************
	public Image getImageForStandaloneTriModeAp(ApNode apNode, boolean selected, int apAccessState) {
		int imageIndex = 0;
		if (selected) {
			if ((apNode != null) && apNode.isApNodeUp() && (apAccessState == 2)) {
				imageIndex = 244;
			} else if ((apNode != null) && apNode.isApNodeUp() && (apAccessState == 1)) {
				imageIndex = 245;
			} else if ((apNode != null) && apNode.isApNodeUp()
					&& ((apAccessState == 0) || (apAccessState == 4))) {
				imageIndex = 246;
			} else {
				imageIndex = 247;
			}
		} else {
			if ((apNode != null) && apNode.isApNodeUp() && (apAccessState == 2)) {
				imageIndex = 248;
			} else if ((apNode != null) && apNode.isApNodeUp() && (apAccessState == 1)) {
				imageIndex = 245;
			} else if ((apNode != null) && apNode.isApNodeUp()
					&& ((apAccessState == 0) || (apAccessState == 4))) {
				imageIndex = 246;
			} else {
				imageIndex = 249;
			}
		}
		Image img = ImageCollectionManager.getImage(imageIndex);

		return img;

	}

	/**
	 * MIMO variant of the same table; here all eight outcomes get distinct indices.
	 */
	public Image getImageForStandaloneMimoAp(ApNode apNode, boolean selected, int apAccessState) {
		int imageIndex = 0;
		if (selected) {
			if ((apNode != null) && apNode.isApNodeUp() && (apAccessState == 2)) {
				imageIndex = 325;
			} else if ((apNode != null) && apNode.isApNodeUp() && (apAccessState == 1)) {
				imageIndex = 327;
			} else if ((apNode != null) && apNode.isApNodeUp()
					&& ((apAccessState == 0) || (apAccessState == 4))) {
				imageIndex = 328;
			} else {
				imageIndex = 326;
			}
		} else {

			if ((apNode != null) && apNode.isApNodeUp() && (apAccessState == 2)) {
				imageIndex = 321;
			} else if ((apNode != null) && apNode.isApNodeUp() && (apAccessState == 1)) {
				imageIndex = 323;
			} else if ((apNode != null) && apNode.isApNodeUp()
					&& ((apAccessState == 0) || (apAccessState == 4))) {
				imageIndex = 324;
			} else {
				imageIndex = 322;
			}
		}

		Image img = ImageCollectionManager.getImage(imageIndex);

		return img;

	}

	// /*****************************For ThinAp***********************************************/
	//
	public Image getImageForStandaloneThinAp(ApNode apNode, boolean selected, int apAccessState) {
		int imageIndex = 0;
		if (selected) {
			if ((apNode != null) && apNode.isApNodeUp() && (apAccessState == 2)) {
				imageIndex = 265;
			} else if ((apNode != null) && apNode.isApNodeUp() && (apAccessState == 1)) {
				imageIndex = 267;
			} else if ((apNode != null) && apNode.isApNodeUp()
					&& ((apAccessState == 0) || (apAccessState == 4))) {
				imageIndex = 268;
			} else {
				imageIndex = 266;
			}
		} else {
			if ((apNode != null) && apNode.isApNodeUp() && (apAccessState == 2)) {
				imageIndex = 261;
			} else if ((apNode != null) && apNode.isApNodeUp() && (apAccessState == 1)) {
				imageIndex = 263;
			} else if ((apNode != null) && apNode.isApNodeUp()
					&& ((apAccessState == 0) || (apAccessState == 4))) {
				imageIndex = 264;
			} else {
				imageIndex = 262;
			}
		}
		Image img = ImageCollectionManager.getImage(imageIndex);

		return img;

	}

	/**
	 * Linear search of a cloned list by integer serial number. Any exception during the scan is
	 * logged and yields null, as does a serial that is not found.
	 */
	public StandaloneApInfo getStandaloneApInfoForSerialNo(int apNodeSerialNo) {
		String fn = "ApGraphPanel :: getStandaloneApInfoForSerialNo ";
		try {
			ArrayList<StandaloneApInfo> apList = (ArrayList<StandaloneApInfo>) getApGroupList().clone();
			for (StandaloneApInfo standaloneApInfo : apList) {
				if (standaloneApInfo.getApSerialNoInt() == apNodeSerialNo) {
					return standaloneApInfo;
				}
			}
		} catch (Exception e) {
			Debug.D0_AP(fn + e.getMessage());
		}
		return null;
	}

	/**
	 * The anchor p comes from the given screen position and the unscaled image size; under vector
	 * zoom only the offsets grow. Example: a 48-pixel-wide image at apX 100 gives p.x = 100 + (12
	 * - 12) = 100; at scale 2 the icon lands at x 100 + 96/2 = 148. The icon keeps its natural
	 * size.
	 */
	public void drawNtMgrManagedOnApNode(Image img, Graphics g, int apX, int apY) {
		int width = img.getWidth(null);
		int height = img.getHeight(null);
		Point p = new Point(apX + (width / 4 - 12), apY - 6);
		if (useVectorZoom) {
			apX = (int) (apX * zu.scaleX);
			apY = (int) (apX * zu.scaleY);
			width = (int) (width * zu.scaleX);
			height = (int) (height * zu.scaleY);
		}
		Image icon = ImageCollectionManager.getImage(330);
		g.drawImage(icon, p.x + width / 2, p.y + height / 3, icon.getWidth(null), icon.getHeight(null), this);
	}

	/**
	 * Draw the CPE icon
	 */
	public void drawCpeOnApNode(Image img, Graphics g, int apX, int apY) {
		// Uses the same anchor arithmetic as the NtMgr badge, but the CPE icon is sized to half
		// the (possibly scaled) node image.
		int width = img.getWidth(null);
		int height = img.getHeight(null);
		Point p = new Point(apX + (width / 4 - 12), apY - 6);
		if (useVectorZoom) {
			apX = (int) (apX * zu.scaleX);
			apY = (int) (apX * zu.scaleY);
			width = (int) (width * zu.scaleX);
			height = (int) (height * zu.scaleY);
		}
		g.drawImage(ImageCollectionManager.getImage(225), p.x + width / 2, p.y + height
				/ 3, width / 2, height / 2, this);
	}

	/**
	 * Draw AP
	 * 
	 * @param g
	 *            Graphics
	 * @param standaloneApInfo
	 *            Stand Alone Ap info
	 */
	public void drawStandAloneApNode(Graphics g, StandaloneApInfo standaloneApInfo) {
		int imageIndex = 0;
		int apSerialNo = standaloneApInfo.getApSerialNoInt();
		long apMac = standaloneApInfo.getApMac();
		int ip = standaloneApInfo.getIpAddr();
		String apGroupName = standaloneApInfo.getApGroupName();
		// Access type comes from the AP's own group name, not the panel's apGroupName field.
		int apAccessState = apGroupCollection.getAccessTypeForThisApGroup( apGroupName);

		ApNode apNode = apNodeCollection.getApNode(apSerialNo);
		Image img = getImageForStandAloneApNode(apNode, false, apAccessState);
		NtClientApNode ntNode = ntClientApNodeCollection.get(standaloneApInfo.getApSerialNo());

		// When NtMgr knows the AP but no live node is up, the NtMgr image replaces the regular
		// one.
		if (ntNode != null && (apNode == null || apNode != null && !apNode.isApNodeUp())) {
			img = getImageForStandAloneApNode(ntNode, false);
		}
		int width = img.getWidth(null);
		int height = img.getHeight(null);
		Point apNodeLocation = standaloneApInfo.getLocation();
		// The size is recorded on both objects so selectStandAloneApNode can reuse it without
		// reloading the image.
		standaloneApInfo.setSize(new Dimension(width, height));
		// A live node's location takes precedence over the stored StandaloneApInfo location.
		if (apNode != null) {
			apNode.setSize(new Dimension(width, height));
			apNodeLocation = apNode.getLocation();
		}
		// With no stored location the topology manager supplies one, and it is cached on the info
		// so later paints reuse it.
		if (apNodeLocation == null) {
			apNodeLocation = ApTopologyManager.getLocationForApNode(apGroupName, apSerialNo + "");
			standaloneApInfo.setLocation(apNodeLocation);

		}
		// Locations are kept in buffer coordinates and converted only for drawing.
		if (useVectorZoom) {
			apNodeLocation = zu.getScreenCoordinates(apNodeLocation);
			width = (int) (width * zu.scaleX);
			height = (int) (height * zu.scaleY);
		}

		int apX = apNodeLocation.x;
		int apY = apNodeLocation.y;
		int apW = width;
		int apH = height;
		g.drawImage(img, apX, apY, apW, apH, this);

		FtApCpeList ftApCpeList = null;
		if (apNode != null && apNode.isApNodeUp()) {
			ftApCpeList = apNode.getApSysConfig().getFtApCpeList();
		}
		// The CPE badge appears only for an up node with a non-empty CPE list.
		if (ftApCpeList != null && ftApCpeList.size() != 0)
			drawCpeOnApNode(img, g, apX, apY);

		if (ntNode != null && (apNode == null || !apNode.isApNodeUp())) {
			drawNtMgrManagedOnApNode(img, g, apX, apY);
		}

		// getApGraphMap returns the existing key for this serial when there is one, so the same
		// region object is updated in place instead of a new one being added each paint.
		ApGraphMap apGraphMapInfo = getApGraphMap(standaloneApInfo);
		SelectableRegion area = null;
		if (apAreasMap.containsKey(apGraphMapInfo))
			area = apAreasMap.get(apGraphMapInfo);
		if (area == null) {
			area = new SelectableRegion();
			area.init(this, apX, apY, apW, apH);
			try {
				apAreasMap.put(apGraphMapInfo, area);
			} catch (Exception e) {
				NmsClientLogManager.getLogger().fine("ApGraphPanel: Error adding area to AP Serial No " + apSerialNo);
				Debug.error(e);
			}
		} else {
			area.X = apX;
			area.Y = apY;
			area.W = apW;
			area.H = apH;
		}

		// Draw any extra info like node number, model number, name
		drawName(g, standaloneApInfo, img, false);
		drawDynamicInfoOnMesh(standaloneApInfo, img, g, false);
	}

	/**
	 * Matches only apAreasMap keys by serial number. With no match it builds a fresh key (IP,
	 * serial, type 2, MAC) that is not yet in either map. Because drawStandAloneApNode stores the
	 * key first, drawName then finds and reuses that same object for apTextAreasMap.
	 */
	public ApGraphMap getApGraphMap(StandaloneApInfo standaloneApInfo) {
		ApGraphMap apgm = null;
		int serialNo = standaloneApInfo.getApSerialNoInt();
		for (ApGraphMap apGraphMap : apAreasMap.keySet()) {
			if (apGraphMap.getApSerialNo() == serialNo)
			{
				apgm = apGraphMap;
				break;
			}
		}
		if (apgm == null) {
			apgm = new ApGraphMap();
			apgm.setApNodeIp(standaloneApInfo.getIpAddr());
			apgm.setApSerialNo(serialNo);
			apgm.setApType((byte) 2);
			apgm.setMacAddress(standaloneApInfo.getApMac());
		}
		return apgm;
	}

	/**
	 * Highlight pass for the selected AP. It reads the size and location recorded by the preceding
	 * draw pass and fills a raised rectangle 3 pixels wider on each side. It then draws three
	 * nested outlines and redraws the image on top. Example: a 48x48 node at (100,100) gets a fill
	 * at (97,97) sized 54x54.
	 */
	public void selectStandAloneApNode(Graphics g, StandaloneApInfo standaloneApInfo) {
		int imageIndex = 0;
		String apGroupName = standaloneApInfo.getApGroupName();
		int apAccessState = apGroupCollection.getAccessTypeForThisApGroup(apGroupName);
		ApNode apNode = apNodeCollection.getApNode(standaloneApInfo.getApSerialNoInt());

		Image img = getImageForStandAloneApNode(apNode, true, apAccessState);
		NtClientApNode ntNode = ntClientApNodeCollection.get(standaloneApInfo.getApSerialNo());
		if (ntNode != null && (apNode == null || !apNode.isApNodeUp())) {
			img = getImageForStandAloneApNode(ntNode, false);
		}

		Graphics2D g2d = (Graphics2D) g;
		g2d.setColor(new Color(160, 100, 100));
		int ringWidth = 3;
		int width = img.getWidth(null);
		int height = img.getHeight(null);
		Point apNodeLocation = null;

		// The cached draw-pass size overrides the image's own size, and a live node's values
		// override the info's.
		width = standaloneApInfo.getSize().width;
		height = standaloneApInfo.getSize().height;
		apNodeLocation = standaloneApInfo.getLocation();
		if (apNode != null) {
			width = apNode.getSize().width;
			height = apNode.getSize().height;
			apNodeLocation = apNode.getLocation();

		}
		if (useVectorZoom) {
			apNodeLocation = zu.getScreenCoordinates(apNodeLocation);
			width = (int) (width * zu.scaleX);
			height = (int) (height * zu.scaleY);
		}

		int apX = apNodeLocation.x;
		int apY = apNodeLocation.y;
		int apW = width;
		int apH = height;

		g2d.fill3DRect(apX - ringWidth, apY - ringWidth, apW + 2 * ringWidth, apH + 2 * ringWidth, true);
		g2d.setColor(new Color(190, 130, 130));
		for (int i = 0; i < 3; i++) {
			g2d.drawRect(apX + i, apY + i, apW - 2 * i, apH - 2 * i);
		}
		g2d.drawImage(img, apX, apY, apW, apH, this);

		FtApCpeList ftApCpeList = null;
		if (apNode != null && apNode.isApNodeUp()) {
			ftApCpeList = apNode.getApSysConfig().getFtApCpeList();
		}
		if (ftApCpeList != null && ftApCpeList.size() != 0)
			drawCpeOnApNode(img, g, apX, apY);

		if (ntNode != null && (apNode == null || !apNode.isApNodeUp())) {
			drawNtMgrManagedOnApNode(img, g2d, apX, apY);
		}

		drawDynamicInfoOnMesh(standaloneApInfo, img, g, true);
		drawName(g, standaloneApInfo, img, true);
	}

	/**
	 * Adds a radar badge under a live node while the panel's radar flag is set. The label lists
	 * each DFS event in radar state 1 as R-(index+1) joined by '&'; for example, indices 0 and 2
	 * give "R-1&R-3", and no such events give just "R". Exceptions are logged here so one bad node
	 * does not stop the paint.
	 */
	private void drawDynamicInfoOnMesh(StandaloneApInfo standaloneApInfo, Image img, Graphics g,
			boolean selected) {
		try {
			int width = img.getWidth(null);
			int height = img.getHeight(null);
			Point p = new Point(width, height);
			int apSerialNo = standaloneApInfo.getApSerialNoInt();
			ApNode apNode = apNodeCollection.getApNode(apSerialNo);
			if (apNode == null) {
				return;
			}
			if (!isRadarDetected()) {
				return; // return if radar off
			}

			// The badge follows the live node's location rather than the StandaloneApInfo
			// location.
			p = apNode.getLocation();

			int fLedDiameter = 3;
			if (useVectorZoom) {

				p = zu.getScreenCoordinates(p);
				width = (int) (width * zu.scaleX);
				height = (int) (height * zu.scaleY);
			}

			int yOff = -4;
			int xOff = 1;
			int x = 0;
			int y = 0;

			if (useVectorZoom) {
				int xOffScaled = (int) (xOff * zu.scaleX);
				y = p.y + height + (int) (yOff * zu.scaleX);
			} else {
				int xOffScaled = xOff;
				y = p.y + height + yOff;
			}
			Color rColor = null;
			byte rError = apNode.getRadarDetected();

			// radar status 1 is drawn red, 2 pink, anything else not at all
			if (rError == 1) {
				rColor = Color.red;

			} else if (rError == 2) {
				rColor = Color.pink;
			}

			if (rColor != null) {
				g.setColor(rColor);
				xOff = 15;
				yOff = 5;
				int bulbSize = (int) (8.0 * zu.scaleX);
				StringBuffer miniRadarString = new StringBuffer("R");
				StringBuffer radarString = new StringBuffer();
				ArrayList<ApDfsEvent> dfsList = apNode.getApSysConfig().getDfsEvent();
				for (ApDfsEvent apDfsEvent : dfsList) {
					if (apDfsEvent.getRadarState() == 1) {
						if (radarString.length() > 0) {
							radarString.append("&");
						}

						radarString.append("R-" + (apDfsEvent.getRadarIndex() + 1));
						miniRadarString.append("" + (apDfsEvent.getRadarIndex() + 1));

					}
				}

				if (radarString.length() == 0) {
					radarString.append("R");
				}
				// The button sits (15+10) units right of the node's left edge, scaled by zoom.
				// Above a zoom of 2.8 the same text is also written in black inside it.
				drawButton(g, radarString.toString(), new Point(p.x + (int) ((xOff + 10) * zu.scaleX), p.y), rColor,
						true);
				if (zu.scaleX > 2.8) {
					g.setFont(zoomedInNameFont);
					g.setColor(Color.black);
					g.drawString(radarString.toString(), p.x + (int) ((xOff + 3) * zu.scaleX), p.y
							+ (int) (6 * zu.scaleY));
				}
			}

		} catch (Exception e) {
			Debug.error(e);
		}
	}

	/**
	 * Draws a labelled raised box; it draws nothing when labels are hidden below zoom 0.5. The
	 * font is the zoomed-out one below 0.8, the zoomed-in one above 1.0, and the model-number font
	 * between. "on" uses the given colour with black text; "off" darkens it twice and uses gray
	 * text. The box is the text width plus 6; for example, a 20-pixel "R-1" gets a 26-pixel box.
	 */
	public void drawButton(Graphics g, String dispStr, Point p, Color color, boolean on) {

		if (hideLabelsForXZoomOut && zu.scaleX < 0.5)
			return;

		Font font;
		if (zu.scaleX < 0.8)
			font = zoomedOutNameFont;
		else if (zu.scaleX > 1.0)
			font = zoomedInNameFont;
		else
			font = modelNoFont;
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
	 * Draw the name label of this node below its image, and its model number when model numbers are
	 * shown.
	 * 
	 * @param g
	 *            The graphics object.
	 * @param standaloneApInfo
	 *            Stand Alone Ap info
	 * @param img
	 *            image of the node
	 * @param selected
	 *            selected or not
	 */
	public void drawName(Graphics g, StandaloneApInfo standaloneApInfo, Image img, boolean selected) {
		if (hideLabelsForXZoomOut && zu.scaleX < 0.5) {
			return;
		}
		long apMac = standaloneApInfo.getApMac();
		int apSerialNo = standaloneApInfo.getApSerialNoInt();
		int ip = standaloneApInfo.getIpAddr();
		String nodeName =ApGuiUtils.getBundleString("HOTPOINT") + " - " + standaloneApInfo.getApSerialNo();
		ApNode apNode = apNodeCollection.getApNode(apSerialNo);
		if (apNode != null) {
			nodeName = apNode.toString();
		}
		// If we are in NtMgr view, use the NtMgr info
		NtMgrViewInfo ntMgrViewInfo = NtMgrViewCollection.getInstance().get(standaloneApInfo.getApGroupName());
		if (ntMgrViewInfo != null && ntMgrViewInfo.isViewOpen()) {
			NtClientApNode node = ntClientApNodeCollection.get(standaloneApInfo.getApSerialNo());
			if (node != null) {
				nodeName = node.getNtMgrApName();
			}
		}
		Font font = null;
		if (zu.scaleX < 0.8)
			font = zoomedOutNameFont;
		else if (zu.scaleX > 1.0)
			font = zoomedInNameFont;
		else
			font = nameFont;

		fontMetrics = getFontMetrics(font);

		// If no name is set, print generic text in its place.
		if (nodeName == null) {
			nodeName = "<No Name Set>";
		}

		int width = img.getWidth(null);
		int height = img.getHeight(null);
		Point p = standaloneApInfo.getLocation();
		if (apNode != null) {
			p = apNode.getLocation();
		}
		if (useVectorZoom) {
			p = zu.getScreenCoordinates(p);
			width = (int) (width * zu.scaleX);
			height = (int) (height * zu.scaleY);
		}

		int textX = 0;
		// The label starts 5 pixels below the image, plus another 15 when model numbers are shown,
		// leaving room for the model box drawn above it.
		int textY = height + 5;
		if (isShowModelNumbers()) {
			textY += 15;
		}

		textX += p.x;
		textY += p.y;

		Color backColor = selected ? NmsLookandFeel.TABLE_SELECTION_BACKGROUND
				: NmsLookandFeel.NODE_NAME_BACKGROUND;
		Color foreColor = selected ? NmsLookandFeel.TABLE_SELECTION_FOREGROUND
				: NmsLookandFeel.NODE_NAME_FOREGROUND;

		Graphics2D g2 = (Graphics2D) g;
		g2.setColor(backColor);

		int w = fontMetrics.stringWidth(nodeName) + 10;
		int h = fontMetrics.getHeight() + 5;

		// Centres the label under the image; with width 48 and text width 60, w is 70 and textX =
		// p.x + 24 - 35 = p.x - 11. A negative result is clamped to 5.
		textX = textX + width / 2 - w / 2;
		if (textX < 0) {
			textX = 5;
		}

		// The label's region goes into apTextAreasMap, so clicking the name selects the AP just
		// like clicking its image.
		ApGraphMap apGraphMapInfo = getApGraphMap(standaloneApInfo);
		SelectableRegion area = null;
		if (apTextAreasMap.containsKey(apGraphMapInfo))
			area = apTextAreasMap.get(apGraphMapInfo);
		if (area == null) {
			// No association exists currently
			area = new SelectableRegion();
			area.init(this, textX, textY, w, h);
			try {
				apTextAreasMap.put(apGraphMapInfo, area);
			} catch (Exception e) {
				NmsClientLogManager.getLogger().fine(
						"NetworkGraphPanel:Error adding textArea to AP Serial No " + apSerialNo);
				Debug.error(e);
			}
		} else {
			area.X = textX;
			area.Y = textY;
			area.W = w;
			area.H = h;
		}

		// Draw a shaded box around the text.
		g2.fill3DRect(textX, textY, w, h, true);

		g2.setColor(foreColor);
		g2.setFont(font);
		g2.drawString(nodeName, textX + 5, textY + h - 5);

		// The model box is centred under the image, 16 pixels above the name label, with yellow
		// text when selected and white otherwise.
		if ((apNode != null) && isShowModelNumbers()) {
			String modelName = apNode.getModelMiniString();
			int modelX = p.x - 5;
			int modelY = textY - 16;
			int modelW = 0;
			int modelH = 0;

			font = modelNoFont;
			fontMetrics = getFontMetrics(font);
			modelW = fontMetrics.stringWidth(modelName) + 6;
			modelX = p.x + width / 2 - modelW / 2;
			modelH = fontMetrics.getHeight();

			g2.setColor(Color.gray);
			g2.fill3DRect(modelX, modelY, modelW, modelH, true);

			g2.setColor(selected ? Color.yellow : Color.white);
			g2.setFont(font);

			g2.drawString(modelName, modelX + 3, modelY + modelH - 3);
		}
	}

	@Override
	public void setSelectedIndex(int newIndex, boolean fromExternalSource) {

		if (newIndex == -1) {
			selectedIndex = -1;
			renratorToolBar.setSelectedApNode(null);
			InfoManager.getInstance().setSelectedApNode(null);
			if (!fromExternalSource) {

				NmsApPanel apPanel = NmsView.getInstance().getNmsMainPanel()
						.getApGroupPanel(-1, getApGroupName());
				if (apPanel != null)
					apPanel.setSelectedIndexInTables(newIndex);
			}
			NmsView.setStatusAndRepaintStatusPanel("");
		} else {
			selectedIndex = newIndex;
			if (NmsTreePanel.getInstance() != null) {
				NmsTreePanel.getInstance().setSelectedNode(selectedIndex);
			}

			ApNode selectedApNode = apNodeCollection.getApNode(newIndex);

			StandaloneApInfo standaloneApInfo = getStandaloneApInfoForSerialNo(newIndex);
			apPopupMenu.setSelectedApNode(standaloneApInfo, 2);

			renratorToolBar.setSelectedApNode(selectedApNode);

			InfoManager.getInstance().setSelectedApNode(selectedApNode);

			if (!fromExternalSource && newIndex >= 0) {
				NmsApPanel apPanel = NmsView.getInstance().getNmsMainPanel()
						.getApGroupPanel(-1, getApGroupName());
				if (apPanel != null)
					apPanel.setSelectedIndexInTables(newIndex);
			}

			// Without a live node the status falls back to the bundle prefix plus serial, the same
			// default drawName uses.
			if (selectedApNode != null) {
				NmsView.setStatus(selectedApNode.toString());
			} else {
				
				NmsView.setStatus(ApGuiUtils.getBundleString("HOTPOINT") + " - " + standaloneApInfo.getApSerialNo());
			}
		}

		repaint();
	}

	/**
	 * Selects whatever node or label is under the pointer; clicking empty space yields -1 and
	 * clears the selection through the one-argument setSelectedIndex.
	 */
	public void selectStandAloneApNode(MouseEvent e) {
		boolean eaten = false;

		boolean nullSelection = true;

		setSelectedIndex(getIndexOfApNodeAtMouseLocation(e));

		e.consume();
	}

	/**
	 * Image regions are checked before label regions, and the first hit returns its serial number.
	 * HashMap iteration order decides among overlapping nodes. The regions hold screen positions
	 * from the last paint.
	 */
	public int getIndexOfApNodeAtMouseLocation(MouseEvent e) {
		int ret = -1;
		Point p = new Point(e.getX(), e.getY());
		// Traverse all map area to find the layer on top which mouse
		// pointed
		for (ApGraphMap apGraphMap : apAreasMap.keySet()) {
			SelectableRegion sr = apAreasMap.get(apGraphMap);
			if (sr.inside(p.x, p.y)) {
				return apGraphMap.getApSerialNo();
			}
		}
		for (ApGraphMap apGraphMap : apTextAreasMap.keySet()) {
			SelectableRegion sr = apTextAreasMap.get(apGraphMap);
			if (sr != null && sr.inside(p.x, p.y)) {
				return apGraphMap.getApSerialNo();
			}
		}
		return ret;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		selectedMouseClick = e.getButton();
		selectStandAloneApNode(e);
		maybeShowPopup(e);
		e.consume();
	}

	@Override
	public void mousePressed(MouseEvent e) {
		selectedMouseClick = e.getButton();
		if (regionSelectionMode) {
			int x = e.getX();
			int y = e.getY();
			x1 = x;
			y1 = y;
			mouseUpExpected = true;
		}

		selectStandAloneApNode(e);
		maybeShowPopup(e);
		if (!e.isPopupTrigger() && !regionSelectionMode && !draggingEnabled) {

			if (!isHotSpot(e)) {
				isPanning = true;
				Point p = e.getPoint();
				panningRef = p;
				setCursor(moveCursor);
			}

		}

		e.consume();
	}

	@Override
	public void mouseReleased(MouseEvent e) {

		if (regionSelectionMode) {
			if (!mouseUpExpected)
				return;
			// The far corner is the last point tracked by moveNode, not the release point. The
			// corners are then sorted, so a drag from (300,200) to (100,50) becomes the region
			// (100,50)-(300,200).
			x2 = lastx2;
			y2 = lasty2;
			int tempx1 = x1;
			int tempy1 = y1;
			int tempx2 = x2;
			int tempy2 = y2;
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
			// Resetting the tracked corner and setting newTransaction lets the next rubber band
			// start without redrawing a stale rectangle.
			lastx2 = 0;
			lasty2 = 0;
			NmsClientLogManager.getLogger().fine(
					"User selected rectangular region " + tempx1 + ":" + tempy1 + ":" + (tempx2 - tempx1)
							+ ":" + (tempy2 - tempy1));
			// Convert rectangular region to our buffer coordinates

			zu.setNewBufferRegion(tempx1, tempy1, tempx2, tempy2, new Dimension(getWidth(), getHeight()));
			renratorToolBar.callZoomOp(0);
			repaint();
			newTransaction = true;
			regionSelectionMode = false;

			return;
		}

		// Finishes a node drag. The release point is converted to buffer coordinates and stored on
		// the live node and its physical location. Configuration is pushed to the node if it is
		// up, and the position is sent to the server. A failed remote call is logged and the local
		// position stays. The info and the image region move too, and only then are the drag flags
		// cleared.
		if (isDragging && selectedIndex != -1) {
			NmsClientLogManager.getLogger().fine("Dragging completed");
			StandaloneApInfo standaloneApInfo = getStandaloneApInfoForSerialNo(selectedIndex);
			ApNode apNode = apNodeCollection.getApNode(selectedIndex);
			Point p = zu.getBuffCoordinates(e.getPoint());
			if (apNode != null) {
				apNode.setLocation(p);

				apNode.setPhyLocationOnApNode(apNode.getLocation());
				if (apNode.isApNodeUp()) {
					ConfigDialog.executeConfig(0, apNode, NmsView
							.getInstance(), null, false);
				}
				try {
					NmsRmiUtil
							.getRmiRemoteObject()
							.setPositionForApNode(RenratorUtil.getClientId(), apNode.getSerialNo(), p);

				} catch (Exception exception) {
					Debug.error(exception);
				}
				printLocations();
			}
			if (standaloneApInfo != null) {
				standaloneApInfo.setLocation(p);
			}
			ApGraphMap apGraphMap = getApGraphMap(standaloneApInfo);
			SelectableRegion sr = apAreasMap.get(apGraphMap);
			if (sr != null) {
				sr.setLocation(p);
			}
			draggingEnabled = false;
			isDragging = false;
			setCursor(defaultCursor);
			return;
		}

		if (isPanning) {
			isPanning = false;
			setCursor(defaultCursor);

		}

		// After a pan, or when no drag was in progress, the release also reselects under the
		// pointer and may open the popup.
		selectStandAloneApNode(e);
		maybeShowPopup(e);
	}

	@Override
	public void mouseEntered(MouseEvent e) {
		e.consume();
	}

	@Override
	public void mouseExited(MouseEvent e) {
		e.consume();
	}

	@Override
	public void mouseMoved(MouseEvent e) {

		// Motion selection switches only when the pointer is over a different node; it hides an
		// open popup first.
		if (isMotionSelectionEnabled()) {
			int newIndex = getIndexOfApNodeAtMouseLocation(e);
			if (newIndex != -1 && newIndex != selectedIndex) {
				apPopupMenu.setVisible(false);
				selectStandAloneApNode(e);
			}
		}
		setToolTip(e);
		e.consume();
	}

	@Override
	public void mouseDragged(MouseEvent e) {
		mouseDragCount++;
		// mouse dragged events occur way too often, so only every third one
		// is handled.
		if (mouseDragCount != 3)
			return;
		mouseDragCount = 0;
		// Only the left button moves nodes or pans, though every drag event advances the counter.
		if (selectedMouseClick == MouseEvent.BUTTON1) {
			moveNode(e);
		}
		e.consume();
	}

	/**
	 * Handles a drag in priority order: rubber band while region-selecting, then panning, then
	 * moving the selected node.
	 */
	private void moveNode(MouseEvent e) {
		if (regionSelectionMode) {
			int x = e.getX();
			int y = e.getY();

			int w = x - x1;
			int h = y - y1;
			double aspectRatio = ((double) getHeight()) / ((double) getWidth());

			if (x - lastx2 > y - lasty2) {
				h = (int) (aspectRatio * w);
			} else {
				w = (int) (((double) h) / aspectRatio);
			}

			if (screenGc == null)
				screenGc = getGraphics();

			// The previous rectangle is drawn again before the new one, except on the first move
			// after newTransaction was set.
			if (newTransaction)
				newTransaction = false;
			else
				drawRect(x1, y1, lastx2, lasty2);
			lastx2 = x;
			lasty2 = y;
			drawRect(x1, y1, lastx2, lasty2);
		} else if (isPanning && panningRef != null) {
			Point p = e.getPoint();
			// The offset is the previous point minus the current one; moving the mouse 10 pixels
			// right passes (-10,0). The reference is then updated, so each event pans only by its
			// own step.
			zu.moveTo(new Point(panningRef.x - p.x, panningRef.y - p.y), getSize());
			panningRef = p;
			repaint();
		} else if (selectedIndex != -1) {
			// Any drag with a selection, outside panning and region mode, starts node dragging.
			// The point is stored in buffer coordinates on both the node and the info, and the
			// image region follows.
			draggingEnabled = true;
			isDragging = true;
			StandaloneApInfo standaloneApInfo = getStandaloneApInfoForSerialNo(selectedIndex);
			ApNode apNode = apNodeCollection.getApNode(selectedIndex);
			Point p = e.getPoint();
			p = zu.getBuffCoordinates(p);
			if (apNode != null) {

				apNode.setLocation(p);
			}
			if (standaloneApInfo != null) {
				standaloneApInfo.setLocation(p);
			}
			ApGraphMap apGraphMap = getApGraphMap(standaloneApInfo);
			apAreasMap.get(apGraphMap).setLocation(p);
			repaint();
		}
	}

	/**
	 * Shows the CPE count for an up live node with CPEs. Over a node that is down or has no CPEs,
	 * the previous tooltip text is left as it was; it is cleared only away from nodes or when no
	 * live node exists.
	 */
	private void setToolTip(MouseEvent e) {
		int newIndex = getIndexOfApNodeAtMouseLocation(e);
		if (newIndex != -1 && apNodeCollection.getApNode(newIndex) != null) {
			ApNode selectedApNode = apNodeCollection.getApNode(newIndex);
			if (selectedApNode != null && selectedApNode.isApNodeUp()
					&& selectedApNode.getApSysConfig().getFtApCpeList().size() != 0)
				setToolTipText("" + selectedApNode.getApSysConfig().getFtApCpeList().size() + "CPE(s) associated");
		} else
			setToolTipText("");
	}

	/**
	 * Whether the mouse is over a node image or a node label.
	 */
	public boolean isHotSpot(MouseEvent e) {
		if (getIndexOfApNodeAtMouseLocation(e) != -1) {
			return true;
		}
		return false;
	}

	/**
	 * Create the popup menus.
	 */
	private void createPopupMenus() {
		apPopupMenu = new ApNodePopupMenu(0, this);
	}

	/**
	 * If this is the right kind of button press and a node is selected, show the popup menu for it.
	 * 
	 * @param e
	 *            The mouse event.
	 */
	private void maybeShowPopup(MouseEvent e) {
		if (e.isPopupTrigger()) {
			try {
				Thread.sleep(50);
			} catch (Exception ignore) {
			}
			if (selectedIndex != -1) {
				ApNode apNode = apNodeCollection.getApNode(selectedIndex);
				StandaloneApInfo standaloneApInfo = getStandaloneApInfoForSerialNo(selectedIndex);

				if (standaloneApInfo != null) {
					apPopupMenu.setSelectedApNode(standaloneApInfo, 2);
					apPopupMenu.setApNodeFromApGraphPanel(apNode);
					apPopupMenu.updateFields();
					apPopupMenu.show(e.getComponent(), e.getX(), e.getY());
				}
			}

		}
		e.consume();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setDraggingEnabled(boolean draggingEnabled) {

		this.draggingEnabled = draggingEnabled;
		if (selectedIndex != -1 && draggingEnabled) {
			isDragging = true;
			setCursor(moveCursor);
			if (robot != null) {
				// move the cursor to the node
				Point location = getLocationOnScreen();

				ApNode apNode = apNodeCollection.getApNode(selectedIndex);
				StandaloneApInfo standaloneApInfo = getStandaloneApInfoForSerialNo(selectedIndex);
				Point p = null;
				if (apNode != null) {
					p = apNode.getLocation();
				} else {
					p = standaloneApInfo.getLocation();
				}

				if (useVectorZoom)
					p = zu.getScreenCoordinates(p);
				int x = location.x + p.x;
				int y = location.y + p.y;
				NmsClientLogManager.getLogger().fine(
						"x=" + x + " , y=" + y + " Panel location = " + location.x + "," + location.y);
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

	@Override
	public void keyPressed(KeyEvent keyEvent) {

		String keyText = null;
		int keyCode = keyEvent.getKeyCode();
		keyText = KeyEvent.getKeyText(keyCode);

		if (keyText.equalsIgnoreCase("G")) {
			if (keyEvent.isControlDown()) {
				RenratorActionListenerCollection.setfocusMeshController();
			}
		} else if (keyText.equalsIgnoreCase("E")) {
			if (keyEvent.isControlDown()) {
				boolean status = false;
				JCheckBoxMenuItem menuItem = NmsView.getInstance().getM_showTreeBar();
				if (menuItem != null) {
					status = menuItem.isSelected();
					menuItem.setSelected(!status);
					RenratorActionListenerCollection.setShowTreeBarActionPerformed(!status);

				}

			}
		}
		if (keyEvent.getKeyChar() == '+') {
			if ((currentDisabledMask & 4) == 0)
				renratorToolBar.callZoomOp(2);

		} else if (keyEvent.getKeyChar() == '-') {
			if ((currentDisabledMask & 8) == 0)
				renratorToolBar.callZoomOp(3);
		} else if (keyEvent.getKeyCode() == KeyEvent.VK_UP) {
			if ((currentDisabledMask & 0x40) == 0)
				renratorToolBar.callZoomOp(6);
		} else if (keyEvent.getKeyCode() == KeyEvent.VK_DOWN) {
			if ((currentDisabledMask & 0x80) == 0)
				renratorToolBar.callZoomOp(7);
		} else if (keyEvent.getKeyCode() == KeyEvent.VK_RIGHT) {
			if ((currentDisabledMask & 0x10) == 0)
				renratorToolBar.callZoomOp(4);
		} else if (keyEvent.getKeyCode() == KeyEvent.VK_LEFT) {
			if ((currentDisabledMask & 0x20) == 0)
				renratorToolBar.callZoomOp(5);
		} else if (keyEvent.getKeyCode() == KeyEvent.VK_HOME) {
			if ((currentDisabledMask & 0x100) == 0)
				renratorToolBar.callZoomOp(8);
		} else if (keyEvent.getKeyCode() == KeyEvent.VK_DELETE && selectedIndex != -1) {
			keyEvent.isControlDown();
		}
		// Repaints after every key, including keys that triggered nothing.
		repaint();
	}

	/**
	 * Server-side deletion. It needs the read-write lock on the current mesh pane. All views are
	 * refreshed whether or not the call succeeded. A null result or a false status shows a dialog,
	 * with the server's message appended when there is one.
	 */
	public void deleteApNode(StandaloneApInfo nai) {
		if (!NmsMainPanel.getInstance().getMeshPane(currentMeshId).haveRwLock()) {
			return;
		}

		// Only down APs can be deleted
		if (nai.isIsApUp()) {
			return;
		}

		NmsResult deleteResult = null;
		try {
			deleteResult = NmsRmiUtil.getRmiRemoteObject().deleteDownApNode(currentMeshId, RenratorUtil.getClientId(),
					nai);

		} catch (Exception e) {
			// a failed call leaves deleteResult null and is reported below
		}

		NmsView.getInstance().refreshAllViews(currentMeshId);

		if (deleteResult == null || !deleteResult.getReturnStatus()) {
			SafeMessageDialog.showMessageDialog(this, "Could not delete " + nai.getApSerialNo()
					+ ". The server returned an error code." + (deleteResult != null ? deleteResult.getReturnMessage() : ""), "Could not delete " + nai.getApSerialNo(), 0);
		}
	}

	/**
	 * Local removal: it drops the node from the collection, removes the first matching entry from
	 * the live group list (found through a clone), deletes the AP's regions and clears
	 * selectedIndex directly.
	 */
	public synchronized void deleteApNode(int serialNumber) {
		apNodeCollection.deleteNode("" + serialNumber);
		ArrayList<StandaloneApInfo> list = (ArrayList<StandaloneApInfo>) getApGroupList().clone();
		for (StandaloneApInfo sapInfo : list) {
			if (sapInfo.getApSerialNoInt() == serialNumber) {
				getApGroupList().remove(sapInfo);
				break;
			}
		}
		deleteApAreas(serialNumber);
		selectedIndex = -1;
	}

	@Override
	public void setMeshwideConfigEnabled(boolean flag) {

	}

	public String getApGroupName() {
		return apGroupName;
	}

	public void setApGroupName(String apGroupName) {
		this.apGroupName = apGroupName;
	}

	/**
	 * Both counts come from the NtMgr view registered under this panel's group name, not from the
	 * drawn list.
	 */
	public int getDownApCount() {
		NtMgrViewInfo ntMgrViewInfo = NtMgrViewCollection.getInstance().get(getApGroupName());
		return ntMgrViewInfo.getDownCount();

	}

	public int getUpApCount() {
		NtMgrViewInfo ntMgrViewInfo = NtMgrViewCollection.getInstance().get(getApGroupName());
		return ntMgrViewInfo.getUpCount();
	}

	/**
	 * Returns the live list, not a copy; the methods here clone it before iterating.
	 */
	public ArrayList<StandaloneApInfo> getApGroupList() {

		return apGroupList;
	}

	public void setApGroupList(ArrayList<StandaloneApInfo> apGroupList) {
		this.apGroupList = apGroupList;
	}

	public boolean isRadarDetected() {
		return radarDetected;
	}

	/**
	 * Only sets the flag; the banner, icon and badges change on the next repaint.
	 */
	public void setRadarDetected(boolean radarDetected) {
		this.radarDetected = radarDetected;
	}

}
