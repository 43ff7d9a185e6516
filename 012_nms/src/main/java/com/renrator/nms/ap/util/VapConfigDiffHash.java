/*
 * Maps a VAP name to a list of ApGroups, where each group collects the node ids whose
 * configuration for that VAP compares equal to the group's first node. Both compareVapConfigs
 * overloads take the node ids that VapGroupMgr holds for a name. They place each node by comparing
 * its VapConfig with the first member of every existing group, and open a new group when none
 * matches. More than one group for a name means the nodes differ. The static getConflictList
 * factories fill a new instance and return null instead of throwing when any step fails.
 */
package com.renrator.nms.ap.util;

import com.renrator.nms.ap.model.ApGroup;
import com.renrator.nms.ap.store.ApNodeCollection;
import com.renrator.nms.ap.store.ConfigMismatchCollection;
import com.renrator.nms.ap.store.VapGroupMgr;
import com.renrator.nms.ap.tlv.data.VapConfig;
import com.renrator.nms.util.RenratorIpAddress;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;

public class VapConfigDiffHash extends HashMap<String, ArrayList<ApGroup>>
{
	/**
	 * Private, so instances come only from the getConflictList factories.
	 */
	private VapConfigDiffHash()
	{
	}

	/**
	 * Any exception is logged through ApLogManager.error and produces null, so callers must check
	 * the result for null rather than catch.
	 */
	public static VapConfigDiffHash getConflictList(String vapName, boolean isInstance)
	{
		VapConfigDiffHash instance = null;
		try
		{
			instance = new VapConfigDiffHash();
			instance.compareVapConfigs(vapName, isInstance);
		}
		catch (Exception exception)
		{
			ApLogManager.error(exception);
			instance = null;
		}
		return instance;
	}

	/**
	 * Same as above, but it groups every name in vapList and always uses the remote collections.
	 */
	public static VapConfigDiffHash getConflictList(ConfigMismatchCollection vapList)
	{
		VapConfigDiffHash instance = null;
		try
		{
			instance = new VapConfigDiffHash();
			instance.compareVapConfigs(vapList);
		}
		catch (Exception exception)
		{
			ApLogManager.error(exception);
			instance = null;
		}
		return instance;
	}

	/**
	 * Each name in vapList must have a group in VapGroupMgr, because the group is used without a
	 * null check, and the resulting exception ends the whole run.
	 */
	public void compareVapConfigs(ConfigMismatchCollection vapList) throws RemoteException
	{
		String vapName = "";
		for (int i = 0; i < vapList.size(); i++)
		{
			vapName = vapList.get(i);
			// Starts at 0 for the remote lookups on each pass and is then reused to hold the id of
			// the node being placed.
			int nodeId = 0;
			ApNodeCollection apNodeCollection = ApNodeCollection.getRemoteInstance(nodeId);
			ArrayList<ApGroup> conflictApGroupAL;
			VapGroupMgr vapGroupColl = VapGroupMgr.getRemoteInstance(nodeId);

			ApGroup apGroupToCompare = vapGroupColl.get(vapName);
			VapConfig currVapConfigToCompare;

			for (int j = 0; j < apGroupToCompare.size(); j++)
			{
				conflictApGroupAL = get(vapName);

				if (conflictApGroupAL != null)
				{
					nodeId = apGroupToCompare.get(j).intValue();
					currVapConfigToCompare = (VapConfig) apNodeCollection.getApNode(nodeId)
							.getApSysConfig().getVapConfigList().get(vapName);

					VapConfig vapConfigInAL;
					boolean match = false;
					for (int k = 0; k < conflictApGroupAL.size(); k++)
					{
						// Only the first member of each group is compared, so joining a group
						// means matching that first node, not every member.
						int nodeIdInAl = ((ApGroup) conflictApGroupAL.get(k)).get(0).intValue();
						vapConfigInAL = (VapConfig) apNodeCollection.getApNode(nodeIdInAl)
								.getApSysConfig().getVapConfigList().get(vapName);

						if (vapConfigInAL.compareVapConfig(currVapConfigToCompare))
						{
							ApLogManager.info("####### Conflict comparsion with APs "
									+ RenratorIpAddress.getIpAddressString(apNodeCollection
											.getApNode(nodeIdInAl).getApSysConfig().getMyIpAddress())
									+ " "
									+ RenratorIpAddress.getIpAddressString(apNodeCollection
											.getApNode(nodeId).getApSysConfig().getMyIpAddress()));

							((ApGroup) conflictApGroupAL.get(k)).add(apGroupToCompare.get(j));
							match = true;
							// A node joins only the first group that matches.
							break;
						}
					}
					if (!match)
					{
						ApGroup vapMatchedApGroup = new ApGroup();
						vapMatchedApGroup.add(apGroupToCompare.get(j));
						conflictApGroupAL.add(vapMatchedApGroup);
					}
				}
				else
				{
					// First node for this name: there is nothing to compare yet, so it opens the
					// first group.
					ApGroup VapHavingVapNameToCompare = new ApGroup();
					VapHavingVapNameToCompare.add(apGroupToCompare.get(j));

					ArrayList<ApGroup> ApGroupAL = new ArrayList<ApGroup>();
					ApGroupAL.add(VapHavingVapNameToCompare);
					put(vapName, ApGroupAL);
				}
			}

 		}
	}

