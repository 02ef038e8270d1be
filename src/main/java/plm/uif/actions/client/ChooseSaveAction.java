/*
 * Saves links from the object that opened an object add/edit dialog to objects chosen inside that
 * dialog, then closes the dialog with OK. It runs as a button inside that dialog and takes the
 * dialog's definition, source node, selected data, type flag and direction. With flag 0 it builds
 * a new link for each chosen object that is not yet linked to the source under the link type. With
 * flag 1 it reuses the link held by the data model's root object. Each link is then oriented by
 * the dialog's direction and saved one at a time.
 */
package plm.uif.actions.client;

import com.taltatro.base.ui.swing.VCIOptionPane;
import com.taltatro.base.ui.swing.components.VCIJDialog;
import com.taltatro.mw.client.ClientContextVariable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import plm.bs.bom.clientobject.ClientBusinessObject;
import plm.bs.bom.clientobject.ClientBusinessObjectOperation;
import plm.bs.bom.clientobject.ClientLinkObject;
import plm.bs.bom.clientobject.ClientLinkObjectOperation;
import plm.uif.engine.client.objopt.ObjectAddEditDialog;
import plm.uif.engine.common.ClientLOAndBOData;
import plm.uif.engine.common.DefaultTableNode;
import plm.uif.engine.common.IDataNode;

/**
 * 功能：实现form中，保存关联关系，用于选择后直接关联对象
 */
public class ChooseSaveAction extends DoseNotSelectDataAction {
	private UIFUtils operation = new UIFUtils();
	private ClientBusinessObjectOperation boOperation = new ClientBusinessObjectOperation();
	private ClientLinkObjectOperation loOperation = new ClientLinkObjectOperation();
	private int operationType = 0;
	private Map<String, String> paramsMap;

	public ChooseSaveAction() {
		  
	}
	
	@Override
	public String getKey(){
		return "choosesave";
	}
	
	@Override
	public boolean checkHasRight() {
		return true;
	}

