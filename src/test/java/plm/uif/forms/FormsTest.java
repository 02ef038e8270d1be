/*
 * Drives the part pages of the Swing client against a freshly seeded store to exercise the add,
 * edit, browse and delete flows, the form region, each control type, references, default values
 * and pickers. Clicks that open modal dialogs are started off the test thread, so the test can
 * then find the dialog, fill its controls through the control map and answer the option panes it
 * shows. Each test then checks both the stored records and what the table or dialog shows. Helpers
 * that wait on windows scan the open windows every 50 ms and give up after 10 seconds.
 */
package plm.uif.forms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JToggleButton;
import javax.swing.text.JTextComponent;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.taltatro.mw.client.ClientContextVariable;
import com.taltatro.ui.form.defaultvalue.DefaultValueInnerFunction;
import com.taltatro.ui.form.defaultvalue.IFormFieldDefaultValue;

import plm.portal.utility.PRM;
import plm.portal.utility.PRMItem;
import plm.portal.utility.Tool;
import plm.uif.TestSupport;
import plm.uif.actions.client.AbstractBatchBusionessOperationAction;
import plm.uif.engine.client.combobox.TabInputDataProvider;
import plm.uif.engine.client.UILayoutPanel;
import plm.uif.engine.client.controls.BaseCustomControl;
import plm.uif.engine.client.controls.CheckBoxControl;
import plm.uif.engine.client.controls.DateTimeControl;
import plm.uif.engine.client.controls.FileChooseControlPanel;
import plm.uif.engine.client.controls.ICustomControl;
import plm.uif.engine.client.controls.RefObjChooseControl;
import plm.uif.engine.client.controls.VCIJComboBoxModelValueObject;
import plm.uif.engine.client.custom.ReferenceValueChooseCtl;
import plm.uif.engine.client.mainDataArea.MainDataFormPanel;
import plm.uif.engine.client.objopt.ObjectAddEditDialog;
import plm.uif.engine.client.objopt.ObjectDBClickAddEditDialog;
import plm.uif.engine.client.tableArea.TablePanel;
import plm.uif.engine.client.tree.TreeNode;
import plm.uif.engine.client.tree.TreePanel;
import plm.uif.engine.common.IDataNode;
import standin.Store;

/**
 * Forms (J06, J09, J16-J24) from the host's start on the seed: add, edit, browse, double-click,
 * delete, the form region, every control type, references, default values and pickers; and the
 * refusals they rest on.
 */
public class FormsTest {
	/**
	 * Context codes passed to TestSupport.start. FORMS is the context whose add form holds the
	 * wider set of controls the J21 to J24 tests use.
	 */
	static final String MANAGE = "part_MangementContext";
	static final String FORMS = "part_FormsContext";

	@Before
	public void setUp() {
		// Each test starts from the seed again, because tests add, edit and delete parts and
		// compare counts such as storedParts against what the seed held.
		TestSupport.freshDataDir();
	}

	@After
	public void tearDown() {
		// Dialogs left open by a failed test would otherwise be found by the next test's window
		// scans.
		TestSupport.disposeAll();
	}

	// ---- helpers ----

	private static TablePanel parts(String context) {
		// The cast assumes the context's main data area is a table, which holds for the two part
		// contexts passed here.
		UILayoutPanel page = TestSupport.start("part", context);
		assertNotNull(page);
		return (TablePanel) page.getMainDataPanel();
	}

