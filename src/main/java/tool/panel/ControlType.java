package tool.panel;

/**
 * A form control type: the value stored in the PRM item and the label shown. Equal by value, so
 * a combo box finds the item a table cell holds.
 */
public class ControlType {

	private final String value;
	private final String label;

	public ControlType(String value, String label) {
		this.value = value;
		this.label = label;
	}

	public String getValue() {
		return value;
	}

	@Override
	public String toString() {
		return label;
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof ControlType && value.equals(((ControlType) obj).value);
	}

	@Override
	public int hashCode() {
		return value.hashCode();
	}
}
