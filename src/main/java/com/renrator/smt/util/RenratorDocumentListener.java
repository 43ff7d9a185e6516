/*
 * Moves focus along a row of text fields by listening to their documents. When typing makes one
 * field exactly ipLength characters long, the next field in the array gets focus and its text is
 * selected. Removals and attribute changes are ignored.
 */
package com.renrator.smt.util;

import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

public class RenratorDocumentListener implements DocumentListener
{
    private JTextField[] fieldArray;
    private int ipLength = 3;

    public RenratorDocumentListener(JTextField[] fieldArray)
    {
        this.fieldArray = fieldArray;
    }

    public RenratorDocumentListener(JTextField[] fieldArray, int ipLength)
    {
        this.fieldArray = fieldArray;
        this.ipLength = ipLength;
    }

    public void insertUpdate(DocumentEvent e)
    {
        Document doc = e.getDocument();

        // The loop stops one short of the end because the last field has no successor, so a full
        // last field keeps focus.
        for (int i = 0; i < fieldArray.length - 1; i++)
        {
            JTextField tf = fieldArray[i];

            if (tf.getDocument() == doc)
            {
                if (doc.getLength() == ipLength)
                {
                      fieldArray[i + 1].requestFocus();
                      fieldArray[i + 1].selectAll();
                }

                break;
            }
        }
    }

    public void removeUpdate(DocumentEvent e)
    {
    }

    public void changedUpdate(DocumentEvent e)
    {
    }

}
