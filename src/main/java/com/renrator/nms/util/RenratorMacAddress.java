/*
 * Converts MAC addresses between colon-separated hex strings, 48-bit longs, six-element int arrays
 * and six-element byte arrays. Octet 0 is always the most significant byte. Each string or array
 * form goes through the long, so other conversions can be chained through it.
 */
package com.renrator.nms.util;

public class RenratorMacAddress {

	public RenratorMacAddress() {
		super();
	}

    public static long getLongMacAddress(String macAddress) {
        long longMac = 0;
        StringBuffer sb = new StringBuffer(macAddress.trim().toLowerCase());

        // A 16-character input is taken as a colon form whose first octet has a single hex digit,
        // so a zero is prepended to reach 17 characters.
        if (sb.length() == 16) {
            sb.insert(0, '0'); // insert 0 at the beginning
        }

        // drop the five separators between the octets
        for (int i = 0, j = 2; i < 5; i++, j += 2) {
            // Each deletion shifts the remaining text left by one character. The separators at 2,
            // 5, 8, 11 and 14 are therefore removed at 2, 4, 6, 8 and 10.
            sb.deleteCharAt(j);
        }

        longMac = Long.parseLong(new String(sb), 16);
        
        return longMac;
    }

    public static String getStrMacAddress(long longMac) {

        // Only the low 48 bits are used. For example, 0x1 is padded to "000000000001".
        String strTemp = Long.toHexString(longMac & 0x0000FFFFFFFFFFFFL);
        StringBuffer bs = new StringBuffer(strTemp);
        while (bs.length() < 12)
            bs.insert(0, '0');

        // Each insertion lengthens the buffer, so the colon positions step by three: 2, 5, 8, 11,
        // 14.
        for (int i = 0, j = 2; i < 5; i++, j += 3)
            bs.insert(j, ':');
        
        return bs.toString().toUpperCase();
        
    }
    
    public static int[] getMacAddressArray(String strMac) {
    	return getMacAddressArray(getLongMacAddress(strMac));
    }
    
    public static int[] getMacAddressArray(long mac) {
    	int linkMac[] = new int[6];
        linkMac[0] = (int) ((mac >> 40) & 0x00000000000000FF);
        linkMac[1] = (int) ((mac >> 32) & 0x00000000000000FF);
        linkMac[2] = (int) ((mac >> 24) & 0x00000000000000FF);
        linkMac[3] = (int) ((mac >> 16) & 0x00000000000000FF);
        linkMac[4] = (int) ((mac >> 8) & 0x00000000000000FF);
        linkMac[5] = (int) (mac & 0x00000000000000FF);
        return linkMac;    	
    }
    
    public static byte[] getMacAddressByteArray(long mac) {
    	byte linkMac[] = new byte[6];
        // Octets above 127 become negative bytes. getLongMacAddress(byte[]) masks them back to
        // 0–255.
        linkMac[0] = (byte) ((mac >> 40) & 0x00000000000000FF);
        linkMac[1] = (byte) ((mac >> 32) & 0x00000000000000FF);
        linkMac[2] = (byte) ((mac >> 24) & 0x00000000000000FF);
        linkMac[3] = (byte) ((mac >> 16) & 0x00000000000000FF);
        linkMac[4] = (byte) ((mac >> 8) & 0x00000000000000FF);
        linkMac[5] = (byte) (mac & 0x00000000000000FF);
        return linkMac;    	
    }
    
    public static String getStrMacAddress(int linkMac[]) {
    	return getStrMacAddress(linkMac, 0);
    }
    
    public static long getLongMacAddress(int linkMac[]) {
    	return getLongMacAddress(linkMac, 0);
    }

    public static String getStrMacAddress(int linkMac[], int index) {
    	long mac = getLongMacAddress(linkMac, index);
    	return getStrMacAddress(mac);
    }
    public static long getLongMacAddress(int linkMac[], int index) {
    	long macAddress = 0;

        // Reads the six entries from index through index + 5, so the array needs index + 6
        // elements. Entries above 255 overlap neighbouring octets through the OR.
        macAddress = (long) linkMac[index] << 40 | (long) linkMac[index + 1]<< 32 | (long) linkMac[index + 2] << 24
        | (long) linkMac[index + 3] << 16 | (long) linkMac[index + 4] << 8 | (long) linkMac[index + 5];
    	return macAddress;
    }
    
    public static long getLongMacAddress(byte[] byteMacAddress) {
    	long longMac = 0;
        if (byteMacAddress.length != 6) {
            throw new IllegalArgumentException("Invalid byte array length:" + byteMacAddress.length);
        }
        for(int i = 0; i < 6; i++) {
        	long byteValue = byteMacAddress[i];
        	// Undoes sign extension: byte 0xF1 reads as -15, and the mask restores 241.
        	byteValue =  byteValue & 0x00000000000000FF; // keep the unsigned byte value
        	longMac = longMac | (byteValue << (8*(5 - i)));
        }
        return longMac;
    }
    
    public static String getColonMacAddress(final String mac) {
    	
    	// Input longer than 12 characters is returned unchanged, on the assumption that it already
    	// has separators.
    	if ( mac.length() > 12 ) {
    		return mac;
    	}
    	
    	StringBuffer buffer = new StringBuffer(mac);
    	if (buffer.length() < 12) {
    		int leadingZeroCount = 12 - buffer.length();  
    		for ( int i = 0; i < leadingZeroCount; i++) {
        			buffer.insert(i, '0');
        	}
    	}
    	
    	int start = 7;
    	// Colons are inserted from the right at 10, 8, 6, 4 and 2, five in all, so earlier
    	// positions never shift. "F102B3010112" becomes "F1:02:B3:01:01:12", and the letter case
    	// is kept.
    	for (int i = buffer.length(), j = buffer.length() - 2; i > start; j -=2, i--) {
    		buffer.insert(j, ':');
    	}
    	
    	return new String(buffer);
    }

    public static void main(String[] args) {
    	String mac = "F102B3010112";
    	String colonMac = RenratorMacAddress.getColonMacAddress(mac);
    	System.out.println("colon MAC=[" + colonMac + "]");
    }
}
