/*
 * Builds a per-mesh snapshot of the nodes currently in fault, stored as a map from consecutive
 * index strings "0", "1", and so on to nodes, along with counts of critical, major and minor
 * nodes. getInstance lazily creates one collection per mesh in a static registry. refreshAllFaults
 * clears the map, reads the remote node collection for the mesh, grades each node and stores those
 * with any fault. The rebuild runs under the lock from getAddElementLock, so readers that take
 * that lock do not see a half-built map.
 */
package com.renrator.nms.model;

import com.renrator.nms.tlv.NodeSysDiagnostics;
import com.renrator.nms.util.Debug;

import java.io.Serializable;
import java.util.HashMap;

public class NmsCurrentFaultCollection extends HashMap<String, NmsNode> implements Serializable
{
    public static HashMap<String, NmsCurrentFaultCollection> instanceHash;
    private static Object localLock = new Object();
    /**
     * new String gives each collection its own lock object rather than a shared interned literal.
     */
    private Object addElementLock = new String("addElementLock");
    private int numCritical = 0;
    private int numMajorErrors = 0;
    private int numMinorErrors = 0;
    private int meshId = 0;
    
    public static NmsCurrentFaultCollection getInstance(int meshId)
    {
        NmsCurrentFaultCollection faultCollection = null;
        
        synchronized(localLock)
        {
            if (instanceHash == null)
            {
                instanceHash = new HashMap<String, NmsCurrentFaultCollection>();
            }
            
            faultCollection = instanceHash.get(meshId + "");
            
            if (faultCollection == null)
            {
                faultCollection = new NmsCurrentFaultCollection(meshId);
                instanceHash.put(meshId + "", faultCollection);
            }
            
        }
        
        return faultCollection;
    }
    
    private NmsCurrentFaultCollection(int meshId)
    {
        this.meshId = meshId;
    }
    
    /**
     * The index is a position in the list of faulted nodes, not in the mesh's node collection.
     */
    public NmsNode get(int nodeIndex)
    {
        return super.get(nodeIndex + "");
    }
    
    public boolean refreshAllFaults()
    {
        // The counters are zeroed here, before addElementLock is taken, and rebuilt in the loop.
        numCritical = 0;
        numMajorErrors = 0;
        numMinorErrors = 0;
        
        synchronized(addElementLock)
        {
            this.clear();
            
            // j gives faulted nodes consecutive keys: if only nodes 1 and 3 of four are faulted,
            // they are stored as "0" and "1".
            int j = 0;
            
            try
            {
                NmsNodeCollection nodeCollection = NmsNodeCollection.getRemoteInstance(meshId);
                
                for (int i = 0; i < nodeCollection.size(); i++)
                {
                    NmsNode node = nodeCollection.elementAt(i);
                    
                    boolean hasMinor = false;
                    boolean hasMajor = false;
                    boolean hasCritical = false;
                    
                    // a node that is down counts as a critical fault
                    if (!node.isNodeUp())
                    {
                        hasCritical = true;
                    }
                    
                    NodeSysDiagnostics diagnostics = node.getNodeSysDiagnostics();
                    
                    // Minor software errors mark minor; major software or radio errors mark major;
                    // low battery or over-temperature marks critical.
                    hasMinor |= diagnostics.getNf().getMinorSwError() > 0;
                    hasMajor |= diagnostics.getNf().getMajorSwError() > 0; 
                    hasMajor |= diagnostics.getNf().getRadioError() > 0;
                    hasCritical |= diagnostics.getNf().getLowBatteryError() > 0 ||
                                   diagnostics.getNf().getOverTempError() > 0;
                    
                    // Port ids index both the diagnostics array and the config array from getIm(),
                    // so the config array must be at least as long; otherwise the resulting
                    // exception ends the rebuild in the catch below.
                    for (int portId = 0; portId < diagnostics.getPf().length; portId++)
                    {
                        switch (diagnostics.getPf()[portId].getLinkStatus())
                        {
                        case 0:
                            // a link that is down only counts when its port is enabled
                            if (node.getNodeSysConfig().getIm()[portId].getPortEnable() == 1)
                            {
                                hasMinor = true;
                            }
                        }
                    }
                    
                    // Each node is counted once, under its worst grade: a node with a radio error
                    // and a down enabled link adds only to the major count.
                    if (hasCritical)
                    {
                        numCritical++;
                    }
                    else if (hasMajor)
                    {
                        numMajorErrors++;
                    }
                    else if (hasMinor)
                    {
                        numMinorErrors++;
                    }
                    
                    // Nodes with no fault are neither counted nor stored.
                    if (hasCritical || hasMajor || hasMinor)
                    {
                        put(j + "", node);
                        j++;
                    }
                }
            }
            catch (Exception e)
            {
                // Any exception stops the loop, leaving the nodes already stored and the counts so
                // far.
                Debug.error(e);
            }
        }
        
        // Returns true even when the rebuild stopped on an exception.
        return true;
    }
    
    public Object getAddElementLock()
    {
        return addElementLock;
    }
    
    public void clear()
    {
        super.clear();
    }
    
    public int getNumCritical()
    {
        return numCritical;
    }
    
    public int getNumMajorErrors()
    {
        return numMajorErrors;
    }
    
    public int getNumMinorErrors()
    {
        return numMinorErrors;
    }
}
