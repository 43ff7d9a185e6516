/*
 * Lets a user edit the list of extra mode/channel pairs that mobile nodes scan when they enter the
 * current mesh. The constructor reads the mesh's node collection and the head node's meshwide
 * config. The left list is filled with the override channels of nodes that are up, leaving out DFS
 * channels. The right list is filled with the scan entries already stored in that meshwide config.
 * Button handlers copy entries between the two lists and keep the buttons' enabled state in step.
 * doOk checks the list, writes it into every meshwide config that FtMeshUtils returns, and stores
 * that map as the panel's result.
 */
package com.renrator.nms.client.view.gemini.panels;

import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.client.util.ModeChannelObject;
import com.renrator.nms.client.util.RegionRadioBoundsUtil;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.util.WrappingLabel;
import com.renrator.nms.client.view.NmsView;
import com.renrator.nms.client.view.panels.AbstractConfigPanel;
import com.renrator.nms.client.view.panels.ConfigDialog;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.model.NmsNodeCollection;
import com.renrator.nms.tlv.MeshwideConfig;
import com.renrator.nms.tlv.NodeSysConfig;
import com.renrator.nms.tlv.TlvConstants;
import com.renrator.nms.validation.FtMeshUtils;

import java.awt.EventQueue;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.DefaultListModel;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

public class MobileScanListPanel extends AbstractConfigPanel implements TlvConstants
{
    /**
     * Mesh chosen in the view when the panel was built; it is used both to fetch the node
     * collection and, in doOk, to check nodes and tag the result.
     */
    private int currentMeshId;
    private static String dfsEnableString = " (DFS enabled)";
    private static String licensedString = " (licensed)";

    private NmsNodeCollection nmsNodeCollection;
    /**
     * Head meshwide config; its mobile scan entries seed the right list. If loading fails, it is a
     * freshly built MeshwideConfig instead.
     */
    private MeshwideConfig mc;
    private NodeSysConfig sc;

    /**
     * Holds the distinct, non-DFS override channels found on nodes that are up; it is the source
     * for Add, Add All and Update.
     */
    public DefaultListModel leftListModel = new DefaultListModel();
    /**
     * Holds the scan list being edited; doOk reads it in order to build the saved mode and channel
     * arrays.
     */
    public DefaultListModel rightListModel = new DefaultListModel();

    private WrappingLabel panelDescription;

    /**
     * Any failure while loading mesh data falls back to a null collection and default configs. In
     * that case the left list stays empty and doOk refuses to save.
     */
    public MobileScanListPanel()
    {
        try
        {
            currentMeshId = NmsView.getInstance().getCurrentMeshId();
            nmsNodeCollection = RenratorNMS.getRemoteNmsCollection(currentMeshId);
            this.mc = nmsNodeCollection.getHeadMeshConfig();
            this.sc = nmsNodeCollection.getHeadNode().getNodeSysConfig();
        }
        catch (Exception e)
        {
            nmsNodeCollection = null;
            sc = new NodeSysConfig(0x0a000812);
            mc = new MeshwideConfig();
        }

        panelDescription = new WrappingLabel("The mobile node scan list contains additional channels that will "
                + "be scanned by mobile nodes entering this mesh.  The meshwide channel settings (in either channel "
                + "allocation mode or bonded mode) are always scanned, however all channels used by individual nodes "
                + "in channel override mode should be added to the scan list.  Note that DFS channels are not currently "
                + "supported for node mobility and therefore they are not allowed in the scan list.", true, 5, 0);

        // Components must exist before the lists are filled and the buttons are enabled. The add
        // buttons depend on the left list's contents, so they are set up after
        // populateAvailableChannelList and before initData.
        initComponents();

        populateAvailableChannelList();

        enableDisableAddButton();
        enableDisableAddAllButton();

        initData();

        // The remove buttons are set only after initData, so Remove All reflects the scan entries
        // loaded from the config.
        enableDisableRemoveButton();
        enableDisableRemoveAllButton();

        // Hiding both button panels leaves the Update button as the visible control that changes
        // the scan list.
        this.addPanel.setVisible(false);
        this.removePanel.setVisible(false);
    }

