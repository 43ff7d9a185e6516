/*
 * Turns numeric country codes into display names using one static HashMap that the static
 * initializer fills once, when the class is first loaded. The public constants give names to the
 * same numbers, but the map entries repeat them as literals rather than using the constants, so a
 * code added or changed in one list must be repeated in the other. The lookup methods parse or
 * accept a code and return either the bare name or a "name (code)" label. getCcHashMap hands out
 * the map itself, so every caller and every lookup share a single table.
 */
package com.renrator.nms.client.util;

import java.util.HashMap;

public class CountryCodeTable {
	/**
	 * Codes are plain ints; several countries have more than one (France, Japan, South Korea), and
	 * each such variant has its own map entry with its own label.
	 */
	public static final int CTRY_ALBANIA = 8;
	public static final int CTRY_ALGERIA = 12;
	public static final int CTRY_ARGENTINA = 32;
	public static final int CTRY_ARMENIA = 51;
	public static final int CTRY_AUSTRALIA = 36;
	public static final int CTRY_AUSTRIA = 40;
	public static final int CTRY_AZERBAIJAN = 31;
	public static final int CTRY_BAHRAIN = 48;
	public static final int CTRY_BELARUS = 112;
	public static final int CTRY_BELGIUM = 56;
	public static final int CTRY_BELIZE = 84;
	public static final int CTRY_BOLIVIA = 68;
	public static final int CTRY_BRAZIL = 76;
	public static final int CTRY_BRUNEI_DARUSSALAM = 96;
	public static final int CTRY_BULGARIA = 100;
	public static final int CTRY_CANADA = 124;
	public static final int CTRY_CHILE = 152;
	public static final int CTRY_CHINA = 156;
	public static final int CTRY_COLOMBIA = 170;
	public static final int CTRY_COSTA_RICA = 188;
	public static final int CTRY_CROATIA = 191;
	public static final int CTRY_CYPRUS = 196;
	public static final int CTRY_CZECH = 203;
	public static final int CTRY_DENMARK = 208;
	public static final int CTRY_DOMINICAN_REPUBLIC = 214;
	public static final int CTRY_ECUADOR = 218;
	public static final int CTRY_EGYPT = 818;
	public static final int CTRY_EL_SALVADOR = 222;
	public static final int CTRY_ESTONIA = 233;
	public static final int CTRY_FAEROE_ISLANDS = 234;
	public static final int CTRY_FINLAND = 246;
	public static final int CTRY_FRANCE = 250;
	/**
	 * A second code for France, shown as "France2" rather than "France".
	 */
	public static final int CTRY_FRANCE2 = 255;
	public static final int CTRY_GEORGIA = 268;
	public static final int CTRY_GERMANY = 276;
	public static final int CTRY_GHANA = 288;
	public static final int CTRY_GREECE = 300;
	public static final int CTRY_GUATEMALA = 320;
	public static final int CTRY_HONDURAS = 340;
	public static final int CTRY_HONG_KONG = 344;
	public static final int CTRY_HUNGARY = 348;
	public static final int CTRY_ICELAND = 352;
	public static final int CTRY_INDIA = 356;
	public static final int CTRY_INDONESIA = 360;
	public static final int CTRY_IRAN = 364;
	public static final int CTRY_IRAQ = 368;
	public static final int CTRY_IRELAND = 372;
	public static final int CTRY_ISRAEL = 376;
	public static final int CTRY_ITALY = 380;
	public static final int CTRY_JAMAICA = 388;
	public static final int CTRY_JAPAN = 392;
	/**
	 * Codes 393 to 397 are separate Japan variants; their labels tell them apart by the tag in
	 * parentheses, e.g. 395 is shown as "Japan (JP1-1)".
	 */
	public static final int CTRY_JAPAN1 = 393;
	public static final int CTRY_JAPAN2 = 394;
	public static final int CTRY_JAPAN3 = 395;
	public static final int CTRY_JAPAN4 = 396;
	public static final int CTRY_JAPAN5 = 397;
	public static final int CTRY_JORDAN = 400;
	public static final int CTRY_KAZAKHSTAN = 398;
	public static final int CTRY_KENYA = 404;
	public static final int CTRY_KOREA_NORTH = 408;
	/**
	 * 410 is shown as "South Korea"; 411 and 412 get "South Korea 2" and "South Korea 3".
	 */
	public static final int CTRY_KOREA_ROC = 410;
	public static final int CTRY_KOREA_ROC2 = 411;
	public static final int CTRY_KOREA_ROC3 = 412;
	public static final int CTRY_KUWAIT = 414;
	public static final int CTRY_LATVIA = 428;
	public static final int CTRY_LEBANON = 422;
	public static final int CTRY_LIBYA = 434;
	public static final int CTRY_LIECHTENSTEIN = 438;
	public static final int CTRY_LITHUANIA = 440;
	public static final int CTRY_LUXEMBOURG = 442;
	public static final int CTRY_MACAU = 446;
	public static final int CTRY_MACEDONIA = 807;
	public static final int CTRY_MALAYSIA = 458;
	public static final int CTRY_MEXICO = 484;
	public static final int CTRY_MONACO = 492;
	public static final int CTRY_MOROCCO = 504;
	public static final int CTRY_NETHERLANDS = 528;
	public static final int CTRY_NEW_ZEALAND = 554;
	public static final int CTRY_NICARAGUA = 558;
	public static final int CTRY_NORWAY = 578;
	public static final int CTRY_OMAN = 512;
	public static final int CTRY_PAKISTAN = 586;
	public static final int CTRY_PANAMA = 591;
	public static final int CTRY_PAPUA_NEW_GUINEA = 598;
	public static final int CTRY_PARAGUAY = 600;
	public static final int CTRY_PERU = 604;
	public static final int CTRY_PHILIPPINES = 608;
	public static final int CTRY_POLAND = 616;
	public static final int CTRY_PORTUGAL = 620;
	public static final int CTRY_PUERTO_RICO = 630;
	public static final int CTRY_QATAR = 634;
	public static final int CTRY_ROMANIA = 642;
	public static final int CTRY_RUSSIA = 643;
	public static final int CTRY_SAUDI_ARABIA = 682;
	public static final int CTRY_SERBIA = 688;
	public static final int CTRY_SINGAPORE = 702;
	public static final int CTRY_SLOVAKIA = 703;
	public static final int CTRY_SLOVENIA = 705;
	public static final int CTRY_SOUTH_AFRICA = 710;
	public static final int CTRY_SPAIN = 724;
	public static final int CTRY_SWEDEN = 752;
	public static final int CTRY_SWITZERLAND = 756;
	public static final int CTRY_SYRIA = 760;
	public static final int CTRY_TAIWAN = 158;
	public static final int CTRY_THAILAND = 764;
	public static final int CTRY_TRINIDAD_Y_TOBAGO = 780;
	public static final int CTRY_TUNISIA = 788;
	public static final int CTRY_TURKEY = 792;
	public static final int CTRY_UAE = 784;
	public static final int CTRY_UKRAINE = 804;
	public static final int CTRY_UNITED_KINGDOM = 826;
	public static final int CTRY_UNITED_STATES = 840;
	public static final int CTRY_URUGUAY = 858;
	public static final int CTRY_UZBEKISTAN = 860;
	public static final int CTRY_VENEZUELA = 862;
	public static final int CTRY_VIET_NAM = 704;
	public static final int CTRY_YEMEN = 887;
	public static final int CTRY_ZIMBABWE = 716;

