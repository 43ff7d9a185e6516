package com.renrator.nms.tlv;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;

/**
 * This class is for faults parameters and its structures, used for loading faults
 *  table in database.
 * 
 *
 */
public class FtFaultStructure implements Serializable
{

    public static final String ALL_SEARCH_STR = "All";
	public static int MAX_ROWS = 100;

    private int index;
	private int meshId;
	private int nodeIpAddr;
	private String serialNo;
	private int severity;  //Critical-1, Major-2, Minor-3, Info-4
	private long date;
	private int faultType;  //by default zero
	private String description;

	
    /**
     * Method for get The mesh-id of the event
     * 
     * @return meshId integer
     */
	
	public int getMeshId()
	{
		return meshId;
	}
	
	/**
     * Method for set The mesh-id of the event
     * 
     *
     */
	
	public void setMeshId(int meshId)
	{
		this.meshId = meshId;
	}
	
	/**
     * Method for get the Node ip address of the event
     * 
     * @return  integer
     */
	public int getNodeIpAddr()
	{
		return nodeIpAddr;
	}
	
	/**
     * Method for set the Node ip address of the event
     * 
     *
     */
	
	public void setNodeIpAddr(int nodeIpAddr)
	{
		this.nodeIpAddr = nodeIpAddr;
	}
	
	/**
     * Method for get serial number of the event
     * 
     * @return  String
     */
	public String getSerialNo()
	{
		return serialNo;
	}
	
	/**
     * Method for set serial number of the event
     * 
     * 
     */
	public void setSerialNo(String serialNo)
	{
		this.serialNo = serialNo;
	}
	
	/**
     * Method for get severity of the event
     * 
     * @return  integer
     */
	public int getSeverity()
	{
		return severity;
	}
	
	/**
     * Method for set severity of the event
     * 
     * 
     */
	public void setSeverity(int severity)
	{
		this.severity = severity;
	}
	
	/**
     * Method for get date
     * 
     * @return  long
     */
	public long getDate()
	{
		return date;
	}
	
	/**
     * Method for set  date
     * 
     * 
     */
	public void setDate(long date)
	{
		this.date = date;
	}
	
	/**
     * Method for get fault type of the event
     * 
     * @return  integer
     */
	public int getFaultType()
	{
		return faultType;
	}
	
	/**
     * Method for set fault type
     * 
     * 
     */
	public void setFaultType(int faultType)
	{
		this.faultType = faultType;
	}
	
	/**
     * Method for get Description of the fault
     * 
     * @return   String
     */
	public String getDescription()
	{
		return description;
	}
	
	/**
     * Method for set description
     * 
     * 
     */
	public void setDescription(String description)
	{
		this.description = description;
	}
	
	
	/**
     * Method for get severity array
     * 
     * @return   HashMap<Integer, String>
     */
	public static HashMap<Integer, String> getFaultSeverityHash()
	{
		// Builds a new map on every call. Keys 1 to 4 are the severity codes kept in the severity
		// field.
		HashMap<Integer, String> faultSeverityHash = new HashMap<Integer, String>();
		faultSeverityHash.put(1, "Critical");
		faultSeverityHash.put(2, "Major");
		faultSeverityHash.put(3, "Minor");
		faultSeverityHash.put(4, "Info");
		return faultSeverityHash;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}
	
	
	// ****************************Inner Classes*****************************************************

	// event log search filters
	public class FtEventLogSearchFilter
	{
		private String meshId;
		private long beginTime ;
		private long endTime ;
		private String faultSeverity ;
		private String nodeSerialNumber ;
		private String userSpecifiedMeshId ;

		private int nodeIpAddress;

		/**
		 * Being a non-static inner class, a filter can only be created through an FtFaultStructure
		 * instance. userSpecifiedMeshId stays null here and must be set to a numeric string before
		 * getSearchQueryString, which parses it.
		 */
		public FtEventLogSearchFilter()
		{
			meshId = ALL_SEARCH_STR;
			beginTime = 0 ;
			endTime = 0 ;
			faultSeverity = ALL_SEARCH_STR;
			nodeSerialNumber = "";
			nodeIpAddress = 0;
		}

