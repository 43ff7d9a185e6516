/*
 * Holds a message body as a byte array plus a ByteBuffer over the same bytes, and moves it over a
 * blocking stream or an FtConnection's socket channel. The static readBody methods build a body
 * from exactly the requested number of bytes, and the writeBody methods send the whole array. On
 * I/O errors, the channel variants record a reason code on the connection, close it through
 * FtConnectionMgr and rethrow.
 */
package com.renrator.nms.nt.mgr.transport;

import com.renrator.nms.mnmtransport.FtConnection;
import com.renrator.nms.mnmtransport.FtConnectionMgr;
import com.renrator.nms.nt.mgr.util.NtMgrLogManager;
import com.renrator.nms.util.Debug;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.nio.ByteBuffer;
import java.nio.channels.SocketChannel;

public class NtMgrMsgBody implements Serializable {

	/**
	 * mBytes and mByteBuffer share one backing array, so a change through either is seen by the
	 * other; both are null only when the body was built from a null buffer.
	 */
	private byte [] mBytes;
	private ByteBuffer mByteBuffer;

	/**
	 * Wraps the given array without copying it, so later changes to the caller's array change the
	 * body.
	 */
	public NtMgrMsgBody( byte[] bytes ) { 
		mByteBuffer = ByteBuffer.wrap(bytes);		
		mBytes = bytes;
	}
	
	public NtMgrMsgBody( ByteBuffer byteBuffer ) {
		if (byteBuffer != null) {
			// clear() sets position to 0 and limit to capacity, so the copy always takes the whole
			// capacity whatever position or limit the caller left: a 100-byte buffer flipped to 40
			// still yields 100 bytes.
			byteBuffer.clear();
			mBytes = new byte[byteBuffer.capacity()];
			byteBuffer.get(mBytes, 0, mBytes.length);

			mByteBuffer = ByteBuffer.wrap(mBytes);
		}
		else {
			Debug.D0_COMM("ERROR: NtMgrMsgBody constructor receives NULL byte buffer");
		}
	}
	
	public byte [] getBytes(){
		return mBytes;
	}
	
	public void setBytes(byte [] bytes ) { 
		mByteBuffer = ByteBuffer.wrap(bytes);		
		mBytes = bytes;
	}

	public void dump() {

		if (mBytes != null) {
			Debug.D3_COMM("NtMgrMsgBody.mBytes len = " + mBytes.length);
		}
		else {
			Debug.D3_COMM("NtMgrMsgBody.mBytes = NULL");
		}
		if (mByteBuffer != null) {
			Debug.D3_COMM("NtMgrMsgBody.mByteByffer len = " + mByteBuffer.capacity());
		}
		else {
			Debug.D3_COMM("NtMgrMsgBody.mByteByffer = NULL");
		}

	}

	public void writeBody(DataOutputStream out ) throws IOException{
		String fn = "writeBody";
		if (out == null ) {
			Debug.D3_COMM( fn + " Warning: NULL socket");
		}

		Debug.D3_COMM(fn + ": writeBody");

		try {
			out.write(mBytes);
			return;
		}	
		catch(IOException ioe ) {
			Debug.D0_COMM("Error in writing body: " + ioe);
			throw ioe;
		}
	}
	
	public void writeBody(FtConnection connection ) throws IOException{
		String fn = "NtMgrMsgBody::writeBody_FtConnection";
		SocketChannel channel=null;

		// Each missing link returns after a warning, without sending and without throwing.
		if (connection == null ) {
			Debug.D1_COMM( fn + " Warning: NULL connection");
			return;
		}
		channel = connection.getChannel();
		if (channel == null ) {
			Debug.D1_COMM( fn + " Warning: NULL socket channel");
			return;
		}
		if (channel.socket() == null ) {
			Debug.D1_COMM( fn + " Warning: NULL socket in channel");
			return;
		}

		
		Debug.D3_COMM(fn + ":" + connection.getNodeIpAddr() + " writeBody");

		try {
			int sendBufferSize;
			Debug.D3_COMM(fn + ": byte buffer capacity = " + mByteBuffer.capacity() );

			sendBufferSize = channel.socket().getSendBufferSize();
			int oldSendBufferSize = sendBufferSize;
			Debug.D3_COMM(fn + ": socket output buffer size = " + sendBufferSize );
			// Grows the socket send buffer when it is smaller than the body: a send buffer of 8192
			// with a 10000-byte body is set to 10001.
			if (sendBufferSize < mByteBuffer.capacity()) {			
				sendBufferSize = mByteBuffer.capacity() + 1;
				
				channel.socket().setSendBufferSize(sendBufferSize);
				Debug.D3_COMM(fn + ": new socket output buffer size = " + sendBufferSize );
		
			}

			// Writes from the start of the body and repeats until the whole body is sent, so
			// calling again on this body sends it all again.
			mByteBuffer.rewind();
			int nbytes = 0;
			while (mByteBuffer.hasRemaining()) {
				nbytes += channel.write( mByteBuffer );
			}
			Debug.D3_COMM(fn + " wrote " + nbytes + " bytes to " + connection.getNodeIpAddr() );
			return;
		}	
		catch(IOException ioe ) {
			Debug.D0_COMM("Error in writing body: ");
			NtMgrLogManager.severe(ioe);
			// Records reason code 2 on the connection, closes it and rethrows the exception.
			connection.setReasonCode(2);
			FtConnectionMgr.getInstance().closeConnection(connection);
			throw ioe;
		}
	}
	
