package v3d.editor;

import java.awt.Frame;

/**
 * Asks the user a question in a modal QueryPopup and waits for the answer.
 */
class QuerySpawner implements QueryListener {

	int result;

	/**
	 * Returns the chosen button's number, 1 to 3, or 0 when none was chosen. The popup is modal,
	 * so its constructor returns only once it is closed.
	 */
	public int doQuery(String title, String text, String b1, String b2, String b3) {
		result = 0;
		Frame frame = new Frame();
		new QueryPopup(frame, title, text, b1, b2, b3, this);
		frame.dispose();
		return result;
	}

	public void notifyQuery(int result) {
		this.result = result;
	}

}
