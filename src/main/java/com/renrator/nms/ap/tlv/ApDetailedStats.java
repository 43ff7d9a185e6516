/*
 * Decodes one detailed statistics record from a BytesBuffer, reading a stats type and a version
 * and then, depending on the type, either a counted list or a single detailed block of interface,
 * VAP, client, session, TPC, bucket or captive-user statistics. All parsing happens in the
 * constructor, which consumes bytes from the buffer in order, so the buffer must be positioned at
 * the start of the record. The getters only expose what the constructor filled in, and the version
 * read here is passed to every nested parser.
 */
package com.renrator.nms.ap.tlv;

import java.io.Serializable;
import java.util.ArrayList;

public class ApDetailedStats implements Serializable {
	private int statsType;
	private int version;
	private InterfaceStats wiredStats;
	private InterfaceStats wirelessStatsR1;
	private InterfaceStats wirelessStatsR2;
	/**
	 * Lists and detailed objects start empty or default-constructed, so for a stats type that does
	 * not fill them the getters return empty values rather than null; the InterfaceStats fields
	 * and tpcStats have no initializer and stay null.
	 */
	private ArrayList<InterfaceStats>vapIfStats=new ArrayList<InterfaceStats>();
	private ArrayList<VapStats>vapStatsList=new ArrayList<VapStats>();
	private ArrayList<ClientStats> clientStatsList=new ArrayList<ClientStats>();
	private ClientsStatsDetailed clientsStatsDetailed =new ClientsStatsDetailed();
	private VapStatsDetailed vapStatsDetailed=new VapStatsDetailed();
	private ArrayList<SessionStats>activeSessionStatsList=new ArrayList<SessionStats>();
	private ArrayList<SessionStats>completedSessionStatsList=new ArrayList<SessionStats>();
	private ArrayList<ClientBucketStats>clientBktStatsList=new ArrayList<ClientBucketStats>();
	private ArrayList<InterfaceBucketStats>interfaceBktStatsList=new ArrayList<InterfaceBucketStats>();
	private TpcStats tpcStats;
    private SessionDetailedStats activeSessionDetailedStats=new SessionDetailedStats();
    private SessionDetailedStats completedSessionDetailedStats=new SessionDetailedStats();
	private ArrayList<CaptiveUserStats> captiveUserStats = new ArrayList<CaptiveUserStats>();
	/**
	 * For client and session stats, type 0 selects the counted list form and any other value reads
	 * one detailed block. For VAP stats, a blank data string selects the list form, and data must
	 * not be null when statsType is 2, since trim is called on it. A statsType not matched by any
	 * case reads nothing after the version.
	 */
	public ApDetailedStats(BytesBuffer bb, int type, String data, boolean isAtheroTlv){
		statsType=bb.removeInt();
		version=bb.removeInt();
		int count=0;
		switch(statsType){
		case 1: // interface stats
			// The VAP count is read before the fixed records: with count 2 and isAtheroTlv true,
			// five InterfaceStats are read, in the order wired, radio 1, radio 2, then two VAP
			// entries.
			count=bb.removeInt();
			wiredStats = new InterfaceStats(bb, version);
			wirelessStatsR1=new InterfaceStats(bb, version);
			// When isAtheroTlv is false, no second radio record is consumed and wirelessStatsR2
			// stays null.
			if(isAtheroTlv)
				wirelessStatsR2=new InterfaceStats(bb,version);
			for(int i=0;i<count;i++){
				InterfaceStats stats=new InterfaceStats(bb,version);
				vapIfStats.add(stats);
			}
			break;
		case 2: // vap stats
			if(data.trim().equals("")){
				count=bb.removeInt();
				for(int i=0;i<count;i++){
					VapStats stats=new VapStats(bb,version);
					vapStatsList.add(stats);
				}
			}
			else{
				vapStatsDetailed=new VapStatsDetailed(bb, version);
			}
			break;

		case 4: // client stats
			if(type == 0){
				count=bb.removeInt();
				for(int i=0;i<count;i++){
					ClientStats stats=new ClientStats(bb,version);
					clientStatsList.add(stats);
				}
			}
			else{
				clientsStatsDetailed =new ClientsStatsDetailed(bb,version);
			}
			break;
		case 8: // active session stats
			if(type==0){
				count=bb.removeInt();
				for(int i=0;i<count;i++){
					SessionStats stats=new SessionStats(bb,version);
					getActiveSessionStatsList().add(stats);
				}
			}
			else{
				activeSessionDetailedStats = new SessionDetailedStats(bb, version);
			}
			break;	
		case 16: // completed session stats
			if(type==0){
				count=bb.removeInt();
				for(int i=0;i<count;i++){
					SessionStats stats=new SessionStats(bb,version);
					getCompletedSessionStatsList().add(stats);
				}
			}
			else{
				completedSessionDetailedStats = new SessionDetailedStats(bb, version);
			}
			break;
		case 18: // tpc stats
			tpcStats=new TpcStats(bb,version);
			break;
		case 20: // interface bucket stats
			count=bb.removeInt();
			long len = bb.length();
			for(int i=0;i<count;i++){
				// Each entry starts with a fixed 32-byte name field, turned into a String with the
				// platform default charset; trim also strips NUL padding, since it removes every
				// character up to space.
				String ifName=new String(bb.removeBytes(32).getBuffer()).trim();
				InterfaceBucketStats stats=new InterfaceBucketStats(ifName);
				stats.setBucketStats(bb,version);
				interfaceBktStatsList.add(stats);
			}
			break;
		case 22: // client bucket stats
			count=bb.removeInt();
			for(int i=0;i<count;i++){
				ClientBucketStats stats=new ClientBucketStats();
				stats.setBucketStats(bb,version);
				clientBktStatsList.add(stats);
			}
			break;		
		case 24: // captive user stats
			count = bb.removeInt();
			for(int i=0; i<count;i++){
				CaptiveUserStats stats = new CaptiveUserStats(bb, version);
				getCaptiveUserStats().add(stats);
			}
			break;
		}
	}
	

	
	public int getStatsType(){
		return statsType;
	}
	
