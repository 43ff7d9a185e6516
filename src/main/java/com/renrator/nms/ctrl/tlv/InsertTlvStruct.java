/*
 * Holds one TLV entry waiting to be written: its type code, its length, a value-type code, and one
 * value slot for each of int, short, byte, long, String and ByteBuffer. Callers fill the slot that
 * matches the value-type code they set.
 */
package com.renrator.nms.ctrl.tlv;

import java.nio.ByteBuffer;

public class InsertTlvStruct{
    private int tlvType;
    /**
     * For the container entries built by the group classes this holds the count of inserted
     * entries; for string entries it holds the string's length.
     */
    private short tlvLen;
	/**
	 * The group classes pair these codes with slots: 0 for a container, 1 for int, 2 for short, 3
	 * for byte and 4 for String.
	 */
	private byte tlvValueType;
	private int iTlvValue;
	private short sTlvValue;
	private byte bTlvValue;
	private String strTlvValue;
	private long lTlvValue;
        private ByteBuffer binTlvValue;


    public void setITlvValue(int iTlvValue){
        this.iTlvValue = iTlvValue;
    }

    public void setLTlvValue(long lTlvValue){
        this.lTlvValue = lTlvValue;
    }

   public void setSTlvValue(short sTlvValue){
       this.sTlvValue = sTlvValue;
   }

   public void setBTlvValue(byte bTlvValue){
       this.bTlvValue = bTlvValue;
   }

   public void setStrTlvValue(String strTlvValue){
       this.strTlvValue = strTlvValue;
   }

   public int getITlvValue(){
	   return iTlvValue;
   }

   public short getSTlvValue(){
	   return sTlvValue;
   }

   public byte getBTlvValue(){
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


    public void setTlvValueType(byte valueType){
        this.tlvValueType = valueType;
    }


    public int getTlvType(){
        return this.tlvType;
    }

    public short getTlvLen(){
        return this.tlvLen;
    }

    public byte getTlvValueType(){
        return this.tlvValueType;
    }

    public ByteBuffer getBinTlvValue() {
        return binTlvValue;
    }

    public void setBinTlvValue(ByteBuffer binTlvValue) {
        this.binTlvValue = binTlvValue;
    }
}
