/*
 * Fetches the starting scene and a user message from URLs named by applet parameters, each
 * resolved against the page's document base. On upload it prints the serialized scene, its VRML,
 * its history and the user message to standard output, then optionally leaves the page through the
 * exitURL parameter. Editor.start calls start after validate and ui.start, then calls
 * notifySceneLoaded. Errors are shown in a QuerySpawner dialog rather than thrown.
 */
package v3d.editor;

import java.io.DataInputStream;
import java.io.InputStream;
import java.net.URL;

/**
 * 3D6B editor file I/O implementation for applets.
 */
class AppletFileIO extends FileIO {
	
	public AppletFileIO(Editor ed) {
		super(ed);
		ioPanel = new AppletFileIOPanel(this);
	}
	
	public void start() {
		String sceneURL = editor.getParameter("scene");
		load(sceneURL);
		String editingInfo = editor.getParameter("editingInfo");
		if (editingInfo != null) {
			// The name is stored for notifySceneLoaded, which stamps it on the scene; a missing
			// parameter falls back to a fixed label.
			editor.setCurrentEditor(editingInfo);
		}
		else {
			editor.setCurrentEditor("Unknown editor");
		}
		String msgPath = editor.getParameter("userMessage");
		// An absent userMessage parameter makes loadString return null, which is passed on to
		// setUserMsg.
		String message = loadString(msgPath);
		editor.setUserMsg(message);
	}
	
	public void load(String URL) {
		if (URL != null) {
			Scene scene = editor.getScene();
			InputStream stream = null;
			try {
				URL url = new URL(editor.getDocumentBase(), URL);
				stream = url.openStream();
				scene.deserialize(stream);
			}
			catch (Exception e) {
				// On any fetch or parse failure the scene is reset, so whatever deserialize had
				// built before failing is not kept.
				scene.reset();
				new QuerySpawner().doQuery("", e.toString(), "Ok", null, null);
			}
			try {
				if (stream != null) stream.close();
			}
			catch (Exception e) {}
		}
	}
	
	public String loadString(String URL) {
		if (URL != null) {
			String sResult = new String();
			
			InputStream stream = null;
			try {
				URL url = new URL(editor.getDocumentBase(), URL);
				stream = url.openStream();
				DataInputStream dis = new DataInputStream(stream);
				// Read to the end of the stream: available() may be 0 before network data arrives.
				String line;
				// readLine drops line terminators, so lines join with no separator: "ab\ncd\n"
				// gives "abcd". On error the text read so far is returned, not null.
				while ((line = dis.readLine()) != null) {
					sResult = sResult + line;
				}
			}
			catch (Exception e) {
				new QuerySpawner().doQuery("", e.toString(), "Ok", null, null);
			}
			try {
				if (stream != null) stream.close();
			}
			catch (Exception e) {}
			return sResult;
		}
		else return null;
	}
	
	public void save() {
		Scene scene = editor.getScene();
		String sSerialized = scene.serialize();
		System.out.println(sSerialized);
		// convert to VRML and print it
		String sVRML = scene.getVRML();
		System.out.println(sVRML);
		
		// create and print the scene history
		String sHistory = scene.getHistoryVRML();
		System.out.println(sHistory);
		
		// create the scene thumbnail
		editor.getThumbnailTGA(100, 50, 7);
		
		// print user message
		String message = editor.getUserMsg();
		System.out.println(message);
		
		// Load a document from exitURL (if available)
		String exitURL = editor.getParameter("exitURL");
		if (exitURL != null) {
			try {
				URL url = new URL(editor.getDocumentBase(), exitURL);
				editor.getAppletContext().showDocument(url, "_self");
			}
			catch (Exception e) {}
		}
	}
	
	
}
