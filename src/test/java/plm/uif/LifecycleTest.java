/*
 * Drives the part and document pages as a user would: it clicks their buttons, answers their
 * dialogs and file choosers, then checks the effect in the records Store keeps. Each test starts
 * from a fresh data folder made in setUp, and tearDown disposes what it opened, so a test may
 * change seed records before a page starts. Helpers find rows by their 编号 column, wait for dialogs
 * by their text and read the newest stored record of a code. The tests cover revisions and
 * versions, lifecycle transfers, enable and disable, owner changes with and without rights, file
 * upload and download, form attachments and spreadsheet import, along with the refusals of each.
 */
package plm.uif;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.taltatro.base.ui.swing.components.VCIJCheckBox;

import plm.bs.fm.filevisualization.FileObject;
import plm.uif.actions.client.FileOperation;
import plm.uif.engine.client.FilePanel;
import plm.uif.engine.client.LifeCyclePanel;
import plm.uif.engine.client.UILayoutPanel;
import plm.uif.engine.client.controls.BaseCustomControl;
import plm.uif.engine.client.controls.FileChooseControlPanel;
import plm.uif.engine.client.objopt.ObjectAddEditDialog;
import plm.uif.engine.client.tableArea.TablePanel;
import plm.uif.forms.FormsTest;
import standin.Store;

/**
 * Revisions, lifecycle, enable / disable, owner, data rights, files and import (J31-J38), from the
 * buttons of the seed's part and document contexts, and the refusals they rest on.
 */
public class LifecycleTest {
	private File dir;

	@Before
	public void setUp() {
		// A fresh data folder per test, so the changes one test stores do not reach the next.
		dir = TestSupport.freshDataDir();
	}

	@After
	public void tearDown() {
		TestSupport.disposeAll();
	}

	private static TablePanel parts(String user, String password) {
		// Signs in, opens the part management context and returns its main region, which the tests
		// use as a table.
		UILayoutPanel page = TestSupport.start(user, password, "part", "part_MangementContext");
		assertNotNull(page);
		return (TablePanel) page.getMainDataPanel();
	}

	/** The stored records of a code, oldest first. */
	private static List<Map<String, String>> stored(String code) {
		return Store.get().find("BusinessObject", "code", code);
	}

	private static Map<String, String> latest(String code) {
		// Takes the last record of the code, the newest one; a code with no record makes get(-1)
		// throw.
		List<Map<String, String>> l = stored(code);
		return l.get(l.size() - 1);
	}

	private static String field(String code, String field) {
		return Store.value(latest(code), field);
	}

	/** Selects the row of that code alone (a click on it). */
	private static void select(TablePanel table, String code) {
		// Column 3 is clicked to select the row, while check below clicks column 0 for the check
		// box.
		TestSupport.clickRow(table, TestSupport.column(table, "编号").indexOf(code), 3);
	}

	/** Checks the rows of those codes (their check boxes). */
	private static void check(TablePanel table, String... codes) {
		for (String code : codes) {
			TestSupport.clickRow(table, TestSupport.column(table, "编号").indexOf(code), 0);
		}
	}

	/** Waits for the message holding the text and closes it. */
	private static void message(String text) {
		TestSupport.closeDialog(TestSupport.waitForDialog(text));
	}

	/** Answers the question holding the text with yes. */
	private static void yes(String text) {
		// Answers by setting the pane's value on the event thread, as a press of its yes button
		// would.
		final JOptionPane pane = TestSupport.findAll(TestSupport.waitForDialog(text), JOptionPane.class).get(0);
		TestSupport.onEDT(new Runnable() {
			public void run() {
				pane.setValue(JOptionPane.YES_OPTION);
			}
		});
	}

