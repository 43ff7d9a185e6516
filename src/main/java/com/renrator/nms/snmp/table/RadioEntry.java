/*
 * Presents one radio of a mesh node as an SNMP table row, turning SNMP-style column values into
 * reads and writes on TLV configuration objects reached through getNode().getNodeSysConfig().
 * setIndex stores the radio number from the row index, and getRadio turns it into the zero-based
 * slot used for the per-radio arrays (NodeSpecificRadioConfig2, the bonded mode and channel
 * arrays, region bounds and diagnostics). Nearly every accessor branches on the inherited
 * nodeSysConfigType: value 1 uses the single per-node NodeSpecificRadioConfig and the mesh
 * NodeRadioConfig, other values use the per-radio NodeSpecificRadioConfig2, and some columns exist
 * only for types 3 or 4. For non-1 types, the manual override flag decides whether mode and
 * channel go to per-radio override fields or to the mesh-wide bonded arrays. Bad input or an
 * unsupported type raises AgentException.
 */
package com.renrator.nms.snmp.table;

import com.adventnet.utilities.common.AgentException;
import com.renrator.nms.snmp.RenratorSnmpConfigManager;
import com.renrator.nms.snmp.util.ConfigSearchUtils;
import com.renrator.nms.tlv.MeshNodeRadioSilenceConfig;
import com.renrator.nms.tlv.NodeRadioConfig;
import com.renrator.nms.tlv.NodeRadioConfig2;
import com.renrator.nms.tlv.NodeSpecificRadioConfig;
import com.renrator.nms.tlv.NodeSpecificRadioConfig2;
import com.renrator.nms.tlv.NodeSysConfig;
import com.renrator.nms.tlv.NodeSysDiagnostics;
import com.renrator.nms.tlv.RegionSpecificRadioBounds;

public class RadioEntry extends NodeEntry {

    /**
     * These bounds are percentages checked by setRadioTransmitPower; the percentage is later
     * scaled into the region's minimum to maximum power for the current mode and channel.
     */
    public final static int  RADIO_MAX_TX_POWER=100;
    public final static int  RADIO_MIN_TX_POWER=25;
    public final static int  RADIO_ANTENNA_1=1;
    public final static int  RADIO_ANTENNA_2=2;
    public final static int  RADIO_ANTENNA_DIVERSITY=3;
    public final static int  TRUTHVALUE_YES=1;
    public final static int  TRUTHVALUE_NO=2;
    /**
     * MANUAL_FLAG and MESHWIDE_FLAG are the values stored in the TLV override flag, while the
     * _SNMP pair are the values shown to SNMP; getRadioManualOverRiding and
     * setRadioManualOverRiding convert between them.
     */
    public final static int  MANUAL_FLAG=1;
    public final static int  MESHWIDE_FLAG=0;
    public final static int  MANUAL_FLAG_SNMP=1;
    public final static int  MESHWIDE_FLAG_SNMP=2;
    public final static int  RADIO_802_11_A=1;
    public final static int  RADIO_802_11_B=2;
    public final static int  RADIO_802_11_G=3;
    public final static int  RADIO_802_11_49=4;
    public final static int RADIO_DISABLED=10;
    public final static int RADIO_GUARD_AUTO=0;
    public final static int RADIO_GUARD_LONG=1;
    public final static int RADIO_AGGREGATION_ENABLE=1;
    public final static int RADIO_AGGREGATION_DISABLE=0;
    /**
     * One-based radio number taken from the row index; it stays 0 until setIndex runs, and
     * getrowStatus reports 7 for that case.
     */
    private byte radio =  (byte)0;

   


    /**
     * Converts the one-based row radio number to a zero-based array slot, so radio 1 reads slot 0;
     * before setIndex it yields -1.
     */
    public byte getRadio() {
        return (byte)(radio-1);
    }

	@Override
	public void setIndex(int[] idx) {
		super.setIndex(idx);
		// Uses the third index component as the radio number, so the index array must have at
		// least three elements or this throws ArrayIndexOutOfBoundsException.
		radio = (byte)idx[2];
	}

    public Integer getRadioIndex(){
        return new Integer (this.radio);
    }

