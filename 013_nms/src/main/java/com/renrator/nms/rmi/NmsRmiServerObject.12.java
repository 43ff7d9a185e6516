package com.renrator.nms.rmi;

import com.renrator.nms.alarm.FaultEventActionCollection;
import com.renrator.nms.alarm.FaultEventCollection;
import com.renrator.nms.alarm.FaultSeverityCollection;
import com.renrator.nms.alarm.FtAlarmCollection;
import com.renrator.nms.alarm.data.FtAlarmInfo;
import com.renrator.nms.ap.session.ApSessionManager;
import com.renrator.nms.cis.session.CisSessionManager;
import com.renrator.nms.cis.store.CisNodeCollection;
import com.renrator.nms.cis.util.CisFaultOrConfigChange;
import com.renrator.nms.cis.util.CisResult;
import com.renrator.nms.config.MeshLoginInfoMgr;
import com.renrator.nms.config.MrmConfigCollection;
import com.renrator.nms.cpe.session.CpeSessionManager;
import com.renrator.nms.ctrl.session.ControllerSessionManager;
import com.renrator.nms.ctrl.store.ControllerNodeCollection;
import com.renrator.nms.ctrl.util.ControllerFaultOrConfigChange;
import com.renrator.nms.ctrl.util.ControllerResult;
import com.renrator.nms.database.DbMeshOperations;
import com.renrator.nms.gui.NmsclGuiUtils;
import com.renrator.nms.model.RenratorMesh;
import com.renrator.nms.model.RenratorMeshCollection;
import com.renrator.nms.model.GeminiNmsNode;
import com.renrator.nms.model.LoginInfo;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.model.NmsNodeCollection;
import com.renrator.nms.model.PersistenceManager;
import com.renrator.nms.model.SysLogClient;
import com.renrator.nms.model.TaurusNmsNode;
import com.renrator.nms.rmi.session.NmsSession;
import com.renrator.nms.rmi.session.NmsSessionManager;
import com.renrator.nms.tlv.NmsFaultOrConfigChange;
import com.renrator.nms.tlv.NmsFaultStruct;
import com.renrator.nms.tlv.NodeDataCollection;
import com.renrator.nms.users.NmsUsers;
import com.renrator.nms.util.ApprovedCountryCodeTable;
import com.renrator.nms.util.ChannelInfo;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.FileArchiveUtil;
import com.renrator.nms.util.RenratorIpAddress;
import com.renrator.nms.util.RenratorThreadpool;
import com.renrator.nms.util.RenratorUtil;
import com.renrator.nms.util.SetLogManager;
import com.renrator.nms.util.UnsupportedChannelTable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * NmsRmiServerObject.java :
 * An RMI  server class that extends the UnicastRemoteObject class.
 */

public class NmsRmiServerObject extends UnicastRemoteObject implements INmsConfigRemote {

	private boolean requestInProgress = false;
	private ByteBuffer upgradeBuffer=null, taurusUpgradeBuffer=null,geminiUpgradeBuffer=null;
	private ArrayList<NmsNodeUpgradeRunnable> upgradeRequests=null;
	private int attemptNumber=0, chunkSize=4000;
	private HashMap<String,String> meshWritersHash=new HashMap<String,String>();
	private String upgradeFilePath=null;





