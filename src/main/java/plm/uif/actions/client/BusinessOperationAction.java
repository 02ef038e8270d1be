/*
 * Declares what a button operation provides: a fixed set of operation keys, accessors for the
 * context it runs in, a right check, before, do and after hooks, and lookup of runtime or
 * configured parameters. Implementations such as the browse actions read "type" and "context" from
 * getButtonParams and take the selection from getDataModel. They also set the data right check
 * type inside checkHasRight before delegating.
 */
package plm.uif.actions.client;

import com.taltatro.base.ui.swing.components.VCIJDialog;

import java.awt.Component;
import java.util.Map;

import plm.corba.portal.PLAction;
import plm.corba.portal.PLTabButton;
import plm.portal.utility.PLDefination;
import plm.uif.engine.client.IDataModel;
import plm.uif.engine.client.IRegionPanel;

public abstract interface BusinessOperationAction
{
  /**
   * Each constant is a value getKey can return; the business object browse action returns BROWSER,
   * whose value is "browse", and the link browse action returns BROWSERLINK, whose value is
   * "browserlink".
   */
  public static final String ADD = "add";
  public static final String ADD_SAVE = "addSave";
  public static final String EDIT = "edit";
  public static final String EDIT_SAVE = "editSave";
  public static final String DEL = "del";
  public static final String COPY = "copy";
  public static final String COPY_DOC = "cpdoc";
  public static final String PASTE = "paste";
  public static final String PASTE_DOC = "pastedoc";
  public static final String CHOOSE_DOC = "choosedoc";
  public static final String CHOOSE = "choose";
  public static final String REMOVE = "remove";
  public static final String CUT = "cut";
  public static final String EXP = "exp";
  public static final String IMP = "imp";
  public static final String DOWNLOAD = "download";
  public static final String REVISION = "rev";
  public static final String TRANSFER = "transfer";
  public static final String ANALYZE = "analyze";
  public static final String BROWSER = "browse";
  public static final String STUFF = "stuff";
  public static final String GROUP = "group";
  public static final String EDIT_IN_TABLE = "editInTable";
  public static final String ENABLE = "enable";
  public static final String DISABLE = "disable";
  public static final String CLOSE_ADD_OR_EDIT_DIALOG = "CloseAddOrEditDialog";
  public static final String VERSION = "version";
  public static final String BROWSERLINK = "browserlink";
  public static final String CREATELINK = "createlink";
  public static final String EDITLINK = "editlink";
  public static final String REFRESH = "refresh";
  public static final String VIEW = "view";
  public static final String IMPORTBO = "importbo";
  public static final String IMPORTLO = "importlo";
  
  public abstract void setButtonParams(Map<String, String> paramsMap);

  /**
   * Parameters configured on the button; the browse actions need non-empty "type" and "context"
   * entries.
   */
  public abstract Map<String, String> getButtonParams();

  public abstract void setDefination(PLDefination defination);

  public abstract PLDefination getDefination();

  public abstract void setButton(PLTabButton button);

  public abstract PLTabButton getButton();

  public abstract void setDataModel(IDataModel dataModel);

  /**
   * The browse actions use only the first of its selected objects, cast to a table node.
   */
  public abstract IDataModel getDataModel();

  public abstract Component getParentComponent();

  public abstract void setParentComponent(Component parentComponent);

  public abstract String getKey();

  public abstract boolean checkHasRight();

  public abstract boolean beforePost();

  /**
   * Both browse implementations return false when a required parameter, the definition or the
   * selection is missing.
   */
  public abstract boolean doPost();

  public abstract boolean afterPost();

  /**
   * @param valueType RuntimeData: get runtime parameter ; ButtonConfig: get configuration parameter
   * @param index RuntimeData: the selected row to read
   */
  public abstract String getParameterValue(ValueType valueType, String key, int index);

  public abstract void setOwnerDialog(VCIJDialog ownerDialog);

  public abstract VCIJDialog getOwnerDialog();

  public abstract void setRegionPanel(IRegionPanel regionPanel);

  public abstract IRegionPanel getRegionPanel();

  public abstract void setButtonComponent(Component buttonComponent);

  public abstract Component getButtonComponent();

  public abstract void setAction(PLAction action);

  public abstract PLAction getAction();

  /**
   * Set to "B" by the business object browse action and to "L" by the link browse action, just
   * before each calls the superclass right check.
   */
  public abstract void setDataRightCheckType(String dataRightCheckType);

  public abstract String getDataRightCheckType();

  /**
   * Chooses the source for getParameterValue; the link browse action reads RuntimeData at index 0
   * to get the first selected row.
   */
  public static enum ValueType
  {
    ButtonConfig, RuntimeData;
  }
}
