/*
 * Holds a channel's mode and channel number, plus an operation mode that stays at
 * DEFAULT_OPERATION_MODE unless the three-argument constructor or the setter supplies one.
 * Equality and hashing use only mode and channel number.
 */
package com.renrator.nms.cis.tlv.data;

import com.renrator.nms.cis.tlv.CisTlvConstants;

import java.io.Serializable;

public class ChannelInfo implements Serializable, CisTlvConstants
{
    public static byte DEFAULT_OPERATION_MODE = -1;
    private byte mode;
    private short channelNumber;
    /**
     * Read from DEFAULT_OPERATION_MODE when each object is built, so the two-argument constructor
     * yields -1 unless that static field was reassigned first.
     */
    private byte operationMode = DEFAULT_OPERATION_MODE;

    public ChannelInfo(byte mode, short channelNumber)
    {
        this.mode = mode;
        this.channelNumber = channelNumber;
    }

    public ChannelInfo(byte mode, short channelNumber, byte operationMode)
    {
        this.mode = mode;
        this.channelNumber = channelNumber;
        this.operationMode = operationMode;
    }

    @Override
    public boolean equals(Object obj)
    {
        boolean equals = true;
        if (obj == null || getClass() != obj.getClass())
        {
            equals = false;
        } else
        {
            ChannelInfo cnlInfo = (ChannelInfo) obj;

            // operationMode is not compared, so (1, 36, 0) equals (1, 36, 5).
            if (mode != cnlInfo.mode)
            {
                equals = false;
            } else if (channelNumber != cnlInfo.channelNumber)
            {
                equals = false;
            }
        }
        return equals;
    }

    @Override
    public int hashCode()
    {
        // Equal objects must share a mode, so hashing on mode alone matches equals; (1, 36) and
        // (1, 40) both hash to 1 yet are unequal.
        return mode;
    }


    public short getChannelNumber()
    {
        return channelNumber;
    }

    public void setChannelNumber(short channelNumber)
    {
        this.channelNumber = channelNumber;
    }

    public byte getMode()
    {
        return mode;
    }

    public void setMode(byte mode)
    {
        this.mode = mode;
    }

    public byte getOperationMode()
    {
        return operationMode;
    }

    public void setOperationMode(byte operationMode)
    {
        this.operationMode = operationMode;
    }
}
