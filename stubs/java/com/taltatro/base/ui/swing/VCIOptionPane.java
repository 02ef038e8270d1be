/* Stand-in for the platform's message helpers: a small working replacement written for this project, not the platform's code. */
package com.taltatro.base.ui.swing;

import com.taltatro.base.ui.exception.VCIException;
import com.taltatro.base.ui.locale.LocaleDisplay;

import java.awt.Component;
import java.util.Locale;
import javax.swing.JOptionPane;

/** Plain modal JOptionPane dialogs. */
public class VCIOptionPane {
	public static final int NO_OPTION = JOptionPane.NO_OPTION;
	public static final int YES_NO_OPTION = JOptionPane.YES_NO_OPTION;

	public static int showConfirmDialog(Component parent, String message, String title, int optionType) {
		return JOptionPane.showConfirmDialog(parent, message, title, optionType);
	}

	/** The exception's text looked up in the named resource bundle (see LocaleDisplay). */
	public static void showError(Component parent, String bundleName, VCIException e) {
		String msg = LocaleDisplay.getI18nString(e, bundleName, parent == null ? Locale.getDefault() : parent.getLocale());
		JOptionPane.showMessageDialog(parent, msg, "错误", JOptionPane.ERROR_MESSAGE);
	}

	public static void showMessage(Component parent, String message) {
		JOptionPane.showMessageDialog(parent, message, "提示", JOptionPane.INFORMATION_MESSAGE);
	}

	public static void showMessageDialog(Component parent, String message) {
		showMessage(parent, message);
	}

	/** Yes/no question: 0 (JOptionPane.YES_OPTION) for yes. */
	public static int showQuestion(Component parent, String message) {
		return JOptionPane.showConfirmDialog(parent, message, "询问", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
	}
}
