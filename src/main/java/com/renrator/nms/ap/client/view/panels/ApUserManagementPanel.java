/*
 * Swing panel that edits the administrator (read-write) and guest (read-only) login credentials
 * for every AP node in one named AP group. On construction it builds two titled grids of username
 * and password fields and prefills them from the user-management data of the group's first node.
 * That data is fetched through the remote group manager and node collection of the mesh currently
 * shown in NmsView, and length filters are attached afterwards. Key listeners record which fields
 * the operator actually edited, and those flags drive both isValidLoginInput and prepareLoginInfo.
 * When doOk passes validation, it builds the group's serial-number list and an ApGroupLoginInfo
 * holding only the edited values, which callers then read through the getters.
 */
package com.renrator.nms.ap.client.view.panels;

import com.renrator.nms.ap.client.util.ApGuiUtils;
import com.renrator.nms.ap.config.ApGroupLoginInfo;
import com.renrator.nms.ap.model.ApGroup;
import com.renrator.nms.ap.store.ApGroupMgr;
import com.renrator.nms.ap.store.ApNodeCollection;
import com.renrator.nms.ap.tlv.ApTlvConstants;
import com.renrator.nms.ap.tlv.data.ApUserManagement;
import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.client.view.NmsView;
import com.renrator.nms.crypt.Password;
import com.renrator.nms.rmi.NmsRmiUtil;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.DocumentSizeFilter;
import com.renrator.nms.util.RenratorUtil;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.rmi.RemoteException;
import java.util.ArrayList;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.text.AbstractDocument;

public class ApUserManagementPanel extends AbstractConfigPanel implements ApTlvConstants
{

    /**
     * Set once by the constructor and never changed; it is the lookup key for ApGroupMgr, the key
     * for each new ApGroupLoginInfo, and part of the client log message in doOk.
     */
    private String apGroupName = "";
    
    private int currentMeshId = -1;
    
    // variable declaration for read-write flags
    private boolean isRwLoginSettingChanged = false;
    
    /**
     * Becomes true on the first key press in the read-write username field, which also clears the
     * prefilled name. From then on the name is checked for blankness and saved into the login
     * info.
     */
    private boolean isRwUserNameKeyPressed = false;
    
    private boolean isRwCurrentKeyPressed = false;
    
    /**
     * Becomes true on the first key press in the read-write new-password field. Together with
     * isRwRetypePressed it switches on the password-change checks and the saving of the new
     * password.
     */
    private boolean isRwNewKeyPressed = false;
    
    private boolean isRwRetypePressed = false;
    
    /**
     * Encoded admin password read from the group's first node. It is shown as prefill in the new
     * and retype fields and compared against Password.crypt of the typed current password.
     */
    private String rwCurrentPwdFromCache = "";
    
    // variable declaration for read-only flags
    private boolean isRoLoginSettingChanged = false;
    
    /**
     * Read-only counterpart of isRwUserNameKeyPressed, driving the guest-name blank check and
     * save.
     */
    private boolean isRoUserNameKeyPressed = false;
    
    private boolean isRoCurrentKeyPressed = false;
    
    /**
     * Read-only counterpart of isRwNewKeyPressed; with isRoRetypePressed it enables the guest
     * password checks and save.
     */
    private boolean isRoNewKeyPressed = false;
    
    private boolean isRoRetypePressed = false;
    
    /**
     * Encoded guest password from the first node, used as prefill and as the value the typed guest
     * current password must hash to.
     */
    private String roCurrentPwdFromCache = "";
    
    /**
     * Stays null until doOk passes validation. It is then replaced by a new list of the serial
     * numbers of every node in the group.
     */
    private ArrayList<Integer> apNodeSerialNoList = null;
    
    /**
     * Stays null until doOk passes validation. It is then replaced by a new object carrying only
     * the fields the operator edited.
     */
    private ApGroupLoginInfo apGroupLoginInfo;

