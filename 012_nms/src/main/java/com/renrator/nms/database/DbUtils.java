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
 * This class contains the utility methods for database
 * operations.
 */
public class DbUtils {
	private static String ZEROLENSTRING = "NULL";
	
	/**
	 * This method returns int[] as a string for SQL statement
	 * 
	 * @param a Integer array
	 * 
	 * @return SQL string for integer array
	 */
	public static String intToSqlArray(int[] a) {
		// The array must hold at least one element, because the last one is appended after the
		// loop with the closing brace. Example: {1, 2, 3} gives '{1, 2, 3}', quoted as a SQL
		// string literal.
		int l = a.length;
		StringBuffer sqlArray = new StringBuffer("'{");
		int i;
		for(i=0; i<(l-1); i++){
			sqlArray.append(a[i] + ", ");
		}
		sqlArray.append(a[i] + "}'");
		
		return sqlArray.toString();
	}
	
	/**
	 * This method returns Object[] as a string for SQL statement
	 * 
	 * @param a Integer array in passed in Object[]
	 * 
	 * @return SQL string for integer array
	 */	
	public static String intToSqlArray(Object[] a) {
		// Same format as the int[] version, using each element's toString(). The array must not be
		// empty.
		int l = a.length;
		StringBuffer sqlArray = new StringBuffer("'{");
		int i;
		for(i=0; i<(l-1); i++){
			sqlArray.append(a[i] + ", ");
		}
		sqlArray.append(a[i] + "}'");
		
		return sqlArray.toString();
	}
	
	/**
	 * This method returns long[] as a string for SQL statement
	 * 
	 * @param a long array
	 * 
	 * @return SQL string for long array
	 */	
	public static String longToSqlArray(long[] a) {
		// Same format and non-empty rule as intToSqlArray.
		int l = a.length;
		StringBuffer sqlArray = new StringBuffer("'{");
		int i;
		for(i=0; i<(l-1); i++){
			sqlArray.append(a[i] + ", ");
		}
		sqlArray.append(a[i] + "}'");
		
		return sqlArray.toString();
	}
	
	/**
	 * Each element must be a String holding an int, because it is parsed, so non-numeric text
	 * throws NumberFormatException. Unlike the other builders, an empty array gives '{}'.
	 */
	public static String objectToSqlArray(Object[] a) {
		int l = a.length;
		StringBuffer sqlArray = new StringBuffer("'{");
		int i;
		for(i=0; i<(l-1); i++){
			String s = (String)a[i];
			sqlArray.append(Integer.parseInt(s) + ", ");
		}
		if (l > 0) {
			String s = (String)a[i];
			sqlArray.append(Integer.parseInt(s) + "}'");
		}else {
			sqlArray.append("}'");
		}
		return sqlArray.toString();
	}
	
	/**
	 * This method returns short[] as a string for SQL statement
	 * 
	 * @param a Short array
	 * 
	 * @return SQL string for Short array
	 */		
	public static String shortToSqlArray(short[] a) {
		// Same format and non-empty rule as intToSqlArray.
		int l = a.length;
		StringBuffer sqlArray = new StringBuffer("'{");
		int i;
		for(i=0; i<(l-1); i++){
			sqlArray.append(a[i] + ", ");
		}
		sqlArray.append(a[i] + "}'");
		
		return sqlArray.toString();
	}
	
	/**
	 * This method returns String[] as a string for SQL statement
	 * 
	 * @param a String array
	 * 
	 * @return SQL string for String array
	 */		
	public static String stringToSqlArray(String[] a) {
		// Empty strings become unquoted NULL elements and the others are double-quoted. No space
		// follows the commas. Example: {"a", ""} gives '{"a",NULL}'. The array must not be empty.
		int l = a.length;
		StringBuffer sqlArray = new StringBuffer("'{");
		int i;
		for(i=0; i<(l-1); i++){
            if (a[i].length() <= 0)
                sqlArray.append(ZEROLENSTRING + ",");
            else
                sqlArray.append(quoteArrayElement(a[i]) + ",");
		}
        if (a[i].length() <= 0)
            sqlArray.append(ZEROLENSTRING + "}'");
        else
            sqlArray.append(quoteArrayElement(a[i]) + "}'");
		
		return sqlArray.toString();
	}
	
	/**
	 * Quotes a string as an array element inside a quoted SQL literal.
	 */
	private static String quoteArrayElement(String s) {
		// Backslash and double quote get a backslash for the array syntax. A single quote is
		// doubled because the whole array sits inside a '...' SQL literal. Example: a"b gives
		// "a\"b" and it's gives "it''s".
		StringBuffer sb = new StringBuffer("\"");
		for (int j = 0; j < s.length(); j++) {
			char c = s.charAt(j);
			if (c == '\\' || c == '"')
				sb.append('\\');
			else if (c == '\'')
				sb.append('\'');
			sb.append(c);
		}
		sb.append('"');
		return sb.toString();
	}
	

	
	public static int[] sqlArrayToInt(Array array, int length) throws NmsException{
		try {
			// JDBC array indexes start at 1. The cast needs the driver to return a primitive
			// int[], and any failure is logged and rethrown as NmsException.
			int[] temp = (int[])array.getArray(1, length);
	        
	        return temp;
	        
		}catch (Exception e) {
			Debug.error(e);
			throw new NmsException(e.getMessage(), e);
		}
	}
	
