package com.renrator.nms.license;

import com.renrator.nms.rmi.FilePacket;
import com.renrator.nms.rmi.NmsResult;

import java.io.Serializable;
import java.security.GeneralSecurityException;
import java.util.Properties;

/**
 * @brief LicenseManager provide methods for handling different licenses.
 * It provides methods for reading license , activation key and validating
 * them. It has helper methods to provide feature and other information
 * about the license
 *
 */
public abstract class LicenseManager implements Serializable {
	/** A Singleton instance. */
	private static LicenseManager instance = null;
	
	protected License lic;
	
	protected License activeKeys;
	
	
	
	/**
	 * @brief Returns an instance of the license manager class this class onwards
	 * allows easy access to the various licensing methods.
	 * @throws LicenseInvalidException In case the license is invalid.
	 */

	public final static LicenseManager getInstance()
			throws LicenseInvalidException{
        
        if (instance == null){
			instance = new LicenseManagerImpl();            
		}        
		return instance;
		
	}	
	
	/** @return Returns true if the license if verified and false otherwise. */
	public abstract NmsResult isVerified();	
	
	
	/**
	 * @brief Returns true if the license if valid and false otherwise. It checks
	 * for expiry of the license and verification done on the license
	 */
	public abstract NmsResult isValid();
	
	public abstract NmsResult isMmValid();	
	
	public abstract NmsResult mmDaysLeft();	
	
	
	
	
	/**
	 * @brief Gets a particular features that is there in license. If a particular
	 * feature key is absent from the license then it is assumed that it is not
	 * there
	 * 
	 * @param key : Feature whose value is required
	 * @return String : Value of the feature
	 */
	public abstract String getFeature(String key);
	/**
	 * @fn setFeature(String, String)
	 * @brief Sets feature value for particular key. Creates feature if does not exists
	 * @param key: Feature key
	 * @param value: Feature value
	 */
	public abstract void setFeature(String key,String value);
	
	/**
	 * @fn setFeature(String, String,boolean)
	 * @brief Sets feature value for particular key. Creates feature if does not exists
	 * and add agent string to feature
	 * @param key: Feature key
	 * @param value: Feature value
	 * @addAgent: Variable used to add agent to Feature
	 */
	public abstract void setFeature(String key, String value, boolean addAgent);
	
	public abstract void setFeatures(Properties properties, boolean addAgent );	
	
	
	/**
	 * @brief Gets a particular active key feature that is there in activation key.
	 * If a particular  feature key is absent from the activation key then it is 
	 * assumed that it is not there in it.It is used to get feature value of 
	 * active keys  
	 * 
	 * @param key : Feature whose value is required
	 * @return String : Value of the feature
	 */
	public abstract String getActiveKeyFeature(String key);
	
	
	/**
	 * @fn setActiveKeyFeature(String, String)
	 * @brief Sets feature value for particular key. Creates feature if does not exists
	 * @param key: Feature key
	 * @param value: Feature value
	 */
	public abstract void setActiveKeyFeature(String key,String value);
	
	/**
	 * @fn setActiveKeyFeature(String, String,boolean)
	 * @brief Sets feature value for particular key. Creates feature if does not exists
	 * and add agent string to feature
	 * @param key: Feature key
	 * @param value: Feature value
	 * @addAgent: Variable used to add agent to Feature
	 */
	public abstract void setActiveKeyFeature(String key, String value, boolean addAgent);
	
	public abstract void setActiveKeyFeatures(Properties properties , boolean addAgent);	
	
	
	/**
	 * @brief Adds a new active key to the list of previously added keys to get the new 
	 * permissions The overall permissions of the license will become union of all the 
	 * keys present in the list
	 * @param key : The activation key to add
	 */	
	
	public abstract void addNewActiveKey(String key) throws LicenseNotFoundException,
        			LicenseInvalidException,GeneralSecurityException;
	
	/**
	 * @brief If active key is inconsistent or NMS is not required on a temporary 
	 * basis then this method can be used to revert back the feature permissions
	 * in the current license as it was originally
	 * 
	 * @param key : The activation key to remove
	 */
	public abstract void removeNewActiveKey(String key) throws LicenseNotFoundException,
    	LicenseInvalidException,GeneralSecurityException;
	
	/**
	 * @brief Read the activation key content and save it in LicenseDetails file
	 * 
	 * @param serviceVersion : The service version
	 */
	public abstract void readAndSaveActivationKeys(long serviceVersion) throws LicenseNotFoundException,
	LicenseInvalidException,GeneralSecurityException;

	
	/**
	 * @brief Generate the temp license from the edited features.
	 * 
	 * @return NmsResult
	 */
	public abstract NmsResult generateTempLicense(String licenseSavePath, String[] drupal) throws LicenseInvalidException;
	
	public abstract NmsResult generateMmTempLicense(String drupal) throws LicenseInvalidException;
	
	/**
	 * @brief Exports the temp license to specified path. The con f files will 
	 * exported from the temp folder.
	 * 
	 * @param license - license to export
	 * @param isTemp 
	 * @return NmsResult
	 */
	public abstract NmsResult exportTempLicense(License license, boolean isTemp) throws LicenseInvalidException;
	
	/**
	 * @brief : Reloads the license manager
	 * @throws LicenseInvalidException
	 * @throws LicenseNotFoundException
	 */
	public abstract void reload() throws LicenseInvalidException,
	LicenseNotFoundException;
	
	
	
	/**
	 * @brief Apply the permanent license by copying the con f files to
	 * conf folder.
	 * 
	 * @return NmsResult
	 */
	public abstract NmsResult applyPermanentLicense(FilePacket licPack) throws LicenseInvalidException;
}
