package com.renrator.smt.common;

import com.renrator.common.geo.FtGeoDecimalPoint;
import com.renrator.common.geo.FtGeoGpsPoint;
import com.renrator.common.util.FtProductModel;
import com.renrator.common.util.FtSerialNumber;
import com.renrator.smt.util.RenratorIpAddress;

import java.io.Serializable;
import java.text.DecimalFormat;

/**
 * Describes a SM node in both "source site" views and "target site" views. Used for flattening 
 * information into internal caches and for sending to external "source site" and "target site"
 * clients
 * 
 *
 */
public class FtSmtNodeInfo implements Serializable {
	
	// Possibaly-changing, but stateless attributes (do not automatically notify when change)
	public final static int ROLE_MANAGED_UNKNOWN = 0;
	public final static int ROLE_MANAGED_NODE = 1;
	public final static int ROLE_NORMAL_NEIGHBOR_NODE = 2;
	public final static int ROLE_TARGET_NEIGHBOR_NODE = 3;	
	
	public final static int STATUS_ACTIVE = 1;
	public final static int STATUS_INACTIVE = 2;

	/**
	 * Per-radio accessors accept only RADIO_1 and RADIO_2. Other ids make getters return 0 or null
	 * and setters do nothing.
	 */
	public final static int RADIO_MIN = 1;
	public final static int RADIO_1 = 1;
	public final static int RADIO_2 = 2;
	public final static int RADIO_MAX = 2;
	
	
    // Maximum number of entries in a SMT neighbor table
	public final static int SMT_NEIGHBOR_TABLE_MAX = 8;
		
	
	// Current "Node Mode" -- pertains to SMT's monitoring of the node,
	// not the literal role the node plays within the mesh
	private int localRole;
	
	
	// Current local status -- whether the node is "alive" and monitorable, or "inactive" due
	// to either neighbor information not being updated after the FAE's mesh life timer, or the SMT
	// timer expires (which means no communication with the FA for a "really long time" because perhaps the
	// node was rebooted, etc)
	private int localStatus = STATUS_ACTIVE;

	
    // Mesh-specific attributes (based on viewer's perspective)
	
	// The 'name' for the SM node (from the persistent /FTCFG/Global/IfaceList table)
	// not that of the corresponding FA or RAP root node (i.e. flavor)
    private String name = "";
	
    
	// The serial number of the managed node (or neighboring node in original intent of this class)
	private String serialNumber = "";
    
	// The latitude of the managed node (in T8.24 decimal format, as provided by FAE)
	// not that of the corresponding FA or RAP root node (i.e. flavor)
	private FtGeoGpsPoint latitude = null;

	// The longitude of the managed node (in T8.24 decimal format, as provided by FAE)
	// not that of the corresponding FA or RAP root node (i.e. flavor)	
	private FtGeoGpsPoint longitude = null;
	
	
	// The altitude of the managed node (in T4.28 format) as received from FAE -- which is
	// the "GPS antenna's altitude" *not* terrain elevation
	private FtGeoDecimalPoint altitude = null;
	
	private FtGeoDecimalPoint height = null;
	
    // The 'location' for the SM node (from the persistent /FTCFG/Global/IfaceList table),
	// not that of the corresponding FA or RAP root node (i.e. flavor)
	private String location = "";
	
	
	/* In particular, whether this is a:
	 *   - Managed Node (SM)  [Roles defined in CONSTANTS]
	 *   - Normal Neighbor Node (SE, FA) -- node viewable in neighbor table but not visible to FA
	 *   - Target Neighbor Node -- the (neighbor) node for which the SmtNeighborFrames column values currently correspond
	 * Static class constants define possible states
	 */

	
	// The product ID of the managed node (used to derive the product model and radio count)
	private int productID = 0;
	

	// The product model of this SM node (human-displayable [internationalized] format)
	// (NOTE: Currently only has value for management nodes)
	private String productModel = "";
	
	// Radio-specific attributes (based on viewer's perspective)
	// The 802.11 mesh or station mode of both radios at one end or both ends of the channel ("m"/"mesh" or "s"/"station")
	private String radio1Mode = "";
	
	// Radio 1's channel number (serves as 'spectrum' for some radio types)
	private int radio1Channel = 0;
	
	// Radio 1's (outgoing/transmit to remote node) Link Quality
	private int radio1LinkQuality = 0;
    
	// Radio 1's (outgoing/transmit to remote node) MIMO Quality
	private int radio1MIMOQuality = 0;
	
	
	// The 802.11 mesh or station mode of both radios at one end or both ends of the channel ("m"/"mesh" or "s"/"station")
	private String radio2Mode = "";
	
