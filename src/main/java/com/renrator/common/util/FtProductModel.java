/*
 * Looks up product model attributes such as radio count, indoor flag and display name, which are
 * stored in parallel arrays where one position stands for one model. The static initializer fills
 * modelIndexes so that a model name or a model number written as decimal text leads to that
 * position. The lookup methods then read radioCountArray, isIndoorNode or modelStrings at that
 * position. A separate path maps serial numbers to family names through a prefix table. Unknown
 * keys give defaults (0, true or null) instead of throwing.
 */
package com.renrator.common.util;

import java.util.HashMap;

public class FtProductModel {
    public static final String FT_PRODUCT_LEO_INDOOR = "HotPort 7xxx Indoor";
    public static final String FT_PRODUCT_LEO_OUTDOOR = "HotPort 7xxx Outdoor";
    public static final String FT_PRODUCT_LEO_900_INDOOR = "HotPort 7xxx-900 Indoor";
    public static final String FT_PRODUCT_LEO_900_OUTDOOR = "HotPort 7xxx-900 Outdoor";
    
    public static final String FT_PRODUCT_LEO_ACE_INDOOR = "HotPort 5xxx Indoor";
    public static final String FT_PRODUCT_LEO_ACE_OUTDOOR = "HotPort 5xxx Outdoor";

    /**
     * Holds name keys such as "Mesh Server" and number keys such as "2019" in one map; no model
     * name is all digits, so the two kinds of key cannot collide.
     */
    private static HashMap<String, Integer> modelIndexes = new HashMap<String,Integer>();

    /**
     * modelNumbers, modelStrings, radioCountArray and isIndoorNode each have 42 entries and are
     * read at the same position, so a new model must be inserted at the same position in all four.
     */
    private static int[] modelNumbers = { 
        2002, 2001, 2003, 2004,
        2005, 2006, 2007, 2009,
        2010, 2011, 2015, 2016,
        2019, 2022, 2023, 2020,
        2021, 2024, 2029, 2030,
        2027, 2028, 2041, 2042,
        2060, 2061, 2062, 2103,
        2064, 2065, 2066, 2067,
        2070, 2087, 2072, 2073,
        2074, 2075, 2076, 2077,
        2079, 2081
    };

    /**
     * "HotPort 3203" appears at positions 1 and 2, and "HotPort 6302" at 7 and 10; the later put
     * in the static block wins, so name lookups resolve to 2 and 10.
     */
    private static String[] modelStrings = { 
        "HotPort 3103", "HotPort 3203", "HotPort 3203", "HotPort 3101",
        "HotPort 3303", "HotPort 6102", "HotPort 6202", "HotPort 6302",
        "HotPort 6101", "HotPort 6201", "HotPort 6302", "HotPort 6402",
        "Mesh Server", "HotPort 7102", "HotPort 7202", "HotPort 7101",
        "HotPort 7201", "HELIOS 7024", "HotPort 7012", "HotPort 7022",
        "HotPort 7011", "HotPort 7021", "HotPort 7102-900", "HotPort 7202-900",
        "HOTPORT 5101", "HOTPORT 5201", "HOTPORT 5102", "HOTPORT 5202-M", "HOTPORT 5011", "HOTPORT 5021", "HOTPORT 5012", "HOTPORT 5022",
        "HOTPORT 5151", "HOTPORT 5201-LNK", "HOTPORT 5152", "HOTPORT 5252", "HOTPORT 5511", "HOTPORT 5521", "HOTPORT 5512", "HOTPORT 5522",
        "HOTPORT 5201-E", "HOTPORT 5202-ER"
    };

    /**
     * This array and modelDescriptionStrings have 24 entries each, which line up with positions 0
     * through 23 (model numbers 2002 through 2042).
     */
    private static String[] modelMiniStrings = { 
        "3103", "3203", "3203B", "3101",
        "Srvr", "6102", "6202", "Srvr",
        "6101", "6201", "6302", "6402",
        "Srvr", "7102", "7202", "7101",
        "7201", "Ctrl Srvr", "7012", "7022",
        "7011", "7021", "7102-900", "7202-900"
    };

