/*
 * Draws a map of AP groups, each an NtMgrViewInfo taken from the shared NtMgrViewCollection
 * singleton, into an off-screen buffer and copies it to the screen through the zoom helper zu.
 * Each draw pass records every group's icon and label rectangle in ctrlAreasMap and
 * ctrlTextAreasMap, and the mouse handlers search those maps to find the group under the pointer.
 * The selection is kept as a group name in selectedApGroupName, and setSelectedGroup pushes it to
 * the popup menu, toolbar, info panel, tables and tree. Mouse presses start panning, a rubber-band
 * zoom region or a node drag, and keys forward zoom and pan codes to the toolbar unless
 * currentDisabledMask blocks them.
 */
package com.renrator.nms.client.view.imagemap;

import com.renrator.nms.ap.client.util.ApGuiUtils;
import com.renrator.nms.ap.client.view.ApGroupPopupMenu;
import com.renrator.nms.ap.model.ApTopologyManager;
import com.renrator.nms.ap.model.RenratorApGroup;
import com.renrator.nms.ap.standalone.StandaloneApInfo;
import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.client.nt.NtMgrViewCollection;
import com.renrator.nms.client.nt.NtMgrViewInfo;
import com.renrator.nms.client.util.RenratorActionListenerCollection;
import com.renrator.nms.client.util.NmsClientLogManager;
import com.renrator.nms.client.view.RenratorToolBar;
import com.renrator.nms.client.view.IModelUpdate;
import com.renrator.nms.client.view.ImageCollectionManager;
import com.renrator.nms.client.view.NmsMainPanel;
import com.renrator.nms.client.view.NmsNtMgrApPanel;
import com.renrator.nms.client.view.NmsTreePanel;
import com.renrator.nms.client.view.NmsView;
import com.renrator.nms.client.view.infodisplay.InfoManager;
import com.renrator.nms.client.view.panels.SafeMessageDialog;
import com.renrator.nms.gui.NmsLookandFeel;
import com.renrator.nms.model.PersistenceManager;
import com.renrator.nms.rmi.NmsResult;
import com.renrator.nms.rmi.NmsRmiUtil;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorUtil;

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
import java.util.HashMap;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

//**************************************************************************
// This class is used to draw the standalone panel.
//***************************************************************************
public class ApGroupGraphPanel extends GraphPanel implements MouseListener, KeyListener, MouseMotionListener, IModelUpdate, ComponentListener {

	/**
	 * Receives selection changes and zoom codes; setSelectedGroup, mouseReleased and keyPressed
	 * call it without a null check, so the constructor argument must be non-null.
	 */
	private RenratorToolBar renratorToolBar = null;

	/**
	 * These two flags choose the warning drawMeshStatusMessage paints; meshDown is tested first,
	 * so its message wins when both are set.
	 */
	private boolean headNodeDown = false;
	private boolean meshDown = false;

	/**
	 * Static, so it is shared by every instance; the first construction sets it and later ones
	 * skip the block.
	 */
	private static boolean colorsSet = false;

	/**
	 * Built by createPopupMenus at the very start of the constructor, before any path that can
	 * reach setSelectedGroup or maybeShowPopup, both of which dereference it.
	 */
	private ApGroupPopupMenu apGroupPoupMenu = null;
	/**
	 * Null when nothing is selected; otherwise the key used to look up the group in
	 * NtMgrViewCollection, ctrlAreasMap and ctrlTextAreasMap for highlighting, popups and
	 * dragging.
	 */
	private String selectedApGroupName = null;


	/**
	 * Order matters here: the popup exists before anything else, fonts are chosen before any label
	 * is drawn, and both region maps are allocated before refreshImageAreas triggers a repaint
	 * that fills them.
	 */
	public ApGroupGraphPanel(RenratorToolBar renratorToolBar) {
		super(300);

		createPopupMenus();

		this.renratorToolBar = renratorToolBar;

		setLayout(new BorderLayout());

		if (!colorsSet) {
			colorsSet = true;
		}

		// Three label sizes are prepared because drawName picks one by the current horizontal zoom
		// scale.
		if (RenratorUtil.isEnglish()) {
			//Get the english font.
			nameFont = RenratorUtil.getEnglishFont("Helvetica", Font.PLAIN, 12);
			zoomedOutNameFont = RenratorUtil.getEnglishFont("Helvetica", Font.PLAIN, 10);
			zoomedInNameFont = RenratorUtil.getEnglishFont("Helvetica", Font.BOLD, 14);
			modelNoFont = RenratorUtil.getEnglishFont("Helvetica", Font.PLAIN, 10);
		}
		else {
			nameFont = RenratorUtil.getFont(Font.PLAIN, 12);
			zoomedOutNameFont = RenratorUtil.getFont(Font.PLAIN, 10);
			zoomedInNameFont = RenratorUtil.getFont(Font.BOLD, 14);
			modelNoFont = RenratorUtil.getFont(Font.PLAIN, 10);
		}

		//Load the background images.
		refreshBackgroundImage();

		ctrlAreasMap = new HashMap<>();
		ctrlTextAreasMap = new HashMap<>();

		refreshImageAreas();

		addMouseListener(this);
		addMouseMotionListener(this);
		addKeyListener(this);
		addComponentListener(this);
		// The 1x1 focus text area also forwards keys here, so zoom and pan keys work while it
		// holds focus.
		jFocusTextArea.addKeyListener(this);

		jFocusTextArea.setSize(1, 1);
		this.add(jFocusTextArea);

		jFocusTextArea.setFocusable(true);

		defaultCursor = new Cursor(Cursor.DEFAULT_CURSOR);
		moveCursor =    new Cursor(Cursor.MOVE_CURSOR);

		// If Robot cannot be created the exception is swallowed and robot stays null;
		// setDraggingEnabled then skips moving the pointer.
		try {
			robot = new Robot();
		} catch (Exception ex) {

		}

	}

