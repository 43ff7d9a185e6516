/*
 * Builds the reply bytes for a node message once its handling has produced a result.
 * processSendMessage reads the request header's command type and the result's return status,
 * clones the header, sets the reply command type and writes it into a BytesBuffer.
 * Acknowledgements of register and keep-alive requests also carry keep-alive settings read from
 * NtMgrConfigCollection. The register acknowledgement puts the ACL password from
 * NtMgrDataCollection before those settings. A null return means no reply is built.
 */
package com.renrator.nms.nt.mgr.tlv;

import com.renrator.nms.ap.tlv.BytesBuffer;
import com.renrator.nms.nt.common.NtMgrResult;
import com.renrator.nms.nt.mgr.transport.NtMgrMessage;
import com.renrator.nms.nt.mgr.transport.NtMgrMsgHeader;
import com.renrator.nms.nt.mgr.util.NtMgrConfigCollection;
import com.renrator.nms.nt.mgr.util.NtMgrLogManager;
import com.renrator.nms.nt.server.handler.NtMgrDataCollection;

public class ApClientMsgListener implements INtMgrClientMsgListener
{   
    public ApClientMsgListener()
    {
    }
    
    /**
     * Returns null for command types other than 1, 4 and 100 to 112, and for an event-data message
     * whose result failed, so callers must handle null.
     */
    @Override
    public byte[] processSendMessage(final NtMgrMessage ntMgrMessage, final NtMgrResult ntMgrResult)
    {
        final NtMgrMsgHeader msgHeader = ntMgrMessage.getMsgHeader();

        // register node request
        if(msgHeader.getCmdType() == 1)
        {
            if(ntMgrResult.getReturnStatus())
            {
                NtMgrLogManager.info("XXXXX HEADER_CMD_TYPE_REGISTER_NODE_ACK XXXXX: " + msgHeader.getmNodeSerial() + " : " + msgHeader.getmSequenceNo());

                final NtMgrMsgHeader replyMsgHeader = msgHeader.cloneHeader();
                replyMsgHeader.setCmdType(2);
                BytesBuffer messageBuf = replyMsgHeader.writeHeader();
                final String aclPassword = NtMgrDataCollection.getAclPassword();
                // The password field comes before the keep-alive values, so the receiver reads it
                // first.
                messageBuf.appendCString(aclPassword + '\0', 32);
                
                //add ka info
                addKeepAliveInfo(messageBuf);
                
                // payload length excludes the header; the header is written again with it
                replyMsgHeader.setLength(messageBuf.length() - NtMgrMsgHeader.HEADER_SIZE);
                // The header was first written with the length cloned from the request. Copying
                // the rewritten header over the first HEADER_SIZE bytes puts the real payload
                // length in place: a buffer of HEADER_SIZE + 40 bytes gets length 40.
                System.arraycopy(replyMsgHeader.writeHeader().getBuffer(), 0, messageBuf.getBuffer(), 0, NtMgrMsgHeader.HEADER_SIZE);

                return messageBuf.getBuffer();
            }
            else
            {
                NtMgrLogManager.info("XXXXX HEADER_CMD_TYPE_REGISTER_NODE_NACK XXXXX: " + msgHeader.getmNodeSerial() + " : " + msgHeader.getmSequenceNo());

                final NtMgrMsgHeader replyMsgHeader = msgHeader.cloneHeader();
                replyMsgHeader.setCmdType(3);
                // A NACK has no payload, so its length is set to zero before the single header
                // write and needs no rewrite.
                replyMsgHeader.setLength(0);
                BytesBuffer messageBuf = replyMsgHeader.writeHeader();
                return messageBuf.getBuffer();
            }
        }
        // node keep-alive request
        else if(msgHeader.getCmdType() == 4)
        {
            if(ntMgrResult.getReturnStatus())
            {
                NtMgrLogManager.info("XXXXX HEADER_CMD_TYPE_NODE_KEEP_ALIVE_ACK XXXXX: " + msgHeader.getmNodeSerial() + " : " + msgHeader.getmSequenceNo());

                final NtMgrMsgHeader replyMsgHeader = msgHeader.cloneHeader();
                replyMsgHeader.setCmdType(5);
                
                // Unlike the register ACK, no password is appended here, so the payload holds only
                // the keep-alive values.
                final BytesBuffer messageBuf = replyMsgHeader.writeHeader();
                
                //add ka info
                addKeepAliveInfo(messageBuf);
                
                // payload length excludes the header; the header is written again with it
                replyMsgHeader.setLength(messageBuf.length() - NtMgrMsgHeader.HEADER_SIZE);
                System.arraycopy(replyMsgHeader.writeHeader().getBuffer(), 0, messageBuf.getBuffer(), 0, NtMgrMsgHeader.HEADER_SIZE);

                return messageBuf.getBuffer();
            }
            else
            {
                NtMgrLogManager.info("XXXXX HEADER_CMD_TYPE_NODE_KEEP_ALIVE_NACK XXXXX: " + msgHeader.getmNodeSerial() + " : " + msgHeader.getmSequenceNo());

                final NtMgrMsgHeader replyMsgHeader = msgHeader.cloneHeader();
                replyMsgHeader.setCmdType(6);
                replyMsgHeader.setLength(0);
                final BytesBuffer messageBuf = replyMsgHeader.writeHeader();
                return messageBuf.getBuffer();
            }
        }
        // event data messages
        else if(msgHeader.getCmdType() > 99 && msgHeader.getCmdType() < 113)
        {
            if(ntMgrResult.getReturnStatus())
            {
                NtMgrLogManager.info("XXXXX HEADER_CMD_TYPE_EVENT_DATA_ACK XXXXX: " + msgHeader.getmNodeSerial() + ": [" + msgHeader.getmSequenceNo() + "]");
                final NtMgrMsgHeader replyMsgHeader = msgHeader.cloneHeader();
                replyMsgHeader.setCmdType(7);
                replyMsgHeader.setLength(0);
                final BytesBuffer messageBuf = replyMsgHeader.writeHeader();

                return messageBuf.getBuffer();
            }
        }
        return null;
    }

    /**
     * add keepalive info to buffer
     * @param messageBuf
     */
    private void addKeepAliveInfo(BytesBuffer messageBuf)
    {
        // Missing properties fall back to a 20-second delay and 3 timeouts. A value that is not an
        // integer makes Integer.valueOf throw NumberFormatException, which escapes
        // processSendMessage.
        String kaTimeString = NtMgrConfigCollection.getInstance().getNtMgrProperty("KEEP_ALIVE_DELAY_SEC", "20");
        String numToString = NtMgrConfigCollection.getInstance().getNtMgrProperty("KEEP_ALIVE_TIMEOUTS", "3");
        
        int DELAY_TIME = Integer.valueOf(kaTimeString);
        int NUM_TIMEOUTS = Integer.valueOf(numToString);
        
        // The timeout count is appended before the delay, so with the defaults the payload reads 3
        // then 20, and the receiver must read them in this order.
        messageBuf.appendInt(NUM_TIMEOUTS);
        messageBuf.appendInt(DELAY_TIME);
    }
}