	public InterfaceStats getEthernetStats(){
		return wiredStats;
	}
	
	public InterfaceStats getWirelessStatsR1(){
		return wirelessStatsR1;
	}
	
	public InterfaceStats getWirelessStatsR2(){
		return wirelessStatsR2;
	}
	
	/**
	 * Getters return the internal lists themselves, so changes a caller makes to them are visible
	 * in this object.
	 */
	public ArrayList<InterfaceStats> getVapIfStats(){
		return vapIfStats;
	}
	
	public ArrayList<VapStats>getVapStats(){
		return vapStatsList;
	}
	
	public TpcStats getTpcStats(){
		return tpcStats;
	}
	
	public ArrayList<ClientStats> getClientStats(){
		return clientStatsList;
	}
	
	public ClientsStatsDetailed getClientsStatsDetailedList(){
		return clientsStatsDetailed;
	}
	
	public VapStatsDetailed getVapStatsDetailed(){
		return vapStatsDetailed;
	}
	
	public ArrayList<SessionStats>getActiveSessionStatsList(){
		return activeSessionStatsList;
	}
	public ArrayList<SessionStats>getCompletedSessionStatsList(){
		return completedSessionStatsList;
	}
	
	public ArrayList<InterfaceBucketStats> getInterfaceBktStatsList(){
		return interfaceBktStatsList;
	}
	public ArrayList<ClientBucketStats> getClientBktStatsList(){
		return clientBktStatsList;
	}
	public SessionDetailedStats getActiveSessionDetailed(){
		return activeSessionDetailedStats;
	}
	
	public SessionDetailedStats getCompletedSessionDetailed(){
		return completedSessionDetailedStats;
	}



	public ArrayList<CaptiveUserStats> getCaptiveUserStats() {
		return captiveUserStats;
	}

}
