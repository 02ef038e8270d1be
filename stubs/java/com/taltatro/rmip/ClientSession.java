/* Stand-in for the platform's client session: a small working replacement written for this project, not the platform's code. */
package com.taltatro.rmip;

import com.taltatro.base.ui.exception.VCIException;
import com.taltatro.base.ui.swing.VCIOptionPane;
import com.taltatro.mw.client.ClientContextVariable;
import com.taltatro.rmip.allcommon.ConfigUtils;
import com.taltatro.rmip.framework.client.delegate.RightManagementClientDelegate;
import com.taltatro.rmip.logon.client.object.ClientInfo;
import java.util.Date;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;

/**
 * Session of the logged-in user: it expires after the idle minutes of the setting
 * session.idleMinutes without a checked action; server time is this machine's clock.
 */
public class ClientSession {
	private static long lastActivity = System.currentTimeMillis();

	private static final FrameworkService FRAMEWORK = new FrameworkService() {
		public Date getSystemTime() {
			return new Date();
		}
	};

	public static FrameworkService getFrameworkService() {
		return FRAMEWORK;
	}

	/** Marks activity now (a login, an action run). */
	public static void touch() {
		lastActivity = System.currentTimeMillis();
	}

	/** True, after saying so, when the logged-in user's session has been idle too long; else counts as activity. */
	public static boolean showExpiredMessage() {
		if ("".equals(ClientContextVariable.getInvocationInfo().userName)) {
			return false;
		}
		long idle = Long.parseLong(ConfigUtils.getConfigValue("session.idleMinutes").trim());
		if (System.currentTimeMillis() - lastActivity > idle * 60000L) {
			VCIOptionPane.showMessage(ClientContextVariable.getFrame(), "会话已过期，请重新登录。");
			return true;
		}
		touch();
		return false;
	}

	/** Asks the logged-in user's password again and checks it through the login. */
	public static void relogin() {
		String user = ClientContextVariable.getInvocationInfo().userName;
		JPasswordField pwd = new JPasswordField(16);
		int res = JOptionPane.showConfirmDialog(ClientContextVariable.getFrame(), new Object[] { "用户 " + user + " 的密码：", pwd },
				"重新登录", JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
		if (res != JOptionPane.OK_OPTION) {
			return;
		}
		ClientInfo info = new ClientInfo();
		info.setIp(ClientContextVariable.getInvocationInfo().clientIPInfo);
		try {
			new RightManagementClientDelegate().checkLoginForBS(user, new String(pwd.getPassword()), info);
		} catch (VCIException e) {
			VCIOptionPane.showMessage(ClientContextVariable.getFrame(), e.getMessage());
		}
	}
}
