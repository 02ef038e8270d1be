/*
 * Uploads local files to the file service and downloads or opens stored files by OID, all through
 * one shared ClientFileObjectOperation. Uploads start either from a file chooser or from given
 * paths or File objects; the single-item overloads wrap their argument in a one-element array,
 * call the array version and return its only result. Each file is checked to exist and to be a
 * regular file. It is then described by a new FileObject carrying its name, extension, revision
 * limit and business-object OID, and created on the service. Downloads write each stored file into
 * a directory under its stored name. Opening downloads into a temp or given folder, then hands
 * each file to the desktop.
 */
package plm.uif.actions.client;

import java.awt.Component;
import java.awt.Desktop;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

import plm.bs.fm.filevisualization.ClientFileObjectOperation;
import plm.bs.fm.filevisualization.FileObject;

public class FileOperation
{

    /**
     * Shared service client used by every upload, lookup and download in this class.
     */
    private ClientFileObjectOperation operation = new ClientFileObjectOperation();

    /**
     * 选择上传文件并上传
     * 
     * @param parent
     * @param currentDirectory
     * @param filters
     * @param multiSelection
     * @param revisionLimit
     * @param boOid
     * @return
     * @throws Exception
     */
    public FileObject[] selectUploadFile(Component parent, String currentDirectory, FileFilter[] filters,
            boolean multiSelection, int revisionLimit, String boOid) throws Exception
    {
        // The chooser starts in currentDirectory when one is given, otherwise in the platform's
        // default directory.
        JFileChooser jfc = null;
        if (currentDirectory != null && !currentDirectory.equals(""))
        {
            jfc = new JFileChooser(currentDirectory);
        }
        else
        {
            jfc = new JFileChooser();
        }
        jfc.setDialogTitle("请选择文件");
        jfc.setFileSelectionMode(JFileChooser.FILES_ONLY);
        jfc.setMultiSelectionEnabled(multiSelection);
        // Filters are added as extra choices alongside the chooser's default all-files filter.
        if (filters != null)
        {
            for (FileFilter filter : filters)
            {
                jfc.addChoosableFileFilter(filter);
            }

        }
        int result = jfc.showOpenDialog(parent);
        if (result == JFileChooser.APPROVE_OPTION)
        {
            File[] files = null;
            // In single mode the one selected file is wrapped in an array, so both modes upload
            // through the same method.
            if (multiSelection)
            {
                files = jfc.getSelectedFiles();
            }
            else
            {
                files = new File[1];
                files[0] = jfc.getSelectedFile();
            }
            return uploadFile(files, revisionLimit, boOid);
        }
        // null means the user cancelled, which callers must tell apart from an upload result.
        return null;
    }

    /**
     * 单个上传文件
     * 
     * @param filePath
     * @param revisionLimit
     * @param boOid
     * @return
     * @throws Exception
     */
    public FileObject uploadFile(String filePath, int revisionLimit, String boOid) throws Exception
    {
        // A null or blank path fails before any upload starts.
        if (filePath == null || filePath.trim().equals(""))
        {
            throw new Exception("参数错误：文件路径为空！");
        }
        String[] filePaths = new String[]
        { filePath };
        FileObject[] fileObjects = uploadFile(filePaths, revisionLimit, boOid);
        // Returns the single created FileObject, or null if the array upload returned anything
        // other than exactly one entry.
        if (fileObjects != null && fileObjects.length == 1)
        {
            return fileObjects[0];
        }
        return null;
    }

    /**
     * 上传文件
     * 
     * @param file
     * @param revisionLimit
     * @param boOid 业务对象ID 为密级提供参数应用
     * @return
     */
    public FileObject uploadFile(File file, int revisionLimit, String boOid) throws Exception
    {

        if (file == null)
        {
            throw new Exception("参数错误：文件对象为空！");
        }
        File[] files = new File[1];
        files[0] = file;
        FileObject[] fileObjects = uploadFile(files, revisionLimit, boOid);
        if (fileObjects != null && fileObjects.length == 1)
        {
            return fileObjects[0];
        }
        return null;
    }

