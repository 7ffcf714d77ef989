package v3d.editor;

import java.awt.Color;
import java.awt.Graphics;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * The edited scene: the camera, the grid, the drawn lines and the editing history, with the undo
 * and redo of the user's commands and the scene file.
 */
class Scene {

	static final String FORMAT = "v3d.editor scene 1";	// first line of a scene file

	Camera cam;
	Grid grid;
	LineSet lineset;
	EditingHistory history;
	boolean gridVisible = true;

	// the state before each command that can be undone or redone, the last on top
	Vector undoLines = new Vector();
	Vector undoGrids = new Vector();
	Vector redoLines = new Vector();
	Vector redoGrids = new Vector();
	// the state at startCommand, while a command runs
	LineSet commandLines;
	Grid commandGrid;

	Scene(int width, int height) {
		cam = new Camera(width, height);
		grid = new Grid();
		reset();
	}

	/**
	 * An empty scene as at start; whether the grid shows stays.
	 */
	void reset() {
		cam.reset();
		grid.reset();
		lineset = new LineSet();
		history = new EditingHistory();
		clearCommands();
	}

	void clearCommands() {
		undoLines.removeAllElements();
		undoGrids.removeAllElements();
		redoLines.removeAllElements();
		redoGrids.removeAllElements();
		commandLines = null;
	}

	/**
	 * Makes the session named name current, appending it unless it is the last one already.
	 */
	void setEditor(String name) {
		EditingHistoryEntry entry = history.getCurrentEntry();
		if (entry == null || !entry.getDescription().equals(name)) {
			entry = new EditingHistoryEntry(name, 0);
			history.addEntry(entry);
		}
		lineset.entry = entry;
	}

	void showGrid() {
		gridVisible = true;
	}

	void hideGrid() {
		gridVisible = false;
	}

	void render(Graphics g) {
		renderLines(g, false);
	}

	/**
	 * Draws each line in the colour of its editing session.
	 */
	void renderHistory(Graphics g) {
		renderLines(g, true);
	}

	void renderLines(Graphics g, boolean historyColors) {
		if (gridVisible) grid.render(g, cam);
		LineSet set = lineset;
		for (int n = 0; n < set.size(); n++) {
			g.setColor(new Color(historyColors ? historyColor(set, n) : set.getColor(n)));
			cam.drawLine(g, set.getStart(n), set.getEnd(n));
		}
	}

	int historyColor(LineSet set, int n) {
		EditingHistoryEntry entry = set.getEntry(n);
		return entry != null ? entry.color : 0;
	}

	Grid copyGrid() {
		Grid copy = new Grid();
		copy.copy(grid);
		return copy;
	}

	/**
	 * startCommand and endCommand bracket one user command, which can then be undone.
	 */
	void startCommand() {
		commandLines = lineset.copy();
		commandGrid = copyGrid();
	}

	void endCommand() {
		// a command that changed nothing is not kept
		if (commandLines != null && !(lineset.isEqual(commandLines) && grid.isEqual(commandGrid))) {
			undoLines.addElement(commandLines);
			undoGrids.addElement(commandGrid);
			redoLines.removeAllElements();
			redoGrids.removeAllElements();
		}
		commandLines = null;
	}

	void undoCommand() {
		swapState(undoLines, undoGrids, redoLines, redoGrids);
	}

	void redoCommand() {
		swapState(redoLines, redoGrids, undoLines, undoGrids);
	}

	/**
	 * Restores the state on top of from and keeps the current one on to.
	 */
	void swapState(Vector fromLines, Vector fromGrids, Vector toLines, Vector toGrids) {
		if (fromLines.size() == 0) return;
		toLines.addElement(lineset);
		toGrids.addElement(copyGrid());
		lineset = (LineSet)fromLines.lastElement();
		grid.copy((Grid)fromGrids.lastElement());
		fromLines.removeElementAt(fromLines.size() - 1);
		fromGrids.removeElementAt(fromGrids.size() - 1);
	}

	/**
	 * The scene file: one line an item, led by a keyword.
	 */
	String serialize() {
		StringBuffer s = new StringBuffer(FORMAT + "\n");
		s.append("camera " + vector(cam.position) + vector(cam.right) + vector(cam.up) + vector(cam.forward)
			+ cam.fov + "\n");
		s.append("grid " + vector(grid.origin) + vector(grid.axisX) + vector(grid.axisY) + vector(grid.axisZ)
			+ grid.bendX + " " + grid.bendZ + " " + grid.size + " " + grid.stepSize + " " + grid.stepping
			+ " " + grid.snapping + "\n");
		for (int n = 0; n < history.getSize(); n++) {
			EditingHistoryEntry entry = history.getEntry(n);
			s.append("entry " + entry.color + " " + entry.getDescription() + "\n");
		}
		for (int n = 0; n < lineset.size(); n++) {
			s.append("line " + vector(lineset.getStart(n)) + vector(lineset.getEnd(n)) + lineset.getColor(n)
				+ " " + history.entries.indexOf(lineset.getEntry(n)) + "\n");
		}
		return s.toString();
	}

