package com.renrator.nms.util;

import java.text.DecimalFormat;

/**
 * RenratorGeoPoint is a longitude or latitude point.
 * A longitude or latitude is a coordinate that specifies the location
 * of a point on the Earth's surface.
 *
 * This class provide convenient to support two data types:
 * 1. Double of decimal degree.
 * 2. Integer of packed bit fields.
 */

public class FtGeoPoint {
	
	// data larger than the precision will be round up/down 
	public static int DECIMAL_PRECISION = 1000; //for 3 decimal fraction
	
	// integer of packed bit fields which includes degree, minute, second, second fraction.
	private int packedIntValue;
	
	public FtGeoPoint(int packedIntValue) {
		this.packedIntValue = packedIntValue;
	}
	
	/**
	 * @param decimalDegree latitude or longitude (e.g. 100.1234)
	 */
	public FtGeoPoint(double decimalDegree) {
		this.packedIntValue = decimalDegreeToPackedInt(decimalDegree);
	}

	private FtGeoPoint(int degree, int minute, int second, int secondFraction) {
		this.packedIntValue = degreeMinuteSecondFractionToPackedInt(degree, minute, second, secondFraction);
	}

	/**
	 * Minute and second are ORed in unmasked, so they must be 0..63 and non-negative even when the
	 * degree is negative; the fraction must stay within 0..1023.
	 */
	public FtGeoPoint(int degree, int minute, double secondValue) {
		int second = (int)secondValue;
		// Rounding rather than truncating is needed because 43.441 - 43 is 0.44099999... in
		// binary, so truncation would store 440 instead of 441.
		double secondFraction = (secondValue - (double)second) * (double)FtGeoPoint.DECIMAL_PRECISION;
		int secondFractionInt = (int)StrictMath.round(secondFraction);

		this.packedIntValue = degreeMinuteSecondFractionToPackedInt(degree, minute, second, secondFractionInt);
	}
	
	public int getPackedInt() {
		return packedIntValue;
	}
	
	public String getPackedIntHexString() {
		return Integer.toHexString(packedIntValue);
	}
	
	private int getDegreeFromDecimalDegree(double decimalDegree) {
		return (int)decimalDegree;
	}
	
	/**
	 * getDegreeFromDecimalDegree(50.123) => 50
	 * getMinuteFromDecimalDegree(50.123) => 7, (0.123*60=7.38)
	 */
	private int getMinuteFromDecimalDegree(double decimalDegree) {
		// Minute and second are taken from the absolute value so a negative input still yields
		// non-negative fields; 50.123 gives minute 7 (0.123*60 = 7.38).
		int degree = Math.abs(getDegreeFromDecimalDegree(decimalDegree));
		
		return (int)((Math.abs(decimalDegree) - degree) * 60);
	}
	
	private int getSecondFromDecimalDegree(double decimalDegree) {
		int degree = Math.abs(getDegreeFromDecimalDegree(decimalDegree));
		int minute = getMinuteFromDecimalDegree(decimalDegree);

		// 50.123 gives (0.123 - 7/60) * 3600 = 22.8, truncated to 22; the .8 is kept by
		// getSecondFractionFromDecimalDegree.
		return (int)((Math.abs(decimalDegree) - Math.abs(degree) - ((double)minute / 60d)) * 3600);
	}
	
	private double getSecondFractionFromDecimalDegree(double decimalDegree) {
		double secondFraction = 0d;
		
		int degree = Math.abs(getDegreeFromDecimalDegree(decimalDegree));
		int minute = getMinuteFromDecimalDegree(decimalDegree);
		int second;
		double secondDouble = (Math.abs(decimalDegree) - Math.abs(degree) - ((double)minute / 60d)) * 3600;
		second = (int)secondDouble;
		secondFraction = (secondDouble - (double)second);
		
		return secondFraction;
	}



	//====================
	// Return As Integer
	//====================
	public int getDegreeInt() {
		// degree is the signed value above bit 22
		return getPackedInt() >> 22; 
	}

	public int getMinuteInt() {
		// Shifting and masking with 0x3f drops the degree bits above and any sign extension,
		// leaving 0..63.
		int minute = getPackedInt() >> 16;
		return Math.abs(minute & 0x3f); //only the first 6 bits is value, other bits are don't care
	}

	public int getSecondInt() {
		int second = getPackedInt() >> 10;
		return Math.abs(second & 0x3f); //only the first 6 bits is value, other bits are don't care
	}