	// The (smt corresponding) channel/spectrum of the radio (if radio type has one)
	private int radio2Channel = 0;
	
	// Radio 2's (outgoing/transmit to remote node) Link Quality
	private int radio2LinkQuality = 0;
    
	// Radio 2's (outgoing/transmit to remote node) MIMO Quality
	private int radio2MIMOQuality = 0;
	
	
	
	// The RSSI of this end of the link between the radio and the remote node
	// If this is zero, then the link is down
	private int radio1Rssi = 0;
    
	// Ditto for radio 2
	private int radio2Rssi = 0;

	
	// The RSSI threshold value
	private int rssiThreshold = 0;
	
	// The RSSI window
	private int rssiWindow = 0;
	
	// The IP address (in "long" 32-bit format) -- used to generate 169.254 serial number
	// Is only valid in the "Managed Node" context (unless support for calculating the serial is added)
	private int ip = 0;
	
	// The each radio's currently-reported uplink data/transmission channel physical rate ("Modulation Data Rate") (in raw FAE format)
	private int radio1Modulation = 0;
	private int radio2Modulation = 0;

	
	// The MAC Address string for each radio, in lowercase, colon-separated format for *display only*
	private String radio1MacAddress;
	private String radio2MacAddress;
	
	// The radio MAC addresses in raw T.64 format (byte array)
	private byte[] radio1MacBytes;
	private byte[] radio2MacBytes;
	
	
	/**
	 * name, serial and location start as "". The MAC strings and byte arrays, and the latitude,
	 * longitude, altitude and height objects, start as null.
	 */
	public FtSmtNodeInfo() {
		// Explicitly assigning empty strings to these for clarity even 
		// if default initialization of new strings is an empty string
		// (since we need to make sure no null string values are present at the 
		// end of it.
		name = "";
		serialNumber = "";
		location = "";

	}
	
    // Sets the node's "localRole" to the MANAGED_NODE constant
	public void setAsManagedNode() {
		localRole = ROLE_MANAGED_NODE;
	}
	
	// Sets the node's "localRole" to the NORMAL_NEIGHBOR_NODE constant
	public void setAsNormalNeighborNode() {
		localRole = ROLE_NORMAL_NEIGHBOR_NODE;
	}

	
	// Sets the node's "localRole" to the TARGET_NEIGHBOR_NODE constant
	public void setAsTargetNeighborNode() {
		localRole = ROLE_TARGET_NEIGHBOR_NODE;
	}	
	
	public int getLocalStatus() {
		return localStatus;
	}
	
	
	public void setLocalStatus(int newState) {
		localStatus = newState;
	}

	public String getName() {
		return name;
	}
	
	public void setName(String name) {
		this.name = name;
	}	
	
	public String getProductModel() {
		return productModel;
	}
	
	public void setProductModel(String model) {
		productModel = model;
	}

	// Returns the product model if available; if not available, derived from the serial number
	public String getType() {
		// productModel starts as "", so the serial-based fallback runs only after
		// setProductModel(null). An empty model is returned as "".
		if (productModel != null) {
			return productModel;
		}
		return FtProductModel.getModelString(serialNumber);
	}
	
    public int getRadioCount(){
		// Derived from productID, which stays 0 until setProductID is called.
		return FtProductModel.getRadioCount(getProductID());
	}

	public String getLocation() {
		return location;
	}
	
	public void setLocation(String location) {
		this.location = location;
	}
				
	
	public FtGeoGpsPoint getLatitude() {
		return latitude;
	}
				
	public double getLatitudeDoubleValue() {
		// Requires latitude to have been set; this dereferences the field directly.
		return latitude.getDoubleValue();
	}

	public String getLatitudeString(boolean isDecimalMode) {
		// Only decimal mode adds the "lat " label; other modes return the formatter output as is.
		String result = FtGeoGpsPoint.toString(getLatitude(), isDecimalMode, FtGeoGpsPoint.GpsRole.LATITUDE);
		if (isDecimalMode) {
			result = "lat " + result;
		}
		return result;
	}
	
	
	public void setLatitude(FtGeoGpsPoint latitude) {
		this.latitude = latitude;
	}

				
	public void setLatitude(int latitude) {
		this.latitude = new FtGeoGpsPoint(latitude);
	}

				
	public void setLatitude(double latitude) {
		this.latitude = new FtGeoGpsPoint(latitude);
	}
				
