/*
 * Holds one VAP's captive-portal URL redirection settings (home page, login success URL, up to 32
 * DNS name URLs, portal type, RADIUS servers, guest users and a customized login file) and moves
 * them between the TLV protocol, a SQL database and its own fields. Setters record pending edits
 * as bits in chgStatus unless their internal flag is set. createTlvs reads those bits to decide
 * which TLV entries to append, ApTlvInsert writes the entries into the outgoing buffer, and the
 * matching database rows are updated afterwards. parseTlvs goes the other way: it loads
 * device-reported entries through the internal-flag setters so they raise no change bits, then
 * replaces the database rows. compareUrlRedirection checks two configurations field by field,
 * using order-independent strings for DNS names and users, and the query methods reload the fields
 * from the database.
 */
package com.renrator.nms.ap.tlv.data;

import com.renrator.nms.ap.tlv.ApTlvConstants;
import com.renrator.nms.ap.tlv.ApTlvCreate;
import com.renrator.nms.ap.tlv.ApTlvInsert;
import com.renrator.nms.ap.tlv.ApTlvParser;
import com.renrator.nms.ap.tlv.ExtractTlvStruct;
import com.renrator.nms.ap.tlv.InsertTlvStruct;
import com.renrator.nms.ap.util.ApException;
import com.renrator.nms.ap.util.ApLogManager;
import com.renrator.nms.ap.util.ApResult;
import com.renrator.nms.database.DbConnectionMgr;
import com.renrator.nms.database.DbUtils;
import com.renrator.nms.util.RenratorIpAddress;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.ByteArrayInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;

/**
 * Together with the change masks of the two RadiusConfig objects and of each
 * UserProvisioningConfig, chgStatus decides whether createTlvs sends anything and which entries it
 * sends.
 */
public class UrlRedirection implements Cloneable, Serializable, ApTlvConstants
{

	/**
	 * Cut to 255 characters when sent, and compared in compareUrlRedirection only when
	 * loginUrlFlag is 1.
	 */
	private String homePageUrl;
	/**
	 * Starts at -1. Value 1 makes compareUrlRedirection compare homePageUrl, and value 2 makes
	 * createTlvs send the customized file and compareUrlRedirection compare it.
	 */
	private int loginUrlFlag; //Default/Customize
	private String loginSuccessUrl;
	/**
	 * Has a fixed 32 slots, with empty strings marking unused ones. Filled slots need not be
	 * contiguous, because getNumDnsNameUrl and createTlvs skip empty slots wherever they sit.
	 */
	private String dnsNameUrl[];
	/**
	 * Further bits are 4 for the login success URL, 0x40 for RADIUS timing, guest timeout, auth
	 * type, backup flag and portal type, 0x80 for the user provisioning list, 0x100 for the
	 * customized file and 0x200 for the customize delete flag. Bit 0x400 is read by the geoSpace 0
	 * branch of createTlvs, and setLoginUrlFlag also sets bit 1.
	 */
	private int chgStatus; // first bit for homePageUrl and second bit for dnsNameUrl
	/**
	 * createTlvs truncates with the literal values 255, 127 and 32, which match these limits,
	 * rather than reading the constants.
	 */
	public static final short MAX_HOME_PAGE_URL_LEN = 255;
	public static final short MAX_DNS_NAME_URL_LEN = 127;
	/**
	 * Sizes the dnsNameUrl array in the constructor and in queryDb.
	 */
	public static final byte MAX_DNS_NAME_URL = 32;

	/**
	 * Both servers start as RadiusConfig(1). Their own change masks feed
	 * isUrlRedirectionConfigChanged and the login-settings decision in createTlvs.
	 */
	private RadiusConfig priRadiusConfig;
	private RadiusConfig secRadiusConfig;
	private int radiusTimeout;
	private int radiusRetryCount;
	/**
	 * A value of 1 means a backup server is configured: createTlvs then sends the secondary server
	 * entries and compareUrlRedirection compares them.
	 */
	private int secRadiusConfigured;
	/**
	 * 0 (NONE) means no portal. compareUrlRedirection treats 1 and 2 as portal modes, each with
	 * its own set of checked fields, and the geoSpace 0 branch of createTlvs needs a nonzero
	 * value.
	 */
	private int portalType;
	private byte NONE =0;
	//User Creation details
	private ArrayList<UserProvisioningConfig> userProvisioningConfig = new ArrayList<UserProvisioningConfig>();
	private ArrayList<UserProvisioningConfig> chgUserProvisioningConfig = new ArrayList<UserProvisioningConfig>();
	/**
	 * Starts at 1440, which is 24 hours in minutes. It is sent only to TLV version 12 or later and
	 * compared only for portal type 2.
	 */
	private int guestSessionTimeoutMin;
	private int radiusAuthType;

	/**
	 * Sent as a byte entry only when bit 0x200 is set.
	 */
	private byte urlCustomizeDelete;
	/**
	 * Set only from device reports; its setter never raises a change bit.
	 */
	private byte urlCustomizeStatus;
	/**
	 * Raw file bytes. Above 512 bytes the file travels with value type 8, both when createTlvs
	 * sends it and when parseTlvs reads it.
	 */
	private byte[] urlCustomizedFile;
	/**
	 * Filled only by queryUrlFileDb and setUrlFileSize; the database writers take the length from
	 * the byte array instead.
	 */
	private int urlFileSize;
	private String urlCustomizePageReview;

	/**
	 * Defaults are no portal, empty URLs, all 32 DNS slots set to empty strings rather than null,
	 * RADIUS timeout 3 and retry 4, guest timeout 1440 and no change bits.
	 */
	public UrlRedirection()
	{
		homePageUrl = "";
		loginSuccessUrl = "";
		loginUrlFlag = -1;
		dnsNameUrl = new String[MAX_DNS_NAME_URL];
		for (int i = 0; i < MAX_DNS_NAME_URL; i++)
		{
			dnsNameUrl[i] = "";
		}
		chgStatus = 0;
		priRadiusConfig = new RadiusConfig(1);
		secRadiusConfig = new RadiusConfig(1);
		radiusTimeout = 3;
		radiusRetryCount = 4;
		secRadiusConfigured =0;
		guestSessionTimeoutMin = 1440;
		radiusAuthType =0;
		portalType = NONE;


		/* Make chgStatus transient */

		try
		{
			// Sets the java.beans "transient" attribute on the chgStatus property descriptor. An
			// IntrospectionException only prints its stack trace, so construction still completes.
			BeanInfo info = Introspector.getBeanInfo(this.getClass());
			PropertyDescriptor[] pds = info.getPropertyDescriptors();
			for (int i = 0; i < pds.length; i++)
			{
				PropertyDescriptor pd = pds[i];
				if (pd.getName().equals("chgStatus"))
				{
					pd.setValue("transient", Boolean.TRUE);
				}
			}
		}
		catch (IntrospectionException ex)
		{
			ex.printStackTrace();
		}

	}

	/**
	 * Counts slots that are neither null nor empty, wherever they sit. For example, slots {"a",
	 * "", "b", rest empty} give 2. The result fits in a byte because there are at most 32 slots.
	 */
	public byte getNumDnsNameUrl()
	{
		byte numDnsNameUrl = 0;
		for (String urlVal : dnsNameUrl)
		{
			if (urlVal == null)
			{
				continue;
			}
			else if (urlVal.length() > 0)
			{
				numDnsNameUrl++;
			}
		}
		return numDnsNameUrl;
	}

	public String getHomePageUrl()
	{
		return homePageUrl;
	}

	public void setHomePageUrl(String homePageUrl)
	{
		setHomePageUrl(homePageUrl, false);
	}

	/**
	 * With internalFlag true the value is stored but bit 1 is not set; parseTlvs uses this to load
	 * device-reported values without marking them pending. A null current value is replaced
	 * outright before the equality check runs.
	 */
	public void setHomePageUrl(String homePageUrl, boolean internalFlag)
	{
		if(this.homePageUrl==null)
		{
		this.homePageUrl = homePageUrl;
		if (!internalFlag)
		{
			chgStatus |= 1;
		}
		}
		// Only a real change stores the value and marks bit 1; setting the same URL again leaves
		// chgStatus untouched.
		if (!this.homePageUrl.equals(homePageUrl))
		{
			this.homePageUrl = homePageUrl;
			if (internalFlag)
			{
				return;
			}
			chgStatus |= 1;

		}
	}

	/**
	 * Returns true when this object, either RADIUS config or any user provisioning entry has a
	 * nonzero change mask. The geoSpace 1 branch of createTlvs sends nothing unless this holds.
	 */
	public boolean  isUrlRedirectionConfigChanged(){

		boolean changes=false;
		//First check if any UserProvisioning Profile has been changed or not
		for (UserProvisioningConfig userProvisioningConfig : this.getUserProvisioningConfig())
		{
			if(userProvisioningConfig.getChgStatus() !=0){
				changes=true;
				break;
			}
		}

		if(this.getChgStatus()!=0 || this.getPriRadiusConfig().getChgStatus()!=0 || this.getSecRadiusConfig().getChgStatus() !=0 || this.getSecRadiusConfig().getChgStatus()!=0 || changes)
		{
			changes = true;
		}

		return changes;
	} 

	public int getChgStatus()
	{
		return chgStatus;
	}

	public void setChgStatus(int chgStatus)
	{
		this.chgStatus =chgStatus;
	}

	public int getLoginUrlFlag()
	{
		return loginUrlFlag;
	}

	public void setLoginUrlFlag(int loginUrlFlag)
	{
		setLoginUrlFlag(loginUrlFlag, false);
	}

	/**
	 * Follows the same pattern as setHomePageUrl. A changed value marks bit 1, the bit shared with
	 * the home page, unless internalFlag is set.
	 */
	public void setLoginUrlFlag(int loginUrlFlag, boolean internalFlag)
	{
		if (this.loginUrlFlag != loginUrlFlag)
		{
			this.loginUrlFlag = loginUrlFlag;
			if (internalFlag)
			{
				return;
			}
			chgStatus |= 1;
		}
	}

	/**
	 * Builds a colon-terminated signature of the settings in a fixed order: portal type, login
	 * flag, home page, success URL, auth type, all 32 DNS slots, retry count, timeout, primary
	 * RADIUS string, backup flag, secondary RADIUS string, user strings and guest timeout. For
	 * example, portal 1, flag 2, home "h", success "s" and auth 0 start the string as
	 * "1:2:h:s:0:".
	 */
	public String getUrlRedirectionString()
	{
		StringBuffer urlRedirectionString = new StringBuffer();
		urlRedirectionString.append(portalType);
		urlRedirectionString.append(":");
		urlRedirectionString.append(loginUrlFlag);
		urlRedirectionString.append(":");
		urlRedirectionString.append(homePageUrl);
		urlRedirectionString.append(":");
		urlRedirectionString.append(loginSuccessUrl);
		urlRedirectionString.append(":");
		urlRedirectionString.append(radiusAuthType);
		urlRedirectionString.append(":");

		// Every slot is written, empty ones included, so empty slots show up as consecutive colons
		// and slot position matters here, unlike in getDnsArrayConfigString.
		String[] tmpUrlArray = getDnsNameUrl();
		for (String url : tmpUrlArray)
		{
			urlRedirectionString.append(url);
			urlRedirectionString.append(":");
		}
		urlRedirectionString.append(radiusRetryCount);
		urlRedirectionString.append(":");
		urlRedirectionString.append(radiusTimeout);
		urlRedirectionString.append(":");
		urlRedirectionString.append(getPriRadiusConfig().getRadiusString());
		urlRedirectionString.append(":");
		urlRedirectionString.append(secRadiusConfigured);
		urlRedirectionString.append(":");
		urlRedirectionString
		.append(getSecRadiusConfig().getRadiusString());
		urlRedirectionString.append(":");
		// The helper already ends each user entry with a colon, so no separator is appended after
		// it. It also sorts the live list in place.
		urlRedirectionString.append(getUserProvisioningConfigString(this
				.getUserProvisioningConfig()));
		urlRedirectionString.append(guestSessionTimeoutMin);
		urlRedirectionString.append(":");
		return urlRedirectionString.toString();
	}

