/*
 * Static logging helper. Per-module methods such as D2_CERT pass a module name, a level tag and
 * that module's threshold to Log. Log drops anything above the threshold, sends the rest to the
 * shared logger from DebugLogManager and can also echo it to standard output. Each threshold
 * defaults to 2; when the class loads, properties read through PersistenceManager can raise it,
 * never lower it, up to 6. The other methods dump strings, lists, maps, tables and throwables,
 * mostly through print, which checks standardDebuggingOn and keeps logging failures from reaching
 * the caller.
 */
package com.renrator.smt.util;

import com.renrator.smt.model.PersistenceManager;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

public class Debug
{	
	/**
	 * Gate for startMemoryMonitor, read through extendedDebuggingOn.
	 */
	private static boolean extendedDebugOn = false;
	/**
	 * Gate for both print(String) overloads, read through standardDebuggingOn; when false those
	 * calls log nothing, and so do the list and map dumps that go through them.
	 */
	private static boolean standardDebugOn = true;
	
 	// The debug levels that are hard-coded in this file (e.g. CERT_level) are the DEFAULT levels.
	// They can be raised through NMS properties named like "Debug.CERT_level".
	
	private static final int DEBUG_LEVEL_0_ERROR   = 0;
	/**
	 * Levels grow with verbosity: a message is emitted when its number is at or below the module
	 * threshold, so 0 passes for every valid threshold and 4 needs a threshold of at least 4.
	 */
	private static final int DEBUG_LEVEL_1_WARNING = 1;
	private static final int DEBUG_LEVEL_2_INFO    = 2;
	private static final int DEBUG_LEVEL_3_INFO    = 3;
	private static final int DEBUG_LEVEL_4_INFO    = 4;
	private static final int DEBUG_LEVEL_5_INFO    = 5;
	/**
	 * init caps property values at this number, and Log drops every message, errors included, when
	 * a threshold is above it.
	 */
	private static final int DEBUG_LEVEL_MAX       = 6;
	

	/**
	 * When a module's flag is true, Log also writes that module's lines to standard output; the
	 * flags are public so other code can switch them on.
	 */
	public static boolean CERT_toConsole    = false;
	public static boolean COMM_toConsole   = false;
	public static boolean I18N_toConsole   = false;
	public static boolean AP_toConsole   = false;
	public static boolean GUI_toConsole   = false;
	public static boolean UPGRADE_toConsole   = false;
	public static boolean SMT_toConsole = false;

    /**
     * With the default of 2, D0, D1 and D2 messages get through and D3 and D4 are dropped.
     */
    public static int CERT_level  = DEBUG_LEVEL_2_INFO;
    public static int COMM_level  = DEBUG_LEVEL_2_INFO;
    public static int I18N_level  = DEBUG_LEVEL_2_INFO;
    public static int AP_level  = DEBUG_LEVEL_2_INFO;
    public static int GUI_level  = DEBUG_LEVEL_2_INFO;
    public static int UPGRADE_level  = DEBUG_LEVEL_2_INFO;
    public static int SMT_level  = DEBUG_LEVEL_2_INFO;

	// The property overrides are read once, when the class is first used.
	static {
		// Static initializers run in textual order, so this block runs after the level fields
		// above and init sees their defaults; it must stay below them. The property lookups in
		// init sit outside its try blocks, so an exception there makes class initialization fail.
		init();
	}

