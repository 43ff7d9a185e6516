/*
 * Translates port capacities between a one-byte code from 0 to 36 and a display string such as
 * "2.25 Mbps", and builds the list of strings a link may offer. The codes follow the ascending
 * order of the rate constants. In the full list from getLinkCapacity(LINK_1GIG_LIST), each entry's
 * index is its code: index 0 is "64 kbps", index 28 is "100 Mbps" and index 36 is "1 Gbps".
 * getDisplayFromCapacity and getCapacityFromDisplay are inverses over that range. A caller can
 * therefore show a stored code as a list entry and turn the user's pick back into a code.
 */
package com.renrator.nms.client.util;

import com.renrator.nms.tlv.TlvConstants;

import java.util.ArrayList;

/**
 * Every field and method is static and there is no mutable state, so the methods need no instance
 * and calls do not affect one another.
 */
public class PortCapacityUtil implements TlvConstants {
    /**
     * Each rate string is built with new String, so it is a separate object from an equal literal
     * elsewhere. The lookups below match with equals, which compares characters, so a caller may
     * pass any string with the same text. Changing the text of a constant changes both what is
     * shown and what getCapacityFromDisplay accepts.
     */
    public static final String FT_RATE_64KBPS_STR = new String("64 kbps");
    public static final String FT_RATE_128KBPS_STR = new String("128 kbps");
    public static final String FT_RATE_256KBPS_STR = new String("256 kbps");
    public static final String FT_RATE_512KBPS_STR = new String("512 kbps");
    public static final String FT_RATE_1MBPS_STR = new String("1 Mbps");
    public static final String FT_RATE_1_5MBPS_STR = new String("1.5 Mbps");
    public static final String FT_RATE_2MBPS_STR = new String("2 Mbps");
    public static final String FT_RATE_2_25MBPS_STR = new String("2.25 Mbps");
    public static final String FT_RATE_3MBPS_STR = new String("3 Mbps");
    public static final String FT_RATE_4MBPS_STR = new String("4 Mbps");
    public static final String FT_RATE_4_5MBPS_STR = new String("4.5 Mbps");
    public static final String FT_RATE_5_5MBPS_STR = new String("5.5 Mbps");
    public static final String FT_RATE_6MBPS_STR = new String("6 Mbps");
    public static final String FT_RATE_8MBPS_STR = new String("8 Mbps");
    public static final String FT_RATE_9MBPS_STR = new String("9 Mbps");
    public static final String FT_RATE_ETH_10MBPS_STR = new String("10 Mbps");
    public static final String FT_RATE_11MBPS_STR = new String("11 Mbps");
    public static final String FT_RATE_12MBPS_STR = new String("12 Mbps");
    public static final String FT_RATE_13_5MBPS_STR = new String("13.5 Mbps");
    public static final String FT_RATE_16MBPS_STR = new String("16 Mbps");
    public static final String FT_RATE_18MBPS_STR = new String("18 Mbps");
    public static final String FT_RATE_24MBPS_STR = new String("24 Mbps");
    public static final String FT_RATE_27MBPS_STR = new String("27 Mbps");
    public static final String FT_RATE_32MBPS_STR = new String("32 Mbps");
    public static final String FT_RATE_36MBPS_STR = new String("36 Mbps");
    public static final String FT_RATE_48MBPS_STR = new String("48 Mbps");
    public static final String FT_RATE_54MBPS_STR = new String("54 Mbps");
    public static final String FT_RATE_64MBPS_STR = new String("64 Mbps");
    public static final String FT_RATE_ETH_100MBPS_STR = new String("100 Mbps");
    public static final String FT_RATE_128MBPS_STR = new String("128 Mbps");
    public static final String FT_RATE_156MBPS_STR = new String("156 Mbps");
    public static final String FT_RATE_256MBPS_STR = new String("256 Mbps");
    public static final String FT_RATE_512MBPS_STR = new String("512 Mbps");
    public static final String FT_RATE_622MBPS_STR = new String("622 Mbps");
    public static final String FT_RATE_768MBPS_STR = new String("768 Mbps");
    public static final String FT_RATE_896MBPS_STR = new String("896 Mbps");
    public static final String FT_RATE_1GIG_STR = new String("1 Gbps");
    
