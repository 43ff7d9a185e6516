/*
 * Swing document filter that caps a text component at a number of characters and can require each
 * inserted string to match a regular expression; a rejected edit beeps and leaves the document
 * unchanged.
 */
package com.renrator.nms.util;

import java.awt.Toolkit;
import java.util.regex.Pattern;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

/**
 * 
 * Need to attach instance of this with the Document Model of JTextField/JTextArea
 * for restricting size of text field.
 * 
 */
public class DocumentSizeFilter extends DocumentFilter {
	int maxCharacters;
	Pattern validChars = null; // means all chars are valid
	
	public DocumentSizeFilter(int max) {
		maxCharacters = max;
	}
	
	public DocumentSizeFilter(int max, String validCharacterRegexp) {
		maxCharacters = max;
		validChars = Pattern.compile(validCharacterRegexp);
	}
	
	public void insertString(DocumentFilter.FilterBypass fb, int offset,
			String string, AttributeSet attr) throws BadLocationException {
		// An insertion is treated as a replace of zero characters, so both paths share one check.
		replace(fb, offset, 0, string, attr);
	}
	
	public void replace(DocumentFilter.FilterBypass fb, int offset, int length,
			String string, AttributeSet attrs) throws BadLocationException {
	
		boolean okCharacters = true;
		if (validChars != null)
			okCharacters = validChars.matcher(string).matches() || string.length()==0;
	
		// Checks the length after the edit: with max 10, a document of 8 characters with 2 of them
		// replaced by 4 new ones gives 10, which is allowed.
		if ((fb.getDocument().getLength() + string.length() - length <= maxCharacters) && okCharacters) {
			super.replace(fb, offset, length, string, attrs);
		} else {
			java.awt.Toolkit.getDefaultToolkit().beep();
        }
	}
}
