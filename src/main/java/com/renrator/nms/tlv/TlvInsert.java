/*
 * Serializes one main TLV and its sub TLVs into a BytesBuffer, each as a two-short header of type
 * and length followed by the value, while counting bytes in offset against maxBufLen. Entry 0 of
 * pTlvIns gives the main TLV, and entries 1 to numTlvs-1 are sub TLVs whose tlvValueType picks the
 * encoding. When offset starts at 0, a root header is written first so that main TLVs can follow
 * it. A false result leaves whatever was already appended in the buffer, and getOffsetLength gives
 * the end position for the next insert.
 */
package com.renrator.nms.tlv;

import com.renrator.nms.util.NmsLogManager;
import com.renrator.nms.util.compress.CodeOutputPacker;
import com.renrator.nms.util.compress.LZWDataCompression;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;

/**
 * Inserts the TLVs in the buffer and updates offset
 * accordingly
 * 
 * Note: This class is not a thread-safe
 *
 */
public class TlvInsert  implements TlvConstants {

	private  BytesBuffer bb;
	/**
	 * Byte count written so far, including anything before this insert; it is compared with
	 * maxBufLen before each write.
	 */
	private  short offset;
	private  int i;
	private  TlvMessageStruct pTlv;
	private  ArrayList<InsertTlvStruct> pTlvIns;
	/**
	 * Must be 2 when offset starts at 0; any other value rejects the insert.
	 */
	private  int firstTlv;
	/**
	 * Number of pTlvIns entries to write, counting the main TLV at index 0.
	 */
	private  short numTlvs;
	private  int maxBufLen;
	private short msgType;
	public TlvInsert(BytesBuffer buffStartNow, short offNow, int maxbuf, ArrayList<InsertTlvStruct> pTlvIns, short numTlvs, int firstTlv) {
		this.bb = buffStartNow;
    	this.pTlvIns = pTlvIns;
    	this.offset = offNow;
    		pTlv = new TlvMessageStruct();
    	this.firstTlv = firstTlv;
    	this.numTlvs = numTlvs;
    	this.maxBufLen = maxbuf;
	}

