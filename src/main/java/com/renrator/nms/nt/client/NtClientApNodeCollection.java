/*
 * Keeps NtClientApNode objects in a concurrent map keyed by string, which the callers shown set to
 * the node serial. There are two static instances: a local one created lazily by getInstance, and
 * a client copy fetched over RMI by getRemoteInstance. getRemoteInstance retries failed fetches
 * and, after repeated failures, returns the local instance. The query methods scan values() and
 * split nodes by isNtMgrApNodeUp into counts, serial lists, node lists and text. Adds and deletes
 * log the current node count.
 */
package com.renrator.nms.nt.client;

import com.renrator.nms.ap.util.ApLogManager;
import com.renrator.nms.rmi.NmsRmiUtil;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

public class NtClientApNodeCollection extends ConcurrentHashMap<String,NtClientApNode>{

    /**
     * The local instance, created on first use by getInstance while holding localLock.
     */
    public static NtClientApNodeCollection apInstanceHash;
    /**
     * Holds the last collection fetched over RMI; it is reused until a refresh is requested or a
     * fetch returns null.
     */
    public static NtClientApNodeCollection clientInstanceHash = null;

    /**
     * Two locks let getInstance run while a remote fetch holds remoteLock; the fallback takes
     * localLock inside remoteLock, and nothing takes them in the other order.
     */
    private static Object remoteLock = new Object();
    private static Object localLock = new Object();

    /**
     * Private, so within this class the only construction is the lazy one in getInstance.
     */
    private NtClientApNodeCollection() {
    }

    /**
     * Singleton style collection.
     * We want only one instance of apInstanceHash.
     * @return apInstanceHash.
     */
    public static NtClientApNodeCollection getInstance() {
        synchronized(localLock) {
            if(apInstanceHash == null) {
                apInstanceHash = new NtClientApNodeCollection();
            }
            return apInstanceHash;
        }
    }

    /**
     * Uses the cached copy when there is one.
     */
    public static NtClientApNodeCollection getRemoteInstance() throws RemoteException {
        return getRemoteInstance(false);
    }

    /**
     * Passes false for loginFlag.
     */
    public static NtClientApNodeCollection getRemoteInstance(boolean refresh) throws RemoteException {
        return getRemoteInstance(refresh, false);
    }

    /**
     * Returns the cached remote collection, fetching it over RMI when absent or when refresh is set.
     * Falls back to the local instance after repeated failures.
     * @return the remote collection.
     */
    public static NtClientApNodeCollection getRemoteInstance(boolean refresh, boolean loginFlag) throws RemoteException {


        // currentTry is incremented before the check, so three attempts are made, with two
        // one-second sleeps, before the fallback.
        int maxReattempts = 2;
        int currentTry = 0;
        boolean noError = true;

        NtClientApNodeCollection resultSet = null;

        synchronized(remoteLock) {

            do {

                try {
                    currentTry++;

                    // A cache hit ends the loop without an RMI call.
                    if ( !refresh && clientInstanceHash != null) {
                        resultSet = clientInstanceHash;
                    } else {
                        resultSet = NmsRmiUtil.getRmiRemoteObject().getNtClientApNodeCollection();
                        // The cache is assigned before the null check, so a null result also
                        // clears it and the next attempt fetches again even without refresh.
                        clientInstanceHash = resultSet;
                        if (resultSet == null) {
                            throw new RemoteException("No NtClientApNodeCollection returned");
                        }
                    }
                } catch(Exception e) {
                    noError = false;
                    ApLogManager.error(e);
                    if(currentTry > maxReattempts) {
                        ApLogManager.fine("Reattempts for NmsCollection failurd. Returning empty collection");
                        // Returns the local singleton with whatever nodes it holds.
                        return getInstance();
                    } else {
                        try {
                            // The sleep happens inside remoteLock, so other callers wait through
                            // every retry; an interrupt just ends the sleep early.
                            Thread.sleep(1000);
                        } catch(Exception  e1) {
                        }
                    }
                }

            } while ( resultSet == null );

            // noError is false only when at least one attempt failed before a later one succeeded.
            if(!noError) {
                ApLogManager.fine("-********* Successfully recovered the ap collection after retry. *********-");
            }
        }
        return resultSet;
    }


    /**
     * Clears the reference hashmap.
     */
    @Override
    public void clear() {
        // NtClientListener.clearNtClientResources reaches this method through the local instance.
        ApLogManager.fine( "~~~~~~~~~~~~~~~~~~~~~~~~~ Deleting ALL apNode from NtClientApNodeCollection. Current node count = " + size());
        super.clear();
    }
    /**
     * Iterating a ConcurrentHashMap view is weakly consistent: nodes added or removed during the
     * scan may or may not be counted, and no ConcurrentModificationException is thrown.
     */
    public int getApNodesUpCount() {

        int iCount = 0;
        Collection<NtClientApNode> apNodes = values();
        Iterator<NtClientApNode> apNodesIter = apNodes.iterator();
        while(apNodesIter.hasNext()) {
            NtClientApNode apNode = apNodesIter.next();
            iCount = (apNode.isNtMgrApNodeUp() ? iCount + 1 : iCount);
        }
        return iCount;
    }

