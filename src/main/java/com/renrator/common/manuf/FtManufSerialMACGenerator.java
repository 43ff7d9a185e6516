/*
 * Prints manufacturing lists that pair device serial numbers with MAC addresses for several
 * product families. Each public generate*List method joins a three-digit product code and a
 * starting unique number into a base serial. It checks that base with the family's verify method
 * and calls createSerialNumberList only if the check passes. createSerialNumberList walks unique
 * numbers upward and builds each serial through FtSerialNumber. Where the product has a MAC block,
 * it derives the address from the shared prefix, then writes one comma-separated row per valid
 * serial to standard output. All state is static; the fixed batch methods and main only call these
 * with hardcoded arguments.
 */
package com.renrator.common.manuf;

import com.renrator.common.util.FtSerialNumber;

/**
 * Holds only static members, so every entry point is called on the class; the constructor adds
 * nothing.
 */
public class FtManufSerialMACGenerator
{
  public FtManufSerialMACGenerator() { }

  /**
   * combineProductAndUniqueNum parses these three-digit codes as integers and multiplies them by
   * 100000, so each code selects a 100000-wide serial range. Each outdoor code is ten above its
   * indoor code, which places outdoor serials exactly one serial gap (1,000,000) above indoor
   * ones. For example, "035" gives 3,500,000 and "045" gives 4,500,000.
   */
  public static String LeoIndoor         = "035";
  public static String LeoOutdoor        = "045";
  public static String Leo900Indoor      = "033";
  public static String Leo900Outdoor     = "043";
  public static String MimoApIndoor      = "345";
  public static String MimoApOutdoor     = "355";
  public static String ForodeIndoor      = "001";
  public static String ForodeOutdoor     = "011";
  /**
   * FMC2000 has a single code and no outdoor counterpart.
   */
  public static String FMC2000           = "802";
  public static String LeoAceIndoor      = "036";
  public static String LeoAceOutdoor     = "046";

  /**
   * Every generator appends a six-hex-digit suffix from %06X to this prefix, giving twelve hex
   * digits with no separators.
   */
  private static String eth_mac_prefix   = "0018C2";

  private static int max_serial_length   = 15;

  /**
   * Leo block: the serial base equals product "035" with unique number 0. Indoor MAC suffixes
   * count up from leo_eth_base and outdoor ones from leo_outdoor_eth_base. leo_unique_max caps a
   * batch's count and sets the first suffix past the block, which createSerialNumberList uses as
   * its stop value. verifyLeoGenerationParams reads leo_serial_max and leo_unique_max for both the
   * Leo and Leo 900 families.
   */
  private static int leo_serial_base     = 3500000; /* 3,500,000 - 3,599,999 */
  private static int leo_serial_gap      = 1000000; /* 1,000,000 gap         */
  private static int leo_serial_max      = 99999;   /* 99,999 total, 3,500,000 - 3,599,999 */
  private static int leo_eth_base        = 4259840;  /* root:   0x410000 */
  private static int leo_outdoor_eth_base= 5308416;  /* outdoor 0x510000 */
  private static int leo_unique_max	 = 16384;

  /**
   * Leo 900 block: the same layout placed at product codes "033"/"043". Its serial bounds and MAC
   * ceiling go through leo_serial_max and leo_unique_max.
   */
  private static int leo_900_serial_base   = 3300000; /* 3,300,000 - 3,399,999 */
  private static int leo_900_serial_gap    = 1000000; /* 1,000,000 gap         */
  private static int leo_900_serial_max    = 200000;  /* 200,000 total, 3,300,000 - 3,499,999 */  
  private static int leo_900_eth_base      = 4210688; /* root:   0x404000 */
  private static int leo_900_outdoor_eth_base = 5259264;  /* outdoor 0x504000 */
  private static int leo_900_unique_max	   = 16384;
  
  /**
   * Leo Ace block for codes "036"/"046". verifyLeoAceGenerationParams reads leo_ace_serial_max and
   * leo_ace_unique_max.
   */
  private static int leo_ace_serial_base      = 3600000; /* 3,600,000 - 3,699,999 */
  private static int leo_ace_serial_gap       = 1000000; /* 1,000,000 gap         */
  private static int leo_ace_serial_max       = 99999;   /* 99,999 total, 3,600,000 - 3,699,999 */
  private static int leo_ace_eth_base         = 4243456;  /* root:   0x40C000 */
  private static int leo_ace_outdoor_eth_base = 5292032;  /* outdoor 0x50C000 */
  private static int leo_ace_unique_max	      = 16384;
  
  /**
   * MimoAp products get two addresses per serial, a VAP MAC and an Ethernet MAC, each with its own
   * indoor and outdoor suffix base. Verification bounds the unique number plus count by
   * mimo_ap_unique_serial_max and, more tightly, by mimo_ap_unique_vapmac_max.
   */
  private static int mimo_ap_serial_base         = 34500000; /* 34,500,000 - 34,599,999 */
  private static int mimo_ap_serial_gap          = 1000000;  /* 1,000,000 gap           */
  private static int mimo_ap_serial_max          = 500000;  /* 500,000 total */  
  private static int mimo_ap_vapmac_base         = 8192;     /* root:   0x002000 */
  private static int mimo_ap_outdoor_vapmac_base = 73728;    /* outdoor 0x012000 */
  private static int mimo_ap_unique_vapmac_max   = 65535;
  private static int mimo_ap_unique_serial_max   = 99999; 
  private static int mimo_ap_ethmac_base         = 8396800;  /* root:    0x802000 */
  private static int mimo_ap_outdoor_ethmac_base = 8462336;  /* outdoor: 0x812000 */
  private static int mimo_ap_unique_ethmac_max   = 65535;

