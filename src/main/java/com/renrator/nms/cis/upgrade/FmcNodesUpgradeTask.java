/*
 * Asks an FMC connection to upgrade a list of nodes and records failures in the result collection
 * for the request's FMC id. run builds a command-137 header, fills its body through fillInMsgBody
 * and addFmcNodeUpgradeInfo, sends it synchronously and marks every requested node when no usable
 * reply comes back. Each node is encoded as three TLVs in the same layout: serial number, node
 * type and activate-image flag. stop and activateOrStopImage build that body for a single node and
 * send it asynchronously without touching the result collection.
 */
package com.renrator.nms.cis.upgrade;

import com.renrator.nms.cis.tlv.BytesBuffer;
import com.renrator.nms.cis.tlv.CisTlvConstants;
import com.renrator.nms.cis.tlv.data.CisUpgradeInfo;
import com.renrator.nms.cis.util.CisLogManager;
import com.renrator.nms.mnmtransport.FtConnection;
import com.renrator.nms.mnmtransport.FtMessage;
import com.renrator.nms.mnmtransport.FtMsgBody;
import com.renrator.nms.mnmtransport.FtMsgHeader;
import com.renrator.nms.upgrade.UpgradeConstants;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.NmsLogManager;

import java.io.IOException;
import java.util.ArrayList;

public class FmcNodesUpgradeTask implements Runnable, UpgradeConstants, CisTlvConstants {

    private FmcNodesUpgradeRequest ugr;
    private FtConnection ftConnection;
    private FmcNodesUpgradeResultCollection resultColln;

    public FmcNodesUpgradeTask() {
    
    }

    public FmcNodesUpgradeTask(FmcNodesUpgradeRequest ugr, FtConnection ftConnection) {
        this.ugr = ugr;
        this.ftConnection = ftConnection;
        // The collection is bound once, at construction, to the request's FMC id, so later changes
        // to the request's id are not followed.
        resultColln = FmcNodesUpgradeResultCollection.getInstance(ugr.getFmcId());
    } 
    
    @Override
    public void run() {

        //Request FMC for NodesUpgrade;

        String name = "FmcNodesUpgradeTask::run: ";
        try {
            
            FmcNodesUpgradeRequest ugr = this.ugr;

            FtMsgHeader ftMsgHeader = new FtMsgHeader(137);
            ftMsgHeader.setIpAddr(ftConnection.getNodeIpAddr());
            ftMsgHeader.setTransId(FtConnection.getNewTransactionId(0));
            FtMsgBody ftMsgBody = new FtMsgBody(new byte[0]);
            fillInMsgBody(ftMsgHeader, ftMsgBody);


            FtMessage msg = ftConnection.sendMessageSync(ftMsgHeader, ftMsgBody, 20000, 1, false);
            // A reply whose command type is not 10 ends the run with nothing recorded. Only a
            // type-10 reply or no reply reaches the error path. For example, a type-10 reply with
            // error code 7 gives every node code 7 and its message.
            if(msg!=null && msg.getMsgHeader().getCmdType()!=10){
                return ;
            } else {
                // no reply (35) or an error reply: mark every requested node with the error
                if (msg != null) {
                	resultColln.setUpgradeResultForAll(ugr.getFmcId(), msg.getMsgHeader().getErrorCode(), ugr);
                } else {
                	resultColln.setUpgradeResultForAll(ugr.getFmcId(), 35, ugr);
                }
            }
        } catch (IOException e) {
        	// A send failure is recorded with the same code 35 as a missing reply.
        	resultColln.setUpgradeResultForAll(ugr.getFmcId(), 35, ugr);
            NmsLogManager.getLogger().severe(e);
        } catch (Exception e) {
        	// Any other failure is recorded with code 1 for every node in the request.
        	resultColln.setUpgradeResultForAll(ugr.getFmcId(), 1, ugr);
        	NmsLogManager.getLogger().severe(e);
        }
    }

    private void fillInMsgBody(FtMsgHeader ftMsgHeader, FtMsgBody ftMsgBody) throws IOException {

        BytesBuffer buffer = new BytesBuffer();
        // Passing false includes every node in the list, whatever results are already stored.
        addFmcNodeUpgradeInfo(buffer, false);
        ftMsgBody.setBytes(buffer.getBuffer());
        // The length is read from the finished buffer, so the header always matches the body bytes
        // actually set.
        ftMsgHeader.setLength(buffer.getBuffer().length);
    }

