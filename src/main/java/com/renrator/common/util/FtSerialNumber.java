/*
 * Builds, checks and converts fifteen-character serial numbers made of a one-letter manufacturer
 * code, a two-character authentication code, four month-year digits, three product digits and five
 * unique digits. Most checks go through isSerialNumberValid, which enforces that full layout, or
 * isSerialNumberDerivable, which needs only a leading letter and eight trailing digits. The
 * converters then map those last eight digits to and from a dotted IPv4 address. The
 * authentication code comes from a CRC32 of the manufacturer letter plus the last eight digits,
 * which hashCode folds into 1..1295 and generateAuthenticationCode turns into two characters of
 * authCodeValues. createAuthenticatedSerialNumber and isSerialNumberAuthenticated share that path,
 * so a created number whose fields are digits checks true. The CRC32 and the ignore list are
 * static and shared by all callers, and a serial loaded by setupAuthIgnoreList passes
 * authentication without the checksum once it is in the valid format.
 */
package com.renrator.common.util;

import com.renrator.common.logging.FtDebug;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.math.BigInteger;
import java.text.DecimalFormat;
import java.util.Iterator;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;

/**
 * The field widths below run in string order: manufacturer, authentication, month-year, category,
 * subcategory, serial. Every member is static, so the CRC and the ignore list are process-wide.
 */
public class FtSerialNumber {

    public static final int MANUFACTURER_CODE_DIGITS     = 1;
    public static final int AUTHENTICATION_CODE_DIGITS   = 2;
    public static final int MONTH_YEAR_DIGITS            = 4;
    public static final int MONTH_DAY_YEAR_DIGITS        = 6;
    public static final int PRODUCT_CATEGORY_DIGITS      = 2;
    public static final int PRODUCT_SUBCATEGORY_DIGITS   = 1;
    public static final int SERIAL_DIGITS                = 5;
    /**
     * 2+1+5 = 8, the product code and unique number at the end of every layout; the IP conversions
     * and comparisons find them by counting back from the end of the string.
     */
    public static final int DERIVABLE_DIGITS             = (PRODUCT_CATEGORY_DIGITS + PRODUCT_SUBCATEGORY_DIGITS + SERIAL_DIGITS);
    /**
     * 1+2+4+2+1+5 = 15. The six-digit date of a non-authenticated number takes the place of the
     * two authentication and four month-year characters, so that layout is also 15 long.
     */
    public static final int FULL_SERIAL_DIGITS           = (MANUFACTURER_CODE_DIGITS + AUTHENTICATION_CODE_DIGITS + MONTH_YEAR_DIGITS + PRODUCT_CATEGORY_DIGITS + PRODUCT_SUBCATEGORY_DIGITS + SERIAL_DIGITS);

    /**
     * Largest value that fits the five serial digits; both create methods reject anything above it
     * or below zero.
     */
    public static final int UNIQUE_NUM_MAX = 99999;


    /**
     * Shared by every hashCode call, which is why hashCode is synchronized and resets it before
     * each use.
     */
    private static CRC32 checksum = new CRC32();
    public static int MIN_HASH_VALUE = 1;
    /**
     * hashCode reduces modulo MAX_HASH_VALUE - 1 = 1295 and adds one, so hashes run 1..1295. These
     * fields are not final, and the table lookup in generateAuthenticationCode relies on hash/36
     * staying below 36.
     */
    public static int MAX_HASH_VALUE = 36 * 36;

    /**
     * Zero-pads the unique number to five digits, e.g. 42 becomes "00042".
     */
    public static DecimalFormat uniqueFormatter = new DecimalFormat("00000");

    /**
     * Serials listed here pass isSerialNumberAuthenticated without the checksum; the list is
     * filled by setupAuthIgnoreList and matched by exact string equality.
     */
    public static Vector<String> authIgnoreList = new Vector<String>();

    /**
     * 36 entries indexed 0..35 give each authentication character from a base-36 digit of the
     * hash. The order is digits, then K..Z, then A..J, and every entry fits the [0-9A-Z] check in
     * isSerialNumberValid.
     */
    private static String authCodeValues[] =
    { "0",  "1",  "2",  "3",  "4",  "5",  "6",  "7",  "8",  "9",  // 0-9
      "K",  "L",  "M",  "N",  "O",  "P",  "Q",  "R",  "S",  "T",  // 10-19
      "U",  "V",  "W",  "X",  "Y",  "Z",  "A",  "B",  "C",  "D",  // 20-29
      "E",  "F",  "G",  "H",  "I",  "J" };                          // 30-35


