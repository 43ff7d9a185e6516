/*
 * Writes the TLVs described by a list of InsertTlvStruct into a BytesBuffer. When offset is 0, it
 * first writes an outer config header. Then element 0 becomes the main TLV header, and elements 1
 * to numTlvs-1 follow as sub TLVs, each with a 2-byte type, a 2-byte length and a value. offset
 * tracks the bytes written and is checked against maxBufLen. Any overflow, zero message type or
 * unknown value type ends the call with false. After a successful startInsert, the caller reads
 * getOffsetLength to continue at the new position.
 */
package com.renrator.nms.cpe.tlv;

import com.renrator.nms.cpe.util.CpeLogManager;
import com.renrator.nms.tlv.TlvConstants;

import java.nio.ByteBuffer;
import java.util.ArrayList;

public class CpeTlvInsert implements TlvConstants {
	private BytesBuffer bb;
	/**
	 * Bytes written so far in this buffer, kept as a short.
	 */
	private short offset;

	private int index;
	private short msgType;
	private CpeTlvMessageStruct pTlv;
	private ArrayList<InsertTlvStruct> pTlvIns;
	/**
	 * Must equal NODE_FIRST_CONFIG_TLV when encoding starts at offset 0.
	 */
	private int firstTlv;
	/**
	 * Number of list entries to encode, counting the main entry at index 0.
	 */
	private short numTlvs;
	private int maxBufLen;

	public CpeTlvInsert(BytesBuffer bb, short offset, int maxBufLen,
			ArrayList<InsertTlvStruct> pTlvIns, int numTlvs, int firstTlv) {
		this.bb = bb;
		this.pTlvIns = pTlvIns;
		this.offset = offset;
		this.pTlv = new CpeTlvMessageStruct();
		this.firstTlv = firstTlv;
		this.numTlvs = (short) numTlvs;
		this.maxBufLen = maxBufLen;
	}

