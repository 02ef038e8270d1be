/* Stand-in for the platform's file object bean: a small working replacement written for this project, not the platform's code. */
package plm.bs.fm.filevisualization;

import plm.bs.bom.common.BusinessObject;
import plm.bs.bom.common.constants.ObjectTool;
import plm.vo.omd.btm.common.FileObjectType;

/**
 * A file kept in the vault: a BusinessObject of type FileObjectType.FILE_DATA_TABLE; name and
 * oid are its system fields, the rest its attributes "filetype", "documentoid" (the owning
 * document's oid) and "revisionlimit".
 */
public class FileObject {
	private BusinessObject bo;

	public FileObject() {
		bo = new BusinessObject();
		bo.btmName = FileObjectType.FILE_DATA_TABLE;
	}

	public FileObject(BusinessObject bo) {
		this.bo = bo;
	}

	public BusinessObject getBusinessObject() {
		return bo;
	}

	public String getOid() {
		return ObjectTool.getBOAttributeValue(bo, "oid");
	}

	public String getName() {
		return ObjectTool.getBOAttributeValue(bo, "name");
	}

	public void setName(String name) {
		bo.name = name;
	}

	public void setFileType(String fileType) {
		ObjectTool.setBOAttributeValue(bo, "filetype", fileType, true);
	}

	public void setDocumentoid(String documentoid) {
		ObjectTool.setBOAttributeValue(bo, "documentoid", documentoid, true);
	}

	public void setRevisionLimit(int revisionLimit) {
		ObjectTool.setBOAttributeValue(bo, "revisionlimit", String.valueOf(revisionLimit), true);
	}
}
