/*
 * Decodes the byte body of a node-update message into an FtSmtNodeUpdateData holding one managed
 * node and a collection of neighbor nodes. decodeNodeUpdateData reads a version and, for version
 * 1, five more ints giving the home-node record size, the neighbor record size and the neighbor
 * count. It checks that these fit the remaining bytes, then slices out each fixed-size record and
 * hands it to decodeNode. decodeNode reads one record field by field from the start of its own
 * slice and copies the values into an FtSmtNodeInfo. One lazily created instance is shared through
 * getInstance and holds no per-call state.
 */
package com.renrator.smt.transport.control;

import com.renrator.common.util.FtByteArrayBuffer;
import com.renrator.common.util.FtRadioMode;
import com.renrator.common.util.FtUtilClass;
import com.renrator.smt.common.FtSmtNeighborNodeCollection;
import com.renrator.smt.common.FtSmtNodeInfo;
import com.renrator.smt.common.FtSmtNodeUpdateData;
import com.renrator.smt.util.Debug;

public class FtSmtTransportParser
{
	// current version of node info
	private static final int VERSION_1 = 1;
	private static final int CURRENT_VERSION = VERSION_1;

	private static final int MSG_BASE = 0;
	private static final int MSG_VERSION_OFFSET = 0;
	private static final int MSG_VERSION_LENGTH = 4;	// int
	
	// offsets of each field in the node data of VERSION_1
	private static final int NODE_BASE = 0;
	private static final int NODE_SERIAL_OFFSET = 0;
	private static final int NODE_SERIAL_LENGTH = 16;	// byte
	
	/**
	 * Each offset chains from the previous field: name starts at 16, location at 148, latitude at
	 * 408 and RSSI window at 436, in the same order decodeNode reads them.
	 */
	private static final int NODE_NAME_OFFSET = NODE_SERIAL_OFFSET + NODE_SERIAL_LENGTH;
	private static final int NODE_NAME_LENGTH = 132;	// byte
	
	private static final int NODE_LOCATION_OFFSET = NODE_NAME_OFFSET + NODE_NAME_LENGTH;
	private static final int NODE_LOCATION_LENGTH = 260;	// byte
	
	private static final int NODE_LATITUDE_OFFSET = NODE_LOCATION_OFFSET + NODE_LOCATION_LENGTH;
	private static final int NODE_LATITUDE_LENGTH = 4;	// int
	
	private static final int NODE_LONGITUDE_OFFSET = NODE_LATITUDE_OFFSET + NODE_LATITUDE_LENGTH;
	private static final int NODE_LONGITUDE_LENGTH = 4;	// int
	
	private static final int NODE_ALTITUDE_OFFSET = NODE_LONGITUDE_OFFSET + NODE_LONGITUDE_LENGTH;
	private static final int NODE_ALTITUDE_LENGTH = 4;	// int
	
	private static final int NODE_HEIGHT_OFFSET = NODE_ALTITUDE_OFFSET + NODE_ALTITUDE_LENGTH;
	private static final int NODE_HEIGHT_LENGTH = 4;		// int
	
	private static final int NODE_PRODUCT_ID_OFFSET = NODE_HEIGHT_OFFSET + NODE_HEIGHT_LENGTH;
	private static final int NODE_PRODUCT_ID_LENGTH = 4;	// int
	
	private static final int NODE_IP_OFFSET = NODE_PRODUCT_ID_OFFSET + NODE_PRODUCT_ID_LENGTH;
	private static final int NODE_IP_LENGTH = 4;			// int
	
	private static final int NODE_RSSI_THRESHOLD_OFFSET = NODE_IP_OFFSET + NODE_IP_LENGTH;
	private static final int NODE_RSSI_THRESHOLD_LENGTH = 4;	// int
	
	private static final int NODE_RSSI_WINDOW_OFFSET = NODE_RSSI_THRESHOLD_OFFSET + NODE_RSSI_THRESHOLD_LENGTH;
	private static final int NODE_RSSI_WINDOW_LENGTH = 4;	// int


