package com.renrator.nms.client.view;

import com.renrator.nms.ap.model.ApNode;
import com.renrator.nms.ap.store.ApNodeCollection;
import com.renrator.nms.ap.util.ApFaultOrConfigChange;
import com.renrator.nms.cis.model.RenratorCis;
import com.renrator.nms.cis.model.RenratorCisCollection;
import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.client.FtRemoteInstance;
import com.renrator.nms.client.cis.NmsCisPanel;
import com.renrator.nms.client.util.NmsClientLogManager;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.imagemap.ApGraphPanel;
import com.renrator.nms.client.view.mobility.MobilityView;
import com.renrator.nms.client.view.panels.ConfigProgressDialog;
import com.renrator.nms.cpe.client.view.NmsNetworkCpePanel;
import com.renrator.nms.cpe.model.RenratorCpe;
import com.renrator.nms.cpe.model.RenratorCpeCollection;
import com.renrator.nms.ctrl.model.RenratorController;
import com.renrator.nms.ctrl.model.RenratorControllerCollection;
import com.renrator.nms.model.RenratorMesh;
import com.renrator.nms.model.RenratorMeshCollection;
import com.renrator.nms.model.LoginInfo;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.model.NmsNodeCollection;
import com.renrator.nms.tlv.NmsFaultOrConfigChange;
import com.renrator.nms.tlv.NodeSysConfig;
import com.renrator.nms.util.Debug;
import java.awt.EventQueue;
import java.awt.event.KeyEvent;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Set;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

public class NmsView extends JFrame
{	
	private JMenuItem m_gatewayGroupsMenuItem;
	private JCheckBoxMenuItem m_showTreeBar;
	private JCheckBoxMenuItem m_showSAps;
	
	private static LoginInfo loginInfo = null;	
	private static String groupInfo = null;
	
	private NmsMainPanel m_nmsMainPanel;
	
	private boolean licenseError = false;
	private String licenseErrorMessage = null;
		
	private ArrayList<String> nmsNodeList = null;
	private ArrayList<String> apNodeList = null;
	private int nodeCount = 0;
	private int apNodeCount = 0;
	
	private String titleString;

    /**
	 * receivedForceCtrlAcquireResponse.
	 * @param nmsFaultOrConfigChange NmsFaultOrConfigChange
	 */
	public void receivedForceCtrlAcquireResponse(NmsFaultOrConfigChange nmsFaultOrConfigChange) 
	{		
		boolean success = nmsFaultOrConfigChange.getResponse().getReturnStatus();			
		final int meshId = getCurrentMeshId();

		int ctrlId = (Integer)nmsFaultOrConfigChange.getSecondValue();
		
		RenratorControllerCollection ctrlCollection = RenratorNMS.getRemoteFtControllerCollection();

		RenratorController ftCtrl = (RenratorController) ctrlCollection.get(Integer.toString(ctrlId));				
		
		if (ftCtrl == null) 
		{			
			return;
		}
		
		NmsControllerPanel ctrlPanel = NmsMainPanel.getInstance().getControllerPane(ctrlId);						
		
		Timer timer = ctrlPanel.getWriteLockTimer();
		
		// Any reply ends the wait, so the lock timer is stopped on failure as well as on success.
		timer.stop();  
		
		String title = "Controller " + ctrlId + " Force Acquire R/W Lock Response: ";
		
		if (success) 
		{
			// Lock ownership and the access level are set only on success.
			ctrlPanel.setHaveRwLock(true);
			
			ftCtrl.setAccess(2);
			
			NmsView.getInstance().refreshAllViews();
			
			title += "Success";
		}
		else
		{
			title += "Failure";
		}	
		
		// title is reassigned above, so a final copy is needed for the anonymous Runnable to
		// capture it.
		final String dialogTitle = title; 
		final String returnMsg = nmsFaultOrConfigChange.getResponse().getReturnMessage(); 
		
		// Swing components are touched only on the event dispatch thread, so hiding the dialog and
		// showing the result are posted there.
		EventQueue.invokeLater( new Runnable() 
		{
			public void run() 
			{								
				ConfigProgressDialog dialog = ConfigProgressDialog.getInstance(meshId);
									
				dialog.setVisible(false);
				dialog.setCursor(null);					
										
				JOptionPane.showMessageDialog(NmsView.getInstance(), returnMsg, dialogTitle, JOptionPane.INFORMATION_MESSAGE);	
				
			}
		 });		
	}

