/*
 * Lists the VAP groups whose configurations conflict within one AP group, and lets the user
 * compare them or reconcile one of them. initData fetches the remote mismatch and AP collections
 * and builds the conflict map vcdh. The constructor then adds one titled panel with a radio button
 * for each key, and all buttons share one ButtonGroup, so at most one is selected. radioButtonMap
 * and panelMap use the same keys, which ties each button to its panel. Compare gathers the
 * VapConfigs behind the selected key into a diff dialog. Reconcile opens a master-configuration
 * chooser, and when it succeeds it removes that key's panel, refreshes the count, and closes the
 * dialog once no keys remain.
 */
package com.renrator.nms.ap.client.view.panels;

import com.renrator.nms.ap.client.util.ApGuiUtils;
import com.renrator.nms.ap.model.ApGroup;
import com.renrator.nms.ap.model.ApNode;
import com.renrator.nms.ap.model.VapGroupConfigComparer;
import com.renrator.nms.ap.store.ApNodeCollection;
import com.renrator.nms.ap.store.ConfigMismatchCollection;
import com.renrator.nms.ap.store.VapGroupMgr;
import com.renrator.nms.ap.tlv.data.VapConfig;
import com.renrator.nms.ap.util.VapConfigDiffHash;
import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.panels.ConfigDialog;
import com.renrator.nms.client.view.panels.StatusDialog;
import com.renrator.nms.util.Debug;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class VapConfigCompareDialog extends javax.swing.JDialog
{
    /**
     * Both are filled by initData and stay null if the remote fetch fails; popupCompare reads AP
     * nodes from anc.
     */
    private ConfigMismatchCollection cmc = null;
    private ApNodeCollection anc = null;

    /** Creates the dialog listing the VAP groups with conflicting configurations */
    public VapConfigCompareDialog(java.awt.Frame parent, boolean modal, String titleStr, int meshId, String apGroupName, int comparisonType)
    {
        super(parent, titleStr, modal);
        this.currentMeshId = meshId;
        this.apGroupName = apGroupName;
        this.comparisonType = comparisonType;

        // The maps must exist before addConfigPanel stores buttons and panels in them.
        radioButtonMap = new HashMap<>();
        panelMap = new HashMap<>();
        
        initComponents();
        
        initData();
        
        // With no conflict map, no group panels are added and the list stays empty.
        if(vcdh != null)
        {
        	int configIndex = 1;
        	for(String vapName : vcdh.keySet())
        	{
        		addConfigPanel(vapName,configIndex++);
        	}
        }
        pack();
        setLocationRelativeTo(parent);
        requestFocus();
        
        // The final size is fixed at 350x450 and centred on the screen, replacing the size from
        // pack and the position from setLocationRelativeTo; on a 1920x1080 screen it lands at
        // x=785, y=315.
        java.awt.Dimension screenSize = java.awt.Toolkit.getDefaultToolkit().getScreenSize();
        setBounds((screenSize.width - 350) / 2, (screenSize.height - 450) / 2, 350, 450);
    }

    /** This method is called from within the constructor to initialize the form.
     */
    private void initComponents()//GEN-BEGIN:initComponents
    {
        configCountLabel = new javax.swing.JLabel();
        jPanel1 = new javax.swing.JPanel();
        compareAllButton = new javax.swing.JButton();
        reconcileBtn = new javax.swing.JButton();
        ignoreBtn = new javax.swing.JButton();
        jScrollPane1 = new javax.swing.JScrollPane();
        displayConfigPanel = new javax.swing.JPanel();

        getContentPane().setLayout(new java.awt.BorderLayout(0, 10));
        getContentPane().add(configCountLabel, java.awt.BorderLayout.NORTH);

        jPanel1.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT));

        compareAllButton.setText(ApGuiUtils.getBundleString("Compare"));
        compareAllButton.setMaximumSize(new java.awt.Dimension(99, 23));
        compareAllButton.setMinimumSize(new java.awt.Dimension(99, 23));
        compareAllButton.setPreferredSize(new java.awt.Dimension(99, 23));
        compareAllButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                popupCompare(evt);
            }
        });

        jPanel1.add(compareAllButton);

        reconcileBtn.setText(ApGuiUtils.getBundleString("Reconcile"));
        reconcileBtn.setMaximumSize(new java.awt.Dimension(99, 23));
        reconcileBtn.setMinimumSize(new java.awt.Dimension(99, 23));
        reconcileBtn.setPreferredSize(new java.awt.Dimension(99, 23));
        reconcileBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                popupReconcileSelected(evt);
            }
        });

        jPanel1.add(reconcileBtn);

        ignoreBtn.setText(ApGuiUtils.getBundleString("Ignore"));
        ignoreBtn.setMaximumSize(new java.awt.Dimension(99, 23));
        ignoreBtn.setMinimumSize(new java.awt.Dimension(99, 23));
        ignoreBtn.setPreferredSize(new java.awt.Dimension(99, 23));
        ignoreBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                ignoreBtnActionPerformed(evt);
            }
        });

        jPanel1.add(ignoreBtn);

        getContentPane().add(jPanel1, java.awt.BorderLayout.SOUTH);

        // displayConfigPanel stacks the group panels vertically inside the scroll pane.
        jScrollPane1.setPreferredSize(new java.awt.Dimension(500, 700));
        displayConfigPanel.setLayout(new javax.swing.BoxLayout(displayConfigPanel, javax.swing.BoxLayout.Y_AXIS));

        jScrollPane1.setViewportView(displayConfigPanel);

        getContentPane().add(jScrollPane1, java.awt.BorderLayout.CENTER);

    }//GEN-END:initComponents
    
    private void initData()
    {
        try
        {
            // Failures are only logged, so getConflictList may be given a null collection.
            cmc = RenratorNMS.getRemoteConfigMismatchCollection(apGroupName);
            anc = RenratorNMS.getRemoteApCollection(currentMeshId);
        }
        catch(Exception e) { Debug.error(e); }
        
        vcdh = VapConfigDiffHash.getConflictList(cmc);
        if(vcdh != null)
        {
            uniqueConfigCount = vcdh.size();
            // The count label is rebuilt on each initData, so it also updates after a successful
            // reconcile.
            configCountLabel.setText(Utils.getBundleString("There_are") + " " + uniqueConfigCount + " " + "VAP groups with conflicts detected" + ":");
        }
        
    }
    
    private void ignoreBtnActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_ignoreBtnActionPerformed
    {//GEN-HEADEREND:event_ignoreBtnActionPerformed
        doClose();
    }//GEN-LAST:event_ignoreBtnActionPerformed

    private void doClose()
    {
        setVisible(false);
        dispose();
    }
    
    /**
     * Because the radio buttons share one ButtonGroup, at most one entry matches. ConfigDialog is
     * modal, so setVisible blocks until it closes, and only then is the static isReconcileSuccess
     * flag read. On success the key's panel is removed and initData reloads vcdh and the count
     * label, while the remaining panels are kept as they are. The dialog closes when no buttons
     * are left and otherwise returns after the first reconciled entry. Exceptions are only printed
     * with the method tag.
     */
    private void popupReconcileSelected(java.awt.event.ActionEvent evt)
    {
        String fn = "[GUI]: VapConfigCompareDialog :: popupReconcileSelected()";
        try
        {
            Set radioButtonSet = radioButtonMap.entrySet();
            Iterator iter = radioButtonSet.iterator();
            while(iter.hasNext())
            {
                Map.Entry me = (Map.Entry)iter.next();
                String hash = (String)me.getKey();
                JRadioButton jRadioButton = (JRadioButton)me.getValue();
                if(jRadioButton.isSelected())
                {
                    ArrayList<ApGroup> nodeArray = vcdh.get(hash);
                    new ConfigDialog(null, true, ApGuiUtils.getBundleString("Choose_Master_Configuration"), 
                            new ReconcileConfigPanel(apGroupName, hash, nodeArray), null).setVisible(true);
                    if(ConfigDialog.isReconcileSuccess)
                    {
                    	removeConfigPanel(hash);
                    	initData();
                        if(radioButtonMap.size() == 0)
                        {
                            doClose();
                            continue;
                        }
                        return;
                    }
                }
            }
        }
        catch (Exception e)
        {
            Debug.print(fn + " " + e.getMessage());
        }
    }
    
    /**
     * For the selected key, each entry of its list is treated as a list of AP serial numbers. The
     * first AP's VapConfig stands for that entry in distinctVapConfigArray, and every AP's
     * VapConfig goes into vapConfigArray. All of them are compared in one call, and the field
     * differences are shown in a modal StatusDialog. Nothing is shown if no button is selected.
     */
    private void popupCompare(java.awt.event.ActionEvent evt)
    {
        ArrayList<VapConfig> vapConfigArray = new ArrayList<>();
        ArrayList<VapConfig> distinctVapConfigArray = new ArrayList<>();
        ArrayList<ApGroup> nodeArrayArray = new ArrayList<>();
        String fn = "[GUI]: VapConfigCompareDialog :: popupCompare()";
        try
        {
            Set radioButtonSet = radioButtonMap.entrySet();
            Iterator iter = radioButtonSet.iterator();
            boolean isSelected = false;
            while(iter.hasNext())
            {
                Map.Entry me = (Map.Entry)iter.next();
                String hash = (String)me.getKey();
                JRadioButton jRadioButton = (JRadioButton)me.getValue();
                if(jRadioButton.isSelected())
                {
                    isSelected = true;
                    nodeArrayArray = vcdh.get(hash);
                    
                    for(int i = 0; i < nodeArrayArray.size(); i++)
                    {
                    	ArrayList<Integer> serialNoArry = nodeArrayArray.get(i);
                    	// An empty serial list makes get(0) throw; that exception and any missing
                    	// node or config end in the catch block, which only logs.
                    	ApNode firstNode = anc.getApNode(serialNoArry.get(0));
                    	VapConfig vc = firstNode.getApSysConfig().getVapConfigList().get(hash);
                    	distinctVapConfigArray.add(vc);
                    	
                    	Iterator<Integer> iter2 = serialNoArry.iterator();
                    	while(iter2.hasNext())
                        {
                    		int serialNo = iter2.next();
                            ApNode node = anc.getApNode(serialNo);
                            VapConfig vcfg = node.getApSysConfig().getVapConfigList().get(hash);
                            vapConfigArray.add(vcfg);
                        }
                    }
                }
            }
            if(isSelected)
            {
            	// The comparison runs over every AP's config, not only the distinct ones, so
            	// differences inside an entry are included too.
            	HashMap<String, String> nameValuePairs = VapGroupConfigComparer.compareVapGroupConfigs(vapConfigArray);
                StatusDialog dialog =
                    new StatusDialog(Utils.getFrame(VapConfigCompareDialog.this), true, Utils.getBundleString("Compare") + " " + Utils.getBundleString("VAP_Configuration"), 
                            new VapConfigDiffPanel(currentMeshId, distinctVapConfigArray, nameValuePairs, nodeArrayArray, comparisonType));
                dialog.setVisible(true);
            }
        }
        catch (Exception e)
        {
        	Debug.error(e);
            Debug.print(fn + " " + e.getMessage());
        }
    }
    
    /**
     * Scans a freshly fetched AP collection and returns the named VAP's config from the first AP
     * whose toString equals apName. It returns null when nothing matches or any exception occurs,
     * and the local anc hides the field of the same name.
     */
    private VapConfig getVapConfigForAp(String apName, String vapName)
    {
        ApNodeCollection anc = null;
        try
        {
            anc = RenratorNMS.getRemoteApCollection(currentMeshId);
            Iterator iterator = anc.values().iterator();
            while (iterator.hasNext())
            {
                ApNode apNode = (ApNode) iterator.next();
                if (apNode.toString().equals(apName)) return apNode.getApSysConfig().getVapConfigList().get(vapName);
            }
        }
        catch (Exception e){}
        return null;
    }
    
    /**
     * Counts how many stored buttons are selected and warns when more than one is; it neither
     * changes a selection nor returns a result.
     */
    private void boxChecked(java.awt.event.ActionEvent evt)
    {
        Collection checkBoxes = radioButtonMap.values();
        Iterator<JCheckBox> iter = checkBoxes.iterator();
        int checkBoxSelectedCount = 0;
        while(iter.hasNext())
        {
            JCheckBox checkBox = iter.next();
            if(checkBox.isSelected()) checkBoxSelectedCount++;
        }
        if(checkBoxSelectedCount > 1)
        {
            JOptionPane.showMessageDialog(this, ApGuiUtils.getBundleString("Please_Select_one_Check_Box_at_a_Time_to_compare"),
                    ApGuiUtils.getBundleString("Input_Error"), JOptionPane.INFORMATION_MESSAGE);
            return;
        }
    }
    
    /**
     * Adds configuration panels to the master dialog box
     * @param vgchtKey
     * @param configIndex
     */
    private void addConfigPanel(String vgchtKey, int configIndex)
    {
        // Only the radio button is added to the titled panel. The panel goes into panelMap and the
        // button into radioButtonMap under the same key, so removeConfigPanel can find both. The
        // 20-pixel spacer added after each panel is not stored in either map.
        ArrayList<ApGroup> apGroupArrayList = vcdh.get(vgchtKey);
        JPanel jPanel = new JPanel();
        JPanel nodePanel = new JPanel();
        JLabel topLabel = new JLabel();
        JRadioButton jRadioButton = new JRadioButton("Select this group");
        // compareButtonGroup is created at its declaration, so it exists before the constructor
        // calls this method.
        compareButtonGroup.add(jRadioButton);
        JLabel nodeLabel = null;
        
        jPanel.setLayout(new java.awt.BorderLayout(5, 0));
        jPanel.setBorder(new javax.swing.border.TitledBorder("VAP Group: " + vgchtKey));
        
        nodePanel.setLayout(new javax.swing.BoxLayout(nodePanel, javax.swing.BoxLayout.Y_AXIS));
        
        topLabel.setText(ApGuiUtils.getBundleString("The_following_VAP_Groups_share_the_same_configuration:"));
        
        nodeLabel = new JLabel();
        nodeLabel.setText(vgchtKey);
        
        jPanel.add(jRadioButton, java.awt.BorderLayout.CENTER);
        radioButtonMap.put(vgchtKey, jRadioButton);
        
        panelMap.put(vgchtKey,jPanel);
        displayConfigPanel.add(jPanel);
        displayConfigPanel.add(javax.swing.Box.createRigidArea(new java.awt.Dimension(0,20)));
    }
    
    /**
     * Removes configuration panels from the master dialog box
     * @param vgchtKey
     */
    private void removeConfigPanel(String vgchtKey)
    {
    	// Removing the button mapping first lets popupReconcileSelected see the reduced size right
    	// afterwards; the panelMap entry is kept, and validate re-lays out the list.
    	radioButtonMap.remove(vgchtKey);
        JPanel panel = panelMap.get(vgchtKey);
        if(panel != null) 
        {
        	displayConfigPanel.remove(panel);
    		validate();
        }
    }

    /**
     * @param args the command line arguments
     */
    public static void main(String args[])
    {
        java.awt.EventQueue.invokeLater(new Runnable() {
            public void run() {
                int meshId = 0;
            }
        });
    }
    
    public int getUniqueConfigCount()
    {
        // Reflects the size of the conflict map from the latest initData run.
        return uniqueConfigCount;
    }
    
    private Object[] getApInVapGroup(String apGroupName, String vapName)
    {
        // Replaces the list with the named VAP group's AP list from the remote VapGroupMgr and
        // copies it element by element into an Object array, returning null on any exception.
        apsInVapGroup.clear();
        try
        {
            VapGroupMgr vapGroupMgr = RenratorNMS.getRemoteVapGroupMgr(currentMeshId);
            apsInVapGroup = vapGroupMgr.getVapGroup(apGroupName).getApGroup(vapName);
            Object[] obj = new Object[apsInVapGroup.size()];
            for(int i = 0; i < apsInVapGroup.size(); i++)
            {
                obj[i] = apsInVapGroup.get(i);
            }
            return obj;
        }
        catch(Exception e) {}
        return null;
    }
    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JLabel configCountLabel;
    private javax.swing.JButton compareAllButton;
    private javax.swing.JButton reconcileBtn;
    private javax.swing.JPanel displayConfigPanel;
    private javax.swing.JButton ignoreBtn;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JScrollPane jScrollPane1;
    // End of variables declaration//GEN-END:variables
    
    private VapConfigDiffHash vcdh = null;
    /**
     * Holds one selection button for each conflict key; an empty map after reconcile means the
     * dialog can close.
     */
    private HashMap<String, JRadioButton> radioButtonMap;
    private HashMap<String, JPanel> panelMap;
    private int comparisonType;
    /**
     * Set only when the conflict map exists; otherwise it stays 0.
     */
    private int uniqueConfigCount = 0;
    private int currentMeshId;
    private String apGroupName = null;
    /**
     * Overwritten on each getApInVapGroup call.
     */
    private ArrayList<Integer> apsInVapGroup;
    private ButtonGroup compareButtonGroup = new ButtonGroup();
}