    // get 8 digit serial number
    public static String getSerialDigits(String serial) {

        // Only the leading letter and the trailing eight digits are checked, so the longer "S/N
        // XXXXXXX03500999" produced by ipToSerialString also yields "03500999".
        if(!isSerialNumberDerivable(serial)) {
            return null;
        }

        String subserial = serial.substring(serial.length() - DERIVABLE_DIGITS);
        return(subserial);
    }

    // get 2 digit authentication code
    public static String getAuthenticationCode(String serial) {

        // Requires the full 15-character layout; the code is the characters at index 1 and 2.
        if(!isSerialNumberValid(serial)) {
            return null;
        }

        String subserial = serial.substring(
                MANUFACTURER_CODE_DIGITS,
                (MANUFACTURER_CODE_DIGITS + AUTHENTICATION_CODE_DIGITS));
        return(subserial);
    }

    // get checksum computable data
    private static String getChecksumComputable(String serial) {

        if(!isSerialNumberValid(serial)) {
            return null;
        }

        // Manufacturer letter plus the last eight digits, e.g. "F00280903500999" gives
        // "F03500999". The authentication code and the date are left out, so the date never
        // affects the checksum.
        String subserial = serial.substring( serial.length() - DERIVABLE_DIGITS );
        String first     = serial.substring( 0,  MANUFACTURER_CODE_DIGITS);
        return( first + subserial);
    }

    // get derive a number from the full serial number - returns 0 if invalid derivable
    public static int convertFullSerialToInt(String serial) {
        // check if the serial number is derivable
        if(!isSerialNumberDerivable(serial)) {
            // 0 is the failure value here, and a derivable serial ending in "00000000" also gives
            // 0.
            return(0);
        }

        String subserial = serial.substring(serial.length() - DERIVABLE_DIGITS);
        // convertSerialToInt returns -1 only for a wrong length or unparsable text, and a
        // derivable tail produces neither.
        return(convertSerialToInt(subserial));

    }

    // return ip address from full serial number
    public static String convertFullSerialToIp(String serial) {
        // check if the serial number is derivable
        if(!isSerialNumberDerivable(serial)) {
            return(null);
        }

        String subserial = serial.substring(serial.length() - DERIVABLE_DIGITS);
        // Passing a null first octet lets convertSerialToIp derive the first octet from the
        // number.
        return(convertSerialToIp(null, subserial));
    }

    // return ip address from full serial number, with a first octet of 10
    public static String convertFullSerialToManufEtherIp(String serial) {
        // check if the serial number is derivable
        if(!isSerialNumberDerivable(serial)) {
            return(null);
        }

        String subserial = serial.substring(serial.length() - DERIVABLE_DIGITS);
        return(convertSerialToIp("10", subserial));
    }

    // return ip address as int from full serial number, 0 if failed
    public static int convertFullSerialToIpInt(String serial) {

        int result=0;

        // check if the serial number is derivable
        if(!isSerialNumberDerivable(serial)) {
            return(result);
        }

        String subserial = serial.substring(serial.length() - DERIVABLE_DIGITS);

        // ip is null when the last eight digits are all zero, because convertSerialToIp builds an
        // address only for positive numbers.
        String ip = convertSerialToIp(null, subserial);

        result = FtIpAddress.getIpAddress(ip);

        return(result);
    }

    // return int value of 8 digit serial number, -1 if failed
    public static int convertSerialToInt(String serialDigits) {

        // -1 marks either a wrong length or text that Integer.parseInt rejects; both cases also
        // log through FtDebug.
        int result=-1;

        // check length
        if(serialDigits.length() != DERIVABLE_DIGITS) {
            // invalid length
            FtDebug.print("  error: invalid serial number (incorrect length)");
            return(result);
        }

        // convert the integer string
        int serialDigitsInt=0;
        try {
            // Leading zeros are allowed, so "03500999" parses to 3500999. Eight decimal digits
            // stay below 100,000,000 and fit an int.
            serialDigitsInt = Integer.parseInt(serialDigits);
        }catch(NumberFormatException nfe) {
            FtDebug.print("  error: invalid serial number (invalid " + DERIVABLE_DIGITS + "-digit serial number format)");
            return(result);
        }

        result = serialDigitsInt;
        return(result);
    }

