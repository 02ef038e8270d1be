/*
 * Drives the task list page end to end: setUp gives each test a reseeded store and a logged-in
 * page, a row is chosen by instance and step through simulated mouse clicks, and a toolbar button
 * is pressed with clickLater so the modal dialog it opens can be found by title or text and filled
 * from the test thread. Fields inside dialogs are changed only on the event thread through onEDT.
 * Results are checked in the Workflow store's history or open tasks, or in the dialog itself.
 * tearDown disposes every window so the next test starts with no leftover frames.
 */
package plm.uif;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.taltatro.corba.workflow.data.FlowTaskInfo;
import com.taltatro.rmip.workflow.client.delegate.ProcessCustomClientDelegate;

import plm.uif.engine.client.UILayoutPanel;
import plm.uif.engine.client.tableArea.TablePanel;
import standin.workflow.Workflow;

/**
 * The workflow jobs (J40-J45) from the task list context "tasklist" of the seed: execute a task,
 * end a process, reset the next users, hand tasks over, view the history, pick users; and the
 * refusals they rest on (a completed task, an ended process).
 */
public class WorkflowTest {
	/**
	 * Instance ids exactly as they appear in the table's "流程实例" column, which select compares with
	 * equals.
	 */
	static final String FIRST = "partrelease.1001";
	static final String SECOND = "partrelease.1002";
	private UILayoutPanel page;
	private TablePanel table;

	/**
	 * Each test starts from a reseeded store, so tasks executed or ended by one test do not carry
	 * into the next.
	 */
	@Before
	public void setUp() {
		TestSupport.freshDataDir();
		// start returns null when the login fails or the selected tab is not a UILayoutPanel;
		// assertNotNull catches both.
		page = TestSupport.start("workflowtask", "tasklist");
		assertNotNull(page);
		table = (TablePanel) page.getMainDataPanel();
	}

	@After
	public void tearDown() {
		TestSupport.disposeAll();
	}

	/** Selects the row of a step of an instance (the first such row). */
	private void select(String executionId, String step) {
		// Both columns are read from the same current page, so index i of one lines up with index
		// i of the other.
		List<String> exes = TestSupport.column(table, "流程实例");
		List<String> names = TestSupport.column(table, "任务");
		for (int i = 0; i < exes.size(); i++) {
			// A task name matches by its suffix "-" + step, e.g. a name ending in "-编制" matches
			// step "编制"; the first matching row wins and later ones are ignored.
			if (exes.get(i).equals(executionId) && names.get(i).endsWith("-" + step)) {
				// clickRow presses, releases and clicks in column 0 and then drains the event
				// thread, so the selection is in place before a button is pressed.
				TestSupport.clickRow(table, i, 0);
				return;
			}
		}
		throw new AssertionError("no row " + executionId + " " + step + " in " + exes + names);
	}

	/**
	 * Looks up a task by step and lifecycle status in the instance's full history; a null result
	 * makes a following .get(..) throw NullPointerException rather than fail an assertion.
	 */
	private static Map<String, String> task(String executionId, String step, String status) {
		for (Map<String, String> t : Workflow.history(new String[] { executionId })) {
			if (Workflow.stepOf(t).equals(step) && t.get("lcStatus").equals(status)) {
				return t;
			}
		}
		return null;
	}

	/** Waits for a message holding the text and closes it. */
	private static void confirmMessage(String text) {
		JDialog d = TestSupport.waitForDialog(text);
		TestSupport.closeDialog(d);
	}

	/** Answers the question showing with its first option (yes). */
	private static void answerYes(String text) {
		JDialog d = TestSupport.waitForDialog(text);
		// Setting the pane's value is what ends a modal option dialog; none of its buttons is
		// clicked.
		final JOptionPane pane = TestSupport.findAll(d, JOptionPane.class).get(0);
		TestSupport.onEDT(new Runnable() {
			public void run() {
				pane.setValue(JOptionPane.YES_OPTION);
			}
		});
	}

	/**
	 * First component of that class in depth-first order; throws IndexOutOfBoundsException when
	 * the dialog holds none.
	 */
	private static <T> T the(JDialog d, Class<T> cls) {
		return TestSupport.findAll(d, cls).get(0);
	}

	private void execute(String executionId, String step, final String outcome, final String nextUser) {
		select(executionId, step);
		// clickLater is needed because a plain click waits in invokeAndWait, which would hold the
		// test thread until the modal dialog closed.
		TestSupport.clickLater(page, "执行任务");
		final JDialog d = TestSupport.waitForDialog("执行任务");
		// All three fields are set in one event-thread task before OK is pressed.
		TestSupport.onEDT(new Runnable() {
			public void run() {
				the(d, JComboBox.class).setSelectedItem(outcome);
				the(d, JTextField.class).setText(nextUser);
				the(d, JTextArea.class).setText("同意");
			}
		});
		TestSupport.click(d, "确定");
		confirmMessage("执行成功");
	}

