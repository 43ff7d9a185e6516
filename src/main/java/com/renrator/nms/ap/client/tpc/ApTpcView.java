/*
 * Shows one coverage gap detection window per controller; a static map keyed by the controller's
 * unique id lets callers find, create or drop it. The frame shows an ApTpcMainPanel whose tabbed
 * pane holds one ApPowerCoveragePanel per computation. Menu actions create tabs from selected APs,
 * from a local file or from a stored CGD group, then save, retitle or close them. The serials of
 * the APs in open tabs are kept in apSerialList: they are added when APs are chosen and removed
 * when a tab closes. Saving goes either to the controller over RMI or to a local file through
 * ConfigSerializationUtil.
 */
package com.renrator.nms.ap.client.tpc;

import com.renrator.nms.ap.client.tpc.view.panels.ApCoverageSummaryPanel;
import com.renrator.nms.ap.client.tpc.view.panels.ApTpcGridConfigPanel;
import com.renrator.nms.ap.client.tpc.view.panels.ApTreeSelectionPanel;
import com.renrator.nms.ap.client.tpc.view.panels.CgdErrorPanel;
import com.renrator.nms.ap.client.tpc.view.panels.ShowCGDGroupPanel;
import com.renrator.nms.ap.client.util.ApGuiUtils;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.ImageCollectionManager;
import com.renrator.nms.client.view.ImagesOnlyFileFilter;
import com.renrator.nms.client.view.imagemap.CoverageGraphPanel;
import com.renrator.nms.client.view.panels.OkCancelDialog;
import com.renrator.nms.client.view.panels.SafeMessageDialog;
import com.renrator.nms.client.view.panels.StatusDialog;
import com.renrator.nms.ctrl.client.util.ControllerGuiUtils;
import com.renrator.nms.ctrl.client.util.NmsCtrlLogManager;
import com.renrator.nms.ctrl.model.ControllerNode;
import com.renrator.nms.ctrl.tlv.ControllerSysConfig;
import com.renrator.nms.ctrl.tlv.CoverageGapDetectionInfo;
import com.renrator.nms.ctrl.tlv.data.ControllerApInfo;
import com.renrator.nms.ctrl.util.ControllerResult;
import com.renrator.nms.gui.NmsclGuiUtils;
import com.renrator.nms.model.ConfigSerializationUtil;
import com.renrator.nms.model.PersistenceManager;
import com.renrator.nms.rmi.NmsRmiUtil;
import com.renrator.nms.tpc.ApCGDResult;
import com.renrator.nms.util.RenratorUtil;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Pattern;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

public class ApTpcView extends JFrame {

	/**
	 * Open views keyed by getCUniqueId(); an entry lives from getNewInstance until removeInstance,
	 * which the close, exit and controller-down paths all call.
	 */
	private static HashMap<Integer, ApTpcView> instance = new HashMap<Integer, ApTpcView>();

	private JMenuItem m_newComputationMenuItem;
	private JMenuItem m_addNewApMenuItem;
	private JMenuItem m_loadBackGroundImageMenuItem;
	private JMenuItem m_loadConfigMenuItem;
	private JMenuItem m_saveComputationMenuItem;
	private JMenuItem m_saveCurrentConfigMenuItem;
	private JMenuItem m_closeCurrentConfigMenuItem;
	private JMenuItem m_exitMenuItem;
	private JMenuItem m_gridMenuItem;
	private JMenuItem m_viewGroupMenuItem;
	private JMenuItem m_viewErrorMenuItem;

	/**
	 * Main panel owning the tabbed pane; built by initAdvancedPanel before the menus, so it exists
	 * when setContent installs it and when enableDisableMenuItems counts tabs.
	 */
	private ApTpcMainPanel getApTpcMainPanel;
	private ControllerNode controllerNode;

	/**
	 * Preference key holding the absolute path last chosen in the load or save computation file
	 * choosers; it becomes their start location.
	 */
	private static final String coverageFilePrefString = "SavedCoverageLocation";
	/**
	 * Preference key holding the path of the last background image picked.
	 */
	private static final String backgroundFilePrefString = "BackgroundLocation";

	/**
	 * Summary panel set from outside; clearRunningSummaryPanel clears it if set, otherwise the
	 * summary panel of the current tab.
	 */
	private ApCoverageSummaryPanel runningSummaryPanel;

	private TpcToolBar tpcToolBar;
	// Serials of the APs used by the open coverage gap detection tabs.
	private ArrayList<Integer> apSerialList;

	/**
	 * Lookup only: returns null when no view is open for this controller, and never builds a
	 * frame.
	 */
	public static ApTpcView getInstance(ControllerNode controller) {

		// Recreates the map if it is null, so the get below cannot fail on it.
		if (ApTpcView.instance == null)
			ApTpcView.instance = new HashMap<Integer, ApTpcView>();

		ApTpcView apTpcView = ApTpcView.instance.get(controller.getCUniqueId());

		return apTpcView;
	}