	private static void init()
	{
		String fn = "Debug::init: ";
		
        // The current default is passed as the fallback, so a missing property yields the default
        // itself, which is not larger than the default, and the level stays unchanged.
        String ps_CERT_level = PersistenceManager.getInstance().getNmsProperty("Debug.CERT_level",Integer.toString(CERT_level));
        String ps_COMM_level = PersistenceManager.getInstance().getNmsProperty("Debug.COMM_level",Integer.toString(COMM_level));
        String ps_I18N_level = PersistenceManager.getInstance().getNmsProperty("Debug.I18N_level",Integer.toString(I18N_level));
        String ps_AP_level   = PersistenceManager.getInstance().getNmsProperty("Debug.AP_level",Integer.toString(AP_level));
        String ps_GUI_level  = PersistenceManager.getInstance().getNmsProperty("Debug.GUI_level",Integer.toString(GUI_level));
        String ps_UPGRADE_level  = PersistenceManager.getInstance().getNmsProperty("Debug.UPGRADE_level",Integer.toString(UPGRADE_level));
        
        // Logs the raw property strings before any parsing or capping.
        DebugLogManager.getLogger().info(fn+"CERT_level="+ps_CERT_level+",COMM_level="+ps_COMM_level+",I18N_level="+ps_I18N_level+",AP_level="+ps_AP_level+",GUI_level="+ps_GUI_level+",UPGRADE_level="+ps_UPGRADE_level);
		
		int userLevel = 0;
		
		// Each module has its own try block, so a bad value for one module does not skip the
		// others. A value is applied only when it is larger than the default, and it is capped at
		// DEBUG_LEVEL_MAX: "4" sets 4, "9" sets 6, "1" leaves 2, and "abc" throws
		// NumberFormatException, which is ignored.
		try {
			userLevel = Integer.parseInt(ps_CERT_level);
			if (userLevel > CERT_level) {
				// The logged new value is the one requested, before capping, so a request of 9 is
				// reported as 9 while 6 is stored.
				DebugLogManager.getLogger().info(fn+"Changing CERT_level from default value "+CERT_level+" to new value "+ userLevel);
				if (userLevel > DEBUG_LEVEL_MAX){
					CERT_level = DEBUG_LEVEL_MAX;
				} else {
					CERT_level = userLevel;
				}
			}	
		} catch (Exception e) {
			// do nothing
		}
		
		// Same raise-only, capped rule as for CERT above.
		try {
			userLevel = Integer.parseInt(ps_COMM_level);
			if (userLevel > COMM_level) {
				DebugLogManager.getLogger().info(fn+"Changing COMM_level from default value "+COMM_level+" to new value "+ userLevel);
				if (userLevel > DEBUG_LEVEL_MAX){
					COMM_level = DEBUG_LEVEL_MAX;
				} else {
					COMM_level = userLevel;
				}
			}	
		} catch (Exception e) {
			// do nothing
		}
		
		try {
			userLevel = Integer.parseInt(ps_I18N_level);
			if (userLevel > I18N_level) {
				DebugLogManager.getLogger().info(fn+"Changing I18N_level from default value "+I18N_level+" to new value "+ userLevel);
				if (userLevel > DEBUG_LEVEL_MAX){
					I18N_level = DEBUG_LEVEL_MAX;
				} else {
					I18N_level = userLevel;
				}
			}	
		} catch (Exception e) {
			// do nothing
		}
		
		try {
			userLevel = Integer.parseInt(ps_AP_level);
			if (userLevel > AP_level) {
				DebugLogManager.getLogger().info(fn+"Changing AP_level from default value "+AP_level+" to new value "+ userLevel);
				if (userLevel > DEBUG_LEVEL_MAX){
					AP_level = DEBUG_LEVEL_MAX;
				} else {
					AP_level = userLevel;
				}
			}	
		} catch (Exception e) {
			// do nothing
		}
		
		try {
			userLevel = Integer.parseInt(ps_GUI_level);
			if (userLevel > GUI_level) {
				DebugLogManager.getLogger().info(fn+"Changing GUI_level from default value "+GUI_level+" to new value "+ userLevel);
				if (userLevel > DEBUG_LEVEL_MAX){
					GUI_level = DEBUG_LEVEL_MAX;
				} else {
					GUI_level = userLevel;
				}
			}	
		} catch (Exception e) {
			// do nothing
		}
		
		try {
			userLevel = Integer.parseInt(ps_UPGRADE_level);
			if (userLevel > UPGRADE_level) {
				DebugLogManager.getLogger().info(fn+"Changing UPGRADE_level from default value "+UPGRADE_level+" to new value "+ userLevel);
				if (userLevel > DEBUG_LEVEL_MAX){
					UPGRADE_level = DEBUG_LEVEL_MAX;
				} else {
					UPGRADE_level = userLevel;
				}
			}	
		} catch (Exception e) {
			// do nothing
		}
		
	}

