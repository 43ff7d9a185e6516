/*
 * Growable byte buffer for building and reading TLV messages. Append methods add big-endian values
 * at the end, remove methods consume from the front, and read methods look without consuming. Each
 * append and each consuming remove swaps in a freshly sized copy, so the array length always
 * equals the data held, and a null array stands for an empty buffer. ApTlvExtract takes headers
 * with removeShort and values with readBytes then removeBytes. ApTlvInsert appends and then calls
 * incrementMainTlvCount.
 */
package com.renrator.nms.ap.tlv;

import com.renrator.nms.util.Debug;
import com.renrator.nms.util.NmsLogManager;
import com.renrator.nms.util.compress.CodeInputUnpacker;
import com.renrator.nms.util.compress.LZWDataCompression;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;

public class BytesBuffer implements Serializable {
	private byte[] buffer = null;
	private static final byte SIZE_BYTE = 1;
	private static final byte SIZE_SHORT = 2;
	private static final byte SIZE_INT = 4;
	private static final byte SIZE_LONG = 8;
	/**
	 * Single zero byte that appendString0 appends repeatedly as padding.
	 */
	private static byte[] zero = new byte[1];

	static {
		zero[0] = 0;
	}

	public BytesBuffer() {
		buffer = null;
	}

	
	public BytesBuffer(byte[] buf) {
		buffer = buf;
	}

	public byte[] getBuffer() {
		return buffer;
	}

	public void setBuffer(byte[] buf) {
		buffer = buf;
	}

	/**
	 * A null array counts as 0, which is how a buffer emptied by removeBytes0 reports itself.
	 */
	public int length() {
		if (buffer == null)
			return 0;
		else
			return buffer.length;
	}

	private static int length(byte[] buf) {
		if (buf == null)
			return 0;
		else
			return buf.length;
	}

	public void appendByte(byte b) {
		byte[] buf = new byte[1];
		buf[0] = b;
		appendBytes0(buf, 1);
	}

	/**
	 * High byte first, so 0x1234 is appended as 0x12 then 0x34; removeShort reverses this.
	 */
	public void appendShort(short s) {
		byte[] buf = new byte[SIZE_SHORT];
		buf[1] = (byte) ((s) & (0xff));
		buf[0] = (byte) ((s >>> 8) & 0xff);
		appendBytes0(buf, 2);
	}
	
	/**
	 * Bytes 2 and 3 are an unsigned big-endian count plus one: 0x00 0x01 becomes 0x00 0x02, and
	 * 0xFF 0xFF wraps to 0x00 0x00. The buffer must already hold at least 4 bytes; after
	 * ApTlvInsert writes its leading header, these are that header's length field.
	 */
	public void incrementMainTlvCount() {
		int	length = 0;
		length = length | (buffer[2] & 0xff);
		length = (length << 8);
		length = (length | (buffer[3] & 0xff));
		//set last main tlv count
		length = length + 1;//need to set main tlvcount where new tlvs will get added
		buffer[3] = (byte)(length & 0x00ff);
		buffer[2] = (byte)((length >>> 8));
	}

	
	
	public void appendLong(long l) {
		
		byte[] buf = new byte[SIZE_LONG];
		buf[SIZE_LONG - 1] = (byte) ((l) & (0xff));
		buf[SIZE_LONG - 2] = (byte) ((l >>> 8) & (0xff));
		buf[SIZE_LONG - 3] = (byte) ((l >>> 16) & (0xff));
		buf[SIZE_LONG - 4] = (byte) ((l >>> 24) & (0xff));
		buf[SIZE_LONG - 5] = (byte) ((l >>> 32) & (0xff));
		buf[SIZE_LONG - 6] = (byte) ((l >>> 40) & (0xff));
		buf[SIZE_LONG - 7] = (byte) ((l >>> 48) & (0xff));
		buf[SIZE_LONG - 8] = (byte) ((l >>> 56) & (0xff));
		appendBytes0(buf, 8);
	}

	public void appendInt(int i) {
		byte[] buf = new byte[SIZE_INT];
		buf[SIZE_INT - 1] = (byte) ((i) & (0xff));
		buf[SIZE_INT - 2] = (byte) ((i >>> 8) & (0xff));
		buf[SIZE_INT - 3] = (byte) ((i >>> 16) & (0xff));
		buf[SIZE_INT - 4] = (byte) ((i >>> 24) & (0xff));
		appendBytes0(buf, 4);
	}

