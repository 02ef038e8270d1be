/*
 * Tests the form and context generator panel and two context look-ups against the seeded store,
 * with admin logged in. The generator tests record the type's form names and context codes through
 * the service before generating and compare them afterwards, so only what the generator added is
 * checked. generate types a prefix into the generator dialog and presses ok asynchronously. Each
 * test then either waits for the dialog to close, or finds a refusal message while the dialog
 * stays open.
 */
package tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Frame;
import java.awt.Window;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.text.JTextComponent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.taltatro.base.ui.swing.components.VCIJTextField;
import com.taltatro.base.ui.swing.components.table.VCIJTableNode;
import com.taltatro.rmip.logon.client.LogonApplication;

import plm.bs.bom.common.BusinessObject;
import plm.corba.portal.PLPageLayoutDefination;
import plm.corba.portal.PortalVI;
import plm.portal.utility.Tool;
import plm.uif.TestSupport;
import plm.uif.actions.client.UIFUtils;
import plm.uif.actions.client.folder.FolderNavigatoryController;
import plm.uif.engine.client.UILayoutPanel;
import plm.uif.engine.client.objopt.ObjectAddEditDialog;
import plm.uif.engine.client.tableArea.editable.GetContextDefinationInterfaceImp;
import plm.uif.engine.common.DefaultTableNode;
import standin.Store;
import tool.panel.BtmItemAttrTablePanel;
import tool.panel.PRMItemDetailInfoPanel;
import tool.panel.PRMItemTablePanel;
import tool.wrapper.PRMItemWrapperEx;

/** The generator tool (J49-J53): forms and contexts of a type, common fields, detail preview, context look-ups. */
public class ToolTest {

	@Before
	public void setUp() {
		TestSupport.freshDataDir();
		// The panel and the service calls run under this session, so the login has to succeed
		// first.
		assertTrue(LogonApplication.login("admin", TestSupport.adminPassword()));
	}

	@After
	public void tearDown() {
		TestSupport.disposeAll();
	}

	/** The tool's panel of a type, shown in a frame. */
	private static FormAttrSettingPanel show(final String type) {
		// The panel is built on the EDT and shown in a visible frame, so helpers can find and
		// click its components.
		return TestSupport.onEDT(new Callable<FormAttrSettingPanel>() {
			public FormAttrSettingPanel call() throws Exception {
				JFrame f = new JFrame(type);
				FormAttrSettingPanel p = new FormAttrSettingPanel(type);
				f.setContentPane(p);
				f.setSize(1000, 600);
				f.setVisible(true);
				return p;
			}
		});
	}

	/** The panel's list of the type's forms. */
	@SuppressWarnings("unchecked")
	private static JList<PortalVI> formList(FormAttrSettingPanel panel) {
		// The first JList inside the panel is taken as the form list.
		return TestSupport.findAll(panel, JList.class).get(0);
	}

	/** Opens the generator, types the prefix and presses OK; the dialog, still showing when refused. */
	private static JDialog generate(FormAttrSettingPanel panel, final String prefix) {
		// Pressed asynchronously because the generator dialog is modal.
		TestSupport.clickLater(panel, "build");
		final JDialog d = TestSupport.waitForDialog("上下文/表单生成器");
		TestSupport.onEDT(new Runnable() {
			public void run() {
				// The dialog's first text field is the prefix field.
				TestSupport.findAll(d, VCIJTextField.class).get(0).setText(prefix);
			}
		});
		// Pressed asynchronously because a refusal shows a modal message over the dialog.
		TestSupport.clickLater(d, "ok");
		return d;
	}

	private static void waitClosed(JDialog d) {
		// Waits up to 200 times 50 ms, about 10 seconds, for the dialog to close.
		for (int i = 0; i < 200 && d.isShowing(); i++) {
			TestSupport.sleep(50);
		}
		assertFalse(d.isShowing());
		TestSupport.waitEDT();
	}

	private static List<String> formNames(String type) {
		List<String> res = new ArrayList<String>();
		// Form names are read from the service, not from the panel, and sorted so before and after
		// can be compared.
		for (PortalVI vi : Tool.getService().getPortalVIArrayByTypeName(type)) {
			res.add(vi.viName);
		}
		Collections.sort(res);
		return res;
	}

