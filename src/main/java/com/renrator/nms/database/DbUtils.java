/*
 * Converts between Java arrays and PostgreSQL array values in both directions. The xToSqlArray
 * methods build quoted array literals such as '{1, 2}' that are spliced into SQL text. The
 * sqlStringArrayTo* methods parse the brace text form, and the sqlArrayTo* methods unpack a JDBC
 * Array. Text parsing strips the braces with removeChar, splits on commas and trims each token.
 * Every reader logs a failure through Debug and rethrows it wrapped in NmsException.
 * cleanupDatabase deletes rows older than a cutoff from the performance, event, station and
 * diagnostic tables in one batched transaction.
 */
package com.renrator.nms.database;

import com.renrator.nms.util.Debug;
import com.renrator.nms.util.NmsException;

import java.sql.Array;
import java.sql.BatchUpdateException;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;

/**
 * DbUtils contains helper functions for dealing with SQL array columns in PostgreSQL
 */
public class DbUtils {
    /**
     * Marker that stringToSqlArray writes for empty strings and that sqlArrayToString maps back to
     * "". In a PostgreSQL array literal an unquoted NULL is read as an SQL null element.
     */
    private static String ZEROLENSTRING = "NULL";

    public DbUtils() {}
    /**
     * Writes every element but the last followed by ", ", then the last followed by the closing
     * "}'". For example {1, -2, 3} becomes '{1, -2, 3}', using signed byte values. The array needs
     * at least one element: when it is empty the loop is skipped and values[0] throws
     * ArrayIndexOutOfBoundsException.
     */
    public static String byteToSqlArray(byte[] values)
    {
        int i = 0;
        int numValues = values.length;
        StringBuffer arrayString = new StringBuffer("'{");

        for (i=0; i<numValues-1; i++)
        {
            int val = values[i];
            arrayString.append(val + ", ");
        }
        // After the loop i equals numValues-1, so this appends the final element without a
        // trailing separator.
        arrayString.append(values[i] + "}'");

        return arrayString.toString();
    }

    /**
     * Uses the same layout as byteToSqlArray, so {7, 8} becomes '{7, 8}'. It also needs a
     * non-empty array.
     */
    public static String intToSqlArray(int[] values)
    {
        int i = 0;
        int numValues = values.length;
        StringBuffer arrayString = new StringBuffer("'{");

        for (i=0; i<numValues-1; i++)
        {
            int val = values[i];
            arrayString.append(val + ", ");
        }
        arrayString.append(values[i] + "}'");

        return arrayString.toString();
    }

    /**
     * Builds the literal from each element's string form, so an Integer[] {1, 2} gives '{1, 2}'
     * and a null element appears as the text null. It needs a non-empty array.
     */
    public static String intToSqlArray(Object[] values)
    {
        int i = 0;
        int numValues = values.length;
        StringBuffer arrayString = new StringBuffer("'{");

        for (i=0; i<numValues-1; i++)
        {
            Object val = values[i];
            arrayString.append(val + ", ");
        }
        arrayString.append(values[i] + "}'");

        return arrayString.toString();
    }

    /**
     * Long counterpart of intToSqlArray, with the same non-empty requirement.
     */
    public static String longToSqlArray(long[] values)
    {
        int i = 0;
        int numValues = values.length;
        StringBuffer arrayString = new StringBuffer("'{");

        for (i=0; i<numValues-1; i++)
        {
            long val = values[i];
            arrayString.append(val + ", ");
        }
        arrayString.append(values[i] + "}'");

        return arrayString.toString();
    }

    /**
     * Expects every element to be a String holding a decimal int. Each one is parsed and written
     * back out, so {"5", "07"} becomes '{5, 7}'. Unlike the other writers it accepts an empty
     * array and returns '{}'. A non-String element throws ClassCastException and non-numeric text
     * throws NumberFormatException; neither is caught here.
     */
    public static String objectToSqlArray(Object[] values)
    {
        int i = 0;
        int numValues = values.length;
        StringBuffer arrayString = new StringBuffer("'{");

        for (i=0; i<numValues-1; i++)
        {
            String s = (String) values[i];
            int val = Integer.parseInt(s);
            arrayString.append(val + ", ");
        }
        if (numValues > 0) {
            String s = (String) values[i];
            int val = Integer.parseInt(s);
            arrayString.append(val + "}'");
        } else {
            arrayString.append("}'");
        }

        return arrayString.toString();
    }

