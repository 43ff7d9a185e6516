/*
 * Holds one CPE's configuration as a set of sub-config objects and exchanges it with the device as
 * TLV-encoded messages. Each outbound operation follows the same path: getSecureConnection opens a
 * session, either straight to the CPE or relayed through its AP when direct is false. The
 * operation then sets a request type on the shared TLV creator and builds the body under the
 * create lock. Finally it sends a header plus that body. The creator is handed this object when it
 * is built, so what it emits depends on the sub-configs' state, including change-status values set
 * just before building. Synchronous replies go to the TLV parser under the parser lock, while
 * asynchronous replies are left to the listeners registered on the session.
 */
package com.renrator.nms.cpe.tlv;

import com.renrator.nms.ap.comm.FtApNormalConnection;
import com.renrator.nms.ap.comm.FtApSecureConnection;
import com.renrator.nms.ap.store.ApNodeCollection;
import com.renrator.nms.cpe.config.BasicCpeInfo;
import com.renrator.nms.cpe.config.CpeInfo;
import com.renrator.nms.cpe.model.CpeNode;
import com.renrator.nms.cpe.store.CpeNodeCollection;
import com.renrator.nms.cpe.store.CpeToApHash;
import com.renrator.nms.cpe.tlv.data.CpeApPriorityConfig;
import com.renrator.nms.cpe.tlv.data.CpeAutoConfigParam;
import com.renrator.nms.cpe.tlv.data.CpeCommonParam;
import com.renrator.nms.cpe.tlv.data.CpeMacFilterConfig;
import com.renrator.nms.cpe.tlv.data.CpeMiscConfig;
import com.renrator.nms.cpe.tlv.data.CpeModuleManager;
import com.renrator.nms.cpe.tlv.data.CpePreConfigParam;
import com.renrator.nms.cpe.tlv.data.CpeUserManagement;
import com.renrator.nms.cpe.tlv.data.CpeVapConfig;
import com.renrator.nms.cpe.transaction.CpeTransactionManager;
import com.renrator.nms.cpe.util.CpeException;
import com.renrator.nms.cpe.util.CpeExceptionStrings;
import com.renrator.nms.cpe.util.CpeLogManager;
import com.renrator.nms.cpe.util.CpeResult;
import com.renrator.nms.database.DbConnectionMgr;
import com.renrator.nms.mnmtransport.FtConnection;
import com.renrator.nms.mnmtransport.FtConnectionMgr;
import com.renrator.nms.mnmtransport.FtMessage;
import com.renrator.nms.mnmtransport.FtMsgBody;
import com.renrator.nms.mnmtransport.FtMsgHeader;
import com.renrator.nms.mnmtransport.FtSecureConnection;
import com.renrator.nms.policymgr.CpePolicyManager;
import com.renrator.nms.util.RenratorIpAddress;
import com.renrator.nms.util.RenratorUtil;

