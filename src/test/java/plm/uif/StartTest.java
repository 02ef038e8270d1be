/*
 * Checks the first page a logged-in user sees and the table behaviour on it, comparing what the UI
 * shows with the stored records. The helpers read the store: storedPartCodes lists stored part
 * codes, linkTypeOf reads a page definition's link type, linkedCodes follows links of a type, and
 * rowWithChildren picks the row whose part has the most structure links so tests needing a
 * non-empty structure use no fixed part. Each test resets the data directory and opens its own
 * page, and tearDown disposes all windows.
 */
package plm.uif;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import javax.swing.JComboBox;
import javax.swing.SwingUtilities;

import org.jdesktop.swingx.JXCollapsiblePane;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.taltatro.base.ui.swing.components.VCIJTextField;
import com.taltatro.mw.client.ClientContextVariable;
import com.taltatro.rmip.logon.client.LogonApplication;

import plm.bs.bom.clientobject.ClientBusinessObject;
import plm.bs.bom.clientobject.ClientBusinessObjectOperation;
import plm.portal.utility.PRM;
import plm.portal.utility.Tool;
import plm.uif.engine.client.TabPagePanel;
import plm.uif.engine.client.UILayoutPanel;
import plm.uif.engine.client.tableArea.JXToggleButton;
import plm.uif.engine.client.tableArea.TablePanel;
import plm.uif.engine.client.tableArea.TablePanelSearchAreaPanel;
import plm.uif.engine.common.IDataNode;
import standin.Store;

/**
 * The start (J01, J02, J03, J05, J07, J14, J15, J39): the host logs in and opens part's
 * management context; the table, its search area, the linked tabs, hyperlinks, custom handlers
 * and columns, refresh; and the refusals they rest on.
 */
public class StartTest {
	/**
	 * Page definition oid of the structure tab. Its link type is read from the stored definition
	 * instead of being written into the tests.
	 */
	static final String STRUCT = "PD-part-manage-struct";

	@Before
	public void setUp() {
		TestSupport.freshDataDir();
	}

	@After
	public void tearDown() {
		TestSupport.disposeAll();
	}

	private UILayoutPanel openParts() {
		UILayoutPanel page = TestSupport.start("part", "part_MangementContext");
		assertNotNull(page);
		return page;
	}

	private static List<String> storedPartCodes() {
		List<String> codes = new ArrayList<String>();
		for (Map<String, String> bo : Store.get().find("BusinessObject", "btmName", "part")) {
			codes.add(Store.value(bo, "code"));
		}
		Collections.sort(codes);
		return codes;
	}

	private static List<String> sorted(List<String> l) {
		List<String> res = new ArrayList<String>(l);
		Collections.sort(res);
		return res;
	}

	/** Link type of a page's table, read from its definition. */
	private static String linkTypeOf(String pageOid) {
		// Finds the stored page definition by plOId, parses its definition text with
		// Tool.getPLDefination and returns that definition's link type.
		return Tool.getPLDefination(Store.value(Store.get().first("PLPageDefination", "plOId", pageOid), "plDefination")).getLinkType();
	}

	/** Codes of the far objects of the links of a type from an object. */
	private static List<String> linkedCodes(String fromOid, String linkType) {
		List<String> res = new ArrayList<String>();
		for (Map<String, String> lo : Store.get().find("LinkObject", "fromOid", fromOid, "linkTypeName", linkType)) {
			res.add(Store.value(Store.get().first("BusinessObject", "oid", Store.value(lo, "toOid")), "code"));
		}
		Collections.sort(res);
		return res;
	}

	/** Row of the parts table whose part has the most structure links. */
	private static int rowWithChildren(TablePanel table) {
		List<String> codes = TestSupport.column(table, "编号");
		// most starts at -1 so that row 0 wins when no part has links. Ties keep the earlier row,
		// since only a larger count replaces best. For example, counts 0, 4, 4 give row 1.
		int best = 0;
		int most = -1;
		for (int i = 0; i < codes.size(); i++) {
			String oid = Store.value(Store.get().first("BusinessObject", "code", codes.get(i)), "oid");
			int n = linkedCodes(oid, linkTypeOf(STRUCT)).size();
			if (n > most) {
				most = n;
				best = i;
			}
		}
		return best;
	}

