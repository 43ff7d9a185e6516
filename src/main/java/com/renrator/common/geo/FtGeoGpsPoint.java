/*
 * Holds one latitude or longitude as a single 32-bit int in degree-minute-second form. Bits 31-22
 * carry the signed degree, 21-16 the minutes, 15-10 the seconds and 9-0 thousandths of a second.
 * Constructors pack from a decimal-degree double or from degree, minute and seconds, or take an
 * already packed int. Accessors shift and mask the fields back out, and getDoubleValueRaw
 * recombines them into decimal degrees, taking the sign from the degree field alone. Static
 * helpers compute distance, bearing and tilt angle between coordinate pairs and turn a signed int
 * into its unsigned long value.
 */
package com.renrator.common.geo;

import java.io.Serializable;
import java.text.DecimalFormat;

public class FtGeoGpsPoint implements Serializable {

	/**
	 * Selects the hemisphere letters used by the three-argument toString.
	 */
	public enum GpsRole {LATITUDE, LONGITUDE};
	/**
	 * Second fractions are stored as thousandths; a rounded value of 0..1000 fits the 10-bit
	 * field, whose maximum is 1023.
	 */
	public static int DECIMAL_PRECISION = 1000;
	/**
	 * The sole per-instance data; every getter and formatter decodes from it.
	 */
	private int packedIntValue = 0;
	
	//-------------------------------------------------
	// Constructor - packed int
	// @param:
	//		packedValue
	//-------------------------------------------------
	public FtGeoGpsPoint (int packedValue)
	{
		packedIntValue = packedValue;
	}
	
	//-------------------------------------------------
	// Constructor - decimal based double - decimal degree (DD) format
	// @param:
	//		pointValue
	//-------------------------------------------------
	public FtGeoGpsPoint (double pointValue)
	{
		packedIntValue = decimalDegreeToPackedInt (pointValue);
	}
	
	//-------------------------------------------------
	// Constructor - base 60 based degree, minute, second, second fraction 
	// @param:
	//		pointValue (Degree Minute Second)
	//-------------------------------------------------
	private FtGeoGpsPoint (int degree, int minute, int second, int decimalSecondInt)
	{
		// The fraction must already be in thousandths, for example 441 for .441 s. Each part must
		// fit its field (minute and second 0..63, fraction 0..1023), or it overwrites the
		// neighbouring bits.
		packedIntValue = degreeMinuteSecondFractionToPackedInt (degree, minute, second, decimalSecondInt);
	}
	
	
	//-------------------------------------------------
	// Constructor - base 60 based degree, minute, double second 
	// @param:
	//		pointValue (Degree Minute Second)
	//-------------------------------------------------
	public FtGeoGpsPoint (int degree, int minute, double secondDouble)
	{
		int	second = (int)secondDouble;
		double secondFraction = (secondDouble - second) * DECIMAL_PRECISION;
		// Splits 43.441 into 43 s and about 441 thousandths. Rounding rather than truncating keeps
		// a product that lands just below 441 from becoming 440.
		int secondFractionInt = (int)StrictMath.round(secondFraction);
		packedIntValue = degreeMinuteSecondFractionToPackedInt (degree, minute, second, secondFractionInt);
	}
	
	//---------------------------------------------------------------------
	// getPackedInt ()
	//---------------------------------------------------------------------
	public int getPackedInt ()
	{
		return packedIntValue;
	}
	
	//---------------------------------------------------------------------
	// getPackedIntHexString()
	//---------------------------------------------------------------------
	public String getPackedIntHexString()
	{
		return Integer.toHexString(packedIntValue);
	}
		
	//---------------------------------------------------------------------
	// getDegreeFromDecimalDegree ()
	//---------------------------------------------------------------------
	private int getDegreeFromDecimalDegree (double value)
	{
		// Truncates toward zero, so -12.345678 gives -12; this is the only place the sign of the
		// point is kept.
		return (int)value;
	}
	
	//---------------------------------------------------------------------
	// getMinuteFromDecimalDegree ()
	//---------------------------------------------------------------------
	private int getMinuteFromDecimalDegree (double value)
	{
		int degree = Math.abs(getDegreeFromDecimalDegree(value));
		// Works on magnitudes, so minutes are never negative: for ±12.345678, 0.345678 * 60 =
		// 20.74 gives 20.
		return (int)((Math.abs(value) - degree) * 60);
	}
	
