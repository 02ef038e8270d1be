/* Stand-in for the platform's department bean: a small working replacement written for this project, not the platform's code. */
package com.taltatro.rmip.framework.client.systemConfig.object;

public class DeptObject {
	private String id = "";
	private String name = "";

	public DeptObject(String id, String name) {
		setId(id);
		setName(name);
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id == null ? "" : id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name == null ? "" : name;
	}
}
