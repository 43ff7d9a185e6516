/*
 * Mutable holder that bundles a managed node, its neighbor collection and a neighbor count; each
 * field starts null or zero and changes only through its setter.
 */
package com.renrator.smt.common;

public class FtSmtNodeUpdateData {

    private FtSmtNodeInfo           managedNode    = null;
    private FtSmtNeighborNodeCollection    neighborNodes    = null;
    /**
     * The count is stored on its own and is not derived from or checked against neighborNodes, so
     * callers keep the two consistent themselves.
     */
    private int                     numberOfNeighbors = 0;

    public FtSmtNodeInfo getManagedNode() {
        return managedNode;
    }

    public void setManagedNode(FtSmtNodeInfo managedNode) {
        this.managedNode = managedNode;
    }

    public FtSmtNeighborNodeCollection getNeighborNodes() {
        return neighborNodes;
    }

    public void setNeighborNodes(FtSmtNeighborNodeCollection neighborNodes) {
        this.neighborNodes = neighborNodes;
    }

    public int getNumberOfNeighbors() {
        return numberOfNeighbors;
    }

    public void setNumberOfNeighbors(int number) {
        this.numberOfNeighbors = number;
    }
    
}
