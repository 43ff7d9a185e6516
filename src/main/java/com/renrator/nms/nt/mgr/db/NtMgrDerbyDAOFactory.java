/*
 * Supplies the Derby-backed DAOs that NtMgrDAOFactory.getDAOFactory hands out for the DERBY
 * constant. Each getter constructs a new implementation object on every call, so no DAO instance
 * is cached or shared between callers.
 */
package com.renrator.nms.nt.mgr.db;

import com.renrator.nms.nt.mgr.db.derby.ApAclDAOImpl;
import com.renrator.nms.nt.mgr.db.derby.NodeInfoDAOImpl;
import com.renrator.nms.nt.mgr.db.derby.NtMgrConfigDAOImpl;
import com.renrator.nms.nt.mgr.db.derby.PreApprovedNodesDAOImpl;

public class NtMgrDerbyDAOFactory extends NtMgrDAOFactory {

    @Override
    public AclDAO getAclDAO() {
        return new ApAclDAOImpl();
    }

    @Override
    public NtMgrConfigDAO getNtMgrConfigDAO() {
        return new NtMgrConfigDAOImpl();
    }

    @Override
    public NodeInfoDAO getNodeInfoDAO() {
        return new NodeInfoDAOImpl();
    }
    
    @Override
    public PreApprovedNodesDAO getPreApprovedNodesDAO(){
        return new PreApprovedNodesDAOImpl();
    }
}
