/*
 * Modal Swing dialog that edits the DFS e-mail alarm settings: an enable flag, one sender address
 * and up to four recipient addresses. The constructor fetches the client's MrmConfigCollection
 * over RMI, builds the form, fills it from six stored properties, sets the fields' enabled state
 * from the checkbox, and only then adds length limits. OK validates the addresses if the alarm is
 * enabled, writes all six properties into that same collection object and sends the whole object
 * back over RMI. Cancel, Escape and closing the window all go through doClose with RET_CANCEL.
 * Callers read getReturnStatus after a modal setVisible(true) returns.
 */
package com.renrator.nms.client.view.panels;

import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.util.WrappingLabel;
import com.renrator.nms.config.MrmConfigCollection;
import com.renrator.nms.rmi.NmsRmiUtil;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.DocumentSizeFilter;
import com.renrator.nms.util.RenratorUtil;

import java.awt.FlowLayout;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JOptionPane;
import javax.swing.text.AbstractDocument;

/**
 * Modal dialog for the DFS e-mail alarm settings. These are read from and written back to the MRM
 * config collection over RMI. getReturnStatus tells RET_OK from RET_CANCEL.
 */
public class DfsEmailDialog extends javax.swing.JDialog {
  /**
   * Values reported by getReturnStatus. RET_OK is set only after a successful save.
   */
  public static final int RET_CANCEL = 0;
  public static final int RET_OK = 1;
  private javax.swing.JPanel buttonPanel;
  private javax.swing.JButton cancelButton;
  private javax.swing.JTextField dest1TextField;
  private javax.swing.JTextField dest2TextField;
  private javax.swing.JTextField dest3TextField;
  private javax.swing.JTextField dest4TextField;
  private javax.swing.JCheckBox enableCheckBox;
  private javax.swing.JLabel jLabel1;
  private javax.swing.JLabel jLabel2;
  private javax.swing.JLabel jLabel3;
  private javax.swing.JLabel jLabel4;
  private javax.swing.JLabel jLabel5;
  private javax.swing.JPanel jPanel1;
  private javax.swing.JPanel jPanel5;
  private javax.swing.JTextArea jTextArea2;
  private javax.swing.JButton okButton;
  private javax.swing.JTextField sourceTextField;

  /**
   * Stays RET_CANCEL unless OK saves, so closing the window or pressing Escape reports cancel.
   */
  private int returnStatus = RET_CANCEL;
  private WrappingLabel panelComment;
  private WrappingLabel footnote;

  /**
   * Fetched once in the constructor and changed in place by OK before it is sent back. It is null
   * if the fetch threw; initData then disables the OK button, so the save path, which reads this
   * field without a null check, cannot be reached through that button.
   */
  private MrmConfigCollection mcc;

  public DfsEmailDialog(java.awt.Frame parent, boolean modal) {
    super(parent, modal);
    addCancelByEscapeKey();
    try {
      // Any exception, including an RMI failure, is only logged. The dialog still opens, with
      // empty, disabled fields and OK disabled.
      mcc = NmsRmiUtil.getRmiRemoteObject().getMrmConfig(RenratorUtil.getClientId());
    } catch (Exception e) {
      Debug.error(e);
    }
    panelComment = new WrappingLabel("Enter a sender e-mail and at least the first destination e-mail to configure notification.", true, 1, 0);
    // This must be created before initComponents runs, because initComponents assigns it to
    // jTextArea2 and adds it below the form.
    footnote = new WrappingLabel("E-Mail alarm notification currently sends alerts when nodes don't recover within 5 minutes after DFS channel switch.", true, 2, 0);
    // Order matters. The fields must exist before initData fills them. The enabled state must
    // follow the loaded flag. The length filters go on after loading, so they never see the stored
    // values.
    initComponents();
    initData();
    enableDisableTextFields();
    addValidation();
    setLocationRelativeTo(parent);
    requestFocus();
  }

  /**
   * Gives RET_OK only when OK passed validation and the RMI send succeeded. Every other way of
   * closing leaves RET_CANCEL.
   */
  public int getReturnStatus() {
    return returnStatus;
  }

