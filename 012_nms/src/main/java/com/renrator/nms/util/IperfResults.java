package com.renrator.nms.util;

import com.renrator.nms.ap.tlv.data.ApFileData;
import com.renrator.nms.database.DbConnectionMgr;
import com.renrator.nms.database.DbOperations;
import com.renrator.nms.tlv.NodeDataCollection;
import com.renrator.nms.tlv.NodeFileData;
import com.renrator.nms.tlv.NodeSysConfig;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Holds results for both directions of an iperf test.
 */
public class IperfResults implements Serializable, DbOperations{
	
	/** Ip address of client participating in the iperf.*/
	private String fromIpAddr1;
	/** Ip address of server participating in the iperf.*/
	private String toIpAddr1;
	/** Protocol can be either UDP or TCP. */
	private String protocol1;
	/** Throughput in Mbits/sec. */
	private float thruput1;
	/** Ip address of client participating in the iperf.*/
	private String fromIpAddr2;
	/** Ip address of server participating in the iperf.*/
	private String toIpAddr2;
	/** Protocol can be either UDP or TCP. */
	private String protocol2;
	/** Throughput in Mbits/sec. */
	private float thruput2;
	
	private String fromSerial1;
	
	private String toSerial1;
	
	private String fromSerial2;
	
	private String toSerial2;
	
	/** 1 - if mode is simultaneous, 0 - if mode is individual*/
	private int testType1;
	
	/** 1 - if mode is simultaneous, 0 - if mode is individual*/
	private int testType2;
	
	/** Test type simultaneous bi-directional */
	public static final int SIMULTANEOUS_IPERF = 1;
	/** Test type individual */
	public static final int INDIVIDUAL_IPERF = 0;
	
	/**
	 * @return Returns the fromIpAddr1.
	 */
	public String getFromIpAddr1() {
		return fromIpAddr1;
	}
	/**
	 * @param fromIpAddr1 The fromIpAddr1 to set.
	 */
	public void setFromIpAddr1(String fromIpAddr1) {
		this.fromIpAddr1 = fromIpAddr1;
	}
	/**
	 * @return Returns the toIpAddr1.
	 */
	public String getToIpAddr1() {
		return toIpAddr1;
	}
	/**
	 * @param toIpAddr1 The toIpAddr1 to set.
	 */
	public void setToIpAddr1(String toIpAddr1) {
		this.toIpAddr1 = toIpAddr1;
	}
	/**
	 * @return Returns the protocol1.
	 */
	public String getProtocol1() {
		return protocol1;
	}
	/**
	 * @param protocol1 The protocol1 to set.
	 */
	public void setProtocol1(String protocol1) {
		this.protocol1 = protocol1;
	}
	/**
	 * @return Returns the thruput1.
	 */
	public float getThruput1() {
		return thruput1;
	}
	/**
	 * @param thruput1 The thruput1 to set.
	 */
	public void setThruput1(float thruput1) {
		this.thruput1 = thruput1;
	}
	/**
	 * @return Returns the fromIpAddr2.
	 */
	public String getFromIpAddr2() {
		return fromIpAddr2;
	}
	/**
	 * @param fromIpAddr2 The fromIpAddr2 to set.
	 */
	public void setFromIpAddr2(String fromIpAddr2) {
		this.fromIpAddr2 = fromIpAddr2;
	}
	/**
	 * @return Returns the toIpAddr2.
	 */
	public String getToIpAddr2() {
		return toIpAddr2;
	}
	/**
	 * @param toIpAddr2 The toIpAddr2 to set.
	 */
	public void setToIpAddr2(String toIpAddr2) {
		this.toIpAddr2 = toIpAddr2;
	}
	/**
	 * @return Returns the protocol2.
	 */
	public String getProtocol2() {
		return protocol2;
	}
	/**
	 * @param protocol2 The protocol2 to set.
	 */
	public void setProtocol2(String protocol2) {
		this.protocol2 = protocol2;
	}
	/**
	 * @return Returns the thruput2.
	 */
	public float getThruput2() {
		return thruput2;
	}
	/**
	 * @param thruput2 The thruput2 to set.
	 */
	public void setThruput2(float thruput2) {
		this.thruput2 = thruput2;
	}
	
