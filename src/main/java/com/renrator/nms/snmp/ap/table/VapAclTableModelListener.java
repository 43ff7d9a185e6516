/*
 * Walks the VAP ACL table in index order, building each row index from an AP node index, a
 * length-prefixed VAP name and a six-part MAC. The walk steps through AP nodes, then their
 * specific VAPs, then ACL MACs using ConfigSearchUtils, whose VAP iterator is reset each time the
 * AP node changes. Each configured candidate and the current position are expanded and passed to
 * the config manager's cache lookup, so rows staged by VapAclEntry take part in the ordering. The
 * result is collapsed back into a table index.
 */
package com.renrator.nms.snmp.ap.table;

import com.adventnet.snmp.snmp2.SnmpException;
import com.adventnet.snmp.snmp2.SnmpInt;
import com.adventnet.snmp.snmp2.SnmpString;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.adventnet.utilities.common.AgentException;
import com.renrator.nms.snmp.RenratorSnmpConfigManager;
import com.renrator.nms.snmp.util.ConfigSearchUtils;
import com.renrator.nms.snmp.util.ConversionUtils;
import com.renrator.nms.util.RenratorMacAddress;

/** listener class used for vapAclTableModel
 */
public class VapAclTableModelListener extends VapGroupConfigTableModelListener {
        /**
         * Upper bound on a row index in sub-ids. Working index arrays are allocated at this size,
         * and getMaxIndexSize reports it.
         */
        public static final int MAX_INDEX_SIZE = 40;
        /**
         * Length each index is expanded to before a cache lookup, the same value VapAclEntry uses
         * for its cache keys.
         */
        public static final int EXPANDED_INDEX_SIZE = 39;
        public static final int INDEX_SIZE = 7;

        protected VapAclEntry createEntry(int[] inst) {
                VapAclEntry entry = new VapAclEntry();
                entry.setInstanceOID(inst);
                return entry;
        }

        public int getFirstColumn() {
    	return 1;
        }

        public int getStatusColumn() {
                return 10;
        }

        /**
         * Resumes from the position decoded from myInst and returns the next configured row. Once
         * every AP node is exhausted, it returns the next staged row from the cache.
         */
        protected int[] getNextIndex(int[] myInst) throws AgentException {

            RenratorSnmpConfigManager configManager = RenratorSnmpConfigManager.getConfigManager();

            int[] inst_array= new int[MAX_INDEX_SIZE];
            int apNodeIndex = myInst[0];
            // index layout: ap node index, length-prefixed vap name, mac address
            String vapName = ConversionUtils.instArrayToVapName(myInst,1);
            long macAddress = RenratorMacAddress.getLongMacAddress(myInst,vapName.length()+2);

            while(apNodeIndex != 0) {
                    // Just after moving to a new AP node the name is empty, so the search starts
                    // at that node's first specific VAP.
                    if(vapName.equals("")) {
                        vapName = ConfigSearchUtils.getNextSpecificVap(apNodeIndex,vapName);
                    }
                    while(!vapName.equals("")) {
                            // getNextAclMac returns 0 when the VAP has no ACL MAC after the given
                            // one. On the first pass the MAC decoded from myInst is used, so the
                            // search resumes just past the current row.
                            if((macAddress=ConfigSearchUtils.getNextAclMac(vapName,macAddress)) != 0) {
                                    inst_array[0] = apNodeIndex;
                                    ConversionUtils.copyIntArrayElements(ConversionUtils.vapNameToInstArray(vapName),inst_array,
                                    0,1,vapName.length()+1);
                                    // For example, with VAP "ab" the index holds the AP node at
                                    // position 0, the length and name at positions 1 to 3, and the
                                    // MAC at positions 4 to 9.
                                    ConversionUtils.copyIntArrayElements(RenratorMacAddress.getMacAddressArray(macAddress),inst_array,0,vapName.length()+2,6);

                                    int[] myExpInst = configManager.getExpandedInst(myInst, 1, 32, EXPANDED_INDEX_SIZE);
                                    int[] expInst = configManager.getExpandedInst(inst_array, 1, 32, EXPANDED_INDEX_SIZE);
                                    int[] nextObjInst = configManager.getCachedObjectInst(VapAclEntry.class.getName(), myExpInst, expInst);

                                    return configManager.getCollapsedInst(nextObjInst, 1, 32, EXPANDED_INDEX_SIZE);
                            }
                            // Each next VAP restarts its MAC search from 0.
                            vapName = ConfigSearchUtils.getNextSpecificVap(apNodeIndex,vapName);
                            macAddress = 0;
                    }
                    // The VAP iterator is reset and the name cleared, so the next node's VAPs are
                    // searched from the start.
                    apNodeIndex = configManager.getNextApNodeIndex(apNodeIndex);
                    ConfigSearchUtils.resetApNodeVapSpecificIterator();
                    vapName = "";
            }

            // With no configured row left, only staged cache rows after the current position can
            // follow.
            int[] myExpInst = configManager.getExpandedInst(myInst, 1, 32, EXPANDED_INDEX_SIZE);
            int[] nextObjInst = configManager.getCachedObjectInst(VapAclEntry.class.getName(), myExpInst);
            return configManager.getCollapsedInst(nextObjInst, 1, 32, EXPANDED_INDEX_SIZE);
        }