    /**
     * 上传文件
     * 
     * @param filePaths
     * @param revisionLimit
     * @param boOid 业务对象ID 为密级提供参数应用
     * @return
     */
    public FileObject[] uploadFile(String[] filePaths, int revisionLimit, String boOid) throws Exception
    {
        FileObject[] fileObjects = null;
        // A null or empty array throws instead of returning an empty result.
        if (filePaths != null && filePaths.length >= 1)
        {
            fileObjects = new FileObject[filePaths.length];
            for (int i = 0; i < filePaths.length; i++)
            {
                String filePath = filePaths[i];
                File newFile = new File(filePath);
                // Checks run per file inside the loop, so a missing file or a directory at index 2
                // throws after paths 0 and 1 have already been created on the service.
                if (!newFile.exists())
                {
                    throw new Exception("文件不存在！");
                }
                if (!newFile.isFile())
                {
                    throw new Exception("不是标准文件！");
                }
                FileObject fileObject = operation.createNewFile();
                String fileName = newFile.getName();
                String fileRealName = "";
                String fileType = "";
                // The extension is taken from the last dot and keeps the dot: "report.pdf" gives
                // ".pdf" and "archive.tar.gz" gives ".gz". An index below 1 means no dot or only a
                // leading one, as in ".project", so the type is empty.
                int index = fileName.lastIndexOf(".");
                if (index < 1)
                {
                    fileRealName = fileName;
                    fileType = "";
                }
                else
                {
                    fileRealName = fileName.substring(0, index - 1);
                    fileType = fileName.substring(index);
                }
                fileObject.setName(fileName);
                fileObject.setFileType(fileType);
                fileObject.setRevisionLimit(revisionLimit);
                fileObject.setDocumentoid(boOid);

                // The blank FileObject filled above is sent with the local path, and the object
                // returned by the service is what gets stored.
                fileObjects[i] = operation.createNewFile(filePath, fileObject);
            }
        }
        else
        {
            throw new Exception("参数错误：文件路径为空！");
        }
        return fileObjects;
    }

    /**
     * 上传文件
     * 
     * @param files
     * @param revisionLimit
     * @param boOid 业务对象ID 为密级提供参数应用
     * @return
     */
    public FileObject[] uploadFile(File[] files, int revisionLimit, String boOid) throws Exception
    {

        if (files != null && files.length >= 1)
        {
            FileObject[] fileObjects = new FileObject[files.length];
            for (int i = 0; i < files.length; i++)
            {
                File newFile = files[i];
                if (!newFile.exists())
                {
                    throw new Exception("文件不存在！");
                }
                if (!newFile.isFile())
                {
                    throw new Exception("不是标准文件！");
                }

                // Applies the same metadata rules as the path-based overload through
                // createFileObject, and uploads from the File's own path.
                FileObject fileObject = createFileObject(newFile, revisionLimit, boOid);
                fileObjects[i] = operation.createNewFile(newFile.getPath(), fileObject);
            }
            return fileObjects;
        }
        else
        {
            throw new Exception("参数错误：文件对象为空！");
        }
    }

    /**
     * 创建文件对象
     * 
     * @param newFile
     * @param revisionLimit
     * @param boOid 业务对象ID 为密级提供参数应用
     * @return
     * @throws Exception
     */
    public FileObject createFileObject(File newFile, int revisionLimit, String boOid) throws Exception
    {
        // Asks the service for a blank FileObject, then fills in the name, extension, revision
        // limit and business-object OID without uploading anything.
        FileObject fileObject = operation.createNewFile();
        String fileName = newFile.getName();
        String fileRealName = "";
        String fileType = "";
        int index = fileName.lastIndexOf(".");
        if (index < 1)
        {
            fileRealName = fileName;
            fileType = "";
        }
        else
        {
            fileRealName = fileName.substring(0, index - 1);
            fileType = fileName.substring(index);
        }
        fileObject.setName(fileName);
        fileObject.setFileType(fileType);
        fileObject.setRevisionLimit(revisionLimit);
        fileObject.setDocumentoid(boOid);
        return fileObject;
    }

    /**
     * 选择路径并下载文件
     * 
     * @param foOids 下载文件的oid
     * @return FileObject[]
     * @throws Exception
     */
    public FileObject[] downloadFile(final Component parent, final String[] foOids, String currentDirectory) throws Exception
    {

        JFileChooser jfc = null;
        if (currentDirectory != null && !currentDirectory.equals(""))
        {
            jfc = new JFileChooser(currentDirectory);
        }
        else
        {
            jfc = new JFileChooser();
        }
        jfc.setDialogTitle("请选择保存路径");
        // Directory-only save dialog: the chosen folder is the target, and every file keeps its
        // stored name inside it.
        jfc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        jfc.setDialogType(JFileChooser.SAVE_DIALOG);
        jfc.setMultiSelectionEnabled(false);
        int result = jfc.showSaveDialog(parent);
        if (result == JFileChooser.APPROVE_OPTION)
        {
            File file = jfc.getSelectedFile();
            return downloadFile(foOids, file.getPath());
        }
        // null when the user cancels the folder dialog.
        return null;
    }

