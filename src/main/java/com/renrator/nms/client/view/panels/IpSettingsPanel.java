/*
 * Builds a three-row form for an IPv4 address, subnet mask and default gateway, each typed as four
 * separate octet fields, and checks the entries on request. The constructor creates the tooltip
 * texts, the components, the ordered field array and the per-field input filters, in that order.
 * The field array drives two things: dot-key focus movement in keyTypedListener and the row
 * caption chosen by displayVerifyError. Callers invoke verifyIpAddresses, which range-checks every
 * octet, parses the three dotted strings, validates the mask and requires the address and gateway
 * to share a subnet. At the first failure it shows an error dialog and returns false.
 */
package com.renrator.nms.client.view.panels;

import com.renrator.nms.client.util.Utils;
import com.renrator.nms.util.DocumentSizeFilter;
import com.renrator.nms.util.RenratorIpAddress;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BoxLayout;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.text.AbstractDocument;

public class IpSettingsPanel extends JPanel {

    /** Creates new form IpSettingsPanel */
    public IpSettingsPanel() {
        // Tooltip strings must exist before initComponents reads ipTip, maskTip and gwTip.
        // Swapping these two calls would pass null to setToolTipText and leave every octet field
        // without a tooltip.
        initToolTips();
        initComponents();
        // Must follow initComponents because it copies the field references. Called earlier, it
        // would fill the array with nulls that keyTypedListener and verifyIpAddresses then
        // dereference.
        createFieldArray();
        // Needs each field's document, so it also has to run after initComponents.
        addValidation();
    }

