/*
 * Static helpers for DFS channel authentication against the remote NMS service over RMI, and for
 * detecting changes between two radio configurations. isConfigDiff delegates to createDfsAuthNode,
 * which stores the new config, writes a bitmask of the fields that differ onto it and sets the
 * shared configDiff flag. authenticateDFSChannelOnline forwards one request and turns a
 * RemoteException into a result code. authenticateDFSChannelOffline runs two rounds, a request
 * without a file and then one carrying a user-chosen .dat file, and after each round
 * returnAuthenticatedNodesMessage matches the reply against the requested serials. All state sits
 * in static fields, and each offline call clears or replaces the lists.
 */
package com.renrator.nms.client.util;

import com.renrator.common.gui.util.FtFileFilter;
import com.renrator.nms.client.view.NmsView;
import com.renrator.nms.rmi.FilePacket;
import com.renrator.nms.rmi.NmsResult;
import com.renrator.nms.rmi.NmsRmiUtil;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.DfsAuthentication;
import com.renrator.nms.util.DfsAuthenticationRadioConfig;

import java.awt.Frame;
import java.io.File;
import java.io.IOException;
import java.rmi.RemoteException;
import java.util.ArrayList;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

public class DfsAuthenticationUtil {

	/**
	 * Result of the last comparison; when either argument to createDfsAuthNode is null it is left
	 * untouched, so isConfigDiff returns the previous result, which is false before any
	 * comparison.
	 */
	private static boolean configDiff = false;
	/**
	 * Each flag is a distinct power of two OR'd into changeFlag; a change to channel and power
	 * level together gives 2 | 64 = 66.
	 */
	private static final int CHANGE_RADIO_MODE = 1;
	private static final int CHANGE_RADIO_CHANNEL = 1 << 1;
	private static final int CHANGE_ANTENNA_TYPE = 1 << 2;
	private static final int CHANGE_ANTENNA_GAIN = 1 << 3;
	private static final int CHANGE_FRAG_THRESHOLD = 1 << 4;
	private static final int CHANGE_RADIO_TYPE = 1 << 5;
	private static final int CHANGE_POWER_LEVEL = 1 << 6;
	private static final int CHANGE_RADIO_RATE = 1 << 7;
	private static final int CHANGE_BEACON_INTERVAL = 1 << 8;
	private static final int CHANGE_CONCURRENT_RATE_LIMIT = 1 << 9;

	/**
	 * Result codes; authenticateDFSChannelOnline produces CONNECTION_EXCEPTION itself and
	 * otherwise passes through the error code of the remote result.
	 */
	public static int USER_AUTH = 0;
	public static int USER_NOT_EXIST = 1;
	public static int PASSWORD_INVALID = 2;
	public static int USER_BLOCKED = 3;
	public static int USER_UNAUTH = 4;
	public static int UNKNOWN_PROBLEM = 5;
	public static int CONNECTION_EXCEPTION = 6;
	public static int USER_EXPIRED = 7;

	/**
	 * resNodeSerialList holds the requested serials found authenticated, authNodeSerialList the
	 * last list returned by the server and reqNodeSerialList the serials of the current offline
	 * request.
	 */
	public static ArrayList<String> resNodeSerialList = new ArrayList<String>();
	public static ArrayList<String> authNodeSerialList = new ArrayList<String>();
	public static ArrayList<String> reqNodeSerialList = new ArrayList<String>();

	private static DfsAuthenticationRadioConfig dfsAuthenticationRadioConfig = null;

	/**
	 * When the server's list contains this marker, every requested serial counts as authenticated.
	 */
	public static String DFS_CFG_NODE_SER_ALL = "ALLOW_ALL_NODES";

