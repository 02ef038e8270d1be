package plm.uif;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import com.taltatro.base.ui.swing.components.table.VCIJTableNode;
import com.taltatro.mw.client.ClientContextVariable;
import com.taltatro.rmip.logon.client.LogonApplication;

import plm.uif.engine.client.UILayoutPanel;
import plm.uif.engine.client.tableArea.TablePanel;
import plm.uif.engine.common.IDataNode;
import standin.Store;

/**
 * Shared helpers of the Swing tests (run under Xvfb): a fresh data folder, the host's start,
 * work on the event thread, modal dialogs found and closed from the test thread, table reading.
 * A step that opens a modal dialog runs through async(..) so the test thread stays free.
 */
public class TestSupport {

	static {
		// loads MouseEvent before a window shows: loaded first on the event thread while the X
		// toolkit handles a crossing event, the two threads wait on each other
		MouseEvent.getMouseModifiersText(0);
	}

	/** A new empty data folder for the store (seeded on first use); closes the windows of a test before. */
	public static File freshDataDir() {
		disposeAll();
		try {
			File dir = Files.createTempDirectory("plm-data").toFile();
			dir.deleteOnExit();
			Store.reset(dir);
			return dir;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** Logs in as the seed's admin, shows the main frame and opens the context: its page, or null. */
	public static UILayoutPanel start(String type, String context) {
		return start("admin", adminPassword(), type, context);
	}

	public static String adminPassword() {
		return Store.value(Store.get().first("UserObject", "userName", "admin"), "password");
	}

	/** The host's start (LogonApplication.start); the page opened, or null. */
	public static UILayoutPanel start(String user, String password, String type, String context) {
		if (!LogonApplication.start(user, password, type, context)) {
			return null;
		}
		return onEDT(new Callable<UILayoutPanel>() {
			public UILayoutPanel call() {
				Component c = ClientContextVariable.getTabPanel().getSelectedComponent();
				return c instanceof UILayoutPanel ? (UILayoutPanel) c : null;
			}
		});
	}

	public static void onEDT(final Runnable r) {
		onEDT(new Callable<Object>() {
			public Object call() {
				r.run();
				return null;
			}
		});
	}

	/** Runs on the event thread and waits for the result; errors are thrown here. */
	public static <T> T onEDT(final Callable<T> c) {
		final AtomicReference<T> res = new AtomicReference<T>();
		final AtomicReference<Throwable> err = new AtomicReference<Throwable>();
		Runnable r = new Runnable() {
			public void run() {
				try {
					res.set(c.call());
				} catch (Throwable t) {
					err.set(t);
				}
			}
		};
		if (SwingUtilities.isEventDispatchThread()) {
			r.run();
		} else {
			try {
				SwingUtilities.invokeAndWait(r);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			} catch (InvocationTargetException e) {
				throw new RuntimeException(e.getCause());
			}
		}
		if (err.get() instanceof RuntimeException) {
			throw (RuntimeException) err.get();
		} else if (err.get() instanceof Error) {
			throw (Error) err.get();
		} else if (err.get() != null) {
			throw new RuntimeException(err.get());
		}
		return res.get();
	}

	/** Lets the event thread finish what is queued. */
	public static void waitEDT() {
		onEDT(new Runnable() {
			public void run() {
			}
		});
	}

	/** Runs a step that may open a modal dialog (on the event thread) without waiting for it. */
	public static Thread async(final Runnable r) {
		Thread t = new Thread(new Runnable() {
			public void run() {
				SwingUtilities.invokeLater(r);
			}
		});
		t.setDaemon(true);
		t.start();
		return t;
	}

	/**
	 * Waits (up to 10 s) for a showing dialog whose title or text holds the text (null: any); of
	 * several, the newest.
	 */
	public static JDialog waitForDialog(String text) {
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			JDialog found = null;
			for (JDialog d : showingDialogs()) {
				if (text == null || (d.getTitle() != null && d.getTitle().contains(text)) || textOf(d).contains(text)) {
					found = d;
				}
			}
			if (found != null) {
				return found;
			}
			sleep(50);
		}
		throw new AssertionError("no dialog showing \"" + text + "\"");
	}

	/** Waits (up to 10 s) for a showing dialog of that class. */
	public static <T extends JDialog> T waitFor(Class<T> cls) {
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			for (Window w : Window.getWindows()) {
				if (cls.isInstance(w) && w.isShowing()) {
					return cls.cast(w);
				}
			}
			sleep(50);
		}
		throw new AssertionError("no " + cls.getSimpleName() + " showing");
	}

	/** The dialogs showing now. */
	public static List<JDialog> showingDialogs() {
		List<JDialog> res = new ArrayList<JDialog>();
		for (Window w : Window.getWindows()) {
			if (w instanceof JDialog && w.isShowing()) {
				res.add((JDialog) w);
			}
		}
		return res;
	}

