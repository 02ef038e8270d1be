/*
 * Opens the platform's TasksAssignedByPlatformDialog from doPost and always returns true; the
 * selection and rights gating comes from the parent's doAction.
 */
package plm.uif.actions.client;

import com.taltatro.rmip.workflow.client.task.TasksAssignedByPlatformDialog;

public class AutoSetTaskAssignWorkFlowAction  extends AbstractBusionessOperationAction {
    public AutoSetTaskAssignWorkFlowAction()
    {
        super();
    }

    public String getKey()
    {
        return "AutoSetTaskAssign";
    }


    public boolean doPost()
    {
    	TasksAssignedByPlatformDialog dialog = new TasksAssignedByPlatformDialog();
    	dialog.setVisible(true);
        return true;
    }


}