	/**
	 * ASCII bytes padded with zeros up to size: "ab" with size 5 gives 2 bytes and 3 zeros. A
	 * string of size bytes or more is appended whole, with no padding and no terminator.
	 */
	public void appendCString(String str, int size) {
		try {
			appendString0(str, true, "ASCII", size);
		} catch (UnsupportedEncodingException e) {
		}
	}

	/**
	 * UTF-8 bytes with neither terminator nor padding; size has no effect here.
	 */
	public void appendString(String str, int size)  {
		try {
			appendString0(str, false, "UTF-8", size);
		} catch (Exception e) {
			Debug.error(e);
		}
	}

	private void appendString0(String str, boolean zeroTerminated,
			String charsEncoding, int size)
			throws UnsupportedEncodingException {
		// An encoding failure is held until after the append attempt, so the buffer stays
		// unchanged and padding is skipped.
		UnsupportedEncodingException ue = null;
		byte[] buf = null;
		int lenOfStr = 0;
		// A null or empty string appends nothing; for a C string the loop below then writes size
		// zeros.
		if (str != null && str.length() > 0) {
			try {
				if (charsEncoding != null) {
					buf = str.getBytes(charsEncoding);
				} else {
					buf = str.getBytes();
				}
			} catch (UnsupportedEncodingException e) {
				ue = e;
			}
			if (buf != null && buf.length > 0) {
				lenOfStr = buf.length;
				appendBytes0(buf, buf.length);
			}
		}
		if (ue != null) {
			throw ue;
		}
		if (zeroTerminated) {
			for (int i = 0; i < (size - lenOfStr); i++) {
				appendBytes0(zero, 1);
			}
		}
	}

	/**
	 * Copies the first len bytes of buf after the existing data; len above buf.length makes
	 * System.arraycopy throw.
	 */
	public void appendBytes0(byte[] buf, int len) {
		int	length = 0;
		length = length();
		byte[] newB = new byte[length + len];
		if (length > 0) {
			System.arraycopy(buffer, 0, newB, 0, length);
		}
		System.arraycopy(buf, 0, newB, length, len);
		setBuffer(newB);
	}

	public byte removeByte() {
		return removeBytes(1).getBuffer()[0];
	}

	/**
	 * Signed read: 0xFF 0xFE gives -2, where removeUnsignedShort gives 65534.
	 */
	public short removeShort() {
		byte[] buf = removeBytes(SIZE_SHORT).getBuffer();
		short s = 0;
		s = (short)(s | (short)(buf[0] & 0xff));
		s = ((short)(s << 8));
		s = (short)(s | (short)(buf[1] & 0xff));
		return s;
	}

	public int removeUnsignedShort() {
		byte[] buf = removeBytes(SIZE_SHORT).getBuffer();
		int s = 0;
		s = s | (buf[0] & 0xff);
		s = (s << 8);
		s = (s | (buf[1] & 0xff));
		return s;
	}

	/**
	 * With fewer than 4 bytes, readInt logs and yields 0, and removeBytes0 then empties the
	 * buffer.
	 */
	public int removeInt() {
		int i = readInt();
		removeBytes0(SIZE_INT);
		return i;
	}

	public long removeUnsignedInt() {
		return removeInt() & 0xFFFFFFFFL;
	}

	/**
	 * Consumes the whole remaining buffer as one LZW stream, expands it into a 300000-byte scratch
	 * array and returns a copy trimmed to the count Expand reports; null on an empty buffer or any
	 * exception.
	 */
	public byte[] removeLzwBuffer() {
		int len = length();
		if (len == 0) {
			NmsLogManager.getLogger().severe("Not enough data in byte buffer ");
			return null;
		}
		byte[] array = removeBytes(len).getBuffer();
		try {
			byte[] decompressed = new byte[300000];
			int returnVal = LZWDataCompression.Expand(new CodeInputUnpacker(array), decompressed);
			byte[] out = new byte[returnVal];
			System.arraycopy(decompressed, 0, out, 0, returnVal);
			return out;
		} catch (Exception ex) {
			NmsLogManager.getLogger().severe(ex);
			return null;
		}
	}