    /**
     * Empty setter: a write to this column is accepted and has no effect; the same holds for the
     * other empty setters below.
     */
    public synchronized void setRadioIndex(Integer val) {
    }

    public String getRadioMacAddress() throws AgentException {

        if (nodeSysConfigType==1) {
            return getNodeRadioConfig().getRadioMacAddr();
        } else {
            return getNodeRadioConfig2().getRadioMacAddr();
        }
    }

    public synchronized void setRadioMacAddress(String macaddress) {
    }

    public String getRadioSerialNo() throws AgentException {
        if (nodeSysConfigType==1) {
            return getNodeRadioConfig().getSerialNum();
        } else {
            int radiostate = getNodeRadioConfig2().getRadioState();
            return getNodeRadioConfig2().getSerialNum();
        }
    }

    public synchronized void setRadioSerialNo(String serialno ) {
    }

    /**
     * Only type 1 keeps an ack timeout; every other type reports -1 rather than raising an error.
     */
    public Integer getRadioAckTimeout() throws AgentException {
        if (nodeSysConfigType==1) {
            return new Integer(getNodeRadioConfig().getRadioAckTimeout());            
        } else {
            return new Integer(-1);
        }

    }

    public synchronized void setRadioAckTimeout(Integer acktime) throws AgentException {
        if(acktime!=null) {
            if (nodeSysConfigType==1) {
                // Accepts 1 to 100 inclusive; values outside that range, a null value or any type
                // other than 1 all raise the same AgentException.
                if (acktime >= 1 && acktime <= 100) {
                    getNodeRadioConfig().setRadioAckTimeout(acktime);
                } else {
                    throw new AgentException("",(byte) 10);
                }
            } else {
                throw new AgentException("",(byte) 10);
            }
        } else {
            throw new AgentException("",(byte) 10);
        }
    }

    public Integer getRadioTransmitPower() throws AgentException {
        // The bounds are fetched before the gateway check, so a failure to reach them raises an
        // exception even when the result would be 0.
        RegionSpecificRadioBounds radioBounds = getRadioBounds();
        int mode=0;
        int channel=0;
        // An active gateway server reports 0 without its radio configuration being read.
        if (getNode().isActiveGwServer()) {
            return new Integer(0);
        }
        if (nodeSysConfigType==1) {
            // The configured mode is turned into a protocol index and then, together with the
            // channel, into a channel index; both select the power bounds row, so a mode or
            // channel change moves the scale.
            mode = ConfigSearchUtils.getProtocolIndex(radioBounds, getRadioConfig().getRadioMode());
            channel = ConfigSearchUtils.getChannelIndex(radioBounds, (byte) mode,getRadioConfig().getRadioChan());
            int maxpower = radioBounds.getMaxPower((byte)mode,(byte) channel);
            int minpower= radioBounds.getMinPower((byte)mode,(byte)channel);            
            // Converts the clipped transmit power back to a percentage of the bounds range with
            // integer division, e.g. min 5, max 25, clipped power 15 gives (15-5)*100/20 = 50.
            return new Integer((getNode().getClippedRadioTxPower(getRadio()) - minpower) * 100/(maxpower - minpower));
        } else {
            // For non-1 types the bounds come from the manual-override mode and channel, whatever
            // the override flag currently holds.
            mode = ConfigSearchUtils.getProtocolIndex(radioBounds, getNodeRadioConfig2().getManualOverrideRadioMode());
            channel = ConfigSearchUtils.getChannelIndex(radioBounds, (byte) mode,getNodeRadioConfig2().getManualOverrideRadioChan());
            int maxpower = radioBounds.getMaxPower((byte)mode,(byte) channel);
            int minpower= radioBounds.getMinPower((byte)mode,(byte)channel);
            return new Integer((getNode().getClippedRadioTxPower(getRadio()) - minpower) * 100/(maxpower - minpower));
        }        
    }

