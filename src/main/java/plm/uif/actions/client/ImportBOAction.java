/*
 * Lets the user pick one file and imports its rows as business objects of the button's configured
 * type, then reports the outcome in a message box. The import tool returns a map: an error entry
 * stops with that message, otherwise the result entry decides success. Cancelling the chooser
 * returns false without importing anything.
 */
package plm.uif.actions.client;

import com.taltatro.mw.client.ClientContextVariable;

import java.io.File;
import java.util.Map;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

import plm.readxls.client.utils.ImportDataTool;

/**
 * Excel数据导入入库
 */

public class ImportBOAction extends DoseNotSelectDataAction
{

    @Override
    public String getKey()
    {
        return "importbo";
    }

    /** 参数集 */
    private Map<String, String> paramsMap;

    @Override
    public boolean doPost()
    {
        boolean flag = false;
        try
        {
            File file = null;
            JFileChooser fileChooser = new JFileChooser();
            fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
            fileChooser.setDialogTitle("选择文件");
            int result = fileChooser.showOpenDialog(ClientContextVariable.getFrame());
            if (result == JFileChooser.APPROVE_OPTION)
            {
                file = fileChooser.getSelectedFile().getAbsoluteFile();
                String fileName = file.getName();
                // Button parameters are read only after a file is chosen, and type is passed on
                // unchecked.
                paramsMap = getButtonParams();
                String type = paramsMap.get("type");
                // The fixed argument 1 is passed through to the import tool as it stands.
                Map<String, String> infoMap = ImportDataTool.importBOData(file, fileName, type, 1);
                String errorInfo = infoMap.get("error");
                if (errorInfo != null)
                {
                    JOptionPane.showMessageDialog(ClientContextVariable.getFrame(), errorInfo, errorInfo,
                            JOptionPane.INFORMATION_MESSAGE);
                    return false;
                }
                // Boolean.valueOf is true only for "true" in any letter case, so a missing result
                // entry counts as failure.
                flag = Boolean.valueOf(infoMap.get("result"));
                if (flag)
                {
                    JOptionPane.showMessageDialog(ClientContextVariable.getFrame(), "导入数据成功", "导入数据成功",
                            JOptionPane.INFORMATION_MESSAGE);
                }
                else
                {
                    JOptionPane.showMessageDialog(ClientContextVariable.getFrame(), "导入数据失败", "导入数据失败",
                            JOptionPane.INFORMATION_MESSAGE);
                }

            }
        }
        catch (Throwable e)
        {
            // Any Throwable, including one from the import tool, is reported and counts as
            // failure.
            UIFUtils.showErrorMessage(ClientContextVariable.getFrame(), "uifmodel.plm.uif.actions.importBOerror", e);
            return false;
        }
        return flag;
    }

}
