/*
 * Contract for looking up a page layout definition by business type name and context code.
 */
package plm.uif.engine.client.tableArea.editable;

import plm.corba.portal.PLPageLayoutDefination;

/**
 * 按业务类型和上下文编码获取上下文定义
 *
 */
public interface GetContextDefinationInterface {

 public  PLPageLayoutDefination getContextDefinationInterface(String btmName,String contextCode);

}
