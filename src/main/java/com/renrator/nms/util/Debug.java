/*
 * Routes the application's debug output into DebugLogManager, and through it to java.util.logging.
 * Six modules (CERT, COMM, I18N, AP, GUI, UPGRADE) each have a public verbosity ceiling and a
 * console flag, and init can raise the ceilings from stored NMS properties. The per-module D0 to
 * D4 methods pass a fixed level and their module's current ceiling to Log, or to ApLog for AP. Log
 * and ApLog drop out-of-range messages, build a prefixed line and pick the log severity from the
 * level. Most collection helpers format one entry per line through print, which standardDebugOn
 * gates.
 */
package com.renrator.nms.util;

import com.renrator.nms.ap.util.ApLogManager;
import com.renrator.nms.model.PersistenceManager;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.Set;

/**
 * This class consolidates debug printing across the entire NMS application.
 * Any new class which has to do some debugging should call into this class
 * rather than making the actual log calls itself.
 *
 */
public class Debug {
    /**
     * Gates the memory monitor and the stack dump in printlnWithLocationInfo; it starts false, and
     * this class has no setter for it.
     */
    private static boolean extendedDebugOn = false;
    /**
     * Gates print and the non-forced path of printlnWithLocationInfo; while it is false, print
     * drops every message.
     */
    private static boolean standardDebugOn = true;
    private static HashMap<String, Integer> moduleLevelHashMap = new HashMap<String, Integer>(2);
    
    /**
     * Lower numbers are more severe: Log maps 0 to severe, 1 to warning and every higher level to
     * info.
     */
    private static int DEBUG_LEVEL_0_ERROR   = 0;
    private static int DEBUG_LEVEL_1_WARNING = 1;
    private static int DEBUG_LEVEL_2_INFO    = 2;
    private static int DEBUG_LEVEL_3_INFO    = 3;
    private static int DEBUG_LEVEL_4_INFO    = 4;
    private static int DEBUG_LEVEL_5_INFO    = 5;

    /**
     * One above the top named level, so init clamps configured ceilings to 6 and Log rejects any
     * ceiling over 6; a ceiling of 6 admits messages up to level 6.
     */
    private static int DEBUG_LEVEL_MAX       = DEBUG_LEVEL_5_INFO + 1;
    /**
     * When one of these is true, Log or ApLog also echoes that module's formatted line to standard
     * output; the D methods read them on each call, so a change takes effect at once.
     */
    public static boolean CERT_toConsole = false;
    public static boolean COMM_toConsole = false;
    public static boolean I18N_toConsole = false;
    public static boolean AP_toConsole =   false;
    public static boolean GUI_toConsole =   false;
    public static boolean UPGRADE_toConsole =   false;

    // This the overall debug level. Any log at a level above this value (or > i.e. more verbose) is not printed
    public static int CERT_level = DEBUG_LEVEL_2_INFO;
    /**
     * At the default of 2, every module's D3 and D4 calls are dropped until init or a caller
     * raises the ceiling.
     */
    public static int COMM_level = DEBUG_LEVEL_2_INFO;
    public static int I18N_level = DEBUG_LEVEL_2_INFO;
    public static int AP_level   = DEBUG_LEVEL_2_INFO;
    public static int GUI_level  = DEBUG_LEVEL_2_INFO;
    public static int UPGRADE_level  = DEBUG_LEVEL_2_INFO;