	/**
	 * receivedForceCisAcquireResponse.
	 * @param nmsFaultOrConfigChange NmsFaultOrConfigChange
	 */
	public void receivedForceCisAcquireResponse(NmsFaultOrConfigChange nmsFaultOrConfigChange) 
	{		
		boolean success = nmsFaultOrConfigChange.getResponse().getReturnStatus();			
		final int meshId = getCurrentMeshId();

		int cisId = (Integer)nmsFaultOrConfigChange.getSecondValue();
		
		RenratorCisCollection cisCollection = (FtRemoteInstance.getRemoteRenratorCisCollection());

		RenratorCis ftCis = (RenratorCis) cisCollection.get(Integer.toString(cisId));				
		
		if (ftCis == null) 
		{	
			return;
		}
		
		NmsCisPanel cisPanel = NmsMainPanel.getInstance().getCisPane(cisId);						
		
		Timer timer = cisPanel.getWriteLockTimer();
		
		timer.stop();  
		
		String title = "FMC " + cisId + " Force Acquire R/W Lock Response: ";
		
		if (success) 
		{
			cisPanel.setHaveRwLock(true);
			
			ftCis.setAccess(2);
			
			// disable R/W for mobility map
			if(MobilityView.getMeshViewInstance()!=null){
				MobilityView.getMeshViewInstance().setRwAllowed(false);
				MobilityView.getMeshViewInstance().updateTitle(true);
			}
			
			NmsView.getInstance().refreshAllViews();
			
			title += "Success";
		}
		else
		{
			title += "Failure";
		}	
		
		final String dialogTitle = title; 
		final String returnMsg = nmsFaultOrConfigChange.getResponse().getReturnMessage(); 
		
		EventQueue.invokeLater( new Runnable() 
		{
			public void run() 
			{								
				ConfigProgressDialog dialog = ConfigProgressDialog.getInstance(meshId);
									
				dialog.setVisible(false);
				dialog.setCursor(null);					
										
				JOptionPane.showMessageDialog(NmsView.getInstance(), returnMsg, dialogTitle, JOptionPane.INFORMATION_MESSAGE);	
				
			}
		 });		
	}
	
	/**
	 * receivedForceCpeAcquireResponse.
	 * @param nmsFaultOrConfigChange NmsFaultOrConfigChange
	 */
	public void receivedForceCpeAcquireResponse(NmsFaultOrConfigChange nmsFaultOrConfigChange) 
	{		
		boolean success = nmsFaultOrConfigChange.getResponse().getReturnStatus();			
		final int panelId = ConfigProgressDialog.CPE_PANEL_ID;
		
		int serialNumber = (Integer)nmsFaultOrConfigChange.getSecondValue();
		
		RenratorCpeCollection cpeCollection = (RenratorNMS.getRemoteFtCpeCollection());

		RenratorCpe ftCpe = (RenratorCpe) cpeCollection.get(Integer.toString(serialNumber));				
		
		if (ftCpe == null) 
		{			
			return;
		}
		
		NmsNetworkCpePanel cpePanel = NmsMainPanel.getInstance().getNetworkCpePanel();						
		
		Timer timer = cpePanel.getWriteLockTimer();
		
		timer.stop();  
		
		String title = "HotClient " + serialNumber + " Force Acquire R/W Lock Response: ";
		
		if (success) 
		{			
			ftCpe.setAccess(2);
			
			NmsView.getInstance().refreshAllViews();
			
			title += "Success";
		}
		else
		{
			title += "Failure";
		}	
		
		final String dialogTitle = title; 
		final String returnMsg = nmsFaultOrConfigChange.getResponse().getReturnMessage(); 
		
		EventQueue.invokeLater( new Runnable() 
		{
			public void run() 
			{								
				ConfigProgressDialog dialog = ConfigProgressDialog.getInstance(panelId);
									
				dialog.setVisible(false);
				dialog.setCursor(null);					
										
				JOptionPane.showMessageDialog(NmsView.getInstance(), returnMsg, dialogTitle, JOptionPane.INFORMATION_MESSAGE);	
				
			}
		 });		
	}
	