  /**
   * Initializes the form components.
   */
  private void initComponents() {

    jPanel1 = new javax.swing.JPanel();
    jPanel5 = new javax.swing.JPanel();
    enableCheckBox = new javax.swing.JCheckBox();
    dest2TextField = new javax.swing.JTextField();
    jLabel1 = new javax.swing.JLabel();
    jLabel5 = new javax.swing.JLabel();
    sourceTextField = new javax.swing.JTextField();
    dest1TextField = new javax.swing.JTextField();
    jLabel3 = new javax.swing.JLabel();
    dest3TextField = new javax.swing.JTextField();
    jLabel4 = new javax.swing.JLabel();
    dest4TextField = new javax.swing.JTextField();
    jLabel2 = new javax.swing.JLabel();
    jTextArea2 = footnote;
    buttonPanel = new javax.swing.JPanel();
    okButton = new javax.swing.JButton();
    cancelButton = new javax.swing.JButton();

    setTitle(Utils.getBundleString("Alarm_Notification"));
    // Routes the title-bar close through doClose, so the dialog is disposed and not only hidden as
    // a JDialog is by default.
    addWindowListener(new java.awt.event.WindowAdapter() {
      public void windowClosing(java.awt.event.WindowEvent evt) {
        closeDialog(evt);
      }
    });

    jPanel1.setBorder(javax.swing.BorderFactory.createEmptyBorder(20, 20, 20, 20));
    jPanel1.setLayout(new java.awt.BorderLayout(0, 10));

    jPanel5.setLayout(new java.awt.GridBagLayout());

    enableCheckBox.setText(Utils.getBundleString("E-Mail_Alarm_Notification"));
    enableCheckBox.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
    enableCheckBox.setMargin(new java.awt.Insets(0, 0, 0, 0));
    // Each toggle re-runs enableDisableTextFields, so the five fields follow the checkbox at once.
    enableCheckBox.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        enableCheckBoxActionPerformed(evt);
      }
    });
    // Grid rows: 0 is the checkbox across both columns, 1 is the sender, 2 to 5 are recipients 1
    // to 4. The order of the add() calls below does not matter; gridx and gridy place each
    // component.
    java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.gridwidth = 2;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
    gridBagConstraints.insets = new java.awt.Insets(0, 0, 10, 0);
    jPanel5.add(enableCheckBox, gridBagConstraints);

    // Thirty columns sets only the preferred width; the field accepts up to the 50 characters that
    // addValidation allows. HORIZONTAL fill stretches the field to the width of column 1.
    dest2TextField.setColumns(30);
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 3;
    gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
    gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
    jPanel5.add(dest2TextField, gridBagConstraints);

    jLabel1.setText(Utils.getBundleString("Recipient_1_E-Mail:"));
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 2;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
    // The 14-pixel top inset sets recipient 1 apart from the sender row; its text field uses the
    // same inset.
    gridBagConstraints.insets = new java.awt.Insets(14, 4, 4, 4);
    jPanel5.add(jLabel1, gridBagConstraints);

    jLabel5.setText(Utils.getBundleString("Sender_E-Mail:"));
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
    gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
    jPanel5.add(jLabel5, gridBagConstraints);

    sourceTextField.setColumns(30);
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
    gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
    jPanel5.add(sourceTextField, gridBagConstraints);

    dest1TextField.setColumns(30);
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 2;
    gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
    gridBagConstraints.insets = new java.awt.Insets(14, 4, 4, 4);
    jPanel5.add(dest1TextField, gridBagConstraints);

    jLabel3.setText(Utils.getBundleString("Recipient_3_E-Mail:"));
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 4;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
    gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
    jPanel5.add(jLabel3, gridBagConstraints);

    dest3TextField.setColumns(30);
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 4;
    gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
    gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
    jPanel5.add(dest3TextField, gridBagConstraints);

    jLabel4.setText(Utils.getBundleString("Recipient_4_E-Mail:"));
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 5;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
    gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
    jPanel5.add(jLabel4, gridBagConstraints);

    dest4TextField.setColumns(30);
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 5;
    gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
    gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
    jPanel5.add(dest4TextField, gridBagConstraints);

    jLabel2.setText(Utils.getBundleString("Recipient_2_E-Mail:"));
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 3;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
    gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
    jPanel5.add(jLabel2, gridBagConstraints);

    jPanel1.add(jPanel5, java.awt.BorderLayout.CENTER);

    // The footnote goes below the form, inside the 20-pixel empty border.
    jPanel1.add(jTextArea2, java.awt.BorderLayout.SOUTH);

    getContentPane().add(jPanel1, java.awt.BorderLayout.CENTER);

    buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));

    okButton.setText(Utils.getBundleString("OK"));
    okButton.setToolTipText("Save settings");
    okButton.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        okButtonActionPerformed(evt);
      }
    });

    buttonPanel.add(okButton);

    cancelButton.setText(Utils.getBundleString("Cancel"));
    cancelButton.setToolTipText(Utils.getBundleString("Abort_these_settings"));
    cancelButton.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        cancelButtonActionPerformed(evt);
      }
    });

    buttonPanel.add(cancelButton);

    getContentPane().add(buttonPanel, java.awt.BorderLayout.SOUTH);

    // The final size is computed here. Components added after this call would not be counted until
    // the dialog is packed or validated again.
    pack();
  }

  private void enableCheckBoxActionPerformed(java.awt.event.ActionEvent evt) {
    enableDisableTextFields();
  }

  private void okButtonActionPerformed(java.awt.event.ActionEvent evt) {
    // Boolean.toString gives "true" or "false"; initData reads the value back with parseBoolean.
    String enableStr = Boolean.toString(enableCheckBox.isSelected());
    String source = sourceTextField.getText();
    String dest1 = dest1TextField.getText();
    String dest2 = dest2TextField.getText();
    String dest3 = dest3TextField.getText();
    String dest4 = dest4TextField.getText();

    // Addresses are checked only while the alarm is enabled. When it is disabled, whatever the
    // fields hold is saved unchecked.
    if (enableCheckBox.isSelected()) {
      String emailPatternStr = ".+@.+\\..+";
      Pattern emailPattern = Pattern.compile(emailPatternStr);
      // The sender is matched untrimmed. A blank sender therefore fails, because the pattern needs
      // at least one character before the @.
      Matcher m = emailPattern.matcher(source);
      if (!m.matches()) {
        JOptionPane.showMessageDialog(DfsEmailDialog.this, Utils.getBundleString("Enter_a_valid_source_e-mail_address"), Utils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
        // The first invalid field stops the save and leaves the dialog open.
        return;       // source is required
      }
      // Recipient 1 is required like the sender. This check runs only after the sender has passed.
      m = emailPattern.matcher(dest1);
      if (!m.matches()) {
        JOptionPane.showMessageDialog(DfsEmailDialog.this, Utils.getBundleString("Enter_a_valid_recipient_1_e-mail_address"), Utils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
        return;       // dest1 is required
      }
      // Recipients 2 to 4 are optional. A blank or all-space field skips the check but is still
      // stored as typed.
      if (dest2.trim().length() > 0) {
        m = emailPattern.matcher(dest2);
        if (!m.matches()) {
          JOptionPane.showMessageDialog(DfsEmailDialog.this, Utils.getBundleString("Enter_a_valid_recipient_2_e-mail_address"), Utils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
          return;
        }
      }
      if (dest3.trim().length() > 0) {
        m = emailPattern.matcher(dest3);
        if (!m.matches()) {
          JOptionPane.showMessageDialog(DfsEmailDialog.this, Utils.getBundleString("Enter_a_valid_recipient_3_e-mail_address"), Utils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
          return;
        }
      }
      if (dest4.trim().length() > 0) {
        m = emailPattern.matcher(dest4);
        if (!m.matches()) {
          JOptionPane.showMessageDialog(DfsEmailDialog.this, Utils.getBundleString("Enter_a_valid_recipient_4_e-mail_address"), Utils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
          return;
        }
      }
    }
    // These property keys must match the ones read in initData.
    mcc.setMrmProperty("dfsAlarmFlag", enableStr);
    mcc.setMrmProperty("dfsSourceEmail", source);
    mcc.setMrmProperty("dfsDest1Email", dest1);
    mcc.setMrmProperty("dfsDest2Email", dest2);
    mcc.setMrmProperty("dfsDest3Email", dest3);
    mcc.setMrmProperty("dfsDest4Email", dest4);
    // A failed save is logged and reported, and the dialog stays open.
    try {
      // The whole collection is sent, not only the six keys. The properties were already changed
      // in mcc above, so after a failed send they stay in the local object, and the next OK sends
      // them again together with any new edits.
      NmsRmiUtil.getRmiRemoteObject().setMrmConfigCollection(RenratorUtil.getClientId(), mcc);
    } catch (Exception e) {
      Debug.error(e);
      JOptionPane.showMessageDialog(DfsEmailDialog.this, Utils.getBundleString("Requested_configuration_change_failed"), Utils.getBundleString("Error"), JOptionPane.ERROR_MESSAGE);
      return;
    }


    // Reached only when validation passed, or was skipped because the alarm is disabled, and the
    // send did not throw.
    doClose(RET_OK);
  }

  private void cancelButtonActionPerformed(java.awt.event.ActionEvent evt) {
    // Cancel sends nothing, but it also does not restore mcc. Properties set by an earlier OK
    // whose send failed stay changed in that object.
    doClose(RET_CANCEL);
  }

  /**
   * Closes the dialog
   * @param evt The event that is the cause for the call
   */
  private void closeDialog(java.awt.event.WindowEvent evt) {
    doClose(RET_CANCEL);
  }

  /**
   * Disabled fields keep their text, and OK still stores it.
   */
  private void enableDisableTextFields() {
    // enabled simply mirrors the checkbox. When mcc was null, initData never selects the checkbox,
    // so all five fields stay disabled.
    boolean enabled = false;
    if (enableCheckBox.isSelected()) {
      enabled = true;
    }
    sourceTextField.setEnabled(enabled);
    dest1TextField.setEnabled(enabled);
    dest2TextField.setEnabled(enabled);
    dest3TextField.setEnabled(enabled);
    dest4TextField.setEnabled(enabled);
  }
  /**
   * Loads the checkbox and the five fields from the stored properties. A missing address key gives
   * an empty field. When the fetch failed, only OK is disabled; Cancel, Escape and window close
   * still work.
   */
  private void initData() {
    if (mcc == null) {
      okButton.setEnabled(false);
      return;
    }
    // A missing flag reads as "false". parseBoolean gives true only for "true" in any case.
    String enableStr = mcc.getMrmProperty("dfsAlarmFlag", "false");
    boolean enable = Boolean.parseBoolean(enableStr);
    enableCheckBox.setSelected(enable);

    // The address keys here must match the ones written in okButtonActionPerformed, or saved
    // values would not reappear the next time the dialog opens.
    String source = mcc.getMrmProperty("dfsSourceEmail", "");
    sourceTextField.setText(source);
    String dest1 = mcc.getMrmProperty("dfsDest1Email", "");
    dest1TextField.setText(dest1);
    String dest2 = mcc.getMrmProperty("dfsDest2Email", "");
    dest2TextField.setText(dest2);
    String dest3 = mcc.getMrmProperty("dfsDest3Email", "");
    dest3TextField.setText(dest3);
    String dest4 = mcc.getMrmProperty("dfsDest4Email", "");
    dest4TextField.setText(dest4);
  }
  /**
   * The status is set before hiding, so a caller blocked in a modal setVisible(true) reads the
   * final value once it returns.
   */
  private void doClose(int retStatus) {
    // This must come before setVisible(false), because hiding a modal dialog lets the blocked
    // setVisible(true) in the caller return.
    returnStatus = retStatus;
    setVisible(false);
    // dispose releases the window's native resources. The dialog object stays usable for
    // getReturnStatus afterwards.
    dispose();
  }

  /**
   * Called first in the constructor. getRootPane is already available there, because the JDialog
   * constructor creates the root pane.
   */
  private void addCancelByEscapeKey() {
    // A modifier mask of 0 binds only plain Escape; Escape pressed with Shift or Ctrl is a
    // different KeyStroke and does nothing here.
    int noModifiers = 0;
    javax.swing.KeyStroke escapeKey = javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_ESCAPE, noModifiers);
    java.awt.event.ActionListener escapeAction = new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent e) {
        // Delegates to the Cancel handler, so Escape behaves exactly like Cancel and reports
        // RET_CANCEL.
        DfsEmailDialog.this.cancelButtonActionPerformed(e);
      }
    };
    // WHEN_IN_FOCUSED_WINDOW makes Escape cancel no matter which field has focus.
    getRootPane().registerKeyboardAction(escapeAction, escapeKey, javax.swing.JComponent.WHEN_IN_FOCUSED_WINDOW);

  }

  /**
   * Limits each address field to 50 characters. Text that was already set before these filters
   * went on is not affected.
   */
  private void addValidation() {
    ((AbstractDocument) sourceTextField.getDocument()).setDocumentFilter(new DocumentSizeFilter(50));
    ((AbstractDocument) dest1TextField.getDocument()).setDocumentFilter(new DocumentSizeFilter(50));
    ((AbstractDocument) dest2TextField.getDocument()).setDocumentFilter(new DocumentSizeFilter(50));
    ((AbstractDocument) dest3TextField.getDocument()).setDocumentFilter(new DocumentSizeFilter(50));
    ((AbstractDocument) dest4TextField.getDocument()).setDocumentFilter(new DocumentSizeFilter(50));

  }

  /**
   * Launcher that opens the dialog on the event dispatch thread with a new, never-shown JFrame as
   * its parent. It still performs the RMI fetch, so without a reachable server the dialog opens
   * with OK disabled.
   */
  public static void main(String args[]) {
    java.awt.EventQueue.invokeLater(new Runnable() {
      public void run() {
        // With modal set to true, setVisible blocks inside this task until the dialog closes. The
        // return status is never read here.
        new DfsEmailDialog(new javax.swing.JFrame(), true).setVisible(true);
      }
    });
  }

}
