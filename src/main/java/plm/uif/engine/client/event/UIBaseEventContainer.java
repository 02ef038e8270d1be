/*
 * Keeps listeners grouped under string keys and notifies the listeners under one key with a single
 * UIEvent whose source is the stored region panel. Adding, removing and firing all synchronize on
 * the container, and firing walks a copy of the key's list while still holding the lock.
 */
package plm.uif.engine.client.event;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import plm.uif.engine.client.IRegionPanel;

public class UIBaseEventContainer
{

	
	private IRegionPanel regionPanel = null;

	public IRegionPanel getRegionPanel() {
		return regionPanel;
	}

	public void setRegionPanel(IRegionPanel regionPanel) {
		this.regionPanel = regionPanel;
	}

	
	
	
	
	/**
	 * A key's list is created on its first add and stays in the map after its last listener is
	 * removed.
	 */
	private Map<String, Vector<UIBaseEventListener>> uiListeners = new HashMap<String, Vector<UIBaseEventListener>>();

	public synchronized void addUIListener(String key, UIBaseEventListener listener)
	{
		Vector<UIBaseEventListener> list = null;
		if (uiListeners.containsKey(key))
		{
			list = uiListeners.get(key);
		}
		else
		{
			list = new Vector<UIBaseEventListener>();
			uiListeners.put(key, list);
		}
		// Vector keeps duplicates, so a listener added twice is called twice, and each
		// romoveUIListener call drops only one occurrence.
		list.add(listener);
	}

	
	public synchronized void romoveUIListener(String key, UIBaseEventListener listener)
	{
		if (!uiListeners.containsKey(key))
		{
			return;
		}
		uiListeners.get(key).remove(listener);
	}

	public void activeUIEvents(String key)
	{
		Vector<UIBaseEventListener> tempVector = null;
		// The event is built before the key is checked, and EventObject rejects a null source, so
		// setRegionPanel must run before any firing.
		UIEvent event = new UIEvent(this.getRegionPanel());
		synchronized (this)
		{
			if (!uiListeners.containsKey(key))
			{
				return;
			}
			tempVector = (Vector<UIBaseEventListener>) uiListeners.get(key).clone();

			for (int i = 0; i < tempVector.size(); i++)
			{
				UIBaseEventListener listener = tempVector.elementAt(i);
				listener.eventActivated(event);
			}
		}
	}
}
