/*
 * Static test drivers that run FtConnectionMgr and FtConnection against test_host, each catching
 * and logging its own exceptions. test_3_echo sends a message and then reads the reply header and
 * body synchronously on the same connection. test_7_remote sends a header-only request on a login
 * connection that has a listener, waits, then gets a second connection for the same host from the
 * manager and resends that header. main runs only test_1_connect.
 */
package com.renrator.smt.transport;

import com.renrator.smt.util.Debug;

import java.io.IOException;

public class FtConnectionMgrTest
{
	public static String HOST = "10.0.4.159";
	public static int SSL_PORT = 32000;


	/**
	 * Host passed to every test's connection call and stamped into outgoing headers with
	 * setIpAddr.
	 */
	public static String test_host = "192.168.224.150";
	public static int port = 6610;

	public static void test_1_connect()
	{
		String fn = "FtConnectionMgrTest::test_1_connect";

		FtConnectionMgr connectionMgr = FtConnectionMgr.getInstance();
		FtConnection loginConnection = null;
		FtConnectionListener listener = null;
		
   		try
   		{
   			loginConnection = connectionMgr.initiateLoginConnection(0, test_host);
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}

	}
	
	
	
	public static byte[] test_3_echo(FtConnection connection, byte[] buf)
	{
		byte[] response = null;
		
		try
		{
			// The third argument, buf.length, matches the body sent with it, so an empty buf gives
			// a length of 0.
			FtMsgHeader msgHeader = new FtMsgHeader(
   					6, 66666,
					buf.length);
			
			FtMsgBody msgBody = new FtMsgBody(buf);

			msgHeader.setIpAddr(test_host);
			
			connection.sendMessageAsync(msgHeader, msgBody);
			
			// The header must be read first because readMsgBody takes it as its argument; an
			// exception here or in the send is logged and response stays null.
			FtMsgHeader retHeader = connection.readMsgHeader();
			
			FtMsgBody retBody = connection.readMsgBody(retHeader);

			Debug.D2_COMM("test_sendMessage result: ");
			if(retHeader != null)
				retHeader.dump();
			
			if(retBody != null)
			{
				retBody.dump();
				response = retBody.getBytes();
			}	
		}
		catch(Exception e)
		{
			Debug.D2_COMM(e.getMessage());
		}
		
		Debug.D2_COMM("TEST input: " + new String(buf));
		
		if(response != null)
			Debug.D2_COMM("TEST result: " + new String(response));
		else
			Debug.D2_COMM("TEST result: NULL");

		// Returns the reply body bytes, or null when no body came back or any step threw.
		return response;
		
	}
	
	public static void test_7_remote()
	{
		String fn = "FtConnectionMgr::test_7_remote";

		FtConnectionMgr connectionMgr = FtConnectionMgr.getInstance();
		FtConnection loginConnection = null;
		FtConnectionListener listener = null;
		
		try
		{
			loginConnection = connectionMgr.initiateLoginConnection(0, test_host);
			listener = new FtDefaultListener();
   			loginConnection.registerListener(listener);
		}
		catch (IOException e)
		{
			e.printStackTrace();
			return;
		}

		byte[] body   = test_host.getBytes();
		byte[] response = null;
		
		FtMsgHeader msgHeader = null;
		FtMsgBody msgBody     = null;
		
		int length = 0;
		
		try
		{
			Debug.D2_COMM("****************************************");
			Debug.D2_COMM(" Send login request");
			Debug.D2_COMM("****************************************");

			Debug.D2_COMM(fn + ": send login request");
			length = 0;
			// A length of 0 with a null body sends only the header; the transaction id is drawn
			// for loginConnection's mesh index.
			msgHeader = new FtMsgHeader(
					5,
					FtConnection.getNewTransactionId(loginConnection.getMeshIndex()),
					length);

			msgBody = null;

			
			msgHeader.setIpAddr(test_host);
			loginConnection.sendMessageAsync(msgHeader, msgBody);

			// Any reply to the first send that arrives during this five-second pause is handled by
			// the listener registered above.
			Thread.sleep(5000L);
			
			String test_host2 = test_host;
			
			Debug.D2_COMM("****************************************");
			Debug.D2_COMM(" Open MNK connection ");
			Debug.D2_COMM("****************************************");

			FtConnection c2 = connectionMgr.getConnection(0, test_host2);
   			c2.registerListener(listener);

			Debug.D2_COMM("****************************************");
			Debug.D2_COMM(" Send testing login request");
			Debug.D2_COMM("****************************************");

			Debug.D2_COMM(fn + ": send login request");
   			// The same header object, with the same transaction id, is resent unchanged on the
   			// second connection.
   			c2.sendMessageAsync(msgHeader, msgBody);


		}
		
		catch(Exception e)
		{
			Debug.D2_COMM(e.getMessage());
			e.printStackTrace();
		}
		
	}
	
	public static void test_11_exception()
	{
		String fn = "FtConnectionMgr::test_11_exception";

		FtConnectionMgr connectionMgr = FtConnectionMgr.getInstance();
		FtConnection loginConnection = null;
		FtConnectionListener listener = null;
		
   		try
   		{
   			loginConnection = connectionMgr.initiateLoginConnection(0, test_host);
   			listener = new FtDefaultListener();
   			
   		}
   		catch (IOException e)
   		{
   			System.out.print(fn + ":" + e);
   			e.printStackTrace();
   		}
		 
	}
	
	public static void htonl(int x)
	{
		byte[] buffer = new byte[4];
		
		// Splits x into four bytes, most significant first; masking with 0xff drops sign-extended
		// high bits, so 0x01020304 gives 1, 2, 3, 4.
		buffer[0] = (byte) ((x >> 24) & 0xff);
		buffer[1] = (byte) ((x >> 16) & 0xff);
		buffer[2] = (byte) ((x >> 8)  & 0xff);
		buffer[3] = (byte) (x & 0xff);
		
		return;
	}

	/**
	 * @param args
	 */
	public static void main(String[] args)
	{
		test_1_connect();
		
		System.out.println("=========== TEST END =============");
	}

}
