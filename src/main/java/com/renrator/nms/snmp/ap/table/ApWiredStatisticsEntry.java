package com.renrator.nms.snmp.ap.table;

import com.adventnet.utilities.common.AgentException;

/** This class is used to represent row of the ApWiredStatisticsTable object.
 */
public class ApWiredStatisticsEntry extends ApEntry {

	/** Returns the value of ApWiredInBytes.
     */

    public Long getApWiredInBytes() throws AgentException {
        // Each column is fetched through its own getRefreshedApNode call; the entry keeps no
        // counter values between reads.
        return getRefreshedApNode().getApSysDiagnostics().getEthPerf().getRxbytes();
    }

    /** Sets the value of ApWiredInBytes .
     * @param apWiredInBytes - The value to be set.
     */

    public synchronized void setApWiredInBytes(Long apWiredInBytes) {
        // read only variable
    }

    /** Returns the value of ApWiredInPackets.
     */

    public Long getApWiredInPackets() throws AgentException {
        return getRefreshedApNode().getApSysDiagnostics().getEthPerf().getRxpkts();
    }

    /** Sets the value of ApWiredInPackets .
     * @param apWiredInPackets - The value to be set.
     */

    public synchronized void setApWiredInPackets(Long apWiredInPackets) {
        // read only variable
    }

    /** Returns the value of ApWiredReceiveErrors.
     */

    public Long getApWiredReceiveErrors() throws AgentException {
        // The error counters are boxed with Long.valueOf, while the byte and packet counters are
        // returned as they come. All six reach the handler as Long for its Counter64 columns.
        return Long.valueOf(getRefreshedApNode().getApSysDiagnostics().getEthPerf().getRxerrors());
    }

    /** Sets the value of ApWiredReceiveErrors .
     * @param apWiredReceiveErrors - The value to be set.
     */

    public synchronized void setApWiredReceiveErrors(Long apWiredReceiveErrors) {
        // read only variable
    }

    /** Returns the value of ApWiredOpBytes.
     */

    public Long getApWiredOpBytes() throws AgentException {
        return getRefreshedApNode().getApSysDiagnostics().getEthPerf().getTxbytes();
    }

    /** Sets the value of ApWiredOpBytes .
     * @param apWiredOpBytes - The value to be set.
     */

    public synchronized void setApWiredOpBytes(Long apWiredOpBytes) {
        // read only variable
    }

    /** Returns the value of ApWiredOpPackets.
     */

    public Long getApWiredOpPackets() throws AgentException {
        return getRefreshedApNode().getApSysDiagnostics().getEthPerf().getTxpkts();
    }

    /** Sets the value of ApWiredOpPackets .
     * @param apWiredOpPackets - The value to be set.
     */

    public synchronized void setApWiredOpPackets(Long apWiredOpPackets) {
        // read only variable
    }

    /** Returns the value of ApWiredTransmitErrors.
     */

    public Long getApWiredTransmitErrors() throws AgentException {
        return Long.valueOf(getRefreshedApNode().getApSysDiagnostics().getEthPerf().getTxerrors());
    }

    /** Sets the value of ApWiredTransmitErrors .
     * @param apWiredTransmitErrors - The value to be set.
     */

    public synchronized void setApWiredTransmitErrors(Long apWiredTransmitErrors) {
        // read only variable
    }

    /** Returns the value of ApStatisticsStatus.
     */

    public Integer getApStatisticsStatus() throws AgentException {
        // This column has no state of its own. It reads and writes the AP node status.
        return getApNodeStatus();
    }

    /** Sets the value of ApStatisticsStatus .
     * @param apStatisticsStatus - The value to be set.
     */

    public synchronized void setApStatisticsStatus(Integer apStatisticsStatus) throws AgentException {
        // A write here changes the AP node status itself, so every caller of getApNodeStatus sees
        // it, not only this table.
        setApNodeStatus(apStatisticsStatus);
    }
	
}
