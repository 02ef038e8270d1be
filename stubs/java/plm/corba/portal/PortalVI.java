/* Stand-in for the platform's form/table view struct: a small working replacement written for this project, not the platform's code. */
package plm.corba.portal;

/** A form (viType 1) or table (viType 0) of a type (typeFlag 0 business type, 1 link type); prm = PRM text. */
public class PortalVI {
	public String id = "";
	public String viName = "";
	public String typeName = "";
	public int typeFlag;
	public int viType;
	public String prm = "";

	public PortalVI() {
	}
}
