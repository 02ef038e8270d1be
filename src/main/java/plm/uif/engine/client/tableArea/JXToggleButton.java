/*
 * Swing button whose look comes from JXToggleButtonUI, which each constructor installs after the
 * JButton setup. It also carries title and iconUrl properties that default to "数据列表" and
 * "base.png".
 */
package plm.uif.engine.client.tableArea;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;

/**
 * 折叠显示或显示按钮
 * 
 * 
 */
public class JXToggleButton  extends JButton{
	private String title="数据列表";
	private String iconUrl = "base.png";
	
	public JXToggleButton() {
        super();
        setUI(JXToggleButtonUI.createUI(this));
    }

    public JXToggleButton(Action a) {
        super(a);
        setUI(JXToggleButtonUI.createUI(this));
    }

    public JXToggleButton(Icon icon) {
        super(icon);
        setUI(JXToggleButtonUI.createUI(this));
    }

    public JXToggleButton(String text, Icon icon) {
        super(text, icon);
        setUI(JXToggleButtonUI.createUI(this));
    }

    public JXToggleButton(String text) {
        super(text);
        setUI(JXToggleButtonUI.createUI(this));
    }
    
    /**
     * Only this constructor sets the title; the others keep the default.
     */
    public JXToggleButton(String title,Action a){
    	super(a);
    	this.title = title;
    	setUI(JXToggleButtonUI.createUI(this));
    }

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
	
	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

}
