/*
 * Turns one session's radio footprint records for a mobile node into an ordered list of attachment
 * segments, then derives handover reports from that list. getCisRatReportInfo fetches and sorts
 * the records. It merges consecutive ones sharing static node, remote interface and local
 * interface into one CisRatReportFootPrint, and inserts a marker entry with static node ip 999
 * where consecutive records are two or more whole seconds apart. The other public methods take
 * that list as input: coverage gaps from the markers and their neighbors, attachment sequences and
 * longest segments from the node entries, and RSSI comparisons from new queries in windows around
 * each transition.
 */
package com.renrator.nms.client.cis;

import com.renrator.nms.client.util.RenratorActionListenerCollection;
import com.renrator.nms.tlv.data.RatFootPrint;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * The Class CisRatReportUtil.
 */
public class CisRatReportUtil {

    /** The Constant RSSI_COMPARISON_PERIOD. */
    private static final int RSSI_COMPARISON_PERIOD = 5000;

    /**
     * Gets the cis rat report info.
     *
     * @param sessionId
     *            the session id
     * @param mobileNodeIp
     *            the mobile node ip
     * @return the cis rat report info
     */
    public static ArrayList<CisRatReportFootPrint> getCisRatReportInfo(String sessionId, int mobileNodeIp) {
        // Gap threshold in seconds, compared with the millisecond difference divided by 1000 using
        // integer division; 1999 ms gives 1 and stays in the segment, while 2000 ms gives 2 and
        // opens a gap.
        int interval = 1;
        RatFootPrint ratFootPrint = null;
        CisRatReportFootPrint cisRatReportFootPrint = null;
        ArrayList<CisRatReportFootPrint> cisRatReportFootPrintList = new ArrayList<CisRatReportFootPrint>();
        Properties criteria = new Properties();
        criteria.setProperty("SESSIONID", "'" + sessionId + "'");
        criteria.setProperty("ATTACHINFO", "2");
        List<RatFootPrint> ratListForTable = RenratorActionListenerCollection.getRadioAnalysisData(mobileNodeIp,
                criteria, null, null);
        // Sorting uses RatFootPrint's own ordering, and the loop below compares each record only
        // with the current segment's last timestamp and identifiers, so the grouping depends on
        // that order.
        Collections.sort(ratListForTable);
        Iterator<RatFootPrint> iter = ratListForTable.iterator();
        while (iter.hasNext()) {
            ratFootPrint = iter.next();
            // The first record always opens a normal segment, so the list never starts with a gap
            // marker.
            if (cisRatReportFootPrint == null) {
                cisRatReportFootPrint = new CisRatReportFootPrint();
                cisRatReportFootPrint.setStaticNodeIp(ratFootPrint
                        .getStaticNodeIp());
                cisRatReportFootPrint.setRemoteIfId(ratFootPrint.getRemoteIfId());
                cisRatReportFootPrint.setLocalIfId(ratFootPrint.getLocalIfId());
                cisRatReportFootPrintList.add(cisRatReportFootPrint);
            } else {                                     
                // The detach timestamp is that of the last record folded into the segment, because
                // updateCisRatReportInfo overwrites it on every call; Math.abs makes the check
                // independent of which record is later.
                Timestamp cisTs = cisRatReportFootPrint.getDetatchTimestamp();
                long timediff = Math.abs(ratFootPrint.getRatTimestamp().getTime()- cisTs.getTime());
                // Example: a last record at 10.000 s and a next one at 12.500 s differ by 2500 ms;
                // 2500 / 1000 = 2, which exceeds 1, so a marker and a new segment are created.
                if (timediff / 1000 > interval) {
                    // a gap longer than the interval is recorded as a coverage gap entry (static node ip 999)
                    cisRatReportFootPrint = new CisRatReportFootPrint();
                    // The marker spans from the previous segment's last timestamp to this record's
                    // timestamp and is never passed to updateCisRatReportInfo, so it carries no
                    // RSSI data.
                    cisRatReportFootPrint.setStaticNodeIp(999);
                    cisRatReportFootPrintList.add(cisRatReportFootPrint);
                    cisRatReportFootPrint.setRatTimestamp(cisTs);
                    cisRatReportFootPrint.setAttachTimestamp(cisTs);
                    cisRatReportFootPrint.setDetatchTimestamp(ratFootPrint.getRatTimestamp());
                    // After a gap a new segment always opens, even for the same node and
                    // interfaces, and the current record is added to it at the bottom of the loop;
                    // a node entry therefore always follows each marker.
                    cisRatReportFootPrint = new CisRatReportFootPrint();
                    cisRatReportFootPrint.setStaticNodeIp(ratFootPrint
                            .getStaticNodeIp());
                    cisRatReportFootPrint.setRemoteIfId(ratFootPrint.getRemoteIfId());
                    cisRatReportFootPrint.setLocalIfId(ratFootPrint.getLocalIfId());
                    cisRatReportFootPrintList.add(cisRatReportFootPrint);
                } else if (cisRatReportFootPrint.getStaticNodeIp() != ratFootPrint
                        .getStaticNodeIp() || cisRatReportFootPrint.getRemoteIfId() != ratFootPrint
                        .getRemoteIfId() || cisRatReportFootPrint.getLocalIfId() != ratFootPrint
                    .getLocalIfId()) {
                    // Without a gap, a change of static node, remote interface or local interface
                    // opens a new segment; otherwise the record extends the current one.
                    cisRatReportFootPrint = new CisRatReportFootPrint();
                    cisRatReportFootPrint.setStaticNodeIp(ratFootPrint
                            .getStaticNodeIp());
                    cisRatReportFootPrint.setRemoteIfId(ratFootPrint
                            .getRemoteIfId());
                    cisRatReportFootPrint
                    .setLocalIfId(ratFootPrint.getLocalIfId());
                    cisRatReportFootPrintList.add(cisRatReportFootPrint);
                }

            }
            // Every record, the first included, goes into whichever segment is current after the
            // checks above.
            updateCisRatReportInfo(cisRatReportFootPrint, ratFootPrint);

        }

        return cisRatReportFootPrintList;
    }