	// read the rest of the body from the socket. put it into the buffer
	public static NtMgrMsgBody readBody(DataInputStream in, int length) throws Exception {
		String fn = "readBody";

		NtMgrMsgBody retBody = null;
		
		// A null stream or a length of zero or less returns null without reading.
		if (in == null || length <= 0) {
			Debug.D3_COMM( fn + " Warning: NULL socket");
			return retBody;
		}
		
		try {
			Debug.D3_COMM(fn + ": reading " + length + " bytes" );
			byte [] buf = new byte[length];
			// readFully blocks until exactly length bytes arrive, or throws EOFException if the
			// stream ends first.
			in.readFully(buf);
			
			retBody = new NtMgrMsgBody(buf);
			return retBody;

		}
		catch (Exception ioe) {
			throw ioe; 
		}
	}
	
	// read the rest of the body from the socket. put it into the buffer
	public static NtMgrMsgBody readBody(FtConnection connection, int length) throws IOException {
		String fn = "NtMgrMsgBody::readBody";
		NtMgrMsgBody retBody = null;
		SocketChannel channel=null;
		
		if (connection == null ) {
			Debug.D1_COMM( fn + " Warning: NULL connection");
			return retBody;
		}
		
		if (length  <= 0 ) {
			Debug.D1_COMM( fn + " Warning: invalid length " + length);
			return retBody;
		}
		channel = connection.getChannel();
		if (channel  == null ) {
			Debug.D1_COMM( fn + " Warning: NULL socket channel");
			return retBody;
		}
		
		
		try {
			
			Debug.D3_COMM(fn + ": reading " + length + " bytes" );
			// The buffer holds exactly length bytes, so no read can take more than is still
			// missing, and the loop ends with rbytes equal to length.
			ByteBuffer buf = ByteBuffer.allocateDirect(length);
			int rbytes=0;
			int nbytes=0;
			
			
			
			while (rbytes < length) {
				nbytes = channel.read(buf);
				Debug.D3_COMM("  read "+nbytes+" bytes " );
				
				if ( nbytes > 0) {
					rbytes += nbytes;
					Debug.D3_COMM(fn + " read " + nbytes + " bytes ..." );
					continue;
				}
				
				// A negative count means the peer closed the stream: reason code 3 is kept if it
				// was already set, any other code becomes 1, and the connection is closed before
				// null is returned.
				if ( nbytes != 0 ) {
					Debug.D1_COMM(fn + " warning: nbytes < 0");
					if ( connection.getAndResetReasonCode() == 3) {
						connection.setReasonCode(3);
					}
					else {
						connection.setReasonCode(1);
					}
					FtConnectionMgr.getInstance().closeConnection(connection);
					return retBody;
				}
				else {
					// nbytes == 0, make sure that rbytes == length
					Debug.D1_COMM(fn + " warning: nbytes == 0");
					// Zero bytes means nothing is ready yet, so keep reading until the rest
					// of the body arrives.
					continue;
				}

			} /* while rbytes < length */
			
			Debug.D3_COMM(fn + " OK: rbytes " + rbytes + " length " + length);

			// After the loop the buffer is full, and the constructor copies its whole capacity,
			// which here equals length.
			buf.flip();
			retBody = new NtMgrMsgBody(buf);

			return retBody;
		}
		catch(IOException ioe) {
			Debug.D0_COMM("Error in read body: "+ioe);
			NtMgrLogManager.severe(ioe);
			connection.setReasonCode(2);
			FtConnectionMgr.getInstance().closeConnection(connection);
			throw ioe;
		}
	}

	/**
	 * Builds one body from a string's bytes and one from a large direct buffer, then logs the
	 * sizes each holds.
	 */
	public static void main(String [] args) {
		String testStr = "192.168.1.103";
		NtMgrMsgBody msgBody = new NtMgrMsgBody(testStr.getBytes());
		msgBody.dump();

		ByteBuffer buf = ByteBuffer.allocateDirect(4027758);
		NtMgrMsgBody msgBody2 = new NtMgrMsgBody(buf);
		msgBody2.dump();
		
	}
}
