/*
 * Holds one TLV entry: its type, its length and a value. The value sits in whichever byte, short,
 * int, long or String field the caller filled, and tlvValueType tags its kind. The class only
 * stores and returns these fields; it checks neither that the tag matches the filled field nor
 * that tlvLen fits the value.
 */
package com.renrator.nms.ctrl.tlv;

/**
 * The Class InsertTlvStruct.
 */
public class InsertTlvStruct {
    
    /** The tlv len. */
    private short tlvLen;
    
    private byte bTlvValue;
    
    /**
     * Unset value fields keep Java defaults (0 or null), so readers must pick the field by this
     * tag.
     */
    private byte tlvValueType;
    
    private int iTlvValue;
    
    private long lTlvValue;
    
    private short sTlvValue;
	private int tlvType;
	
	private String strTlvValue;
    
   
    public int getTlvType() {
		return tlvType;
	}

	public short getTlvLen() {
		return tlvLen;
	}

	public byte getTlvValueType() {
		return tlvValueType;
	}

	public int getITlvValue() {
		return iTlvValue;
	}

	public short getSTlvValue() {
		return sTlvValue;
	}

	 public byte getBTlvValue() {
		return bTlvValue;
	}
    
    public long getLTlvValue() {
		return lTlvValue;
	}
    
    
              

	public String getStrTlvValue() {
		return strTlvValue;
	}
	
	

	public void setTlvType(int tlvType) {
		this.tlvType = tlvType;
	}

	public void setTlvLen(short tlvLen) {
		this.tlvLen = tlvLen;
	}

	public void setTlvValueType(byte tlvValueType) {
		this.tlvValueType = tlvValueType;
	}

	public void setITlvValue(int tlvValue) {
		iTlvValue = tlvValue;
	}
	
	public void setLTlvValue(long tlvValue) {
		lTlvValue = tlvValue;
	}

	public void setSTlvValue(short tlvValue) {
		sTlvValue = tlvValue;
	}

	public void setBTlvValue(byte tlvValue) {
		bTlvValue = tlvValue;
	}

	public void setStrTlvValue(String strTlvValue) {
		this.strTlvValue = strTlvValue;
	}
}