	private static String oidOfRow(TablePanel table, int row) {
		String code = TestSupport.column(table, "编号").get(row);
		return Store.value(Store.get().first("BusinessObject", "code", code), "oid");
	}

	@Test
	public void j01_loginOpensThePartManagementContextInAClientTab() {
		UILayoutPanel page = openParts();
		// The page is the selected tab of the client's tab panel, inside the showing logon frame,
		// for user admin.
		assertSame(page, ClientContextVariable.getTabPanel().getSelectedComponent());
		assertSame(LogonApplication.frame, ClientContextVariable.getFrame());
		assertTrue(LogonApplication.frame.isShowing());
		assertEquals("admin", ClientContextVariable.getInvocationInfo().userName);
		assertTrue(page.getMainDataPanel() instanceof TablePanel);
		assertTrue(page.getTabPanel() instanceof TablePanel);
	}

	@Test
	public void j02_theTableShowsTheStoredPartsWithColumnsPagerAndPageSizes() {
		TablePanel table = (TablePanel) openParts().getMainDataPanel();
		assertEquals(storedPartCodes(), sorted(TestSupport.column(table, "编号")));
		List<String> titles = new ArrayList<String>();
		// The data provider's special columns give the titles, and the four listed titles must be
		// among them.
		Collections.addAll(titles, table.getDataProvider().getSpecialColumns());
		assertTrue(titles.containsAll(java.util.Arrays.asList("编号", "名称", "规格", "创建者")));
		JComboBox<?> sizes = TestSupport.findAll(table.getDataTablePanel(), JComboBox.class).get(0);
		// The page-size box offers three sizes with 10 selected, and the pager text shows the
		// stored total.
		assertEquals(3, sizes.getItemCount());
		assertEquals(10, sizes.getSelectedItem());
		assertTrue(TestSupport.textOf(table.getDataTablePanel()).contains("共 " + storedPartCodes().size() + " 条"));
	}

	@Test
	public void j02_pageSizesWithSpacesAfterTheCommasAreRead() {
		// Page-size text has spaces after the commas, and the size after # is the one selected:
		// 10, 20, 50#20 gives three items with 20 selected.
		String[][] sizes = { { "part_TableList", "10, 20, 50#20" }, { "partstruct_TableList", "0" } };
		for (String[] size : sizes) {
			Map<String, String> vi = Store.get().first("PortalVI", "viName", size[0]);
			PRM prm = Tool.getPRM(vi.get("prm"));
			// Sets the page size of the first PRM item, then writes the PRM text back to the
			// stored view so the page reads it on open.
			prm.getPrmItemList().get(0).setItemPageSize(size[1]);
			vi.put("prm", Tool.getPRMText(prm));
			Store.get().put("PortalVI", "id", vi);
		}
		// "0" takes the configured sizes
		Map<String, String> setting = Store.get().first("Setting", "key", "tablePanel.pageSizeList");
		// Two configured sizes, so the structure table, whose page size is 0, shows two items.
		setting.put("value", "20, 50");
		Store.get().put("Setting", "key", setting);
		UILayoutPanel page = openParts();
		JComboBox<?> main = TestSupport.findAll(((TablePanel) page.getMainDataPanel()).getDataTablePanel(), JComboBox.class).get(0);
		assertEquals(3, main.getItemCount());
		assertEquals(20, main.getSelectedItem());
		assertEquals(2, TestSupport.findAll(((TablePanel) page.getTabPanel()).getDataTablePanel(), JComboBox.class).get(0).getItemCount());
	}

