/*
 * Lets the user switch mesh-wide radio silence on or off and optionally set its timer in minutes,
 * for the mesh currently shown in NmsView. The constructor loads the head mesh configuration,
 * builds the form, fills it from that configuration and attaches the input filter, in that order,
 * since initData reads the widgets that initComponents creates. The radio buttons and the timer
 * checkbox cascade through enableRsTimerCheckBox and enableRsTimerTextField to grey out or clear
 * dependent controls. doOk validates the input and rejects an unchanged setting. It asks for
 * confirmation before turning silence on, then writes the choice into every per-node-type config
 * and leaves that map in config.
 */
package com.renrator.nms.client.view.panels;

import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.NmsView;
import com.renrator.nms.model.NmsNodeCollection;
import com.renrator.nms.tlv.MeshwideConfig;
import com.renrator.nms.util.DocumentSizeFilter;
import com.renrator.nms.validation.FtMeshUtils;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.text.AbstractDocument;

public class RadioSilencePanel extends  AbstractConfigPanel {

    private Component topFrame;
    /**
     * Timer duration as loaded from the config, where 0 means no timer was set; it keeps the
     * minutes field disabled in enableRsTimerCheckBox and is the baseline for the no-change check
     * in doOk.
     */
    private int initialDuration;
    /**
     * Silence state as loaded, 1 for on; doOk compares it with the Enable button to detect an
     * unchanged submission.
     */
    private int initialRadioSilenceState;
    private ButtonGroup buttonGroup1;
    private JRadioButton disableRadioButton;
    private JRadioButton enableRadioButton;
    private JLabel jLabel1;
    private JPanel jPanel5;
    private JPanel jPanel6;
    private JCheckBox radioSilenceTimerCheckBox;
    private JTextField rsTimerTextField;
    private JLabel timerLabel;
    /**
     * Head mesh config used to fill the form; doOk later reassigns it to each entry of the
     * per-node-type map as it writes them.
     */
    private MeshwideConfig mc;
    /**
     * Remote node collection for the mesh, left unset if loading fails; doOk builds the
     * per-node-type config map from it.
     */
    private NmsNodeCollection nc;

    /** Creates new form RadioSilencePanel */
    public RadioSilencePanel() {
        configMeshId = NmsView.getInstance().getCurrentMeshId();
        // Any failure loading the remote config falls back to a new MeshwideConfig so the form can
        // still be built, with nc left unassigned.
        try {
            nc = RenratorNMS.getRemoteNmsCollection(configMeshId);
            mc = nc.getHeadMeshConfig();
        } catch (Exception ignore) {
            mc = new MeshwideConfig();
        }

        // Order matters: initData reads and sets the widgets created here, and the filter needs
        // the text field's document.
        initComponents();
        initData();
        addValidation();
    }

