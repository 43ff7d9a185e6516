package com.renrator.nms.ctrl.tlv;

/**
 * The Class ExtractTlvStruct.
 */
public class ExtractTlvStruct {
    
    /** The tlv value. */
    private BytesBuffer ebb;
    
    /** The tlv type. */
    private int tlvType;
    
    /**
     * Length of the TLV value; kept apart from ebb, and nothing here checks that the two agree.
     */
    private short tlvLen;

    public void setTlvType(int tlvType) {
		this.tlvType = tlvType;
	}


	public void setTlvLen(short tlvLen) {
		this.tlvLen = tlvLen;
	}


	public int getTlvType() {
        return tlvType;
    }
    
    /**
     * Gets the tlv len.
     * 
     * @return short
     * @uml.property name="tlvLen"
     */
    public short getTlvLen() {
        return tlvLen;
    }
    
    /**
     * This method gets the Extracted Byte Buffer
     * 
     * @return Extracted Byte Buffer
     * @uml.property name="ebb"
     */
    public BytesBuffer getEbb() {
        return ebb;
    }
    
    /**
     * Sets the TLV value
     * 
     * @param ebb
     *                void
     * @uml.property name="ebb"
     */
    public void setEbb(BytesBuffer ebb) {
        this.ebb = ebb;
    }
}