	/**
	 * Parse iperf tcp command output
	 * @param fileData
	 * @throws Exception
	 */
	public void parseIperfTcpCmdOutput(Object fileData, String module) throws Exception {
		 // Only "AP" and "MESH" are handled. Any other module leaves filename null, and the
		 // contains call below throws NullPointerException.
		 ApFileData apFileData = null;
		 NodeFileData nodeFileData = null;        
		 String data = null;
		 String filename = null;
		 
	     if (module.equals("AP")) {
	            apFileData = (ApFileData) fileData;
	            data = new String(apFileData.getFile_bytes());
	            filename = apFileData.getSrcFilename();
	        }
	     else if (module.equals("MESH")) {
	            nodeFileData = (NodeFileData) fileData;
	            data = new String(nodeFileData.getFile_bytes());
	            filename = nodeFileData.getSrcFilename();
	        }
	     
	     // Determine the test type.
	     if (filename.contains("-d")) {
	   		testType1 = SIMULTANEOUS_IPERF;
	   		testType2 = SIMULTANEOUS_IPERF;
	   	} else {
	   		testType1 = INDIVIDUAL_IPERF;
	   		testType2 = INDIVIDUAL_IPERF;
	   	}
		// Slots 0-1 hold the two "connected with" lines and slots 2-3 the two rate lines. A third
		// match of either kind throws ArrayIndexOutOfBoundsException. Fewer than two leaves a null
		// slot, and the split below throws NullPointerException.
		String[] lines = new String[4];
		int x = 0;
		
		Debug.print(data);
		String[] parseLines = data.split("\n");
		
		protocol1 = "TCP";
		protocol2 = "TCP";
		//iterates over lines in data and looks for lines with 'connected' and ('Mbits' or 'Kbits/sec')
		//stores the identified lines in an array lines
        for (int i = 0; i < parseLines.length; i++) {
			//1. to get the output lines of the iperf command.
			if (parseLines[i].contains("connected with")) {
				lines[x++] = parseLines[i];
			}
		}
        // Rate lines always start at slot 2, however many connection lines were found.
        x = 2;
		for (int i = 0; i < parseLines.length; i++) {
			//2. to get the output lines of the iperf command.
			if (parseLines[i].contains("Mbits/sec") || parseLines[i].contains("Kbits/sec")) {
				lines[x++] = parseLines[i];
			}
		}
		
		//reads the data from first element of array lines and extracts the source and destination IP address
		String[] stringArray = lines[0].split("\\s+");
		// Whitespace tokens 3 and 8 of a connection line give the two endpoint addresses.
		fromIpAddr1 = stringArray[3];
		toIpAddr1 = stringArray[8];
		
		//reads the data from second element of array lines and extracts the source and destination IP address
		String[] stringArray1 = lines[1].split("\\s+");
		// The tokens are read in reverse order from the first line, because the second connection
		// line reports the opposite direction.
		fromIpAddr2 = stringArray1[8];
		toIpAddr2 = stringArray1[3];
		
		//reads the data from third element and extracts the throughput
		String[] stringArray2 = lines[2].split("\\s+");
		
		// Token 6 is the rate and token 7 its unit. Kbits are scaled to Mbits, so "850 Kbits/sec"
		// becomes 0.85. Any other unit is stored unscaled.
		if (stringArray2[7].equals("Kbits/sec")) {
			thruput1 = Float.parseFloat(stringArray2[6])/1000;
		} else {
			thruput1 = Float.parseFloat(stringArray2[6]);
		}
		
		//reads the data from fourth element and extracts the throughput
		String[] stringArray3 = lines[3].split("\\s+");
		
		if (stringArray3[7].equals("Kbits/sec")) {
			thruput2 = Float.parseFloat(stringArray3[6])/1000;
		} else {
			thruput2 = Float.parseFloat(stringArray3[6]);
		}
		
		//fromIPAddr2 would be the ip address of the mesh node which initiated the ipref test. So get serial number from this ip address.
		if (module.equals("MESH")) {
			// Only fromSerial2 and toSerial1 are set here, and both always get the same value.
			// fromSerial1 and toSerial2 are inserted as they stand.
			NodeSysConfig cachedNode = NodeDataCollection.getNodeSysConfigFromCache(RenratorIpAddress.getIpAddress(fromIpAddr2));
			if(cachedNode != null){
				fromSerial2 = cachedNode.getNmc().getSerNo();
				toSerial1 = fromSerial2;
			} else {
				//Node not in cache, explicitly set to Empty string.
				fromSerial2 = "";
				toSerial1 = fromSerial2;
			}
			//toIPAddr1 would be the ip address of the mesh node which responded to the iperf command is same as fromIPAddr2. So get serial from this ip address.
		}
		
		// The parsed fields are stored only when database use is enabled. If the insert throws,
		// the exception propagates before endDbTransaction is reached.
		if (DbConnectionMgr.isUseDbFlag()) {
			Connection conn = DbConnectionMgr.beginDbTransaction();
			insertIntoDb(conn, 0);
			//try committing the transaction
			DbConnectionMgr.endDbTransaction(conn, 1);
		}
	}
	
