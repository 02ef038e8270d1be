/*
 * Shows a chosen reference object as display text while keeping its stored id, and lets the user
 * pick that object from a layout panel shown in a dialog. A click on the text field opens a new
 * dialog, but only while the control is enabled and editable. The dialog's center panel is built
 * from the item's list-table type and its semicolon-separated style parameters, and building it
 * also refills refParamsMap. On OK, one region of that panel must supply exactly one selected row
 * or tree node. Its value map is reduced to a stored value and a display string, saved through
 * setValue as "id,display", and announced with a REF_OBJECT_CHANGED property change. The enclosing
 * ObjectAddEditPanel and ObjectAddEditDialog, found by walking up the parent chain, feed field
 * values and source and input nodes into the chooser.
 */
package plm.uif.engine.client.controls;

import com.taltatro.base.ui.swing.VCISwingUtil;
import com.taltatro.base.ui.swing.components.VCIJButton;
import com.taltatro.base.ui.swing.components.VCIJDialog;
import com.taltatro.base.ui.swing.components.VCIJOptionPane;
import com.taltatro.base.ui.swing.components.VCIJPanel;
import com.taltatro.base.ui.swing.components.VCIJTextField;
import com.taltatro.corba.common.VCIError;
import com.taltatro.mw.client.ClientContextVariable;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.HashMap;
import java.util.Map;

import plm.bs.bom.clientobject.BOFactoryClient;
import plm.bs.bom.clientobject.ClientBusinessObject;
import plm.bs.bom.clientobject.ClientLinkObject;
import plm.bs.bom.common.BusinessObject;
import plm.corba.attribpool.AttribItem;
import plm.portal.utility.PRMItem;
import plm.uif.actions.client.UIFUtils;
import plm.uif.engine.client.UILayoutPanel;
import plm.uif.engine.client.objopt.ObjectAddEditDialog;
import plm.uif.engine.client.objopt.ObjectAddEditPanel;
import plm.uif.engine.client.tableArea.TablePanel;
import plm.uif.engine.client.tree.TreePanel;
import plm.uif.engine.common.CBOHelper;
import plm.uif.engine.common.IDataNode;
import plm.vo.omd.attribpool.common.ApProvider;
import plm.vo.omd.attribpool.common.CommonTool;
import plm.vo.omd.attribpool.common.OtherInfo;

/**
 * 选引用对象的控件
 * 
 */
public class RefObjChooseControl extends AbstractCustomControl {

	private static final long serialVersionUID = 4501645055912094463L;

	/**
	 * Property name fired after a successful choice; the old value is null and the new value is
	 * the chosen object's whole value map.
	 */
	public static final String REF_OBJECT_CHANGED = "REF_OBJECT_CHANGED";

	/**
	 * Drawn in the text field's bottom-right corner and also used as the dialog's icon.
	 */
	private final Image img = VCISwingUtil.createImageIcon("search.png").getImage();
	/**
	 * 参数设置
	 */
	private HashMap<String, String> refParamsMap = new HashMap<String, String>();

	public RefObjChooseControl(PRMItem item) {
		super(item);
		// The control is editable whenever the item's editable flag is anything other than "1".
		// init() runs after this assignment so it can read the flag, and the hand cursor is set
		// only for editable controls.
		editable = !item.getItemIsEditable().equals("1");
		init();
		setEditable(editable);
		if (editable)
			txt.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
	}

	private void init() {
		setLayout(new GridBagLayout());
		add(txt, getGBC(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.BOTH, 0));
		// The user never types here; the value changes only through setValue and clearValue.
		txt.setEditable(false);
		if (editable)
			txt.setBackground(Color.WHITE);
	}