    /**
     * Update cis rat report info.
     *
     * @param cisRatReportFootPrint
     *            the cis rat report footprint
     * @param ratFootPrint
     *            the RAT footprint
     */
    private static void updateCisRatReportInfo(
            CisRatReportFootPrint cisRatReportFootPrint,
            RatFootPrint ratFootPrint) {
        // Min and max are compared with what the footprint already holds, so its starting values
        // decide whether the first reading is stored.
        float avgRssi = 0;
        if (ratFootPrint.getRssi() < cisRatReportFootPrint.getMinRssi()) {
            int minRssi = ratFootPrint.getRssi();
            cisRatReportFootPrint.setMinRssi(minRssi);
        }

        if (ratFootPrint.getRssi() > cisRatReportFootPrint.getMaxRssi()) {
            int maxRssi = ratFootPrint.getRssi();
            cisRatReportFootPrint.setMaxRssi(maxRssi);
        }
        // Each call adds the reading to the value from getAvgRssi and stores the result back, so
        // this field accumulates a sum here rather than a mean; readings -60 and -70 add -130 over
        // two calls.
        avgRssi = cisRatReportFootPrint.getAvgRssi();
        int numEntries = cisRatReportFootPrint.getNumEntries();
        numEntries++;
        avgRssi += ratFootPrint.getRssi();
        // An incremented count of 1 marks the segment's first record, whose RSSI and timestamp
        // become the attach values.
        if (numEntries == 1) {
            int attachRssi = ratFootPrint.getRssi();
            cisRatReportFootPrint.setAttachRssi(attachRssi);
            cisRatReportFootPrint.setAttachTimestamp(ratFootPrint.getRatTimestamp());
        }
        // Detach RSSI and timestamps are overwritten on every call, so they end as the last
        // record's values; getCisRatReportInfo reads the detach timestamp for its gap check.
        int detatchRssi = ratFootPrint.getRssi();
        cisRatReportFootPrint.setMobileNodeIp(ratFootPrint.getMobileNodeIp());
        cisRatReportFootPrint.setAvgRssi(avgRssi);
        cisRatReportFootPrint.setDetatchRssi(detatchRssi);
        cisRatReportFootPrint.setRatTimestamp(ratFootPrint.getRatTimestamp());
        cisRatReportFootPrint.setDetatchTimestamp(ratFootPrint.getRatTimestamp());
        cisRatReportFootPrint.setNumEntries(numEntries);

    }