	public void refreshBackgroundImage() {
		super.refreshBackgroundImage("");
	}

	/**
	 * Only a repaint is needed because every draw pass rebuilds or updates the hit regions.
	 */
	@Override
	public void refreshImageAreas() {
		repaint();
	}

	//Draws the buffered view and the license status message on top of it
	@Override
	public void paint(Graphics g) {
		// These sizes are what zu is told the buffer measures; the image itself is created with
		// canvasWidth and canvasHeight.
		int canWidth = 1600;
		int canHeight = 1280;

		// The buffer is created lazily on the first paint and then reused, so later resizes of the
		// panel do not recreate it.
		if (bufferedGraphics == null) {
			bufferedImage = createImage(canvasWidth, canvasHeight);
			zu.setBufferWidth(canWidth);
			zu.setBufferHeight(canHeight);
			bufferedGraphics = bufferedImage.getGraphics();
		}

		// The whole map is redrawn into the buffer on every paint before the visible part is
		// copied out.
		redrawAllAreas(bufferedGraphics, canvasWidth, canvasHeight);

		g.setColor(NmsLookandFeel.GRAPH_BACKGROUND);
		g.fillRect(0, 0, getWidth(), getHeight());

		Dimension ds = getSize();
		Dimension d = zu.getBufferDimensions(ds);

		// With vector zoom the scaling was already applied while drawing, so the buffer is copied
		// unscaled; otherwise the window at zu.startX, zu.startY of size d is stretched to the
		// panel, e.g. a 400x300 window from (100,50) on an 800x600 panel is shown at twice its
		// size.
		if (useVectorZoom) {
			g.drawImage(bufferedImage, 0, 0, canvasWidth, canvasHeight, Color.lightGray, this);
		} else {
			g.drawImage(bufferedImage, 0, 0, ds.width, ds.height,
			zu.startX, zu.startY, zu.startX + d.width, zu.startY + d.height, Color.lightGray, this);
		}
		// Drawn straight on the screen graphics after the copy, so it sits above the map and is
		// not affected by zoom.
		drawLicenseStatusMessage(g);
	}

	/**
	 * Paints a red line of text at (10,30); with both flags false nothing is drawn.
	 */
	private void drawMeshStatusMessage(Graphics g) {
		if (meshDown) {
			g.setFont(zoomedInNameFont);
			g.setColor(Color.red);
			g.drawString("Management capability to this mesh has been lost as a result of a user-requested operation.", 10, 30);
		} else if (headNodeDown) {
			g.setFont(zoomedInNameFont);
			g.setColor(Color.red);
			g.drawString("Warning: Management capability to this mesh has been lost as a result of a network communication failure.", 10, 30);
		}
	}

	/**
	 * Draws a 32x32 image at (5,5) for the selected group: image 97 when view access is 1, image
	 * 142 when it is 0, and nothing for other values or when no view info is found; any exception
	 * is logged.
	 */
	private void drawApGroupAccessIcon(Graphics g) {
		try {
			NtMgrViewInfo ntMgrViewInfo = NtMgrViewCollection.getInstance().get(getSelectedApGroupName());
			if (ntMgrViewInfo != null) {
				int accessPriv = ntMgrViewInfo.getViewAccess();

				if (accessPriv == 1) {
					Image lockImg = ImageCollectionManager.getImage(97);
					g.drawImage(lockImg, 5, 5, 32, 32, this);
				} else if (accessPriv == 0) {
					Image lockImg = ImageCollectionManager.getImage(142);
					g.drawImage(lockImg, 5, 5, 32, 32, this);
				}
			}
		} catch (Exception ex) {
			Debug.error(ex);
		}
	}

	@Override
	public void drawAllEdges(Graphics g) {//nothing to draw in stand-alone pane
	}

