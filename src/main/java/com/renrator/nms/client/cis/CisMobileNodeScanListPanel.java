/*
 * Edits the black list of scan channels for mobile nodes in a CisNode's hotspot global
 * configuration, using two tables side by side. initData copies the configuration's derived scan
 * channels and black-listed channels into an original list and a working list of RadioConfigItem
 * each. The four buttons move items between the working lists, and updateTable then rebuilds both
 * table models from them. The configuration is not changed until doOk, which compares the working
 * black list with the original one and applies only the differences. Lists are searched by object
 * identity, so each channel's item must stay the same object in every list.
 */
package com.renrator.nms.client.cis;

import com.renrator.nms.cis.model.CisNode;
import com.renrator.nms.cis.tlv.data.ChannelInfo;
import com.renrator.nms.cis.tlv.data.CisHotspotGlobalConfig;
import com.renrator.nms.client.util.RegionRadioBoundsUtil;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.NmsView;
import com.renrator.nms.client.view.panels.ConfigDialog;
import com.renrator.nms.ctrl.client.util.ControllerGuiUtils;
import com.renrator.nms.ctrl.client.view.panels.AbstractConfigPanel;
import com.renrator.nms.help.HelpManager;
import com.renrator.nms.tableutil.RenratorJTablePanel;
import com.renrator.nms.tlv.NodeRadioConfig2;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.LinkedList;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;

public class CisMobileNodeScanListPanel extends AbstractConfigPanel {
/**
 * Used both to register the panel with HelpManager and to answer getHelpTopicId, so the two always
 * agree.
 */
private static String HELP_TOPIC_ID = "mobile_node_scanlist";
    private JButton addAllBtn;
    private JButton addBtn;
    private JPanel availabePanel;
    private JLabel availableChannelsLabel;
    private JPanel availableTablePanel;
    private JPanel btnPanel;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JButton removeAllBtn;
    private JButton removeBtn;
    private JLabel selectedLabel;
    private JPanel selectedPanel;
    private JPanel selectedTablePanel;

    private CisMobileNodeScanListTableModel availableTableModel;
    private CisMobileNodeScanListTableModel selectedTableModel;

    private RenratorJTablePanel showAvailableTablePanel;
    private RenratorJTablePanel showSelectedTablePanel;

    /**
     * Field initializers run before this body, so the four item lists already exist but are empty
     * here. The table models therefore start with no rows, and initData fills them afterwards.
     */
    public CisMobileNodeScanListPanel(CisNode cisNode) {

		this.cisNode = cisNode;
		// The models must exist before initComponents, because it builds the table panels around
		// them.
		this.availableTableModel = new CisMobileNodeScanListTableModel(
				getAvailableList());
		this.selectedTableModel = new CisMobileNodeScanListTableModel(
				getSelectedList());
        initComponents();
        initData();
		// Registered last, after the components exist.
		HelpManager.getInstance().registerHelp(this, HELP_TOPIC_ID);
	}

