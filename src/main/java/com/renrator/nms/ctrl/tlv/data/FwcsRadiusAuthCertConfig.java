/*
 * Holds the CA, certificate and private key names plus an encrypted private key password for
 * RADIUS authentication, and marks each edit in chgStatus (CA 2, certificate 4, key 8, password
 * 0x10). createTlvs turns the marked fields into a container TLV followed by one sub-TLV per
 * field, reading the named files into byte buffers through FtConnectionMgr. parseTlvs reads a
 * received container back, applying only the password sub-TLV without marking it changed. The
 * password is encrypted on every set and decrypted on every get with the shared configuration
 * encrypter.
 */
package com.renrator.nms.ctrl.tlv.data;

import com.renrator.nms.crypt.StringEncrypter;
import com.renrator.nms.ctrl.tlv.ControllerTlvConstants;
import com.renrator.nms.ctrl.tlv.ControllerTlvCreate;
import com.renrator.nms.ctrl.tlv.ControllerTlvCreateParseOptions;
import com.renrator.nms.ctrl.tlv.ControllerTlvInsert;
import com.renrator.nms.ctrl.tlv.ControllerTlvParser;
import com.renrator.nms.ctrl.tlv.ExtractTlvStruct;
import com.renrator.nms.ctrl.tlv.InsertTlvStruct;
import com.renrator.nms.ctrl.util.ControllerException;
import com.renrator.nms.ctrl.util.ControllerLogManager;
import com.renrator.nms.mnmtransport.FtConnectionMgr;
import com.renrator.nms.util.RenratorUtil;

import java.io.Serializable;
import java.nio.ByteBuffer;
import java.sql.Connection;
import java.util.ArrayList;

/**
 * Dtco defines radius authentication certificate configuration <br/>
 * 
 */
public class FwcsRadiusAuthCertConfig implements ControllerTlvConstants,Serializable, Cloneable, ControllerTlvCreateParseOptions  {
   
	private String CA; //!< CA name
    private String certificate; //!< certificate
    private String privateKey; //!< privateKey
    private String privateKeyPassword; //!< privateKey Password
    private int chgStatus;

    public FwcsRadiusAuthCertConfig() {
    	CA = "";
    	certificate = "";
    	privateKey = "";
    	privateKeyPassword = "";
    	// chgStatus is zeroed before the setters run, so a new object starts with bits 2, 4, 8 and
    	// 0x10 set (0x1E), and its first gs 1 createTlvs sends every field; if encrypting the
    	// empty password fails, that field stays the raw empty string and bit 0x10 stays clear,
    	// giving 0x0E.
    	setChgStatus(0);
    	setPrivateKey("");
    	setPrivateKeyPassword("");
    	setCertificate("");
    	setCA("");
    }
    
    public String getCA() {
		return CA;
	}

    public void setCA(String ca){
    	setCA(ca, false);
    }
    
	/**
	 * Unlike the DHCP and database setters, this records bit 2 even when the new name equals the
	 * old one; the other field setters here do the same with their own bit.
	 */
	public void setCA(String ca, boolean noSaveChgStatus) {
		CA = ca;
		if(noSaveChgStatus != true)
			chgStatus |= 2;
	}

	public String getCertificate() {
		return certificate;
	}

	public void setCertificate(String certificate) {
		setCertificate(certificate, false);
	}

	public void setCertificate(String certificate, boolean noSaveChgStatus) {
		this.certificate = certificate;
		if(noSaveChgStatus != true)
			chgStatus |= 4;
	}
	
	public void setPrivateKey(String privateKey) {
		setPrivateKey(privateKey,false);
    }
	
	public void setPrivateKey(String privateKey, boolean noSaveChgStatus) {
		this.privateKey = privateKey;
		if(noSaveChgStatus != true)
			chgStatus |= 8;
	}
	
	public String getPrivateKey() {
		return privateKey;
	}

