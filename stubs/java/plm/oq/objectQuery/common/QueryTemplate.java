/* Stand-in for the platform's query template: a small working replacement written for this project, not the platform's code. */
package plm.oq.objectQuery.common;

import java.util.ArrayList;
import java.util.List;

/**
 * A query: type "btm" (objects of btmType) or "link" (links of linkType with the objects at
 * their far end, from the direction "positive" or "opposite", down level levels), the selected
 * attributes (clauseList, "*" = all) and the conditions. Sent as XML (Tool.qtTOXMl / Tool.parseQT).
 */
public class QueryTemplate {
	private String id = "";
	private String type = "";
	private String btmType = "";
	private String linkType = "";
	private String direction = "";
	private int level = 1;
	private int version;
	private boolean rightFlag;
	private List<String> clauseList = new ArrayList<String>();
	private Condition condition = new Condition(null);

	public QueryTemplate() {
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id == null ? "" : id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type == null ? "" : type;
	}

	public String getBtmType() {
		return btmType;
	}

	public void setBtmType(String btmType) {
		this.btmType = btmType == null ? "" : btmType;
	}

	public String getLinkType() {
		return linkType;
	}

	public void setLinkType(String linkType) {
		this.linkType = linkType == null ? "" : linkType;
	}

	public String getDirection() {
		return direction;
	}

	public void setDirection(String direction) {
		this.direction = direction == null ? "" : direction;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public int getVersion() {
		return version;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	public boolean isRightFlag() {
		return rightFlag;
	}

	public void setRightFlag(boolean rightFlag) {
		this.rightFlag = rightFlag;
	}

	public List<String> getClauseList() {
		return clauseList;
	}

	public void setClauseList(List<String> clauseList) {
		this.clauseList = clauseList == null ? new ArrayList<String>() : clauseList;
	}

	public Condition getCondition() {
		return condition;
	}

	public void setCondition(Condition condition) {
		this.condition = condition == null ? new Condition(null) : condition;
	}
}
