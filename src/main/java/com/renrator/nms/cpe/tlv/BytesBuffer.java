/*
 * Builds and consumes big-endian TLV byte streams in one byte array. Every append allocates a new
 * array of the old length plus the added bytes, and every remove copies what is left after the
 * front bytes into a new array. When the buffer is emptied it is set to null, so null means empty
 * and length() is then 0.
 */
package com.renrator.nms.cpe.tlv;

import com.renrator.nms.cpe.util.CpeLogManager;
import com.renrator.nms.util.Debug;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;

public class BytesBuffer implements Serializable
{
	private byte[] buffer = null;

	private final static byte SIZE_BYTE = 1;
	private final static byte SIZE_SHORT = 2;
	private final static byte SIZE_INT = 4;
	private final static byte SIZE_LONG = 8;

	/**
	 * A single zero byte, appended once per padding byte by appendString0.
	 */
	private static byte[] zero = new byte[SIZE_BYTE];

	static
	{
		zero[0] = 0;
	}

	public BytesBuffer()
	{
	}

	public BytesBuffer(byte[] buffer)
	{
		this.buffer = buffer;
	}

	public byte[] getBuffer()
	{
		return buffer;
	}

	public void setBuffer(byte[] buffer)
	{
		this.buffer = buffer;
	}

	public int length()
	{
		if (buffer == null)
			return 0;

		return buffer.length;
	}

	private static int length(byte[] buffer)
	{
		if (buffer == null)
			return 0;

		return buffer.length;
	}

	public void appendByte(byte b)
	{
		// Every append goes through appendBytes0, which grows the array by reallocating and
		// copying it.
		byte[] buff = new byte[SIZE_BYTE];
		buff[0] = b;
		appendBytes0(buff, SIZE_BYTE);
	}

	public void appendShort(short s)
	{
		byte[] buff = new byte[SIZE_SHORT];
		//appending in big-endian order
		buff[1] = (byte) (s & 0xff);
		// Example: 0x1234 becomes bytes 0x12, 0x34.
		buff[0] = (byte) (s >>> 8 & 0xff);

		appendBytes0(buff, SIZE_SHORT);
	}

	/**
	 * Treats bytes 2 and 3 as a big-endian count and adds one, so the buffer must already hold at
	 * least four bytes; 0x00,0xFF becomes 0x01,0x00 (255 to 256).
	 */
	public void incrementMainTlvCount()
	{
		short s = 0;

		s |= buffer[2] & 0xff;
		s <<= 8;

		s |= buffer[3] & 0xff;
		s += 1;

		// Insert into tlv buffer in big-endian order
		buffer[3] = (byte) (s & 0xff);
		buffer[2] = (byte) (s >>> 8 & 0xff);

	}

	public void appendLong(long l)
	{
		byte[] buff = new byte[SIZE_LONG];
		//appending in big-endian order
		buff[7] = (byte) (l & 0xFF);
		buff[6] = (byte) (l >>> 8 & 0xFF);
		buff[5] = (byte) (l >>> 16 & 0xFF);
		buff[4] = (byte) (l >>> 24 & 0xFF);
		buff[3] = (byte) (l >>> 32 & 0xFF);
		buff[2] = (byte) (l >>> 40 & 0xFF);
		buff[1] = (byte) (l >>> 48 & 0xFF);
		buff[0] = (byte) (l >>> 56 & 0xFF);

		appendBytes0(buff, SIZE_LONG);

	}

	public void appendByteBuffer(ByteBuffer bb)
	{
		int len = bb.remaining();
		byte[] buff = new byte[len];
		// Reads all remaining bytes of bb, so its position ends at its limit.
		bb.get(buff, 0, len);
		appendBytes0(buff, len);
	}

	public void appendInt(int i)
	{
		byte[] buff = new byte[SIZE_INT];
		//appending in big-endian order
		buff[3] = (byte) (i & 0xff);
		buff[2] = (byte) (i >>> 8 & 0xff);
		buff[1] = (byte) (i >>> 16 & 0xff);
		buff[0] = (byte) (i >>> 24 & 0xff);

		appendBytes0(buff, SIZE_INT);

	}

