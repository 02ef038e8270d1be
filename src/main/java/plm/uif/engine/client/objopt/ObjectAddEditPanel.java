/*
 * Lays out a two-column grid of labelled controls from the PRM items of a PortalVI, then moves
 * values between those controls and a business object and/or link object. init fills itemMap and
 * ctrlComptMap; both setValueToUIControl, which loads values and records the originals, and
 * getDataNodeObject, which reads the controls back, loop over itemMap, so init must run first.
 * setPortalVI only takes effect before init. getDataNodeObject writes back only the fields whose
 * text differs from the loaded originals. typeFlag, together with the form's own flag, decides
 * whether an undotted field belongs to the link object.
 */
package plm.uif.engine.client.objopt;

import com.taltatro.base.ui.swing.components.VCIJComboBox;
import com.taltatro.base.ui.swing.components.VCIJPanel;
import com.taltatro.corba.common.VCIError;
import com.taltatro.mw.client.ClientContextVariable;
import com.taltatro.rmip.allcommon.FreemarkerParamObject;
import com.taltatro.rmip.framework.client.delegate.RightManagementClientDelegate;
import com.taltatro.rmip.framework.client.systemConfig.object.UserObject;
import com.taltatro.ui.form.defaultvalue.DefaultValueController;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.Box;
import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JToggleButton;
import javax.swing.MutableComboBoxModel;
import javax.swing.text.JTextComponent;

import plm.bs.bom.clientobject.ClientBusinessObject;
import plm.bs.bom.clientobject.ClientBusinessObjectOperation;
import plm.bs.bom.clientobject.ClientLinkObject;
import plm.bs.bom.common.AttributeValue;
import plm.bs.bom.common.LinkObject;
import plm.corba.portal.PortalVI;
import plm.portal.utility.DataModelFactory;
import plm.portal.utility.PLDefination;
import plm.portal.utility.PRMItem;
import plm.portal.utility.Tool;
import plm.uif.actions.client.AbstractBatchBusionessOperationAction;
import plm.uif.actions.client.BusinessObjectAttributeChecker;
import plm.uif.actions.client.UIFUtils;
import plm.uif.engine.client.IRegionPanel;
import plm.uif.engine.client.controls.BaseCustomControl;
import plm.uif.engine.client.controls.CheckBoxControl;
import plm.uif.engine.client.controls.ControlFactory;
import plm.uif.engine.client.controls.DateTimeControl;
import plm.uif.engine.client.controls.FileChooseControlPanel;
import plm.uif.engine.client.controls.ICustomControl;
import plm.uif.engine.client.controls.RefObjChooseControl;
import plm.uif.engine.client.controls.VCIJComboBoxModelValueObject;
import plm.uif.engine.common.CBOHelper;
import plm.uif.engine.common.ClientLOAndBOData;
import plm.uif.engine.common.DefaultTableNode;
import plm.uif.engine.common.IDataNode;

/**
 * The form of a PortalVI: one labelled control per PRM item, in item order, keyed by item field.
 * Fields of a link form (type flag 1) without a dot are link attributes; "t_oid.x" / "f_oid.x"
 * (and any other dotted field) name attribute x of the business object.
 */
public class ObjectAddEditPanel extends VCIJPanel {
	private static final long serialVersionUID = 1L;

	/**
	 * Business type used to create a new object and to build the lifecycle-status combo model.
	 */
	private String type = "";
	private PLDefination defination = null;
	private Map<String, String> paramsMap = null;
	private ObjectAddEditDialog.OperateType operateType = ObjectAddEditDialog.OperateType.ADD;
	private IRegionPanel regionPanel = null;
	/**
	 * 1 marks a link form; set through setTypeFlag or when a chosen object is shown.
	 */
	private int typeFlag = 0;
	/**
	 * Passed unchanged into the DefaultTableNode that getDataNodeObject returns.
	 */
	private boolean direction = true;
	private PortalVI portalVI = null;