  /**
   * Forode block: "001" yields 100,000, matching forode_serial_base, and "011" yields 1,100,000,
   * one gap above it.
   */
  private static int forode_serial_base      = 100000;  /* 0100000 - 0199999 */
  private static int forode_serial_gap       = 1000000; /* 1,000,000 gap     */
  private static int forode_serial_max       = 100000;  /* 0100000 total, 0100000 - 0199999 */
  private static int forode_eth_base	   = 8650752; /* root:    0x840000 */
  private static int forode_outdoor_eth_base = 8716288; /* outdoor: 0x850000 */
  private static int forode_unique_max	   = 16384;

  /**
   * For FMC2000, createSerialNumberList reuses generateLeoEthMac, passing fmc2000_serial_max as
   * the gap and 0 as the outdoor base. Any offset below 100,000 therefore takes the indoor branch
   * from fmc2000_eth_base.
   */
  private static int fmc2000_serial_base      = 80200000;
  private static int fmc2000_serial_max       = 100000;
  private static int fmc2000_eth_base         = 10485760;
  private static int fmc2000_unique_max       = 16384;

  /**
   * Sends every verification message to standard output, the same stream as the generated rows.
   */
  public static void ft_out(String msg)
  {
    System.out.println(msg);
  }

  /**
   * Expects in_serial_number_base to be the product code × 100000 plus the unique number, and
   * start_index to be that unique number, as the Leo and Leo 900 wrappers pass it. Subtracting
   * start_index recovers the product's range start, so the last check in each branch limits count
   * to leo_unique_max whatever the start. Errors are printed and false is returned; nothing is
   * thrown.
   */
  public static boolean verifyLeoGenerationParams(int in_serial_number_base,
                                                  int in_leo_serial_base,
                                                  int in_leo_serial_gap,
                                                  int start_index,
                                                  int in_eth_mac_count) {
    int count = in_eth_mac_count;
    if ( (in_serial_number_base < 0) ||
         (in_eth_mac_count <= 0) ) {
      ft_out("Error =>  Invalid starting serial number [" +
             in_serial_number_base + "] or invalid count [" +
             in_eth_mac_count + "]");
      return false;
    }

    // Rejects a base below the family's indoor range, e.g. product "033" (3,300,000 + n) checked
    // against the Leo base 3,500,000.
    if (in_serial_number_base < in_leo_serial_base) {
      ft_out("Error =>  Starting serial number [" + in_serial_number_base +
             "] is out of acceptable range.\n");
      return false;
    }
    // dec_val is the end of the request measured from the family base; more than one gap means an
    // outdoor request. Worked: "045" with unique 17001 and count 16383 gives base 4,517,001 and
    // dec_val 1,033,384, so the outdoor branch runs.
    int dec_val = (in_serial_number_base + count) - in_leo_serial_base;
    if (dec_val > in_leo_serial_gap) {
      // The upper bound is family base + gap + leo_serial_max; for Leo that is 4,599,999.
      if (in_serial_number_base > (in_leo_serial_base + in_leo_serial_gap + leo_serial_max)) {
	ft_out("Error =>  Starting serial number [" + in_serial_number_base +
               "] is out of acceptable range.\n");
        return false;
      }

      // The end of the request must also stay within the bound; the example above ends at
      // 4,533,384.
      if (in_serial_number_base + count > in_leo_serial_base + in_leo_serial_gap + leo_serial_max) {
	ft_out("Error =>  Starting serial number [" + in_serial_number_base +
               "] is out of acceptable range.\n");
	return false;
      }

      // For an outdoor code, base − start_index equals family base + gap, so this fails only when
      // count exceeds leo_unique_max. The example gives 4,516,383 against 4,516,384 and passes.
      if (in_serial_number_base - start_index + count > in_leo_serial_base + in_leo_serial_gap + leo_unique_max) {
	ft_out("Error =>  Maximum request mac address [" + (in_serial_number_base + count) +
	       "] is out of available range.\n");
	return false;
      }
    }
    else {

      // The start and end bounds in this branch are the same gap-inclusive values as in the
      // outdoor branch.
      if (in_serial_number_base > (in_leo_serial_base + in_leo_serial_gap + leo_serial_max)) {
	ft_out("Error =>  Starting serial number [" + in_serial_number_base +
               "] is out of acceptable range.\n");
        return false;
      }

      if (in_serial_number_base + count > in_leo_serial_base + in_leo_serial_gap + leo_serial_max) {
	ft_out("Error =>  Starting serial number [" + in_serial_number_base +
	       "] is out of acceptable range.\n");
	return false;
      }

      // With start_index equal to the unique number, this limits count to leo_unique_max. Example:
      // "035", unique 1, count 16383 gives 3,516,383 against 3,516,384 and passes, while count
      // 16385 fails.
      if (in_serial_number_base - start_index + count > in_leo_serial_base + leo_unique_max) {
	ft_out("Error =>  Maximum request mac address [" + (in_serial_number_base + count) +
               "] is out of available range.\n");
	return false;
      }
    }

    return true;
  }

