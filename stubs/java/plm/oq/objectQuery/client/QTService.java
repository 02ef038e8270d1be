/* Stand-in for the platform's object query service: a small working replacement written for this project, not the platform's code. */
package plm.oq.objectQuery.client;

import com.taltatro.corba.common.VCIError;
import plm.bs.bom.common.BusinessObject;
import plm.corba.qt.BOAndLO;
import plm.corba.qt.QTWrapper;

/** Queries by template XML (plm.oq.objectQuery.common.Tool.qtTOXMl); an empty XML runs the stored template of that name. */
public interface QTService {
	/** Objects of a "btm" template. */
	BusinessObject[] findBTMObjects(String qtName, String qtXml);

	/** Links with the objects at their far end of a "link" template (startOid: the start when the template names none). */
	BOAndLO[] getBOAndLOS(String qtName, String qtXml, String startOid) throws VCIError;

	/** The stored templates of a business type. */
	QTWrapper[] getQTS(String btmName) throws VCIError;
}
