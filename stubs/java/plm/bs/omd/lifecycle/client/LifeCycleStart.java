/* Stand-in for the platform's lifecycle client: a small working replacement written for this project, not the platform's code. */
package plm.bs.omd.lifecycle.client;

import java.util.List;
import plm.corba.lifecycle.Bound;
import plm.corba.lifecycle.LifeCyle;
import plm.corba.lifecycle.TransitionVO;
import standin.Store;

/**
 * Lifecycles: stored LifeCyle records (name, startState) with their Bound records (lifeCycle, name)
 * and TransitionVO records (lifeCycle, source, destination, connect).
 */
public class LifeCycleStart {
	private static final LifeCycleService SERVICE = new LifeCycleService() {
		public LifeCyle[] getLifeCyles() {
			List<LifeCyle> l = Store.get().list(LifeCyle.class);
			for (LifeCyle lc : l) {
				List<Bound> b = Store.get().list(Bound.class, "lifeCycle", lc.name);
				lc.bounds = b.toArray(new Bound[b.size()]);
				List<TransitionVO> t = Store.get().list(TransitionVO.class, "lifeCycle", lc.name);
				lc.routes = t.toArray(new TransitionVO[t.size()]);
			}
			return l.toArray(new LifeCyle[l.size()]);
		}
	};

	public static LifeCycleService getService() {
		return SERVICE;
	}
}
