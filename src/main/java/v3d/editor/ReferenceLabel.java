package v3d.editor;

import java.awt.Button;
import java.awt.Dimension;
import java.awt.Label;

/**
 * A label that takes the size of a reference button, so that a selected entry, shown as a label,
 * keeps the size of the button it replaces.
 */
class ReferenceLabel extends Label {

	Button reference;

	ReferenceLabel(String text, int alignment) {
		super(text, alignment);
	}

	void setReferenceButton(Button button) {
		reference = button;
	}

	public Dimension preferredSize() {
		if (reference != null)
			return reference.preferredSize();
		return super.preferredSize();
	}

	public Dimension minimumSize() {
		if (reference != null)
			return reference.minimumSize();
		return super.minimumSize();
	}

}
