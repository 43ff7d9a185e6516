package com.renrator.common.gui.util;

import java.awt.Toolkit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

/**
 * limit the length of the text printable area in a text box, optionally
 * restricting the resulting text to a regular expression.
 * 
 * example:
 * ((AbstractDocument)xxxTextField.getDocument()).setDocumentFilter(ftDocumentSizeFilter);
 */
public class FtDocumentSizePatternFilter extends DocumentFilter {

	private int maxCharacters;
	private Pattern validChars = null;

	public FtDocumentSizePatternFilter(int maxChars) {
		maxCharacters = maxChars;
	}

	public FtDocumentSizePatternFilter(int maxChars, String expr) {
		maxCharacters = maxChars;
		// Pattern.compile throws PatternSyntaxException here, at construction, if the expression
		// is malformed.
		validChars = Pattern.compile(expr);
	}

	/**
	 * An empty insert, or one ending past maxCharacters, is refused with a beep. Nothing is
	 * inserted and no exception is thrown.
	 */
	public void insertString(DocumentFilter.FilterBypass fb, 
			int offset, String string, AttributeSet attr) 
	throws BadLocationException {
		String fn = "FtDocumentSizePatternFilter.insertString: ";

		//We don't need to validate here, replace() does it
		if ( (string.length() == 0) || ((offset + string.length()) > maxCharacters) ) {
			Toolkit.getDefaultToolkit().beep();
			return;
		}

		replace(fb, offset, 0, string, attr);
	}


	public void replace(DocumentFilter.FilterBypass fb, 
			int offset, int length, String string, AttributeSet attr)
	throws BadLocationException {
		String fn = "FtDocumentSizePatternFilter.replace: ";


		String updatedString = fb.getDocument().getText(0, fb.getDocument().getLength());
		String beginString = "";
		String endString = "";
		boolean valid = true;

		if (validChars != null) {

			// This rebuilds the text the edit would produce. For example, text "12.5" with offset
			// 1, length 1 and string "9" gives "1" + "9" + ".5" = "19.5".
			if(offset ==0 ) {
				//nothing precedes the change
			} else {
				beginString = updatedString.substring(0, offset);
			}
			endString = updatedString.substring(offset);

			if(length > 0) {
				endString = updatedString.substring(offset + length);
			}

			updatedString = beginString + string + endString;

			// matches() requires the whole text to match, so the pattern is tested against the
			// full result, not just the typed characters.
			Matcher m = validChars.matcher(updatedString);
			//Check for string.length() == 0 when deleting the back-space or 
			//delete, key! m.matches() will obviously return false! 
			valid = m.matches() || (string.length() == 0);

		}

		//Finally check for the total length
		if ( (fb.getDocument().getLength() - length + (string == null ? 0 : string.length()) > maxCharacters) || !valid) {
			Toolkit.getDefaultToolkit().beep();
			return;
		}

		super.replace(fb, offset, length, string, attr);
	}


	private static void TEST_1() {

		String testString = "-12345.1234";
		String pattern9 = "^(-)?[0-9]{0,5}(\\.[0-9]{0,4})?";

		Pattern pat= Pattern.compile(pattern9);
		Matcher m =  pat. matcher(testString);

		try {
			boolean foundMatch = m.matches();
			System.out.println("foundMatch="+foundMatch);
		}
		catch(PatternSyntaxException ex) {
			ex.printStackTrace();
		}
	}



	public static void main(String[] args) {
		TEST_1();
	}
}
