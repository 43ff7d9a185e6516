package com.renrator.nms.cpe.store;

import com.renrator.nms.cpe.model.CpeNode;
import com.renrator.nms.cpe.model.RenratorCpe;
import com.renrator.nms.cpe.model.RenratorCpeCollection;
import com.renrator.nms.cpe.tlv.CpeSysConfig;
import com.renrator.nms.cpe.util.CpeLogManager;
import com.renrator.nms.rmi.NmsRmiUtil;
import com.renrator.nms.util.RenratorMacAddress;
import com.renrator.nms.util.RenratorUtil;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Map of CpeNodes keyed by the cpe serial as a decimal string. One instance per role is cached in
 * a static map under the key "777".
 */
public class CpeNodeCollection extends HashMap<String, CpeNode> implements Serializable
{
	public static HashMap<String, CpeNodeCollection> cpeInstanceHash = null;
	
	public static HashMap<String, CpeNodeCollection> clientInstanceHash = null;
	public static HashMap<String, CpeNodeCollection> agentInstanceHash	= null;
	private static String[] allNodesIps = null;
	private boolean initialized = false;
	private byte progressCount	= 0;

	private ArrayList<CpeNode> cpeNodeArrayList;

	//Private Objectlock
	private static Object remoteLock = new Object();
	private static Object localLock = new Object();

	private Object addElementLock = new String("addElementLock");

	/**
	* This will tell if the Cpe topology for this Cpe is already discovered or not.
	*/
	private boolean topologyDiscoveryComplete = false;

	private CpeNodeCollection()
	{
		cpeNodeArrayList = new ArrayList<CpeNode>();
	}

	/**
	 * Creates the local collection once under localLock and caches it; later calls return that
	 * same object.
	 */
	public static CpeNodeCollection getInstance()
	{
		CpeNodeCollection cpeNodeCollection = null;
		synchronized (localLock)
		{
			if (cpeInstanceHash == null)
			{
				cpeInstanceHash = new HashMap<String, CpeNodeCollection>();
			}
			cpeNodeCollection = cpeInstanceHash.get("777");
			if (cpeNodeCollection == null)
			{
				CpeLogManager.warning("Creating remote CpeNodeCollection ");
				cpeNodeCollection = new CpeNodeCollection();
				cpeInstanceHash.put("777", cpeNodeCollection);
			}
		}
		return cpeNodeCollection;
	}

	/**
	 * This method is used to get a particular Cpe Node from the current
	 * collection
	 * @param cpeSerial serial of the cpe
	 * @return CpeNode stored under that serial, or null
	 */
	public CpeNode getCpeNode(int cpeSerial)
	{
		CpeNode cpeNode = null;
		// Gets, puts and removes all hold addElementLock, so a read never overlaps a change made
		// through these methods.
		synchronized (addElementLock)
		{
			// The key is the serial as a decimal string, so serial 42 is looked up as "42".
			cpeNode = get(cpeSerial + "");
		}
		return cpeNode;
	}

	/**
	 * Getting CPE Node from this collection based on Mac Address
	 */
	public CpeNode getCpeNode(String macAddress)
	{
		synchronized (addElementLock)
		{
			for (CpeNode cpeNode : values())
			{
				if (cpeNode != null && RenratorMacAddress.getStrMacAddress(cpeNode.getBasicCpeInfo().getCpeMacAddress()).equals(macAddress))
				{
					return cpeNode;
				}
			}
		}
		return null;
	}

	//------------------------------------------------
	// Adds the CpeNode to this collection and its
	// RenratorCpe to the matching RenratorCpeCollection
	//------------------------------------------------
	public void addCpeNode(CpeNode cpeNode, boolean isLocalDb)
	{
		addCpeNode(cpeNode);
		addRenratorCpe(cpeNode, isLocalDb);
	}

	/**
	 * isLocalDb picks the local or the remote RenratorCpeCollection; deleteCpeNode must be called
	 * with the same choice to undo this.
	 */
	private void addRenratorCpe(CpeNode cpeNode, boolean isLocalDb)
	{
		int cpeSerial = cpeNode.getCpeSerial();
		RenratorCpeCollection renratorCpeCollection = null;
		if (isLocalDb)
		{
			renratorCpeCollection = RenratorCpeCollection.getInstance();
		}
		else
		{
			renratorCpeCollection = RenratorCpeCollection.getRemoteInstance();
		}
		RenratorCpe renratorCpe = renratorCpeCollection.get(cpeSerial + "");
		if (renratorCpe == null)
		{
			// After a new entry the target collection is marked initialized and its progress count
			// is lowered by one.
			renratorCpeCollection.addRenratorCpe(cpeSerial, new RenratorCpe(cpeSerial), isLocalDb);
			renratorCpeCollection.setInitialized(true);
			renratorCpeCollection.removeInProgress();
		}

	}

	/**
	 * A null node is ignored. A node with the same serial replaces the stored one.
	 */
	private void addCpeNode(CpeNode cpeNode)
	{
		if (cpeNode != null)
		{
			synchronized (addElementLock)
			{
				int cpeSerial = cpeNode.getCpeSerial();
				CpeNode cpe = put(cpeSerial + "", cpeNode);
			}
		}
	}