    /**
     * List all coverage gap details.
     *
     * @param ratReportInfoList
     *            the rat report info list
     * @return the array list
     */
    public static ArrayList<CisRatReportCoverageGap> listAllCoverageGapDetails(
            List<CisRatReportFootPrint> ratReportInfoList) {
        // Pairs each gap marker with the entries directly before and after it; count mirrors the
        // loop index, so it must grow for every entry, not only for markers.
        ArrayList<CisRatReportCoverageGap> cisRatReportCoverageGapList = new ArrayList<CisRatReportCoverageGap>();
        int count = 0;
        for (CisRatReportFootPrint curRatInfo : ratReportInfoList) {
            if (curRatInfo.getStaticNodeIp() == 999) {
                CisRatReportCoverageGap cisRatReportCoverageGap = new CisRatReportCoverageGap();
                cisRatReportCoverageGap.setCurRatInfo(curRatInfo);
                // Neighbors stay unset at either end of the list; in lists built by
                // getCisRatReportInfo a marker is never first and is always followed by a node
                // entry.
                if (count > 0) {
                    cisRatReportCoverageGap
                    .setPrevRatInfo(ratReportInfoList.get(count - 1));
                }

                if ((count+1) < ratReportInfoList.size()) {
                    cisRatReportCoverageGap
                    .setNextRatInfo(ratReportInfoList.get(count + 1));
                }
                cisRatReportCoverageGapList.add(cisRatReportCoverageGap);
            }
            count++;
        }
        return cisRatReportCoverageGapList;
    }

    /**
     * Gets the coverage gap details.
     *
     * @param ratReportInfoList
     *            the rat report info list
     * @param sameNodeflag
     *            the same nodeflag
     * @return the coverage gap details
     */
    public static ArrayList<CisRatReportCoverageGap> getCoverageGapDetails(
            List<CisRatReportFootPrint> ratReportInfoList, boolean sameNodeflag) {
        ArrayList<CisRatReportCoverageGap> cisRatReportCoverageGapList = listAllCoverageGapDetails(ratReportInfoList);
        ArrayList<CisRatReportCoverageGap> sameNodeCoverageGapList = new ArrayList<CisRatReportCoverageGap>();
        ArrayList<CisRatReportCoverageGap> diffNodeCoverageGapList = new ArrayList<CisRatReportCoverageGap>();
        for (CisRatReportCoverageGap covergaeGap : cisRatReportCoverageGapList) {
            // Gaps whose neighbors on both sides share a static node ip count as same-node;
            // interfaces are not compared, and a gap missing either neighbor counts as
            // different-node.
            if (covergaeGap.getPrevRatInfo()!=null && covergaeGap.getNextRatInfo() != null
                    && covergaeGap.getPrevRatInfo().getStaticNodeIp() == covergaeGap.getNextRatInfo()
                    .getStaticNodeIp()) {
                sameNodeCoverageGapList.add(covergaeGap);
            } else {
                diffNodeCoverageGapList.add(covergaeGap);
            }
        }
        // Both lists are always built; the flag only picks which one is returned.
        if (sameNodeflag) {
            return sameNodeCoverageGapList;
        } else {
            return diffNodeCoverageGapList;
        }
    }

    /**
     * Gets the frequent attachment details.
     *
     * @param ratList
     *            the rat list
     * @return the frequent attachment details
     */
    public static Map<Integer, CisRatReportAttachmentSequence> getFrequentAttachmentDetails(
            List<CisRatReportFootPrint> ratList) {

        Map<Integer, CisRatReportAttachmentSequence> attachmentSequenceMap = new HashMap<Integer, CisRatReportAttachmentSequence>();
        List<CisRatReportFootPrint> ratReportInfoList = new ArrayList<CisRatReportFootPrint>();
        CisRatReportFootPrint prev = null;
        // This pass drops gap markers and collapses runs of one static node ip by comparing with
        // the last kept entry, so a marker between two segments of the same node collapses too: A,
        // 999, A, B, A becomes A, B, A.
        for (CisRatReportFootPrint curRatInfo : ratList) {
            if (curRatInfo.getStaticNodeIp() != 999
                    && (prev == null || (prev != null && prev.getStaticNodeIp() != curRatInfo
                            .getStaticNodeIp()))) {
                ratReportInfoList.add(curRatInfo);
                prev = curRatInfo;
            }
        }
        CisRatReportFootPrint prevInfo = null;
        // On a node's first visit the first occurrence timestamp is set; every visit appends the
        // entry and moves the last occurrence timestamp to its attach time.
        for (CisRatReportFootPrint cisRatReportInfo : ratReportInfoList) {
            CisRatReportAttachmentSequence attachmentSequenceInfo;
            if (!attachmentSequenceMap.containsKey(cisRatReportInfo
                    .getStaticNodeIp())) {
                attachmentSequenceInfo = new CisRatReportAttachmentSequence();
                attachmentSequenceMap.put(cisRatReportInfo.getStaticNodeIp(),
                        attachmentSequenceInfo);
                attachmentSequenceInfo.setFirstOccurenceTimestamp(cisRatReportInfo.getAttachTimestamp());
            } else {
                attachmentSequenceInfo = attachmentSequenceMap
                        .get(cisRatReportInfo.getStaticNodeIp());
            }
            attachmentSequenceInfo.getRatFootPrintList()
                    .add(cisRatReportInfo);
            attachmentSequenceInfo.setLastOccurenceTimestamp(cisRatReportInfo.getAttachTimestamp());
            // From a node's second visit on, the node visited just before is added once to its
            // neighbor list; for A, B, A, node A gets neighbor B while B, seen once, gets none.
            if (attachmentSequenceInfo.getRatFootPrintList().size() > 1
                    && prevInfo != null && !attachmentSequenceInfo.getNbrIpList().contains(prevInfo.getStaticNodeIp())) {
                    attachmentSequenceInfo.getNbrIpList().add(prevInfo.getStaticNodeIp());
            }
            prevInfo = cisRatReportInfo;
        }
        return attachmentSequenceMap;
    }

