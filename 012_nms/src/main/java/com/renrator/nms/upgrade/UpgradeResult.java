/*
 * Serializable per-node status that tasks fill in and the provider sends to the monitor each
 * round. It holds progress as a byte, an error code where 0 means no error, and a message mapped
 * from that code.
 */
package com.renrator.nms.upgrade;

import java.io.Serializable;

public class UpgradeResult implements Serializable
{
    private int nodeUniqueId;

    /**
     * A byte, so values wrap above 127; sendCommit activates only at exactly 100.
     */
    private byte progress;

    private String errorDescription;

    /**
     * Any value above 0 is copied from an AP task into its CPE placeholders, and only 0 lets
     * sendCommit activate.
     */
    private int errorCode = 0;

    public UpgradeResult()
    {
        errorDescription = "";
    }

    public UpgradeResult(int nodeUniqueId,
            byte progress,
            String errorDescription)
    {
        this.nodeUniqueId = nodeUniqueId;
        this.progress = progress;
        this.errorDescription = errorDescription;
    }

    public int getNodeUniqueId()
    {
        return nodeUniqueId;
    }

    public void setNodeUniqueId(int nodeUniqueId)
    {
        this.nodeUniqueId = nodeUniqueId;
    }

    public byte getProgress()
    {
        return progress;
    }

    public void setProgress(byte progress)
    {
        this.progress = progress;
    }

    public String getErrorMsg()
    {
        return errorDescription;
    }

    public void setErrorMsg(String errorDescription)
    {
        this.errorDescription = errorDescription;
    }

    public int getErrorCode()
    {
        return errorCode;
    }

    public void setErrorCode(int errorCode)
    {
        this.errorCode = errorCode;
    }

    public String toString()
    {
        return "nodeId:" + nodeUniqueId + "  progress:" + progress + " errorCode:" + errorCode + "   errorDesc:" + errorDescription;
    }

}
