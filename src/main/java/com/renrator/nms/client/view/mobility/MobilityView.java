/*
 * Shows a full-screen frame in one of two modes: a CIS mobility view or a CIS mesh view. Each mode
 * keeps its own static instance, created lazily by getNewInstance and cleared again in doClose, so
 * each mode has at most one open frame at a time. The constructor builds the menus and the main
 * panel, then updateCisMenu fills the File submenus from the selected CIS node's mesh map or from
 * the remote mobility view collection. Menu actions, resizing and closing are passed to the static
 * listener collections, which do the actual view and server work.
 */
package com.renrator.nms.client.view.mobility;

import com.renrator.common.gui.util.FtNmsLegendPopup;
import com.renrator.nms.cis.model.CisNode;
import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.client.cis.CisActionListenerCollection;
import com.renrator.nms.client.cis.CisMobilityViewWizard;
import com.renrator.nms.client.model.FtDesktopPane;
import com.renrator.nms.client.util.FtNmsLegendCollection;
import com.renrator.nms.client.util.NmsClientLogManager;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.ImageCollectionManager;
import com.renrator.nms.client.view.imagemap.MobilityGraphPanel;
import com.renrator.nms.ctrl.tlv.data.CisMeshInfo;
import com.renrator.nms.gui.NmsLookandFeel;
import com.renrator.nms.gui.NmsclGuiUtils;
import com.renrator.nms.mob.view.MobilityViewCollection;
import com.renrator.nms.mob.view.MobilityViewConfig;
import com.renrator.nms.util.Debug;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

public class MobilityView extends JFrame {

	/**
	 * Holds the frame for CIS mode (cisView true); it is null until getNewInstance creates it and
	 * again after doClose.
	 */
	private static MobilityView mobilityViewInstance = null;
	/**
	 * Holds the frame for mesh mode (cisView false); it follows the same lifecycle as
	 * mobilityViewInstance.
	 */
	private static MobilityView meshViewInstance = null;
	
	private JMenuItem m_newMobViewMenuItem;	
	private JMenuItem m_loadBackGroundImageMenuItem;
	private JMenuItem m_exitMenuItem;
	private JMenuItem m_sResolutionMenuItem;
	private JMenuItem m_iconMenuItem;
	/**
	 * Created only in CIS mode and null otherwise; updateCisMenu touches it only when isCisView()
	 * is true.
	 */
	private JMenu editCisMobMenu;
	private JMenu viewCisMobMenu;
	private JMenu deletCisMobMenu;
	private FtNmsLegendPopup legendPopup;
	private MobilityMainPanel mobilityMainPanel;
	private MobilityToolBar tpcToolBar;
	private FtDesktopPane ftDesktopPane;
	private boolean rwAllowed = false;
	private boolean cisView = false;
	private CisNode selectedCisNode;

	public static MobilityView getMobilityViewInstance() {
		return mobilityViewInstance;
	}
	
	public static MobilityView getMeshViewInstance() {
		return meshViewInstance;
	}
	
	
	/**
	 * Picks a slot by cisView and builds a frame only if that slot is empty; later calls return
	 * the existing frame and ignore cisNode and rwAllowed. The slot is assigned before
	 * updateCisMenu runs, because that method checks the static fields to decide which submenus to
	 * rebuild.
	 */
	public static MobilityView getNewInstance(boolean cisView, CisNode cisNode, boolean rwAllowed) {
	
		if(cisView) {
			if (mobilityViewInstance == null) {
				mobilityViewInstance = new MobilityView(cisView, cisNode, rwAllowed);
				mobilityViewInstance.updateCisMenu();
			}
			return mobilityViewInstance;
		} else { 
		
			if (meshViewInstance == null) {
				meshViewInstance = new MobilityView(cisView, cisNode, rwAllowed);
				meshViewInstance.updateCisMenu();
			} 
			return meshViewInstance;
		}
	}

