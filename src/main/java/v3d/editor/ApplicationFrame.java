package v3d.editor;

import java.awt.Event;
import java.awt.Frame;

/**
 * Top level window of the desktop application. Closing it ends the program.
 */
class ApplicationFrame extends Frame {

	ApplicationFrame(String title) {
		super(title);
	}

	public boolean handleEvent(Event evt) {
		if (evt.id == Event.WINDOW_DESTROY) {
			System.exit(0);
			return true;
		}
		return super.handleEvent(evt);
	}

}
