/*
 * Lists the active gateway groups of the current mesh's head config on the left and, for the
 * selected group, its interfaces with IP addresses on the right, with buttons that open dialogs to
 * create or edit a group. The constructor fetches the node collection and the head meshwide config
 * for the mesh selected in NmsView. initData fills the group list from 8 group slots in that
 * config, and every selection change runs updateRightList. After either dialog call returns, the
 * head config is fetched again and initData rebuilds both lists.
 */
package com.renrator.nms.client.view.panels;

import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.client.util.GroupInterface;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.util.VlanGroupUtils;
import com.renrator.nms.client.view.IModelUpdate;
import com.renrator.nms.client.view.NmsView;
import com.renrator.nms.model.NmsNodeCollection;
import com.renrator.nms.model.SortedListModel;
import com.renrator.nms.tlv.GatewayGroupConfig;
import com.renrator.nms.tlv.MeshwideConfig;
import com.renrator.nms.tlv.TlvConstants;
import com.renrator.nms.util.RenratorIpAddress;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Show a pair of lists, the left showing group names, the right showing the interfaces in that group.
 * 
 * Pops up a NewGroupPanel or an EditGroupPanel for the buttons below.
 *
 */
public class ShowGroupPanel extends JPanel implements TlvConstants {

    public ShowGroupPanel() {
    	
    	// The mesh id is read once here, and the collection fetched for it is kept for the panel's
    	// lifetime.
    	currentMeshId = NmsView.getInstance().getCurrentMeshId();    	
    	
    	// If the lookup throws, the exception is dropped and both fields keep their null starting
    	// values.
    	try
    	{
    		nmsNodeCollection = RenratorNMS.getRemoteNmsCollection(currentMeshId);
    		mc = nmsNodeCollection.getHeadMeshConfig();
    	}
    	catch(Exception ex){
    		
    	}
    	
        // Handed to each ConfigDialog this panel opens.
        modelUpdate = NmsView.getInstance().getNmsMainPanel();

        // The models must exist before initComponents binds them to the lists.
        groupListModel = new SortedListModel();
        interfaceListModel = new SortedListModel();
        initComponents();
        initData();
    }

