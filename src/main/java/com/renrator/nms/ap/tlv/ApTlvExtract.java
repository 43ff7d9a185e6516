package com.renrator.nms.ap.tlv;

import com.renrator.nms.ap.util.ApLogManager;

import java.util.ArrayList;

/**
 * Reads one message TLV and its sub-TLVs from bb into pTlvExt while tracking offset against
 * bufLen. Every header is 4 bytes: a 2-byte type followed by a 2-byte length.
 */
public class ApTlvExtract
{

private BytesBuffer bb;


/**
 *  Length of the buffer
 */
	private int bufLen;

	private short offset;
	private int index;
	private short numTlvs, typeLen;
	private int msgType;

	private ApTlvMessageStruct pTlv;
	private byte pNumTlvs;
	
	private ArrayList<ExtractTlvStruct> pTlvExt;
	

	public ApTlvExtract(BytesBuffer b, int bufLen,
			short offset, ArrayList<ExtractTlvStruct> pTlvExt) {
		this.bb = b;
		this.bufLen = bufLen;
		this.pTlvExt = pTlvExt;
		this.offset = offset;
		pTlv = new ApTlvMessageStruct();

		
	}
	
	/**
	 * Starts the TLV extraction process
	 * 
	 * @return true if successful
	 */
	public boolean startExtract() {

		msgType = 0;
		numTlvs = 0;
		pNumTlvs = 0;
		
		// An offset at or past bufLen is an error. Fewer than 4 bytes left counts as an empty but
		// successful read.
		if (offset >= bufLen) {
									
			ApLogManager.severe("Invalid params: offset " + offset
					+ "length " + bufLen);
			return (false);
		}

		if ((offset + 4) > bufLen) {
			return (true);
		}

		// ---------------------------------------------------------------
		// Retrieve the TLV type from the position starting at index 0
		// ---------------------------------------------------------------

		pTlv.setTlvType(bb.removeShort());

		// ---------------------------------------------------------------
		// Retrieve the length value of the TLV from index position 2
		// ---------------------------------------------------------------

		pTlv
				.setTlvLen(bb.removeShort());

		msgType = pTlv.TLV_SETTYPE1(msgType, pTlv.getTlvType());
		
		ExtractTlvStruct tlvExt = new ExtractTlvStruct();
		
		pTlvExt.add(tlvExt);
		
		tlvExt.setTlvType(msgType);
		tlvExt.setTlvLen(pTlv.getTlvLen());
		
		offset += 4; 
		
		typeLen = tlvExt.getTlvLen();
		
		numTlvs++;
		// Type length check
		// ---------------------------------------------------------------
		// If we have read in a message containing a glob TLV
		// we are done, as the TLV containing the glob is also a message
		// whose sub TLVs need to be read latter
		// ---------------------------------------------------------------
		typeLen--;
		// The header length counts the header entry itself, so one is taken off before the loop: a
		// length of 4 leaves 3 sub-TLVs. Glob messages stop here; their sub-TLVs are read later.
		if (msgType == ApTlvConstants.NODE_CONFIG_TLV
				|| msgType == ApTlvConstants.NODE_PERF_TLV
				|| msgType == ApTlvConstants.NODE_FAULT_TLV){

			return (true);
		}

		// Running out of room for a full header ends the loop as a success with what was read so
		// far. A value that runs past bufLen is a failure.
		while (typeLen > 0) {

			// Query Buffer
			if ((offset + 4) > bufLen) {
				return (true);
			}

			ExtractTlvStruct subTlvExt = new ExtractTlvStruct();
			
			pTlvExt.add(subTlvExt);
			// check again
			if (numTlvs >= 15000) {
				
				return (true);
			}
			// --------------------------------------------------------------
			// Retrieve the TLV type from offset
			// --------------------------------------------------------------
			pTlv.setTlvType(bb.removeShort());

			// ---------------------------------------------------------------
			// Retrieve the length value of the TLV Value from the position
			// starting at index 2
			// ---------------------------------------------------------------

			pTlv.setTlvLen(bb.removeShort());
			
			subTlvExt.setTlvType(msgType);
			// The stored type combines the message type with the sub-type, and parseTlvs switches
			// on that combined value.
			subTlvExt.setTlvType(pTlv.TLV_SETTYPE2(subTlvExt.getTlvType(), pTlv.getTlvType()));
			subTlvExt.setTlvLen((pTlv.getTlvLen()));

			offset += 4;
			if ((offset + pTlv.getTlvLen()) > bufLen) {

				ApLogManager.severe("msgType "
						+ msgType
						+ "sub-type "
						+ subTlvExt.getTlvType()
						+ "length "
						+ subTlvExt.getTlvLen()
						+ "numTlvs "
						+ numTlvs
						+ "access to value exceeds bufLen");
				return (false);
			}
			short len = pTlv.getTlvLen();
	
			// The value becomes its own buffer for the parser, then is removed from bb so bb stays
			// in step with offset.
			subTlvExt.setEbb(bb.readBytes(len));
			bb.removeBytes(len);
			
			offset += pTlv.getTlvLen();
			typeLen--;
			numTlvs++;
		}
		return (true);
	}
	
	public short getOffset()
	{
		return offset;
	}
	
	/**
	 * The count includes the header entry, so callers iterate from 1 to getNumTlvs() - 1.
	 */
	public short getNumTlvs()
	{
		return numTlvs;
	}


}
