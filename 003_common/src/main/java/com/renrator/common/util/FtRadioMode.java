/*
 * Translates between one-byte radio mode codes and the human-readable band strings shown for them.
 * getDisplayFromMode picks a string from the mode and, for the 802.11a and 4.9 GHz modes, from the
 * channel number. getModeFromDisplay goes the other way by exact string comparison and falls back
 * to RADIO_80211A when nothing matches. Everything is static constants and pure functions, so no
 * state is shared between calls.
 */
package com.renrator.common.util;

public class FtRadioMode {
    /**
     * Codes 0 through 13 are distinct; they are the values getDisplayFromMode switches on and the
     * only values getModeFromDisplay can return.
     */
    public static final byte RADIO_80211A                 = 0;
    public static final byte RADIO_80211B                 = 1;
    public static final byte RADIO_80211G                 = 2;
    public static final byte RADIO_8021149                = 3;
    public static final byte RADIO_900MHZ                 = 4;
    public static final byte RADIO_80211A20               = 5;
    public static final byte RADIO_80211G20               = 6;
    public static final byte RADIO_80211A_40PLUS          = 7;
    public static final byte RADIO_80211A_40MINUS         = 8;
    public static final byte RADIO_80211G_40PLUS          = 9;
    public static final byte RADIO_80211G_40MINUS         = 10;
    public static final byte RADIO_8021149_20MHZ          = 11;
    public static final byte RADIO_8021149_40PLUS         = 12;
    public static final byte RADIO_8021149_40MINUS        = 13;

    /**
     * getModeFromDisplay matches these with equals, so spacing and case count exactly; for
     * example, RADIO_MODE_8021149_5MHZ has two spaces before "5" while the 10 and 20 MHz strings
     * have one.
     */
    public static final String RADIO_MODE_8021149_5MHZ                 = new String("4.90-5.00 GHz OFDM;  5 MHz bandwidth");
    public static final String RADIO_MODE_8021149_10MHZ                = new String("4.90-5.00 GHz OFDM; 10 MHz bandwidth");
    public static final String RADIO_MODE_8021149_20MHZ                = new String("4.90-5.00 GHz OFDM; 20 MHz bandwidth");
    public static final String RADIO_MODE_900MHZ_5MHZ                  = new String("900 MHz OFDM;  5 MHz bandwidth"); 
    public static final String RADIO_MODE_900MHZ_10MHZ                 = new String("900 MHz OFDM;  10 MHz bandwidth");  
    public static final String RADIO_MODE_900MHZ_20MHZ                 = new String("900 MHz OFDM;  20 MHz bandwidth");
    public static final String RADIO_MODE_80211A_5150MHZ_5250MHZ       = new String("5.15-5.25 GHz OFDM");
    public static final String RADIO_MODE_80211A_5250MHZ_5350MHZ       = new String("5.25-5.35 GHz OFDM");
    public static final String RADIO_MODE_80211A_5470MHZ_5725MHZ       = new String("5.470-5.725 GHz OFDM");
    public static final String RADIO_MODE_80211A_5725MHZ_5850MHZ       = new String("5.725-5.850 GHz OFDM");
    public static final String RADIO_MODE_80211A_5850MHZ_5925MHZ       = new String("5.850-5.925 GHz OFDM");
    public static final String RADIO_MODE_80211A_4900MHZ_5000MHZ       = new String("4.90-5.00 GHz OFDM");
    public static final String RADIO_MODE_80211A_5030MHZ_5090MHZ       = new String("5.03-5.09 GHz OFDM");
    public static final String RADIO_MODE_80211B_2400MHZ               = new String("2.4 GHz DSSS");
    public static final String RADIO_MODE_80211G_2400MHZ               = new String("2.4 GHz OFDM");

    /**
     * Strings for the 802.11n modes; the 4.9 GHz ones are told apart from RADIO_MODE_8021149_*
     * only by their "802.11N " prefix.
     */
    public static final String RADIO_MODE_80211A_20MHZ        = new String("802.11NA; 20 Mhz bandwidth");
    public static final String RADIO_MODE_80211G_20MHZ        = new String("802.11NG; 20 Mhz bandwidth");
    public static final String RADIO_MODE_80211A_40MHZPLUS    = new String("802.11NA; 40 Mhz Plus");	
    public static final String RADIO_MODE_80211A_40MHZMINUS   = new String("802.11NA; 40 Mhz Minus");
    public static final String RADIO_MODE_80211G_40MHZPLUS    = new String("802.11NG; 40 Mhz Plus");
    public static final String RADIO_MODE_80211G_40MHZMINUS   = new String("802.11NG; 40 Mhz Minus");
    public static final String RADIO_MODE_80211N49_5MHZ       = new String("802.11N 4.90-5.00 GHz;  5 MHz bandwidth");
    public static final String RADIO_MODE_80211N49_10MHZ      = new String("802.11N 4.90-5.00 GHz; 10 MHz bandwidth");
    public static final String RADIO_MODE_80211N49_20MHZ      = new String("802.11N 4.90-5.00 GHz; 20 Mhz bandwidth");
    public static final String RADIO_MODE_80211N49_40MHZPLUS  = new String("802.11N 4.90-5.00 GHz; 40 Mhz Plus");	
    public static final String RADIO_MODE_80211N49_40MHZMINUS = new String("802.11N 4.90-5.00 GHz; 40 Mhz Minus");

