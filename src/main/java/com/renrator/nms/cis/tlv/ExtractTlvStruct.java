/*
 * Holds one TLV extracted during parsing: its type, its length and a buffer over its value bytes.
 */
package com.renrator.nms.cis.tlv;

/**
 * Implements the Extracted Tlv Structure used for parsing.
 */

public class ExtractTlvStruct {
	private int tlvType;
	/**
	 * Signed 16-bit, so a length above 32767 reads back negative.
	 */
	private short tlvLen;
	private BytesBuffer ebb;
		
	public void setTlvType(int tlvType) {
		this.tlvType = tlvType;
	}
	public void setTlvLen(short tlvLen) {
		this.tlvLen = tlvLen;
	}
	public int getTlvType() {
		return this.tlvType;
	}
	public short getTlvLen() {
		return this.tlvLen;
	}
	public BytesBuffer getEbb() {
		return ebb;
	}
	public void setEbb(BytesBuffer ebb) {
		this.ebb = ebb;
	}
}
