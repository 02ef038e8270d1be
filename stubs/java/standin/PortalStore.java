/* Stand-in for the platform's portal definition server: a small working replacement written for this project, not the platform's code. */
package standin;

import java.util.List;
import java.util.Map;
import plm.corba.portal.PLAction;
import plm.corba.portal.PLCommandParameter;
import plm.corba.portal.PLPageDefination;
import plm.corba.portal.PLPageLayoutDefination;
import plm.corba.portal.PLTabButton;
import plm.corba.portal.PLTabPage;
import plm.corba.portal.PortalVI;
import plm.portal.utility.PortalService;

/**
 * Portal definitions in the store, tables named by the structs. Links between them:
 * PLPageLayoutDefination (a context: plRelatedType + plCode) &lt;- PLTabPage.plPageDefinationOId;
 * PLTabPage &lt;- PLPageDefination.plPageContextOId; PLPageDefination &lt;- PLTabButton.plTableOId;
 * PLTabButton.plActionOId -&gt; PLAction; PLTabButton &lt;- PLCommandParameter.plCommandOId.
 * PortalVI: forms/tables by id, by typeName + viName; a "symbol" is an id or a viName.
 * Lists come sorted by seq / plSeq; saves insert or replace by plOId (PortalVI by id).
 */
public class PortalStore implements PortalService {
	public static final PortalStore INSTANCE = new PortalStore();

	private static <T> T[] sorted(Class<T> c, String seq, String... kv) {
		List<Map<String, String>> recs = Store.sort(Store.get().find(c.getSimpleName(), kv), seq);
		@SuppressWarnings("unchecked")
		T[] res = (T[]) java.lang.reflect.Array.newInstance(c, recs.size());
		for (int i = 0; i < res.length; i++) {
			res[i] = Store.toStruct(recs.get(i), c);
		}
		return res;
	}

	public PLAction getPLActionById(String oid) {
		return Store.get().one(PLAction.class, "plOId", oid);
	}

	public PLCommandParameter[] getPLCommandParametersByCommandOId(String buttonOid) {
		return sorted(PLCommandParameter.class, "", "plCommandOId", buttonOid);
	}

	public PLPageDefination[] getPLPageDefinationsByPageContextOId(String tabOid) {
		return sorted(PLPageDefination.class, "seq", "plPageContextOId", tabOid);
	}

	public PLPageLayoutDefination[] getPLPageLayoutDefinationsByRelatedType(String type) {
		return sorted(PLPageLayoutDefination.class, "", "plRelatedType", type);
	}

	public PLTabButton[] getPLTabButtonsByTableOId(String pageOid) {
		return sorted(PLTabButton.class, "plSeq", "plTableOId", pageOid);
	}

	public PortalVI[] getPortalVIArrayByTypeName(String type) {
		return sorted(PortalVI.class, "", "typeName", type);
	}

	public PortalVI getPortalVIById(String id) {
		return Store.get().one(PortalVI.class, "id", id);
	}

	public PortalVI getPortalVIBySymbol(String symbol) {
		PortalVI vi = getPortalVIById(symbol);
		return vi != null ? vi : Store.get().one(PortalVI.class, "viName", symbol);
	}

	public PortalVI getPortalVIByTypeNameAndVIName(String type, String viName) {
		return Store.get().one(PortalVI.class, "typeName", type, "viName", viName);
	}

	/** The tab pages of a context in one area (plareatype). */
	public PLTabPage[] getTabPagesByContextIdAndType(String contextOid, int areaType) {
		return sorted(PLTabPage.class, "plSeq", "plPageDefinationOId", contextOid, "plareatype", String.valueOf(areaType));
	}

	/** Every tab page of a context. */
	public PLTabPage[] getTabPagesByContextId(String contextOid) {
		return sorted(PLTabPage.class, "plSeq", "plPageDefinationOId", contextOid);
	}

	/** The context of a type by its code, or null. */
	public PLPageLayoutDefination getContext(String type, String code) {
		return Store.get().one(PLPageLayoutDefination.class, "plRelatedType", type, "plCode", code);
	}

	public void savePLCommandParameter(PLCommandParameter p) {
		Store.get().putStruct(p, "plOId");
	}

	public void savePLPageDefination(PLPageDefination p) {
		Store.get().putStruct(p, "plOId");
	}

	public void savePLPageLayoutDefination(PLPageLayoutDefination p) {
		Store.get().putStruct(p, "plOId");
	}

	public void savePLTabButton(PLTabButton p) {
		Store.get().putStruct(p, "plOId");
	}

	public void savePLTabPage(PLTabPage p) {
		Store.get().putStruct(p, "plOId");
	}

	public void savePortalVI(PortalVI p) {
		Store.get().putStruct(p, "id");
	}
}
