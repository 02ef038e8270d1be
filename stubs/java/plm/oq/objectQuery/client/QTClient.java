/* Stand-in for the platform's object query client: a small working replacement written for this project, not the platform's code. */
package plm.oq.objectQuery.client;

import standin.Query;

/** The query service over the stored objects (see standin.Query). */
public class QTClient {
	public static QTService getService() {
		return Query.INSTANCE;
	}
}
