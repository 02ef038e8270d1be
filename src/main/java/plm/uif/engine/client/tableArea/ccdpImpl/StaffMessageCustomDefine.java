/*
 * Subclass adding no behaviour to UserNameInTableCellRenderer, usable under its own name.
 */
package plm.uif.engine.client.tableArea.ccdpImpl;

import plm.uif.engine.client.renderer.UserNameInTableCellRenderer;

public class StaffMessageCustomDefine extends UserNameInTableCellRenderer{

	 
}