	@Test
	public void j40ExecuteMovesTheInstanceOnAndRefusesACompletedTask() throws Exception {
		// Executing the first step with an outcome and a next user should complete it with the
		// note and open the next step for that user.
		execute(FIRST, "编制", "提交", "lisi");
		Map<String, String> done = task(FIRST, "编制", Workflow.COMPLETED);
		assertEquals("提交", done.get("outcome"));
		assertEquals("同意", done.get("note"));
		assertEquals("lisi", task(FIRST, "审核", Workflow.OPEN).get("owner"));
		// the history of the part shows both, the first one ended
		FlowTaskInfo[] infos = new ProcessCustomClientDelegate().getFlowTaskInfoByDataId(
				"C843090A-183D-47A3-8527-7689E4F462A7", "part");
		// The part's two flow entries in returned order: the first has an end time, the second is
		// still open.
		assertEquals(2, infos.length);
		assertFalse(infos[0].endTime.isEmpty());
		assertTrue(infos[1].endTime.isEmpty());

		TestSupport.click(page, "刷新");
		select(FIRST, "编制");
		TestSupport.clickLater(page, "执行任务");
		confirmMessage("任务已经完成");
		// The refused second execution created no task, so only the next step stays open.
		assertEquals(1, Workflow.openTasks(FIRST).size());
	}

	@Test
	public void j41EndAProcessThenEndingItAgainSaysItHasEnded() throws Exception {
		select(SECOND, "审核");
		TestSupport.clickLater(page, "中止流程");
		// The question must be answered before the cancel runs and its result message can appear.
		answerYes("确定要中止该流程吗");
		confirmMessage("流程取消成功");
		// An ended instance keeps an empty deployment id, and its open step is completed with
		// outcome "中止".
		assertEquals("", Workflow.deploymentId(SECOND));
		assertEquals("中止", task(SECOND, "审核", Workflow.COMPLETED).get("outcome"));

		TestSupport.click(page, "刷新");
		select(SECOND, "审核");
		TestSupport.clickLater(page, "中止流程");
		answerYes("确定要中止该流程吗");
		// The same row passes the question again but now gets the already-ended refusal.
		confirmMessage("流程已经完成，不能取消");
	}

	@Test
	public void j42ResetTheUsersOfTheNextTask() throws Exception {
		select(FIRST, "编制");
		TestSupport.clickLater(page, "重置执行人");
		final JDialog d = TestSupport.waitForDialog("重新设置任务执行人");
		// Column 1 of the step table takes a comma-separated user list, which the store returns
		// split and in order.
		final JTable steps = the(d, JTable.class);
		TestSupport.onEDT(new Runnable() {
			public void run() {
				assertEquals(2, steps.getRowCount());
				assertEquals("审核", steps.getValueAt(0, 0));
				steps.setValueAt("zhangsan,lisi", 0, 1);
			}
		});
		TestSupport.click(d, "确定");
		// click only waits for doClick; waitEDT also drains anything it queued before the store is
		// read.
		TestSupport.waitEDT();
		assertEquals(Arrays.asList("zhangsan", "lisi"), Workflow.plannedUsers(FIRST, "审核"));
	}

	@Test
	public void j43AssignATaskToAnotherUser() throws Exception {
		select(FIRST, "编制");
		TestSupport.clickLater(page, "转办");
		final JDialog d = TestSupport.waitForDialog("任务转办");
		TestSupport.onEDT(new Runnable() {
			public void run() {
				the(d, JTextField.class).setText("zhangsan");
			}
		});
		TestSupport.click(d, "确定");
		// Handing over leaves the task open; only its owner changes.
		Map<String, String> t = task(FIRST, "编制", Workflow.OPEN);
		assertEquals("zhangsan", t.get("owner"));
	}

	@Test
	public void j44HistoryOfTheSelectedTasksProcess() {
		select(SECOND, "审核");
		TestSupport.clickLater(page, "流程历史");
		JDialog d = TestSupport.waitForDialog("流程历史");
		final JTable rows = the(d, JTable.class);
		TestSupport.onEDT(new Runnable() {
			public void run() {
				// Asserted on the event thread; an AssertionError raised there is rethrown on the
				// test thread by onEDT.
				assertEquals(2, rows.getRowCount());
			}
		});
		TestSupport.click(d, "关闭");
	}

	@Test
	public void j45PickUsersInTheCommonUserDialog() {
		// No row is selected before this button is pressed.
		TestSupport.clickLater(page, "选择用户");
		final JDialog d = TestSupport.waitForDialog("选择用户");
		final JList<?> users = the(d, JList.class);
		TestSupport.onEDT(new Runnable() {
			public void run() {
				// Selects the second and third entries of the list.
				users.setSelectedIndices(new int[] { 1, 2 });
			}
		});
		TestSupport.click(d, "确定");
		// Read right after click returned: pressing OK has hidden the dialog.
		assertFalse(d.isShowing());
	}
}