	@Test
	public void j03_searchByAKeyFieldClearAndReloadAndCollapse() {
		final TablePanel table = (TablePanel) openParts().getMainDataPanel();
		final TablePanelSearchAreaPanel search = TestSupport.findAll(table, TablePanelSearchAreaPanel.class).get(0);
		final VCIJTextField code = TestSupport.findAll(search, VCIJTextField.class).get(0);
		// Takes the first letter of the middle stored code as the prefix, so the search matches
		// some parts. The assert below checks it does not match all of them.
		final String prefix = storedPartCodes().get(storedPartCodes().size() / 2).substring(0, 1);
		TestSupport.onEDT(new Runnable() {
			public void run() {
				code.setText(prefix + "%");
			}
		});
		TestSupport.click(search, "查询");
		List<String> expected = new ArrayList<String>();
		for (String c : storedPartCodes()) {
			// Expected rows are the codes that start with the prefix, compared ignoring case.
			if (c.toUpperCase().startsWith(prefix.toUpperCase())) {
				expected.add(c);
			}
		}
		assertTrue(expected.size() < storedPartCodes().size());
		assertEquals(expected, sorted(TestSupport.column(table, "编号")));

		// Clearing empties the field but keeps the filtered rows. Clearing and reloading brings
		// back every stored part.
		TestSupport.click(search, "清空条件");
		assertEquals("", code.getText());
		assertEquals(expected.size(), TestSupport.rows(table));
		TestSupport.click(search, "清空条件并重新加载");
		assertEquals(storedPartCodes().size(), TestSupport.rows(table));

		final JXCollapsiblePane pane = TestSupport.findAll(table, JXCollapsiblePane.class).get(0);
		boolean collapsed = pane.isCollapsed();
		TestSupport.onEDT(new Runnable() {
			public void run() {
				TestSupport.findAll(table, JXToggleButton.class).get(0).doClick();
			}
		});
		// The collapsed state is read on the event thread 800 ms after the toggle, leaving time
		// for the pane's animation to finish.
		TestSupport.sleep(800);
		assertEquals(!collapsed, TestSupport.onEDT(new Callable<Boolean>() {
			public Boolean call() {
				return pane.isCollapsed();
			}
		}));
	}

	@Test
	public void j03_aSearchMatchingNothingGivesAnEmptyTable() {
		TablePanel table = (TablePanel) openParts().getMainDataPanel();
		TablePanelSearchAreaPanel search = TestSupport.findAll(table, TablePanelSearchAreaPanel.class).get(0);
		final VCIJTextField code = TestSupport.findAll(search, VCIJTextField.class).get(0);
		TestSupport.onEDT(new Runnable() {
			public void run() {
				// No stored code starts with this text, so the table is empty and the pager
				// reports 0.
				code.setText("NO-SUCH-PART%");
			}
		});
		TestSupport.click(search, "查询");
		assertEquals(0, TestSupport.rows(table));
		assertTrue(TestSupport.textOf(table.getDataTablePanel()).contains("共 0 条"));
	}

	@Test
	public void j05_clickingAPartReloadsItsStructureAndDocumentTabs() {
		UILayoutPanel page = openParts();
		TablePanel parts = (TablePanel) page.getMainDataPanel();
		TablePanel structure = (TablePanel) page.getTabPanel();
		assertEquals(0, TestSupport.rows(structure));
		// The tab container that holds the structure panel. The docs tab is not loaded until it is
		// selected.
		final TabPagePanel tabs = (TabPagePanel) SwingUtilities.getAncestorOfClass(TabPagePanel.class, structure);
		assertFalse(tabs.checkIsLoad("TAB-part-manage-docs"));

		int row = rowWithChildren(parts);
		String oid = oidOfRow(parts, row);
		TestSupport.clickRow(parts, row, 3);
		// The structure rows must equal the stored links of the clicked part. The next assert
		// guarantees that this was not a comparison of two empty lists.
		assertEquals(linkedCodes(oid, linkTypeOf(STRUCT)), sorted(TestSupport.column(structure, "子件编号")));
		assertFalse(linkedCodes(oid, linkTypeOf(STRUCT)).isEmpty());

		TestSupport.onEDT(new Runnable() {
			public void run() {
				// Selecting index 1 loads the docs tab, and getTabPanel then returns the docs
				// table.
				tabs.setSelectedIndex(1);
			}
		});
		assertTrue(tabs.checkIsLoad("TAB-part-manage-docs"));
		TablePanel docs = (TablePanel) page.getTabPanel();
		assertEquals(linkedCodes(oid, linkTypeOf("PD-part-manage-docs")).size(), TestSupport.rows(docs));
	}

	@Test
	public void j05_aSelectionSetWithoutTheMouseAlsoReloadsTheStructure() {
		UILayoutPanel page = openParts();
		final TablePanel parts = (TablePanel) page.getMainDataPanel();
		final int row = rowWithChildren(parts);
		TestSupport.onEDT(new Runnable() {
			public void run() {
				// The selection is set through the table only, with no click, and the structure
				// tab must still follow it.
				parts.getDataTablePanel().getTable().setRowSelectionInterval(row, row);
			}
		});
		assertEquals(linkedCodes(oidOfRow(parts, row), linkTypeOf(STRUCT)), sorted(TestSupport.column((TablePanel) page.getTabPanel(), "子件编号")));
	}

