package com.renrator.nms.mob.view;

import java.io.Serializable;

/**
 * A node role of the mobility view and the icon drawn for it. Roles 0 (station), 1 (track) and
 * 2 (mobile) are built in; custom roles get higher ids and an uploaded image file.
 */
public class IconInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	public static final String NODE_ROLE_STATION = "Station";
	public static final String NODE_ROLE_TRACK = "Track";
	public static final String NODE_ROLE_MOBILE = "Mobile";

	private long iconId;
	private String iconPath;
	private String role;
	private String description;
	private int roleId;

	/**
	 * @param iconPath the image file name (no directory), "" for the built-in roles
	 * @param role the role name
	 * @param description the role description
	 * @param roleId the role id, -1 to have a free one assigned when added
	 */
	public IconInfo(String iconPath, String role, String description, int roleId) {
		this.iconPath = iconPath;
		this.role = role;
		this.description = description;
		this.roleId = roleId;
	}

	public void setIconId(long iconId) {
		this.iconId = iconId;
	}

	public String getIconPath() {
		return iconPath;
	}

	public String getRole() {
		return role;
	}

	public String getDescription() {
		return description;
	}

	public int getRoleId() {
		return roleId;
	}

	public void setRoleId(int roleId) {
		this.roleId = roleId;
	}

	/**
	 * @return the key of this entry in the collection and its record file: the icon id
	 */
	public String toUniqueString() {
		return Long.toString(iconId);
	}
}
