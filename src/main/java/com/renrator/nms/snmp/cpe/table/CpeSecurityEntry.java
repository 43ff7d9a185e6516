/*
 * Maps the security columns of one SNMP row onto the security config reached through
 * getCpeNode().getCpeSysConfig().getCpeVapConfig(), translating SNMP codes to stored bytes and
 * back. Unlike the radio row, it has no config-only path, so each accessor that touches stored
 * data needs getCpeNode() to return a node. Several setters read the current auth type, and
 * setCpeCipherType depends on it too, so the auth type has to be written before the cipher, key
 * index or pass phrase. Getters throw code 12 for unmapped stored bytes. Setters throw 10 for null
 * or unknown input, and the cipher checks throw 12.
 */
package com.renrator.nms.snmp.cpe.table;

import com.adventnet.utilities.common.AgentException;

public class CpeSecurityEntry extends CpeEntry
{
	/**
	 * SNMP truth values: enable is 1 and disable is 2, while the stored encryption byte uses 1 and
	 * 0.
	 */
	private final int TRUTH_VALUE_ENABLE = 1;
	private final int TRUTH_VALUE_DISABLE = 2;
	
	/**
	 * These SNMP auth codes are not the stored bytes. The stored bytes skip 3 and 4, so WPA
	 * through WPA2PSK are stored as 5 through 8.
	 */
	public static final int AUTH_OPEN = 1;
	public static final int AUTH_SHARED = 2;
	public static final int AUTH_WPA = 3;
	public static final int AUTH_WPAPSK = 4;
	public static final int AUTH_WPA2= 5;
	public static final int AUTH_WPA2PSK = 6;

	/**
	 * SNMP cipher codes; the stored bytes are 0, 1, 3 and 6, in the same order.
	 */
	public static final int CIPHER_WEP = 1;
	public static final int CIPHER_TKIP = 2;
	public static final int CIPHER_AES_CCM = 3;
	public static final int CIPHER_NONE = 4;

	
	public static final int HEX_TEXT = 1;
	public static final int ASCII_TEXT = 2;
	
	public static final int ACCESS_TYPE_NOACL = 0;
	public static final int ACCESS_TYPE_ALLOW = 1;
	public static final int ACCESS_TYPE_DENY = 2;
		
	
	
	public Integer getCpeSecurityEnable() throws AgentException		
	{

		// Stored 0 reads as disable (2) and stored 1 as enable (1); any other byte throws.
		switch(this.getCpeNode().getCpeSysConfig().getCpeVapConfig().getCpeSecurityConfig().getEncryptionSetting()) {
			case 0 : return new Integer(TRUTH_VALUE_DISABLE);
			case 1 : return new Integer(TRUTH_VALUE_ENABLE);
			default: throw new AgentException("",(byte)12);
		}
	}
	
	
	
	public synchronized void setCpeSecurityEnable(Integer opValue) throws AgentException		
	{
		if(opValue == null) {
			throw new AgentException("",(byte)10);
		}
		switch(opValue.intValue())
		{
			case TRUTH_VALUE_ENABLE : this.getCpeNode().getCpeSysConfig().getCpeVapConfig().getCpeSecurityConfig().setEncryptionSetting((byte)1); break; //Enable
			case TRUTH_VALUE_DISABLE : this.getCpeNode().getCpeSysConfig().getCpeVapConfig().getCpeSecurityConfig().setEncryptionSetting((byte)0); break;
			default  : throw new AgentException("",(byte)10);
		}
	}
	
	
	public Integer getCpeAuthType() throws AgentException		
	{
		// Stored 0 is returned as 0, which matches no AUTH constant, so the auth checks in the
		// setters below never match it. Other values translate, e.g. stored 5 reads as AUTH_WPA,
		// which is 3.
		switch(this.getCpeNode().getCpeSysConfig().getCpeVapConfig().getCpeSecurityConfig().getAuthType()) {
			case 0 : return new Integer(0);
			case 1 : return new Integer(AUTH_OPEN);
			case 2 : return new Integer(AUTH_SHARED);
			case 5 : return new Integer(AUTH_WPA);
			case 6 : return new Integer(AUTH_WPAPSK);
			case 7 : return new Integer(AUTH_WPA2);
			case 8 : return new Integer(AUTH_WPA2PSK);
			default: throw new AgentException("",(byte)12);
		}
	}
	
	
	
