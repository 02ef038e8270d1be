/* Stand-in for the platform's workflow task struct: a small working replacement written for this project, not the platform's code. */
package com.taltatro.corba.workflow.data;

/** One task of a process instance; times are sortable text (yyyy-MM-dd HH:mm:ss), endTime "" while open. */
public class FlowTaskInfo {
	public String createTime = "";
	public String endTime = "";
	public String executionId = "";

	public FlowTaskInfo() {
	}
}
