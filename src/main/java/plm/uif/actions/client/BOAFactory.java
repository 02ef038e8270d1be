/*
 * Maps button keys to standard operation actions and default icon file names. Every call to
 * getAction or getActionIcon rebuilds the whole table, so each call constructs a new instance of
 * every registered action and no instance is shared between calls. Unknown keys give null from
 * getAction and "" from getActionIcon. Some action classes are registered under several keys, each
 * with a different icon.
 */
package plm.uif.actions.client;

import java.util.HashMap;

/**
 * <p/>
 * 功能操作类工厂，根据key获取标准的操作
 *
 */
public final class BOAFactory {

    /**
     * Private, so callers use only the static lookups; getActionMap creates an instance only to
     * build the inner-class entries.
     */
    private BOAFactory() {
    }

    /**
     * 根据key，返回具体处理类
     *
     * @param key 按钮Key值
     * @return BOA
     */
    public static BusinessOperationAction getAction(String key) {
        BusinessOperationAction boa = null;
        HashMap<String, InnerStruct> map = getActionMap();
        // Keys are case-sensitive: "addSave" matches, "addsave" does not.
        if (map.containsKey(key)) {
            boa = map.get(key).getAction();
        }
        return boa;
    }


    /**
     * 根据key，获取默认配置的功能操作icon（注意：按钮上配置的icon优先于此处配置的icon）
     *
     * @param key 按钮Key值
     * @return icon
     */
    public static String getActionIcon(String key) {
        String icon = "";
        HashMap<String, InnerStruct> map = getActionMap();
        if (map.containsKey(key)) {
            icon = map.get(key).getIcon();
        }
        return icon;
    }

    /**
     * 构建预置的标准功能操作映射
     */
    private static HashMap<String, InnerStruct> getActionMap() {
        // InnerStruct is a non-static inner class, so each entry needs an enclosing BOAFactory
        // instance.
        BOAFactory boaf = new BOAFactory();
        HashMap<String, InnerStruct> map = new HashMap<String, InnerStruct>();

        // Example: getAction("add") returns a new AddAction, and getActionIcon("add") returns
        // "add.png".
        map.put("add", boaf.new InnerStruct(new AddAction(), "add.png"));
        map.put("edit", boaf.new InnerStruct(new EditAction(), "edit.png"));
        map.put("del", boaf.new InnerStruct(new DeleteAction(), "delete.png"));
        map.put("remove", boaf.new InnerStruct(new RemoveAction(), "remove.gif"));
        map.put("copy", boaf.new InnerStruct(new CopyAction(), "copy.gif"));
        map.put("paste", boaf.new InnerStruct(new PasteAction(), "paste.gif"));
        map.put("cut", boaf.new InnerStruct(new CutAction(), "cut.png"));
        map.put("download", boaf.new InnerStruct(new DownloadAction(), "download.png"));
        map.put("rev", boaf.new InnerStruct(new RevisionAction(), "arrow_divide.png"));
        map.put("transfer", boaf.new InnerStruct(new TransferAction(), "arrow_switch.png"));
        map.put("browse", boaf.new InnerStruct(new BrowserAction(), "pause.png"));
        map.put("choose", boaf.new InnerStruct(new ChooseAction(), "add.png"));
        map.put("choosedoc", boaf.new InnerStruct(new ChooseDocAction(), "plugin.png"));
        map.put("addSave", boaf.new InnerStruct(new AddSaveAction(), "save.png"));
        map.put("editSave", boaf.new InnerStruct(new EditSaveAction(), "save.png"));
        map.put("CloseAddOrEditDialog", boaf.new InnerStruct(new CloseAddOrEditDialogAction(), "cancel.png"));
        map.put("close", boaf.new InnerStruct(new EditAction(), "cancel.png"));
        map.put("statistic", boaf.new InnerStruct(new ChooseDocAction(), "chart_bar.png"));
        map.put("import", boaf.new InnerStruct(new ChooseDocAction(), "import.png"));
        map.put("export", boaf.new InnerStruct(new ChooseDocAction(), "export.png"));
        return map;
    }

    /**
     * Pairs one action instance with its icon name; the factory itself never calls the setters.
     */
    class InnerStruct {
        BusinessOperationAction action = null;
        String icon = "";

        public InnerStruct(BusinessOperationAction action, String icon) {
            this.action = action;
            this.icon = icon;
        }

        public BusinessOperationAction getAction() {
            return action;
        }

        public void setAction(BusinessOperationAction action) {
            this.action = action;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }
    }

}
