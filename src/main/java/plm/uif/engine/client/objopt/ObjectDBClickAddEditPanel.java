/*
 * Wraps an ObjectAddEditPanel that is always built with the BROWSER operate type, and passes its
 * value, control-map and data accessors straight through to it, so the double-click dialog can
 * treat this panel as the form. The constructor only builds the form and hands it the PortalVI.
 * Nothing is shown until init() initializes the form and puts it in the center of a BorderLayout.
 * The dialog's own operate type is stored here and never reaches the form.
 */
package plm.uif.engine.client.objopt;

import com.taltatro.base.ui.swing.components.VCIJPanel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.HashMap;
import java.util.Map;

import plm.bs.bom.clientobject.ClientBusinessObject;
import plm.bs.bom.clientobject.ClientLinkObject;
import plm.corba.portal.PortalVI;
import plm.portal.utility.DataModelFactory;
import plm.portal.utility.PLDefination;
import plm.uif.engine.client.IRegionPanel;

/**
 * The read-only form of a given PortalVI for the double-click dialog: an ObjectAddEditPanel in
 * browse mode (its own enum of operate types keeps it from extending that panel).
 */
public class ObjectDBClickAddEditPanel extends VCIJPanel {
	private static final long serialVersionUID = 1L;

	private final ObjectAddEditPanel form;
	/**
	 * Read only by getOperateType; the wrapped form runs as BROWSER whatever value this holds.
	 */
	private final ObjectDBClickAddEditDialog.OperateType operateType;

	public ObjectDBClickAddEditPanel(String type, String context, PLDefination defination, PortalVI portalVI,
			DataModelFactory factory, Map<String, String> paramsMap, ObjectDBClickAddEditDialog.OperateType operateType,
			IRegionPanel regionPanel) {
		this.operateType = operateType;
		// BROWSER is passed whatever operateType is, so the form is created in browse mode.
		form = new ObjectAddEditPanel(type, context, defination, factory, paramsMap,
				ObjectAddEditDialog.OperateType.BROWSER, regionPanel);
		form.setPortalVI(portalVI);
	}

	public void init() {
		// Must be called once after construction, because the panel stays empty until the form is
		// initialized and added here.
		form.init();
		setLayout(new BorderLayout());
		add(form, BorderLayout.CENTER);
	}

	public HashMap<String, Component> getCtrlComptMap() {
		return form.getCtrlComptMap();
	}

	public void setCtrlComptMap(HashMap<String, Component> ctrlComptMap) {
		form.setCtrlComptMap(ctrlComptMap);
	}

	/**
	 * check is passed on unchanged; the wrapped form decides what it does.
	 */
	public Object getDataNodeObject(boolean check) {
		return form.getDataNodeObject(check);
	}

	public ObjectDBClickAddEditDialog.OperateType getOperateType() {
		return operateType;
	}

	public Map<String, String> getValueMapNew() {
		return form.getValueMapNew();
	}

	public void setValueMapNew(Map<String, String> valueMapNew) {
		form.setValueMapNew(valueMapNew);
	}

	public Map<String, String> getValueMapOriginal() {
		return form.getValueMapOriginal();
	}

	public void setValueMapOriginal(HashMap<String, String> valueMapOriginal) {
		form.setValueMapOriginal(valueMapOriginal);
	}

	public void setDefination(PLDefination defination) {
		form.setDefination(defination);
	}

	public void setDirection(boolean direction) {
		form.setDirection(direction);
	}

	public void setSelectedDatas(Object[] selectedDatas) {
		form.setSelectedDatas(selectedDatas);
	}

	public void setTypeFlag(int typeFlag) {
		form.setTypeFlag(typeFlag);
	}

	public void setValueToUIControl(Object obj) {
		form.setValueToUIControl(obj);
	}

	public void setValueToUIControl(ClientLinkObject lo, ClientBusinessObject to) {
		form.setValueToUIControl(lo, to);
	}

	public void setValueToUIControlByAttrValChange(Object obj) {
		form.setValueToUIControlByAttrValChange(obj);
	}
}