	public void startUpgradeSet(RenratorThreadpool executor, long clientId, NmsNode node) {
		try {
			synchronized (node) {
				if (node.getUpgradeSetStarted() ) {
					Debug.print("\nUpgrade already in progress on : "+node);
					return;
				}		
				node.setUpgradeSetStarted(true);
			}
			Debug.print("\nStarting Upgrade on : "+node);
			NmsNodeUpgradeRunnable nodeUpgradeRunnable=null;
			if ( upgradeBuffer != null)
			{
				nodeUpgradeRunnable = new NmsNodeUpgradeRunnable(executor,clientId, node,  upgradeBuffer, chunkSize, attemptNumber);
			}
			else if(node instanceof GeminiNmsNode)
			{
				nodeUpgradeRunnable = new NmsNodeUpgradeRunnable(executor,clientId, node,  geminiUpgradeBuffer, chunkSize, attemptNumber);
			}
			else if(node instanceof TaurusNmsNode)
			{
				nodeUpgradeRunnable = new NmsNodeUpgradeRunnable(executor,clientId, node,  taurusUpgradeBuffer, chunkSize, attemptNumber);
			}

			upgradeRequests.add(nodeUpgradeRunnable);
			executor.queueTask(nodeUpgradeRunnable,node);
		}
		catch (Exception e) {
			Debug.print("\nError : "+e.getMessage()+"\nUpgrade request failed.\n");
			Debug.error(e);
		}
	}

	
	public NmsNodeCollection refreshAllNodes(int meshId, long clientId, int funcCode) throws RemoteException {
		NmsResult r=null;
		ArrayList<String> down =  NmsNodeCollection.getInstance(meshId).getNodesDown();
	    if( funcCode==-1)
	    {
	    	try
	    	{
	    		SetLogManager.info("all nodes config get called on mesh " +  DbMeshOperations.getUserSpecifiedMeshIdFromMeshIndexMap(meshId));
	    	}
	    	catch(Exception e)
	    	{
	    		Debug.print(e.getMessage());
	    	}
	    	r= this.sendMessageToMesh(meshId, clientId, 7, null, 0, true,down);
	    }
	    else if( funcCode == 7)
	    {
	    	r= this.sendMessageToMesh(meshId, clientId, 6, null, 0, true,down);
	    }
	    else
	    {
	    	// each bit of funcCode selects one group of configuration to fetch
	    	if((funcCode & 8) != 0)
	    		r=this.sendMessageToMesh(meshId, clientId, 16, null, 0, true,down);
	    	if((funcCode & 1) != 0)
	    		r=this.sendMessageToMesh(meshId, clientId, 5, null, 0, true,down);
	    	if((funcCode & 2) != 0)
	    		r=this.sendMessageToMesh(meshId, clientId, 10, null, 0, true,down);
	    	if((funcCode & 0x10) != 0)
	    		r=this.sendMessageToMesh(meshId, clientId, 22, null, 0, false,down);
	    	if((funcCode & 4) != 0)
	    		r=this.sendMessageToMesh(meshId, clientId, 4, null, 0, true,down);
	    	if((funcCode & 0x20) != 0)
	    		r=this.sendMessageToMesh(meshId, clientId, 6, null, 0, true,down);
	    }

		if(!r.getReturnStatus()){
			throw new RemoteException("Failed to get the configuration from nodes." + r.getReturnMessage());
		}
		return NmsNodeCollection.getInstance(meshId);
	}
	public NmsResult deleteNode(int meshId, long clientId, int ipaddress) throws RemoteException {
		return deleteNode(meshId,clientId,ipaddress,true,false);
	}

	public NmsResult deleteNode(int meshId, long clientId, int ipaddress,boolean updatedb) throws RemoteException {
		return deleteNode(meshId,clientId,ipaddress,updatedb,false);

	}

