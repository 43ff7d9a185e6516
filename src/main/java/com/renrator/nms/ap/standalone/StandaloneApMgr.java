/*
 * Keeps standalone AP login records in a concurrent map keyed by integer AP serial, plus a second
 * map grouping the same records by group name. A lazily created server instance loads its entries
 * from the database or, when database use is off, from an XML file under the user's home
 * directory; client and SNMP agent copies are fetched over RMI and cached. Only preloaded records
 * are persisted and kept by clearing, and entries are also mirrored into ApSerialHash. The group
 * map changes only when updateSapGroupMap rebuilds it or it is replaced.
 */
package com.renrator.nms.ap.standalone;

import com.renrator.nms.ap.store.ApSerialHash;
import com.renrator.nms.ap.util.ApException;
import com.renrator.nms.ap.util.ApLogManager;
import com.renrator.nms.database.DbConnectionMgr;
import com.renrator.nms.gui.NmsclGuiUtils;
import com.renrator.nms.rmi.NmsRmiUtil;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorUtil;

import java.beans.XMLDecoder;
import java.beans.XMLEncoder;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

public class StandaloneApMgr extends ConcurrentHashMap<Integer, StandaloneApInfo>
		implements Serializable, Cloneable
{

  private static final String STANDALONE_AP_LOGIN_INFO_FILE_NAME = "SApLoginInfo.xml";
  private static StandaloneApMgr instance = null;
  private static StandaloneApMgr clientInstance = null;
  private static StandaloneApMgr agentInstance = null;
  /**
   * Serialises the RMI fetches so the client and agent caches are set by one thread at a time.
   */
  private static Object remoteLock = new Object();

  // key=groupname,value =list of standalone aps in that grp
  private ConcurrentHashMap<String, ArrayList<StandaloneApInfo>> sapGroupMap;

  // The login information file.
  private String sapLoginInfoFileName = null;

  public StandaloneApMgr()
  {
    sapGroupMap = new ConcurrentHashMap<String, ArrayList<StandaloneApInfo>>();
  }

  /**
   * Synchronized lazy creation; the first call also loads the saved entries, each marked as
   * preloaded.
   */
  public synchronized static StandaloneApMgr getInstance()
  {
    if (instance == null)
    {
      instance = new StandaloneApMgr();
      instance.loadSApLoginInfo();
    }
    return instance;
  }

  /**
   * Shallow copy: records and per-group lists are shared with this manager, only the two maps are
   * new; on an error it logs and returns whatever was built.
   */
  public StandaloneApMgr getClone()
  {
    StandaloneApMgr cloneObj = null;
    try
    {
      cloneObj = new StandaloneApMgr();
      cloneObj.putAll(this);
      cloneObj.setSapGroupMap(new ConcurrentHashMap<String, ArrayList<StandaloneApInfo>>(getSapGroupMap()));
    } catch (Exception e)
    {
      Debug.error(e);
    }
    return cloneObj;
  }

  public static StandaloneApMgr getRemoteInstance() throws RemoteException
  {

    return getRemoteInstance(false);
  }

  public static StandaloneApMgr getRemoteInstance(boolean refresh) throws RemoteException
  {
    return getRemoteInstance(refresh, false);
  }

  /**
   * Returns the cached copy unless refresh is set or none is cached, in which case it fetches one
   * for the current client or SNMP agent id. A failed fetch is retried after a one-second pause:
   * with reattempt 2, failures on attempts 1 and 2 sleep, and a failure on attempt 3 returns a new
   * empty manager instead of throwing.
   */
  public static StandaloneApMgr getRemoteInstance(boolean refresh, boolean isSnmpAgent) throws RemoteException
  {
    StandaloneApMgr staobj = null;
    int counter = 0;
    int reattempt = 2;
    long sleepTime = 0;
    synchronized (remoteLock)
    {
      boolean firstTimeTry = true;
      do
      {
        counter++;
        try
        {
          if (isSnmpAgent)
          {
            long snmpAgentId = RenratorUtil.getSnmpAgentId();
            if (agentInstance == null || refresh)
              agentInstance = NmsRmiUtil.getRmiRemoteObject().getStandaloneApMgr(snmpAgentId);
            staobj = agentInstance;
          } else
          {
            long clientId = RenratorUtil.getClientId();
            if (clientInstance == null || refresh)
              clientInstance = NmsRmiUtil.getRmiRemoteObject().getStandaloneApMgr(clientId);
            staobj = clientInstance;
          }
        } catch (Exception e)
        {
          ApLogManager.error(e);
          firstTimeTry = false;
          if (counter > reattempt)
          {
            ApLogManager.fine("Reattempts for StandaloneApMgr failured. Returning empty collection");
            return new StandaloneApMgr();
          }
          ApLogManager.fine("Attempting recovery for StandaloneApMgr get failure for mesh ");
          try
          {
            Thread.sleep(sleepTime + 1000);
          } catch (Exception f)
          {

          }
        }
      } while (staobj == null);
      // firstTimeTry is cleared by any failure, so this message appears only when a retry
      // succeeded.
      if (firstTimeTry == false)
      {
        ApLogManager.fine("-********* Successfully recovered the StandaloneApMgr after retry. *********-");
      }
      return staobj;
    }
  }

  /**
   * A database read failure is logged and nothing is loaded; each loaded record goes through
   * addSApLoginInfo2 so ApSerialHash is updated as well.
   */
  public void loadSApLoginInfo()
  {
    StandaloneApInfo arrStaobj[] = null;

    if (DbConnectionMgr.isUseDbFlag())
    {
      try
      {
        arrStaobj = StandaloneApDbUtil.selectSApLoginInfoFromDb();
      } catch (ApException e)
      {
        ApLogManager.error(e);
      }
    } else
      arrStaobj = loadSApLoginInfoFromFile();

    if (arrStaobj != null)
    {
      for (int i = 0; i < arrStaobj.length; i++)
      {
        // login state 3 = preload
        arrStaobj[i].applyLoginState(3);
        arrStaobj[i].setPreloadAp(true);
        addSApLoginInfo2(arrStaobj[i]);
      }
    }
  }

  public StandaloneApInfo[] toArray()
  {
    return this.values().toArray(new StandaloneApInfo[0]);
  }

  /**
   * Only preloaded records are persisted, and this manager then becomes the server instance, so
   * later getInstance calls return it.
   */
  public void saveSApLoginInfo()
  {
    ArrayList<StandaloneApInfo> selObj = new ArrayList<StandaloneApInfo>();
    for (StandaloneApInfo sobj : this.values())
    {
      if (sobj.isPreloadAp())
        selObj.add(sobj);
    }
    StandaloneApInfo arrStaobj[] = selObj.toArray(new StandaloneApInfo[0]);
    if (DbConnectionMgr.isUseDbFlag())
    {
      try
      {
        StandaloneApDbUtil.insertSApLoginInfoIntoDb(arrStaobj);
      } catch (ApException e)
      {
        ApLogManager.error(e);
      }
    } else
      saveSApLoginInfoToFile(arrStaobj);

    instance = this;

  }

  public void setSApLoginInfoMgr()
  {
    saveSApLoginInfo();
    instance = this;
  }

  private StandaloneApInfo[] loadSApLoginInfoFromFile()
  {
    File apLoginInfoFile = new File(getFileName());
    XMLDecoder decoder;
    StandaloneApInfo arrStaobj[] = null;
    try
    {
      // A missing file lands in the IOException handler and yields null, so loading adds nothing.
      decoder = new XMLDecoder(new FileInputStream(apLoginInfoFile));
      arrStaobj = (StandaloneApInfo[]) decoder.readObject();
      decoder.close();
      ApLogManager.fine("Loaded Standalone AP Config file " + getFileName());

    } catch (IOException e1)
    {
      ApLogManager.fine("Standalone AP  file was not found! .");
    }

    return arrStaobj;
  }

  private void saveSApLoginInfoToFile(StandaloneApInfo arrStaobj[])
  {
    File apLoginInfoFile = new File(getFileName());
    XMLEncoder encoder;
    try
    {
      encoder = new XMLEncoder(new FileOutputStream(apLoginInfoFile));
      encoder.writeObject(arrStaobj);
      encoder.close();
      ApLogManager.fine("Saved Standalone AP Login Info file " + getFileName());
    } catch (IOException e1)
    {
      ApLogManager.fine("Standalone AP Login Info file was not found! Using defaults.");
    }
  }

  /**
   * Method which returns the file name of the ap login info obj info file. Note that the file will be created in the
   * user directory.
   * 
   * @return
   */
  private String getFileName()
  {
    // Built once per manager and cached; mkdir creates only the last directory level.
    if (sapLoginInfoFileName == null)
    {
      String dirName = System.getProperty("user.home") + File.separator + NmsclGuiUtils.getUserDefaultDirectory();
      File dir = new File(dirName);
      if (!dir.exists())
      {
        ApLogManager.fine("Creating directory " + dir.getPath());
        dir.mkdir();
      }
      sapLoginInfoFileName = dirName + File.separator + STANDALONE_AP_LOGIN_INFO_FILE_NAME;
    }
    return sapLoginInfoFileName;
  }

  /**
   * Method to delete the standalone AP info based on the AP serial number.
   * 
   * @param apSerialNo
   *          - AP Serial Number
   */
  public StandaloneApInfo deleteSApInfo(Integer apSerialNo)
  {
    return deleteSApInfo(apSerialNo, false);
  }

  /**
   * With resetApFromhash set, the ApSerialHash entry is removed only when it is a
   * StandaloneApInfo, so an entry of another type under that serial is kept.
   */
  public StandaloneApInfo deleteSApInfo(Integer apSerialNo, boolean resetApFromhash)
  {
    StandaloneApInfo savedObj = this.remove(apSerialNo);
    if ((savedObj != null) && resetApFromhash == true)
    {
      if (ApSerialHash.getInstance().get("" + apSerialNo) != null
          && ApSerialHash.getInstance().get("" + apSerialNo) instanceof StandaloneApInfo)
        ApSerialHash.getInstance().remove("" + apSerialNo);
    }

    return savedObj;
  }

  /**
   * Method to return the StandAlone AP for the AP serial number
   * 
   * @param apSerialNo
   *          - The AP serial number which is the key for this standalne AP mgr
   * @return SapInfo if present, else null
   */
  public StandaloneApInfo getSApInfo(Integer apSerialNo)
  {
    return this.get(apSerialNo);
  }

  public boolean addSApLoginInfo(StandaloneApInfo sapLoginInfo)
  {
    return addSApLoginInfo(sapLoginInfo, true);
  }

  public boolean addSApLoginInfo(StandaloneApInfo sapLoginInfo, boolean overwriteFlag)
  {
    return addSApLoginInfo(sapLoginInfo, overwriteFlag, false);
  }

  public boolean addSApLoginInfo(boolean saveToApSerialMgr, StandaloneApInfo sapLoginInfo)
  {
    return addSApLoginInfo(sapLoginInfo, true, true, saveToApSerialMgr);
  }

  public boolean addSApLoginInfo(StandaloneApInfo sapLoginInfo, boolean overwriteFlag, boolean addToApserial)
  {
    return addSApLoginInfo(sapLoginInfo, overwriteFlag, addToApserial, false);
  }

  /**
   * When a stored record exists, is not preloaded, and the caller also adds to ApSerialHash,
   * overwriteFlag is forced true. Otherwise, without overwrite, an existing key makes the call
   * return false and change nothing; for example, a stored preloaded record with overwriteFlag
   * false is kept and false returned.
   */
  public boolean addSApLoginInfo(StandaloneApInfo sapLoginInfo, boolean overwriteFlag, boolean addToApSerialHash,
      boolean isRemoteCall)
  {
    StandaloneApInfo savedLoginInfo = getSApInfo(sapLoginInfo.getApSerialNoInt());
    if (savedLoginInfo != null && !savedLoginInfo.isPreloadAp())
    {
      if (addToApSerialHash)
      {
        overwriteFlag = true;
      }

    }
    if (!overwriteFlag)
    {
      if (this.containsKey(sapLoginInfo.getApSerialNoInt()))
      {
        return false;
      }
    }
    int apsno = sapLoginInfo.getApSerialNoInt();
    this.put(apsno, sapLoginInfo);
    if (addToApSerialHash)
    {
      ApSerialHash.getInstance().put("" + apsno, sapLoginInfo);
    }
    return true;
  }

  /**
   * Always stores the record in this map, but leaves ApSerialHash untouched when it already holds
   * an up AP of a non-standalone type under the same serial; in every other case the loaded record
   * replaces the hash entry.
   */
  private void addSApLoginInfo2(StandaloneApInfo sapLoginInfo)
  {
    int apsno = sapLoginInfo.getApSerialNoInt();
    this.put(apsno, sapLoginInfo);
    if (ApSerialHash.getInstance().containsKey("" + apsno)
        && !(ApSerialHash.getInstance().get("" + apsno) instanceof StandaloneApInfo)
        && ApSerialHash.getInstance().get("" + apsno).isIsApUp() == true)
    {

    } else
    {
      ApLogManager.info("Putting.." + sapLoginInfo + " into apserial hash");
      ApSerialHash.getInstance().put("" + apsno, sapLoginInfo);
      ApLogManager
          .fine("instanceof standaloneapinfo=" + (ApSerialHash.getInstance().get("" + apsno) instanceof StandaloneApInfo));
    }
    return;
  }

  // Get the list of saps for a group name
  public ArrayList<StandaloneApInfo> getSapListForGroup(String apgroup)
  {
    // Group names are compared exactly with equals, and a new list is built on each call.
    ArrayList<StandaloneApInfo> rsltList = new ArrayList<StandaloneApInfo>();
    for (Integer sapSerial : this.keySet())
    {
      StandaloneApInfo savedObj = getSApInfo(sapSerial);
      if (savedObj.getApGroupName().equals(apgroup))
      {
        rsltList.add(savedObj);
      }
    }
    return rsltList;
  }

  // removes the non-preload aps and keeps only the preload aps
  public void clearNtMgrApInfo()
  {
    // Collects the non-preloaded records first and deletes them afterwards, also dropping their
    // standalone entries from ApSerialHash.
    ArrayList<StandaloneApInfo> stObjList = new ArrayList<StandaloneApInfo>();

    for (StandaloneApInfo sobj : this.values())
    {
      if (!sobj.isPreloadAp())
        stObjList.add(sobj);
    }
    Iterator<StandaloneApInfo> stIt = stObjList.iterator();
    while (stIt.hasNext())
    {
      StandaloneApInfo sobj = stIt.next();
      deleteSApInfo(sobj.getApSerialNoInt(), true);
    }
  }

  public void updateSapGroupMap()
  {
    // Rebuilds the group map from scratch on each call.
    getSapGroupMap().clear();
    for (StandaloneApInfo sobj : this.values())
    {
      String groupname = sobj.getApGroupName();
      int apserial = sobj.getApSerialNoInt();
      ArrayList<StandaloneApInfo> sapList = getSapGroupMap().get(groupname);
      if (sapList == null)
        sapList = new ArrayList<StandaloneApInfo>();

      if (!sapList.contains(sobj))
        sapList.add(sobj);

      getSapGroupMap().put(groupname, sapList);
      // After each record is added, its serial is removed from every other group's list, so each
      // serial ends up listed under one group only.
      duplicateApCheck(groupname, apserial);
    }
  }

  // check if two aps r present in diff grps
  private void duplicateApCheck(String grpName, int apserial)
  {
    // Works on a snapshot of the group names and stops scanning a list at its first match.
    String arrayFiles[] = getSapGroupMap().keySet().toArray(new String[0]);

    for (int i = 0; i < arrayFiles.length; i++)
    {
      ArrayList<StandaloneApInfo> sapList = getSapGroupMap().get(arrayFiles[i]);
      if (!arrayFiles[i].equals(grpName))
      {
        Iterator<StandaloneApInfo> it = sapList.iterator();
        while (it.hasNext())
        {
          StandaloneApInfo sobj = it.next();
          if (apserial == sobj.getApSerialNoInt())
          {
            sapList.remove(sobj);
            break;
          }

        }
      }
    }
  }

  public ConcurrentHashMap<String, ArrayList<StandaloneApInfo>> getSapGroupMap()
  {
    return sapGroupMap;
  }

  public void setSapGroupMap(ConcurrentHashMap<String, ArrayList<StandaloneApInfo>> sapGroupMap)
  {
    this.sapGroupMap = sapGroupMap;
  }

}