    // <editor-fold defaultstate="collapsed" desc=" Generated Code ">
    private void initComponents()
    {
        buttonGroup1 = new javax.swing.ButtonGroup();
        jPanel1 = new javax.swing.JPanel();
        jTextArea1 = panelDescription;
        jPanel13 = new javax.swing.JPanel();
        jPanel4 = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        jScrollPane2 = new javax.swing.JScrollPane();
        leftList = new javax.swing.JList();
        addPanel = new javax.swing.JPanel();
        jPanel8 = new javax.swing.JPanel();
        addButton = new javax.swing.JButton();
        addAllButton = new javax.swing.JButton();
        jPanel5 = new javax.swing.JPanel();
        jLabel3 = new javax.swing.JLabel();
        jScrollPane1 = new javax.swing.JScrollPane();
        rightList = new javax.swing.JList();
        jPanel7 = new javax.swing.JPanel();
        removePanel = new javax.swing.JPanel();
        removeButton = new javax.swing.JButton();
        removeAllButton = new javax.swing.JButton();
        jPanel3 = new javax.swing.JPanel();
        updateButton = new javax.swing.JButton();
        jLabel2 = new javax.swing.JLabel();

        setBorder(javax.swing.BorderFactory.createEmptyBorder(20, 20, 20, 20));
        setLayout(new java.awt.BorderLayout(0, 10));

        jPanel1.setLayout(new java.awt.BorderLayout());

        jPanel1.add(jTextArea1, java.awt.BorderLayout.CENTER);

        add(jPanel1, java.awt.BorderLayout.NORTH);

        jPanel13.setLayout(new java.awt.GridLayout(1, 0, 20, 0));

        jPanel4.setLayout(new java.awt.BorderLayout());

        jLabel1.setText(Utils.getBundleString("Current_Override_Channels"));
        jPanel4.add(jLabel1, java.awt.BorderLayout.NORTH);

        jScrollPane2.setPreferredSize(new java.awt.Dimension(280, 130));

        leftList.setModel(leftListModel);
        leftList.addListSelectionListener(new javax.swing.event.ListSelectionListener()
        {
            public void valueChanged(javax.swing.event.ListSelectionEvent evt)
            {
                leftListValueChanged(evt);
            }
        });

        jScrollPane2.setViewportView(leftList);

        jPanel4.add(jScrollPane2, java.awt.BorderLayout.CENTER);

        addPanel.setLayout(new java.awt.BorderLayout());

        jPanel8.setLayout(new java.awt.GridLayout(0, 1));

        addButton.setText(Utils.getBundleString("Add_>"));
        addButton.setToolTipText("Add selected channels to candidate channels list");
        addButton.setMargin(new java.awt.Insets(2, 4, 2, 4));
        addButton.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                addButtonActionPerformed(evt);
            }
        });

        jPanel8.add(addButton);

        addAllButton.setText(Utils.getBundleString("Add_All_>>"));
        addAllButton.setToolTipText(Utils.getBundleString("Add_selected_channels_to_candidate_channels_list"));
        addAllButton.setMargin(new java.awt.Insets(2, 4, 2, 4));
        addAllButton.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                addAllButtonActionPerformed(evt);
            }
        });

        jPanel8.add(addAllButton);

        addPanel.add(jPanel8, java.awt.BorderLayout.SOUTH);

        jPanel4.add(addPanel, java.awt.BorderLayout.EAST);

        jPanel13.add(jPanel4);

        jPanel5.setLayout(new java.awt.BorderLayout());

        jLabel3.setText(Utils.getBundleString("Current_Scan_List"));
        jPanel5.add(jLabel3, java.awt.BorderLayout.NORTH);

        jScrollPane1.setPreferredSize(new java.awt.Dimension(280, 130));

        rightList.setModel(rightListModel);
        rightList.addListSelectionListener(new javax.swing.event.ListSelectionListener()
        {
            public void valueChanged(javax.swing.event.ListSelectionEvent evt)
            {
                rightListValueChanged(evt);
            }
        });

        jScrollPane1.setViewportView(rightList);

        jPanel5.add(jScrollPane1, java.awt.BorderLayout.CENTER);

        jPanel7.setLayout(new java.awt.BorderLayout());

        removePanel.setLayout(new java.awt.GridLayout(0, 1));

        removeButton.setText(Utils.getBundleString("Remove"));
        removeButton.setToolTipText("Remove selected channels from candidate channels list");
        removeButton.setMargin(new java.awt.Insets(2, 4, 2, 4));
        removeButton.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                removeButtonActionPerformed(evt);
            }
        });

        removePanel.add(removeButton);

        removeAllButton.setText(Utils.getBundleString("Remove_All"));
        removeAllButton.setToolTipText("Remove all channels from candidate channels list");
        removeAllButton.setMargin(new java.awt.Insets(2, 4, 2, 4));
        removeAllButton.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                removeAllButtonActionPerformed(evt);
            }
        });

        removePanel.add(removeAllButton);

        jPanel7.add(removePanel, java.awt.BorderLayout.SOUTH);

        jPanel5.add(jPanel7, java.awt.BorderLayout.EAST);

        jPanel13.add(jPanel5);

        add(jPanel13, java.awt.BorderLayout.CENTER);

        jPanel3.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        updateButton.setText(Utils.getBundleString("Update"));
        updateButton.setToolTipText(Utils.getBundleString("Update_scan_list_so_that_all_override_channels_are_included."));
        updateButton.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                updateButtonActionPerformed(evt);
            }
        });

        jPanel3.add(updateButton);

        jLabel2.setText("(Update scan list so that all override channels are included)");
        jPanel3.add(jLabel2);

        add(jPanel3, java.awt.BorderLayout.SOUTH);

    }// </editor-fold>

    /**
     * Replaces the whole scan list with a copy of the available override channels, keeping their
     * order and skipping repeats. Nothing here limits the list to 10 entries; doValidationChecks
     * rejects a longer list when OK is pressed.
     */
    private void updateButtonActionPerformed(java.awt.event.ActionEvent evt)
    {
        // clear list
        rightListModel.clear();

        // re-add all items from left list
        for (int i = 0; i < leftListModel.getSize(); ++i)
        {
            Object o = leftListModel.get(i);
            if (rightListModel.contains(o))
                continue;

            rightListModel.addElement(o);
        }
    }

    /**
     * If any available channel is already in the scan list, the whole operation is refused and
     * nothing is copied.
     */
    private void addAllButtonActionPerformed(java.awt.event.ActionEvent evt)
    {
        // Check for duplicates
        for (int i = 0; i < leftListModel.getSize(); ++i)
        {
            Object o = leftListModel.get(i);

            if (rightListModel.contains(o))
            {
                JOptionPane.showMessageDialog(this, Utils.getBundleString("Channel_already_added_to_scan_list"),
                        Utils.getBundleString("Move_Error"), JOptionPane.ERROR_MESSAGE);

                return;
            }
        }

        // Only the left list's size is compared with 10 here. For example, with 4 available and 8
        // already scanned and none shared, this check passes and the list reaches 12.
        // doValidationChecks then rejects that list at OK.
        if (leftListModel.getSize() > 10)
        {
            JOptionPane.showMessageDialog(this, "Maximum 10 scan channels may be selected",
                    Utils.getBundleString("Move_Error"), JOptionPane.ERROR_MESSAGE);

            return;
        }

        // The duplicate check above has already passed, so this loop appends every left entry in
        // order.
        for (int i = 0; i < leftListModel.getSize(); ++i)
        {
            Object o = leftListModel.get(i);

            if (rightListModel.contains(o))
                continue;

            rightListModel.addElement(o);
        }

        enableDisableRemoveAllButton();
    }

    private void rightListValueChanged(javax.swing.event.ListSelectionEvent evt)
    {// GEN-FIRST:event_rightListValueChanged
        enableDisableRemoveButton();
    }

    private void leftListValueChanged(javax.swing.event.ListSelectionEvent evt)
    {// GEN-FIRST:event_leftListValueChanged
        enableDisableAddButton();
    }// GEN-LAST:event_leftListValueChanged

    /**
     * Copies the selected available channels into the scan list. The step is all or nothing: if
     * any selected channel is already there, or the result would exceed 10 entries, nothing is
     * added.
     */
    private void addButtonActionPerformed(java.awt.event.ActionEvent evt)
    {
        int[] selectedValues = this.leftList.getSelectedIndices();

        // check for duplicates
        for (int i = 0; i < selectedValues.length; ++i)
        {
            Object o = leftListModel.get(selectedValues[i]);

            if (rightListModel.contains(o))
            {
                JOptionPane
                        .showMessageDialog(this, "Channel already added to scan list",
                                Utils.getBundleString("Move_Error"), JOptionPane.ERROR_MESSAGE);

                return;

            }
        }

        // Counts the selection plus the current scan list. For example, 3 selected with 8 already
        // in the list gives 11, which is over 10, so an error is shown and nothing is added.
        if ((selectedValues.length + this.rightListModel.getSize()) > 10)
        {
            JOptionPane.showMessageDialog(this, "Maximum 10 scan channels may be selected",
                    Utils.getBundleString("Move_Error"), JOptionPane.ERROR_MESSAGE);

            return;
        }

        // Add selected channels to right list only if they are not
        // already contained in the right list
        for (int i = 0; i < selectedValues.length; ++i)
        {
            Object o = leftListModel.get(selectedValues[i]);
            if (rightListModel.contains(o))
                continue;

            rightListModel.addElement(o);
        }

        // Scrolls the scan list so the last appended entry is shown.
        rightList.ensureIndexIsVisible(rightListModel.getSize() - 1);

        enableDisableRemoveAllButton();
    }

    /**
     * Empties the scan list and then disables Remove All, since the list now has no entries.
     */
    private void removeAllButtonActionPerformed(java.awt.event.ActionEvent evt)
    {// GEN-FIRST:event_removeAllButtonActionPerformed
        ArrayList list = new ArrayList();

        rightListModel.removeAllElements();

        enableDisableRemoveAllButton();
    }// GEN-LAST:event_removeAllButtonActionPerformed

    private void removeButtonActionPerformed(java.awt.event.ActionEvent evt)
    {// GEN-FIRST:event_removeButtonActionPerformed
        // The selected values are taken as a snapshot before removing anything. Removing by value
        // means the index shifts caused by earlier removals cannot affect which entries are
        // deleted.
        Object[] removeList = this.rightList.getSelectedValues();

        for (int i = 0; i < removeList.length; i++)
        {
            Object valueToRemove = removeList[i];

            Boolean success = rightListModel.removeElement(valueToRemove);
        }

        enableDisableRemoveAllButton();
    }// GEN-LAST:event_removeButtonActionPerformed

    /**
     * Add works on the current selection, so it is enabled only while something in the left list
     * is selected.
     */
    private void enableDisableAddButton()
    {
        if (leftList.isSelectionEmpty())
        {
            addButton.setEnabled(false);
        }
        else
        {
            addButton.setEnabled(true);
        }
    }

    /**
     * Add All is enabled only when the left list has at least one entry.
     */
    private void enableDisableAddAllButton()
    {
        if (leftListModel.getSize() < 1)
        {
            addAllButton.setEnabled(false);
        }
        else
        {
            addAllButton.setEnabled(true);
        }
    }

    /**
     * Remove is enabled only while the scan list has a selection.
     */
    private void enableDisableRemoveButton()
    {
        if (rightList.isSelectionEmpty())
        {
            removeButton.setEnabled(false);
        }
        else
        {
            removeButton.setEnabled(true);
        }
    }

    /**
     * Remove All is enabled only while the scan list has at least one entry.
     */
    private void enableDisableRemoveAllButton()
    {
        if (rightListModel.getSize() < 1)
        {
            removeAllButton.setEnabled(false);
        }
        else
        {
            removeAllButton.setEnabled(true);
        }
    }

    /**
     * Leaves the left list empty when no node collection could be loaded.
     */
    private void populateAvailableChannelList()
    {
        // Collect the override channels of all nodes that are up, excluding DFS channels
        if (nmsNodeCollection == null)
        {
            return;
        }

        for (NmsNode node : nmsNodeCollection.values())
        {
            if (!node.isNodeUp())
            {
                continue;
            }

            // Each radio of each up node is considered on its own. A channel is kept only if its
            // manual override flag is 1, it is not already listed, and its text is not recognised
            // as a DFS channel.
            for (int radio = 0; radio < node.getNumRadios(); ++radio)
            {
                // On 900MHz nodes skip radio 1
                if(node.is900MHzNode())
                {
                    if(radio == 1)
                        continue;
                }
                
                // If this is not a channel override then skip it
                if (node.getNodeSysConfig().getNodeSpecificRadioConfig2()[radio].getManualOverrideRadioFlag() != 1)
                {
                    continue;
                }

                short radioMode = (short) node.getNodeSysConfig().getNodeSpecificRadioConfig2()[radio]
                        .getManualOverrideRadioMode();

                short radioChannel = node.getNodeSysConfig().getNodeSpecificRadioConfig2()[radio]
                        .getManualOverrideRadioChan();

                // The radio index and the collection go into the object together with mode and
                // channel. The same object is then used for the duplicate test and for the DFS
                // test on its string form.
                ModeChannelObject mco = new ModeChannelObject(radio, radioMode, radioChannel, nmsNodeCollection);

                // If this channel/mode is already on the list then do not add
                if (leftListModel.contains(mco))
                {
                    continue;
                }

                // Do not allow adding of DFS channels to scan
                // list
                if (RegionRadioBoundsUtil.isDfsChannel(mco.toString()))
                    continue;

                // This one is OK.  Add it to the list.
                leftListModel.addElement(mco);
            }
        }
    }

    /**
     * Rebuilds the scan list from the head meshwide config's stored mobile scan entries, in stored
     * order. Each entry is built with radio index 0, because only the mode and channel are stored
     * there.
     */
    private void populateScanChannelList()
    {
        int scanListSize = mc.getMmc().getNumMobileScanChan();

        for (int i = 0; i < scanListSize; ++i)
        {
            short mode = mc.getMmc().getMobileScanMode(i);
            short channel = mc.getMmc().getMobileScanChan(i);

            rightListModel.addElement(new ModeChannelObject(0, mode, channel, nmsNodeCollection));
        }
    }

    // Called after the available channel list is built
    private void initData()
    {
        populateScanChannelList();
    }

    /**
     * Rejects a scan list with more than 10 entries. This is the only limit check that also covers
     * lists built by Update or Add All.
     */
    private boolean doValidationChecks()
    {
        if (rightListModel.size() > 10)
        {
            JOptionPane.showMessageDialog(this, Utils.getBundleString("Scan_list_may_not_have_more_than") + " "
                    + 10 + " entries.",
                    Utils.getBundleString("Configuration_Failure"), JOptionPane.ERROR_MESSAGE);
            return false;
        }

        return true;

    }

    /**
     * Returns false, leaving the stored config untouched, if the meshwide node check fails,
     * validation fails, or no node collection was loaded. Otherwise it builds parallel mode and
     * channel string lists from the scan list.
     */
    public boolean doOk(Object o)
    {
        ConfigDialog d = (ConfigDialog) Utils.getDialog(this);

        if (!ConfigDialog.checkMeshwideNodesDown(currentMeshId))
            return false;

        // Enforce specific invariants
        if (!doValidationChecks())
            return false;

        // Both lists are filled in the same loop, so index i in each refers to the same scan
        // entry.
        ArrayList<String> channelArrayList = new ArrayList<String>();
        ArrayList<String> modeArrayList = new ArrayList<String>();

        int numChannels = rightListModel.size();
        for (int i = 0; i < numChannels; i++)
        {
            ModeChannelObject mco = (ModeChannelObject) rightListModel.getElementAt(i);

            modeArrayList.add(Short.toString(mco.getMode()));
            channelArrayList.add(Short.toString(mco.getChannel()));
        }

        if (nmsNodeCollection == null)
            return false;

        String nodeType = nmsNodeCollection.getHeadNode().getNodeSysConfig().getNodeType();

        // Add this entry to all meshwide structures
        HashMap<String, MeshwideConfig> mcMap = FtMeshUtils.getMeshwideMap(nmsNodeCollection);

        Iterator<MeshwideConfig> iter = mcMap.values().iterator();
        while (iter.hasNext())
        {
            MeshwideConfig mwc = iter.next();

            mwc.getMmc().setMobileScanChanMode(channelArrayList, modeArrayList);

            // The count is narrowed to a byte. Validation has already capped the list at 10
            // entries, so the count fits.
            mwc.getMmc().setNumMobileScanChan((byte) channelArrayList.size());
        }

        // The updated map and the mesh id are stored in inherited fields as the result of this
        // panel.
        this.config = mcMap;
        this.configMeshId = currentMeshId;

        return true;
    }

    /**
     * Cancel has nothing to undo, because edits stay in the list models until doOk writes them.
     */
    public void doCancel(Object o)
    {
    }

    /**
     * Opens the panel alone inside a modal ConfigDialog on the Swing event thread, using whatever
     * mesh the view currently reports.
     */
    public static void main(String[] args)
    {
        EventQueue.invokeLater(new Runnable()
        {
            public void run()
            {
                new ConfigDialog(new JFrame(), true, "Wireless", new MobileScanListPanel(), null).setVisible(true);
            }
        });
    }

    // Variables declaration - do not modify
    private javax.swing.ButtonGroup buttonGroup1;
    private javax.swing.JButton addAllButton;
    private javax.swing.JButton addButton;
    private javax.swing.JPanel addPanel;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel13;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JPanel jPanel5;
    private javax.swing.JPanel jPanel7;
    private javax.swing.JPanel jPanel8;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JScrollPane jScrollPane2;
    private javax.swing.JTextArea jTextArea1;
    private javax.swing.JList leftList;
    private javax.swing.JButton removeAllButton;
    private javax.swing.JButton removeButton;
    private javax.swing.JPanel removePanel;
    private javax.swing.JList rightList;
    private javax.swing.JButton updateButton;
}
