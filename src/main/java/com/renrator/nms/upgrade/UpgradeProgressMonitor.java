/*
 * Remote callback that receives one upgrade group's status array on every provider round,
 * including the final one.
 */
package com.renrator.nms.upgrade;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * Interface contract for Progress monitoring
 *
 */
public interface UpgradeProgressMonitor extends Remote
{

    public void updateStatus(UpgradeResult[] status)
    throws RemoteException;

}
