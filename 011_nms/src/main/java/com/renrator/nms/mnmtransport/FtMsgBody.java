/*
 * Holds one message body as a byte array together with a ByteBuffer over that same array, and
 * moves it between memory and either a stream or an FtConnection's socket channel. The static
 * readBody methods read exactly the requested length and return null when they cannot, while the
 * writeBody methods send the whole array. When a channel fails or the peer has closed, the
 * connection gets a reason code and is closed through FtConnectionMgr before the method returns or
 * rethrows.
 */
package com.renrator.nms.mnmtransport;

import com.renrator.nms.util.Debug;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.SocketChannel;

public class FtMsgBody
{

  private byte[]     mBytes;
  private ByteBuffer mByteBuffer;

  /**
   * Both fields share the given array, so later changes to the caller's array show through both.
   */
  public FtMsgBody(byte[] content)
  {
    mByteBuffer = ByteBuffer.wrap(content);
    mBytes = content;
  }

  public FtMsgBody(ByteBuffer byteBuffer)
  {
    if (byteBuffer != null)
    {
      // clear resets position to 0 and limit to capacity, so the copy covers the whole capacity
      // regardless of prior reads or flips. With a null buffer, both fields stay null.
      byteBuffer.clear();
      mBytes = new byte[byteBuffer.capacity()];
      byteBuffer.get(mBytes, 0, mBytes.length); // convert to bytes
      // Wrapping the copy gives a heap buffer whose capacity equals the byte count, even when the
      // source buffer was direct.
      mByteBuffer = ByteBuffer.wrap(mBytes); // make sure size is right!
    } else
    {
      Debug.D0_COMM("ERROR: FtMsgBody constructor receives NULL byte buffer");
    }
  }

  public byte[] getBytes()
  {
    return mBytes;
  }

  /**
   * Replaces both fields together so they keep sharing one array.
   */
  public void setBytes(byte[] mBytes)
  {
    mByteBuffer = ByteBuffer.wrap(mBytes);
    this.mBytes = mBytes;
  }

  public void dump()
  {
    if (mBytes != null)
    {
      Debug.D3_COMM("FtMsgBody.mBytes len = " + mBytes.length);
    } else
    {
      Debug.D3_COMM("FtMsgBody.mBytes = NULL");
    }
    if (mByteBuffer != null)
    {
      Debug.D3_COMM("FtMsgBody.mByteByffer len = " + mByteBuffer.capacity());
    } else
    {
      Debug.D3_COMM("FtMsgBody.mByteByffer = NULL");
    }
  }

  public void writeBody(DataOutputStream ds) throws IOException
  {
    String method = "writeBody";

    if (ds == null)
    {
      Debug.D3_COMM(method + " Warning: NULL socket");
    }
    Debug.D3_COMM(method + ": writeBody");

    try
    {
      ds.write(mBytes);
    } catch (IOException e)
    {
      Debug.D0_COMM("Error in writing body: " + e);
      throw e;
    }
  }

  public void writeBody(FtConnection conn) throws IOException
  {
    String method = "FtMsgBody::writeBody_FtConnection";

    if (conn == null)
    {
      Debug.D1_COMM(method + " Warning: NULL connection");
      return;
    }
    SocketChannel channel = conn.getChannel();
    if (channel == null)
    {
      Debug.D1_COMM(method + " Warning: NULL socket channel");
      return;
    } else if (channel.socket() == null)
    {
      Debug.D1_COMM(method + " Warning: NULL socket in channel");
      return;
    }

    Debug.D3_COMM(method + ":" + conn.getNodeIpAddr() + " writeBody");
    try
    {
      Debug.D3_COMM(method + ": byte buffer capacity = " + mByteBuffer.capacity());

      // get socket default output buffer size
      int buffOutputSize = channel.socket().getSendBufferSize();
      Debug.D3_COMM(method + ": socket output buffer size = " + buffOutputSize);

      // if socket buffer smaller than body, increase buffer size to match the
      // body.
      if (buffOutputSize < mByteBuffer.capacity())
      {
        // For example, a 100000-byte body with a 65536-byte send buffer raises the buffer to
        // 100001 before writing.
        buffOutputSize = mByteBuffer.capacity() + 1;
        channel.socket().setSendBufferSize(buffOutputSize);
        Debug.D3_COMM(method + ": new socket output buffer size = " + buffOutputSize);
      }

      // rewind before reading the buffer.
      mByteBuffer.position(0);
      // Position is set back to 0 first so that a body written before is sent again from its
      // start; the returned count is only logged.
      int nbytes = channel.write(mByteBuffer); // write all the data to the socket
      Debug.D3_COMM(method + " wrote " + nbytes + " bytes to " + conn.getNodeIpAddr());
    } catch (IOException e)
    {
      Debug.D0_COMM("Error in writing body: ");
      Debug.error(e);
      // Reason code 2 is set on an I/O failure, before the connection is closed and the exception
      // rethrown.
      conn.setReasonCode(2);
      FtConnectionMgr.getInstance().closeConnection(conn);
      throw e;
    }
  }