    public void startMemoryMonitor()
    {
        // Unlike the rest of the class this is an instance method, so callers need a Debug object;
        // the MemoryMonitor it creates is not kept.
        if (extendedDebuggingOn())
        {
            new MemoryMonitor();
        }
    }

    public static boolean extendedDebuggingOn()
    {
        return extendedDebugOn;
    }

    public static boolean standardDebuggingOn()
    {
        return standardDebugOn;
    }

    public static void error(Throwable error)
    {
        try
        {
            // Logs the throwable at warn level between two banner lines; passing it as the last
            // argument makes SLF4J print its stack trace.
            DebugLogManager.getLogger().getNativeLogger().warn("<**************************************!!!!!!!!!!!!!!!!!!!!!!!");
            DebugLogManager.getLogger().getNativeLogger().warn("",error);
            DebugLogManager.getLogger().getNativeLogger().warn("!!!!!!!!!!!!!!!!!!!!!!!**************************************>");
        }
        catch (Exception e)
        {
        	// If logging fails, the stack trace printed to standard error is the logging
        	// failure's, not that of the throwable passed in.
        	e.printStackTrace();
        }
    }

    private static String getThreadId()
    {
        // The current thread's numeric id followed by a colon, e.g. "17:".
        return Thread.currentThread().getId() + ":";
    }

    public static void print(String msg)
    {
        try{
            if (standardDebuggingOn())
            {
            	// Logged at info level through NmsLog; an exception from logging is printed to
            	// standard error instead of reaching the caller.
            	DebugLogManager.getLogger().info(msg);
            }
        }catch(Exception e){
        	e.printStackTrace();
        }
    }
    
    public static void print(String msg, Object... os)
    {
        try
        {
            if (standardDebuggingOn())
            {
            	// Goes straight to the SLF4J logger so its {} placeholders are filled from os,
            	// e.g. ("a={} b={}", 1, 2) logs "a=1 b=2".
            	DebugLogManager.getLogger().getNativeLogger().info(msg, os);
            }
        }
        catch(Exception e)
        {
        	e.printStackTrace();
        }
    }

    public static void printFunctionInfo()
    {

        try{
            // Frame 0 is this method, so frame 1 is its caller, formatted with class, method and
            // line.
            StackTraceElement[] callStack = new Throwable().getStackTrace();
            String msg = "<<<<---- " + callStack[1].toString() + " ---->>>>";
            if (standardDebuggingOn())
            {
            }
        }catch(Exception e){
        	e.printStackTrace();
        }
    }

    public static void print(HashMap hashMap)
    {
        // Logs each entry as key=value, with no copy to standard output.
        printHash(hashMap, false);
    }

    public static void printHash(HashMap hashMap)
    {
        printHash(hashMap, false);
    }

    public static void print(ArrayList arrayList)
    {
    	printArrayList(arrayList);
    }
    
    public static void printArrayList(ArrayList arrayList)
    {
        try
        {
            // Logs each element on its own line with its index, e.g. "[0] = alpha"; a null list or
            // a failing toString is reported through error.
            for (int i = 0; i < arrayList.size(); i++)
            {
                print("["+i+"] = "+arrayList.get(i));
            }
        }
        catch(Exception e)
        {
           error(e);

        }
    }

    public static void printToScreen(HashMap hashMap)
    {
        printHash(hashMap, true);
    }

