/*
 * Holds process-wide static flags and the client identifier, shared by every caller with no
 * synchronization. Shutdown progress, applet mode, client id and the test-started flag have
 * setters. The loopback, node-update test and fake-serial flags have only getters, so they keep
 * their initial values for the whole run.
 */
package com.renrator.smt.control;

public class FtSmtRunTimeState {
    private static boolean modeApplet = false;
    /**
     * Stays zero until setClientId is called.
     */
    private static long clientId = 0;
    private static boolean shutdownInitiated = false; //track shutdown progress
    
    private static boolean testNodeUpdate = false;                          //Local test of simulation
    private static boolean loopbackConnect = false;                         //Local test of simulation
    private static boolean loopbackDisconnect = false;                      //Local test of simulation
    /**
     * Starts true, unlike the other flags; by its note it only matters when a loopback flag is on.
     */
    private static boolean createFakeSerial = true;                         //Used with loopback tests only
    /**
     * Paired with setTestStarted, it is the only test-related flag that can change at run time.
     */
    private static boolean testStarted = false; 
    public static boolean isShutdownInitiated() {
        return shutdownInitiated;
    }

    public static void setShutdownInitiated(boolean aShutdownInitiated) {
        shutdownInitiated = aShutdownInitiated;
    }

    public static boolean isModeApplet() {
        return modeApplet;
    }

    public static void setModeApplet(boolean aModeApplet) {
        modeApplet = aModeApplet;
    }

    public static long getClientId() {
        return clientId;
    }

    public static void setClientId(long aClientId) {
        clientId = aClientId;
    }

    public static boolean isLoopbackConnect() {
        return loopbackConnect;
    }

    public static boolean isLoopbackDisconnect() {
        return loopbackDisconnect;
    }

    public static boolean isTestNodeUpdate() {
        return testNodeUpdate;
    }
    
    public static boolean isTestStarted() {
        return testStarted;
    }

    public static void setTestStarted(boolean value) {
        testStarted = value;
    }

    public static boolean isCreateFakeSerial() {
        return createFakeSerial;
    }
    
    

}
