/*
 * Keeps a TLV's 16-bit type and length, and offers bit-field helpers that read or set parts of a
 * packed int.
 */
package com.renrator.nms.ctrl.tlv;

import java.io.Serializable;

public class ControllerTlvMessageStruct implements Serializable {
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
    
    /**
     * Returns bits 16 to 31; for 0xABCD0012 that is (short) 0xABCD.
     */
    public short TLV_TYPE1(int i) { 
        return (short) (((short)(i >>> 16)) & ~0); 
    }
    
    public short TLV_TYPE2(int i) { 
        return (short) (((short)(i >>> 8)) & 255); 
    } 

    /**
     * Keeps the low 16 bits and puts s above them; a negative s still fills only bits 16 to 31,
     * because of the 16-bit shift.
     */
    public int TLV_SETTYPE1(int i,short s) { 
        return (i & 0xffff) | (s << 16); 
    } 
    
    public int TLV_SETTYPE2(int i,short s) { 
        return (i & ~0xff00) | (s << 8); 
    }
}
