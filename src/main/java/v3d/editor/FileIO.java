package v3d.editor;

import java.awt.Panel;

/**
 * Base of the editor's file I/O implementations. A subclass builds its own controls into ioPanel,
 * which the File card shows, and reads the initial scene in start().
 */
abstract class FileIO {

	Editor editor;
	Panel ioPanel;		// set by the subclass constructor

	FileIO(Editor editor) {
		this.editor = editor;
	}

	public Panel getGUI() {
		return ioPanel;
	}

	public abstract void start();

}