	//---------------------------------------------------------------------
	// getSecondFromDecimalDegree ()
	//---------------------------------------------------------------------
	private int getSecondFromDecimalDegree (double value)
	{
		int degree = Math.abs(getDegreeFromDecimalDegree(value));
		int minute = getMinuteFromDecimalDegree(value);
		// Removes whole degrees and minutes, then converts the rest to seconds: 0.345678 - 20/60
		// is about 0.012345 degrees, times 3600 is about 44.44, which gives 44.
		double second = (Math.abs(value) - Math.abs(degree) - (double)minute/60)*3600;
		return (int)second;
	}
	
	//---------------------------------------------------------------------
	// getSecondFractionFromDecimalDegree ()
	//---------------------------------------------------------------------
	private double getSecondFractionFromDecimalDegree (double value)
	{
		double result = 0;
		int degree = Math.abs(getDegreeFromDecimalDegree(value));
		int minute = getMinuteFromDecimalDegree(value);
		double second = (Math.abs(value) - Math.abs(degree) - (double)minute/60)*3600;
		// Repeats the seconds computation and keeps only the fractional part, about 0.441 in the
		// example above.
		result = second - (int)second;
		
		return result;
	}

	
	//---------------------------------------------------------------------
	// getDegreeInt()
	//---------------------------------------------------------------------
	public int getDegreeInt()
	{
		// The arithmetic shift sign-extends the 10-bit degree field, so negative degrees come back
		// negative, within -512..511.
		return getPackedInt() >> 22;
	}
	
	
	//---------------------------------------------------------------------
	// getMinuteInt()
	//---------------------------------------------------------------------
	public int getMinuteInt()
	{
		// Shift binds tighter than the mask, so this is (packed >> 16) & 0x3F, a value from 0 to
		// 63.
		return Math.abs(getPackedInt() >> 16  & 0x3F);
	}
	
	//---------------------------------------------------------------------
	// getSecondInt()
	//---------------------------------------------------------------------
	public int getSecondInt()
	{
		return Math.abs(getPackedInt() >> 10 & 0x3F);
	}
	
	//---------------------------------------------------------------------
	// getSecondFractionInt()
	//---------------------------------------------------------------------
	public int getSecondFractionInt() 
	{
		// The low 10 bits hold thousandths of a second, 0..1023.
		return Math.abs(getPackedInt() & 0x3FF); 	
	}
	
	
	//---------------------------------------------------------------------
	// getSecondFractionStr()
	//---------------------------------------------------------------------
	public String getSecondFractionStr() 
	{
		DecimalFormat df = new DecimalFormat("000");
		// Pads to three digits so that 41 thousandths reads .041 rather than .41.
		return df.format(getSecondFractionInt());
	}
	
	//---------------------------------------------------------------------
	// getDegreeFractionStr()
	//---------------------------------------------------------------------
	public String getDegreeFractionStr() 
	{
		DecimalFormat df = new DecimalFormat("0.######");
		
		// Takes the magnitude of the part after the degree, so 12.345678 and -12.345678 both give
		// 0.345678.
		double fraction = Math.abs(getDoubleValue() - getDegreeInt());
		
		if (fraction == 0)
			return "0";
		
		// Rounds to at most six decimals, giving 0.345678 in the example, so the digits follow a
		// two-character prefix unless rounding carries up to 1.
		String formattedFraction = df.format(fraction);
		
		if (formattedFraction == null) 
			return "";
		
		// A fraction just below a whole degree can round up to "1"; keep it below the next degree.
		if (formattedFraction.equals("1"))
			return "999999";
		
		// strip the leading "0."
		return formattedFraction.substring(2);
	}
	