	// second fraction in thousandths (3 decimal places)
	public int getSecondFractionInt() {
		return Math.abs(getPackedInt() & 0x3ff);
	}

	public String getSecondFractionStr() {
		return (new DecimalFormat("000")).format(getSecondFractionInt());
	}

	public String getDegreeFractionStr() {
		DecimalFormat df = new DecimalFormat("#.######");
		// For 12.345678 this formats 0.345678 and returns "345678"; a zero fraction formats as
		// "0", which is shorter than 2 characters and gives "".
		String degreeStr = df.format(Math.abs(getDoubleValue() - getDegreeInt()));
		// strip the leading "0." of the fraction
		return (degreeStr == null || degreeStr.length() < 2) ? "" : degreeStr.substring(2);
	}

	
	//==========================
	// For decimalDegree And packedInt Transform
	//==========================
	/**
	 * Packed bits, from high to low:
	 * degree (signed, from bit 22), minute (6 bits from bit 16),
	 * second (6 bits from bit 10), second fraction (10 bits).
	 */
	private int decimalDegreeToPackedInt(double decimalDegree) {
		// Packs 50.123 as degree 50, minute 7, second 22, fraction 800 (22.8" rounded to
		// thousandths): (50<<22)|(7<<16)|(22<<10)|800 = 210197280. Only the degree carries a sign;
		// the lower fields come from the absolute value.
		String functionName = "RenratorGeoPoint::decimalDegreeToPackedInt: ";
		
		return (
				(getDegreeFromDecimalDegree(decimalDegree) << 22) | 
				(getMinuteFromDecimalDegree(decimalDegree) << 16) | 
				(getSecondFromDecimalDegree(decimalDegree) << 10) | 
			    (int)StrictMath.round(getSecondFractionFromDecimalDegree(decimalDegree) * FtGeoPoint.DECIMAL_PRECISION)
			   );
	}

	/**
	 * Degree occupies the signed top 10 bits (-512..511), minute and second 6 bits each (0..63),
	 * and the fraction the low 10 bits (0..1023).
	 */
	private int degreeMinuteSecondFractionToPackedInt(int degree, int minute, int second, int secondFraction) {
		String functionName = "RenratorGeoPoint::decimalDegreeToPackedInt: ";

		// make sure secondFraction has 3 digits
		DecimalFormat df = new DecimalFormat("000");
		int secondFractionValue;
		try {
			// For an int, this format and parse round trip gives back the same value; if parsing
			// fails the input is packed as is.
			secondFractionValue = df.parse(df.format(secondFraction)).intValue();
		} catch(Exception e) {
			secondFractionValue = secondFraction;
		}
		
		return ((degree << 22) | 
				(minute << 16) | 
				(second << 10) | 
				secondFractionValue);
	}
	
	//====================
	// Return As Decimal
	//====================
	/**
	 * return double value of longitude or latitude
	 * 
	 * @return double value of degree and fraction
	 */
	public double getDoubleValueRaw() {
		String functionName = "RenratorGeoPoint::getDoubleValueRaw: ";
		
		// degree
		int degree = getPackedInt() >> 22; 

		// minute
		int minute = getPackedInt() >> 16;
		minute = Math.abs(minute & 0x3f); //only the first 6 bits is value, other bits are don't care

		// second
		int second = getPackedInt() >> 10;
		second = Math.abs(second & 0x3f); //only the first 6 bits is value, other bits are don't care
		
		// second fraction
		int secondFraction = getPackedInt() & 0x3ff;
		secondFraction = Math.abs(secondFraction);
	
		//+degree
		double positive = 1;
		// The lower fields are never negative, so bit 31 comes only from the degree and gives the
		// sign of the whole value, e.g. 50, 7, 22, 800 gives 50 + 7/60 + 22.8/3600 = 50.123.
		if(getPackedInt() < 0) positive = -1;
		
		double decimalDegree = positive * (Math.abs(degree) + ((double)minute / 60) + (((double)second + (double)secondFraction / (double)DECIMAL_PRECISION) / (double)3600));

		return decimalDegree;
	}

