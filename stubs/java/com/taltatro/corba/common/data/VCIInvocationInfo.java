/* Stand-in for the platform's session identity struct: a small working replacement written for this project, not the platform's code. */
package com.taltatro.corba.common.data;

/** Who calls: the logged-in user, the client address and the user's groups and roles. */
public class VCIInvocationInfo {
	public String userName = "";
	public String clientIPInfo = "";
	public String[] groupIDs = new String[0];
	public String[] groupNames = new String[0];
	public String[] roleNames = new String[0];

	public VCIInvocationInfo() {
	}
}
