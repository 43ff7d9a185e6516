/*
 * Swing document filter that caps a text component by the UTF-8 byte size of its whole text rather
 * than its character count. It has the same optional whole-string pattern check and the same beep
 * on rejection as DocumentSizeFilter.
 */
package com.renrator.nms.util;

import java.awt.Toolkit;
import java.io.UnsupportedEncodingException;
import java.util.regex.Pattern;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.DocumentFilter;

public class DocumentByteFilter extends DocumentFilter {
	int maxBytes;
	Pattern validChars = null; // means all chars are valid
	
	public DocumentByteFilter(int max) {
		maxBytes = max;
	}
	
	public DocumentByteFilter(int max, String validCharacterRegexp) {
		maxBytes = max;
		validChars = Pattern.compile(validCharacterRegexp);
	}
	
	public void insertString(DocumentFilter.FilterBypass fb, int offset,
			String string, AttributeSet attr) throws BadLocationException {
		replace(fb, offset, 0, string, attr);
	}
	
	public void replace(DocumentFilter.FilterBypass fb, int offset, int length,
			String string, AttributeSet attrs) throws BadLocationException {

		boolean okCharacters = true;
		if (validChars != null)
			okCharacters = validChars.matcher(string).matches() || string.length()==0;
	
		
		Document doc = fb.getDocument();
		
		int docLengthBefore = doc.getLength();
		String origString = doc.getText(0, docLengthBefore);
		String beforeReplace = origString.substring(0, offset);
		String afterReplace = origString.substring(length + offset, docLengthBefore);
		// Builds the text as it would read after the edit, so the limit applies to the entire
		// document; a null replacement counts as empty.
		String resultantString = beforeReplace + ((string == null) ? "" : string) + afterReplace;
		byte[] bytes = null;
		try {
			bytes = resultantString.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			// Falls back to the platform default encoding if UTF-8 is reported as unsupported.
			bytes = resultantString.getBytes();
		}
		
		// Example: with max 4, typing é (two UTF-8 bytes) into ab gives 4 bytes and is accepted; a
		// second é would make 6 and is rejected.
		if ((bytes.length <= maxBytes) && okCharacters) {
			super.replace(fb, offset, length, string, attrs);
		} else {
			java.awt.Toolkit.getDefaultToolkit().beep();
        }
	}
}