    public ApUserManagementPanel(String apGroupName)
    {
        this.apGroupName = apGroupName;
        // Components must exist before initData fills them. The filters are attached only after
        // initData, so the prefilled cached values are set before any length filter is in place.
        initComponents();
        initData();
        addValidation();
    }
    
    /**
     * Builds the read-write and read-only user panels.
     */
    private void initComponents()
    {

        rwPanel = new JPanel();
        userNameLabel = new JLabel();
        currentPwdLabel = new JLabel();
        userNameText = new JTextField();
        currentPwdText = new JPasswordField();
        newPwdLabel = new JLabel();
        newPwdText = new JPasswordField();
        retypePwdLabel = new JLabel();
        retypePwdText = new JPasswordField();
        roPanel = new JPanel();
        roUserNameLabel = new JLabel();
        roCurrentPwdLabel = new JLabel();
        roUserNameText = new JTextField();
        roCurrentPwdText = new JPasswordField();
        roNewPwdLabel = new JLabel();
        roNewPwdText = new JPasswordField();
        roRetypePwdLabel = new JLabel();
        roRetypePwdText = new JPasswordField();

        setLayout(new BorderLayout());

        // Puts a 20-pixel margin around both group panels inside the BorderLayout.
        setBorder(new EmptyBorder(new Insets(20, 20, 20, 20)));

        rwPanel.setLayout(new GridBagLayout());

        rwPanel.setBorder(new TitledBorder(null, ApGuiUtils.getBundleString("Read-Write_User"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Tahoma", 1, 12)));
        userNameLabel.setText(ApGuiUtils.getBundleString("UserName_:"));
        // The first-row constraints leave gridx and gridy at their RELATIVE defaults, so the
        // username label and the text field added next sit side by side on row 0. The later rows
        // set explicit coordinates instead.
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(4, 4, 4, 4);
        rwPanel.add(userNameLabel, gridBagConstraints);

        currentPwdLabel.setText(ApGuiUtils.getBundleString("Current_Password_:"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(4, 4, 4, 4);
        rwPanel.add(currentPwdLabel, gridBagConstraints);

        // Setting the minimum, preferred and maximum sizes to the same 150x19 keeps GridBagLayout
        // from shrinking or stretching the field.
        userNameText.setMaximumSize(new Dimension(150, 19));
        userNameText.setMinimumSize(new Dimension(150, 19));
        userNameText.setPreferredSize(new Dimension(150, 19));
        // The listener lets the first keystroke replace the prefilled username instead of
        // appending to it.
        userNameText.addKeyListener(new KeyAdapter()
        {
            @Override
            public void keyPressed(KeyEvent evt)
            {
                userNameTextKeyPressed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(4, 4, 4, 4);
        rwPanel.add(userNameText, gridBagConstraints);

        // The current-password field gets no key listener, so it starts empty, is never cleared
        // and sets no flag. It is read only when a new password is being entered.
        currentPwdText.setMaximumSize(new Dimension(150, 19));
        currentPwdText.setMinimumSize(new Dimension(150, 19));
        currentPwdText.setPreferredSize(new Dimension(150, 19));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(4, 4, 4, 4);
        rwPanel.add(currentPwdText, gridBagConstraints);

        newPwdLabel.setText(ApGuiUtils.getBundleString("New_Password_:"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(4, 4, 4, 4);
        rwPanel.add(newPwdLabel, gridBagConstraints);

        newPwdText.setMaximumSize(new Dimension(150, 19));
        newPwdText.setMinimumSize(new Dimension(150, 19));
        newPwdText.setPreferredSize(new Dimension(150, 19));
        // The new-password listener also empties the retype field, so the new value has to be
        // typed twice.
        newPwdText.addKeyListener(new KeyAdapter()
        {
            @Override
            public void keyPressed(KeyEvent evt)
            {
                newPwdTextKeyPressed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(4, 4, 4, 4);
        rwPanel.add(newPwdText, gridBagConstraints);

        retypePwdLabel.setText(ApGuiUtils.getBundleString("Re-Type_Password_:"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(4, 4, 4, 4);
        rwPanel.add(retypePwdLabel, gridBagConstraints);

        retypePwdText.setMaximumSize(new Dimension(150, 19));
        retypePwdText.setMinimumSize(new Dimension(150, 19));
        retypePwdText.setPreferredSize(new Dimension(150, 19));
        retypePwdText.addKeyListener(new KeyAdapter()
        {
            @Override
            public void keyPressed(KeyEvent evt)
            {
                retypePwdTextKeyPressed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(4, 4, 4, 4);
        rwPanel.add(retypePwdText, gridBagConstraints);

        // The read-write panel is placed in CENTER and takes any extra space, while the read-only
        // panel added at SOUTH keeps its preferred height.
        add(rwPanel, BorderLayout.CENTER);

        roPanel.setLayout(new GridBagLayout());

        // Built with the same grid as the read-write panel, with its own fields and first-key
        // listeners.
        roPanel.setBorder(new TitledBorder(null, ApGuiUtils.getBundleString("Read-Only_User"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Tahoma", 1, 12)));
        roUserNameLabel.setText(ApGuiUtils.getBundleString("UserName_:"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(4, 4, 4, 4);
        roPanel.add(roUserNameLabel, gridBagConstraints);

        roCurrentPwdLabel.setText(ApGuiUtils.getBundleString("Current_Password_:"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(4, 4, 4, 4);
        roPanel.add(roCurrentPwdLabel, gridBagConstraints);

        roUserNameText.setMaximumSize(new Dimension(150, 19));
        roUserNameText.setMinimumSize(new Dimension(150, 19));
        roUserNameText.setPreferredSize(new Dimension(150, 19));
        roUserNameText.addKeyListener(new KeyAdapter()
        {
            @Override
            public void keyPressed(KeyEvent evt)
            {
                roUserNameTextKeyPressed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(4, 4, 4, 4);
        roPanel.add(roUserNameText, gridBagConstraints);

        roCurrentPwdText.setMaximumSize(new Dimension(150, 19));
        roCurrentPwdText.setMinimumSize(new Dimension(150, 19));
        roCurrentPwdText.setPreferredSize(new Dimension(150, 19));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(4, 4, 4, 4);
        roPanel.add(roCurrentPwdText, gridBagConstraints);

        roNewPwdLabel.setText(ApGuiUtils.getBundleString("New_Password_:"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(4, 4, 4, 4);
        roPanel.add(roNewPwdLabel, gridBagConstraints);

        roNewPwdText.setMaximumSize(new Dimension(150, 19));
        roNewPwdText.setMinimumSize(new Dimension(150, 19));
        roNewPwdText.setPreferredSize(new Dimension(150, 19));
        roNewPwdText.addKeyListener(new KeyAdapter()
        {
            @Override
            public void keyPressed(KeyEvent evt)
            {
                roNewPwdTextKeyPressed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(4, 4, 4, 4);
        roPanel.add(roNewPwdText, gridBagConstraints);

        roRetypePwdLabel.setText(ApGuiUtils.getBundleString("Re-Type_Password_:"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(4, 4, 4, 4);
        roPanel.add(roRetypePwdLabel, gridBagConstraints);

        roRetypePwdText.setMaximumSize(new Dimension(150, 19));
        roRetypePwdText.setMinimumSize(new Dimension(150, 19));
        roRetypePwdText.setPreferredSize(new Dimension(150, 19));
        roRetypePwdText.addKeyListener(new KeyAdapter()
        {
            @Override
            public void keyPressed(KeyEvent evt)
            {
                roRetypePwdTextKeyPressed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(4, 4, 4, 4);
        roPanel.add(roRetypePwdText, gridBagConstraints);

        add(roPanel, BorderLayout.SOUTH);
    }

    /**
     * Each first-key handler works the same way: the first KEY_PRESSED in its field sets the flag
     * and empties the field. Swing inserts the typed character on the later KEY_TYPED event, so
     * that character lands in the emptied field, and later presses leave the text alone.
     */
    private void roRetypePwdTextKeyPressed(KeyEvent evt)
    {
        if (!isRoRetypePressed)
        {
            isRoRetypePressed = true;
            roRetypePwdText.setText("");
        }
    }

    /**
     * Clearing the retype field as well removes the cached prefill from it, so the retype must be
     * entered again to match. The retype flag is not set here, but the new-password flag alone
     * already enables the password checks.
     */
    private void roNewPwdTextKeyPressed(KeyEvent evt)
    {
        if (!isRoNewKeyPressed)
        {
            isRoNewKeyPressed = true;
            roNewPwdText.setText("");
            roRetypePwdText.setText("");
        }
    }

    private void roUserNameTextKeyPressed(KeyEvent evt)
    {
        if (!isRoUserNameKeyPressed)
        {
            isRoUserNameKeyPressed = true;
            roUserNameText.setText("");
        }
    }

    private void retypePwdTextKeyPressed(KeyEvent evt)
    {
        if (!isRwRetypePressed)
        {
            isRwRetypePressed = true;
            retypePwdText.setText("");
        }
    }

    private void userNameTextKeyPressed(KeyEvent evt)
    {
        if (!isRwUserNameKeyPressed)
        {
            isRwUserNameKeyPressed = true;
            userNameText.setText("");
        }
    }

    /**
     * Works like roNewPwdTextKeyPressed, but for the read-write fields and flags.
     */
    private void newPwdTextKeyPressed(KeyEvent evt)
    {
        if (!isRwNewKeyPressed)
        {
            isRwNewKeyPressed = true;
            newPwdText.setText("");
            retypePwdText.setText("");
        }
    }

    /**
     * Reads the username and encoded password pairs for both users from the group's first node and
     * loads them into the fields. setText here fires no key events, so every edit flag stays
     * false.
     */
    private void initData()
    {
        String fn = "ApUserManagementPanel :: initData()";
        try
        {
            int currentMeshId = NmsView.getInstance().getCurrentMeshId();
            ApGroupMgr apGroupMgr = RenratorNMS.getRemoteApGroupMgr(currentMeshId);
            ApNodeCollection apNodeCollection = RenratorNMS
                    .getRemoteApCollection(currentMeshId);

            ApGroup apGroup = apGroupMgr.get(apGroupName);
            // The first serial number in the group stands for the whole group. An empty group, a
            // missing node or a remote failure throws and ends in the catch below.
            int serialNo = apGroup.get(0);
            ApUserManagement apMgmt = apNodeCollection.getApNode(serialNo).getApSysConfig().getApUserMgmt();
            String userName = apMgmt.getAdminUsername();
            
            rwCurrentPwdFromCache = apMgmt.getAdminPasswordMrm(); //encoded by MRM
            userNameText.setText(userName);
            // The new and retype fields show the encoded cached value as placeholder content.
            // Until a key is pressed in them they hold identical text, and no password check runs.
            newPwdText.setText(rwCurrentPwdFromCache);
            retypePwdText.setText(rwCurrentPwdFromCache);
            
            String guestUserName = apMgmt.getUsername();
            roCurrentPwdFromCache = apMgmt.getPasswordMrm();
            roUserNameText.setText(guestUserName);
            roNewPwdText.setText(roCurrentPwdFromCache);
            roRetypePwdText.setText(roCurrentPwdFromCache);
        }

        catch (Exception e)
        {
            Debug.printlnWithLocationInfo(fn);
            Debug.error(e);
        }
    }

    /**
     * The casts hold because the default document of JTextField and JPasswordField is a
     * PlainDocument, which extends AbstractDocument. All eight fields get the same
     * DocumentSizeFilter argument of 16.
     */
    private void addValidation()
    {
        AbstractDocument rwUserNameDoc = (AbstractDocument) userNameText.getDocument();
        rwUserNameDoc.setDocumentFilter(new DocumentSizeFilter(16));
        AbstractDocument rwCurrentPwdDoc = (AbstractDocument) currentPwdText.getDocument();
        rwCurrentPwdDoc.setDocumentFilter(new DocumentSizeFilter(16));
        AbstractDocument rwNewPwdDoc = (AbstractDocument) newPwdText.getDocument();
        rwNewPwdDoc.setDocumentFilter(new DocumentSizeFilter(16));
        AbstractDocument rwRetypePwdDoc = (AbstractDocument) retypePwdText.getDocument();
        rwRetypePwdDoc.setDocumentFilter(new DocumentSizeFilter(16));
        
        AbstractDocument roUserNameDoc = (AbstractDocument) roUserNameText.getDocument();
        roUserNameDoc.setDocumentFilter(new DocumentSizeFilter(16));
        AbstractDocument roCurrentPwdDoc = (AbstractDocument) roCurrentPwdText.getDocument();
        roCurrentPwdDoc.setDocumentFilter(new DocumentSizeFilter(16));
        AbstractDocument roNewPwdDoc = (AbstractDocument) roNewPwdText.getDocument();
        roNewPwdDoc.setDocumentFilter(new DocumentSizeFilter(16));
        AbstractDocument roRetypePwdDoc = (AbstractDocument) roRetypePwdText.getDocument();
        roRetypePwdDoc.setDocumentFilter(new DocumentSizeFilter(16));
    }

    /**
     * Checks are run in a fixed order: the username pair first, then the read-write name and
     * password, then the read-only name and password. The first failing check shows a dialog and
     * returns false, so the operator sees one error at a time.
     */
    private boolean isValidLoginInput()
    {
        String rwUserName = userNameText.getText();
        // The password fields return char arrays, which are turned into Strings here so they can
        // be compared with equals and passed to Password.crypt.
        String rwCurrentPwd = new String(currentPwdText.getPassword());
        String rwNewPwd = new String(newPwdText.getPassword());
        String rwRetypePwd = new String(retypePwdText.getPassword());
        
        String roUserName = roUserNameText.getText();
        String roCurrentPwd = new String(roCurrentPwdText.getPassword());
        String roNewPwd = new String(roNewPwdText.getPassword());
        String roRetypePwd = new String(roRetypePwdText.getPassword());

        /***** validating the inputs for read-write and read-only Ap Groups start here *****/
        if ((rwUserName == null && rwUserName.equals("")) || (roUserName == null && roUserName.equals("")) || rwUserName.equals(roUserName))
        {
            JOptionPane.showMessageDialog(this, ApGuiUtils.getBundleString("Read-Write_UserName_and_Read-Only_UserName_cannot_be_same."),
                    ApGuiUtils.getBundleString("Input_Error"), JOptionPane.INFORMATION_MESSAGE);
            return false;
        }
        
        // The blank check applies only after the field was edited. A name of only spaces, such as
        // "   ", trims to empty and is rejected.
        if (isRwUserNameKeyPressed && (rwUserName == null || rwUserName.trim().equals("")))
        {
            JOptionPane.showMessageDialog(this, ApGuiUtils.getBundleString("UserName_cannot_be_blank._Please_enter_UserName"),
                    ApGuiUtils.getBundleString("Input_Error"), JOptionPane.INFORMATION_MESSAGE);
            return false;
        }

        // checking whether the entered password is valid
        if (isRwNewKeyPressed || isRwRetypePressed)
        {
            // An empty current password is rejected before hashing. Otherwise the typed text goes
            // through Password.crypt with a fixed second argument, and the result must equal the
            // cached encoded admin password exactly.
            if (rwCurrentPwd == null || rwCurrentPwd.equals("") || !rwCurrentPwdFromCache.equals(Password.crypt(rwCurrentPwd, "$1$1HAL8")))
            {
                JOptionPane.showMessageDialog(this, ApGuiUtils.getBundleString("Current_Password_is_Invalid._Please_enter_the_valid_Password"),
                        ApGuiUtils.getBundleString("Input_Error"), JOptionPane.INFORMATION_MESSAGE);
                return false;
            }

            if (rwNewPwd == null || rwNewPwd.equals(""))
            {
                JOptionPane.showMessageDialog(this, ApGuiUtils.getBundleString("New_Password_cannot_be_blank._Please_enter_New_Password"),
                        ApGuiUtils.getBundleString("Input_Error"), JOptionPane.INFORMATION_MESSAGE);
                return false;
            }
            if (!rwNewPwd.equals(rwRetypePwd)) // checking whether the retyped
                                             // password matches the new
                                             // password
            {
                JOptionPane.showMessageDialog(this, ApGuiUtils.getBundleString("Password_do_not_match.Please_enter_the_Password_correctly."),
                        ApGuiUtils.getBundleString("Input_Error"), JOptionPane.INFORMATION_MESSAGE);
                return false;
            }
        }
        
        // Mirrors the read-write username check for the guest name and is likewise gated by its
        // edit flag.
        if (isRoUserNameKeyPressed && (roUserName == null || roUserName.trim().equals("")))
        {
            JOptionPane.showMessageDialog(this, ApGuiUtils.getBundleString("UserName_cannot_be_blank._Please_enter_UserName"),
                    ApGuiUtils.getBundleString("Input_Error"), JOptionPane.INFORMATION_MESSAGE);
            return false;
        }

        // checking whether the entered password is valid
        if (isRoNewKeyPressed || isRoRetypePressed)
        {
            // Uses the same Password.crypt call and fixed argument as the admin check, but
            // compares against the cached guest password.
            if (roCurrentPwd == null || roCurrentPwd.equals("") || !roCurrentPwdFromCache.equals(Password.crypt(roCurrentPwd, "$1$1HAL8")))
            {
                JOptionPane.showMessageDialog(this, ApGuiUtils.getBundleString("Current_Password_is_Invalid._Please_enter_the_valid_Password"),
                        ApGuiUtils.getBundleString("Input_Error"), JOptionPane.INFORMATION_MESSAGE);
                return false;
            }

            if (roNewPwd == null || roNewPwd.equals(""))
            {
                JOptionPane.showMessageDialog(this, ApGuiUtils.getBundleString("New_Password_cannot_be_blank._Please_enter_New_Password"),
                        ApGuiUtils.getBundleString("Input_Error"), JOptionPane.INFORMATION_MESSAGE);
                return false;
            }
            if (!roNewPwd.equals(roRetypePwd)) // checking whether the retyped
                                             // password matches the new
                                             // password
            {
                JOptionPane.showMessageDialog(this, ApGuiUtils.getBundleString("Password_do_not_match.Please_enter_the_Password_correctly."),
                        ApGuiUtils.getBundleString("Input_Error"), JOptionPane.INFORMATION_MESSAGE);
                return false;
            }
        }

        /***** validating the inputs for a ApUserManagement end here *****/

        return true;
    }
    
    /**
     * A new list is allocated on every call, so pressing OK again after a failed attempt does not
     * duplicate serials. If the remote lookup fails, the list is left empty rather than null.
     */
    private void prepareApNodeSerialNoList()
    {
        apNodeSerialNoList = new ArrayList<Integer>();
        try
        {
            int currentMeshId = NmsView.getInstance().getCurrentMeshId();
            ApGroupMgr apGroupMgr = RenratorNMS.getRemoteApGroupMgr(currentMeshId);
            RenratorNMS.getRemoteApCollection(currentMeshId);
            ApGroup apGroup = apGroupMgr.get(apGroupName);
            // Copies every serial number the group holds, in the group's own order.
            apNodeSerialNoList.addAll(apGroup);
        }
        
        catch (Exception e)
        {
            Debug.error(e);
        }
    } // end of method prepareApNodeSerialNoList
    
    /**
     * A new ApGroupLoginInfo is built on each call, and only the values whose flags show an edit
     * are saved into it. For example, if only the guest password changed, only saveGuestPassword
     * is called.
     */
    private void prepareLoginInfo(String userName,String pwd,String guestUserName,String guestPassword)
    {
        apGroupLoginInfo = new ApGroupLoginInfo(apGroupName);
        
        // The admin username is saved only when it was edited; otherwise the login info carries no
        // admin name.
        if (isRwUserNameKeyPressed)
        {
            apGroupLoginInfo.saveUserName(userName); // saving admin username
        }
        if (isRwNewKeyPressed || isRwRetypePressed) // password needs to be saved only when new password is typed
        {
            apGroupLoginInfo.saveClearTextPwd(pwd); // storing clear text password
        }
        // The guest username is saved only when its field was edited.
        if(isRoUserNameKeyPressed)
        {
            apGroupLoginInfo.saveGuestUserName(guestUserName);
        }
        
        // The guest password is taken from the new-password field. Validation has already required
        // the retype field to equal it.
        if(isRoNewKeyPressed || isRoRetypePressed)
        {
            apGroupLoginInfo.saveGuestPassword(guestPassword);
        }
    } // end of method prepareLoginInfo
    
    /**
     * Returns null until doOk has passed validation at least once.
     */
    public ArrayList<Integer> getApNodeSerialNoList()
    {
        return apNodeSerialNoList;
    }
    
    public String getApGroupName()
    {
        return apGroupName;
    }

    /**
     * Returns null until doOk has passed validation. The object then reflects the edits present at
     * that OK press.
     */
    public ApGroupLoginInfo getApGroupLoginInfo()
    {
        return apGroupLoginInfo;
    }
    
    public int getMessageType()
    {
        return 4;
    }
    
    @Override
    public void doCancel(Object obj)
    {
        // doOk is the only method that writes anything, so there is no prepared state to undo
        // here.
        return;
    }

    /**
     * Returns false and leaves all prepared state unchanged when validation fails. Otherwise it
     * builds the serial list and login info, publishes them through the inherited fields, logs the
     * save and returns true.
     */
    @Override
    public boolean doOk(Object obj)
    {
        if (!isValidLoginInput())
        {
            return false;
        }
        
        // The values are read only after validation. The new-password field is used rather than
        // the retype field, because whenever a password is saved the two have been proven equal.
        String userName = userNameText.getText();
        String newPwd = new String(newPwdText.getPassword());
        
        String guestUserName = roUserNameText.getText();
        String guestNewPwd = new String(roNewPwdText.getPassword());
        
        // The serial list and login info are prepared before the panel is published through config
        // below, so anything reading it finds both set.
        prepareApNodeSerialNoList(); // preparing the serial nos of AP nodes to be configured
        prepareLoginInfo(userName,newPwd,guestUserName,guestNewPwd); // preparing the AP Group Login info
        
        // mesh id and config need to be set for configuring AP 
        configMeshId = NmsView.getInstance().getCurrentMeshId();
        // Publishes this panel through the inherited config field, together with configMeshId set
        // just above. The panel's getters expose the group name, serial list and login info.
        config = this;
        // A failure to write the client log message is only logged and does not stop doOk from
        // returning true.
        try
        {
        	NmsRmiUtil.getRmiRemoteObject().clientLogMessage(RenratorUtil.getClientId(), 
        			"AP Grp "+apGroupName+" Config save");
        }
        catch(RemoteException re)
        {
        	Debug.error(re.detail);
        }
        return true;
    } // end of method doOk
    
    // Variables declaration
    private JLabel currentPwdLabel;
    private JPanel rwPanel;
    /**
     * Read only during validation; its typed value is never put into the login info.
     */
    private JPasswordField currentPwdText;
    private JLabel newPwdLabel;
    private JPasswordField newPwdText;
    private JLabel retypePwdLabel;
    private JPasswordField retypePwdText;
    private JLabel userNameLabel;
    private JTextField userNameText;
    
    private JPanel roPanel;
    private JLabel roUserNameLabel;
    private JTextField roUserNameText;
    private JLabel roCurrentPwdLabel;
    /**
     * Guest counterpart of currentPwdText; it is only checked against the cached guest password
     * and never saved.
     */
    private JPasswordField roCurrentPwdText;
    private JLabel roNewPwdLabel;
    private JPasswordField roNewPwdText;
    private JLabel roRetypePwdLabel;
    private JPasswordField roRetypePwdText;
    // End of variables declaration

}