    private void initComponents() {
        buttonGroup1 = new ButtonGroup();
        jLabel1 = new JLabel();
        jPanel6 = new JPanel();
        enableRadioButton = new JRadioButton();
        disableRadioButton = new JRadioButton();
        radioSilenceTimerCheckBox = new JCheckBox();
        jPanel5 = new JPanel();
        rsTimerTextField = new JTextField();
        timerLabel = new JLabel();

        setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));
        // Grid layout: row 0 holds the label and the Enable/Disable pair, row 1 the timer checkbox
        // across two columns, and row 2, column 1 the minutes field with its range hint.
        setLayout(new GridBagLayout());

        jLabel1.setText(Utils.getBundleString("Radio_Silence_:"));
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        add(jLabel1, gridBagConstraints);

        jPanel6.setLayout(new FlowLayout(FlowLayout.LEFT));

        // Grouping makes the two buttons exclusive, and with Disable preselected one of them stays
        // selected for the user, which doOk relies on when it picks state 1 or 0.
        buttonGroup1.add(enableRadioButton);
        enableRadioButton.setText("Enable");
        enableRadioButton.addActionListener((new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                enableRadioButtonActionPerformed(evt);
            }
        }));

        jPanel6.add(enableRadioButton);

        buttonGroup1.add(disableRadioButton);
        disableRadioButton.setSelected(true);
        disableRadioButton.setText("Disable");
        disableRadioButton.addActionListener((new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                disableRadioButtonActionPerformed(evt);
            }
        }));

        jPanel6.add(disableRadioButton);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        add(jPanel6, gridBagConstraints);

        radioSilenceTimerCheckBox.setText(Utils.getBundleString("Enable_Radio_Silence_Timer"));
        radioSilenceTimerCheckBox.addActionListener((new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                radioSilenceTimerCheckBoxActionPerformed(evt);
            }
        }));

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        add(radioSilenceTimerCheckBox, gridBagConstraints);

        jPanel5.setMaximumSize(new Dimension(200, 20));
        jPanel5.setMinimumSize(new Dimension(200, 20));
        jPanel5.setPreferredSize(new Dimension(200, 20));
        jPanel5.setLayout(new GridBagLayout());

        rsTimerTextField.setMaximumSize(new Dimension(70, 20));
        rsTimerTextField.setMinimumSize(new Dimension(70, 20));
        rsTimerTextField.setPreferredSize(new Dimension(70, 20));

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.insets = new Insets(4, 4, 4, 4);
        jPanel5.add(rsTimerTextField, gridBagConstraints);

        // The hint matches the 1 to 300 range that doOk enforces.
        timerLabel.setText("[1 - 300]min");
        timerLabel.setMaximumSize(new Dimension(100, 20));
        timerLabel.setMinimumSize(new Dimension(100, 20));
        timerLabel.setPreferredSize(new Dimension(100, 20));

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.insets = new Insets(4, 4, 4, 4);
        jPanel5.add(timerLabel, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        add(jPanel5, gridBagConstraints);

    }

    /**
     * Ticking the checkbox enables the minutes field; unticking it disables the field and clears
     * its text, so an unticked timer leaves no stale value.
     */
    private void radioSilenceTimerCheckBoxActionPerformed(ActionEvent evt) {
        if (radioSilenceTimerCheckBox.isSelected())
            enableRsTimerTextField(true);
        else
            enableRsTimerTextField(false);
    }

    /**
     * Turning silence on re-enables the timer checkbox; the minutes field follows only if a timer
     * was loaded, as decided in enableRsTimerCheckBox.
     */
    private void enableRadioButtonActionPerformed(ActionEvent evt) {
        if (enableRadioButton.isSelected())
            enableRsTimerCheckBox(true);
    }

    /**
     * Turning silence off disables the checkbox and clears and disables the minutes field.
     */
    private void disableRadioButtonActionPerformed(ActionEvent evt) {
        if (disableRadioButton.isSelected())
            enableRsTimerCheckBox(false);
    }

    /**
     * Disabling always clears the field first, so a later re-enable starts with empty text.
     */
    private void enableRsTimerTextField(boolean enable) {
        if (!enable) {
            rsTimerTextField.setText("");
            if (initialDuration == 0)
                enable = false;
        }
        rsTimerTextField.setEnabled(enable);
    }

    /**
     * Enables or disables the timer checkbox, but the minutes field is enabled with it only when a
     * timer was loaded. With initialDuration 0, enabling gives an active checkbox and a disabled,
     * empty field until the user ticks the box. The checkbox's ticked state is not changed here.
     */
    private void enableRsTimerCheckBox(boolean enable) {
        radioSilenceTimerCheckBox.setEnabled(enable);
        if (initialDuration == 0 && enable)
            enable = false;
        enableRsTimerTextField(enable);
    }

    private void addValidation() {
        AbstractDocument rsTimerDoc = (AbstractDocument) rsTimerTextField.getDocument();
        // The filter gets a length of 3 and a digits-only pattern, in line with the three-digit
        // maximum of 300 that doOk accepts.
        rsTimerDoc.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
    }

    @Override
    public boolean doOk(Object caller) {
        // Duration stays 0 unless the timer checkbox is both enabled and ticked and the field has
        // text; a disabled checkbox means silence is being turned off.
        int duration = 0;
        if (radioSilenceTimerCheckBox.isEnabled() && radioSilenceTimerCheckBox.isSelected() && (rsTimerTextField.getText().length() > 0))
            duration = Integer.parseInt(rsTimerTextField.getText());

        // The range check applies only to an active, ticked timer; for example, empty text gives 0
        // and "301" gives 301, and both are rejected here.
        if (radioSilenceTimerCheckBox.isEnabled() &&
                radioSilenceTimerCheckBox.isSelected() &&
                (duration < 1 || duration > 300)) {
            JOptionPane.showMessageDialog(this, "Please enter a valid Time Period for Radio Silence.", "Input Error", JOptionPane.ERROR_MESSAGE);
            return false;
        }

        // The no-change check compares both values with what initData loaded. Loading state 1 with
        // 10 minutes and submitting Enable with 10 again is refused, as is submitting Disable when
        // silence was already off with no timer.
        byte radioStateEnabled = enableRadioButton.isSelected() ? (byte) 1 : 0;
        if (initialDuration == duration && initialRadioSilenceState == radioStateEnabled) {
            JOptionPane.showMessageDialog(this, Utils.getBundleString("Unable_to_set_configuration_since_no_changes_were_made"), "Input Error", JOptionPane.ERROR_MESSAGE);
            return false;
        }

        // Confirmation is asked only when switching from not-on to on, judged by the head config's
        // current state, so changing just the timer of active silence skips it.
        // JOptionPane.OK_OPTION has the same value as YES_OPTION, so only Yes proceeds, and No or
        // closing the dialog cancels.
        if (mc.getNrc().getRadioSilenceState() != 1 && enableRadioButton.isSelected() == true) {
            int answer = JOptionPane.showConfirmDialog(topFrame,
                    Utils.getBundleString("Radio_Silence_will_disable_the_wireless_connectivity_between_the_nodes.") + "\n" +
                            Utils.getBundleString("Nodes_without_Ethernet_connectivity_will_be_unreachable_after_this_configuration_is_applied.") + "\n" +
                            Utils.getBundleString("Do_you_still_want_to_proceed?"),
                    Utils.getBundleString("Please_confirm"), JOptionPane.YES_NO_OPTION);
            if (answer != JOptionPane.OK_OPTION)
                return false;
        }

        // The same setting is written into each config of the per-node-type map; turning silence
        // off also zeroes the duration regardless of the field.
        HashMap<String, MeshwideConfig> mcMap = FtMeshUtils.getMeshwideMap(nc);
        for (String nodeType : mcMap.keySet()) {
            mc = mcMap.get(nodeType);
            if (enableRadioButton.isSelected()) {
                mc.getNrc().setRadioSilenceState((byte) 0x01);
                mc.getNrc().setRadioSilenceDuration(duration);
            } else if (disableRadioButton.isSelected()) {
                mc.getNrc().setRadioSilenceState((byte) 0x00);
                mc.getNrc().setRadioSilenceDuration(0);
            }
        }

        // The updated map is handed on through the inherited config field; this method itself
        // sends nothing.
        config = mcMap;
        ConfigDialog configDiag = (ConfigDialog) Utils.getDialog(this);

        int meshId = NmsView.getInstance().getCurrentMeshId();
        // When ConfigDialog.checkMeshwideNodesDown returns false, the OK is abandoned and false is
        // returned.
        if (!ConfigDialog.checkMeshwideNodesDown(meshId))
            return false;
        return true;

    }

    /**
     * Nothing to undo, because the panel changes configs only inside doOk.
     */
    @Override
    public void doCancel(Object caller) {
    }

    /**
     * Disabling the timer controls clears the field, so the saved duration must be written back
     * afterwards. setSelected on a radio button fires no action event, so the dependent controls
     * are set here by direct calls rather than through the listeners. With state 1 and duration 0,
     * the timer checkbox stays disabled.
     */
    private void initData() {
        initialDuration = mc.getNrc().getRadioSilenceDuration();
        initialRadioSilenceState = mc.getNrc().getRadioSilenceState();

        radioSilenceTimerCheckBox.setSelected(false);
        enableRsTimerCheckBox(false);

        if (mc.getNrc().getRadioSilenceDuration() > 0) {
            rsTimerTextField.setText(mc.getNrc().getRadioSilenceDuration() + "");
            radioSilenceTimerCheckBox.setSelected(true);
        }

        if (mc.getNrc().getRadioSilenceState() == 1) {
            enableRadioButton.setSelected(true);
            if (mc.getNrc().getRadioSilenceDuration() > 0)
                enableRsTimerCheckBox(true);
        } else {
            disableRadioButton.setSelected(true);
            enableRsTimerCheckBox(false);
        }
    }

}