	/**
	 * Parse iperf udp command output
	 * @param fileData
	 * @throws Exception
	 */
	public void parseIperfUdpCmdOutput(Object fileData, String module) throws Exception {
		// This follows the same steps as the TCP parser. The only difference is that rate lines
		// are picked by a "%" in the line rather than by a rate unit.
		ApFileData apFileData = null;
		NodeFileData nodeFileData = null;        
		String data = null;
  		String filename = null;
  
        if (module.equals("AP")) {
               apFileData = (ApFileData) fileData;
               data = new String(apFileData.getFile_bytes());
               filename = apFileData.getSrcFilename();
           }
        else if (module.equals("MESH")) {
               nodeFileData = (NodeFileData) fileData;
               data = new String(nodeFileData.getFile_bytes());
               filename = nodeFileData.getSrcFilename();
           }
        
        // Determine the test type.
        if (filename.contains("-d")) {
      		testType1 = SIMULTANEOUS_IPERF;
      		testType2 = SIMULTANEOUS_IPERF;
      	} else {
      		testType1 = INDIVIDUAL_IPERF;
      		testType2 = INDIVIDUAL_IPERF;
      	}
        
		String[] lines = new String[4];
		int x = 0;
		
		Debug.print(data);
		String[] parseLines = data.split("\n");
		
		protocol1 = "UDP";
		protocol2 = "UDP";
		//iterates over lines in data and looks for lines with 'connected' and '%'
		//stores the identified lines in an array lines
        for (int i = 0; i < parseLines.length; i++) {
			//1. to get the output lines of the iperf command.
			if (parseLines[i].contains("connected with")) {
				lines[x++] = parseLines[i];
			}
		}
        // Rate lines always start at slot 2. A third line containing "%" throws
        // ArrayIndexOutOfBoundsException.
        x = 2;
		for (int i = 0; i < parseLines.length; i++) {
			//2. to get the output lines of the iperf command.
			if (parseLines[i].contains("%")) {
				lines[x++] = parseLines[i];
			}
		}
		
		//reads the data from first element of array lines and extracts the source and destination IP address
		String[] stringArray = lines[0].split("\\s+");
		fromIpAddr1 = stringArray[3];
		toIpAddr1 = stringArray[8];
		
		//reads the data from second element of array lines and extracts the source and destination IP address
		String[] stringArray1 = lines[1].split("\\s+");
		fromIpAddr2 = stringArray1[8];
		toIpAddr2 = stringArray1[3];
		
		//reads the data from third element and extracts the throughput
		String[] stringArray2 = lines[2].split("\\s+");
		// Token 6 is the rate and token 7 its unit. Kbits are divided by 1000, so 500 Kbits/sec is
		// stored as 0.5.
		if (stringArray2[7].equals("Kbits/sec")) {
			thruput1 = Float.parseFloat(stringArray2[6])/1000;
		} else {
			thruput1 = Float.parseFloat(stringArray2[6]);
		}
		
		//reads the data from fourth element and extracts the throughput
		String[] stringArray3 = lines[3].split("\\s+");
		if (stringArray3[7].equals("Kbits/sec")) {
			thruput2 = Float.parseFloat(stringArray3[6])/1000;
		} else {
			thruput2 = Float.parseFloat(stringArray3[6]);
		}
		 
		//fromIPAddr2 would be the ip address of the mesh node which initiated the ipref test. 
		 //So get serial number from this ip address.
		if (module.equals("MESH")) {
			NodeSysConfig cachedNode = NodeDataCollection.getNodeSysConfigFromCache(RenratorIpAddress.getIpAddress(fromIpAddr2));
			if (cachedNode != null) {
				fromSerial2 = cachedNode.getNmc().getSerNo();
				toSerial1 = fromSerial2;
	 		} else {
	 			//Node not in cache, explicitly set to Empty string.
	 			fromSerial2 = "";
	 			toSerial1 = fromSerial2;
	 		}
		 //toIPAddr1 would be the ip address of the mesh node which responded to the iperf command is 
		 //same as fromIPAddr2. So get serial from this ip address.
		}
	  
		if (DbConnectionMgr.isUseDbFlag()) {
			Connection conn = DbConnectionMgr.beginDbTransaction();
			insertIntoDb(conn, 0);
			//try committing the transaction
			DbConnectionMgr.endDbTransaction(conn, 1);
		}
	}
	
