package com.renrator.nms.client.view.panels;

import com.renrator.nms.client.util.WrappingLabel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

/**
* The purpose of this class is to provide a generic
* panel of one or more field/value pairs.  The objects
* in the info panel are positioned using a grid bag layout
*/

public class InfoPanel extends JPanel {
    
    //Constructor.
    //  Expects a title, an array of field names and values and
    //  an array to indicate how many display rows to use for the value
    //
    public InfoPanel(String title, ArrayList<String> fieldNames, ArrayList<String> values,
            ArrayList<Integer> lengths, ArrayList<Color> colors) {
        // Make sure arrays are the same size
        if (fieldNames.size() != values.size() ||
                fieldNames.size() != colors.size()) {
            // On a size mismatch only this message is printed: no labels are built, and the lists,
            // title and label lists stay null, so the panel shows nothing.
            System.out.println("InfoPanel constructor: Incompatible parameters");
        } else {
            // Only names, values and colors are compared above. initComponents takes one entry
            // from each of the four lists per field name, so lengths needs at least as many
            // entries as fieldNames.
            this.title = title;
            // The caller's lists are kept by reference, not copied.
            this.fieldNames = fieldNames;
            this.values = values;
            this.labelRows = lengths;
            this.colors = colors;
            initComponents();
        }
    }
    
    /**
    * Constructor.
    * Expects a title, an array of field names and values and
    * an array to indicate how many display rows to use for the value
    */
    public InfoPanel(String title, ArrayList<String> fieldNames, ArrayList<String> values, ArrayList<Integer> lengths) {
        // Make sure arrays are the same size
        if (fieldNames.size() != values.size() ||
                fieldNames.size() != lengths.size()) {
            System.out.println("InfoPanel constructor: Incompatible parameters");
        } else {
            // Create a list of colors set to all black
            ArrayList<Color> colors = new ArrayList<Color>();
            // Every field is drawn black; row counts come from the caller.
            for (int i = 0; i < fieldNames.size(); i++) {
                colors.add(Color.black);
            }
            this.title = title;
            this.fieldNames = fieldNames;
            this.values = values;
            this.labelRows = lengths;
            this.colors = colors;
            initComponents();
        }
    }
    
    /**
    * Constructor.
    * Version with Default Values for the lengths array/
    * Expects an array of field names and values
    * The valueLabel lengths default to 0.
    */
    public InfoPanel(String title, ArrayList<String> fieldNames, ArrayList<String> values) {
        // Make sure arrays are the same size
        if (fieldNames.size() != values.size()) {
            System.out.println("InfoPanel constructor: Incompatible parameters");
        } else {
            // Create a list of field lengths defaulted to 0
            ArrayList<Integer> lengths = new ArrayList<Integer>();
            // Every value gets a row count of 0.
            for (int i = 0; i < fieldNames.size(); i++) {
                lengths.add( new Integer(0));
            }
            // Create a list of colors set to all black
            ArrayList<Color> colors = new ArrayList<Color>();
            for (int i = 0; i < fieldNames.size(); i++) {
                colors.add(Color.black);
            }
            this.title = title;
            this.fieldNames = fieldNames;
            this.values = values;
            this.labelRows = lengths;
            this.colors = colors;
            initComponents();
        }
    }
    
    /**
     * Builds one row per field, numbered from 0 in list order. The name goes in column 0 and ": "
     * plus the value in column 1.
     */
    private void initComponents() {
        valueLabels = new ArrayList<WrappingLabel>();
        fieldLabels = new ArrayList<JLabel>();

        setLayout(new BorderLayout());
        
        internalPanel = new JPanel ();
        internalPanel.setLayout(new GridBagLayout());
        
        // One constraints object is reused for every cell, and add() stores a copy, so later
        // changes do not move cells already placed. Fields not reset per cell carry over: fill is
        // first set in the value step, so from the second row on the name labels also get
        // HORIZONTAL fill.
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        
        setBorder(new TitledBorder(title));
        
        // Fill in the items from the parameters
        int i = 0;
        Iterator<String> fieldIter = fieldNames.iterator();
        Iterator<String> valueIter = values.iterator();
        Iterator<Integer> rowIter = labelRows.iterator();
        Iterator<Color> colorIter = colors.iterator();
        while (fieldIter.hasNext()) {
            String field = fieldIter.next();
            String value = valueIter.next();
            Integer rows = rowIter.next();
            Color color = colorIter.next();
            
            gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
            // Zero weight keeps the name column at its preferred width, so all extra width goes to
            // the value column (weightx 0.1).
            gridBagConstraints.weightx = 0.0;
            gridBagConstraints.gridx = 0;
            gridBagConstraints.gridy = i;
            // The 20-pixel left inset indents the names from the border.
            gridBagConstraints.insets = new java.awt.Insets(1, 20, 0, 2);

            JLabel fieldLabel = new JLabel (field);
            fieldLabels.add(fieldLabel);
            fieldLabel.setForeground(color);
            internalPanel.add(fieldLabel,gridBagConstraints);

            gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
            gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
            gridBagConstraints.weightx = 0.1;
            gridBagConstraints.gridx = 1;
            gridBagConstraints.gridy = i;
            gridBagConstraints.insets = new java.awt.Insets(1, 2, 0, 0);
            // The initial value is shown as given; only setValues breaks it at ';'.
            WrappingLabel valueLabel = new WrappingLabel(": " + value, false, rows.intValue(),22) ;
            valueLabels.add(valueLabel);
            valueLabel.setForeground(color);
            internalPanel.add(valueLabel,gridBagConstraints);
                
            i++;
        }

        // NORTH keeps the rows at their preferred height at the top instead of stretching them
        // over the panel's height.
        add(internalPanel,BorderLayout.NORTH);
    }