	public FtGeoGpsPoint getLongitude() {
		return longitude;
	}
				
	public double getLongitudeDoubleValue() {
		// Requires longitude to have been set; this dereferences the field directly.
		return longitude.getDoubleValue();
	}
	
	public String getLongitudeString(boolean isDecimalMode) {
		String result = FtGeoGpsPoint.toString(getLongitude(), isDecimalMode, FtGeoGpsPoint.GpsRole.LONGITUDE);
		if (isDecimalMode) {
			result = "lon " + result;
		}
		return result;
	}

	
	public void setLongitude(FtGeoGpsPoint longitude) {
		this.longitude = longitude;
	}
	
	
	public void setLongitude(int longitude) {
		this.longitude = new FtGeoGpsPoint(longitude);

	}

				
	public void setLongitude(double longitude) {
		this.longitude = new FtGeoGpsPoint(longitude);
	}
				
	public FtGeoDecimalPoint getAltitude() {
		return altitude;
	}
				
	public double getAltitudeDoubleValue() {
		return getAltitudeDoubleValue(true);
	}

	/**
	 * The stored altitude is metric; feet are derived on each call by multiplying by
	 * FEET_PER_METER.
	 */
	public double getAltitudeDoubleValue(boolean isMetric) {
		if (isMetric) {
			return altitude.getDoubleValue();
		} else {
			return (altitude.getDoubleValue()*FtGeoDecimalPoint.FEET_PER_METER); 
		}
	}

				
	public void setAltitude(FtGeoDecimalPoint altitude) {
		this.altitude = altitude;
	}

				
	public void setAltitude(int altitude) {
		this.altitude = new FtGeoDecimalPoint(altitude);
	}

	/**
	 * No rounding in either unit; the full Double.toString text is followed by " m" or " ft".
	 */
	public String getAltitudeString(boolean isMetric) {
		String result;
		if (isMetric) {
			
			result = Double.toString(altitude.getDoubleValue()) + " m";
		} else {
			result = Double.toString(altitude.getDoubleValue()*FtGeoDecimalPoint.FEET_PER_METER) + " ft";
		}
		return result;
	}

				
	public void setAltitude(double altitude) {
		this.altitude = new FtGeoDecimalPoint(altitude);
	}

				
				
	public FtGeoDecimalPoint getHeight() {
		return height;
	}

	public double getHeightDoubleValue() {
		return getHeightDoubleValue(true);
	}

	/**
	 * Requires height to have been set. Feet are derived from the stored metric value.
	 */
	public double getHeightDoubleValue(boolean isMetric) {
		if (isMetric) {
			return height.getDoubleValue();
		} else {
			return height.getDoubleValue()*(FtGeoDecimalPoint.FEET_PER_METER); 
		}
	}

	public String getHeightString(boolean isMetric) {
		String result = "";
		if (isMetric) {
			result = Double.toString(height.getDoubleValue());
			result += " m";
		} else {
			// Feet are formatted to at most four decimals and then parsed back. A whole number
			// parses to a Long and prints without ".0", e.g. 12.0 gives "12 ft" and 32.808398
			// gives "32.8084 ft". If parsing throws, the result stays "" with no unit.
			DecimalFormat df = new DecimalFormat("######.####");
			try {
				result = df.parse((df.format(
						height.getDoubleValue() * FtGeoDecimalPoint.FEET_PER_METER
						))).toString();
				result += " ft";
			} catch (Exception e) {
			}
		}
		return result;
	}

	
	
	public void setHeight(FtGeoDecimalPoint height) {
		this.height = height;
	}
	
	public void setHeight(int height) {
		this.height = new FtGeoDecimalPoint(height);
	}

	public void setHeight(double height) {
		this.height = new FtGeoDecimalPoint(height);
	}
	public int getProductID() {
		return productID;
	}
	
	public void setProductID(int productId) {
		this.productID = productId;
		// Setting the product ID also overwrites productModel, replacing any model set earlier.
		setProductModel(FtProductModel.getModelString(productId));
	}

	public String getSerialNumber() {
		return serialNumber;
	}
	
	public void setSerialNumber(String serialNumber) {
		this.serialNumber = serialNumber;
	}

	public int getRssiThreshold() {
		return rssiThreshold;
	}
	
	public void setRssiThreshold(int rssiThreshold) {
		this.rssiThreshold = rssiThreshold;
	}
	public int getRssiWindow() {
		return rssiWindow;
	}
	
	public void setRssiWindow(int rssiWindow) {
		this.rssiWindow = rssiWindow;
	}
	public int getIp() {
		return ip;
	}
	
