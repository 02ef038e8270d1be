/*
 * Shows a small modal "searching" dialog beside its parent window while a supplied task thread
 * runs, and lets the user cancel it. The constructor builds the layout and then starts two
 * threads. One runs this dialog's run loop, which polls the tree panel's finish and cancel flags
 * and disposes the dialog once either condition holds. The other starts the task thread and joins
 * it. Cancel disposes the dialog and sets the panel's cancel flag, which the task has to check for
 * itself. The constructor never calls setVisible, so the caller must show the dialog.
 */
package plm.uif.engine.client.tree;

import com.taltatro.base.ui.image.bundle.BundleImage;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;

import plm.uif.engine.client.AbstractRegionPanel;

// 查找等待窗体
public class SearchTipDialog extends JDialog implements Runnable {
    private static final long serialVersionUID = 3681983084498723386L;

    private JButton cancelButton = new JButton("取消");

    private AbstractRegionPanel treePanel = null;

    private Thread otherThread = null;

    /**
     * The frame must be non-null and already on screen, and treePanel and t must be non-null.
     * Because the threads start inside the constructor, run may begin polling before the caller
     * shows the dialog.
     */
    public SearchTipDialog(Frame frame, Thread t, AbstractRegionPanel treePanel) {
        super(frame);
        this.treePanel = treePanel;
        this.otherThread = t;
        init();
        startTread();
    }

    // 初始化界面布局
    private void init() {
        // getLocationOnScreen throws an AWT exception if the parent is not showing. The dialog is
        // placed 20 px right of and 50 px below the parent's top-left corner.
        int px = (int) getParent().getLocationOnScreen().getX();
        int py = (int) getParent().getLocationOnScreen().getY();
        this.setSize(new Dimension(240, 130));
        this.setTitle("查找");
        this.setLocation(px + 20, py + 50);
        // Being modal, the caller's setVisible(true) blocks until dispose is called, either from
        // the cancel button or from run.
        this.setModal(true);
        this.setResizable(false);
        JLabel label = new JLabel("正在查找导航树....");
        label.setIcon(new BundleImage().createImageIcon("search.gif"));
        this.cancelButton.setPreferredSize(new Dimension(75, 25));
        this.cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                cancelButtonActionPerformed(e);
            }
        });

        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new BorderLayout());
        buttonPanel.add(cancelButton, BorderLayout.EAST);

        JPanel panel = new JPanel();
        panel.setLayout(new BorderLayout());
        Border border = BorderFactory.createEmptyBorder(10, 10, 10, 10);
        panel.setBorder(border);
        panel.add(label, BorderLayout.CENTER);
        panel.add(buttonPanel, BorderLayout.SOUTH);
        this.setLayout(new BorderLayout());
        this.add(panel);
    }

    /**
     * Setting the cancel flag also ends the polling loop in run, so that thread finishes too.
     * Stopping the task itself depends on the task reading the same flag.
     */
    private void cancelButtonActionPerformed(ActionEvent e) {
        dispose();
        treePanel.setCancel(true);
    }

    @Override
    public void run() {
        // The only exit is the tree panel reporting cancel, or finish once the dialog is showing
        // (else the caller's later modal show would never close), so the task must set one of these.
        while (true) {
            if ((this.treePanel.isFinish() && isShowing()) || this.treePanel.isCancel()) {
                break;
            }
        }
        dispose();
        System.out.println("search dialog finish!");
    }

    /**
     * The poller starts before the task so the dialog can close as soon as the task reports
     * finish. The task is started and joined from a helper thread so the constructor returns
     * without waiting for it.
     */
    public void startTread() {
        // 使用线程对话框启用
        Thread t = new Thread(this);
        t.start();

        // 启动业务线程并等待其结束
        Thread taskThread = new Thread() {
            @Override
            public void run() {
                try {
                    otherThread.start();
                    // The join only keeps the helper thread alive until the task ends. Nothing
                    // reads the result, and an interrupt just prints the stack trace.
                    otherThread.join();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        };
        taskThread.start();
    }
}