	public void headNodeUp(int meshId)
	{
		EventQueue.invokeLater(new Runnable()
		{
			public void run()
			{
			}
		});
	}

	public static LoginInfo getLoginInfo()
	{
		return loginInfo;
	}
	
	public static void setLoginInfo(LoginInfo aloginInfo)
	{
		loginInfo = aloginInfo;		
	}
	
	public static String getGroupInfo()
	{
		return groupInfo;
	}
	
	public static void setGroupInfo(String aGroupInfo)
	{
		groupInfo = aGroupInfo;		
	}
	
	public void resetStatusMessages() 
	{
		try 
		{			
			NmsNodeCollection nmsNodeCollection = NmsNodeCollection.getRemoteInstance(getCurrentMeshId());										
			
			for (int i = 0; i < nmsNodeCollection.size(); i++) 
			{
				NmsNode nmsNode = nmsNodeCollection.elementAt(i);				
				// reset message
				nmsNode.setStatusString(nmsNode.toString());
				// reset percent
				nmsNode.setTaskPercentProgress(0);					
				
				if(nmsNodeList != null && nmsNodeList.contains(nmsNode.toString()))
					nmsNodeList.remove(nmsNode.toString());		
			}	
			
			// After a reset the list is empty and the counter is 0, so the next progress run
			// counts its nodes from scratch.
			nmsNodeList = null;
			nmsNodeList = new ArrayList<String>();
			nodeCount = 0;
		} 
		catch (Exception ex) {}
	}
	
	public void resetApStatusMessages() 
	{
		try 
		{			
			ApNodeCollection apNodeCollection = ApNodeCollection.getRemoteInstance(getCurrentMeshId());										
			
			for (int i = 0; i < apNodeCollection.size(); i++) 
			{
				ApNode apNode = apNodeCollection.elementAt(i);				
				// reset message
				apNode.setStatusString(apNode.toString());
				// reset percent
				apNode.setTaskPercentProgress(0);					
				
				if(apNodeList != null && apNodeList.contains(apNode.getApSysConfig().toUniqueString()))
					apNodeList.remove(apNode.getApSysConfig().toUniqueString());		
			}	
			
			// After a reset the list is empty and apNodeCount is 0, so a new run starts its
			// average from scratch.
			apNodeList = null;
			apNodeList = new ArrayList<String>();
			apNodeCount = 0;
		} 
		catch (Exception ex) {}
	}
	
	/**
	 * The list covers nodes flagged to be upgraded, but the divisor is nodeCount, the number of
	 * distinct nodes that have sent a per-node report. Non-positive percents are listed but not
	 * summed. Example: reports of 45 and 50 with nodeCount 2 give 95 / 2 = 47 (integer division).
	 */
	public void refreshStatusMessageList(ConfigProgressDialog dialog) 
	{
		ArrayList<String> statusMessages = new ArrayList<String>();
		ArrayList<Integer> progressPercents = new ArrayList<Integer>();
		
		int totalPercentage = 0;
		
		try 
		{			
			NmsNodeCollection nmsNodeCollection = NmsNodeCollection.getRemoteInstance(getCurrentMeshId());										

			// add only those who will be upgraded
			for (int i = 0; i < nmsNodeCollection.size(); i++) 
			{
				NmsNode nmsNode = nmsNodeCollection.elementAt(i);
				
				if(nmsNode.getUpgradeSetToBeStarted()) 
				{
					statusMessages.add(nmsNode.getStatusString());
					int percent = nmsNode.getTaskPercentProgress();
					if (percent > 0)
					{
						totalPercentage += percent;
					}
					progressPercents.add(new Integer(percent));
				}
			}		
			
			dialog.setVectorPane(statusMessages, progressPercents);
			totalPercentage /= nodeCount;
			dialog.setProgressValue(totalPercentage);
		} 
		catch (Exception ex) {}
	}
	