	public void setIp(int ip) {
		this.ip = ip;
	}
	
			
	/**
	 * @return Returns the 802.11 Mode of the radio ("m" or "s")
	 */
	public String getRadioMode(int radioID) {
		if (radioID == RADIO_1) {
			return radio1Mode;
		} else if (radioID == RADIO_2) {
			return radio2Mode;
		}
		return null;
	}
	/**
	 * @param mode The {m|s} to set
	 */
	public void setRadioMode(int radioID, String mode) {
		if (radioID == RADIO_1) {
			radio1Mode = mode;
		} else if (radioID == RADIO_2) {
			radio2Mode = mode;
		}
	}

			
	/**
	 * @return Returns the radio's AFI (a.k.a. Channel/Spectrum)
	 */
	public int getRadioChannel(int radioID) {
		if (radioID == RADIO_1) {
			return radio1Channel;
		} else if (radioID == RADIO_2) {
			return radio2Channel;
		}
		return 0;
	}

	/**
	 * @param channel The channel/spectrum to set (no range checking done)
	 */
	public void setRadioChannel(int radioID, int channel) {
		if (radioID == RADIO_1) {
			radio1Channel = channel;
		} else if (radioID == RADIO_2) {
			radio2Channel = channel;
		}
	}
	
	
	public int getRadioLinkQuality(int radioID){
		if (radioID == RADIO_1) {
			return radio1LinkQuality;
		} else if (radioID == RADIO_2) {
			return radio2LinkQuality;
		}
		return 0;
	}
	
	public int getRadioMIMOQuality(int radioID){
		if (radioID == RADIO_1) {
			return radio1MIMOQuality;
		} else if (radioID == RADIO_2) {
			return radio2MIMOQuality;
		}
		return 0;
	}
	
	public void setRadioLinkQuality(int radioID, int linkQuality){
		if (radioID == RADIO_1) {
			radio1LinkQuality = linkQuality;
		} else if (radioID == RADIO_2) {
			radio2LinkQuality = linkQuality;
		}
	}
	

	
	public void setRadioMIMOQuality(int radioID, int mimoQuality){
		if (radioID == RADIO_1) {
			radio1MIMOQuality = mimoQuality;
		} else if (radioID == RADIO_2) {
			radio2MIMOQuality = mimoQuality;
		}
	}
	
	
	/**
	 * The RSSI (Recieved Signal Strength Indicator) at *this end* of the their link
	 * @return Returns the RSSI of the radio (raw dBm units)
	 */
	public int getRadioRssi(int radioID) {
		// Zero RSSI means the link is down. FtSmtNeighborNodeCollection leaves such nodes out of
		// its table.
		if (radioID == RADIO_1) {
			return radio1Rssi;
		} else if (radioID == RADIO_2) {
			return radio2Rssi;
		}
		return 0;
	}
	
	/**
	 * @param rssi The radio's RSSI (in raw dBm units) (no range checking done)
	 */
	public void setRadioRssi(int radioID, int rssi) {
		if (radioID == RADIO_1) {
			radio1Rssi = rssi;
		} else if (radioID == RADIO_2) {
			radio2Rssi = rssi;
		}
	}
	
	
	
	/**
	 * The current physical data rate at which the outgoing channel (uplink, transmit to
	 * remote node) is operating over
	 * @return Returns the current rate of the uplink/transmit channel to the remote node
	 */
	public int getRadioModulation(int radioID) {
		if (radioID == RADIO_1) {
			return radio1Modulation;
		} else if (radioID == RADIO_2) {
			return radio2Modulation;
		}
		return 0;
	}

				
	public void setRadioModulation(int radioID, int rate){
		if (radioID == RADIO_1) {
			radio1Modulation = rate;
		} else if (radioID == RADIO_2) {
			radio2Modulation = rate;
		}
	}
	
	public String getRadioMacAddress(int radioID) {
		if (radioID == RADIO_1) {
			return radio1MacAddress;
		} else if (radioID == RADIO_2) {
			return radio2MacAddress;
		}
		
		return null;
	}

	
	public void setRadioMacAddress(int radioID, String mac) {
		if (radioID == RADIO_1) {
			radio1MacAddress = mac;
		} else if (radioID == RADIO_2) {
			radio2MacAddress = mac;
		}
	}
	
	
	// The *raw* MAC (byte) address of the specified radio of the node (in T.64 format)
	public byte[] getRadioMacBytes(int radioID) {
		// Returns the stored array itself, so changes made by the caller are seen by this node.
		if (radioID == RADIO_1) {
			return radio1MacBytes;
		} else if (radioID == RADIO_2) {
			return radio2MacBytes;
		}
		return null;
	}

	
	public void setRadioMacBytes(int radioID, byte[] bytes) {
		if (radioID == RADIO_1) {
			radio1MacBytes = bytes;
		} else if (radioID == RADIO_2) {
			radio2MacBytes = bytes;
		}
	}