    /**
     * Short counterpart of intToSqlArray; it needs at least one element.
     */
    public static String shortToSqlArray(short[] values)
    {
        int i = 0;
        int numValues = values.length;
        StringBuffer arrayString = new StringBuffer("'{");

        for (i=0; i<numValues-1; i++)
        {
            short val = values[i];
            arrayString.append(val + ", ");
        }
        arrayString.append(values[i] + "}'");

        return arrayString.toString();
    }

    /**
     * Joins elements with a bare comma and writes any empty string as NULL, so {"a", "", "b"}
     * gives '{a,NULL,b}'. Elements are copied as they stand. The array must be non-empty and hold
     * no null elements, because length() is called on each one.
     */
    public static String stringToSqlArray(String[] values)
    {
        int i = 0;
        int numValues = values.length;
        StringBuffer arrayString = new StringBuffer("'{");

        for (i=0; i<numValues-1; i++)
        {
            if (values[i].length() <= 0) {
                arrayString.append(ZEROLENSTRING + ",");
            } else {
                arrayString.append(values[i] + ",");
            }
        }
        if (values[i].length() <= 0) {
            arrayString.append(ZEROLENSTRING + "}'");
        } else {
            arrayString.append(values[i] + "}'");
        }

        return arrayString.toString();
    }

    /**
     * Strips both braces, splits on commas and parses the first size tokens, so "{1, 2, 3}" with
     * size 2 yields {1, 2}. It throws if size exceeds the token count or a token lies outside
     * -128..127; the exception is logged and rethrown as NmsException.
     */
    public static byte[] sqlStringArrayToByte(String sqlArray, int size) throws NmsException {
        try {
            String buffer;
            buffer = removeChar(sqlArray, '{');
            buffer = removeChar(buffer, '}');
            String[] strArry = buffer.split(",");
            byte[] byteArry = new byte[size];

            for (int i=0; i<size; i++)
            {
                byteArry[i] = Byte.parseByte(strArry[i].trim());
            }

            return byteArry;
        }
        catch(Exception e) 
        {
            Debug.error(e);
            throw new NmsException(e.getMessage(), e);
        }
    }

    /**
     * JDBC Array indices start at 1, so getArray(1, size) takes the first size elements, and the
     * driver must return them as a Byte[]. Any failure is logged and rethrown as NmsException,
     * including a failed cast, fewer than size elements or a null element.
     */
    public static byte[] sqlArrayToByte(Array sqlArray, int size) throws NmsException {
        try {
            Object t = sqlArray.getArray(1, size);
            Byte[] bytewObj = (Byte[])t;
            byte[] bytebuf = new byte[size];
            for(int i=0; i<size; i++) 
            {
                bytebuf[i] = bytewObj[i].byteValue();
            }
            return bytebuf;
        }
        catch(Exception e) 
        {
            Debug.error(e);
            throw new NmsException(e.getMessage(), e);
        }
    }

    /**
     * Int counterpart of sqlStringArrayToByte: "{4, 5, 6}" with size 3 gives {4, 5, 6}. Trimming
     * lets tokens carry the space that intToSqlArray writes after each comma.
     */
    public static int[] sqlStringArrayToInt(String sqlArray, int size) throws NmsException {
        try {
            String buffer;
            buffer = removeChar(sqlArray, '{');
            buffer = removeChar(buffer, '}');
            String[] strArry = buffer.split(",");
            int[] intArry = new int[size];

            for (int i=0; i<size; i++)
            {
                intArry[i] = Integer.parseInt(strArry[i].trim());
            }

            return intArry;
        }
        catch(Exception e) 
        {
            Debug.error(e);
            throw new NmsException(e.getMessage(), e);
        }
    }

    /**
     * Takes the first size elements as an Integer[] and unboxes them. A different element type or
     * a null element ends in NmsException.
     */
    public static int[] sqlArrayToInt(Array sqlArray, int size) throws NmsException {
        try {
            Object t = sqlArray.getArray(1, size);

            Integer[] intObj = (Integer[])t;

            int[] intbuf = new int[size];
            for(int i=0; i<size; i++) 
            {
                intbuf[i] = intObj[i].intValue();
            }
            return intbuf;
        }
        catch(Exception e) 
        {
            Debug.error(e);
            throw new NmsException(e.getMessage(), e);
        }
    }

