/* Stand-in for the platform's state pool client: a small working replacement written for this project, not the platform's code. */
package plm.bs.omd.statepool.client;

import java.util.List;
import plm.corba.statePoolManager.StatePool;
import standin.Store;

/** The state pool: stored StatePool records (name, tag). */
public class StatePoolStart {
	private static final StatePoolService SERVICE = new StatePoolService() {
		public StatePool[] getStatePools() {
			List<StatePool> l = Store.get().list(StatePool.class);
			return l.toArray(new StatePool[l.size()]);
		}
	};

	public static StatePoolService getService() {
		return SERVICE;
	}
}
