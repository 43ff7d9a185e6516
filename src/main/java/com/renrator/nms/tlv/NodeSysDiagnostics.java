/*
 * Groups everything diagnosed for one node, identified by its IP address as an int. This covers
 * topology, node and port performance, faults, memory and CPU data, charting data, and radio and
 * DFS arrays. The int constructor builds a parser bound to this object and default sub-objects,
 * including four-element port arrays. The copy constructor shares the source's references rather
 * than copying them. Two maps keep bridge-interface and static-route status as decimal strings.
 * isNodeRadiosActive scans the topology edges. The parser and the raw buffer are transient, so
 * serialization leaves them out.
 */
package com.renrator.nms.tlv;

import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorIpAddress;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;

public class NodeSysDiagnostics implements TlvConstants,Serializable {
	private transient TlvParser tp;
	private NodeToNodePerformance[] nnp;
	private StaticRoutePerf staticRoutePerf; 
	private NodeChartingDataCollection ncd;
	private NodePerformance np;
	private NodeMemCpu memcpu;
	private NodeFaults nf;
	private PortFaults[] pf;
	private PortPerformance[] pp;
	private TopologyDiag topo;
	private RadioPerf[] rp;
	private DfsEvent[] dfsEvent;
	private int intModelNo;
	private int myIpAddress;
	private int mySerialIp;
	private transient byte[] buffer;
	private int bbLen;
	private long lastRefreshTime;

	/**
	 * Both lock fields start as interned literals, so every instance holds the same String object
	 * for each until a setter replaces it.
	 */
	private String myParserLock = "myParserLock";
	private String myCreateLock = "myCreateLock";
	private HashMap<String, String > bridgeInterfaceStatus; 
	private HashMap<String, String > staticRouteStatus;

	private boolean initDone = false;
	
	/**
	 * Leaves every reference null, including the status maps and the topology, so the map and
	 * topology methods need one of the other constructors or the setters first.
	 */
	public NodeSysDiagnostics() {
	}

	public NodeSysDiagnostics(int myIpAddr) { 

		this.myIpAddress = myIpAddr;

		// The parser receives this object, so parsed data can land in the sub-objects created
		// below.
		tp = new TlvParser(null, this, null, 0);
		this.setTopo(new TopologyDiag()); 
		this.setStaticRoutePerf(new StaticRoutePerf());
		
		this.setNp(new NodePerformance());
		this.setNf(new NodeFaults());
		// Port faults and port performance are always sized to four entries, each filled with a
		// fresh object.
		this.setPf(new PortFaults[4]);
		for (int i = 0; i < 4; i++) {
			this.getPf()[i] = new PortFaults();
		}
		this.setPp(new PortPerformance[4]);
		for (int i = 0; i < 4; i++) {
			this.getPp()[i] = new PortPerformance();
		}
		this.bridgeInterfaceStatus		=	new HashMap<>();
		this.staticRouteStatus	=	new HashMap<>();
		this.setNcd(new NodeChartingDataCollection());
		this.setMemcpu(new NodeMemCpu());

	}


	/**
	 * Every copied value is a shared reference, including the maps and the buffer, so later
	 * changes through either object show in both. mySerialIp, initDone and the lock fields are not
	 * copied and keep their defaults.
	 */
	public NodeSysDiagnostics(NodeSysDiagnostics sysDiag) {

		this.setTp(sysDiag.getTp());	     
		this.setNnp(sysDiag.getNnp());
		this.setStaticRoutePerf(sysDiag.getStaticRoutePerf());
		this.setNp(sysDiag.getNp());
		this.setNf(sysDiag.getNf());
		this.setPf(sysDiag.getPf());
		this.setPp(sysDiag.getPp());
		this.setTopo(sysDiag.getTopo());	     
		this.setRp(sysDiag.getRp());	     
		this.setDfsEvent(sysDiag.getDfsEvent());
		this.setIntModelNo(sysDiag.getIntModelNo());
		this.setMyIpAddress(sysDiag.getMyIpAddress());	     
		this.buffer = sysDiag.buffer;	     
		this.bbLen = sysDiag.bbLen;	     
		this.setLastRefreshTime(sysDiag.getLastRefreshTime());
		this.bridgeInterfaceStatus	=	sysDiag.bridgeInterfaceStatus;
		this.staticRouteStatus	=	sysDiag.staticRouteStatus;
		this.setNcd(sysDiag.getNcd());	
		this.setMemcpu(sysDiag.getMemcpu());
	}

	/**
	 * all initial work which is specific to the node should be done here 
	 */
	public void initializeNodeSpecificDiag() {
	}

	public int getMyIpAddress() {
		return myIpAddress;
	}

	public void setMyIpAddress(int myIpAddress) {
		this.myIpAddress = myIpAddress;
	}
	public void setMySerialIp(int serialIp) {
		this.mySerialIp = serialIp;
	}
	public int getMySerialIp() {
		return mySerialIp;
	}

	public TlvParser getTp() {
		return tp;
	}
	
	public int getBridgeInterfaceStatus(int bridgeId, int interfaceNumber) {
		return getBridgeInterfaceStatus(bridgeId, interfaceNumber, true);
	}

