package com.renrator.nms.tlv;

import java.io.Serializable;

/**
 * The type and length words of one TLV header, with the helpers that split and build the 32-bit
 * TLV type: bits 16-31 hold the main type, bits 8-15 the sub type.
 */
public class TlvMessageStruct implements Serializable {

    private static final long serialVersionUID = 1L;

    private short tlvType;
    private short tlvLen;

    public void setTlvType(short tlvType) {
        this.tlvType = tlvType;
    }

    public void setTlvLen(short tlvLen) {
        this.tlvLen = tlvLen;
    }

    public short getTlvType() {
        return tlvType;
    }

    public short getTlvLen() {
        return tlvLen;
    }

    public short TLV_TYPE1(int i) {
        return (short) (i >>> 16);
    }

    public short TLV_TYPE2(int i) {
        return (short) ((i >>> 8) & 255);
    }

    public int TLV_SETTYPE1(int i, short s) {
        return (i & 0xffff) | (s << 16);
    }

    public int TLV_SETTYPE2(int i, short s) {
        return (i & ~0xff00) | ((s & 255) << 8);
    }
}