	/**
	 * Returns the registered view or builds and registers a new one; because the constructor ends
	 * with setVisible(true), a first call also shows the window.
	 */
	public static ApTpcView getNewInstance(ControllerNode controller) {

		if (ApTpcView.instance == null)
			ApTpcView.instance = new HashMap<Integer, ApTpcView>();

		ApTpcView apTpcView = ApTpcView.instance.get(controller.getCUniqueId());

		if (apTpcView == null) {
			apTpcView = new ApTpcView(controller);
			ApTpcView.instance.put(controller.getCUniqueId(), apTpcView);
		}

		return apTpcView;
	}

	/**
	 * Unregisters the view without closing it and returns what was removed (null if none). Callers
	 * dispose the frame themselves.
	 */
	public static ApTpcView removeInstance(ControllerNode controller) {
		ApTpcView apTpcView = null;
		if (ApTpcView.instance != null) {
			apTpcView = ApTpcView.instance.remove(controller.getCUniqueId());
		}
		return apTpcView;
	}

	/**
	 * Private so views are only made through getNewInstance, which keeps the map to one view per
	 * controller id.
	 */
	private ApTpcView(ControllerNode controller) {
		this.controllerNode = controller;
		apSerialList = new ArrayList<Integer>();

		// Builds the main panel and menus first; enableDisableMenuItems below reads both the menu
		// items and the tab count.
		initComponents();

		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);

