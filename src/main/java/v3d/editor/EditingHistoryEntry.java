package v3d.editor;

/**
 * One editing session: its description and the colour its lines take in the history view.
 */
class EditingHistoryEntry {

	String description;
	int color;

	EditingHistoryEntry(String description, int color) {
		this.description = description;
		this.color = color;
	}

	String getDescription() {
		return description;
	}

}
