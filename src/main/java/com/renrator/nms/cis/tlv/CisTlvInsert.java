/*
 * Writes a list of InsertTlvStruct entries into a BytesBuffer as a run of 4-byte type/length
 * headers, each followed by a value when its value type calls for one. startInsert is the single
 * entry point. When starting at offset 0 it first writes a header TLV. It then writes a main TLV
 * from entry 0, whose type is the upper 16 bits of that entry's type. Each remaining entry becomes
 * a sub-TLV whose type is bits 8-15 of its entry type. The offset field tracks the bytes written
 * and is checked against maxBufLen before writes, and getOffsetLength reports it afterwards.
 */
package com.renrator.nms.cis.tlv;

import com.renrator.nms.cis.util.CisLogManager;
import com.renrator.nms.tlv.TlvConstants;

import java.util.ArrayList;

public class CisTlvInsert implements TlvConstants{
    private BytesBuffer bb;
    
	/**
	 * Byte position reached so far, starting from the caller's offset; it is compared with
	 * maxBufLen before headers and values and is only ever increased.
	 */
	private short offset;
	
	private short msgType;
	
	private CisTlvMessageStruct pTlv;
	
	private ArrayList<InsertTlvStruct> pTlvIns;
	
	/**
	 * Selects the header TLV written when starting at offset 0; only the value 2 is accepted.
	 */
	private int firstTlv;
	
	/**
	 * Number of pTlvIns entries to encode: entry 0 is the main TLV and entries 1 to numTlvs-1
	 * become sub-TLVs.
	 */
	private short numTlvs;
	
	private int maxBufLen;
	
	public CisTlvInsert(BytesBuffer bb, short offset, int maxBufLen, ArrayList<InsertTlvStruct> pTlvIns,
			int numTlvs, int firstTlv)						
	{
		this.bb = bb;
        this.pTlvIns = pTlvIns;
        
		this.offset = offset;
		
		this.pTlv = new CisTlvMessageStruct();

		this.firstTlv = firstTlv;
		// Narrowed to short, so a count above 32767 wraps.
		this.numTlvs = (short) numTlvs;
		this.maxBufLen=maxBufLen;
	}
	
