/*
 * Shows a titled panel with one date-and-time picker for an FMC node and, on OK, writes the chosen
 * time into the node's misc config. The constructor stores the node, builds the calendar combo
 * from the node's current settings, and then lays the combo out beside a label. doOk asks the user
 * to confirm a reboot before it changes anything. The calenderCombo and selectTimeComboBox fields
 * refer to the same picker component.
 */
package com.renrator.nms.client.cis;

import com.renrator.nms.cis.model.CisNode;
import com.renrator.nms.ctrl.client.util.ControllerGuiUtils;
import com.renrator.nms.ctrl.client.view.panels.AbstractConfigPanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.SimpleDateFormat;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.freixas.jcalendar.JCalendarCombo;

public class FmcTimeSettingsPanel extends AbstractConfigPanel {

    /**
     * The pattern gives the full weekday, the day, the month name, a four-digit year and 12-hour
     * time with seconds and an AM/PM marker.
     */
    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("EEEE, d MMMM, yyyy h:mm:ss a");
    private JPanel jPanel3;
    private JComboBox selectTimeComboBox;
    private JLabel selectTimeLabel;
    private JPanel timeSettingsPanel;

    public FmcTimeSettingsPanel(CisNode cisNode) {
        this.cisNode = cisNode;
        // Must run after cisNode is assigned, because it reads the node's config, and before
        // initComponents, which places calenderCombo into the layout; in the reverse order a null
        // component would be added.
        initCalendarCombo();
        initComponents();
        initData();
    }

    private void initData(){
        
    }
    /**
     * Initialize GUI elements
     */
    private void initComponents() {
        timeSettingsPanel = new JPanel();
        jPanel3 = new JPanel();
        selectTimeComboBox = new JComboBox<>();
        selectTimeLabel = new JLabel();     

        setPreferredSize(new Dimension(520, 170));
        setLayout(new BorderLayout());

        timeSettingsPanel.setBorder(BorderFactory.createTitledBorder(ControllerGuiUtils.getBundleString("Time_Settings"))); // NOI18N
        timeSettingsPanel.setLayout(new BorderLayout());

        jPanel3.setLayout(new GridBagLayout());

        selectTimeComboBox=calenderCombo;
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(4, 4, 4, 4);
        jPanel3.add(selectTimeComboBox, gridBagConstraints);

        selectTimeLabel.setText(ControllerGuiUtils.getBundleString("Select_Time_:")); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(4, 4, 4, 4);
        jPanel3.add(selectTimeLabel, gridBagConstraints);

        timeSettingsPanel.add(jPanel3, BorderLayout.CENTER);

        add(timeSettingsPanel, BorderLayout.CENTER);
    }
    private CisNode cisNode = null;
    private JCalendarCombo calenderCombo;
    @Override
    public boolean doOk(Object someObj) {
        String warningMsg = ControllerGuiUtils.getBundleString("Setting_time_will_cause_FMC_to_go_for_reboot") + "\n" + ControllerGuiUtils.getBundleString("Do_you_wish_to_continue?");
        int answer = JOptionPane.showConfirmDialog(null, warningMsg, ControllerGuiUtils.getBundleString("FMC_Time_Settings"), JOptionPane.YES_NO_OPTION);
        // Any answer other than Yes, including closing the dialog, returns false and leaves the
        // node unchanged.
        if (answer != JOptionPane.YES_OPTION) {
            return false;
        }
        // The node is changed in place with the picker's current date and time.
        cisNode.getCisSysConfig().getCisMiscConfig().setManualTimeSetting(calenderCombo.getCalendar().getTime());
        config = cisNode;
        return true;
    }

    @Override
    public void doCancel(Object someObj) {
    }

    private void initCalendarCombo() {

        // display both date and time
        calenderCombo = new JCalendarCombo(3, false, false);
        // When a manual time setting exists, the combo starts at the node's FMC time and uses
        // DATE_FORMAT. Otherwise it starts with no date and keeps the combo's own format.
        if(cisNode.getCisSysConfig().getCisMiscConfig().getManualTimeSetting() != null){
            calenderCombo.setDate(cisNode.getCisSysConfig().getCisMiscConfig().getFmcTime());
            calenderCombo.setDateFormat(DATE_FORMAT);
        }else{
            calenderCombo.setDate(null);
        }
        
        // Moving the mouse over this panel closes an open calendar popup, but only while the combo
        // is visible.
        addMouseMotionListener(new MouseAdapter() {

            @Override
            public void mouseMoved(MouseEvent me) {
                if (calenderCombo.isVisible()) {
                    calenderCombo.hideCalendar();
                }
            }
        });
    }
}
