package v3d.editor;

import java.awt.Event;
import java.awt.Frame;
import java.awt.event.WindowEvent;

/**
 * Top level window of the desktop application. Closing it ends the program.
 */
class ApplicationFrame extends Frame {

	ApplicationFrame(String title) {
		super(title);
		// The editor's size. The window system may report the size of the first, empty showing
		// late, after Editor.main has sized the frame; at 0 x 0 that left no room for the view.
		resize(800, 400);
	}

	public boolean handleEvent(Event evt) {
		if (evt.id == Event.WINDOW_DESTROY) {
			System.exit(0);
			return true;
		}
		return super.handleEvent(evt);
	}

	// A close comes to handleEvent as WINDOW_DESTROY only while the frame has no window listener.
	// Once a text field has had the focus, its input method adds one, and the close comes only here.
	protected void processWindowEvent(WindowEvent e) {
		if (e.getID() == WindowEvent.WINDOW_CLOSING) {
			System.exit(0);
		}
		super.processWindowEvent(e);
	}

}
