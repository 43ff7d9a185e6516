package com.renrator.nms.util;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * What a DFS channel authentication request carries: the user's credentials and the radio
 * settings to authorize. Subclasses name the target (a node, a mesh, a web login).
 */
public abstract class DfsAuthentication implements Serializable {
	private static final long serialVersionUID = 1L;

	private String username;
	private String password;
	private ArrayList<DfsAuthenticationRadioConfig> dfsRadioConfig = new ArrayList<DfsAuthenticationRadioConfig>();

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public ArrayList<DfsAuthenticationRadioConfig> getDfsRadioConfig() {
		return dfsRadioConfig;
	}

	public void setDfsRadioConfig(ArrayList<DfsAuthenticationRadioConfig> dfsRadioConfig) {
		this.dfsRadioConfig = dfsRadioConfig;
	}
}
