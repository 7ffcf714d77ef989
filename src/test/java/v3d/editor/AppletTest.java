/*
 * Runs the editor as an applet host would, with a stub that serves files and parameters from the
 * applet/ directory, and checks what start loads and what save prints. The Page stub reads
 * parameters out of applet/editor.jnlp. The test first checks the scene, history and user message
 * from the page files. It then points the base at a SlowNetwork URL and reads the message again,
 * checks that a relayout keeps the same scene, and captures System.out around save to check the
 * order of what it prints.
 */
package v3d.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Frame;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.file.Files;

import org.junit.Test;

public class AppletTest {

	/**
	 * The applet's page: the files of applet/ and the parameters of its JNLP file.
	 */
	static class Page implements AppletStub {
		String jnlp;
		URL base;

		/**
		 * Both paths are relative, so the test must run with the project root as working
		 * directory.
		 */
		Page() throws Exception {
			jnlp = new String(Files.readAllBytes(new File("applet/editor.jnlp").toPath()), "UTF-8");
			base = new File("applet/editor.jnlp").toURI().toURL();
		}

		public boolean isActive() {
			return true;
		}

		public URL getDocumentBase() {
			return base;
		}

		public URL getCodeBase() {
			return getDocumentBase();
		}

		/**
		 * Takes the text between the first `name="X" value="` and the next quote; for
		 * name="userMessage" value="msg.txt" it returns msg.txt, and null when the key is absent.
		 */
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

	/**
	 * The files of applet/ over a network that has sent no byte yet when a stream opens.
	 */
	static class SlowNetwork extends URLStreamHandler {
		protected URLConnection openConnection(final URL u) {
			return new URLConnection(u) {
				public void connect() {
				}

				public InputStream getInputStream() throws IOException {
					// The host and port are never contacted: the path, such as /message.txt, is
					// opened under applet/, and available() of 0 means loadString must read to end
					// of stream.
					return new FilterInputStream(new FileInputStream(new File("applet", u.getPath()))) {
						public int available() {
							return 0;
						}
					};
				}
			};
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
			page.base = new URL("http", "127.0.0.1", 8000, "/editor.jnlp", new SlowNetwork());
			assertEquals(message, ((AppletFileIO)editor.getFileIO()).loadString(page.getParameter("userMessage")));

			// a later layout, as when the applet's window is resized, keeps the scene
			editor.resize(900, 500);
			editor.validate();
			assertTrue(editor.getScene() == scene);
			assertEquals(editor.ui.size().width, scene.cam.width);

			PrintStream out = System.out;
			ByteArrayOutputStream printed = new ByteArrayOutputStream();
			// save prints to System.out, so the output is captured here and restored in the
			// finally block.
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
			// println ends with the platform line separator, not always "\n".
			assertTrue(text.endsWith(message + System.getProperty("line.separator")));
		}
		finally {
			editor.stop();
			frame.dispose();
		}
	}

}
