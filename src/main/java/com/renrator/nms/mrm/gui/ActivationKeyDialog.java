/*
 * Modal dialog that reads an activation key from four letter fields, checks it and builds an
 * ActivationKey from it. A shared document listener moves focus to the next field when the current
 * one holds six characters. OK runs isValidKey, which checks lengths and duplicates against the
 * caller's list, and then validateActivationKey, which decodes the key and sets validityPeriod
 * from its prefix. The dialog closes only when both checks pass. Callers then read isOKClicked and
 * call getActivationKey, which runs isValidKey again and uses the validityPeriod left by the OK
 * press.
 */
package com.renrator.nms.mrm.gui;

import com.renrator.nms.crypt.StringEncrypter;
import com.renrator.nms.license.util.ByteHex;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.DocumentSizeFilter;
import com.renrator.nms.util.RenratorUtil;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.AbstractDocument;
import javax.swing.text.Document;

public class ActivationKeyDialog extends JDialog {
    private JButton okButton;
    private JButton cancelButton;
    private JPanel buttonPanel;
    private JTextField key1, key2, key3, key4;
    private JPanel keyPanel;
    /**
     * The array holds key1 to key4 in order, so the listener can find the field after the one that
     * changed.
     */
    private final int KEY_TEXT_FIELD_ARRAY_SIZE = 4;
    private JTextField keyTextFieldArray[] = new JTextField[KEY_TEXT_FIELD_ARRAY_SIZE];
    private ActivationKeyDocumentListener docListener;
    private JLabel label;
    /**
     * Set to true on every OK press, including one that fails validation, and to false on Cancel.
     */
    private boolean okClicked;
    private int validityPeriod;
    /**
     * The caller's list, used only to reject a key that is already present.
     */
    private ArrayList<ActivationKey> activationKeys;

    public ActivationKeyDialog(ArrayList<ActivationKey> activationKeys) {
        // The dialog is modal with a new owner frame, so setVisible blocks until dispose is
        // called.
        super(new JFrame(), true);
        this.activationKeys = activationKeys;
        init();

    }

    private void init() {
        setLayout(new BorderLayout());
        add(getKeyPanel(), BorderLayout.CENTER);
        add(getButtonPanel(), BorderLayout.SOUTH);
        setSize(new Dimension(265, 130));
        setTitle("Add Activation Key");
    }

    private JPanel getKeyPanel() {
        if (keyPanel == null) {
            keyPanel = new JPanel();
            keyPanel.setLayout(new BorderLayout());
            label = new JLabel("Enter the Activation Key:");
            JPanel tfPanel = new JPanel();
            // The listener must exist before addDocumentFilfer runs, because each field registers
            // it.
            docListener = new ActivationKeyDocumentListener();
            keyPanel = new JPanel();

            key1 = new JTextField();
            // Each field gets the same preferred size, the shared listener and a
            // DocumentSizeFilter built with 6 and the pattern [A-Pa-p]+.
            addDocumentFilfer(key1);
            keyTextFieldArray[0] = key1;

            key2 = new JTextField();
            addDocumentFilfer(key2);
            keyTextFieldArray[1] = key2;

            key3 = new JTextField();
            addDocumentFilfer(key3);
            keyTextFieldArray[2] = key3;

            key4 = new JTextField();
            addDocumentFilfer(key4);
            keyTextFieldArray[3] = key4;

            tfPanel.add(key1);
            tfPanel.add(key2);
            tfPanel.add(key3);
            tfPanel.add(key4);

            keyPanel.add(label, BorderLayout.NORTH);
            keyPanel.add(tfPanel, BorderLayout.CENTER);
        }
        return keyPanel;
    }

    private void addDocumentFilfer(JTextField textField) {
        textField.setPreferredSize(new Dimension(57, 19));
        textField.getDocument().addDocumentListener(docListener);
        ((AbstractDocument) textField.getDocument()).setDocumentFilter(new DocumentSizeFilter(6, "[A-Pa-p]+"));
    }

    private JPanel getButtonPanel() {
        if (buttonPanel == null) {
            buttonPanel = new JPanel();
            okButton = new JButton("OK");
            okButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {

                    okClicked();
                }
            });

