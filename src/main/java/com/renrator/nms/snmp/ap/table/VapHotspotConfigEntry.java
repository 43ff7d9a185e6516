/*
 * Exposes the URL-redirection (hotspot) settings of one VAP group as get/set accessors. Each
 * accessor reads or writes the VapConfig that the config manager returns for the group name
 * decoded by setIndex. Fields depend on one another in a chain: the portal type decides which URL,
 * RADIUS and guest fields apply, the RADIUS auth type gates the primary server fields, and the
 * backup flag gates the secondary server fields. When a gate fails, getters return 0 or an empty
 * string and setters throw error code 10. A customized login page needs three calls in order: set
 * URL type 2, set the upload path, then write APPLY_START, which reads the file into the config
 * and applies the group. Setters are synchronized on the entry and getters are not.
 */
package com.renrator.nms.snmp.ap.table;

import com.adventnet.utilities.common.AgentException;
import com.renrator.nms.ap.tlv.data.UrlRedirection;
import com.renrator.nms.ap.tlv.data.VapConfig;
import com.renrator.nms.snmp.util.ConversionUtils;

import java.io.File;

/*
* Table row holding the hotspot (URL redirection) configuration of a VAP group,
* indexed by AP node and VAP group name.
*/
public class VapHotspotConfigEntry extends ApEntry {

	/**
	 * Set only by setIndex; every accessor looks up its VapConfig by this name, so it must be set
	 * before any get or set runs.
	 */
	private String vapGroupName;
	/**
	 * Apply-state codes shared by setVapGroupStatus and the apply accessors;
	 * getVapHotspotConfigApply reports DONE, ERROR, PENDING or IN_PROGRESS, while START, ROLLBACK,
	 * RECONCILE and AP_APPLY_SPECIFIC are accepted only as written commands.
	 */
	public static final int VAP_CONFIG_APPLY_DONE				   =  1;
    public static final int VAP_CONFIG_APPLY_ERROR				   =  2;
    public static final int VAP_CONFIG_APPLY_PENDING			   =  3;
    public static final int VAP_CONFIG_APPLY_IN_PROGRESS   	       =  4;
    public static final int VAP_CONFIG_APPLY_ROLLBACK			   =  5;
    public static final int VAP_CONFIG_APPLY_START				   =  6;
    public static final int VAP_CONFIG_RECONCILE				   =  7;
    public static final int VAP_CONFIG_AP_APPLY_SPECIFIC		   =  8;
    /**
     * Holds the placeholder text until setHotspotCustomizedUploadFilePath stores a real path; the
     * APPLY_START command opens whatever this holds when urlType is 2.
     */
    private String customizedFilePath =  "customizedFilePath not initialized";
    private static int UPLOAD_FILE_SIZE_LIMIT = 32700;
    /**
     * Per-entry copy of the last URL type written through setHotspotUrlType, kept apart from the
     * config's login-URL flag. A value of 2 unlocks the upload path setter and triggers the file
     * upload on APPLY_START, and both the apply and a failed file check reset it to 0.
     */
    private  int urlType = 0;

    public String vapGroupName()
    {
        return this.vapGroupName;
    }


    /**
     * The superclass handles the index first; the group name is then decoded from the same int
     * array starting at offset 1.
     */
    public void setIndex(int [] index)
    {
        super.setIndex(index);
        this.vapGroupName = ConversionUtils.instArrayToVapName(index, 1);
    }

	
	/**
	 * Serves as the root gate for almost every other accessor, so a change to how portal type is
	 * read affects all URL, RADIUS and guest fields.
	 */
	public  Integer getHotspotPortalType() throws AgentException {
		VapConfig vapConfig = getConfigManager().getVap(vapGroupName);
		return vapConfig.getUrlRedirection().getPortalType();
	}

		
	/**
	 * Stores the portal type without checking its range; later reads of dependent fields are gated
	 * on the stored value.
	 */
	public synchronized void setHotspotPortalType(Integer value) throws AgentException {
		if(value == null) {
			throw new AgentException("" , (byte) 10);
		}
		VapConfig vapConfig = getConfigManager().getVap(vapGroupName);
		vapConfig.getUrlRedirection().setPortalType(value);
	}
	

