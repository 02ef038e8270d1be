/*
 * Opens the add-object dialog for a configured type and context, choosing between two
 * button-parameter pairs based on the selection. With exactly one selected row, the type/context
 * pair is used and the row becomes the dialog's source node; with none, the exttype/extcontext
 * pair is used; more than one row is refused. The chosen pair's definition must name a form
 * template whose portal form has type flag 0. For folder-style views, the selected parent is
 * tagged with folder-creation values. The method returns true only when the dialog closes with OK,
 * and any failure is reported and yields false.
 */
package plm.uif.actions.client;

import com.taltatro.base.ui.swing.components.VCIJDialog;
import com.taltatro.base.ui.swing.components.VCIJOptionPane;
import com.taltatro.mw.client.ClientContextVariable;

import java.util.HashMap;
import java.util.Map;

import javax.swing.JOptionPane;

import plm.corba.portal.PortalVI;
import plm.portal.utility.PLDefination;
import plm.portal.utility.Tool;
import plm.uif.engine.client.objopt.ObjectAddEditDialog;
import plm.uif.engine.common.IDataNode;

/**
 * 框架-新增数据
 */
public class ExtAddAction extends DoseNotSelectDataAction
{

    /** 参数集 */
    private Map<String, String> paramsMap = null;
    
    /**
     * Set once a single row is selected; when true, the selected row replaces the source node
     * given to the dialog.
     */
    boolean needSelect = false;

    @Override
    public String getKey()
    {
        return "extadd";
    }

    @Override
    public boolean doPost()
    {
        try
        {
            //获取设置参数
            paramsMap = getButtonParams();
            String type = paramsMap.get("type");
            String context = paramsMap.get("context");
            String extType = paramsMap.get("exttype");
            String extContext = paramsMap.get("extcontext");
            // All four parameters must be non-blank, even though only one pair is used per run.
            if (type == null || type.trim().equals("") || context == null || context.trim().equals("") || extType == null || extType.trim().equals("") || extContext == null || extContext.trim().equals(""))
            {
                UIFUtils.showMessage(ClientContextVariable.getFrame(), "uifmodel.plm.uif.actions.syserror.parmerror", "");
                return false;
            }

            if (this.getDataModel().getSelectObjects() != null && this.getDataModel().getSelectObjects().length > 0)
            {
                if (this.getDataModel().getSelectObjects().length > 1)
                {
                    VCIJOptionPane.showMessageDialog(getParentComponent(), "最多选择一条数据进行此操作！", "提示", JOptionPane.INFORMATION_MESSAGE);
                    return false;
                }
                // 有选中数据时按type/context新增，否则按exttype/extcontext创建
                this.needSelect = true;
                // The flag is also put into the parameter map handed to the dialog, so the dialog
                // can see that a row was selected.
                this.paramsMap.put("needselect", "true");
            }
            else
            {
                type = extType;
                context = extContext;
            }

            //新增对象布局
            PLDefination currentDef = this.getDefination();
            // Definition of the object being created, looked up by whichever type and context pair
            // was chosen above.
            PLDefination plDef = getDefination(type, context);
            if (plDef == null)
            {
                UIFUtils.showMessage(ClientContextVariable.getFrame(), "uifmodel.plm.uif.actions.syserror.configerror.notformname", type, context);
                return false;
            }

            String formName = plDef.getTemplateId();
            if (formName == null || formName.equals(""))
            {
                UIFUtils.showMessage(ClientContextVariable.getFrame(), "uifmodel.plm.uif.actions.syserror.configerror.notformname", type, context);
                return false;
            }

            // The template id is the symbol of a portal form; a missing form or one with a nonzero
            // type flag is reported as a button configuration error.
            PortalVI sheet = Tool.getService().getPortalVIBySymbol(formName);
            if (sheet == null || sheet.typeFlag != 0)
            {
                UIFUtils.showMessage(ClientContextVariable.getFrame(), "uifmodel.plm.uif.actions.syserror.btnconferror");
                return false;
            }

            IDataNode idn = null;

            // Template type "5" with no link type but a show-link attribute marks a folder-like
            // view: a parent must be selected, and it receives the link attribute, the separator
            // and a create-folder marker.
            if (currentDef.getTemplateType().equals("5") && currentDef.getLinkType().equals("")
                    && !currentDef.getShowLinkAbs().equals(""))
            {
                Object[] obj = this.getDataModel().getSelectObjects();
                if (obj == null || obj.length < 1)
                {
                    UIFUtils.showMessage(ClientContextVariable.getFrame(), "uifmodel.plm.uif.actions.folder.selectparent");
                    return false;
                }

                Map<String, String> map = new HashMap<String, String>();
                map.put("AddShowLinkAbs", currentDef.getShowLinkAbs());
                map.put("AddSeparator", currentDef.getSeparator());
                map.put("AddCreateFolder", "true");

                if (obj[0] instanceof IDataNode)
                {
                    idn = (IDataNode) obj[0];
                }

                // Only the selected node's value map is replaced; the same node is then passed to
                // the dialog as its source.
                idn.setValueMap(map);
            }

            ObjectAddEditDialog oad = new ObjectAddEditDialog(type, context, plDef, paramsMap,
                    ObjectAddEditDialog.OperateType.ADD, null,this);
            oad.setSourceDataNode(idn);

            oad.setSelectObjects(this.getDataModel().getSelectObjects());
            oad.setTypeFlag(0);

            // 有选中数据时以其作为源节点
            if (this.needSelect)
            {
                // Overrides the source node set above with the selected row; in the folder case
                // this is the same node.
                oad.setSourceDataNode((IDataNode) this.getDataModel().getSelectObjects()[0]);
            }

            oad.init();
            oad.setSize(700, 500);
            oad.setLocationRelativeTo(ClientContextVariable.getFrame());
            oad.setVisible(true);
            // Only OK counts as success; cancelling or closing the dialog returns false.
            if (oad.getDialogResult() == VCIJDialog.DialogResult.OK)
            {
                return true;
            }

            return false;
        }
        catch (Throwable e)
        {
            // Catches Throwable, so errors in the lookups or the dialog are shown instead of
            // escaping the button handler.
            UIFUtils.showErrorMessage(ClientContextVariable.getFrame(), "uifmodel.plm.uif.actions.createloerror", e);
            return false;
        }
    }

}
