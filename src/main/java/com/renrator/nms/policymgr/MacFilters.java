/*
 * Keeps a MAC filter as a filter type plus a list of addresses held as Long values, with DENY as
 * the default type.
 */
package com.renrator.nms.policymgr;

import java.io.Serializable;
import java.util.ArrayList;

public class MacFilters implements Serializable {

    public static enum FilterType {
        ALLOW, DENY
    };

    private FilterType filterType = MacFilters.FilterType.DENY;
    private ArrayList<Long> macAddresses = new ArrayList<Long>();

    public void addMacAddress(Long macAddress) {

        macAddresses.add(macAddress);
    }

    /**
     * Passing a Long picks the remove(Object) overload, which drops the first equal element and
     * does nothing if none matches.
     */
    public void removeMacAddress(Long macAddress) {

        macAddresses.remove(macAddress);
    }

    /**
     * Stores the given list itself, so later changes the caller makes to that list show up here.
     */
    public void setFilterList(ArrayList<Long> macAddresses) {

        this.macAddresses = macAddresses;
    }

    public void setFilterType(FilterType filterType) {

        this.filterType = filterType;
    }

    public FilterType getFilterType() {

        return filterType;
    }

    /**
     * Returns a shallow copy, so callers can change the returned list without affecting this
     * filter; the cast is needed because clone returns Object.
     */
    public ArrayList<Long> getFilterList() {

        return (ArrayList<Long>) macAddresses.clone();
    }

}
