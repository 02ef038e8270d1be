/* Stand-in for the platform's progress state holder: a small working replacement written for this project, not the platform's code. */
package com.taltatro.base.common.process;

import javax.swing.JFrame;

/**
 * Progress state shared by a worker thread and its QANProcessBar: the text shown and the cancel
 * flag that closes the bar. Never shown itself; it only owns the bar.
 */
public class QANProcessBarFrame extends JFrame {
	private static final long serialVersionUID = 1L;
	private volatile String content = "";
	private volatile boolean cancel;
	private volatile QANProcessBar bar;

	public QANProcessBarFrame() {
	}

	public void setContent(String content) {
		this.content = content == null ? "" : content;
		QANProcessBar b = bar;
		if (b != null) {
			b.contentChanged();
		}
	}

	public String getContent() {
		return content;
	}

	/** true closes the bar. */
	public void setProcessBarCancel(boolean cancel) {
		this.cancel = cancel;
	}

	public boolean isProcessBarCancel() {
		return cancel;
	}

	void setBar(QANProcessBar bar) {
		this.bar = bar;
	}
}
