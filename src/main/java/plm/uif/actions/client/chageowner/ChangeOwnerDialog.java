/*
 * Modal dialog for picking a new owner through a custom control made by ControlFactory, with an
 * optional checkbox for cascading to child objects. Callers must call setShowCascadeCheckbox
 * before buildDialog, because the checkbox is placed only while the layout is built. OK stores a
 * non-empty owner and records DialogResult.OK, Cancel records CANCEL, and both hide the dialog
 * later on the event thread. The caller then reads getDialogResult, getNewOwner and isCascade.
 */
package plm.uif.actions.client.chageowner;

import com.taltatro.base.ui.swing.VCISwingUtil;
import com.taltatro.base.ui.swing.components.VCIJButton;
import com.taltatro.base.ui.swing.components.VCIJCheckBox;
import com.taltatro.base.ui.swing.components.VCIJDialog;
import com.taltatro.base.ui.swing.components.VCIJLabel;
import com.taltatro.base.ui.swing.components.VCIJOptionPane;
import com.taltatro.base.ui.swing.components.VCIJPanel;
import com.taltatro.mw.client.ClientContextVariable;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;

import plm.portal.controls.ControlType;
import plm.portal.utility.PRMItem;
import plm.uif.engine.client.controls.ControlFactory;
import plm.uif.engine.client.controls.ICustomControl;

public class ChangeOwnerDialog extends VCIJDialog {

	private static final long serialVersionUID = -6323720897093394827L;

	/**
	 * Read only by init; changing it after buildDialog has no effect on the layout.
	 */
	private boolean showCascadeCheckbox = false;

	/**
	 * Starts unselected; when it is never added to the panel, isCascade always returns false.
	 */
	private VCIJCheckBox cbxCascadeChild = new VCIJCheckBox("级联更改子对象的所有者",
			false);

	private VCIJButton btnOk = VCISwingUtil.createVCIJButton("ok", "确定", "确定",
			"accept.png", new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					ok();
				}
			});

	private VCIJButton btnCancel = VCISwingUtil.createVCIJButton("cancel", "取消",
			"取消", "cancel.png", new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					cancel();
				}
			});

	public ChangeOwnerDialog() {
		// Modal and owned by the main client frame, so setVisible(true) blocks the caller until
		// the dialog is hidden.
		super(ClientContextVariable.getFrame(), true);
	}

	/**
	 * Kept apart from the constructor so that setShowCascadeCheckbox can be called first.
	 */
	public void buildDialog() {
		init();
	}

	private void init() {
		this.setLayout(new BorderLayout());
		this.setTitle("更改所有者");
		this.add(getCenterContentPanel(), BorderLayout.CENTER);
		this.add(getSouthButtonPanel(), BorderLayout.SOUTH);
	}

	/**
	 * Stays null when the factory returns a component that is not an ICustomControl; ok() then
	 * refuses to close.
	 */
	ICustomControl ctrl = null;

	private VCIJPanel getCenterContentPanel() {
		VCIJPanel pal = new VCIJPanel(new GridBagLayout());
		PRMItem item = new PRMItem();
		item.setItemField("owner");
		item.setItemType(ControlType.Custom.name());
		item.setItemCustomClass("plm.uif.engine.client.controls.BaseCustomControl");
		item.setItemValue("plm.uif.actions.client.SelectorUserAction");
		item.setItemIsEditable("0");
		item.setItemIsRequired("1");
		VCIJLabel lbl = new VCIJLabel("所有者:");
		pal.add(lbl,
				this.getGBC(0, 0, 1, 1, 0d, 0d, GridBagConstraints.NORTHWEST,
						GridBagConstraints.BOTH, 5));
		// The PRMItem above describes the owner field as a custom control with the selector action
		// as its value; the factory builds the component from it.
		Component compt = ControlFactory.createControl(item);
		if (compt instanceof ICustomControl) {
			ctrl = (ICustomControl) compt;
		}
		pal.add(compt,
				this.getGBC(1, 0, 1, 1, 1d, 0d, GridBagConstraints.NORTHWEST,
						GridBagConstraints.BOTH, 5));
		if (this.isShowCascadeCheckbox()) {
			pal.add(cbxCascadeChild,
					this.getGBC(1, 1, 1, 1, 0d, 0d, GridBagConstraints.NORTHWEST,
							GridBagConstraints.BOTH, 5));
		}
		pal.add(new VCIJLabel(""),
				this.getGBC(0, 2, 3, 1, 0d, 0d, GridBagConstraints.NORTHWEST,
						GridBagConstraints.BOTH, 5));
		return pal;
	}

	private GridBagConstraints getGBC(int gridx, int gridy, int gridwidth,
			int gridheight, double weightx, double weighty, int anchor,
			int fill, int padxy) {

		// One padxy value sets all four insets and the internal padding; for example 5 gives a
		// 5-pixel margin on each side plus 5 pixels of ipadx and ipady.
		return new GridBagConstraints(gridx, gridy, gridwidth, gridheight,
				weightx, weighty, anchor, fill, new Insets(padxy, padxy, padxy,
						padxy), padxy, padxy);
	}

	private VCIJPanel getSouthButtonPanel() {
		VCIJPanel pal = new VCIJPanel();
		pal.add(btnOk);
		pal.add(btnCancel);
		return pal;
	}

	/**
	 * Stays "" until OK succeeds, so after Cancel getNewOwner returns "".
	 */
	private String newOwner = "";

	private void ok() {
		// A missing control and an empty selection give the same prompt, and the dialog stays open
		// in both cases.
		if (ctrl == null) {
			VCIJOptionPane.showMessage(this, "请选择所有者！");
			return;
		}
		newOwner = ctrl.getValue();
		if (newOwner == null || "".equals(newOwner)) {
			VCIJOptionPane.showMessage(this, "请选择所有者！");
			return;
		}
		this.close(DialogResult.OK);
	}

	private void cancel() {
		this.close(DialogResult.CANCEL);
	}

	private void close(DialogResult dialogResult) {
		this.setDialogResult(dialogResult);
		this.close();
	}

	private void close() {
		// Hiding is deferred to the event thread after the current button event finishes; that is
		// when the caller's modal setVisible returns.
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				ChangeOwnerDialog.this.setVisible(false);
			}
		});
	}

	public boolean isShowCascadeCheckbox() {
		return showCascadeCheckbox;
	}

	public void setShowCascadeCheckbox(boolean showCascadeCheckbox) {
		this.showCascadeCheckbox = showCascadeCheckbox;
	}

	public String getNewOwner() {
		return newOwner;
	}

	/**
	 * Reports the checkbox state at the time of the call, so the caller reads it after the dialog
	 * closes.
	 */
	public boolean isCascade() {
		return this.cbxCascadeChild.isSelected();
	}

}
