/*
 * Passes every rights check, opens a user chooser dialog on the client frame and calls
 * getUserNames on it; doPost and afterPost both return false.
 */
package plm.uif.actions.client;

import com.taltatro.mw.client.ClientContextVariable;
import com.taltatro.rmip.framework.client.common.CommonUserChooseDialog;

/**
 * 选择用户按钮
 * 
 * 
 */
public class CommonChooseUserAction extends DoseNotSelectDataAction {
	@Override
	public String getKey() {
		return "CommonChooseUser";
	}

	@Override
	public boolean checkHasRight() {
		return true;

	}

	@Override
	public boolean doPost() {
		CommonUserChooseDialog cucd = new CommonUserChooseDialog(
				ClientContextVariable.getFrame());
		cucd.getUserNames();
		return false;
	}

	@Override
	public boolean afterPost() {
		return false;
	}

}