	/**
	 * Sorts the given list in place by its natural order, then joins each entry's string with a
	 * trailing colon. Two lists holding the same users in a different order therefore give the
	 * same text.
	 */
	public String getUserProvisioningConfigString(
			ArrayList<UserProvisioningConfig> list){
		StringBuffer UserProvisioningConfigString = new StringBuffer();
		Collections.sort(list);
		for (UserProvisioningConfig tmp : list)
		{
			UserProvisioningConfigString.append(tmp.getUserProvisioningString());
			UserProvisioningConfigString.append(":");
		}
		return UserProvisioningConfigString.toString();
	}

	/**
	 * Gives an order-independent view of the first 32 DNS slots. It copies them, sorts the copy,
	 * and joins the non-empty entries, other than the literal text "null", with trailing colons;
	 * for example {"b", "a", "", ...} gives "a:b:". The input needs at least 32 elements, and a
	 * null element makes the sort throw.
	 */
	public String getDnsArrayConfigString(String[] dnsArray){
		StringBuffer dnsArrayConfigString = new StringBuffer();
		// Sorting a copy keeps the caller's slot order intact.
		String[] dnsString = new String[32];
		for(int i=0;i<32;i++)
		{
			dnsString[i] = dnsArray[i];
		}
		Arrays.sort(dnsString);
		for(int i=0;i<dnsString.length;i++){
			if (!dnsString[i].isEmpty() && !dnsString[i].equalsIgnoreCase("null"))
			{
				dnsArrayConfigString.append(dnsString[i]);
				dnsArrayConfigString.append(":");
			}
		}
		return dnsArrayConfigString.toString();
	}

	public ApResult validateUrlRedirection()
	{
		ApResult result = new ApResult();
		result.setReturnStatus(false);

		result.setReturnStatus(true);
		return result;
	}

	/**
	 * Checks this configuration against another one field by field in a fixed order, logs the
	 * first difference and returns false; true means no checked field differs. Which fields count
	 * depends on the other object's portal type: 1 and 2 share the login settings, 2 adds the
	 * guest timeout, and 1 adds the auth type, RADIUS servers, DNS names and users.
	 */
	public boolean compareUrlRedirection(UrlRedirection urlRedirectionObj)
	{
		// A portal type mismatch ends the comparison at once, so every later check can read the
		// other object's portal type knowing both agree.
		if(this.getPortalType() !=urlRedirectionObj.getPortalType() )
		{
			ApLogManager.info("##### Conflict url setting "+this.getPortalType()+" "+urlRedirectionObj.getPortalType());
			return false;
		}
		if ((urlRedirectionObj.getPortalType() == 1 || urlRedirectionObj.getPortalType() == 2)
				&& !(this.getLoginUrlFlag() == urlRedirectionObj.getLoginUrlFlag()))
		{
			ApLogManager.info("##### Conflict url setting "+this.getLoginUrlFlag()+" "+urlRedirectionObj.getLoginUrlFlag());
			return false;
		}
		if ((urlRedirectionObj.getPortalType() == 1 || urlRedirectionObj.getPortalType() == 2)
				&&  !(this.getLoginSuccessUrl().equals(urlRedirectionObj.getLoginSuccessUrl())))
		{
			ApLogManager.info("##### Conflict url setting "+this.getLoginSuccessUrl()+" "+urlRedirectionObj.getLoginSuccessUrl());
			return false;
		}
		// The home page matters only when the login flag is 1, and the customized file only when
		// it is 2. Arrays.equals compares file contents and treats two nulls as equal.
		if ((urlRedirectionObj.getPortalType() == 1 || urlRedirectionObj.getPortalType() == 2)
				&& urlRedirectionObj.getLoginUrlFlag()==1 && !(this.getHomePageUrl().equals(urlRedirectionObj.getHomePageUrl())))
		{
			ApLogManager.info("##### Conflict url setting "+this.getHomePageUrl()+" "+urlRedirectionObj.getHomePageUrl());
			return false;
		}
		if ((urlRedirectionObj.getPortalType() == 1 || urlRedirectionObj.getPortalType() == 2)
				&& urlRedirectionObj.getLoginUrlFlag()==2 && !(Arrays.equals(this.getUrlCustomizedFile(), urlRedirectionObj.getUrlCustomizedFile())))
		{
			ApLogManager.info("##### Conflict url setting "+this.getUrlCustomizedFile()+" "+urlRedirectionObj.getUrlCustomizedFile());
			return false;
		}
		if (urlRedirectionObj.getPortalType() == 2 && !(this.getGuestSessionTimeoutMin() ==urlRedirectionObj.getGuestSessionTimeoutMin()) )
		{
			ApLogManager.info("##### Conflict url setting "+this.getGuestSessionTimeoutMin()+" "+urlRedirectionObj.getGuestSessionTimeoutMin());
			return false;
		}
		if (urlRedirectionObj.getPortalType() == 1 && !(this.getRadiusAuthType() ==urlRedirectionObj.getRadiusAuthType()) )
		{
			ApLogManager.info("##### Conflict url setting "+this.getRadiusAuthType()+" "+urlRedirectionObj.getRadiusAuthType());
			return false;
		}
		// RADIUS server details are compared only for portal type 1 with auth type 0 or 2. IP
		// addresses and ports are compared as ints and secret keys with equals, and the keys
		// themselves stay out of the log.
		if(urlRedirectionObj.getPortalType() == 1 &&( (urlRedirectionObj.getRadiusAuthType() ==0) || (urlRedirectionObj.getRadiusAuthType() ==2))){
			if (!(this.getPriRadiusConfig().getRadiusIpAddr() ==urlRedirectionObj.getPriRadiusConfig().getRadiusIpAddr()) )
			{
				ApLogManager.info("##### Conflict url setting "+this.getPriRadiusConfig().getRadiusIpAddr()+" "+urlRedirectionObj.getPriRadiusConfig().getRadiusIpAddr());
				return false;
			}
			if (!(this.getPriRadiusConfig().getRadiusPort() ==urlRedirectionObj.getPriRadiusConfig().getRadiusPort()) )
			{
				ApLogManager.info("##### Conflict url setting "+this.getPriRadiusConfig().getRadiusPort()+" "+urlRedirectionObj.getPriRadiusConfig().getRadiusPort());
				return false;
			}
			if (!(this.getPriRadiusConfig().getRadiusAcctPort() ==urlRedirectionObj.getPriRadiusConfig().getRadiusAcctPort()) )
			{
				ApLogManager.info("##### Conflict url setting "+this.getPriRadiusConfig().getRadiusAcctPort()+" "+urlRedirectionObj.getPriRadiusConfig().getRadiusAcctPort());
				return false;
			}
			if (!(this.getPriRadiusConfig().getRadiusSecretKey().equals(urlRedirectionObj.getPriRadiusConfig().getRadiusSecretKey())) )
			{
				ApLogManager.info("##### Conflict url setting primary radius secret key");
				return false;
			}
			if (!(this.getRadiusTimeout() ==urlRedirectionObj.getRadiusTimeout()) )
			{
				ApLogManager.info("##### Conflict url setting "+this.getRadiusTimeout()+" "+urlRedirectionObj.getRadiusTimeout());
				return false;
			}
			if (!(this.getRadiusRetryCount() ==urlRedirectionObj.getRadiusRetryCount()) )
			{
				ApLogManager.info("##### Conflict url setting "+this.getRadiusRetryCount()+" "+urlRedirectionObj.getHomePageUrl());
				return false;
			}
			if (!(this.getSecRadiusConfigured() ==urlRedirectionObj.getSecRadiusConfigured()) )
			{
				ApLogManager.info("##### Conflict url setting "+this.getSecRadiusConfigured()+" "+urlRedirectionObj.getSecRadiusConfigured());
				return false;
			}
			// Secondary server fields are compared only when the other object has a backup server
			// configured.
			if (urlRedirectionObj.getSecRadiusConfigured() ==1)
			{
				if (!(this.getSecRadiusConfig().getRadiusIpAddr() ==urlRedirectionObj.getSecRadiusConfig().getRadiusIpAddr()) )
				{
					ApLogManager.info("##### Conflict url setting "+this.getSecRadiusConfig().getRadiusPort()+" "+urlRedirectionObj.getSecRadiusConfig().getRadiusIpAddr());
					return false;
				}
				if (!(this.getSecRadiusConfig().getRadiusPort() ==urlRedirectionObj.getSecRadiusConfig().getRadiusPort()) )
				{
					ApLogManager.info("##### Conflict url setting "+this.getSecRadiusConfig().getRadiusPort()+" "+urlRedirectionObj.getSecRadiusConfig().getRadiusPort());
					return false;
				}
				if (!(this.getSecRadiusConfig().getRadiusAcctPort() ==urlRedirectionObj.getSecRadiusConfig().getRadiusAcctPort()) )
				{
					ApLogManager.info("##### Conflict url setting "+this.getSecRadiusConfig().getRadiusAcctPort()+" "+urlRedirectionObj.getSecRadiusConfig().getRadiusAcctPort());
					return false;
				}
				if (!(this.getSecRadiusConfig().getRadiusSecretKey().equals(urlRedirectionObj.getSecRadiusConfig().getRadiusSecretKey())) )
				{
					ApLogManager.info("##### Conflict url setting secondary radius secret key");
					return false;
				}
			}

		}
		// DNS names and users are compared through their sorted string forms, so slot order and
		// list order do not count. This also sorts both user lists in place.
		if (urlRedirectionObj.getPortalType() == 1){
			if ( (!(getDnsArrayConfigString(this.getDnsNameUrl()).equals(getDnsArrayConfigString(urlRedirectionObj.getDnsNameUrl())))) )
			{
				ApLogManager.info("##### Conflict url setting "+this.getDnsNameUrl()+" "+urlRedirectionObj.getDnsNameUrl());
				return false;
			}
			if ((!(getUserProvisioningConfigString(this.getUserProvisioningConfig()).equals(getUserProvisioningConfigString(urlRedirectionObj.getUserProvisioningConfig())))) )
			{
				ApLogManager.info("##### Conflict url setting "+this.getUserProvisioningConfig()+" "+urlRedirectionObj.getUserProvisioningConfig());
				return false;
			}
		}
		return true;
	}

