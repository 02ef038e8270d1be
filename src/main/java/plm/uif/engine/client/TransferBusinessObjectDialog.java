/*
 * Offers the lifecycle states a business object can move to next and reports which transition the
 * user picked. The constructor finds the object's lifecycle by matching lifecycle names against
 * its lctId, then gathers the routes leaving the current state whose destination has a matching
 * bound, each wrapped in a TransitionVOExt. If no lifecycle matches, no next state exists or a
 * lookup throws, a message is shown and the constructor returns before init, so the dialog is
 * never shown and isOk stays false. Otherwise init lays out a lifecycle diagram, a combo box of
 * candidate states and OK/Cancel buttons; after the dialog closes, callers check isOk and read
 * getTransitionVO.
 */
package plm.uif.engine.client;

import com.taltatro.base.ui.swing.VCIOptionPane;
import com.taltatro.base.ui.swing.VCISwingUtil;
import com.taltatro.base.ui.swing.components.VCIJButton;
import com.taltatro.base.ui.swing.components.VCIJComboBox;
import com.taltatro.base.ui.swing.components.VCIJDialog;
import com.taltatro.corba.common.VCIError;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;

import plm.bs.bom.clientobject.ClientBusinessObject;
import plm.bs.omd.lifecycle.client.LifeCycleStart;
import plm.corba.lifecycle.Bound;
import plm.corba.lifecycle.LifeCyle;
import plm.corba.lifecycle.TransitionVO;
import plm.uif.actions.client.UIFUtils;

public class TransferBusinessObjectDialog extends VCIJDialog
{

	private static final long serialVersionUID = 1L;
	private Border loweredBevel = BorderFactory.createLoweredBevelBorder();
	private VCIJComboBox comboBox;
	private ClientBusinessObject cbo = null;
	private Vector<TransitionVOExt> statusList = new Vector<TransitionVOExt>();
	private LifeCyle lc = null;
	/**
	 * Becomes true only through the OK button; every other way out leaves it false.
	 */
	private boolean isOk = false;
	private Frame owner;

	public TransferBusinessObjectDialog(Frame owner, ClientBusinessObject cbo)
	{
		super(owner, "设置生命周期状态", true);
		this.owner = owner;
		this.cbo = cbo;
		try
		{
			getLifeCyle();
			// getLifeCyle leaves lc null when no lifecycle name matches, rather than throwing.
			if (lc == null)
			{
				VCIOptionPane.showMessage(owner, "“" + cbo.getName()
						+ "”生命周期不存在！");
				return;
			}

			getStatusList();
			// The list is empty when no route leaves the current state toward a bound with the
			// destination's name.
			if (statusList.isEmpty()) // 最后一个状态
			{
				VCIOptionPane.showMessage(owner, "“" + cbo.getName()
						+ "”已经是生命周期的最后一个状态");
				return;
			}

		}
		catch (Exception e)
		{
			VCIOptionPane.showMessage(owner, "创建跃迁对话框失败：" + e.getMessage());
			return;
		}

		init();
		// init has already set the 700x600 size, which setWindowLocation reads to centre the
		// window.
		setWindowLocation(this);
		setVisible(true);
		validate();
	}