    // return ip address from 8 digit serial number, null if failed
    public static String convertSerialToIp(String firstOctet, String serialDigits) {

        String result=null;

        // check length
        if(serialDigits.length() != DERIVABLE_DIGITS) {
            // invalid length
            FtDebug.print("  error: invalid serial number (incorrect length)");
            return(null);
        }

        // convert the integer string
        int serialDigitsInt = convertSerialToInt(serialDigits);

        // An all-zero tail (0) and the -1 failure value both leave result null.
        if(serialDigitsInt > 0) {
            // convert to an ip address
            int octet1 = 1 + (serialDigitsInt / 16777216);
            int octet2 = (serialDigitsInt / 65536)%256;
            int octet3 = (serialDigitsInt / 256)%256;
            int octet4 = serialDigitsInt  %256;


            if(firstOctet == null) {
                result =
                    Integer.toString(octet1) + "." +
                    Integer.toString(octet2) + "." +
                    Integer.toString(octet3) + "." +
                    Integer.toString(octet4);
            } else {
                result =
                    firstOctet + "." +
                    Integer.toString(octet2) + "." +
                    Integer.toString(octet3) + "." +
                    Integer.toString(octet4);
            }
        }
        return(result);
    }

    // convert ip address to 8 digit serial number, null if failed
    public static String convertIpToSerial(String ip) {
        String result = null;

        // split the ip address into the octets
        String values[] = ip.split("\\.");
        short octets[] = new short[4];

        // check the octets are valid values
        for(int k=0; k<values.length; k++) {
            short v = Short.valueOf(values[k]).shortValue();
            if(v < 0 || v > 255) {
                return(null);
            }
            octets[k]=v;
        }

        // add the last 3 octets together
        int serialInt=0;
        serialInt = (octets[3] +
                octets[2] * 256 +
                octets[1] * 65536);

        // format to 8 digits
        result = String.format("%1$08d", serialInt);

        return(result);
    }

    // convert ip address to full serial number, null if failed
    public static String convertIpToFullSerial(String ip) {
        String result = null;

        // split the ip address into the octets
        String values[] = ip.split("\\.");
        short octets[] = new short[4];

        // check the octets are valid values
        for(int k=0; k<values.length; k++) {
            short v = Short.valueOf(values[k]).shortValue();
            if(v < 0 || v > 255) {
                return(null);
            }
            octets[k]=v;
        }

        // add the octets together
        int serialInt=0;
        serialInt = (octets[3] +
                octets[2] * 256 +
                octets[1] * 65536 +
                (octets[0]-1) * 16777216);

        // format to 8 digits
        result = String.format("%1$08d", serialInt);

        return(result);
    }

    // convert an ip address to serial string format
    public static String ipToSerialString(String ip) {

        // split the ip address into the octets
        String values[] = ip.split("\\.");

        // if the first octet is a 2, then it is a mesh server
        if(values[0].equals("2")) {
            // The parsed value is discarded; this line only throws when the fourth part is absent
            // or not a number.
            Integer.parseInt(values[3]);
            return("Mesh Server");
        }

        // The prefix plus eight digits gives a 19-character string. isSerialNumberDerivable
        // accepts it (leading 'S', trailing digits), but isSerialNumberValid rejects it by length.
        StringBuffer sb = new StringBuffer("S/N XXXXXXX");
        sb.append(convertIpToSerial(ip));

        return(sb.toString());
    }



    /**
     * Accepts only the full 15-character layout: a letter, two characters from [0-9A-Z], then
     * twelve digits. Null or any other length fails.
     */
    public static boolean isSerialNumberValid(String serialNo) {

        boolean result = true;

        // null string is not valid
        if (serialNo == null) {
            return false;
        }

        // must be 15 chars long
        if (serialNo.length() != FULL_SERIAL_DIGITS) {
            return false;
        }

        // check the first char is a valid alpha character
        char startSerialNo = serialNo.charAt(0);

        // These are the ASCII ranges 'A'..'Z' and 'a'..'z', so a lowercase manufacturer letter
        // passes while the authentication characters must be uppercase or digits.
        if (( startSerialNo > '@'  && startSerialNo < '[' ) ||
            ( startSerialNo > '`'  && startSerialNo < '{' )) {

            // do nothing

        } else {
            /*
             * invalid manufacturer code
             */
            return false;
        }

        // next 2 are authn code, must match the pattern
        String authCode = serialNo.substring(1,3);

        Pattern regex = Pattern.compile("[0-9A-Z]{2}");
        Matcher matcher = regex.matcher(authCode);
        // On a two-character string a {2} pattern can only match the whole string, so find acts as
        // a full match.
        if (matcher.find() == false) {
            // authn code does not match possible entries
            return false;
        }

        // next 12 must be digits
        String subSerialNo = serialNo.substring(MANUFACTURER_CODE_DIGITS+AUTHENTICATION_CODE_DIGITS);
        // Twelve = 4 month-year + 3 product + 5 unique digits.
        if(subSerialNo.matches("\\d{12}") == false) {
            return false;
        }

        return(true);
    }

