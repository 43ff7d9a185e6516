package com.renrator.nms.ap.store;

import com.renrator.nms.ap.model.ApNode;
import com.renrator.nms.ap.util.ApLogManager;

import java.io.Serializable;
import java.util.HashMap;

/**
 * The Class <code>ApCurrentFaultCollection</code> keeps, per mesh, a single
 * instance that captures the state of faults of all managed 
 * nodes in the network.<br>
 * <br>
 * The fault states of all the nodes in the mesh network are determined
 * as follows:-<br>
 * <Pre>
 * for each ap node of the mesh {<br>
 *     if(not reachable) isCritical=true
 *     count the node by its fault level and keep it if it has a fault
 * </Pre>
 */
public class ApCurrentFaultCollection extends HashMap<String,ApNode> implements Serializable
{
    /**
     * The instances of ApCurrentFaultsCollection for all the meshes kept in a cache.
     * It is  HashMap of mesh ids as key and the {@link ApCurrentFaultCollection} object.
     */
    public static HashMap<String,ApCurrentFaultCollection> instanceHash = null;
    
    /**
     * The object on which lock is used to synchronize access to the methods of 
     * {@link ApCurrentFaultCollection} class.
     */
    private static Object localLock = new Object();

    
    /**
     * The number of critical errors.
     */
    private int numCritical = 0;
    
    /**
     * The number of major faults.
     */
    private int numMajorErrors = 0;
    
    /**
     * The number of minor faults.
     */
    private int numMinorErrors = 0;
    
    /**
     * Id of the mesh for which this object belongs.
     */
    private int meshId = 0;
    
    
	/** The object used to lock all the places where element is added or removed
	 * in this collection to avoid concurrency problem.
	 */
	private Object addElementLock = new String("addElementLock");
		
	
    /**
     * The Private constructor that creates an instance of this class for a mesh.
     */
    private ApCurrentFaultCollection(int groupId){
        super();
        this.meshId=groupId;
    }
    
    /**
     * Returns an instance of the ApCurrentFaultCollection corresponding
     * to the meshId passed. It also creates the object if it does not exist in
     * the instanceHash. It is a static method.
     * All critical sections are synchronized using object <code>localLock</code>.
     * @param meshId the mesh id whose instance to retrieve.
     * @return instance of the ApCurrentFaultCollection .
     */
    public static ApCurrentFaultCollection getInstance(int meshId){
    	ApCurrentFaultCollection instance = null;
        synchronized(localLock){
            
            // The cache is created lazily on first use, and only inside the lock.
            if(instanceHash==null)
            	instanceHash = new HashMap <String,ApCurrentFaultCollection>();
            
            // The cache key is the decimal string of the mesh id, so mesh 7 is stored under "7".
            // Lookup and insert happen under localLock, so concurrent callers for the same mesh
            // always get the same instance.
            instance = instanceHash.get(""+meshId);
            if(instance == null){
            	instance = new ApCurrentFaultCollection(meshId);
                instanceHash.put(""+meshId,instance);
            }
            
        }
        return instance;
    }
    
    /**
     * The method called to refresh the collection. 
     * It is an instance method that solely works on 
     * itself, in other words no other instance is involved.
     * All critical sections are synchronized using <code>addElementLock</code>.
     * @return used for testing always true
     */
    public boolean refreshAllFaults(){
        int key=0,i=0;
        // Counts restart from zero on every refresh; they never accumulate across calls.
        numCritical=0;
        numMajorErrors=0;
        numMinorErrors=0;

		// lock before populating the hash so as to avoid problem with
		// a simultaneous request from client to get fault info
		synchronized (addElementLock) {
	        // The map is cleared inside addElementLock, so a reader that synchronizes on
	        // getAddElementLock() never sees a half-rebuilt map.
	        this.clear();
	        
			try {
				
				ApNodeCollection apNodes;
				apNodes = ApNodeCollection.getRemoteInstance(meshId);
                
	            for (i=0; i<apNodes.size(); ++i) {
		            boolean isCritical=false;
		            boolean isMajorError=false;
		            boolean isMinorError=false;
				    
	                ApNode apNode =  apNodes.elementAt(i);
				    
	                // A node that is not up counts as critical. Critical is checked before major,
	                // and major before minor, so each node is counted at one level at most.
	                if (!apNode.isApNodeUp())
	                    isCritical=true;
	                
	                apNode.getApSysDiagnostics();
	                if (isCritical){
	                    ++numCritical;
	                }
	                else {
                        if (isMajorError){
                            ++numMajorErrors;
                        }
                        else {
    	                    if (isMinorError){
    	                        ++numMinorErrors;
    	                    }
                        }
	                }
	                if (isCritical || isMajorError || isMinorError) {
	                    // Keys are consecutive strings starting at "0" on every refresh, in scan
	                    // order. For example, if only the 3rd and 6th nodes are faulty, they are
	                    // stored as "0" and "1".
	                    this.put(""+key++,apNode);
	                }
				}
			} catch (Exception e) {
				// An exception ends the scan early. Nodes already added stay in the map, and the
				// method still returns true.
				ApLogManager.error(e);
			}
		}	
        return true;
    }
    
    
    /**
     * Returns the numCritical.
     * @return int  the number of critical errors.
     */
    public int getNumCritical() {
        return numCritical;
    }

    /**
     * Returns the numMajorErrors.
     * @return int  the number of major errors.
     */
    public int getNumMajorErrors() {
        return numMajorErrors;
    }

    /**
     * Returns the numMinorErrors.
     * @return int  the number of minor errors.
     */
    public int getNumMinorErrors() {
        return numMinorErrors;
    }
    
    /**
     * @return int  the id of the mesh.
     */
    public int getMeshId(){
        return this.meshId;
    }

    /**
     * Returns the addElementLock.
     * @return Object  The object used to lock all the places where element is added  
     * to this collection to avoid concurrency problem.
     */
    public Object getAddElementLock(){
        // Code that reads or iterates this map should hold this lock so it does not overlap a
        // refresh.
        return this.addElementLock;
    }
    
}
