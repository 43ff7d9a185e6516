/*
 * Parses the text output of an iperf run, taken from an AP or a mesh node, into two one-way
 * results: source and destination address, protocol, throughput in Mbits/sec and test type. When
 * the database is enabled, it then inserts the filled object through NmsNodeInsertOperations. Both
 * parse methods overwrite the same fields in place, so an instance holds only the last parsed run,
 * and insertIntoDb reads whatever those fields hold at call time. Display data comes from a static
 * query that uses no instance state.
 */
package com.renrator.nms.util;

import com.renrator.nms.ap.tlv.data.ApFileData;
import com.renrator.nms.database.DbConnectionMgr;
import com.renrator.nms.database.DbOperations;
import com.renrator.nms.database.util.syscfg.NmsNodeInsertOperations;
import com.renrator.nms.database.util.syscfg.NmsNodeSelectOperations;
import com.renrator.nms.tlv.NodeDataCollection;
import com.renrator.nms.tlv.NodeFileData;
import com.renrator.nms.tlv.NodeSysConfig;

import java.io.Serializable;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashMap;

public class IperfResults implements Serializable, DbOperations
{

	/**
	 * Suffix 1 and 2 are the two directions of one run. The parse methods fill only fromSerial2
	 * and toSerial1, and only on the MESH path; the other two keep their empty default unless a
	 * caller sets them.
	 */
	private String fromSerial1 = "", toSerial1 = "";
	private String fromSerial2 = "", toSerial2 = "";
	
	private String fromIpAddr1 = "", toIpAddr1 = "", protocol1 = "";
	/**
	 * Always stored in Mbits/sec: a Kbits/sec figure is divided by 1000 before it is set.
	 */
	private float thruput1;
	
	private String fromIpAddr2 = "", toIpAddr2 = "", protocol2 = "";
	private float thruput2;
	
	/**
	 * Each holds SIMULTANEOUS_IPERF or INDIVIDUAL_IPERF, and the parse methods always set both to
	 * the same value.
	 */
	private int testType1, testType2;
	
	public static final int SIMULTANEOUS_IPERF = 1;
	public static final int INDIVIDUAL_IPERF = 0; 
	
	
	public String getFromIpAddr1()
	{
		return fromIpAddr1;
	}
	public void setFromIpAddr1(String fromIpAddr1)
	{
		this.fromIpAddr1 = fromIpAddr1;
	}
	public String getToIpAddr1()
	{
		return toIpAddr1;
	}
	public void setToIpAddr1(String toIpAddr1)
	{
		this.toIpAddr1 = toIpAddr1;
	}
	public String getProtocol1()
	{
		return protocol1;
	}
	public void setProtocol1(String protocol1)
	{
		this.protocol1 = protocol1;
	}
	public float getThruput1()
	{
		return thruput1;
	}
	public void setThruput1(float thruput1)
	{
		this.thruput1 = thruput1;
	}
	public String getFromIpAddr2()
	{
		return fromIpAddr2;
	}
	public void setFromIpAddr2(String fromIpAddr2)
	{
		this.fromIpAddr2 = fromIpAddr2;
	}
	public String getToIpAddr2()
	{
		return toIpAddr2;
	}
	public void setToIpAddr2(String toIpAddr2)
	{
		this.toIpAddr2 = toIpAddr2;
	}
	public String getProtocol2()
	{
		return protocol2;
	}
	public void setProtocol2(String protocol2)
	{
		this.protocol2 = protocol2;
	}
	public float getThruput2()
	{
		return thruput2;
	}
	public void setThruput2(float thruput2)
	{
		this.thruput2 = thruput2;
	}
	
