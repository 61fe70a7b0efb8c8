/*
 * Sprite copy on layer 2 that is drawn on every paint but advances its frame only once per delay +
 * 1 paints.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class DelayedSprite extends Sprite {
	private int elapsed;
	private int delay;

	public DelayedSprite(Sprite source, int x, int y, int delay) {
		super(source);
		this.elapsed = 0;
		this.setPosition(x, y);
		this.delay = delay;
		this.layer = 2;
	}

	public final void paint(Graphics g, int xOffset, int yOffset) {
		super.paint(g, xOffset, yOffset);
		// With delay 2, the frame advances on every third paint.
		if (this.elapsed < this.delay) {
			this.elapsed++;
			return;
		}
		this.elapsed = 0;
		this.nextFrame();
	}
}