    /**
     * Passes when the serial is valid and FtIpAddress.isIpAddressValid accepts its derived
     * address; that address is null when the last eight digits are all zero.
     */
    public static boolean isSerialNumberIpValid(String serialNo) {

        if(!isSerialNumberValid(serialNo)) {
            return(false);
        }

        String ip = convertFullSerialToIp(serialNo);

        return(FtIpAddress.isIpAddressValid(ip));

    }

    /**
     * Looser than isSerialNumberValid: any length of eight or more, a letter first, and digits in
     * the last eight. The characters in between are not checked.
     */
    public static boolean isSerialNumberDerivable(String serialNo) {

        boolean result = true;

        // null string is not valid
        if (serialNo == null) {
            return false;
        }

        // must be at least 8 chars long
        if (serialNo.length() < DERIVABLE_DIGITS) {
            return false;
        }

        // check the first char is a valid alpha character
        char startSerialNo = serialNo.charAt(0);

        if (( startSerialNo > '@'  && startSerialNo < '[' ) ||
            ( startSerialNo > '`'  && startSerialNo < '{' )) {

            // do nothing

        } else {
            /*
             * invalid manufacturer code
             */
            return false;
        }

        /*
         *  The last 8 digits must be numeric characters
         */

        // next 8 must be digits
        String subSerialNo = serialNo.substring(serialNo.length() - DERIVABLE_DIGITS);
        if(subSerialNo.matches("\\d{8}") == false) {
            return false;
        }

        return(true);
    }

    /**
     * AP numbers are valid serials whose product category, the first two of the last eight digits,
     * is 34 or 35.
     */
    public static boolean isSerialNumberValidAP(String serialNo) {

        if(!isSerialNumberValid(serialNo)) {
            return(false);
        }

        // get the last part of the serial number
        String subSerialNo = serialNo.substring(serialNo.length() - DERIVABLE_DIGITS);

        // starts with '34 or '35 for AP serial numbers
        if(!subSerialNo.startsWith("34") && !subSerialNo.startsWith("35")) {
            return(false);
        }

        return(true);
    }

    /**
     * Mesh numbers need a category from 00 to 04 and also a derived address that
     * isSerialNumberIpValid accepts, so the format check runs twice.
     */
    public static boolean isSerialNumberValidMesh(String serialNo) {

        if(!isSerialNumberValid(serialNo)) {
            return(false);
        }

        // get the last part of the serial number
        String subSerialNo = serialNo.substring(serialNo.length() - DERIVABLE_DIGITS);

        // starts with '00 to '04 for mesh serial numbers
        if(!(subSerialNo.startsWith("00")) &&
           !(subSerialNo.startsWith("01")) &&
           !(subSerialNo.startsWith("02")) &&
           !(subSerialNo.startsWith("03")) &&
           !(subSerialNo.startsWith("04"))) {
            return(false);
        }

        return(isSerialNumberIpValid(serialNo));
    }

    /**
     * True only when both strings have the full valid layout and are identical, so
     * "F00280903500999" against "S/N XXXXXXX03500999" gives false.
     */
    public static boolean compareValidity(String serialNo1, String serialNo2) {

        if(serialNo1 == null || serialNo2 == null) {
            return(false);
        }

        if(!isSerialNumberValid(serialNo1) || !isSerialNumberValid(serialNo2)) {
            return(false);
        }

        return(serialNo1.equals(serialNo2));
    }

    /**
     * Compares only the trailing eight digits, so serials that differ in manufacturer, code or
     * date still match; the TEST_1 pair compares equal on "03500999".
     */
    public static boolean compareDerivability(String serialNo1, String serialNo2) {

        // if either is null, return false
        if(serialNo1 == null || serialNo2 == null) {
            return(false);
        }

        // if either is not derivable, return false
        if(!isSerialNumberDerivable(serialNo1) || !isSerialNumberDerivable(serialNo2)) {
            return(false);
        }

        // get the last 8 digits
        String subSerialNo1 = serialNo1.substring(serialNo1.length() - DERIVABLE_DIGITS);
        String subSerialNo2 = serialNo2.substring(serialNo2.length() - DERIVABLE_DIGITS);

        return(subSerialNo1.equals(subSerialNo2));
    }

