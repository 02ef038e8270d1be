package plm.uif.engine.client.compare.tools;

import java.math.BigDecimal;

/**
 * Helpers shared by the tree node comparers.
 */
public class CompareTools {

	/**
	 * True when both values are the same number however written ("2" and "2.0"); two empty values
	 * are equal, one empty value is not. Text that is no number is compared as text.
	 */
	public static boolean validateNumber(String lValue, String rValue) {
		String l = lValue == null ? "" : lValue.trim();
		String r = rValue == null ? "" : rValue.trim();
		if (l.equals(r)) {
			return true;
		}
		if (l.equals("") || r.equals("")) {
			return false;
		}
		try {
			return new BigDecimal(l).compareTo(new BigDecimal(r)) == 0;
		} catch (NumberFormatException e) {
			return false;
		}
	}
}
