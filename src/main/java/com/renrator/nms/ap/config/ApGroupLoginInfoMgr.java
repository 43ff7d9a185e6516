/*
 * Holds per-group AP login records in a map keyed by group name. A lazily loaded local singleton
 * sits beside cached remote copies fetched over RMI for the client and SNMP-agent ids. Records
 * load from the database when database use is on, and otherwise from an XML file under the user's
 * home directory; a DEFAULT group is added if missing. Saving writes back only records still
 * flagged for writing, so deleting a group means unflagging it and then saving. In lite mode
 * loading and persisting are skipped.
 */
package com.renrator.nms.ap.config;

import com.renrator.nms.ap.util.ApException;
import com.renrator.nms.ap.util.ApLogManager;
import com.renrator.nms.database.DbConnectionMgr;
import com.renrator.nms.gui.NmsclGuiUtils;
import com.renrator.nms.rmi.NmsRmiUtil;
import com.renrator.nms.util.RenratorUtil;

import java.beans.XMLDecoder;
import java.beans.XMLEncoder;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.Set;

public class ApGroupLoginInfoMgr extends HashMap<String, ApGroupLoginInfo> implements Serializable
{
	private static final String AP_LOGIN_INFO_FILE_NAME = "ApLoginInfo.xml";

	/**
	 * Local singleton: getInstance creates and loads it, and saveApLoginInfo and setApLoginInfoMgr
	 * replace it with the manager that was saved.
	 */
	private static ApGroupLoginInfoMgr instance = null;
	/**
	 * Cached remote copies, one for the client id and one for the SNMP agent id, reused until a
	 * refetch is forced.
	 */
	private static ApGroupLoginInfoMgr clientInstance = null;
	private static ApGroupLoginInfoMgr agentInstance = null;
	private static Object remoteLock = new Object();

	private String apLoginInfoFileName = null;

	public static synchronized ApGroupLoginInfoMgr getInstance()
	{
		if (instance == null)
		{
			instance = new ApGroupLoginInfoMgr();
			instance.loadApLoginInfo();
		}
		return instance;
	}

	public static ApGroupLoginInfoMgr getRemoteInstance(int populateFlagArg) throws RemoteException
	{
		return getRemoteInstance(populateFlagArg, false);
	}

	public static ApGroupLoginInfoMgr getRemoteInstance(int populateFlagArg, boolean getRemoteInstanceFlag) throws RemoteException
	{
		return getRemoteInstance(populateFlagArg, getRemoteInstanceFlag, false);
	}

	public static ApGroupLoginInfoMgr getRemoteInstance(int populateFlagArg, boolean getRemoteInstanceFlag, boolean agentFlag) throws RemoteException
	{
		ApGroupLoginInfoMgr instanceMgr = null;
		boolean isInstanceNull=false;
		int attempt = 0;
		int maxReAttempts = 2;
		long secondDelay = 1000;
		// Any exception or null result counts as a failure. After the third failure (attempt 3 >
		// maxReAttempts 2), an empty, unloaded manager is returned instead of throwing; before
		// that, the loop sleeps one second and retries.
		synchronized (remoteLock)
		{
			do
			{
				attempt++;
				try
				{
					if (agentFlag)
					{
						long agentId = RenratorUtil.getSnmpAgentId();
						// A forced refetch replaces the cache even when one exists; a null remote
						// result is cached, rejected below, and fetched again on the next attempt.
						if (agentInstance == null || getRemoteInstanceFlag)
						{
							agentInstance = NmsRmiUtil.getRmiRemoteObject().getApGroupLoginInfoMgr(populateFlagArg,agentId);
						}
						instanceMgr = agentInstance;
					}
					else
					{
						long clientId = RenratorUtil.getClientId();
						if (clientInstance == null || getRemoteInstanceFlag)
						{
							clientInstance = NmsRmiUtil.getRmiRemoteObject().getApGroupLoginInfoMgr(populateFlagArg,clientId);
						}
						instanceMgr = clientInstance;
						
					}
					if (instanceMgr == null) throw new IllegalStateException("Remote ApGroupLoginInfoMgr is null");
				}
				catch (Exception e)
				{
					ApLogManager.error(e);
					isInstanceNull = true;
					if(attempt > maxReAttempts)
					{
						ApLogManager.info("Reattempts for ApGroupLoginInfoMgr failurd. Returning empty collection");
						return new ApGroupLoginInfoMgr();
					}
					else
					{
						ApLogManager.info("Attempting recovery for ApGroupLoginInfoMgr get failure for mesh ");
						try
						{
							Thread.sleep(secondDelay);
						}
						catch (Exception ex)
						{
						}
					}
				}
			}
			while(instanceMgr == null);
			if (isInstanceNull)
			{
				ApLogManager.info("-********* Successfully recovered the ApGroupMgr after retry. *********-");
			}
			return instanceMgr;
		}
	}

