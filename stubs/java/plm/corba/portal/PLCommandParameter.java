/* Stand-in for the platform's button parameter struct: a small working replacement written for this project, not the platform's code. */
package plm.corba.portal;

/** A key/value parameter of a button (plCommandOId = the PLTabButton oid). */
public class PLCommandParameter {
	public String plOId = "";
	public String plCommandOId = "";
	public String plKey = "";
	public String plValue = "";
	public String plCreateUser = "";
	public String plModifyUser = "";

	public PLCommandParameter() {
	}
}
