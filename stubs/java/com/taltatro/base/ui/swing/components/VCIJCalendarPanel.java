/* Stand-in for the platform's Swing component library: a small working replacement written for this project, not the platform's code. */
package com.taltatro.base.ui.swing.components;

import java.awt.BorderLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerDateModel;

/**
 * Date and/or time entry: a text field holding the value in its format ("yyyy-MM-dd",
 * "HH:mm:ss" or "yyyy-MM-dd HH:mm:ss", or the pattern given by setItemStyleString) and a button
 * opening a spinner to pick one. A value the user commits fires the property change "valueChange"
 * (old and new text, never null); values set by code fire nothing.
 */
public class VCIJCalendarPanel extends JPanel {
	private static final long serialVersionUID = 1L;
	private static final String[] PATTERNS = { "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd", "HH:mm:ss" };
	private final JTextField txt = new JTextField(14);
	private final JButton btn = new JButton("...");
	private String pattern;
	private String value = "";

	/** The first two flags (false at every caller) are not used by the stand-in. */
	public VCIJCalendarPanel(boolean flag0, boolean flag1, boolean hasDate, boolean hasTime) {
		super(new BorderLayout());
		pattern = hasDate && hasTime ? PATTERNS[0] : hasTime ? PATTERNS[2] : PATTERNS[1];
		btn.setMargin(new Insets(0, 3, 0, 3));
		add(txt, BorderLayout.CENTER);
		add(btn, BorderLayout.EAST);
		txt.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				commit(txt.getText(), true);
			}
		});
		txt.addFocusListener(new FocusAdapter() {
			public void focusLost(FocusEvent e) {
				commit(txt.getText(), true);
			}
		});
		btn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				showPicker();
			}
		});
	}

	private void showPicker() {
		Date start = parse(value, pattern);
		final JSpinner spinner = new JSpinner(new SpinnerDateModel(start == null ? new Date() : start, null, null, java.util.Calendar.DAY_OF_MONTH));
		spinner.setEditor(new JSpinner.DateEditor(spinner, pattern));
		final JPopupMenu popup = new JPopupMenu();
		JButton ok = new JButton("确定");
		ok.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				popup.setVisible(false);
				commit(new SimpleDateFormat(pattern).format((Date) spinner.getValue()), true);
			}
		});
		JPanel pal = new JPanel(new BorderLayout(3, 3));
		pal.add(spinner, BorderLayout.CENTER);
		pal.add(ok, BorderLayout.EAST);
		popup.add(pal);
		popup.show(txt, 0, txt.getHeight());
	}

	/** A user entry: kept when it reads as a date (or is empty), else the old text comes back. */
	private void commit(String text, boolean fire) {
		String old = value;
		String norm = normalize(text);
		if (norm == null) {
			txt.setText(value);
			return;
		}
		setText(norm);
		if (fire && !old.equals(norm)) {
			firePropertyChange("valueChange", old, norm);
		}
	}

	private void setText(String v) {
		value = v;
		txt.setText(v);
	}

	/** The text in the current format, "" for blank, null when it reads as no date at all. */
	private String normalize(String text) {
		if (text == null || text.trim().length() == 0) {
			return "";
		}
		text = text.trim();
		Date d = parse(text, pattern);
		for (int i = 0; d == null && i < PATTERNS.length; i++) {
			d = parse(text, PATTERNS[i]);
		}
		return d == null ? null : new SimpleDateFormat(pattern).format(d);
	}

	private static Date parse(String text, String fmt) {
		SimpleDateFormat sdf = new SimpleDateFormat(fmt);
		sdf.setLenient(false);
		ParsePosition pos = new ParsePosition(0);
		Date d = sdf.parse(text, pos);
		return pos.getIndex() == text.length() ? d : null;
	}

	public String getDateString() {
		commit(txt.getText(), false);
		return value;
	}

	/** Clears the value. */
	public void setDateString() {
		setText("");
	}

	/** Sets the value; a text that reads as no date is kept as it is. */
	public void setDateString(String text) {
		String norm = normalize(text);
		setText(norm == null ? text : norm);
	}

	/** A date pattern (SimpleDateFormat) for the value; anything else is ignored. */
	public void setItemStyleString(String style) {
		if (style == null || !style.matches(".*[yMdHhms].*")) {
			return;
		}
		try {
			new SimpleDateFormat(style);
		} catch (IllegalArgumentException e) {
			return;
		}
		String old = value;
		pattern = style;
		String norm = normalize(old);
		setText(norm == null ? old : norm);
	}

	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		txt.setEnabled(enabled);
		btn.setEnabled(enabled);
	}
}