	/**
	 * srcOfData picks the cast: "AP" expects ApFileData and "MESH" expects NodeFileData. Any other
	 * value leaves fileName null, so the contains call below throws NullPointerException. The
	 * output must hold exactly two "connected with" lines and two rate lines, or indexing fails
	 * and the exception propagates to the caller.
	 */
	public void parseIperfTcpCmdOutput(Object fileData, String srcOfData) throws Exception
	{
		ApFileData apFileData = null;
		NodeFileData nodeFileData = null;
		String filedata = null, fileName = null;
		
		if (srcOfData.equals("AP")) {
			apFileData = (ApFileData) fileData;
			filedata = new String(apFileData.getFile_bytes());
			fileName = apFileData.getSrcFilename();
		} 
		else if (srcOfData.equals("MESH")) {
			nodeFileData = (NodeFileData) fileData;
			filedata = new String(nodeFileData.getFile_bytes());
			fileName = nodeFileData.getSrcFilename();
		}
		
		// A source file name containing "-d" marks a simultaneous run, for example a name holding
		// "-d" sets both test types to 1, and any other name sets both to 0.
		if (fileName.contains("-d")) {
			 setTestType1(SIMULTANEOUS_IPERF);
			 setTestType2(SIMULTANEOUS_IPERF);
		}
		else {
			 setTestType1(INDIVIDUAL_IPERF);
			 setTestType2(INDIVIDUAL_IPERF);
		}
		
		// Slots 0 and 1 take the first two "connected with" lines, in file order, and slots 2 and
		// 3 the first two rate lines. A third match of either kind overflows the array. A missing
		// one leaves a null slot, and its later split throws.
		String[] modLines = new String[4];
		int numberOfConnections = 0;
		
		Debug.print(filedata);
		
		String[] stringArr = filedata.split("\n");
		
		setProtocol1("TCP");
		setProtocol2("TCP");
		
		for (int i=0; i<stringArr.length; i++){
			if (stringArr[i].contains("connected with"))
				modLines[numberOfConnections++] = stringArr[i];
		}
		
		int k = 2;
		
		for (int i=0; i<stringArr.length; i++){
			if ((stringArr[i].contains("Mbits/sec")) || (stringArr[i].contains("Kbits/sec")))
				modLines[k++] = stringArr[i];
		}
		
		String[] stringArray  = modLines[0].split("\\s+");
		setFromIpAddr1(stringArray[3]);
		setToIpAddr1(stringArray[8]);
		
		// The positions are swapped here, so direction 2 runs from the peer of the second
		// connection back to its local address.
		stringArray  = modLines[1].split("\\s+");
		setFromIpAddr2(stringArray[8]);
		setToIpAddr2(stringArray[3]);
		
		stringArray  = modLines[2].split("\\s+");
		int indx = 0;
		
		// The rate is the token just before the first unit token. For "0.0-10.0 sec 1.10 MBytes
		// 925 Kbits/sec" the unit sits at index 6 and token 5 gives 925 / 1000 = 0.925. With no
		// unit token, indx stays 0, and reading index -1 throws.
		for (int i=0; i< stringArray.length; i++){
			if (stringArray[i].equals("Kbits/sec") || stringArray[i].equals("Mbits/sec"))
			{
				indx = i;
				break;
			}
		}
		
		if (stringArray[indx].equals("Kbits/sec")){
			setThruput1(Float.parseFloat(stringArray[indx-1])/1000);
		}
		else{
			setThruput1(Float.parseFloat(stringArray[indx-1]));
		}
		
		stringArray  = modLines[3].split("\\s+");
		indx = 0;
		
		for (int i=0; i< stringArray.length; i++){
			if (stringArray[i].equals("Kbits/sec") || stringArray[i].equals("Mbits/sec"))
			{
				indx = i;
				break;
			}
		}
		
		if (stringArray[indx].equals("Kbits/sec"))
			setThruput2(Float.parseFloat(stringArray[indx-1])/1000);
		else
			setThruput2(Float.parseFloat(stringArray[indx-1]));
		
		// On the MESH path the direction-2 source address is looked up in the node config cache.
		// Its serial becomes fromSerial2 and toSerial1, since direction 1 ends at that node. A
		// cache miss sets both to "".
		if (srcOfData.equals("MESH")) {
			NodeSysConfig nodeSysConfig = NodeDataCollection.getNodeSysConfigFromCache(RenratorIpAddress.getIpAddress(getFromIpAddr2()));
			if (nodeSysConfig != null) {
				setFromSerial2(nodeSysConfig.getNmc().getSerNo());
				setToSerial1(this.getFromSerial2());
			}
			else {
				setFromSerial2("");
				setToSerial1(this.getFromSerial2());
			}
		}
		
		// Database failures are logged, not thrown, so the parsed fields stay set even when the
		// insert fails. Status 1 ends the transaction after a successful insert and status 2 after
		// an exception.
		if (DbConnectionMgr.isUseDbFlag()){
			Connection conn = null;
			try{
				conn = DbConnectionMgr.beginDbTransaction();
				insertIntoDb(conn, 0);
				DbConnectionMgr.endDbTransaction(conn, 1);
			}catch(Exception db_exception){
				if (conn != null)
					DbConnectionMgr.endDbTransaction(conn, 2);
				Debug.error(db_exception);
			}
		}
		
	}
	
