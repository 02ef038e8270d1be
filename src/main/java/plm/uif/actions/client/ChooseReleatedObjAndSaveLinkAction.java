/*
 * Links business objects chosen in a selection dialog to a source object and saves all the links
 * in one batch. beforePost reads needselect and requires exactly one selected row when it is set.
 * doPost takes the source from that row, or else from the region panel's source data. If the
 * source is a link, its to-side object is reloaded and used instead. One link of the linktype
 * parameter is built for each valid chosen object and oriented by the direction parameter. The
 * chosen objects can also be cloned and saved with the links.
 */
package plm.uif.actions.client;

import com.taltatro.base.ui.swing.components.VCIJOptionPane;
import com.taltatro.corba.common.VCIError;
import com.taltatro.mw.client.ClientContextVariable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import plm.bs.bom.clientobject.ClientBusinessObject;
import plm.bs.bom.clientobject.ClientBusinessObjectOperation;
import plm.bs.bom.clientobject.ClientLinkObject;
import plm.bs.bom.clientobject.ClientLinkObjectOperation;
import plm.uif.engine.client.ChooseBusinessObjectDialog;
import plm.uif.engine.common.DefaultTableNode;
import plm.uif.engine.common.IDataNode;

public class ChooseReleatedObjAndSaveLinkAction extends DoseNotSelectDataHasRightCheckAction {
	 
	private Map<String,String> paramsMap = null;
	private UIFUtils operation = new UIFUtils();
	private ClientLinkObjectOperation loOperation = new ClientLinkObjectOperation();
	private ClientBusinessObjectOperation boOperation = new ClientBusinessObjectOperation();
	/**
	 * Set in beforePost and used by doPost; it is not reset between runs.
	 */
	boolean needSelect = false;
	public ChooseReleatedObjAndSaveLinkAction() {
		
	}
	
	@Override
	public String getKey(){
		return "choosereleatedobjandsavelink";
	}
	
	@Override
	public boolean checkHasRight() {
		setDataRightCheckType("FB");
		return super.checkHasRight();
	}
	
