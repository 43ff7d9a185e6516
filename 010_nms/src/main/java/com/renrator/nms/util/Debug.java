/*
 * Central logging helper for the NMS code, sending output to the logger from NmsLogManager, to the
 * AP log through ApLogManager, or to standard output. Six categories (CERT, COMM, I18N, AP, GUI,
 * UPGRADE) each keep a public level limit and a console flag. init can raise these limits from NMS
 * properties, so it should run before the category wrappers are relied on. Each D0_ to D4_ wrapper
 * passes its fixed level and its category's current limit to Log, or to ApLog for AP, and those
 * two methods drop any message above the limit. The remaining print helpers depend on the two
 * private flags instead of the levels.
 */
package com.renrator.nms.util;

import com.renrator.nms.ap.util.ApLogManager;
import com.renrator.nms.model.PersistenceManager;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;

public class Debug {


   /**
    * Read only through extendedDebuggingOn; it gates the memory monitor and the stack traces in
    * printlnWithLocationInfo.
    */
   private static boolean EXTENDED_DEBUG_FLAG = false;  // turns on extended debugging output
   /**
    * Read only through standardDebuggingOn; it gates print(String) and everything built on it.
    */
   private static boolean STANDARD_DEBUG_FLAG = true;  // turns on the Debug.print(), etc.



   private static HashMap<String, Integer> moduleLevelHashMap = new HashMap<String, Integer>(2);

   private static int DEBUG_LEVEL_0_ERROR = 0;
   private static int DEBUG_LEVEL_1_WARNING = 1;
   private static int DEBUG_LEVEL_2_INFO = 2;
   private static int DEBUG_LEVEL_3_INFO = 3;
   private static int DEBUG_LEVEL_4_INFO = 4;
   private static int DEBUG_LEVEL_5_INFO = 5;
   /**
    * Upper bound for every category limit: init clamps to it, and Log and ApLog drop any call
    * whose limit is above it.
    */
   private static int DEBUG_LEVEL_MAX = 6;
   // Debug output defaults; the levels may be raised by init()
   public static boolean CERT_toConsole = false;
   public static boolean COMM_toConsole = false;
   public static boolean I18N_toConsole = false;
   public static boolean AP_toConsole = false;
   public static boolean GUI_toConsole = false;
   public static boolean UPGRADE_toConsole = false;
   /**
    * Each category limit starts at 2, so by default only levels 0, 1 and 2 are logged for that
    * category.
    */
   public static int CERT_level = DEBUG_LEVEL_2_INFO;
   public static int COMM_level = DEBUG_LEVEL_2_INFO;
   public static int I18N_level = DEBUG_LEVEL_2_INFO;
   public static int AP_level = DEBUG_LEVEL_2_INFO;
   public static int GUI_level = DEBUG_LEVEL_2_INFO;
   public static int UPGRADE_level = DEBUG_LEVEL_2_INFO;










