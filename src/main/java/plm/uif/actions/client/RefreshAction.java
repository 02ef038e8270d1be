/*
 * Refresh action that needs no selected data and is called with the key "refresh". Its doPost asks
 * the data model to refresh itself, returning true on success or showing an error and returning
 * false.
 */
package plm.uif.actions.client;

import com.taltatro.mw.client.ClientContextVariable;

/**
 * 刷新的Action
 *
 */
public class RefreshAction extends DoseNotSelectDataAction {

	/**
	 * 获取业务操作键
	 *
	 * @see plm.uif.actions.client.AbstractBusionessOperationAction#getKey()
	 */
	public String getKey() {
		return "refresh";
	}

	/**
	 * 执行刷新操作
	 *
	 * @see plm.uif.actions.client.AbstractBusionessOperationAction#doPost()
	 */
	public boolean doPost() {
		try {
			getDataModel().refresh(getDataModel());
			return true;
		} catch (Exception exc) {
			UIFUtils.showErrorMessage(ClientContextVariable.getFrame(), "uifmodel.plm.uif.actions.refresherror", exc);
			return false;
		}
	}
}
