package v3d.editor;

import java.awt.Event;
import java.awt.Frame;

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

}