  /**
   * dec_val is base + current_count minus the family serial base. At or above the gap it is an
   * outdoor offset added to in_leo_outdoor_eth_base; otherwise it is added to in_leo_eth_base.
   * Example: base 3,500,001 with count 0 gives offset 1 and suffix 410001. Returns null when the
   * result equals in_leo_mac_max, which createSerialNumberList uses as its stop value; passing
   * null disables that check.
   */
  private static String generateLeoEthMac(int in_serial_number_base,
					  int in_leo_serial_base,
					  int in_leo_serial_gap,
					  int in_leo_outdoor_eth_base,
                                          int in_leo_eth_base,
                                          int current_count,
                                          String in_leo_mac_max)
  {
    String fn = "FtManufSerialMACGenerator.generate_leo_eth_mac: ";
    String final_eth_mac = "";
    int dec_val = (in_serial_number_base + current_count) - in_leo_serial_base;
    int eth_dec_val = 0;
    // Because this test uses >=, an offset of exactly the gap counts as outdoor offset 0.
    if (dec_val >= in_leo_serial_gap) {
      eth_dec_val = (in_leo_outdoor_eth_base) + (dec_val - in_leo_serial_gap);
    }
    else {
      eth_dec_val = (in_leo_eth_base) + (dec_val);
    }
    String hex_val = String.format("%06X", eth_dec_val);
    final_eth_mac = eth_mac_prefix + hex_val;

    if ( (in_leo_mac_max != null) &&
         (in_leo_mac_max.equals(final_eth_mac)) ) {
      return null;
    }

    return final_eth_mac;
  }

  /**
   * Uses the same scheme as verifyLeoGenerationParams with the Leo Ace limits. The indoor branch
   * differs: it bounds start and end by family base + leo_ace_serial_max, excluding the gap.
   */
  public static boolean verifyLeoAceGenerationParams(int in_serial_number_base,
                                                  int in_leo_ace_serial_base,
                                                  int in_leo_ace_serial_gap,
                                                  int start_index,
                                                  int in_eth_mac_count) {
    int count = in_eth_mac_count;
    if ( (in_serial_number_base < 0) ||
         (in_eth_mac_count <= 0) ) {
      ft_out("Error =>  Invalid starting serial number [" + in_serial_number_base +
             "] or invalid count [" + in_eth_mac_count + "]");
      return false;
    }

    if (in_serial_number_base < in_leo_ace_serial_base) {
      ft_out("Error =>  Starting serial number [" + in_serial_number_base +
             "] is out of acceptable range.\n");
      return false;
    }
    int dec_val = (in_serial_number_base + count) - in_leo_ace_serial_base;
    if (dec_val > in_leo_ace_serial_gap) {
	
      if (in_serial_number_base > in_leo_ace_serial_base + in_leo_ace_serial_gap + leo_ace_serial_max) {
	ft_out("Error =>  Starting serial number [" + in_serial_number_base +
               "] is out of acceptable range.\n");
        return false;
      }

      if (in_serial_number_base + count > in_leo_ace_serial_base + in_leo_ace_serial_gap + leo_ace_serial_max) {
	ft_out("Error =>  Maximum request serial number [" + (in_serial_number_base + count) +
	       "] is out of available range.\n");
	return false;
      }

      // As in the Leo check, this caps count at leo_ace_unique_max regardless of the start,
      // because start_index is the unique number.
      if (in_serial_number_base - start_index + count > in_leo_ace_serial_base + in_leo_ace_serial_gap + leo_ace_unique_max) {
	ft_out("Error =>  Maximum request mac address [" + (in_serial_number_base + count) +
               "] is out of available range.\n");
        return false;
      }
    }
    else {
	
      // For the default base this bound is 3,699,999. Example: "036" with unique 99,990 and count
      // 20 is indoor, but its end of 3,700,010 fails the check below.
      if (in_serial_number_base > in_leo_ace_serial_base + leo_ace_serial_max) {
	ft_out("Error =>  Starting serial number [" + in_serial_number_base +
               "] is out of acceptable range.\n");
        return false;
      }

      if (in_serial_number_base + count > in_leo_ace_serial_base + leo_ace_serial_max) {
	ft_out("Error =>  Maximum request serial number [" + (in_serial_number_base + count) +
               "] is out of available range.\n");
        return false;
      }

      if (in_serial_number_base - start_index + count > in_leo_ace_serial_base + leo_ace_unique_max) {
	ft_out("Error =>  Maximum request mac address [" + (in_serial_number_base + count) +
               "] is out of available range.\n");
        return false;
      }
    }

    return true;
  }
  
  private static String generateLeoAceEthMac(int in_serial_number_base,
					     int in_leo_ace_serial_base,
					     int in_leo_ace_serial_gap,
					     int in_leo_ace_outdoor_eth_base,
                                             int in_leo_ace_eth_base,
                                             int current_count)
  {
    String fn = "FtManufSerialMACGenerator.generate_leo_eth_mac: ";
    String final_eth_mac = "";
    int dec_val = (in_serial_number_base + current_count) - in_leo_ace_serial_base;
    int eth_dec_val = 0;
    if (dec_val > in_leo_ace_serial_gap) {
	eth_dec_val = (in_leo_ace_outdoor_eth_base) + (dec_val - in_leo_ace_serial_gap);
    }
    else {
	eth_dec_val = (in_leo_ace_eth_base) + (dec_val);
    }
    String hex_val = String.format("%06X", eth_dec_val);
    final_eth_mac = eth_mac_prefix + hex_val;
    return final_eth_mac;
  }

