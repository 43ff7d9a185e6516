/*
 * Holds a message body as a byte array plus a ByteBuffer over the same data, and moves it to and
 * from the network either through data streams or through the connection's SocketChannel. The
 * channel versions check the connection and channel first and return quietly when either is
 * missing. On an IOException they set a reason code on the connection, close it through
 * FtConnectionMgr and rethrow. The channel read also closes the connection at end of stream, and
 * returns null when too few bytes arrive before the timeout.
 */
package com.renrator.smt.transport;

import com.renrator.smt.util.Debug;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.SocketChannel;

/**
 * Message body.
 */
public class FtMsgBody
{
	// body message data
	private byte[] mBytes;
	/**
	 * Wraps mBytes, so changes through either field are seen by the other; the constructors and
	 * setBytes keep both in step.
	 */
	private ByteBuffer mByteBuffer;
	
    public FtMsgBody(byte[] bytes)
    {
    	mByteBuffer = ByteBuffer.wrap(bytes);
    	mBytes = bytes;
    }
    
    public FtMsgBody(ByteBuffer byteBuffer)
    {
		if(byteBuffer != null)
		{
	    	// clear resets position to 0 and limit to capacity, so the whole capacity is copied
	    	// whatever the caller's position or limit; a 13-byte buffer becomes a 13-byte array.
	    	byteBuffer.clear();
	    	
	    	mBytes = new byte[byteBuffer.capacity()];
	    	byteBuffer.get(mBytes, 0, mBytes.length);

			mByteBuffer = ByteBuffer.wrap(mBytes);
		}
		else
		{
			// Both fields stay null here, so getBytes returns null and dump reports NULL.
			Debug.D0_COMM("ERROR: FtMsgBody constructor receives NULL byte buffer");
		}

    }
    
    public byte[] getBytes() 
    {
    	return(mBytes);
    }
    
    public void setBytes(byte[] bytes)
    {
    	mByteBuffer = ByteBuffer.wrap(bytes);
    	mBytes = bytes;
    }

    public void dump()
    {
    	if(mBytes != null)
    		Debug.D3_COMM("FtMsgBody.mBytes len = " + mBytes.length);
    	else
    		Debug.D3_COMM("FtMsgBody.mBytes = NULL");

    	if(mByteBuffer != null)
    		Debug.D3_COMM("FtMsgBody.mByteByffer len = " + mByteBuffer.capacity());
    	else
    		Debug.D3_COMM("FtMsgBody.mByteByffer = NULL");
    }

    
    public void writeBody(DataOutputStream out) throws IOException
    {
    	String fn = "writeBody";
    	
    	if(out == null)
    	{
    		Debug.D3_COMM(fn + " Warning: NULL socket");
    	}
    	
    	Debug.D3_COMM(fn + ": writeBody");
    	
    	try
    	{
        	out.write(mBytes);
    	}
    	catch(IOException e)
    	{
    		Debug.D0_COMM("Error in writing body: " + e);
    		throw e;
    	}
    }

