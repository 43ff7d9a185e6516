package com.renrator.nms.tlv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * A node configuration change is encoded to TLVs by TlvCreate and read back by TlvParser into a
 * second configuration, which must then hold the same values.
 */
public class TlvRoundTripTest {

    private static final int NODE_IP = 0x0A000001;

    @Test
    public void placementEncodedByTlvCreateIsParsedBackByTlvParser() throws Exception {
        NodeSysConfig sent = new NodeSysConfig(NODE_IP);
        sent.resetAllNodeConfigChgFlag(false);
        sent.getNmc().setPhyLocX(120, false);
        sent.getNmc().setPhyLocY(-45, false);
        sent.getNmc().setPhyLocA(7, false);

        TlvCreate create = new TlvCreate(sent, new BytesBuffer(), 300000, 2, (byte) 0);
        assertTrue(create.startTlvCreation(null));

        NodeSysConfig received = new NodeSysConfig(NODE_IP);
        TlvParser parser = new TlvParser(received, new NodeSysDiagnostics(), create.getBb(), create.getLength());
        assertTrue(parser.startParsing(null, null));

        assertEquals(120, received.getNmc().getPhyLocX());
        assertEquals(-45, received.getNmc().getPhyLocY());
        assertEquals(7, received.getNmc().getPhyLocA());
    }
}
