/* Stand-in for the platform's business object factory service: a small working replacement written for this project, not the platform's code. */
package plm.bs.bom.clientobject;

import com.taltatro.corba.common.VCIError;
import plm.bs.bom.common.BusinessObject;

/** See BOFactoryClient.getBOFactoryService(). */
public interface BOFactoryService {
	/** The stored object; an empty one (oid "") when there is none. */
	BusinessObject readBusinessObject(String oid, String btmName) throws VCIError;
}