    private static String[] modelDescriptionStrings = { 
        "HotPort 3103", "HotPort 3203", "HotPort 3203(Battery)", "HotPort 3101",
        "Mesh Server", "HotPort 6102", "HotPort 6202", "Mesh Server",
        "HotPort 6101", "HotPort 6201", "HotPort 6302", "HotPort 6402",
        "7x0x series Mesh Server", "HotPort 7102", "HotPort 7202", "HotPort 7101",
        "HotPort 7201", "HELIOS 7024", "HotPort 7012", "HotPort 7022",
        "HotPort 7011", "HotPort 7021", "HotPort 7102-900", "HotPort 7202-900"
    };

    /**
     * A count of 0 sits at positions 4, 7, 12 and 17, the server and controller entries.
     */
    private static int[] radioCountArray = { 
        1, // "HotPort 3103",
        1, // "HotPort 3203",
        1, // "HotPort 3203bat",
        1, // "HotPort 3101",
        0, 
        2, // "HotPort 6102",
        2, // "HotPort 6202",
        0,
        1, // "HotPort 6101",
        1, // "HotPort 6201",
        2, // "HotPort 6302",
        2, // "HotPort 6402",
        0, 
        2, // "HotPort 7102",
        2, // "HotPort 7202",
        1, // "HotPort 7101",
        1, // "HotPort 7201",
        0, 
        2, // "HotPort 7012",
        2, // "HotPort 7022",           
        1, // "HotPort 7011",
        1, // "HotPort 7021",
        2, // "HotPort 7102-900",
        2, // "HotPort 7202-900",
        1, // "HOTPORT 5101",
        1, // "HOTPORT 5201",
        2, // "HOTPORT 5102",
        2, // "HOTPORT 5202-M",
        1, // "HOTPORT 5011",
        1, // "HOTPORT 5021",
        2, // "HOTPORT 5012",
        2, // "HOTPORT 5022",
        1, // "HOTPORT 5151",
        1, // "HOTPORT 5201-LNK",
        2, // "HOTPORT 5152",
        2, // "HOTPORT 5252",
        1, // "HOTPORT 5511",
        1, // "HOTPORT 5521",
        2, // "HOTPORT 5512",
        2, // "HOTPORT 5522",
        1, // "HOTPORT 5201-E",
        2  // "HOTPORT 5202-ER"
    };

    /**
     * One flag per position; lookups for unknown keys return true instead of reading this array.
     */
    private static boolean[] isIndoorNode = { 
        true, // "HotPort 3103",
        false, // "HotPort 3203",
        false, // "HotPort 3203bat",
        true, // "HotPort 3101",
        true, // "HotPort 3303",
        true, // "HotPort 6102",
        false, // "HotPort 6202",
        true, // "HotPort 6302",
        true, // "HotPort 6101",
        false, // "HotPort 6201",
        true, // "HotPort 6302",
        false, // "HotPort 6402",
        true, // "Mesh Server"
        true, // "HotPort 7102",
        false, // "HotPort 7202",
        true, // "HotPort 7101",
        false, // "HotPort 7201",
        true, // "HELIOS 7024"
        true, // "HotPort 7012",
        false, // "HotPort 7022",
        true, // "HotPort 7011",
        false, // "HotPort 7021",
        true, // "HotPort 7102-900",
        false, // "HotPort 7202-900",
        true, // "HOTPORT 5101",
        false, // "HOTPORT 5201",
        true, // "HOTPORT 5102",
        false, // "HOTPORT 5202-M",
        true, // "HOTPORT 5011",
        false, // "HOTPORT 5021",
        true, // "HOTPORT 5012",
        false, // "HOTPORT 5022",
        true, // "HOTPORT 5151",
        false, // "HOTPORT 5201-LNK",
        true, // "HOTPORT 5152",
        false, // "HOTPORT 5252",
        true, // "HOTPORT 5511",
        false, // "HOTPORT 5521",
        true, // "HOTPORT 5512",
        false, // "HOTPORT 5522",
        false, // "HOTPORT 5201-E",
        false  // "HOTPORT 5202-ER"
    };

