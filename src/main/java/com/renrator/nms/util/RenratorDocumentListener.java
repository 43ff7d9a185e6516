package com.renrator.nms.util;

import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

/**
 * Advances focus along a row of text fields: when an insertion brings a field's length to exactly
 * ipLength (3 by default), the next field gets focus and its text is selected. The last field,
 * deletions and attribute changes never move focus.
 */
public class RenratorDocumentListener implements DocumentListener {
    private JTextField[] fieldArray;
    private int ipLength = 3;

    public RenratorDocumentListener(JTextField[] fieldArray) {
        this.fieldArray = fieldArray;
    }
    
    public RenratorDocumentListener(JTextField[] fieldArray, int length) {
        this.fieldArray = fieldArray;
        this.ipLength = length;
    }

    public void insertUpdate(DocumentEvent de) {
        Document doc = de.getDocument();
        for (int i = 0; i < fieldArray.length - 1; i++) {
            if (fieldArray[i].getDocument() == doc) {
                // An exact-length check, so a paste that jumps past ipLength does not advance
                // focus.
                if (doc.getLength() == ipLength) {
                    fieldArray[i + 1].requestFocus();
                    fieldArray[i + 1].selectAll();
                }
                return;
            }
        }
    }

    public void removeUpdate(DocumentEvent de) {
    }

    public void changedUpdate(DocumentEvent de) {
    }

}