  /**
   * Unlike the Leo mapping, this offset follows the unique number, because the base already
   * carries it. Example: "345", unique 40, count 0 gives offset 40 and suffix 002028. "355" with
   * unique 8192 gives 1,008,192, which is outdoor, so 73728 + 8192 = 81920 and suffix 014000.
   * There is no stop value.
   */
  private static String generateMimoApVapMac(int in_serial_number_base,
                                             int current_count) {
    String fn = "FtManufSerialMACGenerator.generateMimoApVapMac: ";
    String final_vap_mac = "";
    int dec_val = (in_serial_number_base + current_count) - mimo_ap_serial_base;
    int mac_dec_val;
    if (dec_val >= mimo_ap_serial_gap) {
      mac_dec_val = (mimo_ap_outdoor_vapmac_base) + (dec_val - mimo_ap_serial_gap);
    }
    else {
      mac_dec_val = (mimo_ap_vapmac_base) + dec_val;
    }
    String hex_val = String.format("%06X", mac_dec_val);
    final_vap_mac = eth_mac_prefix + hex_val;
    return final_vap_mac;
  }

  /**
   * Uses the same offset as the VAP mapping but from the Ethernet bases, so both addresses of one
   * serial share an offset. Example: "345" with unique 40 gives 8,396,840, suffix 802028.
   */
  private static String generateMimoApEthMac(int in_serial_number_base,
                                             int current_count) {
    String fn = "FtManufSerialMACGenerator.generateMimoApEthMac: ";
    String final_vap_mac = "";
    int dec_val = (in_serial_number_base + current_count) - mimo_ap_serial_base;
    int mac_dec_val;
    if (dec_val >=  mimo_ap_serial_gap) {
      mac_dec_val = (mimo_ap_outdoor_ethmac_base) + (dec_val - mimo_ap_serial_gap);
    }
    else {
      mac_dec_val = (mimo_ap_ethmac_base) + dec_val;
    }
    String hex_val = String.format("%06X", mac_dec_val);
    final_vap_mac = eth_mac_prefix + hex_val;
    return final_vap_mac;
  }

  /**
   * The offset is base + current_count − forode_serial_base, so "001" with unique 5 and count 0
   * gives 5 and suffix 840005. Outdoor codes land at forode_outdoor_eth_base plus the offset past
   * the gap. There is no stop value.
   */
  private static String generateForodeEthMac(int in_serial_number_base,
					     int current_count)
  {
    String fn = "FtManufSerialMACGenerator.generate_leo_eth_mac: ";
    String final_eth_mac = "";
    int dec_val = (in_serial_number_base + current_count) - forode_serial_base;
    int eth_dec_val = 0;
    if (dec_val >= forode_serial_gap) {
	eth_dec_val = (forode_outdoor_eth_base) + (dec_val - forode_serial_gap);
    }
    else {
	eth_dec_val = (forode_eth_base) + (dec_val);
    }
    String hex_val = String.format("%06X", eth_dec_val);
    final_eth_mac = eth_mac_prefix + hex_val;
    return final_eth_mac;
  }

  /**
   * Both MAC counts equal in_mac_count. start_index receives the row index from
   * generateMimoApSerialMacList, so with index 1, base − start_index + count is the last serial
   * requested.
   */
  public static boolean verifyMimoApGenerationParams(int in_serial_number_base,
                                                     int start_index,
                                                     int in_mac_count) {
    int in_eth_mac_count = in_mac_count;
    int in_vap_mac_count = in_mac_count;
    if ( (in_serial_number_base < 0) ||
         (in_vap_mac_count <= 0) ) {
      ft_out("Error =>  Invalid starting serial number [" + in_serial_number_base +
             "] or invalid count [" + in_vap_mac_count + "]");
      return false;
    }

    if (in_serial_number_base < mimo_ap_serial_base) {
      ft_out("Error =>  Starting serial number [" + in_serial_number_base +
             "] is out of acceptable range.\n");
      return false;
    }
    int dec_val = (in_serial_number_base + in_vap_mac_count) - mimo_ap_serial_base;
    // Worked: "355", unique 8192, count 1000, index 1 gives base 35,508,192. Start and end stay
    // under 35,599,999, and the last serial 35,509,191 stays under 35,565,535, so the request
    // passes.
    if (dec_val > mimo_ap_serial_gap) {

      if (in_serial_number_base > (mimo_ap_serial_base + mimo_ap_serial_gap + mimo_ap_unique_serial_max)) {
	ft_out("Error =>  Starting serial number [" + in_serial_number_base +
               "] is out of acceptable range.\n");
        return false;
      }

      if (in_serial_number_base + in_eth_mac_count > mimo_ap_serial_base + mimo_ap_serial_gap + mimo_ap_unique_serial_max) {
	ft_out("Error =>  Maximum request serial number [" + (in_serial_number_base + in_vap_mac_count) +
	       "] is out of available range.\n");
	return false;
      }

      if (in_serial_number_base - start_index + in_eth_mac_count > mimo_ap_serial_base + mimo_ap_serial_gap + mimo_ap_unique_vapmac_max) {
	ft_out("Error =>  Maximum request serial number [" + (in_serial_number_base + in_vap_mac_count) +
	       "] is out of available range.\n");
	return false;
      }
    }
    else {
      // The indoor branch has no separate start check because the end bound covers it. The VAP
      // bound is the tightest: with index 1, unique number + count − 1 may reach at most 65,535.
      if (in_serial_number_base + in_vap_mac_count > mimo_ap_serial_base + mimo_ap_unique_serial_max) {
	ft_out("Error =>  Maximum request serial number [" + (in_serial_number_base + in_vap_mac_count) +
               "] is out of available range.\n");
        return false;
      }

      if (in_serial_number_base - start_index + in_eth_mac_count > mimo_ap_serial_base + mimo_ap_unique_serial_max) {
	ft_out("Error =>  Maximum request serial number [" + (in_serial_number_base + in_vap_mac_count) +
               "] is out of available range.\n");
        return false;
      }

      if (in_serial_number_base - start_index + in_eth_mac_count > mimo_ap_serial_base + mimo_ap_unique_vapmac_max) {
	ft_out("Error =>  Maximum request serial number [" + (in_serial_number_base + in_vap_mac_count) +
               "] is out of available range.\n");
        return false;
      }
    }

    return true;
  }

