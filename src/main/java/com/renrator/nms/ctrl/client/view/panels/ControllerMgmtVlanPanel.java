/*
 * Edits a controller's management VLAN state and tag through a pair of Enable/Disable radio
 * buttons and a tag field, and writes the result into the node's ControllerSpecificConfig when
 * doOk accepts. The constructor copies the stored state and tag into cache fields through
 * initData. doOk and isValidVlanInput later compare the user's choice against those copies to
 * decide which warning dialog to show. Choosing Disable clears and disables the tag field, and
 * choosing Enable enables it again. On acceptance, doOk stores the tag and state on the node and
 * records the node and controller id in the inherited config and configMeshId fields.
 */
package com.renrator.nms.ctrl.client.view.panels;

import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.NmsView;
import com.renrator.nms.ctrl.client.util.ControllerGuiUtils;
import com.renrator.nms.ctrl.model.ControllerNode;
import com.renrator.nms.ctrl.tlv.ControllerTlvConstants;
import com.renrator.nms.ctrl.tlv.data.ControllerSpecificConfig;
import com.renrator.nms.ctrl.tlv.data.FwcsVlanConfig;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.DocumentSizeFilter;

import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;

import javax.swing.JOptionPane;
import javax.swing.text.AbstractDocument;

public class ControllerMgmtVlanPanel extends com.renrator.nms.ap.client.view.panels.AbstractConfigPanel implements ControllerTlvConstants
{
    /**
     * Controller id read from NmsView at construction and reported as configMeshId when doOk
     * succeeds.
     */
    private int currentCtrlId;
    private ControllerNode controllerNode = null;

    private boolean isMgmtVlanStateChanged = false ;
    /**
     * Copies of the stored tag and state made by updateMgmtVlanSetting, both -1 until then; doOk
     * and isValidVlanInput compare the user's choice against them to pick which confirmation to
     * show.
     */
    private int mgmtVlanTagValueFromCache = -1;
    private byte managementVlanStateFromCache = -1;

    private javax.swing.JPanel rbtnPanel;
    private javax.swing.JRadioButton vlanDisableRbtn;
    private javax.swing.JLabel vlanEnableLabel;
    private javax.swing.JRadioButton vlanEnableRbtn;
    private javax.swing.JLabel vlanRangeLabel;
    private javax.swing.JLabel vlanTagLabel;
    private javax.swing.JPanel vlanTagPanel;
    private javax.swing.JTextField vlanTagText;

    public ControllerMgmtVlanPanel (ControllerNode node)
    {
        super() ;
        controllerNode = node ;
        currentCtrlId = NmsView.getInstance().getCurrentCtrlId();

        // initData needs the widgets from initComponents because it selects a radio button and
        // fills the tag field, and addValidation needs the text field to exist before it installs
        // the filter.
        initComponents() ;
        initData() ;
        addValidation() ;
    }

    private void addValidation()
    {
        AbstractDocument vlanTagDoc = (AbstractDocument) vlanTagText.getDocument();
        // The filter is built with a limit of 4 and the pattern [0-9]+, which fits the four-digit
        // ceiling of 4094 checked in isValidVlanInput.
        vlanTagDoc.setDocumentFilter(new DocumentSizeFilter(4, "[0-9]+"));
    }

