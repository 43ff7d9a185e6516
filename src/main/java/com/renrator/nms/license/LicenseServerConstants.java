/*
 * Holds the shared constants of the license-server code: file version numbers, delimiters,
 * two-letter license type codes with their display names, file name prefixes and extensions,
 * metadata key names and values, device type IDs, and numeric reply codes, each paired with a
 * message. The interface declares no methods, so classes reach these values either by implementing
 * it or by qualified reference. Every field is implicitly public, static and final. Because each
 * is initialized from a literal, it is a compile-time constant that the Java compiler copies into
 * every class that reads it, so a changed value only takes effect once those classes are
 * recompiled too.
 */
package com.renrator.nms.license;

public interface LicenseServerConstants
{
	// License Server Properties 
	
	public static final String LICNESE_FILE_VERSION_NO		=	"2.0";
	public static final String MGMT_REQ_FILE_VERSION_NO		=	"2.0";
	
	// Utility Constants.
	
	
	public static final String LICENSE_IDS_DELIMITTER		=	"@";
	public static final String LICENSE_ID_PREPEND			=	"_"; 
	
	/**
	 * The four type codes match the display strings below in the same order: "NM" with "N-Mode",
	 * "DR" with "Dual Radio", "ML" with "Management" and "MM" with "Mobility". A new license type
	 * needs both a code and a display string.
	 */
	public static final String LIC_TYPE_MIMO				=	"NM";
	public static final String LIC_TYPE_DUAL_RADIO			=	"DR";
	public static final String LIC_TYPE_MGMT				=	"ML";
	public static final String LIC_TYPE_MOBILITY			=	"MM";
	
	public static final String LIC_TYPE_MIMO_STRING			=	"N-Mode";
    public static final String LIC_TYPE_DUAL_RADIO_STRING	=	"Dual Radio";
    public static final String LIC_TYPE_MGMT_STRING			=	"Management";
    public static final String LIC_TYPE_MOBILITY_String		=	"Mobility";
    
    /**
     * The node sync text uses two separators: "=" for a node entry and "," between entries. They
     * must stay different characters, and different from "@", or splitting on one would also cut
     * at the other.
     */
    public static final String	LIC_NODE_SYNC_NODE_DELIMITER	=	"=";
    public static final String	LIC_NODE_SYNC_DELIMITER			=	",";
	
	public static final String DEF_LIC_KEY_VALUE		=	"License_version_2";
	
	// Information For Request Processing
	
	public static final String LICENSE_APPROVAL_FILE_NAME	=	"Renrator_Approved_License_";
    public static final String LICENSE_FILE_EXT				=	".lic";
    
    public static final String LICENSE_REJECT_FILE_NAME	=	"Renrator_License_Reject";
    
    /**
     * Unlike the single-license files, the approved bundle uses ".zip". The processing status file
     * below uses ".enctxt" rather than ".lic".
     */
    public static final String LICENSE_APPROVAL_DOWNLOAD_FILE_NAME	=	"Renrator_Approved_Licenses_bundle_";
    public static final String LICENSE_APPROVAL_DOWNLOAD_FILE_EXT	=	".zip";
    
    public static final String MGMT_REG_APPROVAL_FILE_NAME	=	"Renrator_Approved_Mgmt_Server_Inst_";
    public static final String MGMT_REG_APPROVAL_FILE_EXT	=	".lic";
    
    public static final String CUSTOMER_DETAILS_FILE_NAME	=	"Renrator_CustomerDetailsUpdate_";
    public static final String CUSTOMER_DETAILS_FILE_EXT	=	".lic";
    
    public static final String LIC_PROCESS_STATUS_FILE_NAME	=	"ProcessingStatus_";
    public static final String LIC_PROCESS_STATUS_FILE_EXT	=	".enctxt";
    
	// Xml Meta Data Attributes.Keys and Values
    // 1. Keys
    public static final String KEY_FILE_TYPE				=	"FileType";
    public static final String KEY_FILE_GEN_TIME			=	"FileGenerationTime";
    public static final String KEY_FILE_UNIQUE_ID			=	"FileUniqueId";
    
    // 2. Keys with Values
    public static final String KEY_MGMT_REG_FILE_VER_NO		=	"MgmtRegFileVersionNo";
    public static final String KEY_LIC_FILE_VER_NO			=	"LicenseFileVersionNo";
    public static final String KEY_LIC_FILE_NODE_SYNC		=	"NodeLicSyncInfo";
    