	/**
	 * URL type applies only when portal type is 0, 1 or 2. Any other portal type reads as 0
	 * without looking at the config flag.
	 */
	public Integer getHotspotUrlType() throws AgentException {
		Integer portalType = getHotspotPortalType();
		if( portalType.intValue() != 2 && portalType.intValue() != 1 &&
							portalType.intValue() != 0 ) {
			return new Integer(0);
		}
		VapConfig vapConfig = getConfigManager().getVap(vapGroupName);
		return vapConfig.getUrlRedirection().getLoginUrlFlag();
	}
	
	
	/**
	 * The portal type check runs before the null check, so a null value with an out-of-range
	 * portal type still fails with code 10. The value is written both to the urlType field and to
	 * the config flag.
	 */
	public synchronized void setHotspotUrlType(Integer value) throws AgentException {
		Integer portalType = getHotspotPortalType();
		if( portalType.intValue() != 2 && portalType.intValue() != 1 &&
							 portalType.intValue() != 0 ) {
			throw new AgentException("", (byte) 10);
		}	
		if(value == null) {
			throw new AgentException("", (byte) 10);
		}
		// Auto-unboxing the Integer, which is non-null at this point after the check above.
		this.urlType = (int) value;
		VapConfig vapConfig = getConfigManager().getVap(vapGroupName);
		vapConfig.getUrlRedirection().setLoginUrlFlag(value);
	}
	
	
	/**
	 * Has a two-step gate: portal type must be 1 or 2 and the config's login-URL flag must be 1,
	 * otherwise the result is an empty string. The value comes from the UrlRedirection home-page
	 * field.
	 */
	public String getHotspotRedirectPageUrl() throws AgentException {
		Integer portalType = getHotspotPortalType();
		if( portalType.intValue() != 2 && portalType.intValue() != 1  ) {
			return new String();
		}
		Integer hotspotUrlType = getHotspotUrlType();
		if( hotspotUrlType.intValue() != 1 ) {
			return new String();
		}
		VapConfig vapConfig = getConfigManager().getVap(vapGroupName);
		return vapConfig.getUrlRedirection().getHomePageUrl();
	}	
	
		
	/**
	 * Applies the same two gates as the getter before the null check and writes into the
	 * UrlRedirection home-page field. The URL-type gate reads the config flag, not the urlType
	 * field.
	 */
	public synchronized void setHotspotRedirectPageUrl(String value) throws AgentException {
		Integer portalType = getHotspotPortalType();
		if( portalType.intValue() != 2 && portalType.intValue() != 1   ) {
			throw new AgentException("", (byte) 10);
		}	
		Integer hotspotUrlType = getHotspotUrlType();
		if( hotspotUrlType.intValue() != 1 ) {
			throw new AgentException("", (byte) 10);
		}
		if(value == null) {
			throw new AgentException("", (byte) 10);
		}
		VapConfig vapConfig = getConfigManager().getVap(vapGroupName);
		vapConfig.getUrlRedirection().setHomePageUrl(value);
	}
		
	
	/**
	 * Gated only on portal type 1 or 2, with no URL-type check; the value is read from the
	 * login-success URL field.
	 */
	public String getHotspotHomePageUrl() throws AgentException {
		Integer portalType = getHotspotPortalType();
		if( portalType.intValue() != 2 && portalType.intValue() != 1 ) {
			return new String();
		}
		VapConfig vapConfig = getConfigManager().getVap(vapGroupName);
		return vapConfig.getUrlRedirection().getLoginSuccessUrl();
	}
	
	
	/**
	 * Writes into the login-success URL field once portal type is 1 or 2 and the value is
	 * non-null.
	 */
	public synchronized void setHotspotHomePageUrl(String value) throws AgentException {
		Integer portalType = getHotspotPortalType();
		if( portalType.intValue() != 2 && portalType.intValue() != 1  ) {
			throw new AgentException("", (byte) 10);
		}	
		if(value == null) {
			throw new AgentException("", (byte) 10);
		}
		VapConfig vapConfig = getConfigManager().getVap(vapGroupName);
		vapConfig.getUrlRedirection().setLoginSuccessUrl(value);
	}
	
	
	/**
	 * Auth type is meaningful only for portal type 1; for any other portal type it reads as 0.
	 * That 0 also passes the 0-or-2 gate used by the RADIUS getters, but those getters check
	 * portal type 1 first.
	 */
	public  Integer getHotspotAuthType() throws AgentException {
		Integer portalType = getHotspotPortalType();
		if( portalType.intValue() != 1 ) {
			return new Integer(0);
		}		
		VapConfig vapConfig = getConfigManager().getVap(vapGroupName);
		return vapConfig.getUrlRedirection().getRadiusAuthType();
	}	
			
	
	/**
	 * Rejected unless portal type is 1. Changing this value can hide or expose every primary and
	 * backup RADIUS field, because they require auth type 0 or 2.
	 */
	public synchronized void setHotspotAuthType(Integer value) throws AgentException {
		Integer portalType = getHotspotPortalType();
		if( portalType.intValue() != 1 ) {
			throw new AgentException("", (byte) 10);
		}
		if(value == null) {
			throw new AgentException("", (byte) 10);
		}
		VapConfig vapConfig = getConfigManager().getVap(vapGroupName);
		vapConfig.getUrlRedirection().setRadiusAuthType(value);
	}
	

