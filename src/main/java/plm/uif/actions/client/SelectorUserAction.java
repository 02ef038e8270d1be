/*
 * Supplies a custom attribute's stored and displayed values by letting the user pick a person.
 * getCustomAttributeSaveValue reads the current value from the edit panel's control, opens a user
 * selection dialog for the login's first group, and encodes the chosen user as a string.
 * getCustomAttributeDisplayValue looks a stored value up as a user name and shows that user's true
 * name. Both use getUserObjectByName, which queries the right-management delegate and shows an
 * error dialog when the lookup throws.
 */
package plm.uif.actions.client;

import com.taltatro.base.ui.exception.VCIException;
import com.taltatro.base.ui.swing.components.VCIJDialog;
import com.taltatro.base.ui.swing.components.VCIJOptionPane;
import com.taltatro.corba.common.VCIError;
import com.taltatro.mw.client.ClientContextVariable;
import com.taltatro.rmip.framework.client.delegate.RightManagementClientDelegate;
import com.taltatro.rmip.framework.client.systemConfig.object.UserObject;

import java.awt.Component;

import plm.portal.utility.PRMItem;
import plm.uif.engine.client.SelectorUserDialog;
import plm.uif.engine.client.controls.BaseCustomControl;
import plm.uif.engine.client.custom.AbstractCustomAttributeInteceptor;
import plm.uif.engine.client.objopt.ObjectAddEditPanel;

public class SelectorUserAction extends
        AbstractCustomAttributeInteceptor
{

    private static final long serialVersionUID = 1001463110330445893L;

    public SelectorUserAction()
    {
    }

    public SelectorUserAction(PRMItem item)
    {
        super(item);
    }

    /***************************************************************************
     * 对象编辑时弹出人员选择框，作为返回保存值的实现方法
     * 
     * @param prm
     * @param parentComponent
     * @return [userName##VCI##trueName(userName)]
     * @throws VCIError
     **************************************************************************/
    @Override
    public String getCustomAttributeSaveValue(PRMItem prm,
            Component parentComponent) throws VCIError
    {
        // Stays empty unless the parent is an ObjectAddEditPanel whose control for this item's
        // field is a BaseCustomControl; while empty, a cancelled dialog falls back to the dialog's
        // own user object.
        String oldvalue = "";
        if (parentComponent instanceof ObjectAddEditPanel)
        {
            ObjectAddEditPanel oaep = (ObjectAddEditPanel) parentComponent;
            // Controls are keyed by the item's field name, so a field with no control leaves
            // oldvalue empty.
            Object ctrl = oaep.getCtrlComptMap().get(prm.getItemField());
            if (ctrl != null && ctrl instanceof BaseCustomControl)
            {
                BaseCustomControl bcc = (BaseCustomControl) ctrl;
                oldvalue = bcc.getValue();
            }
        }

        String groupID = "";
        // With no groups the dialog is given an empty group id.
        String groupIds[] = ClientContextVariable.getInvocationInfo().groupIDs;
        if (groupIds != null && groupIds.length > 0)
        {
            groupID = groupIds[0];// 从登录后的用户信息取第一个groupids

        }

        // Its result and user object are read straight after construction, with no further call to
        // show it.
        SelectorUserDialog dialog = new SelectorUserDialog(parentComponent, groupID);
        UserObject userObject = dialog.getUserObject();

        // On cancel a non-empty previous value is looked up again by name; otherwise the dialog's
        // user object is used as is. With no user the control keeps its value.
        if (dialog.getDialogResult() == VCIJDialog.DialogResult.CANCEL)
        {// 默认为之前的人员
            if (!oldvalue.equals(""))
            {
                userObject = getUserObjectByName(oldvalue);
            }
        }
        // Returning the owner control's current value leaves the attribute as it was.
        if (userObject == null)
        {
            return getOwnerCustomControl().getValue();
        }

        // For user name lee with true name Lee the saved value is lee##VCI##Lee(lee).
        return userObject.getUserName() + "##VCI##" + userObject.getTrueName() + "("
                + userObject.getUserName() + ")";
    }

    /***************************************************************************
     * 由具体的对象属性当前值反算显示值
     * 
     * @param attrVal
     * @param prm
     * @return
     * @throws VCIError
     **************************************************************************/
    @Override
    public String getCustomAttributeDisplayValue(String attrVal, PRMItem prm) throws VCIError
    {
        // attrVal is passed whole as the user name; a null lookup result, including after a failed
        // lookup, gives an empty display value.
        UserObject userObj = getUserObjectByName(attrVal);
        if (userObj == null)
        {
            return "";
        }
        return userObj.getTrueName();
    }

    /**
     * Returns what the delegate returns, or null after a VCIException, in which case the stack
     * trace is printed and an error dialog opens on the client frame first.
     */
    private UserObject getUserObjectByName(String userName)
    {
        UserObject userObj = null;
        try
        {
            userObj = new RightManagementClientDelegate().getUserObjectByUserName(userName);
        }
        catch (VCIException e)
        {
            e.printStackTrace();
            VCIJOptionPane.showError(ClientContextVariable.getFrame(), "查询责任人显示值发生错误"
                    + e.toString());
        }
        return userObj;
    }

}
