package com.renrator.nms.license;

import com.renrator.nms.rmi.FilePacket;
import com.renrator.nms.rmi.NmsResult;

import java.io.Serializable;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Properties;

/**
 * Interface to License Manager to manage all license related operations.
 */
public abstract class LicenseManager implements Serializable {
	/** The LicenseManager instance  - (Singleton pattern)*/
    private static LicenseManager instance=null;	
	protected License lic;
	protected License activeKeys;
	protected HashMap<String, Integer> licenseQuantityMap=null;
	
	protected HashMap<String, ArrayList<String>> hotportList=null;
	protected HashMap<String, ArrayList<String>> hotportBlackList=null;
	
	protected HashMap<String, LicenseInfo> licenseInfoMap=null;
	
	protected HashMap<String, HotportDualRadioLicense> hpLicInfoMap=null;
	
	protected HashMap<String, ArrayList<String>> nModeHotportList=null;
	protected HashMap<String, ArrayList<String>> nModeHotportBlackList=null;

	protected HashMap<String, ArrayList<String>> mgmtHotportList=null;
	protected HashMap<String, ArrayList<String>> mgmtHotportBlackList=null;

	protected HashMap<String, ArrayList<String>> meshLicHotportList=null;
	protected HashMap<String, ArrayList<String>> meshLicHotportBlackList=null;
	
	protected HashMap<String, ArrayList<String>> mobilityHotportList=null;
	protected HashMap<String, ArrayList<String>> mobilityHotportBlackList=null;

	
	protected static long licenseTime=0;
	protected String systemId;

	/** The manager of the licenses of the new license model, made on first use */
	private transient NewLicenseManagerImpl newLicMgrImpl = null;

	
	/**
	 * Get the single instance of LicenseManagerImpl (Singleton pattern). 
	 * @return LicenseManager the LicenseManagerImpl instance
	 * @throws LicenseInvalidException exception occurred during license validation
	 */
	public static final LicenseManager getInstance() throws LicenseInvalidException {
		if(instance == null) {
			instance = new LicenseManagerImpl();
		}
		return instance;
	}

	/**
	 * Returns the manager of the new license model's licenses (created, reading the license
	 * directory, on first call).
	 * @return the NewLicenseManagerImpl
	 */
	public synchronized NewLicenseManagerImpl getNewLicMgrImpl() {
		if (newLicMgrImpl == null) {
			newLicMgrImpl = new NewLicenseManagerImpl();
		}
		return newLicMgrImpl;
	}

	/**
	 * Returns whether the license is successfully verified.
	 * @return NmsResult the result of the verification
	 */
	public abstract NmsResult isVerified();

	/**
	 * Returns whether the license is successfully validated.
	 * @return NmsResult the result of the validation
	 */
	public abstract NmsResult isValid();

	/**
	 * Returns whether the match making license is valid.
	 * @return NmsResult the status of the operation and whether the license is still valid
	 */
	public abstract NmsResult isMmValid();

	/**
	 * Gets the number of days more the match making license is valid.
	 * @return NmsResult the status of this operation and the number of days left
	 */
	public abstract NmsResult mmDaysLeft();

	/**
	 * Returns the license feature value for the given feature.
	 * @param feature String The feature keyword for which the value is returned.
	 * @return String the value of the feature
	 */
	public abstract String getFeature(String feature);

	/**
	 * Sets the license feature value for the given feature. 
	 * @param feature String The feature keyword for which the value has to be set.
	 * @param value String The value of the feature for the given feature
	 */
	public abstract void setFeature(String feature, String value);

	/**
	 * Sets the license feature value for the given feature and saves based on the condition.
	 * @param feature String The feature keyword for which the value has to be set.
	 * @param value String The value of the feature for the given feature
	 * @param save boolean if true save otherwise do not
	 */
	public abstract void setFeature(String feature, String value, boolean save);
	
	/**
	 * Sets the license features to the given Properties. 
	 * @param features Properties the contents of the license file
	 * @param save if true save otherwise do not
	 */
	public abstract void setFeatures(Properties features, boolean save);

