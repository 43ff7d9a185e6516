/*
 * Holds controller records keyed by unique id in a map. It keeps three cached copies: a local one
 * loaded from the database or from an XML file in the user's home directory, and client and agent
 * copies fetched over RMI. getInstance builds the local copy, and loadControllerInfo fills it.
 * saveControllerInfo writes back only the flagged entries, preferring pending edits from the
 * shared temp map, and then installs the saved object as the local instance. Deletion is soft:
 * clearing an entry's write flag leaves it out of the next save.
 */
package com.renrator.nms.ctrl.config;

import com.renrator.nms.ctrl.util.ControllerException;
import com.renrator.nms.ctrl.util.ControllerLogManager;
import com.renrator.nms.database.DbConnectionMgr;
import com.renrator.nms.gui.NmsclGuiUtils;
import com.renrator.nms.rmi.NmsRmiUtil;
import com.renrator.nms.util.RenratorUtil;
import com.renrator.nms.util.NmsLogManager;

import java.beans.XMLDecoder;
import java.beans.XMLEncoder;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;

public class ControllerMgr extends HashMap<Integer,ControllerInfo> implements Serializable
{
	/**
	 * Local copy built by getInstance; any object that runs saveControllerInfo replaces it.
	 */
	private static ControllerMgr instance = null;
	private static ControllerMgr clientInstance = null;
	private static ControllerMgr agentInstance = null;
	/**
	 * Pending edits by id, held in a static field and so shared by every object of this class;
	 * saveControllerInfo writes these in place of the map's own entries.
	 */
	private static HashMap<Integer,ControllerInfo> tempControllerMgr = new HashMap<Integer,ControllerInfo>();
	
	private static final String CONTROLLER_INFO_FILE_NAME = "ControllerInfo.xml";
	
	/**
	 * Serializes remote fetches, so the client and agent caches are read and replaced by one
	 * caller at a time.
	 */
	private static Object remoteLock = new Object();
	
	private String ctrlInfoFileName = null;

	/**
	 * Set when the database load throws, and blocks saveControllerInfo from writing; transient, so
	 * serialization does not carry it.
	 */
	private transient boolean loadFailed = false;

	private static final int INVALID_IP_ADDRESS = -1;

	
	private ControllerMgr()
	{
		super();
		
	}
	
	/**
	 * Built and loaded from the database or the file on first call; a failed database load is not
	 * kept, so the next call loads again.
	 */
	public static synchronized ControllerMgr getInstance()
	{
		if(instance == null)
		{
			instance = new ControllerMgr();
			instance.loadControllerInfo();
			if(instance.loadFailed)
			{
				ControllerMgr failed = instance;
				instance = null;
				return failed;
			}
		}
		
		return instance;	
	}
	
	public static ControllerMgr getRemoteInstance()
	{	
		return getRemoteInstance(false);
	}
	
