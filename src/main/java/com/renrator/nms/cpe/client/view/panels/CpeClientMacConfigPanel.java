/*
 * Lets the user view and edit a CPE's client MAC address in six two-character hex fields separated
 * by colon labels. The constructor builds the widgets, gathers the fields into an array, fills
 * them from the node's pre-config client MAC and then attaches input filters plus a listener that
 * moves focus forward. When the dialog is confirmed, doOk joins the fields, rejects malformed or
 * all-zero input and writes the parsed value back into the same CpeNode, which it also stores in
 * config.
 */
package com.renrator.nms.cpe.client.view.panels;

import com.renrator.nms.cpe.client.util.CpeGuiUtils;
import com.renrator.nms.cpe.model.CpeNode;
import com.renrator.nms.cpe.tlv.CpeTlvConstants;
import com.renrator.nms.util.DocumentSizeFilter;
import com.renrator.nms.util.RenratorMacAddress;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.AbstractDocument;
import javax.swing.text.Document;

public class CpeClientMacConfigPanel extends CpeAbstractConfigPanel implements CpeTlvConstants {
	
	
	
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JPanel jPanel5;
    private JPanel jPanel6;
    private JTextField mac1TextField;
    private JTextField mac2TextField;
    private JTextField mac3TextField;
    private JTextField mac4TextField;
    private JTextField mac5TextField;
    private JTextField mac6TextField;
    private JLabel newMacLabel;

    /**
     * The order matters: the text fields exist only after initComponents, and initData writes
     * through macTextFieldArray, so the array must be filled before it runs. The array itself is
     * already allocated here because field initializers run before the constructor body.
     */
    public CpeClientMacConfigPanel(CpeNode cpeNode)
    {
    	this.cpeNode = cpeNode;
        initComponents();
        macTextFieldArray[0] = mac1TextField;
        macTextFieldArray[1] = mac2TextField;
        macTextFieldArray[2] = mac3TextField;
        macTextFieldArray[3] = mac4TextField;
        macTextFieldArray[4] = mac5TextField;
        macTextFieldArray[5] = mac6TextField;
        initData();
        addValidation();
    }
    
