/* Stand-in for the platform's enum entry struct: a small working replacement written for this project, not the platform's code. */
package plm.corba.enumManager;

/** One entry of an enum: display name and stored value. */
public class EnumChild {
	public String name = "";
	public String value = "";
}
