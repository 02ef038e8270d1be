/*
 * Moves the first selected business object to another lifecycle status through a popup menu rather
 * than a dialog. doPost resolves the object, finds its lifecycle by id, lists the routes leaving
 * the current status whose destination is a bound, and shows one menu item per route at the
 * button's centre. Each JMenuItemExt carries its route and object. Choosing one calls the
 * inherited UIFUtils transfer and refreshes the view on success.
 */
package plm.uif.actions.client;

import com.taltatro.corba.common.VCIError;
import com.taltatro.mw.client.ClientContextVariable;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.LinkedList;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import plm.bs.bom.clientobject.ClientBusinessObject;
import plm.bs.bom.clientobject.ClientLinkObject;
import plm.bs.omd.lifecycle.client.LifeCycleStart;
import plm.corba.lifecycle.Bound;
import plm.corba.lifecycle.LifeCyle;
import plm.corba.lifecycle.TransitionVO;
import plm.uif.engine.common.DefaultTableNode;

/**
 * 对象简单状态转移操作
 *
 */
public class SimpleTransferAction extends TransferAction
{

    @Override
    public String getKey()
    {
        return "simpletransferaction";
    }

    @Override
    public boolean checkHasRight()
    {
        // Data rights are checked with type B before the inherited check runs, as in
        // TransferAction.
        setDataRightCheckType("B");
        return super.checkHasRight();
    }

    @Override
    public boolean doPost()
    {
        ClientBusinessObject cbo = getClientBusinessObject();
        if (cbo == null)
        {
            return false;
        }
        Component btnCompt = getButtonComponent();
        JPopupMenu pm = getPopupMenu(cbo);
        pm.show(btnCompt, btnCompt.getWidth() / 2, btnCompt.getHeight() / 2);
        // False is returned even when the menu is shown, because the transfer and refresh happen
        // later from the menu listener.
        return false;
    }

    /**
     * Only the first selected node is used. A node holding a ClientBusinessObject gives that
     * object; a link node is resolved by reloading from runtime parameters t_oid and t_btwname,
     * and an empty oid on the reloaded object counts as missing. Any other node type gives null
     * with no message.
     */
    private ClientBusinessObject getClientBusinessObject()
    {
        Object[] objs = getDataModel().getSelectObjects();
        // Assumes at least one selected object and that it is a DefaultTableNode.
        DefaultTableNode dtn = (DefaultTableNode) objs[0];
        ClientBusinessObject cbo = null;
        if (dtn.getMaterObject() instanceof ClientBusinessObject)
        {
            cbo = (ClientBusinessObject) dtn.getMaterObject();
            if (cbo == null)
            {
                UIFUtils.showMessage(ClientContextVariable.getFrame(),
                        "uifmodel.plm.uif.actions.notexistmsg", getParameterValue(
                                ValueType.RuntimeData, "t_oid.name", 0));
                return null;
            }
        }
        else if (dtn.getMaterObject() instanceof ClientLinkObject)
        {
            String oid = getParameterValue(ValueType.RuntimeData, "t_oid", 0);
            String btmName = getParameterValue(ValueType.RuntimeData, "t_btwname", 0);
            if (oid == null || oid.equals("") || btmName == null || btmName.equals(""))
            {
                UIFUtils.showMessage(ClientContextVariable.getFrame(),
                        "uifmodel.plm.uif.actions.syserror.parmerror.bo");
                return null;
            }
            cbo = operation.reloadClientBusinessObject(ClientContextVariable.getFrame(), oid,
                    btmName);
            System.out.println("** TS:" + cbo.getBusinessObject().ts);
            if (cbo.getBusinessObject().oid == null || cbo.getBusinessObject().oid.equals(""))
            {
                UIFUtils.showMessage(ClientContextVariable.getFrame(),
                        "uifmodel.plm.uif.actions.notexistmsg", getParameterValue(
                                ValueType.RuntimeData, "t_oid.name", 0));
                return null;
            }
        }
        return cbo;
    }

