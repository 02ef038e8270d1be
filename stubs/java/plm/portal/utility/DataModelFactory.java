/* Stand-in for the platform's portal definition reader: a small working replacement written for this project, not the platform's code. */
package plm.portal.utility;

import com.taltatro.corba.common.VCIError;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import plm.bs.bom.common.BusinessObject;
import plm.corba.portal.PLPageDefination;
import plm.corba.portal.PLPageLayoutDefination;
import plm.corba.portal.PLTabPage;
import plm.corba.portal.PortalVI;
import standin.PortalStore;
import standin.Store;

/** Reads portal definitions (see standin.PortalStore) and the objects of a type. Absent = null. */
public class DataModelFactory {
	public DataModelFactory() {
	}

	/** Every stored object of a business type (all fields also in hisAttrValList). */
	public BusinessObject[] getAllTypeInfo(String type) throws VCIError {
		List<BusinessObject> res = new ArrayList<BusinessObject>();
		for (Map<String, String> r : Store.get().find("BusinessObject", "btmName", type)) {
			BusinessObject bo = Store.toBO(r);
			bo.hisAttrValList = Store.attributes(r);
			res.add(bo);
		}
		return res.toArray(new BusinessObject[res.size()]);
	}

	public PLPageLayoutDefination getContextDefination(String type, String code) {
		return PortalStore.INSTANCE.getContext(type, code);
	}

	public PortalVI getFormViewById(String id) {
		return PortalStore.INSTANCE.getPortalVIById(id);
	}

	/** The page definitions of a tab page. */
	public PLPageDefination[] getPageDefinationById(String tabPageOid) {
		return PortalStore.INSTANCE.getPLPageDefinationsByPageContextOId(tabPageOid);
	}

	/** The tab pages of a context. */
	public PLTabPage[] getTabDefinationByContextId(String contextOid) {
		return PortalStore.INSTANCE.getTabPagesByContextId(contextOid);
	}

	public PortalVI getTableDefinationByTypeAndTableName(String type, String viName) {
		return PortalStore.INSTANCE.getPortalVIByTypeNameAndVIName(type, viName);
	}
}
