package com.renrator.nms.cis.tlv;

import com.renrator.nms.util.Debug;
import com.renrator.nms.util.NmsLogManager;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;

/**
 * Byte buffer of big-endian values. Appends add at the end and removals take from the front. A
 * null array means empty. Every append or removal copies the whole remaining array.
 */
public class BytesBuffer implements Serializable {

	private byte[] buffer;

	public static final byte SIZE_BYTE = 1;
	public static final byte SIZE_SHORT = 2;
	public static final byte SIZE_INT = 4;
	public static final byte SIZE_LONG = 8;

	private static byte[] zero = new byte[1];

	static {
		zero[0] = 0;
	}

	public BytesBuffer() {
		buffer = null;
	}

	/**
	 * @param _buffer
	 */
	public BytesBuffer(byte[] _buffer) {
		super();
		buffer = _buffer;
	}

	/**
	 * @return Returns the buffer.
	 */
	public byte[] getBuffer() {
		return buffer;
	}

	/**
	 * @param _buffer
	 *            The buffer to set.
	 */
	public void setBuffer(byte[] _buffer) {
		buffer = _buffer;
	}

	/**
	 * 
	 * @return
	 */
	public int length() {
		if (buffer == null)
			return 0;
		return buffer.length;
	}

	/**
	 * 
	 * @param array
	 * @return
	 */
	private static int length(byte[] array) {
		if (array == null)
			return 0;
		return array.length;
	}

	/**
	 * 
	 * @param b
	 */
	public void appendByte(byte b) {
		byte[] array = new byte[1];
		array[0] = b;
		appendBytes0(array, SIZE_BYTE);
	}

	// writes the high byte first and then the low byte
	public void appendShort(short s) {
		// Big-endian: 0x1234 is written as 12 then 34.
		byte[] array = new byte[2];
		array[1] = (byte) (s & 0xFF);
		array[0] = (byte) ((s >>> 8) & 0xFF);
		appendBytes0(array, SIZE_SHORT);
	}

	/**
	 * 
	 * increments 2 byte tlv count in main header
	 */
	public void incrementMainTlvCount() {
		short s = 0;
		// Bytes 2 and 3 hold a 16-bit big-endian count, so the buffer needs at least 4 bytes.
		// Example: 00 FF becomes 01 00, and FF FF wraps to 00 00.
		s = (short) ((s | (buffer[2]) & 0xFF) << 8);
		s = (short) (s | (buffer[3]) & 0xFF);
		s++;
		buffer[3] = (byte) (s & 0xFF);
		buffer[2] = (byte) (s >>> 8 & 0xFF);
	}

	/**
	 * 
	 * @param l
	 */
	public void appendLong(long l) {
		byte[] array = new byte[8];
		array[7] = (byte) (l & 0xFF);
		array[6] = (byte) ((l >>> 8) & 0xFF);
		array[5] = (byte) ((l >>> 16) & 0xFF);
		array[4] = (byte) ((l >>> 24) & 0xFF);
		array[3] = (byte) ((l >>> 32) & 0xFF);
		array[2] = (byte) ((l >>> 40) & 0xFF);
		array[1] = (byte) ((l >>> 48) & 0xFF);
		array[0] = (byte) ((l >>> 56) & 0xFF);
		appendBytes0(array, SIZE_LONG);
	}

	/**
	 * Writes the 4 bytes starting from the highest byte until the lowest
	 * 
	 * @param i
	 */
	public void appendInt(int i) {
		byte[] array = new byte[4];
		array[3] = (byte) (i & 0xFF);
		array[2] = (byte) ((i >>> 8) & 0xFF);
		array[1] = (byte) ((i >>> 16) & 0xFF);
		array[0] = (byte) ((i >>> 24) & 0xFF);
		appendBytes0(array, SIZE_INT);
	}

	/**
	 * 
	 * @param str
	 * @param size
	 */
	public void appendCString(String str, int size) {
		try {
			appendString0(str, true, "ASCII", size);
		} catch (UnsupportedEncodingException _e) {
		}
	}

