/*
 * A login dialog that collects a username and password for one node and, when asked, a second pair
 * for another node. The constructor sets the title and description strings before initComponents
 * reads them and makes Login the Enter-key default. initData then shows or hides the second
 * section, and addValidation attaches length filters. Login copies all four fields into static
 * strings, validates them and closes with RET_LOGIN. Cancel, Escape and the window close button
 * all close with RET_CANCEL. Callers read getReturnStatus and the getters once the dialog is
 * hidden.
 */
package com.renrator.nms.client.view.panels;

import com.renrator.nms.client.util.Utils;
import com.renrator.nms.util.DocumentSizeFilter;

import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRootPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.text.AbstractDocument;

public class TelnetLoginDialog extends JDialog
{
    /** A return status code - returned if Cancel button has been pressed */
    public static final int RET_CANCEL = 0;

    /**
     * Returned by getReturnStatus when Login was pressed and every required field was filled.
     */
    public static final int RET_LOGIN = 1;

    /** Creates new form TelnetLoginDialog */
    public TelnetLoginDialog(Object selectedNode, Frame parent, boolean modal)
    {
        // Single-node form. The second node is an empty string and secLogin is false, so the title
        // uses the node passed here, which arrives as firstNode.
        this(selectedNode, "", false, parent, modal);
    }
   
    /**
     * Both nodes are used only through toString, so neither may be null. With secLogin true the
     * title names selectedNode; otherwise it names firstNode.
     */
    public TelnetLoginDialog(Object firstNode, Object selectedNode, boolean secLogin, Frame parent, boolean modal)
    {
        super(parent, modal);
        addCancelByEscapeKey();
        if(secLogin)
        {
            titleString = selectedNode.toString() + " Login";
        }
        else
        {
            titleString = firstNode.toString() + " Login";
        }
        // Both descriptions are built even when the second section will be hidden. They, like
        // titleString, must be set before initComponents copies them into the labels and title.
        firstDescriptionString = "Enter username and password for " + firstNode.toString();
        secDescriptionString = "Enter username and password for " + selectedNode.toString();
        initComponents();
        // Enter anywhere in the dialog triggers Login, including its validation.
        getRootPane().setDefaultButton(loginButton);
        // initData must follow initComponents. It works on the created components, and its setSize
        // has to come after the pack at the end of initComponents, or pack would decide the size.
        initData(secLogin);
        addValidation();
    }