	public boolean startInsert() {

		// An offset at or past the limit is an error. With only 1 to 3 bytes left, the call
		// returns true and writes nothing: with maxBufLen 100 and offset 97, 101 > 100.
		if (offset >= maxBufLen) {
			CpeLogManager
					.severe("maximum length exceeded while inserting tlvs");
			return false;
		}

		// If remaining space does not allow message header (4 bytes) then return true
		// do not raise exception
		if ((offset + 4) > maxBufLen) {
			return true;
		}

		// first tlv is at offset zero
		// check for first tlv if not bounded then add default bound tlv
		if (offset == 0) {
			// The outer header is written with length 1, and offset becomes 4.
			if (firstTlv != NODE_FIRST_CONFIG_TLV) {
				CpeLogManager.severe("First TLV is unknown type");
				return false;
			}

			// unbounded tlv
			pTlv.setTlvType(pTlv.TLV_TYPE1(NODE_CONFIG_TLV));
			pTlv.setTlvLen((short) 1);

			// update the offset by message header len
			offset = (short) (offset + 4);

			bb.appendShort(pTlv.getTlvType());
			bb.appendShort(pTlv.getTlvLen());
		}

		// construct the tlv for main tlv
		msgType = pTlv.TLV_TYPE1(pTlvIns.get(0).getTlvType());

		// A main type that maps to 0 aborts before anything more is appended.
		if (msgType == 0) {
			CpeLogManager.severe("First encoding has msgType 0");
			return false;
		}

		pTlv.setTlvType(msgType);
		// The main length is copied from element 0 as stored, not counted from the entries.
		pTlv.setTlvLen(pTlvIns.get(0).getTlvLen());

		bb.appendShort(pTlv.getTlvType());
		bb.appendShort(pTlv.getTlvLen());

		offset = (short) (offset + 4);

		// Goto the first type 2 Tlv and encode till end
		index = 1;
		while (index < numTlvs) {
			// Only room for the 4-byte header is checked here; each case checks room for its value
			// after appending the length.
			if ((offset + 4) > maxBufLen) {
				CpeLogManager.severe("buffer length exceeded: cur tlv"
						+ index);
				return false;
			}
			pTlv.setTlvType(pTlv.TLV_TYPE2(pTlvIns.get(index).getTlvType()));

			// The type is written now and the length inside the switch; offset already counts
			// both.
			bb.appendShort(pTlv.getTlvType());

			offset = (short) (offset + 4);

			switch (pTlvIns.get(index).getTlvValueType()) {
			// empty value
			case TLV_NO_VALUE: {
				// Writes the stored length but no value bytes, and offset does not grow by that
				// length.
				pTlv.setTlvLen(pTlvIns.get(index).getTlvLen());
				bb.appendShort(pTlv.getTlvLen());
				break;
			}

			// byte value
			case TLV_BYTE_VALUE: {
				// Byte, short, int and long values use fixed lengths of 1, 2, 4 and 8.
				pTlv.setTlvLen((short) 1);
				bb.appendShort(pTlv.getTlvLen());
				// The check follows the append, so on false the buffer already holds this TLV's
				// type and length.
				if ((offset + pTlv.getTlvLen()) > maxBufLen) {
					CpeLogManager.severe("buffer len exceeded cur tlv: "
							+ index + "type " + msgType + "subType "
							+ pTlv.getTlvType() + "length " + pTlv.getTlvLen());
					return false;
				}

				byte bTlvValue = pTlvIns.get(index).getBTlvValue();
				bb.appendByte(bTlvValue);
				break;
			}

			// short value
			case TLV_SHORT_VALUE: {
				pTlv.setTlvLen((short) 2);
				bb.appendShort(pTlv.getTlvLen());
				if ((offset + pTlv.getTlvLen()) > maxBufLen) {
					CpeLogManager.severe("buffer len exceeded cur tlv: "
							+ index + "type " + msgType + "subType "
							+ pTlv.getTlvType() + "length " + pTlv.getTlvLen());
					return false;
				}

				short sTlvValue = pTlvIns.get(index).getSTlvValue();
				bb.appendShort(sTlvValue);
				break;
			}

			// int value
			case TLV_INT_VALUE: {
				pTlv.setTlvLen((short) 4);
				bb.appendShort(pTlv.getTlvLen());
				if ((offset + pTlv.getTlvLen()) > maxBufLen) {
					CpeLogManager.severe("buffer len exceeded cur tlv: "
							+ index + "type " + msgType + "subType "
							+ pTlv.getTlvType() + "length " + pTlv.getTlvLen());
					return false;
				}

				int iTlvValue = pTlvIns.get(index).getITlvValue();
				bb.appendInt(iTlvValue);
				break;
			}

			// long value
			case TLV_LONG_VALUE: {
				pTlv.setTlvLen((short) 8);
				bb.appendShort(pTlv.getTlvLen());

				if ((offset + pTlv.getTlvLen()) > maxBufLen) {
					CpeLogManager.severe("buffer len exceeded cur tlv: "
							+ index + "type " + msgType + "subType "
							+ pTlv.getTlvType() + "length " + pTlv.getTlvLen());
					return false;
				}

				long lTlvValue = pTlvIns.get(index).getLTlvValue();
				bb.appendLong(lTlvValue);
				break;
			}

			// C string value
			case TLV_PTR_VALUE: {
				// String length comes from the stored tlvLen, and appendCString is given that same
				// length.
				pTlv.setTlvLen(pTlvIns.get(index).getTlvLen());
				bb.appendShort(pTlv.getTlvLen());
				if ((offset + pTlv.getTlvLen()) > maxBufLen) {
					CpeLogManager.severe("buffer len exceeded cur tlv: "
							+ index + "type " + msgType + "subType "
							+ pTlv.getTlvType() + "length " + pTlv.getTlvLen());
					return false;
				}

				String strTlvValue = pTlvIns.get(index).getStrTlvValue();
				bb.appendCString(strTlvValue, pTlv.getTlvLen());
				break;
			}

			// string value
			case TLV_I18N_VALUE: {
				pTlv.setTlvLen(pTlvIns.get(index).getTlvLen());
				bb.appendShort(pTlv.getTlvLen());
				if ((offset + pTlv.getTlvLen()) > maxBufLen) {
					CpeLogManager.severe("buffer len exceeded cur tlv: "
							+ index + "type " + msgType + "subType "
							+ pTlv.getTlvType() + "length " + pTlv.getTlvLen());
					return false;
				}

				String strTlvValue = pTlvIns.get(index).getStrTlvValue();
				bb.appendString(strTlvValue, pTlv.getTlvLen());
				break;
			}

			// binary value
			case TLV_BIN_VALUE: {
				pTlv.setTlvLen(pTlvIns.get(index).getTlvLen());
				bb.appendShort(pTlv.getTlvLen());
				if ((offset + pTlv.getTlvLen()) > maxBufLen) {
					CpeLogManager.severe("buffer len exceeded cur tlv: "
							+ index + "type " + msgType + "subType "
							+ pTlv.getTlvType() + "length " + pTlv.getTlvLen());
					return false;
				}

				// The declared length is the stored tlvLen, and the ByteBuffer is appended as
				// given.
				ByteBuffer binTlvValue = pTlvIns.get(index).getBinTlvValue();
				bb.appendByteBuffer(binTlvValue);
				break;
			}

			// Any value type not listed stops encoding with false.
			default: {

				CpeLogManager.severe("unknown tlvValueType "
						+ pTlvIns.get(index).getTlvValueType() + "i " + index
						+ "tlvType " + pTlvIns.get(index).getTlvType());
				return false;
			}

			}

			// update the offset now equals type + length + value
			if (pTlvIns.get(index).getTlvValueType() != TLV_NO_VALUE)
				offset = (short) (offset + pTlv.getTlvLen());
			index++;
		}
		// Runs only once every entry has been encoded.
		bb.incrementMainTlvCount();
		return true;

	}

	/**
	 * Position right after the last byte written; the caller continues from here.
	 */
	public short getOffsetLength() {
		return offset;
	}
}
