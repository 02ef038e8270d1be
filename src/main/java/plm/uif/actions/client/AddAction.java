/*
 * Opens a modal add dialog for a new business object. beforePost runs the inherited checks first
 * and, when the button parameter "needselect" is "true", also requires a selection. doPost reads
 * "type" and "context" from the button parameters, resolves the form definition and its portal
 * form, and builds an ObjectAddEditDialog in ADD mode. For a current definition of template type
 * "5" with no link type and a showLinkAbs value, the first selected object becomes the source node
 * and is tagged with folder-creation values, which AddSaveAction later reads. The result is true
 * only when the dialog closes with OK; any Throwable is reported and yields false.
 */
package plm.uif.actions.client;

import com.taltatro.base.ui.swing.components.VCIJDialog;
import com.taltatro.mw.client.ClientContextVariable;

import java.util.HashMap;
import java.util.Map;

import plm.corba.portal.PortalVI;
import plm.portal.utility.PLDefination;
import plm.portal.utility.Tool;
import plm.uif.engine.client.objopt.ObjectAddEditDialog;
import plm.uif.engine.common.IDataNode;

/**
 * 对象新增操作类
 *
 */
public class AddAction extends DoseNotSelectDataHasRightCheckAction {
    /**
     * Reloaded from the button configuration in both beforePost and doPost.
     */
    private Map<String, String> paramsMap = null;
    /**
     * Only ever set to true, never reset, so once set it stays on for later runs of the same
     * instance.
     */
    boolean needSelect = false;

    public AddAction() {
        super();
    }

    public String getKey() {
        return "add";
    }

    @Override
    public boolean beforePost() {
        if (!super.beforePost()) {
            return false;
        }
        paramsMap = getButtonParams();
        //当needselect=true,表示选中数据时才进行新增操作
        if (paramsMap.containsKey("needselect")) {
            String value = paramsMap.get("needselect");
            // Any letter case of "true" turns the flag on, e.g. "TRUE"; other values leave it as
            // it was.
            if (value.equalsIgnoreCase("true")) {
                needSelect = true;
            }
        }
        if (needSelect) {
            if (!isSelectedObject()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean doPost() {
        try {

            paramsMap = getButtonParams();
            String type = paramsMap.get("type");
            String context = paramsMap.get("context");
            if (type == null
                    || type.equals("")
                    || context == null || context.equals("")) {
                UIFUtils.showMessage(ClientContextVariable.getFrame(),
                        "uifmodel.plm.uif.actions.syserror.parmerror", "");
                return false;
            }
            // This is the definition of the current panel and drives the folder check below; the
            // definition for type and context is looked up separately.
            PLDefination currentDef = getDefination();
            // 根据type和context从portal中获取该操作对应的portal表单名
            PLDefination plDef = getDefination(type, context);
            if (plDef == null) {
                UIFUtils.showMessage(ClientContextVariable.getFrame(),
                        "uifmodel.plm.uif.actions.syserror.configerror.notformname", type, context);
                return false;
            }
            // The template id serves as the symbol of the portal form.
            String formName = plDef.getTemplateId();
            if (formName == null || formName.equals("")) {
                UIFUtils.showMessage(ClientContextVariable.getFrame(),
                        "uifmodel.plm.uif.actions.syserror.configerror.notformname", type, context);
                return false;
            }


            PortalVI sheet = Tool.getService().getPortalVIBySymbol(formName);

            // Only forms with typeFlag 0 are accepted here (no form is refused too); the dialog is
            // given the same flag below.
            if (sheet == null || sheet.typeFlag != 0) {
                UIFUtils.showMessage(ClientContextVariable.getFrame(),
                        "uifmodel.plm.uif.actions.syserror.btnconferror");
                return false;
            }
            IDataNode idn = null;
            // The region's source data is the default source node; the folder branch or needSelect
            // may replace it below.
            idn = this.getRegionPanel().getSourceData();

            //模板类型为5、无link类型且配置了showLinkAbs时，在选中的父节点下新增
            if (currentDef.getTemplateType().equals("5")
                    && currentDef.getLinkType().equals("")
                    && !currentDef.getShowLinkAbs().equals("")) {
                Object[] obj = this.getDataModel().getSelectObjects();
                if (obj == null || obj.length < 1) {
                    UIFUtils.showMessage(ClientContextVariable.getFrame(),// "请选择父节点。"
                            "uifmodel.plm.uif.actions.folder.selectparent");
                    return false;
                }
                // These three keys are what AddSaveAction reads: the presence of AddCreateFolder
                // makes it fill the attribute named before AddSeparator in AddShowLinkAbs.
                Map<String, String> map = new HashMap<String, String>();
                map.put("AddShowLinkAbs", currentDef.getShowLinkAbs());
                map.put("AddSeparator", currentDef.getSeparator());
                map.put("AddCreateFolder", "true");
                // If the first selection is not an IDataNode, the region's source node keeps its
                // role and receives the values instead.
                if (obj[0] instanceof IDataNode) {
                    idn = (IDataNode) obj[0];
                }
                // Merges into an existing map rather than replacing it, so other values already on
                // the node are kept.
                if (idn.getValueMap() == null) {
                    idn.setValueMap(map);
                } else {
                    idn.getValueMap().putAll(map);
                }
            }

            ObjectAddEditDialog oad = new ObjectAddEditDialog(type, context,
                    plDef, paramsMap, ObjectAddEditDialog.OperateType.ADD, null, this);

            //设置上下文中的源头节点数据
            oad.setSourceDataNode(idn);

            //设置上下文中的选中数据
            oad.setSelectObjects(this.getDataModel().getSelectObjects());

            oad.setTypeFlag(0);

            // Replaces the source node set above: with needselect on, the first selected object
            // takes over even after the folder branch.
            if (needSelect) {
                oad.setSourceDataNode((IDataNode) this.getDataModel().getSelectObjects()[0]);
            }
            //设置从源头节数据到目标对话框中
            oad = super.setTargetUILayoutPanelInputData(oad);
            oad.init();
            oad.setSize(700, 500);
            oad.setLocationRelativeTo(ClientContextVariable.getFrame());
            oad.setVisible(true);

            // Cancelling or closing the window gives false.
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
