/* Stand-in for the platform's progress dialog: a small working replacement written for this project, not the platform's code. */
package com.taltatro.base.common.process;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 * Modal progress dialog: setVisible(true) starts the worker thread and returns once the state
 * frame is told to cancel (setProcessBarCancel(true)) or the thread has ended.
 */
public class QANProcessBar extends JDialog {
	private static final long serialVersionUID = 1L;
	private final Thread worker;
	private final QANProcessBarFrame state;
	private final JLabel lbl = new JLabel(" ");

	/** The last flag (false at every caller) is not used by the stand-in. */
	public QANProcessBar(Thread worker, JFrame owner, QANProcessBarFrame state, String title, boolean flag) {
		super(owner, title, true);
		this.worker = worker;
		this.state = state;
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		JProgressBar pb = new JProgressBar();
		pb.setIndeterminate(true);
		JPanel pal = new JPanel(new BorderLayout(5, 5));
		pal.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		pal.add(lbl, BorderLayout.NORTH);
		pal.add(pb, BorderLayout.CENTER);
		pal.setPreferredSize(new Dimension(360, 70));
		setContentPane(pal);
		pack();
		setLocationRelativeTo(null);
		state.setBar(this);
	}

	void contentChanged() {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				lbl.setText(state.getContent());
			}
		});
	}

	public void setVisible(boolean visible) {
		if (!visible) {
			super.setVisible(false);
			return;
		}
		if (worker.getState() == Thread.State.NEW) {
			worker.start();
		}
		// Polled on the event thread, so a cancel that came before the bar showed closes it too
		// (it closes only once shown: setVisible may run on another thread).
		final Timer timer = new Timer(50, null);
		timer.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if ((state.isProcessBarCancel() || !worker.isAlive()) && isVisible()) {
					timer.stop();
					dispose();
					state.dispose();
				}
			}
		});
		timer.start();
		lbl.setText(state.getContent());
		super.setVisible(true);
	}
}
