/*
 * Compares a new and an old DFS radio configuration, and runs online and offline DFS channel
 * authentication through the RMI remote object. createDfsAuthNode records whether the two configs
 * differ and, if they do, stores the new config with a bit mask of changed fields, which
 * isConfigDiff and getDfsAuthenticationRadioConfig expose later. The offline flow first queries
 * the server with no file and shows a result dialog, then asks for a .dat file and sends it. After
 * each successful reply it calls returnAuthenticatedNodesMessage, which fills the shared static
 * serial lists that the offline method compares by size. All state is static, so every caller
 * shares it.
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

public class DfsAuthenticationUtil
{
	/**
	 * Set by createDfsAuthNode: false when the two configs' toString hashes match, true after a
	 * change mask has been stored.
	 */
	private static boolean configDiff;
	/**
	 * Bit flags OR-ed into the change mask. Each is a distinct power of two, so a changed channel
	 * plus a changed power level gives 2 | 64 = 66.
	 */
	private static int CHANGE_RADIO_MODE = 1;
	private static int CHANGE_RADIO_CHANNEL = 2;
	private static int CHANGE_ANTENNA_TYPE = 4;
	private static int CHANGE_ANTENNA_GAIN = 8;
	private static int CHANGE_FRAG_THRESHOLD = 16;
	private static int CHANGE_RADIO_TYPE = 32;
	private static int CHANGE_POWER_LEVEL = 64;
	private static int CHANGE_RADIO_RATE = 128;
	private static int CHANGE_BEACON_INTERVAL = 256;
	private static int CHANGE_CONCURRENT_RATE_LIMIT = 512;

	/**
	 * Result codes for authenticateDFSChannelOnline. CONNECTION_EXCEPTION is produced locally when
	 * a RemoteException is caught; any other value returned is the server result's error code.
	 */
	public static int USER_AUTH = 0;
	public static int USER_NOT_EXIST = 1;
	public static int PASSWORD_INVALID = 2;
	public static int USER_BLOCKED = 3;
	public static int USER_UNAUTH = 4;
	public static int UNKNOWN_PROBLEM = 5;
	public static int CONNECTION_EXCEPTION = 6;

	/**
	 * resNodeSerialList holds the requested serials the server reported as authenticated,
	 * authNodeSerialList holds the server's raw list, and reqNodeSerialList holds the serials of
	 * the current offline request. authenticateDFSChannelOffline and
	 * returnAuthenticatedNodesMessage both write these lists.
	 */
	public static ArrayList<String> resNodeSerialList = new ArrayList<String>();
	public static ArrayList<String> authNodeSerialList = new ArrayList<String>();
	public static ArrayList<String> reqNodeSerialList = new ArrayList<String>();

	/**
	 * Holds the newest config passed to createDfsAuthNode when it differed from the old one; it
	 * stays null until a difference is first seen.
	 */
	private static DfsAuthenticationRadioConfig dfsAuthenticationRadioConfig;

	/**
	 * If the server's list contains this marker, every requested serial counts as authenticated.
	 */
	public static String DFS_CFG_NODE_SER_ALL = "ALLOW_ALL_NODES";

	public static void createDfsAuthNode(DfsAuthenticationRadioConfig newDfsARC, DfsAuthenticationRadioConfig oldDfsARC)
	{
		// Equality is judged only by the toString hash. On a match, configDiff is cleared and the
		// stored config and its change flag are left as they were.
		int newRadioConfigHash = newDfsARC.toString().hashCode();
		int oldRadioConfigHash = oldDfsARC.toString().hashCode();

		if (newRadioConfigHash == oldRadioConfigHash)
		{
			configDiff = false;
			return;
		}

		// The new config is stored first, and the mask is written onto this same object at the
		// end, so the caller's newDfsARC receives the change flag.
		dfsAuthenticationRadioConfig = newDfsARC;

		int changeFlag = 0;
		
		// radio mode
		String newRadioMode = newDfsARC.getRadioMode();
		String oldRadioMode = oldDfsARC.getRadioMode();
		// A string field counts as changed when exactly one side is null, or when both are
		// non-null and unequal. Two nulls count as unchanged.
		if (oldRadioMode == null && newRadioMode != null || oldRadioMode != null && newRadioMode == null)
            changeFlag |= CHANGE_RADIO_MODE;
		
        if (newRadioMode != null && oldRadioMode != null && !newRadioMode.equals(oldRadioMode))
           	changeFlag |= CHANGE_RADIO_MODE;
        
		// channel
        String newRadioChannel = newDfsARC.getRadioChannel();        
        String oldRadioChannel = oldDfsARC.getRadioChannel();
        if (oldRadioChannel == null && newRadioChannel != null || oldRadioChannel != null && newRadioChannel == null)
           	changeFlag |= CHANGE_RADIO_CHANNEL;
        
        if (newRadioChannel != null && oldRadioChannel != null && !newRadioChannel.equals(oldRadioChannel))
        	changeFlag |= CHANGE_RADIO_CHANNEL;
        
		// antenna gain
        String newAntennaGain = newDfsARC.getAntennaGain();
        String oldAntennaGain = oldDfsARC.getAntennaGain();
		if (oldAntennaGain == null && newAntennaGain != null || oldAntennaGain != null && newAntennaGain == null)
           	changeFlag |= CHANGE_ANTENNA_GAIN;
        
        if (newAntennaGain != null && oldAntennaGain != null && !newAntennaGain.equals(oldAntennaGain))
        	changeFlag |= CHANGE_ANTENNA_GAIN;
        
		// antenna type
        String newAntennaType = newDfsARC.getAntennaTypeString();
        String oldAntennaType = oldDfsARC.getAntennaTypeString();
		if (oldAntennaType == null && newAntennaType != null || oldAntennaType != null && newAntennaType == null)
           	changeFlag |= CHANGE_ANTENNA_TYPE;
        
        if (newAntennaType != null && oldAntennaType != null && !newAntennaType.equals(oldAntennaType))
        	changeFlag |= CHANGE_ANTENNA_TYPE;
        
		// frag threshold
        String newFragThreshold = newDfsARC.getFragThreshold();
        String oldFragThreshold = oldDfsARC.getFragThreshold();
		if (newFragThreshold == null && oldFragThreshold != null || newFragThreshold != null && oldFragThreshold == null)
           	changeFlag |= CHANGE_FRAG_THRESHOLD;
        
        if (oldFragThreshold != null && newFragThreshold != null && !oldFragThreshold.equals(newFragThreshold))
        	changeFlag |= CHANGE_FRAG_THRESHOLD;
        
		// radio type
        String newRadioType = newDfsARC.getRadioType();
        String oldRadioType = oldDfsARC.getRadioType();
		if (oldRadioType == null && newRadioType != null || oldRadioType != null && newRadioType == null)
           	changeFlag |= CHANGE_RADIO_TYPE;
        
        if (newRadioType != null && oldRadioType != null && !newRadioType.equals(oldRadioType))
        	changeFlag |= CHANGE_RADIO_TYPE;
        
		// power_level
        int newPowerLevel = newDfsARC.getPowerLevel();
        int oldPowerLevel = oldDfsARC.getPowerLevel();
        if (newPowerLevel != oldPowerLevel)
        	changeFlag |= CHANGE_POWER_LEVEL;
        
		// rate
        int newRadioRate = newDfsARC.getRadioRate();
        int oldRadioRate = oldDfsARC.getRadioRate();
        if (newRadioRate != oldRadioRate)
        	changeFlag |= CHANGE_RADIO_RATE;
        
		// beacon_interval
        int newBeaconInterval = newDfsARC.getBeaconInterval();
        int oldBeaconInterval = oldDfsARC.getBeaconInterval();
        if (newBeaconInterval != oldBeaconInterval)
        	changeFlag |= CHANGE_BEACON_INTERVAL;
        
		// concurrent client limit
        int newConcurrentclientLimit = newDfsARC.getConClientLimit();
        int oldConcurrentclientLimit = oldDfsARC.getConClientLimit();
        if (newConcurrentclientLimit != oldConcurrentclientLimit)
        	changeFlag |= CHANGE_CONCURRENT_RATE_LIMIT;

		// For example, if only the antenna type and the beacon interval changed, the mask is 4 |
		// 256 = 260.
		dfsAuthenticationRadioConfig.setChangeFlag(changeFlag);
        configDiff = true;
	}

	/**
	 * Returns the server's error code. A RemoteException is logged and mapped to
	 * CONNECTION_EXCEPTION, and any other IOException propagates to the caller.
	 */
	public static int authenticateDFSChannelOnline(DfsAuthentication dfsAuthentication) throws IOException
	{
		NmsResult result = new NmsResult(false);
		try
		{
			result = NmsRmiUtil.getRmiRemoteObject().authenticateDFSChannelOnline(dfsAuthentication);
		}
        catch (RemoteException ex)
		{
			Debug.error(ex);
			return CONNECTION_EXCEPTION;
		}
		return result.getErrorCode();
	}
	
	
	/** 
	 * This function will ask for .dat file to be selected and send it to the server for validation. Will display
	 * a message on request authentication success and fail
	 * @param nodeSerialNos
	 * @param username
	 * @param password
	 */
	public static boolean authenticateDFSChannelOffline(ArrayList<String> nodeSerialNos, String username, String password)
	{
		// Resets the shared lists for this request. reqNodeSerialList is replaced by a copy, so
		// later edits to nodeSerialNos do not affect it.
		resNodeSerialList.clear();
		reqNodeSerialList.clear();
		reqNodeSerialList = new ArrayList<String>(nodeSerialNos);
		boolean status = true;
		File fp = null;
		
		try
		{
			// The first pass sends no file packet and passes false as the last flag. Its reply
			// decides which dialog is shown before the file prompt.
			NmsResult commitResult = NmsRmiUtil.getRmiRemoteObject().authenticateDFSChannelOffline(null, username, password, false);
			Frame topFrame = NmsView.getInstance();

			if (commitResult != null && commitResult.getReturnStatus() == true)
			{
				if (commitResult.getReturnStatus() == true)
				{
					String authenticatedNodes = returnAuthenticatedNodesMessage(commitResult);

					// Equal sizes mean every node passed. With three requested serials, three
					// entries in resNodeSerialList mean full success.
					if (resNodeSerialList.size() == reqNodeSerialList.size())
					{
						/* Request authentication success for all nodes */
						JOptionPane.showMessageDialog(topFrame, Utils.getBundleString("Request_authentication_success_all_nodes"), Utils.getBundleString("Information"),
								JOptionPane.INFORMATION_MESSAGE);
						// This is the only early return. Partial, empty or failed replies fall
						// through to the file prompt.
						return true;
					}
					else if (authenticatedNodes.length() == 0)
					{
						/* None of the requested nodes authenticated */
						JOptionPane.showMessageDialog(topFrame, Utils.getBundleString("Request_authentication_success_no_nodes"), Utils.getBundleString("Warning"),
								JOptionPane.WARNING_MESSAGE);
					}
					else
					{
						/* Only some nodes authenticated, list the authenticated ones. */
						JOptionPane.showMessageDialog(topFrame, Utils.getBundleString("Request_authentication_success_some_nodes") + authenticatedNodes,
								Utils.getBundleString("Warning"), JOptionPane.WARNING_MESSAGE);
					}
				}
			}
			else
			{
				JOptionPane.showMessageDialog(topFrame, Utils.getBundleString("Request_authentication_failed"), Utils.getBundleString("Error"), JOptionPane.ERROR_MESSAGE);
			}

			/* Ask the user for the .dat file */
			JFileChooser fc = new JFileChooser();
			FtFileFilter filter = new FtFileFilter();
			filter.addExtension("dat", false);
			filter.setDescription("Dat File (*.dat)");
			fc.addChoosableFileFilter(filter);
			fc.setFileFilter(filter);

			// A save dialog is used to pick the .dat file. Cancelling it leaves fp null.
			int returnVal = fc.showSaveDialog(topFrame);
			try
			{
				if (returnVal == JFileChooser.APPROVE_OPTION)
					fp = fc.getSelectedFile();
			}
            catch (Exception ignore)
			{
				Debug.error(ignore);
			}
			// A missing file is raised as a RemoteException, so the catch below logs it and the
			// method returns false without showing a dialog.
			if (fp == null)
				throw new RemoteException("File not selected!");

			FilePacket filePacket = new FilePacket(fp.getAbsolutePath());
			filePacket.readIn();

			// The second pass sends the file contents read into the packet, with the last flag set
			// to true.
			commitResult = NmsRmiUtil.getRmiRemoteObject().authenticateDFSChannelOffline(filePacket, username, password, true);
			// A null reply or a false status gives false. The server's message is appended to the
			// dialog text when a reply exists.
			if (commitResult == null || commitResult.getReturnStatus() == false)
			{
				status = false;
				if (commitResult != null)
					JOptionPane.showMessageDialog(topFrame, Utils.getBundleString("Request_authentication_failed") + ": " + commitResult.getReturnMessage(),
							Utils.getBundleString("Error"), JOptionPane.ERROR_MESSAGE);
				else
					JOptionPane.showMessageDialog(topFrame, Utils.getBundleString("Request_authentication_failed"), Utils.getBundleString("Error"),
							JOptionPane.ERROR_MESSAGE);

			}
			else
			{
				if (commitResult.getReturnStatus() == true)
				{
					// Cleared again because the first pass may already have added serials. Without
					// this, the counts from both replies would add up and the size test could pass
					// wrongly.
					resNodeSerialList.clear();
					String authenticatedNodes = returnAuthenticatedNodesMessage(commitResult);

					// Only a full match leaves status true. No matches or partial matches set it
					// to false and show a warning.
					if (resNodeSerialList.size() == reqNodeSerialList.size())
					{
						/* Request authentication success for all nodes */
						JOptionPane.showMessageDialog(topFrame, Utils.getBundleString("Request_authentication_success_all_nodes"), Utils.getBundleString("Information"),
								JOptionPane.INFORMATION_MESSAGE);
					}
					else if (authenticatedNodes.length() == 0)
					{
						/* None of the requested nodes authenticated */
						status = false;
						JOptionPane.showMessageDialog(topFrame, Utils.getBundleString("Request_authentication_success_no_nodes"), Utils.getBundleString("Warning"),
								JOptionPane.WARNING_MESSAGE);
					}
					else
					{
						/* Only some nodes authenticated. */
						status = false;
						JOptionPane.showMessageDialog(topFrame, Utils.getBundleString("Request_authentication_success_some_nodes") + authenticatedNodes,
								Utils.getBundleString("Warning"), JOptionPane.WARNING_MESSAGE);
					}
				}
				else
				{
					status = false;
				}
			}
		}
		catch (RemoteException ex)
		{
			// Covers both remote call failures and the case where no file was chosen.
			status = false;
			Debug.error(ex);
		}
		return status;
	}

	/**
	 * Reads the server's serial list from the result value and appends the matching requested
	 * serials to resNodeSerialList, without clearing it first. Returns them joined by a comma and
	 * newline; for example, requested "ab1" and "CD2" with a server list of "AB1" returns "AB1".
	 */
	public static String returnAuthenticatedNodesMessage(NmsResult commitResult)
	{
		StringBuilder authenticatedNodes = new StringBuilder();
		authNodeSerialList = (ArrayList<String>)commitResult.getValue();

		if (authNodeSerialList.contains(DFS_CFG_NODE_SER_ALL))
		{
			// When the marker is present, every requested serial is copied as given, without
			// upper-casing.
			resNodeSerialList.addAll(reqNodeSerialList);
			for (String serialNo : resNodeSerialList)
			{
				// A separator is added only between entries, so a single serial has no trailing
				// comma.
				if (authenticatedNodes.length() > 0)
					authenticatedNodes.append(", \n");

				authenticatedNodes.append(serialNo);
			}
		}
		else
		{
			for (String serialNo : reqNodeSerialList)
			{
				// Requested serials are upper-cased before lookup, so case is ignored on the
				// requested side only, and the upper-cased form is what gets stored and shown.
				serialNo = serialNo.toUpperCase();
				if (authNodeSerialList.contains(serialNo))
				{
					resNodeSerialList.add(serialNo);
				}
			}

			for (String serialNo : resNodeSerialList)
			{
				if (authenticatedNodes.length() > 0)
					authenticatedNodes.append(", \n");

				authenticatedNodes.append(serialNo);
			}
		}
		return authenticatedNodes.toString();
	}

	/**
	 * @return the configDiff
	 */
	public static boolean isConfigDiff()
	{
		return configDiff;
	}

	/**
	 * @return the dfsAuthenticationRadioConfig
	 */
	public static DfsAuthenticationRadioConfig getDfsAuthenticationRadioConfig()
	{
		return dfsAuthenticationRadioConfig;
	}
}
