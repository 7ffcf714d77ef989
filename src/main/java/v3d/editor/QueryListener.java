package v3d.editor;

/**
 * Receives the number (1 to 3) of the button chosen in a QueryPopup.
 */
interface QueryListener {

	void notifyQuery(int result);

}
