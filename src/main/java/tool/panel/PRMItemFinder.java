/*
 * Finds the fields shared by every PortalVI in a list, matching items by item field. find orders
 * the views by item count, fewest first. findDetail then wraps each view's items, sorted by the
 * pinyin of their names, and keeps the first view's wrappers whose field appears in every other
 * view. The result follows the smallest view's pinyin order. The list must not be empty, because
 * findDetail reads its first row unconditionally.
 */
package tool.panel;

import com.taltatro.rmip.allcommon.PinyinCommon;

import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import plm.corba.portal.PortalVI;
import plm.portal.utility.PRM;
import plm.portal.utility.PRMItem;
import plm.portal.utility.Tool;

import tool.wrapper.PRMItemWrapperEx;

/**
 * @Description 根据portvi选择出共同字段
 */

public class PRMItemFinder {

    public PRMItemWrapperEx[] find(List<PortalVI> viList) {
        PortalVI[] vis = viList.toArray(new PortalVI[0]);

        //排序，找出最少字段的表单
        Arrays.sort(vis, new Comparator<PortalVI>() {
            // Fetches each view's PRM again on every comparison. Views with equal counts keep
            // their list order, since Arrays.sort on objects is stable.
            @Override
            public int compare(PortalVI o1, PortalVI o2) {
                PRM p1 = Tool.getPRM(o1.prm);
                PRM p2 = Tool.getPRM(o2.prm);
                PRMItem[] items1 = p1.getPrmItemList().toArray(new PRMItem[0]);
                PRMItem[] items2 = p2.getPrmItemList().toArray(new PRMItem[0]);
                int len1 = items1.length;
                int len2 = items2.length;
                int res = 0;
                if (len1 < len2) {
                    res = -1;
                } else if (len1 == len2) {
                    res = 0;
                } else if (len1 > len2) {
                    res = 1;
                }
                return res;
            }
        });

        return findDetail(vis);
    }

    private PRMItemWrapperEx[] findDetail(PortalVI[] vis) {
        //检查每一项item在每一个portalvi中是否存在，全部存在才要

        PRMItemWrapperEx[][] prmItems = new PRMItemWrapperEx[vis.length][];
        for (int i = 0; i < prmItems.length; i++) {
            prmItems[i] = getPortalVIPRMItemWrapperExs(vis[i]);
        }
        // A single view needs no intersection, so all its wrappers are returned.
        if (prmItems.length == 1) {
            return prmItems[0];
        }
        List<PRMItemWrapperEx> list = new LinkedList<PRMItemWrapperEx>();

        // Example: if the first view has fields {a, b} and the others have {a, b, c} and {b, c},
        // then a fails on the third view and only b is kept.
        for (PRMItemWrapperEx candidate : prmItems[0]) {
            boolean existInAllOther = true;
            for (int j = 1; j < prmItems.length; j++) {
                existInAllOther = existInOtherPortalVIPRMItems(prmItems[j], candidate);
                if (!existInAllOther) break;
            }

            if (existInAllOther) list.add(candidate);

        }

        return list.toArray(new PRMItemWrapperEx[0]);
    }

    /**
     * Returns true as soon as any element's field equals the target's. It also returns true when
     * others is empty, because the loop never runs.
     */
    private boolean existInOtherPortalVIPRMItems(PRMItemWrapperEx[] others, PRMItemWrapperEx target) {
        boolean exist = true;

        for (PRMItemWrapperEx item : others) {
            exist = item.getPrmItem().getItemField().equals(target.getPrmItem().getItemField());
            if (exist) break;
        }

        return exist;
    }

    private PRMItemWrapperEx[] getPortalVIPRMItemWrapperExs(PortalVI vi) {
        PRM prm = Tool.getPRM(vi.prm);
        PRMItem[] items = prm.getPrmItemList().toArray(new PRMItem[0]);
        Arrays.sort(items, new Comparator<PRMItem>(){
            @Override
            public int compare(PRMItem o1, PRMItem o2) {
                return PinyinCommon.getPingYin(o1.getItemName()).compareTo(PinyinCommon.getPingYin(o2.getItemName()));
            }
        });
        Map<String, PRMItemWrapperEx> prmItemMap = convertToMap(items);
        return convertToArrays(prmItemMap);
    }

    /**
     * 将对应的MAP转换为对应的数组对象
     */
    private PRMItemWrapperEx[] convertToArrays(Map<String, PRMItemWrapperEx> map) {
        // Order follows the map's, the items' sorted order. Each slot is filled exactly once
        // because the array length equals map.size().
        PRMItemWrapperEx[] res = new PRMItemWrapperEx[map.size()];
        Iterator<String> its = map.keySet().iterator();
        int i = 0;
        while (its.hasNext()) {
            String key = its.next();
            PRMItemWrapperEx value = map.get(key);
            res[i++] = value;
        }
        return res;
    }

    private Map<String, PRMItemWrapperEx> convertToMap(PRMItem[] items) {
        Map<String, PRMItemWrapperEx> map = new LinkedHashMap<String, PRMItemWrapperEx>();
        for (int i = 0; i < items.length; i++) {
            // Keys are item fields. A repeated field keeps its first position in the
            // LinkedHashMap, but its value becomes the later item's wrapper, so each distinct
            // field yields one wrapper.
            map.put(items[i].getItemField(), new PRMItemWrapperEx(items[i]));
        }
        return map;
    }
}
