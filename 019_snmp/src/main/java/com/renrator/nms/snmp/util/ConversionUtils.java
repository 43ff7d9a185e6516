/*
 * Converts between agent values and SNMP index forms. It handles four-byte octet strings and
 * packed int IPv4 values in both directions, fixed-width instance arrays for gateway, bridge and
 * VLAN rows, and length-prefixed character arrays for names. addIntArray and copyIntArrayElements
 * join and copy such arrays, and getLocalRadioIndex swaps radio numbers. All methods are static
 * and keep no state.
 */
package com.renrator.nms.snmp.util;

public class ConversionUtils
{
    /**
     * Packs the first four bytes big-endian, masking each with 0xff to undo sign extension: {1, 2,
     * 3, 4} gives 0x01020304. Needs at least four bytes; any further bytes are ignored.
     */
    public static int octetStringToIp(byte[] ipByte)
    {
        return (ipByte[3] & 0xff)
                | ((ipByte[2] & 0xff)<<8)
                | ((ipByte[1] & 0xff)<<16)
                | ((ipByte[0] & 0xff)<<24);
    }

    /**
     * Inverse of octetStringToIp: 0x01020304 gives {1, 2, 3, 4}, with byte 0 holding the highest
     * eight bits.
     */
    public static byte[] ipToOctetString(int ip)
    {
        byte[] retVal = new byte[4];

        retVal[3] = (byte)(ip & 0xff);
        retVal[2] = (byte)((ip>>8) & 0xff);
        retVal[1] = (byte)((ip>>16) & 0xff);
        retVal[0] = (byte)((ip>>24) & 0xff);

        return retVal;
    }

    /**
     * The byte field widens with its sign, so a field of (byte)0xFF becomes -1, not 255, in the
     * third element.
     */
    public static int[] gatewayIfIndexToInstArray(int gwIdx, int ifDex, byte field)
    {
        int[] retVal = new int[3];

        retVal[0] = gwIdx;
        retVal[1] = ifDex;
        retVal[2] = (int)field;
        return retVal;
    }

    public static int[] bridgeIfIndexToInstArray(int brIdx, int ifDex, byte field)
    {
        int[] retVal = new int[3];

        retVal[0] = brIdx;
        retVal[1] = ifDex;
        retVal[2] = (int)field;
        return retVal;
    }

    /**
     * Builds a four-element index in the order vlIdx, vId, field, mesId. Both field and mesId
     * widen with their sign.
     */
    public static int[] vlanIndexToInstArray(int vlIdx, int vId, byte field, short mesId)
    {
        int[] retVal = new int[4];

        retVal[0] = vlIdx;
        retVal[1] = vId;
        retVal[2] = (int)field;
        retVal[3] = mesId;

        return retVal;
    }

    /**
     * Returns an array of dim + name length with the length at start and each char code after it.
     * Name "ab" with start 2 and dim 3 gives length 5 and {0, 0, 2, 97, 98}. start must be below
     * dim or the writes run past the end. A null name gives just the zero length.
     */
    public static int [] vapNameToInstArray(String name, int start, int dim)
    {
        int vapNameLen = (name == null) ? 0 : name.length();

        int [] retVal = new int[dim + vapNameLen];
        retVal[start] = vapNameLen;

        for (int i=0; i<vapNameLen; ++i) retVal[start+1+i] = name.charAt(i);

        return retVal;
    }

    public static int [] vapNameToInstArray(String name)
    {
        int vapNameLen = (name == null) ? 0 : name.length();

        int [] retVal = new int[1 + vapNameLen];
        retVal[0] = vapNameLen;

        for (int i=0; i<vapNameLen; ++i) retVal[1+i] = name.charAt(i);

        return retVal;
    }

    /**
     * Reads from position 0, as the single-argument vapNameToInstArray writes.
     */
    public static String instArrayToVapName(int [] instArray)
    {
        return instArrayToVapName(instArray, 0);
    }

    /**
     * Decodes only lengths from 1 to 32, otherwise returns "". Each element is narrowed to a byte
     * and the String uses the platform default charset, so {2, 97, 98} gives "ab".
     */
    public static String instArrayToVapName(int [] instArray, int start)
    {
        byte[] byteArray;

        int len = instArray[start];
        String retName = "";

        if (0<len && len<=32)
        {
            byteArray = new byte[len];
            for (int i=0; i<len; ++i) byteArray[i] = (byte)instArray[start+1+i];

            retName = new String(byteArray);
        }

        return retName;
    }

    /**
     * Copies dim elements one at a time from srcPos onward to dstPos onward. Either range running
     * past its array throws ArrayIndexOutOfBoundsException after the earlier elements are copied.
     */
    public static void copyIntArrayElements(int[] srcArray, int[] dstArray,
                                            int srcPos, int dstPos, int dim)
    {
        for (int i=0; i<dim; ++i) dstArray[i+dstPos] = srcArray[i+srcPos];
    }


    public static int[] addIntArray(int [] array1, int [] array2)
    {
        int[] retArray = null;

        // Returns null when array2 is null or is exactly {0}; otherwise {1, 2} plus {3} gives {1,
        // 2, 3}. array1 must be non-null in that case.
        if (array2 != null && (array2.length != 1 || array2[0] != 0))
        {
            retArray = new int[array1.length + array2.length];

            System.arraycopy(array1, 0, retArray, 0, array1.length);
            System.arraycopy(array2, 0, retArray, array1.length, array2.length);
        }

        return retArray;
    }

    /*
    Maps a remote radio index to the matching local radio index.
    Returns zero for an index that is not a valid radio.
     */
    static public int getLocalRadioIndex(int remoteRadioIndex)
    {
        int localRadioIndex = 0;

        // The mapping is its own inverse: 1 and 5 swap, and 2 and 6 swap.
        switch (remoteRadioIndex)
        {
            case 1:
                localRadioIndex = 5;
                break;
            case 2:
                localRadioIndex = 6;
                break;
            case 5:
                localRadioIndex = 1;
                break;
            case 6:
                localRadioIndex = 2;
                break;
        }

        return localRadioIndex;
    }
}