	/**
	 * Appends TLV entries for this configuration to insertTlvsList, writes them into apTlvCreate's
	 * buffer at its current offset, advances that offset and, when the database is in use, saves
	 * the changes. It returns true without acting for TLV version below 3, false for a blank VAP
	 * name or a failed insert, and wraps any exception in ApException. The list must be empty on
	 * entry, because entries are filled by index starting at 0.
	 */
	public boolean createTlvs(int apSerialInt, String vapName, ArrayList<InsertTlvStruct> insertTlvsList, ApTlvCreate apTlvCreate, Connection con) throws ApException
	{
		if (apTlvCreate.getApSc().getApMc().getTlvVersion() < 3)
		{
			//not supported in this version
			return true;
		}
		// geoSpace selects the branch: 1 sends pending configuration changes and 0 sends the
		// three-entry form further down. Any other value sends nothing and returns true.
		byte geoSpace = apTlvCreate.getGs();
		int spaceIncrement = 0;
		boolean bIsPChanged = false;
		boolean userProvChanged = false;
		try
		{
			// A blank name ends the method with false before anything is added to the list.
			if (vapName == null || vapName.trim().equals(""))
			{
				return false;
			}
			if (geoSpace == 1)
			{
				if (isUrlRedirectionConfigChanged())
				{
					// Each entry is filled at index spaceIncrement; spaceIncrement then grows by
					// one and a fresh empty struct is appended. The list therefore always ends
					// with one unused struct, and spaceIncrement counts the filled entries handed
					// to ApTlvInsert.
					spaceIncrement = 0;
					insertTlvsList.add(new InsertTlvStruct());
					// Entry 0 is the header. Its length is set at the end to the total entry
					// count, so it must stay first.
					insertTlvsList.get(spaceIncrement).setTlvType(9371648);
					insertTlvsList.get(spaceIncrement).setTlvValueType((byte) 0);
					spaceIncrement = spaceIncrement + 1;

					insertTlvsList.add(new InsertTlvStruct());
					insertTlvsList.get(spaceIncrement).setTlvType(9372672);
					insertTlvsList.get(spaceIncrement).setTlvValueType((byte) 7);
					insertTlvsList.get(spaceIncrement).setTlvLen((short) 32);
					// The length is the UTF-8 byte count when the name has at most 32 characters.
					// Longer names are cut to 32 characters and given length 32.
					int defStringLen = vapName.getBytes("UTF-8").length;
					if (vapName.length() <= 32)
					{
						insertTlvsList.get(spaceIncrement).setStrTlvValue(vapName);
						insertTlvsList.get(spaceIncrement).setTlvLen((short) defStringLen);
					}
					else
					{
						insertTlvsList.get(spaceIncrement).setStrTlvValue(vapName.substring(0, 32));
						insertTlvsList.get(spaceIncrement).setTlvLen((short) 32);
					}

					spaceIncrement = spaceIncrement +1;

					insertTlvsList.add(new InsertTlvStruct());

					// DNS entries are sent only when bit 2 is set. They are a byte count of the
					// non-empty slots followed by one entry per non-empty slot, each cut to 127
					// characters; for example, two filled slots after the header and VAP name fill
					// indexes 2, 3 and 4.
					if((this.getChgStatus() & 2) != 0){
						bIsPChanged =true;
						insertTlvsList.get(spaceIncrement).setTlvType(9371904);
						insertTlvsList.get(spaceIncrement).setTlvValueType((byte) 3);// ( 3 - Byte)
						insertTlvsList.get(spaceIncrement).setBTlvValue(this.getNumDnsNameUrl());
						spaceIncrement += 1;
						insertTlvsList.add(new InsertTlvStruct());

						for (int i = 0; i < this.dnsNameUrl.length; i++)
						{
							if (this.dnsNameUrl[i] == null || this.dnsNameUrl[i].length() == 0)
								continue;
							insertTlvsList.get(spaceIncrement).setTlvType(9372416);
							insertTlvsList.get(spaceIncrement).setTlvValueType((byte) 4);
							insertTlvsList.get(spaceIncrement).setTlvLen((short) 127);
							if (this.dnsNameUrl[i].length() <= 127)
							{
								insertTlvsList.get(spaceIncrement).setStrTlvValue(this.dnsNameUrl[i]);
							}
							else
							{
								insertTlvsList.get(spaceIncrement).setStrTlvValue(this.dnsNameUrl[i].substring(0, 127));
							}
							spaceIncrement += 1;
							insertTlvsList.add(new InsertTlvStruct());
						}
					}
					// Any of bits 1, 4, 0x40, 0x100 or 0x200, or a change in either RADIUS config,
					// sends the login settings. bIsPChanged then flags the device's management
					// change mask after a successful insert.
					if((this.getChgStatus() & 0x40) != 0 ||  ((this.getChgStatus() & 1) != 0) || ((this.getChgStatus() & 4) != 0) || ((this.getChgStatus() & 0x100) != 0) ||((this.getChgStatus() & 0x200) != 0)  || priRadiusConfig.getChgStatus() !=0  || secRadiusConfig.getChgStatus() !=0){
						bIsPChanged =true;
						// Devices at TLV version 12 or later get the whole set at once; older ones
						// get only the entries that match bits 1 and 4.
						if (apTlvCreate.getApSc().getApMc().getTlvVersion() >= 12)
						{
							insertTlvsList.get(spaceIncrement).setTlvType(9373184);
							insertTlvsList.get(spaceIncrement).setTlvValueType((byte) 1);
							insertTlvsList.get(spaceIncrement).setITlvValue(this.getLoginUrlFlag());
							spaceIncrement = spaceIncrement + 1;

							insertTlvsList.add(new InsertTlvStruct());
							insertTlvsList.get(spaceIncrement).setTlvType(9372160);
							insertTlvsList.get(spaceIncrement).setTlvValueType((byte) 4);
							insertTlvsList.get(spaceIncrement).setTlvLen((short) 255);

							// Home page and success URL are cut to 255 characters and keep a fixed
							// length field of 255, unlike the VAP name, whose length is its byte
							// count.
							if (this.getHomePageUrl().length() <= 255)
								insertTlvsList.get(spaceIncrement).setStrTlvValue(this.getHomePageUrl());
							else
								insertTlvsList.get(spaceIncrement).setStrTlvValue(this.getHomePageUrl().substring(0, 255));

							spaceIncrement = spaceIncrement + 1;



							insertTlvsList.add(new InsertTlvStruct());
							insertTlvsList.get(spaceIncrement).setTlvType(9372928);
							insertTlvsList.get(spaceIncrement).setTlvValueType((byte) 4);
							insertTlvsList.get(spaceIncrement).setTlvLen((short) 255);
							if (this.getLoginSuccessUrl().length() <= 255)
								insertTlvsList.get(spaceIncrement).setStrTlvValue(this.getLoginSuccessUrl());
							else
								insertTlvsList.get(spaceIncrement).setStrTlvValue(this.getLoginSuccessUrl().substring(0, 255));

							spaceIncrement = spaceIncrement + 1;

							insertTlvsList.add(new InsertTlvStruct());
							// The delete flag is sent only when bit 0x200 is set.
							if ((this.getChgStatus() & 0x200) != 0)
							{

								insertTlvsList.get(spaceIncrement).setTlvType(9378816);
								insertTlvsList.get(spaceIncrement).setTlvValueType((byte) 3);
								insertTlvsList.get(spaceIncrement).setBTlvValue(this.getUrlCustomizeDelete());

								spaceIncrement = spaceIncrement + 1;
								insertTlvsList.add(new InsertTlvStruct());

							}
							// The customized file is sent only for login flag 2 with bit 0x100
							// set.
							if (this.getLoginUrlFlag() == 2)
							{
								if ((this.getChgStatus() & 0x100) != 0)
								{
									insertTlvsList.get(spaceIncrement).setTlvType(9378560);
									short urlCustomizedFileLength = (short) this.getUrlCustomizedFile().length;
									// large files are sent LZW-compressed
									if (urlCustomizedFileLength > 512)
									{
										// Both branches record the raw byte count as the length;
										// only the value type differs, 8 above 512 bytes and 4
										// otherwise.
										insertTlvsList.get(spaceIncrement).setTlvValueType((byte) 8);
										insertTlvsList.get(spaceIncrement).setTlvLen(urlCustomizedFileLength);

									}
									else
									{
										insertTlvsList.get(spaceIncrement).setTlvValueType((byte) 4);
										insertTlvsList.get(spaceIncrement).setTlvLen(urlCustomizedFileLength);
									}

									insertTlvsList.get(spaceIncrement).setBinTlvValue(this.getUrlCustomizedFile());
									spaceIncrement = spaceIncrement + 1;
									insertTlvsList.add(new InsertTlvStruct());
								}
							}

							// From here on, the timing, guest, auth type, backup flag, portal type
							// and primary server entries are always sent in this branch, whether
							// or not each one changed.
							insertTlvsList.get(spaceIncrement).setTlvType(9373440);
							insertTlvsList.get(spaceIncrement).setTlvValueType((byte) 1);
							insertTlvsList.get(spaceIncrement).setITlvValue(getRadiusRetryCount());
							spaceIncrement = spaceIncrement + 1;
							insertTlvsList.add(new InsertTlvStruct());

							insertTlvsList.get(spaceIncrement).setTlvType(9373696);
							insertTlvsList.get(spaceIncrement).setTlvValueType((byte) 1);
							insertTlvsList.get(spaceIncrement).setITlvValue(getRadiusTimeout());
							spaceIncrement = spaceIncrement + 1;
							insertTlvsList.add(new InsertTlvStruct());

							insertTlvsList.get(spaceIncrement).setTlvType(9377792);
							insertTlvsList.get(spaceIncrement).setTlvValueType((byte) 1);
							insertTlvsList.get(spaceIncrement).setITlvValue(getGuestSessionTimeoutMin());
							spaceIncrement = spaceIncrement + 1;
							insertTlvsList.add(new InsertTlvStruct());

							insertTlvsList.get(spaceIncrement).setTlvType(9378048);
							insertTlvsList.get(spaceIncrement).setTlvValueType((byte) 1);
							insertTlvsList.get(spaceIncrement).setITlvValue(getRadiusAuthType());
							spaceIncrement = spaceIncrement + 1;
							insertTlvsList.add(new InsertTlvStruct());

							insertTlvsList.get(spaceIncrement).setTlvType(9373952);
							insertTlvsList.get(spaceIncrement).setTlvValueType((byte) 1);
							insertTlvsList.get(spaceIncrement).setITlvValue(getSecRadiusConfigured());
							spaceIncrement = spaceIncrement + 1;
							insertTlvsList.add(new InsertTlvStruct());

							insertTlvsList.get(spaceIncrement).setTlvType(9374208);
							insertTlvsList.get(spaceIncrement).setTlvValueType((byte) 1);
							insertTlvsList.get(spaceIncrement).setITlvValue(getPortalType());
							spaceIncrement = spaceIncrement + 1;
							insertTlvsList.add(new InsertTlvStruct());

							insertTlvsList.get(spaceIncrement).setTlvType(9424896);
							insertTlvsList.get(spaceIncrement).setTlvValueType((byte) 1);
							insertTlvsList.get(spaceIncrement).setITlvValue(priRadiusConfig.getRadiusIpAddr());
							spaceIncrement = spaceIncrement + 1;
							insertTlvsList.add(new InsertTlvStruct());

							insertTlvsList.get(spaceIncrement).setTlvType(9428992);
							insertTlvsList.get(spaceIncrement).setTlvValueType((byte) 1);
							insertTlvsList.get(spaceIncrement).setITlvValue(priRadiusConfig.getRadiusPort());
							spaceIncrement = spaceIncrement + 1;
							insertTlvsList.add(new InsertTlvStruct());

							insertTlvsList.get(spaceIncrement).setTlvType(9376000);
							insertTlvsList.get(spaceIncrement).setTlvValueType((byte) 1);
							insertTlvsList.get(spaceIncrement).setITlvValue(priRadiusConfig.getRadiusAcctPort());
							spaceIncrement = spaceIncrement + 1;
							insertTlvsList.add(new InsertTlvStruct());

							insertTlvsList.get(spaceIncrement).setTlvType(9376256);
							insertTlvsList.get(spaceIncrement).setTlvValueType((byte) 7);
							insertTlvsList.get(spaceIncrement).setTlvLen((short) 32);
							// Uses the same length rule as the VAP name: the UTF-8 byte count for
							// up to 32 characters, otherwise the first 32 characters with length
							// 32.
							defStringLen = priRadiusConfig.getRadiusSecretKey().getBytes("UTF-8").length;

							if (priRadiusConfig.getRadiusSecretKey().length() <= 32)
							{
								insertTlvsList.get(spaceIncrement).setStrTlvValue(priRadiusConfig.getRadiusSecretKey());
								insertTlvsList.get(spaceIncrement).setTlvLen((short) defStringLen);
							}
							else
							{
								insertTlvsList.get(spaceIncrement).setStrTlvValue(priRadiusConfig.getRadiusSecretKey().substring(0, 32));
								insertTlvsList.get(spaceIncrement).setTlvLen((short) 32);
							}
							spaceIncrement = spaceIncrement + 1;
							insertTlvsList.add(new InsertTlvStruct());

							// Secondary server entries follow only when a backup server is
							// configured.
							if (this.getSecRadiusConfigured() == 1)
							{
								insertTlvsList.get(spaceIncrement).setTlvType(9376512);
								insertTlvsList.get(spaceIncrement).setTlvValueType((byte) 1);
								insertTlvsList.get(spaceIncrement).setITlvValue(secRadiusConfig.getRadiusIpAddr());
								spaceIncrement = spaceIncrement + 1;
								insertTlvsList.add(new InsertTlvStruct());

								insertTlvsList.get(spaceIncrement).setTlvType(9376768);
								insertTlvsList.get(spaceIncrement).setTlvValueType((byte) 1);
								insertTlvsList.get(spaceIncrement).setITlvValue(secRadiusConfig.getRadiusPort());
								spaceIncrement = spaceIncrement + 1;
								insertTlvsList.add(new InsertTlvStruct());

								insertTlvsList.get(spaceIncrement).setTlvType(9377024);
								insertTlvsList.get(spaceIncrement).setTlvValueType((byte) 1);
								insertTlvsList.get(spaceIncrement).setITlvValue(secRadiusConfig.getRadiusAcctPort());
								spaceIncrement = spaceIncrement + 1;
								insertTlvsList.add(new InsertTlvStruct());

								insertTlvsList.get(spaceIncrement).setTlvType(9377280);
								insertTlvsList.get(spaceIncrement).setTlvValueType((byte) 7);
								insertTlvsList.get(spaceIncrement).setTlvLen((short) 32);
								int defSecStringLen = secRadiusConfig.getRadiusSecretKey().getBytes("UTF-8").length;

								if (secRadiusConfig.getRadiusSecretKey().length() <= 32)
								{
									insertTlvsList.get(spaceIncrement).setStrTlvValue(secRadiusConfig.getRadiusSecretKey());
									insertTlvsList.get(spaceIncrement).setTlvLen((short) defSecStringLen);
								}
								else
								{
									insertTlvsList.get(spaceIncrement).setStrTlvValue(secRadiusConfig.getRadiusSecretKey().substring(0, 32));
									insertTlvsList.get(spaceIncrement).setTlvLen((short) 32);
								}

								spaceIncrement = spaceIncrement + 1;
								insertTlvsList.add(new InsertTlvStruct());
							}

						}
						else
						{
							// For older versions only bits 1 and 4 produce entries. Changes under
							// 0x40, 0x100 or 0x200 still set bIsPChanged but add nothing.
							if ((this.getChgStatus() & 1) != 0)
							{
								insertTlvsList.get(spaceIncrement).setTlvType(9373184);
								insertTlvsList.get(spaceIncrement).setTlvValueType((byte) 1);
								insertTlvsList.get(spaceIncrement).setITlvValue(this.getLoginUrlFlag());
								spaceIncrement = spaceIncrement + 1;
								insertTlvsList.add(new InsertTlvStruct());

								insertTlvsList.get(spaceIncrement).setTlvType(9372160);
								insertTlvsList.get(spaceIncrement).setTlvValueType((byte) 4);
								insertTlvsList.get(spaceIncrement).setTlvLen((short) 255);

								if (this.getHomePageUrl().length() <= 255)
									insertTlvsList.get(spaceIncrement).setStrTlvValue(this.getHomePageUrl());
								else
									insertTlvsList.get(spaceIncrement).setStrTlvValue(this.getHomePageUrl().substring(0, 255));

								spaceIncrement = spaceIncrement + 1;
								insertTlvsList.add(new InsertTlvStruct());
							}
							if ((this.getChgStatus() & 4) != 0)
							{
								insertTlvsList.get(spaceIncrement).setTlvType(9372928);
								insertTlvsList.get(spaceIncrement).setTlvValueType((byte) 4);
								insertTlvsList.get(spaceIncrement).setTlvLen((short) 255);
								if (this.getLoginSuccessUrl().length() <= 255)
									insertTlvsList.get(spaceIncrement).setStrTlvValue(this.getLoginSuccessUrl());
								else
									insertTlvsList.get(spaceIncrement).setStrTlvValue(this.getLoginSuccessUrl().substring(0, 255));

								spaceIncrement = spaceIncrement + 1;
								insertTlvsList.add(new InsertTlvStruct());
							}


						}
					}
					// User provisioning entries exist only for version 12 or later. The list is
					// sorted first, so users go out in their natural order.
					if (apTlvCreate.getApSc().getApMc().getTlvVersion() >= 12)
					{
						if (this.getModifiedUserProvisioningConfigCnt() > 0)
						{
							Collections.sort(this.getUserProvisioningConfig());
							insertTlvsList.get(spaceIncrement).setTlvType(9375744);
							insertTlvsList.get(spaceIncrement).setTlvValueType((byte) 1);
							// The count covers the entries whose mask has bit 0x80, the same count
							// getModifiedUserProvisioningConfigCnt returns.
							insertTlvsList.get(spaceIncrement).setITlvValue(this.getModifiedUserProvisioningConfigCnt());

							spaceIncrement = spaceIncrement + 1;
							insertTlvsList.add(new InsertTlvStruct());

							for (UserProvisioningConfig tmp : this.getUserProvisioningConfig())
							{
							
								// Each sent user produces a name, password and operation, with
								// both strings cut to 32 characters, then max sessions and expiry
								// type. Expiry type 2 adds two more entries and expiry type 3 adds
								// five date entries.
								if (tmp.getOperation() != -1 && (tmp.getChgStatus() & 0x80) != 0)
								{
									userProvChanged = true;
									insertTlvsList.get(spaceIncrement).setTlvType(9379840);
									insertTlvsList.get(spaceIncrement).setTlvValueType((byte) 4);
									insertTlvsList.get(spaceIncrement).setTlvLen((short) 32);
									if (tmp.getUserName().length() <= 32)
									{
										insertTlvsList.get(spaceIncrement).setStrTlvValue(tmp.getUserName());
									}

									else
									{
										insertTlvsList.get(spaceIncrement).setStrTlvValue(tmp.getUserName().substring(0, 32));
									}
									spaceIncrement = spaceIncrement + 1;

									ApLogManager.info("UserProvisioning user Name is " + tmp.getUserName());
									insertTlvsList.add(new InsertTlvStruct());
									insertTlvsList.get(spaceIncrement).setTlvType(9383936);
									insertTlvsList.get(spaceIncrement).setTlvValueType((byte) 4);
									insertTlvsList.get(spaceIncrement).setTlvLen((short) 32);
									if (tmp.getEncPwd().length() <= 32)
									{
										insertTlvsList.get(spaceIncrement).setStrTlvValue(tmp.getEncPwd());
									}

									else
									{
										insertTlvsList.get(spaceIncrement).setStrTlvValue(tmp.getEncPwd().substring(0, 32));
									}
									spaceIncrement = spaceIncrement + 1;
									ApLogManager.info("UserProvisioning password is " + tmp.getUserName());
									insertTlvsList.add(new InsertTlvStruct());
									insertTlvsList.get(spaceIncrement).setTlvType(9388032);
									insertTlvsList.get(spaceIncrement).setTlvValueType((byte) 1);
									insertTlvsList.get(spaceIncrement).setITlvValue(tmp.getOperation());
									ApLogManager.info("UserProvisioning OPERATION is " + tmp.getOperation());

									spaceIncrement = spaceIncrement + 1;

									insertTlvsList.add(new InsertTlvStruct());
									insertTlvsList.get(spaceIncrement).setTlvType(9378304);
									insertTlvsList.get(spaceIncrement).setTlvValueType((byte) 1);
									insertTlvsList.get(spaceIncrement).setITlvValue(tmp.getMaxSessions());
									ApLogManager.info("UserProvisioning MaxSessions is " + tmp.getMaxSessions());
									spaceIncrement = spaceIncrement + 1;
									insertTlvsList.add(new InsertTlvStruct());
									insertTlvsList.get(spaceIncrement).setTlvType(9392128);
									insertTlvsList.get(spaceIncrement).setTlvValueType((byte) 1);
									insertTlvsList.get(spaceIncrement).setITlvValue(tmp.getExpiryType());
									ApLogManager.info("UserProvisioning Expiry type is " + tmp.getExpiryType());
									spaceIncrement = spaceIncrement + 1;
									insertTlvsList.add(new InsertTlvStruct());
									if (tmp.getExpiryType() == 2)
									{
										insertTlvsList.get(spaceIncrement).setTlvType(9396224);
										insertTlvsList.get(spaceIncrement).setTlvValueType((byte) 1);
										insertTlvsList.get(spaceIncrement).setITlvValue(tmp.getExpiryLapseTime());
										spaceIncrement = spaceIncrement + 1;
										insertTlvsList.add(new InsertTlvStruct());
										insertTlvsList.get(spaceIncrement).setTlvType(9377536);
										insertTlvsList.get(spaceIncrement).setTlvValueType((byte) 1);
										insertTlvsList.get(spaceIncrement).setITlvValue(tmp.getFirstLoginDone());
										spaceIncrement = spaceIncrement + 1;
										insertTlvsList.add(new InsertTlvStruct());

									}
									if (tmp.getExpiryType() == 3)
									{
										insertTlvsList.get(spaceIncrement).setTlvType(9400320);
										insertTlvsList.get(spaceIncrement).setTlvValueType((byte) 1);
										insertTlvsList.get(spaceIncrement).setITlvValue(tmp.getExpiryDateMinutes());
										spaceIncrement = spaceIncrement + 1;
										insertTlvsList.add(new InsertTlvStruct());

										insertTlvsList.get(spaceIncrement).setTlvType(9404416);
										insertTlvsList.get(spaceIncrement).setTlvValueType((byte) 1);
										insertTlvsList.get(spaceIncrement).setITlvValue(tmp.getExpiryDateHours());
										spaceIncrement = spaceIncrement + 1;
										insertTlvsList.add(new InsertTlvStruct());

										insertTlvsList.get(spaceIncrement).setTlvType(9408512);
										insertTlvsList.get(spaceIncrement).setTlvValueType((byte) 1);
										insertTlvsList.get(spaceIncrement).setITlvValue(tmp.getExpiryDateDay());
										spaceIncrement = spaceIncrement + 1;
										insertTlvsList.add(new InsertTlvStruct());

										insertTlvsList.get(spaceIncrement).setTlvType(9412608);
										insertTlvsList.get(spaceIncrement).setTlvValueType((byte) 1);
										insertTlvsList.get(spaceIncrement).setITlvValue(tmp.getExpiryDateMonth());
										spaceIncrement = spaceIncrement + 1;
										insertTlvsList.add(new InsertTlvStruct());

										insertTlvsList.get(spaceIncrement).setTlvType(9416704);
										insertTlvsList.get(spaceIncrement).setTlvValueType((byte) 1);
										insertTlvsList.get(spaceIncrement).setITlvValue(tmp.getExpiryDateYear());
										spaceIncrement = spaceIncrement + 1;
										insertTlvsList.add(new InsertTlvStruct());

									}
								}
								// Every user's change mask is cleared here, whether or not that
								// user was sent.
								tmp.setChgStatus(0);
							}
						}
					}
					// Example: the header, VAP name, DNS count and two DNS names give
					// spaceIncrement 5, so the header length is 5 and five of the six structs are
					// inserted.
					insertTlvsList.get(0).setTlvLen((short) spaceIncrement);
					ApTlvInsert tlvInsert = new ApTlvInsert(apTlvCreate.getBb(), apTlvCreate.getOffset(), apTlvCreate.getMaxBufLen(), insertTlvsList, (short) spaceIncrement, apTlvCreate.getFirstTlv());
					if (!tlvInsert.startInsert())
					{
						ApLogManager.severe("error inserting tlvs for url redirect config " + apTlvCreate.getOffset() + " numTlvs " + spaceIncrement);
						return false;
					}
					// The new offset becomes both the next write position and the buffer length.
					apTlvCreate.setOffset(tlvInsert.getOffsetLength());
					apTlvCreate.setLength(apTlvCreate.getOffset());

					// Bit 1 or bit 0x4000 on the management object's change mask records that URL
					// settings or users were sent.
					if (bIsPChanged)
					{
						apTlvCreate.getApSc().getApMm().setChgStatus(apTlvCreate.getApSc().getApMm().getChgStatus() | 1);
					}
					if (userProvChanged)
					{
						apTlvCreate.getApSc().getApMm().setChgStatus(apTlvCreate.getApSc().getApMm().getChgStatus() | 0x4000);

					}
					
					// This branch does not clear the object's own chgStatus, so updateDb and
					// updateUrlFileDb still see the pending bits. Each user's row action follows
					// its operation code (1 delete, 2 update, 0 insert), and any other code writes
					// nothing.
					if (DbConnectionMgr.isUseDbFlag())
					{
						updateDb(con, apSerialInt, vapName);
						if(this.getUrlCustomizedFile()!=null)
							updateUrlFileDb(con, apSerialInt, vapName);
						

						for (UserProvisioningConfig userProvisioningConfig : this.getUserProvisioningConfig())
						{
							if (userProvisioningConfig.getOperation()==1)
								userProvisioningConfig.deleteFromDb(con, apSerialInt, vapName);
							else if (userProvisioningConfig.getOperation()==2)

								userProvisioningConfig.updateDb(con, apSerialInt, vapName);
							
							else if (userProvisioningConfig.getOperation()==0)
								userProvisioningConfig.insertIntoDb(con, apSerialInt, vapName);

						}
						priRadiusConfig.updateDb(con, apSerialInt, vapName);
						secRadiusConfig.updateDb(con, apSerialInt, vapName);
					}
				}
			}
			else if (geoSpace == 0)
			{
				// Sent only when bit 0x400 is set and a portal type is set. It holds three
				// entries: the header, the VAP name with a fixed length of 32, and an empty entry
				// of the type that parseTlvs stores as urlCustomizePageReview. chgStatus is
				// cleared afterwards.
				if (geoSpace == 0 && (this.getChgStatus() & 0x400) != 0 && this.getPortalType() != 0)
				{
					spaceIncrement = 0;
					insertTlvsList.add(new InsertTlvStruct());
					insertTlvsList.get(spaceIncrement).setTlvType(9371648);
					insertTlvsList.get(spaceIncrement).setTlvValueType((byte) 0);

					spaceIncrement = spaceIncrement + 1;

					insertTlvsList.add(new InsertTlvStruct());
					insertTlvsList.get(spaceIncrement).setTlvType(9372672);
					insertTlvsList.get(spaceIncrement).setTlvValueType((byte) 4);
					insertTlvsList.get(spaceIncrement).setTlvLen((short) 32);
					if (vapName.length() <= 32)
					{
						insertTlvsList.get(spaceIncrement).setStrTlvValue(vapName);
					}
					else
					{
						insertTlvsList.get(spaceIncrement).setStrTlvValue(vapName.substring(0, 32));
					}

					spaceIncrement = spaceIncrement + 1;
					insertTlvsList.add(new InsertTlvStruct());

					insertTlvsList.get(spaceIncrement).setTlvType(9379328);
					insertTlvsList.get(spaceIncrement).setTlvValueType((byte) 0);
					spaceIncrement = spaceIncrement + 1;
					insertTlvsList.add(new InsertTlvStruct());

					insertTlvsList.get(0).setTlvLen((short) spaceIncrement);
					ApTlvInsert tlvInsert = new ApTlvInsert(apTlvCreate.getBb(), apTlvCreate.getOffset(), apTlvCreate.getMaxBufLen(), insertTlvsList, (short) spaceIncrement, apTlvCreate.getFirstTlv());
					if (!tlvInsert.startInsert())
					{
						ApLogManager.severe("error inserting tlvs for url redirect config " + apTlvCreate.getOffset() + " numTlvs " + spaceIncrement);
						return false;
					}
					apTlvCreate.setOffset(tlvInsert.getOffsetLength());
					apTlvCreate.setLength(apTlvCreate.getOffset());
					this.setChgStatus(0);
				}
			}

		}
		catch (Exception e)
		{
			// Any failure, including a failed UTF-8 lookup or a database error, is logged and
			// rethrown as ApException with the cause kept.
			ApLogManager.error(e);
			throw new ApException(e.getMessage(), e);
		}
		return true;
	}

