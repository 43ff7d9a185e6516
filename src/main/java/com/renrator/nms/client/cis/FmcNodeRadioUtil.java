/*
 * Converts node radio settings between the integer codes sent to a node and the strings shown in
 * the client. Scan intervals and multicast rates each have a list of codes to offer, a
 * code-to-label method and a label-to-code method. Unknown input falls back to a default code:
 * Medium for scan intervals and Auto for multicast rates. Power levels map to and from a slider
 * percent held within 25 to 100, and data rate lookups are passed to RegionRadioBoundsUtil with
 * fixed arguments. Every member is static, so the lists are shared by all callers.
 */
package com.renrator.nms.client.cis;

import com.renrator.nms.client.util.RegionRadioBoundsUtil;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.tlv.TlvConstants;

import java.util.ArrayList;

public class FmcNodeRadioUtil 
{

    /**
     * Continuous is 0 and is left out of the choice list below; the four codes are distinct, so
     * each maps back to one label.
     */
    public final static int SCAN_INTERVAL_CONTINUOUS     = 0;
    public final static int SCAN_INTERVAL_LOW            = 1*60;
    public final static int SCAN_INTERVAL_MEDIUM         = 30;
    public final static int SCAN_INTERVAL_HIGH           = 10;

    /**
     * Labels are read from the resource bundle once, when the class loads, and label matching
     * compares against these exact strings.
     */
    public final static String SCAN_INTERVAL_CONTINUOUS_STR   = Utils.getBundleString("Continuous");
    public final static String SCAN_INTERVAL_LOW_STR       = Utils.getBundleString("Low");
    public final static String SCAN_INTERVAL_MEDIUM_STR    = Utils.getBundleString("Medium");
    public final static String SCAN_INTERVAL_HIGH_STR      = Utils.getBundleString("High");

    public final static int POWER_LEVEL_MIN              = 1;
    public final static int POWER_LEVEL_MAX              = 26;
    
    public final static int MCAST_RATE_AUTO              = 0;
    public final static int MCAST_RATE_64                = 1;
    public final static int MCAST_RATE_128               = 2;
    public final static int MCAST_RATE_256               = 3;
    public final static int MCAST_RATE_512               = 4;
    public final static int MCAST_RATE_1024              = 5;
    
    /**
     * Multicast labels are fixed text rather than bundle lookups, so they read the same in every
     * language.
     */
    public final static String MCAST_RATE_AUTO_STR       = "Auto";
    public final static String MCAST_RATE_64_STR         = "64";
    public final static String MCAST_RATE_128_STR        = "128";
    public final static String MCAST_RATE_256_STR        = "256";
    public final static String MCAST_RATE_512_STR        = "512";
    public final static String MCAST_RATE_1024_STR       = "1024";

    private final static ArrayList<Integer> scanIntervals = new ArrayList<Integer>() {{
        add(SCAN_INTERVAL_LOW);
        add(SCAN_INTERVAL_MEDIUM);
        add(SCAN_INTERVAL_HIGH);
    }};
    
    private final static ArrayList<Integer> muticastRates = new ArrayList<Integer>() {{
        add(MCAST_RATE_AUTO);
        add(MCAST_RATE_64);
        add(MCAST_RATE_128);
        add(MCAST_RATE_256);
        add(MCAST_RATE_512);
        add(MCAST_RATE_1024);
    }};

    /**
     * Returns the shared static list itself, so any change a caller makes to it is seen by every
     * later caller.
     */
    public static ArrayList<Integer> getScanIntervalList()
    {
        return scanIntervals;
    }

    public static String getScanIntervalDisplay(int scanInterval)
    {
        String scanIntervalDisplay;
        switch(scanInterval) {
            case SCAN_INTERVAL_CONTINUOUS:
                scanIntervalDisplay = SCAN_INTERVAL_CONTINUOUS_STR;
                break;
            case SCAN_INTERVAL_LOW:
                scanIntervalDisplay = SCAN_INTERVAL_LOW_STR;
                break;
            case SCAN_INTERVAL_MEDIUM:
                scanIntervalDisplay = SCAN_INTERVAL_MEDIUM_STR;
                break;
            case SCAN_INTERVAL_HIGH:
                scanIntervalDisplay = SCAN_INTERVAL_HIGH_STR;
                break;
            // Codes outside the four known ones show as Medium rather than failing.
            default:
                scanIntervalDisplay = SCAN_INTERVAL_MEDIUM_STR;
                break;
        }

        return scanIntervalDisplay;
    }

    /**
     * Matches labels against the bundle strings, ignoring case; an unmatched label gives Medium,
     * and a null label throws NullPointerException at the first equalsIgnoreCase call.
     */
    public static int getScanIntervalValue(String displayValue)
    {
        int scanIntervalValue;

        if(displayValue.equalsIgnoreCase(SCAN_INTERVAL_CONTINUOUS_STR))
            scanIntervalValue = SCAN_INTERVAL_CONTINUOUS;
        else if(displayValue.equalsIgnoreCase(SCAN_INTERVAL_LOW_STR))
            scanIntervalValue = SCAN_INTERVAL_LOW;
        else if(displayValue.equalsIgnoreCase(SCAN_INTERVAL_MEDIUM_STR))
            scanIntervalValue = SCAN_INTERVAL_MEDIUM;
        else if(displayValue.equalsIgnoreCase(SCAN_INTERVAL_HIGH_STR))
            scanIntervalValue = SCAN_INTERVAL_HIGH;
        else
            scanIntervalValue = SCAN_INTERVAL_MEDIUM;

        return scanIntervalValue;
    }


