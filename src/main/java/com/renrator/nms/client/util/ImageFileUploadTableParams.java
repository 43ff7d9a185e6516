package com.renrator.nms.client.util;

/**
 * One row of the image upload table: the node component and type an image is for,
 * and the image file chosen for it with the firmware version read from its header.
 */
public class ImageFileUploadTableParams {

    private String component;
    private String nodeType;
    private String firwareVersion;
    private String filePath;
    private String fileDisplayName;

    public void setComponent(String component) {
        this.component = component;
    }

    public String getNodeType() {
        return nodeType;
    }

    public void setNodeType(String nodeType) {
        this.nodeType = nodeType;
    }

    public String getFirwareVersion() {
        return firwareVersion;
    }

    public void setFirwareVersion(String firwareVersion) {
        this.firwareVersion = firwareVersion;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFileDisplayName() {
        return fileDisplayName;
    }

    public void setFileDisplayName(String fileDisplayName) {
        this.fileDisplayName = fileDisplayName;
    }
}
