/*
 * Converts MAC addresses between colon-separated text, a 48-bit long, six-int arrays and six-byte
 * arrays. The long is the common form that each other form is parsed into or built from, with the
 * first octet in bits 40 to 47. Every method is static and keeps no state.
 */
package com.renrator.nms.util;

public class RenratorMacAddress {

	public static long getLongMacAddress(String str) {

		long ret = 0;
		StringBuffer strBuffMac = new StringBuffer(str.trim().toLowerCase());
		//check for short mac
		if(strBuffMac.length()==16)
			strBuffMac.insert(0, '0');

		// Deleting at 2, 4, 6, 8 and 10 removes the five separators, because each deletion shifts
		// the rest left by one, so "01:02:03:04:05:06" becomes "010203040506" and parses to
		// 0x010203040506. A 16-character input first gets a leading '0' so its first octet has two
		// digits. The removed characters are not checked.
		for (int i = 0, j = 2; i < 5;) {
			strBuffMac.deleteCharAt(j);
			i++;
			j = j + 2;
		}
		ret = Long.parseLong(new String(strBuffMac), 16);

		return ret;
	}

	public static String getStrMacAddress(long ln) {
		// Only the low 48 bits are kept. Padding to 12 digits and then inserting ':' at 2, 5, 8,
		// 11 and 14 turns 0x1A2B into "00:00:00:00:1A:2B".
		long lnMac = (ln & 0xffffffffffffL);
		String str1 = Long.toHexString(lnMac);

		StringBuffer strbMac = new StringBuffer(str1);

		while(strbMac.length() < 12)
		{
			strbMac.insert(0, '0');
		}

		for (int i = 0, j = 2; i < 5;) {
			strbMac.insert(j, ':');
			i++;
			j = j + 3;
		}
		return strbMac.toString().toUpperCase();
	}
	
	public static int[] getMacAddressArray(String strMacAddr)
	{
		return getMacAddressArray(getLongMacAddress(strMacAddr));
	}
	public static int[] getMacAddressArray(long lnMac)
	{
		int macIntArr[] = new int[6];
		macIntArr[0] = (int)((lnMac>>40) & 0x00ff);
		macIntArr[1] = (int)((lnMac>>32) & 0x00ff);
		macIntArr[2] = (int)((lnMac>>24) & 0x00ff);
		macIntArr[3] = (int)((lnMac>>16) & 0x00ff);
		macIntArr[4] = (int)((lnMac>> 8) & 0x00ff);	
		macIntArr[5] = (int)((lnMac) & 0x00ff);
		return(macIntArr);
	}
	public static String getStrMacAddress(int macIntArr[])
	{
		return(getStrMacAddress(macIntArr,0));
	}
	public static long getLongMacAddress(int macIntArr[])
	{
		return(getLongMacAddress(macIntArr,0));
	}
	public static String getStrMacAddress(int macIntArr[], int off)
	{
		return(getStrMacAddress(getLongMacAddress(macIntArr,off)));
	}
	public static long getLongMacAddress(int macIntArr[], int off)
	{
		long longMac = 0;
		// Elements off to off+5 are shifted in without masking, so each should hold 0 to 255.
		longMac = ((long)macIntArr[off] << 40) | ((long)macIntArr[off+1] << 32) | 
						((long)macIntArr[off+2] << 24) | ((long)macIntArr[off+3] << 16) |
						((long)macIntArr[off+4] << 8) | macIntArr[off+5];
		return(longMac);
						
	}
	public static long getLongMacAddress(byte macIntArr[])
	{
		long longMac = 0;
		if(macIntArr.length != 6)
		{
			throw new IllegalArgumentException("Invalid byte array length:" + macIntArr.length);
		}
		for(int i=0; i < 6; i++)
		{
			// Masking with 0xFF turns a negative byte such as (byte)0xF1 into 241 before it is
			// shifted.
			longMac |= ((long)(macIntArr[i] & 0xFF)) << ((5 - i) * 8);
		}		
		return (longMac);
	}
	public static String getColonMacAddress(String strMacAddress)
	{
		if(strMacAddress.length() > 12)
		{
			return (strMacAddress);
		}
		StringBuffer strBuff = new StringBuffer(strMacAddress);
		if(strBuff.length() < 12)
		{
			int diff = 12 - strBuff.length();
			for(int i=0; i < diff; i++)
			{
				strBuff.insert(i, '0');
			}
		}
		// Five colons go in from the right at 10, 8, 6, 4 and 2, so earlier positions stay valid.
		// "F102B3010112" becomes "F1:02:B3:01:01:12", and the letter case is kept.
		for(int i=strBuff.length(),j=strBuff.length() - 2;i > 7;i--,j -= 2)
		{
			strBuff.insert(j, ':');
		}
		return(new String(strBuff));
	}
	public static void main(String args[])
	{
		String macAddress = "F102B3010112";
		String colonMac = getColonMacAddress(macAddress);
		System.out.println("colon MAC=[" + colonMac + "]");
	}
}
