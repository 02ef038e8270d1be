/* Stand-in for the platform's portal service: a small working replacement written for this project, not the platform's code. */
package plm.portal.utility;

import com.taltatro.corba.common.VCIError;
import plm.corba.portal.PLAction;
import plm.corba.portal.PLCommandParameter;
import plm.corba.portal.PLPageDefination;
import plm.corba.portal.PLPageLayoutDefination;
import plm.corba.portal.PLTabButton;
import plm.corba.portal.PLTabPage;
import plm.corba.portal.PortalVI;

/** Get and save of the portal definitions (Tool.getService(); stored as described in standin.PortalStore). Absent = null / empty array. */
public interface PortalService {
	PLAction getPLActionById(String oid) throws VCIError;
	PLCommandParameter[] getPLCommandParametersByCommandOId(String buttonOid) throws VCIError;
	PLPageDefination[] getPLPageDefinationsByPageContextOId(String tabPageOid) throws VCIError;
	PLPageLayoutDefination[] getPLPageLayoutDefinationsByRelatedType(String type) throws VCIError;
	PLTabButton[] getPLTabButtonsByTableOId(String pageOid);
	PortalVI[] getPortalVIArrayByTypeName(String type);
	PortalVI getPortalVIById(String id);
	PortalVI getPortalVIBySymbol(String idOrViName);
	PortalVI getPortalVIByTypeNameAndVIName(String type, String viName) throws VCIError;
	PLTabPage[] getTabPagesByContextIdAndType(String contextOid, int areaType);
	void savePLCommandParameter(PLCommandParameter p);
	void savePLPageDefination(PLPageDefination p);
	void savePLPageLayoutDefination(PLPageLayoutDefination p);
	void savePLTabButton(PLTabButton p);
	void savePLTabPage(PLTabPage p);
	void savePortalVI(PortalVI p);
}
