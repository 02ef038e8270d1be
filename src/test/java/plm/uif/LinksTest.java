/*
 * Drives the part management page through its structure tab and checks each link action against
 * both the store and the tab's rows. setUp resets the data directory and empties the shared
 * clipboard before it opens the page, so every test starts from the same stored parts and links
 * and no clipboard content carries over from an earlier test. The helpers either read the store
 * directly (oid, children, link) or work the Swing UI (showPart, check, openForm, fill, choose).
 * The usual order is to show a part, check rows in its structure tab, press a button, then answer
 * or close the dialog that follows.
 */
package plm.uif;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.text.JTextComponent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import plm.uif.actions.client.ClientBusinessObjectClipboard;
import plm.uif.engine.client.ChooseBusinessObjectDialog;
import plm.uif.engine.client.UILayoutPanel;
import plm.uif.engine.client.objopt.ObjectAddEditDialog;
import plm.uif.engine.client.tableArea.TablePanel;
import standin.Store;

/**
 * Links (J25-J30) on the structure tab of part_MangementContext: a new part linked under the
 * selected one, edit and browse of a link, choose and link, remove, copy/cut/paste; and the
 * branches they rest on (already linked, empty clipboard, cut versus copy).
 */
public class LinksTest {
	/**
	 * The page opened in setUp. parts is its main table, and structure is the tab table that lists
	 * the links of the part clicked in parts.
	 */
	private UILayoutPanel page;
	private TablePanel parts;
	private TablePanel structure;

	@Before
	public void setUp() {
		TestSupport.freshDataDir();
		// The clipboard is a single shared instance. Clearing it here keeps the paste tests, above
		// all the empty-clipboard one, independent of the order tests run in.
		ClientBusinessObjectClipboard.getInstance().clearClipboard();
		page = TestSupport.start("part", "part_MangementContext");
		assertNotNull(page);
		parts = (TablePanel) page.getMainDataPanel();
		structure = (TablePanel) page.getTabPanel();
	}

	@After
	public void tearDown() {
		TestSupport.disposeAll();
	}

	// ---- helpers ----

	private static String oid(String code) {
		// Returns the oid of the first stored business object with this code. That is only
		// reliable while codes are unique, so the clone test in j28 looks its bolts up with find
		// instead.
		return Store.value(Store.get().first("BusinessObject", "code", code), "oid");
	}

	/** Codes of the parts linked under a part, sorted. */
	private static List<String> children(String code) {
		List<String> res = new ArrayList<String>();
		// Follows each structure link from the part to its far object and maps that object's oid
		// back to its code, so the result can be compared with the child code column of the
		// structure tab.
		for (Map<String, String> lo : Store.get().find("LinkObject", "fromOid", oid(code), "linkTypeName", "structure")) {
			res.add(Store.value(Store.get().first("BusinessObject", "oid", Store.value(lo, "toOid")), "code"));
		}
		// Sorted so that comparisons depend on neither store order nor table order.
		Collections.sort(res);
		return res;
	}

	/**
	 * Unlike children, this does not filter by link type. The tests treat a null result as meaning
	 * the two parts are not linked.
	 */
	private static Map<String, String> link(String from, String to) {
		return Store.get().first("LinkObject", "fromOid", oid(from), "toOid", oid(to));
	}

	private static List<String> sorted(List<String> l) {
		List<String> res = new ArrayList<String>(l);
		Collections.sort(res);
		return res;
	}

	/** Clicks a part in the parts table: the structure tab shows its links. */
	private void showPart(String code) {
		// Clicks column 3 of the part's row, not column 0 that check uses to tick rows, so the row
		// becomes current and the structure tab reloads for it. An unknown code gives row -1.
		TestSupport.clickRow(parts, TestSupport.column(parts, "编号").indexOf(code), 3);
	}

	/** Checks the rows of the structure tab holding these child codes. */
	private void check(String... codes) {
		for (String c : codes) {
			// Each code is looked up in the child code column of the structure tab, so it must
			// already be listed under the part that is shown.
			TestSupport.clickRow(structure, TestSupport.column(structure, "子件编号").indexOf(c), 0);
		}
	}