    /**
     * Lays out one row of three equal cells: the available (derived) channels table on the left, a
     * button column in the middle, and the black-listed channels table on the right.
     */
    private void initComponents() {

        jPanel1 = new JPanel();
        availabePanel = new JPanel();
        availableChannelsLabel = new JLabel();
        availableTablePanel = new RenratorJTablePanel(availableTableModel);
        btnPanel = new JPanel();
        jPanel2 = new JPanel();
        addBtn = new JButton();
        removeBtn = new JButton();
        addAllBtn = new JButton();
        removeAllBtn = new JButton();
        selectedPanel = new JPanel();
        selectedLabel = new JLabel();
        selectedTablePanel = new RenratorJTablePanel(selectedTableModel);

        setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        setLayout(new BorderLayout());

        // A no-argument GridLayout is a single row with one column per component, so the three
        // panels added below share the width equally.
        jPanel1.setLayout(new GridLayout());

        availabePanel.setPreferredSize(new Dimension(287, 137));
        availabePanel.setLayout(new BorderLayout());

        availableChannelsLabel.setText(Utils.getBundleString("Active_Scan_List")); // NOI18N
        availabePanel.add(availableChannelsLabel, BorderLayout.NORTH);
        availabePanel.add(availableTablePanel, BorderLayout.CENTER);

        jPanel1.add(availabePanel);

        btnPanel.setMaximumSize(new Dimension(105, 92));
        btnPanel.setPreferredSize(new Dimension(157, 137));
        btnPanel.setLayout(new BorderLayout());

        jPanel2.setLayout(new GridBagLayout());

        addBtn.setText(Utils.getBundleString("Add_>")); // NOI18N
        addBtn.setPreferredSize(new Dimension(129, 23));
        addBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                addBtnActionPerformed(evt);
            }
        });
        // These constraints leave gridx and gridy relative, which puts this first button in the
        // top cell. The other buttons give explicit rows 1 to 3, so the column reads Add, Add All,
        // Remove, Remove All.
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        jPanel2.add(addBtn, gridBagConstraints);

        removeBtn.setText(Utils.getBundleString("<_Remove")); // NOI18N
        removeBtn.setPreferredSize(new Dimension(129, 23));
        removeBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                removeBtnActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        jPanel2.add(removeBtn, gridBagConstraints);

        addAllBtn.setText(Utils.getBundleString("Add_All_>>")); // NOI18N
        addAllBtn.setPreferredSize(new Dimension(129, 23));
        addAllBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                addAllBtnActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        jPanel2.add(addAllBtn, gridBagConstraints);

        removeAllBtn.setText(Utils.getBundleString("<<_Remove_All")); // NOI18N
        removeAllBtn.setPreferredSize(new Dimension(129, 23));
        removeAllBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                removeAllBtnActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        jPanel2.add(removeAllBtn, gridBagConstraints);

        btnPanel.add(jPanel2, BorderLayout.CENTER);

        jPanel1.add(btnPanel);

        selectedPanel.setPreferredSize(new Dimension(287, 137));
        selectedPanel.setLayout(new BorderLayout());

        selectedLabel.setText(Utils.getBundleString("Black_Listed_Channels")); // NOI18N
        selectedPanel.add(selectedLabel, BorderLayout.NORTH);
        selectedPanel.add(selectedTablePanel, BorderLayout.CENTER);

        jPanel1.add(selectedPanel);

        add(jPanel1, BorderLayout.CENTER);
    }

	/**
	 * Must run after initComponents, because it casts and configures the table panels created
	 * there. It then loads the channel lists from the node's configuration.
	 */
	private void initData() {
        // The field is declared as JPanel but was created as a RenratorJTablePanel, so this cast
        // only gives access to the table and sorter methods. It does not create a second panel.
        showAvailableTablePanel = (RenratorJTablePanel)availableTablePanel;
        showAvailableTablePanel.setColumnWidthAndTooltips();
        showAvailableTablePanel.getTable().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        showSelectedTablePanel = (RenratorJTablePanel)selectedTablePanel;
        showSelectedTablePanel.setColumnWidthAndTooltips();
        showSelectedTablePanel.getTable().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

        // Kept for the loading step only. doOk looks the configuration up again through cisNode.
        this.gc = cisNode.getCisSysConfig().getCisHotspotGlobalConfig();

        
        LinkedList<ChannelInfo> derivedList = gc.getDerivedScanChannels();
        LinkedList<ChannelInfo> blackList = gc.getBlackScanChannels();

        for(int i=0; i<derivedList.size(); i++) {
            ChannelInfo chnInfo = derivedList.get(i);
            byte mode = chnInfo.getMode();
            short channel = chnInfo.getChannelNumber();

            // One item object goes into both the original and the working list. doOk and the
            // button handlers find items with contains and remove, which use identity because
            // RadioConfigItem does not override equals. Sharing the instance is what lets an
            // unchanged channel match itself.
            RadioConfigItem rci = new RadioConfigItem(mode, channel);
            rci.setModeString(getModeChannelString((short)mode, channel, true));
            rci.setChannelString(getModeChannelString((short)mode, channel, false));
            oriDerivedList.add(rci);
            newDerivedList.add(rci);
        }

        for(int i=0; i<blackList.size(); i++) {
            ChannelInfo chnInfo = blackList.get(i);
            byte mode = chnInfo.getMode();
            short channel = chnInfo.getChannelNumber();

            RadioConfigItem rci = new RadioConfigItem(mode, channel);
            rci.setModeString(getModeChannelString((short)mode, channel, true));
            rci.setChannelString(getModeChannelString((short)mode, channel, false));
            oriBlackList.add(rci);
            newBlackList.add(rci);
        }

        updateTable();
    }

    /**
     * Works out the channel bandwidth from mode and channel, then builds both display strings and
     * returns only the one asked for. initData calls it twice per channel, once with isMode true
     * for the mode column and once with false for the channel column.
     */
    public String getModeChannelString(short mode, short channel, boolean isMode) {
        String modeString = null;
		String channelString = null;

        byte bandwidth = NodeRadioConfig2.getChannelBandWidth(mode, channel);
        modeString = RegionRadioBoundsUtil.getDisplayFromMode((byte) mode,
                channel, (short) bandwidth);

		channelString = RegionRadioBoundsUtil.getDisplayFromChannel(0,
				(byte) mode, channel, null);

		if (isMode) {
			return modeString;
		} else {
			return channelString;
		}
	}


    

    /**
     * Hands each model a fresh copy of the working list. Later changes to newDerivedList or
     * newBlackList therefore do not reach the tables until this is called again.
     */
    private void updateTable() {
        availableTableModel.updateTable(getAvailableList());
        availableTableModel.fireTableDataChanged();
        selectedTableModel.updateTable(getSelectedList());
        selectedTableModel.fireTableDataChanged();
    }

    /**
     * Returns a copy, not the live list. Code that indexes into the model can then change
     * newDerivedList safely during a loop.
     */
    private LinkedList<RadioConfigItem> getAvailableList() {
        LinkedList<RadioConfigItem> rciList = new LinkedList<RadioConfigItem>();

        for(int i=0; i<newDerivedList.size(); i++) {
            rciList.add(newDerivedList.get(i));
        }

        return rciList;
    }

    private LinkedList<RadioConfigItem> getSelectedList() {
        LinkedList<RadioConfigItem> rciList = new LinkedList<RadioConfigItem>();

        for(int i=0; i<newBlackList.size(); i++) {
            rciList.add(newBlackList.get(i));
        }

        return rciList;
    }

    /**
     * Turns off the add buttons when the available table is empty, and the remove buttons when the
     * black-list table is empty. It runs only after a button action, so all four buttons start
     * enabled.
     */
    private void updateBtnsEnabledState() {
        boolean addBtnFlag = true;
        boolean addAllBtnFlag = true;
        boolean rmvBtnFlag = true;
        boolean rmvAllBtnFlag = true;

        if(availableTableModel.getRowCount() <= 0) {
            addBtnFlag = false;
            addAllBtnFlag = false;
        }

        if(selectedTableModel.getRowCount() <= 0) {
            rmvBtnFlag = false;
            rmvAllBtnFlag = false;
        }

        addBtn.setEnabled(addBtnFlag);
        addAllBtn.setEnabled(addAllBtnFlag);
        removeBtn.setEnabled(rmvBtnFlag);
        removeAllBtn.setEnabled(rmvAllBtnFlag);
    }

    private void addBtnActionPerformed(ActionEvent evt) {
        // Rows are view indices and must be turned into model indices before lookup.
        int selectedRows[] = showAvailableTablePanel.getTable().getSelectedRows();

        if(selectedRows.length <= 0) {
            JOptionPane.showMessageDialog(this,
                    ControllerGuiUtils.getBundleString("Please_select_the_channels_to_add."),
                    Utils.getBundleString("Input_Error"),
                    JOptionPane.INFORMATION_MESSAGE);

            return;
        }

		// Choosing every available row has the same effect as Add All, so it asks for the same
		// confirmation that black-listing every channel disconnects all mobile nodes.
		if (selectedRows.length == showAvailableTablePanel.getTable()
				.getRowCount()) {
			int result = JOptionPane.showConfirmDialog(this,
					ControllerGuiUtils
						.getBundleString("Caution!_You_want_to_add_all_channels_to_the_black_list._This_action_will_cause_all_mobile_nodes_to_disconnect_from_the_network.")
							+ "\n"
							+ Utils.getBundleString("Do_you_wish_to_continue?"),
					Utils.getBundleString("Are_you_sure?"),
					JOptionPane.OK_CANCEL_OPTION,
					JOptionPane.WARNING_MESSAGE);
			if (result != JOptionPane.OK_OPTION)
				return;
		}

        for(int i=0; i<selectedRows.length; i++) {
            // The table may be sorted, so the sorter maps each view row to the model row. The
            // model holds a snapshot, so removing items from newDerivedList inside this loop does
            // not shift these indices.
            int selected = showAvailableTablePanel.getSorter().modelIndex(selectedRows[i]);
            RadioConfigItem rci = availableTableModel.getRadioConfigItem(selected);

            // The check stops duplicates in the black list. For example, with derived [A, B] and
            // black [C], adding A gives black [C, A] and derived [B].
            if(!newBlackList.contains(rci)) {
                newBlackList.add(rci);
            }

            newDerivedList.remove(rci);
        }

        updateTable();
        updateBtnsEnabledState();
    }

    /**
     * Moves the selected black-listed channels out of the black list. A channel returns to the
     * available table only if it came from the original derived list. A channel that started in
     * the black list simply disappears from both tables.
     */
    private void removeBtnActionPerformed(ActionEvent evt) {
        int selectedRows[] = showSelectedTablePanel.getTable().getSelectedRows();

        if(selectedRows.length <= 0) {
            JOptionPane.showMessageDialog(this,
                    ControllerGuiUtils.getBundleString("Please_select_the_channels_to_remove."),
                    Utils.getBundleString("Input_Error"),
                    JOptionPane.INFORMATION_MESSAGE);

            return;
        }

        for(int i=0; i<selectedRows.length; i++) {
            int selected = showSelectedTablePanel.getSorter().modelIndex(selectedRows[i]);
            RadioConfigItem rci = selectedTableModel.getRadioConfigItem(selected);

            // The identity check against oriDerivedList is what tells a channel moved over in this
            // session apart from one that was black-listed when the panel opened.
            if(!oriDerivedList.contains(rci)) {
                newBlackList.remove(rci);
            } else {
                // The guard stops the same item appearing twice in the available table.
                if(!newDerivedList.contains(rci)) {
                    newDerivedList.add(rci);
                }
                newBlackList.remove(rci);
            }
        }

        updateTable();
        updateBtnsEnabledState();
    }

    private void addAllBtnActionPerformed(ActionEvent evt) {
        // Counts view rows. Each row is mapped to its model index below, so every row is moved
        // whatever the sort order.
        int count = showAvailableTablePanel.getTable().getRowCount();
        
		// With an empty table there is nothing to confirm. The loop then does nothing, but the
		// tables are still refreshed.
		if (count > 0) {
			int result = JOptionPane.showConfirmDialog(this,
					ControllerGuiUtils
						.getBundleString("Caution!_You_want_to_add_all_channels_to_the_black_list._This_action_will_cause_all_mobile_nodes_to_disconnect_from_the_network.")
							+ "\n"
							+ Utils.getBundleString("Do_you_wish_to_continue?"),
					Utils.getBundleString("Are_you_sure?"),
					JOptionPane.OK_CANCEL_OPTION,
					JOptionPane.WARNING_MESSAGE);
            // Cancelling leaves both lists unchanged.
            if(result != JOptionPane.OK_OPTION) return;
        }

        for(int i=0; i<count; i++) {
            int selected = showAvailableTablePanel.getSorter().modelIndex(i);
            RadioConfigItem rci = availableTableModel.getRadioConfigItem(selected);

            if(!newBlackList.contains(rci)) {
                newBlackList.add(rci);
            }

            newDerivedList.remove(rci);
        }

        updateTable();
        updateBtnsEnabledState();
    }

    /**
     * Unlike Add All, this asks for no confirmation. It applies the same rule as Remove to every
     * row: only channels from the original derived list go back to the available table.
     */
    private void removeAllBtnActionPerformed(ActionEvent evt) {
        int count = showSelectedTablePanel.getTable().getRowCount();

        if(count > 0) {
            for(int i=0; i<count; i++) {
                int selected = showSelectedTablePanel.getSorter().modelIndex(i);
                RadioConfigItem rci = selectedTableModel.getRadioConfigItem(selected);

                if(!oriDerivedList.contains(rci)) {
                    newBlackList.remove(rci);
                } else {
                    if(!newDerivedList.contains(rci)) {
                        newDerivedList.add(rci);
                    }
                    newBlackList.remove(rci);
                }
            }
            // Refreshes only when something may have changed. The button state is updated in both
            // cases.
            updateTable();
        }

        updateBtnsEnabledState();
    }

    /**
     * Derived channels as loaded. This list is never changed after initData, and the remove
     * handlers use it to decide where an item returns.
     */
    private LinkedList<RadioConfigItem>  oriDerivedList = new LinkedList<RadioConfigItem> ();
    /**
     * Working copy of the available channels, shown in the left table.
     */
    private LinkedList<RadioConfigItem>  newDerivedList = new LinkedList<RadioConfigItem> ();
    /**
     * Black-listed channels as loaded. doOk uses it as the baseline for its comparison.
     */
    private LinkedList<RadioConfigItem>  oriBlackList = new LinkedList<RadioConfigItem> ();
    /**
     * Working copy of the black list, shown in the right table and applied in doOk.
     */
    private LinkedList<RadioConfigItem>  newBlackList = new LinkedList<RadioConfigItem> ();

    private CisNode cisNode = null;
    private CisHotspotGlobalConfig gc = null;

    /**
     * A table row holding a raw mode and channel plus their display strings. It is an inner class,
     * so each instance belongs to a panel. It has no equals or hashCode, so two items with the
     * same mode and channel are still different list entries.
     */
    public class RadioConfigItem {
        private byte mode;
        private short channel;
        private String modeString;
        private String channelString;
        private CisMobileNodeScanListTableModel model;

        public RadioConfigItem(byte mode, short channel) {
            this.mode = mode;
            this.channel = channel;
        }

        public void setModel(CisMobileNodeScanListTableModel model) {
            this.model = model;
        }

        public byte getMode() {
            return mode;
        }

        public void setMode(byte mode) {
            this.mode = mode;
        }

        public short getChannel() {
            return channel;
        }

        public void setChannel(short channel) {
            this.channel = channel;
        }

        public String getModeString() {
            return modeString;
        }

        public void setModeString(String ms) {
            this.modeString = ms;
        }

        public String getChannelString() {
            return channelString;
        }

        public void setChannelString(String cs) {
            this.channelString = cs;
        }
    }
    
	/**
	 * Opens the panel in a modal ConfigDialog on the event dispatch thread, using a new empty
	 * CisNode.
	 */
	public static void main(String args[]) {
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				new ConfigDialog(new JFrame(), true,
						Utils.getBundleString("Scan_List_For_Mobile_Nodes"),
						new CisMobileNodeScanListPanel(new CisNode()), null)
						.setVisible(true);
			}
		});
	}

	/**
	 * Applies the edits as a difference between lists. Channels in oriBlackList but no longer in
	 * newBlackList are removed first, then channels new to newBlackList are added. For example,
	 * with original black [C], moving A in and C out calls removeBlackScanChannel for C and
	 * addBlackScanChannel for A. Unchanged channels produce no calls.
	 */
	public boolean doOk(Object obj) {
        for(int j=0; j<oriBlackList.size(); j++) {
            RadioConfigItem rci = oriBlackList.get(j);

            if(!newBlackList.contains(rci)) {
                cisNode.getCisSysConfig().getCisHotspotGlobalConfig().
                        removeBlackScanChannel(rci.getMode(), rci.getChannel());
            }
        }
        for(int j=0; j<newBlackList.size(); j++) {
            RadioConfigItem rci = newBlackList.get(j);

            if(!oriBlackList.contains(rci)) {
                cisNode.getCisSysConfig().getCisHotspotGlobalConfig().
                    addBlackScanChannel(rci.getMode(), rci.getChannel());
            }
        }

        // These inherited fields record which node and which controller the change belongs to. It
        // always returns true, so the dialog accepts every time.
        this.config = cisNode;
		configMeshId = NmsView.getInstance().getCurrentCtrlId();
        return true;
	}

	/**
	 * Cancelling discards the working lists. The configuration has not been touched at this point,
	 * so there is nothing to undo.
	 */
	public void doCancel(Object obj) {
		//do nothing.
	}

	public String getHelpTopicId() {
		return HELP_TOPIC_ID;
	}
}