	@Test
	public void j07_theHyperlinkColumnOpensTheRowInANewClientTab() {
		UILayoutPanel page = openParts();
		TablePanel parts = (TablePanel) page.getMainDataPanel();
		int row = rowWithChildren(parts);
		String code = TestSupport.column(parts, "编号").get(row);
		// Clicks the cell in the code column, whose index comes from the data provider, because
		// that column holds the hyperlink.
		int column = parts.getDataProvider().getFieldToColumnIndex().get("code");
		TestSupport.clickRow(parts, row, column);
		// The hyperlink opens a second client tab titled with the code, whose source node holds
		// that part.
		assertEquals(2, ClientContextVariable.getTabPanel().getTabCount());
		UILayoutPanel opened = (UILayoutPanel) ClientContextVariable.getTabPanel().getSelectedComponent();
		assertEquals(code, ClientContextVariable.getTabPanel().getTitleAt(1));
		IDataNode source = opened.getSourceDataNode();
		assertEquals(code, ((ClientBusinessObject) source.getMaterObject()).getAttributeValue("code"));
		TablePanel structure = (TablePanel) opened.getTabPanel();
		assertEquals(linkedCodes(oidOfRow(parts, row), linkTypeOf(STRUCT)), sorted(TestSupport.column(structure, "子件编号")));
	}

	@Test
	public void j14_theSeedsHandlerTellsTheClickedRowOnClickAndSelection() {
		TablePanel docs = (TablePanel) TestSupport.start("document", "document_FileContext").getMainDataPanel();
		List<String> codes = TestSupport.column(docs, "编号");
		List<String> names = TestSupport.column(docs, "名称");
		// For each clicked row, the seed's handler shows a message holding that row's code and
		// name.
		TestSupport.clickRow(docs, 0, 3);
		assertEquals("编号：" + codes.get(0) + "  名称：" + names.get(0), TestSupport.textOf(TestSupport.waitForDialog("当前行")).trim());
		TestSupport.clickRow(docs, 1, 3);
		assertEquals("编号：" + codes.get(1) + "  名称：" + names.get(1), TestSupport.textOf(TestSupport.waitForDialog("当前行")).trim());
	}

	@Test
	public void j15_theCreatorColumnShowsAccountAndTrueName() {
		TablePanel parts = (TablePanel) openParts().getMainDataPanel();
		List<String> codes = TestSupport.column(parts, "编号");
		List<String> creators = TestSupport.column(parts, "创建者");
		for (int i = 0; i < codes.size(); i++) {
			String account = Store.value(Store.get().first("BusinessObject", "code", codes.get(i)), "creator");
			Map<String, String> user = Store.get().first("UserObject", "userName", account);
			// An unknown user gives an empty true name. The expected text is then the account
			// alone, otherwise account(trueName): for example, admin with true name T shows
			// admin(T).
			String trueName = user == null ? "" : Store.value(user, "trueName");
			assertEquals(trueName.length() == 0 ? account : account + "(" + trueName + ")", creators.get(i));
		}
		// At least the first row must have a true name, so the account(trueName) form is
		// exercised.
		assertTrue(creators.get(0).endsWith(")"));
	}

	@Test
	public void j39_theRefreshButtonReloadsTheTable() {
		TablePanel parts = (TablePanel) openParts().getMainDataPanel();
		int before = TestSupport.rows(parts);
		// Creates a part through the operation layer, outside the table, so the table keeps its
		// old row count until refresh.
		ClientBusinessObjectOperation op = new ClientBusinessObjectOperation();
		ClientBusinessObject cbo = op.createBusinessObject("part");
		cbo.setAttributeValue("code", "P-REFRESH");
		cbo.setAttributeValue("name", "刷新件");
		op.saveCreateBuinessObject(cbo);
		assertEquals(before, TestSupport.rows(parts));
		TestSupport.clickLater(parts, "刷新");
		TestSupport.sleep(500);
		TestSupport.waitEDT();
		// No dialog may be left showing after the refresh.
		assertEquals(0, TestSupport.showingDialogs().size());
		assertEquals(before + 1, TestSupport.rows(parts));
		assertTrue(TestSupport.column(parts, "编号").contains("P-REFRESH"));
	}
}
