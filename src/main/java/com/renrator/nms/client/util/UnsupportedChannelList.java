/*
 * Holds a static table of unsupported channels, keyed first by a country code and then by an
 * operation-mode byte, and writes that table to disk as JavaBeans XML.
 * populateUnsupportedChannelList fills the shared countryCodeList map through repeated addToUCList
 * calls. main then encodes the map with XMLEncoder into a file under the user's .renrator
 * directory. generateXmlFile accepts any map of the same shape, but main passes the static one, so
 * population has to run before writing.
 */
package com.renrator.nms.client.util;

import com.renrator.nms.tlv.TlvConstants;
import com.renrator.nms.util.ChannelInfo;

import java.beans.XMLEncoder;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;

public class UnsupportedChannelList  implements TlvConstants {

	
	private static final long 	serialVersionUID = 1L;
	/**
	 * Holds only the file name; main joins it to the .renrator directory under user.home.
	 */
	private static final String UNSUPPORTED_CHAN_LIST_FILE_NAME = "ftucl.ftb";
	
	// country code -> operation mode -> unsupported channels
	private static HashMap<Integer,HashMap<Byte,ArrayList<ChannelInfo>>> countryCodeList = new HashMap<Integer,HashMap<Byte,ArrayList<ChannelInfo>>>();