	@Override
	public boolean doPost() {
		try {
			paramsMap = this.getButtonParams();
			// The button's linktype is only a fallback; a non-empty link type on the dialog's
			// definition replaces it.
			String linkType = paramsMap.get("linktype");
			ObjectAddEditDialog oaed =null;
			VCIJDialog dialog = getOwnerDialog();
			if(dialog instanceof ObjectAddEditDialog){
				oaed = (ObjectAddEditDialog)dialog;
			}
			// Returns false with no message when the owner is not an object add/edit dialog.
			if(oaed==null){
				return false;
			}
			if(oaed.getDefination().getLinkType()!=null && !oaed.getDefination().getLinkType().equals("")){
				linkType = oaed.getDefination().getLinkType();
			}
			
			// 获取父对象
			ClientBusinessObject from = null;
			IDataNode sourceData = oaed.getSourceDataNode();
			Object fromObj = sourceData.getMaterObject();
			if (fromObj instanceof ClientBusinessObject) {
				from = (ClientBusinessObject) fromObj;
			}else if(fromObj instanceof ClientLinkObject){
				ClientLinkObject fromLO = (ClientLinkObject)fromObj;
				// A link source is replaced by its reloaded to-side business object.
				from  = getToBusinessObject(fromLO);
			}		
			
			if(from!=null&&from.getBusinessObject().oid!=null&&!from.getBusinessObject().oid.equals("")){
				ClientBusinessObject to = null;
				//从属性窗口中读取选择的对象
				Object[] selectedDatas = oaed.getSelectedDatas();
				// The selection comes from the owner dialog; when it is null the action stops with
				// the no-selection message.
				if(selectedDatas==null){
					UIFUtils.showMessage(ClientContextVariable.getFrame(),"uifmodel.plm.uif.actions.choosesave.noselect");
					return false;
				}
				List<ClientBusinessObject> toBoList = new ArrayList<ClientBusinessObject>();
				for (Object obj : selectedDatas) {
					DefaultTableNode dtn = (DefaultTableNode) obj;
					ClientBusinessObject cbo = (ClientBusinessObject) dtn.getMaterObject();
					// Rows without an object or an oid are dropped, so only objects with an oid
					// get links.
					if(cbo==null||cbo.getBusinessObject().oid==null||cbo.getBusinessObject().oid.equals("")){
						continue;
					}else{
						toBoList.add(cbo);
					}
				}
				
				//根据from读取已关联的to对象，存入map；对象在不存在的情况下进行添加，对象存在的情况下不进行添加
				Map<String,ClientBusinessObject> existtoMap = new HashMap<String,ClientBusinessObject>();
				// If reading the existing links fails, the error is shown and nothing is linked.
				try {
					ClientLinkObject[] existClos = loOperation.readLinkObjectByFromBO(from, linkType);
					if(existClos!=null&&existClos.length>0){
						for(int i=0;i<existClos.length;i++){
							String oid = existClos[i].getToOid();
							String btmName = existClos[i].getToBTMName();
							ClientBusinessObject tempto=boOperation.readBusinessObjectById(oid, btmName);
							if(tempto!=null){
								existtoMap.put(oid, tempto);
							}
						}
					}
				} catch (Exception e1) {
					e1.printStackTrace();
					UIFUtils.showErrorMessage(ClientContextVariable.getFrame(), e1);
					return false;
				}
				
				//如果是新建操作，则新建link对象，如果是编辑则采用原有的link数据
				ClientLinkObject clo = null;
				// each link to save, with its to object
				Map<ClientLinkObject, ClientBusinessObject> links = new LinkedHashMap<ClientLinkObject, ClientBusinessObject>();
				boolean result = false;
				// Flag 0 builds a new link per chosen object. Flag 1 reuses the existing link held
				// by the root object.
				operationType = oaed.getTypeFlag();
				Object obj = getDataModel().getRootObject();
				if (obj == null) {
					return false;
				}
				IDataNode idn = (IDataNode) obj;
				if (operationType == 0) {
					if (linkType == null || linkType.equals("")) {
						UIFUtils.showMessage(ClientContextVariable.getFrame(),
								"uifmodel.plm.uif.actions.syserror.configerror.nolinktype");
						return false;
					}
					//判断是否存在该对象
					if(toBoList!=null&&!toBoList.isEmpty()){
						for(int i=0;i<toBoList.size();i++){
							// Example: choosing A, B and C when B is already linked asks about B
							// once; on yes, links are built only for A and C.
							if(existtoMap.get(toBoList.get(i).getBusinessObject().oid)!=null){
								// For an object that is already linked, an answer of no cancels the
								// whole action; any other answer skips that object and goes on.
								int confirm = VCIOptionPane.showConfirmDialog(ClientContextVariable.getFrame(),
										"对象“"+toBoList.get(i).getBusinessObject().name+"”已经存在，继续添加系统将会忽略“"+toBoList.get(i).getBusinessObject().name+"”！"
												+ "\n"+"是否继续执行添加操作？","系统提示",VCIOptionPane.YES_NO_OPTION);
								if(confirm == VCIOptionPane.NO_OPTION){
									return false;
								}
							}else{
								// 创建link对象
								clo = operation.createEmptyClientLinkObject(ClientContextVariable.getFrame(), linkType);
								clo.setFromBO(from);
								clo.setToBO(toBoList.get(i));
								to=toBoList.get(i);
								links.put(clo, to);
							}
						}
					}
				} else if (operationType == 1) {
					// With flag 1, the root object must wrap ClientLOAndBOData. The first link in
					// its list is reused, and its to object is looked up by that link's own oid.
					ClientLOAndBOData clbo = (ClientLOAndBOData) idn.getMaterObject();
					List<ClientLinkObject> loList = clbo.getLoDatas();
					if (loList.isEmpty()) {
						UIFUtils.showErrorMessage(
								ClientContextVariable.getFrame(),
								"uifmodel.plm.uif.actions.createloerror",
								new Exception("系统异常：没有找到link对象"));
						return false;
					}
					clo = loList.get(0);
					to = clbo.getBOData(clo.getLinkObject().oid);
					clo.setToBO(to);
					links.put(clo, to);
				}
				
				// every chosen object was already linked and skipped: nothing to save
				if (clo == null) {
					// A type flag other than 0 or 1 also leaves clo null and ends here.
					return false;
				}
				for (Map.Entry<ClientLinkObject, ClientBusinessObject> link : links.entrySet()) {
					clo = link.getKey();
					to = link.getValue();
					// 判断关联的是否是父子反向
					if (oaed.isDirection()) {
						clo.setFromBO(from);
						clo.setToBO(to);
					} else {
						clo.setFromBO(to);
						clo.setToBO(from);
					}
					
					// Links save one call at a time; if a later save fails, earlier links stay
					// saved and the dialog stays open.
					result = loOperation.saveLinkObject(new ClientBusinessObject[]{}, clo);
					if (!result) {
						UIFUtils.showMessage(ClientContextVariable.getFrame(),
								"uifmodel.plm.uif.actions.createlinkerror");
						return false;
					}
				}
				// Setting the dialog result to OK is what ChooseAction checks after its dialog
				// closes.
				closeOwnerDailog(getOwnerDialog(), VCIJDialog.DialogResult.OK);
				return true;
			}else{
				UIFUtils.showMessage(ClientContextVariable.getFrame(),"uifmodel.plm.uif.actions.createlinkerror.fromdelete");
				return false;
			}
		} catch (Exception e) {
			UIFUtils.showErrorMessage(ClientContextVariable.getFrame(), e);
		}
		return false;
	}
	
	/**
	 * Reloads a link's to-side business object from its to oid and to type name.
	 */
	public ClientBusinessObject getToBusinessObject(ClientLinkObject clo) throws Exception{
		String btmName = clo.getLinkObject().toBTMName;
		String oid = clo.getLinkObject().toOid;
		return operation.reloadClientBusinessObject(
				ClientContextVariable.getFrame(), oid, btmName);
	}
}
