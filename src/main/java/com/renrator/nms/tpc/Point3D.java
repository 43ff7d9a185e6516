package com.renrator.nms.tpc;

import java.io.Serializable;

/**
 * A point in space in whole platform units; z is the height (0 for a point on the floor plan).
 */
public class Point3D implements Serializable {

	private static final long serialVersionUID = 1L;

	public int x;
	public int y;
	public int z;

	public Point3D() {
	}

	public Point3D(int x, int y) {
		this(x, y, 0);
	}

	public Point3D(int x, int y, int z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	@Override
	public String toString() {
		return "(" + x + "," + y + "," + z + ")";
	}
}