	public void deleteFromDb(Connection conn, int nodeColumnPresent)
			throws NmsException {
		
	}

	/**
	 * Writes one row holding both directions. The placeholder indexes below must follow the column
	 * list order, not the field order.
	 */
	public void insertIntoDb(Connection conn, int nodeColumnPresent)
			throws NmsException {
		try {
			PreparedStatement pstmt = conn.prepareStatement(
					"insert into IperfResults (fromIpAddr1, fromIpAddr2, toIpAddr1, toIpAddr2," +
					" protocol1, protocol2, thruput1, thruput2, fromSerial1, toSerial1, fromSerial2," +
					" toSerial2, testType1, testType2) values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");
			pstmt.setString(1, fromIpAddr1);
			pstmt.setString(2, fromIpAddr2);
			pstmt.setString(3, toIpAddr1);
			pstmt.setString(4, toIpAddr2);
			pstmt.setString(5, protocol1);
			pstmt.setString(6, protocol2);
			pstmt.setFloat(7, thruput1);
			pstmt.setFloat(8, thruput2);
			pstmt.setString(9, fromSerial1);
			pstmt.setString(10, toSerial1);
			pstmt.setString(11, fromSerial2);
			pstmt.setString(12, toSerial2);
			pstmt.setInt(13, testType1);
			pstmt.setInt(14, testType2);
			pstmt.executeUpdate();
			pstmt.close();
		} catch (Exception e) {
			Debug.error(e);
			throw new NmsException(e.getMessage(), e);
		}
		
	}

	public void updateDb(Connection conn, int nodeColumnPresent)
			throws NmsException {
		
	}
	
	public void queryDb(Connection conn, int nodeColumnPresent, int rowToRead)
			throws NmsException {

	}
	
