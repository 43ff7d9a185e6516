/*
 * Pushes an upgrade image held in a ByteBuffer to one node and reports progress and the outcome as
 * status messages for the session. The node's system-config type selects the last argument to
 * sendUpgradeFile: 0 for Taurus, 1 for Gemini, 2 for Leo. The node's started flag is set for the
 * duration, and its completed flag is set only on success. Failures other than error code 1010 are
 * rethrown into the outer catch, which closes the node's FT connection. The final status message
 * and the ITaskCompleted callback receive the node result.
 */
package com.renrator.nms.rmi;

import com.renrator.nms.gui.NmsclGuiUtils;
import com.renrator.nms.mnmtransport.FtConnectionMgr;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.tlv.GeminiNodeSysConfig;
import com.renrator.nms.tlv.LeoNodeSysConfig;
import com.renrator.nms.tlv.TaurusNodeSysConfig;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorIpAddress;
import com.renrator.nms.util.ITaskCompleted;

import java.nio.ByteBuffer;

public class NmsNodeUpgradeRunnable implements Runnable {
	
	/**
	 * Keeps its initial NmsResult when the node's config matches none of the three types or when
	 * sendUpgradeFile throws.
	 */
	private NmsResult nodeResult = new NmsResult();

    private NmsNode nmsNode = null;
    private ByteBuffer upgradeBuffer;
    private int chunkSize;
    
    private int attemptNumber = 0;

    private String description = null;
    
    private ITaskCompleted taskCompleted;
    private long sessionId = -1;

    public NmsNodeUpgradeRunnable(ITaskCompleted taskCompleted, long sessionId, NmsNode nmsNode, ByteBuffer buffer, int chunkSize, int attemptNumber) {
        this.taskCompleted = taskCompleted;
        this.sessionId = sessionId;
        this.nmsNode = nmsNode;
        this.upgradeBuffer = buffer;
        this.chunkSize = chunkSize;
        this.attemptNumber = attemptNumber;

    	String str = nmsNode.getNodeSysConfig().getNmc().getSerNo();
        // For a serial "ABC" the text is the node's string form followed by "(ABC)"; an empty
        // serial adds nothing.
        description = nmsNode + ((str.equals("") ? "" : "(" + str + ")"));
    }

    @Override
    public void run() {
        NmsRmiServerObject obj = null;
        
        String statusMessage = "";
        // Fourth argument of the final status message: 100 after success and -1 after any failure;
        // the opening message passes 0.
        int messageParam = 100;
		Exception logException = null;
		
		String strAttemptNumber = "";
		// The attempt suffix is added only from the second attempt on.
		if(attemptNumber > 1) {
			strAttemptNumber = " - " + NmsclGuiUtils.getBundleString("Attempt_number") + " " + attemptNumber;
		}
        
        try {
        	nmsNode.setUpgradeSetCompleted(false);
            nmsNode.setUpgradeSetStarted(true);

            String str = description + " : " + NmsclGuiUtils.getBundleString("Transferring_upgrade_image") + strAttemptNumber + "\n";
            Debug.print(str);
            
            NmsRmiServerObject.sendStatusMessage(str, sessionId, 102, 0, nmsNode.getNodeIp(), true, null);
            
            //  Now call method on node
            try {
                if(nmsNode.getNodeSysConfig() instanceof TaurusNodeSysConfig) {
                	// This is the call to the nodeSysConfig
                	nodeResult = nmsNode.getNodeSysConfig().sendUpgradeFile(sessionId, upgradeBuffer, chunkSize, 0);
                } else if(nmsNode.getNodeSysConfig() instanceof GeminiNodeSysConfig) {
                	// This is the call to the nodeSysConfig
                	nodeResult = nmsNode.getNodeSysConfig().sendUpgradeFile(sessionId, upgradeBuffer, chunkSize, 1);
                } else if(nmsNode.getNodeSysConfig() instanceof LeoNodeSysConfig) {
                	// This is the call to the nodeSysConfig
                	nodeResult = nmsNode.getNodeSysConfig().sendUpgradeFile(sessionId, upgradeBuffer, chunkSize, 2);
                }
                
            } catch(Exception e) {
                // An exception from the transfer is not rethrown here; it is kept for the final
                // status message, and the outcome then depends on nodeResult's status.
                Debug.error(e);
                logException = e;
            }

            if(nodeResult.getReturnStatus() == true) {
                // Success
                statusMessage = description + " : " + NmsclGuiUtils.getBundleString("Upload_complete") + "!\n";
                Debug.print(statusMessage);

                nmsNode.setUpgradeSetCompleted(true);
                
    			messageParam = 100;
            } else {
            	// Error code 1010 is reported with the node's message only,
            	// without closing the connection.
            	if(nodeResult.getReturnStatus() == false && nodeResult.getErrorCode() == 1010) {
            		str = nodeResult.getReturnMessage();
            		statusMessage = description + " " + str;
                    Debug.print(statusMessage);
        			messageParam = -1;
            	} else {
            		String msg = nodeResult.getReturnMessage();
            		statusMessage = description + " " + NmsclGuiUtils.getBundleString("Failed")
                              	  + NmsclGuiUtils.getBundleString("Error") + ":" + msg;
            		Debug.print(statusMessage);
        			messageParam = -1;
                
            		throw new Exception(statusMessage);
            	}
            }                      
        } catch (Exception e) {
            Debug.error(e);
            
            // The message comes from nodeResult even when the exception arose elsewhere, so it can
            // be the initial result's message.
            String msg = nodeResult.getReturnMessage();
			
			statusMessage = description + " " + NmsclGuiUtils.getBundleString("Failed") 
							+ " " + NmsclGuiUtils.getBundleString("Error") + " : " + msg + "\n";
            
			try {
			    Debug.print("Closing the connection because upgrade failed. This is needed to cleanup state on the node side.");
				// Failure in closing is only logged; messageParam is -1 in both branches.
				FtConnectionMgr.getInstance().closeConnection(1, RenratorIpAddress.getIpAddressString(nmsNode.getNodeSysConfig().getMyIpAddress()));
	    		
	            Debug.print(statusMessage);
	            
    			messageParam = -1;
			} catch (Exception e1) {
			    Debug.error(e1);
    			messageParam = -1;
			}
        } finally {
            // Cleared on every outcome, before the final status message and the callback run.
            nmsNode.setUpgradeSetStarted(false);
        }
        
        NmsRmiServerObject.sendStatusMessage(statusMessage, sessionId, 102, messageParam, nmsNode.getNodeIp(), true, logException);
        this.taskCompleted.taskCompleted(nmsNode, nodeResult);
    }
}
