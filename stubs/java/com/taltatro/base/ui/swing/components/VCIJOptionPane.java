/* Stand-in for the platform's Swing component library: a small working replacement written for this project, not the platform's code. */
package com.taltatro.base.ui.swing.components;

import java.awt.Component;
import javax.swing.JOptionPane;

/** Message helpers: plain modal JOptionPane dialogs. */
public class VCIJOptionPane {
	public static void showError(Component parent, String message) {
		JOptionPane.showMessageDialog(parent, message, "错误", JOptionPane.ERROR_MESSAGE);
	}

	public static void showMessage(Component parent, String message) {
		JOptionPane.showMessageDialog(parent, message, "提示", JOptionPane.INFORMATION_MESSAGE);
	}

	public static void showMessageDialog(Component parent, String message, String title, int messageType) {
		JOptionPane.showMessageDialog(parent, message, title, messageType);
	}
}
