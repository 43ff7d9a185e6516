package com.renrator.smt.util;

import java.awt.Toolkit;
import java.util.regex.Pattern;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

/**
 * Limits a text document to a number of characters and, optionally, to text matching a pattern
 * (checked on the whole text after the edit). A rejected edit leaves the text as it was and beeps.
 * Deleting is always allowed.
 */
public class DocumentSizeFilter extends DocumentFilter {
	private final int maxCharacters;
	private final Pattern validChars;

	public DocumentSizeFilter(int maxChars, String patternExp) {
		maxCharacters = maxChars;
		validChars = (patternExp == null) ? null : Pattern.compile(patternExp);
	}

	public void insertString(FilterBypass fb, int offs, String str, AttributeSet a) throws BadLocationException {
		replace(fb, offs, 0, str, a);
	}

	public void replace(FilterBypass fb, int offs, int length, String str, AttributeSet a) throws BadLocationException {
		if (str == null)
			str = "";
		String text = fb.getDocument().getText(0, fb.getDocument().getLength());
		String after = text.substring(0, offs) + str + text.substring(offs + length);
		boolean valid = str.isEmpty() || validChars == null || validChars.matcher(after).matches();
		if (valid && after.length() <= maxCharacters) {
			super.replace(fb, offs, length, str, a);
		} else {
			Toolkit.getDefaultToolkit().beep();
		}
	}
}
