/*
 * Exercises the file operations of ApplicationFileIO in a JUnit temporary folder: saving and
 * reloading a scene, rejecting a file that is not a scene, exporting VRML and exporting TGA
 * images. Each test starts a fresh editor and takes its file IO object, so saves and loads act on
 * the scene the fixture shows. read decodes a file as ISO-8859-1, which maps each byte to one
 * char, so the string checks see exactly the bytes that were written.
 */
package v3d.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FilesTest {

	/**
	 * TemporaryFolder makes a new directory before each test and deletes it afterwards.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	EditorFixture f;
	ApplicationFileIO io;
	String dir;

	@Before
	public void start() {
		f = new EditorFixture();
		io = (ApplicationFileIO)f.editor.getFileIO();
		dir = folder.getRoot().getPath();
	}

	@After
	public void close() {
		f.close();
	}

	String read(String name) throws Exception {
		return new String(Files.readAllBytes(new File(dir, name).toPath()), "ISO-8859-1");
	}

	@Test
	public void saveThenLoadGivesTheSceneBack() throws Exception {
		// The colour, the two-segment stroke, the three grid keys, the history colour and the 45
		// degree field of view are all things the reload below must restore.
		f.ui.setCurrentDrawingColor(0x123456);
		f.drag(new int[] { f.cx - 40, f.cy, f.cx - 20, f.cy, f.cx, f.cy + 10 });
		f.key('a');
		f.key('r');
		f.key('1');
		f.ui.setCurrentHistoryColor(0x00FF00);
		f.ui.setFov(45f);
		Scene saved = f.scene();
		io.save(dir, "a.scene");
		// A saved scene begins with this header line.
		assertTrue(read("a.scene").startsWith("v3d.editor scene 1\n"));
		// read from dir, not from the working directory's file of the same name
		io.save(dir, "pom.xml");
		// loadString joins the file's lines with their line breaks dropped, so it equals the
		// file's text with every newline removed.
		assertEquals(read("pom.xml").replace("\n", ""), io.loadString(dir, "pom.xml"));

		// Loading under a different editor name appends a new session, which shows as a second
		// history entry with this description.
		f.editor.setCurrentEditor("Later session");
		io.load(dir, "a.scene");
		Scene scene = f.scene();
		assertEquals(2, scene.lineset.size());
		assertEquals(0x123456, scene.lineset.getColor(1));
		// The second line still starts where the first ended, so the stroke stays joined across
		// the round trip.
		assertTrue(scene.lineset.getStart(1).isEqual(saved.lineset.getEnd(0)));
		assertEquals(0x00FF00, scene.historyColor(scene.lineset, 0));
		// These grid values come from the keys pressed before saving.
		assertEquals(10f, scene.grid.origin.y, 0f);
		assertEquals(10f, scene.grid.bendX, 0f);
		assertTrue(scene.grid.isEqual(saved.grid));
		assertEquals("45.0", f.editor.getControls().cameraFOV.getText());
		assertEquals(2, scene.history.getSize());
		assertEquals("Later session", scene.history.getEntry(1).getDescription());
		// The messages area lists each session description on its own line.
		assertEquals(f.editor.messages.historyArea.getText(), scene.history.getEntry(0).getDescription() + "\nLater session\n");
		f.click("Undo");
		// Undo straight after the load leaves both lines in place.
		assertEquals(2, f.scene().lineset.size());
	}

	@Test
	public void aFileThatIsNotASceneLeavesAnEmptyScene() throws Exception {
		// A line drawn first shows that the failed load also discards the existing scene.
		f.drag(new int[] { f.cx - 40, f.cy, f.cx - 20, f.cy });
		FileOutputStream out = new FileOutputStream(new File(dir, "bad.txt"));
		out.write("camera 1 2 3\nhello\n".getBytes());
		out.close();
		String[] seen = new String[1];
		// The failed load opens a popup, so the answering thread must already be waiting.
		EditorFixture.answer("Ok", seen);
		io.load(dir, "bad.txt");
		assertTrue(seen[0].indexOf("Not a scene file") >= 0);
		assertEquals(0, f.scene().lineset.size());
		// Afterwards the scene has no lines and a single history entry.
		assertEquals(1, f.scene().history.getSize());
	}

	@Test
	public void vrmlHasTheLinesWithTheirColours() throws Exception {
		// One red and one blue line, so the colour order can be checked.
		f.scene().lineset.line(new Vector3D(1f, 2f, 3f), new Vector3D(4f, 5f, 6f), 0xFF0000);
		f.scene().lineset.line(new Vector3D(0f, 0f, 0f), new Vector3D(0.5f, 0f, 0f), 0x0000FF);
		io.exportVRML(dir, "a.wrl");
		String vrml = read("a.wrl");
		assertTrue(vrml.startsWith("#VRML V2.0 utf8\n"));
		assertTrue(vrml.indexOf("IndexedLineSet") > 0);
		// Vertices are written one per line, each coordinate followed by a space, in the order the
		// lines were added.
		assertTrue(vrml.indexOf("1.0 2.0 3.0 \n        4.0 5.0 6.0 \n        0.0 0.0 0.0 \n        0.5 0.0 0.0 \n") > 0);
		// Each line joins its own two vertices, with -1 closing each polyline.
		assertTrue(vrml.indexOf("0 1 -1\n      2 3 -1\n") > 0);
		// Colours appear as 0 to 1 components, one per line; colorPerVertex FALSE in the VRML
		// standard applies one colour to each polyline.
		assertTrue(vrml.indexOf("1.0 0.0 0.0\n        0.0 0.0 1.0\n") > 0);
		assertTrue(vrml.indexOf("colorPerVertex FALSE") > 0);
		f.ui.setCurrentHistoryColor(0x00FF00);
		// The history export colours every line with its session's colour, so both lines come out
		// green.
		assertTrue(f.scene().getHistoryVRML().indexOf("0.0 1.0 0.0\n        0.0 1.0 0.0\n") > 0);
	}

	@Test
	public void imagesAreUncompressedTrueColourTGAs() throws Exception {
		io.exportImage(dir, "a.tga");
		byte[] tga = Files.readAllBytes(new File(dir, "a.tga").toPath());
		// An 18-byte header followed by 3 bytes per pixel of the 800 by 400 view. Byte 2 set to 2
		// marks uncompressed true colour, bytes 12 to 15 hold width and height low byte first, 24
		// is the bits per pixel, and 0x20 in byte 17 puts the origin at the top left.
		assertEquals(18 + 800 * 400 * 3, tga.length);
		assertEquals(2, tga[2]);
		// The mask undoes Java's signed bytes; 800 is stored as 32 and 3, since 32 + 3 * 256 =
		// 800.
		assertEquals(800, (tga[12] & 255) + (tga[13] & 255) * 256);
		assertEquals(400, (tga[14] & 255) + (tga[15] & 255) * 256);
		assertEquals(24, tga[16]);
		assertEquals(0x20, tga[17]);

		BufferedImage image = new BufferedImage(4, 2, BufferedImage.TYPE_INT_RGB);
		image.setRGB(2, 0, 0x804020);
		image.setRGB(3, 1, 0x000040);
		// With factor 2 the 4 by 2 image becomes 2 by 1, each output pixel averaging a 2 by 2
		// block and stored blue, green, red. The second block holds 0x804020, 0x000040 and two
		// black pixels: blue (0x20 + 0x40) / 4 = 0x18, green 0x40 / 4 = 0x10, red 0x80 / 4 = 0x20.
		tga = new TGAEncoder(image, 2).getTGA();
		assertEquals(18 + 2 * 3, tga.length);
		assertEquals(2, tga[12]);
		assertEquals(1, tga[14]);
		assertEquals(0x18, tga[18 + 3]);
		assertEquals(0x10, tga[18 + 4]);
		assertEquals(0x20, tga[18 + 5]);
	}

}
