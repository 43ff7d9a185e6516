/*
 * Builds a port configuration form for one node and applies the user's port settings. One
 * SinglePortPanel is shown for each of the node's first four interface slots that has a positive
 * silk-screen index, laid out two per row. The enable state of all four slots is recorded when the
 * form is built. On OK, that state is compared with the current checkboxes to warn before a head
 * node loses ports or a gateway server loses every port, and only then does each port panel apply
 * its own settings.
 */
package com.renrator.nms.client.view.panels;

import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.NmsView;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.tlv.InterfaceManagerConfig;
import com.renrator.nms.tlv.TlvConstants;
import com.renrator.nms.util.VlanGroupTools;

import java.awt.EventQueue;
import java.awt.GridLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.border.EmptyBorder;

public class NodePortPanel extends AbstractConfigPanel implements TlvConstants {
    /**
     * Holds only the most recently created port panel; the panels list is what later steps
     * iterate.
     */
    private SinglePortPanel jPanel;

    private NmsNode panelNode;

    /**
     * Port panels in interface-array order, holding only the slots that passed the silk-screen
     * check; doOk validates and applies exactly these.
     */
    private ArrayList<SinglePortPanel> panels;

    /**
     * Creates new form NodePortPanel
     * 
     * @param node
     */
    public NodePortPanel(NmsNode node) {
        panelNode = node;
        initComponents();
        initData();
    }

    private void initComponents() {
        panels = new ArrayList<SinglePortPanel>();
        // Zero rows with two columns makes the grid add rows as needed, so three visible ports
        // give two rows with one cell left empty.
        setLayout(new GridLayout(0, 2, 20, 20));
        setBorder(new EmptyBorder(new Insets(20, 20, 20, 20)));

        for (int i = 0; i < 4; i++) {
            InterfaceManagerConfig im = panelNode.getNodeSysConfig().getIm()[i];
            // Slots with a silk-screen index of 0 or less get no panel, so doOk never checks or
            // applies them.
            if (im.getSilkScreenIfIndex() > 0) {
                jPanel = new SinglePortPanel(im, panelNode);
                add(jPanel);
                panels.add(jPanel);
            }
        }
    }

    private void initData() {
        for (int i = 0; i < 4; i++) {
            InterfaceManagerConfig im = panelNode.getNodeSysConfig().getIm()[i];
            // Records all four slots by array position, including slots with no panel, because
            // doOk looks these up by the array index mapped from a silk-screen number.
            originalEnableStatusArray[i] = im.getPortEnable() == 1;
        }
    }

    @Override
    public boolean doOk(Object obj) {
        Iterator<SinglePortPanel> panelIter = panels.iterator();

        //
        // Check whether interfaces on head node are disabled and give warning.
        //
        if (panelNode.isHeadNode()) {
            while (panelIter.hasNext()) {
                SinglePortPanel panel = panelIter.next();
                byte port = panel.getSilkScreenIndex();
                // Converts the front-panel number back to an array position so it can index
                // originalEnableStatusArray, which was filled by position.
                byte portIndex = VlanGroupTools.getPortIndexFromSilkScreen(port, panelNode.getNodeSysConfig());
                boolean portEnabled = panel.checkEnableSelected();
                // Warns only when a port goes from enabled to disabled; a port that was already
                // disabled and stays unchecked raises no prompt.
                if (!portEnabled && originalEnableStatusArray[portIndex]) {
                    int answer = JOptionPane.showConfirmDialog(this, Utils.getBundleString("You_are_disabling_interfaces_on_the_Head_Node,") + " "
                            + panelNode + '\n' + Utils.getBundleString("If_HotView_is_connected_on_any_of_these_interfaces,_you_may_lose_connectivity_to_the_mesh.") + '\n'
                            + Utils.getBundleString("Do_you_wish_to_continue?"), Utils.getBundleString("Port_Configuration_Warning"), JOptionPane.YES_NO_OPTION,
                            JOptionPane.WARNING_MESSAGE);
                    if (answer != JOptionPane.YES_OPTION) {
                        return false;
                    }
                    // One confirmation covers every port being disabled, so the loop stops after
                    // the first answer of yes.
                    break;
                }
            }
        }

        // A fresh iterator is needed because the head-node loop may have consumed or left the
        // previous one part-way through.
        panelIter = panels.iterator();

        //
        // Check whether all interfaces on gateway node are disabled and give warning.
        //
        if (panelNode.isGwServer()) {
            boolean onePortEnabled = false;
            while (panelIter.hasNext()) {
                SinglePortPanel panel = panelIter.next();
                if (panel.checkEnableSelected()) {
                    onePortEnabled = true;
                }
            }
            // The gateway warning appears only when no visible port remains checked; any single
            // enabled port suppresses it.
            if (!onePortEnabled) {
                int answer = JOptionPane.showConfirmDialog(this,
                        "You are disabling all interfaces on gateway server node " + panelNode + ".\n" + "As a result, it may lose connectivity to the mesh.\n"
                                + Utils.getBundleString("Do_you_wish_to_continue?"), "Port Configuration Warning", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
                if (answer != JOptionPane.YES_OPTION) {
                    return false;
                }
            }
        }

        //
        // Apply port configuration for each port if not cancelled above.
        //
        panelIter = panels.iterator();
        // Panels apply in order and the first refusal ends the loop, so any panel before it has
        // already run its doOk.
        while (panelIter.hasNext()) {
            SinglePortPanel panel = panelIter.next();
            if (!panel.doOk(null)) {
                return false;
            }
        }
        // Node and mesh are recorded only after every port panel succeeded.
        this.config = panelNode;
        this.configMeshId = NmsView.getInstance().getCurrentMeshId();
        return true;
    }

    @Override
    public void doCancel(Object obj) {
    }

    /**
     * Test port panel
     * 
     * @param args
     */
    public static void main(String args[]) {
        java.awt.EventQueue.invokeLater(new Runnable() {
            @Override
            public void run() {
                NmsNode n = new NmsNode(0xa000812, true);
                ConfigDialog cd = new ConfigDialog(new JFrame(), true, "Node Port Configuration", new NodePortPanel(n), null);
                cd.setVisible(true);
            }
        });
    }

    /**
     * Field initializers run before the constructor body, so this array exists when initData fills
     * it even though it is declared last; its four entries match the four slots read there.
     */
    private boolean[] originalEnableStatusArray = new boolean[4];
}
