package com.renrator.nms.tlv;

import com.renrator.nms.util.NmsLogManager;

import java.util.ArrayList;

/**
 * Reads one main TLV and its sub TLVs from bb into the caller's list, keeping offset in step with
 * the bytes removed.
 */
public class TlvExtract  implements TlvConstants {

	private BytesBuffer bb;
    private int bufLen;
	/**
	 * offset is a short, so positions past 32767 wrap negative.
	 */
	private short offset;
	private  int i;
	private  short numTlvs;
	private int msgType;
	private  short tlvLen;
	private  TlvMessageStruct pTlv;
	private 	byte pNumTlvs;
    private ArrayList<ExtractTlvStruct> pTlvExt;
    
    public TlvExtract(BytesBuffer buf, int len, short off, ArrayList<ExtractTlvStruct> pTlvExt) {
    	bb = buf;
    	bufLen = len;
    	this.pTlvExt = pTlvExt;
    	offset = off;
    	pTlv = new TlvMessageStruct();
    }
    
    /**
     * startExtract()
     *
     * Extracts the main TLV and its sub TLVs from the buffer,
     * starting at the current offset, into pTlvExt.
     */
    public boolean startExtract() {
    	msgType = 0;  /* main TLV Type */
    	numTlvs = 0;  /* total count of TLV extracted */
        pNumTlvs = 0; /* number of TLVs extracted for current main TLV */

        // Returns false only when the start offset is at or past bufLen. With fewer than 4 bytes
        // left, it returns true having added nothing.
        if (offset >= bufLen) {
        	NmsLogManager.getLogger().severe("Invalid params: offset " +  offset + "length " + bufLen);
        	return false;
        }
        else if ((offset + 4) > bufLen) {
        	// insufficient bytes to read main TLV type
        	return true;
        }
        /* extract main TLV Message Type */
        pTlv.setTlvType(bb.removeShort());
        pTlv.setTlvLen(bb.removeShort());
        msgType = pTlv.TLV_SETTYPE1(msgType, pTlv.getTlvType());
		ExtractTlvStruct pTlvExt = new ExtractTlvStruct();
        this.pTlvExt.add(pTlvExt);
        pTlvExt.setTlvType(msgType);
        pTlvExt.setTlvLen(pTlv.getTlvLen());
        offset+=4;
        tlvLen = pTlvExt.getTlvLen();
        numTlvs++;
        // The main length field is a TLV count that includes the main TLV itself. For example, a
        // length of 3 leaves two sub TLVs to read.
        tlvLen--;

        // these main TLV types carry no sub TLVs
        if ((msgType == -917504) 
                || (msgType == -1048576) || 
                (msgType == -983040)) 
        {
            return true;
        }
        // Returns true without error once fewer than 4 header bytes remain, even if tlvLen expects
        // more sub TLVs.
        while ((tlvLen > 0) && ((offset + 4) <= bufLen))  {

        	// The entry is added before the cap check. numTlvs counts the main TLV too, so at most
        	// 14999 sub TLVs get values.
        	pTlvExt = new ExtractTlvStruct();
            this.pTlvExt.add(pTlvExt);

            if (numTlvs >= 15000) {
            	// exit without extracting further 
            	return true;
            }

            /* extract sub TLV Type */
            pTlv.setTlvType(bb.removeShort());
            pTlv.setTlvLen(bb.removeShort());
            pTlvExt.setTlvType(msgType);
            pTlvExt.setTlvType(pTlv.TLV_SETTYPE2(pTlvExt.getTlvType(), pTlv.getTlvType()));
            pTlvExt.setTlvLen(pTlv.getTlvLen());
            offset+=4;
            // ensure that there are sufficient bytes in the buffer
            // to read the value specified by this TLV 
            if ((offset + pTlv.getTlvLen()) > bufLen) {
            	NmsLogManager.getLogger().severe("msgType " + msgType + "sub-type " + pTlvExt.getTlvType() + "length " + pTlvExt.getTlvLen() + "numTlvs " + numTlvs + "access to value exceeds bufLen");
            	return false;
            }
            else {
            	short len = pTlv.getTlvLen();
            	pTlvExt.setEbb(bb.readBytes(len));
            	bb.removeBytes(len);
            	offset +=  pTlv.getTlvLen();
            	tlvLen--;
            	numTlvs++;
            }
        }
 return true;
    }

	public  short getOffset() {
		return offset;
	}
	
	public  short getNumTlvs() {
		return numTlvs;
	}
	
}
