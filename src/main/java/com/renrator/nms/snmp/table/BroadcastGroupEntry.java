/*
 * Represents one row of the broadcast group table, keyed by a virtual mesh number, and reads or
 * writes the VirtualMeshConfig held for that number. A config is looked up first in the config
 * manager's cache and then in every mesh's MeshwideConfig. A row created with status 3 exists only
 * in the cache until status 1 or 6 copies it into each member mesh through saveVirtualMeshConfig
 * and applies those meshes. The status getter turns the config's add flag and change bits into 1,
 * 3 or 6, and getrowStatus wraps that result with a range check and an error fallback.
 */
package com.renrator.nms.snmp.table;

import com.adventnet.utilities.common.AgentException;
import com.renrator.nms.model.RenratorMesh;
import com.renrator.nms.snmp.RenratorSnmpConfigManager;
import com.renrator.nms.tlv.MeshwideConfig;
import com.renrator.nms.tlv.VirtualMeshConfig;

import java.util.ArrayList;
import java.util.Iterator;

public class BroadcastGroupEntry  extends RenratorTableEntry
{
    /**
     * The row's only index value. Every lookup matches virtual mesh configs against it.
     */
    private int vMeshNo =0;
    public int vMeshNo(){ return vMeshNo;}
    /**
     * Only the first element is read. An empty array throws ArrayIndexOutOfBoundsException.
     */
    public void setIndex(int[] index)
    {
        this.vMeshNo =index[0];
    }

    public BroadcastGroupEntry()
    {
    }

    public Integer getBroadcastGroupIndex()
    {
        return new Integer(vMeshNo);
    }

    public synchronized void setBroadcastGroupIndex(Integer vMeshNo)
    {

    }
    /**
     * Goes through getVirtualMeshConfig, so the name comes from the cached config if one exists,
     * otherwise from the first mesh config that lists this virtual mesh.
     */
    public String getBroadcastGroupName() throws AgentException
    {
        return new String(getVirtualMeshConfig().getVirtualMeshName());
    }
    public synchronized void setBroadcastGroupName(String name) throws AgentException
    {
        // A null name is refused with code 10. The new name is set only on the config object that
        // was found, and it reaches the meshes when a later status set of 1 or 6 runs
        // saveVirtualMeshConfig.
        if( name == null )
            throw new AgentException("", (byte)10);
        VirtualMeshConfig vmConfig = getVirtualMeshConfig();
        vmConfig.setVirtualMeshName(name);
    }

    public Integer getBroadcastGroupEntryStatus() throws AgentException
    {
        VirtualMeshConfig vmConfig = getVirtualMeshConfig();
        // A missing config and a config whose add flag is anything other than 1 both read as 6.
        if( (vmConfig == null) || (vmConfig.getAddFlag() != 1) )
        {
            return new Integer(6);
        }
        else if( (vmConfig.getChgStatus() & 4) != 0 )
        {
            // Tests the bit with value 4 of the change status. For example, with add flag 1,
            // chgStatus 5 gives 3 and chgStatus 2 gives 1.
            return new Integer(3);
        }
        return new Integer(1);
    }

    public synchronized  void setBroadcastGroupEntryStatus(Integer flag) throws AgentException
    {
        // The null check comes first because switching on an Integer unboxes it, which would throw
        // NullPointerException for null.
        if( flag == null )
            throw new AgentException("", (byte)10);

        VirtualMeshConfig vmConfig = getVirtualMeshConfig();
        // Codes 1 and 6 need an existing config. Code 3 creates one only when none exists. Codes
        // 2, 4 and 5 give code 12, and any other value gives code 10.
        switch( flag )
        {
            case 1: // mark as added and apply
            if( vmConfig == null )
                throw new AgentException("", (byte)12);
            vmConfig.setAddFlag((byte)1);
            saveVirtualMeshConfig(vmConfig);
            // After the meshes are applied, the cached entry stored under the VirtualMeshConfig
            // class name and this instance OID is dropped.
            getConfigManager().removeCachedObject(VirtualMeshConfig.class.getName(), getInstanceOID());
            break;

            case 2: // not supported
            throw new AgentException("", (byte)12);

            case 6: // mark as removed and apply
            if( vmConfig == null )
                throw new AgentException("", (byte)12);
            vmConfig.setAddFlag((byte)0);
            saveVirtualMeshConfig(vmConfig);
            getConfigManager().removeCachedObject(VirtualMeshConfig.class.getName(), getInstanceOID());
            break;

        case 4: // not supported
        case 5: // not supported
           throw new AgentException("", (byte)12);

            case 3: // create a cached, not yet applied config
            // An existing config is left as it is, so repeating status 3 does not reset a name
            // that was already set.
            if( vmConfig == null )
                addVirtualMeshConfig();

            break;

            default:
               throw new AgentException("", (byte)10);
        }
    }

    /**
     * Starts at 2, which is what the caller sees when the status lookup throws. Numbers outside
     * 1..255, such as vMeshNo 0 or 256, give 7 without any lookup.
     */
    public Integer getrowStatus() {
        Integer rSInt = new Integer(2);
        try{
            if (!(0 < vMeshNo() && vMeshNo() <= 255)){
                rSInt = new Integer(7);
            }
            else{
                rSInt = getBroadcastGroupEntryStatus();
            }
        }
        catch(AgentException agentEx){
        }
        return rSInt;
    }

