/* Stand-in for the platform's portal action struct: a small working replacement written for this project, not the platform's code. */
package plm.corba.portal;

/** Button action: plCode = its key, plCSClass = client action class name. */
public class PLAction {
	public String plOId = "";
	public String plCode = "";
	public String plCSClass = "";
}