    /*
     position in percent
     percent - current power slider position, clamped to 25..100
     upperBound - upper end of the power level range
     lowerBound - lower end of the power level range
     */
    public static int percentToLevel(int percent, int upperBound, int lowerBound)
    {
        // Percent is first held to 25..100, so the result never falls below a quarter of the range
        // above lowerBound. Example: percent 50, upperBound 26, lowerBound 1 gives delta 25 and
        // 1250 / 100.0 = 12.5, rounded to 13, so level 14. Percent 10 is raised to 25, giving
        // 6.25, rounded to 6, so level 7.
        if (percent < 25)
            percent = 25;
        if (percent > 100)
            percent = 100;
        int delta = upperBound - lowerBound;
        int level = lowerBound + (int) Math.round((percent * delta) / 100.0);

        return level;
    }

    /**
     * This is the inverse of percentToLevel, with the same argument order (top of range first),
     * but it truncates with integer division instead of rounding, so a round trip can drift: level
     * 14 with maxDbm 26 and minDbm 1 gives 1300 / 25 = 52, not the 50 that produced it.
     */
    public static int levelToPercent(int level, int maxDbm, int minDbm)
    {
        int scaledPercent;
        int delta = level - minDbm;
        int range = maxDbm - minDbm;

        // Solve percent as a proportion of current value across the range
        if (range != 0)
            scaledPercent = (delta * 100) / range;
        else
            scaledPercent = 100;
        // Clamping matches the 25..100 range of percentToLevel; a level below minDbm gives a
        // negative percent, which is raised here to 25.
        if (scaledPercent > 100)
            scaledPercent = 100;
        if (scaledPercent < 25)
            scaledPercent = 25;
        return scaledPercent;
    }

    public static ArrayList<String> getDataRatesForMobileNode()
    {
        // The mode constant and the other arguments are fixed, so every call asks
        // RegionRadioBoundsUtil for the same list.
        return RegionRadioBoundsUtil.getDataRatesForMode(null, TlvConstants.RADIO_MODE_80211A_40MHZPLUS, (byte) 1);
    }

    public static String getDisplayFromDataRate(byte dataRatToSelect)
    {
        // Uses the same fixed extra arguments as getDataRateFromDisplay, so turning a rate into a
        // label and back is looked up the same way.
        return RegionRadioBoundsUtil.getDisplayFromDataRate(dataRatToSelect, (byte) 7, (short) 0);
    }
    public static byte getDataRateFromDisplay(String dataRatToSelect)
    {
        return RegionRadioBoundsUtil.getDataRateFromDisplay(dataRatToSelect, (byte) 7, (short) 0);
    }

    public static ArrayList<Integer> getMulticastRateList()
    {
        return muticastRates;
    }

    public static String getMulticastRateDisplay(int multicastRate)
    {
        String multicastRateDisplay;
        switch(multicastRate)
        {
            case FmcNodeRadioUtil.MCAST_RATE_64:
                multicastRateDisplay = MCAST_RATE_64_STR;
                break;
            case FmcNodeRadioUtil.MCAST_RATE_128:
                multicastRateDisplay = MCAST_RATE_128_STR;
                break;
            case FmcNodeRadioUtil.MCAST_RATE_256:
                multicastRateDisplay = MCAST_RATE_256_STR;
                break;
            case FmcNodeRadioUtil.MCAST_RATE_512:
                multicastRateDisplay = MCAST_RATE_512_STR;
                break;
            case FmcNodeRadioUtil.MCAST_RATE_1024:
                multicastRateDisplay = MCAST_RATE_1024_STR;
                break;
            // Auto and any unknown code share this branch, so bad input shows as Auto.
            case FmcNodeRadioUtil.MCAST_RATE_AUTO:
            default:
                multicastRateDisplay = MCAST_RATE_AUTO_STR;
                break;

        }

        return multicastRateDisplay;
    }

    /**
     * Matching ignores case; any label not among the five numeric rates, including Auto itself,
     * gives MCAST_RATE_AUTO.
     */
    public static int getMulticastRateValue(String displayValue)
    {
        int muticastRateValue;

        if (displayValue.equalsIgnoreCase(MCAST_RATE_64_STR))
            muticastRateValue = MCAST_RATE_64;
        else if (displayValue.equalsIgnoreCase(MCAST_RATE_128_STR))
            muticastRateValue = MCAST_RATE_128;
        else if(displayValue.equalsIgnoreCase(MCAST_RATE_256_STR))
            muticastRateValue = MCAST_RATE_256;
        else if(displayValue.equalsIgnoreCase(MCAST_RATE_512_STR))
            muticastRateValue = MCAST_RATE_512;
        else if(displayValue.equalsIgnoreCase(MCAST_RATE_1024_STR))
            muticastRateValue = MCAST_RATE_1024;
        else
            muticastRateValue = MCAST_RATE_AUTO;

        return muticastRateValue;
    }


}