	public NmsResult deleteNode(int meshId, long clientId, int ipaddress,boolean updatedb,boolean update_dbConfig) throws RemoteException {
		SetLogManager.info("node is deleted "+ipaddress);
		NmsResult r=new NmsResult();
	    try
	    {
	        NmsNodeCollection c = NmsNodeCollection.getInstance(meshId);
	        int networkType = 1;
	        NmsNode tempNode =  NmsNodeCollection.getInstance(meshId).getNmsNode(ipaddress);
	        if(tempNode!=null && tempNode.isLeoAceBridgeNode())
	        {
	        	networkType = 2;
	        }
	        int node = NmsNodeCollection.getInstance(meshId).deleteNode(""+ipaddress);

			if(updatedb)
				NodeDataCollection.resetAndRemoveDbNodeSysConfig(ipaddress,meshId, true);
			if(update_dbConfig)
			{
				NodeDataCollection.resetNodeSysConfig(ipaddress);
			}
			if(node >= 0)
			{
				r.setReturnStatus(true);
				//Extract FtMesh User mesh id
				RenratorMesh fm = RenratorMeshCollection.getInstance().get(""+meshId);
				PersistenceManager.getInstance().saveNmsNodeCollection(fm.getUserMeshId(), c);
				Debug.print("Requested Node was deleted from the server collection."+RenratorIpAddress.getIpAddressString(ipaddress));
			}
			else
			{
				Debug.print("Requested Node was not found in the server collection.");
				r.setReturnMessage("Requested Node was not found in the server collection.");
				return r;
			}
			NmsFaultOrConfigChange fr=new NmsFaultOrConfigChange();
            fr.setResponse(r);
            fr.setSrcIp(ipaddress);
            fr.setMeshId(meshId);
            fr.setType(28);
            fr.setTransactionId(RenratorUtil.getNewTransactionId(meshId));
            fr.setNetworkType(networkType);
            NmsRmiUtil.getNmsRmiServerObject().publishToAllClients( fr);
	    }
	    catch (Exception e)
	    {
	    	 Debug.error(e);
	    }
		return r;
	}
	public NmsResult deleteCtrlNode(int meshId, long clientId, int ipaddress) throws RemoteException {
		return deleteCtrlNode(meshId,clientId,ipaddress,true,false);
	}
	public NmsResult deleteCtrlNode(int meshId, long clientId, int ipaddress,boolean updateConfig) throws RemoteException {
		return deleteCtrlNode(meshId,clientId,ipaddress,updateConfig,false);
	}
	public NmsResult deleteCtrlNode(int meshId, long clientId, int ipaddress,boolean updateConfig,boolean update_dbConfig) throws RemoteException {
		SetLogManager.info("Controller node is deleted "+ipaddress);
		NmsResult r=new NmsResult();
	    try
	    {
	    	int node = ControllerNodeCollection.getInstance(meshId).deleteControllerNode(""+ipaddress);
			r.setReturnStatus(true);
			if(node < 0)
			{
				r.setReturnMessage("Requested Ctrl Node was not found in the server collection.");
				return r;
			}
			try
			{
				ControllerResult result = new ControllerResult();
				result.setReturnStatus(true);
				ControllerFaultOrConfigChange fr=new ControllerFaultOrConfigChange(ipaddress);
				fr.setResponse(result);
	            fr.setCUniqueId(ipaddress);
	            fr.setCtrlId(meshId);
				fr.setType(95);
				fr.setTransactionId(RenratorUtil.getNewTransactionId(meshId));
			}
			catch(Exception e)
			{
				Debug.error(e);
			}
	    }
	    catch (Exception e)
	    {
	    	Debug.error(e);
	    }
		return r;
	}

	public NmsResult deleteCisNode(int meshId, long clientId, int ipaddress) throws RemoteException {
		SetLogManager.info("FMC node is deleted "+ipaddress);
		NmsResult r=new NmsResult();
	    try
	    {
	    	int node = CisNodeCollection.getInstance(meshId).deleteCisNode(""+ipaddress);
			r.setReturnStatus(true);
			if(node < 0)
			{
				r.setReturnMessage("Requested Cis Node was not found in the server collection.");
				return r;
			}

			try
			{
				CisResult result = new CisResult();
				result.setReturnStatus(true);
				CisFaultOrConfigChange fr=new CisFaultOrConfigChange(ipaddress);
				fr.setResponse(result);
	            fr.setCUniqueId(ipaddress);
	            fr.setCisId(meshId);
				fr.setType(102);
				fr.setTransactionId(RenratorUtil.getNewTransactionId(meshId));
			}
			catch(Exception e)
			{
				Debug.error(e);
			}
	    }
	    catch (Exception e)
	    {
	    	Debug.error(e);
	    }
		return r;
	}