    private void initComponents() {
        jPanel5 = new JPanel();
        newMacLabel = new JLabel();
        jPanel6 = new JPanel();
        mac1TextField = new JTextField();
        jLabel3 = new JLabel();
        mac2TextField = new JTextField();
        jLabel4 = new JLabel();
        mac3TextField = new JTextField();
        jLabel5 = new JLabel();
        mac4TextField = new JTextField();
        jLabel6 = new JLabel();
        mac5TextField = new JTextField();
        jLabel7 = new JLabel();
        mac6TextField = new JTextField();

        setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));
        setMinimumSize(new Dimension(425, 75));
        setPreferredSize(new Dimension(425, 75));
        setLayout(new BorderLayout());

        jPanel5.setLayout(new FlowLayout(FlowLayout.CENTER, 10, 5));

        newMacLabel.setText(CpeGuiUtils.getBundleString("MAC_Address:"));
        jPanel5.add(newMacLabel);

        jPanel6.setLayout(new BoxLayout(jPanel6, BoxLayout.LINE_AXIS));

        // Two columns size each field for one MAC octet written as two hex digits.
        mac1TextField.setColumns(2);
        jPanel6.add(mac1TextField);

        jLabel3.setText(":");
        jPanel6.add(jLabel3);

        mac2TextField.setColumns(2);
        jPanel6.add(mac2TextField);

        jLabel4.setText(":");
        jPanel6.add(jLabel4);

        mac3TextField.setColumns(2);
        jPanel6.add(mac3TextField);

        jLabel5.setText(":");
        jPanel6.add(jLabel5);

        mac4TextField.setColumns(2);
        jPanel6.add(mac4TextField);

        jLabel6.setText(":");
        jPanel6.add(jLabel6);

        mac5TextField.setColumns(2);
        jPanel6.add(mac5TextField);

        jLabel7.setText(":");
        jPanel6.add(jLabel7);

        mac6TextField.setColumns(2);
        jPanel6.add(mac6TextField);

        jPanel5.add(jPanel6);

        add(jPanel5, BorderLayout.CENTER);

    }
    
    /**
     * With no node or no system config, every field stays empty. The user then has to type a full
     * address before doOk will accept it.
     */
    private void initData()
    {
    	if ((cpeNode != null) && (cpeNode.getCpeSysConfig() != null))
    	{
    		long clientMac = cpeNode.getCpeSysConfig().getCpePreConfigParam().getClientMac();
    		// The long is turned into a string, then into colon form and split on colons. The loop
    		// below reads exactly six parts, one octet per field.
    		String[] mac = RenratorMacAddress.getColonMacAddress(RenratorMacAddress.getStrMacAddress(clientMac)).split(":");
    		
    		for(int idx = 0; idx < 6; idx++)
    		{
    			macTextFieldArray[idx].setText(mac[idx]);
    		}
    	}
    }
    
	/**
	 * Each document gets a DocumentSizeFilter built with a limit of 2 and a hex-digit pattern. One
	 * shared listener instance tells the fields apart by which document fired the event.
	 */
	private void addValidation() {
		MyDocumentListener docListener = new MyDocumentListener();
		AbstractDocument mac1Doc = (AbstractDocument) mac1TextField.getDocument();
		mac1Doc.setDocumentFilter(new DocumentSizeFilter(2,"[0-9a-fA-F]+"));
		mac1Doc.addDocumentListener(docListener);

		AbstractDocument mac2Doc = (AbstractDocument) mac2TextField.getDocument();
		mac2Doc.setDocumentFilter(new DocumentSizeFilter(2,"[0-9a-fA-F]+"));
		mac2Doc.addDocumentListener(docListener);

		AbstractDocument mac3Doc = (AbstractDocument) mac3TextField.getDocument();
		mac3Doc.setDocumentFilter(new DocumentSizeFilter(2,"[0-9a-fA-F]+"));
		mac3Doc.addDocumentListener(docListener);

		AbstractDocument mac4Doc = (AbstractDocument) mac4TextField.getDocument();
		mac4Doc.setDocumentFilter(new DocumentSizeFilter(2,"[0-9a-fA-F]+"));
		mac4Doc.addDocumentListener(docListener);

		AbstractDocument mac5Doc = (AbstractDocument) mac5TextField.getDocument();
		mac5Doc.setDocumentFilter(new DocumentSizeFilter(2,"[0-9a-fA-F]+"));
		mac5Doc.addDocumentListener(docListener);

		AbstractDocument mac6Doc = (AbstractDocument) mac6TextField.getDocument();
		mac6Doc.setDocumentFilter(new DocumentSizeFilter(2,"[0-9a-fA-F]+"));
		
	}
	
	/**
	 * Nothing needs undoing, because edits reach the node only in doOk.
	 */
	public void doCancel(Object component) {

	}
	
    /**
     * Returns false and shows an error dialog when the input is rejected, leaving the node
     * unchanged. Returns true after storing the new MAC.
     */
    public boolean doOk(Object component) {
		String macAddrString = new String(mac1TextField.getText()+ ":" + mac2TextField.getText()+ ":" + mac3TextField.getText()+ ":" + mac4TextField.getText()+ ":" + mac5TextField.getText()+ ":" + mac6TextField.getText()).toUpperCase();

		// A length of 17 is six two-character parts plus five colons. For example,
		// "A:BB:CC:DD:EE:FF" is only 16 characters long and fails.
		if (macAddrString.length() != 17 || macAddrString.equals("00:00:00:00:00:00"))
		{
			JOptionPane.showMessageDialog(this, "MAC Address is invalid.",
					CpeGuiUtils.getBundleString("Input_Error"),
					JOptionPane.ERROR_MESSAGE);
			return false;
		}

		// The colon-form string is converted back to the long form that initData reads from the
		// same pre-config parameter.
		long macAddr = RenratorMacAddress.getLongMacAddress(macAddrString);
		cpeNode.getCpeSysConfig().getCpePreConfigParam().setClientMac(macAddr);
		
		// The edited node is exposed through the inherited config field.
		config = cpeNode;

		return true;
    }

    
    private CpeNode cpeNode = null;
    /**
     * Six entries, one per MAC octet, in display order.
     */
    private final int MAC_TEXT_FIELD_ARRAY_SIZE = 6;
    private JTextField[] macTextFieldArray = new JTextField[MAC_TEXT_FIELD_ARRAY_SIZE];
    
    
    /**
     * Only insertions are acted on. Attribute changes and deletions are ignored, so erasing text
     * never moves focus backward.
     */
    protected class MyDocumentListener implements DocumentListener {
        public void changedUpdate(DocumentEvent e) {
        }

		// Moves focus to the next field once the current one holds two digits
		@Override
		public void insertUpdate(DocumentEvent e) {
			Document doc = e.getDocument();
			// The bound stops at the fifth field because the sixth has no successor to receive
			// focus.
			for (int i =0; i < 6-1; i++)
			{
				JTextField tf = macTextFieldArray[i];
				if (tf.getDocument() != doc)
				{
					continue;
				}
				// Focus moves only when this document's length is exactly 2 after the insertion.
				if (doc.getLength() == 2)
				{
					macTextFieldArray[i+1].requestFocus();
					// Selecting the next field's text lets newly typed digits replace its current
					// octet.
					macTextFieldArray[i+1].selectAll();
				}
				
				// The loop stops at the first field whose document matches, whether or not focus
				// moved.
				break;
			}

		}

		@Override
		public void removeUpdate(DocumentEvent e) {
			
		}
    }


}
