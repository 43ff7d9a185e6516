package com.renrator.nms.client.cis;

import com.renrator.nms.tlv.data.RatFootPrint;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * The Class CisRatReportRssiComparison.
 */
public class CisRatReportRssiComparison {

    /** The before rssi values. */
    private ArrayList<Integer> beforeRssiValues = new ArrayList<Integer>();
    
    /** The after rssi values. */
    private ArrayList<Integer> afterRssiValues = new ArrayList<Integer>();
 
    /** The before rssi values nbr. */
    private ArrayList<Integer> beforeRssiValuesNbr = new ArrayList<Integer>();
    
    /** The after rssi values nbr. */
    private ArrayList<Integer> afterRssiValuesNbr = new ArrayList<Integer>();
    
    /**
     * Raw samples behind the RSSI lists above: the serving node around its detachment and around
     * the next attachment, and the Nbr pair for the node attached next.
     */
    private ArrayList<RatFootPrint> beforeValues = new ArrayList<RatFootPrint>();
    
    private ArrayList<RatFootPrint> afterValues = new ArrayList<RatFootPrint>();
 
    private ArrayList<RatFootPrint> beforeValuesNbr = new ArrayList<RatFootPrint>();
    
    private ArrayList<RatFootPrint> afterValuesNbr = new ArrayList<RatFootPrint>();   
    
    /** The cis rat report info. */
    private CisRatReportFootPrint cisRatReportInfo;
    
    /** The cis rat report info nbr. */
    private CisRatReportFootPrint cisRatReportInfoNbr;
    
    /**
     * Gets the before rssi values.
     *
     * @return the beforeRssiValues
     */
    public ArrayList<Integer> getBeforeRssiValues() {
        // Returns the live list, not a copy; CisRatReportUtil appends to it directly.
        return beforeRssiValues;
    }

    /**
     * Sets the before rssi values.
     *
     * @param beforeRssiValues the beforeRssiValues to set
     */
    public void setBeforeRssiValues(ArrayList<Integer> beforeRssiValues) {
        // Stores the reference as given, so later changes made by the caller show through.
        this.beforeRssiValues = beforeRssiValues;
    }

    /**
     * Gets the after rssi values.
     *
     * @return the afterRssiValues
     */
    public ArrayList<Integer> getAfterRssiValues() {
        return afterRssiValues;
    }

    /**
     * Sets the after rssi values.
     *
     * @param afterRssiValues the afterRssiValues to set
     */
    public void setAfterRssiValues(ArrayList<Integer> afterRssiValues) {
        this.afterRssiValues = afterRssiValues;
    }

    /**
     * Gets the cis rat report info.
     *
     * @return the cisRatReportInfo
     */
    public CisRatReportFootPrint getCisRatReportInfo() {
        return cisRatReportInfo;
    }
    
