/* Stand-in for the platform's process history dialog: a small working replacement written for this project, not the platform's code. */
package com.taltatro.rmip.workflow.client.task;

import com.taltatro.mw.client.ClientContextVariable;

import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.JDialog;

import standin.Store;
import standin.workflow.WfUi;
import standin.workflow.Workflow;

/** Modal: the tasks of the given process instances, oldest first. */
public class ViewWorkfolwHistoryByPlatformDialog extends JDialog {
	private static final long serialVersionUID = 1L;

	public ViewWorkfolwHistoryByPlatformDialog(String[] executionIds) {
		super(ClientContextVariable.getFrame(), "流程历史", true);
		List<String[]> rows = new ArrayList<String[]>();
		for (Map<String, String> t : Workflow.history(executionIds)) {
			rows.add(new String[] { Store.value(t, "name"), Store.value(t, "owner"), Store.value(t, "outcome"),
					Store.value(t, "note"), Store.value(t, "createTime"), Store.value(t, "endtime") });
		}
		WfUi.layout(this, WfUi.scroll(WfUi.table(new String[] { "任务", "执行人", "处理结果", "审批意见", "开始时间", "完成时间" }, rows,
				null)), new String[] { "关闭" }, new ActionListener[] { WfUi.closer(this) });
	}
}
