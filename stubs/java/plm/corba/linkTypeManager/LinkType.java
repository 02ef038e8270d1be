/* Stand-in for the platform's link type struct: a small working replacement written for this project, not the platform's code. */
package plm.corba.linkTypeManager;

/** Link type: the business types allowed at its from/to ends and its attribute names (apNameArray). */
public class LinkType {
	public String name = "";
	public String label = "";
	public String[] fromBtmTypes = new String[0];
	public String[] toBtmTypes = new String[0];
	public String[] apNameArray = new String[0];
}
