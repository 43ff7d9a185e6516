/*
 * Serializable bean for one mesh in a report: its id, IP, head IP, a list of fault maps and a set
 * of WebNode entries. Both collections start empty, so the getters return non-null values unless a
 * setter stores null.
 */
package com.renrator.nms.report;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public class WebMesh implements Serializable {

    private String meshId;
    private String meshIp;
    private String meshHeadIp;
    /**
     * Getters return these collections directly, so callers change the bean's own data; the node
     * set drops duplicates according to WebNode's equals and hashCode.
     */
    private ArrayList<HashMap<String, Object>> meshFaults = new ArrayList<HashMap<String, Object>>();
    private Set<WebNode> nodeList = new HashSet<WebNode>();

    public WebMesh() {
    }

    public String getMeshId() {
        return meshId;
    }

    public void setMeshId(String meshId) {
        this.meshId = meshId;
    }

    public Set<WebNode> getNodeList() {
        return nodeList;
    }

    public void setNodeList(Set<WebNode> nodeList) {
        this.nodeList = nodeList;
    }

    public String getMeshIp() {
        return meshIp;
    }

    public void setMeshIp(String meshIp) {
        this.meshIp = meshIp;
    }

    public String getMeshHeadIp() {
        return meshHeadIp;
    }

    public void setMeshHeadIp(String meshHeadIp) {
        this.meshHeadIp = meshHeadIp;
    }

    public ArrayList<HashMap<String, Object>> getMeshFaults() {
        return meshFaults;
    }

    public void setMeshFaults(ArrayList<HashMap<String, Object>> meshFaults) {
        this.meshFaults = meshFaults;
    }
}
