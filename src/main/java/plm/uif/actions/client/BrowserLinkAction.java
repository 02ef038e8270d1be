/*
 * Shows a selected link object, together with the business object it points to, in a browse-mode
 * dialog. doPost checks the button's "type" and "context" parameters and the form template, and
 * stores the template's type flag in operationType. getBusinessObject then builds a map of the
 * reloaded "from" and "to" objects and of the link under "lo". setEditDialogValue walks the
 * dialog's controls and, depending on operationType, fills each one from the "to" object alone or
 * from the link and the "to" object. The fields carry state between these steps, so operationType
 * has to be set before setEditDialogValue runs.
 */
package plm.uif.actions.client;

import com.taltatro.base.ui.swing.components.VCIJComboBox;
import com.taltatro.mw.client.ClientContextVariable;

import java.awt.Component;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.ComboBoxModel;
import javax.swing.text.JTextComponent;

import plm.bs.bom.clientobject.ClientBusinessObject;
import plm.bs.bom.clientobject.ClientLinkObject;
import plm.corba.portal.PortalVI;
import plm.portal.utility.PLDefination;
import plm.portal.utility.Tool;
import plm.uif.engine.client.controls.VCIJComboBoxModelValueObject;
import plm.uif.engine.client.objopt.ObjectAddEditDialog;
import plm.uif.engine.common.DefaultTableNode;

public class BrowserLinkAction extends AbstractBusionessOperationAction {
	
	/**
	 * Helper instance used to reload objects from the server and to read attribute values for the
	 * controls.
	 */
	private UIFUtils operation = new UIFUtils();
	private Map<String, Object> dataMap = null;
	/**
	 * Type flag of the form template; only 0 and 1 lead to values being filled. It starts at 0 and
	 * is overwritten only when a form is found, so a missing form keeps the value from this
	 * instance's previous run.
	 */
	private int operationType = 0;
	private Map<String, String> paramsMap = null;
	
	@Override
	public String getKey() {
		return BROWSERLINK;
	}

	@Override
	public boolean checkHasRight() {
		this.setDataRightCheckType("L");
		return super.checkHasRight();
	}
	
	@Override
	public boolean doPost() {

		try {
			this.paramsMap = this.getButtonParams();
			String type = this.paramsMap.get("type");
			String context = this.paramsMap.get("context");
			if (type == null || type.equals("") || context == null
					|| context.equals("")) {
				UIFUtils.showMessage(ClientContextVariable.getFrame(),
						"uifmodel.plm.uif.actions.syserror.parmerror", "");
				return false;
			}

			PLDefination plDef = this.getDefination(type, context);
			if (plDef == null) {
				UIFUtils
						.showMessage(ClientContextVariable.getFrame(),
								"uifmodel.plm.uif.actions.syserror.configerror.notformname",
								type, context);
				return false;
			}
			String formName = plDef.getTemplateId();
			if (formName == null || formName.equals("")) {
				UIFUtils
						.showMessage(ClientContextVariable.getFrame(),
								"uifmodel.plm.uif.actions.syserror.configerror.notformname",
								type, context);
				return false;
			}
			PortalVI sheet = Tool.getService().getPortalVIBySymbol(formName);
			// Unlike the business object browse action, no form or flag is refused here; the flag
			// only steers how values are read.
			if (sheet != null){
				this.operationType = sheet.typeFlag;
			}
			
			this.dataMap = this.getBusinessObject();
			if (dataMap == null) {
				return false;
			}

			ObjectAddEditDialog oad = new ObjectAddEditDialog(type, context,plDef, 
					this.paramsMap, ObjectAddEditDialog.OperateType.BROWSER, 
					null, this);
			// The dialog itself always gets type flag 1, whatever flag the form carries.
			oad.setTypeFlag(1);
			oad.init();
			oad.setSize(700, 500);
			oad.setLocationRelativeTo(ClientContextVariable.getFrame());
			this.setEditDialogValue(oad, dataMap);
			oad.setVisible(true);
		} catch (Throwable e) {
			UIFUtils
					.showErrorMessage(ClientContextVariable.getFrame(),
							"uifmodel.plm.uif.actions.editloerror", e);
		}

		return true;
	}

