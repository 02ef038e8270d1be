/*
 * Opens other contexts of the seeded data through TestSupport.start and checks each region against
 * the store: advanced search, in-table editing with its checker, the navigation tree and its
 * search, a tree-table, a file list and a custom page. Each test opens its own page, and only the
 * data reset in setUp and the disposal in tearDown are shared. The helpers either read the store
 * (oidOf, sorted, rowOf) or work Swing components on the event thread (editCell, stopEditing,
 * nodeStartingWith, select), where tree and table models are read and changed.
 */
package plm.uif;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.AWTEvent;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.taltatro.base.ui.swing.components.VCIJTextField;
import com.taltatro.base.ui.treeTable.JTreeTable;
import com.taltatro.rmip.ClientSession;

import plm.portal.utility.PLDefination;
import plm.uif.engine.client.FilePanel;
import plm.uif.engine.client.UILayoutPanel;
import plm.uif.engine.client.TreeTable.TreeTablePanel;
import plm.uif.engine.client.controls.DateTimeControl;
import plm.uif.engine.client.custm.CustomPanel;
import plm.uif.engine.client.tableArea.TablePanel;
import plm.uif.engine.client.tableArea.editable.EditableTablePanel;
import plm.uif.engine.client.tree.SearchTipDialog;
import plm.uif.engine.client.tree.TreePanel;
import plm.uif.engine.common.IDataNode;
import standin.Store;

/**
 * The other regions (J04, J08, J10-J13) in the seed's contexts that use them: advanced search,
 * in-table editing and its checker, navigation tree and its search, tree-table, file list, custom
 * page; and the empty tree and the document without files.
 */
public class RegionsTest {

	@Before
	public void setUp() {
		TestSupport.freshDataDir();
	}

	@After
	public void tearDown() {
		TestSupport.disposeAll();
	}

	private static String oidOf(String code) {
		return Store.value(Store.get().first("BusinessObject", "code", code), "oid");
	}

	private static List<String> sorted(List<String> l) {
		List<String> res = new ArrayList<String>(l);
		Collections.sort(res);
		return res;
	}

	private static int rowOf(TablePanel table, String title, String value) {
		// Fails with the missing value as the message instead of returning -1, so a later click
		// can never reach a wrong row.
		int row = TestSupport.column(table, title).indexOf(value);
		assertTrue(value, row >= 0);
		return row;
	}

	/** Opens the advanced search of a table, fills a column's first field and runs the search. */
	private static void advancedSearch(TablePanel table, final String field, final String value) {
		TestSupport.clickLater(table, "search_advance");
		JDialog dialog = TestSupport.waitForDialog("高级查询");
		// Only the first text field whose component name equals the field gets the value. If no
		// field matches, the search runs with the dialog's conditions left unchanged.
		for (final VCIJTextField txt : TestSupport.findAll(dialog.getContentPane(), VCIJTextField.class)) {
			if (field.equals(txt.getName())) {
				TestSupport.onEDT(new Runnable() {
					public void run() {
						txt.setText(value);
					}
				});
				break;
			}
		}
		// A plain click is used, and the dialog must already be closed when it returns.
		TestSupport.click(dialog.getContentPane(), "查询");
		assertFalse(dialog.isShowing());
	}

	@Test
	public void j04_advancedSearchNarrowsTheRowsAndAnEmptyConditionLeavesThemAll() {
		TablePanel parts = (TablePanel) TestSupport.start("part", "part_MangementContext").getMainDataPanel();
		int all = Store.get().find("BusinessObject", "btmName", "part").size();
		assertEquals(all, TestSupport.rows(parts));
		// % acts as a wildcard, and with the seed only SCZ-001 and SRZ-001 match S%-001.
		advancedSearch(parts, "code", "S%-001");
		assertEquals(sorted(Arrays.asList("SCZ-001", "SRZ-001")), sorted(TestSupport.column(parts, "编号")));
		// An empty condition does not filter, so every stored part comes back.
		advancedSearch(parts, "code", "");
		assertEquals(all, TestSupport.rows(parts));
	}

