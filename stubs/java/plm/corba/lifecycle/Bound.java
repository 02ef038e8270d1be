/* Stand-in for the platform's lifecycle state struct: a small working replacement written for this project, not the platform's code. */
package plm.corba.lifecycle;

/** A state of a lifecycle. */
public class Bound {
	public String name = "";
}
