/*
 * Supplies the PostgreSQL-backed DAOs that NtMgrDAOFactory.getDAOFactory hands out for the
 * POSTGRES constant. Each getter builds a fresh implementation object per call, so two calls never
 * return the same DAO instance and nothing is cached here.
 */
package com.renrator.nms.nt.mgr.db;

import com.renrator.nms.nt.mgr.db.postgre.ApAclDAO_PG_Impl;
import com.renrator.nms.nt.mgr.db.postgre.NodeInfoDAO_PG_Impl;
import com.renrator.nms.nt.mgr.db.postgre.NtMgrConfigDAO_PG_Impl;
import com.renrator.nms.nt.mgr.db.postgre.PreApprovedNodesDAO_PG_Impl;

public class NtMgrPostgresDAOFactory extends NtMgrDAOFactory {

    @Override
    public AclDAO getAclDAO() {
        return new ApAclDAO_PG_Impl();
    }

    @Override
    public NtMgrConfigDAO getNtMgrConfigDAO() {
        return new NtMgrConfigDAO_PG_Impl();
    }

    @Override
    public NodeInfoDAO getNodeInfoDAO() {
        return new NodeInfoDAO_PG_Impl();
    }
    
    @Override
    public PreApprovedNodesDAO getPreApprovedNodesDAO(){
       return new PreApprovedNodesDAO_PG_Impl();
    }

}