   /************
    * init()
    ***********/
   public static void init() {
      // Each property is read with the current level passed as the fallback value, and all six raw
      // strings are logged before any of them is parsed.
      String meth = "Debug::init: ";
      String v;

      v = PersistenceManager.getInstance().getNmsProperty("Debug.CERT_level", Integer.toString(CERT_level));
      String CERT_levelStr = v;
      v = PersistenceManager.getInstance().getNmsProperty("Debug.COMM_level", Integer.toString(COMM_level));
      String COMM_levelStr = v;
      v = PersistenceManager.getInstance().getNmsProperty("Debug.I18N_level", Integer.toString(I18N_level));
      String I18N_levelStr = v;
      v = PersistenceManager.getInstance().getNmsProperty("Debug.AP_level", Integer.toString(AP_level));
      String AP_levelStr = v;
      v = PersistenceManager.getInstance().getNmsProperty("Debug.GUI_level", Integer.toString(GUI_level));
      String GUI_levelStr = v;
      v = PersistenceManager.getInstance().getNmsProperty("Debug.UPGRADE_level", Integer.toString(UPGRADE_level));
      String UPGRADE_levelStr = v;
      NmsLogManager.getLogger().info(meth + "CERT_level=" + CERT_levelStr + "," +
                                                            "COMM_level=" +COMM_levelStr + "," +
                                                            "I18N_level=" + I18N_levelStr + "," +
                                                            "AP_level=" + AP_levelStr + "," +
                                                            "GUI_level=" +GUI_levelStr + "," +
                                                            "UPGRADE_level=" +UPGRADE_levelStr);

      // The same block repeats for each category and can only raise a level, never lower it. For
      // example, with a default of 2, the text 9 is clamped to 6, the text 1 leaves the level at
      // 2, and the text abc throws NumberFormatException, which is swallowed, so the level stays
      // at 2.
      try{
         int l = Integer.parseInt(CERT_levelStr);
         if (l > CERT_level) {
            NmsLogManager.getLogger().info(meth + "Changing CERT_level from default value " + CERT_level + " to new value " + l);
            if (l > DEBUG_LEVEL_MAX) {
               CERT_level = DEBUG_LEVEL_MAX;
            } else {
               CERT_level = l;
            }
         }
      } catch (java.lang.Exception e) {
      }


      try{
         int l = Integer.parseInt(COMM_levelStr);
         if (l > COMM_level) {
            NmsLogManager.getLogger().info(meth + "Changing COMM_level from default value " + COMM_level + " to new value " + l);
            if (l > DEBUG_LEVEL_MAX) {
               COMM_level = DEBUG_LEVEL_MAX;
            } else {
               COMM_level = l;
            }
         }
      } catch (java.lang.Exception e) {
      }


      try{
         int l = Integer.parseInt(I18N_levelStr);
         if (l > I18N_level) {
            NmsLogManager.getLogger().info(meth + "Changing I18N_level from default value " + I18N_level + " to new value " + l);
            if (l > DEBUG_LEVEL_MAX) {
               I18N_level = DEBUG_LEVEL_MAX;
            } else {
               I18N_level = l;
            }
         }
      } catch (java.lang.Exception e) {
      }


      try{
         int l = Integer.parseInt(AP_levelStr);
         if (l > AP_level) {
            NmsLogManager.getLogger().info(meth + "Changing AP_level from default value " + AP_level + " to new value " + l);
            if (l > DEBUG_LEVEL_MAX) {
               AP_level = DEBUG_LEVEL_MAX;
            } else {
               AP_level = l;
            }
         }
      } catch (java.lang.Exception e) {
      }


      try{
         int l = Integer.parseInt(GUI_levelStr);
         if (l > GUI_level) {
            NmsLogManager.getLogger().info(meth + "Changing GUI_level from default value " + GUI_level + " to new value " + l);
            if (l > DEBUG_LEVEL_MAX) {
               GUI_level = DEBUG_LEVEL_MAX;
            } else {
               GUI_level = l;
            }
         }
      } catch (java.lang.Exception e) {
      }


      try{
         int l = Integer.parseInt(UPGRADE_levelStr);
         if (l > UPGRADE_level) {
            NmsLogManager.getLogger().info(meth + "Changing UPGRADE_level from default value " + UPGRADE_level + " to new value " + l);
            if (l > DEBUG_LEVEL_MAX) {
               UPGRADE_level = DEBUG_LEVEL_MAX;
            } else {
               UPGRADE_level = l;
            }
         }
      } catch (java.lang.Exception e) {
      }

   }

   /**
    * An instance method, unlike the rest of the class; it builds a MemoryMonitor only while
    * extended debugging is on.
    */
   public void startMemoryMonitor() {
      if (extendedDebuggingOn()){
         new MemoryMonitor();
      }
   }


   public static boolean extendedDebuggingOn() {
      return EXTENDED_DEBUG_FLAG;
   }

