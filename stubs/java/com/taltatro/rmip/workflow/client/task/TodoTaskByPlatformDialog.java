/* Stand-in for the platform's execute-task dialog: a small working replacement written for this project, not the platform's code. */
package com.taltatro.rmip.workflow.client.task;

import com.taltatro.corba.common.VCIError;
import com.taltatro.mw.client.ClientContextVariable;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import standin.workflow.WfUi;
import standin.workflow.Workflow;

/** Modal: the outcome of a task, a comment and the users of the step it leads to (planned ones shown first). */
public class TodoTaskByPlatformDialog extends JDialog {
	private static final long serialVersionUID = 1L;
	private final JComboBox<String> outcome = new JComboBox<String>();
	private final JTextField nextUser = new JTextField(20);
	private final JTextArea desc = new JTextArea(5, 30);
	private boolean saveFlag;

	public TodoTaskByPlatformDialog(final String executionId, String taskOid, final String taskName, String status) {
		super(ClientContextVariable.getFrame(), true);
		String dep = "";
		try {
			dep = Workflow.deploymentId(executionId);
		} catch (VCIError e) {
			WfUi.error(getOwner(), e);
		}
		final String deploymentId = dep;
		for (String o : Workflow.outcomes(deploymentId, taskName)) {
			outcome.addItem(o);
		}
		outcome.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				String next = Workflow.nextStep(deploymentId, taskName, getOutCome());
				nextUser.setEnabled(next.length() > 0);
				nextUser.setText(WfUi.join(Workflow.plannedUsers(executionId, next).toArray(new String[0])));
			}
		});
		if (outcome.getItemCount() > 0) {
			outcome.setSelectedIndex(0);
		}
		JPanel form = new JPanel(new GridLayout(0, 2, 5, 5));
		form.add(new JLabel("任务"));
		form.add(new JLabel(taskName));
		form.add(new JLabel("处理结果"));
		form.add(outcome);
		form.add(new JLabel("下一步执行人"));
		JPanel users = new JPanel(new BorderLayout());
		users.add(nextUser, BorderLayout.CENTER);
		users.add(WfUi.chooser(nextUser), BorderLayout.EAST);
		form.add(users);
		JPanel p = new JPanel(new BorderLayout(5, 5));
		p.add(form, BorderLayout.NORTH);
		p.add(new JLabel("审批意见"), BorderLayout.WEST);
		p.add(new JScrollPane(desc), BorderLayout.CENTER);
		WfUi.layout(this, p, new String[] { "确定", "取消" }, new ActionListener[] { new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				saveFlag = true;
				dispose();
			}
		}, WfUi.closer(this) });
	}

	public String getDesc() {
		return desc.getText();
	}

	/** The users of the next step, "a,b"; "" for none. */
	public String getNextUser() {
		return nextUser.isEnabled() ? nextUser.getText().trim() : "";
	}

	public String getOutCome() {
		return outcome.getSelectedItem() == null ? "" : (String) outcome.getSelectedItem();
	}

	public boolean isSaveFlag() {
		return saveFlag;
	}
}
