/*
 * Shows, in a table, the fields shared by all PortalVI objects set on the panel. The inner
 * DataProvider asks PRMItemFinder for the common wrappers and turns each one into a row of field
 * and name. setPortalVIList only stores the list; the provider reads it each time the table
 * requests data, so a list set later takes effect only on a later request.
 */
package tool.panel;

import com.taltatro.base.ui.swing.components.VCIJPanel;
import com.taltatro.base.ui.swing.components.table.AbstractVCIJTableDataProvider;
import com.taltatro.base.ui.swing.components.table.VCIJTableNode;
import com.taltatro.base.ui.swing.components.table.VCIJTablePanel;

import java.awt.BorderLayout;
import java.util.List;

import plm.corba.portal.PortalVI;
import plm.portal.utility.PRMItem;

import tool.FormAttrSettingPanel;
import tool.wrapper.PRMItemWrapperEx;

/**
 * @Description 表单字段设置面板
 */
public class PRMItemTablePanel extends VCIJPanel {
    private static final long serialVersionUID = 505872486350680754L;
    class DataProvider extends AbstractVCIJTableDataProvider<PRMItemWrapperEx> {

        @Override
        public PRMItemWrapperEx[] getDatas(int start, int number) {
            // start and number are not used: each request returns the full set. It returns an
            // empty array when no list is set or the list is empty, which also keeps find from
            // receiving an empty list.
            PRMItemWrapperEx[] res = new PRMItemWrapperEx[0];
            List<PortalVI> vis = getPortalVIList();
            if (vis == null || vis.size() <= 0) return res;
            return new PRMItemFinder().find(vis);
        }

        @Override
        public VCIJTableNode<PRMItemWrapperEx> getNewRowNode(PRMItemWrapperEx obj) {
            VCIJTableNode<PRMItemWrapperEx> node = new VCIJTableNode<PRMItemWrapperEx>(obj);
            int i = 0;
            // The split yields three names: the field-name column, the display-name column and a
            // string of four tabs. Only the first two get values here, the item field and the item
            // name.
            String[] names = getSpecialColumns();
            PRMItem item = obj.getPrmItem();
            node.setPropertyValue(names[i++], item.getItemField());
            node.setPropertyValue(names[i++], item.getItemName());
            return node;
        }

        @Override
        public String[] getSpecialColumns() {
            return "使用字段,显示名称,\t\t\t\t".split(",");
        }

        /**
         * Exposes the total field inherited from the base provider.
         */
        public int getTotal() {
            return super.total;
        }
    }

    private List<PortalVI> portalVIList = null;
    /**
     * Held only for callers through the getter and setter; nothing else in this class reads it.
     */
    private FormAttrSettingPanel ownedPanel = null;

    public PRMItemTablePanel(FormAttrSettingPanel ownedPanel) {
        super();
        this.ownedPanel = ownedPanel;
        init();
    }

    /**
     * 初始化
     */
    private void init() {
        initUI();
    }

    /**
     * 初始化UI
     */
    private void initUI() {
        setLayout(new BorderLayout());
        add(getNorthPanel(), BorderLayout.SOUTH);
        add(getWestPanel(), BorderLayout.WEST);
        add(getCenterPanel(), BorderLayout.CENTER);
        add(getEastPanel(), BorderLayout.EAST);
        add(getSouthPanel(), BorderLayout.SOUTH);
    }

    private VCIJPanel getNorthPanel() {
        return new VCIJPanel();
    }

    private VCIJPanel getWestPanel() {
        return new VCIJPanel();
    }

    private VCIJTablePanel<PRMItemWrapperEx> tablePanel = null;

    private VCIJPanel getCenterPanel() {
        VCIJPanel pal = new VCIJPanel(new BorderLayout());
        // Assigned during construction. Replacing it later through setTablePanel changes only what
        // getTablePanel returns, not the table already added to the panel.
        tablePanel = new VCIJTablePanel<PRMItemWrapperEx>(new DataProvider());
        //设置不显示列设置
        tablePanel.setShowColumnSetting(false);
        // Columns start 150 pixels wide, and the column-setting control is hidden before the table
        // is built.
        tablePanel.setColumnDefaultWidth(150);
        tablePanel.buildTablePanel();
        pal.add(tablePanel, BorderLayout.CENTER);
        return pal;
    }

    private VCIJPanel getEastPanel() {
        return new VCIJPanel();
    }

    private VCIJPanel getSouthPanel() {
        return new VCIJPanel();
    }

    public FormAttrSettingPanel getOwnedPanel() {
        return ownedPanel;
    }

    public void setOwnedPanel(FormAttrSettingPanel ownedPanel) {
        this.ownedPanel = ownedPanel;
    }

    public VCIJTablePanel<PRMItemWrapperEx> getTablePanel() {
        return tablePanel;
    }

    public void setTablePanel(VCIJTablePanel<PRMItemWrapperEx> tablePanel) {
        this.tablePanel = tablePanel;
    }

    public List<PortalVI> getPortalVIList() {
        return portalVIList;
    }

    public void setPortalVIList(List<PortalVI> portalVIList) {
        this.portalVIList = portalVIList;
    }
}
