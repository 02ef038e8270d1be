/*
 * Table data provider for the tree panel. It runs the inherited setup, replaces the inherited
 * fixedColumn value, and only then loads the header columns with argument 1.
 */
package plm.uif.engine.client.TreeTable;

import plm.portal.utility.DataModelFactory;
import plm.portal.utility.PLDefination;
import plm.uif.engine.client.IRegionPanel;
import plm.uif.engine.client.tableArea.TablePanelDataProvider;

public class TreePanelDataProvider extends TablePanelDataProvider {

  public TreePanelDataProvider(IRegionPanel regionPanel, DataModelFactory factory, String type,
      String context, PLDefination defination) {
    super(regionPanel, factory, type, context, defination);
    // Assigned after the superclass constructor and before the header load, so any use of
    // fixedColumn during loadHeaderColumns sees this value.
    this.fixedColumn = "\t\t\t,";
    super.loadHeaderColumns(1);
  }
}