	public synchronized void setCpeAuthType(Integer opValue) throws AgentException		
	{
		if(opValue == null) {
			throw new AgentException("",(byte)10);
		}
		
		// There is no case for 0, so the 0 the getter can report cannot be written back and throws
		// code 10.
		switch(opValue.intValue())
		{
			
			case AUTH_OPEN : this.getCpeNode().getCpeSysConfig().getCpeVapConfig().getCpeSecurityConfig().setAuthType((byte)1); break;   
			case AUTH_SHARED : this.getCpeNode().getCpeSysConfig().getCpeVapConfig().getCpeSecurityConfig().setAuthType((byte)2); break;
			case AUTH_WPA : this.getCpeNode().getCpeSysConfig().getCpeVapConfig().getCpeSecurityConfig().setAuthType((byte)5); break;
			case AUTH_WPAPSK : this.getCpeNode().getCpeSysConfig().getCpeVapConfig().getCpeSecurityConfig().setAuthType((byte)6); break;
			case AUTH_WPA2 : this.getCpeNode().getCpeSysConfig().getCpeVapConfig().getCpeSecurityConfig().setAuthType((byte)7); break;
			case AUTH_WPA2PSK : this.getCpeNode().getCpeSysConfig().getCpeVapConfig().getCpeSecurityConfig().setAuthType((byte)8); break;
			default : throw new AgentException("",(byte)10);	
		}
		
	}
	
	
	public Integer getCpeCipherType() throws AgentException		
	{
		// Stored 0, 1, 3 and 6 read as WEP, TKIP, AES-CCM and none. Any other byte, including 2,
		// throws.
		switch(this.getCpeNode().getCpeSysConfig().getCpeVapConfig().getCpeSecurityConfig().getCipherSetting()) {
		case 0 :return new Integer(CIPHER_WEP);
		case 1 :return new Integer(CIPHER_TKIP);
		case 3 :return new Integer(CIPHER_AES_CCM);
		case 6 :return new Integer(CIPHER_NONE);
		default: throw new AgentException("",(byte)12);
	   }
	}
	
	
	
	public synchronized void setCpeCipherType(Integer opValue)throws AgentException
	{
		if(opValue == null) {
			throw new AgentException("",(byte)10);
		}
		
		// Each case rereads the auth type, which can itself throw. The allowed pairs are WEP with
		// open or shared, TKIP with any WPA type, AES-CCM with WPA2 or WPA2PSK, and none with open
		// only. E.g. with auth WPA, setting AES-CCM throws code 12 and leaves the cipher
		// unchanged.
		switch(opValue.intValue())
		{
			case     CIPHER_WEP              :if((this.getCpeAuthType().intValue() == AUTH_OPEN)||(this.getCpeAuthType().intValue() == AUTH_SHARED)) 
												{
														this.getCpeNode().getCpeSysConfig().getCpeVapConfig().getCpeSecurityConfig().setCipherSetting((byte)0);
												} 
												 else 
												 {
												 	throw new AgentException("",(byte)12);
												 }
											break;
			
			case     CIPHER_TKIP   	            :if((this.getCpeAuthType().intValue() == AUTH_WPA)||(this.getCpeAuthType().intValue() == AUTH_WPAPSK)||(this.getCpeAuthType().intValue() == AUTH_WPA2)||(this.getCpeAuthType().intValue() == AUTH_WPA2PSK)) 
								        				{
								        					this.getCpeNode().getCpeSysConfig().getCpeVapConfig().getCpeSecurityConfig().setCipherSetting((byte)1);
								        				}
												 else 
												 {
												 	throw new AgentException("",(byte)12);
												 }
											break;
			
			case     CIPHER_AES_CCM             :  if((this.getCpeAuthType().intValue() == AUTH_WPA2)||(this.getCpeAuthType().intValue() == AUTH_WPA2PSK)) 
				                        			{
				                        					this.getCpeNode().getCpeSysConfig().getCpeVapConfig().getCpeSecurityConfig().setCipherSetting((byte)3);
				                        			}
													 else 
													 {
													 	throw new AgentException("",(byte)12);
													 }
											break;
			
			case     CIPHER_NONE                 : if(this.getCpeAuthType().intValue() == AUTH_OPEN)
													{
														this.getCpeNode().getCpeSysConfig().getCpeVapConfig().getCpeSecurityConfig().setCipherSetting((byte)6);
													}
													 else 
													 {
													 	throw new AgentException("",(byte)12);
													 }
										           break;

			
			default :  throw new AgentException("",(byte)12);
		}	
		
		
	}
	
	
	public String getCpeKey1()throws AgentException
	
