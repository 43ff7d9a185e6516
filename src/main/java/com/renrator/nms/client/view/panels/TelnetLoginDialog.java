/*
 * Asks for a username and password for a selected node and records both the entered values and how
 * the dialog was closed. The constructor binds Escape, builds the title and description from the
 * node's toString, lays out the fields, makes Login the default button so Enter submits, and
 * installs a DocumentSizeFilter on both fields. Login, Cancel, the window close box and Escape all
 * close the dialog through doClose, which stores returnStatus and then disposes the window. A
 * caller reads getReturnStatus and then getUsername and getPassword once the dialog has closed.
 * The credentials live in static fields, so every instance shares them.
 */
package com.renrator.nms.client.view.panels;

import com.renrator.nms.client.util.Utils;
import com.renrator.nms.util.DocumentSizeFilter;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRootPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.text.AbstractDocument;

public class TelnetLoginDialog extends javax.swing.JDialog {

  private JButton cancelButton;
  private JLabel jLabel1, jLabel2, jLabel3;
  private JPanel jPanel1, jPanel2, jPanel3;
  private JButton loginButton;
  private JPasswordField pwdPasswordField;
  private JTextField userTextField;
  private String titleString, descriptionString;

  /**
   * selectedNode must not be null, because its toString supplies both the title and the
   * description text.
   */
  public TelnetLoginDialog(Object selectedNode, java.awt.Frame parent, boolean modal) {

    super(parent, modal);
    // The root pane already exists once the JDialog constructor has run, so the Escape binding can
    // be added before the layout is built.
    addCancelByEscapeKey();
    titleString = selectedNode.toString() + " Login";
    descriptionString = "Enter username and password for " + selectedNode.toString();
    initComponents();
    // This must follow initComponents, because loginButton is only created there.
    getRootPane().setDefaultButton(loginButton);
    initData();
    addValidation();

  }

  private void initComponents() { // GEN-BEGIN:initComponents

    jPanel3 = new JPanel();
    jLabel3 = new JLabel();
    jPanel1 = new JPanel();
    jLabel1 = new JLabel();
    userTextField = new JTextField();
    jLabel2 = new JLabel();
    pwdPasswordField = new JPasswordField();
    jPanel2 = new JPanel();
    loginButton = new JButton();
    cancelButton = new JButton();

    // On closing, the window listener first records a cancel, and DISPOSE_ON_CLOSE then releases
    // the window.
    setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
    setTitle(titleString);
    addWindowListener(new java.awt.event.WindowAdapter() {

      @Override
      public void windowClosing(java.awt.event.WindowEvent evt) {

        dialogWindowClosing(evt);
      }
    });

    getContentPane().setLayout(new BorderLayout(0, 20));

    jPanel3.setLayout(new FlowLayout(FlowLayout.LEFT));

    jLabel3.setText(descriptionString);
    jPanel3.add(jLabel3);

    getContentPane().add(jPanel3, BorderLayout.NORTH);

    jPanel1.setLayout(new GridBagLayout());

    jLabel1.setText(Utils.getBundleString("Username:"));

    // The first label and the user field keep the default relative grid position, so they sit side
    // by side in row 0. The password row sets gridx and gridy explicitly to go into row 1.
    GridBagConstraints gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
    gridBagConstraints.insets = new java.awt.Insets(3, 3, 3, 3);
    jPanel1.add(jLabel1, gridBagConstraints);

    userTextField.setColumns(15);
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
    gridBagConstraints.insets = new java.awt.Insets(3, 3, 3, 3);
    jPanel1.add(userTextField, gridBagConstraints);

    jLabel2.setText(Utils.getBundleString("Password:"));

    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
    gridBagConstraints.insets = new java.awt.Insets(3, 3, 3, 3);
    jPanel1.add(jLabel2, gridBagConstraints);

    pwdPasswordField.setColumns(15);
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
    gridBagConstraints.insets = new java.awt.Insets(3, 3, 3, 3);
    jPanel1.add(pwdPasswordField, gridBagConstraints);

    getContentPane().add(jPanel1, BorderLayout.CENTER);

    jPanel2.setLayout(new FlowLayout(FlowLayout.RIGHT));

    loginButton.setText(Utils.getBundleString("Login"));
    loginButton.addActionListener(new java.awt.event.ActionListener() {

      @Override
      public void actionPerformed(java.awt.event.ActionEvent evt) {

        loginButtonActionPerformed(evt);
      }
    });

    jPanel2.add(loginButton);

    cancelButton.setText(Utils.getBundleString("Cancel"));
    cancelButton.addActionListener(new java.awt.event.ActionListener() {

      @Override
      public void actionPerformed(java.awt.event.ActionEvent evt) {

        cancelButtonActionPerformed(evt);
      }
    });

    jPanel2.add(cancelButton);

    getContentPane().add(jPanel2, BorderLayout.SOUTH);

    // pack sizes the dialog from its components' preferred sizes, so no explicit size is set.
    pack();
  } // GEN-END:initComponents

