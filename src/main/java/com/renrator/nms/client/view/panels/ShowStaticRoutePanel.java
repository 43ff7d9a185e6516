/*
 * Shows the static routes of one mesh in a left-hand list and, for the selected route, each node
 * on its path in a right-hand list. The constructor reads the current mesh id, fetches that mesh's
 * node collection, builds the widgets and then calls initData to fill the route list from
 * StaticRouteUtils. Selecting a route runs updateRightList and showRoutePath, which find the
 * route's parameters in staticRoutesMap by its display text. The Edit and New buttons open a
 * ConfigDialog and then call initData again. The cell renderer reads the same map to paint
 * inconsistent routes red.
 */
package com.renrator.nms.client.view.panels;

import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.client.util.StaticRouteParams;
import com.renrator.nms.client.util.StaticRouteUtils;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.IModelUpdate;
import com.renrator.nms.client.view.NmsView;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.model.NmsNodeCollection;
import com.renrator.nms.model.SortedListModel;
import com.renrator.nms.tlv.GatewayServerConfig;
import com.renrator.nms.tlv.StaticRouteCfg;
import com.renrator.nms.tlv.StaticRouteNodeCfg;
import com.renrator.nms.tlv.TlvConstants;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.UIManager;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class ShowStaticRoutePanel extends JPanel implements TlvConstants {

	/**
	 * Captured once at construction, so every later reload and path lookup uses this mesh even if
	 * the main view moves to another one.
	 */
	private int currentMeshId;
	/** Creates new form ShowStaticRoutePanel */
	public ShowStaticRoutePanel() {

		currentMeshId = NmsView.getInstance().getCurrentMeshId();
		// If fetching the collection throws, nmsNodeCollection stays null and initData shows an
		// empty route list instead of failing.
		try {
			nmsNodeCollection = RenratorNMS
					.getRemoteNmsCollection(currentMeshId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Handed to each ConfigDialog opened from the buttons.
		modelUpdate = NmsView.getInstance().getNmsMainPanel();
		// initComponents must run before initData, because initData selects rows in routeList and
		// enables editButton; the list models already exist because field initializers run before
		// the constructor body.
		initComponents();
		initData();
	}

	/**
	 * This method is called from within the constructor to initialize the form.
	 */
	@SuppressWarnings("unchecked")
	private void initComponents() // {{{
	{
		jPanel4 = new javax.swing.JPanel();
		jPanel2 = new javax.swing.JPanel();
		jLabel2 = new javax.swing.JLabel();
		jScrollPane1 = new javax.swing.JScrollPane();
		routeList = new javax.swing.JList();
		jPanel3 = new javax.swing.JPanel();
		jLabel3 = new javax.swing.JLabel();
		jScrollPane2 = new javax.swing.JScrollPane();
		pathList = new javax.swing.JList();
		jPanel1 = new javax.swing.JPanel();
		editButton = new javax.swing.JButton();
		newButton = new javax.swing.JButton();

		setLayout(new java.awt.BorderLayout());

		setBorder(javax.swing.BorderFactory.createEmptyBorder(20, 20, 20, 20));
		jPanel4.setLayout(new java.awt.GridLayout(1, 0, 30, 0));

		jPanel2.setLayout(new java.awt.BorderLayout());

		jLabel2.setText(Utils.getBundleString("Static_Routes"));
		jPanel2.add(jLabel2, java.awt.BorderLayout.NORTH);

		jScrollPane1.setPreferredSize(new java.awt.Dimension(375, 110));
		routeList.setModel(staticRouteListModel);
		routeList.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
		// The custom renderer colours each row by looking its text up in staticRoutesMap.
		routeList.setCellRenderer(new StaticRouteCellRenderer());
		routeList.setVisibleRowCount(6);
		// The listener fires on every selection change, including the ones initData makes through
		// setSelectedIndex, so the path list follows the selection.
		routeList
				.addListSelectionListener(new javax.swing.event.ListSelectionListener() {
					public void valueChanged(
							javax.swing.event.ListSelectionEvent evt) {
						staticRouteChanged(evt);
					}
				});

		jScrollPane1.setViewportView(routeList);

		jPanel2.add(jScrollPane1, java.awt.BorderLayout.CENTER);

		jPanel4.add(jPanel2);

		jPanel3.setLayout(new java.awt.BorderLayout());

		jLabel3.setText(Utils.getBundleString("Route_Path"));
		jPanel3.add(jLabel3, java.awt.BorderLayout.NORTH);

		jScrollPane2.setPreferredSize(new java.awt.Dimension(375, 110));
		pathList.setModel(pathListModel);
		pathList.setVisibleRowCount(6);
		jScrollPane2.setViewportView(pathList);

		jPanel3.add(jScrollPane2, java.awt.BorderLayout.CENTER);

		jPanel4.add(jPanel3);

		add(jPanel4, java.awt.BorderLayout.CENTER);

		jPanel1.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

		editButton.setText(Utils.getBundleString("Edit_Static_Routes..."));
		editButton.setToolTipText(Utils.getBundleString("Make_changes_to_or_delete_the_selected_route"));
		editButton
				.addActionListener(new java.awt.event.ActionListener() {
					public void actionPerformed(java.awt.event.ActionEvent evt) {
						editButtonActionPerformed(evt);
					}
				});

		jPanel1.add(editButton);

		newButton.setText(Utils.getBundleString("New_Static_Route..."));
		newButton.setToolTipText(Utils.getBundleString("Create_a_new_static_route"));
		newButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				newButtonActionPerformed(evt);
			}
		});

		jPanel1.add(newButton);

		add(jPanel1, java.awt.BorderLayout.SOUTH);

	} // }}}

	private void newButtonActionPerformed(java.awt.event.ActionEvent evt) // {{{
	{
		// New routes are refused while any loaded route fails isConsistent; the flag is the one
		// set by the last initData.
		if (inconsistentRoutesPresent) {
			JOptionPane.showMessageDialog(this,
					"Inconsistent routes exist.  Use the \"Edit\" button\n" +
					"to eliminate inconsistent routes before adding any new ones.",
					"Inconsistent Routes Present", JOptionPane.ERROR_MESSAGE);
			return;
		}
		// Remembered so initData can reselect roughly the same row after the dialog's changes are
		// reloaded.
		selectedRouteIndex = routeList.getSelectedIndex();
		new ConfigDialog(Utils.getFrame(this), true, Utils.getBundleString("New_Static_Route"),
				new StaticRoutePanel(), modelUpdate).setVisible(true);
		initData();
	} // }}}

	private void editButtonActionPerformed(java.awt.event.ActionEvent evt) // {{{
	{
		selectedRouteIndex = routeList.getSelectedIndex();
		new ConfigDialog(Utils.getFrame(this), true, Utils.getBundleString("Meshwide_Static_Routes"),
				new MeshwideStaticRoutesPanel(), modelUpdate).setVisible(true);
		initData();
	} // }}}

	private void staticRouteChanged(javax.swing.event.ListSelectionEvent evt) // {{{
	{
		updateRightList();
	} // }}}

	private void initData() // {{{
	{
		// Both the model and the map are emptied so keys from an earlier load cannot collide with
		// or leak into the new one.
		staticRouteListModel.clear();
		staticRoutesMap.clear();

		GatewayServerConfig curGroupConfig = null;

		ArrayList<StaticRouteParams> staticRoutes = StaticRouteUtils
				.getStaticRoutes(currentMeshId);
		// Without the node collection no route can be named or shown.
		if (nmsNodeCollection == null)
			staticRoutes.clear();

		// Reset on each reload so the flag reflects only the routes just read.
		inconsistentRoutesPresent = false;
		for (StaticRouteParams route : staticRoutes) {
			String routeString = route.toString(nmsNodeCollection);
			String listString = routeString;
			int repeatIndex = 0;
			// Make duplicate list entries unique by appending a counter
			while (staticRoutesMap.get(listString) != null) {
				repeatIndex++;
				// For example, three routes that all print as "A-B" become "A-B", "A-B(1)" and
				// "A-B(2)", because the map is keyed by this text and a repeated key would hide a
				// route.
				listString = routeString + "(" + repeatIndex + ")";
			}
			staticRoutesMap.put(listString, route);
			// Row order comes from SortedListModel, so code finds a route from its row text
			// through the map, never by its position in staticRoutes.
			staticRouteListModel.addElement(listString);
			if (!route.isConsistent())
				inconsistentRoutesPresent = true;
		}

		// With a remembered index of -1 the first row is chosen; with an index past the end, such
		// as 4 when only 3 rows remain, the last row (2) is chosen.
		if (staticRouteListModel.getSize() != 0) {
			if (selectedRouteIndex < 0)
				routeList.setSelectedIndex(0);
			else if (selectedRouteIndex < staticRouteListModel.getSize())
				routeList.setSelectedIndex(selectedRouteIndex);
			else
				routeList.setSelectedIndex(staticRouteListModel.getSize() - 1);
		}
		// Called directly as well, so an empty list still clears any path entries left from
		// before.
		updateRightList();
		enableDisableEditButton();
	} // }}}

	private void enableDisableEditButton() // {{{
	{
		// Edit needs at least one route; New stays enabled regardless.
		editButton.setEnabled(staticRouteListModel.getSize() > 0);

	} // }}}

	private void updateRightList() // {{{
	{

		pathListModel.clear();
		// Null when no row is selected, in which case the path list stays empty.
		String routeName = (String) routeList.getSelectedValue();
		if (routeName != null)
			showRoutePath(routeName);
	} // }}}

	private void showRoutePath(String routeName) // {{{
	{
		pathListModel.clear();
		// The key is the exact row text, including any "(n)" suffix added in initData.
		StaticRouteParams selectedStaticRouteParams = staticRoutesMap
				.get(routeName);
		if (selectedStaticRouteParams == null)
			return;

		// A route with no matching configuration for this mesh shows no path.
		StaticRouteCfg staticRouteCfg = StaticRouteUtils.getStaticRouteCfg(
				currentMeshId, selectedStaticRouteParams);
		if (staticRouteCfg == null)
			return;
		ArrayList<StaticRouteNodeCfg> staticRouteNodeCfgArray = staticRouteCfg
				.getStaticRouteNodeCfg();
		for (StaticRouteNodeCfg staticRouteNodeCfg : staticRouteNodeCfgArray) {
			NmsNode curNode = nmsNodeCollection.getNmsNode(staticRouteNodeCfg.getNodeIpAddr());
			String nodeString = Utils.getNodeString(curNode,
					staticRouteNodeCfg.getNodeIpAddr());


			int incomingInt = staticRouteNodeCfg.getInputIfId();
			// An input interface id of zero makes the line describe the route's traffic
			// classification and client port or VLAN number; any other id names the incoming
			// interface after "via".
			if (incomingInt == 0) {
				pathListModel.addElement(nodeString + " "
						+ StaticRouteUtils.getDisplayFromTrafficClassification(
						staticRouteCfg.getTrafficClassification(),
						staticRouteCfg.getClientPortOrVlanNum(), curNode));
			} else {
				pathListModel.addElement(nodeString + " via "
						+ StaticRouteUtils.getDisplayFromInterface(
						incomingInt, curNode));
			}
		}
	} // }}}

	private javax.swing.JButton editButton;
	private javax.swing.JLabel jLabel2;
	private javax.swing.JLabel jLabel3;
	private javax.swing.JPanel jPanel1;
	private javax.swing.JPanel jPanel2;
	private javax.swing.JPanel jPanel3;
	private javax.swing.JPanel jPanel4;
	private javax.swing.JScrollPane jScrollPane1;
	private javax.swing.JScrollPane jScrollPane2;
	private javax.swing.JButton newButton;
	private javax.swing.JList pathList;
	private javax.swing.JList routeList;

	/**
	 * Follows the usual DefaultListCellRenderer steps but picks the text colour from the enclosing
	 * panel's staticRoutesMap: red for a route that fails isConsistent, black otherwise, including
	 * rows with no map entry.
	 */
	class StaticRouteCellRenderer extends DefaultListCellRenderer {

		/**
		 * Return a component that has been configured to display the specified
		 * value.
		 * 
		 * @param list
		 *            The JList we're painting.
		 * @param value
		 *            The value returned by list.getModel().getElementAt(index).
		 * @param index
		 *            The cells index.
		 * @param isSelected
		 *            True if the specified cell was selected.
		 * @param cellHasFocus
		 *            True if the specified cell has the focus.
		 * @return A component whose paint() method will render the specified
		 *         value.
		 * @see JList
		 * @see ListSelectionModel
		 * @see ListModel
		 */
		@Override
		public Component getListCellRendererComponent(JList list,
				Object value, // value to display
				int index, // cell index
				boolean isSelected, // is the cell selected
				boolean cellHasFocus) // the list and the cell have the focus
		{
			// Rows hold the strings added by initData, so toString gives the map key.
			String listStr = value.toString();
			StaticRouteParams selectedRoute = staticRoutesMap.get(listStr);

			Color textColor;
			if (selectedRoute != null && !selectedRoute.isConsistent()) {
				textColor = Color.red;
			} else {
				textColor = Color.black;
			}

			// 1. Set the proper orientation (LEFT_TO_RIGHT,
			// RIGHT_TO_LEFT)for this cell's ComponentOrientation
			setComponentOrientation(list.getComponentOrientation());

			// 2. Set the background and foreground colors
			// for this cell: selected == list.selection*,
			// unselected:
			if (isSelected) {
				setBackground(list.getSelectionBackground());
				// The text colour is kept even when selected, instead of the list's selection
				// foreground, so an inconsistent route stays red.
				setForeground(textColor);
			} else {
				setBackground(list.getBackground());
				setForeground(textColor);
			}

			// 3. Set the icon and text of the label.
			if (value instanceof Icon) {
				setIcon((Icon) value);
				setText("");
			} else {
				setIcon(null);
				setText((value == null) ? "" : value.toString());
			}

			// 4. Set the enabled property of the label.
			setEnabled(list.isEnabled());

			// 5. Set the font of the label.
			setFont(list.getFont());

			// 6. Cells have a one-pixel wide border.
			// Either a blank margin or the focus border
			setBorder((cellHasFocus) ? UIManager.getBorder("List.focusCellHighlightBorder") : noFocusBorder);

			// One label instance is reused for every row, which is why every visual property is
			// set again on each call.
			return this;
		}

	} // end class StaticRouteCellRenderer

	/**
	 * Standalone launcher that wraps the panel in a StatusDialog on the event dispatch thread; the
	 * constructor still reads the NmsView singleton.
	 */
	public static void main(String args[]) {
		java.awt.EventQueue.invokeLater(new Runnable() {
			public void run() {
				new StatusDialog(new javax.swing.JFrame(), true, "Static Routes", new ShowStaticRoutePanel()).setVisible(true);
			}
		});
	}

	/**
	 * Stays null if the remote fetch fails.
	 */
	private NmsNodeCollection nmsNodeCollection = null;
	private SortedListModel staticRouteListModel = new SortedListModel();
	private DefaultListModel pathListModel = new DefaultListModel();
	/**
	 * Maps each row's display text to its route, shared by showRoutePath and the renderer.
	 */
	private HashMap<String, StaticRouteParams> staticRoutesMap = new HashMap<String, StaticRouteParams>();
    private IModelUpdate modelUpdate;
	/**
	 * Written by initData and read by the New button handler.
	 */
	private boolean inconsistentRoutesPresent = false;
	/**
	 * Starts at 0 and is only set by the button handlers just before a dialog opens.
	 */
	private int selectedRouteIndex;
}