    /**
     * These select the list in getLinkCapacity. Only LINK_1GIG_LIST is tested there, so
     * LINK_100M_LIST, like any other value, gives the short list that ends at 100 Mbps.
     */
    public static final int LINK_100M_LIST = 1;
    public static final int LINK_1GIG_LIST = 2;
    
    /**
     * 
     * @param val interface link capacity (1 = 100M, 2 = 1gig)
     */
    public static ArrayList<String> getLinkCapacity(int val){
        // A new list is built on every call, so the caller may add or remove entries without
        // affecting later calls. The 29 entries added first, codes 0 through 28, form the base
        // offered for every value of val.
        ArrayList<String> capacityList = new ArrayList<String>();
        capacityList.add(FT_RATE_64KBPS_STR);
        capacityList.add(FT_RATE_128KBPS_STR);
        capacityList.add(FT_RATE_256KBPS_STR);
        capacityList.add(FT_RATE_512KBPS_STR);
        capacityList.add(FT_RATE_1MBPS_STR);
        capacityList.add(FT_RATE_1_5MBPS_STR);
        capacityList.add(FT_RATE_2MBPS_STR);
        capacityList.add(FT_RATE_2_25MBPS_STR);
        capacityList.add(FT_RATE_3MBPS_STR);
        capacityList.add(FT_RATE_4MBPS_STR);
        capacityList.add(FT_RATE_4_5MBPS_STR);
        capacityList.add(FT_RATE_5_5MBPS_STR);
        capacityList.add(FT_RATE_6MBPS_STR);
        capacityList.add(FT_RATE_8MBPS_STR);
        capacityList.add(FT_RATE_9MBPS_STR);
        capacityList.add(FT_RATE_ETH_10MBPS_STR);
        capacityList.add(FT_RATE_11MBPS_STR);
        capacityList.add(FT_RATE_12MBPS_STR);
        capacityList.add(FT_RATE_13_5MBPS_STR);
        capacityList.add(FT_RATE_16MBPS_STR);
        capacityList.add(FT_RATE_18MBPS_STR);
        capacityList.add(FT_RATE_24MBPS_STR);
        capacityList.add(FT_RATE_27MBPS_STR);
        capacityList.add(FT_RATE_32MBPS_STR);
        capacityList.add(FT_RATE_36MBPS_STR);
        capacityList.add(FT_RATE_48MBPS_STR);
        capacityList.add(FT_RATE_54MBPS_STR);
        capacityList.add(FT_RATE_64MBPS_STR);
        capacityList.add(FT_RATE_ETH_100MBPS_STR);

        // Only the value 2 adds the eight rates above 100 Mbps, codes 29 to 36, for 37 entries in
        // all. For example, getLinkCapacity(1), getLinkCapacity(0) and getLinkCapacity(-5) each
        // return 29 entries whose last is "100 Mbps".
        if(val == LINK_1GIG_LIST) {
            capacityList.add(FT_RATE_128MBPS_STR);
            capacityList.add(FT_RATE_156MBPS_STR);
            capacityList.add(FT_RATE_256MBPS_STR);
            capacityList.add(FT_RATE_512MBPS_STR);
            capacityList.add(FT_RATE_622MBPS_STR);
            capacityList.add(FT_RATE_768MBPS_STR);
            capacityList.add(FT_RATE_896MBPS_STR);
            capacityList.add(FT_RATE_1GIG_STR);
        }
        // Entries stay in ascending rate order, so list position i holds the string that
        // getCapacityFromDisplay maps to code i.
        return capacityList;
    }

