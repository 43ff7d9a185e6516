package com.renrator.nms.ap.util;

import com.renrator.nms.ap.model.ApGroup;
import com.renrator.nms.ap.store.ApNodeCollection;
import com.renrator.nms.ap.store.ConfigMismatchCollection;
import com.renrator.nms.ap.store.VapGroup;
import com.renrator.nms.ap.store.VapGroupMgr;
import com.renrator.nms.ap.tlv.data.VapConfig;
import com.renrator.nms.util.RenratorIpAddress;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Maps each vap name to its ApGroups. Each ApGroup holds the AP ids whose VapConfig for that vap
 * compares equal to the group's first id. Example: members [A, B, C] where only A and C match give
 * [[A, C], [B]].
 */
public class VapConfigDiffHash extends HashMap<String, ArrayList<ApGroup>> {

    private VapConfigDiffHash() {
        super();
    }

    /**
     * Builds the conflict list for one vap of an ap group.
     *
     * @param apGroup the ap group name
     * @param VapName the vap name
     * @param isLocal true to use the local collections, false for the remote ones
     * @return the conflict list, or null on error
     */
    public static VapConfigDiffHash getConflictList(String apGroup, String VapName, boolean isLocal) {
        // Any exception, including a null met while walking the collections, is logged and turns
        // the result into null instead of a partial map.
        VapConfigDiffHash instance = null;
        try {
            instance = new VapConfigDiffHash();
            instance.compareVapConfigs(apGroup, VapName, isLocal);
        } catch (Exception e) {
            ApLogManager.error(e);
            instance = null;
        }
        return instance;
    }

    /**
     * Builds the conflict list for the vaps of a config mismatch collection.
     *
     * @param member the config mismatch collection
     * @return the conflict list, or null on error
     */
    public static VapConfigDiffHash getConflictList(ConfigMismatchCollection member) {
        VapConfigDiffHash instance = null;
        try {
            instance = new VapConfigDiffHash();
            instance.compareVapConfigs(member);
        } catch (Exception e) {
            ApLogManager.error(e);
            instance = null;
        }
        return instance;
    }

    /**
     * Compare vap configs.
     *
     * @param collection the config mismatch collection
     * @throws RemoteException
     */
    public void compareVapConfigs(ConfigMismatchCollection collection) throws RemoteException {

        // The ap group name is the same on every pass. Only the vap name changes with i.
        for (int i = 0; i < collection.size(); i++) {
            String apGroupName = collection.getApGroupName();
            String vapName = collection.get(i);
            //Get the list of AP which are using the vap
            ApNodeCollection apCollection = ApNodeCollection.getRemoteInstance(0);

            ApGroup member = null;
            VapGroup vapGroup = VapGroupMgr.getRemoteInstance(0).getVapGroup(apGroupName);
            // This returns rather than skipping the vap, so vaps handled on earlier passes keep
            // their entries.
            if (vapGroup == null) {
                ApLogManager.info("####### Conflict found null VapGrou for apGroup " + apGroupName);
                return;
            }

            member = vapGroup.getApGroup(vapName);

            if (member != null) {
                for (int j = 0; j < member.size(); j++) {
                    ArrayList<ApGroup> apGroupList = get(vapName);
                    // The first AP seen for a vap starts the first group without a comparison, so
                    // its config is not fetched here.
                    if (apGroupList == null) {
                        ApGroup apGroup = new ApGroup();
                        apGroup.add(member.get(j));
                        ArrayList<ApGroup> conflictList = new ArrayList<ApGroup>();
                        conflictList.add(apGroup);
                        put(vapName, conflictList);
                    } else {
                        int sourceIp = member.get(j).intValue();
                        VapConfig sourceVap = apCollection.getApNode(sourceIp).getApSysConfig().getVapConfigList().get(vapName);
                        boolean isAdded = false;
                        for (int k = 0; k < apGroupList.size(); k++) {
                            //Get the vapConfig
                            //first ip is the first AP of the group
                            int currentApip = apGroupList.get(k).get(0).intValue();
                            VapConfig destVap = apCollection.getApNode(currentApip).getApSysConfig().getVapConfigList().get(vapName);
                            boolean isSame = destVap.compareVapConfig(sourceVap);
                            if (isSame == true) {
                                ApLogManager.info("####### Conflict comparsion with APs " + RenratorIpAddress.getIpAddressString(apCollection.getApNode(currentApip).getApSysConfig().getMyIpAddress()) + " " + RenratorIpAddress.getIpAddressString(apCollection.getApNode(sourceIp).getApSysConfig().getMyIpAddress()));
                                apGroupList.get(k).add(member.get(j));
                                isAdded = true;
                                break;
                            }
                        }
                        // No existing group matched, so this AP opens a new group and becomes its
                        // representative.
                        if (isAdded == false) {
                            ApGroup apGroup = new ApGroup();
                            apGroup.add(member.get(j));
                            apGroupList.add(apGroup);
                        }

                    }
                }
            } else {
                ApLogManager.info("####### Conflict found null APGroup for vap " + vapName);
            }
        }
    }

