/*
 * Stacks four buttons in one column and maps each click, by its label, to an ApplicationFileIO
 * operation. Before each operation it asks for a target through a modal AWT FileDialog. The dialog
 * needs a parent Frame, so every branch creates a temporary one and disposes it afterwards. A
 * cancelled dialog leaves the file name null, and then nothing is called.
 */
package v3d.editor;

import java.awt.Button;
import java.awt.Event;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Panel;

/**
 * Simple panel containing GUI for file I/O from the application: simple 
 * buttons triggers file operations.
 */
class ApplicationFileIOPanel extends Panel {
	
	/**
	 * Set once by the constructor; every button branch forwards to it.
	 */
	ApplicationFileIO io;
	
	ApplicationFileIOPanel(ApplicationFileIO io) {
		this.io = io;
		// Four rows and one column with 2-pixel gaps, matching the four buttons added below.
		this.setLayout(new GridLayout(4, 1, 2, 2));
		Button load = new Button("Load");
		Button save = new Button("Save");
		Button vrml = new Button("Export VRML");
		Button image = new Button("Export Image");
		add(load);
		add(save);
		add(vrml);
		add(image);
	}
	
	public boolean action(Event evt, Object arg) {
		if (evt.target instanceof Button) {
			// The action argument is the button label, so dispatch relies on the exact strings
			// given to the Button constructors.
			String label = (String)arg;
			if (label.equals("Load")) {
				Frame frame = new Frame();
				FileDialog fileDialog = new FileDialog(frame, "Load a file", FileDialog.LOAD);
				// show blocks until the user confirms or cancels, because a FileDialog is modal.
				fileDialog.show();
				String result = fileDialog.getFile();
				String path = fileDialog.getDirectory();
				if (result != null && path != null) {
					io.load(path, result);
				}
				// The frame is disposed on cancel as well, so no hidden frame is left behind.
				frame.dispose();
			}
				
			else if (label.equals("Save")) {
				Frame frame = new Frame();
				FileDialog fileDialog = new FileDialog(frame, "Save a file", FileDialog.SAVE);
				fileDialog.show();
				String result = fileDialog.getFile();
				String path = fileDialog.getDirectory();
				if (result != null && path != null) {
					io.save(path, result);
				}
				frame.dispose();
			}
			else if (label.equals("Export VRML")) {
				Frame frame = new Frame();
				FileDialog fileDialog = new FileDialog(frame, "Export VRML", FileDialog.SAVE);
				fileDialog.show();
				String result = fileDialog.getFile();
				String path = fileDialog.getDirectory();
				if (result != null && path != null) {
					io.exportVRML(path, result);
				}
				frame.dispose();
			}
			else if (label.equals("Export Image")) {
				Frame frame = new Frame();
				FileDialog fileDialog = new FileDialog(frame, "Export TGA image", FileDialog.SAVE);
				fileDialog.show();
				String result = fileDialog.getFile();
				String path = fileDialog.getDirectory();
				if (result != null && path != null) {
					io.exportImage(path, result);
				}
				frame.dispose();
			}
		}
		// Returning true marks every action as handled, so it is not passed on to the parent
		// container.
		return true;
	}
	
}