	//Draws the background, all AP groups and then the selected AP group on top
	@Override
	public void redrawAllAreas(Graphics g, int totalWidth, int totalHeight) {
		Point p;

		Graphics2D g2d = (Graphics2D) g;

		g.setColor(NmsLookandFeel.BACKGROUND);
		g.fillRect(0, 0, totalWidth, totalHeight);

		// Three background modes: stretched to the buffer size times the zoom scale, scaled from
		// the image's own size under vector zoom, or drawn at natural size at the origin, leaving
		// zoom to paint's window copy.
		if (baseImage != null && isShowBackgroundImage()) {
			if (stretchBackgroundToFit) {
				// For example a 1600-wide buffer with scaleX 0.5 gives a background width of 800.
				double widthD = bufferedImage.getWidth(null);
				double heightD = bufferedImage.getHeight(null);
				int width = (int) (zu.scaleX * widthD);
				int height = (int) (zu.scaleY * heightD);
				p = zu.getScreenCoordinates(new Point(0, 0));
				g.drawImage(baseImage, p.x, p.y, width, height, this);

			} else if (useVectorZoom) {
				int width = (int) (zu.scaleX * baseImage.getWidth(null));
				int height = (int) (zu.scaleY * baseImage.getHeight(null));

				p = zu.getScreenCoordinates(new Point(0, 0));

				g.drawImage(baseImage, p.x, p.y, width, height, this);
			} else {
				g.drawImage(baseImage, 0, 0, baseImage.getWidth(null), baseImage.getHeight(null), this);
			}
		}

		drawStandAloneApNodes(g);

		// A selected name that is no longer in the collection gets no highlight.
		if (selectedApGroupName != null) {
			NtMgrViewInfo ntMgrViewInfo = NtMgrViewCollection.getInstance().get(selectedApGroupName);
			if (ntMgrViewInfo != null) {
				selectStandAloneApNode(g, ntMgrViewInfo);
			}
		}
	}

	/**
	 * Draws every group in the collection's key order, which also refreshes each group's hit
	 * regions.
	 */
	public void drawStandAloneApNodes(Graphics g) {

		NtMgrViewCollection ntMgrViewCollection = NtMgrViewCollection.getInstance();

		for(String apGrupName : ntMgrViewCollection.keySet()) {
			drawStandAloneApNode(g, ntMgrViewCollection.get(apGrupName));
		}
	}

	/**
	 * Only the up and down counts choose the image; selected and apAccessState are not consulted
	 * and the first assignment is replaced on every path. Up 3 down 1 gives 333, up 0 down 2 gives
	 * 331, up 0 down 0 gives 333, and up 4 down 0 gives 332.
	 */
	public Image getImageForApGroup(NtMgrViewInfo ftApGroup, boolean selected, int apAccessState) {
		Image image = ImageCollectionManager.getImage(329);

		if (ftApGroup.getDownCount() > 0) {
			if (ftApGroup.getUpCount() > 0)
				image = ImageCollectionManager.getImage(333);
			else
				image = ImageCollectionManager.getImage(331);
		} else if (ftApGroup.getDownCount() <= 0
		&& ftApGroup.getUpCount() <= 0) {
			image = ImageCollectionManager.getImage(333);
		} else {
			image = ImageCollectionManager.getImage(332);
		}
		return image;
	}

	/**
	 * The stored location stays in buffer coordinates; only the drawn copy is converted under
	 * vector zoom.
	 */
	public void drawStandAloneApNode(Graphics g, NtMgrViewInfo ftApGroup) {

		int imageIndex = 0;

		String apGroupName = ftApGroup.getViewId();

		int apAccessState = ftApGroup.getViewAccess();

		Image img = getImageForApGroup(ftApGroup, false, apAccessState);

		int width = img.getWidth(null);
		int height = img.getHeight(null);

		Point apNodeLocation = ftApGroup.getLocation();
		// The natural, unscaled image size is stored on the view info; selectStandAloneApNode
		// reads it back and scales it itself.
		ftApGroup.setSize(new Dimension(width, height));

		// A group with no location gets one from ApTopologyManager once, and it is saved so later
		// passes reuse it.
		if (apNodeLocation == null) {
			apNodeLocation = ApTopologyManager.getLocationForNetworkApGroup(apGroupName);
			ftApGroup.setLocation(apNodeLocation);
		}

		// For example a 32x32 image at scale 2.0 is drawn at 64x64 at the screen point of its
		// stored location.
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

		//Store the image as a region in ctrlAreasMap so that it can be
		//searched upon for mouse events.
		SelectableRegion area = ctrlAreasMap.get(ftApGroup.getViewId());
		// The first draw creates the region and later draws update that same object in place, so
		// any reference to it stays current.
		if (area == null) {
			area = new SelectableRegion();
			area.init(this, apX, apY, apW, apH);
			try {
				ctrlAreasMap.put(ftApGroup.getViewId(), area);
			} catch (Exception ex) {
				NmsClientLogManager.getLogger().fine("ApGraphPanel: Error adding area to AP Serial No " + apGroupName);
				Debug.error(ex);
			}
		} else {
			//update the region to the current location and size
			area.X = apX;
			area.Y = apY;
			area.W = apW;
			area.H = apH;
		}

		// The label is drawn after the icon and uses the same location, so it sits directly below
		// it.
		drawName(g, ftApGroup, img, false);

	}

