/*
 * A modal Swing dialog that, for the business type or link type selected in an owning attribute
 * panel, builds portal form definitions (PortalVI) and page-layout contexts and saves them through
 * Tool.getService(). Callers must set the attribute panel, the business-item wrapper and the
 * attribute list before buildDialog, because building the north panel loads query templates by
 * type name and the center table reads the attribute list. The center table holds one editable row
 * per attribute. On OK each row becomes a PRMItem, which is serialized into add, edit, table-form
 * and table-list forms and saved according to the checkboxes, and then contexts that point at
 * those form names are saved. Generation runs on a separate thread behind a progress bar and ends
 * by refreshing the owning panel's portal views.
 */
package tool.dialog;

import com.taltatro.base.common.process.QANProcessBar;
import com.taltatro.base.common.process.QANProcessBarFrame;
import com.taltatro.base.common.utility.ObjectUtility;
import com.taltatro.base.ui.swing.VCISwingUtil;
import com.taltatro.base.ui.swing.components.VCIJButton;
import com.taltatro.base.ui.swing.components.VCIJCheckBox;
import com.taltatro.base.ui.swing.components.VCIJComboBox;
import com.taltatro.base.ui.swing.components.VCIJDialog;
import com.taltatro.base.ui.swing.components.VCIJLabel;
import com.taltatro.base.ui.swing.components.VCIJOptionPane;
import com.taltatro.base.ui.swing.components.VCIJPanel;
import com.taltatro.base.ui.swing.components.VCIJTextField;
import com.taltatro.base.ui.swing.components.table.AbstractVCIJTableDataProvider;
import com.taltatro.base.ui.swing.components.table.VCIJTableNode;
import com.taltatro.base.ui.swing.components.table.VCIJTablePanel;
import com.taltatro.corba.common.VCIError;
import com.taltatro.mw.client.ClientContextVariable;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import plm.corba.attribpool.AttribItem;
import plm.corba.portal.PLCommandParameter;
import plm.corba.portal.PLPageDefination;
import plm.corba.portal.PLPageLayoutDefination;
import plm.corba.portal.PLTabButton;
import plm.corba.portal.PLTabPage;
import plm.corba.portal.PortalVI;
import plm.corba.qt.QTWrapper;
import plm.oq.objectQuery.client.QTClient;
import plm.portal.utility.PLDefination;
import plm.portal.utility.PRM;
import plm.portal.utility.PRMItem;
import plm.portal.utility.Tool;
import plm.uif.actions.client.UIFUtils;

import tool.panel.BtmItemAttrTablePanel;
import tool.panel.ControlType;
import tool.panel.PRMItemDetailInfoPanel;
import tool.wrapper.AttribItemWrapperEx;
import tool.wrapper.BtmItemWrapperEx;
import tool.wrapper.LinkTypeWrapperEx;

/**
 * Listens only to the OK and Cancel buttons. Their action commands are looked up in actionMap, so
 * the dialog needs no if-chain on button identity.
 */
public class UIContexBuilderWrapperDialog extends VCIJDialog implements ActionListener {

	private static final long serialVersionUID = -185227280921216037L;

	/**
	 * Supplies the table rows from attribItemWrapper. The header strings returned by
	 * getSpecialColumns double as the property keys set in getNewRowNode and read back in
	 * getPRMItemFromTableNode, so all three places must use exactly the same text.
	 */
	class DataProvider extends AbstractVCIJTableDataProvider<AttribItemWrapperEx> {
		int index = 1;

		@Override
		public AttribItemWrapperEx[] getDatas(int pageIndex, int pageSize) {
			index = 1;
			// Paging arguments are ignored and the whole attribute list is returned at once, which
			// matches setShowPaging(false) in getCenterPanel. attribItemWrapper must already be
			// set when the table is built.
			return attribItemWrapper.toArray(new AttribItemWrapperEx[0]);
		}

		@Override
		public VCIJTableNode<AttribItemWrapperEx> getNewRowNode(AttribItemWrapperEx obj) {
			// Each new row starts with the attribute's name and label. Read-only and required
			// start as "0", placeholder mode starts as "1" (shown), and the display type starts as
			// a single-line text ControlType. Every other cell starts as an empty string. Because
			// no cell starts as null, the toString call in getPRMItemFromTableNode can rely on a
			// value being present.
			VCIJTableNode<AttribItemWrapperEx> node = new VCIJTableNode<>(obj);
			AttribItem ai = obj.getAttribItem();
			node.setPropertyValue("使用字段", ai.name);
			node.setPropertyValue("显示名称", ai.label);
			node.setPropertyValue("只读", "0");
			node.setPropertyValue("必填", "0");
			node.setPropertyValue("显示类型", new ControlType("text", "单行文本框"));
			node.setPropertyValue("默认值", "");
			node.setPropertyValue("占位方式(显示1\\不显示0)", "1");
			node.setPropertyValue("字段表达式", "");
			node.setPropertyValue("只读选择条件", "");
			node.setPropertyValue("控制列", "");
			node.setPropertyValue("控制列的显示条件", "");
			node.setPropertyValue("脚本验证", "");
			node.setPropertyValue("提示文字", "");
			node.setPropertyValue("查询关联列", "");
			node.setPropertyValue("自定义类", "");
			node.setPropertyValue("一级参照", "");
			node.setPropertyValue("二级参照", "");
			node.setPropertyValue("参照值", "");
			node.setPropertyValue("附加属性", "");
			return node;
		}

		@Override
		public String[] getSpecialColumns() {

			// The order here sets the table's column layout. The numeric column indexes used in
			// getCenterPanel (editable range, width map, control-type editor) follow from this
			// order, so reordering headers moves which columns those settings hit.
			return new String[] { "使用字段", "显示名称", "只读", "必填", "显示类型", "默认值", "占位方式(显示1\\不显示0)", "字段表达式", "只读选择条件",
					"控制列", "控制列的显示条件", "脚本验证", "提示文字", "查询关联列", "自定义类", "一级参照", "二级参照", "参照值", "附加属性" };
		}

		public int getTotal() {

			return 0;
		}
	}

	/**
	 * Both constructors create a modal dialog. No components are built until buildDialog is
	 * called.
	 */
	public UIContexBuilderWrapperDialog(Frame frame) {

		super(frame, true);
	}

	public UIContexBuilderWrapperDialog(Dialog dialog) {

		super(dialog, true);
	}

	/**
	 * Call this only after the setters have supplied the panel, wrapper and attribute list,
	 * because building the UI queries the server by type name and fills the table.
	 */
	public void buildDialog() {

		init();
	}

	private void init() {

		// initUI comes first because it creates the table and combo models. The buttons already
		// exist as field initializers, so initActionMap can read their commands. Sizing runs last
		// so centering uses the final owner.
		initUI();
		initActionMap();
		initSizeAndLocation();
	}