    public static void printHash(HashMap hashMap, boolean toScreen)
    {
        try
        {
            // Keys must be Strings and values non-null: a ClassCastException or
            // NullPointerException ends the loop silently, after earlier entries are already
            // printed. HashMap order is unspecified.
            Iterator i = hashMap.keySet().iterator();

            while (i.hasNext())
            {
                String key = (String)i.next();
                String value = hashMap.get(key).toString();
                
                // With toScreen the line goes to standard output and is also logged below.
                if (toScreen)
                {
                    System.out.println(key+"="+value);
                }

                    print (key+"="+value);
            }
        }
        catch(Exception e)
        {

        }
    }

	public static void printHashWithRenratorIpAddr(Map hashMap)
	{
		try
		{
			// Keys are parsed as signed decimal ints and printed in dotted form, e.g.
			// "-1062729215" prints 192.168.10.1. Values are ignored, and the first key that fails
			// to parse ends the loop silently.
			Iterator i = hashMap.keySet().iterator();
			while (i.hasNext())
			{
				String key = (String) i.next();
				
				print(RenratorIpAddress.getIpAddressString(Integer.parseInt(key)));
			}
		}
		catch (Exception e)
		{
		}
	}
    public static void printHashTable(Hashtable hashtable)
    {
        // Logs the table's own toString first, then one key=value line per entry. A Hashtable
        // holds no null values, so only a non-String key stops the loop, silently.
        print("Printing Hashtable = "+hashtable);

        try
        {
            Enumeration enumeration = hashtable.keys();

            while (enumeration.hasMoreElements())
            {
                String key = (String)enumeration.nextElement();
                String value = hashtable.get(key).toString();
                print (key+"="+value);
            }
        }
        catch(Exception e)
        {

        }
    }

    public static void print(Object[][] list){
        // Prints to standard output, bypassing the logger and the debug flags, one row per line in
        // the form {"a","1",}; a null array or row throws to the caller.
        for (Object[] s : list) {
        System.out.print("{");
        for (Object s1 : s){
        System.out.print("\"" + s1 + "\",");
            }
        System.out.println("},");
        }
    }
    
    
    
	private static void Log(String module, String levelType, int level, int maxLevel , String message, boolean toConsole )
	{
		
		String prefix="";
		// Drops negative levels and levels above the module threshold, and drops everything when
		// the threshold exceeds DEBUG_LEVEL_MAX.
		if (level < DEBUG_LEVEL_0_ERROR || level > maxLevel || maxLevel > DEBUG_LEVEL_MAX)
		{
			return;
		}
		
		/*
		 * Output module name
		 */
		if (module != null)
		{
			// Module "CERT" at level 0 gives "[CERT:0]"; a null module leaves the prefix empty.
			prefix = "["+module+":"+level+"]";
		}
		
		/*
		 * Set appropriate level in message
		 */
		if (levelType != null )
		{
			// An empty type adds only a space, a non-empty one adds a tag and null adds nothing:
			// D0_CERT("x") logs "[CERT:0]<Error> x", while D2_CERT("x") logs "[CERT:2] x".
			if (levelType.equals(""))
			{
				prefix = prefix+" ";
			} else
			{
				prefix = prefix+"<"+levelType+"> ";
			}
		}

		if (toConsole)
		{
			// The console copy is written in addition to the log line below, not instead of it.
			System.out.println(prefix + message);
		}
		/*
		 * Print actual message
		 */
		switch (level) 
		{
			// Level 0 goes to the SLF4J error method and level 1 to warn; every other level, 5 and
			// 6 included, is logged at info through NmsLog.
			case DEBUG_LEVEL_0_ERROR:
				DebugLogManager.getLogger().getNativeLogger().error(prefix + message);
				break;
			case DEBUG_LEVEL_1_WARNING:
				DebugLogManager.getLogger().getNativeLogger().warn(prefix + message);
				break;
			case DEBUG_LEVEL_2_INFO:
				DebugLogManager.getLogger().info(prefix + message);
				break;
			case DEBUG_LEVEL_3_INFO:
				DebugLogManager.getLogger().info(prefix + message);
				break;
			case DEBUG_LEVEL_4_INFO:
				DebugLogManager.getLogger().info(prefix + message);
				break;
			default:
				DebugLogManager.getLogger().info(prefix + message);
				break;
		}
		
	}
	
	

