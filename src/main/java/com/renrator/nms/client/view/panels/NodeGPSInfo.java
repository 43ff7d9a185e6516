/*
 * Holds one latitude/longitude pair in decimal degrees plus a distance, and splits either
 * coordinate into degrees, whole minutes, whole seconds and the fractional second. Each getter
 * picks latitude or longitude from its flag and recomputes the smaller parts from the larger ones,
 * so the four values fit together.
 */
package com.renrator.nms.client.view.panels;

class NodeGPSInfo {
    
    private double latitude;
    private double longitude;
    private double distance;
    
    public NodeGPSInfo(double lat, double lon, double dist) {
        latitude = lat;
        longitude = lon;
        distance = dist;
    }
    
    public double getLatitude() {
        return latitude;
    }
    
    public double getLongitude() {
        return longitude;
    }
    
    public double getDistance() {
        return distance;
    }
    
    /**
     * Truncates toward zero and keeps the sign, so -12.3456 gives -12.
     */
    public int getDegreeFromDecimalDegree(boolean isLat) {
        double value;
        
        if (isLat) {
            value = latitude;
        } else {
            value = longitude;
        }
        
        return (int) value;
    }
    
    public int getMinuteFromDecimalDegree(boolean isLat) {
        double value;
        
        if (isLat) {
            value = latitude;
        } else {
            value = longitude;
        }
        
        int degree = Math.abs(getDegreeFromDecimalDegree(isLat));

        // Works on absolute values, so the minute is never negative; 12.3456 gives (12.3456 - 12)
        // * 60 = 20.736, truncated to 20.
        return (int) ((Math.abs(value) - degree) * 60);
        
    }
    
    public int getSecondFromDecimalDegree(boolean isLat) {
        double value;
        
        if (isLat) {
            value = latitude;
        } else {
            value = longitude;
        }

        int degree = Math.abs(getDegreeFromDecimalDegree(isLat));
        int minute = getMinuteFromDecimalDegree(isLat);

        // Subtracts the whole degrees and minutes and scales the rest to seconds: for 12.3456,
        // (0.3456 - 20/60) * 3600 is about 44.16, returned as 44.
        double second = ((Math.abs(value) - Math.abs(degree) - minute / 60.0) * 3600);

        return (int) second;
        
    }
    
    public double getSecondFractionFromDecimalDegree(boolean isLat) {
        double value;
        
        if (isLat) {
            value = latitude;
        } else {
            value = longitude;
        }

        double result = 0;
        int degree = Math.abs(getDegreeFromDecimalDegree(isLat));
        int minute = getMinuteFromDecimalDegree(isLat);
        double second = ((Math.abs(value) - Math.abs(degree) - minute / 60.0) * 3600);
        // Keeps only the part after the whole second, about 0.16 for 12.3456, recomputing the
        // second the same way getSecondFromDecimalDegree does.
        result = second - (int) second;

        return result;
    }
}
