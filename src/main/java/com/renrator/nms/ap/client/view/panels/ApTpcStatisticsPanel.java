/*
 * Swing panel that shows the transmit power of one radio interface of an access point node above a
 * TPC statistics table and a modulation statistics table, with a refresh button at the bottom. The
 * constructor builds both table models from the node, lays out the components, turns on auto
 * refresh for both tables, right-aligns the VAP name column and fills the power label through
 * initData. Refresh reloads the statistics model on a worker shown behind a progress dialog and
 * then reruns initData, which also hides the modulation table each time.
 */
package com.renrator.nms.ap.client.view.panels;

import com.renrator.nms.ap.client.model.ApTpcModulationStatsTableModel;
import com.renrator.nms.ap.client.model.ApTpcStatisticsTableModel;
import com.renrator.nms.ap.client.util.ApGuiUtils;
import com.renrator.nms.ap.model.ApNode;
import com.renrator.nms.ap.tlv.ApRadioConfig;
import com.renrator.nms.client.util.RenratorActionListenerCollection;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.NmsView;
import com.renrator.nms.tableutil.RenratorJTablePanel;
import com.renrator.nms.util.Debug;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * Class For AP TPC Statistics
 */
public class ApTpcStatisticsPanel extends JPanel {

    private JLabel apTxPowerLabel;
    private JPanel btnPanel;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanel4;
    private JPanel modulationTablePanel;
    private JButton refreshBtn;
    private JPanel statsTablePanel;
    private RenratorJTablePanel castStatsPanel;
    private RenratorJTablePanel castModulationPanel;
    private ApTpcStatisticsTableModel tpcStatsTableModel;
    private ApTpcModulationStatsTableModel tpcModulationTableModel;
    private ApNode apNode;
    /**
     * Interface number used by initData to look up the radio configuration whose power is shown.
     */
    private byte ifIndex;

    public ApTpcStatisticsPanel(ApNode apNode, byte ifIndex) {
        this.apNode = apNode;
        this.ifIndex = ifIndex;
        tpcStatsTableModel = new ApTpcStatisticsTableModel(apNode);
        tpcModulationTableModel = new ApTpcModulationStatsTableModel(apNode);
        initComponents();
        // These casts only work after initComponents has created the panels as
        // RenratorJTablePanel, and the models must already exist before that, so this order is
        // fixed.
        castStatsPanel = (RenratorJTablePanel) statsTablePanel;
        castModulationPanel = (RenratorJTablePanel) modulationTablePanel;
        castStatsPanel.setAutoRefresh(true);
        castStatsPanel.setColumnWidthAndTooltips();
        castModulationPanel.setAutoRefresh(true);
        castModulationPanel.setColumnWidthAndTooltips();
        JTable tpcTable = castStatsPanel.getTable();
        // JTable.getColumn matches on the column identifier and throws IllegalArgumentException if
        // none matches, so this bundle string must equal the header text the statistics model
        // reports.
        TableColumn vapNameColumn = tpcTable.getColumn(ApGuiUtils.getBundleString("VAP_Name"));
        vapNameColumn.setCellRenderer(new CellRenderer());
        initData();
    }

