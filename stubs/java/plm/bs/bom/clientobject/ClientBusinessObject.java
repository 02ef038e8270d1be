/* Stand-in for the platform's client business object: a small working replacement written for this project, not the platform's code. */
package plm.bs.bom.clientobject;

import plm.bs.bom.common.BusinessObject;
import plm.bs.bom.common.constants.ObjectTool;

/**
 * Client wrapper of a BusinessObject struct. Attributes by name: system fields (oid, name,
 * lcstatus, ... any case) map to the struct's fields, any other name to its attribute lists.
 */
public class ClientBusinessObject {
	private BusinessObject bo = new BusinessObject();

	public ClientBusinessObject() {
	}

	public BusinessObject getBusinessObject() {
		return bo;
	}

	public void setBusinessObject(BusinessObject bo) {
		this.bo = bo == null ? new BusinessObject() : bo;
	}

	/** The value, or "" when the object has no such field or attribute. */
	public String getAttributeValue(String name) {
		return ObjectTool.getBOAttributeValue(bo, name);
	}

	/** Sets a system field or attribute, adding the attribute when the object lacks it. */
	public void setAttributeValue(String name, String value) {
		setAttributeValue(name, value, true);
	}

	/**
	 * add = true: an attribute the object does not have yet is added (AddSaveAction fills the
	 * folder attribute this way); add = false: only a system field or an attribute the object
	 * already has is changed, other names are ignored.
	 */
	public void setAttributeValue(String name, String value, boolean add) {
		ObjectTool.setBOAttributeValue(bo, name, value, add);
	}

	public String getOid() {
		return t(bo.oid);
	}

	public void setOid(String oid) {
		bo.oid = oid;
	}

	public String getRevisionid() {
		return t(bo.revisionid);
	}

	public String getNameoid() {
		return t(bo.nameoid);
	}

	public String getBtmName() {
		return t(bo.btmName);
	}

	public void setBtmName(String btmName) {
		bo.btmName = btmName;
	}

	public String getId() {
		return t(bo.id);
	}

	public String getName() {
		return t(bo.name);
	}

	public String getRevisionValue() {
		return t(bo.revisionValue);
	}

	public String getLcStatus() {
		return t(bo.lcStatus);
	}

	public void setLcStatus(String lcStatus) {
		bo.lcStatus = lcStatus;
	}

	public void setLctId(String lctId) {
		bo.lctId = lctId;
	}

	public void setTs(String ts) {
		bo.ts = ts;
	}

	public void setLastModifier(String lastModifier) {
		bo.lastModifier = lastModifier;
	}

	private static String t(String s) {
		return s == null ? "" : s;
	}
}
