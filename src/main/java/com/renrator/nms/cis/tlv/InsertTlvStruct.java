/*
 * Holds one TLV to be encoded: its type, its length, a value-type tag and a separate slot for each
 * value kind (int, short, byte, long, string, binary). The setters do not tie the tag to any slot,
 * so the slot that matters is whichever one callers fill to match the tag.
 */
package com.renrator.nms.cis.tlv;

/**
 * It is a data structure that implements a type of TLV
 */

public class InsertTlvStruct {

	private int tlvType;
	/**
	 * Signed 16-bit, so a length above 32767 reads back negative.
	 */
	private short tlvLen;
	/**
	 * Nothing here checks that this tag matches the slot that was filled.
	 */
	private byte tlvValueType;
	private int iTlvValue;
	private short sTlvValue;
	private byte bTlvValue;
	private String strTlvValue;
	private long lTlvValue;
	private byte [] binTlvValue;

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
		this.iTlvValue = tlvValue;
	}
	public void setLTlvValue(long tlvValue) {
		this.lTlvValue = tlvValue;
	}
	public void setSTlvValue(short tlvValue) {
		this.sTlvValue = tlvValue;
	}
	public void setBTlvValue(byte tlvValue) {
		this.bTlvValue = tlvValue;
	}
	public void setStrTlvValue(String tlvValue) {
		this.strTlvValue = tlvValue;
	}
	public int getTlvType() {
		return this.tlvType;
	}
	public short getTlvLen() {
		return this.tlvLen;
	}
	public byte getTlvValueType() {
		return this.tlvValueType;
	}
	public int getITlvValue() {
		return this.iTlvValue;
	}
	public short getSTlvValue() {
		return this.sTlvValue;
	}
	public byte getBTlvValue() {
		return this.bTlvValue;
	}
	public long getLTlvValue() {
		return this.lTlvValue;
	}
	public String getStrTlvValue() {
		return this.strTlvValue;
	}
	public byte[] getBinTlvValue() {
		return binTlvValue;
	}
	/**
	 * Stores a copy, so later changes to the caller's array do not alter this TLV; a null argument
	 * throws NullPointerException, and the getter returns the stored copy itself.
	 */
	public void setBinTlvValue(byte[] bytes) {
		this.binTlvValue = new byte [bytes.length];
		System.arraycopy(bytes, 0, this.binTlvValue, 0, bytes.length);
	}
}
