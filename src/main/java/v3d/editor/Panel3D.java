/*
 * Paints a raised 3D border in the background colour around the panel's edge.
 */
package v3d.editor;

import java.awt.Graphics;
import java.awt.Panel;
import java.awt.Rectangle;

class Panel3D extends Panel
{
	public void paint(Graphics graphics)
	{
		Rectangle r = bounds();
		graphics.setColor(getBackground());
		graphics.draw3DRect(0,0,r.width-1,r.height-1,true);
	}
}