	/** Edits a cell of the selected row the way the table does, through the column's editor. */
	private static void editCell(final EditableTablePanel table, final int row, String field, final String value) {
		// The data provider maps the attribute name to its table column index.
		final int column = table.getDataProvider().getFieldToColumnIndex().get(field);
		TestSupport.onEDT(new Runnable() {
			public void run() {
				JTable t = table.getDataTablePanel().getTable();
				// The row is selected before editCellAt, and editCellAt must return true,
				// otherwise the column does not accept edits.
				t.setRowSelectionInterval(row, row);
				assertTrue(t.editCellAt(row, column));
				// Date columns use a DateTimeControl editor that takes the value directly. Every
				// other column is expected to have a plain text field.
				if (t.getEditorComponent() instanceof DateTimeControl) {
					((DateTimeControl) t.getEditorComponent()).setValue(value);
				} else {
					((JTextField) t.getEditorComponent()).setText(value);
				}
			}
		});
	}

	/** Ends the cell edit; later when a refusal's message dialog is to show. */
	private static void stopEditing(final EditableTablePanel table, boolean later) {
		Runnable stop = new Runnable() {
			public void run() {
				table.getDataTablePanel().getTable().getCellEditor().stopCellEditing();
			}
		};
		// stopCellEditing runs the checker. When the value is refused, a message dialog opens, so
		// the stop is run with async to leave the test thread free to close it, as j08's refusal
		// test does.
		if (later) {
			TestSupport.async(stop);
		} else {
			TestSupport.onEDT(stop);
		}
	}

	@Test
	public void j08_twoCellsEditedInPlaceAreSavedAtEndEdit() {
		EditableTablePanel table = (EditableTablePanel) TestSupport.start("part", "part_EditInTableContext").getMainDataPanel();
		TestSupport.click(table, "开始编辑");
		int row = rowOf(table, "编号", "SRZ-001");
		editCell(table, row, "name", "输入轴(改)");
		stopEditing(table, false);
		editCell(table, row, "designdate", "2024-06-01");
		stopEditing(table, false);
		// Both edits on the row are held as changes until end edit: name and designdate give 2.
		assertEquals(2, table.getChangedRowColumnMap().get(row).size());
		// End edit writes the changes to the store and clears the change map, so the stored record
		// and the table both show the new values.
		TestSupport.click(table, "结束编辑");
		Map<String, String> stored = Store.get().first("BusinessObject", "oid", oidOf("SRZ-001"));
		assertEquals("输入轴(改)", Store.value(stored, "name"));
		assertEquals("2024-06-01", Store.value(stored, "designdate"));
		assertTrue(table.getChangedRowColumnMap().isEmpty());
		assertEquals("2024-06-01", TestSupport.column(table, "设计日期").get(rowOf(table, "编号", "SRZ-001")));
	}

	@Test
	public void j08_aValueTheCheckerRefusesIsShownAsAnErrorAndReverted() {
		EditableTablePanel table = (EditableTablePanel) TestSupport.start("part", "part_EditInTableContext").getMainDataPanel();
		TestSupport.click(table, "开始编辑");
		int row = rowOf(table, "编号", "XT-001");
		// XT-999 is refused by the checker. After the message is closed, the cell shows XT-001
		// again and nothing is recorded as changed, so end edit stores nothing.
		editCell(table, row, "code", "XT-999");
		stopEditing(table, true);
		TestSupport.closeDialog(TestSupport.waitForDialog("输入的数据不规范"));
		assertEquals("XT-001", TestSupport.column(table, "编号").get(row));
		assertTrue(table.getChangedRowColumnMap().isEmpty());
		TestSupport.click(table, "结束编辑");
		assertEquals("XT-001", Store.value(Store.get().first("BusinessObject", "oid", oidOf("XT-001")), "code"));
	}

	private static TreePath nodeStartingWith(final JTree tree, final TreePath parent, final String text) {
		return TestSupport.onEDT(new Callable<TreePath>() {
			public TreePath call() {
				TreeModel m = tree.getModel();
				Object node = parent.getLastPathComponent();
				// Looks only at the direct children of parent, compares each by its toString
				// prefix, and returns the path of the first match, or null if none starts with the
				// text.
				for (int i = 0; i < m.getChildCount(node); i++) {
					if (m.getChild(node, i).toString().startsWith(text)) {
						return parent.pathByAddingChild(m.getChild(node, i));
					}
				}
				return null;
			}
		});
	}

	private static void select(final JTree tree, final TreePath path) {
		TestSupport.onEDT(new Runnable() {
			public void run() {
				tree.setSelectionPath(path);
			}
		});
	}