	public void loadApLoginInfo()
	{

		// Lite mode keeps the map as it is and adds no DEFAULT entry.
		if (RenratorUtil.isModeHotviewLite())
		{
			return;
		}
		ApGroupLoginInfo[] apLoginInfoArray = null;
		if (DbConnectionMgr.isUseDbFlag())
		{
			try
			{
				apLoginInfoArray = ApGroupLoginDbUtil.selectApLoginInfoFromDb();
			}
			catch (ApException e)
			{
				ApLogManager.error(e);
			}
		}
		else
		{
			apLoginInfoArray = loadApLoginInfoFromFile();
		}
		// A failed database read yields null and adds nothing, while a failed file read
		// substitutes a single DEFAULT record.
		if (apLoginInfoArray != null)
		{
			for (int i = 0; i < apLoginInfoArray.length; i++)
			{
				// The overriding add is used, so a later record with the same group name replaces
				// an earlier one.
				this.addApLoginInfo(apLoginInfoArray[i]);
			}
		}

		// Ensures a DEFAULT group with built-in default credentials exists whenever none was
		// loaded.
		if (!this.containsKey("DEFAULT"))
		{
			ApGroupLoginInfo defaultLoginInfo = new ApGroupLoginInfo("DEFAULT");
			defaultLoginInfo.saveUserName("admin");
			defaultLoginInfo.saveClearTextPwd("changeme");
			this.addApLoginInfo(defaultLoginInfo);
		}
	}

	public void saveApLoginInfo()
	{
		if (!RenratorUtil.isModeHotviewLite())
		{
			HashMap<String, ApGroupLoginInfo> apLoginInfoHashMap = new HashMap<String, ApGroupLoginInfo>();
			ApGroupLoginInfo tempApLoginInfo;

			Set<String> apLoginInfoKeySet = keySet();

			for (String groupName : apLoginInfoKeySet)
			{
				tempApLoginInfo = getApInfo(groupName);
				// Records unflagged by deleteApInfo, or lacking a group name, are left out, which
				// is how a deletion reaches storage.
				if (tempApLoginInfo.isWriteToFile() && tempApLoginInfo.getGroupName() != null)
				{
					apLoginInfoHashMap.put(groupName, tempApLoginInfo);
				}
			}

			ApGroupLoginInfo[] apLoginInfoArray = apLoginInfoHashMap.values().toArray(new ApGroupLoginInfo[0]);

			if (DbConnectionMgr.isUseDbFlag())
			{
				try
				{
					ApGroupLoginDbUtil.insertApLoginInfoIntoDb(apLoginInfoArray);
				}
				catch (ApException e)
				{
					ApLogManager.error(e);
				}
			}
			else
			{
				saveApLoginInfoToFile(apLoginInfoArray);
			}
		}
		// The saved manager becomes the local singleton even in lite mode, where nothing is
		// written.
		instance = this;
	}

	public void setApLoginInfoMgr()
	{
		saveApLoginInfo();
		instance = this;
	}

