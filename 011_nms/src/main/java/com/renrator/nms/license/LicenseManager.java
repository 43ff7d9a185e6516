package com.renrator.nms.license;

import com.renrator.nms.rmi.FilePacket;
import com.renrator.nms.rmi.NmsResult;

import java.io.Serializable;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Properties;

/**
 * Abstract base for license handling. All callers share one instance from getInstance(), which is
 * always a LicenseManagerImpl.
 */
public abstract class LicenseManager implements Serializable
{
	/**
	 * This is created on the first getInstance() call and then kept in a static field for later
	 * calls.
	 */
	private static LicenseManager instance = null;

	protected License lic;
	protected License activeKeys;
	/**
	 * The maps below come in list and blacklist pairs for each license kind: hotport, nMode, mgmt,
	 * meshLic and mobility.
	 */
	protected HashMap<String,Integer> licenseQuantityMap;
	protected HashMap<String,ArrayList<String>> hotportList;
	protected HashMap<String,ArrayList<String>> hotportBlackList;
	protected HashMap<String,LicenseInfo> licenseInfoMap;
	protected HashMap<String,HotportDualRadioLicense> hpLicInfoMap;
	protected HashMap<String,ArrayList<String>> nModeHotportList;
	protected HashMap<String,ArrayList<String>> nModeHotportBlackList;
	protected HashMap<String,ArrayList<String>> mgmtHotportList;
	protected HashMap<String,ArrayList<String>> mgmtHotportBlackList;
	protected HashMap<String,ArrayList<String>> meshLicHotportList;
	protected HashMap<String,ArrayList<String>> meshLicHotportBlackList;
	protected HashMap<String,ArrayList<String>> mobilityHotportList;
	protected HashMap<String,ArrayList<String>> mobilityHotportBlackList;

	/**
	 * This is static, so it is shared by every instance rather than held per instance.
	 */
	protected static long licenseTime = 0;

	protected String systemId;

	/**
	 * Every map starts as null rather than empty. Code that reads a map before a subclass fills it
	 * must handle null.
	 */
	public LicenseManager()
	{
		licenseQuantityMap = null;
		hotportList = null;
		hotportBlackList = null;
		licenseInfoMap = null;
		hpLicInfoMap = null;
		nModeHotportList = null;
		nModeHotportBlackList = null;
		mgmtHotportList = null;
		mgmtHotportBlackList = null;
		meshLicHotportList = null;
		meshLicHotportBlackList = null;
		mobilityHotportList = null;
		mobilityHotportBlackList = null;
	}
	/**
	 * The check and the creation are not synchronized. Whichever call first finds the field null
	 * creates the instance that later calls return.
	 */
	public static final LicenseManager getInstance() throws LicenseInvalidException
	{
		if (instance == null)
			instance = new LicenseManagerImpl();
		return instance;
	}
	public abstract NmsResult isVerified();

	public abstract NmsResult isValid();

	public abstract NmsResult isMmValid();

	public abstract NmsResult mmDaysLeft();

	/**
	 * This method retrieves key features, such as, hot port, type, expiration, serial number
	 * @param key
	 */
	public abstract String getFeature(String key);

	public abstract void setFeature(String key, String value);

	public abstract void setFeature(String key, String value, boolean overwrite);

	/**
	 * This method sets a group of properties which should contain all key features, such as, hot port, type, expiration, serial number
	 * @param prop
	 * @param overwrite
	 */
	public abstract void setFeatures(Properties prop, boolean overwrite);

	/**
	 * The ActiveKey methods mirror the feature accessors above, but they act on the activation-key
	 * license instead of the main one.
	 */
	public abstract String getActiveKeyFeature(String key);

	public abstract void setActiveKeyFeature(String key, String value);

	public abstract void setActiveKeyFeature(String key, String value, boolean overwrite);

	public abstract void setActiveKeyFeatures(Properties prop, boolean overwrite);

	public abstract void addNewActiveKey(String fileName) throws LicenseNotFoundException, LicenseInvalidException, GeneralSecurityException;
	public abstract void removeNewActiveKey(String fileName) throws LicenseNotFoundException, LicenseInvalidException, GeneralSecurityException;

	/**
	 * The loads below can throw when a file is absent, when its contents fail validation, or when
	 * a cryptographic step fails.
	 */
	public abstract void readAndSaveActivationKeys(long newProjectTime) throws LicenseNotFoundException, LicenseInvalidException, GeneralSecurityException;
	/**
	 * This method creates a temporary non signed license and adds entries corresponding to key features
	 * @param systemId
	 * @param hotportIds
	 * @throws LicenseInvalidException
	 */
	public abstract NmsResult generateTempLicense(String systemId,String[] hotportIds) throws LicenseInvalidException;

	public abstract NmsResult generateMmTempLicense(String systemId) throws LicenseInvalidException;

