/*
 * Fills a combo box with the business objects that are currently open as input data in the
 * client's tab panel, and turns a chosen object id back into its display text. Both public methods
 * read the param string through getParamKeyValueMap. The "btmname" key selects the business type,
 * "name" is the display rule (defaulting to "name"), and keys containing "btm." become attribute
 * filters for getDatas. Each candidate object is read again from the server before its type and
 * filters are checked, so the filters compare stored attribute values. Entries use the object id
 * as value and the rule result as label.
 */
package plm.uif.engine.client.combobox;

import com.taltatro.corba.common.VCIError;
import com.taltatro.mw.client.ClientContextVariable;

import java.awt.Component;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

import plm.bs.bom.clientobject.ClientBusinessObject;
import plm.bs.bom.clientobject.ClientBusinessObjectOperation;
import plm.uif.actions.client.UIFUtils;
import plm.uif.engine.client.UILayoutPanel;
import plm.uif.engine.client.controls.VCIJComboBoxModelValueObject;
import plm.uif.engine.common.CBOHelper;
import plm.uif.engine.common.DefaultTableNode;
import plm.uif.engine.common.GlobalContextParam;
import plm.uif.engine.common.IDataNode;

public class TabInputDataProvider extends AbstractComboBoxDataProvider {

	public TabInputDataProvider() {
		this("");
	}
	
	public TabInputDataProvider(String param) {
		super(param);
	}

	@Override
	public VCIJComboBoxModelValueObject[] getDatas() {
		
		
		// Returned unchanged when btmname is missing, so callers get an empty array rather than
		// null.
		VCIJComboBoxModelValueObject[] res = {};
		
		// The LinkedList keeps tab order, and cboMap below keeps the same object id from being
		// listed twice.
		LinkedList<VCIJComboBoxModelValueObject> list = new LinkedList<VCIJComboBoxModelValueObject>();
		
		Map<String, String> paramMap = super.getParamKeyValueMap();
		
		String btmname = paramMap.get("btmname");
		String showFormat = paramMap.get("name");
		
		// Built before the btmname check, and an empty result means no attribute filter applies.
		Map<String, String> btmFilterAttrMap = getBtmFilterAttrs(paramMap);
		
		if(btmname == null || "".equals(btmname)) {
			return res;
		}
		
		if(showFormat == null || "".equals(showFormat)) {
			showFormat = "name";
		}
		
		Map<String, ClientBusinessObject> cboMap = new HashMap<String, ClientBusinessObject>();
		for(Component compt: ClientContextVariable.getTabPanel().getComponents()) {
			if(compt instanceof UILayoutPanel) {
				UILayoutPanel uilp = (UILayoutPanel)compt;
				
				IDataNode inputData = uilp.getInputData();
				// Only panels whose master object is a ClientBusinessObject are candidates; any
				// other component or panel is skipped.
				if(inputData != null && inputData.getMaterObject() instanceof ClientBusinessObject) {
					ClientBusinessObject cboInputData = null;
					try {
						// Reloads by id and type so the filters compare current stored attributes.
						// On VCIError the trace is printed and this tab is skipped, because
						// cboInputData stays null.
						cboInputData = getReloadedCBO(inputData.getClientBusinessObject());
					} catch (VCIError e) {
						e.printStackTrace();
					}
					if(cboInputData != null && btmname.equals(cboInputData.getBtmName()) && 
							(btmFilterAttrMap.size() <= 0 || isMatched(cboInputData, btmFilterAttrMap)) ) {
						// The label comes from the tab's own data node, not from the reloaded
						// object, while the value is the object id.
						String name = UIFUtils.getRuleValue(showFormat, inputData, null);
						String value = cboInputData.getOid();
						// The first tab showing a given object id wins; later tabs with the same
						// id are ignored.
						if(!cboMap.containsKey(value)) {
							list.add(new VCIJComboBoxModelValueObject(value, name));
							
							cboMap.put(value, cboInputData);
						}
					}
				}
			}
		}
		
		res = list.toArray(new VCIJComboBoxModelValueObject[]{});

 		return res;
	}
	
	private ClientBusinessObject getReloadedCBO(ClientBusinessObject cbo) throws VCIError {
		ClientBusinessObjectOperation cboOperation = new ClientBusinessObjectOperation();
		return cboOperation.readBusinessObjectById(cbo.getOid(), cbo.getBtmName());
	}
	
	/**
	 * Every filter value must equal the object's attribute exactly, so one mismatch makes the
	 * result false, and an empty map yields true. Filter keys are lowercased, because they come
	 * from the param parse.
	 */
	private boolean isMatched(ClientBusinessObject cbo, Map<String, String> btmFilterAttrMap) {
		boolean res = true;
		Iterator<String> its = btmFilterAttrMap.keySet().iterator();
		while(its.hasNext()) {
			String key = its.next();
			String value = btmFilterAttrMap.get(key);
			String attrVal = cbo.getAttributeValue(key);
			res &= value.equals(attrVal);
		}

		return res;
	}
	
	@Override
	public String getDataByCreateValue(String value) {
		String res = "";
		
		Map<String, String> paramMap = super.getParamKeyValueMap();

		String btmname = paramMap.get("btmname");
		String showFormat = paramMap.get("name");
		
		if(btmname == null || "".equals(btmname)) {
			return res;
		}
		
		if(showFormat == null || "".equals(showFormat)) {
			showFormat = "name";
		}
		
		String oid = value;
		try {
			ClientBusinessObject cbo = (new ClientBusinessObjectOperation()).readBusinessObjectById(oid, btmname);
			
			IDataNode inputData = new DefaultTableNode();
			inputData.setForward(true);
			inputData.setMasterObject(cbo);
			
			Map<String, String> valueMap = CBOHelper.getBOValueMap(cbo.getBusinessObject());
			inputData.setValueMap(valueMap);
			
			res = UIFUtils.getRuleValue(showFormat, inputData, null);
		} catch (VCIError e) {
			e.printStackTrace();
		}
		
		return res;
	}
	
	
	/**
	 * Resolves each param value against the global default condition map, first with every "#"
	 * removed and then as written, and keeps only keys containing "btm.", with that text removed.
	 * Example: "btm.status=#st#" gives status mapped to the condition map's entry for "st" if
	 * present, else "#st#" unless the map holds that exact key.
	 */
	private Map<String, String> getBtmFilterAttrs(Map<String, String> paramMap) {
		Map<String, String> conditionMap = GlobalContextParam.getInstance().getDefaultConditionMap();
		
		Map<String, String> res = new HashMap<String, String>();
		
		Iterator<String> its = paramMap.keySet().iterator();
		while(its.hasNext()) {
			String key = its.next();
			String value = paramMap.get(key);
			
			if(conditionMap.containsKey(value.replace("#", ""))) {
				value = conditionMap.get(value.replace("#", ""));
			} else if(conditionMap.containsKey(value)) {
				value = conditionMap.get(value);
			}
			
			// Keys such as btmname and name contain no "btm." and are dropped here even though
			// their values went through the lookup above.
			if(key.contains("btm.")) {
				res.put(key.replace("btm.", ""), value);
			}
		}
		
		return res;
	}
}
