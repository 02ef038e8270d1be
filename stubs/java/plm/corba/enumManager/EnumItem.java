/* Stand-in for the platform's enum definition struct: a small working replacement written for this project, not the platform's code. */
package plm.corba.enumManager;

public class EnumItem {
	public String name = "";
	public EnumChild[] children = new EnumChild[0];
}