    public void writeBody(FtConnection connection) throws IOException
    {
    	String fn = "FtMsgBody::writeBody_FtConnection";
    	SocketChannel channel = null;
    	
    	// validate connection and channel and socket
    	if(connection == null)
    	{
    		Debug.D1_COMM(fn + " Warning: NULL connection");
    		return;
    	}
    	channel = connection.getChannel();
    	if(channel == null)
    	{
    		Debug.D1_COMM(fn + " Warning: NULL socket channel");
    		return;
    	}
    	if(channel.socket() == null)
    	{
    		Debug.D1_COMM(fn + " Warning: NULL socket in channel");
    		return;
    	}

    	Debug.D3_COMM(fn + ":" + connection.getNodeIpAddr() + " writeBody");
    	
    	try
    	{
	    	Debug.D3_COMM(fn + ": byte buffer capacity = " + mByteBuffer.capacity());
	    	int sendBufferSize = channel.socket().getSendBufferSize();
	    	int oldSendBufferSize = sendBufferSize;
	    	Debug.D3_COMM(fn + ": socket output buffer size = " + sendBufferSize);

	    	// set the new send buffer size only if we need it
	    	if (sendBufferSize < mByteBuffer.capacity())
	    	{
	    		sendBufferSize = mByteBuffer.capacity() + 1;
	    		channel.socket().setSendBufferSize(sendBufferSize);
	        	Debug.D3_COMM(fn + ": new socket output buffer size = " + sendBufferSize);
	    	}
	    	
    	
	    	// rewind moves position back to 0 so the full body is sent even if it was written
	    	// before; the loop repeats because one write may send only part of the remaining
	    	// bytes.
	    	mByteBuffer.rewind();
	    	int nbytes = 0;
	    	while (mByteBuffer.hasRemaining())
	    		nbytes += channel.write(mByteBuffer);
	    	
	    	Debug.D3_COMM(fn + " wrote " + nbytes + " bytes to "
	    			+ connection.getNodeIpAddr());
	
    	}

    	catch(IOException e)
    	{
    		Debug.D0_COMM("Error in writing body: ");
    		com.renrator.smt.util.Debug.error(e);
    		    		
    		connection.setReasonCode(2);
    		
    	    FtConnectionMgr connectionMgr = FtConnectionMgr.getInstance();
    	    connectionMgr.closeConnection(connection);

    	    throw e;
    	}
    }
    
    
    /**
     * Blocks in readFully until exactly length bytes arrive; a null stream or a length of zero or
     * less returns null, and a stream that ends early throws EOFException to the caller.
     */
    public static FtMsgBody readBody(
    		DataInputStream in,
    		int length) throws Exception
    {
    	String fn = "readBody";
    	
    	FtMsgBody retBody = null;

    	if(in == null
    	   || length <= 0)
    	{
			Debug.D3_COMM(fn + " Warning: NULL socket");
			return(retBody);
    	}
    	
    	byte[] buf = null;
    	
    	try
    	{
			Debug.D3_COMM(fn + ": reading " + length + " bytes");

			buf = new byte[length];

			in.readFully(buf);
			
			retBody = new FtMsgBody(buf);
    	}
    	
    	catch(Exception e)
    	{
    		throw e;
    	}
    	
    	return(retBody);
    }
    
    
    public static FtMsgBody readBody(FtConnection connection, int length) throws IOException
    {
    	String fn = "FtMsgBody::readBody";
    	
    	FtMsgBody retBody = null;

    	SocketChannel channel = null;
    	
    	if(connection == null)
    	{
    		Debug.D1_COMM(fn + " Warning: NULL connection");
    		return(retBody);
    	}
    	
    	if(length <= 0)
    	{
    		Debug.D1_COMM(fn + " Warning: invalid length " + length);
    		return(retBody);
    	}
    	
    	channel = connection.getChannel();
    	if(channel == null)
    	{
    		Debug.D1_COMM(fn + " Warning: NULL socket channel");
    		return(retBody);
    	}
    	
    	
    	try
    	{
    		Debug.D3_COMM(fn + ": reading " + length + " bytes");
    		
			// Allocated to exactly length bytes, so reads never overrun the body, and
			// FtMsgBody(ByteBuffer) later copies the whole capacity.
			ByteBuffer   b = ByteBuffer.allocateDirect(length);

			int rbytes = 0;

			int n = 0;

			// The selector has made the channel non-blocking, so SO_TIMEOUT does not bound a read.
			long deadline = System.currentTimeMillis() + FtConnection.SO_TIMEOUT;

			// With length 10, a read of 4 adds to rbytes. A read of 0 parks about 1 ms while the
			// deadline has not passed. A read of 6 then brings rbytes to 10 and ends the loop, and
			// a negative count means end of stream.
			while (rbytes < length)
			{
				n = channel.read(b);
				Debug.D3_COMM("  read " + n + " bytes ");
				if (n > 0)
				{
					rbytes += n;
					Debug.D3_COMM(fn + " read " + n + " bytes ...");
				}
				else if (n != 0)
				{
					Debug.D1_COMM(fn + " warning: nbytes < 0");

    				// getAndResetReasonCode clears the stored code, so a code of 3 is written back
    				// and any other value is replaced by 1 before closing.
    				if(connection.getAndResetReasonCode() == 3)
    				{
    					connection.setReasonCode(3);
    				}
    				else
    				{
    	        	    connection.setReasonCode(1);
    				}
    			    FtConnectionMgr connectionMgr = FtConnectionMgr.getInstance();
    			    connectionMgr.closeConnection(connection);
    			    
					return (retBody);
				}
				else if (System.currentTimeMillis() < deadline)
				{
					// the rest of the body has not arrived yet
					java.util.concurrent.locks.LockSupport.parkNanos(1000000L);
				}
				else
				{
					// no data available right now
					Debug.D1_COMM(fn + " warning: nbytes == 0");
        	        // After the deadline the loop stops with a partial count, which the check
        	        // below turns into a null result with the connection left open.
        	        break;
				}
			}

			if (rbytes != length)
			{
				Debug.D0_COMM(fn + " Error: rbytes " + rbytes
						+ " mismatch length " + length);
				return (retBody);
			}
    		else 
    		{
	    		Debug.D3_COMM(fn + " OK: rbytes " + rbytes + " length " + length);
    		}
    		
	    	
			b.flip();
			retBody = new FtMsgBody(b);
    	}
    	
    	catch(IOException e)
    	{
    		Debug.D0_COMM("Error in read body: " + e);

    		com.renrator.smt.util.Debug.error(e);
    		
    		connection.setReasonCode(2);
    		
    	    FtConnectionMgr connectionMgr = FtConnectionMgr.getInstance();
    	    connectionMgr.closeConnection(connection);

    	    throw e;
    	}

    	return(retBody);
    }

	public static void main(String[] args)
	{
		String testStr = "192.168.1.103";
		
		FtMsgBody msgBody = new FtMsgBody(testStr.getBytes());
		
		msgBody.dump();
		
        java.nio.ByteBuffer buf = java.nio.ByteBuffer.allocateDirect(4027758);
        FtMsgBody msgBody2 = new FtMsgBody(buf);
        msgBody2.dump();
	}
}