   public static boolean standardDebuggingOn() {
      return STANDARD_DEBUG_FLAG;
   }

   /**
    * Brackets the throwable between two warning banners and also prints its stack trace to
    * standard error; any exception raised while logging is caught and printed, so logging failures
    * do not reach the caller.
    */
   public static void error(Throwable e) {
      
      try {
      
         
      NmsLogManager.getLogger().warning("<**************************************!!!!!!!!!!!!!!!!!!!!!!!");
      NmsLogManager.getLogger().warning(e);
      e.printStackTrace();
      NmsLogManager.getLogger().warning("!!!!!!!!!!!!!!!!!!!!!!!**************************************>");
      }
      catch(Exception exception) {
         exception.printStackTrace();
      }
      
   }

   public static  String getThreadId() {
      // Prefixes output with the numeric thread id and a colon, for example 12: for thread 12.
      return Thread.currentThread().getId() + ":";
   }

   public static void print(String s) {
     // Output goes to the logger at info level and only while standard debugging is on; a failure
     // in the logger is printed, not thrown.
     try {
      if(Debug.standardDebuggingOn()) {
         NmsLogManager.getLogger().info(s);
      }
     }
     catch(Exception e) {
       e.printStackTrace();
     }
   }

   public static void printlnWithLocationInfo(String s)
   {
      printlnWithLocationInfo(s, false);
   }

   /**
    * The force flag prints the message even when standard debugging is off, and it also adds a
    * stack trace that extended debugging alone would give.
    */
   public static void printlnWithLocationInfo(String s, boolean force)
   {
      INmsLogger logger = NmsLogManager.getLogger();

      if(standardDebuggingOn() || force)
        {
          // The test is case-insensitive, so messages containing Before or AFTER get the opening
          // or closing arrow line around the block.
          if(s.toLowerCase().indexOf("before") != -1) logger.info("<<<<---------");
          logger.info("_____");
          logger.info(getThreadId() + s);
          // A fresh Exception is logged only for its stack trace, which shows the caller's
          // location; it is never thrown.
          if(extendedDebuggingOn() || force) {logger.warning(new Exception()); }
          logger.info("_____");
          if(s.toLowerCase().indexOf("after") != -1) logger.info("----------->>>>");
        }
   }

   public static void print(HashMap h) { printHash(h, false); }
   public static void printHash(HashMap h) { printHash(h, false); }

   public static void print(ArrayList list) { printArrayList(list); }
   /**
    * Each element is printed through print, so nothing appears while standard debugging is off; an
    * exception is reported through error.
    */
   public static void printArrayList(ArrayList arraya) {
      try{
         for (int i=0 ; i < arraya.size() ; i++) {
            print("[" + i + "] = " + arraya.get(i));
         }
      } catch (java.lang.Exception e) {Debug.error(e);}
   }


   public static void printToScreen(HashMap h) { printHash(h, true); }


   /**
    * toScreen writes each pair to standard output as well as to print. Keys must be Strings, and a
    * non-String key or a null value throws inside the loop; the empty catch then silently ends the
    * listing at that entry.
    */
   @SuppressWarnings("unchecked")
   public static void printHash(HashMap h, boolean toScreen) {

      try{
         Iterator iter = h.keySet().iterator();
         while(iter.hasNext()) {
            String k = (String)iter.next();
            String v = h.get(k).toString();
            if (toScreen) { System.out.println(k + "=" + v);  }
            Debug.print(k + "=" + v);
        }
      } catch (java.lang.Exception e) {
      }



   }

   /**
    * Only the keys are printed: each must be the decimal text of an int, which RenratorIpAddress
    * turns into an address string; a key that does not parse ends the listing silently.
    */
   @SuppressWarnings("unchecked")
   public static void printHashWithRenratorIpAddr(HashMap h) {

      try{
         Iterator iter = h.keySet().iterator();
         while(iter.hasNext()) {
            String k = (String)iter.next();
            Debug.print(RenratorIpAddress.getIpAddressString(Integer.parseInt(k)));
        }
      } catch (java.lang.Exception e) {
      }

   }