	/**
	 * This method is used to export Temp License to another file when user wants regenerate a temp license
	 * @param lic
	 * @param overwrite
	 */
	public abstract NmsResult exportTempLicense(License lic, boolean overwrite) throws LicenseInvalidException;

	/**
	 * This method sends a change request for a temp license
	 * @param hp
	 * @throws LicenseInvalidException
	 */
	public abstract NmsResult emailChangeRequest(Object hp) throws LicenseInvalidException;

	/**
	 * This method sets the variables after loading and verifying licenses
	 * @throws LicenseInvalidException
	 * @throws LicenseNotFoundException 
	 */
	public abstract void reload() throws LicenseInvalidException, LicenseNotFoundException;

	/**
	 * This method reads the Permanent License Files and overwrites the existing permanent license
	 * @param filePacket
	 * @throws LicenseInvalidException
	 */
	public abstract NmsResult applyPermanentLicense(FilePacket filePacket) throws LicenseInvalidException;
	/**
	 * This method reads the Authorized Temp License Files and overwrites the existing authorized temp license
	 * @param filePacket
	 * @throws LicenseInvalidException
	 */
	public abstract NmsResult applyAuthorizedLicense(FilePacket filePacket) throws LicenseInvalidException;

	public abstract LicenseData getAuthorizedLicense() throws LicenseInvalidException;

	
	/**
	 * Returns the hot port list.
	 */
	public abstract HashMap<String,ArrayList<String>> getHotPortList();

	/**
	 * This method generates a temp license for a Field Agent
	 * @param systemId
	 * @throws LicenseInvalidException
	 */
	public abstract NmsResult generateFieldAgentLicense(String systemId) throws LicenseInvalidException;


	public abstract HashMap<String,Integer> getLicenseQuantityMap();

	public abstract HashMap<String,ArrayList<String>> getHotPortBlackList();

	/**
	 * This overload adds a boolean flag; its effect is decided by the subclass.
	 */
	public abstract NmsResult saveHotPortList(String hotport,ArrayList<String> hotportList) throws LicenseInvalidException;
	public abstract NmsResult saveHotPortList(String hotport,ArrayList<String> hotportList,boolean flag) throws LicenseInvalidException;

	public abstract ArrayList<String> getSerialList() throws LicenseInvalidException;
	public abstract String getLicenseKey(String serial) throws LicenseInvalidException;
	public abstract ArrayList<String> getNModeSerialList() throws LicenseInvalidException;
	public abstract ArrayList<String> getNModeSerialBlackList() throws LicenseInvalidException;
	public abstract String getNModeLicenseKey(String serial) throws LicenseInvalidException;
	public abstract HashMap<String, ArrayList<String>> getNModeHotPortList();
	public abstract HashMap<String, ArrayList<String>> getNModeHotPortBlackList();
	
	/**
	 * The mgmt and mobility groups repeat the nMode accessors: a serial list, a serial blacklist,
	 * a key per serial, and the hotport list and blacklist maps.
	 */
	public abstract ArrayList<String> getMgmtSerialList() throws LicenseInvalidException;
	public abstract ArrayList<String> getMgmtSerialBlackList() throws LicenseInvalidException;
	public abstract String getMgmtLicenseKey(String serial) throws LicenseInvalidException;
	public abstract HashMap<String, ArrayList<String>> getMgmtHotPortList();
	public abstract HashMap<String, ArrayList<String>> getMgmtHotPortBlackList();

	public abstract ArrayList<String> getMobilitySerialList() throws LicenseInvalidException;
	public abstract ArrayList<String> getMobilitySerialBlackList() throws LicenseInvalidException;
	public abstract String getMobilityLicenseKey(String serial) throws LicenseInvalidException;
	public abstract HashMap<String, ArrayList<String>> getMobilityHotPortList();
	public abstract HashMap<String, ArrayList<String>> getMobilityHotPortBlackList();

	public abstract License exportLicenses(int diskClean) throws LicenseNotFoundException, LicenseInvalidException, GeneralSecurityException;

	public abstract NmsResult backupLicense() throws LicenseNotFoundException, LicenseInvalidException, GeneralSecurityException;

	public abstract NmsResult restoreLicense(FilePacket filePacket)throws LicenseNotFoundException, LicenseInvalidException, GeneralSecurityException;

	public abstract void importLicenses(Object object);
	public abstract String getSystemId() throws LicenseInvalidException;
	public abstract HashMap<String, ArrayList<String>> getMeshLicHotPortList();
	public abstract ArrayList<String> getMeshLicSerialList() throws LicenseInvalidException;
	public abstract String getMeshLicenseKey(String serial) throws LicenseInvalidException;
	public abstract HashMap<String, ArrayList<String>> getMeshLicHotPortBlackList();
	public abstract LicenseData getLicenseSummary() throws LicenseInvalidException;
	public abstract NmsResult getSysInfo() throws LicenseInvalidException;
}
