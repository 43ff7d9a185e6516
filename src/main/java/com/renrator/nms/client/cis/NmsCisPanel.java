/*
 * Builds a vertical split pane with a graph panel for one CIS id on top and, below it, a tabbed
 * pane of three auto-refreshing tables (inventory, performance, tunnel statistics). Selecting a
 * row in the inventory or performance table passes that node to a shared popup menu and selects
 * the node's unique id in the graph panel. setSelectedIndexInTables works in the other direction.
 * Each tab can be minimized into a strip of buttons under the tabs and later rebuilt from its
 * title, or closed. A static instance and a static failed-node map link the static methods and the
 * tab buttons to the last constructed panel, and the status label text is built from the node
 * collection's counts.
 */
package com.renrator.nms.client.cis;

import com.renrator.nms.cis.model.CisNode;
import com.renrator.nms.cis.store.CisNodeCollection;
import com.renrator.nms.client.FtRemoteInstance;
import com.renrator.nms.client.util.NmsClientLogManager;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.RenratorToolBar;
import com.renrator.nms.client.view.IModelUpdate;
import com.renrator.nms.client.view.NetworkPopupMenu;
import com.renrator.nms.client.view.NmsMainPanel;
import com.renrator.nms.client.view.imagemap.CISGraphPanel;
import com.renrator.nms.ctrl.client.util.ControllerGuiUtils;
import com.renrator.nms.gui.NmsLookandFeel;
import com.renrator.nms.tableutil.RenratorJTablePanel;
import com.renrator.nms.util.RenratorUtil;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.geom.Line2D;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Observable;
import java.util.Observer;
import java.util.ResourceBundle;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JProgressBar;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.UIManager;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.plaf.basic.BasicButtonUI;
import javax.swing.plaf.basic.BasicSplitPaneDivider;

/**
 * The panel acts as an IModelUpdate through modelUpdated and as an Observer whose update callback
 * ignores every notification.
 */
@SuppressWarnings("serial")
public class NmsCisPanel extends JSplitPane implements IModelUpdate, Observer {

	/**
	 * Written only by updateStatus, which skips the write while this is null.
	 */
	private JProgressBar progressBar;
	private JTabbedPane nmsTabbedPane;
	private NetworkPopupMenu networkPopupMenu;

	/**
	 * Must be assigned by the caller before setStatus, setErrorStatus or clearErrorStatusString
	 * run with a non-null node collection, because those dereference it.
	 */
	public JLabel statusLabel;

	private CISGraphPanel cisGraphPanel;

	private RenratorToolBar renratorToolBar;

	private JTable cisInventoryTable;
	private RenratorJTablePanel cisInventoryTablePanel;
	private CisInventoryTableModel cisInventoryTableModel;

	private JTable ctrlPerformanceTable;
	private RenratorJTablePanel ctrlPerformanceTablePanel;
	private CisPerformanceTableModel ctrlPerformanceTableModel;

	private RenratorJTablePanel ctrlMeshStatisticsTablePanel;
	private CisMeshTunnelStatisticsTableModel ctrlMeshStatisticsTableModel;

	private Font plainFont;
	private Font boldFont;

	/**
	 * An empty string means no failure is shown; a non-empty value is appended to the status text
	 * by setStatus.
	 */
	private String errorString = "";
	/**
	 * Keeps the last message given to setStatus, so refreshStatus and clearErrorStatusString can
	 * rebuild the label without losing its prefix.
	 */
	private String lastStatusString = "idle";

	/**
	 * Used as a set: addFailedNode stores the decimal text of the int as both key and value, so
	 * addFailedNode(42, m) stores "42" -> "42". The map is static and shared by every panel.
	 */
	private static HashMap<String, String> failedNodesHash = new HashMap<String, String>();

	/**
	 * Holds the most recently constructed panel. The static methods and the tab buttons act on
	 * this panel even when they belong to an older one.
	 */
	private static NmsCisPanel instance = null;

	/**
	 * Stays null if the remote lookup in the constructor throws; setStatus and setErrorStatus then
	 * return without touching the label.
	 */
	private CisNodeCollection cisNodeCollection;

	/**
	 * One popup serves both the inventory and the performance table; whichever init method runs
	 * first creates it.
	 */
	private CisPopupMenu cisPopupMenu;

	private JPanel bottomPanel;

	/**
	 * A left-aligned strip with one button per minimized tab.
	 */
	private JPanel minimizedPanel;

	private int currentCISId;

	private boolean haveRwLock = false;

	private Timer writeLockTimer;

	/**
	 * Prefix for log messages from this class.
	 */
	private static String fn = "NmsCisPanel :: ";

