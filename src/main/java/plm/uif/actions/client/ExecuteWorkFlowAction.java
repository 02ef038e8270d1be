/*
 * Executes the workflow task behind the selected row. It reads the task OID, execution id, name
 * and status from the node's value map and refuses a task whose status is completed. Otherwise it
 * opens the platform to-do dialog; when the user saves, the chosen outcome, note and optional next
 * user are submitted on a background thread behind a progress bar. On success the current tab is
 * closed unless the button's close parameter is false, and the submit result is returned. The task
 * arrays are shared fields: doPost fills objs, checkExecutable rebuilds the arrays from it, and
 * completeTask reads them, so checkExecutable must run before the arrays are used.
 */
package plm.uif.actions.client;

import com.taltatro.base.common.process.QANProcessBar;
import com.taltatro.base.common.process.QANProcessBarFrame;
import com.taltatro.base.ui.exception.VCIException;
import com.taltatro.corba.common.VCIError;
import com.taltatro.mw.client.ClientContextVariable;
import com.taltatro.rmip.framework.client.systemConfig.object.UserEntityObject;
import com.taltatro.rmip.workflow.client.delegate.ProcessCustomClientDelegate;
import com.taltatro.rmip.workflow.client.task.TodoTaskByPlatformDialog;

import java.util.Map;

import plm.uif.engine.common.IDataNode;

/**
 * 执行任务
 */

public class ExecuteWorkFlowAction extends AbstractBusionessOperationAction
{

    @Override
    public String getKey()
    {
        return "executetask";
    }

    /**
     * Selected data nodes, replaced by doPost on each run; it starts empty, so the arrays below,
     * sized from it at construction, begin with length zero.
     */
    private Object[] objs = new Object[0];

    /**
     * Outcome chosen in the dialog, overwritten on each saved submit and empty when the dialog
     * gives none.
     */
    private String outcome = "";
    /**
     * Field initializers run in declaration order, so objs is already set and these arrays start
     * with length 0; checkExecutable replaces them with arrays sized to the selection.
     */
    private String[] taskOids = new String[objs.length];
    private String[] executionIds = new String[objs.length];
    private String[] taskNames = new String[objs.length];

    private String[] taskStatuss = new String[objs.length];

    /**
     * 获取流程访问接口
     */
    private ProcessCustomClientDelegate getProcessCustomClientDelegate()
    {
        // The delegate's identity comes from the current client invocation: the client IP and
        // login user name, with an empty module string.
        UserEntityObject userEntityObject = new UserEntityObject();
        String ip = ClientContextVariable.getInvocationInfo().clientIPInfo;
        String loginUserName = ClientContextVariable.getInvocationInfo().userName;
        userEntityObject.setIp(ip);
        userEntityObject.setUserName(loginUserName);
        userEntityObject.setModules("");
        return new ProcessCustomClientDelegate(
                userEntityObject);
    }

    /**
     * 读取选中任务的OID、执行ID、任务名称和状态
     */
    private void checkExecutable()
    {
        // Fresh arrays on every call, one slot per selected node, so values from an earlier run
        // never remain.
        taskOids = new String[objs.length];
        executionIds = new String[objs.length];
        taskNames = new String[objs.length];

        taskStatuss = new String[objs.length];

        for (int objectIndex = 0; objectIndex < objs.length; objectIndex++)
        {
            IDataNode idn = (IDataNode) objs[objectIndex];

            Map<String, String> valueMap = idn.getValueMap();
            // The counters restart at 0 for every node, and a map holds each key once, so each
            // node writes only slot 0; after the loop, slot 0 carries the values of the last
            // selected node.
            int i = 0;
            int j = 0;
            int k = 0;

            int s = 0;

            boolean subFlag = false;
            int subint = 0;
            for (Map.Entry<String, String> entrySet : valueMap.entrySet())
            {
                String value = entrySet.getValue();

                // Keys are compared with lowercase literals (taskoid, executionid, name,
                // lcstatus), so the value map must use lowercase keys; any other key is ignored.
                if (entrySet.getKey() != null && entrySet.getKey().equals("TaskOID".toLowerCase()))
                {
                    taskOids[i] = value;
                    i++;
                }

                // 取Executionid
                if (entrySet.getKey() != null && entrySet.getKey().equals("Executionid".toLowerCase()))
                {
                    executionIds[j] = value;
                    String replace = value.replace(".", ",");
                    String[] split = replace.split(",");
                    if (split.length > 2)
                    {
                        subFlag = true;
                    }
                    else
                    {
                        subFlag = false;
                    }
                    j++;
                }
                // 取任务名称

                if (entrySet.getKey() != null && entrySet.getKey().equals("Name".toLowerCase()))
                {
                    taskNames[k] = value;
                    k++;
                }

                // 取流程状态

                if (entrySet.getKey() != null && entrySet.getKey().equals("lcstatus".toLowerCase()))
                {
                    taskStatuss[s] = value;
                    s++;
                }
            }
            // Keeps only the text after the last hyphen, e.g. "Review-Approve" becomes "Approve";
            // a name without a hyphen is kept whole because lastIndexOf returns -1. A name entry
            // must exist, since substring is called on it directly.
            taskNames[0] = taskNames[0].substring(taskNames[0].lastIndexOf("-") + 1);
        }
    }

