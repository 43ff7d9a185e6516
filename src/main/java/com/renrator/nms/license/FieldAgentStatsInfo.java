package com.renrator.nms.license;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * Status values index statusString, so a new state needs its text added at the same position.
 */
public class FieldAgentStatsInfo implements Serializable {
	
	private int status; 
	public static final int IDLE = 0;
	public static final int ACTIVE = 1;
	public static final int EXPIRED = 2;
	public static final int REQUESTED = 3;
	public static final int GRANTED = 4;
	public static final int REFRESHED = 5;
	
	private static String[] statusString = {"ILDE","ACTIVE","EXPIRED","REQUESTED","GRANTED","REFRESHED"};
	
	private Date lastRefresh;
	private Date lastRequested;
	private Date lastGranted;
	private int numRefreshed;
	private Date expiryDate;
	
	/**
	 * Granting sets the expiry to now plus this many days; for example, granted on day 0 means it
	 * expires on day 30.
	 */
	public static final int AGENT_LICENSE_VALID_NUM_OF_DAYS = 30;
	
	public FieldAgentAuthInfo authInfo = new FieldAgentAuthInfo();
	
	/**
	 * @return the statusString
	 */
	public static String[] getStatusString() {
		return statusString;
	}
	
	public FieldAgentStatsInfo(){
		
		status = IDLE;
	}
	
	public void setStateLicenseRequested(){
		
		status = REQUESTED;
		setLastRequested(new Date());
	}
	public void setStateLicenseGranted(){
		
		status = GRANTED;
		
		Calendar calendar = new GregorianCalendar();
		calendar.add(Calendar.DAY_OF_MONTH, AGENT_LICENSE_VALID_NUM_OF_DAYS);
		setExpiryDate(calendar.getTime());
		setLastGranted(new Date());
	}
	/**
	 * Clears the expiry date, so checkForAgentLicenseExpiry must not be called afterwards until a
	 * new expiry is set.
	 */
	public void setStateLicenseExpired(){
		
		status = EXPIRED;
		setExpiryDate(null);
	}
	public void setStateLicenseActive(){
		
		status = ACTIVE;
		lastRefresh = new Date();	
	}
	
	public void getNumDaysLeft(){
		
		
	}
	
	/**
	 * @return the status
	 */
	public int getStatus() {
		return status;
	}
	/**
	 * @param status the status to set
	 */
	public void setStatus(int status) {
		this.status = status;
	}
	/**
	 * @return the lastRefresh
	 */
	public Date getLastRefresh() {
		return lastRefresh;
	}
	/**
	 * @return true if the license has expired; the status is then set to EXPIRED
	 */
	public boolean checkForAgentLicenseExpiry() {
		
		if((getExpiryDate()).before(new Date())){
			status = EXPIRED;
			return true;
		}
		return false;
	}
	/**
	 * @param lastRefresh the lastRefresh to set
	 */
	public void setLastRefresh(Date lastRefresh) {
		this.lastRefresh = lastRefresh;
	}
	/**
	 * @return the numRefreshed
	 */
	public int getNumRefreshed() {
		return numRefreshed;
	}
	/**
	 * @param numRefreshed the numRefreshed to set
	 */
	public void setNumRefreshed(int numRefreshed) {
		this.numRefreshed = numRefreshed;
	}

	public void setLastRefreshToNow() {
		
		lastRefresh = new Date();
	}

	/**
	 * @return the lastRequested
	 */
	public Date getLastRequested() {
		return lastRequested;
	}

	/**
	 * @param lastRequested the lastRequested to set
	 */
	public void setLastRequested(Date lastRequested) {
		this.lastRequested = lastRequested;
	}

	/**
	 * @return the lastGranted
	 */
	public Date getLastGranted() {
		return lastGranted;
	}

	/**
	 * @param lastGranted the lastGranted to set
	 */
	public void setLastGranted(Date lastGranted) {
		this.lastGranted = lastGranted;
	}

	/**
	 * @return the expiryDate
	 */
	public Date getExpiryDate() {
		return expiryDate;
	}

	/**
	 * @param expiryDate the expiryDate to set
	 */
	public void setExpiryDate(Date expiryDate) {
		this.expiryDate = expiryDate;
	}
}