	private final VCIJTextField txt = new VCIJTextField("") {

		@Override
		public void paintComponent(Graphics g) {
			super.paintComponent(g);
			Graphics2D g2 = (Graphics2D) g;
			if (img != null)
				g2.drawImage(img, getWidth() - img.getWidth(null), getHeight() - img.getHeight(null), img.getWidth(null), img.getHeight(null), null);
			drawRequiredFlag(g);
		}

		@Override
		public void mouseClicked(MouseEvent e) {
			super.mouseClicked(e);
			// Clicks on a disabled or non-editable control are ignored, so no dialog opens.
			if (!isEnabled() || !editable)
				return;

			if (this.isClickImage(e)) {
				RefObjChooseControl.this.showRefObjChooseDialog();
			}
		}

		private boolean isClickImage(MouseEvent e) {
			boolean res = false;
			int imgWidth = img.getWidth(null);
			int imgHeight = img.getHeight(null);
			int width = this.getWidth();
			int height = this.getHeight();
			int pointX = e.getX();
			int pointY = e.getY();
			if (width - imgWidth < pointX && pointX < width && height - imgHeight < pointY && pointY < height)
				res = true;
			res = true;
			return res;
		}
	};

	/**
	 * Holds the most recently opened dialog and is replaced on every open; close() and the error
	 * boxes in ok() act on this instance.
	 */
	private RefObjChooseDailog dialog = null;

	/**
	 * 显示对象引用窗口
	 */
	private void showRefObjChooseDialog() {
		// A fresh dialog is built on each open, so the center panel always reflects the item's
		// current type and style settings.
		VCISwingUtil.invokeLater(new Runnable() {

			@Override
			public void run() {
				// 1、创建参照对象选择窗口
				dialog = new RefObjChooseDailog();
				// 2、初始化窗口内容
				dialog.init();
				// 3、设置窗口大小与位置并显示
				dialog.setSize(700, 500);
				dialog.setLocationRelativeTo(ClientContextVariable.getFrame());
				dialog.setVisible(true);
			}
		}, 0);
	}

	/**
	 * Layout panel of the latest dialog; ok() reads its navigator, main data and tab regions.
	 */
	private UILayoutPanel uipl = null;
	private String key = "";
	/**
	 * Stored id part of the value, the text before the first comma passed to setValue.
	 */
	private String value = "";

	private class RefObjChooseDailog extends VCIJDialog {

		public RefObjChooseDailog() {
			super(ClientContextVariable.getFrame(), true);
		}

		/**
		 * 初始化窗口界面
		 */
		public void init() {
			setTitle("参照对象选择");
			setIconImage(img);
			setLayout(new BorderLayout());
			// Building the center panel also refills refParamsMap, which ok() later reads.
			this.add(getCenterDataPanel(), BorderLayout.CENTER);
			this.add(getSouthButtonPanel(), BorderLayout.SOUTH);

			this.repaint();
			this.validate();
			update(getGraphics());
		}
	}

	private UILayoutPanel getCenterDataPanel() {
		PRMItem item = getPRMItem(); // 当前的PRM信息
		String type = item.getItemListTable();
		String context = item.getItemStyle();

		HashMap<String, String> map = new HashMap<String, String>();
		map.put("type", type);
		refParamsMap.clear();
		// A style with no "=" that splits into one part is taken whole as the context. Otherwise
		// each "key=value" part is parsed: for "context=partList;dataRegion=2;dataField=code" the
		// context is "partList" and refParamsMap gets dataregion=2 and datafield=code. Parts
		// without "=" are skipped.
		String[] paramItem = context.split(";");
		if (paramItem.length == 1 && !context.contains("=")) {
			map.put("context", paramItem[0]);
		} else {
			for (int i = 0; i < paramItem.length; i++) {
				String[] params = paramItem[i].split("=", 2);
				if (params[0].trim().toLowerCase().equalsIgnoreCase("context")) {
					map.put("context", params[1].trim());
				} else if (params.length == 2)
					refParamsMap.put(params[0].toLowerCase().trim(), params[1].toLowerCase().trim());
			}
		}

		map.put("oid", map.get("oid"));
		map.put("fromType", type);
		// fromContext keeps the raw style string, not the parsed context.
		map.put("fromContext", context);
		map.put("fromObjectId", map.get("oid"));
		map.put("tableRowSelectType", "singleSelect");

		uipl = getUILayoutPanel(map);
		// 强制刷新一次界面
		uipl.repaint();
		uipl.validate();
		uipl.updateUI();

		return uipl;
	}

