/* Stand-in for the platform's workflow instance client: a small working replacement written for this project, not the platform's code. */
package com.taltatro.rmip.workflow.client.delegate;

import com.taltatro.corba.common.VCIError;
import com.taltatro.rmip.framework.client.systemConfig.object.UserEntityObject;

import standin.workflow.Workflow;

/** Ends process instances (see standin.workflow.Workflow). */
public class FlowInstanceClientDelegate {
	private final String user;

	public FlowInstanceClientDelegate(UserEntityObject caller) {
		user = caller == null ? "" : caller.getUserName();
	}

	/** Ends a running instance; an ended one stays as it is. An unknown one is an error. */
	public void endProcessInstanceByplatform(String executionId) {
		try {
			Workflow.end(user, executionId);
		} catch (VCIError e) {
			throw new IllegalArgumentException(e.error_code, e);
		}
	}
}
