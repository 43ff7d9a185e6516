/*
 * Converts 48-bit MAC addresses between three forms: colon-separated hex strings, longs with the
 * first octet in bits 40–47, and six-element int arrays. Each string and array overload passes
 * through the long form; for example, getMacAddressArray(String) parses to a long and then splits
 * it into octets.
 */
package com.renrator.nms.util;

/**
 * Saves macAddress as a long.
 */
public class RenratorMacAddress {
    public static long getLongMacAddress(String strMacAddress) {
        long macAddress = 0;

        StringBuffer strMacBuf = new StringBuffer(strMacAddress.toLowerCase());

        // A 16-character input means the first octet had one hex digit, for example
        // "1:02:B3:01:01:12". The padding puts the colons back at indexes 2, 5, 8, 11 and 14;
        // shorter octets in other positions are not padded.
        if (strMacBuf.length() == 16) {
            strMacBuf.insert(0, '0');
        }
        
        //Remove ":"
        for (int i = 0, index = 2; i < 5; i++, index += 2) {
            // Each deletion shortens the text by one character, so the next colon moves from
            // index+3 to index+2. For example, "f1:02:b3" becomes "f102:b3", and the next colon is
            // then at index 4.
            strMacBuf.deleteCharAt(index);
        }
        macAddress = Long.parseLong(new String(strMacBuf), 16);
        return macAddress;
    }

    public static String getStrMacAddress(long macAddress) {
        // Keeps only the low 48 bits, so a negative or wider long still yields exactly six octets.
        macAddress &= 0xFFFFFFFFFFFFl;
        StringBuffer strMacBuf = new StringBuffer(Long.toHexString(macAddress));

        //To make 12 digit hex string "ffffffffffff"
        while (strMacBuf.length() < 12) {
            strMacBuf.insert(0, '0');
        }

        //Inserting ":" after every 2 characters
        for (int i = 0, index = 2; i < 5; i++, index += 3) {
            // Each insert adds one character, so the next position is 3 further on: "f102b3010112"
            // becomes "f1:02:b3:01:01:12" before upper-casing.
            strMacBuf.insert(index, ':');
        }
        return strMacBuf.toString().toUpperCase();
    }

    public static int[] getMacAddressArray(String macAddressString) {
        return getMacAddressArray(getLongMacAddress(macAddressString));
    }

    public static int[] getMacAddressArray(long macAddress) {
        int[] macAddressArray = new int[6];
        macAddressArray[0] = (int) ((macAddress >> 40) & 0x00000000000000FF);
        macAddressArray[1] = (int) ((macAddress >> 32) & 0x00000000000000FF);
        macAddressArray[2] = (int) ((macAddress >> 24) & 0x00000000000000FF);
        macAddressArray[3] = (int) ((macAddress >> 16) & 0x00000000000000FF);
        macAddressArray[4] = (int) ((macAddress >> 8) & 0x00000000000000FF);
        macAddressArray[5] = (int) ((macAddress) & 0x00000000000000FF);
        return macAddressArray;
    }

    public static String getStrMacAddress(int[] macAddressArray) {
        return getStrMacAddress(macAddressArray, 0);
    }

    public static long getLongMacAddress(int[] macAddressArray) {
        return getLongMacAddress(macAddressArray, 0);
    }

    public static String getStrMacAddress(int[] macAddressArray, int start) {
        return getStrMacAddress(getLongMacAddress(macAddressArray, start));
    }

    /**
     * Reads six entries starting at start, which must exist. The values are not masked, so each
     * must be between 0 and 255 or it overlaps the octet above it.
     */
    public static long getLongMacAddress(int[] macAddressArray, int start) {
        long macAddress = (((long) macAddressArray[start]) << 40);
        macAddress |= (((long) macAddressArray[start + 1]) << 32);
        macAddress |= (((long) macAddressArray[start + 2]) << 24);
        macAddress |= (((long) macAddressArray[start + 3]) << 16);
        macAddress |= (((long) macAddressArray[start + 4]) << 8);
        macAddress |= macAddressArray[start + 5];
        return macAddress;
    }
    
    public static void main(String args[]) {
        System.out.println(getStrMacAddress(11006726177266L));
        System.out.println(Long.toHexString(getLongMacAddress("F1:02:B3:01:01:12")));
    }
}
