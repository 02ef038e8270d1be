/*
 * Builds the button strip shown above a MainDataFormPanel. The constructor stores the owning form,
 * and init lays the panel out from the leading edge and fills it with the buttons defined for that
 * form's tab. Nothing is added until init runs.
 */
package plm.uif.engine.client.mainDataArea;

import com.taltatro.base.ui.swing.components.VCIJButton;
import com.taltatro.base.ui.swing.components.VCIJPanel;

import java.awt.FlowLayout;

import plm.portal.utility.DataModelFactory;
import plm.portal.utility.PLDefination;
import plm.uif.engine.client.BasePanel;

public class FormButtonPanel extends BasePanel
{


    private static final long serialVersionUID = 7796644471161770824L;
    
    private MainDataFormPanel mainDataFormPanel = null;
    
    
    public FormButtonPanel(DataModelFactory factory, String type, String context, PLDefination defination,MainDataFormPanel mainDataFormPanel)
    {
        super(factory, type, context, defination);
        this.mainDataFormPanel = mainDataFormPanel;

    }

    public void init()
    {
        this.setLayout(new FlowLayout(FlowLayout.LEADING));
        addButtonToPanel(this);
        
    }

    

    private void addButtonToPanel(VCIJPanel pal)
    {
        // The owning form supplies both the tab id and itself, so it must be passed to the
        // constructor before init is called.
        VCIJButton[] btns = getButtonsByTabPageId(mainDataFormPanel.getTabId(), mainDataFormPanel);
        for(VCIJButton btn : btns)
        {
           pal.add(btn);
        }
    }

}
