/*
 * Revises the selected business objects, either directly or through the chosen end of a selected
 * link. doPost reads the button parameters, re-reads each selected object by oid and type, and
 * asks the user before skipping objects that are missing or fail to load. It then calls
 * batchRevisonBusinessObject. That method revises each object with link copying when copylink is
 * true; otherwise it revises the objects type by type in batch calls.
 */
package plm.uif.actions.client;

import com.taltatro.base.ui.swing.VCIOptionPane;
import com.taltatro.mw.client.ClientContextVariable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import plm.bs.bom.clientobject.ClientBusinessObject;
import plm.bs.bom.clientobject.ClientBusinessObjectOperation;
import plm.bs.bom.clientobject.ClientLinkObject;
import plm.uif.engine.common.DefaultTableNode;

/**
 * 用于提交要执行升版的数据
 *
 */
public class RevisionAction extends AbstractBatchBusionessOperationAction {

	UIFUtils operation = new UIFUtils();
	private ClientBusinessObjectOperation boOperation = new ClientBusinessObjectOperation();

	/**
	 * 获取业务操作调用Key
	 * @see plm.uif.actions.client.AbstractBusionessOperationAction#getKey()
	 */
	public String getKey() {
		return "rev";
	}

	/**
	 * 用户权限检查。
	 * @see plm.uif.actions.client.AbstractBusionessOperationAction#checkHasRight()
	 */
	public boolean checkHasRight() {
		// 为了加入相关数据的权限检查
		setDataRightCheckType(RightCheckConstants.RIGHT_CHECK_TYPE_B);
		return super.checkHasRight();
	}

	/**
	 * 用户操作。
	 * @see plm.uif.actions.client.AbstractBusionessOperationAction#doPost()
	 */
	public boolean doPost() {
		Map<String, String> params = getButtonParams();
		boolean direction = true; // 选择升版的关系的方向 如果是to则为true表示选择关系终点；反之为false，为起点。
		boolean copyLink = false; // 是否复制关系。
		String linkType = ""; // 关系类型
		String linkdirection = "to"; // 复制关系的方向，可为to、from或all。


		// 获取方向相关参数
		if (params.containsKey("direction") && params.get("direction").trim().equalsIgnoreCase("false")) {
			// Any value other than "false" (case and surrounding spaces ignored) keeps the default
			// of true.
			direction = false;
		}

		// 获取是否复制关系相关参数
		if (params.containsKey("copylink") && params.get("copylink").trim().equalsIgnoreCase("true")) {
			copyLink = true;
		}

		// 获取关系类型
		if (copyLink) {
			// When copylink is on, linktype must not be blank. It may hold several types separated
			// by commas, which are split later. linkdirection is optional and defaults to "to";
			// any value other than from, to or all stops the action with a configuration error.
			linkType = params.get("linktype");
			if (linkType == null || linkType.trim().equals("")) {
				UIFUtils.showMessage(ClientContextVariable.getFrame(), "uifmodel.plm.uif.actions.syserror.configerror.paramserror", "linktype");
				return false;
			}
			if (params.containsKey("linkdirection")) {
				linkdirection = params.get("linkdirection").trim();
				if (!linkdirection.equalsIgnoreCase("from") && !linkdirection.equalsIgnoreCase("to") && !linkdirection.equalsIgnoreCase("all")) {
					UIFUtils.showMessage(ClientContextVariable.getFrame(), "uifmodel.plm.uif.actions.syserror.configerror.paramserror", "linkdirection");
					return false;
				}
			}
		}

		Object[] objs = getDataModel().getSelectObjects();
		if (objs == null || objs.length < 1) {
			return false;
		}

		List<ClientBusinessObject> cboList = new ArrayList<ClientBusinessObject>();
		for (int i = 0; i < objs.length; i++) {
			DefaultTableNode dtn = (DefaultTableNode) objs[i];
			try {
				// Each object is read again from its oid and type, so the revision runs on a fresh
				// copy. Rows that hold neither a business object nor a link are passed over with
				// no message.
				if (dtn.getMaterObject() instanceof ClientBusinessObject) {
					ClientBusinessObject tempCbo = (ClientBusinessObject) dtn.getMaterObject();
					String oid = tempCbo.getBusinessObject().oid;
					String btmName = tempCbo.getBusinessObject().btmName;

					String name = tempCbo.getBusinessObject().name;
					if (name == null || name.equals("")) {
						// The row number is 1-based, so the third selected row shows as
						// "选择的第3行数据".
						name = "选择的第" + (i + 1) + "行数据";
					}

					ClientBusinessObject cbo = boOperation.readBusinessObjectById(oid, btmName);
					if (cbo == null) {
						int confirm = VCIOptionPane.showConfirmDialog(ClientContextVariable.getFrame(), name + "不存在或者已经被删除，继续执行升版操作系统将会忽略该对象.\n是否继续执行升版操作？", "系统提示",
								VCIOptionPane.YES_NO_OPTION);
						// The action also stops when only one row was selected, because skipping
						// that row would leave nothing to revise.
						if (confirm == VCIOptionPane.NO_OPTION || objs.length == 1) {
							return false;
						}
					} else {
						cboList.add(cbo);
					}
				} else if (dtn.getMaterObject() instanceof ClientLinkObject) {
					ClientLinkObject tempLink = (ClientLinkObject) dtn.getMaterObject();
					String oid = "";
					String btmName = "";
					String name = "";
					// The direction parameter decides which end of the link is revised and which
					// value-map key supplies its display name.
					if (direction) {
						oid = tempLink.getLinkObject().toOid;
						btmName = tempLink.getLinkObject().toBTMName;
						name = dtn.getValueMap().get("t_oid.name");
					} else {
						oid = tempLink.getLinkObject().fromOid;
						btmName = tempLink.getLinkObject().fromBTMName;
						name = dtn.getValueMap().get("f_oid.name");
					}

					if (name == null || name.equals("")) {
						name = "选择的第" + (i + 1) + "行数据";
					}

					// A link missing the oid or type of the chosen end stops the whole action
					// instead of being skipped.
					if (oid == null || oid.equals("") || btmName == null || btmName.equals("")) {
						UIFUtils.showMessage(ClientContextVariable.getFrame(), "uifmodel.plm.uif.actions.syserror.parmerror.bo", "");
						return false;
					}
					ClientBusinessObject cbo = boOperation.readBusinessObjectById(oid, btmName);
					if (cbo == null || cbo.getBusinessObject().oid == null || cbo.getBusinessObject().oid.equals("")) {
						int confirm = VCIOptionPane.showConfirmDialog(ClientContextVariable.getFrame(), name + "不存在或者已经被删除，继续执行升版操作系统将会忽略该对象.\n是否继续执行升版操作？", "系统提示",
								VCIOptionPane.YES_NO_OPTION);
						if (confirm == VCIOptionPane.NO_OPTION || objs.length == 1) {
							return false;
						}
					} else {
						cboList.add(cbo);
					}
				}
			} catch (Exception e) {
				UIFUtils.showErrorMessage(ClientContextVariable.getFrame(), "uifmodel.plm.uif.actions.editboerror", e);
				// After a load error, a yes answer carries on and leaves that row out of the list.
				int confirm = VCIOptionPane.showConfirmDialog(ClientContextVariable.getFrame(), "系统在加载对象时发生异常，升级版本操作可能会失败\n是否继续执行升级版本操作？", "系统提示", VCIOptionPane.YES_NO_OPTION);
				if (confirm == VCIOptionPane.NO_OPTION) {
					return false;
				}
			}
		}

		// 升版操作
		boolean success = false;
		try {
			// success becomes true only when at least one object was collected and the batch ran
			// without throwing. If every row was skipped, the action returns false with no
			// message.
			if (!cboList.isEmpty()) {
				batchRevisonBusinessObject(cboList, copyLink, linkType, linkdirection);
				success = true;
			}
			if (success) {
				UIFUtils.showMessage(ClientContextVariable.getFrame(), "uifmodel.plm.uif.actions.revisionsuccessmsg");
			}
		} catch (Exception e) {
			UIFUtils.showErrorMessage(ClientContextVariable.getFrame(), e);
		}
		return success;
	}

