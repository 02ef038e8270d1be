/* Stand-in for the platform's file type constants: a small working replacement written for this project, not the platform's code. */
package plm.vo.omd.btm.common;

public class FileObjectType {
	/** Business type name of the file objects (see plm.bs.fm.filevisualization.FileObject). */
	public static final String FILE_DATA_TABLE = "file";
}