	/**
	 * The badge position p is taken from the incoming apX, apY and unscaled image width before the
	 * zoom branch, e.g. apX 100 and width 48 give p.x = 100 + 12 - 12 = 100 and p.y = apY - 6.
	 */
	public void drawNtMgrManagedOnApNode(NtMgrViewInfo ntMgrViewInfo, Image img, Graphics g, int apX, int apY) {
		int width = img.getWidth(null);
		int height = img.getHeight(null);
		//We have to draw it on the top of the model image
		Point p = new Point(apX + (width / 4 - 12), apY - 6);

		if (useVectorZoom) {
			apX = (int) (apX * zu.scaleX);
			apY = (int) (apX * zu.scaleY);

			width = (int) (width * zu.scaleX);
			height = (int) (height * zu.scaleY);

		}

		Image image;
		// Checked in order: both up and down counts give 67, down only gives 65, neither gives
		// 185, and up only gives 43 when view access is 1 or 42 otherwise.
		if (ntMgrViewInfo.getDownCount() > 0) {
			if (ntMgrViewInfo.getUpCount() > 0)
				image = ImageCollectionManager.getImage(67);
			else
				image = ImageCollectionManager.getImage(65);
		} else if (ntMgrViewInfo.getDownCount() <= 0
		&& ntMgrViewInfo.getUpCount() <= 0) {
			image = ImageCollectionManager.getImage(185);
		} else if(ntMgrViewInfo.getViewAccess() == 1){
			image = ImageCollectionManager.getImage(43);
		} else {
			image = ImageCollectionManager.getImage(42);
		}
		g.drawImage(image, p.x, p.y, image.getWidth(null), image.getHeight(null), this);
	}
	
	
	/**
	 * Requires drawStandAloneApNode to have run for this group first, since it reads the size and
	 * location stored there; redrawAllAreas keeps that order.
	 */
	public void selectStandAloneApNode(Graphics g, NtMgrViewInfo ftApGroup) {
		int imageIndex = 0;

		String apGroupName = ftApGroup.getViewId();
		
		int apAccessState = ftApGroup.getViewAccess();
		
		Image img = getImageForApGroup ( ftApGroup,  true,  apAccessState);
		

		Graphics2D g2d = (Graphics2D) g;
		g2d.setColor(new Color(160, 100, 100));

		//We have to draw the border around the selection
		int ringWidth = 3;

		int width = img.getWidth(null);
		int height = img.getHeight(null);

		Point apNodeLocation = null;
		width = ftApGroup.getSize().width;
		height = ftApGroup.getSize().height;
		apNodeLocation = ftApGroup.getLocation();


		if (useVectorZoom) {
			apNodeLocation = zu.getScreenCoordinates(apNodeLocation);

			width = (int) (width * zu.scaleX);
			height = (int) (height * zu.scaleY);

		}

		int apX = apNodeLocation.x;
		int apY = apNodeLocation.y;
		int apW = width;
		int apH = height;

		// A raised rectangle 3 px larger on each side forms the ring, e.g. a 32x32 node at (50,60)
		// gets an outer box at (47,57) of 38x38.
		g2d.fill3DRect((apX - ringWidth), (apY - ringWidth), (apW + (2 * ringWidth)), (apH + (2 * ringWidth)), true);
		g2d.setColor(new Color(190, 130, 130));
		// Three nested outlines inset by 0, 1 and 2 px, then the icon is redrawn over them.
		for (int i = 0; i < 3; i++) {
			g2d.drawRect(apX + i, apY + i, apW - (2 * i), apH - (2 * i));
		}

		g.drawImage(img, apX, apY, apW, apH, this);

		drawName(g, ftApGroup, img, true);

	}

	public void drawName(Graphics g, NtMgrViewInfo ftApGroup, Image img, boolean selected) {
		// Labels are skipped entirely when that option is on and the horizontal scale is below
		// 0.5.
		if (hideLabelsForXZoomOut && zu.scaleX < 0.5) {
			return;
		}
		Font font;

		String nodeName = ftApGroup.getViewId();

		// Scale below 0.8 uses the small font, above 1.0 the large bold font, and 0.8 to 1.0
		// inclusive the normal font.
		if (zu.scaleX < 0.8) {
			font = zoomedOutNameFont;
		} else if (zu.scaleX > 1.0) {
			font = zoomedInNameFont;
		} else {

			font = nameFont;
		}
		// fontMetrics is a shared field and is reset on every label, so it always matches the font
		// just picked.
		fontMetrics = getFontMetrics(font);
		if (nodeName == null) {
			nodeName = "<No Name Set>";

		}

		int width = img.getWidth(null);
		int height = img.getHeight(null);

		Point p = ftApGroup.getLocation();

		if (useVectorZoom) {
			p = zu.getScreenCoordinates(p);

			width = (int) (width * zu.scaleX);
			height = (int) (height * zu.scaleY);
		}

		int textX = 0;
		// The label box starts 5 px below the bottom of the drawn icon.
		int textY = height + 5;

		textX += p.x;
		textY += p.y;

		Color backColor = selected ? NmsLookandFeel.TABLE_SELECTION_BACKGROUND : NmsLookandFeel.NODE_NAME_BACKGROUND;
		Color foreColor = selected ? NmsLookandFeel.TABLE_SELECTION_FOREGROUND : NmsLookandFeel.NODE_NAME_FOREGROUND;

		Graphics2D g2 = (Graphics2D) g;
		g2.setColor(backColor);

		// The box is 10 px wider and 5 px taller than the text to leave padding.
		int w = fontMetrics.stringWidth(nodeName) + 10;
		int h = fontMetrics.getHeight() + 5;

		// Centres the box under the icon: x 100, icon width 32 and box width 70 give 100 + 16 - 35
		// = 81.
		textX = textX + width / 2 - w / 2;

		// A box that would start left of the panel is pinned at x 5; an icon at x 0 with width 32
		// and box width 70 would give -19.
		if (textX < 0) {
			textX = 5;
		}

		// The label rectangle is kept separately so clicks on the name also select the group.
		SelectableRegion area = ctrlTextAreasMap.get(ftApGroup.getViewId());

		//create a text rectangle selectable area
		if (area == null) {
			area = new SelectableRegion();
			area.init(this, textX, textY, w, h);
			try {
				ctrlTextAreasMap.put(ftApGroup.getViewId(), area);
			} catch (Exception ex) {
				NmsClientLogManager.getLogger().fine("ApGroupGraphPanel:Error adding textArea to AP Group " + ftApGroup.getViewId());
				Debug.error(ex);
			}
		} else {
			//update the region to the current location and size
			area.X = textX;
			area.Y = textY;
			area.W = w;
			area.H = h;
		}

		g2.fill3DRect(textX, textY, w, h, true);
		g2.setColor(foreColor);
		g2.setFont(font);
		// Text starts 5 px inside the box, and the baseline textY + h - 5 equals the box top plus
		// the font height.
		g2.drawString(nodeName, textX + 5, textY + h - 5);
	}

