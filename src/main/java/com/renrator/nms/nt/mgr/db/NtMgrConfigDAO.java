/*
 * Contract for saving and reading back the ACL password setting.
 */
package com.renrator.nms.nt.mgr.db;

public interface NtMgrConfigDAO {
    void setAclPassword(String password);

    String getAclPassword();
}
