/*
 * Formats java.util.logging records as one CRLF-terminated line and supplies the start and end
 * banners of a log file. getHead is static and takes no Handler, so it can be called without a
 * formatter instance.
 */
package com.renrator.smt.util;

import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.ResourceBundle;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.SimpleFormatter;

public class LogFormatter extends SimpleFormatter {

	Format df = new SimpleDateFormat("HH:mm:ss");

	@Override
	public String format(LogRecord rec) {
		StringBuffer buf = new StringBuffer(1000);
		// Only the time of day is shown: a record at 14:03:07 with level INFO and message started
		// gives "14:03:07 INFO started" followed by CRLF.
		buf.append(df.format(new Date(rec.getMillis())));
		buf.append(' ');
		buf.append(rec.getLevel());
		buf.append(' ');
		buf.append(formatMessage(rec));
		buf.append("\r\n");
		return buf.toString();
	}

	/**
	 * RenratorLogsRollingPolicy also writes this as the header of an empty log file.
	 */
	public static String getHead() {

		String version;
		String buildNumber;

		try {
			version = ResourceBundle.getBundle("com/renrator/nms/client/BuildInfo").getString("build.version");
			buildNumber = ResourceBundle.getBundle("com/renrator/nms/client/BuildInfo").getString("build.number.major");
		}
		catch (Exception e) {
			// A failure in either lookup sets both values to unknown, even if the version was
			// already read.
			version = "unknown";
			buildNumber = "unknown";
		}


		String versionString = " HotView Version " + version + " (Build " + buildNumber + ") START OF LOG\r\n";

		return versionString;
	}

	@Override
	public String getTail(Handler h) {
		return df.format(new Date()) + " END OF LOG\r\n";
	}
}
