/* Stand-in for the platform's attribute value struct: a small working replacement written for this project, not the platform's code. */
package plm.bs.bom.common;

/** One named attribute value of a business or link object. */
public class AttributeValue {
	public String attrName = "";
	public String attrVal = "";

	public AttributeValue() {
	}

	public AttributeValue(String attrName, String attrVal) {
		this.attrName = attrName;
		this.attrVal = attrVal;
	}
}
