package plm.uif.engine.client.combobox;

import java.util.HashMap;
import java.util.Map;

import plm.uif.engine.client.controls.VCIJComboBoxModelValueObject;

public abstract class AbstractComboBoxDataProvider implements IComboBoxDataProvider {

	/**
	 * The no-argument form starts with an empty param, which parses to {"param": ""}.
	 */
	public AbstractComboBoxDataProvider() {
		this("");
	}
	
	public AbstractComboBoxDataProvider(String param) {
		this.param = param;
	}
	
	@Override
	public abstract VCIJComboBoxModelValueObject[] getDatas();
	
	@Override
	public abstract String getDataByCreateValue(String value);

	private String param = "";
	
	public String getParam() {
		return param;
	}

	public void setParam(String param) {
		this.param = param;
	}
	
	/**
	 * Parses "BtmName=part&name=x" to {btmname: part, name: x}. Only keys are lowercased, a key
	 * without a value gets "", and any text after a second "=" is dropped. Without "&" the whole
	 * string goes under the key "param".
	 */
	protected Map<String, String> getParamKeyValueMap() {
		String paramValue = this.getParam();
		
		Map<String, String> map = new HashMap<String, String>();
		String paramSplit = "&";
		if(this.param.contains(paramSplit)) {
			String[] paramGroups = this.param.split(paramSplit);
			for(String param: paramGroups) {
				String[] pvs = param.split("=");
				if(pvs.length >= 2) {
					map.put(pvs[0].toLowerCase(), pvs[1]);
				} else {
					map.put(pvs[0].toLowerCase(), "");
				}
			}
			
			return map;
		}
		
		map.put("param", paramValue);
		
		return map;
	}
}
