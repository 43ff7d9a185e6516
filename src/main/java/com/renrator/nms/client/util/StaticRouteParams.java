/*
 * Carries the settings of one static route: its id, traffic classification, port or VLAN value,
 * source and destination node addresses held as ints, an enabled flag and a hash value supplied by
 * the caller. The constructor does not set the consistent flag, so it reads false until
 * setConsistent is called. toString(NmsNodeCollection) turns the source address into a node label
 * for display.
 */
package com.renrator.nms.client.util;

import com.renrator.nms.model.NmsNode;
import com.renrator.nms.model.NmsNodeCollection;

public class StaticRouteParams {
    private short routeId;
    private int trafficClassification;
    private int portOrVlan;
    private int sourceNodeIp;
    private int destNodeIp;
    private boolean enabled;
    private boolean consistent;
    /**
     * Comes from the constructor's hashCode argument and is stored and returned as given. It is
     * not this object's Java hashCode, which this class leaves as inherited from Object.
     */
    private int routeHashCode;
    private static int NO_PORT = -1;

    public StaticRouteParams(short routeId, int trafficClassification, int portOrVlan, int sourceNodeIp, int destNodeIp, boolean enabled, int hashCode) {
        setRouteId(routeId);
        setTrafficClassification(trafficClassification);
        if(trafficClassification == 0) {
            setPortOrVlan(StaticRouteParams.NO_PORT);
        }
        setPortOrVlan(portOrVlan);
        setSourceNodeIp(sourceNodeIp);
        setDestNodeIp(destNodeIp);
        setEnabled(enabled);
        setRouteHashCode(hashCode);
    }

    public short getRouteId() {
        return routeId;
    }

    public void setRouteId(short routeId) {
        this.routeId = routeId;
    }

    public int getSourceNodeIp() {
        return sourceNodeIp;
    }

    public void setSourceNodeIp(int sourceNodeIp) {
        this.sourceNodeIp = sourceNodeIp;
    }

    public int getDestNodeIp() {
        return destNodeIp;
    }

    public void setDestNodeIp(int destNodeIp) {
        this.destNodeIp = destNodeIp;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public int getTrafficClassification() {
        return trafficClassification;
    }

    public void setTrafficClassification(int trafficClassification) {
        this.trafficClassification = trafficClassification;
    }

    public int getPortOrVlan() {
        return portOrVlan;
    }

    public void setPortOrVlan(int portOrVlan) {
        this.portOrVlan = portOrVlan;
    }

    /**
     * Looks up the source node by its int address in the given collection and passes both the node
     * and the address to Utils.getNodeString. The route id is then appended, giving text such as
     * "<label> route 3", so the label does not rely on the lookup alone.
     */
    public String toString(NmsNodeCollection nmsNodeCollection) {
        NmsNode sourceNode = nmsNodeCollection.getNmsNode(sourceNodeIp);
        String nodeString = Utils.getNodeString(sourceNode, sourceNodeIp);
        return nodeString + " route " + routeId;
    }

    public boolean isConsistent() {
        return consistent;
    }

    public void setConsistent(boolean consistent) {
        this.consistent = consistent;
    }

    public int getRouteHashCode() {
        return routeHashCode;
    }

    public void setRouteHashCode(int routeHashCode) {
        this.routeHashCode = routeHashCode;
    }
}
