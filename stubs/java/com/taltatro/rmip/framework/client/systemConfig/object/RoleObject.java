/* Stand-in for the platform's role bean: a small working replacement written for this project, not the platform's code. */
package com.taltatro.rmip.framework.client.systemConfig.object;

public class RoleObject {
	private String id = "";
	private String name = "";
	private String description = "";

	public RoleObject(String id, String name, String description) {
		setId(id);
		setName(name);
		setDescription(description);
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

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description == null ? "" : description;
	}
}