	/**
	 * Insertion order keeps value reading, required checks and write-back in form order.
	 */
	private final Map<String, PRMItem> itemMap = new LinkedHashMap<String, PRMItem>();
	private HashMap<String, Component> ctrlComptMap = new HashMap<String, Component>();
	/**
	 * Values as last loaded; getDataNodeObject compares against them field by field to find
	 * changes.
	 */
	private Map<String, String> valueMapOriginal = new HashMap<String, String>();
	/**
	 * Values as last read from the controls by getDataNodeObject.
	 */
	private Map<String, String> valueMapNew = new HashMap<String, String>();
	private Object[] selectedDatas = null;
	/** The objects shown: null while adding. */
	private ClientBusinessObject cbo = null;
	private ClientLinkObject clo = null;

	public ObjectAddEditPanel(String type, String context, PLDefination defination, DataModelFactory factory,
			Map<String, String> paramsMap, ObjectAddEditDialog.OperateType operateType, IRegionPanel regionPanel) {
		this.type = type;
		this.defination = defination;
		this.paramsMap = paramsMap;
		this.operateType = operateType;
		this.regionPanel = regionPanel;
	}

	/** The form to show instead of the one named by the definition's template id (double-click dialog). */
	void setPortalVI(PortalVI portalVI) {
		this.portalVI = portalVI;
	}

