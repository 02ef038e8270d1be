/* Stand-in for the platform's workflow engine: a small working replacement written for this project, not the platform's code. */
package standin.workflow;

import com.taltatro.base.ui.exception.VCIException;
import com.taltatro.corba.common.VCIError;
import com.taltatro.corba.workflow.data.FlowTaskInfo;
import com.taltatro.rmip.framework.client.delegate.RightManagementClientDelegate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import standin.Store;

/**
 * Processes kept in the store:
 * <pre>
 * WfTaskDef  deploymentId process seq name outcomes   the steps of a process in seq order; outcomes "通过,驳回:编制":
 *                                                     a plain outcome goes to the next step (after the last: the end),
 *                                                     "outcome:step" to that step
 * WfInstance executionId deploymentId process dataOid dataType status(running|ended) creator createTime endTime
 * WfTaskUser id(executionId/step) executionId task users("a,b")   users planned for a step to come
 * WfAgent    user agent                               new tasks of user go to agent (auto-assign)
 * BusinessObject btmName="workflowtask"               the tasks, served to tables like other objects: oid, name
 *            "process-step", lcStatus Open|Completed, owner (assignee), creator, createTime, and the attributes
 *            taskoid executionid assigner outcome note endtime
 * </pre>
 */
public class Workflow {
	public static final String TASK_TYPE = "workflowtask";
	public static final String OPEN = "Open";
	public static final String COMPLETED = "Completed";
	private static final String BO = "BusinessObject";

	private static Store s() {
		return Store.get();
	}

	public static Map<String, String> instance(String executionId) throws VCIError {
		Map<String, String> r = s().first("WfInstance", "executionId", executionId == null ? "" : executionId);
		if (r == null) {
			throw new VCIError("流程实例不存在：" + executionId);
		}
		return r;
	}

	/** The deployment of a running instance; "" once it has ended. */
	public static String deploymentId(String executionId) throws VCIError {
		Map<String, String> r = instance(executionId);
		return "running".equals(r.get("status")) ? r.get("deploymentId") : "";
	}

	/** The steps of a process in order. */
	public static List<Map<String, String>> steps(String deploymentId) {
		List<Map<String, String>> l = s().find("WfTaskDef", "deploymentId", deploymentId == null ? "" : deploymentId);
		Collections.sort(l, new Comparator<Map<String, String>>() {
			public int compare(Map<String, String> a, Map<String, String> b) {
				return Integer.parseInt(a.get("seq")) - Integer.parseInt(b.get("seq"));
			}
		});
		return l;
	}

	private static int stepIndex(List<Map<String, String>> steps, String step) {
		for (int i = 0; i < steps.size(); i++) {
			if (steps.get(i).get("name").equals(step)) {
				return i;
			}
		}
		return -1;
	}

	public static List<String> outcomes(String deploymentId, String step) {
		List<String> res = new ArrayList<String>();
		List<Map<String, String>> steps = steps(deploymentId);
		int i = stepIndex(steps, step);
		if (i >= 0) {
			for (String o : Store.value(steps.get(i), "outcomes").split(",")) {
				if (o.trim().length() > 0) {
					res.add(o.split(":")[0].trim());
				}
			}
		}
		return res;
	}

	/** The step an outcome leads to; "" when the process ends there. */
	public static String nextStep(String deploymentId, String step, String outcome) {
		List<Map<String, String>> steps = steps(deploymentId);
		int i = stepIndex(steps, step);
		if (i < 0) {
			return "";
		}
		for (String o : Store.value(steps.get(i), "outcomes").split(",")) {
			String[] p = o.split(":");
			if (p.length > 1 && p[0].trim().equals(outcome)) {
				return p[1].trim();
			}
		}
		return i + 1 < steps.size() ? steps.get(i + 1).get("name") : "";
	}

	/** The steps after the given one ("" or unknown: all). */
	public static List<String> stepsAfter(String deploymentId, String step) {
		List<Map<String, String>> steps = steps(deploymentId);
		List<String> res = new ArrayList<String>();
		for (int i = stepIndex(steps, step) + 1; i < steps.size(); i++) {
			res.add(steps.get(i).get("name"));
		}
		return res;
	}

