/*
 * Desktop counterpart of the applet I/O: it reads and writes scenes as files chosen by directory
 * and name, exports VRML text and an 800x400 TGA image, and labels the session with the current
 * date because there are no page parameters. Each operation reports failures in a QuerySpawner
 * dialog and returns normally. Unlike the applet version, load calls notifySceneLoaded itself, so
 * controls and history follow every newly loaded scene.
 */
package v3d.editor;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Date;

/**
 * 3D6B editor file I/O implementation for applications.
 */
class ApplicationFileIO extends FileIO {
	
	public ApplicationFileIO(Editor ed) {
		super(ed);
		ioPanel = new ApplicationFileIOPanel(this);
	}
	
	public void start() {
		Date currentDate = new Date();
		// toLocaleString formats the date in the default locale; notifySceneLoaded later stamps
		// this label on the scene.
		String dateNote = "Editing session " + currentDate.toLocaleString();
		editor.setCurrentEditor(dateNote);
		editor.setUserMsg("Messages not available in the standalone version.");
	}
	
	public void load(String path, String filename) {
		// A null filename makes load do nothing; the panel already skips cancelled dialogs.
		if (filename != null) {
			Scene scene = editor.getScene();
			File file = new File(path, filename);
			FileInputStream stream = null;
			try {
				stream = new FileInputStream(file);
				scene.deserialize(stream);
			}
			catch (Exception e) {
				scene.reset();
				new QuerySpawner().doQuery("", e.toString(), "Ok", null, null);
			}
			try {
				if (stream != null) stream.close();
			}
			catch (Exception e) {}
			// This runs after both success and failure, so the controls are refreshed from either
			// the loaded scene or the reset one.
			editor.notifySceneLoaded();
		}
	}
	
	public String loadString(String path, String filename) {
		if (filename != null) {
			String sResult = new String();
				
			FileInputStream stream = null;
			try {
				stream = new FileInputStream(new File(path, filename));
				DataInputStream dis = new DataInputStream(stream);
				// For a FileInputStream, available() counts the bytes left in the file, so the
				// loop stops at end of file. Lines are joined without separators, and a failure
				// returns null rather than partial text.
				while (dis.available() > 0) {
					sResult = sResult + dis.readLine();
				}
			}
			catch (Exception e) {
				new QuerySpawner().doQuery("", e.toString(), "Ok", null, null);
				sResult = null;
			}
			try {
				if (stream != null) stream.close();
			}
			catch (Exception e) {}
			return sResult;
		}
		else return null;
	}
	
	public void save(String path, String filename) {
		Scene scene = editor.getScene();
		String sSerialized = scene.serialize();
		File file = new File(path, filename);
		try {
			FileOutputStream outputStream = new FileOutputStream(file);
			DataOutputStream dataOutputStream = new DataOutputStream(outputStream);
			// writeBytes keeps only the low eight bits of each char, so the file holds one byte
			// per character of the serialized text.
			dataOutputStream.writeBytes(sSerialized);
			dataOutputStream.close();
		}
		catch (Exception e) {
			new QuerySpawner().doQuery("", e.toString(), "Ok", null, null);
		}
	}
	
	public void exportVRML(String path, String filename) {
		Scene scene = editor.getScene();
		String sVRML = scene.getVRML();
		File file = new File(path, filename);
		try {
			FileOutputStream outputStream = new FileOutputStream(file);
			DataOutputStream dataOutputStream = new DataOutputStream(outputStream);
			dataOutputStream.writeBytes(sVRML);
			dataOutputStream.close();
		}
		catch (Exception e) {
			new QuerySpawner().doQuery("", e.toString(), "Ok", null, null);
		}
	}
	
	public void exportImage(String path, String filename) {
		// get a thumbnail image
		int imgHeight = 400;
		int imgWidth = 800;
		byte[] imageBytes = editor.getThumbnailTGA(imgWidth, imgHeight, 1);
		File file = new File(path, filename);
		try {
			FileOutputStream outputStream = new FileOutputStream(file);
			// The TGA bytes are written verbatim under the chosen name; no extension is added.
			outputStream.write(imageBytes);
			outputStream.close();
		}
		catch (Exception e) {
			new QuerySpawner().doQuery("", e.toString(), "Ok", null, null);
		}
	}
	
}
