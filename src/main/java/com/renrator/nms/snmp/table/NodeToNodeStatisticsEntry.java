/*
 * Holds one row of the node-to-node statistics table, keyed by a four-part index whose third part
 * picks a radio and fourth a destination. Each statistic getter follows the same path:
 * getNodeToNodePerformance picks the radio's NodeToNodePerformance from the node's diagnostics,
 * getNodeToNodePerformanceIndex finds the slot whose node address equals destIndex, and the
 * counter at that slot is boxed and returned. setIndex must run before any getter, since radio and
 * destIndex start at 0. The row status is derived from whether that slot lookup succeeds.
 */
package com.renrator.nms.snmp.table;

import com.adventnet.utilities.common.AgentException;
import com.renrator.nms.tlv.NodeToNodePerformance;

public class NodeToNodeStatisticsEntry extends NodeEntry {

    /**
     * Radio number as taken from the index, 1-based; 0 until setIndex runs.
     */
    private byte radio = 0;
    private int destIndex = 0;

    public byte getRadio() {
        // Converts to a 0-based array slot: radio 1 gives 0, radio 2 gives 1.
        return (byte)(radio - 1);
    }

    public int destIndex() {
        return this.destIndex;
    }

    @Override
    public void setIndex(int[] idx) {
        super.setIndex(idx);
        // idx[2] is narrowed to byte and idx[3] kept as the address to match; e.g. index {1, 5, 2,
        // 7} selects radio slot 1 and destination 7.
        radio = (byte) idx[2];
        destIndex = idx[3];
    }
    
    public Integer getNodeToNodeDestIndex() {
        return new Integer(destIndex);
    }

    public synchronized void setNodeToNodeDestIndex(Integer nwMgr) {
        
    }

    /**
     * Like the other counter getters, reads the value at the slot found for destIndex; when no
     * slot matches, -1 is the index passed to getRssi.
     */
    public Integer getNodeToNodeRssi() throws AgentException {
        return new Integer(getNodeToNodePerformance().getRssi(getNodeToNodePerformanceIndex()));
    }

    public synchronized void setNodeToNodeRssi(Integer nwMgr) {
    
    }

    public Integer getNodeToNodeTxRate() throws AgentException {
        return new Integer(getNodeToNodePerformance().getTxRate(getNodeToNodePerformanceIndex()));
    }

    public synchronized void setNodeToNodeTxRate(Integer nwMgr) {
    
    }

    public Long getNodeToNodeInPkts() throws AgentException {
        return new Long(getNodeToNodePerformance().getIpPkts(getNodeToNodePerformanceIndex()));
    }

    public synchronized void setNodeToNodeInPkts(Long initNwMgr) {
        
    }

    public Long getNodeToNodeOutPkts() throws AgentException {
        return new Long(getNodeToNodePerformance().getOpPkts(getNodeToNodePerformanceIndex()));
    }

    public synchronized void setNodeToNodeOutPkts(Long initNwMgr) {
        
    }

    public Long getNodeToNodeInBytes() throws AgentException {
        return new Long(getNodeToNodePerformance().getIpBytes(getNodeToNodePerformanceIndex()));
    }

    public synchronized void setNodeToNodeInBytes(Long initNwMgr) {
        
    }

    public Long getNodeToNodeOutBytes() throws AgentException {
        return new Long(getNodeToNodePerformance().getOpBytes(getNodeToNodePerformanceIndex()));
    }

    public synchronized void setNodeToNodeOutBytes(Long initNwMgr) {
        
    }

    public Long getNodeToNodeOutPktsDrp() throws AgentException {
        return new Long(getNodeToNodePerformance().getOpPktsDrp(getNodeToNodePerformanceIndex()));
    }

    public synchronized void setNodeToNodeOutPktsDrp(Long initNwMgr) {
        
    }

    public Long getNodeToNodeTotalRetries() throws AgentException {
        return new Long(getNodeToNodePerformance().getTotalRetries(getNodeToNodePerformanceIndex()));
    }

    public synchronized void setNodeToNodeTotalRetries(Long initNwMgr) {
        
    }

    /**
     * Row status comes straight from the inherited node status.
     */
    public Integer getNodeToNodeRowStatus() throws AgentException {
        return getNodeStatus();
    }
    
   public synchronized void setNodeToNodeRowStatus(Integer value) throws AgentException {
       setNodeStatus(value);
   }
    
   /**
    * Any status other than 1 or 3 is returned unchanged. For 1 or 3 it starts from 2, then takes
    * the node status when destIndex is nonzero and found in the radio's performance data, or 7
    * when it is 0 or not found; an AgentException during the lookup leaves 2. E.g. a base status
    * of 1 with destIndex 0 yields 7.
    */
   @Override
   public Integer getrowStatus() {
       Integer nval = super.getrowStatus();
       if( nval.intValue() == 1 || nval.intValue() == 3 ){
           nval = new Integer(2);

           try{
               if( destIndex != 0 && getNodeToNodePerformanceIndex() != -1 ) {
                   nval = getNodeToNodeRowStatus();
               }
               else{
                   nval = new Integer(7);
               }
           }catch(AgentException e){
               //on failure the status stays 2
           }

       }

       return nval;
   }

   @Override
   public void setrowStatus(Integer value) {
       super.setrowStatus(value);
   }    

    /**
     * Linear search over the first getNumNodes slots for the one whose getNodeIpAddr equals
     * destIndex, returning its position or -1; e.g. with addresses {a, b, destIndex} it returns 2.
     * The position is kept in a byte.
     */
    public byte getNodeToNodePerformanceIndex() throws AgentException {
        NodeToNodePerformance nnp = getNodeToNodePerformance();
        byte rem = 0;
        while( rem < nnp.getNumNodes()) {
            if(nnp.getNodeIpAddr(rem) == destIndex) {
                return rem;
            }
            rem++;
        }
        return -1;
    }

    public NodeToNodePerformance getNodeToNodePerformance() throws AgentException {
        // getRadio indexes the array directly, so radio 0, or a radio beyond the array length,
        // throws ArrayIndexOutOfBoundsException.
        return getNode().getNodeSysDiagnostics().getNnp()[getRadio()];
    }

}
