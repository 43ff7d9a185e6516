/*
 * Serializable bean holding one radio's settings: mode, channel, antenna, fragmentation threshold
 * and type as strings, plus integer power, rate, index, change flag, row count, beacon interval
 * and client limit. Fields are set and read only through plain accessors. The class has no
 * validation, so each field holds whatever its setter was given, with null strings and zero ints
 * until set.
 */
package com.renrator.nms.util;

import java.io.Serializable;

public class DfsAuthenticationRadioConfig implements Serializable{
    private static final long serialVersionUID = 1L;
    private String radioMode;
    private String radioChannel;
    private String antennaTypeString;
    private String antennaGain;
    private String fragThreshold;
    private String radioType;
    private int powerLevel;
    private int radioRate;
    private int radioIndex;
    private int changeFlag;
    private int rowCount;
    private int beaconInterval;
    private int conClientLimit;

    public String getRadioMode() {
        return radioMode;
    }

    public void setRadioMode(String radioMode) {
        this.radioMode = radioMode;
    }

    public String getRadioChannel() {
        return radioChannel;
    }

    public void setRadioChannel(String radioChannel) {
        this.radioChannel = radioChannel;
    }

    public String getAntennaTypeString() {
        return antennaTypeString;
    }

    public void setAntennaTypeString(String antennaTypeString) {
        this.antennaTypeString = antennaTypeString;
    }

    public String getAntennaGain() {
        return antennaGain;
    }

    public void setAntennaGain(String antennaGain) {
        this.antennaGain = antennaGain;
    }

    public String getFragThreshold() {
        return fragThreshold;
    }

    public void setFragThreshold(String fragThreshold) {
        this.fragThreshold = fragThreshold;
    }

    public int getPowerLevel() {
        return powerLevel;
    }

    public void setPowerLevel(int powerLevel) {
        this.powerLevel = powerLevel;
    }

    public int getRadioRate() {
        return radioRate;
    }

    public void setRadioRate(int radioRate) {
        this.radioRate = radioRate;
    }

    public String getRadioType() {
        return radioType;
    }

    public void setRadioType(String radioType) {
        this.radioType = radioType;
    }

    public int getRadioIndex() {
        return radioIndex;
    }

    public void setRadioIndex(int radioIndex) {
        this.radioIndex = radioIndex;
    }

    public int getChangeFlag() {
        return changeFlag;
    }

    public void setChangeFlag(int changeFlag) {
        this.changeFlag = changeFlag;
    }

    @Override
    public String toString() {
        // Concatenates eleven fields with no separator, so the result cannot be split back into
        // fields: powerLevel 20 and radioRate 54 print as "2054". Unset strings appear as "null".
        // changeFlag and rowCount are not included, so two configs that differ only in those
        // fields print the same.
        return radioMode+radioChannel+antennaTypeString+antennaGain+fragThreshold+radioType+powerLevel+radioRate+radioIndex+beaconInterval+conClientLimit;
    }

    public int getRowCount() {
        return rowCount;
    }

    public void setRowCount(int rowCount) {
        this.rowCount = rowCount;
    }

    public int getBeaconInterval() {
        return beaconInterval;
    }

    public void setBeaconInterval(int beaconInterval) {
        this.beaconInterval = beaconInterval;
    }

    public int getConClientLimit() {
        return conClientLimit;
    }

    public void setConClientLimit(int conClientLimit) {
        this.conClientLimit = conClientLimit;
    }
}