	private static List<String> contextCodes(String type) throws Exception {
		List<String> res = new ArrayList<String>();
		for (PLPageLayoutDefination pl : Tool.getService().getPLPageLayoutDefinationsByRelatedType(type)) {
			res.add(pl.plCode);
		}
		Collections.sort(res);
		return res;
	}

	/** The names added since before, sorted. */
	private static List<String> added(List<String> before, List<String> after) {
		// Removes every name present before; the result keeps the order of the sorted after list.
		List<String> res = new ArrayList<String>(after);
		res.removeAll(before);
		return res;
	}

	/** J49: document's forms and contexts generated with prefix doc; the client opens them and adds a document. */
	@Test
	public void generatesFormsAndContextsThatTheClientOpens() throws Exception {
		List<String> forms = formNames("document");
		List<String> contexts = contextCodes("document");
		FormAttrSettingPanel panel = show("document");
		assertTrue(panel.isBtmType());
		// The prefix doc yields four forms and three contexts, each named with the prefix.
		waitClosed(generate(panel, "doc"));

		assertEquals(Arrays.asList("doc_AddForm", "doc_EditForm", "doc_TableForm", "doc_TableList"), added(forms, formNames("document")));
		assertEquals(Arrays.asList("doc_AddFormContext", "doc_EditFormContext", "doc_MangementContext"), added(contexts, contextCodes("document")));
		// The panel's own form list shows the four new forms without being reopened.
		assertEquals(forms.size() + 4, formList(panel).getModel().getSize());

		UILayoutPanel page = TestSupport.start("document", "doc_MangementContext");
		assertNotNull(page);
		int before = Store.get().find("BusinessObject", "btmName", "document").size();
		TestSupport.clickLater(page, "添加");
		// The generated management context opens in the client, and its 添加 button opens a working
		// add form.
		final ObjectAddEditDialog add = (ObjectAddEditDialog) TestSupport.waitForDialog("添加");
		TestSupport.onEDT(new Runnable() {
			public void run() {
				((JTextComponent) add.getCtrlComptMap().get("code")).setText("DOC-900");
				((JTextComponent) add.getCtrlComptMap().get("name")).setText("生成器文档");
			}
		});
		TestSupport.clickLater(add, "保存");
		waitClosed(add);
		// Saving the generated form stores exactly one new document.
		assertEquals(before + 1, Store.get().find("BusinessObject", "btmName", "document").size());
		assertEquals("生成器文档", Store.value(Store.get().first("BusinessObject", "code", "DOC-900"), "name"));
	}

	/** J49 for a link type: forms of the link type (its attributes and the shown type's), contexts of the shown type. */
	@Test
	public void generatesForALinkType() throws Exception {
		List<String> forms = formNames("partdocument");
		// Contexts for a link type are created under the type it shows, so they are compared
		// against document's contexts.
		List<String> contexts = contextCodes("document");
		FormAttrSettingPanel panel = show("partdocument");
		// partdocument is a link type, not a business type, and its attribute table shows
		// document.
		assertFalse(panel.isBtmType());
		assertEquals("document", TestSupport.findAll(panel, BtmItemAttrTablePanel.class).get(0).getShowType());
		waitClosed(generate(panel, "pd"));

		assertEquals(Arrays.asList("pd_AddForm", "pd_EditForm", "pd_TableForm", "pd_TableList"), added(forms, formNames("partdocument")));
		assertEquals(Arrays.asList("pd_AddFormContext", "pd_EditFormContext", "pd_MangementContext"), added(contexts, contextCodes("document")));
		String prm = Tool.getService().getPortalVIByTypeNameAndVIName("partdocument", "pd_AddForm").prm;
		// The generated add form holds both the link's own attribute and a field of the shown
		// type, reached through t_oid.
		assertTrue(prm, prm.contains("itemField=\"linkdescription\"") && prm.contains("itemField=\"t_oid.code\""));
	}

	/** A blank prefix is refused and nothing is saved. */
	@Test
	public void refusesABlankPrefix() {
		List<String> forms = formNames("document");
		FormAttrSettingPanel panel = show("document");
		// A prefix of only spaces counts as blank.
		JDialog d = generate(panel, "  ");
		JDialog msg = TestSupport.waitForDialog("前缀不能为空");
		TestSupport.closeDialog(msg);
		// After the refusal the generator dialog stays open and no form is added.
		assertTrue(d.isShowing());
		assertEquals(forms, formNames("document"));
	}

