/*
 * Holds one controller's id, canvas size and position, and the user's access level, and finds its
 * nodes through a remote ControllerNodeCollection lookup. Instances sort by ctrlId, and the title
 * string adds a node's name when a node in the collection matches the id.
 */
package com.renrator.nms.ctrl.model;

import com.renrator.nms.ctrl.gui.ControllerGuiUtils;
import com.renrator.nms.ctrl.store.ControllerNodeCollection;
import com.renrator.nms.util.Debug;

import java.awt.Dimension;
import java.awt.Point;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

@SuppressWarnings("unchecked")
public class RenratorController implements Serializable, Comparable {

	/**
	 * Access levels for setAccess; both constructors start at DENY.
	 */
	public final static int DENY = 0;

	public final static int READ_ONLY = 1;

	public final static int READ_WRITE = 2;

	private int ctrlId;

	private Point location;

	private Dimension size;

	// Access the User has on this Controller
	private int access;

	/**
	 * Passed to every getRemoteInstance lookup in this class.
	 */
	private boolean agentCopy = false;

	private final ArrayList<String> loginErrorNodeArray = new ArrayList<String>();

	public RenratorController() {
		setAccess(DENY);
	}

	/**
	 * Only this constructor sets a size, 200 by 128; the no-arg one leaves size null and ctrlId 0.
	 */
	public RenratorController(int ctrlId) {
		this.ctrlId = ctrlId;
		this.size = new Dimension(200, 128); // Default controller size
		setAccess(DENY);
	}

	/**
	 * @return Returns the ctrlId.
	 */
	public int getCtrlId() {
		return ctrlId;
	}

	public void setCtrlId(int ctrlId) {
		this.ctrlId = ctrlId;
	}

	public ControllerNodeCollection getControllerNodeCollection() {
		ControllerNodeCollection ctrlNodeCol = null;
		try {
			// On failure the error goes to Debug.error and null is returned.
			ctrlNodeCol = ControllerNodeCollection.getRemoteInstance(this.ctrlId, false, this.agentCopy);
		} catch (Exception e) {
			Debug.error(e);
		}
		return ctrlNodeCol;
	}


	/**
	 * @return Returns the size.
	 */
	public Dimension getSize() {
		return size;
	}

	/**
	 * @param size
	 *            The size to set.
	 */
	public void setSize(Dimension size) {
		this.size = size;
	}

	public String toString() {
		return ControllerGuiUtils.getBundleString("Controller") + ' ' + ctrlId;
	}

	public String toTitleString() {

		String ctrlName = ControllerGuiUtils.getBundleString("Controller") + " " + ctrlId;
		ControllerNodeCollection ctrlNodeCol = null;
		try {
			ctrlNodeCol = ControllerNodeCollection.getRemoteInstance(ctrlId, false, this.agentCopy);

			for (Iterator iter = ctrlNodeCol.keySet().iterator(); iter.hasNext();) {
				// Keys are id strings parsed to ints; the first node whose ctrlId matches adds its
				// name, giving a title such as "Controller 3 (Lab)".
				ControllerNode ctrlNode = ctrlNodeCol.getControllerNode(Integer.parseInt((String) iter.next()));
				if (ctrlNode.getCtrlId() == ctrlId) {

					ctrlName += " (" + ctrlNode.getControllerSysConfig().getControllerSpecificConfig().getCtrlName() + ')';
					break;
				}
			}

		} catch (Exception e) {
			// Any failure, including a null collection, leaves the plain bundle word plus the id
			// as the title.
			Debug.error(e);
		}

		return ctrlName;
	}

	public int getAccess() {
		return this.access;
	}

	public void setAccess(int access) {
		this.access = access;
	}

	// Set flag whether this is the agent-side copy of the controller
	public void setAgentCopy(boolean agentCopy) {
		this.agentCopy = agentCopy;
	}

	public ArrayList<String> getLoginErrorNodeArray() {
		// Returns the list itself, so changes made by callers are seen by this controller.
		return this.loginErrorNodeArray;
	}

	public int compareTo(Object o) {
		// Orders by ascending ctrlId; an argument that is not a RenratorController throws
		// ClassCastException.
		RenratorController data = (RenratorController) o;
		return Integer.valueOf(ctrlId).compareTo(data.getCtrlId());
	}
}
