/* Stand-in for the platform's query condition constants: a small working replacement written for this project, not the platform's code. */
package plm.portal.constants;

public class QueryConditionConstants {
	/** Button parameter naming a link type (the generator tool writes it as "linktype"). */
	public static final String LO_TYPE = "linktype";
}
