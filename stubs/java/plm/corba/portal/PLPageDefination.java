/* Stand-in for the platform's page definition struct: a small working replacement written for this project, not the platform's code. */
package plm.corba.portal;

/** A region of a tab page: plType = template type, plDefination = PLDefination text (plm.portal.utility.Tool). */
public class PLPageDefination {
	public String plOId = "";
	public String plPageContextOId = "";
	public String name = "";
	public String desc = "";
	public int plType;
	public int seq;
	public String plDefination = "";

	public PLPageDefination() {
	}
}
