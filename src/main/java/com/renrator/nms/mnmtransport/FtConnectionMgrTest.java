/*
 * A manual test driver that opens connections through the FtConnectionMgr singleton and exercises
 * the node protocol against live hosts: echo, login, GET and file download, upgrade, secure
 * logins, and AP and controller logins through the data-collection layers. The messaging tests
 * build an FtMsgHeader from a command type, a transaction id drawn from
 * FtConnection.getNewTransactionId for the connection's mesh index, and a body length, then stamp
 * the target IP and send it. Replies are read directly, returned by sendMessageSync, or handled by
 * a registered FtDefaultListener. Tests that send asynchronously sleep afterwards so that replies
 * can arrive before the method returns or closes connections. main runs only test_12_downloadfile.
 */
package com.renrator.nms.mnmtransport;

import com.renrator.nms.ap.config.ApGroupLoginInfo;
import com.renrator.nms.ap.store.ApDataCollection;
import com.renrator.nms.ap.util.ApFaultOrConfigChange;
import com.renrator.nms.ctrl.config.ControllerInfo;
import com.renrator.nms.ctrl.store.ControllerDataCollection;
import com.renrator.nms.ctrl.util.ControllerFaultOrConfigChange;
import com.renrator.nms.rmi.NmsResult;
import com.renrator.nms.tlv.NodeApInfo;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorIpAddress;
import com.renrator.nms.util.RenratorUtil;
import com.renrator.nms.util.NmsLogManager;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * TestBed for testing Taurus NMS communication messages handling
 */
public class FtConnectionMgrTest {

    /**
     * Host for the secure-connection tests (test_13 and test_15); the AP and controller login
     * tests also convert it to an int address.
     */
    public static String HOST = "10.0.4.159";
    public static int SSL_PORT = 32000;

    /**
     * Host for the plain-connection tests, used both as the host passed to the connection manager
     * and as the address stamped into each header with setIpAddr.
     */
    public static String test_host = "192.168.224.165";
    public static int port = 6610;

    /**
     * test sending an ECHO message and reading the reply
     */
    public static byte[] test_3_echo( FtConnection nc, byte[] input_data ) {

        FtMsgHeader rcv_msg = null;
        byte[] rval = null;
        FtMsgBody body;

        // The header's third argument here is input_data.length, the size of the body built next,
        // so the header and the body agree on the payload size.
        try {
            // message type 6: echo
            FtMsgHeader header = new FtMsgHeader( 6,
                    66666,
                    input_data.length );
            body = new FtMsgBody( input_data );

            header.setIpAddr( test_host );
            nc.sendMessageAsync( header, body );

            // The reply is read on the same connection right after the asynchronous send, header
            // first, because readMsgBody needs the header that readMsgHeader returns.
            rcv_msg = nc.readMsgHeader();
            body = nc.readMsgBody( rcv_msg );

            Debug.D2_COMM( "test_sendMessage result: " );
            if ( null != rcv_msg ) {
                rcv_msg.dump();
            }
            if ( null != body ) {
                body.dump();
                // rval stays null if any step throws or no body arrives, and the caller sees that
                // as a null return.
                rval = body.getBytes();
            }

        } catch ( Exception e ) {
            Debug.D2_COMM( e.getMessage() );
        }

        Debug.D2_COMM( "TEST input: " + new String( input_data ) );
        if ( null != rval ) {
            Debug.D2_COMM( "TEST result: " + new String( rval ) );
        } else {
            Debug.D2_COMM( "TEST result: NULL" );
        }

        return rval;
    }

