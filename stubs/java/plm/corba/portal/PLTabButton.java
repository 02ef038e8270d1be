/* Stand-in for the platform's toolbar button struct: a small working replacement written for this project, not the platform's code. */
package plm.corba.portal;

/** A button of a page definition (plTableOId) running an action (plActionOId). */
public class PLTabButton {
	public String plOId = "";
	public String plTableOId = "";
	public String plActionOId = "";
	public String plLabel = "";
	public String plDesc = "";
	public String plAreaType = "";
	public int plSeq;
	public String show = "";
	public String plCreateUser = "";
	public String plModifyUser = "";

	public PLTabButton() {
	}
}