    /**
    * The value panel is assumed to match the length of the field panel.
    * If the length does not match the field panel is not updated.
    * Note that this method will not adjust the number of rows displayed for a label.
    */
    public void setValues(ArrayList<String> values) {
        // A null colors or flags list leaves label colors and visibility as they are.
        setValues(values,null,null);
    }
    
    /**
    * Set the value for all the fields.
    * The value panel is assumed to match the length of the field panel.
    * If the length does not match any of the parameters the the field
    * panel is not updated.
    * The colorsAry can be null if the label foreground is not to be changed.
    * Note that this method will not adjust the number of rows displayed for a label.
    */
    public void setValues(ArrayList<String> values, ArrayList<Color> colorsAry) {
        setValues(values,colorsAry,null);
    }
    
    /**
    * Set the value for all the fields.
    * The value panel is assumed to match the length of the field panel.
    * If the length does not match any of the parameters the the field
    * panel is not updated.
    * The colorsAry can be null if the label foreground is not to be changed.
    * The fieldFlags can be null if the field panel is to be always visible.
    * Note that this method will not adjust the number of rows displayed for a label.
    */
    public void setValues(ArrayList<String> values,
            ArrayList<Color> colorsAry, ArrayList<Boolean> fieldFlags) {
        // These stay null when the matching argument is null, which skips that update in the loop
        // below.
        Iterator<Color> colorIter = null;
        Iterator<Boolean> flagIter = null;

        // Make sure the number of user values are the same in
        // the new input array as in the pre-set input array.
        if (values.size() != valueLabels.size()){
            // All size checks finish before any label changes, so a rejected call leaves the panel
            // untouched.
            System.out.println("InfoPanel.setValues: valueLabels not same size as values");
            return;
        }
        // If the color array is non-null, then check to make sure it
        // is the same length as the array of the user values.
        if (colorsAry != null) {
            if (values.size() != colorsAry.size()) {
                System.out.println("InfoPanel.setValues: colorsAry not same size as values");
                return;
            }
            colorIter = colorsAry.iterator();
        }
        // If the flags array is non-null, then check to make sure it
        // is the same size as the user value array
        if (fieldFlags != null)
            if (values.size() != fieldFlags.size()) {
                System.out.println("InfoPanel.setValues: fieldFlags not same size as values");
                return;
            } else {
                flagIter = fieldFlags.iterator();
            }
            
        // Fill in the items from the parameters
        Iterator<WrappingLabel> labelIter = valueLabels.iterator();
        Iterator<JLabel> fieldlabelIter = fieldLabels.iterator();
        Iterator<String> valueIter = values.iterator();
        // valueLabels and fieldLabels were filled in the same loop, so they advance in step with
        // values. The stored values list is not replaced here.
        while (labelIter.hasNext()) {
            String value = valueIter.next();
            JLabel fieldLabel = fieldlabelIter.next();
            WrappingLabel valueLabel = labelIter.next();
            valueLabel.setText(": " + getSplitValue(value));
            if (colorIter != null) {
                Color color = colorIter.next();
                valueLabel.setForeground(color);
            }
            if (flagIter != null) {
                // A false flag hides both the name and the value of that row.
                boolean flag = flagIter.next().booleanValue();
                fieldLabel.setVisible(flag);
                valueLabel.setVisible(flag);
            }
        }
        // Text and visibility changes can change row sizes, so the layout is redone.
        revalidate();
    } 
    