    /**
     * test login to remote AP and then another local connection
     */
    public static void test_7_remote() {

        String fname = "FtConnectionMgr::test_7_remote";
        FtConnectionMgr ctMgr = FtConnectionMgr.getInstance();
        FtConnection nc;
        FtMsgHeader rcv_msg = null;
        byte[] rval = null;
        FtMsgBody body = null;
        FtDefaultListener listener = null;

        try {
            // If the login connection can't be opened, the test stops, since there is no
            // connection to register on or send through.
            nc = ctMgr.setLoginConnection( 0, test_host );
            listener = new FtDefaultListener(); // Register Internal Listener having its own implementation for callback methods.
            nc.registerListener( listener ); // Added in the List of Listeners corresponding to this connection.
        } catch ( IOException e ) {
            e.printStackTrace();
            return;
        }

        String api = test_host;
        byte[] reposByte = api.getBytes();

        // Send login request
        try {
            // Part 1: local AP: login
            Debug.D2_COMM( "****************************************" );
            Debug.D2_COMM( " Send login request" );
            Debug.D2_COMM( "****************************************" );
            Debug.D2_COMM( fname + ": send login request" );

            // message type 1: login request
            FtMsgHeader header = new FtMsgHeader( 1, FtConnection.getNewTransactionId( nc.getMeshIndex() ), 0 );
            header.setIpAddr( test_host );
            // body is still null, so the login request goes out with no body, which matches the
            // zero length given in the header.
            nc.sendMessageAsync( header, body );

            // The 5 s pause lets the listener handle the login reply; FtDefaultListener records
            // the node IP when a reply's last command is 1.
            Thread.sleep( 5000 ); // wait for 5000 ms

            // Part 2: open MNK connection and login again
            Debug.D2_COMM( "****************************************" );
            Debug.D2_COMM( " Open MNK connection " );
            Debug.D2_COMM( "****************************************" );

            String mnkHost = test_host;
            // getConnection returns a connection for the same mesh index 0 and host, and the
            // listener is registered on it again because each connection keeps its own list of
            // listeners.
            nc = ctMgr.getConnection( 0, test_host );
            nc.registerListener( listener ); // Added in the List of Listeners corresponding to this connection.

            Debug.D2_COMM( "****************************************" );
            Debug.D2_COMM( " Send testing login request" );
            Debug.D2_COMM( "****************************************" );

            Debug.D2_COMM( fname + ": send login request" );
            // The same header object is sent again, so this second login carries the transaction
            // id generated for the first one.
            nc.sendMessageAsync( header, body );

        } catch ( Exception e ) {
            Debug.D2_COMM( e.getMessage() );
            e.printStackTrace();
        }
    }

    /**
     * test sending GET and DOWNLOAD requests for an upgrade file
     */
    public static void test_9_upgrade() {

        String fname = "FtConnectionMgr::test_9_upgrade";
        FtConnectionMgr ctMgr = FtConnectionMgr.getInstance();
        FtConnection nc;
        FtMsgHeader rcv_msg = null;
        byte[] rval = null;
        FtMsgBody body = null;

        try {
            nc = ctMgr.setLoginConnection( 0,  test_host );
            nc.registerListener( new FtDefaultListener() );

        } catch ( IOException e ) {
            e.printStackTrace();
            return;
        }

        // getFileByteBuffer yields null on failure; here the two outcomes differ only in the log
        // line written.
        ByteBuffer byteBuffer = FtConnectionMgr.getFileByteBuffer( "/tftpboot/cpe.bin" );
        if ( byteBuffer == null ) {
            Debug.D2_COMM( "ERROR: failed to retrieve file content." );
        } else {
            Debug.D2_COMM( "OK: Retrieved file content of size " + byteBuffer.capacity() );
        }

        String api = test_host;

        byte[] reposByte = api.getBytes();

        try {
            // Part 1: GET
            Debug.D2_COMM( "****************************************" );
            Debug.D2_COMM( " Send testing GET request" );
            Debug.D2_COMM( "****************************************" );
            Debug.D2_COMM( fname + ": send GET request" );

            // The GET body is the bytes of the host string, and ipSize puts that same byte count
            // into the header's length argument.
            byte[] ipBytes = test_host.getBytes();
            int ipSize = ipBytes.length;

            FtMsgHeader header = new FtMsgHeader( 1,
                    FtConnection.getNewTransactionId( nc.getMeshIndex() ), ipSize );
            body = new FtMsgBody( ipBytes );

            header.setIpAddr( test_host );
            nc.sendMessageAsync( header, body );

            // Part 2: UPGRADE FILE
            Debug.D2_COMM( "****************************************" );
            Debug.D2_COMM( " Send testing DOWNLOAD request" );
            Debug.D2_COMM( "****************************************" );
            Debug.D2_COMM( fname + ": send DOWNLOAD request" );

            // The buffer's capacity serves as the file length, so for a 1048576-byte file the
            // type-16 header advertises all 1048576 bytes as one body.
            int filesize = byteBuffer.capacity();
            body = new FtMsgBody( byteBuffer );
            body.dump();
            // message type 16: file download
            header = new FtMsgHeader( 16, FtConnection.getNewTransactionId( nc.getMeshIndex() ), filesize );
            header.setIpAddr( test_host );
            nc.sendMessageAsync( header, body );

        } catch ( Exception e ) {
            Debug.D2_COMM( e.getMessage() );
            e.printStackTrace();
        }
    }

