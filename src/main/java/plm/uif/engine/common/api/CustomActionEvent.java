package plm.uif.engine.common.api;

import java.util.EventObject;

import plm.uif.engine.client.tableArea.TablePanel;
import plm.uif.engine.common.IDataNode;

/**
 * What a custom handler gets: the table that fired it (also the event source) and its selection.
 */
public class CustomActionEvent extends EventObject {
	private static final long serialVersionUID = 1L;
	private final TablePanel tablePanel;

	public CustomActionEvent(Object source, TablePanel tablePanel) {
		super(source);
		this.tablePanel = tablePanel;
	}

	public TablePanel getTablePanel() {
		return tablePanel;
	}

	/** The selected rows of the table, or an empty array. */
	public IDataNode[] getSelectedNodes() {
		Object[] objs = tablePanel.getTablePanelModel().getSelectObjects();
		if (objs == null) {
			return new IDataNode[0];
		}
		IDataNode[] res = new IDataNode[objs.length];
		for (int i = 0; i < objs.length; i++) {
			res[i] = (IDataNode) objs[i];
		}
		return res;
	}
}