		public String getMeshId() {
			return meshId;
		}

		public void setMeshId(String meshId) {
			this.meshId = meshId;
		}

		public long getBeginTime() {
			return beginTime;
		}

		public void setBeginTime(long beginTime) {
			this.beginTime = beginTime;
		}

		public long getEndTime() {
			return endTime;
		}

		public void setEndTime(long endTime) {
			this.endTime = endTime;
		}

		public String getFaultSeverity() {
			return faultSeverity;
		}

		public void setFaultSeverity(String faultSeverity) {
			this.faultSeverity = faultSeverity;
		}

		public String getNodeSerialNumber() {
			return nodeSerialNumber;
		}

		public void setNodeSerialNumber(String nodeSerialNumber) {
			this.nodeSerialNumber = nodeSerialNumber;
		}

		public String getUserSpecifiedMeshId() {
			return userSpecifiedMeshId;
		}

		public void setUserSpecifiedMeshId(String userSpecifiedMeshId) {
			this.userSpecifiedMeshId = userSpecifiedMeshId;
		}

		public int getNodeIpAddress() {
			return nodeIpAddress;
		}

		public void setNodeIpAddress(int nodeIpAddress) {
			this.nodeIpAddress = nodeIpAddress;
		}
		
		public String getSearchQueryString()
		{
			// Filters are joined with AND, and filterCount tells whether an AND is needed before
			// the next one. Filter values are written into the SQL text as given.
			String query = "SELECT meshid, nodeipaddr, severity, date, faulttype, description FROM FtEvents WHERE";
			String genSubQuery = "(SELECT meshindex FROM meshindexmap WHERE userspecifiedmeshid = " + this.getUserSpecifiedMeshId()+")";
			String operationAnd = " AND ";
			int filterCount = 0;
			
			// Null or non-numeric text throws NumberFormatException; a value of 0 or less skips
			// the mesh filter.
			if(Integer.valueOf(this.getUserSpecifiedMeshId()).intValue()>0)
			{
				if (filterCount > 0)
					query = query + operationAnd;
				query = query + " meshid = " + genSubQuery;
				filterCount++;
			}
			// Applied only when both bounds are positive; BETWEEN includes both ends.
			if (this.getBeginTime() > 0 && this.getEndTime() > 0)
			{
				if (filterCount > 0)
					query +=operationAnd; 
				query += (" date between " + this.getBeginTime()+operationAnd+this.getEndTime());
				filterCount++;
			}
			String faultSeverityStr = this.getFaultSeverity();
			int faultSeverityInt = 0;
			// faultSeverity must not be null. A name not found in getFaultSeverityHash, or a blank
			// one, leaves the value at 0, so the query asks for severity = 0.
			if(!this.getFaultSeverity().equals(FtFaultStructure.ALL_SEARCH_STR))
			{
				if (faultSeverityStr != null && !faultSeverityStr.trim().equals(""))
				{
					Iterator<Integer> iterator = FtFaultStructure.getFaultSeverityHash().keySet().iterator();
				
					while(iterator.hasNext())
					{
						Integer faultTypeKey = iterator.next();
						if(FtFaultStructure.getFaultSeverityHash().get(faultTypeKey).equals(faultSeverityStr))
						{
							faultSeverityInt = faultTypeKey.intValue();
							break;
						}   
					}
				}
				if (filterCount > 0)
					query +=operationAnd;   
				query = query + " severity = " + faultSeverityInt;
				filterCount++;
			}
			// The node filter is skipped only when the serial number is "All". The default ""
			// keeps it and adds nodeipaddr = 0. The address, not the serial number, is what gets
			// compared.
			if(!this.getNodeSerialNumber().equals(FtFaultStructure.ALL_SEARCH_STR))
			{
				if (filterCount > 0)
					query +=operationAnd;
				query = query + " nodeipaddr = " + this.getNodeIpAddress();
				filterCount++;
			}
			if (filterCount == 0)
				query = query.substring(0, query.lastIndexOf(" WHERE"));
			return query;
		}
	}
}