    /**
     * test reading a file buffer in fixed-size chunks
     */
    public static void test_10_procfile() {

        ByteBuffer byteBuffer = FtConnectionMgr.getFileByteBuffer( "c:/Taurus/main/build/release.bin" );
        if ( byteBuffer == null ) {
            Debug.D2_COMM( "ERROR: failed to retrieve file content" );
            return;
        } else {
            Debug.D2_COMM( "OK. retrieved file content of size = " + byteBuffer.capacity() );
        }

        ByteBuffer bBuffer = byteBuffer;
        // These values frame the loop below: each get() moves position forward and lowers
        // remaining by the number of bytes it reads.
        Debug.D2_COMM( "capacity = " + bBuffer.capacity() );
        Debug.D2_COMM( "remaining = " + bBuffer.remaining() );
        Debug.D2_COMM( "position = " + bBuffer.position() );
        Debug.D2_COMM( "limit = " + bBuffer.limit() );

        // chunkSize is 4096, and it also sizes buf, so every get() into buf at offset 0 fits.
        final int chunkSize = 1024 * 4;
        byte[] buf = new byte[chunkSize];
        int offset = 0;
        int index = 0;

        // every chunk is read into the start of the same buffer
        while ( chunkSize < bBuffer.remaining() ) {
            // The strict comparison leaves a final piece of 1 to 4096 bytes for the block below;
            // for example, 10000 bytes give two full chunks (remaining 5904, then 1808) and a last
            // chunk of 1808.
            index++;
            System.out.print( "Chunk " + index + ": at offset " + offset );

            int sz = chunkSize;
            bBuffer.get( buf, offset, sz );
            Debug.D2_COMM( " ... processing " + sz + " bytes" );
            Debug.D2_COMM( "    position = " + byteBuffer.position() + ", remaining = " + byteBuffer.remaining() );
        }

        // This block also runs when the size is an exact multiple of 4096, because the loop stops
        // with exactly 4096 bytes remaining.
        if ( bBuffer.remaining() > 0 ) {
            index++;
            System.out.print( "LAST chunk " + index + ": at offset " + offset );

            int sz = bBuffer.remaining();
            bBuffer.get( buf, offset, sz );
            Debug.D2_COMM( " ... processing " + sz + " bytes" );

            Debug.D2_COMM( "END ... remaining bytes = " + bBuffer.remaining() );
            // clear() resets position to 0 and limit to capacity without erasing any content, so
            // the next log line reports remaining equal to capacity.
            bBuffer.clear();
            Debug.D2_COMM( "CLEAR ... remaining bytes = " + bBuffer.remaining() );
        }
    }