	{
		// A key is reported only when auth is shared; any other auth type reads as an empty
		// string.
		if(this.getCpeAuthType().intValue() == AUTH_SHARED)
	 	{	
			return (getCpeNode().getCpeSysConfig().getCpeVapConfig().getCpeSecurityConfig().getEncryptionKey1());
		 }
		else
		{
			return new String();
		}
	}
	
	
	
	public synchronized void setCpeKey1(String opValue)throws AgentException
	{
		if(opValue == null) {
			throw new AgentException("",(byte)10);
		}

		// Stores the key without checking the auth type or the key format, so a key written under
		// another auth type reads back empty until auth becomes shared.
		this.getCpeNode().getCpeSysConfig().getCpeVapConfig().getCpeSecurityConfig().setEncryptionKey1(opValue);
	
	}
	
	public String getCpeKey2()throws AgentException
	
	{
		// Same shared-only rule as getCpeKey1.
		if(this.getCpeAuthType().intValue() == AUTH_SHARED )
	 	{	
			return (getCpeNode().getCpeSysConfig().getCpeVapConfig().getCpeSecurityConfig().getEncryptionKey2());
		 }
		else
		{
			return new String();
		}
	}
	
	
	
	public synchronized void setCpeKey2(String opValue)throws AgentException
	{
		if(opValue == null) {
			throw new AgentException("",(byte)10);
		}

		this.getCpeNode().getCpeSysConfig().getCpeVapConfig().getCpeSecurityConfig().setEncryptionKey2(opValue);
	
	}
	
	public String getCpeKey3()throws AgentException
	

	{
		// Same shared-only rule as getCpeKey1.
		if(this.getCpeAuthType().intValue() == AUTH_SHARED )
	 	{	
			return (getCpeNode().getCpeSysConfig().getCpeVapConfig().getCpeSecurityConfig().getEncryptionKey3());
		 }
		else
		{
			return new String();
		}
	}
	
	
	
	public synchronized void setCpeKey3(String opValue)throws AgentException
	{
		if(opValue == null) {
			throw new AgentException("",(byte)10);
		}

		this.getCpeNode().getCpeSysConfig().getCpeVapConfig().getCpeSecurityConfig().setEncryptionKey3(opValue);
	
	}
	
	public String getCpeKey4()throws AgentException
	

	{
		// Same shared-only rule as getCpeKey1.
		if(this.getCpeAuthType().intValue() == AUTH_SHARED )
	 	{	
			return (getCpeNode().getCpeSysConfig().getCpeVapConfig().getCpeSecurityConfig().getEncryptionKey4());
		 }
		else
		{
			return new String();
		}
	}
	
	
	
	public synchronized void setCpeKey4(String opValue)throws AgentException
	{
		if(opValue == null) {
			throw new AgentException("",(byte)10);
		}

		this.getCpeNode().getCpeSysConfig().getCpeVapConfig().getCpeSecurityConfig().setEncryptionKey4(opValue);
	
	}
	
	public Integer getCpeKeyIndex() throws AgentException
	{
		return new Integer(this.getCpeNode().getCpeSysConfig().getCpeVapConfig().getCpeSecurityConfig().getDefaultKeyId());
	}
	
	
	