    /**
     * 打开文件 获取当前系统临时目录+/innovation作为临时根目录下载文件
     * 注意：此方法一般用在打开文件场景
     * @param foOids
     * @return
     * @throws Exception
     */
    public boolean openFile(String[] foOids) throws Exception
    {
        // Fixed folder named innovation directly under the JVM temp directory, for example
        // <tmpdir>/innovation.
        String tempFile = System.getProperty("java.io.tmpdir") + File.separator + "innovation";
        File newFile = new File(tempFile);
        try
        {
            if (newFile.exists())
            {
                // File.delete removes only a file or an empty directory and returns false instead
                // of throwing otherwise, so a folder that still holds earlier downloads stays as
                // it is.
                newFile.delete();
            }
        }
        catch (Exception e)
        {
            // ignore it
        }
        return openFile(foOids, tempFile);
    }

    /**
     * 打开文件，并将指定文件下载到指定路径
     * 
     * @param foOids 文件oid数组
     * @param tempPath String 下载路径
     * @return
     * @throws Exception
     */
    public boolean openFile(String[] foOids, String tempPath) throws Exception
    {
        // 如果文件路径不存在，创建
        File tempFile = new File(tempPath);
        // Creates the folder and any missing parents, so the downloads below have a target.
        if (!tempFile.exists())
        {
            tempFile.mkdirs();
        }
        FileObject[] fos = downloadFile(foOids, tempPath);
        if (fos != null && fos.length > 0)
        {

            for (int i=0; i<fos.length; i++)
            {
                // an oid with no file object has no entry
                if (fos[i] == null)
                {
                    continue;
                }
                // Each file is opened from the download folder, using the business object's name,
                // with the platform's default application.
                File openTarget = new File(tempPath + File.separator + fos[i].getBusinessObject().name);
                Desktop.getDesktop().open(openTarget);
            }
            // Returns true once the downloaded array is non-empty, even if every entry was null
            // and nothing was opened.
            return true;
        }
        return false;
    }

    /**
     * 将指定文件下载到指定路径
     * 
     * @param foOids 文件oid数组
     * @param savePath String 下载路径
     * @return
     * @throws Exception
     */
    public FileObject[] downloadFile(String[] foOids, String savePath) throws Exception
    {
        if (foOids != null && foOids.length > 0)
        {
            // The result is parallel to foOids: slot i belongs to foOids[i] and is null when that
            // OID has no file object or its business object has an empty OID.
            FileObject[] fileObjects = new FileObject[foOids.length];
            for (int i = 0; i < foOids.length; i++)
            {
                String foOid = foOids[i];
                //根据OID获取文件对象
                FileObject fileObject = operation.getFileObject(foOid);
                if (fileObject != null && fileObject.getBusinessObject() != null && fileObject.getBusinessObject().oid != null && !fileObject.getBusinessObject().oid.equals(""))
                {
                    String fileName = fileObject.getName();  //真实文件名称
                    String fileSavePath = savePath + File.separator + fileName;//指定路径
                    //下载文件
                    try
                    {
                        // A false return throws inside the try, so the catch below replaces that
                        // message too; every failed download surfaces as the file-service message
                        // and stops the loop, leaving later OIDs undownloaded.
                        if (!operation.downLoadFileByOid(fileSavePath, fileObject.getOid()))
                        {
                            throw new Exception("文件“" + fileName + "”加载失败！");
                        }
                    }
                    catch (Exception e)
                    {
                        throw new Exception("文件“" + fileName + "”加载失败！请检查文件服务是否开启或文件柜是否设置！");
                    }
                    fileObjects[i] = fileObject;
                }
                else
                {
                    fileObjects[i] = null;
                }
            }
            return fileObjects;
        }
        // A null or empty OID array returns null here rather than throwing, unlike the upload
        // methods.
        return null;
    }
}
