package plm.uif.engine.client.controls;

/**
 * An option of a combo box: the stored value and the name shown for it.
 */
public class VCIJComboBoxModelValueObject {
	private String value = "";
	private String name = "";

	public VCIJComboBoxModelValueObject(String value, String name) {
		this.value = value == null ? "" : value;
		this.name = name == null ? "" : name;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}

	@Override
	public String toString() {
		return name;
	}
}
