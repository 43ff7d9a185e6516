/*
 * Tracks the neighbour node currently chosen as the target and publishes what the display needs
 * about it. setTargetNode is the entry point: it stores the node, folds its two radio RSSI
 * readings into running per-radio minimum and maximum values, recomputes distance, bearing and
 * tilt from the managed node's position, and then calls doNotify. doNotify packs the serial, the
 * RSSI values for the radio selected in FtSmtModelManager, the threshold, the window and the
 * formatted geometry into an FtSmtTargetInfo. It sends that object to Observable listeners and to
 * FtSmtClientActor. Setting a different target serial clears the minimum and maximum values, so
 * they only cover one target at a time.
 */
package com.renrator.smt.model;

import com.renrator.common.geo.FtGeoGpsPoint;
import com.renrator.smt.common.FtSmtNodeInfo;
import com.renrator.smt.common.FtSmtTargetInfo;
import com.renrator.smt.control.FtSmtClientActor;
import com.renrator.smt.util.Debug;

import java.text.DecimalFormat;
import java.util.Observable;

public class FtSmtTargetNodeModel extends Observable {
    
    /**
     * Supplies the radio selection, RSSI threshold and window, and the managed node that geometry
     * is measured from.
     */
    private FtSmtModelManager manager;
    private String targetNodeSerial;
    /**
     * Stays null until setTargetNode gets a non-null node; until then getCurrentRssi reports 0.
     */
    FtSmtNodeInfo targetNode;
    
    // Min/Max for Radio1, Radio2
    private int[] localMinimumRssi = {0, 0}; 
    private int[] localMaximumRssi = {0, 0}; 
    
    // Distance, Bearing and Tilt Angle are floating point numbers.
    private double distance = 0;
    private double bearing = 0;
    private double tiltAngle = 0;
    
    public FtSmtTargetNodeModel(FtSmtModelManager manager) {
        this.targetNodeSerial = "";
        this.targetNode = null;
        this.manager = manager;
        
        // Default Minimum/Maximum RSSI Settings
        resetMinimumMaximumRssi();
    }

    public String getTargetNodeSerial() {
        return targetNodeSerial;
    }
    
    /**
     * A null serial is ignored, and repeating the same serial keeps the minimum and maximum
     * values; only a different serial clears them.
     */
    public void setTargetNodeSerial(String target) {
        if (target == null) {
            return;
        }
        if (!this.targetNodeSerial.equals(target)) {
            this.targetNodeSerial = target;
            resetMinimumMaximumRssi();
        }            
    }

    public void resetTargetNodeSerial() {
        // Only the serial is cleared; the node and the minimum and maximum values stay until a new
        // serial is set, and any non-empty serial will then count as a change.
        this.targetNodeSerial = "";
    }
    
    public FtSmtModelManager getManager() {
        return manager;
    }

    /**
     *  Get the current RSSI value
     */
    public int getCurrentRssi() {
        if (targetNode != null) {
            // The manager's current radio selection picks which radio's RSSI is reported.
            return targetNode.getRadioRssi(getManager().getRadioSelection());
        }
        return 0;
    }

    /**
     * Get the minimum RSSI
     */
    public int getMinimumRssi() {
        // A selection other than 1 or 2 yields 0 from the private overload.
        return getMinimumRssi(getManager().getRadioSelection());
    }

    /**
     * Get the Maximum RSSI
     */
    public int getMaximumRssi() {
        return getMaximumRssi(getManager().getRadioSelection());
    }

    public FtSmtNodeInfo getTargetNode() {
        return targetNode;
    }
    
    /**
     * Get the Current RSSI Threshold
     */
    public int getRssiThreshold() {
        return getManager().getRssiThreshold();
    }

    /**
     * Get the Current RSSI Window
     */
    public int getRssiWindow() {
        return getManager().getRssiWindow();
    }
    
    /**
     * Get the active (Current) radio selection
     */
    public int getRadioSelection() {
        return getManager().getRadioSelection();
    }

    /**
     * A null node is ignored and nothing is notified; otherwise the statistics and geometry are
     * updated before doNotify, so listeners receive fresh values.
     */
    public void setTargetNode(FtSmtNodeInfo node) {
        if (node == null) {
            return;
        }
        this.targetNode = node;
		this.targetNode.setAsTargetNeighborNode();
        
        // Update Min/Max
        updateMinimumMaximumRssi(this.targetNode);
        
        // Update Distance/Bearing/Tilt Angle
        updateDistanceBearing(this.targetNode);
        
        // Notify other modules!
        doNotify();
    }
    
    private void updateDistanceBearing(FtSmtNodeInfo node) {
        // If any computation throws, the ones after it are skipped and those fields keep their
        // earlier values; for example, a failure in computeDistance leaves bearing and tilt as
        // they were.
        try {
            setDistance(computeDistance(getManager().getManagedNodeModel().getManagedNode(), node));
            setBearing(computeBearing(getManager().getManagedNodeModel().getManagedNode(), node));
            setTiltAngle(computeTiltAngle(getManager().getManagedNodeModel().getManagedNode(), node));
        } catch(Exception e) {
            // do nothing for now
        }        
    }

