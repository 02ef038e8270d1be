/*
 * Checks the compare dialog opened from three buttons: revisions of one part, a product's PBOM
 * against its MBOM, and the process routes of both. Each test starts from a fresh store, logs in
 * to its context, selects rows by the code column and presses the button with clickLater since the
 * dialog is modal. The helpers read the trees named "leftTree" and "rightTree" on the event
 * thread, pair the root children by index and report each pair's CompareState as "left/right",
 * keyed by the code of the side that is present. tearDown disposes every window.
 */
package plm.uif.engine.client.compare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import javax.swing.JDialog;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.tree.TreePath;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import plm.uif.TestSupport;
import plm.uif.engine.client.UILayoutPanel;
import plm.uif.engine.client.compare.dialog.treenode.CompareTreeNode;
import plm.uif.engine.client.compare.dialog.treenode.TreeNodeObject;
import plm.uif.engine.client.compare.enumeration.CompareState;
import plm.uif.engine.client.tableArea.TablePanel;
import standin.Store;

/**
 * Compare (J46-J48): the buttons of the seed's contexts open NodeCompareDialog on two structures;
 * children are paired by key, one-sided ones are marked, pairs compared on the attributes.
 */
public class CompareTest {

	@Before
	public void setUp() {
		// Only the store is reset here; each test logs in to its own context.
		TestSupport.freshDataDir();
	}

	@After
	public void tearDown() {
		TestSupport.disposeAll();
	}

	/** Code of a node's part ("usedbypart.id" for a process route) -> "state left/state right" of the root's children. */
	private static Map<String, String> children(final JDialog d, final String codeAttr) {
		return TestSupport.onEDT(new Callable<Map<String, String>>() {
			public Map<String, String> call() {
				CompareTreeNode l = root(d, "leftTree");
				CompareTreeNode r = root(d, "rightTree");
				// Pairing is by position: the i-th child on the left is the partner of the i-th on
				// the right, so both roots must hold the same number of children.
				assertEquals(l.getChildCount(), r.getChildCount());
				Map<String, String> res = new LinkedHashMap<String, String>();
				for (int i = 0; i < l.getChildCount(); i++) {
					TreeNodeObject lt = tno(l.getChildAt(i));
					TreeNodeObject rt = tno(r.getChildAt(i));
					// The key comes from the side not ISNULL, e.g. a child with state ISNULL on
					// the left and DIFFERENT on the right is keyed by the right's code; a repeated
					// code overwrites the earlier entry.
					String code = lt.getCompareState() != CompareState.ISNULL ? lt.getAttribute(codeAttr, 0) : rt.getAttribute(codeAttr, 0);
					res.put(code, lt.getCompareState() + "/" + rt.getCompareState());
				}
				return res;
			}
		});
	}

	static TreeNodeObject tno(Object node) {
		// Throws ClassCastException for a node that is not a CompareTreeNode holding a
		// TreeNodeObject.
		return (TreeNodeObject) ((CompareTreeNode) node).getUserObject();
	}

	static CompareTreeNode root(JDialog d, String name) {
		// Trees are found by component name, not position; throws when no tree carries that name.
		for (JTree t : TestSupport.findAll(d.getContentPane(), JTree.class)) {
			if (name.equals(t.getName())) {
				return (CompareTreeNode) t.getModel().getRoot();
			}
		}
		throw new AssertionError("no tree " + name);
	}

	/** Selects the root's child of that code in the left tree; the rows of the attribute table. */
	private static List<Object> selectAndReadRow(final JDialog d, final String code, final String attr) {
		return TestSupport.onEDT(new Callable<List<Object>>() {
			public List<Object> call() {
				// Takes the first JTree found as the left one; each child whose "code" equals the
				// given code is selected, so the last match wins.
				JTree left = TestSupport.findAll(d.getContentPane(), JTree.class).get(0);
				CompareTreeNode root = (CompareTreeNode) left.getModel().getRoot();
				for (int i = 0; i < root.getChildCount(); i++) {
					if (code.equals(tno(root.getChildAt(i)).getAttribute("code", 0))) {
						left.setSelectionPath(new TreePath(new Object[] { root, root.getChildAt(i) }));
					}
				}
				// The table is read in the same event-thread task right after setSelectionPath, so
				// this relies on the selection filling it synchronously.
				JTable t = TestSupport.findAll(d.getContentPane(), JTable.class).get(0);
				for (int row = 0; row < t.getRowCount(); row++) {
					// Column 0 holds the attribute title, columns 1 and 2 the left and right
					// values, e.g. ["8", "12"] for the bolts' quantity.
					if (attr.equals(t.getValueAt(row, 0))) {
						return Arrays.asList(t.getValueAt(row, 1), t.getValueAt(row, 2));
					}
				}
				throw new AssertionError("no row " + attr);
			}
		});
	}