  /**
   * Prints rows numbered from startingIndex through count, so a start of 1 gives at most count
   * rows. Out-of-range input returns with no output or message: unique number or count outside
   * 0..99999, a negative index, or any null string. Rows are printed as they are made, so an early
   * stop leaves the earlier rows already written.
   */
  public static void createSerialNumberList(String manufCode,
			                    String date,
					    String product,
					    int    startingIndex,
					    int    startingUniqueNum,
                                            int    count)
  {
	if ((startingUniqueNum < 0) || (startingUniqueNum > 99999)) {
	  return;
        }
	if ((count    < 0) || (count > 99999)) {
	  return;
	}
	if (startingIndex < 0) {
	  return;
	}

        if (manufCode == null) { return ; }
        if (date == null)      { return; } 
        if (product == null)   { return; }

	// make sure we don't go beyond the 5 digit unique number limit
	if ((startingUniqueNum + count) > 99999) {
	  // Example: unique 99,990 with count 20 becomes count 9. count then bounds the row index, not
	  // the unique number.
	  count = 99999 - startingUniqueNum;
	}
	int serialInt = startingUniqueNum;
	// baseSerial is the product code × 100000 + unique number. baseSerial − startingUniqueNum is
	// the product's range start, which the Leo-style MAC calls below take as their base.
	int baseSerial = combineProductAndUniqueNum(product, startingUniqueNum);

	// max_mac is the suffix at offset unique_max in the family's block, i.e. the first address
	// past it. For "035" that is suffix 414000, and for "045" it is 514000. It stays null for
	// products outside these branches; the MimoAp and Forode generators take no stop value.
	String max_mac = null;
        if (product.equals(LeoIndoor) ||
            product.equals(LeoOutdoor)) {
          max_mac = generateLeoEthMac(baseSerial - startingUniqueNum,
                                      leo_serial_base,
                                      leo_serial_gap,
                                      leo_outdoor_eth_base,
				      leo_eth_base,
				      leo_unique_max,
                                      max_mac);
        }  
	else if (product.equals(LeoAceIndoor) ||
		 product.equals(LeoAceOutdoor)) {
	  max_mac = generateLeoEthMac(baseSerial - startingUniqueNum,
				      leo_ace_serial_base,
				      leo_ace_serial_gap,
				      leo_ace_outdoor_eth_base,
				      leo_ace_eth_base,
				      leo_ace_unique_max,
				      max_mac);
	}
	else if (product.equals(Leo900Indoor) ||
                 product.equals(Leo900Outdoor)) {
          max_mac = generateLeoEthMac(baseSerial - startingUniqueNum,
				      leo_900_serial_base,
				      leo_900_serial_gap,
				      leo_900_outdoor_eth_base,
				      leo_900_eth_base,
				      leo_unique_max,
				      max_mac);
        }
	else if (product.equals(FMC2000)) {
	  max_mac = generateLeoEthMac(baseSerial - startingUniqueNum,
				      fmc2000_serial_base,
				      fmc2000_serial_max,
				      0,
				      fmc2000_eth_base,
				      fmc2000_unique_max,
				      max_mac);
	}

	String serialStr;
	String createdSerial = null;
	int i = 0;

	// Any exception inside the loop, including one from FtSerialNumber, ends the run with no
	// message; rows already printed remain.
	try {
	  // startingIndex advances only when a row is printed or a serial comes back null. serialInt
	  // and i advance on every non-null attempt. A unique number whose serial fails
	  // isSerialNumberIpValid is therefore skipped without using a row index, though for MAC
	  // products it still uses up an offset.
	  while (startingIndex <= count) {
	    serialStr = FtSerialNumber.uniqueFormatter.format(serialInt);
	    // Forode serials are built unauthenticated; all other products use the authenticated form.
	    if (product.equals(ForodeIndoor) ||
		product.equals(ForodeOutdoor)) {
	      createdSerial = FtSerialNumber.createNonAuthenticatedSerialNumber(manufCode,
										date,
										product,
										serialInt);
	    }
            else {
	      createdSerial = FtSerialNumber.createAuthenticatedSerialNumber(manufCode,
			  								    date,
									    product,
									    serialInt);
	    }
	    // A null serial uses up a row index but leaves serialInt and i unchanged, so the next pass
	    // retries the same unique number.
	    if (createdSerial == null) {
	      startingIndex++;
	      continue;
	    }
            
	    if (FtSerialNumber.isSerialNumberIpValid(createdSerial)) {
	      if (product.equals(LeoIndoor) ||
	          product.equals(LeoOutdoor)) {
                // Leo MACs sit at offset i + 1 from the range start, not at the unique number. The
                // first row gets suffix 410001 whether the batch starts at unique 1 or 17001. When
                // i reaches 16383 the address equals max_mac, null comes back, and the whole
                // method returns.
                String leo_mac_addr =
                generateLeoEthMac(baseSerial - startingUniqueNum + 1,
		                  leo_serial_base,
                                  leo_serial_gap,
                                  leo_outdoor_eth_base,
                                  leo_eth_base,
                                  i,
				  max_mac);
                if (leo_mac_addr == null) {
	          return;
                }
                // Row layout: index, serial, MAC, then the two address values FtSerialNumber
                // derives from the serial.
                serialStr = "" + startingIndex + "," +
                               createdSerial + "," +
                               leo_mac_addr + "," +
                               FtSerialNumber.convertFullSerialToIp(createdSerial) + "," +
                               FtSerialNumber.convertFullSerialToManufEtherIp(createdSerial);
	      }  	
	      else if (product.equals(LeoAceIndoor) ||
			      product.equals(LeoAceOutdoor)) {
		// Same i-based offset and max_mac stop, within the Leo Ace block.
		String leo_ace_mac_addr =
		  generateLeoEthMac(baseSerial - startingUniqueNum + 1,
				    leo_ace_serial_base,
				    leo_ace_serial_gap,
				    leo_ace_outdoor_eth_base,
				    leo_ace_eth_base,
				    i,
				    max_mac);
		if (leo_ace_mac_addr == null) {
		  return;
		}
		serialStr = "" + startingIndex + "," +
		  createdSerial + "," +
		  leo_ace_mac_addr + "," +
		  FtSerialNumber.convertFullSerialToIp(createdSerial) + "," +
		  FtSerialNumber.convertFullSerialToManufEtherIp(createdSerial);
	      }
              else if (product.equals(Leo900Indoor) ||
                       product.equals(Leo900Outdoor)) {
                // Same i-based offset and max_mac stop, within the Leo 900 block.
                String leo900_mac_addr =
                generateLeoEthMac(baseSerial - startingUniqueNum + 1,
		                  leo_900_serial_base,
                                  leo_900_serial_gap,
				  leo_900_outdoor_eth_base,
                                  leo_900_eth_base,
                                  i,
                                  max_mac);
                if (leo900_mac_addr == null) {
	          return;
                }
                serialStr = "" + startingIndex + "," +
                                 createdSerial + "," +
                                 leo900_mac_addr + "," +
                                 FtSerialNumber.convertFullSerialToIp(createdSerial) + "," +
                                 FtSerialNumber.convertFullSerialToManufEtherIp(createdSerial);
              }  	
	      else if (product.equals(MimoApIndoor) ||
	               product.equals(MimoApOutdoor)) {
	        // MimoAp rows carry the VAP and Ethernet MACs but no derived IP fields. Both addresses
	        // start from baseSerial, so they follow the unique number.
	        serialStr = "" + startingIndex + "," +
	                         createdSerial + "," +
	                         generateMimoApVapMac(baseSerial, i) + "," +
	                         generateMimoApEthMac(baseSerial, i);
	      }
	      else if (product.equals(ForodeIndoor) ||
	               product.equals(ForodeOutdoor)) {
	        // The Forode MAC also follows the unique number and has no stop check.
	        serialStr = "" + startingIndex + "," +
	                         createdSerial + "," +
	                         generateForodeEthMac(baseSerial, i) + "," +
	                         FtSerialNumber.convertFullSerialToIp(createdSerial) + "," +
	                         FtSerialNumber.convertFullSerialToManufEtherIp(createdSerial);
	      } 
	      else if (product.equals(FMC2000)) {
		// FMC2000 uses the Leo mapping with its own base: suffixes run from fmc2000_eth_base + 1
		// and stop at offset 16384.
		String fmc2000_mac_addr =
                generateLeoEthMac(baseSerial - startingUniqueNum + 1,
		                  fmc2000_serial_base,
                                  fmc2000_serial_max,
                                  0,
                                  fmc2000_eth_base,
                                  i,
				  max_mac);
                if (fmc2000_mac_addr == null) {
	          return;
                }
                serialStr = "" + startingIndex + "," +
                               createdSerial + "," +
                               fmc2000_mac_addr + "," +
                               FtSerialNumber.convertFullSerialToIp(createdSerial) + "," +
                               FtSerialNumber.convertFullSerialToManufEtherIp(createdSerial);
	      }
	      else {
                // Products without a MAC block still print the index, serial and the two derived
                // values.
                serialStr = "" + startingIndex + "," +
                               createdSerial + "," +
                               FtSerialNumber.convertFullSerialToIp(createdSerial) + "," +
                               FtSerialNumber.convertFullSerialToManufEtherIp(createdSerial);
	      }

	      System.out.println(serialStr);
	      startingIndex++;
	    }
	    i++;
	    serialInt++;
          } /* while */
        } catch (Exception e) { }
	return;
  }
  	