	private static void waitClosed(JDialog d) {
		// Polls every 50 ms for up to 10 seconds. The assert fails the test if the dialog is still
		// showing, and waitEDT lets pending UI updates from the close run before the caller reads
		// tables or the store.
		long end = System.currentTimeMillis() + 10000;
		while (d.isShowing() && System.currentTimeMillis() < end) {
			TestSupport.sleep(50);
		}
		assertFalse(d.isShowing());
		TestSupport.waitEDT();
	}

	/** Closes the message holding the text. */
	private static void closeMessage(String text) {
		TestSupport.closeDialog(TestSupport.waitForDialog(text));
	}

	/** Answers the question dialog holding the text (JOptionPane.YES_OPTION / NO_OPTION). */
	private static void answer(String text, final int option) {
		JDialog d = TestSupport.waitForDialog(text);
		// The answer goes into the first JOptionPane inside the dialog. Setting its value on the
		// event thread stands in for pressing a button, and waitClosed then confirms the dialog
		// went away.
		final JOptionPane pane = TestSupport.findAll(d, JOptionPane.class).get(0);
		TestSupport.onEDT(new Runnable() {
			public void run() {
				pane.setValue(option);
			}
		});
		waitClosed(d);
	}

	/** Clicks a button of the structure tab that opens a form, and returns the form. */
	private ObjectAddEditDialog openForm(String button) {
		// Issued with clickLater and followed by waitFor, so the test thread is not held while the
		// form is open and can go on to fill it.
		TestSupport.clickLater(structure, button);
		return TestSupport.waitFor(ObjectAddEditDialog.class);
	}

	private static void fill(final ObjectAddEditDialog form, final String field, final String value) {
		// Controls are keyed by field name. Names prefixed t_oid. reach the linked-to part and
		// plain names such as quantity reach the link itself, as j26 shows by checking the
		// business object and the link separately.
		TestSupport.onEDT(new Runnable() {
			public void run() {
				((JTextComponent) form.getCtrlComptMap().get(field)).setText(value);
			}
		});
	}

	private static String shown(final ObjectAddEditDialog form, final String field) {
		// The text is read on the event thread through a Callable, so it reflects updates to the
		// form that were already queued.
		return TestSupport.onEDT(new Callable<String>() {
			public String call() {
				return ((JTextComponent) form.getCtrlComptMap().get(field)).getText();
			}
		});
	}

	/** In the open chooser, checks the parts of these codes and confirms. */
	private static void choose(String... codes) {
		// Waits for the chooser, ticks column 0 of each code's row in its first table, confirms,
		// and waits for the chooser to close, so the form or action that opened it can continue
		// with the picks.
		ChooseBusinessObjectDialog chooser = TestSupport.waitFor(ChooseBusinessObjectDialog.class);
		TablePanel table = TestSupport.findAll(chooser, TablePanel.class).get(0);
		for (String c : codes) {
			TestSupport.clickRow(table, TestSupport.column(table, "编号").indexOf(c), 0);
		}
		TestSupport.click(chooser, "确定");
		waitClosed(chooser);
	}

	// ---- J25 ----

	@Test
	public void j25_aNewPartIsCreatedLinkedUnderTheSelectedPartWithItsQuantity() {
		// The new part is linked under SCZ-001, because the structure tab follows the part shown
		// here.
		showPart("SCZ-001");
		ObjectAddEditDialog form = openForm("新建添加");
		fill(form, "t_oid.code", "P-NEW");
		fill(form, "t_oid.name", "新零件");
		fill(form, "quantity", "3");
		// Save is clicked with clickLater because a success message follows that the test must
		// close itself before the form can close. j26 uses a plain click because no message is
		// awaited there.
		TestSupport.clickLater(form, "保存");
		closeMessage("“新零件”创建成功");
		waitClosed(form);
		// The form's fields land in two records: the object is stored as a part, and the quantity
		// is stored on the link.
		assertEquals("part", Store.value(Store.get().first("BusinessObject", "code", "P-NEW"), "btmName"));
		assertEquals("3", Store.value(link("SCZ-001", "P-NEW"), "quantity"));
		assertTrue(TestSupport.column(structure, "子件编号").contains("P-NEW"));
	}