	public void init()
	{
		setSize(700, 600);

		JPanel toPanel = new JPanel();
		toPanel.setLayout(new FlowLayout(FlowLayout.LEFT));

		JPanel centerPanel = new JPanel();
		centerPanel.setBorder(loweredBevel);
		LifeCyclePanel lifePanel = createLifePanel(lc);
		centerPanel.setLayout(new BorderLayout(0, 0));
		centerPanel.add(lifePanel);

		JPanel bottomPanel = new JPanel();
		VCIJButton okBtn = VCISwingUtil.createVCIJButton("ok", "确定", "确定", "accept.png");
		okBtn.addActionListener(new ActionListener()
		{

			@Override
			public void actionPerformed(ActionEvent e)
			{
				okBtn_Action();
			}
		});
		VCIJButton cancelBtn = VCISwingUtil.createVCIJButton("cancel", "取消", "取消", "cancel.png");
		cancelBtn.addActionListener(new ActionListener()
		{

			@Override
			public void actionPerformed(ActionEvent e)
			{
				cancelBtn_Action();
			}
		});

		bottomPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));
		bottomPanel.add(okBtn);
		bottomPanel.add(cancelBtn);

		getContentPane().setLayout(new BorderLayout(0, 0));
		getContentPane().add(toPanel, BorderLayout.NORTH);
		getContentPane().add(centerPanel, BorderLayout.CENTER);

		JPanel panel = new JPanel();
		FlowLayout flowLayout = (FlowLayout) panel.getLayout();
		flowLayout.setAlignment(FlowLayout.LEFT);
		centerPanel.add(panel, BorderLayout.NORTH);

		JLabel comLabel = new JLabel();
		panel.add(comLabel);
		comLabel.setText("请选择生命周期：");

		JLabel lifeLabel = new JLabel();
		lifeLabel.setText("所属生命周期：");

		// Built over statusList, which the constructor filled before init ran, so the entries are
		// the candidate next states in route order.
		comboBox = new VCIJComboBox(statusList);
		panel.add(comboBox);

		getContentPane().add(bottomPanel, BorderLayout.SOUTH);
		setResizable(false);
	}

	public LifeCyclePanel createLifePanel(LifeCyle lc)
	{
		return new LifeCyclePanel(lc, this.cbo);
	}

	private void getLifeCyle() throws Exception
	{
		// A null business object becomes an exception, which the constructor catches and shows as
		// the creation-failure message.
		if (cbo == null)
		{
			throw new Exception("业务对象为空！");
		}

		try
		{
			LifeCyle[] lifeCyles = LifeCycleStart.getService()
					.getLifeCyles();
			// There is no break after a match, so when several lifecycles share the lctId the last
			// one in the service's array is kept.
			for (int i = 0; i < lifeCyles.length; i++)
			{
				LifeCyle lc = lifeCyles[i];
				if (lc.name.equals(cbo.getBusinessObject().lctId))
				{
					this.lc = lc;
				}
			}
		}
		catch (VCIError e)
		{
			throw e;
		}
	}

	private void getStatusList()
	{
		String currentState = cbo.getLcStatus();
		for (int i = 0; i < lc.routes.length; i++)
		{
			TransitionVO route = lc.routes[i];
			// Example: with current state A, a route A to B and a bound named B, one entry for B
			// is added; a route whose destination has no bound of that name adds nothing, and a
			// null bounds array skips every route.
			if (route.source.equals(currentState) && lc.bounds != null) // 下一个状态
			{
				for (Bound bound : lc.bounds) // 获取该状态数据对象
				{
					if (bound.name.equals(route.destination))
					{
						statusList.add(new TransitionVOExt(route, bound));
					}
				}
			}
		}
	}

	public void okBtn_Action()
	{
		// isOk is set before dispose, so a caller reading it after the dialog closes sees the
		// choice.
		this.isOk = true;
		this.dispose();
	}

	public void cancelBtn_Action()
	{
		this.isOk = false;
		this.dispose();
	}

	public boolean isOk()
	{
		return this.isOk;
	}

	public TransitionVO getTransitionVO()
	{
		// The selected item is cast back to TransitionVOExt, the only type getStatusList puts into
		// the list.
		TransitionVOExt ext = (TransitionVOExt) this.comboBox.getSelectedItem();
		return ext.getTransitionVO();
	}

	/**
	 * A white, black-bordered panel for one lifecycle state, with the state's name as its tooltip;
	 * the public constructor also places it at r and adds a name label.
	 */
	private class PrintLifeCyleStatus extends JPanel
	{
		private final int STATUS_WIDTH = 50;
		private final int STATUS_HEIGHT = 50;
		private Border lineBorder = BorderFactory
				.createLineBorder(Color.BLACK);

		private Bound bound = null;

		private PrintLifeCyleStatus(Bound bound)
		{
			this.bound = bound;
			this.setSize(STATUS_WIDTH, STATUS_HEIGHT);
			this.setToolTipText(bound.name);
			this.setBorder(lineBorder);
			this.setBackground(Color.WHITE);
		}

		public PrintLifeCyleStatus(Bound bound, Rectangle r)
		{
			this.bound = bound;
			this.setSize(STATUS_WIDTH, STATUS_HEIGHT);
			this.setToolTipText(bound.name);
			this.setBorder(lineBorder);
			this.setBackground(Color.WHITE);
			// setBounds replaces the 50x50 size set above with r's size and position.
			this.setBounds(r);

			this.setLayout(new BorderLayout());
			String text = "";
			if (bound != null)
			{
				text = bound.name;
			}
			JLabel textLabel = new JLabel(text);
			this.add(textLabel);
		}

		public Bound getBound()
		{
			return bound;
		}

	}

	private class TransitionVOExt
	{
		private TransitionVO vo = null;
		private Bound bound = null;

		public TransitionVOExt(TransitionVO vo, Bound bound)
		{
			this.vo = vo;
			this.bound = bound;
		}

		@Override
		public String toString()
		{
			// Display text is empty without a bound, otherwise the bound name passed through
			// UIFUtils.transferLifecycle.
			if (bound == null)
			{
				return "";
			}
			else
			{
				return new UIFUtils()
						.transferLifecycle(bound.name);
			}

		}

		public TransitionVO getTransitionVO()
		{
			return this.vo;
		}
	}

	/**
	 * 设置窗口居中显示
	 * 
	 * @param window
	 */
	public static void setWindowLocation(Window window)
	{
		int width = Toolkit.getDefaultToolkit().getScreenSize().width;
		// Example: on a 1920x1080 screen the usable height is 1060, so a 700x600 window gets left
		// (1920-700)/2 = 610 and top (1060-600)/2 = 230.
		int height = Toolkit.getDefaultToolkit().getScreenSize().height - 20;

		int windowWidth = window.getSize().width;
		int windowHeight = window.getSize().height;
		int left = (width - windowWidth) / 2;
		int top = (height - windowHeight) / 2;

		window.setBounds(left, top, windowWidth, windowHeight);
	}

}
