/*
 * Gates an operation on the current selection. doAction goes on only when something is selected,
 * exactly one object is selected and, if the "right.switch" setting is "on", checkHasRight passes.
 * Each refusal shows an information dialog and returns false before doActionDetailBySelectedObject
 * runs. setTargetUILayoutPanelInputData lets subclasses point an add/edit dialog's input node at
 * one of three sources, chosen by the button's "inputDataType" parameter.
 */
package plm.uif.actions.client;

import com.taltatro.base.ui.swing.components.VCIJOptionPane;
import com.taltatro.rmip.allcommon.ConfigUtils;

import javax.swing.JOptionPane;

import plm.uif.engine.client.objopt.ObjectAddEditDialog;
import plm.uif.engine.common.IDataNode;

/**
 * <p/>
 * 业务功能操作类，处理标准的业务对象操作，
 * 且进行了常用的通用操作，子类可继承此类。
 */
public abstract class AbstractBusionessOperationAction
        extends AbstractBatchBusionessOperationAction {
    public AbstractBusionessOperationAction() {
        super();
    }

    @Override
    public boolean doAction() {
        boolean res = false;

        if (!isSelectedObject())
            return false;

        Object[] objs = getDataModel().getSelectObjects();
        // isSelectedObject has already refused an empty selection, so only a count above one is
        // refused here.
        if (objs.length > 1) {
            VCIJOptionPane.showMessageDialog(this.getParentComponent(),
                    "只能选择一条数据进行此操作！", "提示",
                    JOptionPane.INFORMATION_MESSAGE);
            return false;
        }


        // The rights check is skipped when the setting is absent or has any value other than
        // exactly "on"; the comparison is case-sensitive.
        String rightSwitch = ConfigUtils.getConfigValue("right.switch");
        if (rightSwitch != null && rightSwitch.equals("on")) {
            if (!checkHasRight()) {
                VCIJOptionPane.showMessageDialog(this.getParentComponent(),
                        "您没有权限进行此操作！", "提示",
                        JOptionPane.INFORMATION_MESSAGE);
                return false;
            }
        }
        res = doActionDetailBySelectedObject();

        return res;
    }

    /**
     * 设置从源头节数据到目标对话框中
     */
    protected ObjectAddEditDialog setTargetUILayoutPanelInputData(ObjectAddEditDialog oad) {
        // The dialog comes back unchanged when the parameter is null, empty, equal to its own key
        // name, or none of the three values, which are compared ignoring case.
        String inputDataType = this.getParameterValue(BusinessOperationAction.ValueType.ButtonConfig, "inputDataType", -1);
        if (inputDataType != null && !inputDataType.equals("") && !inputDataType.equals("inputDataType")) {
            if (inputDataType.equalsIgnoreCase("sourceData"))//源头节点数据
            {
                oad.setInputDataNode(oad.getSourceDataNode());
            } else if (inputDataType.equalsIgnoreCase("inputData"))//顶层输入的数据
            {
                oad.setInputDataNode(this.getRegionPanel().getBaseLayoutPanel().getInputData());
            } else if (inputDataType.equalsIgnoreCase("selectData"))//顶层选中的数据
            {
                // Requires at least one selected object, and the first one must be an IDataNode.
                oad.setInputDataNode((IDataNode) this.getDataModel().getSelectObjects()[0]);
            }
        }
        return oad;
    }
}
