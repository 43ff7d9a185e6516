/*
 * Contract for loading, adding and removing pre-approved node serials, loaded as a set.
 */
package com.renrator.nms.nt.mgr.db;

import java.util.Set;

public interface PreApprovedNodesDAO {
    Set<String> loadPreApprovedNodeList()throws Exception;
    void addToApprovedNodeList(String nodeserial);
    void removeFromApprovedNodeList(String nodeserial);
}