	public static ControllerMgr getRemoteInstance(boolean refresh)
	{	
		 return getRemoteInstance(refresh, false);
	}
	public static ControllerMgr getRemoteInstance(boolean refresh, boolean agent)
	{	
		ControllerMgr controllerInfoMgr = null;
		// With maxRetries 2 the loop makes up to three attempts: after failures with retryCount 1
		// and 2 it sleeps one second and retries, and after the third failure, 3 > 2, it returns
		// an empty map.
		int maxRetries = 2;
		int retryCount = 0;
		
		long lastTime 			= 0;
		
		synchronized (remoteLock) {
			boolean success = true;
			do {
				retryCount++;					
				try {
					if(agent)
					{
						long snmpAgentId = RenratorUtil.getSnmpAgentId();
						// A cached agent copy is reused unless refresh is set, which forces a new
						// RMI fetch.
						if(agentInstance == null || refresh)
								agentInstance = NmsRmiUtil.getRmiRemoteObject().getControllerInfoMgr(snmpAgentId);
					
						controllerInfoMgr = agentInstance;
					}
					else
					{
						long clientId = RenratorUtil.getClientId();
						if(clientInstance == null || refresh)
								clientInstance = NmsRmiUtil.getRmiRemoteObject().getControllerInfoMgr(clientId);
					
						controllerInfoMgr = clientInstance;
					}
					// A null RMI reply is turned into an exception so it takes the same retry path
					// as a failed call.
					if(controllerInfoMgr == null)
						throw new RemoteException("No ControllerMgr returned");
			
				} 
				catch (Exception e) 
				{
					ControllerLogManager.error(e);
					success = false;
					
					if ((retryCount > maxRetries)) {
						ControllerLogManager.info("Reattempts for ControllerMgr failurd. Returning empty collection");
						// The empty fallback is not cached, so the next call tries RMI again.
						controllerInfoMgr = new ControllerMgr();						
						return controllerInfoMgr;
					} else {
						ControllerLogManager.info("Attempting recovery for ControllerMgr get failure for mesh ");
					}					

					try {
						Thread.sleep(1000);
					} catch (Exception interruptedException){}
				}
			} 
				while (controllerInfoMgr == null);
			
			/* Data was successfully fetched from rmi call */
			if (!success)
				ControllerLogManager.info("-********* Successfully recovered the ControllerMgr after retry. *********-");
			
		}
		return controllerInfoMgr;
	}
	
	private String getFileName()
	{
		// The path is built once and cached; mkdir creates only the last directory level when it
		// is missing.
		if(ctrlInfoFileName == null)
		{
			String userHomeDir = System.getProperty("user.home") + File.separator + NmsclGuiUtils.getUserDefaultDirectory();
			File temp = new File(userHomeDir);		
			if(!temp.exists())
			{
				NmsLogManager.getLogger().info("Creating directory " + temp.getPath());
				temp.mkdir();
			}				
			ctrlInfoFileName = userHomeDir + File.separator + CONTROLLER_INFO_FILE_NAME;		
		}
		return ctrlInfoFileName;
	}
	
	public void loadControllerInfo()
	{
		ControllerInfo[] controllerInfo = null;
		// The database flag picks the source: database rows or the XML file.
		if(DbConnectionMgr.isUseDbFlag())
		{
			try
			{
				controllerInfo = ControllerDbUtil.selectControllerInfoFromDb();
				loadFailed = false;
			}
			catch (ControllerException e) 
			{
				NmsLogManager.getLogger().severe(e);
				loadFailed = true;
			}
			
		}
		else
		{
			controllerInfo = loadControllerInfoFromFile();	
		}
		
		// Null comes from an unreadable file or a failed database load, and the map then keeps
		// what it already held; entries are added with put, without clearing first, so a repeated
		// id keeps the last one in the array.
		if(controllerInfo != null)
		{
			for(int i=0; i<controllerInfo.length; i++)
			{
				put(controllerInfo[i].getCUniqueId(), controllerInfo[i]);
			}				
		}
	}
	
 	/**
 	 * Returns the values as a typed array, in the map's iteration order.
 	 */
 	public ControllerInfo[] toArray()
	{
		return this.values().toArray(new ControllerInfo[0]);
	}
	
