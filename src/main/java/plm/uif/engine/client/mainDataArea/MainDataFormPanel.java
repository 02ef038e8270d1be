/*
 * Region panel showing one business object: a button strip on top and an ObjectAddEditPanel in
 * BROWSER mode in the centre, backed by a FormDataModel. init builds both areas, hands the edit
 * panel to the data model and loads the panel's source data. Later loads arrive through
 * loadDataToUIControl(oid, type), which reads the object by id and writes it into the edit panel.
 */
package plm.uif.engine.client.mainDataArea;

import com.taltatro.base.ui.swing.components.VCIJPanel;
import com.taltatro.corba.common.VCIError;

import java.awt.BorderLayout;
import java.awt.Component;

import plm.bs.bom.clientobject.ClientBusinessObject;
import plm.bs.bom.clientobject.ClientBusinessObjectOperation;
import plm.portal.utility.DataModelFactory;
import plm.uif.actions.client.UIFUtils;
import plm.uif.engine.client.AbstractRegionPanel;
import plm.uif.engine.client.objopt.ObjectAddEditDialog;
import plm.uif.engine.client.objopt.ObjectAddEditPanel;

public class MainDataFormPanel extends AbstractRegionPanel
{
    private static final long serialVersionUID = -7816429890821261287L;

    private FormButtonPanel palButtonArea = null;            //按钮区域
    
    private DataModelFactory factory = new DataModelFactory();
    
    /**
     * Created with this panel as owner while the field initialisers run, before the constructor
     * body registers it as the panel's data model.
     */
    private FormDataModel dataModel = new FormDataModel(this);
    
    private ObjectAddEditPanel oaep = null;
    
    public MainDataFormPanel(){
        this.setDataModel(dataModel);
        this.setComponentPanel(this);
    }
    
    @Override
    public Component init()
    {
        this.setLayout(new BorderLayout(3, 3));
        this.add(initTopButtonArea(), BorderLayout.NORTH);
        this.add(initFormDataPanel(), BorderLayout.CENTER); 
        // The edit panel exists only after initFormDataPanel has run, so the data model receives
        // it here, before the initial load.
        dataModel.setContentPanel(oaep);
        this.setComponentPanel(this);
        this.setBuilt(true);
        this.loadDataToUIControl();
        return this;  
    }
    
    private VCIJPanel initTopButtonArea()
    {
        palButtonArea = new FormButtonPanel(getFactory(), getType(),this.getContext(), getDefination(),this);
        palButtonArea.init();
        return palButtonArea;
    }

    private VCIJPanel initFormDataPanel()
    {

        return this.getCenterFormPanel();
    }

    public DataModelFactory getFactory()
    {
        return factory;
    }

    public void setFactory(DataModelFactory factory)
    {
        this.factory = factory;
    }

    private VCIJPanel getCenterFormPanel()
    {
    	oaep = new ObjectAddEditPanel(this.getType(), this.getContext(), this.getDefination(), this.getFactory(), this.getFromDataMap(), ObjectAddEditDialog.OperateType.BROWSER,this);
    	oaep.init();
        return oaep;
    }

    private void loadDataToUIControl()
    {
    	if(this.getSourceData() == null){
    		return;
    	}
        String oid = getBusinessObjectOid(this.getSourceData());
        // Without an oid there is nothing to read, so the form stays as built.
        if (oid != null && !oid.equals(""))
        {
            String type = this.getBusinessObjectType(this.getSourceData());

            this.loadDataToUIControl(oid, type);
        }
        return;
    }

    public void loadDataToUIControl(String oid, String type)
    {
        if (UIFUtils.isNullOrEmpty(oid) || UIFUtils.isNullOrEmpty(type)){
            return;
        }
        ClientBusinessObjectOperation operation = new ClientBusinessObjectOperation();
        ClientBusinessObject cbo = null;
        try
        {
            cbo = operation.readBusinessObjectById(oid, type);
        }
        catch (VCIError e)
        {
            // A failed read is only printed; cbo stays null and the check below ends the load.
            e.printStackTrace();
        }
        // An object read back with an empty oid is treated as not found.
        if (cbo == null || cbo.getOid().equals(""))
        {
            return;
        }
        this.refreshPanelData(cbo);

    }

    private void refreshPanelData(ClientBusinessObject cbo){
    	// Loads that arrive before init has built the edit panel are dropped.
    	if(oaep == null){
    		return;
    	}
    	oaep.setValueToUIControl(cbo);
    	oaep.updateUI();
    }

	public ObjectAddEditPanel getOaep() {
		return oaep;
	}

	/**
	 * Does nothing for this panel; the form's content changes only through loadDataToUIControl.
	 */
	@Override
	public void refreshUI() {

		
	}
}
