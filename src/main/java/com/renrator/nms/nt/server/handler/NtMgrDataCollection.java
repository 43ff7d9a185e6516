/*
 * Holds server-wide state and settings for the NtMgr handlers in static fields and methods.
 * Setting accessors read and write NtMgrConfigCollection keys, falling back to resource-bundle
 * defaults when a key is unset. A set of per-event-type maps keyed by node serial is handed out by
 * event type and cleared per node or for all nodes. A pre-approved node set is loaded from the
 * database and changed through one method that keeps memory, database, NodeAclList and listeners
 * in step. setDatabaseType should run before getDaoFactory, because the factory is chosen from
 * that stored type.
 */
package com.renrator.nms.nt.server.handler;

import com.renrator.nms.nt.common.mgr.model.ApNodeDetails;
import com.renrator.nms.nt.common.mgr.model.NodeDetails;
import com.renrator.nms.nt.mgr.db.NtMgrDAOFactory;
import com.renrator.nms.nt.mgr.util.NtMgrConfigCollection;
import com.renrator.nms.nt.mgr.util.NtMgrResourceUtil;
import com.renrator.nms.nt.server.handler.registration.NodeAclList;

import java.util.HashSet;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class NtMgrDataCollection {
    /**
     * Stays 0 until setDatabaseType is called, so getDaoFactory uses type 0 before that.
     */
    private static int databaseType;
    
    /**
     * Each map is keyed by node serial; the Integer values are written by callers of getEventHash,
     * while this class only hands out, removes and clears entries. ConcurrentHashMap lets handler
     * threads update them without extra locking.
     */
    private static Map<String, Integer>  regEventHash = new ConcurrentHashMap<String, Integer>();    
    private static Map<String, Integer>  kaEventHash = new ConcurrentHashMap<String, Integer>();    
    private static Map<String, Integer>  statsEventHash = new ConcurrentHashMap<String, Integer>(); 
    private static Map<String, Integer>  faultEventHash = new ConcurrentHashMap<String, Integer>();
    private static Map<String, Integer>  nampNotifyEventHash = new ConcurrentHashMap<String, Integer>(); 
    /**
     * Not returned by getEventHash for any event type; only the two reset methods touch it here.
     */
    private static Map<String, Integer>  cpeDassoEventHash = new ConcurrentHashMap<String, Integer>(); 
    private static Map<String, Integer>  pmAlarmEventHash = new ConcurrentHashMap<String, Integer>();
    /**
     * Like cpeDassoEventHash, reached here only by the two reset methods.
     */
    private static Map<String, Integer>  pwrNotifyEventHash = new ConcurrentHashMap<String, Integer>();
    private static Map<String, Integer>  clientAssoEventHash = new ConcurrentHashMap<String, Integer>();
    private static Map<String, Integer>  cfgChangeEventHash = new ConcurrentHashMap<String, Integer>();
    private static Map<String, Integer>  uptimeEventHash = new ConcurrentHashMap<String, Integer>();  
    /**
     * Replaced as a whole by loadPreApprovedNodeList rather than refilled, and
     * getPreApprovedNodeList returns this live set, not a copy.
     */
    private static Set<String> preApprovedNodeList = new HashSet<String>();
    
    /**
     * The stored value wins; the bundle entry "ACL_PASSWORD" is used only when no value is stored.
     */
    public static String getAclPassword() {
        return NtMgrConfigCollection.getInstance().getNtMgrProperty("ACL_PASSWORD",  
                NtMgrResourceUtil.getBundleString("ACL_PASSWORD"));
    }
    
    /**
     * Unlike the other setters in this class, this one saves the configuration right after setting
     * the value.
     */
    public static void setAclPassword(String aclPassword) {
        NtMgrConfigCollection.getInstance().setNtMgrProperty("ACL_PASSWORD", aclPassword);
        NtMgrConfigCollection.getInstance().saveNtMgrConfigCollection();
    }
    
    /**
     * Builds the factory from the stored databaseType on every call.
     */
    public static NtMgrDAOFactory getDaoFactory() {
        return NtMgrDAOFactory.getDAOFactory(databaseType);
    }
    
    public static void setDatabaseType(int type) {
        databaseType = type;
    }
    
    /**
     * Each of the four keys is read from the stored settings with its bundle default, and a new
     * Properties is returned on each call. The key names match those read by setNtMgrSettings, so
     * its output can be passed straight back.
     */
    public static Properties getNtMgrSettings() {
        String serverString = NtMgrConfigCollection.getInstance().getNtMgrProperty("NTMGR_SERVER",  
                                                            NtMgrResourceUtil.getBundleString("NTMGR_SERVER"));
        
        String portString = NtMgrConfigCollection.getInstance().getNtMgrProperty("NTMGR_SERVER_PORT", 
                                            NtMgrResourceUtil.getBundleString("NTMGR_SERVER_PORT"));
        
        String keepAliveDelay = NtMgrConfigCollection.getInstance().getNtMgrProperty("KEEP_ALIVE_DELAY_SEC", 
                                            NtMgrResourceUtil.getBundleString("KEEP_ALIVE_DELAY_SEC"));
        
        String keepAliveTimeout = NtMgrConfigCollection.getInstance().getNtMgrProperty("KEEP_ALIVE_TIMEOUTS", 
                                            NtMgrResourceUtil.getBundleString("KEEP_ALIVE_TIMEOUTS"));
    
        Properties ntmgrProperties = new Properties();
        ntmgrProperties.put("NTMGR_SERVER", serverString);
        ntmgrProperties.put("NTMGR_SERVER_PORT", portString);
        ntmgrProperties.put("KEEP_ALIVE_DELAY_SEC", keepAliveDelay);
        ntmgrProperties.put("KEEP_ALIVE_TIMEOUTS", keepAliveTimeout);
        
        return ntmgrProperties;
    }
    
    /**
     * A key missing from the argument is read as null and passed on to setNtMgrProperty as null.
     */
    public static boolean setNtMgrSettings(Properties ntmgrProperties) {
        String serverString = ntmgrProperties.getProperty("NTMGR_SERVER");
        String portString = ntmgrProperties.getProperty("NTMGR_SERVER_PORT");
        String keepAliveDelay = ntmgrProperties.getProperty("KEEP_ALIVE_DELAY_SEC");
        String keepAliveTimeout = ntmgrProperties.getProperty("KEEP_ALIVE_TIMEOUTS");
        
        NtMgrConfigCollection.getInstance().setNtMgrProperty("NTMGR_SERVER", serverString);
        NtMgrConfigCollection.getInstance().setNtMgrProperty("NTMGR_SERVER_PORT", portString);
        NtMgrConfigCollection.getInstance().setNtMgrProperty("KEEP_ALIVE_DELAY_SEC", keepAliveDelay);
        NtMgrConfigCollection.getInstance().setNtMgrProperty("KEEP_ALIVE_TIMEOUTS", keepAliveTimeout);
        
        // Runs only after all four values are stored, so the keep-alive update sees the new delay
        // and timeout.
        NtMgrActionListenerCollection.setKeepAliveInfo();
        // Always reports success; nothing here checks the values.
        return true;
    }
    
    /**
     * Stores "true" or "false" in memory only; no save call follows here.
     */
    public static boolean setManageAllAcl(boolean mode) {
        NtMgrConfigCollection.getInstance().setNtMgrProperty("ACL_MANAGE_ALL", String.valueOf(mode));
        return true;
    }
    
    public static boolean isManageAllAclEnable() {
        String aclManageAll = NtMgrConfigCollection.getInstance().getNtMgrProperty("ACL_MANAGE_ALL",  
                NtMgrResourceUtil.getBundleString("ACL_MANAGE_ALL"));
        // Case-insensitive, so "TRUE" enables the mode; any other value, such as "yes", counts as
        // false.
        if (aclManageAll.equalsIgnoreCase("true")) {
            return true;
        }
        return false;
    }
    
    public static boolean setUseAclPassword(boolean mode) {
        NtMgrConfigCollection.getInstance().setNtMgrProperty("USE_ACL_PASSWORD", String.valueOf(mode));
        return true;
    }
    
    /**
     * Same lookup as isManageAllAclEnable, applied to the "USE_ACL_PASSWORD" key.
     */
    public static boolean useAclPassword() {
        String aclManageAll = NtMgrConfigCollection.getInstance().getNtMgrProperty("USE_ACL_PASSWORD",  
                NtMgrResourceUtil.getBundleString("USE_ACL_PASSWORD"));
        if (aclManageAll.equalsIgnoreCase("true")) {
            return true;
        }
        return false;
    }
    
    
    public static boolean setUseAclTable(boolean mode) {
        NtMgrConfigCollection.getInstance().setNtMgrProperty("USE_ACL_TABLE", String.valueOf(mode));
        return true;
    }
    
    /**
     * Same lookup as isManageAllAclEnable, applied to the "USE_ACL_TABLE" key.
     */
    public static boolean useAclTable() {
        String aclManageAll = NtMgrConfigCollection.getInstance().getNtMgrProperty("USE_ACL_TABLE",  
                NtMgrResourceUtil.getBundleString("USE_ACL_TABLE"));
        if (aclManageAll.equalsIgnoreCase("true")) {
            return true;
        }
        return false;
    }
    
    /**
     * Picks a map by event type code: for example 4 returns kaEventHash, and 110 and 111 both
     * return clientAssoEventHash. Any other code, such as 2, returns null, so callers must check
     * before use.
     */
    public static Map<String, Integer> getEventHash(int eventType) {
        if (eventType == 100) {
            return statsEventHash;
        } else if (eventType == 101) {
            return faultEventHash;
        } else if (eventType == 103) {
            return nampNotifyEventHash;
        } else if (eventType == 108) {
            return pmAlarmEventHash;
        } else if((eventType == 110) || (eventType == 111)) {
            return clientAssoEventHash;
        } else if (eventType == 112) {
            return cfgChangeEventHash;
        } else if (eventType == 1) {
            return regEventHash;
        } else if (eventType == 4) {
            return kaEventHash;
        } else if (eventType == 8) {
            return uptimeEventHash;
        }
        return null;
    }
    
    public static void resetEventHashForNode(String nodeSerial) {
        // Locking the class keeps this per-node removal from interleaving with
        // resetEventHashForAllNodes. Removing a serial that has no entry leaves a map unchanged.
        synchronized(NtMgrDataCollection.class) {
            statsEventHash.remove(nodeSerial);
            regEventHash.remove(nodeSerial);
            kaEventHash.remove(nodeSerial);
            statsEventHash.remove(nodeSerial);
            faultEventHash.remove(nodeSerial);
            nampNotifyEventHash.remove(nodeSerial);
            cpeDassoEventHash.remove(nodeSerial);
            pmAlarmEventHash.remove(nodeSerial);
            pwrNotifyEventHash.remove(nodeSerial);
            clientAssoEventHash.remove(nodeSerial);
            cfgChangeEventHash.remove(nodeSerial);
            uptimeEventHash.remove(nodeSerial);
        }
    }
    
    /**
     * Clears every event map under the same class lock as resetEventHashForNode.
     */
    public static void resetEventHashForAllNodes() {
        synchronized(NtMgrDataCollection.class) {
            statsEventHash.clear();
            regEventHash.clear();
            kaEventHash.clear();
            statsEventHash.clear();
            faultEventHash.clear();
            nampNotifyEventHash.clear();
            cpeDassoEventHash.clear();
            pmAlarmEventHash.clear();
            pwrNotifyEventHash.clear();
            clientAssoEventHash.clear();
            cfgChangeEventHash.clear();
            uptimeEventHash.clear();
        }
    }
    
    /**
     * Exact, case-sensitive lookup in the current set.
     */
    public static boolean isInPreApprovedNodeList(String nodeSerail) {
        return preApprovedNodeList.contains(nodeSerail);
    }
    
    /**
     * Exceptions from the database load reach the caller. A null result keeps the current set
     * rather than emptying it.
     */
    public static void loadPreApprovedNodeList() throws Exception {
        Set<String> apList = NtMgrDbCollection.loadPreApprovedNodeList();
        if (apList != null) {
            preApprovedNodeList = apList;
        }
    }
    
    public static Set<String> getPreApprovedNodeList() {
        return preApprovedNodeList;
    }
    
    /**
     * Operation 1 adds the serial and 2 removes it; any other value does nothing. Because each
     * branch first checks membership, adding a serial already present or removing one that is
     * absent causes no database write and no notification.
     */
    public static void changePreApprovedNodeList(String nodeSerial, int operation) {
        
        if (operation == 1) {
            if (!preApprovedNodeList.contains(nodeSerial)) {
                preApprovedNodeList.add(nodeSerial);
                
                // On approval the node leaves NodeAclList, then the database is updated and
                // listeners are told with state 40.
                NodeAclList.getInstance().removeFrom(nodeSerial);
                
                NtMgrDbCollection.addToApprovedNodeList(nodeSerial);
                
                // Listeners get a new ApNodeDetails carrying only the serial.
                NodeDetails nodeDetails = new ApNodeDetails();
                nodeDetails.setNodeSerial(nodeSerial);
                
                NtMgrActionListenerCollection.sendNodeStateMessageToListeners(nodeDetails, 40); 
            }
        } else if (operation == 2) {
            if (preApprovedNodeList.contains(nodeSerial)) {
                preApprovedNodeList.remove(nodeSerial);
                
                NtMgrDbCollection.removeFromApprovedNodeList(nodeSerial);
                
                NodeDetails nodeDetails = new ApNodeDetails();
                nodeDetails.setNodeSerial(nodeSerial);
                // Removal mirrors approval: the node is put back into NodeAclList with 0 and
                // listeners are told with state 39.
                NodeAclList.getInstance().putTo(nodeDetails, 0);
                
                NtMgrActionListenerCollection.sendNodeStateMessageToListeners(nodeDetails, 39);
            }
        }
    }



}