	public static Map<String, String> task(String taskOid) throws VCIException {
		Map<String, String> t = s().first(BO, "btmName", TASK_TYPE, "oid", taskOid == null ? "" : taskOid);
		if (t == null) {
			throw new VCIException("任务不存在：" + taskOid);
		}
		return t;
	}

	/** Step name of a task record ("process-step" -> "step"). */
	public static String stepOf(Map<String, String> task) {
		String n = Store.value(task, "name");
		return n.substring(n.lastIndexOf('-') + 1);
	}

	public static List<Map<String, String>> openTasks(String executionId) {
		return s().find(BO, "btmName", TASK_TYPE, "executionid", executionId, "lcStatus", OPEN);
	}

	/**
	 * Completes an open task and moves its instance on to nextStep (its other open tasks go), for
	 * users (entries may be "a,b"; none: the users planned for that step, else the caller);
	 * nextStep "" ends the instance.
	 */
	public static synchronized void complete(String user, String taskOid, String outcome, String nextStep, String note,
			String[] users) throws VCIException {
		Map<String, String> t = task(taskOid);
		if (COMPLETED.equalsIgnoreCase(t.get("lcStatus"))) {
			throw new VCIException("任务已经完成！");
		}
		Map<String, String> inst;
		try {
			inst = instance(t.get("executionid"));
		} catch (VCIError e) {
			throw new VCIException(e.error_code);
		}
		if (!"running".equals(inst.get("status"))) {
			throw new VCIException("流程已经结束");
		}
		close(t, outcome, note);
		String exe = inst.get("executionId");
		s().remove(BO, "btmName", TASK_TYPE, "executionid", exe, "lcStatus", OPEN);
		if (nextStep == null || nextStep.length() == 0) {
			inst.put("status", "ended");
			inst.put("endTime", Store.now());
			s().put("WfInstance", "executionId", inst);
			return;
		}
		Set<String> to = new LinkedHashSet<String>();
		for (int i = 0; users != null && i < users.length; i++) {
			to.addAll(split(users[i]));
		}
		if (to.isEmpty()) {
			to.addAll(plannedUsers(exe, nextStep));
		}
		if (to.isEmpty()) {
			to.add(user);
		}
		for (String u : to) {
			newTask(inst, nextStep, agentOf(u), user);
		}
	}

	private static void close(Map<String, String> t, String outcome, String note) {
		t.put("lcStatus", COMPLETED);
		t.put("outcome", outcome == null ? "" : outcome);
		t.put("note", note == null ? "" : note);
		t.put("endtime", Store.now());
		t.put("lastModifyTime", t.get("endtime"));
		s().put(BO, "oid", t);
	}

	private static void newTask(Map<String, String> inst, String step, String owner, String creator) {
		Map<String, String> t = new LinkedHashMap<String, String>();
		String oid = Store.newId();
		t.put("oid", oid);
		t.put("btmName", TASK_TYPE);
		t.put("id", oid.substring(0, 8));
		t.put("name", inst.get("process") + "-" + step);
		t.put("lcStatus", OPEN);
		t.put("owner", owner);
		t.put("creator", creator);
		t.put("createTime", Store.now());
		t.put("lastModifyTime", t.get("createTime"));
		t.put("taskoid", oid);
		t.put("executionid", inst.get("executionId"));
		t.put("assigner", "");
		t.put("outcome", "");
		t.put("note", "");
		t.put("endtime", "");
		s().put(BO, "oid", t);
	}

	/** Ends a running instance: its open tasks are closed as aborted. An ended one is left as it is. */
	public static synchronized void end(String user, String executionId) throws VCIError {
		Map<String, String> inst = instance(executionId);
		if (!"running".equals(inst.get("status"))) {
			return;
		}
		for (Map<String, String> t : openTasks(executionId)) {
			close(t, "中止", "由" + user + "中止");
		}
		inst.put("status", "ended");
		inst.put("endTime", Store.now());
		s().put("WfInstance", "executionId", inst);
	}

	public static synchronized void planUsers(String executionId, String[] steps, String[][] users) throws VCIError {
		instance(executionId);
		for (int i = 0; i < steps.length; i++) {
			StringBuilder b = new StringBuilder();
			for (int j = 0; users[i] != null && j < users[i].length; j++) {
				b.append(b.length() > 0 ? "," : "").append(users[i][j]);
			}
			Map<String, String> r = new LinkedHashMap<String, String>();
			r.put("id", executionId + "/" + steps[i]);
			r.put("executionId", executionId);
			r.put("task", steps[i]);
			r.put("users", b.toString());
			s().put("WfTaskUser", "id", r);
		}
	}

