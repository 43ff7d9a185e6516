package com.renrator.nms.client.view.panels;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JTextField;

/**
 * Verifies integer entry fields.
 * If an invalid number is entered, the lower range will be used.
 * If the value is out of range, it is adjusted to the closest
 * legal value.
 */
public class IntFieldVerifier extends InputVerifier {
    
    /*
     * Minimum inclusive value to be entered
     */
    private Integer minValue;
    
    
    /*
     * Maximum inclusive value to be entered
     */
    private Integer maxValue;
    
    
    /**
     * Constructor.  Accepts a minimum and maximum allowable values for the
     * text fields.  The verifier will only allow the minimum and maximum values
     * to be entered in the field
     * @param min The minimum allowable value
     * @param max The maximum allowable value
     */
    public IntFieldVerifier(int min, int max) {
        minValue = new Integer(min);
        maxValue = new Integer(max);
    }
    
    /**
     * Verifies the input range of a text field, and updates the field so
     * that a proper range is shown
     * @param input The text field to verify
     */
    public boolean verify(JComponent input) {
        // Any other component is accepted unchanged.
        if (input instanceof JTextField) {
            JTextField tf = (JTextField) input;
            
            try {
                // Out-of-range numbers are clamped: with min 1 and max 10, "15" becomes "10" and
                // "-3" becomes "1".
                if (Integer.parseInt(tf.getText()) < minValue.intValue()) {
                    tf.setText(minValue.toString());
                } else if (Integer.parseInt(tf.getText()) > maxValue.intValue()) {
                    tf.setText(maxValue.toString());
                }
            } catch (NumberFormatException e) {
                // Empty text, non-numbers and values beyond int range such as "99999999999" all
                // become the minimum.
                tf.setText(minValue.toString());
            }
        }
        // Always true, so focus is never held.
        return true;
    }
}
