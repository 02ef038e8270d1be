/*
 * Declares an interface with no methods, so implementers take on no obligations.
 */
package plm.uif.engine.client.compare.attribute;

public interface Converter {

}