   @SuppressWarnings("unchecked")
   public static void printHashTable(Hashtable ht) {
      Debug.print("Printing Hashtable = " + ht);
      try{
         Enumeration e = ht.keys();
         while (e.hasMoreElements())  {
            String k = (String)e.nextElement();
            String v = ht.get(k).toString();
            Debug.print(k + "=" + v);
        }
      } catch (java.lang.Exception e) {
      }
   }


   /********
    * print(String[][])
    *******/
   public static void print(String[][] rows) {


      // Writes straight to standard output whatever the debug flags; for example, a row of a and b
      // prints as {"a","b",}.
      for ( String[] columns : rows) {
         System.out.print("{");
         for (String data : columns) {
            System.out.print("\"" + data  + "\"" + ",");
         }
         System.out.println("},");
      }
   }

/*********
 * Log(String dbgCategory, String label, int level, int dbgCategoryMaxLevel, String msg)
 * @param aDbgCategory          category or module name
 * @param aLabel                label for current log information
 * @param aLevel                Level for current log
 * @param aMaxLevel             Max level to be logged for this module/category
 * @param aMsg                  Log message
 * @param toConsole             Also output string to Console
 *************/
   public static void Log(String aDbgCategory, String aLabel, int aLevel, int aMaxLevel, String aMsg, boolean toConsole)
   {
      // The header stays empty when both category and label are null, so the message is logged
      // bare.
      String msgHeader = "";
      // error level check
      if ((aLevel < DEBUG_LEVEL_0_ERROR) || (aLevel > aMaxLevel) || (aMaxLevel > DEBUG_LEVEL_MAX)) {
         return;
      }

      // Pre-pend module identifier and level
      if (aDbgCategory != null) {
         msgHeader = "[" + aDbgCategory + ":" + aLevel + "]";
      }

      // Pre-pend text label
      if (aLabel != null) {
         if (!aLabel.equals("")) {
            // A label gives, for example, [CERT:0]<Error> followed by the message, while an empty
            // label adds only a space, as in [CERT:2] followed by the message.
            msgHeader = msgHeader + "<" + aLabel + "> ";
         }else {
            msgHeader = msgHeader + " ";
         }
      }
      // Level 0 maps to severe and level 1 to warning; levels 2 and up all map to info. Each case
      // echoes to the console first when toConsole is set.
      switch (aLevel) {
         case 0:
           if (toConsole) System.out.println(msgHeader+aMsg);
           NmsLogManager.getLogger().severe(msgHeader +aMsg);
            break;
         case 1:
            if (toConsole) System.out.println(msgHeader+aMsg);
            NmsLogManager.getLogger().warning(msgHeader + aMsg);
            break;
         case 2:
            if (toConsole) System.out.println(msgHeader+aMsg);
            NmsLogManager.getLogger().info(msgHeader + aMsg);
            break;
         case 3:
            if (toConsole) System.out.println(msgHeader+aMsg);
            NmsLogManager.getLogger().info(msgHeader + aMsg);
             break;
         case 4:
            if (toConsole) System.out.println(msgHeader+aMsg);
            NmsLogManager.getLogger().info(msgHeader + aMsg);
            break;
         default:
            if (toConsole) System.out.println(msgHeader+aMsg);
            NmsLogManager.getLogger().info(msgHeader +aMsg);
             break;
      }

   }

/*********
 * ApLog(String aDbgCategory, String aLabel, int aLevel, int aMaxLevel, String aMsg, boolean toConsole, boolean toApLog)
 * Adds the current thread name to each log entry.
 * @param aDbgCategory          category or module name
 * @param aLabel                label for current log information
 * @param aLevel                Level for current log
 * @param aMaxLevel             Max level to be logged for this module/category
 * @param aMsg                  Log message
 * @param toConsole             Also output string to Console
 * @param toApLog               Write to the AP log instead of the NMS log
 *************/
   public static void ApLog(String aDbgCategory, String aLabel, int aLevel, int aMaxLevel, String aMsg, boolean toConsole, boolean toApLog) {
      String msgHeader = "";
      // error level check
      if( (aLevel < DEBUG_LEVEL_0_ERROR) || (aLevel > aMaxLevel) || (aMaxLevel > DEBUG_LEVEL_MAX)) {
         return;
      }

      // Pre-pend module identifier, level and thread name
      if( aDbgCategory != null) {
         msgHeader = "[" + aDbgCategory + ":" + aLevel + "]";
         // Unlike Log, the header also carries the thread name, for example
         // [AP:1]<worker-3><Warning>: followed by the message.
         msgHeader = msgHeader + "<" + Thread.currentThread().getName() + ">";
      }

      // Pre-pend text label
      if( aLabel != null) {
         if((aLabel.equals("") == false)) {
            msgHeader = msgHeader + "<"+aLabel+">: ";
         }else {
         // The empty-label suffix here is a colon and a space, where Log uses a single space.
         msgHeader = msgHeader + ": ";
         }
      }
      // With toApLog set, levels 0, 2, 3 and 4 go to ApLogManager.info and level 1 to
      // ApLogManager.warning. Levels 5 and 6 fall to the default case, which writes to the NMS log
      // whichever way toApLog is set.
      switch (aLevel) {
         case 0:
            if (toConsole) System.out.println(msgHeader+aMsg);
            if (toApLog) ApLogManager.info(msgHeader+aMsg);
            else         NmsLogManager.getLogger().severe(msgHeader + aMsg);

            break;
         case 1:
            if (toConsole) System.out.println(msgHeader + aMsg);
            if (toApLog) ApLogManager.warning(msgHeader+aMsg);
            else         NmsLogManager.getLogger().warning(msgHeader + aMsg);
            break;
         case 2:
            if (toConsole) System.out.println(msgHeader + aMsg);
            if (toApLog) ApLogManager.info(msgHeader + aMsg);
            else         NmsLogManager.getLogger().info(msgHeader + aMsg);
            break;
         case 3:
            if (toConsole) System.out.println(msgHeader + aMsg);
            if (toApLog) ApLogManager.info(msgHeader + aMsg);
            else         NmsLogManager.getLogger().info(msgHeader + aMsg);
             break;
         case 4:
            if (toConsole) System.out.println(msgHeader + aMsg);
            if (toApLog) ApLogManager.info(msgHeader + aMsg);
            else         NmsLogManager.getLogger().info(msgHeader + aMsg);
            break;
         default:
            if (toConsole) System.out.println(msgHeader + aMsg);
            if (toApLog) NmsLogManager.getLogger().info(msgHeader + aMsg);
            else         NmsLogManager.getLogger().info(msgHeader + aMsg);
             break;
      }

   }