    /**
     * Sets the cis rat report info.
     *
     * @param cisRatReportInfo the cisRatReportInfo to set
     */
    public void setCisRatReportInfo(CisRatReportFootPrint cisRatReportInfo) {
        this.cisRatReportInfo = cisRatReportInfo;
    }

    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        StringBuffer st = new StringBuffer();
        st.append("Before RSSI List : ");
        st.append(beforeRssiValues.toString());
        st.append("\n");
        st.append("Before RSSI List : ");
        st.append(beforeRssiValuesNbr.toString());
        st.append("\n");
        st.append(cisRatReportInfo);
        st.append("\n");
        st.append(cisRatReportInfoNbr);
        st.append("\n");
        st.append("After RSSI List : ");
        st.append(afterRssiValues.toString());
        st.append("\n");
        st.append("After RSSI List : ");
        st.append(afterRssiValuesNbr.toString());
        return st.toString();
    }
    
    /**
     * To report string.
     *
     * @return the string
     */
    public String toReportString() {
        StringBuffer st = new StringBuffer();
        // Both cisRatReportInfo and cisRatReportInfoNbr must be set, or this throws
        // NullPointerException. The transition time is the absolute gap between detaching from the
        // serving node and attaching to the next one; e.g. 1500 ms fills the seconds and millis
        // fields as 01:500.
        st.append("Transition Time" + new SimpleDateFormat("mm:ss:SSS").format(new Date(
                Math.abs(cisRatReportInfo.getDetatchTimestamp().getTime()
                        - cisRatReportInfoNbr.getAttachTimestamp().getTime()))));
        st.append(", ");
        // Detachment from the serving node is the cut-off: earlier samples are skipped, a sample
        // equal to it is labelled, and later samples are listed bare.
        Timestamp ts = cisRatReportInfo.getDetatchTimestamp();
        // Stays true until a neighbor sample at or after detachment is seen, and decides when the
        // "not seen" label is printed.
        boolean flag = true;
        
        for (RatFootPrint rfp : beforeValues) {
            if (rfp.getRatTimestamp().equals(ts)) {
                st.append("Attached RSSI at Detatchment : " + rfp.getRssi());
                st.append(", ");
            } else if (rfp.getRatTimestamp().after(ts)) {
                st.append(rfp.getRssi());
                st.append(", ");
            }
        }
        
        for (RatFootPrint rfp : beforeValuesNbr) {
            if (rfp.getRatTimestamp().equals(ts)) {
                flag = false;
                st.append("Neighbor RSSI at Detatchment : " + rfp.getRssi());
                st.append(", ");
                st.append(", ");
            } else if (rfp.getRatTimestamp().after(ts)) {
                // The first later neighbor sample, with no exact match before it, gets the label
                // once, ahead of its value.
                if(flag) {
                    st.append("Neighbor not seen at Detatchment");
                    st.append(", ");
                    flag = false;
                }
                st.append(rfp.getRssi());
                st.append(", ");
            }
        }
        
        // Covers an empty neighbor list, or one that holds only samples from before detachment.
        if(flag) {
            st.append("Neighbor not seen at Detatchment");
            st.append(", ");
            flag = false;
        }
        
        st.append("\n");
        
        return st.toString();
    }

    /**
     * Gets the before rssi values nbr.
     *
     * @return the beforeRssiValuesNbr
     */
    public ArrayList<Integer> getBeforeRssiValuesNbr() {
        return beforeRssiValuesNbr;
    }

    /**
     * Sets the before rssi values nbr.
     *
     * @param beforeRssiValuesNbr the beforeRssiValuesNbr to set
     */
    public void setBeforeRssiValuesNbr(ArrayList<Integer> beforeRssiValuesNbr) {
        this.beforeRssiValuesNbr = beforeRssiValuesNbr;
    }

    /**
     * Gets the after rssi values nbr.
     *
     * @return the afterRssiValuesNbr
     */
    public ArrayList<Integer> getAfterRssiValuesNbr() {
        return afterRssiValuesNbr;
    }

    /**
     * Sets the after rssi values nbr.
     *
     * @param afterRssiValuesNbr the afterRssiValuesNbr to set
     */
    public void setAfterRssiValuesNbr(ArrayList<Integer> afterRssiValuesNbr) {
        this.afterRssiValuesNbr = afterRssiValuesNbr;
    }

    /**
     * Gets the cis rat report info nbr.
     *
     * @return the cisRatReportInfoNbr
     */
    public CisRatReportFootPrint getCisRatReportInfoNbr() {
        return cisRatReportInfoNbr;
    }

    /**
     * Sets the cis rat report info nbr.
     *
     * @param cisRatReportInfoNbr the cisRatReportInfoNbr to set
     */
    public void setCisRatReportInfoNbr(CisRatReportFootPrint cisRatReportInfoNbr) {
        this.cisRatReportInfoNbr = cisRatReportInfoNbr;
    }

    public ArrayList<RatFootPrint> getBeforeValues() {
        return beforeValues;
    }

    public void setBeforeValues(ArrayList<RatFootPrint> beforeValues) {
        this.beforeValues = beforeValues;
    }

    public ArrayList<RatFootPrint> getAfterValues() {
        return afterValues;
    }

    public void setAfterValues(ArrayList<RatFootPrint> afterValues) {
        this.afterValues = afterValues;
    }

    public ArrayList<RatFootPrint> getBeforeValuesNbr() {
        return beforeValuesNbr;
    }

    public void setBeforeValuesNbr(ArrayList<RatFootPrint> beforeValuesNbr) {
        this.beforeValuesNbr = beforeValuesNbr;
    }

    public ArrayList<RatFootPrint> getAfterValuesNbr() {
        return afterValuesNbr;
    }

    public void setAfterValuesNbr(ArrayList<RatFootPrint> afterValuesNbr) {
        this.afterValuesNbr = afterValuesNbr;
    }
}