    /**
     * test login and then a download request command
     */
    public static void test_10_sendfile() {

        String fname = "FtConnectionMgr::test_10_sendfile";
        FtConnectionMgr ctMgr = FtConnectionMgr.getInstance();
        FtConnection nc;

        try {
            nc = ctMgr.setLoginConnection( 0, test_host );
        } catch ( IOException e ) {
            System.out.print( fname + ":" + e );
            e.printStackTrace();
            return;
        }

        ByteBuffer byteBuffer = FtConnectionMgr.getFileByteBuffer( "c:/Taurus/main/build/release.bin" );
        if ( byteBuffer == null ) {
            Debug.D2_COMM( "ERROR: failed to retrieve file content." );
            return;
        }
        Debug.D2_COMM( "OK: Retrieved file content of size " + byteBuffer.capacity() );

        String api = test_host;

        byte[] reposByte = api.getBytes();

        FtMsgHeader rcv_msg = null;
        byte[] rval = null;
        FtMsgBody body = null;

        // Send login request
        try {
            // Part 1: local AP: login
            Debug.D2_COMM( "****************************************" );
            Debug.D2_COMM( " Send login request" );
            Debug.D2_COMM( "****************************************" );

            Debug.D2_COMM( fname + ": send login request" );

            // message type 1: login request
            FtMsgHeader header = new FtMsgHeader( 1, FtConnection.getNewTransactionId( nc.getMeshIndex() ), 0 );
            header.setIpAddr( test_host );

            // The login goes out first, and a 3 s pause follows before the download request, which
            // gives the node time to answer the login.
            nc.sendMessageAsync( header, body );

            Thread.sleep( 3000);

            // nc_repos refers to the same connection as nc, so the download request is sent over
            // the login connection.
            FtConnection nc_repos = nc;
            String reposHost = "203.0.113.135";

            Debug.D2_COMM( "****************************************" );
            Debug.D2_COMM( " Send testing REQ Download command" );
            Debug.D2_COMM( "****************************************" );

            int reposLength = reposHost.getBytes().length;

            // message type 15: download request, file size carried in the header data
            header = new FtMsgHeader( 15, FtConnection.getNewTransactionId( nc.getMeshIndex() ), 0 );
            // The type-15 request has no body: the file size goes into the header's data field
            // through setData while the length argument stays 0, and reposHost replaces test_host
            // as the header address.
            header.setData( byteBuffer.capacity() );
            header.setIpAddr( reposHost );
            nc_repos.sendMessageAsync( header, null );

            // Part 2: UPGRADE FILE
            Debug.D2_COMM( "****************************************" );
            Debug.D2_COMM( " Send testing DOWNLOAD request" );
            Debug.D2_COMM( "****************************************" );

            Debug.D2_COMM( fname + ": send DOWNLOAD request" );


            // The closing 5 s sleep keeps the test running after the asynchronous send so that
            // replies can come back.
            Thread.sleep( 5000);

        } catch ( Exception e ) {
            Debug.D2_COMM( e.getMessage() );
            e.printStackTrace();
        }
    }

    /**
     * test login exception
     */
    public static void test_11_exception() {
        String fname = "FtConnectionMgr::test_11_exception";
        FtConnectionMgr ctMgr = FtConnectionMgr.getInstance();
        FtConnection nc;

        FtMsgHeader rcv_msg = null;
        byte[] rval = null;

        try {
            // Only the login connection is opened; an IOException is printed and ends the test
            // early.
            nc = ctMgr.setLoginConnection( 0, test_host );
            new FtDefaultListener();

        } catch ( IOException e ) {
            System.out.print( fname + ":" + e );
            e.printStackTrace();
            return;
        }
        return;
    }

