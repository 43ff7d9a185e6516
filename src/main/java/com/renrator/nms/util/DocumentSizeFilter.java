package com.renrator.nms.util;

import java.awt.Toolkit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

/* DocumentSizeFilter is an overridden version of DocumentFilter.
   It allows setting of maximum number of charecters that can be allowed in text area
*/
public class DocumentSizeFilter extends DocumentFilter {
	int maxCharacters;
	Pattern validChars = null;

	public DocumentSizeFilter(int maxChars)
	{
		maxCharacters = maxChars;
	}

	public DocumentSizeFilter(int maxChars, String patternExp)
	{
		maxCharacters = maxChars;
		validChars = Pattern.compile(patternExp);
	}

	public void insertString(FilterBypass fb, int offs, String str, AttributeSet a)
	throws BadLocationException {

		//This rejects the entire insertion if it would make
		//the contents too long. Another option would be
		//to truncate the inserted string so the contents
		//would be exactly maxCharacters in length.

		replace(fb, offs, 0, str, a);
	}

	/**
	 * The length check counts the text after the edit. For example, 8 characters with 2 replaced
	 * by 3 gives 8 + 3 - 2 = 9, which must not exceed maxCharacters.
	 */
	public void replace(FilterBypass fb, int offs, int length, String str, AttributeSet a)
	throws BadLocationException 
	{
		boolean validFlag = true;
		if(validChars != null)
		{
			String text = fb.getDocument().getText(0, fb.getDocument().getLength());
			Matcher match = validChars.matcher(text.substring(0, offs) + str + text.substring(offs + length));
			// A pure deletion (empty str) skips the pattern check, so text can always be
			// shortened.
			if(!match.matches() && str.length() != 0)
			{
				validFlag = false;
			}
		}

		if( (fb.getDocument().getLength() + str.length() - length) <= maxCharacters && validFlag == true)
		{
			super.replace(fb, offs, length, str, a);
		}
		else 
		{
			// Rejected edits leave the document unchanged and only beep.
			Toolkit.getDefaultToolkit().beep();
		}
	}
}
