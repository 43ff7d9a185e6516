/*
 * Displays the VLAN layout of the current mesh: the mesh VLAN id, a list of configured VLAN ids
 * with an extra trunk entry, and the interfaces of whichever entry is selected. The node
 * collection is fetched once in the constructor for the mesh id current at that time, and initData
 * rebuilds every displayed value from it. Selecting an entry in the left list drives
 * updateRightList, which fills the right list and enables Edit only for numeric entries. Each
 * button opens a ConfigDialog that reports to the main panel's model update, then calls initData
 * after setVisible returns so the view picks up the edits.
 */
package com.renrator.nms.client.view.taurus.panels;

import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.util.VlanGroupUtils;
import com.renrator.nms.client.view.IModelUpdate;
import com.renrator.nms.client.view.NmsView;
import com.renrator.nms.client.view.panels.ConfigDialog;
import com.renrator.nms.client.view.panels.MeshVlanPanel;
import com.renrator.nms.client.view.panels.StatusDialog;
import com.renrator.nms.client.view.panels.VlanTrunkPanel;
import com.renrator.nms.model.NmsNodeCollection;
import com.renrator.nms.model.SortedListModel;
import com.renrator.nms.tlv.MeshwideConfig;
import com.renrator.nms.tlv.MeshwideVlanConfig;
import com.renrator.nms.util.VlanGroupTools;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.TreeSet;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/*
 * TaurusShowVlanPanel - shows the mesh VLAN, the VLANs and their interfaces,
 * with buttons to edit them.
 */
public class TaurusShowVlanPanel extends JPanel {

    /**
     * Set by the remote lookup below; the constructor fails if that lookup throws. initData
     * dereferences it without a check.
     */
    private NmsNodeCollection nmsNodeCollection = null;

    private DefaultListModel vlanListModel; // for left-hand side list
    private SortedListModel interfaceListModel; // for right-hand side list

    /**
     * Passed to every ConfigDialog the buttons open; taken from NmsView's main panel.
     */
    private IModelUpdate modelUpdate;

    /**
     * Captured once in the constructor, so the panel keeps showing this mesh's collection for its
     * whole life.
     */
    private int currentMeshId;

    /**
     * Both strings are built once at class load from the resource bundle. Besides being displayed,
     * trunkString is the marker updateRightList compares against, and because it fails integer
     * parsing it never enables Edit.
     */
    private static String trunkString =
            "<" + Utils.getBundleString("VLAN_Trunks") + ">";
    private static String notConfiguredString =
            "<" + Utils.getBundleString("Disabled") + ">";



    public TaurusShowVlanPanel() {
        currentMeshId = NmsView.getInstance().getCurrentMeshId();

        try {
            // Checked exceptions from the remote lookup are rethrown unchecked, so construction
            // fails rather than continuing with a null collection.
            nmsNodeCollection = RenratorNMS.getRemoteNmsCollection( currentMeshId );
        } catch( Exception e ) {
            throw new RuntimeException( e );
        }

        modelUpdate = NmsView.getInstance().getNmsMainPanel();

        // The models must exist before initComponents, which attaches them to the two JLists.
        vlanListModel = new DefaultListModel();
        interfaceListModel = new SortedListModel();

        initComponents();

        initData();
    }