	/**
	 * Revises every object in cboList and passes any exception up to doPost.
	 */
	private void batchRevisonBusinessObject(List<ClientBusinessObject> cboList, boolean copyLink, String linkTypes, String linkdirection) throws Exception {
		if (copyLink) {

			String[] linkType = linkTypes.split(",");
			boolean isRev = true; // 是否升版
			boolean isSave = true; // 是否保存
			boolean isFromLinkCopy = false; // 是否复制关系起点
			boolean isToLinkCopy = false; // 是否复制关系终点
			// The value "to" sets the from-copy flag and "from" sets the to-copy flag; "all" sets
			// both.
			if (linkdirection.equalsIgnoreCase("to")) {
				isFromLinkCopy = true;
			} else if (linkdirection.equalsIgnoreCase("from")) {
				isToLinkCopy = true;
			} else if (linkdirection.equalsIgnoreCase("all")) {
				isFromLinkCopy = true;
				isToLinkCopy = true;
			}

			for (ClientBusinessObject cbo : cboList) {
				// With link copying on, each object is revised and saved in its own call with the
				// same link types.
				boOperation.revisionBusinessObject(cbo, linkType, isRev, isSave, isFromLinkCopy, isToLinkCopy);
			}
		} else {
			// Without link copying, the oids of the first object's type are revised in one call
			// under that type name; the objects of other types follow in the next pass.
			List<String> oids = new ArrayList<String>();
			List<ClientBusinessObject> others = new ArrayList<ClientBusinessObject>();
			String btmName = "";
			for (int i = 0; i < cboList.size(); i++) {
				ClientBusinessObject cbo = cboList.get(i);
				if (btmName.equals("")) {
					btmName = cbo.getBusinessObject().btmName;
				}
				if (!btmName.equals(cbo.getBusinessObject().btmName)) {
					others.add(cbo);
					continue;
				}
				oids.add(cbo.getBusinessObject().oid);
			}
			boOperation.batchRevisonBusinessObject(oids.toArray(new String[0]), btmName);
			if (!others.isEmpty()) {
				// Types A, B, A, C give a first batch of the two A oids and then a recursive call
				// on B and C. That call revises B and recurses again for C. Each pass handles at
				// least one type, so the recursion ends.
				batchRevisonBusinessObject(others, copyLink, linkTypes, linkdirection);
			}
		}
	}

}
