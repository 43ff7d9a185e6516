package com.renrator.nms.ap.capi;
import com.renrator.nms.ap.model.ApGroup;
import com.renrator.nms.ap.model.ApNode;
import com.renrator.nms.ap.store.ApNodeCollection;
import com.renrator.nms.ap.store.ConfigMismatchCollection;
import com.renrator.nms.ap.store.VapGroup;
import com.renrator.nms.ap.store.VapGroupMgr;
import com.renrator.nms.ap.tlv.ApTlvConstants;
import com.renrator.nms.ap.tlv.data.ApWideConfig;
import com.renrator.nms.ap.tlv.data.VapConfig;
import com.renrator.nms.ap.util.ApException;
import com.renrator.nms.ap.util.ApLogManager;
import com.renrator.nms.ap.util.ApResult;
import com.renrator.nms.util.Debug;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Common capi to handle Apcl messages
 */
public class ApclCapi implements IApclCapi, ApTlvConstants {
    
    /** instance of the Apcl Capi - Singleton pattern */
    private static ApclCapi instance = null;
    
    /**
     * This method broadcasts the config messages to a group of
     * AP nodes.
     * 
     * @param meshId the meshId
     * @param clientId the client Id
     * @param msgType the message type
     * @param serialNos2 the selected serial numbers mapped to their interface index
     * @param vapGroupName the vap group name
     * @param wideConfig the wide config, or the WDS serial numbers mapped to their interface index
     * @param vapConfig the vap config, or the name of the WDS vap
     * @param apIds the list passed on with each message
     * @return result the result of this broadcast
     * @throws ApException the exception that could be thrown
     */
    public ApResult sendConfigtoMultipleAp(int meshId, long clientId, int msgType,
            HashMap<Integer, Integer> serialNos2,
            String vapGroupName, Object wideConfig, Object vapConfig, ArrayList<String> apIds)
    throws ApException {
        
        // Only msgType 10 (WDS_CONFIG_INFO), 8 (NEW_WDS_INFO) and 9 (EDIT_WDS_INFO) are handled;
        // any other type sends nothing and returns null.
        String m = "ApclCapi::sendConfigtoMultipleAp: ";
        Debug.D2_AP(m + "<" + getThreadInfo() + ">: clientId=" + clientId + ", meshId="
                + meshId + ", msgType=" + msgType);
        
        ApResult result = null;
        // The order follows the HashMap's key set. The interface index for each serial is read
        // back from serialNos2 later.
        ArrayList<Integer> serialNos = new ArrayList<Integer>(serialNos2.keySet());
        //let us check if the radar detected event is in network before performing this operation
        try {
            ArrayList<String> serials = new ArrayList<String>();
            for (Integer serialNo : serialNos) {
                // The radar check takes serials as strings, so 1234 becomes "1234".
                serials.add(serialNo + "");
            }
            this.checkForApRadarStartEvent(serials);
        }catch (Exception e) {
            result = new ApResult();
            result.setReturnStatus(false);
            result.setReturnMessage("Radar detected on the node! Please try again later");
            ApLogManager.error(e);
            return result;
        }
        
        if (msgType == 10) { // WDS_CONFIG_INFO
            ApWideConfig wideConfigObj = (ApWideConfig) wideConfig;
            VapConfig vapConfigObj = (VapConfig) vapConfig;
            String vapName = vapConfigObj.getVapName();
            
            VapGroup vapGroup = VapGroupMgr.getInstance().getVapGroup(vapGroupName);
            ApGroup apGroup = null;
            ApNodeCollection apNodeCollection = ApNodeCollection.getInstance(meshId);
            ApNode apNode = null;
            
            boolean checkAgain = true;
            
            // Repeat until no node's copy of the VAP differs from the requested config. Each pass
            // re-reads the group and the nodes from the collection, sends only the nodes that
            // changed, then waits for the delay the nodes report before checking again.
            while (checkAgain) {
                apGroup = vapGroup.getApGroup(vapName);
                Iterator<Integer> it = apGroup.iterator();
                Integer serial = null;
                ArrayList<ApNode> arrList = new ArrayList<ApNode>();
                ArrayList<ApNode> arrList1 = new ArrayList<ApNode>();
                boolean changed = false;
                checkAgain = false;
                while (it.hasNext()) {
                    serial = it.next();
                    apNode = apNodeCollection.getApNode(serial);
                    // All edits are made on the node returned by getClone, never on the one held
                    // in the collection. Tc and Tp are set to null on that node before it is sent.
                    apNode = apNode.getClone();
                    apNode.getApSysConfig().setTc(null);
                    apNode.getApSysConfig().setTp(null);
                    // The VAP must be present on every member of the group. HashMap.get returns
                    // null for a missing name, and the next call then throws NullPointerException.
                    VapConfig vapConfigobj = (VapConfig) apNode.getApSysConfig().getVapConfigList().get(vapName);
                    // The boolean returned here decides whether this node is sent in this pass.
                    // The copy is done for the node's own TLV version.
                    changed = vapConfigobj.copyVapConfig(vapConfigObj, 
                            apNode.getApSysConfig().getApMc().getTlvVersion());
                    if (changed) {
                        arrList1.add(apNode);
                        // Once any node has changed, checkAgain stays true for the rest of the
                        // pass.
                        if (checkAgain == false) checkAgain = changed;
                    }
                    
                    arrList.add(apNode);
                }
                
                Debug.D2_AP(m + "<" + getThreadInfo() + ">: msgType=WDS_CONFIG_INFO");
                
                // Nothing left to change. If this is the first pass, nothing was sent and success
                // is returned. Otherwise the result of the last send is kept.
                if (arrList1.isEmpty()) {
                    if (result == null) result = new ApResult(true);

                    ApLogManager.fine("No more commit required. Returning");
                    checkAgain = false;
                    break;
                }
                
                if (checkAgain) {
                    result = sendMessagetoMultipleAp(clientId, meshId, msgType, arrList1, vapGroupName, vapName,
                            apIds);
                }
                
                // A failed or missing result ends the loop, and the VAP stays in the config
                // mismatch collection.
                if (result != null && result.getReturnStatus() == true) {
                    if (checkAgain) {
                        //wait the delay given by the nodes before checking again
                        String delayStr = null;
                        // The result value is the wait in seconds before the next check. For
                        // example, "3" sleeps 3000 ms, and 0 or a negative value does not wait. A
                        // value that is not a number throws NumberFormatException out of this
                        // method. An interrupted sleep is ignored.
                        if ((delayStr = result.getValue().toString()) != null) {
                            int delay = Integer.parseInt(delayStr);
                            if (delay > 0) {
                                try {
                                    Thread.sleep(delay * 1000);
                                } catch (Exception e) {}
                            }
                        } else {
                            try {
                                Thread.sleep(5000L);
                            } catch (Exception e) {
                            }
                        }
                    } else
                        checkAgain = false;
                } else
                    break;
            }
            
            // The VAP is cleared from the group's mismatch collection only after the loop ends on
            // a successful result.
            if (result != null && result.getReturnStatus() == true) {
                if (ConfigMismatchCollection.getInstance(vapGroupName).contains(vapName))
                    ConfigMismatchCollection.getInstance(vapGroupName).remove(vapName);
            }
            
            return result;
            
        } else if (msgType == 8) { // NEW_WDS_INFO
            // For this type, wideConfig maps the WDS serial numbers to their interface index and
            // vapConfig is the new VAP name.
            HashMap<Integer, Integer> otherSerialNos = (HashMap) wideConfig;
            
            String newVapName = (String) vapConfig;
            String physicalName = "wifi0";
            
            Integer serial = null;
            ApNode apNode = null;
            ArrayList<ApNode> arrAp = new ArrayList<ApNode>();
            Iterator<Integer> iterator = serialNos.iterator();
            ApNodeCollection apNodeCollection = ApNodeCollection.getInstance(meshId);
            while (iterator.hasNext()) {
                serial = iterator.next();
                
                apNode = apNodeCollection.getApNode(serial);
                apNode = apNode.getClone();
                apNode.getApSysConfig().setTc(null);
                apNode.getApSysConfig().setTp(null);
                
                HashMap<String, VapConfig> vapConfigMap = apNode.getApSysConfig().getVapConfigList();
                
                // Selected nodes get the VAP in WDS mode 0 and the other nodes get mode 1, all on
                // "wifi0" with add flag 1.
                VapConfig vapConfig1 = new VapConfig(newVapName);
                vapConfig1.setPhysicalName(physicalName);
                vapConfig1.setWdsMode((byte) 0);
                vapConfig1.setVapAddFlag((byte) 1);
                
                // The node's serial must be a key of the map. Otherwise get returns null and
                // unboxing throws NullPointerException. The index is cast to a byte, so values
                // above 127 wrap to negative numbers.
                int ifIndex = serialNos2.get(apNode.getApSysConfig().getSerialNo());
                vapConfig1.setIfIndex((byte) ifIndex);
                // The transmit power is copied from the radio on the chosen interface. It must
                // parse as a byte (-128..127), or NumberFormatException is thrown.
                vapConfig1.setTransmitPower(Byte.parseByte(apNode.getApSysConfig().getApWc().getRadioConfigByIfnum(ifIndex).getTransmitPower()));
                vapConfigMap.put(newVapName, vapConfig1);
                arrAp.add(apNode);
            }
            Iterator<Integer> iterator2 = new ArrayList<Integer>(otherSerialNos.keySet()).iterator();
            while (iterator2.hasNext()) {
                serial = iterator2.next();
                
                apNode = apNodeCollection.getApNode(serial);
                apNode = apNode.getClone();
                apNode.getApSysConfig().setTc(null);
                apNode.getApSysConfig().setTp(null);
                
                HashMap<String, VapConfig> vapConfigMap = apNode.getApSysConfig().getVapConfigList();
                VapConfig vapConfig1 = new VapConfig(newVapName);
                vapConfig1.setPhysicalName(physicalName);
                vapConfig1.setWdsMode((byte) 1);
                vapConfig1.setVapAddFlag((byte) 1);
                int ifIndex = otherSerialNos.get(apNode.getApSysConfig().getSerialNo());
                vapConfig1.setIfIndex((byte) ifIndex);
                vapConfig1.setTransmitPower(Byte.parseByte(apNode.getApSysConfig().getApWc().getRadioConfigByIfnum(ifIndex).getTransmitPower()));
                vapConfigMap.put(newVapName, vapConfig1);
                arrAp.add(apNode);
            }
            
            //Call the new client library now
            Debug.D2_AP(m + "<" + getThreadInfo() + ">: msgType=NEW_WDS_INFO");
            
            // The WDS state is set only after the add succeeds. On failure the add result is
            // returned and no further message is sent.
            result = sendMessagetoMultipleAp(clientId, meshId, msgType, arrAp, vapGroupName, newVapName, apIds);
            if (result == null || result.getReturnStatus() == false)
                return result;
            
            ArrayList<ApNode> arrAp2 = new ArrayList<ApNode>();
            
            Iterator<Integer> iterator1 = serialNos.iterator();
            while (iterator1.hasNext()) {
                serial = iterator1.next();
                
                apNode = apNodeCollection.getApNode(serial);
                apNode = apNode.getClone();
                apNode.getApSysConfig().setTc(null);
                apNode.getApSysConfig().setTp(null);
                HashMap<String, VapConfig> vapConfigMap = apNode.getApSysConfig().getVapConfigList();
                // The nodes are read from the collection again, so the new VAP must already be in
                // the stored config. If it is absent, get returns null and setWdsState throws
                // NullPointerException.
                VapConfig vapConfig1 = vapConfigMap.get(newVapName);
                vapConfig1.setWdsState((byte) 1);
                arrAp2.add(apNode);
            }
            
            Iterator<Integer> iterator3 = new ArrayList<Integer>(otherSerialNos.keySet()).iterator();
            while (iterator3.hasNext()) {
                serial = iterator3.next();
                
                apNode = apNodeCollection.getApNode(serial);
                apNode = apNode.getClone();
                apNode.getApSysConfig().setTc(null);
                apNode.getApSysConfig().setTp(null);
                
                HashMap<String, VapConfig> vapConfigMap = apNode.getApSysConfig().getVapConfigList();
                VapConfig vapConfig1 = vapConfigMap.get(newVapName);
                vapConfig1.setWdsState((byte) 1);
                arrAp2.add(apNode);
            }
            
            //Call the new client library now
            Debug.D2_AP(m + "<" + getThreadInfo() + ">: msgType=WDS_CONFIG_INFO");
            
            // The second step always goes out as type 10 (WDS_CONFIG_INFO), carrying WDS state 1
            // for every node.
            result = sendMessagetoMultipleAp(clientId, meshId, 10, arrAp2, vapGroupName, newVapName, apIds);
            
        } else if (msgType == 9) { // EDIT_WDS_INFO
            
            // The result starts as success, so the checks below pass when no node changes WDS mode
            // and nothing is sent in the first step.
            result = new ApResult();
            result.setReturnStatus(true);
            ApNodeCollection apNodeCollection = ApNodeCollection.getInstance(meshId);
            HashMap<Integer, Integer> wdsApList = (HashMap) wideConfig;
            String newVapName = (String) vapConfig;
            String physicalName = "wifi0";
            //to track changed vaps
            ArrayList<ApNode> arrAp = new ArrayList<ApNode>();
            ArrayList<ApNode> wdsArr = new ArrayList<ApNode>();
            //the vap config that is copied to all nodes at the end
            VapConfig baseConfig = null;
            VapConfig vapConfig1 = null;
            hhh:
            for (Integer serial : serialNos) {
                
                ApNode apNode = apNodeCollection.getApNode(serial);
                apNode = apNode.getClone();
                apNode.getApSysConfig().setTc(null);
                apNode.getApSysConfig().setTp(null);
                
                HashMap<String, VapConfig> vapConfigMap = apNode.getApSysConfig().getVapConfigList();
                
                vapConfig1 = vapConfigMap.get(newVapName);
                
                if (vapConfig1 == null) {
                    //add new vaps
                    vapConfig1 = new VapConfig(newVapName);
                    vapConfig1.setPhysicalName(physicalName);
                    vapConfig1.setVapAddFlag((byte) 1);
                    //the user assigned if index
                    int ifIndex = serialNos2.get(apNode.getApSysConfig().getSerialNo());
                    vapConfig1.setIfIndex((byte) ifIndex);
                    vapConfig1.setTransmitPower(Byte.parseByte(apNode.getApSysConfig().getApWc().getRadioConfigByIfnum(ifIndex).getTransmitPower()));
                    vapConfig1.setWdsMode((byte) 0);
                    vapConfigMap.put(newVapName, vapConfig1);
                    
                    arrAp.add(apNode);
                    
                } else {
                    
                    // The first existing entry found becomes the base config. Selected nodes are
                    // searched first, then WDS nodes, then the group. This base config is pushed
                    // to all listed nodes at the end.
                    if (baseConfig == null)
                        baseConfig = vapConfig1.getClone();
                    byte wdsMode = vapConfig1.getWdsMode();
                    //the user assigned if index
                    int ifIndex = serialNos2.get(apNode.getApSysConfig().getSerialNo());
                    // The mode is unchanged. The node is resent only when the user picked a
                    // different interface, and then with add flag 2 on a further clone. Otherwise
                    // nothing is sent for this node.
                    if (wdsMode == 0) {
                        
                        if (vapConfig1.getIfIndex() != ifIndex) {
                            //move the existing entry to the new interface
                            ApNode apNode1 = apNode.getClone();
                            
                            vapConfigMap = apNode1.getApSysConfig().getVapConfigList();
                            // The lookup uses the stored entry's own name, not newVapName.
                            vapConfig1 = vapConfigMap.get(vapConfig1.getVapName());
                            if (vapConfig1 != null) {
                                vapConfig1.setIfIndex((byte) ifIndex);
                                vapConfig1.setVapAddFlag((byte) 2);
                                vapConfig1.setWdsMode(wdsMode);
                                
                                arrAp.add(apNode1);
                            }
                        }
                        
                        continue hhh;
                    }
                    
                    //add the vap again in the new WDS mode
                    ApNode apNode1 = apNode.getClone();
                    HashMap<String, VapConfig> vapConfigMap1 = apNode1.getApSysConfig().getVapConfigList();
                    VapConfig vapConfig2 = new VapConfig(newVapName);
                    vapConfig2.setPhysicalName(physicalName);
                    vapConfig2.setVapAddFlag((byte) 1);
                    vapConfig2.setWdsMode((byte) 0);
                    vapConfig2.setIfIndex((byte) ifIndex);
                    vapConfig2.setTransmitPower(Byte.parseByte(apNode.getApSysConfig().getApWc().getRadioConfigByIfnum(ifIndex).getTransmitPower()));
                    vapConfigMap1.put(newVapName, vapConfig2);
                    
                    arrAp.add(apNode1);
                    
                    //invalidate the existing entry
                    vapConfig1.setVapName(newVapName.trim());
                    vapConfig1.setVapAddFlag((byte) 0);
                    vapConfigMap.put(newVapName, vapConfig1);
                    wdsArr.add(apNode);
                }
            }
            
            Iterator<Integer> iterator = new ArrayList<Integer>(wdsApList.keySet()).iterator();
            while (iterator.hasNext()) {
                Integer serial = iterator.next();
                
                ApNode apNode = apNodeCollection.getApNode(serial);
                apNode = apNode.getClone();
                apNode.getApSysConfig().setTc(null);
                apNode.getApSysConfig().setTp(null);
                HashMap<String, VapConfig> vapConfigMap = apNode.getApSysConfig().getVapConfigList();
                vapConfig1 = vapConfigMap.get(newVapName);
                
                if (vapConfig1 == null) {
                    vapConfig1 = new VapConfig(newVapName);
                    vapConfig1.setPhysicalName(physicalName);
                    vapConfig1.setVapAddFlag((byte) 1);
                    
                    int ifIndex = wdsApList.get(apNode.getApSysConfig().getSerialNo());
                    vapConfig1.setIfIndex((byte) ifIndex);
                    vapConfig1.setTransmitPower(Byte.parseByte(apNode.getApSysConfig().getApWc().getRadioConfigByIfnum(ifIndex).getTransmitPower()));
                    vapConfig1.setWdsMode((byte) 1);
                    vapConfigMap.put(newVapName, vapConfig1);
                    
                    arrAp.add(apNode);
                    
                } else {
                    if (baseConfig == null)
                        baseConfig = vapConfig1.getClone();
                    byte wdsMode = vapConfig1.getWdsMode();
                    
                    int ifIndex = wdsApList.get(apNode.getApSysConfig().getSerialNo());
                    // This mirrors the selected-node case above, with mode 1 as the unchanged
                    // mode.
                    if (wdsMode == 1) {
                        if (vapConfig1.getIfIndex() != ifIndex) {
                            //move the existing entry to the new interface
                            ApNode apNode1 = apNode.getClone();
                            
                            vapConfigMap = apNode1.getApSysConfig().getVapConfigList();
                            vapConfig1 = vapConfigMap.get(vapConfig1.getVapName());
                            if (vapConfig1 != null) {
                                vapConfig1.setIfIndex((byte) ifIndex);
                                vapConfig1.setVapAddFlag((byte) 2);
                                
                                arrAp.add(apNode1);
                            }
                        }
                        
                        continue;
                    }
                    //add the vap again in the new WDS mode
                    ApNode apNode1 = apNode.getClone();
                    HashMap<String, VapConfig> vapConfigMap1 = apNode1.getApSysConfig().getVapConfigList();
                    VapConfig vapConfig2 = new VapConfig(newVapName);
                    vapConfig2.setPhysicalName(physicalName);
                    vapConfig2.setVapAddFlag((byte) 1);
                    
                    vapConfig2.setWdsMode((byte) 1);
                    vapConfig2.setIfIndex((byte) ifIndex);
                    vapConfig2.setTransmitPower(Byte.parseByte(apNode.getApSysConfig().getApWc().getRadioConfigByIfnum(ifIndex).getTransmitPower()));
                    
                    vapConfigMap1.put(newVapName, vapConfig2);
                    
                    arrAp.add(apNode1);
                    
                    //invalidate the existing entry
                    vapConfig1.setVapName(newVapName.trim());
                    vapConfig1.setVapAddFlag((byte) 0);
                    vapConfigMap.put(newVapName, vapConfig1);
                    wdsArr.add(apNode);
                }
            }
            
            Debug.D2_AP(m + "<" + getThreadInfo() + ">: msgType=EDIT_WDS_INFO");
            
            //first send the nodes whose WDS mode changed
            if (wdsArr.size() > 0)
                result = sendMessagetoMultipleAp(clientId, meshId, msgType, wdsArr, vapGroupName, newVapName, apIds);
            if (result == null || result.getReturnStatus() == false)
                return result;
            //add the rest of the vap group to the changed nodes
            ApGroup apGroup = VapGroupMgr.getInstance().getVapGroup(vapGroupName).getApGroup(newVapName);
            
            if (apGroup != null) {
                Iterator<Integer> iterator1 = apGroup.iterator();
                ApNode apNode = null;
                while (iterator1.hasNext()) {
                    apNode = apNodeCollection.getApNode(iterator1.next());
                    apNode = apNode.getClone();
                    
                    // If no listed node already had the VAP, the base config is taken from the
                    // first group member's entry.
                    if (baseConfig == null) {
                        vapConfig1 = (VapConfig) apNode.getApSysConfig().getVapConfigList().get(newVapName);
                        baseConfig = vapConfig1;
                    }
                    
                    //remove unused configurations
                    apNode.getApSysConfig().setTc(null);
                    apNode.getApSysConfig().setTp(null);
                    
                    Integer serial = apNode.getApSysConfig().getSerialNo();
                    // Group members that are in neither list get the VAP with add flag 0, so they
                    // drop out of it in the same send as the additions and moves.
                    if (!serialNos.contains(serial) && !wdsApList.containsKey(serial)) {
                        HashMap<String, VapConfig> vapConfigMap = apNode.getApSysConfig().getVapConfigList();
                        vapConfig1 = vapConfigMap.get(newVapName.trim());
                        
                        vapConfig1.setVapName(newVapName.trim());
                        vapConfig1.setVapAddFlag((byte) 0);
                        vapConfigMap.put(newVapName, vapConfig1);
                        
                        arrAp.add(apNode);
                    }
                }
            }
            
            //Call the new client library now
            Debug.D2_AP(m + "<" + getThreadInfo() + ">: msgType=EDIT_WDS_INFO");
            
            // A single send carries all additions, interface moves and removals.
            if (arrAp.size() > 0)
                result = sendMessagetoMultipleAp(clientId, meshId, msgType, arrAp, vapGroupName, newVapName, apIds);
            
            if (result == null || result.getReturnStatus() == false)
                return result;
            //push the base vap config to the selected nodes until nothing changes
            boolean checkAgain = true;
            // This works like the WDS_CONFIG_INFO loop, over both the selected and the WDS nodes.
            // Only the changed nodes are sent while any differ. When none differ, the full list is
            // sent once as type 10 and the loop ends.
            while (checkAgain) {
                arrAp = new ArrayList<ApNode>();
                ArrayList<ApNode> arrAp1 = new ArrayList<ApNode>();
                boolean changed = false;
                checkAgain = false;
                for (Integer serial : serialNos) {
                    ApNode apNode = apNodeCollection.getApNode(serial);
                    apNode = apNode.getClone();
                    apNode.getApSysConfig().setTc(null);
                    apNode.getApSysConfig().setTp(null);
                    HashMap<String, VapConfig> vapConfigMap = apNode.getApSysConfig().getVapConfigList();
                    
                    vapConfig1 = vapConfigMap.get(newVapName);
                    changed = vapConfig1.copyVapConfig(baseConfig, 
                            apNode.getApSysConfig().getApMc().getTlvVersion());
                    if (changed) {
                        arrAp1.add(apNode);
                        if (checkAgain == false) checkAgain = changed;
                    }
                    arrAp.add(apNode);
                }
                
                Iterator<Integer> iterator2 = new ArrayList<Integer>(wdsApList.keySet()).iterator();
                while (iterator2.hasNext()) {
                    Integer serial = iterator2.next();
                    
                    ApNode apNode = apNodeCollection.getApNode(serial);
                    apNode = apNode.getClone();
                    apNode.getApSysConfig().setTc(null);
                    apNode.getApSysConfig().setTp(null);
                    HashMap<String, VapConfig> vapConfigMap = apNode.getApSysConfig().getVapConfigList();
                    vapConfig1 = vapConfigMap.get(newVapName);
                    changed = vapConfig1.copyVapConfig(baseConfig, 
                            apNode.getApSysConfig().getApMc().getTlvVersion());
                    if (changed) {
                        arrAp1.add(apNode);
                        if (checkAgain == false) checkAgain = changed;
                    }
                    arrAp.add(apNode);
                }
                //Call the new client library now
                Debug.D2_AP(m + "<" + getThreadInfo() + ">: msgType=WDS_CONFIG_INFO");
                
                if (checkAgain && arrAp1.size() > 0)
                    result = sendMessagetoMultipleAp(clientId, meshId, 10, arrAp1, vapGroupName, newVapName, apIds);
                else
                if (arrAp.size() > 0)
                    result = sendMessagetoMultipleAp(clientId, meshId, 10, arrAp, vapGroupName, newVapName, apIds);
                // A failed or missing result returns at once. Any later passes are not attempted.
                if (result != null && result.getReturnStatus() == true) {
                    if (checkAgain) {
                        //wait the delay given by the nodes before checking again
                        String delayStr = null;
                        // The delay comes from the nodes, in seconds, as in the WDS_CONFIG_INFO
                        // branch. For example, "5" sleeps 5000 ms.
                        if ((delayStr = result.getValue().toString()) != null) {
                            int delay = Integer.parseInt(delayStr);
                            if (delay > 0) {
                                try {
                                    Thread.sleep(delay * 1000);
                                } catch (Exception e) {}
                            }
                        } else {
                            try {
                                Thread.sleep(5000L);
                            } catch (Exception e) {
                            }
                        }
                    } else
                        checkAgain = false;
                } else
                    return result;
            }
        }
        
        // For EDIT_WDS_INFO this is the result of the last type 10 send.
        return result;
    }
    
}
