package com.renrator.nms.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * WinServiceManager is used to create/update/start/stop a Windows service.
 */
public class WinServiceManager {
    /**
     * return code for SUCCESS.
     */
    public final static int SUCCESS = 0;
    /**
     * return code for FAILURE.
     */
    public final static int FAILURE = 1;

    /**
     * return code for SERVICE_ALREADY_EXISTS.
     */
    public final static int SERVICE_ALREADY_EXISTS = 2;


    /**
     * Run a command and return the result.
     *
     * @param command command to run
     * @return string resulting from the command execution, or "Error" if it could not be run.
     */
    public static String runCommand(String command) {
        Process process;
        try {
            process = Runtime.getRuntime().exec(command);

            BufferedReader inputReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line;

            StringBuffer buffer = new StringBuffer();
            while ((line = inputReader.readLine()) != null) {
                buffer.append(line);
                buffer.append("\n");
            }

            return buffer.toString();
        } catch (IOException e) {
            return "Error";
        }
    }

    /**
     * Checks whether the service is running or not.
     *
     * @param serviceName name of the service
     * @return <code>true</code> if its running else <code>false</code>
     */
    public static boolean isRunning(String serviceName) {
        String command = "sc query " + serviceName;
        String result = runCommand(command);

        return result.contains("RUNNING");
    }


    /**
     * Creates a Windows service.
     *
     * @param serviceName name of the service.
     * @param userName    user that will run service.
     * @param password    the user password
     * @param displayName name for displaying service
     * @param binPath     program executed by service.
     * @param startType   startup type of service
     * @return "Error creating service" if the command could not be run else the command output.
     */
    public static String createService(String serviceName, String userName, String password, String displayName,
                                       String binPath, String startType) {

        String command;
        String result;
        command = "sc create " + serviceName +
                " binpath= \"\\\"" + binPath + "\\\" -zglaxservice mrm\"" + " start= " + startType +
                " depend= \"\"" + " obj= \".\\" + userName + "\"" + " displayname= " + displayName +
                " password= \"" + password + "\"";

        result = runCommand(command);

        if (result.equals("Error"))
            result = "Error creating service";

        return result;


    }


    /**
     * Updates a Windows service.
     *
     * @param serviceName name of the service.
     * @param userName    user that will run service.
     * @param password    the user password
     * @param displayName name for displaying service
     * @param binPath     program executed by service.
     * @param startType   startup type of service
     * @return "Error updating service" if the command could not be run else the command output.
     */
    public static String updateService(String serviceName, String userName, String password, String displayName,
                                       String binPath, String startType) {

        String command;
        String result;
        command = "sc config " + serviceName +
                " binpath= \"\\\"" + binPath + "\\\" -zglaxservice mrm\"" + " start= " + startType +
                " depend= \"\"" + " obj= \".\\" + userName + "\"" + " displayname= " + displayName +
                " password= \"" + password + "\"";

        result = runCommand(command);

        if (result.equals("Error"))
            result = "Error updating service";

        return result;


    }


    /**
     * Starts the specified windows service.
     *
     * @param serviceName name of service to start.
     * @return "Error starting service" if the command could not be run else the command output.
     */
    public static String startService(String serviceName) {
        String command = "sc start " + serviceName;
        String result = runCommand(command);

        if (result.equals("Error"))
            result = "Error starting service";
        return result;

    }


    /**
     * Stops the specified windows service.
     *
     * @param serviceName name of service to stop.
     * @return "Error stopping service" if the command could not be run else the command output.
     */
    public static String stopService(String serviceName) {
        String command = "sc stop " + serviceName;
        String result = runCommand(command);

        if (result.equals("Error"))
            result = "Error stopping service";

        return result;

    }

    /**
     * Parses the result of "sc qc" command.
     *
     * @param result string representing the result of "sc qc" command.
     * @return parsed values in WinServiceConfig
     */
    public static WinServiceConfig parseQueryServiceResult(String result) {

        WinServiceConfig service = new WinServiceConfig();

        String[] resulArray = result.split("\n");

        for (String line : resulArray) {
            StringBuffer buffer = null;
            if (line.contains(":")) {

                String[] values = line.split(":");
                String key = values[0].trim();
                String value = values[1].trim();

                if (key.equals("BINARY_PATH_NAME")) {
                    value = value + ":" + values[2].trim();
                    String[] strArray = value.split("\"");
                    buffer = new StringBuffer(strArray[1]);
                    service.setBinPath(buffer.toString().trim());
                } else if (key.equals("SERVICE_START_NAME"))
                    service.setObjectName(value.substring(2));
                else if (key.equals("DISPLAY_NAME"))
                    service.setDisplayName(value);
                else if (key.equals("SERVICE_NAME"))
                    service.setName(value);
                else if (key.equals("START_TYPE"))
                    service.setStartType(Integer.valueOf(value.substring(0, 1)));
            }


        }

        return service;
    }

    /**
     * Queries a Windows service.
     *
     * @param serviceName name of the service to be queried.
     * @return WinServiceConfig, or null if the query failed
     */
    public static WinServiceConfig queryService(final String serviceName) {
        WinServiceConfig result = null;
        String command = "sc qc " + serviceName;

        String res = runCommand(command);

        if (!res.equals("Error") && !res.contains("FAILED"))
            result = parseQueryServiceResult(res);

        return result;
    }

}
