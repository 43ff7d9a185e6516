/*
 * Holds one CIS's id, display size, access level and agent-copy flag, and reads that CIS's nodes
 * on demand through CisNodeCollection.getRemoteInstance, passing its cisId and agentCopy flag.
 * toTitleString walks that node collection to find a node of this cis and append its configured
 * name.
 */
package com.renrator.nms.cis.model;

import com.renrator.nms.cis.gui.CisGuiUtils;
import com.renrator.nms.cis.store.CisNodeCollection;
import com.renrator.nms.util.Debug;

import java.awt.Dimension;
import java.awt.Point;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Ordering is by cisId only. compareTo throws ClassCastException for anything that is not a
 * RenratorCis.
 */
public class RenratorCis implements Serializable, Comparable {
	
	/**
	 * Values kept in access; both constructors start at DENY.
	 */
	public static final int DENY = 0;
	public static final int READ_ONLY = 1;
	public static final int READ_WRITE = 2;
	
	private int cisId;
	private Point location;
	private Dimension size;
	private int access;
	private boolean agentCopy = false;
	private final ArrayList<String> loginErrorNodeArray = new ArrayList<String>();
	
	
	/**
	 * This constructor leaves size null and cisId 0 until the setters are called.
	 */
	public RenratorCis(){
		this.setAccess(DENY);
	}
	
	public RenratorCis(int cisId){
		this.cisId = cisId;
		this.size = new Dimension(200,128);
		this.setAccess(DENY);
	}

	public int getCisId() {
		return cisId;
	}
	
	public void setCisId(int cisId) {
		this.cisId = cisId;
	}
	
	/**
	 * Returns null when the remote lookup throws; the error is only logged.
	 */
	public CisNodeCollection getCisNodeCollection() {
		
		CisNodeCollection cisNodeColl = null;
		try{
			cisNodeColl = CisNodeCollection.getRemoteInstance(cisId,false,agentCopy);
		}catch(Exception ex){
			Debug.error(ex);
		}
		
		return cisNodeColl;
	}
	
	public Dimension getSize() {
		return size;
	}
	
	public void setSize(Dimension size) {
		this.size = size;
	}
	
	public String toString() {

		return CisGuiUtils.getBundleString("CIS") + " " + cisId;
	}
	
	public String toTitleString(){
		
		String cisTitleText = CisGuiUtils.getBundleString("CIS");
		try{		

			boolean 			bFound = false;
			CisNodeCollection 	cnc = CisNodeCollection.getRemoteInstance(cisId, false, agentCopy);
			Iterator 			it = cnc.keySet().iterator();
			CisNode 			node;
			
			// Keys are node ids held as strings and parsed to int; the loop stops at the first
			// node whose cisId matches, e.g. cisId 3 with a node named X gives the bundle text
			// followed by " 3 (X)".
			while( !bFound && it.hasNext() )
			{
				String strKey = (String) it.next();
				node = cnc.getCisNode(Integer.parseInt(strKey));
				if(node.getCisId() == cisId)
				{
					cisTitleText += " "+ cisId;
					cisTitleText += " (" + node.getCisSysConfig().getCisSpecificConfig().getCisName() + ")";
					bFound = true;
				}
			}

			// With no matching node, or if any step above throws, the title is just the bundle
			// text and the id.
			if(!bFound) cisTitleText += " " + cisId;
		}
		catch( Exception ex ){
			Debug.error( ex );
			cisTitleText += " "+ cisId;
		}
		return cisTitleText;
	}


	public int getAccess() {
		return access;
	}


	public void setAccess(int access) {
		this.access = access;
	}
	
	public void setAgentCopy(boolean ag){
		agentCopy = ag;
	}

	/**
	 * Returns the live list, so callers change this object's contents directly; the field is
	 * final, so the list object itself never changes.
	 */
	public ArrayList<String> getLoginErrorNodeArray() {
		return loginErrorNodeArray;
	}

	@Override
	public int compareTo(Object obj) {
		RenratorCis fCis = (RenratorCis)obj;
		Integer int0 = Integer.valueOf(cisId);//0 value
		Integer int1 = Integer.valueOf(fCis.getCisId());//1 value
		return int0.compareTo(int1);
		
	}
	
}
