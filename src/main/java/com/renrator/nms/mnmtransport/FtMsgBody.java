/*
 * Holds one message payload as a byte array together with a ByteBuffer view of the same bytes, and
 * moves payloads to and from the network. The readBody factories read exactly the requested length
 * from a DataInputStream or from a connection's SocketChannel, and they return null on bad input
 * or a short read. The writeBody methods send the payload to a stream or a channel. Channel
 * failures set a reason code on the connection and close it through FtConnectionMgr before the
 * exception is rethrown.
 */
package com.renrator.nms.mnmtransport;

import com.renrator.nms.util.Debug;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.SocketChannel;

public class FtMsgBody {
  private byte[] mBytes;
	private ByteBuffer mByteBuffer;

	/**
	 * The buffer wraps the caller's array, so later changes to that array show through getBytes
	 * and writes.
	 */
	public FtMsgBody(byte[] bytes) {
		mByteBuffer = ByteBuffer.wrap(bytes);
    mBytes = bytes;
	}

	public FtMsgBody(ByteBuffer byteBuffer) {
    if (byteBuffer != null) {
      // copy the buffer content into a heap array
      byteBuffer.clear();
      this.mBytes = new byte[byteBuffer.capacity()];
      byteBuffer.get(this.mBytes, 0, this.mBytes.length);
		  this.mByteBuffer = ByteBuffer.wrap(this.mBytes);
    } else {
      // With a null buffer both fields stay null, so getBytes returns null.
      Debug.D0_COMM("ERROR: FtMsgBody constructor receives NULL byte buffer");
    }
	}

	/**
	 * @return the mBytes
	 */
	public byte[] getBytes() {
		return mBytes;
	}
	
	public void setBytes(byte[] b) {
    mByteBuffer = ByteBuffer.wrap(b);
		mBytes = b;
	}
	
	public void dump() {
	  if (mBytes != null)
	    Debug.D3_COMM("FtMsgBody.mBytes len = "+mBytes.length);
	  else
      Debug.D3_COMM("FtMsgBody.mBytes = NULL");
    if (mByteBuffer != null)
      Debug.D3_COMM("FtMsgBody.mByteByffer len = "+mByteBuffer.capacity());
    else
      Debug.D3_COMM("FtMsgBody.mByteByffer = NULL");
	}

	public void writeBody(DataOutputStream os)
	throws IOException {
		String prefix = "writeBody";
	  if (os == null) {
	  	Debug.D3_COMM(prefix+" Warning: NULL socket");
	  }
	  
	  Debug.D3_COMM(prefix + ": writeBody");
	  try {
	  	os.write(mBytes);
	  } catch (IOException ioe) {
	  	Debug.D0_COMM("Error in writing body: " + ioe);
	  	throw ioe;
	  }
	}

	public void writeBody(FtConnection conn)
	throws IOException {
		String prefix = "FtMsgBody::writeBody_FtConnection";
		SocketChannel chan = null;
	  
	  if (conn == null) {
	  	Debug.D1_COMM(prefix+" Warning: NULL connection");
	  	return;
	  }
	  chan = conn.getChannel();
	  if (chan == null) {
	  	Debug.D1_COMM(prefix+" Warning: NULL socket channel");
	  	return;
	  }
	  if (chan.socket() == null) {
	  	Debug.D1_COMM(prefix+" Warning: NULL socket in channel");
	  	return;
	  }
	  
		Debug.D3_COMM(prefix + ":" + conn.getNodeIpAddr() + " writeBody");
	  try {
	  	Debug.D3_COMM(prefix+": byte buffer capacity = "+mByteBuffer.capacity());

	  	int bufferSize = chan.socket().getSendBufferSize();
	  	Debug.D3_COMM(prefix + ": socket output buffer size = " + bufferSize);

	  	// A send buffer smaller than the payload is raised to capacity plus one; for example, a
	  	// 100000-byte body over a 65536-byte buffer sets it to 100001.
	  	if (bufferSize < mByteBuffer.capacity()) {
	  		bufferSize = mByteBuffer.capacity() + 1;
	  		chan.socket().setSendBufferSize(bufferSize);
    	Debug.D3_COMM(prefix + ": new socket output buffer size = " + bufferSize);
	  	}

	  	// write starts at mByteBuffer's current position and advances it; the returned count is
	  	// only logged, not checked against the payload size.
	  	int nbytes = chan.write(mByteBuffer);
	  	Debug.D3_COMM(prefix+" wrote "+nbytes+" bytes to "+conn.getNodeIpAddr());
	  } catch (IOException ioe) {
	  	Debug.D0_COMM("Error in writing body: ");
	  	Debug.error(ioe);
	  	conn.setReasonCode(2);
			FtConnectionMgr.getInstance().closeConnection(conn);
	  	throw ioe;
	  }
	}