   /************
    * CERT_Log
    ***********/
   public static void D0_CERT(String aMsg) { Log("CERT", "Error", 0, CERT_level, aMsg, CERT_toConsole); }

   /**
    * The D0 to D4 wrappers of each category differ only in level and label: D0 passes Error and D1
    * passes Warning, which show in the header; D2 to D4 pass an empty label.
    */
   public static void D1_CERT(String aMsg) { Log("CERT", "Warning", 1, CERT_level, aMsg, CERT_toConsole); }

   public static void D2_CERT(String aMsg) { Log("CERT", "", 2, CERT_level, aMsg, CERT_toConsole); }

   public static void D3_CERT(String aMsg) { Log("CERT", "", 3, CERT_level, aMsg, CERT_toConsole); }

   public static void D4_CERT(String aMsg) { Log("CERT", "", 4, CERT_level, aMsg, CERT_toConsole); }

   /************
    * COMM_Log
    ***********/
   public static void D0_COMM(String aMsg) { Log("COMM", "Error", 0, COMM_level, aMsg, COMM_toConsole); }

   public static void D1_COMM(String aMsg) { Log("COMM", "Warning", 1, COMM_level, aMsg, COMM_toConsole); }

    public static void D2_COMM(String aMsg) { Log("COMM", "", 2, COMM_level, aMsg, COMM_toConsole); }