	/**
	 * @return latitude/longitude in decimal degree format
	 */
	public double getDoubleValue() {
		String functionName = "RenratorGeoPoint::getDoubleValue: ";

		//+degree
		double decimalDegree = getDoubleValueRaw();
		
		//format
		DecimalFormat df = new DecimalFormat("###.######");
		double decimalDegreeValue;
		try {
			// Rounds to at most 6 decimal places. Format and parse use the same default locale, so
			// the round trip is consistent; on a parse failure the raw value is returned.
			decimalDegreeValue = df.parse(df.format(decimalDegree)).doubleValue();
		} catch(Exception e) {
			decimalDegreeValue = decimalDegree;
		}
		
		decimalDegree = decimalDegreeValue;
		return decimalDegree;
	}

	public void dump() {
		System.out.println("+---------------------------------------------+");

		System.out.print("| ");
		System.out.println("Packed Value: " + packedIntValue + "  -  hex: 0x" + this.getPackedIntHexString());
		System.out.print("| ");
		System.out.println("Decimal          : " + this.getDoubleValueRaw() + "°");
		System.out.print("| ");
		System.out.println("Decimal Formatted: " + this.getDoubleValue() + "°");
		System.out.print("| ");
		System.out.println("Decimal String   : " + this.getDegreeInt() + "." + this.getDegreeFractionStr() + "°");
		System.out.print("| ");
		System.out.println("Degree by Integer: " + this.getDegreeInt() + "°" + " " + this.getMinuteInt() + "'" + " " + 
			this.getSecondInt() + "." + this.getSecondFractionInt() + "\"");
		System.out.print("| ");
		System.out.println("Degree by String : " + this.getDegreeInt() + "°" + " " + this.getMinuteInt() + "'" + " " + 
							this.getSecondInt() + "." + this.getSecondFractionStr() + "\"");

		System.out.println("+---------------------------------------------+");
	}
	

	/*::                                                                         :*/
	/*::  This routine calculates the distance between two points (given the     :*/
	/*::  latitude/longitude of those points).                                   :*/
	/*::                                                                         :*/
	/*::  Passed to function:                                                    :*/
	/*::    lat1, lon1 = Latitude and Longitude of point 1 (in decimal degrees)  :*/
	/*::    lat2, lon2 = Latitude and Longitude of point 2 (in decimal degrees)  :*/
	/*::    unit = the unit you desire for results                               :*/
	/*::           where: 'K' is kilometers                                      :*/
	/*::                  'N' is nautical miles                                  :*/
	/*::                  any other value is statute miles                       :*/
	/*::                                                                         :*/
	
	public static double distance(double lat1, double lon1, double lat2, double lon2, char unit) {
	  double theta = lon1 - lon2;
	  // Spherical law of cosines. The central angle in degrees times 60 gives nautical miles (one
	  // per arc minute), and times 1.1515 gives statute miles, which the unit factors below then
	  // convert.
	  double dist = Math.sin(deg2rad(lat1)) * Math.sin(deg2rad(lat2)) + Math.cos(deg2rad(lat1)) * Math.cos(deg2rad(lat2)) * Math.cos(deg2rad(theta));
      dist = Math.acos(dist);
	  dist = rad2deg(dist);
	  dist = dist * 60 * 1.1515;

	  if (unit == 'K') {
		dist = dist * 1.609344;
	  } else if (unit == 'N') {
		dist = dist * 0.8684;
	  }

	  //format
	  DecimalFormat df = new DecimalFormat("#######.######");
	  double distanceValue;
	  try {
		  // The result is rounded to 6 decimal places by the same format and parse round trip; on
		  // a parse failure the unrounded value is kept.
		  distanceValue = df.parse(df.format(dist)).doubleValue();
	  } catch(Exception e) {
		  distanceValue = dist;
	  }
		
	  dist = distanceValue;

	  return (dist);
	}

	/*::  This function converts decimal degrees to radians             :*/
	public static double deg2rad(double deg) {
	  return (deg * Math.PI / 180.0);
	}

	/*::  This function converts radians to decimal degrees             :*/
	public static double rad2deg(double rad) {
	  return (rad * 180.0 / Math.PI);
	}

	/* Convert a signed single byte to an unsigned int. */
	private static final int byteToUnsigned(byte bipolar ) {
		// Adds 256 to negative bytes, so -1 becomes 255.
		int ret = bipolar;
		if ( ret >= 0 ) return ret;
		ret = 256 + ret;
		return ret;
	}

	private static int fourBytesToInt( byte [] buffer, int offset ) {
		// Little-endian: buffer[offset] is the lowest byte. The buffer needs four bytes starting
		// at offset.
		return  byteToUnsigned(buffer[offset++]) |
		byteToUnsigned(buffer[offset++]) << 8 |
		byteToUnsigned(buffer[offset++]) << 16 |
		byteToUnsigned(buffer[offset]) << 24;
	}