	/**
	 * Kept apart from the country list; 842 is its own code with its own label, distinct from 840
	 * for the United States.
	 */
	public static final int CTRY_USA_PUBLIC_SAFETY = 842;
	
	/**
	 * Mutable and shared by every caller. Within this class only the static initializer writes to
	 * it, so any later change must come through getCcHashMap.
	 */
	private static HashMap<Integer, String> hashMap = new HashMap<Integer, String>();

	static {

		// Integer keys match by equals, so an entry boxed here with new Integer is still found by
		// a key boxed later with Integer.valueOf.
		hashMap.put(new Integer(8), "Albania");
		hashMap.put(new Integer(12), "Algeria");
		hashMap.put(new Integer(32), "Argentina");
		hashMap.put(new Integer(51), "Armenia");
		hashMap.put(new Integer(36), "Australia");
		hashMap.put(new Integer(40), "Austria");
		hashMap.put(new Integer(31), "Azerbaijan");
		hashMap.put(new Integer(48), "Bahrain");
		hashMap.put(new Integer(112), "Belarus");
		hashMap.put(new Integer(56), "Belgium");
		hashMap.put(new Integer(84), "Belize");
		hashMap.put(new Integer(68), "Bolivia");
		hashMap.put(new Integer(76), "Brazil");
		hashMap.put(new Integer(96), "Brunei Darussalam");
		hashMap.put(new Integer(100), "Bulgaria");
		hashMap.put(new Integer(124), "Canada");
		hashMap.put(new Integer(152), "Chile");
		// Labels need not match the constant names: 156 is CTRY_CHINA but is shown as "People's
		// Republic of China".
		hashMap.put(new Integer(156), "People's Republic of China");
		hashMap.put(new Integer(170), "Colombia");
		hashMap.put(new Integer(188), "Costa Rica");
		hashMap.put(new Integer(191), "Croatia");
		hashMap.put(new Integer(196), "Cyprus");
		hashMap.put(new Integer(203), "Czech Republic");
		hashMap.put(new Integer(208), "Denmark");
		hashMap.put(new Integer(214), "Dominican Republic");
		hashMap.put(new Integer(218), "Ecuador");
		hashMap.put(new Integer(818), "Egypt");
		hashMap.put(new Integer(222), "El Salvador");
		hashMap.put(new Integer(233), "Estonia");
		hashMap.put(new Integer(234), "Faeroe Islands");
		hashMap.put(new Integer(246), "Finland");
		hashMap.put(new Integer(250), "France");
		hashMap.put(new Integer(255), "France2");
		hashMap.put(new Integer(268), "Georgia");
		hashMap.put(new Integer(276), "Germany");
		hashMap.put(new Integer(288), "Ghana");
		hashMap.put(new Integer(300), "Greece");
		hashMap.put(new Integer(320), "Guatemala");
		hashMap.put(new Integer(340), "Honduras");
		hashMap.put(new Integer(344), "Hong Kong S.A.R., P.R.C.");
		hashMap.put(new Integer(348), "Hungary");
		hashMap.put(new Integer(352), "Iceland");
		hashMap.put(new Integer(356), "India");
		hashMap.put(new Integer(360), "Indonesia");
		hashMap.put(new Integer(364), "Iran");
		hashMap.put(new Integer(368), "Iraq");
		hashMap.put(new Integer(372), "Ireland");
		hashMap.put(new Integer(376), "Israel");
		hashMap.put(new Integer(380), "Italy");
		hashMap.put(new Integer(388), "Jamaica");
		hashMap.put(new Integer(392), "Japan");
		hashMap.put(new Integer(393), "Japan (JP1)");
		hashMap.put(new Integer(394), "Japan (JP0)");
		hashMap.put(new Integer(395), "Japan (JP1-1)");
		hashMap.put(new Integer(396), "Japan (JE1)");
		hashMap.put(new Integer(397), "Japan (JE2)");
		hashMap.put(new Integer(400), "Jordan");
		hashMap.put(new Integer(398), "Kazakhstan");
		hashMap.put(new Integer(404), "Kenya");
		hashMap.put(new Integer(408), "North Korea");
		hashMap.put(new Integer(410), "South Korea");
		hashMap.put(new Integer(411), "South Korea 2");
		hashMap.put(new Integer(412), "South Korea 3");
		hashMap.put(new Integer(414), "Kuwait");
		hashMap.put(new Integer(428), "Latvia");
		hashMap.put(new Integer(422), "Lebanon");
		hashMap.put(new Integer(434), "Libya");
		hashMap.put(new Integer(438), "Liechtenstein");
		hashMap.put(new Integer(440), "Lithuania");
		hashMap.put(new Integer(442), "Luxembourg");
		hashMap.put(new Integer(446), "Macau");
		hashMap.put(new Integer(807), "The Former Yugoslav Republic of Macedonia");
		hashMap.put(new Integer(458), "Malaysia");
		hashMap.put(new Integer(484), "Mexico");
		hashMap.put(new Integer(492), "Principality of Monaco");
		hashMap.put(new Integer(504), "Morocco");
		hashMap.put(new Integer(528), "Netherlands");
		hashMap.put(new Integer(554), "New Zealand");
		hashMap.put(new Integer(558), "Nicaragua");
		hashMap.put(new Integer(578), "Norway");
		hashMap.put(new Integer(512), "Oman");
		hashMap.put(new Integer(586), "Islamic Republic of Pakistan");
		hashMap.put(new Integer(591), "Panama");
		hashMap.put(new Integer(598), "Papua New Guinea");
		hashMap.put(new Integer(600), "Paraguay");
		hashMap.put(new Integer(604), "Peru");
		hashMap.put(new Integer(608), "Republic of the Philippines");
		hashMap.put(new Integer(616), "Poland");
		hashMap.put(new Integer(620), "Portugal");
		hashMap.put(new Integer(630), "Puerto Rico");
		hashMap.put(new Integer(634), "Qatar");
		hashMap.put(new Integer(642), "Romania");
		hashMap.put(new Integer(643), "Russia");
		hashMap.put(new Integer(682), "Saudi Arabia");
		hashMap.put(new Integer(688), "Serbia");
		hashMap.put(new Integer(702), "Singapore");
		hashMap.put(new Integer(703), "Slovak Republic");
		hashMap.put(new Integer(705), "Slovenia");
		hashMap.put(new Integer(710), "South Africa");
		hashMap.put(new Integer(724), "Spain");
		hashMap.put(new Integer(752), "Sweden");
		hashMap.put(new Integer(756), "Switzerland");
		hashMap.put(new Integer(760), "Syria");
		hashMap.put(new Integer(158), "Taiwan");
		hashMap.put(new Integer(764), "Thailand");
		hashMap.put(new Integer(780), "Trinidad and Tobago");
		hashMap.put(new Integer(788), "Tunisia");
		hashMap.put(new Integer(792), "Turkey");
		hashMap.put(new Integer(784), "U.A.E.");
		hashMap.put(new Integer(804), "Ukraine");
		hashMap.put(new Integer(826), "United Kingdom");
		hashMap.put(new Integer(840), "United States");
		hashMap.put(new Integer(858), "Uruguay");
		hashMap.put(new Integer(860), "Uzbekistan");
		hashMap.put(new Integer(862), "Venezuela");
		hashMap.put(new Integer(704), "Viet Nam");
		hashMap.put(new Integer(887), "Yemen");
		hashMap.put(new Integer(716), "Zimbabwe");

		// Added after the country list so that 842 also resolves, to "United States Public
		// Safety".
		hashMap.put(new Integer(842), "United States Public Safety");
	}

