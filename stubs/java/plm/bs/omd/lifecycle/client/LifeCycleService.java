/* Stand-in for the platform's lifecycle service: a small working replacement written for this project, not the platform's code. */
package plm.bs.omd.lifecycle.client;

import com.taltatro.corba.common.VCIError;
import plm.corba.lifecycle.LifeCyle;

/** Lifecycle definitions (see LifeCycleStart.getService()). */
public interface LifeCycleService {
	LifeCyle[] getLifeCyles() throws VCIError;
}