    /**
     * Pairs a leading-digit prefix with a product family name. No prefix is a prefix of another,
     * so at most one row can match a given serial.
     */
    private static String[][] productCategoryToModelString = { 
        {"00", "HotPort 3100"},
        {"01", "HotPort 3200"},
        {"02", "HotPort 3101"},
        {"030", "HotPort 6102"},
        {"040", "HotPort 6202"},
        {"034", "HotPort 6101"},
        {"044", "HotPort 6201"},
        {"035", "HotPort 7100"},
        {"045", "HotPort 7200"},
        {"05", "HotClient 2100"},
        {"06", "HotClient 2200"},
        {"34", "HotPoint 4500"},
        {"35", "HotPoint 4600"},
        {"036", "HotPort 5100"},
        {"046", "HotPort 5200"},
    };

    static {
        // The loop is bounded by modelStrings.length, so modelNumbers must have at least as many
        // entries. Each position is stored under two keys: its name and ""+number.
        for (int i = 0; i < modelStrings.length; i++)  {
            modelIndexes.put(modelStrings[i], new Integer(i));
            modelIndexes.put(""+modelNumbers[i], new Integer(i));
        }
    }

    /**
     * A key that is not in the map makes get return null, so intValue throws NullPointerException,
     * which is caught and leaves radioCount at 0. Key "2006" gives position 5 and a count of 2,
     * and "2019" gives position 12 and a count of 0.
     */
    private static int internalGetRadioCount(String indexStr)  {
        int radioCount = 0;
        boolean invalidIndexString = false;
        try  {
            int index = modelIndexes.get(indexStr).intValue();
            if (index >= 0)  {
                radioCount = radioCountArray[index];
            } else  {
                invalidIndexString = true;
            }
        } catch (Exception e)  {
            invalidIndexString = true;
        }
        return radioCount;
    }

    public static int getRadioCount(String modelString)  {
        return internalGetRadioCount(modelString);
    }

    /**
     * Converts the number with ""+modelNumber, so 2002 looks up the key "2002" that the static
     * block stored.
     */
    public static int getRadioCount(int modelNumber)  {
        return internalGetRadioCount(""+modelNumber);
    }

    /**
     * Key "2079" gives position 40 and "HOTPORT 5201-E". Both 2001 and 2003 give "HotPort 3203".
     * Unknown numbers end in the caught exception and return null.
     */
    public static String getModelString(int modelNumber)  {
        String modelString = null;

        boolean invalidIndex = false;
        try  {
            int index = modelIndexes.get(""+modelNumber).intValue();
            if (index >= 0)  {
                modelString = modelStrings[index];
            } else  {
                invalidIndex = true;
            }
        } catch (Exception e)  {
            invalidIndex = true;
        }
        return modelString;
    }


    /**
     * Returns family names from productCategoryToModelString (for example "HotPort 7200"), not the
     * entries of modelStrings. It returns null when getSerialDigits gives null or when no prefix
     * matches.
     */
    public static String getModelString(String serial)  {
        String serialDigits = FtSerialNumber.getSerialDigits(serial);
        if (serialDigits == null) return null;
        String modelString = null;

        for (int i = 0; i < productCategoryToModelString.length; i++)  {
            int len = productCategoryToModelString[i][0].length();
            // regionMatches compares only the first len characters and is false when serialDigits
            // is shorter than len; digits "0451..." match "045" and give "HotPort 7200".
            if (productCategoryToModelString[i][0].regionMatches(0, serialDigits, 0, len))  {
                modelString = productCategoryToModelString[i][1];
                break;
            }
        }

        return modelString;
    }

    public static boolean isIndoor(int modelNumber)  {
        return internalIsIndoor(""+modelNumber);
    }

    public static boolean isIndoor(String modelString)  {
        return internalIsIndoor(modelString);
    }

    /**
     * Unknown keys fall into the catch and keep the default true; key "2081" gives position 41,
     * which is false.
     */
    private static boolean internalIsIndoor(String indexStr)  {
        boolean isIndoor = true;
        boolean invalidIndexString = false;
        try  {
            int index = modelIndexes.get(indexStr).intValue();
            if (index >= 0)  {
                isIndoor = isIndoorNode[index];
            } else  {
                invalidIndexString = true;
            }
        } catch (Exception e)  {
            invalidIndexString = true;
        }
        return isIndoor;
    }		
}
