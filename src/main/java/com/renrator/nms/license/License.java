/*
 * Holds license entries as a Properties map and checks or produces a signature over them.
 * Instances come only from newLicense; loadAndVerify or loadActiveKeys fills the entries by
 * decrypting the file through KeyStoreMgr, and saveLicense hands the object back to KeyStoreMgr to
 * encrypt. format builds the sorted text that both verify and signData work on, so entries must be
 * final before signing. The key material read in the constructor is static and shared by all
 * instances.
 */
package com.renrator.nms.license;

import com.renrator.nms.license.util.ByteHex;
import com.renrator.nms.license.util.SignatureUtil;
import com.renrator.nms.util.NmsLogManager;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.security.GeneralSecurityException;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Set;

public class License implements Serializable
{
	public final static String NEVER = "never";

	public final static String KEY_FILE_NAME = "/files/dsakey.cfg";

	public static final String KEY_FILE = "dsakey.cfg";

	private static final String EXPIRATION = "Expiration";

	private static final String SIGNATURE = "Signature";

	private Properties prop;

	private String data = null;

	private String licenseFileName = null; //path of license to be written to

	private static byte[] key;

	private static byte[] privateKey;

	private Properties keyProperties;

	private License(String licenseFileName)
	{
		prop = new Properties();
		this.licenseFileName = licenseFileName;

		// read key data from properties
		keyProperties = new Properties();
		try
		{
			// Keys are read from the classpath resource on every construction; if it is missing or
			// unreadable only a warning is logged, and the static key fields keep what an earlier
			// construction left, or null.
			java.io.InputStream keyStream = LicenseManagerImpl.class.getResourceAsStream(KEY_FILE_NAME);
			if (keyStream == null)
				throw new IOException(KEY_FILE_NAME + " not found");
			keyProperties.load(keyStream);
			key = ByteHex.convert(keyProperties.getProperty("public-key"));
			privateKey = ByteHex.convert(keyProperties
					.getProperty("private-key"));
		}
		catch (IOException e)
		{
			NmsLogManager.getLogger().warning("License creation error -"+e.getMessage());
		}
	}

	/**
	 * This method removes information which depends directly on the hardware of a system, i.e. the
	 * SysId, Interface and MacAddress entries
	 */
	public void removeSysInfo()
	{
		// The clone is taken before clearing so the loop can read the old entries while prop is
		// rebuilt. Matching is by substring, so a key such as "Radio1MacAddress" is dropped as
		// well as "MacAddress".
		Properties properties = (Properties) prop.clone();
		prop.clear();

		Set<String> stringPropertyNames = properties.stringPropertyNames();
		for (String key : stringPropertyNames)
		{
			if (!key.contains("SysId") && !key.contains("Interface")
					&& !key.contains("MacAddress"))
			{
				prop.setProperty(key, properties.getProperty(key));
			}
		}

	}

	/**
	 * This method updates the prop objects with new sys information.
	 * @param properties
	 */
	public void updateSysInfo(Properties properties)
	{
		Set<String> stringPropertyNames = properties.stringPropertyNames();
		for (String key : stringPropertyNames)
		{
			// Existing keys are overwritten by the incoming values; keys not in the argument are
			// kept.
			prop.setProperty(key, properties.getProperty(key));
		}
	}

	public static License newLicense(String licenseFileName)
	{
		return new License(licenseFileName);
	}

	public boolean loadAndVerify() throws LicenseNotFoundException, LicenseInvalidException, GeneralSecurityException
	{

		// The decrypted entries replace the whole map, and verify throws LicenseInvalidException
		// instead of returning false, so a true result is the only normal return.
		prop = KeyStoreMgr.getInstance().decrypt(licenseFileName);

		return verify();

	}

	public boolean loadActiveKeys() throws LicenseNotFoundException, LicenseInvalidException, GeneralSecurityException
	{

		// Unlike loadAndVerify, no signature check is done here.
		prop = KeyStoreMgr.getInstance().decrypt(licenseFileName);

		return true;

	}

	public void saveLicense()
	{
		KeyStoreMgr.getInstance().encrypt(this);
	}

	public void delete()
	{
		File f = new File(licenseFileName);
		f.delete();
	}

	public void setLicensingParams(Properties prop)
	{
		Enumeration e = prop.keys();
		String key = "";
		while (e.hasMoreElements())
		{
			key = e.nextElement().toString();
			// Entries already present win; only missing keys are copied in.
			if (getFeature(key) == null)
			{
				setFeature(key, prop.getProperty(key));
			}
		}
	}

