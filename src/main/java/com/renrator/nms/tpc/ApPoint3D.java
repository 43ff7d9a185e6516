/*
 * A Point3D tagged with an access point serial number.
 */
package com.renrator.nms.tpc;

class ApPoint3D extends Point3D 
{
	public int apSerialNo;

	public int getApSerialNo() {
		return apSerialNo;
	}

	public void setApSerialNo(int apSerialNo) {
		this.apSerialNo = apSerialNo;
	}

 }