import java.io.IOException;
import java.io.Serializable;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class CpeSysConfig implements CpeTlvConstants,CpeExceptionStrings, Serializable,Cloneable{
    
    /**
     * Only the CpeInfo constructor sets this; the other constructors leave it null, and
     * getBasicCpeInfo() returns it as is.
     */
    private CpeInfo cpeInfo = null;
	  
    /**
     * Device address in int form; written into outgoing headers with setIpAddr and turned into a
     * dotted string for the direct connection lookup. The serial-string constructor passes 0 here.
     */
    private int cpeIpAddress;
	
	private CpeUserManagement cpeUserMgmt;
	
	private String cpeSerialStr;
	
	/**
	 * Derived from cpeSerialStr by getCpeSerialNoInt, so it is 0 when the string is null or cannot
	 * be converted; used as the key for the AP lookup, the node lookup and the header generic
	 * field.
	 */
	private int cpeSerialInt;
	
	/**
	 * Length of the last TLV body built, written inside the create lock and read when the header
	 * is made; transient, so it reads 0 after deserialization until a body is built again.
	 */
	private transient int bbLen;
		
	/**
	 * Transient like the parser below: both are null after deserialization or getClone, and
	 * getTc/getTp rebuild them on demand, so code must go through those getters rather than the
	 * fields.
	 */
	private transient CpeTlvCreate tc;
		
	private transient CpeTlvParser tp;
	
	private CpeMiscConfig cpeMiscConfig;
	
	private CpeAutoConfigParam cpeAutoConfigParam;
	
	private CpeCommonParam cpeCommonParam;
	
	private CpePreConfigParam cpePreConfigParam;
	
	private CpeVapConfig cpeVapConfig;
	
	private ArrayList<CpeApPriorityConfig> cpeApPriorityConfig;
	
	private CpeModuleManager cpeMm;
	
	/**
	 * True after setAllNodeConfigChgFlag and false after resetAllNodeConfigChgFlag.
	 */
	private boolean cpeSecurtityConfig = false;
	
	/**
	 * String literals are interned, so every instance that keeps these default lock values
	 * synchronizes on the same object; TLV creation or parsing in one CpeSysConfig blocks all
	 * others unless a setter installs a different lock.
	 */
	private String myLock = "myLock";
	
	private String myParserLock = "myParserLock";
	
	private String myCreateLock = "myCreateLock";
    
    /**
     * Used both as the auto-reboot delay attached to disruptive set requests and as the reboot
     * delay; defaults to 15.
     */
    private int delayInSeconds = 15;   
    
    private int chgStatus;
    
    /**
     * Only read and written through its accessors in this class.
     */
    private boolean forceRefreshFromCpe=false;
	
    private boolean disruptiveFlag=false;
	
    /**
     * When true, sessions go straight to the CPE's own address; when false, they go to the serving
     * AP found through CpeToApHash.
     */
    private boolean direct=false;

    private static final int MINIMUM_DELAY_IN_SECONDS= 15;
	/**
	 * Joins the sections with colons, always emitting every separator so field positions stay
	 * fixed; a missing auto or pre-config section becomes an empty field, e.g. ":common:::vap:"
	 * when both are null. The common and VAP sections are dereferenced without a check and must be
	 * non-null.
	 */
	public String getCpeSysConfigString(){
		StringBuffer sysConfigBuffer=new StringBuffer();
		
		sysConfigBuffer.append(":");
		sysConfigBuffer.append(this.cpeCommonParam.getCpeCommonParamString());
		sysConfigBuffer.append(":");
		if(this.cpeAutoConfigParam!=null)
		  sysConfigBuffer.append(this.cpeAutoConfigParam.getAutoConfigString());
		sysConfigBuffer.append(":");
		if(this.cpePreConfigParam!=null)
		  sysConfigBuffer.append(this.cpePreConfigParam.getPreConfigString());
		sysConfigBuffer.append(":");
		sysConfigBuffer.append(this.cpeVapConfig.getVapConfigString());
		sysConfigBuffer.append(":");
		return sysConfigBuffer.toString();
		
	}
	public CpeSysConfig(){
	 }	
	
	/**
	 * Leaves cpeSerialStr null and cpeSerialInt 0, and always creates an auto-config section
	 * regardless of the CPE type.
	 */
	public CpeSysConfig(CpeInfo cpeInfo){
		this();
		this.cpeIpAddress=cpeInfo.getCpeIpAddress();
		this.cpeInfo = cpeInfo;
			this.tc= new CpeTlvCreate(this,null,16384,2,(byte)1);
			
			this.tp= new CpeTlvParser(this,null,null,0);
			this.cpeUserMgmt= new CpeUserManagement();
			
			this.cpeMiscConfig= new CpeMiscConfig();
			
			this.cpeCommonParam= new CpeCommonParam();
			
			this.cpeMm=  new CpeModuleManager(); 
			
			this.cpeVapConfig = new CpeVapConfig();
			
			
			this.cpePreConfigParam= new CpePreConfigParam();

			this.cpeAutoConfigParam= new CpeAutoConfigParam();
			this.cpeApPriorityConfig = new ArrayList<CpeApPriorityConfig>();
			
	 }	
	
	/**
	 * Delegates with address 0 and type 2, which isPreConfigCpe treats as a pre-config CPE, so no
	 * auto-config section is created.
	 */
	public CpeSysConfig(String cpeSerialStr){
		this(0,cpeSerialStr, 2);
   }
	
	/**
	 * The type byte is stored in the common section first; value 1 additionally creates the
	 * auto-config section and sets the pre-config WAN DHCP client value to 0, and any other value
	 * leaves cpeAutoConfigParam null.
	 */
	public CpeSysConfig(int cpeIpAddress,String cpeSerialStr, int autoOrPreConfig){
		this();
		 
		
		this.cpeIpAddress=cpeIpAddress;
		
		this.cpeSerialStr=cpeSerialStr;
		
		this.cpeSerialInt=getCpeSerialNoInt(cpeSerialStr);
			
		   this.tc= new CpeTlvCreate(this,null,16384,2,(byte)1);
			
			this.tp= new CpeTlvParser(this,null,null,0);
			this.cpeUserMgmt= new CpeUserManagement();
			
			this.cpeMiscConfig= new CpeMiscConfig();
			
			this.cpeCommonParam= new CpeCommonParam();
			this.cpeCommonParam.setAutoOrPreConfig((byte)autoOrPreConfig,true);
			
			this.cpeMm=  new CpeModuleManager(); 
			
			this.cpeVapConfig = new CpeVapConfig();
			
			
			this.cpePreConfigParam= new CpePreConfigParam();
      		if(autoOrPreConfig==1){
			    this.cpePreConfigParam.setWanDhcpClientEnable((byte)0,true);
			this.cpeAutoConfigParam= new CpeAutoConfigParam();
      		}
			this.cpeApPriorityConfig = new ArrayList<CpeApPriorityConfig>();
  }
	
	
	public boolean isForceRefreshFromCpe() {
		return forceRefreshFromCpe;
	}
	public void setForceRefreshFromCpe(boolean forceRefreshFromCpe) {
		this.forceRefreshFromCpe = forceRefreshFromCpe;
	}
	/**
	 * Registers per-CPE parse and event listeners keyed by serial, but only on AP-relayed secure
	 * sessions; any other session type gets nothing registered.
	 */
	private void checkRegisteredSecureConnection(int cpeSerial,FtSecureConnection ses){
		if(ses instanceof FtApSecureConnection){
			FtApSecureConnection apSes = (FtApSecureConnection)ses;
			apSes.registerCpeListener(cpeSerial,new CpeTlvParseListener());
			apSes.registerCpeListener(cpeSerial,new CpeTlvEventListener());
	    }			
	}
	/**
	 * Same keyed registration for AP-relayed normal connections; other connection types are left
	 * unchanged.
	 */
	private void checkRegisteredConnection(int cpeSerial,FtConnection ses){
		if(ses instanceof FtApNormalConnection){
			FtApNormalConnection apSes = (FtApNormalConnection)ses;
			apSes.registerCpeListener(cpeSerial,new CpeTlvParseListener());
			apSes.registerCpeListener(cpeSerial,new CpeTlvEventListener());
	    }	
	}
	/**
	 * Unkeyed registration of the parse listener only; getBasicCpeInfo pairs it with
	 * checkEventRegisteredConnection to get both listeners.
	 */
	private void checkRegisteredConnection(FtConnection ses){
		ses.registerListener(new CpeTlvParseListener());	
	}
	/**
	 * Registers both unkeyed listeners; used for direct secure sessions.
	 */
	private void checkRegisteredSecureConnection(FtConnection ses){
		ses.registerListener(new CpeTlvParseListener());	
		ses.registerListener(new CpeTlvEventListener());
	}
	/**
	 * Event listener only; getSecureConnection uses it on the direct normal connection that
	 * accompanies the secure one.
	 */
	private void checkEventRegisteredConnection(FtConnection ses){
		ses.registerListener(new CpeTlvEventListener());
	}
	
	/**
	 * Marks every section with a fixed non-zero change mask so that the next TLV creation covers
	 * the whole configuration; auto, pre-config and VAP are null-checked, while common, misc and
	 * user-management must exist.
	 */
	public void setAllNodeConfigChgFlag(){
		this.cpeSecurtityConfig=true;
		 this.setChgStatus(1);
		 if(getCpeAutoConfigParam()!=null){
		    	getCpeAutoConfigParam().setChgStatus(7);
		    }
		 if(getCpePreConfigParam()!=null){
		    	getCpePreConfigParam().setChgStatus(1855);
		 }
		 getCpeCommonParam().setChgStatus(7647);
		    if(getCpeVapConfig()!=null){
		    	getCpeVapConfig().setChgStatus(63);
		    	getCpeVapConfig().getCpeSecurityConfig().setChgStatus(2047);
		    }
		    getCpeMiscConfig().setChgStatus(8191);
		    getCpeUserMgmt().setChgStatus(384);
	}
	/**
	 * Clears every change mask so the next creation starts from nothing pending. Beyond the masks,
	 * it resets the ACL add flag on each MAC-filter entry and prunes the AP priority list.
	 */
	public void resetAllNodeConfigChgFlag(){
		this.cpeSecurtityConfig=false;
		this.setChgStatus(0);
			    if(getCpeAutoConfigParam()!=null){
			    	getCpeAutoConfigParam().setChgStatus(0);
			    }
			    if(getCpePreConfigParam()!=null)
			    	getCpePreConfigParam().setChgStatus(0);
			    getCpeCommonParam().setChgStatus(0);
			    if(getCpeVapConfig()!=null){
			    	getCpeVapConfig().setChgStatus(0);
			    	getCpeVapConfig().getCpeSecurityConfig().setChgStatus(0);
			    }
			    getCpeMiscConfig().setChgStatus(0);
			    HashMap<?, CpeMacFilterConfig> macFilter = getCpeCommonParam().getMacFilter();
			    if(macFilter != null && macFilter.size()>0){
			    	Iterator<CpeMacFilterConfig> itMfc =  macFilter.values().iterator(); 
				    while(itMfc.hasNext()){
					    CpeMacFilterConfig mfc =  itMfc.next();
					    mfc.resetAclAddFlag();
				    }			    	
			    }
			    // Only entries with pending changes are touched: an entry whose add flag is 0 is
			    // removed, and any other changed entry has its add flag reset and its status
			    // cleared. Removal goes through the iterator so the loop stays valid.
			    if(getCpeApPriorityConfig() !=null ){
			    	Iterator<CpeApPriorityConfig> itPc = getCpeApPriorityConfig().iterator();
			    	while(itPc.hasNext()){
			    		CpeApPriorityConfig pc =  itPc.next();
			    		if(pc.getChgStatus()!=0){
			    			if(pc.getAddFlag()==0){
			    				itPc.remove();
			    				continue;
			    			}
			    			pc.resetAddFlag();
			    			pc.setChgStatus(0);
			    		}
			    	}			    	
			    }
			    getCpeUserMgmt().setChgStatus(0);
	}
	
	
	/**
	 * Logs in over a direct secure session to the CPE and returns the reply header for the caller
	 * to inspect. A reply of type 9 with a body is also parsed into this object.
	 */
	public FtMsgHeader sendLoginToCpeNode(CpeInfo cpeInfo)throws CpeException{
		   
		  String myMethod="CpeSysConfig::sendLoginToController: ";
		  BytesBuffer bb=null;
	      FtSecureConnection ses=null;
	      FtMsgHeader cpeHdr=null;
	      String username = cpeInfo.retrieveUserName();
	      String passwd = cpeInfo.retrieveClearTextPwd();
	      
	    	  try{
	    		  // Lookup failures are only logged, leaving ses null so the check below turns
	    		  // them into a CpeException.
	    		  CpeLogManager.info(myMethod+RenratorIpAddress.getIpAddressString(this.cpeIpAddress)); 
	    		  ses=FtConnectionMgr.getInstance().getCpeSecureConnection(777,
		    			RenratorIpAddress.getIpAddressString(this.cpeIpAddress));
	    		  checkRegisteredSecureConnection(ses);
	    	  }
	    	  catch(Exception ex){
	    		  CpeLogManager.error(ex);
	    	  }
	    	     	    	
	          if(ses==null)
	    		    throw new CpeException("Cpe Secure connection not established.  Cannot login.");
	    		 
	    	 
	    	 
	    	  if(ses.isOpen()){
	    		    CpeLogManager.info("secure login connection is open.");
	    		    try{
	    		    	  // Clearing all masks first means only the login fields marked below
	    		    	  // reach the TLV body.
	    		    	  resetAllNodeConfigChgFlag();
				            getCpeUserMgmt().setLoginPassword(passwd);
				            getCpeUserMgmt().setLoginUsername(username);
				            getTc().setReqType((byte)4);
				            getCpeUserMgmt().setChgStatus(48);
				            
				            // The body is built and the user-management mask cleared inside the
				            // same lock, so no other creation on the shared creator can
				            // interleave. A failed creation is only logged, and sending continues.
				            synchronized(this.myCreateLock){
				                bb=new BytesBuffer();
				                getTc().setBb(bb);
					            if(getTc().startTlvCreation(null)==false)
					            {	
					            	CpeLogManager.severe("tlv creation failed");
					            
					            }
					            getCpeUserMgmt().setChgStatus(0);
					            bbLen=getTc().getLength();
					          
				            }
				          
					            Object retVal=null;
					            Object opaque=null;
					            CpeLogManager.info(myMethod+"Request NORMAL login on secure connection to "+RenratorIpAddress.getIpAddressString(this.cpeIpAddress));
					             
					            // Unlike the other senders, this header carries the serial int in
					            // the address field.
					            cpeHdr= new FtMsgHeader(3,1,RenratorUtil.getNewTransactionId(777),bbLen);
					            cpeHdr.setIpAddr(this.cpeSerialInt);
					          
					            FtMsgBody body=new FtMsgBody(getTc().getBb().getBuffer());
					            // Drops the bytes just written from the creator's buffer once the
					            // body has been built from it, so the next creation starts empty;
					            // the same step follows every creation in this class.
					            getTc().getBb().removeBytes(bbLen);
					            FtMessage recMsg=ses.sendMessageSync(cpeHdr,body);
					            FtMsgHeader hdr=recMsg.getMsgHeader();
					            if(hdr.getCmdType()==9){
					            	 FtMsgBody msgBody = recMsg.getMsgBody();
								     int len=hdr.getLength();
								     if(len>0){
								    	
								    	  synchronized(this.myParserLock)
								          {
								    		  getTp().setLength(len);
								    		  getTp().setBb(new BytesBuffer(msgBody.getBytes()));
							                  boolean status=getTp().startParsing(null,null);
							                  if(status==false){
							                	  CpeLogManager.severe("tlv parsing failed");
							                  }
								           
								          }
								    	
								     }
								     
					            }
				            	// Returned whatever the reply type is; an IOException from the
				            	// send becomes a CpeException, and other exceptions propagate
				            	// unchanged.
				            	return recMsg.getMsgHeader();
				            
				           
	    		   }
	    		    catch(IOException ex){
	    		    	throw new CpeException("Cannot contact the Cpe Node. Unable to login.");
	    		    }
	    	  }
	    	  else{
	    		  CpeLogManager.info("secure login connection is NOT open.");
	    		  throw new CpeException("dologin: "+RenratorIpAddress.getIpAddressString(this.cpeIpAddress)+" secure login connection is NOT open.");
	    	  }
	}
	
	/**
	 * Returns an open secure session or throws; it never returns null. Which session it returns
	 * depends on the direct flag.
	 */
	private FtSecureConnection getSecureConnection() throws IOException,CpeException{
		   
		  FtSecureConnection ses=null;
	  
		  String myMethod="CpeSysConfig::getSecureConnection ";
		    // Direct mode opens the CPE secure session plus a normal CPE connection used only to
		    // carry the event listener; lookup errors are logged and then surface as the null
		    // check's CpeException.
		    if(direct){
		    	  try{
		    		  CpeLogManager.info(myMethod+RenratorIpAddress.getIpAddressString(this.cpeIpAddress));
			    	 ses=FtConnectionMgr.getInstance().getCpeSecureConnection(777,
		    					RenratorIpAddress.getIpAddressString(this.cpeIpAddress));
		    		 checkRegisteredSecureConnection(ses);
		    		 FtConnection ses1=FtConnectionMgr.getInstance().getCpeConnection(777,
				    			RenratorIpAddress.getIpAddressString(this.cpeIpAddress));
			    		  checkEventRegisteredConnection(ses1);
			    }
			    catch(Exception ex){
			    	CpeLogManager.error(ex);
			    }
			    	      
			        if(ses==null)
			    		    throw new CpeException("Controller Secure connection not established.  Cannot login.");
			    		     
			    	 
			    	 
			    	  
			    	  if(ses.isOpen()){
			    		    CpeLogManager.info("secure login connection is open.");
			    		   
			    	  }
			    	
			    	  else{
			    		  CpeLogManager.info("secure login connection is NOT open.");
			    		  throw new CpeException("dologin: "+RenratorIpAddress.getIpAddressString(this.cpeIpAddress)+" secure login connection is NOT open.");
			    	  }
	    }
	    else{
	    	
	    	// Relayed mode maps the CPE serial to its AP serial, then that AP node's own address,
	    	// and opens the AP secure session. Listeners are registered keyed by this CPE's
	    	// serial.
	    	int apAddress=0;
	    	int apSerial = CpeToApHash.getInstance().getApSerial(this.cpeSerialInt);
	    	FtConnection conn=null;
	    	try{
	    		apAddress=ApNodeCollection.getInstance(0).getApNode(apSerial).getApSysConfig().getMyIpAddress();
	    		 CpeLogManager.info("CpeSysConfig::sendLoginToCpeNode: "+RenratorIpAddress.getIpAddressString(apAddress));
		    	ses=FtConnectionMgr.getInstance().getApSecureConnection(0,
		    			RenratorIpAddress.getIpAddressString(apAddress));
		    	checkRegisteredSecureConnection(this.cpeSerialInt,ses);
	    	}
	    	catch(Exception ex){
	    		CpeLogManager.error(ex);
	    	}
	    	     	    	
	          // Here a missing session raises IOException rather than CpeException, so callers
	          // that catch IOException treat it as unreachable.
	          if(ses==null)
	    		    throw new IOException("Secure connection not established.  Cannot login.");
	    	 
	    	  if(ses.isOpen()){
	    		    CpeLogManager.info("secure login connection is open.");
	    		 
	    	  }
	    	
	    	  else{
	    		  CpeLogManager.info("secure login connection is NOT open.");
	    		  throw new CpeException("doslavelogin: "+RenratorIpAddress.getIpAddressString(apAddress)+" secure login connection is NOT open.");
	    	  }
	    }
	    	

			 return ses;
		      
		                
		    	   
		  
	  }

	/**
	 * Builds, but does not send, one TLV body covering several CPEs with the given request type.
	 * Returns null if creation fails.
	 */
	public FtMsgBody getSetCpeSysConfig(byte setType,ArrayList<Integer> cpeSerialList)throws IOException,CpeException
	{
		BytesBuffer bb=null;
		FtMsgBody fb=null;
		try{
			
		String username="admin";
    	String passwd="<default-password>";
    	ArrayList<BasicCpeInfo>  cpeInfoList = new ArrayList<BasicCpeInfo>();
    	
    	getTc().setReqType(setType);
    	
    	// Serials with no node in the collection are skipped silently, so the body may cover fewer
    	// CPEs than requested, or none.
    	for(int cpeSerial:cpeSerialList){
    	  
		   CpeNode node=CpeNodeCollection.getInstance().getCpeNode(cpeSerial);
		   if(node!=null)
		     cpeInfoList.add(node.getBasicCpeInfo());
    	}
    	
    	
         synchronized(this.myCreateLock){
             bb=new BytesBuffer();
             getTc().setBb(bb);
	            if(getTc().startTlvCreation(cpeInfoList,null)==false)
	            {
	            	CpeLogManager.severe("tlv creation failed");
	            	return fb;
	            }
	            else{
	            	 this.bbLen=getTc().getLength();
	            }
            
         }
         // The buffer is taken back from the creator after the lock is released and then drained
         // by bbLen.
         bb= getTc().getBb();
         fb = new FtMsgBody(bb.getBuffer());
      
         CpeLogManager.info("sending set buffer");
			 
			 bb.removeBytes(bbLen);
		}
    	catch(Exception ex){
    		throw new CpeException("Error creating cpe message.");	
    	}
			return fb;
	}    
	    /**
	     * Flags the pending change as disruptive when any of four bits from 0x800 to 0x4000 is set
	     * in the VAP security mask; e.g. 0x1001 qualifies through 0x1000. It only ever sets the
	     * flag, so once true it stays true until setDisruptiveFlag(false), and the stored flag is
	     * returned.
	     */
	    public boolean setDisruptiveChangeFlag(){
	    	int disruptiveChgStatus = 0;
	    	if(cpeVapConfig!=null){
	    		disruptiveChgStatus = cpeVapConfig.getCpeSecurityConfig().getChgStatus();
	    		if((disruptiveChgStatus&0x800)!=0 ||
	    			(disruptiveChgStatus&0x1000)!=0 ||
	    			(disruptiveChgStatus&0x2000)!=0 ||
	    			(disruptiveChgStatus&0x4000)!=0){
	    			disruptiveChgStatus =1;
	    		}
	    		else
	    			disruptiveChgStatus=0;
	    	}
	    	
	    	if(disruptiveChgStatus!=0){
	    		this.setDisruptiveFlag(true);
	    	}
	    	return isDisruptiveFlag();
	    }
	    
	    /**
	     * Chooses the auto-reboot delay: delayInSeconds (15 by default) when the change is
	     * disruptive, otherwise 0.
	     */
	    public boolean setConfig(int myTransactionId,int cpeVapConfigParams)throws IOException,CpeException{
	    	 setDisruptiveChangeFlag();
		     if(isDisruptiveFlag())
		       return setConfig(myTransactionId, cpeVapConfigParams,delayInSeconds);
		    else
		      return setConfig(myTransactionId, cpeVapConfigParams,0);  	
	    }
	    /**
	     * Sends a set request of type 1 asynchronously, with the reboot delay in the header data;
	     * returns false only when TLV creation fails, and a failed send becomes an IOException
	     * with a fixed message.
	     */
	    private boolean setConfig(int myTransactionId,int cpeVapConfigParams, int autoRebootDelayInSeconds)throws IOException,CpeException{
	       
		   int len=0;
		   BytesBuffer bb=null;
	       FtSecureConnection ses=null;
	       FtMsgBody body=null;
	       try{
	    		     
	    	    // The database connection comes from the transaction map entry keyed by
	    	    // cpeVapConfigParams; the entry must exist, and the connection is passed into TLV
	    	    // creation.
	    	    Connection ctlr= CpeTransactionManager.getMapEntry(cpeVapConfigParams).getDbConn();
	    	    
	            ses = getSecureConnection();
	            if(ses!=null)
	             sentLoginInfotoCpe(ses);
	            getTc().setReqType((byte)1);
	            
	            
	            synchronized(this.myCreateLock){
	                bb=new BytesBuffer();
	                getTc().setBb(bb);
		            if(getTc().startTlvCreation(ctlr)==false)
		            {	
		            	CpeLogManager.severe("tlv creation failed");
		                   return false;
		            
		            }
		            // The user-management mask is cleared inside the lock, so the login bits that
		            // sentLoginInfotoCpe added are sent once only.
		            getCpeUserMgmt().setChgStatus(0);
		            this.bbLen=getTc().getLength();
	            }
	            
	           	            
	            FtMsgHeader cpeHdr1= new FtMsgHeader(3,5,
	            		myTransactionId,bbLen);
	            cpeHdr1.setIpAddr(this.cpeIpAddress);
	            cpeHdr1.setGeneric(this.cpeSerialInt);
	            cpeHdr1.setData(autoRebootDelayInSeconds);
	            body=new FtMsgBody(getTc().getBb().getBuffer());
	            CpeLogManager.info("sending set buffer");
				 
				 getTc().getBb().removeBytes(bbLen);
	                ses.sendMessageAsync(cpeHdr1,body);
	            	return true;
	       
	    		   
		       }
		        catch(IOException ex){
		        	throw new IOException("Cannot contact the Cpe Node. Unable to login.");
		            
		        }
		    	    
	  
	  }
	    
	    /**
	     * Only acts on AP-relayed secure sessions; direct sessions are left untouched. It then
	     * prepares login fields for the next TLV body.
	     */
	    private void sentLoginInfotoCpe(FtSecureConnection ses){
	    	if(ses instanceof FtApSecureConnection){
	    		String username="admin";
	        	String passwd="<default-password>";
	        	
			   CpeNode node=CpeNodeCollection.getInstance().getCpeNode(this.cpeSerialInt);
			   if(node!=null){
				   BasicCpeInfo cpeInfo = node.getBasicCpeInfo();
				   // The node's stored credentials replace the fixed fallback only when non-empty,
				   // and its old credentials become the plain username and password fields.
				   if(cpeInfo.retrieveUserName().length()>0){
					   username = cpeInfo.retrieveUserName();
				   }
				   if(cpeInfo.retrieveClearTextPwd().length()>0){
					   passwd = cpeInfo.retrieveClearTextPwd();
				   }
				   this.getCpeUserMgmt().setUsername(cpeInfo.retrieveOldUserName());
				   this.getCpeUserMgmt().setPassword(cpeInfo.retrieveOldClearTextPwd());
			   }
			   this.getCpeUserMgmt().setLoginUsername(username);
			   this.getCpeUserMgmt().setLoginPassword(passwd);
			   // Adds three bits to whatever mask is already set: from 0 the mask becomes 0x70
			   // (112), and existing bits are kept.
			   this.getCpeUserMgmt().setChgStatus(getCpeUserMgmt().getChgStatus()|0x10|
					   0x20|0x40);
	    	}
	    }
	/**
	 * Loads configuration from storage instead of the device. Only the policy-manager path sets
	 * the result, so when only the plain database flag is on the method returns false even after a
	 * successful query.
	 */
	public boolean getCompleteConfigFromDB()throws CpeException{
		boolean retVal=false;
		Connection ctlr = null;
		try{
			if(DbConnectionMgr.isUseRadDbFlag()){
				retVal= CpePolicyManager.getInstance().getCpeSysConfig(this);
			}
			if(DbConnectionMgr.isUseDbFlag()){
				ctlr = DbConnectionMgr.beginDbTransaction();
				cpeMiscConfig.queryDb(ctlr,this.cpeSerialInt,0);
				// Ending with 1 here and with 2 in the error path below distinguishes the normal
				// finish from the failure case.
				DbConnectionMgr.endDbTransaction(ctlr, 1);
			}
			
		}catch(Exception ex){
			CpeLogManager.error(ex);
			// Errors are logged and swallowed rather than thrown, leaving the result false.
			try{
				if(ctlr!=null)
	  			  DbConnectionMgr.endDbTransaction(ctlr, 2);
			}catch(Exception ex1){
				CpeLogManager.error(ex1);
			}
		}
		return retVal;
		
	}
	/**
	 * Requests the complete configuration from the device asynchronously and returns true once
	 * sent; the reply is handled by the listeners registered in getSecureConnection.
	 */
	public boolean getCompleteConfig(int myTransactionId,int cpeVapConfigParams)throws IOException,CpeException{
	       
		   String myMethod="CpeSysConfig::getCompleteConfig<"+RenratorIpAddress.getIpAddressString(this.cpeIpAddress)+">: ";

		   CpeLogManager.info(myMethod);
		   // Holds the class-wide myLock for the whole request, so complete-config requests from
		   // all instances run one at a time.
		   synchronized(this.myLock){
		   int len=0;
		   BytesBuffer bb=null;
	       FtSecureConnection ses=null;
	       Object retVal=null;
	       try{
	    		     
	            ses = getSecureConnection();
	            if(ses!=null)
	             sentLoginInfotoCpe(ses);
	            len=0;
	            // Reset followed by set leaves every section marked, so the type-0 request asks
	            // for the full configuration.
	            resetAllNodeConfigChgFlag();
	            setAllNodeConfigChgFlag();
	           
	            getTc().setReqType((byte)0);
	            synchronized(this.myCreateLock){
	                bb=new BytesBuffer();
	                getTc().setBb(bb);
		            // A failed creation is only logged, and the request is still sent with
		            // whatever length was produced.
		            if((getTc().startTlvCreation(null))==false)
		            {
		            	CpeLogManager.severe("tlv creation failed");
		            
		            }
		            getCpeUserMgmt().setChgStatus(0);
		            len=getTc().getLength();
	            }
	           	            
		          
			            CpeLogManager.info(myMethod+"Request NORMAL login on secure connection to "
			            		+RenratorIpAddress.getIpAddressString(this.cpeIpAddress));
			             
			            FtMsgHeader cpeHdr1= new FtMsgHeader(3,6,myTransactionId,len);
			            cpeHdr1.setIpAddr(this.cpeIpAddress);
			            cpeHdr1.setGeneric(this.cpeSerialInt);
			            // In relayed mode the header data carries the AP serial, which lets the
			            // request be routed through that AP.
			            if(!direct)
			             cpeHdr1.setData(CpeToApHash.getInstance().getApSerial(this.cpeSerialInt));
			          
			            FtMsgBody body=new FtMsgBody(getTc().getBb().getBuffer());
			            getTc().getBb().removeBytes(len);
			            ses.sendMessageAsync(cpeHdr1,body);
			            	return true;
	    		   
	    	  
	    	  }
	          catch(IOException ex){
	        	  throw new IOException("Cannot contact the Cpe Node. Unable to login.");
	        	 
	          }
	 	      
		  }	  
	  }
	
	public int getCpeIpAddress() {
		return cpeIpAddress;
	}
	public void setCpeIpAddress(int cpeIpAddress) {
		this.cpeIpAddress = cpeIpAddress;
	}
	public String getMyParserLock() {
		return myParserLock;
	}
	public void setMyParserLock(String myParserLock) {
		this.myParserLock = myParserLock;
	}
	public String getMyCreateLock() {
		return myCreateLock;
	}
	public void setMyCreateLock(String myCreateLock) {
		this.myCreateLock = myCreateLock;
	}
	/**
	 * Lazily recreates the creator after deserialization or cloning, using the same arguments as
	 * the constructors.
	 */
	public CpeTlvCreate getTc() {
		if(this.tc==null)
			setTc(new CpeTlvCreate(this,null,16384,2,(byte)1));
		return tc;
	}
	public void setTc(CpeTlvCreate tc) {
		this.tc = tc;
	}
	/**
	 * Lazily recreates the parser in the same way.
	 */
	public CpeTlvParser getTp() {
		if(this.tp==null)
			setTp(new CpeTlvParser(this,null,null,0));
		return tp;
	}
	public void setTp(CpeTlvParser tp) {
		this.tp = tp;
	}
	public CpeUserManagement getCpeUserMgmt() {
		return cpeUserMgmt;
	}
	public void setCpeUserMgmt(CpeUserManagement cpeUserMgmt) {
		this.cpeUserMgmt = cpeUserMgmt;
	}
	public int getCpeSerialInt() {
		return cpeSerialInt;
	}
	public void setCpeSerialInt(int cpeSerialInt) {
		this.cpeSerialInt = cpeSerialInt;
	}
	public String getCpeSerialStr() {
		return cpeSerialStr;
	}
	public void setCpeSerialStr(String cpeSerialStr) {
		this.cpeSerialStr = cpeSerialStr;
	}
	public CpeModuleManager getCpeMm() {
		return cpeMm;
	}
	public void setCpeMm(CpeModuleManager cpeMm) {
		this.cpeMm = cpeMm;
	}
	
	/**
	 * Turns a full serial string into an int by converting it to address form first; null or any
	 * conversion error gives 0, and errors are logged, not thrown.
	 */
	public int getCpeSerialNoInt(String cpeSerialStr)
	{
		String myMethod="CpeSysConfig::getCpeSerialNoInt: ";
		int cpeSerialInt=0;
		try{
		   if(cpeSerialStr!=null)
		       cpeSerialInt=RenratorIpAddress.getIpAddress(RenratorUtil.convertFullSerialToIp(cpeSerialStr));
		   
		}
		catch(Exception ex){
			CpeLogManager.severe(myMethod+"from cpeSerialStr <"+cpeSerialStr+"> => Failed.");
			CpeLogManager.error(ex);
			
		}
		return cpeSerialInt;
	}
	
	/**
	 * Object.clone copies every field shallowly, after which most sub-configs are swapped for
	 * their own clones.
	 */
	public CpeSysConfig getClone(){
		CpeSysConfig cloneObject=null;
		
		try{
			cloneObject =(CpeSysConfig)clone();
			// Clearing the creator and parser makes the clone build its own on first use through
			// the lazy getters, instead of sharing buffers with the original.
			cloneObject.setTc(null);
			cloneObject.setTp(null);
			cloneObject.setCpeUserMgmt((getCpeUserMgmt()==null)?null:getCpeUserMgmt().getClone());
			if(cloneObject.getCpeAutoConfigParam()!=null)
				cloneObject.setCpeAutoConfigParam((getCpeAutoConfigParam()==null)?null:getCpeAutoConfigParam().getClone());
			if(cloneObject.getCpeCommonParam()!=null)
				cloneObject.setCpeCommonParam((getCpeCommonParam()==null)?null:getCpeCommonParam().getClone());
			if(cloneObject.getCpePreConfigParam()!=null)
				cloneObject.setCpePreConfigParam((getCpePreConfigParam()==null)?null:getCpePreConfigParam().getClone());
			if(cloneObject.getCpeVapConfig()!=null)
				cloneObject.setCpeVapConfig((getCpeVapConfig()==null)?null:getCpeVapConfig().getClone());
			// The AP priority list and cpeInfo are not replaced, so the clone and the original
			// refer to the same objects. Any exception is logged and null is returned.
			cloneObject.setCpeMiscConfig((getCpeMiscConfig()==null)?null:getCpeMiscConfig().getClone());
			cloneObject.setCpeMm((getCpeMm()==null)?null:getCpeMm().getClone());
			
		}catch(Exception ex){
			CpeLogManager.error(ex);
		}
		return cloneObject;
	}
	public boolean isDirect() {
		return direct;
	}
	public void setDirect(boolean direct) {
		this.direct = direct;
	}
	public CpeMiscConfig getCpeMiscConfig() {
		return cpeMiscConfig;
	}
	public void setCpeMiscConfig(CpeMiscConfig cpeMiscConfig) {
		this.cpeMiscConfig = cpeMiscConfig;
	}
	public CpeAutoConfigParam getCpeAutoConfigParam() {
		return cpeAutoConfigParam;
	}
	public void setCpeAutoConfigParam(CpeAutoConfigParam cpeAutoConfigParam) {
		this.cpeAutoConfigParam = cpeAutoConfigParam;
	}
	public CpeCommonParam getCpeCommonParam() {
		return cpeCommonParam;
	}
	public void setCpeCommonParam(CpeCommonParam cpeCommonParam) {
		this.cpeCommonParam = cpeCommonParam;
	}
	public CpePreConfigParam getCpePreConfigParam() {
		return cpePreConfigParam;
	}
	public void setCpePreConfigParam(CpePreConfigParam cpePreConfigParam) {
		this.cpePreConfigParam = cpePreConfigParam;
	}
	public CpeVapConfig getCpeVapConfig() {
		return cpeVapConfig;
	}
	public void setCpeVapConfig(CpeVapConfig cpeVapConfig) {
		this.cpeVapConfig = cpeVapConfig;
	}
	
	
	/**
	 * Sends a type-0 request with header command 31 without first setting all masks, so only
	 * sections already marked are included. Returns true once sent asynchronously.
	 */
	public  boolean sendCpeGetAllStatsCpeEnd(int subype, int cpeSerial)throws IOException,CpeException{
		  
		   int len=0;
		   BytesBuffer bb=null;
	       FtSecureConnection ses=null;
	       Object retVal=null;
	       try{
	    		     
	    	    int myTransactionId=RenratorUtil.getNewTransactionId(777);
	            ses = getSecureConnection();
	            if(ses!=null)
	             sentLoginInfotoCpe(ses);
	            
	            getTc().setReqType((byte)0);
	            synchronized(this.myCreateLock){
	                bb=new BytesBuffer();
	                getTc().setBb(bb);
		            if(getTc().startTlvCreation(null)==false)
		            {
		            	CpeLogManager.severe("tlv creation failed");
		            
		            }
		            getCpeUserMgmt().setChgStatus(0);
		            this.bbLen=getTc().getLength();
	            }
	            
		          
			            FtMsgHeader cpeHdr1= new FtMsgHeader(3,31,myTransactionId,this.bbLen);
			            cpeHdr1.setIpAddr(this.cpeSerialInt);
			            byte[] data1= new byte[4];
			            // the sub type is carried in the last byte of the serial
			            byte[] data = RenratorUtil.convert(cpeSerial);
			            data[3] = (byte)subype;
			            
			            cpeHdr1.setData(RenratorUtil.convert(data));
			            
			            cpeHdr1.setErrorCode(0);
			            // This later call replaces the serial int set a few lines above, so the
			            // header ends up carrying cpeIpAddress.
			            cpeHdr1.setIpAddr(this.cpeIpAddress);
			            cpeHdr1.setGeneric(this.cpeSerialInt);
			          
			            FtMsgBody body=new FtMsgBody(getTc().getBb().getBuffer());
			            CpeLogManager.info("sending set buffer");
						 
						 getTc().getBb().removeBytes(bbLen);
			            
			            ses.sendMessageAsync(cpeHdr1,body);
			            	return true;
	    		   
	    	  
	    	  }
	          catch(IOException ex){
	        	  throw new IOException("Cannot contact the Cpe Node. Unable to login.");
	        	 
	          }
	 	      
		  	  
	  }
    /**
     * Runs the checks in order and returns the first failing result unchanged: common, then misc,
     * then either pre-config (types 2 to 5) or auto-config (type 1) if that section exists.
     */
    public CpeResult validateCpeSysConfig(){
    	CpeResult result = new CpeResult();
    	result.setReturnStatus(false);
		result = getCpeCommonParam().validateCpeCommonParam();
		if(result.getReturnStatus()==false){
			return result;
		}
		result = getCpeMiscConfig().validateCpeMiscConfig(this);
		if(result.getReturnStatus()==false){
			return result;
		}
		if(isPreConfigCpe(getCpeCommonParam().getAutoOrPreConfig())
				&& getCpePreConfigParam()!=null){
    		result = getCpePreConfigParam().validateCpePreConfigParam();
    		if(result.getReturnStatus()==false){
    			return result;
    		}
	    }
	    else if(getCpeCommonParam().getAutoOrPreConfig()==
				 1
				&& getCpeAutoConfigParam()!=null){
	    	result = getCpeAutoConfigParam().validateCpeAutoConfigParam();
	    	if(result.getReturnStatus()==false){
    			return result;
    		}
	    }
		// When every check passes, the status is forced true on the last result obtained.
		result.setReturnStatus(true);
    	return result;
    }
    
    /**
     * Sends a commit of type 2 with header command 7 and the caller's data; masks are cleared
     * first, so the body carries no pending section changes.
     */
    public boolean commitConfig(int transactionId,int data)throws IOException,CpeException{
    	try{
	    	BytesBuffer bb=null;
		    FtSecureConnection ses=null;
		    
		    int myTransactionId= transactionId;
		    ses = getSecureConnection();

		    resetAllNodeConfigChgFlag();
		    getTc().setReqType((byte)2);
		    	    
		    synchronized(this.myCreateLock){
		                bb=new BytesBuffer();
		                getTc().setBb(bb);
			            if(getTc().startTlvCreation(null)==false)
			            {
			            	CpeLogManager.severe("tlv creation failed");
			                   return false;
			            
			            }
			           
			          
		    }
		    
		    this.bbLen=getTc().getLength();
	        FtMsgHeader cpeHdr1= new FtMsgHeader(3,7,myTransactionId,this.bbLen);
	             
	        cpeHdr1.setIpAddr(getCpeIpAddress());
	        cpeHdr1.setGeneric(this.getCpeSerialInt());
	        cpeHdr1.setData(data);
	        
	        FtMsgBody body=new FtMsgBody(getTc().getBb().getBuffer());
	        CpeLogManager.info("sending commit buffer");
			 
			getTc().getBb().removeBytes(bbLen);
	        ses.sendMessageAsync(cpeHdr1,body);
	            
	        return true;
    	}
    	catch(Throwable e)
        {
        	throw e;
        }
	 	      
	  
    	
    }
    
    /**
     * Sends a reject of type 3 with header command 8 after clearing all masks. Returns false only
     * when creation fails.
     */
    public boolean rejectConfig(int transactionId)throws IOException,CpeException{
    	try{
	    	BytesBuffer bb=null;
		    FtSecureConnection ses=null;
		    
		    int myTransactionId= transactionId;
		    ses = getSecureConnection();

		    resetAllNodeConfigChgFlag();
		    getTc().setReqType((byte)3);
		    	    
		    synchronized(this.myCreateLock){
		                bb=new BytesBuffer();
		                getTc().setBb(bb);
			            if(getTc().startTlvCreation(null)==false)
			            {
			            	CpeLogManager.severe("tlv creation failed");
			                   return false;
			            
			            }
			            this.bbLen=getTc().getLength();
			          
		    }
		    
	        FtMsgHeader cpeHdr1= new FtMsgHeader(3,
	        		8,myTransactionId,this.bbLen);
	            cpeHdr1.setIpAddr(getCpeIpAddress());
	            cpeHdr1.setGeneric(this.getCpeSerialInt());
	            FtMsgBody body=new FtMsgBody(getTc().getBb().getBuffer());
	            
			    getTc().getBb().removeBytes(bbLen);
	            ses.sendMessageAsync(cpeHdr1,body);
	            	return true;
    	}
    	catch(Throwable e)
        {
        	throw e;
        }
	 	      
	  
    	
    }
    
    /**
     * Like rejectConfig, but also sets the module-manager mask to -1, which has every bit set in
     * two's complement, so every module is included in the reject.
     */
    public boolean rejectAllConfig(int transactionId)throws IOException,CpeException{
    	try{
	    	BytesBuffer bb=null;
		    FtSecureConnection ses=null;
		    
		    int myTransactionId= transactionId;
		    ses = getSecureConnection();

		    resetAllNodeConfigChgFlag();
		    getCpeMm().setChgStatus(-1);
		    getTc().setReqType((byte)3);
		    	    
		    synchronized(this.myCreateLock){
		                bb=new BytesBuffer();
		                getTc().setBb(bb);
			            if(getTc().startTlvCreation(null)==false)
			            {
			            	CpeLogManager.severe("tlv creation failed");
			                   return false;
			            
			            }
			            this.bbLen=getTc().getLength();
			          
		    }
		    
	        FtMsgHeader cpeHdr1= new FtMsgHeader(3,8,myTransactionId,this.bbLen);
	            cpeHdr1.setIpAddr(getCpeIpAddress());
	            cpeHdr1.setGeneric(this.getCpeSerialInt());
	            FtMsgBody body=new FtMsgBody(getTc().getBb().getBuffer());
	            
			    getTc().getBb().removeBytes(bbLen);
	            ses.sendMessageAsync(cpeHdr1,body);
	            	return true;
    	}
    	catch(Throwable e)
        {
        	throw e;
        }
	 	      
	  
    	
    }
    
    /**
     * Sends a reboot with no body and length 0. The header data carries delayInSeconds, and all
     * masks are cleared first.
     */
    public boolean  sendRebootCommandToCpe(int status)throws IOException,CpeException{
    	String myMethod="CpeSysConfig::sendRebootCommandToCpe: ";
		 	try{
    		      CpeLogManager.info(myMethod+" to Cpe node "+
    		    		  RenratorIpAddress.getIpAddressString(this.getCpeIpAddress())+" in "+delayInSeconds+" seconds");
    		      FtSecureConnection ses=null;
	    		  ses = getSecureConnection();
	    		  resetAllNodeConfigChgFlag();
	    		 
	    		  int    myTransactionId=RenratorUtil.getNewTransactionId(777);
	    		  FtMsgHeader hdr= new FtMsgHeader(3,
	    				  19,myTransactionId,0);
			           
			
	    		  hdr.setIpAddr(this.getCpeIpAddress());
	    		  hdr.setGeneric(this.getCpeSerialInt());
	    		  hdr.setData(delayInSeconds);
	    		  FtMsgBody body=null;
	    		  CpeLogManager.info("sending node reboot");
			            ses.sendMessageAsync(hdr,body);
			            	
			            
			            
			   return true;
		  }
    	catch(Throwable e)
        {
        	throw e;
        }
	 	      
		  
    	
    }
	public int getDelayInSeconds() {
		return delayInSeconds;
	}
	public void setDelayInSeconds(int delayInSeconds) {
		this.delayInSeconds = delayInSeconds;
	}
	
	public boolean isDisruptiveFlag() {
		return disruptiveFlag;
	}
	public void setDisruptiveFlag(boolean disruptiveFlag) {
		this.disruptiveFlag = disruptiveFlag;
	}
	public boolean isCpeSecurtityConfig() {
		return cpeSecurtityConfig;
	}
	public void setCpeSecurtityConfig(boolean cpeSecurtityConfig) {
		this.cpeSecurtityConfig = cpeSecurtityConfig;
	}	
	/**
	 * Queries basic device information over a plain, non-secure connection, always closing it
	 * afterwards. Returns false when the device answers with reply type 10.
	 */
	public boolean getBasicCpeInfo(CpeInfo cpeInfo,int cpeId)throws CpeException{
		 boolean retVal = true;
		  FtConnection ses=null;
		  FtMsgBody body=null;
	       try{
	    		     
	    		  ses=FtConnectionMgr.getInstance().getCpeConnection(777,
				    			RenratorIpAddress.getIpAddressString(cpeInfo.getCpeIpAddress()));
		    		 checkRegisteredConnection(ses);
		    		  checkEventRegisteredConnection(ses);
	    	               
			            FtMsgHeader cpeHdr1= new FtMsgHeader(3,98,RenratorUtil.getNewCtrlTransactionId(777),0);
			            
			            cpeHdr1.setIpAddr(cpeInfo.getCpeIpAddress());
			            
			            // Waits synchronously for the reply; type 9 with a body is parsed into
			            // this object under the parser lock.
			            FtMessage recMsg=ses.sendMessageSync(cpeHdr1,body,20000,1,false);
				            FtMsgHeader hdr=recMsg.getMsgHeader();
				            if(hdr.getCmdType()==9){
				            	 FtMsgBody msgBody = recMsg.getMsgBody();
							     int len=hdr.getLength();
							     if(len>0){
							    	
							    	  synchronized(this.myParserLock)
							          {
							              getTp().setLength(len);
							              getTp().setBb(new BytesBuffer(msgBody.getBytes()));
						                  boolean status=getTp().startParsing(null,null);
						                  if(status==false){
						                	  CpeLogManager.severe("tlv parsing failed");
						                	 
						                  }
								           
							          }
							    	
							     }
								     
				            }
				            if(hdr.getCmdType()==10){
				            	retVal = false;
								  
							  }   
	            
		           
	    	  
	    	  } 
	       catch(IOException ex){
	    	   CpeLogManager.error(ex);
	    	   throw new CpeException("Cannot contact the Head Node. Unable to login.");
	       }finally{
	        	 // The finally block closes the connection on every path, including after an
	        	 // IOException has been turned into a CpeException.
	        	 try{
	        	  if(ses!=null)
	        		  FtConnectionMgr.getInstance().closeConnection(ses);
	        	  
	        	 }catch(Exception ex){
	        		 CpeLogManager.error(ex);
	        	 } 
	        	
	          }
		  return retVal;
	}
	public CpeInfo getBasicCpeInfo() {		
	
		return cpeInfo;		
	
	}   	
	
	/**
	 * Empty when there is no auto-config section; otherwise seven colon-terminated fields, e.g.
	 * "down:type:up:name:q1:q2:q3:". The common section must be non-null.
	 */
	public String getAutoConfigString(){
		if(this.getCpeAutoConfigParam()==null)
			return new String();
		StringBuffer buff = new StringBuffer();
		buff.append(this.cpeAutoConfigParam.getSlaDownloadRate());
		buff.append(":");
		buff.append(this.cpeAutoConfigParam.getSlaGuaranteeType());
		buff.append(":");
		buff.append(this.cpeAutoConfigParam.getSlaUploadRate());
		buff.append(":");
		buff.append(this.cpeCommonParam.getCpeNodeName());
		buff.append(":");
		buff.append(this.cpeCommonParam.getCpeQueryField1());
		buff.append(":");
		buff.append(this.cpeCommonParam.getCpeQueryField2());
		buff.append(":");
		buff.append(this.cpeCommonParam.getCpeQueryField3());
		buff.append(":");
		return buff.toString();
		
	}
	
	
	/**
	 * Copies the SLA fields and the node name and query fields from another configuration. It does
	 * nothing when either side lacks an auto-config section.
	 */
	public void copyAutoConfigParams(CpeSysConfig cpeConfig){
		if(this.getCpeAutoConfigParam()==null || cpeConfig.getCpeAutoConfigParam()==null)
			return;
		CpeAutoConfigParam config = cpeConfig.getCpeAutoConfigParam();
		CpeCommonParam common = cpeConfig.getCpeCommonParam();
		this.cpeAutoConfigParam.setSlaGuaranteeType(config.getSlaGuaranteeType());
		this.cpeAutoConfigParam.setSlaUploadRate(config.getSlaUploadRate());
		this.cpeAutoConfigParam.setSlaDownloadloadRate(config.getSlaDownloadRate());
		this.cpeCommonParam.setCpeNodeName(common.getCpeNodeName());
		this.cpeCommonParam.setCpeQueryField1(common.getCpeQueryField1());
		this.cpeCommonParam.setCpeQueryField2(common.getCpeQueryField2());
		this.cpeCommonParam.setCpeQueryField3(common.getCpeQueryField3());
		
	}
	
	
	/**
	 * Pre-config types are exactly 2 through 5: type 1 (auto) gives false and type 3 gives true.
	 */
	public boolean isPreConfigCpe(){
		int autoOrPreConfig = this.getCpeCommonParam().getAutoOrPreConfig();
		boolean retValue = false;
		if((autoOrPreConfig == 2) ||
			(autoOrPreConfig == 3)  ||
			(autoOrPreConfig == 4 ) ||
			(autoOrPreConfig == 5))
		{
			retValue = true;
		}
		return retValue;
	}
	
	public static boolean isPreConfigCpe(int autoOrPreConfig){
		boolean retValue = false;
		if((autoOrPreConfig == 2) ||
			(autoOrPreConfig == 3)  ||
			(autoOrPreConfig == 4 ) ||
			(autoOrPreConfig == 5))
		{
			retValue = true;
		}
		return retValue;
	}

	public ArrayList<CpeApPriorityConfig> getCpeApPriorityConfig() {
		return cpeApPriorityConfig;
	}
	public void setCpeApPriorityConfig(ArrayList<CpeApPriorityConfig> cpeApPriorityConfig) {
		this.cpeApPriorityConfig = cpeApPriorityConfig;
	}
	public int getChgStatus() {
		return chgStatus;
	}
	public void setChgStatus(int chgStatus) {
		this.chgStatus = chgStatus;
	}
}
