/*
 * Saves the edits made in an ObjectAddEditDialog opened for a link row. The type flag stored in
 * the dialog decides what the data model's root node holds. With flag 0 it is a business object.
 * With flag 1 it is a ClientLOAndBOData, whose first link object and the business object looked up
 * by that link's oid are used. With flag 1 the link is updated first. Files are then uploaded and
 * the business object is updated, and only after that succeeds is the dialog closed with OK and
 * its callback invoked.
 */
package plm.uif.actions.client;

import com.taltatro.base.ui.swing.components.VCIJDialog;
import com.taltatro.mw.client.ClientContextVariable;

import java.util.HashMap;
import java.util.List;

import plm.bs.bom.clientobject.ClientBusinessObject;
import plm.bs.bom.clientobject.ClientLinkObject;
import plm.uif.engine.client.objopt.ObjectAddEditDialog;
import plm.uif.engine.common.ClientLOAndBOData;
import plm.uif.engine.common.IDataNode;

public class EditLinkSaveAction extends DoseNotSelectDataAction{
	private UIFUtils operation =new UIFUtils();
	/**
	 * Copied from the owning dialog on each doPost.
	 */
	private int operationType = 0;
	@Override
	public String getKey() {
		return "editlinksave";
	}

	@Override
	public boolean checkHasRight() {
		return true;
	}

	@Override
	public boolean doPost() {
		try {
			ObjectAddEditDialog oaed;
			VCIJDialog dialog = this.getOwnerDialog();
			if (dialog instanceof ObjectAddEditDialog) {
				oaed = (ObjectAddEditDialog) dialog;
			} else {
				oaed = null;
			}
			// The action works only inside an ObjectAddEditDialog. Anywhere else it does nothing
			// and returns false.
			if (oaed == null) {
				return false;
			}
			this.operationType = oaed.getTypeFlag();
			//提交信息保存修改的数据
			Object obj = this.getDataModel().getRootObject();
			if(obj == null){
				return false;
			}
			ClientBusinessObject to = null;
			ClientLinkObject clo = null;
			IDataNode idn = (IDataNode) obj;
			if(operationType == 0){
				to = (ClientBusinessObject)idn.getMaterObject();
			}else if(operationType == 1){
				ClientLOAndBOData clbo = (ClientLOAndBOData)idn.getMaterObject();
				List<ClientLinkObject> loList = clbo.getLoDatas();
				if(loList.isEmpty()){
					UIFUtils.showErrorMessage(ClientContextVariable.getFrame(), "uifmodel.plm.uif.actions.createloerror", new Exception(
					"系统异常：没有找到link对象"));
					return false;
				}
				clo = loList.get(0);
				to = clbo.getBOData(clo.getLinkObject().oid);
			}
			boolean result = false;
			if(this.operationType == 1){
				// If the link update fails, the method stops before any file upload or
				// business-object update.
				result = operation.updateLinkObject(ClientContextVariable.getFrame(), clo, null, new HashMap<String, Object>());
				if(!result){
					UIFUtils.showMessage(ClientContextVariable.getFrame(), "uifmodel.plm.uif.actions.updateError","");
					return false;
				}
			}
			this.UploadFile(oaed, to);
			result = operation.updateBusinessObject(ClientContextVariable.getFrame(), to,new HashMap<String, Object>());
			// A failed object update shows no message here and leaves the dialog open.
			if(!result){
				return false;
			}
			this.closeOwnerDailog(this.getOwnerDialog(), VCIJDialog.DialogResult.OK);
			super.invokeOwnedDialogCallback();
			
		} catch (Exception e) {
			UIFUtils.showErrorMessage(ClientContextVariable.getFrame(),
					"uifmodel.plm.uif.actions.editloerror", e);
			return false;
		}
		return true;
	}

}
