/*
 * Represents one row of a per-station statistics table, where the row index names an access point,
 * a VAP and a station MAC. setIndex must run before any column is read, because it decodes the MAC
 * that every stats getter searches with. Each column getter calls getApStationStats, which fetches
 * the AP node through getRefreshedApNode and walks its VAP performance list to find this station's
 * counters. getrowStatus builds the row state from the parent's status, from whether a MAC has
 * been decoded, and from the VAP-specific status.
 */
package com.renrator.nms.snmp.ap.table;

import com.adventnet.utilities.common.AgentException;
import com.renrator.nms.ap.tlv.data.ApStaStats;
import com.renrator.nms.ap.tlv.data.ApVapPerf;
import com.renrator.nms.util.RenratorMacAddress;

import java.util.ArrayList;

public class ApStationStatisticsEntry extends VapSpecificConfigEntry {

    //Station Mac Address
    private long macAddress = 0l;
    
    public long macAddress() {
        return this.macAddress;
    }

    /**
     * The MAC starts at offset index[1] + 2. For a VAP named "abcd", index[0] is the AP node,
     * index[1] is 4, index[2..5] hold the name and the six MAC octets are read from index[6..11].
     */
    @Override
    public void setIndex(int[] index) {
        super.setIndex(index);
        // index[1] holds the vap name length; the mac address follows the vap name
        this.macAddress = RenratorMacAddress.getLongMacAddress(index, index[1] + 2);
    }

    /**
     * Only formats the stored long MAC, so unlike the other getters it needs no stats lookup.
     */
    public String getApStationMacAddress() throws AgentException{
        return RenratorMacAddress.getStrMacAddress(this.macAddress);
    }

    public synchronized void setApStationMacAddress(String macAddr) {
    }

    /**
     * Every getter below calls getApStationStats again. Each column read therefore fetches the AP
     * node through getRefreshedApNode and repeats the linear search, and a walk over many columns
     * repeats that work for each one.
     */
    public Integer getApStationRssi() throws AgentException{
        return new Integer(getApStationStats(this.vapName(), this.macAddress()).getIsi_rssi());
    }

    public synchronized void setApStationRssi(Integer power) {
    }

    public Integer getApStationPower() throws AgentException{
        return getApStationStats(this.vapName(), this.macAddress()).getIsi_capinfo();
    }

    public synchronized void setApStationPower(Integer power) {
    }

    public String getApStationFrequency() throws AgentException{
        // Returns the frequency as the decimal text of its integer value, e.g. 2437 becomes
        // "2437".
        return new Integer(getApStationStats(this.vapName(), this.macAddress()).getIsi_freq()).toString();
    }

    public synchronized void setApStationFrequency(String freq) {
    }

    public Integer getApStationAuthMode() throws AgentException{
        return getApStationStats(this.vapName(), this.macAddress()).getIsi_authmode();
    }

    public synchronized void setApStationAuthMode(Integer authMode) {
    }

    public Integer getApStationCipherMode() throws AgentException{
        return getApStationStats(this.vapName(), this.macAddress()).getIsi_cipher();
    }

    public synchronized void setApStationCipherMode(Integer cipherMode) {
    }

    public Long getApStationInData() throws AgentException{
        // The int counter is widened to Long through Integer, which keeps its sign. Byte and
        // beacon counters such as getNs_rx_bytes are returned without conversion.
        return new Integer(getApStationStats(this.vapName(), this.macAddress()).getNs_rx_data()).longValue();
    }

    public synchronized void setApStationInData(Long nsRxData) {
    }

    public Long getApStationInMgmt() throws AgentException{
        return new Integer(getApStationStats(this.vapName(), this.macAddress()).getNs_rx_mgmt()).longValue();
    }

    public synchronized void setApStationInMgmt(Long nsRxMgmt) {
    }

    public Long getApStationInCtrl() throws AgentException{
        return new Integer(getApStationStats(this.vapName(), this.macAddress()).getNs_rx_ctrl()).longValue();
    }

    public synchronized void setApStationInCtrl(Long nsRxCtrl) {
    }

    public Long getApStationInBytes() throws AgentException{
        return getApStationStats(this.vapName(), this.macAddress()).getNs_rx_bytes();
    }

