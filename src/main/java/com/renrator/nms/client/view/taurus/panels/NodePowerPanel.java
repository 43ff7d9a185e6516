/*
 * Edits the antenna selection and transmit power stored in one node's system config, for radio 0.
 * The constructor builds the widgets. initData then copies the stored antenna value into the radio
 * buttons, and turns the stored power level into a 25–100 percent slider position using the power
 * bounds for the node's current radio mode and channel. doOk reverses both steps, asks for
 * confirmation before a change to a fixed antenna, and writes the values back into the same
 * NodeSysConfig object.
 */
package com.renrator.nms.client.view.taurus.panels;

import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.NmsView;
import com.renrator.nms.client.view.panels.AbstractConfigPanel;
import com.renrator.nms.client.view.panels.ConfigDialog;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.tlv.NodeSysConfig;
import com.renrator.nms.tlv.TlvConstants;

import java.awt.EventQueue;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSlider;

/**
 * NodePowerPanel - panel to modify node sys config.
 *  lets user modify (independently):
 *
 *  antennaDiversity
 *  txPower - shown as a percentage of the allowed power range.
 *
 */
public class NodePowerPanel extends AbstractConfigPanel implements TlvConstants {

    /**
     * Index of the radio used throughout: initData and doOk both pass it to the bounds lookups and
     * to getBr(), so the panel reads and writes the same radio's limits.
     */
    private final static int RADIO_INDEX = 0;

    private NmsNode panelNode;
    private ButtonGroup buttonGroup1;
    private JRadioButton diversityRadioButton;
    private JRadioButton antenna1RadioButton;
    private JRadioButton antenna2RadioButton;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JSlider powerSlider;
    /**
     * Antenna value read in initData (0 diversity, 1 antenna 1, 2 antenna 2); doOk compares
     * against it so the warning appears only when the choice changes to a fixed antenna.
     */
    private byte originalAntennaDiversity;

    /** Creates new form NodePowerPanel */
    public NodePowerPanel(NmsNode node) {
        panelNode = node;
        // initComponents has to run first, because initData selects buttons and sets the slider on
        // the components it creates.
        initComponents();
        initData();
        // Disabling happens after initData, so it does not change which button initData selected.
        if( node.isMobileNode()) {
            diversityRadioButton.setEnabled(false);
        }
    }