	/**
	 * Applies the sub-entries of a received URL redirection TLV to this object, starting at index
	 * 2 so the first two extracted entries are skipped. It then replaces the stored rows when the
	 * database is in use. Values go through the internal-flag setters, so reported values never
	 * raise change bits; unknown sub-types are logged and skipped, and any exception is wrapped in
	 * ApException.
	 */
	public void parseTlvs(int apSerialInt, String vapName, ArrayList<ExtractTlvStruct> extractTlvsList, ApTlvParser apTlvParser, Connection con) throws ApException
	{
		try
		{
			// Holds the user selected by the latest user-name entry, and the per-user entries
			// below write into it. A name entry must therefore come before them, or the null
			// reference throws and the parse ends in ApException.
			UserProvisioningConfig userProvisioningConfig = null;
			// The counter fills DNS slots in arrival order. The flag records whether any DNS entry
			// came at all, so unused slots are cleared after the loop only when the device sent a
			// list.
			int dnsUrlCounter = 0;
			boolean dnsNameUrlReported = false;
			for (int i = 2; i < apTlvParser.getNumTlvs(); i++)
			{
				switch (extractTlvsList.get(i).getTlvType())
				{
				case 9372160:
					// A zero-length entry resets the URL to empty rather than leaving the old
					// value in place.
					if (extractTlvsList.get(i).getTlvLen() > 0)
						setHomePageUrl(extractTlvsList.get(i).getEbb().removeCString(), true);
					else
						setHomePageUrl("", true);
					ApLogManager.info("home page url is " + getHomePageUrl());
					break;
				case 9372416:
					// The flag is set even for a zero-length entry, which takes no slot but still
					// causes the unused slots to be cleared after the loop.
					dnsNameUrlReported = true;
					if (extractTlvsList.get(i).getTlvLen() > 0)
					{
						String tempDNSUrl;
						tempDNSUrl = extractTlvsList.get(i).getEbb().removeCString();
						// Entries beyond 32 are logged and dropped. With three entries reported,
						// slots 3 through 31 are cleared to empty after the loop.
						if (dnsUrlCounter < dnsNameUrl.length)
						{
							dnsNameUrl[dnsUrlCounter] = tempDNSUrl;
							ApLogManager.info("dns name url is " + tempDNSUrl);
							dnsUrlCounter = dnsUrlCounter + 1;
						}
						else
						{
							ApLogManager.severe("dns name url ignored, more than " + dnsNameUrl.length + " entries in URL_REDIRECT_TLV");
						}
					}
					break;
				case 9372928:
					if (extractTlvsList.get(i).getTlvLen() > 0)
						setLoginSuccessUrl(extractTlvsList.get(i).getEbb().removeCString(), true);
					else
						setLoginSuccessUrl("", true);
					ApLogManager.info("login success url is " + getLoginSuccessUrl());
					break;
				// Numeric sub-entries are read with removeInt, whatever their declared length.
				case 9373440:
					this.setRadiusRetryCount(extractTlvsList.get(i).getEbb().removeInt(), true);
					ApLogManager.info("URL_REDIRECT_RADIUS_RETRY_CNT_TLV is " + this.getRadiusRetryCount());
					break;
				case 9373696:
					this.setRadiusTimeout(extractTlvsList.get(i).getEbb().removeInt(), true);
					ApLogManager.info("URL_REDIRECT_RADIUS_TIMEOUT_TLV is : " + this.getRadiusTimeout());
					break;
				case 9373952:
					this.setSecRadiusConfigured(extractTlvsList.get(i).getEbb().removeInt(), true);
					ApLogManager.info("VAP Radius Backup flag is " + this.getSecRadiusConfigured());
					break;
				case 9373184:
					this.setLoginUrlFlag(extractTlvsList.get(i).getEbb().removeInt(), true);
					ApLogManager.info("Login Page url Flag is " + this.getLoginUrlFlag());
					break;

				case 9424896:
					priRadiusConfig.setRadiusIpAddr(extractTlvsList.get(i).getEbb().removeInt(), true);
					ApLogManager.info("VAP Radius primary IP Address is " + RenratorIpAddress.getIpAddressString(priRadiusConfig.getRadiusIpAddr()));
					break;
				case 9378048:
					this.setRadiusAuthType(extractTlvsList.get(i).getEbb().removeInt(), true);
					ApLogManager.info("URL_REDIRECT_RADIUS_AUTH_TYPE_TLV is : " + this.getRadiusAuthType());
					break;
				case 9377792:
					this.setGuestSessionTimeoutMin(extractTlvsList.get(i).getEbb().removeInt(), true);
					ApLogManager.info("URL_REDIRECT_GUEST_SESSION_TIMEOUT_TLV is : " + this.getGuestSessionTimeoutMin());
					break;
				case 9376512:
					secRadiusConfig.setRadiusIpAddr(extractTlvsList.get(i).getEbb().removeInt(), true);
					ApLogManager.info("VAP Radius backup IP Address is " + RenratorIpAddress.getIpAddressString(secRadiusConfig.getRadiusIpAddr()));
					break;
				case 9428992:
					priRadiusConfig.setRadiusPort(extractTlvsList.get(i).getEbb().removeInt(), true);
					ApLogManager.info("VAP Radius primary Port is " + priRadiusConfig.getRadiusPort());
					break;
				case 9376768:
					secRadiusConfig.setRadiusPort(extractTlvsList.get(i).getEbb().removeInt(), true);
					ApLogManager.info("VAP Radius backup Port is " + secRadiusConfig.getRadiusPort());
					break;
				case 9376000:
					priRadiusConfig.setRadiusAcctPort(extractTlvsList.get(i).getEbb().removeInt(), true);
					ApLogManager.info("VAP Radius primary Accounting Port is " + priRadiusConfig.getRadiusAcctPort());
					break;
				case 9377024:
					secRadiusConfig.setRadiusAcctPort(extractTlvsList.get(i).getEbb().removeInt(), true);
					ApLogManager.info("VAP Radius Accounting backup Port is " + secRadiusConfig.getRadiusAcctPort());
					break;
				case 9376256:
					if (extractTlvsList.get(i).getTlvLen() > 0)
						priRadiusConfig.setRadiusSecretKey(extractTlvsList.get(i).getEbb().removeCString(), true);
					else
						priRadiusConfig.setRadiusSecretKey("", true);
					// The secret-key entry tags each RadiusConfig with its server type, 1 for the
					// primary server and 2 for the backup.
					priRadiusConfig.setServerType((byte) 1);
					ApLogManager.info("VAP Radius primary Secret Key received");
					break;
				case 9377280:
					if (extractTlvsList.get(i).getTlvLen() > 0)
						secRadiusConfig.setRadiusSecretKey(extractTlvsList.get(i).getEbb().removeCString(), true);
					else
						secRadiusConfig.setRadiusSecretKey("", true);
					secRadiusConfig.setServerType((byte) 2);
					ApLogManager.info("VAP Radius Secret backup Key received");
					break;

				case 9374208: 
					this.setPortalType(extractTlvsList.get(i).getEbb().removeInt(), true);
					ApLogManager.info("VAP Captive portal type " + this.getPortalType());
					break;
				case 9379840:
					// An existing user with exactly the same name is reused; otherwise a new entry
					// is appended. Repeated reports therefore update users in place instead of
					// duplicating them.
					String userName = extractTlvsList.get(i).getEbb().removeCString();
					boolean exists = false;
					for (UserProvisioningConfig tempObj : this.getUserProvisioningConfig())
					{
						if (tempObj.getUserName().equals(userName))
						{
							userProvisioningConfig = tempObj;
							exists = true;
							break;
						}
					}
					if (!exists)
					{
						userProvisioningConfig = new UserProvisioningConfig();
						this.getUserProvisioningConfig().add(userProvisioningConfig);
					}
					userProvisioningConfig.setUserName(userName, true);
					System.out.println("userProvisioningConfig user NAME is " + userProvisioningConfig.getUserName());
					ApLogManager.info("userProvisioningConfig user NAME is " + userProvisioningConfig.getUserName());
					break;
				case 9383936:
					// The password, session, expiry and first-login entries all write into the
					// user picked by the last name entry.
					userProvisioningConfig.setEncPwd(extractTlvsList.get(i).getEbb().removeCString(), true);
					ApLogManager.info("userProvisioningConfig user password received");
					break;

				case 9378304:
					userProvisioningConfig.setMaxSessions(extractTlvsList.get(i).getEbb().removeInt(), true);
					ApLogManager.info("userProvisioningConfig setMaxSessions is : " + userProvisioningConfig.getMaxSessions());
					break;
				case 9392128:
					userProvisioningConfig.setExpiryType(extractTlvsList.get(i).getEbb().removeInt(), true);
					ApLogManager.info("userProvisioningConfig expiry type is : " + userProvisioningConfig.getExpiryType());

					break;
				case 9396224:
					userProvisioningConfig.setExpiryLapseTime(extractTlvsList.get(i).getEbb().removeInt(), true);
					ApLogManager.info("userProvisioningConfig expiry laps is for LAPSE_TIME_EXPIRY: " + userProvisioningConfig.getExpiryLapseTime());
					break;
				case 9400320:
					userProvisioningConfig.setExpiryDateMinutes(extractTlvsList.get(i).getEbb().removeInt(), true);
					ApLogManager.info("userProvisioningConfig operation ExpiryDateMinutes is : " + userProvisioningConfig.getExpiryDateMinutes());
					break;
				case 9404416:
					userProvisioningConfig.setExpiryDateHours(extractTlvsList.get(i).getEbb().removeInt(), true);
					ApLogManager.info("userProvisioningConfig expiry date hours is : " + userProvisioningConfig.getExpiryDateHours());

					break;
				case 9408512:
					userProvisioningConfig.setExpiryDateDay(extractTlvsList.get(i).getEbb().removeInt(), true);
					ApLogManager.info("userProvisioningConfig expiry date day is : " + userProvisioningConfig.getExpiryDateDay());
					break;
				case 9412608:
					userProvisioningConfig.setExpiryDateMonth(extractTlvsList.get(i).getEbb().removeInt(), true);
					ApLogManager.info("userProvisioningConfig expiry date month is : " + userProvisioningConfig.getExpiryDateMonth());

					break;
				case 9416704:
					userProvisioningConfig.setExpiryDateYear(extractTlvsList.get(i).getEbb().removeInt(), true);
					ApLogManager.info("userProvisioningConfig expiry date year is : " + userProvisioningConfig.getExpiryDateYear());

					break;
				case 9377536:
					userProvisioningConfig.setFirstLoginDone(extractTlvsList.get(i).getEbb().removeInt(), true);
					ApLogManager.info("userProvisioningConfig first login flag is : " + userProvisioningConfig.getFirstLoginDone());
					break;

				case 9378560:
					// files larger than 512 bytes arrive LZW-compressed
					short sizeOfUrlFile2 = extractTlvsList.get(i).getTlvLen();
					// The length decides the decoding: above 512 the bytes are read through
					// removeLzwBuffer, otherwise exactly that many raw bytes are taken.
					if (sizeOfUrlFile2 > 512)
						this.setUrlCustomizedFile(extractTlvsList.get(i).getEbb().removeLzwBuffer(), true);
					else
						this.setUrlCustomizedFile(extractTlvsList.get(i).getEbb().removeBytes(sizeOfUrlFile2).getBuffer(), true);
					// Only the hash of the file text is logged, not its content.
					ApLogManager.info("URL Customization File is " + (new String(this.getUrlCustomizedFile()).hashCode()));
					break;


				case 9379072:
					// The value is read as an int and narrowed to a byte, so only the low 8 bits
					// are kept; for example, 258 becomes 2.
					this.setUrlCustomizeStatus((byte) extractTlvsList.get(i).getEbb().removeInt(), true);
					ApLogManager.info("URL Customization status is " + this.getUrlCustomizeStatus());
					break;



				// Only a zero-length entry yields an empty review string. This is the entry type
				// that createTlvs sends empty in its geoSpace 0 branch.
				case 9379328:
					if (extractTlvsList.get(i).getTlvLen() > 0)
						this.setUrlCustomizePageReview(extractTlvsList.get(i).getEbb().removeCString(), true);
					else
						this.setUrlCustomizePageReview("", true);
					ApLogManager.info("VAP URL Customization Page Preview is " + this.getUrlCustomizePageReview());
					break;
				default:

					ApLogManager.severe("unknown sub-type in URL_REDIRECT_TLV" + extractTlvsList.get(i).getTlvType());
				}
			}
			// slots the device no longer reports are cleared
			for (; dnsNameUrlReported && dnsUrlCounter < dnsNameUrl.length; dnsUrlCounter++)
				dnsNameUrl[dnsUrlCounter] = "";

			// Each insertIntoDb deletes the previous row for this AP and VAP first, so the stored
			// state becomes exactly what was reported. The file row is written only when a file is
			// held.
			if (DbConnectionMgr.isUseDbFlag())
			{
				this.insertIntoDb(con, apSerialInt, vapName);
				if(this.getUrlCustomizedFile()!=null)
					this.insertUrlFileIntoDb(con, apSerialInt, vapName);
				

				for (UserProvisioningConfig userProvisioningConfig2 : this.getUserProvisioningConfig())
				{
					// Each user row is inserted as reported, whatever its operation code.
					userProvisioningConfig2.insertIntoDb(con, apSerialInt, vapName);

				}

				priRadiusConfig.insertIntoDb(con, apSerialInt, vapName);
				secRadiusConfig.insertIntoDb(con, apSerialInt, vapName);
			}
		}
		catch (Exception e)
		{
			ApLogManager.error(e);
			throw new ApException(e.getMessage(), e);
		}
	}