	/** The texts of a component tree: labels, text fields, option pane messages. */
	public static String textOf(final Container root) {
		return onEDT(new Callable<String>() {
			public String call() {
				StringBuilder sb = new StringBuilder();
				collectText(root, sb);
				return sb.toString();
			}
		});
	}

	private static void collectText(Component c, StringBuilder sb) {
		if (c instanceof JOptionPane) {
			sb.append(((JOptionPane) c).getMessage()).append('\n');
		} else if (c instanceof JLabel) {
			sb.append(((JLabel) c).getText()).append('\n');
		} else if (c instanceof JTextComponent) {
			sb.append(((JTextComponent) c).getText()).append('\n');
		}
		if (c instanceof Container) {
			for (Component child : ((Container) c).getComponents()) {
				collectText(child, sb);
			}
		}
	}

	/** Clicks the first button (in the tree) whose text or action command equals the text. */
	public static void click(Container root, String text) {
		final AbstractButton b = findButton(root, text);
		if (b == null) {
			throw new AssertionError("no button " + text);
		}
		onEDT(new Runnable() {
			public void run() {
				b.doClick();
			}
		});
	}

	/** Like click, but does not wait: for a button that opens a modal dialog. */
	public static void clickLater(Container root, String text) {
		final AbstractButton b = findButton(root, text);
		if (b == null) {
			throw new AssertionError("no button " + text);
		}
		async(new Runnable() {
			public void run() {
				b.doClick();
			}
		});
	}

	public static AbstractButton findButton(Container root, String text) {
		for (AbstractButton b : findAll(root, AbstractButton.class)) {
			if (text.equals(b.getText()) || text.equals(b.getActionCommand())) {
				return b;
			}
		}
		return null;
	}

	/** Closes a dialog: its OK/确定 button when it is an option pane, else hides it. */
	public static void closeDialog(final JDialog d) {
		onEDT(new Runnable() {
			public void run() {
				d.setVisible(false);
				d.dispose();
			}
		});
		waitEDT();
	}

	/** The components of a type in a tree, in depth-first order. */
	public static <T> List<T> findAll(Container root, Class<T> cls) {
		List<T> res = new ArrayList<T>();
		collect(root, cls, res);
		return res;
	}

	private static <T> void collect(Component c, Class<T> cls, List<T> res) {
		if (cls.isInstance(c)) {
			res.add(cls.cast(c));
		}
		if (c instanceof Container) {
			for (Component child : ((Container) c).getComponents()) {
				collect(child, cls, res);
			}
		}
	}

	/** The values of a column (by title) of a table region's current page. */
	public static List<String> column(final TablePanel table, final String title) {
		return onEDT(new Callable<List<String>>() {
			public List<String> call() {
				List<String> res = new ArrayList<String>();
				for (Object o : table.getDataTablePanel().getTableModel().getList()) {
					@SuppressWarnings("unchecked")
					VCIJTableNode<IDataNode> node = (VCIJTableNode<IDataNode>) o;
					Object v = node.getPropertyValue(title);
					res.add(v == null ? "" : v.toString());
				}
				return res;
			}
		});
	}

	/** Number of rows shown by a table region. */
	public static int rows(final TablePanel table) {
		return onEDT(new Callable<Integer>() {
			public Integer call() {
				return table.getDataTablePanel().getTableModel().getList().size();
			}
		});
	}

	/** Clicks a row (and a column) of a table region the way the mouse does: selection then click. */
	public static void clickRow(final TablePanel table, final int row, final int column) {
		onEDT(new Runnable() {
			public void run() {
				javax.swing.JTable t = table.getDataTablePanel().getTable();
				java.awt.Rectangle r = t.getCellRect(row, column, true);
				java.awt.Point p = new java.awt.Point(r.x + r.width / 2, r.y + r.height / 2);
				long now = System.currentTimeMillis();
				t.dispatchEvent(new java.awt.event.MouseEvent(t, java.awt.event.MouseEvent.MOUSE_PRESSED, now, java.awt.event.InputEvent.BUTTON1_DOWN_MASK, p.x, p.y, 1, false, java.awt.event.MouseEvent.BUTTON1));
				t.dispatchEvent(new java.awt.event.MouseEvent(t, java.awt.event.MouseEvent.MOUSE_RELEASED, now, 0, p.x, p.y, 1, false, java.awt.event.MouseEvent.BUTTON1));
				t.dispatchEvent(new java.awt.event.MouseEvent(t, java.awt.event.MouseEvent.MOUSE_CLICKED, now, 0, p.x, p.y, 1, false, java.awt.event.MouseEvent.BUTTON1));
			}
		});
		waitEDT();
	}

	/** Disposes every window (dialogs and frames) of the test. */
	public static void disposeAll() {
		if (Window.getWindows().length == 0) {
			return;
		}
		onEDT(new Runnable() {
			public void run() {
				for (Window w : Window.getWindows()) {
					if (w instanceof Dialog || w instanceof Frame) {
						w.setVisible(false);
						w.dispose();
					}
				}
			}
		});
	}

	public static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
