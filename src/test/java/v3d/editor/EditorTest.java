/*
 * Drives the running editor through EditorFixture, which starts it as a user would, and checks
 * what the user sees: the window layout, the mode cards, the File popups and how typed grid and
 * camera values are clamped. Each test gets a fresh editor in start and disposes of it in close,
 * so no test inherits another's scene or mode. A popup is answered by a thread from
 * EditorFixture.answer, started before the click that opens it; that thread polls the open windows
 * until the popup shows.
 */
package v3d.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Event;
import java.awt.TextField;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class EditorTest {

	EditorFixture f;

	@Before
	public void start() {
		f = new EditorFixture();
	}

	@After
	public void close() {
		f.close();
	}

	@Test
	public void startOpensTheEditorInDrawMode() {
		assertEquals(800, f.editor.size().width);
		assertEquals(400, f.editor.size().height);
		// The control strip sits at the editor's left edge, and the drawing panel takes the rest
		// of the 800 pixels, so the view's x equals the strip's width.
		UIControls controls = f.editor.getControls();
		assertEquals(0, controls.bounds().x);
		assertEquals(controls.size().width, f.editor.view.bounds().x);
		assertEquals(800 - controls.size().width, f.ui.size().width);
		assertTrue(f.ui.isShowing());
		assertEquals(UIPanel.DRAW, f.ui.getUIMode());
		assertTrue(EditorFixture.find(f.frame, "Eraser") != null);
		// The message history starts with the session line written at start-up.
		assertTrue(f.editor.messages.historyArea.getText().startsWith("Editing session "));
	}

	@Test
	public void modeButtonsSwitchTheCards() {
		f.click("Grid");
		assertEquals(UIPanel.GRID, f.ui.getUIMode());
		assertTrue(EditorFixture.find(f.frame, "Push/Roll") != null);
		f.click("Camera");
		assertEquals(UIPanel.CAMERA, f.ui.getUIMode());
		assertTrue(EditorFixture.find(f.frame, "Dolly/Roll") != null);
		assertTrue(EditorFixture.find(f.frame, "Antialias") != null);
		// File mode swaps the drawing panel out for the messages area.
		f.click("File");
		assertEquals(UIPanel.FILE, f.ui.getUIMode());
		assertTrue(f.editor.messages.isShowing());
		assertFalse(f.ui.isShowing());
		f.click("Draw");
		assertTrue(f.ui.isShowing());
		assertTrue(EditorFixture.find(f.frame, "Undo") != null);
	}

	@Test
	public void newResetsTheSceneOnYesOnly() throws Exception {
		// One freehand stroke across the centre gives the scene exactly one line, so the No answer
		// can be seen to keep it.
		f.drag(new int[] { f.cx - 20, f.cy, f.cx + 20, f.cy });
		f.click("File");
		String[] seen = new String[1];
		// Started before the click so that it is already polling when the popup opens.
		EditorFixture.answer("No", seen);
		f.click("New");
		assertTrue(seen[0].indexOf("Are you sure?") >= 0);
		assertEquals(1, f.scene().lineset.size());
		EditorFixture.answer("Yes", seen);
		f.click("New");
		// After Yes the lines are gone and the history holds exactly one entry.
		assertEquals(0, f.scene().lineset.size());
		assertEquals(1, f.scene().history.getSize());
	}

	@Test
	public void aboutShowsTheCredits() throws Exception {
		f.click("File");
		String[] seen = new String[1];
		Thread answer = EditorFixture.answer("Ok", seen);
		f.click("About");
		// Waits until the popup has been answered, so seen[0] is set before it is read.
		answer.join();
		assertTrue(seen[0].indexOf("Design and programming by Jane Doe") >= 0);
	}

	/**
	 * Sets the text, then posts the action event a field sends on Enter; the controls read and
	 * clamp the value only on that event.
	 */
	void enter(TextField field, String text) {
		field.setText(text);
		field.postEvent(new Event(field, Event.ACTION_EVENT, text));
	}

	@Test
	public void gridAndCameraFieldsClampAndApply() {
		UIControls controls = f.editor.getControls();
		Grid grid = f.scene().grid;
		f.click("Grid");
		// Out-of-range input is clamped and written back into the field: 500 becomes 100 here, and
		// 0 becomes 0.1 below, and the grid receives the clamped value.
		enter(controls.gridStepSize, "500");
		assertEquals("100.0", controls.gridStepSize.getText());
		assertEquals(100f, grid.getStepSize(), 0f);
		enter(controls.gridSize, "0");
		assertEquals("0.1", controls.gridSize.getText());
		assertEquals(0.1f, grid.getSize(), 0f);
		f.click("Step:");
		f.click("Snap");
		assertTrue(grid.getStepping() && grid.getSnapping());
		f.click("Hide");
		assertFalse(f.scene().gridVisible);
		// The key moves the grid origin, so Reset can be seen to bring it back to 0, restore the
		// size of 10 and turn stepping off.
		f.key('w');
		f.click("Reset");
		assertEquals(0f, grid.origin.x, 0f);
		assertEquals("10.0", controls.gridSize.getText());
		assertFalse(grid.getStepping());
		f.click("Camera");
		// A field of view of 200 is held to the 170 upper limit, in both the field and the camera.
		enter(controls.cameraFOV, "200");
		assertEquals("170.0", controls.cameraFOV.getText());
		assertEquals(170f, f.scene().cam.getFov(), 0f);
	}

}
