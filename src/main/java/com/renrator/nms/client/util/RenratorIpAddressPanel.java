/*
 * Provides a labelled IPv4 entry panel of four octet fields and converts between those fields and
 * both an int and a dotted string through RenratorIpAddress. The setters split a dotted string
 * into the fields, and the getters rebuild the string from the fields on each call and refresh the
 * cached values. Each field's document carries a size and digit filter plus a shared listener. In
 * the first three fields, typing a dot moves focus to the next field. isIpValid checks the format
 * first and then an unsigned lowip to highip range.
 */
package com.renrator.nms.client.util;

import com.renrator.nms.util.DocumentSizeFilter;
import com.renrator.nms.util.RenratorDocumentListener;
import com.renrator.nms.util.RenratorIpAddress;
import com.renrator.nms.util.RenratorUtil;

import java.awt.Insets;
import java.awt.event.KeyEvent;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.text.AbstractDocument;

public class RenratorIpAddressPanel extends JPanel
{
	/**
	 * Inclusive bounds used by isIpValid, compared as unsigned 32-bit values.
	 */
	int lowip;
	
    int highip;
    String ipTip;
    
	/**
	 * Cached values, refreshed by the setters and getters.
	 */
	int intIpAddress = 0;
	String strIpAddress = "0.0.0.0";

	/**
	 * Toggles only the label and the four octet fields.
	 */
	@Override
	public void setEnabled(boolean flag)
	{
		jLabel3.setEnabled(flag);
	    ip1TextField.setEnabled(flag);
	    ip2TextField.setEnabled(flag);
	    ip3TextField.setEnabled(flag);
	    ip4TextField.setEnabled(flag);
	}

    /**
     * ipTip is assigned before initComponents because the fields read their tooltip from it there.
     * The range bounds are stored afterwards.
     */
    public RenratorIpAddressPanel(String label, int lowip, int highip, String tooltip)
    {
        ipTip = tooltip;
        initComponents();
        createIpArray();
        addValidation();
        jLabel3.setText(label);
        this.lowip = lowip;
        this.highip = highip;
    }
     
    public void setIntIpAddress (int ip)
    {
    	this.intIpAddress = ip;
    	this.strIpAddress = RenratorIpAddress.getIpAddressString(this.intIpAddress);
		String ipAddressOctets[] = this.strIpAddress.split("\\.");
		ip1TextField.setText(ipAddressOctets[0]);
        ip2TextField.setText(ipAddressOctets[1]);
        ip3TextField.setText(ipAddressOctets[2]);
        ip4TextField.setText(ipAddressOctets[3]);
    }
    
    /**
     * The same four-part rule applies. The int value comes from RenratorIpAddress, not from the
     * fields.
     */
    public void setStrIpAddress (String ip)
    {
    	// The string is kept exactly as given, while the int is converted from it. Both describe
    	// the same address until the user edits a field.
    	this.strIpAddress = ip;
    	this.intIpAddress = RenratorIpAddress.getIpAddress(this.strIpAddress);
		String ipAddressOctets[] = this.strIpAddress.split("\\.");
		ip1TextField.setText(ipAddressOctets[0]);
        ip2TextField.setText(ipAddressOctets[1]);
        ip3TextField.setText(ipAddressOctets[2]);
        ip4TextField.setText(ipAddressOctets[3]);
    }

    /**
     * The default range is 0 to -1, and -1 read as unsigned is 0xFFFFFFFF, so every well-formed
     * address passes the range test.
     */
    public RenratorIpAddressPanel() {
        
    	initComponents();
    	createIpArray();
        addValidation();
        lowip = 0;
        highip = -1;
        ipTip = "IP Address";
    }
    
    public int getIntIpAddress ()
    {
    	// Rebuilt from the fields on every call, so it reflects the user's edits. An empty field
    	// produces a part such as "10..0.1".
    	this.strIpAddress = ip1TextField.getText().concat("." + ip2TextField.getText()).concat("."+ ip3TextField.getText()).concat("."+ip4TextField.getText()); 
    	this.intIpAddress = RenratorIpAddress.getIpAddress(strIpAddress);
        return intIpAddress;
    }
    
    public String getStringIpAddress ()
    {
    	this.strIpAddress = ip1TextField.getText().concat("." + ip2TextField.getText()).concat("."+ ip3TextField.getText()).concat("."+ip4TextField.getText()); 
    	return strIpAddress;
    }
    
    private void addValidation(){
        
        // A single listener instance receives the whole field array and is registered on every
        // field's document.
        RenratorDocumentListener routerListener = new RenratorDocumentListener(ipFieldArray);
        for(JTextField curTextField:ipFieldArray){
            AbstractDocument curDoc = (AbstractDocument)curTextField.getDocument();
            // Each field's document gets its own filter built with a limit of 3 and a digits-only
            // pattern.
            curDoc.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
            curDoc.addDocumentListener(routerListener);
        }
    }
    
    public boolean isIpValid ()
    {
    	// The format is checked before the range. Masking with 0xFFFFFFFFL widens to an unsigned
    	// long, so an int such as 0xC0A80101, negative as a signed value, compares as 3232235777
    	// and orders correctly against the bounds.
    	if(!RenratorUtil.validateIpAddrString(this.getStringIpAddress(), false))
    		return false;
    	else if ((this.getIntIpAddress() & 0xFFFFFFFFL) < (lowip & 0xFFFFFFFFL) || (this.getIntIpAddress() & 0xFFFFFFFFL) > (highip & 0xFFFFFFFFL))
    		return false;
    	return true;
    }
    