    public synchronized void setRadioTransmitPower(Integer radiotranspower) throws AgentException {
        // Only 25 to 100 percent pass; null or any other value raises AgentException before any
        // configuration is touched.
        if(radiotranspower!=null &&(radiotranspower >= RADIO_MIN_TX_POWER && radiotranspower <= RADIO_MAX_TX_POWER)) {
            int mode=0;
            int channel=0;
            RegionSpecificRadioBounds radioBounds = getRadioBounds();
            if (nodeSysConfigType==1) {
                mode = ConfigSearchUtils.getProtocolIndex(radioBounds, getRadioConfig().getRadioMode());
                channel = ConfigSearchUtils.getChannelIndex(radioBounds, (byte) mode,getRadioConfig().getRadioChan());
                int maxpower = radioBounds.getMaxPower((byte)mode,(byte) channel);
                int minpower= radioBounds.getMinPower((byte)mode,(byte)channel);
                 /* Actual power = min + ((radiotranspower * (max-min))/ 100); */
                getNodeRadioConfig().setRadioTxPower((byte)(minpower + (radiotranspower * (maxpower-minpower))/ 100));
            } else {
                 mode = ConfigSearchUtils.getProtocolIndex(radioBounds, getNodeRadioConfig2().getManualOverrideRadioMode());
                 channel = ConfigSearchUtils.getChannelIndex(radioBounds, (byte) mode,getNodeRadioConfig2().getManualOverrideRadioChan());
                 int maxpower = radioBounds.getMaxPower((byte)mode,(byte) channel);
                 int minpower= radioBounds.getMinPower((byte)mode,(byte)channel);
                 /* Actual power = min + ((radiotranspower * (max-min))/ 100); */
                 getNodeRadioConfig2().setRadioTxPower((byte)(minpower + (radiotranspower * (maxpower-minpower))/ 100));
            }            
        } else {
            throw  new AgentException("",(byte) 10);
        }

    }

    public Integer getRadioAntennaType() throws AgentException {
        if (nodeSysConfigType==1) {        
        // Stored 1 and 2 map to the single-antenna values, and any other stored value, 0 included,
        // reports diversity (3).
        switch (getNodeRadioConfig().getAntennaDiversity()) {
            case 1:
                return new Integer (RADIO_ANTENNA_1);
            case 2:
                return new Integer (RADIO_ANTENNA_2);
            default:
                return new Integer (RADIO_ANTENNA_DIVERSITY);
        }
        } else {
            switch (getNodeRadioConfig2().getAntennaDiversity()) {
            case 1:
                return new Integer (RADIO_ANTENNA_1);
            case 2:
                return new Integer (RADIO_ANTENNA_2);
            default:
                return new Integer (RADIO_ANTENNA_DIVERSITY);
        }
            
        }
    }

    /**
     * Inverse of getRadioAntennaType: 1 and 2 are stored as is, diversity (3) is stored as 0, and
     * anything else raises AgentException.
     */
    public synchronized void setRadioAntennaType(Integer antennatype)  throws AgentException {
        if(antennatype!=null) {
            if (nodeSysConfigType==1) {
                switch (antennatype) {
                case RADIO_ANTENNA_1:
                    getNodeRadioConfig().setAntennaDiversity((byte) 1);
                    break;
                case RADIO_ANTENNA_2:
                    getNodeRadioConfig().setAntennaDiversity((byte) 2);
                    break;
                case RADIO_ANTENNA_DIVERSITY:
                    getNodeRadioConfig().setAntennaDiversity((byte) 0);
                    break;
                default:
                    throw new AgentException("",(byte) 10);
                }
            } else {
                switch (antennatype) {
                case RADIO_ANTENNA_1:
                    getNodeRadioConfig2().setAntennaDiversity((byte) 1);
                    break;
                case RADIO_ANTENNA_2:
                    getNodeRadioConfig2().setAntennaDiversity((byte) 2);
                    break;
                case RADIO_ANTENNA_DIVERSITY:
                    getNodeRadioConfig2().setAntennaDiversity((byte) 0);
                    break;
                default:
                    throw new AgentException("",(byte) 10);
                }
            }            
        } else {
            throw new AgentException("",(byte) 10);
        }
    }

    /**
     * Type 1 always reports 5; other types report 5 for radio 1 and 6 for every other radio
     * number.
     */
    public Integer getRadioLogicalIndex() throws AgentException {
        if (nodeSysConfigType==1) {
            return new Integer( 5);
        } else {
            if(radio==1) {
                return new Integer( 5);
            }else{
                return new Integer(6);
            }
        }

    }

    public synchronized void setRadioLogicalIndex(Integer radiologicalidx) {
    }

