/* Stand-in for the platform's paged table library: a small working replacement written for this project, not the platform's code. */
package com.taltatro.base.ui.swing.components.table;

import java.util.HashMap;
import java.util.Map;

/** A table row: the row object and its cell values by column title. */
public class VCIJTableNode<T> {
	private final T object;
	private final Map<String, Object> values = new HashMap<String, Object>();

	public VCIJTableNode(T object) {
		this.object = object;
	}

	public T getObject() {
		return object;
	}

	public Object getPropertyValue(String name) {
		return values.get(name);
	}

	public void setPropertyValue(String name, Object value) {
		values.put(name, value);
	}
}
