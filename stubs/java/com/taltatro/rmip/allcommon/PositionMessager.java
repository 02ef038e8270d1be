/* Stand-in for the platform's transient message: a small working replacement written for this project, not the platform's code. */
package com.taltatro.rmip.allcommon;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JWindow;
import javax.swing.Timer;

/** A small window with a message at the bottom right of the screen that closes by itself. */
public class PositionMessager {
	private int showTimes = 3000;

	public PositionMessager() {
	}

	/** How long the message stays, in milliseconds. */
	public void setShowTimes(int showTimes) {
		this.showTimes = showTimes;
	}

	public void show(String message) {
		final JWindow w = new JWindow();
		JLabel lbl = new JLabel(message);
		lbl.setOpaque(true);
		lbl.setBackground(new Color(0xFFFFE1));
		lbl.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(Color.GRAY),
				BorderFactory.createEmptyBorder(8, 12, 8, 12)));
		w.add(lbl);
		w.pack();
		Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
		w.setLocation(screen.width - w.getWidth() - 20, screen.height - w.getHeight() - 60);
		w.setAlwaysOnTop(true);
		w.setVisible(true);
		Timer t = new Timer(Math.max(showTimes, 1), new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				w.dispose();
			}
		});
		t.setRepeats(false);
		t.start();
	}
}
