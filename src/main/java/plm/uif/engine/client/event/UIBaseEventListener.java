/*
 * Callback base for UIBaseEventContainer: each registered instance receives the fired UIEvent
 * through eventActivated.
 */
package plm.uif.engine.client.event;

import java.util.EventListener;

public abstract class UIBaseEventListener implements EventListener
{
	public abstract void eventActivated(UIEvent e);
}
