/*
 * Holds one decoded TLV entry produced by extraction: its type, its length field, and a buffer
 * holding its value, which handlers read with remove calls sized to the value's width.
 */
package com.renrator.nms.cpe.tlv;

public class ExtractTlvStruct {
	
	  private int tlvType;                                                        
	  /**
	   * On a group head this holds the number of entries in the group, head included, which
	   * CpeTlvParser checks against the extracted count.
	   */
	  private short tlvLen;                                                         
	                                                                                
	  /**
	   * Value bytes of this entry; a handler reads a short, a byte or a long from it depending on
	   * the sub-type.
	   */
	  private BytesBuffer ebb;                                                                        
	                                                                                
	  public void setTlvType(int type)  
	  {                                                            
	      tlvType = type;                                                      
	  } 
	                                                                                
	  public void setTlvLen (short len)   
	  {                                                             
	      tlvLen = len;                                                        
	  } 
	                                                                                
	  public int getTlvType () 
	  {                                                              
	      return tlvType;                                                      
	  } 
	                                                                                
	  public short getTlvLen ()
	  {                                                                
	      return tlvLen;                                                       
	  }

	public BytesBuffer getEbb() {
		return ebb;
	}

	public void setEbb(BytesBuffer ebb) {
		this.ebb = ebb;
	}                         

}
