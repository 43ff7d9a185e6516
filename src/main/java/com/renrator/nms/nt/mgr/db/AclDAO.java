/*
 * Contract for stored node access-control entries: load them as a map of NodeDetails, insert from
 * a serial list or a single entry, delete by serial, change state, and load by state.
 */
package com.renrator.nms.nt.mgr.db;

import com.renrator.nms.nt.common.mgr.model.NodeDetails;

import java.util.HashMap;
import java.util.List;

public interface AclDAO {
    HashMap<String, NodeDetails> loadAclFromDb() throws Exception;

    void insertAclToDb(List<String> List);

    void deleteAclFromDb(String nodeSerial);

    void insertAclEntryToDb(NodeDetails niObj, int approveState);

    void modifyAclEntryInDB(String nodeSerial, int state);

    void modifyAclEntryInDB(NodeDetails niObj);

    HashMap<String, NodeDetails> loadNodeInfoFromDb(int state);
}
