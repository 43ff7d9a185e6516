/*
 * Writes a list of insert records into a BytesBuffer as one main TLV followed by sub-TLVs. Each
 * TLV is a 2-byte type, a 2-byte length and a value whose encoding depends on the record's value
 * type. The constructor stores the buffer, the starting offset and the size limit. startInsert
 * appends everything, moving offset forward and checking it against maxBufLen, and returns false
 * on overflow or bad input. getOffsetLength then reports where the next write would begin.
 */
package com.renrator.nms.ap.tlv;

import com.renrator.nms.util.NmsLogManager;
import com.renrator.nms.util.compress.CodeOutputPacker;
import com.renrator.nms.util.compress.LZWDataCompression;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;

public class ApTlvInsert implements ApTlvConstants
{ 


    public ApTlvInsert(BytesBuffer bb,short offset,int maxBufLen,ArrayList<InsertTlvStruct> pTlvIns,int numTlvs,int firstTlv) {
        this.bb  =  bb;
        this.pTlvIns = pTlvIns;
        this.offset = offset;
        this.pTlv = new ApTlvMessageStruct();
        this.firstTlv = firstTlv;
        this.numTlvs = (short) numTlvs;
        this.maxBufLen = maxBufLen;
    }
    
    
	
	public boolean startInsert() {

		// If the starting offset is already at or past the limit, the insert fails right away.
		if (offset>=maxBufLen) {
			NmsLogManager.getLogger().severe("maximum length exceeded while inserting tlvs"); 
			return false;
		}
		// If fewer than 4 bytes remain, nothing is written and true is returned. For example,
		// maxBufLen 100 and offset 97 gives 101 > 100.
		if ((offset+4)>maxBufLen) {
			return true; //NOT AN ERROR!!!??
		}
		
		
		//insert for the first time only 
		if (offset==0) {
			// Only a firstTlv of 2 is accepted. That case writes a header with a fixed type and
			// length 1, but no value bytes follow it, so offset grows by only 4.
			if (firstTlv==2) {

				pTlv.setTlvType(pTlv.TLV_TYPE1(-917504)); //tlv type 
				pTlv.setTlvLen( (short)(1)); //tlv length 
				offset+=4;
				bb.appendShort(pTlv.getTlvType());
				bb.appendShort(pTlv.getTlvLen()); 
			} else {
				NmsLogManager.getLogger().severe("First TLV is unknown type");
				return false;
			}
		}

		//now fillup the tlv structure 
		msgType=pTlv.TLV_TYPE1(pTlvIns.get(0).getTlvType());
		// Record 0 gives the main TLV type through TLV_TYPE1, and a converted type of 0 is
		// rejected. Its length is copied from the record unchanged, not computed from the sub-TLVs
		// written below.
		if (msgType==0) {
			NmsLogManager.getLogger().severe("First encoding has msgType 0");
			return false;
		} else {
			pTlv.setTlvType( msgType);
		}
		
		pTlv.setTlvLen( pTlvIns.get(0).getTlvLen());

		//now copy the contents
		bb.appendShort(pTlv.getTlvType()); 
		bb.appendShort(pTlv.getTlvLen()); 
		offset+=4;

		int l_tlvValue=0;
		String str=null; 
		short shortTlvValue=0;
		// Records 1 to numTlvs-1 become sub-TLVs. The list must hold at least numTlvs entries, or
		// ArrayList.get throws. Each pass first checks room for the 4-byte type and length header.
		for (tlvIdx =1;tlvIdx<numTlvs; tlvIdx++) {
			
			//check for buffer overflow
			if ((offset+4)>maxBufLen) {
				NmsLogManager.getLogger().severe("buffer length exceeded: cur tlv"+tlvIdx);
                        return false;
			}
			
			//insert 
			pTlv.setTlvType(pTlv.TLV_TYPE2 (pTlvIns.get(tlvIdx).getTlvType()));

			// The type is written first because the length is only known once the value type is
			// chosen. Offset counts the whole 4-byte header here.
			bb.appendShort(pTlv.getTlvType());
			offset+=4;

			//now depending on type fill up the value part
			switch (pTlvIns.get(tlvIdx).getTlvValueType()) {
				case 1: // int value
					//   1-bytes  2--bytes  4-bytes  8bytes
					//   unsigned char; unsigned short; int; long long; 
					pTlv.setTlvLen( (short)(4)); //tlv len 
					bb.appendShort(pTlv.getTlvLen());

					// The value must fit after the header already counted in offset. For example,
					// offset 96 plus length 4 is 100, which passes with maxBufLen 100, but 97
					// fails.
					if ((offset+pTlv.getTlvLen())>maxBufLen) {
						NmsLogManager.getLogger().severe("buffer len exceeded cur tlv: "+tlvIdx+"type "+msgType+"subType "+pTlv.getTlvType() +"length "+pTlv.getTlvLen());
						return false;
					}
					l_tlvValue= pTlvIns.get(tlvIdx).getITlvValue();
					bb.appendInt(l_tlvValue);
					break; 

				case 2: // short value
					pTlv.setTlvLen( (short)(2));
					bb.appendShort(pTlv.getTlvLen());

					if ((offset+pTlv.getTlvLen())>maxBufLen) {
						NmsLogManager.getLogger().severe("buffer len exceeded cur tlv: "+tlvIdx+"type "+msgType+"subType "+pTlv.getTlvType() +"length "+pTlv.getTlvLen());
						return false;
					}
					shortTlvValue= pTlvIns.get(tlvIdx).getSTlvValue();
					bb.appendShort(shortTlvValue);
					break; 
				case 3: // byte value
					pTlv.setTlvLen( (short)(1));
					bb.appendShort(pTlv.getTlvLen());

					if ( (offset+pTlv.getTlvLen())>maxBufLen) {
						NmsLogManager.getLogger().severe("buffer len exceeded cur tlv: "+tlvIdx+"type "+msgType+"subType "+pTlv.getTlvType() +"length "+pTlv.getTlvLen());
						return false;
					}

					byte bTlvValue= pTlvIns.get(tlvIdx).getBTlvValue();

					bb.appendByte(bTlvValue);
					break; 

				case 4: // C string value
					// The length for strings comes from the record, not from the string, and
					// appendCString is given that length.
					pTlv.setTlvLen( pTlvIns.get(tlvIdx).getTlvLen());
					bb.appendShort(pTlv.getTlvLen());

					if ((offset+pTlv.getTlvLen())>maxBufLen) {
						NmsLogManager.getLogger().severe("buffer len exceeded cur tlv: "+tlvIdx+"type "+msgType+"subType "+pTlv.getTlvType() +"length "+pTlv.getTlvLen());
						return false;
					}
					str = pTlvIns.get(tlvIdx).getStrTlvValue();

					bb.appendCString(str, pTlv.getTlvLen());

					break; 

				case 7: // string value
					pTlv.setTlvLen( pTlvIns.get(tlvIdx).getTlvLen());
					bb.appendShort(pTlv.getTlvLen());

					if ((offset+pTlv.getTlvLen())>maxBufLen) {
						NmsLogManager.getLogger().severe("buffer len exceeded cur tlv: "+tlvIdx+"type "+msgType+"subType "+pTlv.getTlvType() +"length "+pTlv.getTlvLen());
						return false;
					}
					str = pTlvIns.get(tlvIdx).getStrTlvValue();

					bb.appendString(str, pTlv.getTlvLen());

					break; 

				case 5: // long long value
					pTlv.setTlvLen( (short)(8));
					bb.appendShort(pTlv.getTlvLen());

					if ((offset+pTlv.getTlvLen())>maxBufLen) {
						NmsLogManager.getLogger().severe("buffer len exceeded cur tlv: "+tlvIdx+"type "+msgType+"subType "+pTlv.getTlvType() +"length "+pTlv.getTlvLen());
						return false;
					}
					long llTlvValue = pTlvIns.get(tlvIdx).getLTlvValue();

					bb.appendLong(llTlvValue);
					break; 
					
				case 9: // binary value
					// Binary values likewise use the record's length, which is passed as the byte
					// count to appendBytes0.
					pTlv.setTlvLen( pTlvIns.get(tlvIdx).getTlvLen());
					bb.appendShort(pTlv.getTlvLen());

					if ((offset+pTlv.getTlvLen())>maxBufLen) {
						NmsLogManager.getLogger().severe("buffer len exceeded cur tlv: "+tlvIdx+"type "+msgType+"subType "+pTlv.getTlvType() +"length "+pTlv.getTlvLen());
						return false;
					}
                    byte[] binTlvValue = pTlvIns.get(tlvIdx).getBinTlvValue();
					bb.appendBytes0(binTlvValue, pTlv.getTlvLen());
					break;                     

				case 8: // LZW compressed binary value
				    byte[] bytes = null;
				    int zLen = 0;
				    {
                        // Here the record's length is the uncompressed size. Compress must return
                        // exactly that size or the value is rejected, and any exception is logged
                        // and rejected too.
                        short uncompressedLen = pTlvIns.get(tlvIdx).getTlvLen();
                        byte[] uncompressedBytes = pTlvIns.get(tlvIdx).getBinTlvValue();
                        try {
                                    ByteArrayInputStream bais = new ByteArrayInputStream(uncompressedBytes);
                            CodeOutputPacker cop = new CodeOutputPacker(uncompressedLen);
                            int compressedLen = LZWDataCompression.Compress(bais, cop);
                            if (compressedLen == uncompressedLen) {
                                bytes = cop.toByteArray();
                                zLen = bytes.length;
                            } else {
                                        NmsLogManager.getLogger().severe("TLV_LZW_VALUE compression failed!");
                                return false;
                            }
                        } catch (Exception e) {
                                        NmsLogManager.getLogger().severe(e);
                            return false;
                        }
				    }
                    // The TLV length is the packed byte count, cast to short. The room check can
                    // only run after compression.
                    pTlv.setTlvLen((short) zLen);
                    // Checked only now, when the compressed size is known.
                    if ((offset+pTlv.getTlvLen())>maxBufLen) {
                                NmsLogManager.getLogger().severe("buffer len exceeded cur tlv: "+tlvIdx+"type "+msgType+"subType "+pTlv.getTlvType() +"length "+pTlv.getTlvLen());
                        return false;
                    }
                    
                    bb.appendShort(pTlv.getTlvLen());

                    bb.appendBytes0(bytes, pTlv.getTlvLen());
				    break;

				// Value type 0 writes only the record's length field and no value.
				case 0: // no value, only the length is written
					pTlv.setTlvLen(pTlvIns.get(tlvIdx).getTlvLen());
					bb.appendShort(pTlv.getTlvLen());
					break;
				default:
					NmsLogManager.getLogger().severe("unknown tlvValueType "+pTlvIns.get(tlvIdx).getTlvValueType() +"i "+tlvIdx+"tlvType "+pTlvIns.get(tlvIdx).getTlvType());
					return false;
			}
			// Value bytes are added to offset only for non-zero value types, so a type 0 record
			// moves it by its 4 header bytes alone. The short cast wraps once offset passes 32767.
			if (pTlvIns.get(tlvIdx).getTlvValueType()!=0) {	
				offset = (short) (offset + pTlv.getTlvLen());
			}
		}
		// The buffer's main TLV count is incremented only when every sub-TLV has been written.
		bb.incrementMainTlvCount(); 
		return true;
	}

	/**
	 * Returns the offset after the last header or value written, or the constructor's value if
	 * startInsert failed at once.
	 */
	public short getOffsetLength() {
		return offset;
	}
	
 
	
    
    private BytesBuffer bb;
    private ArrayList<InsertTlvStruct> pTlvIns;
    private ApTlvMessageStruct pTlv;

    /**
     * Running count of bytes written, starting from the caller's offset and compared to maxBufLen
     * before each write.
     */
    private short offset;
    /**
     * The converted main TLV type, kept so the overflow log messages can report it.
     */
    private short msgType;
    
    private short numTlvs;
    /**
     * tlvIdx is a field, not a local, so after a failed insert it still holds the index of the
     * record being written.
     */
    private int firstTlv, tlvIdx, maxBufLen;
	
}
