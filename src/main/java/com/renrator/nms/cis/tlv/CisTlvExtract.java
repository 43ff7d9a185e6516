package com.renrator.nms.cis.tlv;

import com.renrator.nms.cis.util.CisLogManager;

import java.util.ArrayList;

/**
 * Fewer than four bytes left is not an error: the method returns true with nothing extracted.
 */
public class CisTlvExtract {
    private BytesBuffer bb;
	private int bufLen;

	/* Fields for construction */
	private short offset;
	private int i;
	
	/* Amount of TLVs already found - filled during tlv extraction */
	private short numTlvs;
	private int msgType;
	private short typeLen;
	
    private CisTlvMessageStruct pTlv;
    private byte pNumTlvs;
    /* The extracted tlvs will be placed here */
    private ArrayList<ExtractTlvStruct> pTlvExt;
	
	public CisTlvExtract(BytesBuffer bb,int bufLen, short offset, ArrayList<ExtractTlvStruct> pTlvExt)
	{
	    this.bb = bb;
		this.bufLen = bufLen;
		this.pTlvExt = pTlvExt;
		this.offset = offset;
		this.pTlv = new CisTlvMessageStruct();
	}
	
	/** Start the extraction process. 
	 * @return true for OK, false for NG. 
	 */
	public boolean startExtract()
	{
		msgType = 0;
		numTlvs = 0;
		pNumTlvs = 0;

		if (offset >= bufLen )
		{
		    CisLogManager.severe("Invalid params: offset " + offset + "length "+bufLen );
            return false;
		}
		
		if (offset + 4  > bufLen )
		{
			return true;
		}

		/* Enter if there is sufficient room */
		/*	|---+---+---+----|....... */
		/*	| T | L | V | V |....... */

		pTlv.setTlvType(bb.removeShort());
		pTlv.setTlvLen(bb.removeShort());

		/* Fill the extraction tlv structure with the tlv values */
		msgType = pTlv.TLV_SETTYPE1(msgType,pTlv.getTlvType());
		
		ExtractTlvStruct struct = new ExtractTlvStruct();
		pTlvExt.add(struct);
		
		struct.setTlvType(msgType);
		struct.setTlvLen(pTlv.getTlvLen());

		offset += 4;
		// The header length is a count rather than a byte size: one for the header itself plus one
		// per sub-TLV, hence the decrement below.
		typeLen = struct.getTlvLen();
		
		numTlvs++;
		
		typeLen--;
        
        /* These message types carry no sub-TLVs */
        if ((msgType == -917504) 
                || (msgType == -1048576) 
                || (msgType == -983040) ){
            return true;
        }

		while ((typeLen > 0)&&(offset + 4 <= bufLen))
		{
		    struct = new ExtractTlvStruct();
	        pTlvExt.add(struct);
			// Stops at 15000 TLVs and still reports success.
			if (numTlvs >= 15000)
				return true;

			pTlv.setTlvType(bb.removeShort());
			pTlv.setTlvLen( bb.removeShort());
			
			struct.setTlvType(msgType);
			// The sub-type goes into bits 8-15: header 3 with sub-type 5 gives 0x00030500.
			struct.setTlvType(pTlv.TLV_SETTYPE2(struct.getTlvType(),pTlv.getTlvType()));
			struct.setTlvLen(pTlv.getTlvLen());

			offset += 4;

			// The length is read as a signed short, so negative or overrunning values end the
			// extraction with false.
			if(pTlv.getTlvLen() < 0 || offset+pTlv.getTlvLen() > bufLen)
			{
                CisLogManager.severe("msgType "+ msgType +"sub-type " + struct.getTlvType()
                        + "length " + struct.getTlvLen()+ "numTlvs "+ numTlvs 
                        + "access to value exceeds bufLen");
                return false;
			}
			short tlvLen = pTlv.getTlvLen();
			struct.setEbb(bb.readBytes(tlvLen));
			bb.removeBytes(tlvLen);
			// Bounds checks use offset, not bb, so offset must advance by exactly the bytes
			// consumed.
			offset += (pTlv.getTlvLen());
			typeLen--;
			numTlvs++;
		}
		return true;
	}
    
    public short getOffset() {
        return offset;
    }
    
    public short getNumTlvs() {
        return numTlvs;
    }
    
}
