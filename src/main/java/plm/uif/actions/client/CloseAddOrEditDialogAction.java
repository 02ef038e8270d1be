/*
 * Closes the owning dialog by marking its result CANCEL and hiding it, or does nothing when no
 * dialog owns the action; afterPost returns false.
 */
package plm.uif.actions.client;

import com.taltatro.base.ui.swing.components.VCIJDialog;

/**
 * 关闭添加或更新对话框Action，不需要选择数据图标
 */
public class CloseAddOrEditDialogAction extends DoseNotSelectDataAction {

	@Override
	public String getKey() {
		return "CloseAddOrEditDialog";
	}

	@Override
	public boolean doPost() {
		VCIJDialog dialog = getOwnerDialog();
		if (dialog != null) {
			dialog.setDialogResult(VCIJDialog.DialogResult.CANCEL);
			dialog.setVisible(false);
		}
		return true;
	}

	@Override
	public boolean afterPost() {		
		return false;
	}
	
}
