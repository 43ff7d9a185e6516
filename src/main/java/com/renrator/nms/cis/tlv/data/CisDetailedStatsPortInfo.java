/*
 * Reads one port's state and, only when the state is 1, its auto-negotiation value, then maps
 * states 1, 0 and 2 to up, down and disabled.
 */
package com.renrator.nms.cis.tlv.data;

import com.renrator.nms.cis.tlv.BytesBuffer;

import java.io.Serializable;

public class CisDetailedStatsPortInfo implements Serializable
{
    private int portState;
    private int portAutoNeg;

    public CisDetailedStatsPortInfo(BytesBuffer response, int version)
    {
        if (version >= 0)
        {
            portState = response.removeInt();

            // Any other state consumes a single int and leaves portAutoNeg at 0.
            if (portState == 1)
            {
                portAutoNeg = response.removeInt();
            }
        }
    }
    
    public boolean isPortUp()
    {
        return (portState == 1);
    }
    
    public boolean isPortDown()
    {
        return (portState == 0);
    }
    
    public boolean isPortDisabled()
    {
        return (portState == 2);
    }

    public int getPortState()
    {
        return portState;
    }

    public void setPortState(int portState)
    {
        this.portState = portState;
    }

    public int getPortAutoNeg()
    {
        return portAutoNeg;
    }

    public void setPortAutoNeg(int portAutoNeg)
    {
        this.portAutoNeg = portAutoNeg;
    }
    
    @Override
    public String toString()
    {
        if(isPortUp())
            return "Up";
        
        if(isPortDown())
            return "Down";
        
        if(isPortDisabled())
            return "Disabled";
        
        // Any state outside 0 to 2, such as 3 or -1, ends here.
        return "Unknown";
    }
}
