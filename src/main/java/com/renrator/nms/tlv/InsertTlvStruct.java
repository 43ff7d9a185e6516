/*
 * Plain holder for one TLV waiting to be written: a type code, a length, a value-type tag and one
 * slot for each value kind (int, short, byte, string, long, binary). In this package the creators
 * use tag 0 for header entries and tag 3 next to a byte value. They fill a list of these and hand
 * it to TlvInsert.
 */
package com.renrator.nms.tlv;

public class InsertTlvStruct {

    private int tlvType;
    /**
     * For a header entry, createTlvs stores here the number of entries in its group, the header
     * included.
     */
    private short tlvLen;
    private byte tlvValueType;

    private int iTlvValue;
    private short sTlvValue;
    private byte bTlvValue;
    private String strTlvValue;
    private long lTlvValue;
    private byte [] binTlvValue;;

    public void setTlvType(int type){
        tlvType = type;
    }

    public void setTlvLen(short len){
        tlvLen = len;
    }

    public void setTlvValueType(byte vType){
        tlvValueType = vType;
    }

    public void setITlvValue(int val){
        iTlvValue = val;
    }

    public void setLTlvValue(long val){
        lTlvValue = val;
    }

    public void setSTlvValue(short val){
        sTlvValue = val;
    }

    public void setBTlvValue(byte val){
        bTlvValue = val;
    }

    public void setStrTlvValue(String val){
        strTlvValue = val;
    }   
    
    public int getTlvType(){
    	return tlvType;
    }
    
    public short getTlvLen(){
    	return tlvLen;
    }
    
    public byte getTlvValueType(){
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

	/**
	 * Returns the stored array itself, so a caller's changes to it are visible here.
	 */
	public byte[] getBinTlvValue() {
		return binTlvValue;
	}

	/**
	 * Keeps a copy of the caller's array, so later changes to the argument do not reach this
	 * entry; a null argument throws NullPointerException.
	 */
	public void setBinTlvValue(byte[] tlvValue){
		binTlvValue = new byte [tlvValue.length];
		System.arraycopy( tlvValue, 0, binTlvValue, 0, tlvValue.length );

	}
}
