package com.renrator.nms.tlv;

/**
 * One TLV read by TlvExtract: the full 32-bit type (main type in bits 16-31, sub type in bits
 * 8-15), the length word and a buffer holding the value bytes (none for the main TLV entry).
 */
public class ExtractTlvStruct {

	private int tlvType;
	private short tlvLen;
	private BytesBuffer ebb;

	public void setTlvType(int tlvType) {
		this.tlvType = tlvType;
	}

	public void setTlvLen(short tlvLen) {
		this.tlvLen = tlvLen;
	}

	public int getTlvType() {
		return tlvType;
	}

	public short getTlvLen() {
		return tlvLen;
	}

	public BytesBuffer getEbb() {
		return ebb;
	}

	public void setEbb(BytesBuffer ebb) {
		this.ebb = ebb;
	}
}
