package com.renrator.nms.gps.util;

/**
 * Reference ellipsoid of the earth, given by its semi-major axis (metres) and flattening.
 */
public final class Ellipsoid {

    /** The WGS 84 ellipsoid used by GPS. */
    public static final Ellipsoid WGS84 = new Ellipsoid(6378137.0, 1.0 / 298.257223563);

    private final double semiMajorAxis;
    private final double flattening;

    private Ellipsoid(double semiMajorAxis, double flattening) {
        this.semiMajorAxis = semiMajorAxis;
        this.flattening = flattening;
    }

    public double getSemiMajorAxis() {
        return semiMajorAxis;
    }

    public double getSemiMinorAxis() {
        return (1.0 - flattening) * semiMajorAxis;
    }

    public double getFlattening() {
        return flattening;
    }
}
