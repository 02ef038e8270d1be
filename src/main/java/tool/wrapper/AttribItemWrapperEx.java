/*
 * Wraps an AttribItem together with the name of its owning type, a pinyin form of its label and
 * four settings parsed from its other text. The constructor fills all of these once, and toString
 * shows the label.
 */
package tool.wrapper;

import com.taltatro.rmip.allcommon.PinyinCommon;

import plm.corba.attribpool.AttribItem;
import plm.vo.omd.attribpool.wrapper.AttribItemWrapper;

public class AttribItemWrapperEx extends AttribItemWrapper {

	private String pingYing = "";

	private AttribItem attribItem = null;

	private String ownedType = "";
	private String refBtmType = "";
	private String allowNull = "";
	private String length = "";
	private String enumName = "";
	
	public AttribItemWrapperEx(String ownedType, AttribItem abItem) {
		super(abItem);
		this.ownedType = ownedType;
		// This must be set before parseOther runs, because parseOther reads the item through
		// getAttribItem.
		this.attribItem = abItem;
		pingYing = PinyinCommon.getPingYin(abItem.label);
		parseOther();
	}
	
	// "other" holds key=value pairs separated by ';'
	private void parseOther(){
		// If other is empty or blank, the method returns early and all four settings stay "".
		String other = getAttribItem().other.trim();
		if("".equals(other)){
			return;
		}
		// For example, "btm=Part; length=32" sets refBtmType to "Part" and length to "32".
		String otherArr[] = getAttribItem().other.split(";");
		for(String kv : otherArr){
			String kvS[] = kv.split("=");
			// Entries without '=', or with nothing after it such as "allowNull=", split into one
			// part and are skipped.
			if(kvS.length < 2){
				continue;
			}
			String key = kvS[0].trim();
			String value = kvS[1].trim();
			// Unknown keys are ignored, and a repeated key keeps its last value.
			if("btm".equals(key)){
				refBtmType = value;
			}else if("allowNull".equals(key)){
				allowNull = value;
			}else if("length".equals(key)){
				length = value;
			}else if("enumName".equals(key)){
				enumName = value;
			}
		}
	}

	public String getPingYing() {
		return pingYing;
	}

	public void setPingYing(String pingYing) {
		this.pingYing = pingYing;
	}

	public AttribItem getAttribItem() {
		return attribItem;
	}

	public void setAttribItem(AttribItem attribItem) {
		this.attribItem = attribItem;
	}

	public String getOwnedType() {
		return ownedType;
	}

	public String getRefBtmType() {
		return refBtmType;
	}

	public String getAllowNull() {
		return allowNull;
	}

	public String getLength() {
		return length;
	}

	public String getEnumName() {
		return enumName;
	}

	public String toString(){
		return getAttribItem().label;
	}
}