	//---------------------------------------------------------------------
	// decimalDegreeToPackedInt()
	//---------------------------------------------------------------------
	private int decimalDegreeToPackedInt(double value) {
		String fn = "RenratorGeoPoint::decimalDegreeToPackedInt: ";
		int result = 0;

		int degree = getDegreeFromDecimalDegree (value);
		int minute = getMinuteFromDecimalDegree (value);
		int second = getSecondFromDecimalDegree (value);
		double decimalSecond = getSecondFractionFromDecimalDegree (value);
		
		// Scales the fraction to thousandths; rounding may yield 1000, which still fits the 10
		// bits and decodes as one more whole second.
		int decimalSecondInt = (int)StrictMath.round(decimalSecond * DECIMAL_PRECISION ) ;  
		
		// Bit 31-22: degree
		// Bit 21-16: minute
		// Bit 15-10: second
		// Bit 9-0: decimal second
		result  = degree << 22;
		// A negative degree shifted left leaves bits 21-0 zero, so ORing the non-negative minute,
		// second and fraction keeps both the sign and the fields. For 50.12345: 50 << 22 =
		// 209715200, 7 << 16 = 458752, 24 << 10 = 24576, plus 420 thousandths, gives 210198948.
		result |= minute << 16;
		result |= second << 10;
		result |= decimalSecondInt;

		return result;	
	}
	
	
	//---------------------------------------------------------------------
	// degreeMinuteSecondFractionToPackedInt()
	//---------------------------------------------------------------------
	private int degreeMinuteSecondFractionToPackedInt(int degree, int minute, int second, int secondFractionInt) 
	{
		String fn = "RenratorGeoPoint::decimalDegreeToPackedInt: ";
		int result = 0;
		
		DecimalFormat df = new DecimalFormat("000");
		// Formats the int with at least three digits and parses it back, so 41 becomes "041" and
		// again 41; if parsing fails, the value passed in is kept.
		try {secondFractionInt =  df.parse(df.format( secondFractionInt )).intValue();} 
		catch (Exception ie) {}

		// Bit 31-22: degree
		// Bit 21-16: minute
		// Bit 15-10: second
		// Bit 9-0: decimal second
		result  = degree << 22;
		result |= minute << 16;
		result |= second << 10;
		result |= secondFractionInt;

		return result;	
	}

	
	//---------------------------------------------------------------------
	// getDoubleValueRaw()
	//---------------------------------------------------------------------
	public double getDoubleValueRaw()
	{
		String fn = "RenratorGeoPoint::getDoubleValueRaw: ";
		double result;
		
		// Mirrors the packing layout: the signed degree comes from the top 10 bits, and the other
		// fields are masked to their widths.
		int degree = getPackedInt() >> 22;
		int minute = Math.abs(getPackedInt() >> 16  & 0x3F);
		int second = Math.abs(getPackedInt() >> 10 & 0x3F);
		int decimalSecondInt = Math.abs(getPackedInt() & 0x3FF);   
		
		// Rebuilds decimal degrees from magnitudes: 50 + 7/60 + 24.420/3600 = 50.12345. The sign
		// is applied afterwards from the degree field.
		result = Math.abs(degree) + (double)minute/60 + ((double)second + (double)decimalSecondInt/DECIMAL_PRECISION)/3600 ;
	
		if (degree < 0) 
			result = 0.0 - result;
		
		return result;
	}
	
	
	//---------------------------------------------------------------------
	// getDoubleValue()
	//---------------------------------------------------------------------
	public double getDoubleValue()
	{
		String fn = "RenratorGeoPoint::getDoubleValue: ";
		
		double value = getDoubleValueRaw();

		DecimalFormat df = new DecimalFormat("###.######");
		// A round trip through a six-decimal format trims floating error such as 50.1234499999; a
		// parse failure leaves the raw value.
		try {value =  df.parse(df.format( value )).doubleValue();} 
		catch (Exception ie) {}
		
		return value;
	}
	

	//---------------------------------------------------------------------
	// toString()
	//---------------------------------------------------------------------
	private static String toString (FtGeoGpsPoint point, boolean isDecimalMode)
	{
		String result = "";
		
		// A null point yields an empty string.
		if (point == null) 
			return result;

		if (isDecimalMode == true) {
			// The decimal form keeps the sign through getDegreeInt, as in -12.345678°.
			result = point.getDegreeInt() + "." + point.getDegreeFractionStr() +"°";
		}
		else {
			// The DMS form drops the sign, which the public overload expresses as a hemisphere
			// letter: -12.345678 prints as 12°20'44.441".
			result = Math.abs(point.getDegreeInt()) + "°" + "" + 
					 point.getMinuteInt() + "'" + 
					 point.getSecondInt() + "." + point.getSecondFractionStr() + "\"";
		}

		return result;
	}
	
