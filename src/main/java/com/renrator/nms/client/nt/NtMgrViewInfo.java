package com.renrator.nms.client.nt;

import com.renrator.nms.ap.model.ApNode;
import com.renrator.nms.ap.standalone.StandaloneApInfo;
import com.renrator.nms.ap.standalone.StandaloneApMgr;
import com.renrator.nms.ap.store.ApNodeCollection;
import com.renrator.nms.ap.tlv.ApSysDiagnostics;
import com.renrator.nms.ap.tlv.data.ApStaStats;
import com.renrator.nms.ap.tlv.data.ApVapPerf;
import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.client.util.NmsClientLogManager;
import com.renrator.nms.nt.client.NtClientApNode;
import com.renrator.nms.nt.client.NtClientApNodeCollection;

import java.awt.Dimension;
import java.awt.Point;
import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 
 * NtMgrViewInfo class will hold all the information releted into one view.
 *
 */
public class NtMgrViewInfo {

	/**
	 * Set by NtMgrViewCollection.addNtMgrViewInfo to the lowest free value from 5 upward.
	 */
	private int uniqueId;
	
	/** The name of the view. */
	private String viewId;
	
	/** The access right for the view by the client. */
	private int viewAccess = NtMgrViewCollection.INVALID_STATE;
	
	/** Location of view into Monitor. */
	private Point location;

	/** Size of the view. */
	private Dimension size;
	
	/** Flag to indicate whether view is open or not. */
	private boolean viewOpen;
	
	/**
	 * Serial numbers of this view's APs. handleUp and handleDown keep a serial in at most one of
	 * the two maps, and the map sizes are the up and down counts. The Boolean values only mirror
	 * which map holds the serial.
	 */
	private ConcurrentHashMap<String,Boolean> upHashMap;
	private ConcurrentHashMap<String,Boolean> downHashMap;
	
	/**
	 * Constructs NtMgrViewInfo with detail information.
	 * 
	 * @param viewId
	 * @param viewAcess
	 */
	public NtMgrViewInfo(String viewId, int viewAcess) {
		setViewId(viewId);
		setViewAccess(viewAcess);
		setViewOpen(false);
		setUpHashMap(new ConcurrentHashMap<String, Boolean>());
		setDownHashMap(new ConcurrentHashMap<String, Boolean>());
		
	}

	/**
	 * Returns the view name.
	 * @return String - view name.
	 */
	public String getViewId() {
		return viewId;
	}

	/**
	 * Sets the viewname
	 * @param viewId The view name.
	 */
	public void setViewId(String viewId) {
		this.viewId = viewId;
	}

	/**
	 * Returns the access integer value of a view.
	 * @return int value of the access.
	 */
	public int getViewAccess() {
		return viewAccess;
	}

	/**
	 * Sets the access for the view.
	 * @param viewAccess Int valus of the access.
	 */
	public void setViewAccess(int viewAccess) {
		this.viewAccess = viewAccess;
	}

	public Point getLocation() {
		return location;
	}

	public void setLocation(Point location) {
		this.location = location;
	}

	public Dimension getSize() {
		return size;
	}

	public void setSize(Dimension size) {
		this.size = size;
	}

	public boolean isViewOpen() {
		return viewOpen;
	}

	public void setViewOpen(boolean viewOpen) {
		this.viewOpen = viewOpen;
	}


	/**
	 * Returns the viewname.
	 * @return String - view name.
	 */
	public String toString() {
		return getViewId();
	}
	
	/**
	 * Sums station stats over all VAPs of this group's APs. An NtClientApNode is used when it
	 * exists, is up and reports this group. The AP collection is used only when no such node
	 * exists, so a node that is down or in another group adds nothing. Remote calls are made on
	 * every call, and an exception returns the count so far.
	 */
	public int getStationCount() {
		
		int count = 0;
		
		try  {
			NtClientApNodeCollection ntClientApNodeCollection = RenratorNMS.getRemoteNtClientApNodeCollection();
			StandaloneApMgr standaloneApMgr = RenratorNMS.getRemoteStandaloneApMgr();
			
			ApNodeCollection apNodeCollection = RenratorNMS.getRemoteApCollection(0);

			for (StandaloneApInfo sapInfo : standaloneApMgr.values()) {
				if (!sapInfo.getApGroupName().equals(getViewId())) {
					continue;
				}
				
				NtClientApNode  ntClientNode = ntClientApNodeCollection.getApNode(sapInfo.getApSerialNo());

				if (ntClientNode != null && ntClientNode.isNtMgrApNodeUp()
						&& ntClientNode.getNtMgrApGroupName().equals(getViewId())) {
					ApSysDiagnostics apSysDiag = ntClientNode.getNtMgrApSysDiagnostics();
					ArrayList<ApVapPerf> apVapPerfArry = apSysDiag.getVapPerf();
					for (ApVapPerf apVapPerf : apVapPerfArry) {
						ArrayList<ApStaStats> apStaStats = apVapPerf.getApStaStats();
						count += apStaStats.size();
					}
					continue;
				}
				
				if (ntClientNode == null ) {
					
					ApNode apNode = apNodeCollection.getApNode(sapInfo.getApSerialNoInt());
					
					if (apNode != null && apNode.isApNodeUp()) {
						ApSysDiagnostics apSysDiag = apNode.getApSysDiagnostics();
						ArrayList<ApVapPerf> apVapPerfArry = apSysDiag.getVapPerf();
						for (ApVapPerf apVapPerf : apVapPerfArry) {
							ArrayList<ApStaStats> apStaStats = apVapPerf.getApStaStats();
							count += apStaStats.size();
						}
					}
				}
			}
		
		} catch (Exception e) {
			NmsClientLogManager.getLogger().severe(e);
		}
		
		return count;
	}

	public ConcurrentHashMap<String,Boolean> getUpHashMap() {
		return upHashMap;
	}

	public void setUpHashMap(ConcurrentHashMap<String,Boolean> upDownHashMap) {
		this.upHashMap = upDownHashMap;
	}
	
	public int getUpCount() {
		return upHashMap.size();
	}

	public int getDownCount() {
		return downHashMap.size();
	}

	public ConcurrentHashMap<String,Boolean> getDownHashMap() {
		return downHashMap;
	}

	public void setDownHashMap(
			ConcurrentHashMap<String,Boolean> downHashMap) {
		this.downHashMap = downHashMap;
	}
	
	/**
	 * Removing first leaves the serial in the down map only; an unknown serial is simply added.
	 */
	public void handleDown(String serialNumber){
		
		getUpHashMap().remove(serialNumber);
		getDownHashMap().put(serialNumber,false);
		
	}
	
	/**
	 * Removing first leaves the serial in the up map only; an unknown serial is simply added.
	 */
	public void handleUp(String serialNumber){
		
		getDownHashMap().remove(serialNumber);
		getUpHashMap().put(serialNumber,true);
		
	}

	public int getUniqueId() {
		return uniqueId;
	}

	public void setUniqueId(int uniqueId) {
		this.uniqueId = uniqueId;
	}
	
}
