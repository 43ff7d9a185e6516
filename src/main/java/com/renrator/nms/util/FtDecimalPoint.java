/*
 * Packs a signed decimal value into one int and unpacks it. The integer part sits above bit 14,
 * and the fraction, scaled to four digits (0–9999), fills the low 14 bits. The constructors pack
 * their input through decimalToPackedInt or preAndPostToPackedInt. getDoubleValueRaw and
 * getDoubleValue decode the stored int. The TEST methods and main only print sample results.
 */
package com.renrator.nms.util;

import java.text.DecimalFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class FtDecimalPoint  {

  private int preDecimalDigits  = 5;
  private int postDecimalDigits = 4;
  
  /**
   * Scale for the four fractional digits; 9999 fits in the 14 low bits, whose maximum is 16383.
   */
  private int DECIMAL_PRECISION = 10000;
  
  private int packedIntValue = 0;
  
  
  public FtDecimalPoint(int packedInt) {
    packedIntValue = packedInt;
  }
  
  public FtDecimalPoint(double d) {
    packedIntValue = decimalToPackedInt(d);
  }
  
  public FtDecimalPoint(int preDecimalDigit, int postDecimalDigit) {
    packedIntValue = preAndPostToPackedInt(preDecimalDigit, postDecimalDigit);
  }
  
  /**
   * Worked example: 12.03456 gives pre 12 and post round(345.6) = 346. The result is 12 << 14 =
   * 196608, OR 346, giving 196954.
   */
  public  int  decimalToPackedInt(double d) {
    int packedIntValue = 0;
    int preDecimal  = getPreDecimal(d);
    // the sign is carried by the pre-decimal part only
    int postDecimal = (int) (StrictMath.round(Math.abs(getPostDecimal(d))*DECIMAL_PRECISION));    
    packedIntValue = (preDecimal << 14) | postDecimal;
    return packedIntValue;
  }
  
  /**
   * postDecimal must stay within 0–16383. Larger values overlap the shifted integer bits and
   * corrupt the integer part.
   */
  public  int  preAndPostToPackedInt(int preDecimal, int postDecimal) {
    int packedIntValue = 0;
    packedIntValue = (preDecimal << 14) | postDecimal;
    return packedIntValue;
  }
  
  /**
   * The cast truncates toward zero, so -12.3 gives -12 and getPostDecimal gives about -0.3.
   */
  public static int getPreDecimal(double d) {
   return (int) d;
  }
  
 
  public static double getPostDecimal(double d) {
    double result = 0.0;
    result = d - getPreDecimal(d);
    return result;
  }
  
  public int getPackedInt() {
    return packedIntValue;
  }

  public double getDoubleValueRaw() {
    String msgPrefix = "RenratorGeoPoint::getDoubleValueRaw: ";
    // The arithmetic shift keeps the sign, so a packed negative integer part comes back negative.
    // The mask then recovers the four-digit fraction.
    int preDecimalDigits     = (getPackedInt() >> 14);
    int postDecimalDigits    = Math.abs(getPackedInt() & 0x00003FFF);
    // The magnitudes are added and the sign is reapplied afterwards. Decoding 196954 gives 12 +
    // 346/10000 = 12.0346.
    double preDoubleVal      = Math.abs(preDecimalDigits);
    double doubleMultiplier  = (((double) postDecimalDigits / DECIMAL_PRECISION));
    double doubleValue       = preDoubleVal + doubleMultiplier;
    if (preDecimalDigits < 0) {
      doubleValue = 0 - doubleValue;
    }
    return doubleValue;
  }

  public double getDoubleValue() {
    String msgPrefix = "RenratorDecimalPoint::getDoubleValue: ";
    double doubleValue = getDoubleValueRaw();
    // Formatting to at most four decimals and parsing back trims floating-point noise from the raw
    // sum. If parsing fails, the raw value is returned unchanged.
    DecimalFormat decimalFormat  = new DecimalFormat("######.####");
    try {
      String doubleValueStr = decimalFormat.format(doubleValue);
      Number number = decimalFormat.parse(doubleValueStr);
      doubleValue = number.doubleValue();
    } catch (Exception ex) {
    
    }
    return doubleValue;
  }

  public String getPackedIntHexString() {
    return Integer.toHexString(packedIntValue);
  }
  
  /**
   * Prints the packed int in decimal and hex beside the raw and formatted decodings, for manual
   * checking.
   */
  public void dump() {
    System.out.println("+---------------------------------------------+");
    System.out.print("| ");
    System.out.println("Packed Value: " + packedIntValue + "  -  hex: 0x" + getPackedIntHexString());
    System.out.print("| ");
    System.out.println("Doulbe: " + getDoubleValueRaw() + "\u00B0");
    System.out.print("| ");
    System.out.println("Formatted Double: " + getDoubleValue() + "\u00B0");
    System.out.println("+---------------------------------------------+");
  }
  
  /**
   * The second sample, 12.3, packs its fraction as round(0.3 × 10000) = 3000.
   */
  public static void TEST_1() {
    FtDecimalPoint ftDecimalPoint = new FtDecimalPoint(12.03456);
    FtDecimalPoint ftDecimalPointBis = new FtDecimalPoint(12.3);
    ftDecimalPoint.dump();
    ftDecimalPointBis.dump();
  }
  
  public static void TEST_2() {
    String testStr = new String("-12345.1234");
    String patternStr1 = "^(-{0,1})((\\d{0,6}(\\.\\d{1,4}))+|(\\d{1,6}(\\.\\d{0,4})?))$";
    String patternStr2 = "^(\\d{0,6}(\\.\\d{1,4}))+|(\\d{1,6}(\\.\\d{0,4})?)$";
    
    String patternStr3 = "^-{0,1}\\d\\.{0,1}\\d+$";
    String patternStr4 = "^(-?\\d{0,6}(\\.\\d{1,4}){1})|(-?\\d{1,6}(\\.\\d{0,4})?)$";
    String patternStr5 = "^(-?)((\\d{0,5}(\\.\\d{1,4}){1})|(\\d{1,5}(\\.\\d{0,4})?))$";
    
    String patternStr6 = "^-?[0-9]{0,5}(.[0-9]{1,4}){1}$";
    String patternStr7 = "^-?[0-9]{1,5}(.[0-9]{0,4})?$";
    String patternStr8 = "^-?(([0-9]{1,5}(.[0-9]{0,4})?)|([0-9]{0,5}(.[0-9]{1,4}){1}))$";
    
    // This pattern allows an optional minus, one to five digits and up to four decimals.
    // "-12345.1234" therefore matches, and the method prints true.
    String patternStr9 = "^-?[0-9]{1,5}(\\.[0-9]{0,4})?";
    
    Pattern pattern = Pattern.compile(patternStr9);
    Matcher matcher = pattern.matcher(testStr);
    try {
      boolean foundMatch = matcher.matches();
      System.out.println("foundMatch=" + foundMatch);
    } catch (PatternSyntaxException pse) {
      pse.printStackTrace();
    }
  }
  
  public static void main(String[] args) {
    TEST_2();
  }
}