	@Test
	public void j10_theNavigationTreeDrivesTheMainAreaAndItsSearchWaits() {
		UILayoutPanel page = TestSupport.start("part", "part_NavigatorContext");
		TreePanel nav = (TreePanel) page.getNavigatorPanel();
		TablePanel structure = (TablePanel) page.getMainDataPanel();
		final JTree tree = nav.getTree();
		// The main table stays empty until a tree node is selected.
		TreePath root = new TreePath(tree.getModel().getRoot());
		assertEquals(0, TestSupport.rows(structure));

		TreePath assembly = nodeStartingWith(tree, root, "JSQ-001 减速器总成 自制件 已发布");
		assertNotNull(assembly);
		select(tree, assembly);
		// Selecting the assembly node loads its four children into the main area.
		assertEquals(sorted(Arrays.asList("LS-M8x25", "SCZ-001", "SRZ-001", "XT-001")), sorted(TestSupport.column(structure, "子件编号")));
		final TreePath expand = assembly;
		// The path is expanded on the event thread, so that its children exist as tree nodes for
		// the lookup that follows.
		TestSupport.onEDT(new Runnable() {
			public void run() {
				tree.expandPath(expand);
			}
		});
		assertNotNull(nodeStartingWith(tree, assembly, "SRZ-001 输入轴"));

		final List<Object> opened = new ArrayList<Object>();
		// Records each SearchTipDialog that opens, so the test can check that the search showed
		// exactly one wait dialog and that it is closed afterwards.
		AWTEventListener l = new AWTEventListener() {
			public void eventDispatched(AWTEvent e) {
				if (e.getID() == WindowEvent.WINDOW_OPENED && e.getSource() instanceof SearchTipDialog) {
					opened.add(e.getSource());
				}
			}
		};
		// Only window events are listened to, and the listener is removed in finally so it never
		// outlives this test.
		Toolkit.getDefaultToolkit().addAWTEventListener(l, AWTEvent.WINDOW_EVENT_MASK);
		try {
			final VCIJTextField text = TestSupport.findAll(nav, VCIJTextField.class).get(0);
			TestSupport.onEDT(new Runnable() {
				public void run() {
					text.setText("输出轴");
				}
			});
			TestSupport.clickLater(nav, "查找");
			// Polls up to 200 times at 50 ms, about 10 seconds, until the selected path contains
			// the searched name.
			for (int i = 0; i < 200 && !(tree.getSelectionPath() != null && tree.getSelectionPath().toString().contains("输出轴")); i++) {
				TestSupport.sleep(50);
			}
			TestSupport.waitEDT();
		} finally {
			Toolkit.getDefaultToolkit().removeAWTEventListener(l);
		}
		assertEquals(1, opened.size());
		assertFalse(((JDialog) opened.get(0)).isShowing());
		assertTrue(tree.getSelectionPath().getLastPathComponent().toString().startsWith("SCZ-001 输出轴"));
		// The search selects SCZ-001, and the main area then lists only its child ZC-6205.
		assertEquals(Arrays.asList("ZC-6205"), TestSupport.column(structure, "子件编号"));
	}

	@Test
	public void j10_theRootAddedToASelectionCountsAsSelected() {
		TreePanel nav = (TreePanel) TestSupport.start("part", "part_NavigatorContext").getNavigatorPanel();
		final JTree tree = nav.getTree();
		final TreePath root = new TreePath(tree.getModel().getRoot());
		final TreePath assembly = nodeStartingWith(tree, root, "JSQ-001");
		TestSupport.onEDT(new Runnable() {
			public void run() {
				// Both calls run in one event-thread task, so the selection holds the assembly
				// plus the root when selectedHasRoot is asked.
				tree.setSelectionPath(assembly);
				tree.addSelectionPath(root);
			}
		});
		assertTrue(nav.getDataModel().selectedHasRoot());
	}

	@Test
	public void aTreeOfATypeWithoutObjectsIsEmpty() {
		// Built directly from a hand-made definition whose show type has no stored objects,
		// instead of being opened through start.
		final TreePanel nav = new TreePanel();
		final PLDefination def = new PLDefination();
		def.setTemplateType("5");
		def.setShowType("nosuchtype");
		def.setName("空树");
		TestSupport.onEDT(new Runnable() {
			public void run() {
				// preInit, setDefination and init run in this order on the event thread.
				nav.preInit("nosuchtype", "none");
				nav.setDefination(def);
				nav.init();
			}
		});
		TreeModel m = nav.getTree().getModel();
		// The root shows the definition's name, has no children and so is a leaf.
		assertEquals("空树", m.getRoot().toString());
		assertEquals(0, m.getChildCount(m.getRoot()));
		assertTrue(m.isLeaf(m.getRoot()));
	}

