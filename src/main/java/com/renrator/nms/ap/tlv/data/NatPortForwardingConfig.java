/*
 * Holds one port-forwarding entry (slot index, VAP, application name, port range, protocol, IP
 * address as an int) and tracks edits in the chgStatus bit mask. Each two-argument setter stores a
 * value only when it differs and ORs bit 2 into chgStatus unless told to skip. The one-argument
 * setters mostly delegate with skip set to false. setIndex(int) and setVapName(String) instead
 * assign directly and mark nothing. chgStatus only ever gains bits here.
 */
package com.renrator.nms.ap.tlv.data;

import com.renrator.nms.ap.tlv.ApTlvConstants;
import com.renrator.nms.ap.util.ApLogManager;

import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.Serializable;

public class NatPortForwardingConfig implements Cloneable, Serializable, ApTlvConstants {

	public static final int MAX_PORT_FWD_CONFIG = 16;

	private byte valid;
	private int index;
	/**
	 * Starting at "" gives the equals checks in the tracking setters a non-null receiver on their
	 * first call.
	 */
	private String vapName = "";
	private String appName = "";
	private int startPort;
	private int endPort;
	private byte protocol;
	private int ipAddress;
	private int chgStatus;

	public NatPortForwardingConfig() {
		// Entries built without a slot number get index -1.
		this(-1);
	}

	public NatPortForwardingConfig(int index) {
		this.setIndex(index);

		// Flags the chgStatus bean property with the "transient" attribute, which
		// java.beans.XMLEncoder checks when choosing which properties to write.
		PropertyDescriptor[] propertyDescriptors;
		try {
			propertyDescriptors = Introspector.getBeanInfo(this.getClass()).getPropertyDescriptors();
			for (int i = 0; i < propertyDescriptors.length; ++i) {
				PropertyDescriptor descriptor = propertyDescriptors[i];
				String name = descriptor.getName();
				if (name.equals("chgStatus")) {
					descriptor.setValue("transient", Boolean.TRUE);
				}
			}

		} catch (IntrospectionException e) {
			// An introspection failure is only printed; the object is still built with its index
			// set.
			e.printStackTrace();
		}

	}

	/**
	 * Only the five tracked fields can set bit 2 here. Changing just vapName leaves chgStatus as
	 * it was.
	 */
	public void updateNatPortFwdConfig(String vapName, String appName, int startPort, int endPort, byte protocol, int ipAddress) {
		this.setVapName(vapName);
		this.setAppName(appName);
		this.setStartPort(startPort);
		this.setEndPort(endPort);
		this.setProtocol(protocol);
		this.setIpAddress(ipAddress);
	}

	/**
	 * @return the valid
	 */
	public byte isValid() {
		return valid;
	}

	/**
	 * @param valid
	 *            the valid to set
	 */
	public void setValid(byte valid) {
		this.setValid(valid, false);
	}

	public void setValid(byte valid, boolean skipChgStatus) {
		// An unchanged value leaves chgStatus alone even when skipChgStatus is false.
		if (this.valid != valid) {
			this.valid = valid;
			if (!skipChgStatus) {
				this.setChgStatus(2);
			}
		}
	}

	/**
	 * @return the appName
	 */
	public String getAppName() {
		return appName;
	}

	/**
	 * @param appName
	 *            the appName to set
	 */
	public void setAppName(String appName) {
		this.setAppName(appName, false);
	}

	public void setAppName(String appName, boolean skipChgStatus) {
		// Names are compared by content, so setting the same text again does not mark a change.
		if (!this.appName.equals(appName)) {
			this.appName = appName;
			if (!skipChgStatus) {
				this.setChgStatus(2);
			}
		}
	}

	/**
	 * @return the startPort
	 */
	public int getStartPort() {
		return startPort;
	}

	/**
	 * @param startPort
	 *            the startPort to set
	 */
	public void setStartPort(int startPort) {
		this.setStartPort(startPort, false);
	}

	public void setStartPort(int startPort, boolean skipChgStatus) {
		if (this.startPort != startPort) {
			this.startPort = startPort;
			if (!skipChgStatus) {
				this.setChgStatus(2);
			}
		}
	}

