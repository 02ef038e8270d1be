/*
 * Opens the edit form for one selected business object. beforePost loads the button parameters
 * into paramsMap and, unless "multiplechoice" is "true", rejects a selection of more than one row.
 * doPost relies on that step, because it reads paramsMap without loading it. It checks the type
 * and context parameters, resolves the form definition and its form, gets the object through
 * getBusinessObject, fills an ObjectAddEditDialog with it and reports whether the dialog closed
 * with OK. A row that holds a link object is edited through the business object at its to end,
 * which is reloaded from the server.
 */
package plm.uif.actions.client;

import com.taltatro.base.ui.swing.components.VCIJDialog;
import com.taltatro.base.ui.swing.components.VCIJOptionPane;
import com.taltatro.mw.client.ClientContextVariable;

import java.util.Map;

import plm.bs.bom.clientobject.ClientBusinessObject;
import plm.bs.bom.clientobject.ClientLinkObject;
import plm.corba.portal.PortalVI;
import plm.portal.utility.PLDefination;
import plm.portal.utility.Tool;
import plm.uif.engine.client.objopt.ObjectAddEditDialog;
import plm.uif.engine.common.DefaultTableNode;

public class EditAction extends AbstractBusionessOperationAction{
	/**
	 * Used only to reload the business object at the to end of a link row.
	 */
	private UIFUtils operation = new UIFUtils();
	private ClientBusinessObject cbo = null;
	/**
	 * Set by beforePost and read by doPost. If doPost runs first the read fails inside its try
	 * block and is reported as an edit error.
	 */
	private Map<String, String> paramsMap = null;
	/**
	 * Holds the result of the last doPost. Every path that reaches the dialog or throws sets it
	 * again.
	 */
	private boolean actionExecResult = false;

	@Override
	public String getKey() {
		return "edit";
	}

	@Override
	public boolean beforePost() {
		if(!super.beforePost()){
			return false;
		}
		paramsMap = getButtonParams();
		String batch = paramsMap.get("multiplechoice");
		// Batch buttons skip the single-selection check. The comparison ignores case, so "TRUE"
		// also passes.
		if(batch != null && batch.equalsIgnoreCase("true")){
			return true;
		}
		Object[] objs = getDataModel().getSelectObjects();
		// A selection of zero rows passes here. doPost then finds no object and returns false
		// without a message.
		if(objs.length > 1){
			VCIJOptionPane.showMessage(ClientContextVariable.getFrame(), "只能选择一条数据进行此操作！");
			return false;
		}
		return true;
	}
	
	public boolean checkHasRight(){
		// "B" selects the business-object right check, where EditLinkAction uses "L".
		setDataRightCheckType("B");
		return super.checkHasRight();
	}

