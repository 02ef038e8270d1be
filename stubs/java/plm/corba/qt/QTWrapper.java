/* Stand-in for the platform's query template descriptor struct: a small working replacement written for this project, not the platform's code. */
package plm.corba.qt;

public class QTWrapper {
	public String qtName = "";
}
