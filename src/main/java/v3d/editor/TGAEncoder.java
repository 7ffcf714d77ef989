package v3d.editor;

import java.awt.Image;
import java.awt.image.PixelGrabber;

/**
 * Encodes an image as an uncompressed 24-bit true-colour TGA file, shrunk by scale: each
 * scale x scale block of pixels is averaged into one.
 */
class TGAEncoder {

	Image image;
	int scale;

	TGAEncoder(Image image, int scale) {
		this.image = image;
		this.scale = scale;
	}

	byte[] getTGA() {
		int width = image.getWidth(null);
		int height = image.getHeight(null);
		int[] pixels = new int[width * height];
		PixelGrabber grabber = new PixelGrabber(image, 0, 0, width, height, pixels, 0, width);
		try {
			grabber.grabPixels();
		}
		catch (InterruptedException e) {}
		int w = width / scale;
		int h = height / scale;
		byte[] tga = new byte[18 + 3 * w * h];
		tga[2] = 2;							// uncompressed true colour
		tga[12] = (byte)w;
		tga[13] = (byte)(w >> 8);
		tga[14] = (byte)h;
		tga[15] = (byte)(h >> 8);
		tga[16] = 24;						// bits a pixel
		tga[17] = 0x20;						// the first row is the top one
		int pos = 18;
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				int r = 0, g = 0, b = 0;
				for (int j = 0; j < scale; j++) {
					for (int i = 0; i < scale; i++) {
						int p = pixels[(y * scale + j) * width + x * scale + i];
						r += (p >> 16) & 255;
						g += (p >> 8) & 255;
						b += p & 255;
					}
				}
				int n = scale * scale;
				// blue, green, red
				tga[pos++] = (byte)(b / n);
				tga[pos++] = (byte)(g / n);
				tga[pos++] = (byte)(r / n);
			}
		}
		return tga;
	}

}
