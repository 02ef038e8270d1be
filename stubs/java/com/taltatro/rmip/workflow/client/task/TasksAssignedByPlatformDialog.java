/* Stand-in for the platform's assigned-tasks dialog: a small working replacement written for this project, not the platform's code. */
package com.taltatro.rmip.workflow.client.task;

import com.taltatro.base.ui.exception.VCIException;
import com.taltatro.mw.client.ClientContextVariable;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import standin.Store;
import standin.workflow.WfUi;
import standin.workflow.Workflow;

/**
 * Modal: the tasks the logged-in user has handed over, and the automatic hand-over of the user's
 * new tasks to another user (empty: none).
 */
public class TasksAssignedByPlatformDialog extends JDialog {
	private static final long serialVersionUID = 1L;
	private final JTextField agent = new JTextField(20);

	public TasksAssignedByPlatformDialog() {
		super(ClientContextVariable.getFrame(), "任务自动转办", true);
		final String me = ClientContextVariable.getInvocationInfo().userName;
		List<String[]> rows = new ArrayList<String[]>();
		for (Map<String, String> t : Workflow.assignedBy(me)) {
			rows.add(new String[] { Store.value(t, "name"), Store.value(t, "executionid"), Store.value(t, "owner"),
					Store.value(t, "lcStatus") });
		}
		String a = Workflow.agentOf(me);
		agent.setText(a.equals(me) ? "" : a);
		JPanel p = new JPanel(new BorderLayout(5, 5));
		p.add(WfUi.scroll(WfUi.table(new String[] { "任务", "流程实例", "转办给", "状态" }, rows, null)), BorderLayout.CENTER);
		JPanel south = new JPanel(new BorderLayout(5, 5));
		south.add(new JLabel("新任务自动转办给"), BorderLayout.WEST);
		south.add(agent, BorderLayout.CENTER);
		south.add(WfUi.chooser(agent), BorderLayout.EAST);
		p.add(south, BorderLayout.SOUTH);
		WfUi.layout(this, p, new String[] { "保存", "关闭" }, new ActionListener[] { new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				try {
					Workflow.setAgent(me, agent.getText());
					dispose();
				} catch (VCIException ex) {
					WfUi.error(TasksAssignedByPlatformDialog.this, ex);
				}
			}
		}, WfUi.closer(this) });
	}
}
