/*
 * Supplies lists of attribute definitions and converts a raw value according to one definition.
 */
package plm.uif.engine.client.compare.attribute;

import java.util.List;

public interface Attributes {

	List<Attdef> getDisplayAttributes();

    List<Attdef> getNodeDisplayAttrs();

	Object convert(Attdef attdef, Object attrValue);
}
