/* Stand-in for the platform's task hand-over dialog: a small working replacement written for this project, not the platform's code. */
package com.taltatro.rmip.workflow.client.task;

import com.taltatro.base.ui.exception.VCIException;
import com.taltatro.base.ui.swing.VCIOptionPane;
import com.taltatro.mw.client.ClientContextVariable;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import standin.workflow.WfUi;
import standin.workflow.Workflow;

/** Modal, shown by its constructor: hands the open tasks (step names of instances) over to another user. */
public class TaskAssignedForPlatformDialog extends JDialog {
	private static final long serialVersionUID = 1L;
	private final JTextField user = new JTextField(20);

	public TaskAssignedForPlatformDialog(JFrame owner, final String[] taskNames, final String[] executionIds) {
		super(owner, "任务转办", true);
		List<String[]> rows = new ArrayList<String[]>();
		for (int i = 0; i < taskNames.length && taskNames[i] != null; i++) {
			rows.add(new String[] { taskNames[i], executionIds[i] });
		}
		JPanel p = new JPanel(new BorderLayout(5, 5));
		p.add(WfUi.scroll(WfUi.table(new String[] { "任务", "流程实例" }, rows, null)), BorderLayout.CENTER);
		JPanel south = new JPanel(new BorderLayout(5, 5));
		south.add(new JLabel("转办给"), BorderLayout.WEST);
		south.add(user, BorderLayout.CENTER);
		south.add(WfUi.chooser(user), BorderLayout.EAST);
		p.add(south, BorderLayout.SOUTH);
		WfUi.layout(this, p, new String[] { "确定", "取消" }, new ActionListener[] { new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				String to = user.getText().trim();
				if (to.length() == 0) {
					VCIOptionPane.showMessage(TaskAssignedForPlatformDialog.this, "请选择转办给的用户");
					return;
				}
				try {
					for (int i = 0; i < taskNames.length && taskNames[i] != null; i++) {
						Workflow.transfer(ClientContextVariable.getInvocationInfo().userName, executionIds[i], taskNames[i], to);
					}
					dispose();
				} catch (VCIException ex) {
					WfUi.error(TaskAssignedForPlatformDialog.this, ex);
				}
			}
		}, WfUi.closer(this) });
		setVisible(true);
	}
}