	@SuppressWarnings("static-access")
	@Override
	public boolean doPost() {
		try {
			String type = paramsMap.get("type");
			String context = paramsMap.get("context");
			if (type == null || type.equals("") || context == null || context.equals("")) {
				UIFUtils.showMessage(ClientContextVariable.getFrame(),
						"uifmodel.plm.uif.actions.syserror.parmerror", "");
				return false;
			}

			// The same configuration message covers both a missing definition and a definition
			// with no template id.
			PLDefination plDef = getDefination(type, context);
			if (plDef == null) {
				UIFUtils.showMessage(
						ClientContextVariable.getFrame(),
						"uifmodel.plm.uif.actions.syserror.configerror.notformname",
						type, context);
				return false;
			}

			String formName = plDef.getTemplateId();
			if (formName == null || formName.equals("")) {
				UIFUtils.showMessage(
						ClientContextVariable.getFrame(),
						"uifmodel.plm.uif.actions.syserror.configerror.notformname",
						type, context);
				return false;
			}

			PortalVI sheet = Tool.getService().getPortalVIBySymbol(formName);
			// -1 marks a missing form, so the flag check below rejects it.
			int operationType = sheet == null ? -1 : sheet.typeFlag;
			// Only form type flag 0 is accepted here. Any other flag, or no form, is reported as a
			// button configuration error.
			if(operationType != 0){
				UIFUtils.showMessage(ClientContextVariable.getFrame(), "uifmodel.plm.uif.actions.syserror.btnconferror");
				return false;
			}
			
			cbo = getBusinessObject();
			// getBusinessObject has already shown any message, or none if nothing is selected.
			if (cbo == null) {
				return false;
			}
			
			ObjectAddEditDialog oad = new ObjectAddEditDialog(type, context, plDef, paramsMap, ObjectAddEditDialog.OperateType.EDIT,null,this);
			// The dialog receives the whole selection, which has more than one row only for
			// multiplechoice buttons.
			oad.setSelectObjects(this.getDataModel().getSelectObjects());
			oad.setTypeFlag(operationType);
			// The dialog returned by setTargetUILayoutPanelInputData replaces oad, and init runs
			// after it.
			oad = super.setTargetUILayoutPanelInputData(oad);
			oad.init();

			oad.setSize(700, 500);
			oad.setLocationRelativeTo(ClientContextVariable.getFrame());
			// Values are pushed into the controls after init and before setVisible. The dialog
			// result is read as soon as setVisible returns.
			this.setEditDialogValue(oad, cbo);
			oad.setVisible(true);
			if(oad.getDialogResult() == VCIJDialog.DialogResult.OK){
				actionExecResult = true;
			}else{
				actionExecResult = false;
			}
		} catch (Throwable e) {
			UIFUtils.showErrorMessage(ClientContextVariable.getFrame(), "uifmodel.plm.uif.actions.editboerror", e);
			actionExecResult = false;
		}
		return actionExecResult;
	}

	/**
	 * 设置编辑界面的数据显示
	 * @param oad
	 * @param cbo
	 */
	private void setEditDialogValue(ObjectAddEditDialog oad,ClientBusinessObject cbo){
		oad.getOaep().setValueToUIControl(cbo);
	}
	
	/**
	 * 获取业务对象
	 * @return
	 */
	private ClientBusinessObject getBusinessObject(){
		// Only the first selected row is used.
		Object[] objs = this.getDataModel().getSelectObjects();
		if(objs == null || objs.length < 1){
			return null;
		}
		DefaultTableNode dtn = (DefaultTableNode) objs[0];
		ClientBusinessObject cbo = null;
		try {
			// A row can hold a business object, a String, or a link object. Any other holder gives
			// null with no message.
			if(dtn.getMaterObject() instanceof ClientBusinessObject){
				cbo = (ClientBusinessObject)dtn.getMaterObject();		
				if(cbo == null){
					UIFUtils.showMessage(ClientContextVariable.getFrame(),
							"uifmodel.plm.uif.actions.notexistmsg", dtn.getValueMap().get("name"));
					return null;
				}
				return cbo;
			}
			if(dtn.getMaterObject() instanceof String){
				UIFUtils.showMessage(ClientContextVariable.getFrame(),
						"uifmodel.plm.uif.engine.folder.root.disabled");
				return null;
			}
			if(dtn.getMaterObject() instanceof ClientLinkObject){
				ClientLinkObject clo = (ClientLinkObject)dtn.getMaterObject();
				String oid = clo.getLinkObject().toOid;
				String btmName = clo.getLinkObject().toBTMName;
				// A link whose to oid or to type is empty returns null here without any message.
				if(oid == null || oid.equals("") || btmName == null || btmName.equals("")){
					return cbo;
				}
				cbo = operation.reloadClientBusinessObject(ClientContextVariable.getFrame(), oid, btmName);
				// A missing object is detected by an empty oid on the reloaded result.
				if(cbo.getBusinessObject().oid == null || cbo.getBusinessObject().oid.equals("")){
					UIFUtils.showMessage(ClientContextVariable.getFrame(), "uifmodel.plm.uif.actions.notexistmsg");
					return null;
				}
				return cbo;
			}
		} catch (Exception e) {
			UIFUtils.showErrorMessage(ClientContextVariable.getFrame(), "uifmodel.plm.uif.actions.editboerror", e);
			return null;
		}
		return null;
	}

}