    /**
     * Parses the same way as sqlStringArrayToInt but with Long.parseLong, so values beyond the int
     * range are accepted.
     */
    public static long[] sqlStringArrayToLong(String sqlArray, int size) throws NmsException {
        try {
            String buffer;
            buffer = removeChar(sqlArray, '{');
            buffer = removeChar(buffer, '}');
            String[] strArry = buffer.split(",");
            long[] longArry = new long[size];

            for (int i=0; i<size; i++)
            {
                longArry[i] = Long.parseLong(strArry[i].trim());
            }

            return longArry;
        }
        catch(Exception e) 
        {
            Debug.error(e);
            throw new NmsException(e.getMessage(), e);
        }
    }

    /**
     * Expects the driver to return the first size elements as a Long[].
     */
    public static long[] sqlArrayToLong(Array sqlArray, int size) throws NmsException {
        try {
            Object t = sqlArray.getArray(1, size);

            Long[] intObj = (Long[])t;

            long[] intbuf = new long[size];
            for(int i=0; i<size; i++) 
            {
                intbuf[i] = intObj[i].longValue();
            }
            return intbuf;
        }
        catch(Exception e) 
        {
            Debug.error(e);
            throw new NmsException(e.getMessage(), e);
        }
    }

    /**
     * Each token must fit in -32768..32767; otherwise parseShort fails and NmsException is thrown.
     */
    public static short[] sqlStringArrayToShort(String sqlArray, int size) throws NmsException {
        try {
            String buffer;
            buffer = removeChar(sqlArray, '{');
            buffer = removeChar(buffer, '}');
            String[] strArry = buffer.split(",");
            short[] shortArry = new short[size];

            for (int i=0; i<size; i++)
            {
                shortArry[i] = Short.parseShort(strArry[i].trim());
            }

            return shortArry;
        }
        catch(Exception e) 
        {
            Debug.error(e);
            throw new NmsException(e.getMessage(), e);
        }
    }

    /**
     * Reads the elements as an Integer[] and narrows each with shortValue, which keeps the low 16
     * bits, so 70000 becomes 4464.
     */
    public static short[] sqlArrayToShort(Array sqlArray, int size) throws NmsException {
        try {
            Object t = sqlArray.getArray(1, size);

            Integer[] intObj = (Integer[])t;

            short[] shortbuf = new short[size];
            for(int i=0; i<size; i++) 
            {
                shortbuf[i] = intObj[i].shortValue();
            }
            return shortbuf;
        }
        catch(Exception e) 
        {
            Debug.error(e);
            throw new NmsException(e.getMessage(), e);
        }
    }

    /**
     * Resets the loop bound to the length of the returned array so the loop never indexes past
     * what the driver gave back. Null elements and the NULL marker are rewritten in place to "",
     * which reverses what stringToSqlArray does with empty strings.
     */
    public static String[] sqlArrayToString(Array sqlArray, int size) throws NmsException {
        try {
            Object t = sqlArray.getArray(1, size);
            String[] strObj = (String[])t;
            if (size != strObj.length) {
                size = strObj.length;
            }

            for(int i=0; i<size; i++) 
            {
                if (strObj[i] == null || strObj[i].equals(ZEROLENSTRING)) {
                    strObj[i] = "";
                }
            }
            return strObj;
        }
        catch(Exception e) 
        {
            Debug.error(e);
            throw new NmsException(e.getMessage(), e);
        }
    }

    /**
     * Copies every character except c into a buffer pre-sized to the input length, so setCharAt
     * can write at index current. For example removeChar("{1,2}", '{') gives "1,2}". A null s
     * throws NullPointerException.
     */
    public static String removeChar(String s, char c) {
        StringBuffer r = new StringBuffer(s.length());
        r.setLength(s.length());
        int current = 0;
        for (int i = 0; i < s.length(); i ++) {
            char cur = s.charAt(i);
            if (cur != c) r.setCharAt(current++, cur);
        }
        // drop the unused tail left over from the removed characters
        r.setLength(current);
        return r.toString();
    }

    /**
     * Returns every comma-separated token after the braces are removed, without trimming. So "{a,
     * b}" gives {"a", " b"}, and "{}" gives a single empty string.
     */
    public static String[] sqlStringArrayToString(String sqlArray, int size) throws NmsException {
        try {
            String buffer;
            buffer = removeChar(sqlArray, '{');
            buffer = removeChar(buffer, '}');
            String[] strArry = buffer.split(",");

            return strArry;
        }
        catch(Exception e) 
        {
            Debug.error(e);
            throw new NmsException(e.getMessage(), e);
        }
    }

