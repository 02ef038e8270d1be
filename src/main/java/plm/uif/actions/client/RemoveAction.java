/*
 * Removes the selected link objects. checkHasRight switches the data permission check to link
 * objects, and beforePost asks the user to confirm. doPost then walks the selected rows: it
 * gathers the valid links, asks about links that have no oid and aborts on any row that holds
 * another kind of object. Finally it deletes all gathered links in one batch call.
 */
package plm.uif.actions.client;

import com.taltatro.base.ui.swing.VCIOptionPane;
import com.taltatro.mw.client.ClientContextVariable;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;

import plm.bs.bom.clientobject.ClientLinkObject;
import plm.portal.utility.PLDefination;
import plm.uif.engine.common.DefaultTableNode;

/**
 * 用于移除相关关系
 *
 */
public class RemoveAction extends AbstractBatchBusionessOperationAction {
    private UIFUtils operation = new UIFUtils();

    /**
     * 获取业务操作调用Key
     *
     * @see plm.uif.actions.client.AbstractBusionessOperationAction#getKey()
     */
    public String getKey() {
        return "remove";
    }

    /**
     * 用户权限检查
     *
     * @see plm.uif.actions.client.AbstractBusionessOperationAction#checkHasRight()
     */
    public boolean checkHasRight() {
        // 为了加入相关数据的权限检查
        setDataRightCheckType(RightCheckConstants.RIGHT_CHECK_TYPE_L);
        // The L check type set above is already in place when the inherited check runs.
        return super.checkHasRight();
    }

    /**
     * 操作执行前提示
     *
     * @see plm.uif.actions.client.AbstractBusionessOperationAction#beforePost()
     */
    public boolean beforePost() {
        // Only yes confirms removal. Any other answer, including closing the dialog, cancels it.
        boolean res = false;
        if (getQuestionDialogResult("您确定要执行移除操作吗") == JOptionPane.YES_OPTION) {
            res = true;
        } else {
            res = false;
        }
        return res;
    }

    /**
     * 具体业务操作。
     *
     * @see plm.uif.actions.client.AbstractBusionessOperationAction#doPost()
     */
    public boolean doPost() {
        Object[] objs = null;
        try {
            objs = getDataModel().getSelectObjects();
            // An empty selection ends the action with no message.
            if (objs == null || objs.length < 1) {
                return false;
            }
            PLDefination defination = getDefination();
            List<ClientLinkObject> loList = new ArrayList<ClientLinkObject>();

            for (int i = 0; i < objs.length; i++) {
                // Each selected object is cast to DefaultTableNode outside the inner try, so a
                // cast failure is reported by the outer catch.
                DefaultTableNode dtn = (DefaultTableNode) objs[i];
                try {
                    if (dtn.getMaterObject() instanceof ClientLinkObject) {
                        ClientLinkObject lo = (ClientLinkObject) dtn.getMaterObject();
                        if (lo == null || lo.getLinkObject().oid == null || "".equals(lo.getLinkObject().oid)) {
                            // A link without an oid is left out if the user answers yes; a no
                            // answer stops the action before anything is deleted.
                            int confirm = VCIOptionPane.showConfirmDialog(ClientContextVariable.getFrame(), "关系不存在或者已经被删除.\n是否继续执行移除操作？", "系统提示", VCIOptionPane.YES_NO_OPTION);
                            if (confirm == VCIOptionPane.NO_OPTION) {
                                return false;
                            }
                        } else {
                            // Each link gets the link type from the definition before it joins the
                            // batch.
                            lo.getLinkObject().linkTypeName = defination.getLinkType();
                            loList.add(lo);
                        }
                    } else {
                        // A row that holds anything other than a link is treated as a
                        // configuration error and stops the whole action.
                        UIFUtils.showMessage(ClientContextVariable.getFrame(), "uifmodel.plm.uif.actions.syserror.btnconferror");
                        return false;
                    }
                } catch (Exception e) {
                    UIFUtils.showErrorMessage(ClientContextVariable.getFrame(), "uifmodel.plm.uif.actions.removeerror", e);
                    return false;
                }
            }

            // 批量删除
            boolean success = false;
            // If every row was skipped, or the batch delete reports failure, the result is false
            // and no success message is shown.
            if (!loList.isEmpty()) {
                success = operation.deleteLinkObject(ClientContextVariable.getFrame(), loList.toArray(new ClientLinkObject[0]));
                if (success) {
                    UIFUtils.showMessage(ClientContextVariable.getFrame(), "uifmodel.plm.uif.actions.removesuccessmsg", "");
                    return success;
                }
            }
            return success;
        } catch (Exception e) {
            UIFUtils.showErrorMessage(ClientContextVariable.getFrame(), "uifmodel.plm.uif.actions.removeerror", e);
            return false;
        }
    }

}
