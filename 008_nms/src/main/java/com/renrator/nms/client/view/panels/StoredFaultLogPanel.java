/*
 * Shows one page at a time of mesh fault records, fetched over RMI with a fixed search filter, in
 * a sortable table that the search field filters. The constructor builds an empty table model,
 * lays out the components, sets up the table and loads the first page. The offset rowCount picks
 * the page. The previous and next buttons move it by FtFaultStructure.MAX_ROWS and call
 * updateTable, which queries the remote object, sets which buttons are enabled and passes any
 * non-empty result to the model.
 */
package com.renrator.nms.client.view.panels;

import com.renrator.nms.client.model.StoredFaultLogTableModel;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.rmi.NmsRmiUtil;
import com.renrator.nms.tableutil.RenratorFormatRenderer;
import com.renrator.nms.tableutil.RenratorJTablePanel;
import com.renrator.nms.tlv.FtFaultStructure;
import com.renrator.nms.util.Debug;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;

public class StoredFaultLogPanel extends AbstractConfigPanel
{
    /** Creates new class StoredFaultLogPanel **/
    public StoredFaultLogPanel(FtFaultStructure.FtEventLogSearchFilter filterClass)
    {
        try
        {
            // Kept so that every page query reuses the same search string.
            this.filterClass = filterClass;
            rowCount = 0;
            // The model must exist before initComponents, which passes it to the
            // RenratorJTablePanel constructor.
            faultsTableModel = new StoredFaultLogTableModel(new ArrayList<FtFaultStructure>());
            faultsTableModel.setParentPanel(this);
            initComponents();
            // The cast holds because initComponents always creates faultsPanel as a
            // RenratorJTablePanel. It must come after initComponents.
            castFaultsPanel = (RenratorJTablePanel)faultsPanel;
            // Table set-up runs after the cast and before updateTable, so the first page arrives
            // in a table that is already configured.
            castFaultsPanel.setAutoRefresh(false);
            castFaultsPanel.getTable().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
            castFaultsPanel.setFilter(regexTextField);
            castFaultsPanel.getSorter().setSortingStatus(0, 1);
            // Column 2 is shown as two-digit month, day and four-digit year, followed by 24-hour
            // HH:mm:ss time.
            castFaultsPanel.getTable().getColumnModel().getColumn(2).setCellRenderer(
                    new RenratorFormatRenderer(new SimpleDateFormat("MM-dd-yyyy HH:mm:ss")));
            updateTable();
        }
        catch(Exception e)
        {
            // Any failure during set-up is only logged, and the panel is left as far as it got.
            Debug.error(e);
        }
    }

   /**
    * Gets the Topic ID of the Help instance for this panel.
    */
    public String getHelpTopicId()
    {
        return HELP_TOPIC_ID;
    }

