/* Stand-in for the platform's file vault client: a small working replacement written for this project, not the platform's code. */
package plm.bs.fm.filevisualization;

import com.taltatro.corba.common.VCIError;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Map;
import plm.bs.bom.clientobject.ClientBusinessObject;
import plm.bs.bom.clientobject.ClientBusinessObjectOperation;
import plm.bs.bom.common.BusinessObject;
import plm.bs.bom.common.constants.ObjectTool;
import standin.Store;

/**
 * File objects: business objects of type FileObjectType.FILE_DATA_TABLE (attributes documentoid,
 * filetype, revisionlimit, filesize); their content is kept in the data folder (Store.contentFile).
 */
public class ClientFileObjectOperation {
	public ClientFileObjectOperation() {
	}

	/** A new file object, not stored yet (its oid already given). */
	public FileObject createNewFile() {
		FileObject fo = new FileObject();
		fo.getBusinessObject().oid = Store.newId();
		return fo;
	}

	/** Stores the file object with the content of the local file; the object gets its stored values in place. */
	public FileObject createNewFile(String localPath, FileObject fo) {
		BusinessObject bo = fo.getBusinessObject();
		if (bo.oid.equals("")) {
			bo.oid = Store.newId();
		}
		File src = new File(localPath);
		try {
			File dest = Store.get().contentFile(bo.oid);
			dest.getParentFile().mkdirs();
			Files.copy(src.toPath(), dest.toPath(), StandardCopyOption.REPLACE_EXISTING);
		} catch (IOException e) {
			throw new IllegalStateException("文件“" + localPath + "”上传失败: " + e, e);
		}
		ObjectTool.setBOAttributeValue(bo, "filesize", String.valueOf(src.length()), true);
		ClientBusinessObject cbo = new ClientBusinessObject();
		cbo.setBusinessObject(bo);
		new ClientBusinessObjectOperation().saveCreateBuinessObject(cbo);
		return fo;
	}

	/** Writes the content of a stored file object to the path; false when it has none. */
	public boolean downLoadFileByOid(String savePath, String oid) {
		File src = Store.get().contentFile(oid);
		if (!src.isFile()) {
			return false;
		}
		try {
			File dest = new File(savePath);
			if (dest.getAbsoluteFile().getParentFile() != null) {
				dest.getAbsoluteFile().getParentFile().mkdirs();
			}
			Files.copy(src.toPath(), dest.toPath(), StandardCopyOption.REPLACE_EXISTING);
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	/** The stored file object. @throws VCIError when there is none */
	public FileObject getFileObject(String oid) throws VCIError {
		Map<String, String> rec = Store.get().first("BusinessObject", "oid", oid);
		if (rec == null) {
			throw new VCIError("文件对象“" + oid + "”不存在");
		}
		return new FileObject(Store.toBO(rec));
	}
}
