/*
 * Opens a selection dialog for the object type and context named in the button parameters, using
 * the form template from the matching definition. beforePost reads the needselect parameter and,
 * when it is set, requires exactly one selected row. doPost then gives the dialog a source node:
 * that row if needselect is set, or else the region panel's source data. The dialog is modal, so
 * doPost waits on setVisible and reports success only when the dialog closes with OK.
 */
package plm.uif.actions.client;

import com.taltatro.base.ui.swing.components.VCIJDialog;
import com.taltatro.base.ui.swing.components.VCIJOptionPane;
import com.taltatro.mw.client.ClientContextVariable;

import java.util.Map;

import plm.corba.portal.PortalVI;
import plm.portal.utility.PLDefination;
import plm.portal.utility.Tool;
import plm.uif.engine.client.objopt.ObjectAddEditDialog;
import plm.uif.engine.common.IDataNode;

/**
 * 功能：实现选择按钮，可以定制form
 * 按钮参数说明：
 * type是要选择的对象类型，必输
 * context是要选择的对象上下文，必输
 * direction默认为true
 * needselect:默认为false，为true时以选中的一条数据作为源数据
 */
public class ChooseAction extends DoseNotSelectDataHasRightCheckAction {
	private ObjectAddEditDialog oad;
	private Map<String,String> paramsMap = null;
	/**
	 * Type flag copied from the portal view found for the template id. It stays 0 when no view is
	 * found, and is passed to the dialog.
	 */
	private int operationType = 0;
	/**
	 * Set by beforePost and read by doPost, so beforePost must run first; once true it is not
	 * cleared by a later call.
	 */
	boolean needSelect = false;
	
	public ChooseAction() {
		
	}
	
	/**
	 * 获取唯一key 可以通过key唯一确定对应的action
	 *
	 * @return 该Action的唯一标示字符串
	 */
	@Override
	public String getKey(){
		return "choose";
	}
	
	@Override
	public boolean checkHasRight() {
		// The check type is set first because the superclass check uses it.
		setDataRightCheckType("FB");
		return super.checkHasRight();
	}
	
	@Override
	public boolean beforePost(){
		paramsMap = this.getButtonParams();
		// Only "true", ignoring case, turns selection on; any other value leaves the flag as it
		// was.
		if(paramsMap.containsKey("needselect")){
			String value =paramsMap.get("needselect");
			if(value.equalsIgnoreCase("true")){
				needSelect = true;
			}
		}
		if(needSelect){
			if(!isSelectedObject()){
				return false;
			}
			Object[] objs = getDataModel().getSelectObjects();
			// isSelectedObject has already rejected zero rows, so this catches two or more.
			if (objs.length > 1) {
				VCIJOptionPane.showMessage(getParentComponent(), "只能选择一条数据执行创建操作！");
				return false;
			}
		}
		return true;
	}

	@Override
	public boolean doPost() {
		try {
			
			paramsMap = this.getButtonParams();
			String type = paramsMap.get("type");
			String context = paramsMap.get("context");
			String directionStr = paramsMap.get("direction");
			if (type==null||type.equals("")||context==null||context.equals("")) {
				UIFUtils.showMessage(ClientContextVariable.getFrame(),"uifmodel.plm.uif.actions.syserror.parmerror","");
				return false;
			}
			
			boolean direction = true;
			// Any value other than "false" (ignoring case and surrounding spaces) keeps the
			// default of true, and so does a missing value.
			if(directionStr!=null&&directionStr.trim().equalsIgnoreCase("false")){
				direction = false;
			}
			PLDefination plDef = getDefination(type,context);
			if(plDef==null){
				// 如果在所有条件下，依旧找不到defination 说明配置有问题
				UIFUtils.showMessage(ClientContextVariable.getFrame(),
						"uifmodel.plm.uif.actions.syserror.configerror.notformname",type,context);
				return false;
			}
			String formName = plDef.getTemplateId();
			if(formName==null||formName.equals("")){
				UIFUtils.showMessage(ClientContextVariable.getFrame(),
						"uifmodel.plm.uif.actions.syserror.configerror.notformname",type,context);
				return false;
			}
			/**
			 * 这里统一处理对象选择
			 */
			PortalVI sheet = Tool.getService().getPortalVIBySymbol(formName);
			if(sheet!=null){
				operationType = sheet.typeFlag;
			}
			
			oad = new ObjectAddEditDialog(
					type, context, plDef, paramsMap, ObjectAddEditDialog.OperateType.SELECT, null,  this);
			if(needSelect){
				// beforePost already required exactly one selected row, so index 0 is that row.
				oad.setSourceDataNode((IDataNode)getDataModel().getSelectObjects()[0]);
			}else{
				oad.setSourceDataNode(getRegionPanel().getSourceData());
			}
			oad.setTypeFlag(operationType);
			oad.setDirection(direction);
			oad.init();
			oad.setSize(700,500);
			oad.setLocationRelativeTo(ClientContextVariable.getFrame());
			oad.setVisible(true);
			// Any result other than OK, such as a cancel, returns false without the success
			// message.
			if(oad.getDialogResult()!=VCIJDialog.DialogResult.OK){
				return false;
			}
			UIFUtils.showMessage(ClientContextVariable.getFrame(),
					"uifmodel.plm.uif.actions.choosesuccessmsg");
			return true;
		}catch (Throwable e) {
			UIFUtils.showErrorMessage(ClientContextVariable.getFrame(),
					"uifmodel.plm.uif.actions.chooseerror",e);
			return false;
		}
	}
	
}