    /**
     * Layout: the power label row goes NORTH, the two tables stacked vertically go CENTER, and the
     * refresh button goes SOUTH.
     */
    private void initComponents() {
        jPanel2 = new JPanel();
        jLabel1 = new JLabel();
        apTxPowerLabel = new JLabel();
        btnPanel = new JPanel();
        refreshBtn = new JButton();
        jPanel3 = new JPanel();
        jPanel1 = new JPanel();
        // Both table panels are stored in JPanel fields but created as RenratorJTablePanel, which
        // is what the constructor's casts depend on.
        statsTablePanel = new RenratorJTablePanel(tpcStatsTableModel);
        jPanel4 = new JPanel();
        jLabel2 = new JLabel();
        modulationTablePanel = new RenratorJTablePanel(tpcModulationTableModel);

        setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));
        setPreferredSize(new Dimension(900, 400));
        setLayout(new BorderLayout(0, 5));

        jPanel2.setLayout(new FlowLayout(FlowLayout.LEFT));

        jLabel1.setText(ApGuiUtils.getBundleString("AccessPoint_Transmission_Power_:"));
       jLabel1.setToolTipText(ApGuiUtils.getBundleString("Operating_Data_Transmit_Power"));
        
        jPanel2.add(jLabel1);
        jPanel2.add(apTxPowerLabel);

        add(jPanel2, BorderLayout.NORTH);

        refreshBtn.setText(ApGuiUtils.getBundleString("Refresh_Statistics"));
        refreshBtn.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                refreshBtnActionPerformed(evt);
            }
        });

        btnPanel.add(refreshBtn);

        add(btnPanel, BorderLayout.SOUTH);

        jPanel3.setLayout(new BorderLayout());

        jPanel1.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        jPanel1.setLayout(new BoxLayout(jPanel1, BoxLayout.Y_AXIS));
        jPanel1.add(statsTablePanel);
        // jPanel4 holds jLabel2 and sits between the two tables, and no text is set on the label
        // here.
        jPanel4.add(jLabel2);
        jPanel1.add(jPanel4);

        jPanel1.add(modulationTablePanel);

        jPanel3.add(jPanel1, BorderLayout.CENTER);
        add(jPanel3, BorderLayout.CENTER);
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Only the statistics model is reloaded from the node; the modulation model keeps its data,
     * and initData hides its table again.
     */
    private void refreshBtnActionPerformed(ActionEvent evt) {//GEN-FIRST:event_refreshBtnActionPerformed
        Runnable r = new Runnable() {

            public void run() {
                tpcStatsTableModel.updateCollection(apNode);
                initData();
            }
        };
        // The runnable is passed to the working dialog together with the current mesh id and a
        // wait message built from bundle strings.
        RenratorActionListenerCollection.showWorkingDialogAndDoOperation(NmsView.getInstance().getCurrentMeshId(), r, "Refreshing" + Utils.getBundleString("from_server.") + "\n" + Utils.getBundleString("Please_wait") + "...");
}//GEN-LAST:event_refreshBtnActionPerformed
  /**
   * Picks which power value to show: with dynamic power control on, the operational data transmit
   * power, otherwise the configured transmit power. Any exception along the lookup chain, such as
   * a missing radio config, is logged and leaves the label as it was.
   */
  private void initData(){
      try{
       ApRadioConfig radioCfg = this.apNode.getApSysConfig().getApWc().getRadioConfigByIfnum(ifIndex);
       if(radioCfg.getDynamicPowerControl()){
           // Concatenating with an empty string turns the numeric power into label text.
           apTxPowerLabel.setText(""+radioCfg.getOperDataTxPower());
       }else{
           apTxPowerLabel.setText(""+radioCfg.getTransmitPower());
       }
       modulationTablePanel.setVisible(false);
      }catch(Exception e){
          Debug.error(e);
      }
  }

/**
 * Method to get the string value for TpcModulation State
 */
public static String getStringForComputationState(int state){
    String displayString = "";
    switch(state){
        case 0: displayString = "INIT";
                break;
        case 1: displayString = "PROGRESS";
                break;
        case 2: displayString = "COMPUTE";
                break;
        case 3: displayString = "COMPLETE";
                break;
        default:displayString = "UNKNOWN";
    }
    return displayString;
}
 /**
  * Inner renderer installed on the VAP name column to right-align its cells.
  */
 class CellRenderer extends DefaultTableCellRenderer {

        public Component getTableCellRendererComponent(JTable table,
                Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            // The superclass sets the text and the selection and focus colours;
            // DefaultTableCellRenderer returns itself, so returning this gives back the same
            // configured label.
            JLabel cell = (JLabel) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            cell.setHorizontalAlignment(SwingConstants.RIGHT);
            return this;
    }
}
}