	@Test
	public void j46_twoRevisionsOfAPart() {
		UILayoutPanel page = TestSupport.start("part", "part_MangementContext");
		TablePanel table = (TablePanel) page.getMainDataPanel();
		List<String> codes = TestSupport.column(table, "编号");
		TestSupport.clickRow(table, codes.indexOf("CLB-100"), 0);
		// indexOf and lastIndexOf pick the first and last rows carrying CLB-100, the two revisions
		// compared.
		TestSupport.clickRow(table, codes.lastIndexOf("CLB-100"), 0);
		TestSupport.clickLater(page, "版本比较");
		JDialog d = TestSupport.waitForDialog("版本比较");
		// Which revision lands on the left is read here, and the expected states and quantities
		// are flipped when the left one is not A.
		boolean leftIsA = "A".equals(tno(root(d, "leftTree")).getAttribute("revisionvalue", 0));
		Map<String, String> states = children(d, "code");
		// B adds XT-001, changes the bolts from 8 to 12, writes the input shaft's 1 as 1.0
		assertEquals(leftIsA ? "ISNULL/DIFFERENT" : "DIFFERENT/ISNULL", states.get("XT-001"));
		assertEquals("DIFFERENT_INFO/DIFFERENT_INFO", states.get("LS-M8x25"));
		assertEquals("SAME/SAME", states.get("SRZ-001"));
		assertEquals("SAME/SAME", states.get("SCZ-001"));
		// Exactly four distinct codes appear among the root's children.
		assertEquals(4, states.size());
		List<Object> qty = selectAndReadRow(d, "LS-M8x25", "数量");
		assertEquals(leftIsA ? Arrays.asList("8", "12") : Arrays.asList("12", "8"), qty);
		TestSupport.closeDialog(d);
	}

	/**
	 * Shared by both product buttons: logs in to the product context, clicks the MP-CLB-100 row,
	 * presses the button without waiting and returns the dialog found by its title.
	 */
	private static JDialog compareManuproduct(String button, String title) {
		UILayoutPanel page = TestSupport.start("manuproduct", "manuproduct_MangementContext");
		assertNotNull(page);
		TablePanel table = (TablePanel) page.getMainDataPanel();
		TestSupport.clickRow(table, TestSupport.column(table, "编号").indexOf("MP-CLB-100"), 0);
		TestSupport.clickLater(page, button);
		return TestSupport.waitForDialog(title);
	}

	@Test
	public void j47_pbomOfAProductAgainstItsMbom() {
		JDialog d = compareManuproduct("PBOM/MBOM比较", "零件PBOM、MBOM比较");
		Map<String, String> states = children(d, "code");
		assertEquals("SAME/SAME", states.get("SRZ-001"));
		assertEquals("DIFFERENT_INFO/DIFFERENT_INFO", states.get("SCZ-001"));
		assertEquals("SAME/SAME", states.get("XT-001"));
		assertEquals("ISNULL/DIFFERENT", states.get("LS-M8x25"));
		assertEquals(Arrays.asList("1", "2"), selectAndReadRow(d, "SCZ-001", "数量"));
		TestSupport.closeDialog(d);
	}

	@Test
	public void j48_processRoutesOfPbomAndMbom() {
		JDialog d = compareManuproduct("工艺路线比较", "工艺路线比较");
		// Route nodes are keyed by the id of the part they belong to, not by their own code.
		Map<String, String> states = children(d, "usedbypart.id");
		assertEquals("DIFFERENT_INFO/DIFFERENT_INFO", states.get("SRZ-001"));
		assertEquals("SAME/SAME", states.get("SCZ-001"));
		assertEquals("SAME/SAME", states.get("XT-001"));
		assertEquals("ISNULL/DIFFERENT", states.get("LS-M8x25"));
		// the bearing under the input shaft has no route on either side: blank routes, the same
		CompareTreeNode srz = null;
		CompareTreeNode l = root(d, "leftTree");
		for (int i = 0; i < l.getChildCount(); i++) {
			if ("SRZ-001".equals(tno(l.getChildAt(i)).getAttribute("usedbypart.id", 0))) {
				srz = (CompareTreeNode) l.getChildAt(i);
			}
		}
		// srz stays null when no left child belongs to SRZ-001, and this line then throws
		// NullPointerException.
		assertEquals(1, srz.getChildCount());
		assertEquals(CompareState.SAME, tno(srz.getChildAt(0)).getCompareState());
		TestSupport.closeDialog(d);
	}

	@Test
	public void j48_aRouteOfAPartOutsideTheMbomIsLeftOut() {
		// Repoints one stored route at a part id absent from the store and writes it back before
		// the dialog opens; SCZ-001, SAME/SAME with the seed, must then come out DIFFERENT_INFO on
		// both sides.
		Map<String, String> route = Store.get().first("BusinessObject", "oid", "CMP-MGPR2");
		route.put("usedbypart", "NO-SUCH-PART");
		Store.get().put("BusinessObject", "oid", route);
		JDialog d = compareManuproduct("工艺路线比较", "工艺路线比较");
		assertEquals("DIFFERENT_INFO/DIFFERENT_INFO", children(d, "usedbypart.id").get("SCZ-001"));
		TestSupport.closeDialog(d);
	}
}