	/**
	 * Each call below passes exactly one mode. addToUCList appends rather than replaces, so
	 * running this method twice stores every entry twice: 840 with mode 12 would grow from 3
	 * entries to 6. Twelve country codes are filled in all, and the method is meant to run once
	 * before the map is written.
	 */
	public static void populateUnsupportedChannelList()	{

		// Entries are stored exactly as listed, with no checking or sorting. After this call and
		// the next, 840 maps mode 12 to 3 entries and mode 13 to 3 entries.
		addToUCList(840,new Byte[]{(byte)12},new ChannelInfo[]{new ChannelInfo(16,(byte)11,16), 
																new ChannelInfo(23,(byte)11,23),
																new ChannelInfo(24,(byte)11,24)});
		addToUCList(840,new Byte[]{(byte)13},new ChannelInfo[]{new ChannelInfo(17,(byte)11,17), 
																new ChannelInfo(26,(byte)11,26),
																new ChannelInfo(27,(byte)11,27)});
		addToUCList(840,new Byte[]{(byte)0},new ChannelInfo[]{new ChannelInfo(120,(byte)0,36),
															   new ChannelInfo(124,(byte)0,36), 
															   new ChannelInfo(128,(byte)0,36)});
		addToUCList(840,new Byte[]{(byte)5},new ChannelInfo[]{new ChannelInfo(120,(byte)5,36),
															   new ChannelInfo(124,(byte)5,36), 
															   new ChannelInfo(128,(byte)5,36)});
		addToUCList(840,new Byte[]{(byte)7},new ChannelInfo[]{new ChannelInfo(116,(byte)7,36),
															   new ChannelInfo(124,(byte)7,36)});
		addToUCList(840,new Byte[]{(byte)8},new ChannelInfo[]{new ChannelInfo(120,(byte)8,40),
															   new ChannelInfo(128,(byte)8,40)});

		// Country 36 gets the same lists as 840 for modes 0, 5, 7 and 8. It adds mode 8 before
		// mode 7, which has no effect, since HashMap keys don't depend on insertion order.
		addToUCList(36,new Byte[]{(byte)0},new ChannelInfo[]{new ChannelInfo(120,(byte)0,36),
															  new ChannelInfo(124,(byte)0,36), 
															  new ChannelInfo(128,(byte)0,36)});
		addToUCList(36,new Byte[]{(byte)5},new ChannelInfo[]{new ChannelInfo(120,(byte)5,36),
															  new ChannelInfo(124,(byte)5,36), 
															  new ChannelInfo(128,(byte)5,36)});
		addToUCList(36,new Byte[]{(byte)8},new ChannelInfo[]{new ChannelInfo(120,(byte)8,40),
															  new ChannelInfo(128,(byte)8,40)});
		addToUCList(36,new Byte[]{(byte)7},new ChannelInfo[]{new ChannelInfo(116,(byte)7,36),
															  new ChannelInfo(124,(byte)7,36)});

		// A single-channel call still goes through the list-building path and yields a one-element
		// list for the mode.
		addToUCList(124,new Byte[]{(byte)0},new ChannelInfo[]{new ChannelInfo(165,(byte)0,36)});
		addToUCList(124,new Byte[]{(byte)5},new ChannelInfo[]{new ChannelInfo(165,(byte)5,36)});
		 
		// For 372, modes 0 and 5 each get 8 entries. Mode 7 takes the channel numbers 145, 153,
		// 161 and 169, and mode 8 takes 149, 157, 165 and 173, so together the two cover the same
		// eight numbers.
		addToUCList(372,new Byte[]{(byte)0},new ChannelInfo[]{new ChannelInfo(145,(byte)0,36), 
															   new ChannelInfo(149,(byte)0,36),
															   new ChannelInfo(153,(byte)0,36),
															   new ChannelInfo(157,(byte)0,36),
															   new ChannelInfo(161,(byte)0,36),
															   new ChannelInfo(165,(byte)0,36),
															   new ChannelInfo(169,(byte)0,36),
															   new ChannelInfo(173,(byte)0,36)});
		addToUCList(372,new Byte[]{(byte)5},new ChannelInfo[]{new ChannelInfo(145,(byte)5,36), 
															   new ChannelInfo(149,(byte)5,36),
															   new ChannelInfo(153,(byte)5,36),
															   new ChannelInfo(157,(byte)5,36),
															   new ChannelInfo(161,(byte)5,36),
															   new ChannelInfo(165,(byte)5,36),
															   new ChannelInfo(169,(byte)5,36),
															   new ChannelInfo(173,(byte)5,36)});
		addToUCList(372,new Byte[]{(byte)7},new ChannelInfo[]{new ChannelInfo(145,(byte)7,36), 
															   new ChannelInfo(153,(byte)7,36),
															   new ChannelInfo(161,(byte)7,36),
															   new ChannelInfo(169,(byte)7,36)});
		addToUCList(372,new Byte[]{(byte)8},new ChannelInfo[]{new ChannelInfo(149,(byte)8,40), 
															   new ChannelInfo(157,(byte)8,40),
															   new ChannelInfo(165,(byte)8,40),
															   new ChannelInfo(173,(byte)8,40)});

		// Modes 3 and 11 appear only under 392. Mode 0's list runs 34 to 46 and then 6 to 11;
		// addToUCList keeps that given order rather than sorting it.
		addToUCList(392,new Byte[]{(byte)3},new ChannelInfo[]{new ChannelInfo(185,(byte)3,184), 
															   new ChannelInfo(186,(byte)3,184),
															   new ChannelInfo(187,(byte)3,184),
															   new ChannelInfo(189,(byte)3,184)});
		addToUCList(392,new Byte[]{(byte)11},new ChannelInfo[]{new ChannelInfo(185,(byte)11,184), 
																new ChannelInfo(186,(byte)11,184),
																new ChannelInfo(187,(byte)11,184),
																new ChannelInfo(189,(byte)11,184)});
		addToUCList(392,new Byte[]{(byte)0},new ChannelInfo[]{new ChannelInfo(34,(byte)0,8),
															   new ChannelInfo(38,(byte)0,8),
															   new ChannelInfo(42,(byte)0,8),
															   new ChannelInfo(46,(byte)0,8),
															   new ChannelInfo(6,(byte)0,8),
															   new ChannelInfo(7,(byte)0,8),
															   new ChannelInfo(9,(byte)0,8),
															   new ChannelInfo(10,(byte)0,8),
															   new ChannelInfo(11,(byte)0,8)});
		addToUCList(392,new Byte[]{(byte)5},new ChannelInfo[]{new ChannelInfo(34,(byte)5,8),
															   new ChannelInfo(38,(byte)5,8),
															   new ChannelInfo(42,(byte)5,8),
															   new ChannelInfo(46,(byte)5,8),
															   new ChannelInfo(6,(byte)5,8),
															   new ChannelInfo(7,(byte)5,8),
															   new ChannelInfo(9,(byte)5,8),
															   new ChannelInfo(10,(byte)5,8),
															   new ChannelInfo(11,(byte)5,8)});
		addToUCList(392,new Byte[]{(byte)7},new ChannelInfo[]{new ChannelInfo(34,(byte)7,8),
															   new ChannelInfo(42,(byte)7,8),
															   new ChannelInfo(6,(byte)7,8),
															   new ChannelInfo(7,(byte)7,8)});
		addToUCList(392,new Byte[]{(byte)8},new ChannelInfo[]{new ChannelInfo(38,(byte)8,12),
															   new ChannelInfo(46,(byte)8,12),
															   new ChannelInfo(10,(byte)8,12),
															   new ChannelInfo(11,(byte)8,12)});

		addToUCList(682,new Byte[]{(byte)0},new ChannelInfo[]{new ChannelInfo(149,(byte)0,36),
															   new ChannelInfo(153,(byte)0,36),
															   new ChannelInfo(157,(byte)0,36),
															   new ChannelInfo(161,(byte)0,36)});
		addToUCList(682,new Byte[]{(byte)5},new ChannelInfo[]{new ChannelInfo(149,(byte)5,36),
															   new ChannelInfo(153,(byte)5,36),
															   new ChannelInfo(157,(byte)5,36),
															   new ChannelInfo(161,(byte)5,36)});

		addToUCList(826,new Byte[]{(byte)0},new ChannelInfo[]{new ChannelInfo(149,(byte)0,36),
															   new ChannelInfo(153,(byte)0,36),
															   new ChannelInfo(157,(byte)0,36),
															   new ChannelInfo(161,(byte)0,36),
															   new ChannelInfo(165,(byte)0,36)});
		addToUCList(826,new Byte[]{(byte)5},new ChannelInfo[]{new ChannelInfo(149,(byte)5,36),
															   new ChannelInfo(153,(byte)5,36),
															   new ChannelInfo(157,(byte)5,36),
															   new ChannelInfo(161,(byte)5,36),
															   new ChannelInfo(165,(byte)5,36)});
		addToUCList(826,new Byte[]{(byte)7},new ChannelInfo[]{new ChannelInfo(149,(byte)7,36),
															   new ChannelInfo(157,(byte)7,36)});
		addToUCList(826,new Byte[]{(byte)8},new ChannelInfo[]{new ChannelInfo(153,(byte)8,40),
															   new ChannelInfo(161,(byte)8,40)});
		
		// The mode 9 and mode 10 lists for 504 overlap on channel numbers 5 through 9. Because
		// each call builds its own objects, every overlapping entry exists as a separate
		// ChannelInfo in each list.
		addToUCList(504,new Byte[]{(byte)9},new ChannelInfo[]{new ChannelInfo(1,(byte)6,1),
															   new ChannelInfo(2,(byte)6,2),
															   new ChannelInfo(3,(byte)6,3),
															   new ChannelInfo(4,(byte)6,4),
															   new ChannelInfo(5,(byte)6,5),
															   new ChannelInfo(6,(byte)6,6),
															   new ChannelInfo(7,(byte)6,7),
															   new ChannelInfo(8,(byte)6,8),
															   new ChannelInfo(9,(byte)6,9)});
		addToUCList(504,new Byte[]{(byte)10},new ChannelInfo[]{new ChannelInfo(5,(byte)6,5),
																new ChannelInfo(6,(byte)6,6),
																new ChannelInfo(7,(byte)6,7),
																new ChannelInfo(8,(byte)6,8),
																new ChannelInfo(9,(byte)6,9),
																new ChannelInfo(10,(byte)6,10),
																new ChannelInfo(11,(byte)6,11),
																new ChannelInfo(12,(byte)6,12),
																new ChannelInfo(13,(byte)6,13)});
		addToUCList(504,new Byte[]{(byte)0},new ChannelInfo[]{new ChannelInfo(151,(byte)0,36),
															   new ChannelInfo(155,(byte)0,36),
															   new ChannelInfo(159,(byte)0,36),
															   new ChannelInfo(163,(byte)0,36)});
		addToUCList(504,new Byte[]{(byte)5},new ChannelInfo[]{new ChannelInfo(151,(byte)5,36),
															   new ChannelInfo(155,(byte)5,36),
															   new ChannelInfo(159,(byte)5,36),
															   new ChannelInfo(163,(byte)5,36)});
		
		addToUCList(76,new Byte[]{(byte)0},new ChannelInfo[]{new ChannelInfo(149,(byte)0,36),
															  new ChannelInfo(153,(byte)0,36),
															  new ChannelInfo(157,(byte)0,36),
															  new ChannelInfo(161,(byte)0,36),
															  new ChannelInfo(165,(byte)0,36)});
		addToUCList(76,new Byte[]{(byte)5},new ChannelInfo[]{new ChannelInfo(149,(byte)5,36),
															  new ChannelInfo(153,(byte)5,36),
															  new ChannelInfo(157,(byte)5,36),
															  new ChannelInfo(161,(byte)5,36),
															  new ChannelInfo(165,(byte)5,36)});
		addToUCList(76,new Byte[]{(byte)7},new ChannelInfo[]{new ChannelInfo(149,(byte)7,36),
															  new ChannelInfo(157,(byte)7,36)});
		addToUCList(76,new Byte[]{(byte)8},new ChannelInfo[]{new ChannelInfo(153,(byte)8,40),
															  new ChannelInfo(161,(byte)8,40)});

		// 368 has the longest lists, 11 entries each for modes 0 and 5. Modes 7 and 8 take 5
		// entries apiece, so channel number 140 appears only under modes 0 and 5.
		addToUCList(368,new Byte[]{(byte)0},new ChannelInfo[]{new ChannelInfo(100,(byte)0,36),
															   new ChannelInfo(104,(byte)0,36),
															   new ChannelInfo(108,(byte)0,36),
															   new ChannelInfo(112,(byte)0,36),
															   new ChannelInfo(116,(byte)0,36),
															   new ChannelInfo(120,(byte)0,36),
															   new ChannelInfo(124,(byte)0,36),
															   new ChannelInfo(128,(byte)0,36),
															   new ChannelInfo(132,(byte)0,36),
															   new ChannelInfo(136,(byte)0,36),
															   new ChannelInfo(140,(byte)0,36)});
		addToUCList(368,new Byte[]{(byte)5},new ChannelInfo[]{new ChannelInfo(100,(byte)5,36),
															   new ChannelInfo(104,(byte)5,36),
															   new ChannelInfo(108,(byte)5,36),
															   new ChannelInfo(112,(byte)5,36),
															   new ChannelInfo(116,(byte)5,36),
															   new ChannelInfo(120,(byte)5,36),
															   new ChannelInfo(124,(byte)5,36),
															   new ChannelInfo(128,(byte)5,36),
															   new ChannelInfo(132,(byte)5,36),
															   new ChannelInfo(136,(byte)5,36),
															   new ChannelInfo(140,(byte)5,36)});
		addToUCList(368,new Byte[]{(byte)7},new ChannelInfo[]{new ChannelInfo(100,(byte)7,36),
															   new ChannelInfo(108,(byte)7,36),
															   new ChannelInfo(116,(byte)7,36),
															   new ChannelInfo(124,(byte)7,36),
															   new ChannelInfo(132,(byte)7,36)});
		addToUCList(368,new Byte[]{(byte)8},new ChannelInfo[]{new ChannelInfo(104,(byte)8,40),
															   new ChannelInfo(112,(byte)8,40),
															   new ChannelInfo(120,(byte)8,40),
															   new ChannelInfo(128,(byte)8,40),
															   new ChannelInfo(136,(byte)8,40)});

		// 710 gets only modes 7 and 8, so a lookup of mode 0 or 5 under this code returns null.
		addToUCList(710,new Byte[]{(byte)7},new ChannelInfo[]{new ChannelInfo(140,(byte)7,36),
															   new ChannelInfo(153,(byte)7,36),
															   new ChannelInfo(161,(byte)7,36)});
		addToUCList(710,new Byte[]{(byte)8},new ChannelInfo[]{new ChannelInfo(149,(byte)8,40),
															   new ChannelInfo(157,(byte)8,40),
															   new ChannelInfo(165,(byte)8,40)});
		
		// These are the last entries; afterwards the map holds twelve country keys.
		addToUCList(410,new Byte[]{(byte)0},new ChannelInfo[]{new ChannelInfo(165,(byte)0,36)});
		addToUCList(410,new Byte[]{(byte)5},new ChannelInfo[]{new ChannelInfo(165,(byte)5,36)});
		
		
	}
	