	/**
	 * 
	 * @param str
	 * @param size
	 */
	public void appendString(String str, int size) {
		try {
			appendString0(str, false, "UTF-8", size);
		} catch (Exception _e) {
			Debug.error(_e);
		}
	}

	/**
	 * Appends the String to the buffer
	 * 
	 * @param str
	 * @param zero_term
	 * @param charsetName
	 */
	private void appendString0(String str, boolean zero_term, String charsetName, int size)
			throws UnsupportedEncodingException {
		UnsupportedEncodingException _exception = null;
		int str_len = 0;// length of the encoded bytes
		if (str != null) {
			if (str.length() > 0) {
				byte[] array = null;

				try {
					if (charsetName != null) {
						array = str.getBytes(charsetName);
					} else {
						array = str.getBytes();
					}
				} catch (UnsupportedEncodingException e) {
					_exception = e;
				}

				if (array != null) {
					if ((str_len = length(array)) > 0) {
						appendBytes0(array, str_len);
					}
				}
			}
		}

		if (_exception != null) {
			// Thrown before any padding, so on an encoding failure nothing at all is appended.
			throw _exception;
		}
		// Padding writes size minus the encoded length in zero bytes. "ab" with size 4 adds two
		// zeros, while with size 2 or less no zero byte follows the text. A null or empty str
		// gives size zeros. Without zero_term, size is not used.
		if (zero_term) {
			// pad with zeros up to size
			for (int i = 0; i < size - str_len; i++)
				appendBytes0(zero, (byte) 1);

		}
	}

	/**
	 * 
	 * @param array
	 */
	public void appendBytes0(byte[] array, int size) {
		// Copies only the first size bytes of array, so size must not exceed array.length.
		int b_len = length();
		byte[] new_array = new byte[b_len + size];

		if (b_len > 0) // copy old data if present
		{
			System.arraycopy(buffer, 0, new_array, 0, b_len);
		}

		// copy new data
		System.arraycopy(array, 0, new_array, b_len, size);// array contains to
															// be added data
															// block

		// set the new buffer
		setBuffer(new_array);
	}

	/**
	 * 
	 * @return byte
	 */
	public byte removeByte() {
		int size = 0;
		return removeBytes(SIZE_BYTE).getBuffer()[size];
	}

	/**
	 * 
	 * @return short
	 */
	public short removeShort() {
		int i = 0;
		int size = SIZE_SHORT;
		byte[] array = removeBytes(size).getBuffer();
		short s = 0;
		s = (short) (s | (array[i] & 0xFF) << 8);
		s = (short) (s | (array[i + 1] & 0xFF));
		return s;
	}

	/**
	 * 
	 * @return int
	 */
	public int removeInt() {
		// readInt gives 0 when fewer than 4 bytes remain, and removeBytes0 then empties the
		// buffer.
		int i = readInt();
		removeBytes0(SIZE_INT);
		return i;
	}

	/**
	 * 
	 * @return long
	 */
	public long removeLong() {
		long l = 0;
		int size = SIZE_LONG;
		byte[] array = removeBytes(size).getBuffer();
		// Each step shifts the accumulated bytes up 8 bits, so array[0] ends as the top byte.
		// Example: six zero bytes followed by 01 02 give 0x0102.
		l = (l | (array[0] & 0xFF)) << 8;
		l = (l | (array[1] & 0xFF)) << 8;
		l = (l | (array[2] & 0xFF)) << 8;
		l = (l | (array[3] & 0xFF)) << 8;
		l = (l | (array[4] & 0xFF)) << 8;
		l = (l | (array[5] & 0xFF)) << 8;
		l = (l | (array[6] & 0xFF)) << 8;
		l = (l | (array[7] & 0xFF));
		return l;
	}

	/**
	 * 
	 * @return int
	 */
	public int readInt() {
		int i = 0;
		int size = SIZE_INT;
		if (length() >= size) {
			int ii = 0;

			// Big-endian read of the first four bytes. The buffer is not changed.
			i = (i | (buffer[ii + 0] & 0xFF)) << 8;

			i = (i | (buffer[ii + 1] & 0xFF)) << 8;

			i = (i | (buffer[ii + 2] & 0xFF)) << 8;

			i = i | (buffer[ii + 3] & 0xFF);
			return i;
		}

		// else
		NmsLogManager.getLogger().severe("Not enough data in byte buffer ");
		return i;
	}