    /**
     * The order matters: format first, then the ignore list, then the checksum. A serial on the
     * ignore list still has to be in the valid format.
     */
    public static boolean isSerialNumberAuthenticated(String serialNo) {

        int     hash;
        String  computable;
        String  embeddedAuthCode;
        String  computedAuthCode;

        if(!isSerialNumberValid(serialNo)) {
            /*
             * The serial number is not in a valid format.
             */
            return(false);
        }

        if(isInAuthIgnoreList(serialNo)) {
            /*
             * A match in the list means it passes authentication.
             */
            return(true);
        }

        /*
         * Extract the embedded authentication code
         */
        embeddedAuthCode = serialNo.substring(1, AUTHENTICATION_CODE_DIGITS+1);

        /*
         * Retrieve the computable portion against which the checksum will be computed.
         */
        computable = getChecksumComputable(serialNo);

        /*
         *  Compute the checksum...
         */
        hash = hashCode(computable);
        // hashCode returns 0 only for null or input shorter than nine characters, which the
        // validity check above already rules out.
        if(hash == 0) {
            /*
             * Safety check
             */
            return(false);
        }

        /*
         * What authentication code should been embedded?  Generate now.
         */
        computedAuthCode = generateAuthenticationCode(hash);
        if(computedAuthCode == null) {
            /*
             * Safety check
             */
            return(false);
        }

        /*
         *  Compare codes...
         */
        if(computedAuthCode.equals(embeddedAuthCode)) {
            return(true);
        } else {
            return(false);
        }
    }

    /**
     * Holds the class lock because the CRC32 in checksum is shared, and reset clears the previous
     * input, so equal strings always hash to equal values.
     */
    private static synchronized int hashCode(String value) {

        int result = 0;

        if(value == null) {
            return(result);
        }

        // Nine characters are the manufacturer letter plus the eight derivable digits; anything
        // shorter hashes to 0, which callers treat as failure.
        if(value.length() < MANUFACTURER_CODE_DIGITS + PRODUCT_CATEGORY_DIGITS + PRODUCT_SUBCATEGORY_DIGITS + SERIAL_DIGITS) {
        	return(result);
        }

        checksum.reset();
        // getBytes with no argument encodes with the platform default charset.
        checksum.update(value.getBytes());

        Long checksumVal = checksum.getValue();
        // The mask keeps bits 8-11 and 24-27 of the CRC, and that part is added back onto the full
        // value; e.g. a CRC of 0xF00 (3840) becomes 7680.
        Long checksumMask = checksumVal & 0x000F000F00L;
        checksumVal += checksumMask;

        BigInteger bigInt1 = new BigInteger(checksumVal.toString());
        BigInteger bigRange = new BigInteger(Integer.toString(MAX_HASH_VALUE - 1));
        // map into 1..MAX_HASH_VALUE-1
        BigInteger bigResult = bigInt1.mod(bigRange);

        // Modulo 1295 gives 0..1294, and the +1 shifts that to 1..1295. Continuing the example,
        // 7680 mod 1295 = 1205, so the hash is 1206.
        result = bigResult.intValue() + 1;
        return(result);
    }

    private static String generateAuthenticationCode(int hashValue) {

        String result=null;

        if( (hashValue < MIN_HASH_VALUE) || (hashValue > MAX_HASH_VALUE) )  {
            return(result);
        }

        /*
         * Set both characters of the authentication code
         */
        int row=hashValue/36;
        int column=hashValue%36;
        result = authCodeValues[row] + authCodeValues[column];

        return(result);
    }