	/**
	 * Queries the most recent iperf results for display.
	 * @param noOfRows
	 * @return HashMap <String, ArrayList<Object>> 
	 * @throws NmsException
	 */
	public static HashMap <String, ArrayList<Object>> queryIPerfDbForDisplay(int noOfRows)
		throws NmsException {
		
		// Returns null when the database is disabled, an empty map when there are no rows, and
		// otherwise the filled map.
		if (!DbConnectionMgr.isUseDbFlag() ) {
			return null;
		}
		
		try {
			// Each row holds both directions, so half the requested count is read, rounded up. For
			// example, 5 gives 3 and 4 gives 2.
			int numRowsToQuery = 0; 
			//query half of the requested rows, rounded up
			if(noOfRows % 2 != 0)
				numRowsToQuery = ( noOfRows / 2 )+1;
			else
				numRowsToQuery = ( noOfRows / 2 );
			
			/*
			 *Now we check which columns we want from the IperfResults. We create this 
			 *list here for reference later on to query the database.
			 */
			ArrayList<String> dbColumnNames = new ArrayList<String>();
			dbColumnNames.add("fromIpAddr1");
			dbColumnNames.add("fromSerial1");
			dbColumnNames.add("toIpAddr1");
			dbColumnNames.add("toSerial1");
			dbColumnNames.add("protocol1");
			dbColumnNames.add("thruput1");
			dbColumnNames.add("testType1");
			dbColumnNames.add("fromIpAddr2");
			dbColumnNames.add("fromSerial2");
			dbColumnNames.add("toIpAddr2");
			dbColumnNames.add("toSerial2");
			dbColumnNames.add("protocol2");
			dbColumnNames.add("thruput2");
			dbColumnNames.add("testType2");
			
			/*
			 *Here we create our map to begin putting data into. Also we create a list of 
			 *datetime elements that we pass in too
			 */
	        HashMap <String, ArrayList<Object>> dbValues = new HashMap <String, ArrayList<Object>>();
	        ArrayList<Object> dateTimes = new ArrayList<Object>();
	        
	        ArrayList [] generalList ;
 			
	        //begin our connection
			Connection conn = DbConnectionMgr.beginDbTransaction();
			//don't need any where since we query everything
			StringBuffer query = new StringBuffer("select ");
			// This builds "select fromIpAddr1, ..., testType2, dateTime from IperfResults order by
			// datetime desc limit ?". Newest rows come first.
			for(int i = 0; i < dbColumnNames.size(); i++){
				query.append(dbColumnNames.get(i)+ ", ");
			}
			query.append("dateTime");
			query.append(" from IperfResults order by datetime desc limit ?");
			PreparedStatement pstmt1 
				= conn.prepareStatement(query.toString(),ResultSet.TYPE_SCROLL_INSENSITIVE,ResultSet.CONCUR_READ_ONLY );
			
			//set our number of rows to be queried
			pstmt1.setInt(1, numRowsToQuery);
			ResultSet rs = pstmt1.executeQuery();
			//instantiate the array we list we will have
			generalList = new ArrayList[dbColumnNames.size()];
			
			//fill in that array list IMPORTANT to keep order of the columnName list
			for(int i =0; i < dbColumnNames.size(); i++){
				generalList[i] = new ArrayList();
			}

			//while we have results fill the array[column][row]
			while(rs.next())
			{
				// These indexes must match the order of dbColumnNames, because the lists are keyed
				// by that order below.
				generalList[0].add(rs.getString("fromIpAddr1"));
				generalList[1].add(rs.getString("fromSerial1"));
				generalList[2].add(rs.getString("toIpAddr1"));
				generalList[3].add(rs.getString("toSerial1"));
				generalList[4].add(rs.getString("protocol1"));
				// The cast boxes the value as a Float, so map consumers receive Float and Integer
				// objects rather than strings.
				generalList[5].add((float)rs.getFloat("thruput1"));
				generalList[6].add((int)rs.getInt("testType1"));
				generalList[7].add(rs.getString("fromIpAddr2"));
				generalList[8].add(rs.getString("fromSerial2"));
				generalList[9].add(rs.getString("toIpAddr2"));
				generalList[10].add(rs.getString("toSerial2"));
				generalList[11].add(rs.getString("protocol2"));
				generalList[12].add((float)rs.getFloat("thruput2"));
				generalList[13].add((int)rs.getInt("testType2"));
				dateTimes.add(rs.getTimestamp("dateTime"));
			}
			//put in all of our array lists gathered and copied in
			for(int i = 0; i < dbColumnNames.size(); i++)
				dbValues.put(dbColumnNames.get(i), generalList[i]);
			// Index i of every list, including dateTime, belongs to the same row.
			dbValues.put("dateTime", dateTimes);
			
			//time to clean up
			rs.close();
			pstmt1.close();
			
			//and commit
			int commitPolicy = 1;
			DbConnectionMgr.endDbTransaction(conn, commitPolicy);
			
			if (dateTimes.size() != 0)
			{
				return dbValues;
			}
			else
			{
				return new HashMap <String, ArrayList<Object>>();
			}
		}
		catch (Exception e) {
			Debug.error(e);
			throw new NmsException(e.getMessage(), e);
		}
	}
	
	/**
	 * @return Returns fromSerial1 -  the serial number of the mesh node.
	 */
	public String getFromSerial1() {
		return fromSerial1;
	}

	/**
	 * @param fromSerial1 
	 */
	public void setFromSerial1(String fromSerial1) {
		this.fromSerial1 = fromSerial1;
	}

	/**
	 * @return Returns toSerial1 - the serial number of the mesh node.
	 */
	public String getToSerial1() {
		return toSerial1;
	}

	/**
	 * @param toSerial1
	 */
	public void setToSerial1(String toSerial1) {
		this.toSerial1 = toSerial1;
	}

	/**
	 * @return Returns fromSerial2 - the serial number of the mesh node.
	 */
	public String getFromSerial2() {
		return fromSerial2;
	}

	/**
	 * @param fromSerial2
	 */
	public void setFromSerial2(String fromSerial2) {
		this.fromSerial2 = fromSerial2;
	}

	/**
	 * @return Returns toSerial2 - the serial number of the mesh node.
	 */
	public String getToSerial2() {
		return toSerial2;
	}

	/**
	 * @param toSerial2
	 */
	public void setToSerial2(String toSerial2) {
		this.toSerial2 = toSerial2;
	}

	/**
	 * @return Returns the testType1.
	 */
	public int getTestType1() {
		return testType1;
	}

	/**
	 * @param testType1 The testType1 to set.
	 */
	public void setTestType1(int testType1) {
		this.testType1 = testType1;
	}

	/**
	 * @return Returns the testType2.
	 */
	public int getTestType2() {
		return testType2;
	}

	/**
	 * @param testType2 The testType2 to set.
	 */
	public void setTestType2(int testType2) {
		this.testType2 = testType2;
	}
}