	//---------------------------------------------------------------------
	// toString()
	//	@param point (input value)
	//	@param isDecimalMode (return string format)
	//	@param role (Latitude, Longitude)
	//  @return result (formatted string)
	//---------------------------------------------------------------------
	public static String toString (FtGeoGpsPoint point, boolean isDecimalMode, GpsRole role)
	{
		String result = "";
		String prefix = "";
		
		if (point == null) 
			return result;
		
		// Prefixes apply only to DMS text, because decimal text shows the sign itself; a null role
		// leaves the prefix empty.
		if (isDecimalMode == false) {
			// A negative degree means south or west, otherwise north or east, so a point whose
			// degree field is 0 gets N or E.
			if (point.getDegreeInt() < 0) {
				if (role == GpsRole.LATITUDE) {
					prefix = "S ";
				}
				else if (role == GpsRole.LONGITUDE) {
					prefix = "W ";
				}
			}
			else {
				if (role == GpsRole.LATITUDE) {
					prefix = "N ";
				}
				else if (role == GpsRole.LONGITUDE) {
					prefix = "E ";
				}
			}
		}

		result = toString(point, isDecimalMode);
		result = prefix + result;
		
		return result;
	}
	
	
	//-------------------------------------------------------------
	// distance()
	//-------------------------------------------------------------
	public static double distance (double lat1, double lon1, double lat2, double lon2, char unit) 
	{
		double theta = lon1 - lon2;
		// Spherical law of cosines: the cosine of the central angle comes from both latitudes and
		// the longitude difference; acos and rad2deg then give the angle in degrees.
		double dist = Math.sin(deg2rad(lat1)) * Math.sin(deg2rad(lat2)) + Math.cos(deg2rad(lat1)) * Math.cos(deg2rad(lat2)) * Math.cos(deg2rad(theta));
		dist = Math.acos(dist);
		dist = rad2deg(dist);
		// Each degree of arc is 60 nautical miles, and 1.1515 converts those to statute miles, so
		// dist is now in statute miles.
		dist = dist * 60 * 1.1515;
	
		// 'K' converts to kilometres and 'N' to nautical miles; any other letter, such as the 'M'
		// passed by tiltAngle, keeps statute miles.
		if (unit == 'K') {
			dist = dist * 1.609344;
		} 
		else if (unit == 'N') {
			dist = dist * 0.8684;
		}
		
		DecimalFormat df = new DecimalFormat("#######.######");
		// Rounds to six decimals through format and parse; if parsing fails, the unrounded
		// distance is returned.
		try {dist =  df.parse(df.format( dist )).doubleValue();} 
		catch (Exception ie) {}

		return dist;
	}
	

	//-------------------------------------------------------------
	// bearing()
	//-------------------------------------------------------------
	public static float bearing(double lat1, double lon1, double lat2, double lon2)
	{
		// Treats the degree differences as flat x (longitude) and y (latitude). atan2 gives the
		// angle counterclockwise from east, and negating it and adding 90 makes it clockwise from
		// north: due north gives -90 + 90 = 0.
		float res = -(float) (Math.atan2(lat2 - lat1, lon2 - lon1) * 180 / Math.PI) + 90;
		
		// Only bearings west of north go negative: due west gives -180 + 90 = -90, which wraps to
		// 270.
		if (res < 0) {
			return res + 360f;
		}
		return res;
	}
	
	
	//-------------------------------------------------------------
	// tiltAngle()
	// @return degree
	//-------------------------------------------------------------
	public static double tiltAngle(double lat1, double lon1, double lat2, double lon2, double height1, double height2)
	{
		double result = 0;
		double distance = distance(lat1,lon1,lat2,lon2,'M');
		  
		// Miles times 5280 gives feet, so the heights must be in feet; the angle is positive when
		// the second point is higher. Zero distance divides by zero and gives ±90 degrees, or NaN
		// when the heights are also equal.
		result = rad2deg(Math.atan((height2-height1)/(distance*5280)));
		
		return result;	
	}
	
	// Helper methods
	public static double deg2rad(double deg) 
	{
	    return (deg * Math.PI / 180.0);
	}

	public static double rad2deg(double rad) 
	{
	    return (rad * 180.0 / Math.PI);
	}
	
	//-------------------------------------------------------------
	// byteToUnsigned()
	//-------------------------------------------------------------
	private final static int byteToUnsigned (byte b)
	{
		int value = (int)b;
		
		if (value >= 0) 
			return value;
		else 
			return 256 + value;
	}
	
