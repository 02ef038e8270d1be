/* Stand-in for the platform's business object factory client: a small working replacement written for this project, not the platform's code. */
package plm.bs.bom.clientobject;

import plm.bs.bom.common.BusinessObject;

/** Reads stored business objects (see ClientBusinessObjectOperation). */
public class BOFactoryClient {
	private static final BOFactoryService SERVICE = new BOFactoryService() {
		public BusinessObject readBusinessObject(String oid, String btmName) throws com.taltatro.corba.common.VCIError {
			return new ClientBusinessObjectOperation().readBusinessObjectById(oid, btmName).getBusinessObject();
		}
	};

	public static BOFactoryService getBOFactoryService() {
		return SERVICE;
	}
}
