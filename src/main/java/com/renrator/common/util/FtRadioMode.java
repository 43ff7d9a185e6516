/*
 * Converts between byte radio-mode codes and the text shown for them. getDisplayFromMode picks a
 * string from the mode code and, for the 802.11a, 900 MHz and two of the 4.9 GHz modes, also from
 * the channel number. getModeFromDisplay goes the other way by matching the text against the same
 * string constants. The reverse direction loses detail: several strings collapse into one mode
 * code and the channel cannot be recovered, so a round trip gives back the mode but not the band
 * or bandwidth.
 */
package com.renrator.common.util;

public class FtRadioMode
{
	/**
	 * Mode codes run from 0 to 13. They serve both as switch labels in getDisplayFromMode and as
	 * return values of getModeFromDisplay, so renumbering one changes both directions.
	 */
	public static final byte RADIO_80211A         = 0;
	public static final byte RADIO_80211B         = 1;
	public static final byte RADIO_80211G         = 2;
	public static final byte RADIO_8021149        = 3;
	public static final byte RADIO_900MHZ         = 4;
	public static final byte RADIO_80211A20       = 5;
	public static final byte RADIO_80211G20       = 6;
	public static final byte RADIO_80211A_40PLUS  = 7;
	public static final byte RADIO_80211A_40MINUS = 8;
	public static final byte RADIO_80211G_40PLUS  = 9;
	public static final byte RADIO_80211G_40MINUS = 10;

	// 802.11n data
	public static final byte RADIO_8021149_20MHZ        = 11;
	public static final byte RADIO_8021149_40PLUS       = 12;
	public static final byte RADIO_8021149_40MINUS      = 13;