    /**
     * Splits hlong into four bytes, most significant first; for example, 0x01020304 gives {1, 2,
     * 3, 4}, and masking with 0xff drops sign extension, so -1 gives four 0xFF bytes.
     */
    public static void htonl( int hlong ) {

        byte[] nlong;
        byte part1, part2, part3, part4;
        nlong = new byte[4];
        part1 = ( byte ) ( ( hlong >> 24 ) & 0xff );
        part2 = ( byte ) ( ( hlong >> 16 ) & ( 0xff ) );
        part3 = ( byte ) ( ( hlong >> 8 ) & ( 0xff ) );
        part4 = ( byte ) ( hlong & 0xff );
        nlong[0] = part1;
        nlong[1] = part2;
        nlong[2] = part3;
        nlong[3] = part4;
    }
    /**
     * test downloading a file 
     */
    public static void test_12_downloadfile() {

        String fname = "FtConnectionMgr::test_12_downloadfile";

        String imageFile = "/home/user/Ducati/main/build/build_rel_main_2007-11-07_187.bin";

        ByteBuffer byteBuffer = null;
        try {
            // retrieveAndValidateFile returns an NmsResult whose status says whether the file
            // passed validation and whose value is cast to the ByteBuffer that gets sent.
            NmsResult result = FtConnectionMgr.retrieveAndValidateFile( imageFile, 1 );
            if ( !result.getReturnStatus() ) {
                NmsLogManager.getLogger().severe( "ERROR. Invalid file [" + imageFile + "] given" );
                return;
            }
            byteBuffer = ( ( ByteBuffer ) result.getValue() );
        } catch ( Exception exp ) {
            exp.printStackTrace();
        }

        FtConnectionMgr ctMgr = FtConnectionMgr.getInstance();
        FtConnection nc = null;

        FtMsgHeader rcv_msg = null;
        byte[] rval = null;
        FtMsgBody body = null;

        try {
            // The listener is registered before downloadFile, so connection callbacks during the
            // transfer reach FtDefaultListener.
            nc = ctMgr.setLoginConnection( 0, test_host );
            nc.registerListener( new FtDefaultListener() );

        } catch ( IOException e ) {
            System.out.print( fname + ":" + e );
            e.printStackTrace();
            return;
        }

        String api = test_host;

        byte[] reposByte = api.getBytes();

        try {

            // Unlike test_14, no explicit login request is sent before downloadFile here.
            nc.downloadFile( -1L, byteBuffer, 1 );

            Thread.sleep( 3000);

            Debug.D2_COMM( "EXIT: close all connections" );
            // The 3 s wait lets the download traffic proceed before the manager closes its
            // connections.
            ctMgr.close();

        } catch ( Exception e ) {
            Debug.D2_COMM( e.getMessage() );
            e.printStackTrace();
        }
    }

    /**
     * test downloading a file 
     */
    public static void test_14_downloadfile() {

        String fname = "FtConnectionMgr::test_14_downloadfile";

        String imageFile = "c:/Taurus/main/build/build_taurus_main_2005-01-10_992.bin";

        ByteBuffer byteBuffer = null;
        try {
            NmsResult result = FtConnectionMgr.retrieveAndValidateFile( imageFile, 1 );
            if ( !result.getReturnStatus() ) {
                NmsLogManager.getLogger().severe( "ERROR. Invalid file [" + imageFile + "] given" );
                return;
            }
            byteBuffer = ( ( ByteBuffer ) result.getValue() );
        } catch ( Exception exp ) {
            exp.printStackTrace();
        }

        FtConnectionMgr ctMgr = FtConnectionMgr.getInstance();
        FtConnection nc = null;

        FtMsgHeader rcv_msg = null;
        byte[] rval = null;
        FtMsgBody body = null;

        try {
            nc = ctMgr.setLoginConnection( 0, test_host );
            nc.registerListener( new FtDefaultListener() );

        } catch ( IOException e ) {
            System.out.print( fname + ":" + e );
            e.printStackTrace();
            return;
        }

        String api = test_host;

        byte[] reposByte = api.getBytes();

        try {
            // sendUpgradeFile runs before the login, and any exception it throws ends the test
            // before the login and download steps.
            nc.sendUpgradeFile( -1L, byteBuffer, 1 );

        } catch ( Exception exp ) {
            exp.printStackTrace();
            return;
        }

        // Send login request and wait for the reply
        try {

            // Part 1: local AP: login
            Debug.D2_COMM( "****************************************" );
            Debug.D2_COMM( " Send login request" );
            Debug.D2_COMM( "****************************************" );

            Debug.D2_COMM( fname + ": send login request" );

            // message type 1: login request
            FtMsgHeader header = new FtMsgHeader( 1, FtConnection.getNewTransactionId( nc.getMeshIndex() ), 0 );
            header.setIpAddr( test_host );

            // The login is sent with sendMessageSync and its return value is ignored; the 3 s
            // sleep and dump() then show the connection state before the download.
            nc.sendMessageSync( header, body, 5000, 0, false );


            Thread.sleep( 3000);
            Debug.D2_COMM( "OK: Login successful." );
            nc.dump();



            Thread.sleep( 3000);

            // downloadFile then runs on the logged-in connection with the same buffer already
            // passed to sendUpgradeFile.
            nc.downloadFile( -1L, byteBuffer, 1 );

            Thread.sleep( 3000);

            Debug.D2_COMM( "EXIT: close all connections" );
            ctMgr.close();

        } catch ( Exception e ) {
            Debug.D2_COMM( e.getMessage() );
            e.printStackTrace();
        }
    }

