/* Stand-in for the platform's reset-task-users dialog: a small working replacement written for this project, not the platform's code. */
package com.taltatro.rmip.workflow.client.task;

import com.taltatro.corba.common.VCIError;
import com.taltatro.mw.client.ClientContextVariable;
import com.taltatro.rmip.framework.client.common.CommonUserChooseDialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JDialog;
import javax.swing.JTable;

import standin.workflow.WfUi;
import standin.workflow.Workflow;

/** Modal: the users ("a,b") of each step after the given one of an instance, planned ones shown. */
public class ResetTaskUserByPlatformDialog extends JDialog {
	private static final long serialVersionUID = 1L;
	private final JTable table;
	private boolean saveFlag;

	public ResetTaskUserByPlatformDialog(String executionId, String taskOid, String taskName, String status) {
		super(ClientContextVariable.getFrame(), "重新设置任务执行人", true);
		List<String[]> rows = new ArrayList<String[]>();
		try {
			for (String step : Workflow.stepsAfter(Workflow.deploymentId(executionId), taskName)) {
				rows.add(new String[] { step, WfUi.join(Workflow.plannedUsers(executionId, step).toArray(new String[0])) });
			}
		} catch (VCIError e) {
			WfUi.error(getOwner(), e);
		}
		table = WfUi.table(new String[] { "任务", "执行人" }, rows, new boolean[] { false, true });
		WfUi.layout(this, WfUi.scroll(table), new String[] { "选择执行人", "确定", "取消" }, new ActionListener[] {
				new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						int r = table.getSelectedRow();
						String[] names = r < 0 ? new String[0] : new CommonUserChooseDialog(ClientContextVariable.getFrame()).getUserNames();
						if (names.length > 0) {
							table.setValueAt(WfUi.join(names), r, 1);
						}
					}
				}, new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						if (table.isEditing()) {
							table.getCellEditor().stopCellEditing();
						}
						saveFlag = true;
						dispose();
					}
				}, WfUi.closer(this) });
	}

	/** Step -> its users, for the steps given users. */
	public Map<String, List<String>> getTaskAndUserMap() {
		Map<String, List<String>> map = new LinkedHashMap<String, List<String>>();
		for (int r = 0; r < table.getRowCount(); r++) {
			List<String> users = Workflow.split((String) table.getValueAt(r, 1));
			if (!users.isEmpty()) {
				map.put((String) table.getValueAt(r, 0), users);
			}
		}
		return map;
	}

	public boolean isSaveFlag() {
		return saveFlag;
	}
}
