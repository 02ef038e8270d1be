/*
 * Action identified by the key "editInTable", built on DoseNotSelectDataAction; its doPost always
 * returns false.
 */
package plm.uif.engine.client.tableArea.action;

import plm.uif.actions.client.DoseNotSelectDataAction;

/**
 * 表格编辑状态时   按钮呼叫事件
 *
 */
public class EditInTableActionInPoint extends DoseNotSelectDataAction {


	@Override
	public String getKey() {
		return "editInTable";
	}

	@Override
	public boolean doPost() {
		return false;
	}

}