    /**
     * Errors from the status setter are caught here, so the caller gets no sign that a value such
     * as 2 was refused.
     */
    public void setrowStatus(Integer value) {
        try{
            setBroadcastGroupEntryStatus(value);
        }
        catch(AgentException agentEx){
        }
    }

    public boolean isModifiable()
    {
        // True only for status 3, which means an added config with change bit 4 set. Out-of-range
        // numbers and missing configs are never modifiable.
        return (getrowStatus().intValue() == 3);
    }

    /**
     * Returns null when neither the cache nor any mesh config has a virtual mesh with this number,
     * and getBroadcastGroupEntryStatus reports that case as 6.
     */
    public VirtualMeshConfig getVirtualMeshConfig() throws AgentException
    {
        // The cache key is the BroadcastGroupEntry class name plus this row's instance OID, the
        // same key that addVirtualMeshConfig stores under.
        VirtualMeshConfig vmConfig = (VirtualMeshConfig)getConfigManager().getCachedObject(BroadcastGroupEntry.class.getName(), getInstanceOID(), 1, 0);

        // not cached: search the virtual mesh configs of all meshes, the result is not cached
        if( vmConfig == null )
        {
            MeshwideConfig mwConfig;
            // Meshes are scanned in the collection's iteration order, and the first matching
            // virtual mesh config is returned.
            Iterator meshItr = getConfigManager().getMeshCollection().values().iterator();
            while( meshItr.hasNext() )
            {
                RenratorMesh mesh = (RenratorMesh)meshItr.next();
                mwConfig = getConfigManager().getMeshConfig(mesh.getMeshId());
                if( mwConfig != null )
                {
                    Iterator itr = mwConfig.getVirtualMeshConfig().iterator();
                    while( itr.hasNext() )
                    {
                        VirtualMeshConfig _vmConfig = (VirtualMeshConfig)itr.next();
                        if( _vmConfig.getVirtualMeshId() == vMeshNo() )
                        {
                            return _vmConfig;
                        }
                    }
                }
            }
        }
        return vmConfig;
    }

    public RenratorSnmpConfigManager getConfigManager() throws AgentException
    {
        // Every config lookup and cache operation in this class goes through this accessor.
        return RenratorSnmpConfigManager.getConfigManager();
    }

    /**
     * Creates a new virtual mesh config for this entry and caches it.
     */
    protected VirtualMeshConfig addVirtualMeshConfig() throws AgentException
    {
        // The new config gets add flag 1 and a default name, for example "Broadcast Group #7" for
        // vMeshNo 7. Its member mesh list starts empty, so saving it writes to no mesh until
        // members are added.
        VirtualMeshConfig vmConfig = new VirtualMeshConfig();
        vmConfig.setAddFlag((byte)1);
        vmConfig.setVirtualMeshId(vMeshNo());
        vmConfig.setVirtualMeshName("Broadcast Group #"+vMeshNo());
        vmConfig.setMeshIdPartOfVMeshId( new ArrayList() );
        getConfigManager().addCachedObject(BroadcastGroupEntry.class.getName(), getInstanceOID(), vmConfig);
        return vmConfig;
    }

    /**
     * when changed on individual mesh, you need to change all the meshes that are apart of the virtual mesh
     */
    protected void saveVirtualMeshConfig(VirtualMeshConfig vmConfig) throws AgentException
    {
        // Only meshes named in the config's member list are updated. For members [3, 5] where mesh
        // 5 has no MeshwideConfig, only mesh 3 is written and applied.
        Iterator meshItr = vmConfig.getMeshIdPartOfVMeshId().iterator();
        while( meshItr.hasNext() )
        {
            int meshId = ((Integer)meshItr.next()).intValue();
            MeshwideConfig mwConfig = getConfigManager().getMeshConfig(meshId);
            VirtualMeshConfig vmeshConfig = null;
            if( mwConfig != null )
            {
                Iterator itr = mwConfig.getVirtualMeshConfig().iterator();
                while( itr.hasNext() )
                {
                    VirtualMeshConfig _vmConfig = (VirtualMeshConfig)itr.next();
                    // The loop has no break, so if a mesh holds several configs with this number,
                    // the last one is the one updated.
                    if( vMeshNo() == _vmConfig.getVirtualMeshId() )
                    {
                        vmeshConfig = _vmConfig;
                    }
                }
                // A mesh that lacks this virtual mesh gets a new config appended to its list
                // before the fields are copied into it.
                if( vmeshConfig == null )
                {
                    vmeshConfig = new VirtualMeshConfig();
                    mwConfig.getVirtualMeshConfig().add(vmeshConfig);
                }
                vmeshConfig.setVirtualMeshId(vmConfig.getVirtualMeshId());
                vmeshConfig.setAddFlag(vmConfig.getAddFlag());
                vmeshConfig.setVirtualMeshName(vmConfig.getVirtualMeshName());
                vmeshConfig.setMeshIdPartOfVMeshId( vmConfig.getMeshIdPartOfVMeshId() );

                int[] index = {vMeshNo(),meshId};
                // Both cached views are dropped before applying, so the next getVirtualMeshConfig
                // call scans the mesh configs again.
                getConfigManager().removeCachedObject(BroadcastMeshEntry.class.getName(), index);
                getConfigManager().removeCachedObject(BroadcastGroupEntry.class.getName(), getInstanceOID());

                getConfigManager().applyMeshConfig(meshId, mwConfig,true);
            }
        }
    }
}
