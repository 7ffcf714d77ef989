package v3d.editor;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Panel;
import java.awt.Rectangle;

/**
 * Utility widget that allows users to select a color in the range 0-16M.
 * This widget contains two components: a large swath displays the currently
 * selected color, while a gradient swath below is used to select the actual
 * color value. The current implementations divides the 16M colors into 3
 * groups: red shades, green shades, and blue shades. The gradient swath is
 * subdivided into three (one for each color), and a click on any of the 
 * three selects the corresponding color. The gradient segments are filled 
 * with shades of the selected color: black on the left, full scale on the
 * right. Push the mouse button and drag the mouse to 
 * interactively change the current color.
 */ 
class ColorPicker extends Panel {

	/**
	 * Packed as 0xRRGGBB.
	 */
	int 	currentColor;		// current color setting
	
	int		width;				// dimensions of the gradient swath in pixels
	int		height;				
	Image 	imageGradient;		// image used to display the selector swath
	Graphics gGradient;			
	
	UIControls target;	// target object for notifications
	
	ColorPicker(UIControls target, int width, int height) {
		this.target = target;
		this.width = width;
		this.height = height;
		this.currentColor = 0;
		
		// The image is created lazily by makeGradient, on the first paint or setCurrentColor.
		this.imageGradient = null;
		this.gGradient = null;
		
	}
	
	public int getCurrentColor() {
		return currentColor;
	}
	
	public void setCurrentColor(int rgb) {
		currentColor = rgb;
		makeGradient();
		repaint();
	}
	
	public Dimension preferredSize() {
		// The 1-pixel frame adds 2 on each axis, and the colour swath sits above the gradient
		// swath, hence 2 * height.
		return new Dimension (width + 2, 2 * height + 2);
	}
	
	public Dimension minimumSize() {
		return new Dimension (width + 2, 2 * height + 2);
	}
	
	public boolean handleEvent(Event event) {
		Rectangle r = bounds();
		// These offsets centre the picker in its bounds; paint uses the same formula, so hit tests
		// line up with the drawing.
		int xofs = (r.width - (width + 2)) / 2;
		int yofs = (r.height - ((height) * 2 + 2)) / 2;
		switch (event.id) {
			case Event.MOUSE_DOWN:
			case Event.MOUSE_UP:
			case Event.MOUSE_DRAG:
				// check if the event happened within the gradient swath
				if (event.y >= yofs + height + 1 && event.y <= yofs + 2 * height + 1) {
					// the column and row inside the swath, clamped to 0..width-1 and 0..height-1
					int col = event.x - 1 - xofs; 
					if (col < 0) col = 0; else if (col >= width) col = width - 1;
					
					int row = event.y - (height + 1) - yofs;
					if (row < 0) row = 0; else if (row >= height) row = height - 1;
					
					currentColor = calculateColor(currentColor, col, row);	// calculate the corresponding color
		         	// update the gradient swath to display the new color
		         	makeGradient();
		         	// notify the target
		         	target.notifyColorChange(this);
		         	// repaint the object
		         	repaint();
		         }
		         return true;
		}
		return false;
	}
	
	/**
	 * Calculate a color value. Given a starting color, a location on the current row in the swath,
	 * and a row number, calculate the color under the mouse.
	 */
	private int calculateColor(int color, int col, int row) {
		int shade = calculateShade(col);
		// Picks the band from the row. With height 30, rows 0-9 give 0, 10-19 give 1 and 20-29
		// give 2. The row is clamped below height, so the index stays within 0-2.
		int colorIndex = (row * 3) / height;
		
		switch (colorIndex) {
			// calculate shades of red
			case 0: 
				// Each mask keeps the other two components and clears the chosen one before the
				// shade is OR'ed in.
				color &= 0xFFFF;
				color |= (shade << 16);
				break;
			// shades of green
			case 1: 
				color &= 0xFF00FF;
				color |= (shade << 8);
				break;
			// shades of blue
			case 2: 
				color &= 0xFFFF00;
				color |= (shade);
				break;
			default:
				return 0;
		}
			
		return color;
	}
	
	/**
	 * Calculate the shade of a color given a the color component on a certain
	 * row. The "value" is in the range [0..width-1]. The result is a 8-bit number
	 * (==> a component value) which is proportional with the value.
	 */
	private int calculateShade(int value) {
		// calculate the fraction of the swath's length the mouse is on; that's
		// our relative intensity for the color.
		return (value * 255) / (width - 1);
	}
	
	/**
	 * Build a gradient swath on the off-screen image. The swath is divided into
	 * three segments, corresponding to the three color components. Each component
	 * displays different shades of that color, between 0 and max., while the other
	 * two components keep their current values. 
	 */
	private void makeGradient() {
		// create the gradient image if it's not already created
		if (imageGradient == null) {
			imageGradient = createImage(width, height);
			gGradient = imageGradient.getGraphics();
		}
		
		// draw the color gradients on each swath
		int dh = height / 3;
		for (int x = 0; x < width; x++) {
			int shade = calculateShade(x);
			
			gGradient.setColor(new Color((currentColor & 0x00FFFF) | (shade << 16)));
			gGradient.drawLine(x, 0, x, dh - 1);
			
			gGradient.setColor(new Color((currentColor & 0x00FF00FF) | (shade << 8)));
			gGradient.drawLine(x, dh, x, 2 * dh - 1);
			
			gGradient.setColor(new Color((currentColor & 0x00FFFF00) | shade));
			gGradient.drawLine(x, 2 * dh, x, 3 * dh - 1);
		}
		
		// add a little selection marker over each swath
		int r = (width - 1) * ((currentColor & 0x00FF0000) >> 16) / 255;
		int g = (width - 1) * ((currentColor & 0x0000FF00) >> 8) / 255;
		int b = (width - 1) * (currentColor & 0x000000FF) / 255;
		gGradient.setColor(new Color(0));
		gGradient.drawLine(r, 0, r, dh - 1);
		gGradient.drawLine(g, dh, g, 2 * dh - 1);
		gGradient.drawLine(b, 2 * dh, b, 3 * dh - 1);
		
	}
	
	public void paint(Graphics g) {
		Rectangle r = bounds();
		int xofs = (r.width - (width + 2)) / 2;
		int yofs = (r.height - ((height) * 2 + 2)) / 2;
		// paint a frame around the entire selector
		g.setColor(Color.lightGray);
		g.draw3DRect(xofs, yofs, width + 1, 2 * height + 1, false);
		
		// prepare the gradient swath (if needed)
		if (imageGradient == null) {
			// Built on first paint if setCurrentColor has not already done so.
			makeGradient();
		}
		
		// The gradient is drawn below the colour swath, inside the frame.
		g.drawImage(imageGradient, xofs + 1, yofs + height + 1, null);
		
		// paint a large swath with the current color
		g.setColor(new Color(currentColor));
		g.fillRect(xofs + 1, yofs + 1, width, height);
	}

}
