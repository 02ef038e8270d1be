/*
 * Inside an object add/edit dialog, opens a selection dialog for the type and context in the
 * button parameters and writes the choice back to the owner dialog. The chosen rows are stored as
 * the dialog's selected data, which the choose-save action later reads. The first row's values are
 * copied into the form controls, together with the dialog's type flag.
 */
package plm.uif.actions.client;

import com.taltatro.base.ui.swing.components.VCIJDialog;
import com.taltatro.mw.client.ClientContextVariable;

import java.util.Map;

import plm.bs.bom.clientobject.ClientBusinessObject;
import plm.uif.engine.client.ChooseBusinessObjectDialog;
import plm.uif.engine.client.objopt.ObjectAddEditDialog;
import plm.uif.engine.common.DefaultTableNode;

/**
 * 功能：实现form中，选择对象的功能
 * 返回数据放在form页面上面
 */
public class ChooseSelectAction extends DoseNotSelectDataAction {
	private Map<String, String> paramsMap = null;
	
	public ChooseSelectAction() {
		
	}
	
	@Override
	public String getKey() {
		return "chooseselect";
	}

	@Override
	public boolean checkHasRight() {
		return true;
	}
	
	@Override
	public boolean doPost() {
		try {
			paramsMap = this.getButtonParams();
			String type = paramsMap.get("type");
			String context = paramsMap.get("context");
			
			if (type == null || type.equals("") || context == null
					|| context.equals("")) {
				UIFUtils.showMessage(ClientContextVariable.getFrame(),
						"uifmodel.plm.uif.actions.syserror.parmerror", "");
				return false;
			}
			
			ObjectAddEditDialog oaed = null;
			VCIJDialog dialog = getOwnerDialog();
			if (dialog instanceof ObjectAddEditDialog) {
				oaed = (ObjectAddEditDialog) dialog;
			}
			// Returns false with no message when the owner is not an object add/edit dialog.
			if (oaed == null) {
				return false;
			}
			
			ChooseBusinessObjectDialog cbd = new ChooseBusinessObjectDialog(
					ClientContextVariable.getFrame(), type, context, false, "");
			if (!cbd.isOk()) {
				return false;
			}
			
			Object[] selectedDatas = cbd.getSelectedData();
			DefaultTableNode dtn = (DefaultTableNode) selectedDatas[0];
			// Only a business-object row is accepted; anything else shows the parameter error and
			// leaves the dialog unchanged.
			if (dtn.getMaterObject() instanceof ClientBusinessObject) {
				oaed.setSelectedDatas(selectedDatas);
				// Only the first chosen row fills the form, even when several rows are stored as
				// selected data.
				oaed.getOaep().setValueToUIControl(dtn, oaed.getTypeFlag());
			} else {
				UIFUtils.showMessage(ClientContextVariable.getFrame(),
						"uifmodel.plm.uif.actions.syserror.parmerror", "");
				return false;
			}
		}catch (Exception e) {
			UIFUtils.showErrorMessage(ClientContextVariable.getFrame(), e);
		}
		return false;
	}

	
	
}