    /**
     * Gets the max duration sequence details.
     *
     * @param ratReportInfoList
     *            the rat report info list
     * @return the max duration sequence details
     */
    public static ArrayList<CisRatReportFootPrint> getMaxDurationSequenceDetails(
            List<CisRatReportFootPrint> ratReportInfoList) {
        HashMap<Integer, CisRatReportFootPrint> maxDurationMap = new HashMap<Integer, CisRatReportFootPrint>();
        ArrayList<CisRatReportFootPrint> maxDurationSortedList = new ArrayList<CisRatReportFootPrint>();

        for (CisRatReportFootPrint ratReportInfo : ratReportInfoList) {
            if (ratReportInfo.getStaticNodeIp() == 999) {
                continue;
            }
            // Keeps the segment with the largest getDuration for each static node ip; since the
            // comparison starts at 0 and uses >, only a positive duration is kept and a tie keeps
            // the earlier segment.
            long duration = 0;
            if (maxDurationMap.containsKey(ratReportInfo.getStaticNodeIp())) {
                CisRatReportFootPrint tmpRatReportInfo = maxDurationMap
                        .get(ratReportInfo.getStaticNodeIp());
                duration = tmpRatReportInfo.getDuration();
            }
            if (ratReportInfo.getDuration() > duration) {
                maxDurationMap.put(ratReportInfo.getStaticNodeIp(),
                        ratReportInfo);
            }
        }
        // Only the map values are sorted, one segment per node, in the order
        // CisRatReportFootPrintComparator defines.
        maxDurationSortedList.addAll(maxDurationMap.values());
        Collections.sort(maxDurationSortedList,
                new CisRatReportFootPrintComparator());
        return maxDurationSortedList;
    }

