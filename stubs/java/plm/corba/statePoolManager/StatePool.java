/* Stand-in for the platform's state pool entry struct: a small working replacement written for this project, not the platform's code. */
package plm.corba.statePoolManager;

/** A lifecycle state name with its display tag. */
public class StatePool {
	public String name = "";
	public String tag = "";
}