	/**
	 * Decrypts the stored ciphertext on each call; on failure it logs and returns null, and a null
	 * here makes createTlvs end in a ControllerException because it calls getBytes on the result.
	 */
	public String getPrivateKeyPassword() {
		String plainText = null;
		try {
			StringEncrypter plainTxt = RenratorUtil.getConfigEncrypter();
			plainText = plainTxt.decrypt(privateKeyPassword);
		}catch(StringEncrypter.EncryptionException e) {
			ControllerLogManager.severe("radius authCert privkeyPassword decryption failed");
		}
		return plainText;
	}
	
	/**
	 * Encrypts before storing, so after a successful set the field holds ciphertext; if encryption
	 * fails, the old value and chgStatus are kept.
	 */
	public void setPrivateKeyPassword(String privateKeyPassword, boolean noSaveChgStatus) {
		String encPrivkeyPassword = null;
    	try {
    		StringEncrypter plainTxt =  RenratorUtil.getConfigEncrypter();
    		encPrivkeyPassword = plainTxt.encrypt(privateKeyPassword);
    	}catch(StringEncrypter.EncryptionException e) {
			ControllerLogManager.severe("radius authCert privkeyPassword encryption failed");
			return;
    	}
		this.privateKeyPassword = encPrivkeyPassword;
		if(noSaveChgStatus != true)
			chgStatus |= 0x10;
	}
	
	public void setPrivateKeyPassword(String privateKeyPassword) {
		setPrivateKeyPassword(privateKeyPassword, false);
    }
	
   
    public int getChgStatus() {
		return chgStatus;
	}

	public void setChgStatus(int chgStatus) {
		this.chgStatus = chgStatus;
	}

	/**
	 * Object.clone copies chgStatus and the references, then the copy gets its own String
	 * instances for each non-null field; if cloning throws, the error is logged and null is
	 * returned.
	 */
	public FwcsRadiusAuthCertConfig  getClone() {
		FwcsRadiusAuthCertConfig Clone = null;
		 
	     try {
	         Clone = (FwcsRadiusAuthCertConfig) clone();
	         if(this.CA != null)
	             Clone.CA = new String(this.CA);
	         
	         if(this.certificate != null)
	        	 Clone.certificate = new String(this.certificate);
	         
	         if(this.privateKey != null)
	        	 Clone.privateKey = new String(this.privateKey);
	         
	         if(this.privateKeyPassword != null)
	        	 Clone.privateKeyPassword = new String(this.privateKeyPassword);
	         
	         
	     } catch (Exception e) { // Error in creating the object
	         ControllerLogManager.severe(e.getMessage());
	     }
	     
	     return Clone;
		 }
	
	/*
	 * Function     : createTlvs
	 * Description  : populates and creates certificate file data in TLV buffer
	 * 
	 * Input        : module 
	 *                Storage used to track new TLV entity
	 *                Memory management
	 *                Database connection
	 *                
	 * Output       : NA 
	 *                
	 * Returns      : Success / Failure
	 * 
	 */
	