	public void setLoginUsername(int meshId, long clientId, String loginUsername) {
        NodeDataCollection.setLoginUsername(meshId,loginUsername);

	}
	public void setLoginPassword(int meshId, long clientId, String loginPasswd) {
        NodeDataCollection.setLoginPassword(meshId,loginPasswd);
	}
	public void setLoginInfo(int meshId, long clientId, LoginInfo loginInfo) {
		try
        {
            NmsFaultOrConfigChange faultOrConfigChange=new NmsFaultOrConfigChange();
            faultOrConfigChange.setMeshId(meshId);
            faultOrConfigChange.setType(24);
            faultOrConfigChange.setValue(loginInfo);
            Tlv2MrmFaultsOrConfigChangesQueue.getInstance().put(faultOrConfigChange);
        }
        catch(Exception e)
        {
        	Debug.print(e.getMessage());
        }

	}

	public NmsResult closeSession(long clientId) throws RemoteException {
		try{
			Debug.print("NmsRmiServerObject:Closing client session ..."+clientId);
			SetLogManager.info("NmsRmiServerObject:Closing client session ..."+clientId);
			try
			{
				Object arr[] = meshWritersHash.keySet().toArray();
                for(int j=0;j<arr.length;j++)
                {
                	String client=meshWritersHash.get(arr[j]);
                	if(client.equals(""+clientId))
                	{
                		releaseReadWriteLockForMesh(Integer.parseInt(arr[j].toString()),clientId);
                	}
                }
                NmsSessionManager.getInstance().closeSession(clientId);
                ApSessionManager.getInstance().closeSession(clientId);
                ControllerSessionManager.getInstance().closeSession(clientId);
                CpeSessionManager.getInstance().closeSession(clientId);
                CisSessionManager.getInstance().closeSession(clientId);
                Mrm2RmiFaultsOrConfigChangesQueue.getInstance().removeClientHeadInfo(clientId);
			} catch (Exception e) {
			}
			Debug.print("NmsRmiServerObject:Closed connections in FtConnectionMgr successfully.");
			NmsFaultStruct response =new NmsFaultStruct();
    		response.setSeverity(4);
    		response.setTypeOfFault(62);
    		SysLogClient.getSysLogger().addToSyslog(response);
		} catch(Exception e){
		}
		return null;
	}
	public boolean isRequestInProgress(){
		return requestInProgress;
	}
	public synchronized String receiveFile(long clientId, FilePacket contents,int multiThread) throws RemoteException {
		String uploadFilePath=null;
	     try
	     {
	    	 String uploadsDirectory=PersistenceManager.getInstance().getUploadsDirectoryPath();
	    	 String requestedPath=uploadsDirectory+File.separator+contents.getName();
	    	 if(!isWithinDirectory(uploadsDirectory, requestedPath))
	    	 {
	    		 throw new IOException("Invalid file name: "+contents.getName());
	    	 }
	    	 uploadFilePath=requestedPath;
		     try
		     {
		     	contents.writeTo(new FileOutputStream(uploadFilePath));
		     }
		     catch(IOException e)
		     {
		    	 Debug.error(e);
		     }
	     }
	     catch (Exception e)
	     {
	       	Debug.error(e);
	     }
	     upgradeFilePath = uploadFilePath;
	     return uploadFilePath;
	}

	private static boolean isWithinDirectory(String directory, String filePath) throws IOException {
		String base = new File(directory + File.separator).getCanonicalPath();
		if (!base.endsWith(File.separator)) {
			base += File.separator;
		}
		String target = new File(filePath).getCanonicalPath();
		return target.startsWith(base);
	}

	public String[][] getApprovedCountryCodeList() throws RemoteException
    {
	    return ApprovedCountryCodeTable.getInstance().getCountryCodeList();
    }

