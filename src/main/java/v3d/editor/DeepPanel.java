package v3d.editor;

import java.awt.Graphics;
import java.awt.Panel;
import java.awt.Rectangle;

/**
 * Deep panel - just a panel with a (deep) border on the outside.
 */
class DeepPanel extends Panel {

	public void paint(Graphics g) {
		Rectangle r = bounds();
		g.setColor(getBackground());
		// draw the border
		g.draw3DRect(0, 0, r.width - 1, r.height - 1, false);
	}
	
}
