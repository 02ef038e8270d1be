/* Stand-in for the platform's business type struct: a small working replacement written for this project, not the platform's code. */
package plm.corba.btm;

/** Business type: fName = parent type, lifeCycle = lifecycle name, apNameArray = its attribute names. */
public class BtmItem {
	public String name = "";
	public String label = "";
	public String fName = "";
	public String lifeCycle = "";
	public String[] apNameArray = new String[0];
}