	/**
	 * Returns the value of the given feature from the activation keys.
	 * @param feature String the keyword of the value that needs to be read 
	 * @return String the value of the property corresponding to the given feature
	 */
	public abstract String getActiveKeyFeature(String feature);

	/**
	 * Stores the value of the property corresponding to the given feature to the activation keys.
	 * @param feature String the keyword of the value that needs to be written
	 * @param value String the value to be written
	 */
	public abstract void setActiveKeyFeature(String feature, String value);

	/**
	 * Stores the value of the property corresponding to the given feature to the activation keys and saves based on condition.
	 * @param feature String the keyword of the value that needs to be written
	 * @param value String the value to be written
	 * @param save if true save otherwise do not
	 */
	public abstract void setActiveKeyFeature(String feature, String value, boolean save);

	/**
	 * Stores the given activation key properties.
	 * @param activeKeys Properties the active keys to be stored
	 * @param save if true save otherwise do not
	 */
	public abstract void setActiveKeyFeatures(Properties activeKeys, boolean save);
	
	/**
	 * Adds a new activation key.
	 * @param key String the key to be added
	 * @throws LicenseNotFoundException if the license is not found
	 * @throws LicenseInvalidException if the license is invalid
	 * @throws GeneralSecurityException 
	 */
	public abstract void addNewActiveKey(String key) throws LicenseNotFoundException, LicenseInvalidException, GeneralSecurityException ;

	/**
	 * Removes the activation key.
	 * @param key String the key to be removed
	 * @throws LicenseNotFoundException if the license is not found
	 * @throws LicenseInvalidException if the license is invalid
	 * @throws GeneralSecurityException 
	 */
	public abstract void removeNewActiveKey(String key) throws LicenseNotFoundException, LicenseInvalidException, GeneralSecurityException ;

	/**
	 * Reads and saves the activation keys.
	 * @param time long the license time
	 * @throws LicenseNotFoundException if the license is not found
	 * @throws LicenseInvalidException if the license is invalid
	 * @throws GeneralSecurityException 
	 */
	public abstract void readAndSaveActivationKeys(long time) throws LicenseNotFoundException, LicenseInvalidException, GeneralSecurityException ;

	/**
	 * Generates the temporary licenses for the given serial numbers, of the given feature type
	 * @param feature String the feature for which the temporary license is to be generated
	 * @param serialNum String[] list of serial numbers for which the temporary license needs to be generated
	 * @return NmsResult 
	 * @throws LicenseInvalidException 
	 */
	public abstract NmsResult generateTempLicense(String feature, String[] serialNum) throws LicenseInvalidException ;
	
	/**
	 * Generates the temporary match making license associated with the serial number
	 * @param serial String the serial number for which the MM temporary license is to be generated
	 * @return NmsResult 
	 * @throws LicenseInvalidException 
	 */
	public abstract NmsResult generateMmTempLicense(String serial) throws LicenseInvalidException;

	/**
	 * Exports the temporary license from the given License object.
	 * @param license License the license to be exported
	 * @param verifyOnly boolean the verification flag
	 * @return NmsResult 
	 * @throws LicenseInvalidException 
	 */
	public abstract NmsResult exportTempLicense(License license, boolean verifyOnly) throws LicenseInvalidException;

	/**
	 * Sends an email with the change request described in the request object.
	 * @param request Object the request object
	 * @return NmsResult 
	 * @throws LicenseInvalidException 
	 */
	public abstract NmsResult emailChangeRequest(Object request) throws LicenseInvalidException;

	/**
	 * Reloads the licenses.
	 * @throws LicenseInvalidException - exception occurred during license validation
	 * @throws LicenseNotFoundException 
	 */
	public abstract void reload() throws LicenseInvalidException, LicenseNotFoundException;

	/**
	 * Applies or saves the permanent license as given in the filePacket. 
	 * @param filePacket FilePacket the File packet to be applied
	 * @return NmsResult whether the operation was successful['true' or 'false']
	 * @throws LicenseInvalidException if the license is invalid
	 */
	public abstract NmsResult applyPermanentLicense(FilePacket filePacket) throws LicenseInvalidException;