    /**
     * test login over a secure connection
     */
    public static void test_13_secure_login() {

        String fname = "FtConnectionMgr::test_13_secure_login";
        FtConnectionMgr ctMgr = FtConnectionMgr.getInstance();
        FtSecureConnection nc;

        FtMsgBody body = null;

        try {
            System.out.println( "connecting to host: " + HOST );
            // setSecureLoginConnection returns an FtSecureConnection to HOST, and the 1 s pause
            // below separates connection setup from the first message.
            nc = ctMgr.setSecureLoginConnection( 0,HOST );
        } catch ( IOException e ) {
            e.printStackTrace();
            return;
        }

        String api = test_host;

        byte[] reposByte = api.getBytes();

        // Send login request and read reply
        try {

            System.out.println( "Secure connection established.  Continue ... " );
            Thread.sleep( 1000);

            // Part 1: local AP: login
            Debug.D2_COMM( "****************************************" );
            Debug.D2_COMM( " Send login request" );
            Debug.D2_COMM( "****************************************" );

            Debug.D2_COMM( fname + ": send login request" );

            // message type 1: login request
            FtMsgHeader header = new FtMsgHeader( 1, FtConnection.getNewTransactionId( nc.getMeshIndex() ), 0 );
            header.setIpAddr( HOST );

            // The two-argument sendMessageSync returns the reply as an FtMessage, whose header is
            // dumped after a 5 s wait.
            FtMessage ftMsg = nc.sendMessageSync( header, body );

            Thread.sleep( 5000);

            FtMsgHeader msg = ftMsg.getMsgHeader();
            if ( msg != null ) {
                msg.dump();
            }

            Debug.D2_COMM( "SLEEPING.  Keep secure connection open ..." );

            // The 60 s sleep holds the secure connection open before close() ends it.
            Thread.sleep( 60000);
            Debug.D2_COMM( "EXIT" );
            nc.close();

            return;

        } catch ( Exception e ) {
            Debug.D2_COMM( e.getMessage() );
            e.printStackTrace();
        }
    }

    /**
     * test login over a secure AP connection
     */
    public static void test_15_ap_secure_login() {

        String fname = "FtConnectionMgr::test_15_ap_secure_login";
        FtConnectionMgr ctMgr = FtConnectionMgr.getInstance();
        FtSecureConnection nc;

        FtMsgBody body = null;

        try {
            System.out.println( "connecting to host: " + HOST );
            // The flow matches test_13, except that the connection comes from
            // getApSecureConnection and the reply is null-checked at both the message and the
            // header level.
            nc = ctMgr.getApSecureConnection( 0, HOST );
        } catch ( Exception e ) {
            e.printStackTrace();
            return;
        }

        String api = test_host;

        byte[] reposByte = api.getBytes();

        // Send login request and read reply
        try {

            System.out.println( "Secure connection established.  Continue ... " );
            Thread.sleep( 1000);

            // Part 1: local AP: login
            Debug.D2_COMM( "****************************************" );
            Debug.D2_COMM( " Send login request" );
            Debug.D2_COMM( "****************************************" );

            Debug.D2_COMM( fname + ": send login request" );

            // message type 1: login request
            FtMsgHeader header = new FtMsgHeader( 1, FtConnection.getNewTransactionId( nc.getMeshIndex() ), 0 );
            // setTransId replaces the id just drawn from getNewTransactionId with the fixed value
            // 9999, so this login is always sent with the same transaction id.
            header.setTransId( 9999 );
            header.setIpAddr( HOST );

            FtMessage ftMsg = nc.sendMessageSync( header, body );

            Thread.sleep( 5000);

            FtMsgHeader msg;
            if ( ftMsg != null ) {
                msg = ftMsg.getMsgHeader();
                if ( msg != null ) {
                    msg.dump();
                }
            }

            Debug.D2_COMM( "SLEEPING.  Keep secure connection open ..." );

            Thread.sleep( 60000);
            Debug.D2_COMM( "EXIT" );
            nc.close();

            return;

        } catch ( Exception e ) {
            Debug.D2_COMM( e.getMessage() );
            e.printStackTrace();
        }
    }