	public long removeLong() {

		byte[] buf = removeBytes(SIZE_LONG).getBuffer();
		long l = 0;
		l = l | (long)(buf[0] & 0xff);
		l = (l << 8);
		l = (l | (long)(buf[1] & 0xff));
		l = (l << 8);
		l = (l | (long)(buf[2] & 0xff));
		l = (l << 8);
		l = (l | (long)(buf[3] & 0xff));
		l = (l << 8);
		l = (l | (long)(buf[4] & 0xff));
		l = (l << 8);
		l = (l | (long)(buf[5] & 0xff));
		l = (l << 8);
		l = (l | (long)(buf[6] & 0xff));
		l = (l << 8);
		l = (l | (long)(buf[7] & 0xff));

		return l;
	}

	/**
	 * Peeks the first 4 bytes big-endian without consuming them.
	 */
	public int readInt() {
		int i = 0;
		if (length() >= SIZE_INT) {
			i = i | (buffer[0] & 0xff);
			i = (i << 8);
			i = (i | (buffer[1] & 0xff));
			i = (i << 8);
			i = (i | (buffer[2] & 0xff));
			i = (i << 8);
			i = (i | (buffer[3] & 0xff));
		} else {
			NmsLogManager.getLogger().severe("Not enough data in byte buffer ");
		}
		return i;
	}

	/**
	 * Decodes the UTF-8 bytes before the first zero but consumes nothing; a leading zero gives ""
	 * and no zero at all gives null.
	 */
	public String removeString() {
		String result = null;
		int length = length();
		if (length == 0)
		{NmsLogManager.getLogger().severe("Not enough data in byte buffer ");
		return null;
		}

		int i = 0;
		for (i = 0; i < length; i++) {
			if (buffer[i] == 0) {
				break;
			}
		}
		if (i < length) {
			// found zero
			if (i > 0) {
				try {
					result = new String(buffer, 0, i, "UTF-8");
				} catch (UnsupportedEncodingException use) {
					Debug.error(use);
				}
			} else {
				result = new String("");
			}
		} else {
			NmsLogManager.getLogger().severe("Terminating zero not found");
		}
		return result;
	}

	/**
	 * Same scan as removeString but decodes as ASCII; the buffer is left as it is.
	 */
	public String removeCString() {
		String result = null;
		int length = length();
		if (length == 0)
		{NmsLogManager.getLogger().severe("Not enough data in byte buffer ");
		return null;
		}

		int i = 0;
		for (i = 0; i < length; i++) {
			if (buffer[i] == 0) {
				break;
			}
		}
		if (i < length) {
			// found zero
			if (i > 0) {
				try {
					result = new String(buffer, 0, i, "ASCII");
				} catch (UnsupportedEncodingException use) {
				}
			} else {
				result = new String("");
			}
		} else {
			NmsLogManager.getLogger().severe("Terminating zero not found");
		}
		return result;
	}

	/**
	 * The returned buffer holds the len leading bytes and this one keeps the rest.
	 */
	public BytesBuffer removeBytes(int len) {
		BytesBuffer bb = readBytes(len);
		removeBytes0(len);
		return bb;
	}

	/**
	 * Removing all or more than the held bytes leaves a null array.
	 */
	public void removeBytes0(int len) {
		int newLen = length() - len;
		if (newLen > 0) {
			byte[] newB = new byte[newLen];
			System.arraycopy(buffer, len, newB, 0, newLen);
			setBuffer(newB);
		} else {
			setBuffer(null);
		}
	}

	/**
	 * Null for len 0 or less, and null after logging when fewer than len bytes are held.
	 */
	public BytesBuffer readBytes(int len) {
		BytesBuffer bb = null;
		int length = length();
		if (len > 0) {
			if (length >= len) {
				byte[] newB = new byte[len];
				System.arraycopy(buffer, 0, newB, 0, len);
				bb = new BytesBuffer(newB);
			} else {
				bb = null;
				NmsLogManager.getLogger().severe("Not enough data in byte buffer ");
			}
		}
		return bb;
	}

	/**
	 * Also prints each byte as a signed decimal to standard output.
	 */
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < length(); i++) {
			sb.append(buffer[i] + " ");
			System.out.print(buffer[i] + " ");
		}
		System.out.println();
		return sb.toString();
	}
}
