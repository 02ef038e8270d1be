/* Stand-in for the platform's lifecycle transition struct: a small working replacement written for this project, not the platform's code. */
package plm.corba.lifecycle;

/** A transition from source state to destination state; connect = its name. */
public class TransitionVO {
	public String source = "";
	public String destination = "";
	public String connect = "";

	public TransitionVO() {
	}
}