	/**
	 * Writes the ASCII bytes, then zeros up to len in total; "abc" with len 8 adds 3 bytes and 5
	 * zeros. A longer string is not cut and gets no zeros. Encoding errors are dropped without
	 * logging.
	 */
	public void appendCString(String str, int len)
	{
		try
		{
			appendString0(str, true, "ASCII", len);
		}
		catch (UnsupportedEncodingException e)
		{
		}
	}

	/**
	 * Writes only the UTF-8 bytes, with neither padding nor a terminating zero; len is not used
	 * because appendZeros is false.
	 */
	public void appendString(String str, int len)
	{
		try
		{
			appendString0(str, false, "UTF-8", len);
		}
		catch (Exception e)
		{
			Debug.error(e);
		}
	}

	private void appendString0(String str, boolean appendZeros, String encode, int len) throws UnsupportedEncodingException
	{
		UnsupportedEncodingException exp = null;
		byte[] buff = null;
		int stringLen = 0;
		if (str != null && str.length() > 0)
		{
			try
			{
				if (encode != null)
				{
					buff = str.getBytes(encode);
				}
				else
				{
					buff = str.getBytes();
				}
			}
			catch (UnsupportedEncodingException e)
			{
				exp = e;
			}
			if (buff != null)
			{
				if (buff.length > 0)
				{
					stringLen = buff.length;
					appendBytes0(buff, buff.length);
				}
			}
		}

		// The encoding error is thrown only after the padding check, which never runs for it
		// because buff stayed null.
		if (exp != null)
		{
			throw exp;
		}

		if (appendZeros)
		{
			// The loop count is len minus the encoded length, so it runs zero times when the
			// string already fills or exceeds len.
			for (int i = 0; i < len - stringLen; i++)
			{
				appendBytes0(zero, SIZE_BYTE);
			}
		}
	}

	private void appendBytes0(byte[] source, int len)
	{
		int oldLen = length();
		byte[] newBuffer = new byte[oldLen + len];
		if (oldLen > 0)
		{
			//copy old buff into newbuff
			System.arraycopy(buffer, 0, newBuffer, 0, oldLen);
		}
		//append in new buffer
		System.arraycopy(source, 0, newBuffer, oldLen, len);
		//copy new buff into old buffer
		setBuffer(newBuffer);
	}

	public byte removeByte()
	{
		return (removeBytes(SIZE_BYTE).getBuffer())[0];
	}

	public short removeShort()
	{
		short ret = 0;
		// Rebuilds the value high byte first; the 0xff mask stops sign extension of each byte.
		byte[] buff = (removeBytes(SIZE_SHORT).getBuffer());
		ret |= buff[0] & 0xff;
		ret <<= 8;
		ret |= buff[1] & 0xff;
		return ret;
	}

	public int removeInt()
	{
		// readInt only peeks; removeBytes0 then drops the four bytes. With fewer than four bytes
		// the result is 0 and the whole buffer is cleared.
		int ret = readInt();
		removeBytes0(SIZE_INT);
		return ret;
	}

	public long removeLong()
	{
		long ret = 0;

		byte[] buff = (removeBytes(SIZE_LONG).getBuffer());
		// Each byte is masked before the shift, so bytes above 0x7F do not fill the upper bits
		// with ones.
		ret |= buff[0] & 0xFF;

		ret <<= 8;
		ret |= buff[1] & 0xFF;

		ret <<= 8;
		ret |= buff[2] & 0xFF;

		ret <<= 8;
		ret |= buff[3] & 0xFF;

		ret <<= 8;
		ret |= buff[4] & 0xFF;

		ret <<= 8;
		ret |= buff[5] & 0xFF;

		ret <<= 8;
		ret |= buff[6] & 0xFF;

		ret <<= 8;
		ret |= buff[7] & 0xFF;
		return ret;
	}

