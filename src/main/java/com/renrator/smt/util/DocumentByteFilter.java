/*
 * Limits a Swing text document so that its whole content after any edit fits within maxBytes in
 * UTF-8. Optionally it also requires each inserted string to fully match a regular expression.
 * Inserts are routed into replace with a removal length of 0, so one check covers both paths; a
 * rejected edit leaves the document unchanged and beeps.
 */
package com.renrator.smt.util;

import java.awt.Toolkit;
import java.io.UnsupportedEncodingException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.DocumentFilter;

public class DocumentByteFilter extends DocumentFilter
{
    public DocumentByteFilter(int maxBytes)
    {
        this.maxBytes = maxBytes;
    }

    public DocumentByteFilter(int maxBytes, String expr)
    {
        this.maxBytes = maxBytes;
        validChars = Pattern.compile(expr);
    }

    public void insertString(DocumentFilter.FilterBypass fb, int offs, String str, AttributeSet a)
            throws BadLocationException
    {
        replace(fb, offs, 0, str, a);
    } 

    public void replace(DocumentFilter.FilterBypass fb, int offset, int length, String str, AttributeSet a)
            throws BadLocationException
    {
        boolean valid = true;
        
        //
        // Check to see if these characters are valid characters
        //
        if(validChars!=null && str!=null) {
        	Matcher m = validChars.matcher(str);
            // The pattern must match the whole inserted string, and an empty string always passes:
            // with [0-9]*, "12" passes and "1a" fails.
            valid =  m.matches() || str.length()==0;
        }

        //
        // find if length will be beyond max bytes allowed
        //
        Document doc = fb.getDocument();
        int currentLength = doc.getLength();
        // Builds the text as it would be after the edit: content "abcd" with offset 1, length 2
        // and str "X" gives "aXd".
        String currentContent = doc.getText(0, currentLength);
        String before = currentContent.substring(0, offset);
        String after = currentContent.substring(length+offset, currentLength);
        String newValue = before + (str==null?"":str) + after;

        byte[] byteArray = null;
        try
        {
            // Counts bytes, not characters: "é" is one character but two UTF-8 bytes, so with
            // maxBytes 3, adding "é" to "ab" is rejected.
            byteArray = newValue.getBytes("UTF-8");
        }
        catch (UnsupportedEncodingException e1)
        {
            byteArray = newValue.getBytes();
        }

        if(byteArray.length<=maxBytes && valid)
        {
            super.replace(fb, offset, length, str, a);
        }
        else
        {
        	Toolkit.getDefaultToolkit().beep();
        }


    }

    int maxBytes;
    Pattern validChars = null;

   
    
}