    /**
     * Reads each module's ceiling from the NMS properties, with the current value as the default,
     * and only ever raises it. For example, a stored "4" lifts CERT_level from 2 to 4, "9" is
     * clamped to 6, and "1" leaves it at 2. A non-numeric value throws NumberFormatException,
     * which the empty catch ignores, so the old value stays.
     */
    public static void init() {
    	String FCT = "Debug::init: "; 
    	String SCERT_level  = PersistenceManager.getInstance().getNmsProperty("Debug.CERT_level", Integer.toString(CERT_level));
    	String SCOMM_level  = PersistenceManager.getInstance().getNmsProperty("Debug.COMM_level", Integer.toString(COMM_level));
    	String SI18N_level  = PersistenceManager.getInstance().getNmsProperty("Debug.I18N_level", Integer.toString(I18N_level));
    	String SAP_level    = PersistenceManager.getInstance().getNmsProperty("Debug.AP_level", Integer.toString(AP_level));
    	String SGUI_level    = PersistenceManager.getInstance().getNmsProperty("Debug.GUI_level", Integer.toString(GUI_level));
    	String SUPGRADE_level    = PersistenceManager.getInstance().getNmsProperty("Debug.UPGRADE_level", Integer.toString(UPGRADE_level));
    	
    	DebugLogManager.info(FCT + "CERT_level=" + SCERT_level + ",COMM_level=" + SCOMM_level + ",I18N_level=" + SI18N_level + ",AP_level=" + SAP_level + ",GUI_level=" + SGUI_level + ",UPGRADE_level=" + SUPGRADE_level);

        int level = 0;
        // Each module has its own try, so one bad property does not stop the later modules from
        // being applied.
        try {
            level = Integer.parseInt(SCERT_level);
            if (level > CERT_level) {
	            DebugLogManager.info(FCT + "Changing CERT_level from default value " + CERT_level + " to new value " + level);
				
				if (level > DEBUG_LEVEL_MAX) {  // change to max allowed
					CERT_level = DEBUG_LEVEL_MAX;
				} else {
					CERT_level = level;
				}
            }
        } catch (Exception e) {}        

        try {
            level = Integer.parseInt(SCOMM_level);
            if (level > COMM_level) {
	    		DebugLogManager.info(FCT + "Changing COMM_level from default value " + COMM_level + " to new value " + level);
				
				if (level > DEBUG_LEVEL_MAX) {  // change to max allowed
					COMM_level = DEBUG_LEVEL_MAX;
				} else {
					COMM_level = level;
				}
            }
    	} catch (Exception e) {}        
    		
        try {
            level = Integer.parseInt(SI18N_level);
            if (level > I18N_level) {
	    		DebugLogManager.info(FCT + "Changing I18N_level from default value " + I18N_level + " to new value " + level);
				
				if (level > DEBUG_LEVEL_MAX) {  // change to max allowed
					I18N_level = DEBUG_LEVEL_MAX;
				} else {
					I18N_level = level;
				}
            }
    	} catch (Exception e) {}        
       
        try {
            level = Integer.parseInt(SAP_level);
            if (level > AP_level) {
	    		DebugLogManager.info(FCT + "Changing AP_level from default value " + AP_level + " to new value " + level);
				
				if (level > DEBUG_LEVEL_MAX) {  // change to max allowed
					AP_level = DEBUG_LEVEL_MAX;
				} else {
					AP_level = level;
				}
            }
    	} catch (Exception e) {}        
       
        try {
            level = Integer.parseInt(SGUI_level);
            if (level > GUI_level) {
	    		DebugLogManager.info(FCT + "Changing GUI_level from default value " + GUI_level + " to new value " + level);

				if (level > DEBUG_LEVEL_MAX) {  // change to max allowed
					GUI_level = DEBUG_LEVEL_MAX;
				} else {
					GUI_level = level;
				}
    		}
    	} catch (Exception e) {}        

        try {
            level = Integer.parseInt(SUPGRADE_level);
            if (level > UPGRADE_level) {
	    		DebugLogManager.info(FCT + "Changing UPGRADE_level from default value " + UPGRADE_level + " to new value " + level);

				if (level > DEBUG_LEVEL_MAX) {  // change to max allowed
					UPGRADE_level = DEBUG_LEVEL_MAX;
				} else {
					UPGRADE_level = level;
				}                
			}
    	} catch (Exception e) {}        
		}

    /**
     * A MemoryMonitor is created only when extended debugging is on.
     */
    public void startMemoryMonitor() {
        if (extendedDebugOn) {
            MemoryMonitor monitor = new MemoryMonitor();
        }
    }
    public static boolean extendedDebuggingOn() {
        return extendedDebugOn;
    }

    public static boolean standardDebuggingOn() {
        return standardDebugOn;
    }

    /**
     * Brackets the throwable's logged stack trace between two banner lines at warning level and
     * also writes the trace to standard error; any failure while logging is printed, not thrown.
     */
    public static void error(Throwable pThrowable){
        try {
            DebugLogManager.warning("<**************************************!!!!!!!!!!!!!!!!!!!!!!!");
            DebugLogManager.warning(pThrowable);
            pThrowable.printStackTrace();
            DebugLogManager.warning("!!!!!!!!!!!!!!!!!!!!!!!**************************************>");
        }catch (Exception e) {
        	e.printStackTrace();
        }
    }

