/*
 * Computes the distance in metres along the given ellipsoid between two positions, the initial
 * bearing from start to end in degrees within 0 to 360, and the plain elevation difference, which
 * plays no part in the distance. The loop refines the longitude difference on the auxiliary sphere
 * until it changes by less than TOLERANCE. Series coefficients then turn the final angular
 * distance into metres. The calculator keeps no state, so one instance serves any number of calls.
 */
package com.renrator.nms.gps.util;

/**
 * Distance and bearing between two positions on a reference ellipsoid, by Vincenty's
 * inverse formulae (iterating on the longitude difference on the auxiliary sphere).
 */
public class GeodeticCalculator {

    private static final double TOLERANCE = 1e-12;
    private static final int MAX_ITERATIONS = 200;

    public GeodeticMeasurement calculateGeodeticMeasurement(Ellipsoid ellipsoid, GlobalPosition start, GlobalPosition end) {
        double a = ellipsoid.getSemiMajorAxis();
        double b = ellipsoid.getSemiMinorAxis();
        double f = ellipsoid.getFlattening();

        double phi1 = Math.toRadians(start.getLatitude());
        double phi2 = Math.toRadians(end.getLatitude());
        // The difference is not wrapped into -180 to 180, but lambda is used only through sin and
        // cos, so e.g. 170 to -170 gives -340 degrees, which acts as 20.
        double bigL = Math.toRadians(end.getLongitude() - start.getLongitude());

        // reduced latitudes
        double u1 = Math.atan((1.0 - f) * Math.tan(phi1));
        double u2 = Math.atan((1.0 - f) * Math.tan(phi2));
        double sinU1 = Math.sin(u1), cosU1 = Math.cos(u1);
        double sinU2 = Math.sin(u2), cosU2 = Math.cos(u2);

        double elevationChange = end.getElevation() - start.getElevation();

        double lambda = bigL;
        double sinLambda = 0, cosLambda = 0;
        double sinSigma = 0, cosSigma = 0, sigma = 0;
        double cosSqAlpha = 0, cos2SigmaM = 0;

        // After MAX_ITERATIONS without convergence the loop simply ends and the last values are
        // used. No error is raised.
        for (int i = 0; i < MAX_ITERATIONS; i++) {
            sinLambda = Math.sin(lambda);
            cosLambda = Math.cos(lambda);
            double t1 = cosU2 * sinLambda;
            double t2 = cosU1 * sinU2 - sinU1 * cosU2 * cosLambda;
            sinSigma = Math.sqrt(t1 * t1 + t2 * t2);
            if (sinSigma == 0) {
                // the two positions coincide
                return new GeodeticMeasurement(0.0, 0.0, elevationChange);
            }
            cosSigma = sinU1 * sinU2 + cosU1 * cosU2 * cosLambda;
            sigma = Math.atan2(sinSigma, cosSigma);
            double sinAlpha = cosU1 * cosU2 * sinLambda / sinSigma;
            cosSqAlpha = 1.0 - sinAlpha * sinAlpha;
            // on the equator cos^2(alpha) is 0 and the term vanishes
            cos2SigmaM = (cosSqAlpha != 0) ? cosSigma - 2.0 * sinU1 * sinU2 / cosSqAlpha : 0.0;
            double c = f / 16.0 * cosSqAlpha * (4.0 + f * (4.0 - 3.0 * cosSqAlpha));
            double lambdaPrev = lambda;
            lambda = bigL + (1.0 - c) * f * sinAlpha
                    * (sigma + c * sinSigma * (cos2SigmaM + c * cosSigma * (-1.0 + 2.0 * cos2SigmaM * cos2SigmaM)));
            if (Math.abs(lambda - lambdaPrev) < TOLERANCE) {
                break;
            }
        }

        // uSq is cos^2(alpha) times the second eccentricity squared, (a^2 - b^2) / b^2.
        double uSq = cosSqAlpha * (a * a - b * b) / (b * b);
        double bigA = 1.0 + uSq / 16384.0 * (4096.0 + uSq * (-768.0 + uSq * (320.0 - 175.0 * uSq)));
        double bigB = uSq / 1024.0 * (256.0 + uSq * (-128.0 + uSq * (74.0 - 47.0 * uSq)));
        double deltaSigma = bigB * sinSigma * (cos2SigmaM + bigB / 4.0
                * (cosSigma * (-1.0 + 2.0 * cos2SigmaM * cos2SigmaM)
                - bigB / 6.0 * cos2SigmaM * (-3.0 + 4.0 * sinSigma * sinSigma) * (-3.0 + 4.0 * cos2SigmaM * cos2SigmaM)));
        double distance = b * bigA * (sigma - deltaSigma);

        // atan2 gives -180 to 180, so e.g. -90 (due west) becomes 270. A tiny negative like -1e-15
        // rounds to exactly 360 after adding, and the next check maps that to 0.
        double alpha1 = Math.toDegrees(Math.atan2(cosU2 * sinLambda, cosU1 * sinU2 - sinU1 * cosU2 * cosLambda));
        if (alpha1 < 0) {
            alpha1 += 360.0;
        }
        if (alpha1 >= 360.0) {
            alpha1 -= 360.0;
        }
        return new GeodeticMeasurement(distance, alpha1, elevationChange);
    }
}