    /**
     * Gets the rssi comparison details.
     *
     * @param ratReportInfoList
     *            the rat report info list
     * @param sessionId
     *            the session id
     * @return the rssi comparison details
     */
    public static ArrayList<CisRatReportRssiComparison> getRssiComparisonDetails(
            List<CisRatReportFootPrint> ratReportInfoList, String sessionId) {
        // Builds one comparison per transition by holding the previous entry in cisRatReportInfo
        // and pairing it with the current one; the first entry only seeds that hold.
        ArrayList<CisRatReportRssiComparison> attachmentSequenceMap = new ArrayList<CisRatReportRssiComparison>();
        SimpleDateFormat sDateFormat = new SimpleDateFormat("dd MMM yyyy HH:mm:ss");
        // One criteria object is reused for every query in every iteration, and each property is
        // overwritten before use.
        Properties criteria = new Properties();
        CisRatReportFootPrint cisRatReportInfo = null;
        for (CisRatReportFootPrint currRatReportInfo : ratReportInfoList) {
            if (cisRatReportInfo == null) {
                cisRatReportInfo = currRatReportInfo;
                continue;
            }
            if (cisRatReportInfo.getStaticNodeIp() != 999) {
                CisRatReportRssiComparison attachmentComparison = new CisRatReportRssiComparison();
              
                criteria.setProperty("SESSIONID", "'"
                        + sessionId + "'");
                criteria.setProperty("MOBILENODEIP",
                        cisRatReportInfo.getMobileNodeIp() + "");
                criteria.setProperty("STATICNODEIP",
                        cisRatReportInfo.getStaticNodeIp() + "");
                criteria.setProperty("REMOTEIFID", cisRatReportInfo.getRemoteIfId() + "");
                // The window runs RSSI_COMPARISON_PERIOD ms on either side of the previous
                // segment's detach time; the format drops milliseconds, so a detach at
                // 10:00:10.750 is queried as 10:00:05 to 10:00:15.
                Date startDate = new Date(cisRatReportInfo
                        .getDetatchTimestamp().getTime()-RSSI_COMPARISON_PERIOD);
                Date endDate = new Date(cisRatReportInfo
                        .getDetatchTimestamp().getTime()+RSSI_COMPARISON_PERIOD);
                
                List<RatFootPrint> beforeRatFootPrintList = RenratorActionListenerCollection.getRadioAnalysisData(cisRatReportInfo.getMobileNodeIp()
                        , criteria,sDateFormat.format(startDate),sDateFormat.format(endDate));
                for(RatFootPrint ratInfo:beforeRatFootPrintList) {
                    attachmentComparison.getBeforeRssiValues().add(ratInfo.getRssi());    
                }
                // The cast needs the returned list to be an ArrayList at runtime and throws
                // ClassCastException otherwise; the same holds for the three casts below.
                attachmentComparison.setBeforeValues((ArrayList<RatFootPrint>)beforeRatFootPrintList);
                
                // This window is centered on the current segment's attach time but still filters
                // by the previous segment's static node.
                startDate = new Date(currRatReportInfo
                        .getAttachTimestamp().getTime()-RSSI_COMPARISON_PERIOD);
                endDate = new Date(currRatReportInfo
                        .getAttachTimestamp().getTime()+RSSI_COMPARISON_PERIOD);            
                List<RatFootPrint> afterRatFootPrintList = RenratorActionListenerCollection.getRadioAnalysisData(cisRatReportInfo.getMobileNodeIp()
                        , criteria,sDateFormat.format(startDate),sDateFormat.format(endDate));  
                for(RatFootPrint ratInfo:afterRatFootPrintList) {
                    attachmentComparison.getAfterRssiValues().add(ratInfo.getRssi());
                }
                attachmentComparison.setAfterValues((ArrayList<RatFootPrint>)afterRatFootPrintList);
                
                // same windows again, now for the neighbor node
                criteria.setProperty("STATICNODEIP",
                        currRatReportInfo.getStaticNodeIp() + "");
                // Only STATICNODEIP changes, so the neighbor queries still filter by the previous
                // segment's remote interface id and use its mobile node ip.
                startDate = new Date(cisRatReportInfo
                        .getDetatchTimestamp().getTime()-RSSI_COMPARISON_PERIOD);
                endDate = new Date(cisRatReportInfo
                        .getDetatchTimestamp().getTime()+RSSI_COMPARISON_PERIOD);
                 beforeRatFootPrintList = RenratorActionListenerCollection.getRadioAnalysisData(cisRatReportInfo.getMobileNodeIp()
                        , criteria,sDateFormat.format(startDate),sDateFormat.format(endDate));
                for(RatFootPrint ratInfo:beforeRatFootPrintList) {                 
                    attachmentComparison.getBeforeRssiValuesNbr().add(ratInfo.getRssi());
                }                               
                attachmentComparison.setBeforeValuesNbr((ArrayList<RatFootPrint>)beforeRatFootPrintList);
                
                startDate = new Date(currRatReportInfo
                        .getAttachTimestamp().getTime()-RSSI_COMPARISON_PERIOD);
                endDate = new Date(currRatReportInfo
                        .getAttachTimestamp().getTime()+RSSI_COMPARISON_PERIOD);            
                 afterRatFootPrintList = RenratorActionListenerCollection.getRadioAnalysisData(cisRatReportInfo.getMobileNodeIp()
                        , criteria,sDateFormat.format(startDate),sDateFormat.format(endDate));  
                 for(RatFootPrint ratInfo:afterRatFootPrintList) {
                     attachmentComparison.getAfterRssiValuesNbr().add(ratInfo.getRssi());
                 }
                 attachmentComparison.setAfterValuesNbr((ArrayList<RatFootPrint>)afterRatFootPrintList);
                // toReportString reads the previous entry's detach time and the neighbor entry's
                // attach time from these two fields.
                attachmentComparison.setCisRatReportInfo(cisRatReportInfo);
                attachmentComparison
                .setCisRatReportInfoNbr(currRatReportInfo);
                attachmentSequenceMap.add(attachmentComparison);
                cisRatReportInfo = currRatReportInfo;
            }
        }
        return attachmentSequenceMap;
    }
}
