package com.renrator.nms.mnmtransport;

import com.renrator.nms.tlv.NmsFaultOrConfigChange;
import com.renrator.nms.tlv.NodeDataCollection;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.NmsLogManager;

public class FtDefaultListener implements FtConnectionListener {

    /**
    * Method messageReceived.
    * This Registerd Call back Method is triggered once the Ap or Controller sends the message to NMS.
    * @param aConnection
    * @param aMsgHeader
    * @param msgBody
    */
    public void messageReceived( FtConnection aConnection, FtMsgHeader aMsgHeader, FtMsgBody msgBody ) {
        String fname = "FtDefaultListener::messageReceived:";

        if ( aConnection == null ) {
            Debug.D0_COMM( "ERROR <" + fname + "> connection is NULL" );
            return;
        }

        Debug.D3_COMM( fname + ": from host " + aConnection.getHost() );

        if ( aMsgHeader != null ) {
            FtConnectionMgr ctMgr = FtConnectionMgr.getInstance();
            // Every non-null message is handed to the manager first, before the reply-type check
            // below.
            ctMgr.setRecvMsg( aMsgHeader, msgBody, aConnection );

            // Command type 9 is a reply. getLastCmd tells which request it answers.
            if ( aMsgHeader.getCmdType() == 9 ) {
                int lastCommand = aMsgHeader.getLastCmd();

                switch ( lastCommand ) {
                    case 1: // reply to a login request
                        String nodeIpAddr = aMsgHeader.getIpAddrStr();
                        aConnection.setNodeIpAddr( nodeIpAddr ); // set node IP of remote AP
                        break;

                    default:
                        break;
                }
            }
        }
    }

    /**
     * aConnection must be non-null: its host is read without a check.
     */
    public void connectionException( FtConnection aConnection, Exception ex ) {
        Debug.D3_COMM( "FtDefaultListener::connectionException" + ": to host " + aConnection.getHost() );
    }

    public void connectionClosed( FtConnection aConnection ) {
        String fname = "FtDefaultListener::connectionClosed";

        Debug.D3_COMM( fname + ": to node " + aConnection.getNodeIpAddr() );
        NmsFaultOrConfigChange node = new NmsFaultOrConfigChange(); // New Instance for FaultOrConfigChange Object

        boolean isHeadNode = FtConnectionMgr.getInstance().isToHeadNode( aConnection );
        int ip = aConnection.getNodeIpAddrInt();
        node.setSrcIp( ip );
        node.setValue( aConnection.getNodeIpAddr() );


        if ( isHeadNode ) {
            boolean enableHeadNodeDown = FtConnectionMgr.getInstance().isEnableHeadNodeDownMessages();

            if ( enableHeadNodeDown ) {
                // Reading also resets the code, so a later close does not report this reason
                // again. The value indexes REASON_CODE_STRINGS and must be within its bounds.
                int reason = aConnection.getAndResetReasonCode();

                NmsLogManager.getLogger().severe( fname + ": connection to HEAD NODE down.  Reason=" + FtConnection.REASON_CODE_STRINGS[reason] );

                NmsLogManager.getLogger().severe( fname + ": connection to HEAD NODE down.  Send fault." ); // If head node down then send notification to MRM.

                // Set mesh ID, fault type and description of the fault.
                node.setMeshId( aConnection.getMeshIndex() );
                node.setType( 10 );
                // Overwrites the node IP string set above with the fault description.
                node.setValue( "ConnectionClosed" ); // Description of the Fault

                if ( NodeDataCollection.getITlvCallbackInterface() != null ) {
                    NodeDataCollection.getITlvCallbackInterface().receivedNodeInfo( node );
                } else {
                    NmsLogManager.getLogger().severe( "No call back registration from MRM" );
                }

            } else {
                // With head-node-down messages disabled, the reason code is left unread and is not
                // reset.
                Debug.D3_COMM( fname + "Not sending head node down since it is not enabled." );
            }
        } else {

            int reason = aConnection.getAndResetReasonCode();

            NmsLogManager.getLogger().severe( fname + ": connection to REMOTE NODE down.  Reason=" + FtConnection.REASON_CODE_STRINGS[reason] );

            // Set mesh ID, fault type (RMT_NMS_CONNECTION_DOWN) and the reason code as second value.

            node.setMeshId( aConnection.getMeshIndex() );
            node.setType( 18 );
            // Remote-node closes always produce a fault, with the reason code as a string in the
            // second value.
            node.setSecondValue( reason + "" ); // reason code of the closed connection

            if ( NodeDataCollection.getITlvCallbackInterface() != null ) {
                NmsLogManager.getLogger().severe( fname + ": send RMT_NMS_CONNECTION_DOWN(" + aConnection.getNodeIpAddr() + ")" );

                NodeDataCollection.getITlvCallbackInterface().receivedNodeInfo( node );
            } else {
                NmsLogManager.getLogger().severe( "No call back registration from MRM" );
            }
        }
        // Runs on every close, head or remote, whether or not a fault was sent.
        aConnection.removeAllPendingTransIds();
    }
}
