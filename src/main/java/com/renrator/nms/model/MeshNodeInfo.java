/*
 * Holds a set of boolean flags that classify a mesh node by family, radio band and bridge role,
 * each read and written through its own accessor pair. The flags are independent: setting one
 * never clears or implies another, so several can be true together and keeping them consistent is
 * left to the caller. Every flag starts false. Unlike the other model classes shown, it is not
 * Serializable.
 */
package com.renrator.nms.model;

public class MeshNodeInfo {

    public MeshNodeInfo() {
    }

    /**
     * is900MHz is a separate field from isLeo900Mhz and isLeoAce900MHz; setting one 900 MHz flag
     * leaves the other two unchanged.
     */
    public boolean is900MHz() {
        return is900MHz;
    }

    public boolean isGeminiNode() {
        return isGeminiNode;
    }

    public boolean isInterop() {
        return isInterop;
    }

    public boolean isLeo900Mhz() {
        return isLeo900Mhz;
    }

    public boolean isLeoABG() {
        return isLeoABG;
    }

    public boolean isLeoAceNode() {
        return isLeoAceNode;
    }

    public boolean isLeoAceABG() {
        return isLeoAceABG;
    }

    public boolean isLeoAce900MHz() {
        return isLeoAce900MHz;
    }

    public boolean isLeoAceNonBridge() {
        return isLeoAceNonBridge;
    }

    public boolean isLeoAceEdgeNode() {
        return isLeoAceEdgeNode;
    }

    /**
     * Reads the field spelled isLeoAceBrige, which setLeoAceBridge writes.
     */
    public boolean isLeoAceBridge() {
        return isLeoAceBrige;
    }

    public boolean isLeoGeminiInterop() {
        return isLeoGeminiInterop;
    }

    public boolean isLeoNode() {
        return isLeoNode;
    }

    public boolean isOtherNode() {
        return isOtherNode;
    }

    public boolean isTaurusNode() {
        return isTaurusNode;
    }

    /**
     * Sets only the generic 900 MHz flag.
     */
    public void set900MHz(boolean is900MHz) {
        this.is900MHz = is900MHz;
    }

    public void setGeminiNode(boolean geminiNode) {
        this.isGeminiNode = geminiNode;
    }

    public void setInterop(boolean interop) {
        this.isInterop = interop;
    }

    public void setLeo900Mhz(boolean leo900Mhz) {
        this.isLeo900Mhz = leo900Mhz;
    }

    public void setLeoABG(boolean leoABG) {
        this.isLeoABG = leoABG;
    }

    /**
     * Despite the parameter name leoNode, this writes isLeoAceNode; isLeoNode is written only by
     * setLeoNode.
     */
    public void setLeoAceNode(boolean leoNode) {
        this.isLeoAceNode = leoNode;
    }

    public void setLeoAceABG(boolean leoAceABG) {
        this.isLeoAceABG = leoAceABG;
    }

    public void setLeoAce900MHz(boolean leoAce900MHz) {
        this.isLeoAce900MHz = leoAce900MHz;
    }

    public void setLeoAceNonBridge(boolean isLeoAceNonBridge) {
        this.isLeoAceNonBridge = isLeoAceNonBridge;
    }

    public void setLeoAceEdgeNode(boolean isLeoAceEdgeNode) {
        this.isLeoAceEdgeNode = isLeoAceEdgeNode;
    }

    public void setLeoAceBridge(boolean isLeoAceBrige) {
        this.isLeoAceBrige = isLeoAceBrige;
    }

    public void setLeoGeminiInterop(boolean isLeoGeminiInterop) {
        this.isLeoGeminiInterop = isLeoGeminiInterop;
    }

    /**
     * Affects only isLeoNode; the LeoAce flags are left as they are.
     */
    public void setLeoNode(boolean leoNode) {
        this.isLeoNode = leoNode;
    }

    public void setOtherNode(boolean isOtherNode) {
        this.isOtherNode = isOtherNode;
    }

    public void setTaurusNode(boolean taurusNode) {
        this.isTaurusNode = taurusNode;
    }
    /**
     * All fifteen flags default to false, so a fresh instance classifies the node as none of these
     * kinds.
     */
    private boolean isLeoNode = false;
    private boolean isLeoABG = false;
    private boolean is900MHz = false;
    private boolean isGeminiNode = false;
    private boolean isTaurusNode = false;
    private boolean isOtherNode = false;
    private boolean isInterop = false;
    private boolean isLeoAceNode = false;
    private boolean isLeoAce900MHz = false;
    private boolean isLeoAceABG = false;
    private boolean isLeoAceBrige = false;
    private boolean isLeoAceNonBridge = false;
    private boolean isLeoGeminiInterop = false;
    private boolean isLeo900Mhz = false;
    private boolean isLeoAceEdgeNode = false;
}