    private void initComponents() {//GEN-BEGIN:initComponents
        jPanel4 = new JPanel();
        jPanel2 = new JPanel();
        jLabel2 = new JLabel();
        jScrollPane1 = new JScrollPane();
        vlanList = new JList();
        jPanel3 = new JPanel();
        jLabel3 = new JLabel();
        jScrollPane2 = new JScrollPane();
        interfaceList = new JList();
        jPanel1 = new JPanel();
        editButton = new JButton();
        newButton = new JButton();
        trunkButton = new JButton();
        jPanel5 = new JPanel();
        meshVlanPanel = new JPanel();
        jLabel1 = new JLabel();
        meshVlanLabel = new JLabel();
        meshVlanSpacerPanel = new JPanel();
        meshVlanButton = new JButton();
        dummyPanel = new JPanel();

        setLayout(new BorderLayout());

        setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));
        jPanel4.setLayout(new GridLayout(1, 0, 30, 0));

        jPanel2.setLayout(new BorderLayout());

        jLabel2.setText(Utils.getBundleString("VLANs"));
        jPanel2.add(jLabel2, BorderLayout.NORTH);

        jScrollPane1.setMinimumSize(new Dimension(150, 80));
        vlanList.setModel(vlanListModel);
        vlanList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // Prototype values set the list cell width from a sample string instead of measuring each
        // entry; the interface prototype adds the untagged prefix and a port suffix to a long
        // name.
        vlanList.setPrototypeCellValue("12345678901234567890123456789012");
        vlanList.setVisibleRowCount(6);
        vlanList.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent evt) {
                vlanChanged(evt);
            }
        });

        jScrollPane1.setViewportView(vlanList);

        jPanel2.add(jScrollPane1, BorderLayout.CENTER);

        jPanel4.add(jPanel2);

        jPanel3.setLayout(new BorderLayout());

        jLabel3.setText(Utils.getBundleString("Interface_List"));
        jPanel3.add(jLabel3, BorderLayout.NORTH);

        jScrollPane2.setMinimumSize(new Dimension(150, 80));
        interfaceList.setModel(interfaceListModel);
        interfaceList.setPrototypeCellValue(VlanGroupUtils.UNTAGSTRING+"12345678901234567890123456789012 port 4");
        interfaceList.setVisibleRowCount(6);
        jScrollPane2.setViewportView(interfaceList);

        jPanel3.add(jScrollPane2, BorderLayout.CENTER);

        jPanel4.add(jPanel3);

        add(jPanel4, BorderLayout.CENTER);

        jPanel1.setLayout(new FlowLayout(FlowLayout.LEFT));



        editButton.setText(Utils.getBundleString("Edit_VLAN..."));
        editButton.setToolTipText(Utils.getBundleString("Make_changes_to_or_delete_the_selected_VLAN"));
        editButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                popupEditVlan(evt);
            }
        });

        jPanel1.add(editButton);

        newButton.setText(Utils.getBundleString("New_VLAN..."));
        newButton.setToolTipText(Utils.getBundleString("Create_a_new_VLAN"));
        newButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                popupNewVlan(evt);
            }
        });

        jPanel1.add(newButton);

        trunkButton.setText(Utils.getBundleString("Edit_VLAN_Trunks..."));
        trunkButton.setToolTipText(Utils.getBundleString("Make_changes_to_the_VLAN_trunk_configuration"));
        trunkButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                popupEditTrunk(evt);
            }
        });

        jPanel1.add(trunkButton);

        add(jPanel1, BorderLayout.SOUTH);

        jPanel5.setLayout(new BorderLayout(0, 20));

        meshVlanPanel.setLayout(new FlowLayout(FlowLayout.LEFT));

        jLabel1.setText(Utils.getBundleString("Mesh_VLAN"));
        meshVlanPanel.add(jLabel1);

        // Placeholder only; initData replaces it at once with the VLAN id or the Disabled marker.
        meshVlanLabel.setText(Utils.getBundleString("<not_configured>"));
        meshVlanPanel.add(meshVlanLabel);

        meshVlanSpacerPanel.add(Box.createRigidArea(new Dimension(40,0)));

        meshVlanPanel.add(meshVlanSpacerPanel);

        meshVlanButton.setText(Utils.getBundleString("Edit_Mesh_VLAN..."));
        meshVlanButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                meshVlanButtonActionPerformed(evt);
            }
        });

        meshVlanPanel.add(meshVlanButton);

        jPanel5.add(meshVlanPanel, BorderLayout.NORTH);

        jPanel5.add(dummyPanel, BorderLayout.CENTER);

        add(jPanel5, BorderLayout.NORTH);

    }//GEN-END:initComponents

    private void meshVlanButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_meshVlanButtonActionPerformed

        new ConfigDialog(
            Utils.getFrame(this),
            true,
            Utils.getBundleString("Mesh_VLAN"),
            new MeshVlanPanel(null),
            modelUpdate ).setVisible(true);

        // Reloading after the dialog returns picks up whatever the dialog changed; the other
        // buttons' handlers follow the same pattern.
        initData();

    }//GEN-LAST:event_meshVlanButtonActionPerformed

    private void popupEditTrunk(ActionEvent evt) {//GEN-FIRST:event_popupEditTrunk

        new ConfigDialog(
            Utils.getFrame(this),
            true,
            Utils.getBundleString("VLAN_Trunks"),
            new VlanTrunkPanel(),
            modelUpdate).setVisible(true);

        initData();

    }//GEN-LAST:event_popupEditTrunk

    private void popupNewVlan(ActionEvent evt) {//GEN-FIRST:event_popupNewVlan

        new ConfigDialog(
            Utils.getFrame(this),
            true,
            Utils.getBundleString("New_VLAN"),
            new NewVlanPanel(),
            modelUpdate).setVisible(true);

        initData();

    }//GEN-LAST:event_popupNewVlan

    private void popupEditVlan(ActionEvent evt) {//GEN-FIRST:event_popupEditVlan

        // This handler is reachable only through the Edit button, which enableDisableEditButton
        // enables only when the selected value parses as an integer, so the trunk entry and an
        // empty selection never get here.
        String vlanString = (String)vlanList.getSelectedValue();
        Integer vlanIdx = Integer.parseInt( vlanString );

        new ConfigDialog(
            Utils.getFrame(this),
            true,
            Utils.getBundleString("Edit_VLAN"),
            new EditVlanPanel( vlanIdx.intValue() ),
            modelUpdate).setVisible(true);

        initData();

    }//GEN-LAST:event_popupEditVlan

    private void vlanChanged(ListSelectionEvent evt) {//GEN-FIRST:event_vlanChanged
        updateRightList();
    }//GEN-LAST:event_vlanChanged

    private void initData() {
        // set mesh vlan status.
        MeshwideConfig mc = nmsNodeCollection.getHeadMeshConfig();
        int vlanId = mc.getMvc().getVlanId();
        int vlanStatus = mc.getMvc().getStatus();

        // An id below 2, or any status other than enabled, shows the Disabled marker; e.g. id 1
        // with status enabled still shows Disabled.
        if((vlanId >= 2) && (vlanStatus == MeshwideVlanConfig.MESH_VLAN_ENABLED)) {
            meshVlanLabel.setText( String.valueOf(vlanId) );
        } else {
            meshVlanLabel.setText( notConfiguredString );
        }

        // fill vlan list, with a trunk entry if any trunk interfaces exist.
        vlanListModel.clear();

        // A TreeSet of Integer iterates in ascending numeric order, so VLAN 10 is listed after
        // VLAN 9 even though the list holds strings; the trunk entry, when present, is appended
        // after them.
        TreeSet<Integer> existingVlans = VlanGroupTools.getAllVlans(nmsNodeCollection);

        for (Integer vlanInteger : existingVlans) {
            String vlanString = vlanInteger.toString();

            vlanListModel.addElement(vlanString);
        }

        ArrayList<String> interfaces = VlanGroupUtils.getVlanTrunkInterfaces(nmsNodeCollection);

        if(interfaces.size() > 0) {
            vlanListModel.addElement( trunkString );
        }

        // Selecting the first row triggers the selection listener. updateRightList is also called
        // directly so the right list and the Edit button are refreshed even when no selection
        // change is reported, as with an empty list where row 0 does not exist.
        vlanList.setSelectedIndex(0);
        updateRightList();
    }

    private void updateRightList() {
        interfaceListModel.clear();

        // A null value means nothing is selected, which leaves the right list empty and Edit
        // disabled.
        String vlanString = (String)vlanList.getSelectedValue();

        if (vlanString != null) {
            // The trunk marker is tested before parsing, because Integer.parseInt would throw on
            // it.
            if(vlanString.equals( trunkString )) {
                // Show vlan trunk interfaces.
                showVlanTrunkInterfaces();
            } else {
                // Show interfaces of selected vlan.
                Integer vlanIdx = Integer.parseInt( vlanString );

                showVlanInterfaces( vlanIdx.intValue() );
            }
        }

        enableDisableEditButton();
    }

    private void showVlanInterfaces(int vlanIndex) {
        // Clearing here as well means the method replaces the list contents even when called other
        // than through updateRightList.
        interfaceListModel.clear();

        ArrayList<String> interfaces = VlanGroupUtils.getVlanInterfaces(vlanIndex, nmsNodeCollection);

        Iterator iter = interfaces.iterator();

        while (iter.hasNext()) {
            interfaceListModel.addElement( (String)iter.next() );
        }
    }

    private void showVlanTrunkInterfaces() {
        interfaceListModel.clear();

        ArrayList<String> interfaces = VlanGroupUtils.getVlanTrunkInterfaces( nmsNodeCollection );

        Iterator iter = interfaces.iterator();

        while(iter.hasNext()) {
            interfaceListModel.addElement( (String)iter.next() );
        }
    }

    /**
     * Parsing is the test: a numeric VLAN string enables Edit, while the trunk marker or a null
     * selection makes parseInt throw NumberFormatException, which disables it.
     */
    private void enableDisableEditButton() {
        try {
            Integer.valueOf( Integer.parseInt( (String)vlanList.getSelectedValue() ));
            editButton.setEnabled(true);
        } catch( Exception e ) {
            editButton.setEnabled(false);
        }
    }

    /**
     * Shows the panel in a StatusDialog on the event thread; the constructor needs NmsView's
     * instance and the remote collection for its current mesh to be reachable.
     */
    public static void main( String args[] ) {
        EventQueue.invokeLater(new Runnable() {
			public void run() {
                new StatusDialog(
                    new JFrame(),
                    true,
                    Utils.getBundleString("VLANs"),
                    new TaurusShowVlanPanel()).setVisible(true);
            }
        });
    }


    /**
     * Widgets created in initComponents. Afterward, initData and updateRightList change only the
     * two lists' contents, the Edit button's enabled state and meshVlanLabel's text.
     */
    private JPanel dummyPanel;
    private JButton editButton;
    private JList interfaceList;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanel4;
    private JPanel jPanel5;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane2;
    private JButton meshVlanButton;
    private JLabel meshVlanLabel;
    private JPanel meshVlanPanel;
    private JPanel meshVlanSpacerPanel;
    private JButton newButton;
    private JButton trunkButton;
    private JList vlanList;

}