    /**
     * Returns the display equivalent of the capacity.
     * @param capacity    the renrator internal code for the port capacity field.
     */
    public static String getDisplayFromCapacity(byte capacity) {
        // Starts null, so a code with no matching case returns null rather than a string.
        String returnString = null;
        // The byte is switched on as a signed value, so negative bytes such as -1 also reach
        // default. For example, code 7 gives "2.25 Mbps" and code 37 gives null.
        switch (capacity) {
        case 0: returnString = FT_RATE_64KBPS_STR; break;
        case 1: returnString = FT_RATE_128KBPS_STR; break;
        case 2: returnString = FT_RATE_256KBPS_STR; break;
        case 3: returnString = FT_RATE_512KBPS_STR; break;
        case 4: returnString = FT_RATE_1MBPS_STR; break;
        case 5: returnString = FT_RATE_1_5MBPS_STR; break;
        case 6: returnString = FT_RATE_2MBPS_STR; break;
        case 7: returnString = FT_RATE_2_25MBPS_STR; break;
        case 8: returnString = FT_RATE_3MBPS_STR; break;
        case 9: returnString = FT_RATE_4MBPS_STR; break;
        case 10: returnString = FT_RATE_4_5MBPS_STR; break;
        case 11: returnString = FT_RATE_5_5MBPS_STR; break;
        case 12: returnString = FT_RATE_6MBPS_STR; break;
        case 13: returnString = FT_RATE_8MBPS_STR; break;
        case 14: returnString = FT_RATE_9MBPS_STR; break;
        case 15: returnString = FT_RATE_ETH_10MBPS_STR; break;
        case 16: returnString = FT_RATE_11MBPS_STR; break;
        case 17: returnString = FT_RATE_12MBPS_STR; break;
        case 18: returnString = FT_RATE_13_5MBPS_STR; break;
        case 19: returnString = FT_RATE_16MBPS_STR; break;
        case 20: returnString = FT_RATE_18MBPS_STR; break;
        case 21: returnString = FT_RATE_24MBPS_STR; break;
        case 22: returnString = FT_RATE_27MBPS_STR; break;
        case 23: returnString = FT_RATE_32MBPS_STR; break;
        case 24: returnString = FT_RATE_36MBPS_STR; break;
        case 25: returnString = FT_RATE_48MBPS_STR; break;
        case 26: returnString = FT_RATE_54MBPS_STR; break;
        case 27: returnString = FT_RATE_64MBPS_STR; break;
        // Code 28 is also what getCapacityFromDisplay returns for unrecognised text, so an unknown
        // display string comes back here as "100 Mbps".
        case 28: returnString = FT_RATE_ETH_100MBPS_STR; break;
        case 29: returnString = FT_RATE_128MBPS_STR; break;
        case 30: returnString = FT_RATE_156MBPS_STR; break;
        case 31: returnString = FT_RATE_256MBPS_STR; break;
        case 32: returnString = FT_RATE_512MBPS_STR; break;
        case 33: returnString = FT_RATE_622MBPS_STR; break;
        case 34: returnString = FT_RATE_768MBPS_STR; break;
        case 35: returnString = FT_RATE_896MBPS_STR; break;
        case 36: returnString = FT_RATE_1GIG_STR; break;
        // Any code outside 0 to 36 leaves returnString null, and callers that display the result
        // have to allow for that.
        default: break;
        }
        return returnString;
    }