	//-------------------------------------------------------------
	// fourBytesToInt()
	//-------------------------------------------------------------
	private static int fourBytesToInt (byte b [], int offset)
	{
		return byteToUnsigned(b[offset++]) 
				| byteToUnsigned(b[offset++])<<8 
				| byteToUnsigned(b[offset++])<<16 
				| byteToUnsigned(b[offset])<<24;	
	}
	
	//-------------------------------------------------------------
	// intToFourBytes()
	//-------------------------------------------------------------
	private final static void intToFourBytes (int iValue, byte [] b, int offset)
	{
		b[offset++] = (byte)(iValue & 0xff);
    	b[offset++] = (byte)(iValue >>> 8 & 0xff);
    	b[offset++] = (byte)(iValue >>> 16 & 0xff);
    	b[offset] = (byte)(iValue >>> 24 & 0xff);
	}
	
	//-------------------------------------------------
	// getLongValueForUnsignedInt()
	// Convert unsigned integer to Java type 'long' -- because java does
	// not have unsigned type!
	//-------------------------------------------------
	public static long getLongValueForUnsignedInt(int ii) 
	{
		long i = (long) ii;
        // The cast sign-extends, and rebuilding only the four low bytes drops the extension bits:
        // -1 becomes 4294967295, while non-negative ints stay the same.
        long l = (i >> 24 & 0xFF) << 24 | (i >> 16 & 0xFF) << 16 | (i >> 8 & 0xFF) << 8 | (i & 0xFF);
      
        return l;
	}
	
	//---------------------------------------------------------------------
	// dump()
	//---------------------------------------------------------------------
	public void dump ()
	{
		// Prints the same point through every decoder and formatter so packing and formatting can
		// be compared line by line.
		System.out.println ("+---------------------------------------------+");
		System.out.print ("| ");
		System.out.println ("Packed Value: " + packedIntValue + "  -  hex: 0x" + getPackedIntHexString());
		System.out.print ("| ");
		System.out.println ("Decimal          : " + getDoubleValueRaw() + "°");
		System.out.print ("| ");
		System.out.println ("Decimal Formatted: " + getDoubleValue() + "°");
		System.out.print ("| ");
		System.out.println ("Decimal String   : " + getDegreeInt() + "." + getDegreeFractionStr() +"°");
		System.out.print ("| ");
		System.out.println ("Decimal String 2 : " + FtGeoGpsPoint.toString(this, true));
		System.out.print ("| ");
		// The unpadded fraction int is shown next to the padded string below, so fractions under
		// 100 show both forms.
		System.out.println ("Degree by Integer: " + getDegreeInt() + "°" + " " + getMinuteInt() + "' " + getSecondInt() + "." + getSecondFractionInt() + "\"");
		System.out.print ("| ");
		System.out.println ("Degree by String : " + getDegreeInt() + "°" + " " + getMinuteInt() + "' " + getSecondInt() + "." + getSecondFractionStr() + "\"");
		System.out.print ("| ");
		System.out.println ("Degree String 2  : " + FtGeoGpsPoint.toString(this, false));
		System.out.println ("+---------------------------------------------+");
	}
	
	//---------------------------------------------------------------------
	// TEST_1 
	//---------------------------------------------------------------------
	private static void TEST_1() 
	{
		System.out.println("Run <TEST1>");

		// The same two coordinate pairs in all three unit letters; 'M' falls through to statute
		// miles.
		System.out.println(FtGeoGpsPoint.distance(32.9697, -96.80322, 29.46786, -98.53506, 'M') + " Miles\n");
		System.out.println(FtGeoGpsPoint.distance(32.9697, -96.80322, 29.46786, -98.53506, 'K') + " Kilometers\n");
		System.out.println(FtGeoGpsPoint.distance(32.9697, -96.80322, 29.46786, -98.53506, 'N') + " Nautical Miles\n");
	}


	//---------------------------------------------------------------------
	// TEST_2 
	//---------------------------------------------------------------------
	private static void TEST_2() 
	{
		System.out.println("Run <TEST2>");
		
		// Positive and negative decimal inputs exercise how the degree field carries the sign.
		FtGeoGpsPoint lat1 = new FtGeoGpsPoint (12.345678);
		FtGeoGpsPoint lon1 = new FtGeoGpsPoint (-12.345678);
		FtGeoGpsPoint lat2 = new FtGeoGpsPoint (98.765432);
		FtGeoGpsPoint lon2 = new FtGeoGpsPoint (-98.765432);
		
		lat1.dump();
		lon1.dump();
		lat2.dump();
		lon2.dump();
	}
	