	public void compareVapConfigs(String vapName, boolean isInstance) throws RemoteException
	{
		ApNodeCollection apNodeCollection = null;
		ArrayList<ApGroup> conflictApGroupAL;

		VapGroupMgr vapGroupColl = null;
		VapConfig currVapConfigToCompare;
		// True reads the local collections and false the remote ones, both fetched with 0.
		if (isInstance == true)
		{
			apNodeCollection = ApNodeCollection.getInstance(0);
			vapGroupColl = VapGroupMgr.getInstance();
		}
		else
		{
			apNodeCollection = ApNodeCollection.getRemoteInstance(0);
			vapGroupColl = VapGroupMgr.getRemoteInstance(0);
		}

		ApGroup apGroupToCompare;
		apGroupToCompare = vapGroupColl.get(vapName);

		// A name with no group adds no entry to the map.
		if (apGroupToCompare != null)
		{
			for (int j = 0; j < apGroupToCompare.size(); j++)
			{
				// Example for name v with nodes 3, 5 and 7: node 3 finds no list and starts [[3]];
				// node 5 matches 3's config, giving [[3,5]]; node 7 matches neither, giving
				// [[3,5],[7]].
				conflictApGroupAL = get(vapName);

				if (conflictApGroupAL != null)
				{
					currVapConfigToCompare = (VapConfig) apNodeCollection
							.getApNode(apGroupToCompare.get(j).intValue()).getApSysConfig()
							.getVapConfigList().get(vapName);

					VapConfig vapConfigInAL;
					boolean match = false;
					for (int k = 0; k < conflictApGroupAL.size(); k++)
					{
						vapConfigInAL = (VapConfig) apNodeCollection
								.getApNode(((ApGroup) conflictApGroupAL.get(k)).get(0).intValue())
								.getApSysConfig().getVapConfigList().get(vapName);

						// A true result from compareVapConfig counts as the same configuration,
						// and the log line names both APs by IP address.
						if (vapConfigInAL.compareVapConfig(currVapConfigToCompare))
						{
							ApLogManager.info("####### Conflict comparsion with APs "
									+ RenratorIpAddress
											.getIpAddressString(apNodeCollection
													.getApNode(
															((ApGroup) conflictApGroupAL.get(k))
																	.get(0).intValue()).getApSysConfig()
													.getMyIpAddress())
									+ " "
									+ RenratorIpAddress.getIpAddressString(apNodeCollection
											.getApNode(apGroupToCompare.get(j).intValue())
											.getApSysConfig().getMyIpAddress()));

							((ApGroup) conflictApGroupAL.get(k)).add(apGroupToCompare.get(j));
							match = true;
							break;
						}
					}
					if (!match)
					{
						ApGroup vapMatchedApGroup = new ApGroup();
						vapMatchedApGroup.add(apGroupToCompare.get(j));
						conflictApGroupAL.add(vapMatchedApGroup);
					}
				}
				else
				{
					ApGroup VapHavingVapNameToCompare = new ApGroup();
					VapHavingVapNameToCompare.add(apGroupToCompare.get(j));

					ArrayList<ApGroup> ApGroupAL = new ArrayList<ApGroup>();
					ApGroupAL.add(VapHavingVapNameToCompare);
					put(vapName, ApGroupAL);
				}
			}
		}
	}
}