    private void initComponents() {
        ipPanel = new JPanel();
        ip1TextField = new JTextField();
        jLabel14 = new JLabel();
        ip2TextField = new JTextField();
        jLabel15 = new JLabel();
        ip3TextField = new JTextField();
        jLabel16 = new JLabel();
        ip4TextField = new JTextField();
        maskPanel = new JPanel();
        mask1TextField = new JTextField();
        jLabel18 = new JLabel();
        mask2TextField = new JTextField();
        jLabel19 = new JLabel();
        mask3TextField = new JTextField();
        jLabel20 = new JLabel();
        mask4TextField = new JTextField();
        gwPanel = new JPanel();
        gw1TextField = new JTextField();
        jLabel22 = new JLabel();
        gw2TextField = new JTextField();
        jLabel23 = new JLabel();
        gw3TextField = new JTextField();
        jLabel24 = new JLabel();
        gw4TextField = new JTextField();
        jLabel13 = new JLabel();
        jLabel17 = new JLabel();
        jLabel21 = new JLabel();

        // Two-column grid: column 0 holds the right-aligned captions and column 1 the octet rows.
        // Rows 0, 1 and 2 are address, mask and gateway.
        setLayout(new GridBagLayout());

        ipPanel.setLayout(new BoxLayout(ipPanel, BoxLayout.X_AXIS));

        ip1TextField.setColumns(3);
        ip1TextField.setToolTipText(ipTip);
        // The name "firstOctet" selects the 3 to 223 range in verifyIpAddresses. Only ip1 and gw1
        // carry it, so the first mask octet keeps the default 0 to 255.
        ip1TextField.setName("firstOctet");
        // Each octet field except the fourth of its row gets this listener. Typing a dot in ip4,
        // mask4 or gw4 therefore never moves focus.
        ip1TextField.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyTyped(java.awt.event.KeyEvent evt) {
                keyTypedListener(evt);
            }
        });

        ipPanel.add(ip1TextField);

        jLabel14.setText(".");
        ipPanel.add(jLabel14);

        ip2TextField.setColumns(3);
        ip2TextField.setToolTipText(ipTip);
        ip2TextField.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyTyped(java.awt.event.KeyEvent evt) {
                keyTypedListener(evt);
            }
        });

        ipPanel.add(ip2TextField);

        jLabel15.setText(".");
        ipPanel.add(jLabel15);

        ip3TextField.setColumns(3);
        ip3TextField.setToolTipText(ipTip);
        ip3TextField.addKeyListener(new java.awt.event.KeyAdapter() {
                    public void keyTyped(java.awt.event.KeyEvent evt) {
                            keyTypedListener(evt);
                    }
        });

        ipPanel.add(ip3TextField);

        jLabel16.setText(".");
        ipPanel.add(jLabel16);

        ip4TextField.setColumns(3);
        ip4TextField.setToolTipText(ipTip);
        // The name "lastOctet" narrows this octet to 1 to 254 in verifyIpAddresses.
        ip4TextField.setName("lastOctet");
        ipPanel.add(ip4TextField);

        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new Insets(4, 4, 4, 0);
        add(ipPanel, gridBagConstraints);

        maskPanel.setLayout(new BoxLayout(maskPanel, BoxLayout.X_AXIS));

        mask1TextField.setColumns(3);
        mask1TextField.setToolTipText(maskTip);
        mask1TextField.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyTyped(java.awt.event.KeyEvent evt) {
                keyTypedListener(evt);
            }
        });

        maskPanel.add(mask1TextField);

        jLabel18.setText(".");
        maskPanel.add(jLabel18);

        mask2TextField.setColumns(3);
        mask2TextField.setToolTipText(maskTip);
        mask2TextField.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyTyped(java.awt.event.KeyEvent evt) {
                keyTypedListener(evt);
            }
        });

        maskPanel.add(mask2TextField);

        jLabel19.setText(".");
        maskPanel.add(jLabel19);

        mask3TextField.setColumns(3);
        mask3TextField.setToolTipText(maskTip);
        mask3TextField.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyTyped(java.awt.event.KeyEvent evt) {
                keyTypedListener(evt);
            }
        });

        maskPanel.add(mask3TextField);

        jLabel20.setText(".");
        maskPanel.add(jLabel20);

        mask4TextField.setColumns(3);
        mask4TextField.setToolTipText(maskTip);
        // Left unnamed like every mask field, so it is checked against the default 0 to 255 range.
        maskPanel.add(mask4TextField);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new Insets(4, 4, 4, 0);
        add(maskPanel, gridBagConstraints);

        gwPanel.setLayout(new BoxLayout(gwPanel, BoxLayout.X_AXIS));

        gw1TextField.setColumns(3);
        gw1TextField.setToolTipText(gwTip);
        gw1TextField.setName("firstOctet");
        gw1TextField.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyTyped(java.awt.event.KeyEvent evt) {
                keyTypedListener(evt);
            }
        });

        gwPanel.add(gw1TextField);

        jLabel22.setText(".");
        gwPanel.add(jLabel22);

        gw2TextField.setColumns(3);
        gw2TextField.setToolTipText(gwTip);
        gw2TextField.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyTyped(java.awt.event.KeyEvent evt) {
                keyTypedListener(evt);
            }
        });

        gwPanel.add(gw2TextField);

        jLabel23.setText(".");
        gwPanel.add(jLabel23);

        gw3TextField.setColumns(3);
        gw3TextField.setToolTipText(gwTip);
        gw3TextField.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyTyped(java.awt.event.KeyEvent evt) {
                keyTypedListener(evt);
            }
        });

        gwPanel.add(gw3TextField);

        jLabel24.setText(".");
        gwPanel.add(jLabel24);

        gw4TextField.setColumns(3);
        gw4TextField.setToolTipText(gwTip);
        gw4TextField.setName("lastOctet");
        gwPanel.add(gw4TextField);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new Insets(4, 4, 4, 0);
        add(gwPanel, gridBagConstraints);

        jLabel13.setHorizontalAlignment(SwingConstants.RIGHT);
        // Caption text is looked up in the resource bundle through Utils.getBundleString, keyed by
        // this string.
        jLabel13.setText(Utils.getBundleString ("IP_Address:"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.LINE_END;
        gridBagConstraints.insets = new Insets(4, 0, 4, 4);
        add(jLabel13, gridBagConstraints);

        jLabel17.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel17.setText(Utils.getBundleString ("IP_Mask:"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.LINE_END;
        gridBagConstraints.insets = new Insets(4, 0, 4, 4);
        add(jLabel17, gridBagConstraints);

        jLabel21.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel21.setText(Utils.getBundleString ("Default_Gateway:"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.LINE_END;
        gridBagConstraints.insets = new Insets(4, 0, 4, 4);
        add(jLabel21, gridBagConstraints);
    }

    /**
     * Turns a typed dot into a jump to the next octet. When the source field already holds at
     * least one character, focus moves to the next entry of fieldArray and its text is selected so
     * the next keystroke replaces it. The dot is consumed so it is not inserted. Array order, not
     * screen position, picks the target, e.g. index 1 (ip2) jumps to index 2 (ip3).
     */
    private void keyTypedListener(java.awt.event.KeyEvent evt) {
			if (evt.getKeyChar () == '.') {
                JTextField source = (JTextField)evt.getSource ();
                // An empty field keeps focus, and the dot event is left unconsumed, so it
                // continues on to the field's document filter.
                if (source.getText ().length () < 1)
                    return;
                // The bound stops one short of the last index so fieldArray[i+1] always stays in
                // range. A source not found in the array is ignored.
                for (int i=0; i<FIELD_ARRAY_SIZE-1; i++) {
                    if (source ==fieldArray[i]) {
                        fieldArray[i+1].requestFocus ();
                        fieldArray[i+1].selectAll ();
                        evt.consume ();
                        return;
                    }
                }
            }
		}

    /**
     * Loads the three tooltip texts from the resource bundle. All four octet fields of a row share
     * one string.
     */
    private void initToolTips() {
        ipTip = new String (Utils.getBundleString ("Enter_the_IP_address_in_dotted_decimal_notation"));
        maskTip = new String (Utils.getBundleString ("Enter_the_subnet_mask_in_dotted_decimal_notation"));
        gwTip = new String (Utils.getBundleString ("Enter_the_default_gateway_in_dotted_decimal_notation"));
    }

    /**
     * Installs a DocumentSizeFilter with a limit of 3 and the pattern [0-9]+ on each of the twelve
     * octet documents. The casts rely on a plain JTextField's default document, a PlainDocument,
     * being an AbstractDocument.
     */
    private void addValidation() {
        AbstractDocument ip1Doc;
        ip1Doc = (AbstractDocument)ip1TextField.getDocument();
        ip1Doc.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));

        AbstractDocument ip2Doc;
        ip2Doc = (AbstractDocument)ip2TextField.getDocument();
        ip2Doc.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));

        AbstractDocument ip3Doc;
        ip3Doc = (AbstractDocument)ip3TextField.getDocument();
        ip3Doc.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));

        AbstractDocument ip4Doc;
        ip4Doc = (AbstractDocument)ip4TextField.getDocument();
        ip4Doc.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));

        AbstractDocument mask1Doc;
        mask1Doc = (AbstractDocument)mask1TextField.getDocument();
        mask1Doc.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));

        AbstractDocument mask2Doc;
        mask2Doc = (AbstractDocument)mask2TextField.getDocument();
        mask2Doc.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));

        AbstractDocument mask3Doc;
        mask3Doc = (AbstractDocument)mask3TextField.getDocument();
        mask3Doc.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));

        AbstractDocument mask4Doc;
        mask4Doc = (AbstractDocument)mask4TextField.getDocument();
        mask4Doc.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));

        AbstractDocument gw1Doc;
        gw1Doc = (AbstractDocument)gw1TextField.getDocument();
        gw1Doc.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));

        AbstractDocument gw2Doc;
        gw2Doc = (AbstractDocument)gw2TextField.getDocument();
        gw2Doc.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));

        AbstractDocument gw3Doc;
        gw3Doc = (AbstractDocument)gw3TextField.getDocument();
        gw3Doc.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));

        AbstractDocument gw4Doc;
        gw4Doc = (AbstractDocument)gw4TextField.getDocument();
        gw4Doc.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
    }

    /**
     * Fixes the order ip1 to ip4, mask1 to mask4, gw1 to gw4 at indexes 0 to 11.
     * displayVerifyError maps 0 to 3, 4 to 7 and 8 to 11 onto the three captions, and
     * keyTypedListener follows the same order, so reordering here changes both.
     */
    private void createFieldArray() {
        fieldArray[0] = ip1TextField;
        fieldArray[1] = ip2TextField;
        fieldArray[2] = ip3TextField;
        fieldArray[3] = ip4TextField;
        fieldArray[4] = mask1TextField;
        fieldArray[5] = mask2TextField;
        fieldArray[6] = mask3TextField;
        fieldArray[7] = mask4TextField;
        fieldArray[8] = gw1TextField;
        fieldArray[9] = gw2TextField;
        fieldArray[10] = gw3TextField;
        fieldArray[11] = gw4TextField;
    }

    /**
     * Shows a modal error naming the row that holds fieldArray[index]. For example, index 6
     * (mask3) is not below 4 but is below 8, so the message uses the IP_Mask caption followed by
     * the "is_invalid." text.
     */
    private void displayVerifyError (int index) {
        String label;
        if (index < 4)
            label = new String (Utils.getBundleString ("IP_Address"));
        else if (index < 8)
            label = new String (Utils.getBundleString ("IP_Mask"));
        else
            label = new String (Utils.getBundleString ("Default_Gateway"));
        JOptionPane.showMessageDialog (Utils.getDialog (this), label + " " +
                    Utils.getBundleString ("is_invalid."),
                    Utils.getBundleString ("Input_Error"),
                    JOptionPane.ERROR_MESSAGE);
    }

    /**
     * Returns true only when every check passes. Each failure shows one dialog and returns false
     * at once, so only the first problem found is reported.
     */
    public boolean verifyIpAddresses () {
        // First pass: every octet must parse as an integer within its range. An empty or otherwise
        // unparsable field throws NumberFormatException and is reported through the same per-row
        // dialog.
        for (int i=0; i<FIELD_ARRAY_SIZE; i++) {
            try {
                JTextField tf = fieldArray[i];
                String tfName = tf.getName ();
                //default min and max
                int minValue = 0;
                int maxValue = 255;
                if ( tfName != null && tfName.equals ("firstOctet")){
                   minValue = 3;
                   maxValue = 223;
                }else if ( tfName != null  && tfName.equals ("lastOctet")) {
                   minValue = 1;
                   maxValue = 254;
                }
                if ((Integer.parseInt (tf.getText ())) <= maxValue &&
                            Integer.parseInt (tf.getText ()) >= minValue)
                    continue;
                else {
                    displayVerifyError (i);
                    return false;
                }
            }
            catch (NumberFormatException e) {
                displayVerifyError (i);
                return false;
            }
        }
        String ipAddressString;
        // Each starting value is overwritten by a successful parse, and each failing parse returns
        // before the values are compared.
        int ipAddress = -1;
        String maskString;
        int mask = -1;
        String gatewayString;
        int gateway = -1;
        try {
            ipAddressString = ip1TextField.getText ().concat("."+
                                    ip2TextField.getText ()).concat("."+
                                    ip3TextField.getText ()).concat("."+
                                    ip4TextField.getText ());
            ipAddress = RenratorIpAddress.getIpAddress (ipAddressString);
        }
        catch (Exception e) {
            JOptionPane.showMessageDialog (Utils.getDialog (this),
                Utils.getBundleString ("Invalid_IP_Address"),
                Utils.getBundleString ("Configuration_Failure"),
                JOptionPane.ERROR_MESSAGE);
            return false;
        }

        // The gateway is parsed before the mask, so when both fail the gateway message is the one
        // shown.
        try {
            gatewayString = gw1TextField.getText ().concat("."+
                                    gw2TextField.getText ()).concat("."+
                                    gw3TextField.getText ()).concat("."+
                                    gw4TextField.getText ());
            gateway = RenratorIpAddress.getIpAddress (gatewayString);
        }
        catch (Exception e) {
            JOptionPane.showMessageDialog (Utils.getDialog (this),
                Utils.getBundleString ("Invalid_Default_Gateway"),
                Utils.getBundleString ("Configuration_Failure"),
                JOptionPane.ERROR_MESSAGE);
            return false;
        }

        try {
            maskString = mask1TextField.getText ().concat("."+
                                    mask2TextField.getText ()).concat("."+
                                    mask3TextField.getText ()).concat("."+
                                    mask4TextField.getText ());
            mask = RenratorIpAddress.getIpAddress (maskString);
        }
        catch (Exception e) {
            JOptionPane.showMessageDialog (Utils.getDialog (this),
                Utils.getBundleString ("Invalid_Mask"),
                Utils.getBundleString ("Configuration_Failure"),
                JOptionPane.ERROR_MESSAGE);
            return false;
        }
        // A mask string that parses is still checked with isValidNetmask before it is used in the
        // subnet comparison.
        if (!RenratorIpAddress.isValidNetmask (maskString)) {
            JOptionPane.showMessageDialog (Utils.getDialog (this),
                Utils.getBundleString ("Invalid_Mask"),
                Utils.getBundleString ("Configuration_Failure"),
                JOptionPane.ERROR_MESSAGE);
            return false;
        }


        if ((ipAddress & mask) != (gateway & mask)) {
            JOptionPane.showMessageDialog (Utils.getDialog (this),
                Utils.getBundleString (
                "IP_Address_and_Default_Gateway_must_be_in_the_same_subnet"),
                Utils.getBundleString ("Configuration_Failure"),
                JOptionPane.ERROR_MESSAGE);
            return false;
        }
        return true;
    }

    /**
     * Shows the panel inside a StatusDialog, created on the event dispatch thread through
     * invokeLater, so the form can be run on its own.
     */
    public static void main(String args[]) {
        java.awt.EventQueue.invokeLater(new Runnable() {
            public void run() {
                new StatusDialog(new JFrame(), true, "Identity", new IpSettingsPanel()).setVisible(true);
            }
        });
    }

    /**
     * Twelve slots: three rows of four octet fields.
     */
    private final int FIELD_ARRAY_SIZE = 12;
    /**
     * Filled by createFieldArray. Its order drives the focus jumps and the error captions.
     */
    private JTextField[] fieldArray = new JTextField [FIELD_ARRAY_SIZE];
    String ipTip;
    String maskTip;
    String gwTip;
    /**
     * The octet fields are public, so callers can read or preset their text directly.
     * verifyIpAddresses reads these same fields.
     */
    public JTextField gw1TextField;
    public JTextField gw2TextField;
    public JTextField gw3TextField;
    public JTextField gw4TextField;
    private JPanel gwPanel;
    public JTextField ip1TextField;
    public JTextField ip2TextField;
    public JTextField ip3TextField;
    public JTextField ip4TextField;
    private JPanel ipPanel;
    private JLabel jLabel13;
    private JLabel jLabel14;
    private JLabel jLabel15;
    private JLabel jLabel16;
    private JLabel jLabel17;
    private JLabel jLabel18;
    private JLabel jLabel19;
    private JLabel jLabel20;
    private JLabel jLabel21;
    private JLabel jLabel22;
    private JLabel jLabel23;
    private JLabel jLabel24;
    public JTextField mask1TextField;
    public JTextField mask2TextField;
    public JTextField mask3TextField;
    public JTextField mask4TextField;
    private JPanel maskPanel;
}
