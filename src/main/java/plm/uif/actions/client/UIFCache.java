/*
 * Process-wide singleton holding client lookups fetched on demand: state pools from the state pool
 * service, and attribute items from ApProvider keyed by name. The system enum map is a shared map
 * that callers fill and read directly.
 */
package plm.uif.actions.client;

import java.util.HashMap;
import java.util.Map;

import plm.bs.omd.statepool.client.StatePoolStart;
import plm.corba.attribpool.AttribItem;
import plm.corba.statePoolManager.StatePool;
import plm.vo.omd.attribpool.common.ApProvider;

public class UIFCache
{
    private static UIFCache cache = new UIFCache();
    private StatePool[] statePools = null;
    private Map<String, String> sysEnumMap = new HashMap<String, String>();
    
    private HashMap<String, AttribItem> attrItemMap = null;
    
    private UIFCache()
    {}

    public static UIFCache getInstance()
    {
        return cache;
    }

    public StatePool[] getStatePools() throws Exception
    {
        // Fetched only on the first call; later calls return the same array, so later server
        // changes are not picked up.
        if (statePools == null)
        {
            statePools = StatePoolStart.getService().getStatePools();
        }
        return statePools;
    }

    public Map<String, String> getSysEnumMap()
    {
        return sysEnumMap;
    }
    
    public Map<String, AttribItem> getAllAttributeMap()
    {
        if(attrItemMap==null)
        {
            attrItemMap = new HashMap<String, AttribItem>();
        }
        // Refilled whenever empty, so an empty item list causes a fresh fetch on each call; items
        // sharing a name keep the last one put.
        if(attrItemMap.isEmpty())
        {
            AttribItem[] attrItems = ApProvider.getInstance().getAllAbItems();
            for (AttribItem attrItem : attrItems)
            {
                attrItemMap.put(attrItem.name, attrItem);
            }
        }
        return attrItemMap;
    }
}