	public String getClassName()
	{
		return FtUtilClass.getClassName(FtSmtTransportParser.class);
	}
	// Singleton: SmtTransportParser
	private static FtSmtTransportParser instance = null;
	/***
	 * Singleton instance
	 * @return
	 */
	public static FtSmtTransportParser getInstance()
	{
		// The instance is created under the class lock, so concurrent first calls share one
		// instance.
		synchronized(FtSmtTransportParser.class)
		{
			if (instance == null)
				instance = new FtSmtTransportParser();
		}
		return instance;
	}
	// Constructor
	private FtSmtTransportParser()
	{
	}

	
	/**
	 * Returns null only for a null array. An unknown version, sizes that fail validation, or an
	 * exception mid-decode all return the object as filled so far, so callers see an empty or
	 * partial update rather than null.
	 */
	FtSmtNodeUpdateData decodeNodeUpdateData(byte[] bytes)
	{
		String fn = getClassName() + "::decodeNodeUpdateData: ";
		
		if (bytes == null)
			return null;

		FtSmtNodeUpdateData nodeUpdateData = new FtSmtNodeUpdateData();
		FtByteArrayBuffer buffer = new FtByteArrayBuffer();
		buffer.loadBuffer(bytes);
		
		// Header
		try
		{
			// The header is six ints (24 bytes): version, home-node size, neighbor size, neighbor
			// count and two reserved values that are only logged.
			int version = buffer.readInt();	// version
			
			Debug.D4_SMT( fn + "version=" + version);
			
			if (version == VERSION_1)
			{		
				int hn_data_sz = buffer.readInt();
				int nbr_data_sz = buffer.readInt();
				int num_nbr = buffer.readInt();
				
				int reserve_1 = buffer.readInt();
				int reserve_2 = buffer.readInt();
				
				Debug.D4_SMT( fn + "hn_data_sz=" + hn_data_sz + ",nbr_data_sz=" + nbr_data_sz);
				Debug.D4_SMT( fn + "num_nbr=" + num_nbr);
				Debug.D4_SMT( fn + "reserve_1=" + reserve_1 + ",reserve_2=" + reserve_2);
				
				// The sizes are summed in long so that a huge count times size cannot wrap into a
				// small number. For example, home 520, neighbor 520 and count 3 need 520 + 3*520 =
				// 2080 bytes after the 24-byte header. A positive count with a zero neighbor size
				// is refused as well.
				long remaining = (long)bytes.length - buffer.getPosition();
				if (hn_data_sz < 0 || nbr_data_sz < 0 || num_nbr < 0
						|| (num_nbr > 0 && nbr_data_sz == 0)
						|| (long)hn_data_sz + (long)num_nbr * (long)nbr_data_sz > remaining)
				{
					Debug.D0_SMT("ERROR <" + fn + "> invalid node data sizes");
					return nodeUpdateData;
				}
				
				// The count is recorded from the header before decoding, so it can exceed the
				// number of nodes that end up in the collection.
				nodeUpdateData.setNumberOfNeighbors(num_nbr);
				
				// get info of home node
				int pos = buffer.getPosition();
				byte[] hn_bytes = buffer.readBytes(hn_data_sz);
				FtSmtNodeInfo node = decodeNode(hn_bytes, hn_data_sz);
				nodeUpdateData.setManagedNode(node);
				
				// Get neighbor nodes
				FtSmtNeighborNodeCollection neighborNodes = new FtSmtNeighborNodeCollection();
				
				pos = pos + hn_data_sz;
				for (int i = 0; i < num_nbr; i++)
				{
					// Each neighbor is read from its own slot at pos + size*i, which keeps the
					// records aligned. The validation above keeps size*i within int range.
					buffer.seek(pos + nbr_data_sz * i);						// reset position for reading
					byte[] nbr_bytes = buffer.readBytes(nbr_data_sz);
					
					node = decodeNode(nbr_bytes, nbr_data_sz);
					if (node != null)
					{
						// Only neighbors get a serial check or a generated serial; the home node
						// is stored as decoded.
						node.VerifyOrGenerateSerial();
						neighborNodes.add(node);
					}
				}
				nodeUpdateData.setNeighborNodes(neighborNodes);
			}
		}
		catch (Exception e)
		{
			Debug.error(e);
		}
		
		return nodeUpdateData;
	}
	/**
	 * decode byte array into FtSmtNodeInfo
	 * @param bytes
	 * @param size
	 * @return node
	 */
	private FtSmtNodeInfo decodeNode(byte[] bytes, int size)
	{
		String fn = getClassName() + "::decodeNode: ";

		if (bytes == null)
			return null;
		
		// A record is read as 520 bytes: 408 bytes of serial, name and location text, eight ints,
		// then for each radio six ints, an 8-byte MAC and 8 skipped bytes. The setters run only
		// after every field is read, so if any read throws, the caught exception leaves a node
		// with none of these values set, and that node is still returned.
		FtSmtNodeInfo node = new FtSmtNodeInfo();
		FtByteArrayBuffer buffer = new FtByteArrayBuffer();
		buffer.loadBuffer(bytes);
		
		try
		{
			buffer.seek(NODE_SERIAL_OFFSET);
			// Only the serial is trimmed; name and location keep their padding as read.
			String serial = buffer.readString(NODE_SERIAL_LENGTH, true /* trim */);
		
			{
				String name = buffer.readString(NODE_NAME_LENGTH, false /* trim */);
				String location = buffer.readString(NODE_LOCATION_LENGTH, false /* trim */);
				
				// int values
				int latitude = buffer.readInt();
				int longitude = buffer.readInt();
				int altitude = buffer.readInt();
				int height = buffer.readInt();
				
				int productId = buffer.readInt();
				int ip = buffer.readInt();
				int rssiThreshold = buffer.readInt();
				int rssiWindow = buffer.readInt();
				
				// Radio 1
				int radio1Mode = buffer.readInt();
				int radio1Channel = buffer.readInt();
				int radio1LinkQuality = buffer.readInt();
				int radio1MIMOQuality = buffer.readInt();
				
				int radio1Rssi = buffer.readInt();
				int radio1TxRate = buffer.readInt();
				
				// get the MAC
				byte[] radio1Mac = buffer.readBytes(8);
				
				// skip 8 bytes: reserved in MAC
				buffer.seek(buffer.getPosition() + 8);

				// Radio 2
				int radio2Mode = buffer.readInt();
				int radio2Channel = buffer.readInt();
				int radio2LinkQuality = buffer.readInt();
				int radio2MIMOQuality = buffer.readInt();
				int radio2Rssi = buffer.readInt();
				int radio2TxRate = buffer.readInt();
				byte[] radio2Mac = buffer.readBytes(8);
				
				// skip 8 bytes: reserved
				buffer.seek(buffer.getPosition() + 8);
				
				Debug.D4_SMT( fn + "serial=" + serial + ",name=" + name + ",location=" + location);
				Debug.D4_SMT( fn + "latitude=" + latitude + ",longitude=" + longitude + ",altitude=" + altitude + ",height=" + height); 
				Debug.D4_SMT( fn + "productId=" + productId + ",ip=" + ip + ",rssiThreshold" + rssiThreshold + ",rssiWindow=" + rssiWindow);
				
				Debug.D4_SMT( fn + "Radio 1. mode=" + radio1Mode + ",channel=" + radio1Channel + ",link quality=" + radio1LinkQuality + ",MIMO quality=" + radio1MIMOQuality + ",rssi=" + radio1Rssi + ",TxRate=" + radio1TxRate);
				Debug.D4_SMT( fn + "Radio 2. mode=" + radio2Mode + ",channel=" + radio2Channel + ",link quality=" + radio2LinkQuality + ",MIMO quality=" + radio2MIMOQuality + ",rssi=" + radio2Rssi + ",TxRate=" + radio2TxRate);
				

				// extract values
				node.setSerialNumber(serial);
				node.setName(name);
				node.setLocation(location);
				
				node.setLatitude(latitude);
				node.setLongitude(longitude);
				node.setAltitude(altitude);
				node.setHeight(height);
				
				node.setProductID(productId);
				node.setIp(ip);
				node.setRssiThreshold(rssiThreshold);
				node.setRssiWindow(rssiWindow);
				
				// Radio 1
				String radioMode = FtRadioMode.getDisplayFromMode((byte)radio1Mode, (short)radio1Channel, (short)-1);
				node.setRadioMode(1, radioMode);
				node.setRadioChannel(1, radio1Channel);
				node.setRadioLinkQuality(1, radio1LinkQuality);
				node.setRadioMIMOQuality(1, radio1MIMOQuality);
				node.setRadioRssi(1, radio1Rssi);
				// The raw TxRate int is stored as the radio's modulation value.
				node.setRadioModulation(1, radio1TxRate);
				node.setRadioMacBytes(1, radio1Mac);
				
				// Radio 2
				radioMode = FtRadioMode.getDisplayFromMode((byte)radio2Mode, (short)radio2Channel, (short)-1);
				node.setRadioMode(2, radioMode);
				node.setRadioChannel(2, radio2Channel);
				node.setRadioLinkQuality(2, radio2LinkQuality);
				node.setRadioMIMOQuality(2, radio2MIMOQuality);
				node.setRadioRssi(2, radio2Rssi);
				node.setRadioModulation(2, radio2TxRate);
				node.setRadioMacBytes(2, radio2Mac);
				
			}
			
		}
		catch (Exception e)
		{
		}
		
		return node;
	}
}
