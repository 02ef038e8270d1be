/* Stand-in for the platform's state pool service: a small working replacement written for this project, not the platform's code. */
package plm.bs.omd.statepool.client;

import com.taltatro.corba.common.VCIError;
import plm.corba.statePoolManager.StatePool;

/** Lifecycle states with their display tags (see StatePoolStart.getService()). */
public interface StatePoolService {
	StatePool[] getStatePools() throws VCIError;
}
