/* Stand-in for the platform's data-right check request struct: a small working replacement written for this project, not the platform's code. */
package plm.corba.checkRight;

/** Data-right check request: who (users, roles, userGroups), what (object oids, type) and the operation. */
public class CheckValue {
	public String users = "";
	public String roles = "";
	public String userGroups = "";
	public String paramValues = "";
	public String opname = "";
	public String objectmoid = "";
	public String objectroid = "";
	public String businesstype = "";
	public String objectoid = "";

	public CheckValue() {
	}
}
