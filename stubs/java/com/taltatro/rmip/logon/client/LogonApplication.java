/* Stand-in for the platform's client host: a small working replacement written for this project, not the platform's code. */
package com.taltatro.rmip.logon.client;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import com.taltatro.base.ui.exception.VCIException;
import com.taltatro.base.ui.swing.VCIOptionPane;
import com.taltatro.base.ui.swing.VCISwingUtil;
import com.taltatro.base.ui.swing.components.VCIJTabbedPane;
import com.taltatro.mw.client.ClientContextVariable;
import com.taltatro.rmip.framework.client.delegate.RightManagementClientDelegate;
import com.taltatro.rmip.logon.client.object.ClientInfo;

import plm.uif.engine.client.UILayoutPanel;

/**
 * The host of the engine, in its shortest form: logs in, shows the client main frame with its tab
 * panel, and opens the UI context of a type in a tab the way a table's hyperlink does.
 * <pre>java com.taltatro.rmip.logon.client.LogonApplication user password type context</pre>
 */
public class LogonApplication {
	public static JFrame frame;

	public static void main(String[] args) {
		if (args.length < 4) {
			System.err.println("usage: LogonApplication user password type context");
			System.exit(2);
		}
		if (!start(args[0], args[1], args[2], args[3])) {
			System.exit(1);
		}
	}

	/**
	 * Logs in (a refused login is told and gives false), builds the main frame and opens the
	 * context; the frame stays shown even when the context does not exist (it says so).
	 */
	public static boolean start(String user, String password, final String type, final String context) {
		if (!login(user, password)) {
			return false;
		}
		onEDT(new Runnable() {
			public void run() {
				createMainFrame();
				openContext(type, context);
				frame.setVisible(true);
			}
		});
		return true;
	}

	/** Checks the user's password; a refusal shows the service's message. */
	public static boolean login(String user, String password) {
		ClientInfo info = new ClientInfo();
		info.setIp("127.0.0.1");
		try {
			new RightManagementClientDelegate().checkLoginForBS(user, password, info);
			return true;
		} catch (VCIException e) {
			VCIOptionPane.showMessage(frame, e.getMessage());
			return false;
		}
	}

	/** The client main frame and its tab panel, as ClientContextVariable serves them. */
	public static JFrame createMainFrame() {
		if (frame != null) {
			frame.dispose();
		}
		frame = new JFrame("PLM 客户端 - " + ClientContextVariable.getInvocationInfo().userName);
		frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		VCIJTabbedPane tabPanel = new VCIJTabbedPane();
		frame.getContentPane().add(tabPanel, BorderLayout.CENTER);
		frame.setSize(new Dimension(1200, 800));
		frame.setLocationRelativeTo(null);
		ClientContextVariable.setFrame(frame);
		ClientContextVariable.setTabPanel(tabPanel);
		VCISwingUtil.setClientMainFrame(frame);
		return frame;
	}

	/** Opens the context in a new tab; null (after saying so) when it does not exist. */
	public static UILayoutPanel openContext(String type, String context) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("type", type);
		map.put("context", context);
		UILayoutPanel panel = new UILayoutPanel(map);
		if (!panel.prep()) {
			VCIOptionPane.showMessage(frame, "未找到类型“" + type + "”的上下文“" + context + "”");
			return null;
		}
		panel.initMainPanel();
		String title = panel.getContextDefination().plName;
		ClientContextVariable.getTabPanel().addTab(title == null || title.length() == 0 ? context : title, panel, true);
		ClientContextVariable.getTabPanel().setSelectedComponent(panel);
		return panel;
	}

	private static void onEDT(Runnable r) {
		if (SwingUtilities.isEventDispatchThread()) {
			r.run();
			return;
		}
		try {
			SwingUtilities.invokeAndWait(r);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		} catch (InvocationTargetException e) {
			throw new RuntimeException(e.getCause());
		}
	}
}