    // Management Registration Request and Response
    public static final String VALUE_OLD_MGMT_REG_FILE_TYPE_REQUEST		=	"OldMgmtRegRequest";
    public static final String	VALUE_OLD_MGMT_REG_FILE_TYPE_RESPONSE	=	"OldMgmtRegResponse";
    public static final String VALUE_LIC_FILE_TYPE_OLD_UPGRADE_REQUEST	=	"OldLicenseUpgradeRequest";
    public static final String VALUE_LIC_FILE_TYPE_OLD_UPGRADE_RESPONSE	=	"OldLicenseUpgradeResponse";
    
    // Old Registration Request and Response Meta Data Attribute
    
    public static final String EXISTING_LIC_KEY_STRING		=	"_ExistingLicenseKeyString_";
    
    //************************************************************************************************************************************************************//
    
    // License Add Request File and License Response Attributes List
    
    public static final String VALUE_LIC_FILE_TYPE_REQUEST		=	"LicenseRequest";
    public static final String VALUE_LIC_FILE_TYPE_RESPONSE		=	"LicenseResponse";
    
    public static final String KEY_LIC_KEYS_LIST	=	"LicenseKeysList";
    public static final String KEY_LIC_USED_COUNT	=	"LicenseUsedCount";
    public static final String KEY_LIC_UNUSED_COUNT	=	"LicenseUnusedCount";
    
    public static final String KEY_LIC_TYPE_LIST		=	"LicenseTypeList";
    public static final String KEY_LIC_TYPE_UNUSED_COUNT	=	"LicenseTypeUnusedCount";
    public static final String SELECTED_KEYS_TYPE_LIST	=	"SelectedKeysTypeList";
    
    public static final String ADDED_KEYS_TYPE_LIST		=	"AddedKeysTypeList";
    /**
     * Like LIC_REQUEST, DEVICE_TYPE and PRODUCT_TYPE further down, this value begins with an
     * underscore, the same character as LICENSE_ID_PREPEND.
     */
    public static final String TYPE_ADDED_KEY_LIST	=	"_TypeAddedKeyList";
    
    public static final String REQ_LICENSE_KEYS_TYPE_LIST 	=	"ReqLicenseKeysTypeList";
    
    public static final String TYPE_REQ_SERIAL_LIST		=	"_TypeReqSerialList";
    public static final String REQ_DEVICE_LIST_FOR_LIC	=	"ReqDeviceListForLic";
    
    /**
     * Customer detail keys form one set with the hashcode key and the management system keys that
     * follow.
     */
    public static final String	KEY_PURCHASER_NAME			=	"PurchaserName";
	public static final String	KEY_COMPANY_NAME			=	"CompanyName";
	public static final String	KEY_CUSTOMER_ADDR			=	"CustomerAddress";
	public static final String	KEY_CUSTOMER_CITY			=	"CustomerCity";
	public static final String	KEY_CUSTOMER_STATE			=	"CustomerState";
	public static final String	KEY_CUSTOMER_COUNTRY		=	"CustomerCountry";
	public static final String	KEY_CUSTOMER_ZIP			=	"CustomerZip";
	public static final String	KEY_CUSTOMER_EMAIL			=	"CustomerEmail";
	public static final String	KEY_CUSTOMER_PHONE			=	"CustomerPhone";
	public static final String	KEY_CUSTOMER_FAX			=	"CustomerFax";
	public static final String	KEY_CUSTOMER_PURCHASED_FRM	=	"CustomerPurchasedFrom";
	public static final String	KEY_CUSTOMER_PURCHASED_DATE	=	"CustomerPurchasedDate";
	
	/**
	 * This is a key name only. Nothing in this interface says how the hash value stored under it
	 * is computed.
	 */
	public static final String	KEY_CUSTOMER_DETAILS_HASHCODE	=	"CustomerDetailsHashcode";
	public static final String	KEY_MGMT_SYS_VOLUME_ID			=	"MgmtSysVolumeID";
	public static final String	KEY_MGMT_DEVICE_NAME			=	"MgmtDeviceName";
	public static final String	KEY_MGMT_DEVICE_OS_VER			=	"MgmtDeviceOSVersion";
	public static final String	KEY_MGMT_SW_VER					=	"MgmtSoftwareVersion";
	public static final String	KEY_MGMT_JAVA_VER				=	"MgmtJavaVersion";
	
	public static final String	VALUE_CUSTOMER_REG_FILE_TYPE_REQUEST		=	"CustomerRegRequest";
	public static final String	VALUE_CUSTOMER_REG_FILE_TYPE_RESPONSE		=	"CustomerRegResponse";
	
