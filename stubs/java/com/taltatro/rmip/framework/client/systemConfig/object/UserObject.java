/* Stand-in for the platform's user bean: a small working replacement written for this project, not the platform's code. */
package com.taltatro.rmip.framework.client.systemConfig.object;

/** A user of the directory; status 1 = disabled, any other value = enabled. */
public class UserObject {
	private String userName = "";
	private String trueName = "";
	private String desc = "";
	private int status;

	public UserObject() {
	}

	public UserObject(String userName, String trueName, String desc, int status) {
		setUserName(userName);
		setTrueName(trueName);
		setDesc(desc);
		this.status = status;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName == null ? "" : userName;
	}

	public String getTrueName() {
		return trueName;
	}

	public void setTrueName(String trueName) {
		this.trueName = trueName == null ? "" : trueName;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc == null ? "" : desc;
	}

	public int getStatus() {
		return status;
	}
}