	private UILayoutPanel getUILayoutPanel(HashMap<String, String> map) {
		// Field values are read from the enclosing add/edit panel's base layout panel when one
		// exists, so chooser queries see the form's current values rather than this panel's own.
		UILayoutPanel uipl = new UILayoutPanel(map) {

			private static final long serialVersionUID = 7167045011920499526L;

			@Override
			public String getValue(String key) {
				String value = super.getValue(key);
				ObjectAddEditPanel compt = getOwnedObjectAddEditPanel();
				if (compt != null && compt.getRegionPanel() != null && compt.getRegionPanel().getBaseLayoutPanel() != null) {
					value = compt.getRegionPanel().getBaseLayoutPanel().getValue(key);
				}
				return value;
			}
		};

		ObjectAddEditDialog oaed = getOwnedObjectAddEditDialog();
		if (oaed != null) {
			// The source node is passed on unless its business object type is "folder".
			boolean passSourceNode = true;
			if (oaed.getSourceDataNode() != null && oaed.getSourceDataNode().getClientBusinessObject() != null && oaed.getSourceDataNode().getClientBusinessObject().getBusinessObject() != null
					&& oaed.getSourceDataNode().getClientBusinessObject().getBusinessObject().btmName != null && oaed.getSourceDataNode().getClientBusinessObject().getBusinessObject().btmName.equals("folder")) {
				passSourceNode = false;
			}
			if (passSourceNode) {
				uipl.setSourceDataNode(oaed.getSourceDataNode());
			}
			uipl.setInputData(oaed.getInputDataNode());
		}
		// The value map and the source and input nodes are all set before prep() and
		// initMainPanel() are called.
		uipl.setDataValueMap(map);
		uipl.prep();
		uipl.initMainPanel();
		return uipl;
	}

	private ObjectAddEditPanel getOwnedObjectAddEditPanel() {
		ObjectAddEditPanel res = null;

		// Walks up from the parent component until an ObjectAddEditPanel is found; returns null
		// when the chain ends without one.
		Component compt = this.getParentComponent();
		while (compt != null) {
			if (compt instanceof ObjectAddEditPanel) {
				res = (ObjectAddEditPanel) compt;
				break;
			}

			compt = compt.getParent();
		}

		return res;
	}

	private ObjectAddEditDialog getOwnedObjectAddEditDialog() {
		ObjectAddEditDialog res = null;

		Component compt = this.getParentComponent();
		while (compt != null) {
			if (compt instanceof ObjectAddEditDialog) {
				res = (ObjectAddEditDialog) compt;
				break;
			}

			compt = compt.getParent();
		}

		return res;
	}