  private void dialogWindowClosing(java.awt.event.WindowEvent evt) {

    doClose(RET_CANCEL);
  }

  private void cancelButtonActionPerformed(java.awt.event.ActionEvent evt) {

    doClose(RET_CANCEL);
  }

  private void loginButtonActionPerformed(java.awt.event.ActionEvent evt) {

    // Both values are read before doClose disposes the dialog; the password's char array is turned
    // into a String here.
    userString = userTextField.getText();
    pwdString = new String(pwdPasswordField.getPassword());
    doClose(RET_LOGIN);
  }

  /**
   * Values returned by getReturnStatus: RET_LOGIN only after the Login button, RET_CANCEL for
   * every other way of closing.
   */
  public static final int RET_CANCEL = 0;
  public static final int RET_LOGIN = 1;

  /**
   * For a modal dialog, setVisible(true) blocks until doClose runs, so the caller can read this
   * value right after that call returns.
   */
  public int getReturnStatus() {

    return returnStatus;
  }

  /**
   * These are static, so a dialog closed without Login still returns the values from the most
   * recent Login in any instance, or null if there has been none.
   */
  private static String userString, pwdString;

  public String getUsername() {

    return userString;
  }

  public String getPassword() {

    return pwdString;
  }

  /**
   * The status is stored before hiding, so a modal caller that resumes when setVisible returns
   * sees the final value.
   */
  private void doClose(int retStatus) {

    returnStatus = retStatus;
    setVisible(false);
    dispose();
  }

  private void addValidation() {

    // The cast relies on the documents of Swing text fields being AbstractDocument subclasses,
    // which is what allows setDocumentFilter to be used on each one.
    AbstractDocument userText = (AbstractDocument) userTextField.getDocument();
    userText.setDocumentFilter(new DocumentSizeFilter(128));
    AbstractDocument pwdPassword = (AbstractDocument) pwdPasswordField.getDocument();
    pwdPassword.setDocumentFilter(new DocumentSizeFilter(128));

  }

  private void initData() {

  }

  /**
   * This field initializer runs before the constructor body, so a dialog that is never submitted
   * reports a cancel.
   */
  private int returnStatus = RET_CANCEL;

  private void addCancelByEscapeKey() {

    ActionListener actionListener = new ActionListener() {

      @Override
      public void actionPerformed(ActionEvent evt) {

        doClose(RET_CANCEL);
      }
    };
    KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
    JRootPane rootPane = getRootPane();
    // WHEN_IN_FOCUSED_WINDOW makes Escape work whichever field has focus, not only when the root
    // pane itself is focused.
    rootPane.registerKeyboardAction(actionListener, stroke, JComponent.WHEN_IN_FOCUSED_WINDOW);
  }

  /**
   * Creates and shows the dialog on the event dispatch thread, with a new frame as its owner, so
   * it can be opened on its own.
   */
  public static void main(String args[]) {

    java.awt.EventQueue.invokeLater(new Runnable() {

      @Override
      public void run() {

        new TelnetLoginDialog(null, new JFrame(), true).setVisible(true);
      }
    });
  }
}