	/**
	 * The fonts and the toolbar must be set before initComponents, because the graph panel is
	 * built with the toolbar. A failed remote lookup is only logged at info level, which leaves
	 * the node collection null.
	 */
	public NmsCisPanel(int cisId, boolean haveLock) {
		super(JSplitPane.VERTICAL_SPLIT);

		instance = this;

		this.currentCISId = cisId;
		this.setHaveRwLock(haveLock);

		try {
			cisNodeCollection = FtRemoteInstance.getRemoteCisNodeCollection(cisId);
		} catch (Exception e) {
			NmsClientLogManager.getLogger().info(fn + "Constructor : " + e.getMessage());
		}
		// English uses a named font; other languages use the font returned by
		// RenratorUtil.getFont, both at 12 pt.
		if (RenratorUtil.isEnglish()) {
			this.plainFont = RenratorUtil.getEnglishFont("Helvetica", Font.PLAIN, 12);
			this.boldFont = RenratorUtil.getEnglishFont("Helvetica", Font.BOLD, 12);
		} else {
			this.plainFont = RenratorUtil.getFont(Font.PLAIN, 12);
			this.boldFont = RenratorUtil.getFont(Font.BOLD, 12);
		}
		// Requires the main panel singleton to exist already.
		this.renratorToolBar = NmsMainPanel.getInstance().getRenratorToolBar();
		initComponents();
	}

	public static NmsCisPanel getInstance() {
		return instance;
	}

	/**
	 * The tabs are added in the order Inventory, Performance, Tunnels, giving indexes 0 to 2. The
	 * divider is positioned last because its location depends on the graph panel's default height.
	 */
	public void initComponents() {

		setOneTouchExpandable(true);
		// A weight of 1.0 gives all extra space to the top graph panel when the split pane grows.
		setResizeWeight(1.0);

		UIManager.put(ResourceBundle.getBundle("com/renrator/nms/client/NmsClientResources").getString("TabbedPane.selected"),
		              NmsLookandFeel.SELECTED_TAB_COLOR);

		bottomPanel = new JPanel();
		minimizedPanel = new JPanel();

		bottomPanel.setLayout(new BorderLayout());
		minimizedPanel.setLayout(new FlowLayout(FlowLayout.LEFT));

		JPanel iconPanel = new JPanel();
		iconPanel.setLayout(new FlowLayout());
		bottomPanel.add(iconPanel, BorderLayout.SOUTH);

		nmsTabbedPane = new JTabbedPane();
		nmsTabbedPane.setBackground(NmsLookandFeel.BACKGROUND);
		nmsTabbedPane.setForeground(NmsLookandFeel.FOREGROUND);

		// Inventory
		initializeInventoryPanel();

		// Performance
		initializePerformancePanel();

		// Mesh Statistics
		initializeCtrlMeshStatisticsPanel();

		cisGraphPanel = new CISGraphPanel(this.currentCISId, renratorToolBar);

		this.getCISGraphPanel().setLayout(new BorderLayout());

		// Key events typed on the split pane are routed to the graph panel.
		this.addKeyListener(this.getCISGraphPanel());

		bottomPanel.setSize(800, 600);
		bottomPanel.add(nmsTabbedPane, BorderLayout.CENTER);

		JPanel panel1 = new JPanel();
		panel1.setLayout(new BorderLayout());
		panel1.add(minimizedPanel, BorderLayout.WEST);

		// BorderLayout keeps one component per region, so this panel, which holds the minimized
		// strip, takes the SOUTH slot.
		bottomPanel.add(panel1, BorderLayout.SOUTH);

		this.setTopComponent(getCISGraphPanel());
		this.setBottomComponent(bottomPanel);

		this.setBackground(NmsLookandFeel.BACKGROUND);
		// The divider is capped when the graph is taller than 70% of the screen. With a default
		// height of 900 and a 1080 px screen, 756 < 900, so the divider goes to 702; a default
		// height of 600 is kept as is.
		int dividerLocation = this.getCISGraphPanel().getDefaultHeight();
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		if (screenSize.height * .7 < dividerLocation) {
			dividerLocation = (int) (screenSize.height * .65);
		}
		this.setDividerLocation(dividerLocation);
		this.setAutoscrolls(true);

		// Shrink all annoying buttons
		this.setDividerSizeAndButtonSizes();
	}

	/**
	 * Searches the component tree depth first and returns the first BasicSplitPaneDivider found,
	 * or null if there is none. Every Swing component is a Container, so the search descends into
	 * all children.
	 */
	@SuppressWarnings("rawtypes")
	public Container lookupDivider(Container container) {
		ArrayList listDividerList = new ArrayList();
		Component[] acomponent = container.getComponents();

		for (int i = 0; i < acomponent.length; i++) {
			if (acomponent[i] instanceof BasicSplitPaneDivider)
				return (BasicSplitPaneDivider) acomponent[i];
			if (acomponent[i] instanceof Container) {
				Container divider = lookupDivider((Container) acomponent[i]);
				if (divider != null)
					return divider;
			}
		}
		return null;
	}

