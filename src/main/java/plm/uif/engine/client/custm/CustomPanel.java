/*
 * A region panel with a button strip on top and a content area showing a label stamped with the
 * framework's server time. The constructor creates the model and registers it. `init` builds the
 * layout, marks the panel built and returns itself. `repaint` and `refreshUI` re-stamp the label
 * with a fresh server time. Both need `init` to have run first, because `testLabel` is only
 * created inside `getContentPanel`.
 */
package plm.uif.engine.client.custm;

import com.taltatro.corba.common.VCIError;
import com.taltatro.rmip.ClientSession;

import java.awt.BorderLayout;
import java.awt.Component;
import java.text.SimpleDateFormat;

import javax.swing.JLabel;
import javax.swing.JPanel;

import plm.uif.engine.client.AbstractRegionPanel;
import plm.uif.engine.common.IDataNode;

/**
 * 自定义面板
 * 
 */
public class CustomPanel extends AbstractRegionPanel {

	private static final long serialVersionUID = 1L;
	public CustomModel  customModel=null;
    public CustomPanel(){
    	super();
    	this.customModel=new CustomModel(this);
    	setDataModel(customModel);
    }
	@Override
	public Component init() {
		setLayout(new BorderLayout(0, 0));
		// The button panel receives this panel so it can look up buttons by this panel's tab id.
		CustomButtonPanel buttonPanel=new CustomButtonPanel(null, getType(), getContext(), getDefination(),this);
		buttonPanel.init();
		add(buttonPanel,BorderLayout.NORTH);
		add(getContentPanel(),BorderLayout.CENTER);
		setDataModel(customModel);
		setBuilt(true);
		setComponentPanel(this);
		return this;
	}
	/**
	 * Formats the framework service's system time as `yyyy-MM-dd HH:mm:ss`. If the service throws
	 * a `VCIError`, the trace is printed and an empty string is returned.
	 */
	private String getCurrentDateTime(){
		String format = "yyyy-MM-dd HH:mm:ss";  
		SimpleDateFormat sdf=new SimpleDateFormat(format);  
		String dateString="";
		try {
			dateString=sdf.format(ClientSession.getFrameworkService().getSystemTime());
		} catch (VCIError e) {
			e.printStackTrace();
		}  
		return dateString;
	}
    private JLabel testLabel=null;
	private JPanel getContentPanel() {
		JPanel panel= new JPanel();
		testLabel=new JLabel("Hell World:"+getCurrentDateTime());
		panel.add(testLabel);
		return panel;
	}
    /**
     * Pushes this panel and the click and selection values into the model first. Only then does it
     * ask the base layout panel to rebuild the right panel for the clicked node. Finally it
     * notifies the UI layout model so listeners see the updated model.
     */
    public void mouseClickAction() {
    	Object[] selectObject = null;
    	Object clickObject=null;
    	customModel.setRegionPanel(this);
    	customModel.setSelectObjects(selectObject);
    	customModel.setClickObject(clickObject);
    	IDataNode clickDataNode=(IDataNode)clickObject;
		this.getBaseLayoutPanel().reinitRightPanel(clickDataNode);
		this.getDataModel().getUILayoutModel().notify(this.getDataModel());
	}
	public void repaint(Object obj) {
		testLabel.setText("Hell World:"+getCurrentDateTime());
	}
	@Override
	public void refreshUI() {
		testLabel.setText("Hell World:"+getCurrentDateTime());
		
	}

}
