/*
 * Observable wrapper for the currently managed node. A non-null node replaces the stored one and
 * is broadcast to local observers and then passed to the client actor singleton.
 */
package com.renrator.smt.model;

import com.renrator.smt.common.FtSmtNodeInfo;
import com.renrator.smt.control.FtSmtClientActor;
import com.renrator.smt.util.Debug;

import java.util.Observable;

public class FtSmtManagedNodeModel extends Observable {
    
    FtSmtNodeInfo managedNode;
    private FtSmtModelManager manager;

    public FtSmtManagedNodeModel(FtSmtModelManager manager) {
        this.manager = manager;
    }

    public FtSmtNodeInfo getManagedNode() {
        return managedNode;
    }

    public FtSmtModelManager getManager() {
        return manager;
    }

    public void setManagedNode(FtSmtNodeInfo node) {
        // A null node is ignored: the previous node stays and no notification is sent.
        if(node == null) return;
        this.managedNode = node;
        doNotify();
        
    }
    
    public void doNotify() {
        String fn = "SmtManagedNodeModel::doNotify: ";
        Debug.D4_GUI(fn + managedNode);
        setChanged();
        notifyObservers(managedNode);
        // Runs after the observers, with the same node object, so the actor and the views see an
        // identical reference.
        FtSmtClientActor.getInstance().notify(managedNode);
    }

}