	//Shallow clone
	public UrlRedirection getClone()
	{
		// Object.clone copies field references, so the copy shares dnsNameUrl, the user list, both
		// RadiusConfig objects and the file bytes with this object. A failure is logged and null
		// is returned.
		UrlRedirection obj = null;
		try
		{
			obj = (UrlRedirection) this.clone();
		}
		catch (Exception e)
		{
			ApLogManager.error(e);
		}
		return obj;
	}

	/**
	 * Removes the settings row for this AP and VAP. The lock is on this instance, so it orders
	 * calls made on one object only.
	 */
	public void deleteFromDb(Connection c, int apSerialInt, String vapName) throws ApException
	{
		synchronized (this)
		{
			try
			{
				String str = "delete from UrlRedirection where apSerialInt = ? and vapName = ?";
				PreparedStatement pStmt = null;
				pStmt = c.prepareStatement(str);
				pStmt.setInt(1, apSerialInt);
				pStmt.setString(2, vapName);
				pStmt.executeUpdate();
				pStmt.close();
			}
			catch (Exception e)
			{
				ApLogManager.error(e);
				throw new ApException(e.getMessage(), e);
			}
		}
	}

	/**
	 * Does the same as deleteFromDb, for the customized file table.
	 */
	public void deleteUrlFileFromDb(Connection c, int apSerialInt, String vapName) throws ApException
	{
		synchronized (this)
		{
			try
			{
				String str = "delete from UrlRedirectionFile where apSerialInt = ? and vapName = ?";
				PreparedStatement pStmt = null;
				pStmt = c.prepareStatement(str);
				pStmt.setInt(1, apSerialInt);
				pStmt.setString(2, vapName);
				pStmt.executeUpdate();
				pStmt.close();
			}
			catch (Exception e)
			{
				ApLogManager.error(e);
				throw new ApException(e.getMessage(), e);
			}
		}
	}

