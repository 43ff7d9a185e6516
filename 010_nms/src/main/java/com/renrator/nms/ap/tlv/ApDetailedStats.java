/*
 * Decodes one statistics record from a BytesBuffer. It reads statsType and version first, then
 * switches on statsType to fill exactly one group of fields; every other field keeps its initial
 * value, which is an empty list, a default-constructed detailed object, or null for wiredStats,
 * wirelessStats and tpcStats. For types 2, 4, 8 and 16, the level or vapInterfaceName argument
 * chooses between a counted list of summary entries and a single detailed object. Each nested
 * constructor consumes its own bytes from the shared buffer, so the read order below must match
 * the byte layout. An unlisted statsType consumes only the two header ints.
 */
package com.renrator.nms.ap.tlv;

import java.io.Serializable;
import java.util.ArrayList;

public class ApDetailedStats implements Serializable {
    private int statsType;
    private int version;
    private ArrayList<VapStats> vapStatsList = new ArrayList<VapStats>();
    private InterfaceStats wiredStats;
    private InterfaceStats wirelessStats;
    private ArrayList<InterfaceStats> vapIfStats = new ArrayList<InterfaceStats>();
    private ArrayList<ClientStats> clientStatsList = new ArrayList<ClientStats>();
    private ClientsStatsDetailed clientsStatsDetailed = new ClientsStatsDetailed();
    private VapStatsDetailed vapStatsDetailed = new VapStatsDetailed();
    private ArrayList<SessionStats> activeSessionStatsList = new ArrayList<SessionStats>();
    private ArrayList<SessionStats> completedSessionStatsList = new ArrayList<SessionStats>();
    private ArrayList<ClientBucketStats> clientBktStatsList = new ArrayList<ClientBucketStats>();
    private ArrayList<InterfaceBucketStats> interfaceBktStatsList = new ArrayList<InterfaceBucketStats>();
    private TpcStats tpcStats;
    private SessionDetailedStats activeSessionDetailedStats = new SessionDetailedStats();
    private SessionDetailedStats completedSessionDetailedStats = new SessionDetailedStats();

