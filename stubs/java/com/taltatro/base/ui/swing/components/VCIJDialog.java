/* Stand-in for the platform's Swing component library: a small working replacement written for this project, not the platform's code. */
package com.taltatro.base.ui.swing.components;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.Window;
import javax.swing.JDialog;

/** Dialog with a result (CANCEL until set, so closing the window counts as cancel). */
public class VCIJDialog extends JDialog {
	private static final long serialVersionUID = 1L;
	private DialogResult dialogResult = DialogResult.CANCEL;

	public VCIJDialog(Window owner, boolean modal) {
		super(owner, modal ? DEFAULT_MODALITY_TYPE : ModalityType.MODELESS);
	}

	public VCIJDialog(Frame owner, String title, boolean modal) {
		super(owner, title, modal);
	}

	public DialogResult getDialogResult() {
		return dialogResult;
	}

	public void setDialogResult(DialogResult dialogResult) {
		this.dialogResult = dialogResult;
	}

	/** Sets the size and centres the dialog on the screen. */
	public void setSizeAndLocation(int width, int height) {
		setSize(width, height);
		Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
		setLocation(Math.max(0, (screen.width - width) / 2), Math.max(0, (screen.height - height) / 2));
	}

	public enum DialogResult {
		OK, CANCEL;
	}
}