	//---------------------------------------------------------------------
	// TEST_3 
	//---------------------------------------------------------------------
	private static void TEST_3 ()
	{
		boolean isSouth = false;
		int degree = Integer.valueOf("50");
		int minute = Integer.valueOf("40");
		double secondDouble = Double.valueOf("30.012345");
		
		System.out.println("secondDouble=" + secondDouble);

		if (isSouth == true) {
			// Only the degree is negated, since it alone carries the sign; 30.012345 s becomes 30
			// s and round(12.345) = 12 thousandths.
			degree = 0 - degree;
		}
		
		FtGeoGpsPoint latGeoPoint = new FtGeoGpsPoint(degree, minute, secondDouble);
		latGeoPoint.dump(); 
	}
	
	//---------------------------------------------------------------------
	// TEST_4 
	//---------------------------------------------------------------------
	private static void TEST_4 ()
	{

		double degree = Double.valueOf("50.12345");
		
		System.out.println("double=" + degree);
		
		
		FtGeoGpsPoint latGeoPoint = new FtGeoGpsPoint(degree);
		latGeoPoint.dump(); 
	}
	
	//---------------------------------------------------------------------
	// TEST_5
	//---------------------------------------------------------------------
	private static void TEST_5 () 
	{
		FtGeoGpsPoint latGeoPoint = new FtGeoGpsPoint(210198969);
		latGeoPoint.dump();
	}
	
	
	//---------------------------------------------------------------------
	// TEST_6
	//---------------------------------------------------------------------
	private static void TEST_6 () 
	{
		double secondDouble = 43.441;
		int	second = (int)secondDouble;
		double secondFraction = (secondDouble - second) * DECIMAL_PRECISION;
		int secondFractionInt = (int)StrictMath.round(secondFraction);
		// Prints each intermediate value of the three-argument constructor for 43.441 s.
		System.out.println("secondDouble=" + secondDouble + ",second=" + second + ",secondFraction=" + secondFraction + ",secondFractionInt=" + secondFractionInt);
		
		FtGeoGpsPoint latGeoPoint = new FtGeoGpsPoint(12, 20, secondDouble);
		latGeoPoint.dump(); 
	
		latGeoPoint.getDegreeInt();
		String decimalDegree = latGeoPoint.getDegreeInt() + "." + latGeoPoint.getDegreeFractionStr();
		// Rebuilds a point from the first point's decimal text so the two dumps can be compared
		// field by field.
		FtGeoGpsPoint b = new FtGeoGpsPoint(Double.valueOf(decimalDegree));
		b.dump(); 
	}
	

	//---------------------------------------------------------------------
	// TEST_7
	//---------------------------------------------------------------------
	private static void TEST_7() 
	{
		System.out.println("Run <TEST7> - distance = ");
		// Two nearby points, so the distance is a small fraction of a mile.
		System.out.println(FtGeoGpsPoint.distance(37.260922, -121.959088, 37.262127, -121.96256, 'M') + " Miles\n");
		System.out.println("Run <TEST7> - bearing = ");
		System.out.println(FtGeoGpsPoint.bearing(37.260922, -121.959088, 37.260562, -121.96256) + " degrees\n");
	}
	
	
	//---------------------------------------------------------------------
	// TEST_8
	//---------------------------------------------------------------------
	private static void TEST_8() 
	{
		System.out.println("Run <TEST_8> - distance = ");
		System.out.println(FtGeoGpsPoint.distance(37.260922, -121.959088, 37.262127, -121.96256, 'M') + " Miles\n");
		
		System.out.println("Run <TEST_8> - tiltAngle = ");
		double height1 = 20;
		double height2 = 10;
		// The second point is 10 feet lower, so the tilt angle comes out negative.
		System.out.println(FtGeoGpsPoint.tiltAngle(37.260922, -121.959088, 37.262127, -121.96256, height1, height2) + " degrees\n");
	}
	
	
	// Main Starts here
	public static void main(String[] args) 
	{
	    // Runs only the decimal-degree packing demo.
	    TEST_2();
	}
}
