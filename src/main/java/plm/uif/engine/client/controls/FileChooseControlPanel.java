/*
 * Lets the user pick a local file and keeps the oid of the file object made for it as the stored
 * value. The button runs the action mapped to operType. uploadAction builds a FileObject and shows
 * the local path, and a later executeUpload sends the file and returns the oid. setValue instead
 * takes an oid from storage and shows that file object's name. The fileChanged and isUpload flags
 * link a pick to its upload.
 */
package plm.uif.engine.client.controls;

import com.taltatro.base.ui.swing.VCISwingUtil;
import com.taltatro.base.ui.swing.components.VCIJButton;
import com.taltatro.base.ui.swing.components.VCIJTextField;
import com.taltatro.corba.common.VCIError;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.LinkedHashMap;

import plm.bs.bom.clientobject.ClientBusinessObject;
import plm.bs.fm.filevisualization.ClientFileObjectOperation;
import plm.bs.fm.filevisualization.FileObject;
import plm.portal.utility.PRMItem;
import plm.uif.actions.client.FileOperation;
import plm.uif.actions.client.UIFUtils;

/**
 * 文件选择控件
 */
public class FileChooseControlPanel extends AbstractCustomControl {
	private static final long serialVersionUID = 1L;

	private static final String fileTypeSplit = "_";
	private final int UPLOAD_FILE_MAX_SIZE = 30; // 上传文件的最大值
	private final LinkedHashMap<String, File> fileMap = null;
	private final VCIJButton pathBtn = new VCIJButton("浏览");
	private final VCIJTextField txt = new VCIJTextField("");
	private String operType = "";
	@SuppressWarnings("unused")
	private final String textFieldName = "";
	private final LinkedHashMap<String, Runnable> actionRunMap = new LinkedHashMap<String, Runnable>();

	public FileChooseControlPanel(PRMItem item) {
		super(item);
		init();
	}

	/**
	 * 设置按钮的image，text，toopTip，还有操作的类型
	 * 
	 * @param operType
	 * @param text
	 * @param icon
	 */
	private void setButtonInfo(String operType, String text, String icon) {
		this.operType = operType;
		// The text is cleared and moved to the tooltip, so the button shows only the icon.
		pathBtn.setText("");
		pathBtn.setToolTipText(text);
		pathBtn.setIcon(VCISwingUtil.createImageIcon(icon));
	}

	/**
	 * 初始化
	 */
	private void init() {
		boolean isUpload = true;
		if (isUpload) {
			// operType must match a key put into actionRunMap, or the button's listener gets null
			// when it looks up the action.
			setButtonInfo("upLoad", "上传", "add.png");
		} else {
			setButtonInfo("downnload", "下载", "download.png");
		}
		initActionRunMap();
		initFilePanel();
	}

	/**
	 * 初始化actionMap 动作集合
	 */
	private void initActionRunMap() {
		actionRunMap.put("upLoad", new Runnable() {

			public void run() {
				uploadAction();
			}
		});

	}

	/**
	 * 初始化文件panel
	 */
	private void initFilePanel() {
		buttonActionListener();
		initComponents();
	}