    /**
     * Fixes the field order used by the dot-key handlers and the listener. It must run after
     * initComponents, which creates the fields.
     */
    private void createIpArray(){
        
        this.ipFieldArray[0] = ip1TextField;
        this.ipFieldArray[1] = ip2TextField;
        this.ipFieldArray[2] = ip3TextField;
        this.ipFieldArray[3] = ip4TextField;
    }

    /**
     * Lays out one row with the label at gridx 0 and, at gridx 1, an inner panel holding the four
     * fields separated by dot labels. Only the first three fields get a key listener, so a dot
     * typed in the fourth is not intercepted here. The label text from the bundle is replaced by
     * the constructor's label argument when one is given.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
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
        ip1TextField.setToolTipText(this.ipTip);
        ip1TextField.setName("firstOctet"); // NOI18N
        ip1TextField.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyTyped(java.awt.event.KeyEvent evt) {
                ip1TextFieldipKeyTyped(evt);
            }
        });
        jPanel1.add(ip1TextField, new java.awt.GridBagConstraints());

        jLabel5.setText(".");
        jPanel1.add(jLabel5, new java.awt.GridBagConstraints());

        ip2TextField.setColumns(3);
        ip2TextField.setToolTipText(this.ipTip);
        ip2TextField.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyTyped(java.awt.event.KeyEvent evt) {
                ip2TextFieldipKeyTyped(evt);
            }
        });
        jPanel1.add(ip2TextField, new java.awt.GridBagConstraints());

        jLabel6.setText(".");
        jPanel1.add(jLabel6, new java.awt.GridBagConstraints());

        ip3TextField.setColumns(3);
        ip3TextField.setToolTipText(this.ipTip);
        ip3TextField.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyTyped(java.awt.event.KeyEvent evt) {
                ip3TextFieldipKeyTyped(evt);
            }
        });
        jPanel1.add(ip3TextField, new java.awt.GridBagConstraints());

        jLabel7.setText(".");
        jPanel1.add(jLabel7, new java.awt.GridBagConstraints());

        ip4TextField.setColumns(3);
        ip4TextField.setToolTipText(this.ipTip);
        ip4TextField.setName("lastOctet"); // NOI18N
        jPanel1.add(ip4TextField, new java.awt.GridBagConstraints());

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(4, 10, 3, 6);
        add(jPanel1, gridBagConstraints);

        jLabel3.setText(Utils.getBundleString("IP_Address:"));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        add(jLabel3, gridBagConstraints);

    }//GEN-END:initComponents

    // <editor-fold defaultstate="collapsed" desc=" Generated Fields "> 
    private JLabel jLabel3;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JPanel jPanel1;
    private JTextField ip1TextField;
    private JTextField ip2TextField;
    private JTextField ip3TextField;
    private JTextField ip4TextField;
    // </editor-fold>
        
    private final int IP_FIELD_ARRAY_SIZE = 4;

    private JTextField ipFieldArray[] = new JTextField[IP_FIELD_ARRAY_SIZE];

 /**
  * When a dot is typed in a non-empty field, focuses and selects the next field and consumes the
  * dot so it is not inserted. A dot typed in an empty field is passed on to the field's document
  * filter.
  */
 private void ip1TextFieldipKeyTyped(KeyEvent evt) {
        if (evt.getKeyChar() == '.') {
            JTextField source = (JTextField) evt.getSource();
            if (source.getText().length() < 1) {
                return;
            }

            for (int i = 0; i < IP_FIELD_ARRAY_SIZE - 1; i++) {
                if (source == ipFieldArray[i]) {
                    ipFieldArray[i + 1].requestFocus();
                    ipFieldArray[i + 1].selectAll();
                    evt.consume();
                    return;
                }
            }
        }

    }

    /**
     * Same logic as the first field's handler. The field's position is found by looking up the
     * event source in ipFieldArray.
     */
    private void ip2TextFieldipKeyTyped(KeyEvent evt) {
        if (evt.getKeyChar() == '.') {
            JTextField source = (JTextField) evt.getSource();
            if (source.getText().length() < 1) {
                return;
            }

            for (int i = 0; i < IP_FIELD_ARRAY_SIZE - 1; i++) {
                if (source == ipFieldArray[i]) {
                    ipFieldArray[i + 1].requestFocus();
                    ipFieldArray[i + 1].selectAll();
                    evt.consume();
                    return;
                }
            }
        }

    }

    /**
     * For the third field the match is at i = 2, so focus moves to the fourth field.
     */
    private void ip3TextFieldipKeyTyped(KeyEvent evt) {
        if (evt.getKeyChar() == '.') {
            JTextField source = (JTextField) evt.getSource();
            if (source.getText().length() < 1) {
                return;
            }

            for (int i = 0; i < IP_FIELD_ARRAY_SIZE - 1; i++) {
                if (source == ipFieldArray[i]) {
                    ipFieldArray[i + 1].requestFocus();
                    ipFieldArray[i + 1].selectAll();
                    evt.consume();
                    return;
                }
            }
        }

    }

}