	/**
	 * Selection here is by group name through setSelectedGroup, so the index form does nothing.
	 */
	@Override
	public void setSelectedIndex(int newIndex, boolean fromExternalSource) {
	}

	/**
	 * A null name clears the selection everywhere; a name not in the collection still becomes the
	 * selection but passes a null view info to the popup, toolbar and info panel.
	 */
	public void setSelectedGroup(String newGroupName, boolean fromExternalSource) {
		if (newGroupName == null) {
			setSelectedApGroupName(null);
			apGroupPoupMenu.setSelectedApGroup(null);
			//Update tool bar
			renratorToolBar.setSelectedNtMgrViewInfo(null);

			//Update status panel.
			InfoManager.getInstance().setSelectedNtMgrViewInfo(null);
			// When the change came from an external source the table selection is left as it is.
			if (!fromExternalSource) {
				NmsNtMgrApPanel apPanel = NmsView.getInstance().getNmsMainPanel().getNmsNtMgrApPanel();
				if (apPanel != null)
					apPanel.setSelectedIndexInTables(null);
			}

			NmsView.setStatusAndRepaintStatusPanel("");
		} else {

			setSelectedApGroupName(newGroupName);
			NtMgrViewInfo ntMgrViewInfo = NtMgrViewCollection.getInstance().get(selectedApGroupName);
			
			//Update pop menu
			apGroupPoupMenu.setSelectedApGroup(ntMgrViewInfo);
			
			//Update tool bar
			renratorToolBar.setSelectedNtMgrViewInfo(ntMgrViewInfo);
			
			//Update status panel.
			InfoManager.getInstance().setSelectedNtMgrViewInfo(ntMgrViewInfo);

			if (!fromExternalSource) {
				// The name was just set from a non-null argument, so this check always passes
				// here.
				if (selectedApGroupName != null) {
					NmsNtMgrApPanel apPanel = NmsView.getInstance().getNmsMainPanel().getNmsNtMgrApPanel();
					if (apPanel != null)
						apPanel.setSelectedIndexInTables(selectedApGroupName);
				}
			}

			// The tree follows the selection only when the showTreeBar preference is true,
			// defaulting to false.
			boolean showTreeBar = PersistenceManager.getInstance().getBoolPreference("showTreeBar", -1, false);
			if (NmsTreePanel.getInstance() != null && ntMgrViewInfo !=null && showTreeBar) {
				NmsTreePanel.getInstance().setSelectedNode(ntMgrViewInfo.getUniqueId());
			}
	
			if (ntMgrViewInfo != null) {
				NmsView.setStatus(ApGuiUtils.getBundleString("HOTPOINT") + " - " + ntMgrViewInfo.getViewId());
			}
		}

		repaint();
	}

	/**
	 * A click on empty space finds no group and so clears the selection.
	 */
	public void selectStandAloneApNode(MouseEvent e) {
		boolean eaten = false;
		boolean nullSelection = true;

		setSelectedGroup(getGroupNameOfApNodeAtMouseLocation(e), false);

		e.consume();
	}

	/**
	 * Icon regions are searched before label regions and the first hit wins; with overlaps the
	 * map's iteration order decides. The raw mouse point is compared to the stored rectangles, and
	 * null means nothing was hit.
	 */
	public String getGroupNameOfApNodeAtMouseLocation (MouseEvent e){
		String ret = null;

		Point p = new Point(e.getX(), e.getY());

		for (String groupName : ctrlAreasMap.keySet()) {
			SelectableRegion sr = ctrlAreasMap.get(groupName);
			if (sr.inside(p.x, p.y)) {
				return groupName;
			}
		}

		for (String groupName : ctrlTextAreasMap.keySet()) {
			SelectableRegion sr = ctrlTextAreasMap.get(groupName);

			if (sr != null && sr.inside(p.x, p.y)) {
				return groupName;
			}
		}

		return ret;
	}


	// Methods of MouseListener Implemented here 
	//---------------------------------------