	/**
	 * @return the endPort
	 */
	public int getEndPort() {
		return endPort;
	}

	/**
	 * @param endPort
	 *            the endPort to set
	 */
	public void setEndPort(int endPort) {
		this.setEndPort(endPort, false);
	}

	public void setEndPort(int endPort, boolean skipChgStatus) {
		if (this.endPort != endPort) {
			this.endPort = endPort;
			if (!skipChgStatus) {
				this.setChgStatus(2);
			}
		}
	}

	/**
	 * @return the protocol
	 */
	public byte getProtocol() {
		return protocol;
	}

	/**
	 * @param protocol
	 *            the protocol to set
	 */
	public void setProtocol(byte protocol) {
		this.setProtocol(protocol, false);
	}

	public void setProtocol(byte protocol, boolean skipChgStatus) {
		if (this.protocol != protocol) {
			this.protocol = protocol;
			if (!skipChgStatus) {
				this.setChgStatus(2);
			}
		}
	}

	/**
	 * @return the ipAddress
	 */
	public int getIpAddress() {
		return ipAddress;
	}

	/**
	 * @param ipAddress
	 *            the ipAddress to set
	 */
	public void setIpAddress(int ipAddress) {
		this.setIpAddress(ipAddress, false);
	}

	public void setIpAddress(int ipAddress, boolean skipChgStatus) {
		if (this.ipAddress != ipAddress) {
			this.ipAddress = ipAddress;
			if (!skipChgStatus) {
				this.setChgStatus(2);
			}
		}
	}

	/**
	 * @return the chgStatus
	 */
	public int getChgStatus() {
		return chgStatus;
	}

	/**
	 * @param chgStatus
	 *            the chgStatus bits to add
	 */
	public void setChgStatus(int chgStatus) {
		// Bits accumulate. For example, setChgStatus(2) then setChgStatus(1) gives 3, and passing
		// 0 changes nothing.
		this.chgStatus |= chgStatus;
	}

	/**
	 * @return the index
	 */
	public int getIndex() {
		return index;
	}

	/**
	 * @param index
	 *            the index to set
	 */
	public void setIndex(int index) {
		// Unlike setIndex(int, boolean), this form never marks a change, so the constructor leaves
		// a new object with chgStatus 0.
		this.index = index;
	}

	public void setIndex(int index, boolean skipChgStatus) {
		if (this.index != index) {
			this.index = index;
			if (!skipChgStatus) {
				this.setChgStatus(2);
			}
		}
	}

	public String getVapName() {
		return vapName;
	}

	public void setVapName(String vapName) {
		// Assigns without comparing or marking, unlike setVapName(String, boolean).
		this.vapName = vapName;
	}

	public void setVapName(String vapName, boolean skipChgStatus) {
		if (!this.vapName.equals(vapName)) {
			this.vapName = vapName;
			if (!skipChgStatus) {
				setChgStatus(2);
			}
		}
	}

	public NatPortForwardingConfig getClone() {
		NatPortForwardingConfig config = null;
		try {
			// Object.clone copies each field, including the current chgStatus bits. The String
			// fields are shared, not copied.
			config = (NatPortForwardingConfig) this.clone();
		} catch (Exception e) {
			// On failure the error is logged and null is returned.
			ApLogManager.error(e);
		}
		return config;
	}

	public String getNatPortForwardString() {
		// Fields are joined with ":" and a trailing ":" is added. For example, valid 1, index 0,
		// "vap0", "web", ports 80 to 80, protocol 6 and ip 0 give "1:0:vap0:web:80:80:6:0:". Byte
		// and int fields print as signed decimals.
		StringBuffer formatData = new StringBuffer();
		formatData.append(valid);
		formatData.append(":");
		formatData.append(index);			
		formatData.append(":");	
		formatData.append(vapName);
		formatData.append(":");
		formatData.append(appName);
		formatData.append(":");
		formatData.append(startPort);
		formatData.append(":");
		formatData.append(endPort);
		formatData.append(":");
		formatData.append(protocol);
		formatData.append(":");
		formatData.append(ipAddress);
		formatData.append(":");
		return formatData.toString();
	}

}
