/*
 * Serves one radio's live performance figures as a row of the radio statistics table. Each getter
 * reads the radio's RadioPerf record afresh through getRadioPerformance and boxes the chosen field
 * for the SNMP handler. getRadioPerformance picks that record out of the node's diagnostics array
 * by this entry's radio index, so an index outside that array raises
 * ArrayIndexOutOfBoundsException from any getter. The statistics setters change nothing, while the
 * row-status pair passes through to the status kept by RadioEntry.
 */
package com.renrator.nms.snmp.table;

import com.adventnet.utilities.common.AgentException;
import com.renrator.nms.tlv.RadioPerf;

public class RadioStatisticsEntry extends RadioEntry {

  // Table entry methods

  public Long getRadioOpBytes() throws AgentException {
    // Nothing is cached here, so two reads of the same column may return different values if the
    // node's diagnostics change in between.
    return new Long(getRadioPerformance().getOpBytes());
  }

  /**
   * Accepts and discards the value, like every other statistics setter; the request handler's
   * setVarbind never calls any of them.
   */
  public synchronized void setRadioOpBytes(Long radioOpBytes) {
  }

  public Long getRadioInBytes() throws AgentException {
    return new Long(getRadioPerformance().getInBytes());
  }

  public synchronized void setRadioInBytes(Long radioInBytes) {
  }

  public Long getRadioDropPackets() throws AgentException {
    return new Long(getRadioPerformance().getDrpPkt());
  }

  public synchronized void setRadioDropPackets(Long radioDropPackets) {
  }

  public Long getRadioRetPackets() throws AgentException {
    return new Long(getRadioPerformance().getRetPkt());
  }

  public synchronized void setRadioRetPackets(Long radioRetPackets) {
  }

  public Long getRadioOpPackets() throws AgentException {
    return new Long(getRadioPerformance().getOpPkt());
  }

  public synchronized void setRadioOpPackets(Long radioOpPackets) {
  }

  public Long getRadioInPackets() throws AgentException {
    return new Long(getRadioPerformance().getInPkt());
  }

  public synchronized void setRadioInPackets(Long radioInPackets) {
  }

  public Long getRadioTxErrors() throws AgentException {
    return new Long(getRadioPerformance().getTxError());
  }

  public synchronized void setRadioTxErrors(Long radioTxErrors) {
  }

  public Long getRadioRxErrors() throws AgentException {
    return new Long(getRadioPerformance().getRxError());
  }

  public synchronized void setRadioRxErrors(Long radioRxErrors) {
  }

  public Long getRadioRetFailPackets() throws AgentException {
    return new Long(getRadioPerformance().getRetFailPkt());
  }

  public synchronized void setRadioRetFailPackets(Long radioRetFailPackets) {
  }

  public Integer getRadioRssi() throws AgentException {
    // The cast narrows the raw reading to int before boxing, because the handler sends this column
    // and the next two as SnmpInt.
    return new Integer((int)getRadioPerformance().getRssi());
  }

  public synchronized void setRadioRssi(Integer radioRssi) {
  }

  public Integer getRadioLinkQuality() throws AgentException {
    return new Integer((int)getRadioPerformance().getLinkQual());
  }

  public synchronized void setRadioLinkQuality(Integer radioLinkQuality) {
  }

  public Integer getRadioNoise() throws AgentException {
    return new Integer((int)getRadioPerformance().getNoise());
  }

  public synchronized void setRadioNoise(Integer radioNoise) {
  }

  public Integer getRadioUsedAntenna() throws AgentException {
    return new Integer(getRadioPerformance().getUseAntennaRx());
  }

  public synchronized void setRadioUsedAntenna(Integer radioUsedAntenna) {
  }

  public Integer getRadioUsedBandwidth() throws AgentException {
    // Integer division by 1024 truncates, so a raw bandwidth of 3072 gives 3 and 2047 gives 1.
    return new Integer(getRadioPerformance().getBandwidth()/1024);
  }

  public synchronized void setRadioUsedBandwidth(Integer radioUsedBandwidth) {
  }

  public Integer getRadioLiveChanUsage() throws AgentException {
    return new Integer(getRadioPerformance().getLiveChanUsage());
  }

  public synchronized void setRadioLiveChanUsage(Integer radioLiveChanUsage) {
  }

  public Integer getRadioStatisticsRowStatus() throws AgentException {
		// Delegates to the status held by RadioEntry rather than reading any RadioPerf field.
		return getRadioStatus();
  }

  public synchronized void setRadioStatisticsRowStatus(Integer rowStatus)
   throws AgentException {
		setRadioStatus(rowStatus);
  }

  // Internal methods

	public RadioPerf getRadioPerformance( ) throws AgentException
	{ return getNode( ).getNodeSysDiagnostics( ).getRp( )[ getRadio( ) ]; }
}
