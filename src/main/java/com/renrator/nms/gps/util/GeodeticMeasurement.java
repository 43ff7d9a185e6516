package com.renrator.nms.gps.util;

/**
 * Result of a geodetic calculation between two positions: the distance along the ellipsoid,
 * the azimuth at the start point and the change of elevation.
 */
public class GeodeticMeasurement {

    private final double ellipsoidalDistance;
    private final double azimuth;
    private final double elevationChange;

    public GeodeticMeasurement(double ellipsoidalDistance, double azimuth, double elevationChange) {
        this.ellipsoidalDistance = ellipsoidalDistance;
        this.azimuth = azimuth;
        this.elevationChange = elevationChange;
    }

    /**
     * Initial bearing at the start point, degrees clockwise from north, in [0, 360).
     */
    public double getAzimuth() {
        return azimuth;
    }

    /**
     * Distance in metres taking the elevation change into account.
     */
    public double getPointToPointDistance() {
        return Math.sqrt(ellipsoidalDistance * ellipsoidalDistance + elevationChange * elevationChange);
    }
}
