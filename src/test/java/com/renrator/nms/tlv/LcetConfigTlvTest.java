/*
 * Encodes an LcetConfig request with TlvCreate and decodes it in two passes over the same buffer.
 * A first TlvExtract from offset 0 reads the message header. A second one, starting at the
 * header's end offset, collects the TLV entries that, with a TlvParser, feed parseTlvs.
 */
package com.renrator.nms.tlv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;

import org.junit.Test;

/**
 * An LCET request encoded by createTlvs is read back by parseTlvs.
 */
public class LcetConfigTlvTest {

    @Test
    public void radioInterfacesParseIntoTheirOwnFields() throws Exception {
        // interface index 5 is radio 1 and 6 is radio 2
        LcetConfig sent = new LcetConfig(0x0A000001, 0x0A000002, (byte) 5, (byte) 6);
        TlvCreate create = new TlvCreate(new NodeSysConfig(0x0A000001), new BytesBuffer(), 300000, 2, (byte) 1);
        assertTrue(sent.createTlvs(0, new ArrayList<InsertTlvStruct>(), create, null));

        // the message header comes first, then the LCET TLV
        TlvExtract header = new TlvExtract(create.getBb(), create.getLength(), (short) 0, new ArrayList<ExtractTlvStruct>());
        assertTrue(header.startExtract());
        ArrayList<ExtractTlvStruct> tlvs = new ArrayList<ExtractTlvStruct>();
        // Starts where the header pass stopped, so the list holds only the LCET TLV entries.
        TlvExtract extract = new TlvExtract(create.getBb(), create.getLength(), header.getOffset(), tlvs);
        assertTrue(extract.startExtract());
        TlvParser parser = new TlvParser(null, null, create.getBb(), create.getLength());
        // The entry count comes from the extract pass and is set before parseTlvs reads the list.
        parser.setNumTlvs(extract.getNumTlvs());

        LcetConfig received = new LcetConfig();
        received.parseTlvs(0, tlvs, parser, null);

        // 0x0A000001 comes back as the dotted 10.0.0.1.
        assertEquals("10.0.0.1", received.getResult().getFromIpAddr()[0]);
        assertEquals(1, received.getResult().getFromRadioIntf()[0]);
        assertEquals(2, received.getResult().getToRadioIntf()[0]);
    }
}