	@Override
	public boolean beforePost(){
		paramsMap = this.getButtonParams();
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
			String linkType = paramsMap.get("linktype");
			String directionStr = paramsMap.get("direction");
			// Only "true", ignoring case, turns cloning on.
			String isCloneSelectObj =paramsMap.get("isCloneSelectObj");
			if (type==null||type.equals("")||context==null||context.equals("")) {
				UIFUtils.showMessage(ClientContextVariable.getFrame(),"uifmodel.plm.uif.actions.syserror.parmerror","");
				return false;
			}
			
			// 判断link是否满足正反向，该参数默认是true，默认选择对象为from端
			boolean direction = true;
			if(directionStr!=null&&directionStr.trim().equalsIgnoreCase("false")){
				direction = false;
			}
			
			ChooseBusinessObjectDialog cbd = new ChooseBusinessObjectDialog(ClientContextVariable.getFrame(), type,context, true,"");			
			// A cancelled dialog also returns true, so the action counts as done without saving
			// anything.
			if(cbd.isOk()){
				Object[] selectedDatas = cbd.getSelectedData();
				if(selectedDatas==null){
					UIFUtils.showMessage(ClientContextVariable.getFrame(),"uifmodel.plm.uif.actions.choosesave.noselect");
					return false;
				}else{
					// 从树上选择对象，选择的必须是BO对象，不能是link对象
					DefaultTableNode dtn = (DefaultTableNode)selectedDatas[0];
					if (dtn.getMaterObject() instanceof ClientBusinessObject) {
						IDataNode sourceData = null;
						if(needSelect){
							sourceData = (IDataNode)getDataModel().getSelectObjects()[0];
						}else{
							sourceData = getRegionPanel().getSourceData();
						}
						ClientBusinessObject from = null;
						// 获取from 对象，如果源数据是link对象，则取其to端对象
						Object fromObj = sourceData.getMaterObject();
						if (fromObj instanceof ClientBusinessObject) {
							from = (ClientBusinessObject) fromObj;
						}else if(fromObj instanceof ClientLinkObject){
							ClientLinkObject fromLO = (ClientLinkObject)fromObj;
							// A link source resolves to its to-side object, reloaded by oid and
							// type name.
							from  = getToBusinessObject(fromLO);
						}
						if(from==null||from.getBusinessObject().oid==null||from.getBusinessObject().oid.equals("")){
							//没有选择from对象
							UIFUtils.showMessage(ClientContextVariable.getFrame(),"uifmodel.plm.uif.actions.createlinkerror.fromdelete");
							return false;
						}
						List<ClientBusinessObject> toBoList = new ArrayList<ClientBusinessObject>();
						for (Object obj : selectedDatas) {
							DefaultTableNode dtnc = (DefaultTableNode) obj;
							ClientBusinessObject cbo = (ClientBusinessObject) dtnc.getMaterObject();
							// Rows with no object or an empty oid are skipped, so there can be
							// fewer links than rows. For example, three chosen rows with one empty
							// oid give two links.
							if(cbo==null||cbo.getBusinessObject().oid==null||cbo.getBusinessObject().oid.equals("")){
								continue;
							}else{
								toBoList.add(cbo);
							}
						}
						
	
						ClientLinkObject[] clos = new ClientLinkObject[toBoList.size()];
						for(int i=0;i<clos.length;i++){
							ClientLinkObject clo = operation.createEmptyClientLinkObject(ClientContextVariable.getFrame(), linkType);
							// 根据方向设置from端和to端
							if (direction) {
								clo.setFromBO(from);
								clo.setToBO(toBoList.get(i));
							} else {
								clo.setFromBO(toBoList.get(i));
								clo.setToBO(from);
							}
							clos[i]=clo;
						}
						// Without cloning an empty array is passed, so the batch saves only the
						// links.
						ClientBusinessObject[] cloneObjs = new ClientBusinessObject[]{};
						if(isCloneSelectObj!=null&&isCloneSelectObj.equalsIgnoreCase("true")){
							 cloneObjs = cloneSelectObject(toBoList);
						}
						boolean result = boOperation.batchSaveCreateBuinessObject(cloneObjs, clos);
						if (!result) {
							UIFUtils.showMessage(ClientContextVariable.getFrame(),
									"uifmodel.plm.uif.actions.createlinkerror");
							return false;
						}
					}else{
						UIFUtils.showMessage(ClientContextVariable.getFrame(),"uifmodel.plm.uif.actions.syserror.parmerror","");
						return false;
					}
				}
				return true;
			}else{
				return true;
			}
			
		}catch (Exception e) {
			UIFUtils.showErrorMessage(ClientContextVariable.getFrame(), e);
		}
		return false;
	}
	
	
	/**
	 * Reloads a link's to-side business object by the link's to oid and to type name; an exception
	 * from the reload goes to the caller.
	 */
	public ClientBusinessObject getToBusinessObject(ClientLinkObject clo) throws Exception{
		String btmName = clo.getLinkObject().toBTMName;
		String oid = clo.getLinkObject().toOid;
		return operation.reloadClientBusinessObject(
				ClientContextVariable.getFrame(), oid, btmName);
	}
	
	
	/**
	 * Clones the objects in list order, so index i of the result matches index i of the list; an
	 * empty list gives an empty array.
	 */
	public ClientBusinessObject[] cloneSelectObject(List<ClientBusinessObject> list) throws VCIError{
		ClientBusinessObject[] cloneObjs = new ClientBusinessObject[list.size()];
		for(int i=0;i<list.size();i++)
		{
			cloneObjs[i] = operation.cloneDBBusinessObject(list.get(i));
		}
		return cloneObjs;
	}
	
	
	
	
}
