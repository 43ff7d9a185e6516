/*
 * Serializable request carrying a status code, a company string and an ordered list of
 * LicenseReplacementInfo pairs. The two serial-number getters flatten that list into parallel
 * lists, so index i in each refers to the same pair.
 */
package com.renrator.nms.license;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

public class LicenseReplacementRequest implements Serializable {
    
    private static final long serialVersionUID = 1L;

    /**
     * Starts at 0, which equals UNKNOWN; the setter accepts any int without checking it against
     * the three constants.
     */
    private int requestStatus;
    
    private String company;

    /**
     * Starts empty, so both list builders return empty lists until pairs are added; after
     * setSerialList(null) they would throw NullPointerException.
     */
    private List<LicenseReplacementInfo> serialList = new LinkedList<LicenseReplacementInfo>();
    
    public final static int UNKNOWN = 0;
    public final static int SUCCESS = 1;
    public final static int FAILURE = 2;

    public int getRequestStatus() {
        return requestStatus;
    }

    public void setRequestStatus(int requestStatus) {
        this.requestStatus = requestStatus;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    /**
     * Builds a new list on each call in serialList order, keeping null serial numbers as null
     * entries; changing the result leaves the request unchanged.
     */
    public List<String> getOldSerialNumberList() {
        List<String> oldSerialNumberList = new LinkedList<String>();
        for (LicenseReplacementInfo info : this.serialList) {
            oldSerialNumberList.add(info.getOldSerialNumber());
        }
        return oldSerialNumberList;
    }

    public List<String> getNewSerialNumberList() {
        List<String> newSerialNumberList = new LinkedList<String>();
        for (LicenseReplacementInfo info : this.serialList) {
            newSerialNumberList.add(info.getNewSerialNumber());
        }
        return newSerialNumberList;
    }

    /**
     * Returns the live list, so adding to it adds pairs to this request.
     */
    public List<LicenseReplacementInfo> getSerialList() {
        return serialList;
    }

    public void setSerialList(List<LicenseReplacementInfo> serialList) {
        // Keeps the caller's list itself rather than a copy.
        this.serialList = serialList;
    }
}