    /**
     * Treats the argument as epoch milliseconds. Both overloads are static synchronized and share
     * the DbUtils class lock, so the nested call re-enters it.
     */
    public static synchronized void cleanupDatabase(long dbCutoffTime) throws NmsException
    {        
        cleanupDatabase(new Timestamp(dbCutoffTime));
    }
    /**
     * Does nothing unless DbConnectionMgr reports that the database is in use. All deletes are
     * queued on one statement inside one transaction. On failure, the catch blocks end that
     * transaction with code 2 instead of committing it.
     */
    public static synchronized void cleanupDatabase(Timestamp dbCutoffTime) throws NmsException
    {
    	if(!DbConnectionMgr.isUseDbFlag()) return;
        Connection conn = null;
        Statement stmt = null;

        try
        {
        	conn = DbConnectionMgr.beginDbTransaction();    	        	        	      	
        	stmt = conn.createStatement();
        	// Timestamp.toString gives the yyyy-mm-dd hh:mm:ss.fffffffff form, which is quoted
        	// here so it compares as a literal against the dateTime columns.
        	String timeStr = "'"+dbCutoffTime.toString()+"'";         	

        	//static and stats
            stmt.addBatch("delete from RadioPerf where dateTime < "+timeStr);
            stmt.addBatch("delete from PortPerformance where dateTime < "+timeStr);
            stmt.addBatch("delete from NodeToNodePerformance where dateTime < "+timeStr);
            stmt.addBatch("delete from StaticRoutePerf where dateTime < "+timeStr);

            //events
            stmt.addBatch("delete from FtEvents where date < "+dbCutoffTime.getTime());
            stmt.addBatch("delete from FtApEvents where date < "+dbCutoffTime.getTime());
            
            //stations
            stmt.addBatch("delete from StaStats where dateTime <"+timeStr);
            stmt.addBatch("delete from ApRadioPerf where dateTime <"+timeStr);
            stmt.addBatch("delete from ApEthPerf where dateTime <"+timeStr);
            stmt.addBatch("delete from ApVapPerf where dateTime <"+timeStr);
            stmt.addBatch("delete from ApStationMobilityHistory where dateTime < "+timeStr);
            stmt.addBatch("delete from MobileNodeEvents where dateTime < "+timeStr);
            
            
            //HA
            stmt.addBatch("delete from FtCtrlEvents where date < "+dbCutoffTime.getTime());
            stmt.addBatch("delete from ControllerIntfStats where dateTime < "+timeStr);
            stmt.addBatch("delete from ControllerTunnelStats where dateTime < "+timeStr);
            
            //diagnostics
            stmt.addBatch("delete from PingResults where dateTime < "+timeStr);
            stmt.addBatch("delete from IperfResults where dateTime < "+timeStr);
            
            // Statements run in the order they were added. The commit below is reached only if
            // executeBatch and the close return without throwing.
            stmt.executeBatch();
            stmt.close();
            DbConnectionMgr.endDbTransaction(conn, 1);   // commit
            
        }
        catch(BatchUpdateException e) 
        {
       	 // driver actually supports batches - print out exception information
       	 SQLException sqlEx;
       	 // BatchUpdateException has to be caught before SQLException, its superclass. Further
       	 // driver errors hang off the chain, so each one reached through getNextException is
       	 // logged.
       	 for(sqlEx = e; sqlEx!=null; sqlEx=sqlEx.getNextException())
       	 {
       		 Debug.error(sqlEx);
       	 }
       	 // A failed close is only logged, so the rollback and the rethrow still happen.
       	 if(stmt!=null) try { stmt.close(); } catch(SQLException ce) { Debug.error(ce); }
       	 if(conn!=null) DbConnectionMgr.endDbTransaction(conn, 2);   // rollback
       	 throw new NmsException(e.getMessage(),e);   //wrap SQLException as NmsException
        }
        catch(SQLException e) 
        {
       	 // print out exception information
       	 SQLException sqlEx;
       	 for(sqlEx = e; sqlEx!=null; sqlEx=sqlEx.getNextException())
       	 {
       		 Debug.error(sqlEx);
       	 }
       	 if(stmt!=null) try { stmt.close(); } catch(SQLException ce) { Debug.error(ce); }
       	 if(conn!=null) DbConnectionMgr.endDbTransaction(conn, 2);   // rollback
       	 throw new NmsException(e.getMessage(),e);   //wrap SQLException as NmsException
        }
        catch(Exception e) 
        {
        	 // Handles failures that are not SQLExceptions, such as a runtime exception raised
        	 // while building or running the batch.
        	 Debug.error(e);
           if(conn!=null) DbConnectionMgr.endDbTransaction(conn, 2);   // rollback
           throw new NmsException(e.getMessage(),e);   //wrap Exception as NmsException
        }
        
    }    
    
}