	public boolean createTlvs(int module, ArrayList<InsertTlvStruct> tlvData,
	            ControllerTlvCreate tlvCreate, Connection con)
	            throws ControllerException {
	        // gs selects the mode: 1 writes a header plus a sub-TLV for each marked field, 0
	        // writes only a header and then clears chgStatus, and any other value writes nothing
	        // but still returns true.
	        byte tlv=tlvCreate.getGs();
	        try {
	        	
	        	if (tlv == 1)
	        	{
	        		// With no bits set there is nothing to send, and no entry is added to tlvData.
	        		if (getChgStatus() != 0) {
	            		int nextTlvCreateIndex = 0;
	            		// Entry 0 is the container header, whose length is later set to the entry
	            		// count. A spare entry is appended after each filled one, so
	            		// tlvData.get(numTlvs) exists before the next branch fills it.
	            		tlvData.add(new InsertTlvStruct());
	            		tlvData.get(nextTlvCreateIndex).setTlvType(3604480);
	            		tlvData.get(nextTlvCreateIndex).setTlvValueType((byte)0);	            		
	            		short numTlvs = (short)(nextTlvCreateIndex+1);
	            	    tlvData.add(new InsertTlvStruct());
	            		if((getChgStatus() & 2) != 0 )
	            		{
	            			// The CA field is passed as a file name; the file's remaining bytes
	            			// become the sub-TLV value, and the byte count is narrowed to short
	            			// for the length field.
	            			ByteBuffer bb = FtConnectionMgr.getFileByteBuffer(getCA());
	            			int tlvLen = bb.remaining();
	            			tlvData.get(numTlvs).setTlvType(3604736);
	            			tlvData.get(numTlvs).setTlvValueType((byte)6);
	            			tlvData.get(numTlvs).setTlvLen((short)tlvLen);
	            			tlvData.get(numTlvs).setBinTlvValue(bb);
	            			numTlvs++;
	                	    tlvData.add(new InsertTlvStruct());
	            		}
	            		
	            		if((getChgStatus() & 4) != 0 )
	            		{
	            			ByteBuffer bb = FtConnectionMgr.getFileByteBuffer(getCertificate());
	            			int tlvLen = bb.remaining();
	            			tlvData.get(numTlvs).setTlvType(3604992);
	            			tlvData.get(numTlvs).setTlvValueType((byte)6);
	            			tlvData.get(numTlvs).setTlvLen((short)tlvLen);
	            			tlvData.get(numTlvs).setBinTlvValue(bb);
	            			numTlvs++;
	                	    tlvData.add(new InsertTlvStruct());
	            		}
	            		
	            		if((getChgStatus() & 8) != 0 )
	            		{
	            			ByteBuffer bb = FtConnectionMgr.getFileByteBuffer(getPrivateKey());
	            			int tlvLen = bb.remaining();
	            			tlvData.get(numTlvs).setTlvType(3605248);
	            			tlvData.get(numTlvs).setTlvValueType((byte)6);
	            			tlvData.get(numTlvs).setTlvLen((short)tlvLen);
	            			tlvData.get(numTlvs).setBinTlvValue(bb);
	            			numTlvs++;
	                	    tlvData.add(new InsertTlvStruct());
	            		}
	            		
	            		// The password is sent decrypted as a string sub-TLV whose length is its
	            		// UTF-8 byte count; this branch appends one entry before and one after
	            		// filling, so tlvData can hold more entries than numTlvs, and only numTlvs
	            		// is handed to the inserter.
	            		if((getChgStatus() & 0x10) != 0 )
	            		{
	            			String retVal = null;
	            			int tlvLen = getPrivateKeyPassword().getBytes("UTF-8").length;
	            			tlvData.add(new InsertTlvStruct());
	            			tlvData.get(numTlvs).setTlvType(3605504);
	            			tlvData.get(numTlvs).setTlvValueType((byte)7);
	            			tlvData.get(numTlvs).setStrTlvValue(getPrivateKeyPassword());
	            			tlvData.get(numTlvs).setTlvLen((short)tlvLen);
	            			numTlvs++;
	                	    tlvData.add(new InsertTlvStruct());
	            		}
	            		
	                	// Example: chgStatus 0x06 fills header, CA and certificate, so numTlvs is
	                	// 3 and the header length becomes 3; with all four bits set it is 5.
	                	tlvData.get(0).setTlvLen(numTlvs);
	                	// The inserter writes from the current offset within the maximum buffer
	                	// length; on success the offset and length of the create context both move
	                	// to the end of what was written.
	                	ControllerTlvInsert tlvCrte = new ControllerTlvInsert(tlvCreate.getBb(), tlvCreate.getOffset(), 
	    	        			tlvCreate.getMaxBufLen(), tlvData, numTlvs, tlvCreate.getFirstTlv());
	                	boolean bStatus = tlvCrte.startInsert();
	        	    	if(!bStatus) {
	        		        ControllerLogManager.severe("error inserting tlvs for fis radius auth cert config "+
	        	        		tlvCreate.getOffset() + " numTlvs "+numTlvs);
	        		        return false;
	        	        }
	        	    	else {
	        	    	    tlvCreate.setOffset(tlvCrte.getOffsetLength());
	        	    	    tlvCreate.setLength(tlvCreate.getOffset());
	    		        	// In gs 1 mode this object's chgStatus is kept, and the object from
	    		        	// getCSc().getCtrlMm() gets chgStatus bit 0x8000 and module bit 2.
	    		        	tlvCreate.getCSc().getCtrlMm().setChgStatus(tlvCreate.getCSc().getCtrlMm().getChgStatus() | 0x8000);
		            		tlvCreate.getCSc().getCtrlMm().setModule(tlvCreate.getCSc().getCtrlMm().getModule() | 2);
	        	    	}
	            	}
	        	}else if(tlv == 0)
	        	{
	        		 // Header-only form, with a header length of 1; after a successful insert the
	        		 // change bits are cleared, so later calls send nothing until a setter marks a
	        		 // field again.
	        		 if (getChgStatus() != 0) {
		            		int nextTlvCreateIndex = 0;
		            		tlvData.add(new InsertTlvStruct());
		            		tlvData.get(nextTlvCreateIndex).setTlvType(3604480);
		            		tlvData.get(nextTlvCreateIndex).setTlvValueType((byte)0);	            		
		            		short numTlvs = (short)(nextTlvCreateIndex+1);
		            	    tlvData.add(new InsertTlvStruct());
		            	   	tlvData.get(0).setTlvLen(numTlvs);
		                	ControllerTlvInsert tlvCrte = new ControllerTlvInsert(tlvCreate.getBb(), tlvCreate.getOffset(), 
		    	        			tlvCreate.getMaxBufLen(), tlvData, numTlvs, tlvCreate.getFirstTlv());
		                	boolean bStatus = tlvCrte.startInsert();
		        	    	if(!bStatus) {
		        		        ControllerLogManager.severe("error inserting tlvs for fis radius auth cert config "+
		        	        		tlvCreate.getOffset() + " numTlvs "+numTlvs);
		        		        return false;
		        	        }
		        	    	else {
		        	    	    tlvCreate.setOffset(tlvCrte.getOffsetLength());
		        	    	    tlvCreate.setLength(tlvCreate.getOffset());
		        	    	    setChgStatus(0);
		        	    	}
		            	}
	        	}
	            
	        } catch (Exception e) {
	            // Any failure, such as a file read error or a null password, surfaces as a
	            // ControllerException carrying the original message.
	            throw new ControllerException(e.getMessage());
	        }
	        return true;
	    }
	