	@Test
	public void j11_theTreeTableShowsAPartsStructureTwoLevelsDown() {
		UILayoutPanel page = TestSupport.start("part", "part_TreeTableContext");
		JTree tree = ((TreePanel) page.getNavigatorPanel()).getTree();
		final TreeTablePanel structure = (TreeTablePanel) page.getMainDataPanel();
		select(tree, nodeStartingWith(tree, new TreePath(tree.getModel().getRoot()), "JSQ-001"));
		TestSupport.waitEDT();
		final JTreeTable tt = structure.getTreeTable();
		assertEquals(oidOf("JSQ-001"), ((IDataNode) structure.getRootBusinessObject()).getClientBusinessObject().getOid());
		// Five rows before any expansion. Expanding the node of the part named 输入轴 adds one row,
		// its child ZC-6205, for six.
		assertEquals(5, rowCount(tt));
		final TreePath shaft = nodeStartingWith(tt.getTree(), new TreePath(tt.getTree().getModel().getRoot()), "输入轴");
		TestSupport.onEDT(new Runnable() {
			public void run() {
				tt.getTree().expandPath(shaft);
			}
		});
		TestSupport.waitEDT();
		select(tt.getTree(), shaft);
		assertEquals(6, rowCount(tt));
		TreePath bearing = nodeStartingWith(tt.getTree(), shaft, "深沟球轴承");
		assertNotNull(bearing);
		int row = tt.getTree().getRowForPath(bearing);
		assertEquals("ZC-6205", tt.getValueAt(row, 1));
		assertEquals(1, structure.getSelectTreeNodeObjects().length);

		// a link added meanwhile shows after refresh of the selected node
		Map<String, String> link = Store.get().first("LinkObject", "fromOid", oidOf("SRZ-001"), "linkTypeName", "structure");
		link.put("oid", Store.newId());
		link.put("toOid", oidOf("LS-M8x25"));
		Store.get().put("LinkObject", "oid", link);
		TestSupport.click(structure, "刷新");
		TestSupport.waitEDT();
		assertNotNull(nodeStartingWith(tt.getTree(), shaft, "六角头螺栓"));
	}

	private static int rowCount(final JTreeTable tt) {
		return TestSupport.onEDT(new Callable<Integer>() {
			public Integer call() {
				return tt.getRowCount();
			}
		});
	}

	private static List<String> fileNames(final FilePanel files) {
		return TestSupport.onEDT(new Callable<List<String>>() {
			public List<String> call() {
				List<String> res = new ArrayList<String>();
				// Reads the name attribute of each row object in the file table's model on the
				// event thread, and returns the names sorted.
				for (int i = 0; i < files.getDataTablePanel().getTableModel().getList().size(); i++) {
					res.add(files.getDataTablePanel().getTableModel().getList().get(i).getObject().get("名称"));
				}
				return sorted(res);
			}
		});
	}

	@Test
	public void j12_theFileListFollowsTheSelectedDocument() {
		UILayoutPanel page = TestSupport.start("document", "document_FileContext");
		TablePanel docs = (TablePanel) page.getMainDataPanel();
		FilePanel files = (FilePanel) page.getTabPanel();
		// No document is selected yet, so the file list starts empty.
		assertEquals(0, fileNames(files).size());
		TestSupport.clickRow(docs, rowOf(docs, "编号", "DOC-001"), 3);
		assertEquals(Arrays.asList("减速器装配图.dwg", "减速器装配图.pdf"), fileNames(files));
		TestSupport.clickRow(docs, rowOf(docs, "编号", "DOC-002"), 3);
		// DOC-002 has no files, and the list empties instead of keeping DOC-001's files.
		assertEquals(0, fileNames(files).size());
	}

	@Test
	public void j13_theCustomPageShowsTheServerTimeAndItsButtons() throws Exception {
		CustomPanel custom = (CustomPanel) TestSupport.start("part", "part_CustomContext").getMainDataPanel();
		// The last JLabel in the panel holds the greeting and the time.
		final JLabel label = TestSupport.findAll(custom, JLabel.class).get(TestSupport.findAll(custom, JLabel.class).size() - 1);
		// Server time formatted to the minute. The label must start with the greeting followed by
		// this time.
		String server = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(ClientSession.getFrameworkService().getSystemTime());
		assertTrue(label.getText(), label.getText().startsWith("Hell World:" + server));
		String before = label.getText();
		// Waits over a second before the refresh, and the refreshed label text must differ from
		// the text before it.
		TestSupport.sleep(1100);
		TestSupport.click(custom, "刷新");
		assertFalse(before.equals(label.getText()));
	}
}