	/**
	 * Collects every JButton in the subtree. It does not descend into a button's own children;
	 * with a basic divider these are the one-touch arrow buttons.
	 */
	@SuppressWarnings("rawtypes")
	public ArrayList<JButton> lookupButtons(Container container) {
		ArrayList listButtonList = new ArrayList();
		Component[] acomponent = container.getComponents();

		for (int i = 0; i < acomponent.length; i++) {
			if (acomponent[i] instanceof JButton)
				listButtonList.add((JButton) acomponent[i]);
			else if (acomponent[i] instanceof Container)
				listButtonList.addAll(lookupButtons((Container) acomponent[i]));
		}
		return listButtonList;
	}

	/**
	 * Sets the divider to 15 px and shrinks the buttons found inside it to 10x10. Only buttons
	 * that exist when this is called are affected.
	 */
	public void setDividerSizeAndButtonSizes() {
		setDividerSize(15);
		@SuppressWarnings("unchecked")
		ArrayList<JButton> listButtonList = lookupButtons(lookupDivider(this));
		JButton b;
		for (int i = 0; i < listButtonList.size(); i++) {
			b = listButtonList.get(i);
			if (b != null) {
				b.setSize(10, 10);
				b.setPreferredSize(new Dimension(10, 10));
				b.setMinimumSize(new Dimension(10, 10));
			}
		}
	}

	/**
	 * Tables are refreshed first, so setStatus shows current counts before the repaint.
	 */
	public void refreshAllViews() {
		modelUpdated();
		setStatus("");
		this.cisGraphPanel.repaint();
		this.repaint();
	}

	/**
	 * Also called by restorePanel. Each call builds a fresh model, panel and tab at the end of the
	 * tab list and attaches new listeners to the new table, while the popup menu is reused. The
	 * fields then point to the new objects.
	 */
	public void initializeInventoryPanel() {
		cisInventoryTableModel = new CisInventoryTableModel(currentCISId);
		cisInventoryTablePanel = new RenratorJTablePanel(cisInventoryTableModel, 0, 30);
		cisInventoryTablePanel.setAutoRefresh(true);
		String title = ControllerGuiUtils.getBundleString("Inventory");
		nmsTabbedPane.addTab(title, cisInventoryTablePanel);
		// when you insert the tabs cretae component to create button
		JPanel tabTitlePanel = new ButtonTabComponent(nmsTabbedPane, title);
		// Replaces the default tab title with a label plus minimize and close buttons.
		nmsTabbedPane.setTabComponentAt(nmsTabbedPane.indexOfComponent(cisInventoryTablePanel), tabTitlePanel);

		cisInventoryTable = cisInventoryTablePanel.getTable();

		if (this.cisPopupMenu == null) {
			this.cisPopupMenu = new CisPopupMenu(currentCISId, this);
		}
		cisInventoryTable.setComponentPopupMenu(this.cisPopupMenu);
		// Skips intermediate drag events and events fired while the table panel is auto-selecting.
		// Otherwise it forwards the first selected node to the popup and to the graph.
		cisInventoryTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {

			@Override
			public void valueChanged(ListSelectionEvent e) {
				// Ignore extra messages.
				ListSelectionModel lsm = (ListSelectionModel) e.getSource();
				int firstIndex = e.getFirstIndex();
				int lastIndex = e.getLastIndex();
				boolean isAdjusting = e.getValueIsAdjusting();
				boolean isAutoSelecting = cisInventoryTablePanel.isAutoSelecting();

				if (isAdjusting || isAutoSelecting) {
					return;
				}

				if (lsm.isSelectionEmpty()) {
					NmsClientLogManager.getLogger().info(" <none>");
					cisPopupMenu.setSelectedCisNode(null);
				} else {
					// Find out which indexes are selected.
					int minIndex = lsm.getMinSelectionIndex();
					// Converts the sorted view row to a model row. For example, view row 3 may
					// hold model row 7 after sorting, and using 3 directly would pick the wrong
					// node.
					int modelIndex = cisInventoryTablePanel.getSorter().modelIndex(minIndex);
					CisNode ctrlNode = cisInventoryTableModel.getCisNodeAtRow(modelIndex);
					cisPopupMenu.setSelectedCisNode(ctrlNode);
					setSelectedIndexInGraphPanel(ctrlNode.getCUniqueId());
				}
			}
		});

