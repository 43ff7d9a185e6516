/*
 * Describes one TLV to be written into an outgoing buffer; a settings object fills it and hands it
 * to the inserter in a list. It carries the type, the length, a value-type code and one slot per
 * kind of value. Only the slot that matches the entry is set, and the rest keep their Java
 * defaults of zero or null. In the shown caller, code 0 marks a group head whose length holds the
 * entry count, code 2 goes with the short slot and code 3 with the byte slot.
 */
package com.renrator.nms.cpe.tlv;

import java.nio.ByteBuffer;

public class InsertTlvStruct
{  
  private int tlvType;                                          
  /**
   * For a group head, the number of entries in the group, head included, as set by the creating
   * code.
   */
  private short tlvLen;                                                   
  /**
   * Code naming the kind of value this entry carries, set together with the matching value slot.
   */
  private byte tlvValueType;                                              
  private int iTlvValue;
  private short sTlvValue;
  private byte bTlvValue;
  private String strTlvValue;
private ByteBuffer binTlvValue;
private long lTlvValue;

  
  /**
   * Every field starts at its default: type 0, length 0 and empty value slots until the setters
   * run.
   */
  public InsertTlvStruct ()                   
  {                                                                             
  }                                                                             

  public void setTlvType (int type)                                   
  {                                                                             
      this.tlvType = type;                                             
  }                                                                             


    
  public void setTlvLen (short len)                                    
  {                                                                             
      this.tlvLen = len;                                               
  }                                                                             
     

  
  public void setTlvValueType (byte valueType)                        
  {                                                                             
      this.tlvValueType = valueType;                                                  
  }                                                                             

  public void setITlvValue(int value) 
  {  	this.iTlvValue=value; 
  }
  public void setLTlvValue(long value) 
  {  	this.lTlvValue=value; 
  }
  
  public void setSTlvValue(short value) 
  {  	this.sTlvValue=value; 
  }

  public void setBTlvValue(byte value) 
  {  	this.bTlvValue=value; 
  }

  public void setStrTlvValue(String value) 
  {  	this.strTlvValue=value; 
  }


  public int getTlvType()
  {                                                                             
      return tlvType;                                                   
  }
                                                                                
  public short getTlvLen()
  {                                                                             
      return tlvLen;                                                   
  }
                                                                                
  public byte getTlvValueType()
  {                                                                             
      return tlvValueType;                                                  
  } 

  public int getITlvValue() 
  {  	return this.iTlvValue; 
  }

public short getSTlvValue() 
  {  	return this.sTlvValue; 
  }

public byte getBTlvValue() 
  {  	return this.bTlvValue; 
  }

public long getLTlvValue() 
  {  	return this.lTlvValue; 
  }

public String getStrTlvValue() 
  {  	return this.strTlvValue; 
  }

/**
 * @return the binTlvValue
 */
public ByteBuffer getBinTlvValue() {
	return binTlvValue;
}

/**
 * @param binTlvValue the binTlvValue to set
 */
public void setBinTlvValue(ByteBuffer binTlvValue) {
	this.binTlvValue = binTlvValue;
}
}
