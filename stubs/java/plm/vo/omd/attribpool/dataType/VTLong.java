/* Stand-in for the platform's long value type: a small working replacement written for this project, not the platform's code. */
package plm.vo.omd.attribpool.dataType;

import java.math.BigDecimal;

/** A long value checked against its attribute's range text (syntax: see VTDouble). */
public class VTLong {
	private final long value;

	public VTLong(Long value) {
		this.value = value;
	}

	public boolean checkRageValueByRage(String rage) {
		return VTDouble.inRange(BigDecimal.valueOf(value), rage);
	}
}
