package com.renrator.nms.license.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Reads the dates that license files hold ("Expiration", "mmExpiration"), written as dd-MM-yyyy.
 */
public class DateParser {

	private static final String LICENSE_DATE_FORMAT = "dd-MM-yyyy";

	/**
	 * @param date a license date, dd-MM-yyyy
	 * @return the start of that day in the local time zone
	 * @throws IllegalArgumentException if the text is not such a date
	 */
	public static Date toUtilDate(String date) {
		SimpleDateFormat sdf = new SimpleDateFormat(LICENSE_DATE_FORMAT);
		sdf.setLenient(false);
		try {
			return sdf.parse(date.trim());
		} catch (ParseException e) {
			throw new IllegalArgumentException("Invalid license date: " + date, e);
		}
	}
}
