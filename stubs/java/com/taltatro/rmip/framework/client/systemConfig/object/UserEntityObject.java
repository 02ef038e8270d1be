/* Stand-in for the platform's caller-identity bean: a small working replacement written for this project, not the platform's code. */
package com.taltatro.rmip.framework.client.systemConfig.object;

/** Who calls a delegate: user name, client address and the modules the call is for. */
public class UserEntityObject {
	private String userName = "";
	private String ip = "";
	private String modules = "";

	public UserEntityObject() {
	}

	public UserEntityObject(String userName, String modules) {
		setUserName(userName);
		setModules(modules);
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName == null ? "" : userName;
	}

	public void setIp(String ip) {
		this.ip = ip == null ? "" : ip;
	}

	public void setModules(String modules) {
		this.modules = modules == null ? "" : modules;
	}
}