	String vector(Vector3D v) {
		return v.x + " " + v.y + " " + v.z + " ";
	}

	/**
	 * Replaces the scene with the file read from stream; throws on what is not a scene file.
	 */
	void deserialize(InputStream stream) throws IOException {
		BufferedReader in = new BufferedReader(new InputStreamReader(stream, "8859_1"));
		String line = in.readLine();
		if (line == null || !line.trim().equals(FORMAT)) throw new IOException("Not a scene file");
		Camera newCam = new Camera(cam.width, cam.height);
		Grid newGrid = new Grid();
		LineSet newLines = new LineSet();
		EditingHistory newHistory = new EditingHistory();
		while ((line = in.readLine()) != null) {
			StringTokenizer t = new StringTokenizer(line);
			if (!t.hasMoreTokens()) continue;
			String keyword = t.nextToken();
			if (keyword.equals("camera")) {
				newCam.position = readVector(t);
				newCam.right = readVector(t);
				newCam.up = readVector(t);
				newCam.forward = readVector(t);
				newCam.fov = readFloat(t);
			}
			else if (keyword.equals("grid")) {
				newGrid.origin = readVector(t);
				newGrid.axisX = readVector(t);
				newGrid.axisY = readVector(t);
				newGrid.axisZ = readVector(t);
				newGrid.bendX = readFloat(t);
				newGrid.bendZ = readFloat(t);
				newGrid.size = readFloat(t);
				newGrid.stepSize = readFloat(t);
				newGrid.stepping = t.nextToken().equals("true");
				newGrid.snapping = t.nextToken().equals("true");
			}
			else if (keyword.equals("entry")) {
				int color = Integer.parseInt(t.nextToken());
				// the description is the rest of the line
				newHistory.addEntry(new EditingHistoryEntry(t.hasMoreTokens() ? t.nextToken("").trim() : "", color));
			}
			else if (keyword.equals("line")) {
				newLines.line(readVector(t), readVector(t), Integer.parseInt(t.nextToken()));
				int entry = Integer.parseInt(t.nextToken());
				newLines.entries.setElementAt(entry < 0 ? null : newHistory.getEntry(entry), newLines.size() - 1);
			}
			else throw new IOException("Not a scene file: " + line);
		}
		cam = newCam;
		grid = newGrid;
		lineset = newLines;
		history = newHistory;
		clearCommands();
	}

	Vector3D readVector(StringTokenizer t) {
		return new Vector3D(readFloat(t), readFloat(t), readFloat(t));
	}

	float readFloat(StringTokenizer t) {
		return Float.valueOf(t.nextToken()).floatValue();
	}

	String getVRML() {
		return vrml(false);
	}

	/**
	 * The VRML of the lines, each in the colour of its editing session.
	 */
	String getHistoryVRML() {
		return vrml(true);
	}

	/**
	 * A VRML 2.0 file with one IndexedLineSet, a colour a line.
	 */
	String vrml(boolean historyColors) {
		StringBuffer points = new StringBuffer();
		StringBuffer indices = new StringBuffer();
		StringBuffer colors = new StringBuffer();
		for (int n = 0; n < lineset.size(); n++) {
			points.append("        " + vector(lineset.getStart(n)) + "\n        " + vector(lineset.getEnd(n)) + "\n");
			indices.append("      " + (2 * n) + " " + (2 * n + 1) + " -1\n");
			int c = historyColors ? historyColor(lineset, n) : lineset.getColor(n);
			colors.append("        " + ((c >> 16) & 255) / 255f + " " + ((c >> 8) & 255) / 255f + " "
				+ (c & 255) / 255f + "\n");
		}
		return "#VRML V2.0 utf8\n"
			+ "Shape {\n"
			+ "  geometry IndexedLineSet {\n"
			+ "    coord Coordinate {\n"
			+ "      point [\n" + points + "      ]\n"
			+ "    }\n"
			+ "    coordIndex [\n" + indices + "    ]\n"
			+ "    color Color {\n"
			+ "      color [\n" + colors + "      ]\n"
			+ "    }\n"
			+ "    colorPerVertex FALSE\n"
			+ "  }\n"
			+ "}\n";
	}

}
