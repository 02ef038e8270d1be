/* Stand-in for the platform's login client-info bean: a small working replacement written for this project, not the platform's code. */
package com.taltatro.rmip.logon.client.object;

/** Where a login comes from. */
public class ClientInfo {
	private String ip = "";

	public ClientInfo() {
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip == null ? "" : ip;
	}
}