        /**
         * Same walk as getNextIndex, but it starts before the first AP node rather than at a given
         * row.
         */
        protected int[] getFirstIndex() throws AgentException {

            RenratorSnmpConfigManager configManager = RenratorSnmpConfigManager.getConfigManager();

            int[] inst_array= new int[MAX_INDEX_SIZE];
            int[] emptyInst = new int[MAX_INDEX_SIZE];
            int apNodeIndex = 0;
            String vapName="";
            long macAddress=0;

            ConfigSearchUtils.resetApNodeVapSpecificIterator();

            while((apNodeIndex = configManager.getNextApNodeIndex(apNodeIndex)) != 0) {
                    while(!(vapName = ConfigSearchUtils.getNextSpecificVap(apNodeIndex,vapName)).equals("")) {
                            if((macAddress=ConfigSearchUtils.getNextAclMac(vapName,macAddress)) != 0) {
                                    inst_array[0] = apNodeIndex;
                                    ConversionUtils.copyIntArrayElements(ConversionUtils.vapNameToInstArray(vapName),inst_array,
                                    0,1,vapName.length()+1);
                                    ConversionUtils.copyIntArrayElements(RenratorMacAddress.getMacAddressArray(macAddress),inst_array,0,vapName.length()+2,6);

                                    int[] myExpInst = configManager.getExpandedInst(emptyInst, 1, 32, EXPANDED_INDEX_SIZE);
                                    int[] expInst = configManager.getExpandedInst(inst_array, 1, 32, EXPANDED_INDEX_SIZE);
                                    int[] nextObjInst = configManager.getCachedObjectInst(VapAclEntry.class.getName(), myExpInst, expInst);

                                    return configManager.getCollapsedInst(nextObjInst, 1, 32, EXPANDED_INDEX_SIZE);
                            }
                    }
            }

            // If no AP node has any ACL MAC, the first index comes from the cache alone.
            int[] nextObjInst = configManager.getCachedObjectInst(VapAclEntry.class.getName(), EXPANDED_INDEX_SIZE);
            return configManager.getCollapsedInst(nextObjInst, 1, 32, EXPANDED_INDEX_SIZE);
        }

        public int getIndexSize() {
			return INDEX_SIZE;
        }

        public int getMaxIndexSize() {
			return MAX_INDEX_SIZE;
        }

        /**
         * Splits the index into three SNMP values: the AP node as an integer, the VAP name as a
         * string and the MAC as an octet string. If creating the MAC value throws SnmpException,
         * that slot stays null.
         */
        public SnmpVar[] getIndexVar(int[] nc_index) throws AgentException {
            SnmpVar[] indexVar=new SnmpVar[3];
            String vapName=ConversionUtils.instArrayToVapName(nc_index,1);
            String mac=RenratorMacAddress.getStrMacAddress(nc_index,vapName.length()+2);
            try {
                indexVar[0]= new SnmpInt(nc_index[0]);
                indexVar[1]= new SnmpString(vapName);
                indexVar[2]= SnmpVar.createVariable("'"+mac+"'",(byte) 4); // OCTET STRING
            }
            catch(SnmpException exp) { }

             return indexVar;
        }

}
