/*
 * Builds a two-tab panel that lists background and on-demand services for one controller node,
 * each tab showing a comment label above a table. The constructor creates the table models and
 * comment labels, lays out the tabs, and then wires selection and tab-change listeners that all
 * refresh the comment text through updateComments. On the background table, the Status column is
 * drawn as a Running or Stopped label with an icon, and a popup menu item, Configure, opens DHCP
 * or RADIUS configuration for the selected row. The most recently constructed panel is kept in a
 * static field so the static updateStatus can refresh its status column, and dispose clears that
 * field.
 */
package com.renrator.nms.ctrl.client.view.panels;

import com.renrator.nms.client.util.WrappingLabel;
import com.renrator.nms.client.view.ImageCollectionManager;
import com.renrator.nms.ctrl.client.model.BackgroundServicesTableModel;
import com.renrator.nms.ctrl.client.model.OnDemandServicesTableModel;
import com.renrator.nms.ctrl.client.util.ControllerActionListenerCollection;
import com.renrator.nms.ctrl.client.util.ControllerGuiUtils;
import com.renrator.nms.ctrl.model.ControllerNode;
import com.renrator.nms.tableutil.RenratorJTablePanel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

public class AcsServicesPanel extends AbstractConfigPanel {

	private JPanel backgroundPanel;
	private JPanel backgroundTablePanel;
	private ButtonGroup buttonGroup1;
	private JPanel jPanel1;
	private JPanel jPanel2;
	/**
	 * These hold the same objects as backgroundComment and onDemandComment, assigned in
	 * initComponents, so a WrappingLabel must be a JTextArea.
	 */
	private JTextArea jTextArea1;
	private JTextArea jTextArea2;
	private JPanel onDemandPanel;
	private JPanel onDemandTablePanel;
	private JTabbedPane servicesTabbedPane;

	/**
	 * Row positions in the background table: configureActionPerformed compares them with the model
	 * row, and updateComments compares them with the view row.
	 */
	private static final int DHCP_ROW = 0;
	private static final int RADIUS_ROW = 1;
	
	/** Controller whose properties are edited by this panel */
	private ControllerNode panelController;
	
	private WrappingLabel panelComment;
	
	/** Comment area for background services tab */
	private WrappingLabel backgroundComment;
	
	/** Comment area for on demand services tab */
	private WrappingLabel onDemandComment;
	
	private boolean originalIsManual = false;
	
	/** Background services table in JComponent format */
	private RenratorJTablePanel castBackgroundPanel;

	/** OnDemand services table in JComponent format */
	private RenratorJTablePanel castOnDemandPanel;

	/** Table model for background services */
	private BackgroundServicesTableModel backgroundServicesTableModel;

	/** Table model for on demand services */
	private OnDemandServicesTableModel onDemandServicesTableModel;

	/**
	 * The order of steps matters: the models and comment labels must exist before initComponents
	 * hands them to the table panels and layout, initTables needs those panels, and updateComments
	 * and initBackgroundPopupMenus need the cast panels that initTables sets.
	 */
	public AcsServicesPanel(ControllerNode controller) {	
		
		panelController = controller;
		
		backgroundServicesTableModel = new BackgroundServicesTableModel(controller);
		onDemandServicesTableModel = new OnDemandServicesTableModel();
		
		// Both labels start empty; updateComments fills in the first text before the panel is
		// shown.
		backgroundComment = new WrappingLabel("", true, 5, 40);
		onDemandComment = new WrappingLabel("", true, 5, 40);
		
		initComponents();	
		
		initTables();
		initData();
		
		updateComments();
		
		initBackgroundPopupMenus();
		
		// Each new panel replaces the previous one here, so updateStatus only ever refreshes the
		// last panel built.
		staticPanel = this;
	}

