/*
 * Parses a rate such as "512 kbps" into an integer amount and a unit word, and orders these
 * objects so kbps sorts below Mbps and equal units sort by amount. equals and hashCode use both
 * parts, so objects parsed from equal text are equal. The nested renderer right-aligns table
 * cells.
 */
package com.renrator.nms.client.util;

import com.renrator.nms.util.Debug;

import java.util.HashMap;

import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

public class RateObject implements Comparable<RateObject> {
    private int rate;
    private String unit;

    /**
     * Splits at the first space, so "64 Mbps" gives rate 64 and unit "Mbps". If the text before
     * the space is not an integer, as in "1.5 Mbps", or there is no space, the exception is only
     * logged, leaving rate 0 and unit null.
     */
    public RateObject(String item) {
        try {
            int i = item.indexOf(' ');
            this.rate = Integer.parseInt(item.substring(0, i));
            this.unit = item.substring(i + 1);
        } catch (Exception ex) {
            Debug.error(ex);
        }
    }

    public Integer getRate() {
        return rate;
    }

    public String getUnit() {
        return unit;
    }

    public boolean equals(Object x) {
        if (this == x) {
            return true;
        }
        if (x == null || x.getClass() != this.getClass()) {
            return false;
        }
        RateObject that = (RateObject) x;
        return (this.rate == that.rate && this.unit.equals(that.unit));
    }

    public int hashCode() {
        int hash = 83;
        hash = 17 * hash + this.rate;
        hash = 17 * hash + this.unit.hashCode();
        return hash;
    }

    public String toString() {
        return Integer.toString(rate) + " " + unit;
    }

    /**
     * A -1 represents that this is less than other, a 0 represents this and that is equal and finally, a 1 represents that this is greater than other. 
     */
    public int compareTo(RateObject anotherItem) {
        HashMap<String, Integer> rateMap = new HashMap<String, Integer>();
        rateMap.put("kbps", 1);
        rateMap.put("Mbps", 2);

        if (this.getUnit().equals(anotherItem.getUnit())) {
            return this.getRate().compareTo(anotherItem.getRate());
        } else {
            // When the units differ, only the map rank counts, so "896 kbps" sorts below "1 Mbps".
            return rateMap.get(this.getUnit()).compareTo(rateMap.get(anotherItem.getUnit()));
        }
    }

    public static class RateObjectTableCellRenderer extends DefaultTableCellRenderer {
        public RateObjectTableCellRenderer() {
            setHorizontalAlignment(SwingConstants.RIGHT);
        }
    }
}