	public Integer [][]getBlockedChannelList() throws RemoteException
	{
		Integer [][] blockedList = new Integer[0][0];
		return blockedList;
	}
	
	public HashMap<Integer, HashMap<Byte, ArrayList<ChannelInfo>>> getUnsupportedChannelList() throws RemoteException
	{
		return UnsupportedChannelTable.getInstance().getChannelList();
	}

	public RenratorMeshCollection getRenratorMeshCollection(long clientId) throws RemoteException {
		RenratorMeshCollection fmc = null;
		int count = 0;
		int retry_count = 30;

		// wait until the mesh collection is initialized or no login is in progress
		do
		{
			count++;
			getSession(clientId, -1, 1);
			Debug.print("RenratorMeshCollection.getInstance() called at attempt "+count);
			Debug.printToScreen(RenratorMeshCollection.getInstance());
			fmc = RenratorMeshCollection.getInstance();
	
			if( !fmc.isInitialized() )
			{
				if( !fmc.isInProgress() )
				{
					Debug.print("-- No login operation is in progress and RenratorMeshCollection is not initialized!!!");
					System.out.println("-- No login operation is in progress and RenratorMeshCollection is not initialized!!!");
					break;
				}
				Debug.print("-- Still waiting for RenratorMeshCollection to initialize! ");
				System.out.println("-- Still waiting for RenratorMeshCollection to initialize! ");
				if(RenratorUtil.isModeHotviewLite())
				{
					RenratorUtil.Sleep(5000);
				}
				else
				{
					RenratorUtil.Sleep(2000);
				}
			}
		}
		while( !fmc.isInitialized() && count < retry_count );
		return fmc;
	}

	public ArrayList<String> checkForUserSetRssiLevel(int meshId, long clientId, int ip, int count) throws RemoteException
    {
        ArrayList<String> src =null;
        NmsSession session = getSession(clientId, meshId, 2);
        checkValidClient(meshId,clientId);
        synchronized (session)
        {
            try
            {
                src = NmsNodeCollection.getInstance(meshId).checkForUserSetRssiLevel(ip, count);
                return src;
            }
            catch (Exception e)
            {
                throw new RemoteException("Server Exception", e);
            }
        }
    }
	public NmsResult printNodeCfg(int meshId, long clientId, int nodeip, int funcCode) throws RemoteException
    {
	    NmsResult r=new NmsResult();
	    try
	    {
	    	NmsNode node = NmsNodeCollection.getInstance(meshId).getNmsNode(nodeip);
	    	Debug.print("Printing nmsNode on Mrm Server");
	    	node.printCfg(funcCode);
	    	r.setReturnStatus(true);
	    }
	    catch (Exception e)
	    {
	    	Debug.error(e);
	    }
	    return r;


    }

	public boolean configInProgress(int meshId){
		return false;
	}

	public MrmConfigCollection getMrmConfigForNmsConfig(long clientId) throws RemoteException {
        MrmConfigCollection mrmConfigCollection = null;
        NmsSession nmsSession = null;
        try {
            NmsSessionManager nmsSessionManager = NmsSessionManager.getInstance();
            nmsSession = nmsSessionManager.getSession(clientId, 1);
            if (nmsSession != null) {
                synchronized (nmsSession) {
                    try {
                        mrmConfigCollection = MrmConfigCollection.getInstance();
                        mrmConfigCollection.setLoginInfo(MeshLoginInfoMgr.getInstance());
                        mrmConfigCollection.setNmsUsers(NmsUsers.getInstance());
                    } catch (Exception exception) {
                    	Debug.error(exception);
                        throw new RemoteException(exception.getMessage());
                    }
                }

            } else {
                mrmConfigCollection = MrmConfigCollection.getInstance();
                synchronized (mrmConfigCollection) {
                    try {
                        mrmConfigCollection.setLoginInfo(MeshLoginInfoMgr.getInstance());
                        mrmConfigCollection.setNmsUsers(NmsUsers.getInstance());
                    } catch (Exception exception) {
                    	Debug.error(exception);
                        throw new RemoteException(exception.getMessage());
                    }
                }
            }
        } catch (Exception e) {
        	Debug.error(e);
        }
        return mrmConfigCollection;
    }

