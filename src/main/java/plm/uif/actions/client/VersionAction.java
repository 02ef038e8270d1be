/*
 * Raises the version of every selected business object as one batch. doPost first resolves each
 * selected node to a ClientBusinessObject, directly or by reloading link targets from runtime
 * parameters t_oid and t_btwname at that node's index. It asks the user whether to go on when an
 * object is missing or loading throws. It then calls UIFUtils.upBusinessObjectVersion for each
 * collected object, asks again after each exception, and shows a success message if any upgrade
 * succeeded.
 */
package plm.uif.actions.client;

import com.taltatro.base.ui.swing.VCIOptionPane;
import com.taltatro.mw.client.ClientContextVariable;

import java.util.ArrayList;
import java.util.List;

import plm.bs.bom.clientobject.ClientBusinessObject;
import plm.bs.bom.clientobject.ClientLinkObject;
import plm.uif.engine.common.DefaultTableNode;

/**
 * 升版
 *
 */
public class VersionAction extends AbstractBatchBusionessOperationAction
{
    UIFUtils operation = new UIFUtils();

    @Override
    public String getKey()
    {
        return "version";
    }

    @Override
    public boolean checkHasRight()
    {
        setDataRightCheckType("B");
        return super.checkHasRight();
    }

    @Override
    public boolean doPost()
    {
        Object[] objs = getDataModel().getSelectObjects();
        if (objs == null || objs.length < 1)
        {
            return false;
        }
        List<ClientBusinessObject> cboList = new ArrayList<ClientBusinessObject>();
        for (int i = 0; i < objs.length; i++)
        {
            // Index i picks both the node and its runtime parameter row, so parameter rows must
            // follow selection order.
            DefaultTableNode dtn = (DefaultTableNode) objs[i];
            try
            {
                ClientBusinessObject cbo = null;
                if (dtn.getMaterObject() instanceof ClientBusinessObject)
                {
                    cbo = (ClientBusinessObject) dtn.getMaterObject();
                    // Answering no to the confirm dialog stops the whole operation; any other
                    // result goes on.
                    if (cbo == null)
                    {
                        int confirm = VCIOptionPane.showConfirmDialog(ClientContextVariable
                                .getFrame(), "“"
                                + getParameterValue(ValueType.RuntimeData, "t_oid.name", i)
                                + "”不存在或者已经被删除，继续执行升版操作系统将会忽略“"
                                + getParameterValue(ValueType.RuntimeData, "t_oid.name", i)
                                + "”.\n是否继续执行升版操作？", "系统提示", VCIOptionPane.YES_NO_OPTION);
                        if (confirm == VCIOptionPane.NO_OPTION)
                        {
                            return false;
                        }
                    }
                    cboList.add(cbo);
                }
                else if (dtn.getMaterObject() instanceof ClientLinkObject)
                {
                    String oid = getParameterValue(ValueType.RuntimeData, "t_oid", i);
                    String btmName = getParameterValue(ValueType.RuntimeData, "t_btwname", i);
                    // A missing oid or type name ends the whole batch before any upgrade, whereas
                    // a missing object only asks.
                    if (oid == null || oid.equals("") || btmName == null || btmName.equals(""))
                    {
                        UIFUtils.showMessage(ClientContextVariable.getFrame(),
                                "uifmodel.plm.uif.actions.syserror.parmerror.bo");
                        return false;
                    }
                    cbo = operation.reloadClientBusinessObject(ClientContextVariable.getFrame(),
                            oid, btmName);
                    System.out.println("** TS:" + cbo.getBusinessObject().ts);
                    // A reloaded object with an empty oid counts as deleted and, if the user goes
                    // on, is left out of the list.
                    if (cbo.getBusinessObject().oid == null
                            || cbo.getBusinessObject().oid.equals(""))
                    {
                        int confirm = VCIOptionPane.showConfirmDialog(ClientContextVariable
                                .getFrame(), "“"
                                + getParameterValue(ValueType.RuntimeData, "t_oid.name", i)
                                + "”不存在或者已经被删除，继续执行升版操作系统将会忽略“"
                                + getParameterValue(ValueType.RuntimeData, "t_oid.name", i)
                                + "”.\n是否继续执行升版操作？", "系统提示", VCIOptionPane.YES_NO_OPTION);
                        if (confirm == VCIOptionPane.NO_OPTION)
                        {
                            return false;
                        }
                    }
                    else
                    {
                        cboList.add(cbo);
                    }
                }
            }
            catch (Exception e)
            {
                // A load failure shows the error, then asks; answering yes skips this node and
                // moves to the next.
                UIFUtils.showErrorMessage(ClientContextVariable.getFrame(),
                        "uifmodel.plm.uif.actions.editboerror", e);
                int confirm = VCIOptionPane.showConfirmDialog(ClientContextVariable.getFrame(),
                        "系统在加载对象时发生异常，升版操作可能会失败\n是否继续执行升版操作？", "系统提示",
                        VCIOptionPane.YES_NO_OPTION);
                if (confirm == VCIOptionPane.NO_OPTION)
                {
                    return false;
                }
            }
        }
        // Becomes true once any upgrade returns true; a false return is silent, so with two
        // objects where one succeeds and one returns false, the result is still true and the
        // success message shows.
        boolean success = false;
        if (!cboList.isEmpty())
        {
            for (int j = 0; j < cboList.size(); j++)
            {
                ClientBusinessObject cbo = cboList.get(j);
                try
                {
                    if (operation.upBusinessObjectVersion(ClientContextVariable.getFrame(), cbo))
                    {
                        success = true;
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    // Answering no stops the remaining upgrades; upgrades already done are not
                    // undone here.
                    int confirm = VCIOptionPane.showConfirmDialog(ClientContextVariable.getFrame(), "“"
                            + (cbo.getBusinessObject().name + "”升级版次失败.\n是否继续执行升级版次操作？"),
                            "系统提示", VCIOptionPane.YES_NO_OPTION);
                    if (confirm == VCIOptionPane.NO_OPTION)
                    {
                        return false;
                    }
                }
            }
        }
        // No message when nothing succeeded or no object was collected, and false is returned
        // then.
        if (success)
        {
            UIFUtils.showMessage(ClientContextVariable.getFrame(),
                    "uifmodel.plm.uif.actions.versionsuccessmsg");
        }
        return success;
    }
}