    public synchronized void setApStationInBytes(Long nsRxBytes) {
    }

    public Long getApStationInBeacons() throws AgentException{
        return getApStationStats(this.vapName(), this.macAddress()).getNs_rx_beacons();
    }

    public synchronized void setApStationInBeacons(Long nsRxBeacons) {
    }

    public Long getApStationInWdsData() throws AgentException{
        return new Integer(getApStationStats(this.vapName(), this.macAddress()).getNs_rx_wds_data()).longValue();
    }

    public synchronized void setApStationInWdsData(Long nsRxWdsData) {
    }

    public Long getApStationInWdsBytes() throws AgentException{
        return getApStationStats(this.vapName(), this.macAddress()).getNs_rx_wds_bytes();
    }

    public synchronized void setApStationInWdsBytes(Long nsRxWdsBytes) {
    }

    public Long getApStationOpData() throws AgentException{
        return new Integer(getApStationStats(this.vapName(), this.macAddress()).getNs_tx_data()).longValue();
    }

    public synchronized void setApStationOpData(Long nsTxData) {
    }

    public Long getApStationOpMgmt() throws AgentException{
        return new Integer(getApStationStats(this.vapName(), this.macAddress()).getNs_tx_mgmt()).longValue();
    }

    public synchronized void setApStationOpMgmt(Long nsTxMgt) {
    }

    public Long getApStationOpBytes() throws AgentException{
        return getApStationStats(this.vapName(), this.macAddress()).getNs_tx_bytes();
    }

    public synchronized void setApStationOpBytes(Long nsTxBytes) {
    }

    public Long getApStationOpWdsData() throws AgentException{
        return new Integer(getApStationStats(this.vapName(), this.macAddress()).getNs_tx_wds_data()).longValue();
    }

    public synchronized void setApStationOpWdsData(Long nsTxWdsData) {
    }

    public Long getApStationOpWdsBytes() throws AgentException{
        return getApStationStats(this.vapName(), this.macAddress()).getNs_tx_wds_bytes();
    }

    public synchronized void setApStationOpWdsBytes(Long nsTxWdsBytes) {
    }

    /**
     * The station table's status value is taken directly from the VAP-specific parent's
     * getVapSpecificConfigStatus.
     */
    public Integer getApStationStatisticsStatus()throws AgentException{
         return getVapSpecificConfigStatus();
    }

    public synchronized void setApStationStatisticsStatus(Integer status) throws AgentException{
    }

    /**
     * Keeps the parent's status when it is 7 or 6. Otherwise it starts from 2, then returns the
     * station statistics status if a MAC is set, or 7 if it is not. Example: the parent gives 1
     * and the MAC is set, so the lookup result is returned; the parent gives 1 and the MAC is 0,
     * so 7 is returned.
     */
    @Override
    public Integer getrowStatus() {
        Integer status = super.getrowStatus();
        if (status != 7 && status != 6) {
            status = new Integer(2);

            try {
                //Check if mac address has been set.
                if (macAddress() != 0) {
                    status = getApStationStatisticsStatus();
                } else {
                    status = new Integer(7);
                }
            } catch (AgentException e) {
            }
        }
        return status;
    }

    @Override
    public void setrowStatus(Integer status) {
    }

    //Returns statistics for this station connected to this vap
    public ApStaStats getApStationStats(String vapName, long STA_MAC_index) throws AgentException {
       // Matches the VAP by exact, case-sensitive name, then the station by its long MAC. The
       // first match is returned, so a repeated name or MAC yields the earliest entry. An empty
       // list, or no match at all, falls through to the exception below.
       for (ApVapPerf vapPerf : (ArrayList<ApVapPerf>) (ArrayList) getConfigManager().getRefreshedApNode(this.apNodeIndex()).getApSysDiagnostics().getVapPerf())
           if (vapPerf.getVapName().equals(vapName))
               for (ApStaStats station : (ArrayList<ApStaStats>) (ArrayList) vapPerf.getApStaStats())
                   if (station.getIsi_macaddr() == STA_MAC_index)
                       return station;
       // not an SNMP error status, so the agent reports no such instance
       throw new AgentException("", (byte) 22);
    }
}
