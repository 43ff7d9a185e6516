/*
 * Holds diagnostics for one unit identified by cUniqueId: interface statistics, tunnel statistics
 * keyed by string, and topology data, together with a TLV parser and raw buffer fields. The
 * parser, buffer and buffer length are transient, so a serialized copy carries only the
 * statistics, the ids, the lock string and the refresh time, and arrives with a null parser and
 * buffer.
 */
package com.renrator.nms.cis.tlv;

import com.renrator.nms.cis.tlv.data.CisIntfStats;
import com.renrator.nms.cis.tlv.data.CisTopoDiag;
import com.renrator.nms.cis.tlv.data.CisTunnelStats;
import com.renrator.nms.cis.util.CisLogManager;

import java.io.Serializable;
import java.util.HashMap;

public class CisSysDiagnostics implements CisTlvConstants, Serializable, Cloneable {

  private int cUniqueId;
  private int intModelNo;

  private transient byte[] buffer;
  private long lastRefreshTime;
  /**
   * A string literal, so every instance that keeps this default refers to the same interned object
   * and shares one monitor if it is used for locking.
   */
  private String myParserLock = "myParserLock";
  private transient int bbLen;
  private transient CisTlvParser tp;
  private CisIntfStats cisIntfStats;
  private HashMap<String, CisTunnelStats> cisTunnelStatsMap;
  private CisTopoDiag topo;

  public CisSysDiagnostics(int cUniqueId) {
    this.cUniqueId = cUniqueId;
    // The parser is given this instance, and the stats containers start empty rather than null.
    setTp(new CisTlvParser(null, this, null, 0));
    setTopo(new CisTopoDiag());
    setCisIntfStats(new CisIntfStats());
    setCisTunnelStatsMap(new HashMap<String, CisTunnelStats>());
  }

  public CisSysDiagnostics getClone() {
    CisSysDiagnostics clonedDiag = null;
    try {
      // Object.clone makes a shallow copy, so the clone shares the parser, buffer, tunnel map and
      // statistics objects with this one. Any failure is logged and null is returned.
      clonedDiag = (CisSysDiagnostics) clone();
    }
    catch (Exception e) {
      CisLogManager.error(e);
    }

    return clonedDiag;
  }

  public CisTlvParser getTp() {
    return tp;
  }

  public void setTp(CisTlvParser tp) {
    this.tp = tp;
  }

  public String getMyParserLock() {
    return myParserLock;
  }

  public void setMyParserLock(String myParserLock) {
    this.myParserLock = myParserLock;
  }

  public byte[] getBuffer() {
    return buffer;
  }

  public void setBuffer(byte[] buffer) {
    this.buffer = buffer;
  }

  public int getBbLen() {
    return bbLen;
  }

  public void setBbLen(int bbLen) {
    this.bbLen = bbLen;
  }

  public long getLastRefreshTime() {
    return lastRefreshTime;
  }

  public void setLastRefreshTime(long lastRefreshTime) {
    this.lastRefreshTime = lastRefreshTime;
  }

  public int getIntModelNo() {
    return intModelNo;
  }

  public void setIntModelNo(int intModelNo) {
    this.intModelNo = intModelNo;
  }

  /**
   * No setter exists, so the id stays as set by the constructor.
   */
  public int getCUniqueId() {
    return cUniqueId;
  }

  public HashMap<String,CisTunnelStats> getCisTunnelStatsMap() {
    return cisTunnelStatsMap;
  }

  public void setCisTunnelStatsMap(HashMap<String,CisTunnelStats> cisTunnelStatsMap) {
    this.cisTunnelStatsMap = cisTunnelStatsMap;
  }

  public CisIntfStats getCisIntfStats() {
    return cisIntfStats;
  }

  public void setCisIntfStats(CisIntfStats cisIntfStats) {
    this.cisIntfStats = cisIntfStats;
  }

  public CisTopoDiag getTopo() {
    return topo;
  }

  public void setTopo(CisTopoDiag topo) {
    this.topo = topo;
  }

}