	private void initUI() {

		setTitle("上下文/表单生成器");
		setLayout(new BorderLayout());

		add(getNorthPanel(), BorderLayout.NORTH);
		add(getWestPanel(), BorderLayout.WEST);
		add(getCenterPanel(), BorderLayout.CENTER);
		add(getEastPanel(), BorderLayout.EAST);
		add(getSouthPanel(), BorderLayout.SOUTH);
	}

	/**
	 * These suffixes are appended to the trimmed prefix to form view and context names, for
	 * example prefix "Part" gives "Part_AddForm". They also serve as the checkbox captions.
	 */
	final String ADD_FORM_CONTEXT_SUFFIX = "_AddFormContext";
	final String EDIT_FORM_CONTEXT_SUFFIX = "_EditFormContext";
	final String TABLE_FORM_LIST_CONTEXT_SUFFIX = "_MangementContext";

	final String ADD_FORM_SUFFIX = "_AddForm";
	final String EDIT_FORM_SUFFIX = "_EditForm";
	final String TABLE_FORM_SUFFIX = "_TableForm";
	final String TABLE_FORM_LIST_SUFFIX = "_TableList";

	/**
	 * The context checkboxes start selected. Selecting one forces its matching form checkbox on
	 * and locks it, because that context refers to the form by name.
	 */
	private VCIJCheckBox chkBoxAddFormCtx = new VCIJCheckBox(ADD_FORM_CONTEXT_SUFFIX, true);
	private VCIJCheckBox chkBoxEditFormCtx = new VCIJCheckBox(EDIT_FORM_CONTEXT_SUFFIX, true);
	private VCIJCheckBox chkBoxTableListCtx = new VCIJCheckBox(TABLE_FORM_LIST_CONTEXT_SUFFIX, true);

	private VCIJCheckBox chkBoxAddForm = new VCIJCheckBox(ADD_FORM_SUFFIX, true);
	private VCIJCheckBox chkBoxEditForm = new VCIJCheckBox(EDIT_FORM_SUFFIX, true);
	private VCIJCheckBox chkBoxTableForm = new VCIJCheckBox(TABLE_FORM_SUFFIX, true);
	private VCIJCheckBox chkBoxTableList = new VCIJCheckBox(TABLE_FORM_LIST_SUFFIX, true);

	/**
	 * Holds the shared prefix for every generated form and context name. ok() rejects it when it
	 * is blank after trimming.
	 */
	private VCIJTextField txtPrefix = new VCIJTextField(true);

	/**
	 * Each combo gets its own model in setQTNameComboBoxData, so the edit-form and table-list
	 * selections are independent.
	 */
	private VCIJComboBox comBoxEditFormQTNames = new VCIJComboBox();
	private VCIJComboBox comBoxTableFormQTNames = new VCIJComboBox();

	private VCIJPanel getNorthPanel() {

		VCIJPanel pal = new VCIJPanel(new GridBagLayout());

		// padxy is applied both as a uniform inset and as internal padding by getGBC.
		int padxy = 1, anchor = GridBagConstraints.NORTHWEST, fill = GridBagConstraints.BOTH;

		int gridx = 0, gridy = 0;
		pal.add(new VCIJLabel("是否生成默认上下文："), getGBC(gridx++, gridy, 1, 1, 0, 0, anchor, fill, padxy));
		VCIJPanel ctxChkBoxPal = new VCIJPanel(new FlowLayout(FlowLayout.LEADING));
		ctxChkBoxPal.add(chkBoxAddFormCtx);
		ctxChkBoxPal.add(chkBoxEditFormCtx);
		ctxChkBoxPal.add(chkBoxTableListCtx);
		ActionListener al = new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {

				checkBoxControl(e.getActionCommand());
			}
		};
		chkBoxAddFormCtx.addActionListener(al);
		chkBoxEditFormCtx.addActionListener(al);
		chkBoxTableListCtx.addActionListener(al);
		// This initial sync runs before the user acts. With every context box selected by default,
		// all four form boxes start selected and disabled.
		checkBoxControl("");
		pal.add(ctxChkBoxPal, getGBC(gridx++, gridy, 2, 1, 1, 0, anchor, fill, padxy));

		gridx = 0;
		gridy++;
		pal.add(new VCIJLabel("生成表单："), getGBC(gridx++, gridy, 1, 1, 0, 0, anchor, fill, padxy));
		VCIJPanel chkBoxPal = new VCIJPanel(new FlowLayout(FlowLayout.LEADING));
		chkBoxPal.add(chkBoxAddForm);
		chkBoxPal.add(chkBoxEditForm);
		chkBoxPal.add(chkBoxTableForm);
		chkBoxPal.add(chkBoxTableList);
		pal.add(chkBoxPal, getGBC(gridx++, gridy, 2, 1, 1, 0, anchor, fill, padxy));

		gridx = 0;
		gridy++;
		pal.add(new VCIJLabel("上下文&表单前缀："), getGBC(gridx++, gridy, 1, 1, 0, 0, anchor, fill, padxy));
		pal.add(txtPrefix, getGBC(gridx++, gridy, 1, 1, 1, 0, anchor, fill, padxy));
		pal.add(new VCIJLabel("_Add/EditFormContext&_Add/EditForm"), getGBC(gridx++, gridy, 1, 1, 0, 0, anchor, fill, padxy));

		gridx = 0;
		gridy++;
		pal.add(new VCIJLabel("EditForm使用的查询模板名称："), getGBC(gridx++, gridy, 1, 1, 0, 0, anchor, fill, padxy));
		pal.add(comBoxEditFormQTNames, getGBC(gridx++, gridy, 2, 1, 1, 0, anchor, fill, padxy));

		gridx = 0;
		gridy++;
		pal.add(new VCIJLabel("TableList使用的查询模板名称："), getGBC(gridx++, gridy, 1, 1, 0, 0, anchor, fill, padxy));
		pal.add(comBoxTableFormQTNames, getGBC(gridx++, gridy, 2, 1, 1, 0, anchor, fill, padxy));

		// This needs getBtmName, so the attribute panel (and for business types the item wrapper)
		// must be set before the north panel is built.
		setQTNameComboBoxData();