    /**
     * Hashes the same manufacturer-plus-last-eight string that getChecksumComputable later
     * extracts, so the result authenticates once it is in the valid format. Only lengths are
     * checked here, not whether the fields are digits or the manufacturer code is a letter.
     */
    public static String createAuthenticatedSerialNumber(String manufCode, String monthYear, String product, int uniqueNum) {

        String  result      = null;

        if((manufCode == null) || (monthYear == null) || (product == null)) {
            return(null);
        }

        if((uniqueNum < 0) || (uniqueNum > FtSerialNumber.UNIQUE_NUM_MAX)) {
            return(null);
        }

        if(manufCode.length() != MANUFACTURER_CODE_DIGITS) {
            return(null);
        }

        if(monthYear.length() != MONTH_YEAR_DIGITS) {
            return(null);
        }

        if(product.length() != (PRODUCT_CATEGORY_DIGITS + PRODUCT_SUBCATEGORY_DIGITS)) {
            return(null);
        }

        // For example, uniqueNum 1 gives "00001", and with "W" and "035" the hashed string is
        // "W03500001".
        String serialDigits = FtSerialNumber.uniqueFormatter.format(uniqueNum);

        String computable = manufCode + product + serialDigits;
        int hash = hashCode(computable);

        if(hash == 0) {
            /*
             * Safety check
             */
            return(null);
        }

        String authCode = generateAuthenticationCode(hash);
        if(authCode == null) {
            /*
             * Safety check
             */
            return(null);
        }

        /*
         * If still here, all checks passed, be creative!
         */
        result = manufCode + authCode + monthYear + product + serialDigits;

        return(result);
    }

    /**
     * The six-digit date fills the slots of the authentication code and the month-year, so the
     * result is 15 long and its last eight digits still hold product and number. No code is
     * computed; isSerialNumberAuthenticated reads the first two date digits as the code.
     */
    public static String createNonAuthenticatedSerialNumber(String manufCode, String monthDayYear, String product, int uniqueNum) {

        String  result      = null;

        if((manufCode == null) || (monthDayYear == null) || (product == null)) {
            return(null);
        }

        if((uniqueNum < 0) || (uniqueNum > FtSerialNumber.UNIQUE_NUM_MAX)) {
            return(null);
        }

        if(manufCode.length() != MANUFACTURER_CODE_DIGITS) {
            return(null);
        }

        if(monthDayYear.length() != MONTH_DAY_YEAR_DIGITS) {
            return(null);
        }

        if(product.length() != (PRODUCT_CATEGORY_DIGITS + PRODUCT_SUBCATEGORY_DIGITS)) {
            return(null);
        }

        String serialDigits = FtSerialNumber.uniqueFormatter.format(uniqueNum);

        /*
         * If still here, all checks passed. Create serial number and return it....
         */
        result = manufCode + monthDayYear + product + serialDigits;

        return(result);
    }

    /**
     * Appends serials from a text file to the shared list. Calling it again adds to what is
     * already there; clearAuthIgnoreList empties the list.
     */
    public static void setupAuthIgnoreList(String fileName) {

      try{
        // Open the given file
        FileInputStream fstream = new FileInputStream(fileName);
        // Get the object of DataInputStream
        DataInputStream in = new DataInputStream(fstream);
        BufferedReader br = new BufferedReader(new InputStreamReader(in));
        String strLine;

        // Read File Line By Line
        while ((strLine = br.readLine()) != null)   {
            // ignore lines that start with a '#' or are too short
            if(strLine.startsWith("#") || (strLine.length() < FULL_SERIAL_DIGITS)) {
                continue;
            }

            String serial = strLine.substring(0,FULL_SERIAL_DIGITS);

            // An entry only needs to be derivable, not fully valid, and duplicates are dropped.
            // isSerialNumberAuthenticated still rejects a listed string that fails the full
            // format.
            if(isSerialNumberDerivable(serial)) {
                if(!authIgnoreList.contains(serial)) {
                    authIgnoreList.add(serial);
                }
            }
        }

        in.close();
      } catch (Exception e) {
        // Any failure, such as a missing file, is printed on stderr; serials added before it stay
        // in the list.
        System.err.println("Error: " + e.getMessage());
      }

    }

    public static void clearAuthIgnoreList() {
        authIgnoreList.clear();
    }

    // dump the current ignore list to stdout
    public static void dumpAuthIgnoreList() {

        System.out.println("========= CURRENT IGNORE LIST =========");

        for (Iterator it = authIgnoreList.iterator(); it.hasNext();) {
            String serial = (String)it.next();

            System.out.println(serial);
        }

        System.out.println("========= CURRENT IGNORE LIST =========");

    }

    /**
     * Exact, case-sensitive match against the loaded entries.
     */
    public static boolean isInAuthIgnoreList(String serial) {
       return(authIgnoreList.contains(serial));
    }

    // Product codes of the HotPort 6xxx (Gemini) models, see FtProductModel
    private static final String[] GEMINI_PRODUCTS = {"030", "040", "034", "044"};

    /**
     * The product is the three characters at index 7..9, compared as text with GEMINI_PRODUCTS.
     */
    public static boolean isGeminiSerialNumber(String serialNo) {
        return isSerialNumberValid(serialNo)
                && java.util.Arrays.asList(GEMINI_PRODUCTS).contains(getProductFromSerialNumber(serialNo));
    }

