package com.renrator.nms.gps.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import com.renrator.common.geo.FtGeoGpsPoint;

public class GeodeticCalculatorTest {

    private static double dms(int deg, int min, double sec) {
        double v = Math.abs(deg) + min / 60.0 + sec / 3600.0;
        return deg < 0 ? -v : v;
    }

    /** Standard Vincenty check line on the WGS 84 ellipsoid (Flinders Peak to Buninyong). */
    @Test
    public void distanceAndBearingOfKnownLine() {
        GlobalPosition start = new GlobalPosition(dms(-37, 57, 3.72030), dms(144, 25, 29.52440), 0);
        GlobalPosition end = new GlobalPosition(dms(-37, 39, 10.15610), dms(143, 55, 35.38390), 0);

        GeodeticMeasurement m = new GeodeticCalculator().calculateGeodeticMeasurement(Ellipsoid.WGS84, start, end);

        assertEquals(54972.271, m.getPointToPointDistance(), 0.01);
        assertEquals(dms(306, 52, 5.37), m.getAzimuth(), 1e-4);
    }

    /** Due north along a meridian: bearing 0, and the elevation change adds to the distance. */
    @Test
    public void northwardLineWithElevationChange() {
        GlobalPosition start = new GlobalPosition(0, 10, 0);
        GlobalPosition north = new GlobalPosition(1, 10, 0);
        GlobalPosition northHigh = new GlobalPosition(1, 10, 1000);
        GeodeticCalculator calc = new GeodeticCalculator();

        GeodeticMeasurement flat = calc.calculateGeodeticMeasurement(Ellipsoid.WGS84, start, north);
        GeodeticMeasurement high = calc.calculateGeodeticMeasurement(Ellipsoid.WGS84, start, northHigh);

        assertEquals(0.0, flat.getAzimuth(), 1e-9);
        // one degree of latitude at the equator is about 110.57 km on WGS 84
        assertEquals(110574.4, flat.getPointToPointDistance(), 1.0);
        double d = flat.getPointToPointDistance();
        assertEquals(Math.sqrt(d * d + 1000.0 * 1000.0), high.getPointToPointDistance(), 1e-6);
    }

    @Test
    public void samePositionGivesZeroDistance() {
        GlobalPosition p = new GlobalPosition(45.5, -73.6, 20);
        GeodeticMeasurement m = new GeodeticCalculator().calculateGeodeticMeasurement(Ellipsoid.WGS84, p, p);
        assertEquals(0.0, m.getPointToPointDistance(), 0.0);
    }

    /** A latitude a few millionths below a whole degree still prints in decimal mode. */
    @Test
    public void latitudeJustBelowAWholeDegreePrints() {
        FtGeoGpsPoint p = new FtGeoGpsPoint(12.9999999);
        assertEquals("12.999999\u00b0", FtGeoGpsPoint.toString(p, true, FtGeoGpsPoint.GpsRole.LATITUDE));
    }
}
