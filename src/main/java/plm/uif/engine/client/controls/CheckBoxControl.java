/*
 * Shows one checkbox per child of the enum tied to the item's attribute and stores the selected
 * children's values as one ";"-joined string. Checkboxes are kept in two maps, one keyed by child
 * name and one by child value. setValue, getValue and setEditable all work through the value map.
 * The checkboxes are built in init, after the constructor has set the required and editable flags
 * that they copy.
 */
package plm.uif.engine.client.controls;

import com.taltatro.base.ui.swing.components.VCIJCheckBox;
import com.taltatro.base.ui.swing.components.VCIJPanel;
import com.taltatro.base.ui.swing.components.VCIJScrollPane;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.util.HashMap;
import java.util.Iterator;

import plm.corba.attribpool.AttribItem;
import plm.corba.enumManager.EnumChild;
import plm.corba.enumManager.EnumItem;
import plm.portal.utility.PRMItem;
import plm.vo.omd.attribpool.common.ApProvider;
import plm.vo.omd.enumManager.common.EnumProvider;

/**
 * 可选的Constraint控件
 * 
 * 
 */
public class CheckBoxControl extends AbstractCustomControl {
	private static final long serialVersionUID = 1386018173187653248L;

	private String value = "";

	/**
	 * A duplicate child name or value overwrites the earlier entry, so only the last checkbox for
	 * that key is tracked.
	 */
	private final HashMap<String, VCIJCheckBox> cbxKeyMap = new HashMap<String, VCIJCheckBox>();
	private final HashMap<String, VCIJCheckBox> cbxValueMap = new HashMap<String, VCIJCheckBox>();
	private boolean required = false;

	private Object obj = null;
	
	/**
	 * setEditable runs before init, while the value map is still empty, so its loop does nothing;
	 * each checkbox takes the flag from isEditable while being built.
	 */
	public CheckBoxControl(PRMItem item, boolean required, boolean editable) {
		super(item);
		this.setRequired(required);
		this.setEditable(editable);
		init();
	}

	private void init() {
		this.setLayout(new BorderLayout());
		VCIJScrollPane pp = new VCIJScrollPane(getCheckBoxDataPanel());
		pp.setBorder(null);
		add(pp, BorderLayout.CENTER);
	}

	private VCIJPanel getCheckBoxDataPanel() {
		VCIJPanel pal = new VCIJPanel(new FlowLayout(FlowLayout.LEADING));
		
		PRMItem item = this.getPRMItem();
		// Only the last dot-separated segment names the attribute; e.g. "part.material" looks up
		// "material".
		String field = item.getItemField();
		String[] fields = field.split("\\.");
		AttribItem attr = ApProvider.getInstance().getAbItemByName(
				fields[fields.length-1]);
		String enumName = ApProvider.getInstance().getOtherValueByType(
				attr.other, "enumName");
		EnumItem enumItem = EnumProvider.getInstance()
				.getEnumByName(enumName);
		for (EnumChild child : enumItem.children) {
			VCIJCheckBox cbx = new VCIJCheckBox(child.name);
			cbx.setRequired(this.isRequired());
			cbx.setEnabled(this.isEditable());
			cbx.setObj(child);
			pal.add(cbx);
			cbxKeyMap.put(child.name, cbx);
			cbxValueMap.put(child.value, cbx);
		}
		return pal;
	}

	/**
	 * E.g. "A;C" clears all boxes, then selects those whose child value is A or C; unknown parts
	 * are skipped.
	 */
	private void setCheckBoxValue(String value) {
		clearSelected();
		String[] values = value.split(";");
		for (String key : values) {
			VCIJCheckBox cbx = cbxValueMap.get(key);
			if (cbx != null) {
				selectCheckbox(cbx, true);
			}
		}
	}
	
	private void clearSelected() {
		Iterator<String> it = this.cbxValueMap.keySet().iterator();
		while (it.hasNext()) {
			String key = it.next();
			VCIJCheckBox cbx = cbxValueMap.get(key);
			selectCheckbox(cbx, false);
		}
	}
	
	private void selectCheckbox(VCIJCheckBox cbx, boolean selected) {
		cbx.setSelected(selected);
	}

	/**
	 * Order follows HashMap iteration, not enum order: with A and C selected the result is "A;C"
	 * or "C;A", and "" when none is selected.
	 */
	@Override
	public String getValue() {
		StringBuffer sb = new StringBuffer();
		Iterator<String> it = this.cbxValueMap.keySet().iterator();
		while (it.hasNext()) {
			String key = it.next();
			VCIJCheckBox cbx = cbxValueMap.get(key);
			if(cbx.isSelected())
			{
				sb.append(key).append(";");
			}
		}
		value = sb.toString();
		if(value != null && !"".equals(value)){
			if (value.endsWith(";")) {
				value = value.substring(0, value.length()-1);
			}
		}
		return value;
	}

	/**
	 * Null or empty leaves the current selection as it is, so this cannot clear the boxes.
	 */
	@Override
	public void setValue(String value) {
		if(value != null  && !"".equals(value))
		{
			this.value = value;
			setCheckBoxValue(value);
		}
	}
	
	@Override
	public void setEditable(boolean editable) {
		super.setEditable(editable);
		Iterator<String> it = this.cbxValueMap.keySet().iterator();
		while (it.hasNext()) {
			String key = it.next();
			VCIJCheckBox cbx = cbxValueMap.get(key);
			cbx.setEnabled(editable);
		}
	}
	
	/**
	 * Only the checkboxes change; the panel's own Swing enabled state is untouched.
	 */
	@Override
	public void setEnabled(boolean enabled) {
		setEditable(enabled);
	}
	
	@Override
	public boolean isRequired() {
		return required;
	}

	public void setRequired(boolean required) {
		this.required = required;
	}
	
	public Object getObj() {
		return obj;
	}
	
	@Override
	public void setObj(Object obj) {
		this.obj = obj;
	}
}