	public static List<String> plannedUsers(String executionId, String step) {
		Map<String, String> r = s().first("WfTaskUser", "id", executionId + "/" + step);
		return r == null ? new ArrayList<String>() : split(r.get("users"));
	}

	/** Hands user's open tasks of a step of an instance over to another user. */
	public static synchronized void transfer(String user, String executionId, String step, String toUser) throws VCIException {
		checkUser(toUser);
		int n = 0;
		for (Map<String, String> t : openTasks(executionId)) {
			if (stepOf(t).equals(step) && user.equals(t.get("owner"))) {
				t.put("owner", toUser);
				t.put("assigner", user);
				s().put(BO, "oid", t);
				n++;
			}
		}
		if (n == 0) {
			throw new VCIException("流程" + executionId + "没有您待办的任务“" + step + "”");
		}
	}

	/** The tasks user has handed over to others. */
	public static List<Map<String, String>> assignedBy(String user) {
		return s().find(BO, "btmName", TASK_TYPE, "assigner", user);
	}

	public static String agentOf(String user) {
		Map<String, String> r = s().first("WfAgent", "user", user);
		return r == null || Store.value(r, "agent").length() == 0 ? user : r.get("agent");
	}

	/** New tasks of user go to agent from now on ("" stops it). */
	public static void setAgent(String user, String agent) throws VCIException {
		if (agent != null && agent.trim().length() > 0) {
			checkUser(agent.trim());
		}
		Map<String, String> r = new LinkedHashMap<String, String>();
		r.put("user", user);
		r.put("agent", agent == null ? "" : agent.trim());
		s().put("WfAgent", "user", r);
	}

	/** The tasks of the given instances, oldest first. */
	public static List<Map<String, String>> history(String[] executionIds) {
		List<Map<String, String>> res = new ArrayList<Map<String, String>>();
		Set<String> seen = new LinkedHashSet<String>();
		for (int i = 0; executionIds != null && i < executionIds.length; i++) {
			if (executionIds[i] != null && seen.add(executionIds[i])) {
				res.addAll(s().find(BO, "btmName", TASK_TYPE, "executionid", executionIds[i]));
			}
		}
		Collections.sort(res, new Comparator<Map<String, String>>() {
			public int compare(Map<String, String> a, Map<String, String> b) {
				return Store.value(a, "createTime").compareTo(Store.value(b, "createTime"));
			}
		});
		return res;
	}

	/** The tasks of the processes of a business object (or, for a task, of its process). */
	public static FlowTaskInfo[] tasksOfData(String oid, String type) {
		List<String> exes = new ArrayList<String>();
		if (TASK_TYPE.equals(type)) {
			Map<String, String> t = s().first(BO, "btmName", TASK_TYPE, "oid", oid);
			if (t != null) {
				exes.add(t.get("executionid"));
			}
		} else {
			for (Map<String, String> inst : s().find("WfInstance", "dataOid", oid)) {
				exes.add(inst.get("executionId"));
			}
		}
		List<FlowTaskInfo> res = new ArrayList<FlowTaskInfo>();
		for (Map<String, String> t : history(exes.toArray(new String[exes.size()]))) {
			res.add(info(t));
		}
		return res.toArray(new FlowTaskInfo[res.size()]);
	}

	public static FlowTaskInfo info(Map<String, String> task) {
		FlowTaskInfo f = new FlowTaskInfo();
		f.executionId = Store.value(task, "executionid");
		f.createTime = Store.value(task, "createTime");
		f.endTime = Store.value(task, "endtime");
		return f;
	}

	private static void checkUser(String user) throws VCIException {
		if (new RightManagementClientDelegate().getUserObjectByUserName(user) == null) {
			throw new VCIException("用户不存在：" + user);
		}
	}

	public static List<String> split(String users) {
		List<String> res = new ArrayList<String>();
		for (String u : (users == null ? "" : users).split(",")) {
			if (u.trim().length() > 0) {
				res.add(u.trim());
			}
		}
		return res;
	}
}
