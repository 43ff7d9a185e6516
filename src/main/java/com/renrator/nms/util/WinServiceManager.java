/*
 * Manages Windows services by running the sc command-line tool and reading its text output.
 * runCommand executes a command and returns its standard output. Every other method builds an sc
 * command line (query, create, config, start, stop or qc) and passes it through runCommand. A
 * failed process launch surfaces as the string Error, which callers turn into their own messages.
 * queryService also parses the qc output into a WinServiceConfig through parseQueryServiceResult.
 */
package com.renrator.nms.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class WinServiceManager {
    static final public int SUCCESS                = 0;
    static final public int FAILURE                = 1;
    static final public int SERVICE_ALREADY_EXISTS = 2;
    
    /**
     * Runs cmd and collects its standard output line by line, ending each line with a newline;
     * standard error is not read. Any IOException replaces everything collected so far with the
     * literal Error, which the create, update, start, stop and query methods check for.
     */
    public static String runCommand(String cmd) {
        StringBuffer results = new StringBuffer();
        
        try {
            Process reg = Runtime.getRuntime().exec(cmd);
            BufferedReader in = new BufferedReader(new InputStreamReader(
                    reg.getInputStream()));
            String current;

            while ((current = in.readLine()) != null) {
                results.append(current).append("\n");
            }

        } catch (IOException ioe) {
            results = new StringBuffer("Error");
        }

        return results.toString();		
    }
    
    /**
     * Matches the substring RUNNING anywhere in the sc query output; the Error result yields
     * false.
     */
    public static boolean isRunning(String serviceName){
        String result = runCommand("sc query " + serviceName);
        return result.contains("RUNNING");
    }    
    
    /**
     * Builds an sc create command, where sc expects a space after each option's equals sign. The
     * binary path is wrapped in escaped quotes so a path with spaces stays one value, and fixed
     * service arguments follow it inside the outer quotes.
     */
    public static String createService(String serviceName, String objectName, String password, String displayName, String binPath, String startType) {
        //binPath path to service executable
        String cmd = "sc create " + serviceName +
                     " binpath= \"\\\"" + binPath + "\\\" -zglaxservice mrm service\"" +
                     " start= " + startType +
                     " depend= \"\"" +
                     " obj= \".\\" + objectName + "\"" +
                     " displayname= " + displayName +
                     " password= \"****\"";
        // The logged command is built separately with the password replaced by asterisks, which
        // keeps the password out of this log line.
        Debug.print("Creating a service: " + cmd);
        String result = runCommand("sc create " + serviceName +
                                   " binpath= \"\\\"" + binPath + "\\\" -zglaxservice mrm service\"" +
                                   " start= " + startType +
                                   " depend= \"\"" +
                                   " obj= \".\\" + objectName + "\"" +
                                   " displayname= " + displayName +
                                   " password= \"" + password + "\"");
        // runCommand never returns null, so only the Error marker triggers this message; any other
        // sc output, including failure text, is returned as it is.
        if(result == null || result.equals("Error"))
            result = "Error creating service";

        Debug.print("Result for sc create: " + result);
        return result;
    }
    
    /**
     * Uses the same command shape as createService, but with sc config to change an existing
     * service, and does not log the command.
     */
    public static String updateService(String serviceName, String objectName, String password, String displayName, String binPath, String startType) {
        String result = runCommand("sc config " + serviceName +
                                   " binpath= \"\\\"" + binPath + "\\\" -zglaxservice mrm service\"" +
                                   " start= " + startType +
                                   " depend= \"\"" +
                                   " obj= \".\\" + objectName + "\"" +
                                   " displayname= " + displayName +
                                   " password= \"" + password + "\"");
        if(result == null || result.equals("Error"))
            result = "Error updating service";

        return result;
    }    
    public static String startService(String serviceName) {
        String result = runCommand("sc start " + serviceName);
        if(result.equals("Error"))
            result = "Error starting service";

        return result;
    }
    
    public static String stopService(String serviceName) {
        String result = runCommand("sc stop " + serviceName);
        if(result.equals("Error"))
            result = "Error stopping service";

        return result;
    }
    
    /**
     * Parses sc qc output line by line. Each line containing a colon is split at its colons into a
     * key and a value. Fields that are absent stay unset. Any exception, such as a line with
     * nothing after its colon, is logged, and the partly filled config is returned rather than
     * null.
     */
    public static WinServiceConfig parseQueryServiceResult(String result) {
        WinServiceConfig wsc = null;
        try {
            wsc = new WinServiceConfig();
            String[] lines = result.split("\n");
            for (String ln : lines) {
                if (ln.contains(":")) {
                    String[] splits = ln.split(":");
                    String key = splits[0].trim();
                    String value = splits[1].trim();
                    if (key.equals("BINARY_PATH_NAME")) {
                        // The binary path holds a drive colon, so the first two colon-separated
                        // parts are joined again and the text inside the first pair of quotes is
                        // taken. For example, "C:\svc\a.exe" -x yields C:\svc\a.exe.
                        wsc.setBinPath((value + ":" + splits[2].trim()).split("\"")[1].trim());
                    } else if (key.equals("SERVICE_START_NAME")) {
                        // Drops the first two characters of the account name, such as the .\
                        // prefix that createService writes in obj=.
                        wsc.setObjectName(value.substring(2));
                    } else if (key.equals("DISPLAY_NAME")) {
                        wsc.setDisplayName(value);
                    } else if (key.equals("SERVICE_NAME")) {
                        wsc.setName(value);
                    } else if (key.equals("START_TYPE")) {
                        // Only the first character of the value is parsed, which is the
                        // single-digit number sc prints before the start type's label.
                        wsc.setStartType(Integer.valueOf(value.substring(0, 1)));
                    }
                }
            }
        } catch (Exception e) {
            Debug.error(e);
        }
        return wsc;
    }    

    /**
     * Returns null when the command failed to run or its output contains FAILED or 1060. Otherwise
     * it returns the parsed config, which may be only partly filled.
     */
    public static WinServiceConfig queryService(String serviceName) {
        String cmd = "sc qc " + serviceName;
        Debug.print("Querying a service" + cmd);
        String result = runCommand("sc qc " + serviceName);
        if(result.equals("Error") || result.contains("FAILED") || result.contains("1060"))
            return null;
        
        Debug.print("Result for sc qc: " + result);
        try {
            return parseQueryServiceResult(result);
        } catch(Exception e) {
            Debug.error(e);
        }
        return null;
    }
}