	/**
	 * Replaces the file row by deleting the old row, then inserting the size, the bytes and the
	 * current time. With no file held, length 0 and a null stream are bound.
	 */
	public void insertUrlFileIntoDb(Connection c, int apSerialInt, String vapName) throws ApException
	{
		synchronized (this)
		{
			PreparedStatement pStmt = null;
			try
			{
				ByteArrayInputStream bais = null;
				int length=0;
				if(this.getUrlCustomizedFile()!=null)
				{
					length=this.getUrlCustomizedFile().length;
				bais = new ByteArrayInputStream(this.getUrlCustomizedFile());
				}
				//Delete the previous data
				deleteUrlFileFromDb(c, apSerialInt, vapName);

				// The delete must run first, because this method only inserts and never updates.
				String str = "insert into UrlRedirectionFile (apSerialInt, vapName,urlFileSize, urlFileData, urlFileCreated) values (?, ?, ?, ?, ?  );";

				pStmt = c.prepareStatement(str);
				pStmt.setInt(1, apSerialInt);
				pStmt.setString(2, vapName);
				pStmt.setInt(3, length);
				pStmt.setBinaryStream(4,bais,length);
				pStmt.setTimestamp(5, new Timestamp(Calendar.getInstance().getTimeInMillis()));
				pStmt.executeUpdate();
				pStmt.close();
			}
			catch (Exception e)
			{
				ApLogManager.error(e);
				throw new ApException(e.getMessage(), e);
			}
		}
	}