    public ArrayList<String> getApNodesUp() {

        ArrayList<String> upNodes = new ArrayList<String>();
        Collection<NtClientApNode> apNodes = values();
        Iterator<NtClientApNode> apNodesIter = apNodes.iterator();
        while(apNodesIter.hasNext()) {
            NtClientApNode apNode = apNodesIter.next();
            if(apNode.isNtMgrApNodeUp()) {
                // Collects serial strings read from the nodes, not the map keys.
                upNodes.add(apNode.getNtMgrApSerialStr());
            }
        }
        return upNodes;
    }
    public ArrayList<NtClientApNode> getApNodesUpList() {
        ArrayList<NtClientApNode> upNodes = new ArrayList<NtClientApNode>();
        Collection<NtClientApNode> apNodes = values();
        Iterator<NtClientApNode> apNodesIter = apNodes.iterator();
        while(apNodesIter.hasNext()) {
            NtClientApNode apNode = apNodesIter.next();
            if(apNode.isNtMgrApNodeUp()) {
                upNodes.add(apNode);
            }
        }
        return upNodes;
    }

    public ArrayList<NtClientApNode> getDownApList() {
        ArrayList<NtClientApNode> apNodes = new ArrayList<NtClientApNode>();
        Collection<NtClientApNode> apNodesCollection = values();
        Iterator<NtClientApNode> iterator = apNodesCollection.iterator();
        while(iterator.hasNext()) {
            NtClientApNode apNode = iterator.next();
            // Same split as the other down queries: any status other than 1.
            if(apNode.isNtMgrApNodeUp() == false) {
                apNodes.add(apNode);
            }
        }
        return apNodes;
    }

    public String getApNodesUpString() {
        StringBuffer buffer = new StringBuffer();
        Collection<NtClientApNode> apNodes = values();
        Iterator<NtClientApNode> apNodesIter = apNodes.iterator();
        while(apNodesIter.hasNext()) {
            NtClientApNode apNode = apNodesIter.next();
            if(apNode.isNtMgrApNodeUp()) {
                // NtClientApNode declares no toString, so each line holds Object's default
                // class-name-and-hash text.
                buffer.append(apNode.toString() + "\n");
            }
        }
        return buffer.toString();
    }

    /**
     * Without concurrent changes, this count plus getApNodesUpCount equals size().
     */
    public int getApNodesDownCount() {
        int iCount = 0;
        Collection<NtClientApNode> apNodes = values();
        Iterator<NtClientApNode> apNodesIter = apNodes.iterator();
        while(apNodesIter.hasNext()) {
            NtClientApNode apNode = apNodesIter.next();
            iCount = (!apNode.isNtMgrApNodeUp()? iCount + 1: iCount);
        }
        return iCount;
    }

    public ArrayList<String> getApNodesDown() {

        ArrayList<String> downNodes = new ArrayList<String>();
        Collection<NtClientApNode> apNodes = values();
        Iterator<NtClientApNode> apNodesIter = apNodes.iterator();
        while(apNodesIter.hasNext()) {
            NtClientApNode apNode = apNodesIter.next();
            if(!apNode.isNtMgrApNodeUp()) {
                downNodes.add(apNode.getNtMgrApSerialStr());
            }
        }
        return downNodes;
    }

    public ArrayList<NtClientApNode> getApNodesDownList() {
        ArrayList<NtClientApNode> downNodes = new ArrayList<NtClientApNode>();
        Collection<NtClientApNode> apNodes = values();
        Iterator<NtClientApNode> apNodesIter = apNodes.iterator();
        while(apNodesIter.hasNext()) {
            NtClientApNode apNode = apNodesIter.next();
            if(!apNode.isNtMgrApNodeUp()) {
                downNodes.add(apNode);
            }
        }
        return downNodes;
    }

    public String getApNodesDownString() {
        StringBuffer buffer = new StringBuffer();
        Collection<NtClientApNode> apNodes = values();
        Iterator<NtClientApNode> apNodesIter = apNodes.iterator();
        while(apNodesIter.hasNext()) {
            NtClientApNode apNode = apNodesIter.next();
            if(!apNode.isNtMgrApNodeUp()) {
                buffer.append(apNode.toString() + "\n");
            }
        }
        return buffer.toString();
    }

    public NtClientApNode getApNode(String apNodeKey) {

        NtClientApNode apNode = null;
        // Returns null for an absent key; a null key makes ConcurrentHashMap throw
        // NullPointerException.
        apNode = get(apNodeKey);
        return apNode;
    }

    public void deleteAllApNodes() {

        // Copies the keys to an array first so each entry is removed through deleteNode, with its
        // log line, while the map shrinks.
        Object[] keysArray = keySet().toArray();
        for(int keysArrayCount=0;keysArrayCount<keysArray.length;keysArrayCount++){
            deleteNode((String)keysArray[keysArrayCount]);
        }

    }

    public void addApNode(String apNodeSerialKey, NtClientApNode ntClientApNode) {
        ApLogManager.fine("Adding apNode to server collection " +ntClientApNode + ". Current node count = " + size());
        // Replaces any node already stored under the same key; a null key or node throws
        // NullPointerException.
        this.put(apNodeSerialKey,ntClientApNode );
    }
    public void deleteNode(String apNodeKey) {
        NtClientApNode netClientApNode;
            // Logs before removing; an absent key only produces a log line naming null.
            netClientApNode = get(apNodeKey);
            ApLogManager.fine( "~~~~~~~~~~~~~~~~~~~~~~~~~ Deleting apNode from NtClientApNodecollection " + netClientApNode + ". Current node count = " + size());
            if (netClientApNode !=null) {
                    remove(apNodeKey);
            }
    }



}
