/*
 * Event whose source is a region panel; EventObject's constructor requires that source to be
 * non-null.
 */
package plm.uif.engine.client.event;

import java.util.EventObject;

import plm.uif.engine.client.IRegionPanel;

public class UIEvent extends EventObject
{
	private static final long serialVersionUID = -4279420497469523556L;

	public UIEvent(IRegionPanel source)
	{
		super(source);
	}
}
