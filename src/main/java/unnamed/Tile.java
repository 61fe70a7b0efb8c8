package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A map decoration: an image drawn with its top-left corner at its position.
 */
public final class Tile extends SpriteBase {
	private Image image;

	public Tile(Image image, int x, int y) {
		this.image = image;
		setPosition(x, y);
	}

	public final void paint(Graphics g, int xOffset, int yOffset) {
		g.drawImage(image, x + xOffset, y + yOffset, 0);
	}
}
