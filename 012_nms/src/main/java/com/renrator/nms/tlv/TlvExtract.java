package com.renrator.nms.tlv;

import com.renrator.nms.util.NmsLogManager;

import java.util.ArrayList;

/**
 * Splits one master TLV into ExtractTlvStruct entries: index 0 is the master header, followed by
 * one entry per sub-TLV holding its value bytes.
 */
public class TlvExtract implements TlvConstants
{
	private BytesBuffer bb;  /* Buffer in ebb to extract from */
	private int bufLen;
	private short offset;  /* offset in ebb at which to start extracting */
	private int i;
	private short numTlvs;
	private int msgType;
	private short typeLen;
	private TlvMessageStruct pTlv;
	private byte pNumTlvs;
	private ArrayList<ExtractTlvStruct> pTlvExt;

	public TlvExtract(BytesBuffer ebb, int ebbLen, short offset, ArrayList<ExtractTlvStruct> structTlvExtract)
	{
		this.bb = ebb;
		this.bufLen = ebbLen;
		this.pTlvExt = structTlvExtract;
		this.offset = offset;
		pTlv = new TlvMessageStruct();
	}

	// return false in case of error, true otherwise
	public boolean startExtract()
	{
		msgType = 0;
		numTlvs = 0;
		pNumTlvs = 0;

		if(offset >= bufLen){
			NmsLogManager.getLogger().severe("Invalid params: offset " + offset+ "length " + bufLen);
			return false;
		}
		// Fewer than four bytes left counts as success with nothing extracted.
		if(offset+4 > bufLen){
			return true;
		}
		// Grab type and length of primary tlv
		pTlv.setTlvType( bb.removeShort());
		pTlv.setTlvLen( bb.removeShort());
		msgType = pTlv.TLV_SETTYPE1(msgType,pTlv.getTlvType());
		
		ExtractTlvStruct temp_pTlvExt = new ExtractTlvStruct();
		pTlvExt.add(temp_pTlvExt);
		temp_pTlvExt.setTlvType(msgType);
		temp_pTlvExt.setTlvLen(pTlv.getTlvLen());
		offset+= 4;

		// The master length counts entries, not bytes, and is decremented once for the header. For
		// example, length 5 allows up to four sub-TLVs.
		typeLen = temp_pTlvExt.getTlvLen();
		numTlvs++;
		typeLen--;
		// these master types carry no sub-types
		switch(msgType)
		{

		// These master types return with only the header entry.
		case -917504:
		case -1048576:
		case -983040:
			return true;
		}
		// Decode the node as it is part of TLV buffer
		// Absorb the contents into specific structures
		while (typeLen>0 && offset+4 <= bufLen)
		{
			ExtractTlvStruct temp2_pTlvExt = new ExtractTlvStruct();
			pTlvExt.add(temp2_pTlvExt);
			// Stops at 1000 entries. The entry added just above is left without a type or bytes.
			if (numTlvs >= 1000 )
			{
				return true;
			}
			/* If this is a subType, take also the contents out */
			pTlv.setTlvType( bb.removeShort());
			pTlv.setTlvLen( bb.removeShort());
			temp2_pTlvExt.setTlvType(msgType);
			temp2_pTlvExt.setTlvType(pTlv.TLV_SETTYPE2(temp2_pTlvExt.getTlvType(), pTlv.getTlvType())   );
			temp2_pTlvExt.setTlvLen(pTlv.getTlvLen()); 
			
			offset+= 4;  // Account for subtypes in offset
			// A sub-length that runs past bufLen fails the whole extract, and entries already
			// added stay in the list.
			if(offset+pTlv.getTlvLen() > bufLen)
			{
				NmsLogManager.getLogger().severe("msgType " +msgType+ "sub-type " +temp2_pTlvExt.getTlvType() +"length " +temp2_pTlvExt.getTlvLen() +"numTlvs " +numTlvs +
						"access to value exceeds bufLen");
				return false;
			}
			short ebbLen = pTlv.getTlvLen();
			temp2_pTlvExt.setEbb(bb.readBytes(ebbLen));
			bb.removeBytes(ebbLen);
			offset+= pTlv.getTlvLen();  //absorb contents, remember we are storing subtypes also in the offset
			typeLen-=1;
			numTlvs++;
		}

		return true ;
	}

	public short getOffset()
	{
		return offset;
	}
	public short getNumTlvs()
	{
		return numTlvs;
	}
}