	/**
	 * Used for verification. fails to verify with invalid signature.
	 * @return true if verification succeeds
	 * @throws LicenseInvalidException
	 * @throws GeneralSecurityException
	 */
	private boolean verify() throws LicenseInvalidException,
			GeneralSecurityException
	{
		int flag = 0;
		String sign = getSignature();
		// A missing or blank signature is rejected before any signature check is tried.
		if (sign == null || sign.trim().length() == 0)
			throw new LicenseInvalidException();

		// Entries whose Type is "licensed" are checked against ft-public-key; every other type
		// uses the shared public key.
		if (getFeature("Type").equals("licensed"))
		{
			byte ftkey[] = ByteHex.convert(keyProperties
					.getProperty("ft-public-key"));
			flag = SignatureUtil.verify(format(), ByteHex.convert(sign), ftkey)
					? 1
					: 0;
		}
		else
			flag = SignatureUtil.verify(format(), ByteHex.convert(sign), key)
					? 1
					: 0;

		if (flag == 0)
			throw new LicenseInvalidException();
		return true;
	}

	public String format()
	{
		StringBuffer buf = new StringBuffer();
		// Bubble sort puts keys in String.compareTo order, so the signed text does not depend on
		// the hash order of Properties; for keys Type and Expiration, Expiration comes first.
		String[] pKeys = (String[]) prop.keySet().toArray(new String[0]);

		// sort the property keys
		for (int i = 0; i < pKeys.length - 1; ++i)
		{
			for (int j = 0; j < pKeys.length - i - 1; ++j)
			{
				if (pKeys[j].compareTo(pKeys[j + 1]) > 0)
				{
					String temp = pKeys[j];
					pKeys[j] = pKeys[j + 1];
					pKeys[j + 1] = temp;
				}
			}
		}

		for (int i = 0; i < pKeys.length; i++)
		{
			// Empty keys and the Signature entry are left out so the signature never covers
			// itself. For {Type=temp, Expiration=never} the result is
			// "Expiration=never\nType=temp\n".
			if (pKeys[i].length() == 0 || pKeys[i].equals("Signature"))
				continue;
			buf.append(pKeys[i]).append('=').append(getFeature(pKeys[i]))
					.append('\n');
		}

		data = buf.toString();

		return data;
	}

	public String getFeature(String name)
	{
		return prop.getProperty(name);
	}

	public void setFeature(String name, String value)
	{
		// A null value is stored as an empty string, and an existing entry is never replaced here.
		if (value == null)
			value = "";
		if (getFeature(name) == null)
			prop.setProperty(name, value);
	}

	public void setFeature(String name, String value, boolean overwrite)
	{
		if (value == null)
			value = "";

		// With overwrite false nothing is stored, even when the key is absent.
		if (overwrite)
		{
			prop.setProperty(name, value);
		}
	}

	public void removeFeature(String name)
	{
		prop.remove(name);
	}

	public String getExpiration()
	{
		return getFeature(EXPIRATION);
	}

	public String getMmExpiration()
	{
		return getFeature("mmExpiration");
	}

	
	public String getSignature()
	{
		return getFeature(SIGNATURE);
	}

	private void setSignature(String signature)
	{
		// Overwrite is forced so re-signing replaces an earlier signature.
		setFeature(SIGNATURE, signature, true);
	}

	public void signData()
	{
		try
		{
			// On any failure only a warning is logged and the earlier signature, if any, stays.
			setSignature(SignatureUtil.sign(format(), privateKey));
		}
		catch (Exception e)
		{
			NmsLogManager.getLogger().warning("Error while signing data -"+e.getMessage());
		}
	}

	public void signData(byte pKey[])
	{
		try
		{
			setSignature(SignatureUtil.sign(format(), pKey));
		}
		catch (Exception e)
		{
			NmsLogManager.getLogger().warning("Error while signing data -"+e.getMessage());
		}
	}

	public Properties getSignedData()
	{

		// An existing signature is returned as is, without re-signing.
		if (getFeature(SIGNATURE) == null)
			signData();

		return prop;
	}

	

	public String getLicenseFileName()
	{
		return licenseFileName;
	}

	public void setLicenseFileName(String licenseFileName)
	{
		this.licenseFileName = licenseFileName;
	}

	/**
	 * The live map is returned, so changes made through it skip the rules in setFeature.
	 */
	public Properties getFeatures()
	{
		return prop;
	}

	public void doClear()
	{
		prop.clear();
	}

}
