/*
 * Checks drawing, erasing, undo and redo, grid editing and the history view by driving the editor
 * with mouse drags and keys, then compares the resulting lines with points taken from the scene's
 * own camera and grid. hit casts the camera ray through a view pixel onto the grid and fails the
 * test if the ray misses, so expected positions come from the grid rather than from hand-worked
 * numbers. assertAt compares within 1e-3, since both sides pass through float ray arithmetic. The
 * last two tests build a LineSet and a Scene directly, without the UI.
 */
package v3d.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Event;
import java.awt.image.BufferedImage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class SceneTest {

	EditorFixture f;
	LineSet lines;

	@Before
	public void start() {
		f = new EditorFixture();
		lines = f.scene().lineset;
	}

	@After
	public void close() {
		f.close();
	}

	Vector3D hit(int x, int y) {
		Vector3D p = new Vector3D();
		assertTrue(f.scene().grid.getIntersection(f.scene().cam.getRay(x, y), p));
		return p;
	}

	void assertAt(Vector3D expected, Vector3D p) {
		assertTrue(expected.sub(p).length() < 1e-3f);
	}

	@Test
	public void freehandDragMakesConsecutiveLines() {
		// Four points give three lines, and each line starts where the one before it ended.
		f.drag(new int[] { f.cx - 40, f.cy, f.cx - 20, f.cy, f.cx, f.cy + 10, f.cx + 20, f.cy });
		assertEquals(3, lines.size());
		assertAt(hit(f.cx - 40, f.cy), lines.getStart(0));
		assertAt(lines.getEnd(0), lines.getStart(1));
		assertAt(lines.getEnd(1), lines.getStart(2));
		assertAt(hit(f.cx + 20, f.cy), lines.getEnd(2));
	}

	@Test
	public void lineToolMakesOneLineWhoseEndFollowsTheDrag() {
		f.click("Line");
		// With the Line tool the start stays at the press and only the last drag position sets the
		// end, so the points in between leave no lines.
		f.drag(new int[] { f.cx - 40, f.cy, f.cx - 20, f.cy, f.cx + 30, f.cy + 20, f.cx + 30, f.cy + 30 });
		assertEquals(1, lines.size());
		assertAt(hit(f.cx - 40, f.cy), lines.getStart(0));
		assertAt(hit(f.cx + 30, f.cy + 30), lines.getEnd(0));
	}

	@Test
	public void eraserRemovesTheLinesItTouches() {
		f.click("Line");
		f.drag(new int[] { f.cx - 40, f.cy - 30, f.cx + 40, f.cy - 30 });
		f.drag(new int[] { f.cx - 40, f.cy + 30, f.cx + 40, f.cy + 30 });
		f.click("Eraser");
		f.drag(new int[] { f.cx - 100, f.cy + 30, f.cx - 50, f.cy + 30, f.cx, f.cy + 31 });
		assertEquals(1, lines.size());
		assertAt(hit(f.cx - 40, f.cy - 30), lines.getStart(0));
	}

	@Test
	public void aPressOffTheGridStartsTheStrokeAtTheFirstHit() {
		// The press at row 2 misses the grid, so the stroke starts at the first point that hits,
		// and three points make only one line.
		f.drag(new int[] { f.cx, 2, f.cx, f.cy, f.cx + 20, f.cy });
		assertEquals(1, lines.size());
		assertAt(hit(f.cx, f.cy), lines.getStart(0));
	}

	@Test
	public void undoAndRedoStrokesAndGridKeys() {
		Scene scene = f.scene();
		f.drag(new int[] { f.cx, f.cy, f.cx + 20, f.cy });
		// The stroke and the grid key are separate undo steps, undone last first.
		f.key('w');
		assertEquals(10f, scene.grid.origin.x, 0f);
		f.click("Undo");
		assertEquals(0f, scene.grid.origin.x, 0f);
		assertEquals(1, scene.lineset.size());
		f.click("Undo");
		assertEquals(0, scene.lineset.size());
		// This third Undo has nothing left to undo, as the Redo right after it restores the
		// stroke.
		f.click("Undo");
		f.click("Redo");
		assertEquals(1, scene.lineset.size());
		f.click("Redo");
		assertEquals(10f, scene.grid.origin.x, 0f);
		f.click("Undo");
		// A new stroke after an undo clears what could be redone, so the following Redo leaves the
		// grid origin at 0.
		f.drag(new int[] { f.cx, f.cy + 20, f.cx + 20, f.cy + 20 });
		f.click("Redo");
		assertEquals(0f, scene.grid.origin.x, 0f);
		assertEquals(2, scene.lineset.size());
	}

	@Test
	public void gridDragMovesTheGridAndStrokesLandOnIt() {
		f.click("Grid");
		f.click("Rotate");
		// A 10 pixel upward drag in Rotate mode turns the grid's axisY by PI/18, that is 10
		// degrees, from world up.
		f.drag(new int[] { f.cx, f.cy, f.cx, f.cy - 10 });
		f.click("Move");
		// A 20 pixel upward drag in Move mode shifts the origin 20 units along the camera's up
		// vector.
		f.drag(new int[] { f.cx, f.cy, f.cx, f.cy - 20 });
		Grid grid = f.scene().grid;
		assertEquals(20f, grid.origin.sub(new Vector3D()).dot(f.scene().cam.up), 1e-3f);
		assertEquals(Math.cos(Math.PI / 18), grid.axisY.dot(new Vector3D(0f, 1f, 0f)), 1e-5);
		f.click("Draw");
		f.drag(new int[] { f.cx, f.cy, f.cx + 20, f.cy });
		// A line drawn afterwards lies in the moved, turned grid: its end has no component along
		// axisY.
		assertEquals(0f, lines.getEnd(0).sub(grid.origin).dot(grid.axisY), 1e-3f);
	}

	@Test
	public void historyViewShowsAndSetsTheSessionColour() {
		f.drag(new int[] { f.cx - 40, f.cy, f.cx + 40, f.cy });
		f.click("History");
		ColorPicker picker = f.editor.getControls().colorPicker;
		// This press on the picker selects pure red.
		int x = (picker.size().width + picker.width) / 2;
		int y = (picker.size().height + 2) / 2 + 2;
		picker.handleEvent(new Event(picker, 0, Event.MOUSE_DOWN, x, y, 0, 0));
		assertEquals(0xFF0000, f.scene().history.getCurrentColor());
		// In History mode the picker sets only the session colour; the drawing colour stays 0.
		assertEquals(0, f.ui.getCurrentDrawingColor());
		BufferedImage image = new BufferedImage(f.ui.size().width, f.ui.size().height, BufferedImage.TYPE_INT_RGB);
		f.scene().renderHistory(image.getGraphics());
		boolean red = false;
		// Five rows around the centre are scanned, since the drawn line may fall on a row next to
		// cy.
		for (int y2 = f.cy - 2; y2 <= f.cy + 2; y2++) red |= (image.getRGB(f.cx, y2) & 0xFFFFFF) == 0xFF0000;
		assertTrue(red);
	}

	@Test
	public void eraseTakesWhatPassesWithinTheRadius() {
		LineSet set = new LineSet();
		set.line(new Vector3D(0f, 0f, 0f), new Vector3D(10f, 0f, 0f), 0);
		set.line(new Vector3D(0f, 0f, 5f), new Vector3D(10f, 0f, 5f), 0);
		// The point is 11 units from the nearest line end, outside the radius of 10, so nothing is
		// erased.
		set.erase(new Vector3D(21f, 0f, 0f), 10f);
		assertEquals(2, set.size());
		// This point is 1 unit from the first line and 6 from the second, so only the first falls
		// within the radius of 2.
		set.erase(new Vector3D(5f, 0f, -1f), 2f);
		assertEquals(1, set.size());
		assertEquals(5f, set.getStart(0).z, 0f);
	}

	@Test
	public void setEditorAppendsOnlyANewSession() {
		Scene scene = new Scene(100, 100);
		scene.setEditor("a");
		scene.setEditor("a");
		scene.setEditor("b");
		// Setting the current name again adds nothing, so a, a, b, a gives three entries: a, b, a.
		scene.setEditor("a");
		assertEquals(3, scene.history.getSize());
		assertEquals("a", scene.history.getEntry(2).getDescription());
		scene.lineset.line(new Vector3D(), new Vector3D(1f, 0f, 0f), 0);
		// A new line refers to the current history entry itself, not to a copy.
		assertTrue(scene.lineset.getEntry(0) == scene.history.getEntry(2));
		// reset empties both the history and the lines.
		scene.reset();
		assertEquals(0, scene.history.getSize());
		assertFalse(scene.lineset.size() > 0);
	}

}