	/**
	 * Applies the gate used by all primary RADIUS getters: portal type 1, then auth type 0 or 2.
	 * For example, portal 1 with auth 1 returns 0 here, and portal 2 returns 0 before auth type is
	 * read.
	 */
	public  Integer getHotspotRadiusIpAddress() throws AgentException {
		Integer portalType = getHotspotPortalType();
		if( portalType.intValue() != 1 ) {
			return new Integer(0);
		}		
		Integer authType = getHotspotAuthType();
		if( authType.intValue() != 0 && authType.intValue() != 2 ) {
			return new Integer(0);
		}
		VapConfig vapConfig = getConfigManager().getVap(vapGroupName);
		// Reads from the primary RADIUS sub-config of the UrlRedirection, as an Integer.
		return vapConfig.getUrlRedirection().getPriRadiusConfig().getRadiusIpAddr();
	}	
		
			
	/**
	 * Applies the same portal-then-auth gate as the getter, then the null check, before writing
	 * into the primary RADIUS sub-config.
	 */
	public synchronized void setHotspotRadiusIpAddress(Integer value) throws AgentException {
		Integer portalType = getHotspotPortalType();
		if( portalType.intValue() != 1 ) {
			throw new AgentException("", (byte) 10);
		}
		Integer authType = getHotspotAuthType();
		if( authType.intValue() != 0 && authType.intValue() != 2 ) {
			throw new AgentException("", (byte) 10);
		}		
		if(value == null) {
			throw new AgentException("", (byte) 10);
		}
		VapConfig vapConfig = getConfigManager().getVap(vapGroupName);
		vapConfig.getUrlRedirection().getPriRadiusConfig().setRadiusIpAddr(value);
	}
	

	/**
	 * Same portal 1 and auth 0-or-2 gate as the IP address getter; it reads the primary server
	 * port.
	 */
	public  Integer getHotspotRadiusPort() throws AgentException {
		Integer portalType = getHotspotPortalType();
		if( portalType.intValue() != 1 ) {
			return new Integer(0);
		}		
		Integer authType = getHotspotAuthType();
		if( authType.intValue() != 0 && authType.intValue() != 2 ) {
			return new Integer(0);
		}
		VapConfig vapConfig = getConfigManager().getVap(vapGroupName);
		return vapConfig.getUrlRedirection().getPriRadiusConfig().getRadiusPort();
	}	
		
			
	/**
	 * Same gate order as the other primary RADIUS setters: portal type, auth type, then null.
	 */
	public synchronized void setHotspotRadiusPort(Integer value) throws AgentException {
		Integer portalType = getHotspotPortalType();
		if( portalType.intValue() != 1 ) {
			throw new AgentException("", (byte) 10);
		}
		Integer authType = getHotspotAuthType();
		if( authType.intValue() != 0 && authType.intValue() != 2 ) {
			throw new AgentException("", (byte) 10);
		}		
		if(value == null) {
			throw new AgentException("", (byte) 10);
		}
		VapConfig vapConfig = getConfigManager().getVap(vapGroupName);
		vapConfig.getUrlRedirection().getPriRadiusConfig().setRadiusPort(value);
	}
	

	/**
	 * Reads the primary accounting port behind the same portal and auth gate.
	 */
	public  Integer getHotspotRadiusAcctPort() throws AgentException {
		Integer portalType = getHotspotPortalType();
		if( portalType.intValue() != 1 ) {
			return new Integer(0);
		}		
		Integer authType = getHotspotAuthType();
		if( authType.intValue() != 0 && authType.intValue() != 2 ) {
			return new Integer(0);
		}
		VapConfig vapConfig = getConfigManager().getVap(vapGroupName);
		return vapConfig.getUrlRedirection().getPriRadiusConfig().getRadiusAcctPort();
	}	
		