    public static boolean isLeoAceSerialNumber(String serialNo) {
        // An invalid serial leaves product null before the two comparisons.
        String product = isSerialNumberValid(serialNo) ? getProductFromSerialNumber(serialNo) : null;
        return com.renrator.common.manuf.FtManufSerialMACGenerator.LeoAceIndoor.equals(product)
                || com.renrator.common.manuf.FtManufSerialMACGenerator.LeoAceOutdoor.equals(product);
    }

    //
    //	Get product ID from serial number
    //	@param serialNumber is a <code> String </code> containing serial number
    //	@return a <code> String </code> containing product id

     public static String getProductFromSerialNumber(String serialNumber) {
           // Returns the characters at index 7..9. A null or too-short string makes substring
           // throw, which is caught and gives null. The characters are not checked for digits.
           String product    = null;
           String prodSubStr = null;
           try {
        	   prodSubStr = serialNumber.substring(MANUFACTURER_CODE_DIGITS + AUTHENTICATION_CODE_DIGITS + MONTH_YEAR_DIGITS,
            		   (MANUFACTURER_CODE_DIGITS + AUTHENTICATION_CODE_DIGITS + MONTH_YEAR_DIGITS + PRODUCT_CATEGORY_DIGITS + PRODUCT_SUBCATEGORY_DIGITS));

               // Whenever substring succeeds the slice is exactly three long, so this test only
               // confirms it.
               if(prodSubStr != null && prodSubStr.length() == (PRODUCT_CATEGORY_DIGITS + PRODUCT_SUBCATEGORY_DIGITS)) {
                   return(prodSubStr);
               }
           }
           catch(Exception e) {
               return product;
           }
           return product;
        }


    /**
     * Prints every check for a sample serial and its derived address, then compares the serial
     * with its "S/N" form: validity differs, but derivability matches.
     */
    public static void TEST_1() {

        String serial  = "F00280903500999";
        String serial2 = "S/N XXXXXXX03500999";

        System.out.println("### Verify serial number <" + serial + ">");
        System.out.println("Check valid     : " + FtSerialNumber.isSerialNumberValid(serial));
        System.out.println("Check auth      : " + FtSerialNumber.isSerialNumberAuthenticated(serial));
        System.out.println("Check valid AP  : " + FtSerialNumber.isSerialNumberValidAP(serial));
        System.out.println("Check valid Mesh: " + FtSerialNumber.isSerialNumberValidMesh(serial));
        System.out.println("Check derivable : " + FtSerialNumber.isSerialNumberDerivable(serial));
        System.out.println("Convert to int  : " + FtSerialNumber.convertFullSerialToInt(serial));
        System.out.println("Convert to ip   : " + FtSerialNumber.convertFullSerialToIp(serial));

        String ip = FtSerialNumber.convertFullSerialToIp(serial);

        System.out.println("");
        System.out.println("### Verify IP <" + ip + ">");
        System.out.println("Convert IP to serial : " + FtSerialNumber.ipToSerialString(ip));
        System.out.println("IP as int       : " + FtIpAddress.getIpAddress(ip));
        System.out.println("IP as int       : " + FtSerialNumber.convertFullSerialToIpInt(serial));
        System.out.println("");
        System.out.println("### Compare S/N <" + serial + ">" +   " with serial <" + serial2 +  ">");

        System.out.println("Compare validity      : " + FtSerialNumber.compareValidity(serial, serial2));
        System.out.println("Compare derivablility : " + FtSerialNumber.compareDerivability(serial, serial2));
        System.out.println("");
        // A seven-character string is not derivable, so this prints 0.
        System.out.println("IP as int       : " + FtSerialNumber.convertFullSerialToIpInt("aasdfad"));
    }