	protected MobilityView(boolean cisView, CisNode cisNode, boolean rwAllowed) {

		// Keeps the frame hidden while it is built; it is shown only at the end of the
		// constructor.
		setVisible(false);
		
		// The mode and the node must be set before initComponents, which reads isCisView() to
		// decide which menu items exist.
		setCisView(cisView); 
		setRwAllowed(rwAllowed);
		
		this.selectedCisNode = cisNode;

		legendPopup = FtNmsLegendCollection.getLegendPopupForFMCMobilityView();
		initComponents();

		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		// Closing the window goes through doClose so the static slot is cleared and the
		// server-side view info is removed; DISPOSE_ON_CLOSE then disposes the frame.
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				doClose();
			}
		});

		
		addComponentListener(new ComponentAdapter() {
			public void componentResized(ComponentEvent evt) {
				Component c = (Component) evt.getSource();
				Dimension newSize = c.getSize();
				// Passes every new frame size on, with the flag set to true for mesh mode and
				// false for CIS mode.
				MobilityActionListenerCollection.changeMobilityViewScreenResolution(newSize.width, newSize.height, !isCisView()); 
			}
		});

		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		// Starts 100 pixels smaller than the screen in each direction and centred. For a 1920x1080
		// screen this gives 1820x980 at (50,50), which becomes the restored size after the
		// maximize below.
		setSize(new Dimension(screenSize.width - 100, screenSize.height - 100));
		setLocation(screenSize.width / 2 - getWidth() / 2, screenSize.height / 2 - getHeight() / 2);
		setIconImage(new ImageIcon(getClass().getResource("/images/logo16-A.gif")).getImage());

		// maximize the window
		setExtendedState(JFrame.MAXIMIZED_BOTH);

		setBackground(NmsLookandFeel.BACKGROUND);

		requestFocus();

		enableDisableMenuItems();
		updateTitle(false);

		setVisible(true);

	}

	private void initComponents() {

		// Must run first: it creates the desktop pane whose window menu is added below and the
		// main panel set as content at the end.
		initAdvancedPanel();

		JMenuBar jMenuBar = new JMenuBar();
		JMenu jMenu = new JMenu(Utils.getBundleString("File"));
		jMenu.setMnemonic('F');

		// The new-view item and the edit submenu exist only in CIS mode.
		if(isCisView()) {
			m_newMobViewMenuItem = new JMenuItem(Utils.getBundleString("New") + " " + Utils.getBundleString("mobility_view"));
			m_newMobViewMenuItem.setMnemonic('N');
			jMenu.add(m_newMobViewMenuItem);
			
			m_newMobViewMenuItem.addActionListener( new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					
					if(isCisView()) {
						CisActionListenerCollection.addEditCisMobilityViewActionPerformed(null);
					} else {
						MobilityActionListenerCollection.newMobilityViewActionPerformed(null);
					}
				}
			} );
			editCisMobMenu = new JMenu(Utils.getBundleString("Edit_CIS_View"));
			jMenu.add(editCisMobMenu);
		}
		
		viewCisMobMenu = new JMenu(Utils.getBundleString("CIS_Mobility_View"));
		jMenu.add(viewCisMobMenu);
		
		// Created in both modes so updateCisMenu can always refer to it, but added to the File
		// menu only in CIS mode.
		deletCisMobMenu = new JMenu(Utils.getBundleString("Remove_CIS_View"));;
		if(isCisView()) {
			jMenu.add(deletCisMobMenu);
		}
		
		

		m_exitMenuItem = new JMenuItem("Exit");
		m_exitMenuItem.setMnemonic('X');

		jMenu.add(m_exitMenuItem);

		 
		m_exitMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {

				exitActionPerformed(evt);
			}
		});
		
		jMenuBar.add(jMenu);

		jMenu = new JMenu(Utils.getBundleString("Options"));
		jMenu.setMnemonic('O');

		// Reuses the desktop pane's window menu, so ftDesktopPane must already be set here.
		JMenu windowMenu = getFtDesktopPane().getWindowMenu();
		jMenu.add(windowMenu);

		m_sResolutionMenuItem = new JMenuItem(Utils.getBundleString("Screen_Resolutions"));
		m_sResolutionMenuItem.setMnemonic('S');
		jMenu.add(m_sResolutionMenuItem);

		m_sResolutionMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				MobilityActionListenerCollection.screenResolutionView(null);
			}
		});
		
		m_iconMenuItem = new JMenuItem(Utils.getBundleString("Icon_Customization"));
		m_iconMenuItem.setMnemonic('I');
		jMenu.add(m_iconMenuItem);

		m_iconMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				MobilityActionListenerCollection.iconCustomization();				
			}
		});
		
		jMenuBar.add(jMenu);
		
		jMenuBar.add(FtNmsLegendCollection.addLegendPopup(legendPopup));
		jMenuBar.add(Box.createHorizontalGlue());

		ImageIcon ftIcon;
		// Chooses the menu bar logo by branding; only the rebranded case with the second brand
		// check uses the alternate image.
		if (NmsclGuiUtils.isRebranded() && NmsclGuiUtils.isBrandForode()) {
			ftIcon = new ImageIcon(ImageCollectionManager.getImage(294));
		} else {
			ftIcon = new ImageIcon(ImageCollectionManager.getImage(17));
		}

		JButton iconMenu = new JButton(ftIcon);
		iconMenu.setFocusPainted(false);
		iconMenu.setMargin(new Insets(0, 0, 0, 0));
		iconMenu.setBorderPainted(false);
		iconMenu.setContentAreaFilled(false);
		jMenuBar.add(iconMenu);

		setJMenuBar(jMenuBar);

		setContent(mobilityMainPanel);

		// A failure to load this icon is logged and does not stop the frame from being built.
		try {
			setIconImage(ImageCollectionManager.getImage(1));
		} catch (Exception e) {
			Debug.error(e);
		}
	}

	
	/**
	 * Rebuilds the File submenus from the current data and can be called again to refresh them;
	 * each item's listener captures its own final config.
	 */
	public void updateCisMenu() {
		JMenuItem ediMenuItem = null;
		JMenuItem viewMenuItem = null;
		JMenuItem delMenuItem = null;
		
		// Runs whenever a node is selected and a mesh frame exists, which can include a CIS-mode
		// frame while a mesh frame is open. It lists one view item per mesh ID in the node's mesh
		// map.
		if(getSelectedCisNode() != null && meshViewInstance != null) {
			viewCisMobMenu.removeAll();
			CisMeshInfo cisMeshInfo;
			
			// The map is looked up again for each key below. An empty map leaves the view submenu
			// empty.
			Set<Integer> meshCollectionKeys = getSelectedCisNode().getCisSysConfig().getCisMeshInfoMap().keySet();
			for (Iterator<Integer> iterator = meshCollectionKeys.iterator(); iterator.hasNext();) {
				Integer meshId = iterator.next();
				 cisMeshInfo = getSelectedCisNode().getCisSysConfig().getCisMeshInfoMap().get(meshId);
				 
				 final MobilityViewConfig viewConfig =  CisActionListenerCollection.createMobilityViewConfigForMeshView(getSelectedCisNode().getCisId(), getSelectedCisNode().getCUniqueId(), cisMeshInfo);
				 
				 String title  =  "Mesh ID - " + meshId;
				 viewMenuItem = new JMenuItem(title);
				 viewCisMobMenu.add(viewMenuItem);
				 viewMenuItem.addActionListener(new ActionListener() {
						public void actionPerformed(ActionEvent evt) {
							CisActionListenerCollection.viewCisMobilityView(viewConfig);
						}
					});
				
			}
			// Icon customization is hidden here and shown again only by the CIS branch below.
			m_iconMenuItem.setVisible(false);
			
			
		} 
		// In CIS mode all three submenus are cleared, including any mesh items just added above,
		// and rebuilt from the remote view collection. This branch needs a selected node, because
		// it reads its CIS ID.
		if (isCisView() && mobilityViewInstance != null){ 
			editCisMobMenu.removeAll();
			viewCisMobMenu.removeAll();
			deletCisMobMenu.removeAll();

			MobilityViewCollection mobViewCollection = RenratorNMS.getRemoteMobilityViewCollection();
			HashMap<String, MobilityViewConfig> mvCollection = mobViewCollection.getViews();
			for (MobilityViewConfig mvc : mvCollection.values()) {
				// Keeps only views whose name contains "CIS_<id>_" anywhere. For CIS ID 5 the
				// prefix is "CIS_5_", so "CIS_5_north" is listed and "CIS_51_north" is not.
				String prefix = "CIS_" + getSelectedCisNode().getCisId() + "_";
				if(mvc.getViewName().indexOf(prefix) == -1) {
					continue;
				}
				
				final MobilityViewConfig mobViewCfg = mvc;
				
				// The same display title is shared by the edit, view and remove items of one
				// config.
				String title =  CisMobilityViewWizard.getViewName(mvc.getViewName(), false);	
				 ediMenuItem = new JMenuItem(title);
				 editCisMobMenu.add(ediMenuItem);
				 
				 ediMenuItem.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent evt) {
						CisActionListenerCollection.addEditCisMobilityViewActionPerformed(mobViewCfg);
					}
				});

				 viewMenuItem = new JMenuItem(title);
				 viewCisMobMenu.add(viewMenuItem);
				 viewMenuItem.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent evt) {
						CisActionListenerCollection.viewCisMobilityView(mobViewCfg);
					}
				});
				 
				 delMenuItem = new JMenuItem(title);
				 deletCisMobMenu.add(delMenuItem);
				 delMenuItem.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent evt) {
						CisActionListenerCollection.deleteCisMobilityViewConfig(mobViewCfg);
					}
				});			
				 
				
			}
			m_iconMenuItem.setVisible(true);
			
			for (MobilityViewConfig mvc : mvCollection.values()) {
				final MobilityViewConfig mobViewCfg = mvc;
				
				CisMobilityViewWizard.getViewName(mvc.getViewName(), false);
				
			}
		} 
	}
	
	private void initAdvancedPanel() {

		ftDesktopPane = new FtDesktopPane();
		mobilityMainPanel = new MobilityMainPanel(getFtDesktopPane());
	}

	/**
	 * Replaces the whole content pane with the given component in the centre of a new
	 * BorderLayout; invalidate and repaint make the change show.
	 */
	public void setContent(Component p) {

		getContentPane().removeAll();
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(p, BorderLayout.CENTER);
		invalidate();
		repaint();
	}

	

	public MobilityMainPanel getMobilityMainPanel() {
		return mobilityMainPanel;
	}

	/**
	 * @return the graph panel of the current view panel, or null if there is none
	 */
	public MobilityGraphPanel getCurrentGraphPanel() {
		MobilityViewPanel viewPanel = mobilityMainPanel.getCurrentViewPanel();

		if (viewPanel != null)
			return viewPanel.getGraphPanel();
		else
			return null;
	}

	public void enableDisableMenuItems() {

	}
	public void enableDisableToolBar() {
		tpcToolBar.callZoomOp(0);

	}

	private void exitActionPerformed(ActionEvent evt) {
		doClose();
	}
	
	public void fmcDownEvent() {
		// The frame closes only when the user confirms with OK; Cancel leaves it open.
		int result = JOptionPane.showConfirmDialog(this, Utils.getBundleString("FMC_DOWN_View_warning"), Utils.getBundleString("FMC_is_down"), JOptionPane.OK_CANCEL_OPTION, JOptionPane.INFORMATION_MESSAGE);
		if (result == JOptionPane.OK_OPTION) {
			NmsClientLogManager.getLogger().fine("FMC DOWN Event recieved and show close mob view warning");
			doClose();
		}
	}

	/**
	 * Mesh mode removes view info with flag true. CIS mode uses false and also releases mobility
	 * view access. Each mode clears its own static slot, so the next getNewInstance builds a fresh
	 * frame.
	 */
	public void doClose() {
		
		if(!isCisView()) {
			CisActionListenerCollection.removeAllViewInfoFromServer(true);
			if(meshViewInstance != null) {
				meshViewInstance = null;
			}
		} else {
			CisActionListenerCollection.removeAllViewInfoFromServer(false);
			MobilityActionListenerCollection.releaseMobilityViewAccess();
			if(mobilityViewInstance != null) {
				mobilityViewInstance = null;
			}	
		}
		
		dispose();
		setVisible(false);
	}
	
	public void refreshAllViews() {	
		// Updates the mesh view configuration before the panels are redrawn from it.
		CisActionListenerCollection.udateCisMeshViewConfig();
		mobilityMainPanel.refreshAllViewPanel();	
		repaint();
	}

	public boolean isRwAllowed() {
		return rwAllowed;
	}

	public void setRwAllowed(boolean rwAllowed) {
		this.rwAllowed = rwAllowed;
	}
	
	public void updateTitle() {
		updateTitle(true);
	}

	/**
	 * The icon depends on the read/write flag and the title depends on the mode. Repainting is
	 * skipped when called with false, as the constructor does before the frame is shown.
	 */
	public void updateTitle(boolean refresh) {
		Image ftImage;
		if (isRwAllowed()) {
			ftImage = ImageCollectionManager.getImage(1);
		} else {
			ftImage = ImageCollectionManager.getImage(102);
		}

		setIconImage(ftImage);
		if (!isCisView())
			setTitle(Utils.getBundleString("CIS_Mesh_View"));
		else
			setTitle(Utils.getBundleString("mobility_view"));
	
		if (refresh)
			repaint(); // refreshes lock/unlock icons
	}

	public FtDesktopPane getFtDesktopPane() {
		return ftDesktopPane;
	}

	public void setFtDesktopPane(FtDesktopPane ftDesktopPane) {
		this.ftDesktopPane = ftDesktopPane;
	}

	public boolean isCisView() {
		return cisView;
	}

	public void setCisView(boolean cisView) {
		this.cisView = cisView;
	}

	/**
	 * Since meshName starts as null, the name is always built from the prefix. For CIS ID 7 and
	 * mesh ID 3 this gives "MESHVIEW_7_Mesh ID - 3".
	 */
	public String getMeshViewName(CisMeshInfo cisMeshInfo) {
		String prefix = "MESHVIEW_" + getSelectedCisNode().getCisId() + "_";
		String meshName = null;
		if(meshName == null || meshName.trim().equals("")){
			meshName = prefix + "Mesh ID - "+  cisMeshInfo.getMeshId();
		}
		return meshName;
	}

	/**
	 * True if "MESHVIEW_<cisId>_" appears anywhere in the name, not only at its start; needs a
	 * selected node.
	 */
	public boolean isMeshViewName(String name) {
		
		String prefix = "MESHVIEW_" + getSelectedCisNode().getCisId() + "_";
		if(name.indexOf(prefix) == -1) {
			return false;
		}		
		return true;
	}
	
	/**
	 * Drops the first prefix-length characters when the prefix occurs, which is correct when the
	 * name starts with it. For example, "MESHVIEW_7_Mesh ID - 3" becomes "Mesh ID - 3". Names
	 * without the prefix are returned unchanged.
	 */
	public String getMeshViewName(String name) {
		
		String prefix = "MESHVIEW_" + getSelectedCisNode().getCisId() + "_";
		if(name.indexOf(prefix) != -1) {
			return name.substring(prefix.length());
		}
		return name;
	}
	
	public CisNode getSelectedCisNode() {
		return selectedCisNode;
	}

	public void setSelectedCisNode(CisNode selectedCisNode) {
		this.selectedCisNode = selectedCisNode;
	}
	
}