	/** A form name that the type has already is refused. */
	@Test
	public void refusesAnExistingFormName() throws Exception {
		List<String> forms = formNames("part");
		List<String> contexts = contextCodes("part");
		FormAttrSettingPanel panel = show("part");
		// The prefix part produces part_AddForm, which the type already has, so generation is
		// refused by that name.
		JDialog d = generate(panel, "part");
		JDialog msg = TestSupport.waitForDialog("‘part_AddForm’在当前业务类型下已经存在");
		TestSupport.closeDialog(msg);
		assertTrue(d.isShowing());
		assertEquals(forms, formNames("part"));
		// Neither forms nor contexts change when generation is refused.
		assertEquals(contexts, contextCodes("part"));
	}

	/** J50: the fields two selected forms share. */
	@Test
	public void listsTheFieldsOfTwoFormsInCommon() {
		final FormAttrSettingPanel panel = show("part");
		List<String> fields = TestSupport.onEDT(new Callable<List<String>>() {
			public List<String> call() {
				List<String> names = new ArrayList<String>();
				for (int i = 0; i < formList(panel).getModel().getSize(); i++) {
					names.add(formList(panel).getModel().getElementAt(i).viName);
				}
				// Selects the two forms by name. The table is read in the same EDT task, so this
				// relies on the selection updating it at once.
				formList(panel).setSelectedIndices(new int[] { names.indexOf("part_AddForm"), names.indexOf("part_TableForm") });
				List<String> res = new ArrayList<String>();
				for (VCIJTableNode<PRMItemWrapperEx> n : TestSupport.findAll(panel, PRMItemTablePanel.class).get(0).getTablePanel().getTableModel().getList()) {
					// Each row's 使用字段 column gives one field the selected forms have in common.
					res.add((String) n.getPropertyValue("使用字段"));
				}
				Collections.sort(res);
				return res;
			}
		});
		assertEquals(Arrays.asList("code", "name", "partmat", "parttype", "specification", "units", "weight"), fields);
	}

	/** J51: the preview shows the detail panel with its control types. */
	@Test
	public void previewsTheItemDetailPanel() {
		TestSupport.onEDT(new Runnable() {
			public void run() {
				// main builds its own frame, which is then found among the open windows.
				PRMItemDetailInfoPanel.main(new String[0]);
			}
		});
		PRMItemDetailInfoPanel p = null;
		for (Window w : Window.getWindows()) {
			if (w instanceof Frame && w.isShowing() && !TestSupport.findAll((Frame) w, PRMItemDetailInfoPanel.class).isEmpty()) {
				p = TestSupport.findAll((Frame) w, PRMItemDetailInfoPanel.class).get(0);
			}
		}
		assertNotNull(p);
		// The number of entries in the panel's first combo is checked.
		assertEquals(19, TestSupport.findAll(p, JComboBox.class).get(0).getItemCount());
	}

	/** J52: a seeded context by type and code, case ignored; an unknown code gives null. */
	@Test
	public void findsAContextByTypeAndCode() {
		GetContextDefinationInterfaceImp look = new GetContextDefinationInterfaceImp();
		// The code is matched without regard to case, so PART_mangementcontext finds
		// part_MangementContext.
		assertEquals("CTX-part-manage", look.getContextDefinationInterface("part", "PART_mangementcontext").plOId);
		// An unknown code gives null rather than an error.
		assertNull(look.getContextDefinationInterface("part", "no_such_context"));
	}

	/** J53: the context mapped to the seed's folder; none for an object that is not a folder with a mapping. */
	@Test
	public void findsTheContextOfAFolder() {
		FolderNavigatoryController c = new FolderNavigatoryController();
		// The seed's first folder is converted and wrapped as a table node, the form in which the
		// controller is given objects.
		BusinessObject folder = Store.toBO(Store.get().first("BusinessObject", "btmName", "folder"));
		assertEquals("part_MangementContext", c.getContextName(new DefaultTableNode(UIFUtils.convertBOs(new BusinessObject[] { folder })[0], null, true)));
		BusinessObject part = Store.toBO(Store.get().first("BusinessObject", "btmName", "part"));
		// A part is not a folder with a mapping, so no context name is returned and the result is
		// empty text.
		assertEquals("", c.getContextName(new DefaultTableNode(UIFUtils.convertBOs(new BusinessObject[] { part })[0], null, true)));
	}
}