	private static void createDfsAuthNode(DfsAuthenticationRadioConfig newDfsARC, DfsAuthenticationRadioConfig oldDfsARC) {

		if (newDfsARC != null && oldDfsARC != null) {

			// Configs with equal toString hashes are treated as unchanged, so no flags are
			// computed and the stored config is not replaced.
			int newRadioConfigHash = newDfsARC.toString().hashCode();
			int oldRadioConfigHash = oldDfsARC.toString().hashCode();

			if (newRadioConfigHash == oldRadioConfigHash) {
				DfsAuthenticationUtil.configDiff = false;
				return;
			}

			// setChangeFlag below acts on this stored reference, which is the caller's newDfsARC
			// object, so the caller sees the flags.
			DfsAuthenticationUtil.dfsAuthenticationRadioConfig = newDfsARC;

			int changeFlag = 0; // bit flags of the changed radio config fields

			{
				// changed radio mode
				String newRadioMode = newDfsARC.getRadioMode();
				String oldRadioMode = oldDfsARC.getRadioMode();
				
				// A field counts as changed when exactly one side is null or both are non-null and
				// unequal; two nulls count as unchanged.
				if ((oldRadioMode == null && newRadioMode != null) || (oldRadioMode != null && newRadioMode == null)) {
					changeFlag |= CHANGE_RADIO_MODE;
				}
				else if (newRadioMode != null && oldRadioMode != null && !newRadioMode.equals(oldRadioMode)) {
					changeFlag |= CHANGE_RADIO_MODE;
				}
			}

			{
				// changed radio channel
				String newRadioChannel = newDfsARC.getRadioChannel();
				String oldRadioChannel = oldDfsARC.getRadioChannel();
				
				if ((oldRadioChannel == null && newRadioChannel != null) || (oldRadioChannel != null && newRadioChannel == null)) {
					changeFlag |= CHANGE_RADIO_CHANNEL;
				}
				else if (newRadioChannel != null && oldRadioChannel != null && !newRadioChannel.equals(oldRadioChannel)) {
					changeFlag |= CHANGE_RADIO_CHANNEL;
				}
			}
			
			{
				// changed antenna gain
				String newAntennaGain = newDfsARC.getAntennaGain();
				String oldAntennaGain = oldDfsARC.getAntennaGain();

				if ((oldAntennaGain == null && newAntennaGain != null) || (oldAntennaGain != null && newAntennaGain == null)) {
					changeFlag |= CHANGE_ANTENNA_GAIN;
				}
				else if (newAntennaGain != null && oldAntennaGain != null && !newAntennaGain.equals(oldAntennaGain)) {
					changeFlag |= CHANGE_ANTENNA_GAIN;
				}
			}

			{
				// changed antenna type
				String newAntennaType = newDfsARC.getAntennaTypeString();
				String oldAntennaType = oldDfsARC.getAntennaTypeString();
				
				if ((oldAntennaType == null && newAntennaType != null) || (oldAntennaType != null && newAntennaType == null)) {
					changeFlag |= CHANGE_ANTENNA_TYPE;
				}
				else if (newAntennaType != null && oldAntennaType != null && !newAntennaType.equals(oldAntennaType)) {
					changeFlag |= CHANGE_ANTENNA_TYPE;
				}
			}

			{
				// changed frag threshold
				String newFragThreshold = newDfsARC.getFragThreshold();
				String oldFragThreshold = oldDfsARC.getFragThreshold();
				
				// Same null-aware test as the other string fields, with the operands written the
				// other way round.
				if ((newFragThreshold == null && oldFragThreshold != null) || (newFragThreshold != null && oldFragThreshold == null)) {
					changeFlag |= CHANGE_FRAG_THRESHOLD;
				}
				else if (oldFragThreshold != null && newFragThreshold != null && !oldFragThreshold.equals(newFragThreshold)) {
					changeFlag |= CHANGE_FRAG_THRESHOLD;
				}
			}

			{
				// changed radio type
				String newRadioType = newDfsARC.getRadioType();
				String oldRadioType = oldDfsARC.getRadioType();
				
				if ((oldRadioType == null && newRadioType != null) || (oldRadioType != null && newRadioType == null)) {
					changeFlag |= CHANGE_RADIO_TYPE;
				}
				else if (newRadioType != null && oldRadioType != null && !newRadioType.equals(oldRadioType)) {
					changeFlag |= CHANGE_RADIO_TYPE;
				}
			}

			{
				// changed power level
				int newPowerLevel = newDfsARC.getPowerLevel();
				int oldPowerLevel = oldDfsARC.getPowerLevel();
				
				// Numeric fields need no null handling and are compared directly.
				if (newPowerLevel != oldPowerLevel) {
					changeFlag |= CHANGE_POWER_LEVEL;
				}
			}

			{
				// changed radio rate
				int newRadioRate = newDfsARC.getRadioRate();
				int oldRadioRate = oldDfsARC.getRadioRate();
				
				if (newRadioRate != oldRadioRate) {
					changeFlag |= CHANGE_RADIO_RATE;
				}
			}

			{
				// changed beacon interval
				int newBeaconInterval = newDfsARC.getBeaconInterval();
				int oldBeaconInterval = oldDfsARC.getBeaconInterval();
				
				if (newBeaconInterval != oldBeaconInterval) {
					changeFlag |= CHANGE_BEACON_INTERVAL;
				}
			}
			
			{
				// changed concurrent client limit
				int newConcurrentclientLimit = newDfsARC.getConClientLimit();
				int oldConcurrentclientLimit = oldDfsARC.getConClientLimit();

				if (newConcurrentclientLimit != oldConcurrentclientLimit) {
					// A change in the concurrent client limit is recorded under the
					// CHANGE_CONCURRENT_RATE_LIMIT bit.
					changeFlag |= CHANGE_CONCURRENT_RATE_LIMIT;
				}
			}

			dfsAuthenticationRadioConfig.setChangeFlag(changeFlag);

			DfsAuthenticationUtil.configDiff = true;
		}
	}

