/*
 * Shows controller groups in a list beside a table of the controllers in the selected group, with
 * buttons to edit a group, create one, configure controller-to-controller tunnels, manage
 * certificates and compare configurations. Selecting a group runs grpListValueChanged, which
 * refreshes each button's enabled state and reloads the table by resolving the group's entries
 * into ControllerNode objects through remote lookups. The group manager is fetched remotely in
 * initData, which also rebuilds the list and reselects the first group. The edit and new actions
 * call initData again once their modal dialogs close, so the view reflects any changes.
 */
package com.renrator.nms.ctrl.client.view.panels;

import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.panels.ConfigDialog;
import com.renrator.nms.client.view.panels.StatusDialog;
import com.renrator.nms.ctrl.client.model.ControllerGroupTableModel;
import com.renrator.nms.ctrl.client.util.ControllerActionListenerCollection;
import com.renrator.nms.ctrl.client.util.ControllerExecuteConfigUtil;
import com.renrator.nms.ctrl.client.util.ControllerGuiUtils;
import com.renrator.nms.ctrl.model.ControllerGroup;
import com.renrator.nms.ctrl.model.ControllerNode;
import com.renrator.nms.ctrl.model.RenratorControllerCollection;
import com.renrator.nms.ctrl.store.ControllerGroupMgr;
import com.renrator.nms.model.SortedListModel;
import com.renrator.nms.tableutil.RenratorJTablePanel;
import com.renrator.nms.tlv.TlvConstants;
import com.renrator.nms.util.Debug;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class ShowCtrlGroupPanel extends com.renrator.nms.client.view.panels.AbstractConfigPanel implements TlvConstants {

	/**
	 * Name of the group whose controllers the table last loaded. It is set by getCtrlCollection
	 * and updateControllerTable, and read after an edit to reload the table.
	 */
	private String ctrlGrpName = " ";

	private JButton aclButton;

	private JLabel apLabel;

	private JButton compareBtn;

	private JButton configBtn;

	private JPanel ctrlTablePanel;

	private JButton editBtn;

	private JLabel grpLabel;

	private JList grpList;

	private JPanel jPanel1;

	private JPanel jPanel2;

	private JPanel jPanel3;

	private JPanel jPanel4;

	private JScrollPane jScrollPane1;

	private JButton newBtn;

	/**
	 * Backing model for grpList; updateControllerGroupList clears and refills it.
	 */
	private SortedListModel grpListModel;

	/**
	 * Remote store mapping group names to ControllerGroup objects, fetched in initData. Every
	 * lookup by the selected name goes through it.
	 */
	private ControllerGroupMgr controllerGrpMgr;

	private RenratorControllerCollection ftCtrlCollection;

	/**
	 * Set to the group name on each non-null table load, and cleared to an empty string before the
	 * edit and new actions reload.
	 */
	private String selectedCtrlGroupName;

	/**
	 * The table panel typed as RenratorJTablePanel, so its inner table and refresh settings can be
	 * reached.
	 */
	private RenratorJTablePanel castCtrlPanel;

	/** Creates new form ShowCtrlGroupPanel */
	public ShowCtrlGroupPanel() {
		// Both models must exist before initComponents, which hands them to the list and the table
		// panel. The group manager is still unset here, so the table starts from
		// getCtrlCollection(null), which skips all lookups and returns an empty list.
		grpListModel = new SortedListModel();
		ctrlGrpTableModel = new ControllerGroupTableModel(getCtrlCollection(null));

		initComponents();
		// The cast needs the panel that initComponents just created as a RenratorJTablePanel.
		castCtrlPanel = (RenratorJTablePanel) ctrlTablePanel;
		castCtrlPanel.setColumnWidthAndTooltips();
		castCtrlPanel.setAutoRefresh(true);
		castCtrlPanel.getTable().setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
		// initData must run after the components exist, because selecting the first group fires
		// grpListValueChanged, which touches the buttons and the table model.
		initData();
		// The certificate button is hidden only after initData has set its enabled state.
		// enableDisableCertificateBtn keeps toggling that state while the button stays invisible.
		aclButton.setVisible(false);
	}

	/**
	 * This method is called from within the constructor to initialize the form.
	 */
	private void initComponents() {
		jPanel4 = new JPanel();
		jPanel2 = new JPanel();
		grpLabel = new JLabel();
		jScrollPane1 = new JScrollPane();
		grpList = new JList();
		jPanel3 = new JPanel();
		apLabel = new JLabel();
		ctrlTablePanel = new RenratorJTablePanel(ctrlGrpTableModel);
		jPanel1 = new JPanel();
		editBtn = new JButton();
		newBtn = new JButton();
		configBtn = new JButton();
		aclButton = new JButton();
		compareBtn = new JButton();

		setLayout(new BorderLayout());

		setBorder(new EmptyBorder(new Insets(20, 20, 20, 20)));
		setPreferredSize(new Dimension(800, 229));
		// A grid of one row and any number of columns places the group list and the controller
		// table side by side at equal width.
		jPanel4.setLayout(new GridLayout(1, 0));

		jPanel2.setLayout(new BorderLayout());

		setBorder(new EmptyBorder(new Insets(20, 20, 20, 20)));
		grpLabel.setText(ControllerGuiUtils.getBundleString("Controller_Groups")); // NOI18N
		jPanel2.add(grpLabel, BorderLayout.NORTH);

		grpList.setModel(grpListModel);
		grpList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// The prototype value sizes each list cell to a 32-character string instead of measuring
		// every entry. Six rows are shown before the list scrolls.
		grpList.setPrototypeCellValue("12345678901234567890123456789012");
		grpList.setVisibleRowCount(6);
		// Every selection change passes through grpListValueChanged, including the one initData
		// makes.
		grpList.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent evt) {
				grpListValueChanged(evt);
			}
		});

		jScrollPane1.setViewportView(grpList);

		jPanel2.add(jScrollPane1, BorderLayout.CENTER);

		jPanel4.add(jPanel2);

		jPanel3.setLayout(new BorderLayout());

		setBorder(new EmptyBorder(new Insets(20, 20, 20, 20)));
		apLabel.setText(ControllerGuiUtils.getBundleString("Controller's_Associated")); // NOI18N
		jPanel3.add(apLabel, BorderLayout.NORTH);

		jPanel3.add(ctrlTablePanel, BorderLayout.CENTER);

		jPanel4.add(jPanel3);

		add(jPanel4, BorderLayout.CENTER);

		// The action buttons sit left-aligned in a row along the bottom edge.
		jPanel1.setLayout(new FlowLayout(FlowLayout.LEFT));

		editBtn.setText(ControllerGuiUtils.getBundleString("Edit_Controller_Group")); // NOI18N
		editBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				editBtnActionPerformed(evt);
			}
		});
		jPanel1.add(editBtn);

		newBtn.setText(ControllerGuiUtils.getBundleString("New_Controller_Group")); // NOI18N
		newBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				newBtnActionPerformed(evt);
			}
		});
		jPanel1.add(newBtn);

		configBtn.setText(ControllerGuiUtils.getBundleString("Configure_Controller-Controller_Tunnel")); // NOI18N
		configBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				configBtnActionPerformed(evt);
			}
		});
		jPanel1.add(configBtn);

		aclButton.setText("ACL");
		aclButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				aclButtonActionPerformed(evt);
			}
		});
		jPanel1.add(aclButton);

		compareBtn.setText(ControllerGuiUtils.getBundleString("Comapre")); // NOI18N
		compareBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				compareBtnActionPerformed(evt);
			}
		});
		jPanel1.add(compareBtn);

		add(jPanel1, BorderLayout.SOUTH);

	}

	private void aclButtonActionPerformed(ActionEvent evt) {

		String ctrlGrpName = grpList.getSelectedValue().toString();
		if (ctrlGrpName != null || !ctrlGrpName.trim().equals("")) {
			// The selected name is resolved to its ControllerGroup, which is handed to the shared
			// certificate action.
			ControllerGroup ctrlGroup = controllerGrpMgr.get(ctrlGrpName);
			ControllerActionListenerCollection.configCertsActionPerformed(ctrlGroup, null);
		}
	}

	private void compareBtnActionPerformed(ActionEvent evt) {

		String ctrlGrpName = grpList.getSelectedValue().toString();
		if (ctrlGrpName != null || !ctrlGrpName.trim().equals("")) {
			ControllerGroup ctrlGroup = controllerGrpMgr.get(ctrlGrpName);

			// The modal diff dialog opens only when ControllerExecuteConfigUtil reports the group
			// as conflicted; otherwise the click does nothing.
			if (ControllerExecuteConfigUtil.isControllerConflicted(ctrlGroup)) {
				StatusDialog dialog = new StatusDialog(Utils.getFrame(this), true, ControllerGuiUtils.getBundleString("Compare_Controller_Configuration"),
						new ControllerGroupDiffPanel(ctrlGroup));
				dialog.setVisible(true);
			}
		}
	}

	private void configBtnActionPerformed(ActionEvent evt) {
		String ctrlGrpName = grpList.getSelectedValue().toString();
		if (ctrlGrpName != null || !ctrlGrpName.trim().equals("")) {
			ControllerGroup ctrlGroup = controllerGrpMgr.get(ctrlGrpName);
			// Tunnel setup for the whole group is delegated to the shared action collection.
			ControllerActionListenerCollection.applyCtrlToCtrlTunnelActionPerformed(ctrlGroup, null);
		}
	}

	/**
	 * Button states are refreshed first. The table then reloads for the selected name, or for null
	 * when the selection is cleared, which empties it. The compare state is computed last.
	 */
	private void grpListValueChanged(ListSelectionEvent evt) {
		enableDisableEditButton();
		enableDisableConfigureApBtn();
		enableDisableCertificateBtn();
		String selectedValue = null;
		if(grpList.getSelectedValue() != null) {
			selectedValue = grpList.getSelectedValue().toString();
		}
		updateControllerTable(selectedValue);
		enableDisableCompareButton();

	}

	/**
	 * The tunnel button is disabled with no selection or a blank name. Otherwise
	 * isControllerAccessible decides, and since it returns true, any non-blank selection enables
	 * the button.
	 */
	private void enableDisableConfigureApBtn() {
		if(grpList.getSelectedValue() == null) {
			configBtn.setEnabled(false);
			return;
		}
		String ctrlGroupName = grpList.getSelectedValue().toString();
		if (ctrlGroupName == null || ctrlGroupName.trim().equals("")) {
			configBtn.setEnabled(false);
		} else {
			if (isControllerAccessible(ctrlGroupName)) {
				configBtn.setEnabled(true);
			} else {
				configBtn.setEnabled(false);
			}
		}
	}

	/**
	 * Applies the same rule as the tunnel button, here to the certificate button.
	 */
	private void enableDisableCertificateBtn() {
		if(grpList.getSelectedValue() == null) {
			aclButton.setEnabled(false);
			return;
		}
		String ctrlGroupName = grpList.getSelectedValue().toString();
		if (ctrlGroupName == null || ctrlGroupName.trim().equals("")) {
			aclButton.setEnabled(false);
		} else {
			if (isControllerAccessible(ctrlGroupName)) {
				aclButton.setEnabled(true);
			} else {
				aclButton.setEnabled(false);
			}
		}
	}

	/**
	 * The remote lookups run first; if they throw, the error is logged and the method carries on.
	 * Index 0 is selected only when the list is non-empty. When that actually changes the
	 * selection, it fires grpListValueChanged and loads the table. The enable checks that follow
	 * cover the case where no change event fired.
	 */
	private void initData() {
		final String fn = "[GUI]: ShowCtrlGroupPanel :: initData()";
		try {
			controllerGrpMgr = RenratorNMS.getRemoteControllerGroupMgr();
			ftCtrlCollection = RenratorNMS.getRemoteFtControllerCollection();
		} catch (Exception e) {
			Debug.print(fn + e.getMessage());
			Debug.error(e);
		}
		updateControllerGroupList();

		if (grpListModel.size() != 0) {
			grpList.setSelectedIndex(0); // Setting first
											// index
			
		}
		enableDisableEditButton();
		enableDisableNewButton();
		enableDisableConfigureApBtn();
		enableDisableCertificateBtn();
		enableDisableCompareButton();
	}

	/**
	 * Rebuilds the list from the manager's keys and leaves out the built-in NOGROUP entry, so that
	 * group is never shown or selectable.
	 */
	private void updateControllerGroupList() {
		grpListModel.clear();
		for (Iterator iterator = controllerGrpMgr.keySet().iterator(); iterator.hasNext();) {
			String ctrlGrpName = (String) iterator.next();
			if (ctrlGrpName.equals("NOGROUP")) {
				continue; // Hiding default group.
			}
			grpListModel.addElement(ctrlGrpName);
		}

	}

	/**
	 * Records the selection, swaps the table's rows for the freshly resolved nodes, and notifies
	 * listeners so the table repaints.
	 */
	private void updateControllerTable(String selectedValue) {
			ctrlGrpName = selectedValue;
			ctrlGrpTableModel.updateTable(getCtrlCollection(selectedValue));
			ctrlGrpTableModel.fireTableDataChanged();
	}

	/**
	 * Each group entry maps a unique controller id to the id of the node collection that holds it,
	 * both stored as strings. For example, key "12" with value "3" fetches collection 3 remotely
	 * and takes node 12 from it. A null name skips the lookups. Any exception, such as a
	 * non-numeric id, is logged and ends the loop, so the nodes resolved before it are still
	 * returned.
	 */
	private ArrayList<ControllerNode> getCtrlCollection(String ctrlGrpName) {

		String fn = "[GUI]: ShowCtrlGroupPanel :: updateControllerList";
		ArrayList<ControllerNode> ctrlNodeCollection = new ArrayList<ControllerNode>();

		this.ctrlGrpName = ctrlGrpName;
		try {
			if (ctrlGrpName != null) {

				selectedCtrlGroupName = ctrlGrpName;

				ControllerGroup ctrlGroup = controllerGrpMgr.get(ctrlGrpName);
				int ctrlCount = ctrlGroup.size();

				for (Iterator iter = ctrlGroup.keySet().iterator(); iter.hasNext();) {
					String cUniqIdStr = (String) iter.next();
					int ctrlId = Integer.parseInt(ctrlGroup.get(cUniqIdStr));
					int cUniqId = Integer.parseInt(cUniqIdStr);
					ControllerNode ctrlNode = RenratorNMS.getRemoteControllerNodeCollection(ctrlId).getControllerNode(cUniqId);
					ctrlNodeCollection.add(ctrlNode);
				}
			}
		} catch (Exception e) {
			Debug.print(fn + e.getMessage());
			Debug.error(e);
		}
		return ctrlNodeCollection;
	}

	private void enableDisableNewButton() {
		boolean enable = grpListModel.size() < 8;
	}

	/**
	 * Compare is enabled only for a selected group that ControllerExecuteConfigUtil reports as
	 * conflicted. An empty list or no selection disables it at once.
	 */
	private void enableDisableCompareButton() {
		boolean enable = false;
		if (grpListModel.size() == 0 || (grpList.isSelectionEmpty() || grpList.getSelectedValue()==null)) {
			compareBtn.setEnabled(false);
			return;
		} else {
			String ctrlGrpName = grpList.getSelectedValue().toString();
			if (ctrlGrpName != null || !ctrlGrpName.trim().equals("")) {
				ControllerGroup ctrlGroup = controllerGrpMgr.get(ctrlGrpName);
				if (ControllerExecuteConfigUtil.isControllerConflicted(ctrlGroup)) {
					enable = true;
				}
			}
			compareBtn.setEnabled(enable);
		}
	}

	/**
	 * Applies the same selection rule as the tunnel button, here to the edit button.
	 */
	private void enableDisableEditButton() {
		if(grpList.getSelectedValue() == null) {
			editBtn.setEnabled(false);
			return;
		}
		String ctrlGroupName = grpList.getSelectedValue().toString();
		if (ctrlGroupName == null || ctrlGroupName.trim().equals("")) {
			editBtn.setEnabled(false);
		} else {
			if (isControllerAccessible(ctrlGroupName)) {
				editBtn.setEnabled(true);
			} else {
				editBtn.setEnabled(false);
			}
		}
	}

	private void editBtnActionPerformed(ActionEvent evt) {
		// The cast to String holds because the list is filled only with group-name keys by
		// updateControllerGroupList.
		String ctrGrpName = (String) grpList.getSelectedValue();

		if (ctrGrpName != null & !ctrGrpName.trim().equals("")) {

			ConfigDialog editCtrlGrpUI = new ConfigDialog(Utils.getFrame(this), true, ControllerGuiUtils.getBundleString("Edit_Controller_Group_Configuration"), new EditCtrlGroupPanel(
					ctrGrpName), null);

			// The dialog is modal, so the reload below runs only after the user closes it.
			editCtrlGrpUI.setVisible(true);

			selectedCtrlGroupName = "";
			// initData rebuilds the list and reselects the first group. The table then reloads for
			// the ctrlGrpName field, as set by the latest table load, not for the local
			// ctrGrpName.
			initData();
			updateControllerTable(ctrlGrpName);
		}
	}

	private void newBtnActionPerformed(ActionEvent evt) {
		int size = grpListModel.getSize();
		NewCtrlGroupPanel newCtrlGrpPanel = new NewCtrlGroupPanel();
		// A new group needs free controllers. When NewCtrlGroupPanel finds none, an information
		// message is shown instead of the dialog.
		if (!newCtrlGrpPanel.isCtrlListEmpty()) {
			ConfigDialog cd = new ConfigDialog(Utils.getFrame(this), true, ControllerGuiUtils.getBundleString("New_Controller_Group_Configuration"), newCtrlGrpPanel, null);
			cd.setVisible(true);
			selectedCtrlGroupName = "";
			// Runs after the modal dialog closes, so a newly created group appears in the rebuilt
			// list.
			initData();
		} else {
			JOptionPane.showMessageDialog(this, ControllerGuiUtils.getBundleString("There_are_no_free_Controller's_available_to_create_a_new_Group"),
					ControllerGuiUtils.getBundleString("NO_FREE_CONTROLLER's"), JOptionPane.INFORMATION_MESSAGE);
		}
	}

	/**
	 * Returns true for every name, so the edit, tunnel and certificate buttons depend only on the
	 * selection.
	 */
	private boolean isControllerAccessible(String ctrlGrpName) {
		return true;
	}

	/**
	 * Opens the panel on its own inside a modal ConfigDialog on the event dispatch thread.
	 */
	public static void main(String args[]) {
		EventQueue.invokeLater(new Runnable() {

			public void run() {

				new ConfigDialog(new JFrame(), true, "IP Settings...", new ShowCtrlGroupPanel(), null).setVisible(true);
			}
		});

	}

	@Override
	public boolean doOk(Object hints) {
		return true;
	}

	@Override
	public void doCancel(Object hints) {

	}

	/**
	 * The null initializer runs before the constructor body, so the model assigned there is kept.
	 */
	private ControllerGroupTableModel ctrlGrpTableModel = null;

	private HashMap<String, ControllerNode> selectedCtrlList = new HashMap<String, ControllerNode>();
}