    public Integer getRadioDataRate() throws AgentException {
        if (nodeSysConfigType==1) {
            // The rate byte is sign-extended, so a stored byte above 127 comes back as a negative
            // number.
            return new Byte(getRadioConfig().getRadioRate()).intValue();
        } else {
            return new Byte(getNodeRadioConfig2().getRadioRate()).intValue();
        }
    }

    public synchronized void setRadioDataRate(Integer datarate) throws AgentException {

        if(datarate!=null) {
            if (nodeSysConfigType==1) {
                // byteValue keeps only the low 8 bits, so 300 would be stored as 44; no range
                // check is made beyond null.
                byte byteval = datarate.byteValue();
                getRadioConfig().setRadioRate(byteval);
            } else {
                byte byteval = datarate.byteValue();
                getNodeRadioConfig2().setRadioRate(byteval);
            }
        } else {
            throw new AgentException("",(byte) 10);
        }
    }

    public Integer getRadioManualOverRiding() throws AgentException {
        if (nodeSysConfigType==1) {
            return new Integer(0); //for normal node the value of radio manual overriding flag(mode) should be 0;
        } else {
            // Only a stored flag equal to MANUAL_FLAG reports manual; every other stored value
            // reports mesh-wide.
            if (getNodeRadioConfig2().getManualOverrideRadioFlag() == MANUAL_FLAG) {
                return new Integer(MANUAL_FLAG_SNMP);
            } else {
                return new Integer(MESHWIDE_FLAG_SNMP);
            }
        }            
    }

    /**
     * Writable only for non-1 types; 2 selects mesh-wide and 1 selects manual, anything else
     * raises AgentException.
     */
    public synchronized void setRadioManualOverRiding(Integer override) throws AgentException {
        if(override!=null) {
            if (nodeSysConfigType!=1) {
                if (override == MESHWIDE_FLAG_SNMP) {
                    byte overridebyte = (new Integer(MESHWIDE_FLAG)).byteValue() ;
                    getNodeRadioConfig2().setManualOverrideRadioFlag(overridebyte);
                } else if (override == MANUAL_FLAG_SNMP) {
                    byte overridebyte = (new Integer(MANUAL_FLAG)).byteValue() ;
                    getNodeRadioConfig2().setManualOverrideRadioFlag(overridebyte);

                    // The flag is set first, then the override mode and channel are seeded from
                    // this radio's current bonded values, so switching to manual starts from the
                    // settings in use.
                    byte mode = new Short(getRadioConfig2().getBondedRadioMode()[getRadio()]).byteValue(); // Initially load with current mode
                    getNodeRadioConfig2().setManualOverrideRadioMode(mode);

                    short chan = getRadioConfig2().getBondedRadioChan()[getRadio()]; // Initially load with current channel
                    getNodeRadioConfig2().setManualOverrideRadioChan(chan);
                } else {
                    throw new AgentException("", (byte) 10);
                }
            } else {
                throw  new AgentException("",(byte) 10);
            }            
        } else {
            throw new AgentException("",(byte) 10);
        }
    }

    /**
     * Stored modes 0 to 13 are reported as 1 to 14; a stored value outside that range, or -1 when
     * no branch sets it, raises AgentException.
     */
    public Integer getRadioMode() throws AgentException {
        int mode = -1;
        if (getNode().isActiveGwServer()) {
            return new Integer(0);
        }

        if (nodeSysConfigType==1) {
            mode =  new Byte(getRadioConfig().getRadioMode()).intValue();;
        } else {
           // The Integer result is unboxed for the comparison; for non-1 types
           // getRadioManualOverRiding yields 1 or 2, so one of the two branches runs.
           if (getRadioManualOverRiding() == MANUAL_FLAG_SNMP) {
                mode = (int) (getNodeRadioConfig2().getManualOverrideRadioMode());
            } else if (getRadioManualOverRiding() == MESHWIDE_FLAG_SNMP) {
                mode = (int) (getRadioConfig2().getBondedRadioMode()[getRadio()]);
            }
        }
        if (mode>=0 && mode< 14){
            return new Integer(mode + 1);
        } else {
            throw new AgentException("",(byte) 10);
        }
    }

