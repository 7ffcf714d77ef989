package v3d.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Frame;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.net.URL;
import java.nio.file.Files;

import org.junit.Test;

public class AppletTest {

	/**
	 * The applet's page: the files of applet/ and the parameters of its JNLP file.
	 */
	static class Page implements AppletStub {
		String jnlp;

		Page() throws Exception {
			jnlp = new String(Files.readAllBytes(new File("applet/editor.jnlp").toPath()), "UTF-8");
		}

		public boolean isActive() {
			return true;
		}

		public URL getDocumentBase() {
			try {
				return new File("applet/editor.jnlp").toURI().toURL();
			}
			catch (Exception e) {
				return null;
			}
		}

		public URL getCodeBase() {
			return getDocumentBase();
		}

		public String getParameter(String name) {
			String key = "name=\"" + name + "\" value=\"";
			int n = jnlp.indexOf(key);
			return n < 0 ? null : jnlp.substring(n + key.length(), jnlp.indexOf('"', n + key.length()));
		}

		public AppletContext getAppletContext() {
			return null;
		}

		public void appletResize(int width, int height) {
		}
	}

	@Test
	public void startLoadsThePageFilesAndUploadPrintsTheScene() throws Exception {
		Page page = new Page();
		Editor editor = new Editor();
		editor.setStub(page);
		Frame frame = new Frame();
		frame.add("Center", editor);
		frame.addNotify();
		editor.resize(800, 400);
		// as the applet host does: init and start before any layout
		editor.init();
		editor.start();
		try {
			Scene scene = editor.getScene();
			assertEquals(6, scene.lineset.size());
			assertEquals(3, scene.history.getSize());
			assertEquals(page.getParameter("editingInfo"), scene.history.getEntry(2).getDescription());
			assertTrue(editor.messages.historyArea.getText().endsWith(page.getParameter("editingInfo") + "\n"));
			String message = new String(Files.readAllBytes(new File("applet/message.txt").toPath()), "UTF-8").trim();
			assertEquals(message, editor.getUserMsg());

			PrintStream out = System.out;
			ByteArrayOutputStream printed = new ByteArrayOutputStream();
			System.setOut(new PrintStream(printed));
			try {
				((AppletFileIO)editor.getFileIO()).save();
			}
			finally {
				System.setOut(out);
			}
			String text = printed.toString();
			String vrml = scene.getVRML();
			assertTrue(text.startsWith(scene.serialize()));
			assertTrue(text.indexOf(vrml) > 0);
			assertTrue(text.indexOf(scene.getHistoryVRML(), text.indexOf(vrml) + vrml.length()) > 0);
			assertTrue(text.endsWith(message + System.getProperty("line.separator")));
		}
		finally {
			editor.stop();
			frame.dispose();
		}
	}

}