	/**
	 * Each tab uses the same structure: a BorderLayout panel with its comment label at NORTH and
	 * an inner panel holding the table at CENTER.
	 */
	private void initComponents() {
		buttonGroup1 = new ButtonGroup();
		servicesTabbedPane = new JTabbedPane();
		backgroundPanel = new JPanel();
		jTextArea1 = backgroundComment;
		
		jPanel1 = new JPanel();
		backgroundTablePanel = new RenratorJTablePanel(backgroundServicesTableModel);
		
		onDemandPanel = new JPanel();
		jTextArea2 = onDemandComment;
		jPanel2 = new JPanel();
		onDemandTablePanel = new RenratorJTablePanel(onDemandServicesTableModel);

		// Adds a 20-pixel empty margin on every side and a 10-pixel vertical gap between
		// BorderLayout regions.
		setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));		
		setLayout(new BorderLayout(0, 10));

		backgroundPanel.setLayout(new BorderLayout());

		backgroundPanel.add(jTextArea1, BorderLayout.NORTH);

		jPanel1.setLayout(new BorderLayout());

		backgroundTablePanel.setPreferredSize(new Dimension(400, 100));
		jPanel1.add(backgroundTablePanel, BorderLayout.CENTER);

		backgroundPanel.add(jPanel1, BorderLayout.CENTER);

		// The background tab is added first and the on-demand tab second, so the background tab is
		// selected when the panel opens.
		servicesTabbedPane.addTab(ControllerGuiUtils.getBundleString("Background_Services"), backgroundPanel); //$NON-NLS-1$

		onDemandPanel.setLayout(new BorderLayout());

		onDemandPanel.add(jTextArea2, BorderLayout.NORTH);

		jPanel2.setLayout(new BorderLayout());

		onDemandTablePanel.setPreferredSize(new Dimension(400, 100));
		jPanel2.add(onDemandTablePanel, BorderLayout.CENTER);

		onDemandPanel.add(jPanel2, BorderLayout.CENTER);

		servicesTabbedPane.addTab(ControllerGuiUtils.getBundleString("On_Demand_Services"), onDemandPanel); //$NON-NLS-1$

		add(servicesTabbedPane, BorderLayout.CENTER);

	}

	private void initData() {		
	}
	
	/**
	 * Initialize the background and on demand services tables
	 */
	private void initTables() {
		
		// Customize columns for background services table
		castBackgroundPanel = (RenratorJTablePanel) backgroundTablePanel;
		// This cast always succeeds because initComponents created backgroundTablePanel as a
		// RenratorJTablePanel.
		castBackgroundPanel.setColumnWidthAndTooltips();
		
		// Add selection listener
		SelectionListener backgroundListener = new SelectionListener(castBackgroundPanel);
		castBackgroundPanel.getTable().getSelectionModel().addListSelectionListener(backgroundListener);

		// Setup custom cellrenderer for Status column
		TableColumn statusColumn = castBackgroundPanel.getTable().getColumn("Status"); //$NON-NLS-1$
		// One renderer instance serves every cell in the column, so its cached icons load only
		// once.
		statusColumn.setCellRenderer(new JComponentTableCellRenderer());
		
	
		// Customize columns for on demand services table
		castOnDemandPanel = (RenratorJTablePanel) onDemandTablePanel;
		castOnDemandPanel.setColumnWidthAndTooltips();
		
		// Add selection listener
		SelectionListener onDemandListener = new SelectionListener(castOnDemandPanel);
		castOnDemandPanel.getTable().getSelectionModel().addListSelectionListener(onDemandListener);

		// Listen to tab selection changes
		servicesTabbedPane.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent evt) {
				updateComments();
			}
		});
	}

	/**
	 * Setup the popup menu
	 */
	private void initBackgroundPopupMenus() {
		
		// Replaces the empty menu from the field initializer with one holding a single Configure
		// item.
		backgroundPopupMenu = new JPopupMenu();
		JMenuItem configureMenuItem = new JMenuItem("Configure");
		configureMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				configureActionPerformed();	
			}		
		});
		backgroundPopupMenu.add(configureMenuItem);
		
		// The mouse listener is attached only to the background table; the on-demand table gets no
		// popup.
		castBackgroundPanel.getTable().addMouseListener(new BackgroundPopupListener());
	}
	
	/**
	 * Handle of configure menu option selection
	 */
	private void configureActionPerformed() {
		
		int selectedIndex = castBackgroundPanel.getTable().getSelectedRow();
		
		// Get model index for this selected row
		int modelIndex = castBackgroundPanel.getSorter().modelIndex(selectedIndex);
		
		// Model rows other than DHCP_ROW and RADIUS_ROW do nothing.
		switch (modelIndex) {
		case DHCP_ROW:
			ControllerActionListenerCollection.dhcpActionPerformed(panelController, null);
			break;

		case RADIUS_ROW:
			ControllerActionListenerCollection.acsRadiusActionPerformed(panelController, null);
			break;

		default:
			break;
		}	
		
	}

	/**
	 * Stores the controller and its id in the inherited config and configMeshId fields and always
	 * returns true, with no checks made here.
	 */
	public boolean doOk(Object object) {
		
		this.config = panelController;
		this.configMeshId = panelController.getCtrlId();
		
		return true;
	}
	
	public void doCancel(Object object) {
	}
	
	/**
	 * Trigger status update on rows of table
	 */
	public static void updateStatus() {
		
		// staticPanel is null before any panel is built and after dispose, so the call then does
		// nothing.
		if (null != staticPanel) {
			staticPanel.backgroundServicesTableModel.updateStatusValue();

			// Force table component to refresh
			staticPanel.repaint();
		}
	}
	
	/**
	 * Clears the static reference whichever panel it points to, so updateStatus does nothing until
	 * another panel is constructed.
	 */
	public void dispose() {
		staticPanel = null;
	}

	/**
	 * Update comments area based on selected tab and selected tab row
	 */
	public void updateComments() {
		
		// Any tab other than the background panel is treated as the on-demand tab.
		if (servicesTabbedPane.getSelectedComponent().equals(backgroundPanel)) {
			
			// With no row selected, the label shows the general description of background
			// services.
			if (castBackgroundPanel.getTable().getSelectedRowCount() < 1) {
				backgroundComment.setText(ControllerGuiUtils.getBundleString("These_services_are_started_once_and_run_in_the_background."));
			} else {
				// The switch uses the view row; selecting row 0 sets the DHCP heading, a newline,
				// then the DHCP description.
				switch (castBackgroundPanel.getTable().getSelectedRow()) {
				case DHCP_ROW:
					backgroundComment.setText(ControllerGuiUtils.getBundleString("DHCP_Description_:")+ "\n"+
							ControllerGuiUtils.getBundleString("Manages_network_configuration_by_registering_and_updating_IP_addresses_and_DNS_names."));
					break;

				case RADIUS_ROW:
					backgroundComment.setText(ControllerGuiUtils.getBundleString("RADIUS_Description_:")+ "\n"+ 
							ControllerGuiUtils.getBundleString("Provides_the_AAA_(_Authentication,_Authorization_and_Accounting_)_services_to_AP_clients"));
					break;

				default:
					backgroundComment.setText(ControllerGuiUtils.getBundleString("These_services_are_started_once_and_run_in_the_background."));
					break;
				}
			}
		} else{
			if (castOnDemandPanel.getTable().getSelectedRowCount() < 1) {
				onDemandComment.setText(ControllerGuiUtils.getBundleString("These_services_are_started_on_demand_and_end_when_there_is_nothing_more_to_do."));
			}
			
			// The on-demand tab shows the same general text whether or not a row is selected.
			onDemandComment.setText(ControllerGuiUtils.getBundleString("These_services_are_started_on_demand_and_end_when_there_is_nothing_more_to_do."));
		}
	}

	public static void main(String args[]) {
		EventQueue.invokeLater(new Runnable() {
			public void run() {
			}
		});
	}
	
	/**
	 * Listen for selections on a services table
	 */
	class SelectionListener implements ListSelectionListener {
		
		RenratorJTablePanel tablePanel;
		JTable table;

		SelectionListener(RenratorJTablePanel tablePanel) {
			this.tablePanel = tablePanel;
			table = tablePanel.getTable();
		}

		/**
		 * Refreshes the comment only after the selection settles and when the table panel is not
		 * selecting rows itself, so the intermediate events from a mouse drag cause no repeated
		 * updates.
		 */
		public void valueChanged(ListSelectionEvent e) {

			// Selection model of this table
			ListSelectionModel lsm = (ListSelectionModel) e.getSource();

			// Index of first row changed in the selection
			int firstIndex = e.getFirstIndex();

			// Index of last row changed in the selection
			int lastIndex = e.getLastIndex();

			boolean isAdjusting = e.getValueIsAdjusting();

			boolean isAutoSelecting = tablePanel.isAutoSelecting();

			if (!isAdjusting && !isAutoSelecting) {
				updateComments();
				return;
			}
		}
	}
	
	/**
	 * Show a popup menu from background services table
	 */
	class BackgroundPopupListener extends MouseAdapter {

		/**
		 * Both press and release are handled because Swing reports the popup trigger on press on
		 * some platforms and on release on others.
		 */
		public void mousePressed(MouseEvent e) {
			showPopup(e);
		}
		
		public void mouseReleased(MouseEvent e) {
			showPopup(e);
		}
		
		private void showPopup(MouseEvent e) {
			
			JTable backgroundTable = castBackgroundPanel.getTable();
			
			// Selects the row under the pointer on every press and release, so Configure acts on
			// the row that was clicked rather than an earlier selection.
			int row = backgroundTable.rowAtPoint(e.getPoint());

			// Ensure table row is selected too
			backgroundTable.getSelectionModel().setSelectionInterval(row,row);
			
			// The menu appears only for the platform popup gesture; ordinary clicks just select
			// the row.
			if (e.isPopupTrigger()) {
				backgroundPopupMenu.show(e.getComponent(), e.getX(), e.getY());
			}	
		}	
	}
	
	/**
	 * Use ImageIcons based on boolean value to identify Running/Stopped state of the service.
	 */
	class JComponentTableCellRenderer implements TableCellRenderer {
	
		private ImageIcon runningImage;
		private ImageIcon stoppedImage;
		
		/**
		 * The value must be a Boolean or null: true shows Running, while false and null both show
		 * Stopped, and a new label is built for each cell painted.
		 */
		public Component getTableCellRendererComponent(JTable table,
				Object value,
				boolean isSelected,
				boolean hasFocus,
				int row,
				int column) {
	
			Boolean bool = (Boolean)value;		
	
			// Show Running / Stopped for Dhcp and Radius services
			JLabel label = null;
			if ((bool != null) && bool) { 
				label = new JLabel("Running", getRunningIamge(), SwingConstants.LEFT); 
				label.setToolTipText("Running");
			}
			else { 
				label = new JLabel("Stopped", getStoppedImage(), SwingConstants.LEFT); 
				label.setToolTipText("Stopped");
			}
	
			return (Component)label;
		}
	
		/**
		 * Loads the icon from the image collection on first use and caches it in this renderer for
		 * later cells.
		 */
		private ImageIcon getRunningIamge() {
		
			if (runningImage == null) {
				runningImage = new ImageIcon(ImageCollectionManager.getImage(217));
			}
			
			return runningImage;
		}
	
		private ImageIcon getStoppedImage() {
		
			if(stoppedImage == null){
				stoppedImage = new ImageIcon(ImageCollectionManager.getImage(218));
			}
			
			return stoppedImage;
		}
	}

	/** Popup menu for the background services */
	private JPopupMenu backgroundPopupMenu = new JPopupMenu();

	/** Popup menu for the on demand services */
	private JPopupMenu onDemandPopupMenu = new JPopupMenu();
	
	/**
	 * Shared by the static updateStatus, which has no other way to reach a panel instance.
	 */
	private static AcsServicesPanel staticPanel;
}
