/*
 * Validates a product code and unique-number range, then prints one CSV row per generated serial
 * number to standard output. The product code and unique number are first combined into a single
 * integer, for example "045" and 1 give 4500001. verifyLeoGenerationParams checks that integer
 * against the fixed ranges before createSerialNumberList runs. Each row holds the running index,
 * the authenticated serial, and the two addresses derived from it by FtSerialNumber. For the two
 * Leo product codes, the row also carries an Ethernet MAC computed from the combined integer and
 * the loop offset.
 */
package com.renrator.common.manuf;

import com.renrator.common.util.FtSerialNumber;

/**
 * This generates unique serial numbers and, for LEO products, ethernet MAC addresses.
 */

public class FtManufSerialMACGenerator {

    /**
     * Product codes compared with equals in createSerialNumberList to decide whether a row gets
     * the MAC column.
     */
    public static String LeoIndoor = "035";
    public static String LeoOutdoor = "045";

    /**
     * Prepended to the six hex digits built in generateLeoEthMac, giving a 12-character MAC
     * string.
     */
    private static String eth_mac_prefix = "0018C2";
    /**
     * Combined values are measured from this base; the outdoor code starts one gap above it, since
     * 45 * 100000 = 3500000 + 1000000.
     */
    private static int leo_serial_base = 3500000;
    private static int leo_serial_gap = 1000000;
    private static int leo_serial_max = 500000;
    private static int leo_eth_base = 4227072;
    private static int leo_outdoor_eth_base = 5275648;
    private static int leo_unique_max = 16384;
    private static int max_serial_length = 15;

    public static void ft_out (String msg) {
    	System.out.println(msg);
    }


    public static boolean verifyLeoGenerationParams (int in_serial_number_base, int in_eth_mac_count) {
         if (in_serial_number_base < 0 || in_eth_mac_count <= 0) {
             ft_out("Error =>  Invalid starting serial number ["+in_serial_number_base+"] or invalid count ["+in_eth_mac_count+"]");
             return false;
         }

         if (in_serial_number_base < leo_serial_base) {
             ft_out("Error =>  Starting serial number ["+in_serial_number_base+"] is out of acceptable range.\n");
             return false;
         }

         // For "045" the result is at least 1000000, so outdoor requests take the first branch and
         // indoor "035" requests take the else branch.
         int dec_val = (in_serial_number_base+in_eth_mac_count - leo_serial_base) ;
         if (dec_val > leo_serial_gap) {
             // The upper bound is 3500000 + 1000000 + 16384 = 4516384; main's request (base
             // 4500001, count 5000) ends at 4505001 and passes.
             if (in_serial_number_base > leo_serial_base+leo_serial_gap+leo_unique_max) {
                 ft_out("Error =>  Starting serial number ["+in_serial_number_base+"] is out of acceptable range.\n");
                 return false;
             }
             if ((in_serial_number_base+in_eth_mac_count) > (leo_serial_base+leo_serial_gap+leo_unique_max)) {
                 ft_out("Error =>  Maximum request serial number ["+(in_serial_number_base+in_eth_mac_count)
                             +"] is out of available range.\n");
                 return false;
             }
         } else {
              if ((in_serial_number_base+in_eth_mac_count) > (leo_serial_base+leo_unique_max)) {
                 ft_out("Error =>  Maximum request serial number ["+(in_serial_number_base+in_eth_mac_count)
                            +"] is out of available range.\n");
                 return false;
              }
         }

         return true;
    }


    private static String generateLeoEthMac(int in_serial_number_base, int  current_count) {
         String fn="FtManufSerialMACGenerator.generate_leo_eth_mac: ";
         int    eth_dec_val = 0;
         String final_eth_mac = "";

         // The offset comes from the base plus the loop iteration, including iterations whose
         // serial was skipped, so the MAC follows the unique number rather than the printed index.
         int dec_val = (in_serial_number_base + current_count - leo_serial_base);

         if (dec_val >= leo_serial_gap) {
              // Outdoor example: base 4500001, count 0 gives dec_val 1000001, so eth_dec_val is
              // 5275649 and the MAC is "0018C2508001".
              eth_dec_val = (dec_val - leo_serial_gap) + leo_outdoor_eth_base;
         } else {
              eth_dec_val = dec_val + leo_eth_base;
         }
         String hex_val = String.format ("%06X", eth_dec_val);
         final_eth_mac = eth_mac_prefix+hex_val;


         return final_eth_mac;
    }
    
    public static void createSerialNumberList(String manufCode, String monthYear, String product, int startingIndex, int startingUniqueNum, int count) {
        if (startingUniqueNum < 0 || startingUniqueNum > 99999) {
            return;
        }
        if (count < 0 || count > 99999) {
            return;
        }
        
        if (startingIndex < 0) {
        	return;
        }

        if (manufCode == null || monthYear == null || product == null) {
            return;
        }

        /* Ensure that the final serial number will have 5 digits */
        if (startingUniqueNum + count > 99999)
            count = 99999 - startingUniqueNum;

        // Serial int is the unique number used for each created serial number
        int serialInt = startingUniqueNum;
        int baseSerial = combineProductAndUniqueNum(product, startingUniqueNum);
        int i = 0;
        
        try {
        	// The index rises only when a row is printed, so for index 1 and count 5000 the loop
        	// prints rows 1 through 5000. When the starting index already exceeds count, it prints
        	// nothing.
        	while (startingIndex <= count) {
        		String serialStr = FtSerialNumber.uniqueFormatter.format(serialInt);

        		String createdSerial = FtSerialNumber.createAuthenticatedSerialNumber(manufCode, monthYear, product, serialInt);
        		// Serials that fail this check are skipped. They still use up a unique number and
        		// the MAC offset, but not an index.
        		if (FtSerialNumber.isSerialNumberIpValid(createdSerial)) {
        			if (product.equals(LeoIndoor) || product.equals(LeoOutdoor)) {

        				serialStr = "" + startingIndex + "," +	createdSerial + 
        				"," + generateLeoEthMac(baseSerial, i) + 
        				"," + FtSerialNumber.convertFullSerialToIp(createdSerial) + 
        				"," + FtSerialNumber.convertFullSerialToManufEtherIp(createdSerial);
        				
        			} else {
        				serialStr = "" + startingIndex + "," + createdSerial + "," 
        				+ FtSerialNumber.convertFullSerialToIp(createdSerial) + "," 
        				+ FtSerialNumber.convertFullSerialToManufEtherIp(createdSerial) ;
        			}
        			System.out.println(serialStr);
        			startingIndex++;
        		}
        		serialInt++;
        		i++;
        	}
        } catch (Exception e) {
        	
        }
    }
    
    public static int combineProductAndUniqueNum(String product, int startingUniqueNum) {
        if (product == null) {
            return 0;
        }

        // Throws NumberFormatException when the product is not numeric, for example "W".
        int productCode = Integer.parseInt(product);
        return productCode * 100000 + startingUniqueNum;
    }
    

    public static void generateLeoSerialMacList(String manufCode, String monthYear, String product, int startingIndex, int startingUniqueNum, int count) {
       
        int in_serial_number_base = combineProductAndUniqueNum(product, startingUniqueNum);
      	
        if (verifyLeoGenerationParams(in_serial_number_base, count)) {
            // Passes the raw unique number, not the combined value; createSerialNumberList
            // recomputes the combined value itself for the MAC base.
            createSerialNumberList(manufCode, monthYear, product, startingIndex, startingUniqueNum, count);
        }
    }

    public static void main(String[] args) {
    	generateLeoSerialMacList("W", "0809", "045", 1, 1, 5000);
    	
}
}