	/**
	 * Returns the bare name for a decimal code string, or null. Example: "840" gives "United
	 * States", and "076" parses to 76 and gives "Brazil". Null, empty, " 840" and "abc" all make
	 * Integer.valueOf throw NumberFormatException, which the catch turns into null. A number with
	 * no entry, such as "999", also yields null, so callers cannot tell bad input from an unknown
	 * code.
	 */
	public static String getCountry(String countryCode) {

		try {
			// Integer.valueOf accepts an optional sign, so "+840" also resolves; out-of-int-range
			// text throws and ends in null.
			return hashMap.get(Integer.valueOf(countryCode));
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Builds "name (code)" from an already parsed code, e.g. 840 gives "United States (840)". An
	 * unknown code is not reported as null: the missing name is concatenated as the text "null",
	 * so 999 gives "null (999)".
	 */
	public static String getCountryString(Integer countryCode) {

		try {
			// A null code does not reach the catch, because HashMap.get(null) returns null and
			// string concatenation writes "null" for both parts, giving "null (null)".
			return hashMap.get(countryCode) + " (" + countryCode + ")";
		} catch (Exception e) {
			return null;
		}
	}
	
	/**
	 * Same label as the Integer overload, but the parenthesised part repeats the caller's text
	 * rather than the parsed number. For example, "076" gives "Brazil (076)", whereas the Integer
	 * overload prints 76 as "Brazil (76)".
	 */
	public static String getCountryString(String countryCodeString) {

		try {
			// Text that does not parse throws here and makes the whole result null. A parsed but
			// unknown code still returns the "null (999)" form, so both failure shapes must be
			// handled.
			return hashMap.get(Integer.valueOf(countryCodeString)) + " (" + countryCodeString + ")";
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Returns the live map, not a copy, so a put or remove by any caller changes what getCountry
	 * and both getCountryString overloads return afterwards for everyone.
	 */
	public static HashMap<Integer, String> getCcHashMap() {

		return hashMap;
	}
}
