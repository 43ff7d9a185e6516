package com.renrator.nms.client.view.panels;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JTextField;

/**
 * Verifies IP address fields
 * <br>              
 * Limits entry of leading octet at 003 to 223.
 * Limits entry of the last octet at 001 to 254.
 * Limits entry on all other octets to 255
 */
public class IpFieldVerifier extends InputVerifier {
    
    private Integer minValue = new Integer(0);
    private Integer maxValue = new Integer(255);
    
    /**
     * Verifies the range of a text field.  If the IP address field is the first
     * octect, the value is restricted to the valid range of CLASS A, Class B
     * and class C address (3-223). In the event that values outside of the range
     * are inserted into the IP addressing fields, these values will be trimmed
     * to the appropriate ranges.
     * @param input The text field to verify
     */
    public boolean verify(JComponent input) {
        if (input instanceof JTextField) {
            JTextField tf = (JTextField) input;
            
            try {
                
                // The range is chosen by the field's name. All other fields use 0–255.
                String tfName = tf.getName();
                if (tfName != null && tfName.equals("firstOctet")) {
                    minValue = new Integer(3);
                    maxValue = new Integer(223);
                } else if (tfName != null && tfName.equals("lastOctet")) {
                    minValue = new Integer(1);
                    maxValue = new Integer(254);
                } else {
                    minValue = new Integer(0);
                    maxValue = new Integer(255);
                }
                
                // With 3–223, "250" becomes "223"; with 1–254, "0" becomes "1".
                if (Integer.parseInt(tf.getText()) > maxValue.intValue()) {
                    tf.setText(maxValue.toString());
                }
                
                if (Integer.parseInt(tf.getText()) < minValue.intValue()) {
                    tf.setText(minValue.toString());
                }
                
            } catch (NumberFormatException e) {
                // Non-numeric or empty text gets the minimum of the current range.
                tf.setText(minValue.toString());
            }
        }
        // Always true, so focus can always leave the field.
        return true;
    }
}
