/*
 * Opens the edit form for a selected link row, together with the objects at both of its ends.
 * doPost loads the button parameters, resolves the form definition and its form, and records the
 * form's type flag. getBusinessObject then reads the from and to objects by oid and type and
 * returns them with the link in a map keyed "from", "to" and "lo". The dialog is filled from "lo"
 * and "to", and doPost returns true only when the dialog closes with OK.
 */
package plm.uif.actions.client;

import com.taltatro.base.ui.swing.components.VCIJDialog;
import com.taltatro.mw.client.ClientContextVariable;

import java.util.HashMap;
import java.util.Map;

import plm.bs.bom.clientobject.ClientBusinessObject;
import plm.bs.bom.clientobject.ClientBusinessObjectOperation;
import plm.bs.bom.clientobject.ClientLinkObject;
import plm.corba.portal.PortalVI;
import plm.portal.utility.PLDefination;
import plm.portal.utility.Tool;
import plm.uif.engine.client.objopt.ObjectAddEditDialog;
import plm.uif.engine.common.DefaultTableNode;
import plm.uif.engine.common.IDataNode;

public class EditLinkAction extends AbstractBusionessOperationAction {

	private ClientBusinessObjectOperation boOperation = new ClientBusinessObjectOperation();
	private Map<String, Object> dataMap = null;
	/**
	 * Keeps the type flag of the last form that was found. When no form matches the template id,
	 * the value from an earlier run is passed to the dialog, or 0 on first use.
	 */
	private int operationType = 0;
	/**
	 * Loaded at the start of each doPost, since this class has no beforePost step.
	 */
	private Map<String, String> paramsMap = null;
	@Override
	public String getKey() {
		return "editlink";
	}
	
	@Override
	public boolean checkHasRight() {
		// "L" selects the link-object right check.
		setDataRightCheckType("L");
		return super.checkHasRight();
	}

	// 编辑link对象
	@SuppressWarnings("static-access")
	@Override
	public boolean doPost() {
		try {
			paramsMap = getButtonParams();

			String type = paramsMap.get("type");
			String context = paramsMap.get("context");
			
			if (type == null || type.equals("") || context == null || context.equals("")) {
				UIFUtils.showMessage(ClientContextVariable.getFrame(),
						"uifmodel.plm.uif.actions.syserror.parmerror", "");
				return false;
			}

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
			// Any type flag is accepted here, and a missing form is not treated as an error.
			if (sheet != null) {
				operationType = sheet.typeFlag;
			}

			dataMap = getBusinessObject();
			// getBusinessObject has already shown a message for every failure except an empty
			// selection.
			if (dataMap == null) {
				return false;
			}

			ObjectAddEditDialog oad = new ObjectAddEditDialog(type, context, plDef,paramsMap, ObjectAddEditDialog.OperateType.EDIT,null,this);
			oad.setTypeFlag(operationType);
			// The first selected row becomes the dialog's source node. getBusinessObject has
			// already ensured that such a row exists and holds a link.
			oad.setSourceDataNode((IDataNode)this.getDataModel().getSelectObjects()[0]);
			oad = super.setTargetUILayoutPanelInputData(oad);
			oad.init();

			oad.setSize(600, 400);
			oad.setLocationRelativeTo(ClientContextVariable.getFrame());
			// Only the link and the to object reach the controls. The "from" entry is loaded and
			// checked but not used here.
			this.setEditDialogValue(oad, dataMap);
			oad.setVisible(true);
			if (oad.getDialogResult() == VCIJDialog.DialogResult.OK) {
				return true;
			} else {
				return false;
			}
		} catch (Throwable e) {
			// Any Throwable, including a failed cast, is reported with the link edit error key.
			UIFUtils.showErrorMessage(ClientContextVariable.getFrame(),
					"uifmodel.plm.uif.actions.editloerror", e);
			return false;
		}
	}

	private void setEditDialogValue(ObjectAddEditDialog oad,
			Map<String, Object> dataMap) {
		oad.getOaep().setValueToUIControl(
				(ClientLinkObject) dataMap.get("lo"),
				(ClientBusinessObject) dataMap.get("to"));
	}

	// 获取业务对象信息，包括lo子对象信息
	private Map<String, Object> getBusinessObject() {
		Object[] objs = this.getDataModel().getSelectObjects();
		if (objs == null || objs.length < 1) {
			return null;
		}

		// The map is returned only when both ends resolve. Any failure returns null rather than a
		// partial map.
		Map<String, Object> resultMap = new HashMap<String, Object>();
		DefaultTableNode dtn = (DefaultTableNode) objs[0];

		try {
			if (dtn.getMaterObject() instanceof ClientLinkObject) {
				ClientLinkObject lo = (ClientLinkObject) dtn.getMaterObject();
				String foid = lo.getFromOid();
				String fbtmName = lo.getFromBTMName();

				String toid = lo.getToOid();
				String tbtmName = lo.getToBTMName();

				// All four ids must be non-empty before any server read. For example, a link with
				// a from oid but an empty to type is rejected here.
				if (foid == null || foid.equals("") || fbtmName == null
						|| fbtmName.equals("") || toid == null
						|| toid.equals("") || tbtmName == null
						|| tbtmName.equals("")) {
					UIFUtils.showMessage(ClientContextVariable.getFrame(),
							"uifmodel.plm.uif.actions.syserror.parmerror.bo");
					return null;
				}

				ClientBusinessObject fcbo = boOperation.readBusinessObjectById(
						foid, fbtmName);
				// A missing object is detected by an empty oid on the read result. The message
				// then names the parent object ("父对象"), and the child object ("子对象") in the same
				// check below.
				if (fcbo.getBusinessObject().oid == null
						|| fcbo.getBusinessObject().oid.equals("")) {
					UIFUtils.showMessage(ClientContextVariable.getFrame(),
							"uifmodel.plm.uif.actions.notexistmsg", "父对象");
					return null;
				}
				resultMap.put("from", fcbo);

				ClientBusinessObject tcbo = boOperation.readBusinessObjectById(
						toid, tbtmName);
				if (tcbo.getBusinessObject().oid == null
						|| tcbo.getBusinessObject().oid.equals("")) {
					UIFUtils.showMessage(ClientContextVariable.getFrame(),
							"uifmodel.plm.uif.actions.notexistmsg", "子对象");
					return null;
				}
				resultMap.put("to", tcbo);

				resultMap.put("lo", lo);
			} else {
				// A row that does not hold a link is reported as a button configuration error.
				UIFUtils.showMessage(ClientContextVariable.getFrame(),
						"uifmodel.plm.uif.actions.syserror.btnconferror");
				return null;
			}
		} catch (Exception e) {
			// A read failure shows the raw exception and returns null.
			UIFUtils.showErrorMessage(ClientContextVariable.getFrame(), e);
			return null;
		}
		return resultMap;
	}

}
