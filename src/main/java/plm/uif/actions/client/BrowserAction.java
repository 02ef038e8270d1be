/*
 * Shows the attributes of the first selected business object in a dialog opened in browse mode.
 * checkHasRight sets the data right check type to "B" before deferring to the superclass. doPost
 * reads the button's "type" and "context" parameters, resolves the definition and its form
 * template, and accepts only a template with type flag 0. It then gets the selection through
 * getBusinessObject and fills the dialog through setEditDialogValue. Each failure shows a
 * localized message and returns false, and doPost also returns false after the dialog has been
 * shown.
 */
package plm.uif.actions.client;

import com.taltatro.mw.client.ClientContextVariable;

import java.util.Map;

import plm.bs.bom.clientobject.ClientBusinessObject;
import plm.corba.portal.PortalVI;
import plm.portal.utility.PLDefination;
import plm.portal.utility.Tool;
import plm.uif.engine.client.objopt.ObjectAddEditDialog;
import plm.uif.engine.common.DefaultTableNode;

public class BrowserAction extends AbstractBusionessOperationAction {
	
	/**
	 * Holds the object found by the latest doPost and is overwritten on each run.
	 */
	private ClientBusinessObject cbo = null;
	private Map<String, String> paramsMap = null;
	
	@Override
	public String getKey() {
		return BROWSER;
	}
	
	@Override
	public boolean checkHasRight() {
		this.setDataRightCheckType("B");
		return super.checkHasRight();
	}

	@Override
	public boolean doPost() {

		try {
			this.paramsMap = this.getButtonParams();
			String type = this.paramsMap.get("type");
			String context = this.paramsMap.get("context");
			// Both parameters must be non-empty; for example, a button configured with "type" only
			// stops here with a parameter error.
			if (type == null || type.equals("") || context == null || context.equals("")) {
				UIFUtils.showMessage(ClientContextVariable.getFrame(), "uifmodel.plm.uif.actions.syserror.parmerror", "");
				return false;
			}

			PLDefination plDef = getDefination(type, context);
			if (plDef == null) {
				UIFUtils.showMessage(ClientContextVariable.getFrame(), "uifmodel.plm.uif.actions.syserror.configerror.notformname", type, context);
				return false;
			}
			// The template id serves as the form symbol that is looked up on the service below.
			String formName = plDef.getTemplateId();
			if (formName == null || formName.equals("")) {
				UIFUtils.showMessage(ClientContextVariable.getFrame(), "uifmodel.plm.uif.actions.syserror.configerror.notformname", type, context);
				return false;
			}
			PortalVI sheet = Tool.getService().getPortalVIBySymbol(formName);
			// Only form templates with typeFlag 0 are accepted here. Any other flag, or no form,
			// shows a button-configuration error.
			if(sheet == null || sheet.typeFlag != 0){
				UIFUtils.showMessage(ClientContextVariable.getFrame(), "uifmodel.plm.uif.actions.syserror.btnconferror");
				return false;
			}
			
			cbo = this.getBusinessObject();
			if(cbo == null){
				return false;
			}
			
			// The dialog's own type flag is set to 0 to match the form check above, and its values
			// are filled after init and before setVisible, so it is shown already populated.
			ObjectAddEditDialog oad = new ObjectAddEditDialog(type, context, plDef, this.paramsMap, ObjectAddEditDialog.OperateType.BROWSER, null, this);
			oad.setTypeFlag(0);
			oad.init();
			oad.setSize(700, 500);
			oad.setLocationRelativeTo(ClientContextVariable.getFrame());
			this.setEditDialogValue(oad, cbo);
			oad.setVisible(true);
			return false;
		} catch (Throwable e) {
			UIFUtils.showErrorMessage(ClientContextVariable.getFrame(),
					"uifmodel.plm.uif.actions.browserboerror", e);
		}

		return false;
	}

	/************************************************************************************
	 * 在对话框中显示所选对象的属性值
	 ***********************************************************************************/
	private void setEditDialogValue(ObjectAddEditDialog oad, ClientBusinessObject cbo) {
		oad.getOaep().setValueToUIControl(cbo);
	}
	

	/**
	 * 得到所选的业务对象
	 */
	private ClientBusinessObject getBusinessObject() {
		// Only the first selected row is used; with nothing selected null comes back without a
		// message, so doPost stops without any notice.
		Object[] objs = this.getDataModel().getSelectObjects();
		if (objs == null || objs.length < 1) {
			return null;
		}

		DefaultTableNode dtn = (DefaultTableNode) objs[0];
		ClientBusinessObject cbo = null;
		try {
			cbo = (ClientBusinessObject) dtn.getMaterObject();
			if (cbo != null) {
				return cbo;
			}
			// A row whose master object is null is reported as not found, named by the row's
			// "name" value.
			UIFUtils.showMessage(ClientContextVariable.getFrame(), "uifmodel.plm.uif.actions.notexistmsg", dtn.getValueMap().get("name"));
		} catch (Exception e) {
			// Any failure here, such as a master object that is not a ClientBusinessObject, shows
			// the error and falls through to null.
			UIFUtils.showErrorMessage(ClientContextVariable.getFrame(), e);
		}
		return null;
	}
}
