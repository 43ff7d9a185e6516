/*
 * Bundles one controller's mesh-info map, tunnel info, id and serial number into a bean, and saves
 * it to or loads it from a file. The NMS property configFileFormat, xml by default, picks the
 * format on both paths. The value xml in any letter case means XMLEncoder/XMLDecoder, and any
 * other value means Java serialization, so reading a file back needs the setting it was written
 * under. The xml form keeps only the properties that have a public getter and setter pair.
 */
package com.renrator.nms.ctrl.client.util;

import com.renrator.nms.ctrl.tlv.data.ControllerMeshInfo;
import com.renrator.nms.ctrl.tlv.data.ControllerTunnelInfo;
import com.renrator.nms.model.PersistenceManager;

import java.beans.XMLDecoder;
import java.beans.XMLEncoder;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;

public class ControllerMeshTunnelInfoUtils {

	private HashMap<String, ControllerMeshInfo> ctrlMeshInfoMap;
	private ControllerTunnelInfo ctrlTunnelInfo;
	/**
	 * Starts at -1 until a controller id is assigned.
	 */
	private int ctrlId = -1;
	private String ctrlSerialNo;

	public HashMap<String, ControllerMeshInfo> getCtrlMeshInfoMap() {
		return ctrlMeshInfoMap;
	}

	public void setCtrlMeshInfoMap(HashMap<String, ControllerMeshInfo> ctrlMeshInfoMap) {
		this.ctrlMeshInfoMap = ctrlMeshInfoMap;
	}

	public ControllerTunnelInfo getCtrlTunnelInfo() {
		return ctrlTunnelInfo;
	}

	public void setCtrlTunnelInfo(ControllerTunnelInfo ctrlTunnelInfo) {
		this.ctrlTunnelInfo = ctrlTunnelInfo;
	}

	public int getCtrlId() {
		return ctrlId;
	}

	public void setCtrlId(int ctrlId) {
		this.ctrlId = ctrlId;
	}

	public String getCtrlSerialNo() {
		return ctrlSerialNo;
	}

	public void setCtrlSerialNo(String ctrlSerialNo) {
		this.ctrlSerialNo = ctrlSerialNo;
	}

	/**
	 * Persists the argument rather than this instance and returns true on every normal return;
	 * failures arrive as IOException.
	 */
	public boolean saveCtrlTunnelInfoToFile(ControllerMeshTunnelInfoUtils ctrlMeshTunnelUtils, File file)
			throws IOException, ClassNotFoundException {
		FileOutputStream fos = null;
		boolean ret = false;
		ObjectOutputStream objectOutputStream = null;

		try {
			fos = new FileOutputStream(file.getAbsolutePath());
			String configFileFormat = PersistenceManager.getInstance().getNmsProperty("configFileFormat", "xml");
			if(configFileFormat.equalsIgnoreCase("xml")) {
				XMLEncoder encoder = new XMLEncoder(fos);
				encoder.writeObject(ctrlMeshTunnelUtils);
				encoder.close();
				ret = true;
			} else {
				// This branch needs every object in the graph to be Serializable, or writeObject
				// throws NotSerializableException.
				objectOutputStream = new ObjectOutputStream(fos);
				objectOutputStream.writeObject(ctrlMeshTunnelUtils);
				ret = true;
			}
		} finally {
			if (objectOutputStream != null)
				objectOutputStream.close();
			if (fos != null)
				fos.close();
		}
		return ret;
	}

	/**
	 * Static, so the caller gets a new instance; the cast fails with ClassCastException if the
	 * file holds another type.
	 */
	public static ControllerMeshTunnelInfoUtils loadControllerMeshTunnelConfigFromFile(File file)
			throws IOException, ClassNotFoundException {
		ControllerMeshTunnelInfoUtils sc = null;
		FileInputStream fis = null;
		ObjectInputStream objectInputStream = null;
		try {
			fis = new FileInputStream(file.getAbsolutePath());
			String configFileFormat = PersistenceManager.getInstance().getNmsProperty("configFileFormat", "xml");
			if(configFileFormat.equalsIgnoreCase("xml")) {
				XMLDecoder decoder = new XMLDecoder(fis);
				sc = (ControllerMeshTunnelInfoUtils) decoder.readObject();
				decoder.close();
			} else {
				// Constructing the stream reads the serialization header, so a file written as xml
				// fails here with StreamCorruptedException before the filter is applied.
				objectInputStream = new ObjectInputStream(fis);
				// only the classes these files hold
				objectInputStream.setObjectInputFilter(ObjectInputFilter.Config.createFilter(
						"com.renrator.nms.ctrl.client.util.ControllerMeshTunnelInfoUtils;com.renrator.nms.ctrl.tlv.data.*;"
						+ "java.util.HashMap;java.util.ArrayList;java.lang.*;java.awt.Point;!*"));
				sc = (ControllerMeshTunnelInfoUtils) objectInputStream.readObject();	 
			}
		} finally {
			if (objectInputStream != null)
				objectInputStream.close();
			if (fis != null)
				fis.close();
		}
		return sc;
	}

}
