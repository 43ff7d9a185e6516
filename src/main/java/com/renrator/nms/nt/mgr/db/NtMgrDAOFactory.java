/*
 * Abstract factory for the four DAO types. getDAOFactory picks a concrete factory by database
 * constant: 1 gives the Postgres factory, 2 gives the Derby factory, and any other value,
 * including MSSQL (3), returns null, so callers must check the result.
 */
package com.renrator.nms.nt.mgr.db;

public abstract class NtMgrDAOFactory {

    public static final int POSTGRES = 1;
    public static final int DERBY = 2;
    public static final int MSSQL = 3;

    public abstract AclDAO getAclDAO();
    
    public abstract NtMgrConfigDAO getNtMgrConfigDAO();

    public abstract NodeInfoDAO getNodeInfoDAO();

    public abstract PreApprovedNodesDAO getPreApprovedNodesDAO();

    public static NtMgrDAOFactory getDAOFactory(int whichFactory) {

        switch (whichFactory) {
            case POSTGRES:
                return new NtMgrPostgresDAOFactory();
            case DERBY:
                return new NtMgrDerbyDAOFactory();
            default:
                return null;
        }
    }
}
