/*
 * Lists the value kinds an Attdef can declare for a compared attribute.
 */
package plm.uif.engine.client.compare.attribute;

public enum AttrType {
	String, LongText, Number, Time, Enumeration,
}