	/**
	 * Display CERT Error message
	 * @param message
	 */
	public static void D0_CERT(String message)
	{
		// Errors pass Log's check for any threshold from 0 to 6, so they are dropped only if
		// CERT_level was assigned a value outside that range.
		Log("CERT", "Error", DEBUG_LEVEL_0_ERROR, CERT_level, message, CERT_toConsole);
	}
	
    /**
     * Display CERT warning message
     * @param message
     */
	public static void D1_CERT(String message)
	{
		Log("CERT", "Warning", DEBUG_LEVEL_1_WARNING, CERT_level, message, CERT_toConsole);
	}
	
    /**
     * Display CERT informational message
     * @param message
     */
	public static void D2_CERT(String message)
	{
		Log("CERT", "", DEBUG_LEVEL_2_INFO, CERT_level, message, CERT_toConsole);
	}
	
	/**
     * Display CERT informational message
     * @param message
     */
	public static void D3_CERT(String message)
	{
		// Emitted only when CERT_level is 3 or more, through a Debug.CERT_level property of at
		// least 3 or a direct assignment.
		Log("CERT", "", DEBUG_LEVEL_3_INFO, CERT_level, message, CERT_toConsole);
	}

    /**
     * Display CERT informational message
     * @param message
     */
	public static void D4_CERT(String message)
	{
		Log("CERT", "", DEBUG_LEVEL_4_INFO, CERT_level, message, CERT_toConsole);
	}
	
	
	/**
	 * Display COMM Error message
	 * @param message
	 */
	public static void D0_COMM(String message)
	{
		// COMM follows the same rules as CERT, with its own threshold and console flag.
		Log("COMM", "Error", DEBUG_LEVEL_0_ERROR, COMM_level, message, COMM_toConsole);
	}
	
    /**
     * Display COMM warning message
     * @param message
     */
	public static void D1_COMM(String message)
	{
		Log("COMM", "Warning", DEBUG_LEVEL_1_WARNING, COMM_level, message, COMM_toConsole);
	}
	
    /**
     * Display COMM informational message
     * @param message
     */
	public static void D2_COMM(String message)
	{
		Log("COMM", "", DEBUG_LEVEL_2_INFO, COMM_level, message, COMM_toConsole);
	}
	
	/**
     * Display COMM informational message
     * @param message
     */
	public static void D3_COMM(String message)
	{
		Log("COMM", "", DEBUG_LEVEL_3_INFO, COMM_level, message, COMM_toConsole);
	}

    /**
     * Display COMM informational message
     * @param message
     */
	public static void D4_COMM(String message)
	{
		// Needs COMM_level of at least 4.
		Log("COMM", "", DEBUG_LEVEL_4_INFO, COMM_level, message, COMM_toConsole);
	}
	
	
	/**
	 * Display I18N Error message
	 * @param message
	 */
	public static void D0_I18N(String message)
	{
		Log("I18N", "Error", DEBUG_LEVEL_0_ERROR, I18N_level, message, I18N_toConsole);
	}
	
    /**
     * Display I18N warning message
     * @param message
     */
	public static void D1_I18N(String message)
	{
		Log("I18N", "Warning", DEBUG_LEVEL_1_WARNING, I18N_level, message, I18N_toConsole);
	}
	
    /**
     * Display I18N informational message
     * @param message
     */
	public static void D2_I18N(String message)
	{
		Log("I18N", "", DEBUG_LEVEL_2_INFO, I18N_level, message, I18N_toConsole);
	}
	
	/**
     * Display I18N informational message
     * @param message
     */
	public static void D3_I18N(String message)
	{
		// Dropped at the default I18N_level of 2.
		Log("I18N", "", DEBUG_LEVEL_3_INFO, I18N_level, message, I18N_toConsole);
	}