    /**
     * Start a new line after each ';' found past the first character.
     * 
     * @param value
     * @return String
     */
    private String getSplitValue(String value) {
    	StringBuffer retStr = new StringBuffer();
    	
    	// Splitting happens only when the first ';' comes after position 0. "a;b;c" becomes
    	// "a;\nb;\nc", while ";a;b" is returned unchanged. split drops trailing empty pieces, so
    	// "a;b;" becomes "a;\nb". Because a character always precedes the first ';', arr is never
    	// empty.
    	if (value != null && value.indexOf(";") > 0) {
    		String [] arr = value.split(";");

        	int i = 0;
    		for (i = 0; i < arr.length - 1; i++) {
    			retStr.append(arr[i]);
    			retStr.append(";\n");
    		}
   			// The loop leaves i at the last index, so the final piece is appended without a
   			// trailing ';'.
   			retStr.append(arr[i]);
    	} else {
    		// A null value is appended as the text "null".
    		retStr.append(value);
    	}
    	
    	return retStr.toString();
    }
    
    /**
    * Sets the border text and sets the value label
    * */
    public void setValues(String title,
            ArrayList<String> values) {
        // Each call replaces the border with a new TitledBorder.
        setBorder(new TitledBorder(title));
        setValues(values);
    }
    
    /** Sets the background color of the panel and of the value labels */
    public void setBackground(Color bg) {
        // The JPanel constructor can reach this through look-and-feel setup before internalPanel
        // and valueLabels exist, and both stay null after a rejected constructor, hence the null
        // checks. Field name labels are not changed.
        super.setBackground(bg);
        if (internalPanel != null)
            internalPanel.setBackground(bg);
        if (valueLabels != null) {
            Iterator<WrappingLabel> iter = valueLabels.iterator();
            while (iter.hasNext()) {
                WrappingLabel l = iter.next();
                l.setBackground(bg);
            }
        }
    }

    /** Set the visibility flags for the fields */
    public void setFieldFlags(ArrayList<Boolean> fieldFlags) {
        this.fieldFlags = fieldFlags;
    }
    
    /**
    * @param args the command line arguments
    */
    public static void main(String args[]) {
        // The demo builds and shows its Swing components on the event dispatch thread.
        java.awt.EventQueue.invokeLater(new Runnable() {
            public void run() {
                // Set up arrays of values
                ArrayList<String> myFields = new ArrayList<String>();
                ArrayList<String> myValues = new ArrayList<String>();
                ArrayList<Integer> myLens = new ArrayList<Integer>();
                ArrayList<Color> myColors = new ArrayList<Color>();
                
                myFields.add("HotPort Name");
                myFields.add("Serial Number");
                myFields.add("Location");
                myValues.add("Alex's Node");
                myValues.add("00000734");
                myValues.add("Alex's Cube, in a really long location field.");
                myLens.add(new Integer(1));
                myLens.add(new Integer(1));
                myLens.add(new Integer(3));
                myColors.add(Color.black);
                myColors.add(Color.red);
                myColors.add(Color.blue);
                
                InfoPanel i = new InfoPanel("Node",myFields,myValues,myLens,myColors);
                JFrame f = new JFrame();
                f.getContentPane().add(i);
                f.pack();
                f.setVisible(true);
                int n = JOptionPane.showConfirmDialog (f, "Apply field changes?");
                if (n == JOptionPane.YES_OPTION) {
                    // myValues is the same list the panel stores as values, so clearing it changes
                    // that field too. The labels change only through setValues below.
                    myValues.clear();
                    myValues.add("Robin's Node");
                    myValues.add("00000123");
                    myValues.add("Robin's Cube, in a really, really long location field.");
                    i.setValues("Updated Values",myValues);
                }
            }
        });
    }
    
    private String title;

    /** List of field names */
    private ArrayList<String> fieldNames;

    /**
    * List of field values.
    * Note that the label component of this array should
    * match the length of the fieldName array
    */
    private ArrayList<String> values;

    /**
    * List of display component for displaying the field values
    */
    private ArrayList<WrappingLabel> valueLabels;

    /**
    * List of display component for displaying the field names.
    */
    private ArrayList<JLabel> fieldLabels;

    /** Flags to indicate whether a fieldLabel should be visible */
    private ArrayList<Boolean> fieldFlags;

    /**
    * List of number of display rows to use for the valueLabel
    */
    private ArrayList<Integer> labelRows;

    /** List of field values colors */
    private ArrayList<Color> colors;

    private JPanel internalPanel;
}
