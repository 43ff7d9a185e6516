/*
 * Holds one automatic profile switch entry, made of a sequence, a type, a value and an operation
 * marker. FmcNodeAutoProfileSwitchConfig.parseTlvs fills these entries from sequence, type and
 * value sub-TLVs, and createTlvs writes each one back as three sub-TLVs. Its equals decides
 * whether a new profile list counts as a change there.
 */
package com.renrator.nms.cis.tlv.data;

import com.renrator.nms.cis.util.CisLogManager;

import java.io.Serializable;

/**
 * Equality and hash are based only on sequence, type and value; operation
 * plays no part.
 */
public class FmcNodeAutoProfileSwitchParams implements Cloneable, Serializable {
    private int apsSequence;
    private byte apsType;
    private int apsValue;
    private int operation;
    
    //operation params
    public static final byte DEFAULT_OPERATION = -1;
    public static final byte ADD_OP = 0;
    public static final byte DEL_OP = 1;
    
    public FmcNodeAutoProfileSwitchParams() {
        this.apsSequence = 0;
        this.apsType = 0;
        this.apsValue = 0;
        this.operation = DEFAULT_OPERATION;
    }
    
    /**
     * Operation is left at 0, the value of ADD_OP, not DEFAULT_OPERATION.
     */
    public FmcNodeAutoProfileSwitchParams(int seq, byte type, int value){
        this.apsSequence = seq;
        this.apsType = type;
        this.apsValue = value;
    }
    
    
    /**
     * Shallow copy. If cloning throws, the error is logged and null is returned.
     */
    public FmcNodeAutoProfileSwitchParams getClone() {
        Object obj = null;
        try {
            // The class implements Cloneable, so Object.clone copies all four primitive fields.
            obj = super.clone();
        } catch (Exception e) {
            CisLogManager.severe(e);
        }
        return (FmcNodeAutoProfileSwitchParams) obj;
    }
    
    @Override
    public boolean equals(Object obj) {
        boolean retval = false;
        FmcNodeAutoProfileSwitchParams temp = null;
        // instanceof is false for null and for other classes, so both give false.
        if(obj instanceof  FmcNodeAutoProfileSwitchParams){
            temp = (FmcNodeAutoProfileSwitchParams)obj;
            if(this.getApsSequence() == temp.getApsSequence() && this.getApsType() == temp.getApsType()
                    && this.getApsValue() == temp.getApsValue()){
                retval = true;
            }
        }
        return retval;
    }
    @Override
    public int hashCode() {
        
        // Uses the same three fields as equals, so equal entries always share a hash; sequence 2,
        // type 3, value 5 gives 31 * (62 + 3) + 5 = 2020, and large values simply wrap around in
        // int arithmetic.
        return 31 * (31 * getApsSequence() + getApsType()) + getApsValue();
    }
    @Override
    public String toString() {
        // The fields are joined with no separator, so sequence 12, type 3, value 4 gives "1234".
        return ""+getApsSequence()+getApsType()+getApsValue();
    }

    public int getApsSequence() {
        return apsSequence;
    }

    public void setApsSequence(int apsSequence) {
        this.apsSequence = apsSequence;
    }

    public byte getApsType() {
        return apsType;
    }

    public void setApsType(byte apsType) {
        this.apsType = apsType;
    }

    public int getApsValue() {
        return apsValue;
    }

    public void setApsValue(int apsValue) {
        this.apsValue = apsValue;
    }

    public int getOperation() {
        return operation;
    }

    public void setOperation(int operation) {
        this.operation = operation;
    }

    /**
     * The byte sequence is widened to int. Negative bytes stay negative.
     */
    public void updateProfileConfig(byte sequence, byte type, int value) {
        this.setApsSequence(sequence);
        this.setApsType(type);
        this.setApsValue(value);
    }
 }