    /**
     * Returns the renrator internal equivalent code of the capacity.
     * @param capacity    the port capacity in displayable value.
     */
    public static byte getCapacityFromDisplay(String capacity) {
        // Starts at 28, the code for "100 Mbps", so text that matches no constant yields 28
        // instead of failing. This includes null, because equals on a constant returns false for
        // null. For example, "1.5 Mbps" gives 5, while "1.5Mbps" without the space gives 28.
        byte returnCapacity = 28;
        // Each test calls equals on the constant, not on the argument, which is why a null
        // argument reaches the default instead of throwing. Matching is exact and case-sensitive,
        // so "64 KBPS" or " 64 kbps" falls through to 28.
        if(FT_RATE_64KBPS_STR.equals(capacity))
            returnCapacity = 0; 
        else if(FT_RATE_128KBPS_STR.equals(capacity))
            returnCapacity = 1; 
        else if(FT_RATE_256KBPS_STR.equals(capacity))
            returnCapacity = 2; 
        else if(FT_RATE_512KBPS_STR.equals(capacity))
            returnCapacity = 3; 
        else if(FT_RATE_1MBPS_STR.equals(capacity))
            returnCapacity = 4; 
        else if(FT_RATE_1_5MBPS_STR.equals(capacity))
            returnCapacity = 5; 
        else if(FT_RATE_2MBPS_STR.equals(capacity))
            returnCapacity = 6; 
        else if(FT_RATE_2_25MBPS_STR.equals(capacity))
            returnCapacity = 7; 
        else if(FT_RATE_3MBPS_STR.equals(capacity))
            returnCapacity = 8; 
        else if(FT_RATE_4MBPS_STR.equals(capacity))
            returnCapacity = 9; 
        else if(FT_RATE_4_5MBPS_STR.equals(capacity))
            returnCapacity = 10; 
        else if(FT_RATE_5_5MBPS_STR.equals(capacity))
            returnCapacity = 11; 
        else if(FT_RATE_6MBPS_STR.equals(capacity))
            returnCapacity = 12; 
        else if(FT_RATE_8MBPS_STR.equals(capacity))
            returnCapacity = 13; 
        else if(FT_RATE_9MBPS_STR.equals(capacity))
            returnCapacity = 14; 
        else if(FT_RATE_ETH_10MBPS_STR.equals(capacity))
            returnCapacity = 15; 
        else if(FT_RATE_11MBPS_STR.equals(capacity))
            returnCapacity = 16; 
        else if(FT_RATE_12MBPS_STR.equals(capacity))
            returnCapacity = 17; 
        else if(FT_RATE_13_5MBPS_STR.equals(capacity))
            returnCapacity = 18; 
        else if(FT_RATE_16MBPS_STR.equals(capacity))
            returnCapacity = 19; 
        else if(FT_RATE_18MBPS_STR.equals(capacity))
            returnCapacity = 20; 
        else if(FT_RATE_24MBPS_STR.equals(capacity))
            returnCapacity = 21; 
        else if(FT_RATE_27MBPS_STR.equals(capacity))
            returnCapacity = 22; 
        else if(FT_RATE_32MBPS_STR.equals(capacity))
            returnCapacity = 23; 
        else if(FT_RATE_36MBPS_STR.equals(capacity))
            returnCapacity = 24; 
        else if(FT_RATE_48MBPS_STR.equals(capacity))
            returnCapacity = 25;
        else if(FT_RATE_54MBPS_STR.equals(capacity))
            returnCapacity = 26; 
        else if(FT_RATE_64MBPS_STR.equals(capacity))
            returnCapacity = 27; 
        else if(FT_RATE_ETH_100MBPS_STR.equals(capacity))
            returnCapacity = 28; 
        else if(FT_RATE_128MBPS_STR.equals(capacity))
            returnCapacity = 29; 
        else if(FT_RATE_156MBPS_STR.equals(capacity))
            returnCapacity = 30; 
        else if(FT_RATE_256MBPS_STR.equals(capacity))
            returnCapacity = 31; 
        else if(FT_RATE_512MBPS_STR.equals(capacity))
            returnCapacity = 32; 
        else if(FT_RATE_622MBPS_STR.equals(capacity))
            returnCapacity = 33; 
        else if(FT_RATE_768MBPS_STR.equals(capacity))
            returnCapacity = 34; 
        else if(FT_RATE_896MBPS_STR.equals(capacity))
            returnCapacity = 35; 
        else if(FT_RATE_1GIG_STR.equals(capacity))
            returnCapacity = 36; 

        // The codes here must match the cases in getDisplayFromCapacity. If one table gains a rate
        // the other lacks, a round trip through both methods no longer returns the starting value.
        return returnCapacity;
    }
}
