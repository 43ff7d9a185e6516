package com.renrator.nms.rmi;
import com.renrator.nms.ap.capi.IApclCapi;
import com.renrator.nms.ap.model.ApNode;
import com.renrator.nms.ap.store.ApNodeCollection;
import com.renrator.nms.ap.tlv.data.PolicyAlarm;
import com.renrator.nms.ap.util.ApLogManager;
import com.renrator.nms.ap.util.ApResult;
import com.renrator.nms.cpe.capi.ICpeCapi;
import com.renrator.nms.cpe.config.BasicCpeInfo;
import com.renrator.nms.cpe.config.CpeInfo;
import com.renrator.nms.cpe.config.CpeInfoCollection;
import com.renrator.nms.cpe.model.CpeNode;
import com.renrator.nms.cpe.model.RenratorCpeCollection;
import com.renrator.nms.cpe.store.ApCpeList;
import com.renrator.nms.cpe.store.CpeFaultLogCollection;
import com.renrator.nms.cpe.store.CpeToApHash;
import com.renrator.nms.cpe.tlv.data.CpeAutoConfigParam;
import com.renrator.nms.cpe.util.CpeResult;
import com.renrator.nms.ctrl.capi.IControllerCapi;
import com.renrator.nms.ctrl.util.ControllerResult;
import com.renrator.nms.policymgr.CPEConfig;
import com.renrator.nms.policymgr.DisassociationPolicy;
import com.renrator.nms.policymgr.MacFilters;
import com.renrator.nms.policymgr.PolicyAction;
import com.renrator.nms.policymgr.PolicyManager;
import com.renrator.nms.policymgr.SLAPolicy;
import com.renrator.nms.rmi.session.NmsSession;
import com.renrator.nms.rmi.session.NmsSessionManager;
import com.renrator.nms.tpc.ApCoverageInfo;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RadiusUtil;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class NmsRmiServerObject extends UnicastRemoteObject implements INmsConfigRemote {


	private static IApclCapi iApclCapi = null;	
	private static IControllerCapi iControllerCapi = null;
	private static ICpeCapi iCpeCapi = null;






	/**
	 * Update CPE Configuration
	 * Sends sla policy to AP and CPE as well if required
	 * @param domainId
	 * @param cpeSerialStr
	 * @param slaPolicy
	 * @throws RemoteException
	 */
	public void  updateCPEConfig(long domainId, String cpeSerialStr, SLAPolicy slaPolicy)
	throws RemoteException
	{
		try
		{
			PolicyManager.getInstance().updateCPEConfig(cpeSerialStr, slaPolicy);
			// send sla policy to corresponding ap(s)
			try
			{
				CPEConfig cpeConfig = PolicyManager.getInstance().getCPEConfig(cpeSerialStr);

				ArrayList<String> apSerialNoStrList = new ArrayList<String>();
				for(Integer key:cpeConfig.getAPList().keySet())
					apSerialNoStrList.add(cpeConfig.getAPList().get(key));

				if( slaPolicy != null )
				{
					iApclCapi.sendSlaPolicyToAp(domainId, cpeConfig.getSerialNumber(), apSerialNoStrList, slaPolicy);
					iCpeCapi.sendSlaPolicyToCpe(domainId, cpeConfig.getSerialNumber(), slaPolicy);
				}
			}
			catch(Exception ex)
			{
				Debug.error(ex);
			}          
		}
		catch(Exception e)
		{
			throw new RemoteException("", e);
		}          
	}

	public void  updateCPEConfig(String cpeSerialStr, MacFilters macFilter)
	throws RemoteException
	{
		try
		{
			PolicyManager.getInstance().updateCPEConfig(cpeSerialStr, macFilter);          
		}
		catch(Exception e)
		{
			throw new RemoteException("", e);
		}          
	}

	public CPEConfig[] getAllCPEConfig() throws RemoteException
	{
		try
		{
			return PolicyManager.getInstance().getAllCPEConfig();
		}
		catch(Exception e)
		{
			throw new RemoteException("", e);
		}          
	}

	public SLAPolicy[] getAllSLAPolicies()
	throws RemoteException
	{
		try
		{
			return PolicyManager.getInstance().getAllSLAPolicies();
		}
		catch(Exception e)
		{
			throw new RemoteException("", e);
		}          

	}

	public Map<String, Integer> getCpeAccessListForAP(long domainId, String cpeSerial)
	throws RemoteException
	{


		try
		{
			Map<String, Integer> cpeAccessList = null;
			ApCpeList apCpeList = getApCpeList(domainId);
			if(apCpeList!=null)
				cpeAccessList = apCpeList.get(cpeSerial);
			if(cpeAccessList == null)
				cpeAccessList = new HashMap<String, Integer>();

			return cpeAccessList;
		}
		catch(Exception e)
		{
			throw new RemoteException("", e);
		}

	}

	public CpeResult acquireReadWriteLockForCpe(int sessionId,
			long domainId,
			int lockTimeOut) throws RemoteException {
		CpeResult cpeResult = null;

		try {
			Object sessionLock = NmsSessionManager.getInstance().getSessionLockForCpe(domainId, 1);
			if(sessionLock == null)
				return null;
			synchronized (sessionLock) {
				cpeResult = iCpeCapi.acquireReadWriteLockForCpe(sessionId, domainId, lockTimeOut);
			}    		
		} catch (Exception e) {
			RemoteException re = new RemoteException();
			re.detail = e;
			throw re;
		}

		return cpeResult;
	}

	public CpeResult releaseReadWriteLockForCpe(int sessionId,
			long domainId) throws RemoteException {

		CpeResult cpeResult = null;

		try {
			Object sessionLock = NmsSessionManager.getInstance().getSessionLockForCpe(domainId, 1);
			if(sessionLock == null)
				return null;
			synchronized (sessionLock) {
				cpeResult = iCpeCapi.releaseReadWriteLockForCpe(sessionId, domainId);
			}
		} catch (Exception e) {
			RemoteException re = new RemoteException();
			re.detail = e;
			throw re;
		}

		return cpeResult;
	}

	public CpeResult manageCpeList(long domainId, ArrayList<BasicCpeInfo> basicCpeInfoList) 
	throws RemoteException
	{
		CpeResult cpeResult = null;

		try 
		{
			Object sessionLock = NmsSessionManager.getInstance().getSessionLockForCpe(domainId, 1);
			if(sessionLock == null)
				return null;
			synchronized (sessionLock) {
				cpeResult = iCpeCapi.manageCpeList(domainId, basicCpeInfoList);
			}
		}
		catch (Exception e)
		{
			RemoteException re = new RemoteException();
			re.detail = e;
			throw re;
		}

		return cpeResult;
	}


	public CpeFaultLogCollection getCpeFaultLogCollection(int sessionId, long domainId) throws RemoteException {
		CpeFaultLogCollection cpeFaultLogCollection = null;
		try {
			NmsSession nmsSession = NmsSessionManager.getInstance().getSession(domainId, 1);
			if(nmsSession == null)
				return null;
			synchronized (nmsSession) {
				cpeFaultLogCollection = iCpeCapi.getCpeFaultLogCollection(sessionId, domainId);
			}
		} catch (Exception e) {
			RemoteException re = new RemoteException();
			re.detail = e;
			throw re;
		}
		return cpeFaultLogCollection;
	}

	public RenratorCpeCollection getRenratorCpeCollection (long domainId) throws RemoteException {

		RenratorCpeCollection firtideCpeCollection = null;
		try {
			NmsSession nmsSession = NmsSessionManager.getInstance().getSession(domainId, 1);
			if(nmsSession == null)
				return null;
			synchronized (nmsSession) {
				firtideCpeCollection = iCpeCapi.getRenratorCpeCollection( domainId);
			}
		} catch (Exception e) {
			RemoteException re = new RemoteException();
			re.detail = e;
			throw re;
		}
		return firtideCpeCollection;

	}    

	public CpeNode getCpeNode( long domainId, int cpeId, boolean isRealTimeUpdate) throws RemoteException {
		CpeNode cpeNode = null;
		try {
			NmsSession nmsSession = NmsSessionManager.getInstance().getSession(domainId, 1);
			if(nmsSession == null)
				return null;
			synchronized (nmsSession) {
				cpeNode = iCpeCapi.getCpeNode(domainId, cpeId, isRealTimeUpdate);
			}
		} catch (Exception e) {
			RemoteException re = new RemoteException();
			re.detail = e;
			throw re;
		}
		return cpeNode;
	} 

	public CpeInfoCollection getCpeInfoCollection(long domainId) throws RemoteException {
		CpeInfoCollection cpeInfoCollection = null;

		try {
			NmsSession nmsSession = NmsSessionManager.getInstance().getSession(domainId, 1);
			if(nmsSession == null)
				return null;
			synchronized (nmsSession) {
				cpeInfoCollection = iCpeCapi.getCpeInfoCollection(domainId);
			}
		} catch (Exception e) {
			RemoteException re = new RemoteException();
			re.detail = e;
			throw re;
		}
		return cpeInfoCollection;
	}


	public CpeResult setAutoConfigCpeNode(long domainId, CpeNode cpeNode)throws RemoteException {
		CpeResult cpeResult = null;
		try {
			NmsSession nmsSession = NmsSessionManager.getInstance().getSession(domainId, 1);
			if(nmsSession == null)
				return null;
			synchronized (nmsSession) {
				int chgsSysConfig = 0;
				CpeAutoConfigParam cpeAutoConfigParam=cpeNode.getCpeSysConfig().getCpeAutoConfigParam();
				if(cpeAutoConfigParam!=null)
					chgsSysConfig=cpeNode.getCpeSysConfig().getCpeAutoConfigParam().getChgStatus();
				cpeResult = iCpeCapi.setAutoConfigCpeNode(domainId, cpeNode);
				if( chgsSysConfig!=0){

					BasicCpeInfo basicCpeInfo =cpeNode.getBasicCpeInfo();			            			 
					{
						ArrayList<String> apSerialNoStrList = new ArrayList<String>();
						int apSerial=CpeToApHash.getInstance().getApSerial(basicCpeInfo.getCpeSerial());
						ApNode apNode=null;
						try
						{
							apNode=ApNodeCollection.getInstance(0).getApNode(apSerial);
							if(apNode!=null)
							{
								if(apNode.isApNodeUp())
								{
									apSerialNoStrList.add(apNode.getApSysConfig().getApSerialNoStr());
									SLAPolicy slaPolicy= new SLAPolicy();
	
									slaPolicy.setMaxUploadRate(cpeAutoConfigParam.getSlaUploadRate());
									slaPolicy.setMaxDownloadRate(cpeAutoConfigParam.getSlaDownloadRate());
									if(cpeAutoConfigParam.getSlaGuaranteeType() == 1)
										slaPolicy.setConnectionType(SLAPolicy.ConnectionType.DEDICATED);
	
									else
										slaPolicy.setConnectionType(SLAPolicy.ConnectionType.SHARED);
									iApclCapi.sendSlaPolicyToAp(domainId, basicCpeInfo.getCpeSerialStr(), apSerialNoStrList, slaPolicy);
								}
							}
						}
						catch(Exception e)
						{
							ApLogManager.error(e);
						}
					}
				}
			}
		} catch (Exception e) {
			RemoteException re = new RemoteException();
			re.detail = e;
			throw re;
		}
		return cpeResult;
	}

	public CpeResult setPreConfigCpeNode(long domainId, CpeNode cpeNode) throws RemoteException {
		CpeResult cpeResult = null;
		try {
			NmsSession nmsSession = NmsSessionManager.getInstance().getSession(domainId, 1);
			if(nmsSession == null)
				return null;
			synchronized (nmsSession) {
				cpeResult = iCpeCapi.setPreConfigCpeNode(domainId, cpeNode);
			}
		} catch (Exception e) {
			RemoteException re = new RemoteException();
			re.detail = e;
			throw re;
		}
		return cpeResult;
	}

	public CpeResult addPreConfigCpeInfo(long domainId, CpeInfo cpeInfo) throws RemoteException {
		CpeResult cpeResult = null;
		try {
			NmsSession nmsSession = NmsSessionManager.getInstance().getSession(domainId, 1);
			if(nmsSession == null)
				return null;
			synchronized (nmsSession) {
				cpeResult = iCpeCapi.addPreConfigCpeInfo(domainId, cpeInfo);
			}
		} catch (Exception e) {
			RemoteException re = new RemoteException();
			re.detail = e;
			throw re;
		}
		return cpeResult;
	}

	public CpeResult removePreConfigCpeInfo(long domainId, CpeInfo cpeInfo) throws RemoteException {
		CpeResult cpeResult = null;
		try {
			NmsSession nmsSession = NmsSessionManager.getInstance().getSession(domainId, 1);
			if(nmsSession == null)
				return null;
			synchronized (nmsSession) {
				cpeResult = iCpeCapi.removePreConfigCpeInfo(domainId, cpeInfo);
			}
		} catch (Exception e) {
			RemoteException re = new RemoteException();
			re.detail = e;
			throw re;
		}
		return cpeResult;
	}

	public ApCpeList getApCpeList(long domainId) throws RemoteException {
		ApCpeList apCpeList = null;
		try {

			NmsSession nmsSession = NmsSessionManager.getInstance().getSession(domainId, 1);
			if(nmsSession == null)
				return null;
			synchronized (nmsSession) {
				apCpeList = iCpeCapi.getApCpeList(domainId);
			}
		} catch (Exception e) {
			RemoteException re = new RemoteException();
			re.detail = e;
			throw re;
		}
		return apCpeList;
	}

	public CpeResult changeCpeLoginInfo(long domainId, BasicCpeInfo basicCpeInfo) throws RemoteException {
		CpeResult cpeResult = null;
		try {
			NmsSession nmsSession = NmsSessionManager.getInstance().getSession(domainId, 1);
			if(nmsSession == null)
				return null;
			synchronized (nmsSession) {
				cpeResult = iCpeCapi.changeCpeLoginInfo(domainId, basicCpeInfo);
			}
		} catch (Exception e) {
			RemoteException re = new RemoteException();
			re.detail = e;
			throw re;
		}
		return cpeResult;
	}

	public BasicCpeInfo getBasicCpeInfo(long domainId, CpeInfo cpeInfo) throws RemoteException {
		BasicCpeInfo basicCpeInfo = null;
		try {
			NmsSession nmsSession = NmsSessionManager.getInstance().getSession(domainId, 1);
			if(nmsSession == null)
				return null;
			synchronized (nmsSession) {
				basicCpeInfo = iCpeCapi.getBasicCpeInfo(domainId, cpeInfo);
			}
		} catch (Exception e) {
			RemoteException re = new RemoteException();
			re.detail = e;
			throw re;
		}
		return basicCpeInfo;
	}

	public CpeResult loginToCpeNode(long domainId, CpeInfo cpeInfo) throws RemoteException {
		CpeResult cpeResult = new CpeResult(false);
		try {
			NmsSession nmsSession = NmsSessionManager.getInstance().getSession(domainId, 2);
			if(nmsSession == null)
				return cpeResult;
			synchronized (nmsSession) {
				cpeResult = iCpeCapi.loginToCpeNode(domainId, cpeInfo);
			}
		} catch (Exception e) {
			RemoteException re = new RemoteException();
			re.detail = e;
			throw re;
		}
		return cpeResult;
	}

	public CpeResult logOffFromCpeNode(long domainId, CpeInfo cpeInfo) throws RemoteException {
		CpeResult cpeResult = new CpeResult(false);
		try {
			NmsSession nmsSession = NmsSessionManager.getInstance().getSession(domainId, 2);
			if(nmsSession == null)
				return cpeResult;
			synchronized (nmsSession) {
				cpeResult = iCpeCapi.logOffFromCpeNode(domainId, cpeInfo);
			}
		} catch (Exception e) {
			RemoteException re = new RemoteException();
			re.detail = e;
			throw re;
		}
		return cpeResult;
	}

	public CpeResult sendMessageToCpeNode(long domainId, int messageType, int senderId, Object cpeInfo, Object cpeData, int messageSize, boolean isCypher) throws RemoteException{
		return sendMessageToCpeNode(domainId, messageType, senderId, cpeInfo, cpeData, messageSize, isCypher, 0);
	}

	public CpeResult sendMessageToCpeNode(long domainId, int messageType, int senderId, Object cpeInfo, Object cpeData, int messageSize, boolean isCypher, int reTransmissionTime) throws RemoteException {
		return sendMessageToCpeNode(domainId, messageType, senderId, cpeInfo, cpeData, messageSize, isCypher, reTransmissionTime, null);
	}

	public CpeResult sendMessageToCpeNode(long domainId, int messageType, int senderId, Object cpeInfo, Object cpeData, int messageSize, boolean isCypher, int reTransmissionTime, String cpeSessionId) throws RemoteException {
		try {return iCpeCapi.sendMessageToCpeNode(domainId, messageType, senderId, cpeInfo, cpeData, messageSize, isCypher, reTransmissionTime, cpeSessionId);
		} catch (Exception e) {
			RemoteException re = new RemoteException();
			re.detail = e;
			throw re;
		}
	}

	public CpeResult setCpeInfoCollection(long domainId,CpeInfoCollection collection)throws RemoteException
	{
		try{return iCpeCapi.setCpeInfoCollection(domainId,collection);} catch (Exception e) {
			RemoteException re = new RemoteException();
			re.detail = e;
			throw re;
		}
	}

	public ApResult sendSlaPolicyToAp(
			long domainId,
			String cpeSerialStr,
			ArrayList<String> apSerialNoStrList, 
			SLAPolicy slaPolicy)
	throws RemoteException
	{
		try
		{
			PolicyManager.getInstance().updateCPEConfig(cpeSerialStr, slaPolicy);
			iCpeCapi.sendSlaPolicyToCpe(domainId, cpeSerialStr, slaPolicy);
			return iApclCapi.sendSlaPolicyToAp(domainId, cpeSerialStr, apSerialNoStrList, slaPolicy);
		}
		catch(Exception e)
		{
			RemoteException re = new RemoteException();
			re.detail = e;
			throw re;
		}
	}

	public CpeResult sendSlaPolicyToCpe(
			long domainId,
			String cpeSerialStr, 
			SLAPolicy slaPolicy)
	throws RemoteException
	{

		try
		{
			PolicyManager.getInstance().updateCPEConfig(cpeSerialStr, slaPolicy);
			CPEConfig cpeConfig = PolicyManager.getInstance().getCPEConfig(cpeSerialStr);
			ArrayList<String> apSerialNoStrList = new ArrayList<String>();
			for(Integer key:cpeConfig.getAPList().keySet())
				apSerialNoStrList.add(cpeConfig.getAPList().get(key));

			iApclCapi.sendSlaPolicyToAp(domainId, cpeSerialStr, apSerialNoStrList, slaPolicy);
			return iCpeCapi.sendSlaPolicyToCpe(domainId, cpeSerialStr, slaPolicy);
		}
		catch(Exception e)
		{
			RemoteException re = new RemoteException();
			re.detail = e;
			throw re;
		}

	}

	public CpeResult closeCpeSession(long domainId) throws RemoteException {
		try {
			return iCpeCapi.closeCpeSession(domainId);
		} catch (Exception e) {
			RemoteException re = new RemoteException();
			if(e.getCause() != null) {
				re.detail = e.getCause();
			} else {
				re.detail = e;
			}
			throw re;
		}
	}

	public CpeResult changeCpeConfigState(long domainId, int state, byte action) throws RemoteException {
		try {
			return iCpeCapi.changeCpeConfigState(domainId, state, action);
		} catch (Exception e) {
			RemoteException re = new RemoteException();
			re.detail = e;
			throw re;
		}
	}

	public CpeResult setStandAloneCpeNode(long domainId, CpeNode cpeNode) throws RemoteException {
		try {
			return iCpeCapi.setStandAloneCpeNode(domainId, cpeNode);
		} catch (Exception e) {
			RemoteException re = new RemoteException();
			re.detail = e;
			throw re;
		}
	}

	// the followings are for radius server control
	public CpeResult startRadius(long sessionId) throws RemoteException {
		Debug.print("startRadius called");
		CpeResult cpeResult = new CpeResult(false);
		cpeResult.setReturnStatus(RadiusUtil.serverStartRadius());
		return cpeResult;
	}

	public CpeResult stopRadius(long sessionId) throws RemoteException {
		Debug.print("stopRadius called");
		CpeResult cpeResult = new CpeResult(false);
		cpeResult.setReturnStatus(RadiusUtil.serverStopRadius());
		return cpeResult;
	}

	public CpeResult isRadiusRunning() throws RemoteException {
		CpeResult cpeResult = new CpeResult();
		cpeResult.setReturnStatus(RadiusUtil.serverIsRadiusRunning());
		return cpeResult;
	}

	public void addDisassocPolicy(DisassociationPolicy disassocPolicy) throws RemoteException {
		try {
			PolicyManager.getInstance().addDisassocPolicy(disassocPolicy);
		} catch (Exception e) {
			RemoteException re = new RemoteException();
			re.detail = e;
			throw re;
		}
	}

	public void removeDisassocPolicy(String name) throws RemoteException {
		try {
			PolicyManager.getInstance().removeDisassocPolicy(name);
		} catch (Exception e) {
			RemoteException re = new RemoteException();
			re.detail = e;
			throw re;
		} 
	}

	public void updateDisassocPolicy(DisassociationPolicy disassocPolicy) throws RemoteException {
		try {
			PolicyManager.getInstance().updateDisassocPolicy(disassocPolicy);
		} catch (Exception e) {
			RemoteException re = new RemoteException();
			re.detail = e;
			throw re;
		} 
	}

	public HashMap<String, DisassociationPolicy> getAllDisassocPolicies() throws RemoteException {
		try {
			return PolicyManager.getInstance().getAllDisassocPolicies();
		} catch (Exception e) {
			RemoteException re = new RemoteException();
			re.detail = e;
			throw re;
		} 

	}

	public void addPolicyAction(PolicyAction policyAction) throws RemoteException {
		try {
			PolicyManager.getInstance().addPolicyAction(policyAction);
		} catch (Exception e) {
			RemoteException re = new RemoteException();
			re.detail = e;
			throw re;
		} 
	}

	public void removePolicyAction(String name) throws RemoteException {
		try {
			PolicyManager.getInstance().removePolicyAction(name);
		} catch (Exception e) {
			RemoteException re = new RemoteException();
			re.detail = e;
			throw re;
		} 
	}

	public void updatePolicyAction(PolicyAction policyAction) throws RemoteException {
		try {
			PolicyManager.getInstance().updatePolicyAction(policyAction);
		} catch (Exception e) {
			RemoteException re = new RemoteException();
			re.detail = e;
			throw re;
		} 
	}

	public HashMap<String, PolicyAction> getAllPolicyActions() throws RemoteException {
		try {
			return PolicyManager.getInstance().getAllPolicyActions();
		} catch (Exception e) {
			RemoteException re = new RemoteException();
			re.detail = e;
			throw re;
		} 
	}

	public ArrayList<PolicyAlarm> getAllPolicyAlarms() throws RemoteException {
		try {
			return PolicyManager.getInstance().getPolicyAlarms();
		} catch (Exception e) {
			RemoteException re = new RemoteException();
			re.detail = e;
			throw re;
		} 
	}
	public void clearAllPolicyAlarms() throws RemoteException {
		try {
			PolicyManager.getInstance().clearPolicyAlarms();
		} catch (Exception e) {
			RemoteException re = new RemoteException();
			re.detail = e;
			throw re;
		} 
	}

	public ControllerResult saveApCGDResults(long domainId, int jobId, int cpeCount, int maxScheduledAt, String usrNm) throws RemoteException {
		try
		{
			return iControllerCapi.saveApCGDResults(domainId, jobId, cpeCount, maxScheduledAt, usrNm);
		} catch (Exception e) {
			RemoteException re = new RemoteException();
			re.detail = e;
			throw re;
		}
	}

	public ControllerResult deleteApCGDResults(long domainId, int cgdType, int cgdId, int planId) throws RemoteException {
		try
		{
			return iControllerCapi.deleteApCGDResults(domainId, cgdType, cgdId, planId);
		} catch (Exception e) {
			RemoteException re = new RemoteException();
			re.detail = e;
			throw re;
		}
	}

	public ControllerResult deleteApFromCGDResults(long domainId, int cgdType, int cgdId, int planId, int apId) throws RemoteException {
		try
		{
			return iControllerCapi.deleteApFromCGDResults(domainId, cgdType, cgdId, planId, apId);
		} catch (Exception e) {
			RemoteException re = new RemoteException();
			re.detail = e;
			throw re;
		}

	}

	public ControllerResult getCGDStoredResults(long domainId, int cgdType, int cgdId, boolean getObject, int planId) throws RemoteException {
		try
		{
			return iControllerCapi.getCGDStoredResults(domainId, cgdType, cgdId, getObject, planId);
		} catch (Exception e) {
			RemoteException re = new RemoteException();
			re.detail = e;
			throw re;
		}
	}

	public ControllerResult sendCGDStartMessage(long domainId, int cgdType, int cgdId, int apId, ArrayList<ApCoverageInfo> apListWithScheduledAt) throws RemoteException {
		try
		{
			return iControllerCapi.sendCGDStartMessage(domainId, cgdType, cgdId, apId, apListWithScheduledAt);
		} catch (Exception e) {
			RemoteException re = new RemoteException();
			re.detail = e;
			throw re;
		}
	}

}