    /**
     * Compare vap configs.
     *
     * @param apGroupName the ap group name
     * @param vapName the vap name
     * @param isLocal true to use the local collections, false for the remote ones
     * @throws RemoteException
     */
    public void compareVapConfigs(String apGroupName, String vapName, boolean isLocal) throws RemoteException {

        ApNodeCollection apCollection = null;
        ApGroup member = null;
        // Both sources use index 0. Local and remote maps are built the same way and differ only
        // in where the data comes from.
        if (isLocal) {
            apCollection = ApNodeCollection.getInstance(0);
            // A missing vap group here throws NullPointerException. getConflictList catches it and
            // returns null.
            member = VapGroupMgr.getInstance().getVapGroup(apGroupName).getApGroup(vapName);
        } else {
            apCollection = ApNodeCollection.getRemoteInstance(0);
            member = VapGroupMgr.getRemoteInstance(0).getVapGroup(apGroupName).getApGroup(vapName);
        }

        VapConfig sourceVap = null;
        if (member != null) {
            for (int j = 0; j < member.size(); j++) {
                ArrayList<ApGroup> apGroupList = get(vapName);
                if (apGroupList == null) {
                    ApGroup apGroup = new ApGroup();
                    apGroup.add(member.get(j));
                    ArrayList<ApGroup> conflictList = new ArrayList<ApGroup>();
                    conflictList.add(apGroup);
                    put(vapName, conflictList);
                } else {
                    int sourceIp = member.get(j).intValue();
                    sourceVap = apCollection.getApNode(sourceIp).getApSysConfig().getVapConfigList().get(vapName);
                    boolean isAdded = false;
                    // Same grouping rule as the collection overload: the AP joins the first group
                    // whose first AP's config matches, otherwise it opens a new group.
                    for (int k = 0; k < apGroupList.size(); k++) {
                        //Get the vapConfig
                        //first ip is the first AP of the group
                        int currentApip = apGroupList.get(k).get(0).intValue();
                        VapConfig destVap = apCollection.getApNode(currentApip).getApSysConfig().getVapConfigList().get(vapName);
                        boolean isSame = destVap.compareVapConfig(sourceVap);
                        if (isSame == true) {
                            ApLogManager.info("####### Conflict comparsion with APs " + RenratorIpAddress.getIpAddressString(apCollection.getApNode(currentApip).getApSysConfig().getMyIpAddress()) + " " + RenratorIpAddress.getIpAddressString(apCollection.getApNode(sourceIp).getApSysConfig().getMyIpAddress()));
                            apGroupList.get(k).add(member.get(j));
                            isAdded = true;
                            break;
                        }
                    }
                    if (isAdded == false) {
                        ApGroup apGroup = new ApGroup();
                        apGroup.add(member.get(j));
                        apGroupList.add(apGroup);
                    }

                }
            }
        }
    }

}
