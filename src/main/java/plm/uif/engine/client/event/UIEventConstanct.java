/*
 * String keys naming selection, single-click and double-click events, in the form
 * UIBaseEventContainer's key arguments take.
 */
package plm.uif.engine.client.event;

public class UIEventConstanct {
	public static String SELECTION_EVENT_KEY = "SelectionEvent";

	public static String SINGLE_CLICK_EVENT_KEY = "ClickEvent";
	
	public static String DBCLICK_EVENT_KEY = "DBClickEvent";

}
