package com.renrator.nms.tlv;

import com.renrator.nms.util.NmsLogManager;

import java.util.Hashtable;

/**
 * The FT APs a mesh node reports, keyed by the AP serial number as a string. The put and remove
 * forms with a flag write a log line for the change when the flag is true (the server side passes
 * true, the client false).
 */
public class FtApInfoHash extends Hashtable<String, NodeApInfo> {

    private static final long serialVersionUID = 1L;

    public NodeApInfo put(String apSerialNo, NodeApInfo apInfo, boolean log) {
        NodeApInfo old = put(apSerialNo, apInfo);
        if (log) {
            NmsLogManager.getLogger().info("FT AP " + apSerialNo + (old == null ? " added" : " updated"));
        }
        return old;
    }

    public NodeApInfo remove(String apSerialNo, boolean log) {
        NodeApInfo old = remove(apSerialNo);
        if (log && old != null) {
            NmsLogManager.getLogger().info("FT AP " + apSerialNo + " removed");
        }
        return old;
    }

    @Override
    public synchronized FtApInfoHash clone() {
        return (FtApInfoHash) super.clone();
    }
}
