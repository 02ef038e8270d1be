/* Stand-in for the platform's double value type: a small working replacement written for this project, not the platform's code. */
package plm.vo.omd.attribpool.dataType;

import java.math.BigDecimal;

/**
 * A double value checked against its attribute.
 * Range text of the number types (VTInteger, VTLong, VTDouble): "[min,max]" with '[' / ']'
 * inclusive and '(' / ')' exclusive ends, either bound may be left empty for no limit, e.g.
 * "[0,100]", "(0,]", "[,10)". A blank range, or one not in this form, sets no limit.
 */
public class VTDouble {
	private final double value;

	public VTDouble(Double value) {
		this.value = value;
	}

	/** Whether the value has more digits than the maximum length (see VTString.maxLength). */
	public boolean beyondMaxLength(String attrNameOrLength) {
		int max = VTString.maxLength(attrNameOrLength);
		String digits = BigDecimal.valueOf(value).stripTrailingZeros().toPlainString().replace("-", "").replace(".", "");
		return max >= 0 && digits.length() > max;
	}

	public boolean checkRageValueByRage(String rage) {
		return inRange(BigDecimal.valueOf(value), rage);
	}

	static boolean inRange(BigDecimal v, String rage) {
		String r = rage == null ? "" : rage.trim();
		if (r.length() < 3 || "[(".indexOf(r.charAt(0)) < 0 || "])".indexOf(r.charAt(r.length() - 1)) < 0) {
			return true;
		}
		String[] bounds = r.substring(1, r.length() - 1).split(",", -1);
		if (bounds.length != 2) {
			return true;
		}
		try {
			if (!bounds[0].trim().equals("")) {
				int c = v.compareTo(new BigDecimal(bounds[0].trim()));
				if (c < 0 || (c == 0 && r.charAt(0) == '(')) {
					return false;
				}
			}
			if (!bounds[1].trim().equals("")) {
				int c = v.compareTo(new BigDecimal(bounds[1].trim()));
				if (c > 0 || (c == 0 && r.charAt(r.length() - 1) == ')')) {
					return false;
				}
			}
		} catch (NumberFormatException e) {
			return true;
		}
		return true;
	}
}
