/*
 * Shows one page at a time of stored fault records fetched through a remote query, with a search
 * field above the table and previous/next buttons below it. The constructor creates an empty table
 * model, builds the layout, configures the table panel and then loads the first page at offset 0.
 * The field rowCount is the offset shared by both button handlers and updateTable; each button
 * moves it by FtFaultStructure.MAX_ROWS and fetches again with the filter's query string. After
 * each fetch, the enabled state of both buttons is worked out from the offset and the size of the
 * returned page.
 */
package com.renrator.nms.client.view.panels;

import com.renrator.nms.client.model.StoredFaultLogTableModel;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.rmi.NmsRmiUtil;
import com.renrator.nms.tableutil.RenratorJTablePanel;
import com.renrator.nms.tlv.FtFaultStructure;
import com.renrator.nms.util.Debug;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;

public class StoredFaultLogPanel extends AbstractConfigPanel {

  /**
   * Holds the page from the latest successful query; a failed query leaves the previous page here.
   */
  private ArrayList<FtFaultStructure> faultArray = new ArrayList<FtFaultStructure>();
  private JPanel faultsPanel;

  private JPanel jPanel1;
  private JPanel jPanel2;
  private JPanel jPanel3;
  private JPanel jPanel4;
  private JPanel jPanel7;
  private JButton nextBtn;
  private JButton prevBtn;
  private JLabel regexLabel;
  private JTextField regexTextField;
  private StoredFaultLogTableModel faultsTableModel;
  private RenratorJTablePanel castFaultsPanel;
  FtFaultStructure.FtEventLogSearchFilter filterClass;
  /**
   * Offset of the first row of the current page, passed straight to the remote query; the previous
   * button clamps it so it does not go below 0.
   */
  public int rowCount;

  public StoredFaultLogPanel(FtFaultStructure.FtEventLogSearchFilter filterClass) {

    try {
      this.filterClass = filterClass;
      this.rowCount = 0;
      // The model starts empty and gets its parent before initComponents, because initComponents
      // wraps this same model in the table panel.
      faultsTableModel = new StoredFaultLogTableModel(new ArrayList<FtFaultStructure>());
      faultsTableModel.setParentPanel(this);
      initComponents();

      // The cast holds because initComponents creates faultsPanel as a RenratorJTablePanel, so
      // this must come after initComponents.
      castFaultsPanel = (RenratorJTablePanel) faultsPanel;
      castFaultsPanel.setAutoRefresh(false);
      castFaultsPanel.getTable().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
      castFaultsPanel.setFilter(regexTextField);

      // The first fetch runs with rowCount 0, so the previous button starts disabled.
      updateTable();

    } catch (Exception e) {
      Debug.error(e);
    }

  }

  private void initComponents() {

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

    regexLabel.setText(Utils.getBundleString("Search_Expression_:")); // NO_I18N

    jPanel7.add(regexLabel);

    regexTextField.setMinimumSize(new Dimension(200, 20));
    regexTextField.setPreferredSize(new Dimension(200, 20));

    jPanel7.add(regexTextField);

    add(jPanel7, BorderLayout.NORTH);

    prevBtn.setIcon(new ImageIcon(getClass().getResource("/images/panleft.gif"))); // NO_I18N
    prevBtn.setContentAreaFilled(false);
    prevBtn.setPreferredSize(new Dimension(45, 41));
    prevBtn.addActionListener(new ActionListener() {

      @Override
      public void actionPerformed(ActionEvent evt) {

        prevBtnActionPerformed(evt);
      }
    });

    jPanel3.add(prevBtn);

    jPanel2.add(jPanel3);

    nextBtn.setIcon(new ImageIcon(getClass().getResource("/images/panright.gif"))); // NO_I18N
    nextBtn.setContentAreaFilled(false);
    nextBtn.setPreferredSize(new Dimension(45, 41));
    nextBtn.addActionListener(new ActionListener() {

      @Override
      public void actionPerformed(ActionEvent evt) {

        nextBtnActionPerformed(evt);
      }
    });

    jPanel4.add(nextBtn);

    jPanel2.add(jPanel4);

    add(jPanel2, BorderLayout.PAGE_END);
  }

  private void nextBtnActionPerformed(ActionEvent evt) {
    // There is no upper bound here; only nextBtn being disabled after a short page stops further
    // advancing.
    this.rowCount += FtFaultStructure.MAX_ROWS;
    updateTable();
  }

  private void prevBtnActionPerformed(ActionEvent evt) {
    this.rowCount -= FtFaultStructure.MAX_ROWS;
    // Stepping back from an offset smaller than one page would give a negative value, so it is
    // clamped to the first page.
    if (this.rowCount < 0) {
      this.rowCount = 0;
    }
    updateTable();
  }

  private void updateTable() {
    try {
      // If this call throws, faultArray keeps the previous page, and the button states below are
      // computed from that older page.
      this.faultArray = NmsRmiUtil.getRmiRemoteObject().queryDbForMeshFaults(this.filterClass.getSearchQueryString(), this.rowCount);
    } catch (Exception ex) {
      Debug.error(ex);
    }
    prevBtn.setEnabled(true);
    nextBtn.setEnabled(true);
    if (this.rowCount == 0) {
      prevBtn.setEnabled(false);
    }
    // A page shorter than MAX_ROWS is treated as the last one. A full page keeps next enabled even
    // if no rows follow, and pressing next then returns an empty page.
    if (this.faultArray.size() < FtFaultStructure.MAX_ROWS) {
      nextBtn.setEnabled(false);
    }
    // An empty result leaves the table showing its previous contents instead of clearing it.
    if (this.faultArray.size() > 0) {
      updateFaultsTable(faultArray);
    }
  }

  private void updateFaultsTable(ArrayList<FtFaultStructure> faultArray) {
    faultsTableModel.updateTable(faultArray);
    // Fired after the model's data is replaced so the table view redraws with the new rows.
    faultsTableModel.fireTableDataChanged();
  }

  @Override
  public boolean doOk(Object obj) {
    return true;
  }

  @Override
  public void doCancel(Object obj) {
  }

}
