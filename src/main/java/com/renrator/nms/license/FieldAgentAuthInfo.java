/*
 * Holds one field agent's licence grant and moves it to and from disk through KeyStoreMgr
 * encryption. The grant carries a system id, node and day counts, three expiry dates, import and
 * export stamps, and three sets of device serials. The static save and read methods come in pairs:
 * the no-argument forms use a fixed per-user file, while the File forms export to or import from a
 * chosen path. Exporting stamps the dates on the object before encrypting it and registers it with
 * NodeDataCollection, and importing stamps the import date after decryption. Failures are logged
 * through Debug rather than thrown.
 */
package com.renrator.nms.license;

import com.renrator.nms.gui.NmsclGuiUtils;
import com.renrator.nms.rmi.NmsResult;
import com.renrator.nms.tlv.NodeDataCollection;
import com.renrator.nms.util.Debug;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;

public class FieldAgentAuthInfo implements Serializable{

	private String licenseKey;
	private int numNodes;
	private int numDays;
	private Date nModeExpiryDate;
	private Date dualRadioExpiryDate;
	private Date expiryDate;
	private Date importDate;
	private Date exportDate;
	private String sysId;
	/**
	 * Both the save and read paths touch the disk only when this is set; with it false, saveToFile
	 * writes nothing and readFromFile returns null.
	 */
	private static final boolean useEncryption = true;
	/**
	 * Plain serials kept in a list, so duplicates are kept and removeSerial drops only the first
	 * match.
	 */
	private ArrayList<String> serialNumList = new ArrayList<String>();
	/**
	 * Keyed by serial; adding a serial that is already present replaces its hex data string.
	 */
	private HashMap<String,String> nmodeSerialNumList = new HashMap<String,String>();
	private HashMap<String,String> dualRadioSerialNumList = new HashMap<String,String>();
	
	public static final int MANAGEMENT_LICENSE = 0;
	public static final int NMODE_LICENSE = 1;
	public static final int DUAL_RADIO_LICENSE = 2;
	
	/**
	 * Fixed per-user location shared by the no-argument saveToFile and readFromFile, so each reads
	 * back what the other wrote.
	 */
	private static final String fileName = System.getProperty("user.home")+File.separator+NmsclGuiUtils.getUserDefaultDirectory()+File.separator +"FieldAgentClientInfo.lic1";
	/**
	 * @return the licenseKey
	 */
	public String getLicenseKey(){
		
		return licenseKey;
	}
	/**
	 * @param licenseKey the licenseKey to set
	 */
	public void setLicenseKey(String licenseKey){
		
		this.licenseKey = licenseKey;
	}
	
	/**
	 * @return the numNodes
	 */
	public int getNumNodes(){
		
		return numNodes;
	}
	/**
	 * @param numNodes the numNodes to set
	 */
	public void setNumNodes(int numNodes){
		
		this.numNodes = numNodes;
	}
	/**
	 * @return the numDays
	 */
	public int getNumDays(){
		
		return numDays;
	}
	/**
	 * @param numDays the numDays to set
	 */
	public void setNumDays(int numDays){
		
		this.numDays = numDays;
	}
	
	public static void saveToFile(FieldAgentAuthInfo cInfo1){
		
		try{
			
			//encrypt before saving
			if(useEncryption){
				
				// Errors from encryption or the file write are only logged, and the caller gets no
				// result telling it whether anything was saved.
				KeyStoreMgr.getInstance().encryptData(cInfo1, fileName);
			}
		}catch(Exception e){

			Debug.error(e);
		}
	}
	
	/**
	 * Export path: it changes the passed object before writing it, so the caller's instance
	 * carries the new dates afterwards.
	 */
	public static NmsResult saveToFile(File file,FieldAgentAuthInfo  cInfo1){
		
		// The result starts as a success, and only the catch branch turns it into a failure
		// carrying the exception and its message.
		NmsResult result = new NmsResult(true,"Save to file successful",null);
				
		try{

			/**
			 * enforce license expiry
			 */
			cInfo1.setExportDate(new Date());
			
			// The main expiry is 30 days after export, and the N Mode and Dual Radio dates below
			// are one day after, so an export on day D gives D+30, D+1 and D+1; adding to
			// DAY_OF_MONTH rolls over into the next month when needed.
			Calendar calendar = new GregorianCalendar();
			calendar.add(Calendar.DAY_OF_MONTH, 30);
			cInfo1.setExpiryDate(calendar.getTime());
			
			Calendar calendar1 = new GregorianCalendar();
			calendar1.add(Calendar.DAY_OF_MONTH, 1);
			cInfo1.setNModeExpiryDate(calendar1.getTime());
			
			Calendar calendar2 = new GregorianCalendar();
			calendar2.add(Calendar.DAY_OF_MONTH, 1);
			cInfo1.setDualRadioExpiryDate(calendar2.getTime());
			// Registered before encryption, so the in-memory copy already has the new dates even
			// if the write then fails.
			NodeDataCollection.setFieldAgentAuthInfo(cInfo1);
			//encrypt before saving
			if(useEncryption){
				
				
				KeyStoreMgr.getInstance().encryptData(cInfo1, file.getAbsolutePath());
			}
		}catch(Exception e){

			result.setReturnStatus(false);
			result.setReturnMessage("Exception occured while writing to file \n"+e.getMessage());
			result.setException(e);
			Debug.error(e);
		}
		
		return result;
	}
	