	public void statusMessageReceived(NmsFaultOrConfigChange nmsFaultOrConfigChange) 
	{
		try 
		{
			int meshId = getCurrentMeshId();
			
			if(ConfigProgressDialog.getProgressDialogUp(meshId)) 
			{
				ConfigProgressDialog dialog = ConfigProgressDialog.getInstance(meshId);				
				
				// Sub-type 102 is a per-node report: the second value is the node IP as a decimal
				// string and the value is its percent. Other sub-types append text and set the
				// overall percent directly.
				if (nmsFaultOrConfigChange.getSubType() == 102)
				{
					int nmsNodeIp = Integer.parseInt((String)nmsFaultOrConfigChange.getSecondValue());
					NmsNode nmsNode = NmsNodeCollection.getRemoteInstance(meshId).getNmsNode(nmsNodeIp);
					
					Integer percentDone = (Integer)nmsFaultOrConfigChange.getValue();
					
					if (nmsFaultOrConfigChange.getResponse() != null)
					{
						nmsNode.setStatusString(nmsFaultOrConfigChange.getResponse().getReturnMessage());
					}
					nmsNode.setTaskPercentProgress(percentDone);
										
					// nmsNodeList starts null and, unlike the AP path, is not created here.
					// resetStatusMessages must run before the first report. A node that reports
					// again is not counted twice.
					if(!nmsNodeList.contains(nmsNode.toString()))
					{
						nmsNodeList.add(nmsNode.toString());
						
						nodeCount++;
					}
												
					refreshStatusMessageList(dialog);
				}
				else
				{					
					if (nmsFaultOrConfigChange.getResponse() != null)
					{
						dialog.appendMessageString(nmsFaultOrConfigChange.getResponse().getReturnMessage());
					}
					Integer percentDone = (Integer)nmsFaultOrConfigChange.getValue();
					if (percentDone != null)
					{
						dialog.setProgressValue(percentDone);
					}
				}
			}
            else if (nmsFaultOrConfigChange.getSubType() == 105)
            {
                final String messageString = nmsFaultOrConfigChange.getResponse().getReturnMessage();
                SwingUtilities.invokeLater(new Runnable()
                {
                    public void run()
                    {
                        JOptionPane.showMessageDialog(NmsView.this, messageString, Utils.getBundleString("Login_Error"), JOptionPane.ERROR_MESSAGE);	
                    }
                });               
            }
		} 
		catch (Exception ex) 
		{
			Debug.error(ex);
		}
	}
	/**
	 * refreshApStatusMessageList.
	 * @param dialog ConfigProgressDialog
	 */		
	public void refreshApStatusMessageList(ConfigProgressDialog dialog) 
	{
		ArrayList<String> statusMessages = new ArrayList<String>();
		ArrayList<Integer> progressPercents = new ArrayList<Integer>();
		
		int totalPercentage = 0;
		
		try 
		{			
			ApNodeCollection apNodeCollection = ApNodeCollection.getRemoteInstance(getCurrentMeshId());										

			// add only those who will be upgraded
			for (int i = 0; i < apNodeCollection.size(); i++) 
			{
				ApNode apNode = apNodeCollection.elementAt(i);
				
				if(apNodeList.contains(apNode.getApSysConfig().toUniqueString())) 
				{
					statusMessages.add(apNode.getStatusString());
					int percent = apNode.getTaskPercentProgress();
					
					if (percent > 0)
					{
						totalPercentage += percent;
					}
					
					progressPercents.add(new Integer(percent));
				}
			}		
			
			dialog.setVectorPane(statusMessages, progressPercents);
			totalPercentage /= apNodeCount;
			dialog.setProgressValue(totalPercentage);
		} 
		catch (Exception ex) {}
	}
	