		cisInventoryTable.addMouseListener(new MouseAdapter() {

			@Override
			public void mouseClicked(MouseEvent e) {
				maybeShowPopup(e);
			}

			@Override
			public void mousePressed(MouseEvent e) {
				maybeShowPopup(e);
			}

			@Override
			public void mouseReleased(MouseEvent e) {
				maybeShowPopup(e);
			}

			// Selects the row under the pointer on every click, press and release, so the popup
			// always acts on that row. It then shows the popup only when the event is the
			// platform's popup trigger, which may come on press or on release depending on the
			// system.
			private void maybeShowPopup(MouseEvent e) {
				int r = cisInventoryTable.rowAtPoint(e.getPoint());
				cisInventoryTable.getSelectionModel().setSelectionInterval(r, r);
				cisPopupMenu.updateFields();
				if (e.isPopupTrigger()) {
					cisPopupMenu.show(e.getComponent(), e.getX(), e.getY());
				}
			}
		});
	}

	/**
	 * Mirrors initializeInventoryPanel for the performance table and shares the same popup and
	 * graph link.
	 */
	public void initializePerformancePanel() {
		ctrlPerformanceTableModel = new CisPerformanceTableModel(currentCISId);
		ctrlPerformanceTablePanel = new RenratorJTablePanel(ctrlPerformanceTableModel, 0, 30);
		ctrlPerformanceTablePanel.setAutoRefresh(true);
		String title = ControllerGuiUtils.getBundleString("Performance");
		nmsTabbedPane.addTab(title, ctrlPerformanceTablePanel);
		// when you insert the tabs cretae component to create button
		JPanel tabTitlePanel = new ButtonTabComponent(nmsTabbedPane, title);
		nmsTabbedPane.setTabComponentAt(nmsTabbedPane.indexOfComponent(ctrlPerformanceTablePanel), tabTitlePanel);

		ctrlPerformanceTable = ctrlPerformanceTablePanel.getTable();

		if (this.cisPopupMenu == null) {
			this.cisPopupMenu = new CisPopupMenu(currentCISId, this);
		}
		ctrlPerformanceTable.setComponentPopupMenu(this.cisPopupMenu);
		ctrlPerformanceTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {

			@Override
			public void valueChanged(ListSelectionEvent e) {
				// Ignore extra messages.
				ListSelectionModel lsm = (ListSelectionModel) e.getSource();
				int firstIndex = e.getFirstIndex();
				int lastIndex = e.getLastIndex();
				boolean isAdjusting = e.getValueIsAdjusting();
				boolean isAutoSelecting = ctrlPerformanceTablePanel.isAutoSelecting();

				if (isAdjusting || isAutoSelecting) {
					return;
				}

				if (lsm.isSelectionEmpty()) {
					NmsClientLogManager.getLogger().info(" <none>");
					cisPopupMenu.setSelectedCisNode(null);
				} else {

					// Find out which indexes are selected.

					int minIndex = lsm.getMinSelectionIndex();

					int modelIndex = ctrlPerformanceTablePanel.getSorter().modelIndex(minIndex);
					CisNode ctrlNode = ctrlPerformanceTableModel.getCisNodeAtRow(modelIndex);
					cisPopupMenu.setSelectedCisNode(ctrlNode);
					setSelectedIndexInGraphPanel(ctrlNode.getCUniqueId());
				}
			}
		});

		ctrlPerformanceTable.addMouseListener(new MouseAdapter() {

			@Override
			public void mouseClicked(MouseEvent e) {
				maybeShowPopup(e);
			}

			@Override
			public void mousePressed(MouseEvent e) {
				maybeShowPopup(e);
			}

			@Override
			public void mouseReleased(MouseEvent e) {
				maybeShowPopup(e);
			}

			private void maybeShowPopup(MouseEvent e) {
				int r = ctrlPerformanceTable.rowAtPoint(e.getPoint());
				ctrlPerformanceTable.getSelectionModel().setSelectionInterval(r, r);
				cisPopupMenu.updateFields();
				if (e.isPopupTrigger()) {
					cisPopupMenu.show(e.getComponent(), e.getX(), e.getY());
				}
			}
		});
	}

	/**
	 * The tunnels table has no popup or selection link. Its title comes from Utils rather than
	 * ControllerGuiUtils, and restorePanel must use the same lookup to match it.
	 */
	public void initializeCtrlMeshStatisticsPanel() {
		ctrlMeshStatisticsTableModel = new CisMeshTunnelStatisticsTableModel(currentCISId);
		ctrlMeshStatisticsTablePanel = new RenratorJTablePanel(ctrlMeshStatisticsTableModel, 0, 30);
		ctrlMeshStatisticsTablePanel.setAutoRefresh(true);
		String title = Utils.getBundleString("Tunnels");
		nmsTabbedPane.addTab(title, ctrlMeshStatisticsTablePanel);
		// when you insert the tabs cretae component to create button
		JPanel tabTitlePanel = new ButtonTabComponent(nmsTabbedPane, title);
		nmsTabbedPane.setTabComponentAt(nmsTabbedPane.indexOfComponent(ctrlMeshStatisticsTablePanel), tabTitlePanel);

	}

	/**
	 * Each instance finds its own tab by calling indexOfTabComponent at click time, because tab
	 * indexes shift after removals and restores.
	 */
	class ButtonTabComponent extends JPanel {

		private final JTabbedPane pane;

		public ButtonTabComponent(JTabbedPane pane, String tabTitle) {
			// unset default FlowLayout' gaps
			super(new FlowLayout(FlowLayout.LEFT, 0, 0));
			if (pane == null) {
				throw new NullPointerException("TabbedPane is null");
			}
			this.pane = pane;
			setOpaque(false);

			JLabel label = new JLabel();

			label.setFont(pane.getFont());
			label.setForeground(Color.BLACK);
			label.setText(tabTitle);
			add(label);
			// add more space between the label and the button
			label.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 5));
			// tab button
			JButton minimizeButton = new TabMinimizeButton(tabTitle);
			add(minimizeButton);
			JButton button = new TabCloseButton();
			add(button);
			// add more space to the top of the component
			setBorder(BorderFactory.createEmptyBorder(2, 0, 0, 0));
		}

		/**
		 * Removes its tab and puts a button with the same title in the minimized strip; that
		 * button restores or closes the tab.
		 */
		private class TabMinimizeButton extends JButton implements ActionListener{

			private String tabTitle = "";

			public TabMinimizeButton(String tabTitle) {
				this.tabTitle = tabTitle;
				int size = 17;
				setPreferredSize(new Dimension(size, size));
				setToolTipText("Minimize Window");
				//Make the button look the same for all Laf's
				setUI(new BasicButtonUI());
				//Make it transparent
				setContentAreaFilled(false);
				//No need to be focusable
				setFocusable(false);
				setBorder(BorderFactory.createEtchedBorder());
				setBorderPainted(false);
				//Making nice rollover effect
				//we use the same listener for all buttons
				addMouseListener(buttonMouseListener);
				setRolloverEnabled(true);
				//Minimize the proper tab by clicking the button
				addActionListener(this);
			}

			@Override
			public void actionPerformed(ActionEvent e) {
				// The strip button's preferred width is seven pixels per title character, so a
				// nine-letter title gives a 63x20 button.
				int i = pane.indexOfTabComponent(ButtonTabComponent.this);
				if (i != -1) {
					pane.remove(i);
					JButton btn = new JButton(tabTitle);
					int txtLen = tabTitle.length();
					btn.setPreferredSize(new Dimension(txtLen * 7, 20));
					btn.setMinimumSize(new Dimension(150, 20));
					btn.setToolTipText(tabTitle);
					btn.setFont(RenratorUtil.getFont(Font.BOLD, 10));
					btn.setUI(new BasicButtonUI());
					btn.setContentAreaFilled(false);
					btn.setFocusable(false);
					btn.setBorder(BorderFactory.createEtchedBorder());
					btn.setBorderPainted(false);
					btn.addMouseListener(buttonMouseListener);
					btn.setRolloverEnabled(true);
					minimizedPanel.add(btn);
					// Once the last tab is gone, the divider moves to 545 px.
					if (pane.getTabCount() == 0) {
						instance.setDividerLocation(545);
					}
					// now create popup menu
					final TabPopupMenu popupMenu = new TabPopupMenu(pane, btn);
					btn.addMouseListener(new MouseAdapter() {

						@Override
						public void mouseClicked(MouseEvent e) {
							super.mouseClicked(e);
							maybeShowPopup(e);
						}

						@Override
						public void mousePressed(MouseEvent e) {
							super.mousePressed(e);
							maybeShowPopup(e);
						}

						@Override
						public void mouseReleased(MouseEvent e) {
							super.mouseReleased(e);
							maybeShowPopup(e);
						}

						// A popup trigger opens the menu. A plain left click removes the button
						// and rebuilds the tab from its title, without the divider reset that the
						// menu's restore item performs.
						private void maybeShowPopup(MouseEvent e) {
							if (e.isPopupTrigger()) {
								popupMenu.show(e.getComponent(), e.getX(), e.getY());
							} else if (e.getButton() == MouseEvent.BUTTON1 && e.getID() == MouseEvent.MOUSE_CLICKED) {
								JButton btn = popupMenu.getBtn();
								minimizedPanel.remove(btn); // remove icon from minimized panel
								restorePanel(btn.getText()); // Restore Panel
							}
						}
					});
				}
			}

			/**
			 * Left empty so a look-and-feel change cannot replace the BasicButtonUI set in the
			 * constructor.
			 */
			@Override
			public void updateUI() {
			}
			//Draw a down arrow on minimize button
			@Override
			protected void paintComponent(Graphics g) {
				// Draws a downward triangle with its apex at (8,11) and its top edge from (5,5) to
				// (11,5). The drawing is shifted 1 px while pressed and turns magenta on rollover.
				super.paintComponent(g);
				Graphics2D g2 = (Graphics2D) g.create();
				//shift the image for pressed buttons
				if (getModel().isPressed()) {
					g2.translate(1, 1);
				}
				g2.setStroke(new BasicStroke(2));
				g2.setColor(Color.DARK_GRAY);
				if (getModel().isRollover()) {
					g2.setColor(Color.MAGENTA);
				}
				int delta = 8;
				g2.draw(new Line2D.Double(delta, delta + 3, delta - 3, delta - 3));
				g2.draw(new Line2D.Double(delta, delta + 3, delta + 3, delta - 3));
				g2.draw(new Line2D.Double(delta - 3, delta - 3, delta + 3, delta - 3));
				g2.dispose();
			}
		}

		/**
		 * Only removes the tab. Nothing is added to the strip, so the tab cannot be restored from
		 * there, and the table fields still refer to the removed panel.
		 */
		private class TabCloseButton extends JButton implements ActionListener {

			public TabCloseButton() {
				int size = 17;
				setPreferredSize(new Dimension(size, size));
				setToolTipText("Close Window");
				//Make the button look the same for all Laf's
				setUI(new BasicButtonUI());
				//Make it transparent
				setContentAreaFilled(false);
				//No need to be focusable
				setFocusable(false);
				setBorder(BorderFactory.createEtchedBorder());
				setBorderPainted(false);
				//Making nice rollover effect
				//we use the same listener for all buttons
				addMouseListener(buttonMouseListener);
				setRolloverEnabled(true);
				//Close the proper tab by clicking the button
				addActionListener(this);
			}

			@Override
			public void actionPerformed(ActionEvent e) {
				int i = pane.indexOfTabComponent(ButtonTabComponent.this);
				if (i != -1) {
					pane.remove(i);
				}
				// The tab count is checked even when the tab was not found, so an empty pane
				// always resets the divider to 545 px.
				if (pane.getTabCount() == 0) {
					instance.setDividerLocation(545);
				}
			}

			@Override
			public void updateUI() {
			}
			//Draw X on close button
			@Override
			protected void paintComponent(Graphics g) {
				super.paintComponent(g);
				Graphics2D g2 = (Graphics2D) g.create();
				//shift the image for pressed buttons
				if (getModel().isPressed()) {
					g2.translate(1, 1);
				}
				g2.setStroke(new BasicStroke(2));
				g2.setColor(Color.DARK_GRAY);
				if (getModel().isRollover()) {
					g2.setColor(Color.MAGENTA);
				}
				// With a 17x17 button and a 6 px inset, the strokes run from (6,6) to (10,10) and
				// from (10,6) to (6,10).
				int delta = 6;
				g2.drawLine(delta, delta, getWidth() - delta - 1, getHeight() - delta - 1);
				g2.drawLine(getWidth() - delta - 1, delta, delta, getHeight() - delta - 1);
				g2.dispose();
			}
		}
		/**
		 * Shows the etched border only while the pointer is over a button. Field initializers run
		 * before the constructor body, so this listener is set before the buttons register it.
		 */
		private final MouseListener buttonMouseListener = new MouseAdapter() {

			@Override
			public void mouseEntered(MouseEvent e) {
				Component component = e.getComponent();
				if (component instanceof AbstractButton) {
					AbstractButton button = (AbstractButton) component;
					button.setBorderPainted(true);
				}
			}

			@Override
			public void mouseExited(MouseEvent e) {
				Component component = e.getComponent();
				if (component instanceof AbstractButton) {
					AbstractButton button = (AbstractButton) component;
					button.setBorderPainted(false);
				}
			}
		};
	}

	/**
	 * Offers restore and close for one minimized-tab button.
	 */
	class TabPopupMenu extends JPopupMenu {

		private JMenuItem restoreWindowMenuItem;
		private JMenuItem closeWindowMenuItem;
		private JTabbedPane pane;
		private JButton btn;

		public TabPopupMenu(JTabbedPane pane, JButton btn) {
			this.pane = pane;
			this.btn = btn;
			restoreWindowMenuItem = new JMenuItem("Restore Window");
			closeWindowMenuItem = new JMenuItem("Close Window");
			restoreWindowMenuItem.setFont(RenratorUtil.getFont(Font.BOLD, 11));
			closeWindowMenuItem.setFont(RenratorUtil.getFont(Font.BOLD, 11));
			restoreWindowMenuItem.addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent evt) {
					// Restores the tab, then resets the divider with a 60% cap. For example, a
					// default height of 900 on a 1080 px screen gives 648.
					String text = btn.getText();
					minimizedPanel.remove(btn);
					restorePanel(text);
					int dividerLocation = getCISGraphPanel().getDefaultHeight();
					Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
					if (screenSize.height * .7 < dividerLocation) {
						dividerLocation = (int) (screenSize.height * .6);
					}
					setDividerLocation(dividerLocation);
				}
			});
			add(restoreWindowMenuItem);
			closeWindowMenuItem.addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent evt) {
					// Drops the button without rebuilding the tab; when both the strip and the
					// tabs are empty, the divider moves to 600 px.
					minimizedPanel.remove(btn);
					minimizedPanel.repaint();
					if (minimizedPanel.getComponents().length == 0 && pane.getTabCount() == 0) {
						instance.setDividerLocation(600);
					}
				}
			});
			add(closeWindowMenuItem);
		}

		public JButton getBtn() {
			return btn;
		}
	}

	/**
	 * Maps a localized title back to its builder; a title that matches none does nothing. The
	 * restored tab goes at the end, so minimizing and restoring Inventory leaves the order
	 * Performance, Tunnels, Inventory.
	 */
	private void restorePanel(String text) {
		if (text.equals(ControllerGuiUtils.getBundleString("Inventory"))) {
			initializeInventoryPanel();
		} else if (text.equals(ControllerGuiUtils.getBundleString("Performance"))) {
			initializePerformancePanel();
		} else if (text.equals(Utils.getBundleString("Tunnels"))) {
			initializeCtrlMeshStatisticsPanel();
		}
	}

	/**
	 * The graph panel gets the node first, then the tables re-read their data.
	 */
	public void newCisAdded(final CisNode cisNode) {
		cisGraphPanel.newCisAdded(cisNode);
		modelUpdated();
	}

	/**
	 * Tells each table panel to re-read its model. The tunnel panel is checked for null, and any
	 * exception is printed rather than passed on.
	 */
	@Override
	public void modelUpdated() {
		try {
			cisInventoryTablePanel.fireTableDataChanged();
			ctrlPerformanceTablePanel.fireTableDataChanged();
			if (ctrlMeshStatisticsTablePanel != null) {
				ctrlMeshStatisticsTablePanel.fireTableDataChanged();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public CISGraphPanel getCISGraphPanel() {
		return cisGraphPanel;
	}

	public void setSelectedIndexInGraphPanel(final int selectedIndex) {
		cisGraphPanel.setSelectedIndex(selectedIndex, true);
	}

	/**
	 * The graph's selected index is treated as a node unique id and looked up in the inventory
	 * model, which can yield no node when nothing matches.
	 */
	public CisNode getSelectedNodeInGraphPanel() {
		int selectedIdx = cisGraphPanel.getSelectedIndex();
		return cisInventoryTableModel.getCisNodeForCUniqueId(selectedIdx);
	}

	/**
	 * The argument is a node unique id, not a row: each table maps it to a model row, then to a
	 * view row. A negative id clears both selections and refreshes the tables, and any exception
	 * does the same.
	 */
	public void setSelectedIndexInTables(final int selectedIndex) {
		boolean retry = false;

		do {
			try {
				if (selectedIndex >= 0) {
					NmsClientLogManager.getLogger().info("setSelectedIndexInTable(" + selectedIndex + ") called in NmsCisPanel");
					// select in both tables
					int index = cisInventoryTableModel.getRowForNodeCUniqueId(selectedIndex);
					int row = cisInventoryTablePanel.getViewIndex(index);
					cisInventoryTable.getSelectionModel().setSelectionInterval(row, row);
					index = ctrlPerformanceTableModel.getRowForNodeCUniqueId(selectedIndex);
					row = ctrlPerformanceTablePanel.getViewIndex(index);
					ctrlPerformanceTable.getSelectionModel().setSelectionInterval(row, row);
				} else {
					cisInventoryTable.clearSelection();
					ctrlPerformanceTable.clearSelection();
					modelUpdated();
				}
			} catch (Exception e) {
				cisInventoryTable.clearSelection();
				ctrlPerformanceTable.clearSelection();
				modelUpdated();
			}
		} while (retry);
	}

	public void setMeshwideConfigEnabled(final boolean flag) {
		cisGraphPanel.setMeshwideConfigEnabled(flag);
	}

	/**
	 * Any exception from enabling mesh-wide configuration is discarded.
	 */
	public void topologyDiscoveryComplete() {
		try {
			this.setMeshwideConfigEnabled(true);
		} catch (Exception e) {
		}
	}

	/**
	 * @return the cisId
	 */
	public int getCurrentCisId() {
		return currentCISId;
	}

	/**
	 * @return the haveRwLock
	 */
	public boolean haveRwLock() {
		return haveRwLock;
	}

	/**
	 * @param haveRwLock
	 *            the haveRwLock to set
	 */
	public void setHaveRwLock(boolean haveRwLock) {
		this.haveRwLock = haveRwLock;
	}

	@Override
	public void update(Observable arg0, Object arg1) {
	}

	/**
	 * Posts the progress bar update to the Swing event thread, so it can be called from any
	 * thread.
	 */
	public void updateStatus(final int i) {
		Runnable doSetProgressBarValue = new Runnable() {
			@Override
			public void run() {
				if (progressBar != null) {
					progressBar.setValue(i);
				}
			}
		};
		SwingUtilities.invokeLater(doSetProgressBarValue);
	}

	/**
	 * The text follows the pattern "<s>     N FMC(s): U <active>, D <down><error>". For example,
	 * s="idle" with 5 nodes, 4 up and 1 down gives "idle     5 FMC(s): 4 active, 1 down" plus the
	 * error text, with the two words taken from the resource bundle.
	 */
	public void setStatus(String s) {
		if (getCisNodeCollection() == null) {
			return;
		}
		int failedCount = getCisNodeCollection().getNodesDownCount();
		// The error text depends only on whether failedNodesHash is empty, so any earlier value of
		// errorString is replaced here.
		if (failedNodesHash.size() == 0) {
			errorString = "";
		} else {
			errorString = " - Get configuration failed! See the Fault Log under the \"Monitor\" Menu item for details.";
		}

		if (errorString.equals("")) {
			statusLabel.setFont(plainFont);
			statusLabel.setForeground(NmsLookandFeel.STATUS_PANEL_FOREGROUND);
		} else {
			statusLabel.setFont(boldFont);
			statusLabel.setForeground(Color.red);
		}
		lastStatusString = s;
		String nodeStatus = getCisNodeCollection().size() + " " + "FMC(s)" + ": " + getCisNodeCollection().getNodesUpCount() + " "
		                    + Utils.getBundleString("active") + ", " + getCisNodeCollection().getNodesDownCount() + " "
		                    + Utils.getBundleString("down");
		statusLabel.setText(s + "     " + nodeStatus + errorString);
		statusLabel.setVisible(true);
	}

	/**
	 * Does not update the label; the next setStatus call shows the change.
	 */
	public void clearFailedHash() {
		failedNodesHash.clear();
	}

	/**
	 * setStatus recomputes errorString from failedNodesHash, so the error returns if the map still
	 * has entries.
	 */
	public void clearErrorStatusString() {
		errorString = "";
		statusLabel.setFont(plainFont);
		statusLabel.setForeground(NmsLookandFeel.STATUS_PANEL_FOREGROUND);
		setStatus(lastStatusString);
	}

	public void refreshStatus() {
		setStatus(lastStatusString);
	}

	/**
	 * Shows the label in bold red with s followed by the node counts. The stored errorString is
	 * not part of this text, and setStatus later replaces it.
	 */
	public void setErrorStatus(final String s) {
		if (getCisNodeCollection() == null) {
			return;
		}
		statusLabel.setFont(boldFont);
		statusLabel.setForeground(Color.red);
		String nodeStatus = getCisNodeCollection().size() + " " + "FMC(s)" + ": " + getCisNodeCollection().getNodesUpCount() + " "
		                    + Utils.getBundleString("active") + ", " + getCisNodeCollection().getNodesDownCount() + " "
		                    + Utils.getBundleString("down");
		errorString = " - Get configuration failed! See the FMC Log under the \"Monitor\" Menu item for details.";
		statusLabel.setText(s + "     " + nodeStatus);
		statusLabel.setVisible(true);
	}

	/**
	 * Adding the same int twice keeps one entry. Any exception from showing the message, such as
	 * there being no instance yet, is ignored.
	 */
	public static void addFailedNode(int ip, String message) {
		failedNodesHash.put(ip + "", ip + "");
		try {
			getInstance().setErrorStatus(message);
		} catch (Exception ignore) {
		}
	}

	/**
	 * The status is cleared only when the map becomes empty; removing an absent id changes
	 * nothing.
	 */
	public static void removeFailedNode(int ip) {
		failedNodesHash.remove(ip + "");
		if (failedNodesHash.size() == 0) {
			try {
				getInstance().errorString = "";
				getInstance().refreshStatus();
			} catch (Exception ignore) {
			}
		}
	}

	/**
	 * @return the writeLockTimer
	 */
	public Timer getWriteLockTimer() {
		return writeLockTimer;
	}

	/**
	 * @param writeLockTimer
	 *            the writeLockTimer to set
	 */
	public void setWriteLockTimer(Timer writeLockTimer) {
		if (this.writeLockTimer != null) {
			if (this.writeLockTimer.isRunning()) {
				this.writeLockTimer.stop();
			}
		}
		this.writeLockTimer = writeLockTimer;
	}

	public CisNodeCollection getCisNodeCollection() {
		return cisNodeCollection;
	}
}
