package com.renrator.nms.cis.config;

import com.renrator.nms.cis.util.CisException;
import com.renrator.nms.cis.util.CisLogManager;
import com.renrator.nms.database.DbConnectionMgr;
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

/** This class holds the singleton instance of the CisInfoMgr. CisInfo objects can be queried
 *  from this class, keyed by their unique id.
 **/
public class CisInfoMgr extends HashMap<Integer, CisInfo> implements Serializable {

    /**
     * instance is the locally loaded copy. clientInstance and agentInstance cache the copies
     * fetched over RMI.
     */
    private static CisInfoMgr instance = null;
    
    private static CisInfoMgr clientInstance = null;
    private static CisInfoMgr agentInstance = null;
    /**
     * This map is static and shared by every instance. When saving, an entry in it replaces the
     * entry with the same key.
     */
    private static HashMap<Integer, CisInfo> tempCisInfoMgr = new HashMap<Integer, CisInfo>();
    
    private final static String CIS_INFO_FILE_NAME = "CisInfo.xml";
    private static Object remoteLock = new Object();
    
    private static final int INVALID_IP_ADDRESS = -1;

    private CisInfoMgr() {
        // singleton class
    }

    /** Return a singleton instance of the CisInfoMgr
     */
    public static synchronized CisInfoMgr getInstance() {
        if (instance == null) {
            instance = new CisInfoMgr();
            // Loading happens under the class lock, so concurrent first callers share one loaded
            // instance.
            instance.loadCisInfo();
        }

        return (instance);
    }

    /**
     * Returns a remote singleton instance of the CisInfoMgr
     */
    public static CisInfoMgr getRemoteInstance() {
        return getRemoteInstance(false);
    }
    
    /**
     * Returns a remote singleton instance of the CisInfoMgr
     */
    public static CisInfoMgr getRemoteInstance(boolean forceRefresh) {
        return getRemoteInstance(forceRefresh, false);
    }
    
    /**
     * Returns a remote singleton instance of the CisInfoMgr
     */
    public static CisInfoMgr getRemoteInstance(boolean forceRefresh, boolean isAgent) {
        // Get the CisInfoMgr from the server or from the local cache
        CisInfoMgr cisInfoMgr = null;
        
        // If we get a failure getting the cisInfoMgr, lets do a recovery
        int retryCount = 0;
        final int FAILURE_COUNT = 2;
        final long RECOVERY_TIME  = 1000;
        boolean isFirstTime = true;

        // The lock lets only one caller fetch at a time. The counter rises before each attempt and
        // the check is retryCount > 2, so a failing fetch is tried 3 times with 1 s pauses between
        // tries.
        synchronized(remoteLock) {
            do {
                retryCount++;
                try {
                    if (isAgent) {
                        // AGENT	
                        long snmpAgentId = RenratorUtil.getSnmpAgentId();

                        // Without forceRefresh the cached copy is returned without contacting the
                        // server.
                        if (agentInstance == null || forceRefresh) {
                            agentInstance = NmsRmiUtil.getRmiRemoteObject().getCisInfoMgr(snmpAgentId);
                        }
                        cisInfoMgr = agentInstance;
                    } else {
                        // CLIENT
                        long userId = RenratorUtil.getClientId();

                        if (clientInstance == null || forceRefresh) {
                            clientInstance = NmsRmiUtil.getRmiRemoteObject().getCisInfoMgr(userId);
                        }
                        cisInfoMgr = clientInstance;
                    }
                    if (cisInfoMgr == null) {
                        throw new RemoteException("No CisInfoMgr returned");
                    }
                } catch (Exception e) {
                    CisLogManager.error(e);
                    isFirstTime = false; 
                    if (retryCount > FAILURE_COUNT) {
                        CisLogManager.info("Reattempts for CisInfoMgr failurd. Returning empty collection");
                        // Cant do anything
                        return new CisInfoMgr();
                    }
                    CisLogManager.info("Attempting recovery for CisInfoMgr get failure for mesh ");
                    try {
                        Thread.sleep(RECOVERY_TIME);
                    } catch (Exception ee) {
                        // Do nothing
                    }
                }
            } while (cisInfoMgr == null);
            if (isFirstTime == false) {
                CisLogManager.info("-********* Successfully recovered the CisInfoMgr after retry. *********-"); 
            }
            return (cisInfoMgr);
        }
    }
    
    /*
     * Holds the name of the Cis Info File
     */
    private String ctrlInfoFileName = null;

    private String getFileName() {
        if (ctrlInfoFileName == null) {
            // The path is built once per object. The .renrator directory under the user's home is
            // created if it is missing.
            String home = System.getProperty("user.home");
            String ncPath = home + File.separator + ".renrator";
            File ncPathF = new File(ncPath);
            if (! ncPathF.exists() ) {
                NmsLogManager.getLogger().info("Creating directory " + ncPathF.getPath());
                ncPathF.mkdir();
            }
            ctrlInfoFileName = ncPath + File.separator + CIS_INFO_FILE_NAME;
        }
        return( ctrlInfoFileName );
    }