	public void statusApMessageReceived(ApFaultOrConfigChange apFaultOrConfigChange) 
	{
		try 
		{
			int meshId = getCurrentMeshId();
			
			if(ConfigProgressDialog.getProgressDialogUp(meshId)) 
			{
				ConfigProgressDialog dialog = ConfigProgressDialog.getInstance(meshId);				
				
				if (apFaultOrConfigChange.getSubType() == 10)
				{
					int serialNo = Integer.parseInt((String)apFaultOrConfigChange.getSecondValue());					
					ApNode apNode = ApNodeCollection.getRemoteInstance(meshId).getApNode(serialNo);
					
					Integer percentDone = (Integer)apFaultOrConfigChange.getValue();
					
					if (apFaultOrConfigChange.getResponse() != null)
					{
						apNode.setStatusString(apFaultOrConfigChange.getResponse().getReturnMessage());
					}
					apNode.setTaskPercentProgress(percentDone);
					
					// The AP list is created on first use, so a report arriving before
					// resetApStatusMessages is still counted.
					if(apNodeList == null)
					{
						apNodeList = new ArrayList<String>();
					}
					
					// Keyed by toUniqueString of the AP's config, so repeated reports from one AP
					// count once in apNodeCount.
					if(!apNodeList.contains(apNode.getApSysConfig().toUniqueString()))
					{
						apNodeList.add(apNode.getApSysConfig().toUniqueString());
						
						apNodeCount++;
					}
												
					refreshApStatusMessageList(dialog);
				}
				else
				{					
					if (apFaultOrConfigChange.getResponse() != null)
					{
						dialog.appendMessageString(apFaultOrConfigChange.getResponse().getReturnMessage());
					}
					Integer percentDone = (Integer)apFaultOrConfigChange.getValue();
					if (percentDone != null)
					{
						dialog.setProgressValue(percentDone);
					}
				}
			}
		} 
		catch (Exception ex) 
		{
			Debug.error(ex);
		}
	}
    
    /**
     * Shows the conflict in the main panel's mesh error status, using the user-facing mesh id.
     * Exceptions are logged, not rethrown.
     */
    public void shutdownMessageReceived(NmsFaultOrConfigChange nmsFaultOrConfigChange) 
	{		
        RenratorMesh renratorMesh = (RenratorMesh) RenratorMeshCollection.getRemoteInstance().get(""+nmsFaultOrConfigChange.getMeshId());

		try 
		{
            String ipString = (String)nmsFaultOrConfigChange.getValue();
			
			String s= Utils.getBundleString("Conflict_detected_on")+" "+Utils.getBundleString("Mesh")+" "+ renratorMesh.getUserMeshId() +". "+Utils.getBundleString("HotView_Server_will_try_to_login_again.");			
			NmsView.getInstance().getNmsMainPanel().setErrorStatus(s,NmsMainPanel.ERROR_STRING_MESH);
        }
		catch (Exception ex) 
		{
			Debug.error(ex);
		}
	}	
	
	
	/**
	 * Returns -1 until the main panel exists; the other current-id getters below follow the same
	 * rule.
	 */
	public int getCurrentMeshId() 
    {
		if(m_nmsMainPanel != null)
			return m_nmsMainPanel.getCurMeshId();
		
		return -1;
	}
	
	/**
	 * Returns an empty string until the main panel exists.
	 */
	public String getCurrentApGroupName() 
    {
		if(m_nmsMainPanel != null)
			return m_nmsMainPanel.getCurApGroupName();
		
		return "";
	}
	
	public int getCurPanelId() 
    {
		if(m_nmsMainPanel != null)
			return m_nmsMainPanel.getCurPanelId();
		
		return -1;
	}
	
	public int getCurrentCtrlId()
	{ 
		if(m_nmsMainPanel != null)
			return m_nmsMainPanel.getCurCtrlId();
		
		return -1;
	}

	public int getCurrentCisId()
	{ 
		if(m_nmsMainPanel != null)
			return m_nmsMainPanel.getCurCisId();
		
		return -1;
    }
	
	public boolean isLicenseError()
	{
		return licenseError;
	}
	
	/**
	 * Clearing the error sets the message to "", not null; setting it leaves the old message
	 * untouched.
	 */
	public void setLicenseError(boolean licenseError) 
	{
		this.licenseError = licenseError;
		if(!licenseError)
		{
			licenseErrorMessage = "";
		}
	}
	
	public String getLicenseErrorMessage() 
	{
		return licenseErrorMessage;
	}
	
