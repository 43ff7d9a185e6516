/*
 * Shows a two-choice radio group for the public safety state stored in a CPE node's misc
 * configuration, and writes the chosen state back when OK is pressed. The constructor stores the
 * node, builds the widgets and then calls initData, which selects the button that matches the
 * stored state and caches that state as a byte. doOk encodes the selection as 1 for enable and 0
 * for disable. If that differs from the cached value, it asks the user to confirm a dialog that
 * warns of a reboot, and only then writes the byte into the node and sets the inherited config
 * field.
 */
package com.renrator.nms.cpe.client.view.panels;

import com.renrator.nms.cpe.client.util.CpeGuiUtils;
import com.renrator.nms.cpe.model.CpeNode;
import com.renrator.nms.cpe.tlv.CpeTlvConstants;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * The 'ScpePublicSafetyAccessPanel' panel class extended 'CpeAbstractConfigPanel'.
 *
 */
public class ScpePublicSafetyAccessPanel extends CpeAbstractConfigPanel implements CpeTlvConstants{

    // Variables declaration - do not modify                     
    private ButtonGroup buttonGroup1;
    private JLabel configTypePanel;
    private JRadioButton disableRadioBtn;
    private JRadioButton enableRadioBtn;
    private JPanel jPanel1;
    // End of variables declaration  

    /**
     * Creates new form ScpePublicSafetyAccessPanel
     * @param cpeNode CpeNode which store all configurations.
     */
    public ScpePublicSafetyAccessPanel(CpeNode cpeNode) {
        // The node is assigned before initData runs because initData reads it, and initComponents
        // must run before initData because initData selects buttons that initComponents creates.
        this.cpeNode = cpeNode;
        initComponents();
        initData();
    }

    /**
     * initializing gui components
     */
    private void initComponents() {
        // Both radio buttons go into this group, so selecting one deselects the other and exactly
        // one is selected at any time.
        buttonGroup1 = new ButtonGroup();
        configTypePanel = new JLabel();
        jPanel1 = new JPanel();
        enableRadioBtn = new JRadioButton();
        disableRadioBtn = new JRadioButton();

        setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));
        setPreferredSize(new Dimension(400, 75));
        setLayout(new FlowLayout(FlowLayout.LEFT, 10, 5));

        configTypePanel.setText(CpeGuiUtils.getBundleString("Public_Safety_State_:")); // NOI18N
        add(configTypePanel);

        jPanel1.setLayout(new FlowLayout(FlowLayout.CENTER, 10, 5));

        buttonGroup1.add(enableRadioBtn);
        // Enable is the default selection, so a stored state other than 0 or 1 leaves Enable shown
        // as selected.
        enableRadioBtn.setSelected(true);
        enableRadioBtn.setText(CpeGuiUtils.getBundleString("Enable"));
        enableRadioBtn.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        enableRadioBtn.setMargin(new Insets(0, 0, 0, 0));
        enableRadioBtn.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                enableRadioBtnActionPerformed(evt);
            }
        });
        jPanel1.add(enableRadioBtn);

        buttonGroup1.add(disableRadioBtn);
        disableRadioBtn.setText(CpeGuiUtils.getBundleString("Disable"));
        disableRadioBtn.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        disableRadioBtn.setMargin(new Insets(0, 0, 0, 0));
        disableRadioBtn.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                disableRadioBtnActionPerformed(evt);
            }
        });
        jPanel1.add(disableRadioBtn);

        add(jPanel1);
    }

    /**
     * Enable radio box action listener
     * @param evt ActionEvent
     */
    private void enableRadioBtnActionPerformed(ActionEvent evt) {
    }

    /**
     * Disable radio box action listener
     * @param evt ActionEvent
     */
    private void disableRadioBtnActionPerformed(ActionEvent evt) {
    }

    /**
     * initializing gui data
     */
    private void initData() {
        // With a null node nothing is selected from data and cfgModeFromCache keeps its default of
        // 0.
        if (cpeNode != null) {
            int configState = cpeNode.getCpeSysConfig().getCpeMiscConfig().getPublicSafetyState();
            if (configState == 1) {
                enableRadioBtn.setSelected(true);
            } else if (configState == 0) {
                disableRadioBtn.setSelected(true);
            }

            // The cache is what doOk compares against. A stored value outside 0 and 1 never equals
            // either choice. For example, a state of 2 shows Enable, doOk computes 1, and 1 != 2
            // means the confirmation always appears.
            cfgModeFromCache = (byte) configState;
        }
    }

    /**
     * Cancel button action listener
     * @param obj object
     */
    public void doCancel(Object obj) {
    }

    /**
     * OK button action listener; asks for confirmation when the state changes
     * @param obj object
     * @return true if the configuration was accepted
     */
    public boolean doOk(Object obj) {
        // This uses the same encoding that initData reads: Enable gives 1 and anything else gives
        // 0.
        byte cfgMode = enableRadioBtn.isSelected() ? (byte) 1 : (byte) 0;
        // Confirmation is asked only when the state actually changes; pressing OK on an unchanged
        // state writes silently.
        if (cfgModeFromCache != cfgMode) {
            int result = JOptionPane.showConfirmDialog(this,
                    CpeGuiUtils.getBundleString("Change_of_Public_Safety_State_will_result_in_reboot_of_HotClient.") + "\n"
                    + CpeGuiUtils.getBundleString("Do_you_wish_to_continue?"),
                    CpeGuiUtils.getBundleString("Public_Safety_State_Change_!"),
                    JOptionPane.YES_NO_OPTION,
                    JOptionPane.INFORMATION_MESSAGE);

            // Choosing No or closing the dialog returns false before anything is written, so the
            // node keeps its old state.
            if (result != JOptionPane.YES_OPTION) {
                return false;
            }
        }
        // The state is written even when unchanged, and config then points at the same node object
        // that was passed to the constructor.
        cpeNode.getCpeSysConfig().getCpeMiscConfig().setPublicSafetyState(cfgMode);
        this.config = cpeNode;
        return true;
    }
    private CpeNode cpeNode = null;
    /**
     * This holds the state read by initData, narrowed to a byte, for the change check in doOk.
     */
    private byte cfgModeFromCache;
}
