/*
 * Records the selected link rows on the shared clipboard as a cut. Before the base rights check
 * runs, it sets the data-right check type to "L". For each link row it validates the runtime oids
 * and type names of both ends, reloads both business objects and sets them as the link's ends
 * according to row direction. The clipboard is set only after all rows pass; an error on any row
 * stops the action with the earlier clipboard intact. Nothing is removed here.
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
 * 剪切操作
 * 
 * @see plm.uif.actions.client.ClipboardData
 * @see plm.uif.actions.client.ClipboardData.ClipboardOperation#cut
 */
public class CutAction extends AbstractBatchBusionessOperationAction {

	@Override
	public String getKey() {
		return "cut";
	}
	
	private UIFUtils operation = new UIFUtils();

	@Override
	public boolean checkHasRight() {
		// 设定 数据权限验证类型
		setDataRightCheckType("L");
		// The check type must be set before delegating, because the base check reads it.
		return super.checkHasRight();
	}

	@Override
	public boolean doPost() {
		try {
			// 1. 从数据模型中取得用于剪切的对象
			Object[] objs = getDataModel().getSelectObjects();
			// With nothing selected the action stops without a message.
			if (objs == null || objs.length < 1)
				return false;

			// 1. 连接对象的类名称
			String loName = "";

			// 2. 待剪切的连接对象
			List<ClientLinkObject> loList = new ArrayList<ClientLinkObject>();
			for (int i = 0; i < objs.length; i++) {
				// Non-link rows fall through the instanceof test and are ignored.
				IDataNode dtn = (DefaultTableNode) objs[i];

				try {

					if (dtn.getMaterObject() instanceof ClientLinkObject) {
						ClientLinkObject lo =(ClientLinkObject) dtn.getMaterObject();

						// 1.1 取得连接关系名称
						// Overwritten per link row, so the clipboard holds the link type name of
						// the last link row.
						loName = getParameterValue(
								ValueType.RuntimeData, "linktypename", i);

						// 1.2 根据源、目标的业务类型与OID，重新取得对应的业务对象
						// 1.2.1 父对象
						String foid = getParameterValue(
								ValueType.RuntimeData, "f_oid", i);
						String fbtmName = getParameterValue(
								ValueType.RuntimeData, "f_btwname", i);
						// 1.2.2 子对象
						String toid = getParameterValue(
								ValueType.RuntimeData, "t_oid", i);
						String tbtmName = getParameterValue(
								ValueType.RuntimeData, "t_btwname", i);
						// 1.2.3 参数错误
						if (foid == null || foid.equals("") 
								|| fbtmName == null
								|| fbtmName.equals("") || toid == null
								|| toid.equals("") || tbtmName == null
								|| tbtmName.equals("")) {
							UIFUtils
							.showMessage(
									ClientContextVariable.getFrame(),
									"uifmodel.plm.uif.actions.syserror.parmerror.bo");
							// A single incomplete row cancels the cut for every row.
							return false;
						}
						
						// 2 取得cbo
						ClientBusinessObject fcbo = operation.reloadClientBusinessObject(ClientContextVariable.getFrame(), foid, fbtmName);
						// An empty oid after reloading counts as a missing parent.
						if(fcbo.getBusinessObject().oid == null || fcbo.getBusinessObject().oid.equals("")){
							UIFUtils.showMessage(ClientContextVariable.getFrame(), "uifmodel.plm.uif.actions.notexistmsg", "父对象");
							return false;
						}
						
						ClientBusinessObject tcbo = operation.reloadClientBusinessObject(ClientContextVariable.getFrame(), toid, tbtmName);
						if(tcbo.getBusinessObject().oid == null || tcbo.getBusinessObject().oid.equals("")){
							// The child message takes its argument from the t_oid.name parameter.
							UIFUtils.showMessage(ClientContextVariable.getFrame(), "uifmodel.plm.uif.actions.notexistmsg", getParameterValue(ValueType.RuntimeData, "t_oid.name",i));
							return false;
						}

						// 1.2.6 剪切连接对象
						if(dtn.isForward()){
							// A forward row keeps f as from and t as to; a backward row reverses
							// them, so f_oid A and t_oid B become from B, to A.
							lo.setFromBO(fcbo);
							lo.setToBO(tcbo);
							// The link stored is the row's own object, changed in place.
							loList.add(lo);
						}else{
							lo.setFromBO(tcbo);
							lo.setToBO(fcbo);
							loList.add(lo);
						}
					}

				} catch (Exception e) {
					// 显示错误对话框
					UIFUtils.showErrorMessage(ClientContextVariable.getFrame(),
							e);
					return false;
				}
			}

			// 2 如果待剪切的连接对象为空
			if (loList.isEmpty()) {
				// No link rows were found; the copy message key is shown here as well.
				UIFUtils.showMessage(ClientContextVariable.getFrame(),
						"uifmodel.plm.uif.actions.copynotexistmsg");
				return false;
			}

			// 3 用剪切板记住分析结果
			// 3.1 封装数据
			ClipboardData cd = new ClipboardData(
					ClipboardData.ClipboardOperation.cut,
					ClipboardData.ClipboardDataType.LO, loName, loList
							.toArray(new ClientLinkObject[0]));

			// 3.2 向剪切板赋值
			ClientBusinessObjectClipboard.getInstance().setContents(cd);

			// 4 提示剪切成功
			UIFUtils.showMessage(ClientContextVariable.getFrame(),
					"uifmodel.plm.uif.actions.cutsuccessmsg", "");

		} catch (Exception e) {
			UIFUtils.showErrorMessage(ClientContextVariable.getFrame(),
					"uifmodel.plm.uif.actions.copyerror", e);
		}

		// Every path returns false, success included.
		return false;
	}
}
