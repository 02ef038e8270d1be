/* Stand-in for the platform's client context: a small working replacement written for this project, not the platform's code. */
package com.taltatro.mw.client;

import com.taltatro.base.ui.swing.components.VCIJTabbedPane;
import com.taltatro.corba.common.data.VCIInvocationInfo;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import javax.swing.JFrame;

/**
 * The client session: main frame and its tab panel (set by the host), the logged-in user
 * (set by the login), and global key/value variables.
 */
public class ClientContextVariable {
	private static JFrame frame;
	private static VCIJTabbedPane tabPanel;
	private static VCIInvocationInfo invocationInfo = new VCIInvocationInfo();
	private static final Map<String, String> globals = new HashMap<String, String>();
	/** Keys that cleanOtherGlobalVariable keeps (the login's). */
	private static final Set<String> systemKeys = new HashSet<String>();

	public static JFrame getFrame() {
		return frame;
	}

	public static void setFrame(JFrame f) {
		frame = f;
	}

	public static VCIJTabbedPane getTabPanel() {
		return tabPanel;
	}

	public static void setTabPanel(VCIJTabbedPane p) {
		tabPanel = p;
	}

	/** The logged-in user; an empty one (userName "") before any login. */
	public static VCIInvocationInfo getInvocationInfo() {
		return invocationInfo;
	}

	/** Set by the login; its user name is kept as the global CURRENTUSER. */
	public static void setInvocationInfo(VCIInvocationInfo info) {
		invocationInfo = info == null ? new VCIInvocationInfo() : info;
		globals.clear();
		systemKeys.clear();
		putGlobalVariable("CURRENTUSER", invocationInfo.userName);
		systemKeys.add("CURRENTUSER");
	}

	public static Map<String, String> getGlobalKeyValues() {
		return globals;
	}

	public static void putGlobalVariable(String key, String value) {
		globals.put(key, value);
	}

	/** Drops every global but the login's. */
	public static void cleanOtherGlobalVariable() {
		globals.keySet().retainAll(systemKeys);
	}
}
