/*
 * Stores a signed decimal number with four fractional digits in one 32-bit int. Bits 31-14 hold
 * the integer part as a signed value, and bits 13-0 hold the fraction in ten-thousandths.
 * Constructors either wrap an already packed int or pack one from a double or from separate
 * integer and fraction parts. getDoubleValueRaw unpacks the value, and getDoubleValue also rounds
 * it to four decimals. The integer field alone carries the sign; decimalToPackedInt stores the
 * fraction as a magnitude.
 */
package com.renrator.common.geo;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class FtGeoDecimalPoint implements Serializable {
	
	private int preDecimalDigits = 5;
	private int postDecimalDigits = 4;
	public static double FEET_PER_METER = 3.2808399;
	/**
	 * The fraction scale is ten-thousandths; the largest value, 9999, fits the 14-bit field, whose
	 * maximum is 16383.
	 */
	private int DECIMAL_PRECISION = 10000;  //  == 4 digits
	
	/**
	 * The only per-instance data the getters use; every value is decoded from it on demand.
	 */
	private int packedIntValue = 0;
	
	
	//-------------------------------------------------
	// Constructor - packed int
	// @param:
	//		packedValue
	//-------------------------------------------------
	public FtGeoDecimalPoint(int packedValue)
	{
		packedIntValue = packedValue;
	}

	//-------------------------------------------------
	// Constructor - double
	// @param:
	//		value (decimal number)
	//-------------------------------------------------
	public FtGeoDecimalPoint(double value)
	{
		packedIntValue = decimalToPackedInt (value);
	}
	
	//-------------------------------------------------
	// Constructor - PreDecimal & PostDecimal
	// @param:
	//		preDecimal, postDecimal
	//-------------------------------------------------
	public FtGeoDecimalPoint(int preDecimal, int postDecimal)
	{
		packedIntValue = preAndPostToPackedInt (preDecimal, postDecimal);
	}


	//---------------------------------------------------------------------
	// getPreDecimal()
	//---------------------------------------------------------------------
	public static int getPreDecimal(double value) {
		// The cast truncates toward zero, so -12.3 gives -12, not -13.
		return (int)value;
	}
	
	//---------------------------------------------------------------------
	// getPostDecimal()
	//---------------------------------------------------------------------
	public static double getPostDecimal(double value) {
		double result = 0;
		// Keeps the sign of the input: -12.3 gives about -0.3.
		result = value - (int)value;
		return result;
	}


	//---------------------------------------------------------------------
	// decimalToPackedInt()
	//---------------------------------------------------------------------
	public int decimalToPackedInt(double value) {
		int result = 0;
		
		int preDecimal = getPreDecimal(value);
		// The fraction is rounded as a magnitude. Example: 12.03456 gives pre 12 and post
		// round(345.6) = 346; 12 << 14 is 196608, and OR 346 gives 196954, which decodes to
		// 12.0346.
		int postDecimal = (int)StrictMath.round(Math.abs(getPostDecimal(value))*DECIMAL_PRECISION);

		// Bit 31-14: pre-decimal digit 
		// Bit 0-13: post-decimal digit
		result  = preDecimal << 14;
		// OR is enough because the shifted integer leaves the low 14 bits zero even when negative:
		// -12.3 packs as -196608 | 3000 = -193608.
		result |= postDecimal;

		return result;	
	}


	//---------------------------------------------------------------------
	// preAndPostToPackedInt ()
	//---------------------------------------------------------------------
	public int preAndPostToPackedInt(int preDecimal, int postDecimal) {
		int result = 0;

		// Bit 31-14: pre-decimal digit 
		// Bit 0-13: post-decimal digit
		result  = preDecimal << 14;
		// The fraction is ORed unchecked, so it must be 0..16383 and is read as ten-thousandths:
		// (12, 3000) means 12.3, while (12, 3) means 12.0003.
		result |= postDecimal;

		return result;	
	}


	//---------------------------------------------------------------------
	// getPackedInt ()
	//---------------------------------------------------------------------
	public int getPackedInt ()
	{
		return packedIntValue;
	}
	

	//---------------------------------------------------------------------
	// getDoubleValueRaw()
	//---------------------------------------------------------------------
	public double getDoubleValueRaw()
	{
		String fn = "RenratorGeoPoint::getDoubleValueRaw: ";
		double result;
		
		// Bit 31-14: pre-decimal digit 
		// Bit 0-13: post-decimal digit
		int preDecimal = getPackedInt() >> 14;
		int postDecimal =Math.abs(getPackedInt() & 0x3FFF ); 
		double postDecimalDouble = (double)postDecimal / DECIMAL_PRECISION;
		// Builds the magnitude from both fields and reapplies the sign afterwards, since the
		// fraction field has none; -193608 becomes -(12 + 0.3).
		result = Math.abs(preDecimal) + postDecimalDouble;

		if (preDecimal < 0) 
			result = 0.0 - result;

		return result;
	}
	
	
	//---------------------------------------------------------------------
	// getDoubleValue()
	//---------------------------------------------------------------------
	public double getDoubleValue()
	{
		String fn = "RenratorDecimalPoint::getDoubleValue: ";
		
		double value = getDoubleValueRaw();

		DecimalFormat df = new DecimalFormat("######.####");
		// Formatting to at most four decimals and parsing back rounds away floating error left by
		// the division. If parsing fails, the raw value is returned.
		try {value =  df.parse(df.format( value )).doubleValue();} 
		catch (Exception ie) {}
		
		return value;
	}
	
	
	//---------------------------------------------------------------------
	// getPackedIntHexString()
	//---------------------------------------------------------------------
	public String getPackedIntHexString()
	{
		// Negative packed values come out as eight-digit two's-complement hex.
		return Integer.toHexString(packedIntValue);
	}
	

	//---------------------------------------------------------------------
	// toString()
	//---------------------------------------------------------------------
	public static String toString (FtGeoDecimalPoint point)
	{
		String result = "";
		
		// A null point yields an empty string rather than an exception.
		if (point == null) 
			return result;
		
		result = Double.toString(point.getDoubleValue());
		
		return result;
	}
	
	
	//---------------------------------------------------------------------
	// dump()
	//---------------------------------------------------------------------
	public void dump ()
	{
		System.out.println ("+---------------------------------------------+");
		System.out.print ("| ");
		// Prints the packed form next to the raw and the rounded decode so the three can be
		// compared.
		System.out.println ("Packed Value: " + packedIntValue + "  -  hex: 0x" + getPackedIntHexString());
		System.out.print ("| ");
		System.out.println ("Doulbe: " + getDoubleValueRaw() + "°");
		System.out.print ("| ");
		System.out.println ("Formatted Double: " + getDoubleValue() + "°");
		System.out.println ("+---------------------------------------------+");
	}
	
	
	//---------------------------------------------------------------------
	// TEST1 
	//---------------------------------------------------------------------
	public static void TEST_1 ()
	{
		// 12.03456 needs rounding of its fifth decimal, while 12.3 shows a short fraction stored
		// as 3000.
		FtGeoDecimalPoint p1 = new FtGeoDecimalPoint (12.0345600);
		FtGeoDecimalPoint p2 = new FtGeoDecimalPoint (12.3);
		
		p1.dump(); 
		p2.dump();
	}
	
	public static void TEST_2 ()
	{
		String s1 = new String ("-12345.1234");
		
		String pattern1 = "^(-{0,1})((\\d{0,6}(\\.\\d{1,4}))+|(\\d{1,6}(\\.\\d{0,4})?))$";
		String pattern2 = "^(\\d{0,6}(\\.\\d{1,4}))+|(\\d{1,6}(\\.\\d{0,4})?)$";
		String pattern3 = "^-{0,1}\\d\\.{0,1}\\d+$";
		String pattern4 = "^(-?\\d{0,6}(\\.\\d{1,4}){1})|(-?\\d{1,6}(\\.\\d{0,4})?)$";
		String pattern5 = "^(-?)((\\d{0,5}(\\.\\d{1,4}){1})|(\\d{1,5}(\\.\\d{0,4})?))$";
		String pattern6 = "^-?[0-9]{0,5}(.[0-9]{1,4}){1}$";
		String pattern7 = "^-?[0-9]{1,5}(.[0-9]{0,4})?$";
		String pattern8 = "^-?(([0-9]{1,5}(.[0-9]{0,4})?)|([0-9]{0,5}(.[0-9]{1,4}){1}))$";
		String pattern9 = "^-?[0-9]{1,5}(\\.[0-9]{0,4})?";
		
		
		// Create a Pattern object
        Pattern pat = Pattern.compile(pattern9);
        
        // Now create matcher object.
        Matcher m = pat.matcher(s1);

        
        try {
        	// matches() requires the whole string to fit. pattern9 accepts an optional minus, one
        	// to five digits, and an optional point with up to four digits, so -12345.1234 fits.
        	boolean foundMatch = m.matches();
        	
        	 System.out.println ("foundMatch=" + foundMatch);
        } 
        catch (PatternSyntaxException ex) {
        
        	ex.printStackTrace(); 
        }	
	}
	
	
	public static void main(String[] args) 
	{
		// Runs only the packing demo.
		TEST_1();
	}

}