	/**
	 * The device keys record warranty and validity periods twice, once "ByTime" and once "ByLong".
	 * These are two distinct key names, so the two forms are stored as separate entries.
	 */
	public static final String KEY_DEVICE_SERIAL_NO						=	"DeviceSerialNo";
    public static final String KEY_DEVICE_TYPE							=	"DeviceType";
    public static final String KEY_DEVICE_REG_TIME						=	"DeviceRegistrationTime";
    
    public static final String KEY_DEVICE_WARRANTY_PERIOD_TIME			=	"DeviceWarrantyPeriodByTime";
    public static final String KEY_DEVICE_WARRANTY_PERIOD_LONG			=	"DeviceWarrantyPeriodByLong";
    
    public static final String KEY_LIC_COUNT							=	"LicenseCount";
    public static final String KEY_LIC_ID_LIST							=	"LicenseIdList";
    public static final String KEY_LIC_VALUE							=	"LicenseKeyValue";
    public static final String KEY_LIC_TYPE_IDENTITY					=	"LicenseTypeIdentity";
    public static final String KEY_LIC_TYPE_NAME						=	"LicenseTypeName";
    public static final String KEY_LIC_STATUS							=	"LicenseStatus";
    /**
     * The last status change time has a string form and a plain form, each under its own key.
     */
    public static final String KEY_LIC_LAST_STATUS_CHG_TIME_STR			=	"LicenseLastStatusChangeTimeStr";
    public static final String KEY_LIC_LAST_STATUS_CHG_TIME				=	"LicenseLastStatusChangeTime";
    public static final String KEY_LIC_VALIDITY_PERIOD_BY_TIME			=	"LicenseValidityPeriodByTime";
    public static final String KEY_LIC_VALIDITY_PERIOD_BY_LONG			=	"LicenseValidityPeriodByLong";
    
    public static final String KEY_LIC_REQ_MGMT_SYS_ID					=	"LicenseReqestedMgmtSysID";
    
    /**
     * Status is a one-letter String, "A" or "I", not a boolean. Compare it with equals, because a
     * String read from a file is not guaranteed to be the same object as this literal.
     */
    public static final String VALUE_LIC_STATUS_ACTIVE					=	"A";
    public static final String VALUE_LIC_STATUS_INACTIVE				=	"I";
    
    /**
     * Device types are int IDs 1, 2 and 3, with no 0 among them, unlike the String codes used for
     * license types.
     */
    public static final int		DEVICE_TYPE_ID_7K						=	1;
    public static final int		DEVICE_TYPE_ID_5K						=	2;
    public static final int		DEVICE_TYPE_ID_ACCESSPOINT				=	3;
    
    /**
     * These keys carry per-management-instance assignment data: which license IDs and type were
     * assigned, the assigned quantity and the unused quantity.
     */
    public static final String KEY_MGMT_ASSIGN_LIC_COUNT						=	"AssignedLicenseCount";
    public static final String KEY_MGMT_ASSIGN_LIC_ID_LIST						=	"AssignedLicenseIdList";
    public static final String KEY_MGMT_ASSIGN_LIC_TYPE_IDENTITY				=	"AssignedLicenseTypeIdentity";
    public static final String KEY_MGMT_ASSIGN_LIC_TYPE_NAME					=	"AssignedLicenseTypeName";
    public static final String KEY_MGMT_ASSIGN_LIC_QUANTITY						=	"AssignedLicenseQuantity";
    public static final String KEY_MGMT_UNUSED_LIC_QUANTITY						=	"UnusedLicenseQuantity";
    
    public static final String PROCESSING_STATUS_LOG						=	"ProcessingStatusLog";
    
    public static final String REVOKED_LICENSE_LIST						=	"RevokedLicenseList";
    
    //************************************************************************************************************************************************************//
    
    public static final String	LIC_REQUEST			=	"_LicRequest";
    public static final String	DEVICE_TYPE			=	"_DeviceType";
    public static final String	PRODUCT_TYPE		=	"_ProdType";
    
    /**
     * The existing-license keys describe licenses already held, by type identity, key by sequence
     * number, quantity and key count.
     */
    public static final String	EXISTING_LIC_TYPE_IDENTITY		=	"ExistingLicenseTypeIdentity";
	public static final String	EXISTING_LIC_KEY_BY_SEQ_NUM		=	"ExistingLicenseKeyBySeqNo";
	public static final String	EXISTING_LIC_QUANTITY			=	"ExistingLicenseQuantity";
	public static final String	EXISTING_LIC_KEY_COUNT			=	"ExistingLicenseKeyCount";
        
