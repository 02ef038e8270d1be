/*
 * A data model bound to one CustomPanel. The constructor registers that panel as the model's
 * region panel. `refresh` forwards the region panel's source data to the panel's `repaint`, which
 * re-stamps its label with the server time.
 */
package plm.uif.engine.client.custm;

import plm.uif.engine.client.AbstractDataModel;
import plm.uif.engine.client.IDataModel;

public class CustomModel extends AbstractDataModel{
	private CustomPanel mainPanel=null;
	private Object[] selectObjs=null;
	public CustomModel(CustomPanel customPanel,Object... objects){
		this.mainPanel=customPanel;
		setRegionPanel(customPanel);
	}
	@Override
	public int[] getSelectObjectRowIndexs() {
		return null;
	}
	@Override
	public Object getRootObject() {
		return null;
	}
	@Override
	public Object[] getSelectObjects() {
		return null;
	}
	public void setSelectObjects(Object[] objs){
		this.selectObjs=objs;
	}
	/**
	 * The model passed in is not consulted. Only this model's own region panel supplies the data
	 * that is repainted.
	 */
	@Override
	public void refresh(IDataModel fromDataModel) {
		mainPanel.repaint(getRegionPanel().getSourceData());
		
	}

}