  /**
   * readFully blocks until length bytes arrive and throws EOFException if the stream ends first. A
   * null stream or a non-positive length yields null instead.
   */
  public static FtMsgBody readBody(DataInputStream ds, int length) throws Exception
  {
    String method = "readBody";

    if (ds == null || length <= 0)
    {
      Debug.D3_COMM(method + " Warning: NULL socket");
      return null;
    }

    byte[] bytes = null;
    try
    {
      Debug.D3_COMM(method + ": reading " + length + " bytes");
      bytes = new byte[length];
      ds.readFully(bytes);
    } catch (Exception e)
    {
      throw e;
    }
    return new FtMsgBody(bytes);
  }

  public static FtMsgBody readBody(FtConnection conn, int length) throws IOException
  {
    String method = "FtMsgBody::readBody";

    if (conn == null)
    {
      Debug.D1_COMM(method + " Warning: NULL connection");
      return null;
    } else if (length <= 0)
    {
      Debug.D1_COMM(method + " Warning: invalid length " + length);
      return null;
    }
    SocketChannel channel = conn.getChannel();
    if (channel == null)
    {
      Debug.D1_COMM(method + " Warning: NULL socket channel");
      return null;
    }

    try
    {
      Debug.D3_COMM(method + ": reading " + length + " bytes");
      ByteBuffer byteBuffer;

      // The buffer is sized to exactly length, so channel reads stop at the end of this body.
      byteBuffer = ByteBuffer.allocateDirect(length);

      int nbytes = 0;
      int rbytes = 0;
      while (rbytes < length)
      {
        nbytes = channel.read(byteBuffer);
        Debug.D3_COMM("  read " + nbytes + " bytes ");
        if (nbytes > 0)
        {
          rbytes += nbytes;
          Debug.D3_COMM(method + " read " + nbytes + " bytes ...");
        } 
        else if (nbytes != 0)
        {
          // A negative count means end of stream: the connection is closed and null returned, with
          // reason code 3 kept if it was already set and 1 set otherwise.
          Debug.D1_COMM(method + " warning: nbytes < 0");
          int reason_code = conn.getAndResetReasonCode();
          // keep reason code 3, otherwise mark the connection as closed by peer (1)
          if( reason_code == 3 )
            {
              conn.setReasonCode( 3 );
            } else
            {
              conn.setReasonCode(1);
            }
          FtConnectionMgr.getInstance().closeConnection(conn);
          return null;
        } 
        else
        {
          // A zero count ends the loop with whatever has arrived. For example, length 10 with 4
          // bytes then 0 leaves rbytes at 4, so the check below returns null and those 4 bytes are
          // dropped.
          Debug.D1_COMM(method + " warning: nbytes == 0");
          break;
        }
      }
      if (rbytes != length)
      {
        Debug.D0_COMM(method + " Error: rbytes " + rbytes + " mismatch length " + length);
        return null;
      } 
      else
      {
        Debug.D3_COMM(method + " OK: rbytes " + rbytes + " length " + length);
      }
      // The constructor copies the full capacity, which equals length here, so the flip does not
      // change what is copied.
      byteBuffer.flip();

      return new FtMsgBody(byteBuffer);
    } catch (IOException e)
    {
      Debug.D0_COMM("Error in read body: " + e);
      Debug.error(e);
      conn.setReasonCode(2);
      FtConnectionMgr.getInstance().closeConnection(conn);
      throw e;
    }
  }

  /**
   * Builds one body from a short string's bytes and one from a large zero-filled direct buffer,
   * then logs both sizes.
   */
  public static void main(String[] args)
  {

    FtMsgBody msgBody1 = new FtMsgBody("192.168.1.103".getBytes());
    msgBody1.dump();

    ByteBuffer byteBuffer = ByteBuffer.allocateDirect(4027758);

    FtMsgBody msgBody2 = new FtMsgBody(byteBuffer);
    msgBody2.dump();
  }
}
