/*
 * Converts IPv4 addresses between ints and 4-byte big-endian arrays, and builds or parses int
 * arrays used as index suffixes. In those arrays a name is stored as its length followed by one
 * int per character. The vapNameToInstArray encoders and the instArrayToVapName and
 * instArrayToUserName decoders share that length-prefixed layout, and addIntArray appends such a
 * suffix to a base array. All methods are static and keep no state.
 */
package com.renrator.nms.snmp.util;

/**
 * Utility methods to convert objects between different types
 */
public class ConversionUtils {
	/**
	 * Converts an array of 4 signed bytes to an integer
	 */
	public static int octetStringToIp(byte octets[])
	{
		// Each byte is masked after shifting so its sign extension cannot spill into higher bits;
		// for example {10,0,0,-1} gives 0x0A0000FF.
		return (octets[3] & 0xFF) |
		       ((octets[2] << 8) & 0xFF00) |
		       ((octets[1] << 16) & 0xFF0000) |
		       ((octets[0] << 24) & 0xFF000000);
	}

	/**
	 * Converts an integer to array of 4 signed bytes
	 */
	public static byte[] ipToOctetString(int ip)
	{
		byte [] octets = new byte[4];
		// The most significant byte goes to index 0, the inverse of octetStringToIp.
		octets[3] = (byte)(ip & 0xFF);
		octets[2] = (byte)((ip >> 8) & 0xFF);
		octets[1] = (byte)((ip >> 16) & 0xFF);
		octets[0] = (byte)((ip >> 24) & 0xFF);
		return octets;
	}

	public static int[] gatewayIfIndexToInstArray(int ip, int phyIndex, byte sapIndex)
	{
		int[] inst = new int[3];
		inst[0] = ip;
		inst[1] = phyIndex;
		// sapIndex is widened with its sign, so a byte of -1 is stored as -1, not 255.
		inst[2] = sapIndex;
		return inst;
	}

	public static int[] bridgeIfIndexToInstArray(int bridgePriority, int phyIndex, byte sapIndex)
	{
		int[] inst = new int[3];
		inst[0] = bridgePriority;
		inst[1] = phyIndex;
		inst[2] = sapIndex;
		return inst;
	}

	public static int[] vlanIndexToInstArray(int phyIndex, int vapIndex, byte sapIndex, short vlan)
	{
		int[] inst = new int[4];
		inst[0] = phyIndex;
		inst[1] = vapIndex;
		inst[2] = sapIndex;
		inst[3] = vlan;
		return inst;
	}
	
	public static int[] vapNameToInstArray(String vapName, int index, int offset)
	{
		// A null name is treated as empty.
		int length = (vapName == null ? 0 : vapName.length());

		int[] inst = new int[offset + length];
		inst[index] = length;
		for(int i=0; i < length; i++)
		{
			inst[i + index] = vapName.charAt(i);
		}

		return inst;
	}

	public static int[] vapNameToInstArray(String vapName)
	{
		int length = (vapName == null ? 0 : vapName.length());

		// For "ab" this yields {2, 97, 98}.
		int[] inst = new int[1 + length];
		inst[0] = length;
		for(int i=0; i < length; i++)
		{
			inst[i+1] = vapName.charAt(i);
		}

		return inst;
	}

	public static String instArrayToVapName(int[] inst)
	{
		return instArrayToVapName(inst, 0);
	}

	public static String instArrayToVapName(int[] inst, int index)
	{
		String vapName = null;
		int count = inst[index];
		int maxVapNameLength = 32;

		// A count of zero, a negative count or one above 32 gives an empty string without reading
		// further elements.
		if(0 < count && count <= maxVapNameLength)
		{
			byte [] chars = new byte[count];
			for(int i=0; i < count; i++)
			{
				chars[i] = (byte)inst[i + index + 1];
			}
			// Each element is cut to its low byte and decoded with the platform default charset.
			vapName = new String(chars);
		}
		else
		{
			vapName = "";
		}
		return vapName;
	}

	public static void copyIntArrayElements(int[] src, int[] dst, int srcIndex, int dstIndex, int count)
	{
		// No bounds are checked, so indices past either array throw
		// ArrayIndexOutOfBoundsException.
		for(int i=0; i < count; i++)
		{
			dst[i + dstIndex] = src[i + srcIndex];
		}
	}
	
	/**
	 * Concatenates two int arrays
	 */
	public static int[] addIntArray(int[] oid, int[] index)
	{
		// A null suffix or the single-element array {0} yields null rather than the base array.
		if((index == null) || ((index.length == 1) && (index[0] == 0))) 
		{
			return null;
		}
		else
		{
			int[] oidFullList = new int[oid.length + index.length];
			
			System.arraycopy(oid, 0, oidFullList, 0, oid.length);
			
			System.arraycopy(index, 0, oidFullList, oid.length, index.length);

			return oidFullList;
		}
	}
	
	/**
	 * Takes remote radio index and returns local radio index
	 */
	public static byte getLocalRadioIndex(int mncRadioIndex)
	{
		// Swaps 1 with 5 and 2 with 6; any other value maps to 0.
		switch(mncRadioIndex)
		{
		case 1:
			mncRadioIndex = 5;
			break;
		case 2:
			mncRadioIndex = 6;
			break;
		case 5:
			mncRadioIndex = 1;
			break;
		case 6:
			mncRadioIndex = 2;
			break;
		default:
			mncRadioIndex = 0;
			break;
		}
		return (byte)mncRadioIndex;
	}
	
	public static String instArrayToUserName(int[] inst, int index)
	{
		String userName = null;
		// Uses the same length-prefixed layout and 32-character limit as instArrayToVapName.
		int count = inst[index];
		int maxUserNameLength = 32;

		if(0 < count && count <= maxUserNameLength)
		{
			byte [] chars = new byte[count];
			for(int i=0; i < count; i++)
			{
				chars[i] = (byte)inst[i + index + 1];
			}
			userName = new String(chars);
		}
		else
		{
			userName = "";
		}
		return userName;
	}
}