	/** Waits for a message or question, answers it (yes or its only button) and returns its text. */
	static String answer(final boolean yes) {
		// Polls every 50 ms for up to 10 seconds, since the pane is shown by a click running
		// asynchronously and may appear later.
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			for (Window w : Window.getWindows()) {
				// Only a showing dialog that holds a JOptionPane counts, and the first such pane
				// found is the one answered.
				if (w instanceof JDialog && w.isShowing()) {
					List<JOptionPane> panes = TestSupport.findAll((JDialog) w, JOptionPane.class);
					if (!panes.isEmpty()) {
						final JOptionPane pane = panes.get(0);
						TestSupport.onEDT(new Runnable() {
							public void run() {
								// YES_OPTION and OK_OPTION are both 0, so true also answers a
								// plain message's single OK button; setting the value is what
								// releases the showing pane.
								pane.setValue(yes ? JOptionPane.YES_OPTION : JOptionPane.NO_OPTION);
							}
						});
						// Lets the code that showed the pane resume and finish on the EDT before
						// the caller checks what followed the answer.
						TestSupport.waitEDT();
						return String.valueOf(pane.getMessage());
					}
				}
			}
			TestSupport.sleep(50);
		}
		throw new AssertionError("no message showing");
	}

	static void assertContains(String text, String part) {
		assertTrue("\"" + text + "\" lacks \"" + part + "\"", text.contains(part));
	}

	static boolean showing(final Window w) {
		// Pending hide or dispose events are run first, so a dialog closed by the last action
		// reads as not showing.
		TestSupport.waitEDT();
		return w.isShowing();
	}

	static Component ctrl(ObjectAddEditDialog d, String field) {
		// Controls are keyed by field name; a missing field fails with that name rather than with
		// a later ClassCastException or NullPointerException.
		Component c = d.getCtrlComptMap().get(field);
		assertNotNull("no control " + field, c);
		return c;
	}

	static void type(final ObjectAddEditDialog d, final String field, final String text) {
		// Text is set on the EDT because the dialog is live; the cast assumes the field's control
		// is a plain text component.
		TestSupport.onEDT(new Runnable() {
			public void run() {
				((JTextComponent) ctrl(d, field)).setText(text);
			}
		});
	}

	static String text(ObjectAddEditDialog d, String field) {
		return ((JTextComponent) ctrl(d, field)).getText();
	}

	static Map<String, String> stored(String code) {
		// First part record with this code, or null when there is none, which is what assertNull
		// checks after a refused save or a delete.
		return Store.get().first("BusinessObject", "btmName", "part", "code", code);
	}

	static int storedParts() {
		// Number of part records in the store, used to prove a refused action saved or removed
		// nothing.
		return Store.get().find("BusinessObject", "btmName", "part").size();
	}

	static void check(final TablePanel table, final int... rows) {
		TestSupport.onEDT(new Runnable() {
			public void run() {
				for (int r : rows) {
					// Checks each row's checkbox; the action buttons act on these checked rows,
					// not on the selected row.
					table.getDataTablePanel().addClickedRow(r);
				}
			}
		});
	}

	static void doubleClickLater(final TablePanel table, final int row) {
		TestSupport.async(new Runnable() {
			public void run() {
				JTable t = table.getDataTablePanel().getTable();
				// Aims at the centre of the cell in column 3 of the row.
				Rectangle r = t.getCellRect(row, 3, true);
				Point p = new Point(r.x + r.width / 2, r.y + r.height / 2);
				long now = System.currentTimeMillis();
				// Sends press, release and click twice with click counts 1 and then 2, so
				// listeners that wait for a click count of 2 see a double-click. This runs
				// asynchronously because the double-click opens a modal dialog.
				for (int n = 1; n <= 2; n++) {
					t.dispatchEvent(new MouseEvent(t, MouseEvent.MOUSE_PRESSED, now, InputEvent.BUTTON1_DOWN_MASK, p.x, p.y, n, false, MouseEvent.BUTTON1));
					t.dispatchEvent(new MouseEvent(t, MouseEvent.MOUSE_RELEASED, now, 0, p.x, p.y, n, false, MouseEvent.BUTTON1));
					t.dispatchEvent(new MouseEvent(t, MouseEvent.MOUSE_CLICKED, now, 0, p.x, p.y, n, false, MouseEvent.BUTTON1));
				}
			}
		});
	}

	/** A click on a component that opens a modal dialog (a chooser's field or button). */
	public static void clickLater(final Component c) {
		TestSupport.async(new Runnable() {
			public void run() {
				// A single MOUSE_CLICKED event, aimed 3 pixels inside the lower right corner of
				// the component, with no press or release before it.
				c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, c.getWidth() - 3, c.getHeight() - 3, 1, false, MouseEvent.BUTTON1));
			}
		});
	}

	/** In a chooser dialog: checks the row whose column holds the value, then clicks 确定. */
	static void choose(JDialog dialog, String column, String value) {
		TablePanel table = TestSupport.findAll(dialog, TablePanel.class).get(0);
		// The row is found by the column's shown values; the chooser's first TablePanel is taken
		// as its result table.
		check(table, TestSupport.column(table, column).indexOf(value));
		TestSupport.click(dialog, "确定");
	}

	/** In a picker dialog built on a plain table panel: checks the row showing the text, then 确定. */
	public static void pick(JDialog dialog, final String text) {
		final com.taltatro.base.ui.swing.components.table.VCIJTablePanel<?> table = TestSupport.findAll(dialog,
				com.taltatro.base.ui.swing.components.table.VCIJTablePanel.class).get(0);
		TestSupport.onEDT(new Runnable() {
			public void run() {
				JTable t = table.getTable();
				// Every cell of every row is compared as text, and the first match is checked. If
				// no cell matches, the assertion is thrown inside the EDT task.
				for (int r = 0; r < t.getRowCount(); r++) {
					for (int c = 0; c < t.getColumnCount(); c++) {
						if (text.equals(String.valueOf(t.getValueAt(r, c)))) {
							table.addClickedRow(r);
							return;
						}
					}
				}
				throw new AssertionError("no row " + text);
			}
		});
		// Pressed asynchronously; callers then use waitGone to wait until the picker has closed.
		TestSupport.clickLater(dialog, "确定");
	}

	static String value(final Component c) {
		return TestSupport.onEDT(new Callable<String>() {
			public String call() {
				// Reads the control's stored value, which can differ from its shown text; the
				// designer field, for example, stores lisi and shows 李四.
				return ((ICustomControl) c).getValue();
			}
		});
	}

	/** Opens the add form of part_FormsContext (the form of every control type). */
	private static ObjectAddEditDialog openAllControlsAdd() {
		// Opens the FORMS part page and presses 添加; waitFor returns the add dialog once it shows.
		TablePanel table = parts(FORMS);
		TestSupport.clickLater(table, "添加");
		return TestSupport.waitFor(ObjectAddEditDialog.class);
	}

	/** Checks the part's row and opens its 修改 form. */
	private static ObjectAddEditDialog openEdit(TablePanel table, String code) {
		// Finds the part's row by its code and checks it, so 修改 acts on that part.
		check(table, TestSupport.column(table, "编号").indexOf(code));
		TestSupport.clickLater(table, "修改");
		return TestSupport.waitFor(ObjectAddEditDialog.class);
	}

	private static void saveAdd(ObjectAddEditDialog d, String code) {
		// Requires a successful save to produce the 创建成功 message, close the form and store a part
		// with the code.
		TestSupport.clickLater(d, "保存");
		assertContains(answer(true), "创建成功");
		assertFalse(showing(d));
		assertNotNull(stored(code));
	}

	// ---- J17 add ----

	@Test
	public void j17_addAPartThroughTheAddFormAndTheTableShowsIt() {
		TablePanel table = parts(MANAGE);
		TestSupport.clickLater(table, "添加");
		ObjectAddEditDialog d = TestSupport.waitFor(ObjectAddEditDialog.class);
		// The add form's fields are checked in the order its item map returns them.
		assertEquals(Arrays.asList("code", "name", "parttype", "specification", "partmat", "units", "weight", "description"),
				Arrays.asList(d.getOaep().getItemMap().keySet().toArray()));
		type(d, "code", "P-NEW-1");
		type(d, "name", "新零件");
		// Weight is typed as text; the stored value is compared as the same string.
		type(d, "weight", "2.5");
		saveAdd(d, "P-NEW-1");
		assertEquals("新零件", stored("P-NEW-1").get("name"));
		assertEquals("2.5", stored("P-NEW-1").get("weight"));
		// The table is refreshed after the save and lists the new code.
		assertTrue(TestSupport.column(table, "编号").contains("P-NEW-1"));
	}

	@Test
	public void j17_aRequiredFieldLeftEmptyIsToldAndNothingIsSaved() {
		TablePanel table = parts(MANAGE);
		// Part count before the attempt, compared after the refusal and again after the cancel.
		int before = storedParts();
		TestSupport.clickLater(table, "添加");
		ObjectAddEditDialog d = TestSupport.waitFor(ObjectAddEditDialog.class);
		type(d, "name", "无编号零件");
		TestSupport.clickLater(d, "保存");
		// The message names the empty required field; the form stays open so the user can correct
		// it.
		assertContains(answer(true), "编号是必填项");
		assertTrue(showing(d));
		assertEquals(before, storedParts());
		TestSupport.click(d, "取消");
		assertFalse(showing(d));
		assertEquals(before, storedParts());
	}

	@Test
	public void aNumberFieldGivenTextIsRefused() {
		TablePanel table = parts(MANAGE);
		TestSupport.clickLater(table, "添加");
		ObjectAddEditDialog d = TestSupport.waitFor(ObjectAddEditDialog.class);
		type(d, "code", "P-NUM");
		type(d, "name", "重量错误");
		type(d, "weight", "abc");
		TestSupport.clickLater(d, "保存");
		// Text in the numeric weight field is refused with a message, the form stays open and no
		// part is stored.
		assertContains(answer(true), "不是有效的数字");
		assertTrue(showing(d));
		assertNull(stored("P-NUM"));
	}

	@Test
	public void j17_extAddDerivesFromTheSelectedPartElseOpensTheSimpleForm() {
		TablePanel table = parts(FORMS);
		int row = TestSupport.column(table, "编号").indexOf("ZC-6205");
		check(table, row);
		// With ZC-6205 checked, the derived add form starts with that part's values copied in.
		TestSupport.clickLater(table, "派生添加");
		ObjectAddEditDialog d = TestSupport.waitFor(ObjectAddEditDialog.class);
		assertEquals("6205", text(d, "specification"));
		type(d, "code", "ZC-6206");
		type(d, "name", "深沟球轴承6206");
		saveAdd(d, "ZC-6206");
		// The copied specification is what gets stored for the new part.
		assertEquals("6205", stored("ZC-6206").get("specification"));

		// A final alias of the table, so the anonymous Runnable can use it.
		final TablePanel again = table;
		TestSupport.onEDT(new Runnable() {
			public void run() {
				again.getDataTablePanel().clearCheckboxSelected();
			}
		});
		TestSupport.clickLater(again, "派生添加");
		ObjectAddEditDialog simple = TestSupport.waitFor(ObjectAddEditDialog.class);
		// With no row checked, the same button opens the simple add form, which has 8 controls.
		assertEquals(8, simple.getCtrlComptMap().size());
		TestSupport.click(simple, "取消");
	}

	@Test
	public void j17_folderModeAddsTheNewPartUnderTheSelectedNode() {
		// The folder context shows the parts as a tree, and new parts are filed under the selected
		// node.
		UILayoutPanel page = TestSupport.start("part", "part_FolderContext");
		final TreePanel tree = (TreePanel) page.getMainDataPanel();
		final String parentOid = stored("JSQ-001").get("oid");
		TestSupport.clickLater(tree, "添加");
		// With no node selected, 添加 is refused with a message that asks for a parent node.
		assertContains(answer(true), "父节点");
		TestSupport.onEDT(new Runnable() {
			public void run() {
				DefaultMutableTreeNode root = (DefaultMutableTreeNode) tree.getTree().getModel().getRoot();
				// Selects the root's child whose data node has the code JSQ-001.
				for (int i = 0; i < root.getChildCount(); i++) {
					DefaultMutableTreeNode n = (DefaultMutableTreeNode) root.getChildAt(i);
					if ("JSQ-001".equals(((IDataNode) ((TreeNode) n).getObj()).getValueMap().get("code"))) {
						tree.getTree().setSelectionPath(new TreePath(n.getPath()));
					}
				}
			}
		});
		TestSupport.clickLater(tree, "添加");
		ObjectAddEditDialog d = TestSupport.waitFor(ObjectAddEditDialog.class);
		type(d, "code", "P-SUB");
		type(d, "name", "子零件");
		saveAdd(d, "P-SUB");
		// The new part's folder field holds the oid of the selected node's part.
		assertEquals(parentOid, stored("P-SUB").get("folder"));
	}

	// ---- J18 edit ----

	@Test
	public void j18_editAPartAndSave() {
		TablePanel table = parts(MANAGE);
		int row = TestSupport.column(table, "编号").indexOf("SRZ-001");
		check(table, row);
		TestSupport.clickLater(table, "修改");
		ObjectAddEditDialog d = TestSupport.waitFor(ObjectAddEditDialog.class);
		assertEquals("SRZ-001", text(d, "code"));
		// In the edit form the code, which identifies the part, is shown but cannot be edited.
		assertFalse(((JTextComponent) ctrl(d, "code")).isEditable());
		assertEquals("输入轴", text(d, "name"));
		type(d, "name", "输入轴(改)");
		TestSupport.clickLater(d, "保存");
		assertContains(answer(true), "修改成功");
		assertFalse(showing(d));
		assertEquals("输入轴(改)", stored("SRZ-001").get("name"));
		// A field the edit did not touch keeps its stored value.
		assertEquals("40Cr", stored("SRZ-001").get("partmat"));
		// The table row at the same index shows the new name without being reopened.
		assertEquals("输入轴(改)", TestSupport.column(table, "名称").get(row));
	}

	/** The 所属总成 combo of an open edit form: its entries as "oid=text". */
	private static List<String> parentEntries(final ObjectAddEditDialog d) {
		return TestSupport.onEDT(new Callable<List<String>>() {
			public List<String> call() {
				JComboBox<?> cbx = (JComboBox<?>) ctrl(d, "parentpart");
				List<String> res = new ArrayList<String>();
				for (int i = 0; i < cbx.getItemCount(); i++) {
					if (cbx.getItemAt(i) instanceof VCIJComboBoxModelValueObject) {
						VCIJComboBoxModelValueObject vo = (VCIJComboBoxModelValueObject) cbx.getItemAt(i);
						res.add(vo.getValue() + "=" + vo.getName());
					}
				}
				return res;
			}
		});
	}

	@Test
	public void j16_theEditFormsParentComboListsThePartsOpenInClientTabs() {
		final TablePanel table = parts(MANAGE);
		// Clicking the code cell, the column whose index the data provider gives for code, opens
		// that part in a client tab; JSQ-001 and XT-001 are opened here.
		int href = table.getDataProvider().getFieldToColumnIndex().get("code");
		TestSupport.clickRow(table, TestSupport.column(table, "编号").indexOf("JSQ-001"), href);
		TestSupport.clickRow(table, TestSupport.column(table, "编号").indexOf("XT-001"), href);
		TestSupport.onEDT(new Runnable() {
			public void run() {
				// Returns to the first tab, the part list, and clears every checked row, so only
				// the row openEdit checks is selected.
				ClientContextVariable.getTabPanel().setSelectedIndex(0);
				table.getDataTablePanel().clearCheckboxSelected();
			}
		});
		final ObjectAddEditDialog d = openEdit(table, "SRZ-001");
		final String jsq = Store.value(stored("JSQ-001"), "oid");
		List<String> entries = parentEntries(d);
		// Both lists are sorted because the combo's order is not under test.
		Collections.sort(entries);
		List<String> expected = Arrays.asList(jsq + "=JSQ-001 减速器总成", Store.value(stored("XT-001"), "oid") + "=XT-001 箱体");
		Collections.sort(expected);
		assertEquals(expected, entries);
		TestSupport.onEDT(new Runnable() {
			public void run() {
				JComboBox<?> cbx = (JComboBox<?>) ctrl(d, "parentpart");
				for (int i = 0; i < cbx.getItemCount(); i++) {
					// Selects the entry whose value is JSQ-001's oid.
					if (cbx.getItemAt(i) instanceof VCIJComboBoxModelValueObject && jsq.equals(((VCIJComboBoxModelValueObject) cbx.getItemAt(i)).getValue())) {
						cbx.setSelectedIndex(i);
					}
				}
			}
		});
		TestSupport.clickLater(d, "保存");
		assertContains(answer(true), "修改成功");
		// The combo stores the oid of the chosen part, not its shown text.
		assertEquals(jsq, stored("SRZ-001").get("parentpart"));

		final ObjectAddEditDialog again = openEdit(table, "SRZ-001");
		// A reopened edit form shows the stored oid as the combo's selection.
		assertEquals(jsq, TestSupport.onEDT(new Callable<String>() {
			public String call() {
				return ((VCIJComboBoxModelValueObject) ((JComboBox<?>) ctrl(again, "parentpart")).getSelectedItem()).getValue();
			}
		}));
	}

	@Test
	public void j16_aParameterWithNoValueIsTakenAsEmpty() {
		String oid = Store.value(stored("JSQ-001"), "oid");
		// In "btmname=part&name=" the name parameter has no value; the provider still resolves the
		// oid and returns JSQ-001's name.
		assertEquals("减速器总成", new TabInputDataProvider("btmname=part&name=").getDataByCreateValue(oid));
	}

	@Test
	public void j18_cancelClosesTheFormWithoutChange() {
		TablePanel table = parts(MANAGE);
		ObjectAddEditDialog d = openEdit(table, "SRZ-001");
		type(d, "name", "不保存");
		// Cancel closes the form, and the typed name never reaches the store.
		TestSupport.click(d, "取消");
		assertFalse(showing(d));
		assertEquals("输入轴", stored("SRZ-001").get("name"));
	}

	@Test
	public void j18_anUntouchedChoiceIsNotSavedForAPartWithoutIt() {
		TablePanel table = parts(FORMS);
		ObjectAddEditDialog d = openEdit(table, "XT-001");
		// XT-001 has no purchased value, so the combo opens with nothing selected.
		assertNull(((JComboBox<?>) ctrl(d, "purchased")).getSelectedItem());
		TestSupport.clickLater(d, "保存");
		assertContains(answer(true), "修改成功");
		// Saving with the combo untouched stores no purchased value, rather than an empty string
		// or false.
		assertNull(stored("XT-001").get("purchased"));
	}

	// ---- J19 browse, J06 double-click ----

	@Test
	public void j19_browseReadOnlyWithPrevAndNext() {
		TablePanel table = parts(MANAGE);
		// Codes in table order, used to check that next and previous follow the table's rows.
		List<String> codes = TestSupport.column(table, "编号");
		check(table, 1);
		TestSupport.clickLater(table, "查看");
		ObjectAddEditDialog d = TestSupport.waitFor(ObjectAddEditDialog.class);
		assertEquals(codes.get(1), text(d, "code"));
		// Browse mode makes text fields read-only and disables combo boxes.
		assertFalse(((JTextComponent) ctrl(d, "name")).isEditable());
		assertFalse(ctrl(d, "parttype").isEnabled());
		TestSupport.click(d, "下一条");
		assertEquals(codes.get(2), text(d, "code"));
		TestSupport.click(d, "上一条");
		// Two steps back from row 2 lead to row 0.
		TestSupport.click(d, "上一条");
		assertEquals(codes.get(0), text(d, "code"));
		TestSupport.click(d, "关闭");
		assertFalse(showing(d));
	}

	@Test
	public void j06_doubleClickShowsTheRowReadOnlyWithPrevAndNext() {
		TablePanel table = parts(MANAGE);
		List<String> names = TestSupport.column(table, "名称");
		// Row 2 is selected first with a single click, then double-clicked.
		TestSupport.clickRow(table, 2, 3);
		doubleClickLater(table, 2);
		// A plain double-click opens its own read-only dialog type, which has next and previous
		// buttons.
		ObjectDBClickAddEditDialog d = TestSupport.waitFor(ObjectDBClickAddEditDialog.class);
		JTextComponent name = (JTextComponent) d.getCtrlComptMap().get("name");
		assertEquals(names.get(2), name.getText());
		assertFalse(name.isEditable());
		TestSupport.click(d, "下一条");
		assertEquals(names.get(3), name.getText());
		TestSupport.closeDialog(d);
	}

	@Test
	public void j06_aDoubleClickBoundToAButtonRunsIt() {
		TablePanel table = parts(FORMS);
		String code = TestSupport.column(table, "编号").get(1);
		TestSupport.clickRow(table, 1, 3);
		doubleClickLater(table, 1);
		ObjectAddEditDialog d = TestSupport.waitFor(ObjectAddEditDialog.class);
		// In FORMS the double-click is bound to a button; the form it opens is in BROWSER mode and
		// shows the double-clicked part.
		assertEquals(ObjectAddEditDialog.OperateType.BROWSER, d.getOperateType());
		assertEquals(code, text(d, "code"));
		TestSupport.click(d, "关闭");
	}

	// ---- J20 delete ----

	@Test
	public void j20_deleteTwoSelectedParts() {
		TablePanel table = parts(MANAGE);
		List<String> codes = TestSupport.column(table, "编号");
		// Rows 3 and 4 are checked, so two parts are deleted.
		check(table, 3, 4);
		TestSupport.clickLater(table, "删除");
		// The first pane is a confirmation that names the count, and the second reports success.
		assertContains(answer(true), "2");
		assertContains(answer(true), "删除成功");
		// Lets the table's refresh run before its column is read again.
		TestSupport.waitEDT();
		assertNull(stored(codes.get(3)));
		assertNull(stored(codes.get(4)));
		// A part that was not checked stays in the store.
		assertNotNull(stored(codes.get(0)));
		List<String> now = TestSupport.column(table, "编号");
		assertEquals(codes.size() - 2, now.size());
		assertFalse(now.contains(codes.get(3)));
	}

	@Test
	public void deleteWithNothingSelectedIsRefused() {
		TablePanel table = parts(MANAGE);
		// Nothing is checked, so the delete must be refused without a confirmation.
		int before = storedParts();
		TestSupport.clickLater(table, "删除");
		assertContains(answer(true), "请选择");
		assertEquals(before, storedParts());
	}

	// ---- J09 form region ----

	@Test
	public void j09_theFormRegionShowsThePartSelectedAbove() {
		UILayoutPanel page = TestSupport.start("part", FORMS);
		TablePanel table = (TablePanel) page.getMainDataPanel();
		// In FORMS the page's tab area is a form region that follows the part selected in the
		// table above.
		MainDataFormPanel form = (MainDataFormPanel) page.getTabPanel();
		int row = TestSupport.column(table, "编号").indexOf("ZC-6205");
		TestSupport.clickRow(table, row, 3);
		JTextComponent code = (JTextComponent) form.getOaep().getCtrlComptMap().get("code");
		assertEquals("ZC-6205", code.getText());
		// The form region is read-only, so code cannot be edited there.
		assertFalse(code.isEditable());
		assertEquals("6205", ((JTextComponent) form.getOaep().getCtrlComptMap().get("specification")).getText());
		// 修改 in the form region opens the edit form for the part the region shows.
		TestSupport.clickLater(form, "修改");
		ObjectAddEditDialog d = TestSupport.waitFor(ObjectAddEditDialog.class);
		assertEquals("ZC-6205", text(d, "code"));
		TestSupport.click(d, "取消");
	}

	@Test
	public void j09_theReferenceAndFileOfTheLastPartAreNotShownForOneWithout() {
		Map<String, String> xt = stored("XT-001");
		// XT-001 is given a reference and a file value in the store before the page starts, so the
		// page loads them. The file value is another part's oid, used only as a non-empty value.
		xt.put("parentpart", stored("JSQ-001").get("oid"));
		xt.put("drawingfile", stored("SRZ-001").get("oid"));
		Store.get().put("BusinessObject", "oid", xt);
		UILayoutPanel page = TestSupport.start("part", FORMS);
		TablePanel table = (TablePanel) page.getMainDataPanel();
		Map<String, Component> ctrls = ((MainDataFormPanel) page.getTabPanel()).getOaep().getCtrlComptMap();
		TestSupport.clickRow(table, TestSupport.column(table, "编号").indexOf("XT-001"), 3);
		// Both controls show XT-001's stored values.
		assertEquals(xt.get("parentpart"), value(ctrls.get("parentpart")));
		assertEquals(xt.get("drawingfile"), value(ctrls.get("drawingfile")));
		// SCZ-001 is then selected; it has neither value.
		TestSupport.clickRow(table, TestSupport.column(table, "编号").indexOf("SCZ-001"), 3);
		for (String field : Arrays.asList("parentpart", "drawingfile")) {
			// The value and the shown text must both be empty, so nothing is carried over from
			// XT-001.
			assertEquals("", value(ctrls.get(field)));
			assertEquals("", TestSupport.textOf((Container) ctrls.get(field)).trim());
		}
	}

	// ---- J21 every control type ----

	@Test
	public void j21_eachControlTypeStoresAndShowsItsValue() throws Exception {
		final ObjectAddEditDialog d = openAllControlsAdd();
		// A real temporary file, so the upload control has content to send.
		final File drawing = File.createTempFile("drawing", ".txt");
		FileOutputStream out = new FileOutputStream(drawing);
		out.write("图纸内容".getBytes("UTF-8"));
		out.close();
		type(d, "code", "P-ALL");
		type(d, "name", "全控件零件");
		type(d, "weight", "1.25");
		// The remark is a multi-line text field; the newline must survive the save and the reload.
		type(d, "remark", "第一行\n第二行");
		type(d, "accesscode", "s3cret");
		TestSupport.onEDT(new Runnable() {
			public void run() {
				((JToggleButton) ctrl(d, "keypart")).setSelected(true);
				// Combos are set by their shown label, while the store receives the option's value
				// (千克 becomes kg, 否 becomes false).
				select((JComboBox<?>) ctrl(d, "units"), "千克");
				select((JComboBox<?>) ctrl(d, "purchased"), "否");
				((CheckBoxControl) ctrl(d, "processes")).setValue("turn;heat");
				((DateTimeControl) ctrl(d, "designdate")).setValue("2024-06-01");
				((DateTimeControl) ctrl(d, "checktime")).setValue("08:30:00");
				((DateTimeControl) ctrl(d, "releasetime")).setValue("2024-06-30 17:00:00");
				((BaseCustomControl) ctrl(d, "designer")).setValue("lisi");
			}
		});
		// A file has to be chosen through the chooser dialog before the save.
		pickFile(d, drawing);
		saveAdd(d, "P-ALL");

		Map<String, String> bo = stored("P-ALL");
		assertEquals("1.25", bo.get("weight"));
		assertEquals("第一行\n第二行", bo.get("remark"));
		assertEquals("s3cret", bo.get("accesscode"));
		assertEquals("true", bo.get("keypart"));
		assertEquals("kg", bo.get("units"));
		assertEquals("false", bo.get("purchased"));
		// The order of the processes is not fixed, so both sides are sorted: turn;heat may be
		// stored as heat;turn.
		assertEquals(Arrays.asList("heat", "turn"), sortedList(bo.get("processes").split(";")));
		assertEquals("2024-06-01", bo.get("designdate"));
		// Only the time is checked, because the stored value can carry a date before it.
		assertTrue(bo.get("checktime").endsWith("08:30:00"));
		assertEquals("2024-06-30 17:00:00", bo.get("releasetime"));
		assertEquals("lisi", bo.get("designer"));
		String fileOid = bo.get("drawingfile");
		// The file field stores the oid of an uploaded content file that exists on disk.
		assertTrue(Store.get().contentFile(fileOid).isFile());

		// shown again by the browse form
		TablePanel table = (TablePanel) ((UILayoutPanel) com.taltatro.mw.client.ClientContextVariable.getTabPanel()
				.getSelectedComponent()).getMainDataPanel();
		check(table, TestSupport.column(table, "编号").indexOf("P-ALL"));
		TestSupport.clickLater(table, "查看");
		final ObjectAddEditDialog b = TestSupport.waitFor(ObjectAddEditDialog.class);
		assertEquals("第一行\n第二行", text(b, "remark"));
		assertEquals("s3cret", text(b, "accesscode"));
		assertTrue(((JToggleButton) ctrl(b, "keypart")).isSelected());
		assertEquals("千克", String.valueOf(((JComboBox<?>) ctrl(b, "units")).getSelectedItem()));
		assertEquals("否", String.valueOf(((JComboBox<?>) ctrl(b, "purchased")).getSelectedItem()));
		assertEquals(bo.get("processes"), value(ctrl(b, "processes")));
		assertEquals("2024-06-01", value(ctrl(b, "designdate")));
		assertEquals("2024-06-30 17:00:00", value(ctrl(b, "releasetime")));
		assertEquals("lisi", value(ctrl(b, "designer")));
		// The user field stores the login id and shows the user's display name.
		assertEquals("李四", ((BaseCustomControl) ctrl(b, "designer")).getTxt().getText());
		assertEquals(fileOid, value(ctrl(b, "drawingfile")));
		// The browse dialog shows the uploaded file's name somewhere in its text.
		assertTrue(TestSupport.textOf(b).contains(drawing.getName()));
		// In browse mode the combos are disabled.
		assertFalse(ctrl(b, "units").isEnabled());
		TestSupport.click(b, "关闭");
	}

	@Test
	public void j21_aPickedFileIsSentOnceThoughSentAgain() throws Exception {
		ObjectAddEditDialog d = openAllControlsAdd();
		File drawing = File.createTempFile("drawing", ".txt");
		Files.write(drawing.toPath(), "一".getBytes("UTF-8"));
		pickFile(d, drawing);
		FileChooseControlPanel file = (FileChooseControlPanel) ctrl(d, "drawingfile");
		// The first upload returns the new content's oid.
		String oid = file.executeUpload(null);
		Files.write(drawing.toPath(), "二".getBytes("UTF-8"));
		// After the file on disk changes, a second call returns empty text and sends nothing.
		assertEquals("", file.executeUpload(null));
		// The stored content is still the first version.
		assertEquals("一", new String(Files.readAllBytes(Store.get().contentFile(oid).toPath()), "UTF-8"));
		TestSupport.click(d, "取消");
	}

	static void pickFile(ObjectAddEditDialog d, final File file) {
		// The file control's first button opens the chooser; it is clicked asynchronously because
		// the chooser is modal.
		final AbstractButton upload = TestSupport.findAll((FileChooseControlPanel) ctrl(d, "drawingfile"), AbstractButton.class).get(0);
		TestSupport.async(new Runnable() {
			public void run() {
				upload.doClick();
			}
		});
		final JFileChooser fc = waitForFileChooser();
		TestSupport.onEDT(new Runnable() {
			public void run() {
				// Selecting the file and approving it on the EDT closes the chooser as if OK were
				// pressed.
				fc.setSelectedFile(file);
				fc.approveSelection();
			}
		});
		long end = System.currentTimeMillis() + 10000;
		// The control takes the file after the chooser returns, so this waits up to 10 seconds for
		// its value to become non-empty.
		while (value(ctrl(d, "drawingfile")).isEmpty()) {
			assertTrue("the picked file was not taken", System.currentTimeMillis() < end);
			TestSupport.sleep(50);
		}
	}

	static JFileChooser waitForFileChooser() {
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			for (Window w : Window.getWindows()) {
				// Any showing dialog that holds a JFileChooser counts; the first chooser found is
				// returned.
				if (w instanceof JDialog && w.isShowing() && !TestSupport.findAll((JDialog) w, JFileChooser.class).isEmpty()) {
					return TestSupport.findAll((JDialog) w, JFileChooser.class).get(0);
				}
			}
			TestSupport.sleep(50);
		}
		throw new AssertionError("no file chooser showing");
	}

	static void select(JComboBox<?> box, String shown) {
		// Items are compared by their text, the label the combo shows. Callers run this on the
		// EDT.
		for (int i = 0; i < box.getItemCount(); i++) {
			if (shown.equals(String.valueOf(box.getItemAt(i)))) {
				box.setSelectedIndex(i);
				return;
			}
		}
		throw new AssertionError("no option " + shown);
	}

	static List<String> sortedList(String[] values) {
		// Sorts the array in place and returns a list view of it.
		Arrays.sort(values);
		return Arrays.asList(values);
	}

	// ---- J22 references ----

	@Test
	public void j22_aReferenceFieldChoosesAPartAndAReferenceValueCopiesItsAttributes() {
		ObjectAddEditDialog d = openAllControlsAdd();
		RefObjChooseControl ref = (RefObjChooseControl) ctrl(d, "parentpart");
		// Clicking the reference field's text component opens the object chooser.
		clickLater(TestSupport.findAll(ref, JTextComponent.class).get(0));
		JDialog chooser = TestSupport.waitForDialog("参照对象选择");
		choose(chooser, "编号", "JSQ-001");
		String oid = stored("JSQ-001").get("oid");
		// The reference stores the chosen part's oid and shows its name.
		assertEquals(oid, ref.getValue());
		assertTrue(TestSupport.textOf(ref).contains("减速器总成"));

		ReferenceValueChooseCtl copy = (ReferenceValueChooseCtl) ctrl(d, "refpart");
		// The reference value field opens the same chooser through its first button.
		clickLater(TestSupport.findAll(copy, AbstractButton.class).get(0));
		choose(TestSupport.waitForDialog("参照对象选择"), "编号", "ZC-6205");
		assertEquals("ZC-6205", copy.getValue());
		// Choosing ZC-6205 copies its specification and material into the form's other fields.
		assertEquals("6205", text(d, "specification"));
		assertEquals("GCr15", text(d, "partmat"));
		// The text can still be edited after the choice, and the edited text, not the chosen code,
		// is what gets saved.
		copy.getText().setText("ZC-6205A");

		type(d, "code", "P-REF");
		type(d, "name", "引用零件");
		saveAdd(d, "P-REF");
		assertEquals(oid, stored("P-REF").get("parentpart"));
		assertEquals("ZC-6205A", stored("P-REF").get("refpart"));
		assertEquals("GCr15", stored("P-REF").get("partmat"));
	}

	// ---- J23 default values ----

	@Test
	public void j23_defaultValuesFillANewForm() {
		ObjectAddEditDialog d = openAllControlsAdd();
		// A new form starts filled from the default value rules of the form definition.
		assertEquals("DefaultValue is demo!", text(d, "remark"));
		assertEquals("A.1", text(d, "designrev"));
		// The expected date comes from the same default-value function the rules use, so the test
		// does not depend on the day it runs.
		String today = DefaultValueInnerFunction.getInstance().getCurrentDate();
		assertEquals(today, value(ctrl(d, "designdate")));
		assertTrue(value(ctrl(d, "releasetime")).startsWith(today + " "));
		// checktime defaults to the date 1900-01-01 followed by a time.
		assertTrue(value(ctrl(d, "checktime")).matches("1900-01-01 \\d\\d:\\d\\d:\\d\\d"));
		assertEquals("admin", value(ctrl(d, "responsible")));
		// The responsible field defaults to admin and shows the name with the id in brackets.
		assertEquals("管理员(admin)", ((BaseCustomControl) ctrl(d, "responsible")).getTxt().getText());
		// A field with no rule starts empty.
		assertEquals("", text(d, "specification"));
		TestSupport.click(d, "取消");
	}

	@Test
	public void aDefaultValueRuleWithAnUnknownFieldGivesEmptyText() {
		// Rewrites the stored form definition, so it must happen before the form opens. A field
		// reference that names no field gives empty text, leaving the literal prefix.
		setItemValue("specification", "型号${nosuchfield}");
		ObjectAddEditDialog d = openAllControlsAdd();
		assertEquals("型号", text(d, "specification"));
		TestSupport.click(d, "取消");
	}

	@Test
	public void j23_dotsAndDollarsOfTheValuesAreKept() {
		setItemValue("specification", "M1.5${nosuchfield}");
		// A class name between ! marks is a rule that takes its text from that class.
		setItemValue("remark", "单价：!" + Price.class.getName() + "!");
		ObjectAddEditDialog d = openAllControlsAdd();
		assertEquals("M1.5", text(d, "specification"));
		// The dot in the literal and the $ in the class's result are both kept as written.
		assertEquals("单价：$1.5", text(d, "remark"));
		TestSupport.click(d, "取消");
	}

	/**
	 * Default value class named in the remark rule; its result holds a $ and a dot.
	 */
	public static class Price implements IFormFieldDefaultValue {
		public String getDefaultValue(AbstractBatchBusionessOperationAction btnInstance) {
			return "$1.5";
		}
	}

	private static void setItemValue(String field, String value) {
		// The PortalVI record of the form used by openAllControlsAdd; its prm text holds the
		// form's items.
		Map<String, String> vi = Store.get().first("PortalVI", "viName", "part_AllCtrlForm");
		PRM prm = Tool.getPRM(vi.get("prm"));
		for (PRMItem item : prm.getPrmItemList()) {
			// Each item whose field matches gets the new value, and the prm text is written back
			// under the record's id.
			if (item.getItemField().equals(field)) {
				item.setItemValue(value);
			}
		}
		vi.put("prm", Tool.getPRMText(prm));
		Store.get().put("PortalVI", "id", vi);
	}

	// ---- J24 user, role and department pickers ----

	@Test
	public void j24_userRoleAndDepartmentFieldsArePicked() {
		ObjectAddEditDialog d = openAllControlsAdd();
		// the user chooser lists the users of the department of the one logged in (admin)
		BaseCustomControl user = (BaseCustomControl) ctrl(d, "designer");
		clickLater(user.getTxt());
		pick(TestSupport.waitForDialog("选择负责人"), "wangwu");
		// 确定 is pressed asynchronously, so this waits for the picker to close before reading the
		// control.
		waitGone("选择负责人");
		assertEquals("wangwu", value(user));
		assertEquals("王五(wangwu)", user.getTxt().getText());

		BaseCustomControl role = (BaseCustomControl) ctrl(d, "auditrole");
		clickLater(role.getTxt());
		pick(TestSupport.waitForDialog("选择角色"), "设计员");
		waitGone("选择角色");
		// The role is picked by its name, but the control stores its code.
		assertEquals("R002", value(role));
		assertEquals("设计员", role.getTxt().getText());

		BaseCustomControl dept = (BaseCustomControl) ctrl(d, "department");
		clickLater(dept.getTxt());
		pick(TestSupport.waitForDialog("选择部门"), "设计部");
		waitGone("选择部门");
		assertEquals("D001", value(dept));
		assertEquals("设计部", dept.getTxt().getText());

		type(d, "code", "P-WHO");
		type(d, "name", "人员字段");
		// The picked ids are what gets stored for the new part.
		saveAdd(d, "P-WHO");
		Map<String, String> bo = stored("P-WHO");
		assertEquals("wangwu", bo.get("designer"));
		assertEquals("R002", bo.get("auditrole"));
		assertEquals("D001", bo.get("department"));
	}

	public static void waitGone(String title) {
		// Polls every 50 ms for up to 10 seconds until no showing dialog has a title that contains
		// the text. Dialogs with no title are skipped.
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			boolean found = false;
			for (Window w : Window.getWindows()) {
				if (w instanceof JDialog && w.isShowing() && ((JDialog) w).getTitle() != null && ((JDialog) w).getTitle().contains(title)) {
					found = true;
				}
			}
			if (!found) {
				// Lets the events that followed the close, such as filling the control, run before
				// the caller reads it.
				TestSupport.waitEDT();
				return;
			}
			TestSupport.sleep(50);
		}
		throw new AssertionError(title + " still showing");
	}
}