	/**
	 * Writes the primary accounting port after the portal, auth and null checks.
	 */
	public synchronized void setHotspotRadiusAcctPort(Integer value) throws AgentException {
		Integer portalType = getHotspotPortalType();
		if( portalType.intValue() != 1 ) {
			throw new AgentException("", (byte) 10);
		}
		Integer authType = getHotspotAuthType();
		if( authType.intValue() != 0 && authType.intValue() != 2 ) {
			throw new AgentException("", (byte) 10);
		}		
		if(value == null) {
			throw new AgentException("", (byte) 10);
		}
		VapConfig vapConfig = getConfigManager().getVap(vapGroupName);
		vapConfig.getUrlRedirection().getPriRadiusConfig().setRadiusAcctPort(value);
	}
	
	
	/**
	 * Never reads the stored key; when the gates pass it returns a fixed masked text, and
	 * otherwise an empty string.
	 */
	public String getHotspotRadiusSecretKey() throws AgentException {
		Integer portalType = getHotspotPortalType();
		if( portalType.intValue() != 1 ) {
			return new String();
		}
		Integer authType = getHotspotAuthType();
		if( authType.intValue() != 0 && authType.intValue() != 2 ) {
			return new String();
		}	
		return new String("*********** Secret key is never displayed in clear text *********** ");
	}
	
	
	/**
	 * Write-only path for the primary key: the value goes straight into the primary RADIUS
	 * sub-config and is never returned by the getter.
	 */
	public synchronized void setHotspotRadiusSecretKey(String value) throws AgentException {
		Integer portalType = getHotspotPortalType();
		if( portalType.intValue() != 1 ) {
			throw new AgentException("", (byte) 10);
		}
		Integer authType = getHotspotAuthType();
		if( authType.intValue() != 0 && authType.intValue() != 2 ) {
			throw new AgentException("", (byte) 10);
		}	
		if(value == null) {
			throw new AgentException("", (byte) 10);
		}
		VapConfig vapConfig = getConfigManager().getVap(vapGroupName);
		vapConfig.getUrlRedirection().getPriRadiusConfig().setRadiusSecretKey(value);
	}
	

	/**
	 * Timeout and retry count live on the UrlRedirection itself rather than in the primary
	 * sub-config, but they use the same portal and auth gate.
	 */
	public  Integer getHotspotRadiusTimeout() throws AgentException {
		Integer portalType = getHotspotPortalType();
		if( portalType.intValue() != 1 ) {
			return new Integer(0);
		}		
		Integer authType = getHotspotAuthType();
		if( authType.intValue() != 0 && authType.intValue() != 2 ) {
			return new Integer(0);
		}
		VapConfig vapConfig = getConfigManager().getVap(vapGroupName);
		return vapConfig.getUrlRedirection().getRadiusTimeout();
	}
	
		
	/**
	 * Same gate order as the other RADIUS setters; the value is stored on UrlRedirection, not in a
	 * server sub-config.
	 */
	public synchronized void setHotspotRadiusTimeout(Integer value) throws AgentException {
		Integer portalType = getHotspotPortalType();
		if( portalType.intValue() != 1 ) {
			throw new AgentException("", (byte) 10);
		}
		
		Integer authType = getHotspotAuthType();
		if( authType.intValue() != 0 && authType.intValue() != 2 ) {
			throw new AgentException("", (byte) 10);
		}	
		if(value == null) {
			throw new AgentException("", (byte) 10);
		}
		VapConfig vapConfig = getConfigManager().getVap(vapGroupName);
		vapConfig.getUrlRedirection().setRadiusTimeout(value);
	}
	
	
	/**
	 * Reads the retry count from UrlRedirection behind the portal 1 and auth 0-or-2 gate.
	 */
	public  Integer getHotspotRadiusRetryCount() throws AgentException {
		Integer portalType = getHotspotPortalType();
		if( portalType.intValue() != 1 ) {
			return new Integer(0);
		}		
		Integer authType = getHotspotAuthType();
		if( authType.intValue() != 0 && authType.intValue() != 2 ) {
			return new Integer(0);
		}
		VapConfig vapConfig = getConfigManager().getVap(vapGroupName);
		return vapConfig.getUrlRedirection().getRadiusRetryCount();
	}
	
	
	/**
	 * Stores the retry count on UrlRedirection after the portal, auth and null checks.
	 */
	public synchronized void setHotspotRadiusRetryCount(Integer value) throws AgentException {
		Integer portalType = getHotspotPortalType();
		if( portalType.intValue() != 1 ) {
			throw new AgentException("", (byte) 10);
		}
		Integer authType = getHotspotAuthType();
		if( authType.intValue() != 0 && authType.intValue() != 2 ) {
			throw new AgentException("", (byte) 10);
		}	
		if(value == null) {
			throw new AgentException("", (byte) 10);
		}
		VapConfig vapConfig = getConfigManager().getVap(vapGroupName);
		vapConfig.getUrlRedirection().setRadiusRetryCount(value);
	}
	

