package com.renrator.nms.client.cis;

import java.util.Objects;

/**
 * Details of one node. Identity is its serial, IP and model number; name, location, mesh, role and
 * addFlag are not part of it.
 */
class NodeInfoParam {
    private String serialStr;
    private String nodeName;
    private boolean addFlag;
    private String modelNo;
    private int nodeIp;
    private int locX;
    private int locY;
    private int meshid;
    private int role;

    public NodeInfoParam() {
        // New nodes start flagged for adding at location 0,0. Strings start empty rather than
        // null, and role starts at -1 while the other ints start at 0.
        setAddFlag(true);
        setLocX(0);
        setLocY(0);
        setNodeName("");
        setModelNo("");
        setNodeIp(0);
        setSerialStr("");
        setMeshid(0);
        setRole(-1);
    }

    /**
     * Get the value of serialStr
     *
     * @return the value of serialStr
     */
    public String getSerialStr() {
        return serialStr;
    }

    /**
     * Set the value of serialStr
     *
     * @param serialStr new value of serialStr
     */
    public void setSerialStr(String serialStr) {
        this.serialStr = serialStr;
    }

    /**
     * Get the value of nodeName
     *
     * @return the value of nodeName
     */
    public String getNodeName() {
        return nodeName;
    }

    /**
     * Set the value of nodeName
     *
     * @param nodeName new value of nodeName
     */
    public void setNodeName(String nodeName) {
        this.nodeName = nodeName;
    }

    /**
     * Get the value of addFlag
     *
     * @return the value of addFlag
     */
    public boolean isAddFlag() {
        return addFlag;
    }

    /**
     * Set the value of addFlag
     *
     * @param addFlag new value of addFlag
     */
    public void setAddFlag(boolean addFlag) {
        this.addFlag = addFlag;
    }

    /**
     * Get the value of modelNo
     *
     * @return the value of modelNo
     */
    public String getModelNo() {
        return modelNo;
    }

    /**
     * Set the value of modelNo
     *
     * @param modelNo new value of modelNo
     */
    public void setModelNo(String modelNo) {
        this.modelNo = modelNo;
    }

    /**
     * Get the value of nodeIp
     *
     * @return the value of nodeIp
     */
    public int getNodeIp() {
        return nodeIp;
    }

    /**
     * Set the value of nodeIp
     *
     * @param nodeIp new value of nodeIp
     */
    public void setNodeIp(int nodeIp) {
        this.nodeIp = nodeIp;
    }

    /**
     * Two nodes are equal when serial, IP and model number match.
     *
     * @param obj
     * @return
     */
    @Override
    public boolean equals(Object obj) {
        // A null argument or any other type is never equal.
        if (!(obj instanceof NodeInfoParam)) {
            return false;
        }
        NodeInfoParam anotherNode = (NodeInfoParam) obj;
        // Objects.equals is used so that two null serials, or two null model numbers, still count
        // as a match.
        if (Objects.equals(anotherNode.getSerialStr(), this.getSerialStr())) {
            if (anotherNode.getNodeIp() == this.getNodeIp()) {
                if (Objects.equals(anotherNode.getModelNo(), this.getModelNo())) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        return Objects.hash(getSerialStr(), getNodeIp(), getModelNo());
    }

    /**
     * Get the value of locX
     *
     * @return the value of locX
     */
    public int getLocX() {
        return locX;
    }

    /**
     * Set the value of locX
     *
     * @param locX new value of locX
     */
    public void setLocX(int locX) {
        this.locX = locX;
    }

    /**
     * Get the value of locY
     *
     * @return the value of locY
     */
    public int getLocY() {
        return locY;
    }

    /**
     * Set the value of locY
     *
     * @param locY new value of locY
     */
    public void setLocY(int locY) {
        this.locY = locY;
    }

    /**
     * Get the value of meshid
     *
     * @return the value of meshid
     */
    public int getMeshid() {
        return meshid;
    }

    /**
     * Set the value of meshid
     *
     * @param meshid new value of meshid
     */
    public void setMeshid(int meshid) {
        this.meshid = meshid;
    }

    /**
     * Get the value of role
     *
     * @return the value of role
     */
    public int getRole() {
        return role;
    }

    /**
     * Set the value of role
     *
     * @param role new value of role
     */
    public void setRole(int role) {
        this.role = role;
    }
}
