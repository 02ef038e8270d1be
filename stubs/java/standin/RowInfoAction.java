/* Stand-in of a deployment's handler of table events: a small working replacement written for this project, not the platform's code. */
package standin;

import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;

import com.taltatro.mw.client.ClientContextVariable;

import plm.uif.engine.client.tableArea.TablePanel;
import plm.uif.engine.common.api.CustomActionEvent;
import plm.uif.engine.common.api.ICustomAction;

/**
 * Named in the seed's events of document_FileContext's table, for click and for selection: tells the
 * code and name of the table's selected row in a small window that stays open beside the client.
 */
public class RowInfoAction implements ICustomAction {
	private static JDialog window;
	private static JLabel text;

	public void actionPerformed(CustomActionEvent event) {
		TablePanel table = (TablePanel) event.getSource();
		int row = table.getDataTablePanel().getTable().getSelectedRow();
		if (row < 0) {
			return;
		}
		Map<String, String> values = table.getDataTablePanel().getSpecialObjectByRowIndex(row).getValueMap();
		if (window == null || !window.isDisplayable()) {
			window = new JDialog(ClientContextVariable.getFrame(), "当前行", false);
			text = new JLabel();
			text.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
			window.add(text);
		}
		text.setText("编号：" + values.get("code") + "  名称：" + values.get("name"));
		window.pack();
		window.setVisible(true);
	}
}