    public static void D3_COMM(String aMsg) { Log("COMM", "", 3, COMM_level, aMsg, COMM_toConsole); }

    public static void D4_COMM(String aMsg) { Log("COMM", "", 4, COMM_level, aMsg, COMM_toConsole); }

   /************
    * I18N_Log
    ***********/
   public static void D0_I18N(String aMsg) { Log("I18N", "Error", 0, I18N_level, aMsg, I18N_toConsole); }

   public static void D1_I18N(String aMsg) { Log("I18N", "Warning", 1, I18N_level, aMsg, I18N_toConsole); }

   public static void D2_I18N(String aMsg) { Log("I18N", "", 2, I18N_level, aMsg, I18N_toConsole); }

   public static void D3_I18N(String aMsg) { Log("I18N", "", 3, I18N_level, aMsg, I18N_toConsole); }

   public static void D4_I18N(String aMsg) { Log("I18N", "", 4, I18N_level, aMsg, I18N_toConsole); }


   /************
    * AP_Log
    ***********/
   public static void D0_AP(String aMsg) { ApLog("AP", "Error", 0, AP_level, aMsg, AP_toConsole, true); }

   /**
    * The AP wrappers call ApLog with toApLog true, so their output goes to the AP log rather than
    * to the NMS log used by the other categories.
    */
   public static void D1_AP(String aMsg) { ApLog("AP", "Warning", 1, AP_level, aMsg, AP_toConsole, true); }

   public static void D2_AP(String aMsg) { ApLog("AP", "", 2, AP_level, aMsg, AP_toConsole, true); }

   public static void D3_AP(String aMsg) { ApLog("AP", "", 3, AP_level, aMsg, AP_toConsole, true); }

   public static void D4_AP(String aMsg) { ApLog("AP", "", 4, AP_level, aMsg, AP_toConsole, true); }

   /************
    * GUI_Log
    ***********/
   public static void D0_GUI(String aMsg) { Log("GUI", "Error", 0, GUI_level, aMsg, GUI_toConsole); }

   public static void D1_GUI(String aMsg) { Log("GUI", "Warning", 1, GUI_level, aMsg, GUI_toConsole); }

   public static void D2_GUI(String aMsg) { Log("GUI", "", 2, GUI_level, aMsg, GUI_toConsole); }

   public static void D3_GUI(String aMsg) { Log("GUI", "", 3, GUI_level, aMsg, GUI_toConsole); }

   public static void D4_GUI(String aMsg) { Log("GUI", "", 4, GUI_level, aMsg, GUI_toConsole); }


   /************
    * UPGRADE_Log
    ***********/
   public static void D0_UPGRADE(String aMsg) { Log("UPGRADE", "Error", 0, UPGRADE_level, aMsg, UPGRADE_toConsole); }

   /**
    * The UPGRADE limit is read on every call, so a level raised by init applies to all later
    * messages.
    */
   public static void D1_UPGRADE(String aMsg) { Log("UPGRADE", "Warning", 1, UPGRADE_level, aMsg, UPGRADE_toConsole); }

   public static void D2_UPGRADE(String aMsg) { Log("UPGRADE", "", 2, UPGRADE_level, aMsg, UPGRADE_toConsole); }

   public static void D3_UPGRADE(String aMsg) { Log("UPGRADE", "", 3, UPGRADE_level, aMsg, UPGRADE_toConsole); }

   public static void D4_UPGRADE(String aMsg) { Log("UPGRADE", "", 4, UPGRADE_level, aMsg, UPGRADE_toConsole); }


}