	public static FieldAgentAuthInfo readFromFile(){
		
		FieldAgentAuthInfo cInfo = null;
		
		try{
			
			File f = new File(fileName);
				
			// A missing file is not treated as an error: null comes back, just as when decryption
			// fails.
			if(f.exists()){

				if(useEncryption){

					cInfo = (FieldAgentAuthInfo)KeyStoreMgr.getInstance().decryptData(fileName); 
				}
			}
		}catch(Exception e){
			
			Debug.error(e);
		}
		
		return cInfo;
	}
	public static FieldAgentAuthInfo readFromFile(File file){
		
		FieldAgentAuthInfo cInfo = null;
		
		try{
			
			cInfo = (FieldAgentAuthInfo)KeyStoreMgr.getInstance().decryptData(file.getAbsolutePath());
			// If decryption yields null or a different type, the cast or this call throws, the
			// exception is logged and null is returned; otherwise the freshly read object is
			// stamped with the import time.
			cInfo.setImportDate(new Date());		
		}catch(Exception e){
			
			Debug.error(e);
		}
		
		return cInfo;
	}
	
	/**
	 * @return the serialNumList
	 */
	public ArrayList<String> getSerialNumList() {
		return serialNumList;
	}
	/**
	 * @param serialNumList the serialNumList to set
	 */
	public void setSerialNumList(ArrayList<String> serialNumList) {
		// Keeps the caller's list itself rather than a copy, so later edits on either side are
		// shared.
		this.serialNumList = serialNumList;
	}
	
	public void addSerial(String serial){
		serialNumList.add(serial);
	}
	
	public void removeSerial(String serial){
		serialNumList.remove(serial);
	}
	
	/**
	 * Stores the given map itself, so the caller and this object share later changes; the Dual
	 * Radio setter below behaves the same way.
	 */
	public void setNModeSerialNumList(HashMap<String, String> serialNumList){
		nmodeSerialNumList = serialNumList;
	}
	public HashMap<String, String> getNModeSerialNumList(){
		return nmodeSerialNumList;
	}
	public void addNModeSerial(String serial, String hexData){
		nmodeSerialNumList.put(serial, hexData);
	}
	public void removeNModeSerial(String serial){
		nmodeSerialNumList.remove(serial);
	}
	
	public void setDualRadioSerialNumList(HashMap<String, String> serialNumList){
		dualRadioSerialNumList = serialNumList;
	}
	public HashMap<String, String> getDualRadioSerialNumList(){
		return dualRadioSerialNumList;
	}
	public void addDualRadioSerial(String serial, String hexData){
		dualRadioSerialNumList.put(serial, hexData);
	}
	public void removeDualRadioSerial(String serial){
		dualRadioSerialNumList.remove(serial);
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
	/**
	 * @return the Dual Radio expiryDate
	 */
	public Date getDualRadioExpiryDate() {
		return dualRadioExpiryDate;
	}
	/**
	 * @param expiryDate the Dual Radio expiryDate
	 */
	public void setDualRadioExpiryDate(Date expiryDate) {
		this.dualRadioExpiryDate = expiryDate;
	}
	/**
	 * @return the N Mode expiryDate
	 */
	public Date getNModeExpiryDate() {
		return nModeExpiryDate;
	}
	/**
	 * @param expiryDate the N Mode expiryDate
	 */
	public void setNModeExpiryDate(Date expiryDate) {
		this.nModeExpiryDate = expiryDate;
	}
	/**
	 * @return the importDate
	 */
	public Date getImportDate() {
		return importDate;
	}
	/**
	 * @param importDate the importDate to set
	 */
	public void setImportDate(Date importDate) {
		this.importDate = importDate;
	}
	/**
	 * @return the exportDate
	 */
	public Date getExportDate() {
		return exportDate;
	}
	/**
	 * @param exportDate the exportDate to set
	 */
	public void setExportDate(Date exportDate) {
		this.exportDate = exportDate;
	}
	/**
	 * @return the sysId
	 */
	public String getSysId() {
		return sysId;
	}
	/**
	 * @param sysId the sysId to set
	 */
	public void setSysId(String sysId) {
		this.sysId = sysId;
	}
}
