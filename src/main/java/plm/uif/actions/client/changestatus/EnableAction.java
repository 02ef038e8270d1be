/*
 * Enables the selected business objects by moving them to a lifecycle status set in the button
 * parameters. beforePost requires a selection and a yes answer. doPost gathers the objects through
 * getSelectData and keeps only those not already at the target. It then sends one transition per
 * kept object, in list order, to enableBusinessObject.
 */
package plm.uif.actions.client.changestatus;

import com.taltatro.mw.client.ClientContextVariable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.JOptionPane;

import plm.bs.bom.clientobject.ClientBusinessObject;
import plm.corba.lifecycle.TransitionVO;
import plm.uif.actions.client.UIFUtils;

public class EnableAction extends AbstractSelectDataAction {

	private UIFUtils operation = new UIFUtils();

	private Map<String , String> paramsMap=null;
	/**
	 * Stays "" until a doPost finds the targetStatus key, and keeps its last value between calls.
	 */
	String targetStatus="";
	
	@Override
	public String getKey() {
		return "enable";
	}

	@Override
	public boolean checkHasRight() {

		setDataRightCheckType("B");
		return super.checkHasRight();
	}

	@Override
	public boolean beforePost() {
		boolean res = false;
		Object[] objs = getDataModel().getSelectObjects();
		if(objs != null && objs.length >= 1){
			// Only yes lets the enable go ahead.
			if(getQuestionDialogResult(UIFUtils.getI18nString("uifmodel.plm.uif.actions.confirmEnableData")) == JOptionPane.YES_OPTION){
				res = true;
			}
			else{
				res = false;
			}
		}
		else{
			UIFUtils.showMessage(ClientContextVariable.getFrame(), "uifmodel.plm.uif.actions.chooseData");
			res = false;
		}

		return res;
	}

	@Override
	public boolean doPost() {

		paramsMap = getButtonParams();
		if(paramsMap.containsKey("targetStatus")){
			
			String value =paramsMap.get("targetStatus");
			
			// A blank target is refused rather than used as the destination.
			if(value == null || value.trim().equals("")){
				
				UIFUtils.showMessage(ClientContextVariable.getFrame(), "uifmodel.plm.uif.actions.statusIsNull");
				return false;
			}
			
			targetStatus = value;
		}
		
		Object[] objs = getDataModel().getSelectObjects();
		List<ClientBusinessObject> cboList = new ArrayList<ClientBusinessObject>();
		boolean isDataRight = getSelectData(objs,cboList);
		if(!isDataRight){
			return isDataRight;
		}

		boolean success = false;

		if(!cboList.isEmpty()){
			
			List<ClientBusinessObject> validBoList = new ArrayList<ClientBusinessObject>();

			for(int i=0;i< cboList.size(); i++){
				
				// Objects whose current status equals the target are left out, so no transition
				// from a status to itself is sent.
				if(!cboList.get(i).getLcStatus().equals(targetStatus)){
					validBoList.add(cboList.get(i));
				}
				
			}
			
			if(validBoList.size() <1){
				// Nothing left to change counts as success.
				return true; 
			}
			
			TransitionVO[] vos = new TransitionVO[validBoList.size()];
			TransitionVO vo = null;


			// vos[i] pairs with validBoList element i, running from its current status to
			// targetStatus.
			for(int i=0;i< vos.length;i++){

				vo= new TransitionVO();
				vo.source = validBoList.get(i).getLcStatus();
				vo.destination = targetStatus;
				vos[i] = vo;
			}
			success = operation.enableBusinessObject(ClientContextVariable.getFrame(),validBoList.toArray(new ClientBusinessObject[0]), vos);


		}
		// Stays false when the selection produced no objects.
		return success;
	}

}
