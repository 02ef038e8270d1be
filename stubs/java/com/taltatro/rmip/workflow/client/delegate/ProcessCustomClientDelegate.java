/* Stand-in for the platform's workflow process client: a small working replacement written for this project, not the platform's code. */
package com.taltatro.rmip.workflow.client.delegate;

import com.taltatro.base.ui.exception.VCIException;
import com.taltatro.corba.common.VCIError;
import com.taltatro.corba.workflow.data.FlowTaskInfo;
import com.taltatro.mw.client.ClientContextVariable;
import com.taltatro.rmip.framework.client.systemConfig.object.UserEntityObject;

import standin.workflow.Workflow;

/** Tasks and instances of the stored processes (see standin.workflow.Workflow), as the caller's user. */
public class ProcessCustomClientDelegate {
	private final String user;

	/** As the logged-in user. */
	public ProcessCustomClientDelegate() {
		this(null);
	}

	public ProcessCustomClientDelegate(UserEntityObject caller) {
		user = caller == null || caller.getUserName().length() == 0
				? ClientContextVariable.getInvocationInfo().userName : caller.getUserName();
	}

	/** Completes the task (a completed one is refused) and moves its instance on to nextTaskName; "" ends it. */
	public boolean completeTaskByPlatform(String taskOid, String outcome, String nextTaskName, String note, String[] userNames)
			throws VCIException {
		Workflow.complete(user, taskOid, outcome, nextTaskName, note, userNames);
		return true;
	}

	/** "" when the instance has ended. */
	public String getDeploymentIdByExecutionId(String executionId) throws VCIError {
		return Workflow.deploymentId(executionId);
	}

	public FlowTaskInfo getFlowTaskInfo(String executionId, String taskOid) throws VCIException {
		return Workflow.info(Workflow.task(taskOid));
	}

	/** Every task of the processes of the object (of a task: of its process). */
	public FlowTaskInfo[] getFlowTaskInfoByDataId(String dataOid, String btmName) throws VCIException {
		return Workflow.tasksOfData(dataOid, btmName);
	}

	/** The step the outcome of a step leads to; "" = the end. */
	public String getNextTaskNameByJbpmId(String deploymentId, String taskName, String outcome) {
		return Workflow.nextStep(deploymentId, taskName, outcome);
	}

	/** Plans the users of steps to come of an instance. */
	public void setTaskAndUserForComplete(String executionId, String[] taskNames, String[][] userNames) throws VCIError {
		Workflow.planUsers(executionId, taskNames, userNames);
	}
}
