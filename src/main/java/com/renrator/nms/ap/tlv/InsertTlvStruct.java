/*
 * Holds one TLV entry to be inserted: a type code, a length, a value-type tag, and one value slot
 * per Java type. The class never picks a slot from tlvValueType itself. Callers set the tag and
 * fill the matching slot, and the other slots keep their defaults.
 */
package com.renrator.nms.ap.tlv;

public class InsertTlvStruct{
	
	private int tlvType;
	private short tlvLen;
	private byte tlvValueType;
	
	private int iTlvValue;
	private short sTlvValue;
	private byte bTlvValue;
	private String strTlvValue;
	private long lTlvValue;
	private byte[] binTlvValue;
	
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
	public void setLTlvValue(long value) {
		lTlvValue = value;
	}
	public void setSTlvValue(short value){
		sTlvValue = value;
	}
	public void setBTlvValue(byte value){
		bTlvValue = value;
	}
	public void setStrTlvValue(String strValue){
		strTlvValue = strValue;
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
	public int getITlvValue(){
		return iTlvValue;
	}
	public short getSTlvValue(){
		return sTlvValue;
	}
	public byte getBTlvValue(){
		return bTlvValue;
	}
	public long getLTlvValue(){
		return lTlvValue;
	}
	public String getStrTlvValue(){
		return strTlvValue;
	}
	public byte[] getBinTlvValue(){
		// Returns the stored array itself, so a caller that modifies it changes this entry.
		return binTlvValue;
	}
	public void setBinTlvValue(byte[] tlvValue){
		// The copy keeps later edits to the caller's array out of this entry; a null argument
		// throws NullPointerException.
		binTlvValue = new byte[tlvValue.length];
		System.arraycopy(tlvValue,0,binTlvValue,0,tlvValue.length);
	}
}