    /** This method is called from within the constructor to
     * initialize the form. */
    private void initComponents() {

        jPanel4 = new JPanel();
        jPanel2 = new JPanel();
        jLabel2 = new JLabel();
        jScrollPane1 = new JScrollPane();
        groupList = new JList<>();
        jPanel3 = new JPanel();
        jLabel3 = new JLabel();
        jScrollPane2 = new JScrollPane();
        interfaceList = new JList<>();
        jPanel1 = new JPanel();
        editButton = new JButton();
        newButton = new JButton();

        setLayout(new BorderLayout());

        setBorder(new EmptyBorder(new Insets(20, 20, 20, 20)));

        // One row with a 30-pixel gap, so the two lists sit side by side at equal width.
        jPanel4.setLayout(new GridLayout(1, 0, 30, 0));

        jPanel2.setLayout(new BorderLayout());

        jLabel2.setText(Utils.getBundleString("Groups"));
        jPanel2.add(jLabel2, BorderLayout.NORTH);

        jScrollPane1.setMinimumSize(new java.awt.Dimension(150, 80));
        groupList.setModel(groupListModel);
        groupList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // The prototype value fixes cell size from this string instead of measuring every entry.
        groupList.setPrototypeCellValue("12345678901234567890123456789012"); // NOI18N
        groupList.setVisibleRowCount(6);

        // Every selection change, including the one initData makes, refreshes the interface list
        // and the edit button state.
        groupList.addListSelectionListener(
            new ListSelectionListener() {
                public void valueChanged(ListSelectionEvent evt) {
                    groupChanged(evt);
                }
            });

        jScrollPane1.setViewportView(groupList);

        jPanel2.add(jScrollPane1, BorderLayout.CENTER);

        jPanel4.add(jPanel2);

        jPanel3.setLayout(new BorderLayout());

        jLabel3.setText(Utils.getBundleString("Interface_List"));
        jPanel3.add(jLabel3, BorderLayout.NORTH);

        jScrollPane2.setMinimumSize(new Dimension(150, 80));
        interfaceList.setModel(interfaceListModel);
        // Matches the text showGroupInterfaces builds: an interface string, three spaces, then a
        // bracketed dotted address.
        interfaceList.setPrototypeCellValue("12345678901234567890123456789012 port 4   [255.255.255.255]");
        interfaceList.setVisibleRowCount(6);
        jScrollPane2.setViewportView(interfaceList);

        jPanel3.add(jScrollPane2, BorderLayout.CENTER);

        jPanel4.add(jPanel3);

        add(jPanel4, BorderLayout.CENTER);

        jPanel1.setLayout(new FlowLayout(FlowLayout.LEFT));

        editButton.setText(Utils.getBundleString("Edit_Group..."));
        editButton.setToolTipText(Utils.getBundleString("Make_changes_to_or_delete_the_selected_group"));
        editButton.addActionListener(
            new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    popupEditGroup(evt);
                }
            });

        jPanel1.add(editButton);

        newButton.setText(Utils.getBundleString("New_Group..."));
        newButton.setToolTipText(Utils.getBundleString("Create_a_new_gateway_group"));
        newButton.addActionListener(
            new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    popupNewGroup(evt);
                }
            });

        jPanel1.add(newButton);

        add(jPanel1, BorderLayout.SOUTH);
    }

    /**
     * A new group button pressed.
     * popup New Gateway Group Panel
     */
    private void popupNewGroup(ActionEvent evt) {

        new ConfigDialog(Utils.getFrame(this), true, Utils.getBundleString("New_Gateway_Group"),
            new NewGroupPanel(), modelUpdate).setVisible(true);

        // Fetches the head config again after the dialog call returns, so initData works from the
        // config as it then stands rather than the one read in the constructor.
        mc = nmsNodeCollection.getHeadMeshConfig();

        initData();
    }

    /**
     * The edit group button pressed.
     * popup Edit Gateway Group Panel
     */
    private void popupEditGroup(ActionEvent evt) {

        // With no row selected this is null, but in that case enableDisableEditButton has already
        // disabled the button.
        String groupName = (String)groupList.getSelectedValue();
        
        new ConfigDialog(Utils.getFrame(this), true, Utils.getBundleString("Edit_Gateway_Group"),
            new EditGroupPanel(groupName), modelUpdate).setVisible(true);

        mc = nmsNodeCollection.getHeadMeshConfig();

        initData();
    }

    private void groupChanged(ListSelectionEvent evt) {
        updateRightList();
    }

    /**
     * Scans exactly 8 group slots and lists the name of each slot whose add flag is 1, so at most
     * 8 groups appear. The new button is enabled only while fewer than 8 are listed: with 5 active
     * slots it is enabled, with all 8 active it is disabled.
     */
    private void initData() {

        groupListModel.clear();

        GatewayGroupConfig curGroupConfig = null;

        for (int i = 0; i < 8; i++) {

            if (mc.getGgc()[i].getAddFlag() == 1) {
                curGroupConfig = mc.getGgc()[i];
                groupListModel.addElement(curGroupConfig.getGrpName());
            }
        }

        // Selecting row 0 fires groupChanged. On an empty list nothing is selected, so the
        // interface list stays empty and the edit button is disabled.
        groupList.setSelectedIndex(0);

        updateRightList();
        
        newButton.setEnabled(groupListModel.size() < 8);

    }
    
    /**
     * Clears the interface list first so that a deselection leaves it empty, fills it for the
     * selected group, then syncs the edit button with the selection.
     */
    private void updateRightList()
    {
        interfaceListModel.clear();
        
        String groupName = (String)groupList.getSelectedValue();

        if (groupName != null) {

            showGroupInterfaces(groupName);
        }
        enableDisableEditButton();
    }
    
    /**
     * VlanGroupUtils resolves the group's interfaces from mc by name. Each one becomes a row made
     * of its text for this node collection followed by its address in brackets; text T with
     * address string A gives "T   [A]".
     */
    private void showGroupInterfaces(String groupName) {

        interfaceListModel.clear();

        ArrayList<GroupInterface> interfaceCollection =
            VlanGroupUtils.getGroupInterfaces(groupName, mc);

        Iterator<GroupInterface> iter = interfaceCollection.iterator();

        while(iter.hasNext()) {
            GroupInterface vgi = iter.next();

            String ipAddressString = RenratorIpAddress.getIpAddressString(vgi.getIpAddress());

            String interfaceString = new String(vgi.getString(nmsNodeCollection) + "   [" +
                ipAddressString + "]");

            interfaceListModel.addElement(interfaceString);

        }
    }
    
    private void enableDisableEditButton(){
    	editButton.setEnabled(groupList.getSelectedValue() != null ? true : false);
    }
    
    /**
     * A mini-test.
     */
    public static void main(String args[]) {

        // Builds the panel on the event dispatch thread inside a StatusDialog with a throwaway
        // owner frame. The constructor needs NmsView and the remote collection to be available.
        EventQueue.invokeLater(new Runnable() {
            public void run() {
                
                StatusDialog statusDialog = (new StatusDialog(new JFrame(), true, "Groups", new ShowGroupPanel()));
                statusDialog.setVisible(true);
            }
        });

    }

    /**
     * Stays null if the constructor's lookup fails.
     */
    private NmsNodeCollection nmsNodeCollection = null;
    /**
     * Head mesh config. It is replaced after each dialog call and read by initData and
     * showGroupInterfaces.
     */
    private MeshwideConfig mc;

    private SortedListModel groupListModel;
    private SortedListModel interfaceListModel;

    private IModelUpdate modelUpdate;

    /**
     * Read once in the constructor and used only there.
     */
    private int currentMeshId;
    
    private javax.swing.JButton editButton;
    private javax.swing.JList groupList;
    private javax.swing.JList interfaceList;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JScrollPane jScrollPane2;
    private javax.swing.JButton newButton;
}