    public synchronized void setRadioMode(Integer radiomode) throws AgentException {
        if(radiomode != null) {
            int intval=radiomode.intValue();
            // SNMP modes 1 to 14 become stored modes 0 to 13, e.g. 3 is stored as 2; the range
            // check runs on the int before setMode is called.
            byte byteval=(byte)(intval-1);

            if (intval > 0 && intval <= 14) {
                setMode(byteval);
            } else {
                throw new AgentException("",(byte) 10);
            }
        } else {
            throw new AgentException("",(byte) 10);
        }
} 

    
    /**
     * Follows the same source choice as getRadioMode: the shared radio config for type 1,
     * otherwise the override channel or the bonded channel for this radio, depending on the
     * override flag.
     */
    public Integer getRadioChannel() throws AgentException {
        if (getNode().isActiveGwServer()) {
            return new Integer(0);
        }
        if (nodeSysConfigType==1) {
            return new Short(getRadioConfig().getRadioChan()).intValue();
        } else {
           if (getRadioManualOverRiding() == MANUAL_FLAG_SNMP) {
                return new Short(getNodeRadioConfig2().getManualOverrideRadioChan()).intValue();
            } else if (getRadioManualOverRiding() == MESHWIDE_FLAG_SNMP) {
               return new Short(getRadioConfig2().getBondedRadioChan()[getRadio()]).intValue();
            }
        }
        // Reached only if neither override branch returns a channel.
        return new Short((short)0).intValue();            
    }

    public synchronized void setRadioChannel(Integer radiochannel) throws AgentException {
        if(radiochannel!=null) {
            // No range check is made on the channel; shortValue keeps only the low 16 bits.
            if (nodeSysConfigType==1) {
                short shortval = radiochannel.shortValue();
                getRadioConfig().setRadioChan(shortval);
            } else {
               if (getRadioManualOverRiding() == MANUAL_FLAG_SNMP) {
                    short shortval = radiochannel.shortValue();
                    getNodeRadioConfig2().setManualOverrideRadioChan(shortval);
                } else if (getRadioManualOverRiding() == MESHWIDE_FLAG_SNMP) {
                   // In mesh-wide mode the channel is written with the mode together; the current
                   // SNMP mode (1 to 14) is turned back into the stored form (0 to 13) so the mode
                   // is kept unchanged.
                   int ifindex=NodeSysConfig.getRadioIfIndexGivenRadioNum(getRadio());                   
                   getRadioConfig2().setBondedRadioChanMode((byte) ifindex, radiochannel.shortValue(),getRadioModeAsPerTlvConstants(getRadioMode()));
                }
            }
        } else {
            throw new AgentException("",(byte) 10);
        }
    }

    /**
     * Radio status is the owning node's status; reads and writes share the node's state, so
     * changing one radio's status changes the node's.
     */
    public Integer getRadioStatus() throws AgentException {         
        return getNodeStatus();
    }

    public synchronized void  setRadioStatus(Integer status) throws AgentException {
        setNodeStatus(status);
    }


    @Override
    public Integer getrowStatus()  {

        // Statuses 6 and 7 from the parent pass through unchanged; otherwise a row with radio 0
        // reports 7, and a real radio reports its node status, falling back to 2 if that read
        // throws.
        Integer status=super.getrowStatus();
        if(status == 7
                || status == 6) {
                return status ;
        } else {
            Integer activeValue = new Integer(2);
            try {
                if(this.radio != (byte)0 ) {
                    activeValue=getRadioStatus();
                } else {
                    activeValue=new Integer(7);
                }
            } catch (AgentException agentExcp) {
               return activeValue;
            }

            return activeValue;
        }
    }

    @Override
    public void  setrowStatus(Integer status) {
        // AgentException from the status write is swallowed, so a rejected row status write leaves
        // no sign to the caller.
        try {
           setRadioStatus(status);
        } catch (AgentException e) {
            return;
        }
    }
    /**
     * Mesh-level radio config used by type 1 for mode, channel and rate.
     */
    public NodeRadioConfig getRadioConfig() throws AgentException {
        return getNode().getNodeSysConfig().getMc().getNrc();
    }

    public NodeRadioConfig2 getRadioConfig2() throws AgentException {
        return getNode().getNodeSysConfig().getMc().getNodeRadioConfig2();
    }