    /**
     * 打开执行任务对话框并提交任务
     */
    @Override
    public boolean doPost()
    {
        // The selection is read fresh on every click; at least one node with a status value is
        // needed, because slot 0 is read below without a length check.
        objs = getDataModel().getSelectObjects();
        ProcessCustomClientDelegate delegate = getProcessCustomClientDelegate();
        this.checkExecutable();
        String[] userName = new String[0];

        // The status is compared case-insensitively, so "COMPLETED" and "completed" both stop here
        // before the dialog opens.
        if ("Completed".toLowerCase().equals(taskStatuss[0].toLowerCase()))
        {
            UIFUtils.showMessage(ClientContextVariable.getFrame(), "任务已经完成！");
            return false;
        }

        // 打开执行任务的页面
        TodoTaskByPlatformDialog dialog = new TodoTaskByPlatformDialog(
                executionIds[0],
                taskOids[0],
                taskNames[0],
                taskStatuss[0]);
        dialog.setTitle("执行任务");
        dialog.setVisible(true);

        boolean completed = false;
        // Only a saved dialog submits; otherwise completed stays false and the method returns
        // false.
        if (dialog.isSaveFlag())
        {
            outcome = dialog.getOutCome() == null ? "" : dialog.getOutCome();
            String approvalNote = dialog.getDesc() == null ? "" : dialog.getDesc();
            // An empty next-user string becomes an empty array, any other value a one-element
            // array holding that user.
            userName = !"".equals(dialog.getNextUser()) ? new String[]
            { dialog.getNextUser() } : new String[]
            {};
            // Passes the taskOids field itself, whose slot 0 is the task that gets submitted.
            completed = completeTask(delegate, taskOids, outcome, approvalNote, userName);
            if (completed)
            {
                UIFUtils.showMessage(ClientContextVariable.getFrame(), "执行成功！");
            }
            // 执行成功后默认关闭当前页签，按钮参数close为false时不关闭
            String close = getParameterValue(BusinessOperationAction.ValueType.ButtonConfig, "close", -1);
            // The tab is closed unless the close parameter is "false" in any letter case; a
            // missing parameter or any other value, e.g. "no", still closes it.
            boolean closeValue = close == null || !"false".equalsIgnoreCase(close);
            if (completed && closeValue)
            {
                ClientContextVariable.getTabPanel().remove(ClientContextVariable.getTabPanel().getSelectedIndex());
            }
        }
        return completed;
    }

    /**
     * 在进度条中提交任务
     */
    private boolean completeTask(final ProcessCustomClientDelegate delegate, final String[] taskOids,
            final String outcome, final String approvalNote, final String[] userName)
    {
        // A one-element array lets the anonymous Runnable store the result, since a local boolean
        // could not be assigned from inside it.
        final boolean[] completed = new boolean[1];

        final QANProcessBarFrame frame = new QANProcessBarFrame();
        // The worker thread is handed to the progress bar together with the main frame and the bar
        // frame; the thread itself makes all the server calls.
        QANProcessBar bar = new QANProcessBar(new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    frame.setContent("正在提交流程，请稍等...");

                    // 获取当前执行路线版本的jbpmid
                    String jbpmDeploymentId = delegate
                            .getDeploymentIdByExecutionId(ExecuteWorkFlowAction.this.executionIds[0]);
                    // 取得jbpmid 和当前任务名称，取得 nextTaskName下一步任务名称
                    String nextTaskName = delegate.getNextTaskNameByJbpmId(
                            jbpmDeploymentId, ExecuteWorkFlowAction.this.taskNames[0], outcome);

                    // The completion call gets the next task name resolved above plus the note and
                    // next user; its return value is the only thing that can set the result to
                    // true.
                    completed[0] = delegate.completeTaskByPlatform(
                            taskOids[0],
                            outcome,
                            nextTaskName,
                            approvalNote,
                            userName);
                }
                catch (VCIError e)
                {
                    // On a VCIError the bar is closed before the error dialog appears; the finally
                    // block closes it again on every path.
                    frame.setProcessBarCancel(true); // 关闭进度条
                    UIFUtils.showErrorMessage(ClientContextVariable.getFrame(), e);
                }
                catch (VCIException e)
                {
                    // A VCIException is printed and shown without closing the bar first; the
                    // finally block closes it afterwards.
                    e.printStackTrace();
                    UIFUtils.showErrorMessage(ClientContextVariable.getFrame(), e);
                }
                finally
                {
                    frame.setProcessBarCancel(true); // 关闭进度条
                }

            }
        }), ClientContextVariable.getFrame(), frame, "执行流程", false);
        bar.setVisible(true);
        // Read after the bar's setVisible returns; it stays false if the thread failed or had not
        // stored a result by then.
        return completed[0];

    }

}