	public static long[] sqlArrayToLong(Array array, int length) throws NmsException{
		try {
			long[] temp = (long[])array.getArray(1, length);
	        
	        return temp;
	        
		}catch (Exception e) {
			Debug.error(e);
			throw new NmsException(e.getMessage(), e);
		}
	}
	public static short[] sqlArrayToShort(Array array, int length) throws NmsException{
		try {
			// Read as int[] and narrowed, so values outside the short range wrap around.
			int[] temp = (int[])array.getArray(1, length);
	        short[] shortArray = new short[temp.length];
	        for(int i = 0; i<temp.length; i++){
	        	shortArray[i] = (short)temp[i];
	        }
	        return shortArray;
	        
		}catch (Exception e) {
			Debug.error(e);
			throw new NmsException(e.getMessage(), e);
		}
	}
	/**
	 * This method returns a String[] from Array
	 * 
	 * @param array	Instance of java.sql.Array interface
	 * @param length	The size of String[]  
	 * 
	 * @return String[] 	The String array from Array instance 
	 * @throws NmsException
	 */
	public static String[] sqlArrayToString(Array array, int length) throws NmsException{
		try {
			// Elements equal to ZEROLENSTRING become empty strings, the inverse of
			// stringToSqlArray.
			String[] temp = (String[])array.getArray(1, length);
			for (int i = 0; i < length; i ++)
				if (temp[i] == null || temp[i].equals(ZEROLENSTRING))
					temp[i] = "";
	        
	        return temp;
	        
		}catch (Exception e) {
			Debug.error(e);
			throw new NmsException(e.getMessage(), e);
		}
	}
	
	/**
	 * This method performs the cleanup operation on the database for the
	 * performance tables and the tables for events.
	 * 
	 * @param timestamp	Time stamp prior to this time is considered for the cleanup operation
	 * @throws NmsException
	 */
	
	public static synchronized void cleanupDatabase(long timestamp) throws NmsException {
	    // timestamp is in milliseconds since the epoch.
	    cleanupDatabase(new Timestamp(timestamp));
	}

    /**
     * Deletes the rows older than the given time stamp.
     * 
     * @param prevMidnight - Time Stamp 
     * @throws NmsException
     */
    
    public static synchronized void cleanupDatabase (Timestamp prevMidnight)
    throws NmsException {
    	
    	// Returns without deleting anything when database use is switched off.
    	if (DbConnectionMgr.isUseDbFlag() == false)
            return;
        Connection conn = null;
        Statement stmt = null;
        try {
            conn = DbConnectionMgr.beginDbTransaction();
            stmt = conn.createStatement();
            // Timestamp.toString() gives the JDBC form yyyy-mm-dd hh:mm:ss.f, wrapped here as a
            // string literal.
            String strPrevMidnightTS = "'" + prevMidnight.toString() + "'";

            stmt.addBatch("delete from RadioPerf where dateTime < " + strPrevMidnightTS);
            stmt.addBatch("delete from PortPerformance where dateTime < " + strPrevMidnightTS);
            stmt.addBatch("delete from NodeToNodePerformance where dateTime < " + strPrevMidnightTS);
            stmt.addBatch("delete from StaticRoutePerf where dateTime < " + strPrevMidnightTS);
            // The event tables compare a numeric date column, so they get epoch milliseconds, not
            // the timestamp literal.
            stmt.addBatch("delete from FtEvents where date < " + prevMidnight.getTime());
            stmt.addBatch("delete from FtApEvents where date < " + prevMidnight.getTime());
            stmt.addBatch("delete from StaStats where dateTime <" + strPrevMidnightTS);
            stmt.addBatch("delete from ApRadioPerf where dateTime <" + strPrevMidnightTS);
            stmt.addBatch("delete from ApEthPerf where dateTime <" + strPrevMidnightTS);
            stmt.addBatch("delete from ApVapPerf where dateTime <" + strPrevMidnightTS);
            stmt.addBatch("delete from ApStationMobilityHistory where dateTime < " + strPrevMidnightTS);
            stmt.addBatch("delete from MobileNodeEvents where dateTime < " + strPrevMidnightTS);
            stmt.addBatch("delete from FtCtrlEvents where date < " + prevMidnight.getTime());
            stmt.addBatch("delete from ControllerIntfStats where dateTime < " + strPrevMidnightTS);
            stmt.addBatch("delete from ControllerTunnelStats where dateTime < " + strPrevMidnightTS);
            stmt.addBatch("delete from PingResults where dateTime < " + strPrevMidnightTS);
            stmt.addBatch("delete from IperfResults where dateTime < " + strPrevMidnightTS);
            // All deletes run as one batch inside the transaction opened above.
            stmt.executeBatch();
            stmt.close();
            DbConnectionMgr.endDbTransaction(conn, 1);
            
        } catch (BatchUpdateException bue) {
            // BatchUpdateException is a subclass of SQLException, so its catch must come first.
            // Every chained exception is logged before wrapping.
            for (SQLException ex = bue; ex != null; ex = ex.getNextException()) {
            	Debug.error (ex);
            }
            if (stmt != null) try { stmt.close(); } catch (SQLException ce) { Debug.error (ce); }
            if (conn != null) DbConnectionMgr.endDbTransaction(conn, 2); // rollback
            throw new NmsException(bue.getMessage(), bue);
        }catch (SQLException e) {
            for (SQLException ex = e; ex != null; ex = ex.getNextException()) {
            	Debug.error (ex);
            }
            if (stmt != null) try { stmt.close(); } catch (SQLException ce) { Debug.error (ce); }
            if (conn != null) DbConnectionMgr.endDbTransaction(conn, 2); // rollback
            throw new NmsException(e.getMessage(), e);
        }catch (Exception e1) {
        	Debug.error (e1);
            if (conn != null) DbConnectionMgr.endDbTransaction(conn, 2); // rollback
            throw new NmsException(e1.getMessage(), e1);
        }
    }

	
	
}