	/**
	 * This returns HashMap of marketing station id and array list of their associated hotport serial numbers.
	 * @return Hashmap marketing station id string keys and hotport list of array list for each key
	 */
	public abstract HashMap<String, ArrayList<String>> getHotPortList();

	/**
	 * Generates the Field Agent license for the given serial number. 
	 * @param serial String Serial number for which the Field Agent license needs to be generated
	 * @return NmsResult 
	 * @throws LicenseInvalidException 
	 */
	public abstract NmsResult generateFieldAgentLicense(String serial ) throws LicenseInvalidException; 

	/**
	 * Returns the license quantities per feature.
	 * @return Hashmap feature string keys and quantity of integer values
	 */
	public abstract HashMap<String, Integer> getLicenseQuantityMap();
	
	/**
	 * This returns the blacklisted hotport serial numbers.
	 * @return Hashmap marketingStationId string keys and blacklisted hotport serial numbers list of array list of values
	 */
	public abstract HashMap<String, ArrayList<String>> getHotPortBlackList();
	
	/**
	 * Saves the hotport serial numbers for the given marketing station id. 
	 * @param marketingStationId String the marketing station id association with the license
	 * @param hlRSNs ArrayList hlt serial numbers of the radio
	 * @return NmsResult Returns whether the operation was successful[true or false]
	 * @throws LicenseInvalidException 
	 */
	public abstract NmsResult saveHotPortList(String marketingStationId, ArrayList<String> hlRSNs)  throws LicenseInvalidException;
	
	/**
	 * Saves or matches the hotport serial numbers for the given marketing station id. 
	 * @param marketingStationId String the marketing station id association with the license
	 * @param hlRSNs ArrayList hlt serial numbers of the radio
	 * @param save boolean whether to save or just match [true or false] 
	 * @return NmsResult Returns whether the operation was successful[true or false]
	 * @throws LicenseInvalidException 
	 */
	public abstract NmsResult saveHotPortList(String marketingStationId, ArrayList<String> hlRSNs, boolean save) throws LicenseInvalidException;
	

	/**
	 * This returns the list of serial numbers listed in the license.
	 * @return List the list of serial numbers
	 * @throws LicenseInvalidException 
	 */
	public abstract ArrayList<String> getSerialList() throws LicenseInvalidException;
	
	/**
	 * This returns the license key for the given serial number.
	 * @param hltSerialNum String hotport serial number
	 * @return String the license key of the feature license
	 * @throws LicenseInvalidException 
	 */
	public abstract String getLicenseKey(String hltSerialNum) throws LicenseInvalidException;

	/**
	 * This returns the list of serial numbers listed in the Wireless N mode license.
	 * @return List the list of serial numbers for the feature
	 * @throws LicenseInvalidException 
	 */
	public abstract ArrayList<String> getNModeSerialList() throws LicenseInvalidException;	
	
	/**
	 * Return the blacklisted serial no list for Wireless N mode feature. 
	 * @return ArrayList<String> Serial no that has been blacklisted in Wireless N mode feature
	 * @throws LicenseInvalidException
	 */
	public abstract ArrayList<String> getNModeSerialBlackList() throws LicenseInvalidException;	

	/**
	 * This returns the Wireless N mode license key for the given serial number.
	 * @param hltSerialNum String hotport serial number
	 * @return String the license key of the feature license
	 * @throws LicenseInvalidException 
	 */
	public abstract String getNModeLicenseKey(String hltSerialNum) throws LicenseInvalidException;

	/**
	 * This returns HashMap of marketing station id and array list of their associated hotport serial numbers.
	 * @return Hashmap marketing station id string keys and hotport list of array list for each key
	 */
	public abstract HashMap<String, ArrayList<String>> getNModeHotPortList();
	
	/**
	 * This returns the blacklisted hotport serial numbers in the Wireless N mode license.
	 * @return Hashmap marketingStationId string keys and blacklisted hotport serial numbers list of array list of values
	 */
	public abstract HashMap<String, ArrayList<String>> getNModeHotPortBlackList();

	/**
	 * This returns the list of serial numbers listed in the management license.
	 * @return List the list of serial numbers for the feature
	 * @throws LicenseInvalidException 
	 */
	public abstract ArrayList<String> getMgmtSerialList() throws LicenseInvalidException;	
	