    // Appends serial id, node type and activate-image TLVs for each node;
    // with pendingOnly set, only nodes without a result or still in status 2.
    private void addFmcNodeUpgradeInfo(BytesBuffer bb, boolean pendingOnly) throws IOException{
        
        CisUpgradeInfo ci;
        ArrayList<CisUpgradeInfo> cisUpgradeList = ugr.getCisUpgradeList();
        for(int index = 0; index < cisUpgradeList.size(); index++){
            ci = cisUpgradeList.get(index);
            
            FmcNodesUpgradeResult result = resultColln.get(ci.getNodeIp());
            if(!pendingOnly || result == null || 
            		result.getUpgradeStatusType() == 2 ||
            		result.getUpgradeStatus() == 2){
		        // Each TLV is a 4-byte type, a 2-byte length, then the value.
		        bb.appendInt(3866880);
		        // getBytes with a charset name can throw UnsupportedEncodingException, an
		        // IOException subclass, which is why these methods declare or catch IOException.
		        byte[] b = ci.getSerialNumber().getBytes("UTF-8");
		        // The length is the UTF-8 byte count, not the character count. For example, "AB12"
		        // writes 4.
		        bb.appendShort((short)b.length);
		        bb.appendBytes0(b, b.length);
		
		        bb.appendInt(3867136);
		        int int_nodeType = ci.getNodeType();
		        bb.appendShort((short)1);
		        // The cast keeps only the low 8 bits of the node type, so 300 is sent as 44.
		        bb.appendByte( (byte)int_nodeType);
		
		        bb.appendInt(3867392);
		        byte activateImage = ci.getActivateImage();
		        bb.appendShort((short)1);
		        bb.appendByte(activateImage);
            }
        }
    }
    
    /**
     * Sends command 140 with the same three-TLV body for one node. It does not wait for a reply
     * and logs a send failure instead of throwing it.
     */
    public void stop(CisUpgradeInfo ci) {
    	try {
	        String name = "FmcNodesUpgradeTask::activateImage(ftConnection): ";
	        BytesBuffer bb = new BytesBuffer();
	        FtMsgHeader ftMsgHeader = new FtMsgHeader(140);
	        ftMsgHeader.setIpAddr(ftConnection.getNodeIpAddr());
	        ftMsgHeader.setTransId(FtConnection.getNewTransactionId(0));
	
	        FtMsgBody ftMsgBody = new FtMsgBody(new byte[0]);
	        bb.appendInt(3866880);
	        byte[] b = ci.getSerialNumber().getBytes("UTF-8");
	        bb.appendShort((short)b.length);
	        bb.appendBytes0(b, b.length);
	
	        bb.appendInt(3867136);
	        int int_nodeType = ci.getNodeType();
	        bb.appendShort((short)1);
	        bb.appendByte((byte) int_nodeType);
	
	        bb.appendInt(3867392);
	        byte activateImage = ci.getActivateImage();
	        bb.appendShort((short) 1);
	        bb.appendByte(activateImage);
	        ftMsgBody.setBytes(bb.getBuffer());
	        ftMsgHeader.setLength(bb.getBuffer().length);
			ftConnection.sendMessageAsync(ftMsgHeader, ftMsgBody);
	        
			Debug.D2_UPGRADE(name + "Activation request sent to FMC :" + ftConnection.getNodeIpAddr() + " for node " + ci.getSerialNumber());
        } catch (IOException e) {
            CisLogManager.severe(e);
        }
    }
    
    /**
     * Same body as stop, but the command comes from the caller and an IOException propagates to
     * the caller.
     */
    public static void activateOrStopImage(FtConnection ftConnection, CisUpgradeInfo ci, int msgCmd) throws IOException {
        String name = "FmcNodesUpgradeTask::activateImage(ftConnection): ";
        BytesBuffer bb = new BytesBuffer();
        FtMsgHeader ftMsgHeader = new FtMsgHeader(msgCmd);
        ftMsgHeader.setIpAddr(ftConnection.getNodeIpAddr());
        ftMsgHeader.setTransId(FtConnection.getNewTransactionId(0));

        FtMsgBody ftMsgBody = new FtMsgBody(new byte[0]);
        bb.appendInt(3866880);
        byte[] b = ci.getSerialNumber().getBytes("UTF-8");
        bb.appendShort((short)b.length);
        bb.appendBytes0(b, b.length);

        bb.appendInt(3867136);
        int int_nodeType = ci.getNodeType();
        bb.appendShort((short)1);
        bb.appendByte((byte) int_nodeType);

        bb.appendInt(3867392);
        byte activateImage = ci.getActivateImage();
        bb.appendShort((short) 1);
        bb.appendByte(activateImage);
        ftMsgBody.setBytes(bb.getBuffer());
        ftMsgHeader.setLength(bb.getBuffer().length);
		// The send is asynchronous, so no reply is checked and the debug line reports only that
		// the request was sent.
		ftConnection.sendMessageAsync(ftMsgHeader, ftMsgBody);
        
		Debug.D2_UPGRADE(name + "Activation request sent to FMC :" + ftConnection.getNodeIpAddr() + " for node " + ci.getSerialNumber());
    }
    
}