	/**
	 * Merges into countryCodeList instead of replacing it. The inner keys are Byte, so a lookup
	 * must pass a byte such as (byte)5. A plain int autoboxes to Integer and never matches.
	 */
	private static void addToUCList(int countryCode, Byte[] modeArray, ChannelInfo[] channelArray) {
		ArrayList<ChannelInfo> channelList = new ArrayList<ChannelInfo>();
		HashMap<Byte,ArrayList<ChannelInfo>> modeList = null;
		
		// Copies the array into one list so it can be added to each mode's list with addAll. Every
		// mode in modeArray then receives the same ChannelInfo references.
		for (int i=0; i<channelArray.length; i++ ) {
			channelList.add(channelArray[i]);
		}
		
		modeList = countryCodeList.get(countryCode);
		// A new inner map is created only for a country not seen before; otherwise the existing
		// one is updated in place.
		if (modeList == null) {
			modeList = new HashMap<Byte,ArrayList<ChannelInfo>>();
		}
		
		for (int i=0; i<modeArray.length; i++ ) {
			ArrayList<ChannelInfo> existingChannelList = modeList.get(modeArray[i]);
			// The first call for a country and mode pair starts an empty list. Later calls append
			// to it and keep duplicates.
			if (existingChannelList == null) {
				existingChannelList = new ArrayList<ChannelInfo>();
			}
			existingChannelList.addAll(channelList);
			modeList.put(modeArray[i], existingChannelList);
		}
		
		// This put is needed for a new country. For an existing country it just stores the same
		// map reference again.
		countryCodeList.put(countryCode,modeList);
	}