	public void insertIntoDb(Connection c, int apSerialInt, String vapName) throws ApException
	{
		synchronized (this)
		{
			PreparedStatement pStmt = null;
			try
			{

				//Delete the previous data
				deleteFromDb(c, apSerialInt, vapName);

				// Replaces the settings row by deleting it and inserting a new one. The twelve
				// scalar columns are bound as parameters, while DbUtils.stringToSqlArray renders
				// the DNS array into the SQL text.
				String str = "insert into UrlRedirection (apSerialInt, vapName, homePageUrl, loginSuccessUrl, numDnsNameUrl, radiusTimeout, radiusRetryCount, guestSessionTimeoutMin, radiusAuthType, portalType,loginUrlFlag, secRadiusConfigured, dnsNameUrl) values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?,  " + DbUtils.stringToSqlArray(this.dnsNameUrl) + " );";

				pStmt = c.prepareStatement(str);
				pStmt.setInt(1, apSerialInt);
				pStmt.setString(2, vapName);
				pStmt.setString(3, homePageUrl);
				pStmt.setString(4, loginSuccessUrl);
				// The stored count is recomputed from the slots rather than kept as a field.
				pStmt.setShort(5, this.getNumDnsNameUrl());
				pStmt.setInt(6,radiusTimeout);
				pStmt.setInt(7,radiusRetryCount);
				pStmt.setInt(8,guestSessionTimeoutMin);
				pStmt.setInt(9,radiusAuthType);
				pStmt.setInt(10,portalType);
				pStmt.setInt(11,loginUrlFlag);
				pStmt.setInt(12,secRadiusConfigured);
				pStmt.executeUpdate();
				pStmt.close();
			}
			catch (Exception e)
			{
				ApLogManager.error(e);
				throw new ApException(e.getMessage(), e);
			}
		}

	}

	/**
	 * Runs only when chgStatus has any bit set, not only the file bit 0x100. It updates the size,
	 * the bytes and both timestamps, and falls back to insertUrlFileIntoDb when no row matched, so
	 * the first save for a VAP still stores the file.
	 */
	public void updateUrlFileDb(Connection c, int apSerialInt, String vapname) throws ApException
	{
		synchronized (this)
		{
			try
			{
				ByteArrayInputStream bais = null;	
				if(this.chgStatus !=0){
					int length =0;
					if(this.getUrlCustomizedFile()!=null)
					{
						length=this.getUrlCustomizedFile().length;
						bais = new ByteArrayInputStream(this.getUrlCustomizedFile());
					}
					StringBuffer updStr = new StringBuffer("update UrlRedirectionFile set");

					// The AP serial is placed into the SQL text as a number, while the VAP name is
					// bound as parameter 5.
					updStr.append(" dateTime = ? , urlFileSize = ? , urlFileData = ? , urlFileCreated = ? where apSerialInt = " + apSerialInt + " and vapName = ?");

					PreparedStatement pStmt = c.prepareStatement(updStr.toString());

					Timestamp sqlNow = new Timestamp(Calendar.getInstance().getTimeInMillis());
					pStmt.setTimestamp(1, sqlNow);
					pStmt.setInt(2,length);
					pStmt.setBinaryStream(3,bais,length);
					pStmt.setTimestamp(4,sqlNow);
					pStmt.setString(5, vapname);

					int rows = pStmt.executeUpdate();
					pStmt.close();
					if (rows == 0)
						insertUrlFileIntoDb(c, apSerialInt, vapname);

				}
			}
			catch (Exception e)
			{
				ApLogManager.error(e);
				throw new ApException(e.getMessage(), e);
			}
		}
	}


	/**
	 * Updates only the columns the change bits call for, and does nothing when chgStatus is zero.
	 * The home page and success URL are bound as parameters and every other value goes into the
	 * SQL text; each SET fragment ends with a comma, so the closing dateTime clause completes the
	 * list.
	 */
	public void updateDb(Connection c, int apSerialInt, String vapname) throws ApException
	{
		synchronized (this)
		{
			try
			{
				if(this.chgStatus !=0){
					StringBuffer updStr = new StringBuffer("update UrlRedirection set");
					boolean homePageChanged = (this.getChgStatus() & 1) != 0;
					boolean loginSuccessChanged = (this.getChgStatus() & 4) != 0;
					if (homePageChanged)
					{
						updStr.append(" homePageUrl =  ?,");
					}

					if (loginSuccessChanged)
					{
						updStr.append(" loginSuccessUrl =  ?,");
					}
					// These columns are written on any change at all, not only under their own
					// bit.
					if ((this.getChgStatus()) != 0)
					{
						updStr.append(" numDnsNameUrl =  '" + this.getNumDnsNameUrl() + "',");
					}
					// The DNS array is written only under bit 2, and the RADIUS timing columns
					// only under bit 0x40.
					if ((this.getChgStatus() & 2) != 0)
					{
						updStr.append(" dnsNameUrl =  " + DbUtils.stringToSqlArray(this.dnsNameUrl) + ",");
					}
					if((this.getChgStatus()&0x40 )!=0){
						updStr.append(" radiusTimeout =  " + radiusTimeout + ",");
					}
					if((this.getChgStatus()&0x40 )!=0){
						updStr.append(" radiusRetryCount =  " + radiusRetryCount + ",");
					}
					if((this.getChgStatus()) !=0){
						updStr.append(" guestSessionTimeoutMin =  " + guestSessionTimeoutMin + ",");
					}
					if((this.getChgStatus()) !=0){
						updStr.append(" radiusAuthType =  " + radiusAuthType + ",");
					}
					if((this.getChgStatus()) !=0){
						updStr.append(" portalType =  " + portalType + ",");
					}
					if((this.getChgStatus()) !=0){
						updStr.append(" loginUrlFlag =  " + loginUrlFlag + ",");
					}
					if((this.getChgStatus()) !=0){
						updStr.append(" secRadiusConfigured =  " + secRadiusConfigured + ",");
					}

					updStr.append(" dateTime = ?  where apSerialInt = " + apSerialInt + " and vapName = ?");

					PreparedStatement pStmt = c.prepareStatement(updStr.toString());

					// Parameters must be bound in the order their placeholders were appended. With
					// both URLs changed they take 1 and 2, the timestamp 3 and the VAP name 4;
					// with only the success URL changed, it takes 1, the timestamp 2 and the name
					// 3.
					int paramIndex = 1;
					if (homePageChanged)
					{
						pStmt.setString(paramIndex++, homePageUrl);
					}
					if (loginSuccessChanged)
					{
						pStmt.setString(paramIndex++, loginSuccessUrl);
					}
					Timestamp sqlNow = new Timestamp(Calendar.getInstance().getTimeInMillis());
					pStmt.setTimestamp(paramIndex++, sqlNow);
					pStmt.setString(paramIndex, vapname);
					pStmt.executeUpdate();
					pStmt.close();

				} }
			catch (Exception e)
			{
				ApLogManager.error(e);
				throw new ApException(e.getMessage(), e);
			}
		}
	}

	/**
	 * Loads this object's settings from its row. When no row matches the fields keep their values,
	 * and with several rows the last one wins.
	 */
	public void queryDb(Connection pooledConnection, int apSerialInt, String vapName, int timeZoneOffsetMins) throws ApException
	{
		synchronized (this)
		{
			try
			{
				String str = "select homePageUrl, loginSuccessUrl, numDnsNameUrl, dnsNameUrl, radiusTimeout, radiusRetryCount, guestSessionTimeoutMin, radiusAuthType, portalType ,loginUrlFlag, secRadiusConfigured  from UrlRedirection where apSerialInt = ? and vapName = ?";

				PreparedStatement pStmt = pooledConnection.prepareStatement(str, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);

				pStmt.setInt(1, apSerialInt);
				pStmt.setString(2, vapName);
				ResultSet rs = pStmt.executeQuery();

				while (rs.next())
				{
					this.homePageUrl = rs.getString("homePageUrl");
					this.loginSuccessUrl = rs.getString("loginSuccessUrl");
					// The stored count tells the array conversion how many entries to return. Only
					// the slots the returned array covers are overwritten, so slots past its
					// length keep their previous values.
					byte numDnsNameUrl = (byte) rs.getShort("numDnsNameUrl");
					String[] tempArray = new String[MAX_DNS_NAME_URL];
					String[] tmp;
					// On PostgreSQL the column is read as a SQL array; on other databases it is
					// read as text and decoded by sqlStringArrayToString.
					if (DbConnectionMgr.isPostgreSql())
						tmp = DbUtils.sqlArrayToString(rs.getArray("dnsNameUrl"), numDnsNameUrl);
					else
						tmp = DbUtils.sqlStringArrayToString(rs.getString("dnsNameUrl"), numDnsNameUrl);
					for (int i = 0; i < tmp.length; i++)
					{
						this.dnsNameUrl[i] = tmp[i];
					}
					this.radiusTimeout = (int) rs.getByte("radiusTimeout");
					this.radiusRetryCount = (int) rs.getByte("radiusRetryCount");
					this.guestSessionTimeoutMin = rs.getInt("guestSessionTimeoutMin");
					this.radiusAuthType = rs.getInt("radiusAuthType");
					this.portalType = rs.getInt("portalType");
					this.loginUrlFlag = rs.getInt("loginUrlFlag");
					this.secRadiusConfigured = rs.getInt("secRadiusConfigured");


				}
				rs.close();
				pStmt.close();
			}
			catch (Exception e)
			{
				ApLogManager.error(e);
				throw new ApException(e.getMessage(), e);
			}
		}
	}


	/**
	 * Loads the file size and bytes; with no matching row both keep their previous values.
	 */
	public void queryUrlFileDb(Connection pooledConnection, int apSerialInt, String vapName, int timeZoneOffsetMins) throws ApException
	{
		synchronized (this)
		{
			try
			{
				String str = "select urlFileSize,urlFileData  from UrlRedirectionFile where apSerialInt = ? and vapName = ?";

				PreparedStatement pStmt = pooledConnection.prepareStatement(str, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);

				pStmt.setInt(1, apSerialInt);
				pStmt.setString(2, vapName);
				ResultSet rs = pStmt.executeQuery();

				while (rs.next())
				{
					this.urlFileSize = rs.getInt("urlFileSize");
					this.urlCustomizedFile = rs.getBytes("urlFileData");
				}
				rs.close();
				pStmt.close();
			}
			catch (Exception e)
			{
				ApLogManager.error(e);
				throw new ApException(e.getMessage(), e);
			}
		}
	}

	public String[] getDnsNameUrl()
	{
		return dnsNameUrl;
	}

	/**
	 * Copies the incoming strings slot by slot when the arrays differ, marking bit 2 if any slot
	 * changes. A null incoming slot leaves the current slot as it is, and the incoming array is
	 * indexed against the 32 existing slots.
	 */
	public void setDnsNameUrl(String[] dnsNameUrl)
	{
		if (!Arrays.asList(this.dnsNameUrl).equals(Arrays.asList(dnsNameUrl)))
		{
			for (int i = 0; i < dnsNameUrl.length; i++)
			{
				if ((dnsNameUrl[i] != null) && !(dnsNameUrl[i].equals(this.dnsNameUrl[i])))
				{
					// Each changed slot gets its own String copy.
					this.dnsNameUrl[i] = new String(dnsNameUrl[i]);
					chgStatus |= 2;
				}
			}
		}
	}

	public String getLoginSuccessUrl()
	{
		return loginSuccessUrl;
	}