		// Closing the window unregisters the view, so the next getNewInstance for this controller
		// builds a fresh frame instead of returning a disposed one.
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				ApTpcView.removeInstance(controllerNode);
				ApTpcView.this.setVisible(false);
				ApTpcView.this.dispose();
			}
		});

		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();

		// Size is the screen minus 100 pixels each way, then centred; for a 1920x1080 screen that
		// is 1820x980 at (50, 50). The maximized state set below then governs how it is shown.
		setSize(new Dimension(screenSize.width - 100, screenSize.height - 100));

		setLocation(screenSize.width / 2 - this.getWidth() / 2,
				screenSize.height / 2 - this.getHeight() / 2);

		setIconImage(new ImageIcon(getClass().getResource("/images/logo16-A.gif")).getImage());

		setExtendedState(MAXIMIZED_BOTH);
		requestFocus();
		enableDisableMenuItems();
		setVisible(true);
	}

	/**
	 * Builds the File and Options menus, wires each item to its handler, then adds a toolbar after
	 * horizontal glue so it sits at the right end of the menu bar.
	 */
	private void initComponents() {
		
		initAdvancedPanel();

		JMenuBar jMenuBar = new JMenuBar();

		JMenu jMenu = new JMenu(Utils.getBundleString("File"));
		jMenu.setMnemonic('F');

		m_newComputationMenuItem = new JMenuItem(
				ApGuiUtils.getBundleString("Load_New_Computation"));
		m_newComputationMenuItem.setMnemonic('N');
		jMenu.add(m_newComputationMenuItem);
		m_newComputationMenuItem.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent evt) {

				newConfigActionPerformed();
			}
		});

		m_saveComputationMenuItem = new JMenuItem(
				ApGuiUtils.getBundleString("Save_Current_Computation"));
		m_saveComputationMenuItem.setMnemonic('C');
		jMenu.add(m_saveComputationMenuItem);
		m_saveComputationMenuItem.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent evt) {

				saveCompuationActionPerformed();
			}
		});

		m_viewGroupMenuItem = new JMenuItem(
				ControllerGuiUtils.getBundleString("View_CGD_Group(s)"));
		m_viewGroupMenuItem.setMnemonic('V');
		jMenu.add(m_viewGroupMenuItem);
		m_viewGroupMenuItem.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent evt) {
				viewCGDGroupsActionPerformed();
			}
		});

		m_loadBackGroundImageMenuItem = new JMenuItem(
				ApGuiUtils.getBundleString("Load_Background_Image"));
		m_loadBackGroundImageMenuItem.setMnemonic('B');
		m_loadBackGroundImageMenuItem
				.addActionListener(new ActionListener() {

					@Override
					public void actionPerformed(ActionEvent evt) {
						loadBackgroundImageActionPerformed();
					}
				});

		m_exitMenuItem = new JMenuItem("Exit");
		m_exitMenuItem.setMnemonic('X');
		jMenu.add(m_exitMenuItem);

		m_exitMenuItem.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent evt) {
				exitActionPerformed(evt);
			}
		});

		jMenuBar.add(jMenu);

		JMenu jMenu_Option = new JMenu(Utils.getBundleString("Options"));
		jMenu_Option.setMnemonic('O');

		m_gridMenuItem = new JMenuItem(
				ApGuiUtils.getBundleString("Grid_Scaling"));
		m_gridMenuItem.setMnemonic('S');
		jMenu_Option.add(m_gridMenuItem);

		// Passes the current tab's coverage config, or null when no tab is open;
		// gridScalingActionPerformed does nothing for null.
		m_gridMenuItem.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent evt) {
				PowerCoverageConfig cfg = null;
				if (getCurrentGraphPanel() != null) {
					cfg = getCurrentGraphPanel().getCoverageConfig();
				}
				gridScalingActionPerformed(cfg);
			}
		});

		m_viewErrorMenuItem = new JMenuItem(
				ApGuiUtils.getBundleString("View_CGD_Error"));
		m_viewErrorMenuItem.setMnemonic('E');
		jMenu_Option.add(m_viewErrorMenuItem);

		m_viewErrorMenuItem.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent evt) {

				PowerCoverageConfig cfg = null;
				if (getCurrentGraphPanel() != null) {
					cfg = getCurrentGraphPanel().getCoverageConfig();
				}
				// Uses the view registered for this controller as the dialog parent; the error
				// panel gets the current config, which is null when no tab is open.
				Frame topFrame = getNewInstance(controllerNode);
				new StatusDialog(topFrame, false, ApGuiUtils
						.getBundleString("View_CGD_Error"),
						new CgdErrorPanel(controllerNode, cfg)).setVisible(true);
			}
		});

		m_addNewApMenuItem = new JMenuItem(
				ApGuiUtils.getBundleString("Add_New_HotPoint's"));
		m_addNewApMenuItem.setMnemonic('A');
		jMenu_Option.add(m_addNewApMenuItem);

		m_addNewApMenuItem.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent evt) {

				// A null panel, when no tab is open, makes addNewApsActionPerformed return without
				// showing a dialog.
				ApPowerCoveragePanel cfg = null;
				if (getCurrentCoveragePanel() != null) {
					cfg = getCurrentCoveragePanel();
				}
				addNewApsActionPerformed(cfg);
			}
		});

		jMenuBar.add(javax.swing.Box.createHorizontalGlue());

		ImageIcon ftIcon;
		if (NmsclGuiUtils.isRebranded() && NmsclGuiUtils.isBrandForode())
			ftIcon = new ImageIcon(
					ImageCollectionManager.getImage(294));
		else
			ftIcon = new ImageIcon(
					ImageCollectionManager.getImage(17));

		final JButton iconMenu = new JButton(ftIcon);
		iconMenu.setFocusPainted(false);
		iconMenu.setMargin(new Insets(0, 0, 0, 0));
		iconMenu.setBorderPainted(false);
		iconMenu.setContentAreaFilled(false);

		tpcToolBar = new TpcToolBar(controllerNode);
		jMenuBar.add(tpcToolBar);

		setJMenuBar(jMenuBar);

		setContent(getApTpcMainPanel);

	}

	private void initAdvancedPanel() {
		getApTpcMainPanel = new ApTpcMainPanel(controllerNode);
	}

	/**
	 * Replaces everything in the content pane with the given component centred in a BorderLayout,
	 * then invalidates and repaints so the swap shows.
	 */
	public void setContent(Component p) {
		getContentPane().removeAll();
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(p, BorderLayout.CENTER);
		invalidate();
		repaint();
	}

	public ArrayList<Integer> getApSerialList() {
		return apSerialList;
	}

	public void setApSerialList(ArrayList<Integer> apSerialList) {
		this.apSerialList = apSerialList;
	}

	public ApTpcMainPanel getApTpcMainPanel() {
		return getApTpcMainPanel;
	}

	/**
	 * Returns null when no coverage tab is selected, and callers check for that; the other
	 * getCurrent methods hand back what the main panel returns.
	 */
	public CoverageGraphPanel getCurrentGraphPanel() {
		ApPowerCoveragePanel coveragePanel = getApTpcMainPanel.getCurrentPowerCoveragePanel();
		if (coveragePanel != null) {
			return coveragePanel.getGraphPanel();
		}
		return null;
	}

	public ApCoverageSummaryPanel getCurrentSummaryPanel() {
		return getApTpcMainPanel.getCurrentSummaryPanel();
	}

	public ApPowerCoveragePanel getCurrentCoveragePanel() {
		return getApTpcMainPanel.getCurrentPowerCoveragePanel();
	}

	public void setRunningSummaryPanel(ApCoverageSummaryPanel summaryPanel) {
		runningSummaryPanel = summaryPanel;
	}

	public ApCoverageSummaryPanel getRunningSummaryPanel() {
		return runningSummaryPanel;
	}

	/**
	 * Prefers the running summary panel; with none set it clears the current tab's summary panel.
	 */
	public void clearRunningSummaryPanel() {

		if (runningSummaryPanel != null) {
			runningSummaryPanel.clearSummaryPanel();
		} else {
			getCurrentSummaryPanel().clearSummaryPanel();
		}

	}

	/**
	 * The background image and add APs items need a coverage tab to act on, so they are enabled
	 * only while at least one tab is open.
	 */
	public void enableDisableMenuItems() {
		int tabCount = getApTpcMainPanel.getTabbedApPane().getTabCount();

		if (tabCount == 0) {
			m_loadBackGroundImageMenuItem.setEnabled(false);
			m_addNewApMenuItem.setEnabled(false);
		} else {
			m_loadBackGroundImageMenuItem.setEnabled(true);
			m_addNewApMenuItem.setEnabled(true);
		}
	}

	/**
	 * Passes zero to the toolbar's callZoomOp.
	 */
	public void enableDisableToolBar() {

		tpcToolBar.callZoomOp(0);
	}

	/**
	 * Sets an image file as the current tab's graph background. The chooser opens at the last
	 * stored image path and is filtered to image files.
	 */
	public void loadBackgroundImageActionPerformed() {
		String startDir = PersistenceManager.getInstance().getNmsProperty(
				backgroundFilePrefString, "");
		JFileChooser fc = new JFileChooser(startDir);

		fc.addChoosableFileFilter(new ImagesOnlyFileFilter());

		fc.setDialogTitle("Open Background Image");
		int returnVal = fc.showOpenDialog(this);

		try {
			if (returnVal == JFileChooser.APPROVE_OPTION) {
				File file = fc.getSelectedFile();

				// With no tab open this throws; the catch below turns it into the error dialog.
				CoverageGraphPanel p = getApTpcMainPanel.getCurrentPowerCoveragePanel().getGraphPanel();
				if (p != null) {
					p.setBackgroundImage(file);
				}
				// Remembers the file so the next chooser starts there.
				PersistenceManager.getInstance().setNmsProperty(backgroundFilePrefString,
								file.getAbsolutePath());
				// A tab that was never saved to the controller is not marked for a config save; a
				// saved group is marked so a later save writes its config.
				if (!getCurrentCoveragePanel().isNewPanelFlag()) {
					getCurrentCoveragePanel().setNmsSaveFlag(true);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			SafeMessageDialog.showMessageDialog(this, "Could not open the image",
					Utils.getBundleString("Error_opening_file"),
					JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * Only when a graph panel is showing: marks the current summary complete, then clears the
	 * running summary, or the current one if none is set.
	 */
	public void refreshCoverageGraphPanel(ApCGDResult result) {

		CoverageGraphPanel coverageGraphPanel = getCurrentGraphPanel();
		if (coverageGraphPanel != null) {
			getCurrentSummaryPanel().setComplete();
			clearRunningSummaryPanel();
		}

	}

	/**
	 * Returns tabTitle unchanged if no tab uses it, else appends one more than the highest suffix
	 * in use. With tabs "New", "New(1)" and "New(3)" the maximum is 3 and "New(4)" is returned;
	 * with only "New" it is 0 and "New(1)" is returned.
	 */
	private String getNextTabTitle(String tabTitle) {

		int index = getApTpcMainPanel.getTabbedApPane()
				.getTabCount();

		int dupIndex;
		int maxDupIndex = -1;
		for (int i = 0; i < index; ++i) {
			String title = getApTpcMainPanel.getTabbedApPane().getTitleAt(i);
			// Pattern.quote makes the base title match literally, so file names holding dots or
			// brackets are safe; only the exact base or the base followed by a bracketed number
			// counts.
			if (title.matches(Pattern.quote(tabTitle) + "(\\(\\d*\\))?")) {

				if (title.equals(tabTitle)) {
					dupIndex = 0;
				} else {
					// The number is read between the last '(' and the last ')', so a base title
					// that itself ends in brackets still yields the suffix.
					dupIndex = Integer
							.parseInt(title.substring(title.lastIndexOf('(') + 1,
									title.lastIndexOf(')')));
				}

				if (dupIndex > maxDupIndex) {
					maxDupIndex = dupIndex;
				}

			}
		}
		if (maxDupIndex >= 0) {
			tabTitle += "(" + (maxDupIndex + 1) + ")";
		}

		return tabTitle;
	}

	/**
	 * Adds user-chosen APs to an open coverage tab. Only a return status of 1 from the modal
	 * OkCancelDialog is taken as confirmation; anything else leaves the tab and apSerialList as
	 * they were.
	 */
	public void addNewApsActionPerformed(ApPowerCoveragePanel coveragePanel) {

		if (coveragePanel != null) {

			ApTreeSelectionPanel apSelectionPanel = new ApTreeSelectionPanel(
					controllerNode);

			OkCancelDialog ocd = new OkCancelDialog(this, true,
					"Add New HotPoint's", apSelectionPanel);
			ocd.setVisible(true);

			int ret = ocd.getReturnStatus();
			if (ret != 1) {
				return;
			}

			// Get all the selected Aps from the panel.
			ArrayList<ControllerApInfo> selectedAps = apSelectionPanel
					.getSelectedAps();
			
			// Each chosen serial is appended to apSerialList; it is dropped again when this tab
			// closes.
			for (ControllerApInfo ctrlApInfo : selectedAps)
				apSerialList.add(ctrlApInfo.getApSerialInt());

			// The new APs go into the existing config, and the current config panel is subscribed
			// to the graph's observable AP info so it follows later changes.
			coveragePanel.getGraphPanel().getCoverageConfig().addNewAps(selectedAps);

			coveragePanel.getGraphPanel().observableApInfo.addObserver(getApTpcMainPanel()
					.getCurrentConfigPanel());
			

			int index = getApTpcMainPanel.getTabbedApPane()
					.getTabCount();

			int maxDupIndex = -1;
			String tabTitle = getNextTabTitle("New");

			// Brings the changed tab to the front and repaints its graph so the added APs show.
			getApTpcMainPanel.getTabbedApPane()
					.setSelectedComponent(coveragePanel);

			coveragePanel.getGraphPanel().repaint();
		}

	}

	/**
	 * Opens a modal grid scale dialog editing cfg, then reapplies cfg to the current graph,
	 * notifies observers with the selected coverage info and repaints.
	 */
	public void gridScalingActionPerformed(PowerCoverageConfig cfg) {
		if (cfg != null) {
			ApTpcGridConfigPanel apTpcGridConfigPanel = new ApTpcGridConfigPanel(
					cfg);

			OkCancelDialog ocd = new OkCancelDialog(this, true,
					"Grid Scale Setting", apTpcGridConfigPanel);
			ocd.setVisible(true);

			// The dialog's return status is not read, so these steps run after the dialog closes
			// whichever button was used.
			getCurrentGraphPanel().setCoverageConfig(cfg);
			getCurrentGraphPanel().observableApInfo.setChanged();
			getCurrentGraphPanel().observableApInfo.notifyObservers(
					getCurrentGraphPanel().getSelectedCoverageInfo());
			getCurrentGraphPanel().repaint();
			if (!getCurrentCoveragePanel().isNewPanelFlag()) {
				getCurrentCoveragePanel().setNmsSaveFlag(true);
			}
		}
	}

	/**
	 * Builds a new coverage tab from APs the user picks; a status other than 1 from the modal
	 * dialog cancels before any state changes.
	 */
	public void newConfigActionPerformed() {
		
		ApTreeSelectionPanel apSelectionPanel = new ApTreeSelectionPanel(
				controllerNode);

		OkCancelDialog ocd = new OkCancelDialog(this, true,
				"Load New Computation", apSelectionPanel);
		ocd.setVisible(true);

		int ret = ocd.getReturnStatus();
		if (ret != 1) {
			return;
		}

		// Get all the selected Aps from the panel.
		ArrayList<ControllerApInfo> selectedAps = apSelectionPanel
				.getSelectedAps();

		// Serials are recorded before the panel is built; closing the tab later removes them using
		// the config's AP map keys.
		for (ControllerApInfo ctrlApInfo : selectedAps)
			apSerialList.add(ctrlApInfo.getApSerialInt());

		ApPowerCoveragePanel newCoveragePanel = new ApPowerCoveragePanel(
				controllerNode, selectedAps);

		newCoveragePanel.getGraphPanel().observableApInfo
				.addObserver(getApTpcMainPanel().getCurrentConfigPanel());

		int index = getApTpcMainPanel.getTabbedApPane()
				.getTabCount();

		int maxDupIndex = -1;
		// New tabs are titled "New", then "New(1)", "New(2)" and so on through getNextTabTitle.
		String tabTitle = getNextTabTitle("New");	
		getApTpcMainPanel.getTabbedApPane().addTab(tabTitle, null,
				newCoveragePanel, tabTitle);
		getApTpcMainPanel.getTabbedApPane()
		.setSelectedComponent(newCoveragePanel);

	}
	
	/**
	 * Opens a tab for a CGD group stored on the controller. The group's coverage config is read
	 * over RMI by group name; if that fails the error is logged and the panel is built with a null
	 * config.
	 */
	public void storeConfigCoveragePanel(ApCGDResult apCGDResult) {
		PowerCoverageConfig config = null;
		try {
			long clientId = RenratorUtil.getClientId();
			ControllerResult result = NmsRmiUtil
					.getRmiRemoteObject().readCoverageConfigObjectFromFile(
							clientId, controllerNode.getCtrlId(),
							controllerNode.getCUniqueId(),
							apCGDResult.getGroupName());
			config = (PowerCoverageConfig) result.getValue();
		} catch (Exception e) {
			NmsCtrlLogManager.error(e);
		}
		
		ApPowerCoveragePanel newCoveragePanel = new ApPowerCoveragePanel(
				controllerNode, apCGDResult, false, config);

		newCoveragePanel.getGraphPanel().observableApInfo
				.addObserver(getApTpcMainPanel().getCurrentConfigPanel());

		int index = getApTpcMainPanel.getTabbedApPane().getTabCount();

		int maxDupIndex = -1;
		// The tab is titled after the group name, with a bracketed number added when that name is
		// already in use.
		String tabTitle = getNextTabTitle(apCGDResult.getGroupName());
		getApTpcMainPanel.getTabbedApPane().addTab(tabTitle, null,
				newCoveragePanel, tabTitle);
		getApTpcMainPanel.getTabbedApPane()
		.setSelectedComponent(newCoveragePanel);

	}

	/**
	 * Opens a tab from a computation file on disk. Any failure, including a file that does not
	 * hold a PowerCoverageConfig, is caught and reported in the error dialog.
	 */
	public void loadConfigActionPerformed() {

		String startDir = PersistenceManager.getInstance().getNmsProperty(
				coverageFilePrefString, "");
		JFileChooser fc = new JFileChooser(startDir);

		fc.setDialogTitle("Open Saved Computation");
		int returnVal = fc.showOpenDialog(this);

		try {

			if (returnVal == JFileChooser.APPROVE_OPTION) {
				
				File file = fc.getSelectedFile();

				PowerCoverageConfig config = (PowerCoverageConfig) ConfigSerializationUtil
						.readObjectFromFile(file);

				// The path is stored only after the file reads without error.
				PersistenceManager.getInstance().setNmsProperty(coverageFilePrefString,
								file.getAbsolutePath());

				ApPowerCoveragePanel newCoveragePanel = new ApPowerCoveragePanel(
						controllerNode, config);

				newCoveragePanel.getGraphPanel().observableApInfo
						.addObserver(getApTpcMainPanel().getCurrentConfigPanel());

				int index = getApTpcMainPanel.getTabbedApPane()
						.getTabCount();

				int maxDupIndex = -1;
				// The title is the bare file name, suffixed on a clash; the full path is kept as
				// the tooltip.
				String tabTitle = getNextTabTitle(file.getName());			
				getApTpcMainPanel.getTabbedApPane().addTab(tabTitle, null,
						newCoveragePanel, file.getAbsolutePath());				
				getApTpcMainPanel.getTabbedApPane()
				.setSelectedComponent(newCoveragePanel);

			}

		} catch (Exception e) {
			e.printStackTrace();
			SafeMessageDialog.showMessageDialog(this, "Could not open the config",
					Utils.getBundleString("Error_opening_file"),
					JOptionPane.ERROR_MESSAGE);
		}

	}

	/**
	 * Saves the tab that is currently selected.
	 */
	public void saveCompuationActionPerformed() {

		ApPowerCoveragePanel apCoveragePanel = getCurrentCoveragePanel();
		saveComputationResults(apCoveragePanel);
	}

	/**
	 * Returns false only when the group name prompt is cancelled or when the panel is null or has
	 * nothing to save. Every save attempt, even one the controller reports as failed, returns
	 * true.
	 */
	public boolean saveComputationResults(
			ApPowerCoveragePanel apPowerCoveragePanel) {

		try {

			long clientId = RenratorUtil.getClientId();

			// An unsaved computation goes to the controller as a CGD group; a config-only change
			// is handled in the next branch.
			if (apPowerCoveragePanel != null
					&& apPowerCoveragePanel.isSaveFlag() == true) {
				// Save as a controller result.

				int groupId = apPowerCoveragePanel.getGroupId();
				String groupName = apPowerCoveragePanel.getGroupName();

				// Never-saved panels need a group name first. The prompt repeats until a non-empty
				// name is entered; cancel returns false.
				if (apPowerCoveragePanel.isNewPanelFlag() == true) {

					String grpName = null;
					 int count = 0;
					while (grpName == null) {
						
						String message = Utils
								.getBundleString("Please_enter_the_group_name.");
						// From the second prompt on, count is non-zero and the message asks for a
						// valid name instead.
						if(count!=0)
							message = Utils
	                		.getBundleString("Please_enter_a_valid_group_name.");
						
						count++;
						 grpName = (String) JOptionPane.showInputDialog(
								apPowerCoveragePanel,
								message,
								Utils.getBundleString("Group_Name"),
								JOptionPane.PLAIN_MESSAGE, null, null,
								groupName);

						try {
							//check for cancel 
							 if(grpName == null){
								 return false;
							 }
							 //check for empty string
							 if(grpName!=null && grpName.length() == 0){
								 grpName = null;
								 continue;
							 }
							 // check for atleast one character 
							 if(grpName!=null && grpName.length() > 0){
								 groupName = grpName;
							 }
													
						} catch (Exception e) {

						}
					}

				}

				// groupId and the possibly edited groupName are sent; the controller replies with
				// its updated system config.
				ControllerResult result = NmsRmiUtil
						.getRmiRemoteObject().saveApCGDResults(clientId,
								controllerNode.getCtrlId(),
								controllerNode.getCUniqueId(), groupId, groupName);

				if (result.getReturnStatus()) {

					ControllerSysConfig cSc = (ControllerSysConfig) result
							.getValue();

					// The panel takes the name the controller recorded for its group id, and both
					// flags are cleared so the panel counts as saved and no longer new.
					apPowerCoveragePanel.setGroupName(cSc.getCgdInfo()
							.getApCGDResult(apPowerCoveragePanel.getGroupId())
							.getGroupName());

					apPowerCoveragePanel.setSaveFlag(false);
					apPowerCoveragePanel.setNewPanelFlag(false);

					// The selected tab is retitled, so this assumes the panel passed in is the
					// selected tab.
					int selectedIndex = getApTpcMainPanel.getTabbedApPane()
							.getSelectedIndex();
					getApTpcMainPanel().getTabbedApPane().setTitleAt(selectedIndex,
							apPowerCoveragePanel.getGroupName());

					// The config comes from the current graph panel and is stored under the
					// locally entered groupName; a failure here is only logged.
					PowerCoverageConfig config = getCurrentGraphPanel()
							.getCoverageConfig();

					try {
						result = NmsRmiUtil
								.getRmiRemoteObject()
								.saveCoverageConfigObjectToFile(clientId,
										controllerNode.getCtrlId(),
										controllerNode.getCUniqueId(),
										groupName, config);
					} catch (Exception e) {
						NmsCtrlLogManager.error(e);
					}

				}

				return true;
			} else if (apPowerCoveragePanel != null
					&& apPowerCoveragePanel.isNmsSaveFlag() == true) {

				// Config-only changes skip the group save and only store the current graph's
				// config under the panel's group name; errors are logged and true is still
				// returned.
				try {
					PowerCoverageConfig config = getCurrentGraphPanel()
							.getCoverageConfig();

					String groupName = apPowerCoveragePanel.getGroupName();

					ControllerResult result = NmsRmiUtil
							.getRmiRemoteObject().saveCoverageConfigObjectToFile(
									clientId, controllerNode.getCtrlId(),
									controllerNode.getCUniqueId(),
									groupName, config);
				} catch (Exception e) {
					NmsCtrlLogManager.error(e);
				}

				return true;
			} else {

				SafeMessageDialog
						.showMessageDialog(
								this,
								"No changes have been made to the configuration.",
								Utils.getBundleString("Save Error"),
								JOptionPane.ERROR_MESSAGE);

			}
		} catch (RemoteException ex) {

			// An RMI failure is reported and still returns true, so callers treat it like an
			// attempted save.
			SafeMessageDialog.showMessageDialog(this, "Save command failed: "
					+ ex.getMessage(), "Computation Error",
					JOptionPane.ERROR_MESSAGE);
			return true;
		}
		return false;
	}

	/**
	 * Writes the current tab's coverage config to a local file, asking before overwriting. The tab
	 * is retitled when the file name differs from the current title.
	 */
	public void saveConfigActionPerformed() {
		String startDir = PersistenceManager.getInstance().getNmsProperty(
				coverageFilePrefString, "");
		JFileChooser fc = new JFileChooser(startDir);

		fc.setDialogTitle("Save Computation");
		int returnVal = fc.showSaveDialog(this);

		try {
			if (returnVal == JFileChooser.APPROVE_OPTION) {

				File file = fc.getSelectedFile();

				if (file.exists()) {
					// Confirm overwriting the existing file
					int result = JOptionPane
							.showConfirmDialog(
									this,
									Utils.getBundleString("A_file_with_that_name_already_exists.__Do_you_want_to_overwrite_it?"),
									"File Exists",
									JOptionPane.OK_CANCEL_OPTION,
									JOptionPane.WARNING_MESSAGE);

					if (result != JOptionPane.OK_OPTION) {
						return;
					}
				}

				PersistenceManager.getInstance().setNmsProperty(coverageFilePrefString,
								file.getAbsolutePath());

				PowerCoverageConfig config = getCurrentGraphPanel()
						.getCoverageConfig();

				ConfigSerializationUtil.saveObjectToFile(config, file);

				String filename = file.getName();

				int selectedIndex = getApTpcMainPanel.getTabbedApPane()
						.getSelectedIndex();

				String curTabTitle = getApTpcMainPanel.getTabbedApPane()
						.getTitleAt(selectedIndex);
				// Renaming goes through getNextTabTitle, so saving as a name another tab already
				// uses gives a bracketed suffix.
				if (!curTabTitle.equals(filename)) {
					String tabTitle = getNextTabTitle(file.getName());
					getApTpcMainPanel().getTabbedApPane().setTitleAt(selectedIndex,
							tabTitle);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			SafeMessageDialog.showMessageDialog(this, "Could not save the config",
					Utils.getBundleString("Error_writing_to_file"),
					JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * Removes one list entry per AP in the panel's config, then removes and disposes the tab.
	 * ArrayList.remove(Integer) drops only the first matching entry, so a serial added twice keeps
	 * one copy.
	 */
	public void closeApPowerCoveragePanel(ApPowerCoveragePanel apPowerCoveragePanel) {
		if (apPowerCoveragePanel != null) {

			for (Integer apSerial : apPowerCoveragePanel.getGraphPanel().getCoverageConfig().getApMap()
					.keySet()) {
				apSerialList.remove(apSerial);
			}

			getApTpcMainPanel.getTabbedApPane().remove(apPowerCoveragePanel);
			apPowerCoveragePanel.dispose();
		}

		// Runs even for a null panel and clears the summary of whichever tab is current after the
		// removal.
		getApTpcMainPanel().getCurrentSummaryPanel().clearSummaryPanel();
	}

	/**
	 * Same steps as closeApPowerCoveragePanel, applied to the selected tab.
	 */
	public void closeConfigActionPerformed() {

		ApPowerCoveragePanel apPowerCoveragePanel = getApTpcMainPanel.getCurrentPowerCoveragePanel();
		if (apPowerCoveragePanel != null) {

			for (Integer apSerial : apPowerCoveragePanel.getGraphPanel().getCoverageConfig().getApMap()
					.keySet()) {
				apSerialList.remove(apSerial);
			}

			getApTpcMainPanel.getTabbedApPane().remove(apPowerCoveragePanel);
			apPowerCoveragePanel.dispose();
		}

		getApTpcMainPanel().getCurrentSummaryPanel().clearSummaryPanel();
	}

	/**
	 * Closes the tab of a group with checkedSaveFlag set to true, so the panel's save flag is left
	 * as it is.
	 */
	public void closeCGDGroupPanel(int groupId) {
		closeCGDGroupPanel(groupId, true);
	}

	/**
	 * Finds the tab by group id and does nothing if none matches; with checkedSaveFlag false the
	 * panel's save flag is cleared before the tab closes.
	 */
	public void closeCGDGroupPanel(int groupId, boolean checkedSaveFlag) {

		ApPowerCoveragePanel apPowerCoveragePanel = getApTpcMainPanel()
				.getApPowerCoveragePanel(groupId);

		if (apPowerCoveragePanel != null) {

			if (!checkedSaveFlag) {
				apPowerCoveragePanel.setSaveFlag(false);
			}
				
			closeApPowerCoveragePanel(apPowerCoveragePanel);

		}

	}

	/**
	 * Same teardown as the window listener: unregister, hide, dispose.
	 */
	private void exitActionPerformed(ActionEvent evt) {

		ApTpcView.removeInstance(controllerNode);
		ApTpcView.this.setVisible(false);
		ApTpcView.this.dispose();
	}

	/**
	 * Shows the groups the controller holds, or an information message when there are none or the
	 * CGD info is null.
	 */
	private void viewCGDGroupsActionPerformed() {
		// This is normally the view itself; if this controller's view was unregistered,
		// getNewInstance builds and shows a new one.
		Frame topFrame = getNewInstance(controllerNode);
		CoverageGapDetectionInfo cgdInfo = null;
		
		cgdInfo = controllerNode.getControllerSysConfig().getCgdInfo();

		if (cgdInfo == null || cgdInfo.size() == 0) {
			JOptionPane
					.showMessageDialog(
							topFrame,
							ApGuiUtils
									.getBundleString("No_CoverageGapDetection_Groups_are_present."),
							ApGuiUtils.getBundleString("No_Groups!"),
							JOptionPane.INFORMATION_MESSAGE);
			return;
		}
		new StatusDialog(topFrame, true,
				ControllerGuiUtils.getBundleString("View_CGD_Group(s)"), 
				new ShowCGDGroupPanel(controllerNode)).setVisible(true);
	}

	/**
	 * Called when the controller goes down: after the user dismisses the message, the view is
	 * unregistered and disposed like an exit.
	 */
	public void closeApTpcViewPanel() {

		JOptionPane
				.showMessageDialog(
						this,
						ApGuiUtils
								.getBundleString("Controller_Node_is_down._Cannot_continue_Coverage_Gap_Detection."),
						ApGuiUtils.getBundleString("Controller_Down!"),
						JOptionPane.INFORMATION_MESSAGE);

		ApTpcView.removeInstance(controllerNode);
		ApTpcView.this.setVisible(false);
		ApTpcView.this.dispose();

	}

}