    /**
     * Runs the CRC, mask and modulo steps by hand for two serials that differ only in the last
     * digit, printing each stage.
     */
    public static void TEST_2() {

        String  serial1    = "WO2060903500011";
        String  serial2    = "WO2060903500012";
        String  computable1;
        String  computable2;


        computable1 = getChecksumComputable(serial1);
        System.out.println("### Verify serial number <" + serial1 + ">");
        System.out.println("computable                : " + computable1);

        computable2 = getChecksumComputable(serial2);
        System.out.println("### Verify serial number <" + serial2 + ">");
        System.out.println("computable                : " + computable2);

        // Uses a local CRC32, separate from the shared checksum field.
        CRC32 chksum = new CRC32();
        if(computable1 != null) {
            chksum.reset();
            chksum.update(computable1.getBytes());
        }
        Long longVal1 = Long.valueOf(chksum.getValue());
        System.out.println("CRC #1                   : 0x" + Long.toHexString(longVal1.longValue()));

        if(computable2 != null) {
            chksum.reset();
            chksum.update(computable2.getBytes());
        }
        Long longVal2 = Long.valueOf(chksum.getValue());
        System.out.println("CRC #2                   : 0x" + Long.toHexString(longVal2.longValue()));

        Long longValMask1 = longVal1 & ~0x00FF00FFL;
        Long longValMask2 = longVal2 & ~0x00FF00FFL;

        System.out.println("Mask #1 : " + longValMask1);
        System.out.println("Mask #2 : " + longValMask2);

        longVal1 += longValMask1;
        longVal2 += longValMask2;

        BigInteger bigInt1 = new BigInteger(longVal1.toString());
        BigInteger bigInt2 = new BigInteger(longVal2.toString());
        BigInteger bigRange = new BigInteger(Integer.toString(MAX_HASH_VALUE - 1));

        BigInteger bigResult = bigInt1.mod(bigRange);

        System.out.println("MOD #1 : " + bigResult.intValue() + 1);

        bigResult = bigInt2.mod(bigRange);

        System.out.println("MOD #2 : " + bigResult.intValue() + 1);


    }

    /**
     * Hashes the same serial twice; because hashCode resets the shared CRC, both lines print the
     * same hash.
     */
    public static void TEST_3() {

        String  serial1    = "W05280903500998";
        String  serial2    = "W05280903500998";
        String  computable1;
        String  computable2;
        int     hash1;
        int     hash2;


        computable1 = getChecksumComputable(serial1);
        computable2 = getChecksumComputable(serial2);
        System.out.println("### Verify serial number <" + serial1 + ">");
        System.out.println("computable                : " + computable1);

        hash1 = hashCode(computable1);
        System.out.println("hash 1                    : " + hash1);

        hash2 = hashCode(computable2);
        System.out.println("hash 2                    : " + hash2);

        generateAuthenticationCode(hash1);
    }

    /**
     * Prints 400 authenticated indoor serials for manufacturer W and month-year 0609, with unique
     * numbers 1 to 400.
     */
    public static void TEST_4() {

        /*
         * Get a bunch of serial numbers.
         */

        String   indoor      = "035";
        String   outdoor     = "045";
        String   serialDigits;
        String   createdSerial;
        int      serialInt   = 1;
        int      count       = 400;

        try {
            for(int i=0; i<count; i++) {
                serialDigits = uniqueFormatter.format(serialInt);
                createdSerial = createAuthenticatedSerialNumber("W", "0609", indoor, serialInt);

                System.out.println(createdSerial);
                serialInt++;
            }
        } catch(Exception e) {

        }
    }

    /**
     * Prints whether a scanned serial authenticates, along with its embedded code.
     */
    public static void TEST_5() {

        String scannedSerial = "W0O060903500348";


        System.out.println("serial=" + scannedSerial + " => auth=" + isSerialNumberAuthenticated(scannedSerial) + " => AuthCode= " + getAuthenticationCode(scannedSerial));
    }

    public static void TEST_6() {
    }

    /**
     * Reloads the ignore list from SerialIgnoreList.txt under the user's .smt folder, dumping it
     * before and after. It then checks one serial, which authenticates if the file lists it and it
     * has the valid format.
     */
    public static void TEST_7() {

        String file = FtUtilHost.getSystemUserHome() + File.separator + ".smt" + File.separator + "SerialIgnoreList.txt";

        boolean useIgnoreList = true;

        if(useIgnoreList) {
            FtSerialNumber.dumpAuthIgnoreList();

            FtSerialNumber.clearAuthIgnoreList();

            System.out.println("Open file: " + file);
            FtSerialNumber.setupAuthIgnoreList(file);

            FtSerialNumber.dumpAuthIgnoreList();
        }

        String scannedSerial = "W01060903500001";
        System.out.println("serial=["           + scannedSerial + "]" +
                         ", AuthCode=["         + FtSerialNumber.getAuthenticationCode(scannedSerial) + "]" +
                         " ====> " + "authenticated = " + FtSerialNumber.isSerialNumberAuthenticated(scannedSerial));
    }

    public static void main(String argv[]) {
    }

}