	/**
	 * This flag is the third gate for every backup RADIUS field, and only the value 1 exposes
	 * them. It reads as 0 when the portal or auth gate fails.
	 */
	public  Integer getHotspotBackupRadiusFlag() throws AgentException {
		Integer portalType = getHotspotPortalType();
		if( portalType.intValue() != 1 ) {
			return new Integer(0);
		}		
		Integer authType = getHotspotAuthType();
		if( authType.intValue() != 0 && authType.intValue() != 2 ) {
			return new Integer(0);
		}
		VapConfig vapConfig = getConfigManager().getVap(vapGroupName);
		return vapConfig.getUrlRedirection().getSecRadiusConfigured();
	}	
	
	
	/**
	 * Stores the flag without checking its range; any value other than 1 hides the backup server
	 * fields.
	 */
	public synchronized void setHotspotBackupRadiusFlag(Integer value) throws AgentException {
		Integer portalType = getHotspotPortalType();
		if( portalType.intValue() != 1 ) {
			throw new AgentException("", (byte) 10);
		}
		Integer authType = getHotspotAuthType();
		if( authType.intValue() != 0 && authType.intValue() != 2 ) {
			throw new AgentException("", (byte) 10);
		}	
		if( value == null) {
			throw new AgentException("", (byte) 10);
		}
		VapConfig vapConfig = getConfigManager().getVap(vapGroupName);
		vapConfig.getUrlRedirection().setSecRadiusConfigured(value);
	}
	

	/**
	 * Has three gates: portal type 1, auth type 0 or 2, and backup flag 1. For example, portal 1,
	 * auth 2 and flag 0 return 0. Because the flag getter repeats the first two checks, the config
	 * is fetched several times per call.
	 */
	public  Integer getHotspotBackupRadiusIpAddress() throws AgentException {
		Integer portalType = getHotspotPortalType();
		if( portalType.intValue() != 1 ) {
			return new Integer(0);
		}		
		Integer authType = getHotspotAuthType();
		if( authType.intValue() != 0 && authType.intValue() != 2 ) {
			return new Integer(0);
		}
		Integer backupRadiusEnable = getHotspotBackupRadiusFlag(); 
		if( backupRadiusEnable.intValue() != 1 ) {
			return new Integer(0);
		}
		VapConfig vapConfig = getConfigManager().getVap(vapGroupName);
		// Reads from the secondary RADIUS sub-config, not the primary one.
		return vapConfig.getUrlRedirection().getSecRadiusConfig().getRadiusIpAddr();
	}	
		
			
	/**
	 * Applies all three gates before the null check and writes into the secondary RADIUS
	 * sub-config.
	 */
	public synchronized void setHotspotBackupRadiusIpAddress(Integer value) throws AgentException {
		Integer portalType = getHotspotPortalType();
		if( portalType.intValue() != 1 ) {
			throw new AgentException("", (byte) 10);
		}
		Integer authType = getHotspotAuthType();
		if( authType.intValue() != 0 && authType.intValue() != 2 ) {
			throw new AgentException("", (byte) 10);
		}	
		Integer backupRadiusEnable = getHotspotBackupRadiusFlag(); 
		if( backupRadiusEnable.intValue() != 1 ) {
			throw new AgentException("", (byte) 10);
		}
		if(value == null) {
			throw new AgentException("", (byte) 10);
		}
		VapConfig vapConfig = getConfigManager().getVap(vapGroupName);
		vapConfig.getUrlRedirection().getSecRadiusConfig().setRadiusIpAddr(value);
	}
	

	/**
	 * Reads the backup port behind the portal, auth and backup-flag gates.
	 */
	public  Integer getHotspotBackupRadiusPort() throws AgentException {
		Integer portalType = getHotspotPortalType();
		if( portalType.intValue() != 1 ) {
			return new Integer(0);
		}		
		Integer authType = getHotspotAuthType();
		if( authType.intValue() != 0 && authType.intValue() != 2 ) {
			return new Integer(0);
		}
		Integer backupRadiusEnable = getHotspotBackupRadiusFlag(); 
		if( backupRadiusEnable.intValue() != 1 ) {
			return new Integer(0);
		}
		VapConfig vapConfig = getConfigManager().getVap(vapGroupName);
		return vapConfig.getUrlRedirection().getSecRadiusConfig().getRadiusPort();
	}	
		
