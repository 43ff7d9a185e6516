/*
 * Decodes one mobile node's detailed statistics from a BytesBuffer, setting fields inherited from
 * CisStatsMobileNodeInfo as well as its own. Identity and attachment fields come first. Then come
 * a counted list of radio statistics and a counted list of Ethernet statistics. Last are four
 * port-state records, whose second entry decides whether a client port state follows. Every step
 * reads from the buffer's current position, so the fields must be consumed in exactly this order.
 */
package com.renrator.nms.cis.tlv.data;

import com.renrator.nms.cis.tlv.BytesBuffer;
import com.renrator.nms.validation.FtLimitConstants;

import java.io.Serializable;
import java.util.ArrayList;

public class CisDetailedStatsMobileNodeInfo extends CisStatsMobileNodeInfo implements Serializable, FtLimitConstants
{
    private int attachedMeshId;
    private String attachmentPointName;
    private int attachmentType;
    private int numMobileRadios;
    private int numMobilePorts;
    private int clientPortState;

    /**
     * Stays null when the version is negative; otherwise it always holds exactly four entries.
     */
    private CisDetailedStatsPortInfo[] cisMobileNodePortInfo;

    private ArrayList<CisMobileNodeRadioStats> cisMobileNodeRadioList = new ArrayList<CisMobileNodeRadioStats>();
    private ArrayList<CisMobileNodeEthernetStats> cisMobileNodeEthernetList = new ArrayList<CisMobileNodeEthernetStats>();

    public CisDetailedStatsMobileNodeInfo(BytesBuffer response, int version)
    {
        if (version >= 0)
        {
            // ipAddress, serialNumber, nodeName, homeMeshId and attachmentIp are inherited fields.
            ipAddress = response.removeInt();
            {
                BytesBuffer serialNumberBuffer = null;
                // A fixed 15-byte serial field, trimmed of leading and trailing spaces and NUL
                // bytes.
                serialNumberBuffer = response.removeBytes(15);
                this.serialNumber = new String(serialNumberBuffer.getBuffer()).trim();
            }

            int nodeNameLength = response.removeInt();
            BytesBuffer nodeNameBuffer = response.removeBytes(nodeNameLength);
            this.nodeName = new String(nodeNameBuffer.getBuffer()).trim();

            homeMeshId = response.removeInt();

            attachmentIp = response.removeInt();

            attachedMeshId = response.removeInt();

            {
                // Length-prefixed like the node name: an int byte count, then that many bytes.
                int attachmentPointNameLength = response.removeInt();
                BytesBuffer attachmentPointNameBuffer = response.removeBytes(attachmentPointNameLength);
                this.attachmentPointName = new String(attachmentPointNameBuffer.getBuffer()).trim();
            }

            attachmentType = response.removeInt();

            numMobileRadios = response.removeInt();

            int radioIndex = 0;
            // Each radio record consumes its own bytes; a count of zero or less reads none and
            // leaves the list empty.
            while (radioIndex < numMobileRadios)
            {
                CisMobileNodeRadioStats cisMobileNodeRadioStats = new CisMobileNodeRadioStats(response, version);

                cisMobileNodeRadioList.add(cisMobileNodeRadioStats);
                radioIndex++;
            }

            numMobilePorts = response.removeInt();

            int portIndex = 0;
            while (portIndex < numMobilePorts)
            {
                CisMobileNodeEthernetStats cisMobileNodeEthernetStats = new CisMobileNodeEthernetStats(response, version);

                cisMobileNodeEthernetList.add(cisMobileNodeEthernetStats);
                portIndex++;
            }

            // Four port records are read whatever numMobilePorts says, and each takes one int, or
            // two when its state is 1.
            cisMobileNodePortInfo = new CisDetailedStatsPortInfo[4];

            for (int cisPortIndex = 0; cisPortIndex < cisMobileNodePortInfo.length; cisPortIndex++)
            {
                CisDetailedStatsPortInfo cisDetailedStatsPortInfo = new CisDetailedStatsPortInfo(response, version);
                this.cisMobileNodePortInfo[cisPortIndex] = cisDetailedStatsPortInfo;
            }

            //the client port state follows only when port 1 is up
            if (cisMobileNodePortInfo[1].getPortState() == 1)
            {
                // Example: port states 1, 1, 0, 2 consume 2 + 2 + 1 + 1 = 6 ints, and since index
                // 1 is up a seventh int sets clientPortState; otherwise it stays 0.
                clientPortState = response.removeInt();
            }
        }
    }

    /**
     * Returns the value parsed here, also when called through a CisStatsMobileNodeInfo reference.
     */
    @Override
    public int getAttachedMeshId()
    {
        return attachedMeshId;
    }

    @Override
    public void setAttachedMeshId(int attachedMeshId)
    {
        this.attachedMeshId = attachedMeshId;
    }

    @Override
    public String getAttachmentPointName()
    {
        return attachmentPointName;
    }

    @Override
    public void setAttachmentPointName(String attachmentPointName)
    {
        this.attachmentPointName = attachmentPointName;
    }

    @Override
    public int getAttachmentType()
    {
        return attachmentType;
    }

    @Override
    public void setAttachmentType(int attachmentType)
    {
        this.attachmentType = attachmentType;
    }

    public int getNumMobileRadios()
    {
        return numMobileRadios;
    }

    public void setNumMobileRadios(int numMobileRadios)
    {
        this.numMobileRadios = numMobileRadios;
    }

    public int getNumMobilePorts()
    {
        return numMobilePorts;
    }

    public void setNumMobilePorts(int numMobilePorts)
    {
        this.numMobilePorts = numMobilePorts;
    }

    public int getClientPortState()
    {
        return clientPortState;
    }

    public void setClientPortState(int clientPortState)
    {
        this.clientPortState = clientPortState;
    }

    public CisDetailedStatsPortInfo[] getCisMobileNodePortInfo()
    {
        return cisMobileNodePortInfo;
    }

    public void setCisMobileNodePortInfo(CisDetailedStatsPortInfo[] cisMobileNodePortInfo)
    {
        this.cisMobileNodePortInfo = cisMobileNodePortInfo;
    }

    public ArrayList<CisMobileNodeRadioStats> getCisMobileNodeRadioList()
    {
        return cisMobileNodeRadioList;
    }

    public void setCisMobileNodeRadioList(ArrayList<CisMobileNodeRadioStats> cisMobileNodeRadioList)
    {
        this.cisMobileNodeRadioList = cisMobileNodeRadioList;
    }

    public ArrayList<CisMobileNodeEthernetStats> getCisMobileNodeEthernetList()
    {
        return cisMobileNodeEthernetList;
    }

    public void setCisMobileNodeEthernetList(ArrayList<CisMobileNodeEthernetStats> cisMobileNodeEthernetList)
    {
        this.cisMobileNodeEthernetList = cisMobileNodeEthernetList;
    }
}
