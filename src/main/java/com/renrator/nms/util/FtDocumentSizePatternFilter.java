/*
 * Limits a Swing text document to a maximum length and, optionally, to text whose whole result
 * matches a regular expression, dropping any breaking edit with a beep. Inserts go through
 * replace, so both checks share one path.
 */
package com.renrator.nms.util;

import java.awt.Toolkit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

public class FtDocumentSizePatternFilter extends DocumentFilter {

  private int maxCharacters;
  private Pattern validChars = null;

  public FtDocumentSizePatternFilter(int maxChars) {
    maxCharacters = maxChars;
  }

  public FtDocumentSizePatternFilter(int maxChars, String patternStr) {
    maxCharacters = maxChars;
    validChars = Pattern.compile(patternStr);
  }

  @Override
  public void insertString(DocumentFilter.FilterBypass fb, int offs, String str, AttributeSet a)
          throws BadLocationException {
    // Inserts become zero-length replaces so the pattern check in replace also runs.
    if ((fb.getDocument().getLength() + str.length()) <= maxCharacters)
      replace(fb, offs, 0, str, a);
    else
      Toolkit.getDefaultToolkit().beep();
  }

  @Override
  public void replace(DocumentFilter.FilterBypass fb, int offs, int length, String str, AttributeSet a)
          throws BadLocationException {

    boolean patternMatches = true;
    
    if (validChars != null) {
      // The pattern is matched against the full text as it would read after the edit, not just the
      // inserted piece.
      String tempText = new StringBuilder(fb.getDocument().getText(0, fb.getDocument().getLength())).replace(offs, offs + length, str).toString();
      // An empty replacement, such as a plain deletion, passes even when the remaining text no
      // longer matches.
      patternMatches = (validChars.matcher(tempText).matches()) || (str.length() == 0);
    }
    
    // Removed characters are subtracted: with max 10, replacing 2 of 10 characters by "xy" leaves
    // 10 and is accepted.
    if (patternMatches && ((fb.getDocument().getLength() + str.length() - length) <= maxCharacters)) 
      super.replace(fb, offs, length, str, a);
    else 
      Toolkit.getDefaultToolkit().beep();
  }
  
  private static void TEST_1() {
    String testStr = new String("-123456.1234");
    String patternStr10 = "^(-)?[0-9]{0,5}(\\.[0-9]{0,4})?";
    Pattern pattern = Pattern.compile(patternStr10);
    Matcher matcher = pattern.matcher(testStr);
    try {
      boolean foundMatch = matcher.matches();
      System.out.println("foundMatch=" + foundMatch);
    } catch (PatternSyntaxException pse) {
      pse.printStackTrace();
    }
  }
  
  public static void main(String[] args) {
    FtDocumentSizePatternFilter.TEST_1();
  }
}