	/**
	 * Writes the backup port once all three gates pass and the value is non-null.
	 */
	public synchronized void setHotspotBackupRadiusPort(Integer value) throws AgentException {
		Integer portalType = getHotspotPortalType();
		if( portalType.intValue() != 1 ) {
			throw new AgentException("", (byte) 10);
		}
		Integer authType = getHotspotAuthType();
		if( authType.intValue() != 0 && authType.intValue() != 2 ) {
			throw new AgentException("", (byte) 10);
		}	
		Integer backupRadiusEnable = getHotspotBackupRadiusFlag(); 
		if( backupRadiusEnable.intValue() != 1 ) {
			throw new AgentException("", (byte) 10);
		}
		if(value == null) {
			throw new AgentException("", (byte) 10);
		}
		VapConfig vapConfig = getConfigManager().getVap(vapGroupName);
		vapConfig.getUrlRedirection().getSecRadiusConfig().setRadiusPort(value);
	}
			

	/**
	 * Reads the backup accounting port behind the same three gates.
	 */
	public  Integer getHotspotBackupRadiusAcctPort() throws AgentException {
		Integer portalType = getHotspotPortalType();
		if( portalType.intValue() != 1 ) {
			return new Integer(0);
		}		
		Integer authType = getHotspotAuthType();
		if( authType.intValue() != 0 && authType.intValue() != 2 ) {
			return new Integer(0);
		}
		Integer backupRadiusEnable = getHotspotBackupRadiusFlag(); 
		if( backupRadiusEnable.intValue() != 1 ) {
			return new Integer(0);
		}
		VapConfig vapConfig = getConfigManager().getVap(vapGroupName);
		return vapConfig.getUrlRedirection().getSecRadiusConfig().getRadiusAcctPort();
	}	
	
	
	
	/**
	 * Same three gates and null check as the other backup setters.
	 */
	public synchronized void setHotspotBackupRadiusAcctPort(Integer value) throws AgentException {
		Integer portalType = getHotspotPortalType();
		if( portalType.intValue() != 1 ) {
			throw new AgentException("", (byte) 10);
		}
		Integer authType = getHotspotAuthType();
		if( authType.intValue() != 0 && authType.intValue() != 2 ) {
			throw new AgentException("", (byte) 10);
		}	
		Integer backupRadiusEnable = getHotspotBackupRadiusFlag(); 
		if( backupRadiusEnable.intValue() != 1 ) {
			throw new AgentException("", (byte) 10);
		}
		if(value == null) {
			throw new AgentException("", (byte) 10);
		}
		VapConfig vapConfig = getConfigManager().getVap(vapGroupName);
		vapConfig.getUrlRedirection().getSecRadiusConfig().setRadiusAcctPort(value);
	}
	