    /*
     * Loads the entries from the database or, when no database is used, from the XML file.
     */
    public void loadCisInfo() {
        CisInfo[] CisArray = null;

        if (DbConnectionMgr.isUseDbFlag()) {
            try {
            	CisArray = CisDbUtil.selectCisInfoFromDb();
            } catch (CisException e) {
                // On a database error the map is left as it was.
                NmsLogManager.getLogger().severe(e);
            }
        } else {
        	CisArray = loadCisInfoFromFile();
        }

        // A null array means no database entries or no readable file, and the map then stays
        // unchanged. Entries with the same unique id overwrite earlier ones.
        if (CisArray != null) {
            for (int i = 0; i < CisArray.length; i ++) {
                put(CisArray[i].getCUniqueId(), CisArray[i]);
            }
        }
    }

    public CisInfo[] toArray() {
        return( values().toArray(new CisInfo[0]));
    }

    public void saveCisInfo() {
        CisInfo[] CisArray = values().toArray(new CisInfo[0]);
        
        CisInfo tempCis = null;
        ArrayList<CisInfo> tempcisInfoMgr = new ArrayList<CisInfo>();
        
        for(int i = 0; i < CisArray.length; i ++) {
        	tempCis = CisArray[i];
        	// Entries marked by deleteCisInfo are skipped here, which is the only point where a
        	// delete takes effect in storage.
        	if(tempCis.isWriteToFile() == true) {
        		if(getTempCisInfoMgr().containsKey(Integer.parseInt("" + tempCis.getCUniqueId()))){
        			tempcisInfoMgr.add(tempCisInfoMgr.get(Integer.parseInt("" +tempCis.getCUniqueId())));
                } else {
                	tempcisInfoMgr.add(tempCis);
                }
        	}
    	}
        
        CisInfo[] fileArray = tempcisInfoMgr.toArray(new CisInfo[0]);
        
        if (DbConnectionMgr.isUseDbFlag()) {
            try {
            	CisDbUtil.insertcisInfoIntoDb(fileArray);
            } catch (CisException e) {
                NmsLogManager.getLogger().severe(e);
            }
        } else {
        	saveCisInfoToFile(fileArray);
        }

        // Update the instance
        instance = this;
    }

    public void setCisInfoMgr() {
        saveCisInfo();

        // Update the instance
        instance = this;
    }
    
    private CisInfo[] loadCisInfoFromFile() {
		final File file = new File(getFileName());
		CisInfo[] cis = null;
		try (XMLDecoder decoder = new XMLDecoder(new FileInputStream(file))) {
			// A missing file is an IOException and gives null. An unreadable file, such as an
			// empty one or a cast failure, is logged and also gives null.
			cis = ((CisInfo[])decoder.readObject());

			NmsLogManager.getLogger().info("Loaded Cis Info Config file " + getFileName());
		} catch (IOException ioe) {
			NmsLogManager.getLogger().severe("Cis Info file was not found! .");
		} catch (RuntimeException re) {
			NmsLogManager.getLogger().severe("Cis Info file could not be read: " + re);
		}
		return(cis);
	}

    private void saveCisInfoToFile(CisInfo[] cis) {
		final File file = new File(getFileName());

		try {
			// The whole file is rewritten with the given entries.
			XMLEncoder encoder = new XMLEncoder(new FileOutputStream(file));
			encoder.writeObject(cis);
			encoder.close();

			NmsLogManager.getLogger().info("Saved Cis Info file " + getFileName());
		} catch (IOException ioe) {
			NmsLogManager.getLogger().severe("Cis Info file was not found! Using defaults.");
		}
	}
    
    /*
     * The entry is not removed from the map; it is only marked so that it is
     * skipped the next time the entries are saved.
     */
    public void deleteCisInfo(int cisUniqueId) {
    	CisInfo Cis = get(cisUniqueId);
        if (Cis != null) {
        	Cis.setWriteToFile(false);
        }
    }
    
    public CisInfo getCisInfo(int cisUniqueId) {
    	CisInfo Cis = get(cisUniqueId);
        return (Cis);
    }
    
    public boolean addCisInfo(CisInfo Cis) {
    	return addCisInfo(Cis, true);
    }
    
    public boolean addCisInfo(CisInfo Cis, boolean allowDups) {
        // With allowDups, the default, an existing entry with the same id is replaced. Otherwise
        // the map is unchanged and false is returned.
        if (allowDups || !containsKey(Cis.getCUniqueId())) {
        	put(Cis.getCUniqueId(), Cis);

            return true;
        } else {
            return false;
        }
    }

	public HashMap<Integer, CisInfo> getTempCisInfoMgr() {
		return tempCisInfoMgr;
	}

	public void setTempCtrlMgr(HashMap<Integer, CisInfo> tempCtrlMgr) {
		// Replaces the shared static map for all instances.
		CisInfoMgr.tempCisInfoMgr = tempCtrlMgr;
	}
}
