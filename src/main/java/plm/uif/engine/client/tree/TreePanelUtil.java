/*
 * Static helpers that turn stored attribute values into display text for tree nodes: enum values
 * become enum item names, and lifecycle status values become state pool tags. Both paths load
 * metadata from the attribute, enum and state pool services on first use and cache it in static
 * HashMaps. These maps are filled without synchronization and never cleared, so later metadata
 * changes are not seen in the same process. Any lookup failure yields an empty string rather than
 * an exception.
 */
package plm.uif.engine.client.tree;

import com.taltatro.corba.common.VCIError;

import java.util.HashMap;
import java.util.Map;

import plm.bs.omd.statepool.client.StatePoolStart;
import plm.corba.enumManager.EnumChild;
import plm.corba.enumManager.EnumItem;
import plm.corba.statePoolManager.StatePool;
import plm.vo.omd.attribpool.common.ApProvider;
import plm.vo.omd.attribpool.common.CommonTool;
import plm.vo.omd.attribpool.common.OtherInfo;
import plm.vo.omd.enumManager.common.EnumProvider;

/*
 * 树节点相关的一些工具
 *
 */
public class TreePanelUtil {

    private static Map<String, String> allEnumAttrMetaNames;
    private static Map<String, Map<String, String>> allEnumAttrIDAndNames;
    public final static String LCSTATUS = "lcstatus";//特殊属性单独拿出来

    /*
     * 属性是枚举的情况下,根据枚举值,获取枚举名称.不是枚举的情况下,返回空串.
     * attrName:属性名称
     * attrValue:值
     */
    public static String getEnumAttrDisplayValue(String attrName, String attrValue) {
        String displayValue = "";
        if (attrName == null || attrValue == null
                || attrName.trim().equals("") || attrValue.trim().equals("")) {
            return displayValue;
        }

        try {
            // Names are lowercased and any "f_oid." or "t_oid." prefix is removed before the
            // lookup, so "F_OID.PartType" is looked up as "parttype".
            attrName = attrName.toLowerCase();
            if (attrName.indexOf("f_oid.") > -1) {
                attrName = attrName.replaceAll("f_oid.", "");
            }

            if (attrName.indexOf("t_oid.") > -1) {
                attrName = attrName.replaceAll("t_oid.", "");
            }

            String enumAttrMetaName = getEnumAttrMetaName(attrName);

            // An empty meta name means the attribute is not an enum, so the display value stays
            // empty.
            if (!enumAttrMetaName.equals("")) {
                displayValue = getEnumAttrValueName(enumAttrMetaName, attrValue);
            }
        } catch (Exception e) {
        }

        // Any exception, for example a missing attribute definition, was swallowed above, so
        // failures also return the empty string.
        return displayValue;
    }

    /*
     * 获取属性所属的枚举名称(结果缓存)
     */
    private static String getEnumAttrMetaName(String attrName) {
        //重命名
        if (attrName.equalsIgnoreCase("parttype")) {
            attrName = "parttype";
        }
        if (allEnumAttrMetaNames == null) {
            allEnumAttrMetaNames = new HashMap<String, String>();
        }

        // If the lookup throws, the finally block stores "", so the failing attribute is cached as
        // a non-enum and never looked up again. The exception still reaches
        // getEnumAttrDisplayValue once, where it is swallowed.
        if (!allEnumAttrMetaNames.containsKey(attrName)) {
            try {
                OtherInfo otherInfo = CommonTool.getOtherInfoByText(
                        ApProvider.getInstance().getAbItemByName(attrName).other);
                allEnumAttrMetaNames.put(attrName, otherInfo.getEnumName());
            } finally {
                if (!allEnumAttrMetaNames.containsKey(attrName)) {
                    allEnumAttrMetaNames.put(attrName, "");
                }
            }
        }

        return allEnumAttrMetaNames.get(attrName);
    }

    /*
     * 根据枚举名称和枚举值, 获取枚举值的名称
     */
    private static String getEnumAttrValueName(String enumAttrMetaName, String enumAttrValue) {
        String enumAttrValueName = "";

        if (allEnumAttrIDAndNames == null) {
            allEnumAttrIDAndNames = new HashMap<String, Map<String, String>>();
        }

        if (!allEnumAttrIDAndNames.containsKey(enumAttrMetaName)) {
            Map<String, String> enumIDAndNamesMap = new HashMap<String, String>();
            // The empty map is stored before it is filled, so an enum name with no matching item,
            // or one whose loading threw, stays cached as empty and every value then maps to "".
            // Only the first item matching the name ignoring case is used, and for a duplicate
            // child value the first name is kept.
            allEnumAttrIDAndNames.put(enumAttrMetaName, enumIDAndNamesMap);

            EnumItem[] allEnumItems = EnumProvider.getInstance().getAllEnums();
            for (int i = 0; i < allEnumItems.length; i++) {
                EnumItem item = allEnumItems[i];
                if (enumAttrMetaName.equalsIgnoreCase(item.name)) {
                    for (int j = 0; j < item.children.length; j++) {
                        EnumChild enumChild = item.children[j];
                        if (!enumIDAndNamesMap.containsKey(enumChild.value)) {
                            enumIDAndNamesMap.put(enumChild.value, enumChild.name);
                        }
                    }

                    break;
                }
            }
        }

        Map<String, String> enumIDAndNamesMap = allEnumAttrIDAndNames.get(enumAttrMetaName);
        if (enumIDAndNamesMap != null && enumIDAndNamesMap.containsKey(enumAttrValue)) {
            enumAttrValueName = enumIDAndNamesMap.get(enumAttrValue);
        }

        return enumAttrValueName;
    }

    private static Map<String, StatePool> statePoolsMap = null;

    public static String getLifeCycleStatusDisplay(String key, String value) {
        String lifeCycleStatusDisplay = "";

        try {
            if (statePoolsMap == null) {
                // The state pools are loaded before the key is checked, so even a non-status key
                // triggers the first load.
                statePoolsMap = getAllStatusInfo();
            }

            // Only the key "lcstatus", or a key ending in ".lcstatus", in any case, is handled;
            // other keys give "". A null key throws here, the exception is swallowed, and the
            // result is "".
            if (!(key.equalsIgnoreCase(LCSTATUS) || key.toLowerCase().endsWith(".lcstatus"))) {
                return lifeCycleStatusDisplay;
            }

            // The value is matched case-sensitively against state pool names, and that pool's tag
            // is returned.
            if (statePoolsMap.containsKey(value)) {
                lifeCycleStatusDisplay = statePoolsMap.get(value).tag;
            }
        } catch (Exception ex) {
        }

        return lifeCycleStatusDisplay;
    }

    /**
     * 获取全部的状态池数据
     */
    private static Map<String, StatePool> getAllStatusInfo() {
        // If the service call fails, the error is printed and an empty map is returned. The caller
        // caches it anyway, so every status then shows as "" for the rest of the process.
        Map<String, StatePool> statePoolsMap = new HashMap<String, StatePool>();

        try {
            StatePool[] statePools = StatePoolStart.getService().getStatePools();
            for (StatePool sp : statePools) {
                // When two pools share a name, the later one replaces the earlier.
                statePoolsMap.put(sp.name, sp);
            }

            return statePoolsMap;
        } catch (VCIError e) {
            e.printStackTrace();
        }

        return statePoolsMap;
    }

}
