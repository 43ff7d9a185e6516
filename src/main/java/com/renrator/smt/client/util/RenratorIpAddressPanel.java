/*
 * Lets the user enter an IPv4 address in four three-character text fields separated by dot labels,
 * with an optional caption at the left. Each constructor builds the components, fills ipFieldArray
 * and then attaches validation; this order matters because addValidation and the key handlers read
 * the array. The getters rebuild the cached string and int from the fields on every call, the
 * setters push a value into the fields, and isIpValid checks the format and then an unsigned range
 * between lowip and highip. Typing a dot in one of the first three fields moves focus to the next
 * field.
 */
package com.renrator.smt.client.util;

import com.renrator.smt.util.DocumentSizeFilter;
import com.renrator.smt.util.RenratorDocumentListener;
import com.renrator.smt.util.RenratorIpAddress;
import com.renrator.smt.util.RenratorUtil;

import java.awt.GridBagConstraints;

import javax.swing.JTextField;
import javax.swing.text.AbstractDocument;

public class RenratorIpAddressPanel extends javax.swing.JPanel {

    /**
     * lowip and highip are compared as unsigned 32-bit values in isIpValid.
     */
    int lowip;
    int highip;
    String ipTip;
    /**
     * Cache refreshed by both setters and both getters; it can lag behind the fields between those
     * calls.
     */
    int intIpAddress = 0;
    String strIpAddress = "0.0.0.0";

    /**
     * Creates new form IpAddressPanel
     */
    public RenratorIpAddressPanel(String label, int l, int h, String ipToolTip) {
        // Set before initComponents because that method copies ipTip into each field's tooltip.
        ipTip = ipToolTip;
        initComponents();
        createIpArray();
        addValidation();
        jLabel3.setText(label);
        lowip = l;
        highip = h;
    }

    @Override
    public void setEnabled(boolean enabled) {
        ip1TextField.setEnabled(enabled);
        ip2TextField.setEnabled(enabled);
        ip3TextField.setEnabled(enabled);
        ip4TextField.setEnabled(enabled);
    }

    /**
     * The dot is escaped because split takes a regular expression; the converted string must have
     * four dot-separated parts or the array indexing throws.
     */
    public void setIntIpAddress(int ipAddress) {
        intIpAddress = ipAddress;
        strIpAddress = RenratorIpAddress.getIpAddressString(intIpAddress);
        String[] ipAddressOctets = strIpAddress.split("\\.");
        ip1TextField.setText(ipAddressOctets[0]);
        ip2TextField.setText(ipAddressOctets[1]);
        ip3TextField.setText(ipAddressOctets[2]);
        ip4TextField.setText(ipAddressOctets[3]);
    }

    /**
     * The caller's string must contain four dot-separated parts, for the same indexing reason.
     */
    public void setStrIpAddress(String ipAddress) {
        strIpAddress = ipAddress;
        intIpAddress = RenratorIpAddress.getIpAddress(strIpAddress);
        String[] ipAddressOctets = strIpAddress.split("\\.");
        ip1TextField.setText(ipAddressOctets[0]);
        ip2TextField.setText(ipAddressOctets[1]);
        ip3TextField.setText(ipAddressOctets[2]);
        ip4TextField.setText(ipAddressOctets[3]);
    }

    public RenratorIpAddressPanel() {

        initComponents();
        createIpArray();
        addValidation();
        // 0 and -1 span 0 to 4294967295 as unsigned values, so any address passes the range check.
        lowip = 0;
        highip = -1;
        ipTip = "IP Address";
    }

    public int getIntIpAddress() {
        strIpAddress = ip1TextField.getText().concat("." + ip2TextField.getText()).concat("." + ip3TextField.getText()).concat("." + ip4TextField.getText());
        intIpAddress = RenratorIpAddress.getIpAddress(strIpAddress);
        return intIpAddress;
    }

    public String getStringIpAddress() {
        strIpAddress = ip1TextField.getText().concat("." + ip2TextField.getText()).concat("." + ip3TextField.getText()).concat("." + ip4TextField.getText());
        return strIpAddress;
    }

    private void addValidation() {
        // One listener built on the array is shared by all four fields, so createIpArray must
        // already have run.
        RenratorDocumentListener routerListener = new RenratorDocumentListener(ipFieldArray);
        for (JTextField curTextField : ipFieldArray) {
            AbstractDocument curDoc = (AbstractDocument) curTextField.getDocument();
            // Each field gets a DocumentSizeFilter built with a size of 3 and the pattern [0-9]+.
            curDoc.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
            curDoc.addDocumentListener(routerListener);
        }

    }

    public boolean isIpValid() {
        if (!RenratorUtil.validateIpAddrString(getStringIpAddress(), false)) {
            return false;
        }
        //check ip address range
        if ((this.getIntIpAddress() & 0xFFFFFFFFL) < (this.lowip & 0xFFFFFFFFL) || (this.getIntIpAddress() & 0xFFFFFFFFL) > (this.highip & 0xFFFFFFFFL)) {
            return false;
        }
        return true;
    }

    private void createIpArray() {
        // The fixed order ip1 to ip4 is what the dot handlers use to find the next field.
        ipFieldArray[0] = ip1TextField;
        ipFieldArray[1] = ip2TextField;
        ipFieldArray[2] = ip3TextField;
        ipFieldArray[3] = ip4TextField;
    }

