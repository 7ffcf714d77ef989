/*
 * Reports antialiasing as unavailable; enabling and disabling it do nothing.
 */
package v3d.editor;

import java.awt.Graphics;

class RenderingSettings
{
	public boolean isAntialiasAvailable()
	{
		return false;
	}
	public void enableAntialias(Graphics g)
	{
	}
	public void disableAntialias(Graphics g)
	{
	}
}
