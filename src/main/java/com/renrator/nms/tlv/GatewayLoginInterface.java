package com.renrator.nms.tlv;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The gateway interfaces a head node offers when a login is refused because the node belongs to a
 * gateway group (error 56); the client lets the user pick one of their IP addresses.
 */
public class GatewayLoginInterface implements Serializable {

    private static final long serialVersionUID = 1L;

    private final ArrayList<Integer> intfIps = new ArrayList<Integer>();

    public byte getNumIntf() {
        return (byte) intfIps.size();
    }

    public int getIntfIp(byte index) {
        return intfIps.get(index);
    }
}