	/*
	 * Function     : parseTlvs
	 * Description  : parses certificate file data based on tlv received 
	 * 
	 * Input        : module 
	 *                Data extracted from received TLV
	 *                Memory management
	 *                Database connection
	 *                
	 * Output       : NA 
	 * 
	 */
	
	    public void parseTlvs(int module, ArrayList<ExtractTlvStruct> tlvData,
	            ControllerTlvParser parseTlv, Connection con)
	            throws ControllerException {
	        try {
	        	
	        	// Index 0 is the container header, so sub-TLVs are read from 1 up to the parser's
	        	// count.
	        	for(int x=1; x<parseTlv.getNumTlvs(); x++)
	        		 {
	                   	 switch(tlvData.get(x).getTlvType())
	     				{
	     					case 3605504:
	     						// Only the password sub-type is applied, with tracking off so a
	     						// received value is not marked for resending; a zero-length value
	     						// is stored as the encrypted empty string.
	     						if(tlvData.get(x).getTlvLen() > 0)
	     							this.setPrivateKeyPassword(tlvData.get(x).getEbb().removeCString(),true);
	     						else
	     							this.setPrivateKeyPassword("", true);
	     						break;
	     						
	     					// The CA, certificate and key sub-type codes have no case here, so
	     					// they are logged as unknown.
	     					default:
	                             //Unknown sub type
	                             ControllerLogManager.severe("unknown sub-type in FWCS_RADIUS_AUTH_CERT_CONFIG_TLV "+
	                            		 tlvData.get(x).getTlvType());
	                             break;
	     				}
	        		 }
	        	
	        }catch (Exception e) {
	        	ControllerLogManager.error(e);
	            // The error is logged and rethrown with its cause attached.
	            throw new ControllerException(e.getMessage(), e);
	        }
	    }
	

}
