/*
 * Opens an add dialog that creates an object together with a link to a source node. beforePost
 * reads "needselect" from the button parameters and, when it is "true", requires exactly one
 * selected object. doPost resolves the form for "type" and "context", takes the portal form's
 * typeFlag as the dialog's type flag, passes the link direction and shows the dialog modally.
 * AddLinkSaveAction later reads the flag, the direction and the source node back from the dialog.
 * The result is true only when the dialog ends with OK.
 */
package plm.uif.actions.client;

import com.taltatro.base.ui.swing.components.VCIJDialog;
import com.taltatro.base.ui.swing.components.VCIJOptionPane;
import com.taltatro.mw.client.ClientContextVariable;

import java.util.Map;

import plm.corba.portal.PortalVI;
import plm.portal.utility.PLDefination;
import plm.portal.utility.Tool;
import plm.uif.engine.client.objopt.ObjectAddEditDialog;
import plm.uif.engine.common.IDataNode;

/**
 * 建立link关系
 *
 */
public class AddLinkAction extends DoseNotSelectDataHasRightCheckAction {
    /**
     * Starts at 0 and keeps its previous value when no portal form matches the template id.
     */
    private int operationType = 0;
    boolean needSelect = false;

    /**
     * 参数map
     */
    private Map<String, String> paramsMap;

    public AddLinkAction() {
        super();
    }

    public String getKey() {
        return "addlink";
    }

    /**
     * 验证是否有权限,设置需要验证FB权限,有可能操作的为文件夹
     */
    @Override
    public boolean checkHasRight() {
        // Sets the check type before delegating, so the inherited check runs with "FB".
        this.setDataRightCheckType("FB");
        return super.checkHasRight();
    }

    @Override
    public boolean beforePost() {
        paramsMap = getButtonParams();
        //当needselect=true,表示选中数据时才进行新增操作
        if (paramsMap.containsKey("needselect")) {
            String value = paramsMap.get("needselect");
            if (value.equalsIgnoreCase("true")) {
                needSelect = true;
            }
        }

        // This override does not call super.beforePost, so only the selection rules below apply
        // here.
        if (needSelect) {
            if (!isSelectedObject()) {
                return false;
            }
            Object[] objs = this.getDataModel().getSelectObjects();
            // An empty selection was already refused by isSelectedObject.
            if (objs.length > 1) {
                VCIJOptionPane.showMessage(this.getParentComponent(),
                        "只能选择一条数据执行创建操作！");
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean doPost() {
        try {
            paramsMap = getButtonParams();
            // 方向，缺省为true，注意：false表示toobject节点指向fromobject节点
            String type = paramsMap.get("type");
            String context = paramsMap.get("context");
            String directionStr = paramsMap.get("direction");
            if (type == null || type.equals("") || context == null
                    || context.equals("")) {
                UIFUtils.showMessage(ClientContextVariable.getFrame(),
                        "uifmodel.plm.uif.actions.syserror.parmerror", "");
                return false;
            }

            // Only "false", trimmed and in any case, reverses the direction; null, empty or any
            // other value keeps true, so the link runs from the source node to the new object.
            boolean direction = true;
            if (directionStr != null
                    && directionStr.trim().equalsIgnoreCase("false")) {
                direction = false;
            }
            // 根据type和context从portal中获取该操作对应的portal表单名
            PLDefination plDef = getDefination(type, context);
            if (plDef == null) {
                UIFUtils.showMessage(ClientContextVariable.getFrame(),
                        "uifmodel.plm.uif.actions.syserror.configerror.notformname", type, context);
                return false;
            }
            String formName = plDef.getTemplateId();
            if (formName == null || formName.equals("")) {
                UIFUtils.showMessage(ClientContextVariable.getFrame(),
                        "uifmodel.plm.uif.actions.syserror.configerror.notformname", type, context);
                return false;
            }

            PortalVI sheet = Tool.getService().getPortalVIBySymbol(formName);
            if (sheet != null) {
                // Any typeFlag is accepted; AddLinkSaveAction acts on 0 (new linked node) and 1
                // (new linked document).
                this.operationType = sheet.typeFlag;
            }
            ObjectAddEditDialog oad = new ObjectAddEditDialog(type, context, plDef,
                    paramsMap, ObjectAddEditDialog.OperateType.ADD, null, this);

            //设置上下文中的选中数据
            oad.setSelectObjects(this.getDataModel().getSelectObjects());
            oad.setTypeFlag(this.operationType);

            oad.setDirection(direction);

            // With needselect on, the single selected node is the link's source; otherwise the
            // region's source data is.
            if (needSelect) {
                oad.setSourceDataNode((IDataNode) this.getDataModel().getSelectObjects()[0]);
            } else {
                oad.setSourceDataNode(this.getRegionPanel().getSourceData());
            }

            //设置从源头节数据到目标对话框中
            oad = super.setTargetUILayoutPanelInputData(oad);
            oad.init();
            oad.setSize(700, 500);
            oad.setLocationRelativeTo(ClientContextVariable.getFrame());
            oad.setVisible(true);
            if (oad.getDialogResult() != VCIJDialog.DialogResult.OK) {
                return false;
            }
            return true;
        } catch (Throwable e) {
            UIFUtils.showErrorMessage(ClientContextVariable.getFrame(),
                    "uifmodel.plm.uif.actions.createloerror", e);
            return false;
        }
    }
}
