package v3d.editor;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Insets;
import java.awt.Panel;

/**
 * 3D6B Editor applet.
 * This is the main applet: it instantiates various components, including the scene
 * editor engine, and the UI panels. Then, whenever required, this "God object" forwards
 * method calls to these various components.
 * 
 */
public class Editor extends Applet implements Runnable {
	
	Thread engine = null;		// the engine thread - for now there's only a UI editor, so no real 
								// engine components exist

	Panel view;					// a panel to switch between UI and status view
	MessagesPanel messages;		// messages viewer panel
	UIPanel ui;					// 3D scene display
	FileIO io;					// load/save interface
	
	UIControls controls;	// editor controls
	
	boolean isApplet = true;			// true if running as an applet
	
	String currentEditor;		// used to save user authoring trail
	
	RenderingSettings renderingSettings;	// used to display backbuffer
	
	/**
	 * Rendering settings are chosen first, so getRenderingSettings already returns them while the
	 * panels below are built.
	 */
	public void init() {
		// try to access java2d classes
		configRendering();
		// build the UI
		setLayout(new BorderLayout());
		
		// Create the 3D rendering panel
		ui = new UIPanel(this);
		
		// create the input/output support
		if (isApplet) {
			// isApplet must already be set; main clears it before calling init.
			io = new AppletFileIO(this);
		}
		else {
			io = new ApplicationFileIO(this);
		}
		
		// messages viewer
		messages = new MessagesPanel(this);
		
		// build the view panel - it contains either the UI, or the message panel
		view = new Panel();
		// Card names must match those used by showUI and showMessages. The first card added, the
		// UI, is shown initially.
		view.setLayout(new CardLayout());
		view.add("UI", ui);
		view.add("Messages", messages);
		
		// create and assign controls which relate to the UI display
		controls = new UIControls(this);
		
		add("Center", view);
		add("West", controls);
		
	}
	
	/**
	 * Editor entry point (for applications only). This only applies to the desktop application;
	 * when called from HTML web pages, the class Editor is automatically instantiated.
	 */
	public static void main(String args[]) {
		ApplicationFrame af = new ApplicationFrame("3D6B Editor");
		Editor editor = new Editor();
		
		// The frame is shown so its insets are known, then hidden to size the content area to
		// exactly 800 by 400.
		af.show();
		Insets insets = af.insets();
		af.hide();
		af.resize(insets.left + insets.right + 800, insets.top + insets.bottom + 400);
		af.setResizable(false);
		
		af.add("Center", editor);
		// Must precede init, which picks the file I/O implementation from this flag.
		editor.isApplet = false;
		editor.init();
		
		af.show();
		// No browser is present to call start, so it is called here.
		editor.start();
	}
	
	/**
	 * Start processing. Since this function is invoked after the editor
	 * components are initialized, this is a good place to perform first
	 * time initialization and event generation.
	 */
	public void start() {
		// The scene is made when the UI panel is laid out, and an applet viewer may call start
		// before its first layout: lay out now.
		validate();
		ui.start();
		// read initial scene etc
		io.start();
		
		// Runs after io.start, so the editor name that io.start set is written into the loaded
		// scene and the controls read its camera and grid.
		notifySceneLoaded();
		
		// set focus
		controls.requestFocus();
	}
	
	public void stop() {
		ui.stop();
	}
	
	/**
	 * Engine process, if running in threaded mode
	 */
	public void run() {
		
	}
	
	private void print(String s) {
		System.out.println(s);
	}

	/**
	 * Return the current scene.
	 */
	public Scene getScene() {
		// The scene is owned by the UI panel.
		return ui.getScene();
	}
	
	/**
	 * Set the current user message.
	 */
	public void setUserMsg(String msg) {
		messages.setMessage(msg);
	}
	/**
	 * Get the user message.
	 */
	public String getUserMsg() {
		return messages.getMessage();
	}
	
	/**
	 * Display the main user interface (UI) panel. The UI panel is basically
	 * the scene display.
	 */
	public void showUI() {
		((CardLayout)view.getLayout()).show(view, "UI");
	}
	
	/**
	 * Show the status panel.
	 */
	public void showMessages() {
		((CardLayout)view.getLayout()).show(view, "Messages");
	}
	
	/**
	 * Obtain thumbnail image data in TGA format.
	 */
	public byte[] getThumbnailTGA(int width, int height, int compressionMethod) {
		return ui.getThumbnailTGA(width, height, compressionMethod);
	} 
	
	/**
	 * Obtain the File I/O subsystem
	 */
	public FileIO getFileIO() {
		return io;
	}
	
	/**
	 * Get a pointer to the controls panel.
	 */
	public UIControls getControls() {
		return controls;
	}
	
	/**
	 * Get a pointer to the editor UI panel
	 */
	public UIPanel getUI() {
		return ui;	
	}
	
	public void setCurrentEditor(String name) {
		currentEditor = name;
	}
	
	/**
	 * Notify objects in the editor that the scene has changed: reset controls etc.
	 */
	public void notifySceneLoaded() {
		// extract some information from the scene
		Scene scene = ui.getScene();
		scene.setEditor(currentEditor);
		// ... and notify different components of the change
		controls.notifyFOVChange(scene.cam);
		controls.notifyGridChange(scene.grid);
		messages.setHistory(scene.history);
	}
	
	public RenderingSettings getRenderingSettings() {
		return renderingSettings;
	}
	
	void configRendering() {
		// try to access java classes
		boolean hasJava2Dgeom = false;
		
		try {
			// Probes for java.awt.geom. Loading the settings class by name keeps the Java2D
			// subclass from being loaded when that package is absent.
			Class.forName("java.awt.geom.Point2D");
			hasJava2Dgeom = true;
		}	
		catch (Exception e) {}
	
		// If instantiation fails, the settings stay null.
		renderingSettings = null;
		try {
			if (hasJava2Dgeom) {
				// create the enhanced settings (includes java2D)
				Class javaRenderSettings = Class.forName("v3d.editor.Java2DRenderingSettings");
				renderingSettings = (RenderingSettings)javaRenderSettings.newInstance();
			}
			else {
				Class renderSettings = Class.forName("v3d.editor.RenderingSettings");
				renderingSettings = (RenderingSettings)renderSettings.newInstance();
			}
		}	
		catch (Exception e) {}
	}

}