	public MrmConfigCollection getMrmConfig(long clientId) throws RemoteException {
        MrmConfigCollection mrmConfigCollection = null;
        int meshId = -2;
        NmsSession nmsSession = getSession(clientId, meshId, 1);
        synchronized (nmsSession) {
            try {
                mrmConfigCollection = MrmConfigCollection.getInstance();
                mrmConfigCollection.setLoginInfo(MeshLoginInfoMgr.getInstance());
                mrmConfigCollection.setNmsUsers(NmsUsers.getInstance());
            } catch (Exception exception) {
            	Debug.error(exception);
                throw new RemoteException(exception.getMessage());
            }
        }
        return mrmConfigCollection;
    }

	public FtAlarmCollection getFtAlarmCollection(long clientId) throws RemoteException {
        FtAlarmCollection ftAlarmCollection = null;
        NmsSession nmsSession = null;
        try {

            NmsSessionManager nmsSessionManager = NmsSessionManager.getInstance();
            nmsSession = nmsSessionManager.getSession(clientId,1);

            synchronized (nmsSession) {
                ftAlarmCollection = FtAlarmCollection.getInstance();
            }

        } catch (Exception e) {
        	Debug.error(e);
        	throw new RemoteException(e.getMessage());
        }
        return ftAlarmCollection;
	}

	public FaultSeverityCollection getFaultsSeverityCollection(long clientId) throws RemoteException {
		FaultSeverityCollection fsc = null;
	    NmsSession nmsSession = null;
        try {

            NmsSessionManager nmsSessionManager = NmsSessionManager.getInstance();
            nmsSession = nmsSessionManager.getSession(clientId,1);

            synchronized (nmsSession) {
            	fsc = FaultSeverityCollection.getInstance();
            }

        } catch (Exception e) {
        	Debug.error(e);
        	throw new RemoteException(e.getMessage());
        }
        return fsc;

	}
	public FaultEventCollection getFaultsEventCollection(long clientId) throws RemoteException{
		FaultEventCollection fsc = null;
	    NmsSession nmsSession = null;
        try {

            NmsSessionManager nmsSessionManager = NmsSessionManager.getInstance();
            nmsSession = nmsSessionManager.getSession(clientId,1);

            synchronized (nmsSession) {
            	fsc = FaultEventCollection.getInstance();
            }

        } catch (Exception e) {
        	Debug.error(e);
        	throw new RemoteException(e.getMessage());
        }
        return fsc;
	}
	public FaultEventActionCollection getFaultsEventActionCollection(long clientId) throws RemoteException{
		FaultEventActionCollection feac = null;
	    NmsSession nmsSession = null;
        try {

            NmsSessionManager nmsSessionManager = NmsSessionManager.getInstance();
            nmsSession = nmsSessionManager.getSession(clientId,1);

            synchronized (nmsSession) {
            	feac = FaultEventActionCollection.getInstance();
            }

        } catch (Exception e) {
        	Debug.error(e);
        	throw new RemoteException(e.getMessage());
        }
        return feac;
	}
	public NmsResult updateFtAlarmCollection(long clientId, HashMap<String,FtAlarmInfo> ftAlarmCollection) throws RemoteException {
		NmsSession nmsSession = null;
		NmsResult res = new NmsResult();
        try {
        	res.setReturnStatus(false);
            NmsSessionManager nmsSessionManager = NmsSessionManager.getInstance();
            nmsSession = nmsSessionManager.getSession(clientId,2);

            synchronized (nmsSession) {
            	FtAlarmCollection.getInstance().updateFtAlarmCollection(ftAlarmCollection);
            	res.setReturnStatus(true);
            }

        } catch (Exception e) {
        	Debug.error(e);
        	throw new RemoteException(e.getMessage());
        }
        return res;

	}
	public NmsResult deleteFtAlarmCollection(long clientId, HashMap<String,FtAlarmInfo> ftAlarmCollection) throws RemoteException {
		NmsSession nmsSession = null;
		NmsResult res = new NmsResult();
        try {
        	res.setReturnStatus(false);
            NmsSessionManager nmsSessionManager = NmsSessionManager.getInstance();
            nmsSession = nmsSessionManager.getSession(clientId,2);

            synchronized (nmsSession) {
            	FtAlarmCollection.getInstance().deleteFtAlarmCollection(ftAlarmCollection);
            	res.setReturnStatus(true);
            }

        } catch (Exception e) {
        	Debug.error(e);
        	throw new RemoteException(e.getMessage());
        }
        return res;

	}