	public void setLoginSuccessUrl(String loginSuccessUrl)
	{
		setLoginSuccessUrl(loginSuccessUrl, false);
	}

	/**
	 * Mirrors setHomePageUrl for the success URL, using bit 4.
	 */
	public void setLoginSuccessUrl(String loginSuccessUrl, boolean internalFlag)
	{
		if(this.loginSuccessUrl==null)
		{
		this.loginSuccessUrl = loginSuccessUrl;
		if (!internalFlag)
		{
			chgStatus |= 4;
		}
		}
		if (!this.loginSuccessUrl.equals(loginSuccessUrl))
		{
			this.loginSuccessUrl = loginSuccessUrl;
			if (internalFlag)
				{
				return;
				}
			chgStatus |= 4;
		}
	}

	public RadiusConfig getPriRadiusConfig()
	{
		return priRadiusConfig;
	}

	public void setPriRadiusConfig(RadiusConfig priRadiusConfig)
	{
		this.priRadiusConfig = priRadiusConfig;
	}
	public void setPriRadiusConfig(RadiusConfig priRadiusConfig, boolean tempBoolean)
	{
		this.priRadiusConfig = priRadiusConfig;
	}

	public int getRadiusRetryCount()
	{
		return radiusRetryCount;
	}

	public void setRadiusRetryCount(int radiusRetryCount)
	{
		setRadiusRetryCount(radiusRetryCount, false);
	}
	/**
	 * A changed retry count marks bit 0x40 unless tempBoolean is set. The timeout, guest timeout,
	 * auth type, backup flag and portal type setters share this bit, so createTlvs and updateDb
	 * cannot tell these changes apart.
	 */
	public void setRadiusRetryCount(int radiusRetryCount, boolean tempBoolean )
	{
		if (this.radiusRetryCount != radiusRetryCount)
		{
			this.radiusRetryCount = radiusRetryCount;
			if (!tempBoolean)
				chgStatus |= 0x40;
		}

	}

	public int getRadiusTimeout()
	{
		return radiusTimeout;
	}

	public void setRadiusTimeout(int radiusTimeout)
	{
		setRadiusTimeout(radiusTimeout, false);
	}
	public void setRadiusTimeout(int radiusTimeout, boolean tempBoolean)
	{
		if (this.radiusTimeout != radiusTimeout)
		{
			this.radiusTimeout = radiusTimeout;
			if (!tempBoolean)
				chgStatus |= 0x40;
		}

	}
	
	public int getGuestSessionTimeoutMin()
	{
		return guestSessionTimeoutMin;
	}

	public void setGuestSessionTimeoutMin(int guestSessionTimeoutMin)
	{
		setGuestSessionTimeoutMin( guestSessionTimeoutMin, false);
	}
	public void setGuestSessionTimeoutMin(int guestSessionTimeoutMin, boolean tempBoolean)
	{
		if (this.guestSessionTimeoutMin != guestSessionTimeoutMin)
		{
			this.guestSessionTimeoutMin = guestSessionTimeoutMin;
			if (!tempBoolean)
				chgStatus |= 0x40;
		}

	}
	
	
	public int getRadiusAuthType()
	{
		return radiusAuthType;
	}

	public void setRadiusAuthType(int radiusAuthType)
	{
		setRadiusAuthType( radiusAuthType, false);
	}
	public void setRadiusAuthType(int radiusAuthType, boolean tempBoolean)
	{
		if (this.radiusAuthType != radiusAuthType)
		{
			this.radiusAuthType = radiusAuthType;
			if (!tempBoolean)
				chgStatus |= 0x40;
		}

	}

	public RadiusConfig getSecRadiusConfig()
	{
		return secRadiusConfig;
	}

	public void setSecRadiusConfig(RadiusConfig radiusConfig)
	{
		this.secRadiusConfig = radiusConfig;
	}
	public void setSecRadiusConfigured(int secRadiusConfigured,boolean tempBoolean)
	{
		if( this.secRadiusConfigured != secRadiusConfigured)
		{
		this.secRadiusConfigured = secRadiusConfigured;
		if (!tempBoolean)
			chgStatus |= 0x40;	
		}
	}
	public int getSecRadiusConfigured()
	{
		return secRadiusConfigured;
	}
	public void setSecRadiusConfigured(int secRadiusConfigured)
	{
		setSecRadiusConfigured(secRadiusConfigured,false);

	}
	public int getPortalType() {
		return portalType;
	}

	public void setPortalType(int portalType) {
		setPortalType(portalType, false);
	}
	public void setPortalType(int portalType,boolean tempBoolean) {
		if( this.portalType != portalType)
			{
				this.portalType= portalType;
				if (!tempBoolean)
					chgStatus |= 0x40;
			}
	}

	/**
	 * Clears the change mask of every user entry and leaves the entries themselves in place.
	 */
	public void resetUserProvisioningConfig()
	{
		for (UserProvisioningConfig tempObj : this.getUserProvisioningConfig())
			{
			tempObj.setChgStatus(0);
			}
	}


	public ArrayList<UserProvisioningConfig> getUserProvisioningConfig()
	{
		return userProvisioningConfig;
	}

	public void setUserProvisioningConfig(ArrayList<UserProvisioningConfig> userProvisioningConfig)
	{
		this.userProvisioningConfig = userProvisioningConfig;
	}
	/**
	 * Adds a copy built with updateUserProvisionConfig only when no user of the same name exists,
	 * and then marks bit 0x80. An existing user of that name is left unchanged.
	 */
	public void insertUserProvisioningConfig(UserProvisioningConfig updatedUserProvisioningConfig){
		boolean isNewUser = true;
		for (UserProvisioningConfig existingConfig : getUserProvisioningConfig())
		{
			if (existingConfig.getUserName().equals(updatedUserProvisioningConfig.getUserName()))
			{
				isNewUser =false;
				break;
			}
		}
		if(isNewUser){
			UserProvisioningConfig newUserProvisioningObj = new UserProvisioningConfig();
			newUserProvisioningObj.updateUserProvisionConfig(updatedUserProvisioningConfig);
			getUserProvisioningConfig().add(newUserProvisioningObj);
			chgStatus |= 0x80;		
		}
	}


	
	
	
	/**
	 * Replaces the list reference when ArrayList.equals finds a difference, comparing elements
	 * pairwise with their equals. Bit 0x80 follows unless tempBoolean is set.
	 */
	public void setUserProvisioningConfig(ArrayList<UserProvisioningConfig> userProvisioningConfig,boolean tempBoolean)
	{
		if(!this.userProvisioningConfig.equals(userProvisioningConfig))
		{
			
		this.userProvisioningConfig = userProvisioningConfig;
		if (!tempBoolean)
			chgStatus |= 0x80;
		}
	}

	/**
	 * Counts the entries whose mask has bit 0x80; createTlvs sends user entries only when this
	 * count is above zero.
	 */
	public int getModifiedUserProvisioningConfigCnt()
	{
		int cnt = 0;
		for (UserProvisioningConfig userProvisioningConfig : getUserProvisioningConfig())
		{
			if ((userProvisioningConfig.getChgStatus() & 0x80) != 0)
			{
				cnt = cnt + 1;
			}
		}
		return cnt;
	}
	/**
	 * Works like getUserProvisioningConfigString but adds no separators, and it also sorts the
	 * list in place.
	 */
	public String getUserProvisioningString(
			ArrayList<UserProvisioningConfig> list){
		StringBuffer UserProvisioningString = new StringBuffer();
		Collections.sort(list);
		for(UserProvisioningConfig tmp : list){

			UserProvisioningString.append(tmp.getUserProvisioningString());
		}
		return UserProvisioningString.toString();
	}
	
	
	
	
	public byte getUrlCustomizeDelete() {
		return urlCustomizeDelete;
	}

	public void setUrlCustomizeDelete(byte urlCustomizeDelete) {
		setUrlCustomizeDelete(urlCustomizeDelete, false);
		
	}
	/**
	 * A changed delete flag marks bit 0x200, which makes createTlvs send it.
	 */
	public void setUrlCustomizeDelete(byte urlCustomizeDelete, boolean tempBoolean)
	{
		if (this.urlCustomizeDelete != urlCustomizeDelete)
		{
			this.urlCustomizeDelete = urlCustomizeDelete;
			if(!tempBoolean)
				chgStatus |= 0x200;
		}
	}

	public byte getUrlCustomizeStatus() {
		return urlCustomizeStatus;
	}

	public void setUrlCustomizeStatus(byte urlCustomizeStatus) {
		setUrlCustomizeStatus( urlCustomizeStatus,  false);
	}
	/**
	 * Stores a new status without ever touching chgStatus, whatever tempBoolean is.
	 */
	public void setUrlCustomizeStatus(byte urlCustomizeStatus, boolean tempBoolean)
	{
		if (this.urlCustomizeStatus != urlCustomizeStatus)
		{
			this.urlCustomizeStatus = urlCustomizeStatus;
		}

	}

	/**
	 * Stores the bytes without comparing them or marking bit 0x100, so the file is not queued for
	 * sending.
	 */
	public void setUrlCustomizedCapFile(byte[] urlCustomizedFile)
	{
		this.urlCustomizedFile = urlCustomizedFile;
	}
	public byte[] getUrlCustomizedFile() {	
		return urlCustomizedFile;
	}

	public void setUrlCustomizedFile(byte[] urlCustomizedFile) {
		setUrlCustomizedFile(urlCustomizedFile,false);
	}
	/**
	 * Compares contents with Arrays.equals, so passing an equal copy marks nothing. A real change
	 * marks bit 0x100 unless tempBoolean is set.
	 */
	public void setUrlCustomizedFile(byte[] urlCustomizedFile,boolean tempBoolean)
	{
		if(!Arrays.equals(this.urlCustomizedFile, urlCustomizedFile))
		{
			this.urlCustomizedFile = urlCustomizedFile;
			if (!tempBoolean)
				chgStatus |= 0x100;
		}

	}


	public String getUrlCustomizePageReview() {
		return urlCustomizePageReview;
	}

	public void setUrlCustomizePageReview(String urlCustomizePageReview) {
		this.urlCustomizePageReview = urlCustomizePageReview;
	}
	/**
	 * Never raises a change bit. A null current value is replaced first, and a null argument while
	 * a value is held sets the field to null.
	 */
	public void setUrlCustomizePageReview(String urlCustomizePageReview,boolean internalFlag)
	{
		if(this.urlCustomizePageReview==null)
		{
		this.urlCustomizePageReview = urlCustomizePageReview;
		}
		if (!this.urlCustomizePageReview.equals(urlCustomizePageReview))
		{
			this.urlCustomizePageReview = urlCustomizePageReview;
		}
	}

	public int getUrlFileSize() {
		return urlFileSize;
	}

	public void setUrlFileSize(int urlFileSize) {
		this.urlFileSize = urlFileSize;
	}
	/**
	 * Writes the data to the path formed by joining folderPath and fileName directly, so
	 * folderPath must end with a separator. The bytes pass through a String in the platform
	 * default charset first, and open or write errors are caught without being reported to the
	 * caller.
	 */
	public void writeBytesToFile( byte[] fileData ,String folderPath,String fileName) throws IOException 
	{
		String demoStr = new String(fileData);
		
		
		try
		{
			FileOutputStream fout = new FileOutputStream(folderPath+fileName); // file to write to
			fout.write(demoStr.getBytes());
			fout.close();
			
		}
		catch(FileNotFoundException fne)
		{
			
		}
		catch(IOException fne2)
		{
			
		}
	}
	
	
}