	private ApGroupLoginInfo[] loadApLoginInfoFromFile()
	{
		ApGroupLoginInfo[] apLoginInfoArray = null;
		File apLoginInfoFile = new File(getFileName());
		// try-with-resources closes the decoder; any failure, including a missing file or content
		// that is not an ApGroupLoginInfo array, falls back to one DEFAULT record.
		try (XMLDecoder xmlDecoder = new XMLDecoder(new FileInputStream(apLoginInfoFile)))
		{
			apLoginInfoArray = ((ApGroupLoginInfo[])xmlDecoder.readObject());
			ApLogManager.info("Loaded AP Config file "  + getFileName());
		}
		catch (Exception e)
		{
			ApLogManager.info("AP  file was not found! Using defaults.");
			apLoginInfoArray = new ApGroupLoginInfo[1];
			apLoginInfoArray[0] = new ApGroupLoginInfo("DEFAULT");
			apLoginInfoArray[0].saveUserName("admin");
			apLoginInfoArray[0].saveClearTextPwd("changeme");
		}
		return apLoginInfoArray;
	}

	private void saveApLoginInfoToFile(ApGroupLoginInfo[] apLoginInfoArray)
	{
		File apLoginInfoFile = new File(getFileName());

		XMLEncoder xmlEncoder;
		try
		{
			xmlEncoder = new XMLEncoder(new FileOutputStream(apLoginInfoFile));
			xmlEncoder.writeObject(apLoginInfoArray);
			xmlEncoder.close();
			ApLogManager.info("Saved AP Login Info file " + getFileName());
		}
		catch (IOException e)
		{
			ApLogManager.info("AP Login Info file was not found! Using defaults.");
		}
	}

	private String getFileName()
	{
		// The path is computed once per instance; mkdir creates only the last directory, not
		// missing parents.
		if (apLoginInfoFileName == null)
		{
			String dirName = System.getProperty("user.home") + File.separator + NmsclGuiUtils.getUserDefaultDirectory();
			File dir = new File(dirName);
			if (!dir.exists())
			{
				ApLogManager.info("Creating directory " + dir.getPath());
				dir.mkdir();
			}

			apLoginInfoFileName = dirName + File.separator + AP_LOGIN_INFO_FILE_NAME;
		}

		return apLoginInfoFileName;
	}

	public void deleteApInfo(String meshName)
	{
		ApGroupLoginInfo apLoginInfo = this.get(meshName);
		if (apLoginInfo != null)
		{
			// Only the write flag is cleared; the record stays in the map and disappears from
			// storage on the next save.
			apLoginInfo.setWriteToFile(false);
		}
	}

	public ApGroupLoginInfo getApInfo(String meshName)
	{
		return get(meshName);
	}

	public boolean addApLoginInfo(ApGroupLoginInfo apLoginInfo)
	{
		return addApLoginInfo(apLoginInfo, true);
	}

	public boolean addApLoginInfo(ApGroupLoginInfo apLoginInfo, boolean override)
	{
		// With override false, an existing group name wins and false is returned; otherwise the
		// record is stored and true is returned.
		if ((!override) && (containsKey(apLoginInfo.getGroupName())))
		{
			return false;
		}
		put(apLoginInfo.getGroupName(), apLoginInfo);
		return true;
	}

	@Override
	public ApGroupLoginInfo get(Object meshName)
	{
		// Lookups through an Object-typed key are passed on to the String overload, so the
		// lite-mode fallback also applies to them.
		return get(meshName.toString());
	}

	public ApGroupLoginInfo get(String meshName)
	{
		// In lite mode outside stand-alone AP mode, an unknown group name resolves to the
		// "liteuser" entry, e.g. get("meshA") returns the liteuser record when meshA is absent, or
		// null if liteuser is absent too.
		if (RenratorUtil.isModeHotviewLite() && !RenratorUtil.isModeStandAloneAp())
		{
			if (containsKey(meshName))
			{
				return super.get(meshName);
			}
			else
			{
				return super.get("liteuser");
			}
		}
		return super.get(meshName);
	}
}
