/*
 * Holds one endpoint of a static route: a node plus incoming and outgoing interface numbers,
 * rendered as text for display. The node is set only through a constructor, so it stays fixed for
 * the object's life. Both interfaces can be changed later through their setters.
 */
package com.renrator.nms.client.util;

import com.renrator.nms.model.NmsNode;

/**
 * An endpoint for routes as a combination of a mesh node and an optional 
 * incoming interface (0 means none).
 */
public class StaticRouteEntryParams {
    private NmsNode currentNode;
    private int incomingInterface = 0;
    /**
     * Starts at 0 and changes only through setOutgoingInterface; toString does not use it.
     */
    private int outgoingInterface = 0;

    public StaticRouteEntryParams(NmsNode node, int incomingInterface) {
        setCurrentNode(node);
        setIncomingInterface(incomingInterface);
    }

    public StaticRouteEntryParams(NmsNode node) {
        this(node, 0);
    }

    public NmsNode getCurrentNode() {
        return currentNode;
    }

    private void setCurrentNode(NmsNode currentNode) {
        this.currentNode = currentNode;
    }

    public int getOutgoingInterface() {
        return outgoingInterface;
    }

    public void setOutgoingInterface(int outgoingInterface) {
        this.outgoingInterface = outgoingInterface;
    }

    public int getIncomingInterface() {
        return incomingInterface;
    }

    public void setIncomingInterface(int incomingInterface) {
        this.incomingInterface = incomingInterface;
    }

    @Override
    public String toString() {
        // With interface 0, only the node's text is shown. Otherwise " via " follows, then the
        // interface text from StaticRouteUtils.
        if(incomingInterface == 0) {
            return currentNode.toString();
        }
        return currentNode.toString() + " via " + StaticRouteUtils.getDisplayFromInterface(incomingInterface, currentNode);
    }
}