	public NmsResult setFaultsSeverityCollection(long clientId, FaultSeverityCollection fac) throws RemoteException
	{
		NmsSession nmsSession = null;
		NmsResult res = new NmsResult();
        try
        {
        	res.setReturnStatus(false);
            NmsSessionManager nmsSessionManager = NmsSessionManager.getInstance();
            nmsSession = nmsSessionManager.getSession(clientId,2);

            synchronized (nmsSession)
            {
            	fac.saveFaultSeverity(false);
            	res.setReturnStatus(true);
            }

        }
        catch (Exception e)
        {
        	Debug.error(e);
        	throw new RemoteException(e.getMessage());
        }
        return res;
	}
	public NmsResult setFaultsEventCollection(long clientId, FaultEventCollection faultEventCollection) throws RemoteException
	{
		NmsResult res = new NmsResult();
		NmsSession nmsSession = null;

        try
        {
        	res.setReturnStatus(false);
            NmsSessionManager nmsSessionManager = NmsSessionManager.getInstance();
            nmsSession = nmsSessionManager.getSession(clientId,2);

            synchronized (nmsSession)
            {
            	faultEventCollection.saveFaultEvent(false);
            	res.setReturnStatus(true);
            }

        }
        catch (Exception e)
        {
        	Debug.error(e);
        	throw new RemoteException(e.getMessage());
        }
        return res;

	}
	public NmsResult setFaultsEventActionCollection(long clientId, FaultEventActionCollection faultEventActionCollection) throws RemoteException
	{
		NmsResult res = new NmsResult();
		NmsSession nmsSession = null;
        try
        {
        	res.setReturnStatus(false);
            NmsSessionManager nmsSessionManager = NmsSessionManager.getInstance();
            nmsSession = nmsSessionManager.getSession(clientId,2);

            synchronized (nmsSession)
            {
            	faultEventActionCollection.saveFaultEventAction(false);
            	res.setReturnStatus(true);
            }

        }
        catch (Exception e)
        {
        	Debug.error(e);
        	throw new RemoteException(e.getMessage());
        }
        return res;

	}

    public NmsResult cleanTempLogFiles(long clientId) throws RemoteException{
    	 NmsResult res = new NmsResult();
    	 res.setReturnStatus(false);
    	 NmsSession session = getSession(clientId, -2, 2);
         synchronized (session)
         {
        	 try
        	 {
        		 String defaultDirectory = System.getProperty("user.home")+File.separator+NmsclGuiUtils.getUserDefaultDirectory()+File.separator+"logs";
        		 defaultDirectory=PersistenceManager.getInstance().getNmsProperty("logsDirectory",defaultDirectory);
    			 File[] temp_files = FileArchiveUtil.getTempFiles(defaultDirectory);
    			 if(temp_files!=null)
    					 FileArchiveUtil.cleanTempFiles(temp_files);
    			 res.setReturnStatus(true);
    		 }
        	 catch (Exception e)
        	 {
                	Debug.error(e);
                     throw new RemoteException(e.getMessage());
             }
         }
         return res;
    }





}
