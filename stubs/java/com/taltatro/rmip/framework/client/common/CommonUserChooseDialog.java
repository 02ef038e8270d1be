/* Stand-in for the platform's user chooser: a small working replacement written for this project, not the platform's code. */
package com.taltatro.rmip.framework.client.common;

import com.taltatro.base.ui.exception.VCIException;
import com.taltatro.rmip.framework.client.delegate.RightManagementClientDelegate;
import com.taltatro.rmip.framework.client.systemConfig.object.UserObject;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JList;

import standin.workflow.WfUi;

/** Modal list of the users (built-in administrators left out) to pick one or more from. */
public class CommonUserChooseDialog extends JDialog {
	private static final long serialVersionUID = 1L;
	private final DefaultListModel<String> model = new DefaultListModel<String>();
	private final JList<String> list = new JList<String>(model);
	private String[] chosen = new String[0];

	public CommonUserChooseDialog(JFrame owner) {
		super(owner, "选择用户", true);
		try {
			for (UserObject u : new RightManagementClientDelegate().fetchUserInfoWithOutSanYuan()) {
				model.addElement(u.getUserName() + "(" + u.getTrueName() + ")");
			}
		} catch (VCIException e) {
			WfUi.error(owner, e);
		}
		WfUi.layout(this, WfUi.scroll(list), new String[] { "确定", "取消" }, new ActionListener[] { new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				List<String> sel = list.getSelectedValuesList();
				chosen = new String[sel.size()];
				for (int i = 0; i < chosen.length; i++) {
					chosen[i] = sel.get(i).substring(0, sel.get(i).lastIndexOf('('));
				}
				dispose();
			}
		}, WfUi.closer(this) });
	}

	/** Shows the dialog and answers the accounts picked (none when cancelled). */
	public String[] getUserNames() {
		setVisible(true);
		return chosen;
	}
}