	/**
	 * getModeFromDisplay matches these texts with equals, so any edit to a string here must keep
	 * it identical for both conversions. The differing spacing inside the strings is part of what
	 * is matched.
	 */
	public static final String RADIO_MODE_8021149_5MHZ = new String("4.90-5.00 GHz OFDM;  5 MHz bandwidth");
	public static final String RADIO_MODE_8021149_10MHZ = new String("4.90-5.00 GHz OFDM; 10 MHz bandwidth");
	public static final String RADIO_MODE_8021149_20MHZ = new String("4.90-5.00 GHz OFDM; 20 MHz bandwidth");
	public static final String RADIO_MODE_900MHZ_5MHZ = new String("900 MHz OFDM;  5 MHz bandwidth");
	public static final String RADIO_MODE_900MHZ_10MHZ = new String("900 MHz OFDM;  10 MHz bandwidth");
	public static final String RADIO_MODE_900MHZ_20MHZ = new String("900 MHz OFDM;  20 MHz bandwidth");
	public static final String RADIO_MODE_80211A_5150MHZ_5250MHZ = new String("5.15-5.25 GHz OFDM");
	public static final String RADIO_MODE_80211A_5250MHZ_5350MHZ = new String("5.25-5.35 GHz OFDM");
	public static final String RADIO_MODE_80211A_5470MHZ_5725MHZ = new String("5.470-5.725 GHz OFDM");
	public static final String RADIO_MODE_80211A_5725MHZ_5850MHZ = new String("5.725-5.850 GHz OFDM");
	public static final String RADIO_MODE_80211A_5850MHZ_5925MHZ = new String("5.850-5.925 GHz OFDM"); 
	public static final String RADIO_MODE_80211A_4900MHZ_5000MHZ = new String("4.90-5.00 GHz OFDM");
	public static final String RADIO_MODE_80211A_5030MHZ_5090MHZ = new String("5.03-5.09 GHz OFDM");
	public static final String RADIO_MODE_80211B_2400MHZ = new String("2.4 GHz DSSS");
	public static final String RADIO_MODE_80211G_2400MHZ = new String("2.4 GHz OFDM");
	// 802.11n related strings for display.
	public static final String RADIO_MODE_80211A_20MHZ = new String("802.11NA; 20 Mhz bandwidth");
	public static final String RADIO_MODE_80211G_20MHZ = new String("802.11NG; 20 Mhz bandwidth");
	public static final String RADIO_MODE_80211A_40MHZPLUS = new String("802.11NA; 40 Mhz Plus");
	public static final String RADIO_MODE_80211A_40MHZMINUS = new String("802.11NA; 40 Mhz Minus");
	public static final String RADIO_MODE_80211G_40MHZPLUS = new String("802.11NG; 40 Mhz Plus");
	public static final String RADIO_MODE_80211G_40MHZMINUS = new String("802.11NG; 40 Mhz Minus");
	// 802.11n strings for 4.9
	public static final String RADIO_MODE_80211N49_5MHZ = new String("802.11N 4.90-5.00 GHz;  5 MHz bandwidth");
	public static final String RADIO_MODE_80211N49_10MHZ = new String("802.11N 4.90-5.00 GHz; 10 MHz bandwidth");
	public static final String RADIO_MODE_80211N49_20MHZ = new String("802.11N 4.90-5.00 GHz; 20 Mhz bandwidth");
	public static final String RADIO_MODE_80211N49_40MHZPLUS = new String("802.11N 4.90-5.00 GHz; 40 Mhz Plus");
	public static final String RADIO_MODE_80211N49_40MHZMINUS = new String("802.11N 4.90-5.00 GHz; 40 Mhz Minus");
	/**
	 * Returns null for a mode code with no case, and for some channels in the 900 MHz and
	 * RADIO_8021149 cases.
	 */
	public static String getDisplayFromMode(byte rMode, short channel, short bandwidth)
	{
		String retVal = null;
		switch(rMode)
		{
			case RADIO_80211A: 
            {
				// Each range is tested in order, and anything not caught falls to the final else.
				// For example, channel 36 gives the 5.15-5.25 GHz string, 149 gives 5.725-5.850
				// GHz, 190 gives 4.90-5.00 GHz, and 8 or 0 gives 5.03-5.09 GHz.
				if(channel > 30 && channel < 50)
                {
					retVal = RADIO_MODE_80211A_5150MHZ_5250MHZ;
                }
				else if(channel > 50 && channel < 70)
                {
					retVal = RADIO_MODE_80211A_5250MHZ_5350MHZ;
                }
				else if(channel > 94 && channel < 145)
                {
					retVal = RADIO_MODE_80211A_5470MHZ_5725MHZ;
                }
				else if(channel >= 145 && channel < 170)
                {
					retVal = RADIO_MODE_80211A_5725MHZ_5850MHZ;
                }
				else if(channel >= 170 && channel < 185)
                {
					retVal = RADIO_MODE_80211A_5850MHZ_5925MHZ;
                }
				else if(channel > 185)
                {
					retVal = RADIO_MODE_80211A_4900MHZ_5000MHZ;
                }
				else
                {
					retVal = RADIO_MODE_80211A_5030MHZ_5090MHZ;
                }
			}
			break;
			
			case RADIO_80211B: 
            {
				retVal = RADIO_MODE_80211B_2400MHZ;
			}	
			break;
			
			case RADIO_80211A20: 
            {
				retVal = RADIO_MODE_80211A_20MHZ;
			}	
			break;
			
			case RADIO_80211G20: 
            {
				retVal = RADIO_MODE_80211G_20MHZ;
			}	
			break;
			
			case RADIO_80211A_40PLUS: 
            {
				retVal = RADIO_MODE_80211A_40MHZPLUS;
			}	
			break;
			
			case RADIO_80211A_40MINUS: 
            {		
				retVal = RADIO_MODE_80211A_40MHZMINUS;
			}	
			break;
			
			case RADIO_80211G_40PLUS: 
            {
				retVal = RADIO_MODE_80211G_40MHZPLUS;
			}	
			break;
			
			case RADIO_80211G_40MINUS: 
            {
				retVal = RADIO_MODE_80211G_40MHZMINUS;
			}	
			break;
			
			case RADIO_80211G: 
			{
				retVal = RADIO_MODE_80211G_2400MHZ;
			}
			break;
			
			case RADIO_900MHZ: 
            {
				// Only channels 1 to 10 are mapped. For example, 6 gives the 10 MHz string, while
				// 0 or 11 leaves retVal null.
				if(channel >= 1 && channel <= 4)
                {
					retVal = RADIO_MODE_900MHZ_5MHZ;
               }
				else if(channel >= 5 && channel <= 8)
                {
					retVal = RADIO_MODE_900MHZ_10MHZ;
                }
				else if(channel >= 9 && channel <= 10)
                {
					retVal = RADIO_MODE_900MHZ_20MHZ;
                }	
			}
			break;
			
			// A channel below 11 gives the 5 MHz string, 11 to 15 gives 10 MHz, and 16 or above
			// gives 20 MHz. Together these ranges cover every channel, so this case never returns
			// null.
			case RADIO_8021149_20MHZ:
            {
				//Check the channel to determine which string to display
               if (channel < 11)
                {
					retVal = RADIO_MODE_80211N49_5MHZ;
                }
				else if (channel >= 11 && channel < 16)
                {
					retVal = RADIO_MODE_80211N49_10MHZ;
                }
				else if (channel >= 16)
                {
					retVal = RADIO_MODE_80211N49_20MHZ;
                }
			}
			break;
			
			// A channel of 10 or less, or exactly 18, gives the 5 MHz string. A channel of 11 to
			// 15 or 19 to 22 gives 10 MHz, and 16 to 17 or 23 to 25 gives 20 MHz. Other channels
			// above 10, such as 26, leave retVal null. For example, 18 fails the outer test and
			// reaches the 5 MHz branch.
			case RADIO_8021149:
            {
				// Set the display string depending on the channel
				if(channel > 10 && channel != 18)
                {
					if((channel >= 11 && channel <= 15) || (channel >= 19 && channel <= 22))
                    {
                    	retVal = RADIO_MODE_8021149_10MHZ;
                    }
					else if((channel >= 16 && channel <= 17) || (channel >= 23 && channel <= 25))
                    {
                        retVal = RADIO_MODE_8021149_20MHZ;
                    }
				}
				else
                {
					retVal = RADIO_MODE_8021149_5MHZ;
                }
			}
			break;
			
			case RADIO_8021149_40PLUS: 
            {
				retVal = RADIO_MODE_80211N49_40MHZPLUS;
			}	
			break;
			
			case RADIO_8021149_40MINUS: 
            {		
				retVal = RADIO_MODE_80211N49_40MHZMINUS;
			}	
			break;
		}
		// Callers must handle a null result, because no default case sets retVal.
		return retVal;
	}
	