	/**
	 * 
	 * @return String
	 */
	public String removeString() {

		String s = null;

		int len = length();
		if (len == 0) {
			NmsLogManager.getLogger().severe("Not enough data in byte buffer ");
			return null;
		}
		// step 1 - find the trailing 0

		int index = 0;
		// Consumes the string and its terminator. Returns "" when the first byte is zero and
		// null when no zero byte exists.
		while (index < len) {
			if (buffer[index] == '\0') { // loop breaks as match found with 0
				// terminator
				break;
			}

			// else
			index++;
		}

		// has found the trailing 0 (if index < length)

		// step 2 - create a string and return
		if (index < len) {
			try {
				s = (index > 0) ? new String(buffer, 0, index, "UTF-8") : new String("");
			} catch (UnsupportedEncodingException _e) {
				Debug.error(_e);
			}
			removeBytes0(index + 1);

			return s;
		}

		// else
		{
			NmsLogManager.getLogger().severe("Terminating zero not found");
			return null;
		}
	}

	/**
	 * 
	 * @return String
	 */
	public String removeCString() {
		String s = null;

		int len = length();
		if (len == 0) {
			NmsLogManager.getLogger().severe("Not enough data in byte buffer ");
			return null;
		}
		// step 1 - find the trailing 0

		int index = 0;
		// Same scan as removeString, decoding as ASCII. The string and terminator are consumed.
		while (index < len) {
			if (buffer[index] == '\0') { // loop breaks as match found with 0
				// terminator
				break;
			}

			// else
			index++;
		}

		// has found the trailing 0 (if index < length)

		// step 2 - create a string and return
		if (index < len) {
			try {
				s = (index > 0) ? new String(buffer, 0, index, "ASCII") : new String("");
			} catch (UnsupportedEncodingException _e) {
				// refrain
			}
			removeBytes0(index + 1);

			return s;
		}

		// else
		{
			NmsLogManager.getLogger().severe("Terminating zero not found");
			return null;
		}
	}

	/**
	 * 
	 * @param size
	 * @return BytesBuffer
	 */
	public BytesBuffer removeBytes(int size) {
		// When fewer than size bytes remain, this returns null and still empties the buffer. For
		// size 0 it returns null and removes nothing.
		BytesBuffer bbuffer = readBytes(size);
		removeBytes0(size);
		return bbuffer;
	}

	/**
	 * 
	 * @param size
	 */
	public void removeBytes0(int size) {
		// skip from old
		// create from rest
		int new_size = length() - size;// total size minus removed size
		// Removing as many bytes as remain, or more, sets the buffer to null, so length() returns
		// 0.
		if (new_size > 0) {
			// convert to a new byte array
			byte[] new_array = new byte[new_size];
			System.arraycopy(buffer, size, new_array, 0, new_size);
			setBuffer(new_array);
		} else {
			// set internal buffer to null
			setBuffer(null);
		}
	}

	/**
	 * 
	 * @param size
	 * @return BytesBuffer
	 */
	public BytesBuffer readBytes(int size) {
		int rem = length();
		BytesBuffer bbuffer = null;
		if (size > 0) {

			if (rem >= size) {
				byte[] b = new byte[size];
				System.arraycopy(buffer, 0, b, 0, size);
				return new BytesBuffer(b);
			}

			// do not have enough data in the byte buffer
			NmsLogManager.getLogger().severe("Not enough data in byte buffer ");
			return null;
		}
		// else
		return bbuffer;
	}

	/**
	 * Prints the bytes of the buffer and returns them separated by spaces
	 */

	public String toString() {
		// Bytes print as signed decimals, so 0xFF shows as -1. Each call also writes them to
		// standard output.
		StringBuffer stringBuffer = new StringBuffer();
		int len = length();

		for (int i = 0; i < len; i++) {
			stringBuffer.append(buffer[i] + " ");
			System.out.print(buffer[i] + " ");
		}
		System.out.println();
		return stringBuffer.toString();
	}

}