	/**
	 * Start the message composition. 
	 */
	public  boolean startInsert()
	{
		if(offset >= maxBufLen)								
		{
            CisLogManager.severe("maximum length exceeded while inserting tlvs");
			return false;
		}
		// With fewer than 4 bytes left not even one header fits, so nothing is written but the
		// call still reports success.
		if (offset + 4 > maxBufLen)							
		{
			return true;
		}

		/* At the start of the buffer a header tlv is written first */		
		if(offset == 0)
		{
			if(firstTlv != 2)
			{
                CisLogManager.severe("First TLV is unknown type");
				return false;
			}
			// The header type is the upper 16 bits of that constant, and its length field is 1
			// with no value bytes written after it.
			pTlv.setTlvType(pTlv.TLV_TYPE1(-917504));	
			pTlv.setTlvLen((short)1);

			offset += 4;

			bb.appendShort(pTlv.getTlvType());
			bb.appendShort(pTlv.getTlvLen());
		}

		/* Encode msgType1 as first tlv */
		msgType = pTlv.TLV_TYPE1(pTlvIns.get(0).getTlvType());
		// A zero upper half means entry 0 carries no main type, so encoding stops before anything
		// for it is written.
		if(msgType == 0)
		{
            CisLogManager.severe("First encoding has msgType 0");
			return false;
		}

		pTlv.setTlvType(msgType);
		// Entry 0 supplies only its declared length; no value bytes follow the main header.
		pTlv.setTlvLen(pTlvIns.get(0).getTlvLen());
	
		bb.appendShort(pTlv.getTlvType());
		bb.appendShort(pTlv.getTlvLen());

		offset += 4;
		for (int i = 1; i < numTlvs; i++)
		{
			if (offset + 4 > maxBufLen)
			{
                CisLogManager.severe("buffer length exceeded: cur tlv"+i);
				return false;
			}

			// Only bits 8 to 15 of the entry type are written, e.g. 0x00012300 gives sub-type
			// 0x23.
			pTlv.setTlvType(pTlv.TLV_TYPE2(pTlvIns.get(i).getTlvType()));
			bb.appendShort(pTlv.getTlvType());

			// Counts both the type short and the length short, although the length is appended
			// inside the switch.
			offset += 4;
			
			switch (pTlvIns.get(i).getTlvValueType()) {
            // Value type 0 writes the declared length but no value, so offset is not advanced by
            // that length below.
            case 0:
                pTlv.setTlvLen(pTlvIns.get(i).getTlvLen());            
                bb.appendShort(pTlv.getTlvLen());
                break;

            case 1:
                // Fixed-size value types (1 int, 2 short, 3 byte, 5 long) set their own length and
                // ignore the entry's length.
                pTlv.setTlvLen((short) 4);
                bb.appendShort(pTlv.getTlvLen());

                if(offset+pTlv.getTlvLen() > maxBufLen)
                {
                    CisLogManager.severe("buffer len exceeded cur tlv: "+i+"type "+msgType+"subType "+pTlv.getTlvType()+"length "+pTlv.getTlvLen());
                    return false;
                }
                int iTlvValue = pTlvIns.get(i).getITlvValue();
                bb.appendInt(iTlvValue);
                break;

            case 2:
                pTlv.setTlvLen((short) 2);
                bb.appendShort(pTlv.getTlvLen());

                if(offset+pTlv.getTlvLen() > maxBufLen)
                {
                    CisLogManager.severe("buffer len exceeded cur tlv: "+i+"type "+msgType+"subType "+pTlv.getTlvType()+"length "+pTlv.getTlvLen());
                    return false;
                }
                short sTlvValue = pTlvIns.get(i).getSTlvValue();
                bb.appendShort(sTlvValue);
                break;

            case 3:
                pTlv.setTlvLen((short) 1);
                bb.appendShort(pTlv.getTlvLen());
                
                if(offset+pTlv.getTlvLen() > maxBufLen)
                {
                    CisLogManager.severe("buffer len exceeded cur tlv: "+i+"type "+msgType+"subType "+pTlv.getTlvType()+"length "+pTlv.getTlvLen());
                    return false;
                }
                byte bTlvValue = pTlvIns.get(i).getBTlvValue();
                bb.appendByte(bTlvValue);
                break;

            case 4:
                // String and binary value types take the length from the entry and pass that same
                // length to the BytesBuffer append.
                pTlv.setTlvLen(pTlvIns.get(i).getTlvLen());
                bb.appendShort(pTlv.getTlvLen());
                
                if(offset+pTlv.getTlvLen() > maxBufLen)
                {
                    CisLogManager.severe("buffer len exceeded cur tlv: "+i+"type "+msgType+"subType "+pTlv.getTlvType()+"length "+pTlv.getTlvLen());
                    return false;
                }
                String strTlvValue = pTlvIns.get(i).getStrTlvValue();
                bb.appendCString(strTlvValue, pTlv.getTlvLen());
                break;

            case 5:
                pTlv.setTlvLen((short) 8);
                bb.appendShort(pTlv.getTlvLen());

                if(offset+pTlv.getTlvLen() > maxBufLen)
                {
                    CisLogManager.severe("buffer len exceeded cur tlv: "+i+"type "+msgType+"subType "+pTlv.getTlvType()+"length "+pTlv.getTlvLen());
                    return false;
                }
                long lTlvValue = pTlvIns.get(i).getLTlvValue();                
                bb.appendLong(lTlvValue);
                break;

            case 6:
                pTlv.setTlvLen(pTlvIns.get(i).getTlvLen());
                bb.appendShort(pTlv.getTlvLen());
                
                if(offset+pTlv.getTlvLen() > maxBufLen)
                {
                    CisLogManager.severe("buffer len exceeded cur tlv: "+i+"type "+msgType+"subType "+pTlv.getTlvType()+"length "+pTlv.getTlvLen());
                    return false;
                }
                byte[] binTlvValue = pTlvIns.get(i).getBinTlvValue();
                bb.appendBytes0(binTlvValue, pTlv.getTlvLen());
                break;
                
            case 7:
                pTlv.setTlvLen(pTlvIns.get(i).getTlvLen());
                bb.appendShort(pTlv.getTlvLen());
                
                if(offset+pTlv.getTlvLen() > maxBufLen)
                {
                    CisLogManager.severe("buffer len exceeded cur tlv: "+i+"type "+msgType+"subType "+pTlv.getTlvType()+"length "+pTlv.getTlvLen());
                    return false;
                }
                
                String binTlvValue1 = pTlvIns.get(i).getStrTlvValue();
                bb.appendString(binTlvValue1, pTlv.getTlvLen());
                break;

            default:
                CisLogManager.severe("unknown tlvValueType "+pTlvIns.get(i).getTlvValueType()+"i "+i+"tlvType "+pTlvIns.get(i).getTlvType());
                return false;
            }
			// The header bytes were already counted, so only the value size is added here, e.g. an
			// int value at offset 14 moves it to 18.
			if (pTlvIns.get(i).getTlvValueType() != 0)
			{
				offset += (pTlv.getTlvLen());				
			}
		}

		// Reached only after every entry has been written, so a false return leaves the main TLV
		// count unchanged.
		bb.incrementMainTlvCount();
		return true;
	}
	
	public short getOffsetLength()
	{
		return offset;
	}
}