	/**
	 * Each entry in both radar sets is "ip_ifIndex", with the IP as a decimal int; a non-numeric
	 * IP throws NumberFormatException out of this method. radarDetected turns true for any entry,
	 * even one whose IP matches no node.
	 */
	public void processRadars(int meshId) throws RemoteException
	{
		boolean radarDetected = false;
		// radarInterface carries over between entries: an entry without an "_ifIndex" part takes
		// the previous entry's interface, or 100 if no earlier entry had one.
		int radarInterface = 100;
		
		NmsNodeCollection nmsNodeCollection = RenratorNMS.getRemoteNmsCollection(meshId);
		// first reset radar detection flag
		for(NmsNode nmsNode : nmsNodeCollection.values())
		{
			nmsNode.setRadarDetected((byte) 0);
		}
		// process sub radar detected info 
		Set<String> subRadarDetectInfoSet = nmsNodeCollection.getRemoteSubRadarDetectInfoSet();
		for(String ipChannelString : subRadarDetectInfoSet)
		{
			radarDetected = true;
			String stringArray[] = ipChannelString.split("_");
			String ipString = stringArray[0];
			
			int ipAddress = Integer.valueOf(ipString).intValue();
			NmsNode nmsNode = nmsNodeCollection.getNmsNode(ipAddress);
			
			// if the string array has more than one element, read the channel info from index 1
			if (stringArray.length > 1)
			{
				// The parsed index is cast to byte, so values above 127 wrap, e.g. 200 becomes
				// -56.
				radarInterface = NodeSysConfig.getRadioNumGivenRadioIfIndex((byte)Integer.parseInt(stringArray[1]));
			}
			if(nmsNode != null)
			{ 
				nmsNode.setRadarDetected((byte) 2);
				nmsNode.setRadarInterface(radarInterface);
			}
		}
		// process radar detected info
		Set<String> radarDetectInfoSet = nmsNodeCollection.getRemoteRadarDetectInfoSet();
		for(String ipChannelString : radarDetectInfoSet)
		{
			radarDetected = true;
			String stringArray[] = ipChannelString.split("_");
			String ipString = stringArray[0];
			
			int ipAddress = Integer.valueOf(ipString).intValue();
			NmsNode nmsNode = nmsNodeCollection.getNmsNode(ipAddress);
			
			// if the string array has more than one element, read the channel info from index 1
			if (stringArray.length > 1)
			{
				radarInterface = NodeSysConfig.getRadioNumGivenRadioIfIndex((byte)Integer.parseInt(stringArray[1]));
			}
			if(nmsNode != null)
			{
				nmsNode.setRadarDetected((byte) 1);
				nmsNode.setRadarInterface(radarInterface);
			}
		}
		
		NmsView.getInstance().radarDetected(meshId, radarDetected);
	}

	public JCheckBoxMenuItem getM_showSAps() {
		return m_showSAps;	
	}
	public JCheckBoxMenuItem getM_showTreeBar() {
		return m_showTreeBar;	
	}

    public void setMenuTexts() {
        setGwGroupMenuText();
    }

    /**
     * Both labels and mnemonics depend on the current mesh's gateway config. With no mesh
     * selected, the text falls back to Gateway Groups and the mnemonic is left as it was. A failed
     * lookup is treated like the old config.
     */
    private void setGwGroupMenuText() {
        String gwMenuText = Utils.getBundleString("Gateway_Groups") + "...";

        if (getCurrentMeshId() != -1) {
            NmsNodeCollection nmsNodeCollection = null;
            try {
                nmsNodeCollection = RenratorNMS.getRemoteNmsCollection(getCurrentMeshId());
            } catch (Exception e) {
            }
            if (nmsNodeCollection != null && nmsNodeCollection.useNewGatewayServerConfig()) {
                gwMenuText = Utils.getBundleString("Linear_Redundancy") + " ...";
                m_gatewayGroupsMenuItem.setMnemonic(KeyEvent.VK_Y);
            } else {
                gwMenuText = Utils.getBundleString("Gateway_Groups") + "...";
                m_gatewayGroupsMenuItem.setMnemonic(KeyEvent.VK_G);
            }
        }
        m_gatewayGroupsMenuItem.setText(gwMenuText);
    }

