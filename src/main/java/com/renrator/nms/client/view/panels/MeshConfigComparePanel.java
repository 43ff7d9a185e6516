/*
 * Groups the nodes of one mesh by configuration hash through NodeConfigHashTable and shows each
 * group as a titled sub-panel with an inclusion checkbox. From these groups it opens a modal
 * dialog holding a MeshConfigDiffPanel, built from either every group or only the checked ones.
 * The constructor fetches the mesh's remote node collection, fills the hash table, builds the
 * fixed components and then adds one sub-panel per group. checkBoxMap uses the same hash keys as
 * the table, so a checked box leads back to its node list.
 */
package com.renrator.nms.client.view.panels;

import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.client.model.NodeConfigHashTable;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.model.MeshwideConfigComparer;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.model.NmsNodeCollection;
import com.renrator.nms.tlv.MeshwideConfig;
import com.renrator.nms.util.Debug;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

public class MeshConfigComparePanel extends javax.swing.JPanel
{
    public MeshConfigComparePanel(int meshId, int comparisonType)
    {
        currentMeshId = meshId;
        // The same comparisonType that decides the grouping here is later handed to every
        // MeshConfigDiffPanel.
        ncht = new NodeConfigHashTable(meshId, comparisonType);
        this.comparisonType = comparisonType;
        checkBoxMap = new HashMap<Integer,JCheckBox>();

        try
        {
            // A failure is only logged, and nmsNodeCollection keeps its prior value; the rest of
            // construction still goes ahead.
            nmsNodeCollection = RenratorNMS.getRemoteNmsCollection(currentMeshId);
        }
        catch (Exception e)
        {
            Debug.error(e);
        }

        // The table is filled here, so its size is read only after this call; the return value is
        // not used.
        ncht.getConfigHash();
        uniqueConfigCount = ncht.size();

        // Must run before the label text is set and before addConfigPanel, which adds into
        // displayConfigPanel.
        initComponents();

        configCountLabel.setText(Utils.getBundleString("There_are") + " "  +
            uniqueConfigCount + " " + Utils.getBundleString("unique_configuration(s)") + ":");

        // Group titles are numbered from 1 in the table's iteration order; three groups become
        // Configuration 1, 2 and 3.
        int configIndex = 1;
        Set configSet = ncht.entrySet();
        Iterator <Map.Entry> iter = configSet.iterator();

        while (iter.hasNext())
        {
            Map.Entry me = iter.next();
            addConfigPanel((Integer)me.getKey(), configIndex++);
        }

        // No box is checked yet; boxChecked enables this button later.
        compareSelectedButton.setEnabled(false);

        // A single group has nothing to compare against; only a count of exactly one disables the
        // button.
        if (uniqueConfigCount == 1)
        {
            compareAllButton.setEnabled(false);
        }
    }

