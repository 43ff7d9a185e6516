/*
 * A mutable holder for a query string, a list of RatFootPrint records and a minimum and maximum
 * timestamp, each read and written through plain getters and setters. Nothing checks that the
 * minimum is at most the maximum.
 */
package com.renrator.nms.client.util;

import com.renrator.nms.tlv.data.RatFootPrint;

import java.util.ArrayList;

public class RatParams {

    private String query;

    /**
     * Starts as an empty list rather than null; the getter returns this same list, so changes made
     * through it are seen by later readers.
     */
    private ArrayList<RatFootPrint> ratFootPrints = new ArrayList<>();

    /**
     * Both timestamps default to zero until set.
     */
    private int minTimeStamp, maxTimeStamp;

    private String session;

    public int getMinTimeStamp() {
        return minTimeStamp;
    }

    public void setMinTimeStamp(int minTimeStamp) {
        this.minTimeStamp = minTimeStamp;
    }

    public int getMaxTimeStamp() {
        return maxTimeStamp;
    }

    public void setMaxTimeStamp(int maxTimeStamp) {
        this.maxTimeStamp = maxTimeStamp;
    }

    public ArrayList<RatFootPrint> getRatFootPrints() {
        return ratFootPrints;
    }

    public void setRatFootPrints(ArrayList<RatFootPrint> ratFootPrints) {
        this.ratFootPrints = ratFootPrints;
    }

    public String getQuery() {
        return query;
    }

    public void setQuery(String query) {
        this.query = query;
    }
}