    /**
     * vapInterfaceName must be non-null because case 2 calls trim on it. level is only consulted
     * for types 4, 8 and 16, and the name only for type 2.
     */
    public ApDetailedStats(BytesBuffer bb, int level, String vapInterfaceName) {
        this.statsType = bb.removeInt();
        this.version = bb.removeInt();
        switch (statsType) {
        case 1:
            // The count is read before the wired and wireless entries but covers only the per-VAP
            // entries after them; for example, a count of 3 reads five InterfaceStats in all:
            // wired, wireless, then three VAP entries.
            int i, length = bb.removeInt();
            this.wiredStats = new InterfaceStats(bb, version);
            this.wirelessStats = new InterfaceStats(bb, version);
            for (i = 0; i < length; ++i) {
                InterfaceStats vapIfStats = new InterfaceStats(bb, version);
                this.vapIfStats.add(vapIfStats);
            }
            break;

        case 2:
            // A blank or whitespace-only name yields a counted list of VapStats; any other name
            // replaces the default vapStatsDetailed with one parsed object.
            if (vapInterfaceName.trim().equals("")) {
                length = bb.removeInt();
                for (i = 0; i < length; ++i) {
                    VapStats vapStats = new VapStats(bb, version);
                    this.vapStatsList.add(vapStats);
                }
            } else {
                this.vapStatsDetailed = new VapStatsDetailed(bb, version);
            }
            break;

        case 4:
            // Only level 0 reads the counted summary list; any other value, including a negative
            // one, parses a single detailed object instead.
            if (level == 0) {
                i = length = bb.removeInt();
                for (i = 0; i < length; ++i) {
                    ClientStats clientStats = new ClientStats(bb, version);
                    this.clientStatsList.add(clientStats);
                }
            } else {
                this.clientsStatsDetailed = new ClientsStatsDetailed(bb, version);
            }
            break;

        case 8:
            if (level == 0) {
                i = length = bb.removeInt();
                for (i = 0; i < length; ++i) {
                    SessionStats sessionStats = new SessionStats(bb, version);
                    // The getter returns the field itself, so entries go straight into
                    // activeSessionStatsList.
                    this.getActiveSessionStatsList().add(sessionStats);
                }
            } else {
                this.activeSessionDetailedStats = new SessionDetailedStats(bb, version);
            }
            break;

        case 16:
            if (level == 0) {
                i = length = bb.removeInt();
                for (i = 0; i < length; ++i) {
                    SessionStats sessionStats = new SessionStats(bb, version);
                    this.getCompletedSessionStatsList().add(sessionStats);
                }
            } else {
                this.completedSessionDetailedStats = new SessionDetailedStats(bb, version);
            }
            break;

        case 18:
            this.tpcStats = new TpcStats(bb, version);
            break;

        case 20:
            length = bb.removeInt();
            long size = bb.length();
            for (i = 0; i < length; ++i) {
                // each entry starts with a fixed 32 byte interface name
                String interfaceName = new String(bb.removeBytes(32).getBuffer()).trim();
                // The 32 name bytes are decoded with the platform default charset, and trim strips
                // leading and trailing characters up to U+0020, which includes NUL padding.
                InterfaceBucketStats interfaceBktStats = new InterfaceBucketStats(interfaceName);
                // The name must be removed first, because setBucketStats reads the rest of the
                // entry starting right after those 32 bytes.
                interfaceBktStats.setBucketStats(bb, version);
                this.interfaceBktStatsList.add(interfaceBktStats);

            }
            break;

        case 22:
            length = bb.removeInt();
            for (i = 0; i < length; ++i) {
                // Unlike type 20, these entries carry no name prefix, so the bucket data starts at
                // the entry's first byte.
                ClientBucketStats clntBktStats = new ClientBucketStats();
                clntBktStats.setBucketStats(bb, version);
                this.clientBktStatsList.add(clntBktStats);
            }
            break;

        }

    }

    public int getStatsType() {
        return statsType;
    }

    /**
     * Returns the wired interface entry; it is null unless statsType was 1.
     */
    public InterfaceStats getEthernetStats() {
        return wiredStats;
    }

    public InterfaceStats getWirelessStats() {
        return wirelessStats;
    }

    /**
     * The getters return the live internal lists rather than copies, so changes a caller makes
     * show up in this object.
     */
    public ArrayList<InterfaceStats> getVapIfStats() {
        return vapIfStats;
    }

    public ArrayList<VapStats> getVapStats() {
        return vapStatsList;
    }

    /**
     * Null unless statsType was 18.
     */
    public TpcStats getTpcStats() {
        return tpcStats;
    }

    public ArrayList<ClientStats> getClientStats() {
        return clientStatsList;
    }

    /**
     * Holds a default-constructed object unless statsType was 4 and level was non-zero.
     */
    public ClientsStatsDetailed getClientsStatsDetailedList() {
        return clientsStatsDetailed;
    }

    public VapStatsDetailed getVapStatsDetailed() {
        return vapStatsDetailed;
    }

    public ArrayList<SessionStats> getActiveSessionStatsList() {
        return activeSessionStatsList;
    }

    public ArrayList<SessionStats> getCompletedSessionStatsList() {
        return completedSessionStatsList;
    }

    public ArrayList<InterfaceBucketStats> getInterfaceBktStatsList() {
        return interfaceBktStatsList;
    }

    public ArrayList<ClientBucketStats> getClientBktStatsList() {
        return clientBktStatsList;
    }

    public SessionDetailedStats getActiveSessionDetailed() {
        return activeSessionDetailedStats;
    }

    public SessionDetailedStats getCompletedSessionDetailed() {
        return completedSessionDetailedStats;
    }
}