	@Test
	public void j26_editALinksQuantityAndItsChildPartsName() {
		showPart("JSQ-001");
		// JSQ-001's structure holds SRZ-001 with quantity 1, and the edit form must show that
		// value before anything is changed.
		check("SRZ-001");
		ObjectAddEditDialog form = openForm("修改");
		assertEquals("1", shown(form, "quantity"));
		assertEquals("输入轴", shown(form, "t_oid.name"));
		fill(form, "quantity", "4");
		fill(form, "t_oid.name", "输入轴(改)");
		// A plain click is used here and no message is awaited. The asserts after waitClosed then
		// show both the link and the part were updated, and that the tab reloaded with the new
		// name.
		TestSupport.click(form, "保存");
		waitClosed(form);
		assertEquals("4", Store.value(link("JSQ-001", "SRZ-001"), "quantity"));
		assertEquals("输入轴(改)", Store.value(Store.get().first("BusinessObject", "code", "SRZ-001"), "name"));
		assertTrue(TestSupport.column(structure, "子件名称").contains("输入轴(改)"));
	}

	@Test
	public void j27_browseALinkReadOnly() {
		showPart("JSQ-001");
		// The link from JSQ-001 to LS-M8x25 has quantity 12.
		check("LS-M8x25");
		ObjectAddEditDialog form = openForm("查看");
		assertEquals("12", shown(form, "quantity"));
		assertEquals("六角头螺栓", shown(form, "t_oid.name"));
		// Every control in the browse form must be read-only. The cast assumes every control in
		// the map is a text component.
		for (Component c : form.getCtrlComptMap().values()) {
			assertFalse(((JTextComponent) c).isEditable());
		}
		// Browse offers no save button, so the form can only be closed.
		assertNull(TestSupport.findButton(form, "保存"));
		TestSupport.click(form, "关闭");
		waitClosed(form);
	}

	// ---- J28 ----

	@Test
	public void j28_chooseAnExistingPartThenSaveLinksIt() {
		showPart("SCZ-001");
		ObjectAddEditDialog form = openForm("选择添加");
		// The choose button inside the form opens the chooser. choose then picks SRZ-001 and
		// returns control to the form, whose name field takes the picked part's name.
		TestSupport.clickLater(form, "选择");
		choose("SRZ-001");
		assertEquals("输入轴", shown(form, "name"));
		TestSupport.clickLater(form, "保存");
		closeMessage("选择成功");
		waitClosed(form);
		assertEquals(sorted(java.util.Arrays.asList("SRZ-001", "ZC-6205")), children("SCZ-001"));
		assertEquals(children("SCZ-001"), sorted(TestSupport.column(structure, "子件编号")));
	}

	@Test
	public void j28_choosingAPartAlreadyLinkedAsksFirst() {
		showPart("SCZ-001");
		ObjectAddEditDialog form = openForm("选择添加");
		TestSupport.clickLater(form, "选择");
		choose("ZC-6205");
		TestSupport.clickLater(form, "保存");
		// ZC-6205 is already linked under SCZ-001, so save asks first. Answering no leaves the
		// form open and adds nothing, which the count of exactly one link confirms.
		answer("已经存在", JOptionPane.NO_OPTION);
		assertTrue(form.isShowing());
		TestSupport.click(form, "取消");
		waitClosed(form);
		assertEquals(1, Store.get().find("LinkObject", "fromOid", oid("SCZ-001"), "toOid", oid("ZC-6205")).size());
	}

	@Test
	public void j28_theOneStepActionLinksItsPicksAndClonesThemWhenAsked() {
		showPart("SCZ-001");
		// The one-step action opens the chooser directly and links the picks without a form.
		TestSupport.clickLater(structure, "批量关联");
		choose("SRZ-001", "XT-001");
		TestSupport.waitEDT();
		assertEquals(sorted(java.util.Arrays.asList("SRZ-001", "XT-001", "ZC-6205")), children("SCZ-001"));
		assertEquals(children("SCZ-001"), sorted(TestSupport.column(structure, "子件编号")));

		// The oid is taken before the clone exists, because oid() afterwards would return
		// whichever of the two bolts the store lists first.
		String original = oid("LS-M8x25");
		TestSupport.clickLater(structure, "复制并关联");
		choose("LS-M8x25");
		TestSupport.waitEDT();
		List<Map<String, String>> bolts = Store.get().find("BusinessObject", "code", "LS-M8x25");
		assertEquals(2, bolts.size());
		// Of the two bolts that share the code, the clone is the one whose oid differs from the
		// original. For example, if the first one found is the original, index 1 is taken.
		String clone = Store.value(bolts.get(original.equals(Store.value(bolts.get(0), "oid")) ? 1 : 0), "oid");
		assertNotNull(Store.get().first("LinkObject", "fromOid", oid("SCZ-001"), "toOid", clone));
		// Only the clone is linked under SCZ-001, and the original bolt stays unlinked there.
		assertNull(Store.get().first("LinkObject", "fromOid", oid("SCZ-001"), "toOid", original));
	}