	/**
	 * Writes the int into four bytes of the buffer, lowest byte first.
	 */
	private static final void intToFourBytes( int i, byte [] buffer, int offset ) {
		// Unsigned shifts and the 255 mask keep each byte free of sign bits.
		buffer[offset++] = (byte)( i & ( 255 ));
		buffer[offset++] = (byte)(( i >>> 8 ) & ( 255 ));
		buffer[offset++] = (byte)(( i >>> 16 ) & ( 255 ));
		buffer[offset] = (byte)(( i >>> 24 ) & ( 255 ));
	}

    /**
     * Returns the int read as an unsigned 32-bit value.
     */
    public static long getLongValueForUnsignedInt(int unsignedIntValue)
    {
      // The cast sign-extends negative ints; masking each byte drops those bits, so -1 becomes
      // 4294967295.
      long longValue = (long) unsignedIntValue;

      return ((longValue >> 24) & 0x00000000000000FFL) << 24 |
			 ((longValue >> 16) & 0x00000000000000FFL) << 16 |
			 ((longValue >>  8) & 0x00000000000000FFL) << 8 |
				(longValue & 0x00000000000000FFL);
    }


	// -----------------
	/**
	 * Distance between two points in statute miles, kilometers and nautical miles.
	 */
  	private static void TEST_1() {
		System.out.println("Run <TEST1>");
		System.out.println(distance(32.9697, -96.80322, 29.46786, -98.53506, 'M') + " Miles\n");
		System.out.println(distance(32.9697, -96.80322, 29.46786, -98.53506, 'K') + " Kilometers\n");
		System.out.println(distance(32.9697, -96.80322, 29.46786, -98.53506, 'N') + " Nautical Miles\n");
	}

	//::----------------------------------------------------------------------::
	private static void TEST_2() {
		System.out.println("Run <TEST2>");
		FtGeoPoint u1 = new FtGeoPoint(12.345678);
		FtGeoPoint u2 = new FtGeoPoint(-12.345678);
		FtGeoPoint u3 = new FtGeoPoint(98.765432);
		FtGeoPoint u4 = new FtGeoPoint(-98.765432);

		u1.dump();
		u2.dump();
		u3.dump();
		u4.dump();
	}

	//::----------------------------------------------------------------------::
	private static void TEST_3() {
		String strDegree = "50";
		String strMinute = "40";
		String strSecond = "30.012345";
		boolean isNegative = false;

		int degree = (Integer.valueOf(strDegree)).intValue();
		int minute = (Integer.valueOf(strMinute)).intValue();
		double secondDouble = (Double.valueOf(strSecond)).doubleValue();
		System.out.println("secondDouble=" + secondDouble);

		if (isNegative) {
			degree = 0 - degree;
		}

		FtGeoPoint u = new FtGeoPoint(degree, minute, secondDouble);
		u.dump();
	}

	//::----------------------------------------------------------------------::
	private static void TEST_4() {
		String strDoubleGeo = "50.12345";
		double geo = (Double.valueOf(strDoubleGeo)).doubleValue();
		System.out.println("double=" + geo);

		FtGeoPoint u = new FtGeoPoint(geo);
		u.dump();
	}

	private static void TEST_5() {
		FtGeoPoint u = new FtGeoPoint(210198969);
		u.dump();
	}

	private static void TEST_6() {
		double secondDouble = 43.441;
		int second = (int)secondDouble;
		double secondFraction = (secondDouble - (double)second) * (double)FtGeoPoint.DECIMAL_PRECISION;
		int secondFractionInt = (int)StrictMath.round(secondFraction);
		System.out.println("secondDouble=" + secondDouble + ",second=" + second + ",secondFraction=" + secondFraction + ",secondFractionInt=" + secondFractionInt);

		FtGeoPoint u = new FtGeoPoint(12, 20, secondDouble);
		u.dump();

		u.getDegreeInt();

		// Rebuilds a point from its own decimal string to show how the value changes across the
		// conversions.
		String tmp = u.getDegreeInt()+"."+u.getDegreeFractionStr();
		FtGeoPoint x = new FtGeoPoint((Double.valueOf(tmp)).doubleValue());
		x.dump();
	}

	//::----------------------------------------------------------------------::
	public static void main( String args[] ) {
		// Only TEST_6 runs.
		TEST_6();
	}

}
