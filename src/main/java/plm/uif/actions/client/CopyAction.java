/*
 * Copies the link rows selected in the data model onto the shared clipboard. For each row whose
 * master object is a link, it reads the link type and both ends' oid and type name from runtime
 * parameters. It then reloads both business objects and attaches them to the link according to the
 * row's direction. Only when every row passes is a single LO ClipboardData with the copy operation
 * stored. Any failure shows a message and returns before the clipboard is touched.
 */
package plm.uif.actions.client;

import com.taltatro.mw.client.ClientContextVariable;

import java.util.ArrayList;
import java.util.List;

import plm.bs.bom.clientobject.ClientBusinessObject;
import plm.bs.bom.clientobject.ClientLinkObject;
import plm.uif.engine.common.DefaultTableNode;
import plm.uif.engine.common.IDataNode;

/**
 * 复制操作
 * @see plm.uif.actions.client.ClipboardData
 * @see plm.uif.actions.client.ClipboardData.ClipboardOperation#copy
 */
public class CopyAction extends AbstractBatchBusionessOperationAction {

	@Override
	public String getKey() {
		return "copy";
	}
	
	private UIFUtils operation = new UIFUtils();

	@Override
	public boolean doPost() {
		try {
			//1. 从数据模型中取得用于复制的对象
			Object[] objs = getDataModel().getSelectObjects();
			// An empty selection ends quietly, with no message.
			if(objs == null || objs.length < 1) return false;
			
			//1. 连接对象的类名称
			String loName = "";
			
			//2. 待复制的连接对象
			List<ClientLinkObject> loList = new ArrayList<ClientLinkObject>();
			for(int i = 0;i < objs.length;i++){
				// Every selected row is cast to DefaultTableNode; rows whose master object is not
				// a link are skipped without notice.
				IDataNode dtn = (DefaultTableNode)objs[i];
				
				try {
				
					// Index i selects this row's runtime values; loName is overwritten on each
					// link row, so the last link row's type name is the one stored.
					if(dtn.getMaterObject() instanceof ClientLinkObject){
						ClientLinkObject lo = (ClientLinkObject)dtn.getMaterObject();
						//1.1 取得连接关系名称
						loName = getParameterValue(ValueType.RuntimeData, "linktypename", i);
						
						//2. 根据源、目标的业务类型与OID，重新取得对应的业务对象
						//2.1 父对象
						String foid = getParameterValue(ValueType.RuntimeData, "f_oid", i);
						String fbtmName = getParameterValue(ValueType.RuntimeData, "f_btwname", i);
						//2.2 子对象
						String toid = getParameterValue(ValueType.RuntimeData, "t_oid", i);
						String tbtmName = getParameterValue(ValueType.RuntimeData, "t_btwname", i);
						//2.3 参数错误
						if(foid == null || foid.equals("") || fbtmName == null || fbtmName.equals("")
								|| toid == null || toid.equals("") || tbtmName == null || tbtmName.equals("")){
							UIFUtils.showMessage(ClientContextVariable.getFrame(), "uifmodel.plm.uif.actions.syserror.parmerror.bo");
							// One blank id or type name aborts the whole copy, even if earlier
							// rows were fine.
							return false;
						}
						
						//2.4 取得业务对象
						ClientBusinessObject fcbo = operation.reloadClientBusinessObject(ClientContextVariable.getFrame(), foid, fbtmName);
						// A reloaded object whose oid is null or empty is reported as a missing
						// parent.
						if(fcbo.getBusinessObject().oid == null || fcbo.getBusinessObject().oid.equals("")){
							UIFUtils.showMessage(ClientContextVariable.getFrame(), "uifmodel.plm.uif.actions.notexistmsg", "父对象");
							return false;
						}
						
						ClientBusinessObject tcbo = operation.reloadClientBusinessObject(ClientContextVariable.getFrame(), toid, tbtmName);
						if(tcbo.getBusinessObject().oid == null || tcbo.getBusinessObject().oid.equals("")){
							// The missing-child message is filled from the row's t_oid.name
							// parameter.
							UIFUtils.showMessage(ClientContextVariable.getFrame(), "uifmodel.plm.uif.actions.notexistmsg", getParameterValue(ValueType.RuntimeData, "t_oid.name",i));
							return false;
						}
						//2.6 复制连接对象
						if(dtn.isForward()){
							
							// For a forward row the f side becomes the from end; otherwise the
							// ends swap, e.g. f_oid A and t_oid B on a backward row give from B,
							// to A.
							lo.setFromBO(fcbo);
							lo.setToBO(tcbo);
							// The row's own link object is modified and put in the list by
							// reference.
							loList.add(lo);
						}else{
							lo.setFromBO(tcbo);
							lo.setToBO(fcbo);
							loList.add(lo);
						}
					}
				
				} catch (Exception e) {
					// 显示错误对话框
					UIFUtils.showErrorMessage(ClientContextVariable.getFrame(), e);
					return false;
				}
			}
			
			//如果待拷贝的连接对象为空
			if(loList.isEmpty()){
				// Reached when the selection held no link rows at all.
				UIFUtils.showMessage(ClientContextVariable.getFrame(), "uifmodel.plm.uif.actions.copynotexistmsg");
				return false;
			}
			
			
				//3. 用剪切板记住分析结果
				//3.1 封装数据
				ClipboardData cd = new ClipboardData(ClipboardData.ClipboardOperation.copy, ClipboardData.ClipboardDataType.LO, 
						loName, loList.toArray(new ClientLinkObject[0]));
				
				//3.2 向剪切板赋值
				ClientBusinessObjectClipboard.getInstance().setContents(cd);

				//4. 提示复制成功
				UIFUtils.showMessage(ClientContextVariable.getFrame(), "uifmodel.plm.uif.actions.copysuccessmsg", "");
			
		} catch (Exception e) {
			UIFUtils.showErrorMessage(ClientContextVariable.getFrame(), 
					                  "uifmodel.plm.uif.actions.copyerror", e);
		}
		
		// doPost returns false on every path, including success.
		return false;
	}

}