	public void setLicenseTitleString(String titleString) { 
		this.titleString = titleString;
	}
	
	public String getLicenseTitleString() {
		return titleString;
	}
	
	/**
	 * Sets the flag on each listed group's graph. An empty list means no AP reported radar, so
	 * only the current group's graph is cleared.
	 */
	public void radarDetectedOnAp(ArrayList<String> groupNameList, boolean isDetected)
	{
		try 
		{
			for(String groupName : groupNameList) 
			{
				ApGraphPanel graphPanel = getApGraphPanel(-1, groupName);
				if(graphPanel != null) {
					graphPanel.setRadarDetected(isDetected);
				}
			}
			
			// no group has a radar detected: clear the flag on the current group's graph
			if(groupNameList.size() == 0) 
			{
				NmsApPanel apPanel = NmsMainPanel.getInstance().getCurrentApGroupPanel();
				if(apPanel != null)
				{
					apPanel.getApGraphPanel().setRadarDetected(false);
				}
			}
		} 
		catch (Exception ex) 
		{
			Debug.error(ex);
		}
	}
	
	/**
	 * Clears every AP's radar flag, re-marks those in the radar set, and returns each affected
	 * group name once. It also pushes the result to the graphs, so each call changes shared state.
	 */
	public ArrayList<String> processRadarsForAp() throws RemoteException
	{
		ArrayList<String> groupNameList = new ArrayList<String>();
		// asumming radar not detected
		boolean radarDetected = false;
				
		ApNodeCollection apNodeCollection = RenratorNMS.getRemoteApCollection(0);
		// first reset radar detection flag
		for(ApNode apNode : apNodeCollection.values())
		{
			apNode.setRadarDetected((byte) 0);
		}
		// get radars for ap information
		Set<String> radarDetectInfoSet = apNodeCollection.getRemoteRadarDetectInfoSet();
		for(String ipChannelString : radarDetectInfoSet)
		{
			radarDetected = true;
			String stringArray[] = ipChannelString.split("_");
			String ipString = stringArray[0];
			
			int ipAddress = Integer.valueOf(ipString).intValue();
			ApNode apNode = apNodeCollection.getApNode(ipAddress);
			
			if(apNode != null)
			{
				apNode.setRadarDetected((byte) 1);
				String groupName = apNode.getApSysConfig().getApGroupName();
				if(!groupNameList.contains(groupName))
				{
					groupNameList.add(groupName);
				}
			}
		}
		
		NmsView.getInstance().radarDetectedOnAp(groupNameList, radarDetected);
		return groupNameList;
	}
	
	/**
	 * Re-runs the full AP radar pass, so calling it resets and re-marks flags. If that pass fails,
	 * the list stays empty and the answer is false.
	 */
	public boolean isRadarDetectedOnCurrentApGraph()
	{
		
		NmsApPanel apPanel = NmsMainPanel.getInstance().getCurrentApGroupPanel();
		
		if(apPanel != null) 
		{
			ArrayList<String> radarApGroupNameList = new ArrayList<String>();
			try {
				radarApGroupNameList = processRadarsForAp();
			} catch (Exception e) {
				NmsClientLogManager.getLogger().severe(e);
			}
		
			if(radarApGroupNameList.contains(apPanel.getApGroupName()))
			{
				return true;
			}
		}
		return false;
	}
	// this function is used for taking ip as parameter and then check 
	// and return the status of radar detected true(Radar detected) or false(Radar not detected)
	public boolean checkForApRadarDetectedOnAp(String apIp) throws RemoteException
	{
				
		ApNodeCollection apNodeCollection = RenratorNMS.getRemoteApCollection(0);
		// get radars for ap information
		Set<String> radarDetectInfoSet = apNodeCollection.getRemoteRadarDetectInfoSet();
		for(String ipChannelString : radarDetectInfoSet)
		{
			String stringArray[] = ipChannelString.split("_");
			String ipString = stringArray[0];
			
			if(ipString.equals(apIp))
			{
				// Ap is under radar detct mode
				return true;
			}
		}
		// Ap is not under radar detect mode
		return false;
	}
}
