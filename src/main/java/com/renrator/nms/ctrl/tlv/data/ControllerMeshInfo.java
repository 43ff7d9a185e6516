/*
 * Groups one mesh's configuration under its mesh id: tunnel and server config objects, lists of
 * mobile and neighbor mesh nodes, a location and a change status. The no-argument constructor
 * creates only the two node lists, leaving both config objects null until they are set. The
 * (meshId, meshInfo) constructor also builds both config objects with the same id. setMeshId
 * changes only this object's id, not the id already given to the config objects. chgStatus and the
 * meshInfo flag are stored as given and are not interpreted by this class.
 */
package com.renrator.nms.ctrl.tlv.data;

import com.renrator.nms.ctrl.tlv.ControllerTlvConstants;

import java.awt.Point;
import java.io.Serializable;

/**
 * Mesh-info holder; it contains the following mesh related configuration
 * information.
 * <li>ControllerMeshTunnelConfig</li>
 * <li>ControllerMeshServerConfig</li>
 * <li>Mesh Mobile Nodes</li>
 * <li>Neighbor Mesh Nodes</li>
 *
 */
public class ControllerMeshInfo implements ControllerTlvConstants,
        Serializable, Cloneable {

    private int meshId;

    private ControllerMeshTunnelConfig ctrlMeshTunnelConfig;

    private ControllerMeshServerConfig ctrlMeshServerConfig;

    private MeshMobileNodeList meshMobileList;

    private NeighborMeshList neighborMeshList;

    private int chgStatus;

    /**
     * Null until setLocation is called, since neither constructor sets it.
     */
    private Point location;

    /**
     * False unless it is set through the two-argument constructor or setMeshInfo.
     */
    private boolean meshInfo = false;

    public ControllerMeshInfo() {
        meshMobileList = new MeshMobileNodeList();
        neighborMeshList = new NeighborMeshList();
    }

    public ControllerMeshInfo(int meshId, boolean meshInfo) {

        this.meshId = meshId;
        ctrlMeshTunnelConfig = new ControllerMeshTunnelConfig(meshId);
        ctrlMeshServerConfig = new ControllerMeshServerConfig(meshId);
        meshMobileList = new MeshMobileNodeList();
        neighborMeshList = new NeighborMeshList();
        this.meshInfo = meshInfo;
    }

    public int getMeshId() {
        return meshId;
    }

    public void setMeshId(int meshId) {
        this.meshId = meshId;
    }

    public ControllerMeshTunnelConfig getCtrlMeshTunnelConfig() {
        return ctrlMeshTunnelConfig;
    }

    public void setCtrlMeshTunnelConfig(
            ControllerMeshTunnelConfig ctrlMeshTunnelConfig) {
        this.ctrlMeshTunnelConfig = ctrlMeshTunnelConfig;
    }

    public MeshMobileNodeList getMeshMobileList() {
        return meshMobileList;
    }

    public void setMeshMobileList(MeshMobileNodeList meshMobileList) {
        this.meshMobileList = meshMobileList;
    }

    public int getChgStatus() {
        return chgStatus;
    }

    public void setChgStatus(int chgStatus) {
        this.chgStatus = chgStatus;
    }

    public Point getLocation() {
        return location;
    }

    public void setLocation(Point location) {
        this.location = location;
    }

    public NeighborMeshList getNeighborMeshList() {
        return neighborMeshList;
    }

    public void setNeighborMeshList(NeighborMeshList neighborMeshList) {
        this.neighborMeshList = neighborMeshList;
    }

    public boolean isMeshInfo() {
        return meshInfo;
    }

    public void setMeshInfo(boolean meshInfo) {
        this.meshInfo = meshInfo;
    }

    public ControllerMeshServerConfig getCtrlMeshServerConfig() {
        return ctrlMeshServerConfig;
    }

    public void setCtrlMeshServerConfig(
            ControllerMeshServerConfig ctrlMeshServerConfig) {
        this.ctrlMeshServerConfig = ctrlMeshServerConfig;
    }
}