	public void init() {
		// The template id is looked up only when no form was set beforehand.
		if (portalVI == null && defination != null && !"".equals(defination.getTemplateId())) {
			portalVI = Tool.getService().getPortalVIBySymbol(defination.getTemplateId());
		}
		VCIJPanel content = new VCIJPanel(new GridBagLayout());
		int row = 0;
		// With no form there are no items, and the panel shows only the glue row.
		List<PRMItem> items = portalVI == null ? new ArrayList<PRMItem>() : Tool.getPRM(portalVI.prm).getPrmItemList();
		for (PRMItem item : items) {
			Component compt = ControlFactory.createControl(item);
			// An item the factory gives no control for is left out completely: no label, never
			// loaded and never written back.
			if (compt == null) {
				continue;
			}
			if (compt instanceof ICustomControl) {
				((ICustomControl) compt).setParentComponent(this);
			}
			if (compt instanceof VCIJComboBox && ControlFactory.isLCStatusAttr(item.getItemField())) {
				((VCIJComboBox) compt).setModel(ControlFactory.getLCStatusComboboxModel(item, type));
			}
			// In BROWSER mode every control is read-only, whatever the item says.
			if (!ControlFactory.isEditable(item) || operateType == ObjectAddEditDialog.OperateType.BROWSER) {
				setReadOnly(compt);
			}
			// A repeated field adds a second row, but the map keeps only the later item and
			// control, so only that one is loaded and read.
			itemMap.put(item.getItemField(), item);
			ctrlComptMap.put(item.getItemField(), compt);

			String mark = ControlFactory.isRequired(item) ? "<font color=red>*</font>" : "";
			JLabel label = new JLabel("<html>" + mark + item.getItemName() + ":</html>");
			content.add(label, new GridBagConstraints(0, row, 1, 1, 0, 0, GridBagConstraints.NORTHEAST,
					GridBagConstraints.NONE, new Insets(6, 8, 2, 4), 0, 0));
			Component shown = compt;
			// Only the scroll pane goes into the grid; the map still holds the text area, so
			// values are read from the text area itself.
			if (compt instanceof JTextArea) {
				JScrollPane sp = new JScrollPane(compt);
				sp.setPreferredSize(new Dimension(200, 60));
				shown = sp;
			}
			content.add(shown, new GridBagConstraints(1, row, 1, 1, 1, 0, GridBagConstraints.WEST,
					GridBagConstraints.HORIZONTAL, new Insets(2, 0, 2, 8), 0, 0));
			row++;
		}
		// The glue's weighty of 1 takes all spare height, which keeps the rows packed at the top.
		content.add(Box.createGlue(), new GridBagConstraints(0, row, 2, 1, 1, 1, GridBagConstraints.CENTER,
				GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
		setLayout(new BorderLayout());
		JScrollPane sp = new JScrollPane(content);
		sp.setBorder(null);
		add(sp, BorderLayout.CENTER);
	}

	private static void setReadOnly(Component compt) {
		// Text components stay selectable and copyable but cannot be edited; every other control
		// is disabled.
		if (compt instanceof JTextComponent) {
			((JTextComponent) compt).setEditable(false);
		} else {
			compt.setEnabled(false);
		}
	}

	// ---- showing values ----

	public void setValueToUIControl(Object obj) {
		// Objects of any other type are ignored and the form keeps its values.
		if (obj instanceof ClientBusinessObject) {
			setValueToUIControl(null, (ClientBusinessObject) obj);
		} else if (obj instanceof ClientLinkObject) {
			setValueToUIControl((ClientLinkObject) obj, null);
		}
	}

	/** A chosen object (ChooseSelectAction) becomes the form's business object. */
	public void setValueToUIControl(DefaultTableNode node, int typeFlag) {
		// Only the business object is replaced; the current link object is kept and shown along
		// with it.
		if (node.getMaterObject() instanceof ClientBusinessObject) {
			this.typeFlag = typeFlag;
			setValueToUIControl(clo, (ClientBusinessObject) node.getMaterObject());
		}
	}

	/** Shows a link and its to-object; a missing to-object is read by the link's to end. */
	public void setValueToUIControl(ClientLinkObject lo, ClientBusinessObject to) {
		// When the read fails the trace is printed and to stays null, so business fields load as
		// empty.
		if (lo != null && to == null) {
			try {
				to = new ClientBusinessObjectOperation().readBusinessObjectById(lo.getToOid(), lo.getToBTMName());
			} catch (VCIError e) {
				e.printStackTrace();
			}
		}
		this.clo = lo;
		this.cbo = to;
		// A fresh map is made on each load, so originals from an earlier object never leak into
		// change detection.
		valueMapOriginal = new HashMap<String, String>();
		for (String field : itemMap.keySet()) {
			String value = getAttrValue(field);
			valueMapOriginal.put(field, value);
			setControlValue(itemMap.get(field), ctrlComptMap.get(field), value);
		}
	}

	/** The object shown changed (ObjectAddEditDialog.refreshCache): shows it again. */
	public void setValueToUIControlByAttrValChange(Object obj) {
		setValueToUIControl(obj);
	}

	/** A field of a link form (by the dialog's flag or the form's own) without a dot is a link attribute. */
	private boolean isLinkField(String field) {
		// && binds tighter than ||, so a field needs no dot and either flag set to 1. Example: in
		// a link form "code" is a link attribute, while "t_oid.code" is attribute "code" of the
		// business object.
		return field.indexOf('.') < 0 && (typeFlag == 1 || portalVI != null && portalVI.typeFlag == 1);
	}

	private static String attrName(String field) {
		// When there is no dot, lastIndexOf gives -1 and the whole field is returned: "code" stays
		// "code".
		return field.substring(field.lastIndexOf('.') + 1);
	}

	private String getAttrValue(String field) {
		String v = null;
		if (isLinkField(field)) {
			v = clo == null ? null : clo.getAttributeValue(field);
		} else if (cbo != null) {
			v = cbo.getAttributeValue(attrName(field));
		}
		// Null becomes "", so controls and originals never hold null.
		return v == null ? "" : v;
	}

	private void setControlValue(PRMItem item, Component compt, String value) {
		if (compt instanceof JTextComponent) {
			((JTextComponent) compt).setText(value);
		} else if (compt instanceof VCIJComboBox) {
			if ("".equals(value)) {
				// no value: nothing is chosen, unless an option has the empty value
				((VCIJComboBox) compt).setSelectedIndex(-1);
			}
			// Runs even for an empty value, so an option whose value is "" is still selected.
			setComboxDefaultValue(item, (VCIJComboBox) compt, value);
		} else if (compt instanceof JToggleButton) {
			((JToggleButton) compt).setSelected("true".equalsIgnoreCase(value) || "1".equals(value));
		} else if (compt instanceof RefObjChooseControl && "".equals(value)) {
			((RefObjChooseControl) compt).clearValue();
		} else if (compt instanceof RefObjChooseControl) {
			setRocDefaultValue(item, (RefObjChooseControl) compt, value);
		} else if (compt instanceof BaseCustomControl) {
			// "##VCI##" alone clears the control without asking its interceptor
			((BaseCustomControl) compt).setValue("".equals(value) ? "##VCI##" : value);
		} else if (compt instanceof DateTimeControl && "".equals(value)) {
			((DateTimeControl) compt).clearValue();
		} else if (compt instanceof FileChooseControlPanel && "".equals(value)) {
			((FileChooseControlPanel) compt).clearValue();
		} else if (compt instanceof CheckBoxControl && "".equals(value)) {
			// ";" clears every box (setValue ignores "")
			((CheckBoxControl) compt).setValue(";");
		} else if (compt instanceof ICustomControl) {
			((ICustomControl) compt).setValue(value);
		}
	}

	/** Selects the option whose value (else shown text) is the given value; an unknown value is added. */
	public void setComboxDefaultValue(PRMItem item, VCIJComboBox cbx, String value) {
		if (value == null) {
			return;
		}
		ComboBoxModel model = cbx.getModel();
		// Pass 0 matches stored values and pass 1 matches shown names; the first hit wins.
		// Example: option (value "1", name "Yes") is found for "1" in pass 0 and for "Yes" in pass
		// 1.
		for (int pass = 0; pass < 2; pass++) {
			for (int i = 0; i < model.getSize(); i++) {
				Object o = model.getElementAt(i);
				if (o instanceof VCIJComboBoxModelValueObject) {
					VCIJComboBoxModelValueObject vo = (VCIJComboBoxModelValueObject) o;
					if (value.equals(pass == 0 ? vo.getValue() : vo.getName())) {
						cbx.setSelectedIndex(i);
						return;
					}
				}
			}
		}
		// An unknown non-empty value becomes a new option, with the value as its own name, only
		// when the model is mutable; otherwise the selection is left unchanged.
		if (!"".equals(value) && model instanceof MutableComboBoxModel) {
			VCIJComboBoxModelValueObject vo = new VCIJComboBoxModelValueObject(value, value);
			((MutableComboBoxModel) model).addElement(vo);
			cbx.setSelectedItem(vo);
		}
	}

	/** Stores an id in a reference control, showing the referenced object's list-value attribute. */
	public void setRocDefaultValue(PRMItem item, RefObjChooseControl roc, String value) {
		if (value == null || "".equals(value)) {
			return;
		}
		// A value that already contains a comma is taken as an id and display pair and passed
		// through unchanged.
		if (value.indexOf(',') >= 0) {
			roc.setValue(value);
			return;
		}
		String show = value;
		// The referenced type is the item's list text, or its list table when that text is empty.
		String refType = "".equals(item.getItemListTxt()) ? item.getItemListTable() : item.getItemListTxt();
		try {
			ClientBusinessObject ref = new ClientBusinessObjectOperation().readBusinessObjectById(value, refType);
			if (ref != null && ref.getOid() != null && !"".equals(ref.getOid())) {
				String v = ref.getAttributeValue(item.getItemListVal());
				if (v != null && !"".equals(v)) {
					show = v;
				}
			}
		} catch (Exception e) {
			// not an oid of that type: show the stored value itself
		}
		// Stores "id,shown". When the lookup fails or finds no display value, both halves are the
		// id, e.g. "abc" becomes "abc,abc".
		roc.setValue(value + "," + show);
	}

	// ---- reading values ----

	private static String getControlValue(Component compt) {
		String v = null;
		// Must come before the JTextComponent branch, because JPasswordField is itself a
		// JTextComponent.
		if (compt instanceof JPasswordField) {
			v = new String(((JPasswordField) compt).getPassword());
		} else if (compt instanceof JTextComponent) {
			v = ((JTextComponent) compt).getText();
		} else if (compt instanceof JComboBox) {
			Object o = ((JComboBox) compt).getSelectedItem();
			// Gives the option's stored value, not its shown name, so it round-trips with
			// setComboxDefaultValue.
			v = o instanceof VCIJComboBoxModelValueObject ? ((VCIJComboBoxModelValueObject) o).getValue()
					: o == null ? "" : o.toString();
		} else if (compt instanceof JToggleButton) {
			// Writes "true" or "false"; when loading, setControlValue accepts "true" in any case
			// or "1".
			v = ((JToggleButton) compt).isSelected() ? "true" : "false";
		} else if (compt instanceof ICustomControl) {
			// Checked last, so a component that is also a text, combo or toggle control is read by
			// those branches; a null component gives "".
			v = ((ICustomControl) compt).getValue();
		}
		return v == null ? "" : v;
	}

	/**
	 * The node of the form's values: its master object is the ClientBusinessObject (a new one
	 * while adding) or, for a link form, a ClientLOAndBOData; the changed values are written into
	 * it. With check, a required item left empty or a value the attribute checker refuses shows its
	 * message and gives null.
	 */
	public Object getDataNodeObject(boolean check) {
		Map<String, String> values = new LinkedHashMap<String, String>();
		for (String field : itemMap.keySet()) {
			values.put(field, getControlValue(ctrlComptMap.get(field)));
		}
		// Stored before the checks, so the dialog can see the entered values even when validation
		// fails.
		valueMapNew = values;
		if (check && operateType != ObjectAddEditDialog.OperateType.BROWSER) {
			for (String field : itemMap.keySet()) {
				PRMItem item = itemMap.get(field);
				// Values are trimmed only for this check. The first empty required item in form
				// order is reported, and null is returned.
				if (ControlFactory.isRequired(item) && values.get(field).trim().equals("")) {
					UIFUtils.showMessage(this, "uifmodel.plm.uif.actions.validate.999", item.getItemName(), "");
					return null;
				}
			}
			// The attribute checker runs only after every required item has passed.
			if (!new BusinessObjectAttributeChecker(this).validateAttr(values)) {
				return null;
			}
		}
		boolean browse = operateType == ObjectAddEditDialog.OperateType.BROWSER;
		ClientBusinessObject bo = cbo;
		// A new object is made only when none was loaded and the form can be edited; an empty
		// browse form keeps bo null.
		if (bo == null && !browse) {
			bo = new ClientBusinessObjectOperation().createBusinessObject(type);
		}
		ClientLinkObject lo = clo;
		// A link object is made only for a link form that has none; its type comes from
		// getLinkType.
		if (typeFlag == 1 && lo == null && !browse) {
			lo = new UIFUtils().createEmptyClientLinkObject(ClientContextVariable.getFrame(), getLinkType());
		}
		for (String field : values.keySet()) {
			String v = values.get(field);
			String old = valueMapOriginal.get(field);
			// A missing original counts as "", so an empty control on a field never loaded is not
			// a change. Example: original "A" and new "B" is written; original "A" and new "A" is
			// skipped. In browse mode nothing is written.
			if (browse || v.equals(old == null ? "" : old)) {
				continue;
			}
			// bo cannot be null here, since browse mode has already skipped the field and editing
			// always creates an object.
			if (!isLinkField(field)) {
				bo.setAttributeValue(attrName(field), v);
			} else if (lo != null) {
				// Link fields are dropped when there is no link object.
				setLinkAttr(lo.getLinkObject(), field, v);
			}
		}
		// an empty browse form has no master object: no selection
		Object master = bo;
		Map<String, String> valueMap = new HashMap<String, String>();
		if (typeFlag == 1 && lo != null) {
			master = new ClientLOAndBOData(lo, bo);
			valueMap.putAll(CBOHelper.getLOValueMap(lo.getLinkObject()));
		} else if (bo != null) {
			valueMap.putAll(CBOHelper.getBOValueMap(bo.getBusinessObject()));
		}
		// Form values go in last, so they override the object's stored values under the same key.
		valueMap.putAll(values);
		return new DefaultTableNode(master, valueMap, direction);
	}

	private String getLinkType() {
		String lt = defination == null ? "" : defination.getLinkType();
		// The "linktype" parameter is used only when the definition gives no link type.
		if ((lt == null || "".equals(lt)) && paramsMap != null && paramsMap.get("linktype") != null) {
			lt = paramsMap.get("linktype");
		}
		return lt;
	}

	private static void setLinkAttr(LinkObject lo, String name, String value) {
		// An existing entry is changed in place; otherwise the array is copied one slot larger,
		// e.g. 2 entries become 3 with the new one last.
		AttributeValue[] old = lo.newAttrValList == null ? new AttributeValue[0] : lo.newAttrValList;
		for (AttributeValue av : old) {
			if (name.equals(av.attrName)) {
				av.attrVal = value;
				return;
			}
		}
		AttributeValue[] avs = new AttributeValue[old.length + 1];
		System.arraycopy(old, 0, avs, 0, old.length);
		avs[old.length] = new AttributeValue(name, value);
		lo.newAttrValList = avs;
	}

	// ---- default values ----

	public void setUIFormFieldDefaultValue(AbstractBatchBusionessOperationAction sourceBtm, IDataNode dataNode) {
		// Defaults are worked out by DefaultValueController with this panel as its form.
		DefaultValueController dvc = new DefaultValueController();
		dvc.setFormPanel(this);
		dvc.setUIFormFieldDefaultValue(sourceBtm, dataNode);
	}

	/** FreeMarker root map: keys with '.' turned into '_' (the rule text gets the same change). */
	public Map<String, FreemarkerParamObject> convertValueMapToFPOMap(Map<String, String> valueMap) {
		Map<String, FreemarkerParamObject> res = new HashMap<String, FreemarkerParamObject>();
		for (Map.Entry<String, String> e : valueMap.entrySet()) {
			// Example: "t_oid.code" becomes "t_oid_code"; two keys that differ only by '.' versus
			// '_' collide, and the later one wins.
			res.put(e.getKey().replace(".", "_"), new FreemarkerParamObject(e.getValue()));
		}
		return res;
	}

	/** The user of that account, or null (blank name, unknown user, lookup error). */
	public UserObject getUserObjectByName(String userName) {
		if (userName == null || "".equals(userName.trim())) {
			return null;
		}
		try {
			UserObject u = new RightManagementClientDelegate().getUserObjectByUserName(userName);
			// A user with a blank name counts as not found; any exception also gives null.
			return u == null || u.getUserName() == null || "".equals(u.getUserName()) ? null : u;
		} catch (Exception e) {
			return null;
		}
	}

	// ---- accessors the dialogs use ----

	public HashMap<String, Component> getCtrlComptMap() {
		return ctrlComptMap;
	}

	public void setCtrlComptMap(HashMap<String, Component> ctrlComptMap) {
		// Replacing the map after init changes which controls are read and filled, but iteration
		// still follows itemMap's keys; a field with no control reads as "".
		this.ctrlComptMap = ctrlComptMap;
	}

	public Map<String, PRMItem> getItemMap() {
		return itemMap;
	}

	public Map<String, String> getValueMapNew() {
		return valueMapNew;
	}

	public void setValueMapNew(Map<String, String> valueMapNew) {
		this.valueMapNew = valueMapNew;
	}

	public Map<String, String> getValueMapOriginal() {
		return valueMapOriginal;
	}

	public void setValueMapOriginal(HashMap<String, String> valueMapOriginal) {
		this.valueMapOriginal = valueMapOriginal;
	}

	public ObjectAddEditDialog.OperateType getOperateType() {
		return operateType;
	}

	public IRegionPanel getRegionPanel() {
		return regionPanel;
	}

	public void setDefination(PLDefination defination) {
		this.defination = defination;
	}

	public void setDirection(boolean direction) {
		this.direction = direction;
	}

	public void setSelectedDatas(Object[] selectedDatas) {
		this.selectedDatas = selectedDatas;
	}

	public void setTypeFlag(int typeFlag) {
		this.typeFlag = typeFlag;
	}
}
