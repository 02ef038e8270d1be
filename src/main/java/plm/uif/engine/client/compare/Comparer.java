/*
 * Holds the settings for one comparison of two data sets and opens the dialog that shows it. Two
 * DataLoaders supply the l and r data. showDialog calls loading on both before it builds a
 * NodeCompareDialog with the application frame and this object, and the dialog can then read the
 * title, renderer, comparers, attributes and editable flag through the getters. Tree node object
 * factories are made lazily from each loader and cached until that loader is replaced.
 */
package plm.uif.engine.client.compare;

import com.taltatro.mw.client.ClientContextVariable;

import javax.swing.tree.DefaultTreeCellRenderer;

import plm.uif.engine.client.compare.attribute.Attributes;
import plm.uif.engine.client.compare.comparer.DefaultTreeNodeObjectComparer;
import plm.uif.engine.client.compare.comparer.TreeNodeObjectComparer;
import plm.uif.engine.client.compare.dataloader.DataLoader;
import plm.uif.engine.client.compare.dialog.NodeCompareDialog;
import plm.uif.engine.client.compare.dialog.renderer.CompareTreeCellRenderer;
import plm.uif.engine.client.compare.dialog.treenode.TreeNodeObjectFactory;
import plm.uif.engine.client.compare.dialog.treenode.TreeNodeObjectFactoryFactory;

public class Comparer {

    private String title = "比较器";
    /**
     * Stored only for readers of isModal; showDialog itself never consults it.
     */
    private boolean modal = true;
    private DataLoader lDataLoader = null;
    private DataLoader rDataLoader = null;
    private TreeNodeObjectFactory lTof = null;
    private TreeNodeObjectFactory rTof = null;
    private DefaultTreeCellRenderer treeRenderer = new CompareTreeCellRenderer();
    /**
     * Two separate comparers, each defaulting to its own DefaultTreeNodeObjectComparer instance,
     * so setting one leaves the other unchanged.
     */
    private TreeNodeObjectComparer objectComparer = new DefaultTreeNodeObjectComparer();
    private TreeNodeObjectComparer comparer = new DefaultTreeNodeObjectComparer();
    /**
     * Null until setAttributes is called.
     */
    private Attributes attributes = null;
    private boolean editable = false;

    /**
     * Leaves both loaders null, so they must be set before showDialog, which calls loading on
     * each.
     */
    public Comparer() {
    }

    public Comparer(DataLoader lDataLoader, DataLoader rDataLoader) {
        this.lDataLoader = lDataLoader;
        this.rDataLoader = rDataLoader;
    }

    /**
     * Both loaders run before the dialog is constructed. Dispose follows setVisible, which blocks
     * until the dialog closes when the dialog is modal.
     */
    public void showDialog() {
        lDataLoader.loading();
        rDataLoader.loading();

        NodeCompareDialog dialog = new NodeCompareDialog(ClientContextVariable.getFrame(), title, this);
        dialog.setVisible(true);
        dialog.dispose();
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isModal() {
        return modal;
    }

    public void setModal(boolean modal) {
        this.modal = modal;
    }

    public DataLoader getlDataLoader() {
        return lDataLoader;
    }

    /**
     * Clears the cached factory so the next getLTreeNodeObjectFactory builds one for the new
     * loader.
     */
    public void setlDataLoader(DataLoader lDataLoader) {
        lTof = null;
        this.lDataLoader = lDataLoader;
    }

    public DataLoader getrDataLoader() {
        return rDataLoader;
    }

    /**
     * Same reset as the l setter, for the r factory.
     */
    public void setrDataLoader(DataLoader rDataLoader) {
        rTof = null;
        this.rDataLoader = rDataLoader;
    }

    /**
     * Built on the first call from the current loader and reused after that, until setlDataLoader
     * clears it.
     */
    public TreeNodeObjectFactory getLTreeNodeObjectFactory() {
        if (lTof == null) {
            lTof = TreeNodeObjectFactoryFactory.getTreeNodeObjectFactory(lDataLoader);
        }

        return lTof;
    }

    public TreeNodeObjectFactory getRTreeNodeObjectFactory() {
        if (rTof == null) {
            rTof = TreeNodeObjectFactoryFactory.getTreeNodeObjectFactory(rDataLoader);
        }

        return rTof;
    }

    public DefaultTreeCellRenderer getTreeRenderer() {
        return treeRenderer;
    }

    public void setTreeRenderer(DefaultTreeCellRenderer treeRenderer) {
        this.treeRenderer = treeRenderer;
    }

    public TreeNodeObjectComparer getObjectComparer() {
        return objectComparer;
    }

    public void setObjectComparer(TreeNodeObjectComparer objectComparer) {
        this.objectComparer = objectComparer;
    }

    public TreeNodeObjectComparer getComparer() {
        return comparer;
    }

    public void setComparer(TreeNodeObjectComparer comparer) {
        this.comparer = comparer;
    }

    public boolean isEditable() {
        return editable;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public Attributes getAttributes() {
        return attributes;
    }

    public void setAttributes(Attributes attributes) {
        this.attributes = attributes;
    }
}
