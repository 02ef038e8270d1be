/* Stand-in for the platform's tab page struct: a small working replacement written for this project, not the platform's code. */
package plm.corba.portal;

/** A tab page of a UI context (plPageDefinationOId = the context oid; plareatype = the area it shows in). */
public class PLTabPage {
	public String plOId = "";
	public String plPageDefinationOId = "";
	public String plCode = "";
	public String plName = "";
	public String plLabel = "";
	public String plDesc = "";
	public int plSeq;
	public int plIsOpen;
	public String plOpenExpression = "";
	public int plareatype;
	public String plCreateUser = "";
	public String plModifyUser = "";

	public PLTabPage() {
	}
}
