/* Stand-in for the platform's integer value type: a small working replacement written for this project, not the platform's code. */
package plm.vo.omd.attribpool.dataType;

import java.math.BigDecimal;

/** An integer value checked against its attribute's range text (syntax: see VTDouble). */
public class VTInteger {
	private final int value;

	public VTInteger(Integer value) {
		this.value = value;
	}

	public boolean checkRageValueByRage(String rage) {
		return VTDouble.inRange(BigDecimal.valueOf(value), rage);
	}
}