    /**
     * Region bounds are read from the first node of this mesh rather than from this row's node,
     * and are indexed by the zero-based radio slot.
     */
    public RegionSpecificRadioBounds getRadioBounds() throws AgentException {
        return getConfigManager().getFirstNode(meshIndex()).getNodeSysConfig().getBr()[getRadio()];
    }

    /**
     * Single per-node radio config used by type 1; it is not indexed by radio.
     */
    public NodeSpecificRadioConfig getNodeRadioConfig() throws AgentException {
        return getNode().getNodeSysConfig().getNsrc();
    }

    /**
     * Holds the enable state of both radios in one object; getRadioEnaDisable and
     * setRadioEnaDisable choose the field by radio slot.
     */
    public MeshNodeRadioSilenceConfig getNodeRadioEnableDisable() throws AgentException {
         return getNode().getNodeSysConfig().getMeshNodeRadioSilenceConfig();
    }

    /**
     * Per-radio config for non-1 types, indexed by the zero-based radio slot.
     */
    public NodeSpecificRadioConfig2 getNodeRadioConfig2() throws AgentException {
        return getNode().getNodeSysConfig().getNodeSpecificRadioConfig2()[getRadio()];
    }

     /**
      * Takes the stored form of the mode (0 to 13); the caller converts from the SNMP form first.
      */
     private void setMode(byte radiomode) throws AgentException {
         if (nodeSysConfigType==1) {
             getRadioConfig().setRadioMode(radiomode);
         } else {
             if (getRadioManualOverRiding() == MANUAL_FLAG_SNMP) {
                 // After the override mode changes, the override channel is replaced with a
                 // channel that getValidRadioChannel returns for this radio number and the new
                 // mode, so the pair stays consistent.
                 getNodeRadioConfig2().setManualOverrideRadioMode(radiomode);
                 int ifindex=getNodeRadioConfig2().getIfIndex();
                 int radiocount=NodeSysConfig.getRadioNumGivenRadioIfIndex((byte) ifindex);
                 short  validchannel=getNode().getNodeSysConfig().getValidRadioChannel(radiocount, radiomode);
                 getNodeRadioConfig2().setManualOverrideRadioChan(validchannel);
             } else if (getRadioManualOverRiding() == MESHWIDE_FLAG_SNMP) {
                 // Mesh-wide mode keeps the current channel: getRadioChannel is read before the
                 // bonded channel and mode are rewritten together.
                 getRadioConfig2().setBondedRadioChanMode(NodeSysConfig.getRadioIfIndexGivenRadioNum(getRadio()),getRadioChannel().shortValue(),new Byte( radiomode).shortValue());
            }
         }         
     }

/**
 * Only inputs 0 to 14 pass. The result is one less, so 3 becomes 2.
 */
private short getRadioModeAsPerTlvConstants(int radiomode) throws AgentException {
    if (radiomode>=0 && radiomode<= 14){
        // The byte cast followed by shortValue keeps the sign, so the result ranges from -1 to 13.
        return new Byte((byte)(radiomode - 1)).shortValue();
    } else {
        throw new AgentException("",(byte) 10);
    }
}
    
    /**
     * Type 1 has no path gain and raises AgentException; other types return the antenna gain byte
     * sign-extended.
     */
    public Integer getRadioPathGain() throws AgentException {
        if(nodeSysConfigType==1) {
            throw new AgentException("",(byte) 10);
        } else {
            return new Byte (getNodeRadioConfig2().getAntennaGain()).intValue();
        }
    }

    public synchronized void setRadioPathGain(Integer pathgain) throws AgentException {
        // Null input and type 1 are rejected together; the value is cut to its low 8 bits without
        // a range check.
        if(pathgain!=null && nodeSysConfigType!=1){
            byte byteVal = pathgain.byteValue();
            getNodeRadioConfig2().setAntennaGain(byteVal);

        }else {
            throw  new AgentException("",(byte) 10);
        }
    }
    

    public Integer getRadioFragmentaion() throws AgentException {
        // The gateway check comes before the type check, so an active gateway server reports 0
        // even for type 1.
        if (getNode().isActiveGwServer()) {
            return new Integer(0);
        }
        if (nodeSysConfigType==1) {
            throw new AgentException("",(byte) 10);
        } else {
            return new Short(getNodeRadioConfig2().getFragThreshold()).intValue();
        }
    }