	/**
	 * Like the primary key getter, it returns only the fixed masked text once all three gates
	 * pass, and an empty string otherwise.
	 */
	public  String getHotspotBackupRadiusSecretKey() throws AgentException {
		Integer portalType = getHotspotPortalType();
		if( portalType.intValue() != 1 ) {
			return new String();
		}
		Integer authType = getHotspotAuthType();
		if( authType.intValue() != 0 && authType.intValue() != 2 ) {
			return new String();
		}
		Integer backupRadiusEnable = getHotspotBackupRadiusFlag(); 
		if( backupRadiusEnable.intValue() != 1 ) {
			return new String();
		}
		return new String("*********** Secret key is never displayed in clear text *********** ");
	}	
	
				
	/**
	 * Write-only path for the backup key, stored in the secondary RADIUS sub-config.
	 */
	public synchronized void setHotspotBackupRadiusSecretKey(String value) throws AgentException {
		Integer portalType = getHotspotPortalType();
		if( portalType.intValue() != 1 ) {
			throw new AgentException("", (byte) 10);
		}
		Integer authType = getHotspotAuthType();
		if( authType.intValue() != 0 && authType.intValue() != 2 ) {
			throw new AgentException("", (byte) 10);
		}	
		Integer backupRadiusEnable = getHotspotBackupRadiusFlag(); 
		if( backupRadiusEnable.intValue() != 1 ) {
			throw new AgentException("", (byte) 10);
		}
		if(value == null) {
			throw new AgentException("", (byte) 10);
		}
		VapConfig vapConfig = getConfigManager().getVap(vapGroupName);
		vapConfig.getUrlRedirection().getSecRadiusConfig().setRadiusSecretKey(value);
	}
	
	
	/**
	 * Guest session timeout applies only to portal type 2, which no RADIUS field accepts, and
	 * reads as 0 for any other type.
	 */
	public Integer getHotspotGuestSessionTimeout() throws AgentException {
		Integer portalType = getHotspotPortalType();
		if( portalType.intValue() != 2 ) {
			return new Integer(0);
		}		
		VapConfig vapConfig = getConfigManager().getVap(vapGroupName);
		return vapConfig.getUrlRedirection().getGuestSessionTimeoutMin();
	}
	
	
	/**
	 * Rejected unless portal type is 2, then the value is stored in minutes on UrlRedirection.
	 */
	public synchronized void setHotspotGuestSessionTimeout(Integer value) throws AgentException {
		Integer portalType = getHotspotPortalType();
		if( portalType.intValue() != 2 ) {
			throw new AgentException("", (byte) 10);
		}
		if(value == null) {
			throw new AgentException("", (byte) 10);
		}
		VapConfig vapConfig = getConfigManager().getVap(vapGroupName);
		vapConfig.getUrlRedirection().setGuestSessionTimeoutMin(value);
	}
	
	
	/**
	 * Row status 7 or 6 is returned unchanged. Otherwise the result is getVapGroupStatus, which
	 * gives 1 if the group config exists and 3 if not, and it falls back to 2 if that call throws.
	 */
	public Integer getHotspotConfigStatus() throws AgentException {
		Integer vapId = super.getrowStatus();
		if( vapId.intValue() == 7 || vapId.intValue() == 6) {
			return  vapId; 
		}
		Integer vapGroupStatus = new Integer(2);
		try {
			vapGroupStatus = getVapGroupStatus();
		}
		catch (AgentException ae) {
		}
		return vapGroupStatus;
	}	
	
		
	/**
	 * Null fails with code 10. Any non-null value goes to setVapGroupStatus, and the exception it
	 * throws is discarded here, so the call returns normally.
	 */
	public synchronized void setHotspotConfigStatus(Integer value) throws AgentException {
		if(value == null) {
			throw new AgentException("", (byte) 10);
		}
		try {
			setVapGroupStatus(value);
		}
		catch (AgentException ae) {
		}
	}

	
	/**
	 * Reports 1 when the config manager has a VapConfig for the group name and 3 when it returns
	 * null.
	 */
	public Integer getVapGroupStatus() throws AgentException {
		VapConfig vapConfig = getConfigManager().getVap(vapGroupName());
		if(vapConfig != null ) {
			return new Integer(1);
		}
		return new Integer(3);
	}
	
	
	public String getHotspotCustomizedUploadFilePath() throws AgentException {
		return customizedFilePath;
	}
	
	
	/**
	 * Only stores the path; the file is not opened or checked until APPLY_START.
	 */
	public synchronized void setHotspotCustomizedUploadFilePath(String customizedFilePath) throws AgentException {
		if(customizedFilePath == null) {
			throw new AgentException("", (byte) 10);
		}
		// only accepted when the URL type was set to a customized page
		if ( urlType != 2 ) {
			throw new AgentException("", (byte) 10);
		}
		// The path stays on this entry only, so it must be set on the same instance that later
		// receives APPLY_START.
		this.customizedFilePath = customizedFilePath;
	}


	/**
	 * Reads the value from the AP node's system config rather than from the VAP group config.
	 */
	public Integer getHotspotCustomizedFreeSpace() throws AgentException {
		return this.getApNode().getApSysConfig().getApMc().getUrlCustomizedFreeSpace();
	}

	
	/**
	 * Accepts no value. The six named apply states fail with code 12 and anything else with code
	 * 10.
	 */
	public synchronized void setVapGroupStatus(Integer value) throws AgentException {
		if(value == null) {
			throw new AgentException("", (byte) 10);
		}
		switch (value) {
		case VapHotspotConfigEntry.VAP_CONFIG_APPLY_DONE:
		case VapHotspotConfigEntry.VAP_CONFIG_APPLY_ERROR:
		case VapHotspotConfigEntry.VAP_CONFIG_APPLY_PENDING:
		case VapHotspotConfigEntry.VAP_CONFIG_APPLY_IN_PROGRESS:
		case VapHotspotConfigEntry.VAP_CONFIG_APPLY_ROLLBACK:
		case VapHotspotConfigEntry.VAP_CONFIG_APPLY_START:
			throw new AgentException("", (byte) 12);
		default:
			throw new AgentException("", (byte) 10);
		}
	}

