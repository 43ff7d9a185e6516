/*
 * Formats java.util.logging records as one line each: time of day, the level and the localized
 * message, ended with a carriage return and line feed. The head and tail frame each log with start
 * and end markers, and the head carries the build version and number read from a resource bundle.
 */
package com.renrator.nms.util;

import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.ResourceBundle;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.SimpleFormatter;

public class LogFormatter extends SimpleFormatter {
    Format df = new SimpleDateFormat("HH:mm:ss");
    public String format(LogRecord r) {
        StringBuffer sb = new StringBuffer(1000);
        sb.append(df.format(new Date(r.getMillis())));
        sb.append(' ');
        sb.append(r.getLevel());
        sb.append(' ');
        sb.append(formatMessage(r));
        sb.append("\r\n");
        return sb.toString();
    }

    public String getHead(Handler h) {
        String strVersion = new String();
        String strBuiltNumber = new String();
        try{
            // Any failure to load the bundle or either key sets both values to "unknown", even if
            // the version was already read.
            strVersion = ResourceBundle.getBundle("com/renrator/nms/client/BuildInfo").getString("build.version");
            strBuiltNumber = ResourceBundle.getBundle("com/renrator/nms/client/BuildInfo").getString("build.number.major");
        }catch(Exception exp)
        {
            strVersion = "unknown";
            strBuiltNumber="unknown";
                    
        }
        
        SimpleDateFormat sdf=new SimpleDateFormat("MM-dd-yyyy");
        String strTitleName = new String(" HotView "+"Version"+" "+strVersion+" (Build "+strBuiltNumber+")");
        return df.format(new Date()) + " " + sdf.format(new Date())+strTitleName+" START OF LOG\r\n";
    }

    public String getTail(Handler h) {
        return df.format(new Date()) + " END OF LOG\r\n";
    }
}