    private void updateMinimumMaximumRssi(FtSmtNodeInfo node) {
        if (node == null) {
            return;
        }
        // Radio 1 and Radio 2
        if (localMinimumRssi[0] == 0 || (localMinimumRssi[0] > node.getRadioRssi(1))) {
            localMinimumRssi[0] = node.getRadioRssi(1);
        }
        if (localMinimumRssi[1] == 0 || (localMinimumRssi[1] > node.getRadioRssi(2))) {
            localMinimumRssi[1] = node.getRadioRssi(2);
        }            
        
        if (localMaximumRssi[0] == 0 || (localMaximumRssi[0] < node.getRadioRssi(1))) {
            localMaximumRssi[0] = node.getRadioRssi(1);
        }
        if (localMaximumRssi[1] == 0 || (localMaximumRssi[1] < node.getRadioRssi(2))) {
            localMaximumRssi[1] = node.getRadioRssi(2);
        }            
    }

    public void resetMinimumMaximumRssi() {
        for(int i=0; i<2; i++) {
            localMinimumRssi[i] = 0;
            localMaximumRssi[i] = 0;
        }
    }
    
    public void setMinimumRssi(int radio, int rssi) {
        // Radios are numbered 1 and 2; other numbers are ignored, and the minimum only moves down
        // unless it is still unset.
        if (radio < 1 || radio > 2) {
            return;
        }
        
        if (localMinimumRssi[radio-1] != 0) {
            if (rssi < localMinimumRssi[radio-1]) {
                localMinimumRssi[radio-1] = rssi;
            }
        } else {
            localMinimumRssi[radio-1] = rssi;
        }            
    }
    
    public void setMaximumRssi(int radio, int rssi) {
        // Same rules as setMinimumRssi, but the maximum only moves up.
        if (radio < 1 || radio > 2) {
            return;
        }
        
        if (localMaximumRssi[radio-1] != 0) {
            if (rssi > localMaximumRssi[radio-1]) {
                localMaximumRssi[radio-1] = rssi;
            }
        } else {
            localMaximumRssi[radio-1] = rssi;
        }            
    }
    
    private int getMinimumRssi(int radio) {
        if (radio < 1 || radio > 2) {
            return 0;
        }
        
        return localMinimumRssi[radio-1];
    }

    private int getMaximumRssi(int radio) {
        if (radio < 1 || radio > 2) {
            return 0;
        }
        
        return localMaximumRssi[radio-1];
    }
    
    // Distance in Km or Mile
    public String getDistanceString(boolean isMetric) {
        String result = "";
        double dist = getDistance();
        
        if (dist == 0.0) {
            return result;
        }

        // Keeps at most three decimals; the format and parse round trip below turns the value back
        // into a double for Double.toString.
        DecimalFormat df = new DecimalFormat("#####.###");
        String units = "";
        
        if (! isMetric) {
            units = "Mile";
            
            // Convert from km to Mile
            dist = dist * 0.6214;
            
            if (dist < 1) {
                // If < 1 Mile, render in feet.
                dist = dist * 5280;
                units = "ft";
            }
        } else {
            units = "km";
            if (dist < 1) {
                // If < 1 Km, render in meters.
                dist = dist * 1000;
                units = "m";
            }
        }
         
        /**
         * Format the float value based on the specific format
         */
        double formattedDistance;
        try { 
            // If parsing the formatted text fails, the empty string is returned instead of a
            // value.
            formattedDistance = df.parse(df.format(dist)).doubleValue();
        } catch(Exception e) { 
            return result; 
        }
               
        result = Double.toString(formattedDistance) + " " + units;
        return result;
    }    
    
    private double getDistance() {
        return this.distance;
    }

    private void setDistance(double distance) {
        if (this.distance != distance) {
            this.distance = distance;
        }            
    }

    /**
     * Returns 0 when either node is missing or has no position; the result is read as kilometres
     * by getDistanceString.
     */
    private double computeDistance(FtSmtNodeInfo source, FtSmtNodeInfo destination) {
        double result = 0.0;
        
        if (source == null || destination == null) {
            return result;
        }
        
        double srcLatitude = source.getLatitudeDoubleValue();
        double srcLongitude = source.getLongitudeDoubleValue();
        
        double dstLatitude = destination.getLatitudeDoubleValue();
        double dstLongitude = destination.getLongitudeDoubleValue();
        
        // A position of exactly 0,0 is treated as "no fix" rather than a real coordinate.
        if (srcLatitude == 0.0 && srcLongitude == 0.0){
            return result;
        }
        
        if (dstLatitude == 0.0 && dstLongitude == 0.0){
            return result;
        }
        
        result = FtGeoGpsPoint.distance(srcLatitude, srcLongitude, dstLatitude, dstLongitude, 'K');
        
        return result;
    }
    