    public static String getThreadId() {
        // Thread id followed by a colon, e.g. "17:", used as a prefix by printlnWithLocationInfo.
        return  Thread.currentThread().getId() + ":";
    }

    public static void print(String pStr) {
        try {
            // DebugLogManager.info writes to standard output as well as to the log, and module
            // ceilings do not apply here.
            if (standardDebugOn) {
                DebugLogManager.info(pStr);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void printFunctionInfo() {

        try {
            // Element 0 is this method's own frame, so element 1 is the caller's.
            StackTraceElement[] stackElems = new Throwable().getStackTrace();
            String funcSig = "<<<<---- " + stackElems[1].toString() +  " ---->>>>";
            if (standardDebugOn) {
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Non-forced form: prints only while standard debugging is on.
     */
    public static void printlnWithLocationInfo(String pLogStr) {
        printlnWithLocationInfo(pLogStr, false);
    }
    
    /*
     * Note that an exception is being printed out below, so that the call stack
     * shows the location from which this method was called.
     */
    public static void printlnWithLocationInfo(String pLogStr, boolean forcePrinting) {
		// These lines go through NmsLogManager's logger, not through DebugLogManager.
		INmsLogger logger = NmsLogManager.getLogger();
        if(standardDebuggingOn() || forcePrinting) {
	
	        // A message containing "before" or "after", in any case, gets a left or right arrow
	        // line, so paired calls around an operation stand out; a null message throws here.
	        if(pLogStr.toLowerCase().indexOf("before") != -1) {
	        	//display arrow towards left
	        	logger.info("<<<<---------");;
	        }
	        logger.info("_____");
	        logger.info(getThreadId() + pLogStr);
			if(extendedDebuggingOn() || forcePrinting) {
				// Logging a new Exception records the stack at this point and so shows the
				// caller's location; this needs extended debugging or forcePrinting.
				logger.warning(new Exception());				
			}
	        logger.info("_____");
			if(pLogStr.toLowerCase().indexOf("after") != -1) {
				//display arrow towards right
				logger.info("----------->>>>");
			}
        }
    }

    /**
     * Logs one key=value line per entry through print, without echoing to the screen.
     */
    public static void print(HashMap pHash) {
        printHash(pHash, false);
    }
    public static void printHash(HashMap pHash) {
        printHash(pHash, false);
    }

    public static void print(ArrayList pStringArray) {
        printArrayList(pStringArray);
    }

    public static void printArrayList(ArrayList pStringArray) {
        try {
            // Each element is logged with its index, e.g. "[0] = abc"; an exception, such as one
            // from a null list, is passed to error.
            for(int i=0;i<pStringArray.size();i++){
                print("[" + i + "] = " + pStringArray.get(i));
            }
        } catch (Exception e) {
            error (e);
        }
    }

    public static void printToScreen(HashMap pHash) {
        printHash(pHash, true);
    }

    public static void printHash(HashMap pHash, boolean printToScreen) {
        try {
            // Keys are treated as Strings: a non-String key or a null value throws inside the
            // loop, and the empty catch silently drops the remaining entries.
            Set<String> keys = pHash.keySet();
            String value = "";
            for (String key : keys) {
                value = pHash.get(key).toString();
                // With printToScreen the line goes to standard output as well as through print, so
                // it still appears when standard debugging is off.
                if (printToScreen) {
                    System.out.println(key + "=" + value);
                }
                print(key + "=" + value);

            }
        } catch (Exception e) {
        }
    }

    public static void printHashWithRenratorIpAddr(Map pHash) {
        try {
            Set<String> keys = (pHash).keySet();
            for (String key : keys) {
                // Only keys are used: each is parsed as an int and printed as an address string,
                // values are ignored, and a non-numeric key silently ends the loop.
                print(RenratorIpAddress.getIpAddressString(Integer.parseInt(key)));
            }
        } catch (Exception e) {
        }
    }
    public static void printHashTable(Hashtable pHash) {
        // Prints the whole table once through toString and then each entry on its own line; a
        // non-String key stops the loop at the cast.
        print("Printing Hashtable = " + pHash);
        try {
            String key = "";
            Enumeration e = pHash.keys();
            String value = "";
            while (e.hasMoreElements()) {
                key = (String)e.nextElement();
                value = pHash.get(key).toString();
                print(key + "=" + value);
            }
        } catch (Exception e) {
        }
    }

    public static void print(Object[][] objs) {
        // Writes straight to standard output, bypassing the log and the debug flags, one row per
        // line in the form {"a","b",}; a null array or row throws.
        for (Object[] objs2 : objs) {
            System.out.print("{");
            for (Object objs3 : objs2) {
                System.out.print("\"" + objs3 + "\",");
            }
            System.out.println("},");
        }
    }

    /****************************************************************
     **                 Debug System Implementation                **
     ****************************************************************/
    public static void Log(String module, String flag, int level, int max_level, String msg, boolean recipient) {
        // Builds the line as [module:level], then <flag> and a space (a bare space for an empty
        // flag, nothing for null), then msg. For example, D0_CERT("x") gives "[CERT:0]<Error> x".
        // A message is dropped when its level is negative or above the module's ceiling, or when
        // the ceiling itself exceeds DEBUG_LEVEL_MAX.
        String str = "";

        // level is wrong, bail out
        if (level < 0 || level > max_level || max_level > DEBUG_LEVEL_MAX) return;

        // if custom prefix passed
        if (module != null) str += "[" + module + ":" + level + "]";

        // if custom suffix passed
        if (flag != null) {
            if (!flag.equals("")) {
                str += "<" + flag + "> ";
            } else {
                str += " ";
            }
        }

        // add message text
        str += msg;

        if (recipient) System.out.println(str); // output direct to text

        // to log files
        switch (level) {
            // Only levels 0 and 1 get their own severities; level 2 and above all log at info,
            // which DebugLogManager also echoes to standard output.
            case 0: // error
                DebugLogManager.severe(str);
                break;
            case 1: // warnings
                DebugLogManager.warning(str);
                break;
            case 2: // information
                DebugLogManager.info(str);
                break;
            case 3: // info
                DebugLogManager.info(str);
                break;
            case 4: // extendend info.. ?
                DebugLogManager.info(str);
                break;
            default: // info
                DebugLogManager.info(str);
                break;

        }
    }


    public static void ApLog(String module, String flag, int level, int max_level, String msg, boolean recipient, boolean useApLogger) {
        // Uses the same filter as Log, but the prefix also carries the thread name and ": "
        // follows the flag, e.g. "[AP:1]<main><Warning>: msg". useApLogger sends the line to
        // ApLogManager instead of DebugLogManager.
        String str = "";

        // level is wrong, bail out
        if (level < 0 || level > max_level || max_level > DEBUG_LEVEL_MAX) return;

        // if custom prefix passed
        if (module != null) str = "[" + module + ":" + level + "]" + "<" + Thread.currentThread().getName() + ">";

        // if custom suffix passed
        if (flag != null) {
            if (!flag.equals("")) {
                str += "<" + flag + ">: ";
            } else {
                str += ": ";
            }
        }

        // add message text
        str += msg;

        if (recipient) System.out.println(str); // output direct to text

        // to log files
        switch (level) {
            case 0: // error
            	// On the AP logger only level 1 uses warning and level 0 goes to info, while the
            	// DebugLogManager path keeps severe for level 0.
            	if (useApLogger) {
               	 	ApLogManager.info(str);
            	} else {
            		DebugLogManager.severe(str);
            	}
               break;
            case 1: // warnings
            	if (useApLogger) {
               	 	ApLogManager.warning(str);
            	} else {
            		DebugLogManager.warning(str);
            	}
               break;
            case 2: // information
            	if (useApLogger) {
               	 	ApLogManager.info(str);
            	} else {
            		DebugLogManager.info(str);
            	}
               break;
            case 3: // info
            	if (useApLogger) {
               	 	ApLogManager.info(str);
            	} else {
            		DebugLogManager.info(str);
            	}
               break;
            case 4: // extendend info.. ?
            	if (useApLogger) {
               	 	ApLogManager.info(str);
            	} else {
            		DebugLogManager.info(str);
            	}
               break;
            default: // info
            	if (useApLogger) {
               	 	ApLogManager.info(str);
            	} else {
            		DebugLogManager.info(str);
            	}
               break;

        }
    }


    // Per-module Debug Log Methods
    public static void D0_CERT(String str) {
        // The digit in each wrapper's name is its level, and CERT_level is read at call time, so
        // D3 and D4 stay silent at the default ceiling of 2.
        Log("CERT", "Error",   0, CERT_level, str, CERT_toConsole);
    }

    public static void D1_CERT(String str) {
        Log("CERT", "Warning", 1, CERT_level, str, CERT_toConsole);
    }

    public static void D2_CERT(String str) {
        Log("CERT", "", 2, CERT_level, str, CERT_toConsole);
    }

    public static void D3_CERT(String str) {
        Log("CERT", "", 3, CERT_level, str, CERT_toConsole);
    }

    public static void D4_CERT(String str) {
        Log("CERT", "", 4, CERT_level, str, CERT_toConsole);
    }



    public static void D0_COMM(String str) {
        Log("COMM", "Error",   0, COMM_level, str, COMM_toConsole);
    }

    public static void D1_COMM(String str) {
        Log("COMM", "Warning", 1, COMM_level, str, COMM_toConsole);
    }

    public static void D2_COMM(String str) {
        Log("COMM", "", 2, COMM_level, str, COMM_toConsole);
    }

    public static void D3_COMM(String str) {
        Log("COMM", "", 3, COMM_level, str, COMM_toConsole);
    }

    public static void D4_COMM(String str) {
        Log("COMM", "", 4, COMM_level, str, COMM_toConsole);
    }



    public static void D0_I18N(String str) {
        Log("I18N", "Error",   0, I18N_level, str, I18N_toConsole);
    }

    public static void D1_I18N(String str) {
        Log("I18N", "Warning", 1, I18N_level, str, I18N_toConsole);
    }

    public static void D2_I18N(String str) {
        Log("I18N", "", 2, I18N_level, str, I18N_toConsole);
    }

    public static void D3_I18N(String str) {
        Log("I18N", "", 3, I18N_level, str, I18N_toConsole);
    }

    public static void D4_I18N(String str) {
        Log("I18N", "", 4, I18N_level, str, I18N_toConsole);
    }



    public static void D0_AP(String str) {
        // Every AP wrapper passes useApLogger as true, so its thread-named lines go to
        // ApLogManager and not to the debug log.
        ApLog("AP", "Error",   0, AP_level, str, AP_toConsole, true);
    }

    public static void D1_AP(String str) {
        ApLog("AP", "Warning", 1, AP_level, str, AP_toConsole, true);
    }

    public static void D2_AP(String str) {
        ApLog("AP", "", 2, AP_level, str, AP_toConsole, true);
    }

    public static void D3_AP(String str) {
        ApLog("AP", "", 3, AP_level, str, AP_toConsole, true);
    }

    public static void D4_AP(String str) {
        ApLog("AP", "", 4, AP_level, str, AP_toConsole, true);
    }



    public static void D0_GUI(String str) {
        Log("GUI", "Error",   0, GUI_level, str, GUI_toConsole);
    }

    public static void D1_GUI(String str) {
        Log("GUI", "Warning", 1, GUI_level, str, GUI_toConsole);
    }

    public static void D2_GUI(String str) {
        Log("GUI", "", 2, GUI_level, str, GUI_toConsole);
    }

    public static void D3_GUI(String str) {
        Log("GUI", "", 3, GUI_level, str, GUI_toConsole);
    }

    public static void D4_GUI(String str) {
        Log("GUI", "", 4, GUI_level, str, GUI_toConsole);
    }



    /**
     * The level 0 and level 1 wrappers pass the Error and Warning flags; levels 2 to 4 pass an
     * empty flag, which leaves just a space after the prefix.
     */
    public static void D0_UPGRADE(String str) {
        Log("UPGRADE", "Error",   0, UPGRADE_level, str, UPGRADE_toConsole);
    }

    public static void D1_UPGRADE(String str) {
        Log("UPGRADE", "Warning", 1, UPGRADE_level, str, UPGRADE_toConsole);
    }

    public static void D2_UPGRADE(String str) {
        Log("UPGRADE", "", 2, UPGRADE_level, str, UPGRADE_toConsole);
    }

    public static void D3_UPGRADE(String str) {
        Log("UPGRADE", "", 3, UPGRADE_level, str, UPGRADE_toConsole);
    }

    public static void D4_UPGRADE(String str) {
        Log("UPGRADE", "", 4, UPGRADE_level, str, UPGRADE_toConsole);
    }

}
