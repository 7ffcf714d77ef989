package v3d.editor;

import java.util.Vector;

/**
 * The drawn 3D lines. Line n runs from starts[n] to ends[n] in colors[n] (0xRRGGBB) and was drawn
 * in the editing session entries[n]. The Vector3D ends are never changed in place, so a copy of
 * the set shares them.
 */
class LineSet {

	Vector starts = new Vector();
	Vector ends = new Vector();
	Vector colors = new Vector();
	Vector entries = new Vector();

	EditingHistoryEntry entry;		// the session that new lines belong to

	int size() {
		return starts.size();
	}

	Vector3D getStart(int n) {
		return (Vector3D)starts.elementAt(n);
	}

	Vector3D getEnd(int n) {
		return (Vector3D)ends.elementAt(n);
	}

	int getColor(int n) {
		return ((Integer)colors.elementAt(n)).intValue();
	}

	EditingHistoryEntry getEntry(int n) {
		return (EditingHistoryEntry)entries.elementAt(n);
	}

	/**
	 * Adds a line from copies of a and b and returns its index.
	 */
	int line(Vector3D a, Vector3D b, int color) {
		Vector3D start = new Vector3D();
		start.copy(a);
		Vector3D end = new Vector3D();
		end.copy(b);
		starts.addElement(start);
		ends.addElement(end);
		colors.addElement(new Integer(color));
		entries.addElement(entry);
		return starts.size() - 1;
	}

	/**
	 * Adds a line from the end of the last added line to p.
	 */
	int lineFromPreviousEnd(Vector3D p, int color) {
		return line(getEnd(size() - 1), p, color);
	}

	void changeLineEnd(int index, Vector3D p) {
		Vector3D end = new Vector3D();
		end.copy(p);
		ends.setElementAt(end, index);
	}

	/**
	 * Removes each line that passes within radius of p.
	 */
	void erase(Vector3D p, float radius) {
		for (int n = size() - 1; n >= 0; n--) {
			Vector3D a = getStart(n);
			Vector3D ab = getEnd(n).sub(a);
			float len2 = ab.dot(ab);
			// the point of the line nearest to p
			float t = len2 > 0 ? p.sub(a).dot(ab) / len2 : 0;
			if (t < 0) t = 0;
			else if (t > 1) t = 1;
			if (a.add(ab.scale(t)).sub(p).length() <= radius) {
				starts.removeElementAt(n);
				ends.removeElementAt(n);
				colors.removeElementAt(n);
				entries.removeElementAt(n);
			}
		}
	}

	LineSet copy() {
		LineSet set = new LineSet();
		set.starts = (Vector)starts.clone();
		set.ends = (Vector)ends.clone();
		set.colors = (Vector)colors.clone();
		set.entries = (Vector)entries.clone();
		set.entry = entry;
		return set;
	}

	boolean isEqual(LineSet set) {
		return starts.equals(set.starts) && ends.equals(set.ends) && colors.equals(set.colors);
	}

}