    // Bearing is in Degree.
    public String getBearingString() {
        // Only a negative bearing gives an empty string; the 0 returned for unknown positions
        // shows as "0.0°". For example, 123.456 renders as "123.5°".
        String result = "";
        if (getBearing() < 0){
            return result;
        }
        
        DecimalFormat df = new DecimalFormat("#####.#");
        String units = "\u00b0";   // Deg 'o'

        double formattedBearing;
        try { 
            formattedBearing = df.parse(df.format(getBearing())).doubleValue();
        }catch(Exception e) { 
            return result; 
        }
        result = Double.toString(formattedBearing) +  units;
        return result;
    }
    
    public double getBearingFormatted() {
        // Rounded to one decimal; this numeric form, not getBearingString, is what doNotify sends.
        // If parsing fails, the unrounded value is returned.
        double value = getBearing();
        
        DecimalFormat df = new DecimalFormat("####.#");
        
        try { 
            value = df.parse(df.format(value)).doubleValue();
        } catch(Exception e) { 
            // do nothing 
        }
        return value;
    }
    
    private double getBearing() {
        return this.bearing;
    }

    private void setBearing(double bearing) {
        if (this.bearing != bearing) {
            this.bearing = bearing;
        }            
    }

    /**
     * Uses the same null and 0,0 guards as computeDistance, so missing data gives a bearing of 0.
     */
    private double computeBearing(FtSmtNodeInfo source, FtSmtNodeInfo destination) {
        double result = 0.0;
        
        if (source == null || destination == null) {
            return result;
        }
        
        double srcLatitude = source.getLatitudeDoubleValue();
        double srcLongitude = source.getLongitudeDoubleValue();
        
        double dstLatitude = destination.getLatitudeDoubleValue();
        double dstLongitude = destination.getLongitudeDoubleValue();
        
        if (srcLatitude == 0.0 && srcLongitude == 0.0){
            return result;
        }
        
        if (dstLatitude == 0.0 && dstLongitude == 0.0){
            return result;
        }
        
        result = FtGeoGpsPoint.bearing(srcLatitude, srcLongitude, dstLatitude, dstLongitude);
        return result;
    }

    private double getTiltAngle() {
        return this.tiltAngle;
    }
    
    public double getTiltAngleFormatted() {
        // Rounded to three decimals; if parsing fails, the unrounded angle is returned.
        double value = getTiltAngle();
        DecimalFormat df = new DecimalFormat("###.###");
        try { 
            value = df.parse(df.format(value)).doubleValue();
        }catch(Exception e) { 
            // do nothing
        }
        return value;
    }    
    
    private void setTiltAngle(double tiltAngle) {
        if (this.tiltAngle != tiltAngle) {
            this.tiltAngle = tiltAngle;
        }            
    }
    
    /**
     * The elevation used for each end is height plus altitude; for example, a height of 10 with an
     * altitude of 100 gives 110.
     */
    private double computeTiltAngle(FtSmtNodeInfo source, FtSmtNodeInfo destination) {
        double result = 0.0;
        
        if (source == null || destination == null) {
            return result;
        }
        
        double srcLatitude = source.getLatitudeDoubleValue();
        double srcLongitude = source.getLongitudeDoubleValue();
        double dstLatitude = destination.getLatitudeDoubleValue();
        double dstLongitude = destination.getLongitudeDoubleValue();
        
        double srcHeight = source.getHeightDoubleValue(false);
        double dstHeight = destination.getHeightDoubleValue(false);

        double srcElevation = source.getAltitudeDoubleValue(false);
        double dstElevation = destination.getAltitudeDoubleValue(false);
        
        if (srcLatitude == 0.0 && srcLongitude == 0.0){
            return result;
        }
        
        if (dstLatitude == 0.0 && dstLongitude == 0.0){
            return result;
        }
        
        // No tilt is computed when neither end has a height, or when both sums of height and
        // altitude are 0.
        if (srcHeight == 0.0 && dstHeight == 0.0){
            return result;
        }

        if (srcHeight + srcElevation == 0.0 && dstHeight + dstElevation == 0.0){
            return result;
        }
        
        
        result = FtGeoGpsPoint.tiltAngle(srcLatitude, srcLongitude, dstLatitude, dstLongitude, srcHeight + srcElevation, dstHeight + dstElevation);
        return result;
    }

    public void doNotify(){
        String fn = "SmtTargetNodeModel::doNotify: ";
        
		Debug.D4_GUI( fn + this.targetNode);
        
        // Get the boolean flag for metric mode from SmtModelManager
        boolean isMetric = FtSmtModelManager.getInstance().isMetricMode();
        
        // Prepare the FtSmtTargetInfo before calling the doNotify
        FtSmtTargetInfo targetInfo = new FtSmtTargetInfo( 
                                                          this.getTargetNodeSerial(), 
                                                          this.getCurrentRssi(), 
                                                          this.getMinimumRssi(), 
                                                          this.getMaximumRssi(), 
                                                          this.getRssiThreshold(), 
                                                          this.getRssiWindow(),
                                                          getDistanceString(isMetric), 
                                                          getBearingFormatted(), 
                                                          getTiltAngleFormatted()); 
        // Observable sends nothing unless setChanged is called first.
        setChanged();
        notifyObservers(targetInfo);
                
        // Notify SMT Client about the changes
        FtSmtClientActor.getInstance().notify(targetInfo);        
    }
}