    private void initComponents() {//GEN-BEGIN:initComponents
        jPanel1 = new JPanel();
        faultsPanel = new RenratorJTablePanel(faultsTableModel);
        jPanel7 = new JPanel();
        regexLabel = new JLabel();
        regexTextField = new JTextField();
        jPanel2 = new JPanel();
        jPanel3 = new JPanel();
        prevBtn = new JButton();
        jPanel4 = new JPanel();
        nextBtn = new JButton();

        setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        setPreferredSize(new Dimension(1002, 474));
        setLayout(new BorderLayout(10, 0));

        jPanel1.setLayout(new BorderLayout());

        faultsPanel.setPreferredSize(new Dimension(600, 300));
        jPanel1.add(faultsPanel, BorderLayout.CENTER);

        add(jPanel1, BorderLayout.CENTER);

        jPanel7.setLayout(new FlowLayout(FlowLayout.LEFT));

        regexLabel.setText(Utils.getBundleString("Search_Expression_:"));
        jPanel7.add(regexLabel);

        regexTextField.setMinimumSize(new Dimension(200, 20));
        regexTextField.setPreferredSize(new Dimension(200, 20));
        jPanel7.add(regexTextField);

        add(jPanel7, BorderLayout.NORTH);

        prevBtn.setIcon(new ImageIcon(getClass().getResource("/images/panleft.gif")));
        prevBtn.setContentAreaFilled(false);
        prevBtn.setPreferredSize(new Dimension(45, 41));
        prevBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                prevBtnActionPerformed(evt);
            }
        });

        jPanel3.add(prevBtn);

        jPanel2.add(jPanel3);

        nextBtn.setIcon(new ImageIcon(getClass().getResource("/images/panright.gif")));
        nextBtn.setContentAreaFilled(false);
        nextBtn.setPreferredSize(new Dimension(45, 41));
        nextBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                nextBtnActionPerformed(evt);
            }
        });

        jPanel4.add(nextBtn);

        jPanel2.add(jPanel4);

        add(jPanel2, BorderLayout.PAGE_END);

    }//GEN-END:initComponents

    private void nextBtnActionPerformed(ActionEvent evt) {//GEN-FIRST:event_nextBtnActionPerformed
        // No upper bound is checked here. The end is found only by updateTable, which disables
        // this button after a short page.
        rowCount += FtFaultStructure.MAX_ROWS;
        updateTable();
    }//GEN-LAST:event_nextBtnActionPerformed

    private void prevBtnActionPerformed(ActionEvent evt) {//GEN-FIRST:event_prevBtnActionPerformed
        // Clamped at zero, so any offset below MAX_ROWS goes to 0 and shows the first page instead
        // of going negative.
        rowCount -= FtFaultStructure.MAX_ROWS;
        if(rowCount < 0)
        {
            rowCount = 0;
        }
        updateTable();
    }//GEN-LAST:event_prevBtnActionPerformed

    private void updateTable()
    {
        try
        {
            // rowCount is the offset of the first row to fetch. If the call throws, faultArray
            // keeps the previous list, and the button states below are worked out from that list.
            faultArray = NmsRmiUtil.getRmiRemoteObject().queryDbForMeshFaults(filterClass.getSearchQueryString(), rowCount);
        }
        catch (Exception ex)
        {
            Debug.error(ex);
        }
        // Both buttons are enabled first and then turned off by rule. Previous is turned off at
        // offset 0. Next is turned off when the page holds fewer than MAX_ROWS rows, because a
        // short page means no more rows follow.
        prevBtn.setEnabled(true);
        nextBtn.setEnabled(true);
        if(rowCount == 0)
        {
            prevBtn.setEnabled(false);
        }
        if(faultArray.size() < FtFaultStructure.MAX_ROWS)
        {
            nextBtn.setEnabled(false);
        }
        // Only a non-empty result replaces the rows. An empty page leaves the table as it was.
        if(faultArray.size() > 0)
        {
            updateFaultsTable(faultArray);
        }
    }

    private void updateFaultsTable(ArrayList<FtFaultStructure> faultArray)
    {
        // The model takes the new list before the change event fires, so the table repaints
        // against the new rows.
        faultsTableModel.updateTable(faultArray);
        faultsTableModel.fireTableDataChanged();
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JPanel faultsPanel;
    private JButton prevBtn;
    private JPanel jPanel4;
    private JPanel jPanel7;
    private JLabel regexLabel;
    private JTextField regexTextField;
    private JPanel jPanel2;
    private JButton nextBtn;
    private JPanel jPanel1;
    private JPanel jPanel3;
    // End of variables declaration//GEN-END:variables

    private ArrayList<FtFaultStructure> faultArray = new ArrayList<FtFaultStructure>();
    private static String HELP_TOPIC_ID = "";
    private StoredFaultLogTableModel faultsTableModel;
    private RenratorJTablePanel castFaultsPanel;
    FtFaultStructure.FtEventLogSearchFilter filterClass;
    /**
     * Offset of the current page. It starts at 0, and this class's buttons move it only in
     * MAX_ROWS steps, never below 0.
     */
    public int rowCount;

    /**
     * Always accepts.
     */
    public boolean doOk(Object eventArguement)
    {
        return true;
    }

    public void doCancel(Object eventArguement)
    {

    }
}
