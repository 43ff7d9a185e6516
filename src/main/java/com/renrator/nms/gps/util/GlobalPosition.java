package com.renrator.nms.gps.util;

/**
 * A position on the earth: latitude and longitude in degrees (north and east positive)
 * and elevation in metres above the ellipsoid.
 */
public class GlobalPosition {

    private final double latitude;
    private final double longitude;
    private final double elevation;

    public GlobalPosition(double latitude, double longitude, double elevation) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.elevation = elevation;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getElevation() {
        return elevation;
    }
}
