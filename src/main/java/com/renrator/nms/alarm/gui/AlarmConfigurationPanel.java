/*
 * Builds a Swing panel with a titled grid of four label-and-button rows, each opening a modal
 * dialog for one area of alarm setup: SMTP server, severity, event mapping, and the alarm
 * definition panel used for actions. The constructor stores the config collection and the RMI
 * flag, then builds the widgets; the flag is handed unchanged to every child panel and dialog. The
 * severity, event and action handlers keep the panel they create in a field, so
 * isAlarmValueChanged can later ask those panels whether anything changed. The panel holds no
 * edits of its own: doOk always accepts and doCancel does nothing.
 */
package com.renrator.nms.alarm.gui;

import com.renrator.nms.config.MrmConfigCollection;
import com.renrator.nms.mrm.gui.AbstractConfigPanel;
import com.renrator.nms.mrm.gui.MrmGuiUtils;

public class AlarmConfigurationPanel extends AbstractConfigPanel {
    /**
     * Set once in the constructor and only read afterwards, when each child panel or dialog is
     * built.
     */
    private boolean useRmi = false;
    /**
     * Used only when the SMTP dialog is created; the other dialogs never receive it.
     */
    private MrmConfigCollection mcc;
    /**
     * These three panel fields stay null until their button is first pressed. Each press replaces
     * the field, so only the panel from the most recent dialog is checked for changes.
     */
    private AlarmDefinitionPanel alarmDefPanel;
    private AlarmEventMappingPanel alarmMapPanel;
    private AlarmSeverityPanel alarmSevPanel;
    /** Creates new form AlarmConfigurationPanel */
    public AlarmConfigurationPanel(MrmConfigCollection mcc,boolean useRmi) {
        this.mcc=mcc;
        this.useRmi = useRmi;
        // Fields are assigned before the widgets are built, although the handlers read them only
        // when a button is clicked.
        initComponents();

    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        jPanel1 = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        severityBtn = new javax.swing.JButton();
        jLabel2 = new javax.swing.JLabel();
        eventBtn = new javax.swing.JButton();
        jLabel3 = new javax.swing.JLabel();
        actionBtn = new javax.swing.JButton();
        jLabel4 = new javax.swing.JLabel();
        smtpBtn = new javax.swing.JButton();

        // The inner grid panel goes in the BorderLayout centre, so it takes all the space of this
        // panel.
        setLayout(new java.awt.BorderLayout());

        setPreferredSize(new java.awt.Dimension(491, 323));
        jPanel1.setLayout(new java.awt.GridBagLayout());

        jPanel1.setBorder(javax.swing.BorderFactory.createTitledBorder(
	MrmGuiUtils.getBundleString("Alarm_Configurations")));
        // Column 0 holds labels anchored EAST and column 1 holds buttons that fill horizontally,
        // all with 4-pixel insets. The gridy values give the rows SMTP 0, severity 1, define alarm
        // 2, actions 3, whatever order the components are added in.
        jLabel1.setText(MrmGuiUtils.getBundleString("Configure_Alarm_Severity_:"));
        java.awt.GridBagConstraints gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints1.insets = new java.awt.Insets(4, 4, 4, 4);
        jPanel1.add(jLabel1, gridBagConstraints1);

        severityBtn.setText(MrmGuiUtils.getBundleString("Add_Severity"));
        // Action commands are bundle lookups. Each button has its own listener, so dispatch does
        // not depend on them; smtpBtn reuses the same key as eventBtn.
        severityBtn.setActionCommand(MrmGuiUtils.getBundleString("<Add_Severity>"));
        severityBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                severityBtnActionPerformed(evt);
            }
        });

        java.awt.GridBagConstraints gridBagConstraints8 = new java.awt.GridBagConstraints();
        gridBagConstraints8.gridx = 1;
        gridBagConstraints8.gridy = 1;
        gridBagConstraints8.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints8.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints8.insets = new java.awt.Insets(4, 4, 4, 4);
        jPanel1.add(severityBtn, gridBagConstraints8);

        jLabel2.setText(MrmGuiUtils.getBundleString("Define_Alarms_:"));
        java.awt.GridBagConstraints gridBagConstraints2 = new java.awt.GridBagConstraints();
        gridBagConstraints2.gridx = 0;
        gridBagConstraints2.gridy = 2;
        gridBagConstraints2.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints2.insets = new java.awt.Insets(4, 4, 4, 4);
        jPanel1.add(jLabel2, gridBagConstraints2);

        eventBtn.setText(MrmGuiUtils.getBundleString("Define_Alarm"));
        // The "Define_Alarm" button opens the event-mapping panel, not AlarmDefinitionPanel.
        eventBtn.setActionCommand(MrmGuiUtils.getBundleString("<Create_Alarm>"));
        eventBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                eventBtnActionPerformed(evt);
            }
        });

        java.awt.GridBagConstraints gridBagConstraints6 = new java.awt.GridBagConstraints();
        gridBagConstraints6.gridx = 1;
        gridBagConstraints6.gridy = 2;
        gridBagConstraints6.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints6.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints6.insets = new java.awt.Insets(4, 4, 4, 4);
        jPanel1.add(eventBtn, gridBagConstraints6);

        jLabel3.setText(MrmGuiUtils.getBundleString("View_Alarms_And_Configure_Actions_:"));
        java.awt.GridBagConstraints gridBagConstraints4 = new java.awt.GridBagConstraints();
        gridBagConstraints4.gridx = 0;
        gridBagConstraints4.gridy = 3;
        gridBagConstraints4.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints4.insets = new java.awt.Insets(4, 4, 4, 4);
        jPanel1.add(jLabel3, gridBagConstraints4);

        actionBtn.setText(MrmGuiUtils.getBundleString("View_Alarms/Configure_Action"));
        // This button opens AlarmDefinitionPanel under the "Alarm_Actions" title.
        actionBtn.setActionCommand(MrmGuiUtils.getBundleString("<Configure_Action>"));
        actionBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                actionBtnActionPerformed(evt);
            }
        });

        java.awt.GridBagConstraints gridBagConstraints5 = new java.awt.GridBagConstraints();
        gridBagConstraints5.gridx = 1;
        gridBagConstraints5.gridy = 3;
        gridBagConstraints5.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints5.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints5.insets = new java.awt.Insets(4, 4, 4, 4);
        jPanel1.add(actionBtn, gridBagConstraints5);

        jLabel4.setText(MrmGuiUtils.getBundleString("Alarms_SMTP_Config_:"));
        java.awt.GridBagConstraints gridBagConstraints9 = new java.awt.GridBagConstraints();
        gridBagConstraints9.gridx = 0;
        gridBagConstraints9.gridy = 0;
        gridBagConstraints9.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints9.insets = new java.awt.Insets(4, 4, 4, 4);
        jPanel1.add(jLabel4, gridBagConstraints9);

        smtpBtn.setText(MrmGuiUtils.getBundleString("Configure_SMTP_Server"));
        smtpBtn.setActionCommand(MrmGuiUtils.getBundleString("<Create_Alarm>"));
        smtpBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                smtpBtnActionPerformed(evt);
            }
        });

        java.awt.GridBagConstraints gridBagConstraints10 = new java.awt.GridBagConstraints();
        gridBagConstraints10.gridx = 1;
        gridBagConstraints10.gridy = 0;
        gridBagConstraints10.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints10.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints10.insets = new java.awt.Insets(4, 4, 4, 4);
        jPanel1.add(smtpBtn, gridBagConstraints10);

        add(jPanel1, java.awt.BorderLayout.CENTER);

        // The accessible name reuses the same bundle string as the titled border.
        jPanel1.getAccessibleContext().setAccessibleName(MrmGuiUtils.getBundleString("Alarm_Configurations"));
    }//GEN-END:initComponents

    private void actionBtnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_actionBtnActionPerformed
        // A fresh panel is created on every click, so no state carries over from an earlier
        // dialog. With a null owner and modal set to true, setVisible blocks until the dialog
        // closes.
        alarmDefPanel = new AlarmDefinitionPanel(useRmi);
        AlarmConfigDialog dialog = new AlarmConfigDialog(null, true, MrmGuiUtils.getBundleString("Alarm_Actions"), alarmDefPanel,useRmi);
        dialog.setVisible(true);
    }//GEN-LAST:event_actionBtnActionPerformed

    private void eventBtnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_eventBtnActionPerformed
        // Same pattern as the action handler: a new mapping panel per click, kept so
        // isAlarmValueChanged can query it.
        alarmMapPanel = new AlarmEventMappingPanel(useRmi);
        AlarmConfigDialog dialog = new AlarmConfigDialog(null, true, MrmGuiUtils.getBundleString("Alarm_Event_Mapping"), alarmMapPanel,useRmi);
        dialog.setVisible(true);
    }//GEN-LAST:event_eventBtnActionPerformed

    private void severityBtnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_severityBtnActionPerformed
        // Same pattern for severity; the previous severity panel, if any, is dropped.
        alarmSevPanel = new AlarmSeverityPanel(useRmi);
        AlarmConfigDialog dialog = new AlarmConfigDialog(null, true, MrmGuiUtils.getBundleString("Alarm_Severity"), alarmSevPanel,useRmi);
        dialog.setVisible(true);
    }//GEN-LAST:event_severityBtnActionPerformed

    private void smtpBtnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_smtpBtnActionPerformed
        // The SMTP dialog is not kept in a field, so its edits never count in isAlarmValueChanged.
        DfsEmailDialog dialog = new DfsEmailDialog(null, true, mcc,useRmi);
        dialog.setVisible(true);
    }//GEN-LAST:event_smtpBtnActionPerformed
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton actionBtn;
    private javax.swing.JButton eventBtn;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JButton severityBtn;
    private javax.swing.JButton smtpBtn;
    // End of variables declaration//GEN-END:variables


    @Override
    public boolean doOk(Object options) {

        // Always accepts, whatever options holds; the panel has nothing to validate or commit.
        return true;
    }

    /**
     * Left empty because the panel has no pending state to discard.
     */
    @Override
    public void doCancel(Object options) {

    }

    /**
     * Returns a fixed topic id, the same on every call.
     */
    public String getHelpTopicId() {
        return "server_cfg";
    }

    /**
     * Reports true when at least one kept child panel says it changed. A panel whose dialog was
     * never opened counts as unchanged, so if no button was pressed the result is false. Example:
     * only the severity dialog was opened and its panel reports true, so the method returns true.
     */
    public boolean isAlarmValueChanged() {


        boolean alarmSevChanges = false; // initialize alarmSevChanges
        boolean alarmMapChanges = false; //initialize alarmMapChanges
        boolean alarmDefChanges = false; //initialize alarmDefChanges




        // Each panel is queried separately before the results are combined, so every existing
        // panel's isAlarmValueChanged runs even when an earlier one already reported a change.
        if (alarmSevPanel != null) {
            alarmSevChanges = this.alarmSevPanel.isAlarmValueChanged(); //check for changes in alarmSevPanel
        }
        if (alarmMapPanel != null) {
            alarmMapChanges = this.alarmMapPanel.isAlarmValueChanged(); //check for changes in alarmMapPanel
        }
        if (alarmDefPanel != null) {
            alarmDefChanges = this.alarmDefPanel.isAlarmValueChanged(); //check for changes in alarmDefPanel
        }

        // This branch is simply the OR of the three flags: false only when all three are false.
        if (!(alarmSevChanges || alarmMapChanges || alarmDefChanges)) { //no changes
            return false;
        } else { //changes
            return true;
        }






    }
}
