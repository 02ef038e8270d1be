/* Stand-in for the platform's data grid model: a small working replacement written for this project, not the platform's code. */
package plm.portal.utility;

/** Placeholder model type; the project only declares a field of it. */
public class DataGridModel {
}