    private void initComponents() {//GEN-BEGIN:initComponents
        buttonGroup1 = new ButtonGroup();
        jPanel2 = new JPanel();
        jLabel2 = new JLabel();
        jPanel3 = new JPanel();
        diversityRadioButton = new JRadioButton();
        antenna1RadioButton = new JRadioButton();
        antenna2RadioButton = new JRadioButton();
        jPanel1 = new JPanel();
        jLabel1 = new JLabel();
        powerSlider = new JSlider();
        // Text labels for the major ticks; the slider keeps JSlider's default maximum of 100, and
        // setMinimum(25) below makes 25 the lowest percent the user can pick.
        Hashtable labelTable = new Hashtable();
        labelTable.put( new Integer( 25 ), new JLabel("25%") );
        labelTable.put( new Integer( 50 ), new JLabel("50%") );
        labelTable.put( new Integer( 75 ), new JLabel("75%") );
        labelTable.put( new Integer( 100 ), new JLabel("100%") );
        powerSlider.setLabelTable( labelTable );

        setLayout(new GridBagLayout());

        setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));
        jPanel2.setLayout(new BoxLayout(jPanel2, BoxLayout.Y_AXIS));

        jLabel2.setText(Utils.getBundleString("Select_Active_Antenna:"));
        jPanel2.add(jLabel2);

        jPanel3.setAlignmentX(0.0F);
        buttonGroup1.add(diversityRadioButton);
        // Diversity is the starting selection, which initData leaves in place when the stored
        // value is anything other than 0, 1 or 2.
        diversityRadioButton.setSelected(true);
        diversityRadioButton.setText(Utils.getBundleString("Diversity"));
        jPanel3.add(diversityRadioButton);

        buttonGroup1.add(antenna1RadioButton);
        antenna1RadioButton.setText(Utils.getBundleString("Antenna_1"));
        jPanel3.add(antenna1RadioButton);

        buttonGroup1.add(antenna2RadioButton);
        antenna2RadioButton.setText(Utils.getBundleString("Antenna_2"));
        jPanel3.add(antenna2RadioButton);

        jPanel2.add(jPanel3);

        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        add(jPanel2, gridBagConstraints);

        jPanel1.setLayout(new BoxLayout(jPanel1, BoxLayout.Y_AXIS));

        jLabel1.setText(Utils.getBundleString("Select_Transmit_Power:"));
        jPanel1.add(jLabel1);

        powerSlider.setMajorTickSpacing(25);
        powerSlider.setMinimum(25);
        powerSlider.setPaintLabels(true);
        powerSlider.setPaintTicks(true);
        powerSlider.setToolTipText(Utils.getBundleString("Set_wireless_transmit_power_level_for_this_node."));
        powerSlider.setAlignmentX(0.0F);
        jPanel1.add(powerSlider);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(20, 0, 0, 0);
        add(jPanel1, gridBagConstraints);

    }//GEN-END:initComponents

    /**
     * Maps a slider percent onto the radio's power range, clamping to 25..100 and truncating the
     * division, so 25 percent gives min plus a quarter of the range rather than min. Example: min
     * 2, max 18, 57 percent gives 2 + 912/100 = 2 + 9 = 11, and 100 percent gives max.
     */
    private int percentToLevel(int percent, int max, int min) {

        if( percent < 25 ) percent = 25;
        if( percent > 100 ) percent = 100;

        int range = max - min;
        int level = min + ( (percent * range) / 100 );

        return level;
    }

    /**
     * Inverse of percentToLevel, clamped to 25..100, so a level below min shows as 25. Requires
     * max != min, because a zero range makes the division throw ArithmeticException. The percent
     * is rounded up, so percentToLevel, which truncates, gives the same level back (for a range of
     * up to 100). Example: min 2, max 18, level 11 gives 900/16 = 56.25, shown as 57, and 57
     * converts back to level 11.
     */
    private int levelToPercent( int level, int max, int min ) {

        int offset = level - min;
        int range = max - min;
        int percent = (offset * 100 + range - 1) / range;

        if( percent > 100 ) percent = 100;
        if( percent < 25 ) percent = 25;

        return percent;
    }

    private void initData() {

        NodeSysConfig sc = panelNode.getNodeSysConfig();

        // set initial value:
        originalAntennaDiversity = sc.getNsrc().getAntennaDiversity();
        if( originalAntennaDiversity == 0 ) {
            diversityRadioButton.setSelected(true);
        } else if( originalAntennaDiversity == 1 ) {
            antenna1RadioButton.setSelected(true);
        } else if( originalAntennaDiversity == 2 ) {
            antenna2RadioButton.setSelected(true);
        }

        // The power bounds depend on the current radio mode and channel, so both are turned into
        // indices into the radio's bounds table before max and min are read.
        byte protocol = sc.getMc().getNrc().getRadioMode();
        byte protocolIdx = sc.radioBoundsGetProtocolIdx(RADIO_INDEX, protocol);

        short channel = sc.getMc().getNrc().getRadioChan();
        byte channelIdx = sc.radioBoundsGetChannelIdx(RADIO_INDEX, channel, protocol);

        int max = sc.getBr()[RADIO_INDEX].getMaxPower(protocolIdx,channelIdx);
        int min = sc.getBr()[RADIO_INDEX].getMinPower(protocolIdx,channelIdx);

        // A stored level outside min..max is clamped to a slider end, so confirming the panel
        // unchanged would then store the level for 25 or 100 percent.
        int powerPercentage =
                levelToPercent( sc.getNsrc().getRadioTxPower(), max, min );

        powerSlider.setValue(powerPercentage);
    }

    /**
     * Returns false, storing nothing, only when the user declines the antenna warning. Otherwise
     * it stores the antenna choice, then the power level, and records the node and current mesh id
     * in the inherited config and configMeshId fields before returning true.
     */
    public boolean doOk(Object o) {
        NodeSysConfig sc = panelNode.getNodeSysConfig();
        // The 0 default matches the Diversity case; one of the three branches below normally
        // overrides it with the selected button.
        byte antennaDiversity = 0;

        if( diversityRadioButton.isSelected() ) {
            antennaDiversity = 0;
        } else if( antenna1RadioButton.isSelected() ) {
            antennaDiversity = 1;
        } else if( antenna2RadioButton.isSelected() ) {
            antennaDiversity = 2;
        }

        /* Warn the user before switching to a fixed antenna. */
        if( (antennaDiversity == 1 || antennaDiversity == 2)
                && antennaDiversity != originalAntennaDiversity ) {

            // Going from diversity or antenna 1 to antenna 2, or similar, prompts; going back to
            // diversity, or keeping the original antenna, does not.
            int answer = JOptionPane.showConfirmDialog(
                    this,

                    Utils.getBundleString("Incorrectly_setting_the_active_antenna_could_cause_this_HotPort_to_lose_connectivity_to_the_mesh.") + "\n" +
                    Utils.getBundleString("Do_you_wish_to_continue?"),

                    Utils.getBundleString("Antenna_Warning"),
                    JOptionPane.YES_NO_OPTION,
                    JOptionPane.WARNING_MESSAGE
                    );

            if( answer != JOptionPane.YES_OPTION ) {
                return false;
            }
        }

        // store it back:
        sc.getNsrc().setAntennaDiversity( antennaDiversity );


        // get radio config and radio bounds:
        byte protocol = sc.getMc().getNrc().getRadioMode();
        // Bounds are looked up again from the current config, in the same way as initData, rather
        // than kept from when the panel opened.
        byte protocolIdx = sc.radioBoundsGetProtocolIdx(RADIO_INDEX, protocol);

        short channel = sc.getMc().getNrc().getRadioChan();
        byte channelIdx = sc.radioBoundsGetChannelIdx(RADIO_INDEX, channel, protocol);

        int max = sc.getBr()[RADIO_INDEX].getMaxPower(protocolIdx,channelIdx);
        int min = sc.getBr()[RADIO_INDEX].getMinPower(protocolIdx,channelIdx);

        // Slider percent to level, narrowed to a byte for the stored field; e.g. 75 percent with
        // min 2 and max 18 gives 2 + 1200/100 = 14.
        byte powerLevel = (byte)percentToLevel(powerSlider.getValue(), max, min);

        sc.getNsrc().setRadioTxPower( powerLevel );

        config = panelNode;
        configMeshId = NmsView.getInstance().getCurrentMeshId();

        return true;
    }

    public void doCancel(Object o) {
        // nothing to do.
    }

    /**
     * Opens the panel on the event thread inside a ConfigDialog, for a node built from fixed
     * constructor arguments and with no model update target.
     */
    public static void main(String args[]) {
        EventQueue.invokeLater(new Runnable() {
			public void run() {
                NmsNode n = new NmsNode( 167774226, true);
                new ConfigDialog(
                        new JFrame(),
                        true,
                        Utils.getBundleString("Node_Transmit_Power"),
                        new NodePowerPanel(n),
                        null).setVisible(true);
            }
        });
    }

}