    /**
     * Called by doOk only when Enable is selected. The tag must be non-blank, lie in 2-4094 and
     * differ from every WLAN controller VLAN id in the node's FwcsVlanConfig list, and a tag
     * change with an unchanged state must be confirmed by the user. Each failed check shows a
     * dialog and returns false, and an exception is logged, after which the method returns true.
     */
    private boolean isValidVlanInput(byte mgmtVlanState)
    {
        int id = -1;
        try
        {
            String vlanId = vlanTagText.getText();
            if (vlanId.equals(null) ||vlanId.trim().equals(""))
            {
                JOptionPane.showMessageDialog(this, "VLAN ID should be set. Please enter a valid VLAN tag",
                    ControllerGuiUtils.getBundleString("Input_Error"), JOptionPane.INFORMATION_MESSAGE);
                return false;
            }

            id = Integer.parseInt(vlanId);

            // Example: 1 and 4095 are rejected, while 2 and 4094 pass.
            if (id < 2 || id > 4094)
            {
                JOptionPane.showMessageDialog(this, "VLAN ID should be in the range 2-4094",
                    ControllerGuiUtils.getBundleString("Input_Error"), JOptionPane.INFORMATION_MESSAGE);
                return false;
            }
            ArrayList<FwcsVlanConfig> fwcsVlanConfigArray = controllerNode.getControllerSysConfig().getFwcsVlanConfig();
            // The int id is compared with each short VLAN id by numeric promotion, so a typed 100
            // matches a stored 100 and is refused.
            for (int i = 0; i < fwcsVlanConfigArray.size(); i++)
            {
                short fwcsVlanId = fwcsVlanConfigArray.get(i).getVlanId();
                if (id == fwcsVlanId)
                {
                    JOptionPane.showMessageDialog(this,
                        "This VLAN Id has been already configured for WLAN Controller VLAN Id.\n" +
                        "Management VLAN Id and WLAN Controller VLAN Id cannot be same.",
                        Utils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
                    return false;
                }
            }

            // State unchanged: the state warning was skipped, so warn here if only the tag changes.
            if(managementVlanStateFromCache == mgmtVlanState)
            {
                // Example: with cached state 1 and tag 100, Enable still selected and 200 typed,
                // doOk showed no state dialog, so this one asks about the tag; if 100 is typed,
                // nothing is shown.
                if(mgmtVlanTagValueFromCache != id)
                {
                    int answer = JOptionPane.showConfirmDialog(ControllerMgmtVlanPanel.this,
                        ControllerGuiUtils.getBundleString("You_are_changing_management_VLAN_Tag_on_the_Controller") + ", "                        +
                        controllerNode.toString() + ".\n" +
                        ControllerGuiUtils.getBundleString("If_the_NMS_is_connected_through_this_interface,_you_may_lose_connectivity_to_the_Controller.") + "\n" +
                        Utils.getBundleString("Do_you_wish_to_continue?"),
                        Utils.getBundleString("VLAN_warning"), JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE );

                    if (answer != JOptionPane.YES_OPTION)
                    {
                        return false;
                    }
                }
            }
        }
        catch (Exception e)
        {
            Debug.error(e);
        }
        return true;
    }

    /**
     * Builds a two-column GridBag form with the labels in column 0 anchored east and the controls
     * in column 1; row 0 holds the state radio buttons, and row 1 holds the tag field with its
     * range hint.
     */
    private void initComponents()
    {
        rbtnPanel = new javax.swing.JPanel();
        vlanEnableRbtn = new javax.swing.JRadioButton();
        vlanDisableRbtn = new javax.swing.JRadioButton();
        vlanEnableLabel = new javax.swing.JLabel();
        vlanTagLabel = new javax.swing.JLabel();

        vlanTagPanel = new javax.swing.JPanel();
        vlanTagText = new javax.swing.JTextField();
        vlanRangeLabel = new javax.swing.JLabel();

        setLayout(new java.awt.GridBagLayout());
        java.awt.GridBagConstraints gridBagConstraints1;

        setBorder(javax.swing.BorderFactory.createEmptyBorder(20, 20, 20, 20));
        vlanEnableRbtn.setText(ControllerGuiUtils.getBundleString("Enable"));
        // The two radio buttons are not placed in a ButtonGroup, so each handler below deselects
        // the other button itself to keep exactly one selected.
        vlanEnableRbtn.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                vlanEnableRbtnActionPerformed(evt);
            }
        });

        rbtnPanel.add(vlanEnableRbtn);

        vlanDisableRbtn.setText(ControllerGuiUtils.getBundleString("Disable"));
        vlanDisableRbtn.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                vlanDisableRbtnActionPerformed(evt);
            }
        });

        rbtnPanel.add(vlanDisableRbtn);

        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints1.insets = new java.awt.Insets(4, 4, 4, 4);
        add(rbtnPanel, gridBagConstraints1);

        vlanEnableLabel.setText(ControllerGuiUtils.getBundleString("Management_VLAN_:"));
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints1.insets = new java.awt.Insets(4, 4, 4, 4);
        add(vlanEnableLabel, gridBagConstraints1);

        vlanTagLabel.setText(ControllerGuiUtils.getBundleString("Management_VLAN_ID_:"));
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints1.insets = new java.awt.Insets(4, 4, 4, 4);
        add(vlanTagLabel, gridBagConstraints1);

        vlanTagPanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        vlanTagText.setPreferredSize(new java.awt.Dimension(43, 19));
        vlanTagText.addKeyListener(new KeyAdapter()
        {
            public void keyTyped(KeyEvent evt)
            {
                vlanTagTextKeyTyped(evt);
            }

        });
        vlanTagPanel.add(vlanTagText);

        vlanRangeLabel.setText("(2-4094) ");
        vlanTagPanel.add(vlanRangeLabel);

        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.fill =java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.insets = new java.awt.Insets(4, 4, 4, 4);
        add(vlanTagPanel, gridBagConstraints1);

    }


    private void vlanTagTextKeyTyped(KeyEvent evt)
    {
        isMgmtVlanStateChanged = true ;
    }

    /**
     * Disabling clears and disables the tag field; whatever the field held, doOk then stores tag 1
     * with state 0.
     */
    private void vlanDisableRbtnActionPerformed(ActionEvent evt)
    {
        isMgmtVlanStateChanged = true ;
        vlanEnableRbtn.setSelected(false);
        vlanDisableRbtn.setSelected(true);

        defaultVlanTag();
        enableDisableVlanTag(false);
    }

    /**
     * If an earlier Disable cleared the field, it stays empty here, and isValidVlanInput rejects
     * it until a tag is typed.
     */
    private void vlanEnableRbtnActionPerformed(ActionEvent evt)
    {
        isMgmtVlanStateChanged = true ;
        vlanDisableRbtn.setSelected(false);
        vlanEnableRbtn.setSelected(true);

        enableDisableVlanTag(true);
    }

    private void enableDisableVlanTag(boolean flag)
    {
        vlanTagText.setEnabled(flag);
    }

    private void defaultVlanTag()
    {
        vlanTagText.setText("");
    }

    /**
     * Loads the stored tag and state into the cache fields and shows them in the widgets. Only
     * state 1 counts as enabled; any other value selects Disable and leaves the tag field empty
     * and disabled.
     */
    private void updateMgmtVlanSetting()
    {
        ControllerSpecificConfig ctrlSpecificCfg = controllerNode.getControllerSysConfig().getControllerSpecificConfig() ;

        mgmtVlanTagValueFromCache = ctrlSpecificCfg.getVlanTag();
        managementVlanStateFromCache = ctrlSpecificCfg.getVlanState();

        if (managementVlanStateFromCache == 1)
        {
            vlanEnableRbtn.setSelected(true);
            vlanTagText.setText("" + mgmtVlanTagValueFromCache);
            enableDisableVlanTag(true);
        }
        else
        {
            vlanDisableRbtn.setSelected(true);
            defaultVlanTag();
            enableDisableVlanTag(false);
        }
    }

    private void initData()
    {
        updateMgmtVlanSetting() ;
    }

    public void doCancel(Object data)
    {
    }

    /**
     * Returns false and leaves the node untouched when the user declines a warning or the tag
     * fails validation; otherwise it writes the tag and state and returns true.
     */
    public boolean doOk(Object data)
    {
        // Tag stored when the VLAN is disabled; only the enabled path replaces it with the parsed
        // field value.
        int vlanTag = 1;
        byte managementVlanState = vlanEnableRbtn.isSelected() == true ? (byte)1 : (byte)0;

        // A state switch shows this warning, and isValidVlanInput then skips its tag warning
        // because the states differ. Example: cached state 0 with Enable chosen shows only this
        // dialog.
        if (managementVlanStateFromCache != managementVlanState)
        {
            int answer = JOptionPane.showConfirmDialog(ControllerMgmtVlanPanel.this,
                ControllerGuiUtils.getBundleString("You_are_changing_management_VLAN_state_on_the_Controller") + ", "                        +
                controllerNode.toString() + ".\n" +
                ControllerGuiUtils.getBundleString("If_the_NMS_is_connected_through_this_interface,_you_may_lose_connectivity_to_the_Controller.") + "\n" +
                Utils.getBundleString("Do_you_wish_to_continue?"),
                Utils.getBundleString("VLAN_warning"), JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE );

            if (answer != JOptionPane.YES_OPTION)
            {
                return false ;
            }
        }

        if (managementVlanState == 1)
        {
            if(!isValidVlanInput(managementVlanState))
            {
                return false ;
            }

            try
            {
                // After validation the text should parse to a value in 2-4094; if parsing throws,
                // the error is logged and vlanTag keeps 1.
                vlanTag = Integer.parseInt(vlanTagText.getText());
            }
            catch (Exception e)
            {
                Debug.error(e);
            }
        }
        // Writes straight into the node's config object, and the same node is then handed back
        // through config.
        ControllerSpecificConfig ctrlSpecificConfig = controllerNode.getControllerSysConfig().getControllerSpecificConfig() ;
        ctrlSpecificConfig.setVlanTag(vlanTag) ;
        ctrlSpecificConfig.setVlanState(managementVlanState) ;

        // Inherited fields, set only on the success path.
        config = controllerNode ;
        configMeshId = currentCtrlId ;

        return true;
    }
}
