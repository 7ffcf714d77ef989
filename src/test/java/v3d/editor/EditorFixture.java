package v3d.editor;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Component;
import java.awt.Container;
import java.awt.Event;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Window;

/**
 * Starts the desktop program as a user does (Editor.main) and drives it with AWT 1.0 events.
 */
class EditorFixture {

	Frame frame;
	Editor editor;
	UIPanel ui;
	int cx, cy;		// the view's centre, where the default grid's origin shows

	EditorFixture() {
		Editor.main(new String[0]);
		Frame[] frames = Frame.getFrames();
		for (int n = 0; n < frames.length; n++) {
			if (frames[n] instanceof ApplicationFrame && frames[n].isShowing()) frame = frames[n];
		}
		editor = (Editor)frame.getComponent(0);
		ui = editor.getUI();
		cx = ui.size().width / 2;
		cy = ui.size().height / 2;
	}

	Scene scene() {
		return ui.getScene();
	}

	void close() {
		editor.stop();
		frame.dispose();
	}

	/**
	 * The showing Button or Checkbox labelled label under root, or null.
	 */
	static Component find(Container root, String label) {
		Component[] cs = root.getComponents();
		for (int n = 0; n < cs.length; n++) {
			if (!cs[n].isShowing()) continue;
			if (cs[n] instanceof Button && ((Button)cs[n]).getLabel().equals(label)) return cs[n];
			if (cs[n] instanceof Checkbox && ((Checkbox)cs[n]).getLabel().equals(label)) return cs[n];
			if (cs[n] instanceof Container) {
				Component c = find((Container)cs[n], label);
				if (c != null) return c;
			}
		}
		return null;
	}

	/**
	 * Presses a button, or toggles a checkbox, as the user does.
	 */
	void click(String label) {
		Component c = find(frame, label);
		Object arg = label;
		if (c instanceof Checkbox) {
			((Checkbox)c).setState(!((Checkbox)c).getState());
			arg = new Boolean(((Checkbox)c).getState());
		}
		c.postEvent(new Event(c, Event.ACTION_EVENT, arg));
	}

	void mouse(int id, int x, int y) {
		ui.handleEvent(new Event(ui, 0, id, x, y, 0, 0));
	}

	/**
	 * Presses at the first point, drags through the others and releases at the last.
	 */
	void drag(int[] xy) {
		mouse(Event.MOUSE_DOWN, xy[0], xy[1]);
		for (int n = 2; n < xy.length; n += 2) mouse(Event.MOUSE_DRAG, xy[n], xy[n + 1]);
		mouse(Event.MOUSE_UP, xy[xy.length - 2], xy[xy.length - 1]);
	}

	/**
	 * Presses and releases a key on the control strip, which has the focus.
	 */
	void key(char c) {
		UIControls controls = editor.getControls();
		controls.postEvent(new Event(controls, 0, Event.KEY_PRESS, 0, 0, c, 0));
		controls.postEvent(new Event(controls, 0, Event.KEY_RELEASE, 0, 0, c, 0));
	}

	/**
	 * Answers the next query popup with the button labelled label; its text goes to seen[0].
	 */
	static Thread answer(final String label, final String[] seen) {
		Thread t = new Thread() {
			public void run() {
				for (int i = 0; i < 100; i++) {
					Window[] ws = Window.getWindows();
					for (int n = 0; n < ws.length; n++) {
						if (ws[n] instanceof QueryPopup && ws[n].isShowing()) {
							seen[0] = text((Container)ws[n]);
							ws[n].action(new Event(find((Container)ws[n], label), Event.ACTION_EVENT, label), label);
							return;
						}
					}
					try {
						sleep(100);
					}
					catch (InterruptedException e) {}
				}
			}
		};
		t.start();
		return t;
	}

	static String text(Container c) {
		String s = "";
		Component[] cs = c.getComponents();
		for (int n = 0; n < cs.length; n++) {
			if (cs[n] instanceof Label) s += ((Label)cs[n]).getText() + "\n";
			else if (cs[n] instanceof Container) s += text((Container)cs[n]);
		}
		return s;
	}

}