	public synchronized void setCpeKeyIndex(Integer opValue) throws AgentException		
	{
		if(opValue == null) {
			throw new AgentException("",(byte)10);
		}
		
		// Written only when auth is open and the cipher is WEP; otherwise the call returns with
		// nothing stored and no error. byteValue keeps the low eight bits, so 257 stores 1.
		if((this.getCpeAuthType().intValue() == AUTH_OPEN) && (this.getCpeCipherType().intValue()== CIPHER_WEP) )
	 	{	
			this.getCpeNode().getCpeSysConfig().getCpeVapConfig().getCpeSecurityConfig().setDefaultKeyId(opValue.byteValue());

		 }
		
}
	
	
	public String getCpePassPhrase() throws AgentException
	
	{
		// Always returns a fixed mask, never the stored pass phrase.
		return new String("*********** PassPhrase is never displayed in clear text *********** ");
	}
	
	public synchronized void setCpePassPhrase(String opValue) throws AgentException
	{
		if(opValue == null) {
			throw new AgentException("",(byte)10);
		}
		
          // 4 and 6 are AUTH_WPAPSK and AUTH_WPA2PSK; under any other auth type the value is
          // dropped without an error.
          if((this.getCpeAuthType().intValue() == 4) || (this.getCpeAuthType().intValue() == 6))
          {
            this.getCpeNode().getCpeSysConfig().getCpeVapConfig().getCpeSecurityConfig().setPassPhrase(opValue) ; 
          }
	}
	
	public Integer getCpeKeyInputType() throws AgentException
	
	{
			// Key input type uses the same codes on both sides, 1 for hex and 2 for ASCII; any
			// other stored byte throws.
			switch(this.getCpeNode().getCpeSysConfig().getCpeVapConfig().getCpeSecurityConfig().getKeyInputType()) {
				case 1 : return new Integer(HEX_TEXT);
				case 2 : return new Integer(ASCII_TEXT);
				default: throw new AgentException("",(byte)12);
			}
	
	}
	
	
	
	public synchronized void setCpeKeyInputType(Integer opValue) throws AgentException
	{
		if(opValue == null) {
			throw new AgentException("",(byte)10);
		}
		switch(opValue.intValue())
		{
			case HEX_TEXT : this.getCpeNode().getCpeSysConfig().getCpeVapConfig().getCpeSecurityConfig().setKeyInputType((byte)1); break;
			case ASCII_TEXT : this.getCpeNode().getCpeSysConfig().getCpeVapConfig().getCpeSecurityConfig().setKeyInputType((byte)2); break;
			default  : throw new AgentException("",(byte)10);
		}
	
	}
	
	
	
	public Integer getCpeGroupKeyUpdate() throws AgentException
	
	{
		return 0;
	}
	
	
	
	public synchronized void setCpeGroupKeyUpdate(Integer opValue) throws AgentException
	{
	}
	
	
	public String getCpeRadiusIp() throws AgentException
	
	{
		return ("");
	}
	
	
	
	public synchronized void setCpeRadiusIp(String opValue) throws AgentException
	{
		
	}
	
	
	public Integer getCpeRadiusPort() throws AgentException
	
	{
		return 0;
	}
	
	
	
	public synchronized void setCpeRadiusPort(Integer opValue) throws AgentException
	{
	}
	
	
	public String getCpeRadiusSecretKey() throws AgentException
	
	{	
			return ("");
	}
	
	
	
	public synchronized void setCpeRadiusSecretKey(String opValue) throws AgentException
	{
	}
	
	
	   @Override
	   public Integer getCpeAclPolicy() throws AgentException
	   {
		   return 0;
	}
	
	
	
	@Override
	public synchronized void setCpeAclPolicy(Integer opValue) throws AgentException
	{
		
	}
	

	
	/**
	 * Row status is handed to the base class, as in CpeRadioEntry.
	 */
	public Integer getCpeSecurityStatus() throws AgentException		
	{
		return super.getrowStatus();
	}

	
	public synchronized void setCpeSecurityStatus(Integer opValue) throws AgentException		
	{
		super.setCpeNodeStatus(opValue);
	}
	
	
	
	
	
}