	public static int authenticateDFSChannelOnline(DfsAuthentication dfsAuthentication) throws IOException {
		NmsResult result = new NmsResult(false);
		try {
			result = NmsRmiUtil.getRmiRemoteObject().authenticateDFSChannelOnline(dfsAuthentication);
		}
		catch (RemoteException ex) {
			Debug.error(ex);
			// A connection failure is reported as code 6 rather than thrown, so callers only ever
			// see a code for this case.
			return CONNECTION_EXCEPTION;
		}
		return result.getErrorCode();
	}


	/**
	 * Returns true as soon as a round authenticates every requested serial; a first round that
	 * fails or matches only some nodes leads on to the file round. Choosing no file, or a
	 * RemoteException from either call, ends with false and no result dialog.
	 */
	public static boolean authenticateDFSChannelOffline(ArrayList<String> nodeSerialNos, String username, String password) {

		resNodeSerialList.clear();
		reqNodeSerialList.clear();
		// The list is replaced with a copy, so later changes to the caller's list do not affect
		// the counts compared below.
		reqNodeSerialList = new ArrayList<String>(nodeSerialNos);
		File file = null;

		try {

			// The first round sends no file packet and passes false as the last argument.
			NmsResult commitResult = NmsRmiUtil.getRmiRemoteObject().authenticateDFSChannelOffline(null, username, password, false);

			Frame topFrame = NmsView.getInstance();

			if (commitResult != null && commitResult.getReturnStatus()) {
				if (commitResult.getReturnStatus()) {
					
					String authenticatedNodes = returnAuthenticatedNodesMessage(commitResult);
					
					// Success is judged by count; with three serials requested and two matched,
					// sizes 2 and 3 differ and the warning lists the two.
					if (resNodeSerialList.size() == reqNodeSerialList.size()) {
						JOptionPane.showMessageDialog(topFrame, Utils.getBundleString("Request_authentication_success_all_nodes"), Utils.getBundleString("Information"), JOptionPane.INFORMATION_MESSAGE);
						return true;
					}
					else {
						// An empty string means none of the requested serials were matched.
						if (authenticatedNodes.length() == 0) {
							JOptionPane.showMessageDialog(topFrame, Utils.getBundleString("Request_authentication_success_no_nodes"), Utils.getBundleString("Warning"), JOptionPane.WARNING_MESSAGE);
						}
						else {
							JOptionPane.showMessageDialog(topFrame, Utils.getBundleString("Request_authentication_success_some_nodes") +authenticatedNodes , Utils.getBundleString("Warning"), JOptionPane.WARNING_MESSAGE);
						}
					}
				}
			}
			else {
				JOptionPane.showMessageDialog(topFrame, Utils.getBundleString("Request_authentication_failed"), Utils.getBundleString("Error"), JOptionPane.ERROR_MESSAGE);
			}

			// Reached after a failed or partial first round; the filter offers .dat files.
			JFileChooser fc = new JFileChooser();
			FtFileFilter filter = new FtFileFilter();
			filter.addExtension("dat", false);
			filter.setDescription("Dat File (*.dat)");
			fc.addChoosableFileFilter(filter);
			fc.setFileFilter(filter);
			int returnVal = fc.showSaveDialog(topFrame);

			try {
				if (returnVal == JFileChooser.APPROVE_OPTION) {
					file = fc.getSelectedFile();
				}
			}
			catch (Exception ex) {
				Debug.error(ex);
			}

			// A cancelled chooser leaves file null; the exception thrown here is caught below, so
			// the method logs and returns false.
			if (file == null) {
				throw new RemoteException("File not selected!");
			}

			FilePacket filePacket = new FilePacket(file.getAbsolutePath());
			filePacket.readIn();

			// The second round sends the packet read from the chosen file and passes true as the
			// last argument.
			commitResult = NmsRmiUtil.getRmiRemoteObject().authenticateDFSChannelOffline(filePacket, username, password, true);

			if (commitResult != null && commitResult.getReturnStatus()) {
				if (commitResult.getReturnStatus()) {
					
					// drop the nodes collected by the first request before counting again
					resNodeSerialList.clear();
					String authenticatedNodes = returnAuthenticatedNodesMessage(commitResult);

					// Any shortfall, including no matches at all, makes the method return false
					// after the warning.
					if (resNodeSerialList.size() != reqNodeSerialList.size()) {
						if (authenticatedNodes.length() == 0) {
							JOptionPane.showMessageDialog(topFrame, Utils.getBundleString("Request_authentication_success_no_nodes"), Utils.getBundleString("Warning"), JOptionPane.WARNING_MESSAGE);
						}
						else {
							JOptionPane.showMessageDialog(topFrame, Utils.getBundleString("Request_authentication_success_some_nodes") +authenticatedNodes, Utils.getBundleString("Warning"), JOptionPane.WARNING_MESSAGE);
						}
						return false;
					}
					else {
						JOptionPane.showMessageDialog(topFrame, Utils.getBundleString("Request_authentication_success_all_nodes"), Utils.getBundleString("Information"), JOptionPane.INFORMATION_MESSAGE);
						return true;
					}

				}
				else {
					return false;
				}
			}
			else {
				if (commitResult != null) {
					// The server's return message is appended when a result object exists.
					JOptionPane.showMessageDialog(topFrame, Utils.getBundleString("Request_authentication_failed") +": "+commitResult.getReturnMessage(), Utils.getBundleString("Error"), JOptionPane.ERROR_MESSAGE);
				}
				else {
					JOptionPane.showMessageDialog(topFrame, Utils.getBundleString("Request_authentication_failed"), Utils.getBundleString("Error"), JOptionPane.ERROR_MESSAGE);
				}

				return false;
			}

		}
		catch (RemoteException ex) {
			// Catches failures from either remote call as well as the no-file case above.
			Debug.error(ex);
		}

		return false;
	}

