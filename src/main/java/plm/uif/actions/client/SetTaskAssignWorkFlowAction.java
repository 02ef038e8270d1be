/*
 * Opens the platform task assignment dialog for the tasks selected in the data model. doPost
 * builds a UserEntityObject from the login's IP and user name and passes it to a new
 * ProcessCustomClientDelegate. It then reads each selected node's execution id and short task name
 * from its value map and passes both arrays to TaskAssignedForPlatformDialog.
 */
package plm.uif.actions.client;

import com.taltatro.mw.client.ClientContextVariable;
import com.taltatro.rmip.framework.client.systemConfig.object.UserEntityObject;
import com.taltatro.rmip.logon.client.LogonApplication;
import com.taltatro.rmip.workflow.client.delegate.ProcessCustomClientDelegate;
import com.taltatro.rmip.workflow.client.task.TaskAssignedForPlatformDialog;

import java.util.Map;

import plm.uif.engine.common.IDataNode;

/**
 * 任务代办转办 弹出批量，单个设置界面
 *
 */
public class SetTaskAssignWorkFlowAction extends AbstractBusionessOperationAction
{

    @Override
    public String getKey()
    {
        return "settaskassign";
    }

    @Override
    public boolean checkHasRight()
    {
        return true;
    }

    @Override
    public boolean doPost()
    {
        // 取出所有选中的任务
        Object[] objs = getDataModel().getSelectObjects();
        UserEntityObject userEntityObject = new UserEntityObject();
        String ip = ClientContextVariable.getInvocationInfo().clientIPInfo;
        String loginUserName = ClientContextVariable.getInvocationInfo().userName;
        userEntityObject.setIp(ip);
        userEntityObject.setUserName(loginUserName);
        userEntityObject.setModules("");
        new ProcessCustomClientDelegate(userEntityObject);

        String[] taskOids = new String[objs.length];
        String[] executionIds = new String[objs.length];
        String[] taskNames = new String[objs.length];
        String[] taskStatuss = new String[objs.length];

        // j and k fill executionIds and taskNames on their own, so the two arrays line up only
        // when each node has both keys; unfilled slots stay null.
        int j = 0;
        int k = 0;
        for (int objectIndex = 0; objectIndex < objs.length; objectIndex++)
        {
            IDataNode idn = (IDataNode) objs[objectIndex];
            Map<String, String> valueMap = idn.getValueMap();
            for (Map.Entry<String, String> entrySet : valueMap.entrySet())
            {
                // Keys are compared with the lower-case names, so the value map must hold the keys
                // executionid and name exactly.
                if (entrySet.getKey() != null
                        && entrySet.getKey().equals("Executionid".toLowerCase()))
                {
                    executionIds[j] = entrySet.getValue();
                    j++;
                }
                if (entrySet.getKey() != null && entrySet.getKey().equals("Name".toLowerCase()))
                {
                    // Keeps the text after the last hyphen: Review-Approve becomes Approve, and a
                    // name with no hyphen stays whole because lastIndexOf gives -1 and the
                    // substring starts at 0.
                    taskNames[k] = entrySet.getValue().substring(
                            entrySet.getValue().lastIndexOf("-") + 1);
                    k++;
                }
            }
        }

        new TaskAssignedForPlatformDialog(LogonApplication.frame, taskNames, executionIds);

        return true;
    }

}
