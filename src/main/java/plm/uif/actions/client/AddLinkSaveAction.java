/*
 * Saves an object created through AddLinkAction, together with the link that ties it to the source
 * node. doPost finds the owning ObjectAddEditDialog and derives the "from" object from the
 * dialog's source node. It takes the "to" object and the link object from the data model root
 * according to the dialog's type flag, orders the two ends by the dialog's direction and saves
 * them in one call. On success it uploads files for the new object, reports its name, closes the
 * dialog with OK and runs the owned-dialog callback. Any exception is reported and gives false.
 */
package plm.uif.actions.client;

import com.taltatro.base.ui.swing.components.VCIJDialog;
import com.taltatro.mw.client.ClientContextVariable;

import java.util.List;
import java.util.Map;

import plm.bs.bom.clientobject.ClientBusinessObject;
import plm.bs.bom.clientobject.ClientLinkObject;
import plm.bs.bom.clientobject.ClientLinkObjectOperation;
import plm.uif.engine.client.objopt.ObjectAddEditDialog;
import plm.uif.engine.common.ClientLOAndBOData;
import plm.uif.engine.common.IDataNode;

/**
 * 新增关联关系业务操作类：保存新增对象与源头对象之间的link关系。
 */
public class AddLinkSaveAction extends DoseNotSelectDataAction {
    /**
     * Creates the empty link object for type flag 0 and reloads the to-end of a source link.
     */
    private UIFUtils operation = new UIFUtils();

    private ClientLinkObjectOperation loOperation = new ClientLinkObjectOperation();

    private int operationType = 0;

    /**
     * 参数map
     */
    private Map<String, String> paramsMap;
    /**
     * Set from the owner dialog in doPost when that dialog is an ObjectAddEditDialog.
     */
    private ObjectAddEditDialog oaed = null;

    public AddLinkSaveAction() {
        super();
    }

    public String getKey() {
        return "addlinksave";
    }

    /**
     * 此操作，不需要权限控制
     */
    @Override
    public boolean checkHasRight() {
        return true;
    }

    @Override
    public boolean doPost() {
        try {
            ClientBusinessObject from = null;
            ClientBusinessObject to = null;
            paramsMap = this.getButtonParams();
            // Only used for type flag 0, where it names the type of the link to create.
            String linkType = paramsMap.get("linktype");


            VCIJDialog dialog = this.getOwnerDialog();
            if (dialog instanceof ObjectAddEditDialog) {
                this.oaed = (ObjectAddEditDialog) dialog;
            }
            if (this.oaed == null) {
                return false;
            }

            // 取得源头BO对象
            IDataNode sourceData = this.oaed.getSourceDataNode(); //获取源头节点
            // When the source node holds a link object, that link's to-end is reloaded and becomes
            // the from end of the new link.
            Object fromObj = sourceData.getMaterObject();     //获取源头节点源对象
            if (fromObj instanceof ClientBusinessObject) {        //源对象为BO
                from = (ClientBusinessObject) fromObj;
            } else if (fromObj instanceof ClientLinkObject) {   //源对象为LO
                ClientLinkObject fromLO = (ClientLinkObject) fromObj;
                from = getToBusinessObject(fromLO);
            }
            // A from object without an oid is refused with the "from deleted" message.
            if (from == null || from.getBusinessObject().oid == null || from.getBusinessObject().oid.equals("")) {
                UIFUtils.showMessage(ClientContextVariable.getFrame(), "uifmodel.plm.uif.actions.createlinkerror.fromdelete");
                return false;
            }

            // 0 means the root holds the new business object and a fresh empty link is built; 1
            // means the root holds a ClientLOAndBOData whose first link object is reused.
            this.operationType = this.oaed.getTypeFlag();

            Object obj = this.getDataModel().getRootObject();
            if (obj == null) {
                return false;
            }
            IDataNode idn = (IDataNode) obj;
            ClientLinkObject clo = null;
            boolean result = false;
            if (this.operationType == 0) // 新建关联节点
            {
                if (linkType == null || linkType.equals("")) {
                    UIFUtils.showMessage(ClientContextVariable.getFrame(), "uifmodel.plm.uif.actions.syserror.configerror.nolinktype");
                    return false;
                }
                clo = this.operation.createEmptyClientLinkObject(
                        ClientContextVariable.getFrame(), linkType);
                to = (ClientBusinessObject) idn.getMaterObject();
            } else if (this.operationType == 1) // 新建关联文档
            {
                ClientLOAndBOData clbo = (ClientLOAndBOData) idn.getMaterObject();
                List<ClientLinkObject> loList = clbo.getLoDatas(); //得到link关系对象
                if (loList.isEmpty()) {
                    UIFUtils.showErrorMessage(ClientContextVariable.getFrame(), "uifmodel.plm.uif.actions.createloerror", new Exception("系统异常：没有找到link对象"));
                    return false;
                }
                // Only the first link object is used, and its business object is looked up in the
                // same data by the link object's oid.
                clo = loList.get(0);
                to = clbo.getBOData(clo.getLinkObject().oid); //link关系对应的业务对象
            }


            // 设置LinkObject的方向
            if (this.oaed.isDirection()) {
                clo.setFromBO(from);
                clo.setToBO(to);
            } else {
                clo.setFromBO(to);
                clo.setToBO(from);
            }

            // 保存LINK关系
            ClientBusinessObject[] cbos = new ClientBusinessObject[1];
            cbos[0] = to;

            result = this.loOperation.saveLinkObject(cbos, clo); //保存link对象
            if (!result) {
                UIFUtils.showMessage(ClientContextVariable.getFrame(), "uifmodel.plm.uif.actions.createlinkerror");
                return false;
            } else {
                // Files are uploaded only after the link save succeeds, so a failed save uploads
                // nothing.
                this.UploadFile(this.oaed, to); // 上传文件
                UIFUtils.showMessage(ClientContextVariable.getFrame(),
                        "uifmodel.plm.uif.actions.createsuccessmsg", to.getName());
                //关闭当前对话框，并返回值DialogResult.OK
                closeOwnerDailog(getOwnerDialog(), VCIJDialog.DialogResult.OK);
                // The callback runs after the dialog has been closed with OK.
                super.invokeOwnedDialogCallback();
            }

            return true;
        } catch (Exception e) {
            UIFUtils.showErrorMessage(ClientContextVariable.getFrame(),
                    "uifmodel.plm.uif.actions.createloerror", e);
            return false;
        }
    }

    /**
     * 获取LinkObject的To端业务对象.
     *
     * @param clo ClientLinkObject
     * @return ClientBusinessObject
     */
    public ClientBusinessObject getToBusinessObject(ClientLinkObject clo)
            throws Exception {
        // Rebuilds the to-end from the link's toOid and toBTMName through
        // reloadClientBusinessObject, rather than using an object held on the link.
        String btmName = clo.getLinkObject().toBTMName;
        String oid = clo.getLinkObject().toOid;
        return this.operation.reloadClientBusinessObject(ClientContextVariable.getFrame(), oid, btmName);
    }
}