	/**
	 * Prefers a cached object keyed by class name and an expanded form of this row's instance OID.
	 * Otherwise it looks the group up in the AP node's VAP config list and returns its
	 * UrlRedirection, or null if the group is absent there.
	 */
	public UrlRedirection getHotspotConfig() throws AgentException {

		Object cachedObject = getConfigManager().getCachedObject( this.getClass().getName(), 
				getConfigManager().getExpandedInst(getInstanceOID(), 1, 32, 33));	
		if ( cachedObject != null ) {
			return (UrlRedirection) cachedObject;
		}

		VapConfig vapConfig = getConfigManager().getApNode(apNodeIndex()).getApSysConfig().getVapConfigList().get(vapGroupName);
		if(vapConfig != null) {
			return vapConfig.getUrlRedirection();
		}

		return (UrlRedirection) null;
	}
		
		
		

	/**
	 * The checks are ordered by precedence, so an operation in progress hides a past failure and a
	 * failure hides pending changes. DONE is reported only when none of the three checks match.
	 */
	public Integer getVapHotspotConfigApply() throws AgentException {
		if( getConfigManager().isVapOperationInProgress( vapGroupName )) {
			return new Integer(VapHotspotConfigEntry.VAP_CONFIG_APPLY_IN_PROGRESS);
		}
		if( getConfigManager().isVapLastOperationInFailure( vapGroupName )) {
			return new Integer(VapHotspotConfigEntry.VAP_CONFIG_APPLY_ERROR);
		}
		if( getConfigManager().isVapConfigChanged(vapGroupName)) {
			return new Integer(VapHotspotConfigEntry.VAP_CONFIG_APPLY_PENDING);
		}
		return new Integer(VapHotspotConfigEntry.VAP_CONFIG_APPLY_DONE);
	}
	
	
	
	/**
	 * RECONCILE, AP_APPLY_SPECIFIC and ROLLBACK are accepted and change nothing; only START does
	 * work. The reported states DONE, ERROR, IN_PROGRESS and PENDING fail with code 12, and
	 * unknown values with code 10.
	 */
	public synchronized void setVapHotspotConfigApply(Integer value) throws AgentException {
		if(value == null) {
			throw new AgentException("", (byte) 10);
		}
		switch (value) {
		case VapHotspotConfigEntry.VAP_CONFIG_RECONCILE:
			break;
		case VapHotspotConfigEntry.VAP_CONFIG_AP_APPLY_SPECIFIC:
			break;
		case VapHotspotConfigEntry.VAP_CONFIG_APPLY_ROLLBACK:
			break;
		case VapHotspotConfigEntry.VAP_CONFIG_APPLY_START:
			// A second START while the group is busy fails with code 13 before any file is read.
			if( getConfigManager().isVapOperationInProgress( vapGroupName )) {
				throw new AgentException("", (byte) 13);
			}		
			// a customized login page is uploaded with the configuration
			if( urlType == 2 ) {
				File urlFile = new File( customizedFilePath );
				if( !getConfigManager().isValidURLUpgradeFile((urlFile)) ) {
					// Clearing urlType on a bad file means the caller must set URL type 2 and the
					// path again before retrying.
					urlType = 0;
					throw new  AgentException("" , (byte) 7); 
				}	
				// Reads the whole file into memory and attaches the bytes to the group config, so
				// they are part of the apply that follows.
				byte [] configFileData   = getConfigManager().readBytesFromFile( urlFile );
				VapConfig vapConfig = getConfigManager().getVap(vapGroupName);
				vapConfig.getUrlRedirection().setUrlCustomizedFile( configFileData );
			}
			// The apply is addressed by the group name together with the AP group name of this
			// row's node.
			String apGroupName = getConfigManager().getApNode(apNodeIndex()).getApSysConfig().getApGroupName(); 
			getConfigManager().applyVapGroupConfig(vapGroupName, apGroupName);
			// Reset only after applyVapGroupConfig returns normally, so one upload is tied to one
			// successful START.
			urlType = 0;
			break;
		case VapHotspotConfigEntry.VAP_CONFIG_APPLY_DONE:
		case VapHotspotConfigEntry.VAP_CONFIG_APPLY_ERROR:
		case VapHotspotConfigEntry.VAP_CONFIG_APPLY_IN_PROGRESS:
		case VapHotspotConfigEntry.VAP_CONFIG_APPLY_PENDING:
			throw new AgentException("", (byte) 12);
		default:
			throw new AgentException("", (byte) 10);
		}
	}
	
	
}
