/*
 * Contract for node information storage: insert one node with alias and approval state or a batch
 * of DbEventObjects, look up or delete by serial, and list all or top nodes.
 */
package com.renrator.nms.nt.mgr.db;

import com.renrator.nms.nt.common.mgr.model.NodeDetails;
import com.renrator.nms.nt.server.handler.event.DbEventObject;

import java.util.List;

public interface NodeInfoDAO {
    public void insertNodeInfo(String serial, String aliasName, int approveState);

    public void insertBulkNodeInfo(List<DbEventObject> lstNodeInfo);

    public NodeDetails selectNodeInfo(String nodeSerial);

    public void deleteNodeInfo(String nodeserialNo);

    public List<NodeDetails> selectAllNodeInfo();

    public List<NodeDetails> selectTopNodeInfo();

}