	/**
	 * startInsert
	 *
	 * populate the TLV Message structure to be sent over
	 * network (in network byte order) and update
	 * the offset accordingly
	 * 
	 */
	public  boolean startInsert() {
	    
	    // do root validation 
	    if (offset >= maxBufLen) {
	    	NmsLogManager.getLogger().severe("maximum length exceeded while inserting tlvs");
	    	return false;
	    }
	    // Fewer than four bytes remain, so the method returns true without writing anything and
	    // the offset stays unchanged.
	    if ((offset+4) > maxBufLen) {
	    	return true;
	    }
	    
	    if (offset == 0) {
	    	// inserting root node with offset == 0
	    	// so that child TLVs can then be
	    	// appended to it
	    	if (this.firstTlv != 2) {
	    	NmsLogManager.getLogger().severe( "First TLV is unknown type");
	    		return false;
	    	}

	    	// The root header has type -917504, length 1 and no value of its own; the main TLV is
	    	// written straight after it.
	    	pTlv.setTlvType(pTlv.TLV_TYPE1(-917504));
	    	pTlv.setTlvLen((short)1);
	    	offset+=4;
	    	bb.appendShort(pTlv.getTlvType());
	    	bb.appendShort(pTlv.getTlvLen());
	    }

	    // insert main TLV
	    msgType = pTlv.TLV_TYPE1(pTlvIns.get(0).getTlvType());

	    // A type that converts to zero is rejected before any byte of the main TLV is written.
	    if (msgType == 0) {
	    	NmsLogManager.getLogger().severe("First encoding has msgType 0");
	    	return false;
	    }
	    
	    pTlv.setTlvType(msgType);
	    pTlv.setTlvLen(pTlvIns.get(0).getTlvLen());
	    bb.appendShort(pTlv.getTlvType());
	    bb.appendShort(pTlv.getTlvLen());
	    offset+=4;

	    // insert sub TLVs
	    for (i = 1; i < numTlvs; i++) {
	    	if ((offset+4) > maxBufLen) {
	    	// not enough buffer length
	    		NmsLogManager.getLogger().severe("buffer length exceeded: cur tlv" + i);
	    		return false;
	    	}

	    	pTlv.setTlvType(pTlv.TLV_TYPE2(pTlvIns.get(i).getTlvType()));
	    	bb.appendShort(pTlv.getTlvType());

	    	// The four header bytes are counted here, although the length short is appended inside
	    	// each case below.
	    	offset+=4;

	    	switch (pTlvIns.get(i).getTlvValueType()) {
	    	
	    	case 0:
	    		pTlv.setTlvLen((short)0);
	    		bb.appendShort(pTlv.getTlvLen());
	    		break;
	    		
	    	case 1:
	    		
	    		// Fixed sizes apply: an int takes 4 bytes here, a short 2, a byte 1 and a long 8.
	    		// The length header is appended before the bounds check, so on failure it stays in
	    		// the buffer.
	    		pTlv.setTlvLen((short)4);
	    		bb.appendShort(pTlv.getTlvLen());
	    	
	    		if ((offset+pTlv.getTlvLen() )> maxBufLen) {
	    			NmsLogManager.getLogger().severe("buffer len exceeded cur tlv: " + i + "type " + msgType + "subType " + pTlv.getTlvType() + "length " + pTlv.getTlvLen() );
	    			return false;
	    		} 
	    		else { 
	    			int iVal = pTlvIns.get(i).getITlvValue();    			
	    			bb.appendInt(iVal);
	    		}
	    		break;
	  		
	    	case 2:
	    		pTlv.setTlvLen((short)2);
	    		bb.appendShort(pTlv.getTlvLen());
	    		if ((offset + pTlv.getTlvLen()) > maxBufLen) {
	    			NmsLogManager.getLogger().severe("buffer len exceeded cur tlv: " + i + "type " + msgType + "subType " + pTlv.getTlvType() + "length " + pTlv.getTlvLen() );
	    			return false;
	    		} 
	    		else {
	    			short sVal = pTlvIns.get(i).getSTlvValue();
	    			bb.appendShort(sVal);
	    		}
	    		break;
	    		
	    	case 3:
	    		pTlv.setTlvLen((short)1);
	    		bb.appendShort(pTlv.getTlvLen());
	    		if ((offset + pTlv.getTlvLen()) > maxBufLen) {
	    			NmsLogManager.getLogger().severe("buffer len exceeded cur tlv: " + i + "type " + msgType + "subType " + pTlv.getTlvType() + "length " + pTlv.getTlvLen() );
	    			return false;
	    		} 
	    		else {
	    			byte byVal = pTlvIns.get(i).getBTlvValue();
	    			bb.appendByte(byVal);
	    		}
	    		break;
	    		
	    	case 4:
	    		// Cases 4, 6 and 7 take the length from the entry itself and pass it to their
	    		// append call.
	    		pTlv.setTlvLen(pTlvIns.get(i).getTlvLen());
	    		bb.appendShort(pTlv.getTlvLen());
	    		if ((offset + pTlv.getTlvLen()) > maxBufLen) {
	    			NmsLogManager.getLogger().severe("buffer len exceeded cur tlv: " + i + "type " + msgType + "subType " + pTlv.getTlvType() + "length " + pTlv.getTlvLen() );
	    			return false;
	    		} 
	    		else {
	    			String strVal = pTlvIns.get(i).getStrTlvValue ();
	    			bb.appendCString(strVal, pTlv.getTlvLen());
	    		}
	    	    break;

	    	case 5:
	    		pTlv.setTlvLen((short)8);
	    		bb.appendShort(pTlv.getTlvLen());
	    		if ((offset + pTlv.getTlvLen()) > maxBufLen) {
	    			NmsLogManager.getLogger().severe("buffer len exceeded cur tlv: " + i + "type " + msgType + "subType " + pTlv.getTlvType() + "length " + pTlv.getTlvLen() );
	    			return false;
	    		} 
	    		else {
	    			long lVal = pTlvIns.get(i).getLTlvValue();
	    			bb.appendLong(lVal);
	    		}
	    		break;

	    	case 6:
	    		pTlv.setTlvLen(pTlvIns.get(i).getTlvLen());
	    		bb.appendShort(pTlv.getTlvLen());
	    		if ((offset + pTlv.getTlvLen()) > maxBufLen) {
	    			NmsLogManager.getLogger().severe("buffer len exceeded cur tlv: " + i + "type " + msgType + "subType " + pTlv.getTlvType() + "length " + pTlv.getTlvLen() );
	    			return false;
	    		} 
	    		else {
	    			byte[] binVal = pTlvIns.get(i).getBinTlvValue();
	    			bb.appendBytes0(binVal, pTlv.getTlvLen());
	    		}
	    		break; 

	    	case 7:
	    		pTlv.setTlvLen(pTlvIns.get(i).getTlvLen());
	    		bb.appendShort(pTlv.getTlvLen());
	    		if ((offset + pTlv.getTlvLen()) > maxBufLen) {
	    			NmsLogManager.getLogger().severe("buffer len exceeded cur tlv: " + i + "type " + msgType + "subType " + pTlv.getTlvType() + "length " + pTlv.getTlvLen() );
	    			return false;
	    		} 
	    		else {
	    			String strVal = pTlvIns.get(i).getStrTlvValue ();
	    			bb.appendString(strVal, pTlv.getTlvLen());
	    		}
	    	    break;

	    	case 8: {
	    		// The uncompressed length sizes the packer. The header then carries the compressed
	    		// length returned by Compress, so it can only be written after compression.
	    		short origLen = pTlvIns.get(i).getTlvLen();
	    		if ((offset + pTlv.getTlvLen()) > maxBufLen) {
	    			NmsLogManager.getLogger().severe("buffer len exceeded cur tlv: " + i + "type " + msgType + "subType " + pTlv.getTlvType() + "length " + pTlv.getTlvLen() );
	    			return false;
	    		} 
	    		byte[] binVal = pTlvIns.get(i).getBinTlvValue();
	    		int compLength;
	    		byte[] compOutput;
	    		try {
	    			// Since LZW only takes a stream as input, 
	    			// the byte array is wrapped in a stream
	    			ByteArrayInputStream compInput = new ByteArrayInputStream(binVal); 
	    			// the compressed codes are collected by the packer,
	    			// which returns them as a byte array
	    			CodeOutputPacker packer = new CodeOutputPacker(origLen);
	    			compLength = LZWDataCompression.Compress(compInput, packer);
	    			compOutput = packer.toByteArray();
	    		} catch (Exception e) {
	    			// A compression failure returns false after the type short has already been
	    			// appended.
	    			NmsLogManager.getLogger().severe(e);
	    			return false;
	    		}

	    		//set sub TLV length to the compressed length
	    		pTlv.setTlvLen((short)compLength);
	    		bb.appendShort(pTlv.getTlvLen());
	    		
	    		bb.appendBytes0(compOutput, pTlv.getTlvLen());
	    		break; 
	    	}
	    		
	    		default: {
	    			NmsLogManager.getLogger().severe("unknown tlvValueType " + pTlvIns.get(i).getTlvValueType() + "i " + i + "tlvType " + pTlvIns.get(i).getTlvType());
	    			return false;
	    	}
	    	}
	    	
	        // Type 0 carries no value, so only the header counted earlier applies. Example: from
	        // offset 8, an int sub TLV adds 4 for the header and 4 here, ending at 16.
	        if(pTlvIns.get(i).getTlvValueType() != 0) {
	            offset += pTlv.getTlvLen();
	        }
	    	
	    }
	    // Reached only when every sub TLV was written.
	    bb.incrementMainTlvCount(); // count the main TLV just inserted
	    return true;
	}
	
	/**
	 * getOffsetLength
	 *
	 * getter method for retrieving
	 * the current offset
	 *
	 */
	 public short getOffsetLength() {
	 	// The ending offset, usable as the start offset of the next TlvInsert into the same
	 	// buffer.
	 	return this.offset;
	 }

}
