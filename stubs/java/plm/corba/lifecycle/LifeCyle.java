/* Stand-in for the platform's lifecycle definition struct: a small working replacement written for this project, not the platform's code. */
package plm.corba.lifecycle;

public class LifeCyle {
	public String name = "";
	public String startState = "";
	public Bound[] bounds = new Bound[0];
	public TransitionVO[] routes = new TransitionVO[0];
}