    private void initComponents() {//GEN-BEGIN:initComponents
        jPanel5 = new JPanel();
        firstInfo = new JLabel();
        jPanel6 = new JPanel();
        firstNodeUname = new JLabel();
        firstUnameText = new JTextField();
        firstNodePwd = new JLabel();
        firstPwdText = new JPasswordField();
        secInfoPanel = new JPanel();
        sameCheckbox = new JCheckBox();
        secInfo = new JLabel();
        secLoginPanel = new JPanel();
        secNodeUname = new JLabel();
        secUnameText = new JTextField();
        secNodePwd = new JLabel();
        secPwdText = new JPasswordField();
        jPanel3 = new JPanel();
        loginButton = new JButton();
        cancelButton = new JButton();

        // The windowClosing listener below runs before the dispose, so closing from the title bar
        // records RET_CANCEL.
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        setTitle(titleString);
        setMaximumSize(new Dimension(450, 325));
        setPreferredSize(new Dimension(425, 340));
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent evt) {
                dialogWindowClosing(evt);
            }
        });

        getContentPane().setLayout(new GridBagLayout());

        jPanel5.setLayout(new GridLayout());

        firstInfo.setText(firstDescriptionString);
        jPanel5.add(firstInfo);

        GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.weighty = 1.0;
        gridBagConstraints1.insets = new Insets(5, 5, 0, 0);
        getContentPane().add(jPanel5, gridBagConstraints1);

        jPanel6.setMaximumSize(new Dimension(100, 100));
        jPanel6.setMinimumSize(new Dimension(100, 100));
        jPanel6.setPreferredSize(new Dimension(246, 75));
        jPanel6.setLayout(new GridBagLayout());

        // The field labels come from this bundle directly, while the buttons and error messages go
        // through Utils.getBundleString.
        ResourceBundle bundle = ResourceBundle.getBundle("com/renrator/nms/client/NmsClientResources");
        firstNodeUname.setText(bundle.getString("Username:"));
        firstNodeUname.setPreferredSize(new Dimension(75, 23));
        GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridx = 0;
        gridBagConstraints2.gridy = 0;
        gridBagConstraints2.fill = GridBagConstraints.BOTH;
        jPanel6.add(firstNodeUname, gridBagConstraints2);

        firstUnameText.setMaximumSize(new Dimension(100, 20));
        firstUnameText.setPreferredSize(new Dimension(126, 20));
        GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
        gridBagConstraints3.gridx = 1;
        gridBagConstraints3.gridy = 0;
        gridBagConstraints3.fill = GridBagConstraints.HORIZONTAL;
        jPanel6.add(firstUnameText, gridBagConstraints3);

        firstNodePwd.setText(bundle.getString("Password:"));
        firstNodePwd.setPreferredSize(new Dimension(75, 23));
        GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
        gridBagConstraints5.gridx = 0;
        gridBagConstraints5.gridy = 1;
        gridBagConstraints5.fill = GridBagConstraints.BOTH;
        gridBagConstraints5.insets = new Insets(10, 0, 0, 0);
        jPanel6.add(firstNodePwd, gridBagConstraints5);

        firstPwdText.setPreferredSize(new Dimension(126, 20));
        GridBagConstraints gridBagConstraints6 = new GridBagConstraints();
        gridBagConstraints6.gridx = 1;
        gridBagConstraints6.gridy = 1;
        gridBagConstraints6.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints6.insets = new Insets(10, 0, 0, 0);
        jPanel6.add(firstPwdText, gridBagConstraints6);

        GridBagConstraints gridBagConstraints7 = new GridBagConstraints();
        gridBagConstraints7.gridx = 0;
        gridBagConstraints7.gridy = 1;
        gridBagConstraints7.fill = GridBagConstraints.BOTH;
        gridBagConstraints7.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints7.weightx = 1.0;
        gridBagConstraints7.weighty = 1.0;
        getContentPane().add(jPanel6, gridBagConstraints7);

        secInfoPanel.setLayout(new GridLayout(2, 0));

        sameCheckbox.setText(bundle.getString("Same_As_Above"));
        // A checkbox change listener can fire more than once per click. updateFields works from
        // isSelected each time, so repeated calls leave the same result.
        sameCheckbox.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent evt) {
                sameCheckboxStateChanged(evt);
            }
        });

        secInfoPanel.add(sameCheckbox);

        secInfo.setText(secDescriptionString);
        secInfoPanel.add(secInfo);

        GridBagConstraints gridBagConstraints8 = new GridBagConstraints();
        gridBagConstraints8.gridx = 0;
        gridBagConstraints8.gridy = 2;
        gridBagConstraints8.fill = GridBagConstraints.BOTH;
        gridBagConstraints8.anchor = GridBagConstraints.WEST;
        gridBagConstraints8.weightx = 1.0;
        gridBagConstraints8.weighty = 1.0;
        gridBagConstraints8.insets = new Insets(0, 5, 0, 0);
        getContentPane().add(secInfoPanel, gridBagConstraints8);

        secLoginPanel.setMaximumSize(new Dimension(100, 100));
        secLoginPanel.setMinimumSize(new Dimension(100, 100));
        secLoginPanel.setPreferredSize(new Dimension(246, 75));
        secLoginPanel.setLayout(new GridBagLayout());

        secNodeUname.setText(bundle.getString("Username:"));
        secNodeUname.setPreferredSize(new Dimension(75, 20));
        GridBagConstraints gridBagConstraints9 = new GridBagConstraints();
        gridBagConstraints9.gridx = 0;
        gridBagConstraints9.gridy = 0;
        gridBagConstraints9.fill = GridBagConstraints.BOTH;
        secLoginPanel.add(secNodeUname, gridBagConstraints9);

        secUnameText.setPreferredSize(new Dimension(126, 20));
        GridBagConstraints gridBagConstraints10 = new GridBagConstraints();
        gridBagConstraints10.gridx = 1;
        gridBagConstraints10.gridy = 0;
        gridBagConstraints10.fill = GridBagConstraints.BOTH;
        secLoginPanel.add(secUnameText, gridBagConstraints10);

        secNodePwd.setText(bundle.getString("Password:"));
        secNodePwd.setPreferredSize(new Dimension(75, 20));
        GridBagConstraints gridBagConstraints11 = new GridBagConstraints();
        gridBagConstraints11.gridx = 0;
        gridBagConstraints11.gridy = 1;
        gridBagConstraints11.fill = GridBagConstraints.BOTH;
        gridBagConstraints11.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints11.insets = new Insets(10, 0, 0, 0);
        secLoginPanel.add(secNodePwd, gridBagConstraints11);

        secPwdText.setPreferredSize(new Dimension(126, 20));
        GridBagConstraints gridBagConstraints12 = new GridBagConstraints();
        gridBagConstraints12.gridx = 1;
        gridBagConstraints12.gridy = 1;
        gridBagConstraints12.fill = GridBagConstraints.BOTH;
        gridBagConstraints12.insets = new Insets(10, 0, 0, 0);
        secLoginPanel.add(secPwdText, gridBagConstraints12);

        GridBagConstraints gridBagConstraints13 = new GridBagConstraints();
        gridBagConstraints13.gridx = 0;
        gridBagConstraints13.gridy = 3;
        gridBagConstraints13.fill = GridBagConstraints.BOTH;
        gridBagConstraints13.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints13.weightx = 1.0;
        gridBagConstraints13.weighty = 1.0;
        gridBagConstraints13.insets = new Insets(10, 0, 0, 0);
        getContentPane().add(secLoginPanel, gridBagConstraints13);

        loginButton.setText(Utils.getBundleString("Login"));
        loginButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                loginButtonActionPerformed(evt);
            }
        });

        jPanel3.add(loginButton);

        cancelButton.setText(Utils.getBundleString("Cancel"));
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cancelButtonActionPerformed(evt);
            }
        });

        jPanel3.add(cancelButton);

        GridBagConstraints gridBagConstraints14 = new GridBagConstraints();
        gridBagConstraints14.gridx = 0;
        gridBagConstraints14.gridy = 4;
        gridBagConstraints14.anchor = GridBagConstraints.EAST;
        gridBagConstraints14.weightx = 1.0;
        gridBagConstraints14.weighty = 1.0;
        getContentPane().add(jPanel3, gridBagConstraints14);

        // Sizes the dialog to the preferred sizes set above. initData may shrink it afterwards.
        pack();
    }//GEN-END:initComponents
    
    private void dialogWindowClosing(WindowEvent evt) {//GEN-FIRST:event_dialogWindowClosing
        doClose(RET_CANCEL);
        
    }//GEN-LAST:event_dialogWindowClosing
    
    private void cancelButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cancelButtonActionPerformed
        doClose(RET_CANCEL);
    }//GEN-LAST:event_cancelButtonActionPerformed
    
    private void loginButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_loginButtonActionPerformed
        // All four fields are read even when the second pair is hidden or disabled. The values
        // land in the static fields before validation, so a rejected attempt still overwrites
        // them.
        firstUserString = firstUnameText.getText();
        // getPassword returns a char array, which is turned into a String here so it can be stored
        // and trimmed.
        firstPwdString = new String(firstPwdText.getPassword());
        secUserString = secUnameText.getText();
        secPwdString = new String(secPwdText.getPassword());
        // On failure an error message has already been shown, the dialog stays open and
        // returnStatus is unchanged.
        if(!validateInput())
        {
            return;
        }
        doClose(RET_LOGIN);
    }//GEN-LAST:event_loginButtonActionPerformed
    
    private void sameCheckboxStateChanged(ChangeEvent evt) {//GEN-FIRST:event_sameCheckboxStateChanged
        // A checked box disables the second pair and validateInput skips it. Clearing the box
        // enables the pair and makes it required.
        updateFields(!sameCheckbox.isSelected());
    }//GEN-LAST:event_sameCheckboxStateChanged
    
    public int getReturnStatus()
    {
        return returnStatus;
    }
    
    public String getUsername()
    {
        return firstUserString;
    }
    
    public String getPassword()
    {
        return firstPwdString;
    }

    public String getSecUsername()
    {
        return secUserString;
    }

    public String getSecPassword()
    {
        return secPwdString;
    }
    
    /**
     * True means the second pair was neither editable nor validated. In the single-node form it
     * stays true, because initData selects the box and the box is never shown.
     */
    public boolean isSame()
    {
        return sameCheckbox.isSelected();
    }
    
    private void doClose(int retStatus)
    {
        // The status is set before hiding because hiding a modal dialog returns control to the
        // caller's setVisible(true), which then reads getReturnStatus. After dispose the fields
        // and static strings can still be read.
        returnStatus = retStatus;
        setVisible(false);
        dispose();
    }

    private void addValidation()
    {
        // Swing's default text field documents extend AbstractDocument, so the cast holds. Each of
        // the four fields gets its own DocumentSizeFilter built with 128.
        AbstractDocument userText = (AbstractDocument)firstUnameText.getDocument();
        userText.setDocumentFilter(new DocumentSizeFilter(128));
        AbstractDocument pwdPassword = (AbstractDocument)firstPwdText.getDocument();
        pwdPassword.setDocumentFilter(new DocumentSizeFilter(128));

        AbstractDocument secUserText = (AbstractDocument)secUnameText.getDocument();
        secUserText.setDocumentFilter(new DocumentSizeFilter(128));
        AbstractDocument secPwdPassword = (AbstractDocument)secPwdText.getDocument();
        secPwdPassword.setDocumentFilter(new DocumentSizeFilter(128));
    }

    private boolean validateInput()
    {
        // The first pair is always required. The second is required only when the same-as-above
        // box is cleared, so in the single-node form only the first pair is checked.
        if(!validateInput(firstUserString, firstPwdString))
        {
            return false;
        }
        if(!sameCheckbox.isSelected())
        {
            if(!validateInput(secUserString, secPwdString))
            {
                return false;
            }
        }
        return true;
    }

    private boolean validateInput(String username, String pwd)
    {
        // Whitespace-only input counts as empty: three spaces trim to length 0 and are rejected.
        // The username is checked first, so at most one error dialog appears per attempt.
        if((username == null) || (username.trim().length() < 1))
        {
            JOptionPane.showMessageDialog(this,
                                          Utils.getBundleString("Username_Empty_Info"),
                                          Utils.getBundleString("Username_Empty"),
                                          JOptionPane.ERROR_MESSAGE);
            return false;
        }
        if((pwd == null) || (pwd.trim().length() < 1))
        {
            JOptionPane.showMessageDialog(this,
                                          Utils.getBundleString("Password_Empty_Info"),
                                          Utils.getBundleString("Password_Empty"),
                                          JOptionPane.ERROR_MESSAGE);
            return false;
        }
        return true;
    }

    /**
     * Public, so callers can enable or disable the second pair directly. The checkbox listener
     * passes the inverse of the box state.
     */
    public void updateFields(boolean val)
    {
        secUnameText.setEnabled(val);
        secPwdText.setEnabled(val);
    }

    private void initData(boolean secLogin)
    {
        // The single-node form hides both second-node panels and shrinks the dialog from the
        // preferred height of 340 to 200.
        if(!secLogin)
        {
            secInfoPanel.setVisible(false);
            secLoginPanel.setVisible(false);
            setSize(new Dimension(425, 200));
        }
        // The dialog starts with the box selected and the second pair disabled, so that pair is
        // not required until the user clears the box.
        sameCheckbox.setSelected(true);
        updateFields(false);
    }

    private void addCancelByEscapeKey()
    {
        ActionListener actionListener = new ActionListener()
        {
            public void actionPerformed(ActionEvent actionEvent)
            {
                doClose(RET_CANCEL);
            }
        };

        // WHEN_IN_FOCUSED_WINDOW makes Escape work whichever field has focus, and it closes with
        // RET_CANCEL just as Cancel does.
        KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
        JRootPane rootPane = this.getRootPane();
        rootPane.registerKeyboardAction(actionListener, stroke, JComponent.WHEN_IN_FOCUSED_WINDOW);
    }

    /**
     * Opens the two-node form for manual checks, using plain strings as nodes and a new unshown
     * parent frame.
     */
    public static void main(String args[])
    {
        EventQueue.invokeLater(new Runnable()
        {
            public void run()
            {
                new TelnetLoginDialog("test1", "test2", true, new JFrame(), true).setVisible(true);
            }
        });
    }

    /**
     * Starts as RET_CANCEL, so every close that is not a successful Login press reports cancel.
     */
    private int returnStatus = RET_CANCEL;
    
   // Variables declaration - do not modify//GEN-BEGIN:variables
    private JLabel firstNodeUname;
    private JLabel secNodePwd;
    private JPanel jPanel6;
    private JLabel firstNodePwd;
    private JLabel secInfo;
    private JLabel secNodeUname;
    private JPasswordField secPwdText;
    private JLabel firstInfo;
    private JButton loginButton;
    private JTextField firstUnameText;
    private JCheckBox sameCheckbox;
    private JPasswordField firstPwdText;
    private JPanel secLoginPanel;
    private JPanel jPanel5;
    private JTextField secUnameText;
    private JButton cancelButton;
    private JPanel jPanel3;
    private JPanel secInfoPanel;
    // End of variables declaration//GEN-END:variables
    
    private String titleString;
    private String firstDescriptionString;
    private String secDescriptionString;
    /**
     * These are static, so all dialog instances share them. The getters return what the latest
     * Login press in any instance read, and they stay null until the first press.
     */
    private static String firstUserString;
    private static String firstPwdString;
    private static String secUserString;
    private static String secPwdString;
}
