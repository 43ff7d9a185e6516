/*
 * Serializable description of one node's upgrade, read by UpgradeManager. It holds the node type
 * (1 to 5, as UpgradeManager's switches use them), the mesh and node ids, and the image name
 * within the upload folder. It may also carry the remote file and its length, to be copied in
 * first. activationFlag chooses between activating a finished upgrade and only recording an
 * uncommitted version, which is taken from the image header.
 */
package com.renrator.nms.upgrade;

import java.io.Serializable;

public class UpgradeRequest implements Serializable
{
    private byte nodeType;

    private int meshId;

    private int nodeUniqueId;

    /**
     * When null, startUpgrade copies nothing and opens the named file already in the upload
     * folder.
     */
    private RemoteFile imageFile;

    private String fileName;

    /**
     * Compared by downloadFile with the size of any existing file of the same name; an equal
     * length skips the copy.
     */
    private long fileLength;

    /**
     * Defaults to true, so the image is activated on commit unless the client turns this off.
     */
    private boolean activationFlag = true;
    
    private ImageHeader imgHeader;

    public UpgradeRequest(byte nodeType,
            int nodeUniqueId)
    {
        this.nodeType = nodeType;
        this.nodeUniqueId = nodeUniqueId;
    }

    public byte getNodeType()
    {
        return nodeType;
    }

    public void setNodeType(byte nodeType)
    {
        this.nodeType = nodeType;
    }

    public int getMeshId()
    {
        return meshId;
    }

    public void setMeshId(int meshId)
    {
        this.meshId = meshId;
    }

    public int getNodeUniqueId()
    {
        return nodeUniqueId;
    }

    public void setNodeUniqueId(int nodeUniqueId)
    {
        this.nodeUniqueId = nodeUniqueId;
    }

    public boolean getActivationFlag()
    {
        return activationFlag;
    }

    public void setActivationFlag(boolean activationFlag)
    {
        this.activationFlag = activationFlag;
    }

    public RemoteFile getImageFile()
    {
        return imageFile;
    }

    public void setImageFile(RemoteFile imageFile)
    {
        this.imageFile = imageFile;
    }

    public String getImageFileName()
    {
        return fileName;
    }

    public void setImageFileName(String fileName)
    {
        this.fileName = fileName;
    }

    public long getFileLength()
    {
        return fileLength;
    }

    public void setFileLenth(long fileLength)
    {
        this.fileLength = fileLength;
    }

    /**
     * @return Returns the imgHeader.
     */
    public ImageHeader getImageHeader()
    {
        return imgHeader;
    }

    /**
     * @param imgHeader The imgHeader to set.
     */
    public void setImageHeader(ImageHeader imgHeader)
    {
        this.imgHeader = imgHeader;
    }
}