    /**
     * Returns null when mode is outside 0-13, because no case matches and s keeps its initial
     * null.
     */
    public static String getDisplayFromMode(byte mode, short channel, short bandwidth) {
        String s = null;
        switch (mode) {
        case FtRadioMode.RADIO_80211A:
            // Channel ranges choose the 5 GHz sub-band: 36 gives 5.15-5.25, 100 gives 5.470-5.725,
            // 149 gives 5.725-5.850 and 190 gives 4.90-5.00. Every channel not caught by a range,
            // such as 30 or below, exactly 50, or 70 through 94, reaches the final else and gives
            // 5.03-5.09.
            if (channel > 30 && channel < 50) {
                s = RADIO_MODE_80211A_5150MHZ_5250MHZ;
                break;
            } else if (channel > 50 && channel < 70) {
                s = RADIO_MODE_80211A_5250MHZ_5350MHZ;
                break;
            } else if (channel > 94 && channel < 145) {
                s = RADIO_MODE_80211A_5470MHZ_5725MHZ;
                break;
            } else if (channel >= 145 && channel < 170) {
                s = RADIO_MODE_80211A_5725MHZ_5850MHZ;
                break;
            } else if (channel >= 170 && channel <= 185) {
                s = RADIO_MODE_80211A_5850MHZ_5925MHZ;
                break;
            } else if (channel > 185) {
                s = RADIO_MODE_80211A_4900MHZ_5000MHZ;
                break;
            } else {
                s = RADIO_MODE_80211A_5030MHZ_5090MHZ;
                break;
            }
        case FtRadioMode.RADIO_80211B:
            s = RADIO_MODE_80211B_2400MHZ;
            break;
        case FtRadioMode.RADIO_80211G:
            s = RADIO_MODE_80211G_2400MHZ;
            break;
        case FtRadioMode.RADIO_8021149:
            // Channels at or below 10, and channel 18, give the 5 MHz string. Channels 11-15 or
            // 19-22 give 10 MHz, and 16-17 or 23-25 give 20 MHz. Any other channel above 10, such
            // as 26, matches neither inner test, so s stays null.
            if (channel > 10 && channel != 18) {
                if ((channel >= 11 && channel <= 15)
                        || (channel >= 19 && channel <= 22)) {
                    s = RADIO_MODE_8021149_10MHZ;
                    break;
                } else if ((channel >= 16 && channel <= 17)
                        || (channel >= 23 && channel <= 25)) {
                    s = RADIO_MODE_8021149_20MHZ;
                    break;
                }
                break;
            } else {
                s = RADIO_MODE_8021149_5MHZ;
                break;
            }
        case FtRadioMode.RADIO_900MHZ:
            // These literals have one space after the semicolon, while the RADIO_MODE_900MHZ_*
            // constants have two. getModeFromDisplay accepts both forms and maps them to
            // RADIO_900MHZ. Channels outside 1-10 return null.
            if (channel >= 1 && channel <= 4) {
                s = "900 MHz OFDM; 5 MHz bandwidth";
                break;
            } else if (channel >= 5 && channel <= 8) {
                s = "900 MHz OFDM; 10 MHz bandwidth";
                break;
            } else if (channel >= 9 && channel <= 10) {
                s = "900 MHz OFDM; 20 MHz bandwidth";
                break;
            }
            break;
        case FtRadioMode.RADIO_80211A20:
            s = RADIO_MODE_80211A_20MHZ;
            break;
        case FtRadioMode.RADIO_80211G20:
            s = RADIO_MODE_80211G_20MHZ;
            break;
        case FtRadioMode.RADIO_80211A_40PLUS:
            s = RADIO_MODE_80211A_40MHZPLUS;
            break;
        case FtRadioMode.RADIO_80211A_40MINUS:
            s = RADIO_MODE_80211A_40MHZMINUS;
            break;
        case FtRadioMode.RADIO_80211G_40PLUS:
            s = RADIO_MODE_80211G_40MHZPLUS;
            break;
        case FtRadioMode.RADIO_80211G_40MINUS:
            s = RADIO_MODE_80211G_40MHZMINUS;
            break;
        // The three tests split every short value (below 11, 11-15, 16 and up), so s is always set
        // here; channel 12, for example, gives RADIO_MODE_80211N49_10MHZ.
        case FtRadioMode.RADIO_8021149_20MHZ:
            if (channel < 11) {
                s = RADIO_MODE_80211N49_5MHZ;
                break;
            } else if (channel >= 11 && channel < 16) {
                s = RADIO_MODE_80211N49_10MHZ;
                break;
            } else if (channel >= 16) {
                s = RADIO_MODE_80211N49_20MHZ;
                break;
            }
            break;
        case FtRadioMode.RADIO_8021149_40PLUS:
            s = RADIO_MODE_80211N49_40MHZPLUS;
            break;
        case FtRadioMode.RADIO_8021149_40MINUS:
            s = RADIO_MODE_80211N49_40MHZMINUS;
            break;
        }
        return s;
    }

