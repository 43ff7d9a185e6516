/*
 * Holds four event fields behind plain getters and setters with no checks, so any of them may be
 * null; toString joins them into one space-separated line.
 */
package com.renrator.nms.client.view.imagemap;

import java.sql.Timestamp;

/**
 * One row of the mobility event view: when the event happened, its type, the node it came
 * from and its description.
 */
public class MobilityEventViewData {

    /**
     * The setter stores the caller's Timestamp object itself, so later changes to that object show
     * up in this row.
     */
    private Timestamp eventTimestamp;
    private String eventType;
    private String eventSrc;
    private String eventDesc;

    public Timestamp getEventTimestamp() {
        return eventTimestamp;
    }

    public void setEventTimestamp(Timestamp eventTimestamp) {
        this.eventTimestamp = eventTimestamp;
    }

    public String getEventType() {
        return eventType;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public String getEventSrc() {
        return eventSrc;
    }

    public void setEventSrc(String eventSrc) {
        this.eventSrc = eventSrc;
    }

    public String getEventDesc() {
        return eventDesc;
    }

    public void setEventDesc(String eventDesc) {
        this.eventDesc = eventDesc;
    }

    @Override
    public String toString() {
        // A null field prints as the word null, so an empty row gives "null null null null".
        return eventTimestamp + " " + eventType + " " + eventSrc + " " + eventDesc;
    }
}
