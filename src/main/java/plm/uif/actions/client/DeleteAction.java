/*
 * Deletes the selected rows in one batch. beforePost asks for confirmation and states the row
 * count, and doPost turns each row's master object into a business object and sends them all to
 * one delete call. The inherited doAction runs the right check first and refreshes the table after
 * a successful post.
 */
package plm.uif.actions.client;

import com.taltatro.mw.client.ClientContextVariable;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;

import plm.bs.bom.clientobject.ClientBusinessObject;
import plm.bs.bom.clientobject.ClientBusinessObjectOperation;
import plm.bs.bom.clientobject.ClientLinkObject;
import plm.uif.engine.common.IDataNode;

/**
 * Deletes the selected business objects after the question (a link row stands for its to-object);
 * the table is refreshed after the post.
 */
public class DeleteAction extends AbstractBatchBusionessOperationAction {

	@Override
	public String getKey() {
		return DEL;
	}

	@Override
	public boolean checkHasRight() {
		// Fixes the type to B, so the button parameter rightCheckType cannot change the check; B
		// checks the edit right on each selected row.
		setDataRightCheckType(RightCheckConstants.RIGHT_CHECK_TYPE_B);
		return super.checkHasRight();
	}

	@Override
	public boolean beforePost() {
		Object[] objs = getDataModel().getSelectObjects();
		if (objs == null || objs.length < 1) {
			UIFUtils.showMessage(ClientContextVariable.getFrame(), "uifmodel.plm.uif.actions.chooseData");
			return false;
		}
		// Only a yes answer goes on; with 3 rows selected the question names 3.
		return getQuestionDialogResult("您确定要删除选中的" + objs.length + "条数据吗？") == JOptionPane.YES_OPTION;
	}

	@Override
	public boolean doPost() {
		ClientBusinessObjectOperation operation = new ClientBusinessObjectOperation();
		try {
			List<ClientBusinessObject> cbos = new ArrayList<ClientBusinessObject>();
			for (Object obj : getDataModel().getSelectObjects()) {
				Object master = obj instanceof IDataNode ? ((IDataNode) obj).getMaterObject() : null;
				if (master instanceof ClientBusinessObject) {
					cbos.add((ClientBusinessObject) master);
				} else if (master instanceof ClientLinkObject) {
					ClientLinkObject lo = (ClientLinkObject) master;
					// The link's to-object is read from store by oid and type, so the object
					// deleted is the one the link points at, not the link.
					cbos.add(operation.readBusinessObjectById(lo.getToOid(), lo.getToBTMName()));
				} else {
					// a folder root (String) or anything else cannot be deleted
					UIFUtils.showMessage(ClientContextVariable.getFrame(), "uifmodel.plm.uif.engine.folder.root.delete", "");
					// One row of another kind stops the whole batch before anything is deleted.
					return false;
				}
			}
			if (!operation.deleteBusinessObject(cbos.toArray(new ClientBusinessObject[0]))) {
				UIFUtils.showMessage(ClientContextVariable.getFrame(), "删除失败！");
				return false;
			}
			UIFUtils.showMessage(ClientContextVariable.getFrame(), "删除成功！");
			return true;
		} catch (Exception e) {
			UIFUtils.showErrorMessage(ClientContextVariable.getFrame(), "删除失败！", e);
			return false;
		}
	}
}
