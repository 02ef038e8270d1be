/* Stand-in for the platform's client link object: a small working replacement written for this project, not the platform's code. */
package plm.bs.bom.clientobject;

import plm.bs.bom.common.BusinessObject;
import plm.bs.bom.common.LinkObject;
import plm.bs.bom.common.constants.ObjectTool;

/** Client wrapper of a LinkObject struct: attributes by name like ClientBusinessObject, and its from/to ends. */
public class ClientLinkObject {
	private LinkObject lo = new LinkObject();

	public ClientLinkObject() {
	}

	public LinkObject getLinkObject() {
		return lo;
	}

	public void setLinkObject(LinkObject lo) {
		this.lo = lo == null ? new LinkObject() : lo;
	}

	public String getAttributeValue(String name) {
		return ObjectTool.getLOAttributeValue(lo, name);
	}

	/** Sets a system field or attribute, adding the attribute when the link lacks it. */
	public void setAttributeValue(String name, String value) {
		ObjectTool.setLOAttributeValue(lo, name, value, true);
	}

	/** The from end becomes the given object (oid, revision oid, name oid, type). */
	public void setFromBO(ClientBusinessObject from) {
		BusinessObject bo = from.getBusinessObject();
		lo.fromOid = bo.oid;
		lo.fromRevisionOid = bo.revisionid;
		lo.fromNameOid = bo.nameoid;
		lo.fromBTMName = bo.btmName;
	}

	/** The to end becomes the given object (oid, revision oid, name oid, type). */
	public void setToBO(ClientBusinessObject to) {
		BusinessObject bo = to.getBusinessObject();
		lo.toOid = bo.oid;
		lo.toRevisionOid = bo.revisionid;
		lo.toNameOid = bo.nameoid;
		lo.toBTMName = bo.btmName;
	}

	public String getOid() {
		return t(lo.oid);
	}

	public String getFromOid() {
		return t(lo.fromOid);
	}

	public String getFromNameOid() {
		return t(lo.fromNameOid);
	}

	public String getFromBTMName() {
		return t(lo.fromBTMName);
	}

	public String getToOid() {
		return t(lo.toOid);
	}

	public String getToNameOid() {
		return t(lo.toNameOid);
	}

	public String getToBTMName() {
		return t(lo.toBTMName);
	}

	private static String t(String s) {
		return s == null ? "" : s;
	}
}
