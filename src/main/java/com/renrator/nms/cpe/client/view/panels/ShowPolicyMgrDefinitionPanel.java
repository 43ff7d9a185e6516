/*
 * Shows two read-only lists, the names of the disassociation policies and the names of the policy
 * actions, fetched either through RenratorNMS when useRmi is set or from the local PolicyManager
 * singleton. The constructor creates both list models first, then builds the Swing components that
 * display them, then fills them through initData. Each of the two buttons opens a definition
 * dialog through CpeRenratorActionListenerCollection and then calls initData, which clears and
 * reloads both lists. The lists are disabled, so they show names but take no selection.
 */
package com.renrator.nms.cpe.client.view.panels;

import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.client.view.panels.ConfigDialog;
import com.renrator.nms.cpe.client.util.CpeRenratorActionListenerCollection;
import com.renrator.nms.cpe.client.util.CpeGuiUtils;
import com.renrator.nms.model.SortedListModel;
import com.renrator.nms.policymgr.DisassociationPolicy;
import com.renrator.nms.policymgr.PolicyAction;
import com.renrator.nms.policymgr.PolicyManager;
import com.renrator.nms.util.Debug;

import java.util.HashMap;

import javax.swing.JFrame;

public class ShowPolicyMgrDefinitionPanel extends javax.swing.JPanel {

    /**
     * Fixed by the constructor; every reload in updatePolicyList and updateActionsList checks it
     * to pick the data source.
     */
    private boolean useRmi = false;
    
    public ShowPolicyMgrDefinitionPanel(boolean useRmi) {
        
        this.useRmi = useRmi;
        
        // The models must exist before initComponents, because initComponents hands them to the
        // two JLists, and a null model there would make setModel throw.
        selectedListModel = new SortedListModel();
        availableListModel = new SortedListModel();
        initComponents();
        initData();
    }
    private void initData()
    {
        // Reloads both lists in full, so a change made through either button's dialog is picked up
        // whichever button opened it.
        updatePolicyList();
        updateActionsList();
    }
    