	/**
	 * Works like the TCP parser except that the protocol is "UDP" and the rate lines are chosen by
	 * a '%' character instead of a unit string. The unit scan on the chosen lines is the same, so
	 * each chosen line still needs a Kbits/sec or Mbits/sec token.
	 */
	public void parseIperfUdpCmdOutput(Object fileData, String srcOfData) throws Exception
	{
		ApFileData apFileData = null;
		NodeFileData nodeFileData = null;
		String filedata = null, fileName = null;
		
		if (srcOfData.equals("AP")) {
			apFileData = (ApFileData) fileData;
			filedata = new String(apFileData.getFile_bytes());
			fileName = apFileData.getSrcFilename();
		} 
		else if (srcOfData.equals("MESH")) {
			nodeFileData = (NodeFileData) fileData;
			filedata = new String(nodeFileData.getFile_bytes());
			fileName = nodeFileData.getSrcFilename();
		}
		
		if (fileName.contains("-d")) {
			 setTestType1(SIMULTANEOUS_IPERF);
			 setTestType2(SIMULTANEOUS_IPERF);
		}
		else {
			 setTestType1(INDIVIDUAL_IPERF);
			 setTestType2(INDIVIDUAL_IPERF);
		}
		
		String[] modLines = new String[4];
		int numberOfConnections = 0;
		
		Debug.print(filedata);
		
		String[] stringArr = filedata.split("\n");
		
		setProtocol1("UDP");
		setProtocol2("UDP");
		
		for (int i=0; i<stringArr.length; i++){
			if (stringArr[i].contains("connected with"))
				modLines[numberOfConnections++] = stringArr[i];
		}
		
		int k = 2;
		
		for (int i=0; i<stringArr.length; i++){
			// Every line holding '%' counts, so more than two such lines overflow modLines.
			if (stringArr[i].contains("%"))
				modLines[k++] = stringArr[i];
		}
		
		String[] stringArray  = modLines[0].split("\\s+");
		setFromIpAddr1(stringArray[3]);
		setToIpAddr1(stringArray[8]);
		
		stringArray  = modLines[1].split("\\s+");
		setFromIpAddr2(stringArray[8]);
		setToIpAddr2(stringArray[3]);
		
		stringArray  = modLines[2].split("\\s+");
		int indx = 0;
		
		for (int i=0; i< stringArray.length; i++){
			if (stringArray[i].equals("Kbits/sec") || stringArray[i].equals("Mbits/sec"))
			{
				indx = i;
				break;
			}
		}
		
		if (stringArray[indx].equals("Kbits/sec")){
			setThruput1(Float.parseFloat(stringArray[indx-1])/1000);
		}
		else{
			setThruput1(Float.parseFloat(stringArray[indx-1]));
		}
		
		stringArray  = modLines[3].split("\\s+");
		indx = 0;
		
		for (int i=0; i< stringArray.length; i++){
			if (stringArray[i].equals("Kbits/sec") || stringArray[i].equals("Mbits/sec"))
			{
				indx = i;
				break;
			}
		}
		
		if (stringArray[indx].equals("Kbits/sec"))
			setThruput2(Float.parseFloat(stringArray[indx-1])/1000);
		else
			setThruput2(Float.parseFloat(stringArray[indx-1]));
		
		if (srcOfData.equals("MESH")) {
			NodeSysConfig nodeSysConfig = NodeDataCollection.getNodeSysConfigFromCache(RenratorIpAddress.getIpAddress(getFromIpAddr2()));
			if (nodeSysConfig != null) {
				setFromSerial2(nodeSysConfig.getNmc().getSerNo());
				setToSerial1(this.getFromSerial2());
			}
			else {
				setFromSerial2("");
				setToSerial1(this.getFromSerial2());
			}
		}
		
			
		// As in the TCP path, a database failure is logged and not rethrown, so the parsed fields
		// survive a failed insert.
		if (DbConnectionMgr.isUseDbFlag()){
			Connection conn = null;
			try{
				conn = DbConnectionMgr.beginDbTransaction();
				insertIntoDb(conn, 0);
				DbConnectionMgr.endDbTransaction(conn, 1);
			}catch(Exception db_exception){
				if (conn != null)
					DbConnectionMgr.endDbTransaction(conn, 2);
				Debug.error(db_exception);
			}
		}
			
		
	}
	
	public void deleteFromDb(Connection conn, int queryType) throws NmsException{
		
	}
	
	/**
	 * Passes this whole object to NmsNodeInsertOperations along with the connection and queryType.
	 * Both parse methods pass 0 and manage the transaction around the call.
	 */
	public void insertIntoDb(Connection conn, int queryType) throws NmsException{
		NmsNodeInsertOperations.insertIntoDb(this, conn, queryType);
	}
	
	public void updateDb(Connection conn, int queryType) throws NmsException{
		
	}
	
	public void queryDb(Connection conn, int queryType1, int queryType2) throws NmsException{
		
	}
	
	/**
	 * Static and stateless: testType is passed unchanged to NmsNodeSelectOperations, and its map
	 * of string keys to object lists is returned as is.
	 */
	public static HashMap<String, ArrayList<Object>> queryIPerfDbForDisplay(int testType) throws NmsException{
		return NmsNodeSelectOperations.queryIPerfDbForDisplay(testType);
	}
	
	public String getFromSerial1()
	{
		return fromSerial1;
	}
	public void setFromSerial1(String fromSerial1)
	{
		this.fromSerial1 = fromSerial1;
	}
	public String getToSerial1()
	{
		return toSerial1;
	}
	public void setToSerial1(String toSerial1)
	{
		this.toSerial1 = toSerial1;
	}
	
	public String getFromSerial2()
	{
		return fromSerial2;
	}
	public void setFromSerial2(String fromSerial2)
	{
		this.fromSerial2 = fromSerial2;
	}
	
	public String getToSerial2()
	{
		return toSerial2;
	}
	public void setToSerial2(String toSerial2)
	{
		this.toSerial2 = toSerial2;
	}
	
	public int getTestType1()
	{
		return testType1;
	}
	public void setTestType1(int testType1)
	{
		this.testType1 = testType1;
	}
	public int getTestType2()
	{
		return testType2;
	}
	public void setTestType2(int testType2)
	{
		this.testType2 = testType2;
	}
	
	
}