  /**
   * Example: "035" with 17001 gives 35 × 100000 + 17001 = 3,517,001. A null product returns 0,
   * which every verify method rejects as below its family base. A non-numeric code makes
   * Integer.parseInt throw NumberFormatException.
   */
  public static int combineProductAndUniqueNum(String product,
		                               int    startingUniqueNum)
  {
    if (product == null) return 0;
    int productCode = Integer.parseInt(product);
    return (productCode * 100000) + startingUniqueNum;
  }

  /**
   * Passes startingUniqueNum as start_index, so the check caps count at leo_unique_max; no rows
   * print unless the check passes.
   */
  public static void generateLeoSerialMacList(String manufCode,
		  	                      String monthYear,
		  	                      String product,
			  	              int    startingIndex,
			                      int    startingUniqueNum,
		  	                      int count)
  {
        int in_serial_number_base = combineProductAndUniqueNum(product, startingUniqueNum);
        if (verifyLeoGenerationParams(in_serial_number_base,
                                      leo_serial_base,
				      leo_serial_gap,
				      startingUniqueNum,
                                      count)) {
	  createSerialNumberList(manufCode, monthYear, product, startingIndex, startingUniqueNum, count);
        }
  }

  /**
   * Same flow as the Leo wrapper, using the Leo Ace limits and check.
   */
  public static void generateLeoAceSerialMacList(String manufCode,
						 String monthYear,
						 String product,
						 int    startingIndex,
						 int    startingUniqueNum,
						 int count)
  {
	int in_serial_number_base = combineProductAndUniqueNum(product, startingUniqueNum);
	if (verifyLeoAceGenerationParams(in_serial_number_base,
					   leo_ace_serial_base,
					   leo_ace_serial_gap,
					   startingUniqueNum,
					   count)) {
	  createSerialNumberList(manufCode, monthYear, product, startingIndex, startingUniqueNum, count);
	}
  } 

