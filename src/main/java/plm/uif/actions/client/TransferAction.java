/*
 * Moves the first selected business object to another lifecycle status. doPost resolves the object
 * from the selected node, directly or by reloading it from runtime parameters t_oid and t_btwname.
 * It then builds a TransitionVO from the button parameters or, when neither is set, from a
 * TransferBusinessObjectDialog, and hands both to UIFUtils.transferBusinessObject. Any exception
 * on the way is reported under one error message key and yields false.
 */
package plm.uif.actions.client;

import com.taltatro.mw.client.ClientContextVariable;

import java.util.Map;

import plm.bs.bom.clientobject.ClientBusinessObject;
import plm.bs.bom.clientobject.ClientLinkObject;
import plm.corba.lifecycle.TransitionVO;
import plm.uif.engine.client.TransferBusinessObjectDialog;
import plm.uif.engine.common.DefaultTableNode;

/**
 * 对象状态转移
 *
 */
public class TransferAction extends AbstractBusionessOperationAction
{
    /**
     * Protected so SimpleTransferAction reloads and transfers objects through the same helper.
     */
    protected UIFUtils operation = new UIFUtils();

    @Override
    public String getKey()
    {
        return "transfer";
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
        Map<String, String> buttonmap = getButtonParams();
        // Only the first selected node is used, and it must be a DefaultTableNode.
        DefaultTableNode dtn = (DefaultTableNode) objs[0];
        ClientBusinessObject cbo = null;
        try
        {
            if (dtn.getMaterObject() instanceof ClientBusinessObject)
            {
                cbo = (ClientBusinessObject) dtn.getMaterObject();
                if (cbo == null)
                {
                    UIFUtils.showMessage(ClientContextVariable.getFrame(),
                            "uifmodel.plm.uif.actions.notexistmsg", getParameterValue(
                                    ValueType.RuntimeData, "t_oid.name", 0));
                    return false;
                }
            }
            else if (dtn.getMaterObject() instanceof ClientLinkObject)
            {
                String oid = getParameterValue(ValueType.RuntimeData, "t_oid", 0);
                String btmName = getParameterValue(ValueType.RuntimeData, "t_btwname", 0);
                if (oid == null || oid.equals("") || btmName == null || btmName.equals(""))
                {
                    UIFUtils.showMessage(ClientContextVariable.getFrame(),
                            "uifmodel.plm.uif.actions.syserror.parmerror.bo");
                    return false;
                }
                // A link node is not transferred itself; the business object named by the runtime
                // parameters is reloaded and transferred instead.
                cbo = operation.reloadClientBusinessObject(ClientContextVariable.getFrame(), oid,
                        btmName);
                System.out.println("** TS:" + cbo.getBusinessObject().ts);
                if (cbo.getBusinessObject().oid == null || cbo.getBusinessObject().oid.equals(""))
                {
                    UIFUtils.showMessage(ClientContextVariable.getFrame(),
                            "uifmodel.plm.uif.actions.notexistmsg", getParameterValue(
                                    ValueType.RuntimeData, "t_oid.name", 0));
                    return false;
                }
            }

            TransitionVO vo = new TransitionVO();
            // connect takes priority over destination, only one of the two fields is set, and the
            // dialog opens only when neither parameter is present.
            if (buttonmap.get("connect") != null)
            {
                vo.connect = buttonmap.get("connect");
            }
            else if (buttonmap.get("destination") != null)
            {
                vo.destination = buttonmap.get("destination");
            }
            else
            {
                TransferBusinessObjectDialog dialog = new TransferBusinessObjectDialog(ClientContextVariable.getFrame(), cbo);
                // A cancelled dialog ends with false and no transfer.
                if (!dialog.isOk())

                {
                    return false;
                }
                vo = dialog.getTransitionVO();
            }
            return operation.transferBusinessObject(ClientContextVariable.getFrame(),
                    cbo, vo);
        }
        catch (Exception e)
        {
            UIFUtils.showErrorMessage(ClientContextVariable.getFrame(),
                    "uifmodel.plm.uif.actions.transfererror", e);
            return false;
        }
    }
}