	/**
	 * Removes the node, then its RenratorCpe from the local or remote collection. Returns the
	 * removed node, or null if none was stored.
	 */
	public CpeNode deleteCpeNode(int cpeSerial, boolean isLocal)
	{
		CpeNode cpeNode = deleteCpeNode(cpeSerial);
		if (isLocal)
		{
			RenratorCpeCollection.getInstance().removeRenratorCpe(cpeSerial, isLocal);
		}
		else
		{
			RenratorCpeCollection.getRemoteInstance().removeRenratorCpe(cpeSerial, isLocal);
		}
		return cpeNode;
	}

	private CpeNode deleteCpeNode(int cpeSerial)
	{
		CpeNode cpeNode = null;
		synchronized (addElementLock)
		{
			cpeNode = remove(cpeSerial + "");
		}
		return cpeNode;
	}

	public void replaceCpeSysConfig(CpeSysConfig cpeSysConfig)
	{
		// The serial must already be stored; otherwise get returns null and the refresh call
		// throws NullPointerException. The passed config itself is not stored.
		CpeNode cpeNode = get(cpeSysConfig.getCpeSerialInt() + "");
		cpeNode.refreshCpeSysConfig();
	}

	//------------------------------------------------
	// Returns the CpeNodeCollection object which is 
	// populated via RMI connection
	//------------------------------------------------
	public static CpeNodeCollection getRemoteInstance() throws RemoteException
	{
		return getRemoteInstance(false);
	}

	public static CpeNodeCollection getRemoteInstance(boolean reset) throws RemoteException
	{
		return getRemoteInstance(reset, false);
	}

	/**
	 * Gets the CpeNodeCollection, fetched anew over RMI if reset is true
	 * @param reset true to fetch the collection again even if cached
	 * @param isSnmpAgent true to use the SNMP agent cache and id instead of the client's
	 * @return the collection, or an empty one if all attempts failed
	 * @throws RemoteException
	 */
	public static CpeNodeCollection getRemoteInstance(boolean reset, boolean isSnmpAgent) throws RemoteException
	{
		CpeNodeCollection cpeNodeCollection = null;
		int attempts = 0, maxAttempts = 2;
		// remoteLock serializes all callers, so a slow RMI call or a retry sleep blocks every
		// other caller.
		synchronized (remoteLock)
		{
			boolean firstAttemptOk = true;
			do
			{
				attempts++;
				try
				{
					HashMap<String, CpeNodeCollection> origin = null;
					long latestAuthId = 0;
					// Agent and client keep separate caches, and each passes its own id to the RMI
					// call.
					if (isSnmpAgent)
					{
						if (agentInstanceHash == null)
						{
							agentInstanceHash = new HashMap<String, CpeNodeCollection>();
						}
						origin = agentInstanceHash;
						latestAuthId = RenratorUtil.getSnmpAgentId();
					}
					else
					{
						if (clientInstanceHash == null)
						{
							clientInstanceHash = new HashMap<String, CpeNodeCollection>();
						}
						origin = clientInstanceHash;
						latestAuthId = RenratorUtil.getClientId();
					}
					cpeNodeCollection = origin.get("777");
					// reset forces a new fetch. The cache is replaced only when the fetch returns
					// non-null.
					if (cpeNodeCollection == null || reset)
					{//for reset, use this method with true as argument from outside of this class
						cpeNodeCollection = NmsRmiUtil.getRmiRemoteObject().getCpeNodeCollection(latestAuthId);
						if (cpeNodeCollection != null)
						{
							CpeLogManager.info("EdgeDebug - End of print edges");
							origin.put("777", cpeNodeCollection);
						}
						else
						{
							throw new RemoteException("Remote CpeNodeCollection not available");
						}
					}
				}
				catch (Exception e)
				{
					firstAttemptOk = false;
					CpeLogManager.error(e);
					if (attempts > maxAttempts)
					{
						CpeLogManager.info("Reattempts for CpeNodeCollection failed. Returning empty collection for " + 777);
						// The empty collection is not cached, so the next call tries RMI again.
						return new CpeNodeCollection();
					}
					else
					{
						CpeLogManager.info("Attempting recovery for CpeNodeCollection get failed : " +  777);
						try
                        {
                            Thread.sleep(1000);
                        }
                        catch (Exception e2)
                        {
                            ;
                        }
					}
				}
			}
			while (cpeNodeCollection == null);
			
			// firstAttemptOk is false only if at least one attempt threw.
			if (!firstAttemptOk)
				CpeLogManager.info("-********* Successfully recovered the cpe collection after retry. *********-");
		}
		return cpeNodeCollection;
	}

	/**
	 * This method is used to see if the current collection is still being
	 * filled by an operation in progress
	 * @return true if the progress count is above zero
	 */
	public boolean isInProgress()
	{
		// progressCount is a byte: after 127 increments it wraps to -128 and this returns false.
		return progressCount > 0;
	}

	public void addInProgress()
	{
		progressCount++;
	}

	public void removeInProgress()
	{
		// The count never goes below zero, so extra removes are ignored.
		if (progressCount > 0)
		{
			progressCount--;
		}
	}

}