    // License Server Error Strings.
	
	public static final String	KEY_LICENSE_PROCESS_ERR_CODE	=	"LicenseProcessErrorCode";
	public static final String	KEY_LICENSE_PROCESS_ERR_STRING	=	"LicenseProcessErrorString"; 

	//Key values for Reply Status Messages
	public static final int		VALUE_MGMT_REG_CODE_SUCCESS						=	100;
	public static final String	VALUE_MGMT_REG_STRING_SUCCESS					=	"Registration success.";
	public static final int		VALUE_MGMT_REFRESH_CODE_SUCCESS					=	101;
	public static final String	VALUE_MGMT_REFRESH_STRING_SUCCESS				=	"Refreshing details success.";
	public static final int		VALUE_MGMT_REFRESH_CODE_NO_INSTANCE				=	102;
	public static final String	VALUE_MGMT_REFRESH_STRING_NO_INSTANCE			=	"Instance details are not exist.";
	public static final int		VALUE_CUSTOMER_DETAIL_UPDATE_CODE_SUCCESS		=	103;
	public static final String	VALUE_CUSTOMER_DETAIL_UPDATE_STRING_SUCCESS		=	"Customer Details updated successfully.";
	public static final int		VALUE_CUSTOMER_DETAIL_UPDATE_CODE_FAILURE		=	104;
	public static final  String	VALUE_CUSTOMER_DETAIL_UPDATE_STRING_FAILURE		=	"Customer Details updation failed.";
	/**
	 * Within this group, 200 is the only success code. 201 is a general failure, and 202–205 each
	 * give a specific reason for rejecting the whole request.
	 */
	public static final int VALUE_LICENSE_ALL_APPROVAL_CODE_SUCCESS				=	200;
	public static final String VALUE_LICENSE_ALL_APPROVAL_STRING_SUCCESS			=	"All Licenses approved.";
	public static final int VALUE_LICENSE_ALL_APPROVAL_CODE_FAILURE				=	201;
	public static final String VALUE_LICENSE_ALL_APPROVAL_STRING_FAILURE			=	"All Licenses approval failed.";
	public static final int VALUE_LICENSE_ALL_REJECT_CODE_LIC_NOT_ASSIGN			=	202;
	public static final String VALUE_LICENSE_ALL_REJECT_STRING_LIC_NOT_ASSIGN		=	"Requested license type is not assigned to instance.";
	public static final int VALUE_LICENSE_ALL_REJECT_CODE_ALOC_CNT_EXCEED			=	203;
	public static final String VALUE_LICENSE_ALL_REJECT_STRING_ALOC_CNT_EXCEED		=	"Requested license count exceeded the allocated count.";
	public static final int VALUE_LICENSE_ALL_REJECT_CODE_PUR_CNT_EXCEED			=	204;
	public static final String VALUE_LICENSE_ALL_REJECT_STRING_PUR_CNT_EXCEED		=	"Requested license count exceeded the purchased count.";
	public static final int VALUE_LICENSE_ALL_REJECT_CODE_DUP_SERIAL				=	205;
	public static final String VALUE_LICENSE_ALL_REJECT_STRING_DUP_SERIAL			=	"One or more Serials already exist in other Customers account.";
	/**
	 * 500 is the only success code in this range. 501–504 are rejections by credential, blocked
	 * user, empty purchase and assignment.
	 */
	public static final int VALUE_LICENSE_APPROVAL_CODE_SUCCESS						=	500;
	public static final String VALUE_LICENSE_APPROVAL_STRING_SUCCESS				=	"License approved.";
	public static final int VALUE_LICENSE_REJECT_CODE_INVALID_CREDE					=	501;
	public static final String VALUE_LICENSE_REJECT_STRING_INVALID_CREDE			=	"Invalid user credentials.";
	public static final int VALUE_LICENSE_REJECT_CODE_BLOCKED_USER					=	502;
	public static final String VALUE_LICENSE_REJECT_STRING_BLOCKED_USER				=	"User is blocked.";
	public static final int VALUE_LICENSE_REJECT_CODE_NOT_PURCHASED					=	503;
	public static final String VALUE_LICENSE_REJECT_STRING_NOT_PURCHASED			=	"Purchased Licenses Quantity is Empty.";
	public static final int VALUE_LICENSE_REJECT_CODE_NONE_ASSIGNED					=	504;
	public static final String VALUE_LICENSE_REJECT_STRING_NONE_ASSIGNED			=	"Licenses Are Assigned To The Management Instance.";
}