    /**
     * test AP login through the AP data collection
     */
    public static void test_16_ap_do_login() {

        String fname = "FtConnectionMgr::test_16_ap_secure_login";
        FtConnectionMgr ctMgr = FtConnectionMgr.getInstance();

        FtMsgHeader rcv_msg = null;

        String username = "admin";
        String password = "<password>";
        String group = "DEFAULT";

        int ip = RenratorIpAddress.getIpAddress( HOST );
        String serialNum = "A06280500000719";

        // The credentials are attached to a login record for the group, with the password stored
        // through saveClearTextPwd.
        ApGroupLoginInfo loginInfo = new ApGroupLoginInfo( group );
        loginInfo.saveUserName( username );
        loginInfo.saveClearTextPwd( password );

        // NodeApInfo identifies the AP by serial number and by HOST converted to an int with
        // RenratorIpAddress.getIpAddress.
        NodeApInfo info = new NodeApInfo( serialNum, ip );

        ApFaultOrConfigChange result = null;
        try {
            // doLogin performs the AP login through the data-collection layer and returns an
            // ApFaultOrConfigChange, which is logged only when it is non-null.
            result = ApDataCollection.doLogin( info, loginInfo );

        } catch ( Exception e ) {
            Debug.D2_COMM( e.getMessage() );
            e.printStackTrace();
        }

        if ( result != null ) {
            Debug.D2_COMM( result.toString() );
        }
    }

    /**
     * test controller login through the controller data collection
     */
    public static void test_17_ctrl_do_login() {

        String fname = "FtConnectionMgr::test_17_ctrl_secure_login";
        FtConnectionMgr ctMgr = FtConnectionMgr.getInstance();

        FtMsgHeader rcv_msg = null;

        String username = "admin";
        String password = "<password>";

        int ctrlId = 1;
        int ip = RenratorIpAddress.getIpAddress( HOST );
        String serialNum = "A06280500000712";

        ControllerInfo cInfo = new ControllerInfo();
        cInfo.saveUserName( username );
        cInfo.saveClearTextPwd( password );
        cInfo.setIpAddress( ip );
        cInfo.setCtrlId( ctrlId );
        // The controller's unique id comes from its serial number: convertFullSerialToIp turns the
        // serial into an address string, and getIpAddress turns that string into an int.
        cInfo.setCUniqueId( RenratorIpAddress.getIpAddress( RenratorUtil.convertFullSerialToIp( serialNum ) ) );

        ControllerFaultOrConfigChange result = null;
        try {
            // ControllerDataCollection.doLogin takes all of its login data from cInfo and returns
            // a ControllerFaultOrConfigChange, which is logged only when it is non-null.
            result = ControllerDataCollection.doLogin( cInfo );

        } catch ( Exception e ) {
            Debug.D2_COMM( e.getMessage() );
            e.printStackTrace();
        }

        if ( result != null ) {
            Debug.D2_COMM( result.toString() );
        }
    }


    /**
     * Only test_12_downloadfile runs; none of the other test methods are called from here.
     */
    public static void main( String[] args ) {
        test_12_downloadfile();

        System.out.println("=========== TEST END =============");
    }
}