    /**
     * Tests run in order and the first match wins. Calling equals on a constant makes a null
     * argument simply fail every test, so null, any of the seven 802.11a band strings, or unknown
     * text all reach the final else and return RADIO_80211A. As a round trip, mode 0 with channel
     * 36 gives "5.15-5.25 GHz OFDM", which comes back as 0.
     */
    public static byte getModeFromDisplay(String mode) {
        byte b;
        if (RADIO_MODE_80211G_2400MHZ.equals(mode)) {
            b = FtRadioMode.RADIO_80211G;
        } else if (RADIO_MODE_80211B_2400MHZ.equals(mode)) {
            b = FtRadioMode.RADIO_80211B;
        } else if (RADIO_MODE_900MHZ_5MHZ.equals(mode)
                || RADIO_MODE_900MHZ_10MHZ.equals(mode)
                || RADIO_MODE_900MHZ_20MHZ.equals(mode)
                || "900 MHz OFDM; 5 MHz bandwidth".equals(mode)
                || "900 MHz OFDM; 10 MHz bandwidth".equals(mode)
                || "900 MHz OFDM; 20 MHz bandwidth".equals(mode)) {
            b = FtRadioMode.RADIO_900MHZ;
        } else if (RADIO_MODE_8021149_5MHZ.equals(mode)
                || RADIO_MODE_8021149_10MHZ.equals(mode)
                || RADIO_MODE_8021149_20MHZ.equals(mode)) {
            // All three 4.9 GHz bandwidth strings map to the single code RADIO_8021149, so the
            // bandwidth is not carried in the result and only a channel passed back to
            // getDisplayFromMode can select it again.
            b = FtRadioMode.RADIO_8021149;
        } else if (RADIO_MODE_80211A_20MHZ.equals(mode)) {
            b = FtRadioMode.RADIO_80211A20;
        } else if (RADIO_MODE_80211G_20MHZ.equals(mode)) {
            b = FtRadioMode.RADIO_80211G20;
        } else if (RADIO_MODE_80211A_40MHZPLUS.equals(mode)) {
            b = FtRadioMode.RADIO_80211A_40PLUS;
        } else if (RADIO_MODE_80211A_40MHZMINUS.equals(mode)) {
            b = FtRadioMode.RADIO_80211A_40MINUS;
        } else if (RADIO_MODE_80211G_40MHZPLUS.equals(mode)) {
            b = FtRadioMode.RADIO_80211G_40PLUS;
        } else if (RADIO_MODE_80211G_40MHZMINUS.equals(mode)) {
            b = FtRadioMode.RADIO_80211G_40MINUS;
        } else if (RADIO_MODE_80211N49_5MHZ.equals(mode)
                || RADIO_MODE_80211N49_10MHZ.equals(mode)
                || RADIO_MODE_80211N49_20MHZ.equals(mode)) {
            // The 5, 10 and 20 MHz 802.11N 4.9 GHz strings all give code 11, which mirrors
            // getDisplayFromMode choosing among those three strings by channel under that one
            // code.
            b = FtRadioMode.RADIO_8021149_20MHZ;
        } else if (RADIO_MODE_80211N49_40MHZPLUS.equals(mode)) {
            b = FtRadioMode.RADIO_8021149_40PLUS;
        } else if (RADIO_MODE_80211N49_40MHZMINUS.equals(mode)) {
            b = FtRadioMode.RADIO_8021149_40MINUS;
        } else {
            // Default for null or unmatched input, and also the only path for the 802.11a band
            // strings.
            b = FtRadioMode.RADIO_80211A;
        }

        return b;
    }
}
