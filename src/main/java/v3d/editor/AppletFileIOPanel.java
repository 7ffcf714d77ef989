package v3d.editor;

import java.awt.Button;
import java.awt.Event;
import java.awt.GridLayout;
import java.awt.Panel;

/**
 * Simple panel containing GUI for Applet file I/O and uploads. This panel
 * just contains one button that triggers document upload.
 */
class AppletFileIOPanel extends Panel {
	
	AppletFileIO io;
	
	AppletFileIOPanel(AppletFileIO io) {
		this.io = io;
		// One cell holds the single button, with 2-pixel gaps.
		this.setLayout(new GridLayout(1, 1, 2, 2));
		Button upload = new Button("Upload");
		add(upload);
	}
	
	/**
	 * Buttons are matched by label, which must equal the text given in the constructor. Every
	 * event is reported as handled.
	 */
	public boolean action(Event evt, Object arg) {
		if (evt.target instanceof Button) {
			String label = (String)arg;
			if (label.equals("Upload")) {
				io.save();
			}
		}
		return true;
	}
	
}