    /**
     * This method is called from within the constructor to
     * initialize the form.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {
        java.awt.GridBagConstraints gridBagConstraints;

        jPanel1 = new javax.swing.JPanel();
        ip1TextField = new javax.swing.JTextField();
        jLabel5 = new javax.swing.JLabel();
        ip2TextField = new javax.swing.JTextField();
        jLabel6 = new javax.swing.JLabel();
        ip3TextField = new javax.swing.JTextField();
        jLabel7 = new javax.swing.JLabel();
        ip4TextField = new javax.swing.JTextField();
        jLabel3 = new javax.swing.JLabel();

        setLayout(new java.awt.GridBagLayout());

        jPanel1.setLayout(new java.awt.GridBagLayout());

        ip1TextField.setColumns(3);
        ip1TextField.setToolTipText(ipTip);
        ip1TextField.setName("firstOctet"); // NOI18N
        // Only the first three fields get a key listener, since the fourth has no field after it.
        ip1TextField.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyTyped(java.awt.event.KeyEvent evt) {
                ip1TextFieldipKeyTyped(evt);
            }
        });
        jPanel1.add(ip1TextField, new java.awt.GridBagConstraints());

        jLabel5.setText(".");
        jPanel1.add(jLabel5, new java.awt.GridBagConstraints());

        ip2TextField.setColumns(3);
        ip2TextField.setToolTipText(ipTip);
        ip2TextField.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyTyped(java.awt.event.KeyEvent evt) {
                ip2TextFieldipKeyTyped(evt);
            }
        });
        jPanel1.add(ip2TextField, new java.awt.GridBagConstraints());

        jLabel6.setText(".");
        jPanel1.add(jLabel6, new java.awt.GridBagConstraints());

        ip3TextField.setColumns(3);
        ip3TextField.setToolTipText(ipTip);
        ip3TextField.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyTyped(java.awt.event.KeyEvent evt) {
                ip3TextFieldipKeyTyped(evt);
            }
        });
        jPanel1.add(ip3TextField, new java.awt.GridBagConstraints());

        jLabel7.setText(".");
        jPanel1.add(jLabel7, new java.awt.GridBagConstraints());

        ip4TextField.setColumns(3);
        ip4TextField.setToolTipText(ipTip);
        ip4TextField.setName("lastOctet"); // NOI18N
        jPanel1.add(ip4TextField, new java.awt.GridBagConstraints());

        // The field row goes to column 1 and the caption label to column 0, so the caption sits at
        // the left.
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(4, 10, 3, 6);
        add(jPanel1, gridBagConstraints);

        jLabel3.setText("");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        add(jLabel3, gridBagConstraints);

        getAccessibleContext().setAccessibleName(Utils.getBundleString("IP_Address") + ":");
    }// </editor-fold>//GEN-END:initComponents

    private void ip1TextFieldipKeyTyped(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_ip1TextFieldipKeyTyped
        // The dot moves focus to the next field and selects its text, and consume keeps the dot
        // from reaching the field; with an empty field the method returns before consuming.
        if (evt.getKeyChar() == '.') {
            JTextField curTextField = (JTextField) evt.getSource();
            if (curTextField.getText().length() < 1) {
                return;
            }
            // Stopping at 3 keeps i + 1 inside the four-entry array.
            for (int i = 0; i < 3; i++) {
                if (curTextField == ipFieldArray[i]) {
                    ipFieldArray[i + 1].requestFocus();
                    ipFieldArray[i + 1].selectAll();
                    evt.consume();
                    return;
                }
            }
        }

    }//GEN-LAST:event_ip1TextFieldipKeyTyped

    /**
     * Same lookup as the first handler: it finds its field by the event source, not by which field
     * it was attached to.
     */
    private void ip2TextFieldipKeyTyped(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_ip2TextFieldipKeyTyped
        if (evt.getKeyChar() == '.') {
            JTextField curTextField = (JTextField) evt.getSource();
            if (curTextField.getText().length() < 1) {
                return;
            }
            for (int i = 0; i < 3; i++) {
                if (curTextField == ipFieldArray[i]) {
                    ipFieldArray[i + 1].requestFocus();
                    ipFieldArray[i + 1].selectAll();
                    evt.consume();
                    return;
                }
            }
        }
    }//GEN-LAST:event_ip2TextFieldipKeyTyped

    /**
     * Same logic again; a dot here moves to the fourth field.
     */
    private void ip3TextFieldipKeyTyped(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_ip3TextFieldipKeyTyped
        if (evt.getKeyChar() == '.') {
            JTextField curTextField = (JTextField) evt.getSource();
            if (curTextField.getText().length() < 1) {
                return;
            }
            for (int i = 0; i < 3; i++) {
                if (curTextField == ipFieldArray[i]) {
                    ipFieldArray[i + 1].requestFocus();
                    ipFieldArray[i + 1].selectAll();
                    evt.consume();
                    return;
                }
            }
        }
    }//GEN-LAST:event_ip3TextFieldipKeyTyped
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JTextField ip1TextField;
    private javax.swing.JTextField ip2TextField;
    private javax.swing.JTextField ip3TextField;
    private javax.swing.JTextField ip4TextField;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JPanel jPanel1;
    // End of variables declaration//GEN-END:variables
    private final int IP_FIELD_ARRAY_SIZE = 4;
    private JTextField[] ipFieldArray = new JTextField[IP_FIELD_ARRAY_SIZE];
}