	/**
	 * Appends matches to resNodeSerialList without clearing it, which is why the second round
	 * clears it first. Request serials are upper-cased before lookup and stored in that form; with
	 * request ["ab1","CD2"] and reply ["AB1"], the list gains "AB1" and the result is "AB1".
	 */
	public static String returnAuthenticatedNodesMessage(NmsResult commitResult) {

		StringBuilder authenticatedNodes = new StringBuilder();
		// Replaces the shared list with the server's reply, read as an unchecked raw ArrayList.
		authNodeSerialList = (ArrayList) commitResult.getValue();

		if (authNodeSerialList.contains(DFS_CFG_NODE_SER_ALL)) {
			// With the marker, every requested serial is added as given, without upper-casing.
			resNodeSerialList.addAll(reqNodeSerialList);

			for (String na : resNodeSerialList) {
				if (authenticatedNodes.length() > 0) {
					// The separator goes only between entries, so two nodes A and B give "A, \nB".
					authenticatedNodes.append(", \n");
				}
				authenticatedNodes.append(na);
			}

			return authenticatedNodes.toString();
		}

		for (String s : reqNodeSerialList) {
			s = s.toUpperCase();
			if (authNodeSerialList.contains(s)) {
				resNodeSerialList.add(s);
			}
		}

		for (String na : resNodeSerialList) {
			if (authenticatedNodes.length() > 0) {
				authenticatedNodes.append(", \n");
			}
			authenticatedNodes.append(na);
		}

		return authenticatedNodes.toString();
	}

	/**
	 * Returns true when the configs differ, in which case the new config is stored and carries its
	 * change flags.
	 */
	public static boolean isConfigDiff(DfsAuthenticationRadioConfig newDfsARC, DfsAuthenticationRadioConfig oldDfsARC) {

		DfsAuthenticationUtil.createDfsAuthNode(newDfsARC, oldDfsARC);

		return DfsAuthenticationUtil.configDiff;
	}

	private static DfsAuthenticationRadioConfig getDfsAuthenticationRadioConfig() {
		return dfsAuthenticationRadioConfig;
	}

}