	/**
	 * Each test calls equals on the constant, so a null argument does not throw. Null falls
	 * through to the final else and yields RADIO_80211A, as does any text not listed.
	 */
	public static byte getModeFromDisplay(String rMode)
	{
		// Every branch of the chain below overwrites this value, so the starting 0 is never
		// returned as is.
		byte preModeVal = 0;
		
		// None of the 802.11a band strings, such as "5.15-5.25 GHz OFDM", are tested here. They
		// reach the final else and map to RADIO_80211A (0).
		if(RADIO_MODE_80211G_2400MHZ.equals(rMode))
			preModeVal = RADIO_80211G;
		else if(RADIO_MODE_80211B_2400MHZ.equals(rMode))
			preModeVal = RADIO_80211B;
		else if(RADIO_MODE_900MHZ_5MHZ.equals(rMode) || RADIO_MODE_900MHZ_10MHZ.equals(rMode) || RADIO_MODE_900MHZ_20MHZ.equals(rMode))
			preModeVal = RADIO_900MHZ;
		else if(RADIO_MODE_8021149_5MHZ.equals(rMode) || RADIO_MODE_8021149_10MHZ.equals(rMode) 
				|| RADIO_MODE_8021149_20MHZ.equals(rMode))
        {
			// All three 4.90-5.00 GHz OFDM bandwidth strings map to the single code 3, so the
			// bandwidth they named is lost.
			preModeVal = RADIO_8021149;
        }
		else if(RADIO_MODE_80211A_20MHZ.equals(rMode))
			preModeVal = RADIO_80211A20;
		else if(RADIO_MODE_80211G_20MHZ.equals(rMode))
			preModeVal = RADIO_80211G20;
		else if(RADIO_MODE_80211A_40MHZPLUS.equals(rMode))
			preModeVal = RADIO_80211A_40PLUS;
		else if(RADIO_MODE_80211A_40MHZMINUS.equals(rMode))
			preModeVal = RADIO_80211A_40MINUS;
		else if(RADIO_MODE_80211G_40MHZPLUS.equals(rMode))
			preModeVal = RADIO_80211G_40PLUS;
		else if(RADIO_MODE_80211G_40MHZMINUS.equals(rMode))
			preModeVal = RADIO_80211G_40MINUS;
		else if(RADIO_MODE_80211N49_5MHZ.equals(rMode) || RADIO_MODE_80211N49_10MHZ.equals(rMode)
                || RADIO_MODE_80211N49_20MHZ.equals(rMode))
			preModeVal = 11;
		else if(RADIO_MODE_80211N49_40MHZPLUS.equals(rMode))
			preModeVal = RADIO_8021149_40PLUS;
		else if(RADIO_MODE_80211N49_40MHZMINUS.equals(rMode))
			preModeVal = RADIO_8021149_40MINUS;
		else 
			preModeVal = RADIO_80211A;
		
		// The three 802.11N 4.90-5.00 GHz bandwidth strings return the literal 11, which equals
		// RADIO_8021149_20MHZ. Fed back into getDisplayFromMode with a channel, code 11 picks the
		// bandwidth string again from the channel.
		return preModeVal;
	}
}
