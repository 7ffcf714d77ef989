package v3d.editor;

import java.util.Vector;

/**
 * The editing sessions of a scene in order; the last one is the current session.
 */
class EditingHistory {

	Vector entries = new Vector();

	int getSize() {
		return entries.size();
	}

	EditingHistoryEntry getEntry(int n) {
		return (EditingHistoryEntry)entries.elementAt(n);
	}

	void addEntry(EditingHistoryEntry entry) {
		entries.addElement(entry);
	}

	/**
	 * The current session, or null while there is none.
	 */
	EditingHistoryEntry getCurrentEntry() {
		if (entries.size() == 0) return null;
		return (EditingHistoryEntry)entries.lastElement();
	}

	int getCurrentColor() {
		EditingHistoryEntry entry = getCurrentEntry();
		return entry != null ? entry.color : 0;
	}

	void setCurrentColor(int color) {
		EditingHistoryEntry entry = getCurrentEntry();
		if (entry != null) entry.color = color;
	}

}
