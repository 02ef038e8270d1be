package plm.uif.engine.common.api;

import java.util.EventObject;

import plm.uif.engine.client.tableArea.TablePanel;

/**
 * What a custom handler gets: the table that fired it is the event source.
 */
public class CustomActionEvent extends EventObject {
	private static final long serialVersionUID = 1L;

	public CustomActionEvent(Object source, TablePanel tablePanel) {
		super(source);
	}
}