    private void updatePolicyList()
    {
        // Clearing first keeps repeated calls from the button handlers from adding the same names
        // twice.
        availableListModel.removeAllElements();
        try
        {
            // When useRmi is true, the data comes through RenratorNMS. Otherwise it comes from the
            // local PolicyManager singleton, which main uses.
            if (useRmi)
                originalPoliciesMap = RenratorNMS.getAllDisassocPolicies();
            else
                originalPoliciesMap = PolicyManager.getInstance().getAllDisassocPolicies();
            
            // Only the map keys, the policy names, are added to the list; the policy objects stay
            // in originalPoliciesMap.
            for(String name: originalPoliciesMap.keySet())
            {
                availableListModel.addElement(name);
            }
        }
        catch(Exception ex)
        {
            // On failure the error is logged and the list stays empty, or holds only the names
            // added before the failure; originalPoliciesMap keeps its earlier value if the fetch
            // itself threw.
            Debug.error(ex);
        }
    }
    private void updateActionsList()
    {
        // Action names go into selectedListModel, the model behind the lower list, despite its
        // name.
        selectedListModel.removeAllElements();
        try
        {
            if (useRmi)
                originalActionsMap = RenratorNMS.getAllPolicyActions();
            else
                originalActionsMap = PolicyManager.getInstance().getAllPolicyActions();
            
            for(String name: originalActionsMap.keySet())
            {
                selectedListModel.addElement(name);
            }
        }
        catch(Exception ex)
        {
            // As for policies, a failed fetch is logged and leaves the action list empty or partly
            // filled.
            Debug.error(ex);
        }
    }
    /**
     * This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        policyPanel = new javax.swing.JPanel();
        jPanel1 = new javax.swing.JPanel();
        policyLabel = new javax.swing.JLabel();
        availableScrollPane = new javax.swing.JScrollPane();
        availableList = new javax.swing.JList();
        jPanel2 = new javax.swing.JPanel();
        policyBtn = new javax.swing.JButton();
        selectedPanel = new javax.swing.JPanel();
        jPanel3 = new javax.swing.JPanel();
        selectedLabel = new javax.swing.JLabel();
        selectedScrollPane = new javax.swing.JScrollPane();
        selectedList = new javax.swing.JList();
        jPanel4 = new javax.swing.JPanel();
        actionBtn = new javax.swing.JButton();

        // Two rows with the column count derived from the children, so the policy panel added
        // first sits on top and the action panel added second sits below it.
        setLayout(new java.awt.GridLayout(2, 0));

        setBorder(new javax.swing.border.EmptyBorder(new java.awt.Insets(20, 20, 20, 20)));
        policyPanel.setLayout(new java.awt.BorderLayout());

        policyPanel.setPreferredSize(new java.awt.Dimension(258, 300));
        jPanel1.setLayout(new java.awt.BorderLayout());

        policyLabel.setText(CpeGuiUtils.getBundleString("Policy's_Available_:")); // NOI18N
        jPanel1.add(policyLabel, java.awt.BorderLayout.NORTH);

        availableList.setModel(availableListModel);
        availableList.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        // Disabled, so the list only displays the names.
        availableList.setEnabled(false);
        availableScrollPane.setViewportView(availableList);

        jPanel1.add(availableScrollPane, java.awt.BorderLayout.CENTER);

        policyPanel.add(jPanel1, java.awt.BorderLayout.CENTER);

        jPanel2.setLayout(new java.awt.BorderLayout());

        policyBtn.setText(CpeGuiUtils.getBundleString("Policy_Definition_Configuration")); // NOI18N
        policyBtn.setToolTipText("Define policies which can be applied to a HotPoint AP");
        // Minimum and maximum width are 202 while the preferred width is 206, matching the
        // preferred width of the action button's panel.
        policyBtn.setMaximumSize(new java.awt.Dimension(202, 24));
        policyBtn.setMinimumSize(new java.awt.Dimension(202, 24));
        policyBtn.setPreferredSize(new java.awt.Dimension(206, 24));
        policyBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                policyBtnActionPerformed(evt);
            }
        });
        jPanel2.add(policyBtn, java.awt.BorderLayout.SOUTH);

        policyPanel.add(jPanel2, java.awt.BorderLayout.EAST);

        add(policyPanel);

        selectedPanel.setLayout(new java.awt.BorderLayout());

        selectedPanel.setPreferredSize(new java.awt.Dimension(258, 300));
        jPanel3.setLayout(new java.awt.BorderLayout());

        selectedLabel.setText(CpeGuiUtils.getBundleString("Action's_Available_:")); // NOI18N
        jPanel3.add(selectedLabel, java.awt.BorderLayout.NORTH);

        selectedList.setModel(selectedListModel);
        selectedList.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        selectedList.setEnabled(false);
        selectedScrollPane.setViewportView(selectedList);

        jPanel3.add(selectedScrollPane, java.awt.BorderLayout.CENTER);

        selectedPanel.add(jPanel3, java.awt.BorderLayout.CENTER);

        jPanel4.setLayout(new java.awt.BorderLayout());

        // This preferred size is set on the holder panel, not on the button, which has no size set
        // of its own.
        jPanel4.setPreferredSize(new java.awt.Dimension(206, 23));
        actionBtn.setText(CpeGuiUtils.getBundleString("Action_Definition_Configuration")); // NOI18N
        actionBtn.setToolTipText("Define actions to be taken when a policy is enforced");
        actionBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                actionBtnActionPerformed(evt);
            }
        });
        jPanel4.add(actionBtn, java.awt.BorderLayout.SOUTH);

        selectedPanel.add(jPanel4, java.awt.BorderLayout.EAST);

        add(selectedPanel);

    }//GEN-END:initComponents

    private void actionBtnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_actionBtnActionPerformed
        
        // The handler is passed null instead of the click event, then initData refreshes both
        // lists from the chosen source.
        CpeRenratorActionListenerCollection.actionDefinitionActionPerformed(null);
        initData();
    }//GEN-LAST:event_actionBtnActionPerformed

    private void policyBtnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_policyBtnActionPerformed
        
        // Passes null as the event, like the action handler, and then reloads both lists.
        CpeRenratorActionListenerCollection.policyDefinitionActionPerformed(null);
        initData();
    }//GEN-LAST:event_policyBtnActionPerformed
    
    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {
        // invokeLater runs the construction on the Swing event dispatch thread.
        java.awt.EventQueue.invokeLater(new Runnable() {
            public void run() {
                // Runs with useRmi false, so the lists come from the local PolicyManager, inside a
                // ConfigDialog created with true and a new JFrame owner.
                new ConfigDialog(new JFrame(), true, "New AP Group", new ShowPolicyMgrDefinitionPanel(false), null).setVisible(true);
            }
        });
    }
    // Variables declaration//GEN-BEGIN:variables
    private javax.swing.JButton actionBtn;
    private javax.swing.JList availableList;
    private javax.swing.JScrollPane availableScrollPane;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JButton policyBtn;
    private javax.swing.JLabel policyLabel;
    private javax.swing.JPanel policyPanel;
    private javax.swing.JLabel selectedLabel;
    private javax.swing.JList selectedList;
    private javax.swing.JPanel selectedPanel;
    private javax.swing.JScrollPane selectedScrollPane;
    // End of variables declaration//GEN-END:variables
    private SortedListModel availableListModel ;
    private SortedListModel selectedListModel ;
    
    /**
     * Starts empty and is replaced by each successful fetch, so it holds the data from the last
     * good load.
     */
    private HashMap<String,DisassociationPolicy> originalPoliciesMap = new HashMap<String,DisassociationPolicy>();
    private HashMap<String,PolicyAction> originalActionsMap = new HashMap<String,PolicyAction>();
    
}
