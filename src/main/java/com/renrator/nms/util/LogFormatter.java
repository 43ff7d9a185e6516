package com.renrator.nms.util;

import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.ResourceBundle;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.SimpleFormatter;

/*
 * Format the log output to a simple representation, e.g. a date then the logged statement
 */
public class LogFormatter extends SimpleFormatter 
{
	/**
	 * The pattern has no year, and a single "S" prints milliseconds without zero padding.
	 */
	Format df = new SimpleDateFormat("MMM:dd:HH:mm:ss:S");

	/**
	 * Each record becomes one line: timestamp, level, formatted message, ended by "\r\n" on every
	 * platform.
	 */
	public String format(LogRecord r) 
	{
		StringBuffer sb = new StringBuffer(1000);
		sb.append(df.format(new Date(r.getMillis())));
		sb.append(' ');
		sb.append(r.getLevel());
		sb.append(' ');
		sb.append(formatMessage(r));
		sb.append("\r\n");
		return sb.toString();
	}
	
	public String getHead(Handler h) 
	{ 
		// Falls back to "unknown" when the bundle or either key is missing.
		String version;
		String major;
	
		try
		{
//			get version info from the BuildInfo resource bundle
			ResourceBundle rb1 = ResourceBundle.getBundle("com/renrator/nms/client/BuildInfo");
			version = rb1.getString("build.version");
			major = rb1.getString("build.number.major");

		}
		catch(Exception e)
		{
			version = "unknown";
			major = "unknown"; 
		}

		SimpleDateFormat df1 = new SimpleDateFormat("MM-dd-yyyy");
		String startStr = new String();
		startStr = " HotView Version " + version + " (Build " + major + ")";
		
		// The header adds an MM-dd-yyyy date because df carries no year.
		return df.format(new Date()) + " " + df1.format(new Date()) + startStr + " START OF LOG\r\n"; 
	}

	/**
	 * The same header text, for log files not written through a Handler.
	 */
	public static String getHead()
	{
		return new LogFormatter().getHead(null);
	}

	public String getTail(Handler h) 
	{ 
		return df.format(new Date()) + " END OF LOG" + "\r\n"; 
	}
}
