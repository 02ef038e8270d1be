package plm.uif.actions.client;

import java.awt.Component;
import java.util.Map;

import com.taltatro.base.ui.swing.components.VCIJDialog;

import plm.bs.bom.clientobject.ClientBusinessObject;
import plm.uif.engine.client.controls.FileChooseControlPanel;
import plm.uif.engine.client.objopt.ObjectAddEditDialog;

/**
 * Base of actions that need no selection (the save / close buttons of forms, refresh): no data
 * right to check, and helpers for the form dialog they run in.
 */
public abstract class DoseNotSelectDataAction extends AbstractBatchBusionessOperationAction {
	public DoseNotSelectDataAction() {
		super();
	}

	/** Nothing selected, nothing to check. */
	@Override
	public boolean checkHasRight() {
		return true;
	}

	/**
	 * Sends the files picked in the form's file fields and sets each field of the object to its
	 * file object's oid.
	 */
	public void UploadFile(ObjectAddEditDialog dialog, ClientBusinessObject cbo) {
		if (dialog == null || dialog.getOaep() == null || cbo == null) {
			return;
		}
		Map<String, Component> ctrls = dialog.getOaep().getCtrlComptMap();
		if (ctrls == null) {
			return;
		}
		for (Map.Entry<String, Component> e : ctrls.entrySet()) {
			if (e.getValue() instanceof FileChooseControlPanel) {
				String fileOid = ((FileChooseControlPanel) e.getValue()).executeUpload(cbo);
				if (fileOid != null && fileOid.length() > 0) {
					cbo.setAttributeValue(e.getKey(), fileOid);
				}
			}
		}
	}

	/** Hides the dialog with the result given, so the code waiting on it goes on. */
	public void closeOwnerDailog(VCIJDialog dialog, VCIJDialog.DialogResult result) {
		if (dialog != null) {
			dialog.setDialogResult(result);
			dialog.setVisible(false);
		}
	}

	/** Lets the dialog's model refresh the region that opened the dialog. */
	public void invokeOwnedDialogCallback() {
		if (getDataModel() != null) {
			getDataModel().refresh(null);
		}
	}
}