	/**
	 * 初始化其他组件
	 */
	private void initComponents() {
		this.setLayout(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = 0;
		c.gridheight = 1;
		c.gridwidth = 1;
		c.weightx = 1;
		c.weighty = 0.0;
		c.anchor = GridBagConstraints.NORTHWEST;
		c.fill = GridBagConstraints.BOTH;
		txt.setPreferredSize(new Dimension(100, 25));
		txt.setEditable(false);
		this.add(txt, c);

		c.gridx = 1;
		c.gridheight = 1;
		c.gridwidth = 1;
		c.weightx = 0.0;
		c.weighty = 0.0;
		c.anchor = GridBagConstraints.EAST;
		c.fill = GridBagConstraints.BOTH;
		// The text field takes the extra width (weightx 1), while the button stays fixed at 27 by
		// 23 pixels.
		Dimension dim = new Dimension(27, 23);
		pathBtn.setMinimumSize(dim);
		pathBtn.setMaximumSize(dim);
		pathBtn.setPreferredSize(dim);
		this.add(pathBtn, c);
	}

	/**
	 * 按钮的事件
	 */
	private void buttonActionListener() {
		pathBtn.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				actionRunMap.get(operType).run();
			}
		});
	}

	private FileObject fo = null;
	private String localfilePath = "";

	private boolean isUpload = false;
	
	/**
	 * 上传动作
	 */
	private void uploadAction() {
		String selectedFile = VCISwingUtil.getFileURL(
				this.getParentComponent(), false, null, "");
		// A null result leaves the previous selection and flags untouched.
		if(selectedFile == null)
		{
			return;
		}
		try {
			// A name ending in a dot loses that dot; e.g. "report." becomes "report".
			if (selectedFile.endsWith(".")) {
				selectedFile = selectedFile.substring(0,
						selectedFile.lastIndexOf("."));
			}
			File newFile = new File(selectedFile);
			fo = new FileOperation().createFileObject(newFile,
					9, "");
			if(fo != null && fo.getBusinessObject() != null)
			{
				// The oid is stored at once, before executeUpload has sent the content.
				value = fo.getBusinessObject().oid;
			}
			
			localfilePath = selectedFile;
			txt.setText(selectedFile);
			// Marking the file changed and clearing isUpload arms executeUpload for one send of
			// this pick.
			this.setFileChanged(true);
			isUpload = false;// 本次上传状态
		} catch (Exception e) {
			e.printStackTrace();
			UIFUtils.showErrorMessage(this.getParentComponent(), e);
		}
	}

	/**
	 * Sends the chosen local file once after each pick through uploadAction. Returns the oid, or ""
	 * when nothing was sent or sending failed.
	 */
	public String executeUpload(final ClientBusinessObject cbo) {
		String res = "";
		try {
			if (this.isFileChanged()) {
				// Needs uploadAction to have set fo and localfilePath first; if sending throws,
				// isUpload stays false, so a later call tries again.
				if (!isUpload) { // 本次上传状态
					new ClientFileObjectOperation().createNewFile(
							localfilePath, fo);
					isUpload = true;
					value = fo.getBusinessObject().oid;
					res = value;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return res;
	}

	private String value = "";
	private boolean fileChanged = false;

	@Override
	public String getValue() {
		return value;
	}

	@Override
	public void setValue(String value) {
		// Keeps the text before the first colon as the oid; e.g. "oid1:extra" stores "oid1" and
		// shows that file object's name. Null or empty input is ignored.
		if (value != null && !"".equals(value)) {
			String[] values = value.split(":");
			this.value = values[0];
			txt.setText(getFileNameByFOId(this.value));
		}
	}

	/** Holds and shows no file (setValue keeps the old one for an empty value). */
	public void clearValue() {
		this.value = "";
		txt.setText("");
	}

	public static String getFileNameByFOId(String fileObjectOid) {
		if (fileObjectOid == null || "".equals(fileObjectOid)) {
			return "";
		}
		// If the lookup fails with VCIError, the oid itself is shown.
		String res = fileObjectOid;
		try {
			FileObject fileObject = new ClientFileObjectOperation()
					.getFileObject(fileObjectOid);
			res = fileObject.getBusinessObject().name;
		} catch (VCIError e) {
			e.printStackTrace();
		}
		return res;
	}

	/**
	 * No flag is stored here; only the button and text field are toggled, so isEditable keeps its
	 * old value.
	 */
	@Override
	public void setEditable(boolean editable) {
		pathBtn.setEnabled(editable);
		txt.setEnabled(editable);
	}

	@Override
	public void setEnabled(boolean enabled) {
		setEditable(enabled);
	}

	public boolean isFileChanged() {
		return fileChanged;
	}

	public void setFileChanged(boolean fileChanged) {
		this.fileChanged = fileChanged;
	}
}
