package v3d.editor;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

/**
 * Rendering settings for Java2D: antialiasing is switched through the Graphics2D rendering hint.
 */
class Java2DRenderingSettings extends RenderingSettings
{
	public boolean isAntialiasAvailable()
	{
		return true;
	}
	public void enableAntialias(Graphics g)
	{
		((Graphics2D)g).setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
	}
	public void disableAntialias(Graphics g)
	{
		((Graphics2D)g).setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
	}
}
