/* Stand-in for the platform's page definition bean: a small working replacement written for this project, not the platform's code. */
package plm.portal.utility;

/**
 * What a region of a page shows (PLPageDefination.plDefination, codec in Tool): the template
 * (templateType, templateId = form/table/query name), the business type shown (showType), the
 * link type, events, and display options. Text properties are never null.
 */
public class PLDefination {
	private String name = "";
	private String templateType = "";
	private String templateId = "";
	private String showType = "";
	private String linkType = "";
	private String searchTarger = "";
	private String navigatorType = "";
	private String eventKey = "";
	private String eventValue = "";
	private String showLinkAbs = "";
	private String separator = "";

	public PLDefination() {
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name == null ? "" : name;
	}

	public String getTemplateType() {
		return templateType;
	}

	public void setTemplateType(String templateType) {
		this.templateType = templateType == null ? "" : templateType;
	}

	public String getTemplateId() {
		return templateId;
	}

	public void setTemplateId(String templateId) {
		this.templateId = templateId == null ? "" : templateId;
	}

	public String getShowType() {
		return showType;
	}

	public void setShowType(String showType) {
		this.showType = showType == null ? "" : showType;
	}

	public String getLinkType() {
		return linkType;
	}

	public void setLinkType(String linkType) {
		this.linkType = linkType == null ? "" : linkType;
	}

	public String getSearchTarger() {
		return searchTarger;
	}

	public void setSearchTarger(String searchTarger) {
		this.searchTarger = searchTarger == null ? "" : searchTarger;
	}

	public String getNavigatorType() {
		return navigatorType;
	}

	public void setNavigatorType(String navigatorType) {
		this.navigatorType = navigatorType == null ? "" : navigatorType;
	}

	public String getEventKey() {
		return eventKey;
	}

	public void setEventKey(String eventKey) {
		this.eventKey = eventKey == null ? "" : eventKey;
	}

	public String getEventValue() {
		return eventValue;
	}

	public void setEventValue(String eventValue) {
		this.eventValue = eventValue == null ? "" : eventValue;
	}

	public String getShowLinkAbs() {
		return showLinkAbs;
	}

	public void setShowLinkAbs(String showLinkAbs) {
		this.showLinkAbs = showLinkAbs == null ? "" : showLinkAbs;
	}

	public String getSeparator() {
		return separator;
	}

	public void setSeparator(String separator) {
		this.separator = separator == null ? "" : separator;
	}
}