		return pal;
	}

	/**
	 * actionCommand is ignored, and every call resyncs all four form boxes. The add context drives
	 * the add form, the edit context drives the edit form, and the management context drives both
	 * the table form and the table list. Unchecking a context both unchecks and unlocks its form
	 * box. For example, clearing the management box leaves the table form and table list unchecked
	 * but editable.
	 */
	private void checkBoxControl(String actionCommand) {

		chkBoxAddForm.setSelected(chkBoxAddFormCtx.isSelected());
		chkBoxAddForm.setEnabled(!chkBoxAddFormCtx.isSelected());

		chkBoxEditForm.setSelected(chkBoxEditFormCtx.isSelected());
		chkBoxEditForm.setEnabled(!chkBoxEditFormCtx.isSelected());

		chkBoxTableForm.setSelected(chkBoxTableListCtx.isSelected());
		chkBoxTableForm.setEnabled(!chkBoxTableListCtx.isSelected());

		chkBoxTableList.setSelected(chkBoxTableListCtx.isSelected());
		chkBoxTableList.setEnabled(!chkBoxTableListCtx.isSelected());
	}

	/**
	 * The wrapper's toString returns the template name, so the combo box displays qtName while
	 * keeping the whole QTWrapper as the selected item.
	 */
	class QTWrapperEx {
		private QTWrapper qTWrapper = null;

		public QTWrapperEx(QTWrapper qTWrapper) {

			this.qTWrapper = qTWrapper;
		}

		public QTWrapper getQTWrapper() {

			return qTWrapper;
		}

		public void setQTWrapper(QTWrapper qTWrapper) {

			this.qTWrapper = qTWrapper;
		}
		@Override
		public String toString(){
			
			return getQTWrapper().qtName;
		}
	}

	private void setQTNameComboBoxData() {

		// Two models are filled from the same template array with separate wrapper instances, so
		// the combos do not share selection state. If getQTS throws VCIError, the trace is printed
		// and both combos get empty models.
		DefaultComboBoxModel model = new DefaultComboBoxModel();
		DefaultComboBoxModel model2 = new DefaultComboBoxModel();
		try {
			String btmName = getBtmName();
			QTWrapper[] qts = QTClient.getService().getQTS(btmName);
			for (QTWrapper qt : qts) {
				model.addElement(new QTWrapperEx(qt));
				model2.addElement(new QTWrapperEx(qt));
			}
		} catch (VCIError e) {

			e.printStackTrace();
		}
		comBoxEditFormQTNames.setModel(model);
		
		comBoxTableFormQTNames.setModel(model2);
	}

	/**
	 * Returns "" when nothing is selected or the selection is not a QTWrapperEx. That empty name
	 * then flows into the PRM as the query template name.
	 */
	private String getQTName(VCIJComboBox cbx) {

		String res = "";

		Object obj = cbx.getSelectedItem();
		if (obj != null) {
			if (obj instanceof QTWrapperEx){
				res = ((QTWrapperEx) obj).getQTWrapper().qtName;
			}
		}
		return res;
	}

	private VCIJPanel getWestPanel() {

		return new VCIJPanel();
	}

	private VCIJTablePanel<AttribItemWrapperEx> tablePanel = null;

	private VCIJPanel getCenterPanel() {

		VCIJPanel pal = new VCIJPanel(new BorderLayout());

		tablePanel = new VCIJTablePanel<>(new DataProvider());
		List<Integer> editableColumnList = new LinkedList<>();
		// Marks column indexes 2 through the header count as editable. With 19 headers this gives
		// indexes 2..19, which is 18 columns. Indexes below 2 stay read-only.
		for (int i = 2; i <= tablePanel.getDataProvider().getSpecialColumns().length; i++) {
			editableColumnList.add(i);
		}
		tablePanel.setEdiableColumnList(editableColumnList);
		tablePanel.setShowPaging(false);
		tablePanel.setShowColumnSetting(false);
		tablePanel.setCellEditable(true);
		HashMap<Integer,Integer> map = new HashMap<>();
		// Widths are keyed by column index. Columns not in this map get the default width of 150.
		map.put(4, 60);
		map.put(5, 60);
		map.put(6, 100);
		map.put(7, 60);
		tablePanel.setColumnWidthMaps(map);
		tablePanel.setColumnDefaultWidth(150);

		// The table must be built before its column model exists, so the editor override below has
		// to follow this call.
		tablePanel.buildTablePanel();
		TableColumnModel tcm = tablePanel.getTable().getColumnModel();
		TableColumn tc = tcm.getColumn(6);
		// Column 6 edits through the control-type combo box. Its cells therefore end up holding
		// ControlType objects, which getPRMItemFromTableNode unwraps with getValue.
		tc.setCellEditor(new DefaultCellEditor(PRMItemDetailInfoPanel.getControlTypeComboBox()));

		tablePanel.refreshTableData();
		pal.add(tablePanel);
		return pal;
	}

	private VCIJPanel getEastPanel() {

		return new VCIJPanel();
	}

	/**
	 * The action commands "ok" and "cancel" become the keys in actionMap, and the dialog itself is
	 * registered as the listener.
	 */
	private VCIJButton btnOk = VCISwingUtil.createVCIJButton("ok", "确定", "", "accept.png", this);
	private VCIJButton btnCancel = VCISwingUtil.createVCIJButton("cancel", "取消", "取消", "cancel.png", this);

	private VCIJPanel getSouthPanel() {

		VCIJPanel pal = new VCIJPanel();
		pal.add(btnOk);
		pal.add(btnCancel);
		return pal;
	}

	private void initSizeAndLocation() {

		setSize(700, 500);
		setLocationRelativeTo(getOwner());
	}

	private GridBagConstraints getGBC(int gridx, int gridy, int gridwidth, int gridheight, double weightx, double weighty, int anchor,
			int fill, int padxy) {

		// The same padxy value fills all four insets and both ipadx and ipady. With padxy 1, each
		// cell gets a 1-pixel margin and is 1 pixel larger inside.
		return new GridBagConstraints(gridx, gridy, gridwidth, gridheight, weightx, weighty, anchor, fill, new Insets(padxy, padxy, padxy, padxy),
				padxy, padxy);
	}

	private Map<String, Runnable> actionMap = new HashMap<>();

	private void initActionMap() {

		actionMap.put(btnOk.getActionCommand(), new Runnable() {
			@Override
			public void run() {

				UIContexBuilderWrapperDialog.this.ok();
			}
		});
		actionMap.put(btnCancel.getActionCommand(), new Runnable() {
			@Override
			public void run() {

				UIContexBuilderWrapperDialog.this.cancel();
			}
		});
	}

	@Override
	public void actionPerformed(ActionEvent e) {

		String actionCommand = e.getActionCommand();

		// Commands with no entry in actionMap are silently ignored.
		if (actionMap.containsKey(actionCommand)) {
			actionMap.get(actionCommand).run();
		}
	}

	private boolean isSelectedAnyForm() {

		return chkBoxAddForm.isSelected() || chkBoxEditForm.isSelected() || chkBoxTableForm.isSelected() || chkBoxTableList.isSelected();
	}

	private boolean isCanGenerate() {

		// Fetches the type's existing views once, then appends one message line for each selected
		// form whose generated name already exists. Any message blocks generation and is shown to
		// the user. Only form names are checked here, not context codes.
		boolean res = false;

		Map<String, PortalVI> viMap = getAllPortalVIMap();

		StringBuffer sb = new StringBuffer();

		sb = checkVINameIsExist(chkBoxAddForm, ADD_FORM_SUFFIX, viMap, sb);
		sb = checkVINameIsExist(chkBoxEditForm, EDIT_FORM_SUFFIX, viMap, sb);
		sb = checkVINameIsExist(chkBoxTableForm, TABLE_FORM_SUFFIX, viMap, sb);
		sb = checkVINameIsExist(chkBoxTableList, TABLE_FORM_LIST_SUFFIX, viMap, sb);

		String message = sb.toString();

		res = message.length() <= 0;

		if (res) {
		} else {
			VCIJOptionPane.showMessage(this, message);
		}

		return res;
	}

	private StringBuffer checkVINameIsExist(VCIJCheckBox cbx, String viNameSuffix, Map<String, PortalVI> map, StringBuffer sb) {

		String viname = getVIName(viNameSuffix);
		// Unselected forms never report a clash, even when their name exists. The same buffer is
		// returned so the calls can chain.
		if (cbx.isSelected() && map.containsKey(viname)) {
			sb.append(new StringBuilder("\n 将生成的表单名称‘").append(viname).append("’在当前业务类型下已经存在！").toString());
		}
		return sb;
	}

	private Map<String, PortalVI> getAllPortalVIMap() {

		// Any Throwable during lookup is printed and whatever was collected so far is returned. A
		// failed lookup therefore lets isCanGenerate pass as if no names existed.
		Map<String, PortalVI> map = new HashMap<>();
		try {
			PortalVI[] vis = Tool.getService().getPortalVIArrayByTypeName(getBtmName());
			for (PortalVI vi : vis) {
				map.put(vi.viName, vi);
			}
			return map;
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return map;
	}

	private void ok() {

		// Validation order is: at least one form selected, then a non-blank prefix, then no name
		// clashes. Each failure shows a message and leaves the dialog open.
		if (!isSelectedAnyForm()) {
			VCIJOptionPane.showMessage(this, "请至少选择一要生成的表单！");
			return;
		}

		if ("".equals(txtPrefix.getText().trim())) {
			txtPrefix.requestFocus();
			VCIJOptionPane.showMessage(this, "前缀不能为空！");
			return;
		}

		if (!isCanGenerate()) {
			return;
		}

		// The work runs on the Thread handed to QANProcessBar, and the frame displays progress
		// text. The dialog closes with OK only if generateForm completes. On any error the message
		// is shown and the dialog stays open, and the finally block always cancels the progress
		// bar.
		final QANProcessBarFrame frame = new QANProcessBarFrame();
		Thread thread = new Thread() {
			@Override
			public void run() {

				try {
					frame.setContent("");
					generateForm(frame);
					close(DialogResult.OK);
				} catch (VCIError e) {
					UIFUtils.showErrorMessage(ClientContextVariable.getFrame(), e);
				} catch (Exception e) {
					e.printStackTrace();
					UIFUtils.showErrorMessage(ClientContextVariable.getFrame(), e);
				} catch (Throwable e) {
					e.printStackTrace();
					VCIJOptionPane.showError(UIContexBuilderWrapperDialog.this, new StringBuilder("创建表单或上下文时发生错误！\n").append(e.getMessage()).toString());
				} finally {
					frame.setProcessBarCancel(true);
				}
			}
		};
		QANProcessBar bar = new QANProcessBar(thread, frame, frame, "表单&上下文生成器", false);
		bar.setVisible(true);
	}

	/**
	 * All four views are built with fresh ids even when unchecked, because the table list's PRM
	 * references the table form's id. Only checked views are saved. Contexts are generated
	 * afterward and refer to the forms by name.
	 */
	private void generateForm(QANProcessBarFrame frame) throws Throwable {

		frame.setContent("正在生成表单");
		PortalVI addForm = getNewFormPortalVI(getAddVIName());
		PortalVI editForm = getNewFormPortalVI(getEditVIName());
		PortalVI tableForm = getNewFormPortalVI(getTableFormVIName());
		PortalVI tableList = getNewTablePortalVI(getTableListVIName());

		List<PRMItem> prmItemList = getNewPRMItemList();
		PRM prm = new PRM();
		prm.setPrmItemList(prmItemList);
		prm.setShowCols("3");
		prm.setFormQtName("");
		// The add form is serialized with an empty form query template name before the same PRM
		// object is changed. The add form keeps that earlier text.
		String prmText = Tool.getPRMText(prm);
		addForm.prm = prmText;

		prm.setFormQtName(getQTName(comBoxEditFormQTNames));
		prmText = Tool.getPRMText(prm);
		// The edit form and table form share one serialized PRM that carries the template chosen
		// in the edit-form combo.
		editForm.prm = prmText;
		tableForm.prm = prmText;

		// The table list gets its own PRM, built from the table rows and linked to tableForm.id.
		tableList.prm = Tool.getPRMText(getNewPRMItemListFormTable(tableForm));

		if (chkBoxAddForm.isSelected()) {
			Tool.getService().savePortalVI(addForm);
		}
		if (chkBoxEditForm.isSelected()) {
			Tool.getService().savePortalVI(editForm);
		}
		if (chkBoxTableForm.isSelected()) {
			Tool.getService().savePortalVI(tableForm);
		}
		if (chkBoxTableList.isSelected()) {
			Tool.getService().savePortalVI(tableList);
		}

		generateContext(frame);
		
		// Refreshes the owning panel's portal view list so the newly saved views appear there.
		getBtmItemAttrItemTablePanel().getOwnedPanel().refreshPortalVI();
	}

	private String getAddVIName() {

		// Names use the trimmed prefix, so "  Part " gives "Part_AddForm". isCanGenerate checks
		// these same names.
		return new StringBuilder(txtPrefix.getText().trim()).append(ADD_FORM_SUFFIX).toString();
	}

	private String getEditVIName() {

		return new StringBuilder(txtPrefix.getText().trim()).append(EDIT_FORM_SUFFIX).toString();
	}

	private String getTableFormVIName() {

		return new StringBuilder(txtPrefix.getText().trim()).append(TABLE_FORM_SUFFIX).toString();
	}

	private String getTableListVIName() {

		return new StringBuilder(txtPrefix.getText().trim()).append(TABLE_FORM_LIST_SUFFIX).toString();
	}

	/**
	 * Generic form of the four name getters, used by checkVINameIsExist with any suffix.
	 */
	private String getVIName(String suffix) {

		return new StringBuilder(txtPrefix.getText().trim()).append(suffix).toString();
	}

	/**
	 * Builds a single PRMItem from every table row in order. Each row contributes width 250, an
	 * output field, a senior query column and a count of 1, and only the first six rows become key
	 * fields. For example, eight attributes a..h give keys "a,b,c,d,e,f", output fields "a,...,h"
	 * and counts "1,...,1". Trailing commas are stripped by getStringBufferString.
	 */
	private PRM getNewPRMItemListFormTable(PortalVI tableFormVI) {

		List<PRMItem> list = new LinkedList<>();

		StringBuffer sbFieldWidths = new StringBuffer();
		StringBuffer sbItemKeys = new StringBuffer();
		StringBuffer sbOutField = new StringBuffer();
		StringBuffer sbSeniorQueryCols = new StringBuffer();
		StringBuffer sbSeniorQueryColsCounts = new StringBuffer();

		int size = tablePanel.getTableModel().getList().size();
		for (int i = 0; i < size; i++) {
			@SuppressWarnings("unchecked")
			VCIJTableNode<AttribItemWrapperEx> tableNode = (VCIJTableNode<AttribItemWrapperEx>) tablePanel.getTableModel().getList().get(i);
			AttribItemWrapperEx aiWrapper = tableNode.getObject();
			AttribItem ai = aiWrapper.getAttribItem();

			sbFieldWidths.append("250").append(",");
			// The i<6 check caps key fields at the first six rows regardless of how many
			// attributes exist.
			if(i<6) {
				sbItemKeys.append(ai.name).append(",");
			}
			sbOutField.append(ai.name).append(",");
			sbSeniorQueryCols.append(ai.name).append(",");
			sbSeniorQueryColsCounts.append("1").append(",");
		}
		PRMItem prmItem = new PRMItem();
		prmItem.setItemPageSize("50,100#50");
		prmItem.setItemImgWH("50,50");
		prmItem.setItemDbl("3");
		prmItem.setItemIsNavigatorExpand("false");
		prmItem.setItemIsShowFolder("false");
		String qtName = getQTName(comBoxTableFormQTNames);
		prmItem.setItemFieldWidth(getStringBufferString(sbFieldWidths));
		prmItem.setItemKeyFields(getStringBufferString(sbItemKeys));
		prmItem.setItemOutFields(getStringBufferString(sbOutField));
		prmItem.setItemQtName(qtName);
		prmItem.setItemSeniorQueryCols(getStringBufferString(sbSeniorQueryCols));
		prmItem.setItemSeniorQueryColsCounts(getStringBufferString(sbSeniorQueryColsCounts));

		// Points the list at the table form by its freshly generated id, so the table form's
		// PortalVI must be the one actually saved.
		prmItem.setItemInObj(tableFormVI.id);
		list.add(prmItem);

		PRM prm = new PRM();
		prm.setFormQtName(qtName);
		prm.setPrmItemList(list);
		return prm;
	}

	/**
	 * Removes only one trailing comma. An empty buffer returns "".
	 */
	private String getStringBufferString(StringBuffer sb) {

		String res = sb.toString();
		if (res.endsWith(",")) {
			res = res.substring(0, res.length() - 1);
		}
		return res;
	}

	/**
	 * Produces one PRMItem per table row, in table order, for the add, edit and table forms.
	 */
	private List<PRMItem> getNewPRMItemList() {

		List<PRMItem> list = new LinkedList<>();
		for (VCIJTableNode<AttribItemWrapperEx> tableNode : tablePanel.getTableModel().getList()) {
			list.add(getPRMItemFromTableNode(tableNode));
		}
		return list;
	}

	/**
	 * For each header, reads the cell value, unwraps ControlType to its value and turns null into
	 * "". The owning panel's setPRMItemAttrValue maps the header to a PRMItem attribute and
	 * returns the item used for the next header.
	 */
	private PRMItem getPRMItemFromTableNode(VCIJTableNode<AttribItemWrapperEx> tableNode) {

		PRMItem prmItem = new PRMItem();

		String[] headers = tablePanel.getDataProvider().getSpecialColumns();
		for (String header : headers) {
			Object objVal = tableNode.getPropertyValue(header);
			String newValue = objVal.toString();
			if (objVal instanceof ControlType) {
				newValue = ((ControlType) objVal).getValue();
			}
			if (newValue == null) {
				newValue = "";
			}
			prmItem = getBtmItemAttrItemTablePanel().getOwnedPanel().setPRMItemAttrValue(prmItem, header, newValue);
		}

		return prmItem;
	}

	/**
	 * A table view is a form view with viType reset to 0.
	 */
	private PortalVI getNewTablePortalVI(String viName) {

		PortalVI vi = getNewFormPortalVI(viName);
		vi.viType = 0;
		return vi;
	}

	private PortalVI getNewFormPortalVI(String viName) {

		String typeName = getBtmName();
		return getNewPortalVI(typeName, viName, true);
	}

	/**
	 * Gives each view a new object id. typeFlag is 0 for a business type. For a link type,
	 * typeFlag becomes 1 and typeName is set to the link type's name, which is the same value
	 * getBtmName returns in that case.
	 */
	private PortalVI getNewPortalVI(String typeName, String viName, boolean isForm) {

		PortalVI vi = new PortalVI();

		vi.id = new ObjectUtility().getNewObjectID36();
		vi.typeName = typeName;
		vi.viName = viName;
		vi.viType = isForm ? (short) 1 : (short) 0;
		vi.typeFlag = 0;

		if (!isBtmType()) {
			vi.typeFlag = 1;
			LinkTypeWrapperEx lt = getBtmItemAttrItemTablePanel().getLinkTypeWrapper();
			String linkType = lt.linkType.name;
			vi.typeName = linkType;
		}
		return vi;
	}

	/**
	 * Delegates to the owning panel. This flag selects the business-type or link-type branch in
	 * every generator below.
	 */
	private boolean isBtmType() {

		return getBtmItemAttrItemTablePanel().getOwnedPanel().isBtmType();
	}

	/**
	 * Returns the business item's name for business types, otherwise the link type's name. For
	 * business types, btmItemWrapper must be set.
	 */
	private String getBtmName() {

		String btmName = "";
		if (isBtmType()) {
			btmName = getBtmItemWrapper().btmItem.name;
		} else {
			btmName = getBtmItemAttrItemTablePanel().getLinkTypeWrapper().linkType.name;
		}
		return btmName;
	}

	/**
	 * Add and edit contexts are generated before the management context so their codes can become
	 * the context parameters of its buttons. An unchecked one passes "" instead.
	 */
	private void generateContext(QANProcessBarFrame frame) throws Throwable {

		frame.setContent("正在生成上下文");

		String addContext = "";
		String editContext = "";

		if (chkBoxAddFormCtx.isSelected()) {
			PLPageLayoutDefination addFormCtx = generateAddFormCtx();
			addContext = addFormCtx.plCode;
		}
		if (chkBoxEditFormCtx.isSelected())
		{
			PLPageLayoutDefination editFormCtx = generateEditFormCtx();
			editContext = editFormCtx.plCode;
		}
		if (chkBoxTableListCtx.isSelected()) {
			generateManagementCtx(addContext, editContext);
		}

	}

	/**
	 * Builds a layout, then a tab page, then a page definition (plType 2) whose PLDefination names
	 * the add form, then Save and Cancel buttons. They are saved parent first in that order. Link
	 * types take their own branch.
	 */
	private PLPageLayoutDefination generateAddFormCtx() throws Throwable {

		PLPageLayoutDefination pld = null;

		if (isBtmType()) {
			pld = getNewPagelayoutDefinition();
			pld.plIsShowForm = 1;
			// Unlike the form names, the prefix is not trimmed here.
			pld.plCode = new StringBuilder(txtPrefix.getText()).append(ADD_FORM_CONTEXT_SUFFIX).toString();
			pld.plName = pld.plCode;

			PLTabPage ptp = getNewFormTabPage("AddFormWindow", "数据添加窗口", pld.plOId);
			PLPageDefination pd = getNewPageDefinition(ptp, "数据添加");
			pd.plType = 2;
			PLDefination d = getNewAddOrEditFormDefinition();
			d.setTemplateId(getAddVIName());
			pd.plDefination = Tool.getPLDefinationText(d);
			PLTabButton btnSave = getNewAddSaveButton(pd.plOId);
			PLTabButton btnCancel = getNewCancelButton(pd.plOId);

			Tool.getService().savePLPageLayoutDefination(pld);
			Tool.getService().savePLTabPage(ptp);
			Tool.getService().savePLPageDefination(pd);
			Tool.getService().savePLTabButton(btnSave);
			Tool.getService().savePLTabButton(btnCancel);
		} else {
			pld = generateAddFormCtxForLinkType();
		}

		return pld;
	}

	/**
	 * Differs from the business path in three ways: the layout's related type is the panel's show
	 * type, the definition's search target is "2" with show and link types set, and there are
	 * three buttons with fixed action ids. The Choose button gets type and context parameters, and
	 * the Save button gets the link type.
	 */
	private PLPageLayoutDefination generateAddFormCtxForLinkType() throws Throwable {

		String showType = getBtmItemAttrItemTablePanel().getShowType();
		String linkType = getBtmName();

		PLPageLayoutDefination pld = getNewPagelayoutDefinition();
		pld.plRelatedType = showType;
		pld.plIsShowForm = 1;
		pld.plCode = new StringBuilder(txtPrefix.getText()).append(ADD_FORM_CONTEXT_SUFFIX).toString();
		pld.plName = pld.plCode;

		PLTabPage ptp = getNewFormTabPage("AddFormWindow", "数据添加窗口", pld.plOId);
		PLPageDefination pd = getNewPageDefinition(ptp, "数据添加");
		pd.plType = 2;
		PLDefination d = getNewAddOrEditFormDefinition();
		d.setTemplateId(getAddVIName());
		d.setSearchTarger("2");// linkType
		d.setShowType(showType);
		d.setLinkType(linkType);

		pd.plDefination = Tool.getPLDefinationText(d);
		PLTabButton btnChoose = getNewButton("3C3F9506-4DAB-47C6-383A-AC0CD76D2B21", pd.plOId, "选择", "选择", 1);
		PLTabButton btnSave = getNewButton("9DB40166-8426-8EF2-3ADB-6B69E476D642", pd.plOId, "保存", "保存", 2);
		PLTabButton btnCancel = getNewButton("242E9941-BA60-C52F-79C0-4146E2C333A3", pd.plOId, "取消", "取消", 3);

		List<PLCommandParameter> cmdPars = new LinkedList<>();
		cmdPars.add(getNewCommandParameter(btnChoose.plOId, "type", showType));
		// The context value is a literal "${...}" text that names the show type, not a generated
		// context code.
		cmdPars.add(getNewCommandParameter(btnChoose.plOId, "context", new StringBuilder("${在弹出窗口中选择‘").append(showType).append("'的上下文}").toString()));
		cmdPars.add(getNewCommandParameter(btnSave.plOId, "linktype", linkType));

		Tool.getService().savePLPageLayoutDefination(pld);
		Tool.getService().savePLTabPage(ptp);
		Tool.getService().savePLPageDefination(pd);
		Tool.getService().savePLTabButton(btnChoose);
		Tool.getService().savePLTabButton(btnSave);
		Tool.getService().savePLTabButton(btnCancel);
		for (PLCommandParameter cmdPar : cmdPars) {
			Tool.getService().savePLCommandParameter(cmdPar);
		}
		return pld;
	}

	/**
	 * Mirrors generateAddFormCtx with edit names, the edit form template and the edit-specific
	 * Save action.
	 */
	private PLPageLayoutDefination generateEditFormCtx() throws Throwable {
		PLPageLayoutDefination pld = null;

		if (isBtmType()) {
			pld = getNewPagelayoutDefinition();
			pld.plIsShowForm = 1;
			pld.plCode = new StringBuilder(txtPrefix.getText()).append(EDIT_FORM_CONTEXT_SUFFIX).toString();
			pld.plName = pld.plCode;

			PLTabPage ptp = getNewFormTabPage("EditFormWindow", "数据修改窗口", pld.plOId);
			PLPageDefination pd = getNewPageDefinition(ptp, "数据修改");
			pd.plType = 2;
			PLDefination d = getNewAddOrEditFormDefinition();
			d.setTemplateId(getEditVIName());
			pd.plDefination = Tool.getPLDefinationText(d);
			PLTabButton btnSave = getNewEditSaveButton(pd.plOId);
			PLTabButton btnCancel = getNewCancelButton(pd.plOId);

			Tool.getService().savePLPageLayoutDefination(pld);
			Tool.getService().savePLTabPage(ptp);
			Tool.getService().savePLPageDefination(pd);
			Tool.getService().savePLTabButton(btnSave);
			Tool.getService().savePLTabButton(btnCancel);
		} else {
			pld = generateEditFormCtxForLinkType();
		}

		return pld;
	}

	/**
	 * Link-type edit context: same structure as the business edit path but with link-type
	 * definition settings, and with Save and Cancel as its only two buttons.
	 */
	private PLPageLayoutDefination generateEditFormCtxForLinkType() throws Throwable {

		String showType = getBtmItemAttrItemTablePanel().getShowType();
		String linkType = getBtmName();

		PLPageLayoutDefination pld = getNewPagelayoutDefinition();
		pld.plRelatedType = showType;
		pld.plIsShowForm = 1;
		pld.plCode = new StringBuilder(txtPrefix.getText()).append(EDIT_FORM_CONTEXT_SUFFIX).toString();
		pld.plName = pld.plCode;

		PLTabPage ptp = getNewFormTabPage("EditFormWindow", "数据修改窗口", pld.plOId);
		PLPageDefination pd = getNewPageDefinition(ptp, "数据修改");
		pd.plType = 2;
		PLDefination d = getNewAddOrEditFormDefinition();
		d.setTemplateId(getEditVIName());
		d.setSearchTarger("2");// linkType
		d.setShowType(showType);
		d.setLinkType(linkType);

		pd.plDefination = Tool.getPLDefinationText(d);
		PLTabButton btnSave = getNewButton("3C49CD14-1E14-3957-D2D7-C968E0299FAB", pd.plOId, "保存", "保存", 1);
		PLTabButton btnCancel = getNewButton("242E9941-BA60-C52F-79C0-4146E2C333A3", pd.plOId, "取消", "取消", 2);

		List<PLCommandParameter> cmdPars = new LinkedList<>();

		Tool.getService().savePLPageLayoutDefination(pld);
		Tool.getService().savePLTabPage(ptp);
		Tool.getService().savePLPageDefination(pd);
		Tool.getService().savePLTabButton(btnSave);
		Tool.getService().savePLTabButton(btnCancel);
		return pld;
	}

	/**
	 * Management context: the layout shows a tab, the tab page uses area type 3, and the page
	 * definition (plType 3, template type "1") points at the table list view. The Add and Edit
	 * buttons get the business type plus the add or edit context code, and Delete gets no
	 * parameters.
	 */
	private PLPageLayoutDefination generateManagementCtx(String addContext, String editContext) throws Throwable {

		PLPageLayoutDefination pld = null;

		if (isBtmType()) {
			pld = getNewPagelayoutDefinition();
			pld.plIsShowTab = 1;
			pld.plCode = new StringBuilder(txtPrefix.getText()).append(TABLE_FORM_LIST_CONTEXT_SUFFIX).toString();
			pld.plName = pld.plCode;

			PLTabPage ptp = getNewFormTabPage("ManagementData", "数据管理窗口", pld.plOId);
			ptp.plareatype = 3;
			PLPageDefination pd = getNewPageDefinition(ptp, "数据管理");
			pd.plType = 3;
			PLDefination d = getNewAddOrEditFormDefinition();
			d.setTemplateType("1");
			d.setTemplateId(getTableListVIName());
			pd.plDefination = Tool.getPLDefinationText(d);
			PLTabButton btnAdd = getNewButton("65274704-5557-231C-E3EA-0B32B9BD5A0B", pd.plOId, "添加", "添加", 1);
			PLTabButton btnEdit = getNewButton("F8534EFE-130B-0CB3-D477-2AC7B19B7DC4", pd.plOId, "修改", "修改", 2);
			PLTabButton btnDelete = getNewButton("2655E9F0-014B-DFEC-6F92-A6D1C51FDA19", pd.plOId, "删除", "删除", 3);

			List<PLCommandParameter> cmdPars = new LinkedList<>();
			cmdPars.add(getNewCommandParameter(btnAdd.plOId, "type", getBtmName()));
			cmdPars.add(getNewCommandParameter(btnAdd.plOId, "context", addContext));
			cmdPars.add(getNewCommandParameter(btnEdit.plOId, "type", getBtmName()));
			cmdPars.add(getNewCommandParameter(btnEdit.plOId, "context", editContext));

			Tool.getService().savePLPageLayoutDefination(pld);
			Tool.getService().savePLTabPage(ptp);
			Tool.getService().savePLPageDefination(pd);
			Tool.getService().savePLTabButton(btnAdd);
			Tool.getService().savePLTabButton(btnEdit);
			Tool.getService().savePLTabButton(btnDelete);
			for (PLCommandParameter cmdPar : cmdPars) {
				Tool.getService().savePLCommandParameter(cmdPar);
			}
		} else {
			pld = generateManagementCtxForLinkType(addContext, editContext);
		}
		return pld;
	}

	/**
	 * Link-type management uses three buttons, each carrying the show type and the link type.
	 * Select-add uses the add context. New-add and edit both use the edit context, with needselect
	 * "false" on new-add and tmapping "edit" on edit.
	 */
	private PLPageLayoutDefination generateManagementCtxForLinkType(String addContext, String editContext) throws Throwable {

		String showType = getBtmItemAttrItemTablePanel().getShowType();
		String linkType = getBtmName();

		PLPageLayoutDefination pld = getNewPagelayoutDefinition();
		pld.plRelatedType = showType;
		pld.plIsShowTab = 1;
		pld.plCode = new StringBuilder(txtPrefix.getText()).append(TABLE_FORM_LIST_CONTEXT_SUFFIX).toString();
		pld.plName = pld.plCode;

		PLTabPage ptp = getNewFormTabPage("ManagementData", "数据管理窗口", pld.plOId);
		ptp.plareatype = 3;
		PLPageDefination pd = getNewPageDefinition(ptp, "数据管理");
		pd.plType = 3;
		PLDefination d = getNewAddOrEditFormDefinition();
		d.setTemplateType("1");
		d.setTemplateId(getTableListVIName());
		d.setSearchTarger("2");// linkType
		d.setShowType(showType);
		d.setLinkType(linkType);

		pd.plDefination = Tool.getPLDefinationText(d);
		PLTabButton btnAdd = getNewButton("D26FCC6A-E669-DEDD-5C71-B98E8F1F6CB7", pd.plOId, "选择添加", "选择添加", 1);
		PLTabButton btnNewAdd = getNewButton("832BC4EA-159F-C817-A4A2-603528F2872F", pd.plOId, "新建添加", "新建添加", 2);
		PLTabButton btnEdit = getNewButton("3690D997-0EE6-FE39-0ACB-7919C1F27680", pd.plOId, "修改", "修改", 3);

		List<PLCommandParameter> cmdPars = new LinkedList<>();
		cmdPars.add(getNewCommandParameter(btnAdd.plOId, "type", showType));
		cmdPars.add(getNewCommandParameter(btnAdd.plOId, "context", addContext));
		cmdPars.add(getNewCommandParameter(btnAdd.plOId, "linktype", linkType));

		cmdPars.add(getNewCommandParameter(btnNewAdd.plOId, "type", showType));
		cmdPars.add(getNewCommandParameter(btnNewAdd.plOId, "context", editContext));
		cmdPars.add(getNewCommandParameter(btnNewAdd.plOId, "linktype", linkType));
		cmdPars.add(getNewCommandParameter(btnNewAdd.plOId, "needselect", "false"));

		cmdPars.add(getNewCommandParameter(btnEdit.plOId, "type", showType));
		cmdPars.add(getNewCommandParameter(btnEdit.plOId, "context", editContext));
		cmdPars.add(getNewCommandParameter(btnEdit.plOId, "linktype", linkType));
		cmdPars.add(getNewCommandParameter(btnEdit.plOId, "tmapping", "edit"));

		Tool.getService().savePLPageLayoutDefination(pld);
		Tool.getService().savePLTabPage(ptp);
		Tool.getService().savePLPageDefination(pd);
		Tool.getService().savePLTabButton(btnAdd);
		Tool.getService().savePLTabButton(btnAdd);
		Tool.getService().savePLTabButton(btnNewAdd);
		Tool.getService().savePLTabButton(btnEdit);
		for (PLCommandParameter cmdPar : cmdPars) {
			Tool.getService().savePLCommandParameter(cmdPar);
		}
		return pld;
	}

	/**
	 * Links the page definition to its tab page through plPageContextOId, at sequence 1.
	 */
	private PLPageDefination getNewPageDefinition(PLTabPage ptp, String name) {

		PLPageDefination pd = new PLPageDefination();

		pd.plOId = new ObjectUtility().getNewObjectID36();
		pd.plPageContextOId = ptp.plOId;
		pd.name = name;
		pd.seq = 1;
		pd.desc = "";
		return pd;
	}

	/**
	 * Sets shared defaults: template type "4", search target "1", navigator "1", and empty
	 * template id and event fields. Callers then set the template id and may override the template
	 * type or search target. The show type is the business type, or the panel's show type for
	 * links.
	 */
	private PLDefination getNewAddOrEditFormDefinition() {

		PLDefination d = new PLDefination();
		d.setTemplateType("4");
		d.setSearchTarger("1");
		d.setNavigatorType("1");

		if (!isBtmType()) {
			d.setLinkType(getBtmName());
			d.setShowType(getBtmItemAttrItemTablePanel().getShowType());
		} else {
			d.setShowType(getBtmName());
		}
		d.setTemplateId("");
		d.setEventKey("");
		d.setEventValue("");

		return d;
	}

	/**
	 * Every show flag starts at 0, and callers switch on only the one they need. The related type
	 * defaults to the type name, and link-type callers replace it with the show type.
	 */
	private PLPageLayoutDefination getNewPagelayoutDefinition() {

		PLPageLayoutDefination pld = new PLPageLayoutDefination();

		String userName = getUserName();

		pld.plOId = new ObjectUtility().getNewObjectID36();
		pld.plCreateUser = userName;
		pld.plModifyUser = userName;
		pld.plIsShowNavigator = 0;
		pld.plIsShowForm = 0;
		pld.plIsShowTab = 0;
		pld.plRelatedType = getBtmName();

		return pld;
	}

	/**
	 * Add and edit Save buttons differ only in their fixed action id, and both take sequence 1.
	 */
	private PLTabButton getNewAddSaveButton(String pageOid) {

		return getNewButton("2AAFDEE1-B760-A0AD-6C2A-CB2C0C3407A3", pageOid, "保存", "保存", 1);
	}

	private PLTabButton getNewEditSaveButton(String pageOid) {

		return getNewButton("B38BAB02-F2B2-D35A-CD12-F98248A18B33", pageOid, "保存", "保存", 1);
	}

	/**
	 * The same Cancel action id and sequence 2 are used by the add and edit contexts on both
	 * paths.
	 */
	private PLTabButton getNewCancelButton(String pageOid) {

		return getNewButton("242E9941-BA60-C52F-79C0-4146E2C333A3", pageOid, "取消", "取消", 2);
	}

	private PLTabButton getNewButton(String actionOid, String pageOid, String label, String desc, int seq) {

		// plSeq sets the button order. Callers pass 1, 2, 3 in creation order.
		PLTabButton tb = getNewTabButton(pageOid);
		tb.plActionOId = actionOid;
		tb.plLabel = label;
		tb.plDesc = desc;
		tb.plSeq = seq;
		return tb;
	}

	private PLTabButton getNewTabButton(String pageOid) {

		PLTabButton tb = new PLTabButton();
		// plTableOId holds the id of the page definition the button belongs to. New buttons use
		// the "tab" area and show "0".
		tb.plTableOId = pageOid;
		tb.plAreaType = "tab";

		tb.plOId = new ObjectUtility().getNewObjectID36();
		String userName = getUserName();
		tb.plCreateUser = userName;
		tb.plModifyUser = userName;

		tb.show = "0";

		return tb;
	}

	private PLCommandParameter getNewCommandParameter(String buttonOid, String key, String value) {

		PLCommandParameter cp = new PLCommandParameter();
		cp.plOId = new ObjectUtility().getNewObjectID36();
		// Links the parameter to its button through plCommandOId. Each parameter gets its own new
		// id.
		cp.plCommandOId = buttonOid;
		cp.plKey = key;
		cp.plValue = value;

		String userName = getUserName();
		cp.plCreateUser = userName;
		cp.plModifyUser = userName;

		return cp;
	}

	private String getUserName() {

		// The current client user is stamped as both creator and modifier of every generated
		// record.
		return ClientContextVariable.getInvocationInfo().userName;
	}

	private PLTabPage getNewFormTabPage(String code, String name, String pageLayoutDefinitionOid) {

		PLTabPage ptp = new PLTabPage();

		ptp.plOId = new ObjectUtility().getNewObjectID36();
		// Links the tab page to its layout. Area type 2 is the default, and the management
		// generators change it to 3.
		ptp.plPageDefinationOId = pageLayoutDefinitionOid;
		String userName = getUserName();
		ptp.plCreateUser = userName;
		ptp.plModifyUser = userName;

		ptp.plCode = code;
		ptp.plName = name;
		ptp.plSeq = 1;
		ptp.plIsOpen = 1;
		ptp.plOpenExpression = "";
		ptp.plLabel = "";
		ptp.plDesc = "";
		ptp.plareatype = 2;

		return ptp;
	}

	private void cancel() {

		close(DialogResult.CANCEL);
	}

	private void close(DialogResult dialogResult) {

		// Records the result before disposing, so callers reading it afterward see OK or CANCEL.
		setDialogResult(dialogResult);
		close();
	}

	private void close() {

		dispose();
		setVisible(false);
	}

	/**
	 * The owning panel is the source of the type kind, the link type, the show type, the PRM field
	 * mapping and the final refresh. It must be set before buildDialog.
	 */
	private BtmItemAttrTablePanel btmItemAttrItemTablePanel = null;

	public BtmItemAttrTablePanel getBtmItemAttrItemTablePanel() {

		return btmItemAttrItemTablePanel;
	}

	public void setBtmItemAttrItemTablePanel(BtmItemAttrTablePanel btmItemAttrItemTablePanel) {

		this.btmItemAttrItemTablePanel = btmItemAttrItemTablePanel;
	}

	/**
	 * Read only on business-type paths, to get the business item's name.
	 */
	private BtmItemWrapperEx btmItemWrapper = null;

	public BtmItemWrapperEx getBtmItemWrapper() {

		return btmItemWrapper;
	}

	public void setBtmItemWrapper(BtmItemWrapperEx btmItemWrapper) {

		this.btmItemWrapper = btmItemWrapper;
	}

	/**
	 * The attributes that become table rows. The whole list is shown at once by
	 * DataProvider.getDatas.
	 */
	private List<AttribItemWrapperEx> attribItemWrapper = null;

	public List<AttribItemWrapperEx> getAttribItemWrapper() {

		return attribItemWrapper;
	}

	public void setAttribItemWrapper(List<AttribItemWrapperEx> attribItemWrapper) {

		this.attribItemWrapper = attribItemWrapper;
	}
}