    public synchronized void setRadioFragmentaion(Integer radiofrag) throws AgentException {
        if(radiofrag!=null && nodeSysConfigType!=1){
            short shortval = radiofrag.shortValue();
            getNodeRadioConfig2().setFragThreshold(shortval);
        }else {
            throw  new AgentException("",(byte) 10);
        }
    }

    public Integer getRadioGuard() throws AgentException {
        // The guard interval column exists only for type 3; every other type raises AgentException
        // on read and write.
        if (nodeSysConfigType!=3){
            throw new AgentException("",(byte) 10);
        } else {
            byte gaurd = getNodeRadioConfig2().getGuardInterval();           
            return new Byte (gaurd).intValue();
        }
    }

    
    public synchronized void setRadioGuard(Integer radioGuard) throws AgentException {
        if(radioGuard!= null && nodeSysConfigType == 3) {
            byte byteval = radioGuard.byteValue();            
            getNodeRadioConfig2().setGuardInterval(byteval);
        } else {
            throw new AgentException("",(byte) 10);
        }

    }

    


    public Integer getRadioAggregation() throws AgentException {
        // Aggregation is also type 3 only and returns the stored byte unchanged.
        if (nodeSysConfigType!=3){
            throw new AgentException("",(byte) 10);
        } else {
            byte aggregation = getNodeRadioConfig2().getAggregationState();
            return new Byte(aggregation).intValue();
        }
    }

    public synchronized void setRadioAggregation(Integer radiogAggregation) throws AgentException {
          if(radiogAggregation!=null && nodeSysConfigType==3){
              byte aggByteVal = radiogAggregation.byteValue();
              getNodeRadioConfig2().setAggregationState(aggByteVal);
          }else {
              throw new AgentException("",(byte) 10);
          }
    }

    public Integer getRadioState() throws AgentException {
        // Only type 4 supports radio state; a stored 1 reports 1 and any other stored value
        // reports 2.
        if (nodeSysConfigType!=4) {
            throw new AgentException("",(byte) 10);
        } else {
            int radiostate = getNodeRadioConfig2().getRadioState();            
            return new Integer(radiostate == 1 ? 1 : 2);
        }
    }

    /**
     * Maps SNMP 1 to stored 1 and SNMP 2 to stored 0; any other value raises AgentException.
     */
    public synchronized void setRadioState(Integer state) throws AgentException {
        if(state!=null && nodeSysConfigType==4){
            switch (state) {
            case 1:
                byte stateByteVal = new Byte( (byte)1);
                getNodeRadioConfig2().setRadioState(stateByteVal);                
                break;
            case 2:
                byte stateByteVal2 = new Byte((byte)0);
                getNodeRadioConfig2().setRadioState(stateByteVal2);
                break;
            default:
                throw new AgentException("",(byte) 10);
            }
            
        } else {
            throw new AgentException("",(byte) 10);
        }
    }

  public Integer getRadioEnaDisable() throws AgentException {
      // Valid for types 3 and 4; slot 0 reads radio 1's state and any other slot reads radio 2's,
      // with stored 1 reporting 1 and anything else reporting 2.
      if (nodeSysConfigType!=3 && nodeSysConfigType!=4) {
          throw new AgentException("",(byte) 10);
      } else {
           if(getRadio()==0) {
               int state = getNodeRadioEnableDisable().getRadio1State();
               if ( state == 1) {
                   return new Integer(1);
               }
           } else {
               int state = getNodeRadioEnableDisable().getRadio2State();
               if ( state == 1) {
                   return new Integer(1);
               }
           }
           return new Integer(2);
      }
    }