	public void mouseClicked(MouseEvent e) {

		// The button is recorded so mouseDragged can tell a left-button drag.
		selectedMouseClick = e.getButton();
		selectStandAloneApNode(e);

		if (selectedApGroupName != null && e.getClickCount() == 2) {
			// The runnable reads selectedApGroupName when it runs, not when the click happened.
			SwingUtilities.invokeLater(new Runnable() {

				@Override
				public void run() {
					NtMgrViewInfo ntMgrViewInfo = NtMgrViewCollection.getInstance().get(selectedApGroupName);
					RenratorApGroup loggedGroup = RenratorNMS.getRemoteApGroupCollection(0).get(selectedApGroupName);
					// A group whose view access is 0 is not opened; otherwise any open group tab
					// is closed first, then this group's panel is opened and its tab selected.
					if (ntMgrViewInfo.getViewAccess() != 0) {
						//If there is an AP group open, close it
						if (NmsMainPanel.getInstance().getNtMgrGroupName() != null)
							NmsMainPanel.getInstance().removeApGroupTabAndUpdateNtMgrView(NmsMainPanel.getInstance().getNtMgrGroupName());
						NmsMainPanel.getInstance().openNmsApPanel(selectedApGroupName, true, true);
						
						// The view is marked open only when it is not open yet and remote AP group
						// collection 0 has no group of this name.
						if (!ntMgrViewInfo.isViewOpen() && loggedGroup == null) {
							ntMgrViewInfo.setViewOpen(true);
						}
						NmsMainPanel.getInstance().setSelectedApGroupTab(selectedApGroupName);
					}

				}
			});
		}

		maybeShowPopup(e);
	}

	/**
	 * In region mode the press only records the anchor corner; otherwise a press away from every
	 * group starts panning from this point with the move cursor.
	 */
	public void mousePressed(MouseEvent e) {
		selectedMouseClick = e.getButton();

		if (regionSelectionMode) {
			int x = e.getX();
			int y = e.getY();

			x1 = x;
			y1 = y;

			mouseUpExpected = true;
		} else if (!isHotSpot (e )) {
			//User did not click on any group on the view - so panning is enabled
			isPanning = true;
			Point p = e.getPoint();
			panningRef = p;
			setCursor(moveCursor);
		}
		
		// The press also selects, so pressing on empty space clears the current selection.
		selectStandAloneApNode(e);
		maybeShowPopup(e);

		e.consume();
	}


	public void mouseReleased(MouseEvent e) {
		if (regionSelectionMode) {
			// Region mode ignores a release that no recorded press announced.
			if (!mouseUpExpected) {
				return;
			}

			// The rectangle uses the last corner drawn by moveNode, not the release point.
			x2 = lastx2;
			y2 = lasty2;

			int tempx1 = x1;
			int tempy1 = y1;
			int tempx2 = x2;
			int tempy2 = y2;

			// Corners are normalised so the first is top-left: anchor (300,200) and last corner
			// (100,50) give a region from (100,50) that is 200 wide and 150 high.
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

			// Clearing the last corner makes the next rubber band start fresh.
			lastx2 = 0;
			lasty2 = 0;

			NmsClientLogManager.getLogger().fine("User selected rectangular region " + tempx1 + ":" + tempy1 + ":" + (tempx2 - tempx1) + ":" + (tempy2 - tempy1));

			//Modify our buffer transformation to take into account the selected region
			zu.setNewBufferRegion(tempx1, tempy1, tempx2, tempy2, new Dimension(getWidth(), getHeight()));
			renratorToolBar.callZoomOp(0);
			repaint();
			// newTransaction makes the next rubber band skip erasing a rectangle that no longer
			// exists; region mode ends and the method returns before any selection.
			newTransaction = true;
			regionSelectionMode = false;

			return;
		}

		if (isPanning) {
			isPanning = false;
			setCursor(defaultCursor);
		}

		// Ends a drag: the release point is converted to buffer coordinates and stored on the
		// group and its icon region, then drag mode is cleared.
		if (isDragging && selectedApGroupName != null) {
			//Moved an AP - set the new location on AP and exit drag mode

			NmsClientLogManager.getLogger().fine("Dragging completed");
			NtMgrViewInfo ntMgrViewInfo = NtMgrViewCollection.getInstance().get(selectedApGroupName);
			Point p = zu.getBuffCoordinates(e.getPoint());

			if (ntMgrViewInfo != null)
				ntMgrViewInfo.setLocation(p);

			SelectableRegion sr = ctrlAreasMap.get(selectedApGroupName);
			if (sr != null) {
				sr.setLocation(p);
			}

			draggingEnabled = false;
			isDragging = false;
			setCursor(defaultCursor);

		}

		// Selection is re-evaluated at the release point after any drag or pan.
		selectStandAloneApNode(e);
		maybeShowPopup(e);
		e.consume();
	}

	public void mouseMoved(MouseEvent e) {
		// Hover selection changes only when a different group is under the pointer; moving over
		// empty space keeps the current selection.
		if (isMotionSelectionEnabled()) {
			String newIndex = getGroupNameOfApNodeAtMouseLocation (e);
			if (newIndex != null && !newIndex.equals(selectedApGroupName)) {
				selectStandAloneApNode(e);
			}
		}

		e.consume();
	}

	public void mouseDragged(MouseEvent e) {
		// Only every third drag event is handled, e.g. events 1 and 2 return early and event 3
		// resets the counter and acts.
		mouseDragCount++;
		if (mouseDragCount != 3) {
			return;
		}

		mouseDragCount = 0;

		// Only left-button drags move, pan or draw the region.
		if (selectedMouseClick == MouseEvent.BUTTON1) {
			moveNode(e);
		}

		e.consume();
	}