	/**
	 * Reads the first four bytes without consuming them; 0 is returned both for a short buffer and
	 * for a stored zero.
	 */
	public int readInt()
	{
		int ret = 0;

		if (length() < SIZE_INT)
		{
			CpeLogManager.severe("Not enough data in byte buffer ");
			return ret;
		}

		byte[] buff = buffer;
		ret |= buff[0] & 0xff;
		ret <<= 8;
		ret |= buff[1] & 0xff;
		ret <<= 8;
		ret |= buff[2] & 0xff;
		ret <<= 8;
		ret |= buff[3] & 0xff;
		return ret;
	}

	/**
	 * Decodes the UTF-8 bytes before the first zero; the buffer itself is left unchanged, and null
	 * is returned when it is empty or has no zero.
	 */
	public String removeString()
	{
		int buffLength = length();
		int index = 0;
		if (buffLength == 0)
		{
			CpeLogManager.severe("Not enough data in byte buffer ");
			return null;
		}

		for (index = 0; index < buffLength; index++)
		{
			if (buffer[index] == 0)
				break;
		}

		if (index < buffLength)
		{
			String ret = null;

			if (index > 0)
			{
				try
				{
					ret = new String(buffer, 0, index, "UTF-8");
				}
				catch (UnsupportedEncodingException e)
				{
					Debug.error(e);
				}
			}
			else
			{
				ret = new String("");
			}

			return ret;
		}
		else
		{
			CpeLogManager.severe("Terminating zero not found");
			return null;
		}
	}

	/**
	 * Same as removeString, but decodes as ASCII and drops decoding errors without logging.
	 */
	public String removeCString()
	{
		int buffLength = length();
		int index = 0;
		if (buffLength == 0)
		{
			CpeLogManager.severe("Not enough data in byte buffer ");
			return null;
		}

		for (index = 0; index < buffLength; index++)
		{
			if (buffer[index] == 0)
				break;
		}

		if (index < buffLength)
		{
			String ret = null;

			if (index > 0)
			{
				try
				{
					ret = new String(buffer, 0, index, "ASCII");
				}
				catch (UnsupportedEncodingException e)
				{
				}
			}
			else
			{
				ret = new String("");
			}

			return ret;
		}
		else
		{
			CpeLogManager.severe("Terminating zero not found");
			return null;
		}

	}

	public BytesBuffer removeBytes(int len)
	{
		// A short buffer gives a null result from readBytes, after which removeBytes0 still clears
		// the buffer.
		BytesBuffer ret = readBytes(len);
		removeBytes0(len);
		return ret;
	}

	public void removeBytes0(int len)
	{
		// Asking for the whole length or more leaves the buffer null.
		int newBufferLen = length() - len;
		if (newBufferLen > 0)
		{
			byte[] newBuffer = new byte[newBufferLen];
			System.arraycopy(buffer, len, newBuffer, 0, newBufferLen);
			setBuffer(newBuffer);
		}
		else
		{
			setBuffer(null);
		}
	}

	public BytesBuffer readBytes(int len)
	{
		BytesBuffer bb = null;
		int bufferLength = length();
		// Returns null for len of zero or less as well as for a buffer holding fewer than len
		// bytes.
		if (len > 0)
		{
			if(bufferLength >= len)
			{
				byte[] ret = new byte[len];
				System.arraycopy(buffer, 0, ret, 0, len);
				bb = new BytesBuffer(ret);
			}
			else
			{
				CpeLogManager.severe("Not enough data in byte buffer ");
				return null;
			}
		}
		return bb;
	}

	@Override
	public String toString()
	{
		StringBuffer sb = new StringBuffer();

		// Lists each byte as a signed decimal value, and also prints it to standard output.
		for (int index = 0; index < length(); index++)
		{
			sb.append(buffer[index] + " ");
			System.out.print(buffer[index] + " ");
		}
		System.out.println();
		return sb.toString();
	}
}