  /**
   * Leo 900 codes share verifyLeoGenerationParams, with only the serial base and gap changed.
   */
  public static void generateLeo900SerialMacList(String manufCode,
			                         String monthYear,
			 	                 String product,
					         int    startingIndex,
			  	                 int    startingUniqueNum,
				                 int    count)
  {
        int in_serial_number_base = combineProductAndUniqueNum(product, startingUniqueNum);
        if (verifyLeoGenerationParams(in_serial_number_base,
                                      leo_900_serial_base,
                                      leo_900_serial_gap,
				      startingUniqueNum,
                                      count)) {
	  createSerialNumberList(manufCode, monthYear, product, startingIndex, startingUniqueNum, count);
        }
  }

  /**
   * There is no per-start cap here: an indoor request needs unique number + count ≤ 16384.
   * Example: "001" with unique 400 and count 16000 ends at 116,400, above 116,384, and fails.
   * Outdoor requests may end at up to 1,116,384.
   */
  public static boolean verifyForodeGenerationParams(int in_serial_number_base,
                                                    int in_eth_mac_count) {
    if ( (in_serial_number_base < 0) ||
         (in_eth_mac_count <= 0) ) {
      ft_out("Error =>  Invalid starting serial number [" +  in_serial_number_base +
             "] or invalid count [" + in_eth_mac_count + "]");
      return false;
    }

    if (in_serial_number_base < forode_serial_base) {
      ft_out("Error =>  Starting serial number [" + in_serial_number_base +
             "] is out of acceptable range.\n");
      return false;
    }
    int dec_val = (in_serial_number_base + in_eth_mac_count) - forode_serial_base;

    if (dec_val > forode_serial_gap) {
	
      if (in_serial_number_base > (forode_serial_base + forode_serial_gap + forode_unique_max)) {
	ft_out("Error =>  Starting serial number [" + in_serial_number_base +
               "] is out of acceptable range.\n");
        return false;
      }
    
      if (in_serial_number_base + in_eth_mac_count > forode_serial_base + forode_serial_gap + forode_unique_max) {
	ft_out("Error =>  Maximum request serial number [" + (in_serial_number_base + in_eth_mac_count) +
               "] is out of available range.\n");
        return false;
      }
    }
    else {
      if (in_serial_number_base + in_eth_mac_count > forode_serial_base + forode_unique_max) {
	ft_out("Error =>  Maximum request serial number [" + (in_serial_number_base + in_eth_mac_count) +
               "] is out of available range.\n");
        return false;
      }
    }

    return true;
  }

  /**
   * The Forode check takes no starting index.
   */
  public static void generateForodeSerialMacList(String manufCode,
		  	                         String monthDayYear,
		  	                         String product,
			  		         int    startingIndex,
			 		         int    startingUniqueNum,
		  	                         int    count)
  {
        int in_serial_number_base = combineProductAndUniqueNum(product, startingUniqueNum);
        if (verifyForodeGenerationParams(in_serial_number_base,
                                         count)) {
	  createSerialNumberList(manufCode, monthDayYear, product, startingIndex, startingUniqueNum, count);
        }
  }

  /**
   * Passes startingIndex, not the unique number, as start_index.
   */
  public static void generateMimoApSerialMacList(String manufCode,
		  	                         String monthYear,
		  	                         String product,
			 	                 int    startingIndex,
			 		         int    startingUniqueNum,
					         int    count)
  {
    int in_serial_number_base = combineProductAndUniqueNum(product, startingUniqueNum);
    if (verifyMimoApGenerationParams(in_serial_number_base,
                                     startingIndex,
                                     count)) {
       createSerialNumberList(manufCode,
                          monthYear,
                          product,
			  startingIndex,
			  startingUniqueNum,
			  count);
     }
  }