            cancelButton = new JButton("Cancel");
            cancelButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    cancelClicked();
                }
            });

            buttonPanel.add(okButton);
            buttonPanel.add(cancelButton);
        }
        return buttonPanel;
    }

    private void okClicked() {
        okClicked = true;
        // Because of short-circuit evaluation, the key is decoded only after the text checks pass,
        // and on any failure the dialog stays open.
        if (isValidKey() && validateActivationKey())
            dispose();
    }

    private void cancelClicked() {
        okClicked = false;
        dispose();
    }

    public boolean isOKClicked() {
        return okClicked;
    }

    private boolean isValidKey() {
        String key1String = key1.getText();
        String key2String = key2.getText();
        String key3String = key3.getText();
        String key4String = key4.getText();
        // The first three fields need six characters and the last needs four or six. For example,
        // 6+6+6+4 gives a 22-character key and 6+6+6+6 gives a 24-character key, and only the
        // 24-character form goes through FISDecrypt.
        if (this.isEmpty(key1String) || this.isEmpty(key2String) || this.isEmpty(key3String) || this.isEmpty(key4String) || key1String.length() != 6 || key2String.length() != 6 || key3String.length() != 6 || (key4String.length() != 4 && key4String.length() != 6)) {
            JOptionPane.showMessageDialog(this, " " + MrmGuiUtils.getBundleString("Invalid_Activation_Key.__Please_enter_correctly."), MrmGuiUtils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
            return false;
        }
        // Enforce unique keys
        for (int i = 0; i < activationKeys.size(); i++) {
            // The comparison ignores case, so "abcdef..." matches a stored "ABCDEF...".
            if (activationKeys.get(i).getKey().equalsIgnoreCase(key1String + key2String + key3String + key4String)) {
                JOptionPane.showMessageDialog(this, "Duplicate Activation Key", MrmGuiUtils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
                return false;
            }

        }
        return true;
    }

    private boolean validateActivationKey() {

        String comInd = "";
        String keyIndex = "";
        // getKeyString uppercases the text, so convertToHexString receives only A to P. A
        // 24-character key is decrypted with FISDecrypt first.
        String activationKey = getKeyString();
        //When a key is being added,remove the encryption 
        activationKey = (activationKey.length() == 24) ? RenratorUtil.FISDecrypt(activationKey) : activationKey;

        String hStr = convertToHexString(activationKey);

        byte[] result = ByteHex.convert(hStr);

        String temp = new String(result);
        temp = temp + "aZs/n4coLNw==";
        StringEncrypter sc;
        try {
            sc = new StringEncrypter("DES");
            // On EncryptionException, temp keeps the undecrypted text with the suffix and is
            // tested below as it is.
            temp = sc.decrypt(temp);
        } catch (StringEncrypter.EncryptionException e1) {
            Debug.error(e1);
        }
        // "ft_" anywhere in the text gives 15 days and is checked first. Otherwise a prefix from
        // ft1 to ft4 gives 15 times that digit, so "ft3..." gives 45. Any other text shows the
        // mismatch dialog.
        if (temp.contains("ft_")) {
            validityPeriod = 15;
            return true;
        } else if (temp.startsWith("ft1") || temp.startsWith("ft2") || temp.startsWith("ft3") || temp.startsWith("ft4")) {
            // The character at index 2 is the digit after "ft".
            keyIndex = temp.substring(2, 3);
            validityPeriod = 15 * Integer.parseInt(keyIndex);
            return true;
        } else {
            JOptionPane.showMessageDialog(this, MrmGuiUtils.getBundleString("The_Activation_Key_you_have_entered_is_incorrect.") + "\n" + MrmGuiUtils.getBundleString("Please_enter_the_correct_Activation_Key_from_the_CD."),
                    MrmGuiUtils.getBundleString("Mismatch"),
                    JOptionPane.ERROR_MESSAGE);
            return false;
        }
    }

    /**
     * Same letter-to-hex mapping as ActivationKey.convertToHexString: A to J become '0' to '9',
     * and K to P become 'A' to 'F'.
     */
    String convertToHexString(String key) {
        int i;
        char c[] = new char[key.length()];
        key.getChars(0, key.length(), c, 0);
        for (i = 0; i < key.length(); i++) {
            int val = (int) key.charAt(i) - 65;
            if (val >= 10) {
                c[i] = (char) ((char) (val - 10) + 65);
            } else {
                c[i] = (char) ((char) val + 48);
            }
        }
        return new String(c);
    }

    private String getKeyString() {
        StringBuffer sb = new StringBuffer();
        sb.append(key1.getText().toUpperCase());
        sb.append(key2.getText().toUpperCase());
        sb.append(key3.getText().toUpperCase());
        sb.append(key4.getText().toUpperCase());
        return sb.toString();
    }

    /**
     * Returns null when isValidKey fails, and that check shows its error dialog again. A new key
     * gets status NEW, qty "0" and the validityPeriod from the last validateActivationKey call.
     */
    public ActivationKey getActivationKey() {
        ActivationKey ak = null;
        StringBuffer sb = new StringBuffer();
        if (isValidKey()) {
            sb.append(key1.getText().toUpperCase());
            sb.append(key2.getText().toUpperCase());
            sb.append(key3.getText().toUpperCase());
            sb.append(key4.getText().toUpperCase());

            String key = sb.toString();
            ak = new ActivationKey();
            ak.setKey(key);
            ak.setStatus("NEW");
            ak.setQty("0");
            ak.setValidityPeriod(validityPeriod);
            String serialNumber = ak.getSerialNumber();
            // A serial starting with "ft" loses its first three characters, so "ft2123" becomes
            // "123". The rest must parse as an int below, or NumberFormatException is thrown.
            serialNumber = (serialNumber != null && serialNumber.startsWith("ft")) ?
                    serialNumber.substring(3, serialNumber.length()) : serialNumber;
            if (serialNumber != null) {
                // The feature set named by FISGetFeatureSet becomes the key's type. When no serial
                // could be decrypted, the type is left unset.
                ak.setType(RenratorUtil.FISGetFeatureSet(key, Integer.parseInt(serialNumber)));
            }

        }
        return ak;
    }

    private boolean isEmpty(String str) {

        return str == null || str.trim().length() == 0;
    }

    /**
     * Only insertUpdate acts; edits and removals never move focus.
     */
    class ActivationKeyDocumentListener implements DocumentListener {

        public void changedUpdate(DocumentEvent e) {

        }

        // Moves focus to the next field once the current one is full
        public void insertUpdate(DocumentEvent e) {
            Document eventDoc = e.getDocument();
            // The loop stops before the last field, so filling the fourth field moves focus
            // nowhere.
            for (int i = 0; i < KEY_TEXT_FIELD_ARRAY_SIZE - 1; i++) {
                if (keyTextFieldArray[i].getDocument() == eventDoc) {
                    // Focus moves only when the field holds exactly six characters, and selectAll
                    // marks the next field's text so typing replaces it.
                    if (eventDoc.getLength() == 6) {
                        keyTextFieldArray[i + 1].requestFocus();
                        keyTextFieldArray[i + 1].selectAll();
                    }
                    break;

                }
            }
        }

        public void removeUpdate(DocumentEvent e) {

        }

    }

}