    private JPopupMenu getPopupMenu(ClientBusinessObject cbo)
    {
        LifeCyle lc = getBOLC(cbo);
        TransitionVO[] tvos = getNextLCStatus(lc, cbo);
        JPopupMenu pm = new JPopupMenu();
        // Height is 10 plus 25 per route and width is fixed at 100: three routes give a 100 by 85
        // popup, no routes an empty 100 by 10 popup.
        int height = 10;
        for (TransitionVO tvo : tvos)
        {
            JMenuItemExt mi = getTransMenuItem(tvo, cbo);
            pm.add(mi);
            height += 25;
        }
        pm.setPopupSize(100, height);
        return pm;
    }

    private JMenuItemExt getTransMenuItem(TransitionVO tvo, ClientBusinessObject cbo)
    {
        JMenuItemExt mi = new JMenuItemExt(tvo, cbo);
        // The destination status name serves as both label and action command.
        mi.setActionCommand(tvo.destination);
        mi.setText(tvo.destination);
        mi.addActionListener(new TransitionActionListener());
        return mi;
    }

    /**
     * An inner class so the listener can reach the outer action's operation helper and refresh.
     */
    private class TransitionActionListener implements ActionListener
    {
        @Override
        public void actionPerformed(ActionEvent e)
        {
            transitionMenuItem_actionPerformed(e);
        }
    }

    private void transitionMenuItem_actionPerformed(ActionEvent e)
    {
        // Only items built by getTransMenuItem carry a route and object; other sources are
        // ignored, and a missing route or object ends without a transfer.
        if (e.getSource() instanceof JMenuItemExt)
        {
            JMenuItemExt mi = (JMenuItemExt) e.getSource();
            TransitionVO tvo = mi.getTvo();
            ClientBusinessObject cbo = mi.getCbo();
            if (tvo == null)
            {
                return;
            }
            if (cbo == null)
            {
                return;
            }

            boolean res = operation.transferBusinessObject(ClientContextVariable.getFrame(), cbo,
                    tvo);
            if (res)
            {
                // Refresh only after a successful transfer, so a refused transition leaves the
                // view unchanged.
                afterPostAfterRefresh();
            }
        }
    }

    /**
     * Holds the route and business object for one entry so a single listener class knows what to
     * transfer without storing a selection on the action.
     */
    private class JMenuItemExt extends JMenuItem
    {
        private static final long serialVersionUID = 5153288169687055569L;
        private TransitionVO tvo = null;
        private ClientBusinessObject cbo = null;

        public JMenuItemExt(TransitionVO tvo, ClientBusinessObject cbo)
        {
            this.tvo = tvo;
            this.cbo = cbo;
        }

        public TransitionVO getTvo()
        {
            return tvo;
        }

        public ClientBusinessObject getCbo()
        {
            return cbo;
        }
    }

    private LifeCyle getBOLC(ClientBusinessObject cbo)
    {
        LifeCyle res = null;
        try
        {
            // Picks the lifecycle whose name equals the object's lctId; with no match, or when the
            // service throws and the trace is printed, null is returned and the popup gets no
            // routes.
            LifeCyle[] lifeCyles = LifeCycleStart.getService().getLifeCyles();
            for (int i = 0; i < lifeCyles.length; i++)
            {
                LifeCyle lc = lifeCyles[i];
                if (lc.name.equals(cbo.getBusinessObject().lctId))
                {
                    res = lc;
                    break;
                }
            }
        }
        catch (VCIError e)
        {
            e.printStackTrace();
        }
        return res;
    }

    /**
     * Keeps routes whose source is the current status and whose destination names a bound. If the
     * current status is "Draft" and routes go to "Released" and "Obsolete" but only "Released" is
     * a bound, one route is returned. A null lifecycle or null bounds give an empty array; a
     * duplicate bound name adds its route twice.
     */
    private TransitionVO[] getNextLCStatus(LifeCyle lc, ClientBusinessObject cbo)
    {
        LinkedList<TransitionVO> list = new LinkedList<TransitionVO>();
        String currentState = cbo.getLcStatus();
        for (int i = 0; lc != null && i < lc.routes.length; i++)
        {
            TransitionVO route = lc.routes[i];
            if (route.source.equals(currentState) && lc.bounds != null)
            {
                for (Bound bound : lc.bounds)
                {
                    if (bound.name.equals(route.destination))
                    {
                        list.add(route);
                    }
                }
            }
        }
        return list.toArray(new TransitionVO[0]);
    }
}