	private void moveNode(MouseEvent e) {
		int x, y;
		// Rubber-band drawing takes priority, then panning, then dragging the selected group.
		if (regionSelectionMode) {
			x = e.getX();
			y = e.getY();

			int w = x - x1;
			int h = y - y1;

			// The aspect ratio keeps the box proportional to the panel: an 800x600 panel gives
			// 0.75, so a width of 200 sets the height to 150.
			double aspectRatio = ((double) getHeight()) / getWidth();

			if ((x - lastx2) > (y - lasty2)) {
				h = (int) (aspectRatio * w);
			} else {
				w = (int) (h / aspectRatio);
			}

			// The screen graphics is fetched once and reused for every rubber-band step.
			if (screenGc == null) {
				screenGc = getGraphics();
			}

			// The first step of a new region has no earlier rectangle on screen, so nothing is
			// erased.
			if (newTransaction) {
				newTransaction = false;
			} else {
				//Undraw existing rectangle
				drawRect(x1, y1, lastx2, lasty2);
			}


			lastx2 = x;
			lasty2 = y;

			//draw new rectangle
			drawRect(x1, y1, lastx2, lasty2);
		} else if (isPanning && panningRef != null) {
			Point p = e.getPoint();

			// The offset is the old point minus the new one, e.g. moving from (200,100) to
			// (180,110) passes (20,-10); the reference then moves so each step is incremental.
			zu.moveTo(new Point((panningRef.x - p.x), (panningRef.y - p.y)), this.getSize());
			panningRef = p;
			repaint();
		} else if (selectedApGroupName != null) {
			// Setting both drag flags lets mouseReleased commit the final location.
			draggingEnabled = true;
			isDragging = true;
			//Moved an AP - set the new location on AP

			NtMgrViewInfo ntMgrViewInfo = NtMgrViewCollection.getInstance().get(selectedApGroupName);
			Point p = e.getPoint();

			p = zu.getBuffCoordinates(p);

			if (ntMgrViewInfo != null)
				ntMgrViewInfo.setLocation(p);

			// Requires the selected group to have been drawn at least once so its icon region
			// exists; icon and label regions are both moved to the buffer point.
			ctrlAreasMap.get(selectedApGroupName).setLocation(p);
			SelectableRegion textArea = ctrlTextAreasMap.get(selectedApGroupName);
			if (textArea != null) {
				textArea.setLocation(p);
			}
			repaint();
		}
	}

	public void mouseEntered(MouseEvent e) {
		e.consume();
	}

	public void mouseExited(MouseEvent e) {
		e.consume();
	}

	/**
	 * True when a group's icon or label lies under the pointer.
	 */
	public boolean isHotSpot(MouseEvent e) {
		
		if (getGroupNameOfApNodeAtMouseLocation (e ) != null) {
			return true;
		}
	
		return false;
	}

	private void createPopupMenus() {

		apGroupPoupMenu = new ApGroupPopupMenu(this);
	}

	private void maybeShowPopup(MouseEvent e) {
		// Nothing happens unless the event is the platform's popup trigger; the 50 ms sleep runs
		// on the event thread before the menu shows.
		if (e.isPopupTrigger()){
			
			try{
				Thread.sleep(50);
			}catch (Exception ex){
				//ignore exception Caused while waking up
			}
			// The menu shows only for a selected group that is still in the collection, after its
			// fields are refreshed.
			if (selectedApGroupName != null) {
				
				NtMgrViewInfo ntMgrViewInfo = NtMgrViewCollection.getInstance().get(selectedApGroupName);

				if (ntMgrViewInfo != null) {
					apGroupPoupMenu.setSelectedApGroup(ntMgrViewInfo);
					apGroupPoupMenu.updateFields();
					apGroupPoupMenu.show(e.getComponent(), e.getX(), e.getY());
				}
			}
		}
		e.consume();
	}

	@Override
	public void setDraggingEnabled(boolean draggingEnabled) {
		// Turning dragging off only clears the flag; turning it on with a selection enters drag
		// mode and uses the move cursor.
		this.draggingEnabled = draggingEnabled;

		if (selectedApGroupName != null && draggingEnabled) {
			isDragging = true;
			setCursor(moveCursor);
			if (robot != null) {
				Point location = getLocationOnScreen();

				NtMgrViewInfo ntMgrViewInfo = NtMgrViewCollection.getInstance().get(selectedApGroupName);
				Point p = null;
				// The selected group must be present in the collection because its location is
				// read directly.
				p = ntMgrViewInfo.getLocation();

				if (useVectorZoom) {
					p = zu.getScreenCoordinates(p);
				}

				//Position cursor at the location of the node
				int x = location.x + p.x;
				int y = location.y + p.y;

				NmsClientLogManager.getLogger().fine("x=" + x + " , y=" + y + " Panel location = " + location.x + "," + location.y);

				robot.mouseMove(x, y);
			}
		}
	}

	@Override
	public void printLocations() {
	}

	public void keyTyped(KeyEvent keyEvent) {
	}
	
	public void keyReleased(KeyEvent keyEvent) {
	}