	/**
	 * Wraps the path in a File as given; a relative path resolves against the working directory.
	 */
	public static void generateXmlFile(String outfileName, HashMap<Integer,HashMap<Byte,ArrayList<ChannelInfo>>> list) {
		File f = new File(outfileName);
		generateXmlFile(f, list);
	}
	
	public static void generateXmlFile(File outfileName, HashMap<Integer,HashMap<Byte,ArrayList<ChannelInfo>>> list) {
		// Generate XML configuration file
		try {
			// FileOutputStream creates or truncates the file. If it or the encoder throws, the
			// catch below only prints the stack trace, so callers get no sign of failure.
			FileOutputStream os = new FileOutputStream( outfileName );
			XMLEncoder e = new XMLEncoder( os );

			// Encodes the whole nested map graph, which java.beans.XMLDecoder can read back into
			// the same shape.
			e.writeObject( list );
			// close writes the end of the XML document and also closes the underlying stream;
			// without it the file is left incomplete.
			e.close(); 					 
		}
		catch (Exception e1) {
			e1.printStackTrace();
		}
	}
	
	
	/**
	 * Takes no arguments and writes to <user.home>/.renrator/ftucl.ftb, built from the system
	 * property and File.separator.
	 */
	public static void main(String args[]) {
		populateUnsupportedChannelList();
		// The directory is not created here. FileOutputStream does not create parent directories,
		// so ~/.renrator must already exist or nothing is written.
		String userRenratorDirectory = System.getProperty("user.home") + File.separator + ".renrator";
		String outFileName = userRenratorDirectory + File.separator +  UNSUPPORTED_CHAN_LIST_FILE_NAME;
		System.out.println("outFileName="+outFileName);
		// Passes the static map itself, so the output holds exactly what
		// populateUnsupportedChannelList built in this run.
		UnsupportedChannelList.generateXmlFile(outFileName, countryCodeList);
	}

}
