package tool;

import com.taltatro.base.ui.swing.components.VCIJPanel;
import com.taltatro.corba.common.VCIError;
import com.taltatro.mw.client.ClientContextVariable;
import com.taltatro.rmip.logon.client.LogonApplication;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import plm.corba.portal.PortalVI;
import plm.portal.utility.PRMItem;
import plm.portal.utility.Tool;

import tool.panel.BtmItemAttrTablePanel;
import tool.panel.PRMItemTablePanel;

/**
 * Form settings of one business or link type: its forms (select several to list the fields they
 * share) and its attributes, from which the generator builds default forms and contexts.
 */
public class FormAttrSettingPanel extends VCIJPanel {

	private static final long serialVersionUID = 1L;

	private final String typeName;
	private final BtmItemAttrTablePanel attrPanel;
	private final JList<PortalVI> formList = new JList<>();
	private final PRMItemTablePanel prmItemTablePanel = new PRMItemTablePanel(this);

	public FormAttrSettingPanel(String typeName) throws VCIError {
		super(new BorderLayout());
		this.typeName = typeName;
		attrPanel = new BtmItemAttrTablePanel(this, typeName);
		formList.setCellRenderer(new DefaultListCellRenderer() {
			private static final long serialVersionUID = 1L;

			@Override
			public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean selected, boolean focus) {
				return super.getListCellRendererComponent(list, ((PortalVI) value).viName, index, selected, focus);
			}
		});
		formList.addListSelectionListener(new ListSelectionListener() {
			@Override
			public void valueChanged(ListSelectionEvent e) {
				if (!e.getValueIsAdjusting()) {
					prmItemTablePanel.setPortalVIList(formList.getSelectedValuesList());
					prmItemTablePanel.getTablePanel().refreshTableData();
				}
			}
		});
		JScrollPane list = new JScrollPane(formList);
		list.setBorder(BorderFactory.createTitledBorder("表单（选择多个列出共同字段）"));
		JSplitPane forms = new JSplitPane(JSplitPane.VERTICAL_SPLIT, list, prmItemTablePanel);
		add(new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, forms, attrPanel));
		refreshPortalVI();
	}

	public boolean isBtmType() {
		return attrPanel.getLinkTypeWrapper() == null;
	}

	/** Reloads the type's forms (after the generator saved new ones). */
	public void refreshPortalVI() {
		formList.setListData(Tool.getService().getPortalVIArrayByTypeName(typeName));
	}

	/**
	 * Sets the property of the item that a column of the generator's table names. Columns the
	 * client's forms do not read are left out.
	 */
	public PRMItem setPRMItemAttrValue(PRMItem item, String header, String value) {
		switch (header) {
		case "使用字段":
			item.setItemField(value);
			break;
		case "显示名称":
			item.setItemName(value);
			break;
		case "只读":
			item.setItemIsEditable(value);
			break;
		case "必填":
			item.setItemIsRequired(value);
			break;
		case "显示类型":
			item.setItemType(value);
			break;
		case "默认值":
			item.setItemValue(value);
			break;
		case "查询关联列":
			item.setItemQueryRefFields(value);
			break;
		case "自定义类":
			item.setItemCustomClass(value);
			break;
		case "一级参照":
			item.setItemListTable(value);
			break;
		case "二级参照":
			item.setItemListTxt(value);
			break;
		case "参照值":
			item.setItemListVal(value);
			break;
		case "附加属性":
			item.setItemStyle(value);
			break;
		}
		return item;
	}

	/** The tool's start: logs in (a refusal is told) and shows the panel of a business or link type. */
	public static void main(String[] args) throws VCIError {
		if (args.length < 3) {
			System.err.println("usage: tool.FormAttrSettingPanel user password type");
			System.exit(2);
		}
		if (!LogonApplication.login(args[0], args[1])) {
			System.exit(1);
		}
		JFrame frame = new JFrame("表单/上下文生成 - " + args[2]);
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.setContentPane(new FormAttrSettingPanel(args[2]));
		frame.setSize(1000, 650);
		frame.setLocationRelativeTo(null);
		ClientContextVariable.setFrame(frame);
		frame.setVisible(true);
	}
}
