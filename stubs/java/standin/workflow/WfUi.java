/* Stand-in for the platform's workflow dialogs' common parts: a small working replacement written for this project, not the platform's code. */
package standin.workflow;

import com.taltatro.base.ui.swing.VCIOptionPane;
import com.taltatro.corba.common.VCIError;
import com.taltatro.mw.client.ClientContextVariable;
import com.taltatro.rmip.framework.client.common.CommonUserChooseDialog;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;

/** Layout helpers shared by the workflow dialogs. */
public class WfUi {
	/** Puts center and a row of buttons (labels[i] runs actions[i]) in the dialog, sized and centred. */
	public static void layout(JDialog d, Component center, String[] labels, ActionListener[] actions) {
		JPanel south = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		for (int i = 0; i < labels.length; i++) {
			JButton b = new JButton(labels[i]);
			b.addActionListener(actions[i]);
			south.add(b);
		}
		JPanel p = new JPanel(new BorderLayout(5, 5));
		p.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
		p.add(center, BorderLayout.CENTER);
		p.add(south, BorderLayout.SOUTH);
		d.setContentPane(p);
		d.pack();
		d.setLocationRelativeTo(d.getOwner());
	}

	/** A listener that closes the dialog. */
	public static ActionListener closer(final JDialog d) {
		return new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				d.dispose();
			}
		};
	}

	/** A table of rows (editable columns: editable[c]). */
	public static JTable table(String[] cols, List<String[]> rows, final boolean[] editable) {
		DefaultTableModel m = new DefaultTableModel(cols, 0) {
			private static final long serialVersionUID = 1L;

			public boolean isCellEditable(int r, int c) {
				return editable != null && editable[c];
			}
		};
		for (String[] r : rows) {
			m.addRow(r);
		}
		return new JTable(m);
	}

	public static JScrollPane scroll(Component c) {
		JScrollPane sp = new JScrollPane(c);
		sp.setPreferredSize(new Dimension(640, 220));
		return sp;
	}

	/** A button that fills the field with users picked in the common user dialog ("a,b"). */
	public static JButton chooser(final JTextField field) {
		JButton b = new JButton("选择...");
		b.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				String[] names = new CommonUserChooseDialog(ClientContextVariable.getFrame()).getUserNames();
				if (names.length > 0) {
					field.setText(join(names));
				}
			}
		});
		return b;
	}

	public static String join(String[] names) {
		StringBuilder b = new StringBuilder();
		for (String n : names) {
			b.append(b.length() > 0 ? "," : "").append(n);
		}
		return b.toString();
	}

	public static void error(Component parent, Exception e) {
		VCIOptionPane.showMessage(parent, e instanceof VCIError ? ((VCIError) e).error_code : e.getMessage());
	}
}
