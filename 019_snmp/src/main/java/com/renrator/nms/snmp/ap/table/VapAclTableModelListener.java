/*
 * Drives row lookup and index order for the VAP ACL table, whose index is a VAP name followed by
 * six MAC elements. getFirstIndex and getNextIndex walk the VAPs in the config manager's order
 * and, within each VAP, walk the ACL MACs through ConfigSearchUtils.getNextAclMac. Each builds the
 * candidate index, expands it, passes it to the config manager's cache lookup for VapAclEntry and
 * collapses the result. createEntry turns an index into a VapAclEntry, and getIndexVar turns an
 * index back into its name and MAC values.
 */
package com.renrator.nms.snmp.ap.table;

import com.adventnet.snmp.snmp2.SnmpException;
import com.adventnet.snmp.snmp2.SnmpString;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.adventnet.utilities.common.AgentException;
import com.renrator.nms.snmp.RenratorSnmpConfigManager;
import com.renrator.nms.snmp.util.ConfigSearchUtils;
import com.renrator.nms.snmp.util.ConversionUtils;
import com.renrator.nms.util.RenratorMacAddress;

public class VapAclTableModelListener extends VapGroupConfigTableModelListener {
  /**
   * Capacity of the index arrays. EXPANDED_INDEX_SIZE is the length passed to every expand and
   * collapse call, and INDEX_SIZE is what getIndexSize reports.
   */
  public static final int MAX_INDEX_SIZE = 39;
  public static final int EXPANDED_INDEX_SIZE = 38;
  public static final int INDEX_SIZE = 7;

  protected VapAclEntry createEntry(int[] instOID) {
    VapAclEntry vapAclEntry = new VapAclEntry();
    vapAclEntry.setInstanceOID(instOID);
    return vapAclEntry;
  }

  protected int[] getNextIndex(int[] instOID) throws AgentException {
    RenratorSnmpConfigManager configManager = RenratorSnmpConfigManager.getConfigManager();
    long nextAclMac;
    int[] nextAclMacArray = new int[MAX_INDEX_SIZE];
    String vapName = ConversionUtils.instArrayToVapName(instOID);
    // The MAC follows the name part, which takes vapName.length() + 1 elements; for a VAP named
    // "ab" the MAC occupies elements 3 to 8.
    long aclMac = RenratorMacAddress.getLongMacAddress(instOID, vapName.length() + 1);

    while (!vapName.equals("")) {
      //get acl mac address next to aclMac in vapName
      if ((nextAclMac = ConfigSearchUtils.getNextAclMac(vapName, aclMac)) != 0) {
        //fetch next available acl entry in table
        ConversionUtils.copyIntArrayElements(ConversionUtils.vapNameToInstArray(vapName), nextAclMacArray, 0, 0, vapName.length() + 1);
        // The name part fills elements 0 to vapName.length(), and the six MAC elements follow it,
        // the same layout getLongMacAddress reads back.
        ConversionUtils.copyIntArrayElements(RenratorMacAddress.getMacAddressArray(nextAclMac), nextAclMacArray, 0, vapName.length() + 1, 6);

        // The current and candidate indexes are expanded the same way before the cache lookup, and
        // the lookup's result is collapsed back to the normal index form.
        instOID = configManager.getExpandedInst(instOID, 0, 32, EXPANDED_INDEX_SIZE);
        nextAclMacArray = configManager.getExpandedInst(nextAclMacArray, 0, 32, EXPANDED_INDEX_SIZE);

        return configManager.getCollapsedInst(configManager.getCachedObjectInst(VapAclEntry.class.getName(), instOID, nextAclMacArray),
                0, 32, EXPANDED_INDEX_SIZE);
      }
      //get next vap in list
      vapName = configManager.getNextVapName(vapName);
      // Reset to 0 so the next VAP's search starts from 0 rather than from the previous VAP's MAC.
      aclMac = 0;
    }

    //end of table
    instOID = configManager.getExpandedInst(instOID, 0, 32, EXPANDED_INDEX_SIZE);
    // With no later ACL in any VAP, only the current index is passed to the cache lookup, and its
    // collapsed result is returned.
    return configManager.getCollapsedInst(configManager.getCachedObjectInst(VapAclEntry.class.getName(), instOID),
    		0, 32, EXPANDED_INDEX_SIZE);
  }

  protected int[] getFirstIndex() throws AgentException {
    RenratorSnmpConfigManager configManager = RenratorSnmpConfigManager.getConfigManager();
    long nextAclMac;
    int[] nextAclMacArray = new int[MAX_INDEX_SIZE];
    // An all-zero array is used as the position before the first row when calling the cache
    // lookup.
    int[] emptyArray = new int[MAX_INDEX_SIZE];
    String vapName = "";
    long aclMac = 0;

    //get first vap in list
    while (!(vapName = configManager.getNextVapName(vapName)).equals("")) {

      //get first available acl mac address in vap
      if ((nextAclMac = ConfigSearchUtils.getNextAclMac(vapName, aclMac)) != 0) {

        //fetch next available acl entry in table
        ConversionUtils.copyIntArrayElements(ConversionUtils.vapNameToInstArray(vapName), nextAclMacArray, 0, 0, vapName.length() + 1);
        ConversionUtils.copyIntArrayElements(RenratorMacAddress.getMacAddressArray(nextAclMac), nextAclMacArray, 0, vapName.length() + 1, 6);

        emptyArray = configManager.getExpandedInst(emptyArray, 0, 32, EXPANDED_INDEX_SIZE);
        nextAclMacArray = configManager.getExpandedInst(nextAclMacArray, 0, 32, EXPANDED_INDEX_SIZE);

        return configManager.getCollapsedInst(configManager.getCachedObjectInst(VapAclEntry.class.getName(), emptyArray, nextAclMacArray),
                0, 32, EXPANDED_INDEX_SIZE);
      }
      // Keeps each VAP's search starting at 0; the loop stops once getNextVapName returns an empty
      // name.
      aclMac = 0;
    }

    //empty table
    return configManager.getCollapsedInst(configManager.getCachedObjectInst(VapAclEntry.class.getName(), EXPANDED_INDEX_SIZE),
    		0, 32, EXPANDED_INDEX_SIZE);
  }

  public int getIndexSize() {
    return INDEX_SIZE;
  }

  public int getMaxIndexSize() {
    return MAX_INDEX_SIZE;
  }

  public SnmpVar[] getIndexVar(int[] instOID) throws AgentException {
    // There are two index values: the VAP name as a string and the MAC as an octet string. If
    // SnmpException is thrown, any element not yet set stays null.
    SnmpVar[] vars = new SnmpVar[2];
    String vapName = ConversionUtils.instArrayToVapName(instOID);
    String macAddress = RenratorMacAddress.getStrMacAddress(instOID, vapName.length() + 1);
    try {
      vars[0] = new SnmpString(vapName);
      // 4 is the SNMP OCTET STRING type
      vars[1] = SnmpVar.createVariable("'" + macAddress + "'", (byte) 4);
    } catch (SnmpException e) {
    }
    return vars;
  }

  public int getFirstColumn() {
    // The MAC column is reported as the first column and column 10 as the status column.
    return VapAclTableRequestHandler.VAPACLMAC;
  }

  public int getStatusColumn() {
    return VapAclTableRequestHandler.VAPACLSTATUS;
  }
}
