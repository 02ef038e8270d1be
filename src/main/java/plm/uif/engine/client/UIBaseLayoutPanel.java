/*
 * Abstract Swing panel base for layout panels. It holds type, context, url, a parameter map and
 * the source, selected and input data nodes. Subclasses implement hooks to prepare data, build the
 * main panel and re-lay-out the right side for a new source node. It also resolves a node's
 * business-object type and shows localized error messages.
 */
package plm.uif.engine.client;

import com.taltatro.base.ui.exception.VCIException;
import com.taltatro.base.ui.locale.LocaleDisplay;
import com.taltatro.base.ui.swing.components.VCIJOptionPane;

import java.awt.Component;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;

import plm.bs.bom.clientobject.ClientBusinessObject;
import plm.bs.bom.clientobject.ClientLinkObject;
import plm.uif.engine.common.IDataNode;

public abstract class UIBaseLayoutPanel extends JPanel {
  private static final long serialVersionUID = -889811444944434818L;
  protected String type;
  protected String context;
  protected Map<String, String> paramters;
  protected String url;
  protected IDataNode sourceDataNode;
  protected IDataNode selectDataNode;

  /**
   * A null parameter map is replaced with an empty HashMap, so paramters is never null after
   * construction. A non-null map is stored as passed.
   */
  public UIBaseLayoutPanel(String url, Map<String, String> parameters) {
    this.url = url;
    if (parameters == null) {
      parameters = new HashMap<String, String>();
    }
    this.paramters = parameters;
  }

  /**
   * Same null handling as the other constructor, but url stays null.
   */
  public UIBaseLayoutPanel(Map<String, String> parameters) {
    if (parameters == null) {
      parameters = new HashMap<String, String>();
    }
    this.paramters = parameters;
  }

  /**
   * 通过输入的源对象重新布局右边的内容 <li>如果TYPE和CONTEXT的值发生改变，需要重新初始化</li> <li>如果TYPE和CONTEXT的值没有变化，只需要刷新数据</li>
   */
  public abstract void reinitRightPanel(IDataNode sourceDataNode);

  /**
   * 通过输入的源对象重新布局右边的内容 <li>如果TYPE和CONTEXT的值发生改变，需要重新初始化</li> <li>如果TYPE和CONTEXT的值没有变化，只需要刷新数据</li>
   */
  public abstract void reinitRightPanel(IDataNode sourceDataNode, String oid);

  /**
   * 通过输入的源对象重新布局右边的内容 <li>如果TYPE和CONTEXT的值发生改变，需要重新初始化</li> <li>如果TYPE和CONTEXT的值没有变化，只需要刷新数据</li>
   */
  public abstract void reinitRightPanel(IDataNode sourceDataNode, String oid,
      String url);

  /**
   * 准备数据
   */
  public abstract boolean prep();

  /**
   * 初始化主面板，使用该主面板来显示右边所有的内容。
   */
  public abstract void initMainPanel();

  public IDataNode getSourceDataNode() {
    return sourceDataNode;
  }

  public void setSourceDataNode(IDataNode sourceDataNode) {
    this.sourceDataNode = sourceDataNode;
  }

  public IDataNode getSelectDataNode() {
    return selectDataNode;
  }

  public void setSelectDataNode(IDataNode selectDataNode) {
    this.selectDataNode = selectDataNode;
  }

  /**
   * Plain business objects give their own type name. Link objects give the far end: the to-side
   * type when the node is forward, the from-side type otherwise. Any other master object gives an
   * empty string. The node itself must be non-null.
   */
  public String getBusinessObjectType(IDataNode dataNode) {
    String boType = "";
    if (dataNode.getMaterObject() instanceof ClientBusinessObject) {
      boType = ((ClientBusinessObject)dataNode.getMaterObject()).getBtmName();
    }else if (dataNode.getMaterObject() instanceof ClientLinkObject){
      if (dataNode.isForward()) {
        boType = ((ClientLinkObject)dataNode.getMaterObject()).getToBTMName();
      }else{
        boType = ((ClientLinkObject)dataNode.getMaterObject()).getFromBTMName();
      }
    }
    return boType;
  }

  public void showMessage(Component parent, VCIException exp) {
    // The exception text is resolved through LocaleDisplay with the "UIFModelAction" resource and
    // this panel's locale.
    String message = LocaleDisplay.getI18nString(exp, "UIFModelAction",getLocale());
    VCIJOptionPane.showMessage(parent, message);
  }
  
  /**
   * Separate from sourceDataNode and selectDataNode; none of the code shown links them.
   */
  private IDataNode inputData = null;

  public IDataNode getInputData() {
    return inputData;
  }

  public void setInputData(IDataNode inputData) {
    this.inputData = inputData;
  }

  /**
   * Subclasses resolve named objects and string values; the lookup rules are theirs.
   */
  public abstract Object getObject(String name);

  public abstract String getValue(String name);
  
  public String getType(){
	  return this.type;
  }
  public void setType(String type){
	  this.type =  type;
  }
  public String getContext(){
	  return this.context;
  }
  public void setContext(String context){
	  this.context = context;
  }
  public String getUrl(){
	  return this.url;
  }
  public void setUrl(String url){
	  this.url = url;
  }

}