	/**
	 * Writes only entries whose write-to-file flag is set. An entry with the same id in
	 * tempControllerMgr is saved in place of the map's own entry, so pending edits win. Afterwards
	 * this object becomes the instance returned by getInstance. If this object's own database load
	 * failed, nothing is written.
	 */
	public void saveControllerInfo()
	{
		ControllerInfo[] controllerInfo = this.values().toArray(new ControllerInfo[0]);
		ArrayList<ControllerInfo> arrayList = new ArrayList<ControllerInfo>();
		
		// filter only those controller info which has
		// write to file flag true.
		for(int i=0; i<controllerInfo.length; i++)
		{
			ControllerInfo ctrlInfo = controllerInfo[i];
			if(ctrlInfo.isWriteToFile())
			{
				// The round trip through a string yields an Integer key for the temp map; for
				// example, id 7 becomes "7" and then 7.
				if(getTempControllerMgr().containsKey(Integer.parseInt(ctrlInfo.getCUniqueId()+"")))
				{
					arrayList.add(tempControllerMgr.get(Integer.parseInt(ctrlInfo.getCUniqueId()+"")));
				}
				else
				{
					arrayList.add(ctrlInfo);
				}
			}
		}
		
		ControllerInfo[] ctrlInfo = arrayList.toArray(new ControllerInfo[0]); 

		if(DbConnectionMgr.isUseDbFlag())
		{
			if(loadFailed)
			{
				NmsLogManager.getLogger().severe("Controller Info was not loaded from the database; not saving.");
				return;
			}
			try
			{
				ControllerDbUtil.insertctrlInfoIntoDb(ctrlInfo);
			}
			catch (ControllerException e) 
			{
				// A database write failure is only logged, and instance is still replaced below.
				NmsLogManager.getLogger().severe(e);
			}
		}
		else
		{
			saveControllerInfoToFile(ctrlInfo);		
		}
		instance = this;
	}
	
	/**
	 * Has the same effect as saveControllerInfo, which already makes this object the getInstance
	 * result.
	 */
	public void setControllerInfoMgr()
	{
		saveControllerInfo();
		instance = this;	
	}
	
	private ControllerInfo[] loadControllerInfoFromFile()
	{
		ControllerInfo[] controllerInfo = null;
		File cpDatFile = new File(getFileName());
		
		try
		{
			// Expects one ControllerInfo array, as written by saveControllerInfoToFile; a missing
			// file raises FileNotFoundException, caught as IOException, so null is returned.
			XMLDecoder decoder = new XMLDecoder(new FileInputStream(cpDatFile));
			controllerInfo = (ControllerInfo[])decoder.readObject();		
			decoder.close();
			NmsLogManager.getLogger().info("Loaded Controller Info Config file " + getFileName());
		}
		catch (IOException e)
		{
			NmsLogManager.getLogger().severe("Controller Info file was not found! .");
		}
		
		return controllerInfo;
	}
	
	private void saveControllerInfoToFile(ControllerInfo[] ctrlInfo)
	{
		File cpDatFile = new File(getFileName());

		try
		{
			// Overwrites the whole file with the filtered array, so entries whose write flag is
			// false drop out of it.
			XMLEncoder encoder = new XMLEncoder(new FileOutputStream(cpDatFile));
			encoder.writeObject(ctrlInfo);
			encoder.close();
			NmsLogManager.getLogger().info("Saved Controller Info file " + getFileName());
		}
		catch (IOException e)
		{
			NmsLogManager.getLogger().severe("Controller Info file was not found! Using defaults.");
		}		
	}
	
	/**
	 * The entry stays in the map but is left out of the next save; an unknown id is ignored.
	 */
	public void deleteControllerInfo(int uniqueId){
		ControllerInfo ctrlInfo = null;
		if((ctrlInfo = get(uniqueId))!=null)
			ctrlInfo.setWriteToFile(false);	
	}
	
	public ControllerInfo getControllerInfo(int uniqueId){
		return get(uniqueId);
	}
	
	public boolean addControllerInfo(ControllerInfo ctrlInfo){
		return addControllerInfo(ctrlInfo, true);
	}
	
	/**
	 * With override false, an existing id is kept and false is returned; otherwise put replaces
	 * any entry with the same id.
	 */
	public boolean addControllerInfo(ControllerInfo ctrlInfo, boolean override){
		if(!override){
			if(containsKey(ctrlInfo.getCUniqueId()))
				return false;
		}
		put(ctrlInfo.getCUniqueId(), ctrlInfo);
		return true;
	}
	
	/**
	 * Returns the shared static map itself, so changes made through it affect every object.
	 */
	public HashMap<Integer, ControllerInfo> getTempControllerMgr(){
		return tempControllerMgr;
	}
	
	/**
	 * Replaces the static map for all objects of this class.
	 */
	public void setTempCtrlMgr(HashMap<Integer,ControllerInfo> tempmgr){
		tempControllerMgr = tempmgr;
	}

}
