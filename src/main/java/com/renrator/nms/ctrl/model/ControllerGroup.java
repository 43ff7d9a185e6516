/*
 * Maps controller ids to group ids, storing both as decimal strings so that int and string lookups
 * share the same keys.
 */
package com.renrator.nms.ctrl.model;

import java.util.HashMap;

public class ControllerGroup extends HashMap<String, String> {

    public void addController(int ctrlId, int groupId) {
        put("" + ctrlId, "" + groupId);
    }

    public void removeController(int unqId) {
        remove("" + unqId);
    }

    public boolean containsKey(int unqId) {
        return containsKey("" + unqId);
    }

}