    // Verifies the serial and if necessary, creates one
	public String VerifyOrGenerateSerial(){
		
		// First, validate the serial no... if the serial is valid, then
		// just re-use the original serial number. If there is something wrong
		// with the serial number, then we fall thru the if() below and generate the serial...
		if (FtSerialNumber.isSerialNumberValid(getSerialNumber()))
		{
			// A valid serial is returned unchanged, without checking it against the IP.
			return serialNumber;
		}
		
		// If we currently have an IP Address value, and a serial number is
		// absent as checked above, derive the serial from IP address
		// (there's not other way of generating a serial here)
		if (getIp() != 0) {
			String ipStr = RenratorIpAddress.getIpAddressString(getIp());
			setSerialNumber(FtSerialNumber.ipToSerialString(ipStr));
		}
		return getSerialNumber();
	}

	/**
	 * Generates one row's worth of data for the table model. No Localization is
	 * performed here.
	 * 
	 * Row columns: serial number, RSSI, modulation data rate (/1000), active status
	 * ("true"/"false"), product type, name, location, GPS coordinates.
	 * 
	 * See FtSmtNeighborNodeCollection.generateTableModel for the code that actually loops
	 * thru the collection of nodes and calls this to produce the row(s).
	 * @param config used for formatting GPS data, etc (if not supplied, decimal values
	 * with "lat " / "lon " labels are produced)
	 */
	// Creates the corresponding row for a JTable
	public Object[] generateTableModelRow(int radioID, FtSmtConfigInfo config) {

		// One entry per table column
		Object[] row = new Object[8];

		// Serial Number
		String serial = getSerialNumber();
		// Eight columns, in a fixed order the table relies on: serial, RSSI, rate, status, type,
		// name, location, GPS.
		row[0] = serial;

		// Radio RSSI
		// (int)
		row[1] = getRadioRssi(radioID);

		// Radios Modulation Data Rate
		// (int)
		row[2] = getRadioModulation(radioID) / 1000;
		

		// Node status
		row[3] = (getLocalStatus() == FtSmtNodeInfo.STATUS_ACTIVE) ? "true" : "false";

		// Product Type String
		row[4] = getType();

		
		// Name
		row[5] = getName();
		
		// Location
		row[6] = getLocation();
		
		// No GPS coordinates (both zero): leave the column blank
		if ((getLatitude().getDoubleValue() == 0.0) &&
			(getLongitude().getDoubleValue() == 0.0)) {
			row[7] = "";
		} else if (config == null) {
			// No config: use decimal mode with labels
			
			String latStr = FtGeoGpsPoint.toString(getLatitude(), true, FtGeoGpsPoint.GpsRole.LATITUDE);
			String lonStr = FtGeoGpsPoint.toString(getLongitude(), true, FtGeoGpsPoint.GpsRole.LONGITUDE);
			latStr = "lat " + latStr;
			lonStr = "lon " + lonStr;
			// Two spaces separate the latitude and longitude parts.
			row[7] = latStr + "  " + lonStr;
		} else {			
			String latStr = FtGeoGpsPoint.toString(getLatitude(), config.isGpsDecimalMode(), FtGeoGpsPoint.GpsRole.LATITUDE);
			String lonStr = FtGeoGpsPoint.toString(getLongitude(), config.isGpsDecimalMode(), FtGeoGpsPoint.GpsRole.LONGITUDE);
			// Non-decimal mode shows the coordinates without "lat "/"lon " labels.
			if (config.isGpsDecimalMode()) {
				latStr = "lat " + latStr;
				lonStr = "lon " + lonStr;
			}
			row[7] = latStr + "  " + lonStr;
		}
		
		return row;
	}


	@Override
	public String toString() {
		String content = "";
		// The role is printed as its int constant, e.g. 3 for a target neighbor.
		content = "*** NODE *** " + "[Serial=" + serialNumber + ",Role=" + localRole + ", R1_RSSI=" + radio1Rssi + ", R2_RSSI=" + radio2Rssi + "]"; 
		
		return content;
	}
}
