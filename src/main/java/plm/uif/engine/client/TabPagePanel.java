/*
 * A VCIJTabbedPane that holds the tab data models, remembers by name which tabs have been loaded,
 * and maps each Integer key to its list of IRegionPanel children. The load map only ever gains
 * true entries, through setLoadList.
 */
package plm.uif.engine.client;

import com.taltatro.base.ui.swing.components.VCIJTabbedPane;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TabPagePanel extends VCIJTabbedPane{
	
	private static final long serialVersionUID = -8858282683016355856L;
	
	private List<IDataModel> tabPageModes;

	private HashMap<String,Boolean> isLoadList = new HashMap<String,Boolean>();
	
	private Map<Integer,List<IRegionPanel>> childPanelMap = new HashMap<Integer,List<IRegionPanel>>();

	public void setTabPageModel(List<IDataModel> modelList) {
		tabPageModes = modelList;
	}

	public List<IDataModel> getTabPageModel(){
		return tabPageModes;
	}

	public void setLoadList(String tabName){
		isLoadList.put(tabName,true);
	}
	/**
	 * A tab name never passed to setLoadList has no entry and reads as not loaded.
	 */
	public boolean checkIsLoad(String tabName){
		Boolean rs =   isLoadList.get(tabName);
		if(rs == null){
			return false;
		}
		return rs.booleanValue();
	}
	public TabPagePanel() {
		super();
	}

	public Map<Integer, List<IRegionPanel>> getChildPanelMap() {
		return childPanelMap;
	}

	public void setChildPanelMap(Map<Integer, List<IRegionPanel>> childPanelMap) {
		this.childPanelMap = childPanelMap;
	}

}