	/** Waits for a file chooser and approves the files (a folder for a folder chooser). */
	private static void choose(final File... files) {
		// Polls every showing window every 50 ms for up to ten seconds, and fails the test when no
		// chooser appears.
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			for (Window w : Window.getWindows()) {
				List<JFileChooser> l = w.isShowing() ? TestSupport.findAll(w, JFileChooser.class) : new ArrayList<JFileChooser>();
				if (!l.isEmpty()) {
					final JFileChooser fc = l.get(0);
					TestSupport.onEDT(new Runnable() {
						public void run() {
							// A multi-selection chooser gets all the files, a single one only the
							// first, so at least one file must be passed.
							if (fc.isMultiSelectionEnabled()) {
								fc.setSelectedFiles(files);
							} else {
								fc.setSelectedFile(files[0]);
							}
							fc.approveSelection();
						}
					});
					// Lets the event thread finish what the approval started before the test goes
					// on.
					TestSupport.waitEDT();
					return;
				}
			}
			TestSupport.sleep(50);
		}
		throw new AssertionError("no file chooser");
	}

	private File textFile(String name, String text) throws Exception {
		// Each file gets its own temporary folder, so two files with one name never clash.
		File f = new File(Files.createTempDirectory("plm-in").toFile(), name);
		Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
		return f;
	}

	private static String content(File f) throws Exception {
		return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
	}

	private static List<String> childCodes(String oid) {
		List<String> res = new ArrayList<String>();
		// Follows the structure links from the part to the codes of their to ends. Sorting makes
		// two lists compare equal whatever order the store returns.
		for (Map<String, String> lo : Store.get().find("LinkObject", "fromOid", oid, "linkTypeName", "structure")) {
			res.add(Store.value(Store.get().first("BusinessObject", "oid", lo.get("toOid")), "code"));
		}
		Collections.sort(res);
		return res;
	}

	@Test
	public void j31_aNewRevisionTakesItsStructureAlongAndANewVersionFollows() {
		TablePanel table = parts("admin", TestSupport.adminPassword());
		// The row count before the change, to see the new revision appear as exactly one more row.
		int rows = TestSupport.rows(table);
		String oldOid = field("JSQ-001", "oid");
		select(table, "JSQ-001");
		TestSupport.clickLater(table, "升版");
		message("升版成功");
		TestSupport.waitEDT();
		// Revising keeps the old record: there are now two, the new one at revision B and marked
		// latest, the old one no longer marked.
		assertEquals(2, stored("JSQ-001").size());
		Map<String, String> rev = latest("JSQ-001");
		assertEquals("B", Store.value(rev, "revisionValue"));
		assertEquals("true", Store.value(rev, "isLastR"));
		assertEquals("false", Store.value(stored("JSQ-001").get(0), "isLastR"));
		// The new revision carries the same four structure children as the old one.
		assertEquals(childCodes(oldOid), childCodes(Store.value(rev, "oid")));
		assertEquals(4, childCodes(Store.value(rev, "oid")).size());
		assertEquals(rows + 1, TestSupport.rows(table));

		select(table, "SRZ-001");
		// A new version keeps the revision id of the first record and takes version 2, and the old
		// record loses isLastV.
		TestSupport.clickLater(table, "升版次");
		message("升版次成功");
		Map<String, String> ver = latest("SRZ-001");
		assertEquals("2", Store.value(ver, "versionValue"));
		assertEquals(Store.value(stored("SRZ-001").get(0), "revisionid"), Store.value(ver, "revisionid"));
		assertEquals("false", Store.value(stored("SRZ-001").get(0), "isLastV"));
	}

	@Test
	public void j32_transferOffersOnlyTheLifecycleRoutesInTheDialogAndThePopup() {
		TablePanel table = parts("admin", TestSupport.adminPassword());
		select(table, "SRZ-001");
		TestSupport.clickLater(table, "状态迁移");
		JDialog dialog = TestSupport.waitForDialog("设置生命周期状态");
		assertEquals(1, TestSupport.findAll(dialog, LifeCyclePanel.class).size());
		JComboBox<?> states = TestSupport.findAll(dialog, JComboBox.class).get(0);
		// The lifecycle offers exactly one route from the part's state, so the combo holds just
		// that one state.
		assertEquals(1, states.getItemCount());
		assertEquals("审核中", states.getItemAt(0).toString());
		TestSupport.click(dialog, "确定");
		TestSupport.waitEDT();
		assertEquals("Auditing", field("SRZ-001", "lcStatus"));

		select(table, "XT-001");
		TestSupport.click(table, "快速迁移");
		// Gathers the items of every popup that is showing, which is the menu the quick transfer
		// button opens.
		List<JMenuItem> items = new ArrayList<JMenuItem>();
		for (Window w : Window.getWindows()) {
			for (JPopupMenu pm : TestSupport.findAll(w, JPopupMenu.class)) {
				if (pm.isShowing()) {
					items.addAll(TestSupport.findAll(pm, JMenuItem.class));
				}
			}
		}
		List<String> texts = new ArrayList<String>();
		for (JMenuItem mi : items) {
			texts.add(mi.getText());
		}
		Collections.sort(texts);
		// Sorted, so the assertion does not depend on the order in which the menu lists the two
		// routes.
		assertEquals(Arrays.asList("Editing", "Released"), texts);
		// The item's parent is the popup, which is searched for the item named Released.
		TestSupport.click(items.get(0).getParent(), "Released");
		assertEquals("Released", field("XT-001", "lcStatus"));
	}

	@Test
	public void j32_thePopupOfAPartWhoseLifecycleIsUnknownIsEmpty() {
		// The record is changed and stored back before the page starts, so the part points to a
		// lifecycle that does not exist.
		Map<String, String> p = latest("XT-001");
		p.put("lctId", "noSuchLC");
		Store.get().put("BusinessObject", "oid", p);
		TablePanel table = parts("admin", TestSupport.adminPassword());
		select(table, "XT-001");
		TestSupport.click(table, "快速迁移");
		for (Window w : Window.getWindows()) {
			for (JPopupMenu pm : TestSupport.findAll(w, JPopupMenu.class)) {
				// No popup with items may be showing, and the status stays as seeded.
				assertFalse(pm.isShowing() && pm.getComponentCount() > 0);
			}
		}
		assertEquals("Auditing", field("XT-001", "lcStatus"));
	}

	@Test
	public void aTransferToAStateTheLifecycleHasNoRouteToIsRefused() {
		// A command parameter gives the transfer button a fixed destination that the part's
		// lifecycle has no route to from its current state.
		Map<String, String> p = new HashMap<String, String>();
		p.put("plOId", "BTN-lc-transfer-destination");
		p.put("plCommandOId", "BTN-lc-transfer");
		p.put("plKey", "destination");
		p.put("plValue", "Released");
		Store.get().put("PLCommandParameter", "plOId", p);
		TablePanel table = parts("admin", TestSupport.adminPassword());
		select(table, "SRZ-001");
		TestSupport.clickLater(table, "状态迁移");
		message("状态迁移失败");
		// The refusal leaves the part in Editing.
		assertEquals("Editing", field("SRZ-001", "lcStatus"));
	}

	@Test
	public void j33_disableThenEnableTwoParts() {
		TablePanel table = parts("admin", TestSupport.adminPassword());
		// Ticks both rows, so the button acts on two parts at once.
		check(table, "ZC-6205", "LS-M8x25");
		TestSupport.clickLater(table, "停用");
		yes("停用");
		TestSupport.waitEDT();
		assertEquals("Disabled", field("ZC-6205", "lcStatus"));
		assertEquals("Disabled", field("LS-M8x25", "lcStatus"));

		check(table, "ZC-6205", "LS-M8x25");
		TestSupport.clickLater(table, "启用");
		yes("启用");
		TestSupport.waitEDT();
		// Enabling brings both parts back to Released.
		assertEquals("Released", field("ZC-6205", "lcStatus"));
		assertEquals("Released", field("LS-M8x25", "lcStatus"));
	}

	@Test
	public void partsAlreadyInTheTargetStateAreSkipped() {
		TablePanel table = parts("admin", TestSupport.adminPassword());
		check(table, "ZC-6205");
		TestSupport.clickLater(table, "停用");
		yes("停用");
		TestSupport.waitEDT();
		// The timestamp after the first disable. The 20 ms pause makes any rewrite of this record
		// show up as a new value.
		String ts = field("ZC-6205", "ts");
		TestSupport.sleep(20);
		check(table, "ZC-6205", "LS-M8x25");
		TestSupport.clickLater(table, "停用");
		yes("停用");
		TestSupport.waitEDT();
		assertEquals("Disabled", field("LS-M8x25", "lcStatus"));
		// The part that was already disabled was not written again, while the other part was.
		assertEquals(ts, field("ZC-6205", "ts"));
	}

	/** Runs the change-owner button on the selected part: new owner, cascade box. */
	private static void changeOwner(TablePanel table, String owner, boolean cascade) {
		TestSupport.clickLater(table, "更改所有者");
		JDialog d = TestSupport.waitForDialog("更改所有者");
		// The first custom control is the owner field, and the first check box is the cascade
		// option.
		final BaseCustomControl ctrl = TestSupport.findAll(d, BaseCustomControl.class).get(0);
		final VCIJCheckBox box = TestSupport.findAll(d, VCIJCheckBox.class).get(0);
		// A click on the field's text opens the user picker; the test waits for it to close before
		// it touches the check box.
		FormsTest.clickLater(ctrl.getTxt());
		FormsTest.pick(TestSupport.waitForDialog("选择负责人"), owner);
		FormsTest.waitGone("选择负责人");
		final boolean on = cascade;
		TestSupport.onEDT(new Runnable() {
			public void run() {
				box.setSelected(on);
			}
		});
		TestSupport.click(d, "确定");
		message("更改所有者成功");
		// A pause and an event-thread wait before the caller reads the store.
		TestSupport.sleep(300);
		TestSupport.waitEDT();
	}

	@Test
	public void j34_changeOwnerCascadesToTheChildrenOwnedByTheSameUser() {
		TablePanel table = parts("admin", TestSupport.adminPassword());
		select(table, "JSQ-001");
		// With cascade on, the structure children that shared the parent's old owner follow it,
		// while SRZ-001 and DOC-001 keep the owners they had.
		changeOwner(table, "wangwu", true);
		assertEquals("wangwu", field("JSQ-001", "owner"));
		assertEquals("wangwu", field("LS-M8x25", "owner"));
		assertEquals("wangwu", field("ZC-6205", "owner"));
		assertEquals("zhangsan", field("SRZ-001", "owner"));
		assertEquals("admin", field("DOC-001", "owner"));
	}

	private static void rightSwitchOn() {
		// Stores the setting that turns data rights checks on; tests call it before the page
		// starts.
		Map<String, String> s = new HashMap<String, String>();
		s.put("key", "right.switch");
		s.put("value", "on");
		Store.get().put("Setting", "key", s);
	}

	@Test
	public void j35_withRightsOnAnAllowedUserGoesThrough() {
		rightSwitchOn();
		TablePanel table = parts("admin", TestSupport.adminPassword());
		select(table, "JSQ-001");
		// Cascade is off here, so only the selected part changes owner.
		changeOwner(table, "wangwu", false);
		assertEquals("wangwu", field("JSQ-001", "owner"));
		assertEquals("admin", field("LS-M8x25", "owner"));
	}

	@Test
	public void aUserTheRulesRefuseIsStoppedWithTheRuleName() {
		rightSwitchOn();
		// Another account; the message awaited below is the text of the rule that refuses it.
		TablePanel table = parts("zhangsan", "123456");
		select(table, "JSQ-001");
		TestSupport.clickLater(table, "更改所有者");
		message("已发布的数据不能修改或删除");
		TestSupport.waitEDT();
		// No change-owner dialog may be showing after the refusal.
		for (Window w : Window.getWindows()) {
			assertFalse(w.isShowing() && w instanceof JDialog && "更改所有者".equals(((JDialog) w).getTitle()));
		}
		assertEquals("admin", field("JSQ-001", "owner"));
	}

	/** The document context (regions helper's) with DOC-002 selected: its file list. */
	private static FilePanel documentFiles() {
		// Opens the document file context, whose tab region lists the files of the selected
		// document.
		UILayoutPanel page = TestSupport.start("admin", TestSupport.adminPassword(), "document", "document_FileContext");
		assertNotNull(page);
		select((TablePanel) page.getMainDataPanel(), "DOC-002");
		return (FilePanel) page.getTabPanel();
	}

	private static List<Map<String, String>> filesOf(String docCode) {
		// File records are tied to a document by the document's oid in documentoid.
		return Store.get().find("BusinessObject", "btmName", "file", "documentoid", field(docCode, "oid"));
	}

	@Test
	public void j36_twoFilesAreAttachedToADocument() throws Exception {
		File a = textFile("说明.txt", "first file");
		File b = textFile("drawing.dwg", "second file");
		FilePanel files = documentFiles();
		TestSupport.clickLater(files, "上传附件");
		// Both files go through one multi-selection chooser.
		choose(a, b);
		message("上传文件成功");
		TestSupport.waitEDT();
		List<Map<String, String>> stored = filesOf("DOC-002");
		assertEquals(2, stored.size());
		Map<String, String> names = new HashMap<String, String>();
		// Maps each stored file's name to its stored content, so the check does not depend on
		// their order.
		for (Map<String, String> f : stored) {
			names.put(Store.value(f, "name"), content(Store.get().contentFile(f.get("oid"))));
		}
		assertEquals("first file", names.get("说明.txt"));
		assertEquals("second file", names.get("drawing.dwg"));
		// The page's file list shows both new files.
		assertEquals(2, files.getDataTablePanel().getTableModel().getList().size());
	}

	@Test
	public void j36_aFileChosenInAFormFieldIsStoredWhenTheFormIsSaved() throws Exception {
		File a = textFile("附件.txt", "form file");
		UILayoutPanel page = TestSupport.start("admin", TestSupport.adminPassword(), "document", "document_FileContext");
		TestSupport.clickLater((TablePanel) page.getMainDataPanel(), "添加");
		ObjectAddEditDialog form = null;
		// Polls for up to ten seconds for the add form to show.
		for (long end = System.currentTimeMillis() + 10000; form == null && System.currentTimeMillis() < end; TestSupport.sleep(50)) {
			for (Window w : Window.getWindows()) {
				if (w instanceof ObjectAddEditDialog && w.isShowing()) {
					form = (ObjectAddEditDialog) w;
				}
			}
		}
		assertNotNull(form);
		final List<JTextField> texts = TestSupport.findAll(form, JTextField.class);
		TestSupport.onEDT(new Runnable() {
			public void run() {
				// The first two text fields take the code and the name; the code is what the
				// record is found by below.
				texts.get(0).setText("DOC-F01");
				texts.get(1).setText("带附件的文档");
			}
		});
		final AbstractButton browse = TestSupport.findAll(TestSupport.findAll(form, FileChooseControlPanel.class).get(0), AbstractButton.class).get(0);
		// The browse click goes through async, and choose then finds and approves the chooser it
		// opens.
		TestSupport.async(new Runnable() {
			public void run() {
				browse.doClick();
			}
		});
		choose(a);
		TestSupport.clickLater(form, "保存");
		message("创建成功");
		// The attachment field holds the oid of the stored file record.
		String fileOid = field("DOC-F01", "attachment");
		assertTrue(fileOid.length() > 0);
		assertEquals("附件.txt", Store.value(Store.get().first("BusinessObject", "oid", fileOid), "name"));
		assertEquals("form file", content(Store.get().contentFile(fileOid)));
	}

	@Test
	public void j37_theSelectedFilesAreDownloadedToAFolder() throws Exception {
		File a = textFile("a.txt", "alpha");
		File b = textFile("b.txt", "beta");
		// The files are uploaded directly, so the page lists them from the start.
		FileObject[] fos = new FileOperation().uploadFile(new File[] {a, b}, 9, field("DOC-002", "oid"));
		assertEquals(2, fos.length);
		FilePanel files = documentFiles();
		final JTable t = files.getDataTablePanel().getTable();
		assertEquals(2, t.getRowCount());
		TestSupport.onEDT(new Runnable() {
			public void run() {
				// Presses the first cell of both rows, marking them for the download.
				for (int row = 0; row < 2; row++) {
					Rectangle r = t.getCellRect(row, 0, true);
					t.dispatchEvent(new MouseEvent(t, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), InputEvent.BUTTON1_DOWN_MASK,
							r.x + r.width / 2, r.y + r.height / 2, 1, false, MouseEvent.BUTTON1));
				}
			}
		});
		File target = Files.createTempDirectory("plm-out").toFile();
		TestSupport.clickLater(files, "下载");
		// The download chooser is given a folder, and each file lands there under its stored name.
		choose(target);
		message("下载文件成功");
		assertEquals("alpha", content(new File(target, "a.txt")));
		assertEquals("beta", content(new File(target, "b.txt")));
	}

	@Test
	public void downloadWithNoFileSelectedIsRefused() throws Exception {
		// One file exists but no row is selected, so the download is refused.
		new FileOperation().uploadFile(textFile("a.txt", "alpha"), 9, field("DOC-002", "oid"));
		TestSupport.clickLater(documentFiles(), "下载");
		message("请先选择");
	}

	/** An .xlsx with the rows given (the first one names the attributes). */
	private File xlsx(String[]... rows) throws Exception {
		// Every cell is written as text, numbers included.
		File f = new File(Files.createTempDirectory("plm-xls").toFile(), "parts.xlsx");
		XSSFWorkbook wb = new XSSFWorkbook();
		Sheet sheet = wb.createSheet("parts");
		for (int r = 0; r < rows.length; r++) {
			Row row = sheet.createRow(r);
			for (int c = 0; c < rows[r].length; c++) {
				row.createCell(c).setCellValue(rows[r][c]);
			}
		}
		FileOutputStream out = new FileOutputStream(f);
		wb.write(out);
		// The stream and the workbook are closed before the file reaches the chooser.
		out.close();
		wb.close();
		return f;
	}

	@Test
	public void j38_importedPartsAppearInTheTable() throws Exception {
		File f = xlsx(new String[] {"code", "name", "parttype", "weight"}, new String[] {"P-IMP-1", "导入件一", "zz", "1.5"},
				new String[] {"P-IMP-2", "导入件二", "wg", ""});
		TablePanel table = parts("admin", TestSupport.adminPassword());
		TestSupport.clickLater(table, "导入");
		choose(f);
		message("导入数据成功");
		TestSupport.waitEDT();
		assertTrue(TestSupport.column(table, "编号").containsAll(Arrays.asList("P-IMP-1", "P-IMP-2")));
		// The weight written as text is stored as 1.5, and a new part starts in Editing.
		assertEquals("1.5", field("P-IMP-1", "weight"));
		assertEquals("Editing", field("P-IMP-2", "lcStatus"));
	}

	@Test
	public void aRowTheStoreRefusesIsReportedAndNothingIsImported() throws Exception {
		// The second data row has an empty name and a weight that is not a number.
		File f = xlsx(new String[] {"code", "name", "weight"}, new String[] {"P-IMP-1", "导入件一", "2"},
				new String[] {"P-IMP-2", "", "abc"});
		TablePanel table = parts("admin", TestSupport.adminPassword());
		TestSupport.clickLater(table, "导入");
		choose(f);
		// The header is row 1, so the second data row is row 3 in the message.
		message("第3行");
		// The valid first row is not stored either, so the import keeps all rows or none.
		assertTrue(stored("P-IMP-1").isEmpty());
		assertTrue(stored("P-IMP-2").isEmpty());
	}
}
