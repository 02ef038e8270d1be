/*
 * Collects IDataModel entries in insertion order; getTabPageModel returns the live list itself, so
 * changes a caller makes to it show up here.
 */
package plm.uif.engine.client;

import java.util.ArrayList;
import java.util.List;

public class TabPageModel {
	private List<IDataModel> tabPageModes= new ArrayList<IDataModel>();

	public void addTabPageModel(IDataModel cDataModel) {
		tabPageModes.add(cDataModel);
	}

	public List<IDataModel> getTabPageModel() {
		return tabPageModes;
	}
}