  public static void generateFMC2000SerialList(String manufCode,
			                       String monthYear,
			                       String product,
					       int    startingIndex,
			  	               int    startingUniqueNum,
		  	      	               int    count)
  {
        int in_serial_number_base = combineProductAndUniqueNum(product, startingUniqueNum);
        if (verifyFMC2000GenerationParams(in_serial_number_base,
                                          count)) {
	  createSerialNumberList(manufCode, monthYear, product, startingIndex, startingUniqueNum, count);
        }
  }

  /**
   * Accepts a base of at least 80,200,000 whose end stays within 80,300,000. Example: "802",
   * unique 1, count 16383 ends at 80,216,384 and passes. No count cap is applied here; rows stop
   * instead when the MAC reaches max_mac.
   */
  public static boolean verifyFMC2000GenerationParams(int in_serial_number_base,
                                                  int in_count) {
    if ( (in_serial_number_base < 0) ||
         (in_count <= 0)) {
      ft_out("Error =>  Invalid starting serial number [" + in_serial_number_base
	     + "] or invalid count [" + in_count + "]");
      return false;
    }
    
    if (in_serial_number_base < fmc2000_serial_base) {
      ft_out("Error =>  Starting serial number [" +  in_serial_number_base +
             "] is out of acceptable range.\n");
      return false;
    }

    int dec_val = (in_serial_number_base + in_count) - fmc2000_serial_base;
    if ((in_serial_number_base + in_count) > fmc2000_serial_base + fmc2000_serial_max) {
      ft_out("Error =>  Maximum request serial number [" + (in_serial_number_base + in_count) +
             "] is out of available range.\n");
      return false;
    }
    return true;
  }

  /**
   * Each fixed batch passes a manufacturing code, a four-digit month-year string, a product code,
   * row index 1, a starting unique number and a count to one generator.
   */
  public static void manuf_generate_mimo_ap_20100716() { 
    generateMimoApSerialMacList("W", "0710", "345", 1, 40, 5);
  } 

  public static void manuf_generate_mimo_ap_20110217() {
    // With "355", unique 4096 and count 4050, the first VAP suffix is 73728 + 4096 = 77824, i.e.
    // 013000.
    generateMimoApSerialMacList("W", "0211", "355", 1, 4096, 4050);
  }

  public static void manuf_generate_leo_20110217() {
    generateLeoSerialMacList("W", "0211", "035", 1, 1, 10);
  }

  public static void manuf_generate_leo_900_20110521() {
    generateLeo900SerialMacList("F", "0511", "033", 1, 1, 400);
  }

  public static void manuf_generate_leo_900_20110906() {
    // Continues the Leo 900 indoor range from unique 401 with 5000 rows.
    generateLeo900SerialMacList("F", "0911", "033", 1, 401, 5000);
  }

  public static void manuf_generate_leo_900_20110930() {
    // Runs the FMC2000 list for product "802" from unique 401.
    generateFMC2000SerialList("F", "0512", "802", 1, 401, 600);
  }

  public static void manuf_generate_leo_ace_20120827() {
    generateLeoAceSerialMacList("W", "0211", "036", 1, 1, 10);
  }

  public static void manuf_generate_leo_ace_20120924() {
    generateLeoAceSerialMacList("W", "0912", "046", 1, 401, 100);
  }

  public static void manuf_generate_leo_indoor_20130308() {
	// Count 16383 lets i run from 0 to 16382 if every serial is valid, one short of the max_mac
	// stop.
	generateLeoSerialMacList("W", "0313", "035", 1, 1, 16383);
  }

  public static void manuf_generate_leo_outdoor_20130308() {
	generateLeoSerialMacList("W", "0313", "045", 1, 1, 16383);
  }

  public static void manuf_generate_leo_indoor_20130311() {
	// Starts at unique 17001, yet its MACs begin at the same suffix as the batch from unique 1,
	// since Leo MACs follow the loop counter.
	generateLeoSerialMacList("W", "0313", "035", 1, 17001, 16383);
  }

  public static void manuf_generate_leo_outdoor_20130723() {
	generateLeoSerialMacList("W", "0713", "045", 1, 17001, 16383);
  }

  public static void manuf_generate_leo_ace_outdoor_20130311() {
	generateLeoAceSerialMacList("W", "0313", "046", 1, 1, 16383);
  }

  public static void manuf_generate_mimo_ap_indoor_20130311() {
	// Passes verification: base 34,514,240, and the last serial 34,524,239 stays under 34,565,535.
	generateMimoApSerialMacList("W", "0313", "345", 1, 14240, 10000);
  }

  public static void manuf_generate_mimo_ap_outdoor_20130311() {
	generateMimoApSerialMacList("W", "0313", "355", 1, 8192, 1000);
  }

  public static void manuf_generate_mimo_ap_20120611() {
	generateMimoApSerialMacList("W", "0612", "345", 1, 8192, 6000);
  }

  public static void manuf_generate_leo_20120611() {
	// Runs the indoor and then the outdoor list from the same unique number; each is verified on
	// its own.
	generateLeoSerialMacList("W", "0612", "035", 1, 10040, 3000);
	generateLeoSerialMacList("W", "0612", "045", 1, 10040, 5000);
  }

  public static void manuf_generate_fmc_2000_20130416() {
	generateFMC2000SerialList("F", "0413", "802", 1, 1, 16383);
  }

  public static void main(String[] args) {	
    // Runs only this batch, and command-line arguments are ignored.
    manuf_generate_leo_outdoor_20130723();
  }

}