    // This method is called from within the constructor to initialize the form.
    private void initComponents()
    {
        configCountLabel = new javax.swing.JLabel();
        displayConfigPanel = new javax.swing.JPanel();
        jPanel1 = new javax.swing.JPanel();
        compareAllButton = new javax.swing.JButton();
        compareSelectedButton = new javax.swing.JButton();
        // Count label goes north, the stacked group panels go in the centre, and the right-aligned
        // button row goes south.
        setLayout(new java.awt.BorderLayout(0, 10));
        setBorder(new javax.swing.border.EmptyBorder(new java.awt.Insets(20, 20, 20, 20)));
        add(configCountLabel, java.awt.BorderLayout.NORTH);
        displayConfigPanel.setLayout(new javax.swing.BoxLayout(displayConfigPanel, javax.swing.BoxLayout.Y_AXIS));
        add(displayConfigPanel, java.awt.BorderLayout.CENTER);
        jPanel1.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT));
        compareAllButton.setText(Utils.getBundleString("Compare_All"));
        compareAllButton.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                MeshConfigComparePanel.this.popupCompareAll(evt);
            }
        });

        jPanel1.add(compareAllButton);
        compareSelectedButton.setText(Utils.getBundleString("Compare_Selected"));
        compareSelectedButton.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                MeshConfigComparePanel.this.popupCompareSelected(evt);
            }
        });

        jPanel1.add(compareSelectedButton);
        add(jPanel1, java.awt.BorderLayout.SOUTH);
    }

    /**
     * For each checked group, collects its node list, its first node's config as the group's
     * representative, and every node's config into one flat list. The flat list goes to the
     * comparer; the representatives and node lists keep the same order, so index i in both refers
     * to one group. Checking groups of 2 and 3 nodes gives 5 configs to the comparer and 2
     * representatives.
     */
    private void popupCompareSelected(ActionEvent evt)
    {
        ArrayList<MeshwideConfig> meshConfigArray = new ArrayList<MeshwideConfig>();
        ArrayList<MeshwideConfig> distinctMeshConfigArray = new ArrayList<MeshwideConfig>();
        ArrayList<ArrayList<NmsNode>> nodeArrayArray = new ArrayList<ArrayList<NmsNode>>();
        NmsNode firstNode;

        Set checkBoxSet = checkBoxMap.entrySet();

        Iterator <Map.Entry> iter = checkBoxSet.iterator();

        while (iter.hasNext())
        {
            Map.Entry me = iter.next();
            Integer hash = (Integer) me.getKey();
            JCheckBox jCheckBox = (JCheckBox) me.getValue();

            if (jCheckBox.isSelected())
            {
                // The checkbox key is also a table key, since addConfigPanel stored it under the
                // key it read from.
                ArrayList<NmsNode> nodeArray = (ArrayList<NmsNode>) ncht.get(hash);
                nodeArrayArray.add(nodeArray);

                // Each group is taken to hold at least one node; its members share a hash, so the
                // first one stands for all of them.
                firstNode = nodeArray.get(0);
                distinctMeshConfigArray.add(firstNode.getNodeSysConfig().getMc());

                for (NmsNode n : nodeArray)
                {
                    meshConfigArray.add(n.getNodeSysConfig().getMc());
                }
            }
        }

        // The comparer sees each node's config, not just one per group.
        HashMap<String, String> nameValuePairs = MeshwideConfigComparer.compareMeshwideConfigs(meshConfigArray, nmsNodeCollection);

        StatusDialog dialog = new StatusDialog(Utils.getFrame(this), true,
            Utils.getBundleString("Compare_Mesh_Configuration"), new MeshConfigDiffPanel(currentMeshId,
            distinctMeshConfigArray, nameValuePairs, nodeArrayArray, comparisonType, -1));
        // The dialog is modal, so this call blocks until the user closes it.
        dialog.setVisible(true);
    }

    /**
     * Works like popupCompareSelected but takes every group in the table's values order, with no
     * checkbox filter.
     */
    private void popupCompareAll(java.awt.event.ActionEvent evt)
    {
        ArrayList<MeshwideConfig> meshConfigArray = new ArrayList<MeshwideConfig>();
        ArrayList<MeshwideConfig> distinctMeshConfigArray = new ArrayList<MeshwideConfig>();
        ArrayList<ArrayList<NmsNode>> nodeArrayArray =
            new ArrayList<ArrayList<NmsNode>>();

        NmsNode firstNode;

        Collection<ArrayList<NmsNode>> nodeArrayLists = ncht.values();
        Iterator<ArrayList<NmsNode>> iter = nodeArrayLists.iterator();

        while (iter.hasNext())
        {
            ArrayList<NmsNode> nodeArray = iter.next();
            nodeArrayArray.add(nodeArray);
            firstNode = nodeArray.get(0);
            distinctMeshConfigArray.add(firstNode.getNodeSysConfig().getMc());

            for (NmsNode n : nodeArray)
            {
                meshConfigArray.add(n.getNodeSysConfig().getMc());
            }
        }

        HashMap<String, String> nameValuePairs = MeshwideConfigComparer.compareMeshwideConfigs(meshConfigArray,
            nmsNodeCollection);

        StatusDialog dialog = new StatusDialog(Utils.getFrame(this), true,
            Utils.getBundleString("Compare_Mesh_Configuration"), new MeshConfigDiffPanel(currentMeshId,
            distinctMeshConfigArray, nameValuePairs, nodeArrayArray, comparisonType, -1));
        dialog.setVisible(true);
    }

    /**
     * Recounts every checkbox on each toggle instead of keeping a running count. Compare Selected
     * is enabled only for two or more checked boxes: one checked box disables it, and two enable
     * it.
     */
    private void boxChecked(ActionEvent evt)
    {
        Collection checkBoxes = checkBoxMap.values();
        Iterator<JCheckBox> iter = checkBoxes.iterator();
        int checkBoxSelectedCount = 0;

        while (iter.hasNext())
        {
            JCheckBox checkBox = iter.next();

            if (checkBox.isSelected())
            {
                checkBoxSelectedCount++;
            }
        }

        if (checkBoxSelectedCount > 1)
        {
            compareSelectedButton.setEnabled(true);
        }
        else
        {
            compareSelectedButton.setEnabled(false);
        }
    }

    /**
     * Builds one group's sub-panel: node names, taken from toString, go on the west side and the
     * checkbox on the east. The new panel is appended to displayConfigPanel in call order.
     */
    private void addConfigPanel(Integer nchtKey, int configIndex)
    {
        ArrayList<NmsNode> nodeArrayList =
            (ArrayList<NmsNode>) ncht.get(nchtKey);
        JPanel jPanel = new JPanel();
        JPanel nodePanel = new JPanel();
        JLabel topLabel = new JLabel();
        JCheckBox jCheckBox = new JCheckBox(Utils.getBundleString("Include_in_comparison"));
        JLabel nodeLabel = null;

        jPanel.setLayout(new BorderLayout(30, 0));
        jPanel.setBorder(new TitledBorder(Utils.getBundleString("Configuration") + " " + configIndex));

        nodePanel.setLayout(new BoxLayout(nodePanel, BoxLayout.Y_AXIS));

        topLabel.setText(Utils.getBundleString("The_following_nodes_share_the_same_configuration:"));
        nodePanel.add(topLabel);

        Iterator<NmsNode> iter = nodeArrayList.iterator();

        while (iter.hasNext())
        {
            NmsNode n = iter.next();
            nodeLabel = new JLabel();
            nodeLabel.setText(n.toString());
            nodePanel.add(nodeLabel);
        }

        jCheckBox.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                MeshConfigComparePanel.this.boxChecked(evt);
            }
        });
        jPanel.add(nodePanel, BorderLayout.WEST);
        jPanel.add(jCheckBox, BorderLayout.EAST);

        // Stored under the table key so popupCompareSelected can map a checked box back to its
        // node list.
        checkBoxMap.put(nchtKey, jCheckBox);

        displayConfigPanel.add(jPanel);
    }

    /**
     * @param args the command line arguments
     */
    public static void main(String args[])
    {
        // Runs on the event dispatch thread and opens the panel for mesh 0 with comparison type 6
        // in a modal dialog over a new frame.
        java.awt.EventQueue.invokeLater(new Runnable()
        {
            public void run()
            {
                int meshId = 0;
                new StatusDialog(new javax.swing.JFrame(), true,
                    Utils.getBundleString("Compare_Mesh_Configuration"),
                    new MeshConfigComparePanel(meshId, 6)).setVisible(true);
            }
        });
    }

    private javax.swing.JButton compareAllButton;
    private javax.swing.JLabel configCountLabel;
    private javax.swing.JPanel displayConfigPanel;
    private javax.swing.JButton compareSelectedButton;
    private javax.swing.JPanel jPanel1;
    /**
     * Maps a configuration hash to the list of nodes that share it; values are cast to ArrayList
     * of NmsNode where read.
     */
    private NodeConfigHashTable ncht = null;
    /**
     * One checkbox per group, keyed like ncht and filled only by addConfigPanel.
     */
    private HashMap<Integer,JCheckBox> checkBoxMap;
    private int comparisonType;
    /**
     * Set once in the constructor from the table size and not updated afterwards.
     */
    private int uniqueConfigCount;
    private int currentMeshId;
    private NmsNodeCollection nmsNodeCollection;

    public int getUniqueConfigCount()
    {
        // Gives the group count fixed at construction time.
        return uniqueConfigCount;
    }
}
