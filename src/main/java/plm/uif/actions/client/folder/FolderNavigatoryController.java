/*
 * Looks up the context name of a folder node. It takes the folder's ClientBusinessObject from an
 * IDataNode, then queries folderctxmapping objects whose ownedfolder equals the folder oid. It
 * reads the context attribute of the first result. The query map and template are built in
 * protected methods, so subclasses can change them.
 */
package plm.uif.actions.client.folder;

import com.taltatro.corba.common.VCIError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import plm.bs.bom.clientobject.ClientBusinessObject;
import plm.bs.bom.common.BusinessObject;
import plm.oq.objectQuery.client.QTClient;
import plm.oq.objectQuery.common.Condition;
import plm.oq.objectQuery.common.QueryTemplate;
import plm.oq.objectQuery.common.Tool;
import plm.uif.actions.client.UIFUtils;
import plm.uif.engine.common.IDataNode;

public class FolderNavigatoryController {
    public String getContextName(Object obj) {
        // Stays "" for a non-folder input, when no mapping is found, or on a VCIError.
        String res = "";

        ClientBusinessObject cbo = getFolderCBO(obj);
        if (cbo != null) {
            try {
                ClientBusinessObject[] cbos = getFolderContextMappings(cbo);

                if (cbos != null && cbos.length > 0) {
                    // With several mappings, only the first one is used.
                    res = cbos[0].getAttributeValue("context");
                }
            } catch (VCIError e) {
                e.printStackTrace();
            }
        }

        return res;

    }

    /**
     * Returns null unless obj is an IDataNode whose master object is a ClientBusinessObject.
     */
    protected ClientBusinessObject getFolderCBO(Object obj) {
        ClientBusinessObject cbo = null;

        if (obj instanceof IDataNode) {
            IDataNode dataNode = (IDataNode) obj;

            if (dataNode.getMaterObject() instanceof ClientBusinessObject) {
                cbo = (ClientBusinessObject) dataNode.getMaterObject();
            }
        }

        return cbo;
    }

    protected Map<String, String> getConditionMap() {
        // A fresh map each call, so the condition added by the caller does not carry over to later
        // queries.
        Map<String, String> conditionMap = new HashMap<String, String>();

        return conditionMap;
    }

    protected ClientBusinessObject[] getFolderContextMappings(ClientBusinessObject cbo) throws VCIError {
        Map<String, String> conditionMap = getConditionMap();
        conditionMap.put("ownedfolder", cbo.getAttributeValue("oid"));

        QueryTemplate qt = getQueryTemplate("folderctxmapping", conditionMap);

        // Sends the template id together with the template serialized to XML.
        BusinessObject[] bos = QTClient.getService().findBTMObjects(qt.getId(), Tool.qtTOXMl(qt).asXML());

        return UIFUtils.convertBOs(bos);
    }

    protected QueryTemplate getQueryTemplate(String btmType, Map<String, String> conditionMap) {
        QueryTemplate qt = new QueryTemplate();
        qt.setType("btm");
        qt.setBtmType(btmType);
        qt.setId("id");
        List<String> clauseList = new ArrayList<String>();
        // "*" asks for all attributes of the queried type.
        clauseList.add("*");
        qt.setClauseList(clauseList);

        Condition condition = Tool.getCondition(conditionMap);
        qt.setCondition(condition);

        return qt;
    }

}