	public static FtMsgBody readBody(DataInputStream is, int length)
	throws Exception {
		String prefix = "readBody";
		FtMsgBody mb = null;
		byte[] bytes = null;

	  // A null stream or a non-positive length returns null without reading; otherwise readFully
	  // blocks until all length bytes arrive or throws at end of stream.
	  if (is == null || length <= 0) {
	  	Debug.D3_COMM(prefix+" Warning: NULL socket");
	  	return mb;
	  }

	  try {
	  	Debug.D3_COMM(prefix+": reading "+length+" bytes");
	  	bytes = new byte[length];

	  	is.readFully(bytes);
	  	mb = new FtMsgBody(bytes);
	  } catch (Exception e) {
	  	throw e;
	  }

	  return mb;
	}
	
	public static FtMsgBody readBody(FtConnection conn, int length)
	throws IOException {
		String prefix = "FtMsgBody::readBody";
		FtMsgBody mb = null;
	  SocketChannel chan = null;
		int rbytes = 0, rc = 0;
		ByteBuffer buffer = null;
	  
	  if (conn == null) {
	  	Debug.D1_COMM(prefix+" Warning: NULL connection");
	  	return mb;
	  }
	  
	  if (length <= 0) {
	  	Debug.D1_COMM(prefix+" Warning: invalid length "+length);
	  	return mb;
	  }
	  
	  chan = conn.getChannel();
	  if (chan == null) {
	  	Debug.D1_COMM(prefix+" Warning: NULL socket channel");
	  	return mb;
	  }
		try {
			Debug.D3_COMM(prefix+": reading "+length+" bytes");
			// The direct buffer is sized exactly to length; for example, reads of 5 and then 3
			// bytes complete an 8-byte request and end the loop.
			buffer = ByteBuffer.allocateDirect(length);
			
			rbytes = 0;
			rc = 0;
			while (rbytes < length) {
				rc = chan.read(buffer);
        Debug.D3_COMM("  read "+rc+" bytes ");
				if (rc > 0) {
					rbytes += rc;
        	Debug.D3_COMM(prefix+" read "+rc+" bytes ...");
				} else if (rc == 0) {
		  	  // A zero-byte read ends the loop early; the short count then fails the length check
		  	  // below and null is returned.
		  	  Debug.D1_COMM(prefix+" warning: nbytes == 0");
					break;
        } else { // rc < 0
		  	  Debug.D1_COMM(prefix+" warning: nbytes < 0");
		  	  // End of stream: if the connection already has reason code 3, as closeAllConns sets
		  	  // before closing, that code is put back; any other code becomes 1.
		  	  if (conn.getAndResetReasonCode() == 3){
		  	    conn.setReasonCode(3);
		  	  }
		  	  else {
		  	    conn.setReasonCode(1);
		  	  }
	
					FtConnectionMgr.getInstance().closeConnection(conn);
	  	    return mb;
				}
			}
		} catch (IOException ioe) {
	  	Debug.D0_COMM("Error in read body: "+ioe);
	  	Debug.error(ioe);
	  	conn.setReasonCode(2);
			FtConnectionMgr.getInstance().closeConnection(conn);
	  	throw ioe;
		}

		// Partial data is discarded: any count other than length yields null, and on this path the
		// connection is not closed.
		if (rbytes != length) {
	  	Debug.D0_COMM(prefix+" Error: rbytes "+rbytes+" mismatch length "+length);
	  	return mb;
		} else {
			Debug.D3_COMM(prefix+" OK: rbytes "+rbytes+" length "+length);
			buffer.flip();
			mb = new FtMsgBody(buffer);
		}

		return mb;
	}

	/**
	 * Builds one body from a string's bytes and one from a zero-filled direct buffer, then dumps
	 * each to exercise both constructors.
	 */
	public static void main(String[] args) {
		String s = "192.168.1.103";
		FtMsgBody fb = new FtMsgBody(s.getBytes());
		fb.dump();
    ByteBuffer bb = ByteBuffer.allocateDirect(4027758);
    FtMsgBody fb1 = new FtMsgBody(bb);
    fb1.dump();
	}
}
