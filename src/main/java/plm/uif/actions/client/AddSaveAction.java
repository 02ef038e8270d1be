/*
 * Saves the business object being created in an ObjectAddEditDialog. doPost takes the object from
 * the data model root and, if AddAction stored folder values on the dialog's source node, fills a
 * folder attribute from them. It then uploads attached files, saves the object, closes the dialog
 * with OK and runs the owned-dialog callback. It returns true whenever an owner dialog is found,
 * even when the root holds no business object or saving throws; errors are only shown.
 */
package plm.uif.actions.client;

import com.taltatro.base.ui.swing.components.VCIJDialog;

import java.util.Map;

import plm.bs.bom.clientobject.ClientBusinessObject;
import plm.bs.bom.clientobject.ClientBusinessObjectOperation;
import plm.uif.engine.client.objopt.ObjectAddEditDialog;
import plm.uif.engine.common.IDataNode;

/**
 * 添加保存对象操作
 *
 */
public class AddSaveAction extends DoseNotSelectDataAction {
    public AddSaveAction() {
        super();
    }

    public String getKey() {
        return "addSave";
    }

    /**
     * 此操作，不需要权限判断
     */
    @Override
    public boolean checkHasRight() {
        return true;
    }

    @Override
    public boolean doPost() {
        ObjectAddEditDialog oaed = null;

        VCIJDialog dialog = this.getOwnerDialog();
        if (dialog instanceof ObjectAddEditDialog) {
            oaed = (ObjectAddEditDialog) dialog;
        }
        if (oaed == null) {
            return false;
        }

        IDataNode idn = oaed.getSourceDataNode();//获取上下文中的源头节点数据
        //判断新增时，是否需要系统自动设置showLinkAbs的值，是为true,否为false
        boolean createFolder = false;
        // Only the presence of the "AddCreateFolder" key matters, not its value.
        if (idn != null) {
            Map<String, String> valueMap = idn.getValueMap();
            if (valueMap != null && valueMap.containsKey("AddCreateFolder")) {
                createFolder = true;
            }
        }

        //根节点的BO对象
        ClientBusinessObject cbo = null;
        Object obj = this.getDataModel().getRootObject();
        if (obj instanceof IDataNode) {
            IDataNode dataNode = (IDataNode) obj;
            obj = dataNode.getMaterObject();
            if (obj instanceof ClientBusinessObject) {
                cbo = (ClientBusinessObject) obj;
            } else {
                // Nothing to save here, yet the result is still true.
                return true;
            }
        } else {
            return true;
        }
        ClientBusinessObjectOperation boOperation = new ClientBusinessObjectOperation();
        try {
            //当此值为true时，需要自动在属性中填充值
            if (createFolder) {

                Map<String, String> valueMap = idn.getValueMap();
                String attrName = "";
                //截取showLinkAbs中分隔符之前的属性名
                String showLinkAbs = valueMap.get("AddShowLinkAbs");
                String separator = valueMap.get("AddSeparator");
                // Example: AddShowLinkAbs "parentId:name" with separator ":" gives attrName
                // "parentId". With no separator in the text the whole value is used; a null value
                // or an empty separator leaves attrName "".
                if (showLinkAbs != null && separator != null && !separator.equals("")) {
                    if (showLinkAbs.indexOf(separator) != -1) {
                        attrName = showLinkAbs.substring(0, showLinkAbs.indexOf(separator));
                    }
                    else
                        attrName = showLinkAbs;
                }
                // A String source node is written as it is; otherwise the node must hold a
                // ClientBusinessObject, whose oid is stored.
                if (idn.getMaterObject() instanceof String)
                    cbo.setAttributeValue(attrName, (String) idn.getMaterObject(), true);
                else
                    cbo.setAttributeValue(attrName, ((ClientBusinessObject) idn.getMaterObject()).getBusinessObject().oid, true);
            }

            //上传文件
            this.UploadFile(oaed, cbo);
            //新增业务对象
            boOperation.saveCreateBuinessObject(cbo);

            //关闭当前对话框，并返回值DialogResult.OK
            closeOwnerDailog(this.getOwnerDialog(), VCIJDialog.DialogResult.OK);
            // The callback runs after closing, and the success message comes last.
            super.invokeOwnedDialogCallback();

            UIFUtils.showMessage(this.getParentComponent(), "uifmodel.plm.uif.actions.createsuccessmsg", cbo.getName());
        } catch (Exception e) {
            UIFUtils.showErrorMessage(this.getParentComponent(), e);
        }

        return true;
    }
}