    /**
     * Display I18N informational message
     * @param message
     */
	public static void D4_I18N(String message)
	{
		Log("I18N", "", DEBUG_LEVEL_4_INFO, I18N_level, message, I18N_toConsole);
	}
	
	
	/**
	 * Display GUI Error message
	 * @param message
	 */
	public static void D0_GUI(String message)
	{
		Log("GUI", "Error", DEBUG_LEVEL_0_ERROR, GUI_level, message, GUI_toConsole);
	}
	
    /**
     * Display GUI warning message
     * @param message
     */
	public static void D1_GUI(String message)
	{
		Log("GUI", "Warning", DEBUG_LEVEL_1_WARNING, GUI_level, message, GUI_toConsole);
	}
	
    /**
     * Display GUI informational message
     * @param message
     */
	public static void D2_GUI(String message)
	{
		// Passes at the default GUI_level of 2.
		Log("GUI", "", DEBUG_LEVEL_2_INFO, GUI_level, message, GUI_toConsole);
	}
	
	/**
     * Display GUI informational message
     * @param message
     */
	public static void D3_GUI(String message)
	{
		Log("GUI", "", DEBUG_LEVEL_3_INFO, GUI_level, message, GUI_toConsole);
	}

    /**
     * Display GUI informational message
     * @param message
     */
	public static void D4_GUI(String message)
	{
		Log("GUI", "", DEBUG_LEVEL_4_INFO, GUI_level, message, GUI_toConsole);
	}
	
	
	/**
	 * Display UPGRADE Error message
	 * @param message
	 */
	public static void D0_UPGRADE(String message)
	{
		Log("UPGRADE", "Error", DEBUG_LEVEL_0_ERROR, UPGRADE_level, message, UPGRADE_toConsole);
	}
	
    /**
     * Display UPGRADE warning message
     * @param message
     */
	public static void D1_UPGRADE(String message)
	{
		Log("UPGRADE", "Warning", DEBUG_LEVEL_1_WARNING, UPGRADE_level, message, UPGRADE_toConsole);
	}
	
    /**
     * Display UPGRADE informational message
     * @param message
     */
	public static void D2_UPGRADE(String message)
	{
		Log("UPGRADE", "", DEBUG_LEVEL_2_INFO, UPGRADE_level, message, UPGRADE_toConsole);
	}
	
	/**
     * Display UPGRADE informational message
     * @param message
     */
	public static void D3_UPGRADE(String message)
	{
		// Needs UPGRADE_level of at least 3.
		Log("UPGRADE", "", DEBUG_LEVEL_3_INFO, UPGRADE_level, message, UPGRADE_toConsole);
	}

    /**
     * Display UPGRADE informational message
     * @param message
     */
	public static void D4_UPGRADE(String message)
	{
		Log("UPGRADE", "", DEBUG_LEVEL_4_INFO, UPGRADE_level, message, UPGRADE_toConsole);
	}
	
	
	/**
	 * Display SMT Error message
	 * @param message
	 */
	public static void D0_SMT(String message)
	{
		Log("SMT", "Error", DEBUG_LEVEL_0_ERROR, SMT_level, message, SMT_toConsole);
	}
	
    /**
     * Display SMT warning message
     * @param message
     */
	public static void D1_SMT(String message)
	{
		Log("SMT", "Warning", DEBUG_LEVEL_1_WARNING, SMT_level, message, SMT_toConsole);
	}
	
    /**
     * Display SMT informational message
     * @param message
     */
	public static void D2_SMT(String message)
	{
		// Passes at the default SMT_level of 2.
		Log("SMT", "", DEBUG_LEVEL_2_INFO, SMT_level, message, SMT_toConsole);
	}
	
	/**
     * Display SMT informational message
     * @param message
     */
	public static void D3_SMT(String message)
	{
		Log("SMT", "", DEBUG_LEVEL_3_INFO, SMT_level, message, SMT_toConsole);
	}

    /**
     * Display SMT informational message
     * @param message
     */
	public static void D4_SMT(String message)
	{
		Log("SMT", "", DEBUG_LEVEL_4_INFO, SMT_level, message, SMT_toConsole);
	}

}
