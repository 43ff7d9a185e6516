/*
 * Observable that holds the client-side connection status, sound setting and update interval. Each
 * setter notifies observers only when its tracked value actually changes. Every notification
 * carries a fresh FtSmtLocalInfo snapshot built from the current field values.
 */
package com.renrator.smt.model;

import com.renrator.smt.common.FtSmtLocalInfo;
import com.renrator.smt.util.Debug;

import java.util.Observable;

public class FtSmtLocalModel extends Observable {

    private FtSmtModelManager manager;
    
    private boolean connectionStatus = false;
    private String  connectionStatusMsg = "";
    private String  connectionIpAddr = "";
       
    private boolean soundEnabled   = true;

    /**
     * Starts at 3 seconds; setUpdateIntervalSeconds accepts any int, including zero or negative.
     */
    private int updateIntervalSeconds = 3;
    private final int DEFAULT_INTERVAL_SECONDS = 3;
    
    public FtSmtLocalModel(FtSmtModelManager manager) {
        this.manager = manager;
    }

    public FtSmtModelManager getManager() {
        return manager;
    }

   
    private boolean getSoundEnabled() {
        return soundEnabled;
    }

    public void setSoundEnabled(boolean enabled) {
        if(enabled != soundEnabled) {
            soundEnabled = enabled;       
            doNotify();
        }
    }
    
    private int getUpdateIntervalSeconds() {
        return updateIntervalSeconds;
    }

    public void setUpdateIntervalSeconds(int seconds) {
        if(seconds != updateIntervalSeconds) {
            updateIntervalSeconds = seconds;       
            doNotify();
        }
    }

    public boolean getConnectionStatus() {
        return connectionStatus;
    } 

    public String getConnectionStatusMsg() {
        return connectionStatusMsg;
    }

    public String getConnectionIpAddr() {
        return connectionIpAddr;
    }

    /**
     * The message and address are stored on every call, but observers are notified only when the
     * connected flag flips. A new message with an unchanged status is therefore not pushed until
     * some later change triggers doNotify.
     */
    public void setConnectionStatus(boolean isConnected, String statusMsg, String ipAddr) {
        
        connectionStatusMsg = statusMsg;
        connectionIpAddr = ipAddr;
        
        if(connectionStatus != isConnected) {
            connectionStatus = isConnected;       
            doNotify();
        }
    }

    /**
     * Public so callers can force a broadcast of the current state even when nothing changed.
     */
    public void doNotify() {
        String fn = "FtSmtLocalModel::doNotify: ";
        Debug.D4_SMT(fn);
        // setChanged must come first; without it Observable.notifyObservers does nothing.
        setChanged();
        // The snapshot leaves out connectionIpAddr, so observers that need it must call
        // getConnectionIpAddr.
        FtSmtLocalInfo smtLocalInfo = new FtSmtLocalInfo(connectionStatus, connectionStatusMsg,
                                                            soundEnabled, updateIntervalSeconds);
        notifyObservers(smtLocalInfo);
    }
    
}