	/**
	 * return the blacklisted serial numbers of the management license.
	 * @return ArrayList<String> Serial numbers that has been blacklisted.
	 * @throws LicenseInvalidException
	 */
	public abstract ArrayList<String> getMgmtSerialBlackList() throws LicenseInvalidException;	
	
	/**
	 * This returns the management license key for the given serial number.
	 * @param hltSerialNum String hotport serial number
	 * @return String the license key of the feature license
	 * @throws LicenseInvalidException 
	 */
	public abstract String getMgmtLicenseKey(String hltSerialNum) throws LicenseInvalidException;

	/**
	 * This returns HashMap of marketing station id and array list of their associated hotport serial numbers.
	 * @return Hashmap marketing station id string keys and hotport list of array list for each key
	 */
	public abstract HashMap<String, ArrayList<String>> getMgmtHotPortList();
	
	/**
	 * This returns the blacklisted hotport serial numbers in the management license.
	 * @return Hashmap marketingStationId string keys and blacklisted hotport serial numbers list of array list of values
	 */
	public abstract HashMap<String, ArrayList<String>> getMgmtHotPortBlackList();

	/**
	 * This returns the list of serial numbers listed in the mobility license.
	 * @return List the list of serial numbers for the feature
	 * @throws LicenseInvalidException 
	 */
	public abstract ArrayList<String> getMobilitySerialList() throws LicenseInvalidException;	
	
	/**
	 * return the blacklisted serial numbers of the mobility license.
	 * @return ArrayList<String> Serial numbers that has been blacklisted.
	 * @throws LicenseInvalidException
	 */
	public abstract ArrayList<String> getMobilitySerialBlackList() throws LicenseInvalidException;	
	
	/**
	 * This returns the mobility license key for the given serial number.
	 * @param hltSerialNum String hotport serial number
	 * @return String the license key of the feature license
	 * @throws LicenseInvalidException 
	 */
	public abstract String getMobilityLicenseKey(String hltSerialNum) throws LicenseInvalidException;

	/**
	 * This returns HashMap of marketing station id and array list of their associated hotport serial numbers.
	 * @return Hashmap marketing station id string keys and hotport list of array list for each key
	 */
	public abstract HashMap<String, ArrayList<String>> getMobilityHotPortList();
	
	/**
	 * This returns the blacklisted hotport serial numbers in the mobility license.
	 * @return Hashmap marketingStationId string keys and blacklisted hotport serial numbers list of array list of values
	 */
	public abstract HashMap<String, ArrayList<String>> getMobilityHotPortBlackList();

	/**
	 * This generates the license of the given type. 
	 * @param type int the type of license being exported.
	 * @return License the new generated License
	 * @throws LicenseNotFoundException 
	 * @throws LicenseInvalidException 
	 * @throws GeneralSecurityException 
	 */
	public abstract License exportLicenses(int type) throws LicenseNotFoundException, LicenseInvalidException, GeneralSecurityException;
	
	/**
	 * Reads and imports licenses.
	 * @param obj the licenses to import
	 */
	public abstract void importLicenses(Object obj);
	
	/**
	 * This returns the system id.
	 * @throws LicenseInvalidException 
	 */
	public abstract String getSystemId() throws LicenseInvalidException;

	public abstract HashMap<String, ArrayList<String>> getMeshLicHotPortList();

	public abstract ArrayList<String> getMeshLicSerialList() throws LicenseInvalidException;

	public abstract String getMeshLicenseKey(String hltSerialNum) throws LicenseInvalidException;

	public abstract HashMap<String, ArrayList<String>> getMeshLicHotPortBlackList();

	public abstract NmsResult backupLicense() throws LicenseNotFoundException, LicenseInvalidException, GeneralSecurityException;

	public abstract NmsResult restoreLicense(FilePacket filePacket) throws LicenseNotFoundException, LicenseInvalidException, GeneralSecurityException;

	public abstract LicenseData getLicenseSummary() throws LicenseInvalidException;

	public abstract NmsResult getSysInfo() throws LicenseInvalidException;
}
