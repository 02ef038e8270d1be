package plm.uif.engine.common.api;

/**
 * A deployment's handler of a table's click or selection, named in the page definition's events
 * (ClickEvent / SelectionEvent); it needs a public no-argument constructor.
 */
public interface ICustomAction {
	void actionPerformed(CustomActionEvent event);
}