	/************************************************************************************
	 * 在对话框中显示所选对象的属性值
	 ***********************************************************************************/
	@SuppressWarnings("unchecked")
	private void setEditDialogValue(ObjectAddEditDialog oad,
			Map<String, Object> dataMap) {
		// The keys of the control map are the attribute names passed to the value readers.
		HashMap<String, Component> comptMap = oad.getCtrlComptMap();
		Iterator<String> i = comptMap.keySet().iterator();
		while (i.hasNext()) {
			String field = i.next();
			String fieldText = "";
			// With a flag other than 0 or 1, fieldText stays empty, so text fields are cleared.
			if(operationType == 0) {
				fieldText = operation.getBusinessObejctAttrValue((ClientBusinessObject) dataMap.get("to"), field);
			} else if(operationType == 1) {
				fieldText = operation.getLinkObejctAttrValue((ClientLinkObject) dataMap.get("lo"), (ClientBusinessObject) dataMap.get("to"), field);
			}
			
			Component compt = comptMap.get(field);
			if (compt instanceof JTextComponent) {
				((JTextComponent) compt).setText(fieldText);
				continue;
			}
			if (compt instanceof VCIJComboBox) {
				VCIJComboBox cbx = (VCIJComboBox) compt;
				ComboBoxModel model = cbx.getModel();
				// Selects the first item whose value equals the text; if none matches, the current
				// selection stays. Components that are neither text fields nor this combo box are
				// skipped.
				for (int j = 0; j < model.getSize(); j++) {
					Object item = model.getElementAt(j);
					if (item instanceof VCIJComboBoxModelValueObject) {
						VCIJComboBoxModelValueObject vo = (VCIJComboBoxModelValueObject) item;
						if (fieldText.equals(vo.getValue())) {
							model.setSelectedItem(vo);
							break;
						}
					}
				}
				continue;
			}
		}
	}

	/**
	 * 得到所选的链接对象及其父对象、子对象
	 */
	private Map<String, Object> getBusinessObject() {
		Object[] objs = getDataModel().getSelectObjects();
		if (objs == null || objs.length < 1) {
			return null;
		}

		Map<String, Object> resultMap = new HashMap<String, Object>();

		// Only the first selected row is examined.
		DefaultTableNode dtn = (DefaultTableNode) objs[0];
		try {
			if (!(dtn.getMaterObject() instanceof ClientLinkObject)) {
				// A selection whose master object is not a link is refused.
				UIFUtils.showMessage(ClientContextVariable.getFrame(),
						"uifmodel.plm.uif.actions.syserror.btnconferror");
				return null;
			}
			ClientLinkObject lo = (ClientLinkObject) dtn.getMaterObject();

			// The parent side comes from the link itself, while the child side comes from the
			// runtime parameters "t_oid" and "t_btwname" of row 0; all four values must be
			// non-empty.
			String foid = lo.getFromOid();
			String fbtmName = lo.getFromBTMName();
			String toid = this.getParameterValue(ValueType.RuntimeData,
					"t_oid", 0);
			String tbtmName = this.getParameterValue(ValueType.RuntimeData,
					"t_btwname", 0);
			if (foid == null || foid.equals("") || fbtmName == null
					|| fbtmName.equals("") || toid == null || toid.equals("")
					|| tbtmName == null || tbtmName.equals("")) {
				UIFUtils.showMessage(ClientContextVariable.getFrame(),
						"uifmodel.plm.uif.actions.syserror.parmerror.bo");
				return null;
			}
			// Each side is reloaded from the server; an empty oid on the reloaded object means it
			// no longer exists, and the message names the parent ("父对象") or the child ("子对象").
			ClientBusinessObject fcbo = operation.reloadClientBusinessObject(ClientContextVariable.getFrame(), foid, fbtmName);
			if (fcbo.getBusinessObject().oid == null
					|| fcbo.getBusinessObject().oid.equals("")) {
				UIFUtils.showMessage(ClientContextVariable.getFrame(),
						"uifmodel.plm.uif.actions.notexistmsg", "父对象");
				return null;
			}
			resultMap.put("from", fcbo);

			ClientBusinessObject tcbo = operation.reloadClientBusinessObject(ClientContextVariable.getFrame(), toid,
					tbtmName);
			if (tcbo.getBusinessObject().oid == null || tcbo.getBusinessObject().oid.equals("")) {
				UIFUtils.showMessage(ClientContextVariable.getFrame(),
						"uifmodel.plm.uif.actions.notexistmsg", "子对象");
				return null;
			}
			resultMap.put("to", tcbo);
			
			// The keys "from", "to" and "lo" are what setEditDialogValue reads back.
			resultMap.put("lo", lo);

			return resultMap;
		} catch (Exception e) {
			UIFUtils.showErrorMessage(ClientContextVariable.getFrame(), e);
		}
		return null;
	}
}