	/**
	 * Looks up the key "bridgeId_interfaceNumber"; for example, bridge 2, interface 3 gives "2_3".
	 * A missing entry returns 0, and so does any exception, such as a non-numeric value or a null
	 * map, after it is logged.
	 */
	public int getBridgeInterfaceStatus(int bridgeId, int interfaceNumber, boolean log) {
		if(log) {
			Debug.print("MultiMesh : getBridgeInterfaceStatus called for"+this+" bridgeId="+bridgeId+" ifcNo="+interfaceNumber);
        }
		try {
		String key =	""+bridgeId+"_"+interfaceNumber;
		String val =	bridgeInterfaceStatus.get(key);
		if(log) {
			Debug.print("MultiMesh:  linkStatus is "+val);
        }
		if(val==null) {
			return 0;
		}
		return Integer.parseInt(val);
		}catch(Exception e) {
			Debug.error(e);
			return 0;
		}
	}
	
	/**
	 * Stores the status as its decimal string under the same "bridgeId_interfaceNumber" key,
	 * overwriting any earlier value.
	 */
	public void setBridgeInterfaceStatus(int bridgeId, int interfaceNumber, int	status) { 
        Debug.print("MultiMesh : setBridgeInterfaceStatus called for"+this+" bridgeId="+bridgeId+" ifcNo="+interfaceNumber+" status = "+status);
		String key =	""+bridgeId+"_"+interfaceNumber;
		String val =	""+status;
		bridgeInterfaceStatus.put(key, val);
	}
	
	/**
	 * The key is the decimal destination id, for example "7"; a missing entry is logged and
	 * returns 0.
	 */
	public byte getStaticRouteStatus(short destinationId) {
		String key =	""+destinationId;
		String val =	staticRouteStatus.get(key);
		if(val!=null) {
			return Byte.parseByte(val);
		}else {
			Debug.print("static route status null for routeId "+destinationId);
		}
		return 0;
	}
	
	/**
	 * Writing the byte through string concatenation keeps every stored value parseable by
	 * Byte.parseByte in the getter.
	 */
	public void setStaticRouteStatus(short destinationId, byte status) { 
		String key =	""+destinationId;
		String val =	""+status;
		staticRouteStatus.put(key, val);
	}
	
	
	
	public void setTp(TlvParser tp) {
		this.tp = tp;
	}
	
	public int getBbLen() {
		return bbLen;
	}

	public int getIntModelNo() {
		return intModelNo;
	}

	public void setIntModelNo(int intModelNo) {
		this.intModelNo = intModelNo;
	}


	public long getLastRefreshTime() {
		return lastRefreshTime;
	}

	public void setLastRefreshTime(long lastRefreshTime) {
		this.lastRefreshTime = lastRefreshTime;
	}

	public String getMyParserLock() {
		return myParserLock;
	}

	public void setMyParserLock(String myParserLock) {
		this.myParserLock = myParserLock;
	}

	public String getMyCreateLock() {
		return myCreateLock;
	}

	public void setMyCreateLock(String myCreateLock) {
		this.myCreateLock = myCreateLock;
	}
	
	
	@Override
	public String toString() {
		// Formats the int address through RenratorIpAddress for display.
		return "NodeSysDiagnostics for "+RenratorIpAddress.getIpAddressString(this.myIpAddress);
	}


	public NodePerformance getNp() {
		return np;
	}

	
	public void setNp(NodePerformance np) {
		this.np = np;
	}


	public NodeMemCpu getMemcpu() {
		return memcpu;
	}


	public void setMemcpu(NodeMemCpu memcpu) {
		this.memcpu = memcpu;
	}


	public NodeFaults getNf() {
		return nf;
	}


	public void setNf(NodeFaults nf) {
		this.nf = nf;
	}


	public PortFaults[] getPf() {
		return pf;
	}


	public void setPf(PortFaults[] pf) {
		this.pf = pf;
	}


	public PortPerformance[] getPp() {
		return pp;
	}


	public void setPp(PortPerformance[] pp) {
		this.pp = pp;
	}


	public StaticRoutePerf getStaticRoutePerf() {
		return staticRoutePerf;
	}


	public void setStaticRoutePerf(StaticRoutePerf staticRoutePerf) {
		this.staticRoutePerf = staticRoutePerf;
	}


	public TopologyDiag getTopo() {
		return topo;
	}


	public void setTopo(TopologyDiag topo) {
		this.topo = topo;
	}


	public NodeToNodePerformance[] getNnp() {
		return nnp;
	}


	public void setNnp(NodeToNodePerformance[] nnp) {
		this.nnp = nnp;
	}


	public RadioPerf[] getRp() {
		return rp;
	}


	public void setRp(RadioPerf[] rp) {
		this.rp = rp;
	}


	public DfsEvent[] getDfsEvent() {
		return dfsEvent;
	}


	public void setDfsEvent(DfsEvent[] dfsEvent) {
		this.dfsEvent = dfsEvent;
	}


	public boolean isInitDone() {
		return initDone;
	}


	public void setInitDone(boolean initDone) {
		this.initDone = initDone;
	}


	public NodeChartingDataCollection getNcd() {
		return ncd;
	}


	public void setNcd(NodeChartingDataCollection ncd) {
		this.ncd = ncd;
	}


	/**
	 * API to test if node radios are active
	 * 
	 */
	
	public boolean isNodeRadiosActive(int intrfcNo) {
		// Returns true as soon as any topology edge's local port equals intrfcNo, and false when
		// no edge matches or there are no edges.
		TopoEdgeInfo topoEdgeInfo;
		for(Iterator<TopoEdgeInfo> it =	this.getTopo().getEdges().values().iterator();it.hasNext();){
			topoEdgeInfo =	it.next();
			if(topoEdgeInfo.getLocalPortNum() == intrfcNo) {
				return true;
			}
		}
		return false;
	}
}