    public synchronized void setRadioEnaDisable(Integer endis) throws AgentException {
        if(endis!=null && (nodeSysConfigType==3 || nodeSysConfigType==4)){
            // The silence state comes from the mesh-wide config held by the static config manager,
            // not from this node; when it equals 1, enable and disable writes are refused.
            byte configState = (byte) RenratorSnmpConfigManager.getConfigManager().getMeshConfig(getMeshIndex().intValue()).getNrc().getRadioSilenceState();
            if(configState==1){
                throw new AgentException("",(byte) 10);
            } else {
                // SNMP 1 stores 1 and SNMP 2 stores 0 in the state field chosen by radio slot,
                // matching what the getter reads back.
                switch (endis) {
                case 1:
                    if(getRadio()==0) {
                        byte radioByteVal = new Byte( (byte)1);
                        getNodeRadioEnableDisable().setRadio1State(radioByteVal);
                    } else {
                        byte radioByteVal2 =new Byte( (byte)1);
                        getNodeRadioEnableDisable().setRadio2State(radioByteVal2);
                    }
                    break;
                case 2:
                    if(getRadio()==0) {
                        byte radioByteVal3 = new Byte( (byte)0);
                        getNodeRadioEnableDisable().setRadio1State(radioByteVal3);
                    } else {
                        byte radioByteVal4 = new Byte( (byte)0);
                        getNodeRadioEnableDisable().setRadio2State(radioByteVal4);
                    }
                    break;
                default:
                    throw new AgentException("",(byte) 10);
                }
            }           
        }else {
            throw new AgentException("",(byte) 10);
        }
    }

    

    public Integer getRadioFixedRate() throws AgentException {
        // Type 3 only; a stored data rate type of 1 reports 1 and any other value reports 2.
        if (nodeSysConfigType!=3){
            throw new AgentException("",(byte) 10);
        } else {
            int datarate = getNodeRadioConfig2().getDataRateType();
            return new Integer(datarate == 1 ? 1 : 2);
        }

    }

    
    public synchronized void setRadioFixedRate(Integer radiofixrate) throws AgentException {
        if(radiofixrate!=null && nodeSysConfigType==3){
            byte radioRate = getNodeRadioConfig2().getRadioRate();
            // The current radio rate is checked before the new value, so a stored rate of 1 or
            // less (negative bytes included) rejects every write, even a valid 1 or 2.
            if(radioRate<=1){
                throw new AgentException("",(byte) 10);
            }
            switch (radiofixrate) {
            case 1:
                byte radioByteVal = new Byte((byte)1);
                getNodeRadioConfig2().setDataRateType(radioByteVal);
                break;
            case 2:
                byte radioByteVal2 = new Byte((byte)2);
                getNodeRadioConfig2().setDataRateType(radioByteVal2);
                break;
            default:
                throw new AgentException("",(byte) 10);
            }
        } else {
            throw new AgentException("",(byte) 10);
        }

    }    


    public String getRadioOperationChannel() throws AgentException{
        // All three diagnostic arrays are read by radio slot before the gateway check, so the
        // diagnostics must be present even for an active gateway server.
        short oper_freq_chan=getNodeSysDiagnostics().getNf().getOperFreqChan()[getRadio()];
        short oper_freq_mode=(short) getNodeSysDiagnostics().getNf().getOperFreqMode()[getRadio()];
        short oper_freq_bandwidth=(short) getNodeSysDiagnostics().getNf().getOperFreqChbw()[getRadio()];
        byte manaulOverrideFlag = getNodeRadioConfig2().getManualOverrideRadioFlag();
        boolean boolManualOverrideFlag=false;
        // When the override flag is manual, the reported channel is the override channel instead
        // of the diagnosed operating channel.
        if (manaulOverrideFlag == MANUAL_FLAG){
            boolManualOverrideFlag=true;
        }       
        short mode_manual=0;
        short  oper_freq_bandwidth_manual=0;
        if (boolManualOverrideFlag){
            oper_freq_chan = getNodeRadioConfig2().getManualOverrideRadioChan();
            mode_manual = (short) getNodeRadioConfig2().getManualOverrideRadioMode();
            oper_freq_bandwidth_manual= getNodeRadioConfig2().getManualOverrideRadioChanBW();
        }
        String channel="";
        String mode="";
        if ( getNode().isActiveGwServer()) {
            channel="Channel N/A";
        }else {
            // The result is plain text such as "Channel 36"; an active gateway server gets
            // "Channel N/A" instead.
            channel="Channel "+oper_freq_chan;
        }
        return  channel;
    }

    public NodeSysDiagnostics getNodeSysDiagnostics() throws AgentException {
        return getNode().getNodeSysDiagnostics();
    }
}
