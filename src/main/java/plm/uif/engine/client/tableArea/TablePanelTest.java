/*
 * Manual harness for the table area: the constructor logs in, resolves a page definition for a
 * business type and context through DataModelFactory, and embeds the TablePanel built from it. The
 * lookup chain goes from the context definition to its first tab, then to that tab's first page,
 * whose definition string Tool turns into a PLDefination. TablePanel gets preInit, type, context,
 * definition and tab id before init produces the component. main does not build the panel; it
 * separately tries placeholder-rule checking, a regex match and a progress-bar frame.
 */
package plm.uif.engine.client.tableArea;

import com.taltatro.base.common.process.QANProcessBar;
import com.taltatro.base.common.process.QANProcessBarFrame;
import com.taltatro.base.ui.exception.VCIException;
import com.taltatro.base.ui.swing.VCISwingUtil;
import com.taltatro.rmip.framework.client.delegate.RightManagementClientDelegate;
import com.taltatro.rmip.logon.client.object.ClientInfo;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JFrame;
import javax.swing.JPanel;

import plm.corba.portal.PLPageDefination;
import plm.corba.portal.PLPageLayoutDefination;
import plm.corba.portal.PLTabPage;
import plm.corba.portal.PortalVI;
import plm.portal.utility.DataModelFactory;
import plm.portal.utility.PLDefination;
import plm.portal.utility.Tool;

public class TablePanelTest extends JPanel {
	private static final long serialVersionUID = -8547626443017332324L;

	/**
	 * Runs a login check for fixed credentials and a client address through
	 * RightManagementClientDelegate; the constructor calls it before any definition lookup.
	 */
	private void init() throws VCIException {

		String ip = "192.168.0.100";
		String userName = "1";
		String password = "1";

		ClientInfo client = new ClientInfo();
		client.setIp(ip);
		RightManagementClientDelegate delegate = new RightManagementClientDelegate();
		delegate.checkLoginForBS(userName, password, client);
	}

	private PortalVI getPortalDefination(DataModelFactory factory,
			String type, String context, PLTabPage currenTab) throws Throwable {

		PLPageLayoutDefination plPageLayoutDefination = factory
				.getContextDefination(type, context);

		if (plPageLayoutDefination == null) {
			return null;
		}
		PLTabPage[] plTabPage = factory
				.getTabDefinationByContextId(plPageLayoutDefination.plOId);

		currenTab.plOId = plTabPage[0].plOId;
		currenTab.plName = plTabPage[0].plName;
		PLPageDefination[] plPageDefination = factory
				.getPageDefinationById(plTabPage[0].plOId);
		PLDefination plDef = Tool.getPLDefination(plPageDefination[0].plDefination);
		
		PortalVI portalVI =   factory.getTableDefinationByTypeAndTableName(type, plDef.getTemplateId());
		 
		return portalVI;
	}

	public TablePanelTest() throws Throwable {
		this.init();

		TablePanel tp = new TablePanel();
		java.lang.String type, context;

        type="Model";
		context="ModelManagement";
		type="staff";
		context = "staffManagement";
		DataModelFactory dataModelFactory=new DataModelFactory();
		PLTabPage currenTab=new PLTabPage();

		PLPageLayoutDefination plPageLayoutDefination=dataModelFactory.getContextDefination(type, context);

        // Only element 0 of the tab and page arrays is used, so the chosen context needs at least
        // one tab and that tab at least one page.
        PLTabPage[] plTabPage=dataModelFactory.getTabDefinationByContextId(plPageLayoutDefination.plOId);

        currenTab.plOId=plTabPage[0].plOId;
        currenTab.plName=plTabPage[0].plName;

        PLPageDefination[] plPageDefination=dataModelFactory.getPageDefinationById(plTabPage[0].plOId);
        PLDefination plDef=Tool.getPLDefination(plPageDefination[0].plDefination);


        // preInit receives type and context before the setters run, and init is called only after
        // the definition and tab id are set.
        tp.preInit(type,context);
        tp.setType(type);
        tp.setContext(context);
        tp.setDefination(plDef);
        tp.setTabId(plTabPage[0].plOId);
		
		Component compt = tp.init();
		this.setLayout(new BorderLayout());
		this.add(compt, BorderLayout.CENTER);
	}



	public static void main(String[] args) {
	    String rule = "${t_oid.found}-${f_oid.notfound}";
		boolean containsAllField = true;
		// Scans placeholders of the form ${name} from left to right, cutting the rule after each
		// '}' so the next indexOf finds the following one; a '}' that comes before the next '${'
		// ends the scan.
		int index_start = rule.indexOf("${");
		int index_end = rule.indexOf("}");

		HashMap<String, String> dataMap = new HashMap<String,String>();
		dataMap.put("t_oid.found","");

		// The result is either the unchanged rule or an empty string; values from dataMap are
		// never substituted in.
		String returnString = rule;
		while(index_start>=0&&index_end>=0&&index_start<index_end&&index_end<rule.length()){
			String fld = rule.substring(index_start+2,index_end);
			rule = rule.substring(index_end+1);
			// Trace: ${t_oid.found} yields the key t_oid.found, which is present; the remainder
			// -${f_oid.notfound} yields f_oid.notfound, which is missing, so an empty line is
			// printed.
			if(!dataMap.containsKey(fld)){
				containsAllField = false;
				returnString = "";
				break;
			}
			index_start = rule.indexOf("${");
			index_end = rule.indexOf("}");
		}
		System.out.println(returnString);
		
		

		Pattern ptn = Pattern.compile(".*$$\\{[0-9]+\\}.*");
		String abc = "{123}";
		boolean a = ptn.matcher(abc).matches();
		System.out.println(a);
		 Matcher m = ptn.matcher(abc);
		 
		 int t = m.groupCount();
		 for(int i = 0;i<t;i++){
		    String key = m.group(i);
		   
		    
		    System.out.println(key);
		 }
		 
		 final QANProcessBarFrame frame = new QANProcessBarFrame();
			// Worker that pushes the counter values 0 to 999 into the frame's content and then
			// sets its cancel flag; it is handed to QANProcessBar and not started in this method.
			Thread t1 = new Thread() {
				@Override
				public void run() {
					for (int i = 0; i < 1000; i++) {
						frame.setContent(String.valueOf(i));
					}
					frame.setProcessBarCancel(true);
				};
			};
			QANProcessBar bar = new QANProcessBar(t1,frame,frame,"",false);
			bar.setVisible(true);
	}

	private static void creatAndShowGUI() throws Throwable {

        JFrame f=new JFrame();
        f.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        f.add(new TablePanelTest());
        f.pack();
        VCISwingUtil.setClientMainFrame(f);
        f.setVisible(true);

    }

}
