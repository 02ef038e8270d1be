/* Stand-in for the platform's Swing helpers: a small working replacement written for this project, not the platform's code. */
package com.taltatro.base.ui.swing;

import com.taltatro.base.ui.swing.components.VCIJButton;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.net.URL;
import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.filechooser.FileFilter;

public class VCISwingUtil {
	private static JFrame clientMainFrame;

	/** The icon of that file name on the classpath (/images/name, then /name), or null when there is none. */
	public static ImageIcon createImageIcon(String name) {
		if (name == null || name.trim().length() == 0) {
			return null;
		}
		URL url = VCISwingUtil.class.getResource("/images/" + name);
		if (url == null) {
			url = VCISwingUtil.class.getResource(name.startsWith("/") ? name : "/" + name);
		}
		return url == null ? null : new ImageIcon(url);
	}

	/** A button: name is its name and action command, then text, tool tip and icon file. */
	public static VCIJButton createVCIJButton(String name, String text, String toolTip, String icon) {
		VCIJButton btn = new VCIJButton(text);
		btn.setName(name);
		btn.setActionCommand(name);
		if (toolTip != null && toolTip.length() > 0) {
			btn.setToolTipText(toolTip);
		}
		btn.setIcon(createImageIcon(icon));
		return btn;
	}

	public static VCIJButton createVCIJButton(String name, String text, String toolTip, String icon, ActionListener listener) {
		VCIJButton btn = createVCIJButton(name, text, toolTip, icon);
		if (listener != null) {
			btn.addActionListener(listener);
		}
		return btn;
	}

	/**
	 * Lets the user choose a file (or a folder when directoryOnly) and gives its path, null when
	 * cancelled. filter may be a FileFilter; startPath the folder to start in.
	 */
	public static String getFileURL(Component parent, boolean directoryOnly, Object filter, String startPath) {
		JFileChooser fc = new JFileChooser(startPath == null || startPath.length() == 0 ? null : startPath);
		if (directoryOnly) {
			fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		}
		if (filter instanceof FileFilter) {
			fc.setFileFilter((FileFilter) filter);
		}
		if (fc.showOpenDialog(parent) != JFileChooser.APPROVE_OPTION) {
			return null;
		}
		File f = fc.getSelectedFile();
		return f == null ? null : f.getAbsolutePath();
	}

	/** Runs the task on the event thread after delayMs milliseconds. */
	public static void invokeLater(final Runnable task, int delayMs) {
		if (delayMs <= 0) {
			SwingUtilities.invokeLater(task);
			return;
		}
		Timer t = new Timer(delayMs, new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				task.run();
			}
		});
		t.setRepeats(false);
		t.start();
	}

	public static void setClientMainFrame(JFrame frame) {
		clientMainFrame = frame;
	}
}