	private VCIJPanel getSouthButtonPanel() {
		VCIJPanel pal = new VCIJPanel();
		// 确定按钮
		VCIJButton btnOk = VCISwingUtil.createVCIJButton("ok", "确定", "确定", "accept.png");
		// 取消按钮
		VCIJButton btnCancel = VCISwingUtil.createVCIJButton("cancel", "取消", "取消", "cancel.png");
		// 添加事件
		btnOk.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				ok();
			}
		});
		btnCancel.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				cancel();
			}
		});
		pal.add(btnOk);
		pal.add(btnCancel);
		return pal;
	}

	/**
	 * 点确定按钮触发事件。
	 */
	private void ok() {
		// With no dataregion setting, the main data panel is used, then the tab panel if it is
		// null, then the navigator panel.
		Component compt = uipl.getMainDataPanel();
		String dataRegion = refParamsMap.get("dataregion");
		int regionIndex = 1;
		if (dataRegion == null || dataRegion.equals("")) {
			if (compt == null) {
				compt = uipl.getTabPanel();
				if (compt == null) {
					compt = uipl.getNavigatorPanel();
				}
			}
		} else {
			// The checks run from 3 down to 1, so the lowest digit present wins. For example "23"
			// selects region 2, the main data panel; 1 is the navigator and 3 the tab panel.
			if (dataRegion.contains("3"))
				regionIndex = 3;
			if (dataRegion.contains("2"))
				regionIndex = 2;
			if (dataRegion.contains("1"))
				regionIndex = 1;

			switch (regionIndex) {
			case 1:
				compt = uipl.getNavigatorPanel();
				break;
			case 2:
				compt = uipl.getMainDataPanel();
				break;
			case 3:
				compt = uipl.getTabPanel();
				break;
			default:
				break;
			}
		}

		Object[] objs = null;
		// A region that is neither a table nor a tree leaves objs null, which falls through to the
		// "select data first" error.
		if (compt instanceof TablePanel) {
			TablePanel tablePanel = (TablePanel) compt;
			objs = tablePanel.getTablePanelModel().getSelectObjects();
		} else if (compt instanceof TreePanel) {
			TreePanel treePanel = (TreePanel) compt;
			objs = treePanel.getDataModel().getSelectObjects();
			if (objs != null && objs.length > 0 && objs[0] instanceof IDataNode) {
				// A tree node whose master object is a String is taken to be the root and is
				// refused.
				if (((IDataNode) objs[0]).getMaterObject() instanceof String) {
					UIFUtils.showMessage(ClientContextVariable.getFrame(), "不能选择根节点");
					return;
				}
			}
		}

		Map<String, String> valueMap = new HashMap<String, String>();

		if (objs != null && objs.length > 0) {
			// Exactly one selection is accepted; zero or several selections show an error and
			// leave the dialog open.
			if (objs.length > 1) {
				VCIJOptionPane.showError(dialog, "一次只能选择一条数据！");
				return;
			}

			if (objs[0] instanceof IDataNode) {
				IDataNode dataNode = (IDataNode) objs[0];
				valueMap = dataNode.getValueMap();
				// When the node carries no value map, one is built from its link object or
				// business object instead.
				if (valueMap == null || valueMap.size() == 0) {
					Object obj = dataNode.getMaterObject();
					if (obj instanceof ClientLinkObject) {
						valueMap = CBOHelper.getLOValueMap(((ClientLinkObject) obj).getLinkObject());
					} else if (obj instanceof ClientBusinessObject) {
						valueMap = CBOHelper.getBOValueMap(((ClientBusinessObject) obj).getBusinessObject());
					}
				}
			}
			setChooseRecObjToControl(valueMap);

		} else {
			VCIJOptionPane.showError(dialog, "请先选择数据！");
			return;
		}

	}

	private void setChooseRecObjToControl(Map refObjValMap) {
		// 得到原来定义的数据存储的字段及显示的字段
		PRMItem item = getPRMItem();
		Map<String, String> map = refObjValMap;

		// 将用户在选择参照对象时选择的字段是什么
		String datafield = refParamsMap.get("datafield");
		// Without a datafield setting, the object's "oid" is stored.
		if (datafield == null || datafield.equalsIgnoreCase("")) {
			// 如果未设置datafield时，则默认的存储字段为“oid”
			datafield = "oid";
		} else {
			datafield = datafield.toLowerCase().trim();
		}

		// 得到存储的ID号
		String saveId = getNotNullString(map.get(datafield));
		String showString = "";
		// 重新得到需要显示的字段
		if (datafield.equals("t_oid") || datafield.equals("f_oid") || datafield.contains(".")) {
			// 代表的是连接对象的OID值或引用属性
			// 取显示字段的值，无值时使用显示字段名本身
			showString = map.get(item.getItemListVal());
			if (showString == null) {
				showString = item.getItemListVal();
			}
		} else {
			// 代表设置的是对象的属性
			showString = getShowString(datafield, saveId, item.getItemListVal());
		}
		// For example, saveId "A1" and display "Bolt" give "A1,Bolt", so value becomes "A1" and
		// the field shows "Bolt".
		String newVal = saveId + "," + showString;
		setValue(newVal);

		close(VCIJDialog.DialogResult.OK);
		// The event is fired only after the dialog has been hidden.
		firePropertyChange(REF_OBJECT_CHANGED, null, refObjValMap);

	}

	/**
	 * 得到引用对象的属性所显示的字符串
	 * 
	 * @param refAttrName
	 *            参照对象存储的属性名称
	 * @param oid
	 *            参照对象的ID
	 * @param refObjAttrName
	 *            参照对象显示字符串的属性名称
	 * @return 显示的字符串，出错或无参照类型时为空串
	 */
	private String getShowString(String refAttrName, String oid, String refObjAttrName) {
		try {
			// If the stored attribute has no reference type, the item's own field is looked up
			// instead, using its last dotted segment: "part.owner" becomes "owner". A leading dot
			// is not stripped because indexOf must be greater than 0.
			AttribItem attribItem = ApProvider.getInstance().getAbItemByName(refAttrName);
			OtherInfo otherInfo = CommonTool.getOtherInfoByText(attribItem.other);
			String refTypeName = otherInfo.getRefTypeName();

			if (refTypeName == null || refTypeName.trim().equals("")) {
				PRMItem item = getPRMItem();
				String itemField = item.getItemField();
				if (itemField.indexOf(".") > 0) {
					String[] strs = itemField.split("\\.");
					itemField = strs[strs.length - 1];
				}

				attribItem = ApProvider.getInstance().getAbItemByName(itemField);
				otherInfo = CommonTool.getOtherInfoByText(attribItem.other);
				refTypeName = otherInfo.getRefTypeName();
			}

			BusinessObject refBO = null;
			if (refTypeName == null || "".equals(refTypeName)) {
				return "";
			} else {
				refBO = BOFactoryClient.getBOFactoryService().readBusinessObject(oid, refTypeName);
			}

			// 根据属性名称得到属性值
			ClientBusinessObject helper = new ClientBusinessObject();
			helper.setBusinessObject(refBO);

			return helper.getAttributeValue(refObjAttrName);
		} catch (VCIError e) {
			e.printStackTrace();
			return "";
		}
	}

	private String getNotNullString(String string) {
		if (string == null)
			return "";
		return string;
	}

	/**
	 * Public entry point so that outside code can fire this control's property change with a map
	 * value.
	 */
	public void firePropertyChangeManual(String propertyName, String oldValue, Map<String, String> newValue) {
		super.firePropertyChange(propertyName, oldValue, newValue);
	}

	/**
	 * 点取消按钮触发事件
	 */
	private void cancel() {
		close(VCIJDialog.DialogResult.CANCEL);
	}

	/**
	 * 关闭窗口
	 * 
	 * @param dialogRes
	 */
	private void close(VCIJDialog.DialogResult dialogRes) {
		// Records whether the dialog ended with OK or CANCEL, then hides it.
		dialog.setDialogResult(dialogRes);
		dialog.setVisible(false);
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getValue() {
		return value;
	}

	/**
	 * Expects "id,display". Null or empty input is ignored, and input without a comma updates only
	 * the id. A display part that itself contains a comma is cut at that comma.
	 */
	public void setValue(String value) {
		if (value == null || "".equals(value))
			return;
		String[] values = value.split(",");
		if (values != null) {
			if (values.length >= 1) { // 长度至少为 1
				this.value = values[0];
				if (values.length >= 2) { // 本身具有显示值
					txt.setText(values[1]);
				}
			}
		}
	}

	/** Holds and shows nothing (setValue keeps the old value for an empty one). */
	public void clearValue() {
		this.value = "";
		txt.setText("");
	}

	/**
	 * 是否可编辑，默认为 true
	 */
	private boolean editable = true;

	/**
	 * Only stores the flag; the click handler reads it on every click.
	 */
	public void setEditable(boolean editable) {
		this.editable = editable;
	}

	/**
	 * Enabling and editability are tied together, so a disabled control also stops opening the
	 * dialog.
	 */
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		setEditable(enabled);
		txt.setEnabled(enabled);
	}
}