	public void keyPressed(KeyEvent keyEvent) {
		int keyCode = keyEvent.getKeyCode();
		// The key's display text is compared, not its code, to detect E.
		String keyText = KeyEvent.getKeyText(keyCode);

		if (keyText.equalsIgnoreCase("E")) {
			// Ctrl+E flips the tree-bar menu item and reports the new state; without the menu item
			// nothing changes.
			if (keyEvent.isControlDown()) {
				//Control key is pressed along with E
				boolean status = false;

				//Invert state of the tree bar.
				JCheckBoxMenuItem menuItem = NmsView.getInstance().getM_showTreeBar();

				if (menuItem != null) {
					status = menuItem.isSelected();
					menuItem.setSelected(!status);

					RenratorActionListenerCollection.setShowTreeBarActionPerformed(!status);
				}
			}
		} else if (keyEvent.getKeyChar() == '+') {
			//Plus zoom in
			if ((currentDisabledMask & 4) == 0) {
				renratorToolBar.callZoomOp(2);
			}
		} else if (keyEvent.getKeyChar() == '-') {
			if ((currentDisabledMask & 8) == 0) {
				renratorToolBar.callZoomOp(3);
			}

		} else if (keyEvent.getKeyCode() == KeyEvent.VK_UP) {
			if ((currentDisabledMask & 0x40) == 0) {
				renratorToolBar.callZoomOp(6);
			}

		} else if (keyEvent.getKeyCode() == KeyEvent.VK_DOWN) {
			if ((currentDisabledMask & 0x80) == 0) {
				renratorToolBar.callZoomOp(7);
			}

		} else if (keyEvent.getKeyCode() == KeyEvent.VK_RIGHT) {
			if ((currentDisabledMask & 0x10) == 0) {
				renratorToolBar.callZoomOp(4);
			}

		} else if (keyEvent.getKeyCode() == KeyEvent.VK_LEFT) {
			if ((currentDisabledMask & 0x20) == 0) {
				renratorToolBar.callZoomOp(5);
			}
		} else if (keyEvent.getKeyCode() == KeyEvent.VK_HOME) {
			if ((currentDisabledMask & 0x100) == 0) {
				renratorToolBar.callZoomOp(8);
			}
		}

		// Repaints after every key, even ones that changed nothing.
		repaint();
	}
	
	public void deleteApNode (StandaloneApInfo nai) {
		// Nothing is deleted unless the current mesh pane holds the read-write lock.
		if (!NmsMainPanel.getInstance().getMeshPane(currentMeshId).haveRwLock()) {
			return;
		}
		
		// Only APs that are down are sent for deletion; up APs are left alone.
		if (!nai.isIsApUp()) {
			NmsResult deleteResult = null;
			try {
				// A remote failure is swallowed and leaves the result null.
				deleteResult = NmsRmiUtil.getRmiRemoteObject().deleteDownApNode(currentMeshId,RenratorUtil.getClientId(), nai);
			} catch (Exception ex) {
	            //ignore
	        }

	        // All views are refreshed whether or not the delete succeeded.
	        NmsView.getInstance().refreshAllViews(currentMeshId);


	        // A null result or a false status shows an error dialog, with the server's message
	        // added when a result exists.
	        if (deleteResult == null || deleteResult.getReturnStatus() == false) {
	        	SafeMessageDialog.showMessageDialog(this, "Could not delete " + nai.getApSerialNo() + ". The server returned an error code." + 
	        			((deleteResult != null)?deleteResult.getReturnMessage():""), "Could not delete " + nai.getApSerialNo(), JOptionPane.ERROR_MESSAGE);
	        }
		}
	}

	@Override
	public void setMeshwideConfigEnabled(boolean flag) {
	}

	public String getSelectedApGroupName() {
		return selectedApGroupName;
	}

	/**
	 * Only sets the field; unlike setSelectedGroup it updates no menu, toolbar, panel or repaint.
	 */
	public void setSelectedApGroupName(String apGroupName) {
		this.selectedApGroupName = apGroupName;
	}
	
	/**
	 * Sums up and down counts over all groups while holding the NtMgrViewCollection class monitor;
	 * groups with (up 3, down 1) and (up 0, down 2) give 6.
	 */
	public int getTotalAPCount () {
		int count = 0;
        synchronized ( NtMgrViewCollection.class ) {
        	for (NtMgrViewInfo ntMgrViewInfo : NtMgrViewCollection.getInstance().values())  {
                count += (ntMgrViewInfo.getUpCount()+ntMgrViewInfo.getDownCount());
            }
        }
        return count;
	}
	
	/**
	 * The same two groups give an up total of 3.
	 */
	public int getTotalAPUpCount () {
		int count = 0;
        synchronized ( NtMgrViewCollection.class ) {
        	for (NtMgrViewInfo ntMgrViewInfo : NtMgrViewCollection.getInstance().values())  {
                	count += ntMgrViewInfo.getUpCount();
            }
        }
        return count;
	}
	
	/**
	 * The same two groups give a down total of 3.
	 */
	public int getTotalAPDownCount () {
		int count = 0;
        synchronized ( NtMgrViewCollection.class ) {
        	for (NtMgrViewInfo ntMgrViewInfo : NtMgrViewCollection.getInstance().values())  {
                	count += ntMgrViewInfo.getDownCount();
            }
        }
        return count;
	}

}
