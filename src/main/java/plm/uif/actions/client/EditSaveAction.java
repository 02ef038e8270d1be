/*
 * Saves the business object edited in an ObjectAddEditDialog. The data model's root node must hold
 * a ClientBusinessObject, whose files are uploaded before the object is updated. On success the
 * dialog closes with OK and a message names the object. A VCIError is shown instead, and the
 * dialog stays open.
 */
package plm.uif.actions.client;

import com.taltatro.base.ui.swing.components.VCIJDialog;
import com.taltatro.corba.common.VCIError;

import plm.bs.bom.clientobject.ClientBusinessObject;
import plm.bs.bom.clientobject.ClientBusinessObjectOperation;
import plm.uif.engine.client.objopt.ObjectAddEditDialog;
import plm.uif.engine.common.IDataNode;

public class EditSaveAction extends DoseNotSelectDataAction {

	/**
	 * Refreshed on each doPost. It is null whenever the owner is not an edit dialog.
	 */
	private ObjectAddEditDialog oaed = null;
	
	@Override
	public String getKey() {
		return "editSave";
	}

	@Override
	public boolean checkHasRight() {
		return true;
	}

	@Override
	public boolean doPost() {
		Object obj = this.getDataModel().getRootObject();
		VCIJDialog dialog = this.getOwnerDialog();
		if (dialog instanceof ObjectAddEditDialog) {
			oaed = (ObjectAddEditDialog) dialog;
		} else {
			oaed = null;
		}
		// Outside an edit dialog the method returns false without invoking the callback.
		if(oaed == null){
			return false;
		}
		// If the root is not a data node holding a business object, nothing is saved, but the
		// callback still runs and true is returned.
		if (obj instanceof IDataNode) {
			IDataNode dataNode = (IDataNode) obj;
			obj = dataNode.getMaterObject();
			if (obj instanceof ClientBusinessObject) {
				ClientBusinessObject cbo = (ClientBusinessObject) obj;
				ClientBusinessObjectOperation boOperation = new ClientBusinessObjectOperation();
				try {
					this.UploadFile(oaed, cbo);
					boOperation.updateBuinessObject(cbo);
					this.closeOwnerDailog(this.getOwnerDialog(),
							VCIJDialog.DialogResult.OK);
					UIFUtils.showMessage(this.getParentComponent(),
							"uifmodel.plm.uif.actions.editsuccessmsg",
							cbo.getName());
				} catch (VCIError e) {
					UIFUtils.showErrorMessage(
							this.getParentComponent(), e);
				}
			}
		}
		super.invokeOwnedDialogCallback();
		return true;
	}

}