	// ---- J29 ----

	@Test
	public void j29_removeALinkThePartsStay() {
		showPart("JSQ-001");
		// Count of stored parts before the removal. Removing a link must leave this count
		// unchanged.
		int stored = Store.get().find("BusinessObject", "btmName", "part").size();
		check("XT-001");
		TestSupport.clickLater(structure, "移除");
		// A confirmation question comes before the removal, and a success message follows it.
		answer("移除", JOptionPane.YES_OPTION);
		closeMessage("移除成功");
		TestSupport.waitEDT();
		assertNull(link("JSQ-001", "XT-001"));
		assertFalse(TestSupport.column(structure, "子件编号").contains("XT-001"));
		assertEquals(stored, Store.get().find("BusinessObject", "btmName", "part").size());
	}

	// ---- J30 ----

	private void clipboard(String button, String message, String... codes) {
		// Ticks the rows, presses the copy or cut button and closes the message it shows. waitEDT
		// lets the clipboard update settle before the next step.
		check(codes);
		TestSupport.clickLater(structure, button);
		closeMessage(message);
		TestSupport.waitEDT();
	}

	private void paste() {
		// Pasting always ends in a success message here. The refused paste is tested separately
		// without this helper.
		TestSupport.clickLater(structure, "粘贴");
		closeMessage("粘贴成功");
		TestSupport.waitEDT();
	}

	@Test
	public void j30_copyTwoLinksAndPasteThemUnderAnotherPart() {
		showPart("JSQ-001");
		// The expected list after the paste holds only the two pasted codes, which shows that
		// XT-001 had no structure children before.
		clipboard("复制", "复制成功", "SRZ-001", "LS-M8x25");
		showPart("XT-001");
		paste();
		assertEquals(sorted(java.util.Arrays.asList("LS-M8x25", "SRZ-001")), children("XT-001"));
		// The pasted link keeps the original quantity of 12.
		assertEquals("12", Store.value(link("XT-001", "LS-M8x25"), "quantity"));
		assertEquals(children("XT-001"), sorted(TestSupport.column(structure, "子件编号")));
		// a copy leaves the originals and stays on the clipboard
		assertNotNull(link("JSQ-001", "SRZ-001"));
		// Pasting a second time under SCZ-001 works because a copy stays on the clipboard.
		showPart("SCZ-001");
		paste();
		assertTrue(children("SCZ-001").contains("SRZ-001"));
	}

	@Test
	public void j30_cutALinkAndPasteItMovesIt() {
		showPart("JSQ-001");
		clipboard("剪切", "剪切成功", "LS-M8x25");
		showPart("SRZ-001");
		paste();
		// After the paste the link under JSQ-001 is gone and the new link under SRZ-001 keeps
		// quantity 12, so a cut moves the link.
		assertNull(link("JSQ-001", "LS-M8x25"));
		assertEquals("12", Store.value(link("SRZ-001", "LS-M8x25"), "quantity"));
		// Unlike a copy, a cut clipboard is emptied by the paste.
		assertNull(ClientBusinessObjectClipboard.getInstance().getdata());
	}

	@Test
	public void j30_pasteWithAnEmptyClipboardIsRefused() {
		showPart("SRZ-001");
		// setUp cleared the clipboard, so this paste is refused with a message. The children taken
		// before the paste must equal those after it.
		List<String> before = children("SRZ-001");
		TestSupport.clickLater(structure, "粘贴");
		closeMessage("没有可粘贴");
		assertEquals(before, children("SRZ-001"));
	}
}
